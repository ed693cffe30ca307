/*
 * Collects TempKensaItemData entries for one series keyed by id, nc and sq, and derives three
 * things from them: text listings of results grouped by date, a vertical plotting scale, and std
 * min/max ranges. Result strings come from Get_r_str_list. The numeric ones give max and min,
 * which feed RecalculateTempScale and the CalTemp mappings; the distinct strings set where
 * non-numeric results are placed. Derived values are cached behind m_bUpdate* flags. The
 * constructor sets all of them; afterwards only the Force_reset methods set the max, min, scale
 * and ratio flags again. Std ranges come from TempMaster_Kensa for the sex given by gsho_global
 * and are buffered when at most one std record exists. The static ScaleStyle is shared by every
 * instance and changes how max, min, interval and length ratios are chosen.
 */
package com.jalvaza.androidDrs.asv;

import com.jalvaza.androidDrs.SD_Helper.TempParam;
import com.jalvaza.androidDrs.TempCombo;

import java.util.ArrayList;
import java.util.Locale;

public class TempKensaItemDataAllCvisit {
    // Style2: 非数値の結果が少ないときはスケール表示割合を変える, Style3: 最小値を0に固定, Style4: 基準値の範囲もスケールに含める
    private enum ScaleStyle {Style1, Style2, Style3, Style4}

    /**
     * Tolerance below which two doubles count as equal; detects a flat data range in
     * RecalculateTempScale and a zero span in CalTemp1.
     */
    private static final double EPSI = 1.1920928955078125e-07;

    /**
     * Together with m_nc and m_sq this is the key passed to every TempMaster_Kensa std query made
     * by this object.
     */
    private int m_id;
    private int m_nc;
    private int m_sq;
    private String m_name;
    /**
     * Per-visit entries. The parameterised AddKensaData keeps at most one entry per cvisit, while
     * the object overload inserts without that check and the sort methods reorder in place, so the
     * order depends on which of them ran last.
     */
    private ArrayList<TempKensaItemData> m_pListKensaItemData;

    // 以下 Get_XXXから始まる関数があるたびに重複でやっている毎回の検索を避けるのが目的
    private boolean m_bUpdateMax;
    private boolean m_bUpdateMin;
    private boolean m_bUpdateTempScale;
    private boolean m_bUpdateTempScale_TopBottomLengthRatio;
    private boolean m_bUpdate_unique_r_str_list;
    private boolean m_bUpdateAtLeastOneKensaKekkaIsNumber;
    private boolean m_bUpdate_temp_std_min_max;
    /**
     * Cached answer of AtLeastOneKensaKekkaIsNumber, meaningful only once
     * m_bUpdateAtLeastOneKensaKekkaIsNumber is false.
     */
    private boolean m_bAtLeastOneKensaKekkaIsNumber;
    /**
     * Distinct result strings in first-seen order; a string's index here decides its vertical
     * slot.
     */
    private ArrayList<String> m_arr_unique_r_str;
    /**
     * Cached extents after the ScaleStyle adjustments made in GetMaxRecord and GetMinRecord, not
     * the raw numeric max and min.
     */
    private double m_max;
    private double m_min;
    /**
     * Scale top, bottom and tick interval, all produced by one RecalculateTempScale call and
     * guarded by the single m_bUpdateTempScale flag.
     */
    private double m_tempScaleTop;
    private double m_tempScaleBottom;
    private double m_tempInterval;
    /**
     * Fractions of the plot height where the scale bottom and top sit; CalTemp1 maps the bottom
     * value to the bottom ratio and the top value to the top ratio.
     */
    private double m_tempScaleTopLengthRatio;
    private double m_tempScaleBottomLengthRatio;
    /**
     * Buffered copy of the latest std record, filled by Set_temp_info_latest_std_min_max. The
     * __temp_buf methods use it directly when m_n_std_record is 0 or 1.
     */
    private int m_latest_temp_start_cvisit;
    /**
     * Sex value the std buffer was fetched for.
     */
    private int m_n_temp_sex;
    private int m_n_std_record;
    private String m_latest_str_std_min;
    private String m_latest_str_std_max;
    private boolean m_latest_b_temp_both_std_ready;
    private boolean m_latest_b_temp_both_std_min_max_numeric;
    /**
     * Numeric std bounds. They stay 0 until the buffer is filled, then hold whatever
     * G_Get_std_min_max_in_number left in its parameter.
     */
    private double m_latest_d_temp_std_min;
    private double m_latest_d_temp_std_max;

    /**
     * Shared by every instance. Changing it marks no cache dirty, so cached max, min, scale and
     * ratios keep the old style until a Force_reset call.
     */
    public static ScaleStyle m_scaleStyle = ScaleStyle.Style1;
    /**
     * Written as float literals, so the stored doubles are the float approximations of 0.9 and 0.1
     * rather than exact decimals.
     */
    private static double m_default_scale_top_length_ratio = 0.9f;
    private static double m_default_scale_bot_length_ratio = 0.1f;

    /**
     * Starts with empty lists and every cache flag set, so the first call of each getter computes
     * its value. Std buffer fields hold empty strings and zeros until the first fetch.
     */
    public TempKensaItemDataAllCvisit(int id, int nc, int sq, String name) {
        m_id = id;
        m_nc = nc;
        m_sq = sq;
        m_name = name;
        m_pListKensaItemData = new ArrayList<TempKensaItemData>();
        m_arr_unique_r_str = new ArrayList<String>();
        m_bUpdateMax = true;
        m_bUpdateMin = true;
        m_bUpdateTempScale = true;
        m_bUpdateTempScale_TopBottomLengthRatio = true;
        m_bUpdate_unique_r_str_list = true;
        m_bUpdateAtLeastOneKensaKekkaIsNumber = true;
        m_bAtLeastOneKensaKekkaIsNumber = false;
        m_bUpdate_temp_std_min_max = true;
        m_latest_temp_start_cvisit = 0;
        m_n_temp_sex = 0;
        m_n_std_record = 0;
        m_latest_str_std_min = "";
        m_latest_str_std_max = "";
        m_latest_b_temp_both_std_ready = false;
        m_latest_b_temp_both_std_min_max_numeric = false;
        m_latest_d_temp_std_min = 0.f;
        m_latest_d_temp_std_max = 0.f;
    }

    /**
     * Delegates to the cvisit sort. That sort orders by date because a cvisit keeps the year-month
     * count in the bits above the day (see GetListDate).
     */
    public void SortKensaKekkaByDate() {
        SortKensaKekkaByCvisit();
    }


    /**
     * Bubble sort, ascending by cvisit. It swaps only on a strictly smaller value, so entries with
     * equal cvisit keep their relative order. Cost grows with the square of the entry count.
     */
    public void SortKensaKekkaByCvisit() {
        if(m_pListKensaItemData == null) return;
        int nVec = m_pListKensaItemData.size();
        for (int i = 0; i < nVec; i++) {
            // After pass i the i+1 largest cvisits sit at the end, so each pass stops i positions
            // shorter.
            for (int j = 1; j < nVec - i; j++) {
                TempKensaItemData data_this = m_pListKensaItemData.get(j);
                TempKensaItemData data_prev = m_pListKensaItemData.get(j-1);
                if(data_this.GetCvisit()<data_prev.GetCvisit()){
                    m_pListKensaItemData.set(j, data_prev);
                    m_pListKensaItemData.set(j-1, data_this);
                }
            }
        }
    }

