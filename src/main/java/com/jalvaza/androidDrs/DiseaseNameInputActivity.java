/*
 * Android screen for finding disease names in a master list and editing the disease entries of the
 * patient in the static m_patient; the whole view tree is built in code. Typing in the search box,
 * or pressing one of the four mode buttons, makes DiseaseNameListView run a search on a worker
 * thread. The Edit/Master button switches between that list and an SD_KeikaView that shows the
 * patient's entries. Picking part or prefix rows builds up to five name pieces, and picking a
 * disease name then asks for confirmation and adds an entry made from those pieces. If an entry is
 * being modified, the new entry replaces it instead. A two-level dialog menu, built from parallel
 * label and id arrays, applies status, date and attribute changes to the entries selected in the
 * keika view.
 */
package com.jalvaza.androidDrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.TextView;

import com.jalvaza.androidDrs.DiseaseNameListView.DiseaseNameListAdapter.DiseaseNameContent;
import com.jalvaza.androidDrs.SD_Helper.TempParam;
import com.jalvaza.androidDrs.SD_Helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity holding all UI state for the screen. Searches go through the static m_main, and entry
 * edits go through the static m_patient and the keika view. When either static field is null,
 * searches return null and edits return early.
 */
public class DiseaseNameInputActivity extends Activity
{
	/**
	 * Starts true. SetWritable returns early when the value does not change, so buttons and the
	 * keika view are only touched on a real switch. While false, the options menu gets no items
	 * and the initial status text is the read-only label.
	 */
	private boolean m_bWritable=true;
	/**
	 * Mirrored into the keika view and into the check icon of the "Multi Select" options item by
	 * Set_b_byo_multi_select.
	 */
	private boolean m_b_byo_multi_select=false;
	/**
	 * Entry sort mode: 1 or 2, chosen from menu 10. The default 2 makes SetMenuListAdapterProperty
	 * show the M_MENU_10_2 row as checked the first time the menu opens.
	 */
	private int m_n_byo_sort_condition=2;
	/**
	 * While true, PopMenuDialog shows a stop-or-not warning instead of the menu, and a confirmed
	 * disease name replaces the entry at m_n_idx_modify_byo instead of being added.
	 */
	private boolean m_b_modifying_byo=false;
	/**
	 * Index of the entry being replaced, or -1 for none. Stop_modify_byo sets it back to -1, and
	 * Impl_On_disease_name_item_click_ok refuses to replace anything while it is negative.
	 */
	private int m_n_idx_modify_byo=-1;
	/**
	 * Negative codes returned by Add_byo_description and its callers; 0 means the piece was
	 * accepted. Item-click handlers test res < 0 and pass the code to PopErrorMessage, which only
	 * shows a dialog for -1.
	 */
	public static final int BYO_DES_ERROR_MORE_THAN_5_BYO_DESCRIPTION=-1;
	public static final int BYO_DES_ERROR_RIGHT_TITLE_TEXT_VIEW_NOT_READY=-2;
    public static final int BYO_DES_ERROR__OTHER_ERROR=-100;
	/**
	 * Item ids for the options menu. They are a separate id space from the M_MENU_n constants,
	 * which are used only inside the dialog menu.
	 */
	final private int M_MENU=0;
	final private int M_BYO_MULTI_SELECT=1;
    /**
     * Created lazily by Get_KeikaInfoControl. The same object is handed to the keika view and
     * holds the end-date type that menu 7 reads and sets.
     */
    KeikaInfoControl m_keika_info_ctrl;


	/**
	 * Search mode chosen by the four mode buttons. Get_id3_str_range turns the current mode into
	 * the id range that list searches are limited to.
	 */
	public enum SearchOption
	{
		All,
        Parts,
        Prefix,
        DiseaseName,
	}
	/**
	 * Root vertical layout. It also supplies the window token for HideSoftInput, and it is exposed
	 * to auto tests.
	 */
	private LinearLayout m_mainLayout;
	private Button m_button_backward;
	private Button m_button_foward;
	private Button m_button_edit;
	private Button m_button_menu;
	private Button m_button_search;
	private Button m_button_parts;
	private Button m_button_prefix;
	private Button m_button_dis_name;
	private Button m_button_stop_combo;
	private EditText m_searchEditText;
	private DiseaseNameListView m_listView;
	private SD_KeikaView m_keikaView;
	/**
	 * Holds only the top-level menu dialog, so that the Menu button can ignore taps while that
	 * dialog is showing. Sub-menu dialogs are not stored here.
	 */
	private AlertDialog m_menuDialog;
	/**
	 * Created once by GetMenuListAdapter and reused by every sub-menu dialog.
	 * SetMenuListAdapterProperty refills it each time a sub-menu opens.
	 */
	private MenuListAdapter_DiseaseNameInputActivity m_menuListAdapter;
	private Menu m_mainMenu;
	private MenuItem m_mi_menu;
    private MenuItem m_mi_byo_multi_select;
    private TextView m_text_view_title_left;
    private TextView m_text_view_title_right;
	/**
	 * Static and set from outside through SetMainControl. Database searches go through it; while
	 * it is null they return null.
	 */
	private static Main m_main;
	/**
	 * Per-instance copy of the previous mode. The mode-button listener only starts a new search
	 * when m_option differs from it.
	 */
	private SearchOption m_preOption=SearchOption.All;
	/**
	 * Static, so the chosen mode is shared by every instance and read by SearchTextWatcher threads
	 * through Get_id3_str_range.
	 */
	public static SearchOption m_option=SearchOption.All;
    /**
     * Static patient whose keika collection feeds the keika view and receives new entries. While
     * it is null, Get_keika_collection returns null and Add_new_keika_to_patient does nothing.
     */
    public static Patient m_patient;
    /**
     * Infos of the part and prefix rows accepted so far, in order. It grows only when
     * Add_byo_description succeeds, so it stays in step with m_count_byo_description until
     * Clear_byo_description empties both.
     */
    List<DiseaseNameInfo> m_temp_selected__prefix__dis_name_info=new ArrayList<DiseaseNameInfo>();
    /**
     * Text pieces of the accepted part and prefix rows, concatenated and shown in the right title.
     * Make_name_with_prefix puts it in front of the chosen disease name.
     */
    private String m_str_byo_description="";
    /**
     * Number of pieces in m_str_byo_description, capped at five by Add_byo_description.
     */
    private int m_count_byo_description=0;

