/*
 * Keeps an ordered list of TempShohouItem rows plus an int kamoku code, and answers questions
 * about them. The kamoku picks the category through static checks against gsho_const, and for
 * medicine kamoku it also turns on unnecessary-id filtering when items are read. Callers append
 * rows with AddShohouItem and set the kamoku, then read filtered copies through Get_list_sho_item
 * or joined text through GetShohouPlainText. The row at index 0 is the reference for IsOyaItem,
 * Get_oya_id3 and the in/out-of-hospital checks. The static m_bRemoveOya is shared by all
 * instances and, in this class, only Get_list_text_sho_item reads it.
 */
package com.jalvaza.androidDrs.asv;

import java.util.ArrayList;
import java.util.Locale;

public class TempShohou
{
	/**
	 * Values returned by Get_category_value; the order of tests there decides which one a kamoku
	 * gets.
	 */
	public static final int ROW_CATEGORY_TEST_RESULT = 1;
	public static final int ROW_CATEGORY_IMAGE = 2;
	public static final int ROW_CATEGORY_MEDICINE = 3;
	public static final int ROW_CATEGORY_INJECTION = 4;
	public static final int ROW_CATEGORY_TREATMENT = 5;
	public static final int ROW_CATEGORY_UNKNOWN = 100;

	/**
	 * Stays 0 until Set_kamoku is called; every instance
	 * IsMedicine/IsInjection/IsKensaKekka/IsImage/IsTreatment test reads it.
	 */
	private int m_kamoku;
	/**
	 * Rows in insertion order; index 0 is the oya row that IsOyaItem and Get_oya_id3 compare
	 * against.
	 */
	private ArrayList<TempShohouItem> m_list_sho_item;
	
	/**
	 * Static, so setting it changes text output for every instance; when true and a list has more
	 * than one row, Get_list_text_sho_item starts at index 1.
	 */
	static public boolean m_bRemoveOya;
	
	public TempShohou()
	{
		m_list_sho_item = new ArrayList<TempShohouItem>();
		m_kamoku = 0x0;
	}
	
	/**
	 * Appends at the end and returns the same instance, so the caller can still call
	 * SetStringForView on the stored row.
	 */
	public TempShohouItem AddShohouItem(int id3_item, int nc, int sq, String name, float vol, int times, int days, int tanni, int hyoujiFlag, String strKcode )
	{
		TempShohouItem aShohouItem = new TempShohouItem(id3_item, nc, sq, name, vol, times, days, tanni, hyoujiFlag, strKcode);
		m_list_sho_item.add(aShohouItem);
		return aShohouItem;
	}


	public boolean Get_list_sho_item(ArrayList<TempShohouItem> list_sho_item)
	{
		return Get_list_sho_item(list_sho_item, false, false, false);
	}
	
	/**
	 * Appends to the caller's list rather than clearing it, in stored order, and returns false
	 * only when either list is null. bRemoveOya drops every row whose id and nc equal the first
	 * row's, and bRemoveNomikata drops rows whose id is ID3_NOMIKATA.
	 */
	public boolean Get_list_sho_item(
			ArrayList<TempShohouItem> list_sho_item,
			boolean bRemoveUnnecessary, boolean bRemoveOya, boolean bRemoveNomikata)
	{
		if( null == list_sho_item ) return false;
		if( null == m_list_sho_item ) return false;
		boolean bIsMedicine = IsMedicine();
		
		int nCount = m_list_sho_item.size();
		for(int i = 0; i < nCount; i++)
		{
			TempShohouItem a_sho_item = m_list_sho_item.get(i);
			if( a_sho_item == null ) continue;

			// Unnecessary ids are dropped only for medicine kamoku; for other categories they are
			// kept even when the flag is true.
			if(bIsMedicine && bRemoveUnnecessary)
			{
				if( IsUnnecessaryId3(a_sho_item.m_id) ) continue;
			}
			
			// the parent item is skipped unless it is the only item
			if( bRemoveOya )
			{
				boolean bIsOya = IsOyaItem(a_sho_item.m_id, a_sho_item.m_nc);
				// This counts the raw list size, so null entries count toward it.
				boolean bHaveOneItemOnly = HaveOneItemOnly();
				if( bIsOya && !bHaveOneItemOnly ) continue;
			}
			
			if( bRemoveNomikata ) if(a_sho_item.IsNomikata()) continue;
			
			list_sho_item.add( a_sho_item );
		}

		return true;
	}