    /**
     * Leaves the entry order alone and has each entry sort its own results by time.
     */
    public void SortKensaKekkaByTime() {
        if(m_pListKensaItemData == null) return;
        int nVec = m_pListKensaItemData.size();
        for (int i = 0; i < nVec; i++) {
            TempKensaItemData data_this = m_pListKensaItemData.get(i);
            data_this.SortByTime();
        }
    }

    public int Get_id() {
        return m_id;
    }

    public int Get_nc() {
        return m_nc;
    }

    public int Get_sq() {
        return m_sq;
    }

    public String Get_name() {
        return m_name;
    }

    /**
     * Appends the cvisit of every entry in list order, duplicates included, without clearing the
     * list first; returns false only for a null output list or entry list.
     */
    public boolean GetListCvisit(ArrayList<Integer> pListCvisit){
        if(pListCvisit == null) return false;
        if(m_pListKensaItemData == null) return false;
        int nListCntKensaItemData = m_pListKensaItemData.size();
        for(int i = 0 ; i < nListCntKensaItemData ; i++){
            TempKensaItemData pKensaItemData = m_pListKensaItemData.get(i);
            pListCvisit.add(pKensaItemData.GetCvisit());
        }
        return true;
    }

    /**
     * Builds one date per entry whose cvisit is a multiple of 8 and skips other cvisits, so dates
     * and entries need not line up one to one. Two entries on the same day yield two equal dates.
     */
    public boolean GetListDate(ArrayList<TempCombo.TempCombo_ymd> pListDate){
        if(pListDate == null) return false;

        ArrayList<Integer> pListCvisit = new ArrayList<Integer>();
        if(! GetListCvisit(pListCvisit)) return false;

        int nListCntCvisit = pListCvisit.size();
        for(int i = 0 ; i < nListCntCvisit ; i++){
            int cv = pListCvisit.get(i);
            // Example: cv 108920 is a multiple of 8. 108920 >> 8 = 425; 425 / 12 + 1985 = 2020;
            // 425 % 12 + 1 = 6; (108920 & 0xff) >> 3 = 120 >> 3 = 15. The result is 2020-06-15.
            if(cv % 8 == 0){
                // 上位ビット: 1985年1月からの月数, 下位8ビット: 日 << 3
                int ym = cv >> 8;
                int y = ym / 12 + 1985;
                int m = ym % 12 + 1;
                int d1 = (cv & 0xff) >> 3;
                pListDate.add(new TempCombo.TempCombo_ymd(y,m,d1));
            }
        }
        return true;
    }

    /**
     * Returns the trimmed name and a newline, then one block per date from the last date in the
     * list back to the first. Each block is the date line followed by an "HH:MM     result" line
     * for every result of entries on that date. Blocks are separated by a blank line, and the text
     * ends on its last result line. With no dates the text is just the name plus a newline.
     */
    public String GetAllKensaKekkaInText(){
        String sRet = "";
        sRet += m_name.trim();
        ArrayList<TempCombo.TempCombo_ymd> pListDate = new ArrayList<TempCombo.TempCombo_ymd>();
        if(! GetListDate(pListDate)) return sRet;
        sRet += "\n";

        int n_vec_date = pListDate.size();
        for(int i = n_vec_date - 1 ; i >= 0 ; i--){
            TempCombo.TempCombo_ymd pDate_i = pListDate.get(i);
            int y = pDate_i.m_year;
            int m = pDate_i.m_month;
            int d = pDate_i.m_day;
            // Locale.US keeps the digits ASCII whatever the device locale; year 2020, month 6, day
            // 15 prints as 2020年06月15日.
            sRet += String.format(Locale.US,"%04d年%02d月%02d日",y,m,d);
            sRet += "\n";

            ArrayList<TempKensaKekka> pListKensaKekkaInThisDate = new ArrayList<TempKensaKekka>();
            if(GetListKensaKekka(pListKensaKekkaInThisDate,y,m,d)){
                int nVec = pListKensaKekkaInThisDate.size();
                for(int j = 0 ; j < nVec ; j++){
                    TempKensaKekka k = pListKensaKekkaInThisDate.get(j);
                    if(k!=null) {
                        int hour = k.Get_hour();
                        int min = k.Get_min();
                        String ksr = k.Get_result();
                        sRet += String.format(Locale.US,"%02d:%02d     %s",hour,min,ksr);
                        // Only the last result line of date index 0, which is the final block
                        // printed, goes without a newline.
                        if(i!=0 || j!= nVec-1){
                            sRet += "\n";
                        }
                    }
                }
                // Adds the blank line between blocks; skipped after the final block so the text
                // ends right after its last result.
                if(i!=0){
                    sRet += "\n";
                }
            }
        }
        return sRet;
    }

    /**
     * Splits the listing into pages. Fewer than 30 dates uses pages of four date blocks; 30 or
     * more uses pages bounded by a running piece counter of 100.
     */
    public boolean GetAllKensaKekkaTextList(ArrayList<String> p_list_kensa_kekka_text_each_date){
        if(p_list_kensa_kekka_text_each_date == null) return false;
        ArrayList<TempCombo.TempCombo_ymd> pListDate = new ArrayList<TempCombo.TempCombo_ymd>();
        if(! GetListDate(pListDate)) return false;

        final int LIMIT_N_DATA = 30;
        if(pListDate.size() < LIMIT_N_DATA){
            return GetAllKensaKekkaTextList_1(p_list_kensa_kekka_text_each_date);
        }else{
            return GetAllKensaKekkaTextList_2(p_list_kensa_kekka_text_each_date);
        }
    }

    /**
     * Pages of four date blocks. The first page starts with the trimmed name and later pages start
     * with a newline. With 6 dates, the counter reaches 4 after the fourth block and that page is
     * added; the last two blocks are added when index 0 is reached, giving two strings. A block
     * that does not end a page is followed by a newline instead. No dates means nothing is added,
     * yet the method still returns true.
     */
    public boolean GetAllKensaKekkaTextList_1(ArrayList<String> p_list_kensa_kekka_text_each_date){
        if(p_list_kensa_kekka_text_each_date == null) return false;
        ArrayList<TempCombo.TempCombo_ymd> pListDate = new ArrayList<TempCombo.TempCombo_ymd>();
        if(! GetListDate(pListDate)) return false;

        String sRet = "";
        sRet += m_name.trim();
        sRet += "\n";

        final int N_N_LINE_EACH_ITEM = 4;
        int n_vec_date = pListDate.size();
        int n_data = 0;
        for(int i = n_vec_date - 1 ; i >= 0 ; i--){
            TempCombo.TempCombo_ymd pDate_i = pListDate.get(i);
            int y = pDate_i.m_year;
            int m = pDate_i.m_month;
            int d = pDate_i.m_day;
            sRet += String.format(Locale.US,"%04d年%02d月%02d日",y,m,d);
            sRet += "\n";

            ArrayList<TempKensaKekka> pListKensaKekkaInThisDate = new ArrayList<TempKensaKekka>();
            if(GetListKensaKekka(pListKensaKekkaInThisDate,y,m,d)){
                int nVec = pListKensaKekkaInThisDate.size();
                for(int j = 0 ; j < nVec ; j++){
                    TempKensaKekka k = pListKensaKekkaInThisDate.get(j);
                    if(k!=null) {
                        int hour = k.Get_hour();
                        int min = k.Get_min();
                        String ksr = k.Get_result();
                        sRet += String.format(Locale.US,"%02d:%02d     %s",hour,min,ksr);
                        if(i!=0 || j!= nVec-1){
                            sRet += "\n";
                        }
                    }
                }
                n_data++;
                // i == 0 flushes the tail page because it is the last block written; the other
                // condition cuts a page after every fourth block.
                if (i == 0 || n_data % N_N_LINE_EACH_ITEM == 0) {
                    p_list_kensa_kekka_text_each_date.add(sRet);
                    sRet = "\n";
                }else{
                    sRet += "\n";
                }
            }
        }

        return true;
    }

