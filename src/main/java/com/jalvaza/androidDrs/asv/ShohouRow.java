/*
 * Adapts a RowInfo to the GridRow contract. Most queries are forwarded to the held RowInfo, while
 * top, height and visibility live in fields that this class does not declare and so inherits from
 * GridRow. The row info comes from the constructor or from Set_row_info. Only the date-range and
 * count lookups tolerate a null row info, returning false or zero; the kind checks and
 * display-text methods use it directly. Height is derived from the item count, so Set_top_height
 * gives a useful result only after the row info is set.
 */
package com.jalvaza.androidDrs.asv;

import java.util.ArrayList;

public class ShohouRow extends GridRow
{
	public ShohouRow()
	{
	}
	
	public ShohouRow(final RowInfo row_info)
	{
		Set_row_info(row_info);
	}
	
	private RowInfo m_row_info;
	public void Set_row_info(final RowInfo row_info){ m_row_info = row_info; }
	public static ShohouRow Make_ShohouRow(final RowInfo row_info){ return new ShohouRow(row_info); }
	
	/**
	 * Appends the row info's date ranges to the caller's list. Returns false, leaving the list
	 * untouched, when no row info is set.
	 */
	public boolean Get_list_date_range(ArrayList<DateRange> list_date_range)
	{
		if(m_row_info == null){ return false; }
		return m_row_info.Get_list_date_range(list_date_range);
	}
	
	/**
	 * Returns the name of the row info's single item, or an empty string when there is no single
	 * item. A null row info is not checked on this path.
	 */
	public String Get_display_text_01()
	{
		final TempShohouItem tempShohouItem_single_item = m_row_info.GetTempShohouItem_single_item();
		if(tempShohouItem_single_item != null){ return tempShohouItem_single_item.m_name; }
		return "";
	}
	
	public boolean Get_display_text_by_criterion_02(
		ArrayList<String> list_str,
		boolean show_name,
		boolean show_comment
	)
	{
		return m_row_info.Get_display_text_by_criterion_02(
			list_str,
			show_name,
			show_comment
		);
	}
	
	/**
	 * Returns zero when no row info is set, and that zero makes the row's height zero in
	 * Set_top_height.
	 */
	private int Get_count_sho_item()
	{
		if(m_row_info == null){ return 0; }
		return m_row_info.Get_count_sho_item();
	}
	
	/**
	 * Returns zero with no row info; otherwise the count depends on which of name and comment are
	 * requested, as decided by RowInfo.
	 */
	public int Get_count_item_by_criterion_02(boolean show_name, boolean show_comment)
	{
		if(m_row_info == null){ return 0; }
		return m_row_info.Get_count_item_by_criterion_02(show_name, show_comment);
	}
	
	@Override
	public boolean IsMedicine(){ return m_row_info.IsMedicine(); }
	@Override
	public boolean IsInjection(){ return m_row_info.IsInjection(); }
	@Override
	public boolean IsKensaKekka(){ return m_row_info.IsKensaKekka(); }
	@Override
	public boolean IsImage(){ return m_row_info.IsImage(); }
	@Override
	public boolean IsTreatment(){ return m_row_info.IsTreatment(); }
	
	@Override
	public boolean Is_medicine_in_hospital(){ return m_row_info.Is_medicine_in_hospital(); }
	@Override
	public boolean Is_medicine_out_of_hospital(){ return m_row_info.Is_medicine_out_of_hospital(); }
	
	/*
		dp_pad : dp_pad_top and dp_pad_bottom to separate between rows
	*/
	@Override
	public void Set_top_height(int top, int pixel_per_row, int dp_pad)
	{
		m_top = top;
		// Height is item count times pixel_per_row. For example, 3 items at 40 pixels per row give
		// a height of 120.
		final int h = Get_count_sho_item() * pixel_per_row;
		m_height = h;
	}
	
	@Override
	public int Get_height(){ return m_height; }
	@Override
	public int Get_top(){ return m_top; }
	
	@Override
	public void Set_b_show(boolean b_show){ m_b_show = b_show; }
	@Override
	public boolean Get_b_show(){ return m_b_show; }
	
	@Override
	public int Get_row_type(){ return 1; }
}
