/*
 * Runs one background worker that waits for sync requests, opens an encrypted session with a sync
 * server and exchanges record data with it until the server ends the sync. Callers drive it
 * through the signal queue: a user number starts a sync, SYNC_STOP ends the thread, and a wait
 * timeout (when SyncWaitSec is non-zero) starts a background sync. PrepareSession locates the
 * server and builds conn and syncSessionInfo, then syncWork reuses them for repeated syncs until
 * one returns non-zero, which drops the connection so the next request prepares a new session.
 * cancelSync and abort run on other threads and reach the worker only through conn and the
 * cancelSyncWait queue, which syncWork checks between steps. Progress collects in
 * currSyncResultInfo, which a helper thread pushes to the engine once a second while a sync runs.
 */
package com.jalvaza.androidDrs.SYNCC;

import android.util.Log;

import com.jalvaza.androidDrs.ACCore.DrsEncrypt;
import com.jalvaza.androidDrs.ACCore.SSInfo;
import com.jalvaza.androidDrs.ACCore.SecureSessionInfo;
import com.jalvaza.androidDrs.DrsIni;
import com.jalvaza.androidDrs.DrsLog;
import com.jalvaza.androidDrs.SyncProgressInfo;
import com.jalvaza.androidDrs.SyncProgressInfo.SyncStateEnum;

import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

/**
 * Result codes from PrepareSession and syncWork are 0 for success and negative for failure;
 * CheckShowSyncNotification turns most of them into user messages.
 */
class DrsSyncThread extends Thread {
	private Engine engine = null;
	/**
	 * Control values carried on signal alongside user numbers; any other value taken from the
	 * queue is treated as the user number to sync for.
	 */
	private static final int SYNC_STOP = -2;
	private static final int SYNC_CONT = -3;
	/**
	 * Being a SynchronousQueue, an untimed offer succeeds only while run is blocked in take or
	 * poll, so syncStart returns false while a sync is in progress.
	 */
	private SynchronousQueue<Integer> signal=new SynchronousQueue<Integer>();
	/**
	 * Cancel hand-off: cancelSync offers with a 3-second wait, and the worker's non-blocking poll
	 * at each checkpoint takes it only while that offer is pending. The polls on every exit path
	 * consume a pending cancel so it cannot hit the next session and so cancelSync gets true back.
	 */
	private SynchronousQueue<Integer> cancelSyncWait=new SynchronousQueue<Integer>();
	/**
	 * Code of the latest PrepareSession or syncWork pass, replaced by -7 when the completeness
	 * check fails after a successful pass.
	 */
	private int mLastSyncResult=0;
	private Connector conn = null;
	private boolean mIsDoingSync=false;
	/**
	 * Set from the latest signal; a timed-out wait keeps the previous value, so background syncs
	 * reuse it (0 before any request).
	 */
	private int currUserNo=0;
	/**
	 * Server version read from SSVer at start and written back whenever a start reply reports a
	 * different one.
	 */
	private int iSSVersion=0;
	/**
	 * Set by PrepareSession on success and cleared on its exception path; syncWork returns -22
	 * when it is null.
	 */
	SyncSessionInfo syncSessionInfo=null;
	/**
	 * Creation time in milliseconds, used only to tell worker instances apart in the logs.
	 */
	private long threadID=new Date().getTime();
	/**
	 * Counts syncs that reached the start packet on this worker; shown in the end-of-sync log.
	 */
	private long runCount=0;
	/**
	 * Replaced at each pass; the status helper and getCurrentSyncResultInfo read it from other
	 * threads.
	 */
	private SyncResultInfo currSyncResultInfo=null;
	/**
	 * Pids below this are left out of realPids and do not trigger the final patient list refresh.
	 */
	private final int REALPIDNUM_MIN=1000;
	/**
	 * 0 makes the worker block until signalled; any other value makes it start a background sync
	 * after that many idle seconds.
	 */
	public long syncTimeoutSecs=DrsIni.ReadInt("DRSSD", "SyncWaitSec", 0);
	/**
	 * Helper thread that pushes progress every second, and the flag telling it to exit; both are
	 * guarded by this instance's monitor.
	 */
	private Thread m_SyncStatusUpdateThread=null;
	private boolean m_Stop_SyncStatusUpdateThread=false;
	
	public DrsSyncThread(Engine m)
	{
		engine = m;
		initialize();
		
		this.setPriority(Thread.MIN_PRIORITY);
	}
	