    public boolean GetAllKensaKekkaTextList_2(ArrayList<String> p_list_kensa_kekka_text_each_date){
        if(p_list_kensa_kekka_text_each_date == null) return false;
        ArrayList<TempCombo.TempCombo_ymd> pListDate = new ArrayList<TempCombo.TempCombo_ymd>();
        if(! GetListDate(pListDate)) return false;

        String sRet = "";
        sRet += m_name.trim();
        sRet += "\n";

        final int N_N_LINE_EACH_ITEM = 100;
        int n_vec_date = pListDate.size();
        int n_data = 2;
        for(int i = n_vec_date - 1 ; i >= 0 ; i--){
            TempCombo.TempCombo_ymd pDate_i = pListDate.get(i);
            int y = pDate_i.m_year;
            int m = pDate_i.m_month;
            int d = pDate_i.m_day;
            sRet += String.format(Locale.US,"%04d年%02d月%02d日",y,m,d);
            sRet += "\n";
            // The header counts as two pieces: the date text and its newline.
            n_data += 2;
            if (n_data >= N_N_LINE_EACH_ITEM) {
                p_list_kensa_kekka_text_each_date.add(sRet);
                sRet = "\n";
                n_data = 0;
            }

            ArrayList<TempKensaKekka> pListKensaKekkaInThisDate = new ArrayList<TempKensaKekka>();
            if(GetListKensaKekka(pListKensaKekkaInThisDate,y,m,d)){
                int nVec = pListKensaKekkaInThisDate.size();
                for(int j = 0 ; j < nVec ; j++){
                    TempKensaKekka k = pListKensaKekkaInThisDate.get(j);
                    if(k!=null) {
                        int hour = k.Get_hour();
                        int min = k.Get_min();
                        String ksr = k.Get_result();
                        sRet += String.format(Locale.US,"%02d:%02d     %s",hour,min,ksr);
                        n_data++;
                        if (n_data >= N_N_LINE_EACH_ITEM) {
                            p_list_kensa_kekka_text_each_date.add(sRet);
                            sRet = "\n";
                            n_data = 0;
                        }
                        if(i!=0 || j!= nVec-1){
                            sRet += "\n";
                            n_data++;
                            if (n_data >= N_N_LINE_EACH_ITEM) {
                                p_list_kensa_kekka_text_each_date.add(sRet);
                                sRet = "\n";
                                n_data = 0;
                            }
                        }
                    }
                }
                sRet += "\n";
                n_data++;
                if (n_data >= N_N_LINE_EACH_ITEM) {
                    p_list_kensa_kekka_text_each_date.add(sRet);
                    sRet = "\n";
                    n_data = 0;
                }
            }
        }
        return true;
    }

    /**
     * Fills parallel lists in reverse list order, one element per date: year, month, day and the
     * formatted date. The text list also gets one element per date, because GetListKensaKekka
     * fails only on a null list. Each text holds that date's "HH:MM     result" lines, ending with
     * a newline except on date index 0. Every list is appended to, never cleared.
     */
    public boolean GetAllKensaKekka_arr_date_and_result_lines(
            ArrayList<String> p_arr_date
            , ArrayList<String> p_arr_kensa_kekka_text_each_date
            , ArrayList<Integer> p_arr_year
            , ArrayList<Integer> p_arr_month
            , ArrayList<Integer> p_arr_day
    ){
        // A null output list gives false before anything is appended to any list.
        if(p_arr_date == null) return false;
        if(p_arr_year == null) return false;
        if(p_arr_month == null) return false;
        if(p_arr_day == null) return false;
        if(p_arr_kensa_kekka_text_each_date == null) return false;
        ArrayList<TempCombo.TempCombo_ymd> pListDate = new ArrayList<TempCombo.TempCombo_ymd>();
        if(! GetListDate(pListDate)) return false;

        int n_vec_date = pListDate.size();
        for(int i = n_vec_date - 1 ; i >= 0 ; i--){
            TempCombo.TempCombo_ymd pDate_i = pListDate.get(i);
            int y = pDate_i.m_year;
            int m = pDate_i.m_month;
            int d = pDate_i.m_day;
            p_arr_year.add(y);
            p_arr_month.add(m);
            p_arr_day.add(d);
            p_arr_date.add(String.format(Locale.US,"%04d年%02d月%02d日",y,m,d));

            ArrayList<TempKensaKekka> pListKensaKekkaInThisDate = new ArrayList<TempKensaKekka>();
            if(GetListKensaKekka(pListKensaKekkaInThisDate,y,m,d)){
                int nVec = pListKensaKekkaInThisDate.size();
                String sRet = "";
                for(int j = 0 ; j < nVec ; j++){
                    TempKensaKekka k = pListKensaKekkaInThisDate.get(j);
                    if(k!=null) {
                        int hour = k.Get_hour();
                        int min = k.Get_min();
                        String ksr = k.Get_result();
                        sRet += String.format(Locale.US,"%02d:%02d     %s",hour,min,ksr);
                        if(i!=0 || j!= nVec-1){
                            sRet += "\n";
                        }
                    }
                }
                p_arr_kensa_kekka_text_each_date.add(sRet);
            }
        }
        return true;
    }

    /**
     * An entry with cvisit 0 goes to the end, outside date order. Any other entry goes before the
     * first entry for which Is_ymd1_after_ymd2 reports the new date as after that entry's date, or
     * at the end if there is none. No same-cvisit check is made and no cache flag is changed.
     */
    public void AddKensaData(TempKensaItemData pAddKensaData){
        if(pAddKensaData == null) return;
        if(pAddKensaData.GetCvisit() == 0){
            m_pListKensaItemData.add(pAddKensaData); // 日付情報が無いときは末尾に追加
            return;
        }
        int y = pAddKensaData.GetYear();
        int m = pAddKensaData.GetMonth();
        int d = pAddKensaData.GetDay();
        int nListCntKensaItemData = m_pListKensaItemData.size();
        for (int i = 0; i < nListCntKensaItemData; i++) {
            TempKensaItemData pKensaItemData = m_pListKensaItemData.get(i);
            int y1 = pKensaItemData.GetYear();
            int m1 = pKensaItemData.GetMonth();
            int d1 = pKensaItemData.GetDay();
            if (TempCombo.TempCombo_ymd.Is_ymd1_after_ymd2(y, m, d, y1, m1, d1)) {
                m_pListKensaItemData.add(i, pAddKensaData); // より古い日付の要素の前に挿入
                return;
            }
        }
        m_pListKensaItemData.add(pAddKensaData); // 末尾に追加
    }

    /**
     * Merges results by cvisit. The first call for a cvisit appends a new entry carrying the date
     * and item name. Later calls only add the result to that entry and ignore their year, month,
     * day and name. Always returns true, and the list is not kept sorted.
     */
    public boolean AddKensaData(int year
            , int month
            , int day
            , String sKensaItemName
            , int cvisit
            , int hour
            , int min
            , String sKensaKekka){
        // cvisitがすでにリストにあるなら、KensaKekkaだけ追加
        TempKensaItemData pKensaItemData = GetKensaItemData(cvisit);
        if (pKensaItemData == null) { // リストにcvisitが無い場合は末尾に新しく加える
            pKensaItemData = new TempKensaItemData();
            m_pListKensaItemData.add(pKensaItemData);
            pKensaItemData.SetCvisit(cvisit);
            pKensaItemData.SetKensaItem(year, month, day, sKensaItemName);
        }
        pKensaItemData.AddKensaKekka(hour, min, sKensaKekka);
        return true;
    }

