package com.jalvaza.androidDrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.jalvaza.androidDrs.SD_Helper.SC_INI_Info;
import java.util.TimerTask;

/**
 * Hosts every panel in one activity. Each panel is built once, on first show, and is then only
 * reloaded for the active patient.
 */
public class Main extends Activity implements I_SD_ACT, IVitalInput_ACT, IKarteViewer_ACT, IKarteSheet_ACT, IKarteEdit_ACT {
	private DRSSD_AC _ac = null;

	/**
	 * Each flag is set right after its panel's Initialize call, so later shows skip construction.
	 * They start false, so the first show of each panel builds it.
	 */
	private boolean _bInitedPatientListPanel, _bInitedVitalInputPanel, _bInitedKarteViewerPanel, _bInitedKarteSheetPanel;

	public enum PanelType {
		Unknown, LoginPanel, PatientListPanel, KarteViewerPanel, VitalInputPanel, InputPanel, SettingPanel, LandscapePanel, 
		SyncHistoryPanel, KarteSheetPanel,
	}

	private KarteSheetPanel m_karteSheetPanel;
	private KarteViewerPanel m_karteViewerPanel;
	private VitalInputPanel m_vitalInputPanel;
	/**
	 * Patient id used by the panel-show handlers. It is read when the message is handled, not when
	 * it is posted.
	 */
	private int m_activePid;

	/**
	 * Reports the result of an unlock attempt. msg.what 0 is success and shows nothing. -1 to -6
	 * pick a specific message, with -3 and -4 sharing one text, and any other nonzero code gets
	 * the generic text.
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
				// Not cancelable, so the dialog can only be closed with OK, which returns to the
				// lock screen.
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
			// Runs for every code, including 0 and the error codes.
			super.handleMessage(msg);
		}
	}

	private class SyncTimer extends TimerTask {
		@Override
		public void run() {
		}
	}

	/**
	 * Handles the login result. msg.obj must be the login user id String. Codes -1 to -6 show a
	 * dialog and return before anything is stored. Every other value, including positive ones, is
	 * taken as success.
	 */
	class LoginResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Start time for the elapsed-time log written on the non-empty patient-list path.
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
						// Only closes the dialog, which leaves the login screen in place for
						// another attempt.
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

			// Success path: the user id and the current user number are written to the ini before
			// the user's preferences are loaded.
			Write_drs_ini_login_user_id(login_user_id);
			DrsIni.WriteInt("DRSSD", "LoginUserNo", _ac.GetCurrUserNo());
			LoadUserPreference();
			DrsLog.i("Drs Mobile", "Login(" + login_user_id + ") OK");

			long tick = System.currentTimeMillis();
			// getPidList must not return null, because its length is read straight away. The call
			// is timed because it can be slow.
			int[] pidList = GetDrsSync().getPidList();
			long tick_end = System.currentTimeMillis();
			DrsLog.i("Drs Mobile", "ssLib.GetPidList()=" + pidList.length + " tick=" + (tick_end - tick));

			// A non-empty patient list calls ShowPatientListPanel(true), and an empty one calls it
			// with false. Both paths hide the soft keyboard first.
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
	 * Builds the patient list panel on first use, then resets the active patient, reloads the
	 * list, brings the panel to the front and closes the wait dialog, in that order.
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

			// Runs before the list reload, with whatever pid was last active.
			ResetPatient(m_activePid);
			
