package com.jalvaza.androidDrs;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
* ユーザーインターフェイス（UI）関連のグローバルのルーチン群を保有する。
**/
public class UI_Global
{
	/**
	 * Used by AdjustByDensityAndResol(int); while null, sizes pass through unscaled.
	 */
	public static Context   UI_context = null;

	public static void ui_Log( String strClass, String strLog, Exception e )
	{
		DrsLog.i( strClass, strLog, e );
	}

	public static void ui_Log( String strClass, String strLog )
	{
		DrsLog.i( strClass, strLog );
	}

	public static class ParseStr2Int
	{
		public boolean bParse = false;
		public int out = 0;
	}

	/**
	 * Bad input gives 0, the same as the input "0".
	 */
	public static int TryParseStringToInt( String strSrc )
	{
		ParseStr2Int psi = new ParseStr2Int();
		TryParseStringToInt( strSrc, psi );
		return psi.out;
	}

	public static int TryParseStringToInt( String strSrc, int radix )
	{
		ParseStr2Int psi = new ParseStr2Int();
		TryParseStringToInt( strSrc, radix, psi );
		return psi.out;
	}

	/**
	 * On any failure, including a null string, out is 0 and bParse is false. Callers that must
	 * tell "0" from bad input need this overload, not the one that returns only the int.
	 */
	public static boolean TryParseStringToInt( String strSrc, ParseStr2Int psi )
	{
		boolean bParse = false;
		Integer out = 0;
		try {
			out = Integer.parseInt( strSrc );
			bParse = true;
		} catch ( Exception e ) {
			String s = e.toString();
		}
		psi.out = out;
		psi.bParse = bParse;
		return bParse;
	}

	public static boolean TryParseStringToInt( String strSrc, int radix, ParseStr2Int psi )
	{
		boolean bParse = false;
		Integer out = 0;
		try {
			out = Integer.parseInt( strSrc, radix );
			bParse = true;
		} catch ( Exception e ) {
			String s = e.toString();
		}
		psi.out = out;
		psi.bParse = bParse;
		return bParse;
	}

	public static class ParseStr2Double
	{
		public boolean bParse = false;
		public double out = 0;
	}

	public static double TryParseStringToDouble( String strSrc )
	{
		ParseStr2Double psd = new ParseStr2Double();
		TryParseStringToDouble( strSrc, psd );
		return psd.out;
	}

	/**
	 * On failure out is 0.0 and bParse is false.
	 */
	public static boolean TryParseStringToDouble( String strSrc, ParseStr2Double psd )
	{
		boolean bParse = false;
		Double out = 0.0;
		try {
			out = Double.parseDouble( strSrc );
			bParse = true;
		} catch ( Exception e ) {
			String s = e.toString();
		}
		psd.out = out;
		psd.bParse = bParse;
		return bParse;
	}

	public static  boolean IsNumber_int( String s )
	{
		return IsInt( s );
	}

	public static  boolean IsInt( String s )
	{
		boolean b = false;
		try {
			int x = Integer.parseInt( s );
			b = true;
		} catch ( Exception e ) {
			String st = e.toString();
			b = false;
		}
		return b;
	}

	public static  boolean IsLong( String s )
	{
		boolean b = false;
		try {
			long x = Long.parseLong( s );
			b = true;
		} catch ( Exception e ) {
			String st = e.toString();
			b = false;
		}
		return b;
	}

	public static  boolean IsDouble( String s )
	{
		boolean b = false;
		try {
			double x = Double.parseDouble( s );
			b = true;
		} catch ( Exception e ) {
			String st = e.toString();
			b = false;
		}
		return b;
	}

	public static int GetClientWidth( Context context )
	{
		return GetScreenWidth( context );
	}

	public static int GetClientHeight( Context context )
	{
		int h = GetScreenHeight( context );
		DisplayMetrics metrics = new DisplayMetrics();
		// The context must be an Activity. Densities other than low, medium and high leave the
		// height unchanged.
		WindowManager manager = ( (Activity) context ).getWindowManager();
		Display interfaceDisplay = manager.getDefaultDisplay();
		interfaceDisplay.getMetrics( metrics );
		int density = metrics.densityDpi;
		// 画面密度に応じた高さを差し引く
		if ( density == DisplayMetrics.DENSITY_LOW )
			h -= 24;
		else if ( density == DisplayMetrics.DENSITY_MEDIUM )
			h -= 32;
		else if ( density == DisplayMetrics.DENSITY_HIGH )
			h -= 48;
		return h;
	}

