/*
 * Builds the shoken view for a karte sheet by passing the same six arguments to one of two view
 * classes, SD_ShokenView or SD_ShokenView_2. A private static switch picks the class. Nothing here
 * ever reassigns the switch, so Get_instance always takes the first path.
 */
package com.jalvaza.androidDrs.reimpl_ui_temp;

import android.content.Context;

import com.jalvaza.androidDrs.DrsLog;
import com.jalvaza.androidDrs.KarteSheet;
import com.jalvaza.androidDrs.SD_ShokenView;
import com.jalvaza.androidDrs.Shoken;
import com.jalvaza.androidDrs.Temp_inf;

public class SDV_Shoken_Factory {
	private static final int SDV_SHOKEN_IMPL_1 = 1;
	private static final int SDV_SHOKEN_IMPL_2 = 2;
	
	/**
	 * This is private and never reassigned in this class, so it stays SDV_SHOKEN_IMPL_1. Moving
	 * callers of Get_instance to SD_ShokenView_2 means changing this initializer.
	 */
	private static int m_n_sdv_shoken_impl = SDV_SHOKEN_IMPL_1;

	/**
	 * Dispatches on m_n_sdv_shoken_impl and forwards every argument unchanged. Any value other
	 * than the two constants returns null, so callers would then get no view.
	 */
	public static Temp_inf.IShokenView Get_instance(
			Context context
			, Shoken shoken
			, KarteSheet.KovShoken kovShoken
			, Shoken.KodShokenKey k_shoken_key
			, String str_shoken_showing_format
			, int n_resel_visibility
			){
		
		if(m_n_sdv_shoken_impl == SDV_SHOKEN_IMPL_1){
			DrsLog.i("test1003", "test1003    " + kovShoken);
			return Get_instance__impl_1(context, shoken, kovShoken, k_shoken_key, str_shoken_showing_format, n_resel_visibility);
		}else if(m_n_sdv_shoken_impl == SDV_SHOKEN_IMPL_2){
			return Get_instance__impl_2(context, shoken, kovShoken, k_shoken_key, str_shoken_showing_format, n_resel_visibility);
		}else{
			return null;
		}
	}
	
	/**
	 * This is public, so callers can force a specific implementation and bypass the switch in
	 * Get_instance.
	 */
	public static Temp_inf.IShokenView Get_instance__impl_1(
			Context context
			, Shoken shoken
			, KarteSheet.KovShoken kovShoken
			, Shoken.KodShokenKey k_shoken_key
			, String str_shoken_showing_format
			, int n_resel_visibility
			){
		DrsLog.i("test1001", "test1002    " + kovShoken);
		return new SD_ShokenView(
				context
				, shoken
				, kovShoken
				, k_shoken_key
				, str_shoken_showing_format
				, n_resel_visibility
				);
	}
	
	public static Temp_inf.IShokenView Get_instance__impl_2(
			Context context
			, Shoken shoken
			, KarteSheet.KovShoken kovShoken
			, Shoken.KodShokenKey k_shoken_key
			, String str_shoken_showing_format
			, int n_resel_visibility
			){
		return new SD_ShokenView_2(
				context
				, shoken
				, kovShoken
				, k_shoken_key
				, str_shoken_showing_format
				, n_resel_visibility
				);
	}
}