	/**
	 * Cancels an active sync first so the worker can return to waiting on signal, then waits up to
	 * 3 seconds for it to take SYNC_STOP. If the worker is still busy after that, the offer fails,
	 * false is logged and the thread keeps running.
	 */
	public void abort()
	{
		if(mIsDoingSync) {
			cancelSync();
		}
		try {
			boolean b=false;
			b=signal.offer(SYNC_STOP, 3, TimeUnit.SECONDS);
			Log.i("SYNCC","SyncThread.abort() ret=" + b);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	private void initialize()
	{
		iSSVersion=DrsIni.ReadInt("DRSSD", "SSVer", 0);
	}

	/**
	 * Drops the engine reference once run has finished.
	 */
	private void close()
	{
		engine=null;
	}
	
	/**
	 * Returns true only if the worker was waiting at that moment; a request made while it is busy
	 * is not queued and is lost.
	 */
	public boolean syncStart(int userno)
	{
		boolean b=false;
		b=signal.offer(userno);
		return b;
	}
	
	/**
	 * The offer waits up to 3 seconds for the worker to reach a cancel checkpoint; if none is
	 * reached in time it returns false and the cancel is dropped. Closing conn first happens
	 * whether or not the offer is taken.
	 */
	public boolean cancelSync()
	{
		boolean b=false;
		try {
			//conn close 처리.
			if(conn!=null && conn.isActive()) conn.close();
			b=cancelSyncWait.offer(0, 3, TimeUnit.SECONDS);
			if(b) DrsLog.i("SYNCC", "cancelSync succeed");
			else DrsLog.i("SYNCC", "cancelSync failed");
		}
		catch(Exception e) {
			DrsLog.e("SYNCC", "cancelSync Exception", e);
		}
		return b;
	}

	public boolean isDoingSync() {
		return mIsDoingSync;
	}

	public int getLastSyncResult() {
		return mLastSyncResult;
	}
	
	/**
	 * Returns the live object the worker keeps updating, not a snapshot.
	 */
	public SyncResultInfo getCurrentSyncResultInfo()
	{
		return currSyncResultInfo;
	}
	
	/**
	 * Wraps the current result in a new SyncProgressInfo and hands it to the engine; called from
	 * both the worker and the status helper.
	 */
	private void UpdateSyncStatus() {
		SyncProgressInfo si=new SyncProgressInfo(currSyncResultInfo);
		engine.Update_sync_progress(si);
	}
	
	/**
	 * The outer loop waits for a request and prepares a session; the inner loop syncs over that
	 * session repeatedly until a pass fails, then falls back to the outer loop so the next request
	 * builds a new session. Any exception escaping the loops ends the thread.
	 */
	public void run() {
		DrsLog.i("SYNCC", "Sync Thread Started. (" + threadID + ")");
		boolean isBackgroundSync=false;
		Integer m=null;
		try {
			outerLoop:
			for(;;) {
				// Blocks indefinitely when no idle timeout is configured; otherwise poll returns
				// null after syncTimeoutSecs.
				if(syncTimeoutSecs==0) {
					m=signal.take();
				}
				else {
					m=signal.poll(syncTimeoutSecs, TimeUnit.SECONDS);
				}
				// a wait that timed out is a background sync
				isBackgroundSync=(m==null);
				if(m!=null && m.intValue()==SYNC_STOP) {
					break; //escape successfully
				}
				else if(m!=null && m.intValue()==SYNC_CONT) {
					// In the outer loop SYNC_CONT only wakes the worker, without syncing.
					continue;
				}
				else if(m!=null) {
					currUserNo=m.intValue();
				}
				// A fresh result object for the preparation phase so its PAIR and SESSION states
				// are reported.
				currSyncResultInfo=new SyncResultInfo();
				mLastSyncResult=PrepareSession();
				// Shows the given message only on success; failure codes show their own text.
				CheckShowSyncNotification("Sync Session Prepared");
				if(mLastSyncResult==0) {
					for(;;) {
						// Each pass gets a new result object, so counts start from zero and
						// getCurrentSyncResultInfo sees the new pass.
						currSyncResultInfo=new SyncResultInfo();
						currSyncResultInfo.isBackgroundSync = isBackgroundSync;
						mIsDoingSync=true;
						mLastSyncResult=syncWork();
						//SD 유효성 검사 먼저 하고
						if(mLastSyncResult==0)
							if(engine.checkDataCompleteness()==false)
								mLastSyncResult=-7;
						mIsDoingSync=false;
						currSyncResultInfo.errorCode=mLastSyncResult;
						
						CheckShowSyncNotification("SD is synchronized");
						currSyncResultInfo.syncState=SyncStateEnum.FINISH;
						// setSyncFinished runs after every pass, successful or not.
						engine.setSyncFinished(currSyncResultInfo);
						
						// Any failure drops the session; the outer loop then waits for the next
						// signal before preparing a new one.
						if(mLastSyncResult!=0) {
							Log.i("SYNCC","Stop connection (" + threadID + ")");
							if(conn!=null) {
								conn.close(); conn=null;
							}
							break;
						}
						else {
							//wait again
							if(syncTimeoutSecs==0) {
								m=signal.take();
							}
							else {
								m=signal.poll(syncTimeoutSecs, TimeUnit.SECONDS);
							}
							isBackgroundSync=(m==null);
							if(m!=null && m.intValue()==SYNC_STOP) {
								if(conn!=null) {
									conn.close(); conn=null;
								}
								break outerLoop; //escape successfully
							}
							else if(m==null || m.intValue()==SYNC_CONT)
								continue;
							else
								currUserNo=m.intValue();
						}
					}
				}
			}
		} catch(Exception e) { e.printStackTrace(); }
		Log.i("SYNCC","Sync Thread stopped (" + threadID + ")");
		super.run();
		// Reached only when run leaves through SYNC_STOP or a caught exception.
		close();
	}

	/**
	 * Reads mLastSyncResult, so it must follow the assignment it reports on. Codes with no case,
	 * such as -21 for a cancel, -12 for an empty receive or -1 for an unexpected exception, show
	 * nothing; -14 and -20 also raise an alert in the main UI.
	 */
	private void CheckShowSyncNotification(String message) {
		switch(mLastSyncResult) {
		case 0:
			engine.showNotification(message);
			break;
		case -2:
			engine.showNotification("Sync Failed: QuerySS() failed.");
			break;
		case -3:
			engine.showNotification("Sync Failed: PrepareSecureSession failed");
			break;
		case -4:
			engine.showNotification("Sync Failed: No Data");
			break;
		case -5:
			engine.showNotification("Sync Failed: Socket sending failed");
			break;
		case -6:
			engine.showNotification("Sync Failed: Socket Closed");
			break;
		case -7:
			engine.showNotification("Sync not completed. Please try again.");
			break;
		case -8:
			engine.showNotification("Sync Failed: No Network");
			break;
		case -9:
			engine.showNotification("Sync Failed: Sync Server Not Login");
			break;

		case -14:
			engine.showNotification("Sync Failed: System Time Different");
			engine.mainShowAlertWrongSystemTime();
			break;

		case -20:
			engine.showNotification("Sync Failed: Version Outdated");
			engine.mainShowAlertVersionOutdated();
			break;
			
		case -22:
			engine.showNotification("Sync Failed: PrepareConnection Failed");
			break;
		}
	}
	
	/**
	 * Clearing the flag before the null check matters: if a previous helper was told to stop but
	 * has not checked yet, it keeps running and is reused instead of a second one being started.
	 */
	public synchronized void SyncStatusUpdateThread_Create()
	{
		m_Stop_SyncStatusUpdateThread=false;
		if(m_SyncStatusUpdateThread==null) {
			m_SyncStatusUpdateThread=new Thread() {
				@Override
				public void run() {
					try {
						run_impl();
					} catch(InterruptedException ignore) {
					}
				}

				private void run_impl() throws InterruptedException {
					for(;;) {
						// The flag check and clearing of the reference happen under the same lock
						// as Create, so Create either sees the old helper still registered or
						// starts a new one.
						synchronized(DrsSyncThread.this) {
							if(m_Stop_SyncStatusUpdateThread) {
								m_Stop_SyncStatusUpdateThread=false;
								m_SyncStatusUpdateThread=null;
								return;
							}
						}
						// Pushes happen outside the lock and may overlap with the worker's own
						// UpdateSyncStatus calls.
						UpdateSyncStatus();
						Thread.sleep(1000);
					}
				}
			};
			m_SyncStatusUpdateThread.start();
		}
	}

	/**
	 * Only requests the stop; the helper exits at its next check, up to about a second later, and
	 * may push one more update first.
	 */
	private synchronized void SyncStatusUpdateThread_Destroy()
	{
		m_Stop_SyncStatusUpdateThread=true;
	}
	
	/**
	 * Returns 0 with conn and syncSessionInfo set, -21 on a cancel, -2 when no server is found, -3
	 * or -8 when no secure session key is obtained, and -22 on an exception. A cancel is checked
	 * before each slow step.
	 */
	private int PrepareSession()
	{
		int ret=0;
		try {
			DrsLog.i("SYNCC","PrepareSession start");
			// A connection left from an earlier session is closed before a new one is built.
			if(conn!=null) conn.close();
			conn=null;
			if(cancelSyncWait.poll()!=null) {
				return -21;
			}
			currSyncResultInfo.syncState=SyncStateEnum.PAIR;
			UpdateSyncStatus();
			SSInfo ssInfo=engine.GetSS(false, 30000);
			
			if(ssInfo==null) {
				engine.showNotification("QuerySS failed.");
				engine.showStatus("Can't locate Sync Server");
				return -2;
			}
			else {
				currSyncResultInfo.SSPcName=ssInfo.PcName;
			}
			
			{
				int t=ssInfo.SyncPort;
				
				if(cancelSyncWait.poll()!=null) {
					return -21;
				}
				
				SecureSessionInfo ssi=null;
				String ipaddr="";
				currSyncResultInfo.syncState=SyncStateEnum.SESSION;
				UpdateSyncStatus();
				// IPv6 is tried first only when the device has a global IPv6 address and the
				// server reported one; a null result or an empty key falls back to IPv4.
				if(engine.checkGlobalIPv6() && !"".equals(ssInfo.Ipv6Address)) {
					ssi = engine.prepareSecureSession(ssInfo.Ipv6Address, ssInfo.KeygenPort);
					ipaddr = ssInfo.Ipv6Address;
				}
				if(ssi == null || ssi.key == null || ssi.key.length==0) {
					ssi = engine.prepareSecureSession(ssInfo.IpAddress, ssInfo.KeygenPort);
					ipaddr = ssInfo.IpAddress;
				}
				if(ssi != null && ssi.key != null && ssi.key.length!=0) {
					DrsLog.i("SYNCC","sync secure session is made to " + ipaddr);
					DrsEncrypt sessionEncrypt = new DrsEncrypt("SYNCC", ssi.key);
					String sessionId=""+ssi.session_id;
					if(cancelSyncWait.poll()!=null) {
						return -21;
					}
					conn = new Connector(ipaddr, t, sessionId);
					// The identity comparison is true only when ipaddr was taken from Ipv6Address,
					// so an inactive IPv6 connection is retried over IPv4 with the same session
					// id.
					if(conn.isActive()==false && ipaddr==ssInfo.Ipv6Address) {
						conn.close();
						conn = new Connector(ssInfo.IpAddress, t, sessionId);
					}
					// Built even if the IPv4 retry is also inactive; syncWork then finds conn
					// inactive and returns -6.
					syncSessionInfo=new SyncSessionInfo(ssInfo, ssi, sessionEncrypt);
					ret=0;
					DrsLog.i("SYNCC","PrepareSession end");
				}
				else {
					engine.showNotification("Failed connecting to SyncServer");
					engine.showStatus("Can't connect to Sync Server");
					// With Wi-Fi or global IPv6 present the failure is reported as a secure
					// session failure (-3); without either it is reported as no network (-8).
					if(engine.checkWifi() || engine.checkGlobalIPv6()) {
						ret=-3;
					}
					else {
						ret=-8;
					}
				}
			}
		} catch(Exception e) {
			DrsLog.e("SYNCC","PrepareConnection error",e);
			ret=-22;
			// Drains a pending cancel and tears down any half-built session so the next attempt
			// starts from nothing.
			cancelSyncWait.poll();
			if(conn!=null) {
				conn.close();
				conn=null;
			}
			syncSessionInfo=null;
		}
		return ret;
	}
	
	/**
	 * Bundles the located server (ssi), the secure session with its key and id (ssInfo) and the
	 * cipher built from that key; it lives until the next PrepareSession replaces or clears it.
	 */
	class SyncSessionInfo {
		SSInfo ssi;
		SecureSessionInfo ssInfo;
		DrsEncrypt sessionEncrypt;
		SyncSessionInfo(SSInfo si1, SecureSessionInfo si2, DrsEncrypt e) {
			ssi=si1; ssInfo=si2; sessionEncrypt=e;
		}
	}

	/**
	 * Runs one sync: a start packet (16), the encrypted index list (256), then a receive loop
	 * answering server commands until the server sends result 599 or the link fails. Every exit
	 * marks FINISH, records elapsed time and counts, stops the status helper and drains any
	 * cancel. Returns 0 or the server's negative result, or a local code: -4 no index data, -5
	 * send failed, -6 closed, -7 file failure, -12 empty receive, -21 cancelled, -22 no session,
	 * -1 other exceptions.
	 */
	private int syncWork()
	{
		int ret=0;
		long l=0;
		int lastPid=0;
		// Distinct real pids sent or received in this pass; a pid seen twice counts once.
		HashSet<Integer> realPids=new HashSet<Integer>();
		try {
			l = System.currentTimeMillis();
			// Without a prepared session nothing is sent; the result is closed out and -22
			// returned.
			if(syncSessionInfo==null) {
				cancelSyncWait.poll();
				currSyncResultInfo.syncState=SyncStateEnum.FINISH;
				currSyncResultInfo.timeMillis = System.currentTimeMillis()-l;
				currSyncResultInfo.numPidFinished = realPids.size();
				SyncProgressInfo i=new SyncProgressInfo(currSyncResultInfo);
				currSyncResultInfo.dateXmlCount = i.getNumCvisitFinished();
				UpdateSyncStatus();
				SyncStatusUpdateThread_Destroy();
				engine.showNotification("Sync ended.");
				DrsLog.i("SYNCC", "sync ended. ret=" + 0 + ", t=" + currSyncResultInfo.timeMillis
						+ " (" + runCount + ")(" + threadID + ")");
				return -22;
			}
			SSInfo ssInfo=syncSessionInfo.ssi;
			SecureSessionInfo ssi=syncSessionInfo.ssInfo;
			int session_id=ssi.session_id;
			DrsEncrypt sessionEncrypt=syncSessionInfo.sessionEncrypt;
			
			if(conn!=null && conn.isActive()) {
				
				// Starts the once-a-second progress pusher; each exit below stops it again.
				SyncStatusUpdateThread_Create();

				//sync start
				DrsLog.i("SYNCC", "sync started (" + (++runCount) +")(" + threadID + ")");
				engine.showNotification("Sync started.");
				currSyncResultInfo.syncState=SyncStateEnum.START;
				UpdateSyncStatus();
				
				// Cancel checkpoints like this one sit before each phase; the second poll only
				// drains a cancel offered at that instant.
				if(cancelSyncWait.poll()!=null) {
					cancelSyncWait.poll();
					currSyncResultInfo.syncState=SyncStateEnum.FINISH;
					currSyncResultInfo.timeMillis = System.currentTimeMillis()-l;
					currSyncResultInfo.numPidFinished = realPids.size();
					SyncProgressInfo i=new SyncProgressInfo(currSyncResultInfo);
					currSyncResultInfo.dateXmlCount = i.getNumCvisitFinished();
					UpdateSyncStatus();
					SyncStatusUpdateThread_Destroy();
					engine.showNotification("Sync ended.");
					DrsLog.i("SYNCC", "sync ended. ret=" + 0 + ", t=" + currSyncResultInfo.timeMillis
							+ " (" + runCount + ")(" + threadID + ")");
					return -21;
				}
				
				//make send
				byte[] ip = engine.getSelfIP().getBytes("UTF-8");
				// Example: with session_id non-zero and an 11-byte IP string, len is 4+4+4+4+11 =
				// 27 and data is 27+8 = 35 bytes; the extra 8 hold app version and caller code.
				int len=4+4+4+(4+ip.length);
				// With session id 0 the ticket goes out too, adding 4 bytes plus its length.
				if(session_id==0) {
					len+=4+ssi.ticket.length;
				}
				byte[] data=new byte[len + 4 + 4];
				int top=0;
				DrsConvert.copyTo(data, top, session_id); top+=4;
				DrsConvert.copyTo(data, top, currUserNo); top+=4;
				DrsConvert.copyTo(data, top, DrsConvert.toInt32((new Date()))); top+=4;
				DrsConvert.copyTo(data, top, ip.length); top+=4;
				System.arraycopy(ip, 0, data, top, ip.length); top+=ip.length;
				if(session_id==0) {
					DrsConvert.copyTo(data, top, ssi.ticket.length); top+=4;
					System.arraycopy(ssi.ticket, 0, data, top, ssi.ticket.length); top+=ssi.ticket.length;
				}
				// 동기화 작업 시작시 appversion과 callercode를 SyncServer에 넘겨준다.
				{
					DrsConvert.copyTo(data, top, engine.getAppVer()); top+=4;
					DrsConvert.copyTo(data, top, 3 /*self*/); top+=4;
				}
				// Any non-zero send result ends the pass as -5.
				ret = conn.send((short)16, data);
				DrsLog.i("SYNCC", "start sync sent, ret=" + ret);
				if(ret!=0) {
					cancelSyncWait.poll();
					currSyncResultInfo.syncState=SyncStateEnum.FINISH;
					currSyncResultInfo.timeMillis = System.currentTimeMillis()-l;
					currSyncResultInfo.numPidFinished = realPids.size();
					SyncProgressInfo i=new SyncProgressInfo(currSyncResultInfo);
					currSyncResultInfo.dateXmlCount = i.getNumCvisitFinished();
					UpdateSyncStatus();
					SyncStatusUpdateThread_Destroy();
					engine.showNotification("Sync ended.");
					DrsLog.i("SYNCC", "sync ended. ret=" + -5 + ", t=" + currSyncResultInfo.timeMillis
							+ " (" + runCount + ")(" + threadID + ")");
					return -5;
				}
				{
					if(cancelSyncWait.poll()!=null) {
						cancelSyncWait.poll();
						currSyncResultInfo.syncState=SyncStateEnum.FINISH;
						currSyncResultInfo.timeMillis = System.currentTimeMillis()-l;
						currSyncResultInfo.numPidFinished = realPids.size();
						SyncProgressInfo i=new SyncProgressInfo(currSyncResultInfo);
						currSyncResultInfo.dateXmlCount = i.getNumCvisitFinished();
						UpdateSyncStatus();
						SyncStatusUpdateThread_Destroy();
						engine.showNotification("Sync ended.");
						DrsLog.i("SYNCC", "sync ended. ret=" + ret + ", t=" + currSyncResultInfo.timeMillis
								+ " (" + runCount + ")(" + threadID + ")");
						return -21;
					}
					//make send
					byte[] indexData;
					// If encrypting the index list yields nothing, there is nothing to sync and
					// the pass returns -4.
					indexData = sessionEncrypt.Encrypt(false, engine.getIndexListBytes());
					DrsLog.i("SYNCC","IndexData size="+((indexData==null) ?0 :indexData.length));
					if(indexData!=null && indexData.length>0) {
						ret=conn.send((short)256, indexData);
						if(ret!=0) {
							cancelSyncWait.poll();
							currSyncResultInfo.syncState=SyncStateEnum.FINISH;
							currSyncResultInfo.timeMillis = System.currentTimeMillis()-l;
							currSyncResultInfo.numPidFinished = realPids.size();
							SyncProgressInfo i=new SyncProgressInfo(currSyncResultInfo);
							currSyncResultInfo.dateXmlCount = i.getNumCvisitFinished();
							UpdateSyncStatus();
							SyncStatusUpdateThread_Destroy();
							engine.showNotification("Sync ended.");
							DrsLog.i("SYNCC", "sync ended. ret=" + -5 + ", t=" + currSyncResultInfo.timeMillis
									+ " (" + runCount + ")(" + threadID + ")");
							return -5;
						}
					}
					else {
						cancelSyncWait.poll();
						currSyncResultInfo.syncState=SyncStateEnum.FINISH;
						currSyncResultInfo.timeMillis = System.currentTimeMillis()-l;
						currSyncResultInfo.numPidFinished = realPids.size();
						SyncProgressInfo i=new SyncProgressInfo(currSyncResultInfo);
						currSyncResultInfo.dateXmlCount = i.getNumCvisitFinished();
						UpdateSyncStatus();
						SyncStatusUpdateThread_Destroy();
						engine.showNotification("Sync ended.");
						DrsLog.i("SYNCC", "sync ended. ret=" + -4 + ", t=" + currSyncResultInfo.timeMillis
								+ " (" + runCount + ")(" + threadID + ")");
						return -4; // nothing to sync
					}
				}
				//make receive loop
				{
					byte[] recvData=null;
					SendDataPackage sdp=null;
					RecordInfo xdr1=null,xdr2=null;
					if(cancelSyncWait.poll()!=null) {
						cancelSyncWait.poll();
						currSyncResultInfo.syncState=SyncStateEnum.FINISH;
						currSyncResultInfo.timeMillis = System.currentTimeMillis()-l;
						currSyncResultInfo.numPidFinished = realPids.size();
						SyncProgressInfo i=new SyncProgressInfo(currSyncResultInfo);
						currSyncResultInfo.dateXmlCount = i.getNumCvisitFinished();
						UpdateSyncStatus();
						SyncStatusUpdateThread_Destroy();
						engine.showNotification("Sync ended.");
						DrsLog.i("SYNCC", "sync ended. ret=" + ret + ", t=" + currSyncResultInfo.timeMillis
								+ " (" + runCount + ")(" + threadID + ")");
						return -21;
					}
					currSyncResultInfo.syncState=SyncStateEnum.INDEX;
					UpdateSyncStatus();
					// pid of the last record saved from the server
					int currPid=0;
					for(;;) {
						// A null result from receive, whatever its cause, ends the loop with -12.
						int const_timeout=200; //ms	
						Log.d("SYNCC", "receive loop started");
						sdp=conn.receive(const_timeout);
						
						if(sdp!=null) {
							DrsLog.i("SYNCC","received " + (sdp.data==null ?0 :sdp.data.length) 
									+ " bytes. comm=0x" + Integer.toHexString(sdp.command)
									+ " (" + session_id + ")");
							// Command 0 is treated as the peer closing the socket.
							if(sdp.command==0) {
								DrsLog.e("SYNCC","Socket Closed");
								ret=-6; break;
							}
							else {
								//process received data. send data to client/server
								recvData=sessionEncrypt.Decrypt(sdp.data);
								// The encrypted buffer is released once decrypted.
								sdp.data=null;
								{
									switch(sdp.command) {
									case 16:
					    				// The start reply carries the server version at byte
					    				// offset 4.
					    				int ssVersion = DrsConvert.getInt32(recvData, 4);
										DrsLog.i("SYNCC","SS Version=" + ssVersion);
										// Servers above version 20 get the user's type-3 record
										// back under command 48, with a default record serialized
										// into 14 bytes when none is stored.
										if(ssVersion>20) {
											byte[] recvBytes = engine.getComehByteArray(3, currUserNo /*self*/);
											if(recvBytes==null) {
												xdr1=engine.getDefaultRecord(3, currUserNo /*self*/);
												recvBytes = new byte[14];
												xdr1.copyTo(recvBytes, 0);
											}
											// Below version 84 a default type-5 record is written
											// at offset 0 of that buffer before sending.
											if(ssVersion < 84) {
												xdr2 = engine.getDefaultRecord(5, currUserNo /* own */);
												xdr2.copyTo(recvBytes, 0);
											}
											// send
											ret = conn.send((short)48, sessionEncrypt.Encrypt(false, recvBytes));
											if(ret!=0) {
												cancelSyncWait.poll();
												currSyncResultInfo.syncState=SyncStateEnum.FINISH;
												currSyncResultInfo.timeMillis = System.currentTimeMillis()-l;
												currSyncResultInfo.numPidFinished = realPids.size();
												SyncProgressInfo i=new SyncProgressInfo(currSyncResultInfo);
												currSyncResultInfo.dateXmlCount = i.getNumCvisitFinished();
												UpdateSyncStatus();
												SyncStatusUpdateThread_Destroy();
												if(lastPid >= REALPIDNUM_MIN) {
													engine.UpdatePatientListDuringSync__main(true,realPids.size());
												}
												engine.showNotification("Sync ended.");
												DrsLog.i("SYNCC", "sync ended. ret=" + -5 + ", t=" + currSyncResultInfo.timeMillis
														+ " (" + runCount + ")(" + threadID + ")");
												return -5;
											}
										}
										if(iSSVersion!=ssVersion) {
											iSSVersion=ssVersion;
											DrsIni.WriteInt("DRSSD", "SSVer", iSSVersion);
										}
										break;
									case 512:
										long l_e=0;
										// The payload is a run of 14-byte records; each names a
										// stored record whose bytes are loaded, encrypted and sent
										// back under 512. Example: a 42-byte payload yields
										// records at offsets 0, 14 and 28.
										for(int index=0; index<recvData.length;) {
											xdr1=RecordInfo.fromBytes(recvData, index);
											index += 14;
											
											l_e=System.currentTimeMillis();
											byte[] loadedData=engine.getComehByteArray(xdr1.getKey());
											long l_e2=System.currentTimeMillis();
											byte[] sendData=sessionEncrypt.Encrypt(false, loadedData);
											
											DrsLog.i("SYNCC","Loaded(" + xdr1.getPid() + "," + xdr1.getCvisit() + "),t=" + (l_e2-l_e));
											if(sendData!=null){
												ret=conn.send((short)512, sendData);
											}
											else {
												// A record with nothing to encrypt sets -4, but the
												// exit below still returns -5.
												ret=-4;
											}
											if(ret!=0) {
												cancelSyncWait.poll();
												currSyncResultInfo.syncState=SyncStateEnum.FINISH;
												currSyncResultInfo.timeMillis = System.currentTimeMillis()-l;
												currSyncResultInfo.numPidFinished = realPids.size();
												SyncProgressInfo i=new SyncProgressInfo(currSyncResultInfo);
												currSyncResultInfo.dateXmlCount = i.getNumCvisitFinished();
												UpdateSyncStatus();
												SyncStatusUpdateThread_Destroy();
												if(lastPid >= REALPIDNUM_MIN) {
													engine.UpdatePatientListDuringSync__main(true,realPids.size());
												}
												engine.showNotification("Sync ended.");
												DrsLog.i("SYNCC", "sync ended. ret=" + -5 + ", t=" + currSyncResultInfo.timeMillis
														+ " (" + runCount + ")(" + threadID + ")");
												return -5;
											}
											// numImpFinished counts every record sent; only pids
											// from REALPIDNUM_MIN up count towards numPidFinished.
											currSyncResultInfo.numImpFinished++;
											if(xdr1.getPid() >= REALPIDNUM_MIN) {
												realPids.add(xdr1.getPid());
												currSyncResultInfo.numPidFinished = realPids.size();
											}
											DrsLog.i("SYNCC", "sent " + Long.toHexString(xdr1.getKey()) +
													"," + ret + " (" + session_id + ")");
										}
										break;
									case 48:
										// Data under 48 is stored without updating any count.
										engine.receiveSyncData(recvData);
										break;
									case 768:
										RecordInfo xdr = RecordInfo.fromBytes(recvData, 0);
										// Deletes the record named by the key at the start of the
										// payload.
										engine.deleteOneComehData(xdr.getKey());
										currSyncResultInfo.numDelFinished++;
										break;
									case 1024:
										long l_f=System.currentTimeMillis();
										// A record saved from the server counts as exported and
										// becomes currPid, which drives the patient list refresh
										// after this packet; its pid joins realPids only when
										// cvisit exceeds 255 and the pid is real.
										RecordInfo xdr_f=engine.receiveSyncData(recvData);
										long l_g=System.currentTimeMillis();
										if(xdr_f!=null) {
											currSyncResultInfo.numExpFinished++;
											currPid=xdr_f.getPid();
											int cvisit=xdr_f.getCvisit();
											if(cvisit>255 && currPid>=REALPIDNUM_MIN) {
												realPids.add(currPid);
												currSyncResultInfo.numPidFinished = realPids.size();
											}
											DrsLog.i("SYNCC", "Saved(" + currPid + "," + cvisit + "),t=" + (l_g-l_f));
										}
										break;
									case 599:
										// result code sent by the server ends the sync
										int result=DrsConvert.getInt32(recvData, 0);
										if(result==-9) {
											engine.showStatus("Sync Server was not login");
										}
										if(result>=0) {
											result=0;
										}
										cancelSyncWait.poll();
										currSyncResultInfo.syncState=SyncStateEnum.FINISH;
										currSyncResultInfo.timeMillis = System.currentTimeMillis()-l;
										currSyncResultInfo.numPidFinished = realPids.size();
										SyncProgressInfo pi=new SyncProgressInfo(currSyncResultInfo);
										currSyncResultInfo.dateXmlCount = pi.getNumCvisitFinished();
										UpdateSyncStatus();
										SyncStatusUpdateThread_Destroy();
										if(lastPid >= REALPIDNUM_MIN) {
											engine.UpdatePatientListDuringSync__main(true,realPids.size());
										}
										engine.showNotification("Sync ended.");
										DrsLog.i("SYNCC", "sync ended. ret=" + result + ", t=" + currSyncResultInfo.timeMillis
												+ " (" + runCount + ")(" + threadID + ")");
										return result;
									case 1280:
										DrsLog.i("SYNCC","Dummy data, do nothing.");
										break;
									case 1536:
										// Any non-zero result from storing a file ends the pass
										// with -7, not with the engine's own code.
										ret = engine.receiveFileData(recvData);
										if(ret!=0) {
											DrsLog.i("SYNCC", "receive file failed ret=" + ret);
											cancelSyncWait.poll();
											currSyncResultInfo.syncState=SyncStateEnum.FINISH;
											currSyncResultInfo.timeMillis = System.currentTimeMillis()-l;
											currSyncResultInfo.numPidFinished = realPids.size();
											SyncProgressInfo i=new SyncProgressInfo(currSyncResultInfo);
											currSyncResultInfo.dateXmlCount = i.getNumCvisitFinished();
											UpdateSyncStatus();
											SyncStatusUpdateThread_Destroy();
											if(lastPid >= REALPIDNUM_MIN) {
												engine.UpdatePatientListDuringSync__main(true,realPids.size());
											}
											engine.showNotification("Sync ended.");
											DrsLog.i("SYNCC", "sync ended. ret=" + ret + ", t=" + currSyncResultInfo.timeMillis
													+ " (" + runCount + ")(" + threadID + ")");
											return -7;//Remained data exist
										}
										break;
									case 32:
									    {
									    	currSyncResultInfo.syncState=SyncStateEnum.SYNC;
									    	// Server-reported progress moves the state to SYNC.
									    	currSyncResultInfo.readFromServer(recvData);
									    }
									    break;
									case 1792:
									    {
									    	// Layout: type at 0, text length at 4, UTF-8 text from
									    	// 8; a length that is negative or runs past the
									    	// payload is logged and the packet ignored. Type 1
									    	// gives an Error title, 2 Warn, anything else an empty
									    	// title.
									    	int msgtype=DrsConvert.getInt32(recvData,0);
									    	int msglen=DrsConvert.getInt32(recvData,4);
									    	if(msglen<0 || msglen>recvData.length-8) {
									    		DrsLog.e("SYNCC","Invalid message length=" + msglen);
									    		break;
									    	}
									    	byte[] logbuf=new byte[msglen];
									    	System.arraycopy(recvData, 8, logbuf, 0, logbuf.length);
									    	String text=new String(logbuf,"UTF-8");
									    	String s="";
									    	switch(msgtype) {
									    	case 1:
									    		s="Error";
									    		break;
									    	case 2:
									    		s="Warn";
									    		break;
									    	}
									    	engine.showMessageBox(s, text);
									    }
									    break;
									default:							    	
									    Log.e("SYNCC","Sync process reached unexpected path. SyncCommand=" + sdp.command);
										break;
									}
								}
								recvData=null;
							}
						}
						else {
							DrsLog.e("SYNCC","received null");
							ret=-12;
							break;
						}
	    				// After every handled packet progress is pushed, and the patient list is
	    				// refreshed whenever the saved pid changed; lastPid then records which pid
	    				// was shown.
	    				UpdateSyncStatus();
	    				if(currPid != lastPid) {
	    					engine.UpdatePatientListDuringSync__main(true,realPids.size());
	    					lastPid = currPid;
	    				}
					}
					// Reached only after a socket close (-6) or an empty receive (-12).
					cancelSyncWait.poll();
					currSyncResultInfo.syncState=SyncStateEnum.FINISH;
					currSyncResultInfo.timeMillis = System.currentTimeMillis()-l;
					currSyncResultInfo.numPidFinished = realPids.size();
					SyncProgressInfo i=new SyncProgressInfo(currSyncResultInfo);
					currSyncResultInfo.dateXmlCount = i.getNumCvisitFinished();
					UpdateSyncStatus();
					SyncStatusUpdateThread_Destroy();
					if(lastPid >= REALPIDNUM_MIN) {
						engine.UpdatePatientListDuringSync__main(true,realPids.size());
					}
					engine.showNotification("Sync ended.");
					DrsLog.i("SYNCC", "sync ended. ret=" + ret + ", t=" + currSyncResultInfo.timeMillis
							+ " (" + runCount + ")(" + threadID + ")");
					return ret;
				}
			}
			else {
				// An inactive connection, for example after a failed IPv4 retry, ends the pass
				// with -6.
				DrsLog.e("SYNCC","sync not connected");
				cancelSyncWait.poll();
				currSyncResultInfo.syncState=SyncStateEnum.FINISH;
				currSyncResultInfo.timeMillis = System.currentTimeMillis()-l;
				currSyncResultInfo.numPidFinished = realPids.size();
				SyncProgressInfo i=new SyncProgressInfo(currSyncResultInfo);
				currSyncResultInfo.dateXmlCount = i.getNumCvisitFinished();
				UpdateSyncStatus();
				SyncStatusUpdateThread_Destroy();
				engine.showNotification("Sync ended.");
				DrsLog.i("SYNCC", "sync ended. ret=" + -6 + ", t=" + currSyncResultInfo.timeMillis
						+ " (" + runCount + ")(" + threadID + ")");
				return -6; //tcpt socket closed
			}
		} catch(Exception e) {
			DrsLog.e("SYNCC","sync error",e);
			// A failure code already set in this pass is kept; otherwise the exception is reported
			// as -1.
			if(ret==0) {
				ret=-1;
			}
			cancelSyncWait.poll();
			currSyncResultInfo.syncState=SyncStateEnum.FINISH;
			currSyncResultInfo.timeMillis = System.currentTimeMillis()-l;
			currSyncResultInfo.numPidFinished = realPids.size();
			SyncProgressInfo i=new SyncProgressInfo(currSyncResultInfo);
			currSyncResultInfo.dateXmlCount = i.getNumCvisitFinished();
			UpdateSyncStatus();
			SyncStatusUpdateThread_Destroy();
			if(lastPid >= REALPIDNUM_MIN) {
				engine.UpdatePatientListDuringSync__main(true,realPids.size());
			}
			engine.showNotification("Sync ended.");
			DrsLog.i("SYNCC", "sync ended. ret=" + ret + ", t=" + currSyncResultInfo.timeMillis
					+ " (" + runCount + ")(" + threadID + ")");
			return ret;
		} catch(Error e) {
			cancelSyncWait.poll();
			currSyncResultInfo.syncState=SyncStateEnum.FINISH;
			currSyncResultInfo.timeMillis = System.currentTimeMillis()-l;
			currSyncResultInfo.numPidFinished = realPids.size();
			SyncProgressInfo i=new SyncProgressInfo(currSyncResultInfo);
			currSyncResultInfo.dateXmlCount = i.getNumCvisitFinished();
			UpdateSyncStatus();
			SyncStatusUpdateThread_Destroy();
			if(lastPid >= REALPIDNUM_MIN) {
				engine.UpdatePatientListDuringSync__main(true,realPids.size());
			}
			engine.showNotification("Sync ended.");
			DrsLog.i("SYNCC", "sync ended. ret=" + ret + ", t=" + currSyncResultInfo.timeMillis
					+ " (" + runCount + ")(" + threadID + ")");
			throw e;
		}
	}
}
