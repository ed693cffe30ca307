package com.jalvaza.androidDrs;

import android.content.Context;

/**
 * Global UI constants, column widths, index values, search flags and the
 * feature and debug flags used by the UI.
 */
public class UI_Global
{
	/**
	 * Starts null, and nothing in this class assigns it. Any reader has to cope with it being
	 * unset.
	 */
	public static Context UI_context;		
	
	public static final int DEFAULT_SCREEN_WIDTH = 320;
	
	/**
	 * The "d" prefix keeps these two tags apart from the "k", "r" and "s" tags declared further
	 * down.
	 */
	public static final String TAG_KOVDATAID = "d1";
	public static final String TAG_KOVDATACV = "d2";

	public static final int N_CLR_MID = 192;
	
	public static final int colHeight = 60;
	/**
	 * Across all ten columns these widths add up to 1200 (80+50+190+120+70+60+60+120+200+250), so
	 * a full row is far wider than DEFAULT_SCREEN_WIDTH of 320.
	 */
	public static final int colWidthPid = 80;
	public static final int colWidthSex = 50;
	public static final int colWidthName = 190;  
	public static final int colWidthYomi = 120;  
	public static final int colWidthInitial = 70;
	public static final int colWidthBd = 60;
	public static final int colWidthRm = 60;
	public static final int colWidthBirthday = 120; 
	public static final int colWidthTel = 200;
	public static final int colWidthAddress = 250;
	public static final int imageWidth = 60;
	public static final int imageHeight = 80;
	
	/**
	 * Sentence mode keeps every normal width except Tel (70 instead of 200) and Address (120
	 * instead of 250). With those changes the ten columns add up to 940 instead of 1200.
	 */
	public static final int colWidthPid_SentenceMode = 80;
	public static final int colWidthSex_SentenceMode = 50;
	public static final int colWidthName_SentenceMode = 190;  
	public static final int colWidthYomi_SentenceMode = 120;  
	public static final int colWidthInitial_SentenceMode = 70;
	public static final int colWidthBd_SentenceMode = 60;
	public static final int colWidthRm_SentenceMode = 60;
	public static final int colWidthBirthday_SentenceMode = 120; 
	public static final int colWidthTel_SentenceMode = 70;
	public static final int colWidthAddress_SentenceMode = 120;

	/**
	 * INDEX_NAME takes Java's default of 0, so the ten indices run 0 through 9 with no gap. None
	 * of them is final, so they can be reassigned at run time, and then the 0 to 9 sequence no
	 * longer holds.
	 */
	public static int INDEX_NAME;
	public static int INDEX_PID = 1;
	public static int INDEX_SEX = 2;
	public static int INDEX_YOMI = 3;
	public static int INDEX_INITIAL = 4;
	public static int INDEX_BIRTHDAY = 5;
	public static int INDEX_RM = 6;
	public static int INDEX_BD = 7;
	public static int INDEX_TEL = 8;
	public static int INDEX_ADDRESS = 9;

	/**
	 * Flags without final, like these, are ordinary mutable statics shared across the whole
	 * process. Any class can change them at run time, so the value written here is only the
	 * starting state.
	 */
	public static boolean m_b_show_hp_name__list_ss_dialog = true;
	public static boolean m_b_use_list_ss_dialog__show_sync_condition = false;
	public static boolean m_b_use_start_sync_condition_2 = false; 
	public static boolean m_b_use_start_sync_condition_3 = true;
	
	public static boolean m_b_jpn_message_of_cannot_find_sync_server = true;
	
	/**
	 * Flags declared static final with a constant value are compile-time constants, so Java copies
	 * the value into every class that reads them. A change here takes effect only after those
	 * classes are recompiled, and a branch guarded by one that is false may be left out of the
	 * compiled code entirely.
	 */
	public static final boolean m_bAutoExpandSdComehView = true;
	
	public static boolean bUsePatientInfoSelectionDialog = true;
	
