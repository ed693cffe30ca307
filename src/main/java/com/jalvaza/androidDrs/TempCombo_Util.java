/*
 * Helpers for lists of TempCombo.TempCombo_ymd year-month-day values. Integer codes become ymd
 * entries through UI_Global.Utilities.ConvertCvisitTo_ymd, and entries can be compared field by
 * field and put in order with an in-place bubble sort. The two comparison methods drive
 * Sort_list_ymd, which the conversion method calls when sorting is asked for.
 */
package com.jalvaza.androidDrs;

import java.util.List;

public class TempCombo_Util
{
	/**
	 * Converts without sorting, so entries keep the order of the input array.
	 */
	public static boolean Convert_arr_cv_to_list_ymd(final int [] arr_cv_inputted, List <TempCombo.TempCombo_ymd> list_ymd_out)
	{
		return Convert_arr_cv_to_list_ymd
		(
			arr_cv_inputted,
			list_ymd_out, 
			false,
			false
		);
	}
	
	/**
	 * Appends to list_ymd_out rather than replacing its contents, so when bSort is set, entries
	 * already in the list are sorted together with the new ones. Returns false only for a null
	 * array or a null list.
	 */
	public static boolean Convert_arr_cv_to_list_ymd
	(
		final int [] arr_cv_inputted,
		List <TempCombo.TempCombo_ymd> list_ymd_out,
		final boolean bSort,
		final boolean bSortInAscendingOrder
	)
	{
		if (null == arr_cv_inputted)
			return false;
		
		if (null == list_ymd_out)
			return false;
		
		for (int i = 0; i < arr_cv_inputted.length; i++)
		{
			final int cv = arr_cv_inputted[i];
			
			// Codes not divisible by 8 are skipped silently, and so are codes the converter maps
			// to null.
			boolean b_valid_last_digit_for_cv = (cv %8 == 0);
			if (b_valid_last_digit_for_cv)
			{
				TempCombo.TempCombo_ymd ymd = UI_Global.Utilities.ConvertCvisitTo_ymd(cv);
				if (null != ymd)
				{
					list_ymd_out.add(ymd);
				}
			}
		}
		
		if (bSort)
		{
			Sort_list_ymd(list_ymd_out, bSortInAscendingOrder);
		}
		
		return true;
	}
	
	/**
	 * Compares year, then month, then day. Equal dates and null arguments both give false. With
	 * equal years, m_month 2 against 3 returns true without the day being looked at.
	 */
	public static boolean Is_ymd1_before_ymd2(final TempCombo.TempCombo_ymd ymd1, final TempCombo.TempCombo_ymd ymd2)
	{
		if (null == ymd1)
			return false;
		
		if (null == ymd2)
			return false;
		
		if
		(
			ymd1.m_year < ymd2.m_year
		)
		{
			return true;
		}
		else
			
		if
		(
			ymd1.m_year == ymd2.m_year
			&&
			ymd1.m_month < ymd2.m_month
		)
		{
			return true;
		}
		else
			
		if
		(
			ymd1.m_year == ymd2.m_year
			&&
			ymd1.m_month == ymd2.m_month
			&&
			ymd1.m_day < ymd2.m_day
		)
		{
			return true;
		}
		
		return false;
	}
	
	public static boolean Is_ymd1_after_ymd2(final TempCombo.TempCombo_ymd ymd1, final TempCombo.TempCombo_ymd ymd2)
	{
		if (null == ymd1)
			return false;
		
		if (null == ymd2)
			return false;
		
		if
		(
			ymd1.m_year > ymd2.m_year
		)
		{
			return true;
		}
		else
			
		if
		(
			ymd1.m_year == ymd2.m_year
			&&
			ymd1.m_month > ymd2.m_month
		)
		{
			return true;
		}
		else
			
		if
		(
			ymd1.m_year == ymd2.m_year
			&&
			ymd1.m_month == ymd2.m_month
			&&
			ymd1.m_day > ymd2.m_day
		)
		{
			return true;
		}
		
		return false;
	}

	/**
	 * Bubble sort in place, where each pass moves the largest (or, descending, the smallest)
	 * remaining value to the end. Ascending example: {3,1,2} becomes {1,3,2} and then {1,2,3} in
	 * the first pass.
	 */
	public static boolean Sort_arr_int(final int [] arr_or_list_inputted, final boolean bSortInAscendingOrder)
	{
		if (null == arr_or_list_inputted)
			return false;
		
		int i, j, temp, tempNext, len;
		boolean sort;
		
		len = arr_or_list_inputted.length;
			
		for(i = 0; i < len; i++)
		{
			for(j = 1; j < len - i; j++)
			{
				temp     = arr_or_list_inputted[j - 1];
				tempNext = arr_or_list_inputted[j];
					
				sort = temp > tempNext;	
				// In descending mode a pair is swapped whenever the first value is not greater, so
				// equal neighbours also trade places.
				sort = sort && bSortInAscendingOrder || !sort && !bSortInAscendingOrder;
				if (sort)
				{
					arr_or_list_inputted[j - 1] = tempNext;
					arr_or_list_inputted[j]     = temp;
				}
			}
		}
			
		return true;
	}
	
	/**
	 * Same bubble sort as Sort_arr_int over list positions, with Is_ymd1_after_ymd2 as the
	 * comparison. The list is reordered through set calls, so it must support set.
	 */
	public static boolean Sort_list_ymd(List <TempCombo.TempCombo_ymd> list_inputted, final boolean bSortInAscendingOrder)
	{
		if (null == list_inputted)
			return false;
		
		int i, j, len;
		boolean sort;
		
		len = list_inputted.size();
			
		for(i = 0; i < len; i++)
		{
			for(j = 1; j < len - i; j++)
			{
				TempCombo.TempCombo_ymd ymd = list_inputted.get(j - 1);
				TempCombo.TempCombo_ymd ymdNext = list_inputted.get(j);
					
				sort = Is_ymd1_after_ymd2(ymd, ymdNext);
					
				sort = sort && bSortInAscendingOrder || !sort && !bSortInAscendingOrder;
					
				if (sort)
				{
					list_inputted.set(j - 1, ymdNext);
					list_inputted.set(j, ymd);
				}
			}
		}
			
		return true;
	}
}
