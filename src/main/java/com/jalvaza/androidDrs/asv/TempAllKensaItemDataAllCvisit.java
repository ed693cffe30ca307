/*
 * Gathers kensa kekka across visits, keeping entries keyed by the three parts id, nc and seq in a
 * single list. AddKensaKekka finds the entry for a key, or appends a new one, and then hands it
 * the per-visit result. Lookups scan the list linearly and match on all three key parts. The min
 * and max date queries fold over every entry's dates. The sort methods either order the results
 * inside each entry or reorder the entries themselves by key.
 */
package com.jalvaza.androidDrs.asv;

import com.jalvaza.androidDrs.TempCombo.TempCombo_ymd;

import java.util.ArrayList;

public class TempAllKensaItemDataAllCvisit
{
	/**
	 * Filled through AddKensaKekka, the list keeps one entry per key; the AddKensaDataAllCvisit
	 * overloads append without any key check.
	 */
	private ArrayList<TempKensaItemDataAllCvisit> m_pListKensaItemDataAllCvisit 
		= new ArrayList<TempKensaItemDataAllCvisit>();

	public boolean AddKensaKekka
	(
		int kensa_id, int kensa_nc, int kensa_seq,
		int cvisit,  String kensa_name, 
		int kensa_kekka_id, int kensa_kekka_nc, String kensa_value
	)
	{
		// Lookup by the full three-part key; null means there is no entry for it yet.
		TempKensaItemDataAllCvisit raw_kensa_item_data_all_cvisit_all_value 
			= GetKensaItemDataAllCvisit(kensa_id, kensa_nc, kensa_seq);
		TempKensaItemDataAllCvisit white = 
			raw_kensa_item_data_all_cvisit_all_value;
		if(raw_kensa_item_data_all_cvisit_all_value == null)
		{
			// A missing key gets a new entry, named with kensa_name and appended at the end, so
			// the AddKensaData call below always has a non-null target.
			white = AddKensaDataAllCvisit(kensa_id, kensa_nc, kensa_seq, kensa_name);
		}
		
		final TempKensaItemDataAllCvisit kensa_item_data_all_cvisit = white;
		
		kensa_item_data_all_cvisit.AddKensaData
		(
			kensa_id, kensa_nc, kensa_seq,
			kensa_name,
			cvisit, kensa_kekka_id, 
			kensa_kekka_nc, kensa_value
		);
		
		// Returns true on every path that gets this far.
		return true;
	}
	
	/**
	 * Appends the given entry as is, with no key check and no null check.
	 */
	public void AddKensaDataAllCvisit(TempKensaItemDataAllCvisit kensa_item_data_all_cvisit)
	{
		m_pListKensaItemDataAllCvisit.add(kensa_item_data_all_cvisit); //NOT check return value
	}
	
	public TempKensaItemDataAllCvisit AddKensaDataAllCvisit(
		int id,  int nc,  int sq,  String kensa_name 
	)
	{
		TempKensaItemDataAllCvisit kensa_item_data_allcvisit = new TempKensaItemDataAllCvisit(id, nc, sq, kensa_name);
		
		m_pListKensaItemDataAllCvisit.add(kensa_item_data_allcvisit);
		return kensa_item_data_allcvisit;
	}
	
	/**
	 * Same as AddKensaDataAllCvisit: creates and appends an entry and adds no result data to it.
	 */
	public TempKensaItemDataAllCvisit AddKensaDataAllCvisit_with_no_kensakekka_data(
		int id,  int nc,  int sq,  String kensa_name 
	)
	{
		return AddKensaDataAllCvisit(id, nc, sq, kensa_name);
	}
	
	/**
	 * Returns the internal list itself, so changes made by the caller change this object.
	 */
	public ArrayList<TempKensaItemDataAllCvisit> GetListKensaItemDataAllCvisit()
	{
		return m_pListKensaItemDataAllCvisit;
	}
	
	/**
	 * Appends the key parts of every non-null entry to the three lists at matching positions, so
	 * index i in each list describes the same entry. Returns false if any list is null.
	 */
	public boolean Get_arr_id3_nc_seq(
			ArrayList<Integer> arr_id,
			ArrayList<Integer> arr_nc,
			ArrayList<Integer> arr_seq
			)
	{
		if(arr_id == null){ return false; }
		if(arr_nc == null){ return false; }
		if(arr_seq == null){ return false; }
		
		if(m_pListKensaItemDataAllCvisit == null){ return false; }
		final int size = m_pListKensaItemDataAllCvisit.size();
		for(int i=0; i<size; i++)
		{
			TempKensaItemDataAllCvisit ptr = m_pListKensaItemDataAllCvisit.get(i);
			if(ptr != null)
			{
				int id = ptr.Get_id();
				int nc = ptr.Get_nc();
				int seq = ptr.Get_sq();
				
				arr_id.add(id);
				arr_nc.add(nc);
				arr_seq.add(seq);
			}
		}
		
		return true;
	}
	
