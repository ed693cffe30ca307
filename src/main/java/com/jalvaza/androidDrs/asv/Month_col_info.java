/*
 * One month column of the ASV grid. It holds the year and month, whether the width is derived from
 * the day count, and the left edge and widths set during layout. The static helpers build a
 * non-expanded column and sort a list by year-month. Get_x_pos turns a day into an offset inside
 * the column, using the layout values, so Set_md_left_width must be called first.
 */
package com.jalvaza.androidDrs.asv;

import com.jalvaza.androidDrs.TempCombo;
import com.jalvaza.androidDrs.UI_Global;

import java.util.ArrayList;

/**
 * ASV の期間内の各年月の列に格納する情報クラス.
 *
 */
public class Month_col_info
{
    // 格納されるデータ...
    public int              m_year;
    public int              m_month;

    // true なら列幅を日数 × 日幅で計算する.
    public boolean          m_b_expanded;

    public                  Month_col_info(int year, int month, boolean b_expanded)
    {
        m_year = year;
        m_month = month;
        m_b_expanded = b_expanded;
    }

    public boolean          Get_ym(TempCombo.TempCombo_ym ret)
    {
        if (ret == null) {
            return false;
        }
        ret.Set_ym(m_year, m_month);
        return true;
    }

    /**
     * Always builds a non-expanded column.
     */
    public static Month_col_info  Make_month_col_info(int year, int month)
    {
        Month_col_info month_col_info = new Month_col_info(year, month, false /* b_expanded */);
        return month_col_info;
    }

    /**
     * Bubble sort in place. A pair is swapped when the earlier entry is after the later one in
     * ascending mode; for example, month 3 before month 1 of the same year are swapped. In
     * descending mode, a pair is swapped when the earlier entry is not after the later one. Always
     * returns true.
     */
    public static boolean         Sort_list_month_col_info(ArrayList<Month_col_info> list_md, boolean b_asc)
    {
        int count = list_md.size();
        for (int ctr = 0; ctr < count; ctr++)
        {
            // Each pass moves the largest remaining entry to the end, so the inner bound shrinks
            // by one per pass.
            for (int i = 1; i < count - ctr; i++)
            {
                int prev = i - 1;
                Month_col_info month_col_info_prev = list_md.get(prev);
                Month_col_info month_col_info = list_md.get(i);
                boolean is_ym1_after_ym2 = TempCombo.TempCombo_ym.Is_ym1_after_ym2(month_col_info_prev.m_year, month_col_info_prev.m_month, month_col_info.m_year, month_col_info.m_month);
                if ((b_asc && is_ym1_after_ym2) || (!b_asc && !is_ym1_after_ym2))
                {
                    list_md.set(prev, month_col_info);
                    list_md.set(i, month_col_info_prev);
                }
            }
        }
        return true;
    }

    /**
     * Left edge in pixels, set by Set_md_left_width; zero until then.
     */
    private int             m_left;
    private int             m_width;
    private int             m_width_day;

    public int              Get_num_of_days()
    {
        // Used both for the expanded width and for the proportional day position.
        return UI_Global.Utilities.GetTotalDays(m_year, m_month);
    }

    public void             Set_md_left_width(int left, int width, int width_day)
    {
        m_left = left;
        m_width_day = width_day;

        // For example, a 31-day month with day width 10 becomes 310 wide; the width argument is
        // ignored in that case.
        if (m_b_expanded) {
            int num_of_days = Get_num_of_days();
            m_width = num_of_days * m_width_day; // 日数から列幅を計算する.
        }
        else {
            m_width = width; // 引数の列幅をそのまま使う.
        }
    }

    public int              Get_left()
    {
        return m_left;
    }
    public int              Get_width()
    {
        return m_width;
    }
    public int              Get_width_day()
    {
        return m_width_day;
    }

    /**
     * Returns the offset inside the column. Expanded, with day width 10: day 5 gives 40, or 50 for
     * the end half. Otherwise, with width 60 and 30 days: day 15 gives 28, or max(29, 30) = 30 for
     * the end half.
     */
    public int              Get_x_pos(int day, boolean b_event_end_half)
    {
        int x_pos = 0;
        if (m_b_expanded) {
            // m_width_day を用いる場合.
            if (b_event_end_half) {
                // The end half of a day is the start of the next day, so the day is advanced
                // before the offset is computed.
                day++;
            }
            x_pos = m_width_day * (day - 1);
        }
        else {
            int num_of_days = Get_num_of_days();
            int col_width = m_width;
            // The float division avoids integer truncation to zero before scaling by the column
            // width.
            x_pos = (int)(col_width * ((float)(day - 1) / num_of_days)); // 比率通りのx座標.

            if (b_event_end_half) {
                // The start offset plus one is compared with the proportional start of the next
                // day, so an end-half position is always at least one pixel past its day's start.
                x_pos++;
                int x_pos_end = (int)(col_width * ((float)day / num_of_days)); // 比率通りのx座標.
                x_pos = Math.max(x_pos, x_pos_end);
            }
        }
        return x_pos;
    }
}