    /**
     * Returns the field itself, so changes made through it alter this object without marking any
     * cache dirty.
     */
    public ArrayList<TempKensaItemData> GetListKensaItemData() {
        return m_pListKensaItemData;
    }

    /**
     * Linear search. The first entry whose cvisit equals the argument is returned, or null if none
     * matches.
     */
    public TempKensaItemData GetKensaItemData(int cvisit) {
        if(m_pListKensaItemData == null) return null;
        int nListCntKensaItemData = m_pListKensaItemData.size();
        for (int i = 0; i < nListCntKensaItemData; i++) {
            TempKensaItemData pKensaItemData = m_pListKensaItemData.get(i);
            int cv = pKensaItemData.GetCvisit();
            if (cv == cvisit) {
                return pKensaItemData;
            }
        }
        return null;
    }

    /**
     * Collects entries whose GetDate matches y, m and d exactly. Returns true even when none match
     * and false only for a null output list.
     */
    public boolean GetListKensaItemData(ArrayList<TempKensaItemData> p_list_kensa_item_data, int y, int m, int d){
        if(p_list_kensa_item_data == null) return false;
        int nListCntKensaItemData = m_pListKensaItemData.size();
        for (int i_k = 0; i_k < nListCntKensaItemData; i_k++) {
            TempKensaItemData pKensaItemData = m_pListKensaItemData.get(i_k);
            TempCombo.TempCombo_ymd ymd_k = new TempCombo.TempCombo_ymd();
            pKensaItemData.GetDate(ymd_k);

            int y1 = ymd_k.m_year;
            int m1 = ymd_k.m_month;
            int d1 = ymd_k.m_day;
            if(y1 == y && m1 == m && d1 == d){
                p_list_kensa_item_data.add(pKensaItemData);
            }
        }
        return true;
    }

    /**
     * Appends the result objects of the entry for this cvisit. Returns false when no entry has
     * that cvisit or its result list is null.
     */
    public boolean GetListKensaKekka(ArrayList<TempKensaKekka> p_list_kensa_kekka, int cvisit){
        if(p_list_kensa_kekka == null) return false;
        TempKensaItemData pKensaItemData = GetKensaItemData(cvisit);
        if(pKensaItemData == null) return false;
        ArrayList<TempKensaKekka> pListKensaItemDataKensaKekka = pKensaItemData.GetListKensaKekka();
        if(pListKensaItemDataKensaKekka == null) return false;
        int nListCntKensaKekka = pListKensaItemDataKensaKekka.size();
        for(int i = 0 ; i < nListCntKensaKekka; i++){
            TempKensaKekka pKensaKekka = pListKensaItemDataKensaKekka.get(i);
            p_list_kensa_kekka.add(pKensaKekka);
        }
        return true;
    }

    /**
     * Gathers the results of every entry dated y/m/d in list order, skipping null entries and null
     * result lists. Returns true with nothing added when no entry matches.
     */
    public boolean GetListKensaKekka(ArrayList<TempKensaKekka> p_list_kensa_kekka, int y, int m, int d){
        if(p_list_kensa_kekka == null) return false;
        ArrayList<TempKensaItemData> p_list_kensa_item_data = new ArrayList<TempKensaItemData>();
        if(! GetListKensaItemData(p_list_kensa_item_data,y,m,d)) return false;
        int nVec = p_list_kensa_item_data.size();
        for (int i = 0; i < nVec; i++) {
            TempKensaItemData kensa_item_data = p_list_kensa_item_data.get(i);
            if(kensa_item_data == null) continue;
            ArrayList<TempKensaKekka> p_list_kensa_kekka_from_item = kensa_item_data.GetListKensaKekka();
            if(p_list_kensa_kekka_from_item == null) continue;
            int n_vec_kensa_kekka_from_item = p_list_kensa_kekka_from_item.size();
            for(int j = 0 ; j < n_vec_kensa_kekka_from_item ; j++){
                p_list_kensa_kekka.add(p_list_kensa_kekka_from_item.get(j));
            }
        }
        return true;
    }

    /**
     * Scans all result strings with TempKensaKekka.IsNumber, stops at the first number, and caches
     * the answer after the first call.
     */
    public boolean AtLeastOneKensaKekkaIsNumber() {
        if (m_bUpdateAtLeastOneKensaKekkaIsNumber) {
            m_bAtLeastOneKensaKekkaIsNumber = false;
            ArrayList<String> pListR = new ArrayList<String>();
            if (Get_r_str_list(pListR)) {
                int n_r_str = pListR.size();
                for (int i = 0; i < n_r_str; i++) {
                    String sR = pListR.get(i);
                    if (TempKensaKekka.IsNumber(sR)) {
                        m_bAtLeastOneKensaKekkaIsNumber = true;
                        break;
                    }
                }
            }
            m_bUpdateAtLeastOneKensaKekkaIsNumber = false;
        }
        return m_bAtLeastOneKensaKekkaIsNumber;
    }

    /**
     * Not cached: it reads every result on each call and returns true at the first one that is not
     * blank after trim.
     */
    public boolean AtLeastOneKensaKekkaIsNotEmpty(){
        ArrayList<String> pListR = new ArrayList<String>();
        if (! Get_r_str_list(pListR)) return false;
        int n_r_str = pListR.size();
        for (int i = 0; i < n_r_str; i++) {
            String sR = pListR.get(i);
            if(sR.trim().equals("") == false){
                return true;
            }
        }
        return false;
    }

    /**
     * Counts distinct result strings, numeric and non-numeric alike; results "5", "5" and "A" give
     * 2.
     */
    public int Get_count_different_r_str_value(){
        if(m_bUpdate_unique_r_str_list){
            Make_unique_r_str_list();
            m_bUpdate_unique_r_str_list = false;
        }
        return m_arr_unique_r_str.size();
    }

    /**
     * Appends the cached distinct strings in first-seen order and returns false only for a null
     * argument.
     */
    public boolean Get_unique_r_str_list(ArrayList<String> p_arr_unique_r_str){
        if(p_arr_unique_r_str == null) return false;
        if(m_bUpdate_unique_r_str_list){
            Make_unique_r_str_list();
            m_bUpdate_unique_r_str_list = false;
        }
        p_arr_unique_r_str.addAll(m_arr_unique_r_str);
        return true;
    }

    /**
     * Rebuilds the distinct list from scratch. It keeps first occurrences in read order (entry
     * order, then each entry's result order), and compareTo == 0 means the strings are equal. The
     * search grows with the square of the result count.
     */
    public void Make_unique_r_str_list(){
        m_arr_unique_r_str.clear();
        ArrayList<String> pListR = new ArrayList<String>();
        if (! Get_r_str_list(pListR)) return;
        int n_r_str = pListR.size();
        for (int i = 0; i < n_r_str; i++) {
            String sR = pListR.get(i);

            boolean b_find_same = false;
            int n_vec = m_arr_unique_r_str.size();
            for (int j = 0; j < n_vec; j++) {
                String s_unique = m_arr_unique_r_str.get(j);
                if(s_unique.compareTo(sR) == 0){
                    b_find_same = true;
                    break;
                }
            }
            if(! b_find_same){
                m_arr_unique_r_str.add(sR);
            }
        }
    }

