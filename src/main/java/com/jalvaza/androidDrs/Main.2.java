package com.jalvaza.androidDrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.jalvaza.androidDrs.ACCore.CommanderInfo;
import com.jalvaza.androidDrs.SD_Helper.SyncDialogHelper;
import com.jalvaza.androidDrs.SYNCC.SyncResultInfo;
import com.jalvaza.androidDrs.sync_hist.SyncHistory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class Main extends Activity implements
		I_SD_ACT,
		IVitalInput_ACT,
		IKarteViewer_ACT,
		IKarteSheet_ACT,
		IKarteEdit_ACT
{
RelativeLayout mainLayout;//メインレイアウト
private DRSSD_AC _ac = null;
private DRSSD_SYNCC m_drsSync = null;
private MyHandler _handler = null;
private int m_consecutiveSyncFailCt;
//================
private PatientListPanel m_patientListPanel;
private VitalInputPanel m_vitalInputPanel;
//================
private MenuItem m_login_sync;
private MenuItem m_login_switch_db;
private MenuItem m_patientList_sync;
private MenuItem m_patientList_search;
private MenuItem m_vitalInput_sync;
private MenuItem m_vitalInput_lockPatient;
private MenuItem m_karteViewer_sync;
private MenuItem m_karteSheet_sync;
private MenuItem m_karteSheet_lockPatient;
private MenuItem m_syncHist_sync;


public static class HPInfo {
	public int dbhndl = 0;
	public String name = "";
	public List<String> ssList = new ArrayList<String>();
}

//バージョンチェック
@SuppressWarnings("resource")
private void checkVersion() {
	try {
		PackageInfo packageInfo = 
			getPackageManager().getPackageInfo(getPackageName(), 0);
		int curVer = packageInfo.versionCode;
		DrsLog.d("ui_info",
				"AndroidDRS    Version Code     " + curVer + "    Version Name     " + packageInfo.versionName);
		// With no version file, oldVer stays -1, so any non-negative version code resets the ini
		// and writes the file.
		int oldVer = -1;
		String drspath = DrsDirectory.GetPath();
		File dir = new File(drspath);
		if (!dir.exists())
			dir.mkdirs();
		File file = new File(drspath, "AndroidDRS.ver");
		if (file.exists()){
			BufferedReader input = new BufferedReader(new FileReader(file));
			oldVer = Integer.parseInt(input.readLine());
			input.close();
		}
		// The ini is reset and the file rewritten only on an upgrade. An equal or lower stored
		// version leaves both alone.
		if (oldVer < curVer) {
			DrsLog.d("Main", "Version outdated, Ini Reset..."+curVer+","+oldVer+",-1");
			DrsIni.Reset();
		}
		if (oldVer < curVer) {
			PrintWriter writer = new PrintWriter(file);
			writer.println(curVer);
			writer.flush();
			writer.close();
			DrsLog.d("Main", "Version file created.");
		}
	}
	catch (Exception ex) {
		ex.printStackTrace();
	}
}
private boolean m_bRunning;
public void Exit() 
{
	// The flag is cleared under the same lock its readers are expected to use, before the aborts.
	synchronized(this){
		m_bRunning = false;
	}
	// Each abort swallows its own exception, so finish and the process kill always run.
	try{ if (m_drsSync != null) m_drsSync.abort(); } catch (Exception err) { }
	try{ if (_ac != null) _ac.Abort(); } catch (Exception err) { }
    finish();//call onDestroy()
    android.os.Process.killProcess( android.os.Process.myPid());//workaround    
}	
//-------------------
public void OnSyncFinish(SyncResultInfo syncResult) {
	// The tick is stamped for failed syncs too, so every interval check counts from the end of the
	// last attempt, not the last success.
	Set_tick_last_sync_as_now();
	
	runOnUiThread(
			new Runnable(){
				@Override
				public void run() {
					mainLayout.setKeepScreenOn(false);
				}
			}
	);
	
	// A failure to write history is only logged, so the fail count and refresh steps below still
	// run.
	try{
		SyncHistory syncHist = new SyncHistory();
		syncHist._SyncDate = Calendar.getInstance().getTime();
		syncHist._Error = syncResult.errorCode;
		syncHist._SS = syncResult.SSPcName;
		syncHist._PidCt = syncResult.numPidFinished;
		syncHist._DateCt = syncResult.dateXmlCount;
		syncHist._ElapsedSec = (int)(syncResult.timeMillis / 1000);
		syncHist._syncResultInfo = syncResult;
		SyncHistory.Append(syncHist);
	}
	catch (Exception err)
	{
		DrsLog.e("DRS OnSyncFinish", "exception in write history", err);
	}

	// The fail counter drives the backoff in impl1 and the over-20 rule in impl3. Only a success
	// resets it.
	if (!syncResult.success()){
		m_consecutiveSyncFailCt ++;
	}
	else{
		 m_consecutiveSyncFailCt = 0;
		 _bNeedRefreshPatientList = true;//# set need_refresh flag only when successful
		 UI_Global.SaveLastSuccessfulSyncTime();//保存_date_of_last_successful_sync
			runOnUiThread(
					new Runnable(){
						@Override
						public void run() {
							Main.this.LoadUserPreference();
						}
					}
			);
	}
	//
	Increase_sync_count_since_last_user_operation();
	{
		Pop_sync_end_dialog_01();//該当する場合、且つ、可能ならばダイアログPOP!
	}
	{
		if (Is_curr_PatientList_screen()){
			ShowPatientListPanel(true);
		}
	}
}
	
private void Pop_sync_end_dialog_01(){
	if (!UI_Global.m_b_pop_sync_end_dialog_01){
		return;
	}
	SyncDialogHelper.SyncDialogHelper_21.Pop_sync_end_dialog_01(this);
}
//
	/**
	* 現在の画面で、Pop_sync_progress_dialog_01が呼ばれた時に、
	* Pop_sync_progress_dialog_01 し、または、無視する。
	*/
private boolean Is_curr_screen__pop_sync_progress_dialog()
{
	// The progress dialog pops only on the patient list screen. Elsewhere the call is ignored.
	return Is_curr_PatientList_screen();
}
private void Pop_sync_progress_dialog_01(){
	if (!Is_curr_screen__pop_sync_progress_dialog())
	{
		return;
	}
	
	SyncDialogHelper.SyncDialogHelper_31.Pop_sync_progress_dialog_01(this);
}
//
@SuppressWarnings("unused")
private void Close_sync_progress_dialog_01()
{
	SyncDialogHelper.SyncDialogHelper_31.Close_sync_progress_dialog_01(this);
}
//
public void Update_sync_progress(SyncProgressInfo syncProgressInfo){
	String s = syncProgressInfo.Get_str_StatusBar();
	ShowStatusText(s);
	{
		//there may be no sync dialog opening
		SyncDialogHelper.SyncDialogHelper_31.Update_sync_progress_dialog_01
			(this, syncProgressInfo);
	}
}
private boolean MakeVirtualDataFromAsset()
{
	int dbhndl = Get_dbhndl_eval_mode();
	Read_drs_ini_full_mode_is_selected();
	DrsIni.WriteInt("DRSSD", "DBHNDL", dbhndl);
	//
	CommanderInfo info = new CommanderInfo();
	info.Dbhndl = dbhndl;
	info.MachineName = "drs01";
	info.NetName = "drs01";
	_ac.RegisterCommander(info);
	_ac.RegisterUser(dbhndl, 1, "drshyouka", "drshyouka", "Evaluation User");
	//
	m_drsSync = new DRSSD_SYNCC(this);
	do{
		Thread threadWaitForEngine = new Thread(){
       		public void run(){
        		super.run();
        		//----- wait until engine is initialized
        		while(true){
        			if (m_drsSync.engine.IsReady()){//** keep in mind of possible null pointer exception...should be OK
						break;
        			}
        			try{ Thread.sleep(100); } catch (Exception err){ }
        		}
        		//
				List<Temp1> list = new LinkedList<Temp1>();
				list.add(new Temp1(6, new int[]{0}));
				list.add(new Temp1(7, new int[]{0}));
				list.add(new Temp1(8, new int[]{0}));
				list.add(new Temp1(10001, new int[]{101, 102, 103, 104, 77160, 77272, 77440}));
				list.add(new Temp1(10002, new int[]{101, 102, 103, 104, 78304, 78312, 78320}));
		        for (Temp1 data : list){
		        	int pid = data.m_pid;
		        	for (int cvisit : data.m_arr_cvisit){
		        		try{
		        			// Assets are named "<pid>_<cvisit>.xml". A missing or unreadable one
		        			// is logged and skipped, and the rest still load.
		        			InputStream input = getAssets().open(pid + "_" + cvisit + ".xml");
		        			byte[] b = new byte[input.available()];
		        			input.read(b);
		        			input.close();
		        			m_drsSync.writeXmlToDisk(pid, cvisit, b);
		        		} 
		        		catch (Exception err) 
		        		{
		        			DrsLog.e("Drs Mobile", "Error when making vitual data from asset", err);
		        		}
		        	}
				}// end foreach
				
				HideWaitDialog();
				Message msg = new Message();
				// This sends the same what code that CheckEnvironment sends on its normal path.
				msg.what = 7;
				_handler.sendMessage(msg);
        	}
        	//
        	class Temp1{
        		int m_pid; int[] m_arr_cvisit;
        		public Temp1(int f_pid, int[] f_arr_cvisit){
        			this.m_pid = f_pid; this.m_arr_cvisit = f_arr_cvisit;
        		}
        	}
		};
		threadWaitForEngine.start();
	}while (false);
	return true;
}
//
private boolean _bIsEvaluation; //# Evaluation mode or not - with virtual data
public boolean IsEvaluationMode() { return _bIsEvaluation; }
private void Set_bIsEvaluation(boolean f_bIsEvaluation){
	_bIsEvaluation = f_bIsEvaluation;
}	

//
private List<HPInfo> _hpList;//# HP blocks info -- may not used now
//
private HPInfo Get_hp_info(int hpIndex){ return _hpList.get(hpIndex);}
private String Get_hp_name(int hpIndex) {
	return Get_hp_info(hpIndex).name;
}

////////////////////
	//sync code block
////////////////////

private static boolean _bNeedRefreshPatientList;
public int getRegisteredUserNo(){
	// Returns 0 when no user number has been stored.
	int lastUserId = DrsIni.ReadInt("DRSSD", "LoginUserNo", 0);
	return lastUserId;
}
private long m_last_sync;
private long Get_tick_last_sync(){ return this.m_last_sync; }
private void Set_tick_last_sync(long value){ this.m_last_sync = value; }
private void Set_tick_last_sync_as_now(){
	Set_tick_last_sync(System.currentTimeMillis());
}
private boolean Is_next_sync_the_first_one(){
	// 0 means no sync has finished since this activity was created.
	return (/*default value*/0 == Get_tick_last_sync());
}
private long Get_tick__now_minus_last_sync(){ return java.lang.System.currentTimeMillis() - Get_tick_last_sync(); }
@SuppressWarnings("unused")
private double Get_time_sec__now_minus_last_sync(){
	return Get_tick__now_minus_last_sync() / (double)1000;
}
private boolean Is_fulfill_sync_start_condition(){
	// Returns false while m_drsSync is still null or a sync is already running, so calls never
	// overlap.
	if (null == m_drsSync) return false;
	//稼働中には即 return false とする
	boolean bIsSyncing = m_drsSync.isDoingSync();
	if (bIsSyncing) return false;
	return Is_fulfill_sync_start_condition__time();
}
private boolean Is_fulfill_sync_start_condition__time(){
	if (UI_Global.m_b_use_start_sync_condition_3){
		return Is_fulfill_sync_start_condition__time__impl3();
	}
	else if (UI_Global.m_b_use_start_sync_condition_2){
		return Is_fulfill_sync_start_condition__time__impl2();
	} else{
		return Is_fulfill_sync_start_condition__time__impl1();
	}
}
private boolean Is_fulfill_sync_start_condition__time__impl1(){
		final int
			LESS_950s_UNLESS_PROBLEM = 900,
			MORE_900s_IN_THE_CASE_OF_PROBLEM = LESS_950s_UNLESS_PROBLEM;
		final int
			THRESHOLD_VALUE_900s_FOR_10_TIMES_SYNC_FAILURE = MORE_900s_IN_THE_CASE_OF_PROBLEM;
		// wait 900s per consecutive failure, clamped to 1..4 failures
		int f = m_consecutiveSyncFailCt;
		if (f < 1) f = 1;
		if (f > 4) f = 4;
		double to_wait = f * THRESHOLD_VALUE_900s_FOR_10_TIMES_SYNC_FAILURE;
		//---
		double now_minus_last_sync = Get_tick__now_minus_last_sync();
		// Both sides are in milliseconds here. With m_last_sync still 0 (no sync finished yet),
		// the elapsed value is the whole epoch time, so the first check passes at once.
		double delta_to_next_sync_seconds = now_minus_last_sync - to_wait * 1000;
		if (delta_to_next_sync_seconds > 0){
			return true;
		}
		return false;
}
	private boolean Is_fulfill_sync_start_condition__time__impl2(){
		// Before any sync has finished, the interval and user-operation checks are skipped.
		if (Is_next_sync_the_first_one()) return true;
		// Both the last-sync and the user-operation thresholds must have passed.
		boolean bb1 = (Get_tick__now_minus_last_sync() >= Get_time_sec_threshold_last_sync() * 1000);
		boolean bb2 = Get_tick__now_minus_last_user_operation() >= Get_time_sec_threshold_user_operation() * 1000L;
		boolean b = bb1 && bb2;
		return b;
	}
		private long Get_time_sec_threshold_last_sync(){
			// After more than 10 syncs with no user operation, and only when the UI_Global flag is
			// set, the wait grows from 30 s to 30 min.
			long n = 30;//unit: sec
			if (
					UI_Global.m_b_decrease_sync_freq_after__sync_count_since_no_user_operation_more_than_n
					&& 
					Get_sync_count_since_last_user_operation() > 10
			) 
			{
				n = 30 * 60;//sec
			}
			return n;
		}
	private boolean Is_fulfill_sync_start_condition__time__impl3(){
		long tick = Get_tick__now_minus_last_sync();
		// After more than 20 consecutive failures, a sync starts once 30 minutes have passed,
		// whatever the preference says. Below 30 minutes the normal interval still applies.
		if (!(m_consecutiveSyncFailCt > 20 && tick > 30 * 60 * 1000)){
			// The interval in minutes times 60 is truncated to whole seconds before scaling to ms,
			// e.g. 1.5 min -> 90 s -> 90000 ms.
			return tick > (int)(UI_Global.PreferenceInfo.m_autoSyncInterval * 60) * 1000;
		} else {
			return true;
		}
	}
private void CheckEnvironment()
{
	int rtn;
   WifiManager objWifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
   
   // Every early exit hides the wait dialog before posting its message, so the handler never runs
   // under it.
   if (objWifiManager == null){
	   HideWaitDialog();
	   Log.e("DRS Mobile", "Failed to get WifiManager");
	   Message msg = new Message();
	   msg.what = 1;
	   _handler.sendMessage(msg);
	   return;
   }

   if (!DrsDirectory.IsReadable()){
	   HideWaitDialog();
	   Log.e("Drs Mobile", "cannot read drs folder");
	   Message msg = new Message();
	   msg.what = 2;	   
	   _handler.sendMessage(msg);
	   return;
   }

   if (!DrsDirectory.IsReadable()){
	   HideWaitDialog();
	   Log.e("Drs Mobile", "cannot write drs folder");	   
	   Message msg = new Message();
	   msg.what = 2;
	   _handler.sendMessage(msg);
	   return;
   }

   int nReset = DrsIni.ReadInt("DRSSD", "Reset", 0);
   CommanderInfo commander = _ac.GetRegisteredCommander();

   DrsLog.i("Drs Mobile", "Commander=" + Integer.toString(commander.Dbhndl) + "." + commander.NetName);
   
   rtn = DrsIni.ReadInt("DRSSD", "Evaluation", 0);
   DrsLog.i("Drs Mobile", "Evaluation=" + rtn);
   Set_bIsEvaluation(rtn == 0 ? false : true);

   DrsLog.i("Drs Mobile", "ipv4=" + _ac.GetIPv4());
     
   // The database is switched to match the Evaluation flag before the registration check.
   this.Switch_db__DrsDataManager(this.IsEvaluationMode());
   
   int nDbhndl = DrsIni.ReadInt("DRSSD", "DBHNDL", 0);
   DrsLog.i("Drs Mobile", "dbhndl=" + nDbhndl);
   // The cleanup runs off the UI thread. Message 10 is sent only after CleanupEnvironment has
   // returned.
   if (nDbhndl == 0 || commander == null || nReset != 0){//Is not registered    	
	   Thread clear = new Thread()
	   {
		   public void run()
		   {
			   super.run();
			   CleanupEnvironment();
			   HideWaitDialog();
			   
			   Message msg = new Message();
			   msg.what = 10;
			   _handler.sendMessage(msg);   					
		   }
	   };
	   clear.start();   
	   return;
   }
   // This does not return. The normal message 7 below is still sent after message 13.
   if (DRSSD_SYNCC.getIsLocalTimeDifferentFromNtpTime()){
	   Message msg = new Message();
	   msg.what = 13;
	   _handler.sendMessage(msg);
   }
   
   Message msg = new Message();
   msg.what = 7;
	_handler.sendMessage(msg);
	HideWaitDialog();
}
//
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// The repeat count of 0 means a held key does not open the same dialog again. BACK and SEARCH
	// are consumed; MENU and ENDCALL/HOME still reach super.
	if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
		Handle_KeyDown_MENU();
	}
	else if ((keyCode == KeyEvent.KEYCODE_ENDCALL || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0) { 
		Handle_KeyDown_ENDCALL_HOME();
	}
	else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		Handle_KeyDown_BACK();
		return true;
	}
	else if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
		Handle_KeyDown_SEARCH();
		return true;
	}
	return super.onKeyDown(keyCode, event);
}
private void Handle_KeyDown_MENU() {
	String menuCaption_syncing = Make_sync_title();
	String menuCaption_lockUnlocPatient = Get_menu_str_lock_unlock_patient();
	// Titles are refreshed each time MENU is pressed. Each item may still be null, so each is
	// checked.
	if (Is_curr_Login_screen()) {
		if (m_login_sync != null){
			m_login_sync.setTitle(menuCaption_syncing);
		}
		//	
		if (m_login_switch_db != null){
			String title = Make_switch_db_menu_text();
			m_login_switch_db.setTitle(title);
		}
	} 
	else
	if (Is_curr_PatientList_screen()){
		if (m_patientList_sync != null){
			m_patientList_sync.setTitle(menuCaption_syncing);
		}
	}
	else
	if (Is_curr_VitalInput_screen()){
		if (m_vitalInput_sync != null){
			m_vitalInput_sync.setTitle(menuCaption_syncing);
		}
		//
		if (m_vitalInput_lockPatient != null){
			m_vitalInput_lockPatient.setTitle(menuCaption_lockUnlocPatient);	
		}
		Pop_menu_dialog__vip__impl_2();//use simple code handling
	}
	else
	if (Is_curr_KarteViewer_screen()){
		if (m_karteViewer_sync != null){
			m_karteViewer_sync.setTitle(menuCaption_syncing);
		}
		Pop_menu_dialog__kvp__impl_2();//use simple code handling
	}
	else
	if (Is_curr_KarteSheet_screen()){
		if (m_karteSheet_sync != null){
			m_karteSheet_sync.setTitle(menuCaption_syncing);
		}
		//
		if (m_karteSheet_lockPatient != null){
			m_karteSheet_lockPatient.setTitle(menuCaption_lockUnlocPatient);	
		}
		Pop_menu_dialog__ksp__impl_2();//use simple code handling
	}
	else
	if (Is_curr_SyncHistory_screen()){
		if (m_syncHist_sync != null){
			m_syncHist_sync.setTitle(menuCaption_syncing);
		}
	}
}
//
	private Menu_impl_2__helper_obj m_menu_impl_2__helper_obj;
	private Menu_impl_2__helper_obj Get_Menu_impl_2__helper_obj(){
		// Created lazily on first use and then reused.
		if (null == m_menu_impl_2__helper_obj){
			m_menu_impl_2__helper_obj = new Menu_impl_2__helper_obj(this);
		}
		return m_menu_impl_2__helper_obj;
	}
	private void Pop_menu_dialog__Login__impl_2(){
		Get_Menu_impl_2__helper_obj().Pop_menu_dialog__Login();
	}
	private void Pop_menu_dialog__PatientList__impl_2(){
		Get_Menu_impl_2__helper_obj().Pop_menu_dialog__PatientList();
	}
	private void Pop_menu_dialog__vip__impl_2(){
		Get_Menu_impl_2__helper_obj().Pop_menu_dialog__vip();
	}
	private void Pop_menu_dialog__kvp__impl_2(){
		Get_Menu_impl_2__helper_obj().Pop_menu_dialog__kvp();
	}
	private void Pop_menu_dialog__ksp__impl_2(){
		Get_Menu_impl_2__helper_obj().Pop_menu_dialog__ksp();
	}
	private void Pop_menu_dialog__SyncHistory__impl_2(){
		Get_Menu_impl_2__helper_obj().Pop_menu_dialog__SyncHistory();
	}
