/*
 * Groups small public value holders nested in TempCombo: pairs of related objects passed around as
 * one value, integer id tuples, and calendar types for hour-minute, full timestamp, year-month-day
 * and year-month. The calendar types compare field by field (year, then month, then day) and never
 * check that months or days are in range. Their object overloads return false when any argument is
 * null, before comparing anything. Methods that fill an out parameter write into a caller-owned
 * object and return false only when that object is null. All formatting passes Locale.US, so
 * digits and separators do not change with the device locale.
 */
package com.jalvaza.androidDrs;

import java.util.List;
import java.util.Locale;

/**
 * Holds no state of its own; it only scopes the nested static classes, and each of those is
 * created and used independently.
 */
public class TempCombo
{	
	//////////////////////////////
	////////////////////////////// TempCombo_sckod_sckov /////////////////
	//////////////////////////////
	
	public static class TempCombo_sckod_sckov
	{
		public SCKOD m_sckod;
		
		public KarteSheet.ScKov m_sckov;
		
		/**
		 * Takes the ScKov first and the SCKOD second, which is the reverse of the order the fields
		 * are declared in.
		 */
		public TempCombo_sckod_sckov(KarteSheet.ScKov sckov, SCKOD sckod)
		{
			m_sckov = sckov;
			m_sckod = sckod;
		}
	}
	
	//////////////////////////////
	////////////////////////////// TempCombo_shoken_kovshoken /////////////////
	//////////////////////////////
	
	public static class TempCombo_shoken_kovshoken
	{
		public Shoken m_kodshoken;
		
		public KarteSheet.KovShoken m_kovshoken;
		
		/**
		 * Takes the KovShoken first and the Shoken second, which is the reverse of the order the
		 * fields are declared in.
		 */
		public TempCombo_shoken_kovshoken(KarteSheet.KovShoken kovshoken, Shoken kodshoken)
		{
			m_kovshoken = kovshoken;
			m_kodshoken = kodshoken;
		}
	}
	
	//////////////////////////////
	////////////////////////////// TempCombo_pid_cvisit_vid_strkov /////////////////
	//////////////////////////////
	
	public static class TempCombo_pid_cvisit_vid_strkov
	{
		public int m_pid;
		public int m_cvisit;
		public int m_vid;
		public String m_str_kov;
		
		/**
		 * Plain holder with no checks; str_kov is stored as given and may be null.
		 */
		public TempCombo_pid_cvisit_vid_strkov(int pid, int cvisit, int vid, String str_kov)
		{
			m_pid = pid;
			m_cvisit = cvisit;
			m_vid = vid;
			m_str_kov = str_kov;
		}
	}

	//////////////////////////////
	////////////////////////////// TempCombo_pid_cvisit_id_strkod /////////////////
	//////////////////////////////
	
	public static class TempCombo_pid_cvisit_id_strkod
	{
		public int m_pid;
		public int m_cvisit;
		public int m_id;
		public String m_str_kod;
		
		/**
		 * Plain holder with no checks; str_kod is stored as given and may be null.
		 */
		public TempCombo_pid_cvisit_id_strkod(int pid, int cvisit, int id, String str_kod)
		{
			m_pid = pid;
			m_cvisit = cvisit;
			m_id = id;
			m_str_kod = str_kod;
		}
	}
	
	//////////////////////////////
	////////////////////////////// TempCombo_id3_ncode_seq /////////////////
	//////////////////////////////
	
	public static class TempCombo_id3_ncode_seq
	{
		public int m_id3;
		public int m_ncode;
		public int m_seq;
		
		/**
		 * The no-argument form zeroes all three fields.
		 */
		public TempCombo_id3_ncode_seq()
		{
			this(0, 0, 0);
		}
		
		public TempCombo_id3_ncode_seq(int id3, int ncode, int seq)
		{
			m_id3 = id3;
			m_ncode = ncode;
			m_seq = seq;
		}
	}
	
	//////////////////////////////
	////////////////////////////// TempCombo_hm /////////////////
	//////////////////////////////
	
	public static class TempCombo_hm
	{
		public int m_hour;
		public int m_min;
		
		public TempCombo_hm()
		{
			this(0, 0);
		}
		
