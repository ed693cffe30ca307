/*
 * Models a KOD record. Each record holds a key (pid, cvisit, id), source ids, a stored XML string
 * and history values, plus two flags that are not written out: newly created and deleted. Nested
 * subclasses add data per kind, such as text, template names, an image file name, order rules,
 * shape settings, freehand points and a time frame. Cloning always copies the base fields first,
 * then applies the newly-created flag, and subclass clones then copy their own fields.
 * Make_sd_node parses the stored XML and rewrites the key, SRC and HIS children of its base
 * element; some subclasses then write their own data, and Make_new_kod_string serializes the
 * result. IsModified combines the flags with the subclasses' comparisons against initial values.
 */
package com.jalvaza.androidDrs;

import android.graphics.Point;
import android.graphics.PointF;

import com.jalvaza.androidDrs.SD_Helper.Plain_SC_Node_Helper;
import com.jalvaza.androidDrs.Xml.SD_Node;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SCKOD {
	/**
	 * Any value above VAL_NOT_NEWLY_CREATED counts as newly created, so the two creation kinds
	 * must stay positive for Is_newly_created and IsModified to treat them alike.
	 */
	public static final int VAL_NOT_NEWLY_CREATED = 0;
	public static final int VAL_NEWLY_CREATED_BY_CLONE = 1;
	public static final int VAL_NEWLY_CREATED_BY_SD_OPERATION = 2;
	
	/**
	 * May be null; the key getters then log and return -1, and
	 * Adjust_kod_sd_node__for_base_property leaves the node untouched.
	 */
	protected Key m_key;
	protected int m_src_pid;
	protected int m_src_cvisit;
	protected int m_src_objid;
	
	/**
	 * Null makes Make_source_sd_node log and return null, which Make_new_kod_string turns into an
	 * empty string.
	 */
	protected String m_str_xml = null;

	/**
	 * Written to the upd attribute of the HIS child, but only when the node already has one.
	 */
	protected String m_str_his_upd = "";
	protected int m_his_attr = 0;

	/**
	 * Not copied by CopyBaseProperty_from_this_to_parameter; only
	 * SetTempProperty_from_this_to_parameter can set it on a clone.
	 */
	protected int m_bNewlyCreated = VAL_NOT_NEWLY_CREATED;
	protected boolean m_bDeleted = false;
	
	/**
	 * Base fields are copied first and the flag second. With a value of 0 the destination keeps
	 * its own default of VAL_NOT_NEWLY_CREATED.
	 */
	public void CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(SCKOD dst_kod, int value_of_newly_created) {
		CopyBaseProperty_from_this_to_parameter(dst_kod);
		SetTempProperty_from_this_to_parameter(dst_kod, value_of_newly_created);
	}
	
	/**
	 * Builds a new Key for the destination instead of sharing this one, so a later
	 * Update_key_cvisit on the copy does not change the source. A null key leaves the
	 * destination's key as it was. m_bNewlyCreated and m_bDeleted are not copied.
	 */
	public void CopyBaseProperty_from_this_to_parameter(SCKOD dst_kod) {
		if (dst_kod == null) return;
		
		if (this.m_key != null) {
			dst_kod.SetKey(this.m_key.m_pid, this.m_key.m_cvisit, this.m_key.m_id);
		}
		
		dst_kod.Set_src_pid_cvisit_objid(m_src_pid, m_src_cvisit, m_src_objid);
		
		dst_kod.Set_xml_string(this.m_str_xml);
		
		dst_kod.Set_str_his_upd(this.m_str_his_upd );
		dst_kod.Set_his_attr(this.m_his_attr );
	}
	
	/**
	 * Only positive values are applied, so 0 or a negative value never clears a flag the
	 * destination already has. m_bDeleted is never copied, so a clone starts undeleted.
	 */
	public  void SetTempProperty_from_this_to_parameter(SCKOD dst_kod, int value_of_newly_created) {
		if (dst_kod == null) return;

		if (value_of_newly_created > VAL_NOT_NEWLY_CREATED) {
			dst_kod.Set_bNewlyCreated( value_of_newly_created );
		}
		
	}
	
	public void SetKey(int pid, int cvisit, int id) {
		m_key = new Key(pid, cvisit, id);
	}
	
	/**
	 * Stores the reference itself, so an instance that got its key this way shares it with the
	 * caller and with any other holder.
	 */
	public void SetKey(Key key) {
		m_key = key;
	}
	
	public Key GetKey() {
		return m_key;
	}
	
	/**
	 * Changes the Key in place. When the key was shared through SetKey(Key), every holder sees the
	 * new cvisit.
	 */
	public void Update_key_cvisit(int cvisit) {
		if (m_key == null) return;

		m_key.m_cvisit = cvisit;
		
	}
	
	/**
	 * Returns -1 when there is no key, after logging through Add_log_error_get_key; the other two
	 * key getters behave the same way.
	 */
	public int Get_key_pid() {
		if (m_key == null) {
			Add_log_error_get_key();
			return -1;
		}
		return m_key.m_pid;
	}
	public int Get_key_cvisit() {
		if (m_key == null) {
			Add_log_error_get_key();
			return -1;
		}
		return m_key.m_cvisit;
	}
	
	public int Get_key_id() {
		if (m_key == null) {
			Add_log_error_get_key();
			return -1;
		}
		return m_key.m_id;
	}
	
	/**
	 * The counter lives in UI_Global and is shared by every instance. Only the first three failed
	 * key reads are logged; once the counter reaches 3, nothing more is written.
	 */
	private void Add_log_error_get_key() {
		if (UI_Global.m_err_20131227_1_count < 3) {
			Add_log_error_get_key_impl();
			UI_Global.m_err_20131227_1_count++;
		}
	}
	private void Add_log_error_get_key_impl() {
		DrsLog.e("ui_bug", "m_err_20131227_1_count     " + this);
	    
	}
	
	public void Set_src_pid_cvisit_objid(int src_pid, int src_cvisit, int src_objid) {
		m_src_pid = src_pid;
		m_src_cvisit = src_cvisit;
		m_src_objid = src_objid;
	}
	
	public int Get_src_pid() {
		return m_src_pid;
	}
	public int Get_src_cvisit() {
		return m_src_cvisit;
	}
	public int Get_src_objid() {
		return m_src_objid;
	}
	
	/**
	 * The base class checks only the flags; subclasses OR this with their own comparisons.
	 * Example: flag VAL_NEWLY_CREATED_BY_CLONE with m_bDeleted true gives false.
	 */
	public boolean IsModified() {
		// a newly created KOD counts as modified unless it has been deleted
		if (m_bNewlyCreated > VAL_NOT_NEWLY_CREATED) {
			return !m_bDeleted;
		}
		
		return false;
	}
	
	/**
	 * Passes 0, so the clone keeps VAL_NOT_NEWLY_CREATED and reports unmodified unless a subclass
	 * comparison says otherwise.
	 */
	public SCKOD Clone_SCKOD() {
		return Clone_SCKOD(0);
	}
	/**
	 * Creates a plain SCKOD. Every nested subclass overrides this, so cloning through a base
	 * reference keeps the runtime type.
	 */
	public SCKOD Clone_SCKOD(int value_of_newly_created) {
		SCKOD dst_kod = new SCKOD();
		
		CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(dst_kod, value_of_newly_created);
		
		return dst_kod;
	}
	/**
	 * Null-safe wrapper that dispatches to the subclass override.
	 */
	public static SCKOD Clone_SCKOD(SCKOD kod_odj, int value_of_newly_created) {
		if (kod_odj == null) return null;
		return kod_odj.Clone_SCKOD(value_of_newly_created);
	}
	/**
	 * Returns a new list of clones, in the same order and of the same size. Every element must be
	 * non-null, because each one is cloned directly.
	 */
	public static List<SCKOD> Clone_list_sckod(List<SCKOD> lst, int value_of_newly_created) {
		if (lst == null) return null;
		
		List<SCKOD> dst = new ArrayList<SCKOD>();
		
		SCKOD kod;
		SCKOD dst_kod;
		int count = lst.size();
		for (int i = 0; i < count; i++) {
			kod = lst.get(i);
			dst_kod = kod.Clone_SCKOD(value_of_newly_created);
			dst.add(dst_kod);
		}
		
		return dst;
	}
	public static void Set_HIS_upd_attr_value(Node node_kod, String str_new_value) {
		UI_Global.XmlUtil.Set_HIS_upd_attr_value_to_kod_node(node_kod, str_new_value);
	}
	/**
	 * When bUseCurrent_xml_string is false, new_xml_string replaces the kod's stored XML for good
	 * before the node is built. Returns "" for a null kod, for a null replacement string, or when
	 * no node can be made.
	 */
	public static String Make_new_kod_string(SCKOD kod, boolean bUseCurrent_xml_string, String new_xml_string) {
		if (kod == null) return "";

		if (bUseCurrent_xml_string == false) {
			if (new_xml_string == null) return "";
		}
		
		if (bUseCurrent_xml_string == false) {
			kod.Set_xml_string(new_xml_string);
		}
		
		SD_Node sd_node = kod.Make_sd_node();
		
		if (sd_node == null) return "";
		
		return SD_Node_Helper.GetString(sd_node);
		
	}
	
	/**
	 * Joins the strings of every non-null kod using its current XML. An empty list gives "", but a
	 * null list gives null.
	 */
	public static String Make_new_kod_string_of_list_kod(List<SCKOD> lst_sckod) {
		if (lst_sckod == null) return null;

		String str = "";

		SCKOD kod = null;
		int count = lst_sckod.size();
		for (int i = 0; i < count; i++) {
			kod = lst_sckod.get(i);
			
			if (kod == null) continue;
			
			str += Make_new_kod_string(kod, true, null);
		}	

		return str;
	}
	
	public void Set_xml_string(String xml_string) {
		m_str_xml = xml_string;
	}
	
	public void Set_bNewlyCreated(int value) {
		m_bNewlyCreated = value;
	}
	public int Get_bNewlyCreated() {
		return m_bNewlyCreated;
	}
	
	public void Set_bDeleted(boolean value) {
		m_bDeleted = value;
	}
	
	public boolean Get_bDeleted() {
		return m_bDeleted;
	}
	
	public void Set_str_his_upd(String value) {
		m_str_his_upd = value;
	}
	
	public String Get_str_his_upd() {
		return m_str_his_upd;
	}
	
	public void Set_his_attr(int value) {
		m_his_attr = value;
	}
	
	public int Get_his_attr() {
		return m_his_attr;
	}
	
	/**
	 * Parsing comes before adjustment, so the key, SRC, HIS and subclass data always overwrite
	 * whatever the stored XML held.
	 */
	public SD_Node Make_sd_node() {
		SD_Node sd_node = Make_source_sd_node();
		if (sd_node == null) return null;
		
		Adjust_kod_sd_node__for_property(sd_node);
		
		return sd_node;
	}
	/**
	 * Only the first five null-XML cases are logged, through the shared UI_Global counter.
	 */
	protected SD_Node Make_source_sd_node() {
		SD_Node sd_node = null;
		if (m_str_xml == null) {
			if (UI_Global.m_err59_count < 5) {
				DrsLog.i("ui_bug", "SCKOD.Make_sd_node       " + this + "      m_str_xml    is    null   ");
				UI_Global.m_err59_count++;
			}
			return null;
		}
		sd_node = SD_Node_Helper.Convert_string_to_sd_node(m_str_xml);
		return sd_node;
		
	}

	
	/**
	 * Extension point: the subclasses that override it call super first, then write their own data
	 * into the same node.
	 */
	protected void Adjust_kod_sd_node__for_property(SD_Node sd_node__kod) {
		Adjust_kod_sd_node__for_base_property(sd_node__kod);
	}
	/**
	 * Without a key nothing is adjusted, and this includes the SRC and HIS children.
	 */
	protected void Adjust_kod_sd_node__for_base_property(SD_Node sd_node__kod) {
		if (m_key == null) return;

		
		Adjust_kod_sd_node__for_base_property(sd_node__kod, m_key.m_pid, m_key.m_cvisit, m_key.m_id, m_src_pid, m_src_cvisit, m_src_objid, m_str_his_upd);
	}
	
	/**
	 * Edits only nodes whose name starts with "KOD". Key attributes are changed only when a key
	 * child exists, and a missing SRC child is created. Example: pid 5, cvisit 2, id 17 gives key
	 * pid="5" cvisit="2" id="17".
	 */
	public static void Adjust_kod_sd_node__for_base_property(SD_Node sd_node__kod, int pid, int cvisit, int id, int src_pid, int src_cvisit, int src_objid, String str_his_upd) {
		if (sd_node__kod == null) return;
		
		if (sd_node__kod.getNodeName().startsWith("KOD") == false) return;
		
		Node node__kod = (Node) sd_node__kod;
		Node base_node = UI_Global.XmlUtil.GetSingleChildNode(node__kod, "base");
 				
		// key: pid, cvisit, id
		Node key_node = UI_Global.XmlUtil.GetSingleChildNode(base_node, "key");
		// SRC: pid, cvisit, objid
		Node src_node = UI_Global.XmlUtil.GetSingleChildNode(base_node, "SRC");

		if (key_node != null) {
			UI_Global.XmlUtil.ModifyAttributeValue(key_node, "pid", Integer.toString(pid));
			UI_Global.XmlUtil.ModifyAttributeValue(key_node, "cvisit", Integer.toString(cvisit));
			UI_Global.XmlUtil.ModifyAttributeValue(key_node, "id", Integer.toString(id));
		}
		
		// add an SRC element when the base has none
		if (src_node == null) {
			src_node = new SD_Node();
			base_node.appendChild(src_node);
			
			((SD_Node) src_node).SetElementNodeProperty("SRC");
		}
		
		// Each attribute is added when missing and modified otherwise. Example: src ids (3, 1, 40)
		// on an SRC that has only pid="9" gives pid="3", and adds cvisit="1" and objid="40".
		if (src_node != null) {
			NamedNodeMap list_be_modified_node = src_node.getAttributes();
			Node attr_node_pid = list_be_modified_node.getNamedItem("pid");
			Node attr_node_cvisit = list_be_modified_node.getNamedItem("cvisit");
			Node attr_node_objid = list_be_modified_node.getNamedItem("objid");
			
			String strValue_pid = Integer.toString(src_pid);
			String strValue_cvisit = Integer.toString(src_cvisit);
			String strValue_objid = Integer.toString(src_objid);
			
			if (attr_node_pid == null) {
				if (src_node instanceof SD_Node) {
					((SD_Node) src_node).AddAttr("pid", strValue_pid);
				} else if (src_node instanceof Element) {
					((Element) src_node).setAttribute("pid", strValue_pid);
				}
			} else {
				UI_Global.XmlUtil.ModifyAttributeValue(src_node, "pid", strValue_pid);
			}
			
			if (attr_node_cvisit == null) {
				if (src_node instanceof SD_Node) {
					((SD_Node) src_node).AddAttr("cvisit", strValue_cvisit);
				} else if (src_node instanceof Element) {
					((Element) src_node).setAttribute("cvisit", strValue_cvisit);
				}
			} else {
				UI_Global.XmlUtil.ModifyAttributeValue(src_node, "cvisit", strValue_cvisit);
			}
			
			if (attr_node_objid == null) {
				if (src_node instanceof SD_Node) {
					((SD_Node) src_node).AddAttr("objid", strValue_objid);
				} else if (src_node instanceof Element) {
					((Element) src_node).setAttribute("objid", strValue_objid);
				}
			} else {
				UI_Global.XmlUtil.ModifyAttributeValue(src_node, "objid", strValue_objid);
			}

						
		}
		
		// HIS is never created here; a node without one keeps no upd value.
		Node his_node = UI_Global.XmlUtil.GetSingleChildNode(base_node, "HIS");
		if (his_node != null) {
			UI_Global.XmlUtil.ModifyAttributeValue(his_node, "upd", str_his_upd);
		}
	}
	
	/**
	 * Linear search that returns the first match. Null and keyless entries are skipped, so the key
	 * getters never reach their logging path here.
	 */
	public static SCKOD Get_sckod_from_list_sckod(List<SCKOD> lst, int pid, int cvisit, int id) {
		if (lst == null) return null;
		
		SCKOD kod = null;
		int count = lst.size();
		for (int i = 0; i < count; i++) {
			kod = lst.get(i);
			
			if (kod == null) continue;
			if (kod.GetKey() == null) continue;

			
			if ( (kod.Get_key_pid() == pid) && (kod.Get_key_cvisit() == cvisit) && (kod.Get_key_id()  == id) ) {
				return kod;
			}
		}
		
		return null;
	}
	
	/**
	 * Appends to the caller's list without clearing it. Returns false only when either list is
	 * null. Entries must be non-null.
	 */
	public static boolean Get_newly_created_list_sckod(List<SCKOD> sckod_list, List<SCKOD> out_newYly_created_sckod_list, boolean exclude_deleted_item) {
		if (sckod_list == null) return false;
		if (out_newYly_created_sckod_list == null) return false;
		
		SCKOD kod;
		int count = sckod_list.size();
		for (int i = 0; i < count; i++) {
			kod = sckod_list.get(i);
			// With exclude_deleted_item set, newly created items that were later deleted are left
			// out, the same rule IsModified uses.
			if (kod.Get_bNewlyCreated() > VAL_NOT_NEWLY_CREATED) {
				if (exclude_deleted_item) {
					if (kod.Get_bDeleted() == false) {
						out_newYly_created_sckod_list.add(kod);
					}
				} else {
					out_newYly_created_sckod_list.add(kod);
				}
			}
		}
		
		return true;
	}

	public boolean Is_newly_created() {
		return m_bNewlyCreated > VAL_NOT_NEWLY_CREATED;
	}
	
	public boolean Is_newly_created_by_clone() {
		return m_bNewlyCreated == VAL_NEWLY_CREATED_BY_CLONE;
	}

	public boolean Is_newly_created_by_sd_operation() {
		return m_bNewlyCreated == VAL_NEWLY_CREATED_BY_SD_OPERATION;
	}
	
	public static void Set_base_data_property_for_sd_created_kod(SCKOD kod) {
		if (kod == null) return;
	}
	
	public void SaveData(Document doc, boolean append_xml_string_buffer) {
	}
	
	/**
	 * Writes this KOD's data into an existing kod node. The base writes nothing; KOD_Text,
	 * KOD_TimeFrame and KOD_Shohou override it.
	 */
	public void SaveData_by_kod_node(Node node_kod) {
	}
	
	/**
	 * Mutable holder with public fields, so any holder of a shared Key can change it directly.
	 */
	public static class Key {
		public Key() {
		}
		
		public Key(int pid, int cvisit, int id) {
			m_pid = pid;
			m_cvisit = cvisit;
			m_id = id;
		}

		public int m_pid;
		public  int m_cvisit;
		public  int m_id;
	}
	
	/**
	 * Text KOD that tracks its current string against the initial value it was given.
	 */
	public static class KOD_Text extends SCKOD {
		private String m_str;
		
		private String m_initialValue;
		
		public void SetInitialValue(String initialValue) {
			m_initialValue = initialValue;
		}

		public KOD_Text() {

		}

		public void SetString(String str) {
			m_str = str;

		}
		
		public String GetString() {
			return m_str;
		}
		
		/**
		 * IsModified calls equals on m_initialValue, so SetInitialValue must be given a non-null
		 * value first. Example: initial "abc" and current "abd" gives true.
		 */
		public boolean IsModified() {
			if (super.IsModified()) return true;
			
			return !m_initialValue.equals(m_str);
		}
		
		@Override
		public SCKOD Clone_SCKOD() {
			return Clone_SCKOD(0);
		}
		/**
		 * Copies the initial value as well, so the clone compares against the same baseline as its
		 * source.
		 */
		@Override
		public SCKOD Clone_SCKOD(int value_of_newly_created) {
			KOD_Text dst_kod = new KOD_Text();
			
			CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(dst_kod, value_of_newly_created);

			dst_kod.SetInitialValue(this.m_initialValue);
			dst_kod.SetString(this.m_str);
			
			
			return dst_kod;

		}
		
		@Override
		public void SaveData(Document doc, boolean append_xml_string_buffer) {
			UI_Global.XmlUtil.SaveTextData(doc, this, !append_xml_string_buffer);
		}

		public void SaveData_by_kod_node(Node node_kod__edit_port) {
			UI_Global.XmlUtil.SaveTextData_by_kodtext_node(node_kod__edit_port, this);
		}
		
		/**
		 * The text is written after the base adjustment, into the same kod node.
		 */
		protected void Adjust_kod_sd_node__for_property(SD_Node sd_node__kod) {
			super.Adjust_kod_sd_node__for_property(sd_node__kod);
			
			SaveData_by_kod_node(sd_node__kod);
		}

	}	
	
	/**
	 * Template KOD holding a button name, a list of template names and two counters.
	 */
	public static class KOD_Template extends SCKOD {
		private String m_buttonName;
		private List<String> m_list_template_name;
		private int m_n_taf;
		private int m_n_ap;
		
		public void SetButtonName(String buttonName) {
			m_buttonName = buttonName;
		}
		
		public String GetButtonName() {
			return m_buttonName;
		}
		
		/**
		 * Adds to the current names rather than replacing them; a null list is ignored.
		 */
		public void  Append_list_template_name(List<String> list_templateName) {
			if (list_templateName == null) return;
			
			Get_list_template_name().addAll(list_templateName);
			
			
		}

		public void AddTemplateName(String templateName) {
			List<String> lst = Get_list_template_name();
			lst.add(templateName);
		}
		
		/**
		 * Creates the list on first use, so callers never see null.
		 */
		private List<String> Get_list_template_name() {

			if (m_list_template_name == null) {
				m_list_template_name = new ArrayList<String>();
			}
			return m_list_template_name;
		}
		
		/**
		 * Copies the names into the caller's list, so the internal list is never handed out.
		 * Returns false when out_list is null.
		 */
		public boolean Get_list_template_name(List<String> out_list) {

			if (out_list == null) return false;

			out_list.addAll(Get_list_template_name());
			
			
			return true;
		}
		
		
		public void Set_n_taf(int value) {
			m_n_taf = value;
		}
		public int Get_n_taf() {
			return m_n_taf;
		}
		
		
		public void Set_n_ap(int value) {
			m_n_ap = value;
		}
		public int Get_n_ap() {
			return m_n_ap;
		}

		
		public boolean IsModified() {
			if (super.IsModified()) return true;
			
			return false;
		}
		
		@Override
		public SCKOD Clone_SCKOD() {
			return Clone_SCKOD(0);
		}
		@Override
		public SCKOD Clone_SCKOD(int value_of_newly_created) {
			KOD_Template dst_kod = new KOD_Template();
			
			CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(dst_kod, value_of_newly_created);

			
			dst_kod.SetButtonName(this.m_buttonName);
			// Copies the elements into the clone's own list, so the two lists are not shared. A
			// null source list leaves the clone's list unset.
			dst_kod.Append_list_template_name(this.m_list_template_name);
			dst_kod.Set_n_taf(this.m_n_taf);
			dst_kod.Set_n_ap(this.m_n_ap);
			
			
			return dst_kod;
		}
		
		@Override
		public void SaveData(Document doc, boolean append_xml_string_buffer) {
		}

	}

	/**
	 * Image KOD whose only extra data is a file name; modification is judged from the base flags
	 * alone.
	 */
	public static class KOD_Image extends SCKOD {
		private String m_imageFileName;
		
		public void SetImageFileName(String fileName) {
			m_imageFileName = fileName;
		}
		
		public String GetImageFileName() {
			return m_imageFileName;
		}
		
		public boolean IsModified() {
			if (super.IsModified()) return true;
			
			return false;
		}
		
		@Override
		public SCKOD Clone_SCKOD() {
			return Clone_SCKOD(0);
		}
		@Override
		public SCKOD Clone_SCKOD(int value_of_newly_created) {
			KOD_Image dst_kod = new KOD_Image();
			
			CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(dst_kod, value_of_newly_created);
			
			
			dst_kod.SetImageFileName(this.m_imageFileName);
			
			return dst_kod;
		}

		@Override
		public void SaveData(Document doc, boolean append_xml_string_buffer) {
		}
	}
	
	/**
	 * KOD holding an OrderInfo.OrderRuleCollection, which may be null.
	 */
	public static class KOD_Shohou extends SCKOD {
		OrderInfo.OrderRuleCollection m_orc;
		
		public void SetOrderRuleCollection(OrderInfo.OrderRuleCollection orc) {
			m_orc = orc;
		}
		
		public OrderInfo.OrderRuleCollection GetOrderRuleCollection() {
			return m_orc;
		}
		
		public boolean Is_orc_specified() {
			return (m_orc != null);
			
		}


		
		public boolean IsModified() {
			if (super.IsModified()) return true;
			
			return false;
		}
		
		/**
		 * Copies through OrderRuleCollection.Clone_orc instead of sharing the reference. A null
		 * collection leaves the clone's collection null.
		 */
		private void Copy_KODSHOHOU_property__from_this_to_parameter(KOD_Shohou dst_kod_shohou) {
			if (dst_kod_shohou == null) return;
			
			if (this.m_orc != null) {
				dst_kod_shohou.SetOrderRuleCollection(OrderInfo.OrderRuleCollection.Clone_orc(this.m_orc));
			}
			
			
		}
		
		@Override
		public SCKOD Clone_SCKOD() {
			return Clone_SCKOD(0);
		}
		@Override
		public SCKOD Clone_SCKOD(int value_of_newly_created) {
			KOD_Shohou dst_kod = new KOD_Shohou();
			
			CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(dst_kod, value_of_newly_created);
			
			
			Copy_KODSHOHOU_property__from_this_to_parameter(dst_kod);

			return dst_kod;
		}

		@Override
		public void SaveData(Document doc, boolean append_xml_string_buffer) {
		}
		
		public void SaveData_by_kod_node(Node node_kod__edit_port) {
		}
		
		
	}

	/**
	 * Shape KOD; LEFTTOP_RIGHTBOTTOM and LEFTBOTTOM_RIGHTTOP are the two values used for
	 * m_direction.
	 */
	public static class KOD_Poly extends SCKOD {
		public static final int LEFTTOP_RIGHTBOTTOM = 0;
		public static final int LEFTBOTTOM_RIGHTTOP = 1;

		public enum Shape {
			RECT, ROUNDRECT, ELLIPSE, LINE, UNKNOWN
		}
		
		private Shape m_shape;
		private int m_direction;
		/**
		 * Starts as (0, 0), so a fresh instance has a non-null roundness.
		 */
		private Point m_roundness = new Point(0, 0);

		public Shape GetShape() {
			return m_shape;
		}

		public void SetShape(Shape shape) {
			m_shape = shape;
		}

		public int GetDirection() {
			return m_direction;
		}
		public void SetDirection(int direction) {
			m_direction = direction;
		}

		public Point GetRoundness() {
			return m_roundness;
		}
		/**
		 * Keeps the caller's Point, so later changes the caller makes to it show up here.
		 */
		public void SetRoundness(Point roundness) {
			m_roundness = roundness;
		}
		public void SetRoundness(int x, int y) {
			m_roundness = new Point(x, y);
		}

		
		public boolean IsModified() {
			if (super.IsModified()) return true;
			
			return false;
		}
		
		@Override
		public SCKOD Clone_SCKOD() {
			return Clone_SCKOD(0);
		}
		@Override
		public SCKOD Clone_SCKOD(int value_of_newly_created) {
			KOD_Poly dst_kod = new KOD_Poly();
			
			CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(dst_kod, value_of_newly_created);
			
			dst_kod.SetShape( this.m_shape );
			
			dst_kod.SetDirection( this.m_direction );
			
			
			// Gives the clone a new Point with the same coordinates. m_roundness must be non-null
			// at this point.
			dst_kod.SetRoundness( this.m_roundness.x, this.m_roundness.y );
			
			
			return dst_kod;
		}

		@Override
		public void SaveData(Document doc, boolean append_xml_string_buffer) {
		}
		
	}
	
	
	/**
	 * Freehand KOD. m_nPoints is a separate count that stays equal to the list size only when
	 * Set_Points_and_NumPoints or Add_point_and_update_NumPoints is used.
	 */
	public static class KOD_FreeDraw extends SCKOD {
		private List<PointF> m_list_pts;

		private int m_nPoints;
		
		@Override
		protected SD_Node Make_source_sd_node() {
			// KODs created by an SD operation start from a plain freedraw node instead of stored XML
			if (Is_newly_created_by_sd_operation() ) {
				return Plain_SC_Node_Helper.Make_plain_sd_node__kodfreedraw();
			} 
			
			return super.Make_source_sd_node();
			
		}


		/**
		 * Marking the KOD as created by an SD operation makes Make_source_sd_node start from a
		 * plain freedraw node, so no stored XML is needed.
		 */
		public static KOD_FreeDraw Make_new_KOD_FreeDraw_by_sd() {
			KOD_FreeDraw kod_freedraw = new KOD_FreeDraw();
			kod_freedraw.Set_bNewlyCreated(VAL_NEWLY_CREATED_BY_SD_OPERATION);
			
			Set_base_data_property_for_sd_created_kod(kod_freedraw);
			Set_kod_freedraw_property_for_sd_created_kod(kod_freedraw);
			
			return kod_freedraw;
		}

		
		/**
		 * The point data is written after the base adjustment, into the same node.
		 */
		protected void Adjust_kod_sd_node__for_property(SD_Node sd_node__kod) {
			super.Adjust_kod_sd_node__for_property(sd_node__kod);
			
			SaveData_by_kodfreedraw_node(sd_node__kod);
			
		}
		
		public void SaveData_by_kodfreedraw_node(Node node_kod__freedraw) {
			UI_Global.XmlUtil.SaveFreeDrawData_by_kodfreedraw_node(node_kod__freedraw, this);
		}

		public Point[] GetPoints() {
			return SD_FreeDrawView.Make_arr_point_by_list_pointf(Get_list_pts());
		}
		/**
		 * Clears the list and then adds the converted points. m_nPoints is not changed here.
		 */
		public void SetPoints(Point pts[]) {
			Reset_list_pts();
			SD_FreeDrawView.Add_list_pointf_by_arr_point(Get_list_pts(), pts);
		}
		
		/**
		 * Creates the list on first use, so callers never see null.
		 */
		public List<PointF> Get_list_pts() {
			if (m_list_pts == null) {
				m_list_pts = new ArrayList<PointF>();
			}
			
			return m_list_pts;
			
		}
		
		private void Reset_list_pts_and_num_points() {
			Reset_list_pts();
			Reset_num_points();
		}

		private void Reset_list_pts() {
			if (m_list_pts == null) return;
			
			m_list_pts.clear();
		}

		private void Reset_num_points() {
			SetNumPoints(0);
		}

		
		public int GetNumPoints() {
			return m_nPoints;
		}
		public void SetNumPoints(int nPoints) {
			m_nPoints = nPoints;
		}
		
		
		/**
		 * The points pass through android.graphics.Point, which holds int coordinates. When the
		 * conversion returns null, neither the points nor the count change.
		 */
		public void Set_Points_and_NumPoints(List<PointF> lst_pts) {
			Point pts[] = SD_FreeDrawView.Make_arr_point_by_list_pointf(lst_pts);
			if (pts == null) return ;

			
			SetPoints(pts);
			Update_NumPoints();
		}
		
		/**
		 * After this call the count equals the list size. Example: 4 points plus one gives
		 * m_nPoints 5.
		 */
		public void Add_point_and_update_NumPoints(float fX, float fY) {
			Add_point(fX, fY);
			Update_NumPoints();
		}

		private void Add_point(float fX, float fY) {
			Get_list_pts().add(new PointF(fX, fY));
		}
		
		
		private void Update_NumPoints() {
			SetNumPoints(Get_list_pts().size() );
		}

		
		public void Offset_points(int offset_point_x, int offset_point_y) {
			UI_Global.Utilities.Offset_list_point_f_1(Get_list_pts(), offset_point_x, offset_point_y);
			
		}
		
		public boolean IsModified() {
			if (super.IsModified()) return true;
			
			return false;
		}
		

		@Override
		public SCKOD Clone_SCKOD() {
			return Clone_SCKOD(0);
		}
		/**
		 * The count is copied from the source field rather than counted again, then the points are
		 * set from a cloned array.
		 */
		@Override
		public SCKOD Clone_SCKOD(int value_of_newly_created) {
			KOD_FreeDraw dst_kod = new KOD_FreeDraw();
			
			CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(dst_kod, value_of_newly_created);
			
			Point pts[] = null;
			pts = SD_FreeDrawView.Clone_arr_point(this.GetPoints() );

			dst_kod.SetNumPoints(this.m_nPoints);
			dst_kod.SetPoints(pts);
			
			
			return dst_kod;
		}

		@Override
		public void SaveData(Document doc, boolean append_xml_string_buffer) {
			// Same negation as in KOD_Text: true here becomes false for SaveFreedrawData.
			UI_Global.XmlUtil.SaveFreedrawData(doc, this, !append_xml_string_buffer);
		}

		public static void Set_kod_freedraw_property_for_sd_created_kod(
				KOD_FreeDraw kod_freedraw) {
			if (kod_freedraw == null) return;

			
		}
		
	}
	
	/**
	 * Time-frame KOD that compares its current start and end hour and minute with the initial
	 * values.
	 */
	public static class KOD_TimeFrame extends SCKOD {
		private int m_initial_n_st_hr ;
		private int m_initial_n_st_min;
		private int m_initial_n_en_hr ;
		private int m_initial_n_en_min;

		public void Set_initial_value(int n_st_hr, int n_st_min, int n_en_hr, int n_en_min) {
			m_initial_n_st_hr  = n_st_hr ;
			m_initial_n_st_min = n_st_min;
			m_initial_n_en_hr  = n_en_hr ;
			m_initial_n_en_min = n_en_min;
		}

		/**
		 * Returns false at the first field that differs. Example: initial 9:00-10:30 and current
		 * 9:00-11:00 differ at the end hour, so the result is false and IsModified returns true.
		 */
		private boolean Is_value_same_as_initial_value() {
			boolean retval;
			retval = (m_initial_n_st_hr != m_n_st_hr);
			if (retval) return false;

			retval = (m_initial_n_st_min  != m_n_st_min );
			if (retval) return false;

			retval = (m_initial_n_en_hr  != m_n_en_hr );
			if (retval) return false;

			retval = (m_initial_n_en_min  != m_n_en_min );
			if (retval) return false;

			return true;
			
		}
		

		private int m_n_st_hr ;
		private int m_n_st_min;
		private int m_n_en_hr ;
		private int m_n_en_min;
		
		public void Set_n_st_hr(int value) {
			m_n_st_hr = value;
		}
		public int Get_n_st_hr() {
			return m_n_st_hr;
		}

		public void Set_n_st_min(int value) {
			m_n_st_min = value;
		}
		public int Get_n_st_min() {
			return m_n_st_min;
		}

		public void Set_n_en_hr(int value) {
			m_n_en_hr = value;
		}
		public int Get_n_en_hr() {
			return m_n_en_hr;
		}

		public void Set_n_en_min(int value) {
			m_n_en_min = value;
		}
		public int Get_n_en_min() {
			return m_n_en_min;
		}

		public boolean IsModified() {
			if (super.IsModified()) return true;
			
			return !Is_value_same_as_initial_value();

		}
		
		@Override
		public SCKOD Clone_SCKOD() {
			return Clone_SCKOD(0);
		}
		/**
		 * Because the initial values match the current ones, a clone made with value 0 reports
		 * unmodified even when its source was modified.
		 */
		@Override
		public SCKOD Clone_SCKOD(int value_of_newly_created) {
			KOD_TimeFrame dst_kod = new KOD_TimeFrame();
			
			CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(dst_kod, value_of_newly_created);
			
			dst_kod.Set_n_st_hr(this.m_n_st_hr );
			dst_kod.Set_n_st_min(this.m_n_st_min);
			dst_kod.Set_n_en_hr(this.m_n_en_hr );
			dst_kod.Set_n_en_min(this.m_n_en_min);
			
			// the clone's current values become its initial values
			dst_kod.Set_initial_value(this.m_n_st_hr , this.m_n_st_min, this.m_n_en_hr, this.m_n_en_min);				


			return dst_kod;
		}
		
		@Override
		public void SaveData(Document doc, boolean append_xml_string_buffer) {
			UI_Global.XmlUtil.SaveTimeFrameData(doc, this, !append_xml_string_buffer);
		}
		
		public void SaveData_by_kod_node(Node node_kod__time_frame) {
			UI_Global.XmlUtil.SaveTimeFrameData_by_kodtimeframe_node(node_kod__time_frame, this);
		}
		
		/**
		 * The time-frame data is written after the base adjustment, into the same node.
		 */
		protected void Adjust_kod_sd_node__for_property(SD_Node sd_node__kod) {
			super.Adjust_kod_sd_node__for_property(sd_node__kod);
			
			SaveData_by_kod_node(sd_node__kod);
			
		}
		
		
		
	}
	
	/**
	 * KOD with only base data; cloning copies nothing more, and IsModified reduces to the base
	 * flags.
	 */
	public static class KOD_Others extends SCKOD {
		
		public boolean IsModified() {
			if (super.IsModified()) return true;
			
			return false;
		}
		
		@Override
		public SCKOD Clone_SCKOD() {
			return Clone_SCKOD(0);
		}
		@Override
		public SCKOD Clone_SCKOD(int value_of_newly_created) {
			KOD_Others dst_kod = new KOD_Others();
			
			CopyBaseProperty_and_SetTempProperty__from_this_to_parameter(dst_kod, value_of_newly_created);
			
			
			return dst_kod;
		}

		
		@Override
		public void SaveData(Document doc, boolean append_xml_string_buffer) {
		}
	}
	
}
