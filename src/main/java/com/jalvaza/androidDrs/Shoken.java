package com.jalvaza.androidDrs;

import com.jalvaza.androidDrs.SD_Helper.MonshinStuff;
import com.jalvaza.androidDrs.Xml.SD_Node;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Shoken {

	/**
	 * Has no equals or hashCode, so two keys with the same pid, cvisit and id are still different
	 * keys in a hash map or list lookup.
	 */
	public static class KodShokenKey {
		
		public int m_pid;
		public int m_cvisit;
		public int m_id;
		
		public KodShokenKey(int pid, int cvisit, int id)
		{
			m_pid	 = pid;
			m_cvisit = cvisit;
			m_id	 = id;
		}
	}
	
	public static interface ListItemParent {
		public void AddListItemData(ListItemData listItemData);
	}
	
	public static interface XmlControl {
		public PartParent GetPartParent();
		public void SetPartParent(PartParent partParent);
		public String GetXmlString(); 
		public SD_Node Get_sd_node(int nTab); 
		public Node Get_node(int nTab, Document dom); 
		
		public String GetDisp();
		public String GetTag();
		public String GetAttribute();
		public String GetTagName();
		public String GetEndTag(); 
		public XmlControl Clone();
	}

	public Shoken(String shokenName, String str)
	{
		m_shokenName = shokenName;
		SetString( str );
	}

	public Shoken()
	{
		this("", "");
	}
	
	private int m_xmlFormatVersion = 0;
	
	
	private int m_dataId;
	private String m_shokenName;
	private String m_groupName;
	private String m_str;						//	文章で表現したもの
	private MonshinStuff.Monshin_Shoken_Property m_ms_prop;
	private KodShokenKey m_kodShokenKey;
	private List<XmlControl> m_list_shokenPartData = new LinkedList<XmlControl>();
	private List<ShokenListTemplate> m_list_shok_lt = null;
	private List<ShokenListTemplate> m_list_shok_lt_own = null;

	private int m_src_pid = 0;
	private int m_src_objid = 0; 
	private int m_src_cvisit = 0;

	private boolean m_bStoreNbPosition = false;
	private int m_nb_left = 0;
	private int m_nb_top = 0;
	private int m_nb_right = 0;
	private int m_nb_bottom = 0;

	private String m_str_xml = null;
	private String m_str_his_upd = "";

	private int m_his_attr = 0;
	private int m_bNewlyCreated = 0;
	private boolean m_bDeleted = false;
	
	public void SetKodShokenKey(int pid, int cvisit, int id)
	{
		SetKodShokenKey(new KodShokenKey(pid, cvisit, id));
	}
	
	public void SetKodShokenKey(KodShokenKey kodShokenKey)
	{
		m_kodShokenKey = kodShokenKey;
	}
	
	public KodShokenKey GetKodShokenKey()
	{
		return m_kodShokenKey;
	}
	
	/**
	 * Returns 0 when no key has been set, and the two getters below do the same.
	 */
	public int GetKeyPid()
	{
		if (m_kodShokenKey == null)
		{
			return 0;
		}
		return m_kodShokenKey.m_pid;
	}
	
	public int GetKeyCvisit()
	{
		if (m_kodShokenKey == null)
		{
			return 0;
		}
		return m_kodShokenKey.m_cvisit;
	}
	
	/**
	 * The id comes from the key, not from m_dataId.
	 */
	public int GetDataId()
	{
		if (m_kodShokenKey == null)
		{
			return 0;
		}
		return m_kodShokenKey.m_id;
	}
	
	public void SetShokenName(String shokenName)
	{
		m_shokenName = shokenName;
	}
	
	public String GetShokenName()
	{
		return m_shokenName;
	}
	
	
	public void SetGroupName(String groupName)
	{
		m_groupName = groupName;
	}
	
	public String GetGroupName()
	{
		return m_groupName;
	}
	
	public void SetString(String str)
	{
		m_str = str;
	}
	
	public String GetString()
	{
		return m_str;
	}
	
	public void SetShokenListTemplate(List<ShokenListTemplate> list_shok_lt)
	{
	
		m_list_shok_lt = list_shok_lt;
	}
	
	/**
	 * Appends in the given order after the existing parts. An empty list adds nothing.
	 */
	public void Append_list_ShokenPartData(List<XmlControl> list_CF)
	{
		int listSize = list_CF.size();
		int iList;
		for (iList = 0; iList < listSize; iList++) 
		{
			AddShokenPartData(list_CF.get(iList));
		}
	}
	
	public void AddShokenPartData(XmlControl shokenPartData)
	{
		m_list_shokenPartData.add(shokenPartData);
	}
	
	public void InsertBeforePartData(XmlControl sourcePartData, XmlControl targetPartData)
	{
		
		// indexOf matches by equals. When the target is absent, nothing is inserted and the log
		// stops after five hits in total across the program.
		int idx = m_list_shokenPartData.indexOf(targetPartData);
		
		if (idx == -1)
		{
			
			if (UI_Global.m_err3_count < 5)
			{
				DrsLog.e("ui_bug", "m_err3     Shoken.InsertBeforePartData            idx == -1");
				UI_Global.m_err3_count++;
			}
			
		}
		else
		{
			m_list_shokenPartData.add(idx, sourcePartData);
		}
	}
	
	public void InsertAfterPartData(XmlControl sourcePartData, XmlControl targetPartData)
	{

		int listSize = m_list_shokenPartData.size();
		// When the target is absent, nothing is inserted. The shared counter limits the log to
		// five lines.
		int idx = m_list_shokenPartData.indexOf(targetPartData);
		
		if (idx == -1)
		{
			
			if (UI_Global.m_err4_count < 5)
			{
				DrsLog.e("ui_bug", "m_err4     Shoken.InsertAfterPartData            idx == -1");
				UI_Global.m_err4_count++;
			}
			
		}
		else
		{
			m_list_shokenPartData.add(idx + 1, sourcePartData);
		}
		
	}
	
	public void ClearShokenPartData()
	{
		m_list_shokenPartData.clear();
	}
	
	/**
	 * Returns the live list, so changes made by the caller change this shoken's parts.
	 */
	public List<XmlControl> Get_list_shokenPartData()
	{
		return m_list_shokenPartData;
	}

	/**
	 * Maps each lt node under drs_shok by its nm attribute. If an nm appears more than once, the
	 * later node replaces the earlier one.
	 */
	public Hashtable<String, Node> MakeShokenListDict(Node shoken_node)
	{
		Hashtable<String, Node> hashTable = new Hashtable<String, Node>();
		
		Node drs_shok = UI_Global.XmlUtil.GetSingleChildNode( shoken_node, "drs_shok" );
		List<Node> lt_list = UI_Global.XmlUtil.GetChildNodeList( drs_shok, "lt" );
		int listSize = lt_list.size();
		int iList;
		
		for (iList = 0; iList < listSize; iList++)
		{
			Node lt = lt_list.get( iList );
			hashTable.put(UI_Global.XmlUtil.GetSingleAttribute( lt, "nm" ), lt);
		}
		
		
		
		return hashTable;
	}


	//	形式 0 と形式 1 を切り替える
	public void StoreShokenPartData(int array_format, Node shoken_node)
	{
		if (array_format == 0)
		{
			StoreShokenPartData0(shoken_node);
		}
		else
		{
			StoreShokenPartData1(shoken_node);
		}
		
		
	}
	
	//	既存設備を流用する版
	public void StoreShokenPartData0(Node shoken_node)
	{
		Hashtable<String, Node> hashTable = MakeShokenListDict(shoken_node);
		
		Node drs_shok = UI_Global.XmlUtil.GetSingleChildNode( shoken_node, "drs_shok" );
		Node ut_node = UI_Global.XmlUtil.GetSingleChildNode( drs_shok, "ut" );
		UI_Global.XmlUtil.GetSingleAttribute( ut_node, "v" );
		NodeList child_list = ut_node.getChildNodes();
		int childNum = child_list.getLength();
		int iChild;
		
		iChild = 0;
		Node child_node;
		String userInputText = "";
		Pattern pattern = Pattern.compile("[^\\s]+");
		boolean bLastNodeIsText = false;
		int ltIndex = 0;
		
		for (iChild = 0; iChild < childNum; iChild++)	{
			child_node = child_list.item( iChild );
			short nodeType = child_node.getNodeType();
			// Any node that is not text, such as an element or a comment, first flushes the
			// pending text as its own part, so text never joins across an element.
			if (nodeType != Node.TEXT_NODE)
			{
				if (userInputText != null && !userInputText.equals(""))
				{
					AddUserInputTextUnderShoken(userInputText);
				}
				userInputText = "";
				bLastNodeIsText = false;
			}
			if (nodeType == Node.TEXT_NODE)
			{
				String text = child_node.getNodeValue();

				// getBytes uses the platform default charset, so only one-byte text nodes qualify.
				// A lone space, CR, LF or '&' is kept as pending text, because the word split
				// below would drop it. For example, pending "\n" followed by the text "a b c"
				// gives the parts "\na" and "b", and "c" stays pending.
				if (     (text.getBytes().length == 1)
					  && (   (text.getBytes()[0] == 0x20)	// ' '
						  || (text.getBytes()[0] == 0x0d)	// '\r'
						  || (text.getBytes()[0] == 0x0a)	// '\n'
						  || (text.getBytes()[0] == '&')
					     )
					)
				{
					userInputText += text;
					bLastNodeIsText = true;
				}
				else
				{
					Matcher matcher = pattern.matcher( text );
					
					List<String> wordList = new LinkedList<String>();
					while (matcher.find() == true)
					{
						wordList.add(matcher.group());
					}

					int size = wordList.size();
					
					if (size == 0)
					{
						// A text node longer than one byte that holds only whitespace yields no
						// words and is skipped whole, leaving the pending text and bLastNodeIsText
						// unchanged.
						continue;
					}
					
					// The first word joins the pending text only when the node before was one of
					// the one-byte text nodes. Otherwise the pending text is flushed and the word
					// starts a new part.
					if (bLastNodeIsText)
					{
						userInputText += wordList.get(0);	//最初の"単語"は、その前に'\n'が無かったとき予外無く単独で表示する(統一性が上がる見込み)
					}
					else
					{
						if (userInputText != null && !userInputText.equals(""))
						{
							AddUserInputTextUnderShoken(userInputText);
						}

						userInputText = wordList.get(0);
					}

					// Words between the first and the last each become a separate part. With
					// exactly two words, nothing is emitted between them.
					if (size > 1)
					{
						if (userInputText != null && !userInputText.equals(""))
						{
							AddUserInputTextUnderShoken(userInputText);
						}
						
						int iWord;
						for	(iWord = 1; iWord < size - 1; iWord++)
						{
							AddUserInputTextUnderShoken(wordList.get(iWord));

						}
						userInputText = wordList.get(size - 1);	//　最後の"単語"は、その後に'\n'が無かったとき予外無くクローズせず、後続の"単語"をくっつけるようにする(統一性が上がる見込み)
					}
					// This is cleared so that the next multi-word text node starts a new part
					// instead of joining the last word held here.
					bLastNodeIsText = false;
				}
				
				// The last child has no later non-text node to flush it, so the pending text is
				// flushed here.
				if (iChild == childNum - 1)  //末尾NodeがText
				{
					if (userInputText != null && !userInputText.equals(""))
					{
						AddUserInputTextUnderShoken(userInputText);
					}

				}
			}
			else if (nodeType == Node.ELEMENT_NODE)
			{
				if (IsPartForDisplay(child_node) == true)
				{
					AddShokenPartData(MakeShokenPartDataByPtNode(child_node, false, null, ltIndex, hashTable, m_groupName, m_list_shok_lt));
				}
				// This counts every element child, shown or not, so the part index is the
				// element's position among all element siblings.
				ltIndex++;
			}
		}
	}
	
	//	ＰＣ版参考の版
	public void StoreShokenPartData1(Node shoken_node)
	{
		// The shoken's own list templates are used when present and not empty. Otherwise the
		// shared ones set by SetShokenListTemplate are used.
		List<ShokenListTemplate> list_shok_lt_view = Get_list_of_its_own(UI_Global.XmlUtil.GetSingleChildNode(shoken_node, "list"));
		if (list_shok_lt_view == null || list_shok_lt_view.size() <= 0)
		{
			list_shok_lt_view = m_list_shok_lt;
		}
		
		Node node_shokparts = UI_Global.XmlUtil.GetSingleChildNode( shoken_node, "shokparts" );
		
		// With no shokparts child, nothing is added. The log is written at most once across all
		// shokens.
		if (node_shokparts == null)
		{
			if (UI_Global.m_err47_count < 1)
			{
				DrsLog.e("ui_bug", "m_err47");
				UI_Global.m_err47_count++;
			}
			return;
		}
		NodeList list_node_pt = node_shokparts.getChildNodes();
		int list_node_num = list_node_pt.getLength();
		
		int ilist_node;
		Node node_pt = null;
		// Every child node of shokparts is passed on, text nodes included, and each result is
		// added as returned.
		for (ilist_node = 0; ilist_node < list_node_num; ilist_node++)
		{
			node_pt = list_node_pt.item(ilist_node);
			
			
			
			AddShokenPartData(MakeShokenPartDataBy_shokparts_pt(node_pt, false, 0, m_groupName, list_shok_lt_view));
			
		}
	}
	
	private void AddUserInputTextUnderShoken(String userInputText)
	{
		UserInputTextData userInputTextData = new UserInputTextData();
		userInputTextData.SetIsChildPartOfListItem(false);
		userInputTextData.SetContent(userInputText);
		// The initial value equals the content, so the new text begins unmodified.
		userInputTextData.SetInitialValue(userInputText);
		AddShokenPartData(userInputTextData);
	}
	
	private static void AddUserInputTextUnderListItem(String userInputText, ListItemData newListItemData)
	{
		UserInputTextData userInputTextData = new UserInputTextData();
		userInputTextData.SetIsChildPartOfListItem(true);
		userInputTextData.SetContent(userInputText);
		userInputTextData.SetInitialValue(userInputText);
		newListItemData.AddPartData(userInputTextData);
	}

	/**
	 * True for a br element, or for a node whose tp is one of the seven part types that
	 * MakeShokenPartDataByPtNode builds.
	 */
	public static boolean IsPartForDisplay(Node child_node)
	{
		if (child_node == null)
		{
			return false;
		}
			
		short nodeType;
		String nodeName;
		if (((nodeType = child_node.getNodeType()) == Node.ELEMENT_NODE) && (((nodeName = child_node.getNodeName()).equals("br"))))
		{
			return true;
		}
		
		String tp_attribute = UI_Global.XmlUtil.GetSingleAttribute(child_node, "tp");
		if (tp_attribute.equals("fx")  || tp_attribute.equals("tx") || tp_attribute.equals("cb")
			|| tp_attribute.equals("rb") || tp_attribute.equals("sl") || tp_attribute.equals("dt")
			|| tp_attribute.equals("cl")
			)
		{
			return true;
		}

		return false;
	}

	public static ShokenPartData MakeShokenPartDataByPtNode(Node pt_node, boolean bChildPartOfListItem, String listItemName, int ltIndex, Hashtable<String, Node> hashTable, String groupName_Shoken, List<ShokenListTemplate> list_shok_lt)
	{

		ShokenPartData ret = null;

		if (pt_node == null)
		{
			return null;
		}
			
		short nodeType;
		String nodeName;
		if (((nodeType = pt_node.getNodeType()) == Node.ELEMENT_NODE) && (((nodeName = pt_node.getNodeName()).equals("br"))))
		{
			// A br element becomes a line break no matter what tp attribute it has.
			return new NewLineXmlControl();
		}

		String tpAttribute = UI_Global.XmlUtil.GetSingleAttribute(pt_node, "tp");
		
		if (tpAttribute.equals("fx"))
		{
			FixedTextPartData fixedTextData;
			
			Node fxNode = UI_Global.XmlUtil.GetSingleChildNode(pt_node, "fx");
			
			String fixedText = UI_Global.XmlUtil.GetNodeValueOfNode(fxNode);
			
			// The surrounding line breaks in the fx text are removed.
			fixedText = fixedText.trim();	//		前後の改行コードを削除

			ret = fixedTextData = new FixedTextPartData(fixedText);

			fixedTextData.SetIsChildPartOfListItem( bChildPartOfListItem );
			fixedTextData.SetPartIndex(ltIndex);
		}
		else if (tpAttribute.equals("tx"))
		{
			Node ut_tx;
			EditBoxPartData editBoxPartData;
			
			ut_tx = UI_Global.XmlUtil.GetSingleChildNode(pt_node, "ut");
			
			ret = editBoxPartData = new EditBoxPartData();
			
			String partName = UI_Global.XmlUtil.GetSingleAttribute(ut_tx, "v");
			editBoxPartData.SetPartName(partName);
			editBoxPartData.SetIsChildPartOfListItem( bChildPartOfListItem );
			editBoxPartData.SetPartIndex(ltIndex);
			
			List<Node> fxList = UI_Global.XmlUtil.GetChildNodeList(ut_tx, "fx");
			int fxCount = fxList.size();
			int iFx;
			// Each fx child's text is passed to SetFixedText in document order.
			for (iFx = 0; iFx < fxCount; iFx++)
			{
				Node fx = fxList.get(iFx);
				String fixedText = UI_Global.XmlUtil.GetNodeValueOfNode(fx);
				editBoxPartData.SetFixedText(fixedText);	
			}
			
			Node ip = UI_Global.XmlUtil.GetSingleChildNode(ut_tx, "ip");
			String initialValue = UI_Global.XmlUtil.GetNodeValueOfNode( ip );
			editBoxPartData.SetContent(initialValue);
			editBoxPartData.SetInitialValue(initialValue);
			editBoxPartData.SetMaxLength(UI_Global.TryParseStringToInt(UI_Global.XmlUtil.GetSingleAttribute(ip, "ml")));
			editBoxPartData.SetNumChar(UI_Global.TryParseStringToInt(UI_Global.XmlUtil.GetSingleAttribute(ip, "sz")));

		}
		else if (tpAttribute.equals("cb"))
		{
		
			Node ut_cb = UI_Global.XmlUtil.GetSingleChildNode(pt_node, "ut");
			CheckBoxGroupPartData checkBoxGroupPartData = new CheckBoxGroupPartData();
			
			ret = checkBoxGroupPartData;
			
			String partName = UI_Global.XmlUtil.GetSingleAttribute(ut_cb, "v");
			checkBoxGroupPartData.SetPartName(partName);
			checkBoxGroupPartData.SetIsChildPartOfListItem( bChildPartOfListItem );
			checkBoxGroupPartData.SetPartIndex(ltIndex);
			
			List<Node> ip_list = UI_Global.XmlUtil.GetChildNodeList(ut_cb, "ip");
			int ip_count = ip_list.size();
			int iIp;
			for (iIp = 0; iIp < ip_count; iIp++)
			{
				CheckBoxGroupPartData.CheckBoxData checkBoxData = new CheckBoxGroupPartData.CheckBoxData(checkBoxGroupPartData);
				Node ip = ip_list.get(iIp);
				// A box is checked only when the ip text, trimmed, is exactly "true". Any other
				// value, including an empty one, means unchecked.
				boolean isChecked = UI_Global.XmlUtil.GetNodeValueOfNode(ip).trim().equals("true") ? true : false;

				String text = "";
				
				Node cp = UI_Global.XmlUtil.GetSingleChildNode(ip, "cp");
				
				
				// A cp caption wins over ks. Only a ks caption is trimmed, sets IsKs, and may
				// carry the si id and vi.
				if (cp != null)
				{
					text = UI_Global.XmlUtil.GetNodeValueOfNode(cp);
				}
				else
				{
					Node ks = UI_Global.XmlUtil.GetSingleChildNode(ip, "ks");
					
					if (ks != null)
					{
						text = UI_Global.XmlUtil.GetNodeValueOfNode(ks);
						text = text.trim();
						checkBoxData.SetIsKs(true);
						
						Node si = UI_Global.XmlUtil.GetSingleChildNode(ks, "si");
						if (si != null)
						{
							String si_id = UI_Global.XmlUtil.GetSingleAttribute(si, "id");
							String si_vi = UI_Global.XmlUtil.GetSingleAttribute(si, "vi");
							checkBoxData.Set_si_id(si_id);
							checkBoxData.Set_si_vi(si_vi);
						}
						
					}
				}
				
				checkBoxData.SetChecked(isChecked);
				checkBoxData.SetInitialValue(isChecked);  
				checkBoxData.SetText(text);
				checkBoxGroupPartData.AddCheckBox(checkBoxData);
			}
		}
		else if (tpAttribute.equals("rb"))
		{

			Node ut_rb = UI_Global.XmlUtil.GetSingleChildNode(pt_node, "ut");
			RadioButtonGroupPartData radioButtonGroupPartData = new RadioButtonGroupPartData();

			ret = radioButtonGroupPartData;
			
			String partName = UI_Global.XmlUtil.GetSingleAttribute(ut_rb, "v");
			radioButtonGroupPartData.SetPartName(partName);
			radioButtonGroupPartData.SetIsChildPartOfListItem( bChildPartOfListItem );
			radioButtonGroupPartData.SetPartIndex(ltIndex);
			
			List<Node> ip_list = UI_Global.XmlUtil.GetChildNodeList(ut_rb, "ip");
			int ip_count = ip_list.size();
			int iIp;
			for (iIp = 0; iIp < ip_count; iIp++)
			{
				RadioButtonGroupPartData.RadioButtonData radioButtonData = new RadioButtonGroupPartData.RadioButtonData(radioButtonGroupPartData);
				Node ip = ip_list.get(iIp);
				// Checked only when the ip text, trimmed, is exactly "true".
				boolean isChecked = UI_Global.XmlUtil.GetNodeValueOfNode(ip).trim().equals("true") ? true : false;

				String text = "";
				
				Node cp = UI_Global.XmlUtil.GetSingleChildNode(ip, "cp");
				
				if (cp != null)
				{
					text = UI_Global.XmlUtil.GetNodeValueOfNode(cp);
				}
				else
				{
					Node ks = UI_Global.XmlUtil.GetSingleChildNode(ip, "ks");
					
					if (ks != null)
					{
						text = UI_Global.XmlUtil.GetNodeValueOfNode(ks);

						text = text.trim();
						
						radioButtonData.SetIsKs(true);
						
						Node si = UI_Global.XmlUtil.GetSingleChildNode(ks, "si");
						if (si != null)
						{
							String si_id = UI_Global.XmlUtil.GetSingleAttribute(si, "id");
							String si_vi = UI_Global.XmlUtil.GetSingleAttribute(si, "vi");
							radioButtonData.Set_si_id(si_id);
							radioButtonData.Set_si_vi(si_vi);
						}
						
					}
				}
				radioButtonData.SetChecked(isChecked);
				radioButtonData.SetInitialValue(isChecked);
				radioButtonData.SetText(text);
				radioButtonGroupPartData.AddRadioButton(radioButtonData);
			}
		}
		else if (tpAttribute.equals("sl"))
		{

			Node ut_sl = UI_Global.XmlUtil.GetSingleChildNode(pt_node, "ut");
			Node sl_sl = UI_Global.XmlUtil.GetSingleChildNode(ut_sl, "sl");
			String ml = UI_Global.XmlUtil.GetSingleAttribute(sl_sl, "ml");
			String dp = UI_Global.XmlUtil.GetSingleAttribute(sl_sl, "dp");
			String ps = UI_Global.XmlUtil.GetSingleAttribute(sl_sl, "ps");
			String nm = UI_Global.XmlUtil.GetSingleAttribute(sl_sl, "nm");
			
			// Multiple selection only when ml is exactly "1".
			boolean isMultiple = ml.equals("1");
			int positionMode = UI_Global.TryParseStringToInt( ps );
			ListPartData listPartData = new ListPartData();
			
			listPartData.SetPartName(nm);
			listPartData.SetCaption(dp);
			listPartData.SetIsMultiple(isMultiple);
			listPartData.SetPositionMode(positionMode);
			listPartData.SetIsChildPartOfListItem( bChildPartOfListItem );
			listPartData.SetPartIndex(ltIndex);
			
			ret = listPartData;
			
			// A list inside a list item that has the item's own name is returned without items.
			// This stops the item from expanding itself again.
			if (bChildPartOfListItem == true && listItemName != null && listItemName.equals(nm))
			{
				return listPartData;
			}
			else
			{
					int ltType = 0;
					Node node_lt = null;
					// Items come from the lt node of the same name when the dictionary has one.
					// Otherwise, and always when hashTable is null, they come from the templates.
					if (hashTable != null)
					{
						node_lt = hashTable.get(nm);
						if (node_lt != null)
						{
							ltType = 1;
						}
					}
					

					if (ltType == 1)
					{
						AddListItemByLtNode(listPartData, node_lt, sl_sl, nm, bChildPartOfListItem, listItemName, ltIndex, hashTable, groupName_Shoken, list_shok_lt);
					}
					else if (ltType == 0)
					{
						AddListItemFromShokenListTemplate(listPartData, sl_sl, groupName_Shoken, nm, hashTable, list_shok_lt);
					}
			}
		}
		else if (tpAttribute.equals("dt"))
		{

			Node node_dt = UI_Global.XmlUtil.GetSingleChildNode(pt_node, "dt");
			String str_dt_vl = UI_Global.XmlUtil.GetSingleAttribute(node_dt, "vl");
			String str_date = UI_Global.XmlUtil.GetNodeValueOfNode(node_dt);
			
			int dt_vl = UI_Global.TryParseStringToInt( str_dt_vl );
			
			// Unlike the other part types, the date part gets no child-of-list-item flag and no
			// part index.
			DatePartData datePartData = new DatePartData();
			
			datePartData.Set_date_time_and_str_date(str_date);
			datePartData.Set_dt_vl(dt_vl);
			ret = datePartData;
		}
		else if (tpAttribute.equals("cl"))
		{

			Node node_cl_ut = UI_Global.XmlUtil.GetSingleChildNode(pt_node, "ut");
			String ut_nm = UI_Global.XmlUtil.GetSingleAttribute(node_cl_ut, "v");
			Node cl_cl = UI_Global.XmlUtil.GetSingleChildNode(node_cl_ut, "cl");
			String cl_nm = UI_Global.XmlUtil.GetSingleAttribute(cl_cl, "nm");
			String cl_dp = UI_Global.XmlUtil.GetSingleAttribute(cl_cl, "dp");
			String cl_ev = UI_Global.XmlUtil.GetSingleAttribute(cl_cl, "ev");
			String cl_pc = UI_Global.XmlUtil.GetSingleAttribute(cl_cl, "pc");
			String LHS_str = MathFormula.Get_LHS_str(cl_ev);
			List<String> parameter_list = MathFormula.GetParameterList(cl_ev);
			int scale = MathFormula.GetScale(cl_pc);
			CalcPartData calcPartData = new CalcPartData();
			
			calcPartData.SetPartName(ut_nm);
			calcPartData.SetIsChildPartOfListItem( bChildPartOfListItem );
			calcPartData.SetPartIndex(ltIndex);
			calcPartData.Set_cl_nm(cl_nm);
			calcPartData.Set_cl_dp(cl_dp);
			calcPartData.Set_cl_ev(cl_ev);
			calcPartData.Set_cl_pc(cl_pc);
			calcPartData.Set_LHS(LHS_str);
			calcPartData.SetParameterList(parameter_list);
			calcPartData.SetScale(scale);

			ret = calcPartData;
			
			NodeList child_list = cl_cl.getChildNodes();
			int childNum = child_list.getLength();
			int iChild;
			
			// Children of a calc part are numbered on their own, starting at 0, and only element
			// children are counted.
			int ltIndex2 = 0;
			for (iChild = 0; iChild < childNum; iChild++)	{
				Node child_node = child_list.item( iChild );
				short nodeType2 = child_node.getNodeType();
				if (nodeType2 == Node.TEXT_NODE)
				{
					
				}
				else if (nodeType2 == Node.ELEMENT_NODE)
				{
					String partName2 = child_node.getNodeName();
					if (IsPartForDisplay(child_node) == true)
					{
						ShokenPartData shokenPartData_child = MakeShokenPartDataByPtNode(child_node, true, null, ltIndex2, hashTable, groupName_Shoken, list_shok_lt);
						
						// The thrown and caught exception only gives the log a stack trace. The
						// null child is skipped, but ltIndex2 still advances because the continue
						// skips that step.
						if (shokenPartData_child == null)
						{
							try
							{
								throw new Exception();
							}
							catch (Exception ex)
							{
								DrsLog.i("ui_bug", "exception", ex);
								continue;
							}
						}
						else
						{
							if (shokenPartData_child instanceof EditBoxPartData)
							{
								EditBoxPartData editBoxPartData_child = (EditBoxPartData)shokenPartData_child;
								String editBoxPartName = editBoxPartData_child.GetPartName();
								// An edit box whose name is both a parameter and the left-hand
								// side is marked only as an entry.
								if (parameter_list.contains(editBoxPartName))
								{
									editBoxPartData_child.SetIsCalcEntry(true);
								}
								else if (LHS_str.equals(editBoxPartName))
								{
									editBoxPartData_child.SetIsCalcResult(true);
								}
							}
							
							calcPartData.AddPartData(shokenPartData_child);
						}
						
					}
					ltIndex2++;
				}
					
					
			}
			
		}
		else
		{
			// Any tp value not handled above makes this return null.
			DrsLog.i("ui_bug", "in Shoken.MakeShokenPartDataByPtNode(Node pt_node),     tpAttr is not fx, tx, cb, rb, sl, dt, cl.     tpAttr   " + tpAttribute + "      ret is null");
		}
		
		return ret;
	}

	/**
	 * Passes no sl node, no list name, no dictionary and a part index of -1.
	 */
	public static void AddListItemByLtNode(ListItemParent listItemParent, Node node_lt, 
			String groupName, List<ShokenListTemplate> list_shok_lt)
	{
		AddListItemByLtNode(listItemParent, node_lt,
						    null, null, false, null, -1, null, groupName, list_shok_lt);
	}
	
}
