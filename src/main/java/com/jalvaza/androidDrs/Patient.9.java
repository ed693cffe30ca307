package com.jalvaza.androidDrs;
import android.util.Log;
import com.jalvaza.androidDrs.SD_Helper.KeikaHelper;
import com.jalvaza.androidDrs.SD_Helper.TempLogHelper;
import com.jalvaza.androidDrs.SD_Helper.TempParam;

import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Holds one patient's loaded Comeh records, keika collection, contact memos and shoken list
 * templates. The inner helpers load visit data either by cvisit or by date.
 */
public class Patient
{
	private Main m_main;
	public Comeh m_patientSheetComeh;
	public Comeh m_todayComeh;
	
	public Comeh m_todayOndobanComeh;
	
	public List<Comeh> m_comeh_list = new LinkedList<Comeh>();
	
	public enum LoadStatus
	{
		Unloaded,
		Loading,
		Loaded,
	}
	
	public enum SexEnum
	{
		Male,
		Female,
		NULL,
	}
	
	public List<ContactMemo> m_contact_list = new LinkedList<ContactMemo>();
	public KeikaCollection m_keika_collection = new KeikaCollection();
	
	private List<Shoken.ShokenListTemplate> m_list_shok_lt = new LinkedList<Shoken.ShokenListTemplate>();
	private LoadStatus m_loadStatus_shokenListTemplate = LoadStatus.Unloaded;
	