		/**
		 * The fields are assigned directly and then again through Set_hm with the same values, so
		 * any logic placed in Set_hm also runs on construction.
		 */
		public TempCombo_hm(int hour, int min)
		{
			m_hour = hour;
			m_min = min;
			
			Set_hm(hour, min);
		}
		
		public void Set_hm(int hour, int min)
		{
			m_hour = hour;
			m_min = min;
		}
		
		/**
		 * hm is dereferenced without a null check, unlike Set_ymd and Set_ym, which ignore a null
		 * argument.
		 */
		public void Set_hm(TempCombo_hm hm)
		{
			Set_hm(hm.m_hour, hm.m_min);
		}
		
		/**
		 * Logs under the tag "test"; for example 9 and 5 print as "09:05". Values are not range
		 * checked, so 25 and 70 print as "25:70".
		 */
		public void Log_debug_info()
		{
			String str_temp;
			
			str_temp = String.format(Locale.US, "%02d:%02d", m_hour, m_min);
			
			DrsLog.i("test", String.format(Locale.US, "%s     %s", "TempCombo_hm     ", str_temp));
		}
	}
	
	//////////////////////////////
	////////////////////////////// TempCombo_ymdhms /////////////////
	//////////////////////////////
	
	public static class TempCombo_ymdhms
	{
		public int m_year;
		public int m_month;
		public int m_day;
		
		public int m_hour;
		public int m_min;
		public int m_sec;
		
		public TempCombo_ymdhms()
		{
			this(0, 0, 0, 0, 0, 0);
		}
		
		/**
		 * As in TempCombo_hm, Set_ymdhms repeats the direct assignments, so logic placed there
		 * also applies at construction.
		 */
		public TempCombo_ymdhms(int year, int month, int day, int hour, int min, int sec)
		{
			m_year = year;
			m_month = month;
			m_day = day;
			
			m_hour = hour;
			m_min = min;
			m_sec = sec;
			
			Set_ymdhms(year, month, day, hour, min, sec);
		}
		
		public void Set_ymdhms(int year, int month, int day,   int hour, int min, int sec)
		{
			m_year = year;
			m_month = month;
			m_day = day;
			
			m_hour = hour;
			m_min = min;
			m_sec = sec;
		}
		
		public void Set_ymdhms(TempCombo_ymdhms ymdhms)
		{
			Set_ymdhms(ymdhms.m_year, ymdhms.m_month, ymdhms.m_day,   ymdhms.m_hour, ymdhms.m_min, ymdhms.m_sec);
		}
		
		/**
		 * For example 2011, 4, 16, 9, 5, 3 logs as "2011/04/16   09:05:03".
		 */
		public void Log_debug_info()
		{
			String str_temp;
			
			str_temp = String.format(Locale.US, "%04d/%02d/%02d   %02d:%02d:%02d",
					m_year, m_month, m_day,
					m_hour, m_min, m_sec);
			
			DrsLog.i("test", String.format(Locale.US, "%s     %s", "TempCombo_ymdhms     ", str_temp));
		}
	}

	//////////////////////////////
	////////////////////////////// TempCombo_ymd /////////////////
	//////////////////////////////
	
	public static class TempCombo_ymd
	{
		public int m_year;
		public int m_month;
		public int m_day;
		
		public TempCombo_ymd()
		{
			this(0, 0, 0);
		}
		
		public TempCombo_ymd(int year, int month, int day)
		{
			m_year = year;
			m_month = month;
			m_day = day;
			
			Set_ymd(year, month, day);
		}
		
		public void Set_ymd(int year, int month, int day)
		{
			m_year = year;
			m_month = month;
			m_day = day;
		}
		
		/**
		 * A null argument leaves this object unchanged without any signal; the list scans in
		 * Get_min_ymd and Get_max_ymd depend on this when they hit a null element.
		 */
		public void Set_ymd(TempCombo_ymd ymd)
		{
			if(ymd == null)
			{
				return;
			}
			
			Set_ymd(ymd.m_year, ymd.m_month, ymd.m_day);
		}

		/**
		 * A default-constructed instance formats as "0000-00-00".
		 */
		public String Get_info_str_ymd_01()
		{
			String str_rval;
			
			// ex) :: 2011-04-16
			
			str_rval = String.format(Locale.US, "%04d-%02d-%02d", m_year, m_month, m_day);
			
			return str_rval;
		}
		
