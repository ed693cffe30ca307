/*
 * Applies a stored template to a view on a chart sheet, and removes it again. Copy_Apply_View
 * loads the named template into the global cache when needed and clones it. It takes the clone's
 * shoken, kod and kov lists, tags the kovs with the id of the triggering button template or
 * monshin view, and picks a container view. It then reassigns ids against the enclosing comeh, and
 * Apply_impl__add_kod_kov_sdv merges the data and builds views in one of four placement modes. The
 * two Unapply methods remove kovs and views that an earlier apply tagged.
 */
package com.jalvaza.androidDrs.SD_Helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.jalvaza.androidDrs.Comeh;
import com.jalvaza.androidDrs.DrsLog;
import com.jalvaza.androidDrs.Global_Main;
import com.jalvaza.androidDrs.KarteSheet.KovBase;
import com.jalvaza.androidDrs.KarteSheet.KovComeh;
import com.jalvaza.androidDrs.KarteSheet.ScKov;
import com.jalvaza.androidDrs.KarteSheetPanel;
import com.jalvaza.androidDrs.Listener_tapup_ShokenList;
import com.jalvaza.androidDrs.Patient;
import com.jalvaza.androidDrs.SCKOD;
import com.jalvaza.androidDrs.SC_Global;
import com.jalvaza.androidDrs.SC_TemplateInfo;
import com.jalvaza.androidDrs.SDV_Helper;
import com.jalvaza.androidDrs.SD_ButtonTemplateView;
import com.jalvaza.androidDrs.SD_ComehView;
import com.jalvaza.androidDrs.SD_View;
import com.jalvaza.androidDrs.Shoken;
import com.jalvaza.androidDrs.Temp_inf;
import com.jalvaza.androidDrs.UI_Global;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ApplyTemplateHelper {




    /**
     * Classifies the view by its runtime type: null or any other type gives APPLY_VIA_UNKNOWN. The
     * button template check comes first, so a view that matches both types counts as a template
     * button.
     */
    private static int Get_type_apply_via(SD_View view)
    {
        int type_apply_via = APPLY_VIA_UNKNOWN;

        if (view == null)
            return type_apply_via;


        if (view instanceof SD_ButtonTemplateView)
          type_apply_via = APPLY_VIA_TEMPLATE_BUTTON;
        else if (view instanceof Temp_inf.IMonshinView)
          type_apply_via = APPLY_VIA_MONSHIN;


        return type_apply_via;
    }



    /**
     * Returns silently at the first null, empty or failing step. Before the id reassignment below,
     * only the cloned template and the global template cache are touched, so an early return
     * leaves the target comeh and its views unchanged.
     */
    public static void Copy_Apply_View(Context context,
                                       TempParam.TempParam_06__ApplyView temp_param_06__apply_view,
                                       Patient sano,
                                       SD_View target_view,
                                       String template_name)
    {
        if (context == null)
            return;


        if (temp_param_06__apply_view == null)
            return;


        boolean b_apply_to_parent_view = temp_param_06__apply_view.m_bApplyToParentView;

        TempParam.TempParam_07__Apply_Type temp_param_07__apply_type = temp_param_06__apply_view.m_apply_type;
        boolean b_overwrite = temp_param_07__apply_type.m_bOverwrite;
        boolean b_append_to_top = temp_param_07__apply_type.m_bAppendToTop;
        boolean b_append_to_bottom = temp_param_07__apply_type.m_bAppendToBottom;
        boolean b_can_unapply = temp_param_06__apply_view.m_bCanUnapply;

        // Computed before the null check on target_view; a null view gives APPLY_VIA_UNKNOWN here
        // and is rejected just below.
        int type_apply_via = Get_type_apply_via(target_view);


        if (target_view == null)
            return;


        if (template_name == null || template_name.equals(""))
            return;



        // Loads on demand into the global cache. If loading fails, the Get below returns null and
        // the apply stops.
        if (SC_Global.Is_sc_global_template_Loaded(template_name) == false)
        {
            SC_Global.Load_sc_global_template(Global_Main.GetDrsSync__g_main(), template_name);
        }


        SC_TemplateInfo global_sc = SC_Global.Get_sc_global_template(template_name);
        if (global_sc == null)
            return;
        // Later steps edit this clone's lists and kov positions, not the object held in the global
        // cache.
        SC_TemplateInfo cloned_template = global_sc.Clone();
        if (cloned_template == null)
            return;

        // Runs before any list is read from the clone, so the lists taken below come from the
        // pruned template.
        cloned_template.Remove_deleted_kod_kov();




        LinkedList<Shoken> list_clone_shoken = new LinkedList<Shoken>();
        // Each Get_list_* fills the list it is given and returns false on failure, which ends the
        // apply.
        if (cloned_template.Get_list_kodshoken(list_clone_shoken) == false)
            return;
        Set_shoken_list_template_to_list_shoken(sano, list_clone_shoken);    

        LinkedList<SCKOD> list_kod = new LinkedList<SCKOD>();
        if (cloned_template.Get_list_sckod(list_kod) == false)
            return;

        KovComeh template_comeh = cloned_template.Get_kovComeh();
        if (template_comeh == null)
            return;

        // The template's top-level child kovs; these are the objects that get tagged, re-id'd,
        // repositioned and added under the container kov.
        List<ScKov> list_clone_sckov = template_comeh.GetChildList();
        if (list_clone_sckov == null)
            return;








        // Tags the cloned kovs so an unapply can find them later. The button path tags only when
        // both can-unapply and apply-to-parent are set. The monshin path always tags.
        // APPLY_VIA_UNKNOWN tags nothing.
        if (type_apply_via == APPLY_VIA_TEMPLATE_BUTTON)
        Set_link_info_template_button__buttonTemplateView_only(target_view, list_clone_sckov, b_can_unapply, b_apply_to_parent_view);
        else if (type_apply_via == APPLY_VIA_MONSHIN)
        Set_link_info_monshin__monshinView_only(target_view, list_clone_sckov);


        // Apply-to-parent false uses the enclosing SD_ComehView as container; true uses the
        // target's direct parent SD_View.
        SD_View sd_view_for_add = Get_sd_view_for_adding_child_view__ApplyTemplate(target_view, b_apply_to_parent_view);
        if (sd_view_for_add == null)
            return;

        // The container must accept SD children and be a ViewGroup, because the new views are
        // added to it as a ViewGroup.
        if (SDV_Helper.G_CanContainSDViewChild(sd_view_for_add) == false)
            return;
        if (!(sd_view_for_add instanceof ViewGroup))
            return;
        ViewGroup target_view_group = (ViewGroup) sd_view_for_add;


        ScKov parent_sckov_of_adding_ScKovBase = SDV_Helper.Get_sckov_of_sd_view(sd_view_for_add);
        if ((parent_sckov_of_adding_ScKovBase == null) || (target_view_group == null))
            return;


        // Comeh data, text size and the shoken tap listener come from the comeh view that encloses
        // the target, which is not always the container.
        SD_ComehView comehview_include_target_view = Get_sd_comeh_view_which_include_sdv(target_view);
        if (comehview_include_target_view == null)
            return;

        Comeh target_comeh = comehview_include_target_view.GetComehData();
        if (target_comeh == null)
            return;


        // Reassigns ids in all three cloned lists from the container kov's pid and the comeh's
        // GetRealCvisit value. It must run before Apply_impl appends the lists, so the appended
        // items carry the new ids.
        Comeh.Adjust_obj_id_helper_01.Set_id_to_cloned_template_kod_kov_and_update_comeh_current_kod_kov_id(
                parent_sckov_of_adding_ScKovBase.GetPid(),
                target_comeh.GetRealCvisit(),
                target_comeh,
                list_clone_shoken,
                list_kod,
                list_clone_sckov);





        TempParam.TempParam_08__clone_info param_08__clone_info = new TempParam.TempParam_08__clone_info(list_clone_shoken, list_kod, template_comeh, list_clone_sckov);



        Apply_impl__add_kod_kov_sdv(context,
                target_comeh,
                comehview_include_target_view,
                target_view,
                target_view_group,
                parent_sckov_of_adding_ScKovBase,
                param_08__clone_info,
                temp_param_07__apply_type);


        // Runs after the views are added, so any layout change in the panel sees the new content.
        Callback_view_parent_onTemplateButtonClick_listener(target_view);
    }










    /**
     * Removes from the button's direct parent every child kov and child view tagged with this
     * button's template vid. It searches only the direct parent, matching the apply-to-parent
     * case, which is the only button case that tags kovs. A vid of zero or less means there is
     * nothing to match.
     */
    public static void Unapply_View__template_button(SD_ButtonTemplateView button_template_view)
    {

        if (button_template_view == null)
            return;


        int id_kov_template = button_template_view.Get_vid_KovTemplate();
        if (id_kov_template <= 0)
            return;

        SD_View parent_sd_view = SDV_Helper.Get_sd_view_parent_of_sd_view(button_template_view);
        if (parent_sd_view == null)
            return;
        if (!(parent_sd_view instanceof ViewGroup))
            return;

        ViewGroup parent_view_group = (ViewGroup) parent_sd_view;

        ScKov parent_sckov = SDV_Helper.Get_sckov_of_sd_view(parent_sd_view);
        if (parent_sckov == null)
            return;


        List<ScKov> parent_list_child = parent_sckov.GetChildList();
        if (parent_list_child == null)
            return;

        // iterate backwards so removal does not disturb the remaining indices
        final int count = parent_list_child.size();
        int i;
        for (i = count - 1; i >= 0; i--)
        {
            ScKov sckov = parent_list_child.get(i);
            if (sckov == null)
                continue;

            // Both the link flag and the vid must match; kovs from other buttons or from monshin
            // views stay.
            if (sckov.Get_bLinkedWithTemplateButton() == true)
            {
                if (sckov.Get_linked_vid_KovTemplate() == id_kov_template)
                {
                    parent_sckov.Remove_child_sckov(sckov);
                }
            }
        }



        // The view pass is separate from the data pass. Each matching view is detached from the
        // group and its data is flagged deleted. If Get_list_child_sd_view returns false, the kovs
        // are already gone but no view is removed.
        List<SD_View> list_child_view = new ArrayList<SD_View>();
        if (SDV_Helper.Get_list_child_sd_view(parent_sd_view, list_child_view) == true)
        {
            final int child_view_count = list_child_view.size();
            for (i = 0; i < child_view_count; i++)
            {
                SD_View child_sd_view = list_child_view.get(i);
                if (child_sd_view == null)
                    continue;
                if (!(child_sd_view instanceof View))
                    continue;

                ScKov child_sckov = SDV_Helper.Get_sckov_of_sd_view(child_sd_view);
                if (child_sckov != null)
                {
                    if (child_sckov.Get_bLinkedWithTemplateButton() == true)
                    {
                        if (child_sckov.Get_linked_vid_KovTemplate() == id_kov_template)
                        {

                            View v = (View) child_sd_view;

                            parent_view_group.removeView(v);

                            int ret = SDV_Helper.Set_bDeleted_true_to_data_of_sdview(child_sd_view, true);

                            // A negative result is logged at most five times across the app,
                            // through the shared counter, but the counter keeps counting every
                            // failure.
                            if (ret < 0)
                            {
                                if (UI_Global.m_err_20131010_1_count < 5)
                                {
                                  DrsLog.e("ui_bug", "m_err_20131010_1     " + ret + "     " + child_sd_view);
                                }

                                UI_Global.m_err_20131010_1_count++;
                            }
                        }
                    }
                }
            }
        }




    }


    /**
     * Removes the monshin view's own kov from its parent kov, detaches the view from its parent,
     * and flags its data deleted. There are no checks after the null test, so the view must have a
     * kov that has a parent kov, and must be attached to a ViewGroup.
     */
    public static void Unapply_View__moshin(Temp_inf.IMonshinView view)
    {
        if (view == null)
            return;



        ScKov sckov = view.Get_kov();
        ScKov parent_sckov = sckov.GetParent();
        parent_sckov.Remove_child_sckov(sckov);


        View view_instance = view.Get_view_instance();
        ViewGroup parent_view_group = (ViewGroup) view_instance.getParent();


        parent_view_group.removeView(view_instance);


        SDV_Helper.Set_bDeleted_true_to_data_of_sdview(view, true);
    }



































    /**
     * Tags only when the button allows unapply and the template went to the parent; otherwise the
     * kovs stay untagged and cannot be removed by Unapply_View__template_button.
     */
    private static void Set_link_info_template_button__buttonTemplateView_only(
            SD_View target_view,
            List<ScKov> list_sckov,
            boolean b_can_unapply,
            boolean b_apply_to_parent_view)
    {
        if (b_can_unapply == true &&
                b_apply_to_parent_view == true)
        {
            Set_link_info_template_button__buttonTemplateView_only(target_view, list_sckov);
        }
    }


    private static void Set_link_info_template_button__buttonTemplateView_only(
            SD_View target_view,
            List<ScKov> list_sckov)
    {
        // Any view that is not a button template view is ignored.
        if (!(target_view instanceof SD_ButtonTemplateView))
            return;


        SD_ButtonTemplateView td = (SD_ButtonTemplateView) target_view;
        Set_link_info_template_button(td, list_sckov);
    }


    private static void Set_link_info_template_button(SD_ButtonTemplateView td, List<ScKov> list_sckov)
    {
        // Every kov in the list gets the button's template vid, which is the value
        // Unapply_View__template_button compares against.
        KovBase.Set_link_info_template_button(list_sckov,
                td.Get_vid_KovTemplate());

    }





    private static void Set_link_info_monshin__monshinView_only(
            SD_View target_view,
            List<ScKov> list_sckov)
    {
        // Any view that is not a monshin view is ignored.
        if (!(target_view instanceof Temp_inf.IMonshinView))
            return;


        Temp_inf.IMonshinView monshin = (Temp_inf.IMonshinView) target_view;
        Set_link_info_monshin(monshin, list_sckov);
    }


    private static void Set_link_info_monshin(Temp_inf.IMonshinView monshin, List<ScKov> list_sckov)
    {
        // Every kov in the list gets the monshin view's vid.
        KovBase.Set_link_info_monshin(list_sckov,
                monshin.Get_vid_KovMonshin())
        ;
    }














    /**
     * Appends the cloned shoken and kod lists to the comeh in every case. It then places kovs and
     * views by the first true flag, in the order overwrite, top, bottom, below view. If no flag is
     * true, the data lists are appended but no kov or view is added.
     */
    private static void Apply_impl__add_kod_kov_sdv(Context context,
                                                    Comeh target_comeh,
                                                    SD_ComehView comehview_include_target_view,
                                                    SD_View target_view,
                                                    ViewGroup sd_view_for_add,
                                                    ScKov parent_sckov_of_adding_ScKovBase,
                                                    TempParam.TempParam_08__clone_info param_08__clone_info,
                                                    TempParam.TempParam_07__Apply_Type temp_param_07__apply_type)
    {
        List<Shoken> template_clone_shoken = param_08__clone_info.m_list_clone_shoken;
        List<SCKOD> list_clone_kod = param_08__clone_info.m_list_clone_sckod;
        KovComeh clone_template_kov_comeh = param_08__clone_info.m_clone_template_kovComeh;
        List<ScKov> list_clone_sckov = param_08__clone_info.m_list_clone_sckov;

        boolean b_overwrite = temp_param_07__apply_type.m_bOverwrite;
        boolean b_append_to_top = temp_param_07__apply_type.m_bAppendToTop;
        boolean b_append_to_bottom = temp_param_07__apply_type.m_bAppendToBottom;
        boolean b_Append_below_view = temp_param_07__apply_type.m_bAppendBelowView;














        target_comeh.Append_list_KodShoken(template_clone_shoken);
        target_comeh.Append_list_SCKOD(list_clone_kod, true);





        if (b_overwrite == true)
        {


            // The old kovs are cleared before the clones are added, so the container ends up
            // holding only the template's kovs.
            parent_sckov_of_adding_ScKovBase.RemoveAllChild();



            final int list_clone_sckov_count = list_clone_sckov.size();
            int i;
            for (i = 0; i < list_clone_sckov_count; i++)
            {
                parent_sckov_of_adding_ScKovBase.AddChild(list_clone_sckov.get(i), true);
            }











            // Clears the old views too, so the tree built below does not sit on top of stale
            // views.
            sd_view_for_add.removeAllViews();

            int use_text_size = comehview_include_target_view.GetTextSize();
            Listener_tapup_ShokenList.OnShokenListTapUpListener onshokenlist_tapup_listener = comehview_include_target_view.Get_onShokenListTapUpListener();

            // Builds the views from the cloned template's kov comeh, whose child list is where
            // list_clone_sckov came from. Every placement mode ends with this same call.
            SDV_Helper.G_Add_sdView_tree(context,
                    new TempParam.TempParam_09__Add_sdView_tree(sd_view_for_add,
                            clone_template_kov_comeh,
                            target_comeh,
                            use_text_size,
                            onshokenlist_tapup_listener));
        }
        else if (b_append_to_top == true)
        {

            // Grows the container by the template height and slides existing content down.
            // Example: a container of height 300 and a template of height 120 give a height of
            // 420, and a kov at top 150 moves to 270. The cloned kovs keep their own tops, so they
            // fill the freed 0 to 120 band.
            int ok_h = parent_sckov_of_adding_ScKovBase.GetHeight();
            int template_h = clone_template_kov_comeh.GetHeight();

            parent_sckov_of_adding_ScKovBase.SetHeight(ok_h + template_h);

            // push existing children down by the template height
            List<ScKov> list_child = parent_sckov_of_adding_ScKovBase.GetChildList();
            final int child_count = list_child.size();
            int i;
            for (i = 0; i < child_count; i++)
            {
                ScKov e = list_child.get(i);
                int top = e.GetTop();
                e.SetTop(top + template_h);
            }

            // Existing views hold their own positions apart from the kovs, so they are shifted by
            // the same amount to stay in line.
            final int sdv_group_child_count = sd_view_for_add.getChildCount();
            for (i = 0; i < sdv_group_child_count; i++)
            {
                View e = sd_view_for_add.getChildAt(i);
                if (!(e instanceof SD_View))
                    continue;
                SD_View e_view = (SD_View) e;
                e_view.SetTop_SD(e_view.GetTop_SD() + template_h);
            }





            int child_sckov_count = list_clone_sckov.size();
            for (i = 0; i < child_sckov_count; i++)
            {
                parent_sckov_of_adding_ScKovBase.AddChild(list_clone_sckov.get(i), true);
            }




            int use_text_size = comehview_include_target_view.GetTextSize();
            Listener_tapup_ShokenList.OnShokenListTapUpListener onshokenlist_tapup_listener = comehview_include_target_view.Get_onShokenListTapUpListener();

            SDV_Helper.G_Add_sdView_tree(context,
                    new TempParam.TempParam_09__Add_sdView_tree(sd_view_for_add,
                            clone_template_kov_comeh,
                            target_comeh,
                            use_text_size,
                            onshokenlist_tapup_listener));
        }
        else if (b_append_to_bottom == true)
        {

            // Example: the lowest child ends at 400 and the template height is 120. Cloned kovs at
            // tops 0 and 60 move to 400 and 460, and the container height becomes 520. That height
            // replaces the old value rather than being compared with it.
            int bot_pos_most_lower_child = SDV_Helper.Get_lowest_child_sd_view_bot_pos(sd_view_for_add);

            int template_h = clone_template_kov_comeh.GetHeight();






            final int list_clone_sckov_count = list_clone_sckov.size();

            int i;
            for (i = 0; i < list_clone_sckov_count; i++)
            {
                ScKov sckov = list_clone_sckov.get(i);

                int top = sckov.GetTop();
                sckov.SetTop(top + bot_pos_most_lower_child);
            }


            for (i = 0; i < list_clone_sckov_count; i++)
            {
                parent_sckov_of_adding_ScKovBase.AddChild(list_clone_sckov.get(i), true);
            }



            parent_sckov_of_adding_ScKovBase.SetHeight(bot_pos_most_lower_child + template_h);




            int use_text_size = comehview_include_target_view.GetTextSize();
            Listener_tapup_ShokenList.OnShokenListTapUpListener onshokenlist_tapup_listener = comehview_include_target_view.Get_onShokenListTapUpListener();


            SDV_Helper.G_Add_sdView_tree(context,
                    new TempParam.TempParam_09__Add_sdView_tree(sd_view_for_add,
                            clone_template_kov_comeh,
                            target_comeh,
                            use_text_size,
                            onshokenlist_tapup_listener));
        }
        else if (b_Append_below_view == true)
        {











            // Example: a target at left 50, top 200 and height 40 has its bottom at 240. With a
            // template height of 100, the container height becomes at least 340. Existing children
            // are not moved.
            final int target_view_left = target_view.GetLeft_NB();
            final int target_view_top = target_view.GetTop_NB();
            final int target_view_height = target_view.GetHeight_NB();

            final int target_view_bottom = target_view_top + target_view_height;


            int clone_template_h = clone_template_kov_comeh.GetHeight();

            int new_template_bot = target_view_top + target_view_height + clone_template_h;


            parent_sckov_of_adding_ScKovBase.SetHeight(
                    Math.max(parent_sckov_of_adding_ScKovBase.GetHeight(),
                            new_template_bot)
            );



            // move the cloned kovs so their top-left corner sits just below the target view
            int min_left_of_child = ScKov_Helper.ScKov_Helper_01.Get_min_left_of_sckov(list_clone_sckov);
            int min_top_of_child = ScKov_Helper.ScKov_Helper_01.Get_min_top_of_sckov(list_clone_sckov);

            // Continuing the example: with cloned minimums left 10 and top 5, the shift is (40,
            // 235). A kov at (10, 5) moves to (50, 240), and one at (30, 60) moves to (70, 295).
            int scroll_x = target_view_left - min_left_of_child;
            int scroll_y = target_view_bottom - min_top_of_child;

            final int list_clone_sckov_count = list_clone_sckov.size();
            int i;
            for (i = 0; i < list_clone_sckov_count; i++)
            {
                ScKov sckov = list_clone_sckov.get(i);

                int org_left = sckov.GetLeft();
                sckov.SetTop(sckov.GetTop() + scroll_y);
                sckov.SetLeft(org_left + scroll_x);
            }




            for (i = 0; i < list_clone_sckov_count; i++)
            {
                parent_sckov_of_adding_ScKovBase.AddChild(list_clone_sckov.get(i), true);
            }



            int use_text_size = comehview_include_target_view.GetTextSize();
            Listener_tapup_ShokenList.OnShokenListTapUpListener onshokenlist_tapup_listener = comehview_include_target_view.Get_onShokenListTapUpListener();


            SDV_Helper.G_Add_sdView_tree(context,
                    new TempParam.TempParam_09__Add_sdView_tree(sd_view_for_add,
                            clone_template_kov_comeh,
                            target_comeh,
                            use_text_size,
                            onshokenlist_tapup_listener));
        }

    }


    /**
     * Resets the template buffer layout of the enclosing karte sheet panel, but only when that
     * panel's template width follows the union comeh view width.
     */
    private static void Callback_view_parent_onTemplateButtonClick_listener(SD_View target_view)
    {


       // The parameter is already an SD_View, so this check fails only for null.
       if (!(target_view instanceof SD_View))
           return;



        // Every SD_View passed here must also be a View; any other kind would make this cast
        // throw.
        View v = (View) target_view;
        KarteSheetPanel karteSheetPanel_include_sdv = SDV_Helper.Get_KarteSheetPanel_which_include_view(v);

       if (karteSheetPanel_include_sdv != null)
       {
           if (karteSheetPanel_include_sdv.Is_template_width_follow_union_comeh_view_width() == true)
           {
               karteSheetPanel_include_sdv.SetLayoutParamForTemplateBufferLayout();
           }
       }
    }





    /**
     * Chooses the container Copy_Apply_View adds to: false gives the enclosing comeh view, true
     * gives the direct parent SD_View.
     */
    public static SD_View Get_sd_view_for_adding_child_view__ApplyTemplate(SD_View target_view, boolean b_apply_to_parent_view)
    {
        if (b_apply_to_parent_view == false)
            return Get_sd_comeh_view_which_include_sdv(target_view);
        else
            return Get_parent_sd_view_of_sdv(target_view);
    }


    public static SD_ComehView Get_sd_comeh_view_which_include_sdv(SD_View target_view)
    {
        if (!(target_view instanceof View))
            return null;

        return Get_sd_comeh_view_which_include_view((View) target_view);
    }


    /**
     * Walks up the parent chain recursively and returns the first SD_ComehView strictly above the
     * given view; the view itself is never returned. It gives null when the chain reaches a parent
     * that is not a View, or a detached view.
     */
    public static SD_ComehView Get_sd_comeh_view_which_include_view(View target_view)
    {
        if (target_view == null)
            return null;


        ViewParent v_parent = target_view.getParent();
        if (!(v_parent instanceof View))
            return null;

        View v_parent_view = (View) v_parent;

        if (v_parent_view instanceof SD_ComehView)
            return (SD_ComehView) v_parent_view;



        return Get_sd_comeh_view_which_include_view(v_parent_view);
    }




    /**
     * Looks only one level up, and gives null if that parent is not an SD_View.
     */
    private static SD_View Get_parent_sd_view_of_sdv(SD_View v)
    {
        if (v == null)
            return null;

        if (!(v instanceof View))
            return null;


        ViewParent parent = ((View) v).getParent();
        if (!(parent instanceof SD_View))
            return null;

        return (SD_View) parent;
    }













    /**
     * Passes each shoken in the list to the patient. A null list or null patient does nothing, and
     * null entries are skipped.
     */
    public static void Set_shoken_list_template_to_list_shoken(Patient sano, List<Shoken> list_shoken)
    {
        if (list_shoken == null)
            return;

        if (sano == null)
            return;


        final int list_shoken_count = list_shoken.size();
        int shoken_index;
        for (shoken_index = 0; shoken_index < list_shoken_count; shoken_index++)
        {
            Shoken shoken = list_shoken.get(shoken_index);
            if (shoken == null)
                continue;


            sano.SetShokenListTemplateToShoken(shoken);
        }


    }



















    /**
     * Results of Get_type_apply_via, compared by value in Copy_Apply_View.
     */
    public static int APPLY_VIA_UNKNOWN = 0;
    public static int APPLY_VIA_TEMPLATE_BUTTON = 1;
    public static int APPLY_VIA_MONSHIN = 2;


}
