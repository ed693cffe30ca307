package com.jalvaza.androidDrs;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import android.view.View;

public class Patient
{
	public List<ContactMemo>  m_contact_list = new LinkedList<ContactMemo>();
	private List<Shoken.ShokenListTemplate>  m_list_shok_lt = new LinkedList<Shoken.ShokenListTemplate>();

	private boolean  m_bLoadedContact = false;
	private boolean  m_bLoadedPatientSheetData = false;
	private boolean  m_bLoadedToday = false;
	private boolean  m_bLoadedTodayOndoban = false;
	private boolean  m_bIsLoadingXmlFromDisk = false;

	private Main  m_main;

	private boolean  m_bStopLoadingCvisit = false;

	public enum LoadStatus {
		Unloaded,  Loading,  Loaded
	}

	private List<LoadDateHelper>  m_loadDateHelperList;

	private List<LoadComehHelper>  m_loadComehHelperList;

	public synchronized void  LoadContact()
	{
		try
		{
			// Any failure to fetch the document is logged here, and the contact list is left
			// unchanged.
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
		// Guarded by the instance lock together with the flag, so concurrent callers read the
		// contact list only once.
		if (m_bLoadedContact)
            return;

		try
		{
			long begin = System.currentTimeMillis();

			List<Node> renraku_list = UI_Global.XmlUtil.Get_RENRAKU_NodeListFromDoc(doc);
			int size = renraku_list.size();
            for (int i = 0; i < size; i++) {
                Node cur_dat = renraku_list.get(i);
                Node rtp_node = UI_Global.XmlUtil.GetSingleChildNode(cur_dat, "RTP");
                Node rrk_node = UI_Global.XmlUtil.GetSingleChildNode(cur_dat, "RRK");
                String rtp_str = UI_Global.XmlUtil.GetNodeValueOfNode(rtp_node);
                String rrk_str = UI_Global.XmlUtil.GetNodeValueOfNode(rrk_node);
                // Double quote characters are removed from both values before a memo is built.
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
		// Set only when every RENRAKU entry was read. After an exception the flag stays false, so
		// a later call reads the document again.
		m_bLoadedContact = true;
	}

	private List<LoadDateHelper> GetLoadDateHelper()
	{
		// Built once from GetDateArr on first use. Later calls return the same list even if the
		// dates change.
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
		// Built once from GetCvisitArr on first use. Later calls return the same list and do not
		// rebuild it.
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
		// The same version threshold of 49 chooses between the per-date and per-cvisit paths in
		// every dispatcher of this class.
		if (Get_SS_Version() < 49)
            LoadCvisit_Old();
		else
            LoadCvisit_201205();
	}

	public boolean  IsLoadingXmlFromDisk()
	{
	    return  m_bIsLoadingXmlFromDisk;
	}

	public void  StopLoadingCvisit()
    { m_bStopLoadingCvisit = true; }

	public void  ResumeLoadingCvisit()
    { m_bStopLoadingCvisit = false; }

	public LoadStatus  GetLoadingStatus(Date date)
    {
    	// Before any loader has built the helper list, every date reports Unloaded.
    	if (m_loadDateHelperList == null)
    		return  LoadStatus.Unloaded;
    	int  size = m_loadDateHelperList.size();
    	for (int i = 0;  i < size;  i++)
        {
            LoadDateHelper     helper = m_loadDateHelperList.get(i);
            Date  d = helper.GetDate();
            // Only year, month and day are compared, so any time of day matches. The deprecated
            // Date getters work in the default time zone, and the first matching helper wins.
            if (d.getYear() == date.getYear()  &&
            		d.getMonth() == date.getMonth()  &&  d.getDate() == date.getDate())
                return  helper.m_LoadStatus;
        }
        return  LoadStatus.Unloaded;
    }

	public LoadStatus  GetLoadingStatus(int cvisit)
    {
    	// Before any loader has built the helper list, every cvisit reports Unloaded. So does a
    	// cvisit that is not in GetCvisitArr.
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
		// Default call: no reload, and the load status is changed.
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

		List<Patient.LoadDateHelper>     dateHelper_list = GetLoadDateHelper();
		int  size = dateHelper_list.size();
		for (int  i = 0;  i < size;  i++)
		{
			LoadDateHelper  helper = dateHelper_list.get(i);
			Date  d = helper.GetDate();
			// A date with no helper loads nothing, and only the timing is logged.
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
			// The stop flag is read once per item, so an item already being loaded runs to
			// completion.
			if (m_bStopLoadingCvisit) {
				DrsLog.i("ui_info", "in Patient.LoadCvisit()          m_bStopLoadingCvisit is true           Stop loading cvisit.");
				break;
			}
			// Walks the helper list from its last entry to its first.
			LoadDateHelper  helper = dateHelper_list.get(size - 1 - i);
			helper.LoadAllCvisitOfOneDate();
		}

		long  end = System.currentTimeMillis();
		DrsLog.i("tick", "Patient.LoadCvisit_Old()     tick = " + (end - begin));
	}

	public void  LoadCvisit_201205(int cvisit)
	{
		// Default call: no reload, and the load status is changed.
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

		List<Patient.LoadComehHelper>     comehHelper_list = GetLoadComehHelper();
		int  size = comehHelper_list.size();
		for (int  i = 0;  i < size;  i++)
		{
			LoadComehHelper  helper = comehHelper_list.get(i);
			// Only the first helper with this cvisit is loaded.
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
    	// Defaults to no reload and to changing the load status, as the per-cvisit loader does.
    	LoadDate_201205(date, false);
    }

	public void  LoadDate_201205(Date date, boolean reload)
    {
    	LoadDate_201205(date, reload, true);
    }

	public void  LoadDate_201205(Date date, boolean reload,
                                  boolean bChangeLoadStatus)
    {
    	// Every cvisit is tested against the date, and each match rescans the helper list. A date
    	// with several visits therefore loads each of them in turn.
    	int[] cvisit_arr = GetCvisitArr();
    	for (int  cvisit : cvisit_arr)
        {
            if (UI_Global.Utilities.IsThisCvisitOfTheDate(cvisit, date))
                LoadCvisit_201205(cvisit, reload, bChangeLoadStatus);
        }
    }

	public void  LoadCvisitAndDisplayInKarteViewerPanel(KarteViewerPanel karte_viewer_panel)
    {    
    	if (Get_SS_Version() < 49)
            LoadCvisitAndDisplayInKarteViewerPanel_Old(karte_viewer_panel);
    	else
            LoadCvisitAndDisplayInKarteViewerPanel_201205(karte_viewer_panel);
    }
    
	public void  LoadCvisitAndDisplayInKarteViewerPanel_Old(final KarteViewerPanel karte_viewer_panel)
	{
		long  begin = System.currentTimeMillis();

		List<Patient.LoadDateHelper>     dateHelper_list = GetLoadDateHelper();
		int  size = dateHelper_list.size();
		for (int  i = 0;  i < size;  i++)
		{
			final Patient.LoadDateHelper     final_helper = dateHelper_list.get(size - 1 - i);
			final String date_str = UI_Global.Utilities.ConvertDateToString(final_helper.GetDate());
			// Progress is reported before item i loads, so it runs from 0 up to just under 100.
			// For example, i = 3 and size = 8 give 37. The bar is hidden only after the last item,
			// not by reaching 100.
			final int percent = (int)((float)i / size * 100f);
			// The anonymous Runnable needs a final copy of i.
			final int  c3 = i;
			// View changes are posted to the UI thread with runOnUiThread. Loading itself stays on
			// the calling thread, so the panel may update after the loop has moved on.
			m_main.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The bar is shown only by the first posted update. It is hidden only when the
					// item with index size - 1 finishes.
					if (c3 == 0)
						karte_viewer_panel.SetProgressBarVisibility(View.VISIBLE);
					karte_viewer_panel.SetProgress( percent,
						 "Loading   " + date_str);
				}
			});
			// The stop flag is checked after the progress text for this item was posted, so the
			// text can name an item that is never loaded.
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
			// A first visit of the day (remainder 0) gets no suffix. For example, cvisit % 8 == 2
			// gives count_ 3 and the text "(3回目)". A negative cvisit gives a count of 0 or less
			// under Java's %, so it also gets no suffix.
			if (count_ > 1)
				count_str = "(" + count_ + "回目)";

			final String date_str2 = "Loading   " + date_str + count_str;
			// Same progress formula as the per-date loader. For example, i = 5 and size = 10 give
			// 50.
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
        if (m_bLoadedPatientSheetData)
            return;
        
        try 
        {
        	long  begin = System.currentTimeMillis();

        	// An early return on the stop flag leaves the sheet data unmarked, so a call after
        	// ResumeLoadingCvisit loads it.
        	if (m_bStopLoadingCvisit)
			{
				DrsLog.i("ui_info", "in Patient.LoadPatientSheetData()          m_bStopLoadingCvisit is true           Stop loading patient sheet data.");
				return;
			}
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
        // Not reached on an exception, so a failed load is tried again on the next call.
        m_bLoadedPatientSheetData = true;
    }

    public void  LoadTodayData_impl()
    {
    	try
        {
            // The global flag chooses between the plain today document and the kod/kov string
            // path.
            if (! UI_Global.m_b_set_kod_kov_string_to_comeh)
            {
                Document my_today_doc = GetTodayXmlDocument();
                LoadTodayFromXmlDoc_sc(my_today_doc);
            }
            else
            {
                // Both lists are handed to the fetch step and then to the load step, so the two
                // calls share the same list objects.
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
    	if (m_bLoadedToday)
            return;

        long  begin = System.currentTimeMillis();

        // Stopping leaves the today data unmarked, so it can load after ResumeLoadingCvisit.
        if (m_bStopLoadingCvisit)
        {
        	DrsLog.i("ui_info", "in Patient.LoadTodayData()          m_bStopLoadingCvisit is true           Stop loading today data");
            return;
        }
        
        LoadTodayData_impl();

        long  end = System.currentTimeMillis();
        DrsLog.i("tick", "Patient.LoadTodayData()     tick = " + (end - begin));
    
        // LoadTodayData_impl catches its own exceptions, so the data is marked loaded after any
        // completed attempt. Only the stop flag leaves it unloaded.
        m_bLoadedToday = true;
    }
    
    
    public synchronized void  LoadTodayOndobanData()
    {
    	if (m_bLoadedTodayOndoban)
            return;

        try
        {
        	long  begin = System.currentTimeMillis();

        	// As with the other loaders, stopping leaves the flag false so the data can be loaded
        	// later.
        	if (m_bStopLoadingCvisit)
			{
				DrsLog.i("ui_info", "in Patient.LoadTodayOndobanData()          m_bStopLoadingCvisit is true           Stop loading today ondoban data");
				return;
			}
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
    	// Loading order is keika, cvisits, sheet data and then today data. The ondoban data is not
    	// loaded here.
    	LoadKeika();
        LoadCvisit();
        LoadPatientSheetData();
        LoadTodayData();
    }
    
    
    private void  LoadShokenListTemplate(Document my_shok_doc)
    {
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
        // Each call replaces the template list rather than appending to it.
        if (this.m_list_shok_lt == null)
            this.m_list_shok_lt =  new LinkedList<Shoken.ShokenListTemplate>();
        else  if (this.m_list_shok_lt.size() > 0)
            this.m_list_shok_lt.clear();
     
        List<Node> raiin_list = UI_Global.XmlUtil.Get_raiin_list(doc);
        // With no raiin list, the method returns with the template list already emptied.
        if (raiin_list == null)
        {
            DrsLog.i("ui_info", "in Patient.LoadShokenListTemplate_sc(Document doc), raiin_list   is   null");
            return;
        }

        int  raiin_count = raiin_list.size();
        for (int  i = 0;  i < raiin_count;  i++)
        {
            Node     raiin_node = raiin_list.get(i);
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
                
                Node  scshok_content_node = UI_Global.XmlUtil.GetSingleChildNode(kodshoken_node, "SCSHOK_CONTENT");
                // KODSHOKEN entries without SCSHOK_CONTENT go to the older format loader, and no
                // template is added here for them.
                if (scshok_content_node != null)
                {
                    Node  shokparts_node = UI_Global.XmlUtil.GetSingleChildNode(scshok_content_node, "shokparts");
                    
                    List<Node>     op_list = UI_Global.XmlUtil.GetChildNodeList(shokparts_node, "op");
                    
                    int  op_list_size = op_list.size();
                    // The counter lives in UI_Global, so at most five empty op lists are logged
                    // across all patients.
                    if (op_list_size == 0  &&  UI_Global.m_err48_count < 5)
                    {
                    	DrsLog.e("ui_bug", "m_err48       op_list.size() is     " + op_list_size + "     " + shok_name + "     " + templ_name);
                    	UI_Global.m_err48_count ++;
                    }
                    
                    Shoken.ShokenListTemplate  st = new Shoken.ShokenListTemplate();
                    // The template is added to the list before its names and items are set.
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
         * Reads the NAME and TEMPNAME "s" attributes and then hands off to the three-argument
         * form.
         */
        public void  LoadShokenListTemplate_sc_old__kodshoken_format(Node kodshoken_node)
        {
            Node  shok_node = UI_Global.XmlUtil.GetSingleChildNode(kodshoken_node, "NAME");
            String  shok_name = UI_Global.XmlUtil.GetSingleAttribute(shok_node, "s");
            Node  templ_node = UI_Global.XmlUtil.GetSingleChildNode(kodshoken_node, "TEMPNAME");
            String  templ_name = UI_Global.XmlUtil.GetSingleAttribute(templ_node, "s");
            
        	LoadShokenListTemplate_sc_old__kodshoken_format(kodshoken_node, shok_name, templ_name);
        }
    
}
