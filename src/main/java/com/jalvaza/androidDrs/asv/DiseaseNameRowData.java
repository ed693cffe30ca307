/*
 * Keeps one disease entry: its name data plus three separately filled lists of date ranges, sinki
 * codes and tenki codes, where index i of each list describes the same period. Readers copy these
 * lists into lists the caller owns, map tenki codes to full or one-character labels, and find the
 * earliest start and latest end, per row or across many rows. Get_str_name_and_period_1 joins the
 * name, ranges and labels into multi-line text. It falls back to the bare name when the range and
 * tenki lists differ in length, so the adders must keep them in step.
 */
package com.jalvaza.androidDrs.asv;

import com.jalvaza.androidDrs.TempCombo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DiseaseNameRowData {
    public DiseaseNameRowData() {
        this(null);
    }

    /**
     * The name data may be null, in which case the name getters return an empty string; the three
     * lists start empty and are only ever appended to.
     */
    public DiseaseNameRowData(TempDiseaseNameData disease_name_data) {
        m_diseaseNameData = disease_name_data;
        m_list_date_range = new ArrayList<DateRange>();
        m_list_sinki = new ArrayList<Integer>();
        m_list_tenki = new ArrayList<Integer>();
        m_bTillNow = false;
    }

    /**
     * Each adder touches one list only, so a caller must add a range, a sinki and a tenki for each
     * period to keep the indexes aligned. The list overload throws NullPointerException on a null
     * argument.
     */
    public void AddDateRange(DateRange dr) { m_list_date_range.add(dr); }
    public void AddDateRange(ArrayList<DateRange> list_date_range) {
        m_list_date_range.addAll(list_date_range);
    }
    /**
     * Returns the internal list itself, so changes made through it alter this object's ranges.
     */
    public ArrayList<DateRange> GetDateRangeList() { return m_list_date_range; }

    /**
     * Appends rather than replaces, so entries already in the caller's list stay in front.
     */
    public boolean Get_list_date_range(ArrayList<DateRange> list_date_range) {
        if (null == list_date_range) return false;
        if (null == m_list_date_range) return false;

        list_date_range.addAll(m_list_date_range);
        return true;
    }

    public TempDiseaseNameData GetTempDiseaseNameData() { return m_diseaseNameData; }
    public void AddSinki(int nSinki) { m_list_sinki.add(nSinki); }
    public boolean GetSinkiList(ArrayList<Integer> out_list_sinki) {
        if (null == m_list_sinki) return false;
        if (null == out_list_sinki) return false;

        out_list_sinki.addAll(m_list_sinki);

        return true;
    }
    public void AddTenki(int n_tenki) { m_list_tenki.add(n_tenki); }
    public boolean GetTenkiList(ArrayList<Integer> out_list_tenki) {
        if (null == m_list_tenki) return false;
        if (null == out_list_tenki) return false;

        out_list_tenki.addAll(m_list_tenki);
        return true;
    }
    /**
     * Copies the tenki codes first and then maps each through Get_str_from_tenki, so codes outside
     * 0..5 come out as the label for 0.
     */
    public boolean Get_list_tenki_str(ArrayList<String> out_list_tenki_str) {
        if (null == out_list_tenki_str) return false;

        ArrayList<Integer> list_tenki = new ArrayList<Integer>();
        boolean b_get_tenki = GetTenkiList(list_tenki);
        if (!b_get_tenki) return false;
        int sz_tenki = list_tenki.size();
        for (int i = 0; i < sz_tenki; i++) {
            Integer an_integer = list_tenki.get(i);
            String a_tenki_str = Get_str_from_tenki(an_integer);
            out_list_tenki_str.add(a_tenki_str);
        }
        return true;
    } // public boolean Get_list_tenki_str(ArrayList<String> out_list_tenki_str) {

    /**
     * Same walk as Get_list_tenki_str, but with the one-character mapping of Get_str2_from_tenki.
     */
    public boolean Get_list_tenki_first_char(ArrayList<String> out_list_tenki_str) {
        if (null == out_list_tenki_str) return false;

        ArrayList<Integer> list_tenki = new ArrayList<Integer>();
        boolean b_get_tenki = GetTenkiList(list_tenki);
        if (!b_get_tenki) return false;
        int sz_tenki = list_tenki.size();
        for (int i = 0; i < sz_tenki; i++) {
            Integer an_integer = list_tenki.get(i);
            String a_tenki_str = Get_str2_from_tenki(an_integer);
            out_list_tenki_str.add(a_tenki_str);
        }
        return true;
    } // public boolean Get_list_tenki_first_char(ArrayList<String> out_list_tenki_str) {


    public void SetIsTillNow(boolean bTillNow) { m_bTillNow = bTillNow; }
    public boolean IsTillNow() { return m_bTillNow; }

    /**
     * Finds the earliest start date, skipping null entries. The first non-null range seeds the
     * minimum, and later ones replace it only when Is_ymd1_before_ymd2 says they are earlier, so a
     * tie keeps the first. A null, empty or all-null list gives a fresh no-argument TempCombo_ymd.
     * Example: starts 2020/05/01 and 2019/12/01 give 2019/12/01.
     */
    public static TempCombo.TempCombo_ymd GetMinDate(ArrayList<DateRange> list_date_range) {
        if (null == list_date_range) return new TempCombo.TempCombo_ymd();
        int sz = list_date_range.size();
        if (sz <= 0) return new TempCombo.TempCombo_ymd();
        int nn = 0;
        // Marks whether a non-null range has been seen, so the placeholder in ymd_min is never
        // compared.
        boolean bYes = false;
        TempCombo.TempCombo_ymd ymd_min = new TempCombo.TempCombo_ymd();

        for (nn = 0; nn < sz; nn++) {
            DateRange dr = list_date_range.get(nn);
            if (dr == null) continue;
            TempCombo.TempCombo_ymd ymd_i = new TempCombo.TempCombo_ymd(
                    dr.m_start_year, dr.m_start_month, dr.m_start_day);
            if (!bYes) {
                bYes = true;
                ymd_min = ymd_i;
            } else {
                if (TempCombo.TempCombo_ymd.Is_ymd1_before_ymd2(ymd_i, ymd_min)) {
                    ymd_min = ymd_i;
                } else {
                    // none to do.
                }
            }
        }

        return ymd_min;
    }

    /**
     * Mirrors GetMinDate over end dates, replacing the candidate when Is_ymd1_after_ymd2 says it
     * is later; null and empty input are handled the same way.
     */
    public static TempCombo.TempCombo_ymd GetMaxDate(ArrayList<DateRange> list_date_range) {
        if (null == list_date_range) return new TempCombo.TempCombo_ymd();
        int sz = list_date_range.size();
        if (sz <= 0) return new TempCombo.TempCombo_ymd();
        int nn = 0;
        boolean bYes = false;
        TempCombo.TempCombo_ymd ymd_max = new TempCombo.TempCombo_ymd();

        for (nn = 0; nn < sz; nn++) {
            DateRange dr = list_date_range.get(nn);
            if (dr == null) continue;
            TempCombo.TempCombo_ymd ymd_i = new TempCombo.TempCombo_ymd(
                    dr.m_end_year, dr.m_end_month, dr.m_end_day);
            if (!bYes) {
                bYes = true;
                ymd_max = ymd_i;
            } else {
                if (TempCombo.TempCombo_ymd.Is_ymd1_after_ymd2(ymd_i, ymd_max)) {
                    ymd_max = ymd_i;
                } else {
                    // none to do.
                }
            }
        }

        return ymd_max;
    }

    public TempCombo.TempCombo_ymd GetMinDate() {
        return GetMinDate(m_list_date_range);
    }

    public TempCombo.TempCombo_ymd GetMaxDate() {
        return GetMaxDate(m_list_date_range);
    }

    /**
     * Writes the latest end across rows into return_max_ymd through Set_ymd, with the first row
     * seeding it. An empty list leaves it unchanged and still returns true, and a null element
     * throws NullPointerException. A row without ranges contributes the no-argument TempCombo_ymd
     * from GetMaxDate, which is compared like any other date.
     */
    public static boolean GetMaxDate_list_row_data(
            List<DiseaseNameRowData> list_row_data,
            TempCombo.TempCombo_ymd return_max_ymd) {
        if (null == list_row_data) return false;
        if (null == return_max_ymd) return false;

        int sz = list_row_data.size();
        for (int i = 0; i < sz; i++) {
            DiseaseNameRowData a_row_data = list_row_data.get(i);

            TempCombo.TempCombo_ymd a_max_ymd = a_row_data.GetMaxDate();
            if (0 == i) {
                return_max_ymd.Set_ymd(a_max_ymd);
            } else {
                if (TempCombo.TempCombo_ymd.Is_ymd1_after_ymd2(a_max_ymd, return_max_ymd)) {
                    return_max_ymd.Set_ymd(a_max_ymd);
                } else {
                    // none to do.
                }
            }
        }
        return true;
    }

    /**
     * Counterpart that finds the earliest start across rows; despite its name, return_max_ymd
     * receives that minimum. Seeding, empty lists and null elements behave as in
     * GetMaxDate_list_row_data.
     */
    public static boolean GetMinDate_list_row_data(
            List<DiseaseNameRowData> list_row_data,
            TempCombo.TempCombo_ymd return_max_ymd) {
        if (null == list_row_data) return false;
        if (null == return_max_ymd) return false;

        int sz = list_row_data.size();
        for (int i = 0; i < sz; i++) {
            DiseaseNameRowData a_row_data = list_row_data.get(i);

            TempCombo.TempCombo_ymd a_max_ymd = a_row_data.GetMinDate();
            if (0 == i) {
                return_max_ymd.Set_ymd(a_max_ymd);
            } else {
                if (TempCombo.TempCombo_ymd.Is_ymd1_before_ymd2(a_max_ymd, return_max_ymd)) {
                    return_max_ymd.Set_ymd(a_max_ymd);
                } else {
                    // none to do.
                }
            }
        }
        return true;
    }

    /**
     * All six null checks run before any addAll, so either all three caller lists receive the full
     * contents or none is touched.
     */
    public boolean Get_list_date_range_sinki_tenki(
            ArrayList<DateRange> out_list_date_range,
            ArrayList<Integer> out_list_sinki,
            ArrayList<Integer> out_list_tenki
    ) {
        if (null == m_list_date_range) return false;
        if (null == m_list_sinki) return false;
        if (null == m_list_tenki) return false;

        if (null == out_list_date_range) return false;
        if (null == out_list_sinki) return false;
        if (null == out_list_tenki) return false;

        out_list_date_range.addAll(m_list_date_range);
        out_list_sinki.addAll(m_list_sinki);
        out_list_tenki.addAll(m_list_tenki);
        return true;
    }

    public static long m_n_const_sinki_none = 100L;
    public static long m_n_const_tenki_none = 100L;

    /**
     * Public, non-final labels for tenki codes 0..5; any reassignment changes every label produced
     * afterwards.
     */
    public static String m_str_const_tenki_0 = "未定";
    public static String m_str_const_tenki_1 = "治癒";
    public static String m_str_const_tenki_2 = "中止";
    public static String m_str_const_tenki_3 = "死亡";
    public static String m_str_const_tenki_4 = "転医";
    public static String m_str_const_tenki_5 = "変更";
    public static String m_str_const_tenki_none = "";

    /**
     * One-character forms, used by Get_str2_from_tenki and, through it, by DiseaseNameRow's
     * end-status list.
     */
    public static String m_first_char_const_tenki_0 = "未";
    public static String m_first_char_const_tenki_1 = "治";
    public static String m_first_char_const_tenki_2 = "中";
    public static String m_first_char_const_tenki_3 = "死";
    public static String m_first_char_const_tenki_4 = "転";
    public static String m_first_char_const_tenki_5 = "変";

    /**
     * Codes 0 to 5 select their label; any other value, negative ones included, falls back to the
     * code-0 label.
     */
    public static String Get_str_from_tenki(int n_tenki) {
        int x_tenki = n_tenki;
        if (0 == x_tenki) return m_str_const_tenki_0;
        if (1 == x_tenki) return m_str_const_tenki_1;
        if (2 == x_tenki) return m_str_const_tenki_2;
        if (3 == x_tenki) return m_str_const_tenki_3;
        if (4 == x_tenki) return m_str_const_tenki_4;
        if (5 == x_tenki) return m_str_const_tenki_5;
        return m_str_const_tenki_0;
    }


    /**
     * Codes 0 to 5 select the one-character form; any other value returns m_str_const_tenki_0, the
     * full code-0 label.
     */
    public static String Get_str2_from_tenki(int n_tenki) {
        int x_tenki = n_tenki;
        if (0 == x_tenki) return m_first_char_const_tenki_0;
        if (1 == x_tenki) return m_first_char_const_tenki_1;
        if (2 == x_tenki) return m_first_char_const_tenki_2;
        if (3 == x_tenki) return m_first_char_const_tenki_3;
        if (4 == x_tenki) return m_first_char_const_tenki_4;
        if (5 == x_tenki) return m_first_char_const_tenki_5;
        return m_str_const_tenki_0;
    }

    public String GetStrDiseaseName() {
        if (m_diseaseNameData == null) return "";
        return m_diseaseNameData.GetDiseaseName();
    } // public String GetStrDiseaseName() {

    // "傷病名A" という1行の文字列に
    // 日付区間と終了状態をつなげてできる複数行の文字列を作成する。
    public String Get_str_name_and_period_1() {
        // Without name data nothing else is rendered, even when ranges exist.
        if (m_diseaseNameData == null) return "";
        String str_ret = m_diseaseNameData.GetDiseaseName();

        int nn = 0;
        String crlf = "\r\n";

        ArrayList<DateRange> list_date_range = m_list_date_range;
        int sz_date_range = list_date_range.size();
        int sz_m_list_tenki = m_list_tenki.size();
        // Mismatched range and tenki counts yield the bare name with no periods, which keeps the
        // loop below from indexing past the tenki list.
        if (sz_date_range != sz_m_list_tenki) return str_ret;

        int sz_loop = sz_date_range;
        // This crlf, plus the crlf written before each period, leaves a blank line after the name.
        // For name A with two ranges the text is A, crlf, crlf, the last range's line, crlf, then
        // the first range's line.
        if (sz_loop > 0) str_ret += crlf;

        StringBuilder stb = new StringBuilder(str_ret);
        // 新しい期間から順に並べる
        for (nn = sz_loop - 1; nn >= 0; nn--) {
            DateRange a_date_range = list_date_range.get(nn);
            // A null range also skips its tenki, so the remaining pairs stay aligned by index.
            if (null == a_date_range) continue;

            Integer a_tenki = m_list_tenki.get(nn);
            int nTenki = a_tenki;
            stb.append(crlf);

            int y_s = a_date_range.m_start_year;
            int m_s = a_date_range.m_start_month;
            int d_s = a_date_range.m_start_day;
            int y_e = a_date_range.m_end_year;
            int m_e = a_date_range.m_end_month;
            int d_e = a_date_range.m_end_day;
            // Decided by the end year and month only; the end day plays no part.
            boolean b_future_period = Util_asv.Is_current_or_future_month(y_e, m_e);

            String str_tenki = Get_str_from_tenki(nTenki);

            // Locale.US keeps the digits ASCII whatever the device locale is. The twelve spaces in
            // the open-ended form equal the width of a space, yyyy/mm/dd and a space, so the
            // status column lines up in both forms.
            String s;
            if (b_future_period) {
                // 期間の終わりが今月以降の場合は
                // "2020/09/05 -            (未定)"
                // のように、始まりだけ表示する。
                s = String.format(
                        Locale.US, "%04d/%02d/%02d -            (%s)",
                        y_s, m_s, d_s, str_tenki);
            } else {
                // "2020/09/05 - 2020/10/01 (未定)"
                // のように、始まりと終わりを表示する。
                s = String.format(
                        Locale.US, "%04d/%02d/%02d - %04d/%02d/%02d (%s)",
                        y_s, m_s, d_s, y_e, m_e, d_e, str_tenki);
            }

            stb.append(s);
        }

        str_ret = stb.toString();
        return str_ret;
    } // public String Get_str_name_and_period_1() {

    /**
     * These run parallel to m_list_date_range by index, one sinki and one tenki code per range, as
     * the display and end-status code assume.
     */
    private ArrayList<Integer> m_list_sinki;
    private ArrayList<Integer> m_list_tenki;

    // list of range ymd
    private ArrayList<DateRange> m_list_date_range;

    private TempDiseaseNameData m_diseaseNameData;

    private boolean m_bTillNow;
}
