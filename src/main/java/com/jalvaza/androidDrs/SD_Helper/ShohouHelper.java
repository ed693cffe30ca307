/*
 * Compares prescriptions item by item and maps id3 values to id1 values through fixed range
 * tables. Is_same_shohou walks two item lists in step and hands each pair to Is_same_shohou_item,
 * which compares id, NC, SQ and dosage. ID1_ID3_Helper keeps three static arrays, built on first
 * use, that Convert_id3_to_id1 scans for the first range containing the given value.
 */
package com.jalvaza.androidDrs.SD_Helper;

import com.jalvaza.androidDrs.Shohou;

import java.util.List;

public class ShohouHelper
{
	/**
	 * Both prescriptions must be non-null, have the same number of items and match pairwise in
	 * order. The same items in a different order count as different, and two nulls give false.
	 */
	public static boolean Is_same_shohou(Shohou _shohou_first, Shohou _shohou_second)
	{
		if ( _shohou_first == null ) {
			return false;
		}
		
		if ( _shohou_second == null ) {
			return false;
		}
		
		List<Shohou.ShohouItem> list_si_1 = _shohou_first.GetShohouItemList();
		List<Shohou.ShohouItem> list_si_2 = _shohou_second.GetShohouItemList();
		
		int n_items = list_si_1.size();
		
		if ( n_items != list_si_2.size() ) {
			return false;
		}
		
		for ( int i = 0; i < n_items; i++ )
		{
			Shohou.ShohouItem si_1 = list_si_1.get(i);
			
			Shohou.ShohouItem si_2 = list_si_2.get(i);
			
			if ( Is_same_shohou_item(si_1, si_2) == false ) {
				return false;
			}
		}
		
		return true;
	}
	
	public static boolean Is_same_shohou_item(Shohou.ShohouItem _si_first, Shohou.ShohouItem _si_second)
	{
		if ( _si_first == null ) {
			return false;
		}
		
		if ( _si_second == null ) {
			return false;
		}
		
		int id_1 = _si_first.GetID();
		int id_2 = _si_second.GetID();
		
		int nc_1 = _si_first.GetNC();
		int nc_2 = _si_second.GetNC();
		
		int sq_1 = _si_first.GetSQ();
		int sq_2 = _si_second.GetSQ();
		
		String dosage_1 = _si_first.GetDosage();
		String dosage_2 = _si_second.GetDosage();
		
		return Is_same_shohou_item(id_1, nc_1, sq_1, dosage_1, id_2, nc_2, sq_2, dosage_2);
	}
	
	/**
	 * Fields are checked in the order id, NC, SQ, dosage, stopping at the first difference. Dosage
	 * is compared as text, so a null on either side, even on both, gives false, and "1.0" and "1"
	 * differ.
	 */
	public static boolean Is_same_shohou_item(
			final int _id_1, final int _nc_1, final int _sq_1, final String _dosage_1,
			final int _id_2, final int _nc_2, final int _sq_2, final String _dosage_2
			)
	{
		if ( _id_1 == _id_2 ) {}
		else { 
			return false; 
		}
		
		if ( _nc_1 == _nc_2 ) {}
		else { 
			return false; 
		}
			
		if ( _sq_1 == _sq_2 ) {}
		else { 
			return false; 
		}
		
		if ( _dosage_1 == null || _dosage_2 == null ) {
			return false;
		}
		
		if ( _dosage_1.equals(_dosage_2) == false ) { 
			return false; 
		}
		
		return true;
	}
	
	/**
	 * In this float overload, dosage uses exact ==, so values that differ only by rounding are
	 * unequal and NaN never matches.
	 */
	public static boolean Is_same_shohou_item(
			final int _id_1, final int _nc_1, final int _sq_1, final float _dosage_1,
			final int _id_2, final int _nc_2, final int _sq_2, final float _dosage_2
			)
	{
		if ( _id_1 == _id_2 ) {}
		else { 
			return false; 
		}
		
		if ( _nc_1 == _nc_2 ) {}
		else { 
			return false; 
		}
			
		if ( _sq_1 == _sq_2 ) {}
		else { 
			return false; 
		}
		
		if ( _dosage_1 == _dosage_2 ) {}
		else { 
			return false; 
		}
		
		return true;
	}
	
	// parallel tables: an id3 in [id3_min[i], id3_max[i]] maps to id1[i]
	public static class ID1_ID3_Helper
	{
		
		/**
		 * All three arrays are indexed together and must keep the same length and order. The
		 * lookup loop runs to g_arr_id1's length and reads the other two arrays at the same index.
		 */
		private static int[] g_arr_id1 = null;
		private static int[] g_arr_id3_min = null;
		private static int[] g_arr_id3_max = null;
		
		private static int[] Get_g_arr_id1()
		{
			// Built on the first call and reused afterwards. The min and max tables follow the
			// same lazy pattern.
			if ( g_arr_id1 == null ) {
				// prepare g_arr_id1
				
				int[] a = 
				{
						// id1
						1, 2, 3, 8, 9, 10, 11, 12, 13, 100,
						14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 84, 85,
						26, 27, 28, 29, 30,
						32,
						34, 35, 255,
						36,
						33,
						35
					};
				
				g_arr_id1 = a;
			}
			
			return g_arr_id1;
		}

		private static int[] Get_g_arr_id3_min()
		{
			if ( g_arr_id3_min == null ) {
				// prepare g_arr_id3_min
				
				int[] a = {
						1, 2, 3,
						4,
						28,
						37, 40,
						42,
						44, 106, 45,
						47, 48, 54,
						56, 58,
						60,
						66,
						71, 71, 71, 71,
						87,
						100,
						105,
						108,
						115,
						118,
						55, 120, 200,
						121,
						119,
						122
				};
				
				g_arr_id3_min = a;
			}
			
			return g_arr_id3_min;
		}
		
		private static int[] Get_g_arr_id3_max()
		{
			if ( g_arr_id3_max == null ) {
				// prepare g_arr_id3_max
				
				int[] a = {
						1, 2, 3,
						27,
						36,
						37, 40,
						42,
						44, 106, 46,
						47, 52, 54,
						56, 58,
						60,
						70,
						85, 85, 85, 85,
						99,
						102,
						107,
						113,
						116,
						118,
						55, 120, 200,
						121,
						119,
						122
				};
				
				g_arr_id3_max = a;
			}
			
			return g_arr_id3_max;
		}
		 
		/**
		 * Scans entries in order and stops at the first range that contains the value, so earlier
		 * entries win where ranges overlap. For example, 30 falls in entry 4 (28 to 36) and gives
		 * 9, 200 gives 255, and a value in no range, such as 0, gives 0.
		 */
		public static int Convert_id3_to_id1( int _n_id3 )
		{
			int n_id1 = 0;

			int[] arr_id1 = Get_g_arr_id1();
			int[] arr_id3_min = Get_g_arr_id3_min();
			int[] arr_id3_max = Get_g_arr_id3_max();

			int n_arr_items = arr_id1.length;
			
			for ( int i = 0; i < n_arr_items; i++ )
			{
				int id1 = arr_id1[i];
				int id3_min = arr_id3_min[i];
				int id3_max = arr_id3_max[i];

				if ( _n_id3 >= id3_min && _n_id3 <= id3_max ) {
					n_id1 = id1;
					break;
				}
			}
			
			return n_id1;
		}
		
		/**
		 * Returns exactly Convert_id3_to_id1's result and uses no separate table.
		 */
		public static int Convert_id3_to_kamoku( int _n_id3 )
		{
			return Convert_id3_to_id1(_n_id3);
		}
		
	}
}
