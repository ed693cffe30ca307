package com.jalvaza.androidDrs;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import com.jalvaza.androidDrs.sync_hist.SHP_Factory;
import com.jalvaza.androidDrs.sync_hist.SyncHistoryPanel;
import java.util.List;

/**
 * A single activity that stacks every screen panel in mainLayout and switches between them. It
 * also serves as the callback target for those panels.
 */
public class Main extends Activity implements I_SD_ACT, IVitalInput_ACT, IKarteViewer_ACT, IKarteSheet_ACT, IKarteEdit_ACT {
    // UI Controller
    private DRSSD_AC _ac = null;

    /**
     * Created on first use and reused on later calls.
     */
    public DRSSD_AC getAC() {
        if (_ac == null) {
            _ac = new DRSSD_AC(this);
        }

        return _ac;
    }


    // panels
    public enum PanelType {Unknown, LoginPanel, PatientListPanel, KarteViewerPanel, VitalInputPanel, InputPanel, SettingPanel,
        LandscapePanel, SyncHistoryPanel, KarteSheetPanel}

    private void Handle_KeyDown_SEARCH() {
        if (Is_curr_PatientList_screen()) {
            m_patientListPanel.SwitchSearchMode(true);
            // The null check is needed because the menu item exists only after onCreateOptionsMenu
            // has run. The item is hidden because the list is now in search mode.
            if (m_patientList_search != null) m_patientList_search.setVisible(false);
        }
        mainLayout.refreshDrawableState();
        mainLayout.invalidate();
    }

    RelativeLayout mainLayout;
    private List<Patient> m_patientList;
    private boolean m_bLockPatient;
    private Menu m_mainMenu;

    private boolean _bInitedLoginPanel = false;
    private boolean _bLoadedPatientListPanel = false;
    private PatientListPanel m_patientListPanel;
    private VitalInputPanel m_vitalInputPanel;
    private KarteViewerPanel m_karteViewerPanel;
    private KarteSheetPanel m_karteSheetPanel;
    private LoginPanel m_loginPanel;
    private SyncHistoryPanel m_syncHistPanel;
    private ViewGroup m_previousPanel; // panel shown before the current one
    private ViewGroup m_currentPanel;

    private Button m_menu_button;
    private PanelType m_selectPatientType;

    //handlers
    private ShowPatientListHandler _ShowPatientListHandler;
    private ShowVitalInputPanelHandler _ShowVitalInputPanelHandler;
    private ShowKarteViewerPanelHandler _ShowKarteViewerPanelHandler;
    private ShowKarteSheetPanelHandler _ShowKarteSheetPanelHandler;

    private static boolean _bNeedRefreshPatientList = false;
    private boolean m_bLoadedAllPatientBasicInfo = false;
    private boolean _bInitedSyncHistoryPanel = false;

    @Override
    public boolean LeaveKarteSheetPanel() {
        return LeaveKarteSheetPanel(this, m_bLockPatient, m_karteSheetPanel);
    }

