/*
 * Gives the app one object for the synchronisation Engine plus an NTP clock check. Almost every
 * method forwards straight to Engine. The disk, parse and stream calls name a record by a pair of
 * ints, and each named accessor fixes one half of that pair. Per-patient records put the PID first
 * and a fixed key second, such as 1001 for the keika reader, writer, parser and streams. Setting
 * records swap the order and pass 3 first with the PID second. Date variants turn the date into a
 * cvisit with DrsConvert.getCvisit, so they reach the same records as the cvisit variants.
 */
package com.jalvaza.androidDrs;

import com.jalvaza.androidDrs.SYNCC.DrsConvert;
import com.jalvaza.androidDrs.SYNCC.Engine;
import com.jalvaza.androidDrs.SYNCC.NtpMessage;
import com.jalvaza.androidDrs.SYNCC.SyncResultInfo;

import java.io.InputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import org.w3c.dom.Document;
import org.xml.sax.helpers.DefaultHandler;

public class DRSSD_SYNCC {
	/**
	 * Created and started by the constructor; every later call goes to this one Engine.
	 */
	Engine engine = null;

	/**
	 * Constructing this object already starts the Engine's sync service with the given Main.
	 */
	public DRSSD_SYNCC(Main mainService) {
		engine = new Engine();
		engine.startSyncService(mainService);
	}
	public void close(){
		engine.close();
	}
	public void abort(){
		engine.abort();
	}
	public int[] getPidList() {
		return engine.getPidList();
	}
	public Date[] getDateList(int PID) {
		return engine.getDateList(PID);
	}
	public int[] getCvisitList(int PID) {
		return engine.getCvisitList(PID);
	}
	public boolean syncStart(int PID) {
		return engine.syncStart(PID);
	}
	public boolean cancelSync() {
		return engine.cancelSync();
	}
	public boolean isDoingSync() {
		return engine.isDoingSync();
	}
	public int getLastSyncResult() {
		return engine.getLastSyncResult();
	}
	public int writeDateToDisk(int PID, Date date, Document doc) {
		// Reaches the same record as writeCvisitToDisk with the cvisit that DrsConvert.getCvisit
		// derives from the date.
		return engine.writeComeh(PID, DrsConvert.getCvisit(date), doc);
	}
	public int writeCvisitToDisk(int PID, int cvisit, Document doc) {
		return engine.writeComeh(PID, cvisit, doc);
	}
	public int writeSettingToDisk(int PID, Document doc) {
		// Argument order is swapped here: 3 goes where a PID would, and the PID goes in the second
		// slot, matching readSettingFromDisk and parseSettingFromDisk.
		return engine.writeComeh(3, PID, doc);
	}
	public int writeKeikaToDisk(int PID, Document doc) {
		// Writes the record that readKeikaFromDisk, parseKeikaFromDisk and the keika streams reach
		// with the key pair (PID, 1001).
		return engine.writeComeh(PID, 1001, doc);
	}
	public int writeXmlToDisk(int PID, int cvisit, byte[] xml) {
		return engine.writeComeh(PID, cvisit, xml);
	}
	public Document readDateFromDisk(int PID, Date date) {
		return engine.readComeh(PID, DrsConvert.getCvisit(date));
	}
	public Document readCvisitFromDisk(int PID, int cvisit) {
		return engine.readComeh(PID, cvisit);
	}
	public Document getPatientBasicInfo(int PID) {
		return engine.readComeh(PID, 101);
	}
	public Document readNullDateFromDisk(int PID) {
		return engine.readComeh(PID, 102);
	}
	public Document readSettingFromDisk(int PID) {
		return engine.readComeh(3, PID);
	}
	public Document readTodayXmlFromDisk(int PID) {
		return engine.readComeh(PID, 103);
	}
	public Document readShokenListFromDisk(int PID) {
		return engine.readComeh(PID, 104);
	}
	public Document readOndobanFromDisk(int PID) {
		return engine.readComeh(PID, 105);
	}
	public Document readScGlobalTemplateFromDisk(String name) {
		return engine.readGlobalTemplate(name);
	}
	public Document readKeikaFromDisk(int PID) {
		return engine.readComeh(PID, 1001);
	}
	public String getPatientInfoStr(int PID) {
		return engine.getPatientInfoStr(PID);
	}
	public void clearData(){
		engine.clearData();
	}
	public int parsePatientBasicInfo(int PID, DefaultHandler handler) {
		return engine.parseComeh(PID, 101, handler);
	}
	public int parseNullDateFromDisk(int PID, DefaultHandler handler) {
		return engine.parseComeh(PID, 102, handler);
	}
	public int parseTodayXmlFromDisk(int PID, DefaultHandler handler) {
		return engine.parseComeh(PID, 103, handler);
	}
	public int parseShokenListFromDisk(int PID, DefaultHandler handler) {
		return engine.parseComeh(PID, 104, handler);
	}
	public int parseOndobanFromDisk(int PID, DefaultHandler handler) {
		return engine.parseComeh(PID, 105, handler);
	}
	public int parseDateFromDisk(int PID, Date date, DefaultHandler handler) {
		return engine.parseComeh(PID, DrsConvert.getCvisit(date), handler);
	}
	public int parseCvisitFromDisk(int PID, int cvisit, DefaultHandler handler) {
		return engine.parseComeh(PID, cvisit, handler);
	}
	public int parseSettingFromDisk(int PID, DefaultHandler handler) {
		return engine.parseComeh(3, PID, handler);
	}
	public int parseScGlobalTemplateFromDisk(String name, DefaultHandler handler) {
		return engine.parseGlobalTemplate(name, handler);
	}
	public int parseKeikaFromDisk(int PID, DefaultHandler handler) {
		return engine.parseComeh(PID, 1001, handler);
	}