    /**
     * Returns the position of r_str in the distinct list, or -1 when absent;
     * Get_non_number_r_str__y_pos_ratio turns that position into a vertical slot.
     */
    public int Get_idx_unique_r_str(String r_str){
        if(m_bUpdate_unique_r_str_list){
            Make_unique_r_str_list();
            m_bUpdate_unique_r_str_list = false;
        }
        int n_vec = m_arr_unique_r_str.size();
        for (int j = 0; j < n_vec; j++) {
            String s_unique = m_arr_unique_r_str.get(j);
            if(s_unique.compareTo(r_str) == 0){
                return j;
            }
        }
        return -1;
    }

    /**
     * Appends every result string across entries in list order, skipping null entries, null result
     * lists and null results. Returns false only when the output list or entry list is null.
     */
    public boolean Get_r_str_list(ArrayList<String> p_list_r_str) {
        if (p_list_r_str == null) return false;
        if (m_pListKensaItemData == null) return false;
        int nListCntKensaItemData = m_pListKensaItemData.size();
        for (int i = 0; i < nListCntKensaItemData; i++) {
            TempKensaItemData pKensaItemData = m_pListKensaItemData.get(i);
            if (pKensaItemData == null) continue;
            ArrayList<TempKensaKekka> pListKensaItemDataKensaKekka = pKensaItemData.GetListKensaKekka();
            if(pListKensaItemDataKensaKekka == null) continue;
            int nListCntKensaKekka = pListKensaItemDataKensaKekka.size();
            for(int j = 0 ; j < nListCntKensaKekka ; j++){
                TempKensaKekka pKensaKekka = pListKensaItemDataKensaKekka.get(j);
                if(pKensaKekka == null) continue;
                String r_str = pKensaKekka.Get_result();
                p_list_r_str.add(r_str);
            }
        }
        return true;
    }

    /**
     * Keeps only the strings IsNumber accepts and converts them with GetStringInNumber, so
     * non-numeric results leave no placeholder and the output may be empty.
     */
    public boolean Get_r_value_list(ArrayList<Double> p_list_r_value) {
        if (p_list_r_value == null) return false;
        ArrayList<String> arr_r_str = new ArrayList<String>();
        if (! Get_r_str_list(arr_r_str)) return false;

        int n_vec_r = arr_r_str.size();
        for (int i = 0; i < n_vec_r; i++) {
            String sR = arr_r_str.get(i);
            if (TempKensaKekka.IsNumber(sR)) {
                double dValue = TempKensaKekka.GetStringInNumber(sR);
                p_list_r_value.add(dValue);
            }
        }
        return true;
    }

    /**
     * Cached. Under Style4, when every period's std is numeric, the data maximum is raised to the
     * std max from Get_std_in_number__max_min_of_all_period. Example: data max 7.5 and std max 10
     * give 10.
     */
    public double GetMaxRecord() {
        if (m_bUpdateMax) {
            double max = GetMaxRecord_impl();
            if(m_scaleStyle == ScaleStyle.Style4){
                // max td_std_maxと系列の最大値を比べて大きい方をmaxとする
                if(Is_std_numeric__all_period()){
                    TempParam.TempParam_15__d_std_min__d_std_max trg = new TempParam.TempParam_15__d_std_min__d_std_max();
                    if(Get_std_in_number__max_min_of_all_period(trg)){
                        max = Math.max(max,trg.m_d_std_max);
                    }
                }
            }
            m_max = max;
            m_bUpdateMax = false;
        }
        return m_max;
    }

    /**
     * Raw maximum of the numeric results with no style adjustment. Returns 0 if the value list
     * cannot be built; 0 is also passed as GetMax's second argument.
     */
    public double GetMaxRecord_impl() {
        ArrayList<Double> pListRValue = new ArrayList<Double>();
        if(! Get_r_value_list(pListRValue)) return 0.f;
        return TempKensaKekka.GetMax(pListRValue,0.f);
    }

    /**
     * Cached. Style3 forces 0 whatever the data. Style4 lowers the data minimum to the all-period
     * std min when every period's std is numeric; data min 3 and std min 2.5 give 2.5.
     */
    public double GetMinRecord() {
        if (m_bUpdateMin) {
            double min = GetMinRecord_impl();
            if(m_scaleStyle == ScaleStyle.Style3){
                min = 0;
            }else if(m_scaleStyle == ScaleStyle.Style4){
                // min td_std_minと系列の最小値を比べて小さい方をminとする
                if(Is_std_numeric__all_period()){
                    TempParam.TempParam_15__d_std_min__d_std_max trg = new TempParam.TempParam_15__d_std_min__d_std_max();
                    if(Get_std_in_number__max_min_of_all_period(trg)){
                        min = Math.min(min,trg.m_d_std_min);
                    }
                }
            }
            m_min = min;
            m_bUpdateMin = false;
        }
        return m_min;
    }

    public double GetMinRecord_impl() {
        ArrayList<Double> pListRValue = new ArrayList<Double>();
        if(! Get_r_value_list(pListRValue)) return 0.f;
        return TempKensaKekka.GetMin(pListRValue,0.f);
    }

    /**
     * Span between the styled max and min, both read through their caches.
     */
    public double Get_max_minus_min() {
        return GetMaxRecord() - GetMinRecord();
    }

    /**
     * Maps a value against the data extents rather than the rounded scale, using the current
     * length ratios.
     */
    public double CalTemp1(double Value)
    {
        return CalTemp1(Value,GetMaxRecord(),GetMinRecord()
                ,GetTempScaleTopLengthRatio(),GetTempScaleBottomLengthRatio());
    }

    /**
     * Same mapping against the rounded scale top and bottom, so the scale ends land exactly on the
     * two length ratios.
     */
    public double CalTemp3(double Value)
    {
        return CalTemp1(Value,GetTempScaleTop(),GetTempScaleBottom()
                ,GetTempScaleTopLengthRatio(),GetTempScaleBottomLengthRatio());
    }

    /**
     * Hands tick generation to TempCal.AddTemp2 with the cached scale and passes its result
     * through.
     */
    public boolean Get_list_scale_value(ArrayList<Double> p_list_scale_value){
        if(! TempCal.AddTemp2(GetTempScaleTop(),GetTempScaleBottom(),GetTempInterval(),p_list_scale_value)) return false;
        return true;
    }

    /**
     * Gives a result string a vertical ratio from its index among the distinct strings, spread
     * evenly in a band that widens with the count. Two or fewer strings use 0.33..0.66, three use
     * 0.2..0.8, more use 0.1..0.9. Two strings put index 0 at 0.33 and index 1 at 0.66; three put
     * index 1 at 0.2 + 0.6 × 1 / 2 = 0.5. A single distinct string or an unknown one returns 0.5.
     */
    public double Get_non_number_r_str__y_pos_ratio(String r_str){
        final double INITIAL_YPOS_STR_LINE_0 = 0.33f;
        final double INITIAL_YPOS_STR_LINE_LAST = 0.66f;
        double cell_ratio_top = INITIAL_YPOS_STR_LINE_LAST;
        double cell_ratio_bot = INITIAL_YPOS_STR_LINE_0;
        int n_different_r_str = Get_count_different_r_str_value();
        int idx_different_r_str = Get_idx_unique_r_str(r_str);
        if(n_different_r_str > 3){
            cell_ratio_top = 0.90f;
            cell_ratio_bot = 0.10f;
        }else if(n_different_r_str == 3){
            cell_ratio_top = 0.80f;
            cell_ratio_bot = 0.20f;
        }
        if (n_different_r_str > 1 && idx_different_r_str >= 0) {
            // Dividing by n - 1 puts the first index on the bottom ratio and the last on the top
            // ratio.
            return cell_ratio_bot + (cell_ratio_top - cell_ratio_bot) * (float) idx_different_r_str / (n_different_r_str - 1);
        }
        return 0.5;
    }

