/*
 * Holds a start and end date as six public integer fields and offers set operations on pairs of
 * such ranges. Union and Intersect ignore the receiver's own fields. They read two argument
 * ranges, build TempCombo_ymd values from them and append at most one resulting range to a list
 * the caller owns. The intersection checks work on year and month only, deciding through Util_asv,
 * and the list variant stops at the first match. Nothing here checks that start precedes end or
 * that the components form a real date.
 */
package com.jalvaza.androidDrs.asv;

import com.jalvaza.androidDrs.TempCombo;

import java.util.ArrayList;

public class DateRange {
    public DateRange() {
        // Every component is zero; Union and Intersect accept such a range because they reject
        // only negative components.
        this(0, 0, 0, 0, 0, 0);
    }

    /**
     * Stores the values as given, with no validation and no ordering of start against end.
     */
    public DateRange(int sy, int sm, int sd,
                     int ey, int em, int ed) {
        m_start_year = sy;
        m_start_month = sm;
        m_start_day = sd;
        m_end_year = ey;
        m_end_month = em;
        m_end_day = ed;
    }

    public int Get_sy() { return m_start_year; }
    public int Get_sm() { return m_start_month; }
    public int Get_sd() { return m_start_day; }
    public int Get_ey() { return m_end_year; }
    public int Get_em() { return m_end_month; }
    public int Get_ed() { return m_end_day; }

    /**
     * The result comes entirely from Util_asv.GetDayCount, fed the start fields and then the end
     * fields.
     */
    public int GetDayCount() {
        return Util_asv.GetDayCount(
                m_start_year, m_start_month, m_start_day,
                m_end_year, m_end_month, m_end_day);
    }

    // 和集合(Union)
    public boolean Union(DateRange dr1, DateRange dr2, ArrayList<DateRange> list_result) {
        // The return value reports only whether the input is valid: false for a null argument or
        // any negative component, true otherwise, even when no range is appended. list_result is
        // appended to and never cleared, so results can build up across calls.
        if (null == dr1) return false;
        if (null == dr2) return false;
        if (null == list_result) return false;

        int dr1_sy = dr1.m_start_year;
        int dr1_sm = dr1.m_start_month;
        int dr1_sd = dr1.m_start_day;
        int dr1_ey = dr1.m_end_year;
        int dr1_em = dr1.m_end_month;
        int dr1_ed = dr1.m_end_day;
        int dr2_sy = dr2.m_start_year;
        int dr2_sm = dr2.m_start_month;
        int dr2_sd = dr2.m_start_day;
        int dr2_ey = dr2.m_end_year;
        int dr2_em = dr2.m_end_month;
        int dr2_ed = dr2.m_end_day;

        // Zero passes these checks; only negative values are rejected, and nothing is appended
        // when they are.
        if (dr1_sy < 0) return false;
        if (dr1_sm < 0) return false;
        if (dr1_sd < 0) return false;
        if (dr1_ey < 0) return false;
        if (dr1_em < 0) return false;
        if (dr1_ed < 0) return false;
        if (dr2_sy < 0) return false;
        if (dr2_sm < 0) return false;
        if (dr2_sd < 0) return false;
        if (dr2_ey < 0) return false;
        if (dr2_em < 0) return false;
        if (dr2_ed < 0) return false;

        TempCombo.TempCombo_ymd ymd_s_01 = new TempCombo.TempCombo_ymd(dr1_sy, dr1_sm, dr1_sd);
        TempCombo.TempCombo_ymd ymd_e_01 = new TempCombo.TempCombo_ymd(dr1_ey, dr1_em, dr1_ed);
        TempCombo.TempCombo_ymd ymd_s_02 = new TempCombo.TempCombo_ymd(dr2_sy, dr2_sm, dr2_sd);
        TempCombo.TempCombo_ymd ymd_e_02 = new TempCombo.TempCombo_ymd(dr2_ey, dr2_em, dr2_ed);

        // The merged range, from the earlier start to the later end, is appended only when neither
        // range's end falls before the other range's start. In every other case list_result is left
        // unchanged.
        if (!TempCombo.TempCombo_ymd.Is_ymd1_before_ymd2(ymd_e_01, ymd_s_02)
                && !TempCombo.TempCombo_ymd.Is_ymd1_before_ymd2(ymd_e_02, ymd_s_01)) {
            // Example: 2020/01/10–2020/03/31 and 2020/03/01–2020/05/31 overlap, so the earlier
            // start 2020/01/10 and the later end 2020/05/31 form one merged range.
            TempCombo.TempCombo_ymd min_ymd = TempCombo.TempCombo_ymd.Get_min_ymd(ymd_s_01, ymd_s_02);
            TempCombo.TempCombo_ymd max_ymd = TempCombo.TempCombo_ymd.Get_max_ymd(ymd_e_01, ymd_e_02);

            DateRange one_result = new DateRange(
                    min_ymd.m_year, min_ymd.m_month, min_ymd.m_day,
                    max_ymd.m_year, max_ymd.m_month, max_ymd.m_day
            );
            list_result.add(one_result);
        }

        return true;
    }

