package com.jalvaza.androidDrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.List;

public class Main extends Activity implements I_SD_ACT, IVitalInput_ACT, IKarteViewer_ACT, IKarteSheet_ACT,
		IKarteEdit_ACT {

	// defines --------------------------------------------------
	public static class HPInfo {
		public int dbhndl = 0;
		public String name = "";
		public List<String> ssList = new ArrayList<String>();
	}

	/**
	 * Helpers that wrap a text and the activity into a message for Handler_ShowWaitDialog. The
	 * text shown is always defaultValue; iniKey does not affect it.
	 */
	public static class Handler_Helper_01__ShowWaitDialog {
		public static void ShowWaitDialog(I_SD_ACT act, Handler_ShowWaitDialog wnd,
				String iniKey, String defaultValue) {
			String val = defaultValue;
			String strMsgWait = val;

			TempCombo.TempCombo__iact_string tmpobj = new TempCombo.TempCombo__iact_string(act, strMsgWait);
			Message msg = new Message();
			msg.what = Handler_ShowWaitDialog.MSG_SHOW_WAIT_DIALOG;
			msg.obj = tmpobj;
			wnd.sendMessage(msg);
		}

		public static void ShowStatusText(I_SD_ACT act, Handler_ShowWaitDialog wnd, String strText) {
			TempCombo.TempCombo__iact_string tmpobj = new TempCombo.TempCombo__iact_string(act, strText);
			Message msg = new Message();
			msg.what = Handler_ShowWaitDialog.MSG_SHOW_STATUS_TEXT;
			msg.obj = tmpobj;
			wnd.sendMessage(msg);
		}
	}

	/**
	 * Handler that owns the single wait dialog. Callers post to it with sendMessage, so they may
	 * run on any thread, while the dialog is shown and dismissed on the thread this handler was
	 * created on.
	 */
	public static class Handler_ShowWaitDialog extends Handler {

		// const --------------------------------------------------
		public static int MSG_SHOW_WAIT_DIALOG = 1;
		public static int MSG_HIDE_WAIT_DIALOG = 2;
		public static int MSG_SHOW_STATUS_TEXT = 3;

		// member --------------------------------------------------
		private ProgressDialog m_wait_dlg = null;

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == MSG_SHOW_WAIT_DIALOG)
				Handle__MSG_SHOW_WAIT_DIALOG(msg);
			else if (msg.what == MSG_HIDE_WAIT_DIALOG)
				Handle__MSG_HIDE_WAIT_DIALOG();
			else if (msg.what == MSG_SHOW_STATUS_TEXT)
				Handle__MSG_SHOW_STATUS_TEXT(msg);

			super.handleMessage(msg);
		}

		/**
		 * Any dialog still showing is dismissed first. Otherwise m_wait_dlg would be overwritten,
		 * and the older dialog could no longer be dismissed by a hide message.
		 */
		private void Handle__MSG_SHOW_WAIT_DIALOG(Message msg) {
			if (Is_showing_dialog()) {
				DrsLog.i("ui_info",
						"to prevent Wait Dialog from poping up twice, ui force it to dismiss.");
				m_wait_dlg.dismiss();
			}

			// A message without the expected payload is ignored. Any visible dialog has already
			// been dismissed by this point.
			if (!(msg.obj instanceof TempCombo.TempCombo__iact_string))
				return;
			TempCombo.TempCombo__iact_string combo = (TempCombo.TempCombo__iact_string) msg.obj;

			String s = combo.m_str;
			m_wait_dlg = ProgressDialog.show(combo.m_i_act.Get_context_instance(), "", s, true);
		}

		/**
		 * Expects a show message to have been handled first, because m_wait_dlg stays null until
		 * then.
		 */
		private void Handle__MSG_HIDE_WAIT_DIALOG() {
			m_wait_dlg.dismiss();
		}

		private void Handle__MSG_SHOW_STATUS_TEXT(Message msg) {
			if (!(msg.obj instanceof TempCombo.TempCombo__iact_string))
				return;
			TempCombo.TempCombo__iact_string combo = (TempCombo.TempCombo__iact_string) msg.obj;

			String s = combo.m_str;
			combo.m_i_act.SetStatusText(s);
		}

		// ---------------- implementation -----------------------
		private boolean Is_showing_dialog() {
			if (m_wait_dlg == null)
				return false;
			if (!m_wait_dlg.isShowing())
				return false;

			return true;
		}

	}

	// constants
	public enum PanelType {
		Unknown, LoginPanel, PatientListPanel, KarteViewerPanel, VitalInputPanel, InputPanel, SettingPanel, LandscapePanel, SyncHistoryPanel, KarteSheetPanel
	}

	/**
	 * Each menu comes as a pair: an id array and a label array. Entry i of one belongs to entry i
	 * of the other, so both lists must keep the same order and length.
	 */
	private static class MainMenuHelper_01 {
		private static int[] Get_arr_n_Login_menu() {
			List<Integer> v = new ArrayList<Integer>();
			v.add(0);
			v.add(12);
			v.add(17);
			v.add(1);
			int ret[] = new int[v.size()];
			for (int i = 0; i < ret.length; ++i)
				ret[i] = v.get(i).intValue();
			return ret;
		}

		private static String[] Get_arr_str_Login_menu(Main act) {
			String strStartSync = act.Make_sync_title();
			act.Get_menu_str_lock_unlock_patient();

			List<String> v = new ArrayList<String>();
			v.add(strStartSync);
			v.add("Reset");
			v.add("Sync History");
			v.add("Exit");

			String ret[] = new String[v.size()];
			for (int i = 0; i < ret.length; ++i)
				ret[i] = v.get(i);
			return ret;
		}

		private static int[] Get_arr_n_PatientList_menu() {
			List<Integer> v = new ArrayList<Integer>();
			// The auto-test entry is added only when that setting is on.
			// Get_arr_str_PatientList_menu checks the same setting, so the ids and labels stay
			// aligned.
			if (AutoTestHelper.AutoTestSetting_01.Get_bEnableAutoTestMenu())
				v.add(42);
			v.add(3);
			v.add(4);
			v.add(121);
			v.add(21);
			v.add(33);
			v.add(38);
			int ret[] = new int[v.size()];
			for (int i = 0; i < ret.length; ++i)
				ret[i] = v.get(i).intValue();
			return ret;
		}

		private static String[] Get_arr_str_PatientList_menu(Main act) {
			String strStartSync = act.Make_sync_title();
			act.Get_menu_str_lock_unlock_patient();

			List<String> v = new ArrayList<String>();
			// This must use the same condition as Get_arr_n_PatientList_menu, or every label after
			// it moves to the wrong id.
			if (AutoTestHelper.AutoTestSetting_01.Get_bEnableAutoTestMenu())
				v.add("Auto Test");
			v.add("Search");
			v.add(strStartSync);
			v.add("Show Sync Progress");
			v.add("Sync History");
			v.add("Setting");
			v.add("Patient Info");

			String ret[] = new String[v.size()];
			for (int i = 0; i < ret.length; ++i)
				ret[i] = v.get(i);
			return ret;
		}

		private static int[] Get_arr_n_vip_menu() {
			List<Integer> v = new ArrayList<Integer>();
			v.add(15);
			v.add(49);
			v.add(8);
			v.add(46);
			v.add(22);
			v.add(34);
			int ret[] = new int[v.size()];
			for (int i = 0; i < ret.length; ++i)
				ret[i] = v.get(i).intValue();
			return ret;
		}

		/**
		 * Unlike the Login, PatientList, kvp and SyncHistory menus, this one uses the lock/unlock
		 * label as an entry.
		 */
		private static String[] Get_arr_str_vip_menu(Main act) {
			String strStartSync = act.Make_sync_title();
			String strToggleAutoLockUnlock = act.Get_menu_str_lock_unlock_patient();

			List<String> v = new ArrayList<String>();
			v.add("Doctor Mode");
			v.add("Template Mode");
			v.add(strStartSync);
			v.add(strToggleAutoLockUnlock);
			v.add("Sync History");
			v.add("Setting");
			String ret[] = new String[v.size()];
			for (int i = 0; i < ret.length; ++i)
				ret[i] = (String) v.get(i);
			return ret;
		}

		private static int[] Get_arr_n_kvp_menu() {
			List<Integer> v = new ArrayList<Integer>();
			v.add(16);
			v.add(44);
			v.add(10);
			v.add(23);
			v.add(35);
			int ret[] = new int[v.size()];
			for (int i = 0; i < ret.length; ++i)
				ret[i] = v.get(i).intValue();
			return ret;
		}

		private static String[] Get_arr_str_kvp_menu(Main act) {
			String strStartSync = act.Make_sync_title();
			act.Get_menu_str_lock_unlock_patient();

			List<String> v = new ArrayList<String>();
			v.add("Nurse Mode");
			v.add("Template Mode");
			v.add(strStartSync);
			v.add("Sync History");
			v.add("Setting");
			String ret[] = new String[v.size()];
			for (int i = 0; i < ret.length; ++i)
				ret[i] = v.get(i);
			return ret;
		}

		private static int[] Get_arr_n_ksp_menu() {
			List<Integer> v = new ArrayList<Integer>();
			v.add(50);
			v.add(43);
			v.add(25);
			v.add(32);
			v.add(47);
			v.add(27);
			v.add(29);
			v.add(26);
			v.add(45);
			v.add(36);
			v.add(37);
			v.add(40);

			int ret[] = new int[v.size()];
			for (int i = 0; i < ret.length; ++i)
				ret[i] = v.get(i).intValue();
			return ret;
		}

		/**
		 * Contains 12 labels to match the 12 ids in Get_arr_n_ksp_menu.
		 */
		private static String[] Get_arr_str_ksp_menu(Main act) {
			String strStartSync = act.Make_sync_title();
			String strToggleAutoLockUnlock = act.Get_menu_str_lock_unlock_patient();

			List<String> v = new ArrayList<String>();
			v.add("Nurse Mode");
			v.add("Doctor Mode");
			v.add(strStartSync);
			v.add("Save");
			v.add("Save + Sync");
			v.add("Select Date");
			v.add("Select Template");
			v.add("Sync History");
			v.add(strToggleAutoLockUnlock);
			v.add("Show Today");
			v.add("Setting");
			v.add("Input Shohou");
			String ret[] = new String[v.size()];
			for (int i = 0; i < ret.length; ++i)
				ret[i] = v.get(i);
			return ret;
		}

		private static int[] Get_arr_n_SyncHistory_menu() {
			List<Integer> v = new ArrayList<Integer>();
			v.add(18);
			v.add(19);
			v.add(20);
			int ret[] = new int[v.size()];
			for (int i = 0; i < ret.length; ++i)
				ret[i] = v.get(i).intValue();
			return ret;
		}

		private static String[] Get_arr_str_SyncHistory_menu(Main act) {
			String strStartSync = act.Make_sync_title();
			act.Get_menu_str_lock_unlock_patient();

			List<String> v = new ArrayList<String>();
			v.add(strStartSync);
			v.add("Refresh");
			v.add("Clear");
			String ret[] = new String[v.size()];
			for (int i = 0; i < ret.length; ++i)
				ret[i] = v.get(i);
			return ret;
		}
	}// end of class MainMenuHelper_01

	// members --------------------------------------------------
	private DRSSD_AC _ac = null;
	private DRSSD_SYNCC m_drsSync = null;
	private MyHandler _handler = null;
	private boolean m_bRunning;
	private boolean m_bRunningBgSyncThread;
	private boolean m_bRunningCheckIdleThread;
	private long m_lastInteractionTick;
	RelativeLayout mainLayout;

	private LoginPanel m_loginPanel;
	
	@SuppressWarnings("unused")
	private ViewGroup m_currentPanel;

	class MyHandler extends Handler {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// Error dialogs here cannot be cancelled, so the user has to press OK, and OK
				// exits the app.
				AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
				builder.setTitle("DRS Mobile")
						.setMessage(
								"Failed to access this device's WiFi.\n"
										+ "If you are sure that this device has WiFi capability, "
										+ "please try restart the device.")
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Exit();
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();

				break;
			}
			case 2: {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(Main.this);
				builder1.setTitle("DRS Mobile")
						.setMessage("Failed to access SD card.\nPlease plugin your SD card and try again!")
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Exit();
								dialog.cancel();
							}
						});
				AlertDialog alert1 = builder1.create();
				alert1.show();

				break;
			}
			case 3: {
				AlertDialog.Builder builder2 = new AlertDialog.Builder(Main.this);
				builder2.setTitle("DRS Mobile")
						.setMessage("Failed to access SD card.\nPlease make sure your SD card is writable.")
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Exit();
								dialog.cancel();
							}
						});
				AlertDialog alert2 = builder2.create();
				alert2.show();

				break;
			}
			case 4: {
				AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
				builder.setTitle("DRS Mobile")
						.setMessage(
								UI_Global
										.Get_message_of_cannot_find_sync_server())
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Exit();
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
				break;
			}
			case 5: {
				AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
				builder.setTitle("DRS Mobile")
						.setMessage(
								"Failed to detect valid db handle value from network.\n"
										+ "Please try again.")
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Exit();
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
				break;
			}
			case 7: {
				// Environment check passed: the login panel is set up and the Reset flag is
				// cleared.
				m_loginPanel.SetMode(IsEvaluationMode());
				Preset_user_id_pw__login_panel();

				// clear Reset Flag
				DrsIni.WriteInt("DRSSD", "Reset", 0);

				Toast.makeText(Main.this, "DRS Mobile is ready to use", Toast.LENGTH_SHORT).show();

				// listen to queries from the PC side during idle time
				m_bRunning = true;
				_ac.ListenToQuerySD(GetSDName(), _ac.GetRegisteredCommander());

				// bg sync thread runs at the lowest priority (1)
				if (!m_bRunningBgSyncThread) {
					// Background sync loop. It checks every 10 s whether sync should start, and it
					// stops once m_bRunning is false.
					Thread thread = new Thread() {
						public void run() {
							super.run();

							while (true) {
								// 1. check running state, use synchronized block to avoid
								// recursive entry
								synchronized (Main.this) {
									if (!m_bRunning)
										break;

									m_bRunningBgSyncThread = true;
								}

								// 2. update active state
								try {
									// Sync is only considered in full mode with a registered user
									// number above zero and an existing sync object.
									if (!IsEvaluationMode() && getRegisteredUserNo() > 0
											&& m_drsSync != null) {
										// set last sync time as now if it is doing sync
										if (m_drsSync != null && m_drsSync.isDoingSync()) {
											Set_tick_last_sync_as_now();
										}

										// check if the idle time is enough to do sync work
										if (Is_fulfill_sync_start_condition()) {
											// check current state
											if (_ac != null
													&& (_ac.IsWifiAvailable() || _ac
															.IsGlobalIPv6Available())
													&& !_ac.IsLoginExpired()) {
												Impl_new_thread__pop_sync_progress_and_toast();

												m_drsSync.syncStart(_ac.GetCurrUserNo());

												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														// keep the screen on
														mainLayout.setKeepScreenOn(true);
													}
												});

												DrsLog.i("UI", "started bg sync");
											}

											// update last tick of sync, even if it did not start
											Set_tick_last_sync_as_now();
										}
									} // end of if ( registerd user )
								} catch (Exception ex) {
									DrsLog.e("UI", "bg sync thread exception", ex);
								}

								// 3. wait
								try {
									// Poll interval of 10000 ms, i.e. 10 s.
									Thread.sleep(10000);
								} catch (Exception e) {
								}
							}

							synchronized (Main.this) {
								m_bRunningBgSyncThread = false;
							}

							DrsLog.i("UI", "bg sync thread exited");
						}
					};// end of anonymous Thread deriving class

					// Both worker threads run at MIN_PRIORITY (1) so they yield to the UI.
					thread.setPriority(Thread.MIN_PRIORITY);
					thread.start();
				}// end of if ( not already running )

				// check idle thread runs at the lowest priority (1)
				if (!m_bRunningCheckIdleThread) {
					// Idle check loop, polling every 5 s. It shares the m_bRunning stop flag with
					// the sync loop.
					Thread thread = new Thread() {
						public void run() {
							super.run();

							while (true) {
								// 1. check running state, use synchronized block to avoid
								// recursive entry
								synchronized (Main.this) {
									if (!m_bRunning)
										break;

									m_bRunningCheckIdleThread = true;
								}

								// 2. update active state
								try {
									if (m_lastInteractionTick != 0
											&& System.currentTimeMillis() - m_lastInteractionTick > UI_Global.PreferenceInfo.m_lockTimeout * 1000
													&& ! IsEvaluationMode() && m_currentPanel != null && m_currentPanel != m_loginPanel)	{
										}
								} catch (Exception ex) {
									DrsLog.e("UI", "check idle thread exception", ex);
								}

								// 3. wait
								try {
									// Poll interval of 5000 ms, i.e. 5 s.
									Thread.sleep(5000);
								} catch (Exception e) {
								}
							}

							synchronized (Main.this) {
								m_bRunningCheckIdleThread = false;
							}

							DrsLog.i("UI", "check idle thread exited");
						}
					};// end of anonymous Thread deriving class

					thread.setPriority(Thread.MIN_PRIORITY);
					thread.start();
				}// end of if ( not already running )
				break;
			}
			case 8: {
				AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
				builder.setTitle("DRS Mobile")
						.setMessage(
								"Please connect this device to hospital WiFi network and try again.")
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Exit();
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
				break;
			}
			// This is the only error dialog whose OK does not call Exit(); it only closes.
			case 14: {
				AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
				builder.setTitle("DRS Mobile")
						.setMessage(
								"Sync stopped because Sync Server has detected the DRS Mobile on this device has outdated.\n"
										+ "Please try to update the application from Android Market.")
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
				break;
			}
			case 15: {
				Impl__CHECK_ENV__WAIT_FOR_PAIRUP();
				break;
			}
			case 16: {
				Impl__CHECK_ENV__PAIRUP_CANCELLED();
				break;
			}
			// First-run choice. Each button closes the dialog before the selected mode starts.
			case 10: {
				AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
				builder.setTitle("Getting started")
						.setMessage(
								"DRS Mobile can be run in either Evaluation mode or Full mode.\n\n"
										+ "Evaluation mode allows non-DRS users to look and "
										+ "feel the usage of DRS Mobile on virtual patient "
										+ "data without real DRS environment.\n\n"
										+ "Full mode is for existing DRS users to work on DRS Mobile with their real DRS environment.\n\n"
										+ "Please select your mode.")
						.setCancelable(false)
						.setPositiveButton("Evaluation Mode",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
										SelectEvaluationMode();
									}
								})
						.setNegativeButton("Full Mode", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								SelectFullMode();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();

				break;
			}

			// Evaluation mode chosen. The flag is stored before the virtual data is built.
			case 11: {
				DrsIni.WriteInt("DRSSD", "Evaluation", 1);
				MakeVirtualDataFromAsset();
				break;
			}

			// Full mode chosen. Without WiFi the exit dialog (8) follows; otherwise the wait
			// dialog is hidden and pairing (15) starts.
			case 12: {
				DrsIni.WriteInt("DRSSD", "Evaluation", 0);
				if (!_ac.IsWifiAvailable()) {
					Log.e("Drs Mobile", "Wifi not available");
					Message msgNewRowGot = new Message();
					msgNewRowGot.what = 8;
					_handler.sendMessage(msgNewRowGot);
				} else {
					HideWaitDialog();
					Message msgNewRowGot2 = new Message();
					msgNewRowGot2.what = 15;
					_handler.sendMessage(msgNewRowGot2);
				}

				break;
			}

			// Clock skew warning. "Setting" opens the system date settings, and "Cancel" only
			// closes the dialog.
			case 13: {
				AlertDialog.Builder builderUser2 = new AlertDialog.Builder(Main.this);
				builderUser2
						.setTitle("DRS Mobile")
						.setMessage(
								"Device time has more than 30 second difference with internet time!\n"
										+ "Precise system time is critical for DRS Mobile to synchronize data correctly."
										+ " Please set the device to automatically adjust time with internet.")
						.setCancelable(false)
						.setPositiveButton("Setting",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										startActivityForResult(new Intent(
												android.provider.Settings.ACTION_DATE_SETTINGS), 0);
										dialog.cancel();
									}
								})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert2 = builderUser2.create();
				alert2.show();
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}// end of class MyHandler

	/**
	 * msg.what 1 shows a message box. msg.obj must be a String[] with the title at index 0 and the
	 * text at index 1.
	 */
	private class ShowMessageBoxHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String args[] = (String[]) msg.obj;
				String strTitle = args[0];
				String strMsg = args[1];
				UI_Global.MessageBox.Show(Main.this, strTitle, strMsg);
			}
			super.handleMessage(msg);
		}
	}// end of class ShowMessageBoxHandler
}
