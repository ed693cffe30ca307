/*
 * Shows one test result as a horizontal row made of a time field, a title, a value field and a
 * unit. The row is backed by a KarteSheet.KovTestResult, which supplies layout, format and time
 * settings, and by a KensaKekka store, which holds the values. The constructor reads the strings,
 * sets up the paints and builds the children. The input-mode code from the kov then either keeps
 * the edit fields or hides them and shows an SD_TR_View_2 or SD_TR_View_3 child. When either edit
 * field gains focus, the texts are snapshotted into temp buffers. When focus leaves the pair,
 * DoUpdate_all validates the change, may ask before overwriting, and then either writes the time
 * to the kov and the value to the store or restores the snapshot. SetZoomFactor turns the unscaled
 * NB geometry into scaled SD geometry, which onMeasure and onLayout use to place the visible
 * children from left to right.
 */
package com.jalvaza.androidDrs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.jalvaza.androidDrs.SD_Helper.SDV_TR_Sub;

/**
 * Keeps two sets of geometry: the NB fields hold unscaled values set by the caller, and the SD
 * fields hold those values multiplied by the zoom factor.
 */
public class SD_TestResultView extends LinearLayout implements SD_View {
	
	/**
	 * True while the SD_TR_View_2 child is shown. Reverse_view_mode reads it to pick the opposite
	 * mode.
	 */
	private boolean m_b_show_input_box = false;
	private SD_TR_View_2 m_trv_ib;
	private SD_TR_View_3 m_trv_ip;
	/**
	 * While this is true, Show_input_box removes any existing m_trv_ib and builds a fresh one
	 * before showing it.
	 */
	private boolean m_b_force_remake_trv_ib = true;

	/**
	 * Tracks the SD_TR_View_3 child in the same way that the two box fields above track the
	 * SD_TR_View_2 child.
	 */
	private boolean m_b_show_input_preset = false;
	private boolean m_b_force_remake_trv_ip = true;

	/**
	 * Fields must be assigned before the Get* calls below, because every one of those calls reads
	 * m_kovTestResult, m_kensakekka or m_textSize.
	 */
	public SD_TestResultView(Context context, int textSize, KensaKekka kensakekka, KensaKekka.Kunit.RL rl, KarteSheet.KovTestResult kovTestResult)
	{
		super(context);

		m_context = context;
		m_kensakekka = kensakekka;
		m_kovTestResult = kovTestResult;
		m_textSize = textSize;
		
		// These strings are read before any child exists. Time and value depend on the store: with
		// no stored value at the kov time, the time string is the placeholder.
		String str_title = GetTitleString_kov();
		String str_value = GetValueString_data();
		String str_time = GetTimeString_kov();
		String str_unit = GetUnitString_kov();
		
		// Records whether a stored value existed at the kov time. DoUpdate_all relies on it to let
		// a blank value through without validation.
		m_b_temp_data_exist_at_that_time = Is_data_exist_at_the_time_specified_by_kov();
				
		// Sets the frame width and paints so that onDraw has them once the children are added.
		Init_basic_1 ();
		
		InitializeControl(str_time, str_title, str_value, str_unit);
		
		m_bInited = true;
	}
	
	private void Init_basic_1 ()
	{
		// With no context, the frame width and paints are left unset.
		if (m_context == null)
		{
			return;
		}

		Init_sdv_property ();
		InitPaint();
	}
	
	private void Init_sdv_property ()
	{
		// Density-adjusts a 1-pixel default, caps it at that default, and then raises it to at
		// least the kov pen width. For example, an adjusted 2 is capped to 1, and a pen width of 3
		// makes the result 3.
		int frameWidth = DEFAULT_FRAME_WIDTH;
		frameWidth = UI_Global.AdjustByDensityAndResol(frameWidth, m_context);
		frameWidth = Math.min(DEFAULT_FRAME_WIDTH, frameWidth);
		frameWidth = Math.max(frameWidth, m_kovTestResult.GetPenWidth());
		m_frameWidth = frameWidth;
	}

	private void InitPaint ()
	{
		// Black stroke used only by the frame lines that onDraw draws when Is_show_frame is true.
		m_paint_frame = new Paint();
		m_paint_frame.setAntiAlias(true);
		m_paint_frame.setColor(Color.BLACK);
		m_paint_frame.setStrokeWidth(m_frameWidth);
		
		// Fill colour comes from the kov RGB; the value -1 gives a transparent fill.
		int color_fill = Make_sdv_color_rgb ();
		m_paint_fill = new Paint();
		m_paint_fill.setAntiAlias(true);
		m_paint_fill.setColor(color_fill);
		m_paint_fill.setStyle(Paint.Style.FILL);
		m_paint_fill.setStrokeWidth(m_frameWidth);
	}

	// The stored value keeps red in the lowest byte and blue in the third byte; -1 means no fill.
	private int Make_sdv_color_rgb ()
	{
		int rgb = m_kovTestResult.GetRGB ();
		
		if (rgb == -1)
		{
			return Color.TRANSPARENT;
		}
		
		// Example: a stored value of 0x00336699 gives red 0x99, green 0x66 and blue 0x33.
		return Color.rgb(rgb & 0xff, (rgb & 0xff00) >> 8, (rgb & 0xff0000) >> 16);
	}
	
	/**
	 * True only when the store returns a non-null value string for the kov's id3, nc, hour and
	 * minute. A missing kov or store also gives false.
	 */
	public boolean Is_data_exist_at_the_time_specified_by_kov ()
	{
		String str_value_data = GetValueString_data ();

		if (str_value_data == null)
		{
			return false;
		}

		return true;
	}

	/**
	 * Placeholder shown when no value exists at the kov time. Is_time_specified_TestResultView
	 * treats it the same as an empty field.
	 */
	public final static String STR_TIME_NOT_SPECIFIED = "--:--";

	/**
	 * The shown time is tied to the stored value: even when the kov has an hour and minute, the
	 * placeholder is returned if no value is stored for that time.
	 */
	public String GetTimeString_kov ()
	{
		String tmp_str_value_data_for_check_null_exist = GetValueString_data ();

		if (tmp_str_value_data_for_check_null_exist == null)
		{
			return STR_TIME_NOT_SPECIFIED;
		}
		else
		{
			return GetTimeString_kov_impl ();
		}
	}

	/**
	 * Zero-pads both parts, so hour 9 and minute 5 give "09:05". Returns an empty string when
	 * there is no kov.
	 */
	public String GetTimeString_kov_impl ()
	{
		if (m_kovTestResult == null)
		{
			return "";
		}

		int n_hour = m_kovTestResult.Get_hour ();
		int n_min = m_kovTestResult.Get_min ();

		String str_value = String.format("%02d:%02d", n_hour, n_min);

		return str_value;
	}

	/**
	 * Unit text from the kov, or an empty string without one.
	 */
	public String GetUnitString_kov ()
	{
		return GetUnitString_kov_impl ();
	}

	public String GetUnitString_kov_impl ()
	{
		if (m_kovTestResult == null)
		{
			return "";
		}

		return m_kovTestResult.Get_str_ut ();
	}

	public String GetTitleString_kov ()
	{
		if (m_kovTestResult == null)
		{
			return "";
		}

		return m_kovTestResult.Get_title ();
	}
	
	/**
	 * Defaults to 1 without a kov, so the time field is shown by default.
	 */
	private int Get_dp_tm_kov ()
	{
		if (m_kovTestResult == null)
		{
			return 1;
		}
		
		return m_kovTestResult.Get_dp_tm ();
	}
	
	/**
	 * A non-zero value shows the time field and also makes "now" the start time filled into an
	 * empty time field.
	 */
	private boolean Is_show_test_time_on_karte_sheet ()
	{
		return (Get_dp_tm_kov () != 0);
	}
	
