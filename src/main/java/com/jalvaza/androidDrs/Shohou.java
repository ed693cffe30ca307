/*
 * Models one shohou: an ordered list of ShohouItem entries, a list of Shohou_PKT records, and an
 * order status, and turns them into an XML DOM "SHO" element. The AddItem and InsertItem overloads
 * all end in AddItem(ShohouItem) or InsertItem(ShohouItem, int). The decision methods read the
 * last item's id through ShohouInfo to decide whether an incoming sub item starts a new shohou.
 * Get_node first copies the largest day value onto type1 medicine items. It then emits PKT
 * elements chosen by the history flag, the content-modified state and the order-status change,
 * then a SEQ, then one KU per item. Order status, user and time load lazily from the PKT list on
 * the first Init_param_order_status call, which also snapshots the initial status; that call
 * overwrites m_n_order_status, so the PKT list should be filled before it runs.
 */
package com.jalvaza.androidDrs;

import com.jalvaza.androidDrs.SD_Helper.TextHelper;
import com.jalvaza.androidDrs.SD_Helper.TimeFrameHelper;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Shohou 
{
	/**
	 * Sequence number of this shohou. It is written as the SEQ text, used as both OSN and OOS in
	 * generated PKT nodes, and matched by GetShohou and the static GetShohouItem.
	 */
	private int SHOHOU_NUMBER;
		
	/**
	 * Leaves SHOHOU_NUMBER at 0 until SetShohouNumber is called.
	 */
	public Shohou()
	{
	}
	
	public Shohou(int in_shohou_number)
	{
		SHOHOU_NUMBER = in_shohou_number;
	}
	
	/**
	 * Delegates with in_bNewlyAdded false, so the item counts as unmodified until one of its
	 * tracked fields changes.
	 */
	public void AddItem(String in_name, boolean in_bVolumnSpecified, String in_volumn, String in_unit, int in_days, int in_id, int in_nc, int in_sq, int in_insideOrOutsideHospital, String in_ktStr, String[] in_ary_yv)
	{
		AddItem(false, in_name, in_bVolumnSpecified, in_volumn, in_unit, in_days, in_id, in_nc, in_sq, in_insideOrOutsideHospital, in_ktStr, in_ary_yv);
	}
	
	/**
	 * Joins the yv array with single spaces and passes the string on; ShohouItem parses it back
	 * into integers. For example {"520","522"} becomes "520 522". A null array gives "", which
	 * ShohouItem stores as a null yv list.
	 */
	public void AddItem(boolean in_bNewlyAdded, String in_name, boolean in_bVolumnSpecified, String in_volumn, String in_unit, int in_days, int in_id, int in_nc, int in_sq, int in_insideOrOutsideHospital, String in_ktStr, String[] in_ary_yv)
	{
		String yv_str = "";
		if ( in_ary_yv != null )
		{
			int sz_ary_yv = in_ary_yv.length;
			for ( int i = 0; i < sz_ary_yv; ++i )
			{
				yv_str += in_ary_yv[i];
				// The separator is only added between elements, so there is never a trailing
				// space.
				if ( i == sz_ary_yv - 1 )
				{
					// no op
				}
				else
				{
					yv_str += " ";
				}
			}
		}
		AddItem(in_bNewlyAdded, in_name, in_bVolumnSpecified, in_volumn, in_unit, in_days, in_id, in_nc, in_sq, in_insideOrOutsideHospital, in_ktStr, yv_str);
	}
	
	public void AddItem(String in_name, boolean in_bVolumnSpecified, String in_volumn, String in_unit, int in_days, int in_id, int in_nc, int in_sq, int in_insideOrOutsideHospital, String in_ktStr, String in_yv_str)
	{
		AddItem(false, in_name, in_bVolumnSpecified, in_volumn, in_unit, in_days, in_id, in_nc, in_sq, in_insideOrOutsideHospital, in_ktStr, in_yv_str);
	}
	
	/**
	 * Every convenience overload ends here. A newly added item makes ShohouItem.IsModified true
	 * whatever its field values, and that makes Is_shohou_content_modified true for the whole
	 * shohou.
	 */
	public void AddItem(boolean in_bNewlyAdded, String in_name, boolean in_bVolumnSpecified, String in_volumn, String in_unit, int in_days, int in_id, int in_nc, int in_sq, int in_insideOrOutsideHospital, String in_ktStr, String in_yv_str)
	{
		ShohouItem item = new ShohouItem(in_name, in_bVolumnSpecified, in_volumn, in_unit, in_days, in_id, in_nc, in_sq, in_insideOrOutsideHospital, in_ktStr, in_yv_str);
		if ( in_bNewlyAdded == true )
		{
			item.SetIsNewlyAdded(true);
		}
		AddItem(item);
	}
	
	/**
	 * Same construction as the central AddItem, but the position follows InsertItem(ShohouItem,
	 * int), so an out-of-range index appends.
	 */
	public void InsertItem(boolean in_bNewlyAdded, int in_insert_i41, String in_name, boolean in_bVolumnSpecified, String in_volumn, String in_unit, int in_days, int in_id, int in_nc, int in_sq, int in_insideOrOutsideHospital, String in_ktStr, String in_yv_str)
	{
		ShohouItem item = new ShohouItem(in_name, in_bVolumnSpecified, in_volumn, in_unit, in_days, in_id, in_nc, in_sq, in_insideOrOutsideHospital, in_ktStr, in_yv_str);
		if ( in_bNewlyAdded == true )
		{
			item.SetIsNewlyAdded(true);
		}
		InsertItem(item, in_insert_i41);
	}
	
	public void AddItem(ShohouItem in_item)
	{
		m_shohouItem_list.add(in_item);
	}
	
	// an index outside the list appends the item at the end
	public void InsertItem(ShohouItem in_item, int in_i41)
	{
		int sz = m_shohouItem_list.size();
		// With size 3, indexes 0 to 2 insert before the existing item at that index. Index 3
		// (equal to size) and -1 both take the append branch, which gives the same result as
		// inserting at the end.
		if ( in_i41 >= 0 && in_i41 <= sz - 1 )
		{
			m_shohouItem_list.add(in_i41, in_item);
		}
		else
		{
			m_shohouItem_list.add(in_item);
		}
	}
	
	/**
	 * Unlike InsertItem, the index goes straight to addAll, so it must lie in 0..size or the
	 * LinkedList throws IndexOutOfBoundsException. A null or empty list returns with no change.
	 * The inserted items keep their own newly-added flags.
	 */
	public void InsertItemList(int in_i41, List<Shohou.ShohouItem> in_shohouItem_list)
	{
		if ( in_shohouItem_list == null )
		{
			return;
		}
		int sz = in_shohouItem_list.size();
		if ( sz <= 0 )
		{
			return;
		}
		m_shohouItem_list.addAll(in_i41, in_shohouItem_list);
	}
	
	public void RemoveItem(ShohouItem item)
	{
		// Set before the membership test, so a call with an item not in the list still makes
		// Is_shohou_content_modified report true from then on.
		m_bDidRemoveShohouItem = true;
		// ShohouItem does not override equals, so contains and remove match only this exact
		// instance and remove the first occurrence.
		if ( m_shohouItem_list.contains(item) == true )
		{
			m_shohouItem_list.remove(item);
		}
	}
	
	/**
	 * Edits the item at in_i41 only when its id and nc still equal the values the caller saw, so a
	 * list that shifted since then is left alone. in_i41 must be non-negative.
	 */
	public void EditNomikataItem(int in_i41, String in_new_name, int in_id, int in_nc, String[] in_new_ary_yv)
	{
		if ( m_shohouItem_list == null ) return;
		if ( m_shohouItem_list.size() < in_i41+1 ) return;
		ShohouItem item = m_shohouItem_list.get(in_i41);
		int id = item.m_id;
		int nc = item.m_nc;
		if ( id != in_id || nc != in_nc )
		{
			return;
		}
		
			item.m_name = in_new_name;
			// Set_yv ignores a null or empty array, so the yv values are kept in that case while
			// the name is still replaced.
			item.Set_yv(in_new_ary_yv);
			
		return;
	}
	
	public int GetShohouNumber()
	{
		return SHOHOU_NUMBER;
	}
	
	public void SetShohouNumber(int shohou_number)
	{
		SHOHOU_NUMBER = shohou_number;
	}
	
	/**
	 * Returns the live list; changes made through it bypass the removal flag that RemoveItem sets.
	 */
	public List<ShohouItem> GetShohouItemList()
	{
		return m_shohouItem_list;
	}
	
	public int GetShohouItemCount()
	{
		if ( m_shohouItem_list == null )
		{
			return 0;
		}
		else
		{
			return m_shohouItem_list.size();
		}
	}
	
	public boolean HaveShohouItems()
	{
		return ((m_shohouItem_list != null) && (m_shohouItem_list.size() > 0));
	}
	
	/**
	 * Returned for an empty or null list. It is kept apart from 0, which means items exist but
	 * none carries a day value.
	 */
	public static final int NO_DAY_VALUE = -1;
	
	public int GetShohouDay()
	{
		return Get_max_shohou_day_of_all_shohou_item();
	}
	
	private int Get_max_shohou_day_of_all_shohou_item()
	{
		return Get_max_shohou_day_of_all_shohou_item(m_shohouItem_list);
	}
		
	/**
	 * Starts from 0 and keeps the largest m_days, so a non-empty list never yields a negative
	 * value. For days [7,0,14]: 7 is taken first; 0 skips the mismatch check; 14 differs from the
	 * running max 7 and is logged; the result is 14.
	 */
	private static int Get_max_shohou_day_of_all_shohou_item(List<ShohouItem> in_list)
	{
		if ( in_list == null || in_list.size() <= 0 )
		{
			return NO_DAY_VALUE;
		}

		int max_day = 0;
		{
			int  sz = in_list.size();
			boolean b_day_is_initialized = false;
			for ( int i = 0; i < sz; ++i )
			{
				ShohouItem item = in_list.get(i);
				int day = item.m_days;
				if ( b_day_is_initialized == true && day != 0 )
				{
					if ( day != max_day )
					{
						// UI_Global.m_err52_count is shared by all instances, so after two
						// mismatches the log stays silent for every shohou.
						if ( UI_Global.m_err52_count < 2 )
						{
							DrsLog.e("ui_bug", "m_err52     " + day + "      " + max_day);
							UI_Global.m_err52_count++;
						}
					}
				}
				
				max_day = Math.max(max_day, day);
				
				if ( b_day_is_initialized == false )
				{
					b_day_is_initialized = true;
				}
			}
		}
		return max_day;
	}
	
	/**
	 * Returns true on the first item whose id ShohouInfo calls a medicine or a dispensing fee. A
	 * mixed list makes both this and HaveNonMedicineSubItem true.
	 */
	public boolean HaveMedicineSubItem()
	{
		if ( !(m_shohouItem_list != null ||  m_shohouItem_list.size() > 0 ) )
		{
			return false;
		}
		int sz = m_shohouItem_list.size();
		for ( int i = 0; i < sz; ++i )
		{
			ShohouItem item = m_shohouItem_list.get(i);
			int id3 = item.m_id;
			boolean is_med = ShohouInfo.IsMedicine(id3) || ShohouInfo.IsDispensingFee(id3);
			if ( is_med == true )
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Mirror of HaveMedicineSubItem: returns true on the first item that is neither a medicine nor
	 * a dispensing fee.
	 */
	public boolean HaveNonMedicineSubItem()
	{
		if ( !(m_shohouItem_list != null ||  m_shohouItem_list.size() > 0 ) )
		{
			return false;
		}
		int sz = m_shohouItem_list.size();
		for ( int i = 0; i < sz; ++i )
		{
			ShohouItem item = m_shohouItem_list.get(i);
			int id3 = item.m_id;
			boolean is_med = ShohouInfo.IsMedicine(id3) || ShohouInfo.IsDispensingFee(id3);
			if ( is_med == false )
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True as soon as one item's id is a type1 medicine; AllShohouDaysAreValid uses this to decide
	 * whether a day value is required.
	 */
	public boolean Have_med_type1_SubItem()
	{
		if ( !(m_shohouItem_list != null ||  m_shohouItem_list.size() > 0 ) )
		{
			return false;
		}
		
		int sz = m_shohouItem_list.size();
		for ( int i = 0; i < sz; ++i )
		{
			ShohouItem item = m_shohouItem_list.get(i);
			int id3 = item.m_id;
			if ( ShohouInfo.IsMedicine_type1(id3) == true )
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Id of the first item, or -1 when the list is null or empty.
	 */
	public int Get_id3_first_item()
	{
		if ( !(m_shohouItem_list != null &&  m_shohouItem_list.size() > 0 ) )
		{
			return -1;
		}
		int id3 = m_shohouItem_list.get(0).m_id;
		return id3;
	}
	
	/**
	 * Id of the last item, or -1 when the list is null or empty. The LastSubItemIs methods treat
	 * any negative result as "no items" and return false.
	 */
	public int Get_last_sub_item_id3()
	{
		if ( !(m_shohouItem_list != null &&  m_shohouItem_list.size() > 0 ) )
		{
			return -1;
		}
		
		int sz = m_shohouItem_list.size();
		int id3 = m_shohouItem_list.get(sz-1).m_id;
		return id3;
	}
		
	////////////////////////////////////////////////////////////////////////////////////////////
	public boolean LastSubItemIsOyaItem()
	{
		int id3 = Get_last_sub_item_id3();
		if ( id3 < 0 )
		{
			return false;
		}
		return ShohouInfo.Is_oya_id3(id3);
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	public boolean LastSubItemIsMedicine()
	{
		int id3 = Get_last_sub_item_id3();
		if ( id3 < 0 )
		{
			return false;
		}
		
		boolean res = ShohouInfo.IsMedicine(id3)      ||
				      ShohouInfo.IsDispensingFee(id3);

		return res;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	public boolean LastSubItemIsSeparator()
	{
		int id3 = Get_last_sub_item_id3();
		if ( id3 < 0 )
		{
			return false;
		}
		
		boolean res = ShohouInfo.IsSeparator(id3);
		return res;
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	public boolean Impl_1_ThisSubItemShouldBeAddedInNewShohou(int in_id_of_insertion_item, boolean in_bUpdateDayValue) 
	{
		boolean item_is_nomikata = ShohouInfo.IsNomikata(in_id_of_insertion_item);
		if ( item_is_nomikata == true )
		{
			return false; // don't add nomikata for the existing shohou.
		}
		
		boolean res = false;
		if ( IsComplete(in_bUpdateDayValue) == true )
		{
			res = true;
		}
		else
		{
			boolean item_is_medicine = ShohouInfo.IsMedicine(in_id_of_insertion_item);
			if ( item_is_medicine == true )
			{
				res = false;
			}
			else
			{
				res = true;
			}
		}
		return res;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	public boolean Impl_2_ThisSubItemShouldBeAddedInNewShohou(int in_id_of_insertion_item, boolean in_bUpdateDayValue)
	{
			Get_last_sub_item_id3();
			boolean item_is_oya_item       = ShohouInfo.Is_oya_id3(in_id_of_insertion_item);
			if ( item_is_oya_item == true )
			{
				return true;
			}
			boolean item_is_nomikata = ShohouInfo.IsNomikata(in_id_of_insertion_item);
			if ( item_is_nomikata == true )
			{
				return false; // don't add nomikata for the existing shohou.
			}
		{
			if ( IsComplete(in_bUpdateDayValue) == true )
			{
				return true;
			}
			else
			{
				boolean res = false;
				boolean item_is_medicine = ShohouInfo.IsMedicine(in_id_of_insertion_item);
				
					LastSubItemIsMedicine();
				
				if ( item_is_medicine == true )
				{
					res = false;
				}
				else
				{
					res = true;
				}
				
				return res;
			}
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////
	public boolean ThisSubItemShouldBeAddedInNewShohou(int in_id_of_insertion_item, boolean in_bUpdateDayValue) 
	{
		return Impl_3_ThisSubItemShouldBeAddedInNewShohou(in_id_of_insertion_item, in_bUpdateDayValue);
	}
	
	/**
	 * Checks run in this order: an oya item starts a new shohou; nomikata stays; a complete shohou
	 * sends anything else to a new one. Otherwise medicine and non-medicine follow the branches
	 * below. An empty list gives last id -1.
	 */
	public boolean Impl_3_ThisSubItemShouldBeAddedInNewShohou(int id_of_adding_sub_item, boolean in_bUpdateDayValue) 
	{
            // Read up front because several branches compare the incoming item against it; it is
            // -1 for an empty list.
            int last_sub_item_id3 = Get_last_sub_item_id3();
			boolean add_sub_item_is_oya_item = ShohouInfo.Is_oya_id3(id_of_adding_sub_item);
			if ( add_sub_item_is_oya_item == true )
			{
				return true;
			}
			
			boolean add_sub_item_is_nomikata = ShohouInfo.IsNomikata(id_of_adding_sub_item);
			if ( add_sub_item_is_nomikata == true )
			{
				return false; // don't add nomikata for the existing shohou.
			}
			
		
			boolean res = false;
			if ( IsComplete(in_bUpdateDayValue) == true )
			{
				res = true;
			}
			else
			{
				boolean med_type_of_ins_item  = ShohouInfo.IsMedicine(id_of_adding_sub_item);
				boolean type_of_add_sub_item  = ShohouInfo.IsTestResult_child(id_of_adding_sub_item);
					
				boolean last_sub_item_is_medicine = LastSubItemIsMedicine();
				boolean last_sub_item_is_testing  = ShohouInfo.IsTestResult_child(last_sub_item_id3);
				boolean last_item_is_testing      = ShohouInfo.IsTestResult_child(last_sub_item_id3);
				boolean last_item_is_oya_item     = ShohouInfo.Is_oya_id3(last_sub_item_id3);
					
				if ( med_type_of_ins_item == true )
				{
					if ( ShohouInfo.GetMedicineType(id_of_adding_sub_item, false) == ShohouInfo.MedicineType.Type5 )
					{
						// A Type5 medicine goes to a new shohou unless the last id is 153, 106,
						// 255 or in 48..52. For example, a last id of 50 fails the 48..52 test,
						// res becomes false, and the item stays.
						res = (last_sub_item_id3 != 153);
						if ( res == true )
						{
							res = !(48 <= last_sub_item_id3 && last_sub_item_id3 <= 52);
						}
						if ( res == true )
						{
							res = (last_sub_item_id3 != 106);
						}
						if ( res == true )
						{
							res = (last_sub_item_id3 != 255);
						}
						
					}
					else if ( last_sub_item_is_medicine == true )
					{
						// medicine: only the same medicine type stays in the same shohou
						res = !(ShohouInfo.Is_same_type_med(last_sub_item_id3, id_of_adding_sub_item));
					}
					else
					{
						// A medicine that follows an oya item stays (res false). After any other
						// non-medicine item it goes to a new shohou.
						res = !(last_item_is_oya_item);
					}
				}
				else
				{
					if ( type_of_add_sub_item == true )
					{
						// testing: allow only testing child to follow testing child
						res = !(last_sub_item_is_testing || last_item_is_testing);
					}
					else
					{
						// Non-medicine items that are not testing children always start a new
						// shohou when this one is incomplete.
						res = true;
					}
				}
				
			}
			return res;
	}
	
	/**
	 * Delegates to Impl_2_IsComplete.
	 */
	public boolean IsComplete(boolean in_bUpdateDayValue)
	{
		return Impl_2_IsComplete(in_bUpdateDayValue);
	}
	
	/**
	 * Complete only when the last item is a medicine or dispensing fee, in_bUpdateDayValue is
	 * true, and the day value is non-zero. A separator or any other last item means incomplete.
	 * Days [0,7] give 7, which is complete; days [0,0] give 0, which is incomplete.
	 */
	public boolean Impl_2_IsComplete(boolean in_bUpdateDayValue)
	{
		{
			boolean last_sub_item_is_separator = LastSubItemIsSeparator();
			if ( last_sub_item_is_separator == true )
			{
				return false;
			}
			
			boolean last_sub_item_is_medicine = LastSubItemIsMedicine();
			if ( last_sub_item_is_medicine == true )
			{
				if ( in_bUpdateDayValue == false )
				{
					return false; // Do not check day
				}
				else
				{
					// The list cannot be empty here because the last item is a medicine, so
					// NO_DAY_VALUE never reaches this test; 0 means no item carries a day.
					int shohou_day_value = GetShohouDay(); 
					if ( shohou_day_value == 0 )
					{
						return false;
					}
					else
					{
						return true;
					}
				}
			}
			else
			{
				return (false);
			}
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	public boolean Impl_1_IsComplete(boolean in_bUpdateDayValue)
	{
		{
			boolean last_sub_item_is_separator = LastSubItemIsSeparator();
			if ( last_sub_item_is_separator == true )
			{
				return false;
			}
			
			if ( LastSubItemIsMedicine() == true )
			{
				if ( in_bUpdateDayValue == false )
				{
					return false; // Do not check day
				}
				else
				{
					int shohou_day_value = GetShohouDay(); 
					if ( shohou_day_value == 0 )
					{
						return false;
					}
					else
					{
						return true;
					}
				}
			}
			else
			{
				return (true);
			}
		}
	}
	
	/**
	 * True when the item content changed or the order status differs from its loaded value.
	 */
	public boolean IsModified()
	{
		boolean b = Is_shohou_content_modified();
		boolean order_status_modified = Is_order_status_modified();
		boolean res = b || order_status_modified;
		return res;
	}
	

	// 内容（処方本体）が変わったかだったか。Shohouに直接含まれないもの（PKT情報）が変わっても対象外
	public boolean Is_shohou_content_modified()
	{
		// The removal flag is never reset in this class, so after any removal the shohou stays
		// modified, even if it is now empty.
		if ( m_bDidRemoveShohouItem == true )
		{
			return true;
		}
		else
		{
			if ( m_shohouItem_list != null &&  m_shohouItem_list.size() > 0 )
			{
				int sz = m_shohouItem_list.size();
				for ( int i = 0; i < sz; ++i )
				{
					if ( m_shohouItem_list.get(i).IsModified() )
					{
						return true;
					}
				}
				return false;
			}
			else
			{
				return false;
			}
		}
	}
	
	public boolean Is_order_status_modified()
	{
		// Reads the fields directly without triggering Init_param_order_status. Before the first
		// load both are 0, so this reports false.
		int b = (m_initialValue_n_order_status != m_n_order_status ) ? 0 : 1;
		if ( b == 0 )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Mutates items first: Update_shohou_day_to_all_shohou_item rewrites type1 medicine days,
	 * which can change what ShohouItem.IsModified reports. Children are written in order: PKT
	 * elements, then SEQ, then one KU per item.
	 */
	public Node Get_node(Document document, String in_odt, boolean in_include_odr6, boolean in_include_odr9)
	{
		Update_shohou_day_to_all_shohou_item();
		
		Element shohouNode = document.createElement("SHO");

		// An empty shohou yields a bare SHO with neither PKT nor SEQ children.
		if ( !(m_shohouItem_list != null &&  m_shohouItem_list.size() > 0 ) )
		{
			return shohouNode;
		}

		java.util.List<Element> list_element_PKT = Get_pkt_node_list(document, in_odt, in_include_odr6, in_include_odr9);
		if ( list_element_PKT != null && list_element_PKT.size() >= 0 )
		{
			for ( Element ele : list_element_PKT )
			{
				shohouNode.appendChild(ele);
			}
		}
		
		{
			Element seqNode = document.createElement("SEQ");
			shohouNode.appendChild(seqNode);
			seqNode.appendChild(document.createTextNode(Integer.toString(SHOHOU_NUMBER)));
		}

		int sz = m_shohouItem_list.size();
		for ( int i = 0; i < sz; ++i )
		{
			shohouNode.appendChild(m_shohouItem_list.get(i).Get_node(document));
		}
		return shohouNode;
	}
	
	/**
	 * With no stored records, one odr 10 node is built. A history shohou copies its records and
	 * may add odr 6 or 9. A modified non-history shohou replaces its records with one odr 8 node.
	 * Otherwise the records are copied. An order-status change then appends a status pair. For
	 * example, no records and a status changed from 0 to 2 gives [10, converted step, 22].
	 */
	public java.util.List<Element> Get_pkt_node_list(Document document, String in_odt, boolean in_include_odr6, boolean in_include_odr9)
	{
		java.util.List<Element> list_element_PKT = new LinkedList<Element>();
		if ( !(m_pkt_list != null && m_pkt_list.size() > 0) )
		{
			Impl__Get_pkt_node_list__part4_odr10(document, list_element_PKT, in_odt);
		}
		else
		{
			if ( IsHistory() ) // if IsHistory()
			{
				Impl__Get_pkt_node_list__part1_existing(document, list_element_PKT);
				
				// check pkt2 for order 6 or 9 or 13
				boolean is_pkt_info_include_odr6_9_13 = Shohou_PKT.Include_odr_6_9_13(m_pkt_list);
				// Extra odr 6 or 9 is attached only when the caller asks for it and no stored
				// record already carries 6, 9 or 13.
				boolean attach_odr6_9 = (m_pkt_list.size() >= 1 && !(is_pkt_info_include_odr6_9_13) && (in_include_odr6 || in_include_odr9));
				if ( attach_odr6_9 )
				{
					Impl__Get_pkt_node_list__part2_odr6_9(document, list_element_PKT, in_odt, in_include_odr6, in_include_odr9);
				}
			}
			else if ( Is_shohou_content_modified() )
			{
				Impl__Get_pkt_node_list__part3_odr8(document, list_element_PKT, in_odt);
			}
			else
			{
				Impl__Get_pkt_node_list__part1_existing(document, list_element_PKT); // if !IsHistory() and shohou content has not been modified
			}
		}
				
		if ( Is_order_status_modified() )
		{
			Impl__Get_pkt_node_list__part5_order(document, list_element_PKT, in_odt);
		}
				
		return list_element_PKT;			
	}
		
	/**
	 * Rebuilds one PKT element per stored record, in list order, with every field copied
	 * unchanged.
	 */
	private void Impl__Get_pkt_node_list__part1_existing(Document in_document, java.util.List<Element> in_out_list_element_PKT)
	{
		if ( in_out_list_element_PKT == null )
		{
			return;
		}
		
		int sz = m_pkt_list.size();
		for ( int i = 0; i < sz; ++i )
		{
			Shohou_PKT pkt2 = m_pkt_list.get(i);
			Element ele = Make_pkt_node(in_document, 
			                            pkt2.Get_pkt_odr(),
			                            pkt2.Get_pkt_osn(),
			                            pkt2.Get_pkt_oos(),
			                            pkt2.Get_pkt_oop(),
			                            pkt2.Get_pkt_otl(),
			                            pkt2.Get_pkt_odt(),
			                            pkt2.Get_pkt_orv());
			in_out_list_element_PKT.add(ele);
		}
	}
		
	/**
	 * Takes OSN and OOS from the first stored record. OOP and OTL are "0", ORV is "0 0 0", and ODT
	 * is the caller's value or "0". If both flags are set, odr 6 wins over 9.
	 */
	private void Impl__Get_pkt_node_list__part2_odr6_9(Document document, java.util.List<Element> in_out_list_element_PKT, 
													  String in_odt, boolean in_include_odr6, boolean in_include_odr9)
	{
		if ( document == null )
		{
			return;
		}
		if ( in_out_list_element_PKT == null )
		{
			return;
		}
	
		Shohou_PKT pkt2 = m_pkt_list.get(0);
		String order_str = null;
		if ( in_include_odr6 )
		{
			order_str = "6";
		}
		else if ( in_include_odr9 )
		{
			order_str = "9";
		}
		if ( order_str != null )
		{
			Element ele = Make_pkt_node(document,
			                            order_str, 
						                pkt2.Get_pkt_osn(),
			                            pkt2.Get_pkt_oos(),
			                            "0",
			                            "0",
			                            (in_odt != null) ? in_odt : "0",
			                            "0 0 0");
			in_out_list_element_PKT.add(ele);
		}
	}
		
	/**
	 * Single odr 8 node whose OSN and OOS both come from SHOHOU_NUMBER; a null in_odt becomes "0".
	 */
	private void Impl__Get_pkt_node_list__part3_odr8(Document document, java.util.List<Element> in_out_list_element_PKT, String in_odt)
	{
		if ( document == null )
		{
			return;
		}
		if ( in_out_list_element_PKT == null )
		{
			return;
		}
		
		final String c_osn = Integer.toString(SHOHOU_NUMBER);
		final String c_oos = Integer.toString(SHOHOU_NUMBER);
		Element ele = Make_pkt_node(document, 
		                            "8",
		                            c_osn,
		                            c_oos,
		                            "0",
		                            "0",
		                            (in_odt != null) ? in_odt : "0",
		                            "0 0 0");
		in_out_list_element_PKT.add(ele);
	}
	
	/**
	 * Same layout as the odr 8 node but with ODR "10"; used when no PKT record is stored yet.
	 */
	private void Impl__Get_pkt_node_list__part4_odr10(Document document, java.util.List<Element> in_out_list_element_PKT, String in_odt)
	{
		if ( document == null )
		{
			return;
		}
		if ( in_out_list_element_PKT == null )
		{
			return;
		}
		
		final String c_osn = Integer.toString(SHOHOU_NUMBER);
		final String c_oos = Integer.toString(SHOHOU_NUMBER);
		Element ele = Make_pkt_node(document, 
		                            "10",
		                            c_osn,
		                            c_oos,
		                            "0",
		                            "0",
		                            (in_odt != null) ? in_odt : "0",
		                            "0 0 0");
		in_out_list_element_PKT.add(ele);
	}
	
	/**
	 * OOP is the user number of the current login session from Global_Main, not the stored order
	 * user; OTL is fixed at "0".
	 */
	private void Impl__Get_pkt_node_list__part5_order(Document document, java.util.List<Element> in_out_list_element_PKT, String in_odt)
	{
		if ( document == null )
		{
			return;
		}
		if ( in_out_list_element_PKT == null )
		{
			return;
		}
		
		final String c_osn = Integer.toString(SHOHOU_NUMBER);
		final String c_oos = Integer.toString(SHOHOU_NUMBER);
		final String c_oop = Get_str_order_user_no__current_user();
		final String c_otl = "0";
		Impl__part501__Get_pkt_node_list__4_5_11_12__22(document, in_out_list_element_PKT, c_osn, c_oos, c_oop, c_otl, (in_odt != null) ? in_odt : "0" );
	}
	
	/**
	 * Emits two PKT nodes: one whose ODR is derived from the status step by
	 * Shohou_PKT.Convert_n_step_to_odr with ORV "0 0 0", then a "22" node whose ORV encodes the
	 * step through Shohou_PKT.Make_str_orv.
	 */
	private void Impl__part501__Get_pkt_node_list__4_5_11_12__22(Document document, java.util.List<Element> in_out_list_element_PKT, 
					    String in_osn,
					    String in_oos,
					    String in_oop,
					    String in_otl,
					    String in_odt
					    )
	{	
		if ( document == null )
		{
			return;
		}
		if ( in_out_list_element_PKT == null )
		{
			return;
		}
		
		int n_step = Get_n_order_status();
		
		Element ele1 = Make_pkt_node(document, Integer.toString(Shohou_PKT.Convert_n_step_to_odr(n_step)), in_osn, in_oos, in_oop, in_otl, in_odt, "0 0 0");
		in_out_list_element_PKT.add(ele1);
		Element ele2 = Make_pkt_node(document, "22", in_osn, in_oos, in_oop, in_otl, in_odt, Shohou_PKT.Make_str_orv(n_step));
		in_out_list_element_PKT.add(ele2);
	}
	
	/**
	 * Builds a PKT element whose seven children always appear in the order ODR, OSN, OOS, OOP,
	 * OTL, ODT, ORV, each holding one text node. Returns null when document is null.
	 */
	private static Element Make_pkt_node(Document document,
			String in_odr,       // ODR
			String in_osn,       // OSN
			String in_oos,       // OOS
			String in_oop,       // OOP
			String in_otl,       // OTL
			String in_odt,       // ODT 
			String in_orv        // ORV
			)
	{
		if ( document == null )
		{
			return null;
		}
		
		Element ele = document.createElement("PKT");
		
		{
			Element childEle1 = document.createElement("ODR");
			ele.appendChild(childEle1);
			childEle1.appendChild(document.createTextNode(in_odr));
		}
		
		{
			Element childEle2 = document.createElement("OSN");
			ele.appendChild(childEle2);
			childEle2.appendChild(document.createTextNode(in_osn));
		}
		
		{
			Element childEle3 = document.createElement("OOS");
			ele.appendChild(childEle3);
			childEle3.appendChild(document.createTextNode(in_oos));
		}
	
		{
			Element childEle4 = document.createElement("OOP");
			ele.appendChild(childEle4);
			childEle4.appendChild(document.createTextNode(in_oop));
		}
		
		{
			Element childEle5 = document.createElement("OTL");
			ele.appendChild(childEle5);
			childEle5.appendChild(document.createTextNode(in_otl));
		}
	
		{
			Element childEle6 = document.createElement("ODT");
			ele.appendChild(childEle6);
			childEle6.appendChild(document.createTextNode(in_odt));
		}
		
		{
			Element childEle7 = document.createElement("ORV");
			ele.appendChild(childEle7);
			childEle7.appendChild(document.createTextNode(in_orv));
		}
		
		return ele;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	public boolean IncludeNomikata()
	{
		if ( m_shohouItem_list == null || m_shohouItem_list.size() == 0 )
		{
			return false;
		}
		else
		{
			int sz = m_shohouItem_list.size();
			for ( int i = 0; i < sz; ++i )
			{
				ShohouItem item = m_shohouItem_list.get(i);
				if ( item.m_id == 198 )
				{
					return true;
				}
			}
			return false;
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	public boolean IsNomikata(int in_i41)
	{
		if ( m_shohouItem_list != null )
		{
			if ( m_shohouItem_list.size() >= in_i41+1 )
			{
				return ShohouInfo.IsNomikata(m_shohouItem_list.get(in_i41).m_id);
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	public boolean IsEditableNomikata(int in_i41)
	{
		if ( m_shohouItem_list == null )
		{
			return false;
		}
		if ( in_i41 < 0 )
		{
			return false;
		}
		if ( m_shohouItem_list.size() < in_i41+1 )
		{
			return false;
		}
		{
			ShohouItem item = m_shohouItem_list.get(in_i41);
			return ShohouInfo.IsEditableNomikata(item.m_id, item.m_nc);
		}
	}
	
	/////////////
	public static Shohou GetShohou(List<Shohou> list_Shohou, int shohou_seq)
	{
		if ( list_Shohou == null )
		{
			return null;
		}
		
		int sz = list_Shohou.size();
		for ( int i_n_size_item = 0; i_n_size_item < sz; ++i_n_size_item )
		{
			Shohou shohou = list_Shohou.get(i_n_size_item);
			if ( shohou.GetShohouNumber() == shohou_seq )
			{
				return shohou;
			}
		}
		
		return null;
	}
	
	/**
	 * sq41 is a list index, not the item's m_sq. If a matching shohou's list is too short, the
	 * search goes on to later shohous with the same number; null when nothing fits.
	 */
	public static ShohouItem GetShohouItem(List<Shohou> list_Shohou, int shohou_seq, int sq41)
	{
		if ( list_Shohou == null )
		{
			return null;
		}
		
			int sz = list_Shohou.size();
			for ( int i_n_size_item = 0; i_n_size_item < sz; ++i_n_size_item )
			{
				Shohou shohou = list_Shohou.get(i_n_size_item);
				if ( shohou.GetShohouNumber() == shohou_seq )
				{
					List<ShohouItem> list_ShohouItem = shohou.GetShohouItemList();
					if ( list_ShohouItem.size() >= sq41+1 )
					{
						return list_ShohouItem.get(sq41);
					}
				}
			}
			return null;
	}
	
	/**
	 * Index lookup; an index past the end gives null.
	 */
	public ShohouItem GetShohouItem(int in_sq41)
	{
		if ( m_shohouItem_list == null )
		{
			return null;
		}
		if ( m_shohouItem_list.size() >= in_sq41+1 )
		{
			return m_shohouItem_list.get(in_sq41);
		}
		else
		{
			return null;
		}
	}
	
	// the first item is the oya item
	public ShohouItem GetOyaShohouItem()
	{
		return GetShohouItem(0);
	}
	
	/**
	 * Copies the first item's id and nc into the caller's combo. On false the combo is left
	 * untouched.
	 */
	public boolean Get_oya_id3_ncode(TempCombo.TempCombo_id3_ncode_seq inout_combo_id3_ncode_seq)
	{
		if ( inout_combo_id3_ncode_seq == null )
		{
			return false;
		}
		
			ShohouItem item = GetOyaShohouItem();
			if ( item == null )
			{
				return false;
			}
			else
			{
				inout_combo_id3_ncode_seq.m_id3    = item.m_id;
				inout_combo_id3_ncode_seq.m_ncode  = item.m_nc;
				return true;
			}
	}


	public static int Get_id3(List<Shohou> list_Shohou, int shohou_seq, int sq41)
	{
		// Dereferences the lookup result, so a missing shohou or index throws
		// NullPointerException; callers must pass a valid pair.
		return GetShohouItem(list_Shohou, shohou_seq, sq41).GetID();
	}

	public static int Get_nc(List<Shohou> list_Shohou, int shohou_seq, int sq41)
	{
		return GetShohouItem(list_Shohou, shohou_seq, sq41).GetNC();
	}
	
	/**
	 * A day value is required only when a type1 medicine is present. For example, a type1 item
	 * with every day 0 gives GetShohouDay 0, and the result is false.
	 */
	public boolean AllShohouDaysAreValid()
	{
		if ( Have_med_type1_SubItem() == false )
		{
			return true;
		}
		else
		{
			if ( GetShohouDay() <= 0 )
			{
				return false;
			}
			else
			{
				return true;
			}
		}
	}
	
	/**
	 * Copies every field into a new record so the receiver never shares the caller's instance. The
	 * newly-created flag is copied separately because the constructor path does not set it.
	 */
	public void Copy_and_Add_pkt_info(Shohou_PKT pkt2)
	{
		if ( pkt2 == null )
		{
			return;
		}
		String odr = pkt2.Get_pkt_odr();
		String osn = pkt2.Get_pkt_osn();
		String oos = pkt2.Get_pkt_oos();
		String oop = pkt2.Get_pkt_oop();
		String otl = pkt2.Get_pkt_otl();
		String odt = pkt2.Get_pkt_odt();
		String orv = pkt2.Get_pkt_orv();
		boolean b_newly_created = pkt2.Get_b_newly_created();
		Shohou_PKT added_pkt = Add_pkt_info(odr, osn, oos, oop, otl, odt, orv);
		added_pkt.Set_b_newly_created(b_newly_created);
	}
	/**
	 * Appends a new record and returns it so the caller can set further flags on it.
	 */
	public Shohou_PKT Add_pkt_info(
			String in_odr,
			String in_osn,
			String in_oos,
			String in_oop,
			String in_otl,
			String in_odt,
			String in_orv
			)
	{
		Shohou_PKT pkt2 = new Shohou_PKT(in_odr, in_osn, in_oos, in_oop, in_otl, in_odt, in_orv);
		m_pkt_list.add(pkt2);
		return pkt2;
	}
	
	/**
	 * Items are cloned through ShohouItem.Clone and PKT records are copied. The history flag,
	 * removal flag and loaded order status are not carried over, so the clone starts unmodified
	 * and reloads its status lazily from the copied records.
	 */
	public Shohou Clone()
	{
		Shohou cloneShohou = new Shohou(SHOHOU_NUMBER);

		if ( m_shohouItem_list == null )
		{
			return cloneShohou;
		}
		
		
			for ( int i_n_item = 0, sz = m_shohouItem_list.size(); i_n_item < sz; ++i_n_item )
			{
				ShohouItem item = m_shohouItem_list.get(i_n_item);
				cloneShohou.AddItem(item.Clone());
			}
		
			for ( int i_n_pkt_info = 0, sz = m_pkt_list.size(); i_n_pkt_info < sz; ++i_n_pkt_info )
			{
				Shohou_PKT pkt_info = m_pkt_list.get(i_n_pkt_info);
				cloneShohou.Copy_and_Add_pkt_info(pkt_info);
			}
		
		return cloneShohou;
	}
	
	public void SetIsHistory(boolean b_history)
	{
		m_bHistory = b_history;
	}
	public boolean IsHistory()
	{
		return m_bHistory;
	}
	
	/**
	 * Largest integer ODT among the stored records; non-integer values are skipped. For ODTs "5",
	 * "x", "9" the result is 9. With no usable value it is 0.
	 */
	public int Get_upd()
	{
			if ( m_pkt_list == null )
			{
				return 0;
			}
		{
			int  size = m_pkt_list.size();
			int max_upd = 0;
			for ( int i = 0; i < size;++i )
			{
				String str_upd_ = m_pkt_list.get(i).Get_pkt_odt();
				if ( UI_Global.IsInt(str_upd_) )
				{
					int i_upd = UI_Global.TryParseStringToInt(str_upd_);
					max_upd = java.lang.Math.max(i_upd, max_upd);
				}
			}
			
			return max_upd;
		}
	}
	
	/**
	 * Delegates to Shohou_PKT.Include_odr_9_13 over the stored records.
	 */
	public boolean Is_odr_9_or_13()
	{
		if ( m_pkt_list == null )
		{
			return false;
		}
		
		boolean b = Shohou_PKT.Include_odr_9_13(m_pkt_list);
		return b;
	}
	
	/**
	 * Delegates to Shohou_PKT.Include_odr_6_9_13; Get_pkt_node_list uses the same test to avoid
	 * adding a second odr 6 or 9.
	 */
	public boolean Is_odr_6_or_9_or_13()
	{
		if ( m_pkt_list == null )
		{
			return false;
		}
		
		boolean b = Shohou_PKT.Include_odr_6_9_13(m_pkt_list);
		return b;
	}
	
	/**
	 * Returns the live record list, so additions through it change what Get_pkt_node_list emits.
	 */
	public List<Shohou_PKT> Get_list_pkt()
	{ 
		return m_pkt_list;
	}
	
	/////////////////
	private static String Make_str_odt_now()
	{
		return UI_Global.Utilities.Get_now_str_upd();
	}
	
	//////////////////////
	////////////////// order status
	public int Get_n_order_status()
	{
		Init_param_order_status();
		return m_n_order_status;
	} 
	private void Set_n_order_status(int in_n_order_status)
	{
		m_n_order_status = in_n_order_status;
	} 
	/**
	 * Is_order_status_modified compares values, not m_b_order_status_modified. Setting the status
	 * back to its loaded value therefore counts as unmodified: loaded 2, changed to 3, then back
	 * to 2, is not modified.
	 */
	public void Modify_order_status(int in_n_order_status)
	{
		Set_n_order_status(in_n_order_status);
		if ( m_b_order_status_modified == false )
		{
			m_b_order_status_modified = true;
		}
	}
	
	/**
	 * These time getters each trigger the lazy load and return 0 for every part when no time is
	 * held.
	 */
	public int Get_order_time_year()
	{
		Init_param_order_status();
		if ( m_order_ymdhms == null )
		{
			return 0;
		}
		else
		{
			return m_order_ymdhms.m_year;
		}
	}
	public int Get_order_time_month()
	{
		Init_param_order_status();
		if ( m_order_ymdhms == null )
		{
			return 0;
		}
		else
		{
			return m_order_ymdhms.m_month;
		}
	}
	public int Get_order_time_day()
	{
		Init_param_order_status();
		if ( m_order_ymdhms == null )
		{
			return 0;
		}
		else
		{
			return m_order_ymdhms.m_day;
		}
	}
	public int Get_order_time_hour()
	{
		Init_param_order_status();
		if ( m_order_ymdhms == null )
		{
			return 0;
		}
		else
		{
			return m_order_ymdhms.m_hour;
		}
	}
	public int Get_order_time_min()
	{
		Init_param_order_status();
		if ( m_order_ymdhms == null )
		{
			return 0;
		}
		else
		{
			return m_order_ymdhms.m_min;
		}
	}
	public TempCombo.TempCombo_ymdhms Get_order_time_ymdhms()
	{
		Init_param_order_status();
		return m_order_ymdhms;
	}
	
	/**
	 * Either the OOP of the newest "22" record or, when there is none, the user logged in at load
	 * time.
	 */
	public int Get_order_user_no()
	{
		Init_param_order_status();
		return m_order_user_no;
	} 
	
	
	
	/**
	 * User number kept by Global_Main for the current login session.
	 */
	private static int Get_order_user_no__current_user() // Global_Main
	{
		return Global_Main.Get_temp_buf__user_no__between_login_logout__g_main();
	}
	private static String Get_str_order_user_no__current_user()
	{
		return Integer.toString(Get_order_user_no__current_user());
	}
	
	
	/**
	 * True only when the status differs from its loaded value and the current status is not 0.
	 */
	public boolean Is_order_status_modified__and__not_zero()
	{
		boolean b_order_status_modified__and__n_step_not_zero = true;
		{
			if ( Is_order_status_modified() == false )
			{
				b_order_status_modified__and__n_step_not_zero = false;
			}
			else
			{
				// not_status_zero
				if ( Is_order_status_not_zero() == false )
				{
					b_order_status_modified__and__n_step_not_zero = false;
				}
				else
				{
					// no op
				}
			}
		}
		return b_order_status_modified__and__n_step_not_zero;
	}

	public boolean Is_order_status_not_zero()
	{
		return Get_n_order_status() != 0;
	}
	
	public void Init_param_order_status()
	{
		if ( m_b_init_param_order_status == false )
		{
			Init_param_order_status__impl();
			// Snapshots the value just loaded, so later Modify_order_status calls are compared
			// against it.
			m_initialValue_n_order_status = m_n_order_status;
			// Init_param_order_status()は初期化が終わると呼び出さないので、たかだか1回の呼出しだけを想定
			m_b_init_param_order_status = true;
		}
	}
	
	/**
	 * Takes status, user and time from the "22" record with the largest ODT, chosen by
	 * Shohou_PKT.Get_pkt_22__of__max_odt. Without one, status is 0, the user is the current login
	 * and the time is now.
	 */
	private void Init_param_order_status__impl()
	{
		if ( m_pkt_list == null )
		{
			return;
		}
		else
		{
			Shohou_PKT pkt22 = Shohou_PKT.Get_pkt_22__of__max_odt(m_pkt_list);
			if ( pkt22 != null )
			{
				m_n_order_status  = pkt22.Get_n_orv_info1();
				m_order_user_no       = pkt22.Get_n_oop();
				m_order_ymdhms = UI_Global.Utilities.Convert_n_time_to_ymdhms(pkt22.Get_n_odt());
			}
			else
			{
				m_n_order_status  = 0;
				m_order_user_no       = Get_order_user_no__current_user();
				m_order_ymdhms = UI_Global.Utilities.Get_now_ymdhms();
			}
		}
	}
	
	/**
	 * Called by Get_node before serialization.
	 */
	public void Update_shohou_day_to_all_shohou_item()
	{
		Update_shohou_day_to_all_shohou_item__med_type1_only();
	}
	
	// sets the largest day value of the shohou to every type1 medicine item
	private void Update_shohou_day_to_all_shohou_item__med_type1_only()
	{
		if ( m_shohouItem_list == null )
		{
			return;
		}
		
		// A non-positive maximum (-1 for an empty list, 0 when no day is set) leaves every item
		// untouched. For days [0,7,14], each type1 medicine item gets 14 and other items keep
		// their own days.
		int max_day_value = Get_max_shohou_day_of_all_shohou_item();
		if ( max_day_value <= 0 )
		{
			return;
		}
		Set_shohou_day_to_all_shohou_item__med_type1_only(max_day_value);
	}
	
	private void Set_shohou_day_to_all_shohou_item__med_type1_only(int in_shohou_day)
	{
		if ( m_shohouItem_list == null )
		{
			return;
		}
		
		int sz = m_shohouItem_list.size();
		for ( int i = 0; i < sz; ++i )
		{
			ShohouItem item = m_shohouItem_list.get(i);
			if ( item != null && ShohouInfo.IsMedicine_type1(item.m_id) == true )
			{
				item.SetDay(in_shohou_day);
			}
		}
	}
	
	/**
	 * Changes the text only for items that ShohouInfo calls a comment by id and sq. An index past
	 * the end is ignored; in_i41 must be non-negative. The name is not among the fields
	 * ShohouItem.IsModified compares.
	 */
	public void Edit_shohou_comment(int in_i41, String in_new_comment)
	{
		ShohouItem item = GetShohouItem(in_i41);
		if ( item == null )
		{
			return;
		}
		if ( ShohouInfo.Is_comment(item.m_id, item.m_sq) == false )
		{
			return;
		}
		item.m_name = in_new_comment;
	}

	private List<ShohouItem> m_shohouItem_list = new LinkedList<ShohouItem>();
	/**
	 * Chooses in Get_pkt_node_list whether stored records are copied even when the content
	 * changed.
	 */
	private boolean m_bHistory = false;
	private List<Shohou_PKT> m_pkt_list = new LinkedList<Shohou_PKT>();

	/**
	 * Sticky flag set by RemoveItem; it keeps Is_shohou_content_modified true.
	 */
	private boolean m_bDidRemoveShohouItem = false;
	
	/**
	 * Status captured by the first Init_param_order_status call; Is_order_status_modified compares
	 * against it.
	 */
	private int m_initialValue_n_order_status = 0;
	private int m_n_order_status = 0;
	private int m_order_user_no = 0;
	/**
	 * Null until the first Init_param_order_status call fills it.
	 */
	private TempCombo.TempCombo_ymdhms m_order_ymdhms;
	/**
	 * Makes Init_param_order_status load at most once per instance.
	 */
	private boolean m_b_init_param_order_status = false;
	private boolean m_b_order_status_modified = false;


/**
 * One line of a shohou. The constructor snapshots the editable fields so IsModified can compare
 * against them, and Get_node writes the line as a KU element.
 */
public static class ShohouItem{
	public ShohouItem(String name, boolean bVolumnSpecified, String volumn, String unit, int days, int id, int nc, int sq,
			int insideOrOutsideHospital, String in_ktStr, String in_yv_str) {
		m_bNewlyAdded = false;
		m_name = name;
		m_bVolumnSpecified = bVolumnSpecified;
		m_volumn = volumn;
		m_unit = unit;
		m_days = days;
		m_id = id;
		m_nc = nc;
		m_sq = sq;
		m_insideOrOutsideHospital = insideOrOutsideHospital;
		m_ktStr = in_ktStr;
		// The space-separated yv string is parsed into integers; blank or non-numeric input leaves
		// the list null.
		m_yv_list = Convert_yv_str_to_int_list(in_yv_str);
		
		// Snapshot of volumn, days, in/out hospital, kt string, nc and yv. Name, unit, id and sq
		// are not snapshotted.
		m_initial_volumn = m_volumn;
		m_initial_days = m_days;
		m_initial_in_out_hosp = m_insideOrOutsideHospital;
		m_initial_ktStr = m_ktStr;
		m_initial_nc = m_nc;
		if ( m_yv_list != null )
		{
			// The snapshot gets its own list, so later changes to m_yv_list do not alter the
			// initial values.
			m_initial_yv_list = new LinkedList<Integer>();
			m_initial_yv_list.addAll(m_yv_list);
		}
	}
	
	/**
	 * yv is round-tripped through its string form. The clone takes a fresh snapshot of the current
	 * values and keeps its newly-added flag false, so it reports unmodified.
	 */
	public ShohouItem Clone()
	{
		String yv_str = Convert_yv_int_list_to_str(m_yv_list);
		ShohouItem cloneItem = new ShohouItem(m_name, m_bVolumnSpecified, m_volumn, m_unit, m_days,
				                              m_id, m_nc, m_sq, m_insideOrOutsideHospital, m_ktStr, yv_str);
		return cloneItem;
	}
	
	public void SetIsNewlyAdded(boolean bIsNewlyAdded) {
		m_bNewlyAdded = bIsNewlyAdded;
	}

	public boolean IsNewlyAdded() {
		return m_bNewlyAdded;
	}

	public String GetName() {
		return m_name;
	}
	
	public String Get_display_str()
	{
		String ret = GetName();
		
		// Names containing the {253} marker are converted by TimeFrameHelper for display; the
		// stored name is not changed.
		if ( ret.contains("{253}") == true )
		{
			ret = TimeFrameHelper.Convert_str_comment_253__to__str_display(ret);
		}
		
		return ret;
	}

	public void SetName(String name) {
		this.m_name = name;
	}
	
	public boolean GetHaveDosage() {
		return m_bVolumnSpecified;
	}

	public void SetHaveDosage(boolean bHaveDosage) {
		m_bVolumnSpecified = bHaveDosage;
	}
	
	// 用量
	public String GetDosage() {
		return m_volumn;
	}

	// 用量
	public void SetDosage(String dosage) {
		m_volumn = dosage;
	}
	
	// 日数
	public int GetDay() {
		return m_days;
	}

	// 日数
	public void SetDay(int day) {
		m_days = day;
	}
	
	public int GetID() {
		return m_id;
	}
	
	public int GetNC() {
		return m_nc;
	}
	
	public int GetSQ() {
		return m_sq;
	}

	// id
	public void SetID(int id) {
		m_id = id;
	}

	// nc
	public void SetNC(int nc) {
		m_nc = nc;
	}
	
	// sq
	public void SetSQ(int sq) {
		m_sq = sq;
	}

	public String GetVolumn() {
		return m_volumn;
	}

	public void SetVolumn(String volumn) {
		this.m_volumn = volumn;
	}

	public String GetUnit() {
		return m_unit;
	}

	public void GetUnit(String unit) {
		this.m_unit = unit;
	}
	
	public String Get_kt_string()
	{
		return m_ktStr;
	}
	
	public void Get_kt_string(String str)
	{
		m_ktStr = str;
	}

	public int GetInOutHosptial() {
		return m_insideOrOutsideHospital;
	}

	public void SetInOutHosptial(int in_out_hosp) {
		this.m_insideOrOutsideHospital = in_out_hosp;
	}
	
	public String Get_yv_string()
	{
		return Convert_yv_int_list_to_str(m_yv_list);
	}
	
	/**
	 * A null or empty array keeps the current list. Otherwise each string goes through
	 * TryParseStringToInt without the IsInt filter the constructor path applies.
	 */
	public void Set_yv(String[] ary_str_yv)
	{
		if ( ary_str_yv == null || ary_str_yv.length <= 0 )
		{
			return;
		}
		m_yv_list = new LinkedList<Integer>();
		for ( String str_yv : ary_str_yv )
		{
			int i = UI_Global.TryParseStringToInt(str_yv);
			m_yv_list.add(Integer.valueOf(i));
		}
	}

	/**
	 * " 520  522 x " trims to "520  522 x" and splits into ["520","","522","x"]. The empty part is
	 * skipped and "x" is not an int, so the result is [520,522]. Returns null when nothing usable
	 * remains, so "" and "x" both give null.
	 */
	private static List<Integer> Convert_yv_str_to_int_list(String in_yv_str)
	{
		if ( in_yv_str == null )
		{
			return null;
		}
		String trim_str = in_yv_str.trim();
		if ( trim_str.equals("") )
		{
			return null;
		}
		
		String[] ary_str_yv = trim_str.split(" ");
		if ( ary_str_yv == null || ary_str_yv.length <= 0 )
		{
			return null;
		}
		else
		{
			int sz_ary = ary_str_yv.length;
			List<Integer> res_list = new LinkedList<Integer>();
			for ( int i = 0; i < sz_ary; ++i )
			{
				String str = ary_str_yv[i].trim();
				// skip ""
				if ( str.equals("") ) continue;
				// values that are not numbers are skipped
				if ( UI_Global.IsInt(str) )
				{
					int num = UI_Global.TryParseStringToInt(str);
					res_list.add(Integer.valueOf(num));
				}
			}
			if ( res_list.size() <= 0 )
			{
				return null;
			}
			else
			{
				return res_list;
			}
		}
	}
	
	/**
	 * Inverse of Convert_yv_str_to_int_list: [520,522] gives "520 522", and a null list gives "".
	 */
	private static String Convert_yv_int_list_to_str(List<Integer> in_yv_int_list)
	{
		if ( in_yv_int_list == null )
		{
			return "";
		}
		else
		{
			String ret_str = "";
			int sz = in_yv_int_list.size();
			for ( int i = 0; i < sz; ++i )
			{
				int yv_value = in_yv_int_list.get(i).intValue();
				ret_str += Integer.toString(yv_value);
				if ( i == sz - 1 )
				{
					// no op
				}
				else
				{
					ret_str += " ";
				}
			}
			return ret_str;
		}
	}
	
	/**
	 * A null list against a non-null one counts as a change. Otherwise the sizes, then the
	 * elements in order, are compared.
	 */
	private boolean Is_yv_Modified()
	{
		if ( m_yv_list == null && m_initial_yv_list == null )
		{
			return false;
		}
		else if ( m_yv_list == null && m_initial_yv_list != null )
		{
			return true;
		}
		else if ( m_yv_list != null && m_initial_yv_list == null )
		{
			return true;
		}
		else
		{
			int sz = m_yv_list.size();
			if ( sz != m_initial_yv_list.size() )
			{
				return true;
			}
			for ( int i = 0; i < sz; ++i )
			{
				int now_i4 = m_yv_list.get(i).intValue();
				int ini_i4 = m_initial_yv_list.get(i).intValue();
				if ( now_i4 != ini_i4 )
				{
					return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * The newly-added flag alone makes the item modified. A field whose initial value was null
	 * (volumn or kt string) is never reported as changed.
	 */
	public boolean IsModified()
	{
		if ( m_bNewlyAdded == true )
		{
			return true;
		}
		
		if ( m_initial_volumn != null && !(m_initial_volumn.equals(m_volumn)) )
		{
			return true;
		}
		
		if ( m_initial_days != m_days )
		{
			return true;
		}
		
		  if ( m_initial_in_out_hosp != m_insideOrOutsideHospital )
		  {
		    return true;
		  }
		
		if ( m_initial_ktStr != null && !(m_initial_ktStr.equals(m_ktStr)) )
		{
			return true;
		}
		
		if ( m_initial_nc != m_nc )
		{
			return true;
		}
		
		if ( Is_yv_Modified() == true )
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Children are written in order: VL only when a volume is specified, then NM (quoted by
	 * TextHelper when needed), DY, ID, NC, SQ, and YV only for nomikata ids.
	 */
	public Node Get_node(Document document)
	{
		{
			Element kuNode = document.createElement("KU");

			if (m_bVolumnSpecified) {
				Element vlNode = document.createElement("VL");
				kuNode.appendChild(vlNode);
				vlNode.appendChild(document.createTextNode(m_volumn));
			}
			
			{
				Element nmNode = document.createElement("NM");
				kuNode.appendChild(nmNode);
				String value = TextHelper.AddQuotationIfNeeded(m_name);
				nmNode.appendChild(document.createTextNode(value));
			}
			{
				Element dyNode = document.createElement("DY");
				kuNode.appendChild(dyNode);
				dyNode.appendChild(document.createTextNode(Integer.toString(m_days)));
			}
			{
				{
					Element idNode = document.createElement("ID");
					kuNode.appendChild(idNode);
					idNode.appendChild(document.createTextNode(Integer.toString(m_id)));
				}
				
				{
					Element ncNode = document.createElement("NC");
					kuNode.appendChild(ncNode);
					ncNode.appendChild(document.createTextNode(Integer.toString(m_nc)));
				}
			}
			
			{
				Element sqNode = document.createElement("SQ");
				kuNode.appendChild(sqNode);
				sqNode.appendChild(document.createTextNode(Integer.toString(m_sq)));
			}
			
			if ( IsNomikata() == true )
			{
				String yv_str = "";
				// YV text is always wrapped in double quotes: [520,522] gives "520 522" in quotes,
				// and no values give two quote characters.
				if ( m_yv_list != null && m_yv_list.size() > 0 )
				{
					yv_str = "\"";
					yv_str += Convert_yv_int_list_to_str(m_yv_list);
					yv_str += "\"";
				}
				else
				{
					yv_str = "\"\"";
				}
				Element yvNode = document.createElement("YV");
				kuNode.appendChild(yvNode);
				yvNode.appendChild(document.createTextNode(yv_str));
			}
			
			return kuNode;
		}
	}
		public boolean IsNomikata()
		{
			return ShohouInfo.IsNomikata(m_id);
		}
	
		public boolean IsEditableNomikata()
		{
			return ShohouInfo.IsEditableNomikata(m_id, m_nc);
		}

	private String m_name;
	private boolean m_bVolumnSpecified;
	private String m_volumn;
	private String m_unit;
	private int m_days;
	private int m_id;
	private int m_nc;
	private int m_sq;
	private int m_insideOrOutsideHospital;
	private String m_ktStr;
	private List<Integer> m_yv_list; // ex.) "YV \"520 522\"", "YV \"520\"", "YV \"\""
	
	private String m_initial_volumn;
	private int m_initial_days;
	private int m_initial_in_out_hosp;
	  private String m_initial_ktStr;
	  private int m_initial_nc;
	
	private List<Integer> m_initial_yv_list;

	/**
	 * When true, IsModified reports true before comparing any field.
	 */
	private boolean m_bNewlyAdded;
	}

}