	public static boolean bReturnFromShohouInputActivity = false;
	public static boolean bReturnFromDiseaseNameInputActivity = false;
	public static boolean bReturnFromPreferencePage = false;
	
	public static boolean bEnableGestureForSwitchMode = true;
	public static final boolean bEnablePreferencePage = true;
	public static final boolean bEnableTemplateViewOption = true;
	public static boolean bUseAndroidVitalOndoban = true;
	public static final boolean bUseNewParser = true;
	public static final boolean bUseNewSavingMethod = false;
	public static boolean bUseTemplateView = false;
	
	private static final boolean m_b_use_sdv_shoken_by_default__doctor_mode = false;
	public static final boolean m_b_use_manual_menu_button = true;
	
	public static final boolean m_b_sdv_shoken_part_margin_independent_with_screen_size = true;
	
	public static final boolean m_b_use_menu_dialog__ksp = true;
	public static final boolean m_b_use_menu_dialog__kvp = true;
	public static final boolean m_b_use_menu_dialog__vip = true;
	public static final boolean m_b_use_menu_dialog__PatientList = true;
	public static final boolean m_b_use_menu_dialog__Login = true;
	public static final boolean m_b_use_menu_dialog__SyncHistory = true;
	
	public static final boolean m_b_show_menu_VITAL_INPUT_TEMPLATE_MODE = true;
	public static final boolean m_b_show_menu_KARTE_SHEET_NURSE_MODE = true;
	
	public static final boolean m_b_update_shohou_day_to_all_medicine_item_before_save = true;
	
	private static final boolean m_b_use_sdv_shoken_doctor_mode = false;
	
	private static boolean m_b_use_button_shape_cb_for_monshin_shoken_purpose__template_mode = true; 	
	
	private static boolean m_b_use_button_shape_rd_for_monshin_shoken_purpose__template_mode = true;
	
	public static final int m_date_header_text_size__template_mode = 16;
	
	public static final boolean m_b_enable_create_freedraw_view__template_mode = true; 
	
	public static final boolean m_b_use_v2_monshin__template_mode = true; 												
	
	public static boolean m_b_show_only_last_monshin__relayout_monshin_view__template_mode = false;
	
	public static final boolean m_b_fix_template_button_text_size = false;
	public static final boolean m_b_shoken_part_call_back_monshin_view_to_press_next_button__template_mode = false;
	public static final boolean m_b_shoken_part_call_back_monshin_next_button_to_update_enabled_or_not__template_mode = false;
	public static boolean m_b_relayout_monshin_view_if_it_is_child_view_of_comeh_view__template_mode = true;
	public static final boolean m_b_use_screen_width_as_min_width_for_comeh_view_if_it_includes_monshin_view_under_comeh_view__template_mode = false;
	
	public static final boolean m_b_use_fd_board_to_make_fd__template_mode = true;
	
	public static boolean m_b_enable_restrict_scrolling__template_mode = false;
	public static boolean m_b_restrict_scrolling_for_monshin_view__template_mode = false;
	public static final boolean m_b_auto_separate_monshin_view_when_overlap__template_mode = true; 	
	
	public static final boolean m_b_expand_comeh_view_height_when_click_monshin_next_button__template_mode = true;
	
	public static final boolean m_b_check_trv_invalid_or_not_before_saving = true;
	
	public static final boolean m_b_switch_to_existing_today_record_if_any = true;
	
	public static final boolean m_b_set_monshin_button_status__visibility = true;
	public static final boolean m_b_set_monshin_button_status__enabled_or_not = false;
	
	public static final boolean m_b_set_visibility_gone_to_panel_when_panel_switch = true; 
	
	public static final boolean m_b_show_vertical_scroll_bar = true;
	public static final boolean m_b_show_horizontal_scroll_bar = true;
	
	public static final boolean m_b_enable_edit_comment = true;
	
