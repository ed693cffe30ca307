/*
 * Reacts to events raised by monshin views that sit inside an IKarteInputLayout. Each entry point
 * first walks up the parent chain from the view to the nearest ancestor that implements
 * IKarteInputLayout, then dispatches on its concrete type. A KarteSheetPanel gets the real
 * handling, while the VitalInputPanel handlers have empty bodies. After a "next" click the height
 * of the view may be expanded, scrolling may be restricted, and a scroll request is passed to
 * TempHandlerHelper. A "prev" click does the same without the height step, aimed at the previous
 * monshin view. Positions of a view relative to the panel are found by summing getLeft and getTop
 * up the same chain.
 */
package com.jalvaza.androidDrs;

import android.graphics.Point;
import android.view.View;
import android.view.ViewParent;

import com.jalvaza.androidDrs.SD_Helper.MonshinHelper;

public class KarteInputLayout_Helper
{
    //TAG: common part
    public static class KarteInputLayout_Helper_00
    {
            /**
             * Overload for a monshin view; returns null when the view is null, otherwise searches
             * from its underlying View.
             */
            public static IKarteInputLayout Get_KarteInputLayout_which_include_view (Temp_inf.IMonshinView imv)
            {
                if (imv == null) return null;
                return Get_KarteInputLayout_which_include_view (imv.Get_view_instance ());
            }
        /**
         * The search starts at the parent, so v itself is never returned even if it implements
         * IKarteInputLayout. It returns null when the chain reaches a parent that is not a View,
         * for example a detached view whose parent is null.
         */
        public static IKarteInputLayout Get_KarteInputLayout_which_include_view (View v)
        {
            if (v == null) return null;

            ViewParent p = v.getParent ();
                boolean B = p instanceof View;
            if (!B) return null;

            View parent = (View)p;

                B = parent instanceof IKarteInputLayout;
            if (B) return (IKarteInputLayout)parent;

            return Get_KarteInputLayout_which_include_view (parent);
        }
    }


    //TAG: HELPER
    public static class KarteInputLayout_Helper_01
    {
        //TAG: KARTE_SHEET__AFTER_SHIFT_LINE___REGION
        public static void Callback_KarteInputLayout_after_monshin_button_click_next (Temp_inf.IMonshinView imv)
        {
            // Nothing happens if the view is null or does not sit inside any input layout.
            if (imv == null) return;
            IKarteInputLayout kil = KarteInputLayout_Helper_00.Get_KarteInputLayout_which_include_view (imv);
            if (kil == null) return;
            HandleEvent_after_monshin_button_click_next (kil, imv);
        }
        /**
         * KarteSheetPanel is checked first. Any other IKarteInputLayout besides VitalInputPanel
         * falls through without any action.
         */
        private static void HandleEvent_after_monshin_button_click_next (IKarteInputLayout kil, Temp_inf.IMonshinView imv_next)
        {
            if (kil == null) return;
            if (imv_next == null) return;

            boolean B;

            B = kil instanceof KarteSheetPanel;
            if (B)
            {
                KarteSheetPanel ksp = (KarteSheetPanel) kil;
                HandleEvent_after_monshin_button_click_next__ksp (ksp, imv_next);
            }
            else
            {
                B = kil instanceof VitalInputPanel;
                if (B)
                {
                    VitalInputPanel vip = (VitalInputPanel) kil;
                    HandleEvent_after_monshin_button_click_next__vip (vip, imv_next);
                }
            }
        }
            private static void HandleEvent_after_monshin_button_click_next__ksp (KarteSheetPanel ksp, Temp_inf.IMonshinView imv_next)
            {
                // This local is always true, so the height expansion always runs before the scroll
                // steps.
                boolean auto_expand_height = true;
                if (auto_expand_height)
                {
                    MonshinHelper.Monshin_imv_Helper_05.Auto_expand_height_of_comeh_view_for_specific_monshin_condition (ksp, imv_next);
                }

                // The restricting message is sent only when the global template-mode flag is set
                // and the panel reports Is_showing_today_cvisit. It is sent before the scroll
                // message.
                boolean B = UI_Global.m_b_restrict_scrolling_for_monshin_view__template_mode && ksp.Is_showing_today_cvisit ();
                if (B)
                    KarteInputLayout_Helper_01.SendMessage_h01__restrict_scroll_applied_view (ksp, imv_next);

                // The scroll request is sent in every case, whether or not scrolling was
                // restricted.
                SendMessage_h01__scroll_to_applied_view (ksp, imv_next);
            }
            private static void HandleEvent_after_monshin_button_click_next__vip (VitalInputPanel vip, Temp_inf.IMonshinView imv_next)
            {

            }