		/**
		 * All-zero fields act as the "not set" marker, so a new TempCombo_ymd() reports false,
		 * while (0, 0, 5) reports true because only one field has to be nonzero.
		 */
		public boolean Is_inited()
		{
			if (
				(m_year != 0)
				|| (m_month != 0)
				|| (m_day != 0)
			)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		
		/**
		 * Compares raw fields with no normalisation, so (2011, 13, 1) and (2012, 1, 1) count as
		 * different dates.
		 */
		public static boolean Is_same_date(int a_year, int a_month, int a_day,   int b_year, int b_month, int b_day)
		{
			if (
				(a_year != b_year)
				|| (a_month != b_month)
				|| (a_day != b_day)
			)
			{
				return false;
			}
			return true;
		}
		
		/**
		 * Returns false if either side is null, including when both are null.
		 */
		public static boolean Is_same_date(TempCombo_ymd a, TempCombo_ymd b)
		{
			if (a == null)
			{
				return false;
			}

			if (b == null)
			{
				return false;
			}

			return Is_same_date(
				a.m_year, a.m_month, a.m_day,
				b.m_year, b.m_month, b.m_day
			);
		}
		
		/**
		 * Lexicographic comparison: the year decides unless equal, then the month, then the day.
		 * Equal dates give false because the test is strict. Example: (2011, 4, 30) against (2011,
		 * 5, 1) has equal years and 4 < 5, so it returns true.
		 */
		public static boolean Is_ymd1_before_ymd2(int ymd1_year, int ymd1_month, int ymd1_day,   int ymd2_year, int ymd2_month, int ymd2_day)
		{
			if(ymd1_year < ymd2_year)
			{
				return true;
			}
			if(ymd1_year > ymd2_year)
			{
				return false;
			}

			if(ymd1_month < ymd2_month)
			{
				return true;
			}
			if(ymd1_month > ymd2_month)
			{
				return false;
			}

			if(ymd1_day < ymd2_day)
			{
				return true;
			}
			if(ymd1_day > ymd2_day)
			{
				return false;
			}

			return false;
		}

		/**
		 * Same date or strictly earlier; for any two dates the result is the opposite of
		 * Is_ymd1_after_ymd2.
		 */
		public static boolean Is_ymd1_on_or_before_ymd2(int ymd1_year, int ymd1_month, int ymd1_day,   int ymd2_year, int ymd2_month, int ymd2_day)
		{
			if (Is_same_date(ymd1_year, ymd1_month, ymd1_day,   ymd2_year, ymd2_month, ymd2_day))
			{
				return true;
			}

			if (Is_ymd1_before_ymd2(ymd1_year, ymd1_month, ymd1_day,   ymd2_year, ymd2_month, ymd2_day))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		
		public static boolean Is_ymd1_on_or_before_ymd2(TempCombo_ymd a, TempCombo_ymd b)
		{
			if (a == null)
			{
				return false;
			}

			if (b == null)
			{
				return false;
			}
			
			return Is_ymd1_on_or_before_ymd2(
				a.m_year, a.m_month, a.m_day,  
				b.m_year, b.m_month, b.m_day
			);
		}
		
		public static boolean Is_ymd1_before_ymd2(TempCombo_ymd a, TempCombo_ymd b)
		{
			if (a == null)
			{
				return false;
			}

			if (b == null)
			{
				return false;
			}
			
			return Is_ymd1_before_ymd2(
				a.m_year, a.m_month, a.m_day,  
				b.m_year, b.m_month, b.m_day
			);
		}

		/**
		 * Swaps the arguments, because "1 on or after 2" is the same test as "2 on or before 1".
		 */
		public static boolean Is_ymd1_on_or_after_ymd2(int ymd1_year, int ymd1_month, int ymd1_day,   int ymd2_year, int ymd2_month, int ymd2_day)
		{
			return Is_ymd1_on_or_before_ymd2(ymd2_year, ymd2_month, ymd2_day,   ymd1_year, ymd1_month, ymd1_day);
		}
		
		public static boolean Is_ymd1_on_or_after_ymd2(TempCombo_ymd a, TempCombo_ymd b)
		{
			if (a == null)
			{
				return false;
			}

			if (b == null)
			{
				return false;
			}
			
			return Is_ymd1_on_or_after_ymd2(
				a.m_year, a.m_month, a.m_day,  
				b.m_year, b.m_month, b.m_day
			);
		}

		/**
		 * Strict "after", obtained by swapping the arguments of the strict "before" test.
		 */
		public static boolean Is_ymd1_after_ymd2(int ymd1_year, int ymd1_month, int ymd1_day,   int ymd2_year, int ymd2_month, int ymd2_day)
		{
			return Is_ymd1_before_ymd2(ymd2_year, ymd2_month, ymd2_day,   ymd1_year, ymd1_month, ymd1_day);
		}
		
		public static boolean Is_ymd1_after_ymd2(TempCombo_ymd a, TempCombo_ymd b)
		{
			if (a == null)
			{
				return false;
			}

			if (b == null)
			{
				return false;
			}
			
			return Is_ymd1_after_ymd2(
				a.m_year, a.m_month, a.m_day,  
				b.m_year, b.m_month, b.m_day
			);
		}

		/**
		 * Returns a only when a is strictly earlier; equal dates return b. A null argument makes
		 * the comparison false, so b is returned, and b may itself be null. For example, with a
		 * set and b null, the result is null.
		 */
		public static TempCombo_ymd Get_min_ymd(TempCombo_ymd a, TempCombo_ymd b)
		{
			if (Is_ymd1_before_ymd2(a, b) == true)
			{
				return a;
			}
			else
			{
				return b;
			}
		}
		
		/**
		 * Mirrors Get_min_ymd: equal dates or a null argument return b.
		 */
		public static TempCombo_ymd Get_max_ymd(TempCombo_ymd a, TempCombo_ymd b)
		{
			if (Is_ymd1_after_ymd2(a, b) == true)
			{
				return a;
			}
			else
			{
				return b;
			}
		}
		
		/**
		 * spec_array_ymd must not be null. The first element seeds out_ymd and each later element
		 * that is strictly earlier replaces it, so ties keep the earliest-listed value. Values are
		 * copied, so out_ymd never aliases a list element. An empty list leaves out_ymd untouched
		 * and still returns true. Example: [2011-04-16, 2010-12-01, 2010-12-01] leaves out_ymd at
		 * 2010-12-01.
		 */
		public static boolean Get_min_ymd(List<TempCombo_ymd> spec_array_ymd, TempCombo_ymd out_ymd)
		{
			if (out_ymd == null)
			{
				return false;
			}

			TempCombo_ymd ymd_01;

			int nCnt = spec_array_ymd.size();

			for (int ii=0; ii<nCnt; ii++)
			{
				ymd_01 = spec_array_ymd.get(ii);

				if (ii == 0)
				{
					out_ymd.Set_ymd(ymd_01);
				}
				else
				{
					if (Is_ymd1_before_ymd2(ymd_01, out_ymd) == true)
					{
						out_ymd.Set_ymd(ymd_01);
					}
				}
			}
			
			return true;
		}
		
		/**
		 * Same scan as the list form of Get_min_ymd, but keeps a later element only when it is
		 * strictly after the current value. Null elements are skipped by the comparison, and a
		 * null first element leaves out_ymd unchanged.
		 */
		public static boolean Get_max_ymd(List<TempCombo_ymd> spec_array_ymd, TempCombo_ymd out_ymd)
		{
			if (out_ymd == null)
			{
				return false;
			}

			TempCombo_ymd ymd_01;

			int nCnt = spec_array_ymd.size();

			for (int ii=0; ii<nCnt; ii++)
			{
				ymd_01 = spec_array_ymd.get(ii);

				if (ii == 0)
				{
					out_ymd.Set_ymd(ymd_01);
				}
				else
				{
					if (Is_ymd1_after_ymd2(ymd_01, out_ymd) == true)
					{
						out_ymd.Set_ymd(ymd_01);
					}
				}
			}
			
			return true;
		}
		
	}
	
	//////////////////////////////
	////////////////////////////// TempCombo_ym /////////////////
	//////////////////////////////
	
	public static class TempCombo_ym
	{
		public int m_year;
		public int m_month;
		
		public TempCombo_ym()
		{
			this(0, 0);
		}
		
		/**
		 * Set_ym repeats the direct assignments, so logic placed there also applies at
		 * construction.
		 */
		public TempCombo_ym(int year, int month)
		{
			m_year = year;
			m_month = month;
			
			Set_ym(year, month);
		}
		
		public void Set_ym(int year, int month)
		{
			m_year = year;
			m_month = month;
		}
		
		public void Set_ym(TempCombo_ym ym)
		{
			if(ym == null)
			{
				return;
			}
			
			Set_ym(ym.m_year, ym.m_month);
		}

		/**
		 * Converts all three year-months to month counts and tests start <= x <= end, inclusive at
		 * both ends. Example: x 2011/4 gives 24135, start 2011/1 gives 24132 and end 2011/4 gives
		 * 24135, so the result is true. If start is after end, the result is always false.
		 */
		public static boolean WithinPeriod(int n_x_year, int n_x_month,   int a_year, int a_month,   int b_year, int b_month)
		{
			int nVal_x, nVal_start, nVal_end;
			
			nVal_x = TempCombo_ym.Convert_ym_to_n_val_month(n_x_year, n_x_month);
			
			nVal_start = TempCombo_ym.Convert_ym_to_n_val_month(a_year, a_month);
			
			nVal_end = TempCombo_ym.Convert_ym_to_n_val_month(b_year, b_month);
			

			if (
				(nVal_x >= nVal_start)
				&&
				(nVal_x <= nVal_end)
			)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		
		/**
		 * Returns false if any of the three arguments is null.
		 */
		public static boolean WithinPeriod(TempCombo_ym target, TempCombo_ym start, TempCombo_ym end)
		{
			if (target == null)
			{
				return false;
			}

			if (start == null)
			{
				return false;
			}

			if (end == null)
			{
				return false;
			}
			
			return WithinPeriod(
				target.m_year, target.m_month,
				start.m_year, start.m_month,
				end.m_year, end.m_month
			);
		}

		/**
		 * Example: 2011/4 gives 2011*12 + 3 = 24135. Months outside 1 to 12 are not rejected and
		 * simply spill over, so (2011, 13) gives 24144, the same as (2012, 1).
		 */
		public static int Convert_ym_to_n_val_month(int year, int month)  // month is 1-based; result counts months from year 0
		{
			int nVal;
			
			nVal = ((year * 12) + (month - 1));
			
			return nVal;
		}
		
		/**
		 * A null argument returns 0, which cannot be told apart from year 0, month 1.
		 */
		public static int Convert_ym_to_n_val_month(TempCombo_ym ym)
		{
			if (ym == null)
			{
				return 0;
			}
			
			return Convert_ym_to_n_val_month(ym.m_year, ym.m_month);
		}
		
		/**
		 * Inverse of Convert_ym_to_n_val_month. Example: 24135 / 12 = 2011 with remainder 3, so
		 * out_prev_ym becomes 2011/4. Java division truncates toward zero and % keeps the sign, so
		 * -1 gives year 0 and month 0.
		 */
		public static boolean Convert_n_val_month_to_ym(TempCombo_ym out_prev_ym, int n_val_month)
		{
			if (out_prev_ym == null)
			{
				return false;
			}

			int nYear, n_remain_month;

			n_remain_month = n_val_month;
			
			nYear = n_remain_month / 12;
			
			n_remain_month = n_val_month % 12;
			
			out_prev_ym.Set_ym(nYear, n_remain_month + 1);

			return true;
		}
		
		/**
		 * Assumes month is in 1 to 12. January wraps to month 12 of the previous year (2011/1
		 * becomes 2010/12); any other month just decrements.
		 */
		public static boolean Get_prev_month(int year, int month, TempCombo_ym out_prev_ym)
		{
			if (out_prev_ym == null)
			{
				return false;
			}
			
			int nYear, nMonth;
			
			nYear = year;
			
			if (month == 1)
			{
				nYear = year - 1;
				
				nMonth = 11 + 1;
			}
			else
			{
				nMonth = month - 1;
			}
			
			out_prev_ym.Set_ym(nYear, nMonth);
			
			return true;
		}
		
		/**
		 * Assumes month is in 1 to 12. December wraps to January of the next year (2011/12 becomes
		 * 2012/1); any other month just increments.
		 */
		public static boolean Get_next_month(int year, int month, TempCombo_ym out_next_ym)
		{
			if (out_next_ym == null)
			{
				return false;
			}
			
			int nYear, nMonth;
			
			nYear = year;
			
			if (month == 12)
			{
				nYear = year + 1;
				
				nMonth = 1;
			}
			else
			{
				nMonth = month + 1;
			}
			
			out_next_ym.Set_ym(nYear, nMonth);
			
			return true;
		}

		public static boolean Is_same_month(int a_year, int a_month,   int b_year, int b_month)
		{
			if (
				(a_year != b_year)
				|| (a_month != b_month)
			)
			{
				return false;
			}
			return true;
		}
		
		/**
		 * Same year-then-month lexicographic order as Is_ymd1_before_ymd2; equal months give
		 * false.
		 */
		public static boolean Is_ym1_before_ym2(int ym1_year, int ym1_month,   int ym2_year, int ym2_month)
		{
			if(ym1_year < ym2_year)
			{
				return true;
			}
			if(ym1_year > ym2_year)
			{
				return false;
			}
			
			if(ym1_month < ym2_month)
			{
				return true;
			}
			if(ym1_month > ym2_month)
			{
				return false;
			}
			
			return false;
		}

		public static boolean Is_same_month(TempCombo_ym a, TempCombo_ym b)
		{
			if (a == null)
			{
				return false;
			}

			if (b == null)
			{
				return false;
			}
			
			return Is_same_month(a.m_year, a.m_month,   b.m_year, b.m_month);
		}
		
		/**
		 * Same month or strictly earlier; for any two year-months the result is the opposite of
		 * Is_ym1_after_ym2.
		 */
		public static boolean Is_ym1_on_or_before_ym2(int ym1_year, int ym1_month,   int ym2_year, int ym2_month)
		{
			if (Is_same_month(ym1_year, ym1_month,   ym2_year, ym2_month))
			{
				return true;
			}

			if (Is_ym1_before_ym2(ym1_year, ym1_month,   ym2_year, ym2_month))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		
		public static boolean Is_ym1_before_ym2(TempCombo_ym a, TempCombo_ym b)
		{
			if (a == null)
			{
				return false;
			}

			if (b == null)
			{
				return false;
			}
			
			return Is_ym1_before_ym2(a.m_year, a.m_month,   b.m_year, b.m_month);
		}

		public static boolean Is_ym1_on_or_before_ym2(TempCombo_ym a, TempCombo_ym b)
		{
			if (a == null)
			{
				return false;
			}

			if (b == null)
			{
				return false;
			}
			
			return Is_ym1_on_or_before_ym2(a.m_year, a.m_month,   b.m_year, b.m_month);
		}

		/**
		 * Swaps the arguments of the on-or-before test.
		 */
		public static boolean Is_ym1_on_or_after_ym2(int ym1_year, int ym1_month,   int ym2_year, int ym2_month)
		{
			return Is_ym1_on_or_before_ym2(ym2_year, ym2_month,   ym1_year, ym1_month);
		}
		
		public static boolean Is_ym1_on_or_after_ym2(TempCombo_ym a, TempCombo_ym b)
		{
			if (a == null)
			{
				return false;
			}

			if (b == null)
			{
				return false;
			}
			
			return Is_ym1_on_or_after_ym2(a.m_year, a.m_month,   b.m_year, b.m_month);
		}

		/**
		 * Strict "after", obtained by swapping the arguments of the strict "before" test.
		 */
		public static boolean Is_ym1_after_ym2(int ym1_year, int ym1_month,   int ym2_year, int ym2_month)
		{
			return Is_ym1_before_ym2(ym2_year, ym2_month,   ym1_year, ym1_month);
		}
		
		public static boolean Is_ym1_after_ym2(TempCombo_ym a, TempCombo_ym b)
		{
			if (a == null)
			{
				return false;
			}

			if (b == null)
			{
				return false;
			}
			
			return Is_ym1_after_ym2(a.m_year, a.m_month,   b.m_year, b.m_month);
		}

		/**
		 * Returns a only when a is strictly earlier; equal months or a null argument return b.
		 */
		public static TempCombo_ym Get_min_ym(TempCombo_ym a, TempCombo_ym b)
		{
			if (Is_ym1_before_ym2(a, b) == true)
			{
				return a;
			}
			else
			{
				return b;
			}
		}

		/**
		 * Returns a only when a is strictly later; equal months or a null argument return b.
		 */
		public static TempCombo_ym Get_max_ymd(TempCombo_ym a, TempCombo_ym b)
		{
			if (Is_ym1_after_ym2(a, b) == true)
			{
				return a;
			}
			else
			{
				return b;
			}
		}
		
		/**
		 * Returns fixed English three-letter abbreviations whatever the locale; a value outside 1
		 * to 12 returns an empty string.
		 */
		public static String GetMonthText(int month_val)
		{
			if (
				(month_val < 1)
				|| (month_val > 12)
			)
			{
				return "";
			}

			if (month_val == 1)
			{
				return "Jan";
			}
			else if (month_val == 2)
			{
				return "Feb";
			}
			else if (month_val == 3)
			{
				return "Mar";
			}
			else if (month_val == 4)
			{
				return "Apr";
			}
			else if (month_val == 5)
			{
				return "May";
			}
			else if (month_val == 6)
			{
				return "Jun";
			}
			else if (month_val == 7)
			{
				return "Jul";
			}
			else if (month_val == 8)
			{
				return "Aug";
			}
			else if (month_val == 9)
			{
				return "Sep";
			}
			else if (month_val == 10)
			{
				return "Oct";
			}
			else if (month_val == 11)
			{
				return "Nov";
			}
			else if (month_val == 12)
			{
				return "Dec";
			}

			return "";
		}
		
		/**
		 * Example: 2011, 4 gives "Apr 11" and 2005, 4 gives "Apr 05". An invalid month still adds
		 * the space, giving " 11".
		 */
		public static String GetMonthYearText(int year, int month)
		{
			String str_res, str_temp, str_temp_year;
			
			str_res = "";
			
			str_temp = TempCombo.TempCombo_ym.GetMonthText(month);
			
			str_temp_year = String.format(Locale.US, "%02d", (year % 100));
			
			str_temp = String.format(Locale.US, "%s %s", str_temp, str_temp_year);
			
			str_res = str_temp;
			
			return str_res;
		}
		
		/**
		 * Example: 2011 gives "11".
		 */
		public static String GetYearText_y2(int year)
		{
			return String.format(Locale.US, "%02d", (year % 100));
		}
		
		/**
		 * Pads to four digits, so 5 gives "0005".
		 */
		public static String GetYearText_y4(int year)
		{
			return String.format(Locale.US, "%04d", year);
		}
		
		/**
		 * The year is printed unpadded, so 2011, 4 gives "Apr 2011".
		 */
		public static String GetMonthYearText_y4d(int year, int month)
		{
			String str_res, str_temp, str_temp_year;
			
			str_res = "";
			
			str_temp = TempCombo.TempCombo_ym.GetMonthText(month);
			
			str_temp_year = String.format(Locale.US, "%d", year);
			
			str_temp = String.format(Locale.US, "%s %s", str_temp, str_temp_year);
			
			str_res = str_temp;
			
			return str_res;
		}
		
		/**
		 * The arguments interleave two ranges: the start of range 1, the start of range 2, the end
		 * of range 2, and then the end of range 1. Each pair is wrapped in a new TempCombo_ym
		 * before the object overload runs.
		 */
		public static boolean Is_ym1_within_ym2(int ym1_year, int ym1_month,   int ym2_year, int ym2_month,   int ym2_year2, int ym2_month2,   int ym1_year2, int ym1_month2)
		{
			return Is_ym1_within_ym2(
					new TempCombo_ym(ym1_year, ym1_month),
					
					new TempCombo_ym(ym2_year, ym2_month),
					
					new TempCombo_ym(ym2_year2, ym2_month2),
					
					new TempCombo_ym(ym1_year2, ym1_month2)
			);
		}
		
		/**
		 * True when the range cur_ym1..cur_ym1_2 lies inside cur_ym2..cur_ym2_2, with both ends
		 * inclusive. Example: 2011/3..2011/5 inside 2011/1..2011/12 gives true. A null argument
		 * gives false.
		 */
		public static boolean Is_ym1_within_ym2(TempCombo_ym cur_ym1, TempCombo_ym cur_ym2, TempCombo_ym cur_ym2_2, TempCombo_ym cur_ym1_2)
		{
			if(cur_ym1 == null)
			{
				return false;
			}
			if(cur_ym2 == null)
			{
				return false;
			}
			if(cur_ym2_2 == null)
			{
				return false;
			}
			if(cur_ym1_2 == null)
			{
				return false;
			}

			int ym1_year, ym1_month;
			int ym2_year, ym2_month;
			int ym2_year2, ym2_month2;
			int ym1_year2, ym1_month2;
			
			ym1_year = cur_ym1.m_year;
			ym1_month = cur_ym1.m_month;
			
			ym2_year = cur_ym2.m_year;
			ym2_month = cur_ym2.m_month;
			
			ym2_year2 = cur_ym2_2.m_year;
			ym2_month2 = cur_ym2_2.m_month;
			
			ym1_year2 = cur_ym1_2.m_year;
			ym1_month2 = cur_ym1_2.m_month;

			// The first test checks the lower bound (range 1 starts no earlier than range 2); the
			// second checks the upper bound (range 2 ends no earlier than range 1).
			if
			(
				(TempCombo_ym.Is_ym1_on_or_after_ym2(ym1_year, ym1_month, ym2_year, ym2_month) == true)
				&&(TempCombo_ym.Is_ym1_on_or_after_ym2(ym2_year2, ym2_month2, ym1_year2, ym1_month2) == true)
			)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		
	}
	
	//////////////////////////////
	////////////////////////////// TempCombo__iact_string /////////////////
	//////////////////////////////
	
	public static class TempCombo__iact_string
	{
		public I_SD_ACT m_i_act;
		
		public String m_str;
		
		/**
		 * Pairs an I_SD_ACT with a String so both can be handed on as one value; neither is
		 * checked.
		 */
		public TempCombo__iact_string(I_SD_ACT i_act, String str)
		{
			m_i_act = i_act;
			
			m_str = str;
		}
	}
	
	//////////////////////////////
	////////////////////////////// TempCombo_imv__ksp /////////////////
	//////////////////////////////
	
	public static class TempCombo_imv__ksp
	{
		public Temp_inf.IMonshinView m_imv;
		
		public KarteSheetPanel m_ksp;
		
		/**
		 * Pairs a Temp_inf.IMonshinView with a KarteSheetPanel and stores both references as
		 * given.
		 */
		public TempCombo_imv__ksp(Temp_inf.IMonshinView imv, KarteSheetPanel ksp)
		{
			m_imv = imv;
			
			m_ksp = ksp;
		}
	}
	
	//////////////////////////////
	////////////////////////////// TempCombo_sdv_monshin__ksp /////////////////
	//////////////////////////////
	
	public static class TempCombo_sdv_monshin__ksp
	{
		public SD_MonshinView m_sdv_monshin;
		
		public KarteSheetPanel m_ksp;
		
		/**
		 * Pairs an SD_MonshinView with a KarteSheetPanel and stores both references as given.
		 */
		public TempCombo_sdv_monshin__ksp(SD_MonshinView sdv_monshin, KarteSheetPanel ksp)
		{
			m_sdv_monshin = sdv_monshin;
			
			m_ksp = ksp;
		}
	}
	
	//////////////////////////////
	////////////////////////////// TempCombo_monshin_view_v2 ///////////////////////////////////
	//////////////////////////////
	
	public static class TempCombo_monshin_view_v2
	{
		public SD_MonshinView_v2 m_monshin_view_v2;
		
		/**
		 * Wraps a single SD_MonshinView_v2 reference.
		 */
		public TempCombo_monshin_view_v2(SD_MonshinView_v2 monshin_view_v2)
		{
			m_monshin_view_v2 = monshin_view_v2;
		}
	}

	//////////////////////////////
	////////////////////////////// TempCombo_shoken_part /////////////////
	//////////////////////////////
	
	public static class TempCombo_shoken_part
	{
		/**
		 * There is no constructor, so both parts start as null until a caller assigns them.
		 */
		public Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView m_part1;
		public Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView m_part2;
	}
}