    /**
     * Computes top, bottom and interval together from the styled max and min. A flat series
     * (difference below EPSI) gets a one-unit band: max = min = 5 gives bottom 5, top 6, interval
     * 1. Otherwise TempCal.PickInterval chooses the interval, and GetNearestUp and GetNearestDown
     * set top and bottom from it.
     */
    public void RecalculateTempScale() {
        double max = GetMaxRecord();
        double min = GetMinRecord();
        if (Math.abs(max - min) < EPSI) {
            m_tempInterval = 1.f;
            m_tempScaleTop = min + m_tempInterval;
            m_tempScaleBottom = min;
        } else if(m_scaleStyle == ScaleStyle.Style2) {			// 目盛り間隔を元に温度板トップ,ボトムを決める場合

            double dRectTempInterval = TempCal.PickInterval(max,min);
            m_tempScaleTop = TempCal.GetNearestUp(max,dRectTempInterval);
            m_tempScaleBottom = TempCal.GetNearestDown(min,dRectTempInterval);

            boolean bAtLeastOneKensaKekkaIsNumber = AtLeastOneKensaKekkaIsNumber();
            int n_diff_r_str_value = Get_count_different_r_str_value();
            // With numeric data and at most two distinct strings the interval becomes the whole
            // span, so only top and bottom are ticked; otherwise the picked interval stands.
            if(bAtLeastOneKensaKekkaIsNumber && n_diff_r_str_value <= 2){
                m_tempInterval = m_tempScaleTop - m_tempScaleBottom;
            }else{
                m_tempInterval = dRectTempInterval;
            }

        }else {
            // Style1, Style3 and Style4 differ here only through how GetMaxRecord and GetMinRecord
            // produced max and min.
            m_tempInterval = TempCal.PickInterval(max,min);
            m_tempScaleTop = TempCal.GetNearestUp(max,m_tempInterval);
            m_tempScaleBottom = TempCal.GetNearestDown(min,m_tempInterval);
        }

    }


    /**
     * The three scale getters share one flag, so whichever runs first computes all three values.
     * That flag does not cover max and min, which keep their own caches.
     */
    public double GetTempScaleTop() {
        if (m_bUpdateTempScale) {
            RecalculateTempScale();
            m_bUpdateTempScale = false;
        }
        return m_tempScaleTop;
    }

    public double GetTempScaleBottom()
    {
        if (m_bUpdateTempScale) {
            RecalculateTempScale();
            m_bUpdateTempScale = false;
        }
        return m_tempScaleBottom;
    }

    public double GetTempInterval()
    {
        if (m_bUpdateTempScale) {
            RecalculateTempScale();
            m_bUpdateTempScale = false;
        }
        return m_tempInterval;
    }

    /**
     * Inclusive at both ends of the rounded scale.
     */
    public boolean IsWithinTempScale(double pos) {
        double top = GetTempScaleTop();
        double bot = GetTempScaleBottom();
        return (pos <= top && pos >= bot);
    }

    /**
     * Affects every instance; cached values change only after the Force_reset methods mark them
     * dirty.
     */
    public static void SetScaleStyle(ScaleStyle scaleStyle){
        m_scaleStyle = scaleStyle;
    }
    public static ScaleStyle GetScaleStyle(){
        return m_scaleStyle;
    }

    /**
     * True when some entry with the same id and nc reports HaveKensaKekkaData; entries are matched
     * on those two values only.
     */
    public boolean HaveKensaKekkaData(int id,int nc,int sq){
        if(m_pListKensaItemData== null) return false;
        int nListCntKensaItemData = m_pListKensaItemData.size();
        for (int i = 0; i < nListCntKensaItemData; i++) {
            TempKensaItemData pKensaItemData = m_pListKensaItemData.get(i);
            if(pKensaItemData == null) continue;
            boolean bSameKensa = (id == pKensaItemData.Get_id()) && (nc == pKensaItemData.Get_nc());
            if(!bSameKensa) continue;
            if(pKensaItemData.HaveKensaKekkaData()) return true;
        }
        return false;
    }

    /**
     * True as soon as any non-null entry reports having results.
     */
    public boolean HaveKensaKekkaData(){
        if(m_pListKensaItemData== null) return false;
        int nListCntKensaItemData = m_pListKensaItemData.size();
        for (int i = 0; i < nListCntKensaItemData; i++) {
            TempKensaItemData pKensaItemData = m_pListKensaItemData.get(i);
            if(pKensaItemData == null) continue;
            if(pKensaItemData.HaveKensaKekkaData()) return true;
        }
        return false;
    }

    /**
     * Converts the date with Util_asv.ConvertDateToCV0 and looks for an entry with exactly that
     * cvisit. An entry that exists but holds no results still counts.
     */
    public boolean HaveKensaKekkaData_date(int y, int m, int d){
        int cv = Util_asv.ConvertDateToCV0(y,m,d);
        return HaveKensaKekkaData_cv(cv);
    }
    public boolean HaveKensaKekkaData_cv(int cv){
        if(m_pListKensaItemData== null) return false;
        int nListCntKensaItemData = m_pListKensaItemData.size();
        for (int i = 0; i < nListCntKensaItemData; i++) {
            TempKensaItemData pKensaItemData = m_pListKensaItemData.get(i);
            if(pKensaItemData == null) continue;
            if(pKensaItemData.GetCvisit() == cv) return true;
        }
        return false;
    }

    /**
     * Copies the buffered latest std strings into param. Returns whether G_Get_std_min_max
     * succeeded when the buffer was filled.
     */
    public boolean Get_latest_std_min_max(TempParam.TempParam_14__str_std_min__str_std_max param){
        Set_temp_info_latest_std_min_max__and_set_condition();
        param.m_str_std_min = m_latest_str_std_min;
        param.m_str_std_max = m_latest_str_std_max;
        return m_latest_b_temp_both_std_ready;
    }

    /**
     * Whether both latest std bounds were numeric at the time the buffer was filled.
     */
    public boolean Is_both_latest_std_min_max_numeric(){
        Set_temp_info_latest_std_min_max__and_set_condition();
        return m_latest_b_temp_both_std_min_max_numeric;
    }

    /**
     * Sex code used for std lookups, read from gsho_global on every call, while the std buffer
     * keeps the value current when it was filled.
     */
    public int Get_curr_n_sex(){
        return gsho_global.Get_curr_n_sex();
    }

    /**
     * With zero or one std record, returns a single range starting at the latest start cvisit with
     * -1 as its end. Otherwise TempMaster_Kensa supplies every range. Output lists are appended to
     * only after all null checks pass.
     */
    public boolean Get_arr_start_end_cvisit_std_min_max__temp_buf(
            ArrayList<Integer> arr_start_cvisit
            ,ArrayList<Integer> arr_end_cvisit
            ,ArrayList<String> arr_std_min
            ,ArrayList<String> arr_std_max
    ){
        if(arr_start_cvisit == null) return false;
        if(arr_end_cvisit == null) return false;
        if(arr_std_min == null) return false;
        if(arr_std_max == null) return false;

        Set_temp_info_latest_std_min_max__and_set_condition();

        if(m_n_std_record <= 1){
            arr_start_cvisit.add(m_latest_temp_start_cvisit);
            arr_end_cvisit.add(-1);
            arr_std_min.add(m_latest_str_std_min);
            arr_std_max.add(m_latest_str_std_max);
            return m_latest_b_temp_both_std_ready;
        }else{
            return Get_arr_start_end_cvisit_std_min_max(
                    arr_start_cvisit
                    ,arr_end_cvisit
                    ,arr_std_min
                    ,arr_std_max
            );
        }
    }


