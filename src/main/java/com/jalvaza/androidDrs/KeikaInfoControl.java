/*
 * Computes a keika end date from one selected rule and the given start and last-visit dates. The
 * rule is an int type, TODAY by default and changed only through Set_type_end_date.
 * Get_ymd_end_date maps the rule to a date based on the start date, the last visit or the current
 * date.
 */
package com.jalvaza.androidDrs;

public class KeikaInfoControl {
	/**
	 * Day offset used by both N_DAY_AFTER types: the result is 5 days after the start date or the
	 * last visit.
	 */
	public static final int N_VALUE__OF__TYPE_END_DATE = 5;
	
	/*-------------------------------------------*
	 *         			BUTTON TYPE
	 *-------------------------------------------*/
	public static final int TYPE_END_DATE__LAST_MONTH_DAY_OF_START_DATE = 6;
	public static final int TYPE_END_DATE__N_DAY_AFTER_START_DATE = 7;
	public static final int TYPE_END_DATE__LAST_VISIT = 8;
	public static final int TYPE_END_DATE__LAST_MONTH_DAY_OF_LAST_VISIT = 9;
	public static final int TYPE_END_DATE__N_DAY_AFTER_LAST_VISIT = 10;
	public static final int TYPE_END_DATE__LAST_MONTH_DAY = 11;
	public static final int TYPE_END_DATE__TODAY = 12;
	public static final int TYPE_END_DATE__YESTERDAY = 13;

	/*-------------------------------------------*
	 *         			END-DATE
	 *-------------------------------------------*/
	private int m_type_end_date = 0;

	public KeikaInfoControl(){
		this.m_type_end_date  = TYPE_END_DATE__TODAY;
	}

	/**
	 * Returns null when the chosen rule needs a date argument that is null, or when the type is
	 * none of the eight TYPE_END_DATE values, such as any value outside 6 to 13.
	 */
	public TempCombo.TempCombo_ymd Get_ymd_end_date(TempCombo.TempCombo_ymd ymd_start_date, TempCombo.TempCombo_ymd ymd_last_visit)
	{
		boolean bLastMonthDay_of_StartDate 		= (m_type_end_date == TYPE_END_DATE__LAST_MONTH_DAY_OF_START_DATE);
		boolean bNDayAfter_StartDate 			= (m_type_end_date == TYPE_END_DATE__N_DAY_AFTER_START_DATE);
		boolean bLastVisit 						= (m_type_end_date == TYPE_END_DATE__LAST_VISIT);
		boolean bLastMonthDay_of_LastVisit 		= (m_type_end_date == TYPE_END_DATE__LAST_MONTH_DAY_OF_LAST_VISIT);
		boolean bNDayAfter_LastVisit 			= (m_type_end_date == TYPE_END_DATE__N_DAY_AFTER_LAST_VISIT);
		boolean bLastMonthDay 					= (m_type_end_date == TYPE_END_DATE__LAST_MONTH_DAY);
		boolean bToday 							= (m_type_end_date == TYPE_END_DATE__TODAY);
		boolean bYesterday 						= (m_type_end_date == TYPE_END_DATE__YESTERDAY);
		
		int year;
		int month;
		int day;
		
		if (bLastMonthDay_of_StartDate
		||
			bNDayAfter_StartDate
		)
		{
			if (ymd_start_date == null)
				return null;

			year = ymd_start_date.m_year;
			month = ymd_start_date.m_month;
			day = ymd_start_date.m_day;
			
			if (bLastMonthDay_of_StartDate)
				return UI_Global.Utilities.Get_the_last_date_of_the_month_ymd(year, month);
			else
			if (bNDayAfter_StartDate)
				return UI_Global.Utilities.Get_n_day_after_ymd(N_VALUE__OF__TYPE_END_DATE, year, month, day);
				
			return null;
		}
		else
		if (bLastVisit
		||
			bLastMonthDay_of_LastVisit
		||
			bNDayAfter_LastVisit
		)
		{
			if (ymd_last_visit == null)
				return null;

			year = ymd_last_visit.m_year;
			month = ymd_last_visit.m_month;
			day = ymd_last_visit.m_day;
			
	    	// LAST_VISIT returns a new ymd built from the last visit's fields, not the argument
	    	// object itself.
	    	if (bLastVisit)
	    		return new TempCombo.TempCombo_ymd(year, month, day);
			else
			if (bLastMonthDay_of_LastVisit)
				return UI_Global.Utilities.Get_the_last_date_of_the_month_ymd(year, month);
			else
			if (bNDayAfter_LastVisit)
				return UI_Global.Utilities.Get_n_day_after_ymd(N_VALUE__OF__TYPE_END_DATE, year, month, day);
				
			return null;
		}
		else
	    if (bLastMonthDay)
	    	return UI_Global.Utilities.Get_the_last_date_of_previous_month_ymd();
		else
    	if (bToday)
    		return UI_Global.Utilities.Get_today_ymd();
		else
    	if (bYesterday)
    		return UI_Global.Utilities.Get_yesterday_ymd();
    	
		return null;
	}

	/**
	 * No range check is done: an unknown value is stored and later makes Get_ymd_end_date return
	 * null.
	 */
	public void Set_type_end_date(int type_end_date){
		this.m_type_end_date = type_end_date;
	}

	public int Get_type_end_date(){
		return this.m_type_end_date;
	}
} /* KeikaInfoControl */
