package com.jalvaza.androidDrs;

import android.graphics.Rect;
import com.jalvaza.androidDrs.Xml.SD_Node;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Shoken
{
	private String m_groupName;

	private List<XmlControl> m_list_shokenPartData = new LinkedList<XmlControl>();

	private List<ShokenListTemplate> m_list_shok_lt = null;
	private List<ShokenListTemplate> m_list_shok_lt_own = null;	//  used instead of m_list_shok_lt when non-empty

	private String m_shokenName;

	private boolean m_bStoreNbPosition = false;
	private int m_nb_left = 0;
	private int m_nb_top = 0;
	private int m_nb_right = 0;
	private int m_nb_bottom = 0;

	private int m_bNewlyCreated = 0;	//  > 0 : newly created shoken
	private boolean m_bDeleted = false;

	public static interface XmlControl
	{
		public String GetTag();
		public String GetEndTag();
		public String GetTagName();
		public String GetAttribute();
		public String GetDisp();
		public String GetXmlString();
		
		public Node Get_node(int db_mode, Document odoc);
		public SD_Node Get_sd_node(int db_mode);
		
		public XmlControl Clone();

		public PartParent GetPartParent();
		public void SetPartParent(PartParent value);
	}

	public static interface ListItemParent
	{
		public void AddListItemData(ListItemData item);
	}
	
	public static void AddListItemByLtNode(ListItemParent e, Node lt, Node sl, String part_name_parent, boolean bTree, String part_name, int shok_lt_lv_dep, Hashtable<String, Node> hash_kinds, String groupName, List<ShokenListTemplate> list_shok_lt)
	{
		List<Node> op_list = UI_Global.XmlUtil.GetChildNodeList(lt, "op");
		int sz = op_list.size();
		for(int i = 0; i < sz; ++i)
		{
			Node op = op_list.get(i);
			String dp = UI_Global.XmlUtil.GetSingleAttribute(op, "dp");
			String vl = UI_Global.XmlUtil.GetSingleAttribute(op, "vl");
			String ss = UI_Global.XmlUtil.GetSingleAttribute(op, "ss");

			int intNumberValue = UI_Global.TryParseStringToInt(vl);
			// Here ss is parsed as an integer; the paths below compare its trimmed text with "1".
			boolean isShowSelected = (UI_Global.TryParseStringToInt(ss) == 1);
			
			List<Node> op_list2 = UI_Global.XmlUtil.GetChildNodeList(sl, "op");
			int sz2 = op_list2.size();
			// No break, so when several <op> under <sl> share this dp, the last one wins; vl and
			// ss still come from the <op> under <lt>.
			Node opSl_exact = null;
			for(int i2 = 0; i2 < sz2; ++i2)
			{
				Node op2 = op_list2.get(i2);
				String dp2 = UI_Global.XmlUtil.GetSingleAttribute(op2, "dp");
				//  the <op> under <sl> with the same dp is preferred to the one under <lt>
				if(dp2.equals(dp))
				{
					opSl_exact = op2;
				}
			}
			AddListItemByOpNode(e, opSl_exact != null ? opSl_exact : op, sl, dp, intNumberValue, isShowSelected, part_name_parent, hash_kinds, groupName, list_shok_lt);
		}
	}
	
	public static void AddListItemByOpNode(ListItemParent e, Node op, Node sl, String opName, int intNumberValue, boolean isShowSelected, String part_name_parent, Hashtable<String, Node> hash_kinds, String groupName, List<ShokenListTemplate> list_shok_lt)
	{
		ListItemData item = new ListItemData();
		item.SetItemName(opName);
		item.Set_vl(intNumberValue);
		item.SetIsShowSelected(isShowSelected);

		Node ko = UI_Global.XmlUtil.GetSingleChildNode(op, "ko");
		if(ko != null)
		{
			item.SetIsKs(true);
			
			Node si = UI_Global.XmlUtil.GetSingleChildNode(ko, "si");

			if(si != null)
			{
				item.Set_si_id(UI_Global.XmlUtil.GetSingleAttribute(si, "id"));
				item.Set_si_vi(UI_Global.XmlUtil.GetSingleAttribute(si, "vi"));
			}
		}

		boolean list_lid_si = UI_Global.XmlUtil.Check_sl_node_have_this_op_node(sl, op, opName);
		item.SetSelected(list_lid_si);
		item.SetInitialValue(list_lid_si);
		
		// The item is added to the parent before its part data and user texts are filled in, so
		// the parent sees the same object grow afterwards.
		e.AddListItemData(item);
		NodeList nods = op.getChildNodes();
		int len = nods.getLength();
		
		String currentWord = "";
		boolean bCurrentCombined = false;
		int pt_shoken_cnt = 0;
		
		//  splits text into non-whitespace words
		Pattern p = Pattern.compile("[^\\s]+");
		
		// A word can span text nodes joined by "&". For a child text "a b c" followed by an
		// element, "a" and "b" are added at once, "c" stays pending, and the element then flushes
		// "c".
		for(int x = 0; x < len; ++x)
		{
			Node node = nods.item(x);
			
			short nn = node.getNodeType();

			//  a non-text node ends the current word
			if(nn != Node.TEXT_NODE)
			{
				if(currentWord != null)
					if(!currentWord.equals(""))
						AddUserInputTextUnderListItem(currentWord, item);
				currentWord = "";
				bCurrentCombined = false;
			}
			if(nn == Node.TEXT_NODE)
			{
				String value = node.getNodeValue();
				value = value.trim();
				if( value != null)
					if(value.equals(""))
						continue;
				if( value.equals(" ")
						|| value.equals("\n")
						|| value.equals("\r")
						|| value.equals("&") )
				{
					currentWord += value;
					bCurrentCombined = true;
				}
				else
				{
					Matcher m = p.matcher(value);
					List<String> list = new LinkedList<String>();
					while(m.find())
					{
						list.add(m.group());
					}
					
					int li = list.size();								
					if(li == 0)
						continue;
					
					if(bCurrentCombined)
						currentWord += list.get(0);
					else
					{
						if(currentWord != null)
							if(!currentWord.equals(""))
								AddUserInputTextUnderListItem(currentWord, item);
						currentWord = list.get(0);	
					}
					if(li > 1)
					{
						if(currentWord != null)
							if(!currentWord.equals(""))
								AddUserInputTextUnderListItem(currentWord, item);
						
						// Only the middle words are added here: the first is handled above and the
						// last stays pending.
						for(int i = 1; i < li -1; i ++)
						{
							AddUserInputTextUnderListItem(list.get(i), item);
						}
						
						//  the last word may be continued by the following text node
						currentWord = list.get(li -1);
					}
					bCurrentCombined = false;
				}
				
				//  flush the pending word at the last child
				if(x == len -1)
				{
					if(currentWord != null)
						if(!currentWord.equals(""))
							AddUserInputTextUnderListItem(currentWord, item);
				}
			}
			else if(nn == Node.ELEMENT_NODE)
			{
				if(IsPartForDisplay(node))
				{
					ShokenPartData shokenPartData = null;
					shokenPartData = MakeShokenPartDataByPtNode(node, true, part_name_parent, pt_shoken_cnt, hash_kinds, groupName, list_shok_lt);
					
					if(shokenPartData == null)
					{
						try
						{
							throw new Exception();
						} catch(Exception ex)
						{
							DrsLog.i("ui_bug", "exception,      shokenPartData == null", ex);
							// A part that fails to build is logged and left out; the continue also
							// skips the counter increment below.
							continue;
						}
					}
					item.AddPartData(shokenPartData);
				}
				// Counts every element child, displayed or not, so the index passed on is the
				// part's position among element siblings.
				pt_shoken_cnt ++;
			}
		}
	}

	/**
	 * A null template list adds nothing, even when <sl> has options. With no matching template,
	 * items come straight from the <op>s under <sl>.
	 */
	public static void AddListItemFromShokenListTemplate(ListItemParent e, Node sl, String groupName, String partName, Hashtable<String, Node> hash_kinds, List<ShokenListTemplate> list_shok_lt)
	{
		if(list_shok_lt == null) return;
		ShokenListTemplate shok_lt = ShokenListTemplate.GetShokenListTemplate(list_shok_lt, groupName, partName);
		if(shok_lt == null)
		{
			if(sl != null)
			{
				List<Node> ops = UI_Global.XmlUtil.GetChildNodeList(sl, "op");
				int size_ops = ops.size();
				for(int i = 0; i < size_ops; ++i)
				{
					Node op = ops.get(i);
					String dp = UI_Global.XmlUtil.GetSingleAttribute(op, "dp");
					String vl = UI_Global.XmlUtil.GetSingleAttribute(op, "vl");
					String ss = UI_Global.XmlUtil.GetSingleAttribute(op, "ss");
					
					int intNumberValue = UI_Global.TryParseStringToInt(vl);
					boolean isShowSelected = ss.trim().equals("1");

					AddListItemByOpNode(e, op, sl, dp, intNumberValue, isShowSelected, partName, hash_kinds, groupName, list_shok_lt);
				}
			}
			return;
    	}
		
		// Items are taken from a clone, not from the stored template's own list.
		ShokenListTemplate shok_lt2 = shok_lt.Clone();
		
		List<ListItemData> shok_lt_item_list = shok_lt2.GetItemList();
		int size = shok_lt_item_list.size();
for(int i = 0; i < size; ++i)
{
	ListItemData lid = shok_lt_item_list.get(i);
	String item_name = lid.GetItemName();
	Node opSl_exact = null;
	if(sl != null)
	{
		List<Node> ops = UI_Global.XmlUtil.GetChildNodeList(sl, "op");
		int size_ops = ops.size();
		for(int i2 = 0; i2 < size_ops; ++i2)
		{
			Node op = ops.get(i2);
			String dp = UI_Global.XmlUtil.GetSingleAttribute(op, "dp");
			if(item_name.equals(dp))
			{
				opSl_exact = op;
			}
		}
	}
	//  an <op> with the same dp exists under <sl>
	if( opSl_exact != null)
	{
		String dp = UI_Global.XmlUtil.GetSingleAttribute(opSl_exact, "dp");
		String vl = UI_Global.XmlUtil.GetSingleAttribute(opSl_exact, "vl");
		String ss = UI_Global.XmlUtil.GetSingleAttribute(opSl_exact, "ss");
		int intNumberValue = UI_Global.TryParseStringToInt(vl);
		boolean isShowSelected = ss.trim().equals("1");
		// Here the template item's name is passed as the parent part name.
		AddListItemByOpNode(e, opSl_exact, sl, dp, intNumberValue, isShowSelected, item_name, hash_kinds, groupName, list_shok_lt);
	}
	else
	{
		// No matching <op> under <sl>, so the template item is added as it is.
		e.AddListItemData(lid);
	}
}
	}
	
	/**
	 * Pulls the items of templates named by nested list parts into those parts. The lookup always
	 * uses this template's group.
	 */
	private static void BuildWholeShokenListStructure(ShokenListTemplate shok_lt2, List<ShokenListTemplate> list_shok_lt, int dep)
	{
		// Caps recursion at 20 levels, so templates that refer to each other cannot recurse
		// without end.
		int dep_limit = 20;
		if(dep >= dep_limit) return;
		dep ++;
		if(shok_lt2 == null) return;
		if(list_shok_lt == null) return;
		
		String groupName = shok_lt2.GetGroupName();
		
		List<ListItemData> shok_lt_item_list = shok_lt2.GetItemList();
		int size = shok_lt_item_list.size();
		for(int i = 0; i < size; ++i)
		{
			ListItemData lid = shok_lt_item_list.get(i);
			List<XmlControl> list_xc = lid.GetShokenPartDataList();
			int size2 = list_xc.size();
			for(int j = 0; j < size2; ++j)
			{
				XmlControl xc = list_xc.get(j);
				if(!(xc instanceof ListPartData)) continue;
				ListPartData child = (ListPartData)xc;
				{
					String childPtName = child.GetPartName();
					ShokenListTemplate shok_lt_child = ShokenListTemplate.GetShokenListTemplate(list_shok_lt, groupName, childPtName);
					if(shok_lt_child != null)
					{
						ShokenListTemplate copy = shok_lt_child.Clone();
						BuildWholeShokenListStructure(copy, list_shok_lt, dep);
						List<ListItemData> copy_item_list = copy.GetItemList();
						int size3 = copy_item_list.size();
						for(int k = 0; k < size3; ++k)
						{
							ListItemData lid2 = copy_item_list.get(k);
							child.AddListItemData(lid2);
						}
					}
				}
			}
		}
		
	}

	/**
	 * Marks every option named under <ut>/<sl>, then does the same for the <pt> nodes nested in
	 * each option. It does nothing when there is no <sl>.
	 */
	public void SetSelectionToListItems(Node pt)
	{
		Node ut_node = UI_Global.XmlUtil.GetSingleChildNode(pt, "ut");
		Node slNode = UI_Global.XmlUtil.GetSingleChildNode(ut_node, "sl");
		if(slNode == null) return;
		
		List<Node> op_list = UI_Global.XmlUtil.GetChildNodeList(slNode, "op");
		int sz = op_list.size();
		for(int i = 0; i < sz; ++i)
		{
			Node op = op_list.get(i);
			String dp = UI_Global.XmlUtil.GetSingleAttribute(op, "dp");
			
			SetSelectionToListItem(dp);
			List<Node> pts = UI_Global.XmlUtil.GetChildNodeList(op, "pt");
			int pts_size = pts.size();
			for(int pts_i = 0; pts_i < pts_size; ++pts_i)
			{
				Node pt2 = pts.get(pts_i);
				SetSelectionToListItems(pt2);
			}
		}
	}
												
	public void SetSelectionToListItem(String dp)
	{
		int sz = m_list_shokenPartData.size();
		for(int i = 0; i < sz; ++i)
		{
			XmlControl xc = m_list_shokenPartData.get(i);
			if(xc instanceof ListPartData)
				SetSelectionToListItem(dp, (ListPartData)xc);
		}
	}

	/**
	 * The return stops only this list's scan on the first name match; a match inside a nested list
	 * does not stop the scan of the outer items. An item's own name is checked before its
	 * children.
	 */
	public void SetSelectionToListItem(String dp, ListPartData lpd)
	{
		List<ListItemData> lvd_list = lpd.GetItemList();
		int sz2 = lvd_list.size();
		for(int j = 0; j < sz2; ++j)
		{
			ListItemData lvd = lvd_list.get(j);
			if(lvd.GetItemName().equals(dp))
			{
				lvd.SetSelected(true);
				return;
			}

			List<XmlControl> c_list = lvd.GetShokenPartDataList();
			int sz3 = c_list.size();
			for(int k = 0; k < sz3; ++k)
			{
				XmlControl xc = c_list.get(k);
				if(xc instanceof ListPartData)
				{
					ListPartData lpd2 = (ListPartData)xc;
					SetSelectionToListItem(dp, lpd2);
				}
			}
		}
	}

	public void SetIsStroreNbPosition(boolean bValue)
	{
		m_bStoreNbPosition = bValue;
	}
	
	public boolean IsStoreNbPosition()
	{
		return m_bStoreNbPosition;
	}
	
	public void Set_nb_position(int left, int top, int right, int bottom)
	{
		m_nb_left = left;
		m_nb_top = top;
		m_nb_right = right;
		m_nb_bottom = bottom;
	}

	/**
	 * Returns a new Rect on each call, so changing it does not move the stored position.
	 */
	public Rect Get_nb_position()
	{
		Rect r = new Rect(m_nb_left, m_nb_top, m_nb_right, m_nb_bottom);
		return r;
	}
	
	public String GetXmlString()
	{
		String s = "<ut v=\"" + m_shokenName + "\">";
		
		int sz = m_list_shokenPartData.size();
		
		int i = 0;
		for(; i < sz; ++i)
		{
			XmlControl xc = m_list_shokenPartData.get(i);
			String xml = xc.GetXmlString();
			s += xml; 
			if(xc instanceof Shoken.UserInputTextData && i != sz -1) s += " ";	//  user input texts are separated by a space
		}

		s += "</ut>";
		return s;
	}
	
	/**
	 * Mode 0 gives <ut v="name">. Any other mode gives <shokparts> without the name, matching the
	 * node SaveData replaces.
	 */
	public SD_Node Get_sd_node(int db_mode)
	{
		int i = 0;
		if(db_mode==0)
		{
			SD_Node sdn = new SD_Node();
			sdn.SetElementNodeProperty("ut");
			sdn.AddAttr("v", m_shokenName);
					int sz = m_list_shokenPartData.size();
					for(; i < sz; i ++)
						sdn.appendChild(m_list_shokenPartData.get(i).Get_sd_node(db_mode));
			return sdn;
		}
		else
		{
			SD_Node sdn = new SD_Node();
			sdn.SetElementNodeProperty("shokparts");
					int sz = m_list_shokenPartData.size();
					for(; i < sz; i ++)
						sdn.appendChild(m_list_shokenPartData.get(i).Get_sd_node(db_mode));
			return sdn;
		}
	}

	/**
	 * The same layout as Get_sd_node, built as DOM nodes of the given document.
	 */
	public Node Get_node(int db_mode, Document odoc)
	{
		if(db_mode==0)
		{
			Element e = odoc.createElement("ut");
			e.setAttribute("v", m_shokenName);
			int sz = m_list_shokenPartData.size();
			int i = 0;
			for(; i < sz; i ++)
				e.appendChild(m_list_shokenPartData.get(i).Get_node(db_mode, odoc));
			return e;
		}
		else
		{
			Element e = odoc.createElement("shokparts");
			int sz = m_list_shokenPartData.size();
			int i = 0;
			for(; i < sz; i ++)
				e.appendChild(m_list_shokenPartData.get(i).Get_node(db_mode, odoc));
			return e;
		}
	}

	/**
	 * A newly created shoken counts as modified unless it was deleted. Otherwise only
	 * ShokenPartData entries are asked; other controls never make it modified.
	 */
	public boolean IsModified()
	{
		if(m_bNewlyCreated > 0)
			return !m_bDeleted;
		else
		{
			if(m_list_shokenPartData == null) return false;
			int sz = m_list_shokenPartData.size();
			for(int i = 0; i < sz; ++i)
			{
				Shoken.XmlControl xc = m_list_shokenPartData.get(i);
				if(xc instanceof Shoken.ShokenPartData)
				{
					Shoken.ShokenPartData xc_spd = (Shoken.ShokenPartData)xc;
					if(xc_spd.IsModified())
						return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * A temporary save passes bAdd = false to the lookup. The existing <ut> or <shokparts> node is
	 * replaced by a freshly built one. When it is missing, nothing is saved and the error is
	 * logged at most 5 or 1 times. Format versions other than 0 and 1 do nothing.
	 */
	public void SaveData(Document doc, boolean bTemporary)
	{
		boolean bAdd;
		bAdd = !bTemporary;

		int kod;
		kod = GetKeyPid();
		int hiduke;
		hiduke = GetKeyCvisit();
		int type;
		type = GetDataId();
		
		if(m_xmlFormatVersion == 0)
		{
			Node drs_shok = UI_Global.XmlUtil.Get_drs_shok_node_by_kodShokenKey(doc, kod, hiduke, type, bAdd);
			Node ut = UI_Global.XmlUtil.GetSingleChildNode(drs_shok, "ut");
			if(ut == null)
			{
				if(UI_Global.m_err20_count < 5)
				{
					DrsLog.e("ui_bug", "m_err20");
					UI_Global.m_err20_count ++;
				}
				return;
			}
			drs_shok.replaceChild(Get_node(m_xmlFormatVersion, doc), ut);
			
		}
		else if(m_xmlFormatVersion == 1)
		{
			Node SCSHOK_CONTENT = UI_Global.XmlUtil.Get_SCSHOK_CONTENT_node_by_kodShokenKey(doc, kod, hiduke, type, bAdd);
			Node shokparts = UI_Global.XmlUtil.GetSingleChildNode(SCSHOK_CONTENT, "shokparts");
			if(shokparts == null)
			{
				if(UI_Global.m_err49_count < 1)
				{
					DrsLog.e("ui_bug", "m_err49");
					UI_Global.m_err49_count ++;
				}
				return;
			}
			SCSHOK_CONTENT.replaceChild(Get_node(m_xmlFormatVersion, doc), shokparts);
		}
	}
	
	/**
	 * Same replacement as SaveData, but the content node is looked up under the given node. For
	 * version 0 the path is SHOK_CONTENT/drs_shok/ut, for version 1 it is
	 * SCSHOK_CONTENT/shokparts.
	 */
	public void SaveData_by_kodshoken_node(Node kod_node)
	{
		if(m_xmlFormatVersion == 0)
		{
			Node drs_shok = UI_Global.XmlUtil.GetSingleChildNode(UI_Global.XmlUtil.GetSingleChildNode(kod_node, "SHOK_CONTENT"), "drs_shok");
			Node ut = UI_Global.XmlUtil.GetSingleChildNode(drs_shok, "ut");
			if(ut == null)
			{
				if(UI_Global.m_err20_count < 5)
				{
					DrsLog.e("ui_bug", "SaveData_by_kodshoken_node          m_err20");
					UI_Global.m_err20_count ++;
				}
				return;
			}
			drs_shok.replaceChild(Get_node(m_xmlFormatVersion, kod_node.getOwnerDocument()), ut);
		}
		else if(m_xmlFormatVersion == 1)
		{
			Node SCSHOK_CONTENT = UI_Global.XmlUtil.GetSingleChildNode(kod_node, "SCSHOK_CONTENT");
			Node shokparts = UI_Global.XmlUtil.GetSingleChildNode(SCSHOK_CONTENT, "shokparts");
			if(shokparts == null)
			{
				if(UI_Global.m_err49_count < 1)
				{
					DrsLog.e("ui_bug", "SaveData_by_kodshoken_node          m_err49");
					UI_Global.m_err49_count ++;
				}
				return;
			}
			SCSHOK_CONTENT.replaceChild(Get_node(m_xmlFormatVersion, kod_node.getOwnerDocument()), shokparts);
		}
	}

	public void UpdateListItem(ListPartData pt_node)
	{
		UpdateListItem_impl(pt_node, m_groupName, m_list_shok_lt_own, m_list_shok_lt);
	}

	/**
	 * Precedence is: a non-empty own template list, then the global list when the part points to
	 * it, then the shared list. When none holds the part, it is only logged and left unchanged.
	 */
	public static void UpdateListItem_impl(ListPartData pt_node, String groupName, List<ShokenListTemplate> list_shok_lt_own, List<ShokenListTemplate> list_shok_lt)
	{
		if(pt_node == null)
		{
			return;
		}
		
		if(list_shok_lt_own != null)
		{
			if(list_shok_lt_own.size() > 0)
			{
				pt_node.UpdateListItem(list_shok_lt_own, groupName);
				return;
			}
		}
		
		String part_name = pt_node.GetPartName();
		if(pt_node.Is_point_to_global_shoken_list_template())
		{
			if(SC_Global.Is_found_in_global_shok_lt(groupName, part_name))
				pt_node.UpdateListItem(SC_Global.Get_list_global_shok_lt(), groupName);
			else
			{
				if(UI_Global.m_err63_count < 5)
				{
					DrsLog.e("ui_bug", "m_err63        SC_Global.Is_found_in_global_shok_lt(..)      return false.   " + groupName + "    " + part_name);
					UI_Global.m_err63_count ++;
				}
			}
		}
		else
		{
			// A null shared list counts as "not found".
			boolean bFound = list_shok_lt != null ? ShokenListTemplate.Is_lt_found(list_shok_lt, groupName, part_name) : false;
			if(bFound)
			{
				pt_node.UpdateListItem(list_shok_lt, groupName);
			}
			else
			{
				DrsLog.i("info", "error     Shoken.UpdateListItem(..)     " + groupName + "     " + part_name + "     is not found");
			}
		}
	}
	
	public void SetShokenXmlFormatVersion(int x)
	{
		m_xmlFormatVersion  = x;
	}
	
	public int GetShokenXmlFormatVersion()
	{
		return m_xmlFormatVersion ;
	}
	
	private int m_xmlFormatVersion  = 0;
}