    /**
     * Zero or one std record means the buffered range applies to any cvisit, so the
     * TempMaster_Kensa lookup is skipped.
     */
    public boolean Get_std_min_max__temp_buf(
            int cvisit
            ,TempParam.TempParam_14__str_std_min__str_std_max param
    ){
        Set_temp_info_latest_std_min_max__and_set_condition();

        if(m_n_std_record <= 1){
            param.m_str_std_min = m_latest_str_std_min;
            param.m_str_std_max = m_latest_str_std_max;
            return m_latest_b_temp_both_std_ready;
        }else{
            return Get_std_min_max(cvisit,param);
        }
    }


    /**
     * Same buffering rule as Get_std_min_max__temp_buf, applied to the numeric check.
     */
    public boolean Is_both_std_min_max_numeric__temp_buf(
            int cvisit
    ){
        Set_temp_info_latest_std_min_max__and_set_condition();

        if(m_n_std_record <= 1){
            return m_latest_b_temp_both_std_min_max_numeric;
        }else{
            return Is_both_std_min_max_numeric(cvisit);
        }
    }


    /**
     * The buffered path returns the fetched doubles but reports the string-fetch status, not a
     * separate numeric status.
     */
    public boolean Get_std_min_max_in_number__temp_buf(
            int cvisit
            ,TempParam.TempParam_15__d_std_min__d_std_max param
    ){
        Set_temp_info_latest_std_min_max__and_set_condition();

        if(m_n_std_record <= 1){
            param.m_d_std_min = m_latest_d_temp_std_min;
            param.m_d_std_max = m_latest_d_temp_std_max;
            return m_latest_b_temp_both_std_ready;
        }else{
            return Get_std_min_max_in_number(cvisit,param);
        }
    }


    /**
     * Returns 1 above std max, 2 below std min, and 0 inside, on a bound, or when either bound is
     * not numeric. With range 3..7: 8 gives 1, 2 gives 2, 7 gives 0.
     */
    public int Is_out_of_std__temp_buf(
            int cvisit
            ,double target
    ){
        Set_temp_info_latest_std_min_max__and_set_condition();

        if(m_n_std_record <= 1){
            if(!m_latest_b_temp_both_std_min_max_numeric){
                return 0; // 範囲外の時はstd_min/maxがnumericな時だけ
            }
            if(target > m_latest_d_temp_std_max) return 1;
            if(target < m_latest_d_temp_std_min) return 2;
            return 0;
        }else{
            return Is_out_of_std(cvisit,target);
        }
    }




    /**
     * Unbuffered: like the four methods below it, each call queries TempMaster_Kensa with this
     * series' key and the sex current at that moment.
     */
    public boolean Get_arr_start_end_cvisit_std_min_max(
            ArrayList<Integer> arr_start_cvisit
            ,ArrayList<Integer> arr_end_cvisit
            ,ArrayList<String> arr_std_min
            ,ArrayList<String> arr_std_max
    ){
        return TempMaster_Kensa.G_Get_arr_start_end_cvisit_std_min_max(
                m_id,m_nc,m_sq
                ,Get_curr_n_sex()
                ,arr_start_cvisit
                ,arr_end_cvisit
                ,arr_std_min
                ,arr_std_max
        );
    }


    public boolean Get_std_min_max(
            int cvisit
            ,TempParam.TempParam_14__str_std_min__str_std_max param
    ){
        return TempMaster_Kensa.G_Get_std_min_max(
                m_id,m_nc,m_sq
                ,cvisit
                ,Get_curr_n_sex()
                ,param
        );
    }

    public boolean Is_both_std_min_max_numeric(
            int cvisit
    ){
        return TempMaster_Kensa.G_Is_both_std_min_max_numeric(
                m_id,m_nc,m_sq
                ,cvisit
                ,Get_curr_n_sex()
        );
    }

    public boolean Get_std_min_max_in_number(
            int cvisit
            ,TempParam.TempParam_15__d_std_min__d_std_max param
    ){
        return TempMaster_Kensa.G_Get_std_min_max_in_number(
                m_id,m_nc,m_sq
                ,cvisit
                ,Get_curr_n_sex()
                ,param
        );
    }

    public int Is_out_of_std(
            int cvisit
            , double target
    ){
        return TempMaster_Kensa.G_Is_out_of_std(
                m_id,m_nc,m_sq
                ,cvisit
                ,Get_curr_n_sex()
                ,target
        );
    }


    /**
     * Buffered counterpart of the numeric latest range; the return value is the string-fetch
     * status recorded when the buffer was filled.
     */
    public boolean Get_latest_std_min_max_in_number(
            TempParam.TempParam_15__d_std_min__d_std_max param
    ){
        Set_temp_info_latest_std_min_max__and_set_condition();
        param.m_d_std_min = m_latest_d_temp_std_min;
        param.m_d_std_max = m_latest_d_temp_std_max;
        return m_latest_b_temp_both_std_ready;
    }

    /**
     * Not buffered, unlike Get_latest_std_min_max_in_number, so it always asks TempMaster_Kensa.
     */
    public int Is_out_of_latest_std(
            double target
    ){
        return TempMaster_Kensa.G_Is_out_of_latest_std(
                m_id,m_nc,m_sq
                ,Get_curr_n_sex()
                ,target
        );
    }


    /**
     * Gates the Style4 widening in GetMaxRecord and GetMinRecord.
     */
    public boolean Is_std_numeric__all_period(){
        return TempMaster_Kensa.G_Is_std_numeric__all_period(m_id,m_nc,m_sq
                ,Get_curr_n_sex()
        );
    }


    /**
     * Fills param with the std min and max across all periods; used only for the Style4 widening.
     */
    public boolean Get_std_in_number__max_min_of_all_period(
            TempParam.TempParam_15__d_std_min__d_std_max param
    ){
        return TempMaster_Kensa.G_Get_std_in_number__max_min_of_all_period(m_id,m_nc,m_sq
                ,Get_curr_n_sex()
                ,param
        );
    }

    /**
     * Fills the std buffer on first use only; m_bUpdate_temp_std_min_max is set true only in the
     * constructor.
     */
    public void Set_temp_info_latest_std_min_max__and_set_condition(){
        if(m_bUpdate_temp_std_min_max){
            Set_temp_info_latest_std_min_max();
            m_bUpdate_temp_std_min_max = false;
        }
    }