	/**
	 * Drops unnecessary ids and nomikata rows but keeps the oya row; returns 0 for non-medicine
	 * kamoku. Example: two rows whose ids are not unnecessary plus one row with id 198 give 2.
	 */
	public int GetMedicineItemCount() 
	{
		if( false == IsMedicine() ) return 0;
		ArrayList<TempShohouItem> list_sho_item = new ArrayList<TempShohouItem>();
		if(!Get_list_sho_item(list_sho_item, true, false, true)) return 0;
		int nCount = list_sho_item.size();
		return nCount;
	}
	
	/**
	 * Separates lines with CRLF but adds none after the last, so lines a, b, c give "a\r\nb\r\nc";
	 * returns an empty string on failure or when no row survives.
	 */
	public String GetShohouPlainText(boolean bRemoveUnnecessary, boolean bIncludeNomikata) {
		ArrayList<String> list_text_sho_item = new ArrayList<String>();
		boolean brc = Get_list_text_sho_item(list_text_sho_item, bRemoveUnnecessary, bIncludeNomikata);
		if(!brc) return "";
		int nCount;
		String strText = "";
		
		nCount = list_text_sho_item.size();
		for(int i = 0; i < nCount; i++)
		{
			String strLine = list_text_sho_item.get(i);
			strText += strLine;
			if( i == nCount -1 )
			{	}
			else
			{
				strText += "\r\n";
			}
		}
		return strText;
	}
	/**
	 * Makes one text line per surviving row. Unlike Get_list_sho_item, the first row is skipped by
	 * position through the static m_bRemoveOya, and nomikata rows are kept only when
	 * bIncludeNomikata is true.
	 */
	public boolean Get_list_text_sho_item(ArrayList<String> list_text_sho_item, boolean bRemoveUnnecessary, boolean bIncludeNomikata)
	{
		if( null == m_list_sho_item ) return false;
		if( null == list_text_sho_item ) return false;
		
		int nCount = m_list_sho_item.size();

		int nStartIndex = 0;
		if(m_bRemoveOya)
		{
			if( nCount > 1 ) nStartIndex = 1;
		}
		
		boolean bIsMedicine = IsMedicine();
		for(int i = nStartIndex; i < nCount; i++)
		{
			TempShohouItem a_sho_item = m_list_sho_item.get(i);
			if( a_sho_item == null ) continue;

			if(bIsMedicine && bRemoveUnnecessary)
			{
				if( IsUnnecessaryId3(a_sho_item.m_id) ) continue;
			}
			
			if(bIncludeNomikata)
			{
			}
			else
			{
				if(a_sho_item.IsNomikata()) continue;
			}
			
			// Rows given view strings use their own formatting; any other row falls back to name,
			// volume and days.
			if( a_sho_item.Get_bSetStringForView() )
			{
				String strShohouItemText = a_sho_item.GetShohouItemPlainText(false);
				list_text_sho_item.add( strShohouItemText );			
			}
			else
			{
				String name = a_sho_item.m_name;
				
				float vol = a_sho_item.m_vol;

				int nDay = a_sho_item.m_days;
				
				// %f prints six decimals and Locale.US forces a dot, so name X, volume 1.5 and 7
				// days give "X   1.500000   x 7".
				String strText = String.format(Locale.US, "%s   %f   x %d", name, vol, nDay);
				
				list_text_sho_item.add( strText );
			}
		}

		return true;
	}

	/**
	 * Tests run in this order and the first match wins; a kamoku that matches none gives
	 * ROW_CATEGORY_UNKNOWN.
	 */
	static public int Get_category_value(int aKamoku)
	{
		if( IsMedicine(aKamoku) )		return ROW_CATEGORY_MEDICINE;
		if( IsInjection(aKamoku) )		return ROW_CATEGORY_INJECTION;
		if( IsKensaKekka(aKamoku) )		return ROW_CATEGORY_TEST_RESULT;
		if( IsImage(aKamoku) )			return ROW_CATEGORY_IMAGE;
		if( IsTreatment(aKamoku) )		return ROW_CATEGORY_TREATMENT;
		
		return ROW_CATEGORY_UNKNOWN;
	}
	
	/**
	 * Compares categories, not raw codes, so two different kamoku codes in the medicine range
	 * match, and so do two codes that are both unknown.
	 */
	static public boolean IsSameCategory(int aKamoku, int bKamoku)
	{
		int aCategory = Get_category_value(aKamoku);
		int bCategory = Get_category_value(bKamoku);
		if(aCategory == bCategory) return true;
		return false;
	}

