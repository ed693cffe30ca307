/*
 * Keika holds one disease-name record: the name, start and end dates, start and end status codes,
 * and several numeric and space-separated code fields. It also tracks whether the record was
 * edited since it was loaded and links to older snapshots of itself. Callers fill the fields, then
 * call Set_inited to snapshot them, and IsModified later compares the live fields with that
 * snapshot. Do__modify_keika clones the current state into a history entry placed in front of the
 * m_prev_keika chain, while Modify_uncertainty keeps sh1, the NBC code tail and the name suffix in
 * step. Get_node writes every field into a KEIKA XML element.
 */
package com.jalvaza.androidDrs;

import com.jalvaza.androidDrs.SD_Helper.KeikaHelper;
import com.jalvaza.androidDrs.SD_Helper.TextHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Keika {

    // ------------------------------------------------------------------------
    // Constants
    
    public final static String STR_MENU_UNCERTAIN = "疑い";
    /**
     * Menu text for toggling the uncertain state; nothing in this class reads these two constants.
     */
    public final static String STR_MENU_REMOVE_UNCERTAIN = "解除";
    /**
     * Appended to or stripped from the disease name when sh1 becomes or stops being 1, in
     * Adjust_str_uncertain_by_n_sh1.
     */
    public final static String STR_SUFFIX_UNCERTAIN = "の疑い";
    
    // SKM flags.
    public final static int VAL_SKM_NONE = 0;
    /**
     * Each SKM value is a distinct bit (1, 2, 4), so VAL_SKM_3 is 4, not 3.
     */
    public final static int VAL_SKM_1 = 1;
    public final static int VAL_SKM_2 = 2;
    public final static int VAL_SKM_3 = 4;
    
    /**
     * Short prefixes paired with the three SKM values; this class only declares them.
     */
    public final static String STR_SKM_ABBR_1 = "職)";
    public final static String STR_SKM_ABBR_2 = "船)";
    public final static String STR_SKM_ABBR_3 = "通)";
    
    // 
    public final static int VAL_EXISTING_KEIKA_HISTORY = 1;
    /**
     * Possible values of m_nIsHistory: 0 means not a history entry, 1 an entry found from its OUD
     * codes, and 2 a snapshot made by Set_as_new_history.
     */
    public final static int VAL_NEW_KEIKA_HISTORY = 2;
    public final static int VAL_NOT_KEIKA_HISTORY = 0;
    
    // Values appended to the end of NBC for an uncertain disease name.
    public final static int VAL_UNCERTAINTY_B1 = '\t';
    /**
     * The four values B1..B4 form the tail [9, 3002, 0, 0] ('\t' is 9 as an int) that
     * Add_value_of_uncertainty_at_end_of_nbc appends and
     * Is_value_of_uncertainty_included_at_end_of_list_n_nbc looks for.
     */
    public final static int VAL_UNCERTAINTY_B2 = 0x0bba; // = 3002.
    public final static int VAL_UNCERTAINTY_B3 = 0;
    public final static int VAL_UNCERTAINTY_B4 = 0;
    
    /**
     * VAL__MASK_BYID is exactly VAL__SHU_BYOUMEI | VAL__HENKOUMAE_BYOUMEI (0x80 | 0x40);
     * Get_corresponding_bid_of_ten returns either 0xC0 or 0x80 from these.
     */
    public final static int VAL__MASK_BYID = 0xC0;              // '11000000'.
    public final static int VAL__SHU_BYOUMEI = 0x80;        // '10000000'.
    public final static int VAL__HENKOUMAE_BYOUMEI = 0x40;     // '01000000'.

    /**
     * Display text for end status (ten) codes 0 to 5, matched by index to VAL_END_STATUS_0..5 in
     * Get_keika_end_status_text.
     */
    public final static String STR_END_STATUS_0 = "未定";
    public final static String STR_END_STATUS_1 = "治癒";
    public final static String STR_END_STATUS_2 = "中止";
    public final static String STR_END_STATUS_3 = "死亡";
    public final static String STR_END_STATUS_4 = "転医";
    public final static String STR_END_STATUS_5 = "変更";

    /**
     * Any ten value outside 0..5 makes Get_keika_end_status_text return an empty string.
     */
    public final static int VAL_END_STATUS_0 = 0;
    public final static int VAL_END_STATUS_1 = 1;
    public final static int VAL_END_STATUS_2 = 2;
    public final static int VAL_END_STATUS_3 = 3;
    public final static int VAL_END_STATUS_4 = 4;
    public final static int VAL_END_STATUS_5 = 5;

    /**
     * Status 0 maps to two full-width spaces, not an empty string, so a record with sin 0 still
     * shows blank-looking text; unknown codes yield "".
     */
    public final static String STR_START_STATUS_0 = "　　";
    public final static String STR_START_STATUS_1 = "新規";
    public final static String STR_START_STATUS_2 = "転医";
    public final static String STR_START_STATUS_3 = "再発";

    /**
     * Start status (sin) codes handled by Get_keika_start_status_text; only 0 to 3 have text.
     */
    public final static int VAL_START_STATUS_0 = 0;
    public final static int VAL_START_STATUS_1 = 1;
    public final static int VAL_START_STATUS_2 = 2;
    public final static int VAL_START_STATUS_3 = 3;
    
    // ------------------------------------------------------------------------
    
    private boolean m_bInit = false;
    
    /**
     * Sets only the name, both dates and the sin/ten codes; every other field keeps its Java
     * default (0 or null) until a setter fills it.
     */
    public Keika(String strDiseaseName, int nStartY, int nStartM, int nStartD, int nEndY, int nEndM, int nEndD, int n_sin, int n_ten)
    {
        Init(strDiseaseName, nStartY, nStartM, nStartD, nEndY, nEndM, nEndD, n_sin, n_ten);
    }

    public Keika()
    {
        // All dates become 0/0/0 here, not the 1900/0/0 value that Make_keika_date_string treats
        // as an empty date.
        this("", 0, 0, 0, 0, 0, 0, 0, 0);
    }
    
    /**
     * Overwrites only the nine given fields and does not touch the change flags, the initial
     * snapshot or the history state.
     */
    public void Init(String strDiseaseName, int nStartY, int nStartM, int nStartD, int nEndY, int nEndM, int nEndD, int n_sin, int n_ten)
    {
        this.m_diseaseName = strDiseaseName;
        this.m_start_year = nStartY;
        this.m_start_month = nStartM;
        this.m_start_day = nStartD;
        this.m_end_year = nEndY;
        this.m_end_month = nEndM;
        this.m_end_day = nEndD;
        this.m_n_sin = n_sin;
        this.m_n_ten = n_ten;
    }
    
    // ---- ---- ---- ----

    private void Set_bInit(boolean b)
    {
        this.m_bInit = b;
    }

    public boolean Get_bInit()
    {
        return this.m_bInit;
    }

    public void Set_inited()
    {
        // Records that loading is finished and snapshots every compared field; call it after all
        // setters have run, or IsModified will report the loaded values themselves as changes.
        Set_bInit(true);

        Set_initial_value();
    }

    // ---- ---- ---- ----

    // --------
    // decl.
    private boolean m_b_newly_created = false;
    /**
     * Edit-state flags set by callers or by Mark_keika_as_* and Do__modify_keika; any one being
     * true makes IsModified return true, whatever the field values are.
     */
    private boolean m_b_modified = false;
    private boolean m_b_deleted = false;

    public void Set_b_newly_created(boolean b)
    {
        this.m_b_newly_created = b;
    }

    public boolean Get_b_newly_created()
    {
        return this.m_b_newly_created;
    }

    public void Set_b_modified(boolean b)
    {
        this.m_b_modified = b;
    }

    public boolean Get_b_modified()
    {
        return this.m_b_modified;
    }

    public void Set_b_deleted(boolean b)
    {
        this.m_b_deleted = b;
    }

    public boolean Get_b_deleted()
    {
        return this.m_b_deleted;
    }

    // --------
    // initial value.
    private int m_initial_pid;
    /**
     * Snapshot of field values taken by Set_initial_value; only IsModified reads these, and ADT
     * and OUD have no snapshot, so changes to them are never detected.
     */
    private int m_initial_n_sin;
    private int m_initial_n_ten;
    private int m_initial_start_year;
    private int m_initial_start_month;
    private int m_initial_start_day;
    private int m_initial_end_year;
    private int m_initial_end_month;
    private int m_initial_end_day;
    private int m_initial_n_skm;
    private String m_initial_diseaseName;
    private int m_initial_n_sh1;
    private int m_initial_n_bi2;
    private int m_initial_n_bid;
    private List<Integer> m_initial_list_n_bcd;
    private int m_initial_n_jiy;
    private int m_initial_n_bsq;
    private String m_initial_str_har;
    private List<Integer> m_initial_list_n_nbc;
    private String m_initial_str_opt;
    private int m_initial_n_kps;

    /**
     * Copies scalars and string references directly; the two lists are copied into new ArrayLists
     * so that later edits to the live lists cannot alter the snapshot.
     */
    private void Set_initial_value()
    {
        m_initial_pid = m_pid;
        m_initial_n_sin = m_n_sin;
        m_initial_n_ten = m_n_ten;
        m_initial_start_year = m_start_year;
        m_initial_start_month = m_start_month;
        m_initial_start_day = m_start_day;
        m_initial_end_year = m_end_year;
        m_initial_end_month = m_end_month;
        m_initial_end_day = m_end_day;
        m_initial_n_skm = m_n_skm;
        m_initial_diseaseName = m_diseaseName;
        m_initial_n_sh1 = m_n_sh1;
        m_initial_n_bi2 = m_n_bi2;
        m_initial_n_bid = m_n_bid;
        Set_initial_value__list_n_bcd();
        m_initial_n_jiy = m_n_jiy;
        m_initial_n_bsq = m_n_bsq;
        m_initial_str_har = m_str_har;
        Set_initial_value__list_n_nbc();
        m_initial_str_opt = m_str_opt;
        m_initial_n_kps = m_n_kps;
    }

    private void Set_initial_value__list_n_bcd()
    {
        // A fresh empty list is kept even when the live list is null, so the snapshot is never
        // null after this runs.
        m_initial_list_n_bcd = new ArrayList<Integer>();

        if (m_list_n_bcd == null)
        {
            return;
        }

        m_initial_list_n_bcd.addAll(m_list_n_bcd);
    }

    private void Set_initial_value__list_n_nbc()
    {
        m_initial_list_n_nbc = new ArrayList<Integer>();

        if (m_list_n_nbc == null)
        {
            return;
        }

        m_initial_list_n_nbc.addAll(m_list_n_nbc);
    }

    // ---- ---- ---- ----

    public Keika Clone_keika()
    {
        // The clone receives the field values and the three edit flags, but not the prev link, the
        // history state, the init flag or the initial snapshot.
        Keika instKeika = new Keika();

        Copy_property_from_this_to_parameter(instKeika);

        return instKeika;
    }

    /**
     * Reads each value through its getter and writes it through the plain setters, so the string
     * and list forms are copied as they are and not re-derived from one another.
     */
    private void Copy_property_from_this_to_parameter(Keika instKeika)
    {
        int pid = Get_pid();
        int n_sin = Get_n_sin();
        int n_ten = Get_n_ten();
        int start_year = Get_start_year();
        int start_month = Get_start_month();
        int start_day = Get_start_day();
        int end_year = Get_end_year();
        int end_month = Get_end_month();
        int end_day = Get_end_day();
        int n_skm = Get_n_skm();
        String strName = GetDiseaseName();
        int n_sh1 = Get_n_sh1();
        int n_bi2 = Get_n_bi2();
        int n_bid = Get_n_bid();
        String str_bcd = Get_str_bcd();
        List<Integer> list_n_bcd = Get_list_n_bcd();
        int n_jiy = Get_n_jiy();
        int n_bsq = Get_n_bsq();
        String str_har = Get_str_har();
        String str_nbc = Get_str_nbc();
        List<Integer> list_n_nbc = Get_list_n_nbc();
        String str_opt = Get_str_opt();
        int n_kps = Get_n_kps();
        String str_adt = Get_str_adt();
        List<Integer> list_n_adt =  Get_list_n_adt();
        String str_oud = Get_str_oud();
        List<Integer> list_n_oud =  Get_list_n_oud();

        instKeika.Set_pid(pid);
        instKeika.Set_n_sin(n_sin);
        instKeika.Set_n_ten(n_ten);
        instKeika.Set_start_year(start_year);
        instKeika.Set_start_month(start_month);
        instKeika.Set_start_day(start_day);
        instKeika.Set_end_year(end_year);
        instKeika.Set_end_month(end_month);
        instKeika.Set_end_day(end_day);
        instKeika.Set_n_skm(n_skm);
        instKeika.SetDiseaseName(strName);
        instKeika.Set_n_sh1(n_sh1);
        instKeika.Set_n_bi2(n_bi2);
        instKeika.Set_n_bid(n_bid);
        instKeika.Set_str_bcd(str_bcd);
        // The list setters store the reference, so the clone and this record share the same List
        // objects; an in-place change to one list would show in both, although the uncertainty
        // helpers always build a new list.
        instKeika.Set_list_n_bcd(list_n_bcd);
        instKeika.Set_n_jiy(n_jiy);
        instKeika.Set_n_bsq(n_bsq);
        instKeika.Set_str_har(str_har);
        instKeika.Set_str_nbc(str_nbc);
        instKeika.Set_list_n_nbc(list_n_nbc);
        instKeika.Set_str_opt(str_opt);
        instKeika.Set_n_kps(n_kps);
        instKeika.Set_str_adt(str_adt);
        instKeika.Set_list_n_adt(list_n_adt);
        instKeika.Set_str_oud(str_oud);
        instKeika.Set_list_n_oud(list_n_oud);

        // ---- 
        boolean b_newly_created = Get_b_newly_created();
        boolean b_modified = Get_b_modified();
        boolean b_deleted = Get_b_deleted();

        // Copying the edit flags means a clone of an already-modified record is also marked
        // modified.
        instKeika.Set_b_newly_created(b_newly_created);
        instKeika.Set_b_modified(b_modified);
        instKeika.Set_b_deleted(b_deleted);
    }

    // ---- ---- ---- ----

    public boolean IsModified()
    {
        // The flag checks come first, then the history check, then the field-by-field comparison,
        // and the method returns on the first difference found.
        if (true == m_b_newly_created)
        {
            return true;
        }

        if (true == m_b_modified)
        {
            return true;
        }

        if (true == m_b_deleted)
        {
            return true;
        }

        // A record marked as a new history snapshot always counts as modified. This call may also
        // trigger the one-time lazy OUD check in Get_nIsHistory.
        if (Is_new_keika_history())
        {
            return true;
        }

        if (m_initial_pid != m_pid) {return true;}
        if (m_initial_n_sin != m_n_sin) {return true;}
        if (m_initial_n_ten != m_n_ten) {return true;}
        if (m_initial_start_year != m_start_year) {return true;}
        if (m_initial_start_month != m_start_month) {return true;}
        if (m_initial_start_day != m_start_day) {return true;}
        if (m_initial_end_year != m_end_year) {return true;}
        if (m_initial_end_month != m_end_month) {return true;}
        if (m_initial_end_day != m_end_day) {return true;}
        if (m_initial_n_skm != m_n_skm) {return true;}
        // The string comparisons fire only when both sides are non-null, so a change from null to
        // text, or from text to null, does not count here.
        if (null != m_initial_diseaseName && null != m_diseaseName && false == m_initial_diseaseName.equals(m_diseaseName)) {return true;}
        if (m_initial_n_sh1 != m_n_sh1) {return true;}
        if (m_initial_n_bi2 != m_n_bi2) {return true;}
        if (m_initial_n_bid != m_n_bid) {return true;}
        if (true == IsModified__list_n_bcd()) {return true;}
        if (m_initial_n_jiy != m_n_jiy) {return true;}
        if (m_initial_n_bsq != m_n_bsq) {return true;}
        if (null != m_initial_str_har && null != m_str_har && false == m_initial_str_har.equals(m_str_har)) {return true;}
        if (true == IsModified__list_n_nbc()) {return true;}
        if (null != m_initial_str_opt && null != m_str_opt && false == m_initial_str_opt.equals(m_str_opt)) {return true;}
        if (m_initial_n_kps != m_n_kps) {return true;}

        return false;
    }

    /**
     * The comparison is element by element and order matters: [1,2] versus [2,1] is a change, and
     * so is any size difference. It returns false when either list is null.
     */
    private boolean IsModified__list_n_bcd()
    {
        if (m_initial_list_n_bcd == null)
        {
            return false;
        }

        if (m_list_n_bcd == null)
        {
            return false;
        }

        int nCount_1 = m_initial_list_n_bcd.size();
        int nCount_2 = m_list_n_bcd.size();

        if (nCount_1 != nCount_2)
        {
            return true;
        }

        for (int i = 0; i < nCount_1; ++ i)
        {
            int n_1 = m_initial_list_n_bcd.get(i);
            int n_2 = m_list_n_bcd.get(i);

            if (n_1 != n_2)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Same rule as the BCD comparison: a null on either side means no change, otherwise any
     * difference in size, order or value does.
     */
    private boolean IsModified__list_n_nbc()
    {
        if (m_initial_list_n_nbc == null)
        {
            return false;
        }

        if (m_list_n_nbc == null)
        {
            return false;
        }

        int nCount_1 = m_initial_list_n_nbc.size();
        int nCount_2 = m_list_n_nbc.size();

        if (nCount_1 != nCount_2)
        {
            return true;
        }

        for (int i = 0; i < nCount_1; ++ i)
        {
            int n_1 = m_initial_list_n_nbc.get(i);
            int n_2 = m_list_n_nbc.get(i);

            if (n_1 != n_2)
            {
                return true;
            }
        }

        return false;
    }

    // --------
    // [CAUTION] Private field diseaseName.

    private String m_diseaseName;

    /**
     * The value may carry the uncertain suffix, which Modify_uncertainty adds or removes.
     */
    public String GetDiseaseName()
    {
        return this.m_diseaseName;
    }

    /**
     * Private so that outside code changes the name only through Init or the uncertainty logic;
     * Copy_property_from_this_to_parameter can still use it because it runs inside the same class.
     */
    private void SetDiseaseName(String strName)
    {
        this.m_diseaseName = strName;
    }

    // --------

    public String GetStartDate()
    {
        // Returns "" for the 1900/0/0 empty-date value, otherwise the text produced by
        // UI_Global.Utilities.Get_iso_date_string.
        String strRet = Make_keika_date_string(m_start_year, m_start_month, m_start_day);
        return strRet;
    }

    public String GetEndDate()
    {
        String strRet = Make_keika_date_string(m_end_year, m_end_month, m_end_day);

        return strRet;
    }

    /**
     * Builds a new TempCombo_ymd on every call; changing the returned object does not change this
     * record.
     */
    public TempCombo.TempCombo_ymd Get_start_ymd()
    {
        int nY = Get_start_year();
        int nM = Get_start_month();
        int nD = Get_start_day();

        TempCombo.TempCombo_ymd ymd = new TempCombo.TempCombo_ymd(nY, nM, nD);

        return ymd;
    }

    public TempCombo.TempCombo_ymd Get_end_ymd()
    {
        int nY = Get_end_year();
        int nM = Get_end_month();
        int nD = Get_end_day();

        TempCombo.TempCombo_ymd ymd = new TempCombo.TempCombo_ymd(nY, nM, nD);

        return ymd;
    }

    /**
     * An end date of 1900/0/0 means no end date; Clear_end_date writes it and
     * Make_keika_date_string turns it into "".
     */
    private int m_start_year;
    private int m_start_month;
    private int m_start_day;
    private int m_end_year;
    private int m_end_month;
    private int m_end_day;

    public void Set_start_year(int nY) {this.m_start_year = nY;}
    public int Get_start_year() {return this.m_start_year;}
    public void Set_start_month(int nM) {this.m_start_month = nM;}
    public int Get_start_month() {return this.m_start_month;}
    public void Set_start_day(int nD) {this.m_start_day = nD;}
    public int Get_start_day() {return this.m_start_day;}
    public void Set_end_year(int nY) {this.m_end_year = nY;}
    public int Get_end_year() {return this.m_end_year;}
    public void Set_end_month(int nM) {this.m_end_month = nM;}
    public int Get_end_month() {return this.m_end_month;}
    public void Set_end_day(int nD) {this.m_end_day = nD;}
    public int Get_end_day() {return this.m_end_day;}

    private int m_n_sin;
    private int m_n_ten;
    public int Get_n_sin() {return this.m_n_sin;}
    public void Set_n_sin(int n_sin) {this.m_n_sin = n_sin;}
    public int Get_n_ten() {return this.m_n_ten;}
    public void Set_n_ten(int n_ten) {this.m_n_ten = n_ten;}
    /**
     * Static checks on a raw code value: 1 for Is_byo_disease_name, 2 or 9 for Is_byo_prefix, 3
     * for Is_byo_parts. No instance field is read.
     */
    public static boolean Is_byo_disease_name(int n) {return (1 == n);}
    public static boolean Is_byo_prefix(int n) {return ((2 == n) || (9 == n));}
    public static boolean Is_byo_parts(int n) {return (3 == n);}

    /**
     * pid is written as the PID element in Get_node and is one of the fields IsModified compares.
     */
    private int m_pid;
    public int Get_pid() {return this.m_pid;}
    public void Set_pid(int pid) {this.m_pid = pid;}

    private int m_n_skm;
    public int Get_n_skm() {return this.m_n_skm;}
    public void Set_n_skm(int n_skm) {this.m_n_skm = n_skm;}

    private int m_n_sh1;
    public int Get_n_sh1() {return this.m_n_sh1;}
    public void Set_n_sh1(int n_sh1) {this.m_n_sh1 = n_sh1;}

    /**
     * A ten of 5 makes Get_corresponding_bid_of_ten return 0xC0, and 0 counts as not specified;
     * both feed Is_ten__either_not_specified_or_modify.
     */
    public static boolean Is_ten_modify(int n) {return (5 == n);}
    public static boolean Is_ten_not_specified(int n) {return (0 == n);}

    private int m_n_bi2;
    public int Get_n_bi2() {return this.m_n_bi2;}
    public void Set_n_bi2(int n_bi2) {this.m_n_bi2 = n_bi2;}

    private int m_n_bid;
    public int Get_n_bid() {return this.m_n_bid;}
    public void Set_n_bid(int n_bid) {this.m_n_bid = n_bid;}

    // --------
    public void Set_bcd__1(String str)
    {
        // Parses the text into m_list_n_bcd through the strict seven-value BCD parser; if parsing
        // fails the list becomes null while the text is still kept.
        this.m_str_bcd = str;
        this.m_list_n_bcd = Get_list_n_from_str_bcd(m_str_bcd);
    }

    /**
     * A null list is ignored and leaves both forms unchanged. Otherwise the list is stored by
     * reference and the text is rebuilt to match it.
     */
    public void Set_bcd__2(List<Integer> list_n_bcd)
    {
        if (null == list_n_bcd)
        {
            return ;
        }

        this.m_list_n_bcd = list_n_bcd;

        // Values are joined with single spaces and no trailing space; for example [1, 0, 255]
        // becomes "1 0 255", and an empty list becomes "".
        String strA = "";
        int nCount = list_n_bcd.size();

        for (int i = 0; i < nCount; ++ i)
        {
            int n = list_n_bcd.get(i);

            strA += Integer.toString(n);

            if (i != (nCount - 1))
            {
                strA += " ";
            }
        }

        this.m_str_bcd = strA;
    }
    // --------

    public String Get_str_bcd() {return this.m_str_bcd;}
    /**
     * These raw setters change only one of the two forms, so the text and the list can drift
     * apart; Set_bcd__1 and Set_bcd__2 keep them in step.
     */
    public void Set_str_bcd(String str_bcd) {this.m_str_bcd = str_bcd;}

    public List<Integer> Get_list_n_bcd() {return this.m_list_n_bcd;}
    public void Set_list_n_bcd(List<Integer> list_n) {this.m_list_n_bcd = list_n;}

    public int Get_n_jiy() {return this.m_n_jiy;}
    public void Set_n_jiy(int n_jiy) {this.m_n_jiy = n_jiy;}
    /**
     * Sets jiy to 0 through the normal setter.
     */
    public void Set_zero__n_jiy() {Set_n_jiy(0);}

    public int Get_n_bsq() {return this.m_n_bsq;}
    public void Set_n_bsq(int n_bsq) {this.m_n_bsq = n_bsq;}

    public String Get_str_har() {return this.m_str_har;}
    public void Set_str_har(String str_har) {this.m_str_har = str_har;}

    // --------
    public String Get_str_nbc() {return m_str_nbc;}
    public void Set_str_nbc(String str) {this.m_str_nbc = str;}

    public List<Integer> Get_list_n_nbc() {return this.m_list_n_nbc;}
    public void Set_list_n_nbc(List<Integer> list) {this.m_list_n_nbc = list;}

    /**
     * Parses with the general parser, which accepts any count of values from 0 to 65535; the list
     * is null when the text is null or any token fails.
     */
    public void Set_nbc__1(String str)
    {
        this.m_str_nbc = str;
        this.m_list_n_nbc = Get_list_n_from_str_nbc(m_str_nbc);
    }

    /**
     * Used by the uncertainty helpers so that NBC text and list change together; a null list is
     * ignored.
     */
    public void Set_nbc__2(List<Integer> list_n)
    {
        if (null == list_n)
        {
            return ;
        }

        this.m_list_n_nbc = list_n;

        String strA = Make_str_nbc_by_list_n(list_n);

        this.m_str_nbc = strA;
    }

    public static String Make_str_nbc_by_list_n(List<Integer> list_n)
    {
        return Make_str_by_list_n(list_n);
    }

    /**
     * Shared by the NBC, ADT and OUD builders. A null list gives "", and [9, 3002, 0, 0] gives "9
     * 3002 0 0".
     */
    public static String Make_str_by_list_n(List<Integer> list_n)
    {
        if (null == list_n)
        {
            return "";
        }

        String str = "";

        int nCount = list_n.size();

        for (int i = 0; i < nCount; ++ i)
        {
            int n = list_n.get(i);

            str += Integer.toString(n);

            if (i != (nCount - 1))
            {
                str += " ";
            }
        }

        return str;
    }

    /**
     * NBC text goes through the general parser, not the seven-value BCD one, because the
     * uncertainty tail makes NBC lists longer.
     */
    public static List<Integer> Get_list_n_from_str_nbc(String strNbc)
    {
        return Get_list_n_from_str(strNbc);
    }

    /**
     * Returns null on null input or on any token that is not an int from 0 to 65535.
     */
    public static int[] Get_arr_n_from_str_nbc(String strNbc)
    {
        return Get_arr_n_from_str(strNbc);
    }

    // --------
    private String m_str_nbc;
    private List<Integer> m_list_n_nbc;
    // --------

    // --------
    private String m_str_opt;
    public String Get_str_opt() {return this.m_str_opt;}
    public void Set_str_opt(String str_opt) {this.m_str_opt = str_opt;}
    // --------

    public int Get_n_kps() {return this.m_n_kps;}
    public void Set_n_kps(int n_kps) {this.m_n_kps = n_kps;}

    // --------
    public String Get_str_adt() {return this.m_str_adt;}
    public void Set_str_adt(String str_adt) {this.m_str_adt = str_adt;}

    public List<Integer> Get_list_n_adt() {return this.m_list_n_adt;}
    public void Set_list_n_adt(List<Integer> list_n_adt) {this.m_list_n_adt = list_n_adt;}

    /**
     * Same text/list pairing as NBC: the __1 form parses the text, and the __2 form stores the
     * list and rebuilds the text, ignoring null.
     */
    public void Set_adt__1(String str)
    {
        this.m_str_adt = str;
        this.m_list_n_adt = Get_list_n_from_str_adt(m_str_adt);
    }

    public void Set_adt__2(List<Integer> list_n)
    {
        if (null == list_n)
        {
            return ;
        }

        this.m_list_n_adt = list_n;

        String strA = Make_str_adt_by_list_n(list_n);

        this.m_str_adt = strA;
    }

    public static String Make_str_adt_by_list_n(List<Integer> list_n)
    {
        return Make_str_by_list_n(list_n);
    }

    public static List<Integer> Get_list_n_from_str_adt(String strAdt)
    {
        return Get_list_n_from_str(strAdt);
    }

    public static int[] Get_arr_n_from_str_adt(String strAdt)
    {
        return Get_arr_n_from_str(strAdt);
    }
    // --------

    // --------
    public String Get_str_oud() {return this.m_str_oud;}
    public void Set_str_oud(String s) {this.m_str_oud = s;}

    public List<Integer> Get_list_n_oud() {return this.m_list_n_oud;}
    public void Set_list_n_oud(List<Integer> list_n_oud) {this.m_list_n_oud = list_n_oud;}

    /**
     * Same pairing for OUD, whose list decides the history state; the cached result in
     * Get_nIsHistory does not update when OUD changes after the first check.
     */
    public void Set_oud__1(String str)
    {
        this.m_str_oud = str;
        this.m_list_n_oud = Get_list_n_from_str_oud(m_str_oud);
    }

    public void Set_oud__2(List<Integer> list_n)
    {
        if (null == list_n)
        {
            return ;
        }

        this.m_list_n_oud = list_n;

        String strA = Make_str_oud_by_list_n(list_n);

        this.m_str_oud = strA;
    }

    public static String Make_str_oud_by_list_n(List<Integer> list_n)
    {
        return Make_str_by_list_n(list_n);
    }

    public static List<Integer> Get_list_n_from_str_oud(String strOud)
    {
        return Get_list_n_from_str(strOud);
    }

    public static int[] Get_arr_n_from_str_oud(String strOud)
    {
        return Get_arr_n_from_str(strOud);
    }
    // --------

    // --------
    private String m_str_bcd;
    private List<Integer> m_list_n_bcd;

    private int m_n_jiy;
    private int m_n_bsq;

    private String m_str_har;
    // --------

    private String m_str_adt;
    private List<Integer> m_list_n_adt;

    // --------
    private String m_str_oud;
    private List<Integer> m_list_n_oud;
    // --------

    private int m_n_kps;

    // --------

    private Keika m_prev_keika; // link.

    /**
     * Links to the older snapshot of this record, so the records form a chain from newest to
     * oldest through Get_prev_Keika.
     */
    public void Set_prev_keika(Keika keika)
    {
        this.m_prev_keika = keika;
    }

    public Keika Get_prev_Keika()
    {
        return this.m_prev_keika;
    }

    /**
     * Pass 1 to mark the name as uncertain; any other value clears it. Only sh1, NBC and the name
     * are changed; the edit flags are not.
     */
    public void Modify_uncertainty(int val_uncertainty)
    {
        Set_n_sh1_and__adjust_n_nbc__and_adjust_name_by_flag_uncertainty(val_uncertainty);
    }

    /**
     * Order: set sh1 first, then fix the NBC tail, then fix the name, because both adjust steps
     * read the new sh1.
     */
    private void Set_n_sh1_and__adjust_n_nbc__and_adjust_name_by_flag_uncertainty(int val_uncertainty)
    {
        // If sh1 already equals the value, nothing is repaired, so an NBC tail or a name suffix
        // that is out of step with sh1 stays that way.
        boolean b = (Get_n_sh1() == val_uncertainty);

        // When it is same, return.
        if (b)
        {
            return;
        }

        Set_n_sh1(val_uncertainty);

        Adjust_nbc_by_n_sh1();

        Adjust_str_uncertain_by_n_sh1();

        return;
    }

    /**
     * Checks for the tail first so it is never appended twice or removed when missing. For
     * example, sh1 1 with NBC [5, 7] becomes [5, 7, 9, 3002, 0, 0].
     */
    private void Adjust_nbc_by_n_sh1()
    {
        boolean bEx = Is_value_of_uncertainty_included_at_end_of_list_n_nbc();

        // sh1 == 1 marks the disease name as uncertain.
        if (1 == Get_n_sh1())
        {
            if (false == bEx)
            {
                Add_value_of_uncertainty_at_end_of_nbc();
            }
        }
        else
        {
            if (bEx)
            {
                Remove_value_of_uncertainty_at_end_of_nbc();
            }
        }

        return;
    }

    /**
     * Compares only the last four list values; a list shorter than four, or a null list, counts as
     * having no tail.
     */
    private boolean Is_value_of_uncertainty_included_at_end_of_list_n_nbc()
    {
        List<Integer> list_n = Get_list_n_nbc();

        if (null == list_n)
        {
            return false;
        }

        int nAllCount = list_n.size();

        // Four is the number of values Get_list_val_uncertainty_byte supplies; it must match that
        // list and the count used in Remove_value_of_uncertainty_at_end_of_nbc.
        int nPartialCount = 4;

        if (nAllCount < nPartialCount)
        {
            return false;
        }

        int[] arr_n = new int[nPartialCount];

        int nSrt = nAllCount - nPartialCount;

        for (int i1 = nSrt, i2 = 0; i1 < nAllCount; ++ i1, ++ i2)
        {
            int n = list_n.get(i1);
            arr_n[i2] = n;
        }

        boolean b = Is_value_match_uncertainty(arr_n);

        if (false == b)
        {
            return false;
        }

        return true;
    }

    /**
     * Returns true only when the array has the same length as the tail list and equals it in
     * order. A null array gives false.
     */
    private static boolean Is_value_match_uncertainty(int[] arr_n)
    {
        if (null == arr_n)
        {
            return false;
        }

        int nCount1 = arr_n.length;

        List<Integer> list_n = new ArrayList<>();

        boolean b1 = Get_list_val_uncertainty_byte(list_n);

        if (false == b1)
        {
            return false;
        }

        int nCount2 = list_n.size();

        if (nCount1 != nCount2)
        {
            return false; // not match.
        }

        for (int i = 0; i < nCount1; ++ i)
        {
            int nVal1 = arr_n[i];
            int nVal2 = list_n.get(i);

            if (nVal1 != nVal2)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Appends the four tail values to the caller's list and returns false only when that list is
     * null; it adds to the list rather than replacing its contents.
     */
    private static boolean Get_list_val_uncertainty_byte(List<Integer> list_by)
    {
        if (null == list_by)
        {
            return false;
        };

        list_by.add(VAL_UNCERTAINTY_B1);
        list_by.add(VAL_UNCERTAINTY_B2);
        list_by.add(VAL_UNCERTAINTY_B3);
        list_by.add(VAL_UNCERTAINTY_B4);

        return true;
    }

    /**
     * When the NBC list is null nothing is appended, so sh1 can become 1 while NBC stays without
     * the tail.
     */
    private void Add_value_of_uncertainty_at_end_of_nbc()
    {
        List<Integer> list_n = Get_list_n_nbc();

        if (null == list_n)
        {
            return;
        }

        List<Integer> list_by = new ArrayList<>();

        boolean b1 = Get_list_val_uncertainty_byte(list_by);

        if (false == b1)
        {
            return;
        }

        // Builds a new list instead of changing the current one in place, so any list shared with
        // a clone or with the initial snapshot is left as it was.
        List<Integer> list_n_new = new ArrayList<>();

        list_n_new.addAll(list_n);
        list_n_new.addAll(list_by);

        Set_nbc__2(list_n_new);

        return;
    }

    /**
     * Checks for the tail again before removing, so it never cuts four values that are not the
     * tail.
     */
    private void Remove_value_of_uncertainty_at_end_of_nbc()
    {
        boolean bEx = Is_value_of_uncertainty_included_at_end_of_list_n_nbc();

        if (false == bEx)
        {
            return;
        }

        List<Integer> list_n = Get_list_n_nbc();

        if (null == list_n)
        {
            return;
        }

        int nPartialCount = 4;

        List<Integer> list_n_new = new ArrayList<>();

        list_n_new.addAll(list_n);

        for (int i = 0; i < nPartialCount; ++ i)
        {
            // Removes from the end four times; for example [5, 7, 9, 3002, 0, 0] becomes [5, 7].
            list_n_new.remove(list_n_new.size() - 1);
        }

        Set_nbc__2(list_n_new);

        return;
    }

    /**
     * The name follows the same sh1 rule as NBC: 1 adds the suffix, and any other value removes
     * it.
     */
    private void Adjust_str_uncertain_by_n_sh1()
    {
        if (1 == Get_n_sh1())
        {
            Add_str_uncertain_to_end_of_name__if_the_name_does_not_include_it_at_end_of_text();
        }
        else
        {
            Remove_str_uncertain_from_end_of_name__if_the_name_include_it_at_end_of_text();
        }

        return;
    }

    /**
     * An empty name does not end with the suffix, so it becomes just the suffix itself; a null
     * name is left unchanged.
     */
    private void Add_str_uncertain_to_end_of_name__if_the_name_does_not_include_it_at_end_of_text()
    {
        if (null == m_diseaseName)
        {
            return;
        }

        // [caution]
        // 病名が空の場合も、接尾語「の疑い」だけを挿入しそうな気がするが…。
        boolean b = m_diseaseName.endsWith(STR_SUFFIX_UNCERTAIN);

        if (false == b)
        {
            SetDiseaseName(m_diseaseName + STR_SUFFIX_UNCERTAIN);
        }

        return;
    }

    /**
     * Strips only one trailing copy of STR_SUFFIX_UNCERTAIN; a name ending in it twice keeps one
     * copy.
     */
    private void Remove_str_uncertain_from_end_of_name__if_the_name_include_it_at_end_of_text()
    {
        if (null == m_diseaseName)
        {
            return;
        }

        String strName = m_diseaseName;

        boolean bEx = strName.endsWith(STR_SUFFIX_UNCERTAIN);

        if (false == bEx)
        {
            return;
        }

        int nAllLength = strName.length();
        int nPartialLength = STR_SUFFIX_UNCERTAIN.length();

        // [pre-check for sure.]
        if (nAllLength < nPartialLength)
        {
            return;
        }

        // nSrt is where the suffix starts; for a name of length 5 and the three-character suffix
        // it is 2, leaving the first two characters.
        final int nSrt = nAllLength - nPartialLength;

        String name_until_before_suffix = strName.substring(0, nSrt);
        String suffix = strName.substring(nSrt, nAllLength);

        bEx = suffix.equals(STR_SUFFIX_UNCERTAIN);

        // [check for sure.]
        if (false == bEx)
        {
            return;
        }

        SetDiseaseName(name_until_before_suffix);

        return;
    }

    // ------------------

    public void Clear_end_date()
    {
        // Writes the 1900/0/0 value that Make_keika_date_string and GetEndDate show as an empty
        // date.
        Set_end_year(1900);
        Set_end_month(0);
        Set_end_day(0);
    }

    // ------------------

    public static String Get_keika_start_status_text(Keika keika)
    {
        // A null record gives ""; otherwise the text comes from the record's sin code.
        if (null == keika)
        {
            return "";
        }

        int nStartStatus = keika.Get_n_sin();

        String strRet = Get_keika_start_status_text(nStartStatus);

        return strRet;
    }

    public static String Get_keika_end_status_text(Keika keika)
    {
        if (null == keika)
        {
            return "";
        }

        int nEndStatus = keika.Get_n_ten();

        String strRet = Get_keika_end_status_text(nEndStatus);

        return strRet;
    }

    /**
     * Only the exact triple 1900/0/0 gives ""; any other value, including 0/0/0, goes to the ISO
     * formatter.
     */
    public static String Make_keika_date_string(int year, int month, int day)
    {
        if ( (1900 == year) && (0 == month) && (0 == day) )
        {
            return "";
        }

        String strRet = UI_Global.Utilities.Get_iso_date_string(year, month, day);
        return strRet;
    }

    /**
     * Delegates to UI_Global.Utilities.Is_valid_date; the 1900/0/0 empty-date value is not handled
     * specially here.
     */
    public static boolean Is_valid_keika_date(int year, int month, int day)
    {
        return UI_Global.Utilities.Is_valid_date(year, month, day);
    }

    public boolean Is_ten__either_not_specified_or_modify()
    {
        return Is_ten__either_not_specified_or_modify(m_n_ten);
    }

    /**
     * True for ten 0 or 5 and false for every other code.
     */
    public static boolean Is_ten__either_not_specified_or_modify(int nVal)
    {
        return Is_ten_not_specified(nVal) || Is_ten_modify(nVal);
    }

    public boolean Is_ten_not_specified()
    {
        return Is_ten_not_specified(m_n_ten);
    }

    public boolean Is_ten_modify()
    {
        return Is_ten_modify(m_n_ten);
    }

    /**
     * ten 5 gives 0xC0 (192) and every other ten gives 0x80 (128); for example ten 0 gives 128.
     */
    public static int Get_corresponding_bid_of_ten(int n_ten)
    {
        int nRet;

        boolean bTenModify = Is_ten_modify(n_ten);

        if (bTenModify)
        {
            nRet = VAL__MASK_BYID; // = 192.
        }
        else
        {
            nRet = VAL__SHU_BYOUMEI; // = 128.
        }

        return nRet;
    }

    /**
     * Wraps the strict BCD array parser and returns null whenever it does.
     */
    public static List<Integer> Get_list_n_from_str_bcd(String strBcd)
    {
        int[] arr_n = Get_arr_n_from_str_bcd(strBcd);

        if (null == arr_n)
        {
            return null;
        }

        List<Integer> list_n = new ArrayList<>();

        for (int nA : arr_n)
        {
            list_n.add(nA);
        }

        return list_n;
    }

    /**
     * Accepts exactly seven space-separated ints, each from 0 to 255. "1 2 3 4 5 6 7" parses,
     * while "1 2 3" or a seventh value of 256 makes it return null.
     */
    public static int[] Get_arr_n_from_str_bcd(String strBcd)
    {
        if (null == strBcd)
        {
            return null;
        }

        int[] arr_n;
        {
            // The array size fixes the required token count, and the length check below compares
            // against it.
            int nCount = 7;
            arr_n = new int[nCount];
        }

        // Splitting on a single space means a double space produces an empty token, which must
        // pass UI_Global.IsInt like any other.
        String strArr[] = strBcd.split(" ");

        int nCount0 = strArr.length;

        if (nCount0 != arr_n.length)
        {
            return null;
        }

        boolean bInvalid = false;

        final int n_min = 0;
        final int n_max = 255;

        for (int i = 0; i < nCount0; ++ i)
        {
            String s = strArr[i];

            boolean b = UI_Global.IsInt(s);

            if (false == b)
            {
                bInvalid = true;
                break;
            }

            int n = UI_Global.TryParseStringToInt(s);

            if ( (n < n_min) || (n > n_max) )
            {
                bInvalid = true;
                break;
            }

            arr_n[i] = n;
        }

        if (bInvalid)
        {
            return null;
        }

        return arr_n;
    }

    /**
     * General version used for NBC, ADT and OUD; returns null when the text is null or any token
     * is rejected.
     */
    public static List<Integer> Get_list_n_from_str(String str)
    {
        int[] arr_n = Get_arr_n_from_str(str);

        if (null == arr_n)
        {
            return null;
        }

        List<Integer> list_n = new ArrayList<>();

        for (int nA : arr_n)
        {
            list_n.add(nA);
        }

        return list_n;
    }

    /**
     * Any number of tokens is accepted, but each one must be an int from 0 to 65535. A single bad
     * token makes the whole result null, not a partial array.
     */
    public static int[] Get_arr_n_from_str(String strNbc)
    {
        if (null == strNbc)
        {
            return null;
        }

        int nCount = 0;
        String strArr[] = strNbc.split(" ");

        nCount = strArr.length;

        int[] arr_n = new int[nCount];

        boolean bInvalid = false;

        final int n_min = 0;
        // 0x0000FFFF is 65535, so the NBC tail value 3002 fits within the range.
        final int n_max = 0x0000FFFF;

        for (int i = 0; i < nCount; ++ i)
        {
            String s = strArr[i];

            boolean b = UI_Global.IsInt(s);

            if (false == b)
            {
                bInvalid = true;
                break;
            }

            int n = UI_Global.TryParseStringToInt(s);

            if ( (n < n_min) || (n > n_max) )
            {
                bInvalid = true;
                break;
            }

            arr_n[i] = n;
        }

        if (bInvalid)
        {
            return null;
        }

        return arr_n;
    }

    // --------

    public Node Get_node(final Document doc)
    {
        // Copies each field into a local first, then turns the numbers into decimal text; the
        // element is created but not attached, so the caller must append it to the document.
        final int pid = this.m_pid;

        final int n_sin = this.m_n_sin;
        final int n_ten = this.m_n_ten;

        final int start_year = this.m_start_year;
        final int start_month = this.m_start_month;
        final int start_day = this.m_start_day;
        final int end_year = this.m_end_year;
        final int end_month = this.m_end_month;
        final int end_day = this.m_end_day;

        final int n_skm = this.m_n_skm;

        final String diseaseName = this.m_diseaseName;

        final int n_sh1 = this.m_n_sh1;
        final int n_bi2 = this.m_n_bi2;
        final int n_bid = this.m_n_bid;

        final String str_bcd = this.m_str_bcd;

        final int n_jiy = this.m_n_jiy;
        final int n_bsq = this.m_n_bsq;

        final String str_har = this.m_str_har;
        final String str_nbc = this.m_str_nbc;

        final String str_opt = this.m_str_opt;
        final int n_kps = this.m_n_kps;

        final String str_adt = this.m_str_adt;

        final String str_oud = this.m_str_oud;

        final String strPid = Integer.toString(pid);

        final String strN_sin = Integer.toString(n_sin);
        final String strN_ten = Integer.toString(n_ten);

        // The year is zero-padded to four digits and the month and day are not; the empty date
        // becomes "1900 0 0".
        final String strStartDate = String.format(Locale.US, "%04d %d %d", start_year, start_month, start_day);
        final String strEndDate = String.format(Locale.US, "%04d %d %d", end_year, end_month, end_day);

        final String strN_skm = Integer.toString(n_skm);

        // Only the name passes through TextHelper.AddQuotationIfNeeded; every other string field
        // is written as stored.
        final String diseaseName_2 = TextHelper.AddQuotationIfNeeded(diseaseName);

        final String strN_sh1 = Integer.toString(n_sh1);
        final String strN_bi2 = Integer.toString(n_bi2);
        final String strN_bid = Integer.toString(n_bid);

        final String str_bcd_2 = str_bcd;

        final String strN_jiy = Integer.toString(n_jiy);
        final String strN_bsq = Integer.toString(n_bsq);

        final String str_har_2 = str_har;
        final String str_nbc_2 = str_nbc;
        final String str_opt_2 = str_opt;

        final String strN_kps = Integer.toString(n_kps);

        final String str_oud_2 = str_oud;

        // Children are appended in a fixed order: PID, SIN, TEN, KAI, SHU, SKM, BYN, SH1, BI2,
        // BID, BCD, JIY, BSQ, HAR, NBC, OPT, KPS, ADT, OUD.
        final Element elemKEIKA = doc.createElement("KEIKA");

        Element elem_PID = doc.createElement("PID");
        elemKEIKA.appendChild(elem_PID);
        elem_PID.appendChild(doc.createTextNode(strPid));

        Element elem_N_SIN = doc.createElement("SIN");
        elemKEIKA.appendChild(elem_N_SIN);
        elem_N_SIN.appendChild(doc.createTextNode(strN_sin));

        Element elem_N_TEN = doc.createElement("TEN");
        elemKEIKA.appendChild(elem_N_TEN);
        elem_N_TEN.appendChild(doc.createTextNode(strN_ten));

        Element elem_Start_Date = doc.createElement("KAI");
        elemKEIKA.appendChild(elem_Start_Date);
        elem_Start_Date.appendChild(doc.createTextNode(strStartDate));

        Element elem_End_Date = doc.createElement("SHU");
        elemKEIKA.appendChild(elem_End_Date);
        elem_End_Date.appendChild(doc.createTextNode(strEndDate));

        Element elem_N_SKMs = doc.createElement("SKM");
        elemKEIKA.appendChild(elem_N_SKMs);
        elem_N_SKMs.appendChild(doc.createTextNode(strN_skm));

        Element elem_BYN = doc.createElement("BYN");
        elemKEIKA.appendChild(elem_BYN);
        elem_BYN.appendChild(doc.createTextNode(diseaseName_2));

        Element elem_N_SH1 = doc.createElement("SH1");
        elemKEIKA.appendChild(elem_N_SH1);
        elem_N_SH1.appendChild(doc.createTextNode(strN_sh1));

        Element elem_N_BI2 = doc.createElement("BI2");
        elemKEIKA.appendChild(elem_N_BI2);
        elem_N_BI2.appendChild(doc.createTextNode(strN_bi2));

        Element elem_N_BID = doc.createElement("BID");
        elemKEIKA.appendChild(elem_N_BID);
        elem_N_BID.appendChild(doc.createTextNode(strN_bid));

        Element elem_BCD = doc.createElement("BCD");
        elemKEIKA.appendChild(elem_BCD);
        elem_BCD.appendChild(doc.createTextNode(str_bcd_2));

        Element elem_N_JIY = doc.createElement("JIY");
        elemKEIKA.appendChild(elem_N_JIY);
        elem_N_JIY.appendChild(doc.createTextNode(strN_jiy));

        Element elem_N_BSQ = doc.createElement("BSQ");
        elemKEIKA.appendChild(elem_N_BSQ);
        elem_N_BSQ.appendChild(doc.createTextNode(strN_bsq));

        Element elem_HAR = doc.createElement("HAR");
        elemKEIKA.appendChild(elem_HAR);
        elem_HAR.appendChild(doc.createTextNode(str_har_2));

        Element elem_NBC = doc.createElement("NBC");
        elemKEIKA.appendChild(elem_NBC);
        elem_NBC.appendChild(doc.createTextNode(str_nbc_2));

        Element elem_OPT = doc.createElement("OPT");
        elemKEIKA.appendChild(elem_OPT);
        elem_OPT.appendChild(doc.createTextNode(str_opt_2));

        Element elem_N_KPS = doc.createElement("KPS");
        elemKEIKA.appendChild(elem_N_KPS);
        elem_N_KPS.appendChild(doc.createTextNode(strN_kps));

        Element elem_ADT = doc.createElement("ADT");
        elemKEIKA.appendChild(elem_ADT);
        elem_ADT.appendChild(doc.createTextNode(str_adt));

        Element elem_OUD = doc.createElement("OUD");
        elemKEIKA.appendChild(elem_OUD);
        elem_OUD.appendChild(doc.createTextNode(str_oud_2));

        // No edit flags, no history state and no prev link are written, only the field values.
        return elemKEIKA;
    }

    /**
     * Sets bid from ten by the rule in Get_corresponding_bid_of_ten; for example ten 5 makes bid
     * 192. It writes only when the value differs.
     */
    public void Update_bid__by_n_ten()
    {
        final int curr_bid = Get_n_bid();
        final int after_bid = Get_corresponding_bid_of_ten(Get_n_ten());

        if (curr_bid == after_bid)
        {
            return;
        }

        Set_n_bid(after_bid);

        return;
    }

    /**
     * The start-date rule lives in KeikaHelper, while the end-date check below compares the three
     * values here.
     */
    public static boolean Is_matched_start_date(Keika keika, int nY, int nM, int nD)
    {
        boolean b = KeikaHelper.Is_matched_start_date(keika, nY, nM, nD);
        return b;
    }

    public boolean Is_matched_start_date(int nY, int nM, int nD)
    {
        boolean b = Is_matched_start_date(this, nY, nM, nD);
        return b;
    }

    /**
     * Requires year, month and day to match exactly, with no date normalization; a null record
     * gives false.
     */
    public static boolean Is_matched_end_date(Keika keika, int nY, int nM, int nD)
    {
        if (null == keika)
        {
            return false;
        };

        final int n_y1 = keika.Get_end_year();
        final int n_m1 = keika.Get_end_month();
        final int n_d1 = keika.Get_end_day();

        final int n_y2 = nY;
        final int n_m2 = nM;
        final int n_d2 = nD;

        if (n_y1 != n_y2)
        {
            return false;
        }

        if (n_m1 != n_m2)
        {
            return false;
        }

        if (n_d1 != n_d2)
        {
            return false;
        }

        return true;
    }

    public boolean Is_matched_end_date(int nY, int nM, int nD)
    {
        boolean b = Is_matched_end_date(this, nY, nM, nD);
        return b;
    }

    /**
     * True for both history states (1 and 2) and false only for 0.
     */
    public boolean Is_keika_history()
    {
        return !(this.Get_nIsHistory() == VAL_NOT_KEIKA_HISTORY);
    }

    public boolean Is_existing_keika_history()
    {
        return this.Get_nIsHistory() == VAL_EXISTING_KEIKA_HISTORY;
    }

    public boolean Is_new_keika_history()
    {
        return this.Get_nIsHistory() == VAL_NEW_KEIKA_HISTORY;
    }

    /**
     * The cached history state. The check flag makes Check_is_history_or_not run at most once per
     * instance, unless Set_as_new_history sets the state first.
     */
    private int m_nIsHistory = VAL_NOT_KEIKA_HISTORY;
    private boolean m_b_checked_is_history_or_not = false;

    /**
     * Lazily works out the state on first use from the OUD list at that moment; later OUD changes
     * do not change the result.
     */
    public int Get_nIsHistory()
    {
        if (!this.m_b_checked_is_history_or_not)
        {
            Check_is_history_or_not();

            this.m_b_checked_is_history_or_not = true;
        }

        return m_nIsHistory;
    }

    private void Set_nIsHistory(int i)
    {
        this.m_nIsHistory = i;
    }

    /**
     * Setting the check flag here stops a later Get_nIsHistory from replacing state 2 with the
     * value worked out from OUD.
     */
    public void Set_as_new_history()
    {
        this.Set_nIsHistory(VAL_NEW_KEIKA_HISTORY);

        if (!m_b_checked_is_history_or_not)
        {
            m_b_checked_is_history_or_not = true;
        }
    }

    // A keika with a valid, non-zero OUD is an existing history entry.
    private void Check_is_history_or_not()
    {
        // Valid means exactly five OUD values. For example [0,0,1,0,0] gives state 1, while
        // [0,0,0,0,0], four values or a null list give state 0.
        boolean bVal = false;

        boolean b_oud_valid = Is_oud_valid();

        if (!b_oud_valid)
        {
            bVal = false;

            this.Set_nIsHistory(bVal ? VAL_EXISTING_KEIKA_HISTORY : VAL_NOT_KEIKA_HISTORY);

            return;
        }

        boolean b_oud_all_zero = Is_oud_all_zero();

        bVal = !b_oud_all_zero;

        this.Set_nIsHistory(bVal ? VAL_EXISTING_KEIKA_HISTORY : VAL_NOT_KEIKA_HISTORY);
    }

    /**
     * Only the count is checked; each value's range was already enforced by the OUD parser when
     * the list came from text.
     */
    private boolean Is_oud_valid()
    {
        if (null == m_list_n_oud)
        {
            return false;
        }

        final int nCount = m_list_n_oud.size();

        final int expect_n_count = 5;

        if (nCount != expect_n_count)
        {
            return false;
        }

        return true;
    }

    /**
     * An empty list would count as all zero, but Check_is_history_or_not calls this only after
     * confirming five values.
     */
    private boolean Is_oud_all_zero()
    {
        if (null == m_list_n_oud)
        {
            return false;
        }

        final int nCount = m_list_n_oud.size();

        for (int i = 0; i < nCount; ++ i)
        {
            int n_oud_i = m_list_n_oud.get(i);

            if (0 != n_oud_i)
            {
                return false;
            }
        }

        return true;
    }

    // ---- ---- ---- ---- ---- ----

    public static void Mark_keika_as_deleted(Keika keika)
    {
        // Sets only the deleted flag, which makes IsModified true; nothing is unlinked or cleared.
        // Null is ignored.
        if (null == keika)
        {
            return;
        }

        keika.Set_b_deleted(true);
    }

    /**
     * Sets only the modified flag; unlike Do__modify_keika, no history snapshot is made.
     */
    public static void Mark_keika_as_modified(Keika keika)
    {
        if (null == keika)
        {
            return;
        }

        keika.Set_b_modified(true);
    }

    /**
     * Call this before changing fields: the clone copies values as they are at call time, so only
     * then does the history hold the earlier state.
     */
    public static void Do__modify_keika(Keika keika)
    {
        if (null == keika)
        {
            return;
        }

        boolean bIs_modified = keika.Get_b_modified();
        boolean bIs_newly_created = keika.Get_b_newly_created();

        // Once a record is marked modified, later calls do nothing, so each record gets at most
        // one snapshot per edit session.
        if (bIs_modified)
        {
            return;
        }

        // A newly created record has no saved earlier state, so it is only marked modified and
        // gets no history clone.
        if (!bIs_newly_created)
        {
            Clone_curr_keika_to_be_hist_and_link_to_it(keika);
        }

        Mark_keika_as_modified(keika);
    }

    // Keeps a copy of the current state as a new history entry linked before it.
    private static void Clone_curr_keika_to_be_hist_and_link_to_it(Keika keika)
    {
        if (null == keika)
        {
            return;
        }

        // The old prev is read before the link is replaced, so the chain becomes record, then
        // clone, then old prev, with no loss of older entries.
        Keika prev_keika = keika.Get_prev_Keika();

        Keika cloned_keika = keika.Clone_keika();

        keika.Set_prev_keika(cloned_keika);

        if (null != prev_keika)
        {
            cloned_keika.Set_prev_keika(prev_keika);
        }

        cloned_keika.Set_as_new_history();
    }

    /**
     * Returns false when there is no previous entry; otherwise compares the two start dates with
     * TempCombo_ymd.Is_same_date.
     */
    public boolean Is_start_date_different_from_prev_keika()
    {
        Keika prev_keika = Get_prev_Keika();

        if (null == prev_keika)
        {
            return false;
        }

        TempCombo.TempCombo_ymd ymd1 = prev_keika.Get_start_ymd();
        TempCombo.TempCombo_ymd ymd2 = Get_start_ymd();

        boolean b1 = TempCombo.TempCombo_ymd.Is_same_date(ymd1, ymd2);

        return !b1;
    }

    // ---- ---- ---- ----

    public static String Get_keika_end_status_text(int nEndStatus)
    {
        // Codes outside 0 to 5 fall through every branch and return "".
        String strRet = "";

        if (VAL_END_STATUS_0 == nEndStatus)
        {
            strRet = STR_END_STATUS_0;
        }
        else if (VAL_END_STATUS_1 == nEndStatus)
        {
            strRet = STR_END_STATUS_1;
        }
        else if (VAL_END_STATUS_2 == nEndStatus)
        {
            strRet = STR_END_STATUS_2;
        }
        else if (VAL_END_STATUS_3 == nEndStatus)
        {
            strRet = STR_END_STATUS_3;
        }
        else if (VAL_END_STATUS_4 == nEndStatus)
        {
            strRet = STR_END_STATUS_4;
        }
        else if (VAL_END_STATUS_5 == nEndStatus)
        {
            strRet = STR_END_STATUS_5;
        }

        return strRet;
    }

    /**
     * Codes outside 0 to 3 return ""; code 0 returns the full-width-space text.
     */
    public static String Get_keika_start_status_text(int nStartStatus)
    {
        String strRet = "";

        if (VAL_START_STATUS_0 == nStartStatus)
        {
            strRet = STR_START_STATUS_0;
        }
        else if (VAL_START_STATUS_1 == nStartStatus)
        {
            strRet = STR_START_STATUS_1;
        }
        else if (VAL_START_STATUS_2 == nStartStatus)
        {
            strRet = STR_START_STATUS_2;
        }
        else if (VAL_START_STATUS_3 == nStartStatus)
        {
            strRet = STR_START_STATUS_3;
        }

        return strRet;
    }

    // ---- ---- ---- ----
}
