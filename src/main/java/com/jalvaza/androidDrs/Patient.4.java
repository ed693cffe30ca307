package com.jalvaza.androidDrs;
import com.jalvaza.androidDrs.SD_Helper.TextHelper;
import com.jalvaza.androidDrs.Xml.SD_XmlDocument;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

////////////////////////////////////////////////////////////////////////////////
//file: Patient.java            path:com.jalvaza.androidDrs
////////////////////////////////////////////////////////////////////////////////
public class Patient {

	public static enum LoadStatus { Unloaded, Loading, Loaded };

	////////////////////////////////
	//property        

	public List<ContactMemo> m_contact_list = new LinkedList<ContactMemo>();
	public KeikaCollection m_keika_collection = new KeikaCollection();
	public List<Comeh> m_comeh_list = new LinkedList<Comeh>();
	public Comeh m_todayComeh;
	public Comeh m_todayOndobanComeh;
	public Comeh m_patientSheetComeh;

	private List<Shoken.ShokenListTemplate> m_list_shok_lt = new LinkedList<Shoken.ShokenListTemplate>();

	public Hashtable<Integer, String> m_tanni_hashtable = new Hashtable<Integer, String>();

	private int m_pidnum;
	private boolean m_bInitCvisit; //so far the cvisit tree has not been initialized.
	private List<LoadComehHelper> m_loadComehHelperList;
	private List<LoadDateHelper> m_loadDateHelperList;
	private LoadStatus m_loadStatus_shokenListTemplate = LoadStatus.Unloaded;
	private String m_memoText;
	private boolean m_bInitMemoText = false;
	private boolean m_bLoadedContact = false;
	private boolean m_bLoadedKeika = false;
	private boolean m_bLoadedPatientSheetData = false;
	private boolean m_bLoadedToday = false;
	private boolean m_bLoadedTodayOndoban = false;
	private boolean _bLoadedVitalInput = false;
	private boolean _bLoadedKarteViewer = false;
	private boolean _bLoadedKarteSheetPanel = false;
	private boolean m_bIsLoadingXmlFromDisk = false;

	////////////////////////////////
	//DRS methods from here.