	public int Get_kamoku()	{		return m_kamoku;	}
	public void Set_kamoku(int aKamoku)
	{
		m_kamoku = aKamoku;
	}
	

	
	/**
	 * Returns -1 when the list is null or empty or its first slot is null.
	 */
	public int Get_oya_id3()
	{
		if(null == m_list_sho_item) return -1;
		if(m_list_sho_item.size()<1) return -1;
		TempShohouItem oya = m_list_sho_item.get(0);
		if( null == oya ) return -1;
		return oya.m_id;
	}
	
	/**
	 * Linear search on the id and nc pair only; sq and the other fields are ignored.
	 */
	public boolean IncludeThisItem(int id3, int nc)
	{
		if(null == m_list_sho_item) return false;
		int nCount = m_list_sho_item.size();
		for(int i = 0; i < nCount; i++)
		{
			TempShohouItem a_item = m_list_sho_item.get(i);
			if( null == a_item ) continue;
			
			if( (a_item.m_id == id3)
			&& (a_item.m_nc == nc) ) return true;
		}
		return false;
	}
	
	/**
	 * Only index 0 is checked, so any row whose id and nc equal the first row's counts as oya,
	 * wherever it sits.
	 */
	public boolean IsOyaItem(int id3, int nc)
	{
		if(null == m_list_sho_item) return false;
		if(m_list_sho_item.size()<1) return false;
		TempShohouItem oya = m_list_sho_item.get(0);
		if( null == oya ) return false;
		if( (oya.m_id == id3)
		&& (oya.m_nc == nc) ) return true;
		
		return false;
	}
	
	/**
	 * Null entries count, so a list holding a single null still returns true.
	 */
	public boolean HaveOneItemOnly()
	{
		if(null == m_list_sho_item) return false;
		int nCount = m_list_sho_item.size();
		if(nCount == 1) return true;
		return false;
	}

	/**
	 * Returns the largest m_vol among non-null rows. The start value comes from the first non-null
	 * row, so negative volumes work. Returns 1 for a null, empty or all-null list because the
	 * start value is never replaced. Example: volumes 0.5, 2 and 1 give 2.
	 */
	public float GetVolume()
	{
		float nMaxVolume = 1;
		
		if(null == m_list_sho_item) return nMaxVolume;
		int nCount = m_list_sho_item.size();
		boolean bFirst = false;
		for(int i = 0; i < nCount; i++)
		{
			TempShohouItem a_item = m_list_sho_item.get(i);
			if( null == a_item ) continue;
			if(bFirst == false)
			{
				nMaxVolume = a_item.m_vol;
				bFirst = true;
			}
			else
			{
				nMaxVolume = Math.max(nMaxVolume, a_item.m_vol);
			}
		}
		
		return nMaxVolume;
	}
	
	/**
	 * Inclusive range NAIHUKU..GAIYOU, plus SHOHOUSEN; each no-argument instance overload below
	 * applies its static test to m_kamoku.
	 */
	public static boolean IsMedicine(int aKamoku)
	{
		boolean brc = 
				(aKamoku >= gsho_const.NAIHUKU && aKamoku <= gsho_const.GAIYOU)
				|| aKamoku == gsho_const.SHOHOUSEN
				;
		return brc;
	}
	
	public static boolean IsInjection(int aKamoku)
	{
		return aKamoku == gsho_const.CHUSHA;
	}
	
	public static boolean IsKensaKekka(int aKamoku)
	{
		boolean brc = 
				aKamoku == gsho_const.KENSA;
		return brc;
	}
	
	public static boolean IsImage(int aKamoku)
	{
		boolean brc = 
				aKamoku == gsho_const.GAZOU;
		return brc;
	}
	
	public static boolean IsTreatment(int aKamoku)
	{
		boolean brc = 
				aKamoku == gsho_const.SHOCHI;
		return brc;
	}

	public boolean IsMedicine()
	{
		return TempShohou.IsMedicine(m_kamoku);
	}
	
	public boolean IsInjection()
	{
		return TempShohou.IsInjection(m_kamoku);
	}
	public boolean IsKensaKekka()
	{
		return TempShohou.IsKensaKekka(m_kamoku);
	}
	public boolean IsImage()
	{
		return TempShohou.IsImage(m_kamoku);
	}
	public boolean IsTreatment()
	{
		return TempShohou.IsTreatment(m_kamoku);
	}

	/**
	 * True when the id falls in either range tested by the two checks below.
	 */
	static public boolean Is_id3_medicine(int id3)
	{
		if(Is_medicine_in_hospital(id3)) return true;
		if(Is_medicine_out_of_hospital(id3)) return true; 
		
		return false;
	}
	
	/**
	 * Inclusive range KENTAIKENSA..SEITAIKENSA, plus 171 to 173 inclusive.
	 */
	static public boolean IsValidKensa_id3(int id3)
	{
		boolean brc = 
				(id3 >= gsho_const.KENTAIKENSA && id3 <= gsho_const.SEITAIKENSA)
				|| (id3 >= 171 && id3 <= 173)
				;
		return brc;
	}
	
