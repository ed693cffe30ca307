/*
 * Runs the whole app from one activity. Each screen is a panel added to one RelativeLayout; a
 * panel is built on first use and afterwards only hidden, shown and reloaded. A floating 30-pixel
 * button or the options menu opens a per-screen menu, and every choice ends in
 * On_menu_item_selected. Startup runs on worker threads: a version check may reset the INI
 * settings, then CheckEnvironment posts codes to MyHandler, which walks through mode selection,
 * evaluation data building or device pair-up and finally starts a background sync loop. Login and
 * unlock call the access layer off the main thread and report through their own Handlers, and wait
 * dialogs, message boxes and panel switches likewise go through a Handler or runOnUiThread. Shared
 * state includes the patient list, the active pid, the lock flag, the sync object (which exists
 * only after login or evaluation setup) and the last-sync and last-interaction ticks that gate
 * automatic sync.
 */
package com.jalvaza.androidDrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.jalvaza.androidDrs.ACCore.CommanderInfo;
import com.jalvaza.androidDrs.SD_Helper.DeviceHelper;
import com.jalvaza.androidDrs.SD_Helper.SC_INI_Info;
import com.jalvaza.androidDrs.SD_Helper.SD_ACT_Helper;
import com.jalvaza.androidDrs.SD_Helper.SyncDialogHelper;
import com.jalvaza.androidDrs.SD_Helper.SyncHelper;
import com.jalvaza.androidDrs.SD_Helper.ViewHelper;
import com.jalvaza.androidDrs.SYNCC.DrsDataManager;
import com.jalvaza.androidDrs.SYNCC.Engine;
import com.jalvaza.androidDrs.SYNCC.SyncResultInfo;
import com.jalvaza.androidDrs.asv.ASV_Activity;
import com.jalvaza.androidDrs.sync_hist.SHP_Factory;
import com.jalvaza.androidDrs.sync_hist.SyncHistory;
import com.jalvaza.androidDrs.sync_hist.SyncHistoryPanel;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimerTask;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

// Main activity that drives the DRS screens.
/**
 * A single activity that stacks every screen panel in mainLayout and switches between them. It
 * also serves as the callback target for those panels.
 *
 * The main activity. It holds the patient list, the panels for each screen, the login state and
 * the sync instance, and it implements the callbacks the screens call back into.
 *
 * Hosts every panel in one activity. Each panel is built once, on first show, and is then only
 * reloaded for the active patient.
 */
public class Main extends Activity implements I_SD_ACT, IVitalInput_ACT, IKarteViewer_ACT, IKarteSheet_ACT, IKarteEdit_ACT{
	/**
	 * Static, so it outlives this instance. Set only after a successful sync in OnSyncFinish and
	 * cleared when UpdatePatientList rebuilds the list; the return paths from patient screens pass
	 * it as the force flag, so the pid list is read again only when a successful sync has happened
	 * since the last rebuild.
	 */
	private static boolean _bNeedRefreshPatientList = false;

	/**
	 * Access layer used for login, unlock, pair-up and network checks. Created in onCreate,
	 * recreated on demand by getAC, and set to null in onDestroy; the startup thread polls its
	 * IsReady before running the environment check.
	 */
	private DRSSD_AC _ac = null;
	@SuppressWarnings("unused")
	private DRSSD_SYNCC m_drsSync = null;
	/**
	 * Created in onCreate on the main thread, so every environment-check code that worker threads
	 * send to it is handled where dialogs may be shown.
	 */
	private MyHandler _handler = null;

	/**
	 * Root of the content view: every panel and the menu button are children of this one layout,
	 * so switching screens changes visibility and z-order rather than the content view.
	 */
	RelativeLayout mainLayout;//メインレイアウト

	//..........................................................................
	private SyncHelper.SyncHelper_obj_01 m_SyncHelper_obj_01;
	//..........................................................................
	// INI keys
	//..........................................................................
	public static final String STR_INI_KEY_LOGIN_USER 				= "LoginUser";
	/**
	 * INI key under which the evaluation-mode login user is kept.
	 */
	public static final String STR_INI_KEY_LOGIN_USER_EVAL_MODE 	= "LoginUserEvalMode";
	/**
	 * Equal to STR_INI_KEY_LOGIN_USER, so full mode shares the plain LoginUser key that
	 * Read_drs_ini_login_user_id and Remove_drs_ini_key_login_user use.
	 */
	public static final String STR_INI_KEY_LOGIN_USER_FULL_MODE 	= STR_INI_KEY_LOGIN_USER;

	//..........................................................................
	// Wait dialog
	//..........................................................................
	private Handler_ShowWaitDialog m_handler_ShowWaitDialog;

	/**
	 * Lazily creates the single wait-dialog handler. A Handler built without a looper argument
	 * binds to the calling thread's looper, so the first call must come from a thread that has
	 * one; onCreate's ShowWaitDialog call on the main thread does this, and later calls from
	 * worker threads then post to the main thread.
	 */
	private Handler_ShowWaitDialog Get_handler_ShowWaitDialog(){
		if(m_handler_ShowWaitDialog == null){
			m_handler_ShowWaitDialog = new Handler_ShowWaitDialog();
		}
		//
		return m_handler_ShowWaitDialog;
	}
	//..........................................................................
	// Methods
	//..........................................................................
	private boolean Is_showing_dialog(){
		// True only while the progress dialog exists and is showing; AutoTest_Is_showing_dialog
		// reports it to the auto test.
		Handler_ShowWaitDialog h_ShowWaitDialog = Get_handler_ShowWaitDialog();
		//
		return h_ShowWaitDialog.Is_showing_dialog();
	}

	@Override
	public void ShowWaitDialog(String title, String msg) {
		// Posts a message instead of showing the dialog directly, so worker threads may call it.
		// Only msg travels in the message; the title argument is not carried, and the dialog is
		// always built with an empty title.
		Handler_Helper_01__ShowWaitDialog.ShowWaitDialog(this, Get_handler_ShowWaitDialog(), title, msg);
	}

	@Override
	public void HideWaitDialog() {
		// Posts the hide request, so any thread may call it. The dismiss runs in
		// Handler_ShowWaitDialog on the main thread, in the order the messages were posted, so it
		// follows any show request posted before it.
		Handler_ShowWaitDialog h_ShowWaitDialog = Get_handler_ShowWaitDialog();
		//
		Message msg = new Message();
		msg.what = Handler_ShowWaitDialog.MSG_HIDE_WAIT_DIALOG;
		//
		h_ShowWaitDialog.
		sendMessage(msg);
	}

	/**
	 * Status text goes through the same handler, which calls SetStatusText on the main thread;
	 * that sets the window title and forwards the text to the current activity helper.
	 */
	public void ShowStatusText(String msg){
		Handler_Helper_01__ShowWaitDialog.ShowStatusText(this, Get_handler_ShowWaitDialog(), msg);
	}
	//===========================================================================
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The activity is not rebuilt here; only the visible panel is laid out again for the new
		// orientation.
		LayoutCurrentPage(newConfig.orientation);
	}

	/**
	 * Each known panel lays itself out again and records the orientation, which lets the
	 * Bring_to_front__impl__ methods skip a relayout later when the stored value already matches.
	 * The sync history panel is reloaded instead. With no current panel, or a panel of another
	 * type, nothing happens.
	 */
	private void LayoutCurrentPage(int newOrientation) {
		if (m_currentPanel == null)
			return;

		if (m_currentPanel instanceof LoginPanel) {
			((LoginPanel) m_currentPanel).LayoutThisPage(newOrientation);
			((LoginPanel) m_currentPanel).SetCurrentOrientation(newOrientation);

		} else if (m_currentPanel instanceof PatientListPanel) {
			((PatientListPanel) m_currentPanel).LayoutThisPage(newOrientation);
			((PatientListPanel) m_currentPanel).SetCurrentOrientation(newOrientation);

		} else if (m_currentPanel instanceof VitalInputPanel) {
			((VitalInputPanel) m_currentPanel).LayoutThisPage(newOrientation);
			((VitalInputPanel) m_currentPanel).SetCurrentOrientation(newOrientation);

		} else if (m_currentPanel instanceof KarteViewerPanel) {
			((KarteViewerPanel) m_currentPanel).LayoutThisPage(newOrientation);
			((KarteViewerPanel) m_currentPanel).SetCurrentOrientation(newOrientation);

		} else if (m_currentPanel instanceof KarteSheetPanel) {
			((KarteSheetPanel) m_currentPanel).LayoutThisPage(newOrientation);
			((KarteSheetPanel) m_currentPanel).SetCurrentOrientation(newOrientation);
		} else if (m_currentPanel instanceof SyncHistoryPanel) {
			((SyncHistoryPanel) m_currentPanel).Reload();
		}
	}
	//===========================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Startup order: version check and possible INI reset, global registration, access layer,
		// UI setup, wait dialog, environment check on a worker thread, helper threads, crash
		// handler, preferences, menu button and finally the login panel. The login panel appears
		// while the environment check is still running.
		super.onCreate(savedInstanceState);

		Context ctc = getApplicationContext();
		//
		File trace_log_fl = ctc.getExternalFilesDir("");
		//
		DrsLog.i("ui_info", "____________________________________________________________");

		// Runs before anything else reads settings, because it may reset the INI when the
		// installed versionCode is newer than the stored one.
		checkVersion();

		DeviceHelper.MemHelper_03.Log_mem_periodically_new_thread(this, 2000L, 3 * 60 * 1000L);

		// Static helpers such as ReloadAndShow_NurseMode and Get_doc__sc_shohou_order_setting
		// reach this activity through Global_Main, so it is registered before any of them can run.
		Global_Main.Set_global_Main(this);

		_ac = new DRSSD_AC(this);

		/////////////////////////////////////////////////////////////////////////////////
		// Multi touch
		/////////////////////////////////////////////////////////////////////////////////
		UI_Global.MultiTouchMotionEvent.InitMultiTouch();
		/////////////////////////////////////////////////////////////////////////////////
		// Set target sdk
		/////////////////////////////////////////////////////////////////////////////////
		Temp_API_Util.Set_target_sdk_version(this);
		/////////////////////////////////////////////////////////////////////////////////
		// Setup UI
		/////////////////////////////////////////////////////////////////////////////////
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		/////////////////////////////////////////////////////////////////////////////////
		DrsLog.i("ui_info", "onCreate");
		// Built in code rather than inflated; every panel constructor later receives this layout.
		mainLayout = new RelativeLayout(this);
		setContentView(mainLayout);

		/////////////////////////////////////////////////////////////////////////////////
		// Set status message
		/////////////////////////////////////////////////////////////////////////////////
		SetStatusText("DRS Mobile");
		/////////////////////////////////////////////////////////////////////////////////
		// Screen size
		/////////////////////////////////////////////////////////////////////////////////
		Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		int screenHeight = d.getHeight();
		int screenWidth = d.getWidth();

		_handler = new MyHandler();

		/////////////////////////////////////////////////////////////////////////////////
		// Wait until the access layer is ready, then check the environment
		/////////////////////////////////////////////////////////////////////////////////
		ShowWaitDialog("", "Inspecting DRS environment...");

		// Polls every 100 ms with no time limit until the access layer is ready. CheckEnvironment
		// then runs on this worker thread, which is why it reports only through _handler and never
		// touches views itself.
		Thread ready_thread = new Thread() {
			@Override
			public void run() {
				super.run();
				//
				while(true && _ac.IsReady() == false){
					try {
						Thread.sleep(100);
					} catch (Exception e) {
					}
				}
				CheckEnvironment();
			}
		};

		ready_thread.start();
		/////////////////////////////////////////////////////////////////////////////////
		// Evaluation popup thread
		/////////////////////////////////////////////////////////////////////////////////
		SyncDialogHelper.SyncDialogHelper_11.Start_thread__pop_eval_showing(this);

		/////////////////////////////////////////////////////////////////////////////////
		// Start sync thread in General
		/////////////////////////////////////////////////////////////////////////////////
		Start_stop_sync_thread__check_available_space();

		/////////////////////////////////////////////////////////////////////////////////
		// Exception Handler
		// On Uncaught Exception, log it and exit the app
		/////////////////////////////////////////////////////////////////////////////////
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable ex) {

				// Replaces the default handler for every thread: any uncaught exception is logged
				// and the process is ended through Exit instead of leaving half-stopped threads
				// behind.
				DrsLog.e("ui_uncaughtException", "Uncaught Exception: ", ex);

				Main.this.Exit();
			}
		});

		// Sets the starting zoom levels from screen density and resolution before any panel reads
		// them.
		InitPreference();
		/////////////////////////////////////////////////////////////////////////////////
		// Menu button
		/////////////////////////////////////////////////////////////////////////////////
		Init_menu_button();

		try {
			// The login panel shows at once; its evaluation notice and preset user are filled in
			// later, when MyHandler handles CHECK_ENV_SUCCESS.
			ShowLoginPanel();
		} catch (Exception e) {
			Log.e("Main", "Main on create", e);
		}
	}

	//===========================================================================
	public static class Handler_Helper_01__ShowWaitDialog {
		/**
		 * Static so other activities implementing I_SD_ACT can reuse it with their own handler.
		 * The activity travels with the text so the handler can build the ProgressDialog on that
		 * activity's context.
		 */
		public static void ShowWaitDialog(I_SD_ACT _act,
						Handler_ShowWaitDialog _h_ShowWaitDialog,
						String title, String msg) {
			TempCombo.TempCombo__iact_string combo = new TempCombo.TempCombo__iact_string(_act, msg);
			//
			Message m = new Message();
			m.what = Handler_ShowWaitDialog.MSG_SHOW_WAIT_DIALOG;
			m.obj = combo;
			//
			_h_ShowWaitDialog.sendMessage(m);
		}

		/**
		 * Same routing as ShowWaitDialog but with MSG_SHOW_STATUS_TEXT, so the handler calls
		 * SetStatusText on the activity carried in the message.
		 */
		public static void ShowStatusText(I_SD_ACT _act,
										  Handler_ShowWaitDialog _h_ShowWaitDialog,
										  String msg){
			//
			TempCombo.TempCombo__iact_string temp_obj = new TempCombo.TempCombo__iact_string(_act, msg);
			//
	        Message m = new Message();
	        m.what = Handler_ShowWaitDialog.MSG_SHOW_STATUS_TEXT;
	        m.obj = temp_obj;
	        //
	        _h_ShowWaitDialog.sendMessage(m);
		}
	}

	/**
	 * The options-menu item fields stay null until onCreateOptionsMenu runs, which is why every
	 * use checks for null first.
	 */
	private MenuItem m_login_sync;

	/**
	 * Unknown is what GetCurrentPanelType returns when no known panel is current. SettingPanel,
	 * InputPanel and LandscapePanel have no panel field; BringPanelToFront does nothing for
	 * SettingPanel.
	 */
	public enum PanelType {
		Unknown, LoginPanel, PatientListPanel, KarteViewerPanel, VitalInputPanel, InputPanel, SettingPanel, LandscapePanel, SyncHistoryPanel, KarteSheetPanel
	}

	/*
	 * the panel which is being displayed
	 */
	private ViewGroup m_currentPanel;
	/**
	 * Each panel field is null until the first show of that screen; the Bring_to_front__impl__
	 * methods and Set_panel_visibility skip null panels.
	 */
	private LoginPanel m_loginPanel;
	private PatientListPanel m_patientListPanel;
	private VitalInputPanel m_vitalInputPanel;
	private KarteViewerPanel m_karteViewerPanel;
	private KarteSheetPanel m_karteSheetPanel;
	private SyncHistoryPanel m_syncHistPanel;
	private MenuItem m_login_synchist;
	private MenuItem m_login_switch_db;
	private MenuItem m_login_pairup;
	private MenuItem m_login_exit;
	private MenuItem m_login_reset;
	/**
	 * Null until the options menu is first created; SetGroupVisible_MainMenu and
	 * SetAllMenuItemsInvisible then do nothing.
	 */
	private Menu m_mainMenu;
	/**
	 * Created on first use by Get_Menu_impl_2__helper_obj and kept, together with the listeners it
	 * caches.
	 */
	private Menu_impl_2__helper_obj m_menu_impl_2__helper_obj;
	/**
	 * The 30 by 30 pixel button in the top-right corner that opens the dialog menu; it is brought
	 * to front after every panel switch so no panel covers it.
	 */
	private Button m_menu_button;
	private MenuItem m_patientList_sync;
	private MenuItem m_patientList_synchist;
	private MenuItem m_patientList_search;
	private MenuItem m_patientList_autoTest;
	private MenuItem m_patientList_exit;
	private MenuItem m_patientList_showImage;
	private MenuItem m_patientList_showsyncprogress;
	private MenuItem m_patientList_setting;
	private MenuItem m_patientList_columnDisplay;
	private MenuItem m_vitalInput_sync;
	private MenuItem m_vitalInput_synchist;
	private MenuItem m_vitalInput_switchView;
	private MenuItem m_vitalInput_lockPatient; // lock_unlock_patient
	private MenuItem m_vitalInput_setting;
	private MenuItem m_vitalInput_templateView;
	private MenuItem m_vitalInput_template_mode;
	private MenuItem m_vitalInput_doctor;     // changing to Doctor Mode
	private MenuItem m_karteViewer_sync;
	private MenuItem m_karteViewer_synchist;
	private MenuItem m_karteViewer_setting;
	private MenuItem m_karteViewer_templateView;
	private MenuItem m_karteViewer_selectCvisit;
	private MenuItem m_karteViewer_nurse;      // changing to Nurse Mode
	private MenuItem m_karteViewer_templateMode;
	private MenuItem m_karteViewer_superView;
	private MenuItem m_karteSheet_sync;
	private MenuItem m_karteSheet_save;
	private MenuItem m_karteSheet_save_and_sync;
	private MenuItem m_karteSheet_synchist;
	private MenuItem m_karteSheet_selectCvisit;
	private MenuItem m_karteSheet_selectTemplate;
	private MenuItem m_karteSheet_setting;
	private MenuItem m_karteSheet_showToday;
	private MenuItem m_karteSheet_lockPatient; // lock_unlock_patient
	private MenuItem m_karteSheet_doctorMode;
	private MenuItem m_karteSheet_nurseMode;
	private MenuItem m_karteSheet_separateOverlappedView;
	private MenuItem m_karteSheet_inputShohou;
	private MenuItem m_syncHist_sync;
	private MenuItem m_syncHist_refresh;
	private MenuItem m_syncHist_clear;

	/**
	 * User number copied from the access layer after every login attempt and set to 0 on logout.
	 */
	private int m_temp_buf__user_no__between_login_logout;

	private static final int APP_VER_COMPATIBLE = -1;

	// Results of the environment check
	private static final int CHECK_ENV_FAIL__NO_WIFI = 1;
	/**
	 * These codes are read only by MyHandler, whose switch selects on msg.what alone, so each must
	 * differ from the others.
	 */
	private static final int CHECK_ENV_FAIL__SD_NOT_READABLE = 2;
	private static final int CHECK_ENV_FAIL__SD_NOT_WRITABLE = 3;
	private static final int CHECK_ENV_FAIL__CANNOT_FIND_SS = 4;
	private static final int CHECK_ENV_FAIL__NO_DBHNDL = 5;
	/**
	 * Sent after a passed check, after a completed pair-up and after the evaluation data is
	 * written; its handler starts the background loops.
	 */
	private static final int CHECK_ENV_SUCCESS = 7;
	private static final int CHECK_ENV_FAIL__WIFI_NOT_CONNECTED = 8;
	/**
	 * Sent after CleanupEnvironment when the device is not registered; its handler asks for
	 * evaluation or full mode.
	 */
	private static final int CHECK_ENV__ASK_MODE = 10;
	private static final int CHECK_ENV__SELECT_EVALUATION_MODE = 11;
	private static final int CHECK_ENV__SELECT_FULL_MODE = 12;
	private static final int CHECK_ENV_FAIL__WRONG_DEVICE_TIME = 13;
	private static final int CHECK_ENV_FAIL__VERSION_OUTDATED = 14;
	/**
	 * Sent in full mode once WiFi is available; it leads to the pair-up dialog, which ends in
	 * CHECK_ENV_SUCCESS or CHECK_ENV__PAIRUP_CANCELLED.
	 */
	private static final int CHECK_ENV__WAIT_FOR_PAIRUP = 15;
	private static final int CHECK_ENV__PAIRUP_CANCELLED = 16;

	// Menu item ids
	private static final int PATIENT_LIST_AUTO_TEST = 42;
	/**
	 * Menu item ids. The options menu and the dialog menus both end in On_menu_item_selected,
	 * whose switch selects on the id alone, so every id in this list must differ from every other.
	 */
	private static final int PATIENT_LIST_COLUMN_DISPLAY = 38;
	private static final int KARTE_SHEET_LOCK_PATIENT = 45;
	private static final int VITAL_INPUT_LOCK_PATIENT = 46;

	private static final int LOGIN_START_SYNC = 0;
	private static final int LOGIN_SYNCHIST = 17;
	private static final int LOGIN_SWITCH_DB = 51;
	private static final int LOGIN_PAIRUP = 112;
	private static final int LOGIN_RESET = 12;
	private static final int LOGIN_EXIT = 1;
	private static final int PATIENT_LIST_START_SYNC = 4;
	private static final int PATIENT_LIST_SYNCHIST = 21;
	private static final int PATIENT_LIST_SEARCH = 3;
	private static final int PATIENT_LIST_DOCTOR_MODE = 14;
	private static final int PATIENT_LIST_NURSE_MODE = 13;
	private static final int PATIENT_LIST_LOGOUT = 5;
	private static final int PATIENT_LIST_SETTING = 33;
	private static final int PATIENT_LIST_SHOWIMAGE = 24;
	private static final int PATIENT_LIST_SHOWSYNCPROGRESS = 121;

	private static final int VITAL_INPUT_DOCTOR_MODE = 15;
	private static final int VITAL_INPUT_START_SYNC = 8;
	private static final int VITAL_INPUT_SYNCHIST = 22;
	private static final int VITAL_INPUT_SWITCH_VIEW = 39;
	private static final int VITAL_INPUT_BACK = 7;
	private static final int VITAL_INPUT_TEMPLATE_VIEW = 30;
	private static final int VITAL_INPUT_TEMPLATE_MODE = 49;
	private static final int VITAL_INPUT_SETTING = 34;

	private static final int KARTE_VIEWER_START_SYNC = 10;
	private static final int KARTE_VIEWER_SYNCHIST = 23;
	private static final int KARTE_VIEWER_SELECT_CVISIT = 28;
	private static final int KARTE_VIEWER_NURSE_MODE = 16;

	private static final int KARTE_VIEWER_SETTING = 35;

	private static final int KARTE_VIEWER_BACK = 9;

	private static final int KARTE_VIEWER_TEMPLATE_VIEW = 31;
	private static final int KARTE_VIEWER_TEMPLATE_MODE = 44;
	private static final int KARTE_VIEWER_SUPER_VIEW = 48;

	private static final int KARTE_SHEET_SAVE = 32;
	private static final int KARTE_SHEET_SAVE_AND_SYNC = 47;
	private static final int KARTE_SHEET_INPUT_SHOHOU = 40;
	private static final int KARTE_SHEET_SEPARATE_OVERLAPPED_VIEW = 41;

	private static final int KARTE_SHEET_START_SYNC = 25;
	private static final int KARTE_SHEET_SYNCHIST = 26;
	private static final int KARTE_SHEET_SELECT_CVISIT = 27;
	private static final int KARTE_SHEET_SELECT_TEMPLATE = 29;
	private static final int KARTE_SHEET_SETTING = 37;
	private static final int KARTE_SHEET_SHOW_TODAY = 36;
	private static final int KARTE_SHEET_NURSE_MODE = 50;
	private static final int KARTE_SHEET_DOCTOR_MODE = 43;

	private static final int SYNC_HIST_START_SYNC = 18;
	private static final int SYNC_HIST_REFRESH = 19;
	private static final int SYNC_HIST_CLEAR = 20;

	private static final int SETTING_BACK = 11;

	private final int USER_MODE_NURSE = 0;
	private final int USER_MODE_DOCTOR = 1;
	// Template mode
	private final int USER_MODE_TEMPLATE = 2;
	/**
	 * Pid of the patient being viewed; 0 after Reset. The panel handlers and reload methods look
	 * it up in m_patientList each time they need the patient.
	 */
	private int m_activePid = 0;
	/**
	 * Rebuilt in place, sorted by pid, by UpdatePatientList. That method, ReloadPatientListPanel
	 * and AutoTest_GetPidList are synchronized on this activity, so readers going through them
	 * never see a half-built list.
	 */
	private List<Patient> m_patientList = new LinkedList<Patient>();
	private PanelType m_selectPatientType;
	/**
	 * True in nurse mode, false in doctor mode; ChangeToNurseMode and ChangeToDoctorMode update
	 * the global display mode only when this flips.
	 */
	private boolean m_bNurseMode = true;
	//
	private boolean m_bLockPatient = false;
	/**
	 * Field initializers run while the activity is constructed on the main thread, so this Handler
	 * and the other Handler fields below deliver their messages there.
	 */
	private ShowMessageBoxHandler _ShowMessageBoxHandler = new ShowMessageBoxHandler();
	/**
	 * Keeps the background sync and idle loops alive. Set true by CHECK_ENV_SUCCESS and false by
	 * Exit, the factory reset and AutoTest; the loops read it under the lock on this activity.
	 */
	private boolean m_bRunning = false;
	/**
	 * Raised by each failed sync and zeroed by a successful one. Start rule 1 multiplies its wait
	 * by it (clamped to 1..4), and start rule 3 allows a sync after more than 20 failures in a
	 * row.
	 */
	private int m_consecutiveSyncFailCt = 0;
	// Medical
	private boolean _bIsEvaluation = false; //# Evaluation mode or not - with virtual data
	private List<HPInfo> _hpList = null;//# HP blocks info -- may not used now

	/**
	 * Set by the loops themselves while running and cleared when they exit; the factory reset
	 * waits until both flags are false.
	 */
	private boolean m_bRunningBgSyncThread = false;
	private boolean m_bRunningCheckIdleThread = false;
	/**
	 * Stops a second lock dialog from being stacked on the first; every path that leaves the lock
	 * dialog clears it.
	 */
	private boolean m_bShowingLockScreen = false;
	/**
	 * Millisecond time of the last sync end or start attempt. 0 means none yet, which start rule 2
	 * treats as the first sync and which the factory reset restores.
	 */
	private long m_last_sync = 0;
	// Medical Login
	private boolean _bInitedLoginPanel = false;
	// lazy init PatientListPanel for performance
	private boolean _bInitedPatientListPanel = false;
	/**
	 * True once the current m_patientList has been loaded into the panel, after which
	 * ReloadPatientListPanel only resets the scroll position; cleared whenever the list is rebuilt
	 * or Reset empties it.
	 */
	private boolean _bLoadedPatientListPanel = false;
	private ShowPatientListHandler _ShowPatientListHandler = new ShowPatientListHandler();
	/**
	 * Set by the patient list threads once the list has been read; cleared when UpdatePatientList
	 * rebuilds it.
	 */
	private boolean m_bLoadedAllPatientBasicInfo = false;

	private ShowVitalInputPanelHandler _ShowVitalInputPanelHandler = new ShowVitalInputPanelHandler();
	private boolean _bInitedVitalInputPanel = false;
	private ShowKarteViewerPanelHandler _ShowKarteViewerPanelHandler = new ShowKarteViewerPanelHandler();
	private boolean _bInitedKarteViewerPanel = false;
	private ShowKarteSheetPanelHandler _ShowKarteSheetPanelHandler = new ShowKarteSheetPanelHandler();
	private boolean _bInitedKarteSheetPanel = false;
	private boolean _bInitedSyncHistoryPanel = false;

	/*
	 * the panel before current one
	 * used to implement previous operation in sync history screen
	 */
	private ViewGroup m_previousPanel = null;

	/**
	 * Guards ViewPatient so repeated taps are ignored until the inner thread of the previous call
	 * clears it.
	 */
	private boolean m_bIsLoadingPatient = false;
	private LoginResultHandler _login_result_handler = new LoginResultHandler();
	private boolean m_bRunningSyncTimer = false;
	private boolean m_bForceStopSync = false;
	private boolean m_bForceStartSync = false;
	private int m_lastSync = 0;
	/* number of syncs since the last user operation */
	private int m_sync_count_since_last_user_operation = 0;
	/**
	 * Time of the last user interaction, set by touch(). While it is still 0, start rule 2 sees an
	 * idle time as large as the current clock value, so the user gap is always met.
	 */
	private long m_lastInteractionTick = 0;

	// Login error messages
	private final String loginErrStr_1 = "Login failed because login ticket is not found on this device.\nPlease bring this device to WiFi network area and try again.";
	private final String loginErrStr_2 = "Login failed because this device is unable to communicate with Synchronization server to proceed your login process.\nPlease make sure the device's WiFi is on, Synchronization server is running in the WiFi network.";
	private final String loginErrStr_3 = "Login failed because your input is incorrect.\nPlease check your input and try again.";
	private final String loginErrStr_4 = "Login failed because your input is incorrect.\nPlease check your input and try again.";
	private final String loginErrStr_5 = "Login failed by unknown error.\nPlease check your input, and bring this device to Synchronization server's WiFi network to try again.";
	private final String loginErrStr_6 = "Login failed because SS is already unpaired with this device.\nPlease reset DRS Mobile and try again.";

	private UnlockResultHandler _unlock_result_handler = new UnlockResultHandler();
	/**
	 * Set by the pair-up dialog's Cancel button and read by the pair-up thread between its
	 * 3-second waits.
	 */
	private boolean _IsCancelPairUp = false;

	////////////////////////////////////////////////////////////////////////////
	// Shows the karte sheet panel of the active patient
	////////////////////////////////////////////////////////////////////////////

	private class ShowKarteSheetPanelHandler extends Handler {
		/**
		 * Runs on the main thread. Builds the karte sheet panel on first use, loads the active
		 * patient into it, brings it to front and closes the wait dialog that ShowKarteSheetPanel
		 * opened.
		 */
		@Override
		public void handleMessage(Message msg) {

			if (!_bInitedKarteSheetPanel) {
				InitializeKarteSheetPanel();
				_bInitedKarteSheetPanel = true;
			}

			// The SC INI data is reloaded every time this screen is shown, not only on first use.
			SC_INI_Info.On_being_forced_to_reload_sc_ini_info_for_whatever_reason();

			// Waits up to about 10 seconds for the pid to appear, because the patient list may
			// still be filling on another thread; if it never does, the panel is shown without new
			// data.
			Patient p = SearchPatientByPid(m_activePid, true);

			if(p == null){
				DrsLog.i("ui_error", "ShowKarteSheetPanelHandler: cannot find pid=" + Integer.toString(m_activePid));
			} else {
				p.LoadKarteSheetPanel(m_karteSheetPanel);
			}

			BringPanelToFront(PanelType.KarteSheetPanel);

			HideWaitDialog();

			super.handleMessage(msg);
		}

	}

	////////////////////////////////////////////////////////////////////////////
	// Shows the karte viewer panel of the active patient
	////////////////////////////////////////////////////////////////////////////
	private class ShowKarteViewerPanelHandler extends Handler {
		/**
		 * Runs on the main thread: builds the viewer panel on first use, loads the active patient
		 * starting from index 0, brings the panel to front and closes the wait dialog.
		 */
		@Override
		public void handleMessage(Message msg) {

			if (!_bInitedKarteViewerPanel) {
				InitializeKarteViewerPanel();
				_bInitedKarteViewerPanel = true;
			}

			Patient p = SearchPatientByPid(m_activePid, true);

			if (p == null) {
				DrsLog.i("Main", "DRSSD_UI_Form::ShowVitalInput: cannot find pid=" + Integer.toString(m_activePid));
			} else {
				p.LoadKarteViewer(m_karteViewerPanel, 0);
			}

			BringPanelToFront(PanelType.KarteViewerPanel);

			HideWaitDialog();

			super.handleMessage(msg);
		}
	}

	////////////////////////////////////////////////////////////////////////////
	// Shows the vital input panel of the active patient
	////////////////////////////////////////////////////////////////////////////
	private class ShowVitalInputPanelHandler extends Handler {
		/**
		 * Runs on the main thread for ShowVitalInputPanel: builds the panel once, loads the active
		 * patient into it, brings it to front and closes the wait dialog.
		 */
		@Override
		public void handleMessage(Message msg) {

			if (!_bInitedVitalInputPanel) {
				InitializeVitalInputPanel();
				_bInitedVitalInputPanel = true;
			}

			Patient p = SearchPatientByPid(m_activePid, true);

			if (p == null) {
				DrsLog.i("Main", "DRSSD_UI_Form::ShowVitalInput: cannot find pid=" + Integer.toString(m_activePid));
			}

			// Any exception from the load is caught and logged, so the panel is still brought to
			// front and the wait dialog still closes.
			try {
				p.LoadVitalInput(m_vitalInputPanel);
			} catch (Exception e) {
				DrsLog.i("Main", "caught @ p.LoadVitalInput(m_vitalInputPanel)", e);
			}
			BringPanelToFront(PanelType.VitalInputPanel);

			HideWaitDialog();

			super.handleMessage(msg);
		}
	}

	/**
	 * Shows a message box on the main thread for ShowMessageBox. Code 1 carries a String array
	 * holding the title and then the message; other codes only reach the base handler.
	 */
	private class ShowMessageBoxHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String[] result = (String[]) msg.obj;
				String title = result[0];
				String message = result[1];
				UI_Global.MessageBox.Show(Main.this, title, message);
			}

			super.handleMessage(msg);
		}
	}

	/**
	 * Holds a db handle, a display name and a list of SS names; Get_hp_info reads entries by index
	 * from _hpList.
	 */
	public static class HPInfo {
		public int dbhndl = 0;
		public String name = "";
		public List<String> ssList = new ArrayList<String>();
	}