	private void SaveKarte_201206__impl__save_today_comeh() throws Exception{
		//called in SaveKarte() method.

		if(m_todayComeh == null)
			return;
		int cvisit = GetTodayCvisit();
		// An unmodified comeh leaves the stored file untouched.
		if(! m_todayComeh.IsModified())
			return;

		long tick_before_save_modified_comeh = System.currentTimeMillis();

		// cvisit values come in groups of eight: cvisit % 8 is the position within a group, and
		// cvisit / 8 * 8 is the first cvisit of that group. For example, cvisit 83 gives position
		// 3 and first cvisit 80.
		int c_visit_date_type = cvisit % 8;  

		// With this setting on and a position of 0, today's cvisit is itself the first of its
		// group, so a single pass with all flags set writes everything. Any other position splits
		// the save into two writes to two different files.
		if(UI_Global.Get_b_save_new_kensakekka_to_first_cvisit()){
			//new kensa kekka is written to the first cvisit of the group (cvisit / 8 * 8).

			if(c_visit_date_type == 0){
				InputStream in = Get_input_stream_today_or_basic();
				// When no input stream is available, nothing is written and no error is raised, so
				// the modified comeh stays unsaved.
				if(in != null){
					PrintStream out = GetCvisitWriteStream(cvisit) ;
					SaveXmlHandler handler = new SaveXmlHandler(out);
					handler.InitHandlerSetting( m_pidnum, cvisit, m_todayComeh, true, true, true);
					UI_Global.XmlUtil.ParseInputStreamWithDefaultHandler(in, handler);
					out.close();    
				}            
			}else{
				boolean is_modified_kod = m_todayComeh.Is_kod_modified();
				boolean is_modified_kensa_kekka = m_todayComeh.IsKensaKekkaModified();

				if(is_modified_kod){
					InputStream in = Get_input_stream_today_or_basic();
					if(in != null){
						PrintStream out = GetCvisitWriteStream(cvisit) ;
						SaveXmlHandler handler = new SaveXmlHandler(out);
						// The second flag is false here, while the first-cvisit write below sets
						// only that flag. Each change is then written to exactly one file: kod
						// goes to today's cvisit and kensa kekka to the first cvisit.
						handler.InitHandlerSetting(m_pidnum, cvisit, m_todayComeh, true, false, true);
						UI_Global.XmlUtil.ParseInputStreamWithDefaultHandler(in, handler);
						out.close();    
					}            
				}

				if(is_modified_kensa_kekka){
					int first_cvisit = (cvisit / 8) * 8;
					// The source is the first cvisit's own stored file, not the today/basic
					// stream, because the target is a different cvisit from today's.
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

		// Every known cvisit is visited, but only modified ones are rewritten. Each one is read
		// from and written back to its own cvisit file.
		int[] arr_int_cvisit = GetCvisitArr();  

		for(int i: arr_int_cvisit){  
			if(!this.IsModified(i))
				continue;
			long tick_before_save_modified_comeh = System.currentTimeMillis();
			// Date's getYear counts from 1900 and getMonth from 0, hence the +1900 and +1. These
			// values only feed the log line below.
			Date d = UI_Global.Utilities.ConvertCvisitToDate(i);  
			int yyyy = d.getYear() + 1900;
			int month = d.getMonth() + 1;
			int dd = d.getDate();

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

		if(comeh == null)
			return doc;
		if(!comeh.IsModified())
			return doc;

		comeh.SaveData(doc, false);
		return doc;
	}

	//***************************************************//
	public Document SavePatientSheetKarte(Document doc, Comeh comeh){
		if(comeh == null)
			return doc;
		if(!comeh.IsModified())
			return doc;

		comeh.SavePatientSheetData(doc);
		return doc;
	}

	//***************************************************//
	public void SaveKeika(){

		// Exceptions from the save are logged and swallowed, so callers get no failure signal.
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

		if(m_keika_collection == null)
			throw new Exception("SaveKeika_impl()          m_keika_collection   null");

		// Both streams are obtained before either is checked. A missing one aborts with an
		// exception before any parsing starts.
		InputStream in = Get_input_stream_keika();
		PrintStream out = GetKeikaWriteStream();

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
		// Clearing the loaded flags makes the next Load* call read from disk again. m_pidnum is
		// kept, so the same patient is reloaded.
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
		m_loadComehHelperList = null;
		m_loadDateHelperList = null;
		m_bLoadedToday = false;
		m_bLoadedTodayOndoban = false;
		m_bLoadedPatientSheetData = false;
		_bLoadedKarteViewer = false;
		_bLoadedVitalInput = false;

		// The unit table is cleared only when this global setting is on; otherwise its entries
		// survive a reset.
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
		long tick_before_parse = System.currentTimeMillis();

		// This flag is true only while a parse is running, so other code can tell that a disk load
		// is in progress.
		m_bIsLoadingXmlFromDisk = true;
		XmlHandler handler = new XmlHandler();

		GetDrsSync().parseDateFromDisk( m_pidnum, d, handler);
		SD_XmlDocument doc = handler.GetRootNode();

		m_bIsLoadingXmlFromDisk = false;
		long tick_after_parse = System.currentTimeMillis();

		DrsLog.i("tick", "in Patient.GetDateXmlDoc(Date date), pid is   " + m_pidnum
				+ "   date is   " + d + "   tick = " + (tick_after_parse - tick_before_parse));
		// A failed parse is logged and null is returned, so callers must handle a null document.
		if(doc == null)
			DrsLog.i("ui_bug", "Patient.GetDateXmlDoc(Date date)          Failed to get comeh xml (" + m_pidnum + "," + d + ")");

		return doc;
	}

	//***************************************************//
	public Document Get_cvisit_doc__kod_kov_str(int cvisit, List<TempCombo.TempCombo_pid_cvisit_id_strkod> kod_combo_list, List<String> kov_str_list){  
		//besides the document, fills the kod combo list and the kov string list.

		long tick_before_parse = System.currentTimeMillis();

		m_bIsLoadingXmlFromDisk = true;

		XmlHandler handler = new XmlHandler();

		GetDrsSync().parseCvisitFromDisk( m_pidnum, cvisit, handler);

		SD_XmlDocument doc = handler.GetRootNode();
		// The same parse that builds the document also fills the caller's lists with the kod
		// combos and kov strings it met.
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
		// Without the setting, the cvisit is parsed into comehs only. With it, one parse also
		// collects the raw kod/kov XML strings and attaches them to every comeh; null entries are
		// skipped.
		if(! UI_Global.m_b_set_kod_kov_string_to_comeh){
			Document doc = GetCvisitXmlDoc(cvisit);
			List<Comeh> list_comeh = LoadXmlDoc(doc);
			return list_comeh;
		}else{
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

		long tick_before_parse = System.currentTimeMillis();
		m_bIsLoadingXmlFromDisk = true;

		XmlHandler handler = new XmlHandler();
		GetDrsSync().parseCvisitFromDisk( m_pidnum, cvisit, handler);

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
		try{
			// The basic-info document is parsed once and shared by contact and memo loading, while
			// keika reads its own document. An exception in one step skips the steps after it.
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
		try{
			LoadMemoText(GetBasicInfoXmlDocument());
		}catch(Exception e){
			DrsLog.e("ui_bug", "exception", e);
		}
	}

	//***************************************************//
	public synchronized void LoadMemoText(Document doc){
		// Memo text loads once per Reset.
		if(m_bInitMemoText)
			return;

		try{
			Node node_memotext = UI_Global.XmlUtil.GetSingleChildNode(UI_Global.XmlUtil.GetMemoNode(doc), "MEMOTEXT");
			String text = "";
			// A missing MEMOTEXT node leaves the memo empty.
			if(node_memotext != null){
				NodeList child_nodes = node_memotext.getChildNodes();
				int length = child_nodes.getLength();
				for(int i = 0; i < length; ++i){
					Node child = child_nodes.item(i);
					// Only direct text-node children count; CDATA sections are a different node
					// type and are skipped. Pieces are trimmed and joined with no separator, so
					// "ab " and " cd" become "abcd".
					if(child.getNodeType() == Node.TEXT_NODE)
						text = text + child.getNodeValue().trim();
				}
			}
			//the memo may be stored as RTF
			m_memoText = text.startsWith("{\\rtf") ? TextHelper.ParseRTF(text) : text;
		}catch(Exception e){
			DrsLog.e("ui_bug", "exception", e);
		}
		// The flag is set even when loading threw, so a failed memo load is not retried until
		// Reset.
		m_bInitMemoText = true;
	}

	//***************************************************//
	public synchronized void LoadKeika(){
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
			return;
		}
		// Unlike the memo, the flag is set only on success, so a failed keika load is tried again
		// on the next call.
		m_bLoadedKeika = true;
	}

	//***************************************************//
	private synchronized void LoadKeika__impl(Document doc){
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
			int pid = UI_Global.TryParseStringToInt(str_pid);
			int sin = UI_Global.TryParseStringToInt(str_sin);
			int ten = UI_Global.TryParseStringToInt(str_ten);

			//KAI date as year, month, day; 1900/0/0 when not parsed
			List<Integer> kai_y_m_d = new ArrayList<Integer>();
			int kai_day;
			int kai_month;
			int kai_year;
			// The date is used only when it parses into exactly three parts (year, month, day).
			// Anything else falls back to 1900/0/0.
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
			// Double quotes are stripped from the BYN text. Unparsed integer fields are whatever
			// TryParseStringToInt returns for bad input.
			AddKeika(false, -1, str_byn.replace("\"", ""), kai_year, kai_month, kai_day, shu_year, shu_month, shu_day,
					sin, ten, pid, skm, UI_Global.TryParseStringToInt(str_sh1), UI_Global.TryParseStringToInt(str_bi2),
					UI_Global.TryParseStringToInt(str_bid), str_bcd, UI_Global.TryParseStringToInt(str_jiy),
					UI_Global.TryParseStringToInt(str_bsq), str_har, str_nbc, str_opt, UI_Global.TryParseStringToInt(str_kps), str_adt, str_oud);
		}
		// The history is rebuilt and the collection marked initialised only after every KEIKA node
		// has been added, so both always see the full set.
		Rearrange_keika_collection__build_history();
		Set_KeikaCollection_inited();
	}

}