	/**
	 * Passes any pid and cvisit pair to Engine unchanged, without the fixed keys the named parsers
	 * supply.
	 */
	public int testParseComeh(int pid, int cvisit, DefaultHandler handler) {
		return engine.parseComeh(pid, cvisit, handler);
	}


	/**
	 * NTP時刻との差を調べるスレッドクラス
	 */
	private static class NtpThread extends Thread
	{
		/**
		 * Handed in by the caller; run() offers one result on it, 1 for a drift beyond 30 seconds
		 * and 0 for a smaller drift or on failure.
		 */
		private SynchronousQueue<Integer> retQ = null;

		public NtpThread(SynchronousQueue<Integer> retQ)
		{
			super();
			this.retQ = retQ;
		}
		@Override
		public void run() {
			int localTimeDiff = 0;	// NTPとの差が±30秒以内なら0、それ以外なら1
			DatagramSocket socket = null;
		try
		{
			   // Send request
			   socket = new DatagramSocket();
			   // Same 10 s limit as the caller's wait
			   socket.setSoTimeout(10000);
			   // drs.ini DRSSD/NtpServer can name another time server, e.g. 127.0.0.1
			   InetAddress address = InetAddress.getByName(DrsIni.ReadString("DRSSD", "NtpServer", "ntp.nict.jp"));
			   byte[] buf = new NtpMessage().toByteArray();
			   // A fresh NtpMessage is sent as the request to port 123, the NTP port. The same
			   // packet object is then reused to receive the reply.
			   DatagramPacket packet = new DatagramPacket(buf, buf.length, address, 123);
			   socket.send(packet);

			   // Get response
			   socket.receive(packet);

			   // 受信時刻(1900年起点の秒)
			   double destinationTimestamp = System.currentTimeMillis() / 1000.0 + 2208988800.0;
			   NtpMessage msg = new NtpMessage(packet.getData());
			   DrsLog.i("SYNCC", "originateTimestamp: " + NtpMessage.timestampToString(msg.originateTimestamp));
			   DrsLog.i("SYNCC", "referenceTimestamp: " + NtpMessage.timestampToString(msg.referenceTimestamp));

			   // ±30秒を超えてずれていればズレあり
			   double ntpDiff = ((msg.receiveTimestamp - msg.originateTimestamp) + (msg.transmitTimestamp - destinationTimestamp)) / 2;
			   if(ntpDiff > 30.0 || ntpDiff < -30.0)	{
					localTimeDiff = 1;
			   }	else	{
					localTimeDiff = 0;
			   }
		 }	catch (Exception e)   {
			   // An unknown host, a receive timeout or any other exception leaves localTimeDiff at
			   // 0, so a failed check reads as no drift.
			   DrsLog.e("SYNCC","NtpThread Exception",e);
		 }	finally	{
			   if (socket != null) {
				   socket.close();
			   }
		 }

	 		try {
				// A SynchronousQueue hands over only to a waiting taker; if the caller has already
				// timed out, this offer waits up to ten seconds and the value is dropped.
				retQ.offer(localTimeDiff,  10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * NTPタイムとタブレットの時刻を比較してズレがあるかないかを通知する
	 */
	public static boolean getIsLocalTimeDifferentFromNtpTime () {
		// False unless the thread reports 1 within ten seconds; a timeout, a failed request or a
		// drift within 30 seconds all give false, and the caller blocks for up to about ten
		// seconds.
		boolean ret = false;
		try	{
			SynchronousQueue<Integer> retQ = new SynchronousQueue<Integer>();
			NtpThread ntpThread = new NtpThread(retQ);
			ntpThread.start();

			Integer retCode = retQ.poll(10, TimeUnit.SECONDS);
			if ( retCode != null ) {
				if ( retCode == 1){
					ret = true;

				}
			} else {
		        DrsLog.i("SYNCC", "SYNCC.getIsLocalTimeDifferentFromNtpTime timeout");
			}
			// Interrupted whether or not a result arrived, so a thread still blocked in its offer
			// gives up at once.
			ntpThread.interrupt();
		} catch (Exception e) {
	     	DrsLog.e("SYNCC","SYNCC.getIsLocalTimeDifferentFromNtpTime failed",e);
		}
		return ret;
	}
	public String getFileFullPath(String name){
		return engine.getFileFullPath(name);
	}
	public String[] searchKusuriFromDB(String kusuriName,String kusuriYomi ,String brandCodeOrItemcode
			, String q_kind, int limit){
		return engine.searchKusuriFromDB(kusuriName, kusuriYomi, brandCodeOrItemcode, q_kind, limit);
	}
	public String[] searchByoumeiFromDB(String prefix , String suffix, String partsOrDiseaseNamecode){
		return engine.searchByoumeiFromDB(prefix, suffix, partsOrDiseaseNamecode);
	}
	public String searchShokenListFromDB(int PID, String kind, String code){
		return engine.searchShokenListFromDB(PID, kind, code);
	}
	public String searchGlobalShokenListFromDB(String kind, String code){
		// 5 is passed in the slot where searchShokenListFromDB takes a PID.
		return engine.searchShokenListFromDB(5, kind, code);
	}
	public Document readNomikataFromDB() {
		// Reads the record keyed (7, 0); readShohouOrderSettingFromDB below uses (9, 0) the same
		// way.
		return engine.readComeh(7, 0);
	}

	public Document readShohouOrderSettingFromDB() {
		return engine.readComeh(9, 0);
	}

	public InputStream getPatientBasicInfoReadStream(int PID) {
		return engine.getReadStream(PID, 101);
	}
	public InputStream getNullDateReadStream(int PID) {
		return engine.getReadStream(PID, 102);
	}
	public InputStream getTodayXmlReadStream(int PID) {
		return engine.getReadStream(PID, 103);
	}
	public InputStream getKeikaReadStreamI(int PID) {
		return engine.getReadStream(PID, 1001);
	}
	public InputStream getCvisitReadStream(int PID, int cvisit) {
		return engine.getReadStream(PID, cvisit);
	}
	public PrintStream getPatientBasicInfoWriteStream(int PID) {
		return engine.getWriteStream(PID, 101);
	}
	public PrintStream getNullDateWriteStream(int PID) {
		return engine.getWriteStream(PID, 102);
	}
	public PrintStream getTodayXmlWriteStream(int PID) {
		return engine.getWriteStream(PID, 103);
	}
	public PrintStream getKeikaWriteStream(int PID) {
		return engine.getWriteStream(PID, 1001);
	}
	public PrintStream getCvisitWriteStream(int PID, int cvisit) {
		return engine.getWriteStream(PID, cvisit);
	}
	public String[] getUserIdAndUserNameByUserNo(int userNo) {
		return engine.getUserIdAndUserNameByUserNo(userNo);
	}
	public SyncProgressInfo getSyncProgressInfo() {
	// Null when Engine has no current result; otherwise the result is wrapped in a new
	// SyncProgressInfo on each call.
	SyncResultInfo pInfo = engine.getCurrentSyncResultInfo();
			if(null != pInfo){
				return new SyncProgressInfo(pInfo);
			}else {
				return null;
			}
	}
}
