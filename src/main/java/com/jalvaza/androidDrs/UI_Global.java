/*
 * Holds the app's shared UI state and helpers as static members. These cover feature flags and
 * layout sizes read by the screens, tolerant number parsing, screen metrics, and date arithmetic
 * on cvisit values, kigen values and a day count from year 1900. It also persists last-save and
 * last-sync times through DrsIni and loads and saves preferences on a DRSSetting XML element. The
 * nested XmlUtil walks W3C DOM documents along fixed paths such as
 * PDE_FILE/DATA_SECTION/KANJA/SHOHOU_DATA to find RAIIN, KOD and KOV elements, rewrites their key
 * attributes, and renders shoken part trees as text; its renderers share one static item counter
 * across calls. MultiTouchMotionEvent reaches MotionEvent's pointer methods by reflection and
 * returns only zeros until InitMultiTouch has run.
 */
package com.jalvaza.androidDrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import com.jalvaza.androidDrs.SD_Helper.EncodingHelper;
import com.jalvaza.androidDrs.SD_Helper.TextHelper;
import com.jalvaza.androidDrs.SYNCC.DrsConvert;
import com.jalvaza.androidDrs.Xml.SD_Node;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
* ユーザーインターフェイス（UI）関連のグローバルのルーチン群を保有する。
**/
/**
 * Global UI constants, column widths, index values, search flags and the
 * feature and debug flags used by the UI.
 */
public class UI_Global
{
	/**
	 * Set from outside this class. AdjustByDensityAndResol(int) reads it and returns its input
	 * unscaled while it is still null, so it must be assigned before any context-free scaling is
	 * expected to work.
	 */
	public static Context UI_context;		
	
	public static final int DEFAULT_SCREEN_WIDTH = 320;
	
	public static final String TAG_KOVDATAID = "d1";
	public static final String TAG_KOVDATACV = "d2";

	public static final int N_CLR_MID = 192;
	
	/**
	 * Widths per patient-list field. The _SentenceMode set below holds the same numbers except Tel
	 * (70 against 200) and Address (120 against 250).
	 */
	public static final int colHeight = 60;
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
	 * Column positions of the patient-list fields. They start as 0 for Name and 1 to 9 in
	 * declaration order. PreferenceInfo.UpdateColumnIndexConstants overwrites each one with that
	 * field's position in m_list_patientInfoSelection, so code indexing columns must read them
	 * after preferences are loaded.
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
	 * Flags declared final are compile-time constants, so branches on them are fixed when the code
	 * is built. The non-final ones can be reassigned while the app runs, and several are changed
	 * through the getters and setters further down.
	 */
	public static boolean m_b_show_hp_name__list_ss_dialog = true;
	public static boolean m_b_use_list_ss_dialog__show_sync_condition = false;
	public static boolean m_b_use_start_sync_condition_2 = false; 
	public static boolean m_b_use_start_sync_condition_3 = true;
	
	public static boolean m_b_jpn_message_of_cannot_find_sync_server = true;
	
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
	
	/**
	 * Read through Is_use_button_shape_cb_for_monshin_shoken_purpose__template_mode and changed
	 * only by Test_switch_using_button_shape. The rd flag below works the same way.
	 */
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
	/**
	 * Read and written only through SetIsRunningMainActivity and IsRunningMainActivity. The two
	 * fields after it work the same way for the prescription-input and disease-name-input
	 * activities.
	 */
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
	
	public static final float lineSpacingMult_patientList = 1.1f;
	public static final float lineSpacingAdd_patientList = 0.0f;
	
	public static final float lineSpacingMult_karteViewer = 0.92f;
	public static final float lineSpacingAdd_karteViewer = 0.0f;
	
	public static final boolean m_bEnableZoom_PatientListPanel = true; 
	/**
	 * Holds the same key text that Get_PatientListView_ZoomRatio and
	 * Save_PatientListView_ZoomRatio pass to DrsIni as a literal, in section DRSSD.
	 */
	private static final String STR_KEY_PATIENT_LIST_VIEW_ZOOM_RATIO = "ZoomRatio_PatientListView"; 
	/**
	 * False until the first Get_PatientListView_ZoomRatio call has read the ini value. After that,
	 * the cached sd_PatientListView_ZoomRatio is returned without reading the ini again.
	 */
	private static boolean m_bInit_PatientListView_ZoomRatio_from_ini = false;
	public static final boolean m_b_scroll_to_prev_focused_pid_PatientListPanel = false;
	public static boolean m_bShowTelAddrInPatientList = false;
	
	public static final boolean m_bEnable_ASV = true; 
	public static final boolean m_b_enable_asv_menu_doctor_mode = false; 
	
	public static boolean m_bEnableSelectSingleOrMultiCvisitOption = true; 
	public static boolean m_bShowMultiCvisitInTemplateMode = false;
	
	public static final int TODAY_MODE = 0;
	public static final int PAST_MODE = 1;
	/**
	 * TODAY_CVISIT is 103, the value GetDateDescriptionString tests as a literal to print today's
	 * date instead of decoding the argument.
	 */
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
	public final static String TAG_KODKEYCVT = "k2";
	public final static String TAG_KODKEYID = "k3";
	public final static String TAG_KODKEYPROBID = "k4";	
	public final static String TAG_KODREFPID = "r1";
	public final static String TAG_KODREFCVT = "r2";
	public final static String TAG_KODREFOBJID = "r3";
	public final static String TAG_KODSRCPID = "s1";
	public final static String TAG_KODSRCCVT = "s2";
	public final static String TAG_KODSRCOBJID = "s3";
	
	/**
	 * The KOV key tags reuse the KOD values above ("k1" to "k3", "r1" to "r3", "s1" to "s3"), so a
	 * tag value alone cannot tell a KOD entry from a KOV entry.
	 */
	public final static String TAG_KOVKEYPID = "k1";
	public final static String TAG_KOVKEYCVT = "k2";
	public final static String TAG_KOVKEYDBH = "k3";
	public final static String TAG_KOVKEYVID = "k4";
	
	public final static String TAG_KOVKEYBPID = "k5";
	public final static String TAG_KOVKEYBCV = "k6";
	
	public final static String TAG_KOVREFPID = "r1";
	public final static String TAG_KOVREFCVT = "r2";
	public final static String TAG_KOVREFOBJID = "r3";
	public final static String TAG_KOVSRCPID = "s1";
	public final static String TAG_KOVSRCCVT = "s2";
	public final static String TAG_KOVSRCOBJID = "s3";
	
	/**
	 * Each SEARCH_ value is a distinct single bit, so they combine with | and are tested with &.
	 * For example, SEARCH_NAME | SEARCH_PID is 0x000C.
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
	/**
	 * SetCvisitToKovNode compares Get_SS_Version against 41, the value of SS_VER_SCKOV. The
	 * multi-cvisit accessors compare it against 49, the value of SS_VER_XML_BY_CVISIT. Both checks
	 * use the literal number, not these constants.
	 */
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
	 * The m_errN_count counters cap how often one error site logs. trim uses m_err10_count,
	 * ConvertToEntity uses m_err5_count and SaveTextData uses m_err15_count, each logging only
	 * while its count is below 5. ParseShokenListTemplateString logs only while m_err56_count is
	 * below 1.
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

	/**
	 * Both overloads forward to DrsLog.i, so everything logged through ui_Log goes out at info
	 * level under the given class tag.
	 */
	public static void ui_Log( String strClass, String strLog, Exception e )
	{
		DrsLog.i( strClass, strLog, e );
	}

	public static void ui_Log( String strClass, String strLog )
	{
		DrsLog.i( strClass, strLog );
	}

    @SuppressWarnings("unused")
    public static class ParseStr2Int
    {
        public ParseStr2Int()
        {     }

        public boolean bParse = false;
        public int out = 0;
    }

	/**
	 * Returns 0 on any failure, including null, empty, whitespace-padded or out-of-range input, so
	 * "0" and "abc" give the same result. Use the ParseStr2Int overload when the difference
	 * matters.
	 */
	public static int TryParseStringToInt( String strSrc )
	{
		ParseStr2Int psi = new ParseStr2Int();
		TryParseStringToInt( strSrc, psi );
		return psi.out;
	}

	/**
	 * Same as above with a radix: ("1A", 16) gives 26, while ("1A", 10) fails and gives 0.
	 */
	public static int TryParseStringToInt( String strSrc, int radix )
	{
		ParseStr2Int psi = new ParseStr2Int();
		TryParseStringToInt( strSrc, radix, psi );
		return psi.out;
	}

	/**
	 * Integer.parseInt accepts an optional leading sign but no surrounding whitespace, so " 5"
	 * fails. The holder is written on every path, so a failure resets psi.out to 0 and discards a
	 * value from an earlier call. LoadPreference relies on the returned flag for that reason,
	 * never on psi.out alone.
	 */
	public static boolean TryParseStringToInt( String strSrc, ParseStr2Int psi )
	{
		boolean bParse = false;
		Integer out = 0;
		try {
			out = Integer.parseInt( strSrc );
			bParse = true;
		} catch ( Exception e ) {
			String s = e.toString();
		}
		psi.out = out;
		psi.bParse = bParse;
		return bParse;
	}

	/**
	 * Same contract as the overload above, with the digits read in the given radix.
	 */
	public static boolean TryParseStringToInt( String strSrc, int radix, ParseStr2Int psi )
	{
		boolean bParse = false;
		Integer out = 0;
		try {
			out = Integer.parseInt( strSrc, radix );
			bParse = true;
		} catch ( Exception e ) {
			String s = e.toString();
		}
		psi.out = out;
		psi.bParse = bParse;
		return bParse;
	}

    /**
     * Double counterpart of ParseStr2Int, filled by TryParseStringToDouble.
     */
    @SuppressWarnings("unused")
    public static class ParseStr2Double
    {
        public ParseStr2Double()
        {     }

        public boolean bParse = false;
        public double out = 0.0;
    }

	/**
	 * Returns 0.0 on failure. Unlike the int parser, Double.parseDouble trims surrounding
	 * whitespace and accepts forms such as "1e3", "NaN" and "Infinity", so these all parse.
	 */
	public static double TryParseStringToDouble( String strSrc )
	{
		ParseStr2Double psd = new ParseStr2Double();
		TryParseStringToDouble( strSrc, psd );
		return psd.out;
	}

	/**
	 * A null string makes parseDouble throw. That is caught like any other failure and leaves
	 * false and 0.0 in the holder.
	 */
	public static boolean TryParseStringToDouble( String strSrc, ParseStr2Double psd )
	{
		boolean bParse = false;
		Double out = 0.0;
		try {
			out = Double.parseDouble( strSrc );
			bParse = true;
		} catch ( Exception e ) {
			String s = e.toString();
		}
		psd.out = out;
		psd.bParse = bParse;
		return bParse;
	}

	/**
	 * Alias of IsInt, kept as a separate name for callers such as Is_time_string_valid.
	 */
	public static  boolean IsNumber_int( String s )
	{
		return IsInt( s );
	}

	/**
	 * True when Integer.parseInt accepts s. Values outside the int range, such as "3000000000",
	 * fail here but pass IsLong.
	 */
	public static  boolean IsInt( String s )
	{
		boolean b = false;
		try {
			int x = Integer.parseInt( s );
			b = true;
		} catch ( Exception e ) {
			String st = e.toString();
			b = false;
		}
		return b;
	}

	public static  boolean IsLong( String s )
	{
		boolean b = false;
		try {
			long x = Long.parseLong( s );
			b = true;
		} catch ( Exception e ) {
			String st = e.toString();
			b = false;
		}
		return b;
	}

	/**
	 * Follows parseDouble's rules, so "1e3" and " 2.5 " count as numbers. FormatKensaString runs
	 * this test before formatting and returns non-numeric input untouched.
	 */
	public static  boolean IsDouble( String s )
	{
		boolean b = false;
		try {
			double x = Double.parseDouble( s );
			b = true;
		} catch ( Exception e ) {
			String st = e.toString();
			b = false;
		}
		return b;
	}

	/**
	 * Whole display width; unlike GetClientHeight, nothing is subtracted.
	 */
	public static int GetClientWidth( Context context )
	{
		return GetScreenWidth( context );
	}

	/**
	 * The context must be an Activity, because it is cast to reach getWindowManager. Starts from
	 * the display height and subtracts 24, 32 or 48 pixels for low, medium or high density. Any
	 * other density bucket, including the higher ones, subtracts nothing.
	 */
	public static int GetClientHeight( Context context )
	{
		int h = GetScreenHeight( context );
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager manager = ( (Activity) context ).getWindowManager();
		Display interfaceDisplay = manager.getDefaultDisplay();
		interfaceDisplay.getMetrics( metrics );
		int density = metrics.densityDpi;
		// 画面密度に応じた高さを差し引く
		if ( density == DisplayMetrics.DENSITY_LOW )
			h -= 24;
		else if ( density == DisplayMetrics.DENSITY_MEDIUM )
			h -= 32;
		else if ( density == DisplayMetrics.DENSITY_HIGH )
			h -= 48;
		return h;
	}

