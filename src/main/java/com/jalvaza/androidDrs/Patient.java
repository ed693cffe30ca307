/*
 * Keeps what the app has loaded for one patient and moves it between the UI panels and the on-disk
 * XML files that DRSSD_SYNCC reads and writes. Basic fields are parsed on demand from a tagged
 * string. Keika, contacts and memo text come from the keika or basic-info document. Visits become
 * Comeh objects parsed from RAIIN elements, with separate slots for today's comeh and the
 * nurse-mode (ondoban) comeh. Loading and saving branch on Get_SS_Version(): below 49 work goes
 * per date on whole DOM documents, and from 49 on it goes per cvisit, with saves streaming the old
 * file through a SaveXmlHandler into a new one. Boolean flags and the inner helpers' LoadStatus
 * stop repeated loads until Reset or a matching Reset method clears them.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Point;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import com.jalvaza.androidDrs.SC_XmlHelper.SC_XmlHelper_01;
import com.jalvaza.androidDrs.SC_XmlHelper.SC_XmlUtil;
import com.jalvaza.androidDrs.SD_Helper.KeikaHelper;
import com.jalvaza.androidDrs.SD_Helper.TempLogHelper;
import com.jalvaza.androidDrs.SD_Helper.TempParam;
import com.jalvaza.androidDrs.SD_Helper.TextHelper;
import com.jalvaza.androidDrs.Xml.SD_Node;
import com.jalvaza.androidDrs.Xml.SD_XmlDocument;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

////////////////////////////////////////////////////////////////////////////////
//file: Patient.java            path:com.jalvaza.androidDrs
////////////////////////////////////////////////////////////////////////////////
//在患者子画面时的患者一条数据
/**
 * Holds one patient's loaded Comeh records, keika collection, contact memos and shoken list
 * templates. The inner helpers load visit data either by cvisit or by date.
 * <p>
 * Holds the visits (comehs) of one patient. The comeh with cvisit 0 is kept apart as
 * m_patientSheetComeh, and every other comeh is appended to m_comeh_list.
 * <p>
 * Holds one patient's loaded visits (Comeh) and unit table. The full cvisit and date lists come
 * from DrsSync by m_pidnum, not from m_comeh_list.
 */
public class Patient {

    /**
     * Load state of one visit or date helper and of the shoken template list. Loading marks a
     * parse in progress, so a second caller polls instead of starting its own parse. With the
     * default cache_load setting, the helpers drop back to Unloaded after every parse.
     */
    public enum LoadStatus {
        Unloaded,
        Loading,
        Loaded
    }

    /**
     * NULL means the sex has not been determined yet. GetSex treats NULL as the cue to consult the
     * ATAMAGAKI element of the basic-info XML, and never returns NULL itself.
     */
    public enum SexEnum {
        Male,
        Female,
        NULL
    }

    /**
     * Built once by GetLoadComehHelper from the cvisit list DrsSync reports, and set back to null
     * by Reset. While it is null, GetLoadingStatus(int) answers Unloaded for every cvisit.
     */
    private List<LoadComehHelper> m_loadComehHelperList;
    /**
     * Date-based counterpart of m_loadComehHelperList, built once by GetLoadDateHelper from
     * GetDateArr and set back to null by Reset.
     */
    private List<LoadDateHelper> m_loadDateHelperList;
    /**
     * Filled by LoadMemoText(Document) from the MEMOTEXT node, after RTF conversion when the text
     * starts with an RTF header. Stays null if no memo was ever read successfully.
     */
    private String m_memoText;
    /**
     * Receives the Comeh whose CDT is 0 or empty. LoadXmlDoc_sbl and CreateNewComeh_sc assign it
     * as a side effect, and a later cvisit-0 RAIIN replaces the earlier one.
     */
    public Comeh m_patientSheetComeh;
    /**
     * Created with the fixed cvisit 103 by the today loaders, with its real cvisit set from
     * GetTodayCvisit. Null when today's document has no usable CDT or loading threw.
     */
    public Comeh m_todayComeh;
    /**
     * Created with cvisit 105 by LoadTodayOndobanFromXmlDoc_sc from the ondoban document. Every
     * save method that handles m_todayComeh also saves this one.
     */
    public Comeh m_todayOndobanComeh;
    /**
     * The full-width space default is what GetRoom returns if InitBasic never finds an RM value,
     * because the getters only replace null.
     */
    private String m_room = "　";//部屋番
    private String m_bed = "　";//ベッド番
    private String m_name = null;//名前
    private SexEnum m_sex = SexEnum.NULL;//性別
    /**
     * Appended to by LoadContact in document order and cleared by Reset. LoadKarteViewer passes it
     * straight to the panel.
     */
    public List<ContactMemo> m_contact_list = new LinkedList<ContactMemo>();//内容
    /**
     * Filled by LoadKeika__impl through AddKeika. SaveKeika writes it back only when it reports
     * itself modified.
     */
    public KeikaCollection m_keika_collection = new KeikaCollection();
    /**
     * Holds every loaded visit Comeh apart from the patient sheet. LoadXmlDoc appends to it, while
     * RemoveComeh and removeAll in the helpers take entries out again. The save loops and GetComeh
     * search it, so what they can save depends on what has been loaded.
     */
    public List<Comeh> m_comeh_list = new LinkedList<Comeh>();
    /**
     * Shoken list templates for this patient. LoadShokenListTemplateFromDB and the _sc loaders add
     * to it, and AddKODataFromDataNodeToComeh hands it to shoken construction.
     */
    private List<Shoken.ShokenListTemplate> m_list_shok_lt = new LinkedList<Shoken.ShokenListTemplate>();
    /**
     * Display units keyed by the numeric unit code that StoreTanni parses from hex. Shohou items
     * read their unit here through the kus unit code.
     */
    public Hashtable<Integer, String> m_tanni_hashtable = new Hashtable<Integer, String>();
    private String m_birthday = null;
    private String m_yomi = null;
    private String m_initial = null;
    /**
     * Set by InitBasic before it parses, so a string that fails to parse is not tried again until
     * ResetBasicInfo clears the flag. Reset leaves it alone.
     */
    private boolean m_bInitBasic = false;
    //so far the cvisit tree has not been initialized.
    private boolean m_bInitCvisit = false;
    /**
     * LoadShokenListTemplateFromDB moves this from Unloaded to Loading to Loaded.
     * HaveLoadedShokenListTemplateFromDB reports Loaded, and Reset or
     * Reset_LoadStatus_of_ShokenListTemplate returns it to Unloaded.
     */
    private LoadStatus m_loadStatus_shokenListTemplate = LoadStatus.Unloaded;
    private boolean m_bInitMemoText = false;
    private boolean m_bLoadedContact = false;
    private boolean m_bLoadedKeika = false;
    private boolean m_bLoadedPatientSheetData = false;
    private boolean m_bLoadedToday = false;
    private boolean m_bLoadedTodayOndoban = false;
    /**
     * Both constructors create this object and GetDrsSync recreates it if it is null. Every disk
     * read and write in this class goes through it.
     */
    private DRSSD_SYNCC _DrsSync = null;
    // set after the first load; later loads only refresh the layout
    private boolean _bLoadedVitalInput = false;
    /**
     * Same first-load versus relayout switch as _bLoadedVitalInput, here for the karte viewer and
     * karte sheet panels. Reset and the ResetKarte methods clear it.
     */
    private boolean _bLoadedKarteViewer = false;
    private boolean _bLoadedKarteSheetPanel = false;
    /**
     * True while an XmlHandler parse from disk is running. Every parsing method clears it again,
     * even when the parse fails, and IsLoadingXmlFromDisk exposes it.
     */
    private boolean m_bIsLoadingXmlFromDisk = false;
    /**
     * Polled between steps by the whole-patient load loops and by the patient-sheet, today and
     * ondoban loaders. StopLoadingCvisit sets it, ResumeLoadingCvisit clears it, and Reset does
     * not touch it.
     */
    private boolean m_bStopLoadingCvisit = false;
    private int m_pidnum;//患者ID(PID)
    private Main m_main;
    private String m_tel;
    private String m_address;


    /**
     * Stores only the pid and the main activity. Every basic field waits for InitBasic, which the
     * first basic getter triggers.
     */
    public Patient(int pidnum, Main main) {
        _DrsSync = new DRSSD_SYNCC(main);
        m_pidnum = pidnum;
        m_main = main;
    }

    /**
     * Builds a patient from row values that are already known. m_bInitBasic stays false, so the
     * first getter still runs InitBasic, and any field that InitBasic parses replaces the value
     * given here.
     */
    public Patient(String room, String bed, String name, String sPid,
                   String sex, String tel, String address) {
        m_main = Global_Main.Get_global_Main();
        _DrsSync = new DRSSD_SYNCC(m_main);
        m_room = room;
        m_bed = bed;
        m_name = name;
        m_pidnum = UI_Global.TryParseStringToInt(sPid);
        // Sex code 1 becomes Female, and any other parsed value becomes Male.
        int sex_int = UI_Global.TryParseStringToInt(sex);
        if (sex_int == 1) {
            m_sex = SexEnum.Female;
        } else {
            m_sex = SexEnum.Male;
        }
        this.m_tel = tel;
        this.m_address = address;
    }


    public int GetPid() {
        return m_pidnum;
    }


    /**
     * Every basic getter follows this pattern: run InitBasic once while holding the instance lock,
     * then turn a null field into an empty string and cache it. The caller therefore gets a
     * non-null String.
     */
    public String GetRoom() {
        if (!m_bInitBasic) {
            synchronized (this) {
                InitBasic();
            }
        }
        if (m_room != null) {
            return m_room;
        }
        m_room = "";
        return m_room;
    }


    public String GetBed() {
        if (!m_bInitBasic) {
            synchronized (this) {
                InitBasic();
            }
        }
        if (m_bed != null) {
            return m_bed;
        }
        m_bed = "";
        return m_bed;
    }


    public String GetName() {
        if (!m_bInitBasic) {
            synchronized (this) {
                InitBasic();
            }
        }
        if (m_name != null) {
            return m_name;
        }
        m_name = "";
        return m_name;
    }

    /**
     * After InitBasic, m_sex is still NULL only when the info string's SEX character was neither
     * '0' nor '1'. The getter then reads SEX under ATAMAGAKI, where 1 means Female and anything
     * else Male.
     */
    public SexEnum GetSex() {
        if (!m_bInitBasic) {
            synchronized (this) {
                InitBasic();
            }
        }
        if (m_sex != SexEnum.NULL) {
            return m_sex;
        }
        // Every failure in the lookup, such as a missing ATAMAGAKI or SEX node, ends in the catch
        // below.
        try {
            Node atamagakiNode = GetAtamagakiXmlNode();
            Node sex = UI_Global.XmlUtil.GetSingleChildNode(atamagakiNode, "SEX");
            if (sex == null) {
                throw new Exception("SelectSingleNode SEX=null");
            }
            int sex_int = UI_Global.TryParseStringToInt(UI_Global.XmlUtil.GetNodeValueOfNode(sex));
            if (sex_int == 1) {
                m_sex = SexEnum.Female;
            } else {
                m_sex = SexEnum.Male;
            }
            return m_sex;
        } catch (Exception e) {
            DrsLog.i("Patient", "UI: Exception in Patient(" + m_pidnum + ").Sex: " + e.toString(), e);
            // Any failure defaults to Male and caches it, so the XML is not read again for this
            // patient.
            m_sex = SexEnum.Male;
            return m_sex;
        }
    }

    public String GetYomi() {
        if (!m_bInitBasic) {
            synchronized (this) {
                InitBasic();
            }
        }
        if (m_yomi != null) {
            return m_yomi;
        }
        m_yomi = "";
        return m_yomi;
    }

    public String GetInitial() {
        if (!m_bInitBasic) {
            synchronized (this) {
                InitBasic();
            }
        }
        if (m_initial != null) {
            return m_initial;
        }
        m_initial = "";
        return m_initial;
    }


    /**
     * Normally returns the value InitBasic already passed through ConvertDateFormat2ToDateFormat1.
     * GetBirthdayInCalendar slices that form at fixed positions.
     */
    public String GetBirthday() {
        if (!m_bInitBasic) {
            synchronized (this) {
                InitBasic();
            }
        }
        if (m_birthday != null) {
            return m_birthday;
        }
        String str = "";
        try {
            str = UI_Global.Utilities.ConvertDateFormat2ToDateFormat1("");
            m_birthday = str;
            return m_birthday;
        } catch (Exception ex) {
            DrsLog.i("ui_bug",
                    "exception     Patient.GetBirthday()     str  " + str
                            + "     " + ex);
        }
        return "";
    }


    public String GetTel() {
        if (!m_bInitBasic) {
            synchronized (this) {
                InitBasic();
            }
        }
        if (m_tel != null) {
            return m_tel;
        }
        m_tel = "";
        return m_tel;
    }


    public String GetAddress() {
        if (!m_bInitBasic) {
            synchronized (this) {
                InitBasic();
            }
        }
        if (m_address != null) {
            return m_address;
        }
        m_address = "";
        return m_address;
    }

    /**
     * Age followed by the sex letter. For example, age 45 and Female give "45F". Any sex other
     * than Male gives F, and an exception leaves the empty string.
     */
    public String GetSexStringForPatientList() {
        String sex_string = "";
        try {
            String sex_code;
            if (this.GetSex() == SexEnum.Male) {
                sex_code = "M";
            } else {
                sex_code = "F";
            }
            sex_string = Integer.toString(this.GetAge()) + sex_code;
        } catch (Exception ex) {

        }
        return sex_string;
    }


    /**
     * Only the letter, M for Male and F otherwise. The empty string is returned only if GetSex
     * throws.
     */
    public String GetSexStringForPatientList2() {
        String sex_string = "";
        try {
            if (this.GetSex() == SexEnum.Male) {
                sex_string = "M";
            } else {
                sex_string = "F";
            }
        } catch (Exception ex) {

        }
        return sex_string;
    }


    /**
     * Loads the memo on the first call. The flag is set even if loading failed, so later calls
     * return m_memoText as it is, possibly null, until Reset.
     */
    public String GetMemoText() {
        if (!m_bInitMemoText) {
            LoadMemoText();
            m_bInitMemoText = true;
        }
        return m_memoText;
    }


    /**
     * Returns a new, empty ImageView on every call, and nothing about the patient is put into it.
     */
    public ImageView GetImageView(Context context) {
        ImageView iv;
        iv = new ImageView(context);
        return iv;
    }

    /**
     * Reads fixed character positions of the birthday string: 0–3 year, 5–6 month, 8–9 day, with
     * any single separators. For example, "1970/03/15" gives 1970, 3 and 15, and the month is
     * stored zero-based as 2. A shorter string throws inside the try, and the default calendar
     * (year 0, month 0, day 1) is returned.
     */
    public GregorianCalendar GetBirthdayInCalendar() {
        GregorianCalendar gc = new GregorianCalendar(0, 0, 1);
        try {
            String str_birthday = this.GetBirthday();
            int by = UI_Global.TryParseStringToInt(str_birthday.substring(0,
                    4));
            int bm = UI_Global.TryParseStringToInt(str_birthday.substring(5, 7));
            int bd = UI_Global
                    .TryParseStringToInt(str_birthday.substring(8, 10));
            // Calendar months are zero-based, hence bm - 1.
            gc.set(by, bm - 1, bd);
        } catch (Exception e) {
            DrsLog.i("ui_", "exception", e);
        }
        return gc;
    }


    public int GetBirthdayYear() {
        GregorianCalendar gc = this.GetBirthdayInCalendar();
        int y = gc.get(Calendar.YEAR);
        return y;
    }


    /**
     * Gets the month back as 1–12 from the zero-based Calendar.MONTH of GetBirthdayInCalendar.
     */
    public int GetBirthdayMonth() {
        GregorianCalendar gc = this.GetBirthdayInCalendar();
        int m = gc.get(Calendar.MONTH);
        m = m + 1;//0-11→1-12
        return m;
    }


    public int GetBirthdayDay() {
        GregorianCalendar gc = this.GetBirthdayInCalendar();
        int d = gc.get(Calendar.DAY_OF_MONTH);
        return d;
    }


    /**
     * Converts the calendar back to a one-based month before Calculate_Age. When the birthday
     * could not be parsed, the year-0 default is what gets aged.
     */
    public int GetAge() {
        GregorianCalendar gc = this.GetBirthdayInCalendar();
        int birth_y = gc.get(Calendar.YEAR);
        int birth_m = gc.get(Calendar.MONTH);
        birth_m = birth_m + 1;
        int birth_d = gc.get(Calendar.DAY_OF_MONTH);

        return UI_Global.Calculate_Age(birth_y, birth_m, birth_d);
    }


    /**
     * Parses the patient info string from DrsSync with plain index searches instead of an XML
     * parser. Room and bed are taken only when the string contains <RNM, and the remaining fields
     * are sliced between their open and close tags. Fields are set one after another, so an
     * exception part-way, for example from a missing tag making indexOf return -1, keeps the
     * values already parsed. m_err37_count limits logging to five messages shared by all patients.
     */
    public void InitBasic() {
        if (m_bInitBasic) {
            return;
        }
        // The flag is raised before parsing, so a string that throws is not parsed again on the
        // next getter call.
        m_bInitBasic = true;
        synchronized (this) {
            try {
                String str = GetDrsSync().getPatientInfoStr(m_pidnum);
                int i1;
                if (str.contains("<RNM")) {
                    if (str.contains("RM=")) {
                        // Moves to the first quote after RM= and takes the text up to the next
                        // quote. RM="305" gives "305", and RM="" gives an empty room.
                        i1 = str.indexOf("RM=");
                        i1 = str.indexOf("\"", i1);
                        i1 = i1 + 1;
                        int i2;
                        i2 = str.indexOf("\"", i1);
                        if (i2 == i1) {
                            m_room = "";
                        } else {
                            m_room = str.substring(i1, i2);
                        }

                    }
                    // Bed uses the same quote scan on BD= as room uses on RM=.
                    if (str.contains("BD=")) {
                        i1 = str.indexOf("BD=");
                        i1 = str.indexOf("\"", i1);
                        i1 = i1 + 1;
                        int i2;
                        i2 = str.indexOf("\"", i1);
                        if (i2 == i1) {
                            m_bed = "";
                        } else {
                            m_bed = str.substring(i1, i2);
                        }

                    }
                }
                // values are wrapped in one character on each side, e.g. quotes
                i1 = str.indexOf("<NAM>");
                i1 = i1 + 6;
                int i2;
                i2 = str.indexOf("</NAM>");
                i2 -= 1;
                // Worked case: for <NAM>"AB"</NAM> at index 0, i1 = 0 + 6 = 6 and i2 = 9 - 1 = 8,
                // so the substring is AB.
                m_name = str.substring(i1, i2);

                i1 = str.indexOf("<SEX>");
                i1 = i1 + 5;
                // SEX holds a bare digit right after the tag, with no wrapper. '0' means Male and
                // '1' Female. Any other character leaves m_sex unchanged, normally NULL, so GetSex
                // falls back to the XML.
                char sex_c = str.charAt(i1);
                if (sex_c == '0') {
                    m_sex = SexEnum.Male;
                } else if (sex_c == '1') {
                    m_sex = SexEnum.Female;
                }

                // BTH is taken without trimming a wrapper character (+5, no -1) and then goes
                // through ConvertDateFormat2ToDateFormat1. GetBirthdayInCalendar slices the result
                // at fixed positions.
                i1 = str.indexOf("<BTH>");
                i1 += 5;
                i2 = str.indexOf("</BTH>");
                m_birthday = str.substring(i1, i2);
                m_birthday = UI_Global.Utilities
                        .ConvertDateFormat2ToDateFormat1(m_birthday);

                // KAN, INI, TEL and MOJ below use the same +6 / -1 trimming as NAM, because each
                // value sits inside one wrapper character.
                i1 = str.indexOf("<KAN>");
                i1 += 6;
                i2 = str.indexOf("</KAN>");
                i2 -= 1;
                m_yomi = str.substring(i1, i2);

                i1 = str.indexOf("<INI>");
                i1 += 6;
                i2 = str.indexOf("</INI>");
                i2 -= 1;
                m_initial = str.substring(i1, i2);

                i1 = str.indexOf("<TEL>");
                i1 += 6;
                i2 = str.indexOf("</TEL>");
                i2 -= 1;
                m_tel = str.substring(i1, i2);

                i1 = str.indexOf("<MOJ>");
                i1 += 6;
                i2 = str.indexOf("</MOJ>");
                i2 -= 1;
                m_address = str.substring(i1, i2);
            } catch (Exception ex) {
                // The first failure is logged with its stack trace, the next four as short
                // messages, and nothing after that. The counter is shared by all patients.
                if (UI_Global.m_err37_count < 1) {
                    DrsLog.i("ui", "exception     m_err37", ex);
                    ++UI_Global.m_err37_count;
                } else if (UI_Global.m_err37_count < 5) {
                    DrsLog.i("ui", "m_err37");
                    ++UI_Global.m_err37_count;
                }
            }
        }
    }


    /**
     * Only lowers the flag. The fields keep their current values until the next getter runs
     * InitBasic again and overwrites what it parses.
     */
    public void ResetBasicInfo() {
        m_bInitBasic = false;
    }


    /**
     * Below SS version 49 the date-based helpers are initialised, otherwise the cvisit-based ones.
     */
    public void InitCvisit() {
        if (this.Get_SS_Version() < 49) {
            InitCvisit_Old();
        } else {
            InitCvisit_201205();
        }
    }


    /**
     * Builds the date helper list, which queries DrsSync for the dates, and then marks the cvisit
     * tree as initialised. An exception leaves m_bInitCvisit false, so the next call tries again.
     */
    public void InitCvisit_Old() {
        if (m_bInitCvisit) {
            return;
        }
        synchronized (this) {
            try {
                List<LoadDateHelper> lst_LoadDateHelper = GetLoadDateHelper();
                // 0: no visit is loaded up front
                int max_count_cvisit_each_start = 0;
                int count_h = 0;

                count_h = lst_LoadDateHelper.size();
                max_count_cvisit_each_start = Math.min(count_h,
                        max_count_cvisit_each_start);
                // Walks helpers from the end of the list backwards, marking each one Loaded after
                // its date file is parsed into Comehs.
                for (int i = 0; i < max_count_cvisit_each_start; i++) {
                    LoadDateHelper lddh = lst_LoadDateHelper
                            .get(count_h - 1 - i);
                    java.util.Date dt = lddh.GetDate();
                    Document doc = GetDateXmlDoc(dt);
                    List<Comeh> lst_comeh = LoadXmlDoc(doc);
                    lddh.m_LoadStatus = LoadStatus.Loaded;
                }
                m_bInitCvisit = true;
            } catch (Exception ex) {
                DrsLog.i("ui_bug", "exception", ex);
            }
        }
    }


    /**
     * Cvisit counterpart of InitCvisit_Old. Building the helper list queries DrsSync's cvisit
     * list, and an exception leaves the flag false so that a later call retries.
     */
    public void InitCvisit_201205() {
        if (m_bInitCvisit) {
            return;
        }
        synchronized (this) {
            try {
                List<LoadComehHelper> lst_LoadComehHelper;
                lst_LoadComehHelper = GetLoadComehHelper();
                // 0: no visit is loaded up front
                int max_count_cvisit_each_start = 0;
                int count_h = 0;
                count_h = lst_LoadComehHelper.size();
                max_count_cvisit_each_start = Math.min(count_h,
                        max_count_cvisit_each_start);
                LoadComehHelper lch;
                for (int i = 0; i < max_count_cvisit_each_start; i++) {
                    lch = lst_LoadComehHelper.get(count_h - 1 - i);
                    int cvisit = lch.GetCvisit();
                    List<Comeh> lst_comeh = Get_cvisit_xml_doc_and_load_comeh(cvisit);
                    lch.m_LoadStatus = LoadStatus.Loaded;
                }
                m_bInitCvisit = true;
            } catch (Exception ex) {
                DrsLog.i("ui_bug", "exception", ex);
            }
        }


    }


    /**
     * if error occurs, return null.
     */
    public String SearchShokenListFromDB(String searchKey, String searchType) {
        // Synchronized on the patient so the DB search does not run alongside the other locked
        // loaders. Returns the raw tag string or null.
        synchronized (this) {
            String shokenTagStr = null;
            try {
                DRSSD_SYNCC drsSync = this.GetDrsSync();
                shokenTagStr = drsSync.searchShokenListFromDB(m_pidnum,
                        searchKey,
                        searchType);
            } catch (Exception ex) {
                // Only the first failure across all patients is logged. After that, null is
                // returned silently.
                if (UI_Global.m_err55_count < 1) {
                    DrsLog.e("ui_bug", "m_err55", ex);
                    ++UI_Global.m_err55_count;
                }
            }
            return shokenTagStr;
        }
    }

    /**
     * if error occurs, return null.
     */
    public String SearchGlobalShokenListFromDB(String searchKey,
                                               String searchType) {
        // Same as SearchShokenListFromDB but searches the global template store, so the patient's
        // pid is not passed.
        synchronized (this) {
            String shokenTagStr = null;
            try {
                DRSSD_SYNCC drsSync = this.GetDrsSync();
                shokenTagStr = drsSync.searchGlobalShokenListFromDB(searchKey,
                        searchType);
            } catch (Exception ex) {
                if (UI_Global.m_err64_count < 1) {
                    DrsLog.e("ui_bug", "m_err64", ex);
                    ++UI_Global.m_err64_count;
                }
            }
            return shokenTagStr;
        }
    }

    /**
     * returns the ATAMAGAKI node of the basic info document, or null on error.
     */
    private Node GetAtamagakiXmlNode() {
        // Reparses the basic-info document on every call, because nothing here caches the
        // Document.
        try {
            Document doc = GetBasicInfoXmlDocument();
            /* UI: Get pt's master information is here */
            String[] atamagakiNodePath = {"PDE_FILE", "DATA_SECTION",
                    "KANJA", "ATAMAGAKI"};
            Node atamagakiNode = UI_Global.XmlUtil.GetDescendantNodeFromDoc(
                    doc, atamagakiNodePath);
            // A missing node is turned into an exception so that the single catch logs it and
            // returns null for every kind of failure.
            if (atamagakiNode == null) {
                throw new Exception("SelectSingleNode ATAMAGAKI=null");
            }
            return atamagakiNode;

        } catch (Exception e) {
            DrsLog.i("Patient",
                    "UI: Exception in Patient(" + m_pidnum
                            + ").GetAtamagakiXmlNode(): " + e.toString(), e);
            return null;
        }
    }

