/*
 * Wraps one Auth object so that callers on any thread can query readiness, network state, login,
 * pairing, session and storage data. Most methods first block in WaitforReady until Auth reports
 * ready or the wait runs out. They then forward to Auth while holding this object's monitor, so
 * only one forwarded call runs at a time. A second lock, _cacheLock, guards the cached database
 * handle and storage directory, which Reset clears. QueryAllCommander is the one forwarder that
 * neither waits nor locks.
 */
package com.jalvaza.androidDrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.os.RemoteException;

import com.jalvaza.androidDrs.ACCore.Auth;
import com.jalvaza.androidDrs.ACCore.CommanderInfo;
import com.jalvaza.androidDrs.ACCore.SSInfo;
import com.jalvaza.androidDrs.ACCore.SecureSessionInfo;

public class DRSSD_AC {

	/**
	 * Set once by a constructor; every forwarded call reads it under the monitor of this object,
	 * and finalize clears it.
	 */
	private Auth _auth = null;
	/**
	 * Stays null when built from a Service, so GetStorageKey then shows no dialog and only returns
	 * Auth's result.
	 */
	private Activity _parentAct = null;
	
	public DRSSD_AC(Activity parentAct) {
		synchronized(this){
			_auth = new Auth(parentAct);
			_parentAct=parentAct;
		}
	}

	
	public DRSSD_AC(Service parentSvr) {
		synchronized(this){
			_auth = new Auth(parentSvr);
		}
	}

	/**
	 * An interrupt only cuts the sleep short; the exception is dropped and the caller's polling
	 * loop keeps going.
	 */
	private void Wait(int milsec) {
		try {
			Thread.sleep(milsec);
		} catch (Exception ex) {
		}
	}

	/**
	 * Exceptions from Auth are swallowed, so the result is true whether or not the abort went
	 * through.
	 */
	public boolean Abort() {
		synchronized(this){
			try {
				if (_auth != null) {
					_auth.ForceAbort();
				}
			} catch (Exception ex) {
			}
		}
    	return true;
	}

	public boolean Reset() {
		synchronized(this){
			try {
				if (_auth != null) {
					_auth.Reset();
				}
			} catch (Exception ex) {
			}
		}
		// The caches are cleared under their own lock after Auth is reset, so the next GetDbhndl
		// or GetStorageDirectory asks Auth again.
		synchronized(_cacheLock) {
			_cacheDbhndl = -1;
			_cacheStorageDir="";
		}
    	return true;
	}

	protected void finalize() throws Throwable {
		synchronized(this){
			_auth = null;
		}		
		super.finalize();
	}

	private void WaitforReady(){
		WaitforReady(10000);
	}
	/**
	 * Polls IsReady every timeout/10 ms until it is true or the elapsed time reaches the timeout.
	 * With the default 10000 it checks about once a second and gives up after roughly ten seconds.
	 * It returns without error even if Auth never became ready, and the caller's forwarded call
	 * still runs.
	 */
	private void WaitforReady(int timeout) {
		long currtime = System.currentTimeMillis();
		while(!IsReady()){
			long timediff = System.currentTimeMillis() - currtime;
			if ( timediff < (long)timeout ) {
				Wait(timeout / 10);
			} else {
				break;
			}
		}
	}

	/**
	 * Asks Auth directly without waiting; this is the check WaitforReady polls.
	 */
	public boolean IsReady() {
		synchronized(this){
			return _auth.IsReady();
		}
	}
	
	public boolean IsWifiAvailable() {
		WaitforReady();
		synchronized(this){
			return _auth.IsWifiAvailable();
		}
	}

	public boolean IsGlobalIPv6Available() {
		WaitforReady();
		synchronized(this){
			return _auth.IsGlobalIPv6Available();
		}
	}


	/**
	 * -1 means nothing is cached, so a handle of -1 from Auth is never kept and each later call
	 * asks Auth again.
	 */
	private int _cacheDbhndl = -1;
	private Object _cacheLock = new Object();

	public int GetDbhndl() {
		synchronized(_cacheLock) {
			if (_cacheDbhndl != -1) {
				return _cacheDbhndl;
			}
		}
		// No lock is held while waiting and fetching, so two threads that miss the cache may both
		// ask Auth; the last one to store its value wins.
		WaitforReady();
		
		int retdbhndl;
		synchronized(this){
			retdbhndl = _auth.GetDbhndl();
		}
		synchronized(_cacheLock) {
			_cacheDbhndl = retdbhndl;
		}
		return retdbhndl;
	}

	public String GetIPv4() {
		WaitforReady();
		synchronized(this){
			return _auth.GetIPv4();
		}
	}

	public void ListenToQuerySD(String usercode, CommanderInfo cmdinfo) {
		WaitforReady();
		synchronized(this){
			_auth.ListenToQuerySD(usercode, cmdinfo);
		}
	}

	public CommanderInfo WaitForPairup(String usercode, int kikanid) {
		WaitforReady();
		synchronized(this){
			// The monitor is held for as long as Auth waits for a pairing, so every other locked
			// call on this instance waits too.
			return _auth.WaitForPairup(usercode, kikanid);
		}
	}
	
	public SSInfo GetSS(boolean asServer, int waitTimeout){
		WaitforReady();
		synchronized(this){
			return _auth.GetSS(asServer, waitTimeout);
		}
	}

