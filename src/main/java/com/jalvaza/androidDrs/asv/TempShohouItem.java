/*
 * Holds one prescription row: public id, nc and sq, quantity fields and an optional kcode, plus an
 * optional set of preformatted display strings. SetStringForView switches the row into view mode.
 * GetShohouItemPlainText renders text only in that mode, and TempShohou.Get_list_text_sho_item
 * uses Get_bSetStringForView to choose between it and its own fallback format. Static helpers
 * compare rows by kcode prefix or by the id, nc and sq triple, with compareTo-style signs.
 */
package com.jalvaza.androidDrs.asv;

import java.util.Locale;

public class TempShohouItem {

	static public int ROW_CATEGORY_TEST_RESULT = 	1;
	static public int ROW_CATEGORY_IMAGE = 			2;
	static public int ROW_CATEGORY_MEDICINE =		3;
	static public int ROW_CATEGORY_INJECTION = 		4;
	static public int ROW_CATEGORY_TREATMENT =		5;
	static public int ROW_CATEGORY_UNKNOWN = 		100;

	/**
	 * The id IsNomikata tests for; TempShohou's filters drop or keep rows with this id.
	 */
	static public int ID3_NOMIKATA = 198;
	
	public int m_id;
	public int m_nc;
	public int m_sq;
	public String m_name;
	public float m_vol;
	public int m_times;
	public int m_days;
	public int m_tanni;
	public int m_hyoujiFlag;
	public String m_str_kcode;
	
	/**
	 * False until SetStringForView runs; the show flags and strings below hold meaning only after
	 * that.
	 */
	private boolean m_bSetStringForView;
	private boolean m_bShowVol;
	private boolean m_bShowTanni;
	private boolean m_bShowTimes;
	private boolean m_bShowDay;
	
	private String m_str_vol;
	private String m_str_tanni;
	private String m_str_times;
	private String m_str_day;
	
	public TempShohouItem()
	{
		this(0, 0, 0, "", 0, 0, 0, 0, 0, "");
	}
	/**
	 * Stores every argument as given; view mode starts off.
	 */
	public TempShohouItem(int id3_item, int nc, int sq, String item_name, float vol, int times, int days, int tanni, int hyoujiFlag, String str_kcode)
	{
		m_id = id3_item;
		m_nc = nc;
		m_sq = sq;
		m_name = item_name;
		m_vol = vol;
		m_days = days;
		m_times = times;
		m_tanni = tanni;
		m_hyoujiFlag = hyoujiFlag;		
		m_str_kcode = str_kcode;
		
		m_bSetStringForView = false;
	}
	
	/**
	 * Must be called before GetShohouItemPlainText returns anything; a later call overwrites all
	 * eight values.
	 */
	public void SetStringForView(boolean bShowVol, boolean bShowTanni, boolean bShowTimes, boolean bShowDay,
			String strVol, String strTanni, String strTimes, String strDay )
	{
		m_bSetStringForView = true;
		
		m_bShowVol = bShowVol;
		m_bShowTanni = bShowTanni;
		m_bShowTimes = bShowTimes;
		m_bShowDay = bShowDay;
		
		m_str_vol = strVol;
		m_str_tanni = strTanni;
		m_str_times = strTimes;
		m_str_day = strDay;
	}
	
	public boolean Get_bShowVol() {
		return m_bShowVol;
	}
	public boolean Get_bShowTanni() {
		return m_bShowTanni;
	}
	public boolean Get_bShowTimes() {
		return m_bShowTimes;
	}
	public boolean Get_bShowDay() {
		return m_bShowDay;
	}
	
	public String GetStrVol() {
		return m_str_vol;
	}
	public String GetStrTanni() {
		return m_str_tanni;
	}
	public String GetStrTimes() {
		return m_str_times;
	}
	public String GetStrDay() {
		return m_str_day;
	}
	
	public int GetHyoujiFlag()
	{
		return m_hyoujiFlag;
	}
	
	public static boolean IsFirst3DigitsKcodeSame(TempShohouItem a_item, TempShohouItem b_item)
	{
		if( null == a_item ) return false;
		if( null == b_item ) return false;
		
		return IsFirst3DigitsKcodeSame(a_item.m_str_kcode, b_item.m_str_kcode);
	}
	/**
	 * Compares the first three characters; a code shorter than three never matches, so "ABCD" and
	 * "ABCX" match but "AB" and "AB" do not.
	 */
	public static boolean IsFirst3DigitsKcodeSame(String strKcode1, String strKcode2)
	{
		if( strKcode1.length() < 3 || strKcode2.length() < 3 ) return false;
		return strKcode1.substring(0, 3).equals(strKcode2.substring(0, 3));
	}
	
