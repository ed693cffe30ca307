/*
 * Keeps the ASV grid's month columns and turns a year, month and day into an x pixel position.
 * Set_start_end_ym stores the period. When asked to remake, it clears the list, adds one
 * Month_col_info for each month from start to end inclusive, and sorts them in ascending
 * year-month order. Set_md_left_width must run after that to give each column its left edge and
 * width, because Get_total_width and Get_x_pos read those values. Every method shares one lazily
 * created list, so a remake discards all earlier columns and their layout.
 */
package com.jalvaza.androidDrs.asv;

import com.jalvaza.androidDrs.DrsLog;
import com.jalvaza.androidDrs.TempCombo;

import java.util.ArrayList;

/**
 * ASV グリッドの列コレクションクラス.
 *
 */
public class Grid_col_collection
{
    /**
     * Holds one entry per year-month. After a remake it has no duplicates and is sorted ascending,
     * so index 0 is the earliest month.
     */
    private ArrayList<Month_col_info>   m_list_month_col_info;

    public Grid_col_collection()
    {
    }

    /**
     * Creates the list on first use, so callers never receive null.
     */
    public ArrayList<Month_col_info> Get_list_month_col_info()
    {
        if (m_list_month_col_info == null) {
            m_list_month_col_info = new ArrayList<Month_col_info>();
        }
        return m_list_month_col_info;
    }

    /**
     * Linear search by year and month; returns null when no column matches.
     */
    private Month_col_info  Get_month_col_info(int year, int month)
    {
        ArrayList<Month_col_info> list = Get_list_month_col_info();
        int count = list.size();
        for (int i = 0 ; i < count ; i++) {
            Month_col_info month_info = list.get(i);
            if (month_info.m_year == year && month_info.m_month == month) {
                return month_info; // 見つかった.
            }
        }
        return null; // 見つからなかった.
    }

    // Add_col_info() を参照せよ.
    private boolean Is_col_info_found_in_list(int year, int month)
    {
        Month_col_info info = Get_month_col_info(year, month);
        if (info == null) {
            return false; // 見つからなかった.
        }
        return true; // 見つかった.
    }

    private int m_start_year;
    private int m_start_month;
    private int m_end_year;
    private int m_end_month;

    /**
     * With b_remake false, only the stored period changes and the existing columns stay as they
     * were.
     */
    public void Set_start_end_ym(int start_year, int start_month, int end_year, int end_month, boolean b_remake)
    {
        DrsLog.i("test", "test7013a" + "     " + start_year + "     " + start_month + "     " + end_year + "     " + end_month + "     " + b_remake);

        Set_start_ym(start_year, start_month);
        Set_end_ym(end_year, end_month);
        if (b_remake) {
            Update_list_col_info(); // 空欄列も含めて作り直す.
        }
    }

    private void Set_start_ym(int start_year, int start_month)
    {
        m_start_year = start_year;
        m_start_month = start_month;
    }

    private void Set_end_ym(int end_year, int end_month)
    {
        m_end_year = end_year;
        m_end_month = end_month;
    }

    private void Update_list_col_info()
    {
        Remake_list_col_info(); // 空欄列も含めて作り直す.
    }

    private void    Remake_list_col_info()
    {
        // Clearing first matters because Add_col_info skips months already present, so stale
        // columns would otherwise survive the remake.
        Clear_list_col_info();
        Update_list_col_info__add_col();
        Sort_list_month_col_info();
    }

    private void Clear_list_col_info()
    {
        ArrayList<Month_col_info> list = Get_list_month_col_info();
        list.clear();
    }

    // 空欄列も含めて、選択期間のすべての列情報を追加する.
    private void    Update_list_col_info__add_col()
    {
        // Both ends become month counts so the loop can step one month at a time across year
        // boundaries. If the end comes before the start, no column is added.
        int new_start = TempCombo.TempCombo_ym.Convert_ym_to_n_val_month(m_start_year, m_start_month);
        int new_end   = TempCombo.TempCombo_ym.Convert_ym_to_n_val_month(m_end_year, m_end_month);
        TempCombo.TempCombo_ym ym = new TempCombo.TempCombo_ym();
        for (int n = new_start ; n <= new_end ; n++) {
            // The same ym object is reused for each step and overwritten by the conversion.
            TempCombo.TempCombo_ym.Convert_n_val_month_to_ym(ym, n);
            int year = ym.m_year;
            int month = ym.m_month;
            if (!Is_col_info_found_in_list(year, month)) {
                Add_col_info(year, month);
            }
        }
    }