	public static Display GetDisplay( Context context )
	{
		WindowManager mgr = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );
		Display display = mgr.getDefaultDisplay();
		return display;
	}

	/**
	 * Returns Display.getOrientation, which reports the screen rotation. That is not one of the
	 * Configuration.ORIENTATION_ values that GetOrientation2 returns, so the two must not be
	 * compared with each other.
	 */
	public static int GetOrientation( Context context )
	{
        WindowManager mgr = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );
        Display display = mgr.getDefaultDisplay();
        return display.getOrientation();
	}

	/**
	 * Decides only by comparing the display's width and height. A width of 800 and a height of
	 * 1280 gives portrait, and equal sides give ORIENTATION_SQUARE.
	 */
	public static int GetOrientation2( Context context )
	{
		Display display = GetDisplay( context );
		if ( display.getWidth() == display.getHeight() )
			return Configuration.ORIENTATION_SQUARE;
		else if ( display.getWidth() < display.getHeight() )
			return Configuration.ORIENTATION_PORTRAIT;
		else
			return Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Portrait only when the width is less than the height. A square display counts as neither
	 * portrait nor landscape.
	 */
	public static boolean GetIsPortrait( Context context )
	{
		int orientation = GetOrientation2( context );
		if ( orientation == Configuration.ORIENTATION_PORTRAIT )
			return true;
		else if ( orientation == Configuration.ORIENTATION_UNDEFINED ) {
			ui_Log( "UI_Global", "In GetIsPortrait(Context context), GetOrientation(context) is undefined" );
			return true;
		}
		return false;
	}

	public static boolean GetIsLandscape( Context context )
	{
		int orientation = GetOrientation2( context );
		if ( orientation == Configuration.ORIENTATION_LANDSCAPE )
			return true;
		else if ( orientation == Configuration.ORIENTATION_UNDEFINED ) {
			ui_Log( "UI_Global", "In GetIsLandscape(Context context), GetOrientation(context) is undefined" );
			return false;
		}
		return false;
	}

	public static int GetScreenHeight( Context context )
	{
        Display display = GetDisplay( context );
		return display.getHeight();
	}

	public static int GetScreenWidth( Context context )
	{
        Display display = GetDisplay( context );
		return display.getWidth();
	}
	
	/**
	 * A cvisit, as MakeCvisit builds it, packs the month count from year 1985 above bit 8, the day
	 * in bits 3 to 7 and a visit number in bits 0 to 2. The day is the remainder after removing
	 * whole multiples of 256, divided by 8. For 92752, removing 362 * 256 leaves 80, and 80 / 8
	 * gives day 10.
	 */
	public static int GetDayFromCvisit( int cvisit_day )
	{
		int tmp1 = cvisit_day / 256;
		int current_day_count = ( cvisit_day - tmp1 * 256 )/ 8;
		return current_day_count;
	}

	/**
	 * The month count is the value over 256, taken modulo 12 and made 1-based: 92752 / 256 is 362,
	 * and 362 - 30 * 12 + 1 gives month 3.
	 */
	public static int GetMonthFromCvisit( int cvisit_month )
	{
		int tmp1 = cvisit_month / 256;
		return tmp1 - ( tmp1 / 12 ) * 12 + 1;
	}

	/**
	 * The month count over 12 gives whole years after 1985: 362 / 12 is 30, so the year is 2015.
	 */
	public static int GetYearFromCvisit( int cvisit_year )
	{
		int tmp1 = cvisit_year / 256;
		int cur_year = 1985 + tmp1 / 12;
		return cur_year;
	}

    public enum PatientListInfoMode 
    {
    	SENTENCE_MODE,
    	COLUMN_MODE;
    }
    
    public static final PatientListInfoMode m_patientListInfoMode = PatientListInfoMode.SENTENCE_MODE;

    /**
     * Three shades per hue, with the non-full channels at 230 (light), 192 (middle) and 160
     * (deep). The button-shape colour getters below return the red trio for check boxes and the
     * blue trio for radio buttons.
     */
    public static final int VAL_COLOR_LIGHT_GREEN   = Color.rgb( 230, 255, 230 );
    public static final int VAL_COLOR_LIGHT_RED     = Color.rgb( 255, 230, 230 );
    public static final int VAL_COLOR_LIGHT_YELLOW  = Color.rgb( 255, 255, 230 );
    public static final int VAL_COLOR_LIGHT_BLUE    = Color.rgb( 230, 230, 255 );

    public static final int VAL_COLOR_MIDDLE_GREEN  = Color.rgb( 192, 255, 192 );
    public static final int VAL_COLOR_MIDDLE_RED    = Color.rgb( 255, 192, 192 );
    public static final int VAL_COLOR_MIDDLE_YELLOW = Color.rgb( 255, 255, 192 );
    public static final int VAL_COLOR_MIDDLE_BLUE   = Color.rgb( 192, 192, 255 );

    public static final int VAL_COLOR_DEEP_GREEN    = Color.rgb( 160, 255, 160 );
    public static final int VAL_COLOR_DEEP_RED      = Color.rgb( 255, 160, 160 );
    public static final int VAL_COLOR_DEEP_YELLOW   = Color.rgb( 255, 255, 160 );
    public static final int VAL_COLOR_DEEP_BLUE     = Color.rgb( 160, 160, 255 );

    /**
     * Parses a space-separated "yyyy m d" string into three Integers, added to y_m_d after
     * clearing it. The year is always the first four characters. Month and day are read only for
     * the one- or two-digit month layouts whose total length fits the cases below; otherwise they
     * stay 0. Returns false only when y_m_d is null, and date must be at least four characters
     * long or substring throws.
     */
    public static boolean Get_keika_std_y_m_d( String date, List<Integer> y_m_d )
    {
    	if ( y_m_d == null )
    		return false;
        int y = 0;
        int m = 0;
        int d = 0;
        y_m_d.clear();
    	
    	long l = date.length();
        // Position just past the space that follows the month: 7 for a one-digit month, 8 for a
        // two-digit one.
        int len_y = date.indexOf( " ", 5 ) + 1;
        y = TryParseStringToInt( date.substring( 0, 4 ) );
        // Example "2015 3 10": the space after the month is at index 6, so len_y is 7 and the
        // length is 9. The month comes from 5..6 ("3") and the day from 7..9 ("10").
        if ( len_y == 7 ) {
            if ( l == 9 ) {
                m = TryParseStringToInt( date.substring( 5, 6 ) );
                d = TryParseStringToInt( date.substring( 7, 9 ) );
            } else if ( l == 8 ) {
                m = TryParseStringToInt( date.substring( 5, 6 ) );
                d = TryParseStringToInt( date.substring( 7, 8 ) );
            }
        } else if ( len_y == 8 ) {
            // Example "2015 12 5": len_y is 8 and the length is 9, so the month is "12" from 5..7
            // and the day is "5" from 8..9.
            if ( l == 10 ) {
                m = TryParseStringToInt( date.substring( 5, 7 ) );
                d = TryParseStringToInt( date.substring( 8, 10 ) );
            } else if ( l == 9 ) {
                m = TryParseStringToInt( date.substring( 5, 7 ) );
                d = TryParseStringToInt( date.substring( 8, 9 ) );
            }
        }
        y_m_d.add( y );
        y_m_d.add( m );
        y_m_d.add( d );
        return true;
    }

    /**
     * Converts that layout to ISO "yyyy-MM-dd" through Get_iso_date_string, so "2015 3 10" becomes
     * "2015-03-10". The combination 1900, 0, 0 gives an empty string instead. Any other month or
     * day left unparsed still formats as 00.
     */
    public static String GetKeikaStdDateFormat( String date )
    {
    	List<Integer> y_m_d = new ArrayList<Integer>();
    	if ( !Get_keika_std_y_m_d( date, y_m_d ) )
    		return "";
    	if ( y_m_d.size() != 3 )
    		return "";
        int y = y_m_d.get( 0 );
        int m = y_m_d.get( 1 );
        int d = y_m_d.get( 2 );

        String date_str;
        if ( y == 1900 && m == 0 && d == 0 )
            date_str = "";
        else
            date_str = Utilities.Get_iso_date_string( y, m, d );
        return date_str;
    }

	/**
	 * Expects at least eight characters in "yyyyMMdd" order, such as "19800311"; a piece that does
	 * not parse becomes 0.
	 */
	public static int Calculate_Age( String brth_ymd )
    {
        int y = TryParseStringToInt( brth_ymd.substring( 0, 4 ) );
        int m = TryParseStringToInt( brth_ymd.substring( 4, 6 ) );
        int d = TryParseStringToInt( brth_ymd.substring( 6, 8 ) );
        return Calculate_Age( y, m, d );
    }

	/**
	 * Counts whole years up to today, as read by Time.setToNow. A birthday still ahead this year
	 * subtracts one: on (2015, 3, 10) a birth date of (1980, 3, 11) gives 34, while (1980, 3, 10)
	 * gives 35. A birth year equal to or after the current year gives 0.
	 */
	public static int Calculate_Age( int birth_year, int birth_month, int birth_day )
    {
        int age = 0;
        int yr = 0;
        int mon = 0;
        int day = 0;
        Time tm = new Time();
        tm.setToNow();
        yr = tm.year;
        mon = tm.month + 1;//0 origin
        day = tm.monthDay;
        if (yr == birth_year)
            age = 0;
        else if (yr > birth_year) {
            if (mon > birth_month)       age = yr - birth_year;
            else {
                if (mon < birth_month)     age = yr - birth_year - 1;
                else {//月が同じならば[日]により判断
                    if (day >= birth_day)  age = yr - birth_year;
                    else {
                        age = yr - birth_year - 1;
                    }
                }
            }
        }
        return age;
    }

    /**
     * Walks the whole view tree depth-first and sets every TextView, including subclasses such as
     * Button and EditText, to size a. TextView.setTextSize takes that value in scaled pixels (sp).
     */
    public static void BroadTextSize( ViewGroup vg, int a )
    {
        int n = vg.getChildCount();
        for ( int i = 0; i < n; i++ ) {
            View v = vg.getChildAt( i );
            if( v instanceof ViewGroup )
                BroadTextSize( (ViewGroup) v, a );
            if( v instanceof TextView ) {
                TextView tv = (TextView) v;
                tv.setTextSize( a );
            }
        }
    }

	/**
	 * Same walk, but a ShokenTextView also gets SetTextSize(a). A view that is both a TextView and
	 * a ShokenTextView receives both calls.
	 */
	public static void BroadTextSize2( ViewGroup vg, int a )
	{
		int n = vg.getChildCount();
		for ( int i = 0; i < n; i++ ) {
			View v = vg.getChildAt( i );
			if( v instanceof ViewGroup )
				BroadTextSize2( (ViewGroup) v, a );
			if( v instanceof TextView ) {
				TextView tv = (TextView) v;
				tv.setTextSize( a );
			}
			if( v instanceof ShokenTextView ) {
				ShokenTextView stv = ( (ShokenTextView) v );
				stv.SetTextSize( a );
			}
		}
	}


	/**
	 * Strips ch from both ends by chaining trimStart and trimEnd. If either throws, the first five
	 * failures are logged through m_err10_count and the untouched input is returned.
	 */
	static String trim( String s, char ch )
	{
		try {
			return trimEnd( trimStart( s, ch ), ch );
		} catch ( Exception e ) {
			if ( UI_Global.m_err10_count < 5 )
				DrsLog.e( "ui_bug", "exception", e );
			UI_Global.m_err10_count++;
		}
		return s;
	}

	/**
	 * Counts the run of ch at the start and copies the rest, so trimStart("**ab*", '*') gives
	 * "ab*". A string made only of ch gives "", because the loop stops once i reaches the length.
	 * Null and "" are returned as they are.
	 */
	static String trimStart( String s, char ch )
	{
		if ( s == null )
			return null;
		char[] in = s.toCharArray();
		int len = in.length;
		if ( len == 0 )
			return s;

		int i = 0, j=0;
		while ( in[i] == ch ) {
			j++;
			i++;
			if ( i >= len ) break;
		}

		char[] out = new char[ len - j ];
		for ( i = 0; i < out.length; i++ )
			out[i] = in[ i + j ];
		return new String( out );
	}

	/**
	 * Mirror image of trimStart: counts ch from the end and keeps the first len - j characters, so
	 * "**ab*" gives "**ab".
	 */
	static String trimEnd( String s, char ch )
	{
		if ( s == null )
			return null;
		char[] in = s.toCharArray();
		int len = in.length;
		if ( len == 0 )
			return s;
		int i = 0, j=0;
		while ( in[len-i-1] == ch ) {
			j++;
			i++;
			if ( i >= len ) break;
		}

		char[] out = new char[ len - j ];
		for ( i = 0; i < out.length; i++ )
			out[i] = in[ i ];
		return new String( out );
	}

	/**
	 * Drops at most one double quote from each end. Strings shorter than two characters come back
	 * unchanged. The text abc wrapped in quotes gives abc, abc with only a leading quote also
	 * gives abc, and a string of just two quotes leaves nothing and returns "".
	 */
	public static String RemoveQuote( String src )
	{
		String out = "";
		char[] tmp;
		int len = src.length();
		if ( len < 2 ) {
			return src;
		} else {
			tmp = new char[len];
			src.getChars( 0, src.length(), tmp, 0 );
			int first, last;
			first = 0;
			if ( tmp[0] == '"' )
				first++;
			last = len;
			if ( tmp[last-1] == '"' )
				last--;
			len = last - first;
			if ( len > 0 ) {
				char[] chars = new char[len];
				for ( int i = first; i < last; i++ )
					chars[i-first] = tmp[i];
				return new String( chars );
			}
		}
		return out;
	}

	public static float GetDensity( Context ctx )
	{
		float f = ctx.getResources().getDisplayMetrics().density;
		return f;
	}

	/**
	 * Uses DisplayMetrics.density as the scale. At density 1 the value passes through; otherwise
	 * it is rounded as in Dps2Pixel(int, float).
	 */
	public static int Dps2Pixel( int dps, Context ctx )
	{
		float scale = GetDensity( ctx );
		if ( scale == 1 )
			return dps;
		return Dps2Pixel( dps, scale );
	}

	// 短辺 320 ピクセルを基準に、密度と解像度で補正する
	public static int AdjustByDensityAndResol( int size, Context ctx )
	{
		// Zero and negative sizes are returned as they are. When the shorter screen side is
		// exactly 320, the size is returned unscaled even on a dense screen. Otherwise the
		// density-scaled value is stretched by shorter side / 320, so 20 at density 2.0 on a
		// 720-pixel short side becomes 40 * 2.25 = 90.
		if ( size <= 0 )
			return size;
		int min = Math.min( GetScreenWidth( ctx ), GetScreenHeight( ctx ) );
		if ( min == 320 )
			return size;
		return (int)( Dps2Pixel( size, ctx ) * ( min / 320.0f ) );
	}

	/**
	 * Context-free form that depends on UI_context; without it, the size comes back unscaled.
	 */
	public static int AdjustByDensityAndResol( int size )
	{
		if ( UI_context == null )
			return size;
		return AdjustByDensityAndResol( size, UI_context );
	}

	/**
	 * Element-by-element equality of two boolean arrays. A length mismatch returns false at once,
	 * and neither array may be null.
	 */
	public static <T> boolean Compare2Array( boolean[] array1, boolean[] array2 )
	{
		int len = array1.length;
		if ( len != array2.length )
			return false;
		for ( int i = 0; i < len; i++ ) {
			if ( array1[i] != array2[i] )
				return false;
		}
		return true;
	}

	/**
	 * Returns null for an empty list, otherwise the largest element. The elements must not be
	 * null, since each is unboxed.
	 */
	public static Integer GetMax( List<Integer> list )
	{
		int size = list.size();
		Integer max = null;
		for ( int i = 0; i < size; i++ ) {
			Integer val = list.get( i );
			if ( max == null )
				max = val;
			else
				max = Math.max( max.intValue(), val.intValue() );
		}
		return max;
	}

	// 小数点以降で最初に現れる '0' から後ろを切り捨てる
	public static String RemoveEpsilon( String s )
	{
		// Examples: "12.50" gives "12.5". "10.0" and "3.05" both give the integer part, because a
		// '0' right after the dot drops the dot as well. "2.5" has no '0' after its dot and "100"
		// has no dot, so both come back unchanged.
		if ( s == null )
			return s;
		int dot = s.indexOf( '.' );
		if ( dot == -1 )
			return s;
		int len = s.length();
		int zero = -1;
		for ( int i = dot; i < len; i++ ) {
			if ( s.charAt( i ) == '0' ) {
				zero = i;
				break;
			}
		}
		if ( zero == -1 )
			return s;
		if ( zero == dot + 1 )
			return s.substring( 0, dot );
		return s.substring( 0, zero );
	}

	// 上から下、同じ高さなら左から右の順に並べ替える
	public static List<KarteSheet.ScKov> RearrangeOndobanScKovListByPosition( List<KarteSheet.ScKov> list )
	{
		// Works on a LinkedList copy, so the caller's list keeps its order, and null or empty
		// input yields a new empty list. The bubble sort swaps only on strict ordering, so items
		// with the same top and left keep their input order.
		if ( list != null && list.size() != 0 ) {
			List<KarteSheet.ScKov> sorted = new LinkedList<KarteSheet.ScKov>();
			int size = list.size();
			for ( int i = 0; i < size; i++ )
				sorted.add( list.get( i ) );
			for ( int last = list.size() - 1; last > 0; last-- ) {
				for ( int i = 0; i < last; i++ ) {
					KarteSheet.ScKov kov = sorted.get( i );
					KarteSheet.ScKov next = sorted.get( i + 1 );
					int left = kov.GetLeft();
					int top = kov.GetTop();
					int nextLeft = next.GetLeft();
					int nextTop = next.GetTop();
					if ( top > nextTop || ( top == nextTop && left > nextLeft ) ) {
						sorted.set( i, next );
						sorted.set( i + 1, kov );
					}
				}
			}
			return sorted;
		}
		return new LinkedList<KarteSheet.ScKov>();
	}

	public static final int sdKarteViewerDefaultTextSize = 21;
	public static final int sdKarteSheetDefaultTextSize = 16;
	public static final int sdKarteSheetDefaultShohouDayWidth = 40;
	public static final int sdKarteSheetDefaultShohouVolumnWidth = 90;
	public static final int sdKarteSheetDefaultShohouTensuuWidth = 60;

	public static final int sdPatientListViewTextSize_def = 22;
	public static final int sdPatientListDescritpionTextSize = 20;

	public static final int sdTextSize = 30;
	public static final int sdTextSize2 = 30;

	public static final int sdTextSize_nursePage = 22;
	public static final int sdTextSize_nursePage_patientInfo = 22;

	public static final int sdTextSize_nursePage_zoomButton = 13;
	public static final int sdTextSize_karteViewer_zoomButton = 13;

	public static final float sdTextSizeRatio_nursePage_androidVital = 0.9333333333f;
	public static final float sdTextSizeRatio_nursePage_digit = 2.0f;
	public static final float sdTextSizeRatio_nursePage_unit = 0.6666666667f;
	public static final float sdTextSizeRatio_nursePage_shoken = 0.9333333333f;

	public static final int sdTextSize_nursePage_shoken_inputTextDialog = 25;

	public static final float sd_default_PatientListView_ZoomRatio = 1.0f;
	/**
	 * Starts at the default and is replaced from the ini on the first
	 * Get_PatientListView_ZoomRatio call. Set_ and Save_PatientListView_ZoomRatio overwrite it
	 * afterwards.
	 */
	public static float sd_PatientListView_ZoomRatio = sd_default_PatientListView_ZoomRatio;

	public static final float sdKarteViewerKeika_Split_WidthToTextSizeRatio = 22.0f;

	public static final int onFlingVelocity_x = 500;
	public static final int onScrollDistance_x = 25;

// TextView
	public static final int sdTextView_editTextTopPadding = 3;
	public static final int sdTextView_textBoxLeftPadding = 1;
	public static final int sdTextView_textBoxTopPadding = 0;
	public static final int sdTextView_textBoxRightPadding = 1;
	public static final int sdTextView_textBoxBottomPadding = 0;

	public static final int m_searchDlgViewStartId = 2000;
	
	/**
	 * m_info1_count caps the PDE_VERSION log in Is_sbl_format at five entries.
	 */
	public static int	m_info1_count = 0;
	public static int	m_info2_count = 0;
	public static int	m_info3_count = 0;
	public static int	m_info4_count = 0;
	public static int	m_info5_count = 0;
	public static float m_f_default_rate_sdv_width_to_kov_width = 1.0f;

	public static final int m_n_byo_default_sort_condition = 2;
	
	/**
	 * Stored in the settings XML as 1 for DOCTOR_MODE, 2 for NURSE_MODE and 4 for TEMPLATE_MODE by
	 * PreferenceInfo.LoadPreference and SaveDispMode. These are the same numbers as the ENABLE_
	 * bit of each mode.
	 */
	public enum DisplayMode
	{
		DOCTOR_MODE,
		NURSE_MODE,
		TEMPLATE_MODE,
	}


	private static final int shokenRadioButtonPadding = 25;
	private static final int shokenCheckBoxPadding = 25;

	private static final int m_n_len_shoken_part_force_singleline = 15;

   public static Vital VitalMasterData = new Vital();
   
	/**
	 * Writes the current local time to DRSSD/LastSaveTime as "yyyyMMdd_HHmmss", zero-padding each
	 * field by hand. For example, 14:30:05 on (2015, 3, 10) is stored as 20150310_143005.
	 * LoadLastSaveTime depends on that exact 15-character layout.
	 */
	public static void SaveLastSaveTime()
	{
		Date today = new Date();
		// Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1.
		int year = today.getYear() + 1900;
		int month = today.getMonth() + 1;
		int day = today.getDate();
		int hour = today.getHours();
		int min = today.getMinutes();
		int sec = today.getSeconds();
		DrsIni.WriteString( "DRSSD", "LastSaveTime", "" + year + ( ( month < 10 )? "0" : "" ) + month + ( ( day < 10 )? "0" : "" ) + day + "_" + ( ( hour < 10 )? "0" : "" ) + hour + ( ( min < 10 )? "0" : "" ) + min + ( ( sec < 10 )? "0" : "" ) + sec );
	}

	/**
	 * Returns null when the key is missing, is not exactly 15 characters after trimming, or has a
	 * non-numeric field. The parsed positions skip index 8, so the separator there is never
	 * checked. The Date is built in local time with the 1900 and 0-based month offsets undone.
	 */
	public static Date LoadLastSaveTime()
	{
		Date date = null;
		
		String str = DrsIni.ReadString( "DRSSD", "LastSaveTime", "" ).trim();
		if ( str.equals( "" ) )
			return date;
		if ( str.length() != 15 )
			return date;
		try {
			int year = Integer.parseInt( str.substring( 0, 4 ) );
			int month = Integer.parseInt( str.substring( 4, 6 ) );
			int day = Integer.parseInt( str.substring( 6, 8 ) );
			int hour = Integer.parseInt( str.substring( 9, 11 ) );
			int min = Integer.parseInt( str.substring( 11, 13 ) );
			int sec = Integer.parseInt( str.substring( 13, 15 ) );
			date = new Date( year - 1900, month - 1, day, hour, min, sec );
		} catch ( Exception e ) {
			//変換できていない可能性の大
			date = null;
		}
		return date;
	}

	/**
	 * Same format as SaveLastSaveTime under the key LastSuccessfulSyncTime, so that
	 * HaveUnsynchronizedData can compare the two stamps.
	 */
	public static void SaveLastSuccessfulSyncTime()
	{
		Date today = new Date();
		int year = today.getYear() + 1900;
		int month = today.getMonth() + 1;
		int day = today.getDate();
		int hour = today.getHours();
		int min = today.getMinutes();
		int sec = today.getSeconds();
		DrsIni.WriteString( "DRSSD", "LastSuccessfulSyncTime", "" + year + ( ( month < 10 )? "0" : "" ) + month + ( ( day < 10 )? "0" : "" ) + day + "_" + ( ( hour < 10 )? "0" : "" ) + hour + ( ( min < 10 )? "0" : "" ) + min + ( ( sec < 10 )? "0" : "" ) + sec );
	}

	/**
	 * Mirror of LoadLastSaveTime for the sync key, with the same null cases.
	 */
	public static Date LoadLastSuccessfulSyncTime()
	{
		Date date = null;
		
		String str = DrsIni.ReadString( "DRSSD", "LastSuccessfulSyncTime", "" ).trim();
		if ( str.equals( "" ) )
			return date;
		if ( str.length() != 15 )
			return date;
		try {
			int year = Integer.parseInt( str.substring( 0, 4 ) );
			int month = Integer.parseInt( str.substring( 4, 6 ) );
			int day = Integer.parseInt( str.substring( 6, 8 ) );
			int hour = Integer.parseInt( str.substring( 9, 11 ) );
			int min = Integer.parseInt( str.substring( 11, 13 ) );
			int sec = Integer.parseInt( str.substring( 13, 15 ) );
			date = new Date( year - 1900, month - 1, day, hour, min, sec );
		} catch ( Exception e ) {
			//変換できていない可能性の大
			date = null;
		}
		return date;
	}

  public static class MessageBox {
	/**
	 * Shows a dialog that back and outside touches cannot cancel. Its only button, OK, closes it
	 * through an empty listener. The context must be able to host an AlertDialog, which means an
	 * Activity context.
	 */
	public static void Show( Context context, String title, String message ) {
		AlertDialog.Builder builder = new AlertDialog.Builder( context );
		builder
			.setTitle(title)
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton
			(
				"OK"
				,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {}
				}
			)
		;
		AlertDialog alert = builder.create();
		alert.show();
	}
  }

  public static class Message_Helper_01 {
	public static void Pop_message( Context context, String title, String message ) {
		UI_Global.Pop_message( context, title, message );
	}
	/**
	 * Fixed English text, shown through Pop_message and so through MessageBox.Show.
	 */
	public static void Pop_message__current_kartesheet_not_include_shohou_view( Context context ) {
		Pop_message( context, "Attention", "Current karte sheet does not include shohou view." );
	}
  }


  /**
   * Decides from the two stored timestamps. No save time means nothing to sync (false); a save
   * time with no sync time means true. Otherwise the result is true only when the last save is
   * strictly later than the last sync. Both stamps have one-second resolution, so a save and a
   * sync within the same second count as synchronized.
   */
  public static boolean HaveUnsynchronizedData() {
 	Date lastSaveTime = LoadLastSaveTime();
	Date lastSuccessfulSyncTime = LoadLastSuccessfulSyncTime();
	if ( lastSaveTime == null ) {
		DrsLog.i( "ui_info", "in UI_Global.HaveUnsynchronizedData()      lastSaveTime is null" );
		return false;
	}
	if ( lastSuccessfulSyncTime == null ) {
		DrsLog.i( "ui_info", "in UI_Global.HaveUnsynchronizedData()      lastSuccessfulSyncTime is null" );
		return true;
	}

	DrsLog.i
	(
		"ui_info"
		,
		"in UI_Global.HaveUnsynchronizedData()"
		 +
		"\nlastSaveTime is  " + lastSaveTime
		 +
		"\nlastSuccessfulSyncTime is  " + lastSuccessfulSyncTime
	);
	if ( lastSaveTime.compareTo( lastSuccessfulSyncTime ) > 0 ) {
		return true;
	}
	else {
		return false;
	}
  }

  /**
   * Version stored as DRSSD/SSVer in DrsIni, 0 when absent, so every version check below treats a
   * missing value as the oldest.
   */
  public static int Get_SS_Version() {
	return DrsIni.ReadInt("DRSSD", "SSVer", 0);
  }


  /**
   * For versions below 49 the field is forced to false and stays false after the call. A later
   * version change therefore needs a new Set call to turn the option on again.
   */
  public static boolean GetIsShowMultiCvisitInTemplateMode() {
	if ( Get_SS_Version() < 49 ) {
		m_bShowMultiCvisitInTemplateMode = false;
	}
	return m_bShowMultiCvisitInTemplateMode;
  }
  /**
   * Ignores the value for versions below 49, so the option can be turned on only once the stored
   * version reaches 49.
   */
  public static void SetIsShowMultiCvisitInTemplateMode( boolean bValue ) {
	if ( Get_SS_Version() < 49 ) {
		return;
	}
	m_bShowMultiCvisitInTemplateMode = bValue;
  }
  /**
   * Same version gate as the multi-cvisit pair above, applied to the single-or-multi option.
   */
  public static boolean GetIsEnableSelectSingleOrMultiCvisitOption() {
	if ( Get_SS_Version() < 49 ) {
		m_bEnableSelectSingleOrMultiCvisitOption = false;
	}
	return m_bEnableSelectSingleOrMultiCvisitOption;
  }
  public static void SetIsEnableSelectSingleOrMultiCvisitOption( boolean bValue ) {
	if ( Get_SS_Version() < 49 ) {
		return;
	}
	m_bEnableSelectSingleOrMultiCvisitOption = bValue;
  }


  
  /**
   * Blocks the calling thread. An interrupt is logged and ends the sleep early, and the thread's
   * interrupt flag is left cleared by Thread.sleep.
   */
  public static void Sleep( int millisecond ) {
	try {
		Thread.sleep( millisecond );   // unit is ms
	}
	catch( Exception ex ) {
		Log.e( "error", "exception", ex );
	}
  }



  public static void SetIsRunningMainActivity( boolean bValue ) {
	m_bRunningMainActivity = bValue;
  }
  public static boolean IsRunningMainActivity() {
	return m_bRunningMainActivity;
  }

  public static void SetIsRunningShohouInputActivity( boolean bValue ) {
	m_bRunningShohouInputActivity = bValue;
  }
  public static boolean IsRunningShohouInputActivity() {
	return m_bRunningShohouInputActivity;
  }

  public static void SetIsRunningDiseaseNameInputActivity( boolean bValue ) {
	m_bRunningDiseaseNameInputActivity = bValue;
  }
  public static boolean IsRunningDiseaseNameInputActivity() {
	return m_bRunningDiseaseNameInputActivity;
  }

  // PatientListView ------------------------------------
  public static float Get_PatientListView_ZoomRatio() {
	// Reads DRSSD/ZoomRatio_PatientListView once and caches it: an empty value gives 1.0, and an
	// unparsable one gives 0.0 from TryParseStringToDouble. Later calls return the cached field,
	// which Set_ and Save_PatientListView_ZoomRatio update.
	if ( !m_bInit_PatientListView_ZoomRatio_from_ini ) {
		String zoomRatioString = DrsIni.ReadString( "DRSSD", "ZoomRatio_PatientListView", "" );
		double value = TryParseStringToDouble( zoomRatioString );
		sd_PatientListView_ZoomRatio = (float) ( zoomRatioString.equals("") ? 1f : value );
		m_bInit_PatientListView_ZoomRatio_from_ini = true;
	}
	return sd_PatientListView_ZoomRatio;
  }
  public static void Set_PatientListView_ZoomRatio( float ratio ) {
	sd_PatientListView_ZoomRatio = ratio;
  }
  /**
   * Persists the ratio in its Float.toString form, for example "1.5", then updates the cache so
   * the value is visible at once.
   */
  public static void Save_PatientListView_ZoomRatio( float ratio ) {
	DrsIni.WriteString( "DRSSD", "ZoomRatio_PatientListView", Float.toString( ratio ) );
	Set_PatientListView_ZoomRatio( ratio );
  }

  public static int Get_default_PatientListView_TextSize() {
	return 22;
  }
  /**
   * Scales the base size 22 by the zoom ratio and truncates: a ratio of 1.5 gives 33, and 1.25
   * gives 27.
   */
  public static int Get_PatientListView_TextSize() {
	return (int) ( Get_PatientListView_ZoomRatio() * Get_default_PatientListView_TextSize() );
  }

  public static void Pop_message( Context context, String title, String message ) {
	MessageBox.Show( context, title, message );
  }


  /**
   * Current display mode of the running UI, NURSE_MODE until Set_dispMode is called. It is
   * separate from PreferenceInfo.m_dispMode, which LoadPreference and SaveDispMode read and write.
   */
  private static DisplayMode dispMode = DisplayMode.NURSE_MODE;

  public static DisplayMode Get_dispMode() {
	return dispMode;
  }
  public static void Set_dispMode( DisplayMode mode ) {
	dispMode = mode;
  }



  /**
   * True only when Temp_API_Util reports that device API level and target SDK version are not both
   * at or above Android 3.
   */
  public static boolean Get_bUseCustomTitleView() {
	return ! Temp_API_Util.Is_on_or_above_android_3__device_api_level_and_target_sdk_version();
  }



  /**
   * Packs a date into one int: months from January of year 1985 times 256, plus the day times 8,
   * leaving the low three bits 0 for a visit number. (2015, 3, 10) gives (30 * 12 + 2) * 256 + 10
   * * 8 = 92752. Years before 1985 give negative values.
   */
  public static int MakeCvisit( int yyyy, int mm, int dd ) {
	return ( ( ( ( yyyy - 1985 ) * 12 ) + ( mm - 1 ) ) * 256 ) + ( dd * 8 );
  }
  /**
   * Accepts only values of at least 10000. Anything smaller, including 0 and the negative values
   * of dates before 1985, is rejected.
   */
  public static boolean IsValidDateCvisit( int i32Cvisit ) {
	return i32Cvisit >= 10000 ;
  }

  
  


  public static boolean Is_use_button_shape_cb_for_monshin_shoken_purpose__template_mode() { return m_b_use_button_shape_cb_for_monshin_shoken_purpose__template_mode; }
  public static boolean Is_use_button_shape_rd_for_monshin_shoken_purpose__template_mode() { return m_b_use_button_shape_rd_for_monshin_shoken_purpose__template_mode; }

  /**
   * When either flag is on, both are cleared. So from a state of one on and one off, the first
   * call clears both and a second call sets both.
   */
  public static void Test_switch_using_button_shape() {
	boolean   b_use_button_shape_cb = Is_use_button_shape_cb_for_monshin_shoken_purpose__template_mode();
	boolean   b_use_button_shape_rd = Is_use_button_shape_rd_for_monshin_shoken_purpose__template_mode();
	// both flags are turned on only when neither was on before
	m_b_use_button_shape_rd_for_monshin_shoken_purpose__template_mode = m_b_use_button_shape_cb_for_monshin_shoken_purpose__template_mode = (   b_use_button_shape_cb || b_use_button_shape_rd ) ? false : true;
  }

  /**
   * Check-box shades come from the red trio; the radio-button getters below use the blue trio.
   */
  public static int Get_color_cb_button_shape__light() {
	return VAL_COLOR_LIGHT_RED;
  }
  public static int Get_color_cb_button_shape__middle() {
	return VAL_COLOR_MIDDLE_RED;
  }
  public static int Get_color_cb_button_shape__deep() {
	return VAL_COLOR_DEEP_RED;
  }
  public static int Get_color_rd_button_shape__light() {
	return VAL_COLOR_LIGHT_BLUE;
  }
  public static int Get_color_rd_button_shape__middle() {
	return VAL_COLOR_MIDDLE_BLUE;
  }
  public static int Get_color_rd_button_shape__deep() {
	return VAL_COLOR_DEEP_BLUE;
  }

  /**
   * On devices below Android 3, as Temp_API_Util reports, an SD_CheckBox4 reports its own drawable
   * length and any other check box gets 25. On later devices the padding is 0.
   * Get_b_use_resizable_drawable__shoken_cb_rd__template_mode returns true, so only the instanceof
   * test decides.
   */
  public static final int Get_shokenCheckBoxPadding( CheckBox cb ) {
	  if ( Temp_API_Util.Is_below_android_3__device_api_level() ) {
		  return ( Get_b_use_resizable_drawable__shoken_cb_rd__template_mode() && cb instanceof CustomControl.SD_CheckBox4 )
						  ?
						  ( (CustomControl.SD_CheckBox4) cb ).Get_sld_drawable_len()
						  :
						  25;
	  }
	  else {
	  	  return 0;
	  }
  }
  /**
   * Radio-button twin of the method above, using SD_RadioButton4.
   */
  public static final int Get_shokenRadioButtonPadding( RadioButton rb ) {
	  if ( Temp_API_Util.Is_below_android_3__device_api_level() ) {
		  return ( Get_b_use_resizable_drawable__shoken_cb_rd__template_mode() && rb instanceof CustomControl.SD_RadioButton4 )
						  ?
						  ( (CustomControl.SD_RadioButton4) rb ).Get_sld_drawable_len()
						  :
						  25;
	  }
	  else {
	  	  return 0;
	  }
  }

  public static boolean Get_b_use_resizable_drawable__shoken_cb_rd__template_mode() {
  	return true
;
  }

  public static boolean Get_b_use_sdv_shoken_doctor_mode() {
  	return false
;
  }

  /**
   * True only while AutoTestHelper reports that the auto-test menu is enabled.
   */
  public static final boolean Get_b_switch_to_ShohouInputActivity_when_single_tap_up_shohou_view() {
		if ( AutoTestHelper.AutoTestSetting_01.Get_bEnableAutoTestMenu() ) {
			return true;
		}
		else {
			return false;
		}
  }
  public static boolean Get_b_use_style2_shoken_edit_box__template_mode() {
  	return true
;
  }
  public static boolean Is_force_shoken_part_singleline( int part_idx ) {
  	return false
	;
  }
  /**
   * Picks the message by m_b_jpn_message_of_cannot_find_sync_server: the first, escaped literal
   * when it is true, the English text otherwise. The first literal breaks lines with \r\n and the
   * English one with \n.
   */
  public static String Get_message_of_cannot_find_sync_server() {
	return m_b_jpn_message_of_cannot_find_sync_server
									?
		  					"LAN(\u30cd\u30c3\u30c8\u30ef\u30fc\u30af)\u4e0a\u306eSync\u30b5\u30fc\u30d0\u30fc\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u3002\r\n\u304a\u4f7f\u3044\u306e\u30c7\u30d0\u30a4\u30b9\u306eWi-Fi\u304cON\u306b\u306a\u3063\u3066\u3044\u308b\u3053\u3068\u3001\u9662\u5185\u306eLAN\u306b\u63a5\u7d9a\u3057\u3066\u3044\u308b\u3053\u3068\u3092\u78ba\u8a8d\u3057\u3066\u4e0b\u3055\u3044\u3002"
									:
		  					"Failed to find Sync Server in the network.\nPlease make sure your WiFi is on, and connected to the LAN of your hospital."
		;
  }

  /**
   * Returns the value of m_b_pop_sync_progress_dialog.
   */
  public static boolean Get_b_pop_sync_progress_dialog() {
	  if ( ! m_b_pop_sync_progress_dialog ) {
		  return false;
	  }
	  else {
		  return
				  true
		  ;
	  }
  }

  public static void Set_b_show_yomi_ShohouInput(boolean b_show_yomi_ShohouInput) {
	  m_b_show_yomi_ShohouInput = b_show_yomi_ShohouInput;
  }

  public static boolean Get_b_show_yomi_ShohouInput() {
	  return m_b_show_yomi_ShohouInput;
  }

  public static void Set_b_enable_union_button_ShohouInput(boolean b_enable_union_button_ShohouInput) {
	  m_b_enable_union_button_ShohouInput = b_enable_union_button_ShohouInput;
  }

  public static boolean Get_b_enable_union_button_ShohouInput() {
	  return m_b_enable_union_button_ShohouInput;
  }

  public static boolean Get_b_save_new_kensakekka_to_first_cvisit() {
  	return
		true
		;
  }

  /**
   * Rounds half up for positive values by adding 0.5 before truncating. 10 dp at scale 1.5 gives
   * 15 (15.5 truncated), and 11 dp gives 17 (16.5 + 0.5). A scale of exactly 1 returns dp
   * unchanged.
   */
  public static int Dps2Pixel( int dp, float scale ) {
	  if ( scale == 1.0f ) {
		  return dp;
	  }
	  return (int) ( dp * scale + 0.5f );
  }

	
	
	/**
	 * Static preference state, loaded from and saved to the DRSSetting element of a settings
	 * Document. Each Save method rewrites only the text of an existing child element, except
	 * SaveTemplateModeMultiVisit, which creates its element when missing. All of them swallow
	 * exceptions.
	 */
	public static class PreferenceInfo
	{
		/**
		 * SAVE_ bits select what SavePreference(int, ...) writes and combine with |; for example,
		 * SAVE_DISP_MODE | SAVE_ZOOM_NURSE is 3.
		 */
		public final static int SAVE_DISP_MODE = 1;
		public final static int SAVE_ZOOM_NURSE = 2;
		public final static int SAVE_ZOOM_DOCTOR = 4;
		public final static int SAVE_ZOOM_TEMPLATE = 8;
		public final static int SAVE_LOCK_TIMEOUT = 16;
		public final static int SAVE_SWITCH_MODE = 32;
		public final static int SAVE_PATIENT_INFO_SELECTION = 64;
		public final static int SAVE_TEMPLATE_MODE_SHOW_MULTIVISIT = 128;
		
		/**
		 * Bit set of enabled modes, built from the ENABLE_ constants below. The default 3 enables
		 * doctor and nurse modes but not template mode.
		 */
		public static int m_switchMode = 3;
		public static int m_zoomLevelDoctorMode = 27;
		public static int m_zoomLevelNurseMode = 30;
		public static float m_zoomLevelTemplateMode = 1.0f;
		public static int m_lockTimeout = 600;
		public static DisplayMode m_dispMode = DisplayMode.NURSE_MODE;
		public static double m_autoSyncInterval = 2;
		public static boolean m_bShowMultiCvisitInTemplateMode = false;
		public static boolean m_bShowSheetTabInTemplateMode = true;
		/**
		 * Null until LoadPreference fills it with ten entries. UpdateIndexOfPatientInfoSelection
		 * and UpdateColumnIndexConstants call size on it directly, so they need it filled first.
		 */
		public static List<CheckBoxInfo> m_list_patientInfoSelection = null;
		
		/**
		 * Bits tested against m_switchMode. The same numbers, 1, 2 and 4, serve as the DispMode
		 * codes in the settings XML.
		 */
		public static final int ENABLE_DOCTOR_MODE = 1;
		public static final int ENABLE_NURSE_MODE = 2;
		public static final int ENABLE_TEMPLATE_MODE = 4;
		
		/**
		 * Tests one bit of m_switchMode. With the default 3, this and IsNurseModeEnable return
		 * true and IsTemplateModeEnable returns false.
		 */
		public static boolean IsDoctorModeEnable()
		{
			return (PreferenceInfo.m_switchMode & ENABLE_DOCTOR_MODE) == ENABLE_DOCTOR_MODE;
		}
		
		public static boolean IsNurseModeEnable()
		{
			return (PreferenceInfo.m_switchMode & ENABLE_NURSE_MODE) == ENABLE_NURSE_MODE;
		}
		
		public static boolean IsTemplateModeEnable()
		{
			return (PreferenceInfo.m_switchMode & ENABLE_TEMPLATE_MODE) == ENABLE_TEMPLATE_MODE;
		}
		
		/**
		 * First DRSSetting element anywhere in the document, found through getElementsByTagName,
		 * or null when there is none.
		 */
		public static Node Get_DRSSetting_node(Document doc)
		{
			NodeList nl = doc.getElementsByTagName("DRSSetting");
			if(nl == null
					|| nl.getLength() <= 0)
			{
				return null;
			}
			return nl.item(0);
		}
		
		/**
		 * Reads each setting from a child of DRSSetting. Missing or unparsable numeric settings
		 * keep their previous value, because the psi and psd overloads report failure. The display
		 * mode keeps its value for anything but 1, 2 or 4. A missing DRSSetting makes every lookup
		 * return "", so the same fallbacks apply. Any exception ends loading silently, keeping
		 * whatever was set before it.
		 */
		public static void LoadPreference(Document doc)
		{
			try
			{
				Node dRoot = Get_DRSSetting_node(doc);
				// psi and psd tell a missing setting from 0, so that it keeps its previous value.
				ParseStr2Int psi = new ParseStr2Int();
				ParseStr2Double psd = new ParseStr2Double();
				
				// Uses the plain parser, so a missing DispMode gives 0 and matches no branch.
				int dispMode = TryParseStringToInt(XmlUtil.GetNodeValueOfNode(XmlUtil.GetSingleChildNode(dRoot, "DispMode")));
				if(dispMode == 2)
				{
					PreferenceInfo.m_dispMode = DisplayMode.NURSE_MODE;
				}
				else if(dispMode == 1)
				{
					PreferenceInfo.m_dispMode = DisplayMode.DOCTOR_MODE;
				}
				else if(dispMode == 4)
				{
					PreferenceInfo.m_dispMode = DisplayMode.TEMPLATE_MODE;
				}
				
				PreferenceInfo.m_zoomLevelNurseMode = TryParseStringToInt(XmlUtil.GetNodeValueOfNode(XmlUtil.GetSingleChildNode(dRoot, "ZoomLvlNurseMode")), psi) ? psi.out : PreferenceInfo.m_zoomLevelNurseMode;
				
				PreferenceInfo.m_zoomLevelDoctorMode = TryParseStringToInt(XmlUtil.GetNodeValueOfNode(XmlUtil.GetSingleChildNode(dRoot, "ZoomLvlDoctorMode")), psi) ? psi.out : PreferenceInfo.m_zoomLevelDoctorMode;
				
				PreferenceInfo.m_zoomLevelTemplateMode = TryParseStringToDouble(XmlUtil.GetNodeValueOfNode(XmlUtil.GetSingleChildNode(dRoot, "ZoomLvlTemplateMode")), psd) ? (float) psd.out : PreferenceInfo.m_zoomLevelTemplateMode;
				
				PreferenceInfo.m_lockTimeout = TryParseStringToInt(XmlUtil.GetNodeValueOfNode(XmlUtil.GetSingleChildNode(dRoot, "LockTimeout")), psi) ? psi.out : PreferenceInfo.m_lockTimeout;
				
				PreferenceInfo.m_switchMode = TryParseStringToInt(XmlUtil.GetNodeValueOfNode(XmlUtil.GetSingleChildNode(dRoot, "SwitchMode")), psi) ? psi.out : PreferenceInfo.m_switchMode;
				
				PreferenceInfo.m_autoSyncInterval = TryParseStringToDouble(XmlUtil.GetNodeValueOfNode(XmlUtil.GetSingleChildNode(dRoot, "AutoSyncInterval")), psd) ? psd.out : PreferenceInfo.m_autoSyncInterval;
				
				
				// Anything other than 1, including a missing element, turns the option off; unlike
				// the numbers above, this setting does not keep its previous value.
				PreferenceInfo.m_bShowMultiCvisitInTemplateMode = TryParseStringToInt(XmlUtil.GetNodeValueOfNode(XmlUtil.GetSingleChildNode(dRoot, "TemplateModeShowMultiVisit"))) == 1 ? true : false;
				
				PreferenceInfo.m_list_patientInfoSelection = new LinkedList<CheckBoxInfo>();
				// The three arrays are parallel and indexed by position, in default column order.
				String []saarrInfoName = {
						"Name",
						"Pid",
						"Sex",
						"Yomi",
						"Initial",
						"Birthday",
						"Rm",
						"Bd",
						"Tel",
						"Address"};
				
				// Default check states: the first six fields are on, and Rm, Bd, Tel and Address
				// are off.
				int []narrInfoSelectionDefValue = {
						1,
						1,
						1,
						1,
						1,
						1,
						0,
						0,
						0,
						0};
				
				// Enabled flags: Name and Pid get false, all others true.
				boolean []sbarrEnableInfo = {
						false,
						false,
						true,
						true,
						true,
						true,
						true,
						true,
						true,
						true};
				
				for(int i=0; i<saarrInfoName.length; i++)
				{
					String sInfoName = saarrInfoName[i];
					
					String sNodeName_infoSelection = "Info_Select_" + sInfoName;
					String sNodeName_infoSelectionindex = "Info_Select_Idx_" + sInfoName;
					
					String sInfoSelect = XmlUtil.GetNodeValueOfNode(XmlUtil.GetSingleChildNode(dRoot, sNodeName_infoSelection));
					// An empty value falls back to the default. A non-empty value that does not
					// parse gives 0, which leaves the entry unchecked.
					int nInfoSelect = sInfoSelect.equals("")?
							narrInfoSelectionDefValue[i]:
								TryParseStringToInt(sInfoSelect);
							
							String sInfoSelectionIndex = XmlUtil.GetNodeValueOfNode(XmlUtil.GetSingleChildNode(dRoot, sNodeName_infoSelectionindex));
							// A missing index defaults to the entry's position, so a file without
							// Info_Select_Idx_ elements keeps the order of saarrInfoName.
							int nInfoSelectionIndex = sInfoSelectionIndex.equals("")?
									i:
										TryParseStringToInt(sInfoSelectionIndex);
									
									boolean bChecked = nInfoSelect == 1 ? true : false;
									CheckBoxInfo cbi = new CheckBoxInfo(sInfoName, bChecked, nInfoSelectionIndex, sbarrEnableInfo[i]);
									PreferenceInfo.m_list_patientInfoSelection.add(cbi);
				}
				
				// Orders the entries by their stored index, so that list position becomes column
				// position. Collections.sort is stable, so equal indexes keep insertion order.
				Collections.sort(PreferenceInfo.m_list_patientInfoSelection,
						new Comparator<CheckBoxInfo>()
						{
							public int compare(CheckBoxInfo cbi1, CheckBoxInfo cbi2)
							{
								return cbi1.m_idx - cbi2.m_idx;
							}
						});
				
				// Must run after the sort, since it assigns each INDEX_ field from list position.
				UpdateColumnIndexConstants();
				
				
			}
			catch(Exception e)
			{
				
			}
		}
		
		/**
		 * Saves the display mode, the three zoom levels and the multi-visit option. The patient
		 * info selection is saved only by the flag overload when SAVE_PATIENT_INFO_SELECTION is
		 * set.
		 */
		public static void SavePreference(Document doc)
		{
			SavePreference(doc, Get_DRSSetting_node(doc));
		}
		
		public static void SavePreference(Document doc, Node nodeElement_drsSetting)
		{
			SaveDispMode(doc, nodeElement_drsSetting);
			SaveZoomLvlNurseMode(doc, nodeElement_drsSetting);
			SaveZoomLvlDoctorMode(doc, nodeElement_drsSetting);
			SaveZoomLvlTemplateMode(doc, nodeElement_drsSetting);
			SaveTemplateModeMultiVisit(doc, nodeElement_drsSetting);
		}
		
		public static void SavePreference(int nSaveFlags , Document doc)
		{
			SavePreference(nSaveFlags, doc, Get_DRSSetting_node(doc));
		}
		
		/**
		 * Tests each SAVE_ bit with & and writes the matching setting, always in this fixed order
		 * whatever the flag value.
		 */
		public static void SavePreference(int nSaveFlags , Document doc, Node nodeElement_drsSetting)
		{
			if((nSaveFlags & SAVE_DISP_MODE) == SAVE_DISP_MODE)
			{
				SaveDispMode(doc, nodeElement_drsSetting);
			}
			if((nSaveFlags & SAVE_ZOOM_NURSE) == SAVE_ZOOM_NURSE)
			{
				SaveZoomLvlNurseMode(doc, nodeElement_drsSetting);
			}
			if((nSaveFlags & SAVE_ZOOM_DOCTOR) == SAVE_ZOOM_DOCTOR)
			{
				SaveZoomLvlDoctorMode(doc, nodeElement_drsSetting);
			}
			if((nSaveFlags & SAVE_ZOOM_TEMPLATE) == SAVE_ZOOM_TEMPLATE)
			{
				SaveZoomLvlTemplateMode(doc, nodeElement_drsSetting);
			}
			if((nSaveFlags & SAVE_PATIENT_INFO_SELECTION) == SAVE_PATIENT_INFO_SELECTION)
			{
				SavePatientInfoSelection(doc, nodeElement_drsSetting);
			}
			if((nSaveFlags & SAVE_TEMPLATE_MODE_SHOW_MULTIVISIT) == SAVE_TEMPLATE_MODE_SHOW_MULTIVISIT)
			{
				SaveTemplateModeMultiVisit(doc, nodeElement_drsSetting);
			}
		}
		
		public static void SaveTemplateModeMultiVisit(Document doc)
		{
			SaveTemplateModeMultiVisit(doc, Get_DRSSetting_node(doc));
		}
		
		/**
		 * Writes 1 or 0 for m_bShowMultiCvisitInTemplateMode. Unlike the other savers, a missing
		 * TemplateModeShowMultiVisit element is created with the text and appended to DRSSetting.
		 * A null DRSSetting makes appendChild throw, and that exception is swallowed.
		 */
		public static void SaveTemplateModeMultiVisit(Document doc, Node nodeElement_drsSetting)
		{
			try
			{
				Node nodeElement_templateModeMultiVisit = XmlUtil.GetSingleChildNode(nodeElement_drsSetting, "TemplateModeShowMultiVisit");
				String sTemp = Integer.toString(PreferenceInfo.m_bShowMultiCvisitInTemplateMode == true ? 1 : 0);
				if(nodeElement_templateModeMultiVisit == null)
				{
					Node nodeNew = doc.createElement("TemplateModeShowMultiVisit");
					nodeElement_drsSetting.appendChild(nodeNew);
					nodeNew.appendChild(doc.createTextNode(sTemp));
				}
				else
				{
					XmlUtil.ModifyNodeValue(doc, nodeElement_templateModeMultiVisit,
							Integer.toString(PreferenceInfo.m_bShowMultiCvisitInTemplateMode == true ? 1 : 0));
				}
			}
			catch(Exception e)
			{
				
			}
		}
		
		public static void SaveDispMode(Document doc)
		{
			SaveDispMode(doc, Get_DRSSetting_node(doc));
		}
		
		/**
		 * Maps the mode back to 1, 2 or 4, the same codes LoadPreference reads. If DispMode is
		 * missing, ModifyNodeValue returns false and nothing is written.
		 */
		public static void SaveDispMode(Document doc, Node nodeElement_drsSetting)
		{
			try
			{
				int nDispMode = 1;
				Node nodeElement_dispMode = XmlUtil.GetSingleChildNode(nodeElement_drsSetting, "DispMode");
				if(PreferenceInfo.m_dispMode == DisplayMode.NURSE_MODE)
				{
					nDispMode = 2;
				}
				else if(PreferenceInfo.m_dispMode == DisplayMode.DOCTOR_MODE)
				{
					nDispMode = 1;
				}
				else if(PreferenceInfo.m_dispMode == DisplayMode.TEMPLATE_MODE)
				{
					nDispMode = 4;
				}
				
				XmlUtil.ModifyNodeValue(doc, nodeElement_dispMode, Integer.toString(nDispMode));
			}
			catch(Exception e)
			{
				
			}
		}
		
		public static void SaveZoomLvlNurseMode(Document doc)
		{
			SaveZoomLvlNurseMode(doc, Get_DRSSetting_node(doc));
		}
		
		/**
		 * Writes the nurse zoom level as a decimal integer, into an existing ZoomLvlNurseMode
		 * element only.
		 */
		public static void SaveZoomLvlNurseMode(Document doc, Node nodeElement_drsSetting)
		{
			try
			{
				Node nodeElement_zoomLevelNurse = XmlUtil.GetSingleChildNode(nodeElement_drsSetting, "ZoomLvlNurseMode");
				XmlUtil.ModifyNodeValue(doc, nodeElement_zoomLevelNurse, Integer.toString(PreferenceInfo.m_zoomLevelNurseMode));
			}
			catch(Exception e)
			{
				
			}
		}
		
		public static void SaveZoomLvlDoctorMode(Document doc)
		{
			SaveZoomLvlDoctorMode(doc, Get_DRSSetting_node(doc));
		}
		
		/**
		 * Writes the doctor zoom level the same way, into an existing ZoomLvlDoctorMode element
		 * only.
		 */
		public static void SaveZoomLvlDoctorMode(Document doc, Node nodeElement_drsSetting)
		{
			try
			{
				Node nodeElement_zoomLevelDoctor = XmlUtil.GetSingleChildNode(nodeElement_drsSetting, "ZoomLvlDoctorMode");
				XmlUtil.ModifyNodeValue(doc, nodeElement_zoomLevelDoctor, Integer.toString(PreferenceInfo.m_zoomLevelDoctorMode));
			}
			catch(Exception e)
			{
				
			}
		}
		
		public static void SaveZoomLvlTemplateMode(Document doc)
		{
			SaveZoomLvlTemplateMode(doc, Get_DRSSetting_node(doc));
		}
		
		/**
		 * Uses Float.toString, so 1.0 is written as "1.0", which LoadPreference reads back with
		 * the double parser.
		 */
		public static void SaveZoomLvlTemplateMode(Document doc, Node nodeElement_drsSetting)
		{
			try
			{
				Node nodeElement_zoomLevelTemplate = XmlUtil.GetSingleChildNode(nodeElement_drsSetting, "ZoomLvlTemplateMode");
				XmlUtil.ModifyNodeValue(doc, nodeElement_zoomLevelTemplate, Float.toString(PreferenceInfo.m_zoomLevelTemplateMode));
			}
			catch(Exception e)
			{
				
			}
		}
		
		public static void SavePatientInfoSelection(Document doc)
		{
			SavePatientInfoSelection(doc, Get_DRSSetting_node(doc));
		}
		
		/**
		 * For each entry, writes 1 or 0 into Info_Select_<name> and the entry's m_idx into
		 * Info_Select_Idx_<name>, using the same element names LoadPreference reads. Elements that
		 * do not exist are left unwritten. A null or empty list writes nothing.
		 */
		public static void SavePatientInfoSelection(Document doc, Node nodeElement_drsSetting)
		{
			try
			{
				if(PreferenceInfo.m_list_patientInfoSelection == null || PreferenceInfo.m_list_patientInfoSelection.size() == 0)
				{
					return;
				}
				int nSize = PreferenceInfo.m_list_patientInfoSelection.size();
				for(int i=0; i<nSize; i++)
				{
					CheckBoxInfo cbi = PreferenceInfo.m_list_patientInfoSelection.get(i);
					int nSelect = cbi.m_bChecked ? 1 : 0;
					Node node_select_xxx = XmlUtil.GetSingleChildNode(nodeElement_drsSetting, "Info_Select_" + cbi.m_str);
					XmlUtil.ModifyNodeValue(doc, node_select_xxx, Integer.toString(nSelect));
					
					Node node_selectIdxXXX = XmlUtil.GetSingleChildNode(nodeElement_drsSetting, "Info_Select_Idx_" + cbi.m_str);
					XmlUtil.ModifyNodeValue(doc, node_selectIdxXXX, Integer.toString(cbi.m_idx));
				}
			}
			catch(Exception e)
			{
				
			}
		}
		
		/**
		 * Renumbers m_idx to each entry's current list position. After the list is reordered, the
		 * saved indexes then reproduce that order on the next load.
		 */
		public static void UpdateIndexOfPatientInfoSelection()
		{
			int nSize_des = PreferenceInfo.m_list_patientInfoSelection.size();
			for(int i=0; i<nSize_des; i++)
			{
				CheckBoxInfo cbiFind = PreferenceInfo.m_list_patientInfoSelection.get(i);
				if(cbiFind == null)
				{
					continue;
				}
				cbiFind.m_idx = i;
			}
		}
		
		/**
		 * Assigns each INDEX_ field the list position of the entry with that name: if "Pid" is
		 * first and "Name" second, INDEX_PID becomes 0 and INDEX_NAME 1. A name not found in the
		 * list leaves its field at its previous value. Null entries are skipped.
		 */
		public static void UpdateColumnIndexConstants()
		{
			int nSize_des = PreferenceInfo.m_list_patientInfoSelection.size();
			for(int i=0; i<nSize_des; i++)
			{
				CheckBoxInfo cbiFind = PreferenceInfo.m_list_patientInfoSelection.get(i);
				if(cbiFind == null)
				{
					continue;
				}
				
				if(cbiFind.m_str.equals("Name"))
				{
					INDEX_NAME = i;
				}
				else if(cbiFind.m_str.equals("Pid"))
				{
					INDEX_PID = i;
				}
				else if(cbiFind.m_str.equals("Sex"))
				{
					INDEX_SEX = i;
				}
				else if(cbiFind.m_str.equals("Yomi"))
				{
					INDEX_YOMI = i;
				}
				else if(cbiFind.m_str.equals("Initial"))
				{
					INDEX_INITIAL = i;
				}
				else if(cbiFind.m_str.equals("Birthday"))
				{
					INDEX_BIRTHDAY = i;
				}
				else if(cbiFind.m_str.equals("Rm"))
				{
					INDEX_RM = i;
				}
				else if(cbiFind.m_str.equals("Bd"))
				{
					INDEX_BD = i;
				}
				else if(cbiFind.m_str.equals("Tel"))
				{
					INDEX_TEL = i;
				}
				else if(cbiFind.m_str.equals("Address"))
				{
					INDEX_ADDRESS = i;
				}
			}
		}
	}
	
	/**
	 * One patient-list field: m_str is the name used in the setting element names, m_bChecked its
	 * check state, m_idx its order, and m_bEnabled the enabled flag taken from sbarrEnableInfo.
	 */
	public static class CheckBoxInfo
	{
		public String m_str = "";
		public boolean m_bChecked = false;
		public int m_idx = 0;
		public boolean m_bEnabled = false;
		
		
		public CheckBoxInfo(String str, boolean bChecked, int idx, boolean bEnabled)
		{
			m_str = str;
			m_bChecked = bChecked;
			m_idx = idx;
			m_bEnabled = bEnabled;
		}
		
		/**
		 * Copies the four fields into a new object, so changes to the copy's fields do not affect
		 * the original.
		 */
		public CheckBoxInfo Clone()
		{
			return new CheckBoxInfo(m_str, m_bChecked, m_idx, m_bEnabled);
		}
	}
	
	/**
	 * Plain holder for one item's id, nc code, time, value and result flag. The constructor stores
	 * the Time object it is given rather than a copy.
	 */
	public static class TempDefaultKensaItemData
	{
		public int m_id = 0;
		public int m_nc = 0;
		public Time m_time = null;
		public String m_value = null;
		public boolean m_bHaveResult = false;
		
		public TempDefaultKensaItemData(int id, int nc, Time time, String value, boolean bHaveResult)
		{
			m_id = id;
			m_nc = nc;
			m_time = time;
			m_value = value;
			m_bHaveResult = bHaveResult;
		}
	}
	
	
	
    /**
     * DOM helpers for the PDE_FILE document layout. Lookups mostly return null or "" instead of
     * throwing when an element or attribute is missing. Calls like
     * GetSingleChildNode(GetSingleChildNode(n, "a"), "b") can therefore be chained without null
     * checks.
     */
    @SuppressWarnings("all")
    public static class XmlUtil
    {
        // number of items shown since the last line break
        public static int m_displayItemCountBetweenBR;

		/**
		 * Replaces the text of an element with newValue. It first removes text children after the
		 * first child. It then appends a new text node if no child remains, or replaces the first
		 * child if that is text. Returns false for a null node or a non-text first child such as
		 * an element, which is then left in place. The new text node is created by node's owner
		 * document.
		 */
		public static boolean ModifyNodeValue(Document doc, Node node, String newValue) {
			if(node == null)
				return false;
			Document docNode = node.getOwnerDocument();
			NodeList nodes = node.getChildNodes();
			int nlen = nodes.getLength();
			for(int me=0; me<nlen; me++)
			{
				if(me>0)
				{
					Node nodeME = nodes.item(me);
					if(nodeME.getNodeType() == Node.TEXT_NODE)
						node.removeChild(nodeME); 
				}
			}
			if(node.getFirstChild() == null)
			{
				node.appendChild(docNode.createTextNode(newValue));
				return true;
			}else
			{
				if(node.getNodeType() != Node.ELEMENT_NODE)
					return false;
				if(node.getFirstChild().getNodeType() == Node.TEXT_NODE)
				{
					node.replaceChild(docNode.createTextNode(newValue), node.getFirstChild());
					return true;
				}else
				{
					return false;
				}
			}
		}

		/**
		 * Changes an existing attribute only. A missing attribute is not created, and false is
		 * returned.
		 */
		public static boolean ModifyAttributeValue(Node node, String attName, String newValue) {
			if(node == null)
				return false;
			NamedNodeMap attrs = node.getAttributes();
			if(attrs == null)
				return false;
			Node attNode = attrs.getNamedItem(attName);
			if(attNode == null)
				return false;
			attNode.setNodeValue(newValue);
			return true;
		}

		/**
		 * For an Attr this calls setValue. For any other node it calls setNodeValue, which has no
		 * effect on elements under the DOM specification but still returns true.
		 */
		public static boolean ModifyAttributeValue_02(Node node, String newValue) {
			if(node instanceof Attr)
				return ModifyAttributeValue_03((Attr)node, newValue);
			else
			{
				node.setNodeValue(newValue);
				return true;
			}
		}

		public static boolean ModifyAttributeValue_03(Attr node, String newValue) {
			node.setValue(newValue);
			return true;
		}

		/**
		 * Appends an empty element named newNodeName to node and returns it. If createElement
		 * fails, null is returned; if only appendChild fails, the unattached element is still
		 * returned.
		 */
		public static Node AddNewNode(Document doc, Node node, String newNodeName) {
			Node newNode = null;
			try{
				newNode = doc.createElement(newNodeName);
				node.appendChild(newNode);
			}catch (Exception ex)
			{
				String s = ex.toString();
			}	
			return newNode;
		}
		
		// Returns the parent node on success, null on failure.
		public static Node AddTextNode(Document doc, Node node, 
				String newNodeName, String newValue) {
			Node newNode = null;
			// Example: AddTextNode(doc, parent, "CDT", "92752") appends a CDT element with text
			// 92752 to parent and returns parent itself.
			try{
				newNode = doc.createElement(newNodeName);
				Node NewNodeText = doc.createTextNode(newValue);
				newNode.appendChild(NewNodeText);
				node.appendChild(newNode);
			}catch (Exception ex)
			{
				String s = ex.toString();
				node = null;
			}	
			return node;
		}
		
		// Finds the element child at the given index whose tp and ut@v match, descending into the op children of sl parts.
		public static Node GetShokenPart_pt_node(
							Node ptNode,
							String sPartTypeName, String sPartTypeCat2Code, int sPartIndex) 
		{
			NodeList ptList = ptNode.getChildNodes();
			int ptN = ptList.getLength();
			// Counts every element child, whatever its tp, so sPartIndex is a position among all
			// element children rather than among those of the requested type. Non-element children
			// are skipped and not counted.
			int sIndAtSamePartType = 0;
			for(int hi=0; hi<ptN; hi++)
			{
				Node spNode = ptList.item(hi);
				
				if(spNode.getNodeType() != Node.ELEMENT_NODE)
					continue;
				String tpp = GetSingleAttribute(spNode, "tp");
				Node utpNode = GetSingleChildNode(spNode, "ut");
				String ucp = GetSingleAttribute(utpNode, "v");
				// ut@v is compared with sPartTypeCat2Code. For fx parts only the type and the
				// position matter.
				if(tpp.equals(sPartTypeName) && (ucp.equals(sPartTypeCat2Code)) && (sIndAtSamePartType == sPartIndex))
				{
					return spNode;
				}else if(tpp.equals("fx") && sPartTypeName.equals("fx") && sIndAtSamePartType == sPartIndex)
				{
					return spNode;
				}else if(tpp.equals("sl"))
				{
					// An sl part is searched through each of its op children with the same index,
					// counted afresh inside that op. A match there is returned before the sl
					// itself is counted.
					Node slNode = GetSingleChildNode(GetSingleChildNode(spNode, "ut"), "sl");
					List<Node> opNodes = GetChildNodeList(slNode, "op");
					int opn = opNodes.size();
					for(int k=0; k<opn; k++)
					{
						Node opNode = opNodes.get(k);
						Node ptp = GetShokenPart_pt_node(opNode, sPartTypeName, sPartTypeCat2Code, sPartIndex);
						if(ptp != null)
							return ptp;
					}
				}
				if(spNode.getNodeType() == Node.ELEMENT_NODE)
					sIndAtSamePartType++;
			}
			return null;
		}
		/**
		 * ut child of the drs_shok node that Get_drs_shok_node_by_kodShokenKey finds, with cvisit
		 * required to match.
		 */
		public static Node Get_ut_node_by_kodShokenKey(Document xml, int ptid, int cvisitd, int kodSDtdId) {
			Node kodNode = null;
			Node utNode = null;
			kodNode = Get_drs_shok_node_by_kodShokenKey(xml, ptid, cvisitd, kodSDtdId);
			if(kodNode == null)
				return null;
			utNode = GetSingleChildNode(kodNode, "ut");
			return utNode;
		}
		public static Node Get_drs_shok_node_by_kodShokenKey(Document xml, int ptid, int cvisitd, int kodSDtdId) {
			return Get_drs_shok_node_by_kodShokenKey(xml, ptid, cvisitd, kodSDtdId, true);
		}
		/**
		 * Searches the KODSHOKEN entries under SCKOD/data of every RAIIN, in document order. The
		 * key's pid, cvisit and id attributes are parsed, so a missing attribute compares as 0;
		 * with bKodShokenKey false, cvisit is ignored. The first matching key ends the search, and
		 * its SCSHOK_CONTENT child is returned even when that child is absent, which gives null.
		 */
		public static Node Get_SCSHOK_CONTENT_node_by_kodShokenKey(
				Document xml, int ptid, int cvisitd,
				int kodSDtdId, boolean bKodShokenKey) 
		{
			if(xml == null)
				return null;
			List<Node> raiinNodes = Get_raiin_list(xml);
			int count = raiinNodes.size();
			for(int i=0; i<count; i++)
			{
				Node sckNode = raiinNodes.get(i);
				Node dataNode = GetSingleChildNode(GetSingleChildNode(sckNode, "SCKOD"), "data");
				List<Node> kodShokenNodes = GetChildNodeList(dataNode, "KODSHOKEN");
				int count2 = kodShokenNodes.size();
				for(int k=0; k<count2; k++)
				{
					Node kodShokenNode = kodShokenNodes.get(k);
					Node baseKeyNode = GetSingleChildNode(GetSingleChildNode(kodShokenNode, "base"), "key");
					String pidp = GetSingleAttribute(baseKeyNode, "pid");
					String cvisitp = GetSingleAttribute(baseKeyNode, "cvisit");
					String kodSDtdIdp = GetSingleAttribute(baseKeyNode, "id");
					int pidc = TryParseStringToInt(pidp);
					int cvisitc = TryParseStringToInt(cvisitp);
					int kodSDtdIdc = TryParseStringToInt(kodSDtdIdp);
					if(bKodShokenKey == true)
					{
						if(pidc != ptid || cvisitc != cvisitd || kodSDtdIdc != kodSDtdId)
							continue;
					}else
					{
						if(pidc != ptid || kodSDtdIdc != kodSDtdId)
							continue;
					}
					Node SCSHOK_CONTENTNode = GetSingleChildNode(kodShokenNode, "SCSHOK_CONTENT");
					return SCSHOK_CONTENTNode;
				}
			}
			return null;
		}
		/**
		 * Same search as above, returning the first match's SHOK_CONTENT/drs_shok instead.
		 */
		public static Node Get_drs_shok_node_by_kodShokenKey(
				Document xml, int ptid, int cvisitd,
				int kodSDtdId, boolean bKodShokenKey) 
		{
			if(xml == null)
				return null;
			List<Node> raiinNodes = Get_raiin_list(xml);
			int count = raiinNodes.size();
			for(int i=0; i<count; i++)
			{
				Node sckNode = raiinNodes.get(i);
				Node dataNode = GetSingleChildNode(GetSingleChildNode(sckNode, "SCKOD"), "data");
				List<Node> kodShokenNodes = GetChildNodeList(dataNode, "KODSHOKEN");
				int count2 = kodShokenNodes.size();
				for(int k=0; k<count2; k++)
				{
					Node kodShokenNode = kodShokenNodes.get(k);
					Node baseKeyNode = GetSingleChildNode(GetSingleChildNode(kodShokenNode, "base"), "key");
					String pidp = GetSingleAttribute(baseKeyNode, "pid");
					String cvisitp = GetSingleAttribute(baseKeyNode, "cvisit");
					String kodSDtdIdp = GetSingleAttribute(baseKeyNode, "id");
					int pidc = TryParseStringToInt(pidp);
					int cvisitc = TryParseStringToInt(cvisitp);
					int kodSDtdIdc = TryParseStringToInt(kodSDtdIdp);
					if(bKodShokenKey == true)
					{
						if(pidc != ptid || cvisitc != cvisitd || kodSDtdIdc != kodSDtdId)
							continue;
					}else
					{
						if(pidc != ptid || kodSDtdIdc != kodSDtdId)
							continue;
					}
					Node drs_shokNode = GetSingleChildNode(GetSingleChildNode(kodShokenNode, "SHOK_CONTENT"), "drs_shok");
					return drs_shokNode;
				}
			}
			return null;
		}
		public static Node Get_kod_node(
				Document xml, 
				String kodSNM, int ptid, int cvisitd, int kodSId ) 
		{
			return Get_kod_node(xml, kodSNM, ptid, cvisitd, kodSId, true);
		}
		/**
		 * Generalises the KODSHOKEN search to any KOD element name kodSNM, such as KODTEXT, and
		 * returns the KOD element itself. With bKodKey false, cvisit is dropped from the
		 * comparison.
		 */
		public static Node Get_kod_node(
				Document xml, 
				String kodSNM, int ptid, int cvisitd, int kodSId, boolean bKodKey ) 
		{	
			if(xml == null)
				return null;
			List<Node> raiinNodes = Get_raiin_list(xml);
			int count = raiinNodes.size();
			for(int i=0; i<count; i++)
			{
				Node sckNode = raiinNodes.get(i);
				Node dataNode = GetSingleChildNode(GetSingleChildNode(sckNode, "SCKOD"), "data");
				List<Node> kodXNodes = GetChildNodeList(dataNode, kodSNM);
				int count2 = kodXNodes.size();
				for(int k=0; k<count2; k++)
				{
					Node kodNode = kodXNodes.get(k);
					Node baseKeyNode = GetSingleChildNode(GetSingleChildNode(kodNode, "base"), "key");
					String pidp = GetSingleAttribute(baseKeyNode, "pid");
					String cvisitp = GetSingleAttribute(baseKeyNode, "cvisit");
					String kodSDtdIdp = GetSingleAttribute(baseKeyNode, "id");
					int pidc = TryParseStringToInt(pidp);
					int cvisitc = TryParseStringToInt(cvisitp);
					int kodSDtdIdc = TryParseStringToInt(kodSDtdIdp);
					if(bKodKey == true)
					{
						if(pidc != ptid || cvisitc != cvisitd || kodSDtdIdc != kodSId)
							continue;
					}else
					{
						if(pidc != ptid || kodSDtdIdc != kodSId)
							continue;		
					}
					return kodNode;
				}
			}
			return null;
		}
		/**
		 * Unlike the named overload, checks every child of data whatever its name. A child without
		 * base/key, such as a whitespace text node, parses as pid, cvisit and id 0, so it matches
		 * only an all-zero key.
		 */
		public static Node Get_kod_node(Document xml, int ptid, int cvisitd, int kodSId) 
		{
			if(xml == null)
				return null;
			List<Node> raiinNodes = Get_raiin_list(xml);
			int count = raiinNodes.size();
			for(int i=0; i<count; i++)
			{
				Node sckNode = raiinNodes.get(i);
				Node dataNode = GetSingleChildNode(GetSingleChildNode(sckNode, "SCKOD"), "data");
				if(dataNode == null)
					continue;
				NodeList kodShokenNodes = dataNode.getChildNodes();
				int count2 = kodShokenNodes.getLength();
				for(int k=0; k<count2; k++)
				{
					Node kodShokenNode = kodShokenNodes.item(k);
					Node baseKeyNode = GetSingleChildNode(GetSingleChildNode(kodShokenNode, "base"), "key");
					String pidp = GetSingleAttribute(baseKeyNode, "pid");
					String cvisitp = GetSingleAttribute(baseKeyNode, "cvisit");
					String kodSDtdIdp = GetSingleAttribute(baseKeyNode, "id");
					int pidc = TryParseStringToInt(pidp);
					int cvisitc = TryParseStringToInt(cvisitp);
					int kodSDtdIdc = TryParseStringToInt(kodSDtdIdp);
					if(pidc == ptid && cvisitc == cvisitd && kodSDtdIdc == kodSId)
						return kodShokenNode;
				}
			}
			return null;
		}
		/**
		 * Finds the first KODSHOKEN whose SHOK_CONTENT/drs_shok/ut has attribute v equal to scnm,
		 * and returns that ut. There is no pid or cvisit filter.
		 */
		public static Node Get_ut_node_by_shokenName(Document xml, String scnm) {
			if(xml == null)
				return null;
			List<Node> raiinNodes = Get_raiin_list(xml);
			int count = raiinNodes.size();
			for(int i=0; i<count; i++)
			{
				Node sckNode = raiinNodes.get(i);
				Node dataNode = GetSingleChildNode(GetSingleChildNode(sckNode, "SCKOD"), "data");
				List<Node> kodShokenNodes = GetChildNodeList(dataNode, "KODSHOKEN");
				int count2 = kodShokenNodes.size();
				for(int k=0; k<count2; k++)
				{
					Node kodShokenNode = kodShokenNodes.get(k);
					Node shokCntNode = GetSingleChildNode(kodShokenNode, "SHOK_CONTENT");
					Node drsshokNode = GetSingleChildNode(shokCntNode, "drs_shok");
					Node udrsshokNode = GetSingleChildNode(drsshokNode, "ut");
					String nmShoken = GetSingleAttribute(udrsshokNode, "v");
					if(nmShoken.equals(scnm))
						return udrsshokNode;
				}
			}
			return null;
		}
		/**
		 * First direct lt child whose nm equals scnm, or null.
		 */
		public static Node Get_lt_child_node_of_drs_shok(Node xnRootP, String scnm) {
			List<Node> lt_drs_shok_lt_nodes = GetChildNodeList(xnRootP, "lt");
			int count = lt_drs_shok_lt_nodes.size();
			for(int i = 0; i < count; i++)
			{
				Node xltNode = lt_drs_shok_lt_nodes.get(i);
				String sltName = GetSingleAttribute(xltNode, "nm");
				if(sltName.equals(scnm))
					return xltNode;
			}
			return null;
		}
		/**
		 * First direct op child whose dp equals scnm; scnm must not be null, since equals is
		 * called on it.
		 */
		public static Node Get_op_child_node_of_lt(Node xnRootP, String scnm) {
			List<Node> lt_op_nodes = GetChildNodeList(xnRootP, "op");
			int count = lt_op_nodes.size();
			for(int i = 0; i < count; i++)
			{
				Node xnOp = lt_op_nodes.get(i);
				if(scnm.equals(GetSingleAttribute(xnOp, "dp")))
					return xnOp;
			}
			return null;
		}
		
		/**
		 * Removes children from the front until none remain. getChildNodes is re-read on each
		 * pass, so the loop ends on the live count.
		 */
		public static void RemoveAllChildNode(Node node) {
			if (node.hasChildNodes()) {
				while (node.getChildNodes().getLength() >= 1 ) {
					node.removeChild(node.getFirstChild());       
				}
			}
		}
		/**
		 * Removes the first op child with the same dp, if any, then appends opNode, so a replaced
		 * option moves to the end of the sl's children. opNode must belong to the same document,
		 * as appendChild requires.
		 */
		public static void Add_op_child_node_to_sl(Node node_addTo, Node opNode, String opNameOrId) {
			boolean bExsist = Check_sl_node_have_this_op_node(node_addTo, opNode, opNameOrId);
			Remove_op_child_node_of_sl(node_addTo, opNameOrId);
			node_addTo.appendChild(opNode);
		}
		/**
		 * Checks only the dp attribute of the existing op children; opNode itself is not compared.
		 */
		public static boolean Check_sl_node_have_this_op_node(Node node_addTo, Node opNode, String opNameOrId) {
			List<Node> op_nodes = GetChildNodeList(node_addTo, "op");
			int count = op_nodes.size();
			for(int i = 0; i < count; i++)
			{
				Node opTnode = op_nodes.get(i);
				String strOnmOrId = GetSingleAttribute(opTnode, "dp");
				boolean bIdEql = strOnmOrId.equals(opNameOrId);
				if(bIdEql)
					return true;
			}
			return false;
		}
		/**
		 * Expects the parent of a ut. It looks at that parent's ut child, then at every pt with tp
		 * "sl", and searches each depth-first for an sl whose nm equals sl_name_search.
		 */
		public static Node Get_sl_node_under_ut(String sl_name_search, Node utNode) {
			List<Node> utChixld_nodes = GetChildNodeList(GetSingleChildNode(utNode, "ut"), "pt");
			Node slNodeGeted = null;
			int count = utChixld_nodes.size();
			for(int i = 0; i < count; i++)
			{
				Node ptNodeSub = utChixld_nodes.get(i);
				String ptTypee = GetSingleAttribute(ptNodeSub, "tp");
				if(ptTypee.equals("sl"))
				{
					slNodeGeted = Get_sl_node_under_descendent_of_ut(ptNodeSub, sl_name_search);
					if(slNodeGeted != null)
						return slNodeGeted;
				}
			}
			return null;
		}
		/**
		 * Checks this part's own ut/sl first, then recurses into sl parts nested in its op
		 * children, so the first match in document order is returned.
		 */
		public static Node Get_sl_node_under_descendent_of_ut(Node ptNodeSub, String sl_name_search) {
			Node utNodeSub = GetSingleChildNode(ptNodeSub, "ut");
			Node slNodeSub = GetSingleChildNode(utNodeSub, "sl");
			String slName = GetSingleAttribute(slNodeSub, "nm");
			if(slName.equals(sl_name_search))
				return slNodeSub;
			List<Node> op_nodes = GetChildNodeList(slNodeSub, "op");
			int count = op_nodes.size();
			for(int i = 0; i < count; i++)
			{
				Node opTnode = op_nodes.get(i);
				List<Node> opChildren = GetChildNodeList(opTnode, "pt");
				int count2 = opChildren.size();
				for(int j = 0; j < count2; j++)
				{
					Node ptNodeSub2 = opChildren.get(j);
					String ptType = GetSingleAttribute(ptNodeSub2, "tp");
					if(ptType.equals("sl"))
					{
						Node genterSlNode = Get_sl_node_under_descendent_of_ut(ptNodeSub2, sl_name_search);
						if(genterSlNode != null)
							return genterSlNode;
					}
				}
			}
			return null;
		}
		/**
		 * Same walk as Get_sl_node_under_ut, looking for an op by its dp instead of an sl by its
		 * nm.
		 */
		public static Node Get_op_node_under_ut_sl(String op_name_search, Node utNode) {
			List<Node> utChixld_nodes = GetChildNodeList(GetSingleChildNode(utNode, "ut"), "pt");
			Node opNodeGeted = null;
			int count = utChixld_nodes.size();
			for(int i = 0; i < count; i++)
			{
				Node ptNodeSub = utChixld_nodes.get(i);
				String ptTypee = GetSingleAttribute(ptNodeSub, "tp");
				if(ptTypee.equals("sl"))
				{
					opNodeGeted = Get_op_node_under_descendent_of_ut_sl(ptNodeSub, op_name_search);
					if(opNodeGeted != null)
						return opNodeGeted;
				}
			}
			return null;
		}
		/**
		 * Each op's own dp is tested before its nested sl parts, so a shallower match wins over a
		 * deeper one inside it.
		 */
		public static Node Get_op_node_under_descendent_of_ut_sl(Node ptNodeSub, String op_name_search) {
			Node utNodeSub = GetSingleChildNode(ptNodeSub, "ut");
			Node slNodeSub = GetSingleChildNode(utNodeSub, "sl");
			List<Node> op_nodes = GetChildNodeList(slNodeSub, "op");
			int count = op_nodes.size();
			for(int i = 0; i < count; i++)
			{
				Node opTnode = op_nodes.get(i);
				String opName = GetSingleAttribute(opTnode, "dp");
				if(opName.equals(op_name_search))
					return opTnode;
				List<Node> opChildren = GetChildNodeList(opTnode, "pt");
				int count2 = opChildren.size();
				for(int j = 0; j < count2; j++)
				{
					Node ptNodeSub2 = opChildren.get(j);
					String ptType = GetSingleAttribute(ptNodeSub2, "tp");
					if(ptType.equals("sl"))
					{
						Node gopNode = Get_op_node_under_descendent_of_ut_sl(ptNodeSub2, op_name_search);
						if(gopNode != null)
							return gopNode;
					}
				}
			}
			return null;
		}
		/**
		 * Removes only the first op whose dp matches; later duplicates stay.
		 */
		public static void Remove_op_child_node_of_sl(Node node_addTo, String opNameOrId) {
			List<Node> op_nodes = GetChildNodeList(node_addTo, "op");
			int count = op_nodes.size();
			for(int i = 0; i < count; i++)
			{
				Node opTnode = op_nodes.get(i);
				String strOnmOrId = GetSingleAttribute(opTnode, "dp");
				boolean bIdEql = strOnmOrId.equals(opNameOrId);
				if(bIdEql)
				{
					node_addTo.removeChild(opTnode);
					return;
				}
			}
		}
		public static Node Get_op_child_node_of_sl(Node node_parent, String opNameOrId) {
			List<Node> op_nodes = GetChildNodeList(node_parent, "op");
			int count = op_nodes.size();
			for(int i = 0; i < count; i++)
			{
				Node opTnode = op_nodes.get(i);
				String strOnmOrId = GetSingleAttribute(opTnode, "dp");
				boolean bIdEql = strOnmOrId.equals(opNameOrId);
				if(bIdEql)
					return opTnode;
			}
			return null;
		}
		/**
		 * Returns the first KUNIT whose TS/RD time equals targetTdayTime under Time.compare, or
		 * null. KUNITs without TS or RD are skipped. Any exception ends the search with whatever
		 * had been found so far.
		 */
		public static Node GetKunitNodeByTime(
					Document xnRoot, Time targetTdayTime) 
		{
			if(xnRoot == null)
				return null;
			Node rslNode = null;
			try {
				long madeIdDate = System.currentTimeMillis();
				List<Node> arrNodes = Get_kunit_list(xnRoot);
				int count = arrNodes.size();
				for(int i=0; i<count; i++)
				{
					Node kNode = arrNodes.get(i);
					Node tsNode = GetSingleChildNode(kNode, "TS");
					if(tsNode == null)
						continue;
					Node rdNode = GetSingleChildNode(tsNode, "RD");
					if(rdNode == null)
						continue;
					String rds = GetNodeValueOfNode(rdNode);
					Time rdtime = GetTimeFromRD(rds);
					if(rdtime == null)
						continue;
					int cmpret = Time.compare(rdtime, targetTdayTime);
					if(cmpret != 0)
						continue;
					rslNode = kNode;
					break;
				}
				madeIdDate = System.currentTimeMillis();
			} catch (Exception evv)
			{
			}
			return rslNode;
		}
		
		/**
		 * Same lookup over a list the caller already holds, for example from Get_kunit_list,
		 * without the exception guard.
		 */
		public static Node GetKunitNode(List<Node> arrNodes, Time targetTdayTime) 
		{
			Node rslNode = null;
			if(arrNodes == null)
				return null;
			
			int count = arrNodes.size();
			for(int i=0; i<count; i++)
			{
				Node kNode = arrNodes.get(i);
				Node tsNode = GetSingleChildNode(kNode, "TS");
				if(tsNode == null)
					continue;
				Node rdNode = GetSingleChildNode(tsNode, "RD");
				if(rdNode == null)
					continue;
				String rds = GetNodeValueOfNode(rdNode);
				Time rdtime = GetTimeFromRD(rds);
				
				if(rdtime == null)
					continue;
				int cmpret = Time.compare(rdtime, targetTdayTime);
				if(cmpret != 0)
					continue;
				rslNode = kNode;
				break;
			}
			return rslNode;
		}		
		/**
		 * First RL child whose ID and NC texts parse to pid and ncid. RLs missing either child are
		 * skipped, and unparsable texts compare as 0.
		 */
		public static Node Get_RL_Node(Node kunitNode, int pid, int ncid) 
		{
			if(kunitNode == null)
				return null;
			List<Node> ids = GetChildNodeList(kunitNode, "RL");
			int count = ids.size();
			for(int i=0; i<count; i++)
			{
				Node ni = ids.get(i);
				if(ni == null)
					continue;
				Node id = GetSingleChildNode(ni, "ID");
				Node nc = GetSingleChildNode(ni, "NC");
				if(id == null || nc == null)
					continue;
				String pids = GetNodeValueOfNode(id);
				String ncid1 = GetNodeValueOfNode(nc);
				int pid1 = TryParseStringToInt(pids);
				int ncid11 = TryParseStringToInt(ncid1);
				if(!(pid1 == pid && ncid11 == ncid))
					continue;
				return ni;
			}
			return null;
		}
		/**
		 * Same ID and NC match as Get_RL_Node, but returns the matching RL's R child and skips RLs
		 * that have no R.
		 */
		public static Node Get_R_Node(Node kunitNode, int pid, int ncid) 
		{
			long madeIdDate = 0;
			Node rIdNode = null;
			if(kunitNode == null)
				return null;
			try 
			{
				madeIdDate = System.currentTimeMillis();
				List<Node> ids = GetChildNodeList(kunitNode, "RL");
				int count = ids.size();
				for(int i=0; i<count; i++)
				{
					Node ni = ids.get(i);
					Node id = GetSingleChildNode(ni, "ID");
					Node nc = GetSingleChildNode(ni, "NC");
					Node r = GetSingleChildNode(ni, "R");
					if(r == null)
						continue;
					String pids = GetNodeValueOfNode(id);
					String ncid1 = GetNodeValueOfNode(nc);
					int pid1 = TryParseStringToInt(pids);
					int ncid11 = TryParseStringToInt(ncid1);
					if(!(pid1 == pid && ncid11 == ncid))
						continue;
					rIdNode = r;
					break;
				}
				madeIdDate = System.currentTimeMillis();
			} catch (Exception eii)
			{
			}
			return rIdNode;
		}
		
		/**
		 * Never returns null for a missing node, attribute map or attribute; it returns "", so
		 * callers can call equals on the result directly.
		 */
		public static String GetSingleAttribute(Node attrNode, String attName) {
			if(attrNode == null)
				return "";
			NamedNodeMap attrs = attrNode.getAttributes(); 
			if(attrs == null)
				return "";
			Node attNode = attrs.getNamedItem( attName );
			if(attNode == null)
				return "";
			return attNode.getNodeValue();
		}

		/**
		 * Appends to the two lists, without clearing them, the name and value of each attribute
		 * that starts with head_pref, is not in except_str_arr and has a non-blank value. The
		 * lists stay parallel. Returns false only for null arguments or a node without attributes,
		 * and true even when nothing matched.
		 */
		public static boolean Get_list_str_attr_value_startwith_except(Node node, 
				String head_pref, 
				String[] except_str_arr,
				List<String> arr_str_attr_name,
				List<String> arr_str_attr_value
				) {
			if(node == null)
				return false;
			if(head_pref == null)
			{
				return false;
			}
			if(arr_str_attr_name == null)
				return false;
			if(arr_str_attr_value == null)
				return false;
			int count_ex = except_str_arr == null ? 0 : except_str_arr.length;
			
			NamedNodeMap attrs = node.getAttributes(); 
			if(attrs == null)
				return false;
			int count = attrs.getLength();
			for(int i=0; i<count; i++)
			{
				Node item_ni = attrs.item(i);
				if(item_ni == null )
					continue;
				String attName = item_ni.getNodeName();
				boolean bFirst5 = attName.startsWith(head_pref);
				if(!bFirst5)
					continue;
				boolean bCursrPartType = false;
				for(int j=0; j<count_ex; j++)
				{
					if(attName.equals(except_str_arr[j]))
					{
						bCursrPartType = true;
						break;
					}
				}
				if(bCursrPartType)
					continue;
				String attValue = item_ni.getNodeValue();
				if(attValue == null || attValue.trim().equals(""))
					continue;
				
				arr_str_attr_name.add(attName);
				arr_str_attr_value.add(attValue);
			}
			return true;
		}

		/**
		 * Direct children whose node name equals searchName exactly, in document order, in a new
		 * ArrayList. A null parent gives an empty list, never null.
		 */
		public static List<Node> GetChildNodeList(Node parentNode, String searchName)
		{
			List<Node> jsfs = new LinkedList<Node>();
			List<Node> jsfs0 = new ArrayList<Node>();
			if(parentNode == null)
				return jsfs0;
			NodeList childNodes = parentNode.getChildNodes();  
			int len = childNodes.getLength();
			for(int i = 0; i < len; i++) {
				Node node = childNodes.item(i);
				String nodename = node.getNodeName();
				if(nodename.equals(searchName))
				{
					jsfs0.add(node);
				}
			}
			return jsfs0;
		}

		/**
		 * Like GetChildNodeList, but matches by name prefix and skips names listed in
		 * except_str_arr. A null or empty prefix gives an empty list.
		 */
		public static List<Node> GetChildNodeList_2_startwith_except(
				Node parentNode, String prefix_FindName, 
				String[] except_str_arr) 
		{
			List<Node> jsfs0 = new ArrayList<Node>();
			if(parentNode == null)
				return jsfs0;
			if(prefix_FindName == null || prefix_FindName.equals(""))
				return jsfs0;
			int count_ex = except_str_arr == null ? 0 : except_str_arr.length;
			
			NodeList childNodes = parentNode.getChildNodes();  
			int len = childNodes.getLength();
			for(int i = 0; i < len; i++) {
				Node node = childNodes.item(i);
				String nodename = node.getNodeName();
				if(nodename == null)
					continue;
				boolean bFirst5 = nodename.startsWith(prefix_FindName);
				if(!bFirst5)
					continue;
				boolean bCursrPartType = false;
				for(int j=0; j<count_ex; j++)
				{
					if(nodename.equals(except_str_arr[j]))
					{
						bCursrPartType = true;
						break;
					}
				}
				if(bCursrPartType)	
					continue;
				jsfs0.add(node);
			}
			return jsfs0;	
		}


        //----------------------------
        public static Node GetSingleChildNode(Node root, String tag)
        {
            // First direct child with the exact name, or null; deeper descendants are not
            // searched. A null root returns null, which is what lets lookups be chained.
            if(root == null){return null;}
            Node result = null;
            Node child = null;
            //-----------------------
            NodeList nl = root.getChildNodes();
            int i, size = nl.getLength();
            for(i = 0; i < size; i++)
            {
                child = nl.item(i);
                if(child.getNodeName().equals(tag))
                {
                    result = child;
                    break;
                }
            }
            if(result == null){return null;}
            //-----------------------
            return result;
        }
        //----------------------------
        public static Node GetDescendantNodeFromDoc(Document doc, String[] tags)
        {
            // Follows tags one level at a time from the Document itself, so the first tag must be
            // the root element's name. A missing step makes every later step return null. For
            // example, {"PDE_FILE", "MASTER_SECTION", "KUS_MASTER"} yields the KUS_MASTER element
            // under the root.
            Node curNode = (Node)doc;//cast doc to Node
            Node result = null;
            for(String tag: tags){result = GetSingleChildNode(curNode, tag); curNode = result;}
            return result;
        }
        //----------------------------
        public static int GetIntValueOfChildNode(Node parent, String name)
        {
            // Returns 0 when the parent or child is missing or its text does not parse.
            if(parent == null){return 0;}
            Node node = GetSingleChildNode(parent, name);
            return TryParseStringToInt(GetNodeValueOfNode(node));
        }
        //----------------------------
        public static String GetNodeValueOfNode(Node node)
        {
            // Joins only direct text children, so text inside CDATA sections or nested elements is
            // not included. The joined text is entity-decoded and then loses one leading and one
            // trailing double quote through RemoveQuote, so a value stored as abc wrapped in
            // quotes reads back as abc. Any exception is logged and gives "".
            if(node == null){return "";}
            String value = "";
            //-----------------------
            try
            {
                NodeList nl = node.getChildNodes();
                int size = nl.getLength(), i;
                for(i = 0; i < size; i++)
                {
                    if(nl.item(i).getNodeType() == Node.TEXT_NODE)
                    { value += nl.item(i).getNodeValue(); }
                }
                value = ConvertFromEntity(value);
                value = RemoveQuote(value);
            }
            catch(Exception ex){DrsLog.i("ui_", "GetNodeValueOfNode", ex);ex.toString();value = "";}
            return value;
        }

        //----------------------------
        public static String ConvertToEntity(String value)
        {
            // Null passes through. The & is replaced first, so the & of the entities added
            // afterwards is not escaped again; "a<b c" becomes "a&lt;b&#32;c".
            if(value == null){return null;}
            //-----------------
            String new_value = value;
            try
            {
            //-----------------
        new_value = new_value.replace("&", "&amp;");
        new_value = new_value.replace("<", "&lt;");
        new_value = new_value.replace(">", "&gt;");
        new_value = new_value.replace("\'", "&apos;");
        new_value = new_value.replace("\"", "&quot;");
        new_value = new_value.replace(" ", "&#32;");
        // "\r\n" goes before "\n" and "\r", so a CRLF pair becomes one "&#13;&#10;" and not two.
        new_value = new_value.replace("\r\n", "&#13;&#10;");
        // A lone "\n" or "\r" also becomes "&#13;&#10;", so after ConvertFromEntity it comes back
        // as "\r\n".
        new_value = new_value.replace("\n", "&#13;&#10;");
        new_value = new_value.replace("\r", "&#13;&#10;");
        return new_value;
      } catch(Exception ex) {
        if(m_err5_count < 5){ DrsLog.e("ui_bug", "exception", ex); m_err5_count++; }
      }
      return new_value;
    }

        /**
         * Scans for each '&' and copies the text between references unchanged; value must not be
         * null. Example: "x&lt;y&amp;z" gives "x<y&z", and "&#13;&#10;" gives "\r\n".
         */
        public static String ConvertFromEntity(String value) {
                StringBuilder decodedString = new StringBuilder();
                int searchFormIndex = 0,
                    ampIndex = 0,
                    spIndex = 0,
                    semiclnIndex = 0;
                String ampStr;
                while ((ampIndex = value.indexOf('&', searchFormIndex)) >= 0) {
                    decodedString.append(value.substring(searchFormIndex, ampIndex));
                    semiclnIndex = value.indexOf(';', ampIndex);
                    spIndex = value.indexOf('&', ampIndex+1);
                    // no terminating ';' before the next '&': keep the '&' as it is
                    if (semiclnIndex < 0 || (spIndex >= 0 && spIndex < semiclnIndex)) {
                        semiclnIndex = ampIndex;
                    }
                    // When no usable ';' was found, idx2 is just past the '&', so ampStr is "&"
                    // alone and the final branch copies it as it is.
                    int idx2 = semiclnIndex + 1;
                    ampStr = value.substring(ampIndex, idx2);
                    if (ampStr.equals("&amp;")) {
                        decodedString.append('&');
                    } else if (ampStr.equals("&lt;")) {
                        decodedString.append('<');
                    } else if (ampStr.equals("&gt;")) {
                        decodedString.append('>');
                    } else if (ampStr.equals("&quot;")) {
                        decodedString.append('\"');
                    } else if (ampStr.equals("&apos;")) {
                        decodedString.append('\'');
                    } else if (ampStr.startsWith("&#")) {
                        // For "&#32;" the digits "32" are parsed and char 32, a space, is
                        // appended. A result of zero or less drops the whole reference, and the
                        // cast keeps only the low 16 bits of the number.
                        int idx = TryParseStringToInt(ampStr.substring(2, ampStr.length() - 1));
                        if (idx > 0) {
                            decodedString.append((char) idx);
                        }
                    } else {
                        // Unknown named references such as "&nbsp;" are kept unchanged.
                        decodedString.append(ampStr);
                    }
                    searchFormIndex = idx2;
                }
                if (searchFormIndex < value.length()) {
                    decodedString.append(value.substring(searchFormIndex, value.length()));
                }
                return decodedString.toString();
        }

        //----------------------------
        public static void Node_InsertAfter(Node newChild, Node refChild)
        {
            // Find the node's parent
            Node parent = refChild.getParentNode();
            // Add the new node
            if (parent.getLastChild() == refChild)
            {
                // refChild must have a parent. When refChild is the last child the new node is
                // appended; otherwise it goes before refChild's next sibling.
                parent.appendChild(newChild);
            }
            else
            {
                parent.insertBefore(newChild,refChild.getNextSibling());
            }
        }

        //----------------------------
        public static List<Node> Get_raiin_list(Document doc, List<Document> siblingDocs) {
            // RAIIN elements of doc first, then those of each sibling document in list order.
            List<Node> raiinList1 = new LinkedList<Node>();
            Add_raiin_node_from_doc_to_raiin_node_list(doc, raiinList1, false);

            List<Node> raiinList2 = Get_raiin_list(siblingDocs);

            List<Node> raiinList3 = new LinkedList<Node>();
            raiinList3.addAll(raiinList1);
            raiinList3.addAll(raiinList2);

            return raiinList3;
        }

        //----------------------------
        public static List<Node> Get_raiin_list(List<Document> doclist)
        {
            // RAIIN elements of every document, in list order. A document without the SHOHOU_DATA
            // path contributes nothing.
            List<Node> allRaiinList = new LinkedList<Node>();
            ArrayList<Node> raiinList = new ArrayList<>();

            for (int i = 0; i < doclist.size(); i++) {
                Document doc = doclist.get(i);
                Add_raiin_node_from_doc_to_raiin_node_list(doc, raiinList, true);
            }

            return raiinList;
        }

        //----------------------------
        public static List<Node> Get_raiin_list(Document doc)
        {
            // Single-document form. It always returns a new list, empty when the path is missing.
            List<Node> allRaiinList = new LinkedList<Node>();
            ArrayList<Node> raiinList = new ArrayList<>();

            Add_raiin_node_from_doc_to_raiin_node_list(doc, raiinList, true);

            return raiinList;
        }

        //----------------------------
        private static void Add_raiin_node_from_doc_to_raiin_node_list(Document doc, List<Node> raiinNodeList, boolean isAddToTop)
        {
            // Collects only the direct RAIIN children of PDE_FILE/DATA_SECTION/KANJA/SHOHOU_DATA.
            // Both branches below append in document order, whatever isAddToTop is.
            String[] tags = { "PDE_FILE", "DATA_SECTION", "KANJA", "SHOHOU_DATA" };
            Node SHOHOU_DATA_node = GetDescendantNodeFromDoc(doc, tags);
            if (SHOHOU_DATA_node == null){return;}
            NodeList raiinNodes = SHOHOU_DATA_node.getChildNodes();
            int raiinSize = raiinNodes.getLength(), i1;
            String raiinCdt = "";
            for(i1 = 0; i1 < raiinSize; i1++)
            {
                Node raiin_node = raiinNodes.item(i1);
                if(!raiin_node.getNodeName().equals("RAIIN")){continue;}
                if(isAddToTop)
                {
                    // get RAIIN CDT
                    NodeList raiinChildNodes = raiin_node.getChildNodes();
                    int raiinChildSize = raiinChildNodes.getLength();
                    for(int i2 = 0; i2 < raiinChildSize; i2++)
                    {
                        Node node = raiinChildNodes.item(i2);
                        if(!node.getNodeName().equals("CDT")){continue;}
                        raiinCdt = GetNodeValueOfNode(node);
                        break;
                    }
                }

                // add <RAIIN>
                if(isAddToTop)
                {
                    raiinNodeList.add(raiin_node);
                }
                else
                {
                    raiinNodeList.add(raiin_node);
                }
            }
        }

        //----------------------------
        public static Node Get_pde_version_node(Document doc)
        {
            //----------------------------
            String[] tags = { "PDE_FILE", "PDE_VERSION" };
            return GetDescendantNodeFromDoc(doc, tags);
        }

        //----------------------------
        public static Node Get_kensakekka_node(Document doc)
        {
            //----------------------------
            String[] tags = { "PDE_FILE", "DATA_SECTION", "KANJA", "KENSAKEKKA" };
            return GetDescendantNodeFromDoc(doc, tags);
        }

        //----------------------------
        public static List<Node> Get_kunit_list(List<Document> doclist)
        {
            // Each document in the list must contain PDE_FILE/DATA_SECTION/KANJA/KENSAKEKKA, since
            // the looked-up element is used without a null check.
            List<Node> allKunitList = new LinkedList<Node>();
            //----------------------------
            List<Node> kunitList = new ArrayList<Node>();
            //----------------------------
            for (int i = 0; i < doclist.size(); i++)
            {
                Document doc = doclist.get(i);
                String[] tags = { "PDE_FILE", "DATA_SECTION", "KANJA", "KENSAKEKKA" };
                            Node KENSAKEKKA_node = GetDescendantNodeFromDoc(doc, tags);
                NodeList KUNITs = KENSAKEKKA_node.getChildNodes();
                int kunitSize = KUNITs.getLength(), u;
                for (u = 0; u < kunitSize; u++) {
                    Node KUNIT_node = KUNITs.item(u);
                    if(!KUNIT_node.getNodeName().equals("KUNIT")){continue;}
                    // add <KUNIT>
                    kunitList.add(KUNIT_node);
                }
            }
            //----------------------------
            return kunitList;
        }

        //----------------------------
        public static List<Node> Get_kunit_list(Document doc)
        {
            // Direct KUNIT children of KENSAKEKKA, or an empty list when that element is missing.
            List<Node> allKunitList = new LinkedList<Node>();
            //----------------------------
            List<Node> kunitList = new ArrayList<Node>();
            String[] tags = { "PDE_FILE", "DATA_SECTION", "KANJA", "KENSAKEKKA" };
                    Node KENSAKEKKA_node = GetDescendantNodeFromDoc(doc, tags);
            if(KENSAKEKKA_node == null){return kunitList;}
            //----------------------------
            NodeList KUNITs = KENSAKEKKA_node.getChildNodes();
            //----------------------------
            int kunitSize = KUNITs.getLength(), i;
            for (i = 0; i < kunitSize; i++)
            {
                Node KUNIT_node = KUNITs.item(i);
                if(!KUNIT_node.getNodeName().equals("KUNIT")){continue;}
                // add <KUNIT>
                kunitList.add(KUNIT_node);
            }
            //----------------------------
            return kunitList;
        }

        //----------------------------
        public static Node GetMemoNode(Document doc)
        {
            //----------------------------
            String[] tags = { "PDE_FILE", "DATA_SECTION", "KANJA", "MEMO" };
            return GetDescendantNodeFromDoc(doc, tags);
        }

        //----------------------------
        public static Node Get_kus_master(Document doc)
        {
            //----------------------------
            String[] tags = { "PDE_FILE", "MASTER_SECTION", "KUS_MASTER" };
            return GetDescendantNodeFromDoc(doc, tags);
        }

        //----------------------------
        public static Node Get_kensa_master(Document doc)
        {
            //----------------------------
            String[] tags = { "PDE_FILE", "MASTER_SECTION", "KENSA_MASTER" };
            return GetDescendantNodeFromDoc(doc, tags);
        }

        //----------------------------
        public static Node Get_tanni_table(Document doc)
        {
            //----------------------------
            String[] tags = { "PDE_FILE", "MASTER_SECTION", "TANNI_TABLE" };
            return GetDescendantNodeFromDoc(doc, tags);
        }

        //----------------------------
        public static List<Node> Get_tanni_list(Document doc)
        {
            //----------------------------
            return GetChildNodeList(Get_tanni_table(doc), "TANNI");
        }

        //----------------------------
        public static List<Node> Get_kus_list(Document doc)
        {
            //----------------------------
            return GetChildNodeList(Get_kus_master(doc), "KUS");
        }

        //----------------------------
        public static List<Node> Get_stdv_list(Document doc)
        {
            //----------------------------
            return GetChildNodeList(Get_kensa_master(doc), "STDV");
        }

        //----------------------------
        public static boolean Is_sbl_format(Document doc)
        {
            //----------------------------
            Node pde_version_node = Get_pde_version_node(doc);
            // A missing or empty PDE_VERSION counts as SBL format. Otherwise the trimmed text is
            // parsed as a double: "2.5" gives true, while "3" or "3.1" gives false. Unparsable
            // text parses as 0 and so gives true. The version is logged at most five times through
            // m_info1_count.
            String pde_version = GetNodeValueOfNode(pde_version_node);
            if(pde_version == null || pde_version.equals("")){return true;}
            double pde_version_value = TryParseStringToDouble(pde_version.trim());
            //----------------------------
            if(m_info1_count < 5){DrsLog.i("ui_info", "PDE_VERSION       " + pde_version_value);m_info1_count++;}
            //----------------------------
            if(pde_version_value >= 3){return false;}
            else{return true;}
        }

        //----------------------------
        public static boolean HaveSelectedItems(int type, Node node)
        {
            // type 0 uses the ip/op/ko/ut rules of HaveSelectedItems0; any other type uses the
            // cb/rd/ed/ce/sl/op/text rules of HaveSelectedItems1.
            if(type == 0){return HaveSelectedItems0(node);}
            else{return HaveSelectedItems1(node);}
        }

        //----------------------------
        public static boolean HaveSelectedItems0(Node node)
        {
            //----------------------------
            if(node.getNodeName().equals("ip"))
            {
                // An ip of tp rb or cb counts as selected when one of its direct text children
                // reads true after trimming. A tx ip counts when its text value is non-empty. If
                // neither holds, the search continues into its children.
                String attr1 = GetSingleAttribute(node, "tp");
                if(attr1.equals("rb") || attr1.equals("cb"))
                {
                    NodeList nl = node.getChildNodes();
                    int size = nl.getLength(), i;
                    for(i = 0; i < size; i++)
                    {
                        Node child = nl.item(i);
                        if (child.getNodeType() != Node.TEXT_NODE) {continue;}
                        if (child.getNodeValue().trim().equals("true")){return true;}
                    }
                }
                else if(attr1.equals("tx"))
                {
                    String value = GetNodeValueOfNode(node);
                    if(!value.equals("")){return true;}
                }
            }
            //----------------------------
            else if(node.getNodeName().equals("op"))
            {
                // In this format any op counts as selected, whatever its content.
                return true;
            }
            //----------------------------
            else if(node.getNodeName().equals("ko"))
            {
                String attr1 = GetSingleAttribute(node, "sd");
                if(attr1.equals("1")){return true;}
            }
            //----------------------------
            else if(node.getNodeName().equals("ut"))
            {
                // Only the ut's own direct text counts here, trimmed; its children are checked by
                // the recursion below.
                String value = GetNodeValueOfNode(node).trim();
                if(!value.equals("")){return true;}
            }
            //----------------------------
            NodeList nl = node.getChildNodes();
            //----------------------------
            int size = nl.getLength(), i;
            for(i = 0; i < size; i++)
            {
                Node child = nl.item(i);
                if(HaveSelectedItems0(child)){return true;}
            }
            //----------------------------
            return false;
        }

        //----------------------------
        public static boolean HaveSelectedItems1(Node node)
        {
            //----------------------------
            String node_name = node.getNodeName();

            // cb, rd, sl and op count as selected when st is "1", and ed and ce when dp is
            // non-empty. A node that fails its own test still counts if any descendant passes.
            if(node_name.equals("cb") || node_name.equals("rd")){if(GetSingleAttribute(node, "st").equals("1")){return true;} }
            else if(node_name.equals("ed"))
            {
                if(!GetSingleAttribute(node, "dp").equals("")){return true;}
            }
            else if(node_name.equals("ce"))
            {
                if(!GetSingleAttribute(node, "dp").equals("")){return true;}
            }
            else if(node_name.equals("sl")){if(GetSingleAttribute(node, "st").equals("1")){return true;} }
            else if(node_name.equals("op")){if(GetSingleAttribute(node, "st").equals("1")){return true;} }
            else if(node_name.equals("text"))
            {
                // A text node counts when dp is set, when fmt is html or rich even with empty
                // content, or when its own text is non-empty.
                String dp = GetSingleAttribute(node, "dp");
                if(!dp.equals("")){return true;}
                String fmt = GetSingleAttribute(node, "fmt");
                if (fmt != null)
                {
                    if (fmt.equals("html")){return true;}
                    if (fmt.equals("rich")){return true;}
                }
                String value = GetNodeValueOfNode(node);
                if(value == null || value.equals("")){}
                else{return true;}
            }
            //----------------------------
            NodeList nl = node.getChildNodes();
            //----------------------------
            int size = nl.getLength(), i;
            for(i = 0; i < size; i++)
            {
                Node child = nl.item(i);
                if(HaveSelectedItems1(child)){return true;}
            }
            //----------------------------
            return false;
        }

        //----------------------------
        public static String DisplayNode(int type, Node node, String text)
        {
            // The default onlySelected is true, so branches with nothing selected are skipped.
            return DisplayNode(type, node, text, true);
        }

        //----------------------------
        public static String DisplayNode(int type, Node node, String text, boolean onlySelected)
        {
            if(type == 0){return DisplayNode0(node, text, onlySelected);}
            else{return DisplayNode1(node, text, onlySelected);}
        }

        //----------------------------
        public static String DisplayNode0(Node node, String text)
        {
            return DisplayNode0(node, text, true);
        }

        //----------------------------
        // appends the display text of the node and its children to text
        public static String DisplayNode0(Node node, String text, boolean onlySelected)
        {
            // Builds the output by appending to text and returning it. Nested calls go through the
            // two-argument overload, so below the top node onlySelected is always true. Each
            // printed item increments the shared static m_displayItemCountBetweenBR, which decides
            // whether the next br emits a line break. The counter carries over from one call to
            // the next.
            String node_name = node.getNodeName();
            //----------------------------
            if(node_name.equals("pt"))
            {
                NodeList nl = node.getChildNodes();
                int size = nl.getLength(), i;
                for(i = 0; i < size; i++){text = DisplayNode0(nl.item(i), text);}
            }
            //----------------------------
            else if(node_name.equals("ut"))
            {
                if(onlySelected && !HaveSelectedItems0(node)){return text;}
                NodeList nl = node.getChildNodes();
                int size = nl.getLength(), i;
                for(i = 0; i < size; i++){text = DisplayNode0(nl.item(i), text);}
            }
            //----------------------------
            else if(node_name.equals("sl"))
            {
                if(onlySelected && !HaveSelectedItems0(node)){return text;}
                NamedNodeMap attrs = node.getAttributes();
                // Every sl must carry ps and dp, because a missing attribute makes getNamedItem
                // return null and the call throw.
                int ps = TryParseStringToInt(attrs.getNamedItem("ps").getNodeValue());
                String dp = attrs.getNamedItem("dp").getNodeValue();
                NodeList nl = node.getChildNodes();
                int size = nl.getLength(), i;
                int elementCount = GetNumberOfChildElements(node);
                // ps: 0 = label only without child elements, 1 = label before children, 2 = label after children
                if(ps == 0 && elementCount == 0){text += dp + " ";}
                else if(ps == 1){text += dp + " ";}
                for(i = 0; i < size; i++){text = DisplayNode0(nl.item(i), text);}
                if(ps == 2){text += dp + " ";}
                // The sl counts once as an item, after its children.
                m_displayItemCountBetweenBR++;
            }
            //----------------------------
            else if(node_name.equals("op"))
            {
                NodeList nl = node.getChildNodes();
                for(int i = 0; i < nl.getLength(); i++)
                {
                    Node child = nl.item(i);
                    // Text inside an op is printed trimmed, while element children are rendered
                    // recursively.
                    if(child.getNodeType() == Node.TEXT_NODE)
                    {
                        text += child.getNodeValue().trim() + " ";
                        m_displayItemCountBetweenBR++;
                    }
                    else{text = DisplayNode0(child, text);}
                }
            }
            //----------------------------
            else if(node_name.equals("sd"))
            {
                text += GetNodeValueOfNode(node) + " ";
                m_displayItemCountBetweenBR++;
            }
            //----------------------------
            else if(node_name.equals("ip"))
            {
                if(onlySelected && !HaveSelectedItems0(node)){return text;}
                // tp is read as the value of item(0) of the attribute map rather than by name.
                String tp = node.getAttributes().item(0).getNodeValue();
                NodeList nl = node.getChildNodes();
                if(tp.equals("tx"))
                {
                    text += GetNodeValueOfNode(node) + " ";
                    m_displayItemCountBetweenBR++;
                }
                else if(tp.equals("cb"))
                {
                    String item = "[";
                    // The first child holds the checked text and the second the label; a ks label
                    // takes the value of its own first child. A checked box prints as "[v]label"
                    // and an unchecked one as "[ ]label"; any other text prints "[]label".
                    String checked = nl.item(0).getNodeValue();
                    String label = "";
                    Node labelNode = nl.item(1);
                    if(labelNode != null)
                    {
                        if(labelNode.getNodeName().equals("ks")){label = nl.item(1).getChildNodes().item(0).getNodeValue();}
                        else{label = GetNodeValueOfNode(nl.item(1));}
                        label = label.trim();
                    }
                    if(checked.trim().equals("true")){item += "v";}
                    else if(checked.trim().equals("false")){item += " ";}
                    text += item + "]" + label + " ";
                    m_displayItemCountBetweenBR++;
                }
                else if(tp.equals("rb"))
                {
                    // Radio buttons print "(*)label" or "( )label". The label is the first child
                    // of the second child, which must exist.
                    String item = "(";
                    String checked = nl.item(0).getNodeValue();
                    String label = nl.item(1).getChildNodes().item(0).getNodeValue();
                    if(checked.trim().equals("true")){item += "*";}
                    else if(checked.trim().equals("false")){item += " ";}
                    text += item + ")" + label + " ";
                    m_displayItemCountBetweenBR++;
                }
            }
            //----------------------------
            else if(node_name.equals("br"))
            {
                // Emits a newline only when something was printed since the last break, so
                // consecutive br elements collapse into one line break.
                if(m_displayItemCountBetweenBR > 0)
                {
                    text += "\n";
                    m_displayItemCountBetweenBR = 0;
                }
            }
            //----------------------------
            else if(node_name.equals("fx"))
            {
                // Trims ordinary whitespace, then the ideographic space U+3000, from both ends; an
                // fx that is empty afterwards prints nothing.
                String value = UI_Global.trim(GetNodeValueOfNode(node).trim(), '\u3000');
                if(!value.equals(""))
                {
                    text += value + " ";
                    m_displayItemCountBetweenBR++;
                }
            }
            //----------------------------
            else if(node_name.equals("dt"))
            {
                String date = GetNodeValueOfNode(node);
                // keep the text before the third '/'
                int slash1 = date.indexOf('/', 0);
                int slash2 = date.indexOf('/', slash1 + 1);
                int slash3 = date.indexOf('/', slash2 + 1);
                // date must contain three '/' characters; with fewer, slash3 is -1 and substring
                // throws. Example: "a/b/c/d" prints "a/b/c".
                text += date.substring(0, slash3) + " ";
                m_displayItemCountBetweenBR++;
            }
            //----------------------------
            else if(node_name.equals("cl"))
            {
                // cl and ko are containers: their children are rendered in order, without a
                // selection check of their own.
                for(int i = 0; i < node.getChildNodes().getLength(); i++){text = DisplayNode0(node.getChildNodes().item(i), text);}
            }
            //----------------------------
            else if(node_name.equals("ko"))
            {
                for(int i = 0; i < node.getChildNodes().getLength(); i++){text = DisplayNode0(node.getChildNodes().item(i), text);}
            }
            //----------------------------
            else if(node.getNodeType() == Node.TEXT_NODE)
            {
                // Entity references left in the text, such as "&#32;", are decoded before
                // trimming. Text that is only whitespace adds nothing and does not count toward
                // the next br.
                String value = ConvertFromEntity(node.getNodeValue()).trim();
                if(!value.equals(""))
                {
                    text += value + " ";
                    m_displayItemCountBetweenBR++;
                }
            }
            //----------------------------
            return text;
        }

        //----------------------------
        public static String DisplayNode1(Node node, String text)
        {
            return DisplayNode1(node, text, true);
        }

		/**
		 * Format-1 renderer with the same accumulate-and-return pattern and shared br counter as
		 * DisplayNode0. shokparts, edpt, slpt and clpt are skipped when selectedOnly is set and
		 * nothing beneath them is selected, while fxpt, cbpt, rdpt and dtpt always recurse. Nested
		 * calls use the two-argument overload, so selectedOnly is true below the top node.
		 */
		static public String DisplayNode1(Node node, String str,boolean selectedOnly)
		{			
		   if (node.getNodeName().equals("shokparts")) 
		   {
			   if(selectedOnly==true){
			   if(!HaveSelectedItems1(node)){
				   return str;
			   }
			   }
			   
			   NodeList children=node.getChildNodes();
			   int totalChild=children.getLength();
			 	for (int i = 0; i < totalChild; i++) 
			 	{		
			 		str=DisplayNode1(children.item(i),str);
			 	} 

		    } 
		    else if (node.getNodeName().equals("fxpt")||
		    		node.getNodeName().equals("cbpt")||
		    		node.getNodeName().equals("rdpt")||
		    		node.getNodeName().equals("dtpt"))
		    {
		    	  NodeList children=node.getChildNodes();
				   int totalChild=children.getLength();
				 	for (int i = 0; i < totalChild; i++) 
				 	{		
				 		str=DisplayNode1(children.item(i),str);
				 	}     	  
		    }
		    else if (node.getNodeName().equals("edpt")||
		    		node.getNodeName().equals("slpt")||
		    		node.getNodeName().equals("clpt"))
			{
		    	if(selectedOnly==true) 
				   if(!HaveSelectedItems1(node))
					   return str;
			   
				   NodeList children=node.getChildNodes();
				   int totalChild=children.getLength();
				 	for (int i = 0; i < totalChild; i++) 
				 	{		
				 		str=DisplayNode1(children.item(i),str);
				 	} 
				 	
			}
			else if (node.getNodeName().equals("brpt")) 
			{
				if(m_displayItemCountBetweenBR>0)
				{
					str += "\n"; 
					m_displayItemCountBetweenBR=0;
				}

			}
			else if (node.getNodeName().equals("text"))
			{		
				// A dp attribute wins over the node's content: its trimmed text is converted by
				// TextHelper.ParseRTF and printed.
				String dp=GetSingleAttribute(node, "dp");
				if(dp!=null&&(!dp.equals("")))
				{
					str =str+ TextHelper.ParseRTF(dp.trim());			
					str+=" ";
					m_displayItemCountBetweenBR++;
					return str;
				}	
				
				String tempStr="";
				tempStr=GetSingleAttribute(node, "fmt");
				if(tempStr!=null&&tempStr.equals("html"))
				{
					// For fmt html, each literal br/ in the value becomes \r\n before trimming.
					String value=GetNodeValueOfNode(node);
					value=value.replaceAll("br/","\r\n");
					str =str+ value.trim();			
					str+=" ";
					m_displayItemCountBetweenBR++;
					return str;				
				}
				
				if(tempStr!=null&&(!tempStr.equals("")))
				{
					// Any other non-empty fmt prints the text of a nested text element instead of
					// this node's own text.
					tempStr=GetNodeValueOfNode
					(GetSingleChildNode(node,"text"));
					str =str+ tempStr.trim();			
					str+=" ";
					m_displayItemCountBetweenBR++;
					return str;
				}				
				
				// Plain text is printed without trimming, unlike the branches above.
				tempStr=GetNodeValueOfNode(node);
				str =str+ tempStr;			
				str+=" ";
				m_displayItemCountBetweenBR++;
				return str;
			}
			
		       else if (node.getNodeName().equals("fx"))
		       {
		    	   String dp=GetSingleAttribute(node, "dp");
		    	   dp=dp.trim();
					// Trims ASCII whitespace with String.trim and then the full-width space from
					// both ends; an empty result prints nothing.
					if(UI_Global.trim(dp,'　').equals(""))
					 {
						 return str;
					 }
					 
					 str +=UI_Global.trim(dp,'　'); 
					 str+=" ";
					 m_displayItemCountBetweenBR++;
			}
			
			
		       else if (node.getNodeName().equals("ed"))
		       {
		    	   String dp=GetSingleAttribute(node, "dp");
		    	   str +=dp; 
					str+=" ";
					m_displayItemCountBetweenBR++;
			}
			
			
		       else if (node.getNodeName().equals("ce"))
		       {
		    	   String dp=GetSingleAttribute(node, "dp");
		    	   str +=dp; 
					str+=" ";
					m_displayItemCountBetweenBR++;
			}
			
			
		       else if (node.getNodeName().equals("cb"))
		       {		  
		    	   if(selectedOnly==true) 
					   if(!HaveSelectedItems1(node))
						   return str; 		    	   
		    	   
		    	   String strValue=GetSingleAttribute(node, "dp");
					String	strState=GetSingleAttribute(node, "st");
					
					String	strTmp="";
					strTmp+=str+"[";
					// State "1" prints v and "0" prints a space, giving "[v]label" or "[ ]label";
					// any other state leaves the brackets empty.
					if(strState.trim().equals("1"))strTmp+="v";
					else if(strState.trim().equals("0"))strTmp+=" ";
					strTmp+="]";
					strTmp+=strValue;
					str=strTmp;
					str+=" ";
					m_displayItemCountBetweenBR++;
			}
			
			
		       else if (node.getNodeName().equals("rd"))
		       {
		    	   if(selectedOnly==true) 
					   if(!HaveSelectedItems1(node))
						   return str; 			    	   
		    	   
		    	   String strValue=GetSingleAttribute(node, "dp");
					String	strState=GetSingleAttribute(node, "st");
					
					String	strTmp="";
					strTmp+=str+"(";
					if(strState.trim().equals("1"))strTmp+="*";
					else if(strState.trim().equals("0"))strTmp+=" ";
					strTmp+=")";
					strTmp+=strValue;
					str=strTmp;
					str+=" ";
					m_displayItemCountBetweenBR++;
			}
			
			
		       else if (node.getNodeName().equals("sl"))
		       {
		    	   int listState0=0;
		    	   // ps selects where the label goes. 0 prints it before the children only when st
		    	   // is "0", 1 prints it before, and 2 after. This branch has no selectedOnly
		    	   // check of its own.
		    	   String strTmp=GetSingleAttribute(node, "ps");
		    	   listState0=UI_Global.TryParseStringToInt(strTmp);
					String strText=GetSingleAttribute(node, "dp");
					String	strState=GetSingleAttribute(node, "st");
					
				    if(listState0==0&&strState.equals("0"))
				   {
					 str +=strText; 
					 str+=" ";
				   }
				   else if(listState0==1)
				   {
					 str +=strText; 
					 str+=" ";
				   }
				   
					  NodeList children=node.getChildNodes();
					   int totalChild=children.getLength();
					 	for (int i = 0; i < totalChild; i++) 
					 	{		
					 		str=DisplayNode1(children.item(i),str);
					 	}     
				
				
				    if(listState0==2)
				   {
					 str +=strText; 
					 str+=" ";
				   }					
					 m_displayItemCountBetweenBR++;
		       }
			
			
		       else if (node.getNodeName().equals("op"))
		       {	    	   
		    	   if(selectedOnly==true) 
					   if(!HaveSelectedItems1(node))
						   return str; 		    	   
		    	   
		    	   // An op prints its dp first, then its children.
		    	   String strValue=GetSingleAttribute(node, "dp");
					str+=strValue;
					str+=" ";
					
					  NodeList children=node.getChildNodes();
					   int totalChild=children.getLength();
					 	for (int i = 0; i < totalChild; i++) 
					 	{		
					 		str=DisplayNode1(children.item(i),str);
					 	}   						
					
					
			}
			
			
		       else if (node.getNodeName().equals("dr"))
		       {		    	   
				    // tm must hold at least three '/' characters. The text before the third one is
				    // printed, so "a/b/c/d" prints "a/b/c".
				    String strValue=GetSingleAttribute(node, "tm");
					String strValue2="";
					 
					// keep the text before the third '/'
					int firstPlash=strValue.indexOf('/');
				    firstPlash=strValue.indexOf('/',firstPlash+1);
				    firstPlash=strValue.indexOf('/',firstPlash+1);
				    strValue2=strValue.substring(0, firstPlash);
				    
					str+=strValue2;
					str+=" ";
					m_displayItemCountBetweenBR++;
			}			
			
		       else if (node.getNodeName().equals("cl"))
		       {
		    	   NodeList children=node.getChildNodes();
				   int totalChild=children.getLength();
				 	for (int i = 0; i < totalChild; i++) 
				 	{		
				 		str=DisplayNode1(children.item(i),str);
				 	}   			
			}		    

		    
		    return str;
		}
		
		/**
		 * Counts only element children, so whitespace text and comments between them do not affect
		 * the ps 0 check in DisplayNode0.
		 */
		public static int GetNumberOfChildElements(Node node)
		{
			NodeList nl = node.getChildNodes();
			int chCount = nl.getLength();
			int onlyElementCount = 0;
			for (int i = 0; i < chCount; i++)
			{
				Node child = nl.item(i);
				if (child.getNodeType() != Node.ELEMENT_NODE)
				{
					continue;
				}
				onlyElementCount++;
			}
			return onlyElementCount;
		}
		
	    public static Time GetTimeFromRD(String rd_node_value)
		{
	    	// Parses "yyyyMMddHHmm": "201503101430" becomes year 2015, month index 2, day 10 and
	    	// time 14:30, with seconds left at 0. The month is stored 0-based to match Time. A
	    	// string that is not 12 characters long is logged and the new, unset Time is returned,
	    	// so the result is never null.
	    	Time result=new Time();
	    	
	    	try
	    	{
	    		
	    	if(rd_node_value.length()!=12)
			{
			    throw new Exception("<TS><RD> node value \""+rd_node_value+"\" is not correct.");
			}
	    	
			int y=UI_Global.TryParseStringToInt(rd_node_value.substring(0, 4));
			int mon=UI_Global.TryParseStringToInt(rd_node_value.substring(4, 6));
			int d=UI_Global.TryParseStringToInt(rd_node_value.substring(6,8));
			int hr=UI_Global.TryParseStringToInt(rd_node_value.substring(8,10));
			int min=UI_Global.TryParseStringToInt(rd_node_value.substring(10,12));
			
			// an out-of-range hour or minute falls back to 00:00
			if(hr<0||hr>23||min<0||min>59)
			{
				result.year=y;
				result.month=mon-1;
				result.monthDay=d;
				result.hour=0;
				result.minute=0;
				return result;
			}
			
			result.year=y;
			result.month=mon-1;
			result.monthDay=d;
			result.hour=hr;
			result.minute=min;			
	    	}
	    	catch(Exception ex)
	    	{
	    		DrsLog.i("ui_", "GetTimeFromRD", ex);
	    	}
			
			return result;
		}	
	    
	    /**
	     * Direct KEIKA children of PDE_FILE/DATA_SECTION/KANJA/KEIKA_TABLE, in document order.
	     */
	    public static List<Node> GetKeikaNodeListFromDoc(Document doc)
	    {
	    	List<Node> list = new LinkedList<Node>();
	    	List<Node> result = new ArrayList<Node>();
			Node keikaTableNode = GetDescendantNodeFromDoc(doc,
					new String[] { "PDE_FILE", "DATA_SECTION", "KANJA",
							"KEIKA_TABLE" });
			// A document without KEIKA_TABLE yields an empty list.
			if (keikaTableNode == null){return result;}
			NodeList children = keikaTableNode.getChildNodes();
			int totalChild = children.getLength();
			Node child = null;

			for (int i = 0; i < totalChild; i++)
			{
				child = children.item(i);
				if (child.getNodeName().equals("KEIKA"))
				{
					result.add(child);
				}
			}
			
			return result;
	    }
	    
	    /**
	     * Same for RENRAKU under RENRAKU_TABLE, with an empty list when the table is missing.
	     */
	    public static List<Node> Get_RENRAKU_NodeListFromDoc(Document doc)
	    {
	          List<Node> list = new LinkedList<Node>();
	          Node renrakuTableNode = GetDescendantNodeFromDoc(doc,new String[] { "PDE_FILE", "DATA_SECTION", "KANJA","RENRAKU_TABLE" });
	          if(renrakuTableNode == null)
	          {
	              return list;
	          }
	          NodeList children=renrakuTableNode.getChildNodes();
	          int totalChild=children.getLength();
	          Node node = null;
	          for (int i = 0; i < totalChild; i++) 
	          {	      
	          
	        	node=children.item(i);
	        	String name = node.getNodeName();
	        	if(name!=null && name.equals("RENRAKU"))
	        	{
	        		list.add(node);
	        	}                               
	          }
	          
	          return list;
	     }
	    
	    /**
	     * First RAIIN in document order, or null when the document has none.
	     */
	    public static Node GetFirstRaiinNodeFromDoc(Document doc)
	    {
	    	Node raiinNode=null;
	    	List<Node> listRaiinNodes=Get_raiin_list(doc);
	    	if(listRaiinNodes.size()>0)
	    	{		
	    		raiinNode=listRaiinNodes.get(0);
	    		return raiinNode;
	    	}
	    	
	    	return null;
	    }
	    
	    /**
	     * Returns -1 when the RAIIN has no CDT; a CDT whose text does not parse gives 0.
	     */
	    public static int GetCvisitFromRaiinNode(Node raiinNode)
	    {
	    	int cvisit=-1;
	    	Node nodeCDT=GetSingleChildNode(raiinNode,"CDT");
	    	if(nodeCDT==null)return -1;
	    	cvisit=UI_Global.TryParseStringToInt(GetNodeValueOfNode(nodeCDT));
		    
	    	return cvisit;
	    }
	    
	    /**
	     * Collects the CDT value of every RAIIN that has one, skipping the rest, then sorts with
	     * IntComparator, which orders descending, so the largest cvisit comes first. Unparsable
	     * CDT texts appear as 0.
	     */
	    public static List<Integer> GetCvisitListFromRaiinNodeListOfDoc(Document doc)
	    {
	    	List<Integer> listCVisitsFromRaiinNodes=new LinkedList<Integer>();
	    	List<Node> listRaiinNodes=Get_raiin_list(doc);
	    	for(int i=0,len=listRaiinNodes.size(); i<len; i++)
	    	{
	    		Node node=listRaiinNodes.get(i);
	    		Node nodeCDT=GetSingleChildNode(node,"CDT");
	    		if(nodeCDT==null)continue;	    		
	    		
	    		listCVisitsFromRaiinNodes.add(UI_Global.TryParseStringToInt(GetNodeValueOfNode(nodeCDT)));
	    		
	    	}
	    	
	    	Collections.sort(listCVisitsFromRaiinNodes,new Utilities.IntComparator());
	    	
	    	return listCVisitsFromRaiinNodes;
	    }
	    
		/**
		 * Moves a RAIIN to another visit by rewriting cvisit in three places: the CDT text, the cv
		 * key of every KOV under the sheets' view elements, and the cvisit key of each KOD under
		 * SCKOD/data. A missing CDT or SCKOD/data is skipped.
		 */
		public static void SetCvisitToNewRaiinNode(Node raiinNode, int cVisit)
		{

			Document doc = raiinNode.getOwnerDocument();
			String strCVisit = Integer.toString(cVisit);

			Node cdtChild = GetSingleChildNode(raiinNode, "CDT");
			if (cdtChild != null)
			{
				ModifyNodeValue(doc, cdtChild, strCVisit);
			}

			SetCvisitToKovNode(raiinNode, strCVisit);

			Node sckodNode = GetSingleChildNode(raiinNode, "SCKOD");
			//sckodNode will be overwritten in this occasion
			sckodNode = GetSingleChildNode(sckodNode, "data");
			if (sckodNode != null)
				SetCvisitToChildKodNode(sckodNode, strCVisit);
		}
		
		/**
		 * KARTESHEET/view is always updated. SCKOV/SHEET/view is updated only when the stored
		 * server version is at least 41, the value of SS_VER_SCKOV. Each KARTESHEET and SHEET must
		 * have a view child.
		 */
		private static void SetCvisitToKovNode(Node raiinNode,String strCVisit)
		{
		    	int ssVersion=UI_Global.Get_SS_Version();
				
				List<Node> listChildren=GetChildNodeList(raiinNode, "KARTESHEET");
				for(int i=0,len=listChildren.size();i<len;i++)
				{
					Node node=listChildren.get(i);
					Node nodeTemp=GetSingleChildNode(node, "view");
					
					SetCvisitToChildKovNode(nodeTemp,strCVisit);					
				}
				
				if(ssVersion>=41)
				{
					listChildren=GetChildNodeList
							(GetSingleChildNode(raiinNode,"SCKOV"), "SHEET");
					for(int i=0,len=listChildren.size();i<len;i++)
					{
						Node node=listChildren.get(i);
						Node nodeTemp=GetSingleChildNode(node, "view");
						
						SetCvisitToChildKovNode(nodeTemp,strCVisit);					
					}					
				}
		}
	
		/**
		 * Recurses into every element whose name starts with KOV, so nested KOV elements are
		 * updated too. Each must have base/key. Only an existing cv attribute is changed; none is
		 * added.
		 */
		public static void SetCvisitToChildKovNode(Node node,String strCVisit)
		{

			Document doc = node.getOwnerDocument();

			NodeList children = node.getChildNodes();
			int totalChild = children.getLength();
			Node child = null;
			for (int i = 0; i < totalChild; i++)
			{
				child = children.item(i);
				if (child.getNodeType() != Node.ELEMENT_NODE)
					continue;
				String name = child.getNodeName();
				if (!name.startsWith("KOV"))
					continue;

				Node baseChild = GetSingleChildNode(child,"base");
				
				Node keyChild = GetSingleChildNode(baseChild,"key");
				
				{
					NamedNodeMap map = keyChild.getAttributes();
					Node cvChild = map.getNamedItem("cv");
					if (cvChild instanceof Attr)
					{
						ModifyAttributeValue_03((Attr) cvChild,
								strCVisit);
					}
				}

				SetCvisitToChildKovNode(child, strCVisit);
			}
		}
	    
		public static void SetCvisitToChildKodNode(Node node, String strCVisit)
		{

			Document doc = node.getOwnerDocument();
			NodeList children = node.getChildNodes();
			int totalChild = children.getLength();
			Node child = null;
			for (int i = 0; i < totalChild; i++)
			{	
				child=children.item(i);
				if(child.getNodeType()!=Node.ELEMENT_NODE)continue;
				String name=child.getNodeName();
				// Only direct KOD* children are updated, with no recursion. Their attribute is
				// "cvisit", not "cv"; "k2" takes the same visit in hex.
				if(!name.startsWith("KOD"))
				{
					continue;
				}				
				
				Node baseChild = GetSingleChildNode(child,"base");
				
				Node keyChild = GetSingleChildNode(baseChild,"key");
				
				NamedNodeMap map=keyChild.getAttributes();
				Node cvChild=map.getNamedItem("cvisit");
				if(cvChild instanceof Attr)
				{
					ModifyAttributeValue_03((Attr)cvChild, strCVisit);
					// k2 receives the same visit in hex from Decimal2Hex, so 92752 is written as
					// "16A50". The k2 attribute must exist whenever cvisit does.
					ModifyAttributeValue_03((Attr)map.getNamedItem("k2"), Utilities.Decimal2Hex(TryParseStringToInt(strCVisit)));
				}				
			}			
		}
		
		/**
		 * Writes back only views whose IsModified is true; unchanged views are not touched.
		 */
		public static void SaveTextData(Document xmlDoc,List<SD_TextView> list)
		{
			int len=list.size();
			SD_TextView textView=null;
			for(int i=0;i<len;i++)
			{
				textView=list.get(i);

				if(textView.IsModified())
					SaveTextData(xmlDoc,textView);				
			}
		}
		
		public static void SaveTextData(Document xmlDoc,SD_TextView textView)
		{
			SaveTextData(xmlDoc,textView.Get_kod_text());
		}
		
		public static void SaveTextData(Document xmlDoc,SCKOD.KOD_Text kodText)
		{
			SaveTextData(xmlDoc,kodText,true);
		}
		
		/**
		 * bAllowNullPid is passed on as Get_kod_node's bKodKey. True requires pid, cvisit and id
		 * all to match; false ignores cvisit. A missing KODTEXT raises an exception, which is
		 * logged at most five times through m_err15_count and otherwise ignored.
		 */
		public static void SaveTextData(Document xmlDoc,SCKOD.KOD_Text kodText,boolean bAllowNullPid)
		{
			Node kodTextNode=null;
			try
			{
				kodTextNode=Get_kod_node
				(xmlDoc,	
						"KODTEXT",
					kodText.GetKey().m_pid,
					kodText.GetKey().m_cvisit,
					kodText.GetKey().m_id,
					bAllowNullPid);
				if(kodTextNode==null)
					throw new Exception();
				
				SaveTextData_by_kodtext_node(kodTextNode, kodText);
				
			}
			catch(Exception ex)
			{
				if(UI_Global.m_err15_count<5)
				{
					DrsLog.e("ui_bug","m_err15_count",ex);
					UI_Global.m_err15_count++;
				}
			}
		}	
		
		/**
		 * Stores the text in the s attribute of the KODTEXT's STR child. STR must exist, and the
		 * attribute is changed only when present.
		 */
		public static void SaveTextData_by_kodtext_node(Node kodTextNode,SCKOD.KOD_Text kodText)
		{
			String strValue=kodText.GetString();
			if(kodTextNode==null)
				return;
			
			Node strNode=GetSingleChildNode(kodTextNode,"STR");
			
			NamedNodeMap attrs= strNode.getAttributes();
			
			Node child=attrs.getNamedItem("s");
			if(child instanceof Attr)
			{
				ModifyAttributeValue_03((Attr)child, strValue);
			}			
		}
		
		/**
		 * Same lookup as SaveTextData, for KODFREEDRAW, logging failures at most five times
		 * through its own counter.
		 */
		public static void SaveFreedrawData(Document xmlDoc,SCKOD.KOD_FreeDraw freedrawKod,boolean bAllowNullPid)
		{
			Node freedrawnode=null;
			try
			{
				freedrawnode=Get_kod_node
				(xmlDoc,	
						"KODFREEDRAW",
					freedrawKod.GetKey().m_pid,
					freedrawKod.GetKey().m_cvisit,
					freedrawKod.GetKey().m_id,
					bAllowNullPid);
				
				if(freedrawnode==null)
					throw new  Exception();
				
				SaveFreeDrawData_by_kodfreedraw_node(freedrawnode, freedrawKod);
				
			}
			catch(Exception ex)
			{
				if(UI_Global.m_err_20140108_1_count<5)
				{
					DrsLog.e("ui_bug","m_err_20140108_1_count",ex);
					UI_Global.m_err_20140108_1_count++;
				}				
			}
		}
		
		/**
		 * Writes the point count into NPT@v and the point list into PTL@v. Both attributes must
		 * already exist, since ModifyAttributeValue does not create them.
		 */
		public static void SaveFreeDrawData_by_kodfreedraw_node(Node kodfreedrawnode,SCKOD.KOD_FreeDraw freedrawKod)
		{			
			if(kodfreedrawnode ==null)
				return;
			if(freedrawKod==null)
				return;
			
			Point[] pt_arr= freedrawKod.GetPoints();
			String string_npt=Integer.toString(freedrawKod.GetNumPoints());
			String string_ptl=Convert_arr_point_to_str_kodfreedraw_ptl(pt_arr);
			
			Node nptNode=GetSingleChildNode(kodfreedrawnode,"NPT");
			Node ptlNode=GetSingleChildNode(kodfreedrawnode,"PTL");
			
			ModifyAttributeValue(nptNode, "v", string_npt);
			ModifyAttributeValue(ptlNode, "v", string_ptl);
			
		}
		
		/**
		 * Serialises points as "(x,y)" pairs with no separator: (1,2) and (30,4) give
		 * "(1,2)(30,4)". A null array gives "", and every element must be non-null.
		 */
		public static String Convert_arr_point_to_str_kodfreedraw_ptl(Point[] array_point)
		{	   		
	   		if(array_point==null)
	   		{
	   			return "";
	   		}
	   		
			StringBuilder builder = new StringBuilder();
			
			for(Point pt : array_point)
			{
				int x = pt.x;
				int y = pt.y;
				builder.append("(");
				builder.append(x);
				builder.append(",");
				builder.append(y);
				builder.append(")");
			}
			
			return builder.toString();
		}
		
		
		/**
		 * Same lookup pattern for KODTIMEFRAME, with its own logging counter.
		 */
		public static void SaveTimeFrameData(Document xmlDoc,SCKOD.KOD_TimeFrame timeFrameKod,boolean bAllowNullPid)
		{
			Node timeFramenode=null;
			try
			{
				timeFramenode=Get_kod_node
				(xmlDoc,	
						"KODTIMEFRAME",
					timeFrameKod.GetKey().m_pid,
					timeFrameKod.GetKey().m_cvisit,
					timeFrameKod.GetKey().m_id,
					bAllowNullPid);
				
				if(timeFramenode==null)
					throw new  Exception();
				
				SaveTimeFrameData_by_kodtimeframe_node(timeFramenode, timeFrameKod);
				
			}
			catch(Exception ex)
			{
				if(UI_Global.m_err_20140801_1_count<5)
				{
					DrsLog.e("ui_bug","m_err_20140801_1_count",ex);
					UI_Global.m_err_20140801_1_count++;
				}				
			}
		}
		
		/**
		 * Writes the start hour and minute into st@hr and st@min and the end into en@hr and
		 * en@min, as plain decimal strings. Missing attributes are skipped by
		 * ModifyAttributeValue.
		 */
		public static void SaveTimeFrameData_by_kodtimeframe_node(Node kodtimeframenode,SCKOD.KOD_TimeFrame timeFrameKod)
		{			
			if(kodtimeframenode ==null)
				return;
			
			int n_st_hr=timeFrameKod.Get_n_st_hr();
			int n_st_min=timeFrameKod.Get_n_st_min();
			int n_en_hr=timeFrameKod.Get_n_en_hr();
			int n_en_min=timeFrameKod.Get_n_en_min();
			
			String strNSTHr=Integer.toString(n_st_hr);
			String strNSTMin=Integer.toString(n_st_min);
			String strNENHr=Integer.toString(n_en_hr);
			String strNENMin=Integer.toString(n_en_min);			
			
			Node stChildOfKODTIMEFRAME=GetSingleChildNode(kodtimeframenode,"st");
			Node enChildOfKODTIMEFRAME=GetSingleChildNode(kodtimeframenode,"en");
			
			ModifyAttributeValue(stChildOfKODTIMEFRAME, "hr", strNSTHr);
			ModifyAttributeValue(stChildOfKODTIMEFRAME, "min", strNSTMin);
			
			
			ModifyAttributeValue(enChildOfKODTIMEFRAME, "hr", strNENHr);
			ModifyAttributeValue(enChildOfKODTIMEFRAME, "min", strNENMin);
			
		}
		
	    /**
	     * Sets base/HIS@upd when it exists. A null kodNode, a null value or a missing HIS does
	     * nothing.
	     */
	    public static void Set_HIS_upd_attr_value_to_kod_node(Node kodNode,String upd_attr_value)
	    {
	    	Node baseNode=null;
	    	Node HISNode=null;
	    	NamedNodeMap attrs=null;
	    	Node attr=null;
	    	
	    	if(kodNode==null)
	    		return;
	    	
	    	if(upd_attr_value==null)
	    		return;
	    	
			baseNode=GetSingleChildNode(kodNode,"base");
			HISNode=GetSingleChildNode(baseNode,"HIS");
			if(HISNode ==null)
				return;
			
			attrs=HISNode.getAttributes();
			
			attr=attrs.getNamedItem("upd");
			if(attr instanceof Attr)ModifyAttributeValue_03((Attr)attr, upd_attr_value);	    		
	    	
	    }
		
		/**
		 * Updates each of upd, op, his and ter on base/HIS. A null argument leaves that attribute
		 * as it is, so callers can change any subset.
		 */
		public static void Set_HIS_attr_value_to_kod_node(Node kodNode,String upd_attr_value,String op_attr_value,String his_attr_value,String ter_attr_value)
		{
			Node baseNode=null;
			Node HISNode=null;
			NamedNodeMap attrs=null;
			Node attr=null;
			
			if(kodNode ==null)
				return;

			baseNode=GetSingleChildNode(kodNode,"base");
			HISNode=GetSingleChildNode(baseNode,"HIS");
			if(HISNode ==null)
				return;
			
			attrs=HISNode.getAttributes();
			
			
			if(upd_attr_value!=null)
			{
				attr=attrs.getNamedItem("upd");
				if(attr instanceof Attr)ModifyAttributeValue_03((Attr)attr, upd_attr_value);	
			}
			
			if(op_attr_value!=null)
			{					
				attr=attrs.getNamedItem("op");
				if(attr instanceof Attr)ModifyAttributeValue_03((Attr)attr, op_attr_value);
			}
			
			if(his_attr_value!=null)
			{
				attr=attrs.getNamedItem("his");
				if(attr instanceof Attr)ModifyAttributeValue_03((Attr)attr, his_attr_value);
			}
			
			if(ter_attr_value!=null)
			{
				attr=attrs.getNamedItem("ter");
				if(attr instanceof Attr)ModifyAttributeValue_03((Attr)attr, ter_attr_value);	
			}
		}

		
	    /**
	     * Builds a detached SD_Node tree: RAIIN with an empty EHO child and a CDT child holding
	     * recomCvisit as text, in that order. It belongs to no document until the caller inserts
	     * it.
	     */
	    public static SD_Node CreateBlankTodayRaiinNode(int recomCvisit) 
	    {
	    	
	    	SD_Node todayNode=null;
	    	SD_Node childEHO=null;
	    	SD_Node childCDT=null;
	    	SD_Node cdtTextNode=null;
	    	
	    	todayNode=new SD_Node();
	    	todayNode.SetElementNodeProperty("RAIIN");	 
	    	childEHO=new SD_Node();
	    	todayNode.appendChild(childEHO);
	    	childEHO.SetElementNodeProperty("EHO");
	    	
	    	childCDT=new SD_Node();
	    	todayNode.appendChild(childCDT);
	    	childCDT.SetElementNodeProperty("CDT");
	    	
	    	cdtTextNode=new SD_Node();
	    	childCDT.appendChild(cdtTextNode);
	    	cdtTextNode.SetTextNodeProperty(Integer.toString(recomCvisit));
	    	
	    	return todayNode;  	    	
	    }
	    
		
		/**
		 * Walks backwards because getChildNodes is live: removing while counting up would shift
		 * later children into the current index and skip them. Inserting each removed node at
		 * index 0 restores document order in the returned list.
		 */
		public static List<Node> RemoveChild(Node parentNode, String strName)
		{
			List<Node> list = new LinkedList<Node>();
			if (parentNode == null)
				return list;

			Node child = null;
			NodeList children = parentNode.getChildNodes();
			int totalChild = children.getLength();
			for (int i = totalChild - 1; i >= 0; i--)
			{
				child = children.item(i);
				if (child.getNodeName().equals(strName) == false)
					continue;
				list.add(0, parentNode.removeChild(child));
			}
			return list;
		}	    
	    
		/**
		 * First RAIIN whose CDT parses to cvisityear_day_value. RAIINs without CDT are skipped.
		 */
		public static Node Get_raiin_node(Document rootDoc,int cvisityear_day_value)
		{
			Node raiinNode = null;
			Node child=null;

			List<Node> listRaiinNodes = Get_raiin_list(rootDoc);
				for (int r = 0, totalRaiin = listRaiinNodes.size(); r < totalRaiin; r++)
			{
				raiinNode = listRaiinNodes.get(r);
				child = GetSingleChildNode(raiinNode,"CDT");
				if (child == null)
					continue;
				
				if(UI_Global.TryParseStringToInt(GetNodeValueOfNode(child)) ==cvisityear_day_value )
					return raiinNode;				
			}	

			return null;
		}	
		
		
		/**
		 * Inserting each node before the same reference keeps the list order: nodes A and B end up
		 * as A, B, reference. Any null argument makes this a no-op.
		 */
		public static void Insert_node_list_before_node(Node parentNode, List<Node> allNodes, Node referenceNode)
		{
			if(parentNode ==null)
				return;
			if(allNodes ==null)
				return;
			if(referenceNode ==null)
				return;
			int len=allNodes.size();
			for(int i=0;i<len;i++)
			{
				parentNode.insertBefore(allNodes.get(i), referenceNode);
			}
		}	    	
		
		/**
		 * Appends in list order; null arguments make this a no-op.
		 */
		public static void Append_node_list(Node parentNode, List<Node> allNodes)
		{
			int i;			
			
			if(parentNode ==null)
				return;
			if(allNodes ==null)
				return;
			
			int len=allNodes.size();
			for(i=0;i<len;i++)
			{				
				parentNode.appendChild(allNodes.get(i));
			}
			
		}

        /**
         * Puts the nodes before the first KARTESHEET child, else before the first SCKOD, else at
         * the end, so they precede those sections whenever they are present.
         */
        public static void Add_sho_node_list_to_raiin_node(Node node_raiin, List<Node> lst)
        {
            if (node_raiin == null)
            {
                return;
            }
            List<Node> lstNameNodeKARTESHEET
                    = GetChildNodeList(node_raiin, "KARTESHEET");

            if (lstNameNodeKARTESHEET != null
                    && lstNameNodeKARTESHEET.size() > 0)
            {
                Insert_node_list_before_node(node_raiin, lst,
                        lstNameNodeKARTESHEET.get(0));
            }
            else
            {
                List<Node> lstNameNodeSCKOD
                        = GetChildNodeList(node_raiin, "SCKOD");

                if (lstNameNodeSCKOD != null
                        && lstNameNodeSCKOD.size() > 0)
                {
                    Insert_node_list_before_node(node_raiin, lst,
                            lstNameNodeSCKOD.get(0));
                }
                else
                {
                    Append_node_list(node_raiin, lst);
                }
            }
        }

        /**
         * Encodes the string with the encoding from EncodingHelper and feeds it through
         * ParseInputStreamWithDefaultHandler to a ShokenListTemplateXmlHandler that fills lstOut.
         * A null lstOut returns at once. An error ends parsing, and only the first is logged via
         * m_err56_count; entries added before the error stay in lstOut.
         */
        public static void ParseShokenListTemplateString(
                String strXmlContent,
                List<Shoken.ShokenListTemplate> lstOut)
        {
            if (lstOut == null)
            {
                return;
            }
            try
            {
                byte[] arr = strXmlContent.getBytes(
                        EncodingHelper.EncodingHelper_01.Get_xml_encode_string_02());

                ByteArrayInputStream stream
                        = new ByteArrayInputStream(arr);

                //<editor-fold desc="分析 XML">
                ShokenListTemplateXmlHandler handler
                        = new ShokenListTemplateXmlHandler(lstOut);

                UI_Global.XmlUtil.ParseInputStreamWithDefaultHandler(
                        stream, handler);

                stream.close();
                //</editor-fold>
            }
            catch (Exception e)
            {
                if ( m_err56_count < 1 )
                {
                    DrsLog.e("ui_bug", "exception", e);
                    ++m_err56_count;
                }
            }
        }

        /**
         * Drives a namespace-aware XmlPullParser and replays its events as SAX DefaultHandler
         * calls, passing local names with empty URI and qName. Whitespace-only text is dropped,
         * and startDocument and endDocument are not called. nextToken also reports comments, CDATA
         * sections and entity references as their own tokens; these fall to the default branch and
         * are not passed to the handler. Exceptions go to the caller.
         */
        public static void ParseInputStreamWithDefaultHandler(
                InputStream stream,
                DefaultHandler handler)
                throws Exception
        {
            //<editor-fold desc="分析 XML">
            XmlPullParserFactory factory
                    = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser
                        = factory.newPullParser();
                parser.setInput(stream, EncodingHelper.EncodingHelper_01.Get_xml_encode_string_02());

                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    switch (eventType)
                    {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            AttributesImpl attrImpl = new AttributesImpl();
                            for (int i = 0;
                                i < parser.getAttributeCount();
                                ++i)
                            {
                                attrImpl.addAttribute(
                                        "",
                                        parser.getAttributeName(i),
                                        "",
                                        parser.getAttributeType(i),
                                        parser.getAttributeValue(i));
                            }

                            handler.startElement("",
                                    parser.getName(),
                                    "",
                                    attrImpl);
                            break;
                        case XmlPullParser.END_TAG:
                            handler.endElement("",
                                    parser.getName(),
                                    "");
                            break;
                        case XmlPullParser.TEXT:
                        {
                            if (parser.isWhitespace())
                            {
                                break;
                            }
                            // getTextCharacters writes the start offset and length into the
                            // holder. The array it returns may be larger than the text, so both
                            // values are passed on.
                            int[] holderForStartAndLength = new int[2];
                            char[] str = parser.getTextCharacters(
                                    holderForStartAndLength);

                            handler.characters(str,
                                    holderForStartAndLength[0],
                                    holderForStartAndLength[1]);
                        }
                        break;
                        default:
                        {    }
                        break;
                    }
                    eventType = parser.nextToken();
                }
            //</editor-fold>
        }

    } // class XmlUtil
	
	/**
	 * Wraps MotionEvent's pointer API through reflection. Call InitMultiTouch once first: until it
	 * succeeds, the ACTION_ fields hold -1, -2 and -3 and every getter returns 0.
	 */
	public static class MultiTouchMotionEvent
	{
		public static int ACTION_POINTER_DOWN = -1;
		public static int ACTION_POINTER_UP = -2;
		public static int ACTION_MASK = -3;
		
		private static boolean m_bSupportMultiTouch = false;
		
		public static Method m_method_getPointerCount = null;
		public static Method m_method_getPointerId = null;
		public static Method m_method_getX = null;
		public static Method m_method_getY = null;
		
		/**
		 * Build.VERSION.SDK is the API level as a string; level 5 or above sets the flag. The flag
		 * is only ever set to true here, never cleared.
		 */
		public static void CheckMultiTouchSupport()
		{
			if(Integer.parseInt(Build.VERSION.SDK) >= 5)
			{
				m_bSupportMultiTouch = true;
			}
			
			DrsLog.i("ui_", "m_bSupportMultiTouch is " + (Boolean.toString(m_bSupportMultiTouch)));
		}
		
		/**
		 * Looks up the three constants and four methods in order. A failed lookup is logged and
		 * keeps the fields already assigned before it, so a partial set is possible after an
		 * exception.
		 */
		public static void InitMultiTouch()
		{
			CheckMultiTouchSupport();
			if(m_bSupportMultiTouch)
			{
				Class<?> klass = null;
				try
				{
					// multi-touch API is looked up by reflection so older SDK levels still load this class
					klass = Class.forName("android.view.MotionEvent");
					ACTION_POINTER_DOWN = klass.getField("ACTION_POINTER_DOWN").getInt(null);
					ACTION_POINTER_UP = klass.getField("ACTION_POINTER_UP").getInt(null);
					ACTION_MASK = klass.getField("ACTION_MASK").getInt(null);
					m_method_getPointerCount = klass.getMethod("getPointerCount");
					m_method_getPointerId = klass.getMethod("getPointerId", int.class);
					m_method_getX = klass.getMethod("getX", int.class);
					m_method_getY = klass.getMethod("getY", int.class);
					
					if(m_method_getPointerCount == null)
					{
						throw new Exception("m_method_getPointerCount is null");
					}
					
					if(m_method_getPointerId == null)
					{
						throw new Exception("m_method_getPointerId is null");
					}
					
					if(m_method_getX == null)
					{
						throw new Exception("m_method_getX is null");
					}
					
					if(m_method_getY == null)
					{
						throw new Exception("m_method_getY is null");
					}
					
					DrsLog.i("ui_", "InitMultiTouch()   no exception.     " + ACTION_POINTER_DOWN + "   " + ACTION_POINTER_UP + "   " + ACTION_MASK);
				}
				catch(ClassNotFoundException e)
				{
					DrsLog.i("ui_", "in InitMultiTouch(), Class not found", e);
				}
				catch(NoSuchFieldException e)
				{
					DrsLog.i("ui_", "in InitMultiTouch(), Field does not exist", e);
				}
				catch(SecurityException e)
				{
					DrsLog.i("ui_", "in InitMultiTouch(), Access denied", e);
				}
				catch(Exception e)
				{
					DrsLog.i("ui_", "Unknown exception", e);
				}
			}
		}
		
		/**
		 * Returns 0 when unsupported, not yet initialised, or when the reflective call fails.
		 */
		public static int getPointerCount(MotionEvent event)
		{
			if(!m_bSupportMultiTouch)
			{
				return 0;
			}
			
			if(m_method_getPointerCount == null)
			{
				return 0;
			}
			int nPointerCount = 0;
			try
			{
				nPointerCount = (Integer)m_method_getPointerCount.invoke(event);
			}
			catch(Exception e)
			{
				DrsLog.i("ui_", "m_method_getPointerCount.getPointerCount", e);
			}
			return nPointerCount;
		}
		
		/**
		 * Maps a pointer index to its id. Any failure gives 0, which is also a valid pointer id.
		 */
		public static int getPointerId(MotionEvent event, int index)
		{
			if(!m_bSupportMultiTouch)
			{
				return 0;
			}
			
			if(m_method_getPointerId == null)
			{
				return 0;
			}
			int nPointerId = 0;
			try
			{
				nPointerId = (Integer)m_method_getPointerId.invoke(event, index);
			}
			catch(Exception e)
			{
				DrsLog.i("ui_", "m_method_getPointerId.getPointerId", e);
			}
			return nPointerId;
		}
		
		/**
		 * Position of the pointer at the given index, or 0 on any failure.
		 */
		public static float getX(MotionEvent event, int index)
		{
			if(!m_bSupportMultiTouch)
			{
				return 0;
			}
			
			if(m_method_getX == null)
			{
				return 0;
			}
			float fX = 0;
			try
			{
				fX = (Float)m_method_getX.invoke(event, index);
			}
			catch(Exception e)
			{
				DrsLog.i("ui_", "m_method_getX.getX", e);
			}
			return fX;
		}
		
		/**
		 * Returns 0 when unsupported or when the getX method was not found. A failure of the getY
		 * call itself is logged and also gives 0.
		 */
		public static float getY(MotionEvent event, int index)
		{
			if(!m_bSupportMultiTouch)
			{
				return 0;
			}
			
			if(m_method_getX == null)
			{
				return 0;
			}
			float fY = 0;
			try
			{
				fY = (Float)m_method_getY.invoke(event, index);
			}
			catch(Exception e)
			{
				DrsLog.i("ui_", "m_method_getY.getY", e);
			}
			return fY;
		}
		
		private PointF GetMidPoint(float xBegin, float yBegin, float xEnd, float yEnd)
		{
			PointF ptf = new PointF();
			ptf.set((xBegin + xEnd) / 2, (yBegin + yEnd) / 2);
			return ptf;
		}
		
		/**
		 * Distance between the first two pointers, using the ids from getPointerId. The result is
		 * 0 unless exactly two pointers are reported.
		 */
		public static double GetTwoPointDistance(MotionEvent event)
		{
			double dDis = 0;
			try
			{
				int nPoint = getPointerCount(event);
				if(nPoint == 2)
				{
					int nId1 = getPointerId(event, 0);
					float fx1 = getX(event, nId1);
					float fy1 = getY(event, nId1);
					PointF ptf1 = new PointF(fx1, fy1);
					
					int nId2 = getPointerId(event, 1);
					float fx2 = getX(event, nId2);
					float fy2 = getY(event, nId2);
					PointF ptf2 = new PointF(fx2, fy2);
					
					dDis = GetTwoPointDistance(ptf1, ptf2);
				}
			}
			catch(Exception e)
			{
				DrsLog.i("ui_", "exception", e);
			}
			
			return dDis;
		}
		
		public static double GetTwoPointDistance(PointF ptfBegin, PointF ptfEnd)
		{
			return GetTwoPointDistance(ptfBegin.x, ptfBegin.y, ptfEnd.x, ptfEnd.y);
		}
		
		/**
		 * Euclidean distance: (0, 0) to (3, 4) gives 5.
		 */
		public static double GetTwoPointDistance(float xBegin, float yBegin, float xEnd, float yEnd)
		{
			double dDis = 0;
			try
			{
				dDis = Math.sqrt(Math.pow((xEnd - xBegin), 2) + Math.pow((yEnd - yBegin), 2));
			}
			catch(Exception e)
			{
				DrsLog.i("ui_", "exception", e);
			}
			
			return dDis;
		}
		
		/**
		 * Truncated to whole units, so a distance of 5.9 becomes 5.0. Any list size other than 2
		 * gives 0.
		 */
		public static double GetDistanceFromTouchPointsList(ArrayList<PointF> arrPtf)
		{
			double dDis = 0;
			try
			{
				if(arrPtf.size() == 2)
				{
					PointF ptf1 = arrPtf.get(0);
					PointF ptf2 = arrPtf.get(1);
					dDis = (int)GetTwoPointDistance(ptf1, ptf2);
				}
			}
			catch(Exception e)
			{
				DrsLog.i("ui_", "exception", e);
			}
			return dDis;
		}
		
		/**
		 * Clears the list and refills it with one PointF per pointer, in index order. A null list
		 * is logged and left alone.
		 */
		public static void setPointsFromMotionEvent(MotionEvent event, ArrayList<PointF> arrPtSrc)
		{
			if(arrPtSrc == null)
			{
				DrsLog.i("ui_", "in UI_Global.MultiTouchMotionEvent.setPointsFromMotionEvent(MotionEvent event, ArrayList<PointF> list), list is null");
				return;
			}
			
			arrPtSrc.clear();
			
			int nCount = getPointerCount(event);
			for(int i=0; i<nCount; i++)
			{
				int id = getPointerId(event, i);
				arrPtSrc.add(new PointF(getX(event, id), getY(event, id)));
			}
		}
	}
	
	

    @SuppressWarnings("all")
    public static class Utilities
    {
        /**
         * Tolerance used by IsTwoValueEqual: 0.1 and 0.10000001 compare equal, while 0.1 and
         * 0.1000002 do not.
         */
        public static final float EPSILON_F = 0.0000001f;
        public static final double EPSILON = 0.0000001;

        /**
         * Drops "0x" when the string starts with it, upper-cases, and accumulates 16 * value +
         * digit, with each digit's value taken from indexOf in "0123456789ABCDEF". So "0x1a" gives
         * 26.
         */
        public static int Hex2Decimal(String s)
        {
            s = s.startsWith("0x") ? s.replace("0x", "") : s;

            String digits = "0123456789ABCDEF";
            s = s.toUpperCase();
            int val = 0;
            for (int i = 0; i < s.length(); i++)
            {
                char c = s.charAt(i);
                int d = digits.indexOf(c);
                val = 16 * val + d;
            }
            return val;
        }

        /**
         * Upper-case digits without prefix: 26 gives "1A" and 92752 gives "16A50". 0 gives "0",
         * and a negative number skips the loop and gives "".
         */
        public static String Decimal2Hex(int d)
        {
            String digits = "0123456789ABCDEF";

            if (d == 0)
                return "0";
            String hex = "";
            while (d > 0)
            {
                int digit = d % 16;
                hex = digits.charAt(digit) + hex;
                d = d / 16;
            }
            return hex;
        }

        public static boolean IsTwoValueEqual(double a, double b)
        {
            if ( Math.abs(a-b) < EPSILON)
            {
                return true;
            }
            return false;
        }

        /**
         * Appends the year, month and day of the current local date to lst without clearing it;
         * returns false only for a null list.
         */
        public static boolean Get_y_m_d_today(List<Integer> lst)
        {
            if (lst == null)
            {
                return false;
            }
            Date now_date = new Date();

            int y = now_date.getYear() + 1900;
            int m = now_date.getMonth() + 1;
            int d = now_date.getDate();

            lst.add(y);
            lst.add(m);
            lst.add(d);

            return true;
        }

        // 完整日期
        public static String Get_str_today()
        {
            Date now = new Date();
            return Get_iso_date_string(now.getYear() + 1900,
                    now.getMonth() + 1,
                    now.getDate());
        }

        /**
         * Today's cvisit from MakeCvisit, with the visit bits 0.
         */
        public static int Get_today_cv0()
        {
            int cv0 = ConvertDateToCvisit(new Date());

            return cv0;
        }
        /**
         * Round-trips today's date through a cvisit into a TempCombo_ymd.
         */
        public static TempCombo.TempCombo_ymd Get_today_ymd()
        {
            int cv = Get_today_cv0();
            TempCombo.TempCombo_ymd u = ConvertCvisitTo_ymd(cv);

            return u;
        }
        public static TempCombo.TempCombo_ymd Get_yesterday_ymd()
        {
            TempCombo.TempCombo_ymd u = Get_today_ymd();
            if ( u == null )
            {
                return null;
            }
            else
            {
                TempCombo.TempCombo_ymd o = Get_1_day_before_ymd(
                        u.m_year,
                        u.m_month,
                        u.m_day );

                return o;
            }
        }
        /**
         * Steps back one day, using GetTotalDays for month lengths. (2016, 3, 1) gives (2016, 2,
         * 29), (2015, 1, 1) gives (2014, 12, 31), and (2015, 5, 20) gives (2015, 5, 19). A day
         * below 1, or day 1 with a month below 1, gives null; other inputs are not range-checked.
         */
        public static TempCombo.TempCombo_ymd Get_1_day_before_ymd(
                int y, int m, int d )
        {
            int y0 = y;
            int m0 = m;
            int d0;

            if ( d > 1 )
            {
                d0 = d - 1;
            }
            else if (d == 1)
            {
                if ( m > 1 )
                {
                    m0 = m - 1;
                    int tot = GetTotalDays(y, m0);
                    d0 = tot;
                }
                else if (m == 1)
                {
                    y0 = y - 1;
                    m0 = 12;
                    int tot = GetTotalDays( y0, 12 );
                    d0 = tot;
                }
                else
                {
                    return null;
                }
            }
            else
            {
                return null;
            }
            TempCombo.TempCombo_ymd r = new TempCombo.TempCombo_ymd(y0, m0, d0);

            return r;
        }
        public static TempCombo.TempCombo_ymd Get_n_day_before_ymd(
                int d,
                TempCombo.TempCombo_ymd s )
        {
            if ( s == null )
            {
                return null;
            }
            int y = s.m_year;
            int m = s.m_month;
            int k = s.m_day;

            return Get_n_day_before_ymd(d, y, m, k);
        }
        /**
         * Converts to the 1900 day count, subtracts d and converts back, so month and year
         * boundaries are handled by the count: 1 day before (2015, 3, 1) is (2015, 2, 28). An
         * invalid start date counts as -1, so for d of 0 or more the result is null.
         */
        public static TempCombo.TempCombo_ymd Get_n_day_before_ymd(
                int d,
                int y, int m, int k)
        {
            int offset = d;

            int now_day = Convert_ymd_to_day_count_1900(y, m, k);
            TempCombo.TempCombo_ymd start_day =
                    Convert_day_count_1900_to_ymd(now_day - offset);

            return start_day;
        }

        public static TempCombo.TempCombo_ymd Get_n_day_after_ymd(
                int d,
                TempCombo.TempCombo_ymd s )
        {
            if ( s == null )
            {
                return null;
            }
            int y = s.m_year;
            int m = s.m_month;
            int k = s.m_day;

            return Get_n_day_after_ymd(d, y, m, k);
        }
        /**
         * Same with the offset added: 1 day after (2016, 2, 28) is (2016, 2, 29).
         */
        public static TempCombo.TempCombo_ymd Get_n_day_after_ymd(
                int d,
                int y, int m, int k)
        {
            int offset = d;

            int now_day = Convert_ymd_to_day_count_1900(y, m, k);
            TempCombo.TempCombo_ymd start_day =
                    Convert_day_count_1900_to_ymd(now_day + offset);

            return start_day;
        }
        /**
         * Inverse of Convert_ymd_to_day_count_1900. Whole 1461-day blocks of four years are
         * removed first, the first year of each block being the leap one. The remainder then picks
         * the year inside the block, and the month by subtracting month lengths. Example 42073: 28
         * blocks leave 1165; taking off 366, 365 and 365 leaves 69, so the year is 1900 + 115 =
         * 2015, and subtracting January's 31 and February's 28 leaves day 10 of March. Negative
         * counts give null.
         */
        public static TempCombo.TempCombo_ymd Convert_day_count_1900_to_ymd(int d)
        {
            if ( d < 0 )
            {
                return null;
            }
            int y = 1900;
            int m = 1;
            int k = 1;
            int input = d;

            int gap = 4 * 365 + 1; // 1461

            int curent = input;

            // 一个单位为 gap
            int n_unit = 0;

            // Subtracting 1 first keeps day 1461, the last day of the first block, inside that
            // block, so it resolves to (1903, 12, 31) rather than to the start of 1904.
            n_unit = (curent - 1) / gap;

            curent -= n_unit * gap;

            int n_fix = (input % 4);

            //<editor-fold desc="each 之一">
            boolean bEach1 = false;
            // The first year of each block is the leap year, so it takes 366 days and the other
            // two steps take 365, each taken only after the one before. Only three steps are needed
            // because the remainder, counted from 1, is at most 1461.
            if (curent > 366)
            {
                bEach1 = true;
            }
            if (bEach1)
            {
                curent -= 366;
            }
            //</editor-fold>

            //<editor-fold desc="each 之二">
            boolean bEach2 = false;
            if ( bEach1 && curent > 365 )
            {
                bEach2 = true;
            }
            if (bEach2)
            {
                curent -= 365;
            }
            //</editor-fold>

            //<editor-fold desc="each 之三">
            boolean bEach3 = false;
            if ( bEach2 && curent > 365 )
            {
                bEach3 = true;
            }
            if (bEach3)
            {
                curent -= 365;
            }
            //</editor-fold>

            // 年份之和
            int year_added = n_unit * 4;

            year_added += (bEach1 ? 1 : 0) + (bEach2 ? 1 : 0) + (bEach3 ? 1 : 0);

            int new_y = y + year_added;

            y = new_y;

            //<editor-fold desc="mouth 用逐个比较的方式">
            int new_m = -1;
            int rest = curent;

            for (int i = 0; i < 12; ++i)
            {
                int unit_mouth = i + 1;
                int days_of_mouth
                        = GetTotalDays(y, unit_mouth);

                if ( rest > days_of_mouth )
                {
                    rest -= days_of_mouth;
                }
                else
                {
                    new_m = unit_mouth;
                    break;
                }
            }
            //</editor-fold>

            if ( new_m < 0 || rest < 0 )
            {
                return null;
            }

            m = new_m;
            k = rest;

            TempCombo.TempCombo_ymd u = new TempCombo.TempCombo_ymd(y, m, k);

            return u;
        }
        /**
         * Counts days so that, by this arithmetic, the first day of 1900 would be day 1, with
         * every year divisible by 4 treated as leap, 1900 included. Dates failing Is_valid_date,
         * which rejects year 1900 and earlier, give -1, so the smallest result is 367 for (1901,
         * 1, 1). Example (2015, 3, 10): 115 * 365 + 115 / 4 + 31 + 28 + 10 + 1 = 42073.
         */
        public static int Convert_ymd_to_day_count_1900( int y, int m, int k )
        {
            if ( !Is_valid_date(y, m, k) )
            {
                return -1;
            }

            int y0 = y;
            int m0 = m;
            int k0 = k;

            // 当月份为 1 月, 或 2 月小于 29 时, bool_fix 为 true, 否则为 false.
            boolean bool_fix = false;
            if ( m0 == 1
                    || (m0 == 2 && k0 < 29))
            {
                bool_fix = true;
            }

            int year_offset = y0 - 1900;

            // 年数不能被 4 整除时, 补上一天: 本四年周期首年 (闰年) 的 2 月 29 日, year_offset / 4 未计入
            boolean bool_add_one = ((year_offset) % 4) != 0;

            int new_cv = 0;
            // pastyears 为过往年数的天数总和
            int pastyears = 365 * year_offset;
            new_cv += pastyears;

            // 加上辅助修正量
            new_cv += (year_offset / 4);

            //<editor-fold desc="MouthDayOffset">
            int MonthDayOffset = 0;

            // 判断过往月份, 以天数为修正量累加之
            if ( m0 > 1 )
                MonthDayOffset += GetTotalDays(y0, 1);
            if ( m0 > 2 )
                MonthDayOffset += GetTotalDays(y0, 2);
            if ( m0 > 3 )
                MonthDayOffset += GetTotalDays(y0, 3);
            if ( m0 > 4 )
                MonthDayOffset += GetTotalDays(y0, 4);
            if ( m0 > 5 )
                MonthDayOffset += GetTotalDays(y0, 5);
            if ( m0 > 6 )
                MonthDayOffset += GetTotalDays(y0, 6);
            if ( m0 > 7 )
                MonthDayOffset += GetTotalDays(y0, 7);
            if ( m0 > 8 )
                MonthDayOffset += GetTotalDays(y0, 8);
            if ( m0 > 9 )
                MonthDayOffset += GetTotalDays(y0, 9);
            if ( m0 > 10 )
                MonthDayOffset += GetTotalDays(y0, 10);
            if ( m0 > 11 )
                MonthDayOffset += GetTotalDays(y0, 11);
            //</editor-fold>

            new_cv += MonthDayOffset;

            // 需要记得加上 k0
            new_cv += k0;

            if ( bool_add_one )
            {
                new_cv += 1;
            }

            int output = new_cv;

            return output;
        }
        /**
         * Signed difference in days, second date minus first: from (2016, 2, 28) to (2016, 3, 1)
         * gives 2. A date that fails validation enters the subtraction as -1.
         */
        public static int Calc_day_count( int y1, int m1, int k1,
                                          int y2, int m2, int k2 )
        {
            int new_cv = 0;

            int re1 = Convert_ymd_to_day_count_1900(
                    y1, m1, k1);

            int re2 = Convert_ymd_to_day_count_1900(
                    y2, m2, k2);

            new_cv = re2 - re1;

            return new_cv;
        }
        /**
         * Day 1 of the current month minus one day, i.e. the last day of the previous month.
         */
        public static TempCombo.TempCombo_ymd Get_the_last_date_of_previous_month_ymd()
        {
            TempCombo.TempCombo_ymd u = Get_today_ymd();
            if ( u == null )
            {
                return null;
            }
            return Get_1_day_before_ymd(u.m_year, u.m_month, 1);
        }
        /**
         * Last day of the given month; an invalid month gives day -1 from GetTotalDays.
         */
        public static TempCombo.TempCombo_ymd Get_the_last_date_of_the_month_ymd(int y, int m)
        {
            int tot = GetTotalDays(y, m);
            return new TempCombo.TempCombo_ymd(y, m, tot);
        }
        // 年份能被 4 整除时二月按 29 天计算; 月份无效时返回 -1
        public static int GetTotalDays(int y, int m)
        {
            // The day-count conversions above depend on this same divisible-by-4 rule, so 1900 and
            // 2100 also get 29 days in February here.
            if ( m == 1 )
                return 31;
            if ( m == 2 )
                return y % 4 == 0 ? 29 : 28;
            if ( m == 3 )
                return 31;
            if ( m == 4 )
                return 30;
            if ( m == 5 )
                return 31;
            if ( m == 6 )
                return 30;
            if ( m == 7 )
                return 31;
            if ( m == 8 )
                return 31;
            if ( m == 9 )
                return 30;
            if ( m == 10 )
                return 31;
            if ( m == 11 )
                return 30;
            if ( m == 12 )
                return 31;
            return -1;
        }
        // 将 cvisit 的低 3 位清零
        public static int Get_cv0_of_this_cvisit(int cv)
        {
            int n = 8;

            // Integer division by 8 and multiplication back: 92755 gives 92752. For negative
            // values the division rounds toward zero, so -5 gives 0.
            int new_cv0 = cv / n;
            new_cv0 = new_cv0 * n;

            return new_cv0;
        }
        /**
         * Same as MakeCvisit, with the visit bits 0.
         */
        public static int ConvertDateToCvisit(int y, int m, int k)
        {
            return MakeCvisit(y, m, k);
        }

        public static int ConvertDateToCvisit(Date date)
        {
            return MakeCvisit(date.getYear() + 1900, date.getMonth() + 1,
                    date.getDate());
        }
        /**
         * Time.month is 0-based, hence the +1 before MakeCvisit.
         */
        public static int ConvertDateToCvisit(Time time)
        {
            return MakeCvisit(time.year, time.month + 1,
                    time.monthDay);
        }
        /**
         * The decoders ignore the visit bits, so 92752 and 92755 give the same date.
         */
        public static TempCombo.TempCombo_ymd ConvertCvisitTo_ymd(int cv0)
        {
            int y = GetYearFromCvisit(cv0);
            int m = GetMonthFromCvisit(cv0);
            int k = GetDayFromCvisit(cv0);

            TempCombo.TempCombo_ymd x = new TempCombo.TempCombo_ymd(y, m, k);
            return x;
        }
        /**
         * Only year, month and day are set; the time fields keep the current time of day from the
         * GregorianCalendar constructor.
         */
        public static GregorianCalendar ConvertCvisitToGregorianCalendar(
                int cv0)
        {
            int y = GetYearFromCvisit(cv0);
            int m = GetMonthFromCvisit(cv0);
            int k = GetDayFromCvisit(cv0);

            GregorianCalendar cal = new GregorianCalendar();
            cal.set(y, m - 1, k);

            return cal;
        }
        /**
         * Goes through the lenient calendar, which normalises out-of-range parts, then builds a
         * Date at local midnight. A day of 0 therefore becomes the last day of the previous month.
         */
        public static Date ConvertCvisitToDate(int cv0)
        {
            GregorianCalendar cal = ConvertCvisitToGregorianCalendar(cv0);

            int y = cal.get(Calendar.YEAR) - 1900;
            int m = cal.get(Calendar.MONTH);
            int k = cal.get(Calendar.DATE);

            Date date = new Date(y, m, k);

            return date;
        }


        /**
         * Encodes the current time with DrsConvert.toInt32.
         */
        public static int Get_now_n_upd()
        {
            Date date = new Date();
            int now_n_local = Convert_date_to_n_upd(date);

            return now_n_local;
        }
        // 将 4 组值放到一个一维数组中返回
        private static int[] Get_now_4_byte()
        {
            int now_n = Get_now_n_upd();
            int[] now_4_byte = Convert_n_to_4_byte(now_n);

            return now_4_byte;
        }
        public static String Get_now_str_of_bytes__01()
        {
            int[] now_4_byte = Get_now_4_byte();

            String now_str = Convert_arr_4_to_str_of_bytes__01(now_4_byte);

            return now_str;
        }
        /**
         * Splits n into four bytes, most significant first: 0x01020304 gives {1, 2, 3, 4}. The top
         * byte uses an arithmetic shift, so an n with the high bit set gives a negative first
         * part, for example -128 for 0x80000000.
         */
        private static int[] Convert_n_to_4_byte(int n)
        {
            int n0 = n;
            int part0 = n0 & 0xff000000;
            part0 = part0 >> 24;

            int part1 = n0 & 0x00ff0000;
            part1 = part1 >> 16;

            int part2 = n0 & 0x0000ff00;
            part2 = part2 >> 8;

            int part3 = n0 & 0x000000ff;

            int[] arr = new int[4];
            arr[0] = part0;
            arr[1] = part1;
            arr[2] = part2;
            arr[3] = part3;

            return arr;
        }
        /**
         * Formats the four parts followed by a constant 0, space-separated, with Locale.US so the
         * digits are ASCII: {1, 2, 3, 4} gives "1 2 3 4 0". A null or wrong-length array gives "".
         */
        private static String Convert_arr_4_to_str_of_bytes__01(
                int[] arr)
        {
            if (arr == null)
                return "";

            if (arr.length != 4)
                return "";
            int part0 = arr[0];
            int part1 = arr[1];
            int part2 = arr[2];
            int part3 = arr[3];

            String str = String.format(Locale.US,
                    "%d %d %d %d 0",
                    part0, part1, part2, part3);

            return str;
        }
        /**
         * Decimal text of the DrsConvert encoding of the current time.
         */
        public static String Get_now_str_upd()
        {
            Date date = new Date();
            String now_str = Convert_date_to_str_upd(date);

            return now_str;
        }

        public static TempCombo.TempCombo_ymdhms Get_now_ymdhms()
        {
            int now_n = Get_now_n_upd();
            TempCombo.TempCombo_ymdhms now_u = Convert_n_time_to_ymdhms(now_n);
            return now_u;
        }
        public static TempCombo.TempCombo_ymd Get_now_ymd()
        {
            TempCombo.TempCombo_ymdhms now_u = Get_now_ymdhms();
            TempCombo.TempCombo_ymd u = new TempCombo.TempCombo_ymd(
                    now_u.m_year, now_u.m_month, now_u.m_day);

            return u;
        }

        public static int Convert_date_to_n_upd(Date value)
        {
            int r = Convert_date_to_n_time(value);
            return r;
        }
        // 将 Date 转换为 n 值, value 为 null 时返回 0
        private static int Convert_date_to_n_time(Date value)
        {
            int n;
            if ( value == null )
            {
                return 0;
            }
            n = DrsConvert.toInt32(value);

            return n;
        }
        public static String Convert_date_to_str_upd(Date value)
        {
            String n = Integer.toString(Convert_date_to_n_upd(value));
            return n;
        }
        public static Date Convert_n_time_to_date(int n_time)
        {
            Date result = DrsConvert.toDate(n_time);
            return result;
        }
        public static Date Convert_n_upd_to_date(int n_upd)
        {
            Date result = Convert_n_time_to_date(n_upd);
            return result;
        }
        /**
         * Returns null when DrsConvert.toDate gives null; otherwise the fields are copied with
         * Date's 1900 and 0-based month offsets undone.
         */
        public static TempCombo.TempCombo_ymdhms Convert_n_time_to_ymdhms(int n_time)
        {
            Date date = Convert_n_time_to_date(n_time);
            if ( date == null )
            {
                return null;
            }
            int y = date.getYear() + 1900;
            int m = date.getMonth() + 1;
            int k = date.getDate();

            int hh = date.getHours();
            int mm = date.getMinutes();
            int ss = date.getSeconds();

            TempCombo.TempCombo_ymdhms u = new TempCombo.TempCombo_ymdhms(
                    y, m, k, hh, mm, ss );

            return u;
        }
        public static boolean IsThisCvisitOfTodayDate(int cvisit)
        {
            boolean b = IsThisCvisitOfTheDate(cvisit, new Date());
            return b;
        }
        /**
         * Compares year, month and day only; the visit bits of cvisit and the time of day of date
         * play no part.
         */
        public static boolean IsThisCvisitOfTheDate(int cvisit, Date date)
        {
            int cvisit_y = GetYearFromCvisit(cvisit);
            int cvisit_m = GetMonthFromCvisit(cvisit);
            int cvisit_k = GetDayFromCvisit(cvisit);

            int date_y = date.getYear() + 1900;
            int date_m = date.getMonth() + 1;
            int date_d = date.getDate();

            if ( cvisit_y == date_y
                    && cvisit_m == date_m
                    && cvisit_k == date_d )
            {
                return true;
            }

            return false;
        }
        /**
         * Only year, month and monthDay are set; the other fields keep the values of a new Time.
         */
        public static Time ConvertCvisitToTime(int cv0)
        {
            int y = GetYearFromCvisit(cv0);
            int m = GetMonthFromCvisit(cv0);
            int k = GetDayFromCvisit(cv0);

            Time t = new Time();

            t.year = y;
            // 注意:  这里的 month 是从 0 开始
            t.month = m - 1;
            t.monthDay = k;

            return t;
        }
        // note: Time 的 month 是从零开始算起的
        public static Date ConvertTimeToDate(Time time)
        {
            // 1900 为 Date 的基数
            Date date = new Date();

            int y = time.year - 1900;
            // 注意:  这里的 month 是从 0 开始
            int m = time.month;
            int k = time.monthDay;

            // Setting the day to 1 first keeps the month change from overflowing: if today is the
            // 31st and the target month is February, setting the month first would roll over into
            // March. The time of day stays the current one from new Date().
            date.setDate(1);
            date.setYear(y);
            date.setMonth(m);
            date.setDate(k);

            return date;
        }
        /**
         * Copies only the date; the Time's hour, minute and second stay at the defaults of a new
         * Time.
         */
        public static Time ConvertDateToTime(Date date)
        {
            Time time = new Time();

            // 1900 为 Date 的基数
            int y = date.getYear() + 1900;
            // 注意:  这里的 month 是从 0 开始
            int m = date.getMonth();
            int k = date.getDate();

            time.year = y;
            time.month = m;
            time.monthDay = k;

            return time;
        }
        /**
         * Pads a single-digit month and day with a space, not a zero: (2015, 3, 5) gives "2015 3
         * 5", while (2015, 12, 25) gives "20151225".
         */
        public static String ConvertTimeToyyyymmdd(Time t)
        {
            int y = t.year;
            // 注意: Time 的月份是从 0 算起
            int m = t.month + 1;
            int k = t.monthDay;

            String yyyymmdd = Integer.toString(y)
                    + (m < 10 ? " " : "") + Integer.toString(m)
                    + (k < 10 ? " " : "") + Integer.toString(k);

            return yyyymmdd;

        }
        /**
         * Same layout as ConvertTimeToyyyymmdd, taken from a Date.
         */
        public static String ConvertDateToyyyymmdd(Date date)
        {
            int y = date.getYear() + 1900;
            // 注意: Date 的月份是从 0 算起
            int m = date.getMonth() + 1;
            int k = date.getDate();

            String yyyymmdd = Integer.toString(y)
                    + (m < 10 ? " " : "") + Integer.toString(m)
                    + (k < 10 ? " " : "") + Integer.toString(k);

            return yyyymmdd;

        }

        /**
         * ISO form through Get_iso_date_string, for example "2015-03-05".
         */
        public static String ConvertDateToString(Date date)
        {
            int y = date.getYear() + 1900;
            // 注意: Date 的月份是从 0 算起
            int m = date.getMonth() + 1;
            int k = date.getDate();

            String s = Get_iso_date_string(y, m, k);
            return s;
        }

        //把格式2的时间转换为格式1的时间
        //输入格式2  2015 1 1
        //输出格式1  2015-01-01
        public static String ConvertDateFormat2ToDateFormat1(String s)
        {
            String result;
            int len;

            // The dashes only locate the separators; the substrings are cut from the original s at
            // the same positions. s must contain two separators or substring throws.
            String str = s.replace(" ", "-");
            int start1 = 0;
            int last1 = str.indexOf("-", start1);
            int start2 = last1 + 1;
            int last2 = str.indexOf("-", start2);
            len = str.length();

            //year
            String strYear = s.substring(start1, last1);

            //month
            String strMonth = s.substring(start2, last2);
            int monthlength = strMonth.length();
            if(monthlength == 1){
                strMonth = "0"+strMonth;
            }

            //day
            String strDay = s.substring(last2+1, len);
            int daylength = strDay.length();
            if(daylength == 1){
                strDay = "0"+strDay;
            }

            result = strYear+"-"+strMonth+"-"+strDay;

            return result;
        }

        //从 Date 中获得年份
        public static int GetNormalYearFromDate( Date date )
        {
            int y = date.getYear() + 1900;
            return y;
        }
        //从 Date 中获得月份
        public static int GetNormalMonthFromDate( Date date )
        {
            int m = date.getMonth() + 1;
            return m;
        }
        //从 Date 中获得日
        public static int GetNormalDayFromDate( Date date )
        {
            int k = date.getDate();
            return k;
        }
        // 返回小数位数的负值; 不存在小数点时返回 0
        public static int GetPower(String str)
        {
            // Example "12.345": the dot is at index 2 and the length is 6, so 2 + 1 - 6 gives -3.
            // "12." and "12" both give 0.
            if ( !str.contains(".") )
            {
                return (0);
            }

            int nLength = str.length();
            int nIndex = str.indexOf( "." );

            return (nIndex + 1 - nLength);
        }

        // 将 from 中的坐标累加各级父 View 的偏移, 直到 to 为止
        public static Point GetAbsolutePos(
                Point point, android.view.View from, android.view.View to)
        {
            // Adds the left and top of each ancestor from the parent of from up to and including
            // to; the left and top of from itself are not added. If to is not an ancestor, the
            // walk stops where the parent is no longer a View.
            Point pos = new Point();
            View c = from;

            while (c != to)
            {
                ViewParent p = c.getParent();
                if (p instanceof View)
                {
                    c = (View)p;
                    pos.offset(c.getLeft(), c.getTop());
                }
                else
                {
                    break;
                }
            }

            pos.offset(point.x, point.y);
            return pos;
        }

        /**
         * Deletes count characters starting at startIndex.
         */
        private static String StrRemove(String strOrigin,
                                        int startIndex, int count)
        {
            StringBuffer sb = new StringBuffer(strOrigin);
            sb = sb.delete(startIndex, count + startIndex);

            return sb.toString();
        }
        /**
         * Makes a new array of the same component type and copies min(old, new) elements, so it
         * can both shrink and grow. The callers assign the result back.
         */
        private static Object resizeArray(Object oldArray, int newSize)
        {
            int oldSize = java.lang.reflect.Array.getLength(oldArray);
            Class elementType = oldArray.getClass().getComponentType();
            Object newArray = java.lang.reflect.Array.newInstance(
                    elementType,newSize);
            int preserveLength = Math.min(oldSize, newSize);

            if (preserveLength > 0)
                System.arraycopy(oldArray, 0,
                        newArray, 0, preserveLength);

            return newArray;
        }

        /**
         * Runs the three stages below: "1, 3-5, 7.5" is split into "1", "3-5" and "7.5", expanded
         * to 1, 3, 4, 5 and 7.5, and formatted as "1", "3", "4", "5" and "7.5".
         */
        public static String[] ConvertValueExpressionStrToValueStrArr(
                String valueExpressionStr)
        {
            String[] strL_1 =
                    ConvertValueExpressionStrToExpressionStrArr(
                            valueExpressionStr);

            double[] dblL_2 =
                    ConvertExpressionStringArrToValueDoubleArr(strL_1);

            String[] strL_3 =
                    ConvertDoubleArrToValueStrArr(dblL_2);

            return strL_3;
        }
        /**
         * Splits on commas and trims each piece. String.split drops trailing empty pieces, so
         * "1,2," gives two items, and a string of commas only gives none and so null.
         */
        public static String[] ConvertValueExpressionStrToExpressionStrArr(
                String valueExpressionStr)
        {
            String strExpr = valueExpressionStr;

            String chSpChar = ",";
            String[] children = strExpr.split(chSpChar);

            int iExpCnt = children.length;
            if (iExpCnt == 0) return null;

            String strExpr0 = "";
            String strExpr1 = "";
            for (int i=0; i < iExpCnt; i++)
            {
                strExpr0 = children[i];
                strExpr1 = strExpr0.trim();
                children[i] = strExpr1;
            }

            return children;
        }
        // 每项为单个数值或 "起-止" 形式的整数区间, 区间展开为其中的每个整数
        public static double[] ConvertExpressionStringArrToValueDoubleArr(
                String[] children)
        {
            // Ranges are integer only: "3-5" adds 3, 4 and 5, and "2-1" adds nothing because the
            // loop does not run. A piece that fails to parse is dropped, including a negative
            // number such as "-2", which splits into "" and "2". The array grows as needed and is
            // trimmed to the count at the end.
            if ( children == null || children.length == 0 )
            {
                return null;
            }

            int double_len = children.length * 2;

            double [] Doubl1 = new double[double_len];

            int sum = 0;

            for (String child : children)
            {
                String child1 = child.trim();

                String[] child_sub_2 = child1.split("-");

                int child_sub_2_len = child_sub_2.length;

                if ( child_sub_2_len == 1 )
                {
                    ParseStr2Double out_value = new ParseStr2Double();

                    boolean bParse
                            = UI_Global.TryParseStringToDouble(child_sub_2[0], out_value);
                    double value = out_value.out;

                    if ( bParse )
                    {
                        if ( sum >= Doubl1.length )
                        {
                            Doubl1 = (double [])resizeArray(Doubl1,
                                    (sum + 1) * 2);
                        }
                        Doubl1[sum++] = value;
                    }
                }
                else if ( child_sub_2_len == 2 )
                {
                    ParseStr2Int out_start = new ParseStr2Int();
                    ParseStr2Int out_last = new ParseStr2Int();

                    boolean bParseStart
                            = UI_Global.TryParseStringToInt(child_sub_2[0], out_start);
                    boolean bParseLast
                            = UI_Global.TryParseStringToInt(child_sub_2[1], out_last);
                    int start = out_start.out;
                    int last = out_last.out;

                    // 如果解析成功的话
                    if ( bParseStart && bParseLast )
                    {
                        int next_inc = (last - start + 1) + sum;

                        if ( next_inc > double_len )
                        {
                            Doubl1 = (double [])resizeArray(Doubl1,
                                    next_inc * 2);
                        }

                        for ( int r=start; r<=last; ++r )
                        {
                            Doubl1[sum++] = r;
                        }
                    }
                }
            }

            double[] Doubl3 = (double[])resizeArray(Doubl1, sum);

            return Doubl3;
        }


        /**
         * Integer twin of the conversion above; "2.5" fails the int parser and is dropped.
         */
        public static int[] ConvertValueExpressionToValueIntArr(String s) {
            String[] sE = ConvertValueExpressionStrToExpressionStrArr(s);
            return ConvertExpressionStringArrToValueIntArr(sE);
        }

        public static int[] ConvertExpressionStringArrToValueIntArr(String[] sE) {
            if (sE == null || sE.length == 0) {
                return null;
            }
            int nInit = sE.length * 2;
            int[] v = new int[nInit];
            int cnt = 0;
            for (String element : sE) {
                String[] numUnit = element.trim().split("-");
                if (numUnit.length == 1) {
                    ParseStr2Int psi = new ParseStr2Int();
                    boolean bValid = TryParseStringToInt(numUnit[0], psi);
                    int value = psi.out;
                    if (bValid) {
                        if (cnt >= v.length) {
                            v = (int[])resizeArray(v, (cnt + 1) * 2);
                        }
                        v[cnt] = value;
                        cnt++;
                    }
                } else if (numUnit.length == 2) {
                    ParseStr2Int psi1 = new ParseStr2Int();
                    ParseStr2Int psi2 = new ParseStr2Int();
                    boolean bValid1 = TryParseStringToInt(numUnit[0], psi1);
                    boolean bValid2 = TryParseStringToInt(numUnit[1], psi2);
                    int vMin = psi1.out;
                    int vMax = psi2.out;
                    if (bValid1 && bValid2) {
                        int nNeed = vMax - vMin + 1 + cnt;
                        if (nNeed > nInit) {
                            v = (int[])resizeArray(v, nNeed * 2);
                        }
                        for (int n = vMin; n <= vMax; n++) {
                            v[cnt] = n;
                            cnt++;
                        }
                    }
                }
            }
            v = (int[])resizeArray(v, cnt);
            return v;
        }

        /**
         * A value at most 1e-7 above an integer is printed as that integer, so 3.0000000001 gives
         * "3". Other values go through ConvertDoubleToString, so 7.5 gives "7.5".
         */
        public static String[] ConvertDoubleArrToValueStrArr(double[] vX) {
            String[] sX = new String[vX.length];
            int nX = vX.length;
            for (int i=0; i<nX; i++) {
                double x = vX[i];
                double epsilon = 0.0000001;
                if ((x - Math.floor(x)) <= epsilon) {
                    sX[i] = Integer.toString((int)x);
                } else {
                    sX[i] = ConvertDoubleToString(x);
                }
            }
            return sX;
        }

        /**
         * Splits one CSV line with a regular expression whose matches are quoted fields, unquoted
         * fields or lone commas, each with its trailing comma. Each match loses that comma and any
         * surrounding quotes, and doubled quotes collapse, so a,"b,c",d gives a, b,c and d. A
         * match that fits none of the accepted shapes throws, which is logged and returns null; no
         * matches at all also gives null.
         */
        public static String[] ConvertCSV(String strCSV) {
            try {
                Pattern csvPattern = Pattern.compile("(\"([^\"]*|\"{2})*\"(,|$))|\"[^\"]*\"(,|$)|[^,]+(,|$)|(,)");
                Matcher matchesCSV = csvPattern.matcher(strCSV);
                ArrayList<String> fieldsCSV = new ArrayList<String>();
                while (matchesCSV.find())
                    fieldsCSV.add(matchesCSV.group());
                int nMax = fieldsCSV.size();

                if (nMax == 0)
                    return null;

                String[] list = new String[nMax];
                for (int i=0; i<nMax; i++)
                {
                    //Select the field according to the index
                    String strEval = fieldsCSV.get(i);

                    // A bare pair of quotes ending the line leaves its slot in the list null.
                    if (strEval.equals("") || strEval.equals("\"\""))
                        continue;

                    strEval = strEval.trim();
                    if (strEval != "" && strEval != "\"\"") {
                        boolean evalSuc = false;
                        if (strEval.startsWith("\"") && strEval.endsWith("\",")) {
                            int m = strEval.length() - 2;
                            strEval = StrRemove(strEval, m, 2);
                            strEval = StrRemove(strEval, 0, 1);
                            evalSuc = true;
                        } else if (strEval.endsWith(",")) {
                            int m = strEval.length() - 1;
                            strEval = StrRemove(strEval, m, 1);
                            evalSuc = true;
                        } else if (i+1 == nMax) {
                            if (strEval.endsWith("\"") && strEval.startsWith("\"")) {
                                int m = strEval.length() - 1;
                                strEval = StrRemove(strEval, m, 1); // remove last '"'
                                strEval = StrRemove(strEval, 0, 1); // remove first '"'
                                evalSuc = true;
                            } else if (!strEval.startsWith("\"") && !strEval.endsWith("\"")) {
                                evalSuc = true;
                            }
                        }
                        if (evalSuc == false) {
                            throw new Exception("String format of \"" +strEval+ "\" is not correct.");
                        }
                        // A doubled quote inside a field stands for one quote character.
                        strEval = strEval.replace("\"\"", "\"");
                    }

                    list[i] = strEval;
                }
                return list;
            } catch (Exception ex) {
                DrsLog.i("UI_Global", ex.toString(), ex);
                return null;
            }
        }

        /**
         * Pads a numeric string for aligned display; non-numeric input is returned untrimmed and
         * empty input as "". In integer mode, two spaces are prefixed per missing digit up to
         * three digits: 5 gets four spaces, 50 gets two and 500 none, and values below 1 count as
         * one digit. Otherwise, with bReturnFront, two spaces are appended per missing decimal up
         * to two, plus one more space, so "1.5" becomes "1.5" with three trailing spaces. A string
         * with no dot gets six.
         */
        public static String FormatKensaString(String strIn, boolean bReturnFront, boolean bInteger) {
            if (strIn == null || strIn.equals("")) {
                return "";
            }
            String str = strIn;
            str = str.trim();
            if (IsDouble(str) == false) {
                return strIn;
            }

            if (bInteger) {
                // pad the front so that the integer part lines up
                if (str.indexOf('.') == 0) {
                    str = "0" + str;
                }
                double v = TryParseStringToDouble(str);
                v = Math.max(v, 1.0);
                v = Math.log10(v);
                v = Math.max(v, 0.0);
                int n = (int)v;
                n = 2 - n;
                for (int i=0; i<n; i++) {
                    str = "  " + str;
                }
                return str;
            }
            if (str.contains(".")) {
                if (str.indexOf('.') == 0) {
                    str = "0" + str;
                }
                if (bReturnFront) {
                    int idx = str.indexOf('.');
                    int n = str.length() - 1 - idx;
                    n = 2 - n;
                    n = (n > 0) ? n : 0;
                    for (int i=0; i<n; i++) {
                        str += "  ";
                    }
                    str += " ";
                }
            } else {
                if (bReturnFront) {
                    str += "      ";
                }
            }
            return str;
        }

        /**
         * Prints whole values without a fraction: 3.0 gives "3" and 2.5 gives "2.5". Values
         * outside the int range differ after the cast and go through Double.toString.
         */
        public static String ConvertDoubleToString(double v) {
            int v_i = (int)v;
            if (v_i == v) {
                return Integer.toString(v_i);
            }
            String s = Double.toString(v);
            return s;
        }

        public static double roundEpsilon(double v) {
            double v_e = 0.0000001;
            return roundEpsilon(v, v_e);
        }

        /**
         * Finds the first number of decimal places, 0 to 5, at which truncating v, v + v_e and v -
         * v_e disagree, and returns v + v_e truncated there. For 0.29999999999 the three agree at
         * 0 places, but at 1 place they give 0.2, 0.3 and 0.2, so 0.3 is returned. If they agree
         * at all six precisions, v is returned as it is.
         */
        public static double roundEpsilon(double v, double v_e) {

            int nRound = 6;
            for (int i=0; i<nRound; i++) {
                double v_1 = round(v, i, BigDecimal.ROUND_DOWN);
                double v_2 = round(v + v_e, i, BigDecimal.ROUND_DOWN);
                double v_3 = round(v - v_e, i, BigDecimal.ROUND_DOWN);
                if ((v_1 != v_2) || (v_2 != v_3)) {
                    return v_2;
                }
            }
            return v;
        }

        /**
         * BigDecimal(double) takes the exact binary value, so 0.1 starts slightly above one tenth
         * and the rounding mode acts on that exact value.
         */
        public static double round(double value, int places, int roundMode) {
            BigDecimal bd = new BigDecimal(value);
            bd = bd.setScale(places, roundMode);
            return bd.doubleValue();
        }

        /**
         * Sorts rIn by top, then pushes each rect below any earlier one whose horizontal span
         * overlaps it and whose bottom lies below its top, and finally unions all rects into rAll.
         * The rects and the order of rIn change in place. Example: after (0, 0, 100, 50), the rect
         * (10, 30, 60, 80) overlaps horizontally and starts 20 above the first one's bottom, so it
         * moves to (10, 50, 60, 100).
         */
        public static Rect UnionAllRectNoOverlap(Rect rAll, List<Rect> rIn) {
            // sort (bubble)
            int nList = rIn.size();
            for (int i = 0; i < nList; i++) {
                for (int j = i + 1; j < nList; j++) {
                    Rect rI = rIn.get(i);
                    Rect rJ = rIn.get(j);
                    if (rI.top > rJ.top) {
                        rIn.set(i, rJ);
                        rIn.set(j, rI);
                    }
                }
            }

            // Locate all obj in the relative proper place
            if (nList > 0) {
                for (int i=1; i<nList; i++) {
                    for (int j=0; j<i; j++) {
                        Rect rI = rIn.get(j);
                        Rect rJ = rIn.get(i);
                        boolean bOverlap = false;
                        int xI = rI.left;
                        int yI = rI.top;
                        int nWI = rI.width();
                        int nHI = rI.height();
                        int xJ = rJ.left;
                        int yJ = rJ.top;
                        int nWJ = rJ.width();
                        int nHJ = rJ.height();
                        // Horizontal overlap test. Spans that only touch at an edge do not
                        // overlap, and identical spans are caught by the last clause.
                        if (((xI > xJ) && (xI < (xJ + nWJ))) || 
                                (((xI + nWI) > xJ) && ((xI + nWI) < (xJ + nWJ))) ||
                                ((xJ > xI) && (xJ < (xI + nWI))) ||
                                (((xJ + nWJ) > xI) && ((xJ + nWJ) < (xI + nWI))) ||
                                ((xI == xJ) && (nWI == nWJ))) {
                            bOverlap = true;
                        }
                        if (yI + nHI > yJ) {
                            if (bOverlap) {
                                int yShift = (yI + nHI) - rJ.top;
                                rJ.top += yShift;
                                rJ.bottom += yShift;
                            }
                        }
                    }
                }

                for (int i=0; i<nList; i++) {
                    Rect r = rIn.get(i);
                    rAll.union(r);
                }
            }

            return rAll;
        }

        /**
         * Consecutive integers n0 to nN inclusive, or an empty array when nN < n0.
         */
        public static int[] GetIntArrFromMinMax(int n0, int nN) {
            if (nN < n0) {
                return new int[0];
            }
            int mN = nN - n0 + 1;
            int[] arr = new int[mN];
            for (int i=n0; i<=nN; i++) {
                arr[i - n0] = i;
            }
            return arr;
        }

        public static int GetTodayKigenValue() {
            Date day = new Date();
            return ConvertDateToKigenValue(day);
        }

        /**
         * Kigen values pack a date like a cvisit but count months from 1995: (2015, 3, 10) gives
         * (20 * 12 + 2) * 256 + 10 * 8 = 62032. The day is stored times 8, leaving the low three
         * bits 0.
         */
        public static int ConvertDateToKigenValue(Date day) {
            int nYear = day.getYear() + 1900;
            int nMonth = day.getMonth() + 1;
            int nDay = day.getDate();
            int nKigenValue = (nYear - 1995) * 12 + nMonth - 1;
            nKigenValue = nKigenValue * 256;
            nKigenValue += nDay * 8;
            return nKigenValue;
        }

        /**
         * 62032 minus 242 * 256 leaves 80, and 80 / 8 gives day 10.
         */
        public static int GetDayFromKigenValue(int iKigenValue) {
            int nKigenYM = iKigenValue / 256;
            nKigenYM *= 256;
            int nD = iKigenValue - nKigenYM;
            nD = nD / 8;
            return nD;
        }

        /**
         * 62032 / 256 is 242; 242 modulo 12 plus 1 gives month 3.
         */
        public static int GetMonthFromKigenValue(int iKigenValue) {
            int nMK = iKigenValue / 256;
            int nMonth = nMK - (nMK / 12) * 12 + 1;
            return nMonth;
        }

        /**
         * 242 / 12 is 20, so the year is 1995 + 20 = 2015.
         */
        public static int GetYearFromKigenValue(int iKigenValue) {
            int nK = iKigenValue / 256;
            int nYear = (nK / 12) + 1995;
            return nYear;
        }

        /**
         * As in ConvertCvisitToGregorianCalendar, only the date fields are set and the time of day
         * stays current.
         */
        public static GregorianCalendar ConvertKigenValueToGregorianCalendar(int iKigenValue) {
            int nYear   = GetYearFromKigenValue (iKigenValue);
            int nMonth  = GetMonthFromKigenValue(iKigenValue);
            int nDay    = GetDayFromKigenValue  (iKigenValue);

            GregorianCalendar calendar = new GregorianCalendar();
            calendar.set(nYear, nMonth - 1, nDay);
            return calendar;
        }

        /**
         * Keeps the first of each group of dates equal by compareTo, in input order. Equality is
         * to the millisecond, so two Dates on the same day at different times both stay. Null
         * input gives null.
         */
        public static Date[] RemoveDuplicateDate(Date[] vDates) {
            if (vDates == null) {
                return null;
            }
            Date[] listDate = new Date[vDates.length];
            int cnt = 0;
            for (Date d : vDates) {
                boolean bFindD = false;
                for (Date l : listDate) {
                    if (l == null) {continue;}
                    if (l.compareTo(d) == 0) {
                        bFindD = true;
                        break;
                    }
                }
                if (bFindD == false) {
                    listDate[cnt++] = d;
                }
            }
            listDate = (Date[])resizeArray(listDate, cnt);
            return listDate;
        }

        /**
         * True when n0 and n1 sit next to each other in either order: for {1, 4, 2}, (4, 2) and
         * (2, 4) are true and (1, 2) is false. Arrays shorter than two give false.
         */
        public static boolean AreConsecutiveElements(int[] ia, int n0, int n1) {
            if (ia == null || ia.length < 2) {
                return false;
            }
            int nN = ia.length;
            for (int j=1; j<nN; j++) {
                int im = ia[j-1];
                int ip = ia[j  ];
                if (n0 == im && n1 == ip) {
                    return true;
                } else if (n1 == im && n0 == ip) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 103, the value of TODAY_CVISIT, prints today's ISO date without a visit number.
         * Otherwise the low three bits plus one give the visit number, so 92753 is visit 2 of
         * (2015, 3, 10). The suffix is always added when bDateOfTodayBlank is false; when it is
         * true, it is added only for visits after the first.
         */
        public static String GetDateDescriptionString(int cvisit, boolean bDateOfTodayBlank) {
            if (cvisit == 103) {
                Date d = new Date();
                return Get_iso_date_string(1900 + d.getYear(), d.getMonth() + 1, d.getDate());
            }
            int visit = (cvisit % 8) + 1;
            int year = GetYearFromCvisit(cvisit);
            int month = GetMonthFromCvisit(cvisit);
            int day = GetDayFromCvisit(cvisit);

            String str = Get_iso_date_string(year, month, day);
            if (visit != 1 || bDateOfTodayBlank == false) {
                String strKai = " (" + visit + "回目)";
                str += strKai;
            }
            return str;
        }

        /**
         * The maximum comes before the minimum in the argument list. bExcludeEdge makes both
         * bounds exclusive. Returns null, not an empty array, when nothing falls in range.
         */
        public static int[] GetSubArr(int[] arr, int vMax, int vMin, boolean bExcludeEdge) {
            if (arr == null) {
                return null;
            }
            List<Integer> list = new LinkedList<Integer>();

            for (int a : arr) {
                if (bExcludeEdge) {
                    if (a < vMax && a > vMin) {
                        list.add(a);
                    }
                } else {
                    if (a <= vMax && a >= vMin) {
                        list.add(a);
                    }
                }
            }
            if (list.size() == 0) {
                return null;
            }
            int[] subArr = new int[list.size()];
            int nN = list.size();
            for (int i=0; i<nN; i++) {
                subArr[i] = list.get(i);
            }
            return subArr;
        }

        /**
         * Compares by value, since each Integer is unboxed against v.
         */
        public static boolean IncludeThisNumber(List<Integer> iList, int v) {
            if (iList == null) {
                return false;
            }
            int nN = iList.size();
            for (int i=0; i<nN; i++) {
                if (iList.get(i) == v) {
                    return true;
                }
            }
            return false;
        }

        public static boolean IncludeThisNumber(int[] iList, int v) {
            if (iList == null) {
                return false;
            }
            for (int i : iList) {
                if (i == v) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Zero-padded "yyyy-MM-dd": (2015, 3, 5) gives "2015-03-05". Unlike
         * Convert_arr_4_to_str_of_bytes__01, it formats with the default locale.
         */
        public static String Get_iso_date_string(int iYear, int iMonth, int iDay) {
            String s = String.format("%04d-%02d-%02d", iYear, iMonth, iDay);
            return s;
        }

        /**
         * Accepts exactly "HH:mm" with the colon at index 2: "09:05" passes, "9:05" fails on
         * length and "24:00" fails on range.
         */
        public static boolean Is_time_string_valid(String time) {
            if (time == null) {
                return false;
            }
            if (time.length() != 5) {
                return false;
            }
            if (time.contains(":") == false) {
                return false;
            }
            if (time.indexOf(":") != 2) {
                return false;
            }
            String sHour = time.substring(0, 2);
            String sMinute = time.substring(3, 5);
            boolean bHour = IsNumber_int(sHour);
            boolean bMinute = IsNumber_int(sMinute);
            if (bHour == false || bMinute == false) {
                return false;
            }
            int iHour = TryParseStringToInt(sHour);
            int iMinute = TryParseStringToInt(sMinute);
            if (iHour < 0 || iHour > 23) {
                return false;
            }
            if (iMinute < 0 || iMinute > 59) {
                return false;
            }
            return true;
        }

        /**
         * All the Get_now_ strings read the clock through Time.setToNow in the default time zone
         * and shift the 0-based month by one.
         */
        public static String Get_now_date_and_time_string() {
            Time date = new Time();
            date.setToNow();
            int iYear = date.year;
            int iMonth = date.month + 1;
            int iDay = date.monthDay;
            int iHour = date.hour;
            int iMinute = date.minute;
            int iSecond = date.second;

            String s = String.format("%04d-%02d-%02d %02d:%02d:%02d", iYear, iMonth, iDay, iHour, iMinute, iSecond);
            return s;
        }

        public static String Get_now_date_string() {
            Time date = new Time();
            date.setToNow();
            int iYear = date.year;
            int iMonth = date.month + 1;
            int iDay = date.monthDay;

            String s = String.format("%04d-%02d-%02d", iYear, iMonth, iDay);
            return s;
        }

        public static String Get_now_time_string_1() {
            Time date = new Time();
            date.setToNow();
            int iHour = date.hour;
            int iMinute = date.minute;

            String s = String.format("%02d:%02d", iHour, iMinute);
            return s;
        }

        public static String Get_now_time_string_2() {
            Time date = new Time();
            date.setToNow();
            int iHour = date.hour;
            int iMinute = date.minute;
            int iSecond = date.second;

            String s = String.format("%02d:%02d:%02d", iHour, iMinute, iSecond);
            return s;
        }

        /**
         * The year must be after 1900, so 1900 itself is invalid. The month must be 1 to 12, and
         * the day 1 to GetTotalDays, which allows February 29 in every year divisible by 4.
         */
        public static boolean Is_valid_date(int iYear, int iMonth, int iDay) {
            if (iYear > 1900) {
                // pass the 1st condition
            } else {
                return false;
            }
            if (iMonth > 0 && iMonth <= 12) {
                // pass the 2nd condition
            } else {
                return false;
            }
            if (iDay > 0) {
                // pass the 3rd condition
            } else {
                return false;
            }
            int n = GetTotalDays(iYear, iMonth);
            if (iDay <= n) {
                // pass the 4th condition
            } else {
                return false;
            }
            return true;
        }

        /**
         * Returns float[]; each Integer is widened to float, which is exact only up to 16777216 in
         * magnitude.
         */
        public static float[] Convert_list_int_to_arr_int(List<Integer> iList) {
            if (iList == null) {
                return null;
            }
            int nN = iList.size();
            float[] arr_int;
            arr_int = new float[nN];
            for (int i = 0; i < nN; ++i) {
                arr_int[i] = iList.get(i);
            }
            return arr_int;
        }

        /**
         * Copies each Float into a new float array in list order; null input gives null.
         */
        public static float[] Convert_list_float_to_arr_float(List<Float> fList) {
            if (fList == null) {
                return null;
            }
            int nN = fList.size();
            float[] arr_float;
            arr_float = new float[nN];
            for (int i = 0; i < nN; ++i) {
                arr_float[i] = fList.get(i);
            }
            return arr_float;
        }

        /**
         * Bounding box of the points: right and bottom are the largest x and y themselves, not one
         * past them, so a single point gives a Rect of width 0. Returns false for a null rect, a
         * null list or no points, leaving ptRect untouched.
         */
        public static boolean Get_min_rect_to_cover_all_point(Rect ptRect, List<Point> dataPtList) {
            if (ptRect == null) {
                return false;
            }
            if (dataPtList == null) {
                return false;
            }
            int nN = dataPtList.size();
            if (nN <= 0) {
                return false;
            }
            int xMin = 0;
            int xMax = 0;
            int yMin = 0;
            int yMax = 0;
            int x = 0;
            int y = 0;
            for (int i = 0; i < nN; ++i) {
                Point pt = dataPtList.get(i);
                x = pt.x;
                y = pt.y;
                if (i == 0) {
                    xMin = x;
                    xMax = x;
                    yMin = y;
                    yMax = y;
                } else {
                    xMin = Math.min(xMin, x);
                    yMin = Math.min(yMin, y);
                    xMax = Math.max(xMax, x);
                    yMax = Math.max(yMax, y);
                }
            }

            ptRect.set(xMin, yMin, xMax, yMax);
            return true;
        }

        public static boolean Get_min_rect_f_to_cover_all_point_f(RectF ptRect, List<PointF> dataPtfList) {
            if (ptRect == null) {
                return false;
            }
            if (dataPtfList == null) {
                return false;
            }
            int nN = dataPtfList.size();
            if (nN <= 0) {
                return false;
            }
            float xMin = 0;
            float xMax = 0;
            float yMin = 0;
            float yMax = 0;
            float x = 0;
            float y = 0;
            for (int i = 0; i < nN; ++i) {
                PointF pt = dataPtfList.get(i);
                x = pt.x;
                y = pt.y;
                if (i == 0) {
                    xMin = x;
                    xMax = x;
                    yMin = y;
                    yMax = y;
                } else {
                    xMin = Math.min(xMin, x);
                    yMin = Math.min(yMin, y);
                    xMax = Math.max(xMax, x);
                    yMax = Math.max(yMax, y);
                }
            }

            ptRect.set(xMin, yMin, xMax, yMax);
            return true;
        }

        /**
         * Computes the float bounding box first, then widens it outward to whole numbers through
         * Get_rect_to_cover_rectf.
         */
        public static boolean Get_min_rect_to_cover_all_point_f(Rect ptRect, List<PointF> dataPtfList) {
            RectF ptFRect = new RectF();
            boolean ret_f = Get_min_rect_f_to_cover_all_point_f(ptFRect, dataPtfList);
            if (ret_f == false) {
                return false;
            }
            boolean ret = Get_rect_to_cover_rectf(ptRect, ptFRect);
            return ret;
        }

        /**
         * Rounds outward so the Rect covers the RectF: (0.5, 1.2, 3.1, 4.0) gives (0, 1, 4, 4).
         */
        public static boolean Get_rect_to_cover_rectf(Rect ptRect, RectF ptFRect) {
            if (ptRect == null) {
                return false;
            }
            if (ptFRect == null) {
                return false;
            }
            ptRect.left = (int)Math.floor(ptFRect.left);
            ptRect.top = (int)Math.floor(ptFRect.top);
            ptRect.right = (int)Math.ceil(ptFRect.right);
            ptRect.bottom = (int)Math.ceil(ptFRect.bottom);
            return true;
        }

        /**
         * Moves every point in the list in place by the offset.
         */
        public static boolean Offset_list_point_f_1(List<PointF> dataPtfList, int xOffset, int yOffset) {
            float xOffset_f = xOffset;
            float yOffset_f = yOffset;
            return Offset_list_point_f_2(dataPtfList, xOffset_f, yOffset_f);
        }

        public static boolean Offset_list_point_f_2(List<PointF> dataPtfList, float xOffset, float yOffset) {
            if (dataPtfList == null) {
                return false;
            }
            int nN = dataPtfList.size();
            for (int i = 0; i < nN; ++i) {
                PointF pt = dataPtfList.get(i);
                pt.offset(xOffset, yOffset);
            }
            return true;
        }

        /**
         * True only when both lists are non-null, the same size and equal element by element in
         * order.
         */
        public static boolean Is_all_matched__int(List<Integer> iList, List<Integer> iListCompare) {
            if (iList == null) {
                return false;
            }
            if (iListCompare == null) {
                return false;
            }
            int nNMain = iList.size();
            int nNCompare = iListCompare.size();
            if (nNMain != nNCompare) {
                return false;
            }
            for (int i = 0; i < nNMain; ++i) {
                int iM = iList.get(i);
                int iC = iListCompare.get(i);
                if (iM != iC) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Orders by m_id, then m_yomi, then m_nc. Objects that are not Kusuri compare as equal,
         * and so does a null yomi on either side, in which case m_nc is not consulted.
         */
        public static class KusuriComparator implements Comparator
        {
            public int compare(Object I1, Object I2)
            {
                if ((I1 instanceof ShohouDialog.Kusuri) == false || (I2 instanceof ShohouDialog.Kusuri) == false) {return 0;}
                ShohouDialog.Kusuri t1 = (ShohouDialog.Kusuri)I1;
                ShohouDialog.Kusuri t2 = (ShohouDialog.Kusuri)I2;
                // Sort by id
                int nDiff = t1.m_id - t2.m_id;
                if (nDiff != 0) {
                    return nDiff;
                }
                // If both ids are the same, then sort by reading, then by code
                if (t1.m_yomi == null || t2.m_yomi == null) {
                    return 0;
                }
                int nSort = t1.m_yomi.compareTo(t2.m_yomi);
                if (nSort != 0) {
                    return nSort;
                }
                return t1.m_nc - t2.m_nc;
            }
        }

        /**
         * Ascending cvisit.
         */
        public static class ComehComparator implements Comparator
        {
            public int compare(Object I1, Object I2)
            {
                if ((I1 instanceof Comeh) == false || (I2 instanceof Comeh) == false) {return 0;}
                Comeh t1 = (Comeh)I1;
                Comeh t2 = (Comeh)I2;
                Integer i1 = t1.GetCvisit();
                Integer i2 = t2.GetCvisit();
                return i1 - i2;
            }
        }

        /**
         * Orders Integers descending, largest first; GetCvisitListFromRaiinNodeListOfDoc sorts
         * with it.
         */
        public static class IntComparator implements Comparator
        {
            public int compare(Object I1, Object I2)
            {
                if ((I1 instanceof Integer) == false || (I2 instanceof Integer) == false) {return 0;}
                Integer t1 = (Integer)I1;
                Integer t2 = (Integer)I2;
                return t2 - t1;
            }
        }

        public static class DiseaseNameInfoComparator implements Comparator
        {
            public int compare(Object I1, Object I2) {
                if ((I1 instanceof DiseaseNameInfo) == false || (I2 instanceof DiseaseNameInfo) == false) {return 0;}
                // Sort by
                // 1. id
                // 2. yomi
                // 3. ncode
                DiseaseNameInfo t1 = (DiseaseNameInfo)I1;
                DiseaseNameInfo t2 = (DiseaseNameInfo)I2;
                int nDiff = t1.m_id - t2.m_id;
                if (nDiff != 0) {
                    return nDiff;
                }
                // A null yomi on either side ends the comparison as equal, so ncode is not
                // consulted.
                if (t1.m_yomi == null || t2.m_yomi == null) {
                    return 0;
                }
                int nSort = t1.m_yomi.compareTo(t2.m_yomi);
                if (nSort != 0) {
                    return nSort;
                }
                return t1.m_ncode - t2.m_ncode;
            }
        }

        /**
         * @param hs : target HashSet
         * @param i : value to look for in the hash set
         * @return : iteration index of the value, or (-1) if it is not found
         *
         */
        public static int Get_i_hs(HashSet<Integer> hs, int i) {

            // The position follows HashSet iteration order, which has no defined relation to
            // insertion order and can change when the set changes.
            int j=0;
            for (Integer k : hs) {
                if (k.intValue() == i) return j;
                j++;
            }
            return -1;
        }

        /**
         * Size of the set, less one when it contains 5; 0 for a null set.
         */
        public static int Get_hs_count_exclude_5(HashSet<Integer> hs_koumoku_shubetsu) {
            if (hs_koumoku_shubetsu == null) {
                return 0;
            }
            int n = hs_koumoku_shubetsu.size();
            if (hs_koumoku_shubetsu.contains(5)) {
                n--;
            }
            return n;
        }

    }
}
