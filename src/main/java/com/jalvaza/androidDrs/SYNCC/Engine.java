package com.jalvaza.androidDrs.SYNCC;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.jalvaza.androidDrs.ACCore.CommanderInfo;
import com.jalvaza.androidDrs.ACCore.DrsEncrypt;
import com.jalvaza.androidDrs.ACCore.SSInfo;
import com.jalvaza.androidDrs.ACCore.SecureSessionInfo;
import com.jalvaza.androidDrs.DRSSD_AC;
import com.jalvaza.androidDrs.DrsLog;
import com.jalvaza.androidDrs.Main;
import com.jalvaza.androidDrs.R;
import com.jalvaza.androidDrs.SyncProgressInfo;

import java.io.InputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Document;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Facade over the sync service, data manager and AC. All state is static, so every Engine instance
 * shares the same service binding, cipher and UI target.
 */
public class Engine {
	static DrsSyncService syncService=null;
	static DrsDataManager dataMgr=null;
	static Main main=null;
	static DRSSD_AC ac=null;
	static DrsEncrypt storageEncrypt=null;
	static boolean ready = false;
	/**
	 * Appended to status text as a leading space plus month-day and hour:minute in parentheses.
	 */
	private static SimpleDateFormat formatter = new SimpleDateFormat(" (MMdd HH:mm)");
	
	/**
	 * 同期・問合せ機能が使用できるかどうかを返す。
	 * 同期・問合せメソッドを使用する場合は、このメソッドで true が返ってくることを確認する事が前提。
	 * @return 同期機能・問い合わせの準備ができている場合に true を返す。
	 */
	public static boolean IsReady()
	{
		return ready;
	}
	
	/**
	 * The data manager is created by the first Engine only and reused by every later instance.
	 */
	public Engine(){
		if(dataMgr==null)
			dataMgr=new DrsDataManager();
	}
	
