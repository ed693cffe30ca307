package com.jalvaza.androidDrs;

import com.jalvaza.androidDrs.Xml.SD_Node;
import com.jalvaza.androidDrs.Xml.SD_XmlDocument;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;

public class Patient
{

    private String m_memoText;

    public Comeh m_todayComeh;


    /**
     * Passed as it is to the karte viewer's patient history.
     */
    public List<ContactMemo> m_contact_list = new LinkedList<ContactMemo>();


    public KeikaCollection m_keika_collection = new KeikaCollection();
    /**
     * Stays null until GetDrsSync first runs.
     */
    private DRSSD_SYNCC _DrsSync = null;

    // set after the first load; later loads only refresh the layout
    private boolean _bLoadedVitalInput    = false;
    private boolean _bLoadedKarteViewer   = false;
    private boolean _bLoadedKarteSheetPanel = false;

    private boolean m_bIsLoadingXmlFromDisk = false;


    /**
     * Patient id passed to every sync read and write and written into every log line.
     */
    private int m_pidnum;

    private Main m_main;



    /**
     * Today's file wins over basic info. Returns null when neither exists.
     */
    private Document GetTodayDocOrBasicDoc() throws Exception
    {
        Document doc = GetDrsSync().readTodayXmlFromDisk(m_pidnum);

        if (doc != null) return doc;

        doc = this.GetBasicInfoXmlDocument();
        if (doc != null) return doc;

        return null;
    }

    /**
     * Exceptions are logged, not thrown, so callers see null both for a missing file and for a
     * failed parse.
     */
    public Document GetOndobanXmlDocument() throws Exception
    {
        SD_XmlDocument doc = null;

        try {
            long t1 = System.currentTimeMillis();

            // True only while the ondoban file is being parsed into the handler.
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
            DrsLog.i("Patient", ex.toString(), ex);
        }
        return doc;
    }


