/*
 * Activity that shows a sync-history panel, with an options menu to start a sync, reload the panel
 * or clear it. On create and on resume it registers itself through SD_ACT_Helper_04 as the current
 * I_SD_ACT. On pause, or on destroy if still registered, it clears that registration, and
 * m_b_curr_iact records whether it still holds it. The content view comes from a lazily created
 * Test_obj_04, which keeps one SyncHistoryPanel inside a RelativeLayout and reloads it whenever it
 * is shown.
 */
package com.jalvaza.androidDrs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalvaza.androidDrs.SD_Helper.SD_ACT_Helper;
import com.jalvaza.androidDrs.sync_hist.SHP_Factory;
import com.jalvaza.androidDrs.sync_hist.SyncHistoryPanel;

public class SyncHistoryActivity extends Activity implements I_SD_ACT
{
	/**
	 * Menu item ids are set here, but onOptionsItemSelected matches the literals 18, 19 and 20, so
	 * both places must change together.
	 */
	public SyncHistoryActivity()
	{
		SYNC_HIST_START_SYNC = 18;
		SYNC_HIST_REFRESH = 19;
		SYNC_HIST_CLEAR = 20;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SD_ACT_Helper.SD_ACT_Helper_04.Set_curr_iact_and_update_status_text_to_curr_iact(this);
		// Records the registration so onDestroy knows whether it still has to clear it.
		m_b_curr_iact = true;

		setContentView(Make_content_view());
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		SD_ACT_Helper.SD_ACT_Helper_04.Set_curr_iact_and_update_status_text_to_curr_iact(this);
		m_b_curr_iact = true;
		// Reloads the panel on every resume. On the first resume this is a second reload, because
		// onCreate's Make_content_view already reloaded it.
		Show_shp();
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
		// Clears only if onPause has not already done so, so the registration is not cleared
		// twice.
		if (m_b_curr_iact)
			SD_ACT_Helper.SD_ACT_Helper_04.Clear_curr_iact();
		m_b_curr_iact = false;
	}

	private boolean m_b_curr_iact;


	private void Set_shp(SyncHistoryPanel shp)
	{
		m_syncHistPanel = shp;
	}

	private View Make_content_view()
	{

		return Make_content_view_01();
	}


	private Menu m_main_menu;

	private MenuItem m_syncHist_sync;
	private MenuItem m_syncHist_refresh;
	private MenuItem m_syncHist_clear;

	private final int SYNC_HIST_START_SYNC;
	private final int SYNC_HIST_REFRESH;
	private final int SYNC_HIST_CLEAR;

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		String sync_title = Make_sync_title();

		m_main_menu = menu;
		// All three items share group 6 with orders 0, 1 and 2. The sync item's title is read from
		// Global_Main when the menu is built.
		m_syncHist_sync = menu.add(6, SYNC_HIST_START_SYNC, 0, sync_title);
		m_syncHist_refresh = menu.add(6, SYNC_HIST_REFRESH, 1, "Refresh");
		m_syncHist_clear = menu.add(6, SYNC_HIST_CLEAR, 2, "Clear");

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case 18:	// SYNC_HIST_START_SYNC
			{
				ClickSyncButton();
				break;
			}

