package com.jalvaza.androidDrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalvaza.androidDrs.ACCore.CommanderInfo;
import com.jalvaza.androidDrs.SD_Helper.SD_ACT_Helper;
import com.jalvaza.androidDrs.SD_Helper.SyncHelper;
import com.jalvaza.androidDrs.sync_hist.SyncHistoryPanel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Main extends Activity implements I_SD_ACT, IVitalInput_ACT, IKarteViewer_ACT, IKarteSheet_ACT, IKarteEdit_ACT {

	private DRSSD_AC _ac = null;
	private DRSSD_SYNCC m_drsSync = null;
	private MyHandler _handler = null;
	private List<Patient> m_patientList;
	private ViewGroup m_currentPanel;
	private KarteSheetPanel m_karteSheetPanel;
	private LoginPanel m_loginPanel;
	RelativeLayout mainLayout;
	private boolean m_bLockPatient;
	private boolean m_bRunning;
	private boolean _bIsEvaluation;

	private int m_temp_buf__user_no__between_login_logout;

	/**
	 * Returns null when the lookup returns null. When not updating a prescription, the list is
	 * passed through unchanged, including any null entries.
	 */
	public List<ShohouDialog.Kusuri> SearchKusuriFromDB(String _id, String _cd, String _cdKbn, String _yomi, boolean bIsUpdatingShohou) {
		List<ShohouDialog.Kusuri> kusuris = SearchKusuriFromDB_impl(_id, _cd, _cdKbn, _yomi);
		if (kusuris == null) return null;
		if (!bIsUpdatingShohou) return kusuris;

		// drop the dispensing fee items (id 0x47 / 0x49) that have no points
		List<ShohouDialog.Kusuri> ret = new ArrayList<ShohouDialog.Kusuri>();
		int n_kusuris = kusuris.size();
		for (int i = 0; i < n_kusuris; ++i) {
			ShohouDialog.Kusuri krs_i = kusuris.get(i);
			if (krs_i == null) {
				continue;
			}
			int id = krs_i.m_id;
			int nc = krs_i.m_nc;
			double ten = krs_i.m_ten;
			boolean bIS_til_chozai = (id == 0x47);
			boolean bIS_oral = (id == 0x49);
			boolean bValidNc = ((nc % 200) == 0);
			boolean bTenZero = (ten == 0);
			if (bIsUpdatingShohou && (bIS_til_chozai || bIS_oral) && bValidNc && bTenZero) {
				continue;
			}
			ret.add(krs_i);
		}
		return ret;
	}

	/**
	 * Searches only items valid as of today, using the value from GetTodayKigenValue as the kaishi
	 * bound.
	 */
	public List<ShohouDialog.Kusuri> SearchKusuriFromDB_impl(String _id, String _cd, String _cdKbn, String _yomi) {
		return SearchKusuriFromDB_impl(_id, _cd, _cdKbn, _yomi, UI_Global.Utilities.GetTodayKigenValue());
	}

	/**
	 * Returns null if there is no sync object or the search gives no result array. An empty array
	 * yields an empty list.
	 */
	public List<ShohouDialog.Kusuri> SearchKusuriFromDB_impl(String _id, String _cd, String _cdKbn, String _yomi, int kaishi) {

		if (m_drsSync == null) return null;
		String[] results = m_drsSync.searchKusuriFromDB(_id, _cd, _cdKbn, _yomi, kaishi);
		if (results == null) return null;
		List<ShohouDialog.Kusuri> kusuriList = new ArrayList<ShohouDialog.Kusuri>();
		// Every entry must hold each tag pair except TN. A missing closing tag makes indexOf give
		// -1, and substring then throws.
		for (String entry : results) {
			// ID, SQ and TI are hexadecimal with their quotes stripped. NC and TN are parsed as
			// decimal.
			int id = UI_Global.Utilities.Hex2Decimal(entry.substring(entry.indexOf("<ID>") + 4, entry.indexOf("</ID>")).replace("\"", ""));
			int nc = UI_Global.TryParseStringToInt(entry.substring(entry.indexOf("<NC>") + 4, entry.indexOf("</NC>")).replace("\"", ""));
			// The +5 and -1 offsets step over the quote right after the opening tag and the one
			// before the closing tag.
			String nm = entry.substring(entry.indexOf("<NM>") + 5, entry.indexOf("</NM>") - 1).trim();
			String ym = entry.substring(entry.indexOf("<YM>") + 5, entry.indexOf("</YM>") - 1).trim();
			int sq = UI_Global.Utilities.Hex2Decimal(entry.substring(entry.indexOf("<SQ>") + 4, entry.indexOf("</SQ>")).replace("\"", ""));
			int ti_shu = UI_Global.Utilities.Hex2Decimal(entry.substring(entry.indexOf("<TI>") + 4, entry.indexOf("</TI>")).replace("\"", ""));
			// Only the bits above the low byte select the unit, e.g. 0x0312 becomes 0x03.
			ti_shu >>= 8;
			String unit = ShohouInfo.GetUnitString(ti_shu);
			// TN is optional, and an item without it gets 0 points.
			double ten = 0;
			if (entry.contains("<TN>")) {
				ten = UI_Global.TryParseStringToDouble(entry.substring(entry.indexOf("<TN>") + 4, entry.indexOf("</TN>")).replace("\"", ""));
			}
			ShohouDialog.Kusuri oKusuri = new ShohouDialog.Kusuri(id, nc, sq, nm, ym, unit, ten);
			kusuriList.add(oKusuri);
		}
		return kusuriList;
	}

	/**
	 * Looks up the parent item for the code pair and returns the first match, or null if nothing
	 * matches.
	 */
	public ShohouDialog.Kusuri GetKensaOyaItem(int oyaCode, int kensaKbnCode) {
		int id = ShohouInfo.GetKensaOyaCode_id3(oyaCode, kensaKbnCode);
		int nc = ShohouInfo.GetKensaOyaCode_ncode(oyaCode, kensaKbnCode);
		DrsLog.i("test", "test7113c      " + id + "     " + nc);
		
		
		// The id and code are wrapped in double quotes before the search.
		String _id = "\"" + Integer.toString(id) + "\"";
		String _cd = "\"" + Integer.toString(nc) + "\"";
		// Passing false keeps the zero-point dispensing fee items that SearchKusuriFromDB would
		// otherwise drop.
		List<ShohouDialog.Kusuri> KusuriInfo = SearchKusuriFromDB(_id, _cd, "0,50-255", null, false);
		DrsLog.i("test", "test7113d      " + _id + "     " + _cd  + "    0,50-255    " + KusuriInfo);
		
		if (KusuriInfo == null || KusuriInfo.size() <= 0) {
			
			DrsLog.i("test", "test7113f      ");
			return null;
		}
		
		DrsLog.i("test", "test7113e      " + KusuriInfo.size());
		return KusuriInfo.get(0);
	}

	/**
	 * Returns the first matching item for the medicine type and in/out setting, or null if none is
	 * found.
	 */
	public ShohouDialog.Kusuri GetDispensingFeeItem(ShohouInfo.MedicineType medType, boolean bTaiNai) {

		int id = ShohouInfo.Get_oya_id3_of_med(medType, bTaiNai);
		int nc = ShohouInfo.Get_n_code_dispensing(medType, bTaiNai);
		String _id = "\"" + Integer.toString(id) + "\"";
		String _cd = "\"" + Integer.toString(nc) + "\"";
		List<ShohouDialog.Kusuri> KusuriInfo = SearchKusuriFromDB(_id, _cd, "0,50-255", null);
		if (KusuriInfo == null || KusuriInfo.size() <= 0) return null;
		return KusuriInfo.get(0);
	}

	/**
	 * Unlike the other lookups, the values are passed without surrounding quotes. Only the first
	 * match is used.
	 */
	public ShohouDialog.Kusuri SearchSingleKusuri(int id, int nc, int cd_kb) {
		List<ShohouDialog.Kusuri> kusuris = SearchKusuriFromDB(Integer.toString(id), Integer.toString(nc), Integer.toString(cd_kb), null);
		if (kusuris == null || kusuris.size() <= 0) return null;
		return kusuris.get(0).Clone();
	}

	public List<DiseaseNameInfo> SearchByoumeiFromDB(String byoumei, String yomi, String realServerName) {
		return SearchByoumeiFromDB_impl(byoumei, yomi, realServerName);
	}

	public List<DiseaseNameInfo> SearchByoumeiFromDB_impl(String byoumei, String yomi, String realServerName) {
		if (m_drsSync == null) return null;
		String[] results = m_drsSync.searchByoumeiFromDB(byoumei, yomi, realServerName);
		if (results == null) return null;
		List<DiseaseNameInfo> byoumeiList = new ArrayList<DiseaseNameInfo>();
		for (String entry : results) {
			// name and yomi are quoted: skip the quote after the tag and before the closing tag
			String name = entry.substring(entry.indexOf("<BY_NAME>") + "<BY_NAME>".length() + 1, entry.indexOf("</BY_NAME>") - 1).trim();
			String _yomi = entry.substring(entry.indexOf("<BY_YOMI>") + "<BY_YOMI>".length() + 1, entry.indexOf("</BY_YOMI>") - 1).trim();
			// BY_SHU and BY_ID are hexadecimal, while BY_LOGIC and BY_NCODE are decimal. BY_CODE
			// is kept as text and only trimmed.
			int type = UI_Global.Utilities.Hex2Decimal(entry.substring(entry.indexOf("<BY_SHU>") + "<BY_SHU>".length(), entry.indexOf("</BY_SHU>")).replace("\"", ""));
			int id = UI_Global.Utilities.Hex2Decimal(entry.substring(entry.indexOf("<BY_ID>") + "<BY_ID>".length(), entry.indexOf("</BY_ID>")).replace("\"", ""));
			String code = entry.substring(entry.indexOf("<BY_CODE>") + "<BY_CODE>".length(), entry.indexOf("</BY_CODE>")).trim();
			int logic = UI_Global.TryParseStringToInt(entry.substring(entry.indexOf("<BY_LOGIC>") + "<BY_LOGIC>".length(), entry.indexOf("</BY_LOGIC>")).replace("\"", ""));
			int nc = UI_Global.TryParseStringToInt(entry.substring(entry.indexOf("<BY_NCODE>") + "<BY_NCODE>".length(), entry.indexOf("</BY_NCODE>")).replace("\"", ""));
			DiseaseNameInfo dni = new DiseaseNameInfo(id, code, nc, logic, type, name, _yomi);
			byoumeiList.add(dni);
		}
		return byoumeiList;
	}

	private void PopAutoTestDialog() {
		AutoTestHelper.PopAutoTestDialog(this);
	}

	/**
	 * The menu text names the action a click would take, which is the opposite of the current lock
	 * state.
	 */
	public String Get_menu_str_lock_unlock_patient() {
		if (m_bLockPatient)
			return "Unlock patient";
		else
			return "Lock patient";
	}

	@Override
	public boolean Get_bLockPatient() {
		return m_bLockPatient;
	}

	private void Set_bLockPatient(boolean bValue) {
		m_bLockPatient = bValue;
	}

	/**
	 * Each call flips the lock, so two clicks restore the previous state.
	 */
	public void Click_Lock_Unlock_Patient() {
		boolean bOldValue = Get_bLockPatient();
		boolean bNewValue = !bOldValue;
		Set_bLockPatient(bNewValue);
	}

	public void Show_superview__doctor_mode() {
		Show_ASV_Activity();
	}

	private void Pop_message(String sTitle, String sContent) {
		Pop_message(this, sTitle, sContent);
	}

	private static void Pop_message(Context context, String sTitle, String sContent) {
		UI_Global.Pop_message(context, sTitle, sContent);
	}

	private void Pop_message__patient_is_locked() {
		Pop_message__patient_is_locked(this);
	}

	public static void Pop_message__patient_is_locked(Context context) {
		Pop_message(context, "Attention", "It is locked.");
	}

	@Override
	public void Pop_message__byoumei_display_is_locked() {
		Main.this.Pop_message("Attention", "It is locked.");
	}

	private void Set_temp_buf__user_no__between_login_logout(int user_no) {
		m_temp_buf__user_no__between_login_logout = user_no;
	}

	public int Get_temp_buf__user_no__between_login_logout() {
		return m_temp_buf__user_no__between_login_logout;
	}

	private void Set_current_user_no_to_temp_buf() {
		int user_no = Get_current_user_no();
		Set_temp_buf__user_no__between_login_logout(user_no);
	}

	/**
	 * 0 marks the buffer as holding no user.
	 */
	private void Reset_temp_buf__user_no__between_login_logout() {
		Set_temp_buf__user_no__between_login_logout(0);
	}

	private void ShowKarteSheetActivity() {
		SD_ACT_Helper.SD_ACT_Helper_01.ShowKarteSheetActivity(this);
	}

	/**
	 * The doctor display mode is saved before switching, and only when the caller asks for it.
	 */
	public void ShowKarteViewerActivity(boolean bNeedSaveDisplayMode) {
		if (bNeedSaveDisplayMode) {
			SaveDisplayMode_doctor();
		}
		ShowKarteViewerActivity();
	}

	private void ShowKarteViewerActivity() {
		SD_ACT_Helper.SD_ACT_Helper_01.ShowKarteViewerActivity(this);
	}

	private void ShowVitalInputActivity() {
		SD_ACT_Helper.SD_ACT_Helper_01.ShowVitalInputActivity(this);
	}

	private void ShowSyncHistoryActivity() {
		SD_ACT_Helper.SD_ACT_Helper_01.ShowSyncHistoryActivity(this);
	}

	private static boolean Is_separate_activity() {
		return UI_Global.m_b_separate_activity;
	}

	/**
	 * In separate-activity mode the panel check counts only while Main is the current activity.
	 * m_currentPanel can still hold the login panel while another activity is on top.
	 */
	private boolean Is_curr_Login_screen() {
		if (Is_separate_activity()) {
			if (!SD_ACT_Helper.SD_ACT_Helper_03.Is_curr_activity__main()) return false;
			if (m_currentPanel instanceof LoginPanel) return true;
			else return false;
		} else {
			boolean ret = (m_currentPanel instanceof LoginPanel);
			return ret;
		}
	}

	private boolean Is_curr_PatientList_screen() {
		if (Is_separate_activity()) {
			if (!SD_ACT_Helper.SD_ACT_Helper_03.Is_curr_activity__main()) return false;
			if (m_currentPanel instanceof PatientListPanel) return true;
			else return false;
		} else {
			return m_currentPanel instanceof PatientListPanel;
		}
	}

	/**
	 * This check ignores separate-activity mode and looks only at the panel.
	 */
	private boolean Is_curr_SyncHistory_screen() {
		return (m_currentPanel instanceof SyncHistoryPanel);
	}

	private boolean Is_curr_VitalInput_screen() {
		if (Is_separate_activity()) {
			return SD_ACT_Helper.SD_ACT_Helper_03.Is_curr_activity__VitalInputActivity();
		} else {
			return (m_currentPanel instanceof VitalInputPanel);
		}
	}

	private boolean Is_curr_KarteViewer_screen() {
		if (Is_separate_activity()) {
			return SD_ACT_Helper.SD_ACT_Helper_03.Is_curr_activity__KarteViewerActivity();
		} else {
			return (m_currentPanel instanceof KarteViewerPanel);
		}
	}

	private boolean Is_curr_KarteSheet_screen() {
		if (Is_separate_activity()) {
			return SD_ACT_Helper.SD_ACT_Helper_03.Is_curr_activity__KarteSheetActivity();
		} else {
			return (m_currentPanel instanceof KarteSheetPanel);
		}
	}

	@Override
	public void Run_on_ui_thread(Runnable runnable) {
		this.runOnUiThread(runnable);
	}

	@Override
	public void HideWaitDialog_by_ui_thread() {
		// HideWaitDialog is posted to the UI thread, so worker threads may call this method.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HideWaitDialog();
			}
		});
	}

	private void Start_TestActivity01() {
		Intent intent = new Intent();
		intent.setClass(this, VitalInputActivity.class);
		// With CLEAR_TOP and SINGLE_TOP, an existing instance in the task is reused and the
		// activities above it are cleared, instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public Patient ACT_test_SearchPatientByPid(int pid, boolean nullable) {
		return SearchPatientByPid(pid, nullable);
	}

	/**
	 * On first use the device's ANDROID_ID is stored as SDName, so later runs advertise the same
	 * name. Every call also passes the name to _ac, so _ac must be set first.
	 */
	private String GetSDName() {
		String sdName = DrsIni.ReadString("DRSSD", "SDName", "");
		if (sdName == "") {
			sdName = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			DrsIni.WriteString("DRSSD", "SDName", sdName);
		}
		_ac.SetSDName(sdName);
		DrsLog.i("SYNCC", "SDName=" + sdName);
		return sdName;
	}

	
	private void Impl__CHECK_ENV__WAIT_FOR_PAIRUP() {
		Impl_pop_waiting_for_pairup_dialog();
	}

	
	
	/**
	 * This flag is set by the dialog's Cancel button on the UI thread and polled by the pair-up
	 * worker thread.
	 */
	private boolean _IsCancelPairUp;

	/**
	 * The dialog cannot be cancelled by back press. Its only button sets the cancel flag and
	 * leaves the wait loop to end.
	 */
	private void Impl_pop_waiting_for_pairup_dialog() {
		final String sdName = GetSDName();
		_IsCancelPairUp = false;
		DrsLog.i("SYNCC", "Enter Initial Setup screen");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Initial setup").setCancelable(false)
				.setMessage("In order to get your patient data into DRS Mobile, you need to pair up this device with a DRS PC in network.\n\n" +
						"Now follow the steps below for the pair up procedure:\n" +
						"1. find a DRS PC in this network\n" +
						"2. start DRSSSCommander on the PC\n" +
						"3. look for " + sdName + "\n" +
						(DrsIni.ReadInt("DRSSD", "Reset", 0) == 1 ?
								"4. push [登録解除] button, and re-push [同期メイト登録] button\n\n" :
								"4. push [同期メイト登録] button\n\n") +
						"Keep in mind that DRSSSCommander on the selected PC is required for user login " +
						"and patient data synchronization for this device. Therefore it is recommended to keep it running in the network for normal functioning of DRS Mobile. " +
						"But you can always unpair or switch to another PC by resetting DRS Mobile.")
				.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						_IsCancelPairUp = true;
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
		// WaitForPairup blocks, so the waiting runs off the UI thread and reports back only
		// through _handler.
		new Thread() {
			@Override
			public void run() {
				// The first listen passes a null commander because none is known yet.
				super.run();
				_ac.ListenToQuerySD(sdName, null);
				long start = System.currentTimeMillis();
				CommanderInfo ci = null;
				// wait for the pair up until cancelled or 10 minutes have passed
				while (!_IsCancelPairUp && System.currentTimeMillis() < start + 600000 && ci == null) {
					// Each wait lasts up to 3000 ms, so a Cancel click takes effect within about 3
					// s.
					ci = _ac.WaitForPairup(sdName, 3000);
				}
				alert.dismiss();
				DrsLog.i("SYNCC", "Leave Initial Setup screen");
				if (ci == null) {
					Message any_msg = new Message();
					any_msg.what = 16;
					_handler.sendMessage(any_msg);
				} else {
					DrsLog.i("SYNCC", "Dbhndl=" + ci.Dbhndl);
					DrsLog.i("SYNCC", "Commander=" + ci.NetName);
					DrsIni.WriteInt("DRSSD", "DBHNDL", ci.Dbhndl);
					_ac.RegisterCommander(ci);
					_ac.ListenToQuerySD(sdName, ci);
					Message any_msg = new Message();
					any_msg.what = 7;
					_handler.sendMessage(any_msg);
				}
			}
		}.start();
	}

	private void Impl__CHECK_ENV__PAIRUP_CANCELLED() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("DRS Mobile")
				.setMessage("Initial setup failed because pair up procedure was cancelled or timed out.\n" +
						"DRS Mobile will exit now.\n" +
						"You may try again by restarting DRS Mobile.\n")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Exit();
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * The flag is set before the database switch and the wait dialog, which both depend on the
	 * chosen mode.
	 */
	private void SelectEvaluationMode() {
		_bIsEvaluation = true;
		Log.i("Drs Mobile", "select evaluation mode");
		Switch_db__DrsDataManager(_bIsEvaluation);
		Pop_wait_dialog_and_build_data_for_eval_mode();
	}

	private void Pop_wait_dialog_and_build_data_for_eval_mode() {
		// The ini flag is written before the wait dialog and the delayed message, not after the
		// data is built.
		Write_drs_ini_eval_data_already_built(true);
		this.ShowWaitDialog("DRS Mobile", "Building virtual data for evaluation mode");

		new Thread() {
			@Override
			public void run() {
				super.run();
				// The 1 s pause lets the wait dialog show before the handler gets the message. An
				// interruption is ignored and the message is still sent.
				try {
					Thread.sleep(1000);
				} catch (Exception e) {

				}
				Message msg = new Message();
				msg.what = 11;
				_handler.sendMessage(msg);
			}
		}.start();
	}

	private void SelectFullMode() {
		_bIsEvaluation = false;
		Log.i("Drs Mobile", "select full mode");
		Switch_db__DrsDataManager(_bIsEvaluation);
		Pop_wait_dialog_and_go_full_mode();
	}

	private void Pop_wait_dialog_and_go_full_mode() {
		Write_drs_ini_full_mode_is_selected(true);
		this.ShowWaitDialog("DRS Mobile", "Inspecting DRS Environment...");

		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Thread.sleep(1000);
				} catch (Exception e) {

				}
				Message msg = new Message();
				msg.what = 12;
				_handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Stored as 1 or 0. The reader treats only 1 as true, and a missing key reads as 0, which
	 * means false.
	 */
	private void Write_drs_ini_eval_data_already_built(boolean bValue) {
		int iValue = 0;
		if (bValue) {
			iValue = 1;
		}
		DrsIni.WriteInt("DRSSD", "EvalDataAlreadyBuilt", iValue);
	}

	private boolean Read_drs_ini_eval_data_already_built() {
		int iValue = DrsIni.ReadInt("DRSSD", "EvalDataAlreadyBuilt", 0);
		if (iValue == 1) {
			return true;
		}
		return false;
	}

	private void Write_drs_ini_full_mode_is_selected(boolean bValue) {
		int iValue = 0;
		if (bValue) {
			iValue = 1;
		}
		DrsIni.WriteInt("DRSSD", "FullModeIsSelected", iValue);
	}

	private boolean Read_drs_ini_full_mode_is_selected() {
		int iValue = DrsIni.ReadInt("DRSSD", "FullModeIsSelected", 0);
		if (iValue == 1) {
			return true;
		}
		return false;
	}

	private String Read_drs_ini_login_user_id() {
		return DrsIni.ReadString("DRSSD", Get_str_ini_key_login_user_id(), "");
	}

	private void Write_drs_ini_login_user_id(String idStr) {
		DrsIni.WriteString("DRSSD", Get_str_ini_key_login_user_id(), idStr);
	}

	private void Remove_drs_ini_key_login_user() {
		// This literal matches the key returned by Get_str_ini_key_login_user_id.
		DrsIni.RemoveKey("DRSSD", "LoginUser");
	}

	/**
	 * In evaluation mode fixed credentials are filled in. Otherwise the saved user id is filled in
	 * with an empty password, or both are cleared if no id is saved.
	 */
	private void Preset_user_id_pw__login_panel() {
		if (IsEvaluationMode()) {
			m_loginPanel.SetIdPw("drshyouka", "drshyouka", true);
		} else {
			String idNew = Read_drs_ini_login_user_id();
			if (!idNew.equals("")) {
				m_loginPanel.SetIdPw(idNew, "", true);
			} else {
				m_loginPanel.SetIdPw("", "", false);
			}
		}
	}

	private void Update_Login_Panel_text_view_eval_mode() {
		boolean bNeedNotice = IsEvaluationMode();
		m_loginPanel.SetMode(bNeedNotice);
	}

	public boolean Is_doing_sync() {
		if (m_drsSync == null) return false;
		return m_drsSync.isDoingSync();
	}

	private SyncHelper.SyncHelper_obj_01 m_SyncHelper_obj_01;
	/**
	 * The helper is created on first use and reused after that.
	 */
	private SyncHelper.SyncHelper_obj_01 Get_SyncHelper_obj_01() {
		if (m_SyncHelper_obj_01 == null) {
			m_SyncHelper_obj_01 = new SyncHelper.SyncHelper_obj_01(this);
		}
		return m_SyncHelper_obj_01;
	}
	
	private void Start_stop_sync_thread__check_available_space() {
		Get_SyncHelper_obj_01().Start_stop_sync_thread__check_available_space();
	}

	public void AutoTest() {
		// The screen is kept on and m_bRunning is cleared before the auto test starts.
		mainLayout.setKeepScreenOn(true);
		m_bRunning = false;
		AutoTestHelper.AutoTestSetting_01.Set_bEnableAutoTest(true);
		AutoTestHelper.AutoTest(this);
	}

	public ViewGroup GetCurrentPanel() {
		return m_currentPanel;
	}

	public void AutoTest_unload_ksp_template() {
		if (m_karteSheetPanel == null) return;
		m_karteSheetPanel.UnloadTemplate();
	}
	
	public Patient AutoTest_SearchPatientByPid(int pid) {
		return SearchPatientByPid(pid);
	}

	public List<Integer> AutoTest_GetPidList() {
		// Returns an empty list when no patient list is loaded. The order follows m_patientList.
		List<Integer> ret = new LinkedList<Integer>();
		if (m_patientList == null) return ret;
		
		int n_patient = m_patientList.size();
		for (int j = 0; j < n_patient; ++j) {
			Patient patient_j = m_patientList.get(j);
			int pid_j = patient_j.GetPid();
			ret.add(pid_j);
		}
		return ret;
	}

	
	public boolean AutoTest_Is_showing_dialog() {
		return Is_showing_dialog();
	}

	@Override
	public Context Get_context_instance() {
		return Main.this;
	}
	private int Get_dbhndl_eval_mode() {
		return 65535;
	}
	private String Get_str_ini_key_login_user_id() {
		return "LoginUser";
	}
	private int Get_time_sec_threshold_user_operation() {
		return 120;
	}
	private void Switch_db__DrsDataManager(boolean bIsEvaluation) {
	}
	public void InitializeSettingPanel() {
	}
}
