/*
 * Mutable holder for a sync's progress: pid, import, export and delete counters, a state and a
 * start time, all in public fields. These are turned into a percentage, a time estimate and
 * display strings. The copy constructor and CopyFrom copy every field, so a copy keeps its values
 * when the source later changes. All derived figures build on getNumCvisitTotal and
 * getNumCvisitFinished, where all deletions together count as a single item. The status-bar and
 * dialog text show counts and times only in the SYNC and FINISH states.
 */
package com.jalvaza.androidDrs;

import java.util.Date;
import java.util.Locale;

public class SyncProgressInfo
{
	public SyncProgressInfo(SyncStateEnum state)
	{
		syncState = state;
	}

	/**
	 * Starts in NONE, with startTimeMillis set to the time of construction.
	 */
	public SyncProgressInfo()
	{
	}

	public SyncProgressInfo(SyncProgressInfo from)
	{
		CopyFrom(from);
	}

	void CopyFrom(SyncProgressInfo from)
	{
		this.numPid = from.numPid;
		this.numPidFinished = from.numPidFinished;

		this.numExp = from.numExp;
		this.numExpFinished = from.numExpFinished;

		this.numImp = from.numImp;
		this.numImpFinished = from.numImpFinished;

		this.numDel = from.numDel;
		this.numDelFinished = from.numDelFinished;

		this.numSync = from.numSync;

		this.startTimeMillis = from.startTimeMillis;

		this.strSyncOp = from.strSyncOp;
		this.syncState = from.syncState;

		this.numPid_SyncRange = from.numPid_SyncRange;

		this.numCvt = from.numCvt;
		this.numTotal = from.numTotal;

		this.startTimeMillis = from.startTimeMillis;
	}

	public long getTimeElapseMillis()
	{
		// Measured against the current wall-clock time, so repeated calls grow. A copy keeps the
		// source's start time.
		long timeElapse = new Date().getTime() - startTimeMillis;
		return timeElapse;
	}

	public int getNumPid()
	{
		return numPid;
	}

	public int getNumCvisitTotal()
	{
		// All deletions count as one unit. For example, numImp 3, numExp 5 and numDel 40 give a
		// total of 9.
		int num_del = 0;

		if (numDel > 0)
			num_del = 1;

		return numImp + numExp + num_del;
	}

	public int getNumCvisitFinished()
	{
		int num_del_finished = 0;

		// The deletion unit counts only once every deletion is done. With numDel 40,
		// numDelFinished 39 adds 0 and 40 adds 1.
		if ( numDel > 0 && numDelFinished == numDel)
			num_del_finished = 1;

		return numImpFinished + numExpFinished + num_del_finished;
	}

	public int getNumCvisitLeft()
	{
		return getNumCvisitTotal() - getNumCvisitFinished();
	}

	public long getEstimateLeftTimeMillis()
	{
		try
		{
			long left = getNumCvisitLeft();
			// With nothing finished, long division by zero throws ArithmeticException, and the
			// catch returns 0. For example, 20000 ms elapsed with 4 finished gives 5000 ms per
			// item, so 6 left gives 30000 ms.
			long nTimePerItem = getTimeElapseMillis() / getNumCvisitFinished();
			long nTimeLeft = left * nTimePerItem;

			return nTimeLeft;
		}
		catch (Exception e)
		{
			return 0;
		}
	}


	public int numPid;
	public int numPidFinished;

	public int numImp;
	public int numImpFinished;

	public int numExp;
	public int numExpFinished;

	public int numDel;
	public int numDelFinished;

	public int numSync;

	public String strSyncOp = null;

	public int numPid_SyncRange;

	public int numCvt;
	public int numTotal;

	public long startTimeMillis = new Date().getTime();

	public SyncStateEnum syncState = SyncStateEnum.NONE;

	/**
	 * NONE is the default state. Only SYNC and FINISH make the text methods show counts.
	 */
	public enum SyncStateEnum
	{
		NONE,

		START,
		PAIR,
		AUTH,
		SESSION,
		INDEX,
		SYNC,
		FINISH,

	}

	public String Get_str_info_01()
	{
		String str;
		// The sixteen placeholders take the sixteen arguments below in order. The "||" separates
		// raw fields from derived values.
		str =  "%d     " +
				"%d     " +
				"%d     " +
				"%d     " +
				"%d     " +
				"%d     " +
				"%d     " +
				"%d     " +
				"%s     " +
				"%d     ||     " +
				"%d     " +
				"%d     " +
				"%d     " +
				"%d     " +
				"%d     " +
				"%d     " +
				"";

		// Locale.US keeps the numbers in the same format whatever the device locale.
		str = String.format(Locale.US, str,
				numPid,
				numImp,
				numImpFinished,
				numExp,
				numExpFinished,
				numDel,
				numDelFinished,
				numSync,
				strSyncOp,
				startTimeMillis,
				getTimeElapseMillis(),

				getNumPid(),
				getNumCvisitTotal(),
				getNumCvisitFinished(),
				getNumCvisitLeft(),
				getEstimateLeftTimeMillis()
		);

		return str;
	}

