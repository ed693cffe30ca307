/*
 * Builds, navigates and edits a tree of Android views whose nodes implement SD_View, each built
 * from a KarteSheet kov record and, for most kinds, a data object held by a Comeh.
 * Add_sdView_tree_impl walks a kov's child list and creates the matching SD_* view for each child
 * class. It adds each view to the parent ViewGroup and sizes it from the kov, recursing into
 * container kinds, while G_AddChildOfCategory stacks nested KovCategory children vertically. After
 * a build, a second pass walks the parent's subtree and calls Update_bWritable on every
 * IMonshinView, so building must finish before that pass runs. The other static methods find
 * ancestors or descendants of given types by walking getParent() upward or child lists downward,
 * and apply actions to every SD_ComehView in a subtree. Deleting a view unlinks its kov from the
 * parent kov, flags its data deleted child-first, then removes the view.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.jalvaza.androidDrs.SD_Helper.TempLogHelper;
import com.jalvaza.androidDrs.SD_Helper.TempParam;
import com.jalvaza.androidDrs.reimpl_ui_temp.SDV_Shoken_Factory;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

@SuppressWarnings("unused")
public class SDV_Helper
{
    /**
     * Returns true only for the three view kinds treated as containers here: SD_ComehView,
     * SD_PolyView and any Temp_inf.IShokenView. Null and every other SD_View kind give false.
     */
    public static boolean G_CanContainSDViewChild(SD_View sdViewChildTarget)
    {
        if( null == sdViewChildTarget ){
            return false;
        }

        if(    (sdViewChildTarget instanceof SD_ComehView)
            || (sdViewChildTarget instanceof SD_PolyView)
            || (sdViewChildTarget instanceof Temp_inf.IShokenView)
        ){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps an SD_View to the kov it was built from by testing its runtime class against a fixed
     * chain and calling that class's own getter. The first matching instanceof wins, so if one of
     * these view classes ever extends another, the earlier test decides which getter runs. Null
     * input, or a view of a class not in the chain, yields null, which Delete_sd_view treats as
     * failure.
     */
    public static KarteSheet.ScKov Get_sckov_of_sd_view(SD_View sdView)
    {
        if( null == sdView ){
            return null;
        }

        // Held as the common base type so each branch can store its class-specific kov; it stays
        // null when no branch matches.
        KarteSheet.KovBase ret_value = null;

        if (sdView instanceof SD_ComehView) {
            SD_ComehView view_instance = (SD_ComehView) sdView;
            ret_value = view_instance.Get_kovComeh();
        } else {
            if( sdView instanceof SD_PolyView ){

                SD_PolyView view_instance = (SD_PolyView) sdView;
                ret_value = view_instance.Get_kovPoly();

            } else {
                if( sdView instanceof Temp_inf.IShokenView ){

                    Temp_inf.IShokenView view_instance = (Temp_inf.IShokenView) sdView;
                    ret_value = view_instance.Get_kovShoken();

                } else {
                    if( sdView instanceof  SD_ShohouView ){
                        SD_ShohouView view_instance = (SD_ShohouView) sdView;

                        ret_value = view_instance.Get_kovShohou();
                    } else {
                        if( sdView instanceof SD_TextView ){
                            SD_TextView view_instance = (SD_TextView) sdView;
                            ret_value = view_instance.Get_kovText();
                        } else {
                            if( sdView instanceof SD_KensaKekkaView ){
                                SD_KensaKekkaView view_instance = (SD_KensaKekkaView) sdView;
                                ret_value = view_instance.Get_kovKensakekka();
                            } else {
                                if( sdView instanceof SD_FreeDrawView ){
                                    SD_FreeDrawView view_instance = (SD_FreeDrawView) sdView;
                                    ret_value = view_instance.Get_kovFreeDraw();
                                } else {
                                    if( sdView instanceof SD_ImageView ){
                                        SD_ImageView view_instance = (SD_ImageView) sdView;
                                        ret_value = view_instance.Get_kovImage();
                                    } else {
                                        if( sdView instanceof SD_ButtonTemplateView ){
                                            SD_ButtonTemplateView view_instance = (SD_ButtonTemplateView) sdView;
                                            ret_value = view_instance.Get_kovTemplate();
                                        } else {
                                            if( sdView instanceof SD_TestResultView ){
                                                SD_TestResultView view_instance = (SD_TestResultView) sdView;
                                                ret_value = view_instance.Get_kovTestResult();

                                            } else {
                                                // SD_TR_View_2 answers through a getter of the same
                                                // name as SD_TestResultView, each on its own class.
                                                if( sdView instanceof SD_TR_View_2 ){

                                                    SD_TR_View_2 view_instance = (SD_TR_View_2) sdView;

                                                    ret_value = view_instance.Get_kovTestResult();

                                                } else {
                                                    if( sdView instanceof SD_MonshinView ){
                                                        SD_MonshinView view_instance = (SD_MonshinView) sdView;
                                                        ret_value = view_instance.Get_kovMonshin();
                                                    } else {
                                                        if( sdView instanceof SD_MonshinView_v2 ){
                                                            SD_MonshinView_v2 view_instance = (SD_MonshinView_v2) sdView;
                                                            ret_value = view_instance.Get_kovMonshin_v2();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return ret_value;
    }

    /**
     * Flags the data behind sdView and every SD_View beneath it as deleted, children before
     * parent. Only direct SD_View children are recursed into, so an SD_View sitting inside a
     * plain, non-SD ViewGroup is not reached. Child failures are logged but not returned: the
     * result is the impl code for sdView alone, so a caller seeing 0 cannot tell that a child
     * failed. bUpdateCachedData is passed unchanged to every recursive call.
     */
    public static int Set_bDeleted_true_to_data_of_sdview(SD_View sdView, boolean bUpdateCachedData )
    {
        // recursive call for child sd-views

        List<SD_View> list_child = new ArrayList< SD_View >();
        // false here means sdView is null or not a ViewGroup, so a leaf view goes straight to
        // flagging itself.
        boolean bRet_Get_list_child = Get_list_child_sd_view(sdView, list_child);
        if( true == bRet_Get_list_child ){
            int count_child = list_child.size();
            for( int i = 0; i < count_child; ++ i){
                SD_View sdView_child = list_child.get(i);
                if( null == sdView_child ){
                    continue;
                }
                int ret_value = Set_bDeleted_true_to_data_of_sdview( sdView_child, bUpdateCachedData );
                // Only negative child codes count as errors; the codes 1 and 2 pass without a log.
                if( ret_value < 0 ){
                    // Logging stops after five errors, but the UI_Global counter keeps increasing
                    // on every later error, so it counts all such failures across calls, not just
                    // the logged ones.
                    if( UI_Global.m_err_20131010_2_count < 5 ){
                        DrsLog.e("ui_bug", "m_err_20131010_2     " + ret_value + "     " + sdView_child);
                    }
                    ++ UI_Global.m_err_20131010_2_count;
                }
            }
        }

        // Runs after the loop so the parent's data is flagged only once all its children have been
        // visited.
        return Set_bDeleted_true_to_data_of_sdview_impl(sdView);

    }

    /**
     * Sets the deleted flag on the single data object of one view, leaving its children alone.
     * Each handled kind fetches its own kod, returns -2 if it is missing and 0 after
     * Set_bDeleted(true). For example, an SD_TextView whose Get_kodText() is null returns -2 and
     * flags nothing, while an SD_ShohouView returns 1 without any lookup. Any kind not tested in
     * the chain ends at the final return of 2.
     */
    public static int Set_bDeleted_true_to_data_of_sdview_impl(SD_View sdView )
    {
        // ret_value     0     ok
        // ret_value     -1    sdView is null
        // ret_value     -2    data of sdView is null
        // ret_value     1     ignore flag sdview
        // ret_value     2     unhandled sdview


        if( null == sdView ){
            return -1;
        }

        if( sdView instanceof SD_PolyView ) {
            SCKOD.KOD_Poly kod_poly = ((SD_PolyView) sdView).Get_kodPoly();
            if (null == kod_poly) {
                return -2;
            }
            kod_poly.Set_bDeleted(true);
            return 0;

        } else {

            if( sdView instanceof Temp_inf.IShokenView ){

                Shoken kod_shoken = ((Temp_inf.IShokenView) sdView).GetShokenKOD();
                if (null == kod_shoken) {
                    return -2;
                }
                kod_shoken.Set_bDeleted(true);
                return 0;

            } else {


                if( sdView instanceof SD_ShohouView ){

                    return 1;   // ignore flag
                }
                else {


                    if( sdView instanceof SD_TextView ) {
                        SCKOD.KOD_Text kod_text = ((SD_TextView) sdView).Get_kodText();
                        if (null == kod_text) {
                            return -2;
                        }
                        kod_text.Set_bDeleted(true);
                        return 0;

                    } else {

                        if( sdView instanceof SD_KensaKekkaView ){

                            return 1;   // ignore flag
                        }
                        else {

                            if( sdView instanceof SD_FreeDrawView ) {
                                SCKOD.KOD_FreeDraw kod_freedraw = ((SD_FreeDrawView) sdView).Get_kodFreeDraw();
                                if (null == kod_freedraw) {
                                    return -2;
                                }
                                kod_freedraw.Set_bDeleted(true);
                                return 0;

                            } else {

                                if( sdView instanceof SD_ImageView ) {
                                    SCKOD.KOD_Image kod_image = ((SD_ImageView) sdView).Get_kodImage();
                                    if (null == kod_image) {
                                        return -2;
                                    }
                                    kod_image.Set_bDeleted(true);
                                    return 0;

                                } else {

                                    if( sdView instanceof SD_ButtonTemplateView ) {
                                        SCKOD.KOD_Template kod_template = ((SD_ButtonTemplateView) sdView).Get_kodTemplate();
                                        if (null == kod_template) {
                                            return -2;
                                        }
                                        kod_template.Set_bDeleted(true);
                                        return 0;

                                    } else {

                                        // Both monshin view versions share code 1 with the shohou
                                        // and kensakekka kinds; the flag of their data is left as
                                        // it was.
                                        if(    (sdView instanceof  SD_MonshinView)
                                            || (sdView instanceof  SD_MonshinView_v2)
                                                // ignore flag
                                        ){
                                            return 1;
                                        } else {
                                            return 2;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends the direct children of sdView that implement SD_View to list_child, in child-index
     * order; grandchildren and non-SD children are not included. The list is not cleared, so
     * callers wanting only this view's children must pass a fresh one. Returns false without
     * touching the list when either argument is null or sdView is not a ViewGroup; an empty
     * ViewGroup returns true with nothing added.
     */
    public static boolean Get_list_child_sd_view(SD_View sdView, List<SD_View> list_child )
    {
        if( null == sdView ){
            return false;
        }
        if( null == list_child ){
            return false;
        }
        if( false == ( sdView instanceof ViewGroup ) ){
            return false;
        }

        ViewGroup viewGroup_parent = (ViewGroup) sdView;
        int childCount = viewGroup_parent.getChildCount();
        for( int i = 0; i < childCount; ++ i){
            View child = viewGroup_parent.getChildAt(i);
            if( null == child ){
                continue;
            }
            if( false == ( child instanceof SD_View ) ){
                continue;
            }

            list_child.add( (SD_View) child);
        }

        return true;
    }


        /**
         * Public entry point for building a subtree of SD views from a kov. It delegates to
         * Add_sdView_tree_impl, which builds the views and then refreshes the writable state of
         * every IMonshinView under the parent held in t.
         */
        public static void G_Add_sdView_tree(Context ui_context,
                                             TempParam.TempParam_09__Add_sdView_tree t)
        {
            Add_sdView_tree_impl.G_Add_sdView_tree(ui_context, t);
        }

        /**
         * Lays out the children of one KovCategory inside sd_Template as a vertical stack and
         * returns the y just below the last placed view. Each created view is added to sd_Template
         * at the kov's own left and the running posY, then posY grows by the kov height. Example:
         * posY 100 with children of heights 30 and 50 places them at y 100 and 130 and returns
         * 180. A null child, an unknown kind or a failed lookup adds nothing and leaves posY as it
         * was.
         */
        private static int G_AddChildOfCategory( Context ui_context, ViewGroup sd_Template, final int textSize,Comeh comehData,
                                                 KarteSheet.KovCategory category, TreeSet<KensaKekka.KensaKey> keyList, int posY,
                                                 Listener_tapup_ShokenList.OnShokenListTapUpListener onShokenListTapUpListener)
        {
            if( null == ui_context ){
                return posY;
            }
            if( null == sd_Template )
            {
                return posY;
            }

            if( null == comehData ){
                return posY;
            }

            if( null == category )
            {
                return posY;
            }

            {
                // The count is taken once, so the category's child list must not change while the
                // loop runs.
                int childCount = category.GetChildList().size();

                for( int i = 0; i < childCount; ++ i)
                {
                    KarteSheet.ScKov child = category.GetChildList().get(i);

                    if( null == child ){
                        continue;
                    }

                    // keyList is the same TreeSet passed to every category walked in one build, so
                    // HideKensaItemIfDuplicate sees keys left by earlier categories. The view is
                    // added to sd_Template before that call and expanded to show all items after
                    // it.
                    if( child instanceof KarteSheet.KovKensakekka ){
                        KarteSheet.KovKensakekka kov = (KarteSheet.KovKensakekka) child;

                        SD_KensaKekkaView view = new SD_KensaKekkaView( ui_context, textSize, comehData, kov);
                        sd_Template.addView(view);
                        SD_ComehView.HideKensaItemIfDuplicate( view, kov, keyList);
                        view.SetIsExpandToShowAllItems(true);

                        {
                            int left = kov.GetLeft();
                            // Kensakekka, shohou, shoken and text views span the full display
                            // width, while poly, freedraw, image, test-result and timeframe views
                            // take their width from the kov.
                            int width = UI_Global.GetDisplay(ui_context).getWidth();
                            int height = kov.GetHeight();

                            SDV_Helper_02.SDV_Rect_Helper.Set_sdv_rect_nb_sd_lp(
                                    view, left, posY, width, height);

                            posY += height;
                        }

                    } else {
                        if( child instanceof KarteSheet.KovShohou ){
                            KarteSheet.KovShohou kov = (KarteSheet.KovShohou) child;
                            // A shohou kov with no linked KOD_Shohou in comehData is skipped
                            // without a log and without advancing posY.
                            SCKOD.KOD_Shohou kodshohou = KO_Helper.Get_kodshohou_linked_to_kovshohou(
                                    comehData,
                                    kov);

                            if( null == kodshohou )
                            {
                                continue;
                            }

                            List<Shohou> shohouList = comehData.GetShohouList();

                            int fontSize = SDV_Helper_02.SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(
                                    textSize, kov
                            );
                            SD_ShohouView view = new SD_ShohouView( ui_context,
                                    kodshohou, kov, comehData, shohouList, fontSize);

                            sd_Template.addView(view);

                            {
                                int left = kov.GetLeft();
                                int width = UI_Global.GetDisplay(ui_context).getWidth();
                                int height = kov.GetHeight();

                                SDV_Helper_02.SDV_Rect_Helper.Set_sdv_rect_nb_sd_lp__02(
                                        view, left, posY, width, height);

                                posY += height;
                            }

                        } else {
                            if( child instanceof KarteSheet.KovShoken ){

                                KarteSheet.KovShoken kov_shoken = (KarteSheet.KovShoken) child;

                                // A fresh list per shoken; G_AddShokenDisplayItem appends the
                                // created view to it and also adds it to sd_Template, so only the
                                // position is set here.
                                List<Temp_inf.IShokenView> list_shokenView = new LinkedList<Temp_inf.IShokenView>();

                                Temp_inf.IShokenView shokenView = G_AddShokenDisplayItem(ui_context, sd_Template,
                                        comehData, kov_shoken, list_shokenView, textSize, onShokenListTapUpListener);

                                // A null result means comehData has no shoken list or no Shoken
                                // with the kov's data id; the kov then takes no vertical space.
                                if( null == shokenView){
                                    DrsLog.i("ui_bug", "G_AddChildOfCategory(...)      shokenView is null" );
                                    continue;
                                } else {

                                    int left = kov_shoken.GetLeft();
                                    int width = UI_Global.GetDisplay(ui_context).getWidth();
                                    int height = kov_shoken.GetHeight();

                                    SDV_Helper_02.SDV_Rect_Helper.Set_sdv_rect_nb_sd_lp__02(
                                            shokenView, left, posY, width, height);

                                    posY += height;


                                }

                            } else {
                                if( child instanceof KarteSheet.KovText ){
                                    KarteSheet.KovText kov = (KarteSheet.KovText) child;

                                    // The kov's pid, cvisit and data id together select its SCKOD
                                    // in comehData. The instanceof test below is also false for
                                    // null, so a missing record and a record of another kind both
                                    // end in the logged skip.
                                    SCKOD sckod = comehData.GetSCKOD( kov.GetPid(),
                                            kov.GetCvisit(), kov.GetDataId());

                                    if( (sckod instanceof SCKOD.KOD_Text) == false ){
                                        DrsLog.i("ui_bug", "in SC_ComehView.InitializeControl()         err#1");
                                        continue;
                                    }

                                    SCKOD.KOD_Text kod = (SCKOD.KOD_Text) sckod;

                                    String title = kod.GetString();
                                    int fontSize = SDV_Helper_02.SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(textSize, kov);

                                    SD_TextView view = new SD_TextView( ui_context, title, fontSize, kod, kov);
                                    sd_Template.addView(view);

                                    {
                                        int left = kov.GetLeft();
                                        int width = UI_Global.GetDisplay(ui_context).getWidth();
                                        int height = kov.GetHeight();

                                        SDV_Helper_02.SDV_Rect_Helper.Set_sdv_rect_nb_sd_lp(
                                                view, left, posY, width, height);

                                    posY += height;
                                    }

                                } else {
                                    if( child instanceof KarteSheet.KovPoly ){
                                        KarteSheet.KovPoly kov = (KarteSheet.KovPoly) child;
                                        SCKOD sckod = comehData.GetSCKOD( kov.GetPid(),
                                                kov.GetCvisit(), kov.GetDataId());

                                        if( (sckod instanceof SCKOD.KOD_Poly) == false )
                                        {
                                            DrsLog.i("ui_bug", "in SC_ComehView.AddChildOfCategory()         err#2");
                                            continue;
                                        }

                                        SCKOD.KOD_Poly kod = (SCKOD.KOD_Poly) sckod;

                                        SD_PolyView view = new SD_PolyView( ui_context, kod, kov);
                                        sd_Template.addView(view);

                                        {
                                            int left = kov.GetLeft();
                                            int width = kov.GetWidth();
                                            int height = kov.GetHeight();

                                            SDV_Helper_02.SDV_Rect_Helper.Set_sdv_rect_nb_sd_lp(
                                                    view, left, posY, width, height);

                                            posY += height;
                                        }

                                    } else {
                                        if( child instanceof KarteSheet.KovFreeDraw ){
                                            KarteSheet.KovFreeDraw kov = (KarteSheet.KovFreeDraw) child;
                                            SCKOD sckod = comehData.GetSCKOD( kov.GetPid(),
                                                    kov.GetCvisit(), kov.GetDataId());

                                            if( (sckod instanceof SCKOD.KOD_FreeDraw) == false ){
                                                DrsLog.i("ui_bug", "in SC_ComehView.AddChildOfCategory()         err#3");
                                                continue;
                                            }

                                            SCKOD.KOD_FreeDraw kod = (SCKOD.KOD_FreeDraw) sckod;

                                            SD_FreeDrawView view = new SD_FreeDrawView( ui_context, kod, kov);
                                            sd_Template.addView(view);

                                            {
                                                int left = kov.GetLeft();
                                                int width = kov.GetWidth();
                                                int height = kov.GetHeight();

                                                SDV_Helper_02.SDV_Rect_Helper.Set_sdv_rect_nb_sd_lp(
                                                        view, left, posY, width, height);

                                                posY += height;
                                            }

                                        } else {
                                            if( child instanceof KarteSheet.KovImage ){
                                                KarteSheet.KovImage kov = (KarteSheet.KovImage) child;
                                                SCKOD sckod = comehData.GetSCKOD( kov.GetPid(),
                                                        kov.GetCvisit(), kov.GetDataId());

                                                if( false == (sckod instanceof SCKOD.KOD_Image) ){
                                                    DrsLog.i("ui_bug", "in SC_ComehView.AddChildOfCategory()         err#3");
                                                    continue;
                                                }

                                                SCKOD.KOD_Image kod = (SCKOD.KOD_Image) sckod;

                                                SD_ImageView view = new SD_ImageView( ui_context, kod, kov);
                                                sd_Template.addView(view);

                                                    {
                                                        int left = kov.GetLeft();
                                                        int width = kov.GetWidth();
                                                        int height = kov.GetHeight();

                                                        SDV_Helper_02.SDV_Rect_Helper.Set_sdv_rect_nb_sd_lp(
                                                                view, left, posY, width, height);

                                                    posY += height;
                                                    }

                                            } else {
                                                if( child instanceof KarteSheet.KovTestResult )
                                                {
                                                    KarteSheet.KovTestResult kov = (KarteSheet.KovTestResult) child;

                                                    // The RL entry is looked up in the Comeh's
                                                    // KensaKekka by the kov's id3, nc, hour and minute,
                                                    // and the view receives both the RL and the whole
                                                    // KensaKekka.
                                                    KensaKekka kensaKekka = comehData.GetKensaKekka();

                                                    KensaKekka.Kunit.RL kensaKekka_RL = kensaKekka.Get_rl(
                                                            kov.Get_id3(),
                                                            kov.Get_nc(),
                                                            kov.Get_hour(),
                                                            kov.Get_min()
                                                    );
                                                    int fontSize = SDV_Helper_02.SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(
                                                            textSize, kov
                                                    );
                                                    SD_TestResultView view = new SD_TestResultView(
                                                            ui_context, fontSize, kensaKekka, kensaKekka_RL, kov
                                                    );
                                                    sd_Template.addView(view);

                                                    {
                                                        int left = kov.GetLeft();
                                                        int width = kov.GetWidth();
                                                        int height = kov.GetHeight();

                                                        SDV_Helper_02.SDV_Rect_Helper.Set_sdv_rect_nb_sd_lp(
                                                                view, left, posY, width, height);

                                                    posY += height;
                                                    }
                                                } else {

                                                    if( child instanceof KarteSheet.KovMonshin ){

                                                        KarteSheet.KovMonshin kov = (KarteSheet.KovMonshin) child;

                                                        // false with 0 makes the monshin builder use the
                                                        // kov's own width instead of a screen width.
                                                        TempParam.TempParam_05__use_screen_width t_05 =
                                                        new TempParam.TempParam_05__use_screen_width(
                                                                false, 0
                                                        );

                                                        int fontSize = SDV_Helper_02.SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(
                                                                textSize, kov
                                                        );
                                                        // Unlike the other kinds, the monshin view is placed
                                                        // by Make_and_add_sd_monshin_view_by_kovmonshin at
                                                        // the kov's own left and top, not at posY. posY
                                                        // still grows by the kov height below, so later
                                                        // siblings stack after it.
                                                        SD_MonshinView view = Make_and_add_sd_monshin_view_by_kovmonshin(ui_context, sd_Template, kov, fontSize, t_05);

                                                        // Builds the monshin kov's own children inside the
                                                        // new view through the public entry point, so the
                                                        // writable refresh also runs on this subtree at
                                                        // once.
                                                        SDV_Helper.G_Add_sdView_tree(
                                                                ui_context, new TempParam.TempParam_09__Add_sdView_tree( view, kov, comehData, textSize, onShokenListTapUpListener )
                                                        );

                                                        posY += kov.GetHeight();

                                                    } else {


                                                        if( child instanceof KarteSheet.KovMonshin_v2 ){

                                                            KarteSheet.KovMonshin_v2 kov = (KarteSheet.KovMonshin_v2) child;

                                                            TempParam.TempParam_05__use_screen_width t_05 =
                                                                    new TempParam.TempParam_05__use_screen_width(
                                                                            false, 0
                                                                    );

                                                            int fontSize = SDV_Helper_02.SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(
                                                                    textSize, kov
                                                            );
                                                            // Same path as the first monshin version, using the
                                                            // v2 view and builder.
                                                            SD_MonshinView_v2 view = Make_and_add_sd_monshin_view_v2_by_kovmonshin_v2(ui_context, sd_Template, kov, fontSize, t_05);

                                                            SDV_Helper.G_Add_sdView_tree(
                                                                    ui_context, new TempParam.TempParam_09__Add_sdView_tree( view, kov, comehData, textSize, onShokenListTapUpListener )
                                                            );

                                                            posY += kov.GetHeight();

                                                        } else {

                                                            if( child instanceof KarteSheet.KovTimeFrame ){

                                                                KarteSheet.KovTimeFrame kov =
                                                                        (KarteSheet.KovTimeFrame) child;

                                                                SCKOD sckod = comehData.GetSCKOD( kov.GetPid(),
                                                                        kov.GetCvisit(), kov.GetDataId());

                                                                if( (sckod instanceof SCKOD.KOD_TimeFrame) == false ){
                                                                    DrsLog.i("ui_bug", "error      !(sckod instanceof SCKOD.KOD_TimeFrame)");
                                                                    continue;
                                                                }

                                                                SCKOD.KOD_TimeFrame kod = (SCKOD.KOD_TimeFrame) sckod;

                                                                int fontSize = SDV_Helper_02.SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(textSize, kov);

                                                                // The factory may decline to create a view for this
                                                                // kod and kov; a null result skips the child and
                                                                // leaves posY unchanged.
                                                                SD_TimeFrameView view = SD_TimeFrameView.Get_or_not_get_01__SD_TimeFrameView(
                                                                                                ui_context, fontSize, kod, kov);
                                                                if( null == view ){
                                                                    continue;
                                                                }

                                                                sd_Template.addView(view);

                                                                {
                                                                    int left = kov.GetLeft();
                                                                    int width = kov.GetWidth();
                                                                    int height = kov.GetHeight();

                                                                    SDV_Helper_02.SDV_Rect_Helper.Set_sdv_rect_nb_sd_lp(
                                                                            view, left, posY, width, height);

                                                                posY += height;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Returned so the caller can carry the stacking position on to the next sibling
            // category.
            return posY;
        }


            /**
             * Finds the first Shoken in comeh's list whose data id equals the kov's and builds its
             * view with Make_sd_shoken_view. It appends that view to list_shokenView and adds its
             * underlying View to sd_Template. Later Shokens with the same id are ignored. Returns
             * null, adding nothing, when comeh has no shoken list or no id matches.
             */
            public static Temp_inf.IShokenView G_AddShokenDisplayItem(Context context, ViewGroup sd_Template, Comeh comeh,
                                                             KarteSheet.KovShoken kov_shoken,
                                                             List<Temp_inf.IShokenView> list_shokenView, int textSize,
                                                             Listener_tapup_ShokenList.OnShokenListTapUpListener onShokenListTapUpListener)
            {
                int sc_shoken_record_data_id = kov_shoken.GetDataId();

                List<Shoken> kod_shokenArray = comeh.GetKodShokenList();

                if (kod_shokenArray == null) {
                    return null;
                }


                Temp_inf.IShokenView shokenView = null;

                int shoken_length = kod_shokenArray.size();
                for (int i = 0; i < shoken_length; ++i) {

                    Shoken shoken = kod_shokenArray.get(i);

                    if (shoken.GetDataId() != sc_shoken_record_data_id) {
                        continue;
                    }


                    int _textSize = textSize;

                    int fontSize = kov_shoken.GetFontSize();
                    // A positive kov font size scales textSize in proportion to 13; a value of 0
                    // or less keeps textSize as is. Example: textSize 20 with font size 26 gives
                    // 40. With font size 10 it gives 20 × 0.769… = 15.38, which the int cast
                    // truncates to 15.
                    if (fontSize > 0) {

                        // scale the text size by the kov font size relative to 13
                        _textSize = (int) (textSize * (fontSize / 13f));
                    }

                    shokenView = Make_sd_shoken_view(context, shoken, kov_shoken, _textSize, onShokenListTapUpListener);
                    list_shokenView.add(shokenView);


                    // The interface view is attached through Get_view_instance(), since addView
                    // needs the concrete View.
                    sd_Template.addView(shokenView.Get_view_instance());


                    // Stops at the first matching data id.
                    break;
                }


                // The static radio group id goes back to 0 after every search that reached the
                // loop, whether or not a match was found; the early null return above skips this
                // reset.
                g_currentVitalRadioGroupId = 0;

                return shokenView;
            }

            /**
             * Creates a shoken view through SDV_Shoken_Factory and sets its minimum-height mode
             * and tap-up listener. It then feeds each XmlControl of the Shoken into the view, in
             * list order, through the four-argument G_AddShokenDisplayItem overload. The part-view
             * lists that overload returns are discarded here. The view is not attached to any
             * parent; the G_AddShokenDisplayItem overload above does that.
             */
            public static Temp_inf.IShokenView Make_sd_shoken_view(Context ui_context, Shoken shoken, KarteSheet.KovShoken kov_shoken, int textSize, Listener_tapup_ShokenList.OnShokenListTapUpListener tapup_listener)
            {
                final String shoken_name = shoken.GetShokenName();
                Shoken.KodShokenKey shokenKey = shoken.GetKodShokenKey();

                final Temp_inf.IShokenView shokenView = SDV_Shoken_Factory.Get_instance(ui_context, shoken,
                        kov_shoken, shokenKey, shoken_name, textSize);

                {
                    shokenView.SetMinHeightFollowNbHeight( true );

                    shokenView.SetOnShokenListTapUpListener( tapup_listener );
                }

                // An empty part list leaves the view with only what the factory built.
                List<Shoken.XmlControl> list_shokenPartData =  shoken.Get_list_shokenPartData();

                int length_list_shokenPartData = list_shokenPartData.size();
                for( int i = 0; i < length_list_shokenPartData; ++ i ) {
                    Shoken.XmlControl xmlControl = list_shokenPartData.get(i);

                    G_AddShokenDisplayItem( shokenView, xmlControl, shoken_name, shokenKey );
                }

                return shokenView;
            }

    /**
     * Builds an SD_MonshinView with Make_sd_monshin_view_by_kovmonshin, adds it to sd_Template,
     * then writes the kov rectangle into its layout params as margins and size. The params are
     * read after addView because that call attaches params generated by the parent when the view
     * has none. The cast requires RelativeLayout.LayoutParams, so other params types throw
     * ClassCastException. Returns null without building anything when sd_Template is null; t_05
     * must not be null.
     */
    public static SD_MonshinView Make_and_add_sd_monshin_view_by_kovmonshin(Context ui_context, ViewGroup sd_Template,
            KarteSheet.KovMonshin kovMonshin, int textSize,
            TempParam.TempParam_05__use_screen_width t_05
    )
    {
        if( null == sd_Template ){
            return null;
        }

        boolean use_screen_width = t_05.m_b_use_screen_width;
        int     screen_width     = t_05.m_n_screen_width;

        SD_MonshinView sdMonshinView = Make_sd_monshin_view_by_kovmonshin(ui_context,
                kovMonshin, textSize, t_05);

        sd_Template.addView(sdMonshinView);

        {

            int left   = kovMonshin.GetLeft();
            int top    = kovMonshin.GetTop();
            // Example: t_05 of (false, 0), as every call in this class passes, keeps
            // kov.GetWidth(); (true, 1080) would force a width of 1080 whatever the kov says.
            int width  = (use_screen_width ? screen_width : kovMonshin.GetWidth());
            int height = kovMonshin.GetHeight();

            {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sdMonshinView.getLayoutParams();

                lp.leftMargin = left;
                lp.topMargin = top;
                lp.width = width;
                lp.height = height;

                // The same params object is set back so the view requests a new layout with the
                // changed margins and size.
                sdMonshinView.setLayoutParams(lp);
            }
        }

        return sdMonshinView;

    }


    /**
     * Constructs an SD_MonshinView for the kov without attaching it, and stores the same rectangle
     * twice, once through the _NB setters and once through the _SD setters. left, top and height
     * come from the kov; width is t_05's screen width when its flag is set, otherwise the kov
     * width. To appear on screen the view must still be added to a parent with layout params, as
     * Make_and_add_sd_monshin_view_by_kovmonshin does.
     */
    public static SD_MonshinView Make_sd_monshin_view_by_kovmonshin(Context ui_context,
            KarteSheet.KovMonshin kovMonshin, int textSize,
            TempParam.TempParam_05__use_screen_width t_05
    )
    {
        boolean use_screen_width = t_05.m_b_use_screen_width;
        int     screen_width     = t_05.m_n_screen_width;


        kovMonshin.GetPid();
        kovMonshin.GetCvisit();
        kovMonshin.GetDataId();

        SD_MonshinView sdMonshinView = new SD_MonshinView( ui_context, textSize, kovMonshin );

        {
            int left   = kovMonshin.GetLeft();
            int top    = kovMonshin.GetTop();
            int width  = (use_screen_width ? screen_width : kovMonshin.GetWidth());
            int height = kovMonshin.GetHeight();

            {
                sdMonshinView.SetLeft_NB(left);
                sdMonshinView.SetTop_NB(top);
                sdMonshinView.SetWidth_NB(width);
                sdMonshinView.SetHeight_NB(height);


                sdMonshinView.SetLeft_SD(left);
                sdMonshinView.SetTop_SD(top);
                sdMonshinView.SetWidth_SD(width);
                sdMonshinView.SetHeight_SD(height);
            }
        }

        return sdMonshinView;
    }


    /**
     * v2 counterpart of Make_and_add_sd_monshin_view_by_kovmonshin, with the same build, attach
     * and layout-param steps, the same null return for a null sd_Template and the same
     * RelativeLayout.LayoutParams cast requirement.
     */
    public static SD_MonshinView_v2 Make_and_add_sd_monshin_view_v2_by_kovmonshin_v2(
            Context ui_context, ViewGroup sd_Template,
            KarteSheet.KovMonshin_v2 kovMonshin_v2,
            int textSize,
            TempParam.TempParam_05__use_screen_width t_05
    )
    {
        if( null == sd_Template ){
            return null;
        }

        boolean use_screen_width = t_05.m_b_use_screen_width;
        int     screen_width     = t_05.m_n_screen_width;

        SD_MonshinView_v2 sdMonshinView_v2 = Make_sd_monshin_view_v2_by_kovmonshin_v2(ui_context,
                kovMonshin_v2, textSize, t_05);

        sd_Template.addView(sdMonshinView_v2);

        {

            int left   = kovMonshin_v2.GetLeft();
            int top    = kovMonshin_v2.GetTop();
            int width  = (use_screen_width ? screen_width : kovMonshin_v2.GetWidth());
            int height = kovMonshin_v2.GetHeight();

            {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sdMonshinView_v2.getLayoutParams();

                lp.leftMargin = left;
                lp.topMargin = top;
                lp.width = width;
                lp.height = height;

                sdMonshinView_v2.setLayoutParams(lp);
            }
        }

        return sdMonshinView_v2;

    }


    /**
     * v2 counterpart of Make_sd_monshin_view_by_kovmonshin, giving the unattached
     * SD_MonshinView_v2 identical _NB and _SD rectangles from the kov and t_05.
     */
    public static SD_MonshinView_v2 Make_sd_monshin_view_v2_by_kovmonshin_v2(Context ui_context,
                                                                             KarteSheet.KovMonshin_v2 kovMonshin_v2, int textSize,
                                                                             TempParam.TempParam_05__use_screen_width t_05
                                                                             )
    {
        boolean use_screen_width = t_05.m_b_use_screen_width;
        int     screen_width     = t_05.m_n_screen_width;


        kovMonshin_v2.GetPid();
        kovMonshin_v2.GetCvisit();
        kovMonshin_v2.GetDataId();

        SD_MonshinView_v2 sdMonshinView_v2 = new SD_MonshinView_v2( ui_context, textSize, kovMonshin_v2 );

        {
            int left   = kovMonshin_v2.GetLeft();
            int top    = kovMonshin_v2.GetTop();
            int width  = (use_screen_width ? screen_width : kovMonshin_v2.GetWidth());
            int height = kovMonshin_v2.GetHeight();

            {
                sdMonshinView_v2.SetLeft_NB(left);
                sdMonshinView_v2.SetTop_NB(top);
                sdMonshinView_v2.SetWidth_NB(width);
                sdMonshinView_v2.SetHeight_NB(height);


                sdMonshinView_v2.SetLeft_SD(left);
                sdMonshinView_v2.SetTop_SD(top);
                sdMonshinView_v2.SetWidth_SD(width);
                sdMonshinView_v2.SetHeight_SD(height);
            }
        }

        return sdMonshinView_v2;
    }

    /**
     * Forwards one XmlControl to shokenView.AddShokenDisplayItem with the first argument fixed to
     * true and returns the part-view list that call produces. Make_sd_shoken_view calls it once
     * per XmlControl of a Shoken.
     */
    public static List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> G_AddShokenDisplayItem(Temp_inf.IShokenView shokenView,
                                Shoken.XmlControl xmlControl, String shoken_name, Shoken.KodShokenKey shokenKey)
    {
        List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> list_shokenPartView =
                 shokenView.AddShokenDisplayItem( true, xmlControl, shoken_name, shokenKey );

         return list_shokenPartView;
    }


        /**
         * Shared across all calls; G_AddShokenDisplayItem writes it back to 0 at the end of each
         * search.
         */
        private static int g_currentVitalRadioGroupId = 0;

        /**
         * True only when some ancestor of view is an SD_Template. A view that is itself an
         * SD_Template but has none above it gives false.
         */
        public static boolean Is_view_a_descendant_view_of_sd_template_view(View view)
        {
            SD_Template sdTemplateView = Get_ancester_sd_template_view(view);
            if( null != sdTemplateView ){
                return true;
            }
            return false;
        }

        /**
         * Walks up the parent chain recursively, starting from view's parent, and returns the
         * nearest ancestor that is an SD_Template. It returns null when view is null or when a
         * parent is not a View, which includes the top of the hierarchy. Recursion depth equals
         * the number of ancestors visited.
         */
        public static SD_Template Get_ancester_sd_template_view(View view)
        {
            if( null == view ){
                return null;
            } else {

                ViewParent vParent = view.getParent();
                if( vParent instanceof SD_Template ){
                    return (SD_Template) vParent;
                }

                // A null parent also fails this instanceof, so a detached view ends the walk with
                // null.
                if( vParent instanceof View ){
                    SD_Template sd_template = Get_ancester_sd_template_view( (View) vParent);
                    if( null != sd_template ){
                        return sd_template;
                    }
                }

                return null;
            }
        }

        /**
         * Finds the nearest SD_Template above view and returns its active patient; null when
         * either the template or the patient is absent.
         */
        public static Patient Get_active_patient_of_current_sd_template_view(View view)
        {
            SD_Template sd_template = Get_ancester_sd_template_view(view);
            if( null == sd_template ){
                return null;
            }

            Patient patient = sd_template.GetActivePatient();
            if( null == patient ){
                return null;
            } else {
                return patient;
            }
        }

        /**
         * Returns the largest getBottom() among the direct children of viewGroup that implement
         * SD_View, in the parent's coordinates from the last layout pass. Example: SD children
         * with bottoms 120, 340 and 200 give 340. The maximum starts at 0, so a null group, no SD
         * children or only negative bottoms all give 0, and views not yet laid out contribute 0.
         */
        public static int Get_lowest_child_sd_view_bot_pos(ViewGroup viewGroup)
        {
            if( null == viewGroup ){
                return 0;
            }
            int lowest_bot_pos = 0;
            int child_count = viewGroup.getChildCount();
            for( int i = 0; i < child_count; ++ i ){
                View child = viewGroup.getChildAt(i);
                if( child instanceof SD_View ){

                    int child_bot = child.getBottom();
                    if( lowest_bot_pos < child_bot ){
                        lowest_bot_pos = child_bot;
                    }
                }
            }
            return lowest_bot_pos;
        }

        /**
         * Null and non-View inputs give null; otherwise the search for the nearest SD_View
         * ancestor starts at this view's parent.
         */
        public static SD_View Get_sd_view_parent_of_sd_view(SD_View sdView)
        {
            if( null == sdView ){
                return null;
            }
            if( false == ( sdView instanceof View) ){
                return null;
            }

            View view = (View) sdView;

            return Get_sd_view_parent_of_view( view );
        }

        /**
         * Climbs recursively through getParent() and returns the first ancestor implementing
         * SD_View, skipping plain Android containers in between. The view itself is never
         * returned. Null comes back when view is null or the chain reaches a parent that is not a
         * View before any SD_View.
         */
        public static SD_View Get_sd_view_parent_of_view(View view)
        {
            if( null == view ){
                return null;
            }
            ViewParent vParent = view.getParent();
            if( false == ( vParent instanceof View ) ){
                return null;
            }
            View parentAsView = (View) vParent;
            if( parentAsView instanceof SD_View ){
                return (SD_View) parentAsView;
            } else {
                return Get_sd_view_parent_of_view( parentAsView );
            }
        }

        /**
         * Refreshes every SD_KensaKekkaView below the nearest SD_ComehView at or above view.
         * SDV_ViewTree_Helper collects the targets from that comeh view's whole subtree, and each
         * gets Update_this_sd_view() in depth-first order. Nothing happens when view is null or
         * has no SD_ComehView at or above it.
         */
        public static void Update_all_sd_kensakekka_view_in_view_hierarchy(View view)
        {
            if( null == view ){
                return;
            }

            // This is the nearest SD_ComehView, not the topmost, so for a nested comeh view the
            // update covers only its own subtree.
            SD_ComehView sd_comeh_view = Get_root_comeh_view( view );

            if( null == sd_comeh_view ){
                return;
            }


            List<SD_KensaKekkaView> list_sd_kensakekka = new ArrayList<SD_KensaKekkaView>();
            // The comeh view itself is not collected, only its descendants.
            if( false == SDV_ViewTree_Helper.Get_list_kensaKekkaView_view_hierarchy( list_sd_kensakekka, /* under */ sd_comeh_view )){
                return;
            }


            int count_kensakekka = list_sd_kensakekka.size();
            for( int i = 0; i < count_kensakekka; ++ i ){
                SD_KensaKekkaView kensaKekka = list_sd_kensakekka.get(i);
                if( null == kensaKekka ){
                    continue;
                }
                kensaKekka.Update_this_sd_view();
            }
        }

        /**
         * Same pattern as the kensakekka update, but each SD_ShohouView descendant gets
         * UpdateOrderStatus__list_sho_item().
         */
        public static void Update_all_sd_shohou_view__order_status__in_view_hierarchy(View view)
        {
            if( null == view ){
                return;
            }

            SD_ComehView sd_comeh_view = Get_root_comeh_view( view );

            if( null == sd_comeh_view ){
                return;
            }


            List<SD_ShohouView> list_sd_order = new ArrayList<SD_ShohouView>();
            if( false == SDV_ViewTree_Helper.Get_list_shohouView_view_hierarchy( list_sd_order, /* under */ sd_comeh_view )){
                return;
            }


            int count_order = list_sd_order.size();
            for( int i = 0; i < count_order; ++ i ){
                SD_ShohouView order = list_sd_order.get(i);
                if( null == order ){
                    continue;
                }
                order.UpdateOrderStatus__list_sho_item();
            }
        }

        /**
         * Appends view_on_or_under_this_view and every descendant that is an SD_ComehView, in
         * pre-order, so an outer comeh view comes before those nested in it. Returns false for a
         * null list or view.
         */
        public static boolean Get_list_sd_comeh_view_on_or_under_this_view(List<SD_ComehView> list_sd_comeh, View view_on_or_under_this_view)
        {
            if( null == list_sd_comeh ){
                return false;
            }

            if( null == view_on_or_under_this_view ){
                return false;
            }

            // The start view is tested before its children, so it heads the list when it is an
            // SD_ComehView.
            if( view_on_or_under_this_view instanceof SD_ComehView ){
                list_sd_comeh.add(
                        (SD_ComehView) view_on_or_under_this_view
                );
            }

            if( view_on_or_under_this_view instanceof ViewGroup ){

                ViewGroup vg = (ViewGroup) view_on_or_under_this_view;
                int count_of_child =vg.getChildCount();

                for( int i = 0; i < count_of_child; ++ i ){
                    View child = vg.getChildAt(i);
                    // A false from any child aborts the whole collection and leaves the list
                    // partly filled; with the list already known non-null, only a null child can
                    // cause it.
                    boolean b = Get_list_sd_comeh_view_on_or_under_this_view( list_sd_comeh , child );
                    if( false == b ){
                        return false;
                    }
                }
            }

            return true;

        }

        /**
         * Collects every SD_ComehView at or under view and calls
         * Set_b_enable_gesture_for_freedraw(bEnable, bClear) on each, outer views first. If the
         * collection reports false, no view is changed, not even those already collected.
         */
        private static void Set_b_enable_gesture_for_freedraw__to_all_sd_comeh_view__on_or_under_this_view(View view,
                                                                                                           boolean bEnable,
                                                                                                           boolean bClear)
        {
            if( null == view ){
                return;
            }
            List<SD_ComehView> list_sd_comeh = new ArrayList<SD_ComehView>();
            if( false == Get_list_sd_comeh_view_on_or_under_this_view(list_sd_comeh, view) ){
                return;
            }

            int count = list_sd_comeh.size();
            for( int i = 0; i < count; ++ i ){
                SD_ComehView comehView = list_sd_comeh.get(i);
                comehView.Set_b_enable_gesture_for_freedraw( bEnable, bClear );
            }
        }

        /**
         * Applies the freedraw gesture setting to every SD_ComehView in the panel's subtree; the
         * panel is passed on as a plain View.
         */
        public static void Set_b_enable_gesture_for_freedraw__to_all_sd_comeh_view__under_kartesheetpanel(KarteSheetPanel panel
                , boolean bEnable
                , boolean bClear
        )
        {
            Set_b_enable_gesture_for_freedraw__to_all_sd_comeh_view__on_or_under_this_view( panel, bEnable, bClear );
        }

        /**
         * Calls Show_fd_board_view() on every SD_ComehView at or under view, with the same
         * collection and the same all-or-nothing rule as the gesture setter.
         */
        private static void Show_fd_board_view__for_all_sd_comeh_view__on_or_under_this_view(View view)
        {
            if( null == view ){
                return;
            }
            List<SD_ComehView> list_sd_comeh = new ArrayList<SD_ComehView>();
            if( false == Get_list_sd_comeh_view_on_or_under_this_view(list_sd_comeh, view) ){
                return;
            }

            int count = list_sd_comeh.size();
            for( int i = 0; i < count; ++ i ){
                SD_ComehView comehView = list_sd_comeh.get(i);
                comehView.Show_fd_board_view();
            }
        }

        /**
         * Public form of the show step, rooted at a KarteSheetPanel.
         */
        public static void Show_fd_board_view__for_all_sd_comeh_view__under_kartesheetpanel( KarteSheetPanel panel )
        {
            Show_fd_board_view__for_all_sd_comeh_view__on_or_under_this_view( panel );
        }

        /**
         * Mirror of the show step, calling Hide_fd_board_view() on each collected SD_ComehView.
         */
        private static void Hide_fd_board_view__for_all_sd_comeh_view__on_or_under_this_view(View view)
        {
            if( null == view ){
                return;
            }
            List<SD_ComehView> list_sd_comeh = new ArrayList<SD_ComehView>();
            if( false == Get_list_sd_comeh_view_on_or_under_this_view(list_sd_comeh, view) ){
                return;
            }

            int count = list_sd_comeh.size();
            for( int i = 0; i < count; ++ i ){
                SD_ComehView comehView = list_sd_comeh.get(i);
                comehView.Hide_fd_board_view();
            }
        }

        /**
         * Public form of the hide step, rooted at a KarteSheetPanel.
         */
        public static void Hide_fd_board_view__for_all_sd_comeh_view__under_kartesheetpanel( KarteSheetPanel panel )
        {
            Hide_fd_board_view__for_all_sd_comeh_view__on_or_under_this_view( panel );
        }

        /**
         * Calls Set_b_enable__view_selection(bEnable, bClear) on every SD_ComehView at or under
         * view. Unlike the freedraw and board helpers, this one is public and takes any View as
         * root.
         */
        public static void Set_b_enable__view_selection__to_all_sd_comeh_view__on_or_under_this_view(View view,
                                                                                                     boolean bEnable,
                                                                                                     boolean bClear)
        {
            if( null == view ){
                return;
            }
            List<SD_ComehView> list_sd_comeh = new ArrayList<SD_ComehView>();
            if( false == Get_list_sd_comeh_view_on_or_under_this_view(list_sd_comeh, view) ){
                return;
            }

            int count = list_sd_comeh.size();
            for( int i = 0; i < count; ++ i ){
                SD_ComehView comehView = list_sd_comeh.get(i);
                comehView.Set_b_enable__view_selection( bEnable, bClear );
            }
        }

        /**
         * Panel-rooted wrapper over the view-selection setter.
         */
        public static void Set_b_enable__view_selection__to_all_sd_comeh_view__under_kartesheetpanel(KarteSheetPanel panel,
                                                                                                     boolean bEnable,
                                                                                                     boolean bClear)
        {
            Set_b_enable__view_selection__to_all_sd_comeh_view__on_or_under_this_view( panel, bEnable, bClear );
        }




        /**
         * Depth-first pre-order search that returns view itself if it is an SD_ShohouView,
         * otherwise the first match among its descendants in child-index order. Null input, or a
         * tree without any SD_ShohouView, gives null, since instanceof is false for null.
         */
        public static SD_ShohouView Get_first_of_tree__ShohouView(View view)
        {
            if( view instanceof SD_ShohouView ){
                return (SD_ShohouView) view;
            }
            if( view instanceof ViewGroup ){

                ViewGroup vg = ((ViewGroup) view);
                int childCount = vg.getChildCount();
                for( int i = 0; i < childCount; ++ i ){
                    View childView = vg.getChildAt( i );
                    SD_ShohouView retView = Get_first_of_tree__ShohouView( childView );
                    if( null != retView ){
                        return retView;
                    }
                }
            }
            return null;
        }



        /**
         * Resolves an IMonshinView to its concrete View before looking upward; this_monshin must
         * not be null.
         */
        public static SD_ComehView Get_root_comeh_view(Temp_inf.IMonshinView this_monshin)
        {
            return Get_root_comeh_view( this_monshin.Get_view_instance() );
        }

        /**
         * Returns the nearest SD_ComehView at or above sdv, not necessarily the topmost, because
         * SDV_BroadcastHelper stops at the first match.
         */
        public static SD_ComehView Get_root_comeh_view(View sdv)
        {
            return SDV_BroadcastHelper.Get_root_comeh_view(sdv);
        }

        /**
         * Recursively climbs from view's parent and returns the nearest enclosing KarteSheetPanel.
         * The view itself is never tested, so passing a KarteSheetPanel finds only a panel above
         * it. Null comes back for null input or when the chain leaves the View hierarchy.
         */
        public static KarteSheetPanel Get_KarteSheetPanel_which_include_view(View view)
        {
            if( null == view ){
                return null;
            }

            ViewParent vParent = view.getParent();
            if( vParent instanceof View ){
                View viewTemp = (View) vParent;
                if( viewTemp instanceof KarteSheetPanel ){
                    return (KarteSheetPanel) viewTemp;
                } else {
                    return Get_KarteSheetPanel_which_include_view( viewTemp );
                }

            } else {
                return null;
            }

        }

        /**
         * Same pre-order, first-match search as Get_first_of_tree__ShohouView, for SD_TR_View_2.
         */
        public static SD_TR_View_2 Get_first_of_tree__SD_TR_View_2( View view )
        {
            if( view instanceof SD_TR_View_2 ){
                return (SD_TR_View_2) view;
            }
            if( view instanceof ViewGroup ){

                ViewGroup vg = ((ViewGroup) view);
                int childCount = vg.getChildCount();
                for( int i = 0; i < childCount; ++ i ){
                    View childView = vg.getChildAt( i );
                    SD_TR_View_2 retView = Get_first_of_tree__SD_TR_View_2( childView );
                    if( null != retView ){
                        return retView;
                    }
                }
            }

            return null;

        }

    /**
     * Delegates to the iterative panel check, which also tests the comeh view itself.
     */
    public static boolean Is_comeh_view_under_KarteSheetPanel(SD_ComehView comehView)
    {
        return Is_view_under_KarteSheetPanel( comehView );
    }

    /**
     * Iterative walk up the parent chain that is true as soon as the current view, starting with
     * view itself, is a KarteSheetPanel. It is false on null input, at a null parent, or at a
     * parent that is not a View. The loop keeps stack use flat however deep the hierarchy is.
     */
    public static boolean Is_view_under_KarteSheetPanel(View view)
    {
        for( ; ; ) {
            if (null == view) {
                return false;
            }
            if (view instanceof KarteSheetPanel) {
                return true;
            }

            ViewParent vpTemp = view.getParent();
            if (null == vpTemp) {
                return false;
            }
            if (vpTemp instanceof View) {
                view = (View) vpTemp;
                continue;
            }
            return false;
        }
    }

    /**
     * Tests whether an SD view touches rect_layout_sd, given in the coordinates of the view's
     * parent, the same space as getLeft() and getTop(). Freedraw views decide for themselves once
     * the rect is moved into their local space. All other views use an overlap test of their
     * bounds. Null arguments or a non-View sdv give false.
     */
    public static boolean Is_sd_view_within_rect(SD_View sdv, Rect rect_layout_sd )
    {
        if( null == sdv ){
            return false;
        }
        if( null == rect_layout_sd ){
            return false;
        }
        if( false == ( sdv instanceof View ) ){
            return false;
        }

        View view = (View) sdv;

        int left_layout_sd = view.getLeft();
        int top_layout_sd = view.getTop();
        int right_layout_sd = view.getRight();
        int bottom_layout_sd = view.getBottom();

        boolean b = false;

        if( sdv instanceof SD_FreeDrawView ){

            // The rect is copied so the caller's Rect is not shifted. Example: rect (100, 100,
            // 300, 300) against a freedraw view at left 80, top 40 becomes (20, 60, 220, 260) in
            // the view's own coordinates.
            Rect rect = new Rect( rect_layout_sd );
            rect.offset( -left_layout_sd, -top_layout_sd );

            b = ((SD_FreeDrawView) sdv).Is_within_rect( rect );
        } else {

            // Rect.intersects(l, t, r, b) is true when the two rectangles overlap with positive
            // area. A view only partly inside the rect still counts; one that merely shares an
            // edge does not.
            b = rect_layout_sd.intersects(
                    left_layout_sd,
                    top_layout_sd,
                    right_layout_sd,
                    bottom_layout_sd
            );
        }
        // return     view is within rect (in layout_sd coodinates).


        return b;
    }

    /**
     * Removes one SD view and its data from both the model and the screen. All lookups run first:
     * the view's kov, its nearest SD_View ancestor and that ancestor's kov; any failure returns
     * false with nothing changed. Then three changes follow in order: the kov is detached from the
     * parent kov, the data of the view and its SD subtree is flagged deleted, and the view leaves
     * its direct parent. true is returned once these steps have run.
     */
    public static boolean Delete_sd_view( SD_View sdv )
    {
        if( false == ( sdv instanceof View ) ){
            return false;
        }
        View view = (View) sdv;

        KarteSheet.ScKov sckov = Get_sckov_of_sd_view( sdv );
        if( null == sckov ){
            return false;
        }

        SD_View sdv_parent = Get_sd_view_parent_of_sd_view( sdv );

        // A null ancestor also fails this instanceof, so a view with no SD_View above it cannot be
        // deleted.
        if( false == ( sdv_parent instanceof ViewGroup ) ){
            return false;
        }

        // The direct parent receives removeView; it may be a plain container between the view and
        // its SD_View ancestor.
        ViewGroup view_parent_group = (ViewGroup) view.getParent();

        KarteSheet.ScKov sckov_parent = Get_sckov_of_sd_view( sdv_parent );
        if( null == sckov_parent ){
            return false;
        }

        sckov_parent.Remove_child_sckov( sckov );

        Set_bDeleted_true_to_data_of_sdview( sdv, /*bUpdateCachedData*/ true );

        view_parent_group.removeView( view );

        return true;
    }

    /**
     * Deletes each freedraw view of the list in order through Delete_sd_view. A failure for one
     * entry, a null entry included, is logged and the rest still run. The list itself is only
     * read, not emptied.
     */
    public static void Delete_list_sd_freedraw_view(List<SD_FreeDrawView> list_sd_freedraw_view)
    {
        if( null == list_sd_freedraw_view ){
            return;
        }

        int count = list_sd_freedraw_view.size();
        for( int i = 0; i < count; ++ i ){
            SD_FreeDrawView sd_freedraw_view = list_sd_freedraw_view.get(i);
            boolean bResult = Delete_sd_freedraw_view( sd_freedraw_view );
            if(  false == bResult ){
                TempLogHelper.TempLogObj.Log_message_01_del_sd_freedraw_view();
            }
        }
    }

    /**
     * Null check, then deletion of the freedraw view as a generic SD_View.
     */
    private static boolean Delete_sd_freedraw_view( SD_FreeDrawView sd_freedraw_view )
    {
        if( null == sd_freedraw_view ){
            return false;
        }

        boolean bResult = false;

        bResult = Delete_sd_view( (SD_View) sd_freedraw_view );

        return bResult;
    }

        /**
         * Walks the subtree from view_subtree_start in pre-order and calls Defocus_all_sd_view on
         * every SD_ComehView it meets, the start view included, so outer comeh views are defocused
         * before nested ones. A null start does nothing because both instanceof tests fail.
         */
        public static void Broadcast_all_sd_comehview__Defocus_all_sd_view(View view_subtree_start, boolean bRecalcCallbackPosition)
        {
            if( view_subtree_start instanceof SD_ComehView ){
                SD_ComehView sd_comehView = ((SD_ComehView) view_subtree_start);
                sd_comehView.Defocus_all_sd_view( bRecalcCallbackPosition );
            }
            if( view_subtree_start instanceof ViewGroup ){

                ViewGroup vg = ((ViewGroup) view_subtree_start);
                int childCount = vg.getChildCount();
                for( int i = 0; i < childCount; ++ i ){
                    View childView = vg.getChildAt( i );
                    Broadcast_all_sd_comehview__Defocus_all_sd_view( childView, bRecalcCallbackPosition );
                }
            }
        }

    /**
     * True when monshinView has at least one direct child of class SD_MonshinView; deeper
     * descendants are not counted.
     */
    public static boolean Get_b_include_child_sd_monshin_view( SD_MonshinView monshinView )
    {
        int count = Get_child_count_of_sd_monshin_view( (SD_View) monshinView );
        if( count > 0 ){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts direct children that are SD_MonshinView; null, a non-ViewGroup, or no such child
     * gives 0.
     */
    public static int Get_child_count_of_sd_monshin_view( SD_View sdv )
    {
        if( null == sdv ){
            return 0;
        }
        if( false == (sdv instanceof ViewGroup) ){
            return 0;
        }
        ViewGroup vg = (ViewGroup) sdv;

        int count = 0;

        int childCount = vg.getChildCount();

        for( int i = 0; i < childCount; ++ i ){
            View view = vg.getChildAt( i );
            if( view instanceof SD_MonshinView ){
                ++ count;
            }
        }

        return count;
    }
    /**
     * Appends the direct SD_MonshinView children of sdv to list_monshinView in child order without
     * clearing it. Returns false, with the list untouched, for null arguments or a non-ViewGroup.
     */
    public static boolean Get_list_child_sd_monshin_view( SD_View sdv, List<SD_MonshinView> list_monshinView )
    {
        if( null == sdv ){
            return false;
        }
        if( false == (sdv instanceof ViewGroup) ){
            return false;
        }
        if( null == list_monshinView ){
            return false;
        }
        ViewGroup vg = (ViewGroup) sdv;

        int childCount = vg.getChildCount();

        for( int i = 0; i < childCount; ++ i ){
            View view = vg.getChildAt( i );
            if( view instanceof SD_MonshinView ){
                list_monshinView.add((SD_MonshinView) view );
            }
        }

        return true;
    }


    /**
     * True only for exactly one direct IShokenView child; 0 and 2 or more both give false.
     */
    public static boolean Get_b_include_single_child_sd_shoken_view(SD_View sdv)
    {
        int count = Get_child_count_of_sd_shoken_view( sdv );
        if(  1 == count ){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts the direct children implementing Temp_inf.IShokenView; 0 for null or non-ViewGroup
     * input.
     */
    public static int Get_child_count_of_sd_shoken_view(SD_View sdv)
    {
        if( null == sdv ){
            return 0;
        }
        if( false == (sdv instanceof ViewGroup) ){
            return 0;
        }
        ViewGroup vg = (ViewGroup) sdv;

        int count = 0;

        int childCount = vg.getChildCount();

        for( int i = 0; i < childCount; ++ i ){
            View view = vg.getChildAt( i );
            if( view instanceof Temp_inf.IShokenView ){
                ++ count;
            }
        }

        return count;
    }
    /**
     * Appends direct IShokenView children in child order to the caller's list; used by
     * Get_first_child_sd_shoken_view.
     */
    private static boolean Get_list_child_sd_shoken_view( SD_View sdv, List<Temp_inf.IShokenView> list_shokenView )
    {
        if( null == sdv ){
            return false;
        }
        if( false == (sdv instanceof ViewGroup) ){
            return false;
        }
        if( null == list_shokenView ){
            return false;
        }
        ViewGroup vg = (ViewGroup) sdv;

        int childCount = vg.getChildCount();

        for( int i = 0; i < childCount; ++ i ){
            View view = vg.getChildAt( i );
            if( view instanceof Temp_inf.IShokenView ){
                list_shokenView.add(
                        (Temp_inf.IShokenView) view );
            }
        }

        return true;
    }

    /**
     * Returns the IShokenView with the lowest child index directly under sdv, or null when sdv is
     * null, is not a ViewGroup, or has none.
     */
    public static Temp_inf.IShokenView Get_first_child_sd_shoken_view(SD_View sdv)
    {
        List<Temp_inf.IShokenView> list_shokenView = new ArrayList<Temp_inf.IShokenView>();
        boolean bResult = Get_list_child_sd_shoken_view( sdv, list_shokenView );
        if( false == bResult){
            return null;
        }

        if( list_shokenView.size() <= 0 ){
            return null;
        }
        return list_shokenView.get(0);
    }

    /**
     * Sets the writable state on view, if it is an SD_View, then on every SD_View below it,
     * depth-first. Unlike the child-list helpers, the recursion passes through plain Android
     * containers, so SD views nested in non-SD groups are reached too.
     */
    public static void SetWritable_sdv(View view, boolean bWritable)
    {
        if (view instanceof SD_View) {
            SD_View sdView = (SD_View) view;
            sdView.SetWritable(bWritable);
        }

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int child_count = vg.getChildCount();
            for( int i = 0; i < child_count; ++ i ){
                View child = vg.getChildAt(i);
                SetWritable_sdv(child, bWritable);
            }
        }
    }


        /**
         * Looks up the monshin view whose vid equals imv's stored previous-kov vid, searching
         * under the nearest SD_ComehView at or above imv.
         */
        public static Temp_inf.IMonshinView Get_prev_sdv_monshin(Temp_inf.IMonshinView imv)
        {
            return Get_prev_sdv_monshin( imv, /*vid_prev*/ imv.Get_n_vid_prev_KovMonshin() );
        }

        /**
         * Searches from the nearest SD_ComehView at or above imv for an IMonshinView whose vid
         * equals vid_prev. If no SD_ComehView encloses imv, the search starts from null and
         * returns null. The search also tests imv itself, so imv is returned when its own vid
         * equals vid_prev.
         */
        private static Temp_inf.IMonshinView Get_prev_sdv_monshin(Temp_inf.IMonshinView imv,
                                                                                  int vid_prev)
        {

            View sdv = imv.Get_view_instance();

            View sdv_root = Get_root_comeh_view( sdv );

            Temp_inf.IMonshinView imv_prev = SDV_BroadcastHelper.Search_monshin_view_inside_view_hierarchy( sdv_root, vid_prev );

            return imv_prev;
        }

        /**
         * Makes writable the monshin view whose vid equals id, found under the same SD_ComehView
         * as imv; id is used in place of imv's stored previous vid. When none is found only a log
         * message is written.
         */
        public static void Set_writable_prev_sd_monshin_view( Temp_inf.IMonshinView imv, int id )
        {
            if( null == imv ){
                return;
            }

            Temp_inf.IMonshinView imv_prev = Get_prev_sdv_monshin( imv, id );

            if( null == imv_prev ){
                TempLogHelper.TempLogObj.Log_message_01_monshin_temp01();
                return;
            }

            imv_prev.SetWritable_sdv_kov( true /*bWritable*/ );

        }


        /**
         * Returns true only for an SD_View that is also an IShokenView, SD_ShohouView,
         * SD_TR_View_2 or IMonshinView; every other view, null included, gives false. The SD_View
         * test runs first, so a view of one of those types that is not an SD_View gives false.
         */
        public static boolean Is_auto_separate_when_overlap_in_template_mode( View view )
        {
            if( null == view ){
                return false;
            }

            if( false == ( view instanceof SD_View ) ){
                return false;
            }

            if( view instanceof Temp_inf.IShokenView ){
                return true;
            }

            if( view instanceof SD_ShohouView ){
                return true;
            }

            if( view instanceof SD_TR_View_2 ){
                return true;
            }

            if( view instanceof Temp_inf.IMonshinView ){

                return true;
            }


            return false;
        }




    //-----------------------------------------------------------------------
    // class SDV_list_child_view_Helper
    //-----------------------------------------------------------------------

        public static class SDV_list_child_view_Helper
        {
            /**
             * Direct children only; forwards to Get_list_child_imv_of_view.
             */
            public static boolean Get_list_child_imv_of_sdv_comeh(SD_ComehView sdv_comeh, List<Temp_inf.IMonshinView> list_imv)
            {
                return Get_list_child_imv_of_view( sdv_comeh, list_imv );
            }

            /**
             * Appends direct children implementing Temp_inf.IMonshinView in child order, without
             * recursion and without clearing the list. Returns false, with the list untouched, for
             * a null view or list or a non-ViewGroup; true otherwise, even when nothing matched.
             */
            public static boolean Get_list_child_imv_of_view(View view, List<Temp_inf.IMonshinView> list_imv)
            {
                if( null == view ){
                    return false;
                }
                if( null == list_imv ){
                    return false;
                }
                if( false == ( view instanceof ViewGroup ) ){
                    return false;
                }
                ViewGroup vg = (ViewGroup) view;

                int child_count = vg.getChildCount();

                for( int i = 0; i < child_count; ++ i ){
                    View child = vg.getChildAt(i);

                    if( child instanceof Temp_inf.IMonshinView ){
                        list_imv.add( (Temp_inf.IMonshinView) child );
                    }
                }

                return true;
            }

            /**
             * Rejects a null or non-View sdv, then collects its direct IShokenView children
             * through Get_list_child_sdv_shoken_of_view.
             */
            public static boolean Get_list_child_sdv_shoken_of_sdv(SD_View sdv, List<Temp_inf.IShokenView> list_shoken)
            {
                if( null == sdv ){
                    return false;
                }
                if( false == ( sdv instanceof View ) ){
                    return false;
                }

                return Get_list_child_sdv_shoken_of_view( (View) sdv, list_shoken );
            }

            /**
             * Direct IShokenView children of a comeh view; a null comeh view gives false.
             */
            public static boolean Get_list_child_sdv_shoken_of_sdv_comeh(SD_ComehView sdv_comeh, List<Temp_inf.IShokenView> list_shoken)
            {
                return Get_list_child_sdv_shoken_of_view( sdv_comeh, list_shoken );
            }

            /**
             * Appends direct children implementing Temp_inf.IShokenView in child order. Shoken
             * views deeper down are not found; SDV_ViewTree_Helper.Get_list_sdv_shoken_in_viewtree
             * walks the whole subtree instead.
             */
            public static boolean Get_list_child_sdv_shoken_of_view(View view, List<Temp_inf.IShokenView> list_shoken)
            {
                if( null == view ){
                    return false;
                }
                if( null == list_shoken ){
                    return false;
                }
                if( false == ( view instanceof ViewGroup ) ){
                    return false;
                }
                ViewGroup vg = (ViewGroup) view;

                int child_count = vg.getChildCount();

                for( int i = 0; i < child_count; ++ i ){
                    View child = vg.getChildAt(i);

                    if( child instanceof Temp_inf.IShokenView ){
                        list_shoken.add( (Temp_inf.IShokenView) child );
                    }
                }

                return true;
            }

            /**
             * First direct IShokenView child of view by index, or null when there is none or the
             * view cannot hold children.
             */
            public static Temp_inf.IShokenView Get_first_sdv_shoken_of_view(View view)
            {
                List<Temp_inf.IShokenView> list_shoken = new ArrayList<Temp_inf.IShokenView>();
                boolean bResult = Get_list_child_sdv_shoken_of_view( view, list_shoken );
                if( false == bResult ){
                    return null;
                }

                if( list_shoken.size() <= 0 ){
                    return null;
                }
                return list_shoken.get(0);
            }
        }

    //-----------------------------------------------------------------------
    // class SDV_ViewTree_Helper
    //-----------------------------------------------------------------------

        public static class SDV_ViewTree_Helper
        {
            /**
             * Collects every SD_ShohouView anywhere below view, appending to the caller's list;
             * view itself is not tested. Returns false only for null arguments; a non-ViewGroup
             * view returns true with nothing added.
             */
            public static boolean Get_list_shohouView_view_hierarchy( List<SD_ShohouView> list_shohouView, View view )
            {
                if( null == list_shohouView ){
                    return false;
                }
                if( null == view ){
                    return false;
                }

                Get_list_shohouView_view_hierarchy_impl( list_shohouView, view );

                return true;
            }

            /**
             * Depth-first pre-order recursion in which each child is tested before its own
             * children. A matching child that is also a ViewGroup is both added and searched, so
             * nested shohou views are found too and follow their parent in the list.
             */
            public static void Get_list_shohouView_view_hierarchy_impl( List<SD_ShohouView> list_shohouView,
                                                                         View view )
            {
                if( false == ( view instanceof ViewGroup ) ){
                    return;
                }
                ViewGroup vg = (ViewGroup) view;

                int child_count = vg.getChildCount();

                for( int i = 0; i < child_count; ++ i ){
                    View child = vg.getChildAt(i);

                    if( child instanceof SD_ShohouView ){
                        SD_ShohouView sd_shohouView = (SD_ShohouView) child;
                        list_shohouView.add( sd_shohouView );
                    }

                    if( child instanceof ViewGroup ){
                        Get_list_shohouView_view_hierarchy_impl( list_shohouView, child );
                    }
                }
            }


            /**
             * Same contract as the shohou collector, for SD_KensaKekkaView; used by
             * Update_all_sd_kensakekka_view_in_view_hierarchy.
             */
            public static boolean Get_list_kensaKekkaView_view_hierarchy( List<SD_KensaKekkaView> list_kensaKekkaView,
                                                                        View view )
            {
                if( null == list_kensaKekkaView ){
                    return false;
                }
                if( null == view ){
                    return false;
                }

                Get_list_kensaKekkaView_view_hierarchy_impl( list_kensaKekkaView, view );

                return true;
            }

            /**
             * Pre-order recursion below view, adding each SD_KensaKekkaView and descending into
             * every ViewGroup child, matched or not.
             */
            public static void Get_list_kensaKekkaView_view_hierarchy_impl( List<SD_KensaKekkaView> list_kensaKekkaView,
                                                                           View view )
            {
                if( false == ( view instanceof ViewGroup ) ){
                    return;
                }
                ViewGroup vg = (ViewGroup) view;

                int child_count = vg.getChildCount();

                for( int i = 0; i < child_count; ++ i ){
                    View child = vg.getChildAt(i);

                    if( child instanceof SD_KensaKekkaView ){
                        SD_KensaKekkaView sd_kensaKekkaView = (SD_KensaKekkaView) child;
                        list_kensaKekkaView.add( sd_kensaKekkaView );
                    }

                    if( child instanceof ViewGroup ){
                        Get_list_kensaKekkaView_view_hierarchy_impl( list_kensaKekkaView, child );
                    }
                }
            }

            /**
             * Same contract as the other collectors, for SD_TestResultView; it gives the same
             * result as Get_list_sdv_test_result_in_viewtree.
             */
            public static boolean Get_list_testResultView_view_hierarchy(
                    List<SD_TestResultView> list_testResultView, View view)
            {
                if( null == list_testResultView ){
                    return false;
                }
                if( null == view ){
                    return false;
                }


                Get_list_testResultView_view_hierarchy_impl( list_testResultView, view );

                return true;
            }

            /**
             * Pre-order recursion adding every SD_TestResultView below view.
             */
            public static void Get_list_testResultView_view_hierarchy_impl(
                    List<SD_TestResultView> list_testResultView, View view)
            {
                if( false == ( view instanceof ViewGroup ) ){
                    return;
                }
                ViewGroup vg = (ViewGroup) view;

                int child_count = vg.getChildCount();

                for( int i = 0; i < child_count; ++ i ){
                    View child = vg.getChildAt(i);

                    if( child instanceof SD_TestResultView ){
                        SD_TestResultView sd_testResultView = (SD_TestResultView) child;
                        list_testResultView.add( sd_testResultView );
                    }

                    if( child instanceof ViewGroup ){
                        Get_list_testResultView_view_hierarchy_impl( list_testResultView, child );
                    }
                }
            }

            /**
             * Collects every IShokenView below view at any depth, including shoken views nested in
             * other shoken views; view itself is not tested.
             */
            public static boolean Get_list_sdv_shoken_in_viewtree(List<Temp_inf.IShokenView> list_shoken, View view)
            {
                if( null == list_shoken ){
                    return false;
                }
                if( null == view ){
                    return false;
                }

                Get_list_sdv_shoken_in_viewtree_impl( list_shoken, view );

                return true;
            }

            /**
             * Recursion step: add a matching child, then descend into it if it is a ViewGroup.
             */
            public static void Get_list_sdv_shoken_in_viewtree_impl( List<Temp_inf.IShokenView> list_shoken, View view )
            {
                if( false == ( view instanceof ViewGroup ) ){
                    return;
                }
                ViewGroup vg = (ViewGroup) view;

                int child_count = vg.getChildCount();

                for( int i = 0; i < child_count; ++ i ){
                    View child = vg.getChildAt(i);

                    if( child instanceof Temp_inf.IShokenView ){
                        Temp_inf.IShokenView sdv_shoken = (Temp_inf.IShokenView) child;
                        list_shoken.add( sdv_shoken );
                    }

                    if( child instanceof ViewGroup ){
                        Get_list_sdv_shoken_in_viewtree_impl( list_shoken, child );
                    }
                }
            }

            /**
             * Collects every IMonshinView below view at any depth, nested ones included; view
             * itself is excluded.
             */
            public static boolean Get_list_sdv_monshin_in_viewtree(List<Temp_inf.IMonshinView> list_monshin, View view)
            {
                if( null == list_monshin ){
                    return false;
                }
                if( null == view ){
                    return false;
                }

                Get_list_sdv_monshin_in_viewtree_impl( list_monshin, view );

                return true;
            }

            /**
             * Private recursion step for the monshin collector, with the same pre-order walk.
             */
            private static void Get_list_sdv_monshin_in_viewtree_impl(
                    List<Temp_inf.IMonshinView> list_monshin, View view )
            {
                if( false == ( view instanceof ViewGroup ) ){
                    return;
                }
                ViewGroup vg = (ViewGroup) view;

                int child_count = vg.getChildCount();

                for( int i = 0; i < child_count; ++ i ){
                    View child = vg.getChildAt(i);

                    if( child instanceof Temp_inf.IMonshinView ){
                        Temp_inf.IMonshinView sdv_monshin = (Temp_inf.IMonshinView) child;
                        list_monshin.add( sdv_monshin );
                    }

                    if( child instanceof ViewGroup ){
                        Get_list_sdv_monshin_in_viewtree_impl( list_monshin, child );
                    }
                }
            }


            /**
             * Collects every SD_TestResultView below view; false only for null arguments.
             */
            public static boolean Get_list_sdv_test_result_in_viewtree(List<SD_TestResultView> list_test_result, View view)
            {
                if( null == list_test_result ){
                    return false;
                }
                if( null == view ){
                    return false;
                }

                Get_list_sdv_test_result_in_viewtree_impl( list_test_result, view );

                return true;
            }

            /**
             * Pre-order recursion for test-result views.
             */
            public static void Get_list_sdv_test_result_in_viewtree_impl(
                    List<SD_TestResultView> list_test_result, View view )
            {
                if( false == ( view instanceof ViewGroup ) ){
                    return;
                }
                ViewGroup vg = (ViewGroup) view;

                int child_count = vg.getChildCount();

                for( int i = 0; i < child_count; ++ i ){
                    View child = vg.getChildAt(i);

                    if( child instanceof SD_TestResultView ){
                        SD_TestResultView sdv_test_result = (SD_TestResultView) child;
                        list_test_result.add( sdv_test_result );
                    }

                    if( child instanceof ViewGroup ){
                        Get_list_sdv_test_result_in_viewtree_impl( list_test_result, child );
                    }
                }
            }
        }

    //-----------------------------------------------------------------------
    // class SDV_BroadcastHelper
    //-----------------------------------------------------------------------

        public static class SDV_BroadcastHelper
        {
            /**
             * Recursively returns sd_view if it is an SD_ComehView, otherwise the result for its
             * parent, so the nearest SD_ComehView at or above sd_view wins and outer ones are
             * never reached. Null comes back for null input, a detached view, or a parent that is
             * not a View.
             */
            public static SD_ComehView Get_root_comeh_view(View sd_view)
            {

                SD_ComehView root_comeh = null;
                {
                    if( null == sd_view ){
                        return null;
                    }

                    // Checked before climbing, so a comeh view passed in returns itself.
                    if( sd_view instanceof SD_ComehView ){
                        return ((SD_ComehView) sd_view);
                    }

                    ViewParent parent_temp = sd_view.getParent();

                    if( null == parent_temp ){
                        return null;
                    }

                    if( false == ( parent_temp instanceof View ) ){
                        return null;
                    }

                    root_comeh = Get_root_comeh_view( (View) parent_temp);
                }

                if( null == root_comeh ){
                    return null;
                } else {
                    return root_comeh;
                }
            }

            /**
             * Depth-first pre-order search for an IMonshinView whose Get_vid_KovMonshin() equals
             * vid_prev, checking view itself first and then each child subtree in index order. The
             * first match ends the whole search, so if two monshin views share a vid, the one
             * earlier in the tree is returned. Null input or no match gives null.
             */
            public static Temp_inf.IMonshinView Search_monshin_view_inside_view_hierarchy(
                    View view, int vid_prev)
            {
                if( null == view ){
                    return null;
                }

                // step 1.1         trace this node
                {
                    if( view instanceof Temp_inf.IMonshinView ){

                        Temp_inf.IMonshinView imv = (Temp_inf.IMonshinView) view;

                        int vid = imv.Get_vid_KovMonshin();

                        if( vid == vid_prev ){
                            return imv;
                        }
                    }
                }

                // step 2.1         trace each child node
                {
                    if( view instanceof ViewGroup ){

                        ViewGroup vg = (ViewGroup) view;

                        int child_count = vg.getChildCount();

                        for( int i = 0; i < child_count; ++ i ){

                            View view_child = vg.getChildAt(i);

                            // Each child subtree is searched completely before the next sibling is
                            // tried.
                            Temp_inf.IMonshinView imv_prev = Search_monshin_view_inside_view_hierarchy(
                                    view_child, vid_prev);

                            if( null != imv_prev ){
                                return imv_prev;
                            }
                        }
                    }
                }

                // step 2.2         not found
                {
                    return null;
                }

            }

            /**
             * Calls Update_bWritable() on view_parent if it is an IMonshinView, then on every
             * IMonshinView below it, each parent before its children. Null input does nothing.
             */
            public static void Update_imv_bWritable__inside_view_hierarchy(View view_parent)
            {
                if( null == view_parent ){
                    return;
                }

                {
                    if( view_parent instanceof Temp_inf.IMonshinView ){
                        ((Temp_inf.IMonshinView) view_parent).Update_bWritable();
                    }
                }

                {
                    if( view_parent instanceof ViewGroup ){

                        ViewGroup vg = (ViewGroup) view_parent;

                        int child_count = vg.getChildCount();
                        for( int i = 0; i < child_count; ++ i ){
                            View view_child = vg.getChildAt(i);
                            Update_imv_bWritable__inside_view_hierarchy( view_child );
                        }
                    }
                }
            }
        }

    //-----------------------------------------------------------------------
    // class Add_sdView_tree_impl
    //-----------------------------------------------------------------------

        public static class Add_sdView_tree_impl
        {
            /**
             * Builds the SD view subtree for tParam_09's kov under its parent view, then runs the
             * writable refresh over that parent. The refresh must come after the build so it
             * reaches the monshin views just created. Nested builds call the core directly, so the
             * refresh runs once for the whole tree.
             */
            public static void G_Add_sdView_tree(Context context,
                                                 TempParam.TempParam_09__Add_sdView_tree tParam_09)
            {
                G_Add_sdView_tree__core( context, tParam_09 );

                Set_sdv_property_after_build_sdv_tree( tParam_09 );
            }

            /**
             * The refresh starts at the parent from the build parameters, so monshin views created
             * at any depth beneath it are updated, and so is the parent itself if it is one.
             */
            private static void Set_sdv_property_after_build_sdv_tree(
                    TempParam.TempParam_09__Add_sdView_tree tParam_09)
            {
                SDV_BroadcastHelper.Update_imv_bWritable__inside_view_hierarchy(
                        tParam_09.m_sdViewParent
                );
            }

            /**
             * Turns every child kov of m_kovParent into an SD view added to m_sdViewParent,
             * dispatching on the child's kov class. Data-backed kinds look up their SCKOD in
             * comehData by pid, cvisit and data id, and skip the child with a log when it is
             * missing or of the wrong kind. Shoken, poly and both monshin kinds recurse with a new
             * parameter object, so their own child kovs are built inside the new view. A null
             * context, parent, kov or comehData stops the call with nothing added.
             */
            private static void G_Add_sdView_tree__core(Context ui_context,
                                                        TempParam.TempParam_09__Add_sdView_tree tParam_09)
            {
                final ViewGroup parent = tParam_09.m_sdViewParent;
                final KarteSheet.ScKov category = tParam_09.m_kovParent;
                final Comeh comehData = tParam_09.m_comehData;
                final int textSize = tParam_09.m_textSize;
                final Listener_tapup_ShokenList.OnShokenListTapUpListener onShokenListTapUpListener = tParam_09.m_onShokenListTapUpListener;

                if( null == ui_context ){
                    return;
                }
                if( null == parent ){
                    return;
                }

                if( null == category )
                {
                    return;
                }

                if( null == comehData ){
                    return;
                }

                {
                    // One TreeSet per call, shared by every nested KovCategory of this parent
                    // through G_AddChildOfCategory; recursive calls into shoken, poly and monshin
                    // views get their own set.
                    TreeSet<KensaKekka.KensaKey> keyList = new TreeSet<KensaKekka.KensaKey>(
                            new KensaKekka.KensaKeyComparator() );

                    int childCount = category.GetChildList().size();

                    // Only nested categories read and advance posY; every other kind is placed by
                    // its own kov rectangle. Example: a first category whose children have heights
                    // 40 and 60 returns 100, so the next sibling category starts stacking at y
                    // 100.
                    int posY = 0;

                    for( int i = 0; i < childCount; ++ i)
                    {
                        KarteSheet.ScKov child = category.GetChildList().get(i);

                        if( null == child ){
                            continue;
                        }

                        if( child instanceof KarteSheet.KovShohou ){
                            KarteSheet.KovShohou kovShohou = (KarteSheet.KovShohou) child;

                            SCKOD.KOD_Shohou shohouKOD = KO_Helper.Get_kodshohou_linked_to_kovshohou(
                                    comehData, kovShohou );
                            // A shohou kov without a linked KOD_Shohou is skipped without a log.
                            if (null != shohouKOD) {
                                List<Shohou> list_shohou = comehData.GetShohouList();

                                int fontSize = SDV_Helper_02.SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(
                                        textSize, kovShohou
                                );
                                SD_ShohouView shohouView = new SD_ShohouView(
                                        ui_context, shohouKOD, kovShohou, comehData, list_shohou,
                                        fontSize
                                );
                                parent.addView(shohouView);

                                SDV_Helper_02.SDV_Rect_Helper.Set_kov_rect_to_sdv_rect_nb_sd_lp__02(
                                        kovShohou, shohouView);
                            }
                        } else {
                            if( child instanceof KarteSheet.KovShoken ){

                                KarteSheet.KovShoken kov_shoken = (KarteSheet.KovShoken) child;

                                List<Temp_inf.IShokenView> list_shokenView = new LinkedList<Temp_inf.IShokenView>();

                                // Creates, attaches and registers the shoken view; a null result
                                // means no Shoken in comehData has the kov's data id.
                                Temp_inf.IShokenView shokenView = SDV_Helper.G_AddShokenDisplayItem(ui_context, parent,
                                        comehData, kov_shoken, list_shokenView, textSize, onShokenListTapUpListener);

                                if( null == shokenView){
                                    DrsLog.i("ui_bug", "G_Add_sdView_tree__core(...)      shokenView is null" );
                                    continue;
                                } else {

                                    SDV_Helper_02.SDV_Rect_Helper.Set_kov_rect_to_sdv_rect_nb_sd_lp__02(
                                            kov_shoken, shokenView );

                                    // The shoken view's own ViewGroup becomes the parent for the
                                    // kov's child kovs, which go through the core so the writable
                                    // refresh is not repeated for this level.
                                    ViewGroup vg_shokenView = shokenView.Get_viewgroup_instance();
                                    {
                                        TempParam.TempParam_09__Add_sdView_tree t =
                                                new TempParam.TempParam_09__Add_sdView_tree(
                                                        /*sdViewParent*/vg_shokenView, kov_shoken, comehData, textSize, onShokenListTapUpListener );

                                        G_Add_sdView_tree__core(ui_context, t);
                                    }
                                }

                            } else {
                                if( child instanceof KarteSheet.KovText ){
                                    KarteSheet.KovText kovText = (KarteSheet.KovText) child;

                                    int pid = kovText.GetPid();
                                    int cvisit = kovText.GetCvisit();
                                    int dataId = kovText.GetDataId();

                                    SCKOD sckod = comehData.GetSCKOD( pid, cvisit, dataId);

                                    // A missing record and a record of another kind are logged
                                    // separately, each with its pid, cvisit and data id.
                                    if( null == sckod ){
                                        DrsLog.i("ui_bug", "G_Add_sdView_tree__core(...)         err#1a     kodtext    "
                                                + pid + "    " + cvisit + "    " + dataId + "    is not found" );
                                        continue;
                                    }

                                    if( (sckod instanceof SCKOD.KOD_Text) == false ){
                                        DrsLog.i("ui_bug", "G_Add_sdView_tree__core(...)         err#1b     "
                                                + pid + "    " + cvisit + "    " + dataId + "    is not kodtext" );
                                        DrsLog.i("ui_bug", "G_Add_sdView_tree__core(...)         sckod     " + sckod );
                                        continue;
                                    }

                                    SCKOD.KOD_Text kod = (SCKOD.KOD_Text) sckod;

                                    String title = kod.GetString();
                                    int fontSize = SDV_Helper_02.SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(
                                            textSize, kovText
                                    );

                                    SD_TextView textView = new SD_TextView( ui_context, title, fontSize, kod, kovText );
                                    parent.addView(textView);

                                    SDV_Helper_02.SDV_Rect_Helper.Set_kov_rect_to_sdv_rect_nb_sd_lp(
                                            kovText, textView );
                                    continue;

                                } else {
                                    if( child instanceof KarteSheet.KovPoly ){
                                        KarteSheet.KovPoly kov = (KarteSheet.KovPoly) child;
                                        int pid  = kov.GetPid();
                                        int cvisit = kov.GetCvisit();
                                        int dataId = kov.GetDataId();
                                        SCKOD sckod = comehData.GetSCKOD( pid, cvisit, dataId);

                                        if( null == sckod ){
                                            DrsLog.i("ui_bug", "G_Add_sdView_tree__core(...)         err#2a     kodpoly    "
                                                + pid + "    " + cvisit + "    " + dataId + "    is not found" );
                                            continue;
                                        }

                                        if( ( sckod instanceof SCKOD.KOD_Poly) == false )
                                        {
                                            DrsLog.i("ui_bug", "G_Add_sdView_tree__core(...)         err#2b     "
                                                    + pid + "    " + cvisit + "    " + dataId + "    is not kodpoly" );
                                            DrsLog.i("ui_bug", "G_Add_sdView_tree__core(...)         sckod     " + sckod );
                                            continue;
                                        }

                                        SCKOD.KOD_Poly kod = (SCKOD.KOD_Poly) sckod;

                                        SD_PolyView polyView = new SD_PolyView( ui_context, kod, kov);
                                        parent.addView( polyView );

                                        // The rectangle is applied before recursion, so the poly
                                        // view is positioned before its children are added.
                                        SDV_Helper_02.SDV_Rect_Helper.Set_kov_rect_to_sdv_rect_nb_sd_lp(
                                                kov, polyView);

                                        {
                                            TempParam.TempParam_09__Add_sdView_tree t =
                                                    new TempParam.TempParam_09__Add_sdView_tree(
                                                            /*sdViewParent*/polyView, kov, comehData, textSize, onShokenListTapUpListener );

                                            G_Add_sdView_tree__core(ui_context, t);
                                        }

                                    } else {
                                        if( child instanceof KarteSheet.KovFreeDraw ){
                                            KarteSheet.KovFreeDraw kov = (KarteSheet.KovFreeDraw) child;
                                            int pid   = kov.GetPid();
                                            int cvisit = kov.GetCvisit();
                                            int dataId = kov.GetDataId();
                                            SCKOD sckod = comehData.GetSCKOD( pid, cvisit, dataId);

                                            if( null == sckod ){
                                                DrsLog.i("ui_bug", "G_Add_sdView_tree__core(...)         err#3a     kodfreedraw    "
                                                        + pid + "    " + cvisit + "    " + dataId + "    is not found" );
                                                continue;
                                            }

                                            if( (sckod instanceof SCKOD.KOD_FreeDraw) == false ){
                                                DrsLog.i("ui_bug", "G_Add_sdView_tree__core(...)         err#3b     "
                                                        + pid + "    " + cvisit + "    " + dataId + "    is not kodfreedraw" );
                                                DrsLog.i("ui_bug", "G_Add_sdView_tree__core(...)         sckod     " + sckod );
                                                continue;
                                            }

                                            SCKOD.KOD_FreeDraw kod = (SCKOD.KOD_FreeDraw) sckod;

                                            // Freedraw views get no recursion, so any child kovs
                                            // of a KovFreeDraw are not built.
                                            SD_FreeDrawView freeDrawView = new SD_FreeDrawView( ui_context, kod, kov);
                                            parent.addView(freeDrawView);

                                            SDV_Helper_02.SDV_Rect_Helper.Set_kov_rect_to_sdv_rect_nb_sd_lp(
                                                    kov, freeDrawView
                                            );
                                        } else {
                                            if( child instanceof KarteSheet.KovImage ){
                                                KarteSheet.KovImage kov = (KarteSheet.KovImage) child;
                                                int pid   = kov.GetPid();
                                                int cvisit = kov.GetCvisit();
                                                int dataId = kov.GetDataId();
                                                SCKOD sckod = comehData.GetSCKOD( pid, cvisit, dataId);

                                                if( null == sckod ){
                                                    DrsLog.i("ui_bug", "G_Add_sdView_tree__core(...)         err#4a     kodimage    "
                                                            + pid + "    " + cvisit + "    " + dataId + "    is not found" );
                                                    continue;
                                                }

                                                if( (sckod instanceof SCKOD.KOD_Image) == false ){
                                                    DrsLog.i("ui_bug", "G_Add_sdView_tree__core(...)         err#4b     "
                                                            + pid + "    " + cvisit + "    " + dataId + "    is not kodimage" );
                                                    DrsLog.i("ui_bug", "G_Add_sdView_tree__core(...)         sckod     " + sckod );
                                                    continue;
                                                }

                                                SCKOD.KOD_Image kod = (SCKOD.KOD_Image) sckod;

                                                SD_ImageView imageView = new SD_ImageView( ui_context, kod, kov);
                                                parent.addView(imageView);

                                                SDV_Helper_02.SDV_Rect_Helper.Set_kov_rect_to_sdv_rect_nb_sd_lp(
                                                        kov, imageView
                                                );
                                            } else {
                                                if(child instanceof KarteSheet.KovTestResult){
                                                    KarteSheet.KovTestResult kov = (KarteSheet.KovTestResult) child;
                                                    {
                                                        // As in G_AddChildOfCategory, the RL entry comes
                                                        // from the Comeh's KensaKekka by id3, nc, hour and
                                                        // minute, and the view gets both the RL and the
                                                        // whole KensaKekka.
                                                        KensaKekka kensaKekka = comehData.GetKensaKekka();

                                                        KensaKekka.Kunit.RL kensaKekka_RL = kensaKekka.Get_rl(
                                                                kov.Get_id3(),
                                                                kov.Get_nc(),
                                                                kov.Get_hour(),
                                                                kov.Get_min()
                                                        );

                                                        int fontSize = SDV_Helper_02.SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(
                                                                textSize, kov
                                                        );

                                                        SD_TestResultView
                                                                testResultView = new SD_TestResultView( ui_context, fontSize,
                                                                kensaKekka, kensaKekka_RL, kov);
                                                        parent.addView( testResultView );
                                                        {
                                                            SDV_Helper_02.SDV_Rect_Helper.Set_kov_rect_to_sdv_rect_nb_sd_lp(
                                                                    kov, testResultView);
                                                        }
                                                    }
                                                } else {

                                                    if(child instanceof KarteSheet.KovMonshin){

                                                        KarteSheet.KovMonshin kov = (KarteSheet.KovMonshin) child;

                                                        TempParam.TempParam_05__use_screen_width t_05 =
                                                                new TempParam.TempParam_05__use_screen_width(
                                                                        false, 0
                                                                );
                                                        int fontSize = SDV_Helper_02.SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(
                                                                textSize, kov
                                                        );

                                                        // parent is non-null here, so the builder cannot
                                                        // return null for a missing parent; the view's
                                                        // position comes entirely from the kov rectangle.
                                                        SD_MonshinView sd_monshin_view
                                                                = Make_and_add_sd_monshin_view_by_kovmonshin(
                                                                ui_context, parent, kov, fontSize,
                                                                t_05
                                                        );

                                                        TempParam.TempParam_09__Add_sdView_tree t =
                                                                new TempParam.TempParam_09__Add_sdView_tree(
                                                                        /*sdViewParent*/sd_monshin_view, kov, comehData, textSize, onShokenListTapUpListener );

                                                        // The new monshin view becomes the parent for the
                                                        // kov's children.
                                                        G_Add_sdView_tree__core(ui_context, t);
                                                    }
                                                    else {
                                                        if(child instanceof KarteSheet.KovMonshin_v2){

                                                            KarteSheet.KovMonshin_v2 kov = (KarteSheet.KovMonshin_v2) child;

                                                            TempParam.TempParam_05__use_screen_width t_05 =
                                                                    new TempParam.TempParam_05__use_screen_width(
                                                                            false, 0
                                                                    );
                                                            int fontSize = SDV_Helper_02.SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(
                                                                    textSize, kov
                                                            );

                                                            SD_MonshinView_v2 sd_monshin_view
                                                                    = Make_and_add_sd_monshin_view_v2_by_kovmonshin_v2(
                                                                    ui_context, parent, kov, fontSize,
                                                                    t_05
                                                            );

                                                            TempParam.TempParam_09__Add_sdView_tree t =
                                                                    new TempParam.TempParam_09__Add_sdView_tree(
                                                                            /*sdViewParent*/sd_monshin_view, kov, comehData, textSize, onShokenListTapUpListener );

                                                            G_Add_sdView_tree__core(ui_context, t);
                                                        }
                                                        else {

                                                            if(child instanceof KarteSheet.KovTemplate){

                                                            KarteSheet.KovTemplate kov = (KarteSheet.KovTemplate) child;

                                                            int pid   = kov.GetPid();
                                                            int cvisit = kov.GetCvisit();
                                                            int dataId = kov.GetDataId();
                                                            SCKOD sckod = comehData.GetSCKOD( pid, cvisit, dataId);

                                                            if( null == sckod ){
                                                                DrsLog.i("ui_bug", "G_Add_sdView_tree__core(...)         err#5a     kodtemplate    "
                                                                        + pid + "    " + cvisit + "    " + dataId + "    is not found" );
                                                                continue;
                                                            }

                                                            if( (sckod instanceof SCKOD.KOD_Template) == false ){
                                                                DrsLog.i("ui_bug", "G_Add_sdView_tree__core(...)         err#5b     "
                                                                        + pid + "    " + cvisit + "    " + dataId + "    is not kodtemplate" );
                                                                DrsLog.i("ui_bug", "G_Add_sdView_tree__core(...)         sckod     " + sckod );
                                                                continue;
                                                            }

                                                            SCKOD.KOD_Template kod = (SCKOD.KOD_Template) sckod;

                                                            // The button template view gets the raw textSize,
                                                            // not a size converted from the kov.
                                                            SD_ButtonTemplateView sdv = new SD_ButtonTemplateView(
                                                                    ui_context, textSize, kod, kov);

                                                            parent.addView(sdv);
                                                            {
                                                                SDV_Helper_02.SDV_Rect_Helper.Set_kov_rect_to_sdv_rect_nb_sd_lp(
                                                                        kov, sdv);
                                                            }

                                                            } else {

                                                                if(child instanceof KarteSheet.KovTimeFrame){

                                                                    KarteSheet.KovTimeFrame kov =
                                                                            (KarteSheet.KovTimeFrame) child;

                                                                    int pid   = kov.GetPid();
                                                                    int cvisit = kov.GetCvisit();
                                                                    int dataId = kov.GetDataId();
                                                                    SCKOD sckod = comehData.GetSCKOD( pid, cvisit, dataId);

                                                                    if( null == sckod ){
                                                                        DrsLog.i("ui_bug", "G_Add_sdView_tree__core(...)         err     kodtimeframe    "
                                                                                + pid + "    " + cvisit + "    " + dataId + "    is not found" );
                                                                        continue;
                                                                    }

                                                                    if( (sckod instanceof SCKOD.KOD_TimeFrame) == false ){
                                                                        DrsLog.i("ui_bug", "G_Add_sdView_tree__core(...)         err     "
                                                                                + pid + "    " + cvisit + "    " + dataId + "    is not kodtimeframe" );
                                                                        DrsLog.i("ui_bug", "G_Add_sdView_tree__core(...)         sckod     " + sckod );
                                                                        continue;
                                                                    }

                                                                    SCKOD.KOD_TimeFrame kod = (SCKOD.KOD_TimeFrame) sckod;

                                                                    int fontSize = SDV_Helper_02.SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(
                                                                            textSize, kov
                                                                    );

                                                                    // The factory may return null for this kod and kov,
                                                                    // in which case nothing is added.
                                                                    SD_TimeFrameView sdv =
                                                                    SD_TimeFrameView.Get_or_not_get_01__SD_TimeFrameView(
                                                                                    ui_context, fontSize, kod, kov);

                                                                    if( null == sdv ){
                                                                        continue;
                                                                    }

                                                                    parent.addView(sdv);
                                                                    {
                                                                        SDV_Helper_02.SDV_Rect_Helper.Set_kov_rect_to_sdv_rect_nb_sd_lp(
                                                                                kov, sdv);
                                                                    }


                                                                } else {


                                                                    // nested kov category

                                                                    if( child instanceof KarteSheet.KovCategory ){

                                                                        KarteSheet.KovCategory child_category = (KarteSheet.KovCategory) child;

                                                                        // The category's children are placed straight into
                                                                        // parent, not into a view of their own, starting at
                                                                        // posY; the returned position is where the next
                                                                        // sibling category starts.
                                                                        posY = G_AddChildOfCategory(
                                                                                ui_context,
                                                                                parent,
                                                                                textSize,
                                                                                comehData,
                                                                                child_category,
                                                                                keyList,
                                                                                posY,
                                                                                onShokenListTapUpListener);

                                                                    } else {

                                                                        if( child instanceof KarteSheet.KovKensakekka ){

                                                                            KarteSheet.KovKensakekka kensaKekka = (KarteSheet.KovKensakekka) child;


                                                                            kensaKekka.GetPid();
                                                                            kensaKekka.GetCvisit();
                                                                            kensaKekka.GetDataId();

                                                                            // Kensakekka kovs at this level get the raw textSize
                                                                            // and their kov rectangle; unlike inside a category,
                                                                            // they are not checked against keyList.
                                                                            SD_KensaKekkaView
                                                                                    kensaKekkaView = new SD_KensaKekkaView( ui_context, textSize,
                                                                                    comehData, kensaKekka);
                                                                            parent.addView(kensaKekkaView);

                                                                            SDV_Helper_02.SDV_Rect_Helper.Set_kov_rect_to_sdv_rect_nb_sd_lp(
                                                                                    kensaKekka, kensaKekkaView);

                                                                        } else {

                                                                            // kov others

                                                                            if( child instanceof KarteSheet.KovOthers ){
                                                                                KarteSheet.KovOthers kov_others = (KarteSheet.KovOthers) child;
                                                                                // KovOthers children become SD_EmptyView instances
                                                                                // only when the UI_Global switch allows it.
                                                                                Add_sdv__impl__KovOthers( ui_context, parent, kov_others, textSize );
                                                                            }
                                                                        }

                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }


            /**
             * Adds an SD_EmptyView sized and placed from the kov, provided
             * UI_Global.m_b_show_sdv_empty_for_kov_others is true. With the switch off, or with
             * any null argument, nothing is added.
             */
            private static void Add_sdv__impl__KovOthers( Context ui_context,
                                     ViewGroup parent,
                                     KarteSheet.KovOthers kov_others,
                                     int textSize
                    )
            {
                // The global switch is tested first, so with it off even null arguments return
                // without further checks.
                if( false == UI_Global.m_b_show_sdv_empty_for_kov_others ){
                    return;
                }

                if( null == ui_context ){
                    return;
                }
                if( null == parent ){
                    return;
                }
                if( null == kov_others ){
                    return;
                }

                SDV_Helper_02.SDV_Font_Helper.Convert_kov_textsize_to_sdv_textsize(
                        textSize, kov_others
                );

                // The view is built from the kov alone; textSize does not reach it.
                SD_EmptyView sdv = new SD_EmptyView( ui_context, kov_others );

                parent.addView( sdv );

                SDV_Helper_02.SDV_Rect_Helper.Set_kov_rect_to_sdv_rect_nb_sd_lp(
                        kov_others, sdv
                );
            }



        }




}
