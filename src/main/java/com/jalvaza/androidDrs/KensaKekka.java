/*
 * Holds, for one pid and cvisit, an in-memory list of Kunit entries, each a time-stamped group of
 * RL result records, and writes them into a DOM tree under a caller-supplied node as KUNIT
 * elements with CVT, TS/RD and RL children. Editing calls such as Set_rl_result and
 * Modify_time_and_result find Kunits by hour and minute, create them on demand and move RL objects
 * between them. The new-record and modified flags on Kunit and RL then decide what each save
 * routine writes. The save routines differ: one appends fresh RL nodes and marks superseded ones
 * with a DELPKT child, one rebuilds KUNIT nodes, and others patch R values in place or remove RL
 * nodes. KensaKey and its comparator order keys by id first, then nc.
 */
package com.jalvaza.androidDrs;

import android.text.format.Time;

import com.jalvaza.androidDrs.SYNCC.DrsConvert;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class KensaKekka
{
	/**
	 * Pairs a Time with a result string; it has no setters, so both values are fixed at
	 * construction.
	 */
	public static class SimpleResult
	{
		private Time m_resultTime = null;
		private String m_resultValue = null;
		
		public SimpleResult(Time t, String value)
		{
			m_resultTime = t;
			m_resultValue = value;
		}
		
		public Time GetResultTime()
		{
			return m_resultTime;
		}
		
		public String GetResultValue()
		{
			return m_resultValue;
		}
	}
	
	/**
	 * Stays -1 until set; the two save routines that take a cvisit argument check it with
	 * SC_Global.IsPidValid and write nothing when it fails.
	 */
	private int m_pid = -1;
	/**
	 * Read only by SaveData_by_modify_kensakekka_node, which writes it as CVT and JS; the other
	 * save routines take cvisit as a parameter instead.
	 */
	private int m_cvisit = -1;
	/**
	 * Kept in insertion order; lookups by time return the first match, so a later Kunit with the
	 * same hour and minute is never found by Get_kunit.
	 */
	private List<Kunit> m_kunit_list = new LinkedList<Kunit>();

	public KensaKekka()
	{
	}

	public KensaKekka(int pid, int cvisit)
	{
		SetPid(pid);
		SetCvisit(cvisit);
	}

	public void SetPid(int pid)
	{
		m_pid = pid;
	}

	public int GetPid()
	{
		return m_pid;
	}

	public void SetCvisit(int cvisit)
	{
		m_cvisit = cvisit;
	}

	public int GetCvisit()
	{
		return m_cvisit;
	}

	public void AddKunit(Kunit item)
	{
		m_kunit_list.add(item);
	}
	
	/**
	 * The returned Kunit still has its new-record flag false; callers that need it saved as new,
	 * such as Set_rl_result, set the flag themselves.
	 */
	public Kunit AddKunit(int cvisit, int hr, int min)
	{
		final Kunit item = new Kunit();
		Set_cvisit_time_of_kunit(item, cvisit, hr, min);
		AddKunit(item);
		return item;
	}
	
	/**
	 * The cvisit is split into year, month and day by UI_Global helpers; the month is reduced by
	 * one because Time.month counts from 0, so month 3 is stored as 2. Seconds are not set here.
	 */
	public static void Set_cvisit_time_of_kunit(final Kunit item, final int cvisit, final int hr, final int min)
	{
		item.SetCvisit(cvisit);
		
		int ktYear = UI_Global.GetYearFromCvisit(cvisit);
		int ktMonth = UI_Global.GetMonthFromCvisit(cvisit);
		int ktDay = UI_Global.GetDayFromCvisit(cvisit);
		
		final Time ktDate = new Time();
		ktDate.year = ktYear;
		ktDate.month = ktMonth - 1;
		ktDate.monthDay = ktDay;
		ktDate.hour = hr;
		ktDate.minute = min;
		item.SetTime(ktDate);
	}

	public List<Kunit> GetKunitList()
	{
		return m_kunit_list;
	}
	
	// fill blank if today kunit is not exists.
	public Kunit GetTodayNewKunit(boolean bIsNewRecord)
	{
		if (m_kunit_list == null)
			m_kunit_list = new LinkedList<Kunit>();
		
		// find kunit
		final int count = m_kunit_list.size();
		for (int i=0; i<count; i++)
		{
			Kunit kunit = m_kunit_list.get(i);
			if (kunit.IsNewRecord())
				return kunit;
		}
		
		// generate new kunit
		Kunit kunit = new Kunit();
		kunit.SetIsNewRecord(bIsNewRecord);
		
		m_kunit_list.add(kunit);
		
		return kunit;
	}
	
	/**
	 * Uses the same new-record test as GetTodayNewKunit, so true means that call will return an
	 * existing entry instead of appending one.
	 */
	public boolean IsTodayKunitExist()
	{
		if (m_kunit_list == null)
		{
			m_kunit_list = new LinkedList<Kunit>();
			return false;
		}
		
		final int count = m_kunit_list.size();
		for (int i=0; i<count; i++)
		{
			Kunit kunit = m_kunit_list.get(i);
			if (kunit.IsNewRecord())
				return true;
		}
		return false;
	}
	
	/**
	 * Counts every RL regardless of m_bHaveResult, so a Kunit whose RLs all hold no result still
	 * makes this true.
	 */
	public boolean HaveResults()
	{
		if (m_kunit_list == null)
			return false;
		
		final int count = m_kunit_list.size();
		for (int i=0; i<count; i++)
		{
			Kunit kunit = m_kunit_list.get(i);
			if (kunit.GetItemCount() > 0)
				return true;
		}
		
		return false;
	}
	
	/**
	 * True when any Kunit reports a change, either through its own moved-in flag or through one of
	 * its RLs.
	 */
	public boolean IsModified()
	{
		if (m_kunit_list == null)
			return false;
		
		final int count = m_kunit_list.size();
		for (int i=0; i<count; i++)
		{
			final Kunit kunit = m_kunit_list.get(i);
			if (kunit.IsModified())
				return true;
		}
		return false;
	}
	
	/**
	 * Appends modified results without editing old nodes in place: for each modified Kunit holding
	 * at least one result, each modified RL with a result is matched to a live RL node by ID, NC,
	 * hour and minute; a match is marked with DELPKT and a new RL node is added. It returns
	 * without writing on an empty list, a null node, an invalid pid or a cvisit that is not real.
	 */
	public void SaveData_20211118(final int cvisit, final Node kensakekka_node, final boolean bIsYoyaku_Kensaonly_mode, final String DrsUtil__GetDateAndTimeString)
	{
		if (m_kunit_list == null) return;
		if (m_kunit_list.size() == 0) return;
		if (kensakekka_node == null) return;
		
		final Document doc = kensakekka_node.getOwnerDocument();
		final int pid = m_pid;
		// Only the first five failures are logged; the shared static counter keeps counting, so
		// later failures return silently. The same counter is used by
		// SaveData_by_remake_kensakekka_node.
		if (SC_Global.IsPidValid(pid) == false)
		{
			if (UI_Global.m_err_20131021_2_count < 5)
				DrsLog.i("ui_error", "err_20131021_2     IsValidPid     "+ pid);
			UI_Global.m_err_20131021_2_count++;
			return;
		}
		// Same five-entry logging limit as the pid check, with its own shared counter.
		if (SC_Global.IsRealCvisit(cvisit) == false)
		{
			if (UI_Global.m_err_20131021_1_count < 5)
				DrsLog.i("ui_error", "err_20131021_1     IsRealCvisit     "+ cvisit);
			UI_Global.m_err_20131021_1_count++;
			return;
		}
		
		final int kunit_count = m_kunit_list.size();
		for (int kunit_i=0; kunit_i<kunit_count; kunit_i++)
		{
			final Kunit kunit = m_kunit_list.get(kunit_i);
			// Both filters run per Kunit before its RLs are scanned, so a Kunit whose RLs all lack
			// results writes nothing even if it is flagged modified.
			if (kunit.IsModified() == false)
				continue;
			if (kunit.Get_Count_HaveResult_RL() == 0)
				continue;
			
			final List<Kunit.RL> rl_list = kunit.GetRlList();
			final int rl_count = rl_list.size();
			for (int rl_i=0; rl_i<rl_count; rl_i++)
			{
				final Kunit.RL rl = rl_list.get(rl_i);
				final int ID = rl.GetID();
				final int NC = rl.GetNC();
				final String r_value = rl.GetResult();
				
				// The hour and minute become the match key for old nodes and the HR/MN of the new
				// node, so any Kunit reaching this point needs a non-null m_time.
				final int hr = kunit.m_time.hour;
				final int mn = kunit.m_time.minute;
				
				// An RL without a result writes nothing here, so an existing node for it stays
				// live in the document.
				if (rl.m_bHaveResult == false)
					continue;
				if (rl.IsModified() == false)
					continue;
				
				// searching old data...
				final Node rl_node = Get_node_rl(kensakekka_node, ID, NC, hr, mn);
				if (rl_node != null)
				{
					// delete node...
					Node node_DELPKT = UI_Global.XmlUtil.AddNewNode(doc, rl_node, "DELPKT");
					String oop = Integer.toString(Global_Main.Get_temp_buf__user_no__between_login_logout__g_main());
					UI_Global.XmlUtil.AddTextNode(doc, node_DELPKT, "OOP", oop);
					UI_Global.XmlUtil.AddTextNode(doc, node_DELPKT, "OTL", "0");
					UI_Global.XmlUtil.AddTextNode(doc, node_DELPKT, "ODT", DrsUtil__GetDateAndTimeString);
					UI_Global.XmlUtil.AddTextNode(doc, node_DELPKT, "ORV", "0 0 0");
					
					// The replacement is added after marking, so a later Get_node_rl call finds
					// the new node and skips the marked one.
					Add_result_to_kensakekka_node(kensakekka_node, rl, cvisit, hr, mn, DrsUtil__GetDateAndTimeString);
				}
				else
				{
					// add node...
					Add_result_to_kensakekka_node(kensakekka_node, rl, cvisit, hr, mn, DrsUtil__GetDateAndTimeString);
				}
			}
		}
	}
	/**
	 * Flattens the RL children of every KUNIT child in document order; a null node gives an empty
	 * list, not null.
	 */
	public static List<Node> Get_list_node_rl(final Node kensakekka_node)
	{
		final List<Node> rl_node_list = new ArrayList<Node>();
		if (kensakekka_node == null) return rl_node_list;
		final List<Node> kunit_node_list = UI_Global.XmlUtil.GetChildNodeList(kensakekka_node, "KUNIT");
		
		final int kunit_count = kunit_node_list.size();
		for (int kunit_i=0; kunit_i<kunit_count; kunit_i++)
		{
			final Node kunit_node = kunit_node_list.get(kunit_i);
			final List<Node> rl_node_list2 = UI_Global.XmlUtil.GetChildNodeList(kunit_node, "RL");
			rl_node_list.addAll(rl_node_list2);
		}
		
		return rl_node_list;
	}
	/**
	 * Returns the first RL node, across all KUNITs, whose ID, NC, HR and MN all match and that has
	 * no DELPKT child; null when none qualifies.
	 */
	public static Node Get_node_rl(final Node kensakekka_node, final int ID, final int NC, final int hr, final int mn)
	{
		// searching old data...
		final List<Node> rl_node_list = Get_list_node_rl(kensakekka_node);
		final int rl_node_count_old = rl_node_list.size();
		for (int rl_i2=0; rl_i2<rl_node_count_old; rl_i2++)
		{
			final Node rl_node2 = rl_node_list.get(rl_i2);
			if (Is_match_rl(rl_node2, ID, NC, hr, mn))
			{
				final List<Node> del_list = UI_Global.XmlUtil.GetChildNodeList(rl_node2, "DELPKT");
				if (del_list.size() > 0)
					continue; // removed node
				
				return rl_node2;
			}
		}
		
		return null;
	}
	/**
	 * Reads the four child values through GetIntValueOfChildNode and requires every one to equal
	 * its argument.
	 */
	public static boolean Is_match_rl(final Node rl_node, final int ID, final int NC, final int hr, final int mn)
	{
		int node_ID = UI_Global.XmlUtil.GetIntValueOfChildNode(rl_node, "ID");
		int node_NC = UI_Global.XmlUtil.GetIntValueOfChildNode(rl_node, "NC");
		int node_hr = UI_Global.XmlUtil.GetIntValueOfChildNode(rl_node, "HR");
		int node_mn = UI_Global.XmlUtil.GetIntValueOfChildNode(rl_node, "MN");
		
		if (node_ID != ID)
			return false;
		if (node_NC != NC)
			return false;
		if (node_hr != hr)
			return false;
		if (node_mn != mn)
			return false;
		return true;
	}
	/**
	 * Rewrites the text of the HR child in place; a null rl_node is a no-op.
	 */
	public static void Modify_hr_text_of_rl_node(Node rl_node, int hr)
	{
		if (rl_node == null) return;
		Document doc = rl_node.getOwnerDocument();
		
		Node node_hr = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "HR");
		UI_Global.XmlUtil.ModifyNodeValue(doc, node_hr, Integer.toString(hr));
	}
	/**
	 * Same as the HR variant but for the MN child.
	 */
	public static void Modify_mn_text_of_rl_node(Node rl_node, int mn)
	{
		if (rl_node == null) return;
		Document doc = rl_node.getOwnerDocument();
		
		Node node_mn = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "MN");
		UI_Global.XmlUtil.ModifyNodeValue(doc, node_mn, Integer.toString(mn));
	}
	/**
	 * Replaces the R child's text with r_text; a null rl_node is a no-op.
	 */
	public static void Modify_r_text_of_rl_node(Node rl_node, String r_text)
	{
		if (rl_node == null) return;
		Document doc = rl_node.getOwnerDocument();
		
		Node node_r = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "R");
		UI_Global.XmlUtil.ModifyNodeValue(doc, node_r, r_text);
	}
	/**
	 * ODT inside CURPKT becomes the decimal string of the Time converted by ConvertTimeToDate and
	 * DrsConvert.toInt32, which differs from the formatted timestamp string the add routines write
	 * there.
	 */
	public static void Modify_odt_text_of_rl_node(Node rl_node, Time t)
	{
		if (rl_node == null) return;
		Document doc = rl_node.getOwnerDocument();
		
		Node node_CURPKT = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "CURPKT");
		Node node_odt = UI_Global.XmlUtil.GetSingleChildNode(node_CURPKT, "ODT");
		UI_Global.XmlUtil.ModifyNodeValue(doc, node_odt, 
				Integer.toString(DrsConvert.toInt32(
						UI_Global.Utilities.ConvertTimeToDate(t))));
	}
	/**
	 * Finds the KUNIT for cvisit, hr and mn or creates one with CVT and TS/RD, then builds a full
	 * RL node with a CURPKT child. It writes nothing for a null node, a null rl or an rl without a
	 * result.
	 */
	public static void Add_result_to_kensakekka_node(final Node kensakekka_node, final Kunit.RL rl,
			final int cvisit, final int hr, final int mn, final String DrsUtil__GetDateAndTimeString)
	{
		// adding...
		if (kensakekka_node == null) return;
		if (rl == null) return;
		if (rl.m_bHaveResult == false) return;

		final Document doc = kensakekka_node.getOwnerDocument();

		// find kunit
		Node kunit_node = Find_kunit_node(kensakekka_node, cvisit, hr, mn);
		// Find_kunit_node matches on CVT and the first RL's HR/MN, so a KUNIT is created whenever
		// no existing one has that visit and clock time.
		if (kunit_node == null)
		{
			// add kunit node
			kunit_node = UI_Global.XmlUtil.AddNewNode(doc, kensakekka_node, "KUNIT");
			UI_Global.XmlUtil.AddTextNode(doc, kunit_node, "CVT", Integer.toString(cvisit));
			//
			String RD_value = "";
			{
				// Each part below 10 is padded to two digits while the year is written as is:
				// month 3, day 7, hour 9 and minute 5 give the year followed by 03070905.
				TempCombo.TempCombo_ymd ymd = UI_Global.Utilities.ConvertCvisitTo_ymd(cvisit);
				int year = ymd.m_year;
				int month = ymd.m_month;
				int day = ymd.m_day;
				
				RD_value += year;
				RD_value += (month < 10 ? "0" : "");
				RD_value += month;
				RD_value += (day < 10 ? "0" : "");
				RD_value += day;
				//
				RD_value += (hr < 10 ? "0" : "");
				RD_value += hr;
				RD_value += (mn < 10 ? "0" : "");
				RD_value += mn;
			}
			Node node_TS = UI_Global.XmlUtil.AddNewNode(doc, kunit_node, "TS");
			UI_Global.XmlUtil.AddTextNode(doc, node_TS, "RD", RD_value);
		}

		final int ID = rl.GetID();
		final int NC = rl.GetNC();
		// Passing true makes these getters return "" in place of null, so AddTextNode never
		// receives null for LG or TR.
		final String LG = rl.Get_str_LG(true);
		final String NM = rl.GetQuotedName();
		final String R = rl.GetResult();
		//
		final String JS = Integer.toString(cvisit);
		final String TR = rl.Get_str_TR(true);
		final String SQ = rl.Get_str_SQ(true);

		final String ID_str = Integer.toString(ID);
		final String NC_str = Integer.toString(NC);
		final String LG_str = LG;
		final String NM_str = NM;
		final String R_str = R;
		
		final String JS_str = JS;
		final String TR_str = TR;
		final String SQ_str = "0";
		
		// create rl_node
		Element rl_element = doc.createElement("RL");
		Node rl_node = rl_element;
		
		// insert to kunit_node, before the first existing RL
		Node rl_node_first = UI_Global.XmlUtil.GetSingleChildNode(kunit_node, "RL");
		if (rl_node_first == null)
			kunit_node.appendChild(rl_node);
		else
			kunit_node.insertBefore(rl_node, rl_node_first);
		
		// fill values
		UI_Global.XmlUtil.AddTextNode(doc, rl_node, "ID", ID_str);
		UI_Global.XmlUtil.AddTextNode(doc, rl_node, "NC", NC_str);
		UI_Global.XmlUtil.AddTextNode(doc, rl_node, "LG", LG_str);
		UI_Global.XmlUtil.AddTextNode(doc, rl_node, "NM", NM_str);
		UI_Global.XmlUtil.AddTextNode(doc, rl_node, "R", R_str);
		
		UI_Global.XmlUtil.AddTextNode(doc, rl_node, "JS", JS_str);
		UI_Global.XmlUtil.AddTextNode(doc, rl_node, "TR", TR_str);
		UI_Global.XmlUtil.AddTextNode(doc, rl_node, "SQ", SQ_str);
		
		UI_Global.XmlUtil.AddTextNode(doc, rl_node, "HR", Integer.toString(hr));
		UI_Global.XmlUtil.AddTextNode(doc, rl_node, "MN", Integer.toString(mn));

		Node node_CURPKT = UI_Global.XmlUtil.AddNewNode(doc, rl_node, "CURPKT");
		// CURPKT records the current user number, while the DELPKT written in the append save uses
		// the login-logout buffer's user number.
		String oop = Integer.toString(Global_Main.Get_current_user_no__g_main());
		UI_Global.XmlUtil.AddTextNode(doc, node_CURPKT, "OOP", oop);
		UI_Global.XmlUtil.AddTextNode(doc, node_CURPKT, "OTL", "0");
		UI_Global.XmlUtil.AddTextNode(doc, node_CURPKT, "ODT", DrsUtil__GetDateAndTimeString);
		UI_Global.XmlUtil.AddTextNode(doc, node_CURPKT, "ORV", "0 0 0");
	}

	/**
	 * Returns the first KUNIT whose CVT equals cvisit and whose time, taken from its first RL,
	 * equals hr and mn; null when none matches.
	 */
	public static Node Find_kunit_node(Node kensakekka_node, int cvisit, int hr, int mn)
	{
		// find kunit_node
		List<Node> kunit_list = UI_Global.XmlUtil.GetChildNodeList(kensakekka_node,  "KUNIT");
		final int kunit_count = kunit_list.size();
		for (int i=0; i<kunit_count; i++)
		{
			final Node kunit_node = kunit_list.get(i);
			final int node_cvisit = UI_Global.XmlUtil.GetIntValueOfChildNode(kunit_node, "CVT");
			if (node_cvisit != cvisit)
				continue;

			final TempCombo.TempCombo_hm hm = Get_hm_of_kunit_node(kunit_node);
			if (hm.m_hour == hr && hm.m_min == mn)
				return kunit_node;

		}
		return null;
	}

	/**
	 * The TS/RD text is not consulted; the time comes from the first RL's HR and MN, and a KUNIT
	 * without RL children returns the TempCombo_hm exactly as constructed.
	 */
	public static TempCombo.TempCombo_hm Get_hm_of_kunit_node(Node kunit_node)
	{
		TempCombo.TempCombo_hm ret_hm = new TempCombo.TempCombo_hm();

		// find rl_node
		final List<Node> rl_list = UI_Global.XmlUtil.GetChildNodeList(kunit_node, "RL");
		if (rl_list.size() <= 0)
			return ret_hm;

		final Node rl_node = rl_list.get(0);

		final int node_hr = UI_Global.XmlUtil.GetIntValueOfChildNode(rl_node, "HR");
		final int node_mn = UI_Global.XmlUtil.GetIntValueOfChildNode(rl_node, "MN");

		ret_hm.Set_hm(node_hr, node_mn);

		return ret_hm;
	}

	/**
	 * True as soon as any RL child has an HR element; a KUNIT with no RL children gives false.
	 */
	public static boolean Is_have_hr_node_inside_kunit_node(Node kunit_node)
	{
		TempCombo.TempCombo_hm ret_hm = new TempCombo.TempCombo_hm();

		// find rl_node
		final List<Node> rl_list = UI_Global.XmlUtil.GetChildNodeList(kunit_node, "RL");
		final int rl_count = rl_list.size();
		if (rl_count <= 0)
			return false;

		for (int rl_i=0; rl_i<rl_count; rl_i++)
		{
			final Node rl_node = rl_list.get(rl_i);
			if (Is_have_hr_node(rl_node))
				return true;
		}

		return false;
	}
	/**
	 * Tests only whether an HR child exists, not its value; null gives false.
	 */
	public static boolean Is_have_hr_node(final Node rl_node)
	{
		if (rl_node == null)
			return false;
		final Node node_HR = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "HR");
		return (node_HR != null);
	}

	
	
	
	
	
	
	// for update
	public void SaveData_by_remake_kensakekka_node(final int cvisit, final Node kensakekka_node, final boolean bIsYoyaku_Kensaonly_mode)
	{
		if (m_kunit_list == null) return;
		if (m_kunit_list.size() == 0) return;
		if (kensakekka_node == null) return;

		final Document doc = kensakekka_node.getOwnerDocument();
		final int pid = m_pid;
		if (SC_Global.IsPidValid(pid) == false)
		{
			if (UI_Global.m_err_20131021_2_count < 5)
				DrsLog.i("ui_error", "err_20131021_2     IsValidPid     "+ pid);
			UI_Global.m_err_20131021_2_count++;
			return;
		}
		if (SC_Global.IsRealCvisit(cvisit) == false)
		{
			if (UI_Global.m_err_20131021_1_count < 5)
				DrsLog.i("ui_error", "err_20131021_1     IsRealCvisit     "+ cvisit);
			UI_Global.m_err_20131021_1_count++;
			return;
		}

		// remove all child nodes
		if (bIsYoyaku_Kensaonly_mode)
		{
			UI_Global.XmlUtil.RemoveAllChildNode(kensakekka_node);
			UI_Global.XmlUtil.AddTextNode(doc, kensakekka_node, "PID", Integer.toString(pid));
		}

		final int cvisit_today = cvisit;

		Node kunit_node = null;
		final int count = m_kunit_list.size();
		for (int i=0; i<count; i++)
		{
			final Kunit kunit = m_kunit_list.get(i);
			final boolean bNew_temp1 = kunit.IsNewRecord();
			final boolean bModi_temp1 = kunit.IsModified();
			// Existing records are always rewritten, which is what repopulates the node after it
			// is emptied; new records are written only once something in them changed.
			if (bNew_temp1 == false || bModi_temp1)
			{
				final Time kunit_time;
				// New records are stamped with the current time instead of their stored time, so
				// their RD reflects the save moment.
				if (bNew_temp1)
				{
					kunit_time = new Time();
					kunit_time.setToNow();
				}
				else
				{
					kunit_time = kunit.GetTime();
				}

				// The check comes after the time is chosen but before any node is created, so
				// Kunits without results leave no empty KUNIT behind.
				if (kunit.Get_Count_HaveResult_RL() == 0)
					continue; 
				
				kunit_node = Impl__Add_kunit_node(doc, kensakekka_node, kunit_time, cvisit_today, kunit);
				Impl__Add_data_to_kunit_node(doc, kunit_node, kunit_time, cvisit_today, kunit);
			}
		}
	}

	/**
	 * Appends a bare KUNIT carrying only CVT; Impl__Add_data_to_kunit_node must follow to add TS
	 * and the RL nodes.
	 */
	private Node Impl__Add_kunit_node(Document doc, Node kensakekka_node, Time kunit_time, int cvisit_today, Kunit kunit)
	{
		Node temp_node = null;

		temp_node = UI_Global.XmlUtil.AddNewNode(doc, kensakekka_node, "KUNIT");
		UI_Global.XmlUtil.AddTextNode(doc, temp_node, "CVT", Integer.toString(cvisit_today));
		
		return temp_node;
	}
	/**
	 * Adds TS/RD from kunit_time, then one RL node per RL that has a result; unlike
	 * Add_result_to_kensakekka_node it writes no HR, MN or CURPKT children.
	 */
	private void Impl__Add_data_to_kunit_node(Document doc, Node kunit_node, Time kunit_time, int cvisit_today, Kunit kunit)
	{
			Node temp_node = null;
			temp_node = UI_Global.XmlUtil.AddNewNode(doc, kunit_node, "TS");
			{
				int year = kunit_time.year;
				// Time.month counts from 0, so January (0) is written as 01.
				int month = kunit_time.month + 1;
				int day = kunit_time.monthDay;
				
				int hour = kunit_time.hour;
				int minute = kunit_time.minute;
				
				String RD_text = "" + year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day
						+ (hour < 10 ? "0" : "") + hour + (minute < 10 ? "0" : "") + minute;

				UI_Global.XmlUtil.AddTextNode(doc, temp_node, "RD", RD_text);
			}

			final List<Kunit.RL> rl_list = kunit.GetRlList();
			final int rl_count = rl_list.size();
			for (int rl_i=0; rl_i<rl_count; rl_i++)
			{
				final Kunit.RL rl = rl_list.get(rl_i);
				final int ID = rl.GetID();
				final int NC = rl.GetNC();
				final String R = rl.GetResult();

				if (rl.m_bHaveResult)
				{
					final String ID_str = Integer.toString(ID);
					final String NC_str = Integer.toString(NC);
					final String LG_str = rl.Get_str_LG(true);
					final String NM_str = rl.GetQuotedName();
					final String R_str = rl.GetResult();
					
					final String JS_str = Integer.toString(cvisit_today);
					final String TR_str = rl.Get_str_TR(true);
					final String SQ_str = rl.Get_str_SQ(true);
					// SQ is written only when non-empty, so RL nodes from this routine may lack an
					// SQ child.
					final boolean SQ_can_not_use = SQ_str == null || SQ_str.equals("");
					
					temp_node = UI_Global.XmlUtil.AddNewNode(doc, kunit_node, "RL");
					Node rl_node = temp_node;
					
					// fill values
					UI_Global.XmlUtil.AddTextNode(doc, rl_node, "ID", ID_str);
					UI_Global.XmlUtil.AddTextNode(doc, rl_node, "NC", NC_str);
					UI_Global.XmlUtil.AddTextNode(doc, rl_node, "LG", LG_str);
					UI_Global.XmlUtil.AddTextNode(doc, rl_node, "NM", NM_str);
					UI_Global.XmlUtil.AddTextNode(doc, rl_node, "R", R_str);
					
					UI_Global.XmlUtil.AddTextNode(doc, rl_node, "JS", JS_str);
					UI_Global.XmlUtil.AddTextNode(doc, rl_node, "TR", TR_str);
					if (SQ_can_not_use == false)
						UI_Global.XmlUtil.AddTextNode(doc, rl_node, "SQ", SQ_str);
				}
			}
	}

	/**
	 * Patches the tree in place: each new-record Kunit becomes a new KUNIT stamped with the
	 * current time, and each modified existing Kunit is located by its time and updated;
	 * unmodified existing Kunits are left alone.
	 */
	public void SaveData_by_modify_kensakekka_node(final Node kensakekka_node)
	{
		if (m_kunit_list == null) return;
		if (m_kunit_list.size() == 0) return;
		if (kensakekka_node == null) return;
		
		final Document doc = kensakekka_node.getOwnerDocument();

		// Read once before the loop, so every new Kunit saved in one call gets the same RD.
		final Time cur_time = new Time();
		cur_time.setToNow();
		
		final int cvisit_today = m_cvisit;

		final int count = m_kunit_list.size();
		for (int i=0; i<count; i++)
		{
			final Kunit kunit = m_kunit_list.get(i);
			if (kunit.IsNewRecord())
			{
				Impl_part1__SaveData_by_modify_kensakekka_node(doc, kensakekka_node, kunit, cur_time, cvisit_today);
			}
			else if (kunit.IsModified())
			{
				Impl_part3__SaveData_by_modify_kensakekka_node(doc, kensakekka_node, kunit, kunit.GetTime(), cvisit_today);
			}
		}
	}

	/**
	 * Locates the KUNIT by kunit_time through GetKunitNode, creating one with CVT and RD when
	 * missing, then for each modified RL adds, rewrites or removes its RL node depending on
	 * whether the node exists and whether the RL holds a result.
	 */
	private void Impl_part3__SaveData_by_modify_kensakekka_node(Document doc, Node kensakekka_node, Kunit kunit, Time kunit_time, int cvisit_today)
	{
		// retrieve kunit_node
		final List<Node> kunit_node_list = UI_Global.XmlUtil.GetChildNodeList(kensakekka_node, "KUNIT");
		Node kunit_node = UI_Global.XmlUtil.GetKunitNode(kunit_node_list, kunit_time);
		if (kunit_node == null)
		{
			// add new kunit_node
			kunit_node = UI_Global.XmlUtil.AddNewNode(doc, kensakekka_node, "KUNIT");
			UI_Global.XmlUtil.AddTextNode(doc, kunit_node, "CVT", Integer.toString(cvisit_today));

			Node temp_node_TS = UI_Global.XmlUtil.AddNewNode(doc, kunit_node, "TS");
			// put RD value
			{
				int year = kunit_time.year;
				int month = kunit_time.month + 1;
				int day = kunit_time.monthDay;
				
				int hour = kunit_time.hour;
				int minute = kunit_time.minute;
				int second = kunit_time.second;
				
				String RD_text = "" + year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day
						+ (hour < 10 ? "0" : "") + hour + (minute < 10 ? "0" : "") + minute;

				UI_Global.XmlUtil.AddTextNode(doc, temp_node_TS, "RD", RD_text);
			}
		}

		final List<Kunit.RL> rl_list = kunit.GetRlList();
		final int rl_count = rl_list.size();
		for (int rl_i=0; rl_i<rl_count; rl_i++)
		{
			final Kunit.RL rl = rl_list.get(rl_i);
			if (rl.IsModified() == false)
				continue;
			
			final int ID = rl.GetID();
			final int NC = rl.GetNC();
			final String R_value = rl.GetResult();

			// Looks up the RL node by ID and NC only; hour and minute are not part of this match.
			final Node rl_node = UI_Global.XmlUtil.Get_RL_Node(kunit_node, ID, NC);
			if (rl_node == null)
			{
				// add rl_node
				if (rl.m_bHaveResult)
				{
					// no node, and it is record...
					// add new node!
					
					final String ID_str = Integer.toString(ID);
					final String NC_str = Integer.toString(NC);
					final String NM_str = rl.GetName();
					
					final String JS_str = Integer.toString(cvisit_today);
					final String R_str = rl.GetResult();

					Node temp_node = UI_Global.XmlUtil.AddNewNode(doc, kunit_node, "RL");
					
					UI_Global.XmlUtil.AddTextNode(doc, temp_node, "ID", ID_str);
					UI_Global.XmlUtil.AddTextNode(doc, temp_node, "NC", NC_str);
					UI_Global.XmlUtil.AddTextNode(doc, temp_node, "LG", "");
					UI_Global.XmlUtil.AddTextNode(doc, temp_node, "NM", NM_str);
					UI_Global.XmlUtil.AddTextNode(doc, temp_node, "JS", JS_str);
					UI_Global.XmlUtil.AddTextNode(doc, temp_node, "TR", "");
					UI_Global.XmlUtil.AddTextNode(doc, temp_node, "R", R_str);
				}
			}
			else
			{
				// modify child R
				Node R_node = UI_Global.XmlUtil.GetSingleChildNode(rl_node, "R");
				// An existing node either gets its R text replaced or, when the result was
				// cleared, is detached from the KUNIT entirely.
				if (rl.m_bHaveResult)
				{
					// modify node
					UI_Global.XmlUtil.ModifyNodeValue(doc, R_node, R_value);
				}
				else
				{
					// delete rl node
					kunit_node.removeChild(rl_node);
				}
			}
		}
	}

	/**
	 * Builds a new KUNIT with RD from cur_time and one RL per result-bearing RL, in the child
	 * order ID, NC, LG, NM, JS, TR, R, whereas the other add routines put R right after NM.
	 */
	private void Impl_part1__SaveData_by_modify_kensakekka_node(Document doc,
			Node kensakekka_node, Kunit kunit, Time cur_time, int cvisit_today)
	{
		Node temp_node = null;
		
		// KUNIT
		temp_node = UI_Global.XmlUtil.AddNewNode(doc, kensakekka_node, "KUNIT");
		Node kunit_node = temp_node;
		UI_Global.XmlUtil.AddTextNode(doc, kunit_node, "CVT", Integer.toString(cvisit_today));

		// TS
		temp_node = UI_Global.XmlUtil.AddNewNode(doc, kunit_node, "TS");
		// put RD value
		{
			int year = cur_time.year;
			int month = cur_time.month + 1;
			int day = cur_time.monthDay;
			
			int hour = cur_time.hour;
			int minute = cur_time.minute;
			int second = cur_time.second;
			
			String RD_text = "" + year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day
					+ (hour < 10 ? "0" : "") + hour + (minute < 10 ? "0" : "") + minute;

			UI_Global.XmlUtil.AddTextNode(doc, temp_node, "RD", RD_text);
		}

		final List<Kunit.RL> rl_list = kunit.GetRlList();
		final int rl_count = rl_list.size();
		for (int rl_i=0; rl_i<rl_count; rl_i++)
		{
			final Kunit.RL rl = rl_list.get(rl_i);
			if (rl.m_bHaveResult == false)
				continue;

			final int ID = rl.GetID();
			final int NC = rl.GetNC();
			final String NM = rl.GetName();
			final int JS = cvisit_today;
			final String R = rl.GetResult();

			final String ID_str = Integer.toString(ID);
			final String NC_str = Integer.toString(NC);
			final String LG_str = "";
			final String NM_str = NM;
			final String JS_str = Integer.toString(JS);
			final String TR_str = "";
			final String R_str = R;
			
			temp_node = UI_Global.XmlUtil.AddNewNode(doc, kunit_node, "RL");
			Node rl_node = temp_node;
			
			// fill values
			UI_Global.XmlUtil.AddTextNode(doc, rl_node, "ID", ID_str);
			UI_Global.XmlUtil.AddTextNode(doc, rl_node, "NC", NC_str);
			UI_Global.XmlUtil.AddTextNode(doc, rl_node, "LG", LG_str);
			UI_Global.XmlUtil.AddTextNode(doc, rl_node, "NM", NM_str);
			UI_Global.XmlUtil.AddTextNode(doc, rl_node, "JS", JS_str);
			UI_Global.XmlUtil.AddTextNode(doc, rl_node, "TR", TR_str);
			UI_Global.XmlUtil.AddTextNode(doc, rl_node, "R", R_str);
		}
	}

	/**
	 * Patches an existing KUNIT found by the Kunit's time, returning false without changes when
	 * none is found and true otherwise.
	 */
	private boolean Impl_part2__SaveData_by_modify_kensakekka_node(Document doc, Node kensakekka_node, Kunit kunit)
	{
		// retrieve kunit_node
		Time kunit_time = kunit.GetTime();
		final List<Node> kunit_node_list = UI_Global.XmlUtil.GetChildNodeList(kensakekka_node, "KUNIT");
		final Node kunit_node = UI_Global.XmlUtil.GetKunitNode(kunit_node_list, kunit_time);
		if (kunit_node == null)
		{
			return false;
		}

		final List<Kunit.RL> rl_list = kunit.GetRlList();
		final int rl_count = rl_list.size();
		for (int rl_i=0; rl_i<rl_count; rl_i++)
		{
			final Kunit.RL rl = rl_list.get(rl_i);
			if (rl.IsModified() == false)
				continue;
			
			final int ID = rl.GetID();
			final int NC = rl.GetNC();
			final String R_value = rl.GetResult();

			final Node R_node = UI_Global.XmlUtil.Get_R_Node(kunit_node, ID, NC);

			if (rl.m_bHaveResult)
			{
				// modify node
				UI_Global.XmlUtil.ModifyNodeValue(doc, R_node, R_value);
			}
			else
			{
				// delete rl node
				try
				{
					// The RL node is removed through the R node's parent; a null R_node or a
					// parent outside kunit_node throws, the exception is swallowed, and the tree
					// is left unchanged.
					kunit_node.removeChild(R_node.getParentNode());
				}
				catch (Exception E)
				{}
			}
		}
		
		return true;
	}
	
	
	
	
	
	/**
	 * Finds the kensakekka node in doc and, before the loop, always appends one KUNIT stamped with
	 * the current time, so it appears even when no Kunit is new. All new Kunits' results go into
	 * that KUNIT, and modified existing Kunits are patched where they stand.
	 */
	public void SaveData(final Document doc)
	{
		if (m_kunit_list == null) return;
		if (m_kunit_list.size() == 0) return;

		final Node kensakekka_node = UI_Global.XmlUtil.Get_kensakekka_node(doc);
		if (kensakekka_node == null) return;

		final Time cur_time = new Time();
		cur_time.setToNow();

		// CVT and JS come from today's date, not from m_cvisit or the Kunits' own cvisit.
		final int cvisit_today = UI_Global.Utilities.ConvertDateToCvisit(cur_time);

		// KUNIT
		Node temp_node = null;
		temp_node = UI_Global.XmlUtil.AddNewNode(doc, kensakekka_node, "KUNIT");
		Node kunit_node = temp_node;
		UI_Global.XmlUtil.AddTextNode(doc, kunit_node, "CVT", Integer.toString(cvisit_today));

		// TS
		{
			temp_node = UI_Global.XmlUtil.AddNewNode(doc, kunit_node, "TS");
			Node last_kunit_TS_node = temp_node;

			// put RD value
			{
				int year = cur_time.year;
				int month = cur_time.month + 1;
				int day = cur_time.monthDay;

				int hour = cur_time.hour;
				int minute = cur_time.minute;

				String RD_text = "" + year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day
						+ (hour < 10 ? "0" : "") + hour + (minute < 10 ? "0" : "") + minute;

				UI_Global.XmlUtil.AddTextNode(doc, last_kunit_TS_node, "RD", RD_text);
			}
		}

		final int count = m_kunit_list.size();
		for (int i=0; i<count; i++)
		{
			final Kunit kunit = m_kunit_list.get(i);
			// m_time is read for every Kunit, new or not, before the branch, so each entry must
			// have a time set.
			final int hr = kunit.m_time.hour;
			final int mn = kunit.m_time.minute;
			
			if (kunit.IsNewRecord())
			{
				final List<Kunit.RL> rl_list = kunit.GetRlList();
				final int rl_count = rl_list.size();
				for (int rl_i=0; rl_i<rl_count; rl_i++)
				{
					final Kunit.RL rl = rl_list.get(rl_i);
					if (rl.m_bHaveResult == false)
						continue;

					final int ID = rl.GetID();
					final int NC = rl.GetNC();
					final String NM = rl.GetName();
					final int JS = cvisit_today;
					final String R = rl.GetResult();
					
					final String ID_str = Integer.toString(ID);
					final String NC_str = Integer.toString(NC);
					final String LG_str = "";
					final String NM_str = NM;
					final String JS_str = Integer.toString(JS);
					final String TR_str = "";
					final String R_str = R;
					// Each RL carries its own Kunit's hour and minute, since Kunits of different
					// times share the single KUNIT added above.
					final String HR_str = Integer.toString(hr);
					final String MN_str = Integer.toString(mn);
					
					temp_node = UI_Global.XmlUtil.AddNewNode(doc, kunit_node, "RL");
					Node rl_node = temp_node;
					
					UI_Global.XmlUtil.AddTextNode(doc, rl_node, "ID", ID_str);
					UI_Global.XmlUtil.AddTextNode(doc, rl_node, "NC", NC_str);
					UI_Global.XmlUtil.AddTextNode(doc, rl_node, "LG", LG_str);
					UI_Global.XmlUtil.AddTextNode(doc, rl_node, "NM", NM_str);
					UI_Global.XmlUtil.AddTextNode(doc, rl_node, "JS", JS_str);
					UI_Global.XmlUtil.AddTextNode(doc, rl_node, "TR", TR_str);
					UI_Global.XmlUtil.AddTextNode(doc, rl_node, "R", R_str);

					UI_Global.XmlUtil.AddTextNode(doc, rl_node, "HR", HR_str);
					UI_Global.XmlUtil.AddTextNode(doc, rl_node, "MN", MN_str);
				}
			}
			else
			{
				if (kunit.IsModified())
				{	
					// modify existing record
					final Node a_kunit_node = UI_Global.XmlUtil.GetKunitNodeByTime(doc, kunit.GetTime());
					final List<Kunit.RL> rl_list = kunit.GetRlList();
					final int rl_count = rl_list.size();
					for (int rl_i=0; rl_i<rl_count; rl_i++)
					{
						final Kunit.RL rl = rl_list.get(rl_i);
						if (rl.IsModified() == false)
							continue;
						
						final int ID = rl.GetID();
						final int NC = rl.GetNC();
						final String R_value = rl.GetResult();
						
						final Node R_node = UI_Global.XmlUtil.Get_R_Node(a_kunit_node, ID, NC);
						if (rl.m_bHaveResult)
						{
							// modify node
							UI_Global.XmlUtil.ModifyNodeValue(doc, R_node, R_value);
						}
						else
						{
							// delete rl node
							try
							{
								// Same swallowed-exception removal as
								// Impl_part2__SaveData_by_modify_kensakekka_node.
								a_kunit_node.removeChild(R_node.getParentNode());
							}
							catch (Exception E)
							{}
						}
					}
				}
			}
		}
	}
	
	public boolean Is_kunit_exist(final int hour, final int minute)
	{
		final Kunit kunit = Get_kunit(hour, minute);
		if (kunit == null)
			return false;
		return true;
	}
	
	/**
	 * Returns the first non-null Kunit whose hour and minute match; the date is not compared, so
	 * Kunits on different days with the same clock time are not told apart.
	 */
	public Kunit Get_kunit(final int hour, final int minute)
	{
		if (m_kunit_list == null)
			return null;
		
		final int kunit_count = m_kunit_list.size();
		for (int kunit_i=0; kunit_i<kunit_count; kunit_i++)
		{
			final Kunit kunit = m_kunit_list.get(kunit_i);
			if (kunit == null)
				continue;
			if (kunit.Is_time_matched(hour, minute) == false)
				continue;
			
			return kunit;
		}
		
		return null;
	}
	
	/**
	 * Scans every Kunit at that clock time and returns the first RL with the given ID and NC,
	 * moving on when a matching Kunit lacks it.
	 */
	public Kunit.RL Get_rl(final int ID, final int NC, final int hour, final int minute)
	{
		if (m_kunit_list == null)
			return null;
		
		final int kunit_count = m_kunit_list.size();
		for (int kunit_i=0; kunit_i<kunit_count; kunit_i++)
		{
			final Kunit kunit = m_kunit_list.get(kunit_i);
			if (kunit == null)
				continue;
			if (kunit.Is_time_matched(hour, minute) == false)
				continue;
			
			final Kunit.RL rl = kunit.Get_rl(ID, NC);
			if (rl != null)
				return rl;
		}
		
		return null;
	}

	/**
	 * Moves a result from the old hour and minute to the new ones. If the old Kunit lacks the RL,
	 * the value is simply set at the new time. Otherwise the RL object is detached and reused:
	 * with no Kunit at the new time, say 10:30, a new-record Kunit is created there and flagged
	 * modified. An existing RL at the new time only takes the value, and the detached one is
	 * dropped. A Kunit at the new time without that RL receives the moved object.
	 */
	public void Modify_time_and_result(final int ID, final int NC, final int cvisit, final int hour, final int minute, final String value,
			final int SaveSetting_hour_old, final int SaveSetting_minute_old)
	{
		// check.
		Kunit kunit_old = Get_kunit(SaveSetting_hour_old, SaveSetting_minute_old);
		Kunit.RL rl_old = kunit_old != null ? kunit_old.Get_rl(ID, NC) : null;
		boolean bExistsKunit_Rl_Item2 = rl_old != null;
		if (bExistsKunit_Rl_Item2 == false)
		{
			Set_rl_result(ID, NC, cvisit, hour, minute, value, true);
			return;
		}

		if (kunit_old != null)
		{
			// Detaches the same RL that Get_rl found, so the object keeps its initial-value
			// snapshot when reattached elsewhere.
			final Kunit.RL found_rl = kunit_old.Remove_rl(ID, NC);
			if (found_rl == null)
			{
				// add/modify rl
				Set_rl_result(ID, NC, cvisit, hour, minute, value, true);
			}
			else
			{
				// exchange rl
				// find exist new rl
				final Kunit kunit_exist_yet = Get_kunit(hour, minute);
				if (kunit_exist_yet == null)
				{
					// add kunit/rl/ and finally save data
					Kunit kunit = AddKunit(cvisit, hour, minute);
					kunit.SetIsNewRecord(true);
					kunit.AddRL(found_rl);
					// The Kunit flag and the RL flag are both set so IsModified is true even when
					// the value equals the RL's initial value.
					kunit.Set_bModified_Temp1();
					//
					found_rl.Set_bModified_RL();
					found_rl.SetResult(value);
				}
				else
				{
					// seems same target Kunit/Rl object exists yet.
					final Kunit.RL rl_exist_yet = kunit_exist_yet.Get_rl(ID, NC);
					if (rl_exist_yet != null)
					{
						// modify value only
						rl_exist_yet.SetResult(value);
					}
					else
					{
						final Kunit.RL found_rl2 = found_rl;
						kunit_exist_yet.AddRL(found_rl2);
						kunit_exist_yet.Set_bModified_Temp1();
						//
						found_rl2.Set_bModified_RL();
						found_rl2.SetResult(value);
					}
				}
			}
		}
		else
		{
			// new
			Set_rl_result(ID, NC, cvisit, hour, minute, value, true);
		}
	}
	
	/**
	 * Finds or creates the Kunit at the given hour and minute, then finds or creates the RL.
	 * SetResult also sets the have-result flag, so with initial_value_is_empty_string true an RL
	 * created here and given "5" reports modified: its have-result flag, true, now equals its
	 * initial-empty flag, true.
	 */
	public void Set_rl_result(final int ID, final int NC, final int cvisit, final int hour, final int minute, final String result_value, final boolean initial_value_is_empty_string)
	{
		{
			Kunit kunit = Get_kunit(hour, minute);
			if (kunit == null)
			{
				kunit = AddKunit(cvisit, hour, minute);
				kunit.SetIsNewRecord(true);
			}
			if (kunit == null)
				return;
			
			Kunit.RL rl = kunit.Get_rl(ID, NC);
			if (rl == null)
			{
				rl = kunit.AddRL(ID, NC, "", "", initial_value_is_empty_string);
				rl.SetResult(result_value);
			}
			
			rl.SetResult(result_value);
		}
	}
	
	/**
	 * Null means no RL exists at that time; an RL cleared with SetNullResult returns "", not null.
	 */
	public String Search_rl_value_string(final int ID, final int NC, final int hour, final int minute)
	{
		final Kunit.RL rl = Get_rl(ID, NC, hour, minute);
		if (rl == null)
			return null;

		return rl.GetResult();
	}

	/**
	 * Tests only that an RL exists and its result is non-null, so a cleared RL still counts as
	 * existing.
	 */
	public boolean Is_result_value_exist(final int ID, final int NC, final int hour, final int minute)
	{
		final String value = Search_rl_value_string(ID, NC, hour, minute);
		if (value == null)
			return false;
		return true;
	}

	
	
	
	
	
	public static class Kunit
	{
		/**
		 * Null until SetTime receives a non-null Time; Is_time_matched is false while it is null.
		 */
		private Time m_time;
		private int m_cvisit;
		private boolean m_bNewRecord = false;
		
		/**
		 * SetTime(null) clears this flag but leaves the previous m_time in place.
		 */
		private boolean m_bIsTimeSpecified = false;

		private List<RL> m_rl_list = new LinkedList<RL>();
		
		/**
		 * Set when an RL is moved in; being private and written only by Set_bModified_Temp1, once
		 * true it keeps IsModified true for this Kunit.
		 */
		private boolean m_bModified_temp1 = false;

		public Kunit()
		{
		}

		public void SetIsNewRecord(boolean bNewRecord)
		{
			m_bNewRecord = bNewRecord;
		}
		public boolean IsNewRecord()
		{
			return m_bNewRecord;
		}

		public void SetTime(Time time)
		{
			if (time == null)
			{
				m_bIsTimeSpecified = false;
			}
			else
			{
				m_time = time;
				m_bIsTimeSpecified = true;
			}
		}

		public void SetCvisit(int cvisit)
		{
			m_cvisit = cvisit;
		}

		public void AddRL(RL item)
		{
			m_rl_list.add(item);
		}
		
		public RL AddRL(int ID, int NC, String KENSA_KOUMOKU, String KENSA_KEKKA, boolean initial_value_is_empty_string)
		{
			RL rl = new RL(this, ID, NC, KENSA_KOUMOKU, KENSA_KEKKA, initial_value_is_empty_string);
			AddRL(rl);
			return rl;
		}

		public List<RL> GetRlList()
		{
			return m_rl_list;
		}
		
		public void Set_bModified_Temp1()
		{
			m_bModified_temp1 = true;
		}
		public boolean Get_bModified_Temp1()
		{
			return m_bModified_temp1;
		}

		public Time GetTime()
		{
			return m_time;
		}
		
		public boolean GetIsTimeSpecified()
		{
			return m_bIsTimeSpecified;
		}

		public int GetCvisit()
		{
			return m_cvisit;
		}

		/**
		 * Counts all RLs, with or without results; Get_Count_HaveResult_RL counts only those
		 * holding a result.
		 */
		public int GetItemCount()
		{
			return m_rl_list != null ? m_rl_list.size() : 0;
		}
		
		/**
		 * Skips null entries and RLs whose have-result flag is false.
		 */
		public int Get_Count_HaveResult_RL()
		{
			if (m_rl_list == null)
				return 0;
			
			final int sub_count = m_rl_list.size();
			int count = 0;
			for (int sub_i=0; sub_i<sub_count; sub_i++)
			{
				final RL rl = m_rl_list.get(sub_i);
				if (rl == null)
					continue;
				if (rl.m_bHaveResult == false)
					continue;
				
				count++;
			}
			
			return count;
		}
		
		/**
		 * Returns the first RL whose ID and NC equal those of vm; null when none does.
		 */
		public RL GetRL(final Vital.VITALMASTER vm)
		{
			final int rl_count = m_rl_list.size();
			for (int rl_i=0; rl_i<rl_count; rl_i++)
			{
				final RL rl = m_rl_list.get(rl_i);
				if (rl.ID != vm.ID)
					continue;
				if (rl.NC != vm.NC)
					continue;
				return rl;
			}
			
			return null;
		}
		
		/**
		 * The result follows vm_list order, then RL order; each vm appends every matching RL, so a
		 * vm listed twice adds its RLs twice. A null or empty vm_list gives an empty list.
		 */
		public List<RL> GetRlList(final List<Vital.VITALMASTER> vm_list)
		{
			final List<RL> ret_list = new LinkedList<RL>();
			
			if (vm_list == null) return ret_list;
			if (vm_list.size() == 0) return ret_list;
			
			final int rl_count = m_rl_list.size();
			final int vm_count = vm_list.size();
			
			for (int vm_i=0; vm_i<vm_count; vm_i++)
			{
				final Vital.VITALMASTER vm = vm_list.get(vm_i);
				
				for (int rl_i=0; rl_i<rl_count; rl_i++)
				{
					final RL rl = m_rl_list.get(rl_i);
					if (rl.ID != vm.ID)
						continue;
					if (rl.NC != vm.NC)
						continue;
					
					ret_list.add(rl);
				}
			}
			
			return ret_list;
		}

		public boolean HaveItems()
		{
			return m_rl_list != null ? (m_rl_list.size() > 0) : false;
		}

		/**
		 * The Kunit's own flag is checked first; otherwise the first modified RL decides.
		 */
		public boolean IsModified()
		{
			if (m_bModified_temp1 == true)
				return true;
			
			if (m_rl_list == null)
				return false;

			final int count = m_rl_list.size();
			for (int i=0; i<count; i++)
			{
				final RL rl = m_rl_list.get(i);
				if (rl.IsModified())
					return true;
			}
			return false;
		}

		/**
		 * Compares hour and minute only, ignoring the date and seconds.
		 */
		public boolean Is_time_matched(int hour, int minute)
		{
			if (m_time == null)
				return false;

			if (hour != m_time.hour)
				return false;
			if (minute != m_time.minute)
				return false;
			return true;
		}

		/**
		 * Stops at the first null entry and returns null, whereas Remove_rl skips null entries and
		 * keeps searching.
		 */
		public RL Get_rl(int ID, int NC)
		{
			if (m_rl_list == null)
				return null;
			
			final int rl_count = m_rl_list.size();
			for (int rl_i=0; rl_i<rl_count; rl_i++)
			{
				final RL rl = m_rl_list.get(rl_i);
				if (rl == null)
					return null;

				if (rl.GetID() != ID || rl.GetNC() != NC)
					continue;
				return rl;
			}
			
			return null;
		}
		
		/**
		 * Removes only the first match and returns right after the removal, so the shrinking list
		 * never affects the loop bound.
		 */
		public RL Remove_rl(int ID, int NC)
		{
			if (m_rl_list == null)
				return null;
			
			final int rl_count = m_rl_list.size();
			for (int rl_i=0; rl_i<rl_count; rl_i++)
			{
				final RL rl = m_rl_list.get(rl_i);
				if (rl == null)
					continue;

				if (rl.GetID() != ID || rl.GetNC() != NC)
					continue;
				
				// remove search targeted object
				m_rl_list.remove(rl);
				return rl;
			}
			
			return null;
		}

		public String Search_rl_value_string(int ID, int NC)
		{
			RL rl = Get_rl(ID, NC);
			if (rl == null)
				return null;
			
			return rl.GetResult();
		}

		public void Rearrange()
		{
		}

		public static class RL
		{
			/**
			 * Back reference used only by GetTime; RLs made by RL() or Clone have none.
			 */
			Kunit m_kunit; // may null
			
			private int ID;
			private int NC;
			private String KENSA_KOUMOKU;
			private String KENSA_KEKKA;
			//
			private String m_str_JS;
			private String m_str_LG;
			private String m_str_SQ;
			private String m_str_TR;
			//
			private boolean m_bModified_RL = false;
			//
			private boolean m_bHaveResult = true;
			
			/**
			 * Separate from the owning Kunit's time; in the code here only their own accessors
			 * read or write them.
			 */
			private int m_hr = 0;	
			private int m_mn = 0;

			/**
			 * Snapshot taken at construction and compared by IsModified to tell whether the result
			 * or the empty state changed.
			 */
			private boolean m_b_initial_empty;
			private String m_initialValue;

			public RL()
			{
			}

			public RL(Kunit kunit, int ID, int NC, String KENSA_KOUMOKU, String KENSA_KEKKA, boolean initial_value_is_empty_string)
			{
				this.m_kunit = kunit;
				this.ID = ID;
				this.NC = NC;
				this.KENSA_KOUMOKU = KENSA_KOUMOKU;
				this.KENSA_KEKKA = KENSA_KEKKA;
				SetInitialValue(KENSA_KEKKA, initial_value_is_empty_string);
				if (initial_value_is_empty_string)
					Set_bHaveResult(false);
			}

			/**
			 * Copies values, flags and the initial snapshot but not m_kunit, m_hr or m_mn, so the
			 * clone's GetTime returns null.
			 */
			public RL Clone()
			{
				final RL c = new RL();
				c.Clone_impl_Set_all_properties_from_param_to_this(this);
				return c;
			}
			
			public void Clone_impl_Set_all_properties_from_param_to_this(final RL src)
			{
				this.ID = src.GetID();
				this.NC = src.GetNC();
				this.KENSA_KOUMOKU = src.GetName();
				this.KENSA_KEKKA = src.GetResult();
				//
				this.m_str_JS = src.Get_str_JS(false);
				this.m_str_LG = src.Get_str_LG(false);
				this.m_str_SQ = src.Get_str_SQ(false);
				this.m_str_TR = src.Get_str_TR(false);
				//
				this.m_bModified_RL = src.Get_bModified_RL();
				this.m_bHaveResult = src.Get_bHaveResult();
				//
				this.m_initialValue = src.Get_initialValue();
				this.m_b_initial_empty = src.Get_b_initial_empty();
			}
			
			
			
			
			
			public void SetInitialValue(String initialValue, boolean initial_value_is_empty_string)
			{
				m_initialValue = initialValue;
				m_b_initial_empty = initial_value_is_empty_string;
			}
			
			public void Set_bModified_RL()
			{
				m_bModified_RL = true;
			}
			
			public boolean Get_bModified_RL()
			{
				return m_bModified_RL;
			}
			
			private void Set_bHaveResult(boolean value)
			{
				m_bHaveResult = value;
			}
			
			public boolean Get_bHaveResult()
			{
				return m_bHaveResult;
			}
			
			public String Get_initialValue()
			{
				return m_initialValue;
			}
			
			public boolean Get_b_initial_empty()
			{
				return m_b_initial_empty;
			}
			
			
			
			
			
			
			public int GetID()
			{
				return ID;
			}
			
			public int GetNC()
			{
				return NC;
			}
			
			public void Set_str_LG(String value)
			{
				m_str_LG = value;
			}
			
			/**
			 * With bSmartJudge true a null value comes back as ""; with false the raw field is
			 * returned. The JS, TR and SQ getters follow the same rule.
			 */
			public String Get_str_LG(boolean bSmartJudge)
			{
				return bSmartJudge ? (m_str_LG == null ? "" : m_str_LG) : m_str_LG;
			}
			
			public String GetName()
			{
				return KENSA_KOUMOKU;
			}

			/**
			 * A name abc becomes "abc" with the double quotes included; a null or empty name gives
			 * "".
			 */
			public String GetQuotedName()
			{
				if (KENSA_KOUMOKU == null || KENSA_KOUMOKU.equals(""))
					return "";
				return "\"" + KENSA_KOUMOKU + "\"";
			}

			public String GetResult()
			{
				return KENSA_KEKKA;
			}

			/**
			 * Does not set m_bModified_RL; IsModified notices the change by comparing against the
			 * initial snapshot instead.
			 */
			public void SetResult(String result)
			{
				if (m_bHaveResult == false)
					m_bHaveResult = true;

				KENSA_KEKKA = result;
			}

			/**
			 * Clears the have-result flag and stores "", so save routines treat the RL as having
			 * no result.
			 */
			public void SetNullResult()
			{
				Set_bHaveResult(false);

				KENSA_KEKKA = "";
			}

			public boolean HaveResult_RL()
			{
				return m_bHaveResult;
			}
			
			public void Set_str_JS(String value)
			{
				m_str_JS = value;
			}
			
			public String Get_str_JS(boolean bSmartJudge)
			{
				return bSmartJudge ? (m_str_JS == null ? "" : m_str_JS) : m_str_JS;
			}

			public void Set_str_TR(String value)
			{
				m_str_TR = value;
			}
			
			public String Get_str_TR(boolean bSmartJudge)
			{
				return bSmartJudge ? (m_str_TR == null ? "" : m_str_TR) : m_str_TR;
			}

			public void Set_str_SQ(String value)
			{
				m_str_SQ = value;
			}
			
			public String Get_str_SQ(boolean bSmartJudge)
			{
				return bSmartJudge ? (m_str_SQ == null ? "" : m_str_SQ) : m_str_SQ;
			}
			
			public void Set_hr(int value)
			{
				m_hr = value;
			}
			
			public int Get_hr()
			{
				return m_hr;
			}

			public void Set_mn(int value)
			{
				m_mn = value;
			}
			
			public int Get_mn()
			{
				return m_mn;
			}

			public Time GetTime()
			{
				if (m_kunit == null)
					return null;
				return m_kunit.m_time;
			}

			
			
			
			
			
			
			
			
			
			
			/**
			 * An RL made with initial "" and initial-empty true starts unmodified, since the
			 * have-result flag is false against true and "" equals "". After SetResult("5") the
			 * flag is true and equals the initial-empty flag, so it reports modified.
			 */
			public boolean IsModified()
			{
				// value is modified?
				if (m_bModified_RL)
					return true;
				
				// empty flag is modified?
				if (m_bHaveResult == m_b_initial_empty)
					return true;
				
				// m_initialValue is the same as current?
				if (m_initialValue.equals(KENSA_KEKKA) == false)
					return true;
				
				// no modified
				return false;
			}
		}
	}

	/**
	 * Two keys are equal when both m_id and m_nc match.
	 */
	public static class KensaKey implements Comparable
	{
		public int m_id;
		public int m_nc;
		
		public KensaKey(int id, int nc)
		{
			m_id = id;
			m_nc = nc;
		}

		@Override
		public boolean equals(Object obj)
		{
			if (obj instanceof KensaKey == false)
				return false;
			KensaKey k = (KensaKey) obj;
			if (k.m_id != m_id) return false;
			if (k.m_nc != m_nc) return false;
			return true;
		}
		
		/**
		 * The id difference is weighted by 100000 before the nc difference is added: id 2 against
		 * id 1 with nc 0 against nc 50 gives 100000 - 50 = 99950, so id decides while nc
		 * differences stay below 100000. A non-KensaKey argument gives -1.
		 */
		public int compareTo(Object obj)
		{
			if (obj instanceof KensaKey == false)
				return -1;
			KensaKey k = (KensaKey) obj;
			
			int v = 0;
			v += (m_id - k.m_id) * 100000;
			v += m_nc - k.m_nc;
			
			return v;
		}
	}
	
	/**
	 * Delegates to KensaKey.compareTo; if either argument is not a KensaKey the result is -1.
	 */
	public static class KensaKeyComparator implements Comparator
	{
		@Override
		public int compare(Object obj1, Object obj2)
		{
			if (obj1 instanceof KensaKey == false)
				return -1;
			if (obj2 instanceof KensaKey == false)
				return -1;
			
			return ((KensaKey) obj1).compareTo((KensaKey) obj2);
		}
	}

}
