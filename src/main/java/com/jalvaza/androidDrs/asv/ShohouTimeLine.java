/*
 * Pairs one TempShohou with a lazily created list of date intervals. Each interval is built from
 * an encoded visit date and a Shohou's day count. The static helpers search a list of time lines
 * for the first whose TempShohou matches a given Shohou, and build a new time line from a Shohou.
 * Matching is left to TempShohouHelper.Is_same_shohou applied to the stored TempShohou.
 */
package com.jalvaza.androidDrs.asv;

import com.jalvaza.androidDrs.Shohou;
import com.jalvaza.androidDrs.TempCombo;

import java.util.ArrayList;
import java.util.List;

/*
 	A shohou time line consists of:
 	1. a Tempshohou
 	2. date_intervals
*/
public class ShohouTimeLine
{
	private TempShohou m_shohou;
	private ArrayList<DateInterval> m_list_date_interval;
	
	public ShohouTimeLine(final TempShohou shohou){ m_shohou = shohou; }
	
	/**
	 * Creates the list on first use, so a time line with no intervals holds no list. Both the
	 * adder and the copy method go through here.
	 */
	private ArrayList<DateInterval> Get_list_date_interval()
	{
		if(m_list_date_interval == null){ m_list_date_interval = new ArrayList<DateInterval>(); }
		return m_list_date_interval;
	}
	
	/**
	 * Appends the intervals to the caller's list instead of exposing the internal one. Returns
	 * false only for a null target.
	 */
	public boolean Get_list_date_interval(ArrayList<DateInterval> list_date_interval)
	{
		if(list_date_interval == null){ return false; }
		list_date_interval.addAll(Get_list_date_interval());
		return true;
	}
	
	/**
	 * DecodeCvisit splits the cvisit into year, month and day, and the interval length is the
	 * Shohou's day count. shohou must not be null here.
	 */
	public void Add_date_interval(int cvisit, final Shohou shohou)
	{
		final TempCombo.TempCombo_ymd ymd = new TempCombo.TempCombo_ymd();
		Util_asv.DecodeCvisit(cvisit, ymd);
		Add_date_interval(ymd.m_year, ymd.m_month, ymd.m_day, shohou.GetShohouDay());
	}
	
	public void Add_date_interval(int yyyy, int mm, int dd, int num_days)
	{
		Get_list_date_interval().add(
			Make_date_interval(
				yyyy, mm, dd, num_days
			)
		);
	}
	
	public TempShohou Get_temp_shohou(){ return m_shohou; }
	
	private static DateInterval Make_date_interval(int yyyy, int mm, int dd, int num_days){ return new DateInterval(yyyy, mm, dd, num_days); }
	
	/**
	 * Returns false for a null time line or a null shohou, so list scans can pass entries straight
	 * in without checking them first.
	 */
	public static boolean Is_same_shohou_in_time_line(final ShohouTimeLine time_line, final Shohou shohou)
	{
		if(time_line == null){ return false; }
		if(shohou == null){ return false; }
		
		return TempShohouHelper.Is_same_shohou(
			time_line.Get_temp_shohou(),
			shohou
		);
	}
	
	public static boolean Is_shohou_found_in_list_shohou_time_line(
		final List<ShohouTimeLine> list_time_line,
		final Shohou shohou
	)
	{
		return Get_shohou_time_line_which_matches_shohou(
			list_time_line,
			shohou
		) != null;
	}
	
	/**
	 * Converts the Shohou to a TempShohou through TempShohouHelper. The new time line starts with
	 * no intervals.
	 */
	public static ShohouTimeLine Make_new_ShohouTimeLine(final Shohou shohou)
	{
		final TempShohou shohou_temp = TempShohouHelper.Make_TempShohou_by_Shohou(shohou);
		return new ShohouTimeLine(shohou_temp);
	}
	
	/**
	 * Linear scan that returns the first matching time line, so with duplicates the earliest in
	 * list order wins. Returns null for a null list, a null shohou or no match.
	 */
	public static ShohouTimeLine Get_shohou_time_line_which_matches_shohou(
		final List<ShohouTimeLine> list_time_line,
		final Shohou shohou
	)
	{
		if(list_time_line == null){ return null; }
		if(shohou == null){ return null; }
		
		ShohouTimeLine ret = null;
		
		final int size = list_time_line.size();
		for(int i=0; i<size; i++)
		{
			final ShohouTimeLine time_line = list_time_line.get(i);
			if(Is_same_shohou_in_time_line(time_line, shohou))
			{
				ret = time_line;
				break;
			}
		}
		
		return ret;
	}
}