//	

private void Handle_KeyDown_ENDCALL_HOME(){
	AlertDialog.Builder bld = new AlertDialog.Builder(this);
	bld.setTitle("Are you sure to minimize ?");
	bld.setMessage("Press [Minimize] to Minimize\nPress[Cancel] to cancel");
	bld.setCancelable(false);
	bld.setPositiveButton("Minimize", new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int whichButton)
		{
			// This only moves the task back; the activity keeps running.
			Main.this.moveTaskToBack(true);
		}
	});
	bld.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int whichButton)
		{
		}
	});
	AlertDialog alert = bld.create();
	alert.show();  
}	
private void Handle_KeyDown_BACK(){
	// A visible soft keyboard takes the BACK press first. Screen handlers return true to skip the
	// redraw below.
	if (Handle_KeyDown_BACK_impl__input_method()){
		return;
	}
	if (Is_curr_Login_screen()) {
		if (Handle_KeyDown_BACK_impl__login_screen()){
			return;
		}
	} else if (Is_curr_PatientList_screen()) {
		if (Handle_KeyDown_BACK_impl__patient_list_screen()){
			return;
		}
	} 
	else if (Is_curr_KarteViewer_screen())
	{
		if (Handle_KeyDown_BACK_impl__karte_viewer_screen()){
			return;
		}
	}
	else if (Is_curr_VitalInput_screen())
	{
		if (Handle_KeyDown_BACK_impl__vital_input_screen()){
			return;
		}
	}
	else if (Is_curr_SyncHistory_screen())
	{
		if (Handle_KeyDown_BACK_impl__sync_history_screen()){
			return;
		}
	}
	else if (Is_curr_KarteSheet_screen()) {
		if (Handle_KeyDown_BACK_impl__karte_sheet_screen()){
			return;
		}
	}
	mainLayout.refreshDrawableState();
	mainLayout.invalidate();
	
}
private boolean Handle_KeyDown_BACK_impl__input_method(){
	boolean bInputMethod = false;
	try{
    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    	bInputMethod = imm.isActive(mainLayout);
    	if (bInputMethod){
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mainLayout.getWindowToken(), 0);
			//
    		bInputMethod = imm.isActive(mainLayout);
    		// True only if the keyboard was active and is gone after hiding. If it stays active,
    		// BACK falls through to the screen handler.
    		if (!bInputMethod){
    			return true;
    		}
    		DrsLog.i("ui_bug", "KeyEvent.KEYCODE_BACK    bInputMethod is true after intentional hiding soft keyboard");
    	}
	}catch (Exception err){
		DrsLog.i("ui_bug", "exception", err);
	}
	return false;
}
private boolean Handle_KeyDown_BACK_impl__login_screen(){
	{
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setTitle("Are you sure to exit ?");
		bld.setCancelable(false);
		bld.setPositiveButton("Exit", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				Exit();
			}
		});
		bld.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
			}
		});
		AlertDialog alert = bld.create();
		alert.show();  
	}
	// Returns false even while the exit dialog is open, so the layout is still redrawn.
	return false;
}
	private boolean Handle_KeyDown_BACK_impl__patient_list_screen(){
		// In search mode, BACK leaves search and shows the search menu item again instead of
		// asking to log out.
		if (((PatientListPanel)m_patientListPanel).GetIsSearch())
		{
			((PatientListPanel)m_patientListPanel).SwitchSearchMode(false);	
			if (m_patientList_search != null){
				m_patientList_search.setVisible(true);
			}
		}
		else
		{
			AlertDialog.Builder bld = new AlertDialog.Builder(this);
			bld.setTitle("Are you sure to logout ?");
			bld.setCancelable(false);
			bld.setPositiveButton("Logout", 
					new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							Logout();
							mainLayout.refreshDrawableState();
							mainLayout.invalidate();
						}
					}
			);
			bld.setNegativeButton("Cancel", 
					new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
						}
					}
			);
			AlertDialog alert = bld.create();
			alert.show();  			
		}
		return false;
	}
	private boolean Handle_KeyDown_BACK_impl__karte_viewer_screen(){
		ReturnFrom_KarteViewer_or_VitalInput_screen();
		return false;
	}
	private boolean Handle_KeyDown_BACK_impl__vital_input_screen(){
		return LeaveVitalInputPanel(this, m_vitalInputPanel);
	}
	public static boolean LeaveVitalInputPanel(final IVitalInput_ACT vitalInputAct, final VitalInputPanel vip){
		final Context context = vitalInputAct.Get_context_instance();
		// A locked patient blocks leaving. Returning true also skips the caller's redraw.
		if (vitalInputAct.Get_bLockPatient()){
			Main.Pop_message__patient_is_locked(context);
			return true;
		}
		vitalInputAct.ShowWaitDialog(
				"", "Please wait while loading...");
		Thread thread = new Thread(){
			public void run(){
				// The worker gets its own Looper so that code run from ClickReturn can use one off
				// the UI thread.
				Looper.prepare();
				try{
					vip.ClickReturn();
				}catch(Exception err){
					// Only the first failure is logged. The save-finish callback still runs on
					// every failure.
					if(UI_Global.m_err46_count < 1){
						DrsLog.e("ui_bug", "exception", err);
						UI_Global.m_err46_count++;
					}
					vitalInputAct.On_finish_save_by_vital_input_screen();
				}
				finally{
					// The wait dialog is hidden whether ClickReturn succeeds or throws.
					vitalInputAct.HideWaitDialog();
				}
				// Looper.loop() does not return until this looper is quit, so the thread lives on
				// after the dialog closes.
				Looper.loop();
			}
		};
		thread.start();
		return false;
	}
	private boolean Handle_KeyDown_BACK_impl__sync_history_screen(){
		BackFromSyncHistory();
		return false;
	}
	private boolean Handle_KeyDown_BACK_impl__karte_sheet_screen(){
		if (LeaveKarteSheetPanel()){
			return true;
		}
		return false;
	}
} //class Main
