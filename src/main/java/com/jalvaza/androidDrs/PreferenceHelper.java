/*
 * Applies stored preference values from UI_Global.PreferenceInfo to the running UI. It can switch
 * the display mode through the screen interfaces, copy the mode into UI_Global flags, and set text
 * size or zoom on a panel only when the value differs. It also turns the switch-mode gesture on or
 * off and refreshes the template panel's layout when its visibility settings change. All methods
 * are static and keep no state of their own beyond UI_Global's statics.
 */
package com.jalvaza.androidDrs;

public class PreferenceHelper {

    static public class PreferenceHelper_01 {

        /**
         * True when the mode in use already equals the preferred mode.
         */
        public static boolean Is_dispMode_applied(){

            if(UI_Global.Get_dispMode() != UI_Global.PreferenceInfo.m_dispMode){

                return false;
            }


            return true;
        }

        /**
         * Called from the nurse screen: it switches only when the preference names another mode,
         * and a preference of NURSE_MODE leaves the screen as is.
         */
        public static void Apply_dispMode__nurse_mode(IVitalInput_ACT ma){

            // for_nurse

            if(UI_Global.PreferenceInfo.m_dispMode == UI_Global.DisplayMode.DOCTOR_MODE){

                ma.Show_DoctorMode();
            }
            else if(UI_Global.PreferenceInfo.m_dispMode == UI_Global.DisplayMode.TEMPLATE_MODE){

                ma.ReloadAndShow_TemplateMode();
            }
        }

        /**
         * Doctor-screen counterpart: DOCTOR_MODE in the preference leaves the screen unchanged.
         */
        public static void Apply_dispMode__doctor_mode(IKarteViewer_ACT main_activity){

            // for_doctor_mode

            if(UI_Global.PreferenceInfo.m_dispMode == UI_Global.DisplayMode.NURSE_MODE){

                main_activity.Show_NurseMode();
            }
            else if(UI_Global.PreferenceInfo.m_dispMode == UI_Global.DisplayMode.TEMPLATE_MODE){

                main_activity.ReloadAndShow_TemplateMode();
            }


        }

        /**
         * Template-screen counterpart: TEMPLATE_MODE in the preference leaves the screen
         * unchanged.
         */
        public static void Apply_dispMode__template_mode(IKarteSheet_ACT activity){

            // for_template_mode

            if(UI_Global.PreferenceInfo.m_dispMode == UI_Global.DisplayMode.NURSE_MODE){

                activity.ReloadAndShow_NurseMode();
            }
            else if(UI_Global.PreferenceInfo.m_dispMode == UI_Global.DisplayMode.DOCTOR_MODE){

                activity.Show_DoctorMode();
            }
        }

        /**
         * The template-view flag is true only for TEMPLATE_MODE; the stored mode is then recorded
         * as current, so Is_dispMode_applied returns true afterwards.
         */
        public static void Apply_dispMode__part11(){

            // for_ui

            if(UI_Global.PreferenceInfo.m_dispMode == UI_Global.DisplayMode.TEMPLATE_MODE){

                UI_Global.bUseTemplateView = true;
            }
            else{

                UI_Global.bUseTemplateView = false;
            }


            UI_Global.Set_dispMode(UI_Global.PreferenceInfo.m_dispMode);
        }


        public static void Apply_zoom__nurse_mode(VitalInputPanel vip){

            // for_nurse

            int textsize = vip.GetTextSize();

            int level = UI_Global.PreferenceInfo.m_zoomLevelNurseMode;

            // SetTextSize is skipped when the size already matches the preference.
            if(textsize != level){

                vip.SetTextSize(level, true);
            }
        }

        public static void Apply_zoom__doctor_mode(KarteViewerPanel kvp){

            int textsize = kvp.GetDisplayTextSize();

            int level = UI_Global.PreferenceInfo.m_zoomLevelDoctorMode;

            if(textsize != level){

                kvp.SetDisplayTextSize(level, true);
            }
        }

        public static void Apply_zoom__template_mode(KarteSheetPanel p){

            float fl = p.GetZoomFactor();

            float fl2 = UI_Global.PreferenceInfo.m_zoomLevelTemplateMode;

            // Float.compare gives an exact comparison; any difference, however small, reapplies
            // the zoom.
            if(Float.compare(fl, fl2) != 0) {

                Apply_zoom__template_mode__core1(p);
            }
        }

        /**
         * Always sets the factor; the template buffer layout is refit only when the template width
         * follows the view width.
         */
        public static void Apply_zoom__template_mode__core1(KarteSheetPanel p){

            p.SetZoomFactor(UI_Global.PreferenceInfo.m_zoomLevelTemplateMode);

            boolean bFollowWidth = p.Is_template_width_follow_union_comeh_view_width();

            if (bFollowWidth) {

                p.SetLayoutParamForTemplateBufferLayout();
            }
        }

        public static void Apply_switch_mode(){

            // The switch-mode gesture is enabled only when both nurse and doctor modes are
            // enabled.
            if (UI_Global.PreferenceInfo.IsNurseModeEnable() && UI_Global.PreferenceInfo.IsDoctorModeEnable())
            {
                UI_Global.bEnableGestureForSwitchMode = true;
            }
            else
            {
                UI_Global.bEnableGestureForSwitchMode = false;
            }
        }

        /**
         * Copies each changed visibility setting into UI_Global and refreshes the panel only if at
         * least one changed; ShowToday runs only in count mode.
         */
        public static void Apply_display_of_template_mode(KarteSheetPanel p, boolean bCountMode)
        {
            boolean bReloaded = false; //動くかちゃんと実走して確認すること

            //　MultiCVisit表示の反映

            if (UI_Global.GetIsShowMultiCvisitInTemplateMode() != UI_Global.PreferenceInfo.m_bShowMultiCvisitInTemplateMode)
            {
                UI_Global.SetIsShowMultiCvisitInTemplateMode(UI_Global.PreferenceInfo.m_bShowMultiCvisitInTemplateMode);
                bReloaded = true;
            }


            //　TabSheet表示の反映

            if (UI_Global.m_bShowSheetTabLayout != UI_Global.PreferenceInfo.m_bShowSheetTabInTemplateMode)
            {
                UI_Global.m_bShowSheetTabLayout = UI_Global.PreferenceInfo.m_bShowSheetTabInTemplateMode;
                bReloaded = true;
            }

            // 反映
            if (bReloaded)
            {
                // The global settings are already updated before this point, so a null panel only
                // skips the refresh.
                if (p == null)
                {
                    return;
                }

                if (bCountMode)
                {
                    p.ShowToday();
                }
                p.AdjustScrollViewPadding();

                p.OrganizeZoomButtonLayout();

                p.Adjust_AdditionalLayout__pos_size_vis_or_not();   // KarteSheetPanelの追加layoutを拡大率を参照しつつ再配置
            }
        }
    }

}
