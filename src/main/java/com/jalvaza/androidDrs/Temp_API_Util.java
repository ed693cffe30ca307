/*
 * Answers Android version questions by comparing API level numbers against fixed bounds for each
 * major release. The device level comes from Build.VERSION.SDK_INT and is cached on first read.
 * The app's target SDK level comes from ApplicationInfo and is known only after
 * Set_target_sdk_version has been called with a Context. The *_device_api_level and
 * *_target_sdk_version wrappers feed these two values into the same range checks.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

public class Temp_API_Util 
{
	/**
	 * API level numbers per platform release. The range checks below use the 1.6, 2.0, 2.3.3, 3.0,
	 * 3.2 and 4.0.1 entries as bounds.
	 */
	public final static int API_LEVEL_1_0    = 1;
	
	public final static int API_LEVEL_1_1    = 2;
	
	public final static int API_LEVEL_1_5    = 3;
	
	public final static int API_LEVEL_1_6    = 4;
	
	public final static int API_LEVEL_2_0    = 5;
	
	public final static int API_LEVEL_2_0_1  = 6;
	
	public final static int API_LEVEL_2_1    = 7;
	
	public final static int API_LEVEL_2_2_x  = 8;
	
	public final static int API_LEVEL_2_3_to_2_3_2 = 9;
	
	public final static int API_LEVEL_2_3_3_to_2_3_7 = 10;
	
	public final static int API_LEVEL_3_0    = 11;
	
	public final static int API_LEVEL_3_1    = 12;

	public final static int API_LEVEL_3_2_x  = 13;
	
	public final static int API_LEVEL_4_0_1_to_4_0_2  = 14;
	
	public final static int API_LEVEL_4_0_3_to_4_0_4  = 15;
	
	public final static int API_LEVEL_4_1_x  = 16;
	
	public final static int API_LEVEL_4_2_x  = 17;
	
	/**
	 * Reads SDK_INT once. The flag, not the -1 default, marks whether the cached value is valid.
	 */
	public static int Get_api_level()
	{
		if (!g_b_init_api_level)
		{
			g_api_level = Build.VERSION.SDK_INT;
			
			g_b_init_api_level = true;
		}
		
		return g_api_level;
	}
	
	/**
	 * The upper bounds are inclusive: level 10 is not above Android 2 but level 11 is, and level 4
	 * is not above Android 1.
	 */
	public static boolean Is_above_android_1(final int uiAPI_level_inputted)
	{
		return (uiAPI_level_inputted > Get_max_api_level__android_1());
	}
	
	public static boolean Is_above_android_2(final int uiAPI_level_inputted)
	{
		return (uiAPI_level_inputted > Get_max_api_level__android_2());
	}
	
	/**
	 * Level 4 is below Android 2, and level 5 is not.
	 */
	public static boolean Is_below_android_2(final int uiAPI_level_inputted)
	{
		return (uiAPI_level_inputted < Get_min_api_level__android_2());
	}
	
	public static boolean Is_above_android_3(final int uiAPI_level_inputted)
	{
		return (uiAPI_level_inputted > Get_max_api_level__android_3());
	}
	
	public static boolean Is_below_android_3(final int uiAPI_level_inputted)
	{
		return (uiAPI_level_inputted < Get_min_api_level__android_3());
	}
	
	/**
	 * True up to level 13. Level 14 and higher count as Android 4 or later.
	 */
	public static boolean Is_below_android_4(final int uiAPI_level_inputted)
	{
		return (uiAPI_level_inputted < Get_min_api_level__android_4());
	}
	
	// Is_above_android
	public static boolean Is_above_android_1__device_api_level()
	{
		return Is_above_android_1
		(
			Get_api_level()	
		);
	}
	
	// Is_above_android
	public static boolean Is_above_android_2__device_api_level()
	{
		return Is_above_android_2
		(
			Get_api_level()	
		);
	}
	
	// Is_below_android
	public static boolean Is_below_android_2__device_api_level()
	{
		return Is_below_android_2
		(
			Get_api_level()	
		);
	}
	
	// Is_above_android
	public static boolean Is_above_android_3__device_api_level()
	{
		return Is_above_android_3
		(
			Get_api_level()	
		);
	}

	// Is_below_android
	public static boolean Is_below_android_3__device_api_level()
	{
		return Is_below_android_3
		(
			Get_api_level()	
		);
	}

	// Is_on_or_above_android
	public static boolean Is_on_or_above_android_3__device_api_level()
	{
		return !Is_below_android_3__device_api_level();
	}
	
	// Is_below_android
	public static boolean Is_below_android_4__device_api_level()
	{
		return Is_below_android_4
		(
			Get_api_level()	
		);
	}
	
	// set_target_sdk
	public static void Set_target_sdk_version(Context context)
	{
		// Must run before any *_target_sdk_version check, or those checks see the -1 default.
		Context c = context;
		
		ApplicationInfo ai = c.getApplicationInfo();
		
		g_target_sdk_version = ai.targetSdkVersion;
		
		g_b_init_target_sdk_version = true;
	}
	
	// get_target_sdk
	public static int Get_target_sdk_version()
	{
		// Returns -1 until Set_target_sdk_version has run. Get_b_init_target_sdk_version tells the
		// two cases apart.
		return g_target_sdk_version;
	}
	
	public static boolean Get_b_init_target_sdk_version()
	{
		return g_b_init_target_sdk_version;
	}
	
	// Is_below_android
	public static boolean Is_below_android_3__target_sdk_version()
	{
		// Before initialisation, -1 counts as below 3, so the on-or-above variant returns false.
		return Is_below_android_3
		(
			Get_target_sdk_version()	
		);
	}
	
	// Is_on_or_above_android
	public static boolean Is_on_or_above_android_3__target_sdk_version()
	{
		return !Is_below_android_3__target_sdk_version();
	}
	
	/**
	 * Both conditions must hold. A device at level 15 running an app that targets level 10 gives
	 * false.
	 */
	public static boolean Is_on_or_above_android_3__device_api_level_and_target_sdk_version()
	{
		boolean b_on_or_above_dev_sdk_version = Is_on_or_above_android_3__device_api_level();
		
		boolean b_on_or_above_target_sdk_version = Is_on_or_above_android_3__target_sdk_version();
		
		return (b_on_or_above_dev_sdk_version && b_on_or_above_target_sdk_version);
	}
	
	/**
	 * Upper and lower bounds per major release, used by the Is_above and Is_below checks.
	 */
	private static int Get_max_api_level__android_1()
	{
		return API_LEVEL_1_6;
	}
	
	private static int Get_max_api_level__android_2()
	{
		return API_LEVEL_2_3_3_to_2_3_7;
	}
	
	private static int Get_max_api_level__android_3()
	{
		return API_LEVEL_3_2_x;
	}
	
	private static int Get_min_api_level__android_1()
	{
		return API_LEVEL_1_0;
	}
	
	private static int Get_min_api_level__android_2()
	{
		return API_LEVEL_2_0;
	}
	
	private static int Get_min_api_level__android_3()
	{
		return API_LEVEL_3_0;
	}
	
	private static int Get_min_api_level__android_4()
	{
		return API_LEVEL_4_0_1_to_4_0_2;
	}
	
	/**
	 * The API-level cache is filled once. The target SDK value is overwritten on each
	 * Set_target_sdk_version call.
	 */
	private static boolean g_b_init_api_level = false;
	
	private static int g_api_level = -1;
	
	private static int g_target_sdk_version = -1;
	
	private static boolean g_b_init_target_sdk_version = false;
}