            private static void SendMessage_h01__scroll_to_applied_view (final KarteSheetPanel ksp, final Temp_inf.IMonshinView imv_next)
            {
                TempHandlerHelper.TempHandlerHelper01.SendMessage_h01__wrap.SendMessage_h01__scroll_to_applied_view (ksp, imv_next);
            }
            public static void SendMessage_h01__restrict_scroll_applied_view (final KarteSheetPanel ksp, Temp_inf.IMonshinView imv_next){
                TempHandlerHelper.TempHandlerHelper01.SendMessage_h01__wrap.SendMessage_h01__restrict_scroll_applied_view (ksp, imv_next);
            }

                public static boolean Get_relative_pos_of_sdv_monshin_to_ksp (KarteSheetPanel ksp, Temp_inf.IMonshinView imv, Point point){
                    return Get_relative_pos_of_view_to_ksp (ksp, imv, point);
                }
                public static boolean Get_relative_pos_of_sdv_monshin_to_kartesheet_lefttop (KarteSheetPanel ksp, Temp_inf.IMonshinView imv, Point point){
                    return Get_relative_pos_of_view_to_kartesheet_lefttop (ksp, imv, point);
                }
                    private static boolean Get_relative_pos_of_view_to_kartesheet_lefttop (KarteSheetPanel ksp, Temp_inf.IMonshinView imv, Point point)
                    {
                        if (imv == null)
                            return false;
                        return Get_relative_pos_of_view_to_kartesheet_lefttop (ksp, imv.Get_view_instance (), point);
                    }
                        /**
                         * Works out the position relative to the panel, then shifts it up by the
                         * panel's sheet top padding. For example, y 120 with padding 20 gives y
                         * 100. The padding is subtracted whatever the walk returned.
                         */
                        private static boolean Get_relative_pos_of_view_to_kartesheet_lefttop (KarteSheetPanel ksp, View v, Point point)
                        {
                            boolean Y;

                            Y = Get_relative_pos_of_view_to_ksp (ksp, v, point);


                            int karte_sheet_top_padding = ksp.GetKarteSheetTopPadding ();
                            point.offset (0, 0 - karte_sheet_top_padding);


                            return Y;
                        }
                    private static boolean Get_relative_pos_of_view_to_ksp (KarteSheetPanel ksp, Temp_inf.IMonshinView imv, Point point)
                    {
                        if (imv == null)
                            return false;
                        return Get_relative_pos_of_view_to_ksp (ksp, imv.Get_view_instance (), point);
                    }
                        /**
                         * Adds each view's left and top to point while climbing, so point must
                         * start at the origin or the offsets add to its existing values. The walk
                         * stops with true at the first KarteSheetPanel ancestor; the ksp argument
                         * is only passed along. Example: a view at (10, 40) inside a row at (5,
                         * 200) that sits directly in the panel gives (15, 240). It returns false,
                         * leaving partial sums, if the chain ends first.
                         */
                        private static boolean Get_relative_pos_of_view_to_ksp (KarteSheetPanel ksp, View v, Point point)
                        {
                            if (v == null)
                                return false;

                                boolean is_ksp = v instanceof KarteSheetPanel;
                            if (is_ksp)
                                return true;

                            boolean Y;

                            ViewParent p = v.getParent ();
                                Y = p instanceof View;
                            if (!Y)
                                return false;
                            View parent = (View) p;

                            // getLeft and getTop are layout positions relative to the parent, so
                            // the scroll offsets of containers in between are not subtracted.
                            int left = v.getLeft (), top = v.getTop ();
                            point.x += left;
                            point.y += top;

                            return Get_relative_pos_of_view_to_ksp (ksp, parent, point);
                        }

    }