	public static final boolean m_b_sdv_shoken_editbox_align_right = true;
	public static final boolean m_b_sdv_shoken_editbox_calc_width_by_MeasureText = false;
	public static final boolean m_b_sdv_shoken_editbox_ems_impl2 = false;
	public static final boolean m_b_sdv_shoken_impl_03 = true;
	public static final boolean m_b_resize_cb_rd_top_bot_margin__sdv_shoken_impl_03 = true;
	public static final boolean m_b_resize_shoken_underline_with_zoom = true;
	
	public static final boolean m_b_sdv_text__reflect_bold_italic_underline = true;
	public static final boolean m_b_sdv_text__reflect_show_hide_frame = true;
	public static final boolean m_b_sdv_text__set_font_size_impl_02 = true;
	
	public static final boolean m_b_enable_switch_shoken_rd_appearance__template_mode = true;
	public static final boolean m_b_enable_switch_shoken_cb_appearance__template_mode = true;
	
	public static final boolean m_b_enable_shohou_order_status = true;
	public static final boolean m_b_show_menu_item__out_of_hospital__ShohouInput = false;
	
	public static boolean m_b_show_menu_view_ShohouInput = false;
	
	public static final boolean m_b_enable_switch_db = false;
	
	public static final boolean m_b_template_width_follow_union_comeh_view_width = true;
	public static final boolean m_b_template_button_draw_colored_rect_if_pressed = true;
	
	public static final boolean m_b_use_sc_ini_for_default_shohou_order_status = true;
	
	public static final boolean m_b_show_user_name_on_shohou_order = true;
	public static final boolean m_b_show_user_id_on_shohou_order = false;
	
	public static final boolean m_b_manipulate_start_end_date_display_of_shohou_253 = true;
	public static final boolean m_b_hide_context_menu_if_no_shohou_item_is_selected = false;
	
	public static final boolean m_b_show_latest_cvisit_if_it_is_of_today_date__template_mode = true;
	public static boolean m_b_enable_union_button_ShohouInput = false;
	public static final boolean m_b_show_Search_ALL_Button_ShohouInput = false; 	
	
	public static final boolean m_b_show_unit_TestResultView = true;
	
	public static final boolean m_b_always_show_test_time_TestResultView = false;
	
	public static final boolean m_b_change_font_when_zoom_TestResultView = true;
	public static final boolean m_b_change_time_value_layout_width_when_zoom_TestResultView =
		true;
	
	public static boolean m_b_shoken_view_fill_parent_monshin_view__template_mode =
		true;
	
	public static final boolean m_b_show_TimeFrameView =
		true;
	
	public static final boolean m_b_enable_number_list__keypadtype_2__shoken_edit_part = true;
	
	public static final boolean m_b_enable_pop_TestResultView2 = true;
	
	public static final boolean m_b_show_empty_vital_input_box__past_mode__NursePage = true;
	
	public static final boolean m_bEnableSheetTabDisplayOrNotOption = true; 
	public static boolean m_bShowSheetTabLayout = true;
	
	public static final boolean m_b_stop_sync_if_available_space_of_external_storage_less_than_3_percent = true;
	public static boolean m_b_separate_activity = false;
	public static boolean m_bRunningMainActivity = true;
	public static boolean m_bRunningShohouInputActivity = false;
	public static boolean m_bRunningDiseaseNameInputActivity = false;
	
	public static boolean m_b_release_obj_20140429_1 = true;
	public static boolean m_b_release_obj_20140429_2 = true;
	
	public static boolean m_b_release_obj_20140430_1 = true;
	
	public static boolean m_b_release_obj_20140430_2 = true; 
	
	public static boolean m_b_release_obj_20140502_1 = true; 
	
	public static boolean m_b_release_obj_20140519_1 = true; 
	
	public static boolean m_b_release_obj_20140519_2 = true; 
	
	public static boolean m_b_release_obj_20140519_3 = true; 
	
	public static boolean m_b_release_obj_20140519_4 = true; 
	