	/**
	 * The static __kov_tr helpers take the kov as an argument so the static dialog builders can
	 * use them. This one falls back to 2 when the kov is null.
	 */
	public static int Get_dps_v_kov__kov_tr (KarteSheet.KovTestResult kov_tr_arg)
	{
		if (kov_tr_arg == null)
		{
			return 2;
		}
		
		return kov_tr_arg.Get_dps_v ();
	}
	
	private int Get_dps_v_kov ()
	{
		return Get_dps_v_kov__kov_tr (m_kovTestResult);
	}
	
	/**
	 * A kt_v of 1 makes InitializeControl give the value field a numeric key listener. The null
	 * fallback is 0.
	 */
	public static int Get_kt_v_kov__kov_tr (KarteSheet.KovTestResult kov_tr_arg)
	{
		if (kov_tr_arg == null)
		{
			return 0;
		}
		
		return kov_tr_arg.Get_kt_v ();
	}
	
	private int Get_kt_v_kov ()
	{
		return Get_kt_v_kov__kov_tr (m_kovTestResult);
	}
	
	private boolean Is_editbox_keyboard_number_type ()
	{
		return Get_kt_v_kov () == 1;
	}
	
	/**
	 * The input-mode code is 0 for the edit box, 1 or 2 for the preset view and 3 for the
	 * dropdown. The null fallback of 0 keeps the edit fields.
	 */
	public static int Get_im_v_kov__kov_tr (KarteSheet.KovTestResult kov_tr_arg)
	{
		if (kov_tr_arg == null)
		{
			return 0;
		}
		
		return kov_tr_arg.Get_im_v ();
	}
	
	private int Get_im_v_kov ()
	{
		return Get_im_v_kov__kov_tr (m_kovTestResult);
	}
	
	public static String Get_str_im_fv_kov__kov_tr (KarteSheet.KovTestResult kov_tr_arg)
	{
		if (kov_tr_arg == null)
		{
			return "";
		}
		
		return kov_tr_arg.Get_str_im_fv ();
	}
	
	private String Get_str_im_fv ()
	{
		return Get_str_im_fv_kov__kov_tr (m_kovTestResult);
	}
	
	private boolean Is_input_mode__edit_box ()
	{
		final int value_of_edit_box = 0;
		
		return Get_im_v_kov () == value_of_edit_box;
	}
	
	private boolean Is_input_mode__dropdown ()
	{
		final int value_of_dropdown = 3;
		
		return Get_im_v_kov () == value_of_dropdown;
	}
	
	/**
	 * Both preset codes, 1 (whole) and 2 (decimal), lead to the same SD_TR_View_3 child.
	 */
	private boolean Is_input_mode__preset_value ()
	{
		return (Is_input_mode__preset_value_whole () || Is_input_mode__preset_value_decimal ());
	}
	
	private boolean Is_input_mode__preset_value_whole ()
	{
		final int value_of_edit_text_whole_number = 1;
		
		return Get_im_v_kov () == value_of_edit_text_whole_number;
	}
	
	private boolean Is_input_mode__preset_value_decimal ()
	{
		final int value_of_edit_text_fraction = 2;

		return Get_im_v_kov () == value_of_edit_text_fraction;
	}
	
	/**
	 * Mirrors the time-display flag. Is_set_0h0m_as_init_time is its negation, so exactly one
	 * start time is chosen.
	 */
	private boolean Is_set_now_as_init_time ()
	{
		if (Is_show_test_time_on_karte_sheet ())
		{
			return true;
		}
		
		return false;
	}
	
	private boolean Is_set_0h0m_as_init_time ()
	{
		return !(Is_set_now_as_init_time ());
	}
	
	/**
	 * Looks up the value using the kov's id3, nc, hour and minute, not the text in the time field.
	 * A null result is read elsewhere as "no data at that time".
	 */
	public String GetValueString_data ()
	{
		if (m_kovTestResult == null)
		{
			return null;
		}
		
		if (m_kensakekka == null)
		{
			return null;
		}
		
		int id3 = Get_id3 ();
		int nc = Get_nc ();
		int hour = Get_hour_kov ();
		int min = Get_minute_kov ();
		
		return m_kensakekka.Search_rl_value_string (id3, nc, hour, min);
	}
	
	/**
	 * Uses the time typed in the field. An invalid field passes -1 for both hour and minute.
	 */
	public boolean Is_test_data_of_the_time_specified_in_time_edit_box_already_exist ()
	{
		return Is_test_data_already_exist (Get_id3 (), Get_nc (), Get_hour_sd_view (), Get_min_sd_view ());
	}
		
	/**
	 * Returns false without a store; otherwise the store decides.
	 */
	public boolean Is_test_data_already_exist (int id3, int nc, int hour, int min)
	{
		if (m_kensakekka == null)
		{
			return false;
		}
		
		return m_kensakekka.Is_result_value_exist (id3, nc, hour, min);
	}

	/**
	 * Does nothing before the value field is built.
	 */
	public void Set_value_string_sd_view (String str_value)
	{
		if (m_value_layout == null)
		{
			return;
		}
		
		m_value_layout.setText (str_value);
		
	}
	
	/**
	 * Returns null only before the value field is built. Callers treat null as valid input but
	 * also as no input.
	 */
	public String Get_value_string_sd_view ()
	{
		if (m_value_layout == null)
		{
			return null;
		}
		
		return m_value_layout.getText ().toString ();
	}
	
	/**
	 * This getter and the similar ones below return -1 when there is no kov. GetValueString_data
	 * passes these -1 values straight to the store search.
	 */
	public static int Get_id3__kov_tr (KarteSheet.KovTestResult k)
	{
		if (k == null)
		{
			return -1;
		}

		return k.Get_id3();
	}

	public int Get_id3 ()
	{
		return Get_id3__kov_tr (m_kovTestResult);
	}
	
	public static int Get_nc__kov_tr (KarteSheet.KovTestResult k)
	{
		if (k == null)
		{
			return -1;
		}
		
		return k.Get_nc ();
	}
		
	public int Get_nc ()
	{
		return Get_nc__kov_tr (m_kovTestResult);
	}
	
	public static int Get_seq__kov_tr (KarteSheet.KovTestResult k)
	{
		if (k == null)
		{
			return -1;
		}

		return k.Get_seq();
	}

	public int Get_seq ()
	{
		return Get_seq__kov_tr (m_kovTestResult);
	}
	
	public static int GetCvisit__kov_tr (KarteSheet.KovTestResult k)
	{
		if (k == null)
		{
			return -1;
		}

		return k.GetCvisit();
	}

	public int GetCvisit ()
	{
		return GetCvisit__kov_tr (m_kovTestResult);
	}
	
	public static int Get_hour_kov__kov_tr (KarteSheet.KovTestResult k)
	{
		if (k == null)
		{
			return -1;
		}
		
		return k.Get_hour ();
	}
	
	public int Get_hour_kov ()
	{
		return Get_hour_kov__kov_tr (m_kovTestResult);
	}
	
	public static int Get_minute_kov__kov_tr (KarteSheet.KovTestResult k)
	{
		if (k == null)
		{
			return -1;
		}
		
		return k.Get_min ();
	}
		
	public int Get_minute_kov ()
	{
		return Get_minute_kov__kov_tr (m_kovTestResult);
	}
	
	public static int Get_fmt_type_kov__kov_tr (KarteSheet.KovTestResult k)
	{
		if (k == null)
		{
			return -1;
		}
		
		return k.Get_fmt_type ();
	}
	
	public int Get_fmt_type_kov ()
	{
		return Get_fmt_type_kov__kov_tr (m_kovTestResult);
	}
	
	/**
	 * The format minimum and maximum fall back to 0.0 without a kov.
	 */
	public static double Get_fmt_min_kov__kov_tr (KarteSheet.KovTestResult k)
	{
		if (k == null)
		{
			return 0.0;
		}
		
		return k.Get_fmt_min ();
	}
	
	public double Get_fmt_min_kov ()
	{
		return Get_fmt_min_kov__kov_tr (m_kovTestResult);
	}
	