	/**
	 * Decided by the first row's id only; false for an empty list or a null first slot.
	 */
	public boolean Is_medicine_in_hospital()
	{
		if( null == m_list_sho_item ) return false;
		if( m_list_sho_item.size() > 0 )
		{
			TempShohouItem a_sho_item = m_list_sho_item.get(0);
			if( a_sho_item == null ) return false;
			return Is_medicine_in_hospital(a_sho_item.m_id);
		}
		return false;
	}
	
	/**
	 * Inclusive range 37 to 42.
	 */
	static public boolean Is_medicine_in_hospital(int id3)
	{
		boolean brc = 
				id3 >= 37
				&& id3 <= 42;
		return brc;
	}
	
	public boolean Is_medicine_out_of_hospital()
	{
		if( null == m_list_sho_item ) return false;
		if( m_list_sho_item.size() > 0 )
		{
			TempShohouItem a_sho_item = m_list_sho_item.get(0);
			if( a_sho_item == null ) return false;
			return Is_medicine_out_of_hospital(a_sho_item.m_id);
		}
		return false;
		
	}
	/**
	 * Matches 106 only.
	 */
	static public boolean Is_medicine_out_of_hospital(int id3)
	{
		boolean brc = 
				id3 >= 106
				&& id3 <= 106;
		return brc;
	}
	
	
	/**
	 * True for the NAIYAKU..GAIYAKU and SHOHOUSENMIN..SHOHOUSENMAX ranges, for 255 and for the
	 * four comment and sidou ids; the list and text builders drop these only for medicine kamoku.
	 */
	public static boolean IsUnnecessaryId3(int nID3)
	{
		if( (nID3 >= gsho_const.NAIYAKU) && (nID3 <= gsho_const.GAIYAKU) ) 	return true;
		if( (nID3 >= gsho_const.SHOHOUSENMIN) && (nID3 <= gsho_const.SHOHOUSENMAX) )	return true;
		if( nID3 == 255 ) return true;

		if(nID3 == gsho_const.ID_COMMENT) return true;
		if(nID3 == gsho_const.ID_SIDOU) return true;
		if(nID3 == gsho_const.ID_OYA_COMMENT) return true;
		if(nID3 == gsho_const.ID_KO_COMMENT) return true;

		return false;
	}
	
	/**
	 * Adds KENTAIKENSA, KENTAIHANDAN and SEITAIKENSA to the IsUnnecessaryId3 set.
	 */
	public static boolean IsUnnecessaryId3_GroupByItem(int nID3)
	{
		if(TempShohou.IsUnnecessaryId3(nID3)) return true;
		if(nID3 == gsho_const.KENTAIKENSA) return true;
		if(nID3 == gsho_const.KENTAIHANDAN) return true;
		if(nID3 == gsho_const.SEITAIKENSA) return true;
		
		return false;
	}
	
	
	/**
	 * True when every non-null row is unnecessary or nomikata, and also for a null or empty list;
	 * the first other row returns false at once. Unlike the filters, it ignores the kamoku.
	 */
	public boolean HasNoNecessaryId3()
	{
		if( null == m_list_sho_item ) return true;

		int nCount = m_list_sho_item.size();
		for(int i = 0; i < nCount; i++)
		{
			TempShohouItem a_sho_item = m_list_sho_item.get(i);
			if( a_sho_item == null ) continue;
			
			boolean bUnnecessary = TempShohou.IsUnnecessaryId3(a_sho_item.m_id );
			boolean bNomikata = a_sho_item.IsNomikata();
			
			if( bUnnecessary || bNomikata )
			{
			}
			else
			{
				return false;
			}
			
		}
		return true;
	}
	
	
	/**
	 * Joins each row's summary with CRLF plus two spaces, which indents every line after the
	 * first; nothing follows the last row.
	 */
	public String Get_shohou_info_string_1()
	{
		String strSimpleText = "";
		int nCount = m_list_sho_item.size();
		for(int i = 0; i < nCount; i++){
			
			TempShohouItem a_sho_item = m_list_sho_item.get( i );
			strSimpleText += a_sho_item.Get_shohou_info_string_1();
			if(i != nCount-1) strSimpleText += "\r\n  ";
		}
		return strSimpleText;
	}
	
	/**
	 * Raw size, null entries included.
	 */
	public int Get_count_sho_item()
	{
		if(null==m_list_sho_item) return 0;
		return m_list_sho_item.size();
	}

}
