/*
 * Holds one prescription set of the ASV grid together with the date ranges it covers. The instance
 * methods find the earliest start and latest end among those ranges. The static helpers fold these
 * over a list of rows to get the whole period. The remaining methods pass counts, display text and
 * type checks through to the wrapped TempWrapShohou. The ranges list exists only when the wrapping
 * constructor is used; the no-argument constructor leaves both fields null.
 */
package com.jalvaza.androidDrs.asv;

import com.jalvaza.androidDrs.DrsLog;
import com.jalvaza.androidDrs.TempCombo;

import java.util.ArrayList;
import java.util.List;

/**
 * ASV の処方セットの一行情報管理クラス.
 *
 */
public class RowInfo
{
	/**
	 * Ranges may hold null entries; the min and max searches skip them.
	 */
	private ArrayList<DateRange>    m_list_date_range;
	private TempWrapShohou        m_wrapShohou;

	public RowInfo() {
    }

	public RowInfo(TempWrapShohou wrapShohou) {
        m_wrapShohou = wrapShohou;

		m_list_date_range = new ArrayList<DateRange>();
	}

    /**
     * Appends without checking for duplicates or overlaps.
     */
    public void     AddDateRange(DateRange dr)
    {
        m_list_date_range.add(dr);
    }

    public void     AddDateRange(ArrayList<DateRange> list)
    {
        m_list_date_range.addAll(list);
    }

    public void     Clear_list_date_range()
    {
        if (m_list_date_range != null) {
            m_list_date_range.clear();
        }
    }

	/**
	 * Returns the live list itself, so changes made through it change this row.
	 */
	public ArrayList<DateRange>	GetDateRangeList()
	{
		return m_list_date_range;
	}

    /**
     * Appends copies of the references to ret and returns false when either list is null, leaving
     * ret unchanged.
     */
    public boolean    Get_list_date_range(ArrayList<DateRange> ret)
    {
        if (ret == null) {
            return false;
        }
        if (m_list_date_range == null) {
            return false;
        }
        ret.addAll(m_list_date_range);
        return true;
    }

    public TempWrapShohou  GetTempWrapShohou()
    {
        return m_wrapShohou;
    }

    /**
     * Writes the earliest start into ret and returns false for a missing or empty list. For
     * example, ranges starting on day 5 and day 2 of the same month leave ret at day 2.
     */
    public boolean  GetMinDate(TempCombo.TempCombo_ymd ret)
    {
        if (m_list_date_range == null) {
            return false;
        }
        int count = m_list_date_range.size();
        if (count <= 0) {
            return false;
        }
        boolean b_found = false; // 見つかったか?
        for (int i = 0 ; i < count ; i++) { // 最小日付を取得する.

            DateRange dateRange = m_list_date_range.get(i);
            if (dateRange == null) {
                continue;
            }

            TempCombo.TempCombo_ymd from = new TempCombo.TempCombo_ymd(dateRange.m_start_year, dateRange.m_start_month, dateRange.m_start_day);

            // The first non-null range seeds ret, so later comparisons never read a value left in
            // ret by the caller.
            if ( ! b_found) { // 最初...
                ret.Set_ymd(from);
                b_found = true;
            }
            else {
                boolean is_from_before_ret = TempCombo.TempCombo_ymd.Is_ymd1_before_ymd2(from, ret);
                if (is_from_before_ret) { // ret より以前...
                    ret.Set_ymd(from);
                }
            }
        }
        return true;
    }

    /**
     * Mirrors GetMinDate, but compares end dates and keeps the latest.
     */
    public boolean  GetMaxDate(TempCombo.TempCombo_ymd ret)
    {
        if (m_list_date_range == null) {
            return false;
        }
        int count = m_list_date_range.size();
        if (count <= 0) {
            return false;
        }
        boolean b_found = false;
        for (int i = 0 ; i < count ; i++) { // 最大日付を取得する.

            DateRange dateRange = m_list_date_range.get(i);
            if (dateRange == null) {
                continue;
            }

            TempCombo.TempCombo_ymd to = new TempCombo.TempCombo_ymd(dateRange.m_end_year, dateRange.m_end_month, dateRange.m_end_day);

            if ( ! b_found) { // 最初...
                ret.Set_ymd(to);
                b_found = true; // 最初で true となる.
            }
            else {
                boolean is_to_after_ret = TempCombo.TempCombo_ymd.Is_ymd1_after_ymd2(to, ret);
                if (is_to_after_ret) { // ret より以後...
                    ret.Set_ymd(to);
                }
            }
        }
        return true;
    }

