package com.jalvaza.androidDrs;
import com.jalvaza.androidDrs.Xml.SD_Node;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Shoken {

	/**
	 * Implemented by containers that hold parts; part_to_insert is placed next to part_where.
	 */
	public static abstract interface PartParent
	{
		public abstract void InsertBeforePartData(XmlControl part_where,
												  XmlControl part_to_insert);
		public abstract void InsertAfterPartData(XmlControl part_where,
												 XmlControl part_to_insert);
	};
	public static abstract interface XmlControl
	{
		/**
		 * Get xml string represent                                         <br>
		 * @return xml string representation
		 */
		public abstract String GetXmlString();

		/**
		 * Get tag name of xml string representation. This name is case-sensitive. <br>
		 * @return tag name of xml string representation
		 */
		public abstract String GetTagName();

		/**
		 * Get tag string of xml string representation. Tag string is in the form &lt;tag name&gt; <br>
		 * @return tag string of xml string representation
		 */
		public abstract String GetTag();

		/**
		 * Get end tag string of xml string representation. End tag string is in the form &lt;/tag name&gt; <br>
		 * @return end tag string of xml string representation
		 */
		public abstract String GetEndTag();

		/**
		 * Get attribute string of xml string representation. <br>
		 * @return attribute string of xml string representation
		 */
		public abstract String GetAttribute();

		/**
		 * Get string for display <br>
		 * @return string for display
		 */
		public abstract String GetDisp();

		/**
		 * A mode of 0 stores the current input; any other mode stores the custom layout.
		 */
		public abstract SD_Node Get_sd_node(int mode_to_store_data);

		public abstract PartParent GetPartParent();
		public abstract void SetPartParent(PartParent part_parent);

		/**
		 * Clone (deep copy) of xml string representation.       <br>
		 * Note: part parent data are not copied. <br>
		 *        It is up to the recipient of clone to set the part parent data. <br>
		 * @return clone of xml string representation
		 */
		public abstract XmlControl Clone();
		/**
		 * Same mode rule as Get_sd_node, but builds DOM nodes owned by doc.
		 */
		public abstract Node Get_node(int mode_to_store_data, Document doc);
	};
	public static class CheckBoxGroupPartData extends ShokenPartData
	{
		private List<CheckBoxData> m_listCheckBoxData = new LinkedList<CheckBoxData>();

		public CheckBoxGroupPartData()
		{
		}

		@Override
		public XmlControl Clone() {
			CheckBoxGroupPartData cb_ci = new CheckBoxGroupPartData();

			if (m_listCheckBoxData != null)
			{
				int nCb = m_listCheckBoxData.size();
				for (int i = 0; i < nCb; i++)
				{
					// Each box is cloned against the new group, so its part name, index and
					// list-item flag are read from the clone, not from this object.
					cb_ci.AddCheckBox(m_listCheckBoxData.get(i).Clone(cb_ci));
				}
			}
			cb_ci.SetPartName(m_partName);
			cb_ci.SetIsChildPartOfListItem(m_bChildPartOfListItem);
			cb_ci.SetPartIndex(m_partIndex);

			return cb_ci;
		}

		public void AddCheckBox(CheckBoxData check_box_data)
		{
			m_listCheckBoxData.add(check_box_data);
		}

		public List<CheckBoxData> GetCheckBoxDataList()
		{
			return m_listCheckBoxData;
		}

		/**
		 * Returns 0 when the list is null, so callers need not test it.
		 */
		private int Get_count_checkbox() // get total number of checkbox in this checkbox control
		{
			if (m_listCheckBoxData == null)
				return 0;
			return m_listCheckBoxData.size();
		}

		/**
		 * Appends the zero-based indices of checked boxes to the caller's list without clearing
		 * it. For example, states true, false, true append 0 and 2. Returns false only when the
		 * list argument is null.
		 */
		private boolean Get_list_n_selected(List<Integer> list_n_selected)
		{
			if (list_n_selected == null)
				return false;

			List<CheckBoxGroupPartData.CheckBoxData> listCheckBoxData = GetCheckBoxDataList();

			if (listCheckBoxData == null)
				return false;

			int nCb = listCheckBoxData.size();

			for (int i = 0; i < nCb; i++)
			{
				if (listCheckBoxData.get(i).GetChecked())
				{
					list_n_selected.add(i);
				}
			}
			return true;
		}

		@Override
		public String GetXmlString() {
			// Builds the same pt/ut structure as the mode-0 branch of Get_sd_node, as a plain
			// string.
			String strCbPt = "";

			strCbPt = strCbPt + "<pt tp=\"cb\">";
			strCbPt = strCbPt + "<ut v=\"" + m_partName + "\">";

			int nItem = m_listCheckBoxData.size();

			for (int i = 0; i < nItem; i++)
			{
				strCbPt = strCbPt + m_listCheckBoxData.get(i).GetXmlString();
			}
			strCbPt = strCbPt + "</ut>";
			strCbPt = strCbPt + "</pt>";

			return strCbPt;
		}

		@Override
		public SD_Node Get_sd_node(int mode_to_store_data)
		{
			// mode 0 stores the current input; any other mode stores the custom layout
			if (mode_to_store_data == 0)
			{
				SD_Node sd_node_pt = new SD_Node();

				sd_node_pt.SetElementNodeProperty("pt");
				sd_node_pt.AddAttr("tp", "cb");

				SD_Node sd_node_ut = new SD_Node();
				sd_node_pt.appendChild(sd_node_ut);
				sd_node_ut.SetElementNodeProperty("ut");
				sd_node_ut.AddAttr("v", m_partName);

				int nItem = m_listCheckBoxData.size();

				for (int i = 0; i < nItem; i++)
				{
					sd_node_ut.appendChild(m_listCheckBoxData.get(i).Get_sd_node(mode_to_store_data));
				}
				return sd_node_pt;
			}

			SD_Node sd_node_cbpt = new SD_Node();
			sd_node_cbpt.SetElementNodeProperty("cbpt");
			sd_node_cbpt.AddAttr("nm", m_partName);
			String strAfa = Get_afa_str();
			sd_node_cbpt.AddAttr("afa", strAfa);

			int nItem = m_listCheckBoxData.size();

			for (int i = 0; i < nItem; i++)
			{
				sd_node_cbpt.appendChild(m_listCheckBoxData.get(i).Get_sd_node(mode_to_store_data));
			}
			return sd_node_cbpt;
		}

		@Override
		public Node Get_node(int mode_to_store_data, Document doc)
		{
			// mode 0 stores the current input; any other mode stores the custom layout
			if (mode_to_store_data == 0)
			{
				// Nodes come from doc but are not attached to it; the caller must append the
				// returned element.
				Element e_pt = doc.createElement("pt");
				e_pt.setAttribute("tp", "cb");

				Element e_ut = doc.createElement("ut");
				e_pt.appendChild(e_ut);
				e_ut.setAttribute("v", m_partName);

				int nItem = m_listCheckBoxData.size();

				for (int i = 0; i < nItem; i++)
				{
					e_ut.appendChild(m_listCheckBoxData.get(i).Get_node(mode_to_store_data, doc));
				}
				return  e_pt;
			}

			Element e_cbpt = doc.createElement("cbpt");
			e_cbpt.setAttribute("nm", m_partName);
			String strAfa = Get_afa_str();
			e_cbpt.setAttribute("afa", strAfa);

			int nItem = m_listCheckBoxData.size();

			for (int i = 0; i < nItem; i++)
			{
				e_cbpt.appendChild(m_listCheckBoxData.get(i).Get_node(mode_to_store_data, doc));
			}
			return e_cbpt;
		}

		@Override
		public boolean IsModified() {
			// True as soon as any single box differs from its initial state. An empty list reports
			// false.
			if (m_listCheckBoxData == null)
				return false;

			int nCb = m_listCheckBoxData.size();

			for (int i = 0; i < nCb; i++)
			{
				boolean bIsModified = m_listCheckBoxData.get(i).IsModified();
				if (bIsModified)
				{
					return true;
				}
			}
			return false;
		}

		/**
		 * The string-fragment getters below always return an empty string for this part type.
		 */
		@Override
		public String GetAttribute() {

			return "";
		}
		@Override
		public String GetDisp() {

			return "";
		}
		@Override
		public String GetEndTag() {

			return "";
		}

		@Override
		public String GetTag() {

			return "";
		}

		/**
		 * Returns the part name, not a fixed XML tag name.
		 */
		@Override
		public String GetTagName() {

			return m_partName;
		}

		public static class CheckBoxData
		{
			public boolean m_bChecked;
			public String  m_si_id;
			public String  m_si_vi;
			public String  m_text;
			public boolean m_bIsKs = false;

			private String m_sn_n;
			private 	   boolean  m_initialValue;

			private CheckBoxGroupPartData m_groupPartData;

			public CheckBoxData(CheckBoxGroupPartData groupData)
			{
				m_groupPartData = groupData;
			}

			public CheckBoxData Clone(CheckBoxGroupPartData groupData)
			{
				CheckBoxData	checkBoxData = new CheckBoxData(groupData);

				// The clone's initial value is the current checked state, so a fresh clone reports
				// IsModified() as false until it is toggled again.
				checkBoxData.SetInitialValue(m_bChecked);
				checkBoxData.SetChecked(m_bChecked);
				checkBoxData.SetText(m_text);
				checkBoxData.SetIsKs(m_bIsKs);
				checkBoxData.Set_si_id(m_si_id);
				checkBoxData.Set_si_vi(m_si_vi);

				return checkBoxData;
			}


			public void SetInitialValue(boolean bInitialValue)
			{
				m_initialValue = bInitialValue;
			}

			public void SetChecked(boolean bChecked)
			{
				m_bChecked = bChecked;
			}
			public boolean GetChecked()
			{
				return m_bChecked;
			}
			public void SetText(String text)
			{
				m_text = text;
			}
			public String GetText()
			{
				return m_text;
			}

			/**
			 * A box with no group reports false, an empty name and index -1 rather than failing.
			 */
			public boolean IsChildPartOfListItem()
			{
				if (m_groupPartData == null)
					return  false;

				return m_groupPartData.IsChildPartOfListItem();
			}

			public String GetPartName()
			{
				if (m_groupPartData == null)
					return "";

				return m_groupPartData.GetPartName();
			}

			public int GetPartIndex()
			{
				if (m_groupPartData == null)
					return -1;

				return m_groupPartData.GetPartIndex();
			}

			public void SetIsKs(boolean bIsKs)
			{
				m_bIsKs = bIsKs;
			}

			public boolean IsKs()
			{
				return m_bIsKs;
			}

			public void Set_si_id(String si_id)
			{
				m_si_id = si_id;
			}

			public String Get_si_id()
			{
				return m_si_id;
			}

			public void Set_si_vi(String si_vi)
			{
				m_si_vi = si_vi;
			}

			public String Get_si_vi()
			{
				return m_si_vi;
			}

			public void Set_sn_n(String sn_n)
			{
				m_sn_n = sn_n;
			}

			public String Get_sn_n()
			{
				return m_sn_n;
			}

			/**
			 * The string form writes the same structure as the mode-0 node builders. In the ks
			 * branch it emits both si id and vi.
			 */
			public String GetXmlString()
			{
				String strCb = "";

				strCb = strCb + "<ip tp=\"cb\">";

				if (m_bChecked)
					strCb = strCb + "true";
				else
					strCb = strCb + "false";
				if (m_bIsKs)
				{
					strCb = strCb + "<ks sd=\"" + (m_bChecked ? "1" : "0") +"\">";
					strCb = strCb + m_text;
					strCb = strCb + "<si id=\"" + m_si_id + "\" vi=\"" + m_si_vi + "\"/>";
					strCb = strCb + "</ks>";
				}
				else
				{
					strCb = strCb + "<cp>";
					strCb = strCb + m_text;
					strCb = strCb + "</cp>";
				}
				strCb = strCb + "</ip>";

				return strCb;
			}

			public SD_Node Get_sd_node(int mode_to_store_data)
			{
				// mode 0 stores the current input; any other mode stores the custom layout
				if (mode_to_store_data == 0)
				{
					SD_Node sd_node_ip = new SD_Node();

					sd_node_ip.SetElementNodeProperty("ip");
					sd_node_ip.AddAttr("tp", "cb");

					SD_Node sd_node_text = new SD_Node();
					sd_node_ip.appendChild(sd_node_text);

					// The checked state is written as a "true"/"false" text node before the ks or
					// cp child, so it is always the first child of ip.
					if (m_bChecked)
						sd_node_text.SetTextNodeProperty("true");
					else
						sd_node_text.SetTextNodeProperty("false");

					// In input mode the ks element carries the text and an si child with both id
					// and vi. The layout mode below writes only id on ks itself.
					if (m_bIsKs)
					{
						SD_Node sd_node_ks = new SD_Node();

						sd_node_ip.appendChild(sd_node_ks);

						sd_node_ks.SetElementNodeProperty("ks");
						sd_node_ks.AddAttr("sd", m_bChecked ? "1" : "0");

						SD_Node sd_node_ks_text = new SD_Node();
						sd_node_ks.appendChild(sd_node_ks_text);
						sd_node_ks_text.SetTextNodeProperty(m_text);

						SD_Node sd_node_si = new SD_Node();
						sd_node_ks.appendChild(sd_node_si);
						sd_node_si.SetElementNodeProperty("si");

						sd_node_si.AddAttr("id",m_si_id);
						sd_node_si.AddAttr("vi",m_si_vi);
					}
					else
					{
						SD_Node sd_node_cp = new SD_Node();
						sd_node_ip.appendChild(sd_node_cp);

						sd_node_cp.SetElementNodeProperty("cp");
						SD_Node sd_node_cp_text = new SD_Node();
						sd_node_cp.appendChild(sd_node_cp_text);

						sd_node_cp_text.SetTextNodeProperty(m_text);
					}
					return  sd_node_ip;
				}

				SD_Node sd_node_cb = new SD_Node();

				sd_node_cb.SetElementNodeProperty("cb");

				sd_node_cb.AddAttr("dp", m_text);
				sd_node_cb.AddAttr("st", m_bChecked ? "1" : "0");
				sd_node_cb.AddAttr("afa", Get_afa_str());

				// Layout mode puts the text and checked state into attributes (dp, st) instead of
				// child text nodes.
				if (m_bIsKs)
				{
					SD_Node sd_node_ks = new SD_Node();
					sd_node_cb.appendChild(sd_node_ks);
					sd_node_ks.SetElementNodeProperty("ks");
					sd_node_ks.AddAttr("id", m_si_id);
					sd_node_ks.AddAttr("sd", m_bChecked ? "1" : "0");
					// The sn child is written only for a checked box whose sn_n has been set.
					if (m_bChecked && m_sn_n != null)
					{
						SD_Node sd_node_sn = new SD_Node();
						sd_node_ks.appendChild(sd_node_sn);
						sd_node_sn.SetElementNodeProperty("sn");
						sd_node_sn.AddAttr("n", m_sn_n);
					}
				}
				return sd_node_cb;
			}

			public Node Get_node(int mode_to_store_data, Document doc)
			{
				// mode 0 stores the current input; any other mode stores the custom layout
				if (mode_to_store_data == 0)
				{
					Element e_ip = doc.createElement("ip");
					e_ip.setAttribute("tp", "cb");

					// Same child order as Get_sd_node: the state text comes first, then ks or cp.
					if (m_bChecked)
						e_ip.appendChild(doc.createTextNode("true"));
					else
						e_ip.appendChild(doc.createTextNode("false"));

					if (m_bIsKs)
					{
						Element e_ks = doc.createElement("ks");
						e_ip.appendChild(e_ks);

						e_ks.setAttribute("sd", m_bChecked ? "1" : "0");
						e_ks.appendChild(doc.createTextNode(m_text));

						Element e_si = doc.createElement("si");
						e_ks.appendChild(e_si);
						e_si.setAttribute("id",m_si_id);
						e_si.setAttribute("vi",m_si_vi);
					}
					else
					{
						Element e_cp = doc.createElement("cp");
						e_ip.appendChild(e_cp);

						e_cp.appendChild(doc.createTextNode(m_text));
					}
					return  e_ip;
				}

				Element e_cb = doc.createElement("cb");

				e_cb.setAttribute("dp", m_text);
				e_cb.setAttribute("st", m_bChecked ? "1" : "0");
				e_cb.setAttribute("afa", Get_afa_str());

				if (m_bIsKs)
				{
					Element e_ks = doc.createElement("ks");
					e_cb.appendChild(e_ks);
					e_ks.setAttribute("id", m_si_id);
					e_ks.setAttribute("sd", m_bChecked ? "1" : "0");
					// As in Get_sd_node, sn appears only when the box is checked and sn_n is
					// non-null.
					if (m_bChecked && m_sn_n != null)
					{
						Element e_sn = doc.createElement("sn");
						e_ks.appendChild(e_sn);
						e_sn.setAttribute("n", m_sn_n);
					}
				}
				return e_cb;
			}

			public boolean IsModified()
			{
				// XOR is true only when the current state differs from the initial one. The
				// initial value defaults to false, so a box checked without SetInitialValue reads
				// as modified.
				boolean b = m_initialValue ^ m_bChecked;

				return b;
			}

			/**
			 * The value is always "1" here. The same string is written to the part element and to
			 * each of its children.
			 */
			private String Get_afa_str()
			{
				int nAfaScreenSizeForString;

				{
					nAfaScreenSizeForString = 1;
				}

				return Integer.toString(nAfaScreenSizeForString);
			}
		} //CheckBoxData
	} // end of CheckBoxGroupPartData

	public static class EditBoxPartData extends ShokenPartData
	{
		private boolean m_bIsCalcEntry;
		private boolean m_bIsCalcResult;
		private int		m_maxLength;    // clone for edit box
		private int		m_nChar;
		private String m_dim;
		private int    m_kp;
		private int    m_prd;
		private int    m_pod;

		private String m_pre;
		private String m_post;

		private String m_content; // clone for edit box
		private String m_initialValue; // clone for edit box

		public EditBoxPartData()
		{
			m_bIsCalcEntry = false;
			m_bIsCalcResult = false;
		}

		/**
		 * Calculation flags keep their Java default of false. The initial value stays null until
		 * SetInitialValue is called.
		 */
		public EditBoxPartData(String pre, String post, String content, int nChar)
		{
			m_pre = pre;
			m_post = post;
			m_content = content;
			m_nChar = nChar;
		}

		@Override
		public XmlControl Clone() {
			EditBoxPartData eb = new EditBoxPartData();
			// The clone's initial value is the current content, so a fresh clone reports
			// IsModified() as false.
			eb.SetInitialValue(m_content);
			eb.SetPre(m_pre);
			eb.SetPost(m_post);
			eb.SetContent(m_content);
			eb.SetMaxLength(m_maxLength);
			eb.SetNumChar(m_nChar);

			eb.SetPartName(m_partName);
			eb.SetIsChildPartOfListItem(m_bChildPartOfListItem);
			eb.SetPartIndex(m_partIndex);

			return eb;
		}

		public void SetIsCalcEntry(boolean is_calc_entry)
		{
			m_bIsCalcEntry = is_calc_entry;
		}

		public boolean IsCalcEntry()
		{
			return m_bIsCalcEntry;
		}

		public void SetIsCalcResult(boolean is_calc_result)
		{
			m_bIsCalcResult = is_calc_result;
		}

		public boolean IsCalcResult()
		{
			return m_bIsCalcResult;
		}

		public void SetMaxLength(int maxLength)
		{
			m_maxLength = maxLength;
		}

		public int GetMaxLength()
		{
			return m_maxLength;
		}

		public void SetNumChar(int n)
		{
			m_nChar = n;
		}

		public int GetNumChar()
		{
			return m_nChar;
		}

		public void Set_dim(String dim)
		{
			m_dim = dim;
		}

		public String Get_dim()
		{
			return m_dim;
		}

		public void Set_kp( int kp)
		{
			m_kp = kp;
		}

		public int Get_kp()
		{
			return m_kp;
		}

		public void Set_prd( int prd)
		{
			m_prd = prd;
		}

		public int Get_prd()
		{
			return m_prd;
		}

		public void Set_pod( int pod)
		{
			m_pod = pod;
		}

		public int Get_pod()
		{
			return m_pod;
		}

		public void SetFixedText(String text) // set fixed text for edit box. Fixed text is either text at beginning of edit box (pre) or text at end of edit box (post)
		{
			// Fills pre on the first call and post on the second; any further call is ignored. An
			// empty string still counts as set, because only null is tested.
			if(m_pre == null)
			{
				m_pre = text;
			}
			else if(m_post == null)
			{
				m_post = text;
			}
		}

		public void SetPre(String pre)
		{
			m_pre = pre;
		}

		public String GetPre()
		{
			return m_pre;
		}

		public void SetPost(String post)
		{
			m_post = post;
		}

		public String GetPost()
		{
			return m_post;
		}

		public void SetContent(String content, boolean is_clr_temp_results)
		{
			m_content = content;
			// Recalculation runs only when the caller asks for it, this box is a calculation
			// entry, and the parent is a CalcPartData. With no parent set, instanceof is false and
			// nothing is recalculated. The content is stored before the recalculation is
			// triggered.
			if (is_clr_temp_results && m_bIsCalcEntry)
			{
				PartParent oPartParent = GetPartParent();
				if(oPartParent instanceof CalcPartData)
				{
					CalcPartData oCalcPartData = ( CalcPartData)oPartParent;
					oCalcPartData.Recalculate();
				}
			}
		}


		/**
		 * Never triggers recalculation.
		 */
		public void SetContent(String content)
		{
			 SetContent(content, false);
		}


		public void SetInitialValue(String initialValue)
		{
			m_initialValue = initialValue;
		}

		public String GetContent()
		{
			return m_content;
		}

		/**
		 * True only for a non-null, non-empty pre text.
		 */
		public boolean Is_pre_text_specified()
		{
			  if (m_pre == null)
			  		return false;
			  else
			  {
			   	  return  (!m_pre.equals(""));
			  }
		}

		/**
		 * True only for a non-null, non-empty post text.
		 */
		public boolean Is_post_text_specified()
		{
			  if (m_post == null)
			  		return false;
			  else
			  {
			   	  return  (!m_post.equals(""));
			  }
		}

		@Override
		public String GetXmlString() {
			String strEbPt = "";

			strEbPt = strEbPt + "<pt tp=\"tx\">";
			strEbPt = strEbPt + "<ut v=\"" + m_partName + "\">";
			// A null pre or post is written as an empty fx element, so both fx elements are always
			// present around ip.
			strEbPt = strEbPt + "<fx>" +  (m_pre == null ? "" : m_pre) + "</fx>";
			strEbPt = strEbPt + "<ip tp=\"tx\" ml=\"" + m_maxLength  + "\" " + "sz=\"" + m_nChar + "\">" + m_content + "</ip>";
			strEbPt = strEbPt + "<fx>" +  (m_post == null ? "" : m_post) + "</fx>";
			strEbPt = strEbPt + "</ut>";
			strEbPt = strEbPt + "</pt>";

			return strEbPt;
		}

		@Override
		public SD_Node Get_sd_node(int mode_to_store_data) {
		// 	  <pt tp="tx">

		//			<ut v="dm_name">

		// 				<fx>DM:</fx>

		// 				<ip tp="tx" ml="20" sz="20">(氏名)</ip>

		// 				<fx></fx>

		//	    		</ut>

		// 		 </pt>

			// mode 0 stores the current input; any other mode stores the custom layout
			if (mode_to_store_data == 0)
			{
				SD_Node sd_node_pt = new SD_Node();

				sd_node_pt.SetElementNodeProperty("pt");
				sd_node_pt.AddAttr("tp", "tx");

				SD_Node sd_node_ut = new SD_Node();
				sd_node_pt.appendChild(sd_node_ut);

				sd_node_ut.SetElementNodeProperty("ut");
				sd_node_ut.AddAttr("v", m_partName);

				SD_Node sd_node_fx_pre = new SD_Node();
				sd_node_ut.appendChild(sd_node_fx_pre);
				sd_node_fx_pre.SetElementNodeProperty("fx");

				SD_Node sd_node_fx_pre_text = new SD_Node();
				sd_node_fx_pre.appendChild(sd_node_fx_pre_text);

				sd_node_fx_pre_text.SetTextNodeProperty(m_pre == null ? "" : m_pre);

				SD_Node sd_node_ip = new SD_Node();
				sd_node_ut.appendChild(sd_node_ip);

				sd_node_ip.SetElementNodeProperty("ip");

				sd_node_ip.AddAttr("tp", "tx");
				sd_node_ip.AddAttr("ml", Integer.toString(m_maxLength));
				sd_node_ip.AddAttr("sz",Integer.toString(m_nChar));

				SD_Node sd_node_ip_text = new SD_Node();
				sd_node_ip.appendChild(sd_node_ip_text);

				sd_node_ip_text.SetTextNodeProperty(m_content);

				SD_Node sd_node_fx_post = new SD_Node();
				sd_node_ut.appendChild(sd_node_fx_post);

				sd_node_fx_post.SetElementNodeProperty("fx");

				SD_Node sd_node_fx_post_text = new SD_Node();
				sd_node_fx_post.appendChild(sd_node_fx_post_text);
				sd_node_fx_post_text.SetTextNodeProperty(m_post == null ? "" : m_post);

				return sd_node_pt;
			}

			SD_Node sd_node_edpt = new SD_Node();

			sd_node_edpt.SetElementNodeProperty("edpt");

			sd_node_edpt.AddAttr("nm", m_partName);
			// One afa value is reused for the edpt element and its fx, ed/ce and fx children.
			String strAfa = Get_afa_str();
			sd_node_edpt.AddAttr("afa", strAfa);

			SD_Node sd_node_fx_pre = new SD_Node();
			sd_node_edpt.appendChild(sd_node_fx_pre);
			sd_node_fx_pre.SetElementNodeProperty("fx");
			sd_node_fx_pre.AddAttr("dp", m_pre == null ? "" : m_pre);
			sd_node_fx_pre.AddAttr("afa", strAfa);

			// Plain boxes are written as "ed". A box flagged as a calculation entry or a
			// calculation result is written as "ce", with the same attributes.
			String strElementNodeName = (!m_bIsCalcEntry && !m_bIsCalcResult)?"ed":"ce"; // calculation entries and results are stored as "ce"
			SD_Node sd_node_ed = new SD_Node();
			sd_node_ed.SetElementNodeProperty(strElementNodeName);
			sd_node_edpt.appendChild(sd_node_ed);
			sd_node_ed.AddAttr("dp", m_content);
			sd_node_ed.AddAttr("ml", Integer.toString(m_maxLength));
			sd_node_ed.AddAttr("sz", Integer.toString(m_nChar));
			sd_node_ed.AddAttr("dim", m_dim);
			sd_node_ed.AddAttr("kp", Integer.toString(m_kp));
			sd_node_ed.AddAttr("prd", Integer.toString(m_prd));
			sd_node_ed.AddAttr("pod", Integer.toString(m_pod));
			sd_node_ed.AddAttr("afa", strAfa);

			SD_Node sd_node_fx_post = new SD_Node();
			sd_node_edpt.appendChild(sd_node_fx_post);
			sd_node_fx_post.SetElementNodeProperty("fx");
			sd_node_fx_post.AddAttr("dp", m_post == null ? "" : m_post);
			sd_node_fx_post.AddAttr("afa", strAfa);

			return sd_node_edpt;
		}


		@Override
		public Node Get_node(int mode_to_store_data, Document doc) {
			// 	  <pt tp="tx">

			//			<ut v="dm_name">

			// 				<fx>DM:</fx>

			// 				<ip tp="tx" ml="20" sz="20">(氏名)</ip>

			// 				<fx></fx>

			//	    		</ut>

			// 		 </pt>

			// mode 0 stores the current input; any other mode stores the custom layout
			if (mode_to_store_data == 0)
			{
				Element e_pt = doc.createElement("pt");

				e_pt.setAttribute("tp", "tx");

				Element e_ut = doc.createElement("ut");
				e_pt.appendChild(e_ut);

				e_ut.setAttribute("v", m_partName);

				Element e_fx_pre = doc.createElement("fx");
				e_ut.appendChild(e_fx_pre);

				e_fx_pre.appendChild(doc.createTextNode(m_pre == null ? "" : m_pre));

				Element e_ip = doc.createElement("ip");
				e_ut.appendChild(e_ip);

				e_ip.setAttribute("tp", "tx");
				e_ip.setAttribute("ml", Integer.toString(m_maxLength));
				e_ip.setAttribute("sz", Integer.toString(m_nChar));

				e_ip.appendChild(doc.createTextNode(m_content));

				Element e_fx_post = doc.createElement("fx");
				e_ut.appendChild(e_fx_post);

				e_fx_post.appendChild(doc.createTextNode(m_post == null ? "" : m_post));

				return e_pt;
			}

			Element e_edpt = doc.createElement("edpt");

			e_edpt.setAttribute("nm", m_partName);
			String strAfa = Get_afa_str();
			e_edpt.setAttribute("afa", strAfa);

			Element e_fx_pre = doc.createElement("fx");
			e_edpt.appendChild(e_fx_pre);
			e_fx_pre.setAttribute("dp", m_pre == null ? "" : m_pre);
			e_fx_pre.setAttribute("afa", strAfa);

			String strElementNodeName = (!m_bIsCalcEntry && !m_bIsCalcResult)?"ed":"ce"; // calculation entries and results are stored as "ce"
			Element e_ed = doc.createElement(strElementNodeName);
			e_edpt.appendChild(e_ed);
			e_ed.setAttribute("dp", m_content);
			e_ed.setAttribute("ml", Integer.toString(m_maxLength));
			e_ed.setAttribute("sz", Integer.toString(m_nChar));
			e_ed.setAttribute("dim", m_dim);
			e_ed.setAttribute("kp", Integer.toString(m_kp));
			e_ed.setAttribute("prd", Integer.toString(m_prd));
			e_ed.setAttribute("pod", Integer.toString(m_pod));
			e_ed.setAttribute("afa", strAfa);

			Element e_fx_post = doc.createElement("fx");
			e_edpt.appendChild(e_fx_post);
			e_fx_post.setAttribute("dp", m_post == null ? "" : m_post);
			e_fx_post.setAttribute("afa", strAfa);

			return e_edpt;
		}


		@Override
		public boolean IsModified() {
			String sContent =   m_content;

			if (!m_initialValue.equals(sContent))
				return true;

			return false;
		}

		@Override
		public String GetAttribute() {

			return "";
		}
		@Override
		public String GetDisp() {

			return "";
		}
		@Override
		public String GetEndTag() {

			return "";
		}

		@Override
		public String GetTag() {

			return "";
		}

	} //EditBoxPartData

 }