    // 一つの列情報を追加する.
    private boolean Add_col_info(int year, int month)
    {
        // A duplicate month is rejected and returns false, which keeps one column per month.
        if (Is_col_info_found_in_list(year, month)) {
            return false; // 既にある場合は追加しない.
        }

        // New columns always start non-expanded, so their width comes from the width argument of
        // Set_md_left_width.
        Month_col_info month_col_info = Month_col_info.Make_month_col_info(year, month);
        ArrayList<Month_col_info> list = Get_list_month_col_info();
        list.add(month_col_info);

        return true;
    }

    // ソートする(date の昇順に).
    private boolean Sort_list_month_col_info()
    {
        ArrayList<Month_col_info> list = Get_list_month_col_info();
        // The true flag asks for ascending order.
        boolean ret = Month_col_info.Sort_list_month_col_info(list, true);
        return ret;
    }

    // 列コレクションの先頭の列情報の年月を取得する.
    private boolean Get_start_ym__col_info(TempCombo.TempCombo_ym ret)
    {
        // Returns false for a null target or an empty list, leaving ret untouched.
        if (ret == null) {
            return false;
        }
        ArrayList<Month_col_info> list = Get_list_month_col_info();
        int count = list.size();
        if (count <= 0) {
            return false;
        }
        Month_col_info month_col_info = list.get(0);
        boolean flag = month_col_info.Get_ym(ret);
        return flag;
    }

    // 列コレクションの末尾の列情報の年月を取得する.
    private boolean Get_end_ym__col_info(TempCombo.TempCombo_ym ret)
    {
        if (ret == null) {
            return false;
        }
        ArrayList<Month_col_info> list = Get_list_month_col_info();
        int count = list.size();
        if (count <= 0) {
            return false;
        }
        Month_col_info month_col_info = list.get(count - 1);
        boolean flag = month_col_info.Get_ym(ret);
        return flag;
    }

    /**
     * Lays the columns out left to right, each starting where the previous one ends. For example,
     * with left 0 and three non-expanded columns of width 60, the left edges are 0, 60 and 120.
     */
    public void  Set_md_left_width(int left, int width, int width_day)
    {
        ArrayList<Month_col_info> list = Get_list_month_col_info();
        int count = list.size();
        for (int i = 0 ; i < count ; i++) {
            Month_col_info month_col_info = list.get(i);
            month_col_info.Set_md_left_width(left, width, width_day);
            // Reads the width just computed by Set_md_left_width, so an expanded column shifts the
            // later ones by its day-based width.
            left += month_col_info.Get_width();
        }
    }

    // Grid_col_collection に属する列情報すべての合計幅を求める.
    public int  Get_total_width()
    {
        // Widths stay zero until Set_md_left_width has run, so this sum is only meaningful after
        // layout.
        ArrayList<Month_col_info> list = Get_list_month_col_info();
        int count = list.size();
        int total_width = 0;
        for (int i = 0 ; i < count ; i++) {
            Month_col_info month_col_info = list.get(i);
            total_width += month_col_info.Get_width();
        }
        return total_width;
    }

    public int  Get_x_pos(int year, int month, int day, boolean b_event_end_half)
    {
        // Returns -1 when the month lies outside the built columns.
        Month_col_info month_col_info = Get_month_col_info(year, month);
        if (month_col_info == null) {
            return -1;
        }

        int left = month_col_info.Get_left();
        int x_pos = month_col_info.Get_x_pos(day, b_event_end_half);
        // Adds the column's left edge to the offset inside the column. For example, left 120 and
        // offset 28 give 148.
        x_pos += left;
        return x_pos;
    }
}