    /**
     * Exceptions are logged and null is returned, so callers only need a null check.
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
     * The today stream comes first and the basic info stream second. Both getters log and swallow
     * exceptions, so a failure reading today falls through to basic info. Returns null when
     * neither can be opened.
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
     * Like the other stream getters, a null result or an exception is logged, never thrown.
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
     * Exceptions here are logged under ui_error, and null is returned.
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
     * Created on first use and then reused for this patient. Go through this getter, not the
     * field, which starts out null.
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

        // Init runs only on the first call for this patient. Later calls only refresh the layout.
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

            karteViewerPanel.Reset();

            try {
                karteViewerPanel.SetActivePatientAndDateArr(this);
                karteViewerPanel.PrintPatientHistory(GetName(), GetPid(), GetSex(),
                        GetBirthday(), GetAddress(), GetTel(), m_contact_list, m_keika_collection);


                karteViewerPanel.Print_SHOKEN_Memo(m_memoText);

                // Visit data loads on a low-priority thread, so the patient history and memo show
                // first and this method returns before the visits are displayed.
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

        // Set even when the first load throws, so later calls only refresh the layout and do not
        // retry the load.
        _bLoadedKarteViewer = true;

        long t2 = System.currentTimeMillis();

    }


    /**
     * 患者のカルテシートパネルにカルテ情報を入れる
     */
    public void LoadKarteSheetPanel(final KarteSheetPanel karteSheetPanel) {

        long t1 = System.currentTimeMillis();

        // Only the first call loads the sheet. Later calls do nothing to the panel.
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
        // Versions below 49 use SaveVital_Old, which reads and writes whole Documents keyed by
        // date. Versions 49 and up use SaveVital_201206, which streams the visit file keyed by
        // cvisit through SaveXmlHandler.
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

        Document newDoc = null;
        Document xd = null;
        long s1 = 0, s2 = 0, s3 = 0, s4 = 0;

        try {
            // Mode 0 merges into today's file, or into the basic info when there is no today file.
            // The date record xd may be null and is passed on as it is.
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
                s1 = System.currentTimeMillis();
                xd = GetDrsSync().readDateFromDisk(pid, date);
                s2 = System.currentTimeMillis();
                DrsLog.i("Patient", "in Patient.SaveVital(VitalInputPanel VIPanel, int pid, Date date), line " +
                        "   xd = GetDrsSync().readDateFromDisk(pid, date);\npid is " + pid + "date is " + date);

                // A past save needs an existing record for that date. Without one, the method
                // returns and nothing is written.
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
            // The result is written back under the same date that was read.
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


                // Today's cvisit comes from the current clock, not from the date argument.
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

                // Nothing is written when neither the visit, the today file nor the basic info
                // could be read.
                if (xd != null)
                {
                    Document newDoc = VIPanel.SaveTodayVital_part1(xd, pid, false,
                            cvisitOfToday, cvisitOfToday);
                    GetDrsSync().writeCvisitToDisk(pid, cvisitOfToday,  newDoc);
                }

            }

            else if (mode == 1)    //past vital
            {
                int cvisitOfDate = UI_Global.Utilities.ConvertDateToCvisit(date);
                Document xd = GetDrsSync().readCvisitFromDisk(pid, cvisitOfDate);

                // A past save only rewrites a visit file that already exists.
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
     * The pid argument is only logged here. The read and write streams and the handler setting all
     * use m_pidnum, so the two must name the same patient.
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

                int cvisitOfToday = UI_Global.Utilities.ConvertDateToCvisit(new java.util.Date());
                boolean bIsHoken = false;

                // A match means a visit for today is already in GetCvisitArr, so that visit file
                // is the source. Otherwise the today file, or the basic info when there is none,
                // is the source. In both cases the result is written to today's cvisit.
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


                // When no source stream can be opened, nothing is written for today.
                if (istream != null)
                {
                    //save mode
                    boolean bSeparateKensaNaiyoInPrint = false;

                    boolean bHohouDijitToInsRousai = false;

                    SD_Node kunit_node_today_data_of_default_kensa_item = VIPanel.Get_kunit_node_today_data_of_default_kensa_item();
                    // The handler is given this stream as its output. When today's visit already
                    // exists, this is the same cvisit that was opened for reading above.
                    PrintStream stream = GetCvisitWriteStream(cvisitOfToday);
                    SaveXmlHandler handler = new SaveXmlHandler(stream);

                    handler.InitHandlerSetting(
                            m_pidnum,
                            cvisitOfToday,
                            m_todayComeh,
                            bSeparateKensaNaiyoInPrint,
                            bHohouDijitToInsRousai,
                            false);

                    handler.SetIsUsingDefaultKensakekkaItem(true);
                    // The mode tells the handler which default kensa data applies: mode 0 inserts
                    // today's kunit node, mode 1 uses the past data set below.
                    handler.SetDefaultItemSaveMode(mode);
                    handler.Set_kunit_node_for_insert(kunit_node_today_data_of_default_kensa_item);
                    UI_Global.XmlUtil.ParseInputStreamWithDefaultHandler(istream, handler);
                    // Close only after the parse has used up the input. Closing the PrintStream
                    // flushes what the handler wrote.
                    stream.close();


                }

            }

            else if (mode == 1)    //past vital
            {
                int cvisitOfDate = UI_Global.Utilities.ConvertDateToCvisit(date);
                InputStream istream = GetCvisitReadStream(cvisitOfDate);

                if (istream != null)
                {
                    // Past saves use the Comeh of that visit, while today's save uses
                    // m_todayComeh.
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
                    handler.Set_past_data_of_default_kensa_item( VIPanel.Get_past_data_of_default_kensa_item());
                    UI_Global.XmlUtil.ParseInputStreamWithDefaultHandler(istream, handler);

                    stream.close();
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
        // Keika is saved before karte.
        SaveKeika();

        SaveKarte();
    }

    public void SaveKarte()
    {

        // Uses the same version split at 49 as SaveVital, so vitals and karte go through the same
        // storage format.
        if (Get_SS_Version() < 49)
        {
            SaveKarte_Old();
        }
        else {
            SaveKarte_201206();
        }
    }
}