	public static double Get_fmt_max_kov__kov_tr (KarteSheet.KovTestResult k)
	{
		if (k == null)
		{
			return 0.0;
		}
		
		return k.Get_fmt_max ();
	}
	
	public double Get_fmt_max_kov ()
	{
		return Get_fmt_max_kov__kov_tr (m_kovTestResult);
	}

	/**
	 * Math.round rounds half up, so 1.5 becomes 2 and -1.5 becomes -1. With a minimum of 0.4 and a
	 * maximum of 9.6, the integer range becomes 0 to 10.
	 */
	public static long Get_rounded_fmt_min__kov_tr (KarteSheet.KovTestResult kov_tr_arg)
	{
		double fmt_min_d = Get_fmt_min_kov__kov_tr (kov_tr_arg);
		return Math.round (fmt_min_d);
	}
	
	public long Get_rounded_fmt_min_kov ()
	{
		return Get_rounded_fmt_min__kov_tr (m_kovTestResult);
	}
	
	public static long Get_rounded_fmt_max__kov_tr (KarteSheet.KovTestResult kov_tr_arg)
	{
		double fmt_max_d = Get_fmt_max_kov__kov_tr (kov_tr_arg);
		return Math.round (fmt_max_d);
	}
	
	public long Get_rounded_fmt_max_kov ()
	{
		return Get_rounded_fmt_max__kov_tr (m_kovTestResult);
	}

	public static String Get_title__kov_tr (KarteSheet.KovTestResult k)
	{
		if (k == null)
		{
			return "";
		}
		
		return k.Get_title ();
	}
	
	public String Get_title_kov ()
	{
		return Get_title__kov_tr (m_kovTestResult);
	}
	
	/**
	 * Does nothing before the time field is built. DoUpdate_all uses it to restore the snapshot.
	 */
	public void Set_time_string_sd_view (String str_time)
	{
		if (m_time_layout == null)
		{
			return;
		}
		
		m_time_layout.setText (str_time);
	}
	
	public String Get_time_string_sd_view ()
	{
		if (m_time_layout == null)
		{
			return null;
		}
		
		return m_time_layout.getText ().toString ();
	}
	
	/**
	 * The time format check is delegated to UI_Global.Utilities. Get_hour_sd_view and
	 * Get_min_sd_view rely on it before slicing the string.
	 */
	public boolean Is_time_string_valid_sd_view ()
	{
		String str_time = Get_time_string_sd_view ();
		return Is_time_string_valid (str_time);
	}
	
	public static boolean Is_time_string_valid (String str_time)
	{
		return UI_Global.Utilities.Is_time_string_valid (str_time);
	}
	
	/**
	 * Returns -1 for an invalid field; otherwise parses fixed character positions.
	 */
	public int Get_hour_sd_view ()
	{
		if (! (Is_time_string_valid_sd_view ()))
		{
			return -1;
		}
		
		return Get_hour_from_str (Get_time_string_sd_view (), false);
	}
	
	public int Get_min_sd_view ()
	{
		if (! (Is_time_string_valid_sd_view ()))
		{
			return -1;
		}
		
		return Get_min_from_str (Get_time_string_sd_view (), false);
	}
	
	/**
	 * Expects "HH:MM", taking the hour from characters 0–1 and the minute from 3–4, so "08:30"
	 * gives 8 and 30. With validate set to false the caller must already have checked the string,
	 * because a null or shorter string makes substring throw.
	 */
	public static int Get_hour_from_str (String str, boolean validate)
	{
		if (validate)
		{
			if (! (Is_time_string_valid (str)))
			{
				return -1;
			}
		}
		
		return UI_Global.TryParseStringToInt (str.substring (0, 2));
	}
	
	public static int Get_min_from_str (String str, boolean validate)
	{
		if (validate)
		{
			if (! (Is_time_string_valid (str)))
			{
				return -1;
			}
		}
		
		return UI_Global.TryParseStringToInt (str.substring (3, 5));
	}
	