			case 19:	// SYNC_HIST_REFRESH
			{
				// m_syncHistPanel was taken from Test_obj_04 during onCreate, after the panel had
				// already been reloaded once, so it is non-null here.
				m_syncHistPanel.Reload();
				break;
			}
			case 20:	// SYNC_HIST_CLEAR
			{
				m_syncHistPanel.ClearAll();
				break;
			}
		}

		// Returns the superclass result rather than true, even for items handled above.
		return super.onOptionsItemSelected(item);
	}

	public boolean Is_menu_sync_title_showing_Start_Sync()
	{
		// Compares the title reported by Global_Main with the exact text "Start Sync".
		// ClickSyncButton forwards the result to Global_Main.ClickSyncButton.
		return GetSyncTitle().equals("Start Sync");
	}

	private void ClickSyncButton()
	{
		Global_Main.ClickSyncButton(Is_menu_sync_title_showing_Start_Sync());
	}

	private String Make_sync_title()
	{
		return Global_Main.Make_sync_title();
	}

	private String GetSyncTitle()
	{
		return Global_Main.GetSyncTitle();
	}

	// start of private View Make_content_view_01()[RelativeLayout]
	private SyncHistoryPanel	m_syncHistPanel;

	/**
	 * Test_obj_04 builds the layout, creates the panel and reloads it. The panel is then kept so
	 * that menu actions can reach it.
	 */
	private View Make_content_view_01()
	{
		View v;
		Test_obj_04 o = Get_obj_04();
		v = o.Make_content_view();
		Set_shp(o.Get_shp());
		return v;
	}

	private void Show_shp()
	{
		Test_obj_04 obj_04 = Get_obj_04();
		obj_04.Show_shp();
	}

	private Test_obj_04 m_obj_04;

	/**
	 * One shared instance means onCreate and onResume work on the same layout and panel.
	 */
	private Test_obj_04 Get_obj_04()
	{
		if (m_obj_04 == null)
			m_obj_04 = new Test_obj_04(this);

		return m_obj_04;
	}

	/**
	 * Make_content_view must run before Show_shp, or the factory would receive a null layout.
	 */
	public static class Test_obj_04
	{
		public Test_obj_04(Context cont)
		{
			m_context = cont;
		}

		private Main Get_temp_main()
		{
			return Global_Main.Get_global_Main();
		}

		private int GetActivePid()
		{
			return Global_Main.GetActivePid();
		}

		private SyncHistoryPanel m_shp;
		private boolean m_b_init_shp;

		public 	View Make_content_view()
		{
			m_main_layout = new RelativeLayout(m_context);

			Show_shp();

			return m_main_layout;
		}

		private void Show_shp()
		{
			// The panel is created once per instance, and later calls only reload it.
			if (m_b_init_shp == false)
			{
				m_shp = SHP_Factory.Get_instance(m_context, m_main_layout);
				m_b_init_shp = true;
			}
			m_shp.Reload();
		}

		public SyncHistoryPanel Get_shp()
		{
			return m_shp;
		}

		private RelativeLayout m_main_layout;
		private Context m_context;
	}
	// end of private View Make_content_view_01()[RelativeLayout]


	// start of I_SD_ACT methods

	@Override
	public Context Get_context_instance()
	{
		return this;
	}

	@Override
	public void SetStatusText(String msg)
	{
		// Status text is shown as the activity title.
		setTitle(msg);
	}

	/**
	 * Wait dialogs and the mode callbacks below do nothing in this activity, and the boolean
	 * queries return false.
	 */
	@Override
	public void ShowWaitDialog(String title, String msg)
	{

	}

	@Override
	public void HideWaitDialog()
	{

	}

	@Override
	public void HideWaitDialog_by_ui_thread()
	{

	}

	@Override
	public void Run_on_ui_thread(Runnable r)
	{
		runOnUiThread(r);
	}

	@Override
	public void Show_TemplateMode()
	{
	}

	@Override
	public void Show_DoctorMode()
	{
	}

	@Override
	public void Show_DoctorMode(boolean bShowRightPanel)
	{
	}

	@Override
	public void Show_NurseMode()
	{
	}

	@Override
	public void ReloadAndShow_NurseMode()
	{
	}

	@Override
	public void ReloadAndShow_TemplateMode()
	{
	}

	@Override
	public void Pop_message__byoumei_display_is_locked()
	{
	}

	@Override
	public boolean HideSoftInput()
	{
		return false;
	}

	@Override
	public boolean LeaveKarteSheetPanel()
	{
		return false;
	}

	@Override
	public boolean Get_bLockPatient()
	{
		// The lock state is read from Global_Main, not kept by this activity.
		return Global_Main.Get_bLockPatient();
	}

	@Override
	public void SaveUserPreference(boolean bLockPatient, int iAdjustControlPanelPos)
	{
	}

	// end of I_SD_ACT methods
}
