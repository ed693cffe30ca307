/*
 * Shows a patient's karte viewer panel inside a plain RelativeLayout and routes menu and key input
 * to other screens. onCreate builds the view through the nested Test_obj_02, which creates the
 * KarteViewerPanel once and loads the active patient into it. The activity keeps that panel for
 * zoom, back-key and soft-input calls, and onResume reloads the patient into the same panel. The
 * I_SD_ACT and IKarteViewer_ACT methods let shared helpers show and hide wait dialogs, set the
 * title text and open the karte sheet or vital input screens.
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

/**
 * Hosts the karte viewer panel. It registers itself as the current activity in onCreate and
 * onResume, and clears that registration in onPause, and in onDestroy if it still holds it.
 */
public class KarteViewerActivity extends Activity
implements I_SD_ACT, IKarteViewer_ACT
{
	/**
	 * Menu item ids matched in onOptionsItemSelected; as constant case labels they must stay
	 * distinct or the switch will not compile.
	 */
	private final int KARTE_VIEWER_BACK = 9;
	private final int KARTE_VIEWER_START_SYNC = 10;
	private final int KARTE_VIEWER_NURSE_MODE = 16;
	private final int KARTE_VIEWER_SYNCHIST = 23;
	private final int KARTE_VIEWER_SELECT_CVISIT = 28;
	private final int KARTE_VIEWER_TEMPLATE_VIEW = 31;
	private final int KARTE_VIEWER_SETTING = 35;
	private final int KARTE_VIEWER_TEMPLATE_MODE = 44;
	
	private Menu m_main_menu;
	private MenuItem m_karteViewer_sync;
	private MenuItem m_karteViewer_nurse;
	private MenuItem m_karteViewer_synchist;
	private MenuItem m_karteViewer_selectCvisit;
	private MenuItem m_karteViewer_templateView;
	private MenuItem m_karteViewer_setting;
	private MenuItem m_karteViewer_templateMode;
	
	/**
	 * True while this activity holds the current-activity registration. After onPause has cleared
	 * it, another activity may register itself, and this flag stops the later onDestroy from
	 * clearing that other registration.
	 */
	private boolean m_b_curr_iact;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        SD_ACT_Helper.SD_ACT_Helper_04.Set_curr_iact_and_update_status_text_to_curr_iact(this);
        m_b_curr_iact = true;
        
        // Building the view is what assigns m_karteViewerPanel, so this must run before anything
        // that uses the panel.
        setContentView(Make_content_view());
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
        
        SD_ACT_Helper.SD_ACT_Helper_04.Set_curr_iact_and_update_status_text_to_curr_iact(this);
        m_b_curr_iact = true;
        
    	// Reuses the panel created in onCreate; each resume looks up the active patient again and
    	// reloads it into that panel.
    	Show_kvp();
    }
    
    @Override
	protected void onPause() 
    {
    	super.onPause();
    	
        SD_ACT_Helper.SD_ACT_Helper_04.Clear_curr_iact();
        m_b_curr_iact = false;
    }
	
    @Override
	protected void onStop() 
    {
    	super.onStop();
    }
    
    @Override
	protected void onDestroy() 
    {
    	super.onDestroy();

        if (m_b_curr_iact)
        {
            SD_ACT_Helper.SD_ACT_Helper_04.Clear_curr_iact();
            m_b_curr_iact = false;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	
        // Only results for request code 3 re-apply preferences; other codes get just the base
        // call.
        if (requestCode == 3)
        {
        	ApplyPreferenceInfo();
        }
    }
    
    /**
     * Applies display mode, then zoom, then switch mode; the zoom step reads m_karteViewerPanel,
     * so it relies on onCreate having built the content view.
     */
    public void ApplyPreferenceInfo()
    {
    	ApplyPreferenceInfo_impl_dispMode();
    	ApplyPreferenceInfo_impl_zoom();
    	ApplyPreferenceInfo_impl_switch_mode();
    }
    
    private void ApplyPreferenceInfo_impl_dispMode()
    {
        // When display mode is already reported as applied, both steps below are skipped, while
        // zoom and switch mode are still applied.
        if (PreferenceHelper.PreferenceHelper_01.Is_dispMode_applied())
        {
            return;
        }

		PreferenceHelper.PreferenceHelper_01.Apply_dispMode__doctor_mode(this);
		PreferenceHelper.PreferenceHelper_01.Apply_dispMode__part11();
    }
    
    private void ApplyPreferenceInfo_impl_zoom()
    {
		PreferenceHelper.PreferenceHelper_01.Apply_zoom__doctor_mode(m_karteViewerPanel);
    }
    
    private void ApplyPreferenceInfo_impl_switch_mode()
    {
    	PreferenceHelper.PreferenceHelper_01.Apply_switch_mode();
    }
	
    private View Make_content_view()
    {
    	return Make_content_view_01();
    }
    
    private View Make_content_view_test01() {
        // Use a LinearLayout to hold everything together.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        
        TextView tv01 = new TextView(this);
        layout.addView(tv01);
        tv01.setText("Karte Viewer Activity\r\n");
        tv01.setTextColor(Color.BLACK);
        tv01.setBackgroundColor(Color.WHITE);
        tv01.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View view) 
            {
                tv01.setBackgroundColor(Color.BLUE);
            }
        });
        
        Button button = new Button(this);
        layout.addView(button);
        button.setText("via");
        button.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View view) 
            {
            	Switch_to_ksa();
            }
        });
        
        return layout;
    }
    
    private void Switch_to_via()
    {
    	SD_ACT_Helper.SD_ACT_Helper_01.ShowVitalInputActivity(this);
    }
    
    private void Switch_to_ksa()
    {
    	SD_ACT_Helper.SD_ACT_Helper_01.ShowKarteSheetActivity(this);
    }
    
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        super.onCreateOptionsMenu(menu);
        
    	m_main_menu = menu;
        
    	// All items share group 4. Orders Menu.FIRST + 0 and + 1 (1 and 2, since Menu.FIRST is 1),
    	// then 3, 6 and 7, keep sync first and template mode last. The sync title set here is
    	// refreshed later by Handle_KeyDown_MENU.
    	m_karteViewer_sync 		= menu.add(4, KARTE_VIEWER_START_SYNC, Menu.FIRST + 0, Make_sync_title());
    	m_karteViewer_nurse 	= menu.add(4, KARTE_VIEWER_NURSE_MODE, Menu.FIRST + 1, "Nurse Mode");
    	m_karteViewer_synchist 	= menu.add(4, KARTE_VIEWER_SYNCHIST, 3, "Sync History");
    	m_karteViewer_setting 	= menu.add(4, KARTE_VIEWER_SETTING, 6, "Setting");
    	m_karteViewer_templateMode 	= menu.add(4, KARTE_VIEWER_TEMPLATE_MODE, 7, "Template Mode");
    	
        return true;
    }
    
    private String Make_sync_title()
    {
    	return Global_Main.Make_sync_title(); 
    }
    
    private String GetSyncTitle()
    {
    	return Global_Main.GetSyncTitle();
    }
    
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        // After the switch, every id, handled or not, reaches the base call, and its result is
        // returned.
        switch (item.getItemId()) 
        {
	        case KARTE_VIEWER_START_SYNC:
	        {
	            ClickSyncButton();
	        	break;
	        }
	        case KARTE_VIEWER_NURSE_MODE:
	        {
	        	Handle__KARTE_VIEWER_NURSE_MODE();
	        	break;
	        }
	        case KARTE_VIEWER_SYNCHIST:
	        {
	        	Show_SyncHistory_screen();
	        	break;
	        }
	        case KARTE_VIEWER_SETTING:
	        {
	        	ShowUserPreference();
	        	break;
	        }
	        case KARTE_VIEWER_TEMPLATE_VIEW:
	        {
	        	Handle__KARTE_VIEWER_TEMPLATE_VIEW();
	        	break;
	        }
	        case KARTE_VIEWER_TEMPLATE_MODE:
	        {
	        	Handle__KARTE_VIEWER_TEMPLATE_MODE();
	        	break;
	        }
    	
        }

        return super.onOptionsItemSelected(item);
    }
    
    public boolean Is_menu_sync_title_showing_Start_Sync()
    {
    	// The comparison is with the exact literal "Start Sync", and ClickSyncButton passes this
    	// result on to Global_Main.
    	return GetSyncTitle().equals("Start Sync");
    }
    
    private void ClickSyncButton()
    {
    	Global_Main.ClickSyncButton(Is_menu_sync_title_showing_Start_Sync());
    }
    
    private void Handle__KARTE_VIEWER_NURSE_MODE()
    {
    	// With gesture switching enabled, the vital input screen opens at once and NURSE_MODE is
    	// stored both as the display mode and in the preference info. Otherwise
    	// PopupSwitchModeDialog is called instead.
    	if (UI_Global.bEnableGestureForSwitchMode)
    	{
    		Show_NurseMode();
    	
        	UI_Global.Set_dispMode(UI_Global.DisplayMode.NURSE_MODE);
        	UI_Global.PreferenceInfo.m_dispMode = UI_Global.DisplayMode.NURSE_MODE;
        	
        	SaveUserPreference(true, 1);
    	}
    	else
    	{
	    	PopupSwitchModeDialog(Main.PanelType.KarteViewerPanel, true);
    	}
    }
    
    private void Show_SyncHistory_screen()
    {
    	SD_ACT_Helper.SD_ACT_Helper_01.ShowSyncHistoryActivity(this);
    }
    
    private void ShowUserPreference()
    {
    	SD_ACT_Helper.SD_ACT_Helper_01.G_ShowUserPreference(this);
    }
    
    private void Handle__KARTE_VIEWER_TEMPLATE_VIEW()
    {
		Show_TemplateMode();
    }
    
    private void Handle__KARTE_VIEWER_TEMPLATE_MODE()
    {
		Show_TemplateMode();
    	
    	// Records TEMPLATE_MODE in both places that hold the display mode and also sets
    	// bUseTemplateView.
    	UI_Global.Set_dispMode(UI_Global.DisplayMode.TEMPLATE_MODE);
    	UI_Global.PreferenceInfo.m_dispMode = UI_Global.DisplayMode.TEMPLATE_MODE;
    	UI_Global.bUseTemplateView = true;
    	
    	SaveUserPreference(true, 1);
    }
    
    @Override
   	public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
       	// The menu key is handled only on its first event (repeat count 0) and still goes on to
       	// the base class. The back key is consumed by returning true, so the base back behavior
       	// never runs.
       	if (keyCode == KeyEvent.KEYCODE_MENU &&
       		event.getRepeatCount() == 0)
    	{
       		Handle_KeyDown_MENU();
    	}
       	else
       	if (keyCode == KeyEvent.KEYCODE_BACK)
       	{
       		Handle_KeyDown_BACK();
       		
       		return true;
       	}
       
       	return super.onKeyDown(keyCode, event);
   	}
    
    private void Handle_KeyDown_MENU()
    {
		String sync_title = Make_sync_title();

		// The sync item is null until onCreateOptionsMenu has run; before that, a menu key press
		// only computes the title.
		if (m_karteViewer_sync != null
		)
		{
			m_karteViewer_sync.setTitle(sync_title);
		}
    }
    
    private void Handle_KeyDown_BACK()
    {
		// Global_Main is notified first, then the panel stops loading its cvisit, and only then
		// does the helper return to the main activity.
		Global_Main.ReturnFrom_KarteViewer_or_VitalInput_screen();
		
		m_karteViewerPanel.StopLoadingCvisit();
		
		SD_ACT_Helper.SD_ACT_Helper_01.ReturnToMainActivity(this);
    }
    
    private KarteViewerPanel m_karteViewerPanel;
    
    private Test_obj_02 m_obj_02;
    
    private void Set_kvp(KarteViewerPanel kvp)
    {
    	m_karteViewerPanel = kvp;
    }
    
    /**
     * Created on first use and kept, so onCreate and every onResume work with the same panel
     * holder.
     */
    private Test_obj_02 Get_obj_02()
    {
    	if (m_obj_02 == null)
    	{
    		m_obj_02 = new Test_obj_02(this);
    	}
    	
    	return m_obj_02;
    }
    
    private View Make_content_view_01() {
    	Test_obj_02 obj_02 = Get_obj_02();
    	
    	View result = obj_02.Make_content_view();
    	
    	// Must follow Make_content_view, because the panel exists only after that call's Show_kvp
    	// has run Init_kvp; reading it earlier would store null.
    	Set_kvp(obj_02.Get_kvp());
    	
    	return result;
    }
    
    private void Show_kvp()
    {
    	Test_obj_02 obj_02 = Get_obj_02();
    	
    	obj_02.Show_kvp();
    }
    
    /**
     * Holds the root layout and the panel placed in it. Make_content_view must come before any
     * outside Show_kvp call, because Init_kvp hands m_main_layout to the panel constructor.
     */
    public static class Test_obj_02
    {
    	private Context 		m_context;
    	
    	private RelativeLayout 	m_main_layout;
    	
    	private KarteViewerPanel m_kvp;
    	
    	public Test_obj_02(Context context)
    	{
    		m_context = context;
    	}
    	
        private Main Get_temp_main()
        {
        	return Global_Main.Get_global_Main();
        }
    	
    	private int GetActivePid()
    	{
    		return Global_Main.GetActivePid();
    	}
    	
    	public View Make_content_view()
    	{
        	View result;	
        	
    		m_main_layout = new RelativeLayout(m_context);
    	
    		result = m_main_layout;
    		
    		Show_kvp();
    		
    		return result;
    	}
    	
    	/**
    	 * Set once the panel exists, so later Show_kvp calls reuse it instead of creating another.
    	 */
    	private boolean m_b_init_kva;
    	
    	private void Show_kvp()
    	{
    		Patient patient;
    		
    		if (m_b_init_kva == false)
    		{
    			Init_kvp();
    			
    			m_b_init_kva = true;
    		}
    		
    		// The active pid is looked up on every call; when no patient matches, nothing is
    		// loaded and the panel is left untouched.
    		patient = Get_temp_main().ACT_test_SearchPatientByPid(GetActivePid(), true);
    		if (patient == null)
    		{
    			return;
    		}
    		
    		patient.LoadKarteViewer(m_kvp, 0);
    	}
     
      	private void Init_kvp()
    	{
    		m_kvp = new KarteViewerPanel(m_context, m_main_layout);
    	}
    	
    	public KarteViewerPanel Get_kvp()
    	{
    		return m_kvp;
    	}
    } /* Test_obj_02 */
    
    
    @Override
    public boolean Get_bLockPatient()
    {
    	return Global_Main.Get_bLockPatient();
    }

    @Override
    public boolean HideSoftInput()
    {
    	return Main.HideSoftInput(this, m_karteViewerPanel);
    }
    
    @Override
    public void Run_on_ui_thread(Runnable action)
    {
    	runOnUiThread(action);
    }
    
    private Main.Handler_ShowWaitDialog m_handler_ShowWaitDialog;
    
    /**
     * Created lazily and reused, so show and hide requests go to one handler instance.
     */
    private Main.Handler_ShowWaitDialog Get_handler_ShowWaitDialog()
    {
        if (m_handler_ShowWaitDialog == null)
        {
        	m_handler_ShowWaitDialog = new Main.Handler_ShowWaitDialog();
        }
        
        return m_handler_ShowWaitDialog;
    }
    
    public void ShowWaitDialog(String title, String msg)
    {
  		Main.Handler_Helper_01__ShowWaitDialog.ShowWaitDialog(this, Get_handler_ShowWaitDialog(), title, msg);
    }
    
    public void HideWaitDialog()
    {
    	Main.Handler_ShowWaitDialog handler_ShowWaitDialog = Get_handler_ShowWaitDialog();
    	
		Message msg = null;
		
		// Hiding works by sending MSG_HIDE_WAIT_DIALOG to that handler, not by a direct call.
		msg = new Message();
		msg.what = Main.Handler_ShowWaitDialog.MSG_HIDE_WAIT_DIALOG;
		
		handler_ShowWaitDialog.sendMessage(msg);
    }

    @Override
    public void HideWaitDialog_by_ui_thread()
    {
    	// Lets callers on other threads hide the dialog; on the UI thread, runOnUiThread runs the
    	// action at once.
    	runOnUiThread(new Runnable() 
    	{
    		public void run() 
    		{
    			HideWaitDialog();
    		}
    	});
    }
    
    @Override
    public void SetStatusText(String text)
    {
    	// Status text from the helpers appears as this activity's title.
    	setTitle(text);
    }
    
    @Override
	public void ReloadAndShow_TemplateMode()
    {
    	Main.ReloadAndShow_TemplateMode(this);
    }
    
    @Override
    public void ReloadAndShow_NurseMode()
    {
    	Main.ReloadAndShow_NurseMode(this);
    }
    
    @Override
    public void Show_DoctorMode()
    {
    }
    
    @Override
	public void Show_TemplateMode()
	{
		SD_ACT_Helper.SD_ACT_Helper_01.ShowKarteSheetActivity(this);
	}
    
    @Override
	public void Show_NurseMode()
	{
		SD_ACT_Helper.SD_ACT_Helper_01.ShowVitalInputActivity(this);
    }
    
    @Override
	public boolean LeaveKarteSheetPanel()
    {
    	return false;
    }
    
    @Override
	public void Pop_message__byoumei_display_is_locked()
    {
    }
    
    @Override
	public void Show_DoctorMode(boolean reset_separator_pos)
    {
    }
    
    @Override
    public Context Get_context_instance()
    {
    	return this;
    }
    
    @Override
    public void SaveUserPreference(boolean b_save, int n_value)
    {
    }
    
    private void PopupSwitchModeDialog(Main.PanelType active_panel_type, boolean bUseTemplateView)
    {
    }
}