    /**
     * First reads the record count and the latest start cvisit. Then it reads the std strings, the
     * numeric flag and the doubles for that start cvisit. All buffer fields are stored together at
     * the end.
     */
    public void Set_temp_info_latest_std_min_max(){
        int id = m_id,nc = m_nc,sq = m_sq;
        int n_sex = Get_curr_n_sex();

        int n_std_record = TempMaster_Kensa.G_Get_n_std_record(id,nc,sq
                ,n_sex
        );

        int temp_start_cvisit = TempMaster_Kensa.G_Get_latest_start_cvisit_of_std(id,nc,sq
                ,n_sex
        );
        TempParam.TempParam_14__str_std_min__str_std_max param_temp_std_min_max = new TempParam.TempParam_14__str_std_min__str_std_max();
        boolean b_temp_both_std_ready = TempMaster_Kensa.G_Get_std_min_max(id,nc,sq
                ,temp_start_cvisit
                ,n_sex
                ,param_temp_std_min_max
        );

        String str_std_min = param_temp_std_min_max.m_str_std_min;
        String str_std_max = param_temp_std_min_max.m_str_std_max;

        boolean b_temp_both_std_min_max_numeric = TempMaster_Kensa.G_Is_both_std_min_max_numeric(id,nc,sq
                ,temp_start_cvisit
                ,n_sex
        );

        TempParam.TempParam_15__d_std_min__d_std_max param_d_temp_std_min_max = new TempParam.TempParam_15__d_std_min__d_std_max();
        TempMaster_Kensa.G_Get_std_min_max_in_number(id,nc,sq
                ,temp_start_cvisit
                ,n_sex
                ,param_d_temp_std_min_max
        );
        double d_temp_std_min = param_d_temp_std_min_max.m_d_std_min;
        double d_temp_std_max = param_d_temp_std_min_max.m_d_std_max;
        m_latest_temp_start_cvisit = temp_start_cvisit;
        m_n_temp_sex = n_sex;
        m_n_std_record = n_std_record;
        m_latest_b_temp_both_std_ready = b_temp_both_std_ready;
        m_latest_str_std_min = str_std_min;
        m_latest_str_std_max = str_std_max;
        m_latest_b_temp_both_std_min_max_numeric = b_temp_both_std_min_max_numeric;
        m_latest_d_temp_std_min = d_temp_std_min;
        m_latest_d_temp_std_max = d_temp_std_max;

    }



    /**
     * True when any series in the list has at least one entry whose year and month fall in the
     * from..to period; false for a null or empty list.
     */
    public static boolean Is_at_least_1_kensakekka_data_intersected_with_start_end_ym(
            ArrayList<TempKensaItemDataAllCvisit> p_list_kensa_m_cvisit
            ,TempCombo.TempCombo_ym from_, TempCombo.TempCombo_ym to_
    ){
        if(p_list_kensa_m_cvisit == null) return false;
        int n_vec = p_list_kensa_m_cvisit.size();
        for(int i = 0 ; i < n_vec ; i++){
            TempKensaItemDataAllCvisit p_list_kensa = p_list_kensa_m_cvisit.get(i);
            if(Is_at_least_1_kensakekka_data_intersected_with_start_end_ym(
                    p_list_kensa,from_,to_
            )){
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the entries of one series with Is_intersected_with_start_end_ym and stops at the
     * first hit; false for a null series or no entries.
     */
    public static boolean Is_at_least_1_kensakekka_data_intersected_with_start_end_ym(
            TempKensaItemDataAllCvisit p_list_kensa
            ,TempCombo.TempCombo_ym from_
            ,TempCombo.TempCombo_ym to_
    ){
        if(p_list_kensa == null) return false;
        ArrayList<TempKensaItemData> p_list_kensa_each_date = p_list_kensa.GetListKensaItemData();
        int n_vec = p_list_kensa_each_date.size();
        for(int i = 0 ; i < n_vec ; i++){
            TempKensaItemData p_kensa_each_date = p_list_kensa_each_date.get(i);
            if(Is_intersected_with_start_end_ym(
                    p_kensa_each_date,from_,to_
            )){
                return true;
            }
        }
        return false;
    }

    /**
     * Compares year and month only, through Util_asv.WithinPeriod, so the day never affects the
     * result.
     */
    public static boolean Is_intersected_with_start_end_ym(
            TempKensaItemData p_kensa_each_date
            ,TempCombo.TempCombo_ym from_
            ,TempCombo.TempCombo_ym to_
    ){
        int y = p_kensa_each_date.GetYear();
        int m = p_kensa_each_date.GetMonth();
        p_kensa_each_date.GetDay();
        return Util_asv.WithinPeriod(y,m,from_.m_year,from_.m_month,to_.m_year,to_.m_month);
    }


    /**
     * Only Style2 adapts the ratios. With numeric data, three distinct strings give 0.8/0.2 and
     * two or fewer give 0.66/0.33, matching the bands of Get_non_number_r_str__y_pos_ratio. Every
     * other case uses the 0.9/0.1 defaults.
     */
    public void RemakeTempScaleTopBottomLengthRatio() {
        if(m_scaleStyle == ScaleStyle.Style1 || m_scaleStyle == ScaleStyle.Style3 || m_scaleStyle == ScaleStyle.Style4){
            // Style1 ,Style3,Style4ではデフォルト値を設定する
            m_tempScaleTopLengthRatio = m_default_scale_top_length_ratio;
            m_tempScaleBottomLengthRatio = m_default_scale_bot_length_ratio;
            return;
        }
        boolean bAtLeastOneKensaKekkaIsNumber = AtLeastOneKensaKekkaIsNumber();
        if(! bAtLeastOneKensaKekkaIsNumber){
            // Style2 で全要素非数値の場合も通常のスケール表示割合にする
            m_tempScaleTopLengthRatio = m_default_scale_top_length_ratio;
            m_tempScaleBottomLengthRatio = m_default_scale_bot_length_ratio;
        }else{
            int n_diff_r_str_value = Get_count_different_r_str_value();
            if(n_diff_r_str_value>3){
                m_tempScaleTopLengthRatio = m_default_scale_top_length_ratio;
                m_tempScaleBottomLengthRatio = m_default_scale_bot_length_ratio;
            }else if(n_diff_r_str_value==3){
                m_tempScaleTopLengthRatio = 0.80f;
                m_tempScaleBottomLengthRatio = 0.20f;
            }else if(n_diff_r_str_value==2){
                m_tempScaleTopLengthRatio = 0.66f;
                m_tempScaleBottomLengthRatio = 0.33f;
            }else{
                m_tempScaleTopLengthRatio = 0.66f;
                m_tempScaleBottomLengthRatio = 0.33f;
            }
        }
    }

    /**
     * The top and bottom ratio getters share one flag, so the first to run computes both.
     */
    public double GetTempScaleTopLengthRatio() {
        if (m_bUpdateTempScale_TopBottomLengthRatio) {
            RemakeTempScaleTopBottomLengthRatio();
            m_bUpdateTempScale_TopBottomLengthRatio = false;
        }
        return m_tempScaleTopLengthRatio;
    }

    public double GetTempScaleBottomLengthRatio() {
        if (m_bUpdateTempScale_TopBottomLengthRatio) {
            RemakeTempScaleTopBottomLengthRatio();
            m_bUpdateTempScale_TopBottomLengthRatio = false;
        }
        return m_tempScaleBottomLengthRatio;
    }

    /**
     * Marks max and min for recomputation. The scale is not marked, so it stays stale unless
     * Force_reset_bUpdateTempScale also runs.
     */
    public void Force_reset_bUpdate_min_max(){
        m_bUpdateMax = true;
        m_bUpdateMin = true;
    }

    /**
     * Marks the scale and the length ratios dirty. Max and min stay cached unless
     * Force_reset_bUpdate_min_max also runs.
     */
    public void Force_reset_bUpdateTempScale(){
        m_bUpdateTempScale = true;
        m_bUpdateTempScale_TopBottomLengthRatio = true;
    }

    /**
     * Linear map from the value range to the ratio range: minRatio + (Value - min) / (max - min) ×
     * (maxRatio - minRatio). With max 10, min 0 and ratios 0.9 and 0.1, value 5 gives 0.1 + 0.5 ×
     * 0.8 = 0.5. Values outside min..max map outside the ratio band. A span below EPSI returns
     * minRatio for any value, avoiding division by zero.
     */
    public static double CalTemp1(
            double Value
            ,double max
            ,double min
            ,double maxRatio
            ,double minRatio
    )
    {
        double top = maxRatio - minRatio;
        double tmps = max - min;
        if (Math.abs(tmps) < EPSI)
        {
            return minRatio;
        }
        else
        {
            return minRatio + (Value - min) / tmps * top;
        }
    }

}