//バージョンチェック
@SuppressWarnings("resource")
private void checkVersion() {
	// Compares the installed versionCode with the one recorded in AndroidDRS.ver under the data
	// directory. When the file is missing or holds no number, the stored value is -1, so a first
	// run counts as an upgrade. On an upgrade the INI settings are reset and the new code is
	// written back; an equal or newer record changes nothing. Any exception is printed and startup
	// goes on.
	try {
		PackageInfo packageInfo = 
			getPackageManager().getPackageInfo(getPackageName(), 0);
		int curVer = packageInfo.versionCode;
		DrsLog.d("ui_info",
				"AndroidDRS    Version Code     " + curVer + "    Version Name     " + packageInfo.versionName);
		int oldVer = -1;
		String drspath = DrsDirectory.GetPath();
		File dir = new File(drspath);
		// Creates the data directory so the version file can be written even on a first run.
		if (!dir.exists())
			dir.mkdirs();
		File file = new File(drspath, "AndroidDRS.ver");
		if (file.exists()){
			BufferedReader input = new BufferedReader(new FileReader(file));
			try {
				// An empty file makes readLine return null, which parseInt rejects with
				// NumberFormatException, so it is handled like an unreadable number.
				oldVer = Integer.parseInt(input.readLine());
			} catch (NumberFormatException nfe) {
				oldVer = -1;
			} finally {
				input.close();
			}
		}
		if (oldVer < curVer) {
			DrsLog.d("Main", "Version outdated, Ini Reset..."+curVer+","+oldVer+",-1");
			DrsIni.Reset();
		}
		// Written after the reset, so the reset happens once per upgrade; the next start finds an
		// equal code and leaves the settings alone.
		if (oldVer < curVer) {
			PrintWriter writer = new PrintWriter(file);
			writer.println(curVer);
			writer.flush();
			writer.close();
			DrsLog.d("Main", "Version file created.");
		}
	}
	catch (Exception ex) {
		ex.printStackTrace();
	}
}
/**
 * Clears m_bRunning under the same lock the background loops use, so each loop stops at its next
 * check. Sync and access layer are then aborted with their errors ignored. The process is killed
 * right after finish, so work queued after this call is not guaranteed to run.
 */
public void Exit() 
{
	synchronized(this){
		m_bRunning = false;
	}
	try{ if (m_drsSync != null) m_drsSync.abort(); } catch (Exception err) { }
	try{ if (_ac != null) _ac.Abort(); } catch (Exception err) { }
    finish();//call onDestroy()
    android.os.Process.killProcess( android.os.Process.myPid());//workaround    
}	
//-------------------
public void OnSyncFinish(SyncResultInfo syncResult) {
	// Stamped first, so the time-based start rules count from when this sync ended.
	Set_tick_last_sync_as_now();
	
	runOnUiThread(
			new Runnable(){
				@Override
				public void run() {
					// Undoes the keep-screen-on set when the sync started; posted because only the
					// main thread may change the view.
					mainLayout.setKeepScreenOn(false);
				}
			}
	);
	
	try{
		// History write failures are only logged, so a bad history record never stops the rest of
		// the finish handling.
		SyncHistory syncHist = new SyncHistory();
		syncHist._SyncDate = Calendar.getInstance().getTime();
		syncHist._Error = syncResult.errorCode;
		syncHist._SS = syncResult.SSPcName;
		syncHist._PidCt = syncResult.numPidFinished;
		syncHist._DateCt = syncResult.dateXmlCount;
		// Whole seconds, rounded down: 65432 ms gives 65.
		syncHist._ElapsedSec = (int)(syncResult.timeMillis / 1000);
		syncHist._syncResultInfo = syncResult;
		SyncHistory.Append(syncHist);
	}
	catch (Exception err)
	{
		DrsLog.e("DRS OnSyncFinish", "exception in write history", err);
	}

	if (!syncResult.success()){
		// Only failures raise the count; rule 1 then waits longer, and rule 3 may allow a sync
		// after many failures.
		m_consecutiveSyncFailCt ++;
	}
	else{
		 m_consecutiveSyncFailCt = 0;
		 _bNeedRefreshPatientList = true;//# set need_refresh flag only when successful
		 UI_Global.SaveLastSuccessfulSyncTime();//保存_date_of_last_successful_sync
			runOnUiThread(
					new Runnable(){
						@Override
						public void run() {
							// Preferences may have arrived with the sync, so they are reloaded and
							// applied to the panels on the main thread.
							Main.this.LoadUserPreference();
						}
					}
			);
	}
	//
	Increase_sync_count_since_last_user_operation();
	{
		Pop_sync_end_dialog_01();//該当する場合、且つ、可能ならばダイアログPOP!
	}
	{
		if (Is_curr_PatientList_screen()){
			// Forced reload, so the newly synced pid list replaces the one on screen.
			ShowPatientListPanel(true);
		}
	}
}
	
/**
 * Shown only when the global flag allows it; the helper decides the rest.
 */
private void Pop_sync_end_dialog_01(){
	if (!UI_Global.m_b_pop_sync_end_dialog_01){
		return;
	}
	SyncDialogHelper.SyncDialogHelper_21.Pop_sync_end_dialog_01(this);
}
//
	/**
	* 現在の画面で、Pop_sync_progress_dialog_01が呼ばれた時に、
	* Pop_sync_progress_dialog_01 し、または、無視する。
	*/
private boolean Is_curr_screen__pop_sync_progress_dialog()
{
	return Is_curr_PatientList_screen();
}
/**
 * The progress dialog is offered only from the patient list screen; elsewhere the menu choice does
 * nothing.
 */
private void Pop_sync_progress_dialog_01(){
	if (!Is_curr_screen__pop_sync_progress_dialog())
	{
		return;
	}
	
	SyncDialogHelper.SyncDialogHelper_31.Pop_sync_progress_dialog_01(this);
}
//
@SuppressWarnings("unused")
private void Close_sync_progress_dialog_01()
{
	SyncDialogHelper.SyncDialogHelper_31.Close_sync_progress_dialog_01(this);
}
//
public void Update_sync_progress(SyncProgressInfo syncProgressInfo){
	String s = syncProgressInfo.Get_str_StatusBar();
	ShowStatusText(s);
	{
		//there may be no sync dialog opening
		SyncDialogHelper.SyncDialogHelper_31.Update_sync_progress_dialog_01
			(this, syncProgressInfo);
	}
}
/**
 * Builds evaluation-mode data: registers a commander and a user under the evaluation db handle,
 * creates a new sync object, then on a worker thread waits for its engine and copies the bundled
 * XML assets to disk. Returns true at once, before the copy finishes; the worker later hides the
 * wait dialog and sends CHECK_ENV_SUCCESS.
 */
private boolean MakeVirtualDataFromAsset()
{
	int dbhndl = Get_dbhndl_eval_mode();
	Read_drs_ini_full_mode_is_selected();
	// The evaluation handle is stored as DBHNDL, so the next CheckEnvironment sees a registered
	// device.
	DrsIni.WriteInt("DRSSD", "DBHNDL", dbhndl);
	//
	CommanderInfo info = new CommanderInfo();
	info.Dbhndl = dbhndl;
	info.MachineName = "drs01";
	info.NetName = "drs01";
	_ac.RegisterCommander(info);
	_ac.RegisterUser(dbhndl, 1, "drshyouka", "drshyouka", "Evaluation User");
	//
	m_drsSync = new DRSSD_SYNCC(this);
	do{
		Thread threadWaitForEngine = new Thread(){
       		public void run(){
        		super.run();
        		//----- wait until engine is initialized
        		while(true){
        			// Polls every 100 ms with no time limit until the new engine reports ready.
        			if (m_drsSync.engine.IsReady()){//** keep in mind of possible null pointer exception...should be OK
						break;
        			}
        			try{ Thread.sleep(100); } catch (Exception err){ }
        		}
        		//
				List<Temp1> list = new LinkedList<Temp1>();
				// Each entry pairs a pid with the cvisit values whose asset files it owns.
				list.add(new Temp1(6, new int[]{0}));
				list.add(new Temp1(7, new int[]{0}));
				list.add(new Temp1(8, new int[]{0}));
				list.add(new Temp1(10001, new int[]{101, 102, 103, 104, 77160, 77272, 77440}));
				list.add(new Temp1(10002, new int[]{101, 102, 103, 104, 78304, 78312, 78320}));
		        for (Temp1 data : list){
		        	int pid = data.m_pid;
		        	for (int cvisit : data.m_arr_cvisit){
		        		try{
		        			// Asset names join pid and cvisit with an underscore, so pid 10001
		        			// with cvisit 101 reads 10001_101.xml. A missing or unreadable asset
		        			// is logged and skipped, and the remaining files are still copied.
		        			InputStream input = getAssets().open(pid + "_" + cvisit + ".xml");
		        			byte[] b = new byte[input.available()];
		        			input.read(b);
		        			input.close();
		        			m_drsSync.writeXmlToDisk(pid, cvisit, b);
		        		} 
		        		catch (Exception err) 
		        		{
		        			DrsLog.e("Drs Mobile", "Error when making vitual data from asset", err);
		        		}
		        	}
				}// end foreach
				
				// The environment check reports success only after every file has been tried.
				HideWaitDialog();
				Message msg = new Message();
				msg.what = CHECK_ENV_SUCCESS;
				_handler.sendMessage(msg);
        	}
        	//
        	class Temp1{
        		/**
        		 * Small holder pairing a pid with its cvisit list.
        		 */
        		int m_pid; int[] m_arr_cvisit;
        		public Temp1(int f_pid, int[] f_arr_cvisit){
        			this.m_pid = f_pid; this.m_arr_cvisit = f_arr_cvisit;
        		}
        	}
		};
		threadWaitForEngine.start();
	}while (false);
	return true;
}
/**
 * Read from the Evaluation INI value in CheckEnvironment and changed by mode selection, database
 * switching and the factory reset.
 */
public boolean IsEvaluationMode() { return _bIsEvaluation; }
private void Set_bIsEvaluation(boolean f_bIsEvaluation){
	_bIsEvaluation = f_bIsEvaluation;
}	
//
private HPInfo Get_hp_info(int hpIndex){ return _hpList.get(hpIndex);}
private String Get_hp_name(int hpIndex) {
	return Get_hp_info(hpIndex).name;
}

////////////////////
	//sync code block
////////////////////

public int getRegisteredUserNo(){
	// User number saved by the last successful login, or 0 when none; the background sync loop
	// runs only for a value above 0.
	int lastUserId = DrsIni.ReadInt("DRSSD", "LoginUserNo", 0);
	return lastUserId;
}
private long Get_tick_last_sync(){ return this.m_last_sync; }
private void Set_tick_last_sync(long value){ this.m_last_sync = value; }
private void Set_tick_last_sync_as_now(){
	Set_tick_last_sync(System.currentTimeMillis());
}
/**
 * 0 is the initial value and the one a factory reset restores.
 */
private boolean Is_next_sync_the_first_one(){
	return (/*default value*/0 == Get_tick_last_sync());
}
/**
 * While the last sync tick is 0, this returns the whole current clock value, so any time threshold
 * is met.
 */
private long Get_tick__now_minus_last_sync(){ return java.lang.System.currentTimeMillis() - Get_tick_last_sync(); }
@SuppressWarnings("unused")
private double Get_time_sec__now_minus_last_sync(){
	return Get_tick__now_minus_last_sync() / (double)1000;
}
/**
 * No sync object means nothing to start, and a running sync is never started again; otherwise the
 * chosen time rule decides.
 */
private boolean Is_fulfill_sync_start_condition(){
	if (null == m_drsSync) return false;
	//稼働中には即 return false とする
	boolean bIsSyncing = m_drsSync.isDoingSync();
	if (bIsSyncing) return false;
	return Is_fulfill_sync_start_condition__time();
}
/**
 * Rule 3 wins over rule 2, which wins over rule 1, according to the global flags.
 */
private boolean Is_fulfill_sync_start_condition__time(){
	if (UI_Global.m_b_use_start_sync_condition_3){
		return Is_fulfill_sync_start_condition__time__impl3();
	}
	else if (UI_Global.m_b_use_start_sync_condition_2){
		return Is_fulfill_sync_start_condition__time__impl2();
	} else{
		return Is_fulfill_sync_start_condition__time__impl1();
	}
}
/**
 * With 0 or 1 failures the wait is 900 s, 2 failures give 1800 s, 3 give 2700 s, and 7 failures
 * clamp to 4 and give 3600 s.
 */
private boolean Is_fulfill_sync_start_condition__time__impl1(){
		final int
			LESS_950s_UNLESS_PROBLEM = 900,
			MORE_900s_IN_THE_CASE_OF_PROBLEM = LESS_950s_UNLESS_PROBLEM;
		final int
			THRESHOLD_VALUE_900s_FOR_10_TIMES_SYNC_FAILURE = MORE_900s_IN_THE_CASE_OF_PROBLEM;
		// wait 900s per consecutive failure, clamped to 1..4 failures
		int f = m_consecutiveSyncFailCt;
		if (f < 1) f = 1;
		if (f > 4) f = 4;
		double to_wait = f * THRESHOLD_VALUE_900s_FOR_10_TIMES_SYNC_FAILURE;
		//---
		double now_minus_last_sync = Get_tick__now_minus_last_sync();
		// delta_to_next_sync_seconds holds milliseconds: 1,000 s after the last sync with no
		// failures gives 1,000,000 − 900,000 > 0, so a sync may start; at 800 s it is negative and
		// the rule fails.
		double delta_to_next_sync_seconds = now_minus_last_sync - to_wait * 1000;
		if (delta_to_next_sync_seconds > 0){
			return true;
		}
		return false;
}
	/**
	 * The first sync after start or reset may always begin. After that both gaps must be met: at
	 * least the threshold since the last sync and at least 120 s since the last user interaction.
	 * With the 30 s threshold, a last sync 40 s ago and a touch 60 s ago, the user gap fails and
	 * no sync starts.
	 */
	private boolean Is_fulfill_sync_start_condition__time__impl2(){
		if (Is_next_sync_the_first_one()) return true;
		boolean bb1 = (Get_tick__now_minus_last_sync() >= Get_time_sec_threshold_last_sync() * 1000);
		boolean bb2 = Get_tick__now_minus_last_user_operation() >= Get_time_sec_threshold_user_operation() * 1000L;
		boolean b = bb1 && bb2;
		return b;
	}
		/**
		 * Normally 30 seconds. When the global flag is set and more than 10 syncs have finished
		 * with no user interaction, it grows to 1800 seconds; touch() resets the count and so
		 * brings the threshold back.
		 */
		private long Get_time_sec_threshold_last_sync(){
			long n = 30;//unit: sec
			if (
					UI_Global.m_b_decrease_sync_freq_after__sync_count_since_no_user_operation_more_than_n
					&& 
					Get_sync_count_since_last_user_operation() > 10
			) 
			{
				n = 30 * 60;//sec
			}
			return n;
		}
	/**
	 * Uses the preference interval in minutes: an interval of 2 needs more than 120,000 ms since
	 * the last sync. After more than 20 consecutive failures and more than 30 minutes since the
	 * last sync, a sync may start regardless of the interval; with many failures but a shorter
	 * gap, the interval rule still applies.
	 */
	private boolean Is_fulfill_sync_start_condition__time__impl3(){
		long tick = Get_tick__now_minus_last_sync();
		if (!(m_consecutiveSyncFailCt > 20 && tick > 30 * 60 * 1000)){
			return tick > (int)(UI_Global.PreferenceInfo.m_autoSyncInterval * 60) * 1000;
		} else {
			return true;
		}
	}
/**
 * Runs on a worker thread at startup and after a reset's Setup button, so each result reaches the
 * UI only as a code sent to _handler. The WiFi service and the data directory's read and write
 * access are checked first; each failure hides the wait dialog and stops. Then the stored
 * evaluation flag, commander and db handle decide whether the device must be set up again or is
 * ready.
 */
private void CheckEnvironment()
{
	int rtn;
   WifiManager objWifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
   
   // Each failure code sent here leads to a dialog whose OK button exits the app.
   if (objWifiManager == null){
	   HideWaitDialog();
	   Log.e("DRS Mobile", "Failed to get WifiManager");
	   Message msg = new Message();
	   msg.what = CHECK_ENV_FAIL__NO_WIFI;
	   _handler.sendMessage(msg);
	   return;
   }

   if (!DrsDirectory.IsReadable()){
	   HideWaitDialog();
	   Log.e("Drs Mobile", "cannot read drs folder");
	   Message msg = new Message();
	   msg.what = CHECK_ENV_FAIL__SD_NOT_READABLE;	   
	   _handler.sendMessage(msg);
	   return;
   }

   if (!DrsDirectory.IsWritable()){
	   HideWaitDialog();
	   Log.e("Drs Mobile", "cannot write drs folder");	   
	   Message msg = new Message();
	   msg.what = CHECK_ENV_FAIL__SD_NOT_WRITABLE;
	   _handler.sendMessage(msg);
	   return;
   }

   // Nonzero after a factory reset, which writes 1; CHECK_ENV_SUCCESS writes 0 again.
   int nReset = DrsIni.ReadInt("DRSSD", "Reset", 0);
   CommanderInfo commander = _ac.GetRegisteredCommander();

   DrsLog.i("Drs Mobile", "Commander=" + (commander == null ? "null" : Integer.toString(commander.Dbhndl) + "." + commander.NetName));
   
   rtn = DrsIni.ReadInt("DRSSD", "Evaluation", 0);
   DrsLog.i("Drs Mobile", "Evaluation=" + rtn);
   // Restores the mode chosen on an earlier run.
   Set_bIsEvaluation(rtn == 0 ? false : true);

   DrsLog.i("Drs Mobile", "ipv4=" + _ac.GetIPv4());
     
   this.Switch_db__DrsDataManager(this.IsEvaluationMode());
   
   int nDbhndl = DrsIni.ReadInt("DRSSD", "DBHNDL", 0);
   DrsLog.i("Drs Mobile", "dbhndl=" + nDbhndl);
   // A device counts as registered only with a nonzero db handle, a stored commander and no
   // pending reset; in any other case local data is wiped and the mode question is asked again.
   if (nDbhndl == 0 || commander == null || nReset != 0){//Is not registered    	
	   // Cleanup deletes files and aborts sync, so it runs on its own thread; the mode question is
	   // sent only after it finishes.
	   Thread clear = new Thread()
	   {
		   public void run()
		   {
			   super.run();
			   CleanupEnvironment();
			   HideWaitDialog();
			   
			   Message msg = new Message();
			   msg.what = CHECK_ENV__ASK_MODE;
			   _handler.sendMessage(msg);   					
		   }
	   };
	   clear.start();   
	   return;
   }
   // A clock that differs from network time only warns: the success code is still sent right
   // after, and MyHandler handles both in the order they were sent.
   if (DRSSD_SYNCC.getIsLocalTimeDifferentFromNtpTime()){
	   Message msg = new Message();
	   msg.what = CHECK_ENV_FAIL__WRONG_DEVICE_TIME;
	   _handler.sendMessage(msg);
   }
   
   Message msg = new Message();
   msg.what = CHECK_ENV_SUCCESS;
	_handler.sendMessage(msg);
	HideWaitDialog();
}
//
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Only the first event of a held key is handled. BACK and SEARCH are consumed here; MENU, HOME
	// and ENDCALL still reach super.onKeyDown.
	if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
		Handle_KeyDown_MENU();
	}
	else if ((keyCode == KeyEvent.KEYCODE_ENDCALL || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0) { 
		Handle_KeyDown_ENDCALL_HOME();
	}
	else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		Handle_KeyDown_BACK();
		return true;
	}
	else if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
		Handle_KeyDown_SEARCH();
		return true;
	}
	return super.onKeyDown(keyCode, event);
}
/**
 * Refreshes the sync and lock titles of the current screen's options-menu items; on the vital
 * input, karte viewer and karte sheet screens it also pops the dialog menu.
 */
private void Handle_KeyDown_MENU() {
	String menuCaption_syncing = Make_sync_title();
	String menuCaption_lockUnlocPatient = Get_menu_str_lock_unlock_patient();
	if (Is_curr_Login_screen()) {
		if (m_login_sync != null){
			m_login_sync.setTitle(menuCaption_syncing);
		}
		//	
		if (m_login_switch_db != null){
			// Login screen only: shows the target of the database switch, "> full mode" while in
			// evaluation mode and "> eval mode" otherwise.
			String title = Make_switch_db_menu_text();
			m_login_switch_db.setTitle(title);
		}
	} 
	else
	if (Is_curr_PatientList_screen()){
		if (m_patientList_sync != null){
			m_patientList_sync.setTitle(menuCaption_syncing);
		}
	}
	else
	if (Is_curr_VitalInput_screen()){
		if (m_vitalInput_sync != null){
			m_vitalInput_sync.setTitle(menuCaption_syncing);
		}
		//
		if (m_vitalInput_lockPatient != null){
			m_vitalInput_lockPatient.setTitle(menuCaption_lockUnlocPatient);	
		}
		Pop_menu_dialog__vip__impl_2();//use simple code handling
	}
	else
	if (Is_curr_KarteViewer_screen()){
		if (m_karteViewer_sync != null){
			m_karteViewer_sync.setTitle(menuCaption_syncing);
		}
		Pop_menu_dialog__kvp__impl_2();//use simple code handling
	}
	else
	if (Is_curr_KarteSheet_screen()){
		if (m_karteSheet_sync != null){
			m_karteSheet_sync.setTitle(menuCaption_syncing);
		}
		//
		if (m_karteSheet_lockPatient != null){
			m_karteSheet_lockPatient.setTitle(menuCaption_lockUnlocPatient);	
		}
		Pop_menu_dialog__ksp__impl_2();//use simple code handling
	}
	else
	if (Is_curr_SyncHistory_screen()){
		if (m_syncHist_sync != null){
			m_syncHist_sync.setTitle(menuCaption_syncing);
		}
	}
}
	/**
	 * Built once and reused, so its listeners stay cached between menu openings.
	 */
	private Menu_impl_2__helper_obj Get_Menu_impl_2__helper_obj(){
		if (null == m_menu_impl_2__helper_obj){
			m_menu_impl_2__helper_obj = new Menu_impl_2__helper_obj(this);
		}
		return m_menu_impl_2__helper_obj;
	}
	private void Pop_menu_dialog__Login__impl_2(){
		Get_Menu_impl_2__helper_obj().Pop_menu_dialog__Login();
	}
	private void Pop_menu_dialog__PatientList__impl_2(){
		Get_Menu_impl_2__helper_obj().Pop_menu_dialog__PatientList();
	}
	private void Pop_menu_dialog__vip__impl_2(){
		Get_Menu_impl_2__helper_obj().Pop_menu_dialog__vip();
	}
	private void Pop_menu_dialog__kvp__impl_2(){
		Get_Menu_impl_2__helper_obj().Pop_menu_dialog__kvp();
	}
	private void Pop_menu_dialog__ksp__impl_2(){
		Get_Menu_impl_2__helper_obj().Pop_menu_dialog__ksp();
	}
	private void Pop_menu_dialog__SyncHistory__impl_2(){
		Get_Menu_impl_2__helper_obj().Pop_menu_dialog__SyncHistory();
	}