	/**
	 * Returns the first entry whose id, nc and seq all equal the arguments, or null. Entries are
	 * not null-checked here.
	 */
	public TempKensaItemDataAllCvisit GetKensaItemDataAllCvisit(int id, int nc, int seq)
	{
		final int count = m_pListKensaItemDataAllCvisit.size();
		for(int i=0; i<count; i++)
		{
			final TempKensaItemDataAllCvisit kensa_item_data_all_cvisit = 
				m_pListKensaItemDataAllCvisit.get(i);
			
			final int id2 = kensa_item_data_all_cvisit.Get_id();
			final int nc2 = kensa_item_data_all_cvisit.Get_nc();
			final int seq2 = kensa_item_data_all_cvisit.Get_sq();
			
			if( (id2 == id) && (nc2 == nc) && (seq2 == seq) )
			{
				return kensa_item_data_all_cvisit;
			}
		}
		
		return null;
	}
	
	/**
	 * For each entry, fetches its data for the given cvisit and compares that data's own key.
	 * Returns the first match, or null.
	 */
	public TempKensaItemData GetKensaItemData
	(
		int cvisit, 
		int id, int nc, int seq
	)
	{
		final int count = m_pListKensaItemDataAllCvisit.size();
		for(int i=0; i<count; i++)
		{
			final TempKensaItemDataAllCvisit kensa_item_data_all_cvisit = 
				m_pListKensaItemDataAllCvisit.get(i);
			final TempKensaItemData kensa_item_data = 
				kensa_item_data_all_cvisit.GetKensaItemData(cvisit);  
			
			final int id2 = kensa_item_data.Get_id();
			final int nc2 = kensa_item_data.Get_nc();
			final int seq2 = kensa_item_data.Get_sq();
			
			if( (id2 == id) && (nc2 == nc) && (seq2 == seq) )
			{
				return kensa_item_data;
			}
		}
		
		return null;
	}
	