			ReloadPatientListPanel();
			BringPanelToFront(PanelType.PatientListPanel);
			HideWaitDialog();
			super.handleMessage(msg);
DrsLog.i("ui_","in Main.ShowPatientListHandler, load patient list time tick="+(System.currentTimeMillis() - energy_tick));
		}
	}

	/**
	 * Shows vital input for m_activePid, building the panel on first use.
	 */
	private class ShowVitalInputPanelHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (_bInitedVitalInputPanel == false) {
				InitializeVitalInputPanel();
				_bInitedVitalInputPanel = true;
			}

			// A missing patient is only logged here. The load below is guarded separately.
			Patient p = SearchPatientByPid(m_activePid, true);
			if (p == null) DrsLog.i("Main","DRSSD_UI_Form::ShowVitalInput: cannot find pid="+Integer.toString(m_activePid));
			
			// Any exception while loading is logged, and the panel is still brought to the front
			// and the wait dialog closed.
			try {
				p.LoadVitalInput(m_vitalInputPanel);
			}
			catch(Exception x) { 
				DrsLog.i("Main","caught @ p.LoadVitalInput(m_vitalInputPanel)", x);
			}
			
			BringPanelToFront(PanelType.VitalInputPanel);
			HideWaitDialog();
			super.handleMessage(msg);
		}
	}

	/**
	 * Shows the karte viewer for m_activePid. If the patient is not found, the panel is still
	 * fronted with whatever it last held.
	 */
	private class ShowKarteViewerPanelHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (_bInitedKarteViewerPanel == false) {
				InitializeKarteViewerPanel();
				_bInitedKarteViewerPanel = true;
			}

			Patient p = SearchPatientByPid(m_activePid, true);
			if (p == null) DrsLog.i("Main","DRSSD_UI_Form::ShowVitalInput: cannot find pid="+Integer.toString(m_activePid));
			else p.LoadKarteViewer(m_karteViewerPanel, 0);
			
			BringPanelToFront(PanelType.KarteViewerPanel);
			HideWaitDialog();
			super.handleMessage(msg);
		}
	}

	/**
	 * Shows the karte sheet for m_activePid, building the panel on first use.
	 */
	private class ShowKarteSheetPanelHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (_bInitedKarteSheetPanel == false) {
				InitializeKarteSheetPanel();
				_bInitedKarteSheetPanel = true;
			}

// Runs on every show, not only on first init, and always before the patient's sheet is loaded.
SC_INI_Info.On_being_forced_to_reload_sc_ini_info_for_whatever_reason();
			Patient p = SearchPatientByPid(m_activePid, true);
			if (p == null) DrsLog.i("ui_error","ShowKarteSheetPanelHandler: cannot find pid="+Integer.toString(m_activePid));
			else p.LoadKarteSheetPanel(m_karteSheetPanel);
			
			BringPanelToFront(PanelType.KarteSheetPanel);
			HideWaitDialog();
			super.handleMessage(msg);
		}
	}

	/**
	 * Builds the single-choice menu dialog for each screen. Each Pop method does nothing when
	 * m_main is null, and each screen's click listener is created once and then reused.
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
		 * Shared dialog builder. arr_str gives the visible labels, and the listener turns the
		 * chosen position into a menu id.
		 */
		private void Pop_menu_dialog__impl(Context context, DialogInterface.OnClickListener listener, int[] arr_n, String[] arr_str) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// The empty listener is enough, because an AlertDialog button closes the dialog by
			// itself.
			builder.setTitle("Menu").setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			// -1 means no item starts checked, so the first tap on any item, including position 0,
			// fires the listener.
			builder.setSingleChoiceItems(arr_str, -1, listener);
			builder.create().show();
		}

		private void Pop_menu_dialog__Login__impl() {
			Main main = this.m_main;
			// arr_n and arr_str must have the same order and length. Position i of the label list
			// is dispatched as arr_n[i].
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

		/**
		 * The ksp and SyncHistory menus fetch labels before ids. Nothing here depends on that
		 * order.
		 */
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
		 * The listener keeps the arr_n passed on its first call. Later calls return the cached
		 * listener and ignore the new array, so a menu's ids must not change between shows.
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
			 * Dispatches the selected item and then dismisses the dialog. A null m_main returns
			 * early and leaves the dialog open.
			 */
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (m_main == null) return;
				onClick__impl(which);
				dialog.dismiss();
			}

			private void onClick__impl(int which) {
				// which must be a valid index into m_arr_idx. A label list longer than the id
				// array throws ArrayIndexOutOfBoundsException here, before the dismiss.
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
}