//	

private void Handle_KeyDown_ENDCALL_HOME(){
	// Asks before moving the task to the background; the activity keeps running, so sync and the
	// background loops continue.
	AlertDialog.Builder bld = new AlertDialog.Builder(this);
	bld.setTitle("Are you sure to minimize ?");
	bld.setMessage("Press [Minimize] to Minimize\nPress[Cancel] to cancel");
	bld.setCancelable(false);
	bld.setPositiveButton("Minimize", new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int whichButton)
		{
			Main.this.moveTaskToBack(true);
		}
	});
	bld.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int whichButton)
		{
		}
	});
	AlertDialog alert = bld.create();
	alert.show();  
}	
/**
 * The soft keyboard is closed first and, when that works, the key does nothing else. Otherwise the
 * current screen's handler runs; a true result means the screen handled BACK by staying, and any
 * other outcome ends in a redraw of the layout.
 */
private void Handle_KeyDown_BACK(){
	if (Handle_KeyDown_BACK_impl__input_method()){
		return;
	}
	if (Is_curr_Login_screen()) {
		if (Handle_KeyDown_BACK_impl__login_screen()){
			return;
		}
	} else if (Is_curr_PatientList_screen()) {
		if (Handle_KeyDown_BACK_impl__patient_list_screen()){
			return;
		}
	} 
	else if (Is_curr_KarteViewer_screen())
	{
		if (Handle_KeyDown_BACK_impl__karte_viewer_screen()){
			return;
		}
	}
	else if (Is_curr_VitalInput_screen())
	{
		if (Handle_KeyDown_BACK_impl__vital_input_screen()){
			return;
		}
	}
	else if (Is_curr_SyncHistory_screen())
	{
		if (Handle_KeyDown_BACK_impl__sync_history_screen()){
			return;
		}
	}
	else if (Is_curr_KarteSheet_screen()) {
		if (Handle_KeyDown_BACK_impl__karte_sheet_screen()){
			return;
		}
	}
	mainLayout.refreshDrawableState();
	mainLayout.invalidate();
	
}
/**
 * Returns true only when the keyboard was active for mainLayout and is no longer active after
 * hiding, so BACK only closes it. If it stays active, this is logged and BACK continues to the
 * screen handling; exceptions are logged the same way.
 */