	/**
	 * Appends the name, then three spaces and the volume, then the unit with no gap, then three
	 * spaces and the day, each behind its show flag; bRemoveDay hides the day even when it is
	 * shown. Example: X, 2, mg and 7 give "X   2mg   7".
	 */
	public String GetShohouItemPlainText(boolean bRemoveDay)
	{
		if( !Get_bSetStringForView() ) return "";
		
		String name = m_name;
		
		String strVol = GetStrVol();
		String strTanni = GetStrTanni();
		String strDay = GetStrDay();
		
		boolean bShowVol = Get_bShowVol();
		boolean bShowTanni = Get_bShowTanni();
		boolean bShowDay = Get_bShowDay();
				
		String strText = "";
		strText += name;
		if( bShowVol )
		{
			// long names push the volume onto an indented second line
			if(name.length() > 22 ) {
				// The 20 spaces plus the usual three put 23 spaces before the volume on the
				// wrapped line.
				strText += "\r\n";
				strText += "                    ";
			}
			strText += "   ";
			strText += strVol;
		}
		if( bShowTanni )
		{
			strText += strTanni;
		}

		if( bShowDay && !bRemoveDay )
		{
			strText += "   ";
			strText += strDay;
		}
		
		return strText;
	}
	
	public boolean Get_bSetStringForView() 
	{
		return m_bSetStringForView;
	}
	
	public boolean IsNomikata()
	{
		return m_id == ID3_NOMIKATA;
	}

	/**
	 * Index values set and read by callers; this class only stores them.
	 */
	private int m_idx_1;
	private int m_idx_all;
	public void Set_idx_all(int idx) {
		m_idx_all = idx;
	}
	public int Get_idx_all() {
		return m_idx_all;
	}
	public void Set_idx_1(int idx) {
		m_idx_1 = idx;
	}
	int Get_idx_1() {
		return m_idx_1;
	}
	
	static public boolean Is_ShohouItem_MedicineType(int nID3)
	{
		// Inclusive range KUSURI_MIN..KUSURI_MAX on the id.
		return nID3 >= gsho_const.KUSURI_MIN &&  nID3 <= gsho_const.KUSURI_MAX;
		
	}
	
	public boolean Is_ShohouItem_MedicineType()
	{
		return Is_ShohouItem_MedicineType(m_id);
	}
	
	public String Get_shohou_info_string_1()
	{
		String strSimpleText;

		String strDrugName = m_name;
		// A zero volume or zero days prints as an empty field but keeps the five-space gaps;
		// Float.toString turns 2f into "2.0", so volume 2 with 7 days gives "name     2.0     x
		// 7".
		String strVol = "";
		if(m_vol != 0) strVol = Float.toString(m_vol);
		
		String strDay = "";
		if(m_days != 0) strDay = "x " + Integer.toString(m_days);
		
		strSimpleText = String.format(Locale.US, "%s     %s     %s", strDrugName, strVol, strDay);
		return strSimpleText;
	}

	//return; >0..str_kcode_1 > str_kcode_2
	//return;  0..str_kcode_1 == str_kcode_2 (or either item/kcode missing or too short)
	//return; <0..str_kcode_1 < str_kcode_2
	static public int Compare_kcode_first_3_char(TempShohouItem a_item, TempShohouItem b_item)
	{
		if(null == a_item) return 0;
		if(null == b_item) return 0;

		if(null == a_item.m_str_kcode) return 0;
		if(null == b_item.m_str_kcode) return 0;
		
		if(a_item.m_str_kcode.length() < 3 )	return 0;
		if(b_item.m_str_kcode.length() < 3 )	return 0;
		
		String kcode3_1 = a_item.m_str_kcode.substring(0, 3 );
		String kcode3_2 = b_item.m_str_kcode.substring(0, 3 );
		
		// Plain String.compareTo on the prefixes, so "ABx" against "ACy" gives 'B' - 'C' = -1.
		return kcode3_1.compareTo(kcode3_2);
	}
	
	//return; >0..id3_nc_lead_1 >  id3_nc_lead_2
	//return;  0..id3_nc_lead_1 == id3_nc_lead_2
	//return; <0..id3_nc_lead_1 <  id3_nc_lead_2
	static public int Compare_2_id3_nc_seq(int id_lead_1, int nc_lead_1, int sq_lead_1, int id_lead_2, int nc_lead_2, int sq_lead_2)
	{
		// Returns the difference of the first field that differs, in the order id, nc, sq; for
		// (5,2,9) against (5,3,1) the nc step gives 2 - 3 = -1.
		if( id_lead_1 != id_lead_2 ) return id_lead_1 - id_lead_2;
		if( nc_lead_1 != nc_lead_2 ) return nc_lead_1 - nc_lead_2;
		if( sq_lead_1 != sq_lead_2 ) return sq_lead_1 - sq_lead_2;
		return 0;
	}
}
