package com.jalvaza.androidDrs;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.jalvaza.androidDrs.ACCore.CommanderInfo;
import com.jalvaza.androidDrs.SYNCC.Engine;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The main activity. It holds the patient list, the panels for each screen, the login state and
 * the sync instance, and it implements the callbacks the screens call back into.
 */
public class Main extends Activity implements I_SD_ACT, IVitalInput_ACT, IKarteViewer_ACT, IKarteSheet_ACT, IKarteEdit_ACT
{
    RelativeLayout mainLayout;

    private DRSSD_AC _ac = null;
    private DRSSD_SYNCC m_drsSync = null;

    public DRSSD_SYNCC GetDrsSync() {
        return m_drsSync;
    }

    private int m_activePid;
    private List<Patient> m_patientList;
    private PatientListPanel m_patientListPanel;
    private LoginPanel m_loginPanel;
    private KarteViewerPanel m_karteViewerPanel;
    private KarteSheetPanel m_karteSheetPanel;
    private VitalInputPanel m_vitalInputPanel;
    private boolean _bIsEvaluation;
    private boolean _bLoadedPatientListPanel;
    private boolean m_bIsLoadingPatient;
    private LoginResultHandler _login_result_handler;
    private boolean m_bRunningSyncTimer;

    private MenuItem m_login_sync;
    private MenuItem m_patientList_sync;
    private MenuItem m_syncHist_sync;
    private MenuItem m_vitalInput_sync;
    private MenuItem m_karteViewer_sync;
    private MenuItem m_karteSheet_sync;