private boolean Handle_KeyDown_BACK_impl__input_method(){
	boolean bInputMethod = false;
	try{
    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    	bInputMethod = imm.isActive(mainLayout);
    	if (bInputMethod){
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mainLayout.getWindowToken(), 0);
			//
    		bInputMethod = imm.isActive(mainLayout);
    		if (!bInputMethod){
    			return true;
    		}
    		DrsLog.i("ui_bug", "KeyEvent.KEYCODE_BACK    bInputMethod is true after intentional hiding soft keyboard");
    	}
	}catch (Exception err){
		DrsLog.i("ui_bug", "exception", err);
	}
	return false;
}
private boolean Handle_KeyDown_BACK_impl__login_screen(){
	{
		// BACK on the login screen offers to exit; Exit ends the process.
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setTitle("Are you sure to exit ?");
		bld.setCancelable(false);
		bld.setPositiveButton("Exit", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				Exit();
			}
		});
		bld.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
			}
		});
		AlertDialog alert = bld.create();
		alert.show();  
	}
	return false;
}
	private boolean Handle_KeyDown_BACK_impl__patient_list_screen(){
		// In search mode BACK only leaves search and shows the Search menu item again; otherwise
		// it offers logout.
		if (m_patientListPanel.GetIsSearch())
		{
			m_patientListPanel.SwitchSearchMode(false);	
			if (m_patientList_search != null){
				m_patientList_search.setVisible(true);
			}
		}
		else
		{
			AlertDialog.Builder bld = new AlertDialog.Builder(this);
			bld.setTitle("Are you sure to logout ?");
			bld.setCancelable(false);
			bld.setPositiveButton("Logout", 
					new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							// Logout clears the patient state, saves preferences and returns to
							// the login panel.
							Logout();
							mainLayout.refreshDrawableState();
							mainLayout.invalidate();
						}
					}
			);
			bld.setNegativeButton("Cancel", 
					new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
						}
					}
			);
			AlertDialog alert = bld.create();
			alert.show();  			
		}
		return false;
	}
	private boolean Handle_KeyDown_BACK_impl__karte_viewer_screen(){
		// Returns false so Handle_KeyDown_BACK also redraws the layout.
		ReturnFrom_KarteViewer_or_VitalInput_screen();
		return false;
	}
	private boolean Handle_KeyDown_BACK_impl__vital_input_screen(){
		return LeaveVitalInputPanel(this, m_vitalInputPanel);
	}
	/**
	 * Static so a separate vital input activity can share it through IVitalInput_ACT. When the
	 * patient is locked it shows a message and returns true, keeping the user on the screen.
	 * Otherwise ClickReturn runs on a worker thread that is given its own looper, so code it calls
	 * may create Handlers; an exception is logged only the first time (counted in m_err46_count)
	 * and still leads back to the patient list.
	 */
	public static boolean LeaveVitalInputPanel(final IVitalInput_ACT vitalInputAct, final VitalInputPanel vip){
		final Context context = vitalInputAct.Get_context_instance();
		if (vitalInputAct.Get_bLockPatient()){
			Main.Pop_message__patient_is_locked(context);
			return true;
		}
		vitalInputAct.ShowWaitDialog(
				"", "Please wait while loading...");
		Thread thread = new Thread(){
			public void run(){
				Looper.prepare();
				try{
					vip.ClickReturn();
				}catch(Exception err){
					if(UI_Global.m_err46_count < 1){
						DrsLog.e("ui_bug", "exception", err);
						UI_Global.m_err46_count++;
					}
					vitalInputAct.On_finish_save_by_vital_input_screen();
				}
				finally{
					// The wait dialog closes on success and on failure alike.
					vitalInputAct.HideWaitDialog();
				}
				Looper.loop();
			}
		};
		thread.start();
		return false;
	}
	private boolean Handle_KeyDown_BACK_impl__sync_history_screen(){
		// Goes back to whichever panel was showing before the history.
		BackFromSyncHistory();
		return false;
	}
	private boolean Handle_KeyDown_BACK_impl__karte_sheet_screen(){
		// True means the patient is locked and the screen stays.
		if (LeaveKarteSheetPanel()){
			return true;
		}
		return false;
	}


    /**
     * Recreates the access layer if onDestroy cleared it, so callers never get null from here.
     */
    public DRSSD_AC getAC() {
        if (_ac == null) {
            _ac = new DRSSD_AC(this);
        }

        return _ac;
    }

    /**
     * Only the patient list has a search mode; on other screens the key just redraws.
     */
    private void Handle_KeyDown_SEARCH() {
        if (Is_curr_PatientList_screen()) {
            m_patientListPanel.SwitchSearchMode(true);
            if (m_patientList_search != null) m_patientList_search.setVisible(false);
        }
        mainLayout.refreshDrawableState();
        mainLayout.invalidate();
    }

    @Override
    public boolean LeaveKarteSheetPanel() {
        return LeaveKarteSheetPanel(this, m_bLockPatient, m_karteSheetPanel);
    }

    /**
     * Static so a separate karte sheet activity can share it. Returns true with a locked message
     * when locked; otherwise asks the panel to leave and returns false.
     */
    public static boolean LeaveKarteSheetPanel(Context context, boolean m_bLockPatient, KarteSheetPanel m_karteSheetPanel) {
        if (m_bLockPatient) {
            Pop_message__patient_is_locked(context);
            return true;
        } else {
            m_karteSheetPanel.Leave();
            return false;
        }
    }

    /**
     * Adds every screen's items once, grouped by screen: 0 login, 1 patient list, 3 vital input, 4
     * karte viewer, 6 sync history, 7 karte sheet. The item fields let later code retitle or hide
     * single items, and only the current screen's group is left visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        m_mainMenu = menu;
        String s = Make_sync_title();
        String s1 = Get_menu_str_lock_unlock_patient();
        // group 0: login screen
        m_login_sync = menu.add(0, LOGIN_START_SYNC, 0, s);
        m_login_reset = menu.add(0, LOGIN_RESET, 1, "Reset");
        m_login_synchist = menu.add(0, LOGIN_SYNCHIST, 2, "Sync History");
        m_login_exit = menu.add(0, LOGIN_EXIT, 3, "Exit");
        // group 1: patient list
        if (AutoTestHelper.AutoTestSetting_01.Get_bEnableAutoTestMenu())
            m_patientList_autoTest = menu.add(1, PATIENT_LIST_AUTO_TEST, 0, "Auto Test");
        // The fourth menu.add argument sets the order inside a group, so display order does not
        // follow the id values.
        m_patientList_search = menu.add(1, PATIENT_LIST_SEARCH, 1, "Search");
        m_patientList_sync = menu.add(1, PATIENT_LIST_START_SYNC, 2, s);
        m_patientList_showsyncprogress = menu.add(1, PATIENT_LIST_SHOWSYNCPROGRESS, 5, "Show Sync Progress");
        m_patientList_synchist = menu.add(1, PATIENT_LIST_SYNCHIST, 6, "Sync History");
        m_patientList_setting = menu.add(1, PATIENT_LIST_SETTING, 8, "Setting");
        m_patientList_columnDisplay = menu.add(1, PATIENT_LIST_COLUMN_DISPLAY, 9, "Patient Info");
        // group 3: nurse mode
        m_vitalInput_doctor = menu.add(3, VITAL_INPUT_DOCTOR_MODE, 0, "Doctor Mode");
        m_vitalInput_template_mode = menu.add(3, VITAL_INPUT_TEMPLATE_MODE, 1, "Template Mode");
        m_vitalInput_sync = menu.add(3, VITAL_INPUT_START_SYNC, 2, s);
        m_vitalInput_lockPatient = menu.add(3, VITAL_INPUT_LOCK_PATIENT, 3, s1);
        m_vitalInput_synchist = menu.add(3, VITAL_INPUT_SYNCHIST, 4, "Sync History");
        m_vitalInput_setting = menu.add(3, VITAL_INPUT_SETTING, 5, "Setting");
        // group 4: doctor mode
        m_karteViewer_nurse = menu.add(4, KARTE_VIEWER_NURSE_MODE, 0, "Nurse Mode");
        m_karteViewer_templateMode = menu.add(4, KARTE_VIEWER_TEMPLATE_MODE, 1, "Template Mode");
        m_karteViewer_sync = menu.add(4, KARTE_VIEWER_START_SYNC, 2, s);
        m_karteViewer_synchist = menu.add(4, KARTE_VIEWER_SYNCHIST, 3, "Sync History");
        m_karteViewer_setting = menu.add(4, KARTE_VIEWER_SETTING, 4, "Setting");
        // group 6: sync history
        m_syncHist_sync = menu.add(6, SYNC_HIST_START_SYNC, 0, s);
        m_syncHist_refresh = menu.add(6, SYNC_HIST_REFRESH, 1, "Refresh");
        m_syncHist_clear = menu.add(6, SYNC_HIST_CLEAR, 2, "Clear");
        // group 7: Karte Sheet
        m_karteSheet_nurseMode = menu.add(7, KARTE_SHEET_NURSE_MODE, 0, "Nurse Mode");
        m_karteSheet_doctorMode = menu.add(7, KARTE_SHEET_DOCTOR_MODE, 1, "Doctor Mode");
        m_karteSheet_sync = menu.add(7, KARTE_SHEET_START_SYNC, 2, s);
        m_karteSheet_save = menu.add(7, KARTE_SHEET_SAVE, 3, "Save");
        m_karteSheet_save_and_sync = menu.add(7, KARTE_SHEET_SAVE_AND_SYNC, 4, "Save + Sync");
        m_karteSheet_selectCvisit = menu.add(7, KARTE_SHEET_SELECT_CVISIT, 5, "Select Date");
        m_karteSheet_selectTemplate = menu.add(7, KARTE_SHEET_SELECT_TEMPLATE, 6, "Select Template");
        m_karteSheet_synchist = menu.add(7, KARTE_SHEET_SYNCHIST, 7, "Sync History");
        m_karteSheet_lockPatient = menu.add(7, KARTE_SHEET_LOCK_PATIENT, 8, s1);
        m_karteSheet_showToday = menu.add(7, KARTE_SHEET_SHOW_TODAY, 9, "Show Today");
        m_karteSheet_setting = menu.add(7, KARTE_SHEET_SETTING, 10, "Setting");
        m_karteSheet_inputShohou = menu.add(7, KARTE_SHEET_INPUT_SHOHOU, 11, "Input Shohou");

        // Groups 2 and 5 hold no items but are hidden too.
        SetAllMenuItemsInvisible();
        if (Is_curr_Login_screen()) {
            menu.setGroupVisible(0, true);
        } else if (Is_curr_PatientList_screen()) {
            menu.setGroupVisible(1, true);
            // While the list is in search mode the Search item is hidden, matching what
            // Handle_KeyDown_SEARCH does.
            if (m_patientListPanel.GetIsSearch()) {
                m_patientList_search.setVisible(false);
            } else {
                m_patientList_search.setVisible(true);
            }
        } else if (Is_curr_VitalInput_screen()) {
            menu.setGroupVisible(3, true);
        } else if (Is_curr_KarteViewer_screen()) {
            menu.setGroupVisible(4, true);
        } else if (Is_curr_SyncHistory_screen()) {
            menu.setGroupVisible(6, true);
        } else if (Is_curr_KarteSheet_screen()) {
            menu.setGroupVisible(7, true);
        }

        return true;
    }

    /**
     * Places a 30 by 30 pixel button in the top-right corner, using the display width read once
     * here.
     */
    private void Init_menu_button() {
        m_menu_button = new Button(this);
        Button btn1 = m_menu_button;
        mainLayout.addView(btn1);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getHeight();
        int width = display.getWidth();
        // addView has already given the button RelativeLayout params, which is what makes this
        // cast hold.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) btn1.getLayoutParams();
        params1.leftMargin = width - 30;
        params1.topMargin = 0;
        params1.width = 30;
        params1.height = 30;
        btn1.setLayoutParams(params1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                On_click__menu_button();
            }
        });
    }

    /**
     * Opens the dialog menu of the current screen; with no known screen nothing happens.
     */
    private void On_click__menu_button() {

        if (Is_curr_Login_screen()) {

            Pop_menu_dialog__Login__impl_2();

        } else if (Is_curr_PatientList_screen()) {

            Pop_menu_dialog__PatientList__impl_2();

        } else if (Is_curr_VitalInput_screen()) {

            Pop_menu_dialog__vip__impl_2();

        } else if (Is_curr_KarteViewer_screen()) {

            Pop_menu_dialog__kvp__impl_2();

        } else if (Is_curr_KarteSheet_screen()) {

            Pop_menu_dialog__ksp__impl_2();

        } else if (Is_curr_SyncHistory_screen()) {

            Pop_menu_dialog__SyncHistory__impl_2();
        }
    }

    /**
     * Creates the panel on the first call only; later calls just switch to it.
     */
    public void ShowLoginPanel() {

        if (!_bInitedLoginPanel) {
            InitializeLoginPanel();
            _bInitedLoginPanel = true;
        }

        BringPanelToFront(PanelType.LoginPanel);
    }

    /**
     * Synchronized with UpdatePatientList, so the list is never loaded while being rebuilt. The
     * list is copied into the panel only when it changed since the last load; the scroll position
     * is reset every time.
     */
    public synchronized void ReloadPatientListPanel() {

        if (!_bLoadedPatientListPanel) {
            long tick0 = System.currentTimeMillis();
            m_patientListPanel.LoadPatientList(m_patientList);
            long tick = System.currentTimeMillis();
            DrsLog.i("ui_", "in Main.ShowPatientListHandler, m_patientListPanel.LoadPatientList(m_patientList);     patient number  " + m_patientList.size() + ",     tick=" + (tick - tick0));
        }
        _bLoadedPatientListPanel = true;
        m_patientListPanel.ResetListViewPosition();
    }

    public boolean GetIsLoadedAllPatientBasicInfo() {
        return m_bLoadedAllPatientBasicInfo;
    }


    /**
     * May be called from any thread. The pid list is read on a worker thread, then an empty
     * message makes _ShowPatientListHandler build and show the panel on the main thread, which
     * also closes the wait dialog. With false the current list is shown again without reading
     * pids.
     */
    public void ShowPatientListPanel(final boolean bForceGetPatientList) {

        ShowWaitDialog("", "Loading patient list...");

        new Thread() {
            @Override
            public void run() {
                long tick0 = System.currentTimeMillis();
                super.run();
                UpdatePatientList(bForceGetPatientList);

                // Only marks the basic information as loaded; it does not call
                // InitPatientBasicInfo.
                new Thread() {
                    @Override
                    public void run() {
                        long tick0 = System.currentTimeMillis();
                        super.run();
                        m_bLoadedAllPatientBasicInfo = true;
                        long tick = System.currentTimeMillis();
                        DrsLog.i("ui_", "Main  InitBasic Thread  run()     tick=" + (tick - tick0));
                    }
                }.start();

                new Message();
                // Panel work has to happen on the main thread, so it is handed to the handler.
                _ShowPatientListHandler.sendEmptyMessage(0);

                long tick = System.currentTimeMillis();
                DrsLog.i("ui_", "Main  ShowPatientListPanel  new Thread  run()     tick=" + (tick - tick0));
            }
        }.start();
    }

    /**
     * Unlike ShowPatientListPanel, it shows no wait dialog and does not switch panels; the panel
     * reload is posted to the main thread once the list is rebuilt.
     */
    public void ReloadPatientListDuringSync(final boolean bForceGetPatientList, int afterSyncOption) {
        new Thread() {
            @Override
            public void run() {
                System.currentTimeMillis();
                super.run();
                UpdatePatientList(bForceGetPatientList);

                m_bLoadedAllPatientBasicInfo = true;
                runOnUiThread(new Runnable() {  // to run on UI thread
                    @Override
                    public void run() {
                        ReloadPatientListPanel();
                    }
                });
            }
        }.start();
    }

    /**
     * Does nothing unless forced. The pid array is sorted ascending in place by a simple exchange
     * sort, and only pids of 1000 or more become patients: [1200, 5, 1001] becomes [5, 1001, 1200]
     * and yields patients 1001 and 1200. New Patient objects replace the old ones, so any data
     * they had loaded is read again.
     */
    public synchronized void UpdatePatientList(boolean bForceGetPatientList) {
        if (bForceGetPatientList) {
            m_patientList.clear();

            long tick0 = System.currentTimeMillis();
            int[] pidList = GetDrsSync().getPidList();

            m_patientList.clear();
            // sort pids ascending
            int length = pidList.length;
            for (int i = 0; i < length; i++) {
                for (int i1 = i + 1; i1 < length; i1++) {
                    if (pidList[i] > pidList[i1]) {
                        int temp = pidList[i];
                        pidList[i] = pidList[i1];
                        pidList[i1] = temp;
                    }
                }
            }

            for (int i = 0; i < length; i++) {
                int pid = pidList[i];
                if (pid >= 1000)
                    m_patientList.add(new Patient(pid, this));
            }

            m_bLoadedAllPatientBasicInfo = false;

            long tick = System.currentTimeMillis();
            DrsLog.i("Drs Mobile", "m_patientList Add tick=" + (tick - tick0));

            // Cleared once the list is filled, so the next ReloadPatientListPanel loads the new
            // list into the panel (a reload while it fills must not mark it loaded).
            _bLoadedPatientListPanel = false;
            _bNeedRefreshPatientList = false;
        }
    }

    /**
     * Calls InitBasic on every patient in list order; the first exception stops the loop and is
     * logged.
     */
    public void InitPatientBasicInfo() {

        try {
            long tick0 = System.currentTimeMillis();
            if (m_patientList == null) return;

            int size = m_patientList.size();
            for (int i = 0; i < size; i++) {
                m_patientList.get(i).InitBasic();
            }
            long tick = System.currentTimeMillis();
            DrsLog.i("ui_", "Main.InitPatientBasicInfo()     tick = " + (tick - tick0));

        } catch (Exception e) {
            DrsLog.i("ui_", "exception", e);
        }

    }

    /**
     * May be called from a worker thread, as ViewPatient does, because both the wait dialog and
     * the panel work are posted to the main thread.
     */
    public void ShowVitalInputPanel() {
        ShowWaitDialog("", "Initializing Vital Page...");
        _ShowVitalInputPanelHandler.sendEmptyMessage(0);
    }

    public void ShowKarteViewerPanel() {
        ShowKarteViewerPanel(false);
    }

    /**
     * With true, the doctor display mode is saved first, so the next patient opens in this mode.
     */
    public void ShowKarteViewerPanel(boolean bSavePreference) {
        if (bSavePreference)
            SaveDisplayMode_doctor();
        ShowWaitDialog("", "Initializing Karte Page...");
        _ShowKarteViewerPanelHandler.sendEmptyMessage(0);
    }

    /**
     * Sets the mode globally and in the preferences, then saves only the display-mode part (flag
     * 1) on a new thread.
     */
    public void SaveDisplayMode_doctor() {
        UI_Global.Set_dispMode(UI_Global.DisplayMode.DOCTOR_MODE);
        UI_Global.PreferenceInfo.m_dispMode = UI_Global.DisplayMode.DOCTOR_MODE;
        SaveUserPreference(true, 1);
    }

    @Override
    public void Handle_gesture__ShowKarteViewerPanel(boolean bSavePreference) {
        // Gesture switches are ignored while the patient is locked.
        if (m_bLockPatient) return;
        ShowKarteViewerPanel(bSavePreference);
    }

    public void ShowKarteSheetPanel() {
        ShowWaitDialog("", "Initializing Karte Sheet View...");
        _ShowKarteSheetPanelHandler.sendEmptyMessage(0);
    }

    @Override
    public void Show_TemplateMode() {
        // Template, doctor and nurse modes each open either a separate activity or a panel in this
        // activity, according to UI_Global.m_b_separate_activity.
        if (Is_separate_activity()) {
            ShowKarteSheetActivity();
        } else {
            ShowKarteSheetPanel();
        }
    }

    @Override
    public void Show_DoctorMode() {
        Show_DoctorMode(false);
    }

    @Override
    public void Show_DoctorMode(boolean bSavePreference) {
        if (Is_separate_activity()) {
            ShowKarteViewerActivity(bSavePreference);
        } else {
            ShowKarteViewerPanel(bSavePreference);
        }
    }

    @Override
    public void Show_NurseMode() {
        if (Is_separate_activity()) {
            ShowVitalInputActivity();
        } else {
            ShowVitalInputPanel();
        }
    }

    public void Show_SyncHistory_screen() {
        if (Is_separate_activity()) {
            ShowSyncHistoryActivity();
        } else {
            ShowSyncHistoryPanel();
        }
    }

    /**
     * Runs directly rather than through a Handler, so it must be called on the main thread; the
     * history is reloaded on every show.
     */
    public void ShowSyncHistoryPanel() {
        if (!_bInitedSyncHistoryPanel) {
            InitializeSyncHistoryPanel();
            _bInitedSyncHistoryPanel = true;
        }

        m_syncHistPanel.Reload();
        BringPanelToFront(PanelType.SyncHistoryPanel);
    }

    // initial time for each panel
    public void InitializeLoginPanel() {
        // Each panel constructor receives mainLayout as the layout it belongs to.
        m_loginPanel = new LoginPanel(this, mainLayout);
    }

    public void InitializePatientListPanel() {
        m_patientListPanel = new PatientListPanel(this, mainLayout);
    }

    public void InitializeVitalInputPanel() {
        m_vitalInputPanel = new VitalInputPanel(this, mainLayout);
    }

    public void InitializeKarteViewerPanel() {
        m_karteViewerPanel = new KarteViewerPanel(this, mainLayout);
    }

    public void InitializeKarteSheetPanel() {
        m_karteSheetPanel = new KarteSheetPanel(this, mainLayout);
    }

    public void InitializeSyncHistoryPanel() {
        // The factory decides the concrete type; the panel is only shown when it is also a
        // ViewGroup.
        m_syncHistPanel = SHP_Factory.Get_instance(this, mainLayout);
    }


    /**
     * Switches to the requested panel, keeps the menu button on top and redraws. Besides the
     * immediate redraw, three more are queued at 100, 200 and 300 ms.
     */
    private void BringPanelToFront(PanelType type) {
        // Recorded for BackFromSyncHistory even if the requested panel has not been built and the
        // switch does nothing.
        m_previousPanel = m_currentPanel;

        if (type == PanelType.LoginPanel) {
            Bring_to_front__impl__LoginPanel();
        } else if (type == PanelType.PatientListPanel) {
            Bring_to_front__impl__PatientListPanel();
        } else if (type == PanelType.VitalInputPanel) {
            Bring_to_front__impl__VitalInputPanel();
        } else if (type == PanelType.KarteViewerPanel) {
            Bring_to_front__impl__KarteViewerPanel();
        } else if (type == PanelType.SettingPanel) { // nothing is brought to front for the setting panel
        } else if (type == PanelType.SyncHistoryPanel) {
            Bring_to_front__impl__SyncHistoryPanel();
        } else if (type == PanelType.KarteSheetPanel) {
            Bring_to_front__impl__KarteSheetPanel();
        }

        Bring_to_front__impl__menu_button();

        if (mainLayout != null) {
            mainLayout.refreshDrawableState();
            mainLayout.postInvalidateDelayed(100);
            mainLayout.postInvalidateDelayed(200);
            mainLayout.postInvalidateDelayed(300);
        }
    }

    /**
     * Each Bring_to_front__impl__ method follows the same steps: skip if the panel is missing, lay
     * it out again only if the orientation changed since its last layout, bring it to front, make
     * it current, show its menu group and hide every other panel.
     */
    private void Bring_to_front__impl__LoginPanel() {
        if (m_loginPanel == null) return;
        int newOrientation = UI_Global.GetOrientation2(this);
        if (m_loginPanel.GetCurrentOrientation() != newOrientation) {
            m_loginPanel.LayoutThisPage(newOrientation);
            m_loginPanel.SetCurrentOrientation(newOrientation);
        }
        m_loginPanel.bringToFront();
        // Set to PatientListPanel here, as in the patient list switch.
        m_selectPatientType = PanelType.PatientListPanel;
        m_currentPanel = m_loginPanel;
        SetGroupVisible_MainMenu(0);
        this.Set_single_panel_visible__LoginPanel();
    }

    private void Bring_to_front__impl__PatientListPanel() {
        if (m_patientListPanel == null) return;
        int newOrientation = UI_Global.GetOrientation2(this);
        if (m_patientListPanel.GetCurrentOrientation() != newOrientation) {
            m_patientListPanel.LayoutThisPage(newOrientation);
            m_patientListPanel.SetCurrentOrientation(newOrientation);
        }
        m_patientListPanel.bringToFront();
        m_selectPatientType = PanelType.PatientListPanel;
        m_currentPanel = m_patientListPanel;
        SetGroupVisible_MainMenu(1);
        Set_single_panel_visible__PatientListPanel();
    }


    private void Bring_to_front__impl__VitalInputPanel() {
        if (m_vitalInputPanel == null) return;
        int newOrientation = UI_Global.GetOrientation2(this);
        if (m_vitalInputPanel.GetCurrentOrientation() != newOrientation) {
            m_vitalInputPanel.LayoutThisPage(newOrientation);
            m_vitalInputPanel.SetCurrentOrientation(newOrientation);
        }
        m_vitalInputPanel.bringToFront();
        m_currentPanel = m_vitalInputPanel;
        SetGroupVisible_MainMenu(3);
        Set_single_panel_visible__VitalInputPanel();
    }

    private void Bring_to_front__impl__KarteViewerPanel() {
        if (m_karteViewerPanel == null) return;
        int newOrientation = UI_Global.GetOrientation2(this);
        if (m_karteViewerPanel.GetCurrentOrientation() != newOrientation) {
            m_karteViewerPanel.LayoutThisPage(newOrientation);
            m_karteViewerPanel.SetCurrentOrientation(newOrientation);
        }
        m_karteViewerPanel.bringToFront();
        m_currentPanel = m_karteViewerPanel;
        SetGroupVisible_MainMenu(4);
        Set_single_panel_visible__KarteViewerPanel();
    }

    private void Bring_to_front__impl__SyncHistoryPanel() {
        if (m_syncHistPanel == null) return;
        // Only a ViewGroup can become m_currentPanel, so any other implementation is never shown.
        if (!(m_syncHistPanel instanceof ViewGroup))
            return;
        int newOrientation = UI_Global.GetOrientation2(this);
        if (m_syncHistPanel.GetCurrentOrientation() != newOrientation) {
            // Unlike the other panels, the new orientation is not recorded here; LayoutCurrentPage
            // reloads this panel instead of laying it out.
            m_syncHistPanel.LayoutThisPage(newOrientation);
        }
        m_syncHistPanel.BringToFront_view();
        m_currentPanel = (ViewGroup) m_syncHistPanel;
        SetGroupVisible_MainMenu(6);
        Set_single_panel_visible__SyncHistoryPanel();
    }

    private void Bring_to_front__impl__KarteSheetPanel() {
        if (m_karteSheetPanel == null) return;
        int newOrientation = UI_Global.GetOrientation2(this);
        if (m_karteSheetPanel.GetCurrentOrientation() != newOrientation) {
            m_karteSheetPanel.LayoutThisPage(newOrientation);
            m_karteSheetPanel.SetCurrentOrientation(newOrientation);
        }
        m_karteSheetPanel.bringToFront();
        m_currentPanel = m_karteSheetPanel;
        SetGroupVisible_MainMenu(7);
        Set_single_panel_visible__KarteSheetPanel();
    }


    private void Bring_to_front__impl__menu_button() {
        if ( m_menu_button == null )
            return ;


        m_menu_button.bringToFront();

    }

    /**
     * Hides every group, then shows the one for the screen, so items never mix between screens.
     */
    private void SetGroupVisible_MainMenu(int nId)
    {

        if (m_mainMenu == null)
            return ;


        SetAllMenuItemsInvisible();

        m_mainMenu.setGroupVisible(nId, true);
    }



    /**
     * GONE rather than INVISIBLE, so the hidden panels take no space in the layout.
     */
    private void Set_single_panel_visible__LoginPanel() {
        Set_all_panel_gone();
        Set_panel_visibility(m_loginPanel, View.VISIBLE);

    }

    private void Set_single_panel_visible__PatientListPanel() {
        Set_all_panel_gone();
        Set_panel_visibility(m_patientListPanel, View.VISIBLE);

    }

    private void Set_single_panel_visible__VitalInputPanel() {
        Set_all_panel_gone();
        Set_panel_visibility(m_vitalInputPanel, View.VISIBLE);

    }

    private void Set_single_panel_visible__KarteViewerPanel() {
        Set_all_panel_gone();
        Set_panel_visibility(m_karteViewerPanel, View.VISIBLE);

    }

    private void Set_single_panel_visible__SyncHistoryPanel() {
        Set_all_panel_gone();
        Set_panel_visibility(m_syncHistPanel, View.VISIBLE);

    }

    private void Set_single_panel_visible__KarteSheetPanel() {
        Set_all_panel_gone();
        Set_panel_visibility(m_karteSheetPanel, View.VISIBLE);

    }

    /**
     * Panels never built are null and are skipped.
     */
    private void Set_all_panel_gone() {
        Set_panel_visibility(m_loginPanel, View.GONE);
        Set_panel_visibility(m_patientListPanel, View.GONE);
        Set_panel_visibility(m_vitalInputPanel, View.GONE);
        Set_panel_visibility(m_karteViewerPanel, View.GONE);
        Set_panel_visibility(m_karteSheetPanel, View.GONE);
        Set_panel_visibility(m_syncHistPanel, View.GONE);
    }

    /**
     * Works through I_SD_Panel, so it needs only the panel's view; a null panel is ignored.
     */
    private void Set_panel_visibility(Temp_inf.I_SD_Panel panel, int nVisibility) {
        if (panel == null)
            return ;

        panel.Get_view_instance().setVisibility(nVisibility);

    }


    /**
     * Wipes local state for a new setup: login keys, sync state, access-layer registration, sync
     * history, data files and the INI file. The environment check calls it before asking for a
     * mode, and the factory reset calls it too; it blocks while files are deleted, so both run it
     * on a worker thread.
     */
    private void CleanupEnvironment()
    {
        Remove_drs_ini_key_login_user();

        DrsIni.RemoveKey("DRSSD", "LoginUserNo");

        // The sync is cancelled before the access layer is reset, then aborted, and only then is
        // its data cleared and the object dropped.
        if(this.m_drsSync != null)
            this.m_drsSync.cancelSync();

        if(this._ac != null)
        {
            this._ac.Reset();
        }

        try
        {
            if(this.m_drsSync != null)
                this.m_drsSync.abort();
        }
        catch (Exception eee)
        {
        }

        if(this.m_drsSync != null)
            this.m_drsSync.clearData();
        this.m_drsSync = null;
        SyncHistory.Reset();


        // delete all data files except the version file
        File xmlDir = new File(DrsDirectory.GetPath() + "sddata/");
        if(xmlDir.isDirectory() && xmlDir.exists())
        {
            // Every entry except drs.ver is deleted, compared without case. File.delete does not
            // remove a non-empty directory, so the misc folder survives this pass and its files
            // are removed by the next one.
            File[] files = xmlDir.listFiles();
            for(int i = 0; (files != null) && i < files.length; i++)
            {
                if(! files[i].getName().equalsIgnoreCase("drs.ver"))
                {
                    files[i].delete();
                    DrsLog.i("Reset", "deleted " + files[i].getName());
                }
            }
        }
        xmlDir = new File(DrsDirectory.GetPath() + "sddata/misc/");
        if(xmlDir.isDirectory() && xmlDir.exists())
        {
            File[] files = xmlDir.listFiles();
            for(int i = 0; (files != null) && i < files.length; i++)
            {
                if(! files[i].getName().equalsIgnoreCase("drs.ver"))
                {
                    files[i].delete();
                    DrsLog.i("Reset", "deleted " + files[i].getName());
                }
            }
        }

        File fileDrsIni = new File(DrsDirectory.GetPath() + "drs.ini");
        if(! fileDrsIni.isDirectory() && fileDrsIni.exists())
        {
            fileDrsIni.delete();
        }
        // The settings read from drs.ini are dropped too; only the Reset flag is kept.
        DrsIni.Reset();
        // Marks the reset, so CheckEnvironment treats the device as unregistered and the pair-up
        // instructions include the unregister step.
        DrsIni.WriteInt("DRSSD", "Reset", 1);
    }


    /**
     * With the global flag set, confirmation takes two Yes presses: the first dialog's Yes opens
     * the same dialog again, this time wired to the real reset.
     */
    public void ResetFactorySettings() {
        if ( UI_Global.m_b_login_pop_dialog_twice_for_reset )
            ResetFactorySettings_impl__popup_twice();
        else
            ResetFactorySettings_impl__popup_once();
    }
    private void ResetFactorySettings_impl__popup_once() {
        Pop_dialog__reset_factory_settings((Make_warning_message__ResetFactorySettings()),
                (Get_real_reset__listener_ok__ResetFactorySettings()));
    }
    private void ResetFactorySettings_impl__popup_twice() {
        Pop_dialog__reset_factory_settings((Make_warning_message__ResetFactorySettings()),
                (Get_first_listener_ok__ResetFactorySettings()));
    }
    /**
     * The unsynchronized-data warning applies only in full mode and only when such data exists;
     * evaluation mode always gets the short warning.
     */
    private String Make_warning_message__ResetFactorySettings() {

        boolean bNowEvalutionMode = IsEvaluationMode();

        boolean bNeed_hint__unsynchronized_xml = ( bNowEvalutionMode ? false : UI_Global.HaveUnsynchronizedData() );

        String msg = ( bNeed_hint__unsynchronized_xml ? "Warning! There is unsynchronized data on this device.\n\n" +
                "Are you sure you want to reset DRS Mobile into factory settings? " +
                "All your data on this device will be lost." :
                "WARNING ALL DATA WILL BE ERASED. Connection with login and synch server also is lost");
        return msg;
    }

    private DialogInterface.OnClickListener Get_first_listener_ok__ResetFactorySettings() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ResetFactorySettings_impl__popup_once();
            }
        };
    }
    private DialogInterface.OnClickListener Get_real_reset__listener_ok__ResetFactorySettings() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                On_click_yes_ResetFactorySettings();

            }
        };
    }


    /**
     * BACK and outside touches do not dismiss it; Cancel closes it with no change.
     */
    private void Pop_dialog__reset_factory_settings(String strMsg,
                                                    DialogInterface.OnClickListener listener_ok) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("DRS Mobile").setMessage(strMsg)
                .setCancelable(false)
                .setPositiveButton("Yes", listener_ok)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * The reset runs on a worker thread: the background loops are told to stop and waited for,
     * local state is wiped, the last-sync tick returns to 0, and a dialog on the main thread
     * offers to set up again or exit.
     */
    private void On_click_yes_ResetFactorySettings() {
        SetStatusText("DRS Mobile");
        ShowWaitDialog("DRS Mobile", "Cleaning up...");
        Thread thrExit = new Thread() {
            public void run() {

                // The loops check this flag after every 10 s and 5 s sleep respectively, so the
                // wait below normally ends within about 10 s; 30 s is the upper bound, after which
                // cleanup proceeds even if a loop still runs.
                m_bRunning = false;
                long lastTime = System.currentTimeMillis();
                long timeout = 30 * 1000;
                // wait for the background threads to stop, at most until the timeout
                while ((System.currentTimeMillis() - lastTime) < timeout && (m_bRunningBgSyncThread || m_bRunningCheckIdleThread)) {
                    try {
                        sleep(100);
                    } catch (Exception eee) {
                    }
                }

                CleanupEnvironment();
                // 0 makes the next sync count as the first one for start rule 2.
                m_last_sync = 0;
                HideWaitDialog();

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                        // The reset leaves evaluation mode, and the login panel shows neither its
                        // notice nor its user.
                        Set_bIsEvaluation(false);
                        Update_Login_Panel_text_view_eval_mode();
                        Preset_user_id_pw__login_panel();
                        AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
                        builder.setTitle("DRS Mobile").setMessage("Reset done!\nContinue to DRS Mobile setup now?")
                                .setCancelable(false)
                                .setPositiveButton("Setup", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // CheckEnvironment runs on a worker thread here too, as at
                                        // startup, and because the reset flag is now set it walks
                                        // through mode selection again.
                                        Thread thrExit = new Thread() {
                                            public void run() {
                                                super.run();

                                                CheckEnvironment();
                                            }
                                        };
                                        thrExit.start();
                                    }
                                })
                                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Thread thrExit = new Thread() {
                                            public void run() {
                                                super.run();
                                                Exit();
                                            }
                                        };
                                        thrExit.start();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });

            }
        };
        thrExit.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // The options menu and the dialog menus both end in the same dispatch by item id.
        On_menu_item_selected(item.getItemId());

        return super.onOptionsItemSelected(item);
    }
    /**
     * Dispatches one menu id to its action. Mode switches save the chosen display mode with flag 1
     * on a new thread, several patient-screen actions are skipped while the patient is locked, and
     * ids without a case are ignored.
     */
    private void On_menu_item_selected(int nMenuItemOpid) {
        switch(nMenuItemOpid)
        {
            // Shows the progress dialog only when the current screen is the patient list.
            case PATIENT_LIST_SHOWSYNCPROGRESS:
                Pop_sync_progress_dialog_01();
                break;
            // Every sync item goes through ClickSyncButton, which starts or stops according to the
            // item's current title.
            case LOGIN_START_SYNC:
                ClickSyncButton();
                break;
            case LOGIN_EXIT:
                Exit();
                break;
            case PATIENT_LIST_SEARCH:
                m_patientListPanel.SwitchSearchMode(true);
                if(m_patientList_search != null)
                {
                    m_patientList_search.setVisible(false);
                }
                break;
            case PATIENT_LIST_START_SYNC:
                ClickSyncButton();
                break;
            case PATIENT_LIST_LOGOUT:
                ShowLoginPanel();
                break;
            case VITAL_INPUT_BACK:
                ReturnFrom_KarteViewer_or_VitalInput_screen();
                break;
            case VITAL_INPUT_START_SYNC:
                ClickSyncButton();
                break;
            case KARTE_VIEWER_BACK:
                ReturnFrom_KarteViewer_or_VitalInput_screen();
                break;
            case KARTE_VIEWER_START_SYNC:
                ClickSyncButton();
                break;
            case LOGIN_RESET:
                ResetFactorySettings();
                break;
            case PATIENT_LIST_NURSE_MODE:
                // With gesture switching enabled the mode changes at once; otherwise a
                // confirmation dialog asks first.
                if(UI_Global.bEnableGestureForSwitchMode)
                {
                    ChangeToNurseMode();
                    m_patientListPanel.ChangeToNurseMode();
                }
                else
                {
                    PopupSwitchModeDialog(PanelType.PatientListPanel, true);
                }
                break;
            case PATIENT_LIST_DOCTOR_MODE:
                if(UI_Global.bEnableGestureForSwitchMode)
                {
                    ChangeToDoctorMode();
                    m_patientListPanel.ChangeToDoctorMode();
                }
                else
                {
                    PopupSwitchModeDialog(PanelType.PatientListPanel, false);
                }
                break;
            case VITAL_INPUT_DOCTOR_MODE:
                // Ignored while locked, so the user cannot leave a locked patient through a mode
                // switch.
                if(m_bLockPatient)
                    break;

                if( UI_Global.bEnableGestureForSwitchMode )
                {
                    Show_DoctorMode(true);
                }
                else
                {
                    PopupSwitchModeDialog(PanelType.VitalInputPanel, false);
                }
                break;
            case KARTE_VIEWER_NURSE_MODE:
                if( UI_Global.bEnableGestureForSwitchMode )
                {
                    // Shows nurse mode first, then records it as the display mode and saves it
                    // with flag 1.
                    Show_NurseMode();
                    UI_Global.Set_dispMode(UI_Global.DisplayMode.NURSE_MODE);
                    UI_Global.PreferenceInfo.m_dispMode = UI_Global.DisplayMode.NURSE_MODE;
                    SaveUserPreference(true, 1);
                }
                else
                {
                    PopupSwitchModeDialog(PanelType.KarteViewerPanel, true);
                }
                break;
            case LOGIN_SYNCHIST:
                Show_SyncHistory_screen();
                break;
            case SYNC_HIST_START_SYNC:
                ClickSyncButton();
                break;
            case SYNC_HIST_REFRESH:
                // Both history actions act on the panel directly; their items appear only in the
                // sync history menus.
                m_syncHistPanel.Reload();
                break;
            case SYNC_HIST_CLEAR:
                m_syncHistPanel.ClearAll();
                break;
            case PATIENT_LIST_SYNCHIST:
            case VITAL_INPUT_SYNCHIST:
            case KARTE_VIEWER_SYNCHIST:
                Show_SyncHistory_screen();
                break;
            case PATIENT_LIST_SHOWIMAGE:
                m_patientListPanel.SetShowImage();
                break;
            case KARTE_SHEET_START_SYNC:
                ClickSyncButton();
                break;
            case KARTE_SHEET_SYNCHIST:
                Show_SyncHistory_screen();
                break;
            case KARTE_SHEET_SELECT_CVISIT:
                m_karteSheetPanel.PopupSelectCvisitDialog();
                break;
            case KARTE_SHEET_SELECT_TEMPLATE:
                m_karteSheetPanel.PopupSelectTemplateDialog();
                break;
            // Opens template mode without changing the saved display mode, unlike the Template
            // Mode items below.
            case VITAL_INPUT_TEMPLATE_VIEW:
            case KARTE_VIEWER_TEMPLATE_VIEW:
                Show_TemplateMode();
                break;
            case KARTE_SHEET_SAVE:
                Handle_menu__KARTE_SHEET_SAVE();
                break;
            case PATIENT_LIST_SETTING:
                ShowUserPreference();
                break;
            case VITAL_INPUT_SETTING:
                if(m_bLockPatient)
                    break;
                ShowUserPreference();
                break;
            case KARTE_VIEWER_SETTING:
                ShowUserPreference();
                break;
            case KARTE_SHEET_SHOW_TODAY:
                m_karteSheetPanel.ShowToday();
                break;
            case KARTE_SHEET_SETTING:
                if(m_bLockPatient)
                    break;
                ShowUserPreference();
                break;
            case PATIENT_LIST_COLUMN_DISPLAY:
                m_patientListPanel.ShowInfoSelectionDialog();
                break;
            case VITAL_INPUT_SWITCH_VIEW:
                Switch_view_default_or_ondoban();
                break;
            case KARTE_SHEET_INPUT_SHOHOU:
                m_karteSheetPanel.ShowShohouInputActivity();
                break;
            case KARTE_SHEET_SEPARATE_OVERLAPPED_VIEW:
                m_karteSheetPanel.SeparateOverlappedView();
                break;
            case PATIENT_LIST_AUTO_TEST:
                PopAutoTestDialog();
                break;
            case KARTE_SHEET_DOCTOR_MODE:
                // Show_DoctorMode(true) saves doctor mode; the template flag is cleared so
                // ViewPatient picks the screen from the display mode again.
                if(m_bLockPatient)
                    break;
                Show_DoctorMode(true);
                UI_Global.bUseTemplateView = false;
                break;
            // Sets the template flag as well as the display mode, so ViewPatient opens template
            // mode for the next patient.
            case KARTE_VIEWER_TEMPLATE_MODE:
                Show_TemplateMode();
                UI_Global.Set_dispMode(UI_Global.DisplayMode.TEMPLATE_MODE);
                UI_Global.PreferenceInfo.m_dispMode = UI_Global.DisplayMode.TEMPLATE_MODE;
                UI_Global.bUseTemplateView = true;
                SaveUserPreference(true, 1);
                break;
            case KARTE_SHEET_LOCK_PATIENT:
            // Both lock items toggle the same flag; the item title reads "Unlock patient" while it
            // is set.
            case VITAL_INPUT_LOCK_PATIENT:
                Click_Lock_Unlock_Patient();
                break;
            case KARTE_SHEET_SAVE_AND_SYNC:
                Handle_menu__KARTE_SHEET_SAVE_AND_SYNC();
                break;
            case KARTE_VIEWER_SUPER_VIEW:
                Show_superview__doctor_mode();
                break;
            case VITAL_INPUT_TEMPLATE_MODE:
                Show_TemplateMode();
                UI_Global.Set_dispMode(UI_Global.DisplayMode.TEMPLATE_MODE);
                UI_Global.PreferenceInfo.m_dispMode = UI_Global.DisplayMode.TEMPLATE_MODE;
                UI_Global.bUseTemplateView = true;
                SaveUserPreference(true, 1);
                break;
            case KARTE_SHEET_NURSE_MODE:
                if(m_bLockPatient)
                    break;

                Show_NurseMode();
                UI_Global.Set_dispMode(UI_Global.DisplayMode.NURSE_MODE);
                UI_Global.PreferenceInfo.m_dispMode = UI_Global.DisplayMode.NURSE_MODE;
                SaveUserPreference(true, 1);
                UI_Global.bUseTemplateView = false;
                break;
            case LOGIN_SWITCH_DB:
                // Switches between the evaluation and full databases; the menu title names the
                // target.
                Handle_menu__LOGIN_SWITCH_DB();
                break;
            default:
                break;
        }

    }



    /**
     * Ignored while locked; the sheet is saved only when its values pass the panel's check.
     */
    private void Handle_menu__KARTE_SHEET_SAVE() {

        if ( m_bLockPatient )
            return ;

        Handle_menu__KARTE_SHEET_SAVE__impl();
    }


    /**
     * Saves like KARTE_SHEET_SAVE, then a separate thread checks every 500 ms until the patient
     * list is the current screen and only then asks, on the main thread, to start a sync.
     */
    private void Handle_menu__KARTE_SHEET_SAVE_AND_SYNC() {
        if ( m_bLockPatient )
            return ;

        Handle_menu__KARTE_SHEET_SAVE__impl();

        // wait until the patient list is shown, then start the sync
        Thread thr_wait_for_panel = new Thread() {
            public void run() {
                // ClickSyncButton is posted to the UI thread. The looper is quit before
                // Looper.loop, so this thread ends once the sync is requested.
                Looper.prepare();

                try {
                    // An interrupt ends the wait early; the sync request is still sent.
                    while( ! Is_curr_PatientList_screen() ) {
                        Thread.sleep(500);
                    }
                }
                catch ( InterruptedException _ignored ) { }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ClickSyncButton();
                    }
                });
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        };

        thr_wait_for_panel.start();
    }



    private void Handle_menu__KARTE_SHEET_SAVE__impl() {
        // The panel checks its values, warns and updates its data; saving stops when the check
        // fails.
        if ( ! Check__trv_invalid__pop_warning__update_kov_data__and_then__return_valid_or_not() )
            return ;


       m_karteSheetPanel.PressSaveButton();

    }
    private boolean Check__trv_invalid__pop_warning__update_kov_data__and_then__return_valid_or_not() {
        return m_karteSheetPanel.Check__trv_invalid__pop_warning__update_kov_data__and_then__return_valid_or_not();
    }


    /**
     * Toggles between the two databases according to the current mode.
     */
    private void Handle_menu__LOGIN_SWITCH_DB() {
        if ( IsEvaluationMode() )
            Switch_to_full_db();
        else
            Switch_to_eval_db();
    }
    /**
     * Does nothing if already in evaluation mode. Writes Evaluation=1, switches the data manager,
     * shows the evaluation notice with the evaluation credentials, and builds the virtual data
     * only when EvalDataAlreadyBuilt is not yet recorded.
     */
    private void Switch_to_eval_db() {
        if ( IsEvaluationMode() )
            return ;


        Set_bIsEvaluation(true);
        DrsIni.WriteInt("DRSSD", "Evaluation", 1);
        DrsDataManager.Switch_to_eval_db();
        Update_Login_Panel_text_view_eval_mode();

        Preset_user_id_pw__login_panel();

        if ( ! Read_drs_ini_eval_data_already_built() )
            Pop_wait_dialog_and_build_data_for_eval_mode();
    }

    /**
     * Does nothing if already in full mode. Writes Evaluation=0, switches the data manager back
     * and restores the login panel's notice and last full-mode user; no data needs building.
     */
    private void Switch_to_full_db() {
        if ( ! IsEvaluationMode() )
            return ;


        Set_bIsEvaluation(false);
        DrsIni.WriteInt("DRSSD", "Evaluation", 0);
        DrsDataManager.Switch_to_full_db();

        Update_Login_Panel_text_view_eval_mode();


        Preset_user_id_pw__login_panel();


    }



    private String Make_switch_db_menu_text() {
        return ( IsEvaluationMode() ? "> full mode" : "> eval mode" );
    }	
    /**
     * Acts only when the mode actually changes, so repeated calls leave the global display mode
     * alone.
     */
    public void ChangeToNurseMode()
    {
        if(m_bNurseMode == false)
        {
            m_bNurseMode = true;
            UI_Global.Set_dispMode(UI_Global.DisplayMode.NURSE_MODE);
        }		
    }
    public void ChangeToDoctorMode()
    {
        if(m_bNurseMode == true)
        {
            m_bNurseMode = false;
            UI_Global.Set_dispMode(UI_Global.DisplayMode.DOCTOR_MODE);
        }		
    }	
    /**
     * Clears all eight group ids, including 2 and 5, which hold no items.
     */
    public void SetAllMenuItemsInvisible()
    {
        if(m_mainMenu == null)
            return ;

        m_mainMenu.setGroupVisible(0, false);
        m_mainMenu.setGroupVisible(1, false);
        m_mainMenu.setGroupVisible(2, false);
        m_mainMenu.setGroupVisible(3, false);
        m_mainMenu.setGroupVisible(4, false);
        m_mainMenu.setGroupVisible(5, false);
        m_mainMenu.setGroupVisible(6, false);
        m_mainMenu.setGroupVisible(7, false);
    }


    /**
     * In separate-activity mode only the mode is recorded before the list is shown; in panel mode
     * the viewer is reset and the return waits for any disk loading first.
     */
    public void ReturnFrom_KarteViewer_or_VitalInput_screen() {
        if ( Is_separate_activity() )
            ReturnFrom_kva_or_via();
        else
            ReturnFrom_kv_panel_or_vi_panel();
    }

    private void ReturnFrom_kva_or_via() {
        ReturnFrom_kv_or_vi__part2();
        ShowPatientListPanel(_bNeedRefreshPatientList);
    }
    private void ReturnFrom_kv_panel_or_vi_panel() {
        ReturnFrom_kv_or_vi__part1();
        ReturnFrom_kv_or_vi__part2();
        ReturnFrom_kv_or_vi__part3();
    }
    private void ReturnFrom_kv_or_vi__part1() {
        if (Is_curr_KarteViewer_screen())
            m_karteViewerPanel.Reset();
    }
    /**
     * Records the screen being left as the display mode, so the next ViewPatient opens the same
     * kind of screen.
     */
    private void ReturnFrom_kv_or_vi__part2() {

        if (Is_curr_KarteViewer_screen())
        {
            m_bNurseMode = false;
            UI_Global.Set_dispMode(UI_Global.DisplayMode.DOCTOR_MODE);
        } else if (Is_curr_VitalInput_screen()) {
            m_bNurseMode = true;
            UI_Global.Set_dispMode(UI_Global.DisplayMode.NURSE_MODE);

        }
    }
    /**
     * The wait dialog stays up while a worker thread stops the panel's cvisit loading and waits
     * for its disk read to end.
     */
    private void ReturnFrom_kv_or_vi__part3() {
        ShowWaitDialog("", "Loading patient list...");

        Thread thread = new Thread() 
        {
            public void run() 
            {
                // m_currentPanel still holds the old panel here, because it changes only when the
                // patient list handler runs.
                if (Is_curr_KarteViewer_screen())
                    m_karteViewerPanel.StopLoadingCvisit();
                else if (Is_curr_VitalInput_screen())
                    m_vitalInputPanel.StopLoadingCvisit();

                // wait at most 10 times for the panel to finish loading
                int nCount = 0;
                boolean bLoading;
                while(true)
                {
                    bLoading = false;
                    if (Is_curr_KarteViewer_screen())
                        bLoading = m_karteViewerPanel.IsLoadingXmlFromDisk();
                    else if (Is_curr_VitalInput_screen())
                        bLoading = m_vitalInputPanel.IsLoadingXmlFromDisk();

                    // Polls at most 10 times, 500 ms apart, so the wait is at most 5 s. If the
                    // read ends after 1.2 s, three sleeps pass and the fourth check breaks at
                    // about 1.5 s.
                    if( bLoading && nCount < 10)
                    {
                        try
                        {
                            sleep(500);
                        }
                        catch(InterruptedException ie)
                        {
                            DrsLog.i("ui_bug", "exception @Main.ReturnFromKarteViewerOrVitalInput()    new Thread()   run()", ie);
                        }
                    }
                    else
                    {
                        break;
                    }
                    nCount++;
                }
                // Rereads pids only if a successful sync happened since the last rebuild.
                ShowPatientListPanel(_bNeedRefreshPatientList);
            }
        };
        thread.start();
    }




   /**
    * After a karte sheet save, the app returns to the patient list.
    */
   @Override
   	public void On_finish_save_karte_sheet() {
    	   ReturnFrom_KarteSheet_screen();
    }
    @Override
   	public void On_finish_save_by_vital_input_screen()
    {
        ReturnFrom_KarteViewer_or_VitalInput_screen();
    }
	
	/**
	 * Both modes end in the same return to the patient list.
	 */
	public void ReturnFrom_KarteSheet_screen()
	{
		if(Is_separate_activity())
			ReturnFrom_ksa();
		else
			ReturnFrom_ks_panel();
	}
	
	private void ReturnFrom_ksa()
	{
		ReturnFrom_ks();
	}
	private void ReturnFrom_ks_panel()
	{
		ReturnFrom_ks();
	}
	private void ReturnFrom_ks()
	{		
		ShowPatientListPanel(_bNeedRefreshPatientList);
	}


    /**
     * Null before login or evaluation setup and after a reset.
     */
    public DRSSD_SYNCC GetDrsSync() {
        return m_drsSync;
    }

    /**
     * Ignores calls while the previous load is still running. On a worker thread it loads the
     * active patient's data for the mode that will open: the template flag wins, then nurse
     * display mode, otherwise doctor mode, which also prepares cvisit data. The Show_ call posts
     * the screen to the main thread, where the panel handler closes the wait dialog in panel mode;
     * in separate-activity mode it is closed here.
     */
    public void ViewPatient()
    {
        if (m_bIsLoadingPatient)
            return;
        m_bIsLoadingPatient = true;
        ShowWaitDialog("", "Loading patient data...");
        new Thread() {
            @Override
            public void run() {
                if (UI_Global.bUseTemplateView) {
                    Patient p = SearchPatientByPid(m_activePid, true);
                    p.ResumeLoadingCvisit();
                    p.InitBasic();
                    p.Load_Contact_Keika_MemoText();
                    p.LoadTodayData();
                    p.LoadPatientSheetData();

                    Show_TemplateMode();
                } else if (UI_Global.Get_dispMode() == UI_Global.DisplayMode.NURSE_MODE) {
                    Patient p = SearchPatientByPid(m_activePid, true);
                    p.ResumeLoadingCvisit();
                    p.InitBasic();
                    p.Load_Contact_Keika_MemoText();
                    if (_bIsEvaluation)
                        p.LoadTodayData();
                    p.LoadTodayData();

                    Show_NurseMode();
                } else {
                    Patient p = SearchPatientByPid(m_activePid, true);
                    p.ResumeLoadingCvisit();
                    p.InitBasic();
                    p.Load_Contact_Keika_MemoText();
                    if (_bIsEvaluation)
                        p.LoadTodayData();
                    p.LoadTodayData();
                    p.InitCvisit();

                    Show_DoctorMode();
                }

                if (Is_separate_activity()) {
                    HideWaitDialog();
                }

                // A last lookup on a further thread, after which the busy flag is cleared and
                // ViewPatient accepts calls again.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            SearchPatientByPid(m_activePid);
                        } catch (Exception e) {
                            DrsLog.i("ui_", "exception at Main.ViewPatient()     during  \"Loading patient data...\"", e);
                            HideWaitDialog();
                            return;
                        }
                        if (m_bIsLoadingPatient)
                            m_bIsLoadingPatient = false;
                    }
                }.start();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();

        DrsLog.i("ui_info", "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        DrsLog.i("ui_info", "onRestart");
    }

    /**
     * Returning to the app locks it: outside the login screen in full mode the password dialog is
     * shown, and on the login screen in full mode the password field is cleared. Evaluation mode
     * skips both.
     */
    @Override
    protected void onResume() {
        super.onResume();

        DrsLog.i("ui_info", "onResume");

        UI_Global.SetIsRunningMainActivity(true);

        boolean cur_Is_Login_screen = Is_curr_Login_screen();
        {
            boolean test_is_eval_mode = IsEvaluationMode();
            if (!cur_Is_Login_screen) {
                if (!test_is_eval_mode) {
                    ShowLockScreen();
                }
            } else {
                if (m_loginPanel != null && cur_Is_Login_screen && !test_is_eval_mode) {
                    m_loginPanel.ResetPassword();
                }
            }
        }
    }

    /**
     * Called when the preference screen returns with request code 3. Preferences are applied at
     * once, but saved only when the login screen is not current, that is, when a user is past
     * login.
     */
    private void Apply_and_Save_PreferenceInfo() {
        boolean new_perf_setting_use = !Is_curr_Login_screen();
        ApplyPreferenceInfo();
        if (new_perf_setting_use)
            SaveUserPreference(true);
    }

    /**
     * Applies display mode, zoom, switch mode, template display and list layout, in that order.
     */
    public void ApplyPreferenceInfo() {
        ApplyPreferenceInfo_impl_dispMode();
        ApplyPreferenceInfo_impl_zoom();
        ApplyPreferenceInfo_impl_switch_mode();
        ApplyPreferenceInfo_impl_display_of_template_mode();
        ApplyPreferenceInfo_impl_other();
    }

    /**
     * Skipped once the helper reports the mode as applied. On the patient list the list panel
     * switches its own mode; on the patient screens the helper applies the matching mode.
     */
    private void ApplyPreferenceInfo_impl_dispMode() {
        if (PreferenceHelper.PreferenceHelper_01.Is_dispMode_applied())
            return;

        if (Is_curr_PatientList_screen()) {
            if (UI_Global.PreferenceInfo.m_dispMode == UI_Global.DisplayMode.NURSE_MODE) {
                ChangeToNurseMode();
                m_patientListPanel.ChangeToNurseMode();
            } else if (UI_Global.PreferenceInfo.m_dispMode == UI_Global.DisplayMode.DOCTOR_MODE) {
                ChangeToDoctorMode();
                m_patientListPanel.ChangeToDoctorMode();
            }
        } else if (Is_curr_VitalInput_screen()) {
            PreferenceHelper.PreferenceHelper_01.Apply_dispMode__nurse_mode(this);
        } else if (Is_curr_KarteViewer_screen()) {
            PreferenceHelper.PreferenceHelper_01.Apply_dispMode__doctor_mode(this);
        } else if (Is_curr_KarteSheet_screen()) {
            PreferenceHelper.PreferenceHelper_01.Apply_dispMode__template_mode(this);
        }

        PreferenceHelper.PreferenceHelper_01.Apply_dispMode__part11();
    }

    /**
     * The current screen gets the helper's full zoom application; other existing panels only get
     * the stored size set (false as the second argument), so they match when shown.
     */
    private void ApplyPreferenceInfo_impl_zoom() {
        if (Is_curr_VitalInput_screen() && m_vitalInputPanel != null)
            PreferenceHelper.PreferenceHelper_01.Apply_zoom__nurse_mode(m_vitalInputPanel);
        else if (m_vitalInputPanel != null)
            m_vitalInputPanel.SetTextSize(UI_Global.PreferenceInfo.m_zoomLevelNurseMode, false);

        if (Is_curr_KarteViewer_screen() && m_karteViewerPanel != null)
            PreferenceHelper.PreferenceHelper_01.Apply_zoom__doctor_mode(m_karteViewerPanel);
        else if (m_karteViewerPanel != null)
            m_karteViewerPanel.SetDisplayTextSize(UI_Global.PreferenceInfo.m_zoomLevelDoctorMode, false);

        if (Is_curr_KarteSheet_screen() && m_karteSheetPanel != null)
            PreferenceHelper.PreferenceHelper_01.Apply_zoom__template_mode(m_karteSheetPanel);
        else if (m_karteSheetPanel != null)
            PreferenceHelper.PreferenceHelper_01.Apply_zoom__template_mode__core1(m_karteSheetPanel);
    }

    private void ApplyPreferenceInfo_impl_switch_mode() {
        PreferenceHelper.PreferenceHelper_01.Apply_switch_mode();
    }

    private void ApplyPreferenceInfo_impl_display_of_template_mode() {
        PreferenceHelper.PreferenceHelper_01.Apply_display_of_template_mode(m_karteSheetPanel, Is_curr_KarteSheet_screen());
    }

    private void ApplyPreferenceInfo_impl_other() {
        if (m_patientListPanel != null)
            m_patientListPanel.OrganizeListViewLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();

        DrsLog.i("ui_info", "onPause");

        // Paired with onResume, so the global flag tells other code whether this activity is in
        // the foreground.
        UI_Global.SetIsRunningMainActivity(false);
    }

    @Override
    protected void onStop() {
        super.onStop();

        DrsLog.i("ui_info", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        DrsLog.i("ui_info", "onDestroy");

        // Stops the thread started in onCreate; the access layer is dropped, and getAC would build
        // a new one.
        Get_SyncHelper_obj_01().Stop_stop_sync_thread__check_available_space();

        _ac = null;
    }

    @Override
    public void ReloadAndShow_NurseMode() {
        ReloadAndShow_NurseMode(this);
    }

    /**
     * Static so separate activities can use it: reloads the active patient's nurse-mode data on a
     * worker thread through Global_Main, then shows nurse mode on the main thread and closes the
     * wait dialog.
     */
    public static void ReloadAndShow_NurseMode(final I_SD_ACT act) {
        act.ShowWaitDialog("", "Please wait while loading...");
        new Thread() {
            @Override
            public void run() {
                Global_Main.Reload_for_nurse_mode();
                act.Run_on_ui_thread(new Runnable() {
                    @Override
                    public void run() {
                        act.Show_NurseMode();
                    }
                });
                act.HideWaitDialog();
            }
        }.start();
    }


    /**
     * Reloads today's data and resets the sheet panel, so its next load starts fresh.
     */
    public void Reload_for_template_mode() {
        Patient p = SearchPatientByPid(m_activePid);
        p.LoadTodayData();
        p.ResetKarteSheetPanel();
    }

    public void Reload_for_nurse_mode() {
        Patient p = SearchPatientByPid(m_activePid);
        p.LoadTodayData();
        p.ResetVitalInputPanel();
    }

    @Override
    public void ReloadAndShow_TemplateMode() {
        ReloadAndShow_TemplateMode(this);
    }

    /**
     * Same flow as ReloadAndShow_NurseMode, for template mode.
     */
    public static void ReloadAndShow_TemplateMode(final I_SD_ACT act) {
        act.ShowWaitDialog("", "Please wait while loading...");
        new Thread() {
            @Override
            public void run() {
                Global_Main.Reload_for_template_mode();
                act.Run_on_ui_thread(new Runnable() {
                    @Override
                    public void run() {
                        act.Show_TemplateMode();
                    }
                });
                act.HideWaitDialog();
            }
        }.start();
    }


    /**
     * True when the logged-in user number equals the given one.
     */
    public boolean Is_current_user_no(int confirm_user_no) {
        int curr_user_no = Get_current_user_no();
        return curr_user_no == confirm_user_no;
    }

    public int Get_current_user_no() {
        DRSSD_AC ac = getAC();
        if (ac == null)
            return 0;
        return ac.GetCurrUserNo();
    }

    public String Get_current_user_id() {
        DRSSD_AC ac = getAC();
        if (ac == null)
            return "";
        return ac.GetCurrUserId();
    }

    public String Get_current_user_name() {
        DRSSD_AC ac = getAC();
        if (ac == null)
            return "";
        return ac.GetCurrUserName();
    }

    public CommanderInfo[] QueryAllCommander(String s, int i) throws RemoteException {
        DRSSD_AC ac = getAC();
        if (ac == null)
            return null;
        return ac.QueryAllCommander(s, i);
    }

    /**
     * Resets the cached data of the first patient with this pid; a pid not in the list changes
     * nothing.
     */
    public void ResetPatient(int pid) {
        int size = m_patientList.size();
        for (int i = 0; i < size; i++) {
            Patient p = m_patientList.get(i);
            if (p != null && pid == p.GetPid()) {
                p.Reset();
                break;
            }
        }
    }

    /**
     * Forgets the active patient and empties the list; the cleared loaded flag makes the next
     * panel reload copy the new list.
     */
    private void Reset() {
        m_activePid = 0;
        m_patientList.clear();
        _bLoadedPatientListPanel = false;
    }

    public int GetActivePid() {
        return m_activePid;
    }

    public void SetActivePid(int activePid) {
        m_activePid = activePid;
    }

    // Retries for a while until the patient shows up in the list (it may still be loading)
    private Patient SearchPatientByPid(int pid, boolean bWait) {
        // Without waiting this is one lookup. With waiting it retries every 200 ms and logs the
        // first 5 retries; after retry 50, that is 51 sleeps or about 10.2 s, it returns one final
        // lookup, which may be null.
        if (!bWait)
            return SearchPatientByPid(pid);
        int retry = 0;
        while (true) {
            Patient p = SearchPatientByPid(pid);
            if (p != null)
                return p;
            if (retry < 5)
                DrsLog.i("ui_info", "Main     " + pid + "          do SearchPatientByPid again");
            try {
                Thread.sleep(200);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (retry >= 50) {
                DrsLog.i("ui_info", "Main     " + pid + "          do SearchPatientByPid >= 50");
                return SearchPatientByPid(pid);
            }
            ++retry;
        }
    }

    /**
     * Linear search by pid; null when the pid is absent.
     */
    private Patient SearchPatientByPid(int pid) {
        int size = m_patientList.size();
        for (int i = 0; i < size; i++) {
            Patient p = m_patientList.get(i);
            if (pid == p.GetPid())
                return p;
        }
        return null;
    }

    /**
     * Resets and reloads the vital input panel for the active patient; any exception is logged.
     */
    public void ReloadVitalInputPanel() {
        try {
            Patient p = SearchPatientByPid(m_activePid);
            if (p == null)
                DrsLog.i("error", "ReloadVitalInputPanel()        m_activePid     " + m_activePid);
            p.ResetVitalInputPanel();
            p.LoadVitalInput(m_vitalInputPanel);
        } catch (Exception e) {
            DrsLog.i("error", "exception", e);
        }
    }

    public void ReloadKarteViewer() {
        // Acts only while the karte viewer is current.
        if (!Is_curr_KarteViewer_screen())
            return;
        try {
            Patient p = SearchPatientByPid(m_activePid);
            if (p == null)
                DrsLog.i("Main", "DRSSD_UI_Form::ShowVitalInput: cannot find pid=" + m_activePid);
            p.ResetKarteViewer();
            p.LoadKarteViewer(m_karteViewerPanel, 0);
        } catch (Exception e) {
            DrsLog.i("Main", e.toString(), e);
        }
    }

    /**
     * Resets and reloads the karte sheet panel for the active patient; any exception is logged.
     */
    public void ReloadKarteSheetPanel() {
        try {
            Patient p = SearchPatientByPid(m_activePid);
            if (p == null)
                DrsLog.i("error", "ReloadKarteSheetPanel()        m_activePid     " + m_activePid);
            p.ResetKarteSheetPanel();
            p.LoadKarteSheetPanel(m_karteSheetPanel);
        } catch (Exception e) {
            DrsLog.i("error", "exception", e);
        }
    }

    /**
     * Stores the column choice in the global preferences, then saves only that part with flag 64.
     */
    public void SavePatientInfoSelection(boolean bAsync, List<UI_Global.CheckBoxInfo> list_patientInfoSelection) {
        UI_Global.PreferenceInfo.m_list_patientInfoSelection = list_patientInfoSelection;
        SaveUserPreference(bAsync, 64);
    }

    /**
     * Reads the current user's settings XML; when none exists nothing is applied and the current
     * values stay.
     */
    public void LoadUserPreference() {
        Document doc = GetDrsSync().readSettingFromDisk(_ac.GetCurrUserNo());
        if (doc != null) {
            UI_Global.PreferenceInfo.LoadPreference(doc);
            ApplyPreferenceInfo();
        }
    }

    /**
     * Full save, either on a new thread or on the caller's thread.
     */
    public void SaveUserPreference(boolean bAsync) {
        if (bAsync) {
            new Thread() {
                @Override
                public void run() {
                    SaveUserPreference();
                }
            }.start();
        } else {
            SaveUserPreference();
        }
    }

    @Override
    public void SaveUserPreference(boolean bAsync, final int saveFlag) {
        if (bAsync) {
            new Thread() {
                @Override
                public void run() {
                    SaveUserPreference(saveFlag);
                }
            }.start();
        } else {
            SaveUserPreference(saveFlag);
        }
    }

    private void SaveUserPreference() {
        SaveUserPreference(this);
    }

    /**
     * Reads the user's settings document, or starts from the defaults when none exists, writes
     * every preference into it and stores it again under the same user number. If even the default
     * cannot be built, nothing is written.
     */
    public static void SaveUserPreference(Main main) {
        DRSSD_SYNCC syncc = main.GetDrsSync();
        int user_no = main.Get_current_user_no();
        Document doc = syncc.readSettingFromDisk(user_no);
        if (doc == null) {
            doc = CreateDefaultSettingDoc();
            DrsLog.i("ui_info", "in SaveUserPreference()      CreateDefaultSettingDoc()");
        }
        if (doc != null) {
            UI_Global.PreferenceInfo.SavePreference(doc);
            syncc.writeSettingToDisk(user_no, doc);
        }
    }

    public void SaveUserPreference(int saveFlag) {
        SaveUserPreference(this, saveFlag);
    }

    /**
     * Like the full save, but passes saveFlag through so PreferenceInfo writes only the part it
     * selects; callers in this activity use 1 for the display mode and 64 for the patient info
     * columns.
     */
    public static void SaveUserPreference(Main main, int saveFlag) {
        DRSSD_SYNCC syncc = main.GetDrsSync();
        int user_no = main.Get_current_user_no();
        Document doc = syncc.readSettingFromDisk(user_no);
        if (doc == null) {
            doc = CreateDefaultSettingDoc();
            DrsLog.i("ui_info", "in SaveUserPreference()      CreateDefaultSettingDoc()");
        }
        if (doc != null) {
            UI_Global.PreferenceInfo.SavePreference(saveFlag, doc);
            syncc.writeSettingToDisk(user_no, doc);
        }
    }

    /**
     * Builds the default settings document: a DRSSetting root with one element per setting, then
     * two elements for each patient-info column, Info_Select_ plus the name holding its value from
     * infoSelected and Info_Select_Idx_ plus the name holding its position. For i = 6 that gives
     * Info_Select_Rm = 0 and Info_Select_Idx_Rm = 6. Returns null if no XML parser can be
     * configured.
     */
    public static Document CreateDefaultSettingDoc() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().newDocument();
            Node root = doc.createElement("DRSSetting");
            doc.appendChild(root);

            Node dispMode = doc.createElement("DispMode");
            root.appendChild(dispMode);
            dispMode.appendChild(doc.createTextNode("1"));

            Node zoomNurse = doc.createElement("ZoomLvlNurseMode");
            root.appendChild(zoomNurse);
            zoomNurse.appendChild(doc.createTextNode("30"));

            Node zoomDoctor = doc.createElement("ZoomLvlDoctorMode");
            root.appendChild(zoomDoctor);
            zoomDoctor.appendChild(doc.createTextNode("27"));

            Node zoomTemplate = doc.createElement("ZoomLvlTemplateMode");
            root.appendChild(zoomTemplate);
            zoomTemplate.appendChild(doc.createTextNode("1"));

            Node lockTimeout = doc.createElement("LockTimeout");
            root.appendChild(lockTimeout);
            lockTimeout.appendChild(doc.createTextNode("600"));

            Node switchMode = doc.createElement("SwitchMode");
            root.appendChild(switchMode);
            switchMode.appendChild(doc.createTextNode("3"));

            Node autoSyncInterval = doc.createElement("AutoSyncInterval");
            root.appendChild(autoSyncInterval);
            autoSyncInterval.appendChild(doc.createTextNode("2"));

            Node showMultiVisit = doc.createElement("TemplateModeShowMultiVisit");
            root.appendChild(showMultiVisit);
            showMultiVisit.appendChild(doc.createTextNode("0"));

            // infoNames and infoSelected are parallel arrays and must keep the same length and
            // order.
            String[] infoNames = {"Name", "Pid", "Sex", "Yomi", "Initial", "Birthday", "Rm", "Bd", "Tel", "Address"};
            int[] infoSelected = {1, 1, 1, 1, 1, 1, 0, 0, 0, 0};
            int length = infoNames.length;
            for (int i = 0; i < length; i++) {
                Node select = doc.createElement("Info_Select_" + infoNames[i]);
                root.appendChild(select);
                select.appendChild(doc.createTextNode(Integer.toString(infoSelected[i])));

                Node selectIdx = doc.createElement("Info_Select_Idx_" + infoNames[i]);
                root.appendChild(selectIdx);
                selectIdx.appendChild(doc.createTextNode(Integer.toString(i)));
            }
            return doc;
        } catch (ParserConfigurationException e) {
            return null;
        }
    }

    /**
     * Null when no sync object exists yet.
     */
    public static Document Get_doc__sc_shohou_order_setting() {
        DRSSD_SYNCC syncc = Global_Main.GetDrsSync__g_main();
        if (syncc == null)
            return null;
        return syncc.readShohouOrderSettingFromDB();
    }

    /**
     * The password and the patient state are cleared before the preference save and the AC logout;
     * the save finishes first, so it still runs under the user being logged out.
     */
    public void Logout() {
        m_loginPanel.ResetPassword();
        Reset();

        Reset_temp_buf__user_no__between_login_logout();

        SaveUserPreference(false, 1);

        // A nonzero logout result is only logged; the login panel returns either way, with the
        // last user id preset and an empty password.
        int res = getAC().Logout();

        if (res != 0) {
            Log.e("Drs Mobile", "Logout=" + res);
        }

        Preset_user_id_pw__login_panel();
        ShowLoginPanel();
    }

    /**
     * Asks whether any view has the soft keyboard active.
     */
    public boolean IsSoftInputActive() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        boolean is_active = imm.isActive();
        return is_active;
    }

    @Override
    public boolean HideSoftInput() {
        return HideSoftInput(this, mainLayout);
    }

    /**
     * Static so activities can share it; returns whether the keyboard was hidden, and false on any
     * exception.
     */
    public static boolean HideSoftInput(Context context, View view) {
        boolean r = false;
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
            r = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            DrsLog.i("ui_bug", "exception", e);
        }
        return r;
    }

    /**
     * Returns at once; the login runs on a worker thread and its result arrives as a message to
     * _login_result_handler with the user id attached. On success the old sync object is aborted
     * and replaced, and the result is sent only after the new engine reports ready.
     */
    public boolean Login(final String user_id, final String user_pw) {
        Reset();

        new Thread() {

            @Override
            public void run() {
                long tick_s = System.currentTimeMillis();

                int res = getAC().Login(user_id, user_pw);
                // Retry without trailing spaces in the password
                if (res == -4 && user_pw.endsWith(" "))
                {
                    // trim also removes leading blanks, and the retry happens only for code -4.
                    String user_pw_mod = user_pw.trim();
                    res = getAC().Login(user_id, user_pw_mod);
                }

                // Copied after the attempt, whatever its result.
                Set_current_user_no_to_temp_buf();

                HideWaitDialog();

                if (res == 0) {

                    try {
                        if (m_drsSync != null)
                        {
                            m_drsSync.abort();
                        }
                    } catch (Exception e) {
                    }

                    m_drsSync = new DRSSD_SYNCC(Main.this);

                    final int resultCode = res;

                    new Thread() {
                        @Override
                        public void run() {
                            // Wait for the sync engine before reporting the login result
                            while (true) {
                                // Polled every 100 ms with no time limit.
                                if (Engine.IsReady()) {
                                    break;
                                }
                                try {
                                    Thread.sleep(100);
                                } catch (Exception e) {

                                }
                            }
                            final Message msg = new Message();
                            msg.what = resultCode;
                            msg.obj = user_id;
                            _login_result_handler.sendMessage(msg);
                        }
                    }.start();
                } else {
                    final Message msg = new Message();
                    msg.what = res;
                    msg.obj = user_id;
                    _login_result_handler.sendMessage(msg);
                }
                long tick_e = System.currentTimeMillis();
                long tick = tick_e - tick_s;
                DrsLog.i("ui_", "in Main.Login   new Thread()   run()       tick=" + tick);
            }

        }.start();

        ShowWaitDialog("", "Login in progress...");
        return true;
    }

    private boolean GetIsRunningSyncTimer() {
        return m_bRunningSyncTimer;
    }

    private void SetIsRunningSyncTimer(boolean bRunningSyncTimer) {
        m_bRunningSyncTimer = bRunningSyncTimer;
    }

    /**
     * Reads the title of the current screen's sync item; empty when the options menu has not been
     * created or no known screen is current.
     */
    public String GetSyncTitle() {
        String r = "";
        if (Is_curr_Login_screen()) {
            if (m_login_sync != null)
                r = m_login_sync.getTitle().toString();
        } else if (Is_curr_PatientList_screen()) {
            if (m_patientList_sync != null)
                r = m_patientList_sync.getTitle().toString();
        } else if (Is_curr_VitalInput_screen()) {
            if (m_vitalInput_sync != null)
                r = m_vitalInput_sync.getTitle().toString();
        } else if (Is_curr_KarteViewer_screen()) {
            if (m_karteViewer_sync != null)
                r = m_karteViewer_sync.getTitle().toString();
        } else if (Is_curr_KarteSheet_screen()) {
            if (m_karteSheet_sync != null)
                r = m_karteSheet_sync.getTitle().toString();
        } else if (Is_curr_SyncHistory_screen()) {
            if (m_syncHist_sync != null)
                r = m_syncHist_sync.getTitle().toString();
        }
        return r;
    }

    /**
     * "Stop Sync" while a sync runs, otherwise "Start Sync"; an exception while asking leaves
     * "Start Sync".
     */
    public String Make_sync_title() {
        String r = "Start Sync";
        try {
            boolean is_sync_exec = m_drsSync != null && m_drsSync.isDoingSync();
            if (is_sync_exec)
                r = "Stop Sync";
            else
                r = "Start Sync";
        } catch (Exception e) {
            DrsLog.i("ui_bug", "exception", e);
        }
        return r;
    }


    /**
     * Decides start versus stop from the menu text. When the item is missing the title is empty
     * and this is false, which ClickSyncButton treats as a stop request.
     */
    public boolean Is_menu_sync_title_showing_Start_Sync() {
        return GetSyncTitle().equals("Start Sync");
    }

    private void ClickSyncButton() {
        ClickSyncButton(Is_menu_sync_title_showing_Start_Sync());
    }

    /**
     * Evaluation mode never syncs.
     */
    public void ClickSyncButton(boolean bStartSync) {
        if (IsEvaluationMode()) {
            Pop_dialog__sync_not_supported_in_eval_mode();
            return;
        }

        // m_drsSync is null until login, so both start and cancel need it; a start also needs a
        // logged-in user (the user number is 0 after a logout).
        if (m_drsSync != null && (!bStartSync || Get_current_user_no() != 0)) {
            if (bStartSync) {
                Impl_press_start_sync();
            } else {
                Impl_press_cancel_sync();
            }
        } else {
            Pop_dialog__require_login_before_start_sync();
        }
    }

    /**
     * An expired login blocks the start with a dialog asking for a new login.
     */
    private void Impl_press_start_sync() {
        if (_ac.IsLoginExpired()) {
            Pop_dialog__login_expired();
        } else {
            Impl_start_sync__and_ui_stuff();
        }
    }

    private void Pop_dialog__login_expired() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("DRS Mobile")
                .setMessage("Your login session expired.\nPlease re-login within hospital Wifi area and try Sync again.")
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, id) -> {
                    dialog.dismiss();
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Starts the sync for the logged-in user, then keeps the screen on until OnSyncFinish turns it
     * off.
     */
    private void Impl_start_sync__and_ui_stuff() {
        GetDrsSync().syncStart(getAC().GetCurrUserNo());

        Impl_pop_sync_progress_and_toast();
    }

    private void Impl_pop_sync_progress_and_toast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainLayout.setKeepScreenOn(true);
            }
        });
        // Toast.makeText needs a looper on the calling thread; the background loop reaches this
        // through a thread that prepares one.
        Toast.makeText(this, "Sync started", Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing unless the global flag allows the progress toast.
     */
    private void Impl_new_thread__pop_sync_progress_and_toast() {
        if (UI_Global.Get_b_pop_sync_progress_dialog() == false) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Prepared so the Toast in the next call can be built on this worker thread.
                Looper.prepare();
                Impl_pop_sync_progress_and_toast();
            }
        }).start();
    }

    public void Impl_press_cancel_sync() {
        Perform_cancel_sync();

        Toast.makeText(this, "Sync stopped", Toast.LENGTH_SHORT).show();
    }

    public void Perform_cancel_sync() {
        GetDrsSync().cancelSync();
    }

    private void Pop_dialog__sync_not_supported_in_eval_mode() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("DRS Mobile")
                .setMessage("Data Synchronization is not supported in Evaluation mode.")
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, id) -> {
                    dialog.dismiss();
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void Pop_dialog__require_login_before_start_sync() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("DRS Mobile")
                .setMessage("Please login before starting synchronization.")
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, id) -> {
                    dialog.dismiss();
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows the text as the window title in an 11 dp font (the true argument makes the size dp)
     * and forwards it to the current activity through the helper.
     */
    @Override
    public void SetStatusText(String szStatus) {
        SpannableString spanString = new SpannableString(szStatus);
        spanString.setSpan(new AbsoluteSizeSpan(11, true), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitle(spanString);
        SD_ACT_Helper.SD_ACT_Helper_05.Set_status_text_to_curr_iact(szStatus);
    }

    @Override
    public void SaveVital_of_active_pid(Date dtVital, int nBhp_system) {
        int nActivePid = GetActivePid();
        {
            DrsLog.i("ui_info", "SaveVital_of_active_pid(..)" + "     date      " + dtVital);
        }
        // Saves vitals for whichever patient is active at this moment.
        SaveVital(nActivePid, dtVital, nBhp_system);
    }

    /**
     * An unknown pid is logged and nothing is saved. After the save the patient is reset, so its
     * cached data is read again on the next view.
     */
    public void SaveVital(int pid, Date dtVital, int nBhp_system) {
        DrsLog.i("ui_", "begin Main.SaveVital(int pid, Date date)");
        Patient patient = SearchPatientByPid(pid);
        if (patient == null) {
            DrsLog.i("Main", "DRSSD_UI_Form::SaveVital cannot search patient " + pid);
            return;
        }
        DrsLog.i("ui_", "in Main.SaveVital(int pid, Date date), pid is " + pid + ". date is " + dtVital);

        patient.SaveVital(m_vitalInputPanel, pid, dtVital, nBhp_system);
        patient.Reset();
    }

    /**
     * A new list holding the same Patient objects, so callers can iterate while the original list
     * is rebuilt.
     */
    public List<Patient> CloneListOfPatientPointer() {
        List<Patient> result = new LinkedList<Patient>();
        result.addAll(m_patientList);
        return result;
    }

    /**
     * Callable from any thread; the String array's order, title then message, is what
     * ShowMessageBoxHandler expects.
     */
    public void ShowMessageBox(String szTitle, String szMsg) {
        {
            // obj in msg could be a object whose class extends Object

            String[] objArray = new String[2];
            objArray[0] = szTitle;
            objArray[1] = szMsg;
            Object obj = objArray;

            Message msg = new Message();
            msg.what = 1;
            msg.obj = obj;
            _ShowMessageBoxHandler.sendMessage(msg);
        }
    }

    /**
     * Returns to the panel that was current before the history was shown; anything else, including
     * no panel, returns to login. The patient list comes back without rereading pids.
     */
    private void BackFromSyncHistory() {
        if (m_previousPanel == m_loginPanel) {
            ShowLoginPanel();
        } else if (m_previousPanel == m_patientListPanel) {
            ShowPatientListPanel(false);
        } else if (m_previousPanel == m_karteViewerPanel) {
            Show_DoctorMode();
        } else if (m_previousPanel == m_vitalInputPanel) {
            Show_NurseMode();
        } else if (m_previousPanel == m_karteSheetPanel) {
            Show_TemplateMode();
        } else {
            ShowLoginPanel();
        }
    }

    /**
     * Confirms a mode switch. From the patient list it changes the list's mode; from the vital
     * input screen a doctor-mode request opens doctor mode; from the karte viewer a nurse-mode
     * request opens nurse mode. Any other combination returns without a dialog.
     */
    public void PopupSwitchModeDialog(PanelType panelType, final boolean bChangeToNurseMode) {
        String szMsg = null;

        final int ACT_changeToNurseMode = 1;
        final int ACT_changeToDoctorMode = 2;
        final int ACT_patientListPanel_changeToNurseMode = 3;
        final int ACT_karteViewerPanel_changeToDoctorMode = 4;
        int act = 0;

        if (panelType == PanelType.PatientListPanel) {
            if (bChangeToNurseMode) {
                act = ACT_changeToNurseMode;
                szMsg = "This would change to Nurse Mode. Are you sure you want to proceed ?";
            } else {
                act = ACT_changeToDoctorMode;
                szMsg = "This would change to Doctor Mode. Are you sure you want to proceed ?";
            }
        } else if (panelType == PanelType.VitalInputPanel && Is_curr_VitalInput_screen()
                && bChangeToNurseMode == false) {
            act = ACT_patientListPanel_changeToNurseMode;
            szMsg = "This would change to Doctor Mode. Are you sure you want to proceed ?";

        } else if (panelType == PanelType.KarteViewerPanel && Is_curr_KarteViewer_screen()
                && bChangeToNurseMode) {
            act = ACT_karteViewerPanel_changeToDoctorMode;
            szMsg = "This would change to Nurse Mode. Are you sure you want to proceed ?";

        } else {
            return;
        }

        final int fact = act;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("DRS Mobile")
                .setMessage(szMsg)
                .setIcon(android.R.drawable.stat_sys_warning)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (fact == ACT_changeToNurseMode) {
                            ChangeToNurseMode();
                            m_patientListPanel.ChangeToNurseMode();
                        } else if (fact == ACT_changeToDoctorMode) {
                            ChangeToDoctorMode();
                            m_patientListPanel.ChangeToDoctorMode();
                        } else if (fact == ACT_patientListPanel_changeToNurseMode) {
                            Show_DoctorMode();
                        } else if (fact == ACT_karteViewerPanel_changeToDoctorMode) {
                            Show_NurseMode();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Opens the preference screen through the helper; a result with request code 3 applies and
     * saves the preferences in onActivityResult.
     */
    public void ShowUserPreference() {
        SD_ACT_Helper.SD_ACT_Helper_01.G_ShowUserPreference(this);
    }

    @Override
    public void onLowMemory() {
        DrsLog.e("ui_info", "Main.onLowMemory()");
        // Only logs and suggests a garbage collection.
        System.gc();
    }

    private int Get_sync_count_since_last_user_operation() {
        return m_sync_count_since_last_user_operation;
    }

    private void Set_sync_count_since_last_user_operation(int m_sync_count_since_last_user_operation) {
        this.m_sync_count_since_last_user_operation = m_sync_count_since_last_user_operation;
    }

    private void Increase_sync_count_since_last_user_operation() {
        ++m_sync_count_since_last_user_operation;
    }

    private void Reset_sync_count_since_last_user_operation() {
        m_sync_count_since_last_user_operation = 0;
    }

    public long Get_lastInteractionTick() {
        return m_lastInteractionTick;
    }

    public void Set_lastInteractionTick(long m_lastInteractionTick) {
        this.m_lastInteractionTick = m_lastInteractionTick;
    }

    /*
     * it is called when any user operation event like touch, key pressed
     * or whatever comes
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        touch();
    }

    /**
     * Each interaction stamps the time and resets the unattended sync count, so start rule 2 needs
     * 120 s of quiet again and its threshold drops back to 30 s.
     */
    public void touch() {
        Set_lastInteractionTick(System.currentTimeMillis());

        Reset_sync_count_since_last_user_operation();
    }

    public long Get_tick__last_user_operation() {
        return Get_lastInteractionTick();
    }

    public long Get_tick__now_minus_last_user_operation() {
        long lRet = System.currentTimeMillis() - Get_lastInteractionTick();
        return lRet;
    }

    public double Get_time_sec__now_minus_last_user_operation() {
        double dRet = ((double) Get_tick__now_minus_last_user_operation()) / 1000.0;
        return dRet;
    }

    /* show lock screen which request user to input password to unlock */
    public void ShowLockScreen() {
        // Skips one lock after returning from the preference page, shohou input or disease name
        // input, clearing that flag so the next resume locks again. No lock is shown while one is
        // already up or when nobody is logged in (empty user id).
        if (UI_Global.bReturnFromPreferencePage) {
            UI_Global.bReturnFromPreferencePage = false;
            return;
        } else if (UI_Global.bReturnFromShohouInputActivity) {
            UI_Global.bReturnFromShohouInputActivity = false;
            return;
        } else if (UI_Global.bReturnFromDiseaseNameInputActivity) {
            UI_Global.bReturnFromDiseaseNameInputActivity = false;
            return;
        }

        if (m_bShowingLockScreen) {
            return;
        }

        final DRSSD_AC ac = Main.this.getAC();

        if (ac == null) {
            return;
        }

        String szCurrUserId = ac.GetCurrUserId();
        if (szCurrUserId.equals("")) {
            return;
        }

        // Set before posting, so a second resume arriving before the dialog appears does not queue
        // another.
        m_bShowingLockScreen = true;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final LinearLayout lg = new LinearLayout(Main.this);
                lg.setOrientation(LinearLayout.VERTICAL);
                lg.setBackgroundColor(Color.WHITE);

                final EditText pwEditText = new EditText(Main.this);
                lg.addView(pwEditText);
                pwEditText.setSingleLine();
                pwEditText.setLines(1);
                // Keeps the full-screen extract editor off in landscape, so the dialog stays
                // visible while typing.
                pwEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                {
                    int nColor = Color.BLACK;
                    pwEditText.setTextColor(nColor);
                }
                pwEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

                CheckBox cb = new CheckBox(Main.this);
                lg.addView(cb);
                cb.setText("Show password");
                {
                    int nColor = Color.BLACK;
                    cb.setTextColor(nColor);
                }
                // The checkbox switches the field between plain text and masked password.
                cb.setOnCheckedChangeListener(
                        new CheckBox.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean bShow) {
                                if (bShow) {
                                    pwEditText.setTransformationMethod(null);
                                } else {
                                    pwEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                }
                            }
                        }
                );

                final android.app.AlertDialog.Builder alertbox = new android.app.AlertDialog.Builder(Main.this);
                alertbox.setTitle("Enter your password to unlock")
                        .setView(lg)
                        .setCancelable(false)
                        .setPositiveButton("Unlock",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Any button press counts as user interaction for the idle
                                        // and sync rules.
                                        touch();

                                        final String user_pw = pwEditText.getText().toString();
                                        // An empty password shows a message, then reopens the lock
                                        // dialog.
                                        if (user_pw.equals("")) {
                                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Main.this);
                                            alertBuilder.setTitle("DRS Mobile")
                                                    .setMessage("Password cannot be empty")
                                                    .setCancelable(false)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            m_bShowingLockScreen = false;
                                                            ShowLockScreen();
                                                        }
                                                    });
                                            AlertDialog alert = alertBuilder.create();
                                            alert.show();
                                            return;
                                        }

                                        // The unlock runs on a worker thread; its error code goes
                                        // to _unlock_result_handler, where 0 means unlocked and
                                        // any other code shows an error and reopens the lock.
                                        Thread threadUnlock = new Thread() {
                                            @Override
                                            public void run() {
                                                {
                                                    long time_begin = System.currentTimeMillis();
                                                }
                                                int err_no = ac.Unlock(user_pw);

                                                // retry without the surrounding blanks when the password ends with one
                                                if (err_no == -4) {
                                                    if (user_pw.endsWith(" ")) {
                                                        // trim also drops leading blanks.
                                                        String trim_1 = user_pw.trim();
                                                        err_no = ac.Unlock(trim_1);
                                                    }
                                                }

                                                // Cleared before the result is posted, so the result
                                                // handler may open the lock again.
                                                m_bShowingLockScreen = false;
                                                HideWaitDialog();

                                                Message msg = new Message();
                                                msg.what = err_no;
                                                _unlock_result_handler.sendMessage(msg);
                                                {
                                                    long time_finish = System.currentTimeMillis();
                                                }
                                            }
                                        };

                                        ShowWaitDialog("", "Unlock in progress...");

                                        threadUnlock.start();
                                    }
                                }
                        )
                        .setNegativeButton("Exit",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        touch();

                                        // Cleared so that Cancel in the confirmation can reopen
                                        // the lock through ShowLockScreen.
                                        m_bShowingLockScreen = false;

                                        dialog.dismiss();

                                        // bring user to confirm the exit
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
                                        builder.setTitle("Warning")
                                                .setMessage("All your current unsaved data will be lost, continue?")
                                                .setCancelable(false)
                                                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Exit runs on its own thread and kills the process.
                                                        Thread exitThread = new Thread() {
                                                            @Override
                                                            public void run() {
                                                                super.run();
                                                                Exit();
                                                            }
                                                        };

                                                        exitThread.start();
                                                    }
                                                })
                                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        ShowLockScreen();
                                                    }
                                                });

                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    }
                                }
                        );

                alertbox.create().show();
            }

        });
    }

    /**
     * The nurse zoom is the scaled value capped at 22: a scaled value of 30 gives 22, while 18
     * stays 18. The doctor zoom is scaled from 21 with no cap.
     */
    private void InitPreference() {
        UI_Global.PreferenceInfo.m_zoomLevelNurseMode = Math.min(22, UI_Global.AdjustByDensityAndResol(22, this));
        UI_Global.PreferenceInfo.m_zoomLevelDoctorMode = UI_Global.AdjustByDensityAndResol(21, this);
    }

    /**
     * Shows sync status text in a scrollable area 200 pixels tall; Stop Sync cancels the running
     * sync.
     */
    public void ShowSyncStatusDialog(String szStatus) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Sync Status")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton("Stop Sync", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GetDrsSync().cancelSync();

                        Toast.makeText(Main.this, "Sync stopped", Toast.LENGTH_SHORT).show();
                    }
                });

        LinearLayout layout = new LinearLayout(this);
        builder.setView(layout);
        layout.setBackgroundColor(Color.WHITE);

        ScrollView scrollView = new ScrollView(this);
        layout.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));

        LinearLayout layout1 = new LinearLayout(this);
        scrollView.addView(layout1);
        layout1.setOrientation(LinearLayout.VERTICAL);
        layout1.setBackgroundColor(Color.WHITE);

        TextView statusView = new TextView(this);
        layout1.addView(statusView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        statusView.setTextColor(Color.BLACK);
        statusView.setBackgroundColor(Color.WHITE);
        statusView.setText(szStatus);

        {
            int nNormalTextSize = 20;
            int nTextSize = UI_Global.AdjustByDensityAndResol(nNormalTextSize, this);
            statusView.setTextSize(nTextSize);
        }

        builder.create().show();
    }

    /**
     * Callable from any thread; MyHandler shows the dialog on the main thread.
     */
    public void ShowAlertWrongSystemTime() {
        Message msg = new Message();
        msg.what = CHECK_ENV_FAIL__WRONG_DEVICE_TIME;
        _handler.sendMessage(msg);
    }

    public void ShowAlertVersionOutdated() {
        Message msg = new Message();
        msg.what = CHECK_ENV_FAIL__VERSION_OUTDATED;
        _handler.sendMessage(msg);
    }

    public void Switch_view_default_or_ondoban() {
        m_vitalInputPanel.Switch_view_default_or_ondoban();
    }

    /*
     * a null shohouView means the current karte sheet has no shohou view
     */
    @Override
    public void ShowShohouInputActivity(SD_ShohouView shohouView, Comeh comeh) {
        // Opens the shohou input only from the karte sheet or vital input screen. The patient and
        // views are handed over through static fields of ShohouInputActivity before the start, and
        // request code 1 makes onActivityResult refresh the shohou views on return.
        if (m_currentPanel == null) {
            return;
        }

        boolean bCurr_kartesheet_screen = Is_curr_KarteSheet_screen() || Is_curr_VitalInput_screen();

        if (bCurr_kartesheet_screen == false) {
            return;
        }

        // A null view means this sheet has no shohou section; a message appears only if the global
        // flag asks for one.
        if (shohouView == null) {
            if (UI_Global.m_b_pop_error_message_if_it_is_going_to_ShohouInputActivity_but_current_kartesheet_does_not_include_shohou_view) {
                UI_Global.Message_Helper_01.Pop_message__current_kartesheet_not_include_shohou_view(this);
            }
            return;
        }

        Patient patient = SearchPatientByPid(m_activePid);
        ShohouInputActivity.SetMainControl(this);
        ShohouInputActivity.m_patient = patient;
        ShohouInputActivity.m_comeh = comeh;
        ShohouInputActivity.m_refShohouView = shohouView;

        Intent intent = new Intent();
        intent.setClass(this, ShohouInputActivity.class);

        startActivityForResult(intent, 1);
    }

    @Override
    public void ShowDiseaseNameInputActivity() {
        // Only from the karte sheet screen; the patient goes through a static field, and request
        // code 2 has no branch in onActivityResult.
        if (m_currentPanel == null) {
            return;
        }

        boolean bCurr_kartesheet_screen = Is_curr_KarteSheet_screen();
        if (bCurr_kartesheet_screen == false) {
            return;
        }

        Patient patient = SearchPatientByPid(m_activePid);
        DiseaseNameInputActivity.SetMainControl(this);
        DiseaseNameInputActivity.m_patient = patient;

        Intent intent = new Intent();
        intent.setClass(this, DiseaseNameInputActivity.class);

        startActivityForResult(intent, 2);
    }

    @Override
    public void Show_ASV_Activity() {
        // Only from the karte sheet or karte viewer screen; request code 4 has no branch in
        // onActivityResult.
        if (m_currentPanel == null) {
            return;
        }

        boolean bCurr_kartesheet_screen = Is_curr_KarteSheet_screen() || Is_curr_KarteViewer_screen();
        if (bCurr_kartesheet_screen == false) {
            return;
        }

        Patient patient = SearchPatientByPid(m_activePid);
        ASV_Activity.SetMainControl(this);
        ASV_Activity.m_patient = patient;

        Intent intent = new Intent();
        intent.setClass(this, ASV_Activity.class);

        startActivityForResult(intent, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 returns from shohou input and request 3 from preferences; other codes are
        // ignored.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            On_return_from_shohou_input_activity();
        } else if (requestCode == 3) {
            Apply_and_Save_PreferenceInfo();
        }
    }

    private void On_return_from_shohou_input_activity() {
        RefreshShohou_vip_ksp();

        // The static references are cleared only when the global flag says so.
        if (UI_Global.m_b_release_obj_20140519_2) {
            Clear_static_ref_info__ShohouInputActivity();
        }
    }

    private void RefreshShohou_vip_ksp() {
        if (m_karteSheetPanel != null) {
            ViewHelper.RefreshShohou(m_karteSheetPanel);
        }

        if (m_vitalInputPanel != null) {
            ViewHelper.RefreshShohou(m_vitalInputPanel);
        }
    }

    private void Clear_static_ref_info__ShohouInputActivity() {
        ShohouInputActivity.m_patient = null;
        ShohouInputActivity.m_comeh = null;
        ShohouInputActivity.m_refShohouView = null;
    }

    /**
     * Maps the current panel's class back to its PanelType; Unknown when none is current.
     */
    public PanelType GetCurrentPanelType() {
        if (m_currentPanel instanceof LoginPanel) {
            return PanelType.LoginPanel;
        } else if (m_currentPanel instanceof PatientListPanel) {
            return PanelType.PatientListPanel;
        } else if (m_currentPanel instanceof VitalInputPanel) {
            return PanelType.VitalInputPanel;
        } else if (m_currentPanel instanceof KarteViewerPanel) {
            return PanelType.KarteViewerPanel;
        } else if (m_currentPanel instanceof KarteSheetPanel) {
            return PanelType.KarteSheetPanel;
        } else if (m_currentPanel instanceof SyncHistoryPanel) {
            return PanelType.SyncHistoryPanel;
        }

        return PanelType.Unknown;
    }

    /**
     * Refills pList from the nomikata master read from the database, walking PDE_FILE,
     * MASTER_SECTION and NOMIKATA_MASTER down to each NOMIKATA element, whose NO_ID and NO_NAME
     * become one entry. A null list is ignored; anything the list held before is removed.
     */
    public void SetNomikataList(List<ShohouInfo.Nomikata> pList) {
        if (pList == null) return;

        pList.clear();

        int i;

        Node Nl_DrsRoot_0 = m_drsSync.readNomikataFromDB();
        Node Nl_PDE_FILE1 = UI_Global.XmlUtil.GetSingleChildNode(Nl_DrsRoot_0, "PDE_FILE");
        Node Nl_MASTER_SECTION1 = UI_Global.XmlUtil.GetSingleChildNode(Nl_PDE_FILE1, "MASTER_SECTION");
        Node Nl_NOMIKATA_MASTER1 = UI_Global.XmlUtil.GetSingleChildNode(Nl_MASTER_SECTION1, "NOMIKATA_MASTER");

        List<Node> NodeList = UI_Global.XmlUtil.GetChildNodeList(Nl_NOMIKATA_MASTER1, "NOMIKATA");

        for (i = 0; i < NodeList.size(); i++) {
            Node Nd_NOMIKATA1 = NodeList.get(i);

            Node Nl_NO_ID1 = UI_Global.XmlUtil.GetSingleChildNode(Nd_NOMIKATA1, "NO_ID");
            Node Nl_NO_NAME1 = UI_Global.XmlUtil.GetSingleChildNode(Nd_NOMIKATA1, "NO_NAME");

            String szNoId = UI_Global.XmlUtil.GetNodeValueOfNode(Nl_NO_ID1);
            String szNoName = UI_Global.XmlUtil.GetNodeValueOfNode(Nl_NO_NAME1);

            int nNoId = UI_Global.TryParseStringToInt(szNoId);
            String szRealNoName = szNoName.trim();
            // String.trim only removes characters up to U+0020, so a name made of one ideographic
            // space (U+3000) survives the trim and is skipped here, as are empty names.
            if (szRealNoName != null && szRealNoName.equals("") == false
                    && szRealNoName.equals("\u3000") == false) {
                ShohouInfo.Nomikata nomikata = new ShohouInfo.Nomikata(nNoId, szRealNoName);
                pList.add(nomikata);
            }
        }
    }

    public List<ShohouDialog.Kusuri> SearchKusuriFromDB(String gy_ShohouType, String gy_KuCode, String gy_KuName, String gy_KuUnit) {
        // The filter of the five-argument overload applies only when the SS version is at least
        // 91.
        return SearchKusuriFromDB(gy_ShohouType, gy_KuCode, gy_KuName, gy_KuUnit,
                UI_Global.Get_SS_Version() >= 91);
    }


	/**
	 * A null search result is passed on as null; without filtering the raw list is returned
	 * unchanged.
	 */
	public List<ShohouDialog.Kusuri> SearchKusuriFromDB(String _id, String _cd, String _cdKbn, String _yomi, boolean bIsUpdatingShohou) {
		List<ShohouDialog.Kusuri> kusuris = SearchKusuriFromDB_impl(_id, _cd, _cdKbn, _yomi);
		if (kusuris == null) return null;
		if (!bIsUpdatingShohou) return kusuris;

		// drop the dispensing fee items (id 0x47 / 0x49) that have no points
		List<ShohouDialog.Kusuri> ret = new ArrayList<ShohouDialog.Kusuri>();
		int n_kusuris = kusuris.size();
		for (int i = 0; i < n_kusuris; ++i) {
			ShohouDialog.Kusuri krs_i = kusuris.get(i);
			if (krs_i == null) {
				continue;
			}
			int id = krs_i.m_id;
			int nc = krs_i.m_nc;
			double ten = krs_i.m_ten;
			boolean bIS_til_chozai = (id == 0x47);
			boolean bIS_oral = (id == 0x49);
			// An item is dropped only when all of these hold: id 0x47 or 0x49, nc a multiple of
			// 200, and zero points. Id 0x47 with nc 400 and 0 points is dropped; with nc 410 it is
			// kept.
			boolean bValidNc = ((nc % 200) == 0);
			boolean bTenZero = (ten == 0);
			if (bIsUpdatingShohou && (bIS_til_chozai || bIS_oral) && bValidNc && bTenZero) {
				continue;
			}
			ret.add(krs_i);
		}
		return ret;
	}

	public List<ShohouDialog.Kusuri> SearchKusuriFromDB_impl(String _id, String _cd, String _cdKbn, String _yomi) {
		return SearchKusuriFromDB_impl(_id, _cd, _cdKbn, _yomi, UI_Global.Utilities.GetTodayKigenValue());
	}

	/**
	 * Each result string holds tagged fields. ID, SQ and TI are hex text with quotes removed, NC
	 * is decimal, NM and YM are cut one character inside the tags to drop their quotes, and TN,
	 * when present, gives the points, otherwise 0. A missing sync object or a null search result
	 * gives null.
	 */
	public List<ShohouDialog.Kusuri> SearchKusuriFromDB_impl(String _id, String _cd, String _cdKbn, String _yomi, int kaishi) {

		if (m_drsSync == null) return null;
		String[] results = m_drsSync.searchKusuriFromDB(_id, _cd, _cdKbn, _yomi, kaishi);
		if (results == null) return null;
		List<ShohouDialog.Kusuri> kusuriList = new ArrayList<ShohouDialog.Kusuri>();
		for (String entry : results) {
			int id = UI_Global.Utilities.Hex2Decimal(entry.substring(entry.indexOf("<ID>") + 4, entry.indexOf("</ID>")).replace("\"", ""));
			int nc = UI_Global.TryParseStringToInt(entry.substring(entry.indexOf("<NC>") + 4, entry.indexOf("</NC>")).replace("\"", ""));
			// For <NM>"abc"</NM> the start is 5 past the opening tag and the end one before the
			// closing tag, leaving abc.
			String nm = entry.substring(entry.indexOf("<NM>") + 5, entry.indexOf("</NM>") - 1).trim();
			String ym = entry.substring(entry.indexOf("<YM>") + 5, entry.indexOf("</YM>") - 1).trim();
			int sq = UI_Global.Utilities.Hex2Decimal(entry.substring(entry.indexOf("<SQ>") + 4, entry.indexOf("</SQ>")).replace("\"", ""));
			int ti_shu = UI_Global.Utilities.Hex2Decimal(entry.substring(entry.indexOf("<TI>") + 4, entry.indexOf("</TI>")).replace("\"", ""));
			// Only the bits above the low 8 select the unit: a decoded value of 0x0A05 becomes
			// 0x0A.
			ti_shu >>= 8;
			String unit = ShohouInfo.GetUnitString(ti_shu);
			double ten = 0;
			if (entry.contains("<TN>")) {
				ten = UI_Global.TryParseStringToDouble(entry.substring(entry.indexOf("<TN>") + 4, entry.indexOf("</TN>")).replace("\"", ""));
			}
			ShohouDialog.Kusuri oKusuri = new ShohouDialog.Kusuri(id, nc, sq, nm, ym, unit, ten);
			kusuriList.add(oKusuri);
		}
		return kusuriList;
	}

	/**
	 * Finds the parent item for a kensa code pair: id and nc are quoted before the search, and the
	 * unfiltered search is used. Returns the first hit or null.
	 */
	public ShohouDialog.Kusuri GetKensaOyaItem(int oyaCode, int kensaKbnCode) {
		int id = ShohouInfo.GetKensaOyaCode_id3(oyaCode, kensaKbnCode);
		int nc = ShohouInfo.GetKensaOyaCode_ncode(oyaCode, kensaKbnCode);
		DrsLog.i("test", "test7113c      " + id + "     " + nc);
		
		
		String _id = "\"" + Integer.toString(id) + "\"";
		String _cd = "\"" + Integer.toString(nc) + "\"";
		List<ShohouDialog.Kusuri> KusuriInfo = SearchKusuriFromDB(_id, _cd, "0,50-255", null, false);
		DrsLog.i("test", "test7113d      " + _id + "     " + _cd  + "    0,50-255    " + KusuriInfo);
		
		if (KusuriInfo == null || KusuriInfo.size() <= 0) {
			
			DrsLog.i("test", "test7113f      ");
			return null;
		}
		
		DrsLog.i("test", "test7113e      " + KusuriInfo.size());
		return KusuriInfo.get(0);
	}

	/**
	 * Goes through the four-argument search, so the filter above applies when the SS version
	 * reaches it; returns the first hit or null.
	 */
	public ShohouDialog.Kusuri GetDispensingFeeItem(ShohouInfo.MedicineType medType, boolean bTaiNai) {

		int id = ShohouInfo.Get_oya_id3_of_med(medType, bTaiNai);
		int nc = ShohouInfo.Get_n_code_dispensing(medType, bTaiNai);
		String _id = "\"" + Integer.toString(id) + "\"";
		String _cd = "\"" + Integer.toString(nc) + "\"";
		List<ShohouDialog.Kusuri> KusuriInfo = SearchKusuriFromDB(_id, _cd, "0,50-255", null);
		if (KusuriInfo == null || KusuriInfo.size() <= 0) return null;
		return KusuriInfo.get(0);
	}

	/**
	 * Returns the first hit passed through Clone, or null when nothing matches.
	 */
	public ShohouDialog.Kusuri SearchSingleKusuri(int id, int nc, int cd_kb) {
		List<ShohouDialog.Kusuri> kusuris = SearchKusuriFromDB(Integer.toString(id), Integer.toString(nc), Integer.toString(cd_kb), null);
		if (kusuris == null || kusuris.size() <= 0) return null;
		return kusuris.get(0).Clone();
	}

	public List<DiseaseNameInfo> SearchByoumeiFromDB(String byoumei, String yomi, String realServerName) {
		return SearchByoumeiFromDB_impl(byoumei, yomi, realServerName);
	}

	/**
	 * BY_SHU and BY_ID are hex text, BY_CODE is kept as trimmed text, and BY_LOGIC and BY_NCODE
	 * are decimal with quotes removed. Null when no sync object exists or the search returns null.
	 */
	public List<DiseaseNameInfo> SearchByoumeiFromDB_impl(String byoumei, String yomi, String realServerName) {
		if (m_drsSync == null) return null;
		String[] results = m_drsSync.searchByoumeiFromDB(byoumei, yomi, realServerName);
		if (results == null) return null;
		List<DiseaseNameInfo> byoumeiList = new ArrayList<DiseaseNameInfo>();
		for (String entry : results) {
			// name and yomi are quoted: skip the quote after the tag and before the closing tag
			String name = entry.substring(entry.indexOf("<BY_NAME>") + "<BY_NAME>".length() + 1, entry.indexOf("</BY_NAME>") - 1).trim();
			String _yomi = entry.substring(entry.indexOf("<BY_YOMI>") + "<BY_YOMI>".length() + 1, entry.indexOf("</BY_YOMI>") - 1).trim();
			int type = UI_Global.Utilities.Hex2Decimal(entry.substring(entry.indexOf("<BY_SHU>") + "<BY_SHU>".length(), entry.indexOf("</BY_SHU>")).replace("\"", ""));
			int id = UI_Global.Utilities.Hex2Decimal(entry.substring(entry.indexOf("<BY_ID>") + "<BY_ID>".length(), entry.indexOf("</BY_ID>")).replace("\"", ""));
			String code = entry.substring(entry.indexOf("<BY_CODE>") + "<BY_CODE>".length(), entry.indexOf("</BY_CODE>")).trim();
			int logic = UI_Global.TryParseStringToInt(entry.substring(entry.indexOf("<BY_LOGIC>") + "<BY_LOGIC>".length(), entry.indexOf("</BY_LOGIC>")).replace("\"", ""));
			int nc = UI_Global.TryParseStringToInt(entry.substring(entry.indexOf("<BY_NCODE>") + "<BY_NCODE>".length(), entry.indexOf("</BY_NCODE>")).replace("\"", ""));
			DiseaseNameInfo dni = new DiseaseNameInfo(id, code, nc, logic, type, name, _yomi);
			byoumeiList.add(dni);
		}
		return byoumeiList;
	}

	private void PopAutoTestDialog() {
		AutoTestHelper.PopAutoTestDialog(this);
	}

	/**
	 * Title for the lock item, naming the action a press would take.
	 */
	public String Get_menu_str_lock_unlock_patient() {
		if (m_bLockPatient)
			return "Unlock patient";
		else
			return "Lock patient";
	}

	@Override
	public boolean Get_bLockPatient() {
		return m_bLockPatient;
	}

	private void Set_bLockPatient(boolean bValue) {
		m_bLockPatient = bValue;
	}

	/**
	 * Flips the lock; menu titles pick up the new state the next time they are built.
	 */
	public void Click_Lock_Unlock_Patient() {
		boolean bOldValue = Get_bLockPatient();
		boolean bNewValue = !bOldValue;
		Set_bLockPatient(bNewValue);
	}

	public void Show_superview__doctor_mode() {
		Show_ASV_Activity();
	}

	private void Pop_message(String sTitle, String sContent) {
		Pop_message(this, sTitle, sContent);
	}

	private static void Pop_message(Context context, String sTitle, String sContent) {
		UI_Global.Pop_message(context, sTitle, sContent);
	}

	private void Pop_message__patient_is_locked() {
		Pop_message__patient_is_locked(this);
	}

	/**
	 * Static so separate activities can show the same message.
	 */
	public static void Pop_message__patient_is_locked(Context context) {
		Pop_message(context, "Attention", "It is locked.");
	}

	@Override
	public void Pop_message__byoumei_display_is_locked() {
		Main.this.Pop_message("Attention", "It is locked.");
	}

	private void Set_temp_buf__user_no__between_login_logout(int user_no) {
		m_temp_buf__user_no__between_login_logout = user_no;
	}

	public int Get_temp_buf__user_no__between_login_logout() {
		return m_temp_buf__user_no__between_login_logout;
	}

	/**
	 * Reads the number from the access layer right after a login attempt.
	 */
	private void Set_current_user_no_to_temp_buf() {
		int user_no = Get_current_user_no();
		Set_temp_buf__user_no__between_login_logout(user_no);
	}

	private void Reset_temp_buf__user_no__between_login_logout() {
		Set_temp_buf__user_no__between_login_logout(0);
	}

	private void ShowKarteSheetActivity() {
		SD_ACT_Helper.SD_ACT_Helper_01.ShowKarteSheetActivity(this);
	}

	public void ShowKarteViewerActivity(boolean bNeedSaveDisplayMode) {
		if (bNeedSaveDisplayMode) {
			SaveDisplayMode_doctor();
		}
		ShowKarteViewerActivity();
	}

	private void ShowKarteViewerActivity() {
		SD_ACT_Helper.SD_ACT_Helper_01.ShowKarteViewerActivity(this);
	}

	private void ShowVitalInputActivity() {
		SD_ACT_Helper.SD_ACT_Helper_01.ShowVitalInputActivity(this);
	}

	private void ShowSyncHistoryActivity() {
		SD_ACT_Helper.SD_ACT_Helper_01.ShowSyncHistoryActivity(this);
	}

	/**
	 * Global switch between separate activities and panels inside this activity.
	 */
	private static boolean Is_separate_activity() {
		return UI_Global.m_b_separate_activity;
	}

	/**
	 * In separate-activity mode the main activity must also be the current one.
	 */
	private boolean Is_curr_Login_screen() {
		if (Is_separate_activity()) {
			if (!SD_ACT_Helper.SD_ACT_Helper_03.Is_curr_activity__main()) return false;
			if (m_currentPanel instanceof LoginPanel) return true;
			else return false;
		} else {
			boolean ret = (m_currentPanel instanceof LoginPanel);
			return ret;
		}
	}

	private boolean Is_curr_PatientList_screen() {
		if (Is_separate_activity()) {
			if (!SD_ACT_Helper.SD_ACT_Helper_03.Is_curr_activity__main()) return false;
			if (m_currentPanel instanceof PatientListPanel) return true;
			else return false;
		} else {
			return m_currentPanel instanceof PatientListPanel;
		}
	}

	/**
	 * Checks only the panel, in both modes.
	 */
	private boolean Is_curr_SyncHistory_screen() {
		return (m_currentPanel instanceof SyncHistoryPanel);
	}

	/**
	 * In separate-activity mode the helper reports which activity is current; otherwise the panel
	 * decides.
	 */
	private boolean Is_curr_VitalInput_screen() {
		if (Is_separate_activity()) {
			return SD_ACT_Helper.SD_ACT_Helper_03.Is_curr_activity__VitalInputActivity();
		} else {
			return (m_currentPanel instanceof VitalInputPanel);
		}
	}

	private boolean Is_curr_KarteViewer_screen() {
		if (Is_separate_activity()) {
			return SD_ACT_Helper.SD_ACT_Helper_03.Is_curr_activity__KarteViewerActivity();
		} else {
			return (m_currentPanel instanceof KarteViewerPanel);
		}
	}

	private boolean Is_curr_KarteSheet_screen() {
		if (Is_separate_activity()) {
			return SD_ACT_Helper.SD_ACT_Helper_03.Is_curr_activity__KarteSheetActivity();
		} else {
			return (m_currentPanel instanceof KarteSheetPanel);
		}
	}

	@Override
	public void Run_on_ui_thread(Runnable runnable) {
		this.runOnUiThread(runnable);
	}

	/**
	 * Posts the hide from any thread.
	 */
	@Override
	public void HideWaitDialog_by_ui_thread() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HideWaitDialog();
			}
		});
	}

	private void Start_TestActivity01() {
		Intent intent = new Intent();
		intent.setClass(this, VitalInputActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public Patient ACT_test_SearchPatientByPid(int pid, boolean nullable) {
		return SearchPatientByPid(pid, nullable);
	}

	/**
	 * The name comes from the SDName INI value or the secure Android id, is handed to the access
	 * layer and appears in the pair-up instructions.
	 */
	private String GetSDName() {
		String sdName = DrsIni.ReadString("DRSSD", "SDName", "");
		if (sdName == "") {
			sdName = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			DrsIni.WriteString("DRSSD", "SDName", sdName);
		}
		_ac.SetSDName(sdName);
		DrsLog.i("SYNCC", "SDName=" + sdName);
		return sdName;
	}

	
	private void Impl__CHECK_ENV__WAIT_FOR_PAIRUP() {
		Impl_pop_waiting_for_pairup_dialog();
	}

	/**
	 * Shows setup instructions naming this device, then on a worker thread listens for queries and
	 * waits in 3-second slices until a commander pairs, Cancel is pressed or 600,000 ms (10
	 * minutes) pass. A pressed Cancel is noticed at the end of the current slice, so up to 3 s
	 * later.
	 */
	private void Impl_pop_waiting_for_pairup_dialog() {
		final String sdName = GetSDName();
		_IsCancelPairUp = false;
		DrsLog.i("SYNCC", "Enter Initial Setup screen");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// After a reset (flag 1), step 4 also asks to unregister first.
		builder.setTitle("Initial setup").setCancelable(false)
				.setMessage("In order to get your patient data into DRS Mobile, you need to pair up this device with a DRS PC in network.\n\n" +
						"Now follow the steps below for the pair up procedure:\n" +
						"1. find a DRS PC in this network\n" +
						"2. start DRSSSCommander on the PC\n" +
						"3. look for " + sdName + "\n" +
						(DrsIni.ReadInt("DRSSD", "Reset", 0) == 1 ?
								"4. push [登録解除] button, and re-push [同期メイト登録] button\n\n" :
								"4. push [同期メイト登録] button\n\n") +
						"Keep in mind that DRSSSCommander on the selected PC is required for user login " +
						"and patient data synchronization for this device. Therefore it is recommended to keep it running in the network for normal functioning of DRS Mobile. " +
						"But you can always unpair or switch to another PC by resetting DRS Mobile.")
				.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						_IsCancelPairUp = true;
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
		new Thread() {
			@Override
			public void run() {
				super.run();
				_ac.ListenToQuerySD(sdName, null);
				long start = System.currentTimeMillis();
				CommanderInfo ci = null;
				// wait for the pair up until cancelled or 10 minutes have passed
				while (!_IsCancelPairUp && System.currentTimeMillis() < start + 600000 && ci == null) {
					ci = _ac.WaitForPairup(sdName, 3000);
				}
				alert.dismiss();
				DrsLog.i("SYNCC", "Leave Initial Setup screen");
				// No commander means cancel or timeout, which leads to a dialog that exits the
				// app.
				if (ci == null) {
					Message any_msg = new Message();
					any_msg.what = CHECK_ENV__PAIRUP_CANCELLED;
					_handler.sendMessage(any_msg);
				} else {
					DrsLog.i("SYNCC", "Dbhndl=" + ci.Dbhndl);
					DrsLog.i("SYNCC", "Commander=" + ci.NetName);
					// Stores the handle and commander, then listens again, this time with the
					// commander.
					DrsIni.WriteInt("DRSSD", "DBHNDL", ci.Dbhndl);
					_ac.RegisterCommander(ci);
					_ac.ListenToQuerySD(sdName, ci);
					Message any_msg = new Message();
					any_msg.what = CHECK_ENV_SUCCESS;
					_handler.sendMessage(any_msg);
				}
			}
		}.start();
	}

	/**
	 * Pair-up did not finish; OK exits the app.
	 */
	private void Impl__CHECK_ENV__PAIRUP_CANCELLED() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("DRS Mobile")
				.setMessage("Initial setup failed because pair up procedure was cancelled or timed out.\n" +
						"DRS Mobile will exit now.\n" +
						"You may try again by restarting DRS Mobile.\n")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Exit();
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Marks evaluation mode and starts building the virtual data.
	 */
	private void SelectEvaluationMode() {
		_bIsEvaluation = true;
		Log.i("Drs Mobile", "select evaluation mode");
		Switch_db__DrsDataManager(_bIsEvaluation);
		Pop_wait_dialog_and_build_data_for_eval_mode();
	}

	/**
	 * EvalDataAlreadyBuilt is written before the build, so switching back to evaluation later does
	 * not build again. After a 1 s pause the build itself runs from MyHandler.
	 */
	private void Pop_wait_dialog_and_build_data_for_eval_mode() {
		Write_drs_ini_eval_data_already_built(true);
		this.ShowWaitDialog("DRS Mobile", "Building virtual data for evaluation mode");

		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Thread.sleep(1000);
				} catch (Exception e) {

				}
				Message msg = new Message();
				msg.what = CHECK_ENV__SELECT_EVALUATION_MODE;
				_handler.sendMessage(msg);
			}
		}.start();
	}

	private void SelectFullMode() {
		_bIsEvaluation = false;
		Log.i("Drs Mobile", "select full mode");
		Switch_db__DrsDataManager(_bIsEvaluation);
		Pop_wait_dialog_and_go_full_mode();
	}

	/**
	 * Records the full-mode choice, then after a 1 s pause lets MyHandler check WiFi and start the
	 * pair-up.
	 */
	private void Pop_wait_dialog_and_go_full_mode() {
		Write_drs_ini_full_mode_is_selected(true);
		this.ShowWaitDialog("DRS Mobile", "Inspecting DRS Environment...");

		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Thread.sleep(1000);
				} catch (Exception e) {

				}
				Message msg = new Message();
				msg.what = CHECK_ENV__SELECT_FULL_MODE;
				_handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Stored as 1 or 0.
	 */
	private void Write_drs_ini_eval_data_already_built(boolean bValue) {
		int iValue = 0;
		if (bValue) {
			iValue = 1;
		}
		DrsIni.WriteInt("DRSSD", "EvalDataAlreadyBuilt", iValue);
	}

	private boolean Read_drs_ini_eval_data_already_built() {
		int iValue = DrsIni.ReadInt("DRSSD", "EvalDataAlreadyBuilt", 0);
		if (iValue == 1) {
			return true;
		}
		return false;
	}

	private void Write_drs_ini_full_mode_is_selected(boolean bValue) {
		int iValue = 0;
		if (bValue) {
			iValue = 1;
		}
		DrsIni.WriteInt("DRSSD", "FullModeIsSelected", iValue);
	}

	private boolean Read_drs_ini_full_mode_is_selected() {
		int iValue = DrsIni.ReadInt("DRSSD", "FullModeIsSelected", 0);
		if (iValue == 1) {
			return true;
		}
		return false;
	}

	private String Read_drs_ini_login_user_id() {
		return DrsIni.ReadString("DRSSD", Get_str_ini_key_login_user_id(), "");
	}

	private void Write_drs_ini_login_user_id(String idStr) {
		DrsIni.WriteString("DRSSD", Get_str_ini_key_login_user_id(), idStr);
	}

	private void Remove_drs_ini_key_login_user() {
		DrsIni.RemoveKey("DRSSD", "LoginUser");
	}

	/**
	 * Evaluation mode fills in the fixed evaluation credentials; full mode fills in the last login
	 * id with an empty password, or clears both when no id is stored.
	 */
	private void Preset_user_id_pw__login_panel() {
		if (IsEvaluationMode()) {
			m_loginPanel.SetIdPw("drshyouka", "drshyouka", true);
		} else {
			String idNew = Read_drs_ini_login_user_id();
			if (!idNew.equals("")) {
				m_loginPanel.SetIdPw(idNew, "", true);
			} else {
				m_loginPanel.SetIdPw("", "", false);
			}
		}
	}

	/**
	 * Shows the evaluation notice only in evaluation mode.
	 */
	private void Update_Login_Panel_text_view_eval_mode() {
		boolean bNeedNotice = IsEvaluationMode();
		m_loginPanel.SetMode(bNeedNotice);
	}

	public boolean Is_doing_sync() {
		if (m_drsSync == null) return false;
		return m_drsSync.isDoingSync();
	}
	private SyncHelper.SyncHelper_obj_01 Get_SyncHelper_obj_01() {
		if (m_SyncHelper_obj_01 == null) {
			m_SyncHelper_obj_01 = new SyncHelper.SyncHelper_obj_01(this);
		}
		return m_SyncHelper_obj_01;
	}
	
	private void Start_stop_sync_thread__check_available_space() {
		Get_SyncHelper_obj_01().Start_stop_sync_thread__check_available_space();
	}

	/**
	 * Stops the background loops and keeps the screen on before handing control to the auto test.
	 */
	public void AutoTest() {
		mainLayout.setKeepScreenOn(true);
		m_bRunning = false;
		AutoTestHelper.AutoTestSetting_01.Set_bEnableAutoTest(true);
		AutoTestHelper.AutoTest(this);
	}

	public ViewGroup GetCurrentPanel() {
		return m_currentPanel;
	}

	public void AutoTest_unload_ksp_template() {
		if (m_karteSheetPanel == null) return;
		m_karteSheetPanel.UnloadTemplate();
	}
	
	public Patient AutoTest_SearchPatientByPid(int pid) {
		return SearchPatientByPid(pid);
	}

	/**
	 * Synchronized like UpdatePatientList, so the snapshot is never taken mid-rebuild.
	 */
	public synchronized List<Integer> AutoTest_GetPidList() {
		List<Integer> ret = new LinkedList<Integer>();
		if (m_patientList == null) return ret;
		
		int n_patient = m_patientList.size();
		for (int j = 0; j < n_patient; ++j) {
			Patient patient_j = m_patientList.get(j);
			int pid_j = patient_j.GetPid();
			ret.add(pid_j);
		}
		return ret;
	}

	
	public boolean AutoTest_Is_showing_dialog() {
		return Is_showing_dialog();
	}

	@Override
	public Context Get_context_instance() {
		return Main.this;
	}
	/**
	 * Fixed handle under which the evaluation commander and user are registered.
	 */
	private int Get_dbhndl_eval_mode() {
		return 65535;
	}
	private String Get_str_ini_key_login_user_id() {
		return "LoginUser";
	}
	/**
	 * Seconds of user inactivity that start rule 2 requires before a sync.
	 */
	private int Get_time_sec_threshold_user_operation() {
		return 120;
	}
	private void Switch_db__DrsDataManager(boolean bIsEvaluation) {
	}
	public void InitializeSettingPanel() {
	}


	/**
	 * Does nothing on 0. Codes -1 to -6 show their own text and any other code a generic one; OK
	 * always reopens the lock dialog, so the app stays locked until an unlock succeeds or the user
	 * exits.
	 */
	class UnlockResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what != 0) {
				String message = what == -1
						? "Login failed because login ticket is not found on this device.\nPlease bring this device to WiFi network area and try again."
						: what == -2
						? "Login failed because this device is unable to communicate with Synchronization server to proceed your login process.\nPlease make sure the device's WiFi is on, Synchronization server is running in the WiFi network."
						: what == -3
						? "Login failed because your input is incorrect.\nPlease check your input and try again."
						: what == -4
						? "Login failed because your input is incorrect.\nPlease check your input and try again."
						: what == -5
						? "Login failed by unknown error.\nPlease check your input, and bring this device to Synchronization server's WiFi network to try again."
						: what == -6
						? "Login failed because SS is already unpaired with this device.\nPlease reset DRS Mobile and try again."
						: "Unknown login error.\nPlease try again";
				AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
				builder.setTitle("Unlock Error").setMessage(message).setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (false) {
							Exit();
						} else {
							ShowLockScreen();
						}
					}
				});
				builder.create().show();
			}
			super.handleMessage(msg);
		}
	}

	private class SyncTimer extends TimerTask {
		@Override
		public void run() {
		}
	}

	/**
	 * Runs on the main thread. Codes -1 to -6 each show their own failure dialog and stop; any
	 * other code continues as a successful login. Success stores the user id and number in the
	 * INI, loads the user's preferences and shows the patient list, rereading pids only when the
	 * sync object reports at least one.
	 */
	class LoginResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			long energy_tick = System.currentTimeMillis();
			int what = msg.what;
			String login_user_id = (String) msg.obj;
			if (what == -1) {
				Log.e("Drs Mobile", "Login(" + login_user_id + ")=" + what);
				AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
				builder.setTitle("DRS Mobile")
						.setMessage("Login failed because login ticket is not found on this device.\nPlease bring this device to WiFi network area and try again.")
						.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.create().show();
				return;
			}
			if (what == -2) {
				Log.e("Drs Mobile", "Login(" + login_user_id + ")=" + what);
				AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
				builder.setTitle("DRS Mobile")
						.setMessage("Login failed because this device is unable to communicate with Synchronization server to proceed your login process.\nPlease make sure the device's WiFi is on, Synchronization server is running in the WiFi network.")
						.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.create().show();
				return;
			}
			if (what == -3) {
				Log.e("Drs Mobile", "Login(" + login_user_id + ")=" + what);
				AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
				builder.setTitle("DRS Mobile")
						.setMessage("Login failed because your input is incorrect.\nPlease check your input and try again.")
						.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.create().show();
				return;
			}
			if (what == -4) {
				Log.e("Drs Mobile", "Login(" + login_user_id + ")=" + what);
				AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
				builder.setTitle("DRS Mobile")
						.setMessage("Login failed because your input is incorrect.\nPlease check your input and try again.")
						.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.create().show();
				return;
			}
			if (what == -5) {
				Log.e("Drs Mobile", "Login(" + login_user_id + ")=" + what);
				AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
				builder.setTitle("DRS Mobile")
						.setMessage("Login failed by unknown error.\nPlease check your input, and bring this device to Synchronization server's WiFi network to try again.")
						.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.create().show();
				return;
			}
			if (what == -6) {
				Log.e("Drs Mobile", "Login(" + login_user_id + ")=" + what);
				AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
				builder.setTitle("DRS Mobile")
						.setMessage("Login failed because SS is already unpaired with this device.\nPlease reset DRS Mobile and try again.")
						.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.create().show();
				return;
			}

			Write_drs_ini_login_user_id(login_user_id);
			DrsIni.WriteInt("DRSSD", "LoginUserNo", _ac.GetCurrUserNo());
			LoadUserPreference();
			DrsLog.i("Drs Mobile", "Login(" + login_user_id + ") OK");

			long tick = System.currentTimeMillis();
			// Read here only to decide whether the patient list needs a forced reload.
			int[] pidList = GetDrsSync().getPidList();
			long tick_end = System.currentTimeMillis();
			DrsLog.i("Drs Mobile", "ssLib.GetPidList()=" + pidList.length + " tick=" + (tick_end - tick));

			if (pidList.length > 0) {
				HideSoftInput();
				ShowPatientListPanel(true);
				super.handleMessage(msg);
DrsLog.i("ui_","Main LoginResultHandler handleMessage       tick="+(System.currentTimeMillis() - energy_tick));
				return;
			}

			HideSoftInput();
			ShowPatientListPanel(false);
		}
	}

	/**
	 * Main-thread half of ShowPatientListPanel: builds the panel on first use, drops the cached
	 * data of the patient last viewed, loads the list if it changed, brings the panel to front and
	 * closes the wait dialog.
	 */
	private class ShowPatientListHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			long energy_tick = System.currentTimeMillis();
			
			if (_bInitedPatientListPanel == false) {
				long tick = System.currentTimeMillis();
				InitializePatientListPanel();
				_bInitedPatientListPanel = true;
				DrsLog.i("ui_", "in Main.ShowPatientListHandler, InitializePatientListPanel(); ,     tick="+(System.currentTimeMillis() - tick));
			}

			// The patient last viewed is reset, so its data is read again the next time it is
			// opened.
			ResetPatient(m_activePid);
			
			ReloadPatientListPanel();
			BringPanelToFront(PanelType.PatientListPanel);
			HideWaitDialog();
			super.handleMessage(msg);
