/*
 * Background loop that, while sync is active, acts on PC-side start-sync requests and keeps
 * pairing and presence checked until abort() hands it SIGNAL_ABORT. Each inner pass waits up to 5
 * s on the SynchronousQueue. It then runs three checks, each gated by its own timestamp. Pair
 * status is checked every 60 s, or hourly once unpaired. The start-sync flag is checked at most
 * once per pass. Presence is refreshed every 144 s. Any exception ends the thread, and the finally
 * block drops the Engine reference.
 */
package com.jalvaza.androidDrs.SYNCC;

import com.jalvaza.androidDrs.ACCore.CommanderInfo;
import com.jalvaza.androidDrs.DrsLog;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

/**
 * 同期機能が動作中の期間に、PC 側からの同期開始要求による同期のトリガー処理を行う。
 */
public class PullCommanderEventThread extends Thread {

	private static final int SIGNAL_ABORT = 1;
	private static final int PRESENCE_TIMEOUT = 180 * 1000;
	
	private SynchronousQueue<Integer> _signal = new SynchronousQueue<Integer>();
	private Engine _engine = null; 
	private long _lastDoCheckPairStatus = 0;
	private long _lastDoCheckStartSync = 0;
	private long _lastRefreshPresence = 0;
	
	public PullCommanderEventThread(Engine engine) {
		super();
		_engine = engine;
		setPriority(Thread.MIN_PRIORITY);
	}
	
	public void abort() {
		try {
			// A SynchronousQueue has no capacity, so the offer succeeds only if run() takes it
			// within 3 s. It returns false if the thread is busy in a check longer than that or
			// has already ended.
			boolean ret = _signal.offer(SIGNAL_ABORT, 3, TimeUnit.SECONDS);
			DrsLog.i(G.TAG,"PullCommanderEventThread.abort() ret="+ret);
		}
		catch(InterruptedException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void run()
	{
		DrsLog.i(G.TAG, "PullCommanderEventThread started");
		boolean unpaired = false;
		try {
			do {
				try {
					Integer s;
					do
					{
						s = _signal.poll(5, TimeUnit.SECONDS);
						if (s != null) break;
						
						// A zero timestamp forces every check on the first pass. After unpairing
						// is detected, the check backs off from 60 s to one hour.
						if (_lastDoCheckPairStatus == 0 ||
								(unpaired == false && System.currentTimeMillis() >= _lastDoCheckPairStatus + 60 * 1000) ||
								(unpaired == true && System.currentTimeMillis() >= _lastDoCheckPairStatus + 60 * 60 * 1000))
						{
							unpaired = DoCheckPairStatus();
							_lastDoCheckPairStatus = System.currentTimeMillis();
						}
						
						// 1 秒間隔で実行する
						if (_lastDoCheckStartSync == 0 || System.currentTimeMillis() >= _lastDoCheckStartSync + 1000)
						{
							DoCheckStartSync();
							_lastDoCheckStartSync = System.currentTimeMillis();
						}
						
						// PRESENCE_TIMEOUT * 0.8 = 144000 ms, so presence is refreshed before the
						// 180 s timeout passed to RefreshPresence runs out.
						if (_lastRefreshPresence == 0 || System.currentTimeMillis() >= _lastRefreshPresence + PRESENCE_TIMEOUT * 0.8)
						{
							DoRefreshPresence();
							_lastRefreshPresence = System.currentTimeMillis();
						}
					} while (true);
					
					// Any signal value other than SIGNAL_ABORT returns to the outer loop and
					// resumes waiting.
					if (s == SIGNAL_ABORT) return; // real exit point
				}
				catch (Exception ex)
				{
					// Reached mainly by InterruptedException from poll, since each check catches
					// its own exceptions. Either way the thread ends.
					DrsLog.e(G.TAG, "PullCommanderEventThread.abort() ex" + ex.toString());
					return;
				}
			} while (true);
		}
		finally
		{
			_engine = null;
			DrsLog.i(G.TAG, "PullCommanderEventThread ended");
		}
	}

	private boolean DoCheckPairStatus() {
		try {
			// Returns true only when the engine reports this device unpaired. An exception is
			// treated as still paired, which keeps the 60 s cadence.
			if (_engine.IsStillPaired(5000)) {
				return false;
			}
			
			CommanderInfo ci = _engine.GetRegisteredCommander();
			_engine.showMessageBox(
				"Reset required",
				ci.NetName + " has already unpaired with this device.\n" +
				"In order to have patient data synchronized, please reset DRS Mobile."
			);
			DrsLog.w(G.TAG, "DoCheckPairStatus unpaired");
			return true;
		}
		catch (Exception ex) {
			DrsLog.e(G.TAG, "DoCheckPairStatus exception:\n" + ex.toString());
			return false;
		}
	}
	
	private void DoCheckStartSync() {
		try {
			if (_engine.IsReceivedStartSyncRequest()) {
				// The flag is reset even when no user is current (user number 0 or below), so such
				// a request is dropped rather than retried every pass.
				if(_engine.getCurrUserNO()>0){
					_engine.syncStart(_engine.getCurrUserNO());
				}
				_engine.ResetStartSyncRequestFlag();
			}
		}
		catch (Exception ex) {
			DrsLog.e(G.TAG, "DoCheckStartSync exception:\n" + ex.toString());
		}
	}
	
	private void DoRefreshPresence() {
		try {
			_engine.RefreshPresence(PRESENCE_TIMEOUT, 5000);
		}
		catch (Exception ex) {
			DrsLog.e(G.TAG, "DoRefreshPresence exception:\n" + ex.toString());
		}
	}
}