    public void ViewPatient()
    {
        // The flag is set before the worker starts, so a second call made while a load is under
        // way returns at once instead of starting another load.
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

                // The wait dialog is hidden here only for a separate activity. Otherwise it stays
                // up until something else hides it.
                if (Is_separate_activity()) {
                    HideWaitDialog();
                }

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
                        // The loading flag is cleared only here, after the second lookup on the
                        // inner thread returns normally.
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

    @Override
    protected void onResume() {
        super.onResume();

        DrsLog.i("ui_info", "onResume");

        UI_Global.SetIsRunningMainActivity(true);

        // Outside the login screen, resuming shows the lock screen unless evaluation mode is on.
        // On the login screen the typed password is cleared instead.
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

    private void Apply_and_Save_PreferenceInfo() {
        // Read before ApplyPreferenceInfo, which may switch the display mode. Preferences are
        // written back only when the login screen is not showing.
        boolean new_perf_setting_use = !Is_curr_Login_screen();
        ApplyPreferenceInfo();
        if (new_perf_setting_use)
            SaveUserPreference(true);
    }

    public void ApplyPreferenceInfo() {
        ApplyPreferenceInfo_impl_dispMode();
        ApplyPreferenceInfo_impl_zoom();
        ApplyPreferenceInfo_impl_switch_mode();
        ApplyPreferenceInfo_impl_display_of_template_mode();
        ApplyPreferenceInfo_impl_other();
    }

    private void ApplyPreferenceInfo_impl_dispMode() {
        // Skips the whole step once the display mode has been applied. Part11 is not reached in
        // that case either.
        if (PreferenceHelper.PreferenceHelper_01.Is_dispMode_applied())
            return;

        // Only the patient list screen switches both this activity and the list panel. The other
        // screens delegate to the mode-specific helper.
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

    private void ApplyPreferenceInfo_impl_zoom() {
        // The visible panel gets the helper's zoom handling. Panels that exist but are hidden only
        // get their text size set, with false passed.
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

        // Paired with onResume, so the running flag is true only while this activity is in the
        // foreground.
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

        // Drops the AC reference, so the getters that follow fall back to 0, "" or null.
        _ac = null;
    }

    @Override
    public void ReloadAndShow_NurseMode() {
        ReloadAndShow_NurseMode(this);
    }

    public static void ReloadAndShow_NurseMode(final I_SD_ACT act) {
        act.ShowWaitDialog("", "Please wait while loading...");
        new Thread() {
            @Override
            public void run() {
                Global_Main.Reload_for_nurse_mode();
                // The Show call is posted to the UI thread. HideWaitDialog is then called from
                // this worker right after posting, without waiting for the posted Runnable to run.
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


    public boolean Is_current_user_no(int confirm_user_no) {
        int curr_user_no = Get_current_user_no();
        return curr_user_no == confirm_user_no;
    }

    /**
     * Returns 0 when no AC is available, so Is_current_user_no(0) is true in that state.
     */
    public int Get_current_user_no() {
        DRSSD_AC ac = getAC();
        if (ac == null)
            return 0;
        return ac.GetCurrUserNo();
    }

    /**
     * The empty string stands for no AC here and in Get_current_user_name.
     */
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

    /**
     * Returns null rather than an empty array when no AC is available.
     */
    public CommanderInfo[] QueryAllCommander(String s, int i) throws RemoteException {
        DRSSD_AC ac = getAC();
        if (ac == null)
            return null;
        return ac.QueryAllCommander(s, i);
    }

    /**
     * Null entries are skipped, and only the first patient with a matching pid is reset.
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
     * Clears the patient list and the active pid. The patient list panel is then treated as not
     * yet loaded.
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
     * A linear scan returning the first match, or null when the pid is not in the list.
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
     * The global preference keeps this list object itself, and then only the part selected by flag
     * 64 is saved.
     */
    public void SavePatientInfoSelection(boolean bAsync, List<UI_Global.CheckBoxInfo> list_patientInfoSelection) {
        UI_Global.PreferenceInfo.m_list_patientInfoSelection = list_patientInfoSelection;
        SaveUserPreference(bAsync, 64);
    }

    /**
     * Preferences are loaded and applied only when a settings document exists for the current
     * user. Otherwise the in-memory preferences stay as they are.
     */
    public void LoadUserPreference() {
        Document doc = GetDrsSync().readSettingFromDisk(_ac.GetCurrUserNo());
        if (doc != null) {
            UI_Global.PreferenceInfo.LoadPreference(doc);
            ApplyPreferenceInfo();
        }
    }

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
     * Read-modify-write on the per-user settings document. An existing document is updated in
     * place, so elements that SavePreference does not touch are kept. If there is no document, a
     * default one is created. If that also fails (null), nothing is written.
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
     * Same as SaveUserPreference(Main), but SavePreference receives saveFlag to choose what to
     * write.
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
     * Builds the settings document used when a user has none on disk. All values are stored as
     * text nodes. Returns null only when the parser cannot be configured.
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

            // Both arrays are indexed by the same i, so infoSelected must be at least as long as
            // infoNames. Each name produces a select element and an index element equal to its
            // position. For example, "Rm" gets Info_Select_Rm = 0 and Info_Select_Idx_Rm = 6.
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
     * Returns null when no global sync instance exists yet.
     */
    public static Document Get_doc__sc_shohou_order_setting() {
        DRSSD_SYNCC syncc = Global_Main.GetDrsSync__g_main();
        if (syncc == null)
            return null;
        return syncc.readShohouOrderSettingFromDB();
    }

    /**
     * The password and the patient state are cleared before the asynchronous preference save and
     * the AC logout.
     */
    public void Logout() {
        m_loginPanel.ResetPassword();
        Reset();

        Reset_temp_buf__user_no__between_login_logout();

        SaveUserPreference(true, 1);

        int res = getAC().Logout();

        // A non-zero logout result is only logged. The login panel is shown either way.
        if (res != 0) {
            Log.e("Drs Mobile", "Logout=" + res);
        }

        Preset_user_id_pw__login_panel();
        ShowLoginPanel();
    }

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
     * Returns false if any exception occurs, for example a null view, instead of throwing.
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
     * Returns true as soon as the worker is started. The actual result arrives later through
     * _login_result_handler.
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
                    String user_pw_mod = user_pw.trim();
                    res = getAC().Login(user_id, user_pw_mod);
                }

                Set_current_user_no_to_temp_buf();

                HideWaitDialog();

                if (res == 0) {

                    try {
                        // Any previous sync instance is aborted before it is replaced, and
                        // exceptions from abort are ignored, so a failing abort cannot block the
                        // login.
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
                    // A failed login skips the engine wait and reports at once. In both paths
                    // msg.what carries the result code and msg.obj carries the user id.
                    final Message msg = new Message();
                    msg.what = res;
                    msg.obj = user_id;
                    _login_result_handler.sendMessage(msg);
                }
                // This measures only this thread's work. The engine wait runs on a separate thread
                // and is not included.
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
     * Returns "" when no known screen is current or when the menu item for that screen has not
     * been set.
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
     * Falls back to "Start Sync" when there is no sync instance or the check throws.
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
}
