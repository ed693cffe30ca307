package com.jalvaza.androidDrs;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import com.jalvaza.androidDrs.SD_Helper.DeviceHelper;
import com.jalvaza.androidDrs.SD_Helper.SC_INI_Info;
import com.jalvaza.androidDrs.SD_Helper.SyncDialogHelper;
import com.jalvaza.androidDrs.SD_Helper.SyncHelper;
import com.jalvaza.androidDrs.sync_hist.SyncHistoryPanel;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

// Main activity that drives the DRS screens.
public class Main extends Activity implements I_SD_ACT, IVitalInput_ACT, IKarteViewer_ACT, IKarteSheet_ACT, IKarteEdit_ACT{
	/**
	 * It is static, so the flag outlives this activity instance within the process.
	 */
	private static boolean _bNeedRefreshPatientList = false;

	private DRSSD_AC _ac = null;
	@SuppressWarnings("unused")
	private DRSSD_SYNCC m_drsSync = null;
	private MyHandler _handler = null;

	RelativeLayout mainLayout;

	//..........................................................................
	private SyncHelper.SyncHelper_obj_01 m_SyncHelper_obj_01;
	//..........................................................................
	// INI keys
	//..........................................................................
	public static final String STR_INI_KEY_LOGIN_USER 				= "LoginUser";
	public static final String STR_INI_KEY_LOGIN_USER_EVAL_MODE 	= "LoginUserEvalMode";
	/**
	 * Full mode shares the plain "LoginUser" key, so renaming one renames both. Evaluation mode
	 * has its own key, so a login in one mode does not overwrite the stored user of the other.
	 */
	public static final String STR_INI_KEY_LOGIN_USER_FULL_MODE 	= STR_INI_KEY_LOGIN_USER;

	//..........................................................................
	// Wait dialog
	//..........................................................................
	private Handler_ShowWaitDialog m_handler_ShowWaitDialog;

