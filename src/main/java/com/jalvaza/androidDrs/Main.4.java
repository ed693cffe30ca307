package com.jalvaza.androidDrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import com.jalvaza.androidDrs.SYNCC.DrsDataManager;
import com.jalvaza.androidDrs.sync_hist.SyncHistory;
import com.jalvaza.androidDrs.sync_hist.SyncHistoryPanel;
import java.io.File;

public class Main
        extends
        Activity
        implements I_SD_ACT, IVitalInput_ACT, IKarteViewer_ACT,
        IKarteSheet_ACT, IKarteEdit_ACT {

    public enum PanelType {
        Unknown, LoginPanel, PatientListPanel, KarteViewerPanel,
        VitalInputPanel, InputPanel, SettingPanel, LandscapePanel, SyncHistoryPanel, KarteSheetPanel
    }

    private static boolean _bNeedRefreshPatientList;

    private Menu                  m_mainMenu;
    private Button                m_menu_button;


    private PatientListPanel      m_patientListPanel;
    private LoginPanel            m_loginPanel;
    private SyncHistoryPanel      m_syncHistPanel;
    private VitalInputPanel       m_vitalInputPanel;
    private KarteViewerPanel      m_karteViewerPanel;
    private KarteSheetPanel       m_karteSheetPanel;


    private MenuItem m_patientList_search;

    private DRSSD_AC _ac = null;
    private DRSSD_SYNCC m_drsSync = null;

    private boolean m_bNurseMode;
    private boolean m_bLockPatient;
    private boolean m_bRunning;
    private boolean m_bRunningBgSyncThread;
    private boolean m_bRunningCheckIdleThread;
    private int m_lastSync;

    private void Bring_to_front__impl__menu_button() {
        if ( m_menu_button == null )
            return ;


        m_menu_button.bringToFront();

    }

    private void SetGroupVisible_MainMenu(int nId)
    {

        if (m_mainMenu == null)
            return ;


        // Everything is hidden first, so after this call only group nId is visible.
        SetAllMenuItemsInvisible();

        m_mainMenu.setGroupVisible(nId, true);
    }



    private void Set_single_panel_visible__LoginPanel() {
        // All six panels are set GONE before one is shown, so exactly one panel is visible. A null
        // panel is skipped.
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

    private void Set_all_panel_gone() {
        Set_panel_visibility(m_loginPanel, View.GONE);
        Set_panel_visibility(m_patientListPanel, View.GONE);
        Set_panel_visibility(m_vitalInputPanel, View.GONE);
        Set_panel_visibility(m_karteViewerPanel, View.GONE);
        Set_panel_visibility(m_karteSheetPanel, View.GONE);
        Set_panel_visibility(m_syncHistPanel, View.GONE);
    }

    private void Set_panel_visibility(Temp_inf.I_SD_Panel panel, int nVisibility) {
        // Panels that have not been created yet are ignored.
        if (panel == null)
            return ;

        panel.Get_view_instance().setVisibility(nVisibility);

    }


    private void CleanupEnvironment()
    {
        // The ini writes and removes happen before drs.ini itself is deleted at the end of this
        // method.
        DrsIni.WriteInt("DRSSD", "Reset", 1);

        Remove_drs_ini_key_login_user();

        DrsIni.RemoveKey("DRSSD", "LoginUserNo");

        // The sync is cancelled before _ac is reset. The later abort is wrapped so that a failure
        // there cannot stop the data files from being deleted.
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

        // clearData runs before the reference is dropped. After this, m_drsSync stays null until
        // something creates a new one.
        if(this.m_drsSync != null)
            this.m_drsSync.clearData();
        this.m_drsSync = null;
        SyncHistory.Reset();


        // delete all data files except the version file
        File xmlDir = new File(DrsDirectory.GetPath() + "sddata/");
        if(xmlDir.isDirectory() && xmlDir.exists())
        {
            // Only direct entries of sddata are removed, and any entry named drs.ver
            // (case-insensitive) is kept. The misc subdirectory is tried here too, but File.delete
            // fails on a non-empty directory, so its files are cleared by the next loop.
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
        // drs.ini is deleted last and only when it is not a directory.
        if(! fileDrsIni.isDirectory() && fileDrsIni.exists())
        {
            fileDrsIni.delete();
        }
    }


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
    /**
     * Two-step confirmation: the first Yes opens the same warning again, and only the second Yes
     * resets.
     */
    private void ResetFactorySettings_impl__popup_twice() {
        Pop_dialog__reset_factory_settings((Make_warning_message__ResetFactorySettings()),
                (Get_first_listener_ok__ResetFactorySettings()));
    }
    private String Make_warning_message__ResetFactorySettings() {

        boolean bNowEvalutionMode = IsEvaluationMode();

        // In evaluation mode the unsynchronized-data check is skipped, so the shorter warning is
        // always used.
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
    private void On_click_yes_ResetFactorySettings() {
        SetStatusText("DRS Mobile");
        ShowWaitDialog("DRS Mobile", "Cleaning up...");
        Thread thrExit = new Thread() {
            public void run() {

                // Clearing m_bRunning asks the background sync and idle-check threads to stop. The
                // loop below polls every 100 ms for up to 30 s (30 * 1000 ms, about 300 polls).
                // After the timeout the cleanup goes ahead even if a thread still reports running.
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

                // The cleanup runs on this worker thread, not the UI thread. Only the follow-up
                // dialog is posted back with runOnUiThread.
                CleanupEnvironment();
                // Zeroing the last-sync value makes the next session start as if it had never
                // synced.
                m_lastSync = 0;
                HideWaitDialog();

                // AlertDialog must be built and shown on the UI thread. This code runs on thrExit.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
                        builder.setTitle("DRS Mobile").setMessage("Reset done!\nContinue to DRS Mobile setup now?")
                                .setCancelable(false)
                                .setPositiveButton("Setup", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Setup and Exit each run on a fresh thread so the dialog
                                        // click returns at once.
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

        On_menu_item_selected(item.getItemId());

        // Every id is dispatched first, and the framework's own handling still runs afterwards.
        return super.onOptionsItemSelected(item);
    }
    private void On_menu_item_selected(int nMenuItemOpid) {
        switch(nMenuItemOpid)
        {
            case 121:
                Pop_sync_progress_dialog_01();
                break;
            case 0:
                ClickSyncButton();
                break;
            case 1:
                Exit();
                break;
            case 3:
                m_patientListPanel.SwitchSearchMode(true);
                if(m_patientList_search != null)
                {
                    m_patientList_search.setVisible(false);
                }
                break;
            case 4:
                ClickSyncButton();
                break;
            case 5:
                ShowLoginPanel();
                break;
            case 7:
                ReturnFrom_KarteViewer_or_VitalInput_screen();
                break;
            case 8:
                ClickSyncButton();
                break;
            case 9:
                ReturnFrom_KarteViewer_or_VitalInput_screen();
                break;
            case 10:
                ClickSyncButton();
                break;
            case 12:
                ResetFactorySettings();
                break;
            case 13:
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
            case 14:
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
            case 15:
                // While a patient is locked, this item and ids 34, 37, 43 and 50 do nothing. Ids
                // 16, 33 and 35 are not gated.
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
            case 16:
                if( UI_Global.bEnableGestureForSwitchMode )
                {
                    Show_NurseMode();
                    // The display mode is updated in UI_Global and in the preference copy before
                    // saving, so the stored preference matches the mode just shown.
                    UI_Global.Set_dispMode(UI_Global.DisplayMode.NURSE_MODE);
                    UI_Global.PreferenceInfo.m_dispMode = UI_Global.DisplayMode.NURSE_MODE;
                    SaveUserPreference(true, 1);
                }
                else
                {
                    PopupSwitchModeDialog(PanelType.KarteViewerPanel, true);
                }
                break;
            case 17:
                Show_SyncHistory_screen();
                break;
            case 18:
                ClickSyncButton();
                break;
            case 19:
                m_syncHistPanel.Reload();
                break;
            case 20:
                m_syncHistPanel.ClearAll();
                break;
            case 21:
            case 22:
            case 23:
                Show_SyncHistory_screen();
                break;
            case 24:
                m_patientListPanel.SetShowImage();
                break;
            case 25:
                ClickSyncButton();
                break;
            case 26:
                Show_SyncHistory_screen();
                break;
            case 27:
                m_karteSheetPanel.PopupSelectCvisitDialog();
                break;
            case 29:
                m_karteSheetPanel.PopupSelectTemplateDialog();
                break;
            case 30:
            case 31:
                Show_TemplateMode();
                break;
            case 32:
                Handle_menu__KARTE_SHEET_SAVE();
                break;
            case 33:
                ShowUserPreference();
                break;
            case 34:
                if(m_bLockPatient)
                    break;
                ShowUserPreference();
                break;
            case 35:
                ShowUserPreference();
                break;
            case 36:
                m_karteSheetPanel.ShowToday();
                break;
            case 37:
                if(m_bLockPatient)
                    break;
                ShowUserPreference();
                break;
            case 38:
                m_patientListPanel.ShowInfoSelectionDialog();
                break;
            case 39:
                Switch_view_default_or_ondoban();
                break;
            case 40:
                m_karteSheetPanel.ShowShohouInputActivity();
                break;
            case 41:
                m_karteSheetPanel.SeparateOverlappedView();
                break;
            case 42:
                PopAutoTestDialog();
                break;
            case 43:
                if(m_bLockPatient)
                    break;
                Show_DoctorMode(true);
                UI_Global.bUseTemplateView = false;
                break;
            case 44:
                Show_TemplateMode();
                UI_Global.Set_dispMode(UI_Global.DisplayMode.TEMPLATE_MODE);
                UI_Global.PreferenceInfo.m_dispMode = UI_Global.DisplayMode.TEMPLATE_MODE;
                UI_Global.bUseTemplateView = true;
                SaveUserPreference(true, 1);
                break;
            case 45:
            case 46:
                Click_Lock_Unlock_Patient();
                break;
            case 47:
                Handle_menu__KARTE_SHEET_SAVE_AND_SYNC();
                break;
            case 48:
                Show_superview__doctor_mode();
                break;
            case 49:
                Show_TemplateMode();
                UI_Global.Set_dispMode(UI_Global.DisplayMode.TEMPLATE_MODE);
                UI_Global.PreferenceInfo.m_dispMode = UI_Global.DisplayMode.TEMPLATE_MODE;
                UI_Global.bUseTemplateView = true;
                SaveUserPreference(true, 1);
                break;
            case 50:
                if(m_bLockPatient)
                    break;

                Show_NurseMode();
                UI_Global.Set_dispMode(UI_Global.DisplayMode.NURSE_MODE);
                UI_Global.PreferenceInfo.m_dispMode = UI_Global.DisplayMode.NURSE_MODE;
                SaveUserPreference(true, 1);
                // Unlike id 16, this path also clears the template-view flag, and it is skipped
                // while a patient is locked.
                UI_Global.bUseTemplateView = false;
                break;
            case 51:
                Handle_menu__LOGIN_SWITCH_DB();
                break;
            default:
                break;
        }

    }



    private void Handle_menu__KARTE_SHEET_SAVE() {

        if ( m_bLockPatient )
            return ;

        Handle_menu__KARTE_SHEET_SAVE__impl();
    }


    private void Handle_menu__KARTE_SHEET_SAVE_AND_SYNC() {
        if ( m_bLockPatient )
            return ;

        Handle_menu__KARTE_SHEET_SAVE__impl();

        // wait until the patient list is shown, then start the sync
        Thread thr_wait_for_panel = new Thread() {
            public void run() {
                // Looper.prepare lets ClickSyncButton create handlers on this worker thread.
                // Looper.loop then blocks, so this thread does not end after the sync starts.
                Looper.prepare();

                try {
                    // Polls every 500 ms with no upper limit, and the sync starts only once the
                    // patient list screen is current. An interrupt ends the wait early and the
                    // sync still starts.
                    while( ! Is_curr_PatientList_screen() ) {
                        Thread.sleep(500);
                    }
                }
                catch ( InterruptedException _ignored ) { }

                ClickSyncButton();
                Looper.loop();
            }
        };

        thr_wait_for_panel.start();
    }



    private void Handle_menu__KARTE_SHEET_SAVE__impl() {
        // Saving goes ahead only when the sheet check returns true.
        if ( ! Check__trv_invalid__pop_warning__update_kov_data__and_then__return_valid_or_not() )
            return ;


       m_karteSheetPanel.PressSaveButton();

    }
    private boolean Check__trv_invalid__pop_warning__update_kov_data__and_then__return_valid_or_not() {
        return m_karteSheetPanel.Check__trv_invalid__pop_warning__update_kov_data__and_then__return_valid_or_not();
    }


    private void Handle_menu__LOGIN_SWITCH_DB() {
        if ( IsEvaluationMode() )
            Switch_to_full_db();
        else
            Switch_to_eval_db();
    }
    private void Switch_to_eval_db() {
        // Returns early when already in evaluation mode, so repeated calls do not switch again or
        // rebuild.
        if ( IsEvaluationMode() )
            return ;


        // The flag is persisted before the data manager switches, so the ini matches the active
        // database. Eval data is built only when the ini says it has not been built yet. Switching
        // back to full mode builds nothing.
        Set_bIsEvaluation(true);
        DrsIni.WriteInt("DRSSD", "Evaluation", 1);
        DrsDataManager.Switch_to_eval_db();
        Update_Login_Panel_text_view_eval_mode();

        Preset_user_id_pw__login_panel();

        if ( ! Read_drs_ini_eval_data_already_built() )
            Pop_wait_dialog_and_build_data_for_eval_mode();
    }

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
        // The label names the mode the menu item switches to, not the current one.
        return ( IsEvaluationMode() ? "> full mode" : "> eval mode" );
    }	
    public void ChangeToNurseMode()
    {
        // The global display mode is set only on an actual change of m_bNurseMode.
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
    public void SetAllMenuItemsInvisible()
    {
        if(m_mainMenu == null)
            return ;

        // Only groups 0–7 are hidden. A group id outside this range stays as it was.
        m_mainMenu.setGroupVisible(0, false);
        m_mainMenu.setGroupVisible(1, false);
        m_mainMenu.setGroupVisible(2, false);
        m_mainMenu.setGroupVisible(3, false);
        m_mainMenu.setGroupVisible(4, false);
        m_mainMenu.setGroupVisible(5, false);
        m_mainMenu.setGroupVisible(6, false);
        m_mainMenu.setGroupVisible(7, false);
    }


    public void ReturnFrom_KarteViewer_or_VitalInput_screen() {
        if ( Is_separate_activity() )
            ReturnFrom_kva_or_via();
        else
            ReturnFrom_kv_panel_or_vi_panel();
    }

    /**
     * In the separate-activity case the panel reset and the loading wait are skipped. Only the
     * display mode is restored before the list is shown.
     */
    private void ReturnFrom_kva_or_via() {
        ReturnFrom_kv_or_vi__part2();
        ShowPatientListPanel(_bNeedRefreshPatientList);
    }
    private void ReturnFrom_kv_panel_or_vi_panel() {
        // The screen checks in all three parts rely on the current screen still being the viewer
        // or vital input. ShowPatientListPanel inside part3 changes that, so the parts must run in
        // this order.
        ReturnFrom_kv_or_vi__part1();
        ReturnFrom_kv_or_vi__part2();
        ReturnFrom_kv_or_vi__part3();
    }
    private void ReturnFrom_kv_or_vi__part1() {
        if (Is_curr_KarteViewer_screen())
            m_karteViewerPanel.Reset();
    }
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
    private void ReturnFrom_kv_or_vi__part3() {
        ShowWaitDialog("", "Loading patient list...");

        Thread thread = new Thread() 
        {
            public void run() 
            {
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

                    // Allows at most 10 sleeps of 500 ms (about 5 s). After that the patient list
                    // is shown even if the panel is still loading from disk.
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
                ShowPatientListPanel(_bNeedRefreshPatientList);
            }
        };
        thread.start();
    }




   @Override
   	public void On_finish_save_karte_sheet() {
    	   ReturnFrom_KarteSheet_screen();
    }
    @Override
   	public void On_finish_save_by_vital_input_screen()
    {
        ReturnFrom_KarteViewer_or_VitalInput_screen();
    }
	
	public void ReturnFrom_KarteSheet_screen()
	{
		// Both branches currently end in ShowPatientListPanel with the shared refresh flag.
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
}