DrsLog.i("ui_","in Main.ShowPatientListHandler, load patient list time tick="+(System.currentTimeMillis() - energy_tick));
		}
	}

	/**
	 * Builds the dialog menus. For each screen MainMenuHelper_01 returns an id array and a label
	 * array in the same order, so the chosen list position maps straight to a menu id.
	 */
	private static class Menu_impl_2__helper_obj {
		private OnClickListener_SingleChoiceItems__Login m_OnClickListener_SingleChoiceItems__Login;
		private OnClickListener_SingleChoiceItems__PatientList m_OnClickListener_SingleChoiceItems__PatientList;
		private OnClickListener_SingleChoiceItems__SyncHistory m_OnClickListener_SingleChoiceItems__SyncHistory;
		private OnClickListener_SingleChoiceItems__ksp m_OnClickListener_SingleChoiceItems__ksp;
		private OnClickListener_SingleChoiceItems__kvp m_OnClickListener_SingleChoiceItems__kvp;
		private OnClickListener_SingleChoiceItems__vip m_OnClickListener_SingleChoiceItems__vip;
		private Main m_main;

		public Menu_impl_2__helper_obj(Main m_main) {
			this.m_main = m_main;
		}

		private void Pop_menu_dialog__Login() {
			if (m_main == null) return;
			Pop_menu_dialog__Login__impl();
		}

		private void Pop_menu_dialog__PatientList() {
			if (m_main == null) return;
			Pop_menu_dialog__PatientList__impl();
		}

		private void Pop_menu_dialog__vip() {
			if (m_main == null) return;
			Pop_menu_dialog__vip__impl();
		}

		private void Pop_menu_dialog__kvp() {
			if (m_main == null) return;
			Pop_menu_dialog__kvp__impl();
		}

		private void Pop_menu_dialog__ksp() {
			if (m_main == null) return;
			Pop_menu_dialog__ksp__impl();
		}

		private void Pop_menu_dialog__SyncHistory() {
			if (m_main == null) return;
			Pop_menu_dialog__SyncHistory__impl();
		}

		/**
		 * A single-choice list with nothing preselected (-1); the listener already holds the id
		 * array, so arr_n is not read here.
		 */
		private void Pop_menu_dialog__impl(Context context, DialogInterface.OnClickListener listener, int[] arr_n, String[] arr_str) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Menu").setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.setSingleChoiceItems(arr_str, -1, listener);
			builder.create().show();
		}

		private void Pop_menu_dialog__Login__impl() {
			Main main = this.m_main;
			int[] arr_n = MainMenuHelper_01.Get_arr_n_Login_menu();
			String[] arr_str = MainMenuHelper_01.Get_arr_str_Login_menu(main);
			Pop_menu_dialog__impl(main, Get_onClickListener_SingleChoiceItems__Login(arr_n), arr_n, arr_str);
		}

		private void Pop_menu_dialog__PatientList__impl() {
			Main main = this.m_main;
			int[] arr_n = MainMenuHelper_01.Get_arr_n_PatientList_menu();
			String[] arr_str = MainMenuHelper_01.Get_arr_str_PatientList_menu(main);
			Pop_menu_dialog__impl(main, Get_onClickListener_SingleChoiceItems__PatientList(arr_n), arr_n, arr_str);
		}

		private void Pop_menu_dialog__vip__impl() {
			Main main = this.m_main;
			int[] arr_n = MainMenuHelper_01.Get_arr_n_vip_menu();
			String[] arr_str = MainMenuHelper_01.Get_arr_str_vip_menu(main);
			Pop_menu_dialog__impl(main, Get_onClickListener_SingleChoiceItems__vip(arr_n), arr_n, arr_str);
		}

		private void Pop_menu_dialog__kvp__impl() {
			Main main = this.m_main;
			int[] arr_n = MainMenuHelper_01.Get_arr_n_kvp_menu();
			String[] arr_str = MainMenuHelper_01.Get_arr_str_kvp_menu(main);
			Pop_menu_dialog__impl(main, Get_onClickListener_SingleChoiceItems__kvp(arr_n), arr_n, arr_str);
		}

		private void Pop_menu_dialog__ksp__impl() {
			Main main = this.m_main;
			String[] arr_str = MainMenuHelper_01.Get_arr_str_ksp_menu(main);
			int[] arr_n = MainMenuHelper_01.Get_arr_n_ksp_menu();
			Pop_menu_dialog__impl(main, Get_onClickListener_SingleChoiceItems__ksp(arr_n), arr_n, arr_str);
		}

		private void Pop_menu_dialog__SyncHistory__impl() {
			Main main = this.m_main;
			String[] arr_str = MainMenuHelper_01.Get_arr_str_SyncHistory_menu(main);
			int[] arr_n = MainMenuHelper_01.Get_arr_n_SyncHistory_menu();
			Pop_menu_dialog__impl(main, Get_onClickListener_SingleChoiceItems__SyncHistory(arr_n), arr_n, arr_str);
		}

		/**
		 * The listener is created on the first opening with that id array and reused afterwards,
		 * so the array's order and length must stay the same between openings.
		 */
		private DialogInterface.OnClickListener Get_onClickListener_SingleChoiceItems__Login(int[] arr_n) {
			if (m_OnClickListener_SingleChoiceItems__Login == null)
				m_OnClickListener_SingleChoiceItems__Login = new OnClickListener_SingleChoiceItems__Login(m_main, arr_n);
			return (m_OnClickListener_SingleChoiceItems__Login);
		}

		private DialogInterface.OnClickListener Get_onClickListener_SingleChoiceItems__PatientList(int[] arr_n) {
			if (m_OnClickListener_SingleChoiceItems__PatientList == null)
				m_OnClickListener_SingleChoiceItems__PatientList = new OnClickListener_SingleChoiceItems__PatientList(m_main, arr_n);
			return (m_OnClickListener_SingleChoiceItems__PatientList);
		}

		private DialogInterface.OnClickListener Get_onClickListener_SingleChoiceItems__vip(int[] arr_n) {
			if (m_OnClickListener_SingleChoiceItems__vip == null)
				m_OnClickListener_SingleChoiceItems__vip = new OnClickListener_SingleChoiceItems__vip(m_main, arr_n);
			return (m_OnClickListener_SingleChoiceItems__vip);
		}

		private DialogInterface.OnClickListener Get_onClickListener_SingleChoiceItems__kvp(int[] arr_n) {
			if (m_OnClickListener_SingleChoiceItems__kvp == null)
				m_OnClickListener_SingleChoiceItems__kvp = new OnClickListener_SingleChoiceItems__kvp(m_main, arr_n);
			return (m_OnClickListener_SingleChoiceItems__kvp);
		}

		private DialogInterface.OnClickListener Get_onClickListener_SingleChoiceItems__ksp(int[] arr_n) {
			if (m_OnClickListener_SingleChoiceItems__ksp == null)
				m_OnClickListener_SingleChoiceItems__ksp = new OnClickListener_SingleChoiceItems__ksp(m_main, arr_n);
			return (m_OnClickListener_SingleChoiceItems__ksp);
		}

		private DialogInterface.OnClickListener Get_onClickListener_SingleChoiceItems__SyncHistory(int[] arr_n) {
			if (m_OnClickListener_SingleChoiceItems__SyncHistory == null)
				m_OnClickListener_SingleChoiceItems__SyncHistory = new OnClickListener_SingleChoiceItems__SyncHistory(m_main, arr_n);
			return (m_OnClickListener_SingleChoiceItems__SyncHistory);
		}

		/** Maps the chosen list position to its menu item id. */
		private static class OnClickListener_SingleChoiceItems__SyncHistory implements DialogInterface.OnClickListener {
			private Main m_main;
			private int[] m_arr_idx;

			public OnClickListener_SingleChoiceItems__SyncHistory(Main m_main, int[] m_arr_idx) {
				this.m_main = m_main;
				this.m_arr_idx = m_arr_idx;
			}

			/**
			 * A single-choice list does not close on selection, so the dialog is dismissed after
			 * the action runs.
			 */
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (m_main == null) return;
				onClick__impl(which);
				dialog.dismiss();
			}

			private void onClick__impl(int which) {
				m_main.On_menu_item_selected(m_arr_idx[which]);
			}
		}

		/** Maps the chosen list position to its menu item id. */
		private static class OnClickListener_SingleChoiceItems__ksp implements DialogInterface.OnClickListener {
			private Main m_main;
			private int[] m_arr_idx;

			public OnClickListener_SingleChoiceItems__ksp(Main m_main, int[] m_arr_idx) {
				this.m_main = m_main;
				this.m_arr_idx = m_arr_idx;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (m_main == null) return;
				onClick__impl(which);
				dialog.dismiss();
			}

			private void onClick__impl(int which) {
				m_main.On_menu_item_selected(m_arr_idx[which]);
			}
		}

		/** Maps the chosen list position to its menu item id. */
		private static class OnClickListener_SingleChoiceItems__kvp implements DialogInterface.OnClickListener {
			private Main m_main;
			private int[] m_arr_idx;

			public OnClickListener_SingleChoiceItems__kvp(Main m_main, int[] m_arr_idx) {
				this.m_main = m_main;
				this.m_arr_idx = m_arr_idx;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (m_main == null) return;
				onClick__impl(which);
				dialog.dismiss();
			}

			private void onClick__impl(int which) {
				m_main.On_menu_item_selected(m_arr_idx[which]);
			}
		}

		/** Maps the chosen list position to its menu item id. */
		private static class OnClickListener_SingleChoiceItems__vip implements DialogInterface.OnClickListener {
			private Main m_main;
			private int[] m_arr_idx;

			public OnClickListener_SingleChoiceItems__vip(Main m_main, int[] m_arr_idx) {
				this.m_main = m_main;
				this.m_arr_idx = m_arr_idx;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (m_main == null) return;
				onClick__impl(which);
				dialog.dismiss();
			}

			private void onClick__impl(int which) {
				m_main.On_menu_item_selected(m_arr_idx[which]);
			}
		}

		/** Maps the chosen list position to its menu item id. */
		private static class OnClickListener_SingleChoiceItems__PatientList implements DialogInterface.OnClickListener {
			private Main m_main;
			private int[] m_arr_idx;

			public OnClickListener_SingleChoiceItems__PatientList(Main m_main, int[] m_arr_idx) {
				this.m_main = m_main;
				this.m_arr_idx = m_arr_idx;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (m_main == null) return;
				onClick__impl(which);
				dialog.dismiss();
			}

			private void onClick__impl(int which) {
				m_main.On_menu_item_selected(m_arr_idx[which]);
			}
		}

		/** Maps the chosen list position to its menu item id. */
		private static class OnClickListener_SingleChoiceItems__Login implements DialogInterface.OnClickListener {
			private Main m_main;
			private int[] m_arr_idx;

			public OnClickListener_SingleChoiceItems__Login(Main m_main, int[] m_arr_idx) {
				this.m_main = m_main;
				this.m_arr_idx = m_arr_idx;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (m_main == null) return;
				onClick__impl(which);
				dialog.dismiss();
			}

			private void onClick__impl(int which) {
				m_main.On_menu_item_selected(m_arr_idx[which]);
			}
		}
	}


	/**
	 * Owns the single wait dialog; static so other activities can route their wait dialogs through
	 * their own instance.
	 */
	public static class Handler_ShowWaitDialog extends Handler {

		// const --------------------------------------------------
		public static int MSG_SHOW_WAIT_DIALOG = 1;
		public static int MSG_HIDE_WAIT_DIALOG = 2;
		public static int MSG_SHOW_STATUS_TEXT = 3;

		// member --------------------------------------------------
		private ProgressDialog m_wait_dlg = null;

		@Override
		public void handleMessage(Message msg) {

			// Unknown codes only reach the base handler.
			if (msg.what == MSG_SHOW_WAIT_DIALOG)
				Handle__MSG_SHOW_WAIT_DIALOG(msg);
			else if (msg.what == MSG_HIDE_WAIT_DIALOG)
				Handle__MSG_HIDE_WAIT_DIALOG();
			else if (msg.what == MSG_SHOW_STATUS_TEXT)
				Handle__MSG_SHOW_STATUS_TEXT(msg);

			super.handleMessage(msg);
		}

		/**
		 * An open dialog is dismissed first, so at most one wait dialog shows. The new one is
		 * indeterminate and built on the context of the activity carried in the message; any other
		 * message object is ignored.
		 */
		private void Handle__MSG_SHOW_WAIT_DIALOG(Message msg) {
			if (Is_showing_dialog()) {
				DrsLog.i("ui_info",
						"to prevent Wait Dialog from poping up twice, ui force it to dismiss.");
				m_wait_dlg.dismiss();
			}

			if (!(msg.obj instanceof TempCombo.TempCombo__iact_string))
				return;
			TempCombo.TempCombo__iact_string combo = (TempCombo.TempCombo__iact_string) msg.obj;

			String s = combo.m_str;
			m_wait_dlg = ProgressDialog.show(combo.m_i_act.Get_context_instance(), "", s, true);
		}

		private void Handle__MSG_HIDE_WAIT_DIALOG() {
			m_wait_dlg.dismiss();
		}

		/**
		 * Sets the text on the activity carried in the message, on the thread this handler runs
		 * on.
		 */
		private void Handle__MSG_SHOW_STATUS_TEXT(Message msg) {
			if (!(msg.obj instanceof TempCombo.TempCombo__iact_string))
				return;
			TempCombo.TempCombo__iact_string combo = (TempCombo.TempCombo__iact_string) msg.obj;

			String s = combo.m_str;
			combo.m_i_act.SetStatusText(s);
		}

		// ---------------- implementation -----------------------
		private boolean Is_showing_dialog() {
			if (m_wait_dlg == null)
				return false;
			if (!m_wait_dlg.isShowing())
				return false;

			return true;
		}

	}

	/**
	 * Builds the parallel id and label arrays for the dialog menus. Each Get_arr_n_ and
	 * Get_arr_str_ pair must list its entries in the same order: in the karte sheet menu, position
	 * 3 is KARTE_SHEET_SAVE in one array and "Save" in the other.
	 */
	private static class MainMenuHelper_01 {
		private static int[] Get_arr_n_Login_menu() {
			List<Integer> v = new ArrayList<Integer>();
			v.add(LOGIN_START_SYNC);
			v.add(LOGIN_RESET);
			v.add(LOGIN_SYNCHIST);
			v.add(LOGIN_EXIT);
			int ret[] = new int[v.size()];
			for (int i = 0; i < ret.length; ++i)
				ret[i] = v.get(i).intValue();
			return ret;
		}

		private static String[] Get_arr_str_Login_menu(Main act) {
			String strStartSync = act.Make_sync_title();
			act.Get_menu_str_lock_unlock_patient();

			List<String> v = new ArrayList<String>();
			v.add(strStartSync);
			v.add("Reset");
			v.add("Sync History");
			v.add("Exit");

			String ret[] = new String[v.size()];
			for (int i = 0; i < ret.length; ++i)
				ret[i] = v.get(i);
			return ret;
		}

		private static int[] Get_arr_n_PatientList_menu() {
			List<Integer> v = new ArrayList<Integer>();
			// The auto-test entry is added on the same condition in both patient list arrays, so
			// the positions stay aligned.
			if (AutoTestHelper.AutoTestSetting_01.Get_bEnableAutoTestMenu())
				v.add(PATIENT_LIST_AUTO_TEST);
			v.add(PATIENT_LIST_SEARCH);
			v.add(PATIENT_LIST_START_SYNC);
			v.add(PATIENT_LIST_SHOWSYNCPROGRESS);
			v.add(PATIENT_LIST_SYNCHIST);
			v.add(PATIENT_LIST_SETTING);
			v.add(PATIENT_LIST_COLUMN_DISPLAY);
			int ret[] = new int[v.size()];
			for (int i = 0; i < ret.length; ++i)
				ret[i] = v.get(i).intValue();
			return ret;
		}

		private static String[] Get_arr_str_PatientList_menu(Main act) {
			String strStartSync = act.Make_sync_title();
			act.Get_menu_str_lock_unlock_patient();

			List<String> v = new ArrayList<String>();
			if (AutoTestHelper.AutoTestSetting_01.Get_bEnableAutoTestMenu())
				v.add("Auto Test");
			v.add("Search");
			v.add(strStartSync);
			v.add("Show Sync Progress");
			v.add("Sync History");
			v.add("Setting");
			v.add("Patient Info");

			String ret[] = new String[v.size()];
			for (int i = 0; i < ret.length; ++i)
				ret[i] = v.get(i);
			return ret;
		}

		private static int[] Get_arr_n_vip_menu() {
			List<Integer> v = new ArrayList<Integer>();
			v.add(VITAL_INPUT_DOCTOR_MODE);
			v.add(VITAL_INPUT_TEMPLATE_MODE);
			v.add(VITAL_INPUT_START_SYNC);
			v.add(VITAL_INPUT_LOCK_PATIENT);
			v.add(VITAL_INPUT_SYNCHIST);
			v.add(VITAL_INPUT_SETTING);
			int ret[] = new int[v.size()];
			for (int i = 0; i < ret.length; ++i)
				ret[i] = v.get(i).intValue();
			return ret;
		}

		private static String[] Get_arr_str_vip_menu(Main act) {
			String strStartSync = act.Make_sync_title();
			String strToggleAutoLockUnlock = act.Get_menu_str_lock_unlock_patient();

			List<String> v = new ArrayList<String>();
			v.add("Doctor Mode");
			v.add("Template Mode");
			v.add(strStartSync);
			v.add(strToggleAutoLockUnlock);
			v.add("Sync History");
			v.add("Setting");
			String ret[] = new String[v.size()];
			for (int i = 0; i < ret.length; ++i)
				ret[i] = v.get(i);
			return ret;
		}

		private static int[] Get_arr_n_kvp_menu() {
			List<Integer> v = new ArrayList<Integer>();
			v.add(KARTE_VIEWER_NURSE_MODE);
			v.add(KARTE_VIEWER_TEMPLATE_MODE);
			v.add(KARTE_VIEWER_START_SYNC);
			v.add(KARTE_VIEWER_SYNCHIST);
			v.add(KARTE_VIEWER_SETTING);
			int ret[] = new int[v.size()];
			for (int i = 0; i < ret.length; ++i)
				ret[i] = v.get(i).intValue();
			return ret;
		}

		private static String[] Get_arr_str_kvp_menu(Main act) {
			String strStartSync = act.Make_sync_title();
			act.Get_menu_str_lock_unlock_patient();

			List<String> v = new ArrayList<String>();
			v.add("Nurse Mode");
			v.add("Template Mode");
			v.add(strStartSync);
			v.add("Sync History");
			v.add("Setting");
			String ret[] = new String[v.size()];
			for (int i = 0; i < ret.length; ++i)
				ret[i] = v.get(i);
			return ret;
		}

		private static int[] Get_arr_n_ksp_menu() {
			List<Integer> v = new ArrayList<Integer>();
			v.add(KARTE_SHEET_NURSE_MODE);
			v.add(KARTE_SHEET_DOCTOR_MODE);
			v.add(KARTE_SHEET_START_SYNC);
			v.add(KARTE_SHEET_SAVE);
			v.add(KARTE_SHEET_SAVE_AND_SYNC);
			v.add(KARTE_SHEET_SELECT_CVISIT);
			v.add(KARTE_SHEET_SELECT_TEMPLATE);
			v.add(KARTE_SHEET_SYNCHIST);
			v.add(KARTE_SHEET_LOCK_PATIENT);
			v.add(KARTE_SHEET_SHOW_TODAY);
			v.add(KARTE_SHEET_SETTING);
			v.add(KARTE_SHEET_INPUT_SHOHOU);

			int ret[] = new int[v.size()];
			for (int i = 0; i < ret.length; ++i)
				ret[i] = v.get(i).intValue();
			return ret;
		}

		private static String[] Get_arr_str_ksp_menu(Main act) {
			String strStartSync = act.Make_sync_title();
			String strToggleAutoLockUnlock = act.Get_menu_str_lock_unlock_patient();

			List<String> v = new ArrayList<String>();
			v.add("Nurse Mode");
			v.add("Doctor Mode");
			v.add(strStartSync);
			v.add("Save");
			v.add("Save + Sync");
			v.add("Select Date");
			v.add("Select Template");
			v.add("Sync History");
			v.add(strToggleAutoLockUnlock);
			v.add("Show Today");
			v.add("Setting");
			v.add("Input Shohou");
			String ret[] = new String[v.size()];
			for (int i = 0; i < ret.length; ++i)
				ret[i] = v.get(i);
			return ret;
		}

		private static int[] Get_arr_n_SyncHistory_menu() {
			List<Integer> v = new ArrayList<Integer>();
			v.add(SYNC_HIST_START_SYNC);
			v.add(SYNC_HIST_REFRESH);
			v.add(SYNC_HIST_CLEAR);
			int ret[] = new int[v.size()];
			for (int i = 0; i < ret.length; ++i)
				ret[i] = v.get(i).intValue();
			return ret;
		}

		private static String[] Get_arr_str_SyncHistory_menu(Main act) {
			String strStartSync = act.Make_sync_title();
			act.Get_menu_str_lock_unlock_patient();

			List<String> v = new ArrayList<String>();
			v.add(strStartSync);
			v.add("Refresh");
			v.add("Clear");
			String ret[] = new String[v.size()];
			for (int i = 0; i < ret.length; ++i)
				ret[i] = v.get(i);
			return ret;
		}
	}// end of class MainMenuHelper_01

	/**
	 * Environment and setup steps, run on the main thread. ASK_MODE leads through evaluation data
	 * building, or through the full-mode WiFi check and pair-up, to CHECK_ENV_SUCCESS. Failure
	 * codes show a dialog whose OK exits the app, except version outdated and wrong device time,
	 * which only inform.
	 */
	class MyHandler extends Handler {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_ENV_FAIL__NO_WIFI: {
				AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
				builder.setTitle("DRS Mobile")
						.setMessage(
								"Failed to access this device's WiFi.\n"
										+ "If you are sure that this device has WiFi capability, "
										+ "please try restart the device.")
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Exit();
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();

				break;
			}
			case CHECK_ENV_FAIL__SD_NOT_READABLE: {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(Main.this);
				builder1.setTitle("DRS Mobile")
						.setMessage("Failed to access SD card.\nPlease plugin your SD card and try again!")
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Exit();
								dialog.cancel();
							}
						});
				AlertDialog alert1 = builder1.create();
				alert1.show();

				break;
			}
			case CHECK_ENV_FAIL__SD_NOT_WRITABLE: {
				AlertDialog.Builder builder2 = new AlertDialog.Builder(Main.this);
				builder2.setTitle("DRS Mobile")
						.setMessage("Failed to access SD card.\nPlease make sure your SD card is writable.")
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Exit();
								dialog.cancel();
							}
						});
				AlertDialog alert2 = builder2.create();
				alert2.show();

				break;
			}
			case CHECK_ENV_FAIL__CANNOT_FIND_SS: {
				AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
				builder.setTitle("DRS Mobile")
						.setMessage(
								UI_Global
										.Get_message_of_cannot_find_sync_server())
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Exit();
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
				break;
			}
			case CHECK_ENV_FAIL__NO_DBHNDL: {
				AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
				builder.setTitle("DRS Mobile")
						.setMessage(
								"Failed to detect valid db handle value from network.\n"
										+ "Please try again.")
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Exit();
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
				break;
			}
			case CHECK_ENV_SUCCESS: {
				// Setup is finished: the login panel mode and preset user are set and the reset
				// flag is cleared.
				m_loginPanel.SetMode(IsEvaluationMode());
				Preset_user_id_pw__login_panel();

				// clear Reset Flag
				DrsIni.WriteInt("DRSSD", "Reset", 0);

				Toast.makeText(Main.this, "DRS Mobile is ready to use", Toast.LENGTH_SHORT).show();

				// listen to queries from the PC side during idle time
				m_bRunning = true;
				// From here the device answers PC-side queries using the stored commander; the
				// loops below run while m_bRunning stays true.
				_ac.ListenToQuerySD(GetSDName(), _ac.GetRegisteredCommander());

				// bg sync thread runs at the lowest priority (1)
				if (!m_bRunningBgSyncThread) {
					// Background sync loop, once every 10 s. In full mode with a registered user
					// and a sync object, a running sync keeps the last-sync tick current, so the
					// wait starts when it ends. When the time rule passes, WiFi or a global IPv6
					// address is available and the login has not expired, a sync starts; the tick
					// is stamped even when it does not, so the next try waits a full interval.
					Thread thread = new Thread() {
						public void run() {
							super.run();

							while (true) {
								// 1. check running state, use synchronized block to avoid
								// recursive entry
								synchronized (Main.this) {
									if (!m_bRunning)
										break;

									m_bRunningBgSyncThread = true;
								}

								// 2. update active state
								try {
									// Evaluation mode and unregistered devices never sync
									// automatically.
									if (!IsEvaluationMode() && getRegisteredUserNo() > 0
											&& m_drsSync != null) {
										// set last sync time as now if it is doing sync
										if (m_drsSync != null && m_drsSync.isDoingSync()) {
											Set_tick_last_sync_as_now();
										}

										// check if the idle time is enough to do sync work
										if (Is_fulfill_sync_start_condition()) {
											// check current state
											if (_ac != null
													&& (_ac.IsWifiAvailable() || _ac
															.IsGlobalIPv6Available())
													&& !_ac.IsLoginExpired()) {
												Impl_new_thread__pop_sync_progress_and_toast();

												// Starts with the logged-in user's number; the
												// progress toast above runs on its own thread only
												// if the global flag allows it.
												m_drsSync.syncStart(_ac.GetCurrUserNo());

												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														// keep the screen on
														mainLayout.setKeepScreenOn(true);
													}
												});

												DrsLog.i("UI", "started bg sync");
											}

											// update last tick of sync, even if it did not start
											Set_tick_last_sync_as_now();
										}
									} // end of if ( registerd user )
								} catch (Exception ex) {
									DrsLog.e("UI", "bg sync thread exception", ex);
								}

								// 3. wait
								try {
									// A stop request is noticed within one 10-second sleep.
									Thread.sleep(10000);
								} catch (Exception e) {
								}
							}

							synchronized (Main.this) {
								m_bRunningBgSyncThread = false;
							}

							DrsLog.i("UI", "bg sync thread exited");
						}
					};// end of anonymous Thread deriving class

					thread.setPriority(Thread.MIN_PRIORITY);
					thread.start();
				}// end of if ( not already running )

				// check idle thread runs at the lowest priority (1)
				if (!m_bRunningCheckIdleThread) {
					// Idle loop: checks m_bRunning every 5 s and keeps m_bRunningCheckIdleThread
					// true while running, which the factory reset waits on.
					Thread thread = new Thread() {
						public void run() {
							super.run();

							while (true) {
								// 1. check running state, use synchronized block to avoid
								// recursive entry
								synchronized (Main.this) {
									if (!m_bRunning)
										break;

									m_bRunningCheckIdleThread = true;
								}

								// 2. update active state
								try {
									if (m_lastInteractionTick != 0
											&& System.currentTimeMillis() - m_lastInteractionTick > UI_Global.PreferenceInfo.m_lockTimeout * 1000
													&& ! IsEvaluationMode() && m_currentPanel != null && m_currentPanel != m_loginPanel)	{
										}
								} catch (Exception ex) {
									DrsLog.e("UI", "check idle thread exception", ex);
								}

								// 3. wait
								try {
									Thread.sleep(5000);
								} catch (Exception e) {
								}
							}

							synchronized (Main.this) {
								m_bRunningCheckIdleThread = false;
							}

							DrsLog.i("UI", "check idle thread exited");
						}
					};// end of anonymous Thread deriving class

					thread.setPriority(Thread.MIN_PRIORITY);
					thread.start();
				}// end of if ( not already running )
				break;
			}
			case CHECK_ENV_FAIL__WIFI_NOT_CONNECTED: {
				AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
				builder.setTitle("DRS Mobile")
						.setMessage(
								"Please connect this device to hospital WiFi network and try again.")
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Exit();
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
				break;
			}
			// Informational only; the app keeps running.
			case CHECK_ENV_FAIL__VERSION_OUTDATED: {
				AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
				builder.setTitle("DRS Mobile")
						.setMessage(
								"Sync stopped because Sync Server has detected the DRS Mobile on this device has outdated.\n"
										+ "Please try to update the application from Android Market.")
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
				break;
			}
			case CHECK_ENV__WAIT_FOR_PAIRUP: {
				Impl__CHECK_ENV__WAIT_FOR_PAIRUP();
				break;
			}
			case CHECK_ENV__PAIRUP_CANCELLED: {
				Impl__CHECK_ENV__PAIRUP_CANCELLED();
				break;
			}
			// Asked after an unregistered device has been wiped; each button closes the dialog
			// before starting its mode.
			case CHECK_ENV__ASK_MODE: {
				AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
				builder.setTitle("Getting started")
						.setMessage(
								"DRS Mobile can be run in either Evaluation mode or Full mode.\n\n"
										+ "Evaluation mode allows non-DRS users to look and "
										+ "feel the usage of DRS Mobile on virtual patient "
										+ "data without real DRS environment.\n\n"
										+ "Full mode is for existing DRS users to work on DRS Mobile with their real DRS environment.\n\n"
										+ "Please select your mode.")
						.setCancelable(false)
						.setPositiveButton("Evaluation Mode",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
										SelectEvaluationMode();
									}
								})
						.setNegativeButton("Full Mode", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								SelectFullMode();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();

				break;
			}

			// The INI mode is written before the build, so a restart keeps evaluation mode.
			case CHECK_ENV__SELECT_EVALUATION_MODE: {
				DrsIni.WriteInt("DRSSD", "Evaluation", 1);
				MakeVirtualDataFromAsset();
				break;
			}

			case CHECK_ENV__SELECT_FULL_MODE: {
				DrsIni.WriteInt("DRSSD", "Evaluation", 0);
				// Without WiFi the full-mode setup cannot pair up, and the app exits through the
				// not-connected dialog; with WiFi the pair-up dialog follows.
				if (!_ac.IsWifiAvailable()) {
					Log.e("Drs Mobile", "Wifi not available");
					Message msgNewRowGot = new Message();
					msgNewRowGot.what = CHECK_ENV_FAIL__WIFI_NOT_CONNECTED;
					_handler.sendMessage(msgNewRowGot);
				} else {
					HideWaitDialog();
					Message msgNewRowGot2 = new Message();
					msgNewRowGot2.what = CHECK_ENV__WAIT_FOR_PAIRUP;
					_handler.sendMessage(msgNewRowGot2);
				}

				break;
			}

			case CHECK_ENV_FAIL__WRONG_DEVICE_TIME: {
				AlertDialog.Builder builderUser2 = new AlertDialog.Builder(Main.this);
				builderUser2
						.setTitle("DRS Mobile")
						.setMessage(
								"Device time has more than 30 second difference with internet time!\n"
										+ "Precise system time is critical for DRS Mobile to synchronize data correctly."
										+ " Please set the device to automatically adjust time with internet.")
						.setCancelable(false)
						.setPositiveButton("Setting",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										// Opens the system date settings with request code 0,
										// which onActivityResult ignores.
										startActivityForResult(new Intent(
												android.provider.Settings.ACTION_DATE_SETTINGS), 0);
										dialog.cancel();
									}
								})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert2 = builderUser2.create();
				alert2.show();
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}// end of class MyHandler

}