	/**
	 * 同期サービスを開始し、バインド処理を行う。
	 * @param main Main インスタンス
	 */
	public void startSyncService(Main main)
	{
		// main and ac must be set before binding, because onServiceConnected reads the storage key
		// from ac.
		Engine.main=main;
		ac=Engine.main.getAC();
		// Binding completes asynchronously. ready and storageEncrypt are only set later in
		// onServiceConnected.
		Engine.main.bindService(new Intent(main, DrsSyncService.class), mConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * サービスとのバインドを切る。スレッドの停止は行わない。
	 */
	public void close()
	{
		// Only the binding is dropped. main, ac, ready and storageEncrypt keep their values.
		if(main!=null)
			main.unbindService(mConnection);
		syncService=null;
	}

	/**
	 * サービスとのバインドを切り、同期スレッドを停止させる。
	 */
	public void abort()
	{
		// Clearing main turns later UI callbacks (status, message box, progress, sync finish) into
		// no-ops.
		if(main!=null){
			main.unbindService(mConnection);
			main=null;
		}
		if(syncService!=null)
			syncService.abortThreads();
		ac=null;
	}
	
	/**
	 * DrsDataManager が提供する writeComeh メソッドを呼び出す。<br>
	 * パラメータを作成し、戻り値も自動で処理する。
	 * @param pid PID
	 * @param d7cvisit 入外
	 * @param doc 書き込むドキュメント
	 * @return DrsDataManager が出力する戻り値。例外発生時は -1。
	 */
	public int writeComeh(int pid, int d7cvisit, Document doc)
	{
		// Storage access locks on storageEncrypt so the shared cipher and files are used by one
		// thread at a time. It is null until the service connects, so IsReady must be true before
		// calling.
		synchronized(storageEncrypt)
		{
			try {
				// The record key is built from pid, visit number and the current DB handle from
				// ac. A different handle gives a different key for the same pid.
				long k=DrsConvert.getLong(pid, d7cvisit, ac.GetDbhndl());
				byte[] b=DrsConvert.toByteArray(doc);
				RecordInfo ri=new RecordInfo(k);
				ri.setUpdtime(new Date());
				
				return dataMgr.writeComeh(ri, b, 0x00,storageEncrypt);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Any failure while converting the document or writing returns -1 instead of throwing.
			return -1;
		}
	}
	
	/**
	 * DrsDataManager が提供する writeComeh メソッドを呼び出す。<br>
	 * パラメータを作成し、戻り値も自動で処理する。
	 * @param pid PID
	 * @param d7cvisit 入外
	 * @param doc 書き込むバイトデータ
	 * @return DrsDataManager が出力する戻り値。
	 */
	public int writeComeh(int pid, int d7cvisit, byte[] doc)
	{
		// Key building runs outside the lock. Only the write itself is serialized.
		long k=DrsConvert.getLong(pid, d7cvisit, ac.GetDbhndl());
		RecordInfo ri=new RecordInfo(k);
		ri.setUpdtime(new Date());
		
		synchronized(storageEncrypt)
		{
			return dataMgr.writeComeh(ri, doc, 0x00,storageEncrypt);
		}
	}
	
	/**
	 * DrsDataManager が提供する readComeh メソッドを呼び出す。<br>
	 * パラメータを作成し、戻り値も自動で処理する。
	 * @param pid PID
	 * @param d7cvisit 入外
	 * @return 見つかったデータを Document に変換して返す。
	 */
	public Document readComeh(int pid, int d7cvisit)
	{
		synchronized(storageEncrypt)
		{
			return dataMgr.readComeh(
					DrsConvert.getLong(pid, d7cvisit, ac.GetDbhndl())
					,storageEncrypt);
		}
	}
	
	/**
	 * 指定された Global テンプレートを読み込み、そのドキュメントを返す。
	 * @param module モジュール名
	 * @return Global テンプレートのドキュメント
	 */
	public Document readGlobalTemplate(String module)
	{
		synchronized(storageEncrypt)
		{
			return dataMgr.readGlobalTemplate(module, storageEncrypt);
		}
	}
	
	/**
	 * パラメータで作成できるデフォルトの RecordInfo を返す。
	 * @param pid PID
	 * @param d7cvisit 入外
	 * @return パラメータから作成した RecordInfo
	 */
	public RecordInfo getDefaultRecord(int pid, int d7cvisit)
	{
		return new RecordInfo(
				DrsConvert.getLong(pid, d7cvisit, ac.GetDbhndl())
		);
	}
	
	/**
	 * DrsDataManager が提供する getComehByteArray メソッドを呼び出す。<br>
	 * パラメータを作成し、戻り値も自動で処理する。
	 * @param pid PID
	 * @param d7cvisit 入外
	 * @return 見つかったデータのバイト配列
	 */
	public byte[] getComehByteArray(int pid, int d7cvisit)
	{
		synchronized(storageEncrypt)
		{
			return dataMgr.getComehByteArray(
					DrsConvert.getLong(pid, d7cvisit, ac.GetDbhndl())
					,storageEncrypt);
		}
	}
	
	/**
	 * 指定されたキーのデータのバイト配列を返す。
	 * @param k キー long 値
	 * @return 見つかったデータのバイト配列
	 */
	public byte[] getComehByteArray(long k)
	{
		synchronized(storageEncrypt)
		{
			return dataMgr.getComehByteArray(k,storageEncrypt);
		}
	}

	/**
	 * PID を元に患者台帳から患者情報文字列を取得する。
	 * @param pid PID
	 * @return 患者情報文字列
	 */
	public String getPatientInfoStr(int pid)
	{
		synchronized(storageEncrypt)
		{
			// Patient basic info is stored under the same pid with visit number G.CVT_BASIC_INFO.
			return dataMgr.readPidAtamagaki(
					DrsConvert.getLong(pid, G.CVT_BASIC_INFO, ac.GetDbhndl())
			,storageEncrypt);
		}
	}
	
	/**
	 * The sync-thread methods below dereference syncService, so they only work while the service
	 * is bound.
	 */
	public boolean syncStart(int userNo)
	{
		return syncService.getSyncThread().syncStart(userNo);
	}
	
	public boolean cancelSync()
	{
		return syncService.getSyncThread().cancelSync();
	}
	
	/**
	 * Returns false instead of throwing when the service or its thread is unavailable.
	 */
	public boolean isDoingSync()
	{
		try{
			return syncService.getSyncThread().isDoingSync();
		}catch(Exception ex){
			return false;
		}
	}
	
	public int getLastSyncResult()
	{
		return syncService.getSyncThread().getLastSyncResult();
	}
	
	public int[] getPidList()
	{
		return dataMgr.getPidList(ac.GetDbhndl());
	}
	
	public Date[] getDateList(int pid)
	{
		return dataMgr.getDateList(pid,ac.GetDbhndl());
	}
	
	public int[] getCvisitList(int pid)
	{
		return dataMgr.getCvisitList(pid,ac.GetDbhndl());
	}
	
	public byte[] getIndexListBytes()
	{
		return dataMgr.getIndexListBytes();
	}

	/**
	 * AC の IsReceivedStartSyncRequest を呼び出す
	 */
	public boolean IsReceivedStartSyncRequest() throws Exception
	{
		return ac.IsReceivedStartSyncRequest();
	}
	
	/**
	 * AC の ResetStartSyncRequestFlag を呼び出す
	 */
	public void ResetStartSyncRequestFlag() throws Exception
	{
		ac.ResetStartSyncRequestFlag();
	}
	
	/**
	 * AC の IsStillPaired を呼び出す
	 */
	public boolean IsStillPaired(int network_timeout_threshold) throws Exception
	{
		return ac.IsStillPaired(network_timeout_threshold);
	}
	
	/**
	 * AC の RefreshPresence を呼び出す
	 */
	public boolean RefreshPresence(int cur_cache_timeout, int network_timeout_threshold) throws Exception
	{
		return ac.RefreshPresence(cur_cache_timeout, network_timeout_threshold);
	}
	
	/**
	 * AC の GetRegisteredCommander を呼び出す
	 */
	public CommanderInfo GetRegisteredCommander()
	{
		return ac.GetRegisteredCommander();
	}
	
	/**
	 * AC の GetSS を呼び出す
	 */
	public SSInfo GetSS(boolean get_rsa_key,int userno)
	{
		return ac.GetSS(get_rsa_key,userno);
	}
	
	/**
	 * AC の GetSS を呼び出す
	 */
	public SSInfo GetSS(String rsa_key_crypted, boolean renew_ss,int userno)
	{
		return ac.GetSS(rsa_key_crypted, renew_ss,userno);
	}
	
	/**
	 * AC の PrepareSecureSession を呼び出す
	 */
	public SecureSessionInfo prepareSecureSession(String aes_key_crypted,int userno) {
		return ac.PrepareSecureSession(aes_key_crypted, userno);
	}
	
	/**
	 * 
	 * 現在処理中のユーザ番号を返す
	 * @return UserNo ユーザ番号
	 */
	public int getCurrUserNO(){
		return ac.GetCurrUserNo();
	}
	
	public RecordInfo receiveSyncData(byte[] rbaBytes){
		// The record header is parsed from offset 0 of the received bytes. The whole buffer is
		// then stored, with 14 passed instead of the 0x00 used for local writes.
		RecordInfo ri=RecordInfo.fromBytes(rbaBytes, 0);
		synchronized(storageEncrypt)
		{
			dataMgr.writeComeh(ri,rbaBytes,14,storageEncrypt);
		}
		return ri;
	}
	
	public int receiveFileData(byte[] rbaBytes)
	{
		synchronized(storageEncrypt)
		{
			return dataMgr.writeFile(rbaBytes);
		}
	}

	
	public void Update_sync_progress(SyncProgressInfo spi)
	{
		// Progress updates are dropped while no Main is attached.
		if(main==null) return;
		main.Update_sync_progress(spi);
	}
	
	/**
	 * 問合せ実行中に患者リストを最新の状態に更新する
	 * @param newPatientAdded 新規患者が1人以上追加された場合に true, DB ファイル登録のみの場合に false
	 * @param currNewPatientPid 現在処理中(改めて新規患者追加された)患者の PID
	 */
	public void UpdatePatientListDuringSync__main(boolean newPatientAdded, int currNewPatientPid)
	{
		if(main==null) return;
		main.ReloadPatientListDuringSync(newPatientAdded, currNewPatientPid);
	}
	
	public void showStatus(String stInfo)
	{
		if(main!=null)
		{
			String stamp;
			synchronized(formatter)
			{
				stamp=formatter.format(new Date());
			}
			main.ShowStatusText(stInfo+stamp);
		}
		else
		{
			Log.i(G.TAG,"main is null, showNotification canceled");
		}
	}

	public void showMessageBox(String title, String stInfo)
	{
		if(main!=null)
		{
			main.ShowMessageBox(title, stInfo);
		}
		else
		{
			Log.i(G.TAG,"main is null, showMessageBox canceled");
		}
	}
	
	public void showNotification(String info)
	{
		Notification notification=new Notification(R.drawable.icon, info, System.currentTimeMillis());
		PendingIntent contentIntent = PendingIntent.getActivity(syncService, 0, new Intent(syncService, Main.class), 
				0x10000000);

		// The builder uses the sync service as its context, so it works without main.
		NotificationCompat.Builder nb = new NotificationCompat.Builder(syncService, "CHANNEL_ID");
		nb.setSmallIcon(R.drawable.icon)
		.setContentTitle("DRS Mobile")
		.setContentText(info)
		.setChannelId("CHANNEL_ID")
		.setNumber(0)
		.setPriority(0)
		.setContentIntent(contentIntent)
		.setAutoCancel(true);
		// Notification id is always 0, so each new notification replaces the previous one.
		syncService.NMCompact.notify(0, nb.build());
	}
	
	public void setSyncFinished(SyncResultInfo sri){
		if(main!=null)
		{
			main.OnSyncFinish(sri);
		}
	}

	/**
	 * 自端末の IPv4 アドレスを返す。AC が無い場合は "0.0.0.0" を返す。
	 */
	public String getSelfIP()
	{
		if(ac!=null)
			return ac.GetIPv4();
		else
			return "0.0.0.0";
	}
	
	/**
	 * 受け取ったデータの Completeness をチェックする。
	 * @return チェックが完了したデータが不足なく受け取れていた場合に true を返す。
	 */
	public boolean checkDataCompleteness() {
		return dataMgr.checkDataCompleteness();
	}
	
	/**
	 * 現在、Wifi接続が有効かチェックする。
	 * @return Wifi接続が有効な場合は true を返す。
	 */
	public boolean checkWifi()
	{
		if(ac!=null){
			return ac.IsWifiAvailable();
		}
		return false;
	}
	public boolean checkGlobalIPv6()
	{
		if(ac!=null){
			return ac.IsGlobalIPv6Available();
		}
		return false;
	}

	/**
	 * 同期に伴い書き込まれたデータをリセットする。
	 */
	public void clearData() {
		dataMgr.clearData();
	}
	
	/**
	 * 指定のキーのデータをファイルから削除する。
	 * @param keyToDelete 削除するキーの値
	 */
	public void deleteOneComehData(long keyToDelete) {
		dataMgr.deleteOneComehData(keyToDelete);
	}
	
	/**
	 * 暗号化されたデータに対しパーサ parse を適用する
	 * @param pid int
	 * @param d7cvisit int
	 * @param parser DefaultHandler パーサ
	 * @return int ステータス
	 */
	public int parseComeh(int pid, int d7cvisit, DefaultHandler parser) {
		synchronized(storageEncrypt)
		{
			return dataMgr.parseComeh(
					DrsConvert.getLong(pid, d7cvisit, ac.GetDbhndl())
					, storageEncrypt,parser);
		}
	}
	
	/**
	 * Global テンプレートを暗号化されたデータに対しパーサ parse を適用する
	 * @param module モジュール名
	 * @param parser DefaultHandler パーサ
	 * @return int ステータス
	 */
	public int parseGlobalTemplate(String module, DefaultHandler parser) {
		synchronized(storageEncrypt)
		{
			return dataMgr.parseGlobalTemplate(module, storageEncrypt,parser);
		}
	}
	

	
	public InputStream getReadStream(int pid, int d7cvisit)
	{
		synchronized(storageEncrypt)
		{
			return dataMgr.getReadStream(
					DrsConvert.getLong(pid, d7cvisit, ac.GetDbhndl())
			,storageEncrypt);
		}
	}
	
	public PrintStream getWriteStream(int pid, int d7cvisit)
	{
		SDOutputStream os = null;
		try {
			os = new SDOutputStream(this,pid,d7cvisit);
			// No autoflush, so data reaches the SDOutputStream only on flush or close. Returns
			// null if G.ENC is not supported.
			return new PrintStream(os,false,G.ENC);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @return 現在の同期ステータス情報。同期スレッドが無い場合などエラー発生時は null。
	 */
	public SyncResultInfo getCurrentSyncResultInfo() {
		try{
			return syncService.getSyncThread().getCurrentSyncResultInfo();
		}catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
	}
	

	public int getAppVer(){
		try {
			if(main!=null){
				// Returns 0 when main is absent or the package lookup fails.
				return main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionCode;
			}
			return 0;
		} catch (Exception e) {
			DrsLog.e(G.TAG,"engine.getAppVer() error:",e);
			return 0;
		}
	}
	
	public void mainShowAlertWrongSystemTime(){
		if(main!=null)
			main.ShowAlertWrongSystemTime();
	}
	public void mainShowAlertVersionOutdated(){
		if(main!=null)
			main.ShowAlertVersionOutdated();
	}
	
	/* ファイルのフルパスを返す */
	public String getFileFullPath(String fullPath){
		return dataMgr.getFileFullPath(fullPath);
	}
	
	/**
	 * 問い合わせ薬品名から検索し、そのデータを String 配列で返します。<br>
	 * データが見つからない場合は null を返します。
	 * 	[
	 * 		code, NC NC NC NC NC,			//NC コード 5byte
	 * 		name,							//薬品名漢字
	 * 		yomi,							//読み
	 * 		maker, 							//製造者
	 * 		v1,v2,...,v9(存在するもののみ) 	//チェックON項目を表す2byte HEX列
	 * 	]
	 * @param rtnOP 0:米印時の処理: 米印があっても無視して検索を行う<br>
	 * 				1:薬品名""、米印、その他 が当てはまった場合 null を返し、即終了<br>
								2:薬品名" SSSS  "->"SSSS"、米印なし、その他 が当てはまった場合、末尾スペースを削除して検索。それ以外は、末尾の米印をスキップ
	 * @return 存在した場合 null 以外を返す
	 */
	public String[] searchKusuriFromDB(String name,String yomi,String maker,String keiou,int rtnOP){
		return dataMgr.readKusuriData(name, yomi, maker, keiou, rtnOP);
	}
	
	/**
	 * 問い合わせは病名から検索し、そのデータを String 配列で返します。<br>
	 * データが見つからない場合は null を返します。
	 * 	[
	 * 		code,							//コード 5byte
	 * 		byoumei0, eigo0,				//0行目の病名、 0行目の英語表記
	 * 		byoumei1, eigo1, ...
	 * 	]
	 * @param bycd ICD 5byte
	 * @param byom42 病名検索文字列 42byte
	 * @param en20 英語検索文字列 20byte
	 * @return 存在した場合 null 以外を返す
	 */
	public String[] searchByoumeiFromDB(String bycd,String byom42,String en20){
		return dataMgr.readByoumeiData(bycd, byom42, en20);
	}

	/**
	 * 問い合わせは食品マスタから検索し、そのデータを String で返します。<br>
	 * データが見つからない場合は null を返します。
	 * @return 存在した場合 null 以外を返す
	 */
	public String searchShokenListFromDB(int opcode, String partial, String fullp){
		return dataMgr.readShokenlistData(opcode, partial, fullp);
	}
	
	/* ユーザ番号からユーザID、ユーザ名を返す */
	public String[] getUserIdAndUserNameByUserNo(int user_no){
		return dataMgr.readUserDbfData(user_no);
	}

	/**
	 * One static connection is shared by all instances, so any Engine's close or abort unbinds the
	 * same binding.
	 */
	private static ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className,
				IBinder service) {
			syncService=((DrsSyncService.LocalBinder)service).getService();
			syncService.onCreate();
			// The cipher is created before ready is set, so IsReady returns true only once
			// storageEncrypt exists.
			storageEncrypt=new DrsEncrypt(G.TAG,ac.GetStorageKey());
			ready=true;
		}

		@Override
		public void onServiceDisconnected(ComponentName className) 
		{
			// Only syncService is cleared. ready stays true, so sync calls then fail with an
			// exception, and isDoingSync returns false.
			syncService=null;
		}
	};
}