	public boolean HavePastCvisit()
	{
		Date[] date_array = GetDateArr();
		if (date_array == null || date_array.length == 0)
		{
			return false;
		}
		return true;
	}
	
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
			// Only cvisits from 0 to 7 above today's count. The diff >= 0 test is needed because
			// integer division truncates toward zero, so a diff of -5 also gives -5 / 8 = 0.
			int floor_div = diff / 8;
			if (diff >= 0 && floor_div == 0)
			{
				count++;
			}
		}
		// True only when at least seven such cvisits exist. A null array gives false.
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
	 * Keika changes are checked before karte changes. Either one makes the patient count as
	 * modified.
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
				Comeh comeh = (Comeh) m_comeh_list.get(i);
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
		// Date.getYear counts from 1900 and getMonth from 0, so both are shifted to the calendar
		// year and a 1-based month.
		List<Comeh> list = GetComehList(date.getYear() + 1900, date.getMonth() + 1,
					date.getDate());
		int size = list.size();
		for (int i = 0; i < size; i++)
		{
			Comeh comeh = (Comeh) list.get(i);
			if (comeh.IsModified())
			{
				return true;
			}
		}
		return false;
	}
	
	public boolean IsModified(int cvisit)
	{
		// A cvisit with no loaded Comeh reports as unmodified.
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
		// Defaults to the per-patient template list, not the global one.
		boolean global_file = false;
		LoadShokenListTemplateFromDB(group_name, template_name, global_file);
	}
	
	public void LoadShokenListTemplateFromDB(String group_name, String template_name,
				boolean global_file)
	{
		List<Shoken.ShokenListTemplate> list_lt;
		// global_file selects the shared list from SC_Global. Otherwise this patient's own list is
		// searched and filled.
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
		if (list_lt == null)
		{
			return;
		}
		// This status field belongs to the patient even when list_lt is the global list.
		m_loadStatus_shokenListTemplate = LoadStatus.Loading;
		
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
			// A template already present with the same group and template name counts as loaded,
			// and nothing is fetched. Entries with a null group or template name are skipped.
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
				sckodshoken_str = SearchGlobalShokenListFromDB(group_name, template_name);
			}
			else
			{
				sckodshoken_str = SearchShokenListFromDB(group_name, template_name);
			}
		}
		// Wraps the fetched text in a single KODSHOKEN root, so that several template elements
		// parse as one well-formed document.
		sckodshoken_str = "<KODSHOKEN>" + sckodshoken_str + "</KODSHOKEN>";
		
		// Version 0 builds a DOM here and passes its root element on. Other versions let XmlUtil
		// parse straight into list_lt.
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
			}
			catch (Exception e)
			{
				Log.i("ui_bug", "error   at   LoadShokenListTemplateFromDB");
			}
		}
		else
		{ // parse by new version
			UI_Global.XmlUtil.ParseShokenListTemplateString(sckodshoken_str, list_lt);
		}
		
		// Set to Loaded even when the old-format parse threw, since that exception is only logged.
		m_loadStatus_shokenListTemplate = LoadStatus.Loaded;
	}
	
	public void SetShokenListTemplateToShoken(Shoken shoken)
	{
		if (shoken == null)
		{
			return;
		}
		shoken.SetShokenListTemplate(m_list_shok_lt);
	}
	
	private void UpdateRealCvisit(Comeh comeh)
	{
		if (comeh == null)
		{
			return;
		}
		int cvisit = comeh.GetCvisit();
		// A cvisit of 103 takes today's cvisit as its real cvisit. Any other value is kept as it
		// is.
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
		Comeh.Update_all_key_cvisit_to_all_sckod_sckov(comeh, GetTodayCvisit());
	}
	
	public List<Keika> Get_list_keika_copy()
	{
		if (m_keika_collection == null)
		{
			return null;
		}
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
		// Appends to the caller's list without clearing it. Returns false and adds nothing when
		// either list is null.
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
		TempParam.TempParam_Keika__03 param_keika_03 = new TempParam.TempParam_Keika__03(pid,
					param_keika_04);
		KeikaCollection.Handle_new_keika_input(m_keika_collection, param_keika_03, param_jiy);
	}
	
	public void AddKeika(boolean flag, int id, String name, int n1, int n2, int n3, int n4,
				int n5, int n6, int n7, int n8, int n9, int n10, int n11, int n12, int n13,
				String text1, int n14, int n15, String text2, String text3, String text4,
				int n16, String text5, String text6)
	{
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
		m_keika_collection.Set_inited();
	}
	
	private void Rearrange_keika_collection__build_history()
	{
		KeikaCollection keika_collection = this.m_keika_collection;
		if (keika_collection == null)
		{
			return;
		}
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
		// Nothing is pasted when there is no today Comeh, or when the list is null or empty.
		if (list_shohou_item != null && list_shohou_item.size() > 0)
		{ // 如果list非空
			List<Shohou.ShohouItem> list = list_shohou_item;
			Comeh.AddAllShohouSubItems(m_main, m_todayComeh, false, true, false, list);
		}
	}
	
	private int Get_SS_Version()
	{
		return UI_Global.Get_SS_Version();
	}
	
	/**
	 * Tracks the load state of one cvisit for this patient.
	 */
	public class LoadComehHelper
	{
		private int m_cvisit;
		private LoadStatus m_LoadStatus = LoadStatus.Unloaded;
		
		public LoadComehHelper(int cvisit)
		{
			m_cvisit = cvisit;
		}
		
		public void RemoveComeh(int cvisit)
		{
			for (int i = 0; i < m_comeh_list.size(); i++)
			{
				Comeh comeh = m_comeh_list.get(i);
				int cvisit_needed_remove = cvisit;
				if (cvisit_needed_remove == comeh.GetCvisit())
				{
					m_comeh_list.remove(comeh);
					// Steps the index back because the removal shifts the next element into slot
					// i. Every Comeh with this cvisit is removed, not only the first.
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
		
		public boolean LoadCvisit(boolean reload, boolean cache_load)
		{
			if (reload)
			{
				// Drops the cached Comeh of this cvisit before loading it again.
				RemoveComeh(GetCvisit());
				m_LoadStatus = LoadStatus.Unloaded;
			}
			if (m_LoadStatus == LoadStatus.Unloaded)
			{
				m_LoadStatus = LoadStatus.Loading;
				LoadCvisit__core1();
				// With cache_load the status falls back to Unloaded, so the next call loads again.
				// Without it, later calls skip loading.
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
			// Reached only when another caller left this helper in Loading. It polls every 500 ms
			// up to 20 times (10 s in all), then loads the cvisit itself. An interrupt returns
			// true without loading.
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
			m_LoadStatus = LoadStatus.Unloaded;
			if (m_LoadStatus == LoadStatus.Loaded)
			{
				int cvisit = GetCvisit();
				Comeh comeh = GetComeh(cvisit);
				List<Comeh> comeh_list = new LinkedList<Comeh>();
				comeh_list.add(comeh);
				
				// Copied into a final local so that the anonymous Runnable may capture it.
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
				// Only the printing is posted to the UI thread. The load above runs on the calling
				// thread.
				m_main.runOnUiThread(new Runnable() {
							@Override
							public void run()
							{
								panel.Print_SHOHOU_KENSA(comeh_list01);
								panel.Print_SHOKEN(comeh_list01, null);
								panel.NotifyVisitDataSetChanged();
							}
						});
				// The loaded Comehs are then removed from m_comeh_list, so displaying them does
				// not keep them cached.
				if (comeh_list != null)
				{
					int size = comeh_list.size();
					for (int i = 0; i < size; i++)
					{
						Comeh comeh = (Comeh) comeh_list.get(i);
						if (comeh != null)
						{
							int cvisit = comeh.GetCvisit();
							RemoveComeh(cvisit);
						}
					}
				}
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
	 * Like LoadComehHelper, but loads and removes all visits that fall on one date.
	 */
	public class LoadDateHelper
	{
		private Date m_date;
		private LoadStatus m_LoadStatus = LoadStatus.Unloaded;
		
		public LoadDateHelper(Date date)
		{
			m_date = date;
		}
		
		public void RemoveComeh(Date date)
		{
			for (int i = 0; i < m_comeh_list.size(); i++)
			{
				Comeh comeh = m_comeh_list.get(i);
				
				int cvisit = comeh.GetCvisit();
				int year = UI_Global.GetYearFromCvisit(cvisit);
				int month = UI_Global.GetMonthFromCvisit(cvisit);
				int day = UI_Global.GetDayFromCvisit(cvisit);
				// The same shift as in IsModified(Date): getYear + 1900 and getMonth + 1, to match
				// the fields taken from the cvisit.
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
				// A whole date is loaded from one XML document, which may hold several cvisits.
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
			
			// Unlike LoadCvisit, this wait has no limit. It ends only when another caller sets
			// Loaded or the thread is interrupted.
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
				// Clears every cached Comeh of the patient, not only those of this date.
				m_comeh_list.clear();
				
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