	/**
	 * The lazy creation is not synchronized. onCreate shows the wait dialog on the main thread
	 * before starting any worker thread, so the instance already exists when other threads call
	 * this.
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
		Handler_ShowWaitDialog h_ShowWaitDialog = Get_handler_ShowWaitDialog();
		//
		return h_ShowWaitDialog.Is_showing_dialog();
	}

	@Override
	public void ShowWaitDialog(String title, String msg) {
		Handler_Helper_01__ShowWaitDialog.ShowWaitDialog(this, Get_handler_ShowWaitDialog(), title, msg);
	}

	@Override
	public void HideWaitDialog() {
		// Hiding goes through the same handler as showing, so it can be called from worker
		// threads. A hide sent after a show is handled after it.
		Handler_ShowWaitDialog h_ShowWaitDialog = Get_handler_ShowWaitDialog();
		//
		Message msg = new Message();
		msg.what = Handler_ShowWaitDialog.MSG_HIDE_WAIT_DIALOG;
		//
		h_ShowWaitDialog.
		sendMessage(msg);
	}

	public void ShowStatusText(String msg){
		Handler_Helper_01__ShowWaitDialog.ShowStatusText(this, Get_handler_ShowWaitDialog(), msg);
	}
	//===========================================================================
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Android calls this only for changes the manifest declares as handled. The activity is
		// then not recreated, so the current panel must be re-laid-out here.
		super.onConfigurationChanged(newConfig);

		LayoutCurrentPage(newConfig.orientation);
	}

	/**
	 * m_currentPanel is null until a panel has been shown, and then nothing is laid out. The sync
	 * history panel is reloaded instead of laid out. Panel types not listed here ignore the
	 * change.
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
		super.onCreate(savedInstanceState);

		Context ctc = getApplicationContext();
		//
		File trace_log_fl = ctc.getExternalFilesDir("");
		//
		DrsLog.i("ui_info", "____________________________________________________________");

		checkVersion();

		// 3 * 60 * 1000 ms is three minutes.
		DeviceHelper.MemHelper_03.Log_mem_periodically_new_thread(this, 2000L, 3 * 60 * 1000L);

		// This is registered before DRSSD_AC is created and before any worker thread below starts.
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

				DrsLog.e("ui_uncaughtException", "Uncaught Exception: ", ex);

				Main.this.Exit();
			}
		});

		InitPreference();
		/////////////////////////////////////////////////////////////////////////////////
		// Menu button
		/////////////////////////////////////////////////////////////////////////////////
		Init_menu_button();

		// If the login panel fails to show, the error is only logged and the activity keeps the
		// empty root layout.
		try {
			ShowLoginPanel();
		} catch (Exception e) {
			Log.e("Main", "Main on create", e);
		}
	}

	//===========================================================================
	public static class Handler_Helper_01__ShowWaitDialog {
		/**
		 * The title is not sent. The message is paired with the activity so the handler knows
		 * where to show it.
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

	private MenuItem m_login_sync;

	public enum PanelType {
		Unknown, LoginPanel, PatientListPanel, KarteViewerPanel, VitalInputPanel, InputPanel, SettingPanel, LandscapePanel, SyncHistoryPanel, KarteSheetPanel
	}

	private ViewGroup m_currentPanel;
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
	private Menu m_mainMenu;
	private Menu_impl_2__helper_obj m_menu_impl_2__helper_obj;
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
	private MenuItem m_vitalInput_lockPatient;
	private MenuItem m_vitalInput_setting;
	private MenuItem m_vitalInput_templateView;
	private MenuItem m_vitalInput_template_mode;
	private MenuItem m_vitalInput_doctor;
	private MenuItem m_karteViewer_sync;
	private MenuItem m_karteViewer_synchist;
	private MenuItem m_karteViewer_setting;
	private MenuItem m_karteViewer_templateView;
	private MenuItem m_karteViewer_selectCvisit;
	private MenuItem m_karteViewer_nurse;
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
	private MenuItem m_karteSheet_lockPatient;
	private MenuItem m_karteSheet_doctorMode;
	private MenuItem m_karteSheet_nurseMode;
	private MenuItem m_karteSheet_separateOverlappedView;
	private MenuItem m_karteSheet_inputShohou;
	private MenuItem m_syncHist_sync;
	private MenuItem m_syncHist_refresh;
	private MenuItem m_syncHist_clear;

	private int m_temp_buf__user_no__between_login_logout;

	private static final int APP_VER_COMPATIBLE = -1;

	// Results of the environment check
	private static final int CHECK_ENV_FAIL__NO_WIFI = 1;
	private static final int CHECK_ENV_FAIL__SD_NOT_READABLE = 2;
	private static final int CHECK_ENV_FAIL__SD_NOT_WRITABLE = 3;
	private static final int CHECK_ENV_FAIL__CANNOT_FIND_SS = 4;
	private static final int CHECK_ENV_FAIL__NO_DBHNDL = 5;
	/**
	 * These are the outcome codes of the environment check. Values are distinct and not
	 * contiguous, so compare against the constants, never against a range.
	 */
	private static final int CHECK_ENV_SUCCESS = 7;
	private static final int CHECK_ENV_FAIL__WIFI_NOT_CONNECTED = 8;
	private static final int CHECK_ENV__ASK_MODE = 10;
	private static final int CHECK_ENV__SELECT_EVALUATION_MODE = 11;
	private static final int CHECK_ENV__SELECT_FULL_MODE = 12;
	private static final int CHECK_ENV_FAIL__WRONG_DEVICE_TIME = 13;
	private static final int CHECK_ENV_FAIL__VERSION_OUTDATED = 14;
	private static final int CHECK_ENV__WAIT_FOR_PAIRUP = 15;
	private static final int CHECK_ENV__PAIRUP_CANCELLED = 16;

	// Menu item ids
	private static final int PATIENT_LIST_AUTO_TEST = 42;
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

	/**
	 * Nurse, doctor and template modes are 0, 1 and 2.
	 */
	private final int USER_MODE_NURSE = 0;
	private final int USER_MODE_DOCTOR = 1;
	// Template mode
	private final int USER_MODE_TEMPLATE = 2;
	/**
	 * 0 until a patient is chosen. The show handlers look the patient up by this pid each time
	 * they run.
	 */
	private int m_activePid = 0;
	private List<Patient> m_patientList = new LinkedList<Patient>();
	private PanelType m_selectPatientType;
	/**
	 * The app starts in nurse mode.
	 */
	private boolean m_bNurseMode = true;
	//
	private boolean m_bLockPatient = false;
	/**
	 * These handlers are created with the activity on the main thread.
	 */
	private ShowMessageBoxHandler _ShowMessageBoxHandler = new ShowMessageBoxHandler();
	private boolean m_bRunning = false;
	private int m_consecutiveSyncFailCt = 0;
	// Medical
	private boolean _bIsEvaluation = false;
	private List<HPInfo> _hpList = null;

