package com.jalvaza.androidDrs;

import android.content.Context;
import android.widget.ImageView;
import com.jalvaza.androidDrs.Xml.SD_XmlDocument;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class Patient {

    public enum LoadStatus {
        Unloaded,
        Loading,
        Loaded
    }

    public enum SexEnum {
        Male,
        Female,
        NULL
    }

    private List<LoadComehHelper> m_loadComehHelperList;
    private List<LoadDateHelper> m_loadDateHelperList;
    private String m_memoText;
    public Comeh m_patientSheetComeh;
    public Comeh m_todayComeh;
    public Comeh m_todayOndobanComeh;
    private String m_room = "　";//部屋番
    private String m_bed = "　";//ベッド番
    private String m_name = null;//名前
    private SexEnum m_sex = SexEnum.NULL;//性別
    public List<ContactMemo> m_contact_list = new LinkedList<ContactMemo>();//内容
    public KeikaCollection m_keika_collection = new KeikaCollection();
    public List<Comeh> m_comeh_list = new LinkedList<Comeh>();
    private List<Shoken.ShokenListTemplate> m_list_shok_lt = new LinkedList<Shoken.ShokenListTemplate>();
    public Hashtable<Integer, String> m_tanni_hashtable = new Hashtable<Integer, String>();
    private String m_birthday = null;
    private String m_yomi = null;
    private String m_initial = null;
    private boolean m_bInitBasic = false;
    private boolean m_bInitCvisit = false;
    private LoadStatus m_loadStatus_shokenListTemplate = LoadStatus.Unloaded;
    private boolean m_bInitMemoText = false;
    private boolean m_bLoadedContact = false;
    private boolean m_bLoadedKeika = false;
    private boolean m_bLoadedPatientSheetData = false;
    private boolean m_bLoadedToday = false;
    private boolean m_bLoadedTodayOndoban = false;
    private DRSSD_SYNCC _DrsSync = null;
    private boolean _bLoadedVitalInput = false;
    private boolean _bLoadedKarteViewer = false;
    private boolean _bLoadedKarteSheetPanel = false;
    private boolean m_bIsLoadingXmlFromDisk = false;
    private boolean m_bStopLoadingCvisit = false;
    private int m_pidnum;//患者ID(PID)
    private Main m_main;
    private String m_tel;
    private String m_address;


    public Patient(int pidnum, Main main) {
        _DrsSync = new DRSSD_SYNCC(main);
        m_pidnum = pidnum;
        m_main = main;
    }

    public Patient(String room, String bed, String name, String sPid,
                   String sex, String tel, String address) {
        _DrsSync = new DRSSD_SYNCC(m_main);
        m_room = room;
        m_bed = bed;
        m_name = name;
        m_pidnum = UI_Global.TryParseStringToInt(sPid);
        // A value of 1 means Female; any other value, including text that cannot be parsed, means
        // Male.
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


    public String GetRoom() {
        // The check outside the lock is repeated inside InitBasic, so concurrent callers parse at
        // most once.
        if (!m_bInitBasic) {
            synchronized (this) {
                InitBasic();
            }
        }
        // A null value is replaced by "" and cached, so callers never receive null.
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

    public SexEnum GetSex() {
        if (!m_bInitBasic) {
            synchronized (this) {
                InitBasic();
            }
        }
        // m_sex is still NULL only if InitBasic found no usable SEX value; the XML fallback below
        // fills it.
        if (m_sex != SexEnum.NULL) {
            return m_sex;
        }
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

    public String GetSexStringForPatientList() {
        String sex_string = "";
        try {
            String sex_code;
            if (this.GetSex() == SexEnum.Male) {
                sex_code = "M";
            } else {
                sex_code = "F";
            }
            // Age followed by the sex code, for example 72 and Male give "72M". GetSex never
            // returns NULL, so only Female gives "F".
            sex_string = Integer.toString(this.GetAge()) + sex_code;
        } catch (Exception ex) {

        }
        return sex_string;
    }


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


    public String GetMemoText() {
        // The flag is set even if LoadMemoText leaves m_memoText null, so the load runs once and
        // null may be returned.
        if (!m_bInitMemoText) {
            LoadMemoText();
            m_bInitMemoText = true;
        }
        return m_memoText;
    }


    public ImageView GetImageView(Context context) {
        // Each call creates a new, empty view; nothing is cached per patient.
        ImageView iv;
        iv = new ImageView(context);
        return iv;
    }

    public GregorianCalendar GetBirthdayInCalendar() {
        GregorianCalendar gc = new GregorianCalendar(0, 0, 1);
        try {
            String str_birthday = this.GetBirthday();
            // Expects digits at positions 0-3, 5-6 and 8-9, for example "1950/03/21" gives 1950, 3
            // and 21. A shorter string throws and the initial (0, 0, 1) value is returned.
            int by = UI_Global.TryParseStringToInt(str_birthday.substring(0,
                    4));
            int bm = UI_Global.TryParseStringToInt(str_birthday.substring(5, 7));
            int bd = UI_Global
                    .TryParseStringToInt(str_birthday.substring(8, 10));
            // Calendar months are 0-based, so March (3) is stored as 2.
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


    public int GetAge() {
        GregorianCalendar gc = this.GetBirthdayInCalendar();
        int birth_y = gc.get(Calendar.YEAR);
        int birth_m = gc.get(Calendar.MONTH);
        // Converts back to 1-based, because Calculate_Age takes the month as 1-12.
        birth_m = birth_m + 1;
        int birth_d = gc.get(Calendar.DAY_OF_MONTH);

        return UI_Global.Calculate_Age(birth_y, birth_m, birth_d);
    }


    public void InitBasic() {
        if (m_bInitBasic) {
            return;
        }
        // The flag is set before parsing, so a failed or partial parse is not retried until
        // ResetBasicInfo clears it.
        m_bInitBasic = true;
        synchronized (this) {
            // Fields are assigned in order, and the first failure aborts the rest. A missing tag
            // makes indexOf return -1 and substring throw, so later fields keep their earlier
            // values.
            try {
                String str = GetDrsSync().getPatientInfoStr(m_pidnum);
                int i1;
                // Room and bed are only overwritten when an <RNM element is present; otherwise
                // they keep their defaults.
                if (str.contains("<RNM")) {
                    if (str.contains("RM=")) {
                        i1 = str.indexOf("RM=");
                        // The value starts after the first quote that follows RM=, and ends at the
                        // next quote. An empty pair of quotes gives "".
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
                // "<NAM>" is five characters, so +6 also skips the opening wrapper and the -1
                // below drops the closing one; for example, <NAM>"Taro"</NAM> yields Taro.
                i1 = i1 + 6;
                int i2;
                i2 = str.indexOf("</NAM>");
                i2 -= 1;
                m_name = str.substring(i1, i2);

                i1 = str.indexOf("<SEX>");
                // Reads the single character right after <SEX>, with no wrapper skipped. Any value
                // other than '0' or '1' leaves m_sex unchanged, so GetSex falls back to the
                // ATAMAGAKI node.
                i1 = i1 + 5;
                char sex_c = str.charAt(i1);
                if (sex_c == '0') {
                    m_sex = SexEnum.Male;
                } else if (sex_c == '1') {
                    m_sex = SexEnum.Female;
                }

                i1 = str.indexOf("<BTH>");
                // Unlike the other tags, birthday is taken without trimming a wrapper: +5 is the
                // exact tag length and there is no -1 before </BTH>.
                i1 += 5;
                i2 = str.indexOf("</BTH>");
                m_birthday = str.substring(i1, i2);
                m_birthday = UI_Global.Utilities
                        .ConvertDateFormat2ToDateFormat1(m_birthday);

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
                // Only the first failure logs a stack trace and the next four log a short marker;
                // after that nothing is logged. The counter is shared across all patients.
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


    public void ResetBasicInfo() {
        m_bInitBasic = false;
    }


    public void InitCvisit() {
        // Server versions below 49 load visits by date; newer ones load them by cvisit number.
        if (this.Get_SS_Version() < 49) {
            InitCvisit_Old();
        } else {
            InitCvisit_201205();
        }
    }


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
                for (int i = 0; i < max_count_cvisit_each_start; i++) {
                    // Walks the helper list from its last entry backwards.
                    LoadDateHelper lddh = lst_LoadDateHelper
                            .get(count_h - 1 - i);
                    java.util.Date dt = lddh.GetDate();
                    Document doc = GetDateXmlDoc(dt);
                    List<Comeh> lst_comeh = LoadXmlDoc(doc);
                    lddh.m_LoadStatus = LoadStatus.Loaded;
                }
                // Set only when no exception occurred, so a failed attempt is retried on the next
                // call.
                m_bInitCvisit = true;
            } catch (Exception ex) {
                DrsLog.i("ui_bug", "exception", ex);
            }
        }
    }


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
                // Set only when no exception occurred, so a failed attempt is retried on the next
                // call.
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
        // Serialized on this patient together with InitBasic and the cvisit loaders. Only the
        // first failure across all patients is logged.
        synchronized (this) {
            String shokenTagStr = null;
            try {
                DRSSD_SYNCC drsSync = this.GetDrsSync();
                shokenTagStr = drsSync.searchShokenListFromDB(m_pidnum,
                        searchKey,
                        searchType);
            } catch (Exception ex) {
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
        // Serialized on this patient; only the first failure across all patients is logged.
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
        try {
            Document doc = GetBasicInfoXmlDocument();
            /* UI: Get pt's master information is here */
            String[] atamagakiNodePath = {"PDE_FILE", "DATA_SECTION",
                    "KANJA", "ATAMAGAKI"};
            Node atamagakiNode = UI_Global.XmlUtil.GetDescendantNodeFromDoc(
                    doc, atamagakiNodePath);
            // A missing node becomes an exception so it is logged with the same path as fetch
            // errors, and the method then returns null.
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
     * Reads TEL from the basic info document, unlike GetTel, which uses the InitBasic string.
     */
    public String GetTelFromBasicInfoDoc() {
        return this.GetNodeValueFrom_JYUSHO_node("TEL");
    }


    public String GetAddressFromBasicInfoDoc() {
        return this.GetNodeValueFrom_JYUSHO_node("MOJ");
    }


    public String GetNodeValueFrom_JYUSHO_node(String strNodePath) {
        String str = "";
        try {
            Node jyuyhoNode = Get_JYUSHO_XmlNode();
            Node node = UI_Global.XmlUtil.GetSingleChildNode(jyuyhoNode,
                    strNodePath);
            // A missing child becomes an exception so the method returns "" rather than null.
            if (node == null) {
                throw new Exception("SelectSingleNode " + strNodePath + "=null");
            }
            str = UI_Global.XmlUtil.GetNodeValueOfNode(node);
            // Quotes are stripped from the value, for example "03-1234" becomes 03-1234.
            str = str.replace("\"", "");
        } catch (Exception e) {
            // This shares the m_err36 throttle with GetStringFromDocument, so together they log at
            // most five times.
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
        // Fetch exceptions are logged above and collapsed into this one exception, so callers see
        // a single failure type.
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
        // This throws only when both the keika and the basic info sources fail.
        if (doc == null) {
            throw new Exception("UI: Failed to get basic xml document");
        }
        return doc;
    }


    private Document Get_keika_xml_doc_impl()
            throws Exception {
        // The keika document on disk takes precedence; the basic info document is used only when
        // that returns null.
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


    public Document GetNullDateXmlDocument()
            throws Exception {
        SD_XmlDocument doc = null;
        try {
            long t1 = System.currentTimeMillis();
            // The flag marks that a disk parse is in progress; it is cleared after the handler has
            // built the document.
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
            DrsLog.i("Patient", "Patient.readNullDateFromDisk()", e);
        }
        // Unlike GetTodayXmlDocument, a missing document here is an error, not a null return.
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
        // Exceptions are not caught here and propagate to the caller.
        long t1 = System.currentTimeMillis();
        m_bIsLoadingXmlFromDisk = true;
        XmlHandler handler = new XmlHandler();
        GetDrsSync().parseTodayXmlFromDisk(m_pidnum, handler);
        SD_XmlDocument doc = handler.GetRootNode();
        // The handler fills the caller's lists during parsing, so they must be read only after
        // parseTodayXmlFromDisk returns.
        handler.Get_list_combo_pid_cvisit_id_strkod(list_combo);
        handler.Get_list_str_kovcomeh(list_kov_str);
        m_bIsLoadingXmlFromDisk = false;
        long t_sub = System.currentTimeMillis() - t1;
        DrsLog.i("tick", "pid     " + m_pidnum + "     "
                + "DrsSync.readTodayXmlFromDisk      tick=" + t_sub);
        // This may return null when the handler built no root.
        return doc;
    }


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
            // A null document is only logged; callers must handle a null return.
            if (doc == null) {
                DrsLog.i("ui_info",
                        "Patient.GetTodayXmlDocument() return null      pid "
                                + m_pidnum);
            }
        } catch (Exception e) {
            // Failures are swallowed and yield null instead of an exception.
            DrsLog.i("Patient", e.toString(), e);
        }
        return doc;
    }
}