	public static boolean m_b_reflect_kov_text_size =
		true;
	public static boolean m_b_reflect_kovcomeh_text_size =
		false;
	
	public static boolean m_b_show_sdv_empty_for_kov_others = false;
	public static boolean m_b_set_kod_kov_string_to_comeh = false; 
	
    public static boolean m_b_decrease_sync_freq_after__sync_count_since_no_user_operation_more_than_n = 
            false; 
    
    public static boolean m_b_pop_sync_progress_dialog = 
            true;
    
	public static boolean m_b_pop_sync_end_dialog_01 =
														false;
	
	public static boolean m_b_login_pop_dialog_twice_for_reset = true; 
	
	public static final boolean m_b_show_kensakekka_of_only_the_1st_cvisit_of_date__doctor_mode = false; 
	public static boolean m_b_test_shoken_view_2nd_impl__20140507 = true; 	
	
	public static final boolean b_enable_pref_separate_display_mode = true;
	
	/**
	 * The multiplier scales each line's height, so a line of height 20 becomes 22. The Add value
	 * of 0.0 puts no extra space on top.
	 */
	public static final float lineSpacingMult_patientList = 1.1f;
	public static final float lineSpacingAdd_patientList = 0.0f;
	
	/**
	 * Below 1.0, so karte viewer lines sit 8 percent closer than normal: a height of 25 becomes
	 * 23.
	 */
	public static final float lineSpacingMult_karteViewer = 0.92f;
	public static final float lineSpacingAdd_karteViewer = 0.0f;
	
	public static final boolean m_bEnableZoom_PatientListPanel = true; 
	private static final String STR_KEY_PATIENT_LIST_VIEW_ZOOM_RATIO = "ZoomRatio_PatientListView"; 
	private static boolean m_bInit_PatientListView_ZoomRatio_from_ini = false;
	public static final boolean m_b_scroll_to_prev_focused_pid_PatientListPanel = false;
	public static boolean m_bShowTelAddrInPatientList = false;
	
	public static final boolean m_bEnable_ASV = true; 
	public static final boolean m_b_enable_asv_menu_doctor_mode = false; 
	
	public static boolean m_bEnableSelectSingleOrMultiCvisitOption = true; 
	public static boolean m_bShowMultiCvisitInTemplateMode = false;
	
	public static final int TODAY_MODE = 0;
	public static final int PAST_MODE = 1;
	public static final int TODAY_CVISIT = 103;
	public static final int TODAY_ONDOBAN_CVISIT = 105;
	
	public static final boolean m_bUseAndConditionForSearch = true;
	
	/*************************************************************************/
	/*************************************************************************/
	
	private static final boolean m_bUseCustomTitleView = true;
	
	/*************************************************************************/
	/*************************************************************************/
	
	public static boolean m_b_skip_choose_ss_dialog_if_there_is_only_1_ss = false; 
	public static boolean m_b_skip_choose_hp_dialog_if_there_is_only_1_hp = true;
	
	/*************************************************************************/
	/*************************************************************************/
	
	public static final boolean m_b_light_shadow_kensakekka__doctor_mode = true; 
	
	public static final boolean m_b_force_sdv_shoken_radio_button_singleline_if_text_len_not_more_than_10__template_mode = true; 
	private static final boolean m_b_force_shoken_part_singleline_for_short_len = 
	false;
	
	public static final boolean m_bDefaultShowDiseaseNameSearchScreen =
		false;
	public static final boolean m_bDefaultShowKusuriSearchScreen = true;
	
	public static final boolean m_bEnableDiseaseNameEdit = true;
	public static final boolean m_bEnableDiseaseNameEdit_template_mode = true;
	public static final boolean m_bEnableShohouEdit = true;
	
	public static final boolean m_b_enable_edit_shoken_date_part =
																true;
	
