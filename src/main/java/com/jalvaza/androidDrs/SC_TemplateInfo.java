/*
 * Holds one chart template: a name, a type code, lists of Shoken and SCKOD entries, and a KovComeh
 * tree that Get_kovComeh creates lazily. The static factory fills these from an XML document. The
 * two Set_str_xml methods then push XML strings from combo entries into the matching kov, kod and
 * shoken objects. Remove_deleted_kod_kov prunes entries whose his_attr equals g_n_his_deleted, and
 * Clone builds a new instance from cloned lists and a cloned kov tree.
 */
package com.jalvaza.androidDrs;

import com.jalvaza.androidDrs.SC_XmlHelper.SC_XmlUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class SC_TemplateInfo {
	/**
	 * The his_attr value that Remove_deleted_kod_kov treats as deleted, for both Shoken and SCKOD
	 * entries.
	 */
	public static final int g_n_his_deleted = 2;

	private String m_strTemplateName;
	private int m_nType;
	private List<Shoken> m_list_shoken;
	private List<SCKOD> m_sckod_list;
	/**
	 * Stays null until Get_kovComeh is first called; the kov-string setter and
	 * Remove_deleted_kod_kov read this field directly and return early while it is null.
	 */
	private KarteSheet.KovComeh m_kovComeh;

	public SC_TemplateInfo() {
		m_list_shoken = new LinkedList<Shoken>(); 
		m_sckod_list = new LinkedList<SCKOD>(); 
		m_kovComeh = null;
	}
	
	/**
	 * The copy carries the kod and shoken lists and the kov tree; template name and type are not
	 * copied into the new instance.
	 */
	public SC_TemplateInfo Clone() {
		List<Shoken> list_shoken_cloned = null;
		List<SCKOD> sckod_list_cloned = null;
		
		// Shoken or KOD >> ct_list_shoken 
		list_shoken_cloned
		= Shoken.Clone_list_shoken(m_list_shoken, 1);
		sckod_list_cloned
		= SCKOD.Clone_list_sckod(m_sckod_list, 1);
		
		// KovComeh >> ct_kovcomeh
		KarteSheet.KovComeh kovComeh_this = Get_kovComeh();
		// Get_kovComeh has just created the comeh if needed, so kovComeh_this is never null here;
		// only its child trees are cloned, and its own properties are copied below.
		List<KarteSheet.ScKov> sckov_root_cloned_list = KarteSheet.KovBase.Clone_list_sckov_with_tree(kovComeh_this.GetChildList(), 1);
		// new_tfinfo << ShokenList
		//
		SC_TemplateInfo new_tfinfo = new SC_TemplateInfo();
		new_tfinfo.Add_sckod_and_shoken(sckod_list_cloned, list_shoken_cloned);
		
		// new_tfinfo << ct_kovcomeh
		//
		KarteSheet.KovComeh kovComeh_cloned_new = new_tfinfo.Get_kovComeh();
		// The new instance's comeh is created by Get_kovComeh, takes the source comeh's base
		// properties, then receives the cloned root kovs as children in their original order.
		kovComeh_this.CopyBaseProperty_from_this_to_parameter(kovComeh_cloned_new);
		int n_ct_kov = sckov_root_cloned_list.size();
		for (int n1=0; n1 < n_ct_kov; ++n1) {
			KarteSheet.ScKov sckov_child = sckov_root_cloned_list.get(n1);
			kovComeh_cloned_new.AddChild(sckov_child);
		}
		
		return new_tfinfo;
	}
	
	public void SetTemplateName(String strTemplateName) {
		m_strTemplateName = strTemplateName;	
	}
	
	public String GetTemplateName() {
		return m_strTemplateName;
	}

	public void Set_nType(int nType) {
		m_nType = nType;
	}
	
	public int Get_nType() {
		return m_nType;
	}
	
	/**
	 * Appends element references from both lists; if either list is null, nothing is appended at
	 * all, not even from the other one.
	 */
	public void Add_sckod_and_shoken(List<SCKOD> new_sckod_list, List<Shoken> new_list_shoken) {
		if (new_sckod_list == null) return;
		if (new_list_shoken == null) return;
		
		int n_total = new_sckod_list.size();
		for (int n1=0; n1 < n_total; ++n1) {
			SCKOD sckod = new_sckod_list.get(n1);
			m_sckod_list.add(sckod);
		}

		int n_total_shoken = new_list_shoken.size();
		for (int n2=0; n2 < n_total_shoken; ++n2) {
			Shoken shoken = new_list_shoken.get(n2);
			m_list_shoken.add(shoken);
		}
	}

	/**
	 * Appends to the caller's list rather than replacing its contents, so the caller ends up
	 * holding the same SCKOD objects this template holds.
	 */
	public boolean Get_list_sckod(List<SCKOD> list_sckod) {
		if (list_sckod == null) return false;
		if (m_sckod_list == null) return false;
		list_sckod.addAll(m_sckod_list);
		return true;
	}
	
	public boolean Get_list_kodshoken(List<Shoken> list_kodshoken) {
		if (list_kodshoken == null) return false;
		if (m_list_shoken == null) return false;
		list_kodshoken.addAll(m_list_shoken);
		return true;
	}
	
	public KarteSheet.KovComeh Get_kovComeh() {
		if (m_kovComeh == null) {
			m_kovComeh = new KarteSheet.KovComeh();
		}
		return m_kovComeh;
	}

	/////////////////////////////
	// 
	public static SC_TemplateInfo Make_new_SC_TemplateInfo_by_sc_global_template_root_node(Document doc) {
		// Returns null when the document is null, or when the SCKOD data node, the SCKOV view node
		// or the chosen KOVCOMEH node is not found.
		if (doc == null) return null;
		
		// Both lookups start from the same RAIIN element: the kov tree comes from SCKOV/SHEET/view
		// and the kod data from SCKOD/data.
		Node node_karte = UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc,
				new String[]{"PDE_FILE", "DATA_SECTION", "KANJA", "SHOHOU_DATA", "RAIIN"});
		Node node_sckov =  UI_Global.XmlUtil.GetSingleChildNode(
							UI_Global.XmlUtil.GetSingleChildNode(
							UI_Global.XmlUtil.GetSingleChildNode(node_karte, "SCKOV"
							), "SHEET"), "view");

		Node node_kod =  UI_Global.XmlUtil.GetSingleChildNode(
				UI_Global.XmlUtil.GetSingleChildNode(node_karte, "SCKOD"), "data");

		if (node_kod == null) return null;
		if (node_sckov == null) return null;
		

		SC_TemplateInfo tfinfo = new SC_TemplateInfo();
		//////////////////////////////////////////
		//// from SCKOD
		//  shoken_list, sckod_list
		//
		List<Shoken> new_list_shoken = new ArrayList<Shoken>();
		List<SCKOD> new_sckod_list = new ArrayList<SCKOD>();
		
		//////////////////////////
		// << sckod_list, shoken_list
		SC_XmlUtil.Get_list_sckod_and_shoken_from__data_node(node_kod, new_list_shoken, new_sckod_list);
		
		//////////////////////////
		// new_tfinfo << sckod_list/shoken_list
		// 
		tfinfo.Add_sckod_and_shoken(new_sckod_list, new_list_shoken);
		

		///////////////////////////////////////////////////////
		//// from SCKOV
		//  kovComeh OBJ 
		//
		Node node_sckov_bottom = UI_Global.XmlUtil.GetSingleChildNode(node_sckov, "KOVBOTTOM");
		Node node_sckov_person = UI_Global.XmlUtil.GetSingleChildNode(node_sckov, "KOVPERSON");
		
		// 
		Node node_kovcomeh = UI_Global.XmlUtil.GetSingleChildNode(node_sckov, "KOVCOMEH");
		if (node_sckov_bottom != null) {
			Node node_kovperson = UI_Global.XmlUtil.GetSingleChildNode(node_sckov_bottom, "KOVPERSON");
			if (node_kovperson != null) {
				node_kovcomeh = UI_Global.XmlUtil.GetSingleChildNode(node_kovperson, "KOVCOMEH");
			}
		} else {
			if (node_sckov_person != null) {
				node_kovcomeh = UI_Global.XmlUtil.GetSingleChildNode(node_sckov_person, "KOVCOMEH");
			}
		}
		
		// The kod and shoken lists are already filled by now, but the partly built template is
		// dropped.
		if (node_kovcomeh == null) return null;
		
		////////////////////////////
		// << kovComeh
		KarteSheet.KovComeh kovComeh = tfinfo.Get_kovComeh();
		SC_XmlUtil.AddChildAndSetProperty_KovComeh(kovComeh, node_kovcomeh);
		
		return tfinfo;
	}

	
	
	/////////////////////////////////////
	//  combo >> kovComeh 
	public void Set_str_xml_no_child_node__to_all_kov_of_template_kovcomeh(List<String> str_xml_kov_list) {
		if (str_xml_kov_list == null) return;
		if (str_xml_kov_list.size() <= 0) return ;
		if (m_kovComeh == null) return ;
		
		// Only the first string is used. It is parsed into entries that each carry a vid and a kov
		// XML string, and each entry whose vid matches a kov in the comeh tree sets that kov's
		// string; unmatched entries are ignored.
		String str_xml__kovcomeh_from_comeh_combo_page_idx_0 = str_xml_kov_list.get(0);
		List<TempCombo.TempCombo_pid_cvisit_vid_strkov> tmp_combo__pid_cvisit_vid_strkov_list 
		= new ArrayList<TempCombo.TempCombo_pid_cvisit_vid_strkov>();
		boolean b1 = Comeh.Get_list_combo_pid_cvisit_vid_strkov(str_xml__kovcomeh_from_comeh_combo_page_idx_0, 
				tmp_combo__pid_cvisit_vid_strkov_list);
		if (b1 == false) return ;
		
		int n2 = tmp_combo__pid_cvisit_vid_strkov_list.size();
		for (int n3=0; n3 < n2; ++n3) {
			TempCombo.TempCombo_pid_cvisit_vid_strkov tmp_combo_pid_cvisit_vid_strkov__el = tmp_combo__pid_cvisit_vid_strkov_list.get(n3);
			
			int n__vid = tmp_combo_pid_cvisit_vid_strkov__el.m_vid;
			KarteSheet.ScKov sckov_child = Comeh.Get_sckov_from_sckov_root(m_kovComeh, n__vid);
			if (sckov_child != null) {
				sckov_child.Set_xml_string_no_child_node(
						tmp_combo_pid_cvisit_vid_strkov__el.m_str_kov);
			}
		}
	}
	
	////////////////////////////////////////
	// combo >> sckod(shoken) 
	//
	public void Set_str_xml__to_all_kod_of_template_kod_list(List<TempCombo.TempCombo_pid_cvisit_id_strkod> 
															tmp_combo__pid_cvisit_id_strkod_list){
		if (tmp_combo__pid_cvisit_id_strkod_list == null) return ;
		if (m_sckod_list == null) return ;
		if (m_list_shoken == null) return ;
		
		int n_list_sz = tmp_combo__pid_cvisit_id_strkod_list.size();
		
		for (int n1=0; n1 < n_list_sz; ++n1) {
			TempCombo.TempCombo_pid_cvisit_id_strkod combo_pid_cvisit_id_strkod__el = tmp_combo__pid_cvisit_id_strkod_list.get(n1); 
			if (combo_pid_cvisit_id_strkod__el == null) continue;
			
			int n_pid = combo_pid_cvisit_id_strkod__el.m_pid;
			int n_cvisit = combo_pid_cvisit_id_strkod__el.m_cvisit;
			int n_id = combo_pid_cvisit_id_strkod__el.m_id;
			
			// Entries are matched by pid, cvisit and id. The SCKOD list is searched first and the
			// shoken list only when no SCKOD matched, so a key found in both updates only the
			// SCKOD.
			SCKOD sckod__find = SCKOD.Get_sckod_from_list_sckod(m_sckod_list, n_pid, n_cvisit, n_id);
			if (sckod__find != null) {
				sckod__find.Set_xml_string(combo_pid_cvisit_id_strkod__el.m_str_kod);
			} else {
				Shoken shoken__find = Shoken.Get_shoken_from_list_shoken(m_list_shoken, n_pid, n_cvisit, n_id);
				if (shoken__find != null) {
					shoken__find.Set_xml_string(combo_pid_cvisit_id_strkod__el.m_str_kod);
				}
			}
			
		}
	}
	
	//////////////////////////////////////////////////
	// 削除済み (his_attr == deleted) の kod/kov を除去
	//  
	public void Remove_deleted_kod_kov() {
		// While m_kovComeh is null, nothing is removed from either list.
		if (m_list_shoken == null) return ;
		if (m_sckod_list == null) return ;
		if (m_kovComeh == null) return ;
		
		//////////////////////////////////////////
		// << m_list_shoken
		//
		// his_attr == deleted の要素を削除
		{
			// Walking from the end keeps the indices of elements not yet visited stable when one
			// is removed.
			for (int n=m_list_shoken.size() -1; n >= 0; --n) {
				Shoken sk_el = m_list_shoken.get(n);
				if (sk_el == null) continue;

				if (sk_el.Get_his_attr() == g_n_his_deleted) {
					m_list_shoken.remove(sk_el);
				}
			}
		}
		
		//////////////////////////////////////////
		// << m_sckod_list
		//
		// his_attr == deleted の要素を削除
		{
			for (int m=m_sckod_list.size() -1; m >= 0; --m) {
				SCKOD sckod_el = m_sckod_list.get(m);
				if (sckod_el == null) continue;
				
				if (sckod_el.Get_his_attr() == g_n_his_deleted) {
					m_sckod_list.remove(sckod_el);
				}
			}
		}

		//////////////////////////////////////////
		// << m_kovComeh
		//
		// his_attr == deleted の kov を削除
		{
			KarteSheet.KovBase.Remove_deleted_kov(m_kovComeh);
		}
	}
}
