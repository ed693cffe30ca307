/*
 * Static helpers around Keika records. They find the row data whose disease name equals a Keika's,
 * build a DateRange from a Keika's start and end parts, and test whether the end date has any zero
 * part.
 */
package com.jalvaza.androidDrs.asv;

import com.jalvaza.androidDrs.Keika;

import java.util.ArrayList;

public class TempDiseaseNameHelper
{
	/**
	 * Exact, case-sensitive match that returns the first hit in list order, or null. A null list
	 * gives null; keika must not be null and must return a non-null disease name.
	 */
	public static DiseaseNameRowData Get_DiseaseNameRowData_which_matches_keika_name
	(
			final ArrayList<DiseaseNameRowData> list_data,
			final Keika keika
	)
	{
		if(list_data == null){ return null; }
		final String name = keika.GetDiseaseName();
		DiseaseNameRowData ret = null;
		final int size  = list_data.size();
		for(int i=0; i<size; i++)
		{
			DiseaseNameRowData data = list_data.get(i);
			if(name.equals(data.GetStrDiseaseName()))
			{
				ret = data;
				break;
			}
		}
		
		return ret;
	}
	
	public static boolean Is_disease_name_found
	(
			final ArrayList<DiseaseNameRowData> list_data,
			final Keika keika
	)
	{
		return Get_DiseaseNameRowData_which_matches_keika_name(list_data, keika) != null;
	}
	
	public static DateRange Make_date_range_by_keika(final Keika keika)
	{
		// Null keika gives null. The six parts are passed on as read, including zero end parts
		// that Is_keika_till_now treats as open-ended.
		if(keika == null){ return null; }
		final int year1 = keika.Get_start_year();
		final int mm1 	= keika.Get_start_month();
		final int dd1 	= keika.Get_start_day();
		
		final int year2 = keika.Get_end_year();
		final int mm2 	= keika.Get_end_month();
		final int dd2 	= keika.Get_end_day();
		
		return new DateRange(year1, mm1, dd1, year2, mm2, dd2);
	}
	
	/*
		Checks whether keika is till now (hence, NO date range)
	*/
	public static boolean Is_keika_till_now(final Keika keika)
	{
		if(keika == null){ return false; }
		final int year2 = keika.Get_end_year();
		final int mm2 	= keika.Get_end_month();
		final int dd2 	= keika.Get_end_day();
		
		// Any single zero counts, so an end date with its year set but month 0 still returns true.
		return (year2 == 0) || (mm2 == 0) || (dd2 == 0);
	}
}