	public static final boolean m_b_SelectDateDialog_click_date_to_close_dialog__ksp = true;
	public static final boolean m_b_impl_onMeasure_onLayout_of_ksp_TemplateBufferLayout = true;
	
	public static final boolean m_bAlwaysShowScrollBar_ShokenListDialog = true;
	public static final boolean m_b_show_Clear_button_in_ShokenListDialog_if_any_sho_list_item_selected = true;
	
	public static final boolean m_bEnableSeparateOverlappedView = false;
	
	public static final boolean m_b_user_input_text__impl_parse_html = false;
	public static final boolean m_b_user_input_text__replace_br = true;
	
	/*************************************************************************/
	public static final int SHOKEN_XML_FORMAT_OLD = 0;
	public static final int SHOKEN_XML_FORMAT_201112 = 1;
	/*************************************************************************/

	public final static String TAG_KODKEYPID = "k1";
	/**
	 * The KOD tags reuse the same short strings as the KOV tags below ("k1" to "k4", "r1" to "r3",
	 * "s1" to "s3"). A tag therefore names a field only within its own set: "k3" is TAG_KODKEYID
	 * here but TAG_KOVKEYDBH there.
	 */
	public final static String TAG_KODKEYCVT = "k2";
	public final static String TAG_KODKEYID = "k3";
	public final static String TAG_KODKEYPROBID = "k4";	
	public final static String TAG_KODREFPID = "r1";
	public final static String TAG_KODREFCVT = "r2";
	public final static String TAG_KODREFOBJID = "r3";
	public final static String TAG_KODSRCPID = "s1";
	public final static String TAG_KODSRCCVT = "s2";
	public final static String TAG_KODSRCOBJID = "s3";
	
	public final static String TAG_KOVKEYPID = "k1";
	public final static String TAG_KOVKEYCVT = "k2";
	public final static String TAG_KOVKEYDBH = "k3";
	public final static String TAG_KOVKEYVID = "k4";
	
	/**
	 * "k5" and "k6" exist only in the KOV key set; the KOD keys stop at "k4".
	 */
	public final static String TAG_KOVKEYBPID = "k5";
	public final static String TAG_KOVKEYBCV = "k6";
	
	public final static String TAG_KOVREFPID = "r1";
	public final static String TAG_KOVREFCVT = "r2";
	public final static String TAG_KOVREFOBJID = "r3";
	public final static String TAG_KOVSRCPID = "s1";
	public final static String TAG_KOVSRCCVT = "s2";
	public final static String TAG_KOVSRCOBJID = "s3";
	
	/**
	 * Each search flag is a single distinct bit. Flags combine with bitwise OR and are tested with
	 * AND; for example, SEARCH_NAME | SEARCH_PID is 0x000C. A new flag must take a bit that is
	 * still free, and the next one is 0x2000.
	 */
	public static final int SEARCH_RM = 0x0001;
	public static final int SEARCH_BD = 0x0002;
	public static final int SEARCH_NAME = 0x0004;
	public static final int SEARCH_PID = 0x0008;
	public static final int SEARCH_SEX = 0x0010;
	public static final int SEARCH_YOMI = 0x0020;
	public static final int SEARCH_INITIAL = 0x0040;
	
	public static final int SEARCH_TEL = 0x0080; 	
	public static final int SEARCH_ADDRESS = 0x0100;
	
	public static final int SEARCH_BIRTHDAY_YEAR = 0x0200;
	public static final int SEARCH_BIRTHDAY_MONTH = 0x0400;
	public static final int SEARCH_BIRTHDAY_DAY = 0x0800;
	
	/**
	 * SEARCH_BIRTHDAY has a bit of its own. Setting the year, month and day bits together gives
	 * 0x0E00, which is not equal to 0x1000 and does not imply it.
	 */
	public static final int SEARCH_BIRTHDAY = 0x1000;
	
	public final static int ID3_IMAGE = 162; 	
	public final static int ID3_INPATIENT = 28;
	