    /**
     * Returns true when leaving is refused because the patient is locked, after telling the user.
     * Otherwise it leaves the sheet and returns false, so m_karteSheetPanel must not be null in
     * that case.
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

    // menu
// <editor-fold defaultstate="collapsed" desc="Menu Items">
    private MenuItem m_login_sync;
    private MenuItem m_login_reset;
    private MenuItem m_login_exit;
    private MenuItem m_login_synchist;

    private MenuItem m_patientList_search;
    private MenuItem m_patientList_sync;
    private MenuItem m_patientList_columnDisplay;

    private MenuItem m_patientList_showsyncprogress;
    private MenuItem m_patientList_autoTest;
    private MenuItem m_patientList_setting;
    private MenuItem m_patientList_synchist;

    private MenuItem m_vitalInput_doctor;     // changing to Doctor Mode
    private MenuItem m_vitalInput_sync;
    private MenuItem m_vitalInput_template_mode;
    private MenuItem m_vitalInput_lockPatient; // lock_unlock_patient
    private MenuItem m_vitalInput_synchist;
    private MenuItem m_vitalInput_setting;

    private MenuItem m_karteViewer_sync;
    private MenuItem m_karteViewer_setting;
    private MenuItem m_karteViewer_nurse;      // changing to Nurse Mode
    private MenuItem m_karteViewer_synchist;
    private MenuItem m_karteViewer_templateMode;

    private MenuItem m_syncHist_sync;
    private MenuItem m_syncHist_refresh;
    private MenuItem m_syncHist_clear;

    // Karte Sheet
    private MenuItem m_karteSheet_nurseMode;
    private MenuItem m_karteSheet_doctorMode;
    private MenuItem m_karteSheet_sync;
    private MenuItem m_karteSheet_save;
    private MenuItem m_karteSheet_save_and_sync;
    private MenuItem m_karteSheet_selectCvisit;
    private MenuItem m_karteSheet_selectTemplate;
    private MenuItem m_karteSheet_synchist;
    private MenuItem m_karteSheet_lockPatient; // lock_unlock_patient
    private MenuItem m_karteSheet_showToday;
    private MenuItem m_karteSheet_setting;
    private MenuItem m_karteSheet_inputShohou;
// </editor-fold>

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        m_mainMenu = menu;
        // The sync title and the lock/unlock label are computed once here and shared by every
        // group that uses them.
        String s = Make_sync_title();
        String s1 = Get_menu_str_lock_unlock_patient();
        // group 0: login screen
        m_login_sync = menu.add(0, 0, 0, s);
        m_login_reset = menu.add(0, 12, 1, "Reset");
        m_login_synchist = menu.add(0, 17, 2, "Sync History");
        m_login_exit = menu.add(0, 1, 3, "Exit");
        // group 1: patient list
        if (AutoTestHelper.AutoTestSetting_01.Get_bEnableAutoTestMenu())
            m_patientList_autoTest = menu.add(1, 42, 0, "Auto Test");
        m_patientList_search = menu.add(1, 3, 1, "Search");
        m_patientList_sync = menu.add(1, 4, 2, s);
        m_patientList_showsyncprogress = menu.add(1, 121, 5, "Show Sync Progress");
        m_patientList_synchist = menu.add(1, 21, 6, "Sync History");
        m_patientList_setting = menu.add(1, 33, 8, "Setting");
        m_patientList_columnDisplay = menu.add(1, 38, 9, "Patient Info");
        // group 3: nurse mode
        m_vitalInput_doctor = menu.add(3, 15, 0, "Doctor Mode");
        m_vitalInput_template_mode = menu.add(3, 49, 1, "Template Mode");
        m_vitalInput_sync = menu.add(3, 8, 2, s);
        m_vitalInput_lockPatient = menu.add(3, 46, 3, s1);
        m_vitalInput_synchist = menu.add(3, 22, 4, "Sync History");
        m_vitalInput_setting = menu.add(3, 34, 5, "Setting");
        // group 4: doctor mode
        m_karteViewer_nurse = menu.add(4, 16, 0, "Nurse Mode");
        m_karteViewer_templateMode = menu.add(4, 44, 1, "Template Mode");
        m_karteViewer_sync = menu.add(4, 10, 2, s);
        m_karteViewer_synchist = menu.add(4, 23, 3, "Sync History");
        m_karteViewer_setting = menu.add(4, 35, 4, "Setting");
        // group 6: sync history
        m_syncHist_sync = menu.add(6, 18, 0, s);
        m_syncHist_refresh = menu.add(6, 19, 1, "Refresh");
        m_syncHist_clear = menu.add(6, 20, 2, "Clear");
        // group 7: Karte Sheet
        m_karteSheet_nurseMode = menu.add(7, 50, 0, "Nurse Mode");
        m_karteSheet_doctorMode = menu.add(7, 43, 1, "Doctor Mode");
        m_karteSheet_sync = menu.add(7, 25, 2, s);
        m_karteSheet_save = menu.add(7, 32, 3, "Save");
        m_karteSheet_save_and_sync = menu.add(7, 47, 4, "Save + Sync");
        m_karteSheet_selectCvisit = menu.add(7, 27, 5, "Select Date");
        m_karteSheet_selectTemplate = menu.add(7, 29, 6, "Select Template");
        m_karteSheet_synchist = menu.add(7, 26, 7, "Sync History");
        m_karteSheet_lockPatient = menu.add(7, 45, 8, s1);
        m_karteSheet_showToday = menu.add(7, 36, 9, "Show Today");
        m_karteSheet_setting = menu.add(7, 37, 10, "Setting");
        m_karteSheet_inputShohou = menu.add(7, 40, 11, "Input Shohou");

        // All groups start hidden, and only the group of the current screen is shown. Group
        // numbers 0, 1, 3, 4, 6 and 7 must match the values passed to SetGroupVisible_MainMenu by
        // the matching Bring_to_front method.
        SetAllMenuItemsInvisible();
        if (Is_curr_Login_screen()) {
            menu.setGroupVisible(0, true);
        } else if (Is_curr_PatientList_screen()) {
            menu.setGroupVisible(1, true);
            // Search is hidden while the list is already in search mode.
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
     * The button is added to mainLayout before its layout params are read, because addView gives
     * it RelativeLayout.LayoutParams; read earlier, they would not be there to cast and edit. It
     * is a 30x30 square in the top-right corner.
     */
    private void Init_menu_button() {
        m_menu_button = new Button(this);
        Button btn1 = m_menu_button;
        mainLayout.addView(btn1);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getHeight();
        int width = display.getWidth();
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) btn1.getLayoutParams();
        // The left margin puts the button's right edge on the screen edge. For example, a width of
        // 480 gives a left margin of 450.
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
     * Opens the menu dialog for the current screen. If no screen matches, nothing happens.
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