    public static class KarteInputLayout_Helper_02
    {
        /**
         * SD_View values that are not Views are ignored, as are views outside any input layout.
         */
        public static void Callback_KarteInputLayout_after_CopyApplyView (SD_View sdv)
        {
            boolean B = sdv instanceof View;
            if (!B)
                return;
            IKarteInputLayout ikil = KarteInputLayout_Helper_00.Get_KarteInputLayout_which_include_view ((View) sdv);
            if (ikil == null)
                return;
            HandleEvent_after_CopyApplyView (ikil);
        }
        private static void HandleEvent_after_CopyApplyView (IKarteInputLayout ikil)
        {
            // The found layout decides what to do after a copy-apply; this helper only locates it
            // and forwards the call.
            ikil.On_after_CopyApplyView ();
        }
    }

    public static class KarteInputLayout_Helper_03
    {
        /**
         * The search uses the clicked view, but the handler gets the previous monshin view from
         * SDV_Helper. If there is no previous view, nothing happens.
         */
        public static void Callback_KarteInputLayout_after_monshin_button_click_prev (Temp_inf.IMonshinView imv)
        {
            if (imv == null) return;
            IKarteInputLayout kil = KarteInputLayout_Helper_00.Get_KarteInputLayout_which_include_view (imv);
            if (kil == null) return;
            HandleEvent_after_monshin_button_click_prev (kil, SDV_Helper.Get_prev_sdv_monshin (imv));
        }
            private static void HandleEvent_after_monshin_button_click_prev (IKarteInputLayout kil, Temp_inf.IMonshinView imv_prev)
            {
                if (kil == null) return;
                if (imv_prev == null) return;

                boolean B;

                B = kil instanceof KarteSheetPanel;
                if (B)
                {
                    KarteSheetPanel ksp = (KarteSheetPanel) kil;
                    HandleEvent_after_monshin_button_click_prev__ksp (ksp, imv_prev);
                }
                else
                {
                    B = kil instanceof VitalInputPanel;
                    if (B)
                    {
                        VitalInputPanel vip = (VitalInputPanel) kil;
                        HandleEvent_after_monshin_button_click_prev__vip (vip, imv_prev);
                    }
                }
            }
                /**
                 * Unlike the "next" path, there is no height expansion here. Restriction, when the
                 * global flag is set and Is_showing_today_cvisit is true, is sent before the
                 * scroll request.
                 */
                private static void HandleEvent_after_monshin_button_click_prev__ksp (KarteSheetPanel ksp, Temp_inf.IMonshinView imv_prev)
                {
                    boolean B = UI_Global.m_b_restrict_scrolling_for_monshin_view__template_mode && ksp.Is_showing_today_cvisit ();
                    if (B)
                        SendMessage_h01__restrict_scroll_prev_monshin (ksp, imv_prev);

                    SendMessage_h01__scroll_to_prev_monshin (ksp, imv_prev);
                }
                    private static void SendMessage_h01__scroll_to_prev_monshin (final KarteSheetPanel ksp, final Temp_inf.IMonshinView imv_prev)
                    {
                        TempHandlerHelper.TempHandlerHelper01.SendMessage_h01__wrap.SendMessage_h01__scroll_to_prev_monshin (ksp, imv_prev);
                    }
                public static void SendMessage_h01__restrict_scroll_prev_monshin (final KarteSheetPanel ksp,Temp_inf.IMonshinView imv_prev){
                    TempHandlerHelper.TempHandlerHelper01.SendMessage_h01__wrap.SendMessage_h01__restrict_scroll_prev_monshin (ksp, imv_prev);
                }
                private static void HandleEvent_after_monshin_button_click_prev__vip (VitalInputPanel vip, Temp_inf.IMonshinView imv_prev)
                {

                }

    }
}