    // 行情報リスト全体の中で最大の終了日を求める.
	public static boolean  GetMaxDate_list_row_info(List<RowInfo> list_row_info, TempCombo.TempCombo_ymd ret)
	{
		if (list_row_info == null) {
			return false;
		}
		if (ret == null) {
			return false;
		}

		int count = list_row_info.size();
		boolean b_found = false; // 見つかったか?
		for (int ctr = 0 ; ctr < count ; ctr++) { // 最大日付を取得する.

			RowInfo row_info = list_row_info.get(ctr);

			// A fresh value for each row keeps one row's result from leaking into the next
			// comparison.
			TempCombo.TempCombo_ymd s_ymd = new TempCombo.TempCombo_ymd();
			if ( ! row_info.GetMaxDate(s_ymd)) {
				continue;
			}

			if ( ! b_found) { // 最初...
				ret.Set_ymd(s_ymd);
				b_found = true; // 最初で true となる.
			}
			else {
				// For example, if row A ends on day 10 and row B on day 20 of the same month, ret
				// ends at day 20.
				boolean is_s_ymd_after_ret = TempCombo.TempCombo_ymd.Is_ymd1_after_ymd2(s_ymd, ret);
				if (is_s_ymd_after_ret) { // ret より以後...
					ret.Set_ymd(s_ymd);
				}
			}
		}
		return b_found;
	}

	/**
	 * Mirrors GetMaxDate_list_row_info, but uses each row's earliest start and keeps the earliest
	 * overall.
	 */
	public static boolean  GetMinDate_list_row_info(List<RowInfo> list_row_info, TempCombo.TempCombo_ymd ret)
	{
		if (list_row_info == null) {
			return false;
		}
		if (ret == null) {
			return false;
		}

        int count = list_row_info.size();
        DrsLog.i("test", "test7014a" + "     " + count);

		boolean b_found = false; // 見つかったか?
		for (int ctr = 0 ; ctr < count ; ctr++) { // 最小日付を取得する.

			RowInfo row_info = list_row_info.get(ctr);

			TempCombo.TempCombo_ymd s_ymd = new TempCombo.TempCombo_ymd();
			if ( ! row_info.GetMinDate(s_ymd)) {
				continue;
			}

			if ( ! b_found) { // 最初...
				ret.Set_ymd(s_ymd);
				b_found = true;
			}
			else {
				boolean is_s_ymd_before_ret = TempCombo.TempCombo_ymd.Is_ymd1_before_ymd2(s_ymd, ret);
				if (is_s_ymd_before_ret) { // ret より以前...
					ret.Set_ymd(s_ymd);
				}
			}
		}
		return b_found;
	}

	public boolean  IsSingleItem() // 単一項目か... 複数項目を含む場合は false.
	{
		// Without a wrapped prescription, the row is not treated as a single item.
		if (m_wrapShohou == null) {
			return false;
		}
        return m_wrapShohou.IsSingleItem();
	}
	/**
	 * Returns null unless the row holds exactly one item, as judged by the wrapped prescription.
	 */
	public TempShohouItem  GetTempShohouItem_single_item() // 単一項目の場合、それを取得する.
	{
		if ( ! IsSingleItem()) {
			return null;
		}
		if (m_wrapShohou == null) {
			return null;
		}
        return m_wrapShohou.GetTempShohouItem();
	}

    /**
     * Returns 0 when no prescription is wrapped.
     */
    public int      Get_count_sho_item()
    {
        TempWrapShohou wrapShohou = GetTempWrapShohou();
        if (wrapShohou == null) {
            return 0;
        }

        return wrapShohou.Get_count_sho_item();
    }

    // 表示対象の項目数を取得する.
    public int      Get_count_item_by_criterion_02(boolean b_show_unnecessary_id3, boolean b_show_nomikata)
    {
        TempWrapShohou wrapShohou = GetTempWrapShohou();
        if (wrapShohou == null) {
            return 0;
        }

        return wrapShohou.Get_count_item_by_criterion_02(b_show_unnecessary_id3, b_show_nomikata);
    }

    /**
     * Fills the caller's list through the wrapped prescription and returns false when there is
     * none.
     */
    public boolean  Get_display_text_by_criterion_02(ArrayList<String> items_name_keb, boolean b_show_unnecessary_id3, boolean b_show_nomikata)
    {
        TempWrapShohou wrapShohou = GetTempWrapShohou();
        if (wrapShohou == null) {
            return false;
        }

        return wrapShohou.Get_display_text_by_criterion_02(items_name_keb, b_show_unnecessary_id3, b_show_nomikata);
    }

    /**
     * This and the other type checks below call the wrapped prescription directly, so they need a
     * row built with one.
     */
    public boolean  IsMedicine() {
        return m_wrapShohou.IsMedicine();
    }

    public boolean  IsInjection() {
        return m_wrapShohou.IsInjection();
    }

    public boolean  IsKensaKekka() {
        return m_wrapShohou.IsKensaKekka();
    }

    public boolean  IsImage() {
        return m_wrapShohou.IsImage();
    }

    public boolean  IsTreatment() {
        return m_wrapShohou.IsTreatment();
    }

    public boolean  Is_medicine_in_hospital() {
        return m_wrapShohou.Is_medicine_in_hospital();
    }

    public boolean  Is_medicine_out_of_hospital() {
        return m_wrapShohou.Is_medicine_out_of_hospital();
    }
}
