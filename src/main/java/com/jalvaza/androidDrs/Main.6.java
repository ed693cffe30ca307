package com.jalvaza.androidDrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.jalvaza.androidDrs.SD_Helper.SD_ACT_Helper;
import com.jalvaza.androidDrs.SD_Helper.ViewHelper;
import com.jalvaza.androidDrs.asv.ASV_Activity;
import com.jalvaza.androidDrs.sync_hist.SyncHistoryPanel;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import org.w3c.dom.Node;

public class Main extends Activity implements I_SD_ACT, IVitalInput_ACT, IKarteViewer_ACT,
        IKarteSheet_ACT, IKarteEdit_ACT {
    RelativeLayout mainLayout;

    private DRSSD_AC _ac = null;
    private DRSSD_SYNCC m_drsSync = null;
    private MyHandler _handler = null;
    private int m_activePid;
    private List<Patient> m_patientList;

    public boolean Is_menu_sync_title_showing_Start_Sync() {
        // Only the exact title "Start Sync" means start; any other title, including a changed
        // label, is treated as cancel.
        return GetSyncTitle().equals("Start Sync");
    }

    private void ClickSyncButton() {
        ClickSyncButton(Is_menu_sync_title_showing_Start_Sync());
    }

    public void ClickSyncButton(boolean bStartSync) {
        // Evaluation mode is checked first, so no sync action runs in that mode even when a sync
        // object exists.
        if (IsEvaluationMode()) {
            Pop_dialog__sync_not_supported_in_eval_mode();
            return;
        }

        // m_drsSync is null until login, so both start and cancel need it.
        if (m_drsSync != null) {
            if (bStartSync) {
                Impl_press_start_sync();
            } else {
                Impl_press_cancel_sync();
            }
        } else {
            Pop_dialog__require_login_before_start_sync();
        }
    }

    private void Impl_press_start_sync() {
        // An expired login blocks only starting a sync; cancelling is still allowed.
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

    private void Impl_start_sync__and_ui_stuff() {
        GetDrsSync().syncStart(getAC().GetCurrUserNo());

        Impl_pop_sync_progress_and_toast();
    }

    private void Impl_pop_sync_progress_and_toast() {
        // Posted to the UI thread so this method can also be called from the worker thread started
        // below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainLayout.setKeepScreenOn(true);
            }
        });
        Toast.makeText(this, "Sync started", Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing unless the global sync-progress flag is on.
     */
    private void Impl_new_thread__pop_sync_progress_and_toast() {
        if (UI_Global.Get_b_pop_sync_progress_dialog() == false) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Toast.makeText needs a Looper on the calling thread; without prepare() this
                // worker thread would throw.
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

    @Override
    public void SetStatusText(String szStatus) {
        SpannableString spanString = new SpannableString(szStatus);
        // The span covers the whole string at 11 dip, so the activity title shows the status in
        // small text.
        spanString.setSpan(new AbsoluteSizeSpan(11, true), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitle(spanString);
        SD_ACT_Helper.SD_ACT_Helper_05.Set_status_text_to_curr_iact(szStatus);
    }

    @Override
    public void SaveVital_of_active_pid(Date dtVital, int nBhp_system) {
        // The vital is always saved against the patient that is active when this is called.
        int nActivePid = GetActivePid();
        {
            DrsLog.i("ui_info", "SaveVital_of_active_pid(..)" + "     date      " + dtVital);
        }
        SaveVital(nActivePid, dtVital, nBhp_system);
    }

    public void SaveVital(int pid, Date dtVital, int nBhp_system) {
        DrsLog.i("ui_", "begin Main.SaveVital(int pid, Date date)");
        Patient patient = SearchPatientByPid(pid);
        // An unknown pid is logged and nothing is saved.
        if (patient == null) {
            DrsLog.i("Main", "DRSSD_UI_Form::SaveVital cannot search patient " + pid);
            return;
        }
        DrsLog.i("ui_", "in Main.SaveVital(int pid, Date date), pid is " + pid + ". date is " + dtVital);

        patient.SaveVital(m_vitalInputPanel, pid, dtVital, nBhp_system);
        // The patient is reset after each save.
        patient.Reset();
    }

    /**
     * This is a shallow copy: the caller can add or remove entries without touching m_patientList,
     * but the Patient objects are shared.
     */
    public List<Patient> CloneListOfPatientPointer() {
        List<Patient> result = new LinkedList<Patient>();
        result.addAll(m_patientList);
        return result;
    }

    private ShowMessageBoxHandler _ShowMessageBoxHandler;

    public void ShowMessageBox(String szTitle, String szMsg) {
        {
            // obj in msg could be a object whose class extends Object

            String[] objArray = new String[2];
            // The handler reads index 0 as the title and index 1 as the message, so the order here
            // must match it.
            objArray[0] = szTitle;
            objArray[1] = szMsg;
            Object obj = objArray;

            Message msg = new Message();
            // what = 1 is the code this call sends; _ShowMessageBoxHandler receives it together
            // with the array.
            msg.what = 1;
            msg.obj = obj;
            _ShowMessageBoxHandler.sendMessage(msg);
        }
    }

    private void BackFromSyncHistory() {
        // A null or unlisted previous panel, such as the sync history panel itself, falls back to
        // the login panel.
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

    public void PopupSwitchModeDialog(PanelType panelType, final boolean bChangeToNurseMode) {
        String szMsg = null;

        final int ACT_changeToNurseMode = 1;
        final int ACT_changeToDoctorMode = 2;
        final int ACT_patientListPanel_changeToNurseMode = 3;
        final int ACT_karteViewerPanel_changeToDoctorMode = 4;
        int act = 0;

        // The dialog appears only for these three panel and flag combinations; every other call
        // returns without showing anything.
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
                            // From the patient list, both the activity and the list panel are
                            // switched, so that their modes stay the same.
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

    public void ShowUserPreference() {
        SD_ACT_Helper.SD_ACT_Helper_01.G_ShowUserPreference(this);
    }

    @Override
    public void onLowMemory() {
        DrsLog.e("ui_info", "Main.onLowMemory()");
        System.gc();
    }

    public enum PanelType {
        Unknown, LoginPanel, PatientListPanel, KarteViewerPanel, VitalInputPanel, InputPanel, SettingPanel, LandscapePanel, SyncHistoryPanel, KarteSheetPanel
    }

    /**
     * panel
     */
    private LoginPanel m_loginPanel;
    private PatientListPanel m_patientListPanel;
    private KarteViewerPanel m_karteViewerPanel;
    private VitalInputPanel m_vitalInputPanel;
    private KarteSheetPanel m_karteSheetPanel;

    /*
     * the panel which is being displayed
     */
    private ViewGroup m_currentPanel;

    /*
     * the panel before current one
     * used to implement previous operation in sync history screen
     */
    private ViewGroup m_previousPanel;

    /* number of syncs since the last user operation */
    private int m_sync_count_since_last_user_operation;

    /**
     * The count is reset to zero by touch() on every user interaction.
     */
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

    /* time of the last user interaction */
    private long m_lastInteractionTick;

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

    public void touch() {
        Set_lastInteractionTick(System.currentTimeMillis());

        Reset_sync_count_since_last_user_operation();
    }

    public long Get_tick__last_user_operation() {
        return Get_lastInteractionTick();
    }

    public long Get_tick__now_minus_last_user_operation() {
        // Wall-clock milliseconds since the last interaction. It can be negative if the system
        // clock is set back.
        long lRet = System.currentTimeMillis() - Get_lastInteractionTick();
        return lRet;
    }

    public double Get_time_sec__now_minus_last_user_operation() {
        // For example, 90500 ms gives 90.5 seconds.
        double dRet = ((double) Get_tick__now_minus_last_user_operation()) / 1000.0;
        return dRet;
    }

    private boolean m_bShowingLockScreen;
    private UnlockResultHandler _unlock_result_handler;

    /* show lock screen which request user to input password to unlock */
    public void ShowLockScreen() {
        // Each return flag skips the lock screen exactly once and is cleared here. Only the first
        // flag found set is consumed per call.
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

        // This guard keeps a second lock dialog from stacking on the first. The flag is set before
        // the dialog is posted to the UI thread, so a call that arrives before the Runnable runs
        // also returns here.
        if (m_bShowingLockScreen) {
            return;
        }

        final DRSSD_AC ac = Main.this.getAC();

        if (ac == null) {
            return;
        }

        String szCurrUserId = ac.GetCurrUserId();
        // An empty current user id means no lock screen is shown and the flag stays false.
        if (szCurrUserId.equals("")) {
            return;
        }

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
                                        // Any button on the lock dialog counts as user activity,
                                        // which resets the idle tick and the sync count.
                                        touch();

                                        final String user_pw = pwEditText.getText().toString();
                                        // The flag is still true at this point, so the OK handler
                                        // must clear it before calling ShowLockScreen, or that
                                        // call would return at once.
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

                                        Thread threadUnlock = new Thread() {
                                            @Override
                                            public void run() {
                                                {
                                                    long time_begin = System.currentTimeMillis();
                                                }
                                                int err_no = ac.Unlock(user_pw);

                                                // retry without the surrounding blanks when the password ends with one
                                                if (err_no == -4) {
                                                    // The trimmed retry happens only for error -4 and
                                                    // only when the last character is a blank; trim also
                                                    // drops leading blanks, so " pw " is retried as
                                                    // "pw".
                                                    if (user_pw.endsWith(" ")) {
                                                        String trim_1 = user_pw.trim();
                                                        err_no = ac.Unlock(trim_1);
                                                    }
                                                }

                                                // Clearing the flag before the result is posted lets
                                                // a later ShowLockScreen call open the dialog again
                                                // instead of hitting the guard above.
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

                                        threadUnlock.start();

                                        ShowWaitDialog("", "Unlock in progress...");
                                    }
                                }
                        )
                        .setNegativeButton("Exit",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        touch();

                                        // Cleared before the confirm dialog so that its Cancel
                                        // button can reopen the lock screen through
                                        // ShowLockScreen.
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
                                                        // Exit() is run on a new thread, not on the UI
                                                        // thread that delivers this click.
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

    private void InitPreference() {
        // The nurse zoom is capped at 22 after the density adjustment, so a result of 30 becomes
        // 22. The doctor zoom has no cap.
        UI_Global.PreferenceInfo.m_zoomLevelNurseMode = Math.min(22, UI_Global.AdjustByDensityAndResol(22, this));
        UI_Global.PreferenceInfo.m_zoomLevelDoctorMode = UI_Global.AdjustByDensityAndResol(21, this);
    }

    public void ShowSyncStatusDialog(String szStatus) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Sync Status")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // OK only closes the dialog and leaves the sync running.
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
        // The height of 200 is in pixels, because ViewGroup.LayoutParams sizes are raw pixels.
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
            // setTextSize with a plain number is read as sp, so the density-adjusted value is
            // scaled again by the font setting.
            statusView.setTextSize(nTextSize);
        }

        builder.create().show();
    }

    public void ShowAlertWrongSystemTime() {
        Message msg = new Message();
        // _handler dispatches on msg.what, so the value must match the case there.
        msg.what = 13;
        _handler.sendMessage(msg);
    }

    public void ShowAlertVersionOutdated() {
        Message msg = new Message();
        // Same as above, with code 14.
        msg.what = 14;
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
        if (m_currentPanel == null) {
            return;
        }

        // Shohou input is allowed from the karte sheet screen and from the vital input screen.
        boolean bCurr_kartesheet_screen = Is_curr_KarteSheet_screen() || Is_curr_VitalInput_screen();

        if (bCurr_kartesheet_screen == false) {
            return;
        }

        if (shohouView == null) {
            // A missing shohou view shows a message only when this global flag is on; either way
            // no activity starts.
            if (UI_Global.m_b_pop_error_message_if_it_is_going_to_ShohouInputActivity_but_current_kartesheet_does_not_include_shohou_view) {
                UI_Global.Message_Helper_01.Pop_message__current_kartesheet_not_include_shohou_view(this);
            }
            return;
        }

        // The activity gets its data through static fields, so they must be set before
        // startActivityForResult. The patient is null if the active pid is not in the list.
        Patient patient = SearchPatientByPid(m_activePid);
        ShohouInputActivity.SetMainControl(this);
        ShohouInputActivity.m_patient = patient;
        ShohouInputActivity.m_comeh = comeh;
        ShohouInputActivity.m_refShohouView = shohouView;

        Intent intent = new Intent();
        intent.setClass(this, ShohouInputActivity.class);

        // Request code 1 makes onActivityResult refresh the shohou views when the activity
        // returns.
        startActivityForResult(intent, 1);
    }

    @Override
    public void ShowDiseaseNameInputActivity() {
        if (m_currentPanel == null) {
            return;
        }

        // Disease name input is allowed only from the karte sheet screen.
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
        if (m_currentPanel == null) {
            return;
        }

        // The ASV activity can be opened from the karte sheet screen or the karte viewer screen.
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
        super.onActivityResult(requestCode, resultCode, data);

        // Only request codes 1 and 3 get handling here; the other request codes return with no
        // action.
        if (requestCode == 1) {
            On_return_from_shohou_input_activity();
        } else if (requestCode == 3) {
            Apply_and_Save_PreferenceInfo();
        }
    }

    private void On_return_from_shohou_input_activity() {
        RefreshShohou_vip_ksp();

        // The static references are cleared only when this global flag is on; otherwise they keep
        // the last patient and views.
        if (UI_Global.m_b_release_obj_20140519_2) {
            Clear_static_ref_info__ShohouInputActivity();
        }
    }

    private void RefreshShohou_vip_ksp() {
        // Either panel may not exist yet, so each one is refreshed only if it is not null.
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

    public PanelType GetCurrentPanelType() {
        // The first matching type wins. A null or unlisted panel returns Unknown.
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

    public void SetNomikataList(List<ShohouInfo.Nomikata> pList) {
        // A null list is left alone. Otherwise the list is emptied first, so it ends up holding
        // only the entries read now.
        if (pList == null) return;

        pList.clear();

        int i;

        // This uses m_drsSync without a null check, so it must only be called after login has
        // created it.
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
            if (szRealNoName != null && szRealNoName.equals("") == false
                    && szRealNoName.equals("\u3000") == false) {
                ShohouInfo.Nomikata nomikata = new ShohouInfo.Nomikata(nNoId, szRealNoName);
                pList.add(nomikata);
            }
        }
    }

    public List<ShohouDialog.Kusuri> SearchKusuriFromDB(String gy_ShohouType, String gy_KuCode, String gy_KuName, String gy_KuUnit) {
        // The extra argument is true only when the reported SS version is 91 or higher.
        return SearchKusuriFromDB(gy_ShohouType, gy_KuCode, gy_KuName, gy_KuUnit,
                UI_Global.Get_SS_Version() >= 91);
    }

}