	public static final boolean m_b_use_kensa_edit_text__press__ksp =
			false;
	public static final boolean m_b_use_kensa_edit_text__tapup__ksp =
			false;
	public static final boolean m_b_use_kensa_edit_text__fling__ksp =
			false;
	public static final boolean m_b_use_kensa_edit_text__press__vip = 
			false;
	
	public static final boolean m_b_use_kensa_edit_text__tapup__vip =
			false;
	
	public static final boolean m_b_use_kensa_edit_text__fling__vip =
			false;
	
	public static final boolean m_b_change_curr_sheet_name_as_first_sheet_name_if_not_found__template_mode =
			true;
	
	public static final boolean m_b_enable_ItemScrollView_onFling_switch_mode__NursePage =
			false;
	
	//  NursePage
	public static final boolean m_bShowDefaultKensakekkaValueNursePage_defaultVitalData =
			true; 
	
	public static final boolean m_bShowDefaultKensakekkaValueNursePage =
			false; 
	
	public static final boolean m_bShowCategoryTitleTextNursePage =
			true;
	
	public static final boolean m_bUseSaveDialogNursePage = false;
	
	public static boolean m_b_pop_dialog_showing_evalution_mode_if_no_user_action_for_x_sec = 
			true;
	
	public static boolean m_b_pop_error_message_if_it_is_going_to_ShohouInputActivity_but_current_kartesheet_does_not_include_shohou_view = 
			true; 
	
	private static final boolean m_b_switch_to_ShohouInputActivity_when_single_tap_up_shohou_view =  
			false; 
	
	public static final boolean m_b_enable_sign__sd_kensakekka_view =  false;
	
	public static final boolean m_b_pop_dialog__switch_to_ShohouInputActivity__when_long_pressed_shohou_view =
				true; 
	
	public static final boolean m_b_karte_viewer_use_new_keika_view =  
			false; 
	
	public static final boolean m_b_show_new_keika_view_if_show_readonly_keika_dialog_template_mode =  
			true; 
	
	public static final boolean m_b_read_only_keika_template_mode = false;
	
	/*************************************************************************/
	/*************************************************************************/
	
	public final static int SS_VER_CONTACT_INFO_IN_101 = 80;
	public final static int SS_VER_SCKOV = 41;
	public final static int SS_VER_SEND_SYNC_PROGRESS = 108;
	public final static int SS_VER_XML_BY_CVISIT = 49;
	public final static int SS_VER_EVALUATION_MODE = 0;
	public final static int SS_VER_EXPORT_WITH_KUSURI_TEN = 91;
	
	public static final boolean m_b_save_kensakekka_201206 = false;
	public static final boolean m_b_save_kensakekka_201310 = false;
	public static final boolean m_b_save_kensakekka_201502 = true;
	
	public static final boolean m_bUseScrollMethod_201311_ShohouInput = false;
	
	public static final boolean m_bUseScrollMethod_201311_DiseaseNameInput = true;
	
	public static final boolean m_bUseMenuListAdapter_ShohouInput = true;
	
	public static final boolean m_bUseMenuListAdapter_DiseaseNameInput = true;
	
	public static boolean m_b_show_yomi_ShohouInput =
													true;
	
	public static final boolean m_bShowShohouInputButton_template_mode = true;
	
	public static final boolean m_bShowSelectViewIconButton_template_mode = true; 
	
	public static final boolean m_bShowCvisitButtonLayout_template_mode = true;
	
	public static final boolean m_bShowArrowPenIconButton_template_mode = true;
	public static final boolean m_bShowAtamakakiButton_template_mode = true;
	public static final boolean m_bShowByoumeiButton_template_mode = true;
	public static final boolean m_bShowOndobanInTemplateMode = true;
	public static final boolean m_bDrawFrameForPenButton_template_mode = true;
	
