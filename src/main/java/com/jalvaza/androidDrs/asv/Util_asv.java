/*
 * Date helpers built around the cvisit integer. In a cvisit, the count of months since January
 * 1985 is stored from bit 8 upward, and the day is stored as day times 8 in the low byte.
 * ConvertDateToCV0 and the Get and Decode methods undo each other, and the remaining methods pass
 * year-month and day arithmetic to TempCombo and UI_Global.
 */
package com.jalvaza.androidDrs.asv;

import com.jalvaza.androidDrs.TempCombo;
import com.jalvaza.androidDrs.UI_Global;

public class Util_asv {
    // some epsilon value used for floating-value comparisons
    public static final double EPSILON_VALUE = 1.1920928955078125e-07; // = 2^-23

    public Util_asv() {
    }

    public static int Get_now_cvisit() {
        TempCombo.TempCombo_ymd ymd = UI_Global.Utilities.Get_now_ymd();
        return Util_asv.ConvertDateToCV0(ymd.m_year, ymd.m_month, ymd.m_day);
    }

    // Returns in days the period between date1 - date2
    public static int GetDayCount(int y1, int m1, int d1, int y2, int m2, int d2) {
        return UI_Global.Utilities.Calc_day_count(y1, m1, d1, y2, m2, d2);
    }



    /**
     * Reports whether two year-month ranges overlap. It first checks whether either endpoint of
     * range a lies within b, then makes the same containment call twice, with the ranges swapped
     * in the second call.
     */
    public static boolean Is_intersected(int a1_y, int a1_m, int a2_y, int a2_m, int b1_y, int b1_m, int b2_y, int b2_m) {
        boolean is_inside;

        is_inside = TempCombo.TempCombo_ym.WithinPeriod(a1_y, a1_m, b1_y, b1_m, b2_y, b2_m);
        if (is_inside) return true;


        is_inside = TempCombo.TempCombo_ym.WithinPeriod(a2_y, a2_m, b1_y, b1_m, b2_y, b2_m);
        if (is_inside) return true;

        is_inside = TempCombo.TempCombo_ym.Is_ym1_within_ym2(a1_y, a1_m, a2_y, a2_m, b1_y, b1_m, b2_y, b2_m);
        if (is_inside) return true;

        is_inside = TempCombo.TempCombo_ym.Is_ym1_within_ym2(b1_y, b1_m, b2_y, b2_m, a1_y, a1_m, a2_y, a2_m);
        if (is_inside) return true;

        return false;
    }

    public static boolean Is_current_or_future_month(int year, int month) {
        TempCombo.TempCombo_ymd ymd = UI_Global.Utilities.Get_now_ymd();

        return TempCombo.TempCombo_ym.Is_ym1_on_or_after_ym2(year, month, ymd.m_year, ymd.m_month);
    }

    public static boolean WithinPeriod(int year, int month, int in_year1, int in_month1, int in_year2, int in_month2) {
        return TempCombo.TempCombo_ym.WithinPeriod(year, month, in_year1, in_month1, in_year2, in_month2);
    }

    static public int GetYearOfCvisit(int cv0) {
        // Worked example: 2020-03-15 encodes as ((2020-1985)*12 + 2)*256 + 15*8 = 108152; 108152
        // >> 8 = 422, and 422/12 = 35, giving 35+85+1900 = 2020.
        int y_diff = (cv0 >> 8) / 12;
        return y_diff + 85 + 1900;
    }

    static public int GetMonthOfCvisit(int cv0) {
        // Continuing the example, 422 % 12 = 2, which gives month 3.
        return (cv0 >> 8) % 12 + 1;
    }

    static public boolean DecodeCvisit(int cv0, TempCombo.TempCombo_ymd ymd) {
        if (ymd == null) {
            return false;
        }

        // first decode year and month (1-12)
        int y_m_value = cv0 >> 8;
        int year = y_m_value / 12 + 85 + 1900;

        int month = y_m_value % 12 + 1;

        // also decode day (bits 3 - 7)
        int day_value = (cv0 & 0xff) >> 3;
        int day = day_value;

        ymd.Set_ymd(year, month, day);
        return true;
    }


    static public int ConvertDateToCV0(int year, int mon, int day) {
        // Days must be 1 to 31 so that day*8 (at most 248) stays inside the low byte and does not
        // spill into the month field; years before 1985 give a negative value.
        final int y_m_value = (year - 1985) * 12 + mon - 1;
        int cv0 = y_m_value * 256 + day * 8;

        return cv0;
    }

    static public int GetCvisitOneDayBefore(int cv0) {
        // Only the day field changes, so day 1 becomes day 0 rather than the last day of the
        // previous month.
        int one_day_before_cv = cv0 - 8; // the day is stored as day * 8, so subtracting 8 goes back one day
        return one_day_before_cv;
    }

    static public int GetDayOfCvisit(int cv0) {
        int day_value = (cv0 & 0xff) >> 3;
        int day = day_value;
        return day;
    }
}