	/**
	 * Must be called before searches can reach the database. ResetMainControl clears the shared
	 * reference again.
	 */
	public static void SetMainControl(Main main_control)
	{
		m_main = main_control;
	}
	public static void ResetMainControl()
	{
		m_main = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        DrsLog.i("DiseaseNameInputActivity", "onCreate");
		// Global flag recording that this screen has been opened.
		UI_Global.bReturnFromDiseaseNameInputActivity=true;
        // Runs before any view exists, passing m_main and this activity to the auto-test helper
        // when auto tests are enabled.
        AutoTest_onCreate_handle();
        // Started before InitMainLayout. Its thread polls every 100 ms until m_listView has been
        // assigned, then runs the first search.
        RefreshListViewDuringOnCreate();
		InitMenuStrArr();
		InitSubMenuStrArr();
        // requestWindowFeature has to be called before setContentView, so the custom title is
        // requested here and filled in after the content is set.
        if(UI_Global.Get_bUseCustomTitleView())
        {
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        }
		InitMainLayout();
		setContentView(m_mainLayout);
        // Sets end-date type 12 on the KeikaInfoControl that InitKeikaEditView has already handed
        // to the keika view, so both share the default.
        Init_keika_info_control();
        if(UI_Global.Get_bUseCustomTitleView())
        {
            // The title layout exists only after setFeatureInt. InitTitleTextView looks up its two
            // text views afterwards.
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.disease_name_input_title_view);
            InitTitleTextView();
        }
	}
	/**
	 * Builds the screen top to bottom. The first row holds the search box, the page buttons, the
	 * Edit/Master button and the Menu button. The second row holds the four mode buttons and the
	 * stop button. Below them come the hidden modifying banner, the result list and, through
	 * InitKeikaEditView, the hidden keika view.
	 */
	void InitMainLayout()
	{
		m_mainLayout=new LinearLayout(this);
		m_mainLayout.setOrientation(LinearLayout.VERTICAL);
		m_mainLayout.setBackgroundColor(Color.WHITE);
		LinearLayout l1=new LinearLayout(this);
		m_mainLayout.addView(l1);
		l1.setOrientation(LinearLayout.HORIZONTAL);
		l1.setWeightSum(1.0f);

		m_searchEditText=new EditText(this);
		l1.addView(m_searchEditText,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		m_searchEditText.setLines(1);
		m_searchEditText.setSingleLine();
		// IME_FLAG_NO_EXTRACT_UI keeps the keyboard from replacing the screen with a full-screen
		// editor. IME_ACTION_NEXT sets the action key.
		m_searchEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);
		m_searchEditText.setTextSize(24);
		m_searchEditText.setEms(4);
		m_searchEditText.setBackgroundResource(android.R.drawable.editbox_background_normal);

		// Page buttons: F calls Foward and B calls Backward on the list view.
		m_button_backward = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(this);
		l1.addView(m_button_backward,new LinearLayout.LayoutParams(40, ViewGroup.LayoutParams.WRAP_CONTENT));
		m_button_backward.setText(" B ");
		m_button_foward = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(this);
		l1.addView(m_button_foward,new LinearLayout.LayoutParams(40, ViewGroup.LayoutParams.WRAP_CONTENT));
		m_button_foward.setText(" F ");
		m_button_edit = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(this);
		l1.addView(m_button_edit,new LinearLayout.LayoutParams(80, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The button text doubles as the view state: STR_EDIT while the list is shown, STR_MASTER
		// while the keika view is shown. Click_Edit_Master_Button compares against these exact
		// strings.
		m_button_edit.setText(STR_EDIT);
		m_button_edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Click_Edit_Master_Button();
			}
		});
		m_button_menu = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(this);
		l1.addView(m_button_menu, new LinearLayout.LayoutParams(60, ViewGroup.LayoutParams.WRAP_CONTENT));
		m_button_menu.setText("Menu");
		m_button_menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Ignores the tap while the top-level menu is already on screen, so repeated taps
				// do not stack dialogs.
				if(m_menuDialog != null)
				{
					if(m_menuDialog.isShowing())
					{
						return;
					}
				}
				PopMenuDialog();
			}
		});
		LinearLayout l2=new LinearLayout(this);
		m_mainLayout.addView(l2);
		l2.setOrientation(LinearLayout.HORIZONTAL);
		l2.setWeightSum(1.0f);
		m_button_search = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(this);
		l2.addView(m_button_search,new LinearLayout.LayoutParams(60, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts bold because m_option starts as All. The mode listener moves the bold face to
        // whichever button is pressed.
        m_button_search.setText(STR_BUTTON_ALL);
		// All four mode buttons share one listener, which tells them apart by their text.
		m_button_search.setOnClickListener(m_searchButtonOnClickListener);
		m_button_search.getPaint().setFakeBoldText(true);
        m_button_search.setFocusable(false);
		m_button_parts = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(this);
		l2.addView(m_button_parts,new LinearLayout.LayoutParams(60, ViewGroup.LayoutParams.WRAP_CONTENT));
        m_button_parts.setText(STR_BUTTON_PARTS);
		m_button_parts.setOnClickListener(m_searchButtonOnClickListener);
        m_button_parts.setFocusable(false);
		m_button_prefix = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(this);
		l2.addView(m_button_prefix,new LinearLayout.LayoutParams(60, ViewGroup.LayoutParams.WRAP_CONTENT));
        m_button_prefix.setText(STR_BUTTON_PREFIX);
		m_button_prefix.setOnClickListener(m_searchButtonOnClickListener);
        m_button_prefix.setFocusable(false);
		m_button_dis_name = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(this);
		l2.addView(m_button_dis_name,new LinearLayout.LayoutParams(60, ViewGroup.LayoutParams.WRAP_CONTENT));
        m_button_dis_name.setText(STR_BUTTON_DISEASE_NAME);
		m_button_dis_name.setOnClickListener(m_searchButtonOnClickListener);
        m_button_dis_name.setFocusable(false);
		m_button_stop_combo = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(this);
		l2.addView(m_button_stop_combo,new LinearLayout.LayoutParams(80, ViewGroup.LayoutParams.WRAP_CONTENT));
        m_button_stop_combo.setText("\u691c\u7d22\u4e2d\u6b62");
		// The stop button clears the collected name pieces and the part and prefix list through
		// Clear_byo_description.
		m_button_stop_combo.setOnClickListener(m_stopComboButtonOnClickListener);
        m_button_stop_combo.setFocusable(false);
        // Banner shown while an entry is being modified, and hidden again by Stop_modify_byo.
        // Tapping it offers to stop the modification.
        m_tv_modifying=new TextView(this);
        m_mainLayout.addView(m_tv_modifying,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        m_tv_modifying.setText("\u5909\u66f4\u5f8c\u306e\u75c5\u540d\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044");
        m_tv_modifying.setTextSize(20);
        m_tv_modifying.setTextColor(Color.BLACK);
        m_tv_modifying.setBackgroundColor(Color.rgb(204, 255, 255));
        m_tv_modifying.setVisibility(View.GONE);
        m_tv_modifying.setClickable(true);
        Set_on_click_listener__tv_modifying(m_tv_modifying);
		m_listView = new DiseaseNameListView(this);
		m_mainLayout.addView(m_listView);
		m_listView.setBackgroundColor(Color.WHITE);
        m_listView.setCacheColorHint(Color.WHITE);
		// The listener forwards taps on DiseaseNameContent rows to this activity.
		m_listView.setOnItemClickListener(new DiseaseNameInputOnItemClickListener(this,this));

		// Must follow creation of m_listView, because
		// InitDefaultScreen__disease_name_search__or_keika_view returns early unless both the list
		// view and the keika view exist.
		InitKeikaEditView();
		InitDefaultScreen__disease_name_search__or_keika_view();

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
		// Each text change that differs from the previous text starts a new search on a worker
		// thread.
		m_searchEditText.addTextChangedListener(new SearchTextWatcher(this,m_listView));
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
		// Because m_bWritable already starts true, this call returns at the equality check in
		// SetWritable and leaves buttons and the keika view as built.
		Init_writable_or_not_for_actvitity();
	}
    /**
     * The title text views exist only when the custom title layout has been installed. The null
     * checks cover a failed lookup.
     */
    private void InitTitleTextView()
    {
        m_text_view_title_left = (TextView)findViewById(R.id.disease_name_title_left);
        if(m_text_view_title_left!=null)
        {
            m_text_view_title_left.setTextColor(Color.WHITE);
            m_text_view_title_left.setSingleLine();
        }
        m_text_view_title_right= (TextView)findViewById(R.id.disease_name_title_right);
        if(m_text_view_title_right!=null)
        {
            m_text_view_title_right.setTextColor(Color.WHITE);
            m_text_view_title_right.setSingleLine();
        }
        // Shows the writable or read-only label on the left side of the title.
        SetStatusText_init();
    }
    private void SetStatusText_init()
    {
        String str_init_status=Get_init_status_text();
        SetStatusText(str_init_status);
    }
    /**
     * Returns STR_READ_ONLY when the screen is not writable, otherwise STR_SEARCH.
     */
    private String Get_init_status_text()
    {
        final String STR_SEARCH="\u691c\u7d22";
        final String STR_READ_ONLY="\u53c2\u7167\u306e\u307f";
        if(!m_bWritable)
        {
            return STR_READ_ONLY;
        }
        return STR_SEARCH;
    }
	/**
	 * Sets the global running flag while the screen is in the foreground, and onPause clears it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
        DrsLog.i("DiseaseNameInputActivity", "onResume");
        UI_Global.SetIsRunningDiseaseNameInputActivity(true);
	}
	@Override
	protected void onPause() {
		super.onPause();
        DrsLog.i("DiseaseNameInputActivity", "onPause");
        UI_Global.SetIsRunningDiseaseNameInputActivity(false);
	}
	@Override
	protected void onStop() {
		super.onStop();
        DrsLog.i("DiseaseNameInputActivity", "onStop");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
        DrsLog.i("DiseaseNameInputActivity", "onDestroy");
	}
	/**
	 * Keeps the menu reference. While read-only it returns true with no items, so
	 * onOptionsItemSelected only ever sees these two ids while writable.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		m_mainMenu=menu;
		if(!m_bWritable)
		{
			return true;
		}
		m_mi_menu=menu.add(0, M_MENU, 0, "Menu"	);
		m_mi_byo_multi_select=menu.add(0, M_BYO_MULTI_SELECT, 0, "Multi Select");
		// Makes the new item's check state and icon match the current multi-select flag.
		Set_mi_checked_b_byo_multi_select(m_b_byo_multi_select);
        return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId()) 
		{
			case M_MENU:
				PopMenuDialog();
				break;
			case M_BYO_MULTI_SELECT:
				// The item is null when the menu was built read-only. In that case the toggle is
				// skipped.
				if(m_mi_byo_multi_select != null)
				{
					Set_b_byo_multi_select(!m_b_byo_multi_select);
				}
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
    /**
     * Labels for the dialog menu. Each STR_MENU_n and STR_SUB_MENU_n_k goes with the id M_MENU_n
     * or M_MENU_n_k below. Only the labels placed in the arrays built by InitMenuStrArr and
     * InitSubMenuStrArr ever appear.
     */
    private static final String STR_MENU_1					 ="\u7de8\u96c6";
    private static final String STR_SUB_MENU_1_1            ="\u30b3\u30d4\u30fc";
    private static final String STR_SUB_MENU_1_2            ="\u8cbc\u308a\u4ed8\u3051";
    private static final String STR_SUB_MENU_1_3            ="\u30bb\u30c3\u30c8\u30e1\u30cb\u30e5\u30fc\u306b\u8ffd\u52a0";
    private static final String STR_MENU_2					 ="\u4fdd\u967a";
    private static final String STR_SUB_MENU_2_1            ="\u81ea\u8cbb";
    private static final String STR_SUB_MENU_2_2            ="\u89e3\u9664";
    private static final String STR_MENU_3						 ="\u8077\u52d9";
    private static final String STR_SUB_MENU_3_1             ="\u8077\u52d9\u4e0a";
    private static final String STR_SUB_MENU_3_2             ="\u4e0b\u8239\u5f8c\uff13\u6708";
    private static final String STR_SUB_MENU_3_3             ="\u901a\u52e4";
    private static final String STR_SUB_MENU_3_4             ="\u89e3\u9664";
    private static final String STR_MENU_4						 ="\u64cd\u4f5c";
    private static final String STR_SUB_MENU_4_1             ="\u524a\u9664";
    private static final String STR_SUB_MENU_4_2             ="\u5909\u66f4";
    private static final String STR_SUB_MENU_4_3             ="\u5909\u66f4\u4e2d\u6b62";
    private static final String STR_SUB_MENU_4_4             ="\u767b\u9332";
    private static final String STR_SUB_MENU_4_5             ="\u4e2d\u65ad";
    private static final String STR_SUB_MENU_4_6             ="\u75c5\u540d\u78ba\u5b9a";
    private static final String STR_MENU_5						 ="\u7591\u3044";
    private static final String STR_SUB_MENU_5_1             ="\u7591\u3044";
    private static final String STR_SUB_MENU_5_2             ="\u89e3\u9664";
    private static final String STR_MENU_6						  ="\u671f\u65e5";
    private static final String STR_SUB_MENU_6_1              ="\u958b\u59cb\u65e5/\u7d42\u4e86\u65e5";
    private static final String STR_SUB_MENU_6_2              ="\u958b\u59cb\u65e5/\u7d42\u4e86\u65e5(\u958b\u59cb\u65e5\u307e\u3068\u3081\u5909\u66f4\u53ef)";
    private static final String STR_MENU_7						   ="\u8ee2\u5e30(\u7d42\u4e86\u65e5\u81ea\u52d5\u5165\u529b)";
    private static final String STR_SUB_MENU_7_1               ="\u6cbb\u7652";
    private static final String STR_SUB_MENU_7_2               ="\u4e2d\u6b62";
    private static final String STR_SUB_MENU_7_3               ="\u6b7b\u4ea1";
    private static final String STR_SUB_MENU_7_4               ="\u8ee2\u533b";
    private static final String STR_SUB_MENU_7_5               ="\u672a\u5b9a";
    private static final String STR_SUB_MENU_7_6                ="\u958b\u59cb\u65e5\u306e\u6708\u672b\u3092\u7d42\u4e86\u65e5\u306b\u3059\u308b";
    private static final String STR_SUB_MENU_7_7                ="\u958b\u59cb\u65e5\u306e5\u65e5\u5f8c\u3092\u7d42\u4e86\u65e5\u306b\u3059\u308b";
    private static final String STR_SUB_MENU_7_8                ="\u6700\u7d42\u6765\u9662\u65e5\u3092\u7d42\u4e86\u65e5\u306b\u3059\u308b";
    private static final String STR_SUB_MENU_7_9                ="\u6700\u7d42\u6765\u9662\u65e5\u306e\u6708\u672b\u3092\u7d42\u4e86\u65e5\u306b\u3059\u308b";
    private static final String STR_SUB_MENU_7_10               ="\u6700\u7d42\u6765\u9662\u65e5\u306e5\u65e5\u5f8c\u3092\u7d42\u4e86\u65e5\u306b\u3059\u308b";
    private static final String STR_SUB_MENU_7_11               ="\u524d\u6708\u672b\u3092\u7d42\u4e86\u65e5\u306b\u3059\u308b";
    private static final String STR_SUB_MENU_7_12               ="\u4eca\u65e5\u3092\u7d42\u4e86\u65e5\u306b\u3059\u308b";
    private static final String STR_SUB_MENU_7_13               ="\u6628\u65e5\u3092\u7d42\u4e86\u65e5\u306b\u3059\u308b";
    private static final String STR_SUB_MENU_7_14               ="\u7d42\u4e86\u65e5\u81ea\u52d5\u5165\u529b\u6642\u306e\u6700\u7d42\u6765\u9662\u65e5\u306b\u5f53\u65e5\u306e\u6765\u9662\u3092\u542b\u3081\u308b";
    private static final String STR_SUB_MENU_7_15               ="\u7d42\u4e86\u65e5\u81ea\u52d5\u5165\u529b\u6642\u306b\u81ea\u8cbb\u3067\u306e\u6765\u9662\u3092\u9664\u304f";
    private static final String STR_MENU_8						 ="\u8ee2\u5e30";
    private static final String STR_SUB_MENU_8_1             ="\u6cbb\u7652";
    private static final String STR_SUB_MENU_8_2             ="\u4e2d\u6b62";
    private static final String STR_SUB_MENU_8_3             ="\u6b7b\u4ea1";
    private static final String STR_SUB_MENU_8_4             ="\u8ee2\u533b";
    private static final String STR_SUB_MENU_8_5             ="\u672a\u5b9a";
    private static final String STR_MENU_9					 ="\u958b\u59cb";
    private static final String STR_SUB_MENU_9_1             ="\u65b0\u898f";
    private static final String STR_SUB_MENU_9_2             ="\u8ee2\u533b";
    private static final String STR_SUB_MENU_9_3            ="\u518d\u767a";
    private static final String STR_SUB_MENU_9_4             ="\u89e3\u9664";
    private static final String STR_MENU_10						 ="\u305d\u306e\u4ed6";
    private static final String STR_SUB_MENU_10_1             ="\u958b\u59cb\u65e5\u9806";
    private static final String STR_SUB_MENU_10_2             ="\u672a\u5b9a\u75c5\u540d\u306f\u958b\u59cb\u65e5\u9806\uff0c\u305d\u308c\u4ee5\u5916\u306f\u7d42\u4e86\u65e5\u9006\u9806";
    private static final String STR_SUB_MENU_10_3             ="\u5148\u6708\u4ee5\u524d\u306b\u7d42\u4e86\u3057\u3066\u3044\u308b\u75c5\u540d\u306f\u8868\u793a\u3057\u306a\u3044";
    private static final String STR_SUB_MENU_10_4             ="\u5148\u3005\u6708\u4ee5\u524d\u306b\u7d42\u4e86\u3057\u3066\u3044\u308b\u75c5\u540d\u306f\u8868\u793a\u3057\u306a\u3044";
    private static final String STR_SUB_MENU_10_5             ="\u5165\u9662\uff0f\u5916\u6765\u5225\u8868\u793a";
    private static final String STR_SUB_MENU_10_5_1             ="\u5165\u9662\u3001\u5916\u6765\u3001\u6307\u5b9a\u306a\u3057\u306e\u9806\u3067\u8868\u793a";
    private static final String STR_SUB_MENU_10_5_2             ="\u5165\u9662(\u6307\u5b9a\u306a\u3057\u3082\u542b\u3080),\u5916\u6765\u306e\u9806\u3067\u8868\u793a";
    private static final String STR_SUB_MENU_10_5_3             ="\u5916\u6765\u3001\u5165\u9662\u3001\u6307\u5b9a\u306a\u3057\u306e\u9806\u3067\u8868\u793a";
    private static final String STR_SUB_MENU_10_5_4             ="\u5916\u6765(\u6307\u5b9a\u306a\u3057\u3082\u542b\u3080),\u5165\u9662\u306e\u9806\u3067\u8868\u793a";
    private static final String STR_SUB_MENU_10_5_5             ="\u5165\u9662,\u5916\u6765\u3092\u533a\u5225\u3057\u306a\u3044\u3067\u8868\u793a";
    private static final String STR_SUB_MENU_10_6                ="\u8a3a\u7642\u79d1\u5225\u8868\u793a";
    private static final String STR_SUB_MENU_10_6_1                  ="\u8a3a\u7642\u79d1\u756a\u53f7\u9806\u306b\u8868\u793a";
    private static final String STR_SUB_MENU_10_6_2                  ="\u9078\u629e\u4e2d\u306e\u8a3a\u7642\u79d1\u306e\u75c5\u540d\u3092\u4e0a\u306b\u8868\u793a";
    private static final String STR_SUB_MENU_10_6_3                  ="\u9078\u629e\u4e2d\u306e\u8a3a\u7642\u79d1\u3068\u8a3a\u7642\u79d1\u6307\u5b9a\u306a\u3057\u306e\u75c5\u540d\u3092\u4e0a\u306b\u8868\u793a";
    private static final String STR_SUB_MENU_10_6_4                  ="\u8a3a\u7642\u79d1\u306f\u7121\u8996\u3057\u3066\u8868\u793a";
    private static final String STR_SUB_MENU_10_7             ="\u4e3b\u75c5\u540d\u3092\u4e0a\u306b\u8868\u793a\u3059\u308b";
    private static final String STR_SUB_MENU_10_8             ="\u75c5\u540d\u65b0\u898f\u767b\u9332";
    private static final String STR_SUB_MENU_10_9            ="\u75c5\u540d\u4fee\u6b63";
    private static final String STR_SUB_MENU_10_10          ="\u51e6\u65b9\u3068\u306e\u5bfe\u5fdc";
    private static final String STR_SUB_MENU_10_11          ="\u51e6\u65b9\u3068\u5bfe\u5fdc\u89e3\u9664";
    private static final String STR_SUB_MENU_10_12             ="\u8a3a\u7642\u79d1\u6307\u5b9a";
    private static final String STR_SUB_MENU_10_13             ="\u8a3a\u7642\u79d1\u8868\u793a";
    private static final String STR_SUB_MENU_10_13_1             ="\u8a3a\u7642\u79d1\u540d\u3092\u8868\u793a\u3059\u308b";
    private static final String STR_SUB_MENU_10_13_2             ="\u8a3a\u7642\u79d1\u540d\u306e\u5148\u982d\uff11\u6587\u5b57\u3060\u3051\u3092\u8868\u793a\u3059\u308b";
    private static final String STR_SUB_MENU_10_13_3             ="\u8a3a\u7642\u79d1\u540d\u3092\u8868\u793a\u3057\u306a\u3044";
    private static final String STR_SUB_MENU_10_14             ="\u6708\u672b\u3092\u6cbb\u7652\u65e5\u3068\u3059\u308b";
    private static final String STR_SUB_MENU_10_15             ="\u75c5\u540d\u30b9\u30ca\u30c3\u30d7\u30b7\u30e7\u30c3\u30c8\u5c65\u6b74";
    private static final String STR_MENU_11						 ="\u691c\u7d22";
    private static final String STR_SUB_MENU_11_1             ="\u90e8\u5206\u6587\u5b57\u5c0f\u30de\u30b9\u30bf\u30fc\u691c\u7d22";
    private static final String STR_SUB_MENU_11_2             ="\u90e8\u5206\u6587\u5b57\u5927\u30de\u30b9\u30bf\u30fc\u691c\u7d22";
    private static final String STR_SUB_MENU_11_3             ="\u5168\u6587\u691c\u7d22";
    private static final String STR_MENU_12						    ="\u75c5\u540d\u30aa\u30d7\u30b7\u30e7\u30f3";
    private static final String STR_SUB_MENU_12_1                 ="\u30ec\u30bb\u30d7\u30c8\u306b\u8868\u793a\u3059\u308b";
    private static final String STR_SUB_MENU_12_2                 ="\u30ec\u30bb\u30d7\u30c8\u306b\u8868\u793a\u3057\u306a\u3044";
    private static final String STR_SUB_MENU_12_3                 ="\uff12\u56de\u76ee\u306e\u30ec\u30bb\u30d7\u30c8\u304b\u3089\u5370\u5237\u3057\u306a\u3044";
    private static final String STR_SUB_MENU_12_4                 ="\uff13\u56de\u76ee\u306e\u30ec\u30bb\u30d7\u30c8\u304b\u3089\u5370\u5237\u3057\u306a\u3044";
    private static final String STR_SUB_MENU_12_5                 ="\u5165\u9662/\u5916\u6765\u6307\u5b9a\u306a\u3057";
    private static final String STR_SUB_MENU_12_6                 ="\u5165\u9662";
    private static final String STR_SUB_MENU_12_7                 ="\u5916\u6765";
    private static final String STR_SUB_MENU_12_8                 ="\u4e3b\u75c5\u540d";
    private static final String STR_SUB_MENU_12_9                 ="\u526f\u75c5\u540d";
    private static final String STR_SUB_MENU_12_10                 ="\u6307\u5b9a\u306a\u3057";
	/**
	 * m_selectedMenu is the index into m_menuStrArr, where index 0 is menu 3. m_selectedMenuId is
	 * the id at that index. The sub-menu pair works the same way within the row of the selected
	 * menu.
	 */
	int m_selectedMenu;
	int m_selectedMenuId;
	int m_selectedSubMenu;
	int m_selectedSubMenuId;
	/**
	 * Parallel arrays: position i of m_menuStrArr is labelled by the string and identified by the
	 * id at position i of m_menuIdArr. Row i of the 2D arrays holds the sub-menu of that same
	 * position.
	 */
	String[] m_menuStrArr;
	int[] m_menuIdArr;
    String[][] m_subMenuStrArr;
    int[][] m_subMenuIdArr;
    /**
     * Top-level ids are n. Sub-item ids are n*100+k, for example M_MENU_7_10 = 710. Third-level
     * ids append two more digits, for example M_MENU_10_5 = 1005 gives M_MENU_10_5_1 = 100501.
     */
    private static final int M_MENU_1			=1;
    private static final int M_MENU_1_1        =101;
    private static final int M_MENU_1_2        =102;
    private static final int M_MENU_1_3        =103;
    private static final int M_MENU_2			=2;
    private static final int M_MENU_2_1        =201;
    private static final int M_MENU_2_2        =202;
    private static final int M_MENU_3			=3;
    private static final int M_MENU_3_1        =301;
    private static final int M_MENU_3_2        =302;
    private static final int M_MENU_3_3        =303;
    private static final int M_MENU_3_4        =304;
    private static final int M_MENU_4			=4;
    private static final int M_MENU_4_1        =401;
    private static final int M_MENU_4_2        =402;
    private static final int M_MENU_4_3        =403;
    private static final int M_MENU_4_4        =404;
    private static final int M_MENU_4_5        =405;
    private static final int M_MENU_4_6        =406;
    private static final int M_MENU_5			=5;
    private static final int M_MENU_5_1        =501;
    private static final int M_MENU_5_2        =502;
    private static final int M_MENU_6			=6;
    private static final int M_MENU_6_1        =601;
    private static final int M_MENU_6_2        =602;
    private static final int M_MENU_7			=7;
    private static final int M_MENU_7_1             =701;
    private static final int M_MENU_7_2             =702;
    private static final int M_MENU_7_3             =703;
    private static final int M_MENU_7_4             =704;
    private static final int M_MENU_7_5             =705;
    private static final int M_MENU_7_6             =706;
    private static final int M_MENU_7_7             =707;
    private static final int M_MENU_7_8             =708;
    private static final int M_MENU_7_9             =709;
    private static final int M_MENU_7_10           =710;
    private static final int M_MENU_7_11           =711;
    private static final int M_MENU_7_12           =712;
    private static final int M_MENU_7_13           =713;
    private static final int M_MENU_7_14           =714;
    private static final int M_MENU_7_15           =715;
    private static final int M_MENU_8			=8;
    private static final int M_MENU_8_1        =801;
    private static final int M_MENU_8_2        =802;
    private static final int M_MENU_8_3        =803;
    private static final int M_MENU_8_4        =804;
    private static final int M_MENU_8_5        =805;
    private static final int M_MENU_9			=9;
    private static final int M_MENU_9_1        =901;
    private static final int M_MENU_9_2        =902;
    private static final int M_MENU_9_3        =903;
    private static final int M_MENU_9_4        =904;
    private static final int M_MENU_10			=10;
    private static final int M_MENU_10_1        =1001;
    private static final int M_MENU_10_2        =1002;
    private static final int M_MENU_10_3        =1003;
    private static final int M_MENU_10_4        =1004;
    private static final int M_MENU_10_5        =1005;
    private static final int M_MENU_10_5_1        =100501;
    private static final int M_MENU_10_5_2        =100502;
    private static final int M_MENU_10_5_3        =100503;
    private static final int M_MENU_10_5_4        =100504;
    private static final int M_MENU_10_5_5        =100505;
    private static final int M_MENU_10_6        =1006;
    private static final int M_MENU_10_6_1        =100601;
    private static final int M_MENU_10_6_2        =100602;
    private static final int M_MENU_10_6_3        =100603;
    private static final int M_MENU_10_6_4        =100604;
    private static final int M_MENU_10_7        =1007;
    private static final int M_MENU_10_8        =1008;
    private static final int M_MENU_10_9        =1009;
    private static final int M_MENU_10_10      =1010;
    private static final int M_MENU_10_11       =1011;
    private static final int M_MENU_10_12      =1012;
    private static final int M_MENU_10_13       =1013;
    private static final int M_MENU_10_13_1       =101301;
    private static final int M_MENU_10_13_2       =101302;
    private static final int M_MENU_10_13_3       =101303;
    private static final int M_MENU_10_14       =1014;
    private static final int M_MENU_10_15       =1015;
    private static final int M_MENU_11			=11;
    private static final int M_MENU_11_1        =1101;
    private static final int M_MENU_11_2        =1102;
    private static final int M_MENU_11_3        =1103;
    private static final int M_MENU_12					=12;
    private static final int M_MENU_12_1                  =1201;
    private static final int M_MENU_12_2                  =1202;
    private static final int M_MENU_12_3                  =1203;
    private static final int M_MENU_12_4                  =1204;
    private static final int M_MENU_12_5                 =1205;
    private static final int M_MENU_12_6                 =1206;
    private static final int M_MENU_12_7                 =1207;
    private static final int M_MENU_12_8                 =1208;
    private static final int M_MENU_12_9                 =1209;
    private static final int M_MENU_12_10                =1210;
	/**
	 * Builds the top-level arrays once; later calls return at the null check. Eight menus appear,
	 * ids 3 to 10, so index i corresponds to id i+3, for example index 4 is M_MENU_7.
	 */
	private void InitMenuStrArr()
	{
		if(m_menuStrArr != null)
		{
			return;
		}
		String[] sa=
		{
				STR_MENU_3,
				STR_MENU_4,
				STR_MENU_5,
				STR_MENU_6,
				STR_MENU_7,
				STR_MENU_8,
				STR_MENU_9,
				STR_MENU_10,
		};
		int[] ia=
		{
				M_MENU_3,
				M_MENU_4,
				M_MENU_5,
				M_MENU_6,
				M_MENU_7,
				M_MENU_8,
				M_MENU_9,
				M_MENU_10,
		};
		
		
		m_menuStrArr=sa;
		m_menuIdArr=ia;
	}
    /**
     * Row order must match InitMenuStrArr, because both dialogs index these rows by
     * m_selectedMenu. Menu 4 offers only its first three items, menu 7 its first thirteen, and
     * menu 10 its first two.
     */
    private void InitSubMenuStrArr()
    {
        final String[] sa_3_job=
				{
						STR_SUB_MENU_3_1,
						STR_SUB_MENU_3_2,
						STR_SUB_MENU_3_3,
						STR_SUB_MENU_3_4,
				};
        final int[] ia_3_job=
		{
			M_MENU_3_1,
			M_MENU_3_2,
			M_MENU_3_3,
			M_MENU_3_4,
		};
        final String[] sa_4_disease_operation=
				{
						STR_SUB_MENU_4_1,
						STR_SUB_MENU_4_2,
						STR_SUB_MENU_4_3,
				};
        final int[] ia_4_disease_operation=
		{
			M_MENU_4_1,
			M_MENU_4_2,
			M_MENU_4_3,
		};
        final String[] sa_5_doubt=
				{
						STR_SUB_MENU_5_1,
						STR_SUB_MENU_5_2,
				};
        final int[] ia_5_doubt=
		{
			M_MENU_5_1,
			M_MENU_5_2,
		};
        final String[] sa_6_date=
				{
						STR_SUB_MENU_6_1,
						STR_SUB_MENU_6_2,
				};
        final int[] ia_6_date=
		{
			M_MENU_6_1,
			M_MENU_6_2,
		};
        final String[] sa_7_transfer=
				{
					STR_SUB_MENU_7_1,
					STR_SUB_MENU_7_2,
					STR_SUB_MENU_7_3,
					STR_SUB_MENU_7_4,
					STR_SUB_MENU_7_5,
					STR_SUB_MENU_7_6,
					STR_SUB_MENU_7_7,
					STR_SUB_MENU_7_8,
					STR_SUB_MENU_7_9,
					STR_SUB_MENU_7_10,
					STR_SUB_MENU_7_11,
					STR_SUB_MENU_7_12,
					STR_SUB_MENU_7_13,
				};
        final int[] ia_7_transfer=
		{
			M_MENU_7_1,
			M_MENU_7_2,
			M_MENU_7_3,
			M_MENU_7_4,
			M_MENU_7_5,
			M_MENU_7_6,
			M_MENU_7_7,
			M_MENU_7_8,
			M_MENU_7_9,
			M_MENU_7_10,
			M_MENU_7_11,
			M_MENU_7_12,
			M_MENU_7_13,
		};
        final String[] sa_8_transfer=
				{
					STR_SUB_MENU_8_1,
					STR_SUB_MENU_8_2,
					STR_SUB_MENU_8_3,
					STR_SUB_MENU_8_4,
					STR_SUB_MENU_8_5,
				};
        final int[] ia_8_transfer=
		{
			M_MENU_8_1,
			M_MENU_8_2,
			M_MENU_8_3,
			M_MENU_8_4,
			M_MENU_8_5,
		};
        final String[] sa_9_start=
				{
					STR_SUB_MENU_9_1,
					STR_SUB_MENU_9_2,
					STR_SUB_MENU_9_3,
					STR_SUB_MENU_9_4,
				};
        final int[] ia_9_start=
		{
			M_MENU_9_1,
			M_MENU_9_2,
			M_MENU_9_3,
			M_MENU_9_4,
		};
        final String[] sa_10_etc=
				{
					STR_SUB_MENU_10_1,
					STR_SUB_MENU_10_2,
				};
        final int[] ia_10_etc=
		{
			M_MENU_10_1,
			M_MENU_10_2,
		};
		// The rows are installed only on the first call. Later calls rebuild the local arrays and
		// then leave the fields as they are.
		if(m_subMenuStrArr == null)
		{
			m_subMenuStrArr= new String[][]
			{
				sa_3_job,//M_MENU_3=3 = skm
				sa_4_disease_operation,//M_MENU_4=4
				sa_5_doubt,//M_MENU_5=5
				sa_6_date,//M_MENU_6=6
				sa_7_transfer,//M_MENU_7=7
				sa_8_transfer,//M_MENU_8=8
				sa_9_start,//M_MENU_9=9
				sa_10_etc,//M_MENU_10=10
			};
		}
		if(m_subMenuIdArr == null)
		{
			m_subMenuIdArr= new int[][]
			{
				ia_3_job,//M_MENU_3=3 = skm
				ia_4_disease_operation,//M_MENU_4=4
				ia_5_doubt,//M_MENU_5=5
				ia_6_date,//M_MENU_6=6
				ia_7_transfer,//M_MENU_7=7
				ia_8_transfer,//M_MENU_8=8
				ia_9_start,//M_MENU_9=9
				ia_10_etc,//M_MENU_10=10
			};
		}
    }
    /**
     * Returns -1 if the arrays were never built. An index outside 0..7 throws
     * ArrayIndexOutOfBoundsException.
     */
    public int Get_menu_id_from_menu_idx(int menu_idx)
    {
        if(m_menuIdArr==null)
        {
            return -1;
        }
        return m_menuIdArr[menu_idx];
    }
    /**
     * Returns -1 if the arrays were never built. Both indexes must lie inside the jagged row, for
     * example menu index 1 (menu 4) allows only 0..2.
     */
    public int Get_sub_menu_id_from_menu_idx(int menu_idx, int sub_menu_idx)
    {
        if(m_subMenuIdArr==null)
        {
            return -1;
        }
        return m_subMenuIdArr[menu_idx][sub_menu_idx];
    }
	/**
	 * Entry point for both the Menu button and the options item. During a modification it asks to
	 * stop first, and the menu is not shown.
	 */
	public void PopMenuDialog() 
	{
        if(m_b_modifying_byo)
        {
            Pop_warning_message__stop_modify_byo_or_not();
            return;
        }
        Impl_PopMenuDialog();
	}
	/**
	 * Shows the top-level list with the last chosen index preselected (0 the first time). Choosing
	 * a row records it, dismisses this dialog and opens the sub-menu. setCancelable(false) leaves
	 * Back as the only other way out.
	 */
	public void Impl_PopMenuDialog() 
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("Menu")
		.setCancelable(false)
		.setNegativeButton("Back", 
				new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
					}
				}
		)
		.setSingleChoiceItems(m_menuStrArr, m_selectedMenu, 
				new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which)
					{
						m_selectedMenu=which;
						m_selectedMenuId=m_menuIdArr[m_selectedMenu];
						dialog.dismiss();
						PopSubMenuDialog();
					}
				}
				
		);
		m_menuDialog=builder.create();
		m_menuDialog.show();
	}
	/**
	 * Shows the items of m_selectedMenu through the shared adapter, with no row preselected. Back
	 * returns through PopMenuDialog, so the modification check runs again.
	 */
	private void PopSubMenuDialog()
	{
		String title=m_menuStrArr[m_selectedMenu];
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(title)
		.setCancelable(false)
		.setNegativeButton("Back", 
				new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which)
					{
						PopMenuDialog();
					}
				}
		);
		DialogInterface.OnClickListener ocl=
		new On_menu_item_click_listener();
		MenuListAdapter_DiseaseNameInputActivity ada=GetMenuListAdapter();
		// Loads the labels and per-row check-box data for this menu into the shared adapter before
		// the dialog is built.
		SetMenuListAdapterProperty(ada, m_selectedMenu);
		builder.setSingleChoiceItems(ada, -1, ocl);
		AlertDialog dialog=builder.create();
		if(ada != null)
		{
			// Lets the adapter dismiss this dialog when one of its check boxes is clicked.
			ada.Set_dialog(dialog);
		}
		dialog.show();
	}
    /**
     * Records the chosen row, turns it into an id through the row of m_selectedMenu, closes the
     * dialog and dispatches on the ids.
     */
    private class On_menu_item_click_listener implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
			m_selectedSubMenu=which;
			m_selectedSubMenuId=m_subMenuIdArr[m_selectedMenu][m_selectedSubMenu];
			dialog.dismiss();
			Impl_handle_menu_item_click();
        }
    }
	/**
	 * Dispatches on the top-level id. Ids 1 and 2 are never produced by the current arrays and
	 * have an empty branch. Menu 10 goes to a handler with no body, so its rows act only through
	 * the adapter check boxes.
	 */
	private void Impl_handle_menu_item_click()
	{
        if((m_selectedMenuId==M_MENU_1) ||
                (m_selectedMenuId==M_MENU_2) )
        {
        }
        else if(m_selectedMenuId==M_MENU_3)
        {
            Impl_handle_menu_item_click__3_skm();
        }
        else if(m_selectedMenuId==M_MENU_4)
        {
            Impl_handle_menu_item_click__4_operation();
        }
        else if(m_selectedMenuId==M_MENU_5)
        {
        	Impl_handle_menu_item_click__5_suffix_uncertain();
        }
        else if(m_selectedMenuId==M_MENU_6)
        {
            Impl_handle_menu_item_click__6_date();
        }
        else if(m_selectedMenuId==M_MENU_7)
        {
        	Impl_handle_menu_item_click__7_end_status_auto();
        }
        else if(m_selectedMenuId==M_MENU_8)
        {
        	Impl_handle_menu_item_click__8_end_status();
        }
        else if(m_selectedMenuId==M_MENU_9)
        {
        	Impl_handle_menu_item_click__9_start_status();
        }
        else if(m_selectedMenuId==M_MENU_10)
        {
        	Impl_handle_menu_item_click__10_others();
        }
	}
	/**
	 * Maps 3_1, 3_2 and 3_3 to 1, 2 and 3. Any other row, such as 3_4, sends 0.
	 * Set_n_skm__keika_data_view shows an error when nothing is selected.
	 */
	private void Impl_handle_menu_item_click__3_skm()
	{
		int n_skm=0;
		if((m_selectedSubMenuId==M_MENU_3_1))
		{
			n_skm=1;
		}
		else if(m_selectedSubMenuId==M_MENU_3_2)
		{
			n_skm=2;
		}
		else if(m_selectedSubMenuId==M_MENU_3_3)
		{
			n_skm=3;
		}
		Set_n_skm__keika_data_view(n_skm, true);
	}
	/**
	 * 4_1 deletes the selected entries, 4_2 starts modifying the one selected entry, and 4_3 ends
	 * a modification in progress.
	 */
	private void Impl_handle_menu_item_click__4_operation()
	{
		if(m_selectedSubMenuId==M_MENU_4_1)
		{
			Delete_all_selected_byo();
		}
		else if(m_selectedSubMenuId==M_MENU_4_2)
		{
			Impl_handle_menu_item_click__4_2_operation();
		}
		else if(m_selectedSubMenuId==M_MENU_4_3)
		{
			Stop_modify_byo();
		}
	}
	private void Impl_handle_menu_item_click__4_2_operation()
	{
		Set_start_modified_to_single_selected_kiv2(true);
	}
	/**
	 * 5_1 sends 1 and 5_2 sends 0, which is also the value for any other row.
	 */
	private void Impl_handle_menu_item_click__5_suffix_uncertain()
	{
		int n_sh1=0;
		if((m_selectedSubMenuId==M_MENU_5_1))
		{
			n_sh1=1;
		}
		else if(m_selectedSubMenuId==M_MENU_5_2)
		{
			n_sh1=0;
		}
		Set_n_sh1__keika_data_view(n_sh1, true);
	}
	/**
	 * Both rows need at least one selected entry. 6_1 opens the date dialog with b_start false, so
	 * the start date is editable only for a single selection. 6_2 also allows editing the start
	 * date across several entries.
	 */
	private void Impl_handle_menu_item_click__6_date()
	{
        if(!Check_selected_kiv2_count_and_pop_error_message_if_none_selected())
        {
            return;
        }
		boolean b_start=false;
		if((m_selectedSubMenuId==M_MENU_6_1))
		{
			b_start=false;
		}
		else if(m_selectedSubMenuId==M_MENU_6_2)
		{
			b_start=true;
		}
		Pop_edit_date_dialog__all_selected_kiv2(b_start);
	}
	/**
	 * Rows 7_1 to 7_4 send n_ten 1 to 4, and 7_5 passes the check with n_ten 0. Rows 706 to 713
	 * are skipped here; their choice is stored by the adapter's check-box callback through
	 * Set_type_end_date.
	 */
	private void Impl_handle_menu_item_click__7_end_status_auto()
	{
		boolean b_condition_1=false;
		b_condition_1|=(m_selectedSubMenuId==M_MENU_7_1);
		b_condition_1|=(m_selectedSubMenuId==M_MENU_7_2);
		b_condition_1|=(m_selectedSubMenuId==M_MENU_7_3);
		b_condition_1|=(m_selectedSubMenuId==M_MENU_7_4);
		b_condition_1|=(m_selectedSubMenuId==M_MENU_7_5);
		if( (b_condition_1) )
		{
            int n_ten=0;
            if(m_selectedSubMenuId==M_MENU_7_1){n_ten=1;}
            else if(m_selectedSubMenuId==M_MENU_7_2){n_ten=2;}
            else if(m_selectedSubMenuId==M_MENU_7_3){n_ten=3;}
            else if(m_selectedSubMenuId==M_MENU_7_4){n_ten=4;}
			Set_n_ten__keika_data_view(n_ten, true, true);
		}
	}
	/**
	 * Same row-to-value mapping as menu 7, with 8_5 sending 0. It passes false where menu 7 passes
	 * true, and then opens the date dialog with b_start false so the end date can be set by hand.
	 */
	private void Impl_handle_menu_item_click__8_end_status()
	{
		boolean b_condition_1=false;
		b_condition_1|=(m_selectedSubMenuId==M_MENU_8_1);
		b_condition_1|=(m_selectedSubMenuId==M_MENU_8_2);
		b_condition_1|=(m_selectedSubMenuId==M_MENU_8_3);
		b_condition_1|=(m_selectedSubMenuId==M_MENU_8_4);
		b_condition_1|=(m_selectedSubMenuId==M_MENU_8_5);
		if( (b_condition_1) )
		{
            int n_sfl=0;
            if(m_selectedSubMenuId==M_MENU_8_1){n_sfl=1;}
            else if(m_selectedSubMenuId==M_MENU_8_2){n_sfl=2;}
            else if(m_selectedSubMenuId==M_MENU_8_3){n_sfl=3;}
            else if(m_selectedSubMenuId==M_MENU_8_4){n_sfl=4;}
                Set_n_ten__keika_data_view(n_sfl, false, true);
                Pop_edit_date_dialog__all_selected_kiv2(false);
		}
	}
	/**
	 * 9_1, 9_2 and 9_3 send 1, 2 and 3; 9_4 and any other row send 0. An error is shown when
	 * nothing is selected.
	 */
	private void Impl_handle_menu_item_click__9_start_status()
	{
		int n_sin=0;
		if((m_selectedSubMenuId==M_MENU_9_1))
		{
			n_sin=1;
		}
		else if(m_selectedSubMenuId==M_MENU_9_2)
		{
			n_sin=2;
		}
		else if(m_selectedSubMenuId==M_MENU_9_3)
		{
			n_sin=3;
		}
		Set_n_sin__keika_data_view(n_sin, true);
	}
	private void Impl_handle_menu_item_click__10_others()
	{
	}
    /**
     * Prefills the dialog with the latest start date and earliest end date among the selected
     * entries, and does nothing if either is unavailable. The start field is writable for exactly
     * one selection, or for more than one when b_start is true. The OK handler applies the start
     * date only when that field was writable, and always applies the end date.
     */
    private void Pop_edit_date_dialog__all_selected_kiv2(boolean b_start)
	{
        TempCombo.TempCombo_ymd temp_min_start= Get_latest_start_date_of_list_selected_keika_item_view_2();
        TempCombo.TempCombo_ymd temp_max_end= Get_earliest_end_date_of_list_selected_keika_item_view_2();
        if(temp_min_start==null){return;}
        if(temp_max_end==null){return;}
        int n_selected=Get_count_selected_keika_item_view_2();
        boolean b_all_selected_is_one= (n_selected==1);
        // Example: 3 selected with b_start false gives false, so only the end date is written. 3
        // selected with b_start true, or 1 selected, gives true, so both dates are written. 0
        // selected gives false.
        boolean b_start_is_ready= ((b_all_selected_is_one)||(b_start && n_selected>1));
        boolean b_start_readonly=!b_start_is_ready;
        AlertDialog.Builder loBuilder=new AlertDialog.Builder(this);
        SD_KeikaItemView2.Edit_keika_date_dialog_view new_view=
            SD_KeikaItemView2.Get_content_view_edit_date_dialog
                    (this,
                    temp_min_start.m_year,temp_min_start.m_month,temp_min_start.m_day,
                    temp_max_end.m_year,temp_max_end.m_month,temp_max_end.m_day,
                    b_start_readonly);
        if(new_view==null){return;}
        loBuilder.setView(new_view);
        final AlertDialog dialog=loBuilder.create();
        // The OK and Cancel buttons belong to the content view, not the builder, so the dialog
        // stays open until validation in the OK path succeeds.
        Button button = new_view.Get_ok_button();
        if(button!=null)
        {
            final SD_KeikaItemView2.Edit_keika_date_dialog_view final_view=new_view;
            final boolean final_b_start_is_ready=b_start_is_ready;
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    boolean b_ok=Impl_click_ok_dialog_start_end_date__all_selected_kiv2(final_view, final_b_start_is_ready, true);
                    if(b_ok){dialog.cancel();}
                }
            });
        }
        Button cancel_button = new_view.Get_cancel_button();
        if(cancel_button!=null)
        {
            cancel_button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.cancel();
                }
            });
        }
        dialog.show();
    }
    /**
     * Validates the dialog input first. Only on success does it write the dates and return true,
     * which closes the dialog.
     */
    private boolean Impl_click_ok_dialog_start_end_date__all_selected_kiv2(
        SD_KeikaItemView2.Edit_keika_date_dialog_view view,
            boolean b_start,
            boolean b_end)
    {
        if(!Impl_click_ok_dialog_start_end_date__all_selected_kiv2__part1(this, view))
        {
            return false;
        }
        Impl_click_ok_dialog_start_end_date__all_selected_kiv2__part2(view, b_start, b_end);
        return true;
    }
    private boolean Impl_click_ok_dialog_start_end_date__all_selected_kiv2__part1(Context ctx,
            SD_KeikaItemView2.Edit_keika_date_dialog_view view)
    {
        if(!SD_KeikaItemView2.Impl_click_ok_dialog_start_end_date__part1(ctx, view))
        {
            return false;
        }
        return true;
    }
    /**
     * Writes the start date before the end date, in both cases without clearing the selection or
     * n_ten. It refreshes the keika view once when either date was written.
     */
    private void Impl_click_ok_dialog_start_end_date__all_selected_kiv2__part2(
            SD_KeikaItemView2.Edit_keika_date_dialog_view view,
            boolean b_start,
            boolean b_end)
    {
        if(view==null){return;}
        if(b_start)
        {
            Set_start_date_to_all_selected_keika_item_view_2(view.Get_start_y(),view.Get_start_m(),view.Get_start_d(), false,false);
        }
        if(b_end)
        {
            Set_end_date_to_all_selected_keika_item_view_2(view.Get_end_y(),view.Get_end_m(),view.Get_end_d(), false,false);
        }
        if(b_start || b_end)
        {
        	UpdateKeikaView();
        }
    }
    private void UpdateKeikaView()
    {
    	if(m_keikaView==null){return;}
    	m_keikaView.UpdateKeikaView();
    }
    /**
     * The wrappers from here to Set_end_date... forward to the keika view. They return 0, null or
     * nothing when the view was never created.
     */
    private int Get_count_selected_keika_item_view_2() 
    {
        if(m_keikaView==null){return 0;}
        return m_keikaView.Get_count_selected_keika_item_view_2();
    }
    private TempCombo.TempCombo_ymd Get_latest_start_date_of_list_selected_keika_item_view_2()
    {
        if(m_keikaView==null){return null;}
        return m_keikaView.Get_latest_start_date_of_list_selected_keika_item_view_2();
    }
    private TempCombo.TempCombo_ymd Get_earliest_end_date_of_list_selected_keika_item_view_2()
    {
        if(m_keikaView==null){return null;}
        return m_keikaView.Get_earliest_end_date_of_list_selected_keika_item_view_2();
    }
    private void Set_start_date_to_all_selected_keika_item_view_2(
    		int y, int m, int d, boolean b_reset_select_off, boolean b_reset_n_ten
    		)
    {
        if(m_keikaView==null){return;}
        m_keikaView.Set_start_date_to_all_selected_keika_item_view_2(y, m, d, b_reset_select_off, b_reset_n_ten);
    }
    private void Set_end_date_to_all_selected_keika_item_view_2(
    		int y, int m, int d, boolean b_reset_select_off, boolean b_reset_n_ten
    		)
    {
        if(m_keikaView==null){return;}
        m_keikaView.Set_end_date_to_all_selected_keika_item_view_2(y, m, d, b_reset_select_off, b_reset_n_ten);
    }
    /**
     * Unlike the other setters, b controls whether an empty selection shows an error; with b false
     * it returns silently.
     */
    private void Set_n_sin__keika_data_view(int n, boolean b)
    {
        if(m_keikaView==null){return;}
        if(!m_keikaView.Is_any_selected_keika_item_view_2())
        {
            if(b)
            {
                Pop_error_message__please_select_disease_name();
            }
            return;
        }
        m_keikaView.Set_n_sin_to__all_keika_of_list_selected_keika_item_view_2(n, false, true);
    }
    /**
     * An empty selection always shows the error. b is passed to the view as the second argument:
     * true from menu 7 and false from menu 8.
     */
    private void Set_n_ten__keika_data_view(int n, boolean b, boolean b_encryption)
    {
        if(m_keikaView==null){return;}
        if(!Check_selected_kiv2_count_and_pop_error_message_if_none_selected())
        {
            return;
        }
        m_keikaView.Set_n_ten_to__all_keika_of_list_selected_keika_item_view_2(n, b, true, false);
    }
    /**
     * An empty selection always shows the error, whatever b is.
     */
    private void Set_n_skm__keika_data_view(int n, boolean b)
    {
        if(m_keikaView==null){return;}
        if(!Check_selected_kiv2_count_and_pop_error_message_if_none_selected())
        {
            return;
        }
        m_keikaView.Set_n_skm_to__all_keika_of_list_selected_keika_item_view_2(n, false, true);
    }
    private void Set_n_sh1__keika_data_view(int n, boolean b)
    {
        if(m_keikaView==null){return;}
        if(!Check_selected_kiv2_count_and_pop_error_message_if_none_selected())
        {
            return;
        }
        m_keikaView.Set_n_sh1_to__all_keika_of_list_selected_keika_item_view_2(n, false, true);
    }
    private void Delete_all_selected_byo()
    {
        if(m_keikaView==null){return;}
        if(!Check_selected_kiv2_count_and_pop_error_message_if_none_selected())
        {
            return;
        }
        m_keikaView.Delete_all_selected_byo();
    }
    /**
     * Returns false, after showing "please select" when the view exists, unless at least one entry
     * is selected in the keika view.
     */
    private boolean Check_selected_kiv2_count_and_pop_error_message_if_none_selected()
    {
        if(m_keikaView==null){return false;}
        if(!m_keikaView.Is_any_selected_keika_item_view_2())
        {
            Pop_error_message__please_select_disease_name();
            return false;
        }
        return true;
    }
    /**
     * Returns false, with an error dialog, only when more than one entry is selected. Callers run
     * the none-selected check first, so together they require exactly one.
     */
    private boolean Check_selected_kiv2_count_and_pop_error_message_if_more_than_1_selected()
    {
        if(m_keikaView==null){return false;}
        int count=m_keikaView.Get_count_selected_keika_item_view_2();
        if(count>1)
        {
            Pop_error_message__selected_disease_name_is_more_than_1();
            return false;
        }
        return true;
    }
    private void Pop_error_message__please_select_disease_name()
    {
        String title="DRS Mobile";
        String message="\u75c5\u540d\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044";
        Pop_error_message(title, message);
    }
    private void Pop_error_message__selected_disease_name_is_more_than_1()
    {
        String title="\u30a8\u30e9\u30fc";
        String message="\u3053\u306e\u64cd\u4f5c\u306f\u8907\u6570\u75c5\u540d\u3092\u307e\u3068\u3081\u3066\u884c\u3048\u307e\u305b\u3093";
        Pop_error_message(title, message);
    }
    /**
     * OK stops the modification but does not open the menu. The user has to press Menu again
     * afterwards.
     */
    private void Pop_warning_message__stop_modify_byo_or_not()
    {
    	String title="\u6ce8\u610f";
    	String message="\u75c5\u540d\u5909\u66f4\u4e2d\u3067\u3059\u3002\u5909\u66f4\u3092\u4e2d\u6b62\u3057\u307e\u3059\u304b\uff1f";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.
                setTitle(title).
        		setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                    	Stop_modify_byo();
                    }
                })
                .setNegativeButton("Cancel",  new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
					}
				});
        AlertDialog alert = builder.create();
        if(alert!=null)
        {
        	alert.show();
        }
    }
    private void Pop_error_message(String title, String message)
    {
    	Pop_message(title, message);
	}
	private void Pop_message(String title, String message)
	{
		Pop_message(this, title, message);
	}
	/**
	 * Static so that it needs only a Context. A null context shows nothing.
	 */
	private static void Pop_message(Context ctx, String title, String message)
	{
        if(ctx==null){return;}
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.
                setTitle(title).
                setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        if(alert!=null)
        {
            alert.show();
        }
		
	}
	/**
	 * Creates the adapter on first use and returns the same instance afterwards.
	 */
	public MenuListAdapter_DiseaseNameInputActivity GetMenuListAdapter() 
	{
		if(m_menuListAdapter==null)
		{
			m_menuListAdapter = new MenuListAdapter_DiseaseNameInputActivity(this, this);
		}
		return m_menuListAdapter;
	}
	/**
	 * Fills the shared adapter for the menu at menu_idx. Only menus 7 and 10 get check-box rows.
	 * For every other menu the four per-row arrays stay null, and null is passed so that data from
	 * an earlier menu is not kept.
	 */
	public boolean SetMenuListAdapterProperty(MenuListAdapter ada, int menu_idx)
	{
		if(ada==null){return false;}
		if(m_subMenuStrArr==null){return false;}
		if(m_subMenuIdArr==null){return false;}
		String[] arr=null;
		int len=0;
		arr=m_subMenuStrArr[menu_idx];
		len=arr.length;
		ada.Set_arr_str(arr);
		int[] ia_menu_item_type=null;
		int[] ia_menu_item_status=null;
		int[] ia_menu_item_n_info_1=null;
		int[] ia_menu_item_n_info_2=null;
        int menu_id=Get_menu_id_from_menu_idx(menu_idx);
        if(menu_id==M_MENU_7)
        {
        // Current end-date type, 12 by default from Init_keika_info_control. It decides which of
        // rows 706 to 713 shows as checked.
        int n_cond=Get_type_end_date();
		ia_menu_item_type=new int[len];
		ia_menu_item_status=new int[len];
		ia_menu_item_n_info_1=new int[len];
		ia_menu_item_n_info_2=new int[len];
		for(int i=0;i<len;i++)
		{
            int n_msi=m_subMenuIdArr[menu_idx][i];
            // the end date choices (706..713) are shown with an on/off state
            boolean b=false;
			b=b||(n_msi==M_MENU_7_6);
			b=b||(n_msi==M_MENU_7_7);
			b=b||(n_msi==M_MENU_7_8);
			b=b||(n_msi==M_MENU_7_9);
			b=b||(n_msi==M_MENU_7_10);
			b=b||(n_msi==M_MENU_7_11);
			b=b||(n_msi==M_MENU_7_12);
			b=b||(n_msi==M_MENU_7_13);
			// Type 2 marks the rows drawn with a check box, and type 1 a plain row.
			ia_menu_item_type[i]=(b)?2:1;
            boolean b_on=false;
			b_on=b_on||((n_msi==M_MENU_7_6)&&(n_cond==6));
			b_on=b_on||((n_msi==M_MENU_7_7)&&(n_cond==7));
			b_on=b_on||((n_msi==M_MENU_7_8)&&(n_cond==8));
			b_on=b_on||((n_msi==M_MENU_7_9)&&(n_cond==9));
			b_on=b_on||((n_msi==M_MENU_7_10)&&(n_cond==10));
			b_on=b_on||((n_msi==M_MENU_7_11)&&(n_cond==11));
			b_on=b_on||((n_msi==M_MENU_7_12)&&(n_cond==12));
			b_on=b_on||((n_msi==M_MENU_7_13)&&(n_cond==13));
			// Status 2 is checked and 3 is unchecked. With the default 12, only the M_MENU_7_12
			// row, index 11, gets 2.
			ia_menu_item_status[i]=(b_on)?2:3;
			// The adapter hands these two values back in On_list_item_check_box__checked_change,
			// which turns them back into ids through the activity.
			ia_menu_item_n_info_1[i]=menu_idx;
			ia_menu_item_n_info_2[i]=i;
		}
        }
        else if(menu_id==M_MENU_10)
        {
            int n_byo_sort_condition=Get_n_byo_sort_condition();
            boolean b_m_cond_1=false;
            boolean b_m_cond_2=false;
            ia_menu_item_type=new int[len];
            ia_menu_item_status=new int[len];
            ia_menu_item_n_info_1=new int[len];
            ia_menu_item_n_info_2=new int[len];
            for(int i=0;i<len;i++)
            {
                int n_msi=m_subMenuIdArr[menu_idx][i];
                b_m_cond_1=(n_msi==M_MENU_10_1);
                b_m_cond_2=(n_msi==M_MENU_10_2);
                // Rows 10_1 and 10_2 get check boxes. The one that matches the current sort
                // condition, 1 or 2, gets status 2.
                int type=(b_m_cond_1||b_m_cond_2)?2:1;
                int status=(
                        (b_m_cond_1)&&(n_byo_sort_condition==1)
                                ||(b_m_cond_2)&&(n_byo_sort_condition==2)
                                )?2:3;
                ia_menu_item_type[i]=type;
                ia_menu_item_status[i]=status;
                ia_menu_item_n_info_1[i]=menu_idx;
                ia_menu_item_n_info_2[i]=i;
            }
        }
		ada.Set_arr_menu_item_type(ia_menu_item_type);
		ada.Set_arr_menu_item_status(ia_menu_item_status);
		ada.Set_arr_menu_item_n_info_1(ia_menu_item_n_info_1);
		ada.Set_arr_menu_item_n_info_2(ia_menu_item_n_info_2);
		return true;
	}
	/**
	 * Adapter for the sub-menu dialogs. It turns check-box events into end-date type or sort
	 * changes on the activity, and dismisses the current dialog on a check-box click.
	 */
	public static class MenuListAdapter_DiseaseNameInputActivity extends MenuListAdapter
	{
		AlertDialog m_dialog;
		DiseaseNameInputActivity m_act;
		public MenuListAdapter_DiseaseNameInputActivity(Context c, DiseaseNameInputActivity act)
		{
			super(c);
			m_act=act;
		}
	    public void Set_dialog(AlertDialog d){m_dialog=d;}
		/**
		 * Recovers the menu and row ids from the values stored with each row. Only a change to
		 * checked acts, and only when the new value differs from the stored one. Unchecking a row
		 * never clears the setting.
		 */
		@Override 
		public void On_list_item_check_box__checked_change(MenuListAdapter.MenuListItemView view, boolean is_checked)
		{
			if(view==null){return;}
			if(m_act==null){return;}
			int n_menu_idx=view.Get_n_info_1();
			int n_sub_menu_idx=view.Get_n_info_2();
			int n_menu_id=m_act.Get_menu_id_from_menu_idx(n_menu_idx);
			int n_sub_menu_id=m_act.Get_sub_menu_id_from_menu_idx(n_menu_idx, n_sub_menu_idx);
			if(n_menu_id==M_MENU_7)
			{
				int n_type_end_date=m_act.Get_type_end_date();
				int n_cond=-1;
				boolean b=true;
				// Rows 706 to 713 map to end-date types 6 to 13. Any other row of menu 7 leaves b
				// false and is ignored here.
				if(n_sub_menu_id==M_MENU_7_6){n_cond=6;}
				else if(n_sub_menu_id==M_MENU_7_7){n_cond=7;}
				else if(n_sub_menu_id==M_MENU_7_8){n_cond=8;}
				else if(n_sub_menu_id==M_MENU_7_9){n_cond=9;}
				else if(n_sub_menu_id==M_MENU_7_10){n_cond=10;}
				else if(n_sub_menu_id==M_MENU_7_11){n_cond=11;}
				else if(n_sub_menu_id==M_MENU_7_12){n_cond=12;}
				else if(n_sub_menu_id==M_MENU_7_13){n_cond=13;}
				else{b=false;}
				if(is_checked)
				{
					if(b)
					{
						if(n_cond!=n_type_end_date)
						{
							m_act.Set_type_end_date(n_cond);
						}
					}
				}
			}
			else if(n_menu_id==M_MENU_10)
			{
				int n_byo_sort_condition=m_act.Get_n_byo_sort_condition();
				boolean b_cond=true;
				int n_byo_sort_condition_value=-1;
				// Row 10_1 maps to sort 1 and row 10_2 to sort 2, and the change is applied to the
				// keika view with a refresh.
				if(n_sub_menu_id==M_MENU_10_1){n_byo_sort_condition_value=1;}
				else if(n_sub_menu_id==M_MENU_10_2){n_byo_sort_condition_value=2;}
				else{b_cond=false;}
				if(is_checked)
				{
					if(b_cond)
					{
						if(n_byo_sort_condition_value!=n_byo_sort_condition	)
						{
							m_act.Set_n_byo_sort_condition(n_byo_sort_condition_value, true);
						}
					}
				}
			}
		}
		@Override
		public void On_list_item_check_box__click(MenuListAdapter.MenuListItemView view)
		{
			if(m_dialog!=null)
			{
				m_dialog.dismiss();//this make dialog dismiss automatically when checked 
			}
		}
	}
    /**
     * Adds the keika view for the patient's collection (null when there is no patient) below the
     * list, hidden. It gives the view its controller and the shared KeikaInfoControl, and pushes
     * the current multi-select and sort settings without a refresh.
     */
    public void InitKeikaEditView()
    {
		if(m_mainLayout ==null)
		{
			return;
		}
		KeikaCollection kc= Get_keika_collection();
		m_keikaView=new SD_KeikaView(this, kc);
		m_mainLayout.addView(m_keikaView);
		KeikaController.KC2 con=
				new KeikaController.KC2(this, m_keikaView);
		m_keikaView.Set_controller2(con);
		m_keikaView.Set_KeikaInfoControl(Get_KeikaInfoControl());
		m_keikaView.setVisibility(View.GONE);
        Set_b_byo_multi_select__to_keikaView();
        Set_n_byo_sort_condition_to_keikaView(false);
    }
    /**
     * Switches the screen to the keika view as soon as that view has a parent. The check runs on a
     * background thread and the switch is posted to the UI thread.
     */
    private void InitDefaultScreen__disease_name_search__or_keika_view()
    {
        if(m_keikaView==null){return;}
        if(m_listView==null){return;}
        // wait until the keika view is attached, then switch to it
        final Thread thread=new Thread()
        {
            public void run()
            {
            	// At most 11 checks, 100 ms apart, so roughly 1.1 s. If the view never gets a
            	// parent, the screen stays on the search list.
            	for(int n_try_count=0;n_try_count<=10;n_try_count++)
            	{
                	ViewParent parent= m_keikaView.getParent();
                	if(parent instanceof View)
                	{
                		runOnUiThread(
    	    					new Runnable()
    	    					{
    								@Override
    								public void run()
    								{
    	            					ClickEditButton();
    								}
    	    					}
    	    			);
                		return;
                	}
                	try
                	{
						Thread.sleep(100);
					}
                	catch(InterruptedException e)
                	{
					}
            	}
        	}
        };
        thread.start();
    }
    /**
     * Database search through m_main. Returns null when no main control is set.
     */
    public List<DiseaseNameInfo> SearchDiseaseNameInfoFromDB(String id4_expr, String ncode_expr,
    		String yomi_prefix)
    {
        if(m_main==null)
        {
            return null;
        }
        return m_main.SearchByoumeiFromDB(id4_expr, ncode_expr, yomi_prefix);
    }
    /**
     * Filters the built-in sample list. A null id4_expr or ncode_expr means no filter on that
     * field. A null or empty yomi_prefix keeps every reading. Example: yomi_prefix "" with both
     * expressions null returns every non-null sample entry.
     */
    public List<DiseaseNameInfo> SearchDiseaseNameInfoFromDB_sample(String id4_expr, String ncode_expr,
    		String yomi_prefix)
    {
        List<DiseaseNameInfo> new_list=new ArrayList<DiseaseNameInfo>();
        SampleTemp01.Add_list_DiseaseNameInfo(new_list);
		int[] id4_arr=null;
		int[] ncode_arr=null;
		if(id4_expr!=null)
		{
			id4_arr=UI_Global.Utilities.ConvertValueExpressionToValueIntArr(id4_expr);
		}
		if(ncode_expr!=null)
		{
			ncode_arr=UI_Global.Utilities.ConvertValueExpressionToValueIntArr(ncode_expr);
		}
		List<DiseaseNameInfo> new_list_2=new ArrayList<DiseaseNameInfo>();
		int len=new_list.size();
		int i;
		for(i=0;i<len;i++)
		{
			DiseaseNameInfo di=new_list.get(i);
			if(di == null)
			{
				continue;
			}
			int id=di.m_id;
			int ncode=di.m_ncode;
			String name=di.m_yomi;
			if(id4_arr != null)
			{
				// Entries whose id is not among the numbers parsed from the expression are
				// skipped. The same rule applies to ncode below.
				if(!(UI_Global.Utilities.IncludeThisNumber(id4_arr, id)))
				{
					continue;
				}
			}
			if(ncode_arr != null)
			{
				if(!(UI_Global.Utilities.IncludeThisNumber(ncode_arr, ncode)))
				{
					continue;
				}
			}
			if(yomi_prefix != null)
			{
				if(!(yomi_prefix.equals("")))
				{
					if(!(name.startsWith(yomi_prefix)))
					{
						continue;
					}
				}
			}
			new_list_2.add(di);
		}
		new_list=new_list_2;
		return new_list;
    }
	/**
	 * First search after onCreate: it waits on a background thread until InitMainLayout has
	 * assigned m_listView, then searches with an empty string in the id range of the current mode.
	 */
	private void RefreshListViewDuringOnCreate()
	{
		final Thread thread=new Thread()
		{
			public void run()
			{
				while(true)
				{
					if(m_listView !=null)
					{
						break;
					}
					try 
					{
						sleep(100);
					} 
					catch(Exception e) 
					{
					}
				}
				if(m_listView !=null)
				{
					String id3_basic_range=Get_id3_str_range();
					m_listView.SearchAndShow("", id3_basic_range, false);
				}
			}
		};
		thread.start();
	}
    /**
     * Returns the patient's collection, or null when no patient is set. A null result still
     * reaches the SD_KeikaView constructor.
     */
    public KeikaCollection Get_keika_collection()
    {
    	if(m_patient ==null)
    	{
    		return null;
    	}
    	KeikaCollection kc= m_patient.Get_keika_collection();
    	return kc;
    }
	private TextView m_tv_modifying=null;
	/**
	 * The button's current text decides the action. Any other text does nothing.
	 */
	private void Click_Edit_Master_Button()
	{
		if(m_button_edit.getText().equals(STR_EDIT))
		{
			ClickEditButton();
		}
		else if(m_button_edit.getText().equals(STR_MASTER))
		{
			ClickMasterButton();
		}
	}
	/**
	 * Shows the keika view, hides the result list and relabels the button so the next tap returns
	 * to the master list.
	 */
	private void ClickEditButton()
	{
		if(m_button_edit !=null)
		{
			m_button_edit.setText(STR_MASTER);
		}
		if(m_listView != null)
		{
			m_listView.setVisibility(View.GONE);
		}
		if(m_keikaView != null)
		{
			m_keikaView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Reverse of ClickEditButton: shows the result list, hides the keika view and relabels the
	 * button to STR_EDIT.
	 */
	private void ClickMasterButton()
	{
		if(m_button_edit !=null)
		{
			m_button_edit.setText(STR_EDIT);
		}
		if(m_listView != null)
		{
			m_listView.setVisibility(View.VISIBLE);
		}
		if(m_keikaView != null)
		{
			m_keikaView.setVisibility(View.GONE);
		}
	}
    /**
     * The mode listener compares button text against the STR_BUTTON_* constants, so they must stay
     * equal to the labels set in InitMainLayout. The STR_* constants are used only for the status
     * title.
     */
    private static final String STR_BUTTON_ALL			            ="\u691c\u7d22";
    private static final String STR_BUTTON_PARTS	                ="\u90e8\u4f4d";
    private static final String STR_BUTTON_PREFIX		        ="\u63a5\u982d";
    private static final String STR_BUTTON_DISEASE_NAME	        ="\u75c5\u540d";
    private static final String STR_ALL			            ="\u691c\u7d22";
    private static final String STR_PARTS	                    ="\u90e8\u4f4d";
    private static final String STR_PREFIX		            ="\u63a5\u982d";
    private static final String STR_DISEASE_NAME	            ="\u75c5\u540d";
    final private String STR_EDIT				       ="   Edit   ";
    final private String STR_MASTER				       ="Master";
    /**
     * Title text for a mode, or an empty string for an unrecognised value.
     */
    private String GetSearchTitle(SearchOption opt)
    {
    	if(opt == SearchOption.All)
    	{
    		return STR_ALL;
    	}
    	else if(opt== SearchOption.Parts)
    	{
    		return STR_PARTS;
    	}
    	else if(opt== SearchOption.Prefix)
    	{
    		return STR_PREFIX;
    	}
    	else if(opt== SearchOption.DiseaseName)
    	{
    		return STR_DISEASE_NAME;
    	}
    	return "";
    }
	/**
	 * Id range for the current static mode, read by the list view's searches.
	 */
	public String Get_id3_str_range() 
	{
		return Get_by_id_range_by_search_button(m_option);
	}
	static private String Get_by_id_range_by_search_button(SearchOption opt) 
	{
		return DiseaseNameInfo.Get_by_id_range_by_search_button(opt);
	}
    /**
     * The one-argument form writes only the left title.
     */
    private void SetStatusText(String str)
    {
        SetStatusText_left(str);
    }
    private void SetStatusText(String str_left, String str_right)
    {
        SetStatusText_left(str_left);
        SetStatusText_right(str_right);
    }
    /**
     * With the custom title the text goes into the left title view. Otherwise it becomes the
     * activity title.
     */
    private void SetStatusText_left(String str)
    {
        if(UI_Global.Get_bUseCustomTitleView())
        {
            if(m_text_view_title_left!=null)
            {
                m_text_view_title_left.setText(str);
            }
        }
        else
        {
            setTitle(str);
        }
    }
    /**
     * Only the custom title has a right side. Without it the text is dropped.
     */
    private void SetStatusText_right(String str)
    {
        if(!UI_Global.Get_bUseCustomTitleView())
        {
            return;
        }
        if(m_text_view_title_right!=null)
        {
            m_text_view_title_right.setText(str);
        }
    }
    /**
     * Moves the bold face to the pressed button and sets the static mode from its text. It returns
     * to the result list if the keika view is showing, and updates the title. It searches again
     * with the current text only when the mode changed since the last press.
     */
    private class SearchButtonOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            m_button_search.getPaint().setFakeBoldText(false);
            m_button_parts.getPaint().setFakeBoldText(false);
            m_button_prefix.getPaint().setFakeBoldText(false);
            m_button_dis_name.getPaint().setFakeBoldText(false);
            Button b=(Button)v;
            b.getPaint().setFakeBoldText(true);
            String button_text=b.getText().toString();
            if(button_text.equals(STR_BUTTON_ALL))
            {
                m_option=SearchOption.All;
            }
            else if(button_text.equals(STR_BUTTON_PARTS))
            {
                m_option=SearchOption.Parts;
            }
            else if(button_text.equals(STR_BUTTON_PREFIX))
            {
                m_option=SearchOption.Prefix;
            }
            else if(button_text.equals(STR_BUTTON_DISEASE_NAME))
            {
                m_option=SearchOption.DiseaseName;
            }
            m_button_search.invalidate();
            m_button_parts.invalidate();
            m_button_prefix.invalidate();
            m_button_dis_name.invalidate();
            // A mode change always goes back to the result list so that its results are visible.
            if(m_button_edit.getText().equals(STR_MASTER))
            {
        		ClickMasterButton();
            }
            String title=GetSearchTitle(m_option);
            SetStatusText(title);
            // The text is read on the UI thread before the worker starts, and the worker only uses
            // this copy.
            final String searchStr=m_searchEditText.getText().toString();
            if(m_option!=m_preOption)
            {
                Thread t=new Thread()
                {
                    public void run()
                    {
                		// SearchAndShow runs on a worker thread with its own Looper. The looper is
                		// quit before loop(), so the thread ends once its posted messages have run.
                		Looper.prepare();
                        String by_id_range=Get_id3_str_range();
                        m_listView.SearchAndShow(searchStr, by_id_range);
                		Looper.myLooper().quitSafely();
                		Looper.loop();
                    }
                };
                t.start();
            }
            // Hides the keyboard on every press, even when no new search starts.
            HideSoftInput();
            // Must come after the comparison above, otherwise a changed mode would never start a
            // search.
            m_preOption=m_option;
        }
    }
    /**
     * Listener for the stop button. The context it keeps is not used in onClick.
     */
    private static class StopComboButtonOnClickListener implements View.OnClickListener
    {
        private Context m_context;
        private DiseaseNameInputActivity m_act;
        public StopComboButtonOnClickListener(Context context, DiseaseNameInputActivity act)
        {
            m_context=context;
            m_act=act;
        }
        @Override
        public void onClick(View v)
        {
            Impl_onClick();
        }
        private void Impl_onClick()
        {
            if(m_act==null){return;}
            m_act.Clear_byo_description(true);
        }
    }
	/**
	 * Hides the keyboard through the root layout's window token. It returns false when the layout
	 * is missing or an exception is thrown and logged.
	 */
	public boolean HideSoftInput()
	{
        if(m_mainLayout==null)
        {
            return false;
        }
    	try
    	{
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(m_mainLayout.getWindowToken(),0);
    	}
    	catch(Exception e)
    	{
    		DrsLog.i("ui_bug", "exception", e);
            return false;
    	}
    }
    /**
     * Created during construction, before onCreate, so InitMainLayout can attach them. The stop
     * listener keeps a reference to this activity.
     */
    private SearchButtonOnClickListener m_searchButtonOnClickListener = new SearchButtonOnClickListener();
    private StopComboButtonOnClickListener m_stopComboButtonOnClickListener = new StopComboButtonOnClickListener(this, this);
	/**
	 * Starts a list search on its own thread whenever the text differs from the last text seen.
	 * Each thread runs independently; a new search does not wait for an earlier one.
	 */
	public static class SearchTextWatcher implements TextWatcher
	{
		private DiseaseNameInputActivity m_act;
		private DiseaseNameListView m_listView;
		private String m_preSearchStr;
		public SearchTextWatcher(DiseaseNameInputActivity act, DiseaseNameListView listView)
		{
			m_act=act;
			m_listView=listView;
			m_preSearchStr="";
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			final String searchStr=(s.toString());
			// Comparing with the last text avoids a second search when the callback fires without
			// a real change. The previous text is updated even when no thread starts.
			if(!searchStr.equals(m_preSearchStr))
			{
				Thread t=new Thread()
				{
					public void run()
					{
                		Looper.prepare();
						String by_id_range=m_act.Get_id3_str_range();
						m_listView.SearchAndShow(searchStr, by_id_range);
                		Looper.myLooper().quitSafely();
                		Looper.loop();
					}
				};
				t.start();
			}
			m_preSearchStr=searchStr;
		}
		@Override
		public void afterTextChanged(Editable s)
		{
				
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			
		}
	}
    /**
     * Routes taps on result rows by id class: disease names lead to a confirmation, and parts or
     * prefixes add a name piece.
     */
    public static class DiseaseNameInputOnItemClickListener implements AdapterView.OnItemClickListener
    {
    	private static final int DEFAULT_DIALOG_CONTENT_TEXT_SIZE=20;
        private Context m_context;
        private DiseaseNameInputActivity m_act;
        public DiseaseNameInputOnItemClickListener(Context context, DiseaseNameInputActivity act)
        {
            m_context=context;
            m_act=act;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Rows that are not DiseaseNameContent views are ignored.
            if(!(view instanceof DiseaseNameContent))
            {
            	return;
            }
            Impl_onItemClick((DiseaseNameContent)view);
        }
        private void Impl_onItemClick(DiseaseNameContent content)
        {
        	if (content==null)
        	{
                return;
        	}
            int id=content.Get_id();
            // An id that none of the three checks recognises does nothing.
            if(Keika.Is_byo_disease_name(id))
            {
                Impl_onItemClick_disease_name(content);
            }
            else if(Keika.Is_byo_parts(id))
            {
                Impl_onItemClick_parts(content);
            }
            else if(Keika.Is_byo_prefix(id))
            {
                Impl_onItemClick_prefix(content);
            }
        }
        /**
         * Parts and prefixes take the same path: the piece is added with a title refresh, and a
         * failure code may show a dialog.
         */
        private void Impl_onItemClick_parts(DiseaseNameContent content)
        {
            if(m_act==null){return;}
            int res=m_act.Store_temp_selected__prefix__dis_name_info__and_add_byo_description(content, true);
            if(res < 0)
            {
            	PopErrorMessage(res);
            }
        }
        private void Impl_onItemClick_prefix(DiseaseNameContent content)
        {
            if(m_act==null){return;}
            int res=m_act.Store_temp_selected__prefix__dis_name_info__and_add_byo_description(content, true);
            if(res < 0)
            {
            	PopErrorMessage(res);
            }
        }
        private void Impl_onItemClick_disease_name(DiseaseNameContent content)
        {
			if(content==null)
			{
				return;
			}
			DiseaseNameInfo di=content.Get_DiseaseNameInfo();
	        m_act.Callback_onItemClick_disease_name(di);
        }
        /**
         * Shows a dialog only for the more-than-five code and returns true. For -2, -100 or any
         * other code it returns false without showing anything.
         */
        private boolean PopErrorMessage(int res)
        {
        	String title=null;
        	String message=null;
            if(res==BYO_DES_ERROR_MORE_THAN_5_BYO_DESCRIPTION)
            {
                title="Attention";
                message="It cannot combine the disease name above";
            }
            else if(res==BYO_DES_ERROR_RIGHT_TITLE_TEXT_VIEW_NOT_READY)
            {
            	return false;
            }
            if(title==null)
            {
            	return false;
            }
            if(message==null)
            {
            	return false;
            }
            PopErrorMessage(title, message);
            return true;
        }
        private void PopErrorMessage(String title, String message)
        {
            AlertDialog.Builder builder=new AlertDialog.Builder(m_context);
            builder.
            setTitle(title).
            setMessage(message)
              .setPositiveButton("OK", new DialogInterface.OnClickListener() 
            		  {
   	                  public void onClick(DialogInterface dialog, int id)
   	                  {
   	      				  
   	                  }});
            AlertDialog alert= builder.create();
            alert.show();
        }
        /**
         * Vertical layout holding one white, black-text label with the message. Returns null for a
         * null context.
         */
        private static View GetDialogContentView(Context context, String message)
        {
        	LinearLayout l=null;
        	if(context==null)
        	{
        		return null;
        	}
        	l=new LinearLayout(context);
        	l.setOrientation(LinearLayout.VERTICAL);
        	TextView tv=new TextView(context);
        	tv.setText(message);
        	l.addView(tv);
        	{
        		tv.setBackgroundColor(Color.WHITE);
        		tv.setTextColor(Color.BLACK);
        		tv.setTextSize(DEFAULT_DIALOG_CONTENT_TEXT_SIZE);
        	}
        	return l;
        }
    }
    /**
     * Converts the row name from full-width to half-width and appends it. The row's info is stored
     * only when the append returned 0, which keeps the info list in step with the piece count. A
     * null row returns BYO_DES_ERROR__OTHER_ERROR.
     */
    public int Store_temp_selected__prefix__dis_name_info__and_add_byo_description(DiseaseNameContent content, boolean b_refresh)
    {
        if(content==null)
        {
            return BYO_DES_ERROR__OTHER_ERROR;
        }
        String dname_str= TextConversionUtil.FullWidthToHalfWidth(content.Get_name());
        int res=Add_byo_description(dname_str, b_refresh);
        if(res==0)
        {
            Store_temp_selected__prefix__dis_name_info(content);
        }
        return res;
    }
    /**
     * Does nothing if the list is null or the row cannot be turned into an info.
     */
    public void Store_temp_selected__prefix__dis_name_info(DiseaseNameContent content)
    {
        if(m_temp_selected__prefix__dis_name_info==null)
        {
            return;
        }
        DiseaseNameInfo new_dis_info=Make_DiseaseNameInfo_from_DiseaseNameContent_view(content);	
        if(new_dis_info==null)
        {
            return;
        }
        m_temp_selected__prefix__dis_name_info.add(new_dis_info);
    }
    /**
     * Copies the row's seven fields into a new DiseaseNameInfo, or returns null for a null row.
     */
    public static DiseaseNameInfo Make_DiseaseNameInfo_from_DiseaseNameContent_view(DiseaseNameContent content)
    {
    	if(content == null)
    	{
    		return null;
    	}
        int id=content.Get_id();
        String code=content.Get_code();
        int ncode=content.Get_ncode();
        int logic=content.Get_logic();
        int shu=content.Get_shu();
        String name=content.Get_name();
        String yomi=content.Get_yomi();
        DiseaseNameInfo dis_name_info=new DiseaseNameInfo(id, code, ncode, logic, shu, name, yomi);
        return dis_name_info;
    }
    /**
     * Accepts at most five pieces. Example: after five accepted pieces the count is 5, so the
     * sixth call returns BYO_DES_ERROR_MORE_THAN_5_BYO_DESCRIPTION and the text is left unchanged.
     */
    public int Add_byo_description(String str, boolean b_refresh)
    {
        final int MAX_BYO_DES=5;
        if(m_count_byo_description >= MAX_BYO_DES)
        {
            return BYO_DES_ERROR_MORE_THAN_5_BYO_DESCRIPTION;
        }
        m_str_byo_description+=str;
        m_count_byo_description++;
        if(b_refresh)
        {
            SetStatusText_right(m_str_byo_description);
        }
        return 0;
    }
    /**
     * Resets the text, the count and the part and prefix list together, so that a later disease
     * pick starts with no prefix.
     */
    public void Clear_byo_description(boolean b_refresh)
    {
        m_str_byo_description="";
        m_count_byo_description=0;
        if(m_temp_selected__prefix__dis_name_info!=null)
        {
            m_temp_selected__prefix__dis_name_info.clear();
        }
        if(b_refresh)
        {
            SetStatusText_right(m_str_byo_description);
        }
    }
    /**
     * Never returns null, so callers can concatenate the result directly.
     */
    public String Get_str_byo_description()
    {
        if(m_str_byo_description==null)
        {
            return "";
        }
        return m_str_byo_description;
    }
    public List<DiseaseNameInfo> Get_temp_selected__prefix__dis_name_info()
    {
    	return m_temp_selected__prefix__dis_name_info;
    }
    /**
     * Wraps the short parameter form, with no explicit start date.
     */
    public void Add_new_keika_to_patient(TempParam.TempParam_Keika__02 ka2)
    {
    	TempParam.TempParam_Keika__01 tp=new TempParam.TempParam_Keika__01(ka2, false, null);
    	Add_new_keika_to_patient(tp);
    }
    /**
     * Adds with a default TempParam_jiy(false, 0), used when no existing entry is being replaced.
     */
    public void Add_new_keika_to_patient(TempParam.TempParam_Keika__01 ka)
    {
    	Add_new_keika_to_patient(ka, new TempParam.TempParam_jiy(false, 0));
    }
    /**
     * Builds the full parameter set and hands it to the patient, then refreshes the keika view.
     * Nothing happens without a patient. The name pieces are cleared first, so callers must read
     * them before calling.
     */
    public void Add_new_keika_to_patient(TempParam.TempParam_Keika__01 ka, TempParam.TempParam_jiy jiy)
    {
    	if(m_patient==null)
    	{
    		return;
    	}
    	int pos=ka.m_pos;
		String name=ka.m_name_with_prefix;
		List<Integer> bcd_i=ka.m_list_n_bcd;
		List<Integer> nbc_i=ka.m_list_n_nbc;
		int shu=ka.m_n_bi2;
		boolean b_cvisit=ka.m_bUseParam_start_ymd;
		TempCombo.TempCombo_ymd c_ymd=ka.m_start_ymd;
		Clear_byo_description(true);
		int y=1900;
		int m=0;
		int d=0;
		// Uses today's date unless the caller supplied a start date and asked for it. If today's
		// date cannot be read as three values, the start stays 1900, 0, 0.
		if((!b_cvisit || c_ymd==null))
		{
			List<Integer> ymd_arr=new ArrayList<Integer>();
			if(UI_Global.Utilities.Get_y_m_d_today(ymd_arr	))
			{
				if(ymd_arr.size()==3)
				{
					y=ymd_arr.get(0);
					m=ymd_arr.get(1);
					d=ymd_arr.get(2);
				}
			}
		}
		else
		{
			y=c_ymd.m_year;
			m=c_ymd.m_month;
			d=c_ymd.m_day;
		}
		// The end date is passed as 1900, 0, 0, so a new entry starts with the same default that
		// the start date falls back to.
		TempParam.TempParam_Keika__04 k4=new TempParam.TempParam_Keika__04(pos, name, bcd_i, nbc_i, shu, y, m, d,
				1900, 0, 0, 0, 0);
    	m_patient.Handle_new_keika_input(k4, jiy);
    	if(m_keikaView!=null)
    	{
    		m_keikaView.RefreshItem();
    	}
    }
    /**
     * Static helpers for other classes. They return null or false when no patient is set or the
     * output list is null.
     */
    public static int[] Get_cvisit_arr_of_current_patient()
    {
    	if(m_patient==null)
    	{
    		return null;
    	}
    	return m_patient.GetCvisitArr();
    }
    public static boolean Get_list_ymd_of_current_patient(List<TempCombo.TempCombo_ymd> out_result)
    {
    	int[] cvisit_arr=Get_cvisit_arr_of_current_patient();
    	if(cvisit_arr==null)
    	{
    		return false;
    	}
    	if(out_result==null)
    	{
    		return false;
    	}
    	return TempCombo_Util.Convert_arr_cv_to_list_ymd(cvisit_arr, out_result, true, false);
    }
    public static TempCombo.TempCombo_ymd Get_latest_visit_of_current_patient()
    {
    	if(m_patient==null)
    	{
    		return null;
    	}
    	return m_patient.Get_ymd_of_latest_visit();
    }
    /**
     * Creates the control on first use, so both the getters and the setters below always have an
     * object to work on.
     */
    private KeikaInfoControl Get_KeikaInfoControl()
    {
    	if(m_keika_info_ctrl==null)
    	{
    		m_keika_info_ctrl=new KeikaInfoControl();
    	}
    	return m_keika_info_ctrl;
    }
    /**
     * Sets the default end-date type 12. That is the type that makes the M_MENU_7_12 row appear
     * checked.
     */
    public void Init_keika_info_control()
    {
    	Set_type_end_date(12);//default
    }
    /**
     * Returns the stored type; the -1 branch is reached only if the control cannot be obtained.
     */
    public int Get_type_end_date()
    {
    	KeikaInfoControl kc_con=Get_KeikaInfoControl();
    	if(kc_con==null)
    	{
    		return -1;
    	}
    	int n_date_end=kc_con.Get_type_end_date();
    	return n_date_end;
    }
    public void Set_type_end_date(int n_date_end)
    {
    	KeikaInfoControl kc_con=Get_KeikaInfoControl();
    	if(kc_con==null)
    	{
    		return;
    	}
    	kc_con.Set_type_end_date(n_date_end);
    }
    /**
     * Stores the flag, then pushes it to the keika view and to the options menu check icon.
     */
    public void Set_b_byo_multi_select(boolean b)
    {
        m_b_byo_multi_select=b;
        Set_b_byo_multi_select__to_keikaView();
        Set_mi_checked_b_byo_multi_select(m_b_byo_multi_select);
    }
    private void Set_b_byo_multi_select__to_keikaView()
    {
        if(m_keikaView==null){return;}
        m_keikaView.Set_b_multi_select(m_b_byo_multi_select);
    }
    /**
     * Does nothing before the options menu exists or while it is read-only. Otherwise the check
     * state and the on or off icon are both set.
     */
    public void Set_mi_checked_b_byo_multi_select(boolean b)
    {
    	if(m_mi_byo_multi_select!=null)
    	{
			m_mi_byo_multi_select.setChecked(b);
	    	if(b)
	    	{
				m_mi_byo_multi_select.setIcon(R.drawable.btn_check_on);
	    	}
	    	else
	    	{
				m_mi_byo_multi_select.setIcon(R.drawable.btn_check_off);
	    	}
		}
    }
	
    public int Get_n_byo_sort_condition()
    {
    	return m_n_byo_sort_condition;
    }
    /**
     * Stores the value first, because Set_n_byo_sort_condition_to_keikaView reads the field rather
     * than the argument.
     */
    public void Set_n_byo_sort_condition(int n, boolean b_refresh)
    {
    	m_n_byo_sort_condition=n;
    	Set_n_byo_sort_condition_to_keikaView(b_refresh);
    }
    private void Set_n_byo_sort_condition_to_keikaView(boolean b_refresh)
    {
        if(m_keikaView==null){return;}
        m_keikaView.Set_n_byo_sort_condition(m_n_byo_sort_condition, b_refresh);
    }
    private void Set_on_click_listener__tv_modifying(TextView tv)
    {
    	if(tv==null){return;}
    	tv.setOnClickListener(
    			new View.OnClickListener(){
    			public void onClick(View v) {
    				Pop_dialog_for__stop_modify_byo();
    			}
    		}
    	);
    }
    /**
     * One-item list dialog. Only the stop item calls Stop_modify_byo, and Cancel leaves the
     * modification running.
     */
    private void Pop_dialog_for__stop_modify_byo()
    {
		final String STR_STOP_MODIFY_BYO="\u5909\u66f4\u4e2d\u6b62";
		final String[] str_arr=
		{
				STR_STOP_MODIFY_BYO,
		};
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		
		builder.setTitle("\u75c5\u540d")
		.setItems(str_arr, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which)
			{
				String str=null;
				str=str_arr[which];
				boolean b_do_nothing=true;
				// Matches by label text, so the list entry and this constant must stay identical.
				b_do_nothing= !(str.equals(STR_STOP_MODIFY_BYO));
				if(b_do_nothing){return;}
				Stop_modify_byo();
			}
		}
		)
		.setNegativeButton("Cancel", 
				new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
					}
				}
		);
		AlertDialog alert = builder.create();
		if(alert!=null)
		{
			alert.show();
		}
    }
    public void Hide_tv_modifying()
    {
    	if(m_tv_modifying==null)
    	{
    		return;
    	}
    	m_tv_modifying.setVisibility(View.GONE);
    }
    public void Show_tv_modifying()
    {
    	if(m_tv_modifying==null)
    	{
    		return;
    	}
    	m_tv_modifying.setVisibility(View.VISIBLE);
    }
    public void Disable_menu_button()
    {
    	if(m_button_menu==null)
    	{
    		return;
    	}
    	m_button_menu.setEnabled(false);
    }
    public void Enable_menu_button()
    {
    	if(m_button_menu==null)
    	{
    		return;
    	}
    	m_button_menu.setEnabled(true);
    }
    /**
     * Leaves modify mode, hides the banner and unlocks the keika view. If the keika view does not
     * exist, the flag and index stay as they were.
     */
    public void Stop_modify_byo()
    {
    	if(m_keikaView==null)
    	{
    		return;
    	}
    	m_b_modifying_byo=false;
    	m_n_idx_modify_byo=-1;
        Hide_tv_modifying();
        boolean b_un_lock=false;
        m_keikaView.Set_b_locked_condition1(b_un_lock);
    }
    /**
     * Called with the index of the entry to replace. Later disease-name confirmations replace that
     * entry until Stop_modify_byo runs.
     */
    public void On_click_kiv2_to_modify_byo(int idx)
    {
    	m_b_modifying_byo=true;
    	m_n_idx_modify_byo=idx;
        Show_tv_modifying();
    }
    /**
     * The three helpers below work on the entry at m_n_idx_modify_byo, and each does nothing or
     * returns a default without a keika view.
     */
    private void Set_n_ten_val_modified_to__kiv2__n_idx_modify_byo(boolean b_auto_edit, boolean b_by_long_click)
    {
        if(m_keikaView==null)
        {
            return;
        }
        int idx=m_n_idx_modify_byo;
        m_keikaView.Set_n_ten_val_modified_to_kiv2(idx, b_auto_edit, b_by_long_click);
    }
    private TempCombo.TempCombo_ymd Get_start_ymd_of__n_idx_modify_byo()
    {
        if(m_keikaView==null)
        {
            return null;
        }
        int idx=m_n_idx_modify_byo;
        return m_keikaView.Get_start_ymd_of_kiv2(idx);
    }
    private int Get_n_jiy_of__n_idx_modify_byo()
    {
        if(m_keikaView==null)
        {
            return 0;
        }
        int idx=m_n_idx_modify_byo;
        return m_keikaView.Get_n_jiy_of_kiv2(idx);
    }
    /**
     * Requires exactly one selected entry and shows an error otherwise, then lets the keika view
     * start modifying it.
     */
    private void Set_start_modified_to_single_selected_kiv2(boolean b_refresh)
    {
        if(m_keikaView==null)
        {
            return;
        }
        if(!Check_selected_kiv2_count_and_pop_error_message_if_none_selected())
        {
            return;
        }
        if(!Check_selected_kiv2_count_and_pop_error_message_if_more_than_1_selected())
        {
            return;
        }
        m_keikaView.Set_start_modified_to_single_selected_kiv2();
    }
   /**
    * Puts the collected pieces in front of the half-width disease name. Example: pieces "A" and
    * "B" and the name "C" give "ABC". A null info gives an empty string.
    */
   private String Make_name_with_prefix(DiseaseNameInfo di)
    {
    	if(di==null)
    	{
    		return "";
    	}
    	String name=di.m_name;
        name=Get_str_byo_description()+ TextConversionUtil.FullWidthToHalfWidth(name);
    	return name;
    }
   /**
    * Asks for confirmation, showing the full name with its pieces. OK goes on to
    * On_disease_name_item_click_ok, and Cancel keeps the pieces for another choice.
    */
   public void Callback_onItemClick_disease_name(final DiseaseNameInfo di)
   {
		if(di==null)
		{
			return;
		}
       int id=di.m_id;
		String code=di.m_code;
		int ncode=di.m_ncode;
		int logic=di.m_logic;
		int shu=di.m_shu;
		String yomi=di.m_yomi;
		String dname=di.m_name;
       View view=DiseaseNameInputOnItemClickListener.GetDialogContentView(this,
               String.format("Add this item ?\n\n%s\n", Make_name_with_prefix(di)));
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
       builder.
       setTitle("").
       setView(view).
       setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
           public void onClick(DialogInterface dialog, int id)
           {
               On_disease_name_item_click_ok(di);
           }
       })
       .setNegativeButton("Cancel", 
			new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
				}
			}
       );
		AlertDialog alert = builder.create();
       if(alert!=null)
       {
           alert.show();
       }
   }
   /**
    * The name and the copied list are taken before Add_new_keika_to_patient runs, because that
    * call clears both the pieces and the stored part and prefix list.
    */
   private void On_disease_name_item_click_ok(DiseaseNameInfo di)
   {
   		String name=Make_name_with_prefix(di);
	   	DiseaseNameInfo new_dis=di;
        List<DiseaseNameInfo> old_list= Get_temp_selected__prefix__dis_name_info();
        List<DiseaseNameInfo> new_list=new ArrayList<DiseaseNameInfo>();
        // The code lists are built from the parts and prefixes in the order chosen, followed by
        // the disease itself. The disease supplies the type value shu.
        new_list.addAll(old_list);
        new_list.add(new_dis);
		ArrayList<Integer> nbc_list = new ArrayList<Integer>();
		Byo_Keika_Helper.Make_keika_list_n_nbc_by_list_disease_name_info(new_list, nbc_list);
		ArrayList<Integer> bcd_list = new ArrayList<Integer>();
		Byo_Keika_Helper.Make_keika_list_n_bcd_by_list_disease_name_info(new_list, bcd_list);
		int shu=new_dis.m_shu;
		   Impl_On_disease_name_item_click_ok(name, bcd_list, nbc_list, shu);
   }
   /**
    * Replaces the entry being modified, or adds a new one, and then shows the keika view. Null
    * lists or names, or modify mode with a negative index, return before any change.
    */
   private void Impl_On_disease_name_item_click_ok(String name, List<Integer> bcd_i, List<Integer> nbc_i, int shu)
   {
       if(nbc_i==null)
       {
           return;
       }
       if(name==null)
       {
           return;
       }
       if(m_b_modifying_byo)
       {
    	   if(m_n_idx_modify_byo < 0)
    	   {
    		   return;
    	   }
    	   int idx=m_n_idx_modify_byo;
           boolean b_auto_edit=false;
           boolean b_by_long_click=false;
           // The old entry is marked as modified first. Its start date and jiy are then read and
           // reused, so the new entry is inserted at the same index with the old start date.
           Set_n_ten_val_modified_to__kiv2__n_idx_modify_byo(b_auto_edit, b_by_long_click);
           TempCombo.TempCombo_ymd ymd=Get_start_ymd_of__n_idx_modify_byo();
           int jiy=Get_n_jiy_of__n_idx_modify_byo();
           TempParam.TempParam_Keika__01 ka=new TempParam.TempParam_Keika__01(idx, name, bcd_i, nbc_i, shu, true, ymd);
           TempParam.TempParam_jiy tjiy=new TempParam.TempParam_jiy(true, jiy);
           Add_new_keika_to_patient(ka, tjiy);
           Stop_modify_byo();
       }
       else
       {
           // Index -1 asks for a new entry rather than a replacement, and the start date falls
           // back to today.
           int idx=-1;
           TempParam.TempParam_Keika__02 ka=new TempParam.TempParam_Keika__02(idx, name, bcd_i, nbc_i, shu);
           Add_new_keika_to_patient(ka);
       }
       ClickEditButton();
   }
   private void Init_writable_or_not_for_actvitity()
   {
   	SetWritable(true, true);
   }
   /**
    * Adds each of the nine buttons that exists and returns false only for a null output list.
    */
   private boolean Get_all_button(List<Button> out_result)
   {
   	if(out_result==null)
   	{
   		return false;
   	}
   	if(m_button_backward!=null)
   	{
   		out_result.add(m_button_backward);
   	}
   	if(m_button_foward!=null)
   	{
   		out_result.add(m_button_foward);
   	}
   	if(m_button_edit!=null)
   	{
   		out_result.add(m_button_edit);
   	}
   	if(m_button_menu!=null)
   	{
   		out_result.add(m_button_menu);
   	}
   	if(m_button_search!=null)
   	{
   		out_result.add(m_button_search);
   	}
   	if(m_button_parts!=null)
   	{
   		out_result.add(m_button_parts);
   	}
   	if(m_button_prefix!=null)
   	{
   		out_result.add(m_button_prefix);
   	}
   	if(m_button_dis_name!=null)
   	{
   		out_result.add(m_button_dis_name);
   	}
   	if(m_button_stop_combo!=null)
   	{
   		out_result.add(m_button_stop_combo);
   	}
   	return true;
   }
   /**
    * Stores the new mode and, if asked, enables or disables every button and the keika view. Calls
    * with an unchanged value do nothing.
    */
   private void SetWritable(boolean bWritable, boolean b_update_view)
   {
   	if(m_bWritable==bWritable)
   	{
   		return;
   	}
   	m_bWritable=bWritable;
   	if(b_update_view)
   	{
   		Update_view__writable(bWritable);
   	}
   }
   private void Update_view__writable(boolean bWritable)
   {
   	SetEnable_all_button(bWritable);
   	SetWritable_keika_view(bWritable);
   }
   private void SetEnable_all_button(final boolean bEnabled)
   {
   	List<Button> button_list=new ArrayList<Button>();
   	boolean b_get_list=Get_all_button(button_list);
   	if(!b_get_list)
   	{
   		return;
   	}
   	int cnt=button_list.size();
   	int i;
   	for(i=0;i<cnt;i++)
   	{
   		Button bt=button_list.get(i);
   		if(bt!=null)
		{
           	bt.setEnabled(bEnabled);
		}
   	}
   }
   private void SetWritable_keika_view(boolean writable)
   {
   	if(m_keikaView==null)
   	{
   		return;
   	}
       m_keikaView.SetWritable(writable);
   }
   /**
    * Auto tests run only when the auto-test setting is on. The helpers below expose the layout,
    * the keika view and private actions to them.
    */
   private void AutoTest_onCreate_handle()
   {
       boolean b_enable_autotest=AutoTestHelper.AutoTestSetting_01.Get_bEnableAutoTest();
       if(!b_enable_autotest)
       {
           return;
       }
       AutoTest();
   }
   private void AutoTest()
   {
       AutoTestHelper.AutoTest_DiseaseNameInput(m_main, this);
   }
   public ViewGroup AutoTest_GetMainLayout()
   {
       return m_mainLayout;
   }
   public SD_KeikaView AutoTest_GetKeikaView()
   {
       return m_keikaView;
   }
   public void AutoTest_ClickEditButton()
   {
       ClickEditButton();
   }
    public void AutoTest_On_disease_name_item_click_ok(DiseaseNameInfo di)
    {
        On_disease_name_item_click_ok(di);
    }
}