    /**
     * returns the JYUSHO node of the basic info document, or null on error.
     */
    private Node Get_JYUSHO_XmlNode() {
        // Same lookup as GetAtamagakiXmlNode for the JYUSHO element, with the logging capped by
        // m_err38_count.
        try {
            Document doc = GetBasicInfoXmlDocument();
            /* UI: Get pt's master information is here */
            String[] node_list_path = {"PDE_FILE", "DATA_SECTION",
                    "KANJA", "JYUSHO"};
            Node node = UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc,
                    node_list_path);
            if (node == null) {
                throw new Exception("SelectSingleNode JYUSHO=null");
            }
            return node;
        } catch (Exception e) {
            // Logs in full once and briefly up to four more times, using a counter shared by all
            // patients.
            if (UI_Global.m_err38_count < 1) {
                DrsLog.i("Patient", "UI: Exception in Patient("
                        + m_pidnum + ").Get_JYUSHO_XmlNode(): "
                        + e.toString(), e);
                ++UI_Global.m_err38_count;
            } else if (UI_Global.m_err38_count < 5) {
                DrsLog.i("Patient", "m_err38");
                ++UI_Global.m_err38_count;
            }
            return null;
        }
    }


    /**
     * TEL value under JYUSHO with quotes removed. Returns an empty string when anything fails.
     */
    public String GetTelFromBasicInfoDoc() {
        return this.GetNodeValueFrom_JYUSHO_node("TEL");
    }


    /**
     * MOJ value under JYUSHO with quotes removed. Returns an empty string when anything fails.
     */
    public String GetAddressFromBasicInfoDoc() {
        return this.GetNodeValueFrom_JYUSHO_node("MOJ");
    }


    /**
     * Reads the named child of JYUSHO and strips every double quote. For example, a value "ABC" in
     * quotes becomes ABC. Failures return "" and share m_err36_count with GetStringFromDocument.
     */
    public String GetNodeValueFrom_JYUSHO_node(String strNodePath) {
        String str = "";
        try {
            Node jyuyhoNode = Get_JYUSHO_XmlNode();
            Node node = UI_Global.XmlUtil.GetSingleChildNode(jyuyhoNode,
                    strNodePath);
            if (node == null) {
                throw new Exception("SelectSingleNode " + strNodePath + "=null");
            }
            str = UI_Global.XmlUtil.GetNodeValueOfNode(node);
            str = str.replace("\"", "");
        } catch (Exception e) {
            if (UI_Global.m_err36_count < 1) {
                DrsLog.i("Patient",
                        "m_err36      pid  " + m_pidnum, e);
                ++UI_Global.m_err36_count;
            } else if (UI_Global.m_err36_count < 5) {
                ++UI_Global.m_err36_count;
                DrsLog.i("Patient", "m_err36");
            }
        }
        return str;
    }


    /**
     * Same child read and quote stripping as GetNodeValueFrom_JYUSHO_node, applied to the
     * ATAMAGAKI element.
     */
    public String GetStringFromDocument(String strNodeName) {
        String str = "";
        try {
            Node atamagakiNode = GetAtamagakiXmlNode();
            Node node = UI_Global.XmlUtil.GetSingleChildNode(atamagakiNode,
                    strNodeName);
            if (node == null) {
                throw new Exception("SelectSingleNode " + strNodeName + "=null");
            }
            str = UI_Global.XmlUtil.GetNodeValueOfNode(node);
            str = str.replace("\"", "");
        } catch (Exception e) {
            if (UI_Global.m_err36_count < 1) {
                DrsLog.i("Patient",
                        "m_err36      pid  " + m_pidnum, e);
                ++UI_Global.m_err36_count;
            } else if (UI_Global.m_err36_count < 5) {
                ++UI_Global.m_err36_count;
                DrsLog.i("Patient", "m_err36");
            }
        }
        return str;
    }


    /**
     * Wraps DrsSync.getPatientBasicInfo with timing. An exception from DrsSync is logged and, like
     * a null result, turned into a single exception, so callers handle one failure type.
     */
    public Document GetBasicInfoXmlDocument()
            throws Exception {
        Document doc = null;
        try {
            long t1 = System.currentTimeMillis();
            doc = GetDrsSync().getPatientBasicInfo(m_pidnum);
            long t2 = System.currentTimeMillis();
            DrsLog.i("tick",
                    "Patient(" + m_pidnum
                            + ") DrsSync.GetPatientBasicInfo tick=" + (t2 - t1));
        } catch (Exception e) {
            DrsLog.i("Patient", e.toString(), e);
        }
        if (doc == null) {
            throw new Exception("UI: Failed to get basic xml document");
        }
        return doc;
    }


    /**
     * returns the keika xml doc, falling back to the basic info doc.
     */
    public Document Get_keika_xml_doc()
            throws Exception {
        // The timing covers both the keika file read and any basic-info fallback.
        Document doc = null;
        try {
            long t1 = System.currentTimeMillis();
            doc = Get_keika_xml_doc_impl();
            long t_sub = System.currentTimeMillis() - t1;
            DrsLog.i("tick",
                    String.format(Locale.US, "%d     Get_keika_xml_doc      tick=%d",
                            m_pidnum, t_sub));

        } catch (Exception e) {
            DrsLog.i("ui_error", "error", e);
        }
        // Every failure, including one thrown by the basic-info fallback, reaches the caller as
        // one exception with the basic-info message.
        if (doc == null) {
            throw new Exception("UI: Failed to get basic xml document");
        }
        return doc;
    }


    private Document Get_keika_xml_doc_impl()
            throws Exception {
        // The keika document that DrsSync reads from disk is preferred. A null from it selects the
        // basic-info document.
        Document doc = Get_keika_xml_doc_201312_impl();
        if (doc != null) {
            DrsLog.i("ui_info", "xml doc for keika:  1001  keika");
            return doc;
        }
        // no keika doc on disk: use the basic info doc
        doc = GetBasicInfoXmlDocument();
        DrsLog.i("ui_info", "xml doc for keika:  101  basic info");
        return doc;
    }


    private Document Get_keika_xml_doc_201312_impl() {
        return GetDrsSync().readKeikaFromDisk(m_pidnum);
    }


    /**
     * Streams the null-date file through an XmlHandler and takes the handler's root as the
     * Document. LoadPatientSheetData loads the patient sheet from it. A parse failure or a null
     * root ends in an exception.
     */
    public Document GetNullDateXmlDocument()
            throws Exception {
        SD_XmlDocument doc = null;
        try {
            long t1 = System.currentTimeMillis();
            // The flag is cleared on both the success path and the catch path, so
            // IsLoadingXmlFromDisk does not stay true after a failure.
            m_bIsLoadingXmlFromDisk = true;
            XmlHandler handler = new XmlHandler();
            GetDrsSync().parseNullDateFromDisk(m_pidnum, handler);
            doc = handler.GetRootNode();
            m_bIsLoadingXmlFromDisk = false;
            long t_sub = System.currentTimeMillis() - t1;
            DrsLog.i("tick",
                    "Patient("
                            + m_pidnum
                            + ") DrsSync.readNullDateFromDisk(m_pidnum) tick="
                            + t_sub);
        } catch (Exception e) {
            m_bIsLoadingXmlFromDisk = false;
            DrsLog.i("Patient", "Patient.readNullDateFromDisk()", e);
        }
        if (doc == null) {
            throw new Exception("UI: Failed to get Null Date xml document");
        }
        return doc;
    }


    /**
     * parses today's xml doc and also fills the given combo list and kov=comeh string list.
     */
    public Document Get_today_doc__kod_kov_str(
            List<TempCombo.TempCombo_pid_cvisit_id_strkod> list_combo,
            List<String> list_kov_str) throws Exception {
        // Unlike GetTodayXmlDocument, this method does not catch: a parse exception reaches the
        // caller after the finally clears the loading flag.
        long t1 = System.currentTimeMillis();
        m_bIsLoadingXmlFromDisk = true;
        XmlHandler handler = new XmlHandler();
        try {
            GetDrsSync().parseTodayXmlFromDisk(m_pidnum, handler);
        } finally {
            m_bIsLoadingXmlFromDisk = false;
        }
        SD_XmlDocument doc = handler.GetRootNode();
        // The handler gathered the kod combos and kov strings during the same parse. They are
        // appended to the caller's lists after the root is taken.
        handler.Get_list_combo_pid_cvisit_id_strkod(list_combo);
        handler.Get_list_str_kovcomeh(list_kov_str);
        m_bIsLoadingXmlFromDisk = false;
        long t_sub = System.currentTimeMillis() - t1;
        DrsLog.i("tick", "pid     " + m_pidnum + "     "
                + "DrsSync.readTodayXmlFromDisk      tick=" + t_sub);
        return doc;
    }


    /**
     * Parses today's file. A null result is only logged, and an exception is logged and swallowed,
     * so callers get null in both cases instead of an exception.
     */
    public Document GetTodayXmlDocument()
            throws Exception {
        SD_XmlDocument doc = null;
        try {
            long t1 = System.currentTimeMillis();
            m_bIsLoadingXmlFromDisk = true;
            XmlHandler handler = new XmlHandler();
            GetDrsSync().parseTodayXmlFromDisk(m_pidnum, handler);
            doc = handler.GetRootNode();
            m_bIsLoadingXmlFromDisk = false;
            long t_sub = System.currentTimeMillis() - t1;
            DrsLog.i("tick",
                    "Patient(" + m_pidnum
                            + ") DrsSync.readTodayXmlFromDisk tick=" + t_sub);
            if (doc == null) {
                DrsLog.i("ui_info",
                        "Patient.GetTodayXmlDocument() return null      pid "
                                + m_pidnum);
            }
        } catch (Exception e) {
            m_bIsLoadingXmlFromDisk = false;
            DrsLog.i("Patient", e.toString(), e);
        }
        return doc;
    }

    private Document GetTodayDocOrBasicDoc() throws Exception
    {
        // SaveKarte_201205 uses this method so that the first save of a day starts from basic info
        // when no today file exists yet. The basic-info getter throws rather than returning null.
        Document doc = GetDrsSync().readTodayXmlFromDisk(m_pidnum);

        if (doc != null) return doc;

        doc = this.GetBasicInfoXmlDocument();
        if (doc != null) return doc;

        return null;
    }

    /**
     * Ondoban counterpart of GetTodayXmlDocument. It logs and returns null on failure, and the
     * result feeds LoadTodayOndobanFromXmlDoc_sc.
     */
    public Document GetOndobanXmlDocument() throws Exception
    {
        SD_XmlDocument doc = null;

        try {
            long t1 = System.currentTimeMillis();

            m_bIsLoadingXmlFromDisk = true;

            XmlHandler handler = new XmlHandler();
            GetDrsSync().parseOndobanFromDisk(m_pidnum, handler);
            doc = handler.GetRootNode();

            m_bIsLoadingXmlFromDisk = false;

            long t2 = System.currentTimeMillis();

            DrsLog.i("tick", "Patient("+m_pidnum+") \t\t" +
                    "GetOndobanXmlDocument\ttick="+(t2-t1));

            if (doc == null)
            {
                DrsLog.i( "ui_info",
                        "Patient.GetOndobanXmlDocument()\t\treturn null\t\t" +
                                "pid " + m_pidnum
                );
            }
        } catch (Exception ex)
        {
            m_bIsLoadingXmlFromDisk = false;
            DrsLog.i("Patient", ex.toString(), ex);
        }
        return doc;
    }

    /**
     * Opens the keika file for streaming with timing. A failure or a missing file is logged and
     * null is returned, and SaveKeika_impl takes that null as the cue to stream basic info
     * instead.
     */
    public InputStream Get_input_stream_keika()
    {
        InputStream istream = null;

        try {
            long t1 = System.currentTimeMillis();


            istream = Get_input_stream_keika_impl();


            long t2 = System.currentTimeMillis();
            DrsLog.i("tick", m_pidnum + "     Get_input_stream_keika     tick     " +
                    (t2-t1));

            if (istream == null)
            {
                DrsLog.i( "ui_info",  	 m_pidnum + "     Get_input_stream_keika     return null");
            }
        } catch (Exception ex)
        {
            DrsLog.i("Patient", "exception", ex);
        }

        return istream;
    }

    private InputStream Get_input_stream_keika_impl() throws Exception
    {
        return GetDrsSync().getKeikaReadStreamI(m_pidnum);

    }

    /**
     * Today's stream if DrsSync gives one, otherwise the basic-info stream, otherwise null. The
     * streaming saves read it as the template they copy and rewrite into a cvisit file.
     */
    public InputStream Get_input_stream_today_or_basic() throws Exception
    {
        InputStream istream = GetTodayXmlReadStream();
        if (istream != null) return istream;

        istream = this.GetBasicXmlReadStream();
        if (istream != null) return istream;

        return null;
    }

    /**
     * Like the other stream getters here, it catches exceptions, logs them and returns null, so
     * callers check for null rather than catch.
     */
    public InputStream GetBasicXmlReadStream() throws Exception
    {
        InputStream istream = null;

        try {
            long t1 = System.currentTimeMillis();

            istream = GetDrsSync().getPatientBasicInfoReadStream(m_pidnum);

            long t2 = System.currentTimeMillis();
            DrsLog.i("tick", m_pidnum + "     GetBasicXmlReadStream     tick     " +
                    (t2-t1));

            if (istream == null)
            {
                DrsLog.i( "ui_bug",  	 m_pidnum + "     GetBasicXmlReadStream     return null");
            }
        } catch (Exception ex)
        {
            DrsLog.i("Patient", "exception", ex);
        }

        return istream;
    }

    /**
     * Today's file as a stream. Null means it is missing or could not be opened, and
     * Get_input_stream_today_or_basic then moves on to basic info.
     */
    public InputStream GetTodayXmlReadStream() throws Exception
    {
        InputStream istream = null;

        try {
            long t1 = System.currentTimeMillis();


            istream = GetDrsSync().getTodayXmlReadStream(m_pidnum);

            long t2 = System.currentTimeMillis();
            DrsLog.i("tick", m_pidnum + "     GetTodayXmlReadStream     tick     " +
                    (t2-t1));

            if (istream == null)
            {
                DrsLog.i( "ui_bug",  	 m_pidnum + "     GetTodayXmlReadStream     return null");
            }
        } catch (Exception ex)
        {
            DrsLog.i("Patient", "exception", ex);
        }

        return istream;
    }

    /**
     * Read stream of one cvisit file. The streaming saves read the existing file with it before
     * writing the rewritten copy through GetCvisitWriteStream.
     */
    public InputStream GetCvisitReadStream(final int cvisit) throws Exception
    {
        InputStream istream = null;

        try {
            long t1 = System.currentTimeMillis();

            istream = GetDrsSync().getCvisitReadStream(m_pidnum, cvisit);

            long t2 = System.currentTimeMillis();
            DrsLog.i("tick", m_pidnum + "      " + cvisit + "     GetCvisitReadStream     tick     " +
                    (t2-t1));

            if (istream == null)
            {
                DrsLog.i( "ui_bug",  	 m_pidnum + "      " + cvisit + "     GetCvisitReadStream     return null");
            }
        } catch (Exception ex)
        {
            DrsLog.i("Patient", "exception", ex);
        }

        return istream;
    }

    /**
     * Write stream for the keika file, or null on failure. SaveKeika_impl throws when it gets null
     * and closes the stream after parsing.
     */
    public PrintStream GetKeikaWriteStream()
    {
        PrintStream pstream = null;

        try {
            long t1 = System.currentTimeMillis();


            pstream = GetKeikaWriteStream_impl();


            long t2 = System.currentTimeMillis();
            DrsLog.i("tick", m_pidnum + "     GetKeikaWriteStream     tick     " +
                    (t2-t1));

            if (pstream == null)
            {
                DrsLog.i( "ui_info",  	 m_pidnum + "     GetKeikaWriteStream     return null");
            }
        } catch (Exception ex)
        {
            DrsLog.i("ui_error", "exception", ex);
        }

        return pstream;

    }

    private PrintStream GetKeikaWriteStream_impl() throws Exception
    {
        PrintStream pstream = GetDrsSync().getKeikaWriteStream(m_pidnum);
        return pstream;
    }

    /**
     * Write stream for today's file. Failures are logged and null is returned.
     */
    public PrintStream GetTodayXmlWriteStream() throws Exception
    {
        PrintStream ostream = null;

        try {
            long t1 = System.currentTimeMillis();

            ostream = GetDrsSync().getTodayXmlWriteStream(m_pidnum);

            long t2 = System.currentTimeMillis();
            DrsLog.i("tick", m_pidnum + "     GetTodayXmlWriteStream     tick     " +
                    (t2-t1));

            if (ostream == null)
            {
                DrsLog.i( "ui_bug",  	 m_pidnum + "     GetTodayXmlWriteStream     return null");
            }
        } catch (Exception ex)
        {
            DrsLog.i("Patient", "exception", ex);
        }

        return ostream;
    }

    /**
     * Write stream for one cvisit file. The streaming saves close it after SaveXmlHandler has
     * finished writing.
     */
    public PrintStream GetCvisitWriteStream(int cvisit) throws Exception
    {
        PrintStream ostream = null;

        try {
            long t1 = System.currentTimeMillis();

            ostream = GetDrsSync().getCvisitWriteStream(m_pidnum, cvisit);

            long t2 = System.currentTimeMillis();
            DrsLog.i("tick", m_pidnum + "     GetCvisitWriteStream     tick     " +
                    (t2-t1));

            if (ostream == null)
            {
                DrsLog.i( "ui_bug",  	 m_pidnum + "     GetCvisitWriteStream     return null");
            }
        } catch (Exception ex)
        {
            DrsLog.i("Patient", "exception", ex);
        }

        return ostream;
    }

    /**
     * Both constructors already create the sync object, so this only rebuilds it when the field
     * has been nulled.
     */
    private DRSSD_SYNCC GetDrsSync()
    {
        if (_DrsSync==null)
        {
            _DrsSync = new DRSSD_SYNCC(m_main);
        }
        return _DrsSync;
    }

    /**
     * バイタル入力パネルを初期化する。読込済みならレイアウトのみ更新する。
     * @param VIPanel バイタル入力パネル
     */
    public void LoadVitalInput(final VitalInputPanel VIPanel)
    {

        long t1 = System.currentTimeMillis();

        // The first call builds the panel from this patient. Later calls only redo the layout
        // until Reset or ResetVitalInputPanel clears the flag.
        if (!_bLoadedVitalInput) {
            VIPanel.Init(this);
        } else {
            VIPanel.UpdateLayout();
        }

        _bLoadedVitalInput = true;

        long t2 = System.currentTimeMillis();
        DrsLog.i("tick", "Patient(" + m_pidnum + ").LoadVitalInput tick=" + (t2 - t1));


    }

    /**
     * カルテビューアに患者情報を表示し、通院日データは別スレッドで読み込む。
     * 読込済みならレイアウトのみ更新する。
     * @param karteViewerPanel
     */

    public void LoadKarteViewer(final KarteViewerPanel karteViewerPanel, int loadMode)
    {

        long t1 = System.currentTimeMillis();

        if (!_bLoadedKarteViewer) {

            // The panel and its scroll position are reset before being filled, so nothing from an
            // earlier display remains.
            karteViewerPanel.Reset();
            karteViewerPanel.ResetScrollPosition();

            try {
                karteViewerPanel.SetActivePatientAndDateArr(this);
                // The header uses the basic getters, which trigger InitBasic, together with the
                // contacts and keika already in memory. This method does not load contacts or
                // keika itself.
                karteViewerPanel.PrintPatientHistory(GetName(), GetAge(), GetSex(),
                        GetBirthday(), GetAddress(), GetTel(), m_contact_list, m_keika_collection);


                // Passes the field directly, so the memo shows only if GetMemoText or a
                // LoadMemoText call filled it earlier.
                karteViewerPanel.Print_SHOKEN_Memo(m_memoText);

                // Visit data loads on a minimum-priority background thread. The loader posts
                // progress and printing back to the UI thread through runOnUiThread.
                Thread worker = new Thread() {
                    @Override
                    public void run() {
                        LoadCvisitAndDisplayInKarteViewerPanel(karteViewerPanel);
                    }
                };
                worker.setPriority(Thread.MIN_PRIORITY);
                worker.start();
            } catch (Exception e) {
                DrsLog.i("Patient", "Fail to load KarteViewer \n" + e.toString(), e);
            }

        } else {
            karteViewerPanel.UpdateLayout();
        }

        // The flag is set even after a caught exception, so later calls only redo the layout until
        // ResetKarteViewer.
        _bLoadedKarteViewer = true;

        long t2 = System.currentTimeMillis();

    }

    /**
     * 患者のカルテシートパネルにカルテ情報を入れる
     */
    public void LoadKarteSheetPanel(final KarteSheetPanel karteSheetPanel) {

        long t1 = System.currentTimeMillis();

        // Only the first call fills the panel. Unlike LoadKarteViewer, later calls do nothing at
        // all, not even a relayout.
        if (!_bLoadedKarteSheetPanel) {

            karteSheetPanel.Reset();

            try {


                long t3 = System.currentTimeMillis();

                karteSheetPanel.Load_latest_comeh_to_show_if_there_is_comeh_of_today_date(this, true);
                long t4 = System.currentTimeMillis();

                karteSheetPanel.ResetScrollPosition();

                long t5 = System.currentTimeMillis();
            } catch (Exception ex) {
                DrsLog.i("Patient", "exception at", ex);
            }


        }
        // Set even when filling threw, so the panel is not filled again until ResetKarteSheetPanel
        // or Reset.
        _bLoadedKarteSheetPanel = true;


        long t2 = System.currentTimeMillis();

    }

    /**
     * @param VIPanel
     * @param pid
     * @param date
     * @param mode  0 :今日, 1:過去
     */

    public void SaveVital(VitalInputPanel VIPanel, int pid, Date date, int mode)
    {
        // From SS version 49 on, the streaming SaveVital_201206 is used. SaveVital_201205 is not
        // reached from this dispatcher.
        if (Get_SS_Version() < 49)
        {
            SaveVital_Old(VIPanel, pid, date, mode);
        }
        else {
            SaveVital_201206(VIPanel, pid, date, mode);
        }
    }

    /** VItalを保存する
     */
    public void SaveVital_Old(VitalInputPanel VIPanel, int pid, Date date, int mode)
    {
        // mode は、0の時は当日のバイタル、1の時は過去のバイタル

        DrsLog.i("ui_info", "SaveVital_Old     " + pid + "     " + date);

        // DOM-based vital save for versions below 49. The panel builds a new document for the
        // date, and the whole date file is replaced with it.
        Document newDoc = null;
        Document xd = null;
        long s1 = 0, s2 = 0, s3 = 0, s4 = 0;

        try {
            // Today: the date file, possibly null, and today's file are both handed to the panel,
            // which merges them into the document to write.
            if (mode == 0)     // today's vital
            {
                s1 = System.currentTimeMillis();
                xd = GetDrsSync().readDateFromDisk(pid, date);
                s2 = System.currentTimeMillis();

                Document todayXmlDoc = GetDrsSync().readTodayXmlFromDisk(pid);
                DrsLog.i("Patient", "in Patient.SaveVital(VitalInputPanel VIPanel, int pid, Date date), line " +
                        "   xd = GetDrsSync().readDateFromDisk(pid, date);\npid is " + pid + "date is " + date);
                if (todayXmlDoc == null)
                {
                    DrsLog.i("Patient",  	 "in Patient.SaveVital     todayXmlDoc is null");

                    // GetBasicInfoXmlDocument throws rather than returning null. A missing basic
                    // document therefore jumps to the catch, and nothing is written.
                    todayXmlDoc = GetBasicInfoXmlDocument();
                    if (todayXmlDoc == null)
                    {
                        DrsLog.i("Patient",  	 "in Patient.SaveVital      basicInfoDoc is null");
                    }
                }

                s3 = System.currentTimeMillis();

                newDoc = VIPanel.SaveTodayVital_Old(todayXmlDoc, xd, pid, date);
            }
            else if (mode == 1)    //past vital
            {
                // Past: the date file must already exist. Without it the method logs and returns
                // before writing.
                s1 = System.currentTimeMillis();
                xd = GetDrsSync().readDateFromDisk(pid, date);
                s2 = System.currentTimeMillis();
                DrsLog.i("Patient", "in Patient.SaveVital(VitalInputPanel VIPanel, int pid, Date date), line " +
                        "   xd = GetDrsSync().readDateFromDisk(pid, date);\npid is " + pid + "date is " + date);

                if (xd == null)
                {
                    String str = "in Patient.SaveVital(VitalInputPanel VIPanel, int pid, Date date)" +
                            "              pastXmlDoc is null          pid is     " + pid  + "    date is    " + date;
                    DrsLog.i("Patient", str);

                    return;
                }

                newDoc = VIPanel.SavePastVital(xd, pid);

            }


            s3 = System.currentTimeMillis();
            // Both branches end here and overwrite the date file with the panel's result. The
            // three tick logs split the time into read, merge and write.
            GetDrsSync().writeDateToDisk(pid, date, newDoc);
            s4 = System.currentTimeMillis();
            DrsLog.i("tick", "Patient.SaveVital(VitalInputPanel VIPanel, int pid, Date date)    " +
                    " s2 - s1" + "       tick = " + (s2 - s1));

            DrsLog.i("tick", "Patient.SaveVital(VitalInputPanel VIPanel, int pid, Date date)    " +
                    " s3 - s2" + "       tick = " + (s3 - s2));
            DrsLog.i("tick", "Patient.SaveVital(VitalInputPanel VIPanel, int pid, Date date)    " +
                    " s4 - s3" + "       tick = " + (s4 - s3));

            DrsLog.i("Patient", "in Patient.SaveVital(VitalInputPanel VIPanel, int pid, Date date),"
                    + " line   "
                    + " GetDrsSync().writeDateToDisk(pid, date, newDoc);     pid is " + pid
                    + ".date is " + date);


        } catch (Exception ex) {
            DrsLog.i("Patient", "exception@Patient.SaveVital(VitalInputPanel VIPanel, int pid, Date date)", ex);
        }


    }

    /**
     * DOM variant of the cvisit-based vital save. It is not called by SaveVital, which goes to
     * SaveVital_201206.
     */
    public void SaveVital_201205(VitalInputPanel VIPanel, int pid, Date date, int mode)
    {
        DrsLog.i("ui_info", "SaveVital_201205     " +
                pid +
                "      mode   " + mode +
                "      " + date);

        try {
            if (mode == 0)     // today's vital
            {
                int[] cvisitArr = GetCvisitArr();

                int cvisitOfToday = 0;
                boolean bIsHoken = false;


                // The cvisit computed from the current date picks the base document. If DrsSync
                // already lists that exact cvisit, its own file is read, otherwise today's file or
                // basic info is used.
                cvisitOfToday = UI_Global.Utilities.ConvertDateToCvisit(new java.util.Date());
                for (int c : cvisitArr)
                {
                    if (c == cvisitOfToday)
                    {
                        bIsHoken = true;
                        break;
                    }
                }

                Document xd = null;

                if (bIsHoken)
                {
                    xd = GetDrsSync().readCvisitFromDisk(pid, cvisitOfToday);
                }
                else {
                    xd = GetDrsSync().readTodayXmlFromDisk(pid);

                    if (xd == null)
                    {
                        Document basicInfoDoc = GetBasicInfoXmlDocument();

                        if (basicInfoDoc != null)
                        {
                            xd = basicInfoDoc;
                        }
                    }
                }

                if (xd != null)
                {
                    // The same computed cvisit is passed twice, and the panel's result becomes
                    // that cvisit's file.
                    Document newDoc = VIPanel.SaveTodayVital_part1(xd, pid, false,
                            cvisitOfToday, cvisitOfToday);
                    GetDrsSync().writeCvisitToDisk(pid, cvisitOfToday,  newDoc);
                }

            }

            else if (mode == 1)    //past vital
            {
                // Past: the cvisit computed from the given date must have a file. A null read
                // means nothing is written.
                int cvisitOfDate = UI_Global.Utilities.ConvertDateToCvisit(date);
                Document xd = GetDrsSync().readCvisitFromDisk(pid, cvisitOfDate);

                if (xd != null)
                {
                    Document newDoc = VIPanel.SavePastVital(xd, pid);
                    GetDrsSync().writeCvisitToDisk(pid, cvisitOfDate, newDoc);
                }

            }




        } catch (Exception ex)
        {
            DrsLog.i("test",  "exception", ex);
        }

    }

    /**
     * Streaming vital save: the base file is parsed by a SaveXmlHandler, which writes a rewritten
     * copy to the cvisit's output stream and adds the panel's default kensa data on the way.
     */
    public void SaveVital_201206(VitalInputPanel VIPanel, int pid, Date date, int mode)
    {
        DrsLog.i("ui_info", "SaveVital_201206     " +
                pid +
                "      mode   " + mode +
                "      " + date);

        try {
            if (mode == 0)     // today's vital
            {
                int[] cvisitArr = GetCvisitArr();

                // As in SaveVital_201205, an exact match of today's computed cvisit in the DrsSync
                // list chooses that cvisit's file as input. Otherwise today's file or basic info
                // is the input.
                int cvisitOfToday = UI_Global.Utilities.ConvertDateToCvisit(new java.util.Date());
                boolean bIsHoken = false;

                for (int c : cvisitArr)
                {
                    if (c == cvisitOfToday)
                    {
                        bIsHoken = true;
                        break;
                    }
                }

                InputStream istream;

                if (bIsHoken)
                {
                    istream = GetCvisitReadStream(cvisitOfToday);
                }
                else {
                    istream = Get_input_stream_today_or_basic();
                }


                if (istream != null)
                {
                    //save mode
                    boolean bSeparateKensaNaiyoInPrint = false;

                    boolean bHohouDijitToInsRousai = false;

                    // Taken from the panel before the handler is built, because the handler
                    // inserts this kunit node into the copy it writes.
                    SD_Node kunit_node_today_data_of_default_kensa_item = VIPanel.Get_kunit_node_today_data_of_default_kensa_item();
                    // The output goes to the cvisit computed for today whichever input was chosen,
                    // so a save from today's file or basic info creates or replaces that cvisit
                    // file.
                    PrintStream stream = GetCvisitWriteStream(cvisitOfToday);
                    SaveXmlHandler handler = new SaveXmlHandler(stream);

                    handler.InitHandlerSetting(
                            m_pidnum,
                            cvisitOfToday,
                            m_todayComeh,
                            bSeparateKensaNaiyoInPrint,
                            bHohouDijitToInsRousai,
                            false);

                    // Tells the handler that the default kensa items are in use and which save
                    // mode applies, so it knows whether to insert today's kunit node or past
                    // values.
                    handler.SetIsUsingDefaultKensakekkaItem(true);
                    handler.SetDefaultItemSaveMode(mode);
                    handler.Set_kunit_node_for_insert(kunit_node_today_data_of_default_kensa_item);
                    UI_Global.XmlUtil.ParseInputStreamWithDefaultHandler(istream, handler);
                    // Both streams are closed once the parse has finished writing.
                    stream.close();
                    istream.close();


                }

            }

            else if (mode == 1)    //past vital
            {
                int cvisitOfDate = UI_Global.Utilities.ConvertDateToCvisit(date);
                InputStream istream = GetCvisitReadStream(cvisitOfDate);

                if (istream != null)
                {
                    // The Comeh already loaded for this cvisit is passed to the handler. It is
                    // null if that visit was never loaded into m_comeh_list.
                    Comeh comeh = GetComeh(cvisitOfDate);

                    //save mode
                    boolean bSeparateKensaNaiyoInPrint = false;

                    boolean bHohouDijitToInsRousai = false;

                    PrintStream stream = GetCvisitWriteStream(cvisitOfDate);
                    SaveXmlHandler handler = new SaveXmlHandler(stream);

                    handler.InitHandlerSetting(m_pidnum, cvisitOfDate, comeh,
                            bSeparateKensaNaiyoInPrint, bHohouDijitToInsRousai, false);

                    handler.SetIsUsingDefaultKensakekkaItem(true);
                    handler.SetDefaultItemSaveMode(mode);
                    // Past mode hands over the panel's past values instead of a kunit node to
                    // insert.
                    handler.Set_past_data_of_default_kensa_item( VIPanel.Get_past_data_of_default_kensa_item());
                    UI_Global.XmlUtil.ParseInputStreamWithDefaultHandler(istream, handler);

                    stream.close();
                    istream.close();
                }
            }
        } catch (Exception ex)
        {
            DrsLog.i("test",  "exception", ex);
        }

    }

    /**
     * @brief 経過とカルテデータを保存する
     */
    public void SaveAll()
    {
        // Keika is saved before karte, and each catches its own failures, so one failing does not
        // stop the other.
        SaveKeika();

        SaveKarte();
    }

    public void SaveKarte()
    {

        // Below SS version 49 the DOM per-date save runs, otherwise the streaming per-cvisit save.
        // SaveKarte_201205 is not reached from here.
        if (Get_SS_Version() < 49)
        {
            SaveKarte_Old();
        }
        else {
            SaveKarte_201206();
        }
    }

	//保存病历(旧)
	public void SaveKarte_Old()  
	{
		// DOM per-date karte save. The today comeh, the nurse-mode comeh and each modified past
		// date are each read, merged and written back as whole date files.
		DrsLog.i("ui_info", "SaveKarte          DOM");
		DrsLog.i("ui_info", "in Patient.SaveKarte_Old(),    pid     " + m_pidnum);
		
		try
		{
			//先判断m_todayComeh
			if(m_todayComeh != null)
			{
				Date dt_today = new Date();
				
				//未修改时返回false
				if(m_todayComeh.IsModified())
				{
					long tick = 0;
					tick = System.currentTimeMillis();
					
					// Today's file is the template for a new visit entry, and basic info stands in
					// when today's file does not exist.
					Document todayXmlDoc = GetDrsSync().readTodayXmlFromDisk(m_pidnum);
					
					if(todayXmlDoc == null)
					{
						DrsLog.i("Patient", "in Patient.SaveKarte(KarteSheetPanel ksPanel, int pid, int cvisit)     todayXmlDoc is null");
						todayXmlDoc = GetBasicInfoXmlDocument();
						if(todayXmlDoc == null)
						{
							DrsLog.i("Patient", "in Patient.SaveKarte(KarteSheetPanel ksPanel, int pid, int cvisit)      basicInfoDoc is null");
						}
					}
					
					// The existing date file for today, or null. SaveTodayKarte appends a new
					// RAIIN to it or, when it is null, writes into the today document itself.
					Document pastXmlDoc = GetDrsSync().readDateFromDisk(m_pidnum, dt_today);
					
					if(todayXmlDoc != null)
					{
						Document doc_tmp = SaveTodayKarte(todayXmlDoc, pastXmlDoc, m_pidnum, dt_today, false);
						
						// The merged document replaces today's date file. A null from
						// SaveTodayKarte is passed on as it is.
						GetDrsSync().writeDateToDisk(m_pidnum, dt_today, doc_tmp);
					}

					tick = System.currentTimeMillis() - tick;
					
					DrsLog.i("tick", "Patient.SaveKarte()     save today comeh       tick = " + tick);
				}
			}	
			
			// Same sequence for the nurse-mode comeh with is_ondobanrai true. The date file is
			// read again here, so it includes what the block above just wrote.
			if(m_todayOndobanComeh != null)
			{
				Date dt_today = new Date();
				
				//未修改时返回false
				if(m_todayOndobanComeh.IsModified())
				{
					long tick = 0;
					tick = System.currentTimeMillis();
					
					Document todayXmlDoc = GetDrsSync().readTodayXmlFromDisk(m_pidnum);
					
					if(todayXmlDoc == null)
					{
						DrsLog.i("Patient", "in Patient.SaveKarte(KarteSheetPanel ksPanel, int pid, int cvisit)     m_todayOndobanComeh is null");
						todayXmlDoc = GetBasicInfoXmlDocument();
						if(todayXmlDoc == null)
						{
							DrsLog.i("Patient", "in Patient.SaveKarte(KarteSheetPanel ksPanel, int pid, int cvisit)       2      basicInfoDoc is null");
						}
					}
					
					Document pastXmlDoc = GetDrsSync().readDateFromDisk(m_pidnum, dt_today);
					
					if(todayXmlDoc != null)
					{
						Document doc_tmp = SaveTodayKarte(todayXmlDoc, pastXmlDoc, m_pidnum, dt_today, true);
	
						GetDrsSync().writeDateToDisk(m_pidnum, dt_today, doc_tmp);
					}

					tick = System.currentTimeMillis() - tick;
					
					DrsLog.i("tick", "Patient.SaveKarte()     save today ondoban comeh (nurse mode)       tick = " + tick);
				}
			}
					
			Comeh patientSheetComeh = m_patientSheetComeh;
			
			if(m_comeh_list != null)
			{
				//每个日期的数据
				for(Date dt_that : GetDateArr())
				{					
					// Walks every date DrsSync lists and skips dates with no modified loaded
					// Comeh.
					if(!IsModified(dt_that))
					{
						continue;
					}
					
					long tick = 0;
					tick = System.currentTimeMillis();
					
					// Deprecated Date getters count years from 1900 and months from 0, hence +1900
					// and +1.
					int __year = dt_that.getYear() + 1900;
					int __month = dt_that.getMonth() + 1;
					int __day = dt_that.getDate();
					
					//XML 旧数据
					Document pastXmlDoc = GetDrsSync().readDateFromDisk(m_pidnum, dt_that);					
										
					// A modified date without a file on disk is only logged, and nothing is
					// written for that date.
					if(pastXmlDoc == null)
					{
						DrsLog.e("ui_bug", "SaveKarte()     //savecvisit    pastXmlDoc is null");
					}
					else
					{
						// Every modified Comeh of that calendar date is saved into the one date
						// document, and the document is then written once.
						List<Comeh> comehLst = GetComehList(__year, __month, __day);
						
						//某個日期的 data
						for(int i = 0; i < comehLst.size(); i ++)
						{
							Comeh comeh = comehLst.get(i);
							if(comeh.IsModified())
							{
								SavePastKarte(pastXmlDoc, comeh);
							}
						}

						GetDrsSync().writeDateToDisk(m_pidnum, dt_that, pastXmlDoc);
						
						tick = System.currentTimeMillis() - tick;
						
						DrsLog.i("tick", "Patient.SaveKarte()       save " + __year + " " + __month + " " + __day + "        tick = " + tick);
					}
				}
			}
		}
		catch(Exception ex)
		{
			DrsLog.e("ui_bug", "exception", ex);
		}
	}	

	//保存当天
	public Document SaveTodayKarte(Document todayXmlDoc, Document xmlDoc, int pid, Date dt, boolean is_ondobanrai)
	{
		//target xml doc
		Document doc = xmlDoc;
		
		// Returns the document to write for today's visit, or null when the chosen comeh is
		// missing, when neither document exists, or when the date file's visit group is full.
		if(is_ondobanrai && m_todayOndobanComeh == null)
		{
			return null;
		}

		if(!is_ondobanrai && m_todayComeh == null)
		{
			return null;
		}
		
		// True means the date file exists and a new RAIIN is added to it. False means today's
		// document itself is renumbered and saved.
		boolean b_xmlDocIsNotNull = true;
		
		//判断有没有之前的数据
		//有的话就覆盖掉，没有就新建
		if(xmlDoc != null)
		{
			b_xmlDocIsNotNull = true;
		}
		else
		{
			if(todayXmlDoc != null)
			{
				doc = todayXmlDoc;
				b_xmlDocIsNotNull = false;
			}
			else
			{
				DrsLog.i("ui_bug", "in Patient.SaveTodayKarte(..)          both pastXmlDoc and todayXmlDoc is null");
				return null;
			}
		}

		int cvisit = 0;

		if(b_xmlDocIsNotNull)
		{
			// The new visit takes the next cvisit after the highest one already in the date file.
			List<Integer> cvisitLst = UI_Global.XmlUtil.GetCvisitListFromRaiinNodeListOfDoc(xmlDoc);
			
			int max_cvisit = UI_Global.GetMax(cvisitLst);
			
			// cvisits come in groups of eight (cvisit % 8 is the slot). If the next number would
			// be a multiple of 8, the group has no slot left. For example, max 23 gives 24 % 8 ==
			// 0 and nothing is saved, while max 20 gives cvisit 21.
			if((max_cvisit + 1) % 8 == 0)
			{
				DrsLog.i("ui_info", "in Patient.SaveTodayKarte(..)            max_cvisit + 1 % 8 == 0         It does not save the 9th cvisit data");
				return null;
			}
			else
			{
				cvisit = max_cvisit + 1;
				
				Node raiinNode_td = UI_Global.XmlUtil.GetFirstRaiinNodeFromDoc(todayXmlDoc);
				
				// importNode deep-copies today's RAIIN into the date document, because DOM does
				// not allow a node from one Document to be inserted into another.
				Node raiinNode = xmlDoc.importNode(raiinNode_td, true);
				
				// The copy gets the new cvisit before insertion, so it does not carry today's CDT.
				UI_Global.XmlUtil.SetCvisitToNewRaiinNode(raiinNode, cvisit);
				
				//插入到第一个RAIIN节点之前
				Node firstRaiinNode = UI_Global.XmlUtil.GetFirstRaiinNodeFromDoc(xmlDoc);
				// Inserted before the current first RAIIN, so the new visit becomes the first
				// RAIIN under that parent.
				firstRaiinNode.getParentNode().insertBefore(raiinNode, firstRaiinNode);
			}
		}
		else
		{
			// No date file: the cvisit is built from the date, and the first RAIIN of today's
			// document with a non-empty CDT is renumbered to it.
			cvisit = UI_Global.MakeCvisit(UI_Global.Utilities.GetNormalYearFromDate(dt), UI_Global.Utilities.GetNormalMonthFromDate(dt), UI_Global.Utilities.GetNormalDayFromDate(dt));
						
			java.util.List<Node> lst_raiin = UI_Global.XmlUtil.GetChildNodeList(UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA", "SHOHOU_DATA"}), "RAIIN");
			
			for(int i = 0; i < lst_raiin.size(); i ++)
			{
				Node cdt_node = UI_Global.XmlUtil.GetSingleChildNode(lst_raiin.get(i), "CDT");
				
				String str_cdt = UI_Global.XmlUtil.GetNodeValueOfNode(cdt_node);
				
				if(str_cdt != null && !str_cdt.equals(""))
				{
					UI_Global.XmlUtil.SetCvisitToNewRaiinNode(lst_raiin.get(i), cvisit);
					break;
				}
			}

		}
				
		//SHOHOU_DATA
		Node node_shohoudata = UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA", "SHOHOU_DATA"});
		
		// Creates SHOHOU_DATA with a PID child when it is missing, so the RAIIN search below has a
		// parent.
		if(node_shohoudata == null)
		{
			// /PDE_FILE/DATA_SECTION/KANJA/
			Node node_kanja = UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA"});
			
			node_shohoudata = UI_Global.XmlUtil.AddNewNode(doc, node_kanja, "SHOHOU_DATA");
			UI_Global.XmlUtil.AddTextNode(doc, node_shohoudata, "PID", Integer.toString(pid));
		}
		
		//get shohou_data
		Node pid_node = UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA", "SHOHOU_DATA"});

		// Looked up again so the variable always points at SHOHOU_DATA. Despite its name it is the
		// parent of PID, not the PID node.
		if(UI_Global.XmlUtil.GetSingleChildNode(pid_node, "PID") == null)
		{
			// 如果 PID_node为空，则添加它
			UI_Global.XmlUtil.AddTextNode(doc, pid_node, "PID", Integer.toString(pid));
		}

		NodeList list_tmp = pid_node.getChildNodes();
		int len = list_tmp.getLength();

		if(len > 0)
		{
			boolean b_cvisit_exist = false;
			
			//查询cdt
			for(int i = 0; i < len; i ++)
			{
				// Only the first CDT child of each RAIIN is compared with the cvisit chosen above.
				Node node = list_tmp.item(i);
				String node_name = node.getNodeName();
				
				if(node_name.equals("RAIIN"))
				{
					NodeList lst_rnd = node.getChildNodes();
					
					int rnd_count = lst_rnd.getLength();
					
					for(int i1 = 0; i1 < rnd_count; i1 ++)
					{
						Node node1 = lst_rnd.item(i1);
						String node1_name = node1.getNodeName();
						
						if(node1_name.equals("CDT"))
						{
							Node cdt_node = node1;		
							
							String str_cdt_tmp = UI_Global.XmlUtil.GetNodeValueOfNode(cdt_node);
														
							int cdt_tmp = UI_Global.TryParseStringToInt(str_cdt_tmp);
							
							if(cdt_tmp == cvisit)
							{
								b_cvisit_exist = true;
							}
							
							break;
						}
					}
				}
			}

			//没有本次的raiin_node 新建它
			if(!b_cvisit_exist)
			{
				Node shohoudataNode = pid_node;

				// A minimal RAIIN with an empty EHO and the CDT is created for cvisit and placed
				// right after the PID child.
				Node raiinNode = doc.createElement("RAIIN");
				Node ehoNode = doc.createElement("EHO");
				
				raiinNode.appendChild(ehoNode);

				UI_Global.XmlUtil.AddTextNode(doc, raiinNode, "CDT", Integer.toString(cvisit));

				NodeList lst = shohoudataNode.getChildNodes();

				int childCount = lst.getLength();

				for(int i = 0; i < childCount; i ++)
				{
					Node node1 = lst.item(i);
					
					String node1_name = node1.getNodeName();
					
					if(node1_name.equals("PID"))
					{
						Node pidNode = node1;

						Node insertAfterNode = pidNode;
						Node newNode = raiinNode;
						UI_Global.XmlUtil.Node_InsertAfter(newNode, insertAfterNode);
						break;
					}
				}
			}

		}
		
		// Makes sure a KENSAKEKKA section with a PID child exists before the comeh writes kensa
		// results. The return value of Get_kensakekka_node is not used.
		Node node_kensakekka = UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA", "KENSAKEKKA"});

		if(node_kensakekka == null)
		{
			//get parent
			Node parent = UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA"});
			Node node_first = UI_Global.XmlUtil.AddNewNode(doc, parent, "KENSAKEKKA");
			
			UI_Global.XmlUtil.AddTextNode(doc, node_first, "PID", Integer.toString(pid));

			UI_Global.XmlUtil.Get_kensakekka_node(doc);
		}
		
		// The comeh writes its content into the chosen document. In the no-date-file case that
		// document is today's own file.
		if(is_ondobanrai)
		{
			//如果这个患者没有过去的数据，那么 doc 将为本次数据（本次data0），那么这个就只能是保存本次数据
			m_todayOndobanComeh.SaveData(doc, true);
		}
		else
		{
			//如果这个患者没有过去的数据，那么 doc 将为本次数据（本次data0），那么这个就只能是保存本次数据
			m_todayComeh.SaveData(doc, true);
		}
		
		return doc;
	}	

	//保存病历(201205)
	public void SaveKarte_201205()  
	{
		// DOM per-cvisit karte save. It is not called from SaveKarte, which uses SaveKarte_201206
		// from version 49 on.
		DrsLog.i("ui_info", "SaveKarte_201205      pid     " + m_pidnum);
		
		try
		{
			//先判断m_todayComeh
			if(m_todayComeh != null)
			{
				// GetTodayCvisit returns one past the newest known cvisit when that is already
				// today or later, so each save of a modified today comeh targets a cvisit after
				// all listed ones.
				int cvisit = GetTodayCvisit();
				
				//未修改时返回false
				if(m_todayComeh.IsModified())
				{
					long tick = 0;
					tick = System.currentTimeMillis();
					
					boolean is_visit_8n1_day = false;
					
					// True when cvisit % 8 != 0, meaning the target is not the first slot of its
					// group. For example, 16 is a first slot and 17 is not.
					if(cvisit % 8 != 0)
					{
						is_visit_8n1_day = true;
					}
					
					if(!is_visit_8n1_day)
					{
						// First slot: the today or basic document receives both visit data and
						// kensa results and is written as this cvisit.
						Document todayDoc = GetTodayDocOrBasicDoc();
						
						if(todayDoc != null)
						{
							SaveTodayKarte_201205(todayDoc, m_pidnum, cvisit, m_todayComeh, true, true);

							GetDrsSync().writeCvisitToDisk(m_pidnum, cvisit, todayDoc);
						}
					}
					else
					{
						// Later slot: this cvisit's file receives the visit data without kensa
						// results.
						Document todayDoc = GetTodayDocOrBasicDoc();
						
						if(todayDoc != null)
						{
							SaveTodayKarte_201205(todayDoc, m_pidnum, cvisit, m_todayComeh, true, false);

							GetDrsSync().writeCvisitToDisk(m_pidnum, cvisit, todayDoc);
						}
						
						//保存8n数据
						int cvisit_8n = cvisit / 8;
						// Group start: 19 / 8 * 8 = 16. The kensa results of a later slot are
						// written into the group's first cvisit file.
						cvisit_8n *= 8;						
						Document xmlDoc = GetDrsSync().readCvisitFromDisk(m_pidnum, cvisit_8n);
						
						if(xmlDoc != null)
						{
							// Only kensa results (is_today_data false) are added to the first
							// slot's file. If that file does not exist, the kensa part is not
							// saved.
							SaveTodayKarte_201205(xmlDoc, m_pidnum, cvisit, m_todayComeh, false, true);
							
							GetDrsSync().writeCvisitToDisk(m_pidnum, cvisit_8n, xmlDoc);
						}
					}

					tick = System.currentTimeMillis() - tick;
					
					DrsLog.i("tick", "Patient.SaveKarte_201205()     save comeh data of today       tick = " + tick);
				}
			}	
			
			// Same first-slot / later-slot split for the nurse-mode comeh.
			if(m_todayOndobanComeh != null)
			{
				int cvisit = GetTodayCvisit();
				
				//未修改时返回false
				if(m_todayOndobanComeh.IsModified())
				{
					long tick = 0;
					tick = System.currentTimeMillis();
					
					boolean is_visit_8n1_day = false;
					
					if(cvisit % 8 != 0)
					{
						is_visit_8n1_day = true;
					}
					
					if(!is_visit_8n1_day)
					{
						Document todayDoc = GetTodayDocOrBasicDoc();
						
						if(todayDoc != null)
						{
							SaveTodayKarte_201205(todayDoc, m_pidnum, cvisit, m_todayOndobanComeh, true, true);

							GetDrsSync().writeCvisitToDisk(m_pidnum, cvisit, todayDoc);
						}
					}
					else
					{
						Document todayDoc = GetTodayDocOrBasicDoc();
						
						if(todayDoc != null)
						{
							SaveTodayKarte_201205(todayDoc, m_pidnum, cvisit, m_todayOndobanComeh, true, false);

							GetDrsSync().writeCvisitToDisk(m_pidnum, cvisit, todayDoc);
						}
						
						//保存8n数据
						int cvisit_8n = cvisit / 8;
						cvisit_8n *= 8;						
						Document xmlDoc = GetDrsSync().readCvisitFromDisk(m_pidnum, cvisit_8n);
						
						if(xmlDoc != null)
						{
							SaveTodayKarte_201205(xmlDoc, m_pidnum, cvisit, m_todayOndobanComeh, false, true);
							
							GetDrsSync().writeCvisitToDisk(m_pidnum, cvisit_8n, xmlDoc);
						}
					}

					tick = System.currentTimeMillis() - tick;
					
					DrsLog.i("tick", "Patient.SaveKarte()     save ondoban comeh (nurse mode) data of today       tick = " + tick);
				}
			}
					
			Comeh patientSheetComeh = m_patientSheetComeh;
			
			if(m_comeh_list != null)
			{
				// Each cvisit DrsSync lists whose loaded Comeh is modified gets its file re-read,
				// and every modified Comeh of the same calendar date is saved into that one file,
				// which is then written back.
				int[] cvisitArr = GetCvisitArr();
				
				//每条过去的数据
				for(int cvisit : cvisitArr)
				{					
					if(!IsModified(cvisit))
					{
						continue;
					}
					
					long tick = 0;
					tick = System.currentTimeMillis();
					
					// The date of the cvisit selects the Comehs through GetComehList, which
					// compares calendar dates.
					Date dt_that = UI_Global.Utilities.ConvertCvisitToDate(cvisit);
					
					int __year = dt_that.getYear() + 1900;
					int __month = dt_that.getMonth() + 1;
					int __day = dt_that.getDate();
					
					//XML 旧数据
					Document pastXmlDoc = GetDrsSync().readCvisitFromDisk(m_pidnum, cvisit);					
										
					if(pastXmlDoc == null)
					{
						DrsLog.e("ui_bug", "SaveKarte()     //savecvisit    pastXmlDoc is null");
					}
					else
					{
						List<Comeh> comehLst = GetComehList(__year, __month, __day);
						
						//某個日期的 data
						for(int i = 0; i < comehLst.size(); i ++)
						{
							Comeh comeh = comehLst.get(i);
							if(comeh.IsModified())
							{
								SavePastKarte(pastXmlDoc, comeh);
							}
						}

						GetDrsSync().writeCvisitToDisk(m_pidnum, cvisit, pastXmlDoc);
						
						tick = System.currentTimeMillis() - tick;
						
						DrsLog.i("tick", "Patient.SaveKarte()       save " + __year + " " + __month + " " + __day + "        tick = " + tick);
					}
				}
			}
		}
		catch(Exception ex)
		{
			DrsLog.e("ui_bug", "exception", ex);
		}
	}	

	//保存当天(201205)
	public void SaveTodayKarte_201205(Document doc, int pid, int cvisit, Comeh comeh, boolean is_today_data, boolean is_kensakekka)
	{		
		// Prepares doc and then lets the comeh write into it. is_today_data renumbers the first
		// RAIIN with a CDT and ensures SHOHOU_DATA, PID and a RAIIN for cvisit exist.
		// is_kensakekka ensures a KENSAKEKKA section. Both flags are passed on to SaveData.
		if(comeh == null)
		{
			return;
		}
		
		if(doc == null)
		{
			DrsLog.i("ui_bug", "in Patient.SaveTodayKarte_201205(..)          doc is null");
			return;
		}
		
		if(is_today_data)
		{
			// The first RAIIN with a non-empty CDT is renumbered to cvisit, so a today document
			// copied from another cvisit carries the target number.
			java.util.List<Node> lst_raiin = UI_Global.XmlUtil.GetChildNodeList(UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA", "SHOHOU_DATA"}), "RAIIN");
			
			for(int i = 0; i < lst_raiin.size(); i ++)
			{
				Node cdt_node = UI_Global.XmlUtil.GetSingleChildNode(lst_raiin.get(i), "CDT");
				
				String str_cdt = UI_Global.XmlUtil.GetNodeValueOfNode(cdt_node);
				
				if(str_cdt != null && !str_cdt.equals(""))
				{
					UI_Global.XmlUtil.SetCvisitToNewRaiinNode(lst_raiin.get(i), cvisit);
					break;
				}
			}
					
			//SHOHOU_DATA
			Node node_shohoudata = UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA", "SHOHOU_DATA"});
			
			if(node_shohoudata == null)
			{
				// /PDE_FILE/DATA_SECTION/KANJA/
				Node node_kanja = UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA"});
				
				node_shohoudata = UI_Global.XmlUtil.AddNewNode(doc, node_kanja, "SHOHOU_DATA");
				UI_Global.XmlUtil.AddTextNode(doc, node_shohoudata, "PID", Integer.toString(pid));
			}
			
			//get shohou_data
			Node pid_node = UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA", "SHOHOU_DATA"});
	
			// PID is added under SHOHOU_DATA when it is missing, because the new RAIIN below is
			// inserted after the PID child.
			if(UI_Global.XmlUtil.GetSingleChildNode(pid_node, "PID") == null)
			{
				// 如果 PID_node为空，则添加它
				UI_Global.XmlUtil.AddTextNode(doc, pid_node, "PID", Integer.toString(pid));
			}
	
			// Same CDT scan and RAIIN creation as in SaveTodayKarte. Only the first CDT of each
			// RAIIN is checked against cvisit.
			NodeList list_tmp = pid_node.getChildNodes();
			int len = list_tmp.getLength();
	
			if(len > 0)
			{
				boolean b_cvisit_exist = false;
				
				//查询cdt
				for(int i = 0; i < len; i ++)
				{
					Node node = list_tmp.item(i);
					String node_name = node.getNodeName();
					
					if(node_name.equals("RAIIN"))
					{
						NodeList lst_rnd = node.getChildNodes();
						
						int rnd_count = lst_rnd.getLength();
						
						for(int i1 = 0; i1 < rnd_count; i1 ++)
						{
							Node node1 = lst_rnd.item(i1);
							String node1_name = node1.getNodeName();
							
							if(node1_name.equals("CDT"))
							{
								Node cdt_node = node1;		
								
								String str_cdt_tmp = UI_Global.XmlUtil.GetNodeValueOfNode(cdt_node);
															
								int cdt_tmp = UI_Global.TryParseStringToInt(str_cdt_tmp);
								
								if(cdt_tmp == cvisit)
								{
									b_cvisit_exist = true;
								}
								
								break;
							}
						}
					}
				}
	
				//没有本次的raiin_node 新建它
				if(!b_cvisit_exist)
				{
					Node shohoudataNode = pid_node;
	
					Node raiinNode = doc.createElement("RAIIN");
					Node ehoNode = doc.createElement("EHO");
					
					raiinNode.appendChild(ehoNode);
	
					UI_Global.XmlUtil.AddTextNode(doc, raiinNode, "CDT", Integer.toString(cvisit));
	
					NodeList lst = shohoudataNode.getChildNodes();
	
					int childCount = lst.getLength();
	
					for(int i = 0; i < childCount; i ++)
					{
						Node node1 = lst.item(i);
						
						String node1_name = node1.getNodeName();
						
						if(node1_name.equals("PID"))
						{
							Node pidNode = node1;
	
							Node insertAfterNode = pidNode;
							Node newNode = raiinNode;
							UI_Global.XmlUtil.Node_InsertAfter(newNode, insertAfterNode);
							break;
						}
					}
				}
	
			}
		}
									
		
		// Only when kensa results belong in this document: KENSAKEKKA with PID is created if it is
		// missing.
		if(is_kensakekka)
		{
			Node node_kensakekka = UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA", "KENSAKEKKA"});
	
			if(node_kensakekka == null)
			{
				//get parent
				Node parent = UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA"});
				Node node_first = UI_Global.XmlUtil.AddNewNode(doc, parent, "KENSAKEKKA");
				
				UI_Global.XmlUtil.AddTextNode(doc, node_first, "PID", Integer.toString(pid));
	
				UI_Global.XmlUtil.Get_kensakekka_node(doc);
			}
		}
		
		comeh.SaveData(doc, true, is_today_data, is_kensakekka);
	}	

	//保存病历(201206)
	public void SaveKarte_201206()  
	{
		// Streaming karte save reached from SaveKarte for SS version 49 and above. An exception
		// from any step stops the remaining steps and is logged here.
		DrsLog.i("ui_info", "SaveKarte          xml pull parser");
		DrsLog.i("ui_info", "in Patient.SaveKarte_201206(),    pid     " + m_pidnum);
		
		try
		{
			SaveKarte_201206__impl();
		}
		catch(Exception ex)
		{
			DrsLog.e("ui_bug", "exception", ex);
		}
	}

	private void SaveKarte_201206__impl() throws Exception
	{
		// Order: today, nurse-mode today, patient sheet, then past cvisits.
		SaveKarte_201206__impl__save_today_comeh();
		SaveKarte_201206__impl__save_today_ondoban_comeh();
		SaveKarte_201206__impl__save_patient_sheet_comeh();
		SaveKarte_201206__impl__save_cvisit();
	}

	////////////////////////////////
	//DRS methods from here.

	private void SaveKarte_201206__impl__save_today_comeh() throws Exception{
		//called in SaveKarte() method.

		if(m_todayComeh == null)
			return;
		// GetTodayCvisit queries the cvisit list, so the target is fixed before the modified
		// check.
		int cvisit = GetTodayCvisit();
		if(! m_todayComeh.IsModified())
			return;

		long tick_before_save_modified_comeh = System.currentTimeMillis();

		// Slot of the target within its group of eight. 0 is the group's first slot.
		int c_visit_date_type = cvisit % 8;  

		// With this setting on, a later slot's kensa results go to the group's first file. With it
		// off, a single pass writes everything to the today cvisit.
		if(UI_Global.Get_b_save_new_kensakekka_to_first_cvisit()){
			//new kensa kekka is written to the first cvisit of the group (cvisit / 8 * 8).

			if(c_visit_date_type == 0){
				// First slot: one pass copies today-or-basic into this cvisit's file with all
				// three handler flags true.
				InputStream in = Get_input_stream_today_or_basic();
				if(in != null){
					PrintStream out = GetCvisitWriteStream(cvisit) ;
					SaveXmlHandler handler = new SaveXmlHandler(out);
					handler.InitHandlerSetting( m_pidnum, cvisit, m_todayComeh, true, true, true);
					UI_Global.XmlUtil.ParseInputStreamWithDefaultHandler(in, handler);
					out.close();    
				}            
			}else{
				// Later slot: only the parts that changed are written. A kod change rewrites this
				// cvisit's file, and a kensa change rewrites the group's first file.
				boolean is_modified_kod = m_todayComeh.Is_kod_modified();
				boolean is_modified_kensa_kekka = m_todayComeh.IsKensaKekkaModified();

				if(is_modified_kod){
					InputStream in = Get_input_stream_today_or_basic();
					if(in != null){
						PrintStream out = GetCvisitWriteStream(cvisit) ;
						SaveXmlHandler handler = new SaveXmlHandler(out);
						// The visit data pass into this cvisit's file, with handler flags true,
						// false, true.
						handler.InitHandlerSetting(m_pidnum, cvisit, m_todayComeh, true, false, true);
						UI_Global.XmlUtil.ParseInputStreamWithDefaultHandler(in, handler);
						out.close();    
					}            
				}

				if(is_modified_kensa_kekka){
					// Group start, e.g. 21 / 8 * 8 = 16. That cvisit's own file is both input and
					// output, passed with flags false, true, false.
					int first_cvisit = (cvisit / 8) * 8;
					InputStream in = GetCvisitReadStream(first_cvisit);
					if(in != null){
						PrintStream out = GetCvisitWriteStream(first_cvisit) ;
						SaveXmlHandler handler = new SaveXmlHandler(out);
						handler.InitHandlerSetting(m_pidnum, first_cvisit, m_todayComeh, false, true, false);
						UI_Global.XmlUtil.ParseInputStreamWithDefaultHandler(in, handler);
						out.close();    
					}      
				}
			}

		}else{

			// Setting off: the same single pass as for a first slot, whatever the slot.
			InputStream in = Get_input_stream_today_or_basic();
			if(in != null){
				PrintStream out = GetCvisitWriteStream(cvisit) ;
				SaveXmlHandler handler = new SaveXmlHandler(out);
				handler.InitHandlerSetting( m_pidnum, cvisit, m_todayComeh, true, true, true);
				UI_Global.XmlUtil.ParseInputStreamWithDefaultHandler(in, handler);
				out.close();    
			}            

		}

		DrsLog.i("tick", "Patient.SaveKarte_201206()     save comeh data of today       tick = " + (System.currentTimeMillis() - tick_before_save_modified_comeh) );

	}

	private void SaveKarte_201206__impl__save_today_ondoban_comeh() throws Exception{
		//called in SaveKarte() method.

		if(m_todayOndobanComeh == null)
			return;

		int cvisit = GetTodayCvisit();
		if(! m_todayOndobanComeh.IsModified())
			return ;

		long tick_before_save_modified_comeh = System.currentTimeMillis();

		int c_visit_date_type = cvisit % 8;  

		// The nurse-mode comeh is written in one pass from today-or-basic into the today cvisit
		// file with all three flags true.
		InputStream in =  Get_input_stream_today_or_basic();
		if(in != null){
			PrintStream out = GetCvisitWriteStream(cvisit) ;
			SaveXmlHandler handler = new SaveXmlHandler(out);
			handler.InitHandlerSetting( m_pidnum, cvisit, m_todayOndobanComeh, true, true, true);
			UI_Global.XmlUtil.ParseInputStreamWithDefaultHandler(in, handler);
			out.close();    
		}            

		DrsLog.i("tick", "Patient.SaveKarte()     save ondoban comeh (nurse mode) data of today       tick = " + (System.currentTimeMillis() - tick_before_save_modified_comeh) );
	}

	private void SaveKarte_201206__impl__save_patient_sheet_comeh() throws Exception{

		if(m_patientSheetComeh == null)
			return;
	}

	private void SaveKarte_201206__impl__save_cvisit() throws Exception{
		//called in SaveKarte() method.

		if(m_comeh_list == null)
			return;

		// The cvisits DrsSync lists, not those of the loaded Comehs. A listed cvisit without a
		// loaded Comeh counts as unmodified and is skipped.
		int[] arr_int_cvisit = GetCvisitArr();  

		for(int i: arr_int_cvisit){  
			if(!this.IsModified(i))
				continue;
			long tick_before_save_modified_comeh = System.currentTimeMillis();
			// The date parts are only used in the tick log below.
			Date d = UI_Global.Utilities.ConvertCvisitToDate(i);  
			int yyyy = d.getYear() + 1900;
			int month = d.getMonth() + 1;
			int dd = d.getDate();

			// The file is read and rewritten with the handler carrying that cvisit's Comeh. A
			// missing file means the cvisit is skipped.
			InputStream in = GetCvisitReadStream(i);
			if(in != null){
				Comeh comeh_of_obj_i = GetComeh(i);
				PrintStream out = GetCvisitWriteStream(i);
				SaveXmlHandler handler = new SaveXmlHandler(out);
				handler.InitHandlerSetting(m_pidnum, i, comeh_of_obj_i, true, true, false);
				UI_Global.XmlUtil.ParseInputStreamWithDefaultHandler(in, handler);
				out.close();    
			}
			DrsLog.i("tick", "SaveKarte_201206      " + yyyy + " " + month + " " + dd + "        tick = " + (System.currentTimeMillis() - tick_before_save_modified_comeh) );
		}

	}

	//***************************************************//
	public Document SavePastKarte(Document doc, Comeh comeh){

		// Writes a modified comeh into the document in place with SaveData(doc, false) and returns
		// the same document. A null or unmodified comeh leaves it untouched.
		if(comeh == null)
			return doc;
		if(!comeh.IsModified())
			return doc;

		comeh.SaveData(doc, false);
		return doc;
	}

	//***************************************************//
	public Document SavePatientSheetKarte(Document doc, Comeh comeh){
		// Same guard as SavePastKarte, but the comeh writes through SavePatientSheetData.
		if(comeh == null)
			return doc;
		if(!comeh.IsModified())
			return doc;

		comeh.SavePatientSheetData(doc);
		return doc;
	}

	//***************************************************//
	public void SaveKeika(){

		// Nothing is written when the keika collection reports no change. Failures are logged, not
		// thrown.
		if(! this.IsModified_keika())
			return;

		try{
			SaveKeika_impl();
		}catch(Exception e){
			DrsLog.i("ui_error", "exception", e);
		}

	}

	//***************************************************//
	private void SaveKeika_impl() throws Exception{

		// Streams the existing keika file, or basic info when there is no keika file, through
		// SaveKeikaXmlHandler, which writes the rewritten XML with the collection's entries to the
		// keika write stream.
		if(m_keika_collection == null)
			throw new Exception("SaveKeika_impl()          m_keika_collection   null");

		InputStream in = Get_input_stream_keika();
		if(in == null)
			in = GetBasicXmlReadStream();
		PrintStream out = GetKeikaWriteStream();

		// Either stream missing ends the save with an exception, which SaveKeika logs.
		if(in == null)
			throw new Exception("SaveKeika_impl()          keika_input_stream   null");
		if(out == null)
			throw new Exception("SaveKeika_impl()          keika_print_stream   null");

		SaveKeikaXmlHandler handler = new SaveKeikaXmlHandler(out);
		handler.InitHandlerSetting( m_pidnum, m_keika_collection);
		UI_Global.XmlUtil.ParseInputStreamWithDefaultHandler(in, handler);
		out.close();    

	}

	//***************************************************//
	public void Reset(){
		// Drops loaded visits, keika, contacts, memo and templates and lowers the load flags, so
		// the next loads read from disk again. Basic fields, m_bInitBasic and m_bStopLoadingCvisit
		// keep their values.
		m_bInitCvisit = false;
		m_contact_list.clear();
		m_keika_collection.Clear();
		m_comeh_list.clear();
		m_todayComeh = null;
		m_patientSheetComeh = null;
		if(m_list_shok_lt != null)
			m_list_shok_lt.clear();
		m_bInitMemoText = false;
		m_loadStatus_shokenListTemplate = LoadStatus.Unloaded;
		m_bLoadedContact = false;
		m_bLoadedKeika = false;
		// Nulling the helper lists makes the next load rebuild them from the current cvisit and
		// date lists.
		m_loadComehHelperList = null;
		m_loadDateHelperList = null;
		m_bLoadedToday = false;
		m_bLoadedTodayOndoban = false;
		m_bLoadedPatientSheetData = false;
		_bLoadedKarteViewer = false;
		_bLoadedVitalInput = false;

		// The unit table is cleared only when the UI_Global release switch is on.
		if(m_tanni_hashtable != null)
			if(UI_Global.m_b_release_obj_20140429_1)
				m_tanni_hashtable.clear();

		_bLoadedKarteSheetPanel = false;
		DrsLog.i("Patient", "Patient.Reset()");

	}

	//***************************************************//
	public void ResetVitalInputPanel(){
		_bLoadedVitalInput = false;
	}

	//***************************************************//
	public void ResetKarteViewer(){
		_bLoadedKarteViewer = false;
	}

	//***************************************************//
	public void ResetKarteSheetPanel(){
		_bLoadedKarteSheetPanel = false;
	}

	////////////////////////

	//***************************************************//
	private synchronized Document GetDateXmlDoc(Date d){
		// Synchronized on the patient and parses one date file through XmlHandler. A parse
		// exception reaches the caller after the finally lowers the flag. A null root is only
		// logged.
		long tick_before_parse = System.currentTimeMillis();

		m_bIsLoadingXmlFromDisk = true;
		XmlHandler handler = new XmlHandler();

		try {
			GetDrsSync().parseDateFromDisk( m_pidnum, d, handler);
		} finally {
			m_bIsLoadingXmlFromDisk = false;
		}
		SD_XmlDocument doc = handler.GetRootNode();

		m_bIsLoadingXmlFromDisk = false;
		long tick_after_parse = System.currentTimeMillis();

		DrsLog.i("tick", "in Patient.GetDateXmlDoc(Date date), pid is   " + m_pidnum
				+ "   date is   " + d + "   tick = " + (tick_after_parse - tick_before_parse));
		if(doc == null)
			DrsLog.i("ui_bug", "Patient.GetDateXmlDoc(Date date)          Failed to get comeh xml (" + m_pidnum + "," + d + ")");

		return doc;
	}

	//***************************************************//
	public Document Get_cvisit_doc__kod_kov_str(int cvisit, List<TempCombo.TempCombo_pid_cvisit_id_strkod> kod_combo_list, List<String> kov_str_list){  
		//besides the document, fills the kod combo list and the kov string list.

		long tick_before_parse = System.currentTimeMillis();

		// Not synchronized, unlike GetCvisitXmlDoc. The finally lowers the loading flag when
		// parseCvisitFromDisk throws, and the exception then reaches the caller.
		m_bIsLoadingXmlFromDisk = true;

		XmlHandler handler = new XmlHandler();

		try {
			GetDrsSync().parseCvisitFromDisk( m_pidnum, cvisit, handler);
		} finally {
			m_bIsLoadingXmlFromDisk = false;
		}

		SD_XmlDocument doc = handler.GetRootNode();
		// The kod combos and kov strings gathered during the parse are appended to the caller's
		// lists.
		handler.Get_list_combo_pid_cvisit_id_strkod(kod_combo_list);
		handler.Get_list_str_kovcomeh(kov_str_list);

		m_bIsLoadingXmlFromDisk = false;

		long tick_after_parse = System.currentTimeMillis();
		DrsLog.i("tick", "in Patient.Get_cvisit_doc__kod_kov_str(...)     pid  " + m_pidnum + "   cvisit  " + cvisit + "   tick = " + (tick_after_parse - tick_before_parse));
		if(doc == null)
			DrsLog.i("ui_bug", "Patient.Get_cvisit_doc__kod_kov_str(...)          Failed to get comeh xml (" + m_pidnum + "," + cvisit + ")");

		return doc;

	}

	//***************************************************//
	private List<Comeh> Get_cvisit_xml_doc_and_load_comeh(int cvisit){
		// Loads one cvisit file into Comehs, which LoadXmlDoc also registers in m_comeh_list or as
		// the patient sheet.
		if(! UI_Global.m_b_set_kod_kov_string_to_comeh){
			Document doc = GetCvisitXmlDoc(cvisit);
			List<Comeh> list_comeh = LoadXmlDoc(doc);
			return list_comeh;
		}else{
			// With kod/kov strings enabled, the parse also collects the raw XML strings, and they
			// are attached to each Comeh built from that file.
			List<TempCombo.TempCombo_pid_cvisit_id_strkod> kod_strings = new ArrayList<TempCombo.TempCombo_pid_cvisit_id_strkod>();
			List<String> kov_str_list = new ArrayList<String>();
			Document doc = Get_cvisit_doc__kod_kov_str(cvisit, kod_strings, kov_str_list);
			List<Comeh> comeh_list = LoadXmlDoc(doc);

			int size = comeh_list.size();
			for(int i = 0; i < size; ++i){
				Comeh comeh = comeh_list.get(i);
				if(comeh != null){
					Comeh.Set_xml_string_to_all_sckov_of_comeh(comeh, kov_str_list);
					Comeh.Set_xml_string_to_all_sckod_of_comeh(comeh, kod_strings);  
				}
			}

			return comeh_list;
		}

	}

	//***************************************************//
	private synchronized Document GetCvisitXmlDoc(int cvisit){

		// Synchronized variant of the plain cvisit parse. A null root is logged and returned.
		long tick_before_parse = System.currentTimeMillis();
		m_bIsLoadingXmlFromDisk = true;

		XmlHandler handler = new XmlHandler();
		try {
			GetDrsSync().parseCvisitFromDisk( m_pidnum, cvisit, handler);
		} finally {
			m_bIsLoadingXmlFromDisk = false;
		}

		SD_XmlDocument doc = handler.GetRootNode();

		m_bIsLoadingXmlFromDisk = false;

		long tick_after_parse = System.currentTimeMillis();

		DrsLog.i("tick", "in Patient.GetCvisitXmlDoc(int cvisit), pid is   " + m_pidnum
				+ "   cvisit is   " + cvisit + "   tick = " + (tick_after_parse - tick_before_parse));
		if(doc == null)
			DrsLog.i("ui_bug", "Patient.GetCvisitXmlDoc(int cvisit)          Failed to get comeh xml (" + m_pidnum + "," + cvisit + ")");

		return doc;
	}

	//***************************************************//
	public synchronized void Load_Contact_Keika_MemoText(){
		// Basic info is read once and shared by contacts and memo, while keika gets its own
		// document. A throw from either document read skips the steps after it.
		try{
			Document doc = GetBasicInfoXmlDocument();
			LoadContact(doc);
			LoadKeika(Get_keika_xml_doc());
			LoadMemoText(doc);
		}catch(Exception e){
			DrsLog.e("ui_bug", "exception", e);
		}
	}

	//***************************************************//
	public synchronized void LoadMemoText(){
		// Reads basic info and delegates. A failed document read is logged, and the memo flag
		// stays false.
		try{
			LoadMemoText(GetBasicInfoXmlDocument());
		}catch(Exception e){
			DrsLog.e("ui_bug", "exception", e);
		}
	}

	//***************************************************//
	public synchronized void LoadMemoText(Document doc){
		// Already loaded: returns without reading the document.
		if(m_bInitMemoText)
			return;

		try{
			// The memo node is found by GetMemoNode and MEMOTEXT is taken below it.
			Node node_memotext = UI_Global.XmlUtil.GetSingleChildNode(UI_Global.XmlUtil.GetMemoNode(doc), "MEMOTEXT");
			String text = "";
			if(node_memotext != null){
				NodeList child_nodes = node_memotext.getChildNodes();
				int length = child_nodes.getLength();
				for(int i = 0; i < length; ++i){
					// Only text children count, each trimmed, so spaces around pieces disappear.
					// For example, " ab " and "cd" join to "abcd".
					Node child = child_nodes.item(i);
					if(child.getNodeType() == Node.TEXT_NODE)
						text = text + child.getNodeValue().trim();
				}
			}
			//the memo may be stored as RTF
			m_memoText = text.startsWith("{\\rtf") ? TextHelper.ParseRTF(text) : text;
		}catch(Exception e){
			DrsLog.e("ui_bug", "exception", e);
		}
		// Set even after an exception, so the memo is not read again until Reset.
		m_bInitMemoText = true;
	}

	//***************************************************//
	public synchronized void LoadKeika(){
		// A failure to get the keika document is logged, and m_bLoadedKeika stays false.
		try{
			LoadKeika(Get_keika_xml_doc());
		}catch(Exception e){
			DrsLog.e("ui_bug", "exception", e);
		}
	}

	//***************************************************//
	public synchronized void LoadKeika(Document doc){
		if(m_bLoadedKeika)
			return;

		try{
			long tick_before_load = System.currentTimeMillis();
			LoadKeika__impl(doc);
			DrsLog.i("tick", "Patient.LoadKeika()     tick = " + (System.currentTimeMillis() - tick_before_load));
		}catch(Exception e){
			DrsLog.i("ui_error", "LoadKeika    exception", e);
			// On failure the flag stays false, so the next call tries again. Entries added before
			// the failure stay in the collection.
			return;
		}
		m_bLoadedKeika = true;
	}

	//***************************************************//
	private synchronized void LoadKeika__impl(Document doc){
		// Each KEIKA node becomes one AddKeika call. After the loop the collection is rearranged
		// into history relations and marked inited, in that order.
		List<Node> keika_node_list = UI_Global.XmlUtil.GetKeikaNodeListFromDoc(doc);
		int size = keika_node_list.size();
		for(int i = 0; i < size; ++i){
			Node node = keika_node_list.get(i);
			Node node_pid = UI_Global.XmlUtil.GetSingleChildNode(node, "PID");
			Node node_sin = UI_Global.XmlUtil.GetSingleChildNode(node, "SIN");
			Node node_ten = UI_Global.XmlUtil.GetSingleChildNode(node, "TEN");
			Node node_kai = UI_Global.XmlUtil.GetSingleChildNode(node, "KAI");
			Node node_shu = UI_Global.XmlUtil.GetSingleChildNode(node, "SHU");
			Node node_skm = UI_Global.XmlUtil.GetSingleChildNode(node, "SKM");
			Node node_byn = UI_Global.XmlUtil.GetSingleChildNode(node, "BYN");
			Node node_sh1 = UI_Global.XmlUtil.GetSingleChildNode(node, "SH1");
			Node node_bi2 = UI_Global.XmlUtil.GetSingleChildNode(node, "BI2");
			Node node_bid = UI_Global.XmlUtil.GetSingleChildNode(node, "BID");
			Node node_bcd = UI_Global.XmlUtil.GetSingleChildNode(node, "BCD");
			Node node_jiy = UI_Global.XmlUtil.GetSingleChildNode(node, "JIY");
			Node node_bsq = UI_Global.XmlUtil.GetSingleChildNode(node, "BSQ");
			Node node_har = UI_Global.XmlUtil.GetSingleChildNode(node, "HAR");
			Node node_nbc = UI_Global.XmlUtil.GetSingleChildNode(node, "NBC");
			Node node_opt = UI_Global.XmlUtil.GetSingleChildNode(node, "OPT");
			Node node_kps = UI_Global.XmlUtil.GetSingleChildNode(node, "KPS");
			Node node_adt = UI_Global.XmlUtil.GetSingleChildNode(node, "ADT");
			Node node_oud = UI_Global.XmlUtil.GetSingleChildNode(node, "OUD");
			String str_pid = UI_Global.XmlUtil.GetNodeValueOfNode(node_pid);
			String str_sin = UI_Global.XmlUtil.GetNodeValueOfNode(node_sin);
			String str_ten = UI_Global.XmlUtil.GetNodeValueOfNode(node_ten);
			String str_kai = UI_Global.XmlUtil.GetNodeValueOfNode(node_kai);
			String str_shu = UI_Global.XmlUtil.GetNodeValueOfNode(node_shu);
			String str_skm = UI_Global.XmlUtil.GetNodeValueOfNode(node_skm);
			String str_byn = UI_Global.XmlUtil.GetNodeValueOfNode(node_byn);
			String str_sh1 = UI_Global.XmlUtil.GetNodeValueOfNode(node_sh1);
			String str_bi2 = UI_Global.XmlUtil.GetNodeValueOfNode(node_bi2);
			String str_bid = UI_Global.XmlUtil.GetNodeValueOfNode(node_bid);
			String str_bcd = UI_Global.XmlUtil.GetNodeValueOfNode(node_bcd);
			String str_jiy = UI_Global.XmlUtil.GetNodeValueOfNode(node_jiy);
			String str_bsq = UI_Global.XmlUtil.GetNodeValueOfNode(node_bsq);
			String str_har = UI_Global.XmlUtil.GetNodeValueOfNode(node_har);
			String str_nbc = UI_Global.XmlUtil.GetNodeValueOfNode(node_nbc);
			String str_opt = UI_Global.XmlUtil.GetNodeValueOfNode(node_opt);
			String str_kps = UI_Global.XmlUtil.GetNodeValueOfNode(node_kps);
			String str_adt = UI_Global.XmlUtil.GetNodeValueOfNode(node_adt);
			String str_oud = UI_Global.XmlUtil.GetNodeValueOfNode(node_oud);
			// Numeric fields go through TryParseStringToInt. KAI and SHU become year, month and
			// day only when Get_keika_std_y_m_d succeeds with exactly three parts.
			int pid = UI_Global.TryParseStringToInt(str_pid);
			int sin = UI_Global.TryParseStringToInt(str_sin);
			int ten = UI_Global.TryParseStringToInt(str_ten);

			//KAI date as year, month, day; 1900/0/0 when not parsed
			List<Integer> kai_y_m_d = new ArrayList<Integer>();
			int kai_day;
			int kai_month;
			int kai_year;
			if(UI_Global.Get_keika_std_y_m_d(str_kai, kai_y_m_d) && kai_y_m_d.size() == 3){
				kai_year = kai_y_m_d.get(0).intValue();
				kai_month = kai_y_m_d.get(1).intValue();
				kai_day = kai_y_m_d.get(2).intValue();
			}else{
				kai_year = 1900;
				kai_month = 0;
				kai_day = 0;
			}

			//SHU date as year, month, day; 1900/0/0 when not parsed
			List<Integer> shu_y_m_d = new ArrayList<Integer>();
			int shu_day;
			int shu_year;
			int shu_month;
			if(UI_Global.Get_keika_std_y_m_d(str_shu, shu_y_m_d) && shu_y_m_d.size() == 3){
				shu_year = shu_y_m_d.get(0).intValue();
				shu_month = shu_y_m_d.get(1).intValue();
				shu_day = shu_y_m_d.get(2).intValue();
			}else{
				shu_month = 0;
				shu_day = 0;
				shu_year = 1900;
			}

			int skm = UI_Global.TryParseStringToInt(str_skm);
			// false and -1 fill the first two slots, and BYN loses its quotes. The remaining
			// arguments follow AddKeika's slots: KAI y/m/d, SHU y/m/d, then SIN, TEN, PID, SKM,
			// SH1, BI2, BID, BCD, JIY, BSQ, HAR, NBC, OPT, KPS, ADT, OUD.
			AddKeika(false, -1, str_byn.replace("\"", ""), kai_year, kai_month, kai_day, shu_year, shu_month, shu_day,
					sin, ten, pid, skm, UI_Global.TryParseStringToInt(str_sh1), UI_Global.TryParseStringToInt(str_bi2),
					UI_Global.TryParseStringToInt(str_bid), str_bcd, UI_Global.TryParseStringToInt(str_jiy),
					UI_Global.TryParseStringToInt(str_bsq), str_har, str_nbc, str_opt, UI_Global.TryParseStringToInt(str_kps), str_adt, str_oud);
		}
		// Runs after all entries are added, because building history relations needs the full
		// list.
		Rearrange_keika_collection__build_history();
		Set_KeikaCollection_inited();
	}

	public synchronized void  LoadContact()
	{
		// Reads basic info and delegates. A failure to read it is logged, and the contact flag
		// stays false.
		try
		{
			Document doc = GetBasicInfoXmlDocument();
			LoadContact(doc);
		}
		catch (Exception ex)
		{
			DrsLog.e("ui_bug", "exception", ex);
		}
	}

	public synchronized void LoadContact( Document doc )
	{
		// Already loaded: returns without reading the document.
		if (m_bLoadedContact)
            return;

		try
		{
			long begin = System.currentTimeMillis();

			// Each RENRAKU node becomes one ContactMemo from its RTP and RRK values with quotes
			// removed, in document order.
			List<Node> renraku_list = UI_Global.XmlUtil.Get_RENRAKU_NodeListFromDoc(doc);
			int size = renraku_list.size();
            for (int i = 0; i < size; i++) {
                Node cur_dat = renraku_list.get(i);
                Node rtp_node = UI_Global.XmlUtil.GetSingleChildNode(cur_dat, "RTP");
                Node rrk_node = UI_Global.XmlUtil.GetSingleChildNode(cur_dat, "RRK");
                String rtp_str = UI_Global.XmlUtil.GetNodeValueOfNode(rtp_node);
                String rrk_str = UI_Global.XmlUtil.GetNodeValueOfNode(rrk_node);
                rtp_str = rtp_str.replace("\"", "");
                rrk_str = rrk_str.replace("\"", "");
                ContactMemo cur_contact_memo = new ContactMemo(rtp_str, rrk_str);
                m_contact_list.add(cur_contact_memo);
            }
			DrsLog.i("tick", "Patient.LoadContact()     tick = " + (System.currentTimeMillis() - begin));
		}
		catch (Exception ex2)
		{
			DrsLog.i("ui_", "exception", ex2);
            return;
		}
		// Set only after every node was added. If one throws, the flag stays false, and a later
		// call walks the list again from the start.
		m_bLoadedContact = true;
	}

	private List<LoadDateHelper> GetLoadDateHelper()
	{
		// Built once in the order of GetDateArr, i.e. DrsSync's date list without duplicates.
		// Dates added later are not seen until Reset nulls the list.
		if (m_loadDateHelperList == null)
		{
			Date[] date_arr = GetDateArr();
			m_loadDateHelperList = new LinkedList<LoadDateHelper>();
			for (Date ttt : date_arr)
			{
					LoadDateHelper ddd = new LoadDateHelper(ttt);
					m_loadDateHelperList.add(ddd);
			}
		}
		return m_loadDateHelperList;
	}

	private List<LoadComehHelper> GetLoadComehHelper()
	{
		// Built once from GetCvisitArr in DrsSync's order, and rebuilt only after Reset nulls it.
		if (m_loadComehHelperList == null)
		{
			int[] tt_arr = GetCvisitArr();
			m_loadComehHelperList = new LinkedList<LoadComehHelper>();
			for (int ttt : tt_arr)
			{
				LoadComehHelper ddd = new LoadComehHelper(ttt);
				m_loadComehHelperList.add(ddd);
			}
		}
		return m_loadComehHelperList;
	}

	// Versions below 49 load per date, newer ones per cvisit
	public void LoadCvisit()
	{
		// Dispatches to the date-based or cvisit-based whole-patient load.
		if (Get_SS_Version() < 49)
            LoadCvisit_Old();
		else
            LoadCvisit_201205();
	}

	public boolean  IsLoadingXmlFromDisk()
	{
	    // Read by UI code to tell whether a disk parse is in progress.
	    return  m_bIsLoadingXmlFromDisk;
	}

	public void  StopLoadingCvisit()
    { m_bStopLoadingCvisit = true; }

	public void  ResumeLoadingCvisit()
    { m_bStopLoadingCvisit = false; }

	public LoadStatus  GetLoadingStatus(Date date)
    {
    	// Matches year, month and day only, ignoring the time. A missing list or no matching date
    	// answers Unloaded.
    	if (m_loadDateHelperList == null)
    		return  LoadStatus.Unloaded;
    	int  size = m_loadDateHelperList.size();
    	for (int i = 0;  i < size;  i++)
        {
            LoadDateHelper     helper = m_loadDateHelperList.get(i);
            Date  d = helper.GetDate();
            if (d.getYear() == date.getYear()  &&
            		d.getMonth() == date.getMonth()  &&  d.getDate() == date.getDate())
                return  helper.m_LoadStatus;
        }
        return  LoadStatus.Unloaded;
    }

	public LoadStatus  GetLoadingStatus(int cvisit)
    {
    	// A missing list or an unknown cvisit answers Unloaded.
    	if (m_loadComehHelperList == null)
    		return  LoadStatus.Unloaded;
    	int  size = m_loadComehHelperList.size();
    	for (int i = 0;  i < size;  i++)
        {
            LoadComehHelper     helper = m_loadComehHelperList.get(i);
            if (helper.GetCvisit() == cvisit)
                return  helper.m_LoadStatus;
        }
        return  LoadStatus.Unloaded;
    }

	public void  LoadCvisit_Old(Date date)
	{
		// Defaults: reload false, then bChangeLoadStatus true.
		LoadCvisit_Old(date, false);
	}

	public void  LoadCvisit_Old(Date date, boolean reload)
    {
    	LoadCvisit_Old(date, reload, true);
    }

	public void  LoadCvisit_Old(Date date, boolean reload,
            boolean bChangeLoadStatus)
	{
		long  begin = System.currentTimeMillis();

		// Loads every visit of the matching date through its helper. bChangeLoadStatus is passed
		// as cache_load, so true returns the helper to Unloaded after the parse.
		List<Patient.LoadDateHelper>     dateHelper_list = GetLoadDateHelper();
		int  size = dateHelper_list.size();
		for (int  i = 0;  i < size;  i++)
		{
			LoadDateHelper  helper = dateHelper_list.get(i);
			Date  d = helper.GetDate();
			if (d.getYear() == date.getYear()  &&
				d.getMonth() == date.getMonth()  &&  d.getDate() == date.getDate())
			{
				helper.LoadAllCvisitOfOneDate(reload, bChangeLoadStatus);
				break;
			}
		}

		long  end = System.currentTimeMillis();
		DrsLog.i("tick", "Patient.LoadCvisit(Date date)    date is " + date + "         tick = " + (end - begin));
	}

	public void  LoadCvisit_Old()
	{
		long  begin = System.currentTimeMillis();

		List<Patient.LoadDateHelper>     dateHelper_list = GetLoadDateHelper();
		int  size = dateHelper_list.size();
		for (int  i = 0;  i < size;  i++)
		{
			// Checked before each date, so StopLoadingCvisit ends the loop between dates, not in
			// the middle of one.
			if (m_bStopLoadingCvisit) {
				DrsLog.i("ui_info", "in Patient.LoadCvisit()          m_bStopLoadingCvisit is true           Stop loading cvisit.");
				break;
			}
			// Runs from the end of the helper list towards the start.
			LoadDateHelper  helper = dateHelper_list.get(size - 1 - i);
			helper.LoadAllCvisitOfOneDate();
		}

		long  end = System.currentTimeMillis();
		DrsLog.i("tick", "Patient.LoadCvisit_Old()     tick = " + (end - begin));
	}

	public void  LoadCvisit_201205(int cvisit)
	{
		// Defaults: reload false, then bChangeLoadStatus true.
		LoadCvisit_201205(cvisit, false);
	}

	public void  LoadCvisit_201205(int cvisit, boolean reload)
	{
		LoadCvisit_201205(cvisit, reload, true);
	}

	public void  LoadCvisit_201205(int cvisit, boolean reload,
                                   boolean bChangeLoadStatus)
	{
		long  begin = System.currentTimeMillis();

		// Loads the helper whose cvisit matches. A cvisit missing from DrsSync's list is skipped
		// silently.
		List<Patient.LoadComehHelper>     comehHelper_list = GetLoadComehHelper();
		int  size = comehHelper_list.size();
		for (int  i = 0;  i < size;  i++)
		{
			LoadComehHelper  helper = comehHelper_list.get(i);
			if (helper.GetCvisit() == cvisit)
			{
				helper.LoadCvisit(reload, bChangeLoadStatus);
				break;
			}
		}

		long  end = System.currentTimeMillis();
		DrsLog.i("tick", "Patient.LoadCvisit(int cvisit)    cvisit is " + cvisit + "         tick = " + (end - begin));
	}

	public void  LoadCvisit_201205()
	{
		long  begin = System.currentTimeMillis();

		List<Patient.LoadComehHelper>     comehHelper_list = GetLoadComehHelper();
		int  size = comehHelper_list.size();
		for (int  i = 0;  i < size;  i++)
		{
			// Checked before each cvisit, so a stop request takes effect between cvisits.
			if (m_bStopLoadingCvisit) {
				DrsLog.i("ui_info", "in Patient.LoadCvisit()          m_bStopLoadingCvisit is true           Stop loading cvisit.");
				break;
			}
			LoadComehHelper  helper = comehHelper_list.get(size - 1 - i);
			helper.LoadCvisit();
		}

		long  end = System.currentTimeMillis();
		DrsLog.i("tick", "Patient.LoadCvisit_201205()     tick = " + (end - begin));
	}

	public void  LoadDate(Date date)
    {
    	// Dispatches on version, like the other LoadDate overloads below.
    	if (Get_SS_Version() < 49)
            LoadDate_Old(date);
    	else
            LoadDate_201205(date);
    }

	public void  LoadDate(Date date, boolean reload)
    {
    	if (Get_SS_Version() < 49)
            LoadDate_Old(date, reload);
    	else
            LoadDate_201205(date, reload);
    }

	public void  LoadDate(Date date, boolean reload,
                          boolean bChangeLoadStatus)
    {
    	if (Get_SS_Version() < 49)
            LoadDate_Old(date, reload, bChangeLoadStatus);
    	else
            LoadDate_201205(date, reload, bChangeLoadStatus);
    }

	public void  LoadDate_Old(Date date)
    {
    	// The _Old date overloads forward to LoadCvisit_Old with the same arguments.
    	LoadCvisit_Old(date);
    }

	public void  LoadDate_Old(Date date, boolean reload)
    {
    	LoadCvisit_Old(date, reload);
    }

	public void  LoadDate_Old(Date date, boolean reload,
                               boolean bChangeLoadStatus)
    {
    	LoadCvisit_Old(date, reload, bChangeLoadStatus);
    }

	public void  LoadDate_201205(Date date)
    {
    	// Defaults: reload false, then bChangeLoadStatus true.
    	LoadDate_201205(date, false);
    }

	public void  LoadDate_201205(Date date, boolean reload)
    {
    	LoadDate_201205(date, reload, true);
    }

	public void  LoadDate_201205(Date date, boolean reload,
                                  boolean bChangeLoadStatus)
    {
    	// One date can hold several cvisits. Each listed cvisit that IsThisCvisitOfTheDate matches
    	// is loaded in turn.
    	int[] cvisit_arr = GetCvisitArr();
    	for (int  cvisit : cvisit_arr)
        {
            if (UI_Global.Utilities.IsThisCvisitOfTheDate(cvisit, date))
                LoadCvisit_201205(cvisit, reload, bChangeLoadStatus);
        }
    }

	public void  LoadCvisitAndDisplayInKarteViewerPanel(KarteViewerPanel karte_viewer_panel)
    {    
    	// Runs on the worker thread that LoadKarteViewer starts, and dispatches on version.
    	if (Get_SS_Version() < 49)
            LoadCvisitAndDisplayInKarteViewerPanel_Old(karte_viewer_panel);
    	else
            LoadCvisitAndDisplayInKarteViewerPanel_201205(karte_viewer_panel);
    }

	public void  LoadCvisitAndDisplayInKarteViewerPanel_Old(final KarteViewerPanel karte_viewer_panel)
	{
		// For each date from the end of the list: post progress to the UI thread, load and print
		// that date, and after the last date post hiding of the bar. The UI work all goes through
		// runOnUiThread because this loop runs off the UI thread.
		long  begin = System.currentTimeMillis();

		List<Patient.LoadDateHelper>     dateHelper_list = GetLoadDateHelper();
		int  size = dateHelper_list.size();
		for (int  i = 0;  i < size;  i++)
		{
			final Patient.LoadDateHelper     final_helper = dateHelper_list.get(size - 1 - i);
			final String date_str = UI_Global.Utilities.ConvertDateToString(final_helper.GetDate());
			// Progress is taken before the date loads. For example, with 4 dates the posts show 0,
			// 25, 50 and 75.
			final int percent = (int)((float)i / size * 100f);
			final int  c3 = i;
			m_main.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The bar is made visible on the first iteration only.
					if (c3 == 0)
						karte_viewer_panel.SetProgressBarVisibility(View.VISIBLE);
					karte_viewer_panel.SetProgress( percent,
						 "Loading   " + date_str);
				}
			});
			// Checked after the progress post and before the load of the current date.
			if (m_bStopLoadingCvisit)
			{
				DrsLog.i("ui_info", "in Patient.LoadCvisitAndDisplayInKarteViewerPanel()          m_bStopLoadingCvisit is true           Stop loading cvisit.");
				break;
			}
			final_helper.LoadAllCvisitOfOneDateAndDisplayInKarteViewerPanel(karte_viewer_panel);
			final int  c2 = i;
			m_main.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Hidden only after the last index has loaded.
					if (c2 == size - 1)
						karte_viewer_panel.SetProgressBarVisibility(View.GONE);
				}
			});
		}

		long  end = System.currentTimeMillis();
		DrsLog.i("tick", "Patient.LoadCvisitAndDisplayInKarteViewerPanel_Old()     tick = " + (end - begin));
	}

	public void  LoadCvisitAndDisplayInKarteViewerPanel_201205(final KarteViewerPanel karte_viewer_panel)
	{
		// Cvisit counterpart of the _Old display loop, with the progress label built from the
		// cvisit's date.
		long  begin = System.currentTimeMillis();

		List<Patient.LoadComehHelper>     comehHelper_list = GetLoadComehHelper();
		int  size = comehHelper_list.size();
		for (int  i = 0;  i < size;  i++)
		{
			final Patient.LoadComehHelper     final_helper = comehHelper_list.get(size - 1 - i);

			int cvisit = final_helper.GetCvisit();
			Date  date_obj = UI_Global.Utilities.ConvertCvisitToDate(cvisit);
			String date_str = UI_Global.Utilities.ConvertDateToString(date_obj);
			// visit number within the day
			int  count_ = cvisit % 8 + 1;
			String  count_str = "";
			// A suffix is added for second and later visits only. For example, cvisit 19 gives 19
			// % 8 + 1 = 4 and "(4回目)", while cvisit 16 gives no suffix.
			if (count_ > 1)
				count_str = "(" + count_ + "回目)";

			final String date_str2 = "Loading   " + date_str + count_str;
			final int percent = (int)((float)i / size * 100f);
			final int  c3 = i;
			m_main.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (c3 == 0)
						karte_viewer_panel.SetProgressBarVisibility(View.VISIBLE);
					karte_viewer_panel.SetProgress( percent,
						 date_str2);
				}
			});
			if (m_bStopLoadingCvisit)
			{
				DrsLog.i("ui_info", "in Patient.LoadCvisitAndDisplayInKarteViewerPanel()          m_bStopLoadingCvisit is true           Stop loading cvisit.");
				break;
			}
			final_helper.LoadCvisitAndDisplayInKarteViewerPanel(karte_viewer_panel);
			final int  c2 = i;
			m_main.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (c2 == size - 1)
						karte_viewer_panel.SetProgressBarVisibility(View.GONE);
				}
			});
		}

		long  end = System.currentTimeMillis();
		DrsLog.i("tick", "Patient.LoadCvisitAndDisplayInKarteViewerPanel_201205()     tick = " + (end - begin));
	}

	public void  LoadCvisitAndDisplayInKarteViewerPanel_Old(Date date, KarteViewerPanel karte_viewer_panel)
	{
		long  begin = System.currentTimeMillis();

		List<Patient.LoadDateHelper>     dateHelper_list = GetLoadDateHelper();
		int  size = dateHelper_list.size();
		for (int  i = 0;  i < size;  i++)
		{
			// Loads and displays only the helper whose date matches on year, month and day.
			LoadDateHelper  helper = dateHelper_list.get(i);
			Date  d = helper.GetDate();
			if (d.getYear() == date.getYear()  &&
				d.getMonth() == date.getMonth()  &&  d.getDate() == date.getDate())
			{
				helper.LoadAllCvisitOfOneDateAndDisplayInKarteViewerPanel(karte_viewer_panel);
				break;
			}
		}

		long  end = System.currentTimeMillis();
		DrsLog.i("tick", "Patient.LoadCvisit(Date date)    date is " + date + "         tick = " + (end - begin));
	}

	public void  LoadCvisitAndDisplayInKarteViewerPanel_201205(int cvisit, KarteViewerPanel karte_viewer_panel)
	{
		long  begin = System.currentTimeMillis();

		List<Patient.LoadComehHelper>     comehHelper_list = GetLoadComehHelper();
		int  size = comehHelper_list.size();
		for (int  i = 0;  i < size;  i++)
		{
			// Loads and displays only the helper with the given cvisit.
			LoadComehHelper  helper = comehHelper_list.get(i);
			if (helper.GetCvisit() == cvisit)
			{
				helper.LoadCvisitAndDisplayInKarteViewerPanel(karte_viewer_panel);
				break;
			}
		}

		long  end = System.currentTimeMillis();
		DrsLog.i("tick", "Patient.LoadCvisit..(..)    cvisit is " + cvisit + "         tick = " + (end - begin));
	}

	public synchronized void  LoadPatientSheetData()
    {
        // Already loaded: returns at once.
        if (m_bLoadedPatientSheetData)
            return;
        
        try 
        {
        	long  begin = System.currentTimeMillis();

        	// A stop request returns before the flag is set, so the sheet loads on a later call.
        	if (m_bStopLoadingCvisit)
			{
				DrsLog.i("ui_info", "in Patient.LoadPatientSheetData()          m_bStopLoadingCvisit is true           Stop loading patient sheet data.");
				return;
			}
        	// The null-date file's cvisit-0 RAIIN becomes m_patientSheetComeh inside LoadXmlDoc.
        	// The returned list is not used.
        	Document doc = GetNullDateXmlDocument();
        	LoadXmlDoc(doc);

        	long  end = System.currentTimeMillis();
			DrsLog.i("tick", "Patient.LoadPatientSheetData()     tick = " + (end - begin));
        }
        catch (Exception ex)
        {
        	DrsLog.i("ui_", "exception", ex);
            return;
        }
        m_bLoadedPatientSheetData = true;
    }

    public void  LoadTodayData_impl()
    {
    	// Builds m_todayComeh from today's file. Failures are logged and swallowed.
    	try
        {
            // With kod/kov strings off, the plain DOM path is used. With them on, the strings
            // collected during the parse are attached to the comeh afterwards.
            if (! UI_Global.m_b_set_kod_kov_string_to_comeh)
            {
                Document my_today_doc = GetTodayXmlDocument();
                LoadTodayFromXmlDoc_sc(my_today_doc);
            }
            else
            {
                List<TempCombo.TempCombo_pid_cvisit_id_strkod>  s_prog_list
                    = new ArrayList<TempCombo.TempCombo_pid_cvisit_id_strkod>();
                List<String>                                     removed_kov_str_list
                    = new ArrayList<String>();
                Document doc = Get_today_doc__kod_kov_str(s_prog_list, removed_kov_str_list);
                Load_today_from_doc__kod_kov_str(doc, s_prog_list, removed_kov_str_list);
            }
        }
        catch (Exception ex)
        {
        	DrsLog.i("ui_", "exception", ex);
            return;
        }    	
    }

    public synchronized void  LoadTodayData()
    {
    	// Already loaded: returns at once.
    	if (m_bLoadedToday)
            return;

        long  begin = System.currentTimeMillis();

        // A stop request returns before the flag is set, so today's data loads on a later call.
        if (m_bStopLoadingCvisit)
        {
        	DrsLog.i("ui_info", "in Patient.LoadTodayData()          m_bStopLoadingCvisit is true           Stop loading today data");
            return;
        }
        
        LoadTodayData_impl();

        long  end = System.currentTimeMillis();
        DrsLog.i("tick", "Patient.LoadTodayData()     tick = " + (end - begin));
    
        // Set even when LoadTodayData_impl failed, because that method swallows its exceptions.
        // Only a stop request leaves the flag false.
        m_bLoadedToday = true;
    }

    public synchronized void  LoadTodayOndobanData()
    {
    	// Already loaded: returns at once.
    	if (m_bLoadedTodayOndoban)
            return;

        try
        {
        	long  begin = System.currentTimeMillis();

        	if (m_bStopLoadingCvisit)
			{
				DrsLog.i("ui_info", "in Patient.LoadTodayOndobanData()          m_bStopLoadingCvisit is true           Stop loading today ondoban data");
				return;
			}
        	// GetOndobanXmlDocument returns null instead of throwing. A null doc reaches the _sc
        	// loader, and a throw from it lands in the catch and leaves the flag false.
        	Document doc = GetOndobanXmlDocument();
        	LoadTodayOndobanFromXmlDoc_sc(doc);

        	long  end = System.currentTimeMillis();
			DrsLog.i("tick", "Patient.ondobanXmlDoc()     tick = " + (end - begin));
        }
        catch (Exception ex3)
        {
        	DrsLog.i("ui_bug", "exception", ex3);
            return;
        }

        m_bLoadedTodayOndoban = true;
    }

    public void    LoadPatientData()
    {
    	// Order: keika, visits, patient sheet, today. Each step except LoadCvisit guards itself
    	// with its own flag. The helpers' default cache_load returns them to Unloaded, so
    	// LoadCvisit parses every visit again on each call.
    	LoadKeika();
        LoadCvisit();
        LoadPatientSheetData();
        LoadTodayData();
    }

    private void  LoadShokenListTemplate(Document my_shok_doc)
    {
    	// Throwable is caught, so even Errors raised while reading a malformed document are logged
    	// instead of propagating.
    	try
        {
            
            if (UI_Global.XmlUtil.Is_sbl_format(my_shok_doc))
            {
                LoadShokenListTemplate_sbl(my_shok_doc);
            }
            else
            {
                LoadShokenListTemplate_sc(my_shok_doc);
            }
        }
        catch (java.lang.Throwable ex)
        {
        	DrsLog.i("ui_bug", "Throwable", ex);
        }
    }

    private void  LoadShokenListTemplate_sc(Document doc)
    {
        // The template list is rebuilt from scratch: it is created when null and emptied when it
        // has content.
        if (this.m_list_shok_lt == null)
            this.m_list_shok_lt =  new LinkedList<Shoken.ShokenListTemplate>();
        else  if (this.m_list_shok_lt.size() > 0)
            this.m_list_shok_lt.clear();
     
        // A null RAIIN list is logged, and the method returns with the template list left empty.
        List<Node> raiin_list = UI_Global.XmlUtil.Get_raiin_list(doc);
        if (raiin_list == null)
        {
            DrsLog.i("ui_info", "in Patient.LoadShokenListTemplate_sc(Document doc), raiin_list   is   null");
            return;
        }

        int  raiin_count = raiin_list.size();
        for (int  i = 0;  i < raiin_count;  i++)
        {
            Node     raiin_node = raiin_list.get(i);
            // Path per RAIIN: SCKOD / SHOKENLIST / data / KODSHOKEN. Each KODSHOKEN yields one
            // template named by the s attributes of NAME and TEMPNAME.
            Node     scKod_node = UI_Global.XmlUtil.GetSingleChildNode(raiin_node, "SCKOD");
            Node     shokenlist_node = UI_Global.XmlUtil.GetSingleChildNode(scKod_node, "SHOKENLIST");
            Node data_node = UI_Global.XmlUtil.GetSingleChildNode(shokenlist_node, "data");
            List<Node>   kodshoken_list = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODSHOKEN");
            int  kodshoken_count = kodshoken_list.size();
            for (int  ii = 0;  ii < kodshoken_count;  ii++)
            {
                Node  kodshoken_node = kodshoken_list.get(ii);
                Node  shok_node = UI_Global.XmlUtil.GetSingleChildNode(kodshoken_node, "NAME");
                String  shok_name = UI_Global.XmlUtil.GetSingleAttribute(shok_node, "s");
                Node  templ_node = UI_Global.XmlUtil.GetSingleChildNode(kodshoken_node, "TEMPNAME");
                String  templ_name = UI_Global.XmlUtil.GetSingleAttribute(templ_node, "s");
                
                // SCSHOK_CONTENT with a shokparts op list is one layout. Without SCSHOK_CONTENT,
                // the SHOK_CONTENT lt layout is read instead.
                Node  scshok_content_node = UI_Global.XmlUtil.GetSingleChildNode(kodshoken_node, "SCSHOK_CONTENT");
                if (scshok_content_node != null)
                {
                    Node  shokparts_node = UI_Global.XmlUtil.GetSingleChildNode(scshok_content_node, "shokparts");
                    
                    List<Node>     op_list = UI_Global.XmlUtil.GetChildNodeList(shokparts_node, "op");
                    
                    int  op_list_size = op_list.size();
                    // Empty op lists are logged at most five times across all patients, and the
                    // template is still added.
                    if (op_list_size == 0  &&  UI_Global.m_err48_count < 5)
                    {
                    	DrsLog.e("ui_bug", "m_err48       op_list.size() is     " + op_list_size + "     " + shok_name + "     " + templ_name);
                    	UI_Global.m_err48_count ++;
                    }
                    
                    // Added to the list before it is filled, like the older-format loader.
                    Shoken.ShokenListTemplate  st = new Shoken.ShokenListTemplate();
                    m_list_shok_lt.add(st);
                    st.SetGroupName(shok_name);
                    st.SetTemplateName(templ_name);
                    
                    Shoken.AddListItemBy_shokparts_op_list(st, op_list, shok_name, null);
                }
                else
                	LoadShokenListTemplate_sc_old__kodshoken_format(kodshoken_node, shok_name, templ_name);
            }
        }
    }

        /**
         * Reads NAME and TEMPNAME itself and delegates to the three-argument form.
         */
        public void  LoadShokenListTemplate_sc_old__kodshoken_format(Node kodshoken_node)
        {
            Node  shok_node = UI_Global.XmlUtil.GetSingleChildNode(kodshoken_node, "NAME");
            String  shok_name = UI_Global.XmlUtil.GetSingleAttribute(shok_node, "s");
            Node  templ_node = UI_Global.XmlUtil.GetSingleChildNode(kodshoken_node, "TEMPNAME");
            String  templ_name = UI_Global.XmlUtil.GetSingleAttribute(templ_node, "s");
            
        	LoadShokenListTemplate_sc_old__kodshoken_format(kodshoken_node, shok_name, templ_name);
        }

	/**
	 * The parameters named pernum and cvisit receive the group name and template name, which end
	 * up on the template. lt is looked up under SHOK_CONTENT/drs_shok first and then directly
	 * under SHOK_CONTENT.
	 */
	public void LoadShokenListTemplate_sc_old__kodshoken_format(Node root_node, String pernum, String cvisit) {
		Node shokContent_node = UI_Global.XmlUtil.GetSingleChildNode(root_node, "SHOK_CONTENT");
		Node drsShok_node = UI_Global.XmlUtil.GetSingleChildNode(shokContent_node, "drs_shok");
		List<Node> list_node = UI_Global.XmlUtil.GetChildNodeList(drsShok_node, "lt");

		// older format: lt nodes directly under SHOK_CONTENT
		if (list_node == null || list_node.size() == 0)
		{
			list_node = UI_Global.XmlUtil.GetChildNodeList(shokContent_node, "lt");

			if (UI_Global.m_info4_count < 2) {
				DrsLog.i("ui_info", "m_info4                 in 104    lt node is not found under drs_shok");
				UI_Global.m_info4_count++;
			}
		}

		int lt_list_size = list_node.size();
		// More or fewer than one lt is logged (up to five times). With zero lt nodes, get(0) below
		// throws to the caller.
		if (lt_list_size != 1 && UI_Global.m_err19_count < 5) {
			DrsLog.e("ui_bug", "m_err19       lt_list.size() is     " + lt_list_size + "     " + pernum + "     " + cvisit);
			UI_Global.m_err19_count++;

		}

		Shoken.ShokenListTemplate shokenListTemplate = new Shoken.ShokenListTemplate();
		// Appended before it is filled. LoadShokenListTemplateFromDB relies on it being the last
		// element when it moves a template into the global list.
		this.m_list_shok_lt.add(shokenListTemplate);
		shokenListTemplate.SetGroupName(pernum);
		shokenListTemplate.SetTemplateName(cvisit);

		// Only the first lt node is turned into list items.
		Shoken.AddListItemByLtNode(shokenListTemplate, list_node.get(0), pernum, null);

		return;

	}

	/**
	 * Dispatches on format and returns the new Comehs, or null after any Throwable. Registration
	 * in m_comeh_list or as the patient sheet happens inside the loaders as a side effect.
	 */
	private List<Comeh> LoadXmlDoc(Document doc) {
		try {
			if (UI_Global.XmlUtil.Is_sbl_format(doc)) {
				return this.LoadXmlDoc_sbl(doc);
			} else    //  it is SC format
			{
				return this.LoadXmlDoc_sc(doc);
			}
		} catch (Throwable tr) {
			DrsLog.i("ui_bug", "Throwable", tr);
		}

		return null;
	}

	/**
	 * One Comeh per RAIIN. Each gets the unit table, master section, shohou items, karte sheets
	 * with shoken, and, except for cvisit 0, kensa results from the document-wide KUNIT list.
	 */
	private List<Comeh> LoadXmlDoc_sbl(Document doc) {
		List<Comeh> list_comeh_ret = new LinkedList<Comeh>();

		int cvisit;
		String str_temp_for_filter;

		List<Node> raiin_list = UI_Global.XmlUtil.Get_raiin_list(doc);
		if (raiin_list == null) {
			DrsLog.i("ui_", "in Patient.LoadXmlDoc(Document doc), raiin_list   is   null");
			return null;
		}
		// More than one RAIIN is only logged, and all of them are processed.
		if (raiin_list.size() != 1) {
			DrsLog.i("ui_", "in Patient.LoadXmlDoc(Document doc), raiin_list.size()   is   " + raiin_list.size());

		}

		if (m_comeh_list == null) {
			DrsLog.i("ui_", "in Patient.LoadXmlDoc(Document doc), m_comeh_list   is   null");
			return null;
		}


		for (int i = 0, size = raiin_list.size(); i < size; i++) {
			Node raiin_node = raiin_list.get(i);


			{
				Node cdt_node = UI_Global.XmlUtil.GetSingleChildNode(raiin_node, "CDT");
				String cdtStr = UI_Global.XmlUtil.GetNodeValueOfNode(cdt_node);

				// An empty CDT means the patient sheet (cvisit 0).
				if (cdtStr.equals("")) {
					DrsLog.i("ui_", "in Patient.LoadXmlDoc(Document doc)        cdtStr is empty string       cvisit is   0");

					cvisit = 0;
				} else {
					UI_Global.ParseStr2Int temp = new UI_Global.ParseStr2Int();
					boolean bParsed = UI_Global.TryParseStringToInt(cdtStr, temp);

					if (true == bParsed) {
						cvisit = temp.out;
						DrsLog.i("ui_", "in Patient.LoadXmlDoc(Document doc)        cvisit = temp.out       cvisit is   " + cvisit);

					} else {
						DrsLog.i("ui_", "in Patient.LoadXmlDoc(Document doc), fail to parse   cdtStr  . bParsed  is  false");
						// An unparsable CDT skips this RAIIN, and no Comeh is created for it.
						continue;
					}
				}
			}


			Comeh comeh = new Comeh(m_pidnum, cvisit);
			list_comeh_ret.add(comeh);
			// cvisit 0 replaces the patient sheet comeh, and any other value is appended to
			// m_comeh_list even if the same cvisit is already there.
			if (cvisit == 0) {
				m_patientSheetComeh = comeh;
			} else {
				m_comeh_list.add(comeh);
			}


			// Units and master data are document-wide, so they are read again for every RAIIN.
			// Equal unit codes simply overwrite.
			StoreTanni(doc);

			StoreMasterSection(cvisit, comeh, doc);

			//shoho
			{
				List<Node> sho_nodes = UI_Global.XmlUtil.GetChildNodeList(raiin_node, "SHO");
				for (int j = 0, m = sho_nodes.size(); j < m; j++) {
					Node sho_node = sho_nodes.get(j);
					Node sho_filter_node = UI_Global.XmlUtil.GetSingleChildNode(sho_node, "SEQ");
					str_temp_for_filter = UI_Global.XmlUtil.GetNodeValueOfNode(sho_filter_node);
					int shoho_seq = UI_Global.TryParseStringToInt(str_temp_for_filter);
					Shohou shohou = new Shohou(shoho_seq);
					comeh.AddShohou(shohou);

					List<Node> ku_nodes = UI_Global.XmlUtil.GetChildNodeList(sho_node, "KU");
					for (int k = 0, m2 = ku_nodes.size(); k < m2; k++) {
						Node ku_node = ku_nodes.get(k);

						Node name_node = UI_Global.XmlUtil.GetSingleChildNode(ku_node, "NM");
						Node value_node = UI_Global.XmlUtil.GetSingleChildNode(ku_node, "VL");
						Node dy_node = UI_Global.XmlUtil.GetSingleChildNode(ku_node, "DY");
						Node id_node = UI_Global.XmlUtil.GetSingleChildNode(ku_node, "ID");
						Node nc_node = UI_Global.XmlUtil.GetSingleChildNode(ku_node, "NC");
						Node seq_node = UI_Global.XmlUtil.GetSingleChildNode(ku_node, "SQ");
						Node day_count_node = UI_Global.XmlUtil.GetSingleChildNode(ku_node, "NG");
						Node shoho_type_node = UI_Global.XmlUtil.GetSingleChildNode(ku_node, "KT");
						Node shoho_master_node = UI_Global.XmlUtil.GetSingleChildNode(ku_node, "YV");

						String name = UI_Global.XmlUtil.GetNodeValueOfNode(name_node).replace("\"", "");
						String dy_str = UI_Global.XmlUtil.GetNodeValueOfNode(dy_node);
						String id_str = UI_Global.XmlUtil.GetNodeValueOfNode(id_node);
						String nc_str = UI_Global.XmlUtil.GetNodeValueOfNode(nc_node);
						String seq_str = UI_Global.XmlUtil.GetNodeValueOfNode(seq_node);
						String shoho_type_str = UI_Global.XmlUtil.GetNodeValueOfNode(shoho_type_node);
						String str_shoho_master = UI_Global.XmlUtil.GetNodeValueOfNode(shoho_master_node).replace("\"", "");


						int day_count = -1;

						if (day_count_node != null) {
							day_count = UI_Global.TryParseStringToInt(UI_Global.XmlUtil.GetNodeValueOfNode(day_count_node));
						}

						String value = "";
						boolean bValueSet;

						// A missing VL node is recorded as "no value" (bValueSet false), separate
						// from an empty value.
						if (value_node != null) {
							value = UI_Global.XmlUtil.GetNodeValueOfNode(value_node);
							bValueSet = true;

							{
								// A bare decimal gets a leading zero, so ".5" becomes "0.5".
								if (value.startsWith("."))
									value = "0" + value;
							}
						} else {
							bValueSet = false;
						}


						int dy = UI_Global.TryParseStringToInt(dy_str);
						int id = UI_Global.TryParseStringToInt(id_str);
						int nc = UI_Global.TryParseStringToInt(nc_str);

						int seq = UI_Global.TryParseStringToInt(seq_str);

						String tanni = "";
						{
							// The unit comes from the kus unit code looked up in
							// m_tanni_hashtable. It is null if the code is not in the table and
							// stays empty if no kus matches.
							MasterSection.KusMaster.Kus kus = comeh.GetKus(id, nc);
							if (kus != null) {
								int unit_code = kus.GetUnitCode();
								tanni = m_tanni_hashtable.get(unit_code);
							}
						}

						shohou.AddItem(name, bValueSet, value, tanni, dy, id, nc, seq, day_count, shoho_type_str, str_shoho_master);
					}
				}
			}

			//kartesheet
			{
				NodeList all_kartesheet_nodes = raiin_node.getChildNodes();
				int nKarteSheetCount = all_kartesheet_nodes.getLength();
				for (int j = 0; j < nKarteSheetCount; j++) {
					Node karte_sheet_node = all_kartesheet_nodes.item(j);
					if (karte_sheet_node.getNodeName().equals("KARTESHEET")) {
						NamedNodeMap attrs = karte_sheet_node.getAttributes();
						// The name attribute is read without a null check, while type is optional
						// and an absent one becomes the empty string.
						String sheet_name = attrs.getNamedItem("name").getNodeValue();

						Node type_node = attrs.getNamedItem("type");
						String sheet_type_str = (type_node != null) ? type_node.getNodeValue() : "";
						int sheet_type = UI_Global.TryParseStringToInt(sheet_type_str);

						KarteSheet karte_sheet = new KarteSheet(sheet_name);
						comeh.AddKarteSheet(karte_sheet);
						karte_sheet.SetKarteSheetType(sheet_type);

						List<Node> karte_sheken_nodes = UI_Global.XmlUtil.GetChildNodeList(karte_sheet_node, "KARTESHOKEN");
						for (int k = 0, m2 = karte_sheken_nodes.size(); k < m2; k++) {
							Node karte_sheken_node = karte_sheken_nodes.get(k);

							Shoken shoken = new Shoken();
							karte_sheet.AddShoken(shoken);

							{
								Node pos_node = UI_Global.XmlUtil.GetSingleChildNode(karte_sheken_node, "POS");


								if (pos_node != null) {
									shoken.SetIsStroreNbPosition(true);

									String l = UI_Global.XmlUtil.GetSingleAttribute(pos_node, "l");
									String t = UI_Global.XmlUtil.GetSingleAttribute(pos_node, "t");
									String r = UI_Global.XmlUtil.GetSingleAttribute(pos_node, "r");
									String b = UI_Global.XmlUtil.GetSingleAttribute(pos_node, "b");

									// shift x by 388 and flip y around 561
									int nl = UI_Global.TryParseStringToInt(l);
									int nt = 561 - UI_Global.TryParseStringToInt(t);
									int nr = UI_Global.TryParseStringToInt(r);
									int nb = 561 - UI_Global.TryParseStringToInt(b);

									// Worked case: l=10 and t=100 give left 398 and top 461.
									shoken.Set_nb_position(nl + 388, nt, nr + 388,
											nb);
								}


								Node shoken_content_node = UI_Global.XmlUtil.GetSingleChildNode(karte_sheken_node, "SHOK_CONTENT");

								// The raw SHOK_CONTENT is kept as part 0. The name comes from ut's
								// v attribute, and the display text is the ut subtree rendered,
								// trimmed and converted from entities.
								shoken.StoreShokenPartData(0, shoken_content_node);

								Node drs_shok_node = UI_Global.XmlUtil.GetSingleChildNode(shoken_content_node, "drs_shok");
								Node ut_node = UI_Global.XmlUtil.GetSingleChildNode(drs_shok_node, "ut");
								String shoken_name = UI_Global.XmlUtil.GetSingleAttribute(ut_node, "v");

								shoken.SetShokenName(shoken_name);
								String temp_string = UI_Global.XmlUtil.DisplayNode(0, ut_node, "");

								temp_string = temp_string.trim();
								temp_string = UI_Global.XmlUtil.ConvertFromEntity(temp_string);
								shoken.SetString("" + temp_string);
							}
						}

						// Shoken order is rebuilt from the stored positions once the sheet's
						// shoken are all added.
						karte_sheet.RearrangeShokenSeqenceByNbPos();
					}
				}
			}

			//kensa
			if (cvisit != 0)    //in comeh
			{
				// Uses the comeh's real cvisit. Every KUNIT in the document is attached to every
				// non-sheet comeh built from that document.
				KensaKekka kensakekka = new KensaKekka(m_pidnum, comeh.GetRealCvisit());
				comeh.SetKensaKekka(kensakekka);

				{
					List<Node> kunit_nodes = UI_Global.XmlUtil.Get_kunit_list(doc);

					for (int j = 0, m = kunit_nodes.size(); j < m; j++) {
						KensaKekka.Kunit kunit = new KensaKekka.Kunit();
						kensakekka.AddKunit(kunit);

						Node kunit_node = kunit_nodes.get(j);

						// Time comes from TS/RD when present. The cvisit comes from CVT or,
						// failing that, from the parsed time's date, with month + 1 because Time
						// months are zero-based.
						Node ts_node = UI_Global.XmlUtil.GetSingleChildNode(kunit_node, "TS");
						if (ts_node != null) {
							Node rd_node = UI_Global.XmlUtil.GetSingleChildNode(ts_node, "RD");
							if (rd_node != null) {
								String rd_str = UI_Global.XmlUtil.GetNodeValueOfNode(rd_node);


								Time time = UI_Global.XmlUtil.GetTimeFromRD(rd_str);

								if (time != null)
									kunit.SetTime(time);

								Node cxt_node = UI_Global.XmlUtil.GetSingleChildNode(kunit_node, "CVT");
								if (cxt_node != null) {
									String cvisit_str = UI_Global.XmlUtil.GetNodeValueOfNode(cxt_node);
									int nCvisit = UI_Global.TryParseStringToInt(cvisit_str);


									kunit.SetCvisit(nCvisit);
								} else {
									if (time != null) {
										kunit.SetCvisit(UI_Global.MakeCvisit(time.year, time.month + 1, time.monthDay));
									}
								}
							}
						} else {
							// Without TS only CVT can give the cvisit, and the kunit gets no time.
							Node cxt_node = UI_Global.XmlUtil.GetSingleChildNode(kunit_node, "CVT");
							if (cxt_node != null) {
								String cvisit_str = UI_Global.XmlUtil.GetNodeValueOfNode(cxt_node);
								int nCvisit = UI_Global.TryParseStringToInt(cvisit_str);
								kunit.SetCvisit(nCvisit);
							}
						}


						List<Node> rl_list = UI_Global.XmlUtil.GetChildNodeList(kunit_node, "RL");
						for (int k = 0, m2 = rl_list.size(); k < m2; k++) {
							Node rl_node = rl_list.get(k);

							Node id_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "ID");
							Node nc_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "NC");
							Node name_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "NM");

							Node r_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "R");    // can be null

							// RL rows without an R value are skipped.
							if (r_node != null) {
								String id_str = UI_Global.XmlUtil.GetNodeValueOfNode(id_node);
								String nc_str = UI_Global.XmlUtil.GetNodeValueOfNode(nc_node);
								String name_str = UI_Global.XmlUtil.GetNodeValueOfNode(name_node);

								String r_str = UI_Global.XmlUtil.GetNodeValueOfNode(r_node);

								// Names are unquoted and trimmed, so an all-space name counts as
								// missing for the vital master lookup.
								name_str = name_str.replace("\"", "");
								name_str = name_str.trim();

								int id = UI_Global.TryParseStringToInt(id_str);
								int nc = UI_Global.TryParseStringToInt(nc_str);


								// no name given: look it up in the vital master
								if (name_str.equals("")) {
									for (Vital.VITALMASTER data : UI_Global.VitalMasterData.GetValues()) {
										if (id == data.ID && nc == data.NC) {
											name_str = data.NAME;
											break;
										}
									}
								}


								kunit.AddRL(new KensaKekka.Kunit.RL(kunit, id, nc, name_str, r_str, false));    // Note : set type as false here.
							}
						}
					}
				}
			}

		}

		return list_comeh_ret;
	}

	private void Load_today_from_doc__kod_kov_str(Document doc, List<TempCombo.TempCombo_pid_cvisit_id_strkod> list_data, List<String> kov_str_list) {
		// Uses the first non-null RAIIN of today's document.
		List<Node> raiin_list = UI_Global.XmlUtil.Get_raiin_list(doc);
		int size = raiin_list.size();
		Node raiin_node = null;

		for (int i = 0; i < size; ++i) {
			raiin_node = raiin_list.get(i);

			if (raiin_node != null)
				break;
		}

		if (raiin_node == null)
			return;

		Node cdt_node = UI_Global.XmlUtil.GetSingleChildNode(raiin_node, "CDT");
		String cdtStr = UI_Global.XmlUtil.GetNodeValueOfNode(cdt_node);

		// A missing or empty CDT is logged, and no today comeh is created.
		if (cdt_node == null || cdtStr.equals("")) {
			DrsLog.i("ui_bug", "in " + "Load_today_from_doc__kod_kov_str(...)" + ",   " + "cdt_node is null" + "    or    " + "cdtStr is empty" + "");
			return;
		}

		{
			int cvisit = UI_Global.TryParseStringToInt(cdtStr);


			// The parsed cvisit only has to be positive. The comeh itself is created with the
			// fixed 103, and its real cvisit comes from GetTodayCvisit.
			if (cvisit <= 0) {
				DrsLog.i("error", "Patient.Load_today_from_doc__kod_kov_str(..),   fail to get cvisit");
				return;
			}


			try {


				{
					m_todayComeh = new Comeh(m_pidnum, 103);
					UpdateRealCvisit(m_todayComeh);

					this.LoadComehFromXmlDoc_sc(m_todayComeh, doc, raiin_node);

					// All kod and kov keys are rewritten to today's cvisit first, then the strings
					// gathered during the parse are attached.
					Update_all_key_cvisit_as_today_cvisit_to_all_sckod_sckov(m_todayComeh);

					Comeh.Set_xml_string_to_all_sckov_of_comeh(m_todayComeh, kov_str_list);

					Comeh.Set_xml_string_to_all_sckod_of_comeh(m_todayComeh, list_data);


					DrsLog.i("ui", "m_todayComeh = new Comeh(..);       cvisit is     " + cvisit);

				}


			} catch (Exception e) {
				// On failure the half-built comeh is discarded, so callers see null rather than
				// partial data.
				m_todayComeh = null;
				DrsLog.i("ui_bug", "exception", e);
			}
		}
	}

	private void LoadTodayFromXmlDoc_sc(Document doc) {
		// Plain DOM counterpart of Load_today_from_doc__kod_kov_str, without attaching kod/kov
		// strings.
		List<Node> raiin_list = UI_Global.XmlUtil.Get_raiin_list(doc);
		int size = raiin_list.size();
		Node raiin_node = null;

		for (int i = 0; i < size; ++i) {
			raiin_node = raiin_list.get(i);

			if (raiin_node != null)
				break;
		}

		int cvisit = -1;

		Node cdt_node = UI_Global.XmlUtil.GetSingleChildNode(raiin_node, "CDT");
		String cdtStr = UI_Global.XmlUtil.GetNodeValueOfNode(cdt_node);

		if (cdt_node == null || cdtStr.equals("")) {
			DrsLog.i("ui_bug", "in " + "LoadTodayFromXmlDoc_sc(Document doc)" + ",   " + "cdt_node is null" + "    or    " + "cdtStr is empty" + "");
			return;
		}


		{
			// An unparsable CDT returns before any comeh is created.
			UI_Global.ParseStr2Int temp = new UI_Global.ParseStr2Int();
			boolean bParsed = UI_Global.TryParseStringToInt(cdtStr, temp);

			if (true == bParsed) {
				cvisit = temp.out;
				DrsLog.i("ui_", "in Patient.LoadTodayFromXmlDoc_sc(Document doc)        cvisit = temp.out       cvisit is   " + cvisit);

			} else {
				DrsLog.i("ui_", "in Patient.LoadTodayFromXmlDoc_sc(Document doc), fail to parse   cdtStr  . bParsed  is  false");

				return;
			}
		}

		if (cvisit == -1) {
			DrsLog.i("ui_", "in Patient.LoadComehFromXmlDoc_sc(Document doc), fail to get cvisit");
			return;
		}


		try {

			{
				m_todayComeh = new Comeh(m_pidnum, 103);
				UpdateRealCvisit(m_todayComeh);
				this.LoadComehFromXmlDoc_sc(m_todayComeh, doc, raiin_node);
				Update_all_key_cvisit_as_today_cvisit_to_all_sckod_sckov(m_todayComeh);
				DrsLog.i("ui", "m_todayComeh = new Comeh(cvisit);       cvisit is     " + cvisit);

			}


		} catch (Exception e) {
			// On failure the half-built comeh is discarded.
			m_todayComeh = null;
			DrsLog.i("ui_bug", "exception", e);
		}

	}

	private void LoadTodayOndobanFromXmlDoc_sc(Document doc) {
		// The CDT is not checked here. The first non-null RAIIN becomes a comeh with cvisit 105,
		// and its real cvisit is not updated through UpdateRealCvisit.
		List<Node> raiin_list = UI_Global.XmlUtil.Get_raiin_list(doc);
		int size = raiin_list.size();
		Node raiin_node = null;

		for (int i = 0; i < size; ++i) {
			raiin_node = raiin_list.get(i);

			if (raiin_node != null)
				break;
		}

		Node ondobanRaiinNode = raiin_node;

		// No RAIIN means no ondoban comeh, and the field keeps any earlier value.
		if (ondobanRaiinNode == null) {
			DrsLog.i("ui_info", "in Patient.LoadTodayOndobanFromXmlDoc_sc(Document doc)        ondobanRaiinNode is null");
			return;
		}


		try {
			m_todayOndobanComeh = new Comeh(m_pidnum, 105);
			this.LoadComehFromXmlDoc_sc(m_todayOndobanComeh, doc, ondobanRaiinNode);
			DrsLog.i("ui_info", "m_todayOndobanComeh = new Comeh(UI_Global.TODAY_ONDOBAN_CVISIT)");
		} catch (Exception e) {
			m_todayOndobanComeh = null;
			DrsLog.i("ui_bug", "exception", e);
		}

	}

	private List<Comeh> LoadXmlDoc_sc(Document doc) {
		long tick = System.currentTimeMillis();

		List<Comeh> list_comeh_ret = new LinkedList<>();

		// A null RAIIN list returns null, which LoadXmlDoc passes on.
		List<Node> raiin_list = UI_Global.XmlUtil.Get_raiin_list(doc);
		if (raiin_list == null) {
			DrsLog.i("ui_", "in Patient.LoadXmlDoc(Document doc), raiin_list   is   null");
			return null;
		}
		if (raiin_list.size() != 1) {
			DrsLog.i("ui_", "in Patient.LoadXmlDoc(Document doc), raiin_list.size()   is   " + raiin_list.size());

		}

		if (m_comeh_list == null) {
			DrsLog.i("ui_", "in Patient.LoadXmlDoc(Document doc), m_comeh_list   is   null");
			return null;
		}


		for (int i = 0, size = raiin_list.size(); i < size; i++) {
			Node raiin_node = raiin_list.get(i);
			// Creates, registers and fills one Comeh per RAIIN. A null from AddComehFromXmlDoc_sc
			// is still added to the returned list.
			Comeh comeh = AddComehFromXmlDoc_sc(doc, raiin_node);
			list_comeh_ret.add(comeh);

		}


		{
			long tock = System.currentTimeMillis();
			DrsLog.i("tick", "Patient.LoadXmlDoc_sc(...)     tick     " + (tock - tick));

		}

		return list_comeh_ret;

	}

	private Comeh AddComehFromXmlDoc_sc(Document doc, Node raiin_node) {
		// Creation registers the comeh in m_comeh_list or as the patient sheet before any content
		// is loaded.
		Comeh comeh = CreateNewComeh_sc(doc, raiin_node);

		if (comeh == null) {
			DrsLog.e("ui_bug", "in Patient.AddComehFromXmlDoc_sc(Document doc, Node raiin_node)     comeh is null");
			return null;
		}

		LoadComehFromXmlDoc_sc(comeh, doc, raiin_node);

		return comeh;
	}

	private Comeh CreateNewComeh_sc(Document doc, Node raiin_node)
	{
		// cvisit starts at 0, so a missing or empty CDT yields a patient sheet comeh. An
		// unparsable CDT, or one that parses to -1, gives null.
		Comeh comeh;
		
		if (raiin_node == null)
		{
			DrsLog.i("ui_", "in LoadComehFromXmlDoc_sc(Document doc), raiin_node is null");

			return null;
		}

		Node cdt_node = UI_Global.XmlUtil.GetSingleChildNode(raiin_node, "CDT");

		String cdtStr = UI_Global.XmlUtil.GetNodeValueOfNode(cdt_node);
		
		int cvisit=0;
		if (cdt_node == null)
		{
			DrsLog.i("ui_", "in Patient.LoadComehFromXmlDoc_sc(Document doc)        cdt_node is null");
		}
		else if (!cdtStr.equals(""))
		{
			boolean bParsed;

			UI_Global.ParseStr2Int temp = new UI_Global.ParseStr2Int();
			bParsed = UI_Global.TryParseStringToInt(cdtStr, temp);
			if (bParsed == false)
			{
				DrsLog.i("ui_", "in Patient.LoadComehFromXmlDoc_sc(Document doc), fail to parse   cdtStr  . bParsed  is  false");

				return null;
			}
			else
			{
				cvisit = temp.out;
				DrsLog.i("ui_", "in Patient.LoadComehFromXmlDoc_sc(Document doc)        cvisit = temp.out       cvisit is   " + cvisit);
			}
		}
		else
		{
			DrsLog.i("ui_", "in Patient.LoadComehFromXmlDoc_sc(Document doc)        cdtStr is empty string");
		}
		

		
		int cvisit_patient_sheet = 0;
		
		if (cvisit == -1)
		{
			DrsLog.i("ui_", "in Patient.LoadComehFromXmlDoc_sc(Document doc), fail to get cvisit");

			return null;

		}
		else
		{
			comeh = new Comeh(m_pidnum, cvisit);
			
			// cvisit 0 replaces m_patientSheetComeh, and any other value is appended to
			// m_comeh_list without a duplicate check.
			if (cvisit == cvisit_patient_sheet)
			{
				m_patientSheetComeh = comeh;
				
				DrsLog.i("ui_", "in Patient.LoadComehFromXmlDoc_sc(Document doc),           m_patientSheetComeh = comeh");
			}
			else
			{
				m_comeh_list.add(comeh);
				DrsLog.i("ui_", "in Patient.LoadComehFromXmlDoc_sc(Document doc),     m_comeh_list.add(comeh)     cvisit is "+cvisit);
			}	
		}

		return comeh;
	}

	private Comeh LoadComehFromXmlDoc_sc( Comeh comeh, Document doc, Node raiin_node)
	{
		// Fills one Comeh from its RAIIN: document-wide units and master data, SHO blocks with PKT
		// info and KU items, KARTESHEET and, from version 41, SCKOV sheets, KO data under SCKOD,
		// and kensa results for non-sheet cvisits.
		int i;
		
		int cvisit;
		
		Node shoho_node;

		
		cvisit = comeh.GetCvisit();

		
		// The unit table must be filled before the KU loop, which reads units from it.
		this.StoreTanni(doc);
		

		// Master data must be in place before the KU loop, because GetKus looks items up in it.
		this.StoreMasterSection(cvisit, comeh, doc);


		
		List<Node> nodeshoho_list;


		nodeshoho_list = UI_Global.XmlUtil.GetChildNodeList(raiin_node, "SHO");
		

		int nShouho = nodeshoho_list.size();

		for (int idxsho = 0; idxsho < nShouho; idxsho++)
		{
			
			shoho_node = nodeshoho_list.get(idxsho);
			
			Node seq_node = UI_Global.XmlUtil.GetSingleChildNode(shoho_node, "SEQ");
			int seq = UI_Global.TryParseStringToInt(UI_Global.XmlUtil.GetNodeValueOfNode(seq_node));
			Shohou shohou = new Shohou(seq);							
			comeh.AddShohou(shohou);


			// Each PKT child contributes seven string fields in the fixed order ODR, OSN, OOS,
			// OOP, OTL, ODT, ORV.
			List<Node> pktNodes = UI_Global.XmlUtil.GetChildNodeList(shoho_node, "PKT");
			int count = pktNodes.size();
			for (int i1 = 0; i1 < count; ++i1)
			{
				Node pkt_node = pktNodes.get(i1);
				Node odr = UI_Global.XmlUtil.GetSingleChildNode(pkt_node, "ODR");
				Node osn = UI_Global.XmlUtil.GetSingleChildNode(pkt_node, "OSN");
				Node oos = UI_Global.XmlUtil.GetSingleChildNode(pkt_node, "OOS");
				Node oop = UI_Global.XmlUtil.GetSingleChildNode(pkt_node, "OOP");
				Node otl = UI_Global.XmlUtil.GetSingleChildNode(pkt_node, "OTL");
				Node odt = UI_Global.XmlUtil.GetSingleChildNode(pkt_node, "ODT");
				Node orv = UI_Global.XmlUtil.GetSingleChildNode(pkt_node, "ORV");
				
				shohou.Add_pkt_info(
						UI_Global.XmlUtil.GetNodeValueOfNode(odr),
						UI_Global.XmlUtil.GetNodeValueOfNode(osn),
						UI_Global.XmlUtil.GetNodeValueOfNode(oos),
						UI_Global.XmlUtil.GetNodeValueOfNode(oop),
						UI_Global.XmlUtil.GetNodeValueOfNode(otl),
						UI_Global.XmlUtil.GetNodeValueOfNode(odt),
						UI_Global.XmlUtil.GetNodeValueOfNode(orv));
				
			}
			
			
			
			List<Node> item_list;

			item_list = UI_Global.XmlUtil.GetChildNodeList(shoho_node, "KU");

			int numItem = item_list.size();

			for (int j = 0; j < numItem; j++)
			{
				Node item_node = item_list.get(j);
				Node nm_node = UI_Global.XmlUtil.GetSingleChildNode(item_node, "NM");										 
				Node vl_node = UI_Global.XmlUtil.GetSingleChildNode(item_node, "VL");
				Node dy_node = UI_Global.XmlUtil.GetSingleChildNode(item_node, "DY");
				Node id_node = UI_Global.XmlUtil.GetSingleChildNode(item_node, "ID");

				Node nc_node = UI_Global.XmlUtil.GetSingleChildNode(item_node, "NC");
				Node sq_node = UI_Global.XmlUtil.GetSingleChildNode(item_node, "SQ");
				Node ng_node = UI_Global.XmlUtil.GetSingleChildNode(item_node, "NG");
				Node kt_node = UI_Global.XmlUtil.GetSingleChildNode(item_node, "KT");
				Node yv_node = UI_Global.XmlUtil.GetSingleChildNode(item_node, "YV");


				
				String name = UI_Global.XmlUtil.GetNodeValueOfNode(nm_node).replace("\"", "");				
				String dycStr = UI_Global.XmlUtil.GetNodeValueOfNode(dy_node);
				String idStr =UI_Global.XmlUtil.GetNodeValueOfNode(id_node);
				String ncStr = UI_Global.XmlUtil.GetNodeValueOfNode(nc_node);
				String sqStr = UI_Global.XmlUtil.GetNodeValueOfNode(sq_node);
				String ktStr = UI_Global.XmlUtil.GetNodeValueOfNode(kt_node);
				String yvStr = UI_Global.XmlUtil.GetNodeValueOfNode(yv_node).replace("\"", "");
				
				// -1 means no NG node. A present NG is parsed as it is.
				int ng = -1;


				if (ng_node != null)
				{
					String ngStr = UI_Global.XmlUtil.GetNodeValueOfNode(ng_node);
					ng = UI_Global.TryParseStringToInt(ngStr);
				}
				
				
				
				String valStr = "";				
				boolean hasVal = false;

				// A missing VL node leaves hasVal false, so an absent value stays separate from an
				// empty one.
				if (vl_node != null)
				{
					valStr = UI_Global.XmlUtil.GetNodeValueOfNode(vl_node);
					
					// give values like ".5" a leading zero
					if (valStr.startsWith("."))
					{
						valStr = "0"+valStr;
					}
					hasVal = true;
				}

				int dyc = 0, id=0, nc=0, sq=0;
								

				dyc = UI_Global.TryParseStringToInt(dycStr);
				id = UI_Global.TryParseStringToInt(idStr);
				nc = UI_Global.TryParseStringToInt(ncStr);
				sq = UI_Global.TryParseStringToInt(sqStr);
				
				String tanni = "";

				// unit from the master section, else from the drug search
				MasterSection.KusMaster.Kus kus = comeh.GetKus(id, nc);
				if (kus != null)
				{
					int tullu = kus.GetUnitCode();
					tanni = m_tanni_hashtable.get(tullu);
				}
				else
				{					
					// Falls back to the app's drug search by id, nc and sq when the master section
					// has no entry for the item.
					ShohouDialog.Kusuri kusuri = m_main.SearchSingleKusuri(id, nc, sq);
					if (kusuri != null)
					{
						tanni = kusuri.m_unitStr;
					}
				}

				shohou.AddItem(name, hasVal, valStr, tanni, dyc, id, nc, sq, ng, ktStr, yvStr);
			}

		}



		
		// The shohou list is reordered using the PKT data once all SHO blocks are added.
		comeh.RearrangeShohouListByPKT(true);


		Node ko_node = UI_Global.XmlUtil.GetSingleChildNode(raiin_node, "SCKOD");
		if (ko_node != null)
		{
			// Builds the id-to-SHOK_CONTENT table from SCKOD. The returned table is not kept.
			Get_KOVSHOKEN_Hashtable(ko_node);
		}



		nodeshoho_list = UI_Global.XmlUtil.GetChildNodeList(raiin_node, "KARTESHEET");
		int sheet_count = nodeshoho_list.size();

		for (int k=0; k< sheet_count; k++)
		{
			Node sheet_node = nodeshoho_list.get(k);
			
			
			String karteSheetName="", typeStr = "";
			NamedNodeMap attr_list = sheet_node.getAttributes();
			
			if (attr_list != null)
			{
				Node one_attr = attr_list.getNamedItem("name");
				// A KARTESHEET without a name attribute throws here, because the attribute is read
				// without a check.
				karteSheetName = one_attr.getNodeValue();
				
				one_attr = attr_list.getNamedItem("type");
				if (one_attr == null)
				{
					typeStr = "";
				}
				else
				{
					typeStr = one_attr.getNodeValue(); 
				}
								
			}
			
			KarteSheet keSheet= new KarteSheet(karteSheetName);
			
			
			comeh.AddKarteSheet(keSheet);
			
			
			keSheet.SetKarteSheetType(UI_Global.TryParseStringToInt(typeStr));
			
			
			
			
			Node view_node = UI_Global.XmlUtil.GetSingleChildNode(sheet_node, "view");
			Node kovcomeh_node = UI_Global.XmlUtil.GetSingleChildNode(view_node, "KOVCOMEH");

			
			
			// Adds the sheet's KOVCOMEH view to the sheet. Then every KOVSHOKEN/base/data id other
			// than 0 is recorded on the sheet.
			SC_XmlHelper_01.AddKovComehToKarteSheet(keSheet, comeh, kovcomeh_node);

 
			
			List<Node> kovshoken_list = UI_Global.XmlUtil.GetChildNodeList(kovcomeh_node, "KOVSHOKEN");
			
			
			int kovshoken_count = kovshoken_list.size();

			for (int j=0; j<kovshoken_count; j++)
			{
				Node base_node = kovshoken_list.get(j);
				base_node = UI_Global.XmlUtil.GetSingleChildNode(base_node, "base");
				Node data_node = UI_Global.XmlUtil.GetSingleChildNode(base_node, "data");

				if (data_node == null)
				{
					continue;
				}

				String attr_id_str = UI_Global.XmlUtil.GetSingleAttribute(data_node, "id");

				int dataId = UI_Global.TryParseStringToInt(attr_id_str);
				if (dataId != 0)
				{
					keSheet.Add_dataId_of_shoken(dataId);
				}



			}

						
			
			
			// A data child of the sheet holds KO data, which is added to this comeh like the SCKOD
			// data below.
			Node data_node = UI_Global.XmlUtil.GetSingleChildNode(sheet_node, "data");
			if (data_node != null)
			{
				DrsLog.i("ui_info", "in Patient.LoadComehFromXmlDoc_sc(Comeh comeh, Document doc, Node raiin_node)"
						+ "         Add patient sheet ko data to patient sheet comeh "
						+ "     cvisit  " + cvisit);

				this.AddKODataFromDataNodeToComeh(comeh, data_node);
			}

			
			
		}

		
		
		

		// SCKOV sheets are read only from SS version 41 on, and each is added with type 0.
		if (Get_SS_Version() >= 41)
		{
			
			
			Node sckov_node;
			
			sckov_node = UI_Global.XmlUtil.GetSingleChildNode(raiin_node, "SCKOV");

			
			nodeshoho_list = UI_Global.XmlUtil.GetChildNodeList(sckov_node, "SHEET");
			int sheet_count_00 = nodeshoho_list.size();

			for (int k = 0; k < sheet_count_00; k++)
			{
				Node sheet_node = nodeshoho_list.get(k);


				String karteSheetName="";
				
				
				karteSheetName = UI_Global.XmlUtil.GetSingleAttribute(sheet_node, "name");
				
				KarteSheet keSheet= new KarteSheet(karteSheetName);
				
				comeh.AddKarteSheet(keSheet);
				
				keSheet.SetKarteSheetType(0);
				

								
				Node view_node = UI_Global.XmlUtil.GetSingleChildNode(sheet_node, "view");
				Node kovcomeh_node;

				// under KOVPERSON the second KOVCOMEH is used
				Node kovperson_node = UI_Global.XmlUtil.GetSingleChildNode(view_node, "KOVPERSON");
				if (kovperson_node!=null)
				{
					List<Node>kovcomehNodes = UI_Global.XmlUtil.GetChildNodeList(kovperson_node, "KOVCOMEH");

					// With fewer than two KOVCOMEH under KOVPERSON, kovcomeh_node is null for this
					// sheet.
					if ((kovcomehNodes==null) || (kovcomehNodes.size()<=1))					
					{
						kovcomeh_node = null;
					}
					else
					{
						kovcomeh_node = kovcomehNodes.get(1);
					}


				}
				else
				{
					kovcomeh_node = UI_Global.XmlUtil.GetSingleChildNode(view_node, "KOVCOMEH");					
				}
				

				
				
				SC_XmlHelper_01.AddKovComehToKarteSheet(keSheet, comeh, kovcomeh_node);


				
				
				List<Node> kovshoken_list = UI_Global.XmlUtil.GetChildNodeList(kovcomeh_node, "KOVSHOKEN");


				int kovshoken_count = kovshoken_list.size();

				for (int j=0; j< kovshoken_count; j++)
				{
					Node base_node = kovshoken_list.get(j);
					base_node = UI_Global.XmlUtil.GetSingleChildNode(base_node, "base");
					Node data_node = UI_Global.XmlUtil.GetSingleChildNode(base_node, "data");

					if (data_node == null)
					{
						continue;
					}

					String attr_id_str = UI_Global.XmlUtil.GetSingleAttribute(data_node, "id");

					int dataId = UI_Global.TryParseStringToInt(attr_id_str);
					if (dataId != 0)
					{
						keSheet.Add_dataId_of_shoken(dataId);
					}



				}
				
			}

			
			
		}
		
		
		// KO data under SCKOD/data is added after all sheets.
		Node data_node = UI_Global.XmlUtil.GetSingleChildNode(ko_node, "data");
		if (data_node != null)
		{
			DrsLog.i("ui_info", "in Patient.LoadComehFromXmlDoc_sc(Comeh comeh, Document doc, Node raiin_node)         Add ko data to comeh       cvisit  " + cvisit);
			
			AddKODataFromDataNodeToComeh(comeh, data_node);
		}
		





		// cvisit 103 gets an empty KensaKekka, other non-zero cvisits load kensa results, and
		// cvisit 0 gets none.
		if (cvisit == 103)
		{
			KensaKekka kk = new KensaKekka(m_pidnum, comeh.GetRealCvisit());

			comeh.SetKensaKekka(kk);

		}
		else if (cvisit != 0)				
		{
			KensaKekka kk = new KensaKekka(m_pidnum, comeh.GetRealCvisit());

			comeh.SetKensaKekka(kk);



			List<Node> kunit_list;
			
			// The KUNIT list is document-wide, so every non-sheet comeh of the document receives
			// all of it.
			kunit_list = UI_Global.XmlUtil.Get_kunit_list(doc);


			
			int kunit_count = kunit_list.size();

			for (i = 0; i < kunit_count; ++i)
			{
				KensaKekka.Kunit one_kunit = new KensaKekka.Kunit();
				
				kk.AddKunit(one_kunit);

				Node kunit_node = kunit_list.get(i);

				Time the_time = null;
				int the_cvisit=0;

				
				Node ts = UI_Global.XmlUtil.GetSingleChildNode(kunit_node, "TS");
				if (ts != null)
				{
					Node rd_node = UI_Global.XmlUtil.GetSingleChildNode(ts, "RD");
					if (rd_node != null)
					{
						String rd_str = UI_Global.XmlUtil.GetNodeValueOfNode(rd_node);
						the_time = UI_Global.XmlUtil.GetTimeFromRD(rd_str);

						if (the_time != null)
						{
							// When the KUNIT has HR data, its hour and minute replace the
							// time-of-day parsed from RD.
							if (KensaKekka.Is_have_hr_node_inside_kunit_node(kunit_node))
							{
								TempCombo.TempCombo_hm hm = KensaKekka.Get_hm_of_kunit_node(kunit_node);

								the_time.hour = hm.m_hour;
								the_time.minute = hm.m_min;

							}

							one_kunit.SetTime(the_time);
						}


						// An explicit CVT wins. Otherwise the cvisit is built from the parsed
						// time's date, with month + 1 because Time months are zero-based.
						Node cvt_node = UI_Global.XmlUtil.GetSingleChildNode(kunit_node, "CVT");
						if (cvt_node != null)
						{
							the_cvisit = UI_Global.TryParseStringToInt(UI_Global.XmlUtil.GetNodeValueOfNode(cvt_node));
							one_kunit.SetCvisit(the_cvisit);
						}
						else
						{
							if (the_time != null)
							{
								the_cvisit = UI_Global.MakeCvisit(the_time.year, the_time.month + 1, the_time.monthDay);
								one_kunit.SetCvisit(the_cvisit);
							}							
						}

					}
					
				}
				else
				{
					// no TS node: cvisit comes from CVT only

					Node cvt_node = UI_Global.XmlUtil.GetSingleChildNode(kunit_node, "CVT");
					if (cvt_node != null)
					{
						the_cvisit = UI_Global.TryParseStringToInt(UI_Global.XmlUtil.GetNodeValueOfNode(cvt_node));
						one_kunit.SetCvisit(the_cvisit);
					}

				}				
				
				
				List<Node> rl_list;
				
				rl_list = UI_Global.XmlUtil.GetChildNodeList(kunit_node, "RL");

				int node_count = rl_list.size();

				for (int k = 0; k < node_count; k++)
				{
					Node rl_node = rl_list.get(k);
					
					// Rows marked with DELPKT are skipped, as are rows without R.
					Node del_pkt_node=UI_Global.XmlUtil.GetSingleChildNode(rl_node, "DELPKT");					
					
					if (del_pkt_node!=null)
					{
						continue;						
					}
					
					Node id_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "ID");
					Node nc_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "NC");
					Node lg_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "LG");
					Node nm_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "NM");
					Node r_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "R");
					Node js_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "JS");

					Node tr_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "TR");
					Node sq_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "SQ");

					Node hr_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "HR");
					Node mn_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "MN");

					if (r_node == null)
					{
						continue;
					}

					String id_str = UI_Global.XmlUtil.GetNodeValueOfNode(id_node);
					String nc_str = UI_Global.XmlUtil.GetNodeValueOfNode(nc_node);
					String lg_str = UI_Global.XmlUtil.GetNodeValueOfNode(lg_node);
					String name = UI_Global.XmlUtil.GetNodeValueOfNode(nm_node);
					String r_str = UI_Global.XmlUtil.GetNodeValueOfNode(r_node);
					String js_str = UI_Global.XmlUtil.GetNodeValueOfNode(js_node);
					String tr_str = UI_Global.XmlUtil.GetNodeValueOfNode(tr_node);
					String sq_str = UI_Global.XmlUtil.GetNodeValueOfNode(sq_node);

					String hr_str = UI_Global.XmlUtil.GetNodeValueOfNode(hr_node);
					String mn_str = UI_Global.XmlUtil.GetNodeValueOfNode(mn_node);
					

					name = name.replace("\"", "");
					name = name.trim();

					int id = UI_Global.TryParseStringToInt(id_str);
					int nc = UI_Global.TryParseStringToInt(nc_str);

					// missing name: look it up in the vital master
					if (name.equals(""))
					{
						for (Vital.VITALMASTER v_ele : UI_Global.VitalMasterData.GetValues())
						{
							if ((id == v_ele.ID) && (nc == v_ele.NC))
							{
								name = v_ele.NAME;
								break;
							}
						}
					}

					// The RL is added first and its extra fields are set afterwards.
					KensaKekka.Kunit.RL the_rl = new KensaKekka.Kunit.RL(one_kunit, id, nc, name, r_str, false);
					one_kunit.AddRL(the_rl);

					the_rl.Set_str_LG(lg_str);

					the_rl.Set_str_JS(js_str);
					the_rl.Set_str_TR(tr_str);
					the_rl.Set_str_SQ(sq_str);

					int hr = UI_Global.TryParseStringToInt(hr_str);
					int mn = UI_Global.TryParseStringToInt(mn_str);

					// A row without HR takes hour and minute from the kunit time, when one was
					// parsed for its kunit.
					if (hr_node == null && the_time != null)
					{
						hr = the_time.hour;
						mn = the_time.minute;
					}

					the_rl.Set_hr(hr);
					the_rl.Set_mn(mn);


				}
			}

		}

		return comeh;

	}	

    public void AddKODataFromDataNodeToComeh(Comeh comeh, Node data_node){
        // Turns each KOD child of a data node into an object on the comeh, grouped by kind in a
        // fixed order: KODSHOKEN, text, shohou, poly, freedraw, image, template, timeframe, then
        // any other KOD element. Comeh order therefore follows kind, not document order.
        boolean SkipShokenTemplateData = true;
        List<Node> node_list;
        int i;
        node_list = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODSHOKEN");
        int num_kodshoken = node_list.size();
        for (i = 0; i < num_kodshoken; i++){
            Node kodshoken_node = node_list.get(i);
            List<Shoken.ShokenListTemplate> sh_lt = m_list_shok_lt;
            // Template data is skipped, and the patient's template list is passed so the shoken
            // can refer to it. A null result is not added.
            TempParam.TempParam_10__Make_shoken param = new TempParam.TempParam_10__Make_shoken(SkipShokenTemplateData, sh_lt);
            Shoken sh = SC_XmlUtil.Make_shoken_by__KODSHOKEN_node(kodshoken_node, param);
            if (sh != null){
                comeh.AddKodShoken(sh);
            }
        }
        node_list = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODTEXT");
        int num_kodtext = node_list.size();
        for (i = 0; i < num_kodtext; i++){
            Node sckod_node = node_list.get(i);
            SCKOD.KOD_Text this_sckod = new SCKOD.KOD_Text();
            comeh.Add_SCKOD(this_sckod);
            // Every SCKOD kind gets its shared properties through SetBaseDataProperty before its
            // own fields are read.
            SetBaseDataProperty(sckod_node, this_sckod);
            //set specific property
            //<STR s = "2004/01/09" />
            Node str_node = UI_Global.XmlUtil.GetSingleChildNode(sckod_node, "STR");
            // The s attribute of STR is both the current and the initial value, so the text starts
            // out unmodified.
            String this_str = UI_Global.XmlUtil.GetSingleAttribute(str_node, "s");
            this_sckod.SetString(this_str);
            this_sckod.SetInitialValue(this_str);
        }
        node_list = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODSHOHOU");
        int num_kodshohou = node_list.size();
        for (i = 0; i < num_kodshohou; i++){
            Node sckod_node = node_list.get(i);
            SCKOD.KOD_Shohou this_sckod = new SCKOD.KOD_Shohou();
            comeh.Add_SCKOD(this_sckod);
            SetBaseDataProperty(sckod_node, this_sckod);
            //set specific property
            SC_XmlUtil.Set_kod_shohou_property(sckod_node, this_sckod);
        }
        node_list = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODPOLY");
        int num_kodpoly = node_list.size();
        for (i = 0; i < num_kodpoly; i++){
            Node sckod_node = node_list.get(i);
            SCKOD.KOD_Poly this_sckod = new SCKOD.KOD_Poly();
            comeh.Add_SCKOD(this_sckod);
            SetBaseDataProperty(sckod_node, this_sckod);
            //set specific property
            //<SHP v = "ellipse" />
            Node shp_node = UI_Global.XmlUtil.GetSingleChildNode(sckod_node, "SHP");
            String this_shape_str = UI_Global.XmlUtil.GetSingleAttribute(shp_node, "v");
            // Shape names other than the four known ones stay UNKNOWN.
            SCKOD.KOD_Poly.Shape this_shp = SCKOD.KOD_Poly.Shape.UNKNOWN;
            if (this_shape_str.equals("line")== true){
                this_shp = SCKOD.KOD_Poly.Shape.LINE;
            }
            else if (this_shape_str.equals("rectangle")== true){
                this_shp = SCKOD.KOD_Poly.Shape.RECT;
            }
            else if (this_shape_str.equals("roundRectangle") == true){
                this_shp = SCKOD.KOD_Poly.Shape.ROUNDRECT;
            }
            else if (this_shape_str.equals("ellipse") == true){
                this_shp = SCKOD.KOD_Poly.Shape.ELLIPSE;
            }
            this_sckod.SetShape(this_shp);
            //<DIR v = "152" />
            Node dir_node = UI_Global.XmlUtil.GetSingleChildNode(sckod_node, "DIR");
            // DIR is optional. Without the node or its v attribute, the direction keeps its
            // default.
            if (dir_node == null){
            }
            else{
                String attr = UI_Global.XmlUtil.GetSingleAttribute(dir_node, "v");
                if (attr == null){
                }
                else{
                    int n_xr = UI_Global.TryParseStringToInt(attr);
                    this_sckod.SetDirection(n_xr);
                }
            }
            //<ROD v = "20,7" />
            Node rod_node = UI_Global.XmlUtil.GetSingleChildNode(sckod_node, "ROD");
            String attr_str = UI_Global.XmlUtil.GetSingleAttribute(rod_node, "v");
            if (attr_str == null){
            }
            else{
                // ROD holds x and y roundness as "x,y". For example, "4, 9" gives 4 and 9 after
                // trimming. Any other number of parts is ignored.
                String numbers_arr[] = attr_str.split(",");
                if (numbers_arr.length == 2){
                    String str_x = numbers_arr[0];
                    str_x = str_x.trim();
                    String str_y = numbers_arr[1];
                    str_y = str_y.trim();
                    int n_xr = UI_Global.TryParseStringToInt(str_x);
                    int n_yr = UI_Global.TryParseStringToInt(str_y);
                    this_sckod.SetRoundness(n_xr, n_yr);
                }
            }
        }
        node_list = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODFREEDRAW");
        int num_kodfreedraw = node_list.size();
        for (i = 0; i < num_kodfreedraw; i++){
            Node sckod_node = node_list.get(i);
            SCKOD.KOD_FreeDraw this_sckod = new SCKOD.KOD_FreeDraw();
            comeh.Add_SCKOD(this_sckod);
            SetBaseDataProperty(sckod_node, this_sckod);
            //set specific property
            //<NPT v = "69" />
            Node npt_node = UI_Global.XmlUtil.GetSingleChildNode(sckod_node, "NPT");
            String this_str = UI_Global.XmlUtil.GetSingleAttribute(npt_node, "v");
            // NPT gives the declared point count. The points are then taken from PTL on their own.
            int num_of_points = UI_Global.TryParseStringToInt(this_str);
            this_sckod.SetNumPoints(num_of_points);
            //<PTL v = "(36,218)(39,211)(39,205)(41,187)(43,174)(45,165)(45,149)(51,108)(51,76)(50,38)(53,-12)" />
            Node ptl_node = UI_Global.XmlUtil.GetSingleChildNode(sckod_node, "PTL");
            String attr_str = UI_Global.XmlUtil.GetSingleAttribute(ptl_node, "v");
            // Splits on ")(" and then strips the remaining parentheses. For example, "(1,2)(3,4)"
            // splits into "(1,2" and "3,4)" and gives points (1,2) and (3,4). A piece without
            // exactly one comma leaves a null slot in the array.
            String ptl_arr[] = attr_str.split("\\)\\(");
            int n_of_points = ptl_arr.length;
            if (n_of_points > 0){
                Point[] pts = new Point[n_of_points];
                for (int i_pt = 0; i_pt < n_of_points; i_pt++){
                    String pt_str = ptl_arr[i_pt];
                    pt_str = pt_str.replace("(", "");
                    pt_str = pt_str.replace(")", "");
                    String[] xy_arr = pt_str.split(",");
                    if (xy_arr.length == 2){
                        String str_x = xy_arr[0];
                        String str_y = xy_arr[1];
                        int n_x = UI_Global.TryParseStringToInt(str_x);
                        int n_y = UI_Global.TryParseStringToInt(str_y);
                        pts[i_pt] = new Point(n_x, n_y);
                    }
                }
                this_sckod.SetPoints(pts);
            }
        }
        node_list = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODIMAGE");
        int num_kodimage = node_list.size();
        for (i = 0; i < num_kodimage; i++){
            Node sckod_node = node_list.get(i);
            SCKOD.KOD_Image sckod = new SCKOD.KOD_Image();
            comeh.Add_SCKOD(sckod);
            SetBaseDataProperty(sckod_node, sckod);
            //set specific property
            //<IFV v = "/20160125135608707-1" />
            Node ifv_node = UI_Global.XmlUtil.GetSingleChildNode(sckod_node, "IFV");
            String this_str = UI_Global.XmlUtil.GetSingleAttribute(ifv_node, "v");
            // The stored name is resolved to a full path by DrsSync before it is stored on the
            // image kod.
            this_str = GetDrsSync().getFileFullPath(this_str);
            sckod.SetImageFileName(this_str);
        }
        node_list = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODTEMPLATE");
        int num_kodtemplate = node_list.size();
        for (i = 0; i < num_kodtemplate; i++){
            Node sckod_node = node_list.get(i);
            SCKOD.KOD_Template sckod = new SCKOD.KOD_Template();
            comeh.Add_SCKOD(sckod);
            SetBaseDataProperty(sckod_node, sckod);
            //set specific property
            //<BNP s = "腹部健" />
            Node bnp_node = UI_Global.XmlUtil.GetSingleChildNode(sckod_node, "BNP");
            String bnp_str = UI_Global.XmlUtil.GetSingleAttribute(bnp_node, "s");
            //<TAF v = "1" />
            Node taf_node = UI_Global.XmlUtil.GetSingleChildNode(sckod_node, "TAF");
            String taf_str = UI_Global.XmlUtil.GetSingleAttribute(taf_node, "v");
            //<AP v = "8" />
            Node ap_node = UI_Global.XmlUtil.GetSingleChildNode(sckod_node, "AP");
            String ap_str = UI_Global.XmlUtil.GetSingleAttribute(ap_node, "v");
            // Each TMP child adds its s1 attribute as one template name.
            List<Node> list_tmp_nd = UI_Global.XmlUtil.GetChildNodeList(sckod_node, "TMP");
            if (list_tmp_nd == null){
            }
            else{
                int n_list = list_tmp_nd.size();
                for (int i_list = 0; i_list < n_list; i_list++){
                    Node nd = list_tmp_nd.get(i_list);
                    String templ_str = UI_Global.XmlUtil.GetSingleAttribute(nd, "s1");
                    sckod.AddTemplateName(templ_str);
                }
            }
            sckod.SetButtonName(bnp_str);
            int n_taf = UI_Global.TryParseStringToInt(taf_str);
            sckod.Set_n_taf(n_taf);
            int n_ap = UI_Global.TryParseStringToInt(ap_str);
            sckod.Set_n_ap(n_ap);
        }
        node_list = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODTIMEFRAME");
        int num_kodtimeframe = node_list.size();
        for (i = 0; i < num_kodtimeframe; i++){
            Node sckod_node = node_list.get(i);
            SCKOD.KOD_TimeFrame sckod = new SCKOD.KOD_TimeFrame();
            comeh.Add_SCKOD(sckod);
            SetBaseDataProperty(sckod_node, sckod);
            //set specific property
            //<st hr = "05" min = "00" />
            Node st_node = UI_Global.XmlUtil.GetSingleChildNode(sckod_node, "st");
            String st_hr = UI_Global.XmlUtil.GetSingleAttribute(st_node, "hr");
            String st_min = UI_Global.XmlUtil.GetSingleAttribute(st_node, "min");
            //<en hr = "08" min = "00" />
            Node en_node = UI_Global.XmlUtil.GetSingleChildNode(sckod_node, "en");
            String en_hr = UI_Global.XmlUtil.GetSingleAttribute(en_node, "hr");
            String en_min = UI_Global.XmlUtil.GetSingleAttribute(en_node, "min");
            // Start and end times are stored both as current values and as initial values.
            int n_st_hr = UI_Global.TryParseStringToInt(st_hr);
            int n_st_min = UI_Global.TryParseStringToInt(st_min);
            sckod.Set_n_st_hr(n_st_hr);
            sckod.Set_n_st_min(n_st_min);
            int n_en_hr = UI_Global.TryParseStringToInt(en_hr);
            int n_en_min = UI_Global.TryParseStringToInt(en_min);
            sckod.Set_n_en_hr(n_en_hr);
            sckod.Set_n_en_min(n_en_min);
            //for calculation
            sckod.Set_initial_value(n_st_hr, n_st_min, n_en_hr, n_en_min);
        }
        //others, not KOD***, not KODSHOKEN, not KODTEXT, not KODSHOHOU, not KODPOLY, not KODFREEDRAW, not KODIMAGE, not KODTEMPLATE,
        String[] exception_kod_arr = {"KODSHOKEN", "KODTEXT", "KODSHOHOU", "KODPOLY", "KODFREEDRAW", "KODIMAGE", "KODTEMPLATE"};
        // Any element whose name starts with KOD and is not in the seven names listed becomes a
        // generic KOD_Others with only its base properties.
        node_list = UI_Global.XmlUtil.GetChildNodeList_2_startwith_except(data_node, "KOD", exception_kod_arr);
        int num_kod_others = node_list.size();
        for (i = 0; i < num_kod_others; i++){
            Node sckod_node = node_list.get(i);
            if (sckod_node == null){
                continue;
            }
            SCKOD.KOD_Others sckod = new SCKOD.KOD_Others();
            comeh.Add_SCKOD(sckod);
            SetBaseDataProperty(sckod_node, sckod);
        }
    }

    private static boolean SetBaseDataProperty(Node sckod_node, SCKOD sckod){
        return SC_XmlHelper_01.SetBaseDataProperty(sckod_node, sckod);
    }

    private void StoreMasterSection(int m, Comeh comeh, Document doc){
        // Skipped for the patient sheet (m == 0). Otherwise kus entries are built from the
        // document's KUS list and standard values from its STDV list.
        if (m != 0){
            MasterSection m_section = new MasterSection();
            comeh.SetMasterSection(m_section);
            MasterSection.KusMaster master_kusmaster = m_section.new KusMaster();
            m_section.SetKusMaster(master_kusmaster);
            List<Node> list_kus_node = UI_Global.XmlUtil.Get_kus_list(doc);
            int num_kus = list_kus_node.size();
            for (int i = 0; i < num_kus; i++){
                Node kus_node = list_kus_node.get(i);
                Node id_node = UI_Global.XmlUtil.GetSingleChildNode(kus_node, "ID");
                Node nc_node = UI_Global.XmlUtil.GetSingleChildNode(kus_node, "NC");
                Node nm_node = UI_Global.XmlUtil.GetSingleChildNode(kus_node, "NM");
                Node ti_node = UI_Global.XmlUtil.GetSingleChildNode(kus_node, "TI");
                Node tn_node = UI_Global.XmlUtil.GetSingleChildNode(kus_node, "TN");
                String str_id = UI_Global.XmlUtil.GetNodeValueOfNode(id_node);     //id = "0x0008"
                String str_nc = UI_Global.XmlUtil.GetNodeValueOfNode(nc_node);
                String str_nm = UI_Global.XmlUtil.GetNodeValueOfNode(nm_node);
                String str_ti_hex = UI_Global.XmlUtil.GetNodeValueOfNode(ti_node);     //0600
                // TI is hex and its high byte is the type. For example, "0A00" gives 2560, and
                // 2560 >> 8 = 10.
                int n_ti_int = UI_Global.Utilities.Hex2Decimal(str_ti_hex);
                n_ti_int = n_ti_int >> 8;   //06
                String str_unit = UI_Global.XmlUtil.GetNodeValueOfNode(tn_node);    //.cm
                str_unit = UI_Global.trim(str_unit, '.');
                str_nm = str_nm.replace("\"", "");
                str_nm = str_nm.trim();
                str_id = str_id.replace("0x", "");
                // ID is hex with an optional 0x prefix. For example, "0x001A" parses to 26.
                int n_id = UI_Global.TryParseStringToInt(str_id, 16);
                int n_order_at_kensa_idx = UI_Global.TryParseStringToInt(str_nc);
                int n_type = n_ti_int;
                String str_name = str_nm;
                MasterSection.KusMaster.Kus this_kus = master_kusmaster.new Kus(n_id, n_order_at_kensa_idx, str_name, n_type, str_unit);
                master_kusmaster.AddKus(this_kus);
            }
            MasterSection.KensaMaster master_kensamaster = m_section.new KensaMaster();
            m_section.SetKensaMaster(master_kensamaster);

            List<Node> list_kensa_node = UI_Global.XmlUtil.Get_stdv_list(doc);
            int num_stdv = list_kensa_node.size();
            for (int i = 0; i < num_stdv; i++){
                Node ksn_node = list_kensa_node.get(i);
                Node id_node = UI_Global.XmlUtil.GetSingleChildNode(ksn_node, "ID");
                Node nc_node = UI_Global.XmlUtil.GetSingleChildNode(ksn_node, "NC");
                Node nm_node = UI_Global.XmlUtil.GetSingleChildNode(ksn_node, "NM");
                Node max_node = UI_Global.XmlUtil.GetSingleChildNode(ksn_node, "MAX");
                Node min_node = UI_Global.XmlUtil.GetSingleChildNode(ksn_node, "MIN");
                Node hi_node = UI_Global.XmlUtil.GetSingleChildNode(ksn_node, "HI");
                Node lo_node = UI_Global.XmlUtil.GetSingleChildNode(ksn_node, "LO");
                String str_id = UI_Global.XmlUtil.GetNodeValueOfNode(id_node);
                String str_nc = UI_Global.XmlUtil.GetNodeValueOfNode(nc_node);
                String str_nm = UI_Global.XmlUtil.GetNodeValueOfNode(nm_node);
                String str_max = UI_Global.XmlUtil.GetNodeValueOfNode(max_node);
                String str_min = UI_Global.XmlUtil.GetNodeValueOfNode(min_node);
                String str_hi = UI_Global.XmlUtil.GetNodeValueOfNode(hi_node);
                String str_lo = UI_Global.XmlUtil.GetNodeValueOfNode(lo_node);
                String str_upper_limit, str_lower_limit;
                // HI/LO are used when HI is present and non-empty. Otherwise MAX/MIN give the
                // upper and lower limit.
                if ((str_hi == null) || (str_hi.equals("") == true)){
                    str_upper_limit = str_max.trim();
                    str_lower_limit = str_min.trim();
                }
                else{
                    str_upper_limit = str_hi.trim();
                    str_lower_limit = str_lo.trim();
                }
                str_nm = str_nm.replace("\"", "");
                str_nm = str_nm.trim();
                int n_id = UI_Global.TryParseStringToInt(str_id);
                int n_order_at_kensa_idx = UI_Global.TryParseStringToInt(str_nc);
                String str_name = str_nm;
                MasterSection.KensaMaster.Stdv this_stdv = master_kensamaster.new Stdv(n_id, n_order_at_kensa_idx, str_name, str_upper_limit, str_lower_limit);
                master_kensamaster.AddStdv(this_stdv);
            }
        }
    }

    private void StoreTanni(Document doc){
        //<item c = "00AE" t = "パーセント" disp = "％" />
        List<Node> list_tanni_node = UI_Global.XmlUtil.Get_tanni_list(doc);
        // Each item maps its hex c attribute to its disp text. For example, "01F4" becomes key
        // 500, and later items with the same code overwrite earlier ones.
        int num = list_tanni_node.size();
        for (int i = 0; i < num; i++){
            Node tanni_node = list_tanni_node.get(i);
            String str_c = UI_Global.XmlUtil.GetSingleAttribute(tanni_node, "c");
            String str_disp = UI_Global.XmlUtil.GetSingleAttribute(tanni_node, "disp");
            int n_c = UI_Global.Utilities.Hex2Decimal(str_c);
            String str_c_disp = str_disp;
            m_tanni_hashtable.put(n_c, str_c_disp);
        }
    }

    public void StoreTanni(int n_tanni_key, String str_unit){
        // Adds or replaces one unit entry, for units found outside the document.
        if (m_tanni_hashtable == null){
            return;
        }
        m_tanni_hashtable.put(n_tanni_key, str_unit);
    }

    /**
     * Maps key id to SHOK_CONTENT for each KODSHOKEN. Nodes missing either are left out, a failure
     * on one node is swallowed, and a duplicate id keeps the last one.
     */
    private Hashtable<Integer, Node> Get_KOVSHOKEN_Hashtable(Node parent_node){
        Hashtable<Integer, Node> ret = new Hashtable<Integer, Node>();
        List<Node> kodshoken_node_list;
        Node data_node = UI_Global.XmlUtil.GetSingleChildNode(parent_node, "data");   //<data f = "77" rt = "X3" rv = "3D8,54,0,1,0,1231539696">
        kodshoken_node_list = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODSHOKEN");
        int num_kodshoken = kodshoken_node_list.size();
        for (int i = 0; i < num_kodshoken; i++){
            Node sh_node = kodshoken_node_list.get(i);
            //<KODSHOKEN scl = "0.292000" rot = "0" mir = "0" col = "3" ind = "0" lay = "0" mid = "0" cvisit = "1231539696">
            //<base ckey = "3D8">
            //<key k = "Y9AA" e = "0" id = "193" />
            int n_id = -1;
            Node shok_content_node = null;
            try{
                Node base_node = UI_Global.XmlUtil.GetSingleChildNode(sh_node, "base");
                Node key_node = UI_Global.XmlUtil.GetSingleChildNode(base_node, "key");
                String str_id = UI_Global.XmlUtil.GetSingleAttribute(key_node, "id");
                n_id =  UI_Global.TryParseStringToInt(str_id);
                shok_content_node = UI_Global.XmlUtil.GetSingleChildNode(sh_node, "SHOK_CONTENT");
            }
            catch (Exception e){
            }
            if ((n_id == -1) || (shok_content_node == null)){
            }
            else{
                ret.put(n_id, shok_content_node);
            }
        }

        return ret;
    }

    public List<Comeh> GetComehList(){return this.m_comeh_list;}

    /**
     * Filters m_comeh_list by the calendar date of each cvisit (month 1–12) and sorts the matches
     * with ComehComparator.
     */
    public List<Comeh> GetComehList(int year, int month, int day){
        List<Comeh> ret_comeh_list = new LinkedList<Comeh>();
        int num_comeh = m_comeh_list.size();
        for (int i = 0; i < num_comeh; i++){
            Comeh comeh = m_comeh_list.get(i);
            int num_cvisit = comeh.GetCvisit();
            GregorianCalendar gc = UI_Global.Utilities.ConvertCvisitToGregorianCalendar(num_cvisit);
            int this_year = gc.get(Calendar.YEAR);
            int this_month = gc.get(Calendar.MONTH) + 1;
            int this_day = gc.get(Calendar.DAY_OF_MONTH);
            if ((year == this_year) && (month == this_month) && (day == this_day)){
                ret_comeh_list.add(comeh);
            }
        }
        Collections.sort(ret_comeh_list, new UI_Global.Utilities.ComehComparator());
        return ret_comeh_list;
    }

    public Comeh GetPatientSheetComeh(){
        return m_patientSheetComeh;
    }

    public Comeh GetTodayComeh(){
        return m_todayComeh;
    }

    public Comeh GetTodayOndobanComeh(){
        return m_todayOndobanComeh;
    }

    /**
     * First Comeh in m_comeh_list with that cvisit, or null when none is loaded.
     */
    public Comeh GetComeh(int cvisit){
        Comeh ret_comeh = null;
        if (m_comeh_list == null){
            DrsLog.i("test", "in Patient.GetComeh(int cvisit), m_comeh_list is null");
            return null;
        }
        int comeh_count = m_comeh_list.size();
        for (int i = 0; i < comeh_count; i++){
            Comeh comeh = m_comeh_list.get(i);
            int this_cvisit = comeh.GetCvisit();
            if (this_cvisit == cvisit){
                ret_comeh = comeh;
                break;
            }
        }
        return ret_comeh;
    }

    public boolean IsComehLoaded(int cvisit){
        if (GetComeh(cvisit) == null){
            return false;
        }
        return true;
    }

    public String GetUnitFromCode(int code){
        String ret = m_tanni_hashtable.get(code);
        return ret;
    }

    /**
     * cvisits of the Comehs loaded so far, unlike GetCvisitArr, which asks DrsSync.
     */
    public List<Integer> GetCvisitList(){
        List<Integer> ret = new LinkedList<Integer>();
        List<Comeh> comeh_list = GetComehList();
        int num = comeh_list.size();
        for (int i = 0; i < num; i++){
            Comeh comeh = comeh_list.get(i);
            int cv = comeh.GetCvisit();
            ret.add(cv);
        }

        return ret;
    }

    public Date[] GetDateArr(){
        int patient_id = m_pidnum;
        // DrsSync's date list with duplicate dates removed, so each date appears once even with
        // several visits.
        return UI_Global.Utilities.RemoveDuplicateDate(GetDrsSync().getDateList(patient_id));
    }

    public int[] GetCvisitArr(){
        int patient_id = m_pidnum;
        return GetDrsSync().getCvisitList(patient_id);
    }

    public int[] Get_ascending_cvisit_arr(){
        int[] orig_arr = GetCvisitArr();
        TempCombo_Util.Sort_arr_int(orig_arr, true);
        return orig_arr;
    }

    public int[] Get_descending_cvisit_arr(){
        int[] orig_arr = GetCvisitArr();
        TempCombo_Util.Sort_arr_int(orig_arr, false);
        return orig_arr;
    }

    public boolean Get_descending_list_ymd_of_all_past_cvisit(List<TempCombo.TempCombo_ymd> list_ymd){
        if (list_ymd == null) {
            return false;
        }
        int[] cvisit_arr = GetCvisitArr();
        return TempCombo_Util.Convert_arr_cv_to_list_ymd(cvisit_arr, list_ymd, true, false);
    }

    /**
     * Largest cvisit in DrsSync's list, starting from 0, so an empty list or only negative values
     * give 0.
     */
    public int GetLatestCvisit(){
        int ret = 0;
        int[] cvisit_arr = GetCvisitArr();
        for (int cvisit : cvisit_arr) {
            ret = Math.max(ret, cvisit);
        }
        return ret;
    }

    public TempCombo.TempCombo_ymd Get_ymd_of_latest_visit(){
        int the_cvisit = GetLatestCvisit();
        return UI_Global.Utilities.ConvertCvisitTo_ymd(the_cvisit);
    }

    /**
     * -1 when today's date is unavailable or no cvisit falls on today.
     */
    public int Get_the_last_cvisit_of_today__if_any(){
        TempCombo.TempCombo_ymd ymd_of_today = UI_Global.Utilities.Get_today_ymd();
        if (ymd_of_today == null) {
            return -1;
        }
        return Get_the_last_cvisit_of_this_date__if_any(ymd_of_today.m_year, ymd_of_today.m_month, ymd_of_today.m_day);
    }

    /**
     * The list is scanned in descending order, so the first cvisit whose group-start value equals
     * the date's cvisit is the largest one on that date.
     */
    public int Get_the_last_cvisit_of_this_date__if_any(int year, int month, int day){
        int ret = -1;
        int cv_of_the_date = UI_Global.Utilities.ConvertDateToCvisit(year, month, day);
        int[] sorted_desc_arr = Get_descending_cvisit_arr();
        for (int cvisit : sorted_desc_arr) {
            int cv0_of_this_cvisit = UI_Global.Utilities.Get_cv0_of_this_cvisit(cvisit);
            if (cv_of_the_date == cv0_of_this_cvisit) {
                ret = cvisit;
                break;
            }
        }
        return ret;
    }

    /**
     * When a known cvisit is already at or past today's, the next number after the maximum is
     * used; otherwise today's own cvisit is used. For example, today 800 and max 802 give 803,
     * while max 790 gives 800.
     */
    public int GetTodayCvisit(){
        int max_cvisit = GetLatestCvisit();
        int today_cvisit = UI_Global.Utilities.ConvertDateToCvisit(new Date());
        if (max_cvisit >= today_cvisit){
            return (max_cvisit + 1);
        }
        return today_cvisit;
    }

    public List<Integer> GetAllLoadedCvisitOfDate(Date the_date){
        List<Integer> list_ret = new LinkedList<Integer>();
        List<Integer> cvisit_list = GetCvisitList();
        int n_cvisit_list = cvisit_list.size();
        for (int i = 0; i < n_cvisit_list; i++){
            int this_cvisit = cvisit_list.get(i);
            if (UI_Global.Utilities.IsThisCvisitOfTheDate(this_cvisit, the_date) == true){
                list_ret.add(this_cvisit);
            }
        }
        return list_ret;
    }

	public boolean HavePastCvisit()
	{
		Date[] date_array = GetDateArr();
		if (date_array == null || date_array.length == 0)
		{
			return false;
		}
		return true;
	}

	/**
	 * Counts listed cvisits in [today, today + 8), i.e. diff >= 0 and diff / 8 == 0. For example,
	 * today 800 counts 800 to 807. Seven or more means true.
	 */
	public boolean TodayGetSevenCvisitData()
	{
		int[] cvisit_arr = GetCvisitArr();
		if (cvisit_arr == null)
		{
			return false;
		}
		
		Date date_today = new Date();
		int int_cvisit_today = UI_Global.Utilities.ConvertDateToCvisit(date_today);
		int count = 0;
		for (int cvisit : cvisit_arr)
		{
			int diff = cvisit - int_cvisit_today;
			int floor_div = diff / 8;
			if (diff >= 0 && floor_div == 0)
			{
				count++;
			}
		}
		if (count >= 7)
		{
			return true;
		}
		return false;
	}

	public List<Integer> GetAllCvisitOfDate(Date date)
	{
		List<Integer> list_cvisit = new LinkedList<Integer>();
		for (int cvisit : GetCvisitArr())
		{
			if (UI_Global.Utilities.IsThisCvisitOfTheDate(cvisit, date))
			{
				list_cvisit.add(Integer.valueOf(cvisit));
			}
		}
		return list_cvisit;
	}

	/**
	 * True if either the keika collection or any karte comeh reports a change.
	 */
	public boolean IsModified()
	{
		if (IsModified_keika())
		{
			return true;
		}
		if (IsModified_karte())
		{
			return true;
		}
		return false;
	}

	public boolean IsModified_keika()
	{
		if (m_keika_collection == null)
		{
			return false;
		}
		return (m_keika_collection.IsModified() == true) ? true
					: false;
	}

	/**
	 * Checks the today, nurse-mode, patient-sheet and every loaded past comeh, and stops at the
	 * first modified one.
	 */
	public boolean IsModified_karte()
	{ // 注意: 若为null对象, 返回结果为false, 即未Modified
		if (m_todayComeh != null && m_todayComeh.IsModified())
		{
			return true;
		}
		if (m_todayOndobanComeh != null && m_todayOndobanComeh.IsModified())
		{
			return true;
		}
		if (m_patientSheetComeh != null && m_patientSheetComeh.IsModified())
		{
			return true;
		}
		
		if (m_comeh_list != null)
		{
			int size = m_comeh_list.size();
			for (int i = 0; i < size; i++)
			{
				Comeh comeh = m_comeh_list.get(i);
				if (comeh.IsModified())
				{
					return true;
				}
			}
		}
		
		return false;
	}

	public boolean IsModified(Date date)
	{
		// Date getters are converted to year, 1–12 month and day before filtering by calendar
		// date.
		List<Comeh> list = GetComehList(date.getYear() + 1900, date.getMonth() + 1,
					date.getDate());
		int size = list.size();
		for (int i = 0; i < size; i++)
		{
			Comeh comeh = list.get(i);
			if (comeh.IsModified())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * False for a cvisit that has no loaded Comeh.
	 */
	public boolean IsModified(int cvisit)
	{
		Comeh comeh = this.GetComeh(cvisit);
		if (comeh == null)
		{
			return false;
		}
		if (comeh.IsModified())
		{
			return true;
		}
		return false;
	}

	public Shoken.ShokenListTemplate GetShokenListTemplate(String group_name, String template_name)
	{
		// Searches this patient's template list by group and template name.
		return Shoken.ShokenListTemplate.GetShokenListTemplate(m_list_shok_lt, group_name,
					template_name);
	}

	public boolean HaveLoadedShokenListTemplateFromDB()
	{
		return m_loadStatus_shokenListTemplate == LoadStatus.Loaded;
	}

	public void Reset_LoadStatus_of_ShokenListTemplate()
	{
		m_loadStatus_shokenListTemplate = LoadStatus.Unloaded;
	}

	public void LoadShokenListTemplateFromDB(String group_name, String template_name)
	{
		boolean global_file = false;
		LoadShokenListTemplateFromDB(group_name, template_name, global_file);
	}

	/**
	 * Chooses the target list: the global template list or this patient's own.
	 */
	public void LoadShokenListTemplateFromDB(String group_name, String template_name,
				boolean global_file)
	{
		List<Shoken.ShokenListTemplate> list_lt;
		if (global_file)
		{
			list_lt = SC_Global.Get_list_global_shok_lt();
		}
		else
		{
			list_lt = m_list_shok_lt;
		}
		LoadShokenListTemplateFromDB(group_name, template_name, global_file, list_lt);
	}

	public void LoadShokenListTemplateFromDB(String group_name, String template_name,
				boolean global_file, List<Shoken.ShokenListTemplate> list_lt)
	{
		// A null target list returns before the status changes.
		if (list_lt == null)
		{
			return;
		}
		m_loadStatus_shokenListTemplate = LoadStatus.Loading;
		
		// A template already present with both names marks Loaded and skips the DB.
		int size = list_lt.size();
		for (int i = 0; i < size; i++)
		{
			Shoken.ShokenListTemplate template = list_lt.get(i);
			String gname = template.GetGroupName();
			String tname = template.GetTemplateName();
			if (gname == null || tname == null)
			{
				continue;
			}
			if (gname.equals(group_name) && tname.equals(template_name))
			{
				m_loadStatus_shokenListTemplate = LoadStatus.Loaded;
				return;
			}
		}
		
		String sckodshoken_str = null;
		{
			if (global_file)
			{ // 如果读取全局模板文件
				// The DB search picks the global or patient store to match the target list.
				sckodshoken_str = SearchGlobalShokenListFromDB(group_name, template_name);
			}
			else
			{
				sckodshoken_str = SearchShokenListFromDB(group_name, template_name);
			}
		}
		// Wrapped in a KODSHOKEN root so the fragment parses as one element.
		sckodshoken_str = "<KODSHOKEN>" + sckodshoken_str + "</KODSHOKEN>";
		
		// For SS version 0, the wrapper is parsed with a DOM builder and read by the older lt
		// loader, which appends to m_list_shok_lt.
		if (Get_SS_Version() == 0)
		{ // parse by old version
			try
			{
				ByteArrayInputStream in_stream = new ByteArrayInputStream(
							sckodshoken_str.getBytes("UTF-8"));
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document document = null;
				document = builder.parse(in_stream);
				Node node = document.getFirstChild();
				LoadShokenListTemplate_sc_old__kodshoken_format(node, group_name,
							template_name);
				if (list_lt != m_list_shok_lt)
				{
					// For a global target, the template just appended to the patient list is moved
					// from its end into the global list.
					list_lt.add(m_list_shok_lt.remove(m_list_shok_lt.size() - 1));
				}
			}
			catch (Exception e)
			{
				Log.i("ui_bug", "error   at   LoadShokenListTemplateFromDB");
			}
		}
		else
		{ // parse by new version
			// Other versions parse the string directly into list_lt.
			UI_Global.XmlUtil.ParseShokenListTemplateString(sckodshoken_str, list_lt);
		}
		
		// Marked Loaded even when the version-0 parse failed and only logged.
		m_loadStatus_shokenListTemplate = LoadStatus.Loaded;
	}

	public void SetShokenListTemplateToShoken(Shoken shoken)
	{
		if (shoken == null)
		{
			return;
		}
		// Gives the shoken this patient's template list.
		shoken.SetShokenListTemplate(m_list_shok_lt);
	}

	private void UpdateRealCvisit(Comeh comeh)
	{
		if (comeh == null)
		{
			return;
		}
		int cvisit = comeh.GetCvisit();
		// 103 maps to GetTodayCvisit(). Any other cvisit is its own real cvisit.
		if (cvisit == 103)
		{
			comeh.SetRealCvisit(this.GetTodayCvisit());
		}
		else
		{
			comeh.SetRealCvisit(cvisit);
		}
	}

	private void Update_all_key_cvisit_as_today_cvisit_to_all_sckod_sckov(Comeh comeh)
	{
		if (comeh == null)
		{
			return;
		}
		// Every kod/kov key cvisit of the comeh is rewritten to GetTodayCvisit().
		Comeh.Update_all_key_cvisit_to_all_sckod_sckov(comeh, GetTodayCvisit());
	}

	public List<Keika> Get_list_keika_copy()
	{
		if (m_keika_collection == null)
		{
			return null;
		}
		// A copy of the keika list, or null without a collection.
		return m_keika_collection.Get_list_keika_copy();
	}

	public KeikaCollection Get_keika_collection()
	{
		return m_keika_collection;
	}

	public boolean Get_list_contact_memo(List<ContactMemo> list_contact_memo)
	{
		if (list_contact_memo == null)
		{
			return false;
		}
		if (m_contact_list == null)
		{
			return false;
		}
		// Appends into the caller's list and returns false when either list is null.
		list_contact_memo.addAll(m_contact_list);
		return true;
	}

	public void Handle_new_keika_input(TempParam.TempParam_Keika__04 param_keika_04,
				TempParam.TempParam_jiy param_jiy)
	{
		if (m_keika_collection == null)
		{
			return;
		}
		int pid = GetPid();
		// Wraps the input with this patient's pid before handing it to the collection.
		TempParam.TempParam_Keika__03 param_keika_03 = new TempParam.TempParam_Keika__03(pid,
					param_keika_04);
		KeikaCollection.Handle_new_keika_input(m_keika_collection, param_keika_03, param_jiy);
	}

	public void AddKeika(boolean flag, int id, String name, int n1, int n2, int n3, int n4,
				int n5, int n6, int n7, int n8, int n9, int n10, int n11, int n12, int n13,
				String text1, int n14, int n15, String text2, String text3, String text4,
				int n16, String text5, String text6)
	{
		// Forwards every argument to the collection unchanged.
		KeikaCollection.AddKeika(m_keika_collection, flag, id, name, n1, n2, n3, n4, n5, n6,
					n7, n8, n9, n10, n11, n12, n13, text1, n14, n15, text2, text3, text4, n16,
					text5, text6);
	}

	private void Set_KeikaCollection_inited()
	{
		if (m_keika_collection == null)
		{
			return;
		}
		// Marks the collection inited after a complete load.
		m_keika_collection.Set_inited();
	}

	private void Rearrange_keika_collection__build_history()
	{
		KeikaCollection keika_collection = this.m_keika_collection;
		if (keika_collection == null)
		{
			return;
		}
		// Builds the history relations between keika entries after loading.
		KeikaHelper.Rearrange_list_keika_build_history_relation(keika_collection);
	}

	private void LoadShokenListTemplate_sbl(Document document)
	{
	}

	public void On_do_paste_shohou_items(List<Shohou.ShohouItem> list_shohou_item)
	{
		if (m_todayComeh == null)
		{
			return;
		}
		// Pastes only into today's comeh. Does nothing when there is none or the list is empty.
		if (list_shohou_item != null && list_shohou_item.size() > 0)
		{ // 如果list非空
			List<Shohou.ShohouItem> list = list_shohou_item;
			Comeh.AddAllShohouSubItems(m_main, m_todayComeh, false, true, false, list);
		}
	}

	private int Get_SS_Version()
	{
		// SS version switch that decides between the date-based and cvisit-based paths.
		return UI_Global.Get_SS_Version();
	}

	/**
	 * Load state of one cvisit, created by GetLoadComehHelper. As an inner class it reaches
	 * m_comeh_list and the patient's loaders.
	 */
	public class LoadComehHelper
	{
		private int m_cvisit;
		private LoadStatus m_LoadStatus = LoadStatus.Unloaded;
		
		public LoadComehHelper(int cvisit)
		{
			m_cvisit = cvisit;
		}
		
		/**
		 * Removes every Comeh with that cvisit. The i-- compensates for the shift after remove, so
		 * neighbouring duplicates are not skipped.
		 */
		public void RemoveComeh(int cvisit)
		{
			for (int i = 0; i < m_comeh_list.size(); i++)
			{
				Comeh comeh = m_comeh_list.get(i);
				int cvisit_needed_remove = cvisit;
				if (cvisit_needed_remove == comeh.GetCvisit())
				{
					m_comeh_list.remove(comeh);
					i--;
				}
			}
		}
		
		public int GetCvisit()
		{
			return m_cvisit;
		}
		
		public LoadStatus GetLoadStatus()
		{
			return m_LoadStatus;
		}
		
		public boolean LoadCvisit()
		{
			boolean reload = false;
			return LoadCvisit(reload);
		}
		
		public boolean LoadCvisit(boolean reload)
		{
			boolean cache_load = true;
			return LoadCvisit(reload, cache_load);
		}
		
		/**
		 * reload first removes the earlier Comehs of this cvisit. An Unloaded helper parses. With
		 * cache_load true, the default of the shorter overloads, it returns to Unloaded so the
		 * next call parses again, and with false it becomes Loaded.
		 */
		public boolean LoadCvisit(boolean reload, boolean cache_load)
		{
			if (reload)
			{
				RemoveComeh(GetCvisit());
				m_LoadStatus = LoadStatus.Unloaded;
			}
			if (m_LoadStatus == LoadStatus.Unloaded)
			{
				m_LoadStatus = LoadStatus.Loading;
				LoadCvisit__core1();
				if (cache_load)
				{
					m_LoadStatus = LoadStatus.Unloaded;
				}
				else
				{
					m_LoadStatus = LoadStatus.Loaded;
				}
			}
			int count = 0;
			// Another caller's parse in progress is polled every 500 ms up to 20 times, then
			// loaded directly.
			if (m_LoadStatus == LoadStatus.Loading)
			{
				long waitTime = 500; // 等待1/2秒
				do
				{
					try
					{
						Thread.sleep(waitTime);
					}
					catch (InterruptedException e)
					{
						return true;
					}
					count++;
					if (m_LoadStatus == LoadStatus.Loaded)
					{
						return true;
					}
				}
				while (count < 20);
				// 等待10秒仍未加载完成, 则重新加载
				TempLogHelper.TempLogObj.Log_message_01_LoadCvisit_temp04();
				LoadCvisit__core1();
			}
			return true;
		}
		
		private void LoadCvisit__core1()
		{
			Patient.this.Get_cvisit_xml_doc_and_load_comeh(m_cvisit);
		}
		
		public boolean LoadCvisitAndDisplayInKarteViewerPanel(final KarteViewerPanel panel)
		{
			// The status is set to Unloaded on entry, so the Unloaded branch runs: parse the
			// cvisit, post printing of the new Comehs to the UI thread, then remove that cvisit
			// from m_comeh_list.
			m_LoadStatus = LoadStatus.Unloaded;
			if (m_LoadStatus == LoadStatus.Loaded)
			{
				int cvisit = GetCvisit();
				Comeh comeh = GetComeh(cvisit);
				List<Comeh> comeh_list = new LinkedList<Comeh>();
				comeh_list.add(comeh);
				
				final List<Comeh> comeh_list01 = comeh_list;
				m_main.runOnUiThread(new Runnable() {
							@Override
							public void run()
							{
								panel.Print_SHOHOU_KENSA(comeh_list01);
								panel.Print_SHOKEN(comeh_list01, null);
								panel.NotifyVisitDataSetChanged();
							}
						});
				return true;
			}
			else if (m_LoadStatus == LoadStatus.Unloaded)
			{
				m_LoadStatus = LoadStatus.Loading;
				List<Comeh> comeh_list = Get_cvisit_xml_doc_and_load_comeh(m_cvisit);
				
				final List<Comeh> comeh_list01 = comeh_list;
				m_main.runOnUiThread(new Runnable() {
							@Override
							public void run()
							{
								panel.Print_SHOHOU_KENSA(comeh_list01);
								panel.Print_SHOKEN(comeh_list01, null);
								panel.NotifyVisitDataSetChanged();
							}
						});
				// RemoveComeh drops every Comeh with the same cvisit from m_comeh_list, not only
				// the objects just parsed. The list given to the panel keeps its own references.
				if (comeh_list != null)
				{
					int size = comeh_list.size();
					for (int i = 0; i < size; i++)
					{
						Comeh comeh = comeh_list.get(i);
						if (comeh != null)
						{
							int cvisit = comeh.GetCvisit();
							RemoveComeh(cvisit);
						}
					}
				}
				// Back to Unloaded, so the next display call parses again.
				m_LoadStatus = LoadStatus.Unloaded;
			}
			if (m_LoadStatus == LoadStatus.Loading)
			{
				long waitTime = 500; // 等待1/2秒
				do
				{
					try
					{
						Thread.sleep(waitTime);
					}
					catch (InterruptedException e)
					{
						return true;
					}
				}
				while (m_LoadStatus != LoadStatus.Loaded);
				int cvisit = GetCvisit();
				Comeh comeh = GetComeh(cvisit);
				List<Comeh> comeh_list = new LinkedList<Comeh>();
				comeh_list.add(comeh);
				
				final List<Comeh> comeh_list01 = comeh_list;
				m_main.runOnUiThread(new Runnable() {
							@Override
							public void run()
							{
								panel.Print_SHOHOU_KENSA(comeh_list01);
								panel.Print_SHOKEN(comeh_list01, null);
							}
						});
			}
			
			return true;
		}
	}

	/**
	 * Date counterpart of LoadComehHelper, created by GetLoadDateHelper for each distinct date.
	 */
	public class LoadDateHelper
	{
		private Date m_date;
		private LoadStatus m_LoadStatus = LoadStatus.Unloaded;
		
		public LoadDateHelper(Date date)
		{
			m_date = date;
		}
		
		/**
		 * Removes every Comeh whose cvisit falls on the date's year, month and day, with the same
		 * i-- compensation.
		 */
		public void RemoveComeh(Date date)
		{
			for (int i = 0; i < m_comeh_list.size(); i++)
			{
				Comeh comeh = m_comeh_list.get(i);
				
				int cvisit = comeh.GetCvisit();
				int year = UI_Global.GetYearFromCvisit(cvisit);
				int month = UI_Global.GetMonthFromCvisit(cvisit);
				int day = UI_Global.GetDayFromCvisit(cvisit);
				if (year == date.getYear() + 1900 && month == date.getMonth() + 1
							&& day == date.getDate())
				{
					m_comeh_list.remove(comeh);
					i--;
				}
			}
		}
		
		public Date GetDate()
		{
			return m_date;
		}
		
		public LoadStatus GetLoadStatus()
		{
			return m_LoadStatus;
		}
		
		public boolean LoadAllCvisitOfOneDate()
		{
			boolean reload = false;
			return LoadAllCvisitOfOneDate(reload);
		}
		
		public boolean LoadAllCvisitOfOneDate(boolean reload)
		{
			boolean cache_load = true;
			return LoadAllCvisitOfOneDate(reload, cache_load);
		}
		
		public boolean LoadAllCvisitOfOneDate(boolean reload, boolean cache_load)
		{
			// 功能: 加载当日所有就诊日期的对象, 全加载
			if (reload)
			{
				RemoveComeh(GetDate());
				m_LoadStatus = LoadStatus.Unloaded;
			}
			if (m_LoadStatus == LoadStatus.Unloaded)
			{
				m_LoadStatus = LoadStatus.Loading;
				// Parses the date file and lets LoadXmlDoc register its Comehs. With cache_load
				// true the status returns to Unloaded.
				Document doc = Patient.this.GetDateXmlDoc(m_date);
				Patient.this.LoadXmlDoc(doc);
				if (cache_load)
				{
					m_LoadStatus = LoadStatus.Unloaded;
				}
				else
				{
					m_LoadStatus = LoadStatus.Loaded;
				}
			}
			
			// A Loading status seen here means another caller's parse is running. This loop polls
			// every 500 ms with no limit and exits only on Loaded or an interrupt.
			if (m_LoadStatus == LoadStatus.Loading)
			{
				long waitTime = 500; // 等待1/2秒
				do
				{
					try
					{
						Thread.sleep(waitTime);
					}
					catch (InterruptedException e)
					{
						return true;
					}
				}
				while (m_LoadStatus != LoadStatus.Loaded);
			}
			return true;
		}
		
		public boolean LoadAllCvisitOfOneDateAndDisplayInKarteViewerPanel(
					final KarteViewerPanel panel)
		{
			// The status is set to Unloaded on entry, so the Unloaded branch runs: parse, post
			// printing to the UI thread, then remove the just-loaded Comehs.
			m_LoadStatus = LoadStatus.Unloaded;
			if (m_LoadStatus == LoadStatus.Loaded)
			{
				Date date = GetDate();
				List<Comeh> comeh_list = GetComehList(date.getYear() + 1900,
							date.getMonth() + 1, date.getDate());
				
				final List<Comeh> comeh_list01 = comeh_list;
				m_main.runOnUiThread(new Runnable() {
							@Override
							public void run()
							{
								panel.Print_SHOHOU_KENSA(comeh_list01);
								panel.Print_SHOKEN(comeh_list01, null);
								panel.NotifyVisitDataSetChanged();
							}
						});
				return true;
			}
			else if (m_LoadStatus == LoadStatus.Unloaded)
			{
				m_LoadStatus = LoadStatus.Loading;
				Document doc = Patient.this.GetDateXmlDoc(m_date);
				List<Comeh> comeh_list = Patient.this.LoadXmlDoc(doc);
				
				final List<Comeh> comeh_list01 = comeh_list;
				m_main.runOnUiThread(new Runnable() {
							@Override
							public void run()
							{
								panel.Print_SHOHOU_KENSA(comeh_list01);
								panel.Print_SHOKEN(comeh_list01, null);
								panel.NotifyVisitDataSetChanged();
							}
						});
				// Only the Comehs just loaded are removed; the karte sheet's stay cached.
				if (comeh_list != null) m_comeh_list.removeAll(comeh_list);
				
				m_LoadStatus = LoadStatus.Unloaded;
				return true;
			}
			if (m_LoadStatus == LoadStatus.Loading)
			{
				long waitTime = 500; // 等待1/2秒
				do
				{
					try
					{
						Thread.sleep(waitTime);
					}
					catch (InterruptedException e)
					{
						return true;
					}
				}
				while (m_LoadStatus != LoadStatus.Loaded);
				Date date = GetDate();
				List<Comeh> comeh_list = GetComehList(date.getYear() + 1900,
							date.getMonth() + 1, date.getDate());
				final List<Comeh> comeh_list01 = comeh_list;
				m_main.runOnUiThread(new Runnable() {
							@Override
							public void run()
							{
								panel.Print_SHOHOU_KENSA(comeh_list01);
								panel.Print_SHOKEN(comeh_list01, null);
							}
						});
			}
			return true;
		}
		
	}
}