	public static Display GetDisplay( Context context )
	{
		WindowManager mgr = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );
		Display display = mgr.getDefaultDisplay();
		return display;
	}

	public static int GetOrientation( Context context )
	{
        WindowManager mgr = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );
        Display display = mgr.getDefaultDisplay();
        return display.getOrientation();
	}

	public static int GetOrientation2( Context context )
	{
		Display display = GetDisplay( context );
		// Equal sides count as square, so both GetIsPortrait and GetIsLandscape return false for a
		// square display.
		if ( display.getWidth() == display.getHeight() )
			return Configuration.ORIENTATION_SQUARE;
		else if ( display.getWidth() < display.getHeight() )
			return Configuration.ORIENTATION_PORTRAIT;
		else
			return Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean GetIsPortrait( Context context )
	{
		int orientation = GetOrientation2( context );
		if ( orientation == Configuration.ORIENTATION_PORTRAIT )
			return true;
		else if ( orientation == Configuration.ORIENTATION_UNDEFINED ) {
			ui_Log( "UI_Global", "In GetIsPortrait(Context context), GetOrientation(context) is undefined" );
			return true;
		}
		return false;
	}

	public static boolean GetIsLandscape( Context context )
	{
		int orientation = GetOrientation2( context );
		if ( orientation == Configuration.ORIENTATION_LANDSCAPE )
			return true;
		else if ( orientation == Configuration.ORIENTATION_UNDEFINED ) {
			ui_Log( "UI_Global", "In GetIsLandscape(Context context), GetOrientation(context) is undefined" );
			return false;
		}
		return false;
	}

	public static int GetScreenHeight( Context context )
	{
        Display display = GetDisplay( context );
		return display.getHeight();
	}

	public static int GetScreenWidth( Context context )
	{
        Display display = GetDisplay( context );
		return display.getWidth();
	}
	
	/**
	 * A packed visit value keeps a month index since January 1985 above the low 8 bits and the day
	 * in bits 3 to 7. For example 256*13 + 8*5 gives day 5, month 2, year 1986.
	 */
	public static int GetDayFromCvisit( int cvisit_day )
	{
		int tmp1 = cvisit_day / 256;
		int current_day_count = ( cvisit_day - tmp1 * 256 )/ 8;
		return current_day_count;
	}

	public static int GetMonthFromCvisit( int cvisit_month )
	{
		int tmp1 = cvisit_month / 256;
		return tmp1 - ( tmp1 / 12 ) * 12 + 1;
	}

	public static int GetYearFromCvisit( int cvisit_year )
	{
		int tmp1 = cvisit_year / 256;
		int cur_year = 1985 + tmp1 / 12;
		return cur_year;
	}

    public enum PatientListInfoMode 
    {
    	SENTENCE_MODE,
    	COLUMN_MODE;
    }
    
    public static final PatientListInfoMode m_patientListInfoMode = PatientListInfoMode.SENTENCE_MODE;

    public static final int VAL_COLOR_LIGHT_GREEN   = Color.rgb( 230, 255, 230 );
    public static final int VAL_COLOR_LIGHT_RED     = Color.rgb( 255, 230, 230 );
    public static final int VAL_COLOR_LIGHT_YELLOW  = Color.rgb( 255, 255, 230 );
    public static final int VAL_COLOR_LIGHT_BLUE    = Color.rgb( 230, 230, 255 );

    public static final int VAL_COLOR_MIDDLE_GREEN  = Color.rgb( 192, 255, 192 );
    public static final int VAL_COLOR_MIDDLE_RED    = Color.rgb( 255, 192, 192 );
    public static final int VAL_COLOR_MIDDLE_YELLOW = Color.rgb( 255, 255, 192 );
    public static final int VAL_COLOR_MIDDLE_BLUE   = Color.rgb( 192, 192, 255 );

    public static final int VAL_COLOR_DEEP_GREEN    = Color.rgb( 160, 255, 160 );
    public static final int VAL_COLOR_DEEP_RED      = Color.rgb( 255, 160, 160 );
    public static final int VAL_COLOR_DEEP_YELLOW   = Color.rgb( 255, 255, 160 );
    public static final int VAL_COLOR_DEEP_BLUE     = Color.rgb( 160, 160, 255 );

    public static boolean Get_keika_std_y_m_d( String date, List<Integer> y_m_d )
    {
    	if ( y_m_d == null )
    		return false;
        int y = 0;
        int m = 0;
        int d = 0;
        y_m_d.clear();
    	
    	long l = date.length();
        // The position of the space after index 5 tells a one-digit month (7) from a two-digit
        // month (8); the total length then tells a one-digit day from a two-digit day. For example
        // "2012/3 15" gives 2012, 3, 15.
        int len_y = date.indexOf( " ", 5 ) + 1;
        // The date must be non-null and at least 4 characters long. Shapes not listed below leave
        // month and day at 0, yet three values are still added and true is returned.
        y = TryParseStringToInt( date.substring( 0, 4 ) );
        if ( len_y == 7 ) {
            if ( l == 9 ) {
                m = TryParseStringToInt( date.substring( 5, 6 ) );
                d = TryParseStringToInt( date.substring( 7, 9 ) );
            } else if ( l == 8 ) {
                m = TryParseStringToInt( date.substring( 5, 6 ) );
                d = TryParseStringToInt( date.substring( 7, 8 ) );
            }
        } else if ( len_y == 8 ) {
            if ( l == 10 ) {
                m = TryParseStringToInt( date.substring( 5, 7 ) );
                d = TryParseStringToInt( date.substring( 8, 10 ) );
            } else if ( l == 9 ) {
                m = TryParseStringToInt( date.substring( 5, 7 ) );
                d = TryParseStringToInt( date.substring( 8, 9 ) );
            }
        }
        y_m_d.add( y );
        y_m_d.add( m );
        y_m_d.add( d );
        return true;
    }

    public static String GetKeikaStdDateFormat( String date )
    {
    	List<Integer> y_m_d = new ArrayList<Integer>();
    	if ( !Get_keika_std_y_m_d( date, y_m_d ) )
    		return "";
    	if ( y_m_d.size() != 3 )
    		return "";
        int y = y_m_d.get( 0 );
        int m = y_m_d.get( 1 );
        int d = y_m_d.get( 2 );

        String date_str;
        // Year 1900 with month and day 0 is treated as no date and gives an empty string.
        if ( y == 1900 && m == 0 && d == 0 )
            date_str = "";
        else
            date_str = Utilities.Get_iso_date_string( y, m, d );
        return date_str;
    }

	public static int Calculate_Age( String brth_ymd )
    {
        // The argument must be at least 8 characters in yyyyMMdd form; a field that does not parse
        // becomes 0.
        int y = TryParseStringToInt( brth_ymd.substring( 0, 4 ) );
        int m = TryParseStringToInt( brth_ymd.substring( 4, 6 ) );
        int d = TryParseStringToInt( brth_ymd.substring( 6, 8 ) );
        return Calculate_Age( y, m, d );
    }

	/**
	 * A birth year later than the current year also gives 0. When only the birth month matches,
	 * the age drops by one until the birth day is reached.
	 */
	public static int Calculate_Age( int birth_year, int birth_month, int birth_day )
    {
        int age = 0;
        int yr = 0;
        int mon = 0;
        int day = 0;
        Time tm = new Time();
        tm.setToNow();
        yr = tm.year;
        mon = tm.month + 1;//0 origin
        day = tm.monthDay;
        if (yr == birth_year)
            age = 0;
        else if (yr > birth_year) {
            if (mon > birth_month)       age = yr - birth_year;
            else {
                if (mon < birth_month)     age = yr - birth_year - 1;
                else {//月が同じならば[日]により判断
                    if (day >= birth_day)  age = yr - birth_year;
                    else {
                        age = yr - birth_year - 1;
                    }
                }
            }
        }
        return age;
    }

    /**
     * Recurses into nested groups. TextView.setTextSize(float) reads the value as scaled pixels
     * (sp).
     */
    public static void BroadTextSize( ViewGroup vg, int a )
    {
        int n = vg.getChildCount();
        for ( int i = 0; i < n; i++ ) {
            View v = vg.getChildAt( i );
            if( v instanceof ViewGroup )
                BroadTextSize( (ViewGroup) v, a );
            if( v instanceof TextView ) {
                TextView tv = (TextView) v;
                tv.setTextSize( a );
            }
        }
    }

	public static void BroadTextSize2( ViewGroup vg, int a )
	{
		int n = vg.getChildCount();
		for ( int i = 0; i < n; i++ ) {
			View v = vg.getChildAt( i );
			if( v instanceof ViewGroup )
				BroadTextSize2( (ViewGroup) v, a );
			if( v instanceof TextView ) {
				TextView tv = (TextView) v;
				tv.setTextSize( a );
			}
			// A ShokenTextView that is also a TextView gets both calls.
			if( v instanceof ShokenTextView ) {
				ShokenTextView stv = ( (ShokenTextView) v );
				stv.SetTextSize( a );
			}
		}
	}

	/**
	 * Shared across calls; caps the logging done in trim.
	 */
	public static  int m_err10_count = 0;

	static String trim( String s, char ch )
	{
		// Only the first five failures are logged, but the shared counter keeps growing. On
		// failure the input is returned untouched.
		try {
			return trimEnd( trimStart( s, ch ), ch );
		} catch ( Exception e ) {
			if ( UI_Global.m_err10_count < 5 )
				DrsLog.e( "ui_bug", "exception", e );
			UI_Global.m_err10_count++;
		}
		return s;
	}

	static String trimStart( String s, char ch )
	{
		if ( s == null )
			return null;
		char[] in = s.toCharArray();
		int len = in.length;
		if ( len == 0 )
			return s;

		int i = 0, j=0;
		// The break stops the scan at the end of the array when every character equals ch, so such
		// a string becomes empty.
		while ( in[i] == ch ) {
			j++;
			i++;
			if ( i >= len ) break;
		}

		char[] out = new char[ len - j ];
		for ( i = 0; i < out.length; i++ )
			out[i] = in[ i + j ];
		return new String( out );
	}

	static String trimEnd( String s, char ch )
	{
		if ( s == null )
			return null;
		char[] in = s.toCharArray();
		int len = in.length;
		if ( len == 0 )
			return s;
		int i = 0, j=0;
		// The same bound as in trimStart applies, scanning from the last character backwards.
		while ( in[len-i-1] == ch ) {
			j++;
			i++;
			if ( i >= len ) break;
		}

		char[] out = new char[ len - j ];
		for ( i = 0; i < out.length; i++ )
			out[i] = in[ i ];
		return new String( out );
	}

	/**
	 * At most one leading and one trailing double quote are removed. Strings shorter than 2 are
	 * returned as they are, and a string that is only two quotes becomes empty.
	 */
	public static String RemoveQuote( String src )
	{
		String out = "";
		char[] tmp;
		int len = src.length();
		if ( len < 2 ) {
			return src;
		} else {
			tmp = new char[len];
			src.getChars( 0, src.length(), tmp, 0 );
			int first, last;
			first = 0;
			if ( tmp[0] == '"' )
				first++;
			last = len;
			if ( tmp[last-1] == '"' )
				last--;
			len = last - first;
			if ( len > 0 ) {
				char[] chars = new char[len];
				for ( int i = first; i < last; i++ )
					chars[i-first] = tmp[i];
				return new String( chars );
			}
		}
		return out;
	}

	public static float GetDensity( Context ctx )
	{
		float f = ctx.getResources().getDisplayMetrics().density;
		return f;
	}

	/**
	 * A density of exactly 1 returns the value unchanged without the conversion.
	 */
	public static int Dps2Pixel( int dps, Context ctx )
	{
		float scale = GetDensity( ctx );
		if ( scale == 1 )
			return dps;
		return Dps2Pixel( dps, scale );
	}

	// 短辺 320 ピクセルを基準に、密度と解像度で補正する
	public static int AdjustByDensityAndResol( int size, Context ctx )
	{
		if ( size <= 0 )
			return size;
		int min = Math.min( GetScreenWidth( ctx ), GetScreenHeight( ctx ) );
		if ( min == 320 )
			return size;
		return (int)( Dps2Pixel( size, ctx ) * ( min / 320.0f ) );
	}

	public static int AdjustByDensityAndResol( int size )
	{
		// Without a stored context the size is returned unscaled.
		if ( UI_context == null )
			return size;
		return AdjustByDensityAndResol( size, UI_context );
	}

	public static <T> boolean Compare2Array( boolean[] array1, boolean[] array2 )
	{
		// Both arrays must be non-null; arrays of different length are never equal.
		int len = array1.length;
		if ( len != array2.length )
			return false;
		for ( int i = 0; i < len; i++ ) {
			if ( array1[i] != array2[i] )
				return false;
		}
		return true;
	}

	/**
	 * Returns null for an empty list; elements must not be null, because they are unboxed.
	 */
	public static Integer GetMax( List<Integer> list )
	{
		int size = list.size();
		Integer max = null;
		for ( int i = 0; i < size; i++ ) {
			Integer val = list.get( i );
			if ( max == null )
				max = val;
			else
				max = Math.max( max.intValue(), val.intValue() );
		}
		return max;
	}

	// 小数点以降で最初に現れる '0' から後ろを切り捨てる
	public static String RemoveEpsilon( String s )
	{
		if ( s == null )
			return s;
		int dot = s.indexOf( '.' );
		if ( dot == -1 )
			return s;
		int len = s.length();
		int zero = -1;
		for ( int i = dot; i < len; i++ ) {
			if ( s.charAt( i ) == '0' ) {
				zero = i;
				break;
			}
		}
		if ( zero == -1 )
			return s;
		if ( zero == dot + 1 )
			return s.substring( 0, dot );
		return s.substring( 0, zero );
	}

	// 上から下、同じ高さなら左から右の順に並べ替える
	public static List<KarteSheet.ScKov> RearrangeOndobanScKovListByPosition( List<KarteSheet.ScKov> list )
	{
		if ( list != null && list.size() != 0 ) {
			List<KarteSheet.ScKov> sorted = new LinkedList<KarteSheet.ScKov>();
			int size = list.size();
			for ( int i = 0; i < size; i++ )
				sorted.add( list.get( i ) );
			for ( int last = list.size() - 1; last > 0; last-- ) {
				for ( int i = 0; i < last; i++ ) {
					KarteSheet.ScKov kov = sorted.get( i );
					KarteSheet.ScKov next = sorted.get( i + 1 );
					int left = kov.GetLeft();
					int top = kov.GetTop();
					int nextLeft = next.GetLeft();
					int nextTop = next.GetTop();
					if ( top > nextTop || ( top == nextTop && left > nextLeft ) ) {
						sorted.set( i, next );
						sorted.set( i + 1, kov );
					}
				}
			}
			return sorted;
		}
		return new LinkedList<KarteSheet.ScKov>();
	}

	public static final int sdKarteViewerDefaultTextSize = 21;
	public static final int sdKarteSheetDefaultTextSize = 16;
	public static final int sdKarteSheetDefaultShohouDayWidth = 40;
	public static final int sdKarteSheetDefaultShohouVolumnWidth = 90;
	public static final int sdKarteSheetDefaultShohouTensuuWidth = 60;

	public static final int sdPatientListViewTextSize_def = 22;
	public static final int sdPatientListDescritpionTextSize = 20;

	public static final int sdTextSize = 30;
	public static final int sdTextSize2 = 30;

	public static final int sdTextSize_nursePage = 22;
	public static final int sdTextSize_nursePage_patientInfo = 22;

	public static final int sdTextSize_nursePage_zoomButton = 13;
	public static final int sdTextSize_karteViewer_zoomButton = 13;

	public static final float sdTextSizeRatio_nursePage_androidVital = 0.9333333333f;
	public static final float sdTextSizeRatio_nursePage_digit = 2.0f;
	public static final float sdTextSizeRatio_nursePage_unit = 0.6666666667f;
	public static final float sdTextSizeRatio_nursePage_shoken = 0.9333333333f;

	public static final int sdTextSize_nursePage_shoken_inputTextDialog = 25;

	public static final float sd_default_PatientListView_ZoomRatio = 1.0f;
	/**
	 * Mutable shared zoom ratio that starts at the default.
	 */
	public static float sd_PatientListView_ZoomRatio = sd_default_PatientListView_ZoomRatio;

	public static final float sdKarteViewerKeika_Split_WidthToTextSizeRatio = 22.0f;

	public static final int onFlingVelocity_x = 500;
	public static final int onScrollDistance_x = 25;

// TextView
	public static final int sdTextView_editTextTopPadding = 3;
	public static final int sdTextView_textBoxLeftPadding = 1;
	public static final int sdTextView_textBoxTopPadding = 0;
	public static final int sdTextView_textBoxRightPadding = 1;
	public static final int sdTextView_textBoxBottomPadding = 0;

	public static final int m_searchDlgViewStartId = 2000;
	
	public static int	m_info1_count = 0;
	public static int	m_info2_count = 0;
	public static int	m_info3_count = 0;
	public static int	m_info4_count = 0;
	public static int	m_info5_count = 0;
	public static float m_f_default_rate_sdv_width_to_kov_width = 1.0f;

	public static final int m_n_byo_default_sort_condition = 2;
	
	public enum DisplayMode
	{
		DOCTOR_MODE,
		NURSE_MODE,
		TEMPLATE_MODE,
	}

	private static DisplayMode dispMode = DisplayMode.NURSE_MODE;

	private static final int shokenRadioButtonPadding = 25;
	private static final int shokenCheckBoxPadding = 25;

	private static final int m_n_len_shoken_part_force_singleline = 15;

   public static Vital VitalMasterData = new Vital();
   
	/**
	 * Writes local time as yyyyMMdd_HHmmss, 15 characters with zero padding, the layout that
	 * LoadLastSaveTime reads back.
	 */
	public static void SaveLastSaveTime()
	{
		Date today = new Date();
		int year = today.getYear() + 1900;
		int month = today.getMonth() + 1;
		int day = today.getDate();
		int hour = today.getHours();
		int min = today.getMinutes();
		int sec = today.getSeconds();
		DrsIni.WriteString( "DRSSD", "LastSaveTime", "" + year + ( ( month < 10 )? "0" : "" ) + month + ( ( day < 10 )? "0" : "" ) + day + "_" + ( ( hour < 10 )? "0" : "" ) + hour + ( ( min < 10 )? "0" : "" ) + min + ( ( sec < 10 )? "0" : "" ) + sec );
	}

	public static Date LoadLastSaveTime()
	{
		Date date = null;
		
		String str = DrsIni.ReadString( "DRSSD", "LastSaveTime", "" ).trim();
		if ( str.equals( "" ) )
			return date;
		// Any other length is rejected; index 8 holds the underscore and is skipped when the
		// fields are cut out.
		if ( str.length() != 15 )
			return date;
		try {
			int year = Integer.parseInt( str.substring( 0, 4 ) );
			int month = Integer.parseInt( str.substring( 4, 6 ) );
			int day = Integer.parseInt( str.substring( 6, 8 ) );
			int hour = Integer.parseInt( str.substring( 9, 11 ) );
			int min = Integer.parseInt( str.substring( 11, 13 ) );
			int sec = Integer.parseInt( str.substring( 13, 15 ) );
			// This deprecated constructor normalises out-of-range fields instead of rejecting
			// them, so only non-numeric text leads to null.
			date = new Date( year - 1900, month - 1, day, hour, min, sec );
		} catch ( Exception e ) {
			//変換できていない可能性の大
			date = null;
		}
		return date;
	}

	/**
	 * Same layout as SaveLastSaveTime, stored under its own key.
	 */
	public static void SaveLastSuccessfulSyncTime()
	{
		Date today = new Date();
		int year = today.getYear() + 1900;
		int month = today.getMonth() + 1;
		int day = today.getDate();
		int hour = today.getHours();
		int min = today.getMinutes();
		int sec = today.getSeconds();
		DrsIni.WriteString( "DRSSD", "LastSuccessfulSyncTime", "" + year + ( ( month < 10 )? "0" : "" ) + month + ( ( day < 10 )? "0" : "" ) + day + "_" + ( ( hour < 10 )? "0" : "" ) + hour + ( ( min < 10 )? "0" : "" ) + min + ( ( sec < 10 )? "0" : "" ) + sec );
	}

	public static Date LoadLastSuccessfulSyncTime()
	{
		Date date = null;
		
		String str = DrsIni.ReadString( "DRSSD", "LastSuccessfulSyncTime", "" ).trim();
		if ( str.equals( "" ) )
			return date;
		// Same 15-character yyyyMMdd_HHmmss check as LoadLastSaveTime.
		if ( str.length() != 15 )
			return date;
		try {
			int year = Integer.parseInt( str.substring( 0, 4 ) );
			int month = Integer.parseInt( str.substring( 4, 6 ) );
			int day = Integer.parseInt( str.substring( 6, 8 ) );
			int hour = Integer.parseInt( str.substring( 9, 11 ) );
			int min = Integer.parseInt( str.substring( 11, 13 ) );
			int sec = Integer.parseInt( str.substring( 13, 15 ) );
			date = new Date( year - 1900, month - 1, day, hour, min, sec );
		} catch ( Exception e ) {
			//変換できていない可能性の大
			date = null;
		}
		return date;
	}
}