    public void ShowLoginPanel() {

        // The login panel is created only on the first call and reused after that.
        if (!_bInitedLoginPanel) {
            InitializeLoginPanel();
            _bInitedLoginPanel = true;
        }

        BringPanelToFront(PanelType.LoginPanel);
    }

    public void ReloadPatientListPanel() {

        // The list is loaded into the panel only once per UpdatePatientList refresh. The scroll
        // position is reset on every call, and m_patientListPanel must already exist.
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
     * The wait dialog is shown on the calling thread and the patient list is fetched on a worker
     * thread. The panel is then shown through _ShowPatientListHandler rather than from the worker
     * thread.
     */
    public void ShowPatientListPanel(final boolean bForceGetPatientList) {

        ShowWaitDialog("", "Loading patient list...");

        new Thread() {
            @Override
            public void run() {
                long tick0 = System.currentTimeMillis();
                super.run();
                UpdatePatientList(bForceGetPatientList);

                // This inner thread only marks the basic info as loaded and logs the time.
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
                _ShowPatientListHandler.sendEmptyMessage(0);

                long tick = System.currentTimeMillis();
                DrsLog.i("ui_", "Main  ShowPatientListPanel  new Thread  run()     tick=" + (tick - tick0));
            }
        }.start();
    }

    public void ReloadPatientListDuringSync(final boolean bForceGetPatientList, int afterSyncOption) {
        new Thread() {
            @Override
            public void run() {
                System.currentTimeMillis();
                super.run();
                UpdatePatientList(bForceGetPatientList);

                m_bLoadedAllPatientBasicInfo = true;
                // Panel views are touched only from the UI thread, so the reload is posted there.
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
     * Does nothing unless bForceGetPatientList is true. m_patientList must already exist, since it
     * is cleared in place.
     */
    public void UpdatePatientList(boolean bForceGetPatientList) {
        if (bForceGetPatientList) {
            m_patientList.clear();
            // Clearing this flag makes the next ReloadPatientListPanel load the new list into the
            // panel.
            _bLoadedPatientListPanel = false;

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
                // Pids below 1000 are skipped. For example, {1203, 5, 1001} sorts to {5, 1001,
                // 1203} and yields patients 1001 and 1203. An empty pid array leaves the list
                // empty.
                if (pid >= 1000)
                    m_patientList.add(new Patient(pid, this));
            }

            // Reset because the list now holds new Patient objects. The loaders set it back to
            // true once they finish.
            m_bLoadedAllPatientBasicInfo = false;

            long tick = System.currentTimeMillis();
            DrsLog.i("Drs Mobile", "m_patientList Add tick=" + (tick - tick0));

            _bNeedRefreshPatientList = false;
        }
    }

    public void InitPatientBasicInfo() {

        // Any exception is logged and swallowed. Patients after the one that failed are left
        // without basic info.
        try {
            long tick0 = System.currentTimeMillis();
            // No list means nothing to initialize.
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

    public void ShowVitalInputPanel() {
        ShowWaitDialog("", "Initializing Vital Page...");
        _ShowVitalInputPanelHandler.sendEmptyMessage(0);
    }

    public void ShowKarteViewerPanel() {
        ShowKarteViewerPanel(false);
    }

    public void ShowKarteViewerPanel(boolean bSavePreference) {
        if (bSavePreference)
            SaveDisplayMode_doctor();
        ShowWaitDialog("", "Initializing Karte Page...");
        _ShowKarteViewerPanelHandler.sendEmptyMessage(0);
    }

    public void SaveDisplayMode_doctor() {
        // Both the current display mode and the stored preference are set before the preference is
        // saved.
        UI_Global.Set_dispMode(UI_Global.DisplayMode.DOCTOR_MODE);
        UI_Global.PreferenceInfo.m_dispMode = UI_Global.DisplayMode.DOCTOR_MODE;
        SaveUserPreference(true, 1);
    }

    @Override
    public void Handle_gesture__ShowKarteViewerPanel(boolean bSavePreference) {
        // Gestures cannot switch to doctor mode while the patient is locked.
        if (m_bLockPatient) return;
        ShowKarteViewerPanel(bSavePreference);
    }

    public void ShowKarteSheetPanel() {
        ShowWaitDialog("", "Initializing Karte Sheet View...");
        _ShowKarteSheetPanelHandler.sendEmptyMessage(0);
    }

    @Override
    public void Show_TemplateMode() {
        // When separate activities are used, each mode opens its own activity instead of switching
        // a panel inside this one.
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

    public void ShowSyncHistoryPanel() {
        // The panel is created once, but it is reloaded every time it is shown.
        if (!_bInitedSyncHistoryPanel) {
            InitializeSyncHistoryPanel();
            _bInitedSyncHistoryPanel = true;
        }

        m_syncHistPanel.Reload();
        BringPanelToFront(PanelType.SyncHistoryPanel);
    }

    // initial time for each panel
    public void InitializeLoginPanel() {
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
        m_syncHistPanel = SHP_Factory.Get_instance(this, mainLayout);
    }


    /**
     * m_previousPanel is overwritten before the switch. If the target panel was never created, its
     * impl returns early and m_currentPanel is unchanged, so previous and current end up the same
     * panel.
     */
    private void BringPanelToFront(PanelType type) {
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

        // Raised after the panel so the corner menu button stays on top of whichever panel is now
        // in front.
        Bring_to_front__impl__menu_button();

        if (mainLayout != null) {
            mainLayout.refreshDrawableState();
            // The redraw is repeated at 100, 200 and 300 ms after the switch.
            mainLayout.postInvalidateDelayed(100);
            mainLayout.postInvalidateDelayed(200);
            mainLayout.postInvalidateDelayed(300);
        }
    }

    private void Bring_to_front__impl__LoginPanel() {
        if (m_loginPanel == null) return;
        int newOrientation = UI_Global.GetOrientation2(this);
        if (m_loginPanel.GetCurrentOrientation() != newOrientation) {
            m_loginPanel.LayoutThisPage(newOrientation);
            m_loginPanel.SetCurrentOrientation(newOrientation);
        }
        m_loginPanel.bringToFront();
        // Showing the login screen also sets m_selectPatientType to PatientListPanel. The vital,
        // karte and sheet panels leave it as it is.
        m_selectPatientType = PanelType.PatientListPanel;
        m_currentPanel = m_loginPanel;
        SetGroupVisible_MainMenu(0);
        this.Set_single_panel_visible__LoginPanel();
    }

    private void Bring_to_front__impl__PatientListPanel() {
        if (m_patientListPanel == null) return;
        int newOrientation = UI_Global.GetOrientation2(this);
        // The panel is laid out again only when the orientation has changed since its last layout.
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
        // The sync history panel comes from a factory as SyncHistoryPanel. It can only become
        // m_currentPanel, which is a ViewGroup, if the instance is a view group; otherwise nothing
        // is switched.
        if (!(m_syncHistPanel instanceof ViewGroup))
            return;
        int newOrientation = UI_Global.GetOrientation2(this);
        if (m_syncHistPanel.GetCurrentOrientation() != newOrientation) {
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

}
