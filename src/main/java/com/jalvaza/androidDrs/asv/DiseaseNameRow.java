/*
 * Wraps one DiseaseNameRowData as a grid row of the disease type. Its name, date-range and
 * end-status queries go to that object, and layout values are kept in the GridRow fields.
 */
package com.jalvaza.androidDrs.asv;

import java.util.ArrayList;

public class DiseaseNameRow extends GridRow {
    /**
     * Leaves m_dis_row null. Get_display_text_01 then returns an empty string, while the
     * date-range getters throw NullPointerException until Set_dis_row is called.
     */
    public DiseaseNameRow() {
    }

    public DiseaseNameRow(DiseaseNameRowData dis_row) {
        m_dis_row = dis_row;
    }

    public void Set_dis_row(DiseaseNameRowData dis_row) { m_dis_row = dis_row; }

    public DiseaseNameRowData Get_dis_row() { return m_dis_row; }

    public static DiseaseNameRow Make_DiseaseNameRow(DiseaseNameRowData dis_row) {
        DiseaseNameRow out_obj = new DiseaseNameRow(dis_row);
        return out_obj;
    }

    public String Get_display_text_01() {
        if (m_dis_row == null) return "";
        return m_dis_row.GetStrDiseaseName();
    }

    public boolean Get_list_date_range(ArrayList<DateRange> list_date_range) {
        return m_dis_row.Get_list_date_range(list_date_range);
    }

    public boolean Get_list_date_range_sinki_tenki(
            ArrayList<DateRange> list_date_range,
            ArrayList<Integer> list_sinki,
            ArrayList<Integer> list_tenki
    ) {
        return m_dis_row.Get_list_date_range_sinki_tenki(
                list_date_range, list_sinki, list_tenki
        );
    }

    // 日付範囲のリストと、その終了状態の文字列のリストを取得する。
    public boolean Get_list_date_range_str_end_status(
            ArrayList<DateRange> list_date_range,
            ArrayList<String> list_str_end_status
    ) {
        // list_date_range must not be null, because its size is read before any null check.
        // sz_start marks where this call's ranges begin, so ranges already in the list get no
        // status. Example: with 2 existing entries and 3 added ranges, tenki indexes 0..2 map to
        // positions 2..4.
        ArrayList<Integer> list_sinki = new ArrayList<Integer>();
        ArrayList<Integer> list_tenki = new ArrayList<Integer>();
        int sz_start = list_date_range.size();
        boolean b_get_sinki_tenki = Get_list_date_range_sinki_tenki(
                list_date_range, list_sinki, list_tenki);
        // A false result from the delegate means nothing was appended to either caller list.
        if (!b_get_sinki_tenki) {
            return false;
        }

        int nn_date_range = 0;

        int sz_list_date_range = list_date_range.size();
        // Each range added by this call is paired in order with its end status, so the tenki list
        // must be at least as long as the number of added ranges. The one-character status form is used.
        for (nn_date_range = sz_start; nn_date_range < sz_list_date_range; nn_date_range++) {
            DateRange a_date_range = list_date_range.get(nn_date_range);
            int a_status = list_tenki.get(nn_date_range - sz_start);
            String str_status = DiseaseNameRowData.Get_str2_from_tenki(a_status);
            list_str_end_status.add(str_status);
        }
        return true;
    }

    /**
     * Stores top and height in the GridRow fields that Get_top and Get_height return.
     */
    public void Set_top_height(int top, int height, int bottom) {
        m_top = top;
        m_height = height;
    }

    public int Get_height() { return m_height; }

    public int Get_top() { return m_top; }

    public void Set_b_show(boolean b_show) {
        m_b_show = b_show;
    }

    public boolean Get_b_show() { return m_b_show; }

    /**
     * This constant type makes Is_dis_row true and every shohou- or kensa-specific query in
     * GridRow false.
     */
    public int Get_row_type() { return GridRow.ROW_TYPE_DIS; }

    private DiseaseNameRowData m_dis_row;
}
