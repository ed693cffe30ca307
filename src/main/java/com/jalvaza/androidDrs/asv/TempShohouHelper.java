/*
 * Builds TempShohou and TempShohouItem objects from Shohou data and compares prescriptions row by
 * row. Both comparisons read the full, unfiltered rows through Get_list_sho_item, require equal
 * counts and then test each pair at the same index. Each pair test ends in
 * ShohouHelper.Is_same_shohou_item using id, nc, sq and volume. Volumes on the Shohou side are
 * strings, parsed with UI_Global.TryParseStringToDouble and narrowed to float.
 */
package com.jalvaza.androidDrs.asv;

import com.jalvaza.androidDrs.SD_Helper.ShohouHelper;
import com.jalvaza.androidDrs.Shohou;
import com.jalvaza.androidDrs.UI_Global;

import java.util.ArrayList;
import java.util.List;

public class TempShohouHelper 
{
	/**
	 * Order matters, so the same rows in another order compare unequal; a count mismatch fails
	 * before any row is checked, and a null temp row makes its pair fail.
	 */
	static public boolean Is_same_shohou(TempShohou a_sho, Shohou sho)
	{
		if( null == a_sho ) return false;
		if( null == sho ) return false;
		
		ArrayList<TempShohouItem> a_sho_list = new ArrayList<TempShohouItem>();
		// No filter flags are passed, so oya, unnecessary and nomikata rows all take part.
		a_sho.Get_list_sho_item(a_sho_list);

		List<Shohou.ShohouItem> b_sho_item_list = sho.GetShohouItemList();
		
		int a_count = a_sho_list.size();
		if(a_count != b_sho_item_list.size()) return false;
		
		for(int i = 0; i < a_count; i++)
		{
			TempShohouItem a_sho_item = a_sho_list.get(i);
			Shohou.ShohouItem b_sho_item = b_sho_item_list.get(i);
			if( !Is_same_shohou_item(a_sho_item, b_sho_item) ) return false;
		}

		return true;
	}
	/**
	 * Same index-by-index, order-sensitive check, here between two temp prescriptions.
	 */
	static public boolean Is_same_shohou(TempShohou a_sho, TempShohou b_sho)
	{
		if( null == a_sho ) return false;
		if( null == b_sho ) return false;
		
		ArrayList<TempShohouItem> a_sho_list = new ArrayList<TempShohouItem>();
		a_sho.Get_list_sho_item(a_sho_list);

		ArrayList<TempShohouItem> b_sho_list = new ArrayList<TempShohouItem>();
		b_sho.Get_list_sho_item(b_sho_list);
		
		int a_count = a_sho_list.size();
		if(a_count != b_sho_list.size()) return false;
		
		for(int i = 0; i < a_count; i++)
		{
			TempShohouItem a_sho_item = a_sho_list.get(i);
			TempShohouItem b_sho_item = b_sho_list.get(i);
			if( !Is_same_shohou_item(a_sho_item, b_sho_item) ) return false;
		}

		return true;

	}
	
	static public boolean Is_same_shohou_item(TempShohouItem a, TempShohouItem b)
	{
		if( null == a ) return false;
		if( null == b ) return false;
		
		return Is_same_shohou_item(a.m_id, a.m_nc, a.m_sq, a.m_vol, b.m_id, b.m_nc, b.m_sq, b.m_vol);
	}
	
	static public boolean Is_same_shohou_item(TempShohouItem a, Shohou.ShohouItem b)
	{
		if( null == a ) return false;
		if( null == b ) return false;
		// The Shohou side's volume comes from GetDosage, while the builders below read GetVolumn.
		return Is_same_shohou_item(a.m_id, a.m_nc, a.m_sq, a.m_vol, b.GetID(), b.GetNC(), b.GetSQ(), (float) UI_Global.TryParseStringToDouble(b.GetDosage()));
	}
	
	static public boolean Is_same_shohou_item(int aID, int aNC, int aSQ, float aVol, int bID, int bNC, int bSQ, float bVol)
	{
		return ShohouHelper.Is_same_shohou_item(aID, aNC, aSQ, aVol, bID, bNC, bSQ, bVol);
	}
	
	/**
	 * The kamoku comes only from the first row's id3 through Convert_id3_to_kamoku. Rows are
	 * copied in order with times, tanni and display flag 0 and an empty kcode, so kcode
	 * comparisons on the result give false or 0 unless m_str_kcode is set later.
	 */
	static public TempShohou Make_TempShohou_by_Shohou(Shohou b_sho)
	{
		if( null == b_sho ) return null;
		TempShohou a_sho = new TempShohou();
		
		int kamoku = 0;
		
		int id3_first_item = b_sho.Get_id3_first_item();
		kamoku = ShohouHelper.ID1_ID3_Helper.Convert_id3_to_kamoku(id3_first_item);
		a_sho.Set_kamoku(kamoku);
		 

		List<Shohou.ShohouItem> list_item = b_sho.GetShohouItemList();
		int nCount = list_item.size();
		for(int i = 0; i < nCount; i++)
		{
			Shohou.ShohouItem a_item = list_item.get(i);
			
			int id3_item = a_item.GetID();
			int nc = a_item.GetNC();
			int sq = a_item.GetSQ();
			String item_name = a_item.GetName();
			String strVol = a_item.GetVolumn();
			float vol = (float) UI_Global.TryParseStringToDouble(strVol);
			int wPresPeriod = 0;
			wPresPeriod = a_item.GetDay();
			
			int nJoken =0; 
			a_sho.AddShohouItem(id3_item, nc, sq, item_name, vol, 0, wPresPeriod, nJoken, 0, "");
		}
		
		return a_sho;
	}
	
	/**
	 * Same per-row copy as the loop above but without a container; b_item must be non-null.
	 */
	static public TempShohouItem Make_TempShohouItem_by_ShohouItem(Shohou.ShohouItem b_item)
	{
		int id3_item = b_item.GetID();
		int nc = b_item.GetNC();
		int sq = b_item.GetSQ();
		String item_name = b_item.GetName();
		String strVol = b_item.GetVolumn();
		float vol = (float) UI_Global.TryParseStringToDouble(strVol);
		int wPresPeriod = b_item.GetDay();

		int nJoken =0; 
		TempShohouItem a_item = new TempShohouItem(id3_item, nc, sq, item_name, vol, 0, wPresPeriod, nJoken, 0, "");
		return a_item;
	}	
}