	public static final boolean m_bShow_ASV_Button_template_mode = false;
	public static final boolean m_bShow_Pen_Setting_Button_template_mode = true;
	public static final boolean m_bShow_Save_Button_template_mode = true;
	public static final boolean m_bShow_TR_Switch_Button_template_mode = false;
	public static final boolean m_bShow_Test_Button_template_mode = true;
	public static final boolean m_bShow_list_Pen_Info_Button_template_mode = false;
	
	// implementation for vitaldata manipulation
	public static final double m_defaultVitalValueInterval = 0.1;
	
	// debug error counters
	public static int m_err10_count = 0;
	/**
	 * Every counter starts at 0 each time the class is loaded. Nothing in this class resets them,
	 * stores them or reads them.
	 */
	public static int m_err11_count = 0;
	public static int m_err12_count = 0;
	public static int m_err13_count = 0;
	public static int m_err14_count = 0;
	public static int m_err15_count = 0;
	public static int m_err16_count = 0;
	public static int m_err17_count = 0;
	public static int m_err18_count = 0;
	public static int m_err19_count = 0;
	
	public static int m_err20_count = 0;
	public static int m_err21_count = 0;
	public static int m_err22_count = 0;
	public static int m_err23_count = 0;
	public static int m_err24_count = 0;
	public static int m_err25_count = 0;
	public static int m_err26_count = 0;
	public static int m_err27_count = 0;
	public static int m_err28_count = 0;
	public static int m_err29_count = 0;
	
	public static int m_err30_count = 0;
	public static int m_err31_count = 0;
	public static int m_err_20131227_1_count = 0;
	public static int m_err_20131227_2_count = 0;
	public static int m_err_20140108_1_count = 0;
	public static int m_err32_count = 0;
	public static int m_err33_count = 0;
	public static int m_err34_count = 0;
	public static int m_err35_count = 0;
	public static int m_err36_count = 0;
	public static int m_err37_count = 0;
	
	public static int m_err38_count = 0;
	public static int m_err39_count = 0;
	public static int m_err40_count = 0;
	public static int m_err41_count = 0;
	public static int m_err_20140801_1_count = 0;
	public static int m_err42_count = 0;
	public static int m_err43_count = 0;
	public static int m_err44_count = 0;
	public static int m_err45_count = 0;
	public static int m_err46_count = 0;
	public static int m_err47_count = 0;
	
	public static int m_err48_count = 0;
	public static int m_err49_count = 0;
	public static int m_err50_count = 0;
	public static int m_err51_count = 0; 
	public static int m_err52_count = 0;
	public static int m_err53_count = 0;
	public static int m_err54_count = 0;
	public static int m_err55_count = 0;	
	public static int m_err56_count = 0;
	public static int m_err57_count = 0;
	
	public static int m_err58_count = 0;
	public static int m_err59_count = 0;
	public static int m_err60_count = 0;
	public static int m_err_20131206_1_count = 0; 
	public static int m_err_20131211_1_count = 0;
	public static int m_err_20131211_2_count = 0;
	public static int m_err_20131029_1_count = 0;
	public static int m_err_20131029_2_count = 0;	
	public static int m_err_20131029_3_count = 0;
	public static int m_err_20131004_count = 0;
	
	public static int m_err_20131031_1_count = 0;
	public static int m_err_20131107_1_count = 0;
	public static int m_err_20131010_1_count = 0; 
	public static int m_err_20131010_2_count = 0;
	public static int m_err_20131021_1_count = 0;
	public static int m_err_20131021_2_count = 0;
	public static int m_err61_count = 0;
	public static int m_err62_count = 0;
	public static int m_err63_count = 0;
	public static int m_err64_count = 0;
    
	public static int m_err65_count = 0;
	
	public static int m_err3_count = 0;
	public static int m_err4_count = 0;
	public static int m_err5_count = 0;
	public static int m_err6_count = 0;
	public static int m_err7_count = 0;
	public static int m_err8_count = 0;
	public static int m_err9_count = 0;
	
}
