/*
 * Hosts the vital input screen. On create it registers itself as the current activity and builds a
 * RelativeLayout holding a VitalInputPanel through the nested Test_obj_03 helper. It then loads
 * the active patient's vitals into that panel, and on every resume it reloads them and calls
 * RefreshShohou. The registration is undone on pause, and on destroy only if it is still held,
 * which m_b_curr_iact tracks. Menu items and the back and menu keys become calls on Global_Main,
 * Main and SD_ACT_Helper, which own patient lock state, sync, saving and navigation to other
 * screens.
 */
package com.jalvaza.androidDrs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaza.androidDrs.SD_Helper.SD_ACT_Helper;
import com.jalvaza.androidDrs.SD_Helper.ViewHelper;

import java.util.Date;

// -------------------------------------------------------------
public class VitalInputActivity extends Activity implements I_SD_ACT, IVitalInput_ACT , IKarteEdit_ACT
{
	/**
	 * Menu item ids that onOptionsItemSelected dispatches on; onCreateOptionsMenu adds items only
	 * for the sync, lock patient, doctor mode, sync history and setting ids.
	 */
	private final int VITAL_INPUT_BACK=7;
	private final int VITAL_INPUT_START_SYNC=8;

	private final int VITAL_INPUT_DOCTOR_MODE=15;
	private final int VITAL_INPUT_SYNCHIST=22;
	private final int VITAL_INPUT_TEMPLATE_VIEW=30;
	private final int VITAL_INPUT_SETTING=34;
	private final int VITAL_INPUT_SWITCH_VIEW=39;
	private final int VITAL_INPUT_LOCK_PATIENT=46;
	
	/**
	 * The sync and lock items are kept so Handle_KeyDown_MENU can change their titles after the
	 * menu was built; both stay null until onCreateOptionsMenu runs.
	 */
	private MenuItem m_vitalInput_sync;
	private MenuItem m_vitalInput_lockPatient;
	private MenuItem m_vitalInput_doctor;
	private MenuItem m_vitalInput_synchist;
	private MenuItem m_vitalInput_templateView;
	private MenuItem m_vitalInput_setting;
	private MenuItem m_vitalInput_switchView;
	
	private Menu m_main_menu;
	
	/**
	 * Set by Make_content_view_01 during onCreate and null before that, which is why
	 * RefreshShohou_vip checks it.
	 */
	private VitalInputPanel m_vitalInputPanel;
	
	private Main.Handler_ShowWaitDialog m_handler_ShowWaitDialog;
	
	/**
	 * True while this activity holds the current-activity registration with SD_ACT_Helper_04: set
	 * in onCreate and onResume, cleared in onPause.
	 */
	private boolean m_b_curr_iact;
	
	// -------------------------------------------------------------
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		SD_ACT_Helper.SD_ACT_Helper_04.Set_curr_iact_and_update_status_text_to_curr_iact(this);
		m_b_curr_iact = true;
		