	private boolean m_bRunningBgSyncThread = false;
	private boolean m_bRunningCheckIdleThread = false;
	private boolean m_bShowingLockScreen = false;
	/**
	 * m_last_sync is a long while m_lastSync is an int; they are separate fields.
	 */
	private long m_last_sync = 0;
	// Medical Login
	private boolean _bInitedLoginPanel = false;
	// lazy init PatientListPanel for performance
	private boolean _bInitedPatientListPanel = false;
	private boolean _bLoadedPatientListPanel = false;
	private ShowPatientListHandler _ShowPatientListHandler = new ShowPatientListHandler();
	private boolean m_bLoadedAllPatientBasicInfo = false;

	private ShowVitalInputPanelHandler _ShowVitalInputPanelHandler = new ShowVitalInputPanelHandler();
	private boolean _bInitedVitalInputPanel = false;
	private ShowKarteViewerPanelHandler _ShowKarteViewerPanelHandler = new ShowKarteViewerPanelHandler();
	private boolean _bInitedKarteViewerPanel = false;
	private ShowKarteSheetPanelHandler _ShowKarteSheetPanelHandler = new ShowKarteSheetPanelHandler();
	private boolean _bInitedKarteSheetPanel = false;
	private boolean _bInitedSyncHistoryPanel = false;

	private ViewGroup m_previousPanel = null;

	private boolean m_bIsLoadingPatient = false;
	private LoginResultHandler _login_result_handler = new LoginResultHandler();
	private boolean m_bRunningSyncTimer = false;
	private boolean m_bForceStopSync = false;
	private boolean m_bForceStartSync = false;
	private int m_lastSync = 0;
	private int m_sync_count_since_last_user_operation = 0;
	/**
	 * 0 means no interaction has been recorded yet.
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
	private boolean _IsCancelPairUp = false;

	////////////////////////////////////////////////////////////////////////////
	// Shows the karte sheet panel of the active patient
	////////////////////////////////////////////////////////////////////////////

	private class ShowKarteSheetPanelHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			// The panel is built on first show only. The flag is set after init returns, so an
			// init that throws leaves it false and the next show tries again.
			if (!_bInitedKarteSheetPanel) {
				InitializeKarteSheetPanel();
				_bInitedKarteSheetPanel = true;
			}

			// The SC ini info is reloaded before every karte sheet load, not only the first.
			SC_INI_Info.On_being_forced_to_reload_sc_ini_info_for_whatever_reason();

			Patient p = SearchPatientByPid(m_activePid, true);

			if(p == null){
				DrsLog.i("ui_error", "ShowKarteSheetPanelHandler: cannot find pid=" + Integer.toString(m_activePid));
			} else {
				p.LoadKarteSheetPanel(m_karteSheetPanel);
			}

			// The panel comes to the front and the wait dialog is hidden even when the patient is
			// not found, so the dialog never stays up on that path.
			BringPanelToFront(PanelType.KarteSheetPanel);

			HideWaitDialog();

			super.handleMessage(msg);
		}

	}

	////////////////////////////////////////////////////////////////////////////
	// Shows the karte viewer panel of the active patient
	////////////////////////////////////////////////////////////////////////////
	private class ShowKarteViewerPanelHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			// This follows the same lazy-init rule as the karte sheet panel: the flag is set only
			// after init succeeds.
			if (!_bInitedKarteViewerPanel) {
				InitializeKarteViewerPanel();
				_bInitedKarteViewerPanel = true;
			}

			Patient p = SearchPatientByPid(m_activePid, true);

			if (p == null) {
				DrsLog.i("Main", "DRSSD_UI_Form::ShowVitalInput: cannot find pid=" + Integer.toString(m_activePid));
			} else {
				// 0 is passed as the second argument on every show.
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

	private class ShowMessageBoxHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is handled. It expects obj to be a String[] with the title at index 0
			// and the message at index 1. Other codes pass straight to the base class.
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
	 * The defaults mean a new HPInfo never has a null name or list: dbhndl is 0, the name is empty
	 * and the server list is empty.
	 */
	public static class HPInfo {
		public int dbhndl = 0;
		public String name = "";
		public List<String> ssList = new ArrayList<String>();
	}



}
