/*
 * Runs a screen for adding items to the record held in the static m_comeh. A worker-thread search
 * fills a KusuriListView, filtered either by a bit mask of category buttons (m_option) or by a
 * two-level menu whose choice maps to an id3 range string. Tapping a row opens a confirm dialog,
 * and OK calls Comeh.AddShohouSubItem with the once-only and out-of-hospital settings kept in this
 * instance. One button swaps between that list and an SD_ShohouView of the record, and its label
 * shows which of the two is on screen. onCreate reads the static m_comeh, m_refShohouView and
 * m_patient as they stand, and m_main, set through SetMainControl, backs database search and
 * several lookups.
 */
package com.jalvaza.androidDrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaza.androidDrs.SD_Helper.SIA_Helper_Menu_View;
import com.jalvaza.androidDrs.SD_Helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ShohouInputActivity extends Activity {
	/**
	 * Chooses where a search's id3 range comes from: Custom_Button builds it from the m_option
	 * bits, Id3_Menu_Item from the last sub-menu choice. Get_id3_str_range and Get_id3_arr switch
	 * on it.
	 */
	private enum SearchMode {
		Custom_Button, Id3_Menu_Item
	}

	/**
	 * Window titles for each category; GetSearchTitle joins the titles of the selected flags with
	 * ", ".
	 */
	private static final String STR_ALL_TITLE = "全";
	private static final String STR_DIAGNOSIS_TITLE = "診察";
	private static final String STR_MEDICINE_TITLE = "投薬";
	private static final String STR_INJECTION_TITLE = "注射";
	private static final String STR_TREATMENT_TITLE = "処置";
	private static final String STR_TEST_TITLE = "検査";
	private static final String STR_IMAGE_TITLE = "画像";

	/**
	 * Label shown while the search list is visible, so pressing the button switches to the record
	 * view. Every test on the label compares exact text with equals, spaces included, so
	 * ClickEditButton, ClickMasterButton and each label check must use these same constants.
	 */
	private final String STR_EDIT = "   Edit   ";
	/**
	 * Label shown while the record view is visible; pressing the button then returns to the search
	 * list.
	 */
	private final String STR_MASTER = "Master";

	/**
	 * Top-level menu ids. Only those placed in m_menuIdArr can be chosen from the dialog, and
	 * dispatch in PopSubMenuDialog and Get_id3_range_by_selected_menu goes by id, not by position
	 * in the list.
	 */
	private static final int M_MENU_1 = 1;
	private static final int M_MENU_2 = 2;
	private static final int M_MENU_3 = 3;
	private static final int M_MENU_4 = 4;
	private static final int M_MENU_5 = 5;
	private static final int M_MENU_6 = 6;
	private static final int M_MENU_7 = 7;
	private static final int M_MENU_8 = 8;
	private static final int M_MENU_9 = 9;
	private static final int M_MENU_10 = 10;
	private static final int M_MENU_11 = 11;
	private static final int M_MENU_12 = 12;

	/**
	 * Each sub-menu id is the top menu id times 100 plus the item number, so 305 is item 5 of menu
	 * 3. Ids not placed in m_subMenuIdArr are never offered in a dialog.
	 */
	private static final int M_MENU_1_1 = 101;
	private static final int M_MENU_1_2 = 102;
	private static final int M_MENU_1_3 = 103;
	private static final int M_MENU_1_4 = 104;
	private static final int M_MENU_1_5 = 105;
	private static final int M_MENU_1_6 = 106;
	private static final int M_MENU_1_7 = 107;
	private static final int M_MENU_1_8 = 108;
	private static final int M_MENU_1_9 = 109;
	private static final int M_MENU_1_10 = 110;
	private static final int M_MENU_1_11 = 111;

	private static final int M_MENU_2_1 = 201;
	private static final int M_MENU_2_2 = 202;
	private static final int M_MENU_2_3 = 203;
	private static final int M_MENU_2_4 = 204;
	private static final int M_MENU_2_5 = 205;

	private static final int M_MENU_3_1 = 301;
	private static final int M_MENU_3_2 = 302;
	private static final int M_MENU_3_3 = 303;
	private static final int M_MENU_3_4 = 304;
	private static final int M_MENU_3_5 = 305;
	private static final int M_MENU_3_6 = 306;
	private static final int M_MENU_3_7 = 307;
	private static final int M_MENU_3_8 = 308;
	private static final int M_MENU_3_9 = 309;
	private static final int M_MENU_3_10 = 310;
	private static final int M_MENU_3_11 = 311;
	private static final int M_MENU_3_12 = 312;
	private static final int M_MENU_3_13 = 313;
	private static final int M_MENU_3_14 = 314;
	private static final int M_MENU_3_15 = 315;
	private static final int M_MENU_3_16 = 316;
	private static final int M_MENU_3_17 = 317;
	private static final int M_MENU_3_18 = 318;
	private static final int M_MENU_3_19 = 319;
	private static final int M_MENU_3_20 = 320;
	private static final int M_MENU_3_21 = 321;
	private static final int M_MENU_3_22 = 322;
	private static final int M_MENU_3_23 = 323;

	private static final int M_MENU_4_1 = 401;
	private static final int M_MENU_4_2 = 402;
	private static final int M_MENU_4_3 = 403;
	private static final int M_MENU_4_4 = 404;
	private static final int M_MENU_4_5 = 405;
	private static final int M_MENU_4_6 = 406;
	private static final int M_MENU_4_7 = 407;
	private static final int M_MENU_4_8 = 408;

	private static final int M_MENU_5_1 = 501;
	private static final int M_MENU_5_2 = 502;
	private static final int M_MENU_5_3 = 503;
	private static final int M_MENU_5_4 = 504;
	private static final int M_MENU_5_5 = 505;
	private static final int M_MENU_5_6 = 506;
	private static final int M_MENU_5_7 = 507;

	private static final int M_MENU_6_1 = 601;
	private static final int M_MENU_6_2 = 602;
	private static final int M_MENU_6_3 = 603;
	private static final int M_MENU_6_4 = 604;
	private static final int M_MENU_6_5 = 605;
	private static final int M_MENU_6_6 = 606;
	private static final int M_MENU_6_7 = 607;
	private static final int M_MENU_6_8 = 608;

	private static final int M_MENU_7_1 = 701;
	private static final int M_MENU_7_2 = 702;
	private static final int M_MENU_7_3 = 703;
	private static final int M_MENU_7_4 = 704;

	private static final int M_MENU_8_1 = 801;
	private static final int M_MENU_8_2 = 802;
	private static final int M_MENU_8_3 = 803;
	private static final int M_MENU_8_4 = 804;

	private static final int M_MENU_9_1 = 901;
	private static final int M_MENU_9_2 = 902;
	private static final int M_MENU_9_3 = 903;
	private static final int M_MENU_9_4 = 904;
	private static final int M_MENU_9_5 = 905;
	private static final int M_MENU_9_6 = 906;
	private static final int M_MENU_9_7 = 907;
	private static final int M_MENU_9_8 = 908;
	private static final int M_MENU_9_9 = 909;
	private static final int M_MENU_9_10 = 910;

	private static final int M_MENU_10_1 = 1001;
	private static final int M_MENU_10_2 = 1002;
	private static final int M_MENU_10_3 = 1003;
	private static final int M_MENU_10_4 = 1004;
	private static final int M_MENU_10_5 = 1005;

	private static final int M_MENU_11_1 = 1101;
	private static final int M_MENU_11_2 = 1102;
	private static final int M_MENU_11_3 = 1103;
	private static final int M_MENU_11_4 = 1104;
	private static final int M_MENU_11_5 = 1105;
	private static final int M_MENU_11_6 = 1106;

	private static final int M_MENU_12_1 = 1201;

	/**
	 * Single-character top menu labels, placed in m_menuStrArr in the same order as their ids in
	 * m_menuIdArr.
	 */
	private static final String STR_MENU_1 = "診";
	private static final String STR_MENU_2 = "在";
	private static final String STR_MENU_3 = "薬";
	private static final String STR_MENU_4 = "注";
	private static final String STR_MENU_5 = "処";
	private static final String STR_MENU_6 = "手";
	private static final String STR_MENU_7 = "検";
	private static final String STR_MENU_8 = "画";
	private static final String STR_MENU_9 = "他";
	private static final String STR_MENU_10 = "セ";
	private static final String STR_MENU_11 = "操";
	private static final String STR_MENU_12 = "入";

	/**
	 * Sub-menu labels. A label's row and column in m_subMenuStrArr must match its id's place in
	 * m_subMenuIdArr, and the label becomes the window title after a menu search.
	 */
	private static final String STR_SUB_MENU_1_1 = "診察料入力";
	private static final String STR_SUB_MENU_1_2 = "初診料";
	private static final String STR_SUB_MENU_1_3 = "再診料";
	private static final String STR_SUB_MENU_1_4 = "医学管理料入力";
	private static final String STR_SUB_MENU_1_5 = "文書料入力";
	private static final String STR_SUB_MENU_1_6 = "指導料入力";
	private static final String STR_SUB_MENU_1_7 = "指導文入力";
	private static final String STR_SUB_MENU_1_8 = "コメント文入力";
	private static final String STR_SUB_MENU_1_9 = "指導文入力(親項目)";
	private static final String STR_SUB_MENU_1_10 = "コメント文入力(親項目)";
	private static final String STR_SUB_MENU_1_11 = "自立支援/肝炎公費自己負担額累積額入力";

	private static final String STR_SUB_MENU_2_1 = "在宅療養料入力";
	private static final String STR_SUB_MENU_2_2 = "在宅療養料薬剤入力";
	private static final String STR_SUB_MENU_2_3 = "在宅療養料材料入力";
	private static final String STR_SUB_MENU_2_4 = "往診料";
	private static final String STR_SUB_MENU_2_5 = "在宅患者訪問診察料";

	private static final String STR_SUB_MENU_3_1 = "投薬料薬剤入力";
	private static final String STR_SUB_MENU_3_2 = "飲み方入力";
	private static final String STR_SUB_MENU_3_3 = "内服用法入力";
	private static final String STR_SUB_MENU_3_4 = "不均等用法入力";
	private static final String STR_SUB_MENU_3_5 = "薬効別検索";
	private static final String STR_SUB_MENU_3_6 = "投薬料調剤料入力";
	private static final String STR_SUB_MENU_3_7 = "内服薬調剤料";
	private static final String STR_SUB_MENU_3_8 = "屯服薬調剤料";
	private static final String STR_SUB_MENU_3_9 = "外用薬調剤料";
	private static final String STR_SUB_MENU_3_10 = "屯服";
	private static final String STR_SUB_MENU_3_11 = "院外調剤";
	private static final String STR_SUB_MENU_3_12 = "院内・院外調剤切り替え";
	private static final String STR_SUB_MENU_3_13 = "定期処方";
	private static final String STR_SUB_MENU_3_14 = "サンプル薬指定/解除";
	private static final String STR_SUB_MENU_3_15 = "後発医薬品への変更可/不可切り替え";
	private static final String STR_SUB_MENU_3_16 = "薬効->指導文入力";
	private static final String STR_SUB_MENU_3_17 = "7桁薬効->指導文入力";
	private static final String STR_SUB_MENU_3_18 = "同一成分薬剤表示";
	private static final String STR_SUB_MENU_3_19 = "検索結果の先発/後発・一般マークの表示";
	private static final String STR_SUB_MENU_3_20 = "カルテの先発/後発・一般マークの表示";
	private static final String STR_SUB_MENU_3_21 = "同一成分薬剤一覧の入力時自動表示";
	private static final String STR_SUB_MENU_3_22 = "検索対象";
	private static final String STR_SUB_MENU_3_23 = "服用期間入力";

	private static final String STR_SUB_MENU_4_1 = "注射料入力";
	private static final String STR_SUB_MENU_4_2 = "注射料薬剤入力";
	private static final String STR_SUB_MENU_4_3 = "注射料材料入力";
	private static final String STR_SUB_MENU_4_4 = "注射用法入力";
	private static final String STR_SUB_MENU_4_5 = "皮下、筋肉内注射";
	private static final String STR_SUB_MENU_4_6 = "静脈内注射";
	private static final String STR_SUB_MENU_4_7 = "点滴注射";
	private static final String STR_SUB_MENU_4_8 = "院外調剤";

	private static final String STR_SUB_MENU_5_1 = "処置料入力";
	private static final String STR_SUB_MENU_5_2 = "ギプス料入力";
	private static final String STR_SUB_MENU_5_3 = "処置/ギプス料薬剤入力";
	private static final String STR_SUB_MENU_5_4 = "処置/ギプス料材料入力";
	private static final String STR_SUB_MENU_5_5 = "リハビリテーション料入力";
	private static final String STR_SUB_MENU_5_6 = "リハビリテーション薬剤入力";
	private static final String STR_SUB_MENU_5_7 = "部位入力";

	private static final String STR_SUB_MENU_6_1 = "手術料入力";
	private static final String STR_SUB_MENU_6_2 = "手術料薬剤入力";
	private static final String STR_SUB_MENU_6_3 = "手術料材料入力";
	private static final String STR_SUB_MENU_6_4 = "輸血料入力";
	private static final String STR_SUB_MENU_6_5 = "輸血料材料入力";
	private static final String STR_SUB_MENU_6_6 = "麻酔料入力";
	private static final String STR_SUB_MENU_6_7 = "麻酔料薬剤入力";
	private static final String STR_SUB_MENU_6_8 = "部位入力";

	private static final String STR_SUB_MENU_7_1 = "検査/病理診断料入力";
	private static final String STR_SUB_MENU_7_2 = "検査/病理診断料薬剤入力";
	private static final String STR_SUB_MENU_7_3 = "検査/病理診断料材料入力";
	private static final String STR_SUB_MENU_7_4 = "院内検体検査";

	private static final String STR_SUB_MENU_8_1 = "画像料入力";
	private static final String STR_SUB_MENU_8_2 = "画像料付随注射入力";
	private static final String STR_SUB_MENU_8_3 = "画像料薬剤入力";
	private static final String STR_SUB_MENU_8_4 = "画像料材料入力";

	private static final String STR_SUB_MENU_9_1 = "入院料入力";
	private static final String STR_SUB_MENU_9_2 = "来院モード設定";
	private static final String STR_SUB_MENU_9_3 = "放射線療法料入力";
	private static final String STR_SUB_MENU_9_4 = "放射線療法料材料入力";
	private static final String STR_SUB_MENU_9_5 = "精神科専門療法料入力";
	private static final String STR_SUB_MENU_9_6 = "精神科専門療法料薬剤入力";
	private static final String STR_SUB_MENU_9_7 = "保険外診療入力";
	private static final String STR_SUB_MENU_9_8 = "加算項目入力";
	private static final String STR_SUB_MENU_9_9 = "修飾項目入力";
	private static final String STR_SUB_MENU_9_10 = "介護料入力";

	private static final String STR_SUB_MENU_10_1 = "セットメニュー入力";
	private static final String STR_SUB_MENU_10_2 = "セット検索入力";
	private static final String STR_SUB_MENU_10_3 = "セット登録";
	private static final String STR_SUB_MENU_10_4 = "セット修正選択";
	private static final String STR_SUB_MENU_10_5 = "セット修正中止";

	private static final String STR_SUB_MENU_11_1 = "読み小マスター検索";
	private static final String STR_SUB_MENU_11_2 = "読み大マスター検索";
	private static final String STR_SUB_MENU_11_3 = "同一項目小マスター検索";
	private static final String STR_SUB_MENU_11_4 = "同一項目大マスター検索";
	private static final String STR_SUB_MENU_11_5 = "全文検索";
	private static final String STR_SUB_MENU_11_6 = "リセット";

	private static final String STR_SUB_MENU_12_1 = "セパレータ入力";

	/**
	 * Public so the nested item click listener can reuse the same text for both its log line and
	 * its dialog message.
	 */
	public static final String STR_MESSAGE_ENTER_FIRST_TREATMENT = "Please enter the first treatment.";

	/**
	 * Options-menu item ids, passed to Menu.add and switched on in onOptionsItemSelected; M_MENU,
	 * declared below as 0, is the Menu entry.
	 */
	private static final int M_SEPARATOR = 1;
	private static final int M_MEDICINE_ONCE_ONLY = 2;
	private static final int M_DO = 3;
	private static final int M_OUT_OF_HOSPITAL = 4;
	private static final int M_VIEW = 5;

	/**
	 * id3 range expressions for each category button. Get_id3_range_by_search_button__impl joins
	 * the selected ones with ", "; the none-selected value is used alone when m_option is 0.
	 */
	private static final String STR_ID3_NONE_SELECTED = "256";
	private static final String STR_ID3_ALL = "1-255";
	private static final String STR_ID3_DIAGNOSIS = "1-3";
	private static final String STR_ID3_MEDICINE = "150 ,151, 153";
	private static final String STR_ID3_INJECTION = "48-52, 153";
	private static final String STR_ID3_TREATMENT = "54, 56, 102, 105";
	private static final String STR_ID3_TEST = "71-74, 171-173";
	private static final String STR_ID3_IMAGE = "87-99";

	/**
	 * Category button captions. Convert_option_string_to_value maps a clicked button back to its
	 * flag by comparing its text with these, so each caption must stay distinct.
	 */
	private static final String STR_ALL = "全";
	private static final String STR_DIAGNOSIS = "診";
	private static final String STR_MEDICINE = "薬";
	private static final String STR_INJECTION = "注";
	private static final String STR_TREATMENT = "処";
	private static final String STR_TEST = "検";
	private static final String STR_IMAGE = "画";

	private static final String STR_NOMIKATA = "飲み方入力";

	private final int M_MENU = 0;

	private LinearLayout m_mainLayout;
	private Button m_button_foward;
	private Button m_button_backward;
	private Button m_button_edit;
	private Button m_button_menu;
	private EditText m_searchEditText;
	private TextView m_text_view_title_left;
	private TextView m_text_view_title_right;

	/**
	 * Text size handed to the SD_ShohouView built in InitShohouView.
	 */
	private int m_textSize_shohouView = 20;

	private Menu m_mainMenu;
	/**
	 * Last top-level menu dialog; the Menu button opens a new one only when this is null or no
	 * longer showing. Sub-menu dialogs are not stored here.
	 */
	private AlertDialog m_menuDialog;
	private Button m_button_all;
	private Button m_button_diagnosis;
	private Button m_button_medicine;
	private Button m_button_injection;
	private Button m_button_treatment;
	private Button m_button_test;
	private Button m_button_image;
	/**
	 * Set to Custom_Button by a category click and to Id3_Menu_Item by a menu search. The search
	 * text watcher reads it on each change to pick the range, so typing filters within whichever
	 * source was used last.
	 */
	private SearchMode m_searchMode = SearchMode.Custom_Button;

	/**
	 * Static fields that onCreate reads as they are when the activity starts; the item click
	 * listener keeps the values it receives at that moment.
	 */
	public static SD_ShohouView m_refShohouView;
	private ShohouDialog.KusuriListView m_listView;
	/**
	 * Stays null when InitShohouView returns early; each method here that uses it checks for null
	 * first.
	 */
	private SD_ShohouView m_shohouView;

	public static Patient m_patient;

	/**
	 * Set by SetMainControl and cleared by ResetMainControl. It is static, so the static nested
	 * listener can pass it to Comeh.AddShohouSubItem.
	 */
	private static Main m_main;

	private SIA_Helper_Menu_View m_sia_helper_menu_view;

	/**
	 * Settings applied to every item added from the list; out-of-hospital starts on. The menu
	 * items below mirror them through the Set_mi_checked_* methods.
	 */
	private boolean m_b_setting_med_once_only = false;
	private boolean m_b_setting_med_out_of_hospital = true;
	private MenuItem m_mi_do;
	private MenuItem m_mi_menu;
	private MenuItem m_mi_medicineOnceOnly;
	private MenuItem m_mi_out_of_hospital;
	private MenuItem m_mi_separator;

	/**
	 * Top menu labels; index i here and index i of m_menuIdArr name the same entry.
	 */
	String[] m_menuStrArr;

	int[] m_menuIdArr;

	/**
	 * Row i holds the sub-menu of top menu index i; the id of each label sits at the same row and
	 * column in m_subMenuIdArr.
	 */
	String[][] m_subMenuStrArr;

	int[][] m_subMenuIdArr;

	/**
	 * Index into m_menuStrArr of the last chosen top menu; it is preselected when the menu dialog
	 * opens again, and it is 0 until the first choice.
	 */
	int m_selectedMenu;

	/**
	 * The id behind m_selectedMenu, read by the sub-menu dispatch and by
	 * Get_id3_range_by_selected_menu.
	 */
	int m_selectedMenuId;

	/**
	 * Column and id of the last chosen item within the m_selectedMenu row of the sub-menu tables.
	 */
	int m_selectedSubMenu;

	int m_selectedSubMenuId;

	/**
	 * One adapter shared by every sub-menu dialog, created on first use;
	 * SetMenuListAdapterProperty refills it before each dialog is shown.
	 */
	private MenuListAdapter_ShohouInputActivity m_menuListAdapter;

	/**
	 * Bit mask of SEARCH_OPTION_* flags now selected. onCreate resets it to medicine and a menu
	 * search sets it to SEARCH_OPTION_BY_MENU. Being static, its value is shared by every instance
	 * of the activity.
	 */
	public static int m_option = ShohouInputActivity.SEARCH_OPTION_MEDICINE;

	public static Comeh m_comeh;

	/**
	 * Option used by the last category search; Click_search_button only searches again when
	 * m_option differs from it.
	 */
	private int m_pre_option = SEARCH_OPTION_MEDICINE;

	private SearchOptionButtonOnClickListener m_searchOptionButtonOnClickListener = new SearchOptionButtonOnClickListener();

	private MenuItem m_mi_view;

	/**
	 * One listener serves all category buttons and tells them apart by their caption text.
	 */
	private class SearchOptionButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Button clicked_button = (Button) v;
			int clicked_option = Convert_option_string_to_value(clicked_button.getText().toString());
			Click_search_button(clicked_option, clicked_button);
		}

		/**
		 * Bolds each button whose flag is set in m_option; the caller clears every bold first so
		 * deselected buttons return to normal weight.
		 */
		private void Focus_search_button_of_selected_search_option() {
			ArrayList<Button> list = new ArrayList<Button>();
			if (false == Get_arr_search_button_of_selected_option(list)) {
				return;
			}
			int n = list.size();
			for (int i = 0; i < n; ++i) {
				Button button = list.get(i);
				button.getPaint().setFakeBoldText(true);
			}
		}

		private void Defocus_all_search_button() {
			m_button_all.getPaint().setFakeBoldText(false);
			m_button_diagnosis.getPaint().setFakeBoldText(false);
			m_button_medicine.getPaint().setFakeBoldText(false);
			m_button_injection.getPaint().setFakeBoldText(false);
			m_button_treatment.getPaint().setFakeBoldText(false);
			m_button_test.getPaint().setFakeBoldText(false);
			m_button_image.getPaint().setFakeBoldText(false);
		}

		/**
		 * Changing the paint's fake-bold flag does not redraw a button by itself, so each one is
		 * invalidated after restyling.
		 */
		private void Invalidate_all_search_button() {
			m_button_all.invalidate();
			m_button_diagnosis.invalidate();
			m_button_medicine.invalidate();
			m_button_injection.invalidate();
			m_button_treatment.invalidate();
			m_button_test.invalidate();
			m_button_image.invalidate();
		}

		/**
		 * Order matters: the option is updated first because the bold styling, the title and the
		 * range read by the worker all come from m_option. With union buttons on and m_option 0x2,
		 * clicking 注 gives 0x6 and a search; clicking 薬 then gives 0x4. With union off, clicking
		 * the button already selected leaves m_option equal to m_pre_option, so no search runs.
		 */
		private void Click_search_button(int clicked_option, Button clicked_button) {
			Update_search_option_after_click_button(clicked_option);

			Defocus_all_search_button();
			Focus_search_button_of_selected_search_option();
			Invalidate_all_search_button();

			// A category click while the record view is shown switches back to the list so the new
			// results are visible.
			if (m_button_edit.getText().equals(STR_MASTER)) {
				ClickMasterButton();
			}

			String title = GetSearchTitle(m_option);
			SetStatusText(title);

			// Set before the worker starts, because the worker reads m_searchMode when it runs.
			m_searchMode = SearchMode.Custom_Button;

			// The text is read here on the UI thread and handed to the worker as a final copy.
			final String searchStr = m_searchEditText.getText().toString();
			if (m_option != m_pre_option) {
				Start_new_thread__SearchAndShow_kusuri_list_view(searchStr);
			}

			HideSoftInput();

			// Recorded even when no search ran, so the next click compares against this option.
			m_pre_option = m_option;
		}

		/**
		 * Looper.prepare lets code on this worker create Handlers. The looper is quit before
		 * Looper.loop, so the thread ends once the messages already posted to it have run.
		 */
		private void Start_new_thread__SearchAndShow_kusuri_list_view(final String searchStr) {
			Thread thread = new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					{
						// The range is computed on the worker from m_searchMode and m_option as
						// they stand when the thread runs, not when it was started.
						String id3_str_range = Get_id3_str_range(m_searchMode);
						m_listView.SearchAndShow(searchStr, id3_str_range);
					}
					Looper.myLooper().quitSafely();
					Looper.loop();
				}
			};
			thread.start();
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Builds the screen in this order: reset the option to medicine, load master data if it
		// was never loaded, start the first list search (whose thread waits for m_listView), fill
		// the menu tables, then lay out two button rows, the list and the hidden record view, and
		// finally show the list.
		super.onCreate(savedInstanceState);

		DrsLog.i("ShohouInputActivity", "onCreate");

		UI_Global.bReturnFromShohouInputActivity = true;

		AutoTest_onCreate_handle();

		// Each new instance starts on the medicine category, matching the bold medicine button and
		// the title written by InitTitleTextView.
		m_option = 0 | SEARCH_OPTION_MEDICINE;
		m_pre_option = m_option;

		// The nomikata list is replaced with a new empty list before the background load, so
		// MasterSection.m_nomikata_list is not null while the load runs.
		if (MasterSection.m_loadMasterStatus == MasterSection.LoadMasterStatus.Unloaded) {
			MasterSection.m_nomikata_list = new ArrayList<ShohouInfo.Nomikata>();
			LoadMasterInBackground();
		}

		// Started before m_listView exists; its thread polls until the assignment further down in
		// this method.
		RefreshListViewDuringOnCreate();

		InitMenuStrArr();
		InitSubMenuStrArr();

		// A window feature must be requested before setContentView, so this check sits ahead of
		// it, and the title layout is applied just after.
		if (UI_Global.Get_bUseCustomTitleView()) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}

		m_mainLayout = new LinearLayout(this);
		setContentView(m_mainLayout);

		// setFeatureInt needs the content view set first; InitTitleTextView then finds the title
		// views by id and writes the medicine title.
		if (UI_Global.Get_bUseCustomTitleView()) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.shohou_input_title_view);
			InitTitleTextView();
		}

		m_mainLayout.setOrientation(LinearLayout.VERTICAL);
		m_mainLayout.setBackgroundColor(Color.WHITE);

		// Tapping a blank area of the layout closes the keyboard.
		m_mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HideSoftInput();
			}
		});

		{
			// First row: search box, backward and forward paging buttons, the Edit/Master toggle,
			// and Menu.
			LinearLayout layout = new LinearLayout(this);
			m_mainLayout.addView(layout);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setWeightSum(1f);

			m_searchEditText = new EditText(this);
			layout.addView(m_searchEditText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			m_searchEditText.setLines(1);
			m_searchEditText.setSingleLine();
			// IME_FLAG_NO_EXTRACT_UI stops the keyboard from replacing the screen with a
			// full-screen editor in landscape.
			m_searchEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);
			m_searchEditText.setTextSize(24);
			m_searchEditText.setEms(4);
			m_searchEditText.setBackgroundResource(android.R.drawable.editbox_background_normal);

			m_button_backward = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(this);
			layout.addView(m_button_backward, new LinearLayout.LayoutParams(50, ViewGroup.LayoutParams.WRAP_CONTENT));
			m_button_backward.setText(" B ");

			m_button_foward = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(this);
			layout.addView(m_button_foward, new LinearLayout.LayoutParams(50, ViewGroup.LayoutParams.WRAP_CONTENT));
			m_button_foward.setText(" F ");

			m_button_edit = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(this);
			layout.addView(m_button_edit, new LinearLayout.LayoutParams(80, ViewGroup.LayoutParams.WRAP_CONTENT));
			m_button_edit.setText(STR_EDIT);
			m_button_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Click_Edit_Master_Button();
				}
			});

			m_button_menu = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(this);
			layout.addView(m_button_menu, new LinearLayout.LayoutParams(60, ViewGroup.LayoutParams.WRAP_CONTENT));
			m_button_menu.setText("Menu");
			m_button_menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Prevents stacking several top menus on repeated taps.
					if (m_menuDialog == null || m_menuDialog.isShowing() == false) {
						PopMenuDialog();
					}
				}
			});
		}

		{
			// Second row: the category buttons. They share m_searchOptionButtonOnClickListener and
			// are not focusable, so tapping them does not take focus from the search box.
			LinearLayout layout = new LinearLayout(this);
			m_mainLayout.addView(layout);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setWeightSum(1f);

			{
				// Computed once, so a width change after onCreate does not resize these buttons.
				int button_width = Get_width_search_button();

				m_button_all = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(this);
				layout.addView(m_button_all, new LinearLayout.LayoutParams(50, ViewGroup.LayoutParams.WRAP_CONTENT));
				m_button_all.setText(STR_ALL);
				m_button_all.setOnClickListener(m_searchOptionButtonOnClickListener);
				m_button_all.setFocusable(false);
				m_button_all.setWidth(button_width);
				// Built and wired but hidden, leaving six visible buttons, the count
				// Get_num_search_button returns.
				m_button_all.setVisibility(View.GONE);

				m_button_diagnosis = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(this);
				layout.addView(m_button_diagnosis, new LinearLayout.LayoutParams(50, ViewGroup.LayoutParams.WRAP_CONTENT));
				m_button_diagnosis.setText(STR_DIAGNOSIS);
				m_button_diagnosis.setOnClickListener(m_searchOptionButtonOnClickListener);
				m_button_diagnosis.setFocusable(false);
				m_button_diagnosis.setWidth(button_width);

				m_button_medicine = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(this);
				layout.addView(m_button_medicine, new LinearLayout.LayoutParams(50, ViewGroup.LayoutParams.WRAP_CONTENT));
				m_button_medicine.setText(STR_MEDICINE);
				m_button_medicine.setOnClickListener(m_searchOptionButtonOnClickListener);
				// Starts bold because m_option starts as SEARCH_OPTION_MEDICINE.
				m_button_medicine.getPaint().setFakeBoldText(true);
				m_button_medicine.setFocusable(false);
				m_button_medicine.setWidth(button_width);

				m_button_injection = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(this);
				layout.addView(m_button_injection, new LinearLayout.LayoutParams(50, ViewGroup.LayoutParams.WRAP_CONTENT));
				m_button_injection.setText(STR_INJECTION);
				m_button_injection.setOnClickListener(m_searchOptionButtonOnClickListener);
				m_button_injection.setFocusable(false);
				m_button_injection.setWidth(button_width);

				m_button_treatment = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(this);
				layout.addView(m_button_treatment, new LinearLayout.LayoutParams(50, ViewGroup.LayoutParams.WRAP_CONTENT));
				m_button_treatment.setText(STR_TREATMENT);
				m_button_treatment.setOnClickListener(m_searchOptionButtonOnClickListener);
				m_button_treatment.setFocusable(false);
				m_button_treatment.setWidth(button_width);

				m_button_test = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(this);
				layout.addView(m_button_test, new LinearLayout.LayoutParams(50, ViewGroup.LayoutParams.WRAP_CONTENT));
				m_button_test.setText(STR_TEST);
				m_button_test.setOnClickListener(m_searchOptionButtonOnClickListener);
				m_button_test.setFocusable(false);
				m_button_test.setWidth(button_width);

				m_button_image = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(this);
				layout.addView(m_button_image, new LinearLayout.LayoutParams(50, ViewGroup.LayoutParams.WRAP_CONTENT));
				m_button_image.setText(STR_IMAGE);
				m_button_image.setOnClickListener(m_searchOptionButtonOnClickListener);
				m_button_image.setFocusable(false);
				m_button_image.setWidth(button_width);
			}
		}

		m_listView = new ShohouDialog.KusuriListView(this);
		m_mainLayout.addView(m_listView);

		m_listView.setBackgroundColor(Color.WHITE);
		m_listView.setCacheColorHint(Color.WHITE);

		// The listener captures m_refShohouView and m_comeh now; a later change to those static
		// fields does not reach it.
		m_listView.setOnItemClickListener(new ShohouInputOnItemClickListener(this, this, m_refShohouView, m_comeh));

		// Added after the list, so the record view sits below it in the vertical layout; it starts
		// hidden.
		InitShohouView();

		InitDefaultScreen__kusuri_search__or_shohou_view();

		// From here each real change of the search text starts a search in the current mode.
		m_searchEditText.addTextChangedListener(new SearchTextWatcher(this, m_listView));

		// Paging through the results is left to the list view.
		m_button_foward.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_listView.Foward();
			}
		});

		m_button_backward.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_listView.Backward();
			}
		});

	}

	/**
	 * Width for each category button: the smaller of an even share of the screen and a fixed cap
	 * of 50 for six buttons (45 otherwise). On a 480-wide screen 480 / 6 = 80, so 50 is used; on a
	 * 240-wide screen it is 40.
	 */
	private int Get_width_search_button() {
		int num_button = Get_num_search_button();
		int display_width = UI_Global.GetScreenWidth(this);
		int button_width1 = display_width / num_button;
		int button_width2 = num_button == 6 ? 50 : 45;
		int button_width = Math.min(button_width2, button_width1);
		return button_width;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu and its items are kept so later setting changes can update their check state
		// and icon; the once-only item is synced right after it is added.
		super.onCreateOptionsMenu(menu);

		m_mainMenu = menu;

		m_mi_menu = menu.add(0, M_MENU, 0, "Menu");

		// The View item exists only when this global flag is set, so M_VIEW can be selected only
		// then.
		if (UI_Global.m_b_show_menu_view_ShohouInput) {
			m_mi_view = menu.add(0, M_VIEW, 0, "View");
		}
		m_mi_separator = menu.add(0, M_SEPARATOR, 0, "Separator");

		m_mi_medicineOnceOnly = menu.add(0, M_MEDICINE_ONCE_ONLY, 0, "屯服");
		Set_mi_checked_IsMedicineOnceOnly(m_b_setting_med_once_only);

		m_mi_do = menu.add(0, M_DO, 0, "do");

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every id, handled or not, falls through to the superclass call after the switch.
		switch (item.getItemId()) {
		case M_MENU:
			PopMenuDialog();
			break;
		case M_SEPARATOR:
			// The record view is shown before the separator is added so the user sees it appear.
			ClickEditButton();
			AddSeparatorInShohou(true);
			break;
		case M_MEDICINE_ONCE_ONLY:
			if (m_mi_medicineOnceOnly != null) {
				// Toggles the setting; Set_IsMedicineOnceOnly also updates this item's check and
				// icon.
				Set_IsMedicineOnceOnly(m_b_setting_med_once_only ? false : true);
			}
			break;
		case M_DO:
			Press_DO();
			break;
		case M_OUT_OF_HOSPITAL:
			if (m_mi_out_of_hospital != null) {
				Set_b_med_out_of_hospital(m_b_setting_med_out_of_hospital ? false : true);
			}
			break;
		case M_VIEW:
			Pop_Menu_View();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event is handled, not auto-repeats. Back first closes the keyboard
		// if it is open; then, when any item lacks a day count, it asks before leaving and shows
		// the record view behind the prompt. In every other case, including an exception, the
		// default Back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			{
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					boolean bInputMethod = imm.isActive(m_mainLayout);

					if (bInputMethod) {

						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(m_mainLayout.getWindowToken(), 0);

						// Checked again after hiding: if the keyboard is gone this press is
						// consumed; if not, it is logged and the day check runs.
						bInputMethod = imm.isActive(m_mainLayout);
						if (!bInputMethod) {
							return true;
						}
						DrsLog.i("ui_bug",
								"ShohouInputActivity     KeyEvent.KEYCODE_BACK    bInputMethod is true after intentional hiding soft keyboard");
					}

					// Returning true keeps the activity open; only the Yes button of the prompt
					// finishes it.
					if (false == AllShohouDaysAreValid()) {
						String strTitle = "Message";
						String strMessage = "The number of days for medication has not been input.\n\nAre you sure you want to return ?";
						String strButtonPositive = "Yes";
						String strButtonNegative = "No";
						PressPositiveButtonToFinishActivity(strTitle, strMessage, strButtonPositive, strButtonNegative);
						ClickEditButton();
						return true;
					}

				} catch (Exception e) {
					DrsLog.e("ui_bug", "exception", e);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Filled once per instance. Menus 10 and 11 are left out, so index 9 holds M_MENU_12; both
	 * arrays must keep the same length and order.
	 */
	private void InitMenuStrArr() {
		if (null == m_menuStrArr) {

			m_menuStrArr = new String[] {
					STR_MENU_1

					, STR_MENU_2

					, STR_MENU_3

					, STR_MENU_4

					, STR_MENU_5

					, STR_MENU_6

					, STR_MENU_7

					, STR_MENU_8

					, STR_MENU_9

					, STR_MENU_12
			};

			m_menuIdArr = new int[] {
					M_MENU_1

					, M_MENU_2

					, M_MENU_3

					, M_MENU_4

					, M_MENU_5

					, M_MENU_6

					, M_MENU_7

					, M_MENU_8

					, M_MENU_9

					, M_MENU_12
			};
		}
	}

	/**
	 * Ten rows, one for each entry of m_menuIdArr, each listing the items offered for that menu;
	 * several declared items are not offered. The id table below must mirror this table's shape,
	 * because a tap at a row and column reads the id at the same place.
	 */
	private void InitSubMenuStrArr() {
		if (null == m_subMenuStrArr) {

			m_subMenuStrArr = new String[][] { { STR_SUB_MENU_1_1

					, STR_SUB_MENU_1_2

					, STR_SUB_MENU_1_3

					, STR_SUB_MENU_1_4

					, STR_SUB_MENU_1_5

					, STR_SUB_MENU_1_6

					, STR_SUB_MENU_1_7

					, STR_SUB_MENU_1_8

					, STR_SUB_MENU_1_9

					, STR_SUB_MENU_1_10

			}

			, { STR_SUB_MENU_2_1

					, STR_SUB_MENU_2_2

					, STR_SUB_MENU_2_3

					, STR_SUB_MENU_2_4

					, STR_SUB_MENU_2_5

			}

			, { STR_SUB_MENU_3_1

					, STR_SUB_MENU_3_2

					, STR_SUB_MENU_3_6

					, STR_SUB_MENU_3_7

					, STR_SUB_MENU_3_8

					, STR_SUB_MENU_3_9

					, STR_SUB_MENU_3_10

					, STR_SUB_MENU_3_11

			}

			, { STR_SUB_MENU_4_1

					, STR_SUB_MENU_4_2

					, STR_SUB_MENU_4_3

			}

			, { STR_SUB_MENU_5_1

					, STR_SUB_MENU_5_2

					, STR_SUB_MENU_5_3

					, STR_SUB_MENU_5_4

					, STR_SUB_MENU_5_5

					, STR_SUB_MENU_5_6

					, STR_SUB_MENU_5_7

			}

			, { STR_SUB_MENU_6_1

					, STR_SUB_MENU_6_2

					, STR_SUB_MENU_6_3

					, STR_SUB_MENU_6_4

					, STR_SUB_MENU_6_5

					, STR_SUB_MENU_6_6

					, STR_SUB_MENU_6_7

					, STR_SUB_MENU_6_8

			}

			, { STR_SUB_MENU_7_1

					, STR_SUB_MENU_7_2

					, STR_SUB_MENU_7_3

			}

			, { STR_SUB_MENU_8_1

					, STR_SUB_MENU_8_2

					, STR_SUB_MENU_8_3

					, STR_SUB_MENU_8_4

			}

			, { STR_SUB_MENU_9_1

					, STR_SUB_MENU_9_3

					, STR_SUB_MENU_9_4

					, STR_SUB_MENU_9_5

					, STR_SUB_MENU_9_6

					, STR_SUB_MENU_9_7

					, STR_SUB_MENU_9_8

					, STR_SUB_MENU_9_9

					, STR_SUB_MENU_9_10

			}

			, { STR_SUB_MENU_12_1

			}

			};
		}

		// Example: row 2, column 1 is M_MENU_3_2 here and STR_SUB_MENU_3_2 above, which
		// PopSubMenuDialog routes to PopNomikataDialog.
		if (null == m_subMenuIdArr) {

			m_subMenuIdArr = new int[][] { { M_MENU_1_1

					, M_MENU_1_2

					, M_MENU_1_3

					, M_MENU_1_4

					, M_MENU_1_5

					, M_MENU_1_6

					, M_MENU_1_7

					, M_MENU_1_8

					, M_MENU_1_9

					, M_MENU_1_10

			}

			, { M_MENU_2_1

					, M_MENU_2_2

					, M_MENU_2_3

					, M_MENU_2_4

					, M_MENU_2_5

			}

			, { M_MENU_3_1

					, M_MENU_3_2

					, M_MENU_3_6

					, M_MENU_3_7

					, M_MENU_3_8

					, M_MENU_3_9

					, M_MENU_3_10

					, M_MENU_3_11

			}

			, { M_MENU_4_1

					, M_MENU_4_2

					, M_MENU_4_3

			}

			, { M_MENU_5_1

					, M_MENU_5_2

					, M_MENU_5_3

					, M_MENU_5_4

					, M_MENU_5_5

					, M_MENU_5_6

					, M_MENU_5_7

			}

			, { M_MENU_6_1

					, M_MENU_6_2

					, M_MENU_6_3

					, M_MENU_6_4

					, M_MENU_6_5

					, M_MENU_6_6

					, M_MENU_6_7

					, M_MENU_6_8

			}

			, { M_MENU_7_1

					, M_MENU_7_2

					, M_MENU_7_3

			}

			, { M_MENU_8_1

					, M_MENU_8_2

					, M_MENU_8_3

					, M_MENU_8_4

			}

			, { M_MENU_9_1

					, M_MENU_9_3

					, M_MENU_9_4

					, M_MENU_9_5

					, M_MENU_9_6

					, M_MENU_9_7

					, M_MENU_9_8

					, M_MENU_9_9

					, M_MENU_9_10

			}

			, { M_MENU_12_1

			}

			};
		}
	}

	/**
	 * Tapping outside or pressing Back does not close this dialog; its Back button only closes it.
	 * Choosing an entry stores its index and id, closes the dialog and opens that entry's
	 * sub-menu.
	 */
	private void PopMenuDialog() {
		String title = "Menu";

		AlertDialog.Builder builder;
		{
			builder = new AlertDialog.Builder(this);
			builder.setTitle(title);

			builder.setCancelable(false);

			builder.setNegativeButton("Back", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			// m_selectedMenu is preselected, so the last chosen menu stays highlighted when the
			// dialog opens again.
			builder.setSingleChoiceItems(m_menuStrArr, m_selectedMenu, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					m_selectedMenu = which;
					{
						int m_menuId = m_menuIdArr[m_selectedMenu];
						m_selectedMenuId = m_menuId;
					}
					dialog.dismiss();
					PopSubMenuDialog();
				}
			});
		}

		m_menuDialog = builder.create();
		m_menuDialog.show();
	}

	/**
	 * Returns -1 before InitMenuStrArr has run; an index outside 0..9 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int Get_menu_id_from_menu_idx(int menuIdx) {
		if (null == m_menuIdArr) {
			return -1;
		}
		return m_menuIdArr[menuIdx];
	}

	/**
	 * Returns -1 before InitSubMenuStrArr has run; a row or column outside the table throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int Get_sub_menu_id_from_menu_idx(int menuIdx, int subMenuIdx) {
		if (null == m_subMenuIdArr) {
			return -1;
		}
		return m_subMenuIdArr[menuIdx][subMenuIdx];
	}

	/**
	 * Created on first call and then reused by every sub-menu dialog.
	 */
	public MenuListAdapter_ShohouInputActivity GetMenuListAdapter() {
		if (null == m_menuListAdapter) {
			m_menuListAdapter = new MenuListAdapter_ShohouInputActivity(this, this);
		}
		return m_menuListAdapter;
	}

	/**
	 * Reacts to check box toggles in the medicine sub-menu, mapping each toggle back to menu and
	 * item ids so the match is by id, not position.
	 */
	public static class MenuListAdapter_ShohouInputActivity extends MenuListAdapter {
		ShohouInputActivity m_act;

		public MenuListAdapter_ShohouInputActivity(Context context, ShohouInputActivity shohouInputActivity) {
			super(context);
			m_act = shohouInputActivity;
		}

		@Override
		public void On_list_item_check_box__checked_change(MenuListAdapter.MenuListItemView menuListItem, boolean isChecked) {
			if (null == menuListItem) {
				return;
			}
			if (null == m_act) {
				return;
			}

			// n_info_1 holds the top menu index and n_info_2 the column, both as stored by
			// SetMenuListAdapterProperty.
			int n_subMenuIdx = menuListItem.Get_n_info_1();
			int n_menu_item_idx = menuListItem.Get_n_info_2();

			int nMenuId = m_act.Get_menu_id_from_menu_idx(n_subMenuIdx);
			int nMenuItemId = m_act.Get_sub_menu_id_from_menu_idx(n_subMenuIdx, n_menu_item_idx);

			boolean bSubMenu_1 = nMenuId == M_MENU_3 ? true : false;
			if (bSubMenu_1) {
				boolean bMenuItem_1 = nMenuItemId == M_MENU_3_10 ? true : false;
				boolean bMenuItem_2 = nMenuItemId == M_MENU_3_11 ? true : false;

				if (bMenuItem_1) {
					// Written only when the box disagrees with the setting; the setter also
					// updates the options menu item.
					if (m_act.IsMedicineOnceOnly() != isChecked) {
						m_act.Set_IsMedicineOnceOnly(isChecked);
					}
				} else if (bMenuItem_2) {
					if (m_act.IsOutHospital_setting() != isChecked) {
						m_act.Set_b_med_out_of_hospital(isChecked);
					}
				}
			}
		}
	}

	/**
	 * The title is the top menu label. Back reopens the top menu instead of leaving, and no item
	 * is preselected (-1).
	 */
	private void PopSubMenuDialog() {
		String title = m_menuStrArr[m_selectedMenu];
		AlertDialog.Builder builder;
		{
			builder = new AlertDialog.Builder(this);
			builder.setTitle(title);

			builder.setCancelable(false);

			builder.setNegativeButton("Back", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					PopMenuDialog();
				}
			});

			DialogInterface.OnClickListener onMenuItemClickListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Special items are handled first and return before any search: the four
					// text-entry items of menu 1, the nomikata item of menu 3, full-text search in
					// menu 11, and the separator in menu 12. Example: top menu 1 at column 6 is
					// M_MENU_1_7 and opens the child sidou dialog.
					m_selectedSubMenu = which;
					m_selectedSubMenuId = m_subMenuIdArr[m_selectedMenu][m_selectedSubMenu];
					dialog.dismiss();

					if (m_selectedMenuId == M_MENU_1) {
						if (m_selectedSubMenuId == M_MENU_1_7) {
							Pop_sidou_dialog__child();
							return;
						} else if (m_selectedSubMenuId == M_MENU_1_8) {
							Pop_comment_dialog__child();
							return;
						} else if (m_selectedSubMenuId == M_MENU_1_9) {
							Pop_sidou_dialog__oya();
							return;
						} else if (m_selectedSubMenuId == M_MENU_1_10) {
							Pop_comment_dialog__oya();
							return;
						}
					} else if (m_selectedMenuId == M_MENU_3) {
						if (m_selectedSubMenuId == M_MENU_3_2) {
							PopNomikataDialog();
							return;
						}
					} else if (m_selectedMenuId == M_MENU_11) {
						if (m_selectedSubMenuId == M_MENU_11_5) {
							PopFullTextSearchDialog();
							String title = STR_SUB_MENU_11_5;
							SetStatusText(title);
							return;
						}
					} else if (m_selectedMenuId == M_MENU_12) {
						if (m_selectedSubMenuId == M_MENU_12_1) {
							ClickEditButton();
							AddSeparatorInShohou(true);
							return;
						}
					}

					// Get_id3_range_by_selected_menu gives "" rather than null for items with no
					// entry.
					String id3_str_range = Get_id3_str_range(SearchMode.Id3_Menu_Item);
					if (null != id3_str_range) {
						if (m_button_edit.getText().equals(STR_MASTER)) {
							ClickMasterButton();
						}

						// The mode is set before the search so later typing filters within this
						// menu range. m_option becomes the BY_MENU flag, which no category button
						// produces alone, so the next category click differs from m_pre_option and
						// searches.
						m_searchMode = SearchMode.Id3_Menu_Item;
						SearchAndShow(id3_str_range);

						SetStatusTextBySelectedMenuItem();

						m_option = SEARCH_OPTION_BY_MENU;
						m_pre_option = m_option;
					} else {
						if (m_button_edit.getText().equals(STR_EDIT)) {
							ClickEditButton();
						}
					}
				}
			};

			// The shared adapter is refilled for this menu row before the builder receives it.
			MenuListAdapter_ShohouInputActivity menuListAdapter = GetMenuListAdapter();
			SetMenuListAdapterProperty(menuListAdapter, m_selectedMenu);
			builder.setSingleChoiceItems(menuListAdapter, -1, onMenuItemClickListener);
		}

		AlertDialog simpleAdapterDialog = builder.create();
		simpleAdapterDialog.show();
	}

	/**
	 * Loads one menu row into the adapter; subMenuIdx picks the row of the sub-menu tables, which
	 * is the top menu index. Only the medicine row gets per-item arrays. Every other row passes
	 * null arrays, which also clears what a previous medicine row left in the shared adapter.
	 * Returns false, leaving the adapter unchanged, when the adapter or either table is missing.
	 */
	public boolean SetMenuListAdapterProperty(MenuListAdapter menuListAdapter, int subMenuIdx) {
		if (null == menuListAdapter) {
			return false;
		}

		if (null == m_subMenuStrArr) {
			return false;
		}

		if (null == m_subMenuIdArr) {
			return false;
		}

		// Set_arr_str
		String[] arr_str = m_subMenuStrArr[subMenuIdx];
		int len_arr_str = arr_str.length;
		menuListAdapter.Set_arr_str(arr_str);

		// Set_arr_menu_item_type
		// Set_arr_menu_item_status
		// Set_arr_menu_item_n_info_1 (subMenuIdx)
		// Set_arr_menu_item_n_info_2 (menuItemIdx)
		int nMenuId = Get_menu_id_from_menu_idx(subMenuIdx);
		boolean bSubMenu_1 = nMenuId == M_MENU_3 ? true : false;
		int[] arr_menu_item_type = null;
		int[] arr_menu_item_status = null;
		int[] arr_menu_item_n_info_1 = null;
		int[] arr_menu_item_n_info_2 = null;
		if (bSubMenu_1) {
			boolean bMedicineOnceOnly = IsMedicineOnceOnly();
			boolean bMedOutOfHospital = IsOutHospital_setting();

			arr_menu_item_type = new int[len_arr_str];
			arr_menu_item_status = new int[len_arr_str];
			arr_menu_item_n_info_1 = new int[len_arr_str];
			arr_menu_item_n_info_2 = new int[len_arr_str];

			// Example for the medicine row with once-only off: column 6 (M_MENU_3_10) gets type 2
			// and status 3, column 7 (M_MENU_3_11) gets type 2 and status 2 under the default
			// out-of-hospital setting, and the rest get type 1.
			for (int i_menu_item_idx = 0; i_menu_item_idx < len_arr_str; ++i_menu_item_idx) {
				int nMenuItemId = m_subMenuIdArr[subMenuIdx][i_menu_item_idx];
				boolean bMenuItem_1 = nMenuItemId == M_MENU_3_10 ? true : false;
				boolean bMenuItem_2 = nMenuItemId == M_MENU_3_11 ? true : false;

				// type 2: check box item (status 2: checked, 3: unchecked), type 1: plain item
				if (bMenuItem_1) {
					arr_menu_item_type[i_menu_item_idx] = 2;
					arr_menu_item_status[i_menu_item_idx] = bMedicineOnceOnly ? 2 : 3;
				} else if (bMenuItem_2) {
					arr_menu_item_type[i_menu_item_idx] = 2;
					arr_menu_item_status[i_menu_item_idx] = bMedOutOfHospital ? 2 : 3;
				} else {
					arr_menu_item_type[i_menu_item_idx] = 1;
				}

				// Stored so the check box callback can map a toggle back to menu and item ids.
				arr_menu_item_n_info_1[i_menu_item_idx] = subMenuIdx;
				arr_menu_item_n_info_2[i_menu_item_idx] = i_menu_item_idx;
			}
		}
		menuListAdapter.Set_arr_menu_item_type(arr_menu_item_type);
		menuListAdapter.Set_arr_menu_item_status(arr_menu_item_status);
		menuListAdapter.Set_arr_menu_item_n_info_1(arr_menu_item_n_info_1);
		menuListAdapter.Set_arr_menu_item_n_info_2(arr_menu_item_n_info_2);

		return true;
	}

	/**
	 * Takes id3 values instead of a range string. It reads the search box on the calling thread
	 * and uses the same Looper prepare, quitSafely and loop pattern as the category-button worker.
	 */
	private void SearchAndShow(final int[] id3Arr) {
		final String searchStr = m_searchEditText.getText().toString();
		Thread thread = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				{
					m_listView.SearchAndShow(searchStr, id3Arr);
				}
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		};
		thread.start();
	}

	/**
	 * Used after a menu choice; the search text is taken from the box as it is when this is
	 * called.
	 */
	private void SearchAndShow(final String id3_str_range) {
		final String searchStr = m_searchEditText.getText().toString();
		Thread thread = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				{
					m_listView.SearchAndShow(searchStr, id3_str_range);
				}
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		};
		thread.start();
	}

	/**
	 * Uses the label at the chosen row and column; for example, row 4, column 4 gives
	 * リハビリテーション料入力.
	 */
	private void SetStatusTextBySelectedMenuItem() {
		String title = m_subMenuStrArr[m_selectedMenu][m_selectedSubMenu];
		SetStatusText(title);
	}

	/**
	 * The right side holds the visit date text taken from m_comeh, or "" when there is no record.
	 */
	private void SetStatusText(String title) {
		String strDateValue;
		{
			strDateValue = m_comeh != null ? UI_Global.Utilities.GetDateDescriptionString(m_comeh.GetCvisit(), true) : "";
		}
		SetStatusText(title, strDateValue);
	}

	/**
	 * Without the custom title only the left text is used, as the window title, and the right text
	 * is dropped.
	 */
	private void SetStatusText(String title_left, String title_right) {
		if (UI_Global.Get_bUseCustomTitleView()) {
			if (m_text_view_title_left != null) {
				m_text_view_title_left.setText(title_left);
			}
			if (m_text_view_title_right != null) {
				m_text_view_title_right.setText(title_right);
			}
		} else {
			setTitle(title_left);
		}
	}

	/**
	 * A null mode reaches the last branch and gives an empty array.
	 */
	public int[] Get_id3_arr(SearchMode searchMode) {
		int[] id3_arr = null;
		if (searchMode == SearchMode.Custom_Button) {
			id3_arr = Get_id3_arr_by_search_button(m_option);
		} else if (searchMode == SearchMode.Id3_Menu_Item) {
			id3_arr = Get_id3_arr_by_selected_menu();
		} else {
			id3_arr = new int[0];
		}
		return id3_arr;
	}

	/**
	 * A null mode gives "", the same as an unknown mode.
	 */
	public String Get_id3_str_range(SearchMode searchMode) {
		String id3_str_range = "";
		if (searchMode == SearchMode.Custom_Button) {
			id3_str_range = Get_id3_range_by_search_button(m_option);
		} else if (searchMode == SearchMode.Id3_Menu_Item) {
			id3_str_range = Get_id3_range_by_selected_menu();
		} else {
			id3_str_range = "";
		}
		return id3_str_range;
	}

	/**
	 * An m_option of 0 gives the none-selected range alone instead of an empty string.
	 */
	private String Get_id3_range_by_search_button(int option) {
		String id3_str_range;
		if (Is_no_option_selected(option)) {
			id3_str_range = Get_id3_range__none_selected();
		} else {
			id3_str_range = Get_id3_range_by_search_button__impl(option);
		}
		return id3_str_range;
	}

	/**
	 * Adds each selected category's range in a fixed order and joins them with ", ". For 0x6
	 * (medicine and injection) the result is "150 ,151, 153, 48-52, 153", with the repeated value
	 * passed on unchanged. Flags that have no range here, such as SEARCH_OPTION_BY_MENU, add
	 * nothing, so that flag alone gives "".
	 */
	private String Get_id3_range_by_search_button__impl(int option) {
		String id3_str_range = "";
		ArrayList<String> list = new ArrayList<String>();
		if (Is_option_all_selected(option)) {
			list.add(STR_ID3_ALL);
		}
		if (Is_option_diagnosis_selected(option)) {
			list.add(STR_ID3_DIAGNOSIS);
		}
		if (Is_option_medicine_selected(option)) {
			list.add(STR_ID3_MEDICINE);
		}
		if (Is_option_injection_selected(option)) {
			list.add(STR_ID3_INJECTION);
		}
		if (Is_option_treatment_selected(option)) {
			list.add(STR_ID3_TREATMENT);
		}
		if (Is_option_test_selected(option)) {
			list.add(STR_ID3_TEST);
		}
		if (Is_option_image_selected(option)) {
			list.add(STR_ID3_IMAGE);
		}
		int n = list.size();
		for (int i = 0; i < n; ++i) {
			id3_str_range += list.get(i);
			if (i != n - 1) {
				id3_str_range += ", ";
			}
		}
		return id3_str_range;
	}

	/**
	 * Parses the same range text into int values with
	 * UI_Global.Utilities.ConvertValueExpressionToValueIntArr.
	 */
	private int[] Get_id3_arr_by_search_button(int option) {
		String id3_str_range = Get_id3_range_by_search_button(option);
		int[] id3_arr = UI_Global.Utilities.ConvertValueExpressionToValueIntArr(id3_str_range);
		return id3_arr;
	}

	private int[] Get_id3_arr_by_selected_menu() {
		String id3_str_range = Get_id3_range_by_selected_menu();
		int[] id3_arr = UI_Global.Utilities.ConvertValueExpressionToValueIntArr(id3_str_range);
		return id3_arr;
	}

	/**
	 * Maps the stored menu and item ids to a range, matching by id. Items with no entry, and every
	 * item of menu 11, end as "". Example: M_MENU_6 with M_MENU_6_3 gives "154-165".
	 */
	private String Get_id3_range_by_selected_menu() {
		String id3_str_range = null;
		int nSelectedMenuId = m_selectedMenuId;
		int nSelectedSubMenuId = m_selectedSubMenuId;
		if (nSelectedMenuId == M_MENU_1) {
			if (nSelectedSubMenuId == M_MENU_1_1) {
				id3_str_range = "1-3";
			} else if (nSelectedSubMenuId == M_MENU_1_2) {
				id3_str_range = "1";
			} else if (nSelectedSubMenuId == M_MENU_1_3) {
				id3_str_range = "2";
			} else if (nSelectedSubMenuId == M_MENU_1_4) {
				id3_str_range = "4-27";
			} else if (nSelectedSubMenuId == M_MENU_1_5) {
				id3_str_range = "107";
			} else if (nSelectedSubMenuId == M_MENU_1_6) {
				id3_str_range = "4-27";
			}
		} else if (nSelectedMenuId == M_MENU_2) {
			if (nSelectedSubMenuId == M_MENU_2_1) {
				id3_str_range = "28-36";
			} else if (nSelectedSubMenuId == M_MENU_2_2) {
				id3_str_range = "150-153";
			} else if (nSelectedSubMenuId == M_MENU_2_3) {
				id3_str_range = "177";
			} else if (nSelectedSubMenuId == M_MENU_2_4) {
				id3_str_range = "28";
			} else if (nSelectedSubMenuId == M_MENU_2_5) {
				id3_str_range = "28";
			}
		} else if (nSelectedMenuId == M_MENU_3) {
			if (nSelectedSubMenuId == M_MENU_3_1) {
				id3_str_range = "150,151";
			} else if (nSelectedSubMenuId == M_MENU_3_6) {
				id3_str_range = "37-42";
			} else if (nSelectedSubMenuId == M_MENU_3_7) {
				id3_str_range = "37";
			} else if (nSelectedSubMenuId == M_MENU_3_8) {
				id3_str_range = "40";
			} else if (nSelectedSubMenuId == M_MENU_3_9) {
				id3_str_range = "42";
			}
		} else if (nSelectedMenuId == M_MENU_4) {
			if (nSelectedSubMenuId == M_MENU_4_1) {
				id3_str_range = "48-52";
			} else if (nSelectedSubMenuId == M_MENU_4_2) {
				id3_str_range = "153";
			} else if (nSelectedSubMenuId == M_MENU_4_3) {
				id3_str_range = "176";
			}
		} else if (nSelectedMenuId == M_MENU_5) {
			if (nSelectedSubMenuId == M_MENU_5_1) {
				id3_str_range = "54";
			} else if (nSelectedSubMenuId == M_MENU_5_2) {
				id3_str_range = "58";
			} else if (nSelectedSubMenuId == M_MENU_5_3) {
				id3_str_range = "151-153";
			} else if (nSelectedSubMenuId == M_MENU_5_4) {
				id3_str_range = "48-52";
			} else if (nSelectedSubMenuId == M_MENU_5_5) {
				id3_str_range = "100-102";
			} else if (nSelectedSubMenuId == M_MENU_5_6) {
				id3_str_range = "150-153";
			} else if (nSelectedSubMenuId == M_MENU_5_7) {
				id3_str_range = "254";
			}
		} else if (nSelectedMenuId == M_MENU_6) {
			if (nSelectedSubMenuId == M_MENU_6_1) {
				id3_str_range = "56";
			} else if (nSelectedSubMenuId == M_MENU_6_2) {
				id3_str_range = "150-153";
			} else if (nSelectedSubMenuId == M_MENU_6_3) {
				id3_str_range = "154-165";
			} else if (nSelectedSubMenuId == M_MENU_6_4) {
				id3_str_range = "66-70";
			} else if (nSelectedSubMenuId == M_MENU_6_5) {
				id3_str_range = "155,156";
			} else if (nSelectedSubMenuId == M_MENU_6_6) {
				id3_str_range = "60";
			} else if (nSelectedSubMenuId == M_MENU_6_7) {
				id3_str_range = "150-153";
			} else if (nSelectedSubMenuId == M_MENU_6_8) {
				id3_str_range = "254";
			}
		} else if (nSelectedMenuId == M_MENU_7) {
			if (nSelectedSubMenuId == M_MENU_7_1) {
				id3_str_range = "71-74";
			} else if (nSelectedSubMenuId == M_MENU_7_2) {
				id3_str_range = "165";
			} else if (nSelectedSubMenuId == M_MENU_7_3) {
				id3_str_range = "175";
			}
		} else if (nSelectedMenuId == M_MENU_8) {
			if (nSelectedSubMenuId == M_MENU_8_1) {
				id3_str_range = "87-99";
			} else if (nSelectedSubMenuId == M_MENU_8_2) {
				id3_str_range = "189";
			} else if (nSelectedSubMenuId == M_MENU_8_3) {
				id3_str_range = "160,161";
			} else if (nSelectedSubMenuId == M_MENU_8_4) {
				id3_str_range = "159, 162,163";
			}
		} else if (nSelectedMenuId == M_MENU_9) {
			if (nSelectedSubMenuId == M_MENU_9_1) {
				id3_str_range = "108-116";
			} else if (nSelectedSubMenuId == M_MENU_9_3) {
				id3_str_range = "105";
			} else if (nSelectedSubMenuId == M_MENU_9_4) {
				id3_str_range = "157";
			} else if (nSelectedSubMenuId == M_MENU_9_5) {
				id3_str_range = "55";
			} else if (nSelectedSubMenuId == M_MENU_9_6) {
				id3_str_range = "150-153";
			} else if (nSelectedSubMenuId == M_MENU_9_7) {
				id3_str_range = "118";
			} else if (nSelectedSubMenuId == M_MENU_9_8) {
				id3_str_range = "255";
			} else if (nSelectedSubMenuId == M_MENU_9_9) {
				id3_str_range = "194";
			} else if (nSelectedSubMenuId == M_MENU_9_10) {
				id3_str_range = "119";
			}
		} else if (nSelectedMenuId == M_MENU_10) {
			if (nSelectedSubMenuId == M_MENU_10_1) {
				id3_str_range = "166";
			} else if (nSelectedSubMenuId == M_MENU_10_2) {
				id3_str_range = "167";
			}
		} else if (nSelectedMenuId == M_MENU_11) {
		} else if (nSelectedMenuId == M_MENU_12) {
			if (nSelectedSubMenuId == M_MENU_12_1) {
				id3_str_range = "127";
			}
		}
		if (id3_str_range == null) {
			id3_str_range = "";
		}
		return id3_str_range;
	}

	/**
	 * With union buttons off a click replaces the whole mask; with them on it toggles that one
	 * bit. Clicking the only selected button with union on leaves 0, which the range lookup turns
	 * into the none-selected range.
	 */
	private void Update_search_option_after_click_button(int clicked_option) {
		if (!UI_Global.m_b_enable_union_button_ShohouInput) {
			m_option = clicked_option;
		} else {
			// A test with > 0 works because every flag lies below the sign bit.
			boolean b_clicked_option_is_already_selected = (m_option & clicked_option) > 0 ? true : false;
			if (b_clicked_option_is_already_selected) {
				m_option &= ~clicked_option;
			} else {
				m_option |= clicked_option;
			}
		}
	}

	/**
	 * Compares the caption with each button label in turn; unknown text gives 0, meaning no
	 * category. Example: "注" gives SEARCH_OPTION_INJECTION, 0x4.
	 */
	public static int Convert_option_string_to_value(String option_str) {
		return option_str.equals(STR_ALL) ? SEARCH_OPTION_ALL
				: option_str.equals(STR_DIAGNOSIS) ? SEARCH_OPTION_DIAGNOSIS : option_str.equals(STR_MEDICINE) ? SEARCH_OPTION_MEDICINE
						: option_str.equals(STR_INJECTION) ? SEARCH_OPTION_INJECTION : option_str.equals(STR_TREATMENT) ? SEARCH_OPTION_TREATMENT
								: option_str.equals(STR_TEST) ? SEARCH_OPTION_TEST : option_str.equals(STR_IMAGE) ? SEARCH_OPTION_IMAGE : 0;
	}

	public boolean Is_no_option_selected(int option) {
		return option == 0;
	}

	public boolean Is_option_all_selected() {
		return Is_option_all_selected(m_option);
	}

	/**
	 * Each test checks one bit; the no-argument forms read m_option.
	 */
	public boolean Is_option_all_selected(int option) {
		return (option & SEARCH_OPTION_ALL) > 0;
	}

	public boolean Is_option_diagnosis_selected() {
		return Is_option_diagnosis_selected(m_option);
	}

	public boolean Is_option_diagnosis_selected(int option) {
		return (option & SEARCH_OPTION_DIAGNOSIS) > 0;
	}

	public boolean Is_option_medicine_selected() {
		return Is_option_medicine_selected(m_option);
	}

	public boolean Is_option_medicine_selected(int option) {
		return (option & SEARCH_OPTION_MEDICINE) > 0;
	}

	public boolean Is_option_injection_selected() {
		return Is_option_injection_selected(m_option);
	}

	public boolean Is_option_injection_selected(int option) {
		return (option & SEARCH_OPTION_INJECTION) > 0;
	}

	public boolean Is_option_treatment_selected() {
		return Is_option_treatment_selected(m_option);
	}

	public boolean Is_option_treatment_selected(int option) {
		return (option & SEARCH_OPTION_TREATMENT) > 0;
	}

	public boolean Is_option_test_selected() {
		return Is_option_test_selected(m_option);
	}

	public boolean Is_option_test_selected(int option) {
		return (option & SEARCH_OPTION_TEST) > 0;
	}

	public boolean Is_option_image_selected() {
		return Is_option_image_selected(m_option);
	}

	public boolean Is_option_image_selected(int option) {
		return (option & SEARCH_OPTION_IMAGE) > 0;
	}

	/**
	 * Adds the button of each category set in m_option to the caller's list, in category order; it
	 * returns false only when the list is null.
	 */
	private boolean Get_arr_search_button_of_selected_option(ArrayList<Button> arr_button) {
		return Get_arr_search_button_of_selected_option(m_option, arr_button);
	}

	private boolean Get_arr_search_button_of_selected_option(int option, ArrayList<Button> arr_button) {
		if (null == arr_button) {
			return false;
		}
		if (Is_option_all_selected()) {
			arr_button.add(m_button_all);
		}
		if (Is_option_diagnosis_selected()) {
			arr_button.add(m_button_diagnosis);
		}
		if (Is_option_medicine_selected()) {
			arr_button.add(m_button_medicine);
		}
		if (Is_option_injection_selected()) {
			arr_button.add(m_button_injection);
		}
		if (Is_option_treatment_selected()) {
			arr_button.add(m_button_treatment);
		}
		if (Is_option_test_selected()) {
			arr_button.add(m_button_test);
		}
		if (Is_option_image_selected()) {
			arr_button.add(m_button_image);
		}
		return true;
	}

	private String Get_id3_range__none_selected() {
		return STR_ID3_NONE_SELECTED;
	}

	/**
	 * Six buttons are visible because the all button is hidden.
	 */
	private int Get_num_search_button() {
		return 6;
	}

	/**
	 * Each category is its own bit so several can be combined with | when union buttons are on;
	 * BY_MENU and ALL sit in high bits of the same int.
	 */
	public static final int SEARCH_OPTION_DIAGNOSIS = 0x1;
	public static final int SEARCH_OPTION_MEDICINE = 0x2;
	public static final int SEARCH_OPTION_INJECTION = 0x4;
	public static final int SEARCH_OPTION_TREATMENT = 0x8;
	public static final int SEARCH_OPTION_TEST = 0x10;
	public static final int SEARCH_OPTION_IMAGE = 0x20;
	public static final int SEARCH_OPTION_BY_MENU = 0x2000_0000;
	public static final int SEARCH_OPTION_ALL = 0x4000_0000;

	/**
	 * Builds the record view only when the layout, m_comeh, m_refShohouView and its item list all
	 * exist; otherwise m_shohouView stays null and the Edit button only hides the list. The view
	 * shares the reference view's kov and kod objects, sits in a scroll view, starts hidden, and
	 * accepts edits.
	 */
	private void InitShohouView() {
		if (null == m_mainLayout) {
			return;
		}

		if (null == m_comeh) {
			return;
		}

		if (null == m_refShohouView) {
			return;
		}

		List<Shohou> shohouList = m_comeh.GetShohouList();
		if (null == shohouList) {
			return;
		}

		ScrollView scrollView = new ScrollView(this);
		m_mainLayout.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		KarteSheet.KovShohou kovShohou = m_refShohouView.Get_kovShohou();
		SCKOD.KOD_Shohou kodShohou = m_refShohouView.Get_kodShohou();
		m_shohouView = new SD_ShohouView(this, kodShohou, kovShohou, m_comeh, shohouList, m_textSize_shohouView);
		scrollView.addView(m_shohouView);
		m_shohouView.setVisibility(View.GONE);

		m_shohouView.SetWritable(true);
	}

	/**
	 * The screen opens on the list; ClickMasterButton sets the label and visibility to match.
	 */
	private void InitDefaultScreen__kusuri_search__or_shohou_view() {
		InitDefaultScreen__kusuri_search();
	}

	private void InitDefaultScreen__kusuri_search() {
		ClickMasterButton();
	}

	private void InitDefaultScreen__shohou_view() {
		InitDefaultScreen__shohou_view__impl();
	}

	private void InitDefaultScreen__shohou_view__impl() {
		ClickEditButton();
	}

	/**
	 * Waits on a worker for the record view to gain a View parent, checking up to 11 times 100 ms
	 * apart, then switches to it on the UI thread. If no parent appears it stops without action;
	 * it returns at once if either view is missing.
	 */
	private void InitDefaultScreen__shohou_view__new_thread__impl() {
		if (null == m_shohouView) {
			return;
		}
		if (null == m_listView) {
			return;
		}

		{
			Thread thread = new Thread() {
				@Override
				public void run() {
					// Wait until the shohou view is attached to a parent view
					for (int i = 0; i <= 10; ++i) {
						ViewParent viewParent = m_shohouView.getParent();
						if (viewParent != null && viewParent instanceof View) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									InitDefaultScreen__shohou_view__impl();
								}
							});
							return;
						}
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {

						}
					}
				}
			};
			thread.start();
		}
	}

	public SearchMode GetSearchMode() {
		return m_searchMode;
	}

	public int GetSearchOption() {
		return m_option;
	}

	/**
	 * Returns the shared list in MasterSection, replaced in onCreate and pushed to m_main by
	 * SetNomikataList.
	 */
	private List<ShohouInfo.Nomikata> GetNomikataList() {
		return MasterSection.m_nomikata_list;
	}

	/**
	 * Skipped when m_main is not set.
	 */
	private void SetNomikataList() {
		if (null == m_main) {
			return;
		}

		List<ShohouInfo.Nomikata> nomikata_list = GetNomikataList();
		m_main.SetNomikataList(nomikata_list);
	}

	/**
	 * The label shows which view is on screen: Edit means the list, Master means the record view.
	 * Any other text does nothing.
	 */
	private void Click_Edit_Master_Button() {
		if (m_button_edit.getText().equals(STR_EDIT)) {
			ClickEditButton();
		} else if (m_button_edit.getText().equals(STR_MASTER)) {
			ClickMasterButton();
		}
	}

	/**
	 * Refreshes the record view before showing it, so items added from the list while it was
	 * hidden appear.
	 */
	private void ClickEditButton() {
		if (m_button_edit != null) {
			m_button_edit.setText(STR_MASTER);
		}
		if (m_listView != null) {
			m_listView.setVisibility(View.GONE);
		}

		if (m_shohouView != null) {
			m_shohouView.RefreshItem();
			m_shohouView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the list and hides the record view; the label then offers the switch back.
	 */
	private void ClickMasterButton() {
		if (m_button_edit != null) {
			m_button_edit.setText(STR_EDIT);
		}
		if (m_listView != null) {
			m_listView.setVisibility(View.VISIBLE);
		}

		if (m_shohouView != null) {
			m_shohouView.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the title from the selected flags in category order: 0x6 gives "投薬, 注射", while 0 or
	 * BY_MENU alone give "".
	 */
	private String GetSearchTitle(int option) {
		String title = "";
		ArrayList<String> list = new ArrayList<String>();
		if (Is_option_all_selected(option)) {
			list.add(STR_ALL_TITLE);
		}
		if (Is_option_diagnosis_selected(option)) {
			list.add(STR_DIAGNOSIS_TITLE);
		}
		if (Is_option_medicine_selected(option)) {
			list.add(STR_MEDICINE_TITLE);
		}
		if (Is_option_injection_selected(option)) {
			list.add(STR_INJECTION_TITLE);
		}
		if (Is_option_treatment_selected(option)) {
			list.add(STR_TREATMENT_TITLE);
		}
		if (Is_option_test_selected(option)) {
			list.add(STR_TEST_TITLE);
		}
		if (Is_option_image_selected(option)) {
			list.add(STR_IMAGE_TITLE);
		}
		int n = list.size();
		for (int i = 0; i < n; ++i) {
			title += list.get(i);
			if (i != n - 1) {
				title += ", ";
			}
		}
		return title;
	}

	/**
	 * The global running flag is true only between onResume and onPause.
	 */
	protected void onResume() {
		super.onResume();
		DrsLog.i("ShohouInputActivity", "onResume");
		UI_Global.SetIsRunningShohouInputActivity(true);
	}

	protected void onPause() {
		super.onPause();
		DrsLog.i("ShohouInputActivity", "onPause");
		UI_Global.SetIsRunningShohouInputActivity(false);
	}

	protected void onStop() {
		super.onStop();
		DrsLog.i("ShohouInputActivity", "onStop");
	}

	/**
	 * Releasing the views is gated by global flags; with them off the views are simply left with
	 * the finished activity.
	 */
	protected void onDestroy() {
		super.onDestroy();

		if (UI_Global.m_b_release_obj_20140429_2) {
			Clear_this();
		}

		DrsLog.i("ShohouInputActivity", "onDestroy");
	}

	private void Clear_this() {
		Clear_kusuri_list_view();
		if (UI_Global.m_b_release_obj_20140519_3) {
			Clear_shohou_view();
		}
	}

	/**
	 * Clears the list view's own data before dropping the reference, leaving m_listView null.
	 */
	private void Clear_kusuri_list_view() {
		if (null == m_listView) {
			return;
		}

		m_listView.Clear_this();
		m_listView = null;
	}

	private void Clear_shohou_view() {
		if (null == m_shohouView) {
			return;
		}

		m_shohouView = null;
	}

	/**
	 * OK runs SearchFullTextAndShow on the UI thread, while the other searches use worker threads;
	 * Cancel only closes the dialog.
	 */
	private void PopFullTextSearchDialog() {
		LinearLayout inputLayout = new LinearLayout(this);
		inputLayout.setOrientation(LinearLayout.VERTICAL);

		{
			final TextView textView = new TextView(this);
			inputLayout.addView(textView);
			textView.setBackgroundColor(Color.WHITE);
			textView.setTextColor(Color.BLACK);
			String msg = "Please enter the search text\n";
			textView.setText(msg);
		}

		final EditText view_edit_text = new EditText(this);
		inputLayout.addView(view_edit_text);
		{
			view_edit_text.setTextColor(Color.BLACK);
			view_edit_text.setSingleLine();
			view_edit_text.setLines(1);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		String positiveButton = "OK";
		String negativeButton = "Cancel";

		builder.setTitle("全文検索").setView(inputLayout).setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String searchStr = view_edit_text.getText().toString();
				m_listView.SearchFullTextAndShow(searchStr);
			}
		}).setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.create().show();
	}

	/**
	 * Returns null when m_main is not set.
	 */
	public ShohouDialog.Kusuri GetDispensingFeeItem(ShohouInfo.MedicineType nMed_type, boolean bOnceOnlyMed) {
		if (null == m_main) {
			return null;
		}
		return m_main.GetDispensingFeeItem(nMed_type, bOnceOnlyMed);
	}

	/**
	 * Shows a progress dialog while a worker marks the master Loading, fills the lists, and
	 * dismisses the dialog from that worker thread.
	 */
	private void LoadMasterInBackground() {
		final ProgressDialog dlg = ProgressDialog.show(this, "", "Loading...", true);
		Thread thread = new Thread() {
			@Override
			public void run() {
				{
					MasterSection.m_loadMasterStatus = MasterSection.LoadMasterStatus.Loading;
					SetKusuriList();
					SetNomikataList();

					dlg.dismiss();

					// Loaded is set only after this block, at once when the release flag skips
					// Looper.loop, and otherwise only once this thread's looper is quit.
					Looper.prepare();
					{
						if (!UI_Global.m_b_release_obj_20140519_1) {
							Looper.loop();
						}
					}

					MasterSection.m_loadMasterStatus = MasterSection.LoadMasterStatus.Loaded;
				}
			}
		};
		thread.start();
	}

	private void SetKusuriList() {

	}

	/**
	 * m_listView is assigned later in onCreate, so this worker polls every 100 ms until it is set.
	 * It then runs the first search with empty text and the range of the current mode; only this
	 * call passes true as the third argument.
	 */
	private void RefreshListViewDuringOnCreate() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				while (true) {
					if (m_listView != null) {
						break;
					}
					try {
						Thread.sleep(100);
					} catch (Exception e) {
					}
				}
				if (m_listView != null) {
					String id3_str_range = Get_id3_str_range(m_searchMode);
					m_listView.SearchAndShow("", id3_str_range, true);
				}
			}
		};
		thread.start();
	}

	/**
	 * Starts a search on each real text change, reading the mode and range from the activity every
	 * time.
	 */
	public static class SearchTextWatcher implements TextWatcher {
		private ShohouInputActivity m_act;
		private ShohouDialog.KusuriListView m_listView;
		private String m_preSearchStr;

		public SearchTextWatcher(ShohouInputActivity act, ShohouDialog.KusuriListView listView) {
			m_act = act;
			m_listView = listView;
			m_preSearchStr = "";
		}

		private SearchMode GetSearchMode() {
			return m_act.GetSearchMode();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(final CharSequence s, int start, int before, int count) {
			final String searchStr = s.toString();
			// A callback that leaves the text unchanged starts no search.
			if (searchStr.equals(m_preSearchStr)) {
			} else {
				Thread thread = new Thread() {
					@Override
					public void run() {
						Looper.prepare();
						{
							SearchMode searchMode = m_act.GetSearchMode();
							// Both modes run the same call, and only the range differs; a null
							// mode matches neither branch and searches nothing.
							if (searchMode == SearchMode.Custom_Button) {
								String id3_str_range = m_act.Get_id3_str_range(searchMode);
								m_listView.SearchAndShow(searchStr, id3_str_range);
							} else if (searchMode == SearchMode.Id3_Menu_Item) {
								String id3_str_range = m_act.Get_id3_str_range(searchMode);
								m_listView.SearchAndShow(searchStr, id3_str_range);
							}
						}
						Looper.myLooper().quitSafely();
						Looper.loop();
					}
				};
				thread.start();
			}
			// Updated on every callback, so the same text arriving again next time is skipped.
			m_preSearchStr = searchStr;
		}
	}

	/**
	 * Posts the refresh to the UI thread, so worker threads can call it.
	 */
	public void Refresh_kusuri_list_view_in_new_thread() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Refresh_kusuri_list_view();
			}
		});
	}

	public void Refresh_kusuri_list_view() {
		m_listView.notifyDataSetChanged();
	}

	/**
	 * Returns the keyboard manager's answer, or false if the call throws.
	 */
	public boolean HideSoftInput() {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			return inputMethodManager.hideSoftInputFromWindow(m_mainLayout.getWindowToken(), 0);
		} catch (Exception e) {
			DrsLog.i("ui_bug", "exception", e);
		}
		return false;
	}

	/**
	 * Both overloads pass the shared nomikata list to the record view and do nothing when that
	 * view was not built.
	 */
	public void PopNomikataDialog() {
		if (null == m_shohouView) {
			return;
		}

		List<ShohouInfo.Nomikata> nomikata_list = GetNomikataList();
		m_shohouView.PopNomikataDialog(nomikata_list);
	}

	public void PopNomikataDialog(int position) {
		if (null == m_shohouView) {
			return;
		}

		List<ShohouInfo.Nomikata> nomikata_list = GetNomikataList();
		m_shohouView.PopNomikataDialog(position, nomikata_list);
	}

	public void Pop_comment_dialog__child() {
		if (null == m_shohouView) {
			return;
		}

		m_shohouView.Pop_comment_dialog__child();
	}

	public void Pop_comment_dialog__oya() {
		if (null == m_shohouView) {
			return;
		}

		m_shohouView.Pop_comment_dialog__oya();
	}

	public void Pop_sidou_dialog__child() {
		if (null == m_shohouView) {
			return;
		}

		m_shohouView.Pop_sidou_dialog__child();
	}

	public void Pop_sidou_dialog__oya() {
		if (null == m_shohouView) {
			return;
		}

		m_shohouView.Pop_sidou_dialog__oya();
	}

	/**
	 * Handles taps on search results: builds a confirm dialog with optional volume and day fields,
	 * checks whether the item may be added, and on OK adds it to m_comeh.
	 */
	public static class ShohouInputOnItemClickListener implements AdapterView.OnItemClickListener {

		private SD_ShohouView m_shohouView;

		private static final int DEFAULT_DIALOG_CONTENT_TEXT_SIZE = 20;

		/**
		 * Used for the display restriction check; when null, every item is refused.
		 */
		private SD_ShohouView m_refShohouView;

		private Context m_context;
		private ShohouInputActivity m_act;

		private Comeh m_comeh;

		public ShohouInputOnItemClickListener(Context context, ShohouInputActivity act, SD_ShohouView shohouView, Comeh comeh) {
			m_context = context;
			m_act = act;
			m_refShohouView = shohouView;
			m_comeh = comeh;
		}

		/**
		 * Volume is asked for medicine only, and days only for medicine that
		 * ShohouInfo.IsMedicine_type1 accepts; the volume starts at 1.
		 */
		private ArrayList<View> GetDialogContentView(String itemName, int id2) {
			boolean bIsMedicine = ShohouInfo.IsMedicine(id2);
			boolean bShowVol = bIsMedicine;
			boolean bShowDay = ShohouInfo.IsMedicine_type1(id2);

			return GetDialogContentView(itemName, bShowVol, bShowDay, 1);
		}

		/**
		 * Always returns three entries: the content layout, the volume field or null, and the day
		 * field or null. The day field is built only inside the volume row, so it never appears
		 * without a volume field.
		 */
		private ArrayList<View> GetDialogContentView(String itemName, boolean bShowVol, boolean bShowDay, int initialVol) {
			ArrayList<View> arrView = new ArrayList<View>();

			final LinearLayout inputLayout = new LinearLayout(m_context);
			arrView.add(inputLayout);
			inputLayout.setOrientation(LinearLayout.VERTICAL);

			{
				final TextView messageView = new TextView(m_context);
				inputLayout.addView(messageView);

				messageView.setText(itemName);

				messageView.setBackgroundColor(Color.WHITE);
				messageView.setTextColor(Color.BLACK);
				messageView.setTextSize(DEFAULT_DIALOG_CONTENT_TEXT_SIZE);
			}
			if (bShowVol) {
				{
					LinearLayout layout_row = new LinearLayout(m_context);
					inputLayout.addView(layout_row);
					layout_row.setOrientation(LinearLayout.HORIZONTAL);
					layout_row.setBackgroundColor(Color.rgb(220, 220, 220));

					{
						TextView vol_view = GetDialogContentView_impl_vol_textview(DEFAULT_DIALOG_CONTENT_TEXT_SIZE);
						layout_row.addView(vol_view);
					}
					{
						final EditText volumn_view = GetDialogContentView_impl_vol_edittext(DEFAULT_DIALOG_CONTENT_TEXT_SIZE, initialVol);
						layout_row.addView(volumn_view);
						arrView.add(volumn_view);

						// Returns false so the editor's default action handling still runs after
						// the keyboard is closed.
						volumn_view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
							@Override
							public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
								// ダイアログ上のEnterボタンが押された場合
								boolean bEnter = (actionId == EditorInfo.IME_ACTION_DONE) || (event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER));
								if (bEnter) {
									// キーボードを閉じる
									volumn_view.clearFocus();
									ViewHelper.HideSoftInput(volumn_view);
								}

								return false;
							}
						});
					}
					if (bShowDay) {
						layout_row.addView(GetDialogContentView_impl_day_textview_x(DEFAULT_DIALOG_CONTENT_TEXT_SIZE));

						EditText day_edit_text_value = GetDialogContentView_impl_day_edittext_value(DEFAULT_DIALOG_CONTENT_TEXT_SIZE);
						layout_row.addView(day_edit_text_value);
						arrView.add(day_edit_text_value);
					} else {
						arrView.add(null);
					}
				}
			} else {
				arrView.add(null);
				arrView.add(null);
			}
			return arrView;
		}

		private TextView GetDialogContentView_impl_vol_textview(int textSize) {
			TextView vol_view = new TextView(m_context);

			{
				vol_view.setText("vol:  ");
				vol_view.setTextColor(Color.BLACK);
				vol_view.setTextSize(textSize);
			}
			return vol_view;
		}

		private EditText GetDialogContentView_impl_vol_edittext(int textSize, int volume) {
			EditText volumn = new EditText(m_context);

			{
				// Allows digits and a decimal point, but no sign, for the volume.
				DigitsKeyListener digitsKeyListener = new DigitsKeyListener(false, true);
				volumn.setKeyListener(digitsKeyListener);
				volumn.setEms(2);
				volumn.setMaxEms(2);
				volumn.setBackgroundResource(android.R.drawable.editbox_background_normal);
				volumn.setTextSize(textSize);
				volumn.setText("" + volume);
				volumn.setSelectAllOnFocus(true);
			}
			return volumn;
		}

		private TextView GetDialogContentView_impl_day_textview_x(int textSize) {
			TextView day_textview_x = new TextView(m_context);
			{
				day_textview_x.setText("         x ");
				day_textview_x.setTextColor(Color.BLACK);
				day_textview_x.setTextSize(textSize);
			}
			return day_textview_x;
		}

		private EditText GetDialogContentView_impl_day_edittext_value(int textSize) {
			EditText day_value = new EditText(m_context);
			{
				// Allows whole numbers only for the day count, which starts at 0 and is right
				// aligned.
				DigitsKeyListener digitsKeyListener = new DigitsKeyListener(false, false);
				day_value.setKeyListener(digitsKeyListener);
				day_value.setEms(2);
				day_value.setMaxEms(2);
				day_value.setBackgroundResource(android.R.drawable.editbox_background_normal);
				day_value.setTextSize(textSize);
				day_value.setText("" + 0);
				day_value.setSelectAllOnFocus(true);
				int textGravity = Gravity.RIGHT;
				day_value.setGravity(textGravity);
			}
			return day_value;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Taps on any other kind of row view are ignored.
			if (view instanceof ShohouDialog.KusuriListView.KusuriListAdapter.KusuriContent) {
				final ShohouDialog.KusuriListView.KusuriListAdapter.KusuriContent kusuriItemView = (ShohouDialog.KusuriListView.KusuriListAdapter.KusuriContent) view;
				final String name = kusuriItemView.m_name;
				// Full-width characters in the name become half-width before use in the dialog,
				// the log and the added item.
				final String itemName = TextConversionUtil.FullWidthToHalfWidth(name);

				String message = "Add this item ?\n\n" + itemName + "\n";
				ShohouInfo.IsMedicine(kusuriItemView.m_id);

				ArrayList<View> arrView = GetDialogContentView(message, kusuriItemView.m_id);
				// A size other than three would misalign the fields read below.
				if (arrView == null || arrView.size() != 3) {
					return;
				}

				final View contentView = arrView.get(0);
				View view_vol = arrView.get(1);
				View view_day = arrView.get(2);

				// The instanceof tests fail for null, so a missing field becomes null here.
				final TextView temp_volume_view = view_vol != null && view_vol instanceof TextView ? (TextView) view_vol : null;
				final EditText temp_day_view = view_day != null && view_day instanceof EditText ? (EditText) view_day : null;

				final int temp_id = kusuriItemView.m_id;
				final int temp_nc = kusuriItemView.m_nc;
				final int temp_seq = kusuriItemView.m_seq;
				final String temp_unitStr = kusuriItemView.m_unitStr;

				// The checks run before the dialog opens, so a refused item shows only its error.
				if (!Show_error_message_if_it_should_not_add_the_shohou_item(temp_id, temp_nc, temp_seq, itemName)) {
					return;
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(m_context);

				String positiveButton = "OK";
				String negativeButton = "Cancel";

				builder.setTitle("").setView(contentView).setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Impl_click_kusuri_item(temp_id, temp_nc, temp_seq, itemName, temp_unitStr, contentView, temp_volume_view, temp_day_view);
					}
				}).setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

				builder.create().show();
			}
		}

		/**
		 * The display restriction is checked first, so its warning wins when both checks would
		 * fail; true only when both pass.
		 */
		private boolean Show_error_message_if_it_should_not_add_the_shohou_item(int id, int nc, int seq, String name) {
			boolean show_warning = !IsAllowInput_ShohouLimit(id, nc, seq);
			if (show_warning) {
				DrsLog.i("ui_info", "表示制限   Shohou restriction     " + id + "     " + nc + "     " + seq + name);
				PopWarning_ShohouLimit(name);
				return false;
			}

			boolean bIsAllowed = IsAllowInput_check_enter_first_treatment(id, nc, seq);
			if (!bIsAllowed) {
				DrsLog.i("ui_info", STR_MESSAGE_ENTER_FIRST_TREATMENT + "     " + id + "     " + nc + "     " + seq + "     " + name);
				Show_error_message__enter_first_treatment();
				return false;
			}

			return true;
		}

		private void Impl_click_kusuri_item(int id, int nc, int seq, String name, String unitStr, View contentView, TextView temp_volume_view, EditText temp_day_view) {
			Impl_1_click_kusuri_item(id, nc, seq, name, unitStr, contentView, temp_volume_view, temp_day_view);
		}

		/**
		 * A toast confirms before the add. A blank day field counts as 0; without a volume field
		 * the volume is "1", and a blank one becomes "0". Example: days 14 and volume 2 add the
		 * item with "2" and 14, then switch to the record view and open the nomikata dialog; 0
		 * days skip those last steps.
		 */
		private void Impl_1_click_kusuri_item(int id, int nc, int seq, String name, String unitStr, View contentView, TextView temp_volume_view, EditText temp_day_view) {
			if (contentView == null) {
				return;
			}
			Toast toast = Toast.makeText(m_context, "Item added.\n\n" + name, Toast.LENGTH_SHORT);
			toast.show();

			int nHosptial = 0;
			if (temp_day_view != null) {
				String strValue = temp_day_view.getText().toString().trim();
				if (strValue.equals("")) {
					strValue = "" + 0;
				}
				nHosptial = UI_Global.TryParseStringToInt(strValue);
			}

			boolean bOnceOnlyMed = m_act.IsMedicineOnceOnly();
			boolean bMedOutOfHosptial = m_act.IsOutHospital_setting();
			String strVol = "";
			if (temp_volume_view == null) {
				strVol = "1";
			} else {
				strVol = temp_volume_view.getText().toString().trim();
				if (strVol.equals("")) {
					strVol = "" + 0;
				}
			}

			// The once-only and out-of-hospital settings are read from the activity when OK is
			// pressed, not when the row was tapped.
			Comeh.AddShohouSubItem(m_main, m_comeh, bOnceOnlyMed, bMedOutOfHosptial, true, true, name, true, strVol, unitStr, nHosptial, id, nc, seq, 0, "", "");

			if (m_shohouView != null) {
				m_shohouView.RefreshItem();
			}
			ViewHelper.HideSoftInput(contentView);

			// Click_Edit_Master_Button shows the record view here, because the list with the Edit
			// label is on screen when a row is tapped.
			if (nHosptial != 0) {
				m_act.Click_Edit_Master_Button();
				m_act.PopNomikataDialog();
			}
		}

		/**
		 * Returns false when there is no reference view; otherwise it defers to that view's
		 * restriction check for this id, nc and seq.
		 */
		public boolean IsAllowInput_ShohouLimit(int id, int nc, int seq) {
			if (m_refShohouView == null) {
				return false;
			}
			return m_refShohouView.IsAllowShohouItemInput(id, nc, seq);
		}

		public void PopWarning_ShohouLimit(String name) {
			AlertDialog.Builder builder = new AlertDialog.Builder(m_context);

			String message = "The shohou item (" + name + ") is not input to the current karte sheet due to display restriction of the object.";

			builder.setTitle("Error");
			builder.setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			builder.create().show();
		}

		/**
		 * Refuses an item only when the record is empty and the item is neither a parent id3 nor
		 * one that brings in its parent automatically. Returns false when there is no record.
		 * Example: an empty record and a plain child item give prevent true, so the method returns
		 * false.
		 */
		private boolean IsAllowInput_check_enter_first_treatment(int id, int nc, int seq) {
			if (m_comeh == null) {
				return false;
			}

			boolean existsShohou = m_comeh.Get_shohou_count() > 0 ? true : false;

			boolean is_oya_id3 = ShohouInfo.Is_oya_id3(id);

			boolean should_auto_add_oya_shohou_item = ShohouInfo.Should_auto_add_oya_shohou_item_before_adding_this_shohou_item(id, nc);

			boolean prevent = (existsShohou != true && is_oya_id3 != true && should_auto_add_oya_shohou_item != true) ? true : false;

			return !prevent;
		}

		private void Show_error_message__enter_first_treatment() {

			String message = STR_MESSAGE_ENTER_FIRST_TREATMENT;

			AlertDialog.Builder builder = new AlertDialog.Builder(m_context).setTitle("Attention").setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			builder.create().show();
		}
	}

	/**
	 * Needs a patient, a record and the record view. A visit code of 103 stops it; otherwise a
	 * copy of the record's sub-items goes to DoControl, which pastes them.
	 */
	public void Press_DO() {
		if (m_patient == null || m_comeh == null || m_shohouView == null) {
			return;
		}

		if (m_comeh.GetCvisit() == 103) {
			return;
		}

		List<Shohou.ShohouItem> shohouSubItems = m_shohouView.CloneShohouSubItems();
		DoControl doControl = new DoControl(m_patient, shohouSubItems);
		doControl.PasteItems();
	}

	/**
	 * Does nothing before the options menu exists, and otherwise keeps the check state and icon
	 * together.
	 */
	public void Set_mi_checked_IsMedicineOnceOnly(boolean checked) {
		if (m_mi_medicineOnceOnly != null) {
			m_mi_medicineOnceOnly.setChecked(checked);

			if (checked) {
				m_mi_medicineOnceOnly.setIcon(R.drawable.btn_check_on);
			} else {
				m_mi_medicineOnceOnly.setIcon(R.drawable.btn_check_off);
			}
		}
	}

	public void Set_mi_checked_med_out_of_hospital(boolean checked) {
		if (m_mi_out_of_hospital != null) {
			m_mi_out_of_hospital.setChecked(checked);

			if (checked) {
				m_mi_out_of_hospital.setIcon(R.drawable.btn_check_on);
			} else {
				m_mi_out_of_hospital.setIcon(R.drawable.btn_check_off);
			}
		}
	}

	/**
	 * Adds only when the record already has items, so an empty record gets no separator; the new
	 * shohou holds a single dash-line item.
	 */
	private void AddSeparatorInShohou(boolean applyRefresh) {
		if (m_comeh.HaveShohouItems() == true) {
			m_comeh.AddShohou().AddItem(true, "---------------", false, "", "", 0, 127, 0, 0, 0, "", "");

			if (applyRefresh) {
				if (m_shohouView != null) {
					m_shohouView.RefreshItem();
				}
			}
		}
	}

	public boolean IsMedicineOnceOnly() {
		return m_b_setting_med_once_only;
	}

	public void Set_IsMedicineOnceOnly(boolean isvisible) {
		m_b_setting_med_once_only = isvisible;
		Set_mi_checked_IsMedicineOnceOnly(m_b_setting_med_once_only);
	}

	public boolean Get_b_med_out_of_hospital() {
		return m_b_setting_med_out_of_hospital;
	}

	public void Set_b_med_out_of_hospital(boolean b) {
		m_b_setting_med_out_of_hospital = b;
		Set_mi_checked_med_out_of_hospital(b);
	}

	/**
	 * Gives 2 when the out-of-hospital setting is on, else 1.
	 */
	public int Get_nInOutHosptial() {
		int nInOutHosptial = 1;
		if (IsOutHospital_setting()) {
			nInOutHosptial = 2;
		}
		return nInOutHosptial;
	}

	public boolean IsOutHospital_setting() {
		return Get_b_med_out_of_hospital();
	}

	/**
	 * No record counts as valid, so Back does not ask for confirmation.
	 */
	public boolean AllShohouDaysAreValid() {
		if (m_comeh == null) {
			return true;
		}

		return m_comeh.AllShohouDaysAreValid();
	}

	/**
	 * Yes finishes the activity; No only closes the prompt.
	 */
	private void PressPositiveButtonToFinishActivity(String strTitle, String strMessage, String strButtonPositive, String strButtonNegative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(strTitle).setMessage(strMessage).setPositiveButton(strButtonPositive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).setNegativeButton(strButtonNegative, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.create().show();
	}

	/**
	 * m_main is static and shared by all instances; while it is null, database search,
	 * dispensing-fee lookup and the nomikata push are skipped.
	 */
	public static void SetMainControl(Main main) {
		m_main = main;
	}

	public static void ResetMainControl() {
		m_main = null;
	}

	public List<ShohouDialog.Kusuri> SearchKusuriFromDB(String kusuriName, String id3Range, String hcode_range, String hcode_ranges) {
		if (null == m_main) {
			return null;
		}
		return m_main.SearchKusuriFromDB(kusuriName, id3Range, hcode_range, hcode_ranges);
	}

	/**
	 * The title views come from the custom title layout; when either is missing, SetStatusText
	 * skips it.
	 */
	private void InitTitleTextView() {
		m_text_view_title_left = (TextView) findViewById(R.id.title_left);
		if (m_text_view_title_left != null) {
			m_text_view_title_left.setTextColor(Color.WHITE);
		}

		m_text_view_title_right = (TextView) findViewById(R.id.title_right);
		if (m_text_view_title_right != null) {
			m_text_view_title_right.setTextColor(Color.WHITE);
		}

		SetStatusText(STR_MEDICINE_TITLE);
	}

	/**
	 * The helper is created once per instance and reused on later calls.
	 */
	private void Pop_Menu_View() {
		SIA_Helper_Menu_View sia_menu_view = Get_sia_helper_menu_view();
		sia_menu_view.Pop_menu_view();
	}

	private SIA_Helper_Menu_View Get_sia_helper_menu_view() {
		if (null == m_sia_helper_menu_view) {
			m_sia_helper_menu_view = new SIA_Helper_Menu_View(this);
		}
		return m_sia_helper_menu_view;
	}

	/**
	 * Runs at the very start of onCreate, before any view or list exists, and only when auto test
	 * is enabled.
	 */
	private void AutoTest_onCreate_handle() {
		if (false == AutoTestHelper.AutoTestSetting_01.Get_bEnableAutoTest()) {
			return;
		}

		AutoTest();
	}

	private void AutoTest() {
		AutoTestHelper.AutoTest_ShohouInput(m_main, this, m_comeh);
	}

	/**
	 * Accessors for the auto test; they return whatever the fields hold, including null before
	 * onCreate builds the views.
	 */
	public ViewGroup AutoTest_GetMainLayout() {
		return m_mainLayout;
	}

	public SD_ShohouView AutoTest_GetShohouView() {
		return m_shohouView;
	}

	public void AutoTest_ClickEditButton() {
		ClickEditButton();
	}

	public List<ShohouInfo.Nomikata> AutoTest_GetNomikataList() {
		return GetNomikataList();
	}

}