		// Building the view already creates the panel and loads the active patient's data once;
		// onResume loads it again right after.
		setContentView(Make_content_view());
	}
	// -------------------------------------------------------------
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Re-registering on every resume restores the registration that onPause removed.
		SD_ACT_Helper.SD_ACT_Helper_04.Set_curr_iact_and_update_status_text_to_curr_iact(this);
		m_b_curr_iact = true;
		
		// Reloads the active patient's data into the same panel, so returning from another screen
		// shows current values, and then refreshes through ViewHelper.
		Show_vip();
		RefreshShohou_vip();
	}
	// -------------------------------------------------------------
	@Override
	protected void onPause ()
	{
		super.onPause();
		
		// Cleared on pause so that no backgrounded activity stays registered. onDestroy clears it
		// only if this activity still holds it.
		SD_ACT_Helper.SD_ACT_Helper_04.Clear_curr_iact();
		m_b_curr_iact = false;
	}
	// -------------------------------------------------------------
	@Override
	protected void onStop ()
	{
		super.onStop();
	}
	// -------------------------------------------------------------
	@Override
	protected void onDestroy ()
	{
		super.onDestroy();
		
		// Skipped when onPause has already cleared the registration, so a registration made later
		// by another activity is left in place.
		if (m_b_curr_iact)
		{
			SD_ACT_Helper.SD_ACT_Helper_04.Clear_curr_iact();
			m_b_curr_iact = false;
		}
	}
	// -------------------------------------------------------------
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 3 reapplies the preferences whatever the result code is; code 1 and every
		// other code do nothing here.
		switch (requestCode)
		{
			case 1:
			{
				break;
			}
			case 3:
			{
				ApplyPreferenceInfo();
				
				break;
			}
		}
	}
	// -------------------------------------------------------------
	private void RefreshShohou_vip ()
	{
		if (m_vitalInputPanel == null)
			return;
		
		ViewHelper.RefreshShohou(m_vitalInputPanel);
	}
	// -------------------------------------------------------------
	public void ApplyPreferenceInfo ()
	{
		// Order matters: display mode first, then zoom on this activity's panel, then switch mode.
		ApplyPreferenceInfo_impl_dispMode();
		
		ApplyPreferenceInfo_impl_zoom();
		
		ApplyPreferenceInfo_impl_switch_mode();
	}
	// -------------------------------------------------------------
	private void ApplyPreferenceInfo_impl_dispMode ()
	{
		// Display mode is applied at most once; while Is_dispMode_applied reports true this
		// returns early and ApplyPreferenceInfo goes on to zoom and switch mode.
		if (PreferenceHelper.PreferenceHelper_01.Is_dispMode_applied())
			return;
		
		PreferenceHelper.PreferenceHelper_01.Apply_dispMode__nurse_mode(this);
		PreferenceHelper.PreferenceHelper_01.Apply_dispMode__part11();
	}
	// -------------------------------------------------------------
	private void ApplyPreferenceInfo_impl_zoom ()
	{
		// Zoom is applied to the panel on every call, unlike display mode.
		PreferenceHelper.PreferenceHelper_01.Apply_zoom__nurse_mode(m_vitalInputPanel);
	}
	// -------------------------------------------------------------
	private void ApplyPreferenceInfo_impl_switch_mode ()
	{
		PreferenceHelper.PreferenceHelper_01.Apply_switch_mode();
	}
	// -------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		
		m_main_menu = menu;
		
		// Titles come from Global_Main, so they reflect the sync and lock state when the menu is
		// first created; Handle_KeyDown_MENU refreshes them later.
		String sync_title = Make_sync_title();
		String lockPatient_title = Get_menu_str_lock_unlock_patient();
		
		// All items go in group 3; the order values 0 to 4 (Menu.NONE is 0) put sync first and
		// Setting last.
		m_vitalInput_sync = menu.add(3,VITAL_INPUT_START_SYNC,Menu.NONE,sync_title);
		m_vitalInput_lockPatient = menu.add(3,VITAL_INPUT_LOCK_PATIENT,1,lockPatient_title);
		m_vitalInput_doctor = menu.add(3,VITAL_INPUT_DOCTOR_MODE,2,"Doctor Mode");
		m_vitalInput_synchist = menu.add(3,VITAL_INPUT_SYNCHIST,3,"Sync History");
		
		m_vitalInput_setting = menu.add(3,VITAL_INPUT_SETTING,4,"Setting");
		
		return true;
	}
	// -------------------------------------------------------------
	private String Get_menu_str_lock_unlock_patient ()
	{
		return Global_Main.Get_menu_str_lock_unlock_patient();
	}
	// -------------------------------------------------------------
	private String Make_sync_title ()
	{
		return Global_Main.Make_sync_title();
	}
	// ---------------------------------------------------------------------
	private String GetSyncTitle ()
	{
		return Global_Main.GetSyncTitle();
	}
	// ---------------------------------------------------------------------
	private void SaveDisplayMode_doctor ()
	{
		Global_Main.SaveDisplayMode_doctor();
	}
	// -------------------------------------------------------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Each case runs its handler and then still passes the item to super, whose result is
		// returned.
		switch (item.getItemId())
		{
			case VITAL_INPUT_LOCK_PATIENT:
			{
				Click_Lock_Unlock_Patient();
				
				break;
			}
			case VITAL_INPUT_BACK:
			{
				Go_back_to_prev_activity();
				
				break;
			}
			case VITAL_INPUT_DOCTOR_MODE:
			{
				Handle__VITAL_INPUT_DOCTOR_MODE();
				
				break;
			}
			case VITAL_INPUT_SYNCHIST:
			{
				Show_SyncHistory_screen();
				
				break;
			}
			case VITAL_INPUT_TEMPLATE_VIEW:
			{
				Show_TemplateMode();
				
				break;
			}
			case VITAL_INPUT_SETTING:
			{
				Handle__VITAL_INPUT_SETTING();
				
				break;
			}
			case VITAL_INPUT_START_SYNC:
			{
				Handle__VITAL_INPUT_START_SYNC();
				
				break;
			}
			case VITAL_INPUT_SWITCH_VIEW:
			{
				Switch_view_default_or_ondoban();
				
				break;
			}
		}
		
		return super.onOptionsItemSelected(item);
	}
	// -------------------------------------------------------------
	private void Handle__VITAL_INPUT_START_SYNC ()
	{
		ClickSyncButton();
	}
	// -------------------------------------------------------------
	public boolean Is_menu_sync_title_showing_Start_Sync ()
	{
		// Exact, case-sensitive comparison with the title from GetSyncTitle; any other title gives
		// false.
		return GetSyncTitle().equals("Start Sync");
	}
	// -------------------------------------------------------------
	private void ClickSyncButton ()
	{
		// The flag is taken from the current sync title at the moment of the click.
		Global_Main.ClickSyncButton(Is_menu_sync_title_showing_Start_Sync());
	}
	// -------------------------------------------------------------
	private void Handle__VITAL_INPUT_DOCTOR_MODE ()
	{
		// Ignored while the patient is locked; the lock state is read from Global_Main.
		if (Get_bLockPatient() == true)
			return;
		
		// With gesture switching enabled, the doctor display mode is saved before the karte viewer
		// opens; otherwise the choice is handed to PopupSwitchModeDialog.
		if (UI_Global.bEnableGestureForSwitchMode)
		{
			ShowKarteViewerActivity(true);
			
		} else
		{
			PopupSwitchModeDialog(Main.PanelType.VitalInputPanel, false);
		}
	}
	// -------------------------------------------------------------
	private void ShowKarteViewerActivity (boolean isSaveDisplayMode)
	{
		// Only callers that pass true persist the doctor display mode; Show_DoctorMode() passes
		// false.
		if (isSaveDisplayMode == true)
		{
			SaveDisplayMode_doctor();
		}
		
		SD_ACT_Helper.SD_ACT_Helper_01.ShowKarteViewerActivity(this);
	}
	// ---------------------------------------------------------------------
	private void Show_SyncHistory_screen ()
	{
		SD_ACT_Helper.SD_ACT_Helper_01.ShowSyncHistoryActivity(this);
	}
	// -------------------------------------------------------------
	private void Handle__VITAL_INPUT_SETTING ()
	{
		// Settings cannot be opened while the patient is locked.
		if (Get_bLockPatient() == true)
			return;
		
		ShowUserPreference();
	}
	// -------------------------------------------------------------
	private void ShowUserPreference ()
	{
		SD_ACT_Helper.SD_ACT_Helper_01.G_ShowUserPreference(this);
	}
	// -------------------------------------------------------------
	private void Click_Lock_Unlock_Patient ()
	{
		Global_Main.Click_Lock_Unlock_Patient();
	}
	// -------------------------------------------------------------
	private View Make_content_view ()
	{
		return Make_content_view_01();
	}
	// -------------------------------------------------------------
	private View Make_content_view_test01 ()
	{
		final TextView tv01;
		
		LinearLayout main_layout=new LinearLayout(this);
		
		main_layout.setOrientation(LinearLayout.VERTICAL);
		main_layout.setBackgroundColor(Color.WHITE);
		
		tv01 = new TextView(this);
		
		main_layout.addView(tv01);
		
		tv01.setText("Vital Input Activity\r\n");
		tv01.setTextColor(Color.BLACK);
		tv01.setBackgroundColor(Color.WHITE);
		
		tv01.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View v)
			{
				tv01.setBackgroundColor(Color.BLUE);
			}
		});
		
		Button button=new Button(this);
		main_layout.addView(button);
		button.setText("kva");
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View v)
			{
				Switch_to_kva();
			}
		});
		
		return main_layout;
	}
	// -------------------------------------------------------------
	private void Switch_to_kva ()
	{
		SD_ACT_Helper.SD_ACT_Helper_01.ShowKarteViewerActivity(this);
	}
	// -------------------------------------------------------------
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event)
	{
		// Only the first press of the menu key refreshes the titles, and auto-repeats are skipped;
		// the event still reaches super afterwards.
		if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getRepeatCount() == 0))
		{
			Handle_KeyDown_MENU();
			
		} else if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Returning true consumes the back key, so the default handling does not run; leaving
			// goes through Main instead.
			Handle__KeyDown_BACK();
			
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	// -------------------------------------------------------------
	private void Handle_KeyDown_MENU ()
	{
		String sync_title = Make_sync_title();
		String lockPatient_title = Get_menu_str_lock_unlock_patient();
		
		// Both items are null until the options menu exists, so a menu key press before that only
		// skips the retitle.
		if (m_vitalInput_sync != null)
			m_vitalInput_sync.setTitle(sync_title);
		if (m_vitalInput_lockPatient != null)
			m_vitalInput_lockPatient.setTitle(lockPatient_title);
	}
	// -------------------------------------------------------------
	private void Handle__KeyDown_BACK ()
	{
		if (LeaveVitalInputPanel() == true)
			return;
	}
	// -------------------------------------------------------------
	public boolean LeaveVitalInputPanel ()
	{
		// Always returns false after handing the activity and panel to Main.
		Save_vital_input_screen_control.LeaveVitalInputPanel(this, m_vitalInputPanel);
		
		return false;
	}
	// -------------------------------------------------------------
	private void Pop_message__patient_is_locked ()
	{
		Main.Pop_message__patient_is_locked(this);
	}
	// -------------------------------------------------------------
	@Override
	public void On_finish_save_by_vital_input_screen()
	{
		Callback_main_and_return_to_main_activity();
	}
	// -------------------------------------------------------------
	private void Callback_main_and_return_to_main_activity ()
	{
		// Global_Main is told about the return before navigation back to the main activity starts.
		Callback_main_on_Return_from_KarteViewer_or_VitalInput_screen();
		ReturnToMainActivity();
	}
	// -------------------------------------------------------------
	private void Callback_main_on_Return_from_KarteViewer_or_VitalInput_screen ()
	{
		Global_Main.ReturnFrom_KarteViewer_or_VitalInput_screen();
	}
	// -------------------------------------------------------------
	private void ReturnToMainActivity ()
	{
		SD_ACT_Helper.SD_ACT_Helper_01.ReturnToMainActivity(this);
	}
	// -------------------------------------------------------------
	@Override
	public void ShowShohouInputActivity (SD_ShohouView shohouView, Comeh comeh)
	{
		Global_Main.ShowShohouInputActivity(shohouView, comeh);
	}
	// -------------------------------------------------------------
	@Override
	public boolean HideSoftInput()
	{
		// Passes the panel so Main can hide the keyboard for it; Main's result is returned
		// unchanged.
		return Main.HideSoftInput(this, m_vitalInputPanel);
	}
	// -------------------------------------------------------------
	private void Set_vip (VitalInputPanel vip)
	{
		m_vitalInputPanel = vip;
	}
	// -------------------------------------------------------------
	private Test_obj_03 m_obj_03;
	/**
	 * Created lazily, so onCreate and every onResume share one helper and therefore one panel.
	 */
	private Test_obj_03 Get_obj_03 ()
	{
		if (m_obj_03 == null)
		{
			m_obj_03 = new Test_obj_03(this);
		}
		
		return m_obj_03;
	}
	// -------------------------------------------------------------
	private View Make_content_view_01 ()
	{
		// Make_content_view must run before Get_vip, because the panel is created inside it.
		Test_obj_03 obj = Get_obj_03();
		View content_view = obj.Make_content_view();
		Set_vip(obj.Get_vip());
		
		return content_view;
	}
	// -------------------------------------------------------------
	private void Show_vip ()
	{
		Get_obj_03().Show_vip();
	}
	// -------------------------------------------------------------
	public static class Test_obj_03
	{
		/**
		 * Holds the root layout and the panel for the activity; the class is static, so it reaches
		 * the activity only through the stored Context.
		 */
		private Context m_context;
		private VitalInputPanel m_vip;
		private RelativeLayout m_main_layout;
		
		// -------------------------------------------------------------
		public Test_obj_03 (Context context)
		{
			m_context = context;
		}
		// -------------------------------------------------------------
		private Main Get_temp_main ()
		{
			return Global_Main.Get_global_Main();
		}
		// -------------------------------------------------------------
		private int GetActivePid ()
		{
			return Global_Main.GetActivePid();
		}
		// -------------------------------------------------------------
		public View Make_content_view ()
		{
			// The layout must exist before Show_vip, because Init_vip hands it to the
			// VitalInputPanel constructor.
			m_main_layout = new RelativeLayout(m_context);
			
			Show_vip();
			
			return m_main_layout;
		}
		// -------------------------------------------------------------
		private void Show_vip ()
		{
			// m_b_init_via makes only the first call build the panel; later calls just reload the
			// data.
			if (m_b_init_via == false)
			{
				Init_vip();
				
				m_b_init_via = true;
			}
			
			// Looks up the patient for the active pid through the global Main; when none is found,
			// the panel keeps whatever it showed before.
			Patient pat = Get_temp_main().ACT_test_SearchPatientByPid(GetActivePid(), true);
			if (pat == null)
				return;
			
			pat.LoadVitalInput(m_vip);
		}
		// -------------------------------------------------------------
		private boolean m_b_init_via;
		private void Init_vip ()
		{
			m_vip = new VitalInputPanel(m_context, m_main_layout);
		}
		// -------------------------------------------------------------
		public VitalInputPanel Get_vip ()
		{
			return m_vip;
		}
		// -------------------------------------------------------------
	}
	// -------------------------------------------------------------
	@Override
	public boolean Get_bLockPatient ()
	{
		return Global_Main.Get_bLockPatient();
	}
	// -------------------------------------------------------------
	@Override
	public void Run_on_ui_thread (Runnable runnable)
	{
		this.runOnUiThread(runnable);
	}
	// -------------------------------------------------------------
	private Main.Handler_ShowWaitDialog Get_handler_ShowWaitDialog ()
	{
		// Created once and reused, so ShowWaitDialog and HideWaitDialog go through the same
		// handler instance.
		if (m_handler_ShowWaitDialog == null)
		{
			m_handler_ShowWaitDialog = new Main.Handler_ShowWaitDialog();
		}
		
		return m_handler_ShowWaitDialog;
	}
	// -------------------------------------------------------------
	@Override
	public void ShowWaitDialog (String title, String msg)
	{
		Main.Handler_Helper_01__ShowWaitDialog.ShowWaitDialog(this, Get_handler_ShowWaitDialog(), title, msg);
	}
	// -------------------------------------------------------------
	@Override
	public void HideWaitDialog ()
	{
		Main.Handler_ShowWaitDialog handler = Get_handler_ShowWaitDialog();
		
		// Hiding is sent as a MSG_HIDE_WAIT_DIALOG message rather than done directly, so it takes
		// effect when the handler processes the message.
		Message msg = new Message();
		msg.what = Main.Handler_ShowWaitDialog.MSG_HIDE_WAIT_DIALOG;
		handler.sendMessage(msg);
	}
	// -------------------------------------------------------------
	@Override
	public void HideWaitDialog_by_ui_thread ()
	{
		// runOnUiThread runs the call at once when already on the UI thread and queues it
		// otherwise.
		this.runOnUiThread(new Runnable()
		{
			@Override
			public void run ()
			{
				HideWaitDialog();
			}
		});
	}
	// -------------------------------------------------------------
	@Override
	public void Show_DoctorMode ()
	{
		// Opens the karte viewer without saving the doctor display mode.
		Show_DoctorMode(false);
	}
	// -------------------------------------------------------------
	@Override
	public void Show_DoctorMode (boolean isSaveDisplayMode)
	{
		ShowKarteViewerActivity(isSaveDisplayMode);
	}
	// -------------------------------------------------------------
	@Override
	public void Show_TemplateMode ()
	{
		SD_ACT_Helper.SD_ACT_Helper_01.ShowKarteSheetActivity(this);
	}
	// -------------------------------------------------------------
	@Override
	public void ReloadAndShow_TemplateMode ()
	{
		Main.ReloadAndShow_TemplateMode(this);
	}
	// -------------------------------------------------------------
	private void Go_back_to_prev_activity ()
	{
	}
	// -------------------------------------------------------------
	private void PopupSwitchModeDialog (Main.PanelType panelType, boolean flag)
	{
	}
	// -------------------------------------------------------------
	private void Switch_view_default_or_ondoban ()
	{
	}
	// -------------------------------------------------------------
	@Override
	public void SetStatusText (String text)
	{
		// The status text is shown as the activity title.
		setTitle(text);
	}
	// -------------------------------------------------------------
	@Override
	public Context Get_context_instance ()
	{
		return this;
	}
	// -------------------------------------------------------------
	@Override
	public void ShowDiseaseNameInputActivity ()
	{
	}
	// -------------------------------------------------------------
	@Override
	public void Show_ASV_Activity ()
	{
	}
	// -------------------------------------------------------------
	@Override
	public void Pop_message__byoumei_display_is_locked ()
	{
	}
	// -------------------------------------------------------------
	@Override
	public void ReloadAndShow_NurseMode ()
	{
	}
	// -------------------------------------------------------------
	@Override
	public boolean LeaveKarteSheetPanel ()
	{
		return false;
	}
	// -------------------------------------------------------------
	@Override
	public void SaveUserPreference (boolean nurseScheduler_history, int switchMode)
	{
	}
	@Override
	public void Show_NurseMode ()
	{
	}
	// ---------------------------------------------------------------------
	@Override
	public void SaveVital_of_active_pid (Date today, int hid)
	{
		// Saving goes entirely through Global_Main; this activity adds nothing to it.
		Global_Main.SaveVital_of_active_pid(today, hid);
	}
	// ---------------------------------------------------------------------
	@Override
	public void Handle_gesture__ShowKarteViewerPanel (boolean isSaveDisplayMode)
	{
		// Same lock check as the menu path, so gestures are also ignored while the patient is
		// locked.
		if (Get_bLockPatient() == true)
			return;
		
		ShowKarteViewerActivity(isSaveDisplayMode);
	}
	// ---------------------------------------------------------------------
	// Delegates leaving the vital input screen to Main, which handles saving
	private static class Save_vital_input_screen_control
	{
		private static void LeaveVitalInputPanel (IVitalInput_ACT act, VitalInputPanel panel)
		{
			Main.LeaveVitalInputPanel(act, panel);
		}
	}
	// ---------------------------------------------------------------------
	
}