	public int GetProgress()
	{
		int numDenom = getNumCvisitTotal();
		int numNomen = getNumCvisitFinished();

		// The float result is truncated toward zero, so 2 of 3 gives 66. With a zero total the
		// progress is 0, or 100 in FINISH.
		if (numDenom != 0)
		{
			float fProgress = ((float)numNomen / (float)numDenom) * 100;
			return (int)fProgress;
		}
		else
			return syncState == SyncStateEnum.FINISH ? 100 : 0;
	}

	public String Get_str_StatusBar()
	{
		String s_syncstate = Get_str_SyncState_Short();
		String s_pidnum = "";
		String s_cvisit = "";
		String s_time = "";

		// Earlier states return only the short label. In SYNC this yields text such as "Sync:
		// P2/5, C{Dn3/4 Up1/2}, 10s Elps, 15s Left".
		if (syncState == SyncStateEnum.SYNC || syncState == SyncStateEnum.FINISH)
		{
			s_pidnum = String.format(Locale.US, "P%d/%d", numPidFinished, numPid);
			s_cvisit = String.format(Locale.US, "Dn%d/%d", numExpFinished, numExp);

			s_cvisit += " ";

			s_cvisit += String.format(Locale.US, "Up%d/%d", numImpFinished, numImp);

			// Milliseconds become whole seconds by truncation, so 15999 ms shows as 15s.
			long nTimeLeft = (long)(getEstimateLeftTimeMillis() / 1000.0);
			long nTimeElapse = (long)(getTimeElapseMillis() / 1000.0);

			s_time = String.format(Locale.US, "%ds Elps, %ds Left", nTimeElapse, nTimeLeft);
		}
		else
			return s_syncstate;

		String result = String.format("%s: %s, C{%s}, %s", s_syncstate, s_pidnum, s_cvisit, s_time);

		return result;
	}

	public String Get_str_ProgressDialog()
	{
		String str;
		String s = "";

		if (syncState == SyncStateEnum.SYNC || syncState == SyncStateEnum.FINISH)
		{
			s += "pidnum:\n";
			s += String.format(Locale.US, "  %d/%d processed\n", numPidFinished, numPid);
			s += String.format(Locale.US, "  %d total\n", numPid_SyncRange);

			s += "cvisit:\n";
			s += String.format(Locale.US, "  %d/%d downloaded\n", numExpFinished, numExp);
			s += String.format(Locale.US, "  %d/%d uploaded\n", numImpFinished, numImp);

			// The deleted line appears only when there are deletions.
			if (numDel > 0)
				s += String.format(Locale.US, "  %d/%d deleted\n", numDelFinished, numDel);

			s += String.format(Locale.US, "  %d total\n", numTotal);

			// Same truncation to whole seconds as in the status-bar text.
			long nTimeLeft = (long)(getEstimateLeftTimeMillis() / 1000.0);
			long nTimeElapse = (long)(getTimeElapseMillis() / 1000.0);

			s += String.format(Locale.US, "%ds elapsed\n", nTimeElapse);
			s += String.format(Locale.US, "%ds left (estimated)\n", nTimeLeft);
		}
		else
		{
			s += "\n\n\n\n\n\n";
		}

		str = s;

		return str;
	}

	/**
	 * Matches Get_str_SyncState_Long except for SYNC and FINISH, which get shorter labels. NONE
	 * yields an empty string.
	 */
	public String Get_str_SyncState_Short()
	{
		String s = "";

		switch (syncState)
		{
			case START:
			{
				s = "Sync Started";
				break;
			}
			case PAIR:
			{
				s = "Searching paired PC";
				break;
			}
			case AUTH:
			{
				s = "Authenticating";
				break;
			}
			case SESSION:
			{
				s = "Preparing Session";
				break;
			}
			case INDEX:
			{
				s = "Indexing...(it may take several minutes)";
				break;
			}
			case SYNC:
			{
				s = "Sync";
				break;
			}
			case FINISH:
			{
				s = "End";
				break;
			}
			default:
			{
				s = "";
				break;
			}
		}

		return s;
	}

	/**
	 * The longer labels for SYNC and FINISH are "Sync Running" and "Sync Ended". Every other state
	 * reads the same as the short form.
	 */
	public String Get_str_SyncState_Long()
	{
		String s = "";

		switch (syncState)
		{
			case START:
			{
				s = "Sync Started";
				break;
			}
			case PAIR:
			{
				s = "Searching paired PC";
				break;
			}
			case AUTH:
			{
				s = "Authenticating";
				break;
			}
			case SESSION:
			{
				s = "Preparing Session";
				break;
			}
			case INDEX:
			{
				s = "Indexing...(it may take several minutes)";
				break;
			}
			case SYNC:
			{
				s = "Sync Running";
				break;
			}
			case FINISH:
			{
				s = "Sync Ended";
				break;
			}
			default:
			{
				s = "";
				break;
			}
		}

		return s;
	}



	
}
