/*
 * A start date plus a number of days, which ASV_control_01__act_data turns into a start-to-end
 * DateRange.
 */
package com.jalvaza.androidDrs.asv;

public class DateInterval {
	public int m_year, m_month, m_day;
	
	public int m_num_days;
	
	public DateInterval(
			int year, int month, int day,
			int num_days) {
		
		this.m_year = year;
		this.m_month = month;
		this.m_day = day;
		
		this.m_num_days = num_days;
	}

}