	/**
	 * A value field that is not yet built counts as valid. Format codes other than 1 to 4 are also
	 * accepted.
	 */
	public boolean Is_value_string_valid_sd_view ()
	{
		int fmt_type = Get_fmt_type_kov ();
		String str = Get_value_string_sd_view ();
		
		if (str == null)
		{
			return true;
		}
		
		// 1: text, 2: integer, 3: decimal, 4: plus / minus
		if (fmt_type == 1)
		{
			return true;
		}
		else if (fmt_type == 2)
		{
			// Example for the integer format with bounds 1.0 and 10.0: "11" fails, "10" passes,
			// and a non-integer string fails before parsing. Both bounds are inclusive.
			if (! (UI_Global.IsNumber_int (str)))
			{
				return false;
			}
			
			long fmt_min = Get_rounded_fmt_min_kov ();
			long fmt_max = Get_rounded_fmt_max_kov ();
			
			// The value is parsed as an int and widened so it can be compared with the rounded
			// long bounds.
			long value = UI_Global.TryParseStringToInt (str);
			
			return (value >= fmt_min && value <= fmt_max);
		}
		else if (fmt_type == 3)
		{
			// For the decimal format, the string must parse as a double and lie within the
			// unrounded bounds, both inclusive. For example, "2.5" passes with bounds 0.0 and 5.0.
			if (! (UI_Global.IsDouble (str)))
			{
				return false;
			}
			
			double fmt_min = Get_fmt_min_kov ();
			double fmt_max = Get_fmt_max_kov ();
			
			double value = UI_Global.TryParseStringToDouble (str);
			
			if (value < fmt_min)
			{
				return false;
			}
			
			if (value > fmt_max)
			{
				return false;
			}
			
			return true;
		}
		else if (fmt_type == 4)
		{
			// The plus/minus format accepts exactly "+" or "-"; any other text, including an empty
			// one, fails.
			if (str.equals ("+") == true)
			{
				return true;
			}
			else if (str.equals ("-") == true)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		
		return true;
	}
		
	/**
	 * Applies the same gates as DoUpdate_all in the same order, but shows no dialogs: an unchanged
	 * snapshot passes, a blank value where no data existed passes, and otherwise both fields must
	 * pass their checks.
	 */
	public boolean Is_time_and_value_string_valid_sd_view ()
	{
		boolean temp_buf_unchanged = Is_temp_buf_unchanged ();

		if (temp_buf_unchanged)
		{
			return true;
		}

		// no data existed at that time yet
		if (! m_b_temp_data_exist_at_that_time)
		{
			boolean b_no_value_input = Is_no_value_input ();
			if (b_no_value_input)
			{
				return true;
			}
		}

		boolean b_time_valid, b_value_valid;

		b_time_valid = Is_time_string_valid_sd_view ();
		b_value_valid = Is_value_string_valid_sd_view ();

		if (! b_time_valid || ! b_value_valid)
		{
			return false;
		}

		return true;
	}

	@Override
	public void SetLeft_NB(int m_left_nb) {
		this.m_left_nb = m_left_nb;
	}
	
	@Override
	public int GetLeft_NB() {
		return m_left_nb;
	}
	
	@Override
	public void SetTop_NB(int m_top_nb) {
		this.m_top_nb = m_top_nb;
	}
	
	@Override
	public int GetTop_NB() {
		return m_top_nb;
	}
	
	@Override
	public void SetWidth_NB(int m_width_nb) {
		this.m_width_nb = m_width_nb;
	}
	
	@Override
	public int GetWidth_NB() {
		return m_width_nb;
	}
	
	@Override
	public void SetHeight_NB(int m_height_nb) {
		this.m_height_nb = m_height_nb;
	}
	
	@Override
	public int GetHeight_NB() {
		return m_height_nb;
	}
	
	@Override
	public void SetLeft_SD(int m_left_sd) {
		this.m_left_sd = m_left_sd;
	}
	
	@Override
	public int GetLeft_SD() {
		return m_left_sd;
	}
	
	@Override
	public void SetTop_SD(int m_top_sd) {
		this.m_top_sd = m_top_sd;
	}
	
	@Override
	public int GetTop_SD() {
		return m_top_sd;
	}
	
	@Override
	public void SetWidth_SD(int m_width_sd) {
		this.m_width_sd = m_width_sd;
	}
	
	@Override
	public int GetWidth_SD() {
		return m_width_sd;
	}
	
	@Override
	public void SetHeight_SD(int m_height_sd) {
		this.m_height_sd = m_height_sd;
	}
	
	@Override
	public int GetHeight_SD() {
		return m_height_sd;
	}
	
	@Override
	public void SetWritable(boolean writable) {
		m_bWritable = writable;
	}
	
	@Override
	public boolean IsWritable() {
		return m_bWritable;
	}
	
	/**
	 * SD values are NB values multiplied by the zoom and truncated: an NB width of 200 at zoom 1.5
	 * gives 300, and 101 at zoom 0.5 gives 50. getLayoutParams must already return params, so this
	 * needs the view to have been added to a parent.
	 */
	@Override
	public void SetZoomFactor(float zoomFactor) {
		m_zoomFactor = zoomFactor;
		
		m_left_sd = (int) (m_left_nb * m_zoomFactor);
		m_top_sd = (int) (m_top_nb * m_zoomFactor);
		m_width_sd = (int) (m_width_nb * m_zoomFactor);
		m_height_sd = (int) (m_height_nb * m_zoomFactor);
		
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.width = m_width_sd;
		layoutParams.height = m_height_sd;
		setLayoutParams(layoutParams);
		
		// With a text size of 16 and a zoom of 1.25, the title gets 20 and the other three
		// children get 19.
		int text_size_this_view_elements = (int) (m_textSize * m_zoomFactor);
		Set_text_size_to_elements (text_size_this_view_elements);
		Update_time_value_layout_width ();
	}
	
	/**
	 * The time, value and unit texts are one size smaller than the title, matching
	 * InitializeControl. All four children must exist.
	 */
	private void Set_text_size_to_elements (int size_px)
	{
		m_time_layout.setTextSize (size_px - 1);
		m_titleTextView.setTextSize (size_px);
		m_value_layout.setTextSize (size_px - 1);
		m_unitTextView.setTextSize (size_px - 1);
	}
	
	/**
	 * Width is 60 × zoom × (text size ÷ 16). At text size 20 and zoom 1.5 this is 60 × 1.5 × 1.25
	 * = 112.5, truncated to 112. Only the width field of the existing params is changed; onMeasure
	 * reads it on its next pass.
	 */
	private void Update_time_value_layout_width ()
	{
		float level_zoom = m_zoomFactor;
		float level_textsize = ((float) m_textSize) / ((float) REF_TEXT_SIZE_TIME_VALUE_LAYOUT); 
		
		int new_layout_width = (int) ((float) DEFAULT_TIME_LAYOUT_WIDTH * level_zoom * level_textsize);
		m_time_layout.getLayoutParams().width = new_layout_width;
		
		new_layout_width = (int) ((float) DEFAULT_VALUE_LAYOUT_WIDTH * level_zoom * level_textsize);
		m_value_layout.getLayoutParams().width = new_layout_width;
	}

	@Override
	public float GetZoomFactor() {
		return m_zoomFactor;
	}
	
	/**
	 * Delegates to GetIsModified, which always returns false.
	 */
	@Override
	public boolean IsModified() {
		return GetIsModified();
	}
	
	@Override
	public int Get_bNewlyCreated() {
		return 0;
	}

	@Override
	public boolean Get_bShowTracker() {
		return false;
	}

	@Override
	public void Set_bShowTracker(boolean bShowTracker) {
	}

	/**
	 * The fill is inset by the frame width on each side. For example, a drawing rectangle of
	 * 0,0,100,40 with a frame width of 2 gives a fill of 2,2,98,38. The fill is drawn first so the
	 * frame lines, drawn along the same inset edges, appear on top.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (m_drawingRect == null) {
			m_drawingRect = new Rect();
		}
		getDrawingRect(m_drawingRect);

		getDrawingRect(m_drawingRect);
		
		int left = m_drawingRect.left;
		int top = m_drawingRect.top;
		int right = m_drawingRect.right;
		int bottom = m_drawingRect.bottom;
		
		int adj_pen_width = m_frameWidth;

		RectF rect_fill = Get_rect_fill ();
		rect_fill.set ((float) (left + adj_pen_width), (float) (top + adj_pen_width), (float) (right - adj_pen_width), (float) (bottom - adj_pen_width));
		canvas.drawRect (rect_fill, m_paint_fill);

		if (Is_show_frame () == true) {
			
			float lf = (float) (left + adj_pen_width - 0);
			float tf = (float) (top + adj_pen_width - 0);
			float rf = (float) (right - adj_pen_width);
			float bf = (float) (bottom - adj_pen_width);
			
			canvas.drawLine(lf, tf, rf, tf, m_paint_frame);
			canvas.drawLine(rf, tf, rf, bf, m_paint_frame);
			canvas.drawLine(rf, bf, lf, bf, m_paint_frame);
			canvas.drawLine(lf, bf, lf, tf, m_paint_frame);
		}
	}
	
	/**
	 * Reuses a single RectF so that onDraw does not allocate a new one on every frame.
	 */
	private RectF Get_rect_fill ()
	{
		if (m_rect_fill == null)
		{
			m_rect_fill = new RectF ();
		}
		
		return m_rect_fill;
	}

	private KensaKekka m_kensakekka;

	private SDV_TR_Sub.TitleTextView m_titleTextView;

	private SDV_TR_Sub.ValueEditText m_value_layout;
	private SDV_TR_Sub.UnitTextView m_unitTextView;
	private SDV_TR_Sub.TimeEditText m_time_layout;

	private SDV_TR_Sub.Time_OnFocusChangeListener m_time_focusChangeListener;
	private SDV_TR_Sub.Value_OnFocusChangeListener m_value_focusChangeListener;

	/**
	 * Unscaled position and size. Only SetZoomFactor derives the scaled SD fields from these.
	 */
	public int m_left_nb = 0;
	public int m_top_nb = 0;
	public int m_width_nb = 0;
	public int m_height_nb = 0;

	public int m_left_sd = 0;
	public int m_top_sd = 0;
	public int m_width_sd = 0;
	public int m_height_sd = 0;
	
	private KensaKekka.Kunit.RL m_rl;
	
	private KarteSheet.KovTestResult m_kovTestResult;
	
	private int m_textSize;
	
	private float m_zoomFactor = 1.0f;
	private boolean m_bWritable = true;
	
	private Paint m_paint_frame, m_paint_fill;
	
	/**
	 * Upper bound applied to the density-adjusted frame width before the pen width is applied.
	 */
	private final int DEFAULT_FRAME_WIDTH = 1;
	private int m_frameWidth;
	
	private Rect m_drawingRect;
	private RectF m_rect_fill;
	
	/**
	 * Set by requestChildFocus to 1 when the time field takes focus and to 2 when the value field
	 * does. The focus-lost handlers use it to decide whether to commit.
	 */
	private int m_nTemp1 = 0;
	
	/**
	 * When true, the next focus gain on either field keeps the existing snapshot instead of taking
	 * a new one, so a move between the two fields is treated as a single edit.
	 */
	private boolean m_bSwitchingEditBox = false;
	private boolean m_bInited = false;
	
	private boolean m_b_temp_data_exist_at_that_time = false;
	
	/**
	 * Snapshot texts taken when a field gains focus. A null snapshot counts as unchanged, so
	 * nothing is committed before the first focus.
	 */
	private String m_str_temp_time = null;
	private String m_str_temp_value = null;

	/**
	 * Children are added in the order time, title, value, unit. onLayout places the visible ones
	 * from left to right in this order.
	 */
	private void InitializeControl(String str_time, String str_title, String str_value, String str_unit)
	{
		if (m_context == null)
		{
			return;
		}
		
		setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundColor (Color.TRANSPARENT);
		
		m_time_focusChangeListener = new SDV_TR_Sub.Time_OnFocusChangeListener ();
		m_time_focusChangeListener.Set_TestResultView (this);

		m_value_focusChangeListener = new SDV_TR_Sub.Value_OnFocusChangeListener ();
		m_value_focusChangeListener.Set_TestResultView (this);

		// time
		final int ViewWidth_time = 60;

		m_time_layout = new SDV_TR_Sub.TimeEditText (m_context);

		m_time_layout.Set_TestResultView (this);
		
		addView(m_time_layout, new ViewGroup.LayoutParams(ViewWidth_time, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		m_time_layout.setOnFocusChangeListener (m_time_focusChangeListener);
		
		m_time_layout.setTextColor(Color.BLACK);
		m_time_layout.setTextSize(m_textSize - 1);
		m_time_layout.setImeOptions (EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		m_time_layout.setGravity(Gravity.TOP);
		m_time_layout.setBackgroundResource(android.R.drawable.editbox_background_normal); // frame of field
		m_time_layout.setSingleLine();
		m_time_layout.setPadding (3, 3, 0, 0);
		
		// Keys are limited to digits and the colon. setRawInputType only requests a time keyboard
		// and keeps this listener.
		m_time_layout.setKeyListener (DigitsKeyListener.getInstance ("0123456789:"));
		m_time_layout.setRawInputType (InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME);
		
		if (str_time != null)
		{
			m_time_layout.setText(str_time);
		}
		
		// A hidden time field still holds text, and the validation and commit code read that text.
		if (! Is_show_test_time_on_karte_sheet ())
		{
			m_time_layout.setVisibility (View.GONE);
		}
		
		// title
		m_titleTextView = new SDV_TR_Sub.TitleTextView(m_context, this, m_kovTestResult, m_kensakekka);
		addView(m_titleTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		m_titleTextView.setTextColor(Color.BLACK);
		m_titleTextView.setTextSize(m_textSize);
		if (str_title != null)
		{
			m_titleTextView.setText(str_title);
		}

		
		// value
		final int ViewWidth_value = 60;
		m_value_layout = new SDV_TR_Sub.ValueEditText (m_context);
		addView(m_value_layout, new ViewGroup.LayoutParams(ViewWidth_value, ViewGroup.LayoutParams.WRAP_CONTENT));
		m_value_layout.Set_TestResultView (this);
		m_value_layout.setOnFocusChangeListener (m_value_focusChangeListener);
		
		m_value_layout.setTextColor(Color.BLACK);
		m_value_layout.setTextSize(m_textSize - 1);
		m_value_layout.setImeOptions (EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		m_value_layout.setGravity(Gravity.TOP);
		m_value_layout.setBackgroundResource(android.R.drawable.editbox_background_normal); // frame of field
		m_value_layout.setSingleLine();

		m_value_layout.setPadding (3, 3, 0, 0);
		
		if (str_value != null)
		{
			m_value_layout.setText(str_value);
		}
		
		// A kt_v of 1 installs an unsigned key listener that still allows a decimal point.
		boolean b_edittext_num_type = Is_editbox_keyboard_number_type ();

		if (b_edittext_num_type)
		{
			// numeric digits, number only type.
			m_value_layout.setKeyListener (new DigitsKeyListener (false, true));
		}

		// unit
		m_unitTextView = new SDV_TR_Sub.UnitTextView (m_context);
		addView(m_unitTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// Set unconditionally, so it may be an empty string.
		m_unitTextView.setText (str_unit);
		
		m_unitTextView.setTextColor(Color.BLACK);
		m_unitTextView.setTextSize(m_textSize - 1);

		Update_time_value_layout_width ();
		
		// Code 3 hides the edit fields and shows SD_TR_View_2, codes 1 and 2 show SD_TR_View_3,
		// and any other code keeps the edit fields.
		if (Is_input_mode__dropdown ())
		{
			DrsLog.i ("~~~~~~~~~", "Is_input_mode__dropdown=true");
			Switch_input_mode__drop_down ();
		}
		else if (Is_input_mode__preset_value ())
		{
			DrsLog.i ("~~~~~~~~~", "Is_input_mode__preset_value=true");
			Switch_input_mode__preset_value ();
		}
		else
		{
			DrsLog.i ("~~~~~~~~~", "edit");
		}
	}
	
	/**
	 * The snapshot is taken before the start time is filled in. For example, with "--:--"
	 * snapshotted, the field filled with "14:05", a blank value and no prior data, DoUpdate_all
	 * restores "--:--".
	 */
	public void Impl_onFocus_true ()
	{
		SetTempBuf_time_and_value ();
		if (! (Is_time_specified_in_time_edit_box ()))
		{
			Set_init_value_to_time_edit_box ();
		}
	}
	
	public void Set_init_value_to_time_edit_box ()
	{
		if (Is_set_now_as_init_time ())
		{
			Set_now_to_time_edit_box ();
		}
		else if (Is_set_0h0m_as_init_time ())
		{
			Set_0h0m_to_time_edit_box ();
		}
	}
	
	public void Set_now_to_time_edit_box ()
	{
		if (m_time_layout == null)
		{
			return;
		}
		
		String str_time_now = UI_Global.Utilities.Get_now_time_string_1 ();
		
		m_time_layout.setText (str_time_now);
	}
	
	public void Set_0h0m_to_time_edit_box ()
	{
		if (m_time_layout == null)
		{
			return;
		}
		
		String str_time_0h0m = Get_0h0m_time_string_1 ();
		
		m_time_layout.setText (str_time_0h0m);
	}
	
	/**
	 * Always returns "00:00".
	 */
	public static String Get_0h0m_time_string_1 ()
	{
		String title = String.format ("%02d:%02d", 0, 0);
		return title;
	}
	
	public void SetTempBuf_time_and_value ()
	{
		m_str_temp_time = Get_time_string_sd_view ();
		m_str_temp_value = Get_value_string_sd_view ();
	}
	
	/**
	 * Null, an empty string and the "--:--" placeholder all count as no time.
	 */
	public static boolean Is_time_specified_TestResultView (String str_text_time)
	{
		if (str_text_time == null)
		{
			return false;
		}
		
		if (str_text_time.equals ("") == true)
		{
			return false;
		}
		
		if (str_text_time.equals (STR_TIME_NOT_SPECIFIED) == true)
		{
			return false;
		}
		
		return true;
	}
	
	public boolean Is_time_specified_in_time_edit_box ()
	{
		return Is_time_specified_TestResultView (Get_time_string_sd_view ());
	}
	
	/**
	 * A null snapshot counts as unchanged, while a null current field counts as changed.
	 */
	public boolean Is_temp_time_buf_unchanged ()
	{
		if (m_str_temp_time == null)
		{
			return true;
		}
		
		String str_current = Get_time_string_sd_view ();
		
		if (str_current == null)
		{
			return false;
		}
		
		if (m_str_temp_time.equals (str_current) == false)
		{
			return false;
		}
		
		return true;
	}
	
	public boolean Is_temp_value_buf_unchanged ()
	{
		if (m_str_temp_value == null)
		{
			return true;
		}
		
		String str_current = Get_value_string_sd_view ();
		
		if (str_current == null)
		{
			return false;
		}
		
		if (m_str_temp_value.equals (str_current) == false)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Both fields must match their snapshots for the row to count as unchanged.
	 */
	public boolean Is_temp_buf_unchanged ()
	{
		boolean b_time_unchanged = Is_temp_time_buf_unchanged ();
		boolean b_value_unchanged = Is_temp_value_buf_unchanged ();
		
		return (b_time_unchanged && b_value_unchanged);
	}
	
	/**
	 * Uses validate set to true, so a snapshot that fails the time check gives -1 here.
	 */
	public int Get_temp_buf_hour ()
	{
		return Get_hour_from_str (m_str_temp_time, true);
	}
	
	public int Get_temp_buf_min ()
	{
		return Get_min_from_str (m_str_temp_time, true);
	}
	
	/**
	 * A null or empty value field both count as no input.
	 */
	public boolean Is_no_value_input ()
	{
		String str_value = Get_value_string_sd_view ();
		
		if (str_value == null)
		{
			return true;
		}
		
		if (str_value.equals ("") == true)
		{
			return true;
		}
		
		return false;
	}
	
	// kov -> sd
	public void Update_this_sd_view ()
	{
		// Title, value and time are reloaded from the kov and the store. The existence flag is
		// then recomputed so that the blank-value rule uses the new time.
		Update_this_sd_view__title ();
		Update_this_sd_view__value ();
		Update_this_sd_view__time ();
		
		m_b_temp_data_exist_at_that_time = Is_data_exist_at_the_time_specified_by_kov ();
	}
	
	public void Update_this_sd_view__title ()
	{
		if (m_titleTextView == null)
		{
			return;
		}
		
		String str_title = GetTitleString_kov ();
		m_titleTextView.setText (str_title);
	}
	
	public void Update_this_sd_view__value ()
	{
		if (m_value_layout == null)
		{
			return;
		}
	
		String str_value = GetValueString_data ();
		m_value_layout.setText (str_value);
	}
	
	public void Update_this_sd_view__time ()
	{
		if (m_time_layout == null)
		{
			return;
		}
		
		String str_time = GetTimeString_kov ();
		m_time_layout.setText (str_time);		
	}
	
	/**
	 * Each rejection restores the snapshot. The overwrite prompt does not block: this method
	 * returns immediately, and the user's choice later either commits or restores.
	 */
	public void DoUpdate_all ()
	{
		if (Is_temp_buf_unchanged ())
		{
			return;
		}
		
		// temp = not existing
		if (! m_b_temp_data_exist_at_that_time)
		{
			boolean b_no_value_input = Is_no_value_input ();

			if (b_no_value_input)
			{
				// A blank value where no data existed leaves nothing to save. Restoring the
				// snapshot also undoes any start time filled in on focus.
				Set_time_and_value_temp_buf_to_sd_view ();
				return;
			}
		}
		
		if (! (Is_time_string_valid_sd_view ()))
		{
			// エラーメッセージを表示します。
			PopErrorMessage_InvalidTimeFormat ();
			Set_time_and_value_temp_buf_to_sd_view ();
			return;
		}
		
		if (! (Is_value_string_valid_sd_view ()))
		{
			PopErrorMessage_InvalidValueFormat ();
			Set_time_and_value_temp_buf_to_sd_view ();
			return;
		}
		
		// Only a changed time can collide with another stored record. A value change at the same
		// time overwrites its own record without a prompt.
		boolean b_temp_buf_of_time_unchanged = Is_temp_time_buf_unchanged ();
		if (b_temp_buf_of_time_unchanged == false)
		{
			// 時刻バッファが変更されています。
			boolean b_already_exist = Is_test_data_of_the_time_specified_in_time_edit_box_already_exist ();
			
			if (b_already_exist)
			{
				PopWarning_TestDataAlreadyExist_DoUpdateConditionally ();
				return;
			}
		}
		
		DoUpdate_all_impl ();
	}
	
	/**
	 * Runs the same gates as DoUpdate_all but never commits or restores itself. The overwrite
	 * dialog's buttons still commit or restore.
	 */
	public void Pop_warning_if_time_or_value_invalid ()
	{
		if (Is_temp_buf_unchanged ())
		{
			return;
		}
		
		// temp = not existing
		if (! m_b_temp_data_exist_at_that_time)
		{
			boolean b_no_value_input = Is_no_value_input ();

			if (b_no_value_input)
			{
				return;
			}
		}
		
		
		if (! (Is_time_string_valid_sd_view ()))
		{
			PopErrorMessage_InvalidTimeFormat ();
			return;
		}
		
		if (! (Is_value_string_valid_sd_view ()))
		{
			PopErrorMessage_InvalidValueFormat ();
			return;
		}
		
		boolean b_temp_buf_of_time_unchanged = Is_temp_time_buf_unchanged ();
		if (b_temp_buf_of_time_unchanged == false)
		{
			// 時刻バッファが変更されています。
			boolean b_already_exist = Is_test_data_of_the_time_specified_in_time_edit_box_already_exist ();
			
			if (b_already_exist)
			{
				PopWarning_TestDataAlreadyExist_DoUpdateConditionally ();
				return;
			}
		}
		
		return;
	}
	
	public static String Make_str_title__TestDataAlreadyExist ()
	{
		return "DRS Mobile";
	}
	
	/**
	 * Embeds the time and ids in a bracket, for example "[time=09:05 id3=12 ncode=3 seq=1]".
	 */
	public static String Make_str_message__TestDataAlreadyExist (int hour, int minute, int id3, int ncode, int seq)
	{
		String mes = "検査結果データ " + String.format ("[time=%02d:%02d id3=%d ncode=%d seq=%d]", hour, minute, id3, ncode, seq) + " はすでに存在します。上書きしますか?";
		return mes;
	}
	
	/**
	 * Reads the time from the field when the dialog is built. "Yes" commits through
	 * DoUpdate_all_impl, and "No" restores the snapshot.
	 */
	public void PopWarning_TestDataAlreadyExist_DoUpdateConditionally ()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder (m_context);
		
		String str_title = Make_str_title__TestDataAlreadyExist ();
		
		
		int hour = Get_hour_sd_view ();
		int min = Get_min_sd_view ();
		
		int id3 = Get_id3 ();
		int ncode = Get_nc ();
		int seq = Get_seq ();
		
		String str_message = Make_str_message__TestDataAlreadyExist (hour, min, id3, ncode, seq);
		
		builder
		        .setTitle (str_title)
		        .setMessage (str_message)
		        .setPositiveButton ("Yes", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick (DialogInterface dialog, int which)
			{
				// 更新する
				DoUpdate_all_impl ();
			}
			
		})
		.setNegativeButton ("No", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick (DialogInterface dialog, int which)
			{
				Set_time_and_value_temp_buf_to_sd_view ();
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
	 * After writing, every test result view in the view hierarchy is refreshed so that other views
	 * showing the same data reflect the change.
	 */
	public void DoUpdate_all_impl ()
	{
		DoUpdate_kov_and_data ();

		SDV_TR_Sub.TestResultView_Helper.Update_all_sd_test_result_view_in_view_hierarchy (this);
	}

	/**
	 * Takes the new time from the field and the old time from the snapshot, and passes both to the
	 * store together with the value. The existence flag is then set to true.
	 */
	public void DoUpdate_kov_and_data ()
	{
		if (m_kensakekka == null)
		{
			return;
		}

		int id3 = Get_id3 ();
		int ncode = Get_nc ();
		
		int hour = Get_hour_sd_view ();
		int min = Get_min_sd_view ();
		
		String str_value = Get_value_string_sd_view ();
		
		int temp_buf_hour = Get_temp_buf_hour ();
		int temp_buf_min = Get_temp_buf_min ();

		DoUpdate_kov_and_data (id3, ncode, hour, min, str_value, temp_buf_hour, temp_buf_min);
		
		m_b_temp_data_exist_at_that_time = true;
	}
	
	public void DoUpdate_kov_and_data (int id3, int nc, int hour, int min, String value_rl, int temp_buf_hour, int temp_buf_min)
	{
		// The kov is updated before the store, so the kov's hour and minute match the time
		// written.
		DoUpdate_kov (hour, min);
		DoUpdate_data (id3, nc, hour, min, value_rl, temp_buf_hour, temp_buf_min);
	}
	
	public void DoUpdate_kov (int hour, int min)
	{
		if (m_kovTestResult == null)
		{
			return;
		}
		
		m_kovTestResult.Set_hour (hour);
		m_kovTestResult.Set_min (min);
	}
	
	/**
	 * cvisit comes from the kov. The store must be non-null; the no-argument DoUpdate_kov_and_data
	 * checks this before calling.
	 */
	public void DoUpdate_data (int id3, int nc, int hour, int min, String value_rl, int temp_buf_hour, int temp_buf_min)
	{
		int cvisit = GetCvisit ();
		m_kensakekka.Modify_time_and_result (id3, nc, cvisit, hour, min, value_rl, temp_buf_hour, temp_buf_min);
	}

	public void PopErrorMessage_InvalidTimeFormat ()
	{
		PopErrorMessage_InvalidTimeFormat (m_context);
	}

	/**
	 * The OK button only dismisses the dialog; no state changes.
	 */
	public static void PopErrorMessage_InvalidTimeFormat (Context context)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder (context);

		String str_title = "DRS Mobile";
		String str_message = "時刻の入力が正しくありません。\r\n\r\n" + "HH(時間):MM(分) のフォーマットで入力してください。\r\n\r\n"
		        + "時刻を指定たくない場合は空欄のままにしてください。";

		builder
				.setTitle(str_title).setMessage(str_message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	public void PopErrorMessage_InvalidValueFormat ()
	{
		PopErrorMessage_InvalidValueFormat (m_context, m_kovTestResult);
	}

	public static void PopErrorMessage_InvalidValueFormat (Context context, KarteSheet.KovTestResult kov_tr_arg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		String str_title = "DRS Mobile";
		String str_message = "検査結果の入力が正しくありません。\r\n\r\n";
		
		str_message += Make_message_string_part1_InvalidValueFormat (kov_tr_arg);

		builder.setTitle(str_title).setMessage(str_message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	public static String Make_message_string_part1_InvalidValueFormat (KarteSheet.KovTestResult kov_tr_arg)
	{
		String ret = Make_message_string_part1b_InvalidValueFormat (kov_tr_arg);
		
		ret += "を入力してください。";
		return ret;
	}
	
	/**
	 * The integer format shows the rounded bounds, so 0.4 to 9.6 appears as "0 - 10". The decimal
	 * format uses %f, so 1.5 appears as "1.500000". The plus/minus format asks for + or -. The
	 * text format, unknown formats and a null kov add nothing.
	 */
	public static String Make_message_string_part1b_InvalidValueFormat (KarteSheet.KovTestResult kov_tr_arg)
	{
		if (kov_tr_arg == null)
		{
			return "";
		}

		String s = "";

		int fmt_type = Get_fmt_type_kov__kov_tr (kov_tr_arg);

		if (fmt_type == 1)
		{
			return "";
		}
		else if (fmt_type == 2)
		{
			long fmt_min = Get_rounded_fmt_min__kov_tr (kov_tr_arg);
			long fmt_max = Get_rounded_fmt_max__kov_tr (kov_tr_arg);

			s = String.format ("指定された範囲 %d - %d の整数", fmt_min, fmt_max);
		}
		else if (fmt_type == 3)
		{
			double fmt_min = Get_fmt_min_kov__kov_tr (kov_tr_arg);
			double fmt_max = Get_fmt_max_kov__kov_tr (kov_tr_arg);

			s = String.format ("指定された範囲 %f - %f の値", fmt_min, fmt_max);
		} 
		else if (fmt_type == 4) 
		{
			s = " + か - ";
		}

		return s;
	}
	
	/**
	 * Puts both snapshot texts back into the fields, undoing the user's edit.
	 */
	public void Set_time_and_value_temp_buf_to_sd_view ()
	{
		Set_time_string_sd_view (m_str_temp_time);
		Set_value_string_sd_view (m_str_temp_value);
	}
	
	public KarteSheet.KovTestResult Get_kovTestResult ()
	{
		return m_kovTestResult;
	}
	
	public void Update_view_by_display_mode ()
	{
		Prepare_trv_ib ();
		Reverse_view_mode ();
	}
	
	/**
	 * Builds the child only once and adds it at full width. It is told to expand to show all its
	 * items and to call back into this view after it modifies data.
	 */
	private void Prepare_trv_ib ()
	{
		if (m_trv_ib != null)
		{
			return;
		}
		
		m_trv_ib = new SD_TR_View_2 (m_context, m_textSize, m_kovTestResult, m_kensakekka);
		addView (m_trv_ib, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		m_trv_ib.SetIsExpandToShowAllItems (true);
		m_trv_ib.Set_test_result_view (this);
		m_trv_ib.Set_b_callback_trv_after_modify_testresult_data (true);
	}
	
	private void Prepare_trv_ip ()
	{
		if (m_trv_ip != null)
		{
			return;
		}
		DrsLog.i ("`~~~~~~~~~~~~~~~~", "Prepare_trv_ip here~~~~~~~");
		
		m_trv_ip = new SD_TR_View_3 (m_context, m_textSize, m_kovTestResult, m_kensakekka);
		
		addView (m_trv_ip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		m_trv_ip.SetIsExpandToShowAllItems (true);
		m_trv_ip.Set_test_result_view (this);
		m_trv_ip.Set_b_callback_trv_after_modify_testresult_data (true);
	}

	/**
	 * When the box is hidden, this switches to the dropdown, hiding the edit fields and showing
	 * the box. When the box is shown, it switches back to the edit fields and hides both overlay
	 * children.
	 */
	private void Reverse_view_mode ()
	{
		if (m_b_show_input_box == false)
		{
			Switch_input_mode__drop_down ();
		}
		else
		{
			Switch_input_mode__edit_box ();
		}
	}
	
	private void Switch_input_mode__edit_box ()
	{
		Show_mode_1__edit_text_edit ();
		Hide_input_box ();
		Hide_input_preset ();
	}
	
	private void Switch_input_mode__drop_down ()
	{
		Hide_mode_1__edit_text_edit ();
		Show_input_box ();
	}
	
	private void Switch_input_mode__preset_value ()
	{
		Hide_mode_1__edit_text_edit ();
		Show_input_preset ();
	}
	
	/**
	 * The flag makes repeat calls no-ops. With forced remaking, any existing child is detached and
	 * rebuilt.
	 */
	private void Show_input_preset ()
	{
		if (m_b_show_input_preset)
		{
			return;
		}
		
		if (m_b_force_remake_trv_ip)
		{
			Remove_trv_ip ();
		}
		
		Show_input_preset__impl ();

		m_b_show_input_preset = true;
	}
	
	/**
	 * A white background is used while an overlay child is visible; the Hide methods set it back
	 * to transparent.
	 */
	private void Show_input_preset__impl ()
	{
		if (m_trv_ip == null)
		{
			Prepare_trv_ip ();
		}
		m_trv_ip.setVisibility (View.VISIBLE);
		setBackgroundColor (Color.WHITE);
	}

	public void Set_b_show_input_preset (boolean b_show_input_preset)
	{
		if (m_b_show_input_preset == b_show_input_preset)
		{
			return;
		}
		
		throw null;
	}
	
	public boolean Get_b_show_input_preset ()
	{
		return m_b_show_input_preset;
	}
	
	/**
	 * Acts only when the requested state differs from the current one, and then simply toggles.
	 */
	public void Set_b_show_input_box (boolean b_show_input_box)
	{
		if (m_b_show_input_box == b_show_input_box)
		{
			return;
		}
		
		Reverse_view_mode ();
	}
	
	public boolean Get_b_show_input_box ()
	{
		return m_b_show_input_box;
	}
	
	private void Show_input_box ()
	{
		if (m_b_show_input_box)
		{
			return;
		}
		
		if (m_b_force_remake_trv_ib)
		{
			Remove_trv_ib ();
		}
		
		Show_input_box__impl ();
		
		m_b_show_input_box = true;
	}
	
	private void Show_input_box__impl ()
	{
		if (m_trv_ib == null)
		{
			Prepare_trv_ib ();
		}
		m_trv_ib.setVisibility (View.VISIBLE);
		setBackgroundColor (Color.WHITE);
	}
	
	/**
	 * If the child is missing it is created just so it can be hidden, which keeps the flag and
	 * visibility consistent.
	 */
	private void Hide_input_preset ()
	{
		if (m_b_show_input_preset == false)
		{
			return;
		}
		if (m_trv_ip == null)
		{
			Prepare_trv_ip ();
		}
		m_trv_ip.setVisibility (View.GONE);
		setBackgroundColor (Color.TRANSPARENT);
		
		m_b_show_input_preset = false;
	}
	
	private void Hide_input_box ()
	{
		if (m_b_show_input_box == false)
		{
			return;
		}
	
		if (m_trv_ib == null)
		{
			Prepare_trv_ib ();
		}
		
		m_trv_ib.setVisibility (View.GONE);
		setBackgroundColor (Color.TRANSPARENT);
		
		m_b_show_input_box = false;
	}
	
	/**
	 * Detaches the child from its current parent and drops the reference, so the next show builds
	 * a new child.
	 */
	private void Remove_trv_ib ()
	{
		if (m_trv_ib != null)
		{
			((ViewGroup) m_trv_ib.getParent ()).removeView (m_trv_ib);
		}
		m_trv_ib = null;
	}
	
	private void Remove_trv_ip ()
	{
		if (m_trv_ip != null)
		{
			((ViewGroup) m_trv_ip.getParent ()).removeView (m_trv_ip);
		}
		m_trv_ip = null;
	}
	
	/**
	 * All four children must exist; otherwise nothing changes.
	 */
	private void Show_mode_1__edit_text_edit ()
	{
		if (m_time_layout == null)
		{
			return;
		}
		
		if (m_titleTextView == null)
		{
			return;
		}
		
		if (m_value_layout == null)
		{
			return;
		}
		
		if (m_unitTextView == null)
		{
			return;
		}
		
		m_time_layout.setVisibility (View.VISIBLE);
		m_titleTextView.setVisibility (View.VISIBLE);
		m_value_layout.setVisibility (View.VISIBLE);
		m_unitTextView.setVisibility (View.VISIBLE);
	}
	
	private void Hide_mode_1__edit_text_edit ()
	{
		if (m_time_layout == null)
		{
			return;
		}
		
		if (m_titleTextView == null)
		{
			return;
		}
		
		if (m_value_layout == null)
		{
			return;
		}
		
		if (m_unitTextView == null)
		{
			return;
		}
		
		m_time_layout.setVisibility (View.GONE);
		m_titleTextView.setVisibility (View.GONE);
		m_value_layout.setVisibility (View.GONE);
		m_unitTextView.setVisibility (View.GONE);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is fixed to the SD width. Until SetZoomFactor has produced a positive width,
		// the view measures as 0×0.
		int widthSize = GetWidth_SD ();
		if (widthSize <= 0)
		{
			setMeasuredDimension (0, 0);
			return;
		}
		
		int heightSize = GetHeight_SD ();
		
        int height = 0;
        int childWidth = 0;
        int childHeight = 0;
        
        int nLeft = 2;
        
        int space = 5;
        
        int childCount = this.getChildCount();
        
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            
            // LinearLayout converts the plain params given to addView into its own margin-aware
            // params, so this cast holds.
            MarginLayoutParams childParams2 = (MarginLayoutParams) child.getLayoutParams();
            
            child.measure (getChildMeasureSpec (widthMeasureSpec, 0, childParams2.width),
                    getChildMeasureSpec (heightMeasureSpec, 0, childParams2.height));
            
            childWidth = child.getMeasuredWidth ();
            childWidth = childWidth + space;
            
            childHeight = child.getMeasuredHeight ();
            height = Math.max(childHeight, height);
            
            if (nLeft + childWidth > widthSize)
            {
                nLeft = 2;
            }
            
            nLeft += childWidth;
        }
        // Adds 4 pixels to the tallest visible child, covering onLayout's 2-pixel top offset and 2
        // below. For example, children 30 and 36 tall give 40, raised to the SD height if that is
        // larger, such as 50.
        height += 4;
        
        height = Math.max (height, heightSize);
        
        setMeasuredDimension (widthSize, height);
    }
	
	/**
	 * Each visible child is laid out at top 2, starting from left 2, and gets its measured width
	 * plus a 5-pixel gap. Widths of 40 and 60 give spans of 2–47 and 47–112. Children do not wrap
	 * to a new line.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int widthSize = GetWidth_SD ();
		if (widthSize <= 0)
		{
			return;
		}
		
        int childWidth = 0;
        int childHeight = 0;
        int nLeft = 2;
        int space = 5;
        
        int childCount = this.getChildCount();
        
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            
            child.measure (MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            
            childWidth = child.getMeasuredWidth ();
            childWidth = childWidth + space;
            
            childHeight = child.getMeasuredHeight ();
            
            child.layout (nLeft, 2, nLeft + childWidth, childHeight + 2);
            nLeft += childWidth;
        }
    }

	/**
	 * Always false, so IsModified never reports changes.
	 */
	public boolean GetIsModified() {
		return false;
	}
	
	/**
	 * The frame is drawn only when the kov pen flag is set; there is no frame without a kov.
	 */
	private boolean Is_show_frame () {
		if (m_kovTestResult == null) {
			return false;
		}
		
		return m_kovTestResult.Get_b_pen ();
	}

	private static final int DEFAULT_TIME_LAYOUT_WIDTH = 60;
	private static final int DEFAULT_VALUE_LAYOUT_WIDTH = 60;

	/**
	 * Text size at which the time and value fields have their default 60-pixel width at zoom 1.
	 */
	private static final int REF_TEXT_SIZE_TIME_VALUE_LAYOUT = 16;
	
	Context m_context;
	
	/**
	 * super.requestChildFocus removes focus from the previously focused child, so m_nTemp1 already
	 * names the new field when the old field's focus-lost handler runs.
	 */
	@Override
	public void requestChildFocus(View child, View focused) {
		if (focused instanceof SDV_TR_Sub.TimeEditText)
		{
			m_nTemp1 = 1;
		}
		else if (focused instanceof SDV_TR_Sub.ValueEditText)
		{
			m_nTemp1 = 2;
		}
		
		super.requestChildFocus (child, focused);
	}
	
	public void Impl_time_onTextChanged (CharSequence str_char_seq, int start, int before, int count)
	{
	}
	
	/**
	 * Moving from time to value: m_nTemp1 is 2, so there is no commit and the switching flag is
	 * set. The value field then keeps the snapshot, and it commits when focus finally leaves the
	 * row.
	 */
	public void Impl_time_onFocusChange (View view, boolean has_focus)
	{
		if (has_focus)
		{
			if (! m_bSwitchingEditBox)
			{
				Impl_onFocus_true ();
			}
		}
		else
		{
			if (m_nTemp1 == 1)
			{
				DoUpdate_all ();
			}
			
			if (m_nTemp1 == 2)
			{
				m_bSwitchingEditBox = true;
			}
			else
			{
				m_bSwitchingEditBox = false;
			}
		}
	}
	
	public void Impl_value_onTextChanged (CharSequence str_char_seq, int start, int before, int count)
	{
	}
	
	/**
	 * Mirror of the time handler. Losing focus to somewhere outside the row with m_nTemp1 at 2
	 * commits, and moving to the time field only sets the switching flag.
	 */
	public void Impl_value_onFocusChange (View view, boolean has_focus)
	{
		if (has_focus)
		{
			if (! m_bSwitchingEditBox)
			{
				Impl_onFocus_true ();
			}
		}
		else
		{
			if (m_nTemp1 == 2)
			{
				DoUpdate_all ();
			}
			
			if (m_nTemp1 == 1)
			{
				m_bSwitchingEditBox = true;
			}
			else
			{
				m_bSwitchingEditBox = false;
			}
		}
	}
	
	public void On_click_time_text_view_of_trv2 ()
	{
	}
	
}
