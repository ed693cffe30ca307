/*
 * Gives null-tolerant static getters over a SyncHistory record, so callers can read its date
 * parts, counts, strings and sync result figures without checking for null themselves. Each getter
 * checks only `his`: a null record yields 0 or an empty string, and a non-null record is read
 * directly.
 */
package com.jalvaza.androidDrs.sync_hist;

public class SyncHistoryHelper {
	
	
	/**
	 * The stored year counts from 1900, so 1900 is added to give the calendar year.
	 */
	public static int Get_year_of_sync_hist(SyncHistory his) {
		return (null != his) ? ((his._SyncDate.getYear()) + 1900) : 0;
	}

	/**
	 * The stored month counts from 0, so adding 1 turns January's 0 into 1.
	 */
	public static int Get_month_of_sync_hist(SyncHistory his) {
		return (null != his) ? ((his._SyncDate.getMonth()) + 1) : 0;
	}

	/**
	 * The day of the month is already counted from 1, so no offset is added.
	 */
	public static int Get_day_of_sync_hist(SyncHistory his) {
		return (null != his) ? ((his._SyncDate.getDate())) : 0;
	}

	public static int Get_hour_of_sync_hist(SyncHistory his) {
		return (null != his) ? (his._SyncDate.getHours()) : 0;
	}

	public static int Get_minute_of_sync_hist(SyncHistory his) {
		return (null != his) ? (his._SyncDate.getMinutes()) : 0;
	}

	public static int Get_sec_of_sync_hist(SyncHistory his) {
		return (null != his) ? (his._SyncDate.getSeconds()) : 0;
	}

	/**
	 * Returning 0 for a null record means a missing record reads the same as one whose value
	 * really is zero.
	 */
	public static int Get_n_error_of_sync_hist(SyncHistory his) {
		return (null != his) ? (his._Error) : 0;
	}

	/**
	 * A null record gives the empty string, not null, so callers can use the result without a null
	 * check.
	 */
	public static String Get_str_ss_of_sync_hist(SyncHistory his) {
		return (null != his) ? (his._SS) : "";
	}

	public static int Get_pid_cnt_of_sync_hist(SyncHistory his) {
		return (null != his) ? (his._PidCt) : 0;
	}

	/**
	 * This returns the _DateCt field.
	 */
	public static int Get_cv_cnt_of_sync_hist(SyncHistory his) {
		return (null != his) ? (his._DateCt) : 0;
	}

	public static int Get_n_elapsed_sec_of_sync_hist(SyncHistory his) {
		return (null != his) ? (his._ElapsedSec) : 0;
	}

	/**
	 * From here on, values come from `his._syncResultInfo`, which must be non-null whenever `his`
	 * is non-null, because only `his` itself is checked.
	 */
	public static String Get_str_sync_option_of_sync_hist(SyncHistory his) {
		return (null != his) ? (his._syncResultInfo.strSyncOp) : "";
	}

	public static int Get_n_total_of_sync_hist(SyncHistory his) {
		return (null != his) ? (his._syncResultInfo.numTotal) : 0;
	}

	public static int Get_n_imp_finished_of_sync_hist(SyncHistory his) {
		return (null != his) ? (his._syncResultInfo.numImpFinished) : 0;
	}

	public static int Get_n_imp_of_sync_hist(SyncHistory his) {
		return (null != his) ? (his._syncResultInfo.numImp) : 0;
	}

	public static int Get_n_exp_finished_of_sync_hist(SyncHistory his) {
		return (null != his) ? (his._syncResultInfo.numExpFinished) : 0;
	}

	public static int Get_n_exp_of_sync_hist(SyncHistory his) {
		return (null != his) ? (his._syncResultInfo.numExp) : 0;
	}

	public static int Get_n_del_of_sync_hist(SyncHistory his) {
		return (null != his) ? (his._syncResultInfo.numDel) : 0;
	}

	public static int Get_n_del_finished_of_sync_hist(SyncHistory his) {
		return (null != his) ? (his._syncResultInfo.numDelFinished) : 0;
	}

	public static int Get_n_sync_of_sync_hist(SyncHistory his) {
		return (null != his) ? (his._syncResultInfo.numSync) : 0;
	}
}
