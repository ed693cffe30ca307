/*
 * Hosts a KarteSheetPanel for the active patient and hands most menu, key and callback requests on
 * to Global_Main, Main, SD_ACT_Helper and PreferenceHelper. onCreate builds the view through a
 * lazily created Test_obj_01, which makes the panel once and loads the active patient's sheet into
 * it; the panel is then copied into m_karteSheetPanel for every later call. onResume loads the
 * patient again and refreshes the shohou display. The activity registers itself as the current
 * screen on create and resume and clears that on pause or destroy. Save, Setting and Doctor Mode
 * do nothing while the patient is locked.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaza.androidDrs.SD_Helper.SC_INI_Info;
import com.jalvaza.androidDrs.SD_Helper.SD_ACT_Helper;
import com.jalvaza.androidDrs.SD_Helper.ViewHelper;

public class KarteSheetActivity extends
		Activity
	implements
		I_SD_ACT, IKarteSheet_ACT, IKarteEdit_ACT
{
	/**
	 * Groups the two calls that end work on the sheet, leaving the panel and pressing its save
	 * button, so that both go through one place.
	 */
	private static class Save_kartesheet_control
	{
		private static void LeaveKarteSheetPanel(
				Context ctx,
				boolean bLockPatient,
				KarteSheetPanel ksp
		)
		{
			Main.LeaveKarteSheetPanel(ctx, bLockPatient, ksp) ;
		}
		private static void PressSaveButton(KarteSheetPanel ksp)
		{
			ksp.PressSaveButton() ;
		}
	}
	
	/**
	 * Owns the RelativeLayout and the panel. Make_content_view must run before Show_ksp, because
	 * Init_ksp builds the panel inside m_main_layout; if Show_ksp ran first, the panel would get a
	 * null parent layout.
	 */
	public static class Test_obj_01
	{
		private KarteSheetPanel m_ksp ;
		private RelativeLayout m_main_layout ;
		private Context m_context ;
		private boolean m_b_init_ksa ;
		
		public Test_obj_01(Context ctx)
		{
			m_context = ctx ;
		}
		
		private Main Get_temp_main()
		{
			return Global_Main.Get_global_Main() ;
		}
		
		private int GetActivePid()
		{
			return Global_Main.GetActivePid() ;
		}
		
		public View Make_content_view()
		{
			m_main_layout = new RelativeLayout(m_context) ;
			Show_ksp() ;
			
			return m_main_layout ;
		}

		/**
		 * On the first call the panel is created. Every call, including each one from onResume,
		 * reloads the active patient by pid into that same panel.
		 */
		private void Show_ksp() {

			if ( ! m_b_init_ksa )
			{
				Init_ksp();
				m_b_init_ksa = true ;
			}
			
			// Runs before every patient lookup, so it happens on each create and each resume.
			SC_INI_Info.On_being_forced_to_reload_sc_ini_info_for_whatever_reason() ;
			Patient patient_in_care = Get_temp_main()
					.ACT_test_SearchPatientByPid(
							GetActivePid(),
							true
					) ;
			// If no patient matches the active pid, the panel keeps whatever it showed before.
			if (patient_in_care == null)
			{
				return ;
			}
			
			patient_in_care
			.LoadKarteSheetPanel(m_ksp) ;
		}

		private void Init_ksp() {
			m_ksp = new KarteSheetPanel(m_context, m_main_layout);
			// Edits the panel's own layout params in place so it fills its parent; no
			// setLayoutParams call follows.
			ViewGroup.LayoutParams params = m_ksp.getLayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		
		public KarteSheetPanel Get_ksp()
		{
			return this.m_ksp ;
		}
	}
	
	/**
	 * Item ids for the options menu built in onCreateOptionsMenu and dispatched in
	 * onOptionsItemSelected; each case label there must match one of these values.
	 */
	private final int KARTE_SHEET_START_SYNC = 25 ;
	private final int KARTE_SHEET_SYNCHIST = 26 ;
	private final int KARTE_SHEET_SELECT_CVISIT = 27 ;
	private final int KARTE_SHEET_SELECT_TEMPLATE = 29 ;
	private final int KARTE_SHEET_SAVE = 32 ;
	private final int KARTE_SHEET_SHOW_TODAY = 36 ;
	private final int KARTE_SHEET_SETTING = 37 ;
	private final int KARTE_SHEET_INPUT_SHOHOU = 40 ;
	private final int KARTE_SHEET_SEPARATE_OVERLAPPED_VIEW = 41 ;
	private final int KARTE_SHEET_DOCTOR_MODE = 43 ;
	private final int KARTE_SHEET_LOCK_PATIENT = 45 ;
	private KarteSheetPanel m_karteSheetPanel;
	private Test_obj_01 m_obj_01 ;
	private Menu m_main_menu ;
	private MenuItem m_karteSheet_doctorMode ;
	private MenuItem m_karteSheet_inputShohou ;
	private MenuItem m_karteSheet_lockPatient ;
	private MenuItem m_karteSheet_save ;
	private MenuItem m_karteSheet_selectCvisit ;
	private MenuItem m_karteSheet_selectTemplate ;
	private MenuItem m_karteSheet_separateOverlappedView ;
	private MenuItem m_karteSheet_setting ;
	private MenuItem m_karteSheet_showToday ;
	private MenuItem m_karteSheet_sync ;
	private MenuItem m_karteSheet_synchist ;
	
	/**
	 * True while this activity is registered as the current screen, so onDestroy clears the
	 * registration only if this activity still holds it.
	 */
	private boolean m_b_curr_iact ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		SD_ACT_Helper.SD_ACT_Helper_04
		.Set_curr_iact_and_update_status_text_to_curr_iact(this) ;
		m_b_curr_iact = true ;
		
		View content_view = Make_content_view() ;
		setContentView(content_view);
	}
	@Override
	protected void onResume()
	{
		super.onResume() ;
		
		SD_ACT_Helper.SD_ACT_Helper_04
		.Set_curr_iact_and_update_status_text_to_curr_iact(this) ;
		m_b_curr_iact = true ;
		
		// On first start the patient is loaded twice: once through onCreate's Make_content_view
		// and again here.
		Show_ksp() ;
		RefreshShohou_ksp() ;
	}
	@Override
	protected void onPause() {
		super.onPause();
		
		// The current activity is cleared on pause, and on destroy if this one still holds it. It
		// is set again in onCreate and onResume, so while paused no screen is the current one.
		SD_ACT_Helper.SD_ACT_Helper_04.Clear_curr_iact() ;
		m_b_curr_iact = false ;
	}
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (m_b_curr_iact)
		{
			SD_ACT_Helper.SD_ACT_Helper_04
			.Clear_curr_iact() ;
			m_b_curr_iact = false ;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
		case 1 :
			break;
		case 3:
			ApplyPreferenceInfo();
			break;
		}
	}
	/**
	 * Skipped when no panel exists yet, for example if the content view was never built.
	 */
	private void RefreshShohou_ksp()
	{
		if (this.m_karteSheetPanel == null)
		{
			return ;
		}
		ViewHelper.RefreshShohou(m_karteSheetPanel) ;
	}
	/**
	 * Called from onActivityResult with requestCode 3. Runs display mode, zoom, switch mode and
	 * then template display, in that order; the display mode step is skipped once PreferenceHelper
	 * reports it already applied.
	 */
	public void ApplyPreferenceInfo()
	{
		ApplyPreferenceInfo_impl_dispMode();
		ApplyPreferenceInfo_impl_zoom();
		ApplyPreferenceInfo_impl_switch_mode();
		ApplyPreferenceInfo_impl_display_of_template_mode() ;
	}

	private void ApplyPreferenceInfo_impl_dispMode() {
		if (PreferenceHelper.PreferenceHelper_01
				.Is_dispMode_applied())
		{
			return ;
		}
		
		PreferenceHelper.PreferenceHelper_01
		.Apply_dispMode__template_mode(this);
		
		PreferenceHelper.PreferenceHelper_01
		.Apply_dispMode__part11();
	}
	private void ApplyPreferenceInfo_impl_zoom() {
		PreferenceHelper.PreferenceHelper_01
		.Apply_zoom__template_mode(this.m_karteSheetPanel);
	}
	private void ApplyPreferenceInfo_impl_switch_mode() {
		PreferenceHelper.PreferenceHelper_01
		.Apply_switch_mode() ;
	}
	private void ApplyPreferenceInfo_impl_display_of_template_mode()
	{
		PreferenceHelper.PreferenceHelper_01
		.Apply_display_of_template_mode(m_karteSheetPanel, true) ;
	}
	
	private View Make_content_view()
	{
		return this.Make_content_view_01() ;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu) ;
		// The menu reference is kept here and the lock and sync items are stored, so
		// Handle_KeyDown_MENU can retitle them later.
		m_main_menu = menu ;
		
		String title_lock_unlock_patient = Get_menu_str_lock_unlock_patient() ;
		String sync_title = Make_sync_title() ;
		
		// Arguments are group 7, item id, order and title. The order values 0 to 9 put Lock/Unlock
		// first and Doctor Mode last. The lock and sync titles come from Global_Main because they
		// change with state.
		m_karteSheet_lockPatient = menu.add(7, KARTE_SHEET_LOCK_PATIENT, 0, title_lock_unlock_patient);
		
		m_karteSheet_sync = menu.add(7, KARTE_SHEET_START_SYNC, 1, sync_title);
		m_karteSheet_synchist = menu.add(7, KARTE_SHEET_SYNCHIST, 2, "Sync History");

		
		m_karteSheet_selectCvisit = menu.add(7, KARTE_SHEET_SELECT_CVISIT, 3, "Select Date");
		m_karteSheet_selectTemplate = menu.add(7, KARTE_SHEET_SELECT_TEMPLATE, 4, "Select Template");
		m_karteSheet_showToday = menu.add(7, KARTE_SHEET_SHOW_TODAY, 5, "Show Today");
		m_karteSheet_save = menu.add(7, KARTE_SHEET_SAVE, 6, "Save");
		
		m_karteSheet_setting = menu.add(7, KARTE_SHEET_SETTING, 7, "Setting");
		
		m_karteSheet_inputShohou = menu.add(7, KARTE_SHEET_INPUT_SHOHOU, 8, "Input Shohou");
		m_karteSheet_doctorMode = menu.add(7, KARTE_SHEET_DOCTOR_MODE, 9, "Doctor Mode");

		return true ;
	}
	
	private String Get_menu_str_lock_unlock_patient() {
		return Global_Main
				.Get_menu_str_lock_unlock_patient() ;
	}
	
	private String Make_sync_title() {
		return Global_Main
				.Make_sync_title() ;
	}

	private String GetSyncTitle() {
		return Global_Main.GetSyncTitle() ;
	}
	
	private void SaveDisplayMode_doctor()
	{
		Global_Main
		.SaveDisplayMode_doctor() ;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch ( item.getItemId())
		{
		case KARTE_SHEET_START_SYNC :
			ClickSyncButton();
			break;
		case KARTE_SHEET_SYNCHIST :
			Show_SyncHistory_screen() ;
			break ;
		case KARTE_SHEET_SELECT_CVISIT:
			PopupSelectCvisitDialog();
			break;
		case KARTE_SHEET_SELECT_TEMPLATE:
			PopupSelectTemplateDialog();
			break;
		case KARTE_SHEET_SAVE:
			Handle__KARTE_SHEET_SAVE();
			break;
		case KARTE_SHEET_SHOW_TODAY:
			ShowToday();
			break;
		case KARTE_SHEET_SETTING:
			Handle__KARTE_SHEET_SETTING();
			break;
		case KARTE_SHEET_INPUT_SHOHOU:
			ShowShohouInputActivity();
			break;
		case KARTE_SHEET_SEPARATE_OVERLAPPED_VIEW:
			SeparateOverlappedView();
			break;
		case KARTE_SHEET_DOCTOR_MODE:
			Handle__KARTE_SHEET_DOCTOR_MODE();
			break;
		case KARTE_SHEET_LOCK_PATIENT :
			Click_Lock_Unlock_Patient() ;
			break ;
		}
		// Every selection, handled or not, still goes to the superclass, and its result is
		// returned.
		return super.onOptionsItemSelected(item);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The Menu key only refreshes the two changing titles and then falls through to the
        // default handling; a repeated key press is ignored.
        if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getRepeatCount() == 0))
        {
        	Handle_KeyDown_MENU() ;
		}
        else if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
        	// Back is consumed by returning true, so the default back handling is skipped; leaving
        	// goes through LeaveKarteSheetPanel instead.
        	Handle__KeyDown_BACK() ;
    		return true ;
        }
        return super.onKeyDown(keyCode, event);
    }

	private void Handle_KeyDown_MENU() {
		String sync_title = Make_sync_title() ;
		String title_lock_unlock_patient = Get_menu_str_lock_unlock_patient();
		// Either item may still be null if the menu has not been created yet.
		if ( null != m_karteSheet_sync )
		{
			m_karteSheet_sync.setTitle(sync_title);
		}
		if (null != m_karteSheet_lockPatient)
		{
			m_karteSheet_lockPatient.setTitle(title_lock_unlock_patient);
		}
	}
    private void Handle__KeyDown_BACK()
    {
		this.LeaveKarteSheetPanel() ;
    }

    /**
     * True only when the sync title is exactly "Start Sync". ClickSyncButton passes this as
     * b_start_sync, so the menu text decides which sync action Global_Main takes.
     */
    public boolean Is_menu_sync_title_showing_Start_Sync() {
    	final String title_Start_Sync = GetSyncTitle();
    	final boolean b_result = title_Start_Sync.equals("Start Sync") ;
    	return b_result ;
    }
    
    private void ClickSyncButton() {
    		    	
    	boolean b_start_sync = Is_menu_sync_title_showing_Start_Sync() ;
		Global_Main.ClickSyncButton(b_start_sync);
	}
    private void Show_SyncHistory_screen()
    {
    	SD_ACT_Helper
    	.SD_ACT_Helper_01
    	.ShowSyncHistoryActivity(this) ;
    }

	private void PopupSelectCvisitDialog() {
		m_karteSheetPanel.PopupSelectCvisitDialog();
	}
	
	private void PopupSelectTemplateDialog() {
		m_karteSheetPanel.PopupSelectTemplateDialog();
	}
	
	/**
	 * While the patient is locked, Save does nothing; Setting and Doctor Mode below use the same
	 * guard.
	 */
	private void Handle__KARTE_SHEET_SAVE() {
		
    	if (Get_bLockPatient())
    	{
    		return ;
    	}

		PressSaveButton() ;
	}
	
	private void PressSaveButton() {
		Save_kartesheet_control.PressSaveButton(m_karteSheetPanel) ;
	}
	
	private void ShowToday() {
		m_karteSheetPanel.ShowToday();
	}
	
	private void Handle__KARTE_SHEET_SETTING() {
    	if (Get_bLockPatient())
    	{
    		return ;
    	}

		ShowUserPreference();
	}
	
	private void ShowUserPreference() {
		
		SD_ACT_Helper.SD_ACT_Helper_01
		.G_ShowUserPreference(this) ;
	}
	
	private void SeparateOverlappedView() {
		m_karteSheetPanel.SeparateOverlappedView();
	}
	
	private void Handle__KARTE_SHEET_DOCTOR_MODE() {

    	if (Get_bLockPatient())
    	{
    		return ;
    	}

		// With b_save_mode true, the doctor display mode is stored before the viewer opens.
		// bUseTemplateView is cleared only after the launch call returns.
		ShowKarteViewerActivity(true);
		UI_Global.bUseTemplateView = false;
	}
	
	private void ShowKarteViewerActivity(boolean b_save_mode)
	{
		if (b_save_mode)
		{
			SaveDisplayMode_doctor() ;
		}
		
		SD_ACT_Helper.SD_ACT_Helper_01
		.ShowKarteViewerActivity(this) ;
	}
	
	private void Click_Lock_Unlock_Patient() {
		Global_Main
		.Click_Lock_Unlock_Patient() ;
	}
	
	//////////////////////////////////////////////////
	private void Set_ksp(KarteSheetPanel ksp) {
		this.m_karteSheetPanel = ksp ;
	}
	/**
	 * Created lazily and then reused, so Make_content_view_01 and Show_ksp always work on the same
	 * panel.
	 */
	private Test_obj_01 Get_obj_01()
	{
		if ( null == m_obj_01 )
		{
			m_obj_01 = new Test_obj_01(this) ;
		}
		return m_obj_01 ;
	}
	
	private View Make_content_view_01()
	{
		Test_obj_01 obj_01 = Get_obj_01() ;
		View v_rslt = obj_01.Make_content_view() ;
		// Get_ksp returns null until Make_content_view has run, so the panel reference must be
		// taken after that call.
		Set_ksp(obj_01.Get_ksp()) ;
		return v_rslt ;
	}
	
	private void Show_ksp()
	{
		Get_obj_01().Show_ksp() ;
	}

	private View Make_content_view_test01() {
		LinearLayout main_layout = new LinearLayout(this) ;
		main_layout.setOrientation(LinearLayout.VERTICAL) ;
		main_layout.setBackgroundColor(Color.WHITE) ;
		final TextView tv01 = new TextView(this)  ;
		main_layout.addView(tv01) ;
		tv01.setText("Karte Sheet Activity\r\n");
		tv01.setTextColor(Color.BLACK) ;
		tv01.setBackgroundColor(Color.WHITE) ;
		tv01.setOnClickListener(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					tv01.setBackgroundColor(Color.BLUE) ;
				}
				
			}
		);
		Button button = new Button(this) ;
		main_layout.addView(button) ;
		button.setText("via") ;
		button.setOnClickListener(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Switch_to_via() ;
				}
			}	
		) ;
		return main_layout ;
	}
	
	private void Switch_to_via()
	{
		SD_ACT_Helper
		.SD_ACT_Helper_01
		.ShowVitalInputActivity(this) ;
	}
	// #region
	
	@Override
	public boolean Get_bLockPatient()
	{
		return Global_Main
				.Get_bLockPatient() ;
	}

	@Override
	public boolean HideSoftInput()
	{
		return Main.
				HideSoftInput(
						this
						,m_karteSheetPanel
				) ;
	}

	/**
	 * Passes the current lock state, read now, along with the panel, and always returns false.
	 */
	@Override
	public boolean LeaveKarteSheetPanel()
	{
		Save_kartesheet_control
		.LeaveKarteSheetPanel(
				this
				,Get_bLockPatient()
				,m_karteSheetPanel
		) ;
		return false ;
	}
	
	@Override
	public void Pop_message__byoumei_display_is_locked() {
		
	}

	@Override
	public void On_finish_save_karte_sheet() {
		// return to main screen
		Callback_main_and_return_to_main_activity() ;
	}
	
	/**
	 * Global_Main is told about the return before the main screen is shown.
	 */
	private void Callback_main_and_return_to_main_activity()
	{
		Callback_main_on_Return_from_KarteSheet_screen() ;
		ReturnToMainActivity();
	}
	
	private void Callback_main_on_Return_from_KarteSheet_screen()
	{
		Global_Main
		.ReturnFrom_KarteSheet_screen() ;
	}
	
	private void ReturnToMainActivity()
	{
		SD_ACT_Helper.SD_ACT_Helper_01
		.ReturnToMainActivity(this) ;
	}

	@Override
	public void Run_on_ui_thread(Runnable run)
	{
		runOnUiThread(run) ;
	}

	private Main.Handler_ShowWaitDialog m_handler_ShowWaitDialog ;
	/**
	 * One handler is created on first use and kept, so ShowWaitDialog and HideWaitDialog talk to
	 * the same instance.
	 */
	private Main.Handler_ShowWaitDialog Get_handler_ShowWaitDialog()
	{
		if (m_handler_ShowWaitDialog == null)
		{
			m_handler_ShowWaitDialog = new Main.Handler_ShowWaitDialog() ;
		}
		return m_handler_ShowWaitDialog ;
	}

	@Override
	public void ShowWaitDialog(String dialogTitle, String dialogMessage)
	{
		Main.
				Handler_Helper_01__ShowWaitDialog
				.ShowWaitDialog(
						this
						,Get_handler_ShowWaitDialog()
						,dialogTitle
						,dialogMessage
				) ;
	}

	@Override
	public void HideWaitDialog()
	{
		// Hiding is done by sending MSG_HIDE_WAIT_DIALOG to that handler rather than by closing
		// the dialog directly.
		final Main.Handler_ShowWaitDialog handler = Get_handler_ShowWaitDialog() ;
		Message msg = new Message() ;
		msg.what = Main.Handler_ShowWaitDialog.MSG_HIDE_WAIT_DIALOG ;
		handler.sendMessage(msg) ;
	}

	@Override
	public void HideWaitDialog_by_ui_thread()
	{
		// Wraps HideWaitDialog in runOnUiThread, so callers on other threads can use it.
		runOnUiThread(
				new Runnable()
				{
					@Override
					public void run()
					{
						HideWaitDialog() ;
					}
				}
		) ;
	}

	private void ShowShohouInputActivity() {
		m_karteSheetPanel
		.ShowShohouInputActivity() ;
	}
	
	@Override
	public void ShowShohouInputActivity(SD_ShohouView sdShohou, Comeh comeh)
	{
		Global_Main
		.ShowShohouInputActivity(sdShohou, comeh) ;
	}
	@Override
	public void ShowDiseaseNameInputActivity() {
		Global_Main
		.ShowDiseaseNameInputActivity() ;
	}
	@Override
	public void Show_ASV_Activity()
	{
		Global_Main
		.Show_ASV_Activity() ;
	}

	@Override
	public void SaveUserPreference(boolean userPreferenceChanged, int displayMode)
	{
		// !impl
	}
	/**
	 * The status text is shown as the activity title.
	 */
	@Override
	public void SetStatusText(String text)
	{
		this.setTitle(text);
	}

	/**
	 * Opens the same vital input screen that Switch_to_via opens.
	 */
	@Override
	public void Show_NurseMode()
	{
		// return to nurse screen
		SD_ACT_Helper
		.SD_ACT_Helper_01
		.ShowVitalInputActivity(this) ;
	}
	@Override
	public void ReloadAndShow_NurseMode()
	{
		Main.ReloadAndShow_NurseMode(this) ;
	}

	@Override
	public void Show_TemplateMode()
	{
		// !impl , return to template screen
	}
	
	@Override
	public void ReloadAndShow_TemplateMode()
	{
		// !impl
	}

	/**
	 * Opens the karte viewer, storing the doctor display mode first only when b_save_mode is true.
	 */
	@Override
	public void Show_DoctorMode(boolean b_save_mode)
	{
		this.ShowKarteViewerActivity(b_save_mode) ;
	}

	/**
	 * Opens the viewer without storing the display mode.
	 */
	@Override
	public void Show_DoctorMode()
	{
		Show_DoctorMode(false) ;
	}

	@Override
	public Context Get_context_instance()
	{
		return this ;
	}

	// #endregion

}
