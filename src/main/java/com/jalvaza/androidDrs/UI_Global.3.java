package com.jalvaza.androidDrs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.RadioButton;
import java.util.Date;

public class UI_Global {

  public static class MessageBox {
	public static void Show( Context context, String title, String message ) {
		AlertDialog.Builder builder = new AlertDialog.Builder( context );
		// Not cancelable, so only OK closes it. The empty listener is enough because the button
		// press dismisses the dialog.
		builder
			.setTitle(title)
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton
			(
				"OK"
				,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {}
				}
			)
		;
		AlertDialog alert = builder.create();
		alert.show();
	}
  }

  public static class Message_Helper_01 {
	public static void Pop_message( Context context, String title, String message ) {
		UI_Global.Pop_message( context, title, message );
	}
	public static void Pop_message__current_kartesheet_not_include_shohou_view( Context context ) {
		Pop_message( context, "Attention", "Current karte sheet does not include shohou view." );
	}
  }

  private static boolean m_bInit_PatientListView_ZoomRatio_from_ini;
  public static float sd_PatientListView_ZoomRatio = 1f;

  /**
   * A null save time means nothing to sync, so false. A save with no recorded sync counts as
   * unsynchronized. Otherwise true only if the save is strictly later, so equal times give false.
   */
  public static boolean HaveUnsynchronizedData() {
 	Date lastSaveTime = LoadLastSaveTime();
	Date lastSuccessfulSyncTime = LoadLastSuccessfulSyncTime();
	if ( lastSaveTime == null ) {
		DrsLog.i( "ui_info", "in UI_Global.HaveUnsynchronizedData()      lastSaveTime is null" );
		return false;
	}
	if ( lastSuccessfulSyncTime == null ) {
		DrsLog.i( "ui_info", "in UI_Global.HaveUnsynchronizedData()      lastSuccessfulSyncTime is null" );
		return true;
	}

	DrsLog.i
	(
		"ui_info"
		,
		"in UI_Global.HaveUnsynchronizedData()"
		 +
		"\nlastSaveTime is  " + lastSaveTime
		 +
		"\nlastSuccessfulSyncTime is  " + lastSuccessfulSyncTime
	);
	if ( lastSaveTime.compareTo( lastSuccessfulSyncTime ) > 0 ) {
		return true;
	}
	else {
		return false;
	}
  }

  public static int Get_SS_Version() {
	return DrsIni.ReadInt("DRSSD", "SSVer", 0);
  }

  public static boolean m_bShowMultiCvisitInTemplateMode = false;
  public static boolean m_bEnableSelectSingleOrMultiCvisitOption = true;

  public static boolean GetIsShowMultiCvisitInTemplateMode() {
	// Below SS version 49 this overwrites the stored flag with false. A later version bump does
	// not bring the old value back; it must be set again.
	if ( Get_SS_Version() < 49 ) {
		m_bShowMultiCvisitInTemplateMode = false;
	}
	return m_bShowMultiCvisitInTemplateMode;
  }
  public static void SetIsShowMultiCvisitInTemplateMode( boolean bValue ) {
	// Writes are ignored below version 49, so the getter keeps returning false.
	if ( Get_SS_Version() < 49 ) {
		return;
	}
	m_bShowMultiCvisitInTemplateMode = bValue;
  }
  public static boolean GetIsEnableSelectSingleOrMultiCvisitOption() {
	// Same rule as GetIsShowMultiCvisitInTemplateMode: the flag is forced to false and stays
	// false.
	if ( Get_SS_Version() < 49 ) {
		m_bEnableSelectSingleOrMultiCvisitOption = false;
	}
	return m_bEnableSelectSingleOrMultiCvisitOption;
  }
  public static void SetIsEnableSelectSingleOrMultiCvisitOption( boolean bValue ) {
	if ( Get_SS_Version() < 49 ) {
		return;
	}
	m_bEnableSelectSingleOrMultiCvisitOption = bValue;
  }


  
  public static void Sleep( int millisecond ) {
	// An interrupt is only logged. The sleep ends early, and Thread.sleep clears the thread's
	// interrupted status.
	try {
		Thread.sleep( millisecond );   // unit is ms
	}
	catch( Exception ex ) {
		Log.e( "error", "exception", ex );
	}
  }



  public static boolean m_bRunningMainActivity = true;
  public static void SetIsRunningMainActivity( boolean bValue ) {
	m_bRunningMainActivity = bValue;
  }
  public static boolean IsRunningMainActivity() {
	return m_bRunningMainActivity;
  }

  public static boolean m_bRunningShohouInputActivity = false;
  public static void SetIsRunningShohouInputActivity( boolean bValue ) {
	m_bRunningShohouInputActivity = bValue;
  }
  public static boolean IsRunningShohouInputActivity() {
	return m_bRunningShohouInputActivity;
  }

  public static boolean m_bRunningDiseaseNameInputActivity = false;
  public static void SetIsRunningDiseaseNameInputActivity( boolean bValue ) {
	m_bRunningDiseaseNameInputActivity = bValue;
  }
  public static boolean IsRunningDiseaseNameInputActivity() {
	return m_bRunningDiseaseNameInputActivity;
  }

  // PatientListView ------------------------------------
  public static float Get_PatientListView_ZoomRatio() {
	// The ini value is read once only. A Set_PatientListView_ZoomRatio call made before the first
	// read is overwritten by the ini value here.
	if ( !m_bInit_PatientListView_ZoomRatio_from_ini ) {
		String zoomRatioString = DrsIni.ReadString( "DRSSD", "ZoomRatio_PatientListView", "" );
		double value = TryParseStringToDouble( zoomRatioString );
		// A missing or empty ini entry means ratio 1.
		sd_PatientListView_ZoomRatio = (float) ( zoomRatioString.equals("") ? 1f : value );
		m_bInit_PatientListView_ZoomRatio_from_ini = true;
	}
	return sd_PatientListView_ZoomRatio;
  }
  /**
   * Changes only the in-memory value. Use Save_PatientListView_ZoomRatio to persist it.
   */
  public static void Set_PatientListView_ZoomRatio( float ratio ) {
	sd_PatientListView_ZoomRatio = ratio;
  }
  public static void Save_PatientListView_ZoomRatio( float ratio ) {
	DrsIni.WriteString( "DRSSD", "ZoomRatio_PatientListView", Float.toString( ratio ) );
	Set_PatientListView_ZoomRatio( ratio );
  }

  public static int Get_default_PatientListView_TextSize() {
	return 22;
  }
  public static int Get_PatientListView_TextSize() {
	// The cast truncates. Ratio 1.5 gives 33, and ratio 1.25 gives 27 (27.5 cut down).
	return (int) ( Get_PatientListView_ZoomRatio() * Get_default_PatientListView_TextSize() );
  }

  public static void Pop_message( Context context, String title, String message ) {
	MessageBox.Show( context, title, message );
  }

  public enum PatientListInfoMode {
	  SENTENCE_MODE
	  ,
	  COLUMN_MODE
  }

  public enum DisplayMode {
	  DOCTOR_MODE
	  ,
	  NURSE_MODE
	  ,
	  TEMPLATE_MODE
  }
  /**
   * The app starts in nurse mode until Set_dispMode is called.
   */
  private static DisplayMode dispMode = DisplayMode.NURSE_MODE;

  public static DisplayMode Get_dispMode() {
	return dispMode;
  }
  public static void Set_dispMode( DisplayMode mode ) {
	dispMode = mode;
  }



  public static boolean Get_bUseCustomTitleView() {
	return ! Temp_API_Util.Is_on_or_above_android_3__device_api_level_and_target_sdk_version();
  }



  /**
   * Packs a date into one int: months since January 1985 times 256, plus the day times 8. Day
   * times 8 is at most 248, so it never reaches the next month's step. Example: 2020-03-15 gives
   * (35*12 + 2) = 422, 422*256 = 108032, plus 15*8 = 120, so 108152.
   */
  public static int MakeCvisit( int yyyy, int mm, int dd ) {
	return ( ( ( ( yyyy - 1985 ) * 12 ) + ( mm - 1 ) ) * 256 ) + ( dd * 8 );
  }
  /**
   * With MakeCvisit's layout, 10000 is 1988-04-02 ((3*12 + 3)*256 + 2*8). That date and later
   * pass; anything earlier, zero or negative fails.
   */
  public static boolean IsValidDateCvisit( int i32Cvisit ) {
	return i32Cvisit >= 10000 ;
  }

  public static final int VAL_COLOR_LIGHT_RED = Color.rgb(255, 230, 230);
  public static final int VAL_COLOR_LIGHT_BLUE = Color.rgb(230, 230, 255);
  
  public static final int VAL_COLOR_MIDDLE_RED = Color.rgb(255, 192, 192);
  public static final int VAL_COLOR_MIDDLE_BLUE = Color.rgb(192, 192, 255);
  
  public static final int VAL_COLOR_DEEP_RED = Color.rgb(255, 160, 160);
  public static final int VAL_COLOR_DEEP_BLUE = Color.rgb(160, 160, 255);

  private static boolean m_b_use_button_shape_cb_for_monshin_shoken_purpose__template_mode = true;
  private static boolean m_b_use_button_shape_rd_for_monshin_shoken_purpose__template_mode = true;

  public static boolean Is_use_button_shape_cb_for_monshin_shoken_purpose__template_mode() { return m_b_use_button_shape_cb_for_monshin_shoken_purpose__template_mode; }
  public static boolean Is_use_button_shape_rd_for_monshin_shoken_purpose__template_mode() { return m_b_use_button_shape_rd_for_monshin_shoken_purpose__template_mode; }

  public static void Test_switch_using_button_shape() {
	// Both flags always end up equal. If either was on, both are switched off.
	boolean   b_use_button_shape_cb = Is_use_button_shape_cb_for_monshin_shoken_purpose__template_mode();
	boolean   b_use_button_shape_rd = Is_use_button_shape_rd_for_monshin_shoken_purpose__template_mode();
	// both flags are turned on only when neither was on before
	m_b_use_button_shape_rd_for_monshin_shoken_purpose__template_mode = m_b_use_button_shape_cb_for_monshin_shoken_purpose__template_mode = (   b_use_button_shape_cb || b_use_button_shape_rd ) ? false : true;
  }

  public static int Get_color_cb_button_shape__light() {
	return VAL_COLOR_LIGHT_RED;
  }
  public static int Get_color_cb_button_shape__middle() {
	return VAL_COLOR_MIDDLE_RED;
  }
  public static int Get_color_cb_button_shape__deep() {
	return VAL_COLOR_DEEP_RED;
  }
  public static int Get_color_rd_button_shape__light() {
	return VAL_COLOR_LIGHT_BLUE;
  }
  public static int Get_color_rd_button_shape__middle() {
	return VAL_COLOR_MIDDLE_BLUE;
  }
  public static int Get_color_rd_button_shape__deep() {
	return VAL_COLOR_DEEP_BLUE;
  }

  public static final int Get_shokenCheckBoxPadding( CheckBox cb ) {
	  // Below Android 3 the padding is the resizable drawable length for the SD_ variants and 25
	  // otherwise. On later versions it is 0.
	  if ( Temp_API_Util.Is_below_android_3__device_api_level() ) {
		  return ( Get_b_use_resizable_drawable__shoken_cb_rd__template_mode() && cb instanceof CustomControl.SD_CheckBox4 )
						  ?
						  ( (CustomControl.SD_CheckBox4) cb ).Get_sld_drawable_len()
						  :
						  25;
	  }
	  else {
	  	  return 0;
	  }
  }
  public static final int Get_shokenRadioButtonPadding( RadioButton rb ) {
	  // Same rule as the checkbox padding above.
	  if ( Temp_API_Util.Is_below_android_3__device_api_level() ) {
		  return ( Get_b_use_resizable_drawable__shoken_cb_rd__template_mode() && rb instanceof CustomControl.SD_RadioButton4 )
						  ?
						  ( (CustomControl.SD_RadioButton4) rb ).Get_sld_drawable_len()
						  :
						  25;
	  }
	  else {
	  	  return 0;
	  }
  }

  public static boolean Get_b_use_resizable_drawable__shoken_cb_rd__template_mode() {
  	return true
;
  }

  public static boolean Get_b_use_sdv_shoken_doctor_mode() {
  	return false
;
  }

  public static final boolean Get_b_switch_to_ShohouInputActivity_when_single_tap_up_shohou_view() {
		if ( AutoTestHelper.AutoTestSetting_01.Get_bEnableAutoTestMenu() ) {
			return true;
		}
		else {
			return false;
		}
  }
  public static boolean Get_b_use_style2_shoken_edit_box__template_mode() {
  	return true
;
  }
  public static boolean Is_force_shoken_part_singleline( int part_idx ) {
  	return false
	;
  }
  public static String Get_message_of_cannot_find_sync_server() {
	// True selects the first, escaped text; false selects the English one.
	return m_b_jpn_message_of_cannot_find_sync_server
									?
		  					"LAN(\u30cd\u30c3\u30c8\u30ef\u30fc\u30af)\u4e0a\u306eSync\u30b5\u30fc\u30d0\u30fc\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u3002\r\n\u304a\u4f7f\u3044\u306e\u30c7\u30d0\u30a4\u30b9\u306eWi-Fi\u304cON\u306b\u306a\u3063\u3066\u3044\u308b\u3053\u3068\u3001\u9662\u5185\u306eLAN\u306b\u63a5\u7d9a\u3057\u3066\u3044\u308b\u3053\u3068\u3092\u78ba\u8a8d\u3057\u3066\u4e0b\u3055\u3044\u3002"
									:
		  					"Failed to find Sync Server in the network.\nPlease make sure your WiFi is on, and connected to the LAN of your hospital."
		;
  }
  public static boolean
	  m_b_jpn_message_of_cannot_find_sync_server
	      =
	  			true
  ;

  public static boolean Get_b_pop_sync_progress_dialog() {
	  if ( ! m_b_pop_sync_progress_dialog ) {
		  return false;
	  }
	  else {
		  return
				  true
		  ;
	  }
  }
  public static boolean m_b_pop_sync_progress_dialog =
		  true
	  ;

  public static void Set_b_show_yomi_ShohouInput(boolean b_show_yomi_ShohouInput) {
	  m_b_show_yomi_ShohouInput = b_show_yomi_ShohouInput;
  }

  public static boolean Get_b_show_yomi_ShohouInput() {
	  return m_b_show_yomi_ShohouInput;
  }
  public static boolean m_b_show_yomi_ShohouInput = true;

  public static void Set_b_enable_union_button_ShohouInput(boolean b_enable_union_button_ShohouInput) {
	  m_b_enable_union_button_ShohouInput = b_enable_union_button_ShohouInput;
  }

  public static boolean Get_b_enable_union_button_ShohouInput() {
	  return m_b_enable_union_button_ShohouInput;
  }
  public static boolean m_b_enable_union_button_ShohouInput;

  public static boolean Get_b_save_new_kensakekka_to_first_cvisit() {
  	return
		true
		;
  }

  public static int Dps2Pixel( int dp, float scale ) {
	  // Scale 1 returns dp unchanged. Otherwise adding 0.5 before the cast rounds non-negative
	  // results to the nearest value: 7dp at 1.33 is 9.31, so 9.
	  if ( scale == 1.0f ) {
		  return dp;
	  }
	  return (int) ( dp * scale + 0.5f );
  }

} //////////////////////////////////////////////////