	/**
	 * Only entries whose key equals the requested one are consulted. The first of them to report
	 * success ends the search with true; its data goes into the caller's list, filtered by the
	 * given dates.
	 */
	public boolean GetListKensaItemData
	(
		ArrayList<TempKensaItemData> listKensaItemData,
		int kinou_active_ymd,
		int begin_ymd,
		int end_ymd,
		int kensa_id, int kensa_nc, int kensa_seq
	)
	{
		if(listKensaItemData == null){ return false; }
		
		final int count = m_pListKensaItemDataAllCvisit.size();
		for(int i=0; i<count; i++)
		{
			TempKensaItemDataAllCvisit kensa_item_data_all_cvisit = 
				m_pListKensaItemDataAllCvisit.get(i);
			
			final int id = kensa_item_data_all_cvisit.Get_id();
			final int nc = kensa_item_data_all_cvisit.Get_nc();
			final int seq = kensa_item_data_all_cvisit.Get_sq();
			
			if
			(
				(!((id == kensa_id) && (nc == kensa_nc) && (seq == kensa_seq)))
			)
			{
				continue;
			}
			
			if(
					kensa_item_data_all_cvisit.GetListKensaItemData
					(
						listKensaItemData,
						kinou_active_ymd,
						begin_ymd,
						end_ymd            
					)
			  )
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Leaves the earliest date across all non-null entries in ymd. Returns false for an empty
	 * list, but true even when no entry has a date, in which case ymd is left unchanged.
	 */
	public boolean GetMinDateOfAllKensaData(TempCombo_ymd ymd)
	{
		if(m_pListKensaItemDataAllCvisit == null){ return false; }
		final int size1 = m_pListKensaItemDataAllCvisit.size();
		if(size1 == 0){ return false; }
		        
		boolean b_ymd = false;
		
		for( int i = 0; i < size1; i++ )
		{
			TempKensaItemDataAllCvisit ptr = 
				m_pListKensaItemDataAllCvisit.get(i);
			if(ptr == null){ continue; }
			
			// A fresh list for each entry, so dates from earlier entries are not compared twice.
			ArrayList<TempCombo_ymd> listYMD = new ArrayList<TempCombo_ymd>();
			ptr.GetListDate(listYMD);
			final int size2 = listYMD.size();
			for(int j=0; j<size2; j++)
			{
				TempCombo_ymd ymd2 = listYMD.get(j);
				// The first date seen seeds ymd, and later dates replace it only when strictly
				// earlier. For example, with dates 5 Mar, 2 Mar and 9 Mar, 5 Mar seeds, 2 Mar
				// replaces it and 9 Mar does not.
				if(!b_ymd)
				{
					ymd.Set_ymd(ymd2);
					b_ymd = true;
				}
				else if(TempCombo_ymd.Is_ymd1_before_ymd2(ymd2, ymd))
				{
					ymd.Set_ymd(ymd2);
				}
			}       
		}
	
		return true;
	}
	
	/**
	 * Mirror of GetMinDateOfAllKensaData that keeps the strictly later date, with the same return
	 * rules.
	 */
	public boolean GetMaxDateOfAllKensaData(TempCombo_ymd ymd)
	{
		if(m_pListKensaItemDataAllCvisit == null){ return false; }
		final int size1 = m_pListKensaItemDataAllCvisit.size();
		if(size1 == 0){ return false; }
		        
		boolean b_ymd = false;
		
		for( int i = 0; i < size1; i++ )
		{
			TempKensaItemDataAllCvisit ptr = 
				m_pListKensaItemDataAllCvisit.get(i);
			if(ptr == null){ continue; }
			
			ArrayList<TempCombo_ymd> listYMD = new ArrayList<TempCombo_ymd>();
			ptr.GetListDate(listYMD);
			final int size2 = listYMD.size();
			for(int j=0; j<size2; j++)
			{
				TempCombo_ymd ymd2 = listYMD.get(j);
				if(!b_ymd)
				{
					ymd.Set_ymd(ymd2);
					b_ymd = true;
				}
				else if(TempCombo_ymd.Is_ymd1_after_ymd2(ymd2, ymd))
				{
					ymd.Set_ymd(ymd2);
				}
			}       
		}
	
		return true;
	}
	
	/**
	 * Sorts each entry's results by cvisit and then by time, and finally reorders the entries
	 * themselves by key. SortKensaKekkaByDate is not part of this sequence.
	 */
	public void SortKensaKekka()
	{
		SortKensaKekkaByCvisit();
		SortKensaKekkaByTime();
		SortKensaItemBy_id3_nc_seq();
	}
	
	/**
	 * Only sorts inside each entry; the order of the entries is left as it is.
	 */
	public void SortKensaKekkaByDate()
	{
		if(m_pListKensaItemDataAllCvisit == null){ return; }
		
		final int count = m_pListKensaItemDataAllCvisit.size();
		for(int i=0; i<count; i++)
		{
			final TempKensaItemDataAllCvisit kensa_item_data_all_cvisit 
				= m_pListKensaItemDataAllCvisit.get(i);
			kensa_item_data_all_cvisit.SortKensaKekkaByDate();
		}        
	}

	public void SortKensaKekkaByCvisit()
	{
		if(m_pListKensaItemDataAllCvisit == null){ return; }
		
		final int count = m_pListKensaItemDataAllCvisit.size();
		for(int i=0; i<count; i++)
		{
			final TempKensaItemDataAllCvisit kensa_item_data_all_cvisit 
				= m_pListKensaItemDataAllCvisit.get(i);
			kensa_item_data_all_cvisit.SortKensaKekkaByCvisit();
		}        
	}
	
	public void SortKensaKekkaByTime()
	{
		if(m_pListKensaItemDataAllCvisit == null){ return; }
		
		final int count = m_pListKensaItemDataAllCvisit.size();
		for(int i=0; i<count; i++)
		{
			final TempKensaItemDataAllCvisit kensa_item_data_all_cvisit 
				= m_pListKensaItemDataAllCvisit.get(i);
			kensa_item_data_all_cvisit.SortKensaKekkaByTime();
		}
	}

	/**
	 * Bubble sort over the entries. Each outer pass moves the largest key, as ranked by
	 * TempShohouItem.Compare_2_id3_nc_seq, to the end of the unsorted part. Swaps happen only when
	 * the rank is positive, so entries with equal keys keep their relative order.
	 */
	public void SortKensaItemBy_id3_nc_seq()
	{
		if(m_pListKensaItemDataAllCvisit == null){ return; }
		
		final int size = m_pListKensaItemDataAllCvisit.size();
		for(int i=0; i<size; i++)
		{
			// The bound size-i skips the tail already settled by earlier passes. For example, with
			// 4 entries, pass 0 compares the pairs (0,1), (1,2) and (2,3), while pass 1 stops
			// after (1,2).
			for(int j=1; j<size-i; j++)
			{
				TempKensaItemDataAllCvisit e1 = m_pListKensaItemDataAllCvisit.get(j-1);
				TempKensaItemDataAllCvisit e2 = m_pListKensaItemDataAllCvisit.get(j);
				int rank = TempShohouItem.Compare_2_id3_nc_seq
				(
					e1.Get_id(), e1.Get_nc(), e1.Get_sq(),
					e2.Get_id(), e2.Get_nc(), e2.Get_sq()
				);
				
				if(rank > 0)
				{
					m_pListKensaItemDataAllCvisit.set(j-1, e2); //reverse
					m_pListKensaItemDataAllCvisit.set(j, e1);	//reverse
				}
			}
		}
	}
	
	/**
	 * Returns true as soon as any entry reports data for the key. The key test is left to each
	 * entry rather than done here.
	 */
	public boolean HaveKensaKekkaData(int kensa_id, int kensa_nc, int kensa_seq)
	{
		if(m_pListKensaItemDataAllCvisit == null){ return false; }
		
		final int count = m_pListKensaItemDataAllCvisit.size();
		for(int i=0; i<count; i++)
		{
			final TempKensaItemDataAllCvisit kensa_item_data_all_cvisit 
				= m_pListKensaItemDataAllCvisit.get(i);
			boolean b = kensa_item_data_all_cvisit.HaveKensaKekkaData(kensa_id, kensa_nc, kensa_seq);
			if(b){ return true; }
		}
		
		return false;
	}
}