	public SSInfo GetSS(String host, boolean asServer, int waitTimeout) {
		WaitforReady();
		synchronized(this){
			return _auth.GetSS(host, asServer, waitTimeout);
		}
	}
	
	public SecureSessionInfo PrepareSecureSession(String host, int waitTimeout){
		WaitforReady();
		synchronized(this){
			return _auth.PrepareSecureSession(host, waitTimeout);
		}
	}


	public int Login(String usercode, String passwd) {
		WaitforReady();
		synchronized(this){
			return _auth.Login(usercode, passwd);
		}
	}

	public int Unlock(String passwd){
		WaitforReady();
		synchronized(this){
			return _auth.Unlock(passwd);
		}
	}

	public int Logout() {
		WaitforReady();
		synchronized(this){
			return _auth.Logout();
		}
	}

	public int GetCurrUserNo(){
		WaitforReady();
		synchronized(this){
			return _auth.GetCurrUserNo();
		}
	}

	public String GetCurrUserId(){
		WaitforReady();
		synchronized(this){
			return _auth.GetCurrUserId();
		}
	}

	public String GetCurrUserName(){
		WaitforReady();
		synchronized(this){
			return _auth.GetCurrUserName();
		}
	}

	/**
	 * Call from the UI thread, since with a parent Activity a null key builds and shows a dialog. The dialog cannot be
	 * cancelled and its only button exits through Main, so the parent must be a Main. Null is
	 * still returned to the caller.
	 */
	public byte[] GetStorageKey(){
		WaitforReady();
		synchronized(this){
			byte ret[] = _auth.GetStorageKey();
			if (ret == null && _parentAct != null) {
		        AlertDialog.Builder alert = new AlertDialog.Builder(_parentAct);
		        alert.setTitle("DRS Mobile");
		        alert.setMessage("Failed to generate storage key from this device.\nPlease make sure this android device is correctly setup.");
		        alert.setCancelable(false);
		        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        	((Main)_parentAct).Exit();
			        }
		        });
		        // show() returns at once, so this method hands null back before the user presses
		        // the button.
		        AlertDialog confirm = alert.create();
		        confirm.show();
			}
			return ret;
		}
	}


	/**
	 * An empty string means not cached, so an empty directory from Auth is looked up again on
	 * every call.
	 */
	private String _cacheStorageDir = "";
	public String GetStorageDirectory(){
		synchronized(_cacheLock) {
			if (!_cacheStorageDir.equals("")) {
				return _cacheStorageDir;
			}
		}
		WaitforReady();

		String ret;
		synchronized(this){
			// Read through Auth's static method, yet the instance monitor is still taken, so it
			// queues behind other forwarded calls.
			ret = Auth.GetStorageDirectory();
		}
		synchronized(_cacheLock) {
			_cacheStorageDir = ret;
		}
		return ret;
	}

	// 連携対象としたい電カルの情報を登録する
	public void RegisterCommander(CommanderInfo cmdinfo) {
		WaitforReady();
		synchronized(this){
			_auth.RegisterCommander(cmdinfo);
		}
	}

	// 登録済みの電カルの情報を取得する
	public CommanderInfo GetRegisteredCommander() {
		WaitforReady();
		synchronized(this){
			return _auth.GetRegisteredCommander();
		}
	}

	// 認証領域にユーザ情報を登録する
	public void RegisterUser(int usercode, int usertype, String userid, String username, String registername) {
		WaitforReady();
		synchronized(this){
			_auth.RegisterUser(usercode, usertype, userid, username, registername);
		}
	}

	// ログインの期限切れならtrueを返却する
	public boolean IsLoginExpired() {
		WaitforReady();
		synchronized(this){
			return _auth.IsLoginExpired();
		}
	}

	public void SetSDName(String sdname) {
		WaitforReady();
		synchronized(this){
			_auth.SetSDName(sdname);
		}
	}

	public String GetSDName() {
		WaitforReady();
		synchronized(this){
			return _auth.GetSDName();
		}
	}

	// ペアリングが継続しているか
	public boolean IsStillPaired(int soAddr) throws Exception {
		WaitforReady();
		synchronized(this){
			return _auth.IsStillPaired(soAddr);
		}
	}

	// 同期開始要求が来ているかチェックする
	public boolean IsReceivedStartSyncRequest() throws Exception {
		WaitforReady();
		synchronized(this){
			return _auth.IsReceivedStartSyncRequest();
		}
	}

	// 在席情報を更新する
	public boolean RefreshPresence(int ptid, int presType) throws Exception{
		WaitforReady();
		synchronized(this){
			return _auth.RefreshPresence(ptid,presType);
		}
	}

	// 同期開始要求のフラグをリセットする
	public void ResetStartSyncRequestFlag() throws Exception {
		WaitforReady();
		synchronized(this){
			_auth.ResetStartSyncRequestFlag();
		}
	}
	
	/**
	 * 接続先候補となる全ての電カルの情報を取得して返却する
	 * 他の呼び出しをブロックしないよう、ロックせずに呼び出す
	 * @param usercode	ユーザコード
	 * @param version	バージョン指定
	 * @return			候補端末の配列
	*/
	public CommanderInfo[] QueryAllCommander(final String usercode, final int version) throws RemoteException {
		return _auth.QueryAllCommander(usercode, version);
	}

	
}
