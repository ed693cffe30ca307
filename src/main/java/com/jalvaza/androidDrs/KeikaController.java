/*
 * Links a keika list view with one of its item views (KC1), or with the disease-name input
 * activity (KC2), so that item events reach the list and the activity. KC1 looks up the item's
 * keika and the list's collection and uses them to number items, mark a keika deleted, reassign
 * its jiy value and forward clicks. KC2 forwards a click position to the activity and then locks
 * the list view.
 */
package com.jalvaza.androidDrs;

import java.util.Locale;

public class KeikaController
{
	public static class KC1
	{
		SD_KeikaView 		m_keikaView;
		SD_KeikaItemView2 	m_keikaItemView2;
		
		public KC1
		(
			SD_KeikaView 		keikaView,
			SD_KeikaItemView2 	keikaItemView2
		)
		{
			m_keikaView 	= keikaView;
			m_keikaItemView2 = keikaItemView2;
		}
		
		private Keika Get_keika()
		{
    		if (m_keikaItemView2 == null)
    			return null;
			else
    			return m_keikaItemView2.Get_keika();
		}
		
		public KeikaCollection Get_keika_collection()
		{
    		if (m_keikaView == null)
    			return null;
			else
    			return m_keikaView.Get_keika_collection();
		}
		
		public String Make_idx_string_for_kiv2()
		{
			return Make_idx_string_for_kiv2(m_keikaView, m_keikaItemView2);
		}
		
		/**
		 * Returns null if either view is missing, " <- " when Get_keika_n_ten is 5, and "" for a
		 * negative index. Otherwise the 1-based index is reduced by the end-status-5 items before
		 * it: index 3 with one such item earlier gives " 3)  ".
		 */
		public static String Make_idx_string_for_kiv2(SD_KeikaView keikaView, SD_KeikaItemView2 keikaItemView2)
		{
			if (keikaView == null
			||
				keikaItemView2 == null
			)
			{
				return null;
			}
			
			if (keikaItemView2.Get_keika_n_ten() == 5)
			{
				return " <- ";
			}
			
        	int n_idx_kiv2 = SD_KeikaView.Calc_n_idx_kiv2(keikaView, keikaItemView2);
        	if (n_idx_kiv2 < 0)
        		return "";
        	
        	int n_number = n_idx_kiv2 + 1;
    		n_number -= SD_KeikaView.Get_count_end_status_5_before_nth_kiv2(keikaView, n_idx_kiv2);
        	String idx_string = String.format(Locale.US, "%2d)  ", n_number);

    		return idx_string;
		}
		
		/**
		 * The keika is not removed here; the collection is only asked to mark it deleted. Returns
		 * false, changing nothing, when the keika or the collection is missing.
		 */
		public boolean Remove__keika_of_keika_item_view__from__list_keika_of_keika_view()
		{
			Keika keika = Get_keika();
			if (keika == null)
			{
				return false;
			}
			
			KeikaCollection keika_collection = Get_keika_collection();
			if (keika_collection == null)
			{
				return false;
			}
			
		   	keika_collection.Mark_keika_as_deleted(keika);
		   	
		   	return true;
		}
		
		public void Invalidate_the_whole_keika_view()
		{
    		if (m_keikaView == null)
    		{
    			return;
    		}
			
    		m_keikaView.RefreshItem();
		}
		
		private int Calc_n_idx_kiv2()
		{
    		if (m_keikaView == null)
    		{
    			return -1;
    		}
    		
    		if (m_keikaItemView2 == null)
    		{
    			return -1;
    		}
    		
        	return SD_KeikaView.Calc_n_idx_kiv2(m_keikaView, m_keikaItemView2);
		}
		
		private int Calc_keika_pos()
		{
    		if (m_keikaView == null)
    		{
    			return -1;
    		}
    		
    		if (m_keikaItemView2 == null)
    		{
    			return -1;
    		}
    		
    		Keika keika = m_keikaItemView2.Get_keika();
    		
        	return m_keikaView.Get_keika_collection().IndexOf(keika);
		}
		
		/**
		 * The removal result is ignored, so the refresh happens whenever b_refresh_item is true.
		 */
		public void On_some_operation_which_remove_keika_from_list_keika(boolean b_refresh_item)
		{
			Remove__keika_of_keika_item_view__from__list_keika_of_keika_view();

			if (b_refresh_item)
			{
				Invalidate_the_whole_keika_view();
			}
		}
		
		/**
		 * The list view gets the keika position before this item becomes the single selection.
		 */
		public void On_click_kiv2_to_modify_byo()
		{
			On_click_kiv2_to_modify_byo__KeikaView();
    		
    		Select_single_kiv2();
		}
		
		private void On_click_kiv2_to_modify_byo__KeikaView()
		{
    		if (m_keikaView == null)
    		{
    			return;
    		}
    		
			int pos = Calc_keika_pos();
			
			m_keikaView.On_click_kiv2_to_modify_byo(pos);
		}
		
    	private void Select_single_kiv2()
    	{
    		if (m_keikaView == null)
    		{
    			return;
    		}
    		
    		if (m_keikaItemView2 == null)
    		{
    			return;
    		}
    		
    		m_keikaView.Select_single_kiv2(m_keikaItemView2);
    	}
    	
        public void Update_jiy_of_keika__after_modify_start_date()
        {
        	Keika keika = Get_keika();
        	KeikaCollection keika_collection = Get_keika_collection();
        	
        	if (keika == null)
        	{
        		return;
        	}
        	
        	if (keika_collection == null)
        	{
        		return;
        	}
        	
        	KeikaCollection.Set_zero_n_jiy_of_keika_and_reassign_n_jiy(keika_collection, keika);
        }	
        
        public int Get_next_n_jiy()
        {
        	KeikaCollection keika_collection = Get_keika_collection();
        	
        	Keika keika = Get_keika();
        	
        	if (keika_collection == null || keika == null)
        	{
        		return -1;
        	}
        	
        	// Returns -1 when the keika or the collection is missing; otherwise the collection
        	// computes the value from the keika's start year, month and day.
        	return keika_collection.Get_next_n_jiy(keika.Get_start_year(), keika.Get_start_month(), keika.Get_start_day());
        }
	} /* KC1 */
	
	public static class KC2
	{
		DiseaseNameInputActivity m_act;
		SD_KeikaView m_keikaView;
		
		public KC2
		(
			DiseaseNameInputActivity act,
			SD_KeikaView     		 keikaView
		)
		{
			m_act = act;
			m_keikaView = keikaView;
		}
		
		/**
		 * Each step checks only its own target, so a missing activity still lets the view be
		 * locked.
		 */
		public void On_click_kiv2_to_modify_byo(int pos)
    	{
    		Callback_DiseaseNameInputActivity__On_click_kiv2_to_modify_byo(pos);
    		
    		Set_KeikaView_b_locked_condition1__true();
    	}
    	
		public void Callback_DiseaseNameInputActivity__On_click_kiv2_to_modify_byo(int pos)
		{
			if (m_act == null)
			{
				return;
			}
			
			m_act.On_click_kiv2_to_modify_byo(pos);
		}
    	
		public void Set_KeikaView_b_locked_condition1__true()
		{
			if (m_keikaView == null)
			{
				return;
			}
			
    		m_keikaView.Set_b_locked_condition1(true);
		}
	} /* KC2 */
}