    // 共通集合(共通部分)(intersection)
    // 交差集合
    public boolean Intersect(DateRange dr1, DateRange dr2, ArrayList<DateRange> list_result) {
        // Same contract as Union: false only for a null argument or a negative component,
        // otherwise true with zero or one range appended to list_result.
        if (null == dr1) return false;
        if (null == dr2) return false;
        if (null == list_result) return false;

        // 一致してもしなくても、共通集合は空集合でない以上１つになる
        int dr1_sy = dr1.m_start_year;
        int dr1_sm = dr1.m_start_month;
        int dr1_sd = dr1.m_start_day;
        int dr1_ey = dr1.m_end_year;
        int dr1_em = dr1.m_end_month;
        int dr1_ed = dr1.m_end_day;
        int dr2_sy = dr2.m_start_year;
        int dr2_sm = dr2.m_start_month;
        int dr2_sd = dr2.m_start_day;
        int dr2_ey = dr2.m_end_year;
        int dr2_em = dr2.m_end_month;
        int dr2_ed = dr2.m_end_day;

        if (dr1_sy < 0) return false;
        if (dr1_sm < 0) return false;
        if (dr1_sd < 0) return false;
        if (dr1_ey < 0) return false;
        if (dr1_em < 0) return false;
        if (dr1_ed < 0) return false;
        if (dr2_sy < 0) return false;
        if (dr2_sm < 0) return false;
        if (dr2_sd < 0) return false;
        if (dr2_ey < 0) return false;
        if (dr2_em < 0) return false;
        if (dr2_ed < 0) return false;

        TempCombo.TempCombo_ymd ymd_s_01 = new TempCombo.TempCombo_ymd(dr1_sy, dr1_sm, dr1_sd);
        TempCombo.TempCombo_ymd ymd_e_01 = new TempCombo.TempCombo_ymd(dr1_ey, dr1_em, dr1_ed);
        TempCombo.TempCombo_ymd ymd_s_02 = new TempCombo.TempCombo_ymd(dr2_sy, dr2_sm, dr2_sd);
        TempCombo.TempCombo_ymd ymd_e_02 = new TempCombo.TempCombo_ymd(dr2_ey, dr2_em, dr2_ed);

        // The ranges are disjoint when either one ends before the other starts, as
        // Is_ymd1_before_ymd2 judges it; then true is returned and list_result is left untouched.
        if (TempCombo.TempCombo_ymd.Is_ymd1_before_ymd2(ymd_e_01, ymd_s_02)
                || TempCombo.TempCombo_ymd.Is_ymd1_before_ymd2(ymd_e_02, ymd_s_01)) {
            // no overlap
        } else {
            // The intersection runs from the later start to the earlier end; 2020/01/10–2020/03/31
            // and 2020/03/01–2020/05/31 give 2020/03/01–2020/03/31.
            TempCombo.TempCombo_ymd max_ymd = TempCombo.TempCombo_ymd.Get_max_ymd(ymd_s_01, ymd_s_02);
            TempCombo.TempCombo_ymd min_ymd = TempCombo.TempCombo_ymd.Get_min_ymd(ymd_e_01, ymd_e_02);

            DateRange one_result = new DateRange(
                    max_ymd.m_year, max_ymd.m_month, max_ymd.m_day,
                    min_ymd.m_year, min_ymd.m_month, min_ymd.m_day
            );
            list_result.add(one_result);
        }

        return true;
    }

    /**
     * Ignores the receiver and compares date_range with start_ym..end_ym at month granularity: the
     * days are dropped and Util_asv.Is_intersected decides. Any null argument yields false.
     */
    public boolean Is_intersected_with_start_end_ym(
            DateRange date_range,
            TempCombo.TempCombo_ym start_ym,
            TempCombo.TempCombo_ym end_ym
    ) {
        if (date_range == null) return false;
        if (start_ym == null) return false;
        if (end_ym == null) return false;

        return Util_asv.Is_intersected(
                date_range.m_start_year, date_range.m_start_month,
                date_range.m_end_year, date_range.m_end_month,
                start_ym.m_year, start_ym.m_month,
                end_ym.m_year, end_ym.m_month
        );
    }

    /**
     * Scans in list order, skipping null entries, and returns true at the first range that
     * intersects. A null or empty list, or a null start_ym or end_ym, yields false.
     */
    public boolean Is_at_least_1_date_range_intersected_with_start_end_ym(
            ArrayList<DateRange> date_range_list,
            TempCombo.TempCombo_ym start_ym,
            TempCombo.TempCombo_ym end_ym
    ) {
        if (date_range_list == null) return false;

        int sz = date_range_list.size();
        for (int i = 0; i < sz; i++) {
            DateRange a_date_range = date_range_list.get(i);
            if (a_date_range == null) continue;
            if (Is_intersected_with_start_end_ym(a_date_range, start_ym, end_ym)) {
                return true;
            }
        }
        return false;
    }

    /**
     * These fields are public and mutable; Union, Intersect and the helpers read them directly
     * rather than through the getters.
     */
    public int m_start_year;
    public int m_start_month;
    public int m_start_day;

    public int m_end_year;
    public int m_end_month;
    public int m_end_day;
}
