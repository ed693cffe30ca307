/*
 * Models one record entry (a shoken) as an ordered list of parts and moves it between XML and
 * memory. The parts are fixed text, free text, edit boxes, check box and radio button groups,
 * selection lists, dates, calculation blocks and line breaks. Parsing starts at
 * StoreShokenPartData, which reads either the pt/ut layout (format 0, MakeShokenPartDataByPtNode)
 * or the shokparts layout (format 1, MakeShokenPartDataBy_shokparts_pt); list parts take their
 * items from lt nodes, ShokenListTemplate lists or op nodes. Each part keeps an initial value so
 * IsModified can report edits, and writes itself back through GetXmlString, Get_sd_node or
 * Get_node, where mode 0 gives the pt/ut layout and any other mode the shokparts layout. SaveData
 * and Make_new_kod_string swap the serialized parts into an existing record node, so
 * m_xmlFormatVersion must match the layout being replaced, and Temp_Criterion01 numbers every
 * control depth-first to compare selections with expected positions.
 */
package com.jalvaza.androidDrs;

import android.graphics.Rect;
import android.widget.EditText;
import com.jalvaza.androidDrs.SD_Helper.MonshinStuff;
import com.jalvaza.androidDrs.SD_Helper.TempValueHelper;
import com.jalvaza.androidDrs.SD_Helper.TextHelper;
import com.jalvaza.androidDrs.Xml.SD_Node;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Owns the entry's name, group, key, template lists and top-level part list. The static builders
 * below are shared with list items and calculation parts, which call them recursively for their
 * nested parts, so they take the group name and template list as arguments instead of reading this
 * object's fields.
 */
public class Shoken {

	/**
	 * Identifies the stored record. SaveData hands the three values to the XmlUtil lookups that
	 * locate the record node, Make_new_kodshoken_sd_node stamps them into a new node, and
	 * Get_shoken_from_list_shoken compares all three to find an entry.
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
	
    /**
     * Receiver for built list items. ListPartData and ShokenListTemplate both implement it, so the
     * same op-node builders can fill either a live list part or a template that list parts later
     * copy from.
     */
    public static interface ListItemParent{
        void AddListItemData(ListItemData listItemData);
    }

    /**
     * Container that can splice a part in next to an existing one. CalcPartData and ListItemData
     * implement it, and parts remember their container through SetPartParent. Shoken has methods
     * of the same shape for its top-level list but does not implement this interface, so top-level
     * parts have no parent set by this code.
     */
    public interface PartParent {
        void InsertBeforePartData(XmlControl new_p, XmlControl p);
        void InsertAfterPartData(XmlControl new_p, XmlControl p);
    }

    /**
     * Type of the data behind a shoken part view. Callers only test which data class it is.
     */
    public interface IShokenPartData {
    }

	/**
	 * Contract shared by every part. In every implementation here the int argument of Get_sd_node
	 * and Get_node selects the layout: 0 writes the pt/ut form and any other value writes the
	 * shokparts form, so a container must pass the same mode down to its children.
	 */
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
		 * Builds the part as an SD_Node tree in the layout chosen by the mode; the base
		 * ShokenPartData returns null, so only subclasses produce output.
		 */
		public abstract SD_Node Get_sd_node(int mode_to_store_data);

		/**
		 * The parent lets a part reach its container; EditBoxPartData uses it to call
		 * CalcPartData.Recalculate after an input changes.
		 */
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
		 * Same content as Get_sd_node but as DOM nodes created in the given document, so the
		 * result can be appended or used in replaceChild on that document without importing.
		 */
		public abstract Node Get_node(int mode_to_store_data, Document doc);
	};

	/**
	 * Sets the name and the textual form; the part list starts empty and is filled later by
	 * StoreShokenPartData or by the add and insert methods.
	 */
	public Shoken(String shokenName, String str)
	{
		m_shokenName = shokenName;
		SetString( str );
	}

	public Shoken()
	{
		// Empty name and text; Clone starts from this and then copies the fields over.
		this("", "");
	}
	
	/**
	 * Chooses the branch in SaveData and SaveData_by_kodshoken_node and is also passed as the mode
	 * to Get_node, so body and layout always agree: 0 replaces drs_shok/ut, 1 replaces
	 * SCSHOK_CONTENT/shokparts, and any other value saves nothing.
	 */
	private int m_xmlFormatVersion = 0;
	
	
	private int m_dataId;
	private String m_shokenName;
	private String m_groupName;
	private String m_str;						//	文章で表現したもの
	/**
	 * Created on first use by Get_ms_prop, so callers of that getter never see null even when
	 * nothing was set.
	 */
	private MonshinStuff.Monshin_Shoken_Property m_ms_prop;
	/**
	 * Null until a key is set; the key getters then return 0 for each field and the base-property
	 * step of Make_new_kodshoken_sd_node is skipped.
	 */
	private KodShokenKey m_kodShokenKey;
	/**
	 * Top-level parts in display and document order; every serializer and IsModified walks it
	 * front to back.
	 */
	private List<XmlControl> m_list_shokenPartData = new LinkedList<XmlControl>();
	/**
	 * Shared templates handed in by SetShokenListTemplate; read while parsing list parts and as
	 * the last fallback in UpdateListItem.
	 */
	private List<ShokenListTemplate> m_list_shok_lt = null;
	/**
	 * Templates read from this record's own KODSHOKEN nodes by Get_list_of_its_own(Node); when
	 * non-empty they take precedence over the shared ones in UpdateListItem.
	 */
	private List<ShokenListTemplate> m_list_shok_lt_own = null;

	/**
	 * Source identifiers passed, together with the key, to SCKOD when Make_new_kodshoken_sd_node
	 * adjusts a new record node.
	 */
	private int m_src_pid = 0;
	private int m_src_objid = 0; 
	private int m_src_cvisit = 0;

	/**
	 * Stored position rectangle and whether to keep it; Set_nb_position fills the four fields and
	 * Get_nb_position returns them as a new Rect.
	 */
	private boolean m_bStoreNbPosition = false;
	private int m_nb_left = 0;
	private int m_nb_top = 0;
	private int m_nb_right = 0;
	private int m_nb_bottom = 0;

	/**
	 * Serialized record that Make_new_kodshoken_sd_node parses as its base node; while it is null
	 * that method logs and returns null, so Make_new_kod_string yields an empty string.
	 */
	private String m_str_xml = null;
	private String m_str_his_upd = "";

	private int m_his_attr = 0;
	/**
	 * Positive means the entry was created in this session; IsModified then returns true unless
	 * m_bDeleted is set, and Get_newly_created_list_shoken collects such entries.
	 */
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
	 * Returns 0 when no key is set, as GetKeyCvisit and GetDataId also do, so a keyless entry
	 * matches the triple 0, 0, 0 in Get_shoken_from_list_shoken.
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
	
	/**
	 * Keeps the caller's list object, not a copy. Call it before StoreShokenPartData, since both
	 * parsers read this field while building list parts and a later call does not refill lists
	 * already built.
	 */
	public void SetShokenListTemplate(List<ShokenListTemplate> list_shok_lt)
	{
	
		m_list_shok_lt = list_shok_lt;
	}
	
	/**
	 * Appends each element at the end in order; the passed list itself is not kept, so later
	 * changes to it do not affect this entry.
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
	
	/**
	 * Finds the target with indexOf, so equals decides the match, which for the part classes here
	 * (none overrides equals) means the same object. A missing target leaves the list unchanged
	 * and is logged while UI_Global.m_err3_count is below five.
	 */
	public void InsertBeforePartData(XmlControl sourcePartData, XmlControl targetPartData)
	{
		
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
	
	/**
	 * Inserts at index + 1, so a target at the end appends the new part. A missing target leaves
	 * the list unchanged and is logged while UI_Global.m_err4_count is below five.
	 */
	public void InsertAfterPartData(XmlControl sourcePartData, XmlControl targetPartData)
	{

		int listSize = m_list_shokenPartData.size();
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
	 * Returns the live list, so changes made through it show up in IsModified, in the criterion
	 * walk and in every serializer.
	 */
	public List<XmlControl> Get_list_shokenPartData()
	{
		return m_list_shokenPartData;
	}

	/**
	 * Maps each lt element under drs_shok by its nm attribute. Hashtable.put replaces an earlier
	 * value, so with two lt nodes named X the later one in document order is returned for X. The
	 * format-0 parser uses the map to give a list part its items from a matching lt node.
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
		// Any non-zero format takes the shokparts path. Both paths append to the existing part
		// list without clearing it, so call ClearShokenPartData first when reloading.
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
		// Parses the format-0 body: the children of drs_shok/ut mix loose text with pt elements.
		// Loose text becomes UserInputTextData parts, one per word group, and each displayable
		// element becomes a part built by MakeShokenPartDataByPtNode with the lt dictionary and
		// shared templates. userInputText holds the pending word group that has not yet been
		// added.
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
		// Matches runs of non-whitespace, so splitting 'ab  cd' yields the two words 'ab' and
		// 'cd'.
		Pattern pattern = Pattern.compile("[^\\s]+");
		// True right after a one-character separator node, meaning the next word is glued onto the
		// pending text instead of starting a new part.
		boolean bLastNodeIsText = false;
		// Counts every element child, displayed or not, and becomes the part index, so a skipped
		// element still advances it and indexes keep matching element positions.
		int ltIndex = 0;
		
		for (iChild = 0; iChild < childNum; iChild++)	{
			child_node = child_list.item( iChild );
			short nodeType = child_node.getNodeType();
			// Any non-text child closes the pending text, so words never merge across an element
			// and the text order relative to parts is kept.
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

				// A text node that is exactly one byte in the default charset and is a space, CR,
				// LF or '&' is kept as a separator rather than split. With pending 'abc', a lone
				// '\n' node makes the pending text 'abc\n'; a following 'def' node then joins it
				// as 'abc\ndef'.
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
					// Other text is split into words: each word becomes its own part, except that
					// the first may join the pending text and the last stays pending.
					Matcher matcher = pattern.matcher( text );
					
					List<String> wordList = new LinkedList<String>();
					while (matcher.find() == true)
					{
						wordList.add(matcher.group());
					}

					int size = wordList.size();
					
					// Whitespace-only text yields no words, so the node contributes nothing and
					// the loop moves on.
					if (size == 0)
					{
						continue;
					}
					
					// After a separator the first word extends the pending text instead of
					// starting a new part, as in 'abc\n' plus 'def'.
					if (bLastNodeIsText)
					{
						userInputText += wordList.get(0);	//最初の"単語"は、その前に'\n'が無かったとき予外無く単独で表示する(統一性が上がる見込み)
					}
					else
					{
						// Without a separator the pending text is complete: it is added as its own
						// part and the first word becomes the new pending text.
						if (userInputText != null && !userInputText.equals(""))
						{
							AddUserInputTextUnderShoken(userInputText);
						}

						userInputText = wordList.get(0);
					}

					// With several words, the pending text is added, each middle word becomes a
					// part, and the last word stays pending so a following separator can join it.
					// For 'a b c' with nothing pending: 'a' is added, then 'b', and 'c' waits.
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
					// A real word clears the separator flag, so the next word node starts a new
					// part unless another separator comes first.
					bLastNodeIsText = false;
				}
				
				// When the final child is text nothing later would flush the pending text, so it
				// is added here.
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
				// Elements that are not displayable (neither br nor a known tp) produce no part
				// but still consume an index.
				if (IsPartForDisplay(child_node) == true)
				{
					AddShokenPartData(MakeShokenPartDataByPtNode(child_node, false, null, ltIndex, hashTable, m_groupName, m_list_shok_lt));
				}
				ltIndex++;
			}
		}
	}
	
	//	ＰＣ版参考の版
	public void StoreShokenPartData1(Node shoken_node)
	{
		// Parses the format-1 body under shokparts. List templates come from the record's own list
		// node when that yields any, otherwise from the shared list; Get_list_of_its_own(Node)
		// also stores what it found in m_list_shok_lt_own for later UpdateListItem calls.
		List<ShokenListTemplate> list_shok_lt_view = Get_list_of_its_own(UI_Global.XmlUtil.GetSingleChildNode(shoken_node, "list"));
		if (list_shok_lt_view == null || list_shok_lt_view.size() <= 0)
		{
			list_shok_lt_view = m_list_shok_lt;
		}
		
		Node node_shokparts = UI_Global.XmlUtil.GetSingleChildNode( shoken_node, "shokparts" );
		
		// Without a shokparts child nothing is added; the problem is logged only while
		// m_err47_count is below one.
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
		// Children are handed to the format-1 builder in document order with index 0 and the
		// top-level flag, and each result is appended.
		for (ilist_node = 0; ilist_node < list_node_num; ilist_node++)
		{
			node_pt = list_node_pt.item(ilist_node);
			
			
			
			AddShokenPartData(MakeShokenPartDataBy_shokparts_pt(node_pt, false, 0, m_groupName, list_shok_lt_view));
			
		}
	}
	
	/**
	 * Wraps a word group as a top-level free-text part. Content and initial value get the same
	 * string and pass through the same br replacement, so the part starts out unmodified.
	 */
	private void AddUserInputTextUnderShoken(String userInputText)
	{
		UserInputTextData userInputTextData = new UserInputTextData();
		userInputTextData.SetIsChildPartOfListItem(false);
		userInputTextData.SetContent(userInputText);
		userInputTextData.SetInitialValue(userInputText);
		AddShokenPartData(userInputTextData);
	}
	
	/**
	 * Same as above but attached to a list item; AddPartData also marks the part as a list-item
	 * child and sets the item as its parent.
	 */
	private static void AddUserInputTextUnderListItem(String userInputText, ListItemData newListItemData)
	{
		UserInputTextData userInputTextData = new UserInputTextData();
		userInputTextData.SetIsChildPartOfListItem(true);
		userInputTextData.SetContent(userInputText);
		userInputTextData.SetInitialValue(userInputText);
		newListItemData.AddPartData(userInputTextData);
	}

	/**
	 * True for a br element, or for a node whose tp attribute names one of the seven part types
	 * the format-0 builder handles. The format-0 parsers use it to decide which elements become
	 * parts; elements failing it only advance the index.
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

	/**
	 * Format-0 builder: dispatches on the tp attribute of a pt element and returns the filled
	 * part, or null for a null node or an unknown tp. Nested lists and calculation parts call back
	 * into it for their children with bChildPartOfListItem true. listItemName names the enclosing
	 * list, hashTable maps lt names to lt nodes, and groupName_Shoken with list_shok_lt pick a
	 * template when no lt node exists.
	 */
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
			// A br element becomes a line-break part; no other attributes are read.
			return new NewLineXmlControl();
		}

		String tpAttribute = UI_Global.XmlUtil.GetSingleAttribute(pt_node, "tp");
		
		if (tpAttribute.equals("fx"))
		{
			FixedTextPartData fixedTextData;
			
			Node fxNode = UI_Global.XmlUtil.GetSingleChildNode(pt_node, "fx");
			
			String fixedText = UI_Global.XmlUtil.GetNodeValueOfNode(fxNode);
			
			// Trims the surrounding whitespace, including line breaks left around the fx text by
			// indentation.
			fixedText = fixedText.trim();	//		前後の改行コードを削除

			ret = fixedTextData = new FixedTextPartData(fixedText);

			fixedTextData.SetIsChildPartOfListItem( bChildPartOfListItem );
			fixedTextData.SetPartIndex(ltIndex);
		}
		else if (tpAttribute.equals("tx"))
		{
			// Edit box: the part name comes from ut/@v and the initial text from ut/ip.
			Node ut_tx;
			EditBoxPartData editBoxPartData;
			
			ut_tx = UI_Global.XmlUtil.GetSingleChildNode(pt_node, "ut");
			
			ret = editBoxPartData = new EditBoxPartData();
			
			String partName = UI_Global.XmlUtil.GetSingleAttribute(ut_tx, "v");
			editBoxPartData.SetPartName(partName);
			editBoxPartData.SetIsChildPartOfListItem( bChildPartOfListItem );
			editBoxPartData.SetPartIndex(ltIndex);
			
			// SetFixedText fills pre on the first fx and post on the second; any further fx is
			// ignored. With fx 'DM:' followed by an empty fx, pre is 'DM:' and post is ''.
			List<Node> fxList = UI_Global.XmlUtil.GetChildNodeList(ut_tx, "fx");
			int fxCount = fxList.size();
			int iFx;
			for (iFx = 0; iFx < fxCount; iFx++)
			{
				Node fx = fxList.get(iFx);
				String fixedText = UI_Global.XmlUtil.GetNodeValueOfNode(fx);
				editBoxPartData.SetFixedText(fixedText);	
			}
			
			Node ip = UI_Global.XmlUtil.GetSingleChildNode(ut_tx, "ip");
			// The same ip text becomes content and initial value, so the box starts unmodified; ml
			// and sz are converted with TryParseStringToInt.
			String initialValue = UI_Global.XmlUtil.GetNodeValueOfNode( ip );
			editBoxPartData.SetContent(initialValue);
			editBoxPartData.SetInitialValue(initialValue);
			editBoxPartData.SetMaxLength(UI_Global.TryParseStringToInt(UI_Global.XmlUtil.GetSingleAttribute(ip, "ml")));
			editBoxPartData.SetNumChar(UI_Global.TryParseStringToInt(UI_Global.XmlUtil.GetSingleAttribute(ip, "sz")));

		}
		else if (tpAttribute.equals("cb"))
		{
		
			// Check box group: each ip child becomes one box, checked only when the ip text,
			// trimmed, is exactly 'true'.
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
				boolean isChecked = UI_Global.XmlUtil.GetNodeValueOfNode(ip).trim().equals("true") ? true : false;

				String text = "";
				
				Node cp = UI_Global.XmlUtil.GetSingleChildNode(ip, "cp");
				
				
				// The caption comes from cp when present; otherwise a ks child supplies a trimmed
				// caption, marks the box as ks, and its optional si child supplies the id and vi
				// values.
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
				
				// The initial value equals the parsed state, which is what CheckBoxData.IsModified
				// compares against.
				checkBoxData.SetChecked(isChecked);
				checkBoxData.SetInitialValue(isChecked);  
				checkBoxData.SetText(text);
				checkBoxGroupPartData.AddCheckBox(checkBoxData);
			}
		}
		else if (tpAttribute.equals("rb"))
		{

			// Radio button group, parsed like the check box group above: trimmed 'true' means
			// checked, and the caption comes from cp or from ks with its optional si.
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

			// Selection list: attributes come from ut/sl. ml '1' means multiple selection, ps is
			// the position mode, nm names the list and dp is its caption.
			Node ut_sl = UI_Global.XmlUtil.GetSingleChildNode(pt_node, "ut");
			Node sl_sl = UI_Global.XmlUtil.GetSingleChildNode(ut_sl, "sl");
			String ml = UI_Global.XmlUtil.GetSingleAttribute(sl_sl, "ml");
			String dp = UI_Global.XmlUtil.GetSingleAttribute(sl_sl, "dp");
			String ps = UI_Global.XmlUtil.GetSingleAttribute(sl_sl, "ps");
			String nm = UI_Global.XmlUtil.GetSingleAttribute(sl_sl, "nm");
			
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
			
			// A nested list carrying the same name as the enclosing list is returned without
			// items, so it is not expanded inside itself again.
			if (bChildPartOfListItem == true && listItemName != null && listItemName.equals(nm))
			{
				return listPartData;
			}
			else
			{
					// ltType 1 means an lt node of this name exists in the dictionary and supplies
					// the items; otherwise the items come from a template or, when no template
					// matches, from the op nodes under sl.
					int ltType = 0;
					Node node_lt = null;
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
						// Arguments map by position into the long overload: sl_sl is the sl node,
						// nm the parent part name, bChildPartOfListItem the tree flag,
						// listItemName the part name and ltIndex the depth argument.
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

			// Date: dt/@vl is the display mode and the dt text the date string;
			// Set_date_time_and_str_date replaces a year before 1980 with the current time.
			Node node_dt = UI_Global.XmlUtil.GetSingleChildNode(pt_node, "dt");
			String str_dt_vl = UI_Global.XmlUtil.GetSingleAttribute(node_dt, "vl");
			String str_date = UI_Global.XmlUtil.GetNodeValueOfNode(node_dt);
			
			int dt_vl = UI_Global.TryParseStringToInt( str_dt_vl );
			
			DatePartData datePartData = new DatePartData();
			
			datePartData.Set_date_time_and_str_date(str_date);
			datePartData.Set_dt_vl(dt_vl);
			ret = datePartData;
		}
		else if (tpAttribute.equals("cl"))
		{

			// Calculation part: attributes come from ut/cl. MathFormula supplies the left-hand
			// name and the parameter names from ev, and the scale from pc; Recalculate later uses
			// them.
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
			
			// Children of cl are parsed as list-item children; text between them is ignored.
			NodeList child_list = cl_cl.getChildNodes();
			int childNum = child_list.getLength();
			int iChild;
			
			// Index among element children of cl, given to each nested part.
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
						
						// A null child is logged with a stack trace, which is why an exception is
						// thrown and caught here, and skipped. The continue also skips the
						// ltIndex2 increment, so the next element reuses that index.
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
							// An edit box named as a formula parameter becomes a calculation
							// input; otherwise one whose name equals the left-hand side becomes
							// the result box. Recalculate and the ed/ce choice in serialization
							// read these flags.
							if (shokenPartData_child instanceof EditBoxPartData)
							{
								EditBoxPartData editBoxPartData_child = (EditBoxPartData)shokenPartData_child;
								String editBoxPartName = editBoxPartData_child.GetPartName();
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
			// Unknown tp values return null after an info-level log; callers that get null log it
			// again and skip the part.
			DrsLog.i("ui_bug", "in Shoken.MakeShokenPartDataByPtNode(Node pt_node),     tpAttr is not fx, tx, cb, rb, sl, dt, cl.     tpAttr   " + tpAttribute + "      ret is null");
		}
		
		return ret;
	}

	/**
	 * Convenience overload for filling a parent from an lt node alone: no sl node, no parent name
	 * and no lt dictionary.
	 */
	public static void AddListItemByLtNode(ListItemParent listItemParent, Node node_lt, 
			String groupName, List<ShokenListTemplate> list_shok_lt)
	{
		AddListItemByLtNode(listItemParent, node_lt,
						    null, null, false, null, -1, null, groupName, list_shok_lt);
	}
	
	
	/**
	 * Adds one item per op under the lt node. vl and ss always come from the lt op, but when sl
	 * holds an op with the same dp, that op supplies selection and child parts. With lt ops A and
	 * B and an sl op B, item A is built from the lt op and item B from the sl op.
	 */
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
			boolean isShowSelected = (UI_Global.TryParseStringToInt(ss) == 1);
			
			List<Node> op_list2 = UI_Global.XmlUtil.GetChildNodeList(sl, "op");
			int sz2 = op_list2.size();
			Node opSl_exact = null;
			// Scans every sl op without breaking, so the last one with a matching dp wins.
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
	
	/**
	 * Builds one list item from an op node: dp is the name, ko marks a ks item with optional si
	 * ids, and Check_sl_node_have_this_op_node decides whether it starts selected. The item is
	 * added to the parent before it is filled, so later children still appear. Text inside the op
	 * is grouped into free-text parts as in the format-0 body parser, and pt elements become
	 * nested parts with the list name passed as listItemName.
	 */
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
		// Selection and initial value are set to the same state, so the item starts unmodified.
		item.SetSelected(list_lid_si);
		item.SetInitialValue(list_lid_si);
		
		e.AddListItemData(item);
		NodeList nods = op.getChildNodes();
		int len = nods.getLength();
		
		String currentWord = "";
		boolean bCurrentCombined = false;
		int pt_shoken_cnt = 0;
		
		//  splits text into non-whitespace words
		Pattern p = Pattern.compile("[^\\s]+");
		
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
				// Text is trimmed first, so whitespace-only nodes are skipped right away and, of
				// the four separators checked below, only '&' can still match.
				value = value.trim();
				if( value != null)
					if(value.equals(""))
						continue;
				if( value.equals(" ")
						|| value.equals("\n")
						|| value.equals("\r")
						|| value.equals("&") )
				{
					// A separator is appended to the pending word and makes the next word join it.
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
					
					// After a separator the first word extends the pending text; otherwise the
					// pending text is added and the first word starts a new one.
					if(bCurrentCombined)
						currentWord += list.get(0);
					else
					{
						if(currentWord != null)
							if(!currentWord.equals(""))
								AddUserInputTextUnderListItem(currentWord, item);
						currentWord = list.get(0);	
					}
					// Several words: add the pending text, add each middle word as its own part,
					// keep the last one pending. For 'x y z' with nothing pending, 'x' and 'y' are
					// added and 'z' waits.
					if(li > 1)
					{
						if(currentWord != null)
							if(!currentWord.equals(""))
								AddUserInputTextUnderListItem(currentWord, item);
						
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
				// Displayable elements become nested parts. A null result is logged with a stack
				// trace and skipped, and because continue jumps past the increment, pt_shoken_cnt
				// is not advanced for it.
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
							continue;
						}
					}
					item.AddPartData(shokenPartData);
				}
				// Counts every element child that reaches this point, displayable or not, and is
				// used as the index of the next nested part.
				pt_shoken_cnt ++;
			}
		}
	}

	/**
	 * Fills a list from the template matching groupName and partName. Without a template list
	 * nothing is added. With no matching template, each op under sl becomes an item directly. With
	 * a template, a clone is walked item by item: an sl op whose dp equals the item name replaces
	 * the item, the last such op winning, and otherwise the cloned template item is added.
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
					// ss counts as shown-selected only when it is exactly '1' after trimming.
					boolean isShowSelected = ss.trim().equals("1");

					AddListItemByOpNode(e, op, sl, dp, intNumberValue, isShowSelected, partName, hash_kinds, groupName, list_shok_lt);
				}
			}
			return;
    	}
		
		// Works on a clone so selections and child parts added to the list never reach the shared
		// template.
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
		// The replacing op supplies name, value and ss; its children are parsed with the template
		// item's name as the parent part name.
		String dp = UI_Global.XmlUtil.GetSingleAttribute(opSl_exact, "dp");
		String vl = UI_Global.XmlUtil.GetSingleAttribute(opSl_exact, "vl");
		String ss = UI_Global.XmlUtil.GetSingleAttribute(opSl_exact, "ss");
		int intNumberValue = UI_Global.TryParseStringToInt(vl);
		boolean isShowSelected = ss.trim().equals("1");
		AddListItemByOpNode(e, opSl_exact, sl, dp, intNumberValue, isShowSelected, item_name, hash_kinds, groupName, list_shok_lt);
	}
	else
	{
		// No override: the cloned template item is added with the template's selection state and
		// children.
		e.AddListItemData(lid);
	}
}
	}
	
	/**
	 * Expands list parts nested inside template items by appending the items of their own
	 * templates, looked up by this template's group name and the nested part's name. Each nested
	 * template is cloned and expanded before its items are attached, so deeper levels are filled
	 * first. dep bounds the recursion, which also ends chains where a template leads back to
	 * itself.
	 */
	private static void BuildWholeShokenListStructure(ShokenListTemplate shok_lt2, List<ShokenListTemplate> list_shok_lt, int dep)
	{
		int dep_limit = 20;
		// The check runs before the increment, so calls arriving with dep 0 to 19 proceed and a
		// call with dep 20 returns at once.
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
	 * Marks as selected every item named by an op under pt/ut/sl, then repeats for pt elements
	 * nested in each op. Without an sl node nothing changes.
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
												
	/**
	 * Applies one name to every top-level list part; nested lists are reached through the
	 * two-argument overload.
	 */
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
	 * Walks items in order. The first item whose name equals dp is selected and the walk of this
	 * list stops. Before that, each non-matching item's nested lists are searched, and a match
	 * found there does not stop this level. Items are never deselected here.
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
	
	/**
	 * Builds the format-0 ut element as text from each part's string. A space follows each
	 * free-text part that is not last, so the words split apart at parse time are separated again
	 * in the output.
	 */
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
	 * Mode 0 wraps the parts in ut carrying the entry name; any other mode wraps them in
	 * shokparts, which has no name attribute. Each part receives the same mode.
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
	 * DOM version of Get_sd_node; in mode 0 it also inserts the space text node after free-text
	 * parts, matching GetXmlString.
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
			{
				e.appendChild(m_list_shokenPartData.get(i).Get_node(db_mode, odoc));
				if(m_list_shokenPartData.get(i) instanceof Shoken.UserInputTextData && i != sz -1) e.appendChild(odoc.createTextNode(" "));	//  user input texts are separated by a space
			}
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
	 * A newly created entry counts as modified unless it has been deleted. Otherwise it is
	 * modified when any top-level ShokenPartData reports a change; containers check their own
	 * children.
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
	 * Writes the current parts into doc at the record found by the key triple, replacing the old
	 * body; bTemporary false is passed to the lookup as its add flag. The layout written equals
	 * m_xmlFormatVersion: version 0 replaces drs_shok/ut, version 1 replaces
	 * SCSHOK_CONTENT/shokparts, any other version does nothing.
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
			// No ut to replace: the save is abandoned and logged while m_err20_count is below
			// five.
			if(ut == null)
			{
				if(UI_Global.m_err20_count < 5)
				{
					DrsLog.e("ui_bug", "m_err20");
					UI_Global.m_err20_count ++;
				}
				return;
			}
			// replaceChild keeps the new ut at the old one's position among drs_shok's children.
			drs_shok.replaceChild(Get_node(m_xmlFormatVersion, doc), ut);
			
		}
		else if(m_xmlFormatVersion == 1)
		{
			Node SCSHOK_CONTENT = UI_Global.XmlUtil.Get_SCSHOK_CONTENT_node_by_kodShokenKey(doc, kod, hiduke, type, bAdd);
			Node shokparts = UI_Global.XmlUtil.GetSingleChildNode(SCSHOK_CONTENT, "shokparts");
			// No shokparts to replace: the save is abandoned and logged only while m_err49_count
			// is below one.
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
	 * Same replacement as SaveData, but starting from a given record node rather than a key
	 * lookup; new nodes are created in that node's owner document. Make_new_kodshoken_sd_node
	 * calls it on a freshly parsed node.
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

	/**
	 * Refreshes one list part's items from the best template source this entry has; the order of
	 * preference is in UpdateListItem_impl.
	 */
	public void UpdateListItem(ListPartData pt_node)
	{
		UpdateListItem_impl(pt_node, m_groupName, m_list_shok_lt_own, m_list_shok_lt);
	}

	/**
	 * Picks the source in this order: the entry's own templates when non-empty; otherwise, for a
	 * list that Is_point_to_global_shoken_list_template accepts, the global templates from
	 * SC_Global if they hold this group and name; otherwise the shared list when it has a match.
	 * When the chosen source has no match the list is left unchanged and the miss is logged.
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

    /**
     * Format-1 builder: dispatches on the element name of a shokparts child. It returns null for
     * null input, for non-element nodes (node type 1 is an element) and for unknown names. The
     * flag and child_part_num go onto the part, and shok_lt_gr is the group name used with
     * list_shok_lt for list templates.
     */
    public static ShokenPartData MakeShokenPartDataBy_shokparts_pt(Node shok_pt, boolean isChildPartOfListItem, int child_part_num, String shok_lt_gr, List<ShokenListTemplate> list_shok_lt){
        //shok_lt_gr == group name
        if(shok_pt==null) return null;
        if(shok_pt.getNodeType()!=1) return null;
        String shok_pt_tag=shok_pt.getNodeName();
        // Fixed text comes from fx/@dp, trimmed.
        if(shok_pt_tag.equals("fxpt")){// fx - FIxed teXt Part
            Node fx_pt=UI_Global.XmlUtil.GetSingleChildNode(shok_pt,"fx");  //fixed text part
            String dp=UI_Global.XmlUtil.GetSingleAttribute(fx_pt,"dp");
            String afa=UI_Global.XmlUtil.GetSingleAttribute(fx_pt,"afa"); //action 4 after
            dp=dp.trim();
            FixedTextPartData fixtext_pt=new FixedTextPartData(dp);
            fixtext_pt.SetIsChildPartOfListItem(isChildPartOfListItem);
            fixtext_pt.SetPartIndex(child_part_num);
            fixtext_pt.Set_afa(afa);
            return fixtext_pt;
        }
        else if(shok_pt_tag.equals("edpt")){
            EditBoxPartData edit_pt=new EditBoxPartData();
            String part_name=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"nm");
            edit_pt.SetPartName(part_name);
            edit_pt.SetIsChildPartOfListItem(isChildPartOfListItem);
            edit_pt.SetPartIndex(child_part_num);
            //fixed texts before the ed node go to pre, the ones after it go to post
            NodeList aChildNodes=shok_pt.getChildNodes();  int nChildNodes= aChildNodes.getLength();
            // Stays true until the first ed or ce child is seen. Every fx before it goes to pre and
            // every fx after it goes to post.
            boolean isAppendTo_pre=true;
            // Several fx nodes on one side overwrite each other, so the last one wins: for
            // children fx 'a', fx 'b', ed, fx 'c' the pre text is 'b' and the post text 'c'.
            for(int i = 0; i< nChildNodes; i++){
                Node iNode=aChildNodes.item(i);
                String tag=iNode.getNodeName(); //'tag', здесь как бы '#text', 'ed' или 'fx', а не 'edpt', ...
                if(tag.equals("fx")){
                    String fx_value=UI_Global.XmlUtil.GetSingleAttribute(iNode,"dp");
                    if(isAppendTo_pre) edit_pt.SetPre(fx_value);
                    else edit_pt.SetPost(fx_value);
                }
                else if(tag.equals("ed") || tag.equals("ce")){  //when find ed or ce, all next nodes will be appended to post
                    isAppendTo_pre=false;
                }
            }
            // ed is preferred and ce carries the same attributes. dp becomes both content and
            // initial value, so the box starts unmodified.
            Node UI_edit_node=UI_Global.XmlUtil.GetSingleChildNode(shok_pt,"ed");
            if(UI_edit_node!=null){
                String dp=UI_Global.XmlUtil.GetSingleAttribute(UI_edit_node,"dp");
                edit_pt.SetContent(dp);
                edit_pt.SetInitialValue(dp);
                String ml=UI_Global.XmlUtil.GetSingleAttribute(UI_edit_node,"ml");
                edit_pt.SetMaxLength( UI_Global.TryParseStringToInt(ml) );
                String sz=UI_Global.XmlUtil.GetSingleAttribute(UI_edit_node,"sz");
                edit_pt.SetNumChar( UI_Global.TryParseStringToInt(sz) );

                String _dim=UI_Global.XmlUtil.GetSingleAttribute(UI_edit_node,"dim");
                edit_pt.Set_dim(_dim);
                String _kp=UI_Global.XmlUtil.GetSingleAttribute(UI_edit_node,"kp");
                edit_pt.Set_kp(UI_Global.TryParseStringToInt(_kp));
                String _prd=UI_Global.XmlUtil.GetSingleAttribute(UI_edit_node,"prd");
                edit_pt.Set_prd(UI_Global.TryParseStringToInt(_prd));
                String _pod=UI_Global.XmlUtil.GetSingleAttribute(UI_edit_node,"pod");
                edit_pt.Set_pod(UI_Global.TryParseStringToInt(_pod));
            }
            else{
                Node combobox_node=UI_Global.XmlUtil.GetSingleChildNode(shok_pt,"ce");
                String dp=UI_Global.XmlUtil.GetSingleAttribute(combobox_node,"dp");
                edit_pt.SetContent(dp);
                edit_pt.SetInitialValue(dp);
                String ml=UI_Global.XmlUtil.GetSingleAttribute(combobox_node,"ml");
                edit_pt.SetMaxLength( UI_Global.TryParseStringToInt(ml));
                String sz=UI_Global.XmlUtil.GetSingleAttribute(combobox_node,"sz");
                edit_pt.SetNumChar( UI_Global.TryParseStringToInt(sz));

                String _dim=UI_Global.XmlUtil.GetSingleAttribute(combobox_node,"dim");
                edit_pt.Set_dim(_dim);
                String _kp=UI_Global.XmlUtil.GetSingleAttribute(combobox_node,"kp");
                edit_pt.Set_kp(UI_Global.TryParseStringToInt(_kp));
                String _prd=UI_Global.XmlUtil.GetSingleAttribute(combobox_node,"prd");
                edit_pt.Set_prd(UI_Global.TryParseStringToInt(_prd));
                String _pod=UI_Global.XmlUtil.GetSingleAttribute(combobox_node,"pod");
                edit_pt.Set_pod(UI_Global.TryParseStringToInt(_pod));
            }
            String afa=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"afa"); //action 4 after
            edit_pt.Set_afa(afa);

            return edit_pt;
        }
        else if(shok_pt_tag.equals("cbpt")){ // cb - CheckBox Part
            CheckBoxGroupPartData check_box_group_pt=new CheckBoxGroupPartData();
            String part_name=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"nm");
            check_box_group_pt.SetPartName(part_name);
            check_box_group_pt.SetIsChildPartOfListItem(isChildPartOfListItem);
            check_box_group_pt.SetPartIndex(child_part_num);
            String afa=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"afa"); //action 4 after
            check_box_group_pt.Set_afa(afa);
            List<Node> list_cb_nodes = UI_Global.XmlUtil.GetChildNodeList(shok_pt,"cb");
            int num_cb = list_cb_nodes.size();
            for(int i=0;i<num_cb;i++){
                CheckBoxGroupPartData.CheckBoxData check_box=new CheckBoxGroupPartData.CheckBoxData(check_box_group_pt);
                Node cb_node=list_cb_nodes.get(i);
                String st=UI_Global.XmlUtil.GetSingleAttribute(cb_node,"st");
                boolean checked=false;  if(st!=null && st.equals("1")) checked=true;
                String text=UI_Global.XmlUtil.GetSingleAttribute(cb_node,"dp");

                Node ks_node=UI_Global.XmlUtil.GetSingleChildNode(cb_node,"ks");
                if(ks_node!=null){
                    check_box.SetIsKs(true);
                    String si_id=UI_Global.XmlUtil.GetSingleAttribute(ks_node,"id");
                    String si_vi=UI_Global.XmlUtil.GetSingleAttribute(ks_node,"vi");
                    check_box.Set_si_id(si_id);
                    check_box.Set_si_vi(si_vi);
                    Node sn_node=UI_Global.XmlUtil.GetSingleChildNode(ks_node,"sn");
                    String n=UI_Global.XmlUtil.GetSingleAttribute(sn_node,"n");
                    check_box.Set_sn_n(n);
                }
                check_box.SetChecked(checked);
                check_box.SetInitialValue(checked);
                check_box.SetText(text);
                check_box_group_pt.AddCheckBox(check_box);
            }
            return check_box_group_pt;
        }
        else if(shok_pt_tag.equals("rdpt")){ // rd - RaDio button Part
            RadioButtonGroupPartData radio_group_pt=new RadioButtonGroupPartData();
            String part_name=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"nm");
            radio_group_pt.SetPartName(part_name);
            radio_group_pt.SetIsChildPartOfListItem(isChildPartOfListItem);
            radio_group_pt.SetPartIndex(child_part_num);
            String afa=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"afa"); //action 4 after
            radio_group_pt.Set_afa(afa);
            List<Node> list_rd_nodes = UI_Global.XmlUtil.GetChildNodeList(shok_pt,"rd");
            int num_rd = list_rd_nodes.size();
            for(int i=0;i<num_rd;i++){
                RadioButtonGroupPartData.RadioButtonData radio_button=new RadioButtonGroupPartData.RadioButtonData(radio_group_pt);
                Node rd_node=list_rd_nodes.get(i);
                String st=UI_Global.XmlUtil.GetSingleAttribute(rd_node,"st");
                boolean checked=false;  if(st!=null && st.equals("1")) checked=true;
                String text=UI_Global.XmlUtil.GetSingleAttribute(rd_node,"dp");

                Node ks_node=UI_Global.XmlUtil.GetSingleChildNode(rd_node,"ks");
                if(ks_node!=null){
                    radio_button.SetIsKs(true);
                    String si_id=UI_Global.XmlUtil.GetSingleAttribute(ks_node,"id");
                    String si_vi=UI_Global.XmlUtil.GetSingleAttribute(ks_node,"vi");
                    radio_button.Set_si_id(si_id);
                    radio_button.Set_si_vi(si_vi);
                    Node sn_node=UI_Global.XmlUtil.GetSingleChildNode(ks_node,"sn");
                    String n=UI_Global.XmlUtil.GetSingleAttribute(sn_node,"n");
                    radio_button.Set_sn_n(n);
                }
                radio_button.SetChecked(checked);
                radio_button.SetInitialValue(checked);
                radio_button.SetText(text);
                radio_group_pt.AddRadioButton(radio_button);
            }
            return radio_group_pt;
        }
        else if(shok_pt_tag.equals("slpt")){   //List Part
            String slpt_nm=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"nm");
            String afa=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"afa");
            Node sl=UI_Global.XmlUtil.GetSingleChildNode(shok_pt,"sl");
            String sl_nm=UI_Global.XmlUtil.GetSingleAttribute(sl,"nm");
            String dp=UI_Global.XmlUtil.GetSingleAttribute(sl,"dp");
            String tp=UI_Global.XmlUtil.GetSingleAttribute(sl,"tp");
            String lsm=UI_Global.XmlUtil.GetSingleAttribute(sl,"lsm"); //list select mode
            String ml=UI_Global.XmlUtil.GetSingleAttribute(sl,"ml"); //"is multiple select value" flag
            String ps=UI_Global.XmlUtil.GetSingleAttribute(sl,"ps"); //positioning mode value
            String lpid=UI_Global.XmlUtil.GetSingleAttribute(sl,"lpid");
            String lciv=UI_Global.XmlUtil.GetSingleAttribute(sl,"lciv");
            String loid=UI_Global.XmlUtil.GetSingleAttribute(sl,"loid");
            String st=UI_Global.XmlUtil.GetSingleAttribute(sl,"st");

            // Only the exact string '1' enables multiple selection.
            boolean isMultiple=(ml.equals("1")) ? true :false;
            int positionMode= UI_Global.TryParseStringToInt(ps);


            ListPartData list_pt=new ListPartData();
            list_pt.SetPartName(tp);
            list_pt.SetCaption(dp);
            list_pt.SetIsMultiple(isMultiple);
            list_pt.SetPositionMode(positionMode);
            list_pt.SetIsChildPartOfListItem(isChildPartOfListItem);
            list_pt.SetPartIndex(child_part_num);
            list_pt.Set_slpt_nm(slpt_nm);
            list_pt.Set_sl_nm(sl_nm);
            list_pt.Set_sl_tp(tp);
            list_pt.Set_lsm(lsm);

            list_pt.Set_lpid(lpid);
            list_pt.Set_lciv(lciv);
            list_pt.Set_loid(loid);
            list_pt.Set_st(st);


            // Items come from the matching template with op overrides, or from the op nodes alone
            // when no template matches.
            AddListItemFromShokenListTemplate_shokparts(list_pt, sl, shok_lt_gr, tp, list_shok_lt);
            return list_pt;
        }
        else if(shok_pt_tag.equals("dtpt")){
            Node dr=UI_Global.XmlUtil.GetSingleChildNode(shok_pt,"dr");
            String date_vl=UI_Global.XmlUtil.GetSingleAttribute(dr,"vl");
            String tm=UI_Global.XmlUtil.GetSingleAttribute(dr,"tm");

            int date_vl_i=UI_Global.TryParseStringToInt(date_vl);

            DatePartData date_pt=new DatePartData();

            date_pt.Set_date_time_and_str_date(tm);
            date_pt.Set_dt_vl(date_vl_i);

            String afa=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"afa");
            date_pt.Set_afa(afa);

            return date_pt;
        }
        else if(shok_pt_tag.equals("clpt")){
            String cl_name=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"nm");
            String afa=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"afa");
            Node cl=UI_Global.XmlUtil.GetSingleChildNode(shok_pt,"cl");
            String dp=UI_Global.XmlUtil.GetSingleAttribute(cl,"dp");
            String tp=UI_Global.XmlUtil.GetSingleAttribute(cl,"tp");
            String ev=UI_Global.XmlUtil.GetSingleAttribute(cl,"ev");
            String pc=UI_Global.XmlUtil.GetSingleAttribute(cl,"pc");


            String lhs= MathFormula.Get_LHS_str(ev);
            List<String> q= MathFormula.GetParameterList(ev);
            int numFixPoints= MathFormula.GetScale(pc);

            CalcPartData calc_pt = new CalcPartData();
            calc_pt.SetPartName(cl_name);
            calc_pt.SetIsChildPartOfListItem(isChildPartOfListItem);
            calc_pt.SetPartIndex(child_part_num);
            calc_pt.Set_cl_dp(dp);
            calc_pt.Set_cl_tp(tp);
            calc_pt.Set_cl_ev(ev);
            calc_pt.Set_cl_pc(pc);
            calc_pt.Set_LHS(lhs);
            calc_pt.SetParameterList(q);
            calc_pt.SetScale(numFixPoints); //pc - from cl

            int id_offset=0;
            Node clpt_node=cl;
            NodeList childNodes=clpt_node.getChildNodes();
            int nchildNodes=childNodes.getLength();
            // Text nodes between children also reach the builder, which returns null for them;
            // those are logged and skipped. id_offset advances only for built parts, so indexes
            // count built children only.
            for(int j=0;j<nchildNodes;j++){
                Node node=childNodes.item(j);
                String tag=node.getNodeName();
                short node_type=node.getNodeType();  //1 = Node.ELEMENT_NODE
                ShokenPartData  shok_pt_data=MakeShokenPartDataBy_shokparts_pt(node, true, id_offset, shok_lt_gr, list_shok_lt);
                if(shok_pt_data==null) {
                    try {
                        throw new Exception();
                    } catch (Exception e) {
                        DrsLog.i("ui_bug", "exception", e);
                    }
                    continue;
                }

                if(shok_pt_data instanceof EditBoxPartData){  //mark isCalcEntry : part_name==q  ||  isCalcResult : part_name==LHS
                    EditBoxPartData ed_pt=(EditBoxPartData)shok_pt_data;
                    String part_name=ed_pt.GetPartName();
                    if(q.contains(part_name)) ed_pt.SetIsCalcEntry(true);
                    else if(lhs.equals(part_name)) ed_pt.SetIsCalcResult(true);
                }

                calc_pt.AddPartData(shok_pt_data);
                id_offset++;
            }
            return calc_pt;
        }
        else if(shok_pt_tag.equals("text")){
            String rtf_or_html_content=null;
            String dp=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"dp");
            if(dp!=null && !dp.equals("")){
                rtf_or_html_content= TextHelper.ParseRTF(dp);  //rtf stored in dp
            }
            else{
                String fmt=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"fmt");
                if(fmt!=null && fmt.equals("html")){
                    rtf_or_html_content=UI_Global.XmlUtil.GetNodeValueOfNode(shok_pt);
                    rtf_or_html_content=rtf_or_html_content.trim();
                }
                else if(fmt!=null && !fmt.equals("")){ //other formats keep their content in a nested text node
                    Node text_pt=UI_Global.XmlUtil.GetSingleChildNode(shok_pt,"text");
                    rtf_or_html_content=UI_Global.XmlUtil.GetNodeValueOfNode(text_pt);
                    rtf_or_html_content=rtf_or_html_content.trim();
                }
                else rtf_or_html_content=UI_Global.XmlUtil.GetNodeValueOfNode(shok_pt).trim();
            }
            String afa=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"afa");
            UserInputTextData userInputTextData=new UserInputTextData();
            userInputTextData.SetIsChildPartOfListItem(isChildPartOfListItem);
            userInputTextData.Set_afa(afa);
            userInputTextData.SetContent(rtf_or_html_content);
            userInputTextData.SetInitialValue(rtf_or_html_content);
            return userInputTextData;
        }
        else if(shok_pt_tag.equals("brpt")){
            String afa=UI_Global.XmlUtil.GetSingleAttribute(shok_pt,"afa");
            NewLineXmlControl newLineXmlControl=new NewLineXmlControl();
            newLineXmlControl.Set_afa(afa);
            return newLineXmlControl;
        }
        return null;
    }
    /**
     * Adds one item per op node, in list order.
     */
    public static void AddListItemBy_shokparts_op_list(ListItemParent listItemParent, List<Node> list_shokparts_op, String shok_lt_gr, List<ShokenListTemplate> list_shok_lt){
        int nshokparts_op=list_shokparts_op.size();
        for(int i=0;i<nshokparts_op;i++){
            Node shokparts_op=list_shokparts_op.get(i);
            AddListItemBy_shokparts_op_node(listItemParent, shokparts_op, shok_lt_gr, list_shok_lt);
        }
    }
    /**
     * Builds one list item from a format-1 op: dp is the name, st '1' means selected, ss 1 means
     * shown selected, and a ks child supplies id and vi. The item is added before its children are
     * parsed. Element children become nested parts whose indexes count only built parts; a null
     * result is logged only while m_err50_count is below one, then skipped.
     */
    public static void AddListItemBy_shokparts_op_node(ListItemParent listItemParent, Node shokparts_op, String shok_lt_gr, List<ShokenListTemplate> list_shok_lt){
        String op_text=UI_Global.XmlUtil.GetSingleAttribute(shokparts_op,"dp");
        String ss=UI_Global.XmlUtil.GetSingleAttribute(shokparts_op,"ss");  //show selected
        String st=UI_Global.XmlUtil.GetSingleAttribute(shokparts_op,"st");  //selected
        int ss_i=UI_Global.TryParseStringToInt(ss);
        // st must be exactly '1'; any other value leaves the item unselected.
        boolean isSelected=(st.equals("1"))?true:false;
        boolean showSelected=(ss_i==1) ?true :false;
        int itemData_part_index=0;
        ListItemData itemData=new ListItemData();
        itemData.SetItemName(op_text);
        itemData.SetIsShowSelected(showSelected);
        Node ks_node=UI_Global.XmlUtil.GetSingleChildNode(shokparts_op,"ks");
        if(ks_node!=null){
            itemData.SetIsKs(true);
            String si_id=UI_Global.XmlUtil.GetSingleAttribute(ks_node,"id");
            String si_vi=UI_Global.XmlUtil.GetSingleAttribute(ks_node,"vi");
            itemData.Set_si_id(si_id);
            itemData.Set_si_vi(si_vi);
        }
        itemData.SetSelected(isSelected);
        itemData.SetInitialValue(isSelected);
        listItemParent.AddListItemData(itemData);

        NodeList aChildNodes=shokparts_op.getChildNodes();  int nChildNodes= aChildNodes.getLength();
        for(int i=0;i<nChildNodes;i++){
            Node shokparts_op_pt_node=aChildNodes.item(i);
            if(shokparts_op_pt_node.getNodeType()==1){
                ShokenPartData  shok_pt_data=MakeShokenPartDataBy_shokparts_pt(shokparts_op_pt_node, true, itemData_part_index, shok_lt_gr, list_shok_lt);

                if(shok_pt_data==null) {
                    try {
                        throw new Exception();
                    } catch (Exception e) {
                        //log only the first occurrence
                        if(UI_Global.m_err50_count<1) {
                            DrsLog.e("ui_bug", "exception,      shokenPartData == null", e);
                            UI_Global.m_err50_count++;
                        }
                    }
                    continue;
                }

                itemData.AddPartData(shok_pt_data);
                itemData_part_index++;
            }
        }
    }

    /**
     * Format-1 counterpart of AddListItemFromShokenListTemplate. The template is found by group
     * shok_lt_gr and name group_name, which the caller sets to the list's tp. Without a template
     * every sl op becomes an item; with one, a clone is walked and each item is replaced by the
     * last sl op with the same dp or added as cloned.
     */
    public static void AddListItemFromShokenListTemplate_shokparts(ListItemParent listItemParent, Node sl, String shok_lt_gr, String group_name, List<ShokenListTemplate> list_shok_lt){
        if(list_shok_lt==null) return;
        ShokenListTemplate shokenListTemplate=ShokenListTemplate.GetShokenListTemplate(list_shok_lt, shok_lt_gr, group_name);
        if(shokenListTemplate==null) {
            if (sl != null) {
                List<Node> list_op = UI_Global.XmlUtil.GetChildNodeList(sl, "op");
                AddListItemBy_shokparts_op_list(listItemParent, list_op, shok_lt_gr, list_shok_lt);
            }
            return;
        }

        ShokenListTemplate shokenListTemplateClone=shokenListTemplate.Clone();
        List<ListItemData> list=shokenListTemplateClone.GetItemList();
        int nListItem=list.size();
        for(int i=0;i<nListItem;i++){
            ListItemData item=list.get(i);
            String itemCaption=item.GetItemName();
            //the last op node with the same caption replaces the template item
            Node list_op_node=null;
            if(sl!=null){
                List<Node> list_op = UI_Global.XmlUtil.GetChildNodeList(sl, "op");
                int num_op=list_op.size();
                for(int j=0;j<num_op;j++){
                    Node op=list_op.get(j);
                    String op_dp=UI_Global.XmlUtil.GetSingleAttribute(op,"dp");
                    if(itemCaption.equals(op_dp)){
                        list_op_node=op;
                    }
                }
            }
            if(list_op_node!=null) AddListItemBy_shokparts_op_node(listItemParent, list_op_node, shok_lt_gr, list_shok_lt);
            else listItemParent.AddListItemData(item);
        }
    }

    /**
     * Delegates to XmlUtil to set the update attribute on a record node.
     */
    public static void Set_HIS_upd_attr_value(Node node_kod_his, String attr2_value){
        Node tar_node=node_kod_his;
        UI_Global.XmlUtil.Set_HIS_upd_attr_value_to_kod_node(tar_node,attr2_value);
    }

    /**
     * Delegates to XmlUtil with the target tag and a second attribute name and value.
     */
    public static void Set_HIS_attr_value(Node node_kod_his, String tar_node_tag, String attr_value, String another_attr_name, String another_attr_value){
        UI_Global.XmlUtil.Set_HIS_attr_value_to_kod_node(node_kod_his, tar_node_tag, attr_value, another_attr_name,  another_attr_value);
    }

    /**
     * Last result of the Node overload; null until that overload has run with a non-null node.
     */
    public List<ShokenListTemplate> Get_list_of_its_own(){
        return  m_list_shok_lt_own;
    }
    public List<ShokenListTemplate> Get_list_of_its_own(Node kod_node){
        if(kod_node==null) return null;

        List<ShokenListTemplate> result=new LinkedList<ShokenListTemplate>();
        List<Node> kodshoken_list=UI_Global.XmlUtil.GetChildNodeList(kod_node,"KODSHOKEN");
        int nkodshoken=kodshoken_list.size();
        for(int i=0;i<nkodshoken;i++){
            Node kodshoken=kodshoken_list.get(i);
            Node NAME=UI_Global.XmlUtil.GetSingleChildNode(kodshoken,"NAME");
            String gr_name=UI_Global.XmlUtil.GetSingleAttribute(NAME,"s");
            Node TEMPNAME=UI_Global.XmlUtil.GetSingleChildNode(kodshoken,"TEMPNAME");
            String lt_name=UI_Global.XmlUtil.GetSingleAttribute(TEMPNAME,"s");
            Node SCSHOK_CONTENT=UI_Global.XmlUtil.GetSingleChildNode(kodshoken,"SCSHOK_CONTENT");
            if(SCSHOK_CONTENT==null) continue;

            Node shokparts=UI_Global.XmlUtil.GetSingleChildNode(SCSHOK_CONTENT,"shokparts");
            //only the <op> nodes of <shokparts> are used
            List<Node> list_op = UI_Global.XmlUtil.GetChildNodeList(shokparts,"op");
            ShokenListTemplate list_templ= new ShokenListTemplate();  result.add(list_templ);
            list_templ.SetGroupName(gr_name);
            list_templ.SetTemplateName(lt_name);
            AddListItemBy_shokparts_op_list(list_templ, list_op, gr_name, null);
        }
        m_list_shok_lt_own=result;
        return result;
    }

    /**
     * Deep-copies each control with its own Clone into a new ArrayList; null in gives null out.
     */
    public static List<XmlControl> Clone_list_XmlControl(List<XmlControl> list_XmlControl){
        if(list_XmlControl==null) return null;
        List<XmlControl> result=new ArrayList<XmlControl>();
        int count=list_XmlControl.size();
        for(int i=0;i<count;i++){
            XmlControl xml_control=list_XmlControl.get(i);
            result.add(xml_control.Clone());
        }
        return result;
    }

    /**
     * Clones every entry, passing cloned_for as the newly-created marker of each clone.
     */
    public static List<Shoken> Clone_list_shoken(List<Shoken> list_shok, int cloned_for){
        if(list_shok==null) return null;
        ArrayList<Shoken> newList=new ArrayList<Shoken>();
        int count=list_shok.size();
        for(int i=0;i<count;i++) {
            Shoken s = list_shok.get(i);
            Shoken sClone=s.Clone(cloned_for);
            newList.add(sClone);
        }
        return newList;
    }

    public static Shoken CloneShoken(Shoken shoken){
        Shoken shoken_clone=shoken.Clone();
        return  shoken_clone;
    }

    /**
     * Plain copy; 0 leaves the clone's newly-created marker at its default of 0.
     */
    public Shoken Clone(){
        return Clone(0);
    }

  /**
   * Copies name, text, group, format version, key (as a new key object), position, history fields
   * and a deep copy of the parts. The template lists, source ids and deleted flag are not copied,
   * so a clone has no templates until SetShokenListTemplate is called. A positive argument marks
   * the clone as newly created.
   */
  public Shoken Clone( int newly_created )
  {
    Shoken shoken = new Shoken();

    shoken.SetShokenXmlFormatVersion( m_xmlFormatVersion );
    shoken.SetString( m_str );
    shoken.SetShokenName( m_shokenName );
    shoken.SetGroupName( m_groupName );
    if( m_kodShokenKey != null )
    {
      shoken.SetKodShokenKey( m_kodShokenKey.m_pid, m_kodShokenKey.m_cvisit, m_kodShokenKey.m_id );
    }
    shoken.SetIsStroreNbPosition( m_bStoreNbPosition );
    shoken.Set_nb_position( m_nb_left, m_nb_top, m_nb_right, m_nb_bottom );
    // Each part is cloned, so edits made through the clone never touch the original's parts.
    shoken.Append_list_ShokenPartData( Clone_list_XmlControl( m_list_shokenPartData ) );

    // Copies this entry's property values into the clone's own lazily created property object
    // instead of sharing one object.
    shoken.Copy_ms_prop_from_param_to_this( Get_ms_prop() );

    shoken.Set_xml_string( m_str_xml );
    shoken.Set_str_his_upd( m_str_his_upd );
    shoken.Set_his_attr( m_his_attr );

    if( newly_created > 0 )
    {
      shoken.Set_bNewlyCreated( newly_created );
    }

    return( shoken );
  }

  private void Copy_ms_prop_from_param_to_this( MonshinStuff.Monshin_Shoken_Property ms_prop_param )
  {
    if( ms_prop_param == null )
    {
      return;
    }

    MonshinStuff.Monshin_Shoken_Property.Copy_ms_prop_from_param1_to_param2( ms_prop_param, Get_ms_prop() );

    return;
  }

  /**
   * Produces the record XML for an entry. With b_saveDataInto false, str_xml first replaces the
   * entry's stored XML; with true the stored XML is used as it is. The base is parsed, stamped
   * with key and source ids, has its part body replaced by the current parts, and is serialized.
   * Returns '' for a null entry, for false with a null str_xml, or when the base cannot be built.
   */
  public static String Make_new_kod_string( Shoken shoken, boolean b_saveDataInto, String str_xml )
  {
    if( shoken == null )
    {
      return( "" );
    }

    if( ( b_saveDataInto == false ) && ( str_xml == null ) )
    {
      return( "" );
    }

    if( b_saveDataInto == false )
    {
      shoken.Set_xml_string( str_xml );
    }

    SD_Node psn_Root = shoken.Make_new_kodshoken_sd_node();
    if( psn_Root == null )
    {
      return( "" );
    }

    String strXML = SD_Node_Helper.GetString( psn_Root );

    return( strXML );
  }

  /**
   * Concatenates the record XML of every non-null entry, each built from its own stored XML.
   * Returns null for a null list and '' for an empty one.
   */
  public static String Make_new_kod_string_of_list_shoken( List< Shoken > list_shoken )
  {
    String ret_text = null;
    String ret_text_add = null;
    if( list_shoken == null )
    {
      return( ret_text );
    }
    ret_text = "";

    int n = list_shoken.size();
    for( int k = 0; k < n; ++k )
    {
      Shoken shoken = list_shoken.get( k );

      if( shoken == null )
      {
        continue;
      }

      ret_text_add = Make_new_kod_string( shoken, true, null );
      if( ret_text_add == null )
      {
        continue;
      }

      ret_text += ret_text_add;
    }

    return( ret_text );
  }

  public void Set_xml_string( String str_xml )
  {
    m_str_xml = str_xml;

    return;
  }

  public void Set_str_his_upd( String str_his_upd )
  {
    m_str_his_upd = str_his_upd;

    return;
  }

  public String Get_str_his_upd()
  {
    return( m_str_his_upd );
  }

  public void Set_his_attr( int his_attr )
  {
    m_his_attr = his_attr;

    return;
  }

  public int Get_his_attr()
  {
    return( m_his_attr );
  }

  public void Set_src_pid_cvisit_objid( int pid, int cvisit, int objid )
  {
    m_src_pid = pid;
    m_src_cvisit = cvisit;
    m_src_objid = objid;

    return;
  }

  public int Get_src_pid()
  {
    return( m_src_pid );
  }

  public int Get_src_cvisit()
  {
    return( m_src_cvisit );
  }

  public int Get_src_objid()
  {
    return( m_src_objid );
  }

  public void Set_bNewlyCreated( int b_newly_created )
  {
    m_bNewlyCreated = b_newly_created;

    return;
  }

  public int Get_bNewlyCreated()
  {
    return( m_bNewlyCreated );
  }

  public void Set_bDeleted( boolean b_deleted )
  {
    m_bDeleted = b_deleted;

    return;
  }

  public boolean Get_bDeleted()
  {
    return( m_bDeleted );
  }

  /**
   * Parses m_str_xml into a tree and adjusts it for this entry. Returns null when there is no
   * stored XML, logged while m_err60_count is below five, or when the text does not convert.
   */
  public SD_Node Make_new_kodshoken_sd_node()
  {
    if( m_str_xml == null )
    {
      // log only the first few occurrences
      if( UI_Global.m_err60_count < 5 )
      {
        DrsLog.i( "ui_bug", "Shoken.Make_new_kodshoken_sd_node       " + this + "      m_str_xml    is    null   " );
        ++UI_Global.m_err60_count;
      }
      return( null );
    }
    SD_Node psn_Root = SD_Node_Helper.Convert_string_to_sd_node( m_str_xml );
    if( psn_Root == null )
    {
      return( null );
    }

    Adjust_kod_sd_node__for_property( psn_Root );

    return( psn_Root );
  }

  /**
   * Base properties go first, then the part body is written through SaveData_by_kodshoken_node,
   * which picks the body layout by m_xmlFormatVersion.
   */
  private void Adjust_kod_sd_node__for_property( SD_Node psn_Root )
  {
    Adjust_kod_sd_node__for_base_property( psn_Root );
    SaveData_by_kodshoken_node( psn_Root );

    return;
  }

  private void Adjust_kod_sd_node__for_base_property( SD_Node psn_Root )
  {
    // Without a key the base properties are left as they were; the parts are still written by the
    // caller.
    if( m_kodShokenKey == null )
    {
      return;
    }

    Adjust_kod_sd_node__for_base_property( psn_Root, m_kodShokenKey.m_pid, m_kodShokenKey.m_cvisit, m_kodShokenKey.m_id, 
      m_src_pid, m_src_cvisit, m_src_objid, m_str_his_upd );

    return;
  }

  /**
   * Passes key, source ids and update string on to SCKOD, which edits the tree in place.
   */
  private void Adjust_kod_sd_node__for_base_property( SD_Node psn_Root, int pid, int cvisit, int data_id, int src_pid, int src_cvisit, int src_objid, String str_his_upd )
  {
    SCKOD.Adjust_kod_sd_node__for_base_property( psn_Root, pid, cvisit, data_id, src_pid, src_cvisit, src_objid, str_his_upd );

    return;
  }

  /**
   * Linear search returning the first entry whose key triple matches; null entries are skipped and
   * null is returned when nothing matches.
   */
  public static Shoken Get_shoken_from_list_shoken( List< Shoken > list_shoken, int pid, int cvisit, int data_id )
  {
    if( list_shoken == null )
    {
      return( null );
    }

    int nCount = list_shoken.size();

    for( int i = 0; i < nCount; ++i )
    {
      Shoken shoken = list_shoken.get( i );

      if( shoken == null )
      {
        continue;
      }

      int    shoken_pid = shoken.GetKeyPid();
      int    shoken_cvisit = shoken.GetKeyCvisit();
      int    shoken_data_id = shoken.GetDataId();

      if( ( shoken_pid == pid ) && ( shoken_cvisit == cvisit ) && ( shoken_data_id == data_id ) )
      {
        return( shoken );
      }
    }

    return( null );
  }

  /**
   * Appends to ret_list_shoken each entry whose newly-created marker is positive, dropping deleted
   * ones when b_exclude_deleted is set. Existing contents of ret_list_shoken are kept. Returns
   * false only when either list is null.
   */
  public static boolean Get_newly_created_list_shoken( List< Shoken > src_list_shoken, List< Shoken > ret_list_shoken, boolean b_exclude_deleted )
  {
    if( src_list_shoken == null )
    {
      return( false );
    }
    if( ret_list_shoken == null )
    {
      return( false );
    }

    int nCount_shoken = src_list_shoken.size();
    for( int k = 0; k < nCount_shoken; ++k )
    {
      Shoken shoken = src_list_shoken.get( k );
      boolean b_add = false;

      int b_newly_created = shoken.Get_bNewlyCreated();
      if( b_newly_created > 0 )
      {
        b_add = true;
      }

      if( b_exclude_deleted == true )
      {
        boolean b_deleted = shoken.Get_bDeleted();
        if( b_deleted == true )
        {
          b_add = false;
        }
      }
      if( b_add == true )
      {
        ret_list_shoken.add( shoken );
      }
    }

    return( true );
  }

  /**
   * Numbers every control of an entry in a flat depth-first order and collects the numbers of
   * selected choices, so they can be compared with a list of expected numbers. A shared counter
   * holds the last number used: each control first claims its own numbers (PP claims one, Plus
   * several) and its children continue from there. Fixed text and dates take two numbers, free
   * text and line breaks one.
   */
  private static class Temp_Criterion01
  {
    /**
     * A null criterion list never matches and an empty one always does; otherwise the collected
     * numbers are compared with UI_Global.Utilities.Is_all_matched__int.
     */
    public static boolean Is_all_matched__criterion01( List< Integer > list_criterion01, List< XmlControl > list_shokenPartData )
    {
      if( list_criterion01 == null )
      {
        return( false );
      }

      if( list_criterion01.size() <= 0 )
      {
        return( true );    //  already   matched
      }

      List< Integer > list_n_selected = new ArrayList< Integer >();
      TempValueHelper.Temp_int temp_n_current = new TempValueHelper.Temp_int();
      // Numbers collected before any early stop in the walk are still compared.
      Get_list_n_selected__list_ctrl( list_n_selected, temp_n_current, list_shokenPartData );

      boolean b_ret = UI_Global.Utilities.Is_all_matched__int( list_criterion01, list_n_selected );

      return( b_ret );
    }

    /**
     * Visits each top-level control in order, all sharing one counter.
     */
    private static boolean Get_list_n_selected__list_ctrl( List< Integer > list_n_selected, TempValueHelper.Temp_int temp_n_current, List< XmlControl > list_shokenPartData )
    {
      if( list_n_selected == null )
      {
        return( false );
      }
      if( temp_n_current == null )
      {
        return( false );
      }
      if( list_shokenPartData == null )
      {
        return( false );
      }

      int wk_nCount_shokenPartData = list_shokenPartData.size();
      for( int m = 0; m < wk_nCount_shokenPartData; ++m )
      {
        XmlControl shokenPartData = list_shokenPartData.get( m );

        Get_list_n_selected__ctrl( list_n_selected, temp_n_current, shokenPartData );
      }

      return( true );
    }

    /**
     * Dispatches on the part type. A false result from a group or container stops that branch and
     * is passed up; types not listed add nothing.
     */
    private static boolean Get_list_n_selected__ctrl( List< Integer > list_n_selected, TempValueHelper.Temp_int temp_n_current, XmlControl shokenPartData )
    {
      if( list_n_selected == null )
      {
        return( false );
      }
      if( temp_n_current == null )
      {
        return( false );
      }
      // A negative counter stops the walk at this control.
      if( temp_n_current.Get_val() < 0 )
      {
        return( false );
      }
      if( shokenPartData == null )
      {
        return( false );
      }

      if( shokenPartData instanceof FixedTextPartData )    //     NO   SELECTABLE     OBJECT
      {
        temp_n_current.Plus( CRITERION01_CNT_FIX );
      }
      else if( shokenPartData instanceof UserInputTextData )    //    NO   SELECTABLE     OBJECT
      {
        temp_n_current.Plus( CRITERION01_CNT_FREETEXT );
      }
      else if( shokenPartData instanceof EditBoxPartData )
      {
        if( Get_list_n_selected__edpt( list_n_selected, temp_n_current, ( EditBoxPartData )shokenPartData ) == false )
        {
          return( false );
        }
      }
      else if( shokenPartData instanceof CheckBoxGroupPartData )
      {
        if( Get_list_n_selected__cbpt( list_n_selected, temp_n_current, ( CheckBoxGroupPartData )shokenPartData ) == false )
        {
          return( false );
        }
      }
      else if( shokenPartData instanceof RadioButtonGroupPartData )
      {
        if( Get_list_n_selected__rdpt( list_n_selected, temp_n_current, ( RadioButtonGroupPartData )shokenPartData ) == false )
        {
          return( false );
        }
      }
      else if( shokenPartData instanceof ListPartData )
      {
        if( Get_list_n_selected__slpt( list_n_selected, temp_n_current, ( ListPartData )shokenPartData ) == false )
        {
          return( false );
        }
      }
      else if( shokenPartData instanceof ListItemData )
      {
        if( Get_list_n_selected__op( list_n_selected, temp_n_current, ( ListItemData )shokenPartData ) == false )
        {
          return( false );
        }
      }
      else if( shokenPartData instanceof DatePartData )
      {
        temp_n_current.Plus( CRITERION01_CNT_DATE );
      }
      else if( shokenPartData instanceof NewLineXmlControl )
      {
        temp_n_current.Plus( CRITERION01_CNT_NEWLINE );
      }
      else if( shokenPartData instanceof CalcPartData )
      {
        if( Get_list_n_selected__clpt( list_n_selected, temp_n_current, ( CalcPartData )shokenPartData ) == false )
        {
          return( false );
        }
      }

      return( true );
    }

    /**
     * An edit box takes one number for itself, one for pre text if non-empty, one for the inner
     * box and one for post text if non-empty, so two to four numbers. None of them is ever
     * recorded as selected.
     */
    private static boolean Get_list_n_selected__edpt( List< Integer > list_n_selected, TempValueHelper.Temp_int temp_n_current, EditBoxPartData edpt )
    {
      if( list_n_selected == null )
      {
        return( false );
      }
      if( temp_n_current == null )
      {
        return( false );
      }
      if( temp_n_current.Get_val() < 0 )
      {
        return( false );
      }
      if( edpt == null )
      {
        return( false );
      }

      boolean b_pre_text_specified = edpt.Is_pre_text_specified();
      boolean b_post_text_specified = edpt.Is_post_text_specified();

      temp_n_current.PP();    //    EntireEditBox
      if( b_pre_text_specified == true )
      {
        temp_n_current.PP();    //    pre text
      }
      temp_n_current.PP();    //    InnerTextBox
      if( b_post_text_specified == true )
      {
        temp_n_current.PP();    //    post text
      }

      return( true );
    }

    /**
     * The group takes one number, then each box one more. With the counter at 10 and three boxes,
     * the group is 11 and the boxes 12 to 14; a checked second box (index 1) records 1 + 11 + 1 =
     * 13, and the counter ends at 14.
     */
    private static boolean Get_list_n_selected__cbpt( List< Integer > list_n_selected, TempValueHelper.Temp_int temp_n_current, CheckBoxGroupPartData cbpt )
    {
      if( list_n_selected == null )
      {
        return( false );
      }
      if( temp_n_current == null )
      {
        return( false );
      }
      if( temp_n_current.Get_val() < 0 )
      {
        return( false );
      }
      if( cbpt == null )
      {
        return( false );
      }

      List< Integer > list_sub_n_selected = new ArrayList< Integer >();
      cbpt.Get_list_n_selected( list_sub_n_selected );

      temp_n_current.PP();    //    CheckBoxGroupPartData
      int current_value = temp_n_current.Get_val();

      Iterator< Integer > i_selected = list_sub_n_selected.iterator();
      while( i_selected.hasNext() == true )
      {
        Integer ni_selected = i_selected.next();
        list_n_selected.add( 1 + current_value + ni_selected.intValue() );
      }

      int count_checkbox = cbpt.Get_count_checkbox();
      temp_n_current.Plus( count_checkbox );

      return( true );
    }

    /**
     * Same numbering as the check box group: one number for the group, then one per button,
     * recording each checked button's number.
     */
    private static boolean Get_list_n_selected__rdpt( List< Integer > list_n_selected, TempValueHelper.Temp_int temp_n_current, RadioButtonGroupPartData rdpt )
    {
      if( list_n_selected == null )
      {
        return( false );
      }
      if( temp_n_current == null )
      {
        return( false );
      }
      if( temp_n_current.Get_val() < 0 )
      {
        return( false );
      }
      if( rdpt == null )
      {
        return( false );
      }

      List< Integer > list_sub_n_selected = new ArrayList< Integer >();
      rdpt.Get_list_n_selected( list_sub_n_selected );

      temp_n_current.PP();    //    RadioButtonGroupPartData
      int current_value = temp_n_current.Get_val();

      Iterator< Integer > i_selected = list_sub_n_selected.iterator();
      while( i_selected.hasNext() == true )
      {
        Integer ni_selected = i_selected.next();
        list_n_selected.add( 1 + current_value + ni_selected.intValue() );
      }

      int count_radiobutton = rdpt.Get_count_radiobutton();
      temp_n_current.Plus( count_radiobutton );

      return( true );
    }

    /**
     * A list takes two numbers of its own, both recorded when any item is selected, and each item
     * then follows through Get_list_n_selected__op. With the counter at 5 and some item selected,
     * 6 and 7 are recorded and the first item gets 8.
     */
    private static boolean Get_list_n_selected__slpt( List< Integer > list_n_selected, TempValueHelper.Temp_int temp_n_current, ListPartData slpt )
    {
      if( list_n_selected == null )
      {
        return( false );
      }
      if( temp_n_current == null )
      {
        return( false );
      }
      if( temp_n_current.Get_val() < 0 )
      {
        return( false );
      }
      if( slpt == null )
      {
        return( false );
      }

      List< ListItemData > list_items = slpt.GetItemList();
      if( list_items == null )
      {
        return( false );
      }
      boolean b_At_least_one_item_selected = slpt.IsAtLeastOneItemSelected();

      temp_n_current.PP();
      if( b_At_least_one_item_selected == true )
      {
        list_n_selected.add( temp_n_current.Get_val() );
      }

      temp_n_current.PP();
      if( b_At_least_one_item_selected == true )
      {
        list_n_selected.add( temp_n_current.Get_val() );
      }

      int wk_nCount_list_items = list_items.size();
      Iterator< ListItemData > i_items = list_items.iterator();
      while( i_items.hasNext() == true )
      {
        ListItemData opt = i_items.next();

        if( Get_list_n_selected__op( list_n_selected, temp_n_current, opt ) == false )
        {
          return( false );
        }
      }

      return( true );
    }

    /**
     * An item takes one number, recorded when the item is selected, and its nested parts are
     * numbered right after it.
     */
    private static boolean Get_list_n_selected__op( List< Integer > list_n_selected, TempValueHelper.Temp_int temp_n_current, ListItemData opt )
    {
      if( list_n_selected == null )
      {
        return( false );
      }
      if( temp_n_current == null )
      {
        return( false );
      }
      if( temp_n_current.Get_val() < 0 )
      {
        return( false );
      }
      if( opt == null )
      {
        return( false );
      }

      temp_n_current.PP();    //    LISTITEM      ALL1

      int b_selected = ( opt.IsSelected() == true ) ? 1 : 0;
      if( b_selected == 1 )
      {
        list_n_selected.add( temp_n_current.Get_val() );
      }

      List< XmlControl > sub_list_shokenPartData = opt.GetShokenPartDataList();
      Iterator< XmlControl > i_sub_shokenPartData = sub_list_shokenPartData.iterator();
      while( i_sub_shokenPartData.hasNext() == true )
      {
        XmlControl ctrl = i_sub_shokenPartData.next();

        if( Get_list_n_selected__ctrl( list_n_selected, temp_n_current, ctrl ) == false )
        {
          return( false );
        }
      }

      return( true );
    }

    /**
     * A calculation part takes two numbers, never recorded, and then its nested parts are numbered
     * in order.
     */
    private static boolean Get_list_n_selected__clpt( List< Integer > list_n_selected, TempValueHelper.Temp_int temp_n_current, CalcPartData clpt )
    {
      if( list_n_selected == null )
      {
        return( false );
      }
      if( temp_n_current == null )
      {
        return( false );
      }
      if( temp_n_current.Get_val() < 0 )
      {
        return( false );
      }
      if( clpt == null )
      {
        return( false );
      }

      temp_n_current.PP();    //    ComboBox
      temp_n_current.PP();    //    INNERONE

      List< XmlControl > list_xml_control = clpt.GetShokenPartDataList();
      if( list_xml_control == null )
      {
        return( false );
      }

      Iterator< XmlControl > i_control = list_xml_control.iterator();
      while( i_control.hasNext() == true )
      {
        XmlControl ctrl = i_control.next();

        boolean b_ret = Get_list_n_selected__ctrl( list_n_selected, temp_n_current, ctrl );
        if( b_ret == false )
        {
          return( false );
        }
      }

      return( true );
    }

    /**
     * Widths for controls with no selectable state; these must stay equal to what the walk adds
     * for those types, or numbers after them shift.
     */
    private static int CRITERION01_CNT_FIX = 2;
    private static int CRITERION01_CNT_FREETEXT = 1;
    private static int CRITERION01_CNT_DATE = 2;
    private static int CRITERION01_CNT_NEWLINE = 1;

    /**
     * Returns how many numbers a control occupies in the walk above, by the same rules; an edit
     * box with pre text and no post text takes 1 + 2 = 3, as the walk's three PP calls do.
     */
    private static int Get_count__criterion01( XmlControl shokenPartData )
    {
      if( shokenPartData == null )
      {
        return( 0 );
      }

      if( shokenPartData instanceof FixedTextPartData )
      {
        return( CRITERION01_CNT_FIX );
      }
      if( shokenPartData instanceof UserInputTextData )
      {
        return( CRITERION01_CNT_FREETEXT );
      }
      if( shokenPartData instanceof EditBoxPartData )
      {
        return( Get_count__criterion01_edpt( ( EditBoxPartData )shokenPartData ) );
      }
      if( shokenPartData instanceof CheckBoxGroupPartData )
      {
        return( Get_count__criterion01_cbpt( ( CheckBoxGroupPartData )shokenPartData ) );
      }
      if( shokenPartData instanceof RadioButtonGroupPartData )
      {
        return( Get_count__criterion01_rdpt( ( RadioButtonGroupPartData )shokenPartData ) );
      }
      if( shokenPartData instanceof ListPartData )
      {
        return( Get_count__criterion01_slpt( ( ListPartData )shokenPartData ) );
      }
      if( shokenPartData instanceof ListItemData )
      {
        return( Get_count__criterion01_op( ( ListItemData )shokenPartData ) );
      }
      if( shokenPartData instanceof DatePartData )
      {
        return( CRITERION01_CNT_DATE );
      }
      if( shokenPartData instanceof NewLineXmlControl )
      {
        return( CRITERION01_CNT_NEWLINE );
      }
      if( shokenPartData instanceof CalcPartData )
      {
        return( Get_count__criterion01_clpt( ( CalcPartData )shokenPartData ) );
      }

      return( 0 );
    }

    private static int Get_count__criterion01_edpt( EditBoxPartData edpt )
    {
      if( edpt == null )
      {
        return( 0 );
      }

      boolean b_pre_text_specified = edpt.Is_pre_text_specified();
      boolean b_post_text_specified = edpt.Is_post_text_specified();

      int count = 0;

      count += 1;    //    EntireEditBox
      count = ( b_pre_text_specified == true ) ? count + 2 : count + 1;
      count = ( b_post_text_specified == true ) ? count + 1 : count;

      return( count );
    }

    /**
     * One number for the group plus one per box, matching Get_list_n_selected__cbpt.
     */
    private static int Get_count__criterion01_cbpt( CheckBoxGroupPartData cbpt )
    {
      if( cbpt == null )
      {
        return( 0 );
      }

      int count = 1;

      int count_checkbox = cbpt.Get_count_checkbox();
      count += count_checkbox;

      return( count );
    }

    private static int Get_count__criterion01_rdpt( RadioButtonGroupPartData rdpt )
    {
      if( rdpt == null )
      {
        return( 0 );
      }

      int count = 1;

      int count_checkbox = rdpt.Get_count_radiobutton();
      count += count_checkbox;

      return( count );
    }

    /**
     * Two numbers for the list itself plus each item's width.
     */
    private static int Get_count__criterion01_slpt( ListPartData slpt )
    {
      if( slpt == null )
      {
        return( 0 );
      }

      int count = 2;

      List< ListItemData > list_options = slpt.GetItemList();
      if( list_options == null )
      {
        return( count );
      }

      int wk_nCount_op = list_options.size();
      for( int p = 0; p < wk_nCount_op; ++p )
      {
        ListItemData op = list_options.get( p );

        int count_op = Get_count__criterion01_op( op );

        count += count_op;
      }

      return( count );
    }

    /**
     * One number for the item plus the widths of its nested parts.
     */
    private static int Get_count__criterion01_op( ListItemData opt )
    {
      if( opt == null )
      {
        return( 0 );
      }

      int count = 1;    //    ALL1

      List< XmlControl > list_shokenPartData = opt.GetShokenPartDataList();
      int wk_nCount_shokenPartData = list_shokenPartData.size();
      for( int r = 0; r < wk_nCount_shokenPartData; ++r )
      {
        XmlControl shokenPartData = list_shokenPartData.get( r );

        int count_itemData = Get_count__criterion01( shokenPartData );
        count += count_itemData;
      }

      return( count );
    }

    /**
     * Two numbers for the calculation part plus the widths of its nested parts.
     */
    private static int Get_count__criterion01_clpt( CalcPartData clpt )
    {
      if( clpt == null )
      {
        return( 0 );
      }

      int count = 2;    //    COMBOBOX,   INNERONE

      List< XmlControl > list_shokenPartData = clpt.GetShokenPartDataList();
      if( list_shokenPartData == null )
      {
        return( count );
      }

      int wk_nCount_shokenPartData = list_shokenPartData.size();
      for( int p = 0; p < wk_nCount_shokenPartData; ++p )
      {
        XmlControl shokenPartData = list_shokenPartData.get( p );

        int count_itemData = Get_count__criterion01( shokenPartData );
        count += count_itemData;
      }

      return( count );
    }
  }

  /**
   * Runs the numbering walk over the top-level parts and compares the selected numbers with
   * list_criterion01.
   */
  public boolean Is_all_conditions_of_shoken_parts_matched( List< Integer > list_criterion01 )
  {
    boolean b_is_all_conditions_of_shoken_parts_matched = Temp_Criterion01.Is_all_matched__criterion01( list_criterion01, Get_list_shokenPartData() );

    return( b_is_all_conditions_of_shoken_parts_matched );
  }

  /**
   * Creates the property object on first use so callers always receive one.
   */
  public MonshinStuff.Monshin_Shoken_Property Get_ms_prop()
  {
    if( m_ms_prop == null )
    {
      m_ms_prop = new MonshinStuff.Monshin_Shoken_Property();
    }
    return( m_ms_prop );
  }

  private int Get_count_monshin_mapping()
  {
    int count_monshin_mapping = Get_ms_prop().Get_count_monshin_mapping();

    return( count_monshin_mapping );
  }

  /**
   * True when the property object reports at least one mapping.
   */
  public boolean Is_any_monshin_mapping_specified()
  {
    if( Get_count_monshin_mapping() > 0 )
    {
      return( true );
    }

    return( false );
  }

  public enum ShokenPartType
  {
    NOTHING,
    USER_INPUT_TEXT,
    EDIT_BOX,
    CHECK_BOX_GROUP,
    RADIO_BUTTON_GROUP
  }

  /**
   * A named set of list items keyed by group name and template name; list parts copy its items
   * when they are built or refreshed, always through Clone.
   */
  public static class ShokenListTemplate implements ListItemParent
  {
    private String m_groupName;
    private String m_templateName;
    private List< ListItemData > m_list_item = new LinkedList< ListItemData >();

    /**
     * Deep copy: each item is cloned with its nested parts, and the cloned items start unmodified.
     */
    public ShokenListTemplate Clone()
    {
      ShokenListTemplate shokenListTemplate = new ShokenListTemplate();

      shokenListTemplate.SetGroupName( m_groupName );
      shokenListTemplate.SetTemplateName( m_templateName );

      if( m_list_item != null )
      {
        int nCount = m_list_item.size();
        for( int i = 0; i < nCount; ++i )
        {
          ListItemData itemData = m_list_item.get( i );

          shokenListTemplate.AddListItemData( itemData.Clone() );
        }
      }

      return( shokenListTemplate );
    }

    public void SetGroupName( String groupName )
    {
      m_groupName = groupName;

      return;
    }

    public String GetGroupName()
    {
      return( m_groupName );
    }

    public void SetTemplateName( String templateName )
    {
      m_templateName = templateName;

      return;
    }

    public String GetTemplateName()
    {
      return( m_templateName );
    }

    @Override
    public void AddListItemData( ListItemData itemData )
    {
      m_list_item.add( itemData );

      return;
    }

    public void ClearListItemData()
    {
      m_list_item.clear();
    }

    public List< ListItemData > GetItemList()
    {
      return( m_list_item );
    }

    /**
     * True when an entry matches both names. A stored null name compares as '', and a null
     * argument never matches because equals(null) is false.
     */
    public static boolean Is_lt_found( List< ShokenListTemplate > list_shokenListTemplate, String groupName, String templateName )
    {
      if( list_shokenListTemplate == null )
      {
        return( false );
      }

      int nCount = list_shokenListTemplate.size();

      for( int i = 0; i < nCount; ++i )
      {
        ShokenListTemplate shokenListTemplate = list_shokenListTemplate.get( i );

        String wk_groupName = shokenListTemplate.GetGroupName();
        String wk_templateName = shokenListTemplate.GetTemplateName();

        if( wk_groupName == null )
        {
          wk_groupName = "";
        }
        if( wk_templateName == null )
        {
          wk_templateName = "";
        }

        if( ( wk_groupName.equals( groupName ) == true ) && ( wk_templateName.equals( templateName ) == true ) )
        {
          return( true );
        }
      }

      return( false );
    }

    /**
     * Same matching as Is_lt_found, returning the first matching template or null.
     */
    public static ShokenListTemplate GetShokenListTemplate( List< ShokenListTemplate > list_shokenListTemplate, String groupName, String templateName )
    {
      if( list_shokenListTemplate == null )
      {
        return( null );
      }

      int nCount = list_shokenListTemplate.size();

      for( int i = 0; i < nCount; ++i )
      {
        ShokenListTemplate shokenListTemplate = list_shokenListTemplate.get( i );

        String wk_groupName = shokenListTemplate.GetGroupName();
        String wk_templateName = shokenListTemplate.GetTemplateName();

        if( wk_groupName == null )
        {
          wk_groupName = "";
        }
        if( wk_templateName == null )
        {
          wk_templateName = "";
        }

        if( ( wk_groupName.equals( groupName ) == true ) && ( wk_templateName.equals( templateName ) == true ) )
        {
          return( shokenListTemplate );
        }
      }

      return( null );
    }
  }

    /**
     * Calculation part: holds the formula attributes and the parts it contains. Parts added here
     * get this object as parent, which lets an input edit box call Recalculate when its content
     * changes.
     */
    public static class CalcPartData extends ShokenPartData implements PartParent    // 計算パート
    {
        //<!-- 計算式パート -->
        //<pt tp="cl">
        //	<ut v="計算式_yen1">

        //<!-- 計算式ユーザーパーツ -->
        //		<cl
        //			nm="計算式[式(cl)]"
        //			dp="1"
        //			ev="DATA-3 = DATA-1＋DATA-2"
        //			pc="計算単位"
        //		>

        //<!-- DATA-1(cl) -->
        //			<ln><ct tp="dp">クラス　</ct><ct tp="cl" ut="クラス選択リスト" dp="1">クラス選択</ct></ln>
        //			<br />
        //<!-- DATA-2(cl) -->
        //			<ln><ct tp="dp">女性比率　</ct><ct tp="txtbox" ut="単語編集ボックス" dp="1">10</ct><ct tp="dp">　%</ct></ln>
        //			<br />
        //<!-- DATA-3(cl) -->
        //			<ln><ct tp="dp">該当者数　</ct><ct tp="txtbox" ut="単語編集ボックス" db="sd:Y001" dp="1">1,234</ct><ct tp="dp">　人</ct></ln>

        //		</cl>

        //	</ut>
        //</pt>
        ////////////////////////////////////////////////////

        //計算パートの属性情報
        private String m_cl_nm;
        private String m_cl_dp;
        private String m_cl_tp;
        private String m_cl_ev;    //"DATA-3 = DATA-1 + DATA-2"
        private String m_cl_pc;    //"計算単位"

        /**
         * Left-hand side name from the formula; the edit box with this name receives the result.
         */
        private String m_LHS;
        /**
         * Names taken from the formula; edit boxes with these names are inputs.
         */
        private List<String> m_parameterList;
        /**
         * Digits passed to MathFormula.Calculate.
         */
        private int m_scale;

        //この計算パート内にあるパーツ（タグ順）
        private List<XmlControl> m_list_part = new LinkedList<>();    //<br/> もここに入る

        //calc_part に含まれる entry EditText
        private List<EditText> m_list_editText_entry = new LinkedList<EditText>();

        /**
         * Copies the attributes and clones every child with this clone as parent. The parameter
         * list is stored by reference, so original and clone share one list object.
         */
        @Override public XmlControl Clone()
        {
            CalcPartData cloned = new CalcPartData();

            cloned.Set_cl_nm(m_cl_nm);
            cloned.Set_cl_dp(m_cl_dp);
            cloned.Set_cl_ev(m_cl_ev);
            cloned.Set_cl_pc(m_cl_pc);
            cloned.Set_cl_tp(m_cl_tp);
            cloned.Set_LHS(m_LHS);
            cloned.SetParameterList(m_parameterList);
            cloned.SetScale(m_scale);

            if (m_list_part != null)
            {
                for (int i = 0, size_i = m_list_part.size(); i < size_i; i++)
                    cloned.AddPartData(m_list_part.get(i).Clone());
            }

            cloned.SetPartName(m_partName);
            cloned.SetIsChildPartOfListItem(m_bChildPartOfListItem);
            cloned.SetPartIndex(m_partIndex);

            return cloned;
        }

        public void Set_cl_nm(String cl_nm){    m_cl_nm = cl_nm;    }
        public String Get_cl_nm(){    return m_cl_nm;    }

        public void Set_cl_dp(String cl_dp){    m_cl_dp = cl_dp;    }
        public String Get_cl_dp(){    return m_cl_dp;    }

        public void Set_cl_tp(String cl_tp){    m_cl_tp = cl_tp;    }
        public String Get_cl_tp(){    return m_cl_tp;    }

        public void Set_cl_ev(String cl_ev){    m_cl_ev = cl_ev;    }
        public String Get_cl_ev(){    return m_cl_ev;    }

        public void Set_cl_pc(String cl_pc){    m_cl_pc = cl_pc;    }
        public String Get_cl_pc(){    return m_cl_pc;    }

        //--

        public void Set_LHS(String lhs){    m_LHS = lhs;    }
        public String Get_LHS(){    return m_LHS;    }

        public void SetParameterList(List<String> parameterList){    m_parameterList = parameterList;    }
        /**
         * False when no parameter list has been set.
         */
        public boolean ContainThisInParameterList(String word)
        {
            if (m_parameterList == null)
                return false;
            else
                return m_parameterList.contains(word);
        }

        public void SetScale(int scale){    m_scale = scale;    }

        //--

        public void AddPartData(XmlControl partData)
        {
            // The part gets this calculation part as parent for every control type, which the
            // Insert methods below do only for ShokenPartData.
            m_list_part.add(partData);

            //--
            partData.SetPartParent(this);
        }

        public void ClearParts(){    m_list_part.clear();    }

        public List<XmlControl> GetShokenPartDataList(){    return m_list_part;    }

        /**
         * Format-0 text: pt tp=cl wrapping ut with the part name and cl with nm, dp, ev and pc,
         * followed by the children in order.
         */
        @Override public String GetXmlString()
        {
            String xmlString = "";
            xmlString += "<pt tp=\"cl\">";

            xmlString += "<ut v=\"" + m_partName + "\">";

            xmlString += "<cl nm=\"" + m_cl_nm + "\"";
            xmlString += " dp=\"" + m_cl_dp + "\"";
            xmlString += " ev=\"" + m_cl_ev + "\"";
            xmlString += " pc=\"" + m_cl_pc + "\"";
            xmlString += ">";

            for (int i = 0, size_i = m_list_part.size(); i < size_i; i++)
                xmlString += m_list_part.get(i).GetXmlString();

            xmlString += "</cl>";

            xmlString += "</ut>";

            xmlString += "</pt>";

            return xmlString;
        }

        /**
         * Mode 0 writes pt/ut/cl with the cl name; any other mode writes clpt named by the part
         * name, with cl carrying tp instead of nm, and afa on both. Children receive the same
         * mode.
         */
        @Override public SD_Node Get_sd_node(int idx_ptpt0_ptptb1)
        {
            //<!-- 計算式パート 　中身＝<cl>パート -->
            //<pt tp="cl">
            //	<ut v="計算式_yen1">
            //		<cl nm="計算式[式(cl)]" dp="1" ev="DATA-3 = DATA-1＋DATA-2" pc="計算単位">
            //<!-- DATA-1(cl) -->
            //			<ln><ct tp="dp">クラス　</ct><ct tp="cl" ut="クラス選択リスト" dp="1">クラス選択</ct></ln><br />
            //<!-- DATA-2(cl) -->
            //			<ln><ct tp="dp">女性比率　</ct><ct tp="txtbox" ut="単語編集ボックス" dp="1">10</ct><ct tp="dp">　%</ct></ln><br />
            //<!-- DATA-3(cl) -->
            //			<ln><ct tp="dp">該当者数　</ct><ct tp="txtbox" ut="単語編集ボックス" db="sd:Y001" dp="1">1,234</ct><ct tp="dp">　人</ct></ln><br />
            //		</cl>
            //	</ut>
            //</pt><br />

            if (idx_ptpt0_ptptb1 == 0)
            {
                SD_Node sd_pt = new SD_Node();//<pt>要素を作る。
                sd_pt.SetElementNodeProperty("pt");
                sd_pt.AddAttr("tp", "cl");
                {
                    SD_Node sd_ut = new SD_Node();//<ut>要素を作る。
                    sd_pt.appendChild(sd_ut);
                    sd_ut.SetElementNodeProperty("ut");
                    sd_ut.AddAttr("v", m_partName);//計算パート名
                    {
                        SD_Node sd_cl = new SD_Node();//<cl>要素を作る。
                        sd_ut.appendChild(sd_cl);
                        sd_cl.SetElementNodeProperty("cl");
                        sd_cl.AddAttr("nm", m_cl_nm);//計算式[式(cl)]
                        sd_cl.AddAttr("dp", m_cl_dp);//1
                        sd_cl.AddAttr("ev", m_cl_ev);//DATA-3 = DATA-1＋DATA-2
                        sd_cl.AddAttr("pc", m_cl_pc);//計算単位
                        {
                            for (int i = 0, size_i = m_list_part.size(); i < size_i; i++)
                            {
                                SD_Node sd_child = m_list_part.get(i).Get_sd_node(idx_ptpt0_ptptb1);//入れ子再帰で伝達
                                sd_cl.appendChild(sd_child);
                            }
                        }
                    }
                }

                return sd_pt;
            }
            else
            {
                SD_Node sd_clpt = new SD_Node();//<clpt>
                sd_clpt.SetElementNodeProperty("clpt");
                sd_clpt.AddAttr("nm", m_partName);   //計算パート名
                sd_clpt.AddAttr("afa", Get_afa_str());
                {
                    SD_Node sd_cl = new SD_Node();//<cl>要素を作る。
                    sd_clpt.appendChild(sd_cl);
                    sd_cl.SetElementNodeProperty("cl");
                    sd_cl.AddAttr("dp", m_cl_dp);
                    sd_cl.AddAttr("tp", m_cl_tp);
                    sd_cl.AddAttr("ev", m_cl_ev);
                    sd_cl.AddAttr("pc", m_cl_pc);
                    sd_cl.AddAttr("afa", Get_afa_str());

                    for (int i = 0, size_i = m_list_part.size(); i < size_i; i++)
                    {
                        SD_Node sd_child = m_list_part.get(i).Get_sd_node(idx_ptpt0_ptptb1);//入れ子再帰で伝達
                        sd_cl.appendChild(sd_child);
                    }
                }

                return sd_clpt;
            }
        }


        /**
         * DOM twin of Get_sd_node with the same two layouts.
         */
        @Override public Node Get_node(int idx_ptpt0_ptptb1, Document doc)
        {
            if (idx_ptpt0_ptptb1 == 0)
            {
                Element elem_pt = doc.createElement("pt");   //<pt>要素を作る。
                elem_pt.setAttribute("tp", "cl");
                {
                    Element elem_ut = doc.createElement("ut");   //<ut>要素を作る
                    elem_pt.appendChild(elem_ut);
                    elem_ut.setAttribute("v", m_partName);     //計算パート名
                    {
                        Element elem_cl = doc.createElement("cl");    //<cl>要素を作る。
                        elem_ut.appendChild(elem_cl);
                        elem_cl.setAttribute("nm", m_cl_nm);     //計算式[式(cl)]
                        elem_cl.setAttribute("dp", m_cl_dp);
                        elem_cl.setAttribute("ev", m_cl_ev);     //計算式　DATA-3 = DATA-1＋DATA-2
                        elem_cl.setAttribute("pc", m_cl_pc);     //計算単位
                        {
                            for (int i = 0, size_i = m_list_part.size(); i < size_i; i++)
                            {
                                Node child = m_list_part.get(i).Get_node(idx_ptpt0_ptptb1, doc);//入れ子再帰で伝達
                                elem_cl.appendChild(child);
                            }
                        }
                    }
                }

                return elem_pt;
            }
            else
            {
                Element elem_clpt = doc.createElement("clpt");   //<clpt>要素を作る。
                elem_clpt.setAttribute("nm", m_partName);      //計算パート名
                elem_clpt.setAttribute("afa", Get_afa_str());
                {
                    Element elem_cl = doc.createElement("cl");    //<cl>要素を作る
                    elem_clpt.appendChild(elem_cl);

                    elem_cl.setAttribute("dp", m_cl_dp);
                    elem_cl.setAttribute("tp", m_cl_tp);
                    elem_cl.setAttribute("ev", m_cl_ev);
                    elem_cl.setAttribute("pc", m_cl_pc);

                    elem_cl.setAttribute("afa", Get_afa_str());

                    for (int i = 0, size_i = m_list_part.size(); i < size_i; i++)
                    {
                        Node child = m_list_part.get(i).Get_node(idx_ptpt0_ptptb1, doc);//入れ子再帰で伝達
                        elem_cl.appendChild(child);
                    }
                }

                return elem_clpt;
            }
        }

        @Override public String GetTagName()
        {
            return m_partName;
        }

        //--

        @Override public boolean IsModified()
        {
            // Modified when any ShokenPartData child is; the formula attributes themselves are not
            // compared.
            if (m_list_part == null)
                return false;

            for (int i = 0, size_i = m_list_part.size(); i < size_i; i++)
            {
                XmlControl xmlControl = m_list_part.get(i);

                if (xmlControl instanceof ShokenPartData)
                {
                    if (((ShokenPartData)xmlControl).IsModified())
                        return true;
                }
            }

            return false;
        }

        //--

        @Override public String GetTag(){    return "";    }
        @Override public String GetAttribute(){    return "";    }
        @Override public String GetDisp(){    return "";    }
        @Override public String GetEndTag(){    return "";    }

        /**
         * Inserts at the anchor's position; only a ShokenPartData gets this part as parent. A
         * missing anchor is logged while m_err3_count is below five and nothing is inserted.
         */
        @Override public void InsertBeforePartData(XmlControl control_data, XmlControl anchorControlData)
        {
            int idx = m_list_part.indexOf(anchorControlData);
            if (idx == -1)
            {
                if (UI_Global.m_err3_count < 5)
                {
                    DrsLog.e("ui_bug", "m_err3     Shoken.CalcPartData.InsertBeforePartData            idx == -1");
                    UI_Global.m_err3_count++;
                }
            }
            else
            {
                m_list_part.add(idx, control_data);

                //--
                if (control_data instanceof ShokenPartData)
                    ((ShokenPartData)control_data).SetPartParent(this);
            }
        }

        /**
         * Inserts after the anchor, appending when it is last. A missing anchor is logged while
         * m_err4_count is below five and nothing is inserted.
         */
        @Override public void InsertAfterPartData(XmlControl control_data, XmlControl anchorControlData)
        {
            int idx_count = m_list_part.size();

            int idx = m_list_part.indexOf(anchorControlData);
            if (idx == -1)
            {
                if (UI_Global.m_err4_count < 5)
                {
                    DrsLog.e("ui_bug", "m_err4     Shoken.CalcPartData.InsertAfterPartData            idx == -1");
                    UI_Global.m_err4_count++;
                }
            }
            else
            {
                m_list_part.add(idx + 1, control_data);

                //--
                if (control_data instanceof ShokenPartData)
                    ((ShokenPartData)control_data).SetPartParent(this);
            }
        }

        /**
         * Evaluates the formula from the current inputs. Each input's part name in the right-hand
         * side text is replaced by its content, with null, empty or '-' read as 0; for 'DATA-1 +
         * DATA-2' with inputs '3' and '' the text becomes '3 + 0'. The result, formatted by
         * ConvertDoubleToString, goes into the last result box found, or nowhere if there is none.
         * Any exception is logged while m_err29_count is below five and leaves the result box
         * unchanged.
         */
        public void Recalculate()
        {
            try
            {
                //計算式の右辺にある DATA-N を、各 entry の入力値で置き換える

                String formula = "";
                {
                    formula = MathFormula.Get_RHS_str(m_cl_ev);
                }

                EditBoxPartData result_entry = null;

                for (int i = 0, size_i = m_list_part.size(); i < size_i; i++)
                {
                    XmlControl xmlControl = m_list_part.get(i);

                    if (xmlControl instanceof EditBoxPartData)
                    {
                        EditBoxPartData ebPartData = (EditBoxPartData)xmlControl;

                        boolean calc_entry = ebPartData.IsCalcEntry();
                        boolean calc_result = ebPartData.IsCalcResult();

                        if (calc_entry == true)
                        {
                            //たとえば "DATA-1(cl)"
                            String word = ebPartData.GetPartName();
                            String content = ebPartData.GetContent();
                            if (content == null)
                            {
                                content = "0";//未入力は 0 として扱う
                            }
                            else if (content.equals("") == true || content.equals("-") == true)
                            {
                                content = "0";//「」「-」 は 0 として扱う
                            }

                            //計算式のWordを 数字に置換
                            formula = formula.replace(word, content);
                        }
                        else if (calc_result == true)
                        {
                            result_entry = ebPartData;
                        }
                    }//if (partData instanceof EditBoxPartData)
                }//for

                //####    ■実際に計算します。

                MathFormula mathFormula = new MathFormula();
                // Calculates the substituted text with this part's scale.
                double calculated = mathFormula.Calculate(formula, m_scale);

                //計算結果を結果用 EditBox に表示します。
                if (result_entry != null)
                    result_entry.SetContent(UI_Global.Utilities.ConvertDoubleToString(calculated));
            }
            catch (Exception e)
            {
                if (UI_Global.m_err29_count < 5)
                {
                    DrsLog.e("ui_bug", "m_err29", e);
                    UI_Global.m_err29_count++;
                }
            }
        }

    }

    /**
     * Line-break part: writes br in mode 0 and brpt with an empty name and afa otherwise; it never
     * reports a change.
     */
    public static class NewLineXmlControl extends ShokenPartData
    {    //<br/>
        private boolean m_bChildPartOfListItem = false;

        private PartParent m_partParent = null;

        @Override public XmlControl Clone()
        {
            NewLineXmlControl cloned = new NewLineXmlControl();

            cloned.SetIsChildPartOfListItem(IsChildPartOfListItem());
            cloned.SetPartName(m_partName);
            cloned.SetIsChildPartOfListItem(IsChildPartOfListItem());
            cloned.SetPartIndex(m_partIndex);

            return cloned;
        }

        @Override public String GetXmlString()
        {
            return "<br/>";
        }

        @Override public String GetTagName(){    return "";    }
        @Override public String GetTag(){    return "";    }
        @Override public String GetAttribute(){    return "";    }
        @Override public String GetDisp(){    return "";    }
        @Override public String GetEndTag(){    return "";    }

        @Override public boolean IsModified()
        {
            return false;
        }

        @Override public SD_Node Get_sd_node(int idx_ptpt0_ptptb1)
        {
            if (idx_ptpt0_ptptb1 == 0)
            {
                SD_Node sd_br = new SD_Node();//<br/>要素を作る。
                sd_br.SetElementNodeProperty("br");
                return sd_br;
            }
            else
            {
                SD_Node sd_brpt = new SD_Node();//<brpt>要素を作る。
                sd_brpt.SetElementNodeProperty("brpt");
                sd_brpt.AddAttr("nm", "");  //"" ==  <br/>
                sd_brpt.AddAttr("afa", Get_afa_str());

                return sd_brpt;
            }
        }

        @Override public Node Get_node(int idx_ptpt0_ptptb1, Document doc)
        {
            if (idx_ptpt0_ptptb1 == 0)
            {
                Element elem_br = doc.createElement("br");    //<br/>要素を作る。
                return elem_br;
            }
            else
            {
                Element elem_brpt = doc.createElement("brpt");    //<brpt>要素を作る。
                elem_brpt.setAttribute("nm", "");  //"" ==  <br/>
                elem_brpt.setAttribute("afa", Get_afa_str());
                return elem_brpt;
            }
        }

    }//class NewLineXmlControl extends ShokenPartData


    /**
     * Date part storing the date as text in the form year/month/day/hour/minute with zero padding,
     * plus a parsed copy in m_ymdhms. The first string assigned becomes the initial value, and
     * IsModified compares the current string with it.
     */
    public static class DatePartData extends ShokenPartData {
        private String m_dateString;
        /**
         * Set once by Set_initial_date_string on the first assignment and not changed afterwards.
         */
        private String m_str_initial_dateString;
        private boolean m_b_inited_dateString;
        private TempCombo.TempCombo_ymdhms m_ymdhms;
        /**
         * Display mode for GetDisplayString: 0 date only, 1 time only, 2 both; any other value
         * displays as ''.
         */
        private int m_dt_vl = 0;

        /**
         * Copies the string, which becomes the clone's initial value, and the display mode; the
         * parsed holder is not copied.
         */
        public XmlControl Clone() {
            DatePartData oCloned = new DatePartData();

            oCloned.SetDateString(m_dateString);
            oCloned.Set_dt_vl(m_dt_vl);

            oCloned.SetPartName(m_partName);
            oCloned.SetIsChildPartOfListItem(m_bChildPartOfListItem);
            oCloned.SetPartIndex(m_partIndex);
            return oCloned;
            }


        /**
         * Creates the holder on first use.
         */
        private TempCombo.TempCombo_ymdhms Get_ymdhms() {
            if(m_ymdhms==null) {m_ymdhms = new TempCombo.TempCombo_ymdhms();}
            return m_ymdhms; }
        /**
         * Copies the parsed values into the caller's holder; false only for a null target.
         */
        public boolean Get_ymdhms_copy(TempCombo.TempCombo_ymdhms dest_ymdhms) {
            if(dest_ymdhms==null) return false;
            TempCombo.TempCombo_ymdhms src_ymdhms = Get_ymdhms();
            dest_ymdhms.Set_ymdhms(src_ymdhms);
            return true; }
        public void Set_ymdhms(TempCombo.TempCombo_ymdhms in_ymdhms) {
            if(in_ymdhms==null) return;
            Set_ymdhms(in_ymdhms.m_year, in_ymdhms.m_month, in_ymdhms.m_day, in_ymdhms.m_hour, in_ymdhms.m_min, in_ymdhms.m_sec);
        }
        private void Set_ymdhms(int i_year,int i_month,int i_day,int i_hour,int i_min,int i_sec) {
            Get_ymdhms().Set_ymdhms(i_year,i_month,i_day,i_hour,i_min,i_sec); }

        /**
         * Parses the current string into the holder; a string that does not split into five fields
         * leaves the holder untouched.
         */
        private void Update_ymdhms() {
            if(m_dateString==null) return;
            String str_date = m_dateString;
            TempCombo.TempCombo_ymdhms ymdhms = Get_ymdhms();
            boolean b_result_ymdhms = Separate_str_date_as_ymdhms(str_date, ymdhms);
            if(b_result_ymdhms==false) { return;}
            Set_ymdhms(ymdhms);
        }
        /**
         * Rebuilds the string from the holder; seconds are dropped by the format.
         */
        private void Update_str_date() {
            if(m_ymdhms==null) return;
            SetDateString(m_ymdhms.m_year, m_ymdhms.m_month, m_ymdhms.m_day, m_ymdhms.m_hour, m_ymdhms.m_min);
        }

        private static TempCombo.TempCombo_ymdhms Make_now_ymdhms() {
            TempCombo.TempCombo_ymdhms now_ymdhms = UI_Global.Utilities.Get_now_ymdhms();
            return now_ymdhms; }
        /**
         * Current time formatted like the stored dates.
         */
        private static String Make_now_str_date() {
            int year, month, day, hour, min;
            TempCombo.TempCombo_ymdhms now_ymdhms = Make_now_ymdhms();
            year = now_ymdhms.m_year; month = now_ymdhms.m_month; day = now_ymdhms.m_day;
            hour = now_ymdhms.m_hour; min = now_ymdhms.m_min;
            String dateFormat = Make_date_string_format();
            String dateString = String.format(Locale.US, dateFormat, year, month, day, hour, min);
            return dateString;
        }

        /**
         * Parses the string first; text that does not split into five fields returns false, so
         * such text is kept as given.
         */
        private static boolean Is_year_before_1980(String str_date) {
            TempCombo.TempCombo_ymdhms ymdhms = new TempCombo.TempCombo_ymdhms();
            boolean result = Separate_str_date_as_ymdhms(str_date, ymdhms);
            if(result==false) {return false;}
            int test_year = ymdhms.m_year;
            boolean b_test_year_before_1980 = Is_year_before_1980(test_year);
            return b_test_year_before_1980;
        }
        private static boolean Is_year_before_1980(int test_year) {
            final int Const_valid_year_min = 1980;
            boolean b_less_than = (test_year < Const_valid_year_min);
            return b_less_than; }

        public void Set_date_time_and_str_date(TempCombo.TempCombo_ymdhms input_date_time) {
            Set_date_time_and_str_date(input_date_time.m_year, input_date_time.m_month, input_date_time.m_day,
                    input_date_time.m_hour, input_date_time.m_min);
        }
        /**
         * A year before 1980 is treated as unset and the current time is used instead. Seconds are
         * stored as 0, and the string is then rebuilt from the holder.
         */
        public void Set_date_time_and_str_date(int year, int month, int day, int hour, int min) {
            int use_year, use_month, use_day, use_hour, use_min;
            if(Is_year_before_1980(year)) {
                TempCombo.TempCombo_ymdhms now_ymdhms = Make_now_ymdhms();
                use_year = now_ymdhms.m_year; use_month = now_ymdhms.m_month; use_day = now_ymdhms.m_day;
                use_hour = now_ymdhms.m_hour; use_min = now_ymdhms.m_min;
            }
            else {
                use_year = year; use_month = month; use_day = day;
                use_hour = hour; use_min = min;
            }
            Set_ymdhms(use_year, use_month, use_day, use_hour, use_min, 0);
            Update_str_date();
        }
        /**
         * Same rule for a string: a year before 1980 is replaced by the current time, anything
         * else, unparsable text included, is stored as given and then parsed into the holder.
         */
        public void Set_date_time_and_str_date(String str_date) {
            String use_str_date;
            if(Is_year_before_1980(str_date)) {
                String now_str_date = Make_now_str_date();
                use_str_date = now_str_date;
            }
            else { use_str_date = str_date; }

            SetDateString(use_str_date);
            Update_ymdhms();
        }
        private void SetDateString(int year, int month, int day, int hour, int min) {
            String dateFormat = Make_date_string_format();
            String use_str_date = String.format(Locale.US, dateFormat, year, month, day, hour, min);
            SetDateString(use_str_date);
        }
        /**
         * Only the first call ever fixes the initial value.
         */
        private void SetDateString(String input) {
            m_dateString = input;
            Set_initial_date_string();
        }

        public String GetDateString() {
            return m_dateString;
        }

        private void Set_initial_date_string() {
            if(m_b_inited_dateString) return;
            m_str_initial_dateString = m_dateString;
            m_b_inited_dateString = true;
        }

        private final static int Const_disp_mode_y_md = 0;
        private final static int Const_disp_mode_hm = 1;
        private final static int Const_disp_mode_ymdhm = 2;
        public String GetDisplayString_ymdhm() {return GetDisplayString(Const_disp_mode_ymdhm); }
        public String GetDisplayString() {return GetDisplayString(m_dt_vl); }
        /**
         * Formats the stored string for display by mode: 0 gives year/month/day, 1 hour:minute, 2
         * both as 'date(time)'. Text that does not split into five fields leaves the new holder as
         * constructed.
         */
        public String GetDisplayString(int i_dt_vl) {
            TempCombo.TempCombo_ymdhms ymdhms = new TempCombo.TempCombo_ymdhms();
            int year, month, day, hour, min;
            Separate_str_date_as_ymdhms(m_dateString, ymdhms);
            year = ymdhms.m_year;
            month = ymdhms.m_month;
            day = ymdhms.m_day;
            hour = ymdhms.m_hour;
            min = ymdhms.m_min;
            final String Const_disp_y_md_format = "%04d/%02d/%02d";
            String disp_y_md =  String.format(Locale.US, Const_disp_y_md_format, year, month, day);
            final String Const_disp_hm_format = "%02d:%02d";
            String disp_hm =  String.format(Locale.US, Const_disp_hm_format, hour, min);
            final String Const_disp_ymdhm_format = "%s(%s)";

            String return_date_string;
            if(i_dt_vl == Const_disp_mode_y_md) { return_date_string = disp_y_md; }
            else if(i_dt_vl == Const_disp_mode_hm) { return_date_string = disp_hm; }
            else if(i_dt_vl == Const_disp_mode_ymdhm) {
                return_date_string =  String.format(Locale.US, Const_disp_ymdhm_format, disp_y_md, disp_hm);
            }
            else {return_date_string = "";}
            return return_date_string; }
        /**
         * Five zero-padded fields separated by '/', the shape Separate_str_date_as_ymdhms expects.
         */
        private static final String Make_date_string_format() { return "%04d/%02d/%02d/%02d/%02d"; }
        /**
         * Splits on '/' and needs exactly five pieces; each piece goes through TryParseStringToInt
         * and seconds are set to 0.
         */
        private static boolean Separate_str_date_as_ymdhms(String str_date, TempCombo.TempCombo_ymdhms out_ymdhms) {
            if(str_date==null) {return false;}
            if(out_ymdhms==null) {return false;}
            String[] str_ymdhms = str_date.split("/");
            if(str_ymdhms.length != 5) {return false;}
            String str_year = str_ymdhms[0];
            String str_month = str_ymdhms[1];
            String str_day = str_ymdhms[2];
            String str_hour = str_ymdhms[3];
            String str_min = str_ymdhms[4];

            int i_year, i_month, i_day, i_hour, i_min, i_sec;
            i_year = UI_Global.TryParseStringToInt(str_year);
            i_month = UI_Global.TryParseStringToInt(str_month);
            i_day = UI_Global.TryParseStringToInt(str_day);
            i_hour = UI_Global.TryParseStringToInt(str_hour);
            i_min = UI_Global.TryParseStringToInt(str_min);
            i_sec = 0;

            out_ymdhms.Set_ymdhms(i_year, i_month, i_day, i_hour, i_min, i_sec);
            return true;
        }

        public void Set_dt_vl(int i_dt_vl) { m_dt_vl = i_dt_vl; }
        public int Get_dt_vl() { return m_dt_vl; }

        /**
         * Format-0 text: pt tp=dt wrapping dt with the mode in vl and the date string as its text.
         */
        public String GetXmlString() {
            String STextControl  = "";
            STextControl += "<" + "pt" + " " + "tp" + "=\"" + "dt" + "\"" + ">";
            String s_dt_vl = Integer.toString(m_dt_vl);
            STextControl += "<" + "dt" + " " + "vl" + "=\"" + s_dt_vl + "\"" + ">";
            STextControl += m_dateString;
            STextControl += "</" + "dt" + ">";
            STextControl += "</" + "pt" + ">";

            return STextControl;
        }


        /**
         * Mode 0 writes pt/dt with the date as text; any other mode writes dtpt with an empty name
         * and dr carrying the date in tm, the mode in vl and afa.
         */
        public SD_Node Get_sd_node(int i_sd_node_mode) {
            if(i_sd_node_mode==0) {
                SD_Node sd_nd_pt = new SD_Node();
                sd_nd_pt.SetElementNodeProperty("pt");
                sd_nd_pt.AddAttr("tp", "dt");

                SD_Node sd_nd_dt = new SD_Node();
                sd_nd_pt.appendChild(sd_nd_dt);
                sd_nd_dt.SetElementNodeProperty("dt");
                String s_dt_vl = Integer.toString(m_dt_vl);
                sd_nd_dt.AddAttr("vl", s_dt_vl);

                SD_Node sd_nd_text = new SD_Node();
                sd_nd_dt.appendChild(sd_nd_text);
                sd_nd_text.SetTextNodeProperty(m_dateString);

                return sd_nd_pt;
            }
            else {
                SD_Node sd_nd_dtpt = new SD_Node();
                sd_nd_dtpt.SetElementNodeProperty("dtpt");
                sd_nd_dtpt.AddAttr("nm","");
                sd_nd_dtpt.AddAttr("afa",Get_afa_str());

                SD_Node sd_nd_dr = new SD_Node();
                sd_nd_dtpt.appendChild(sd_nd_dr);
                sd_nd_dr.SetElementNodeProperty("dr");
                String s_dt_vl = Integer.toString(m_dt_vl);
                sd_nd_dr.AddAttr("vl", s_dt_vl);
                sd_nd_dr.AddAttr("tm", m_dateString);
                sd_nd_dr.AddAttr("afa",Get_afa_str());

                return sd_nd_dtpt;
            }
        }


        /**
         * DOM twin of Get_sd_node.
         */
        public Node Get_node(int i_node_mode, Document oDocument) {
            if(i_node_mode==0) {
                Element el_pt = oDocument.createElement("pt");
                el_pt.setAttribute("tp","dt");

                Element el_dt = oDocument.createElement("dt");
                el_pt.appendChild(el_dt);
                String s_dt_vl = Integer.toString(m_dt_vl);
                el_dt.setAttribute("vl", s_dt_vl);

                Node text_dt = oDocument.createTextNode(m_dateString);
                el_dt.appendChild(text_dt);

                return el_pt;
            }
            else {
                Element el_dtpt = oDocument.createElement("dtpt");
                el_dtpt.setAttribute("nm","");
                el_dtpt.setAttribute("afa",Get_afa_str());

                Element el_dr = oDocument.createElement("dr");
                el_dtpt.appendChild(el_dr);
                String s_dt_vl = Integer.toString(m_dt_vl);
                el_dr.setAttribute("vl", s_dt_vl);
                el_dr.setAttribute("tm", m_dateString);
                el_dr.setAttribute("afa",Get_afa_str());

                return el_dtpt;
            }
        }


        public String GetTagName() {return m_partName;}
        public String GetTag() {return "";}
        public String GetAttribute() {return "";}
        public String GetDisp() {return "";}
        public String GetEndTag() {return "";}

        /**
         * Compares the current string with the first one assigned; false while either is null.
         */
        public boolean IsModified() {
            if(m_dateString==null) return false;
            if(m_str_initial_dateString==null) return false;

            boolean bModified = (m_dateString.equals(m_str_initial_dateString)==false);
            return bModified;
        }
    }




    /**
     * Selection list part: items are ListItemData, each possibly holding nested parts. String
     * setters store '' for null, so serialization never writes a null attribute.
     */
    public static class ListPartData extends ShokenPartData implements ListItemParent  {
        private String m_caption;
        private boolean m_bMultiple = false;

        /**
         * Position mode values stored in ps.
         */
        public static final int HIDDEN_AFTER_SELECTED = 0;
        public static final int FRONT_AFTER_SELECTED = 1;
        public static final int END_AFTER_SELECTED = 2;
        private int m_positionMode = FRONT_AFTER_SELECTED;

        private String m_slpt_nm;
        private String m_sl_nm;
        private String m_sl_tp;
        private String m_lsm;
        private String m_lpid;
        private String m_lciv;
        private String m_loid;
        private String m_st;


        private boolean m_bInitListItem = false;

        private List<ListItemData> m_list_item = new java.util.LinkedList<ListItemData>();


        /**
         * Copies every attribute and clones each item; cloned items start unmodified.
         */
        public XmlControl Clone() {
            ListPartData oCloned = new ListPartData();

            oCloned.SetCaption(m_caption);
            oCloned.SetIsMultiple(m_bMultiple);
            oCloned.SetPositionMode(m_positionMode);

            oCloned.Set_slpt_nm(m_slpt_nm);
            oCloned.Set_sl_nm(m_sl_nm);
            oCloned.Set_sl_tp(m_sl_tp);
            oCloned.Set_lsm(m_lsm);
            oCloned.Set_lpid(m_lpid);
            oCloned.Set_lciv(m_lciv);
            oCloned.Set_loid(m_loid);
            oCloned.Set_st(m_st);

            if (m_list_item != null) {
                int iMax = m_list_item.size();
                for (int iItem = 0; iItem < iMax; iItem++) {
                    ListItemData oCloneItem = m_list_item.get(iItem).Clone();
                    oCloned.AddListItemData(oCloneItem);
                }
            }

            oCloned.SetPartName(m_partName);
            oCloned.SetIsChildPartOfListItem(m_bChildPartOfListItem);
            oCloned.SetPartIndex(m_partIndex);

            return oCloned;
        }

        public void SetCaption(String caption) {
            m_caption = ((caption != null) ? caption : "");
        }

        public String GetCaption() {
            return m_caption;
        }

        public void SetIsMultiple(boolean bMultiple) {
            m_bMultiple = bMultiple;
        }

        public boolean IsMultiple() {
            return m_bMultiple;
        }

        public void SetPositionMode(int positionMode) {
            m_positionMode = positionMode;
        }

        public int GetPositionMode() {
            return m_positionMode;
        }

        public void Set_slpt_nm(String s_val) { m_slpt_nm = ((s_val != null) ? s_val : ""); }
        public String Get_slpt_nm() { return m_slpt_nm; }

        public void Set_sl_nm(String s_val) {
            m_sl_nm = ((s_val != null) ? s_val : "");
        }

        public String Get_sl_nm() {
            return m_sl_nm;
        }

        public void Set_sl_tp(String s_val) {
            m_sl_tp = ((s_val != null) ? s_val : "");
        }

        public String Get_sl_tp() {
            return m_sl_tp;
        }

        public void Set_lsm(String s_val) {
            m_lsm = ((s_val != null) ? s_val : "");
        }

        public String Get_lsm() {
            return m_lsm;
        }

        public void Set_lpid(String s_val) {
            m_lpid = ((s_val != null) ? s_val : "");
        }

        public String Get_lpid() {
            return m_lpid;
        }

        public void Set_lciv(String s_val) {
            m_lciv = ((s_val != null) ? s_val : "");
        }

        public String Get_lciv() {
            return m_lciv;
        }

        public void Set_loid(String s_val) {
            m_loid = ((s_val != null) ? s_val : "");
        }

        public String Get_loid() {
            return m_loid;
        }

        public void Set_st(String s_val) {
            m_st = ((s_val != null) ? s_val : "");
        }

        public String Get_st() {
            return m_st;
        }



        public void AddListItemData(ListItemData oListItemData) {
            m_list_item.add(oListItemData);
        }


        public void ClearListItemData() {
            m_list_item.clear();
        }


        /**
         * Adopts the given list object itself; a null list is ignored.
         */
        public void SetListItem(List<ListItemData> items) {
            if (items == null) return;

            m_list_item = items;
            m_bInitListItem = true;
        }

        public List<ListItemData> GetItemList() {
            return m_list_item;
        }

        private int Get_count_listitem() {
            if (m_list_item == null) return 0;
            return m_list_item.size(); }

        /**
         * Collects indexes of selected items in list order.
         */
        private boolean Get_list_n_selected(List<Integer> out_selected_indexes) {
            if (out_selected_indexes == null) return false;
            List<ListItemData> list_item = this.GetItemList();
            if (list_item == null) return false;
            int iMax = list_item.size();
            for (int i0 = 0; i0 < iMax; i0++) {
                ListItemData item1 = list_item.get(i0);
                boolean bItemSelected = item1.IsSelected();
                if (bItemSelected) out_selected_indexes.add(i0);
            }
            return true;
        }


        public boolean IsAtLeastOneItemSelected() {
            if (m_list_item==null) return false;
            int iMax = m_list_item.size();
            for (int iItem = 0; iItem < iMax; iItem++) {
                ListItemData oItem = m_list_item.get(iItem);
                if (oItem.IsSelected()) return true;
            }

            return false;
        }


        public String GetXmlString() {
            String STextControl = "";

            STextControl += "<" + "pt" + " " + "tp" + "=\"" + "sl" + "\"" + ">";
            STextControl += "<" + "ut" + " " + "v" + "=\"" + m_partName + "\"" + ">";
            STextControl += "<" + "sl" + " " + "nm" + "=\"" + m_partName + "\"" + " " + "ml" + "=";
            STextControl += (m_bMultiple ? "\"" + "1" + "\"" : "\"" + "0" + "\"") + " " + "dp" + "=\"" + m_caption + "\"" + " "
                    + "ps" + "=\"" + Integer.toString(m_positionMode) + "\"" + ">";
            int iMax = m_list_item.size();
            for (int iItem = 0; iItem < iMax; iItem++) {
                ListItemData oListItem = m_list_item.get(iItem);
                STextControl += oListItem.GetXmlString();
            }
            STextControl += "</" + "sl" + ">";
            STextControl += "</" + "ut" + ">";
            STextControl += "</" + "pt" + ">";

            return STextControl;
        }


        /**
         * Mode 0 writes pt/ut/sl with its items; any other mode writes slpt/sl with every stored
         * attribute and st '1' when any item is selected. Items get the same mode; in mode 0
         * ListItemData returns null for unselected items.
         */
        public SD_Node Get_sd_node(int i_sd_node_mode) {
            if (i_sd_node_mode == 0) {
                SD_Node sd_nd_pt = new SD_Node();

                sd_nd_pt.SetElementNodeProperty("pt");
                sd_nd_pt.AddAttr("tp", "sl");

                SD_Node sd_nd_ut = new SD_Node();
                sd_nd_pt.appendChild(sd_nd_ut);
                sd_nd_ut.SetElementNodeProperty("ut");
                sd_nd_ut.AddAttr("v", m_partName);

                SD_Node sd_nd_sl = new SD_Node();
                sd_nd_ut.appendChild(sd_nd_sl);
                sd_nd_sl.SetElementNodeProperty("sl");
                sd_nd_sl.AddAttr("nm", m_partName);
                sd_nd_sl.AddAttr("ml", (m_bMultiple ? "1" : "0"));
                sd_nd_sl.AddAttr("dp", m_caption);
                sd_nd_sl.AddAttr("ps", Integer.toString(m_positionMode));

                int iMax = m_list_item.size();
                for (int iItem = 0; iItem < iMax; iItem++) {
                    ListItemData oListItem = m_list_item.get(iItem);
                    SD_Node sd_nd_li = oListItem.Get_sd_node(i_sd_node_mode);
                    sd_nd_sl.appendChild(sd_nd_li);
                }

                return sd_nd_pt; }
            else {
                SD_Node sd_nd_slpt = new SD_Node();

                sd_nd_slpt.SetElementNodeProperty("slpt");
                sd_nd_slpt.AddAttr("nm", m_slpt_nm);
                sd_nd_slpt.AddAttr("afa",Get_afa_str());

                SD_Node sd_nd_sl = new SD_Node();
                sd_nd_slpt.appendChild(sd_nd_sl);
                sd_nd_sl.SetElementNodeProperty("sl");
                sd_nd_sl.AddAttr("nm", m_sl_nm);
                sd_nd_sl.AddAttr("dp", m_caption);

                sd_nd_sl.AddAttr("tp", m_sl_tp);
                sd_nd_sl.AddAttr("lsm", m_lsm);
                sd_nd_sl.AddAttr("ml", (m_bMultiple ? "1" : "0"));
                sd_nd_sl.AddAttr("ps", Integer.toString(m_positionMode));
                sd_nd_sl.AddAttr("lpid", m_lpid);
                sd_nd_sl.AddAttr("lciv", m_lciv);
                sd_nd_sl.AddAttr("loid", m_loid);
                sd_nd_sl.AddAttr("st", (this.IsAtLeastOneItemSelected() ? "1" : "0") );
                sd_nd_sl.AddAttr("afa",Get_afa_str());

                int iMax = m_list_item.size();
                for (int iItem = 0; iItem < iMax; iItem++) {
                    ListItemData oListItem = m_list_item.get(iItem);
                    SD_Node sd_nd_li = oListItem.Get_sd_node(i_sd_node_mode);
                    sd_nd_sl.appendChild(sd_nd_li);
                }

                return sd_nd_slpt;
            }
        }


        /**
         * DOM twin; in mode 0 unselected items, for which ListItemData returns null, are left out.
         */
        public Node Get_node(int i_node_mode, Document oDocument) {
            if (i_node_mode == 0) {
                Element el_pt = oDocument.createElement("pt");
                el_pt.setAttribute("tp", "sl");

                Element el_ut = oDocument.createElement("ut");
                el_pt.appendChild(el_ut);
                el_ut.setAttribute("v", m_partName);

                Element el_sl = oDocument.createElement("sl");
                el_ut.appendChild(el_sl);
                el_sl.setAttribute("nm", m_partName);
                el_sl.setAttribute("ml", (m_bMultiple ? "1" : "0"));
                el_sl.setAttribute("dp", m_caption);
                el_sl.setAttribute("ps", Integer.toString(m_positionMode));

                int iMax = m_list_item.size();
                for (int iItem = 0; iItem < iMax; iItem++) {
                    ListItemData oListItem = m_list_item.get(iItem);
                    Node dom_nd_li = oListItem.Get_node(i_node_mode, oDocument);
                    if (dom_nd_li != null) el_sl.appendChild(dom_nd_li);
                }

                return el_pt; }
            else {
                Element el_slpt = oDocument.createElement("slpt");
                el_slpt.setAttribute("nm", m_slpt_nm);
                el_slpt.setAttribute("afa",Get_afa_str());

                Element el_sl = oDocument.createElement("sl");
                el_slpt.appendChild(el_sl);
                el_sl.setAttribute("nm", m_sl_nm);
                el_sl.setAttribute("dp", m_caption);

                el_sl.setAttribute("tp", m_sl_tp);
                el_sl.setAttribute("lsm", m_lsm);
                el_sl.setAttribute("ml", (m_bMultiple ? "1" : "0"));
                el_sl.setAttribute("ps", Integer.toString(m_positionMode));
                el_sl.setAttribute("lpid", m_lpid);
                el_sl.setAttribute("lciv", m_lciv);
                el_sl.setAttribute("loid", m_loid);
                el_sl.setAttribute("st", (this.IsAtLeastOneItemSelected() ? "1" : "0"));
                el_sl.setAttribute("afa",Get_afa_str());

                int iMax = m_list_item.size();
                for (int iItem = 0; iItem < iMax; iItem++) {
                    ListItemData oListItem = m_list_item.get(iItem);
                    Node dom_nd_li = oListItem.Get_node(i_node_mode, oDocument);
                    el_sl.appendChild(dom_nd_li);
                }

                return el_slpt;
            }
        }


        public String GetTagName() {
            return m_partName;
        }

        public String GetTag() {
            return "";
        }

        public String GetAttribute() {
            return "";
        }

        public String GetDisp() {
            return "";
        }

        public String GetEndTag() {
            return "";
        }

        /**
         * Modified when any item's selection or nested parts changed.
         */
        public boolean IsModified() {
            if (m_list_item==null) return false;
            int iMax = m_list_item.size();
            for (int iItem = 0; iItem < iMax; iItem++) {
                ListItemData oItem = m_list_item.get(iItem);
                boolean bIsModified = oItem.IsModified();
                if (bIsModified) return true;
            }

            return false;
        }

        /**
         * True only when lpid and lciv, trimmed and parsed, equal the constant pair below; such
         * lists take their templates from SC_Global.
         */
        public boolean Is_point_to_global_shoken_list_template() {
            if(m_lpid==null) return false;
            if(m_lciv==null) return false;
            final int Const_global_shoken_lpid = 5;
            final int Const_global_shoken_lciv_maedori = 20101;
            int in_lpid = UI_Global.TryParseStringToInt(m_lpid.trim());
            int in_lciv = UI_Global.TryParseStringToInt(m_lciv.trim());
            if(in_lpid == Const_global_shoken_lpid && in_lciv == Const_global_shoken_lciv_maedori) return true;
            else return false;
        }

        // Rebuilds the item list from the template, reusing existing items whose names match.
        private void UpdateListItem(List<ShokenListTemplate> list_list_template, String str_key_listtemplate) {
            // Template looked up by the key and this part's name; none found leaves the items
            // unchanged.
            ShokenListTemplate list_template = ShokenListTemplate.GetShokenListTemplate(list_list_template, str_key_listtemplate, this.m_partName);
            if(list_template==null) return ;
            List<ListItemData> list2d = list_template.Clone().GetItemList();
            int list2d_count = list2d.size();
            int list_item_count;
            if (this.m_list_item==null) list_item_count = 0;
            else list_item_count = this.m_list_item.size();
            // Equal counts are taken as already current and nothing changes, even if the names
            // differ.
            if (list2d_count == list_item_count) return ;

            // Rebuilds in template order: an existing item with the same name is kept with its
            // selection and children, otherwise the cloned template item is used; existing items
            // missing from the template are dropped. Existing [A selected, B] against template [A,
            // C, D] gives [A selected, C, D].
            List<ListItemData> temp_item  = this.m_list_item;
            this.m_list_item = new java.util.LinkedList<ListItemData>();
            for (int i0 = 0; i0 < list2d_count; i0++) {
                ListItemData item2d = list2d.get(i0);
                String str_item2d_name = item2d.GetItemName();
                boolean b_found2 = false;
                for (int j0 = 0; j0 < list_item_count; j0++) {
                    ListItemData temp_list_item = temp_item.get(j0);
                    String str_temp_list_item_name = temp_list_item.GetItemName();
                    boolean b_isequal_name = str_temp_list_item_name.equals(str_item2d_name);
                    if (b_isequal_name==false) continue;
                    AddListItemData(temp_list_item);
                    b_found2 = true;
                    break ;
                }
                if (b_found2==false) AddListItemData(item2d);
            }
        }


    }


    /**
     * One choice of a list: name, value, shown-selected flag, selection state with its initial
     * value, optional ks ids, and nested parts shown with the item. It acts as parent of its
     * nested parts.
     */
    public static class ListItemData implements PartParent
    {
        private boolean m_bSelected;
        private String m_itemName;  // "op/@dp"
        private int m_value = 0;  // "op/@vl"
        private boolean m_bShowSelected = false;   // "op/@ss" <-> "1" or "0"

        private boolean m_initialValue;
        private boolean m_bIsKs = false;
        public String m_si_id;
        public String m_si_vi;
        private List<XmlControl> m_list_part;

        public ListItemData()
        {
            m_list_part = new LinkedList<>();
        }

        /**
         * Deep copy whose initial value is the current selection, so the clone starts unmodified;
         * each nested part is cloned and reparented to the copy.
         */
        public ListItemData Clone()
        {
            ListItemData new_data = new ListItemData();

            new_data.SetItemName(m_itemName);
            new_data.SetSelected(m_bSelected);
            new_data.SetInitialValue(m_bSelected);
            new_data.Set_vl(m_value);

            new_data.SetIsShowSelected(m_bShowSelected);
            new_data.SetIsKs(m_bIsKs);
            new_data.Set_si_id(m_si_id);
            new_data.Set_si_vi(m_si_vi);

            if (m_list_part != null)
            {
                int list_count = m_list_part.size();
                XmlControl part;
                XmlControl new_part;
                for(int ii=0; ii<list_count; ii++)
                {
                    part = m_list_part.get(ii);
                    new_part = part.Clone();
                    new_data.AddXmlControl(new_part);
                    new_part.SetPartParent(new_data);
                }
            }

            return new_data;
        }

        /**
         * Adds without setting parent or child flag; Clone sets the parent right after calling it.
         */
        public void AddXmlControl(XmlControl new_xml)
        {
            m_list_part.add(new_xml);
        }

        public void SetItemName(String itemName)
        {
            m_itemName = itemName;
        }

        public String GetItemName()
        {
            return m_itemName;
        }

        public void Set_vl(int val)
        {
            m_value = val;
        }

        public int Get_vl()
        {
            return m_value;
        }

        public void SetIsShowSelected(boolean bShow)
        {
            m_bShowSelected = bShow;
        }

        public boolean IsShowSelected()
        {
            return m_bShowSelected;
        }

        public void SetInitialValue(boolean bInitialSelected)
        {
            m_initialValue = bInitialSelected;
        }

        public void SetSelected(boolean bSelected)
        {
            m_bSelected = bSelected;
        }

        public boolean IsSelected()
        {
            return m_bSelected;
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

        /**
         * Adds a nested part, marks it as a list-item child and makes this item its parent.
         */
        public void AddPartData(ShokenPartData newPart)
        {
            m_list_part.add(newPart);
            newPart.SetIsChildPartOfListItem(true);
            newPart.SetPartParent(this);
        }

        /**
         * Inserts before p and adopts a ShokenPartData as a child; a missing p is logged while
         * m_err3_count is below five and nothing is inserted.
         */
        @Override
        public void InsertBeforePartData(XmlControl new_p, XmlControl p)
        {
            int idx = m_list_part.indexOf(p);
            if (idx == -1)
            {
                if (UI_Global.m_err3_count < 5)
                {
                    DrsLog.e("ui_bug", "m_err3     " + "Shoken.InsertBeforePartData            idx == -1");
                    ++UI_Global.m_err3_count;
                }
            }
            else
            {
                m_list_part.add(idx, new_p);

                if (new_p instanceof Shoken.ShokenPartData)
                {
                    ShokenPartData new_shoken_part_data = (ShokenPartData)new_p;

                    new_shoken_part_data.SetPartParent(this);
                    new_shoken_part_data.SetIsChildPartOfListItem(true);
                }
            }
        }

        /**
         * Inserts after p, appending when p is last; a missing p is logged while m_err4_count is
         * below five and nothing is inserted.
         */
        @Override
        public void InsertAfterPartData(XmlControl new_p, XmlControl p)
        {
            int count = m_list_part.size();
            int idx = m_list_part.indexOf(p);
            if (idx == -1)
            {
                if (UI_Global.m_err4_count < 5)
                {
                    DrsLog.e("ui_bug", "m_err4     " + "Shoken.InsertAfterPartData            idx == -1");
                    ++UI_Global.m_err4_count;
                }
            }
            else
            {
                m_list_part.add(idx+1, new_p);

                if (new_p instanceof Shoken.ShokenPartData)
                {
                    ShokenPartData new_shoken_part_data = (ShokenPartData)new_p;

                    new_shoken_part_data.SetPartParent(this);
                    new_shoken_part_data.SetIsChildPartOfListItem(true);
                }
            }
        }

        public void ClearParts()
        {
            m_list_part.clear();
        }

        public List<XmlControl> GetShokenPartDataList()
        {
            return m_list_part;
        }

        /**
         * Format-0 text: only selected items are written. A ks item writes ko with sd and the si
         * ids, others write sd with the name; nested parts follow inside op.
         */
        public String GetXmlString()
        {
            if (!m_bSelected) {
                return "";
            }

            String xmlString = "";
            xmlString += "<op dp=\"" + m_itemName + "\" vl=\"" + Integer.toString(m_value) + "\" ss=\"" + (m_bShowSelected ? "1" : "0") + "\">";

            if (m_bIsKs)
            {
                // Only selected items reach this line, so sd is '1' here.
                xmlString += "<ko sd=\"" + (m_bSelected ? "1" : "0") + "\">";
                xmlString += m_itemName;
                xmlString += "<si id=\"" + m_si_id + "\" vi=\"" + m_si_vi + "\"/>";
                xmlString += "</ko>";
            }
            else
                xmlString += "<sd>" + m_itemName + "</sd>";

            int list_count = m_list_part.size();
            for(int ii=0;ii<list_count;++ii)
                xmlString += m_list_part.get(ii).GetXmlString();

            xmlString += "</op>";
            return xmlString;
        }

        /**
         * Mode 0 writes op only for a selected item and returns null otherwise; any other mode
         * always writes op with st and afa and the nested parts, without vl or the ks ids.
         */
        public SD_Node Get_sd_node(int sd_compress)
        {
            if (sd_compress == 0)
            {
                SD_Node zdd_op_elem = new SD_Node();

                if (!m_bSelected)
                    return null;

                zdd_op_elem.SetElementNodeProperty("op");

                zdd_op_elem.AddAttr("dp", m_itemName);
                zdd_op_elem.AddAttr("vl", Integer.toString(m_value));
                zdd_op_elem.AddAttr("ss", m_bShowSelected ? "1" : "0");

                if (m_bIsKs)
                {
                    SD_Node zdd_ko_elem = new SD_Node();
                    zdd_op_elem.appendChild(zdd_ko_elem);
                    {
                        zdd_ko_elem.SetElementNodeProperty("ko");
                        zdd_ko_elem.AddAttr("sd", m_bSelected ? "1" : "0");

                        SD_Node zdd_m_itemName_text = new SD_Node();
                        zdd_ko_elem.appendChild(zdd_m_itemName_text);
                        {
                            zdd_m_itemName_text.SetTextNodeProperty(m_itemName);
                        }

                        SD_Node zdd_si_elem = new SD_Node();
                        zdd_ko_elem.appendChild(zdd_si_elem);
                        {
                            zdd_si_elem.SetElementNodeProperty("si");

                            zdd_si_elem.AddAttr("id", m_si_id);
                            zdd_si_elem.AddAttr("vi", m_si_vi);
                        }
                    }
                }
                else
                {
                    SD_Node zdd_sd_elem = new SD_Node();
                    zdd_op_elem.appendChild(zdd_sd_elem);
                    {
                        zdd_sd_elem.SetElementNodeProperty("sd");

                        SD_Node zdd_m_itemName_text = new SD_Node();
                        zdd_sd_elem.appendChild(zdd_m_itemName_text);

                        zdd_m_itemName_text.SetTextNodeProperty(m_itemName);
                    }
                }

                int list_count = m_list_part.size();
                for (int ii=0;ii<list_count;++ii)
                {
                    zdd_op_elem.appendChild(m_list_part.get(ii).Get_sd_node(sd_compress));
                }

                return zdd_op_elem;
            }
            else
            {
                SD_Node zdd_op_elem = new SD_Node();
                zdd_op_elem.SetElementNodeProperty("op");

                zdd_op_elem.AddAttr("dp", m_itemName);
                zdd_op_elem.AddAttr("ss", m_bShowSelected ? "1" : "0");
                zdd_op_elem.AddAttr("st", m_bSelected ? "1" : "0");
                zdd_op_elem.AddAttr("afa", Get_afa_str());

                int list_count = m_list_part.size();
                for (int ii=0;ii<list_count;++ii)
                {
                    zdd_op_elem.appendChild(m_list_part.get(ii).Get_sd_node(sd_compress));
                }
                return zdd_op_elem;
            }
        }

        /**
         * DOM twin of Get_sd_node, with the same null for unselected items in mode 0.
         */
        public Node Get_node(int mode, Document xmlDoc)
        {
            if (mode == 0)
            {
                Element zdd_op_elem;

                if (!m_bSelected)
                    return null;

                zdd_op_elem = xmlDoc.createElement("op");

                zdd_op_elem.setAttribute("dp", m_itemName);

                zdd_op_elem.setAttribute("vl", Integer.toString(m_value));
                zdd_op_elem.setAttribute("ss", m_bShowSelected ? "1" : "0");

                if (m_bIsKs)
                {
                    Element zdd_ko_elem = xmlDoc.createElement("ko");
                    zdd_op_elem.appendChild(zdd_ko_elem);
                    {
                        zdd_ko_elem.setAttribute("sd", m_bSelected ? "1" : "0");

                        Text zdd_m_itemName_text = xmlDoc.createTextNode(m_itemName);
                        zdd_ko_elem.appendChild(zdd_m_itemName_text);

                        Element zdd_si_elem = xmlDoc.createElement("si");
                        zdd_ko_elem.appendChild(zdd_si_elem);
                        {
                            zdd_si_elem.setAttribute("id", m_si_id);
                            zdd_si_elem.setAttribute("vi", m_si_vi);
                        }
                    }
                }
                else
                {
                    Element zdd_sd_elem = xmlDoc.createElement("sd");
                    zdd_op_elem.appendChild(zdd_sd_elem);
                    {
                        Text zdd_m_itemName_text = xmlDoc.createTextNode(m_itemName);
                        zdd_sd_elem.appendChild(zdd_m_itemName_text);
                    }
                }

                int list_count = m_list_part.size();
                for (int ii=0;ii<list_count;++ii)
                    zdd_op_elem.appendChild(m_list_part.get(ii).Get_node(mode, xmlDoc));

                return zdd_op_elem;
            }
            else
            {
                Element zdd_op_elem = xmlDoc.createElement("op");

                zdd_op_elem.setAttribute("dp", m_itemName);

                zdd_op_elem.setAttribute("ss", m_bShowSelected ? "1" : "0");
                zdd_op_elem.setAttribute("st", m_bSelected ? "1" : "0");
                zdd_op_elem.setAttribute("afa", Get_afa_str());

                int list_count = m_list_part.size();
                for (int ii=0;ii<list_count;++ii)
                    zdd_op_elem.appendChild(m_list_part.get(ii).Get_node(mode, xmlDoc));

                return zdd_op_elem;
            }
        }

        /**
         * Modified when the selection differs from its initial value or any nested ShokenPartData
         * is modified.
         */
        public boolean IsModified()
        {
            boolean itemModified = (m_initialValue != m_bSelected);
            if (itemModified) {
                return true;
            }

            if (m_list_part == null) {
                return false;
            }

            int part_count = m_list_part.size();
            for(int ii=0; ii<part_count; ++ii)
            {
                XmlControl xml_control = m_list_part.get(ii);
                if (!(xml_control instanceof ShokenPartData))
                    continue;

                ShokenPartData part = (ShokenPartData)xml_control;
                if (part.IsModified())
                {
                    return true;
                }
            }

            return false;
        }

        // value of the "afa" attribute
        private String Get_afa_str()
        {
            String afa = "1";

            return afa;
        }
    }


    /**
     * Radio button group part: a list of buttons that each refer back to the group for name, index
     * and child flag.
     */
    public static class RadioButtonGroupPartData extends ShokenPartData
    {
        /**
         * One button: checked state with its initial value, caption, optional ks ids and sn value.
         */
        public static class RadioButtonData
        {
            private String m_sn_n;
            private RadioButtonGroupPartData m_groupPartData;
            public boolean m_bChecked;
            public String m_text;
            public boolean m_bIsKs = false;
            public String m_si_id;
            public String m_si_vi;
            public boolean m_initialValue;

            public RadioButtonData(RadioButtonGroupPartData groupPartData)
            {
                m_groupPartData = groupPartData;
            }

            public RadioButtonData(RadioButtonGroupPartData groupPartData, boolean checked, String text)
            {
                m_groupPartData = groupPartData;
                m_bChecked = checked;
                m_text = text;
            }

            /**
             * Copies the state into a button owned by newPartParent; the initial value is the
             * current state, so the copy starts unmodified.
             */
            public RadioButtonData Clone(RadioButtonGroupPartData newPartParent)
            {
                RadioButtonData new_data = new RadioButtonData(newPartParent);

                new_data.SetChecked(m_bChecked);
                new_data.SetInitialValue(m_bChecked);
                new_data.SetText(m_text);

                new_data.SetIsKs(m_bIsKs);
                new_data.Set_si_id(m_si_id);
                new_data.Set_si_vi(m_si_vi);

                return new_data;
            }

            public void SetIsKs(boolean bIsKs)
            {
                m_bIsKs = bIsKs;
            }

            public boolean IsKs()
            {
                return m_bIsKs;
            }

            public void SetInitialValue(boolean bInitialSelected)
            {
                m_initialValue = bInitialSelected;
            }

            public void SetChecked(boolean bCheckd)
            {
                m_bChecked = bCheckd;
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
             * Child flag, name and index come from the group; without a group they fall back to
             * false, '' and -1.
             */
            public boolean IsChildPartOfListItem()
            {
                if (m_groupPartData == null)
                    return false;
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
             * Format-0 text: ip tp=rb holding 'true' or 'false', then ks with caption and si ids
             * for a ks button, or cp with the caption otherwise.
             */
            public String GetXmlString()
            {
                String xmlString = "";
                xmlString += "<ip tp=\"rb\">";
                {
                    if (m_bChecked)
                        xmlString += "true";
                    else
                        xmlString += "false";

                    if (m_bIsKs)
                    {
                        xmlString += "<ks sd=\"" + (m_bChecked ? "1" : "0") + "\">";
                        xmlString += m_text;
                        xmlString += "<si id=\"" + m_si_id + "\" vi=\"" + m_si_vi + "\"/>";
                        xmlString += "</ks>";
                    }
                    else
                    {
                        xmlString += "<cp>";
                        {
                            xmlString += m_text;
                        }
                        xmlString += "</cp>";
                    }
                }
                xmlString += "</ip>";

                return xmlString;
            }

            /**
             * Mode 0 writes ip as above; any other mode writes rd with caption dp, state st and
             * afa, and for a ks button a ks child with id and sd, plus sn only when checked and an
             * sn value exists.
             */
            public SD_Node Get_sd_node(int sd_compress)
            {
                if (sd_compress == 0)
                {
                    SD_Node za_ip_elem = new SD_Node();
                    za_ip_elem.SetElementNodeProperty("ip");
                    {
                        za_ip_elem.AddAttr("tp", "rb");

                        SD_Node rb_selected_text = new SD_Node();
                        za_ip_elem.appendChild(rb_selected_text);
                        {
                            if (m_bChecked)
                                rb_selected_text.SetTextNodeProperty("true");
                            else
                                rb_selected_text.SetTextNodeProperty("false");
                        }

                        if (m_bIsKs)
                        {
                            SD_Node za_ks_elem = new SD_Node();
                            za_ip_elem.appendChild(za_ks_elem);
                            {
                                za_ks_elem.SetElementNodeProperty("ks");

                                za_ks_elem.AddAttr("sd", m_bChecked ? "1" : "0");

                                SD_Node ks_text = new SD_Node();
                                za_ks_elem.appendChild(ks_text);
                                {
                                    ks_text.SetTextNodeProperty(m_text);
                                }

                                SD_Node za_si_elem = new SD_Node();
                                za_ks_elem.appendChild(za_si_elem);
                                {
                                    za_si_elem.SetElementNodeProperty("si");

                                    za_si_elem.AddAttr("id", m_si_id);
                                    za_si_elem.AddAttr("vi", m_si_vi);
                                }
                            }
                        }
                        else
                        {
                            SD_Node za_cp_elem = new SD_Node();
                            {
                                za_cp_elem.SetElementNodeProperty("cp");

                                za_ip_elem.appendChild(za_cp_elem);
                                {
                                    SD_Node rb_text = new SD_Node();
                                    rb_text.SetTextNodeProperty(m_text);
                                    za_cp_elem.appendChild(rb_text);
                                }
                            }
                        }
                    }
                    return za_ip_elem;
                }
                else
                {
                    SD_Node rd_elem = new SD_Node();
                    rd_elem.SetElementNodeProperty("rd");

                    rd_elem.AddAttr("dp", m_text);

                    rd_elem.AddAttr("st", m_bChecked ? "1" : "0");
                    rd_elem.AddAttr("afa", Get_afa_str());

                    if (m_bIsKs)
                    {
                        SD_Node ks_elem = new SD_Node();
                        rd_elem.appendChild(ks_elem);
                        {
                            ks_elem.SetElementNodeProperty("ks");

                            ks_elem.AddAttr("id", m_si_id);

                            ks_elem.AddAttr("sd", m_bChecked ? "1" : "0");

                            if (m_bChecked && m_sn_n != null)
                            {
                                SD_Node sn_elem = new SD_Node();
                                ks_elem.appendChild(sn_elem);
                                {
                                    sn_elem.SetElementNodeProperty("sn");

                                    sn_elem.AddAttr("n", m_sn_n);
                                }
                            }
                        }
                    }

                    return rd_elem;
                }
            }

            /**
             * DOM twin of Get_sd_node.
             */
            public Node Get_node(int mode, Document xmlDoc)
            {
                if (mode == 0)
                {
                    Element ip_elem = xmlDoc.createElement("ip");
                    {
                        ip_elem.setAttribute("tp", "rb");

                        if (m_bChecked)
                        {
                            Text rb_selected_text = xmlDoc.createTextNode("true");
                            ip_elem.appendChild(rb_selected_text);
                        }
                        else
                        {
                            Text rb_selected_text = xmlDoc.createTextNode("false");
                            ip_elem.appendChild(rb_selected_text);
                        }

                        if (m_bIsKs)
                        {
                            Element ks_elem = xmlDoc.createElement("ks");
                            ip_elem.appendChild(ks_elem);
                            {
                                ks_elem.setAttribute("sd", m_bChecked ? "1" : "0");

                                Text ks_text = xmlDoc.createTextNode(m_text);
                                ks_elem.appendChild(ks_text);

                                Element si_elem = xmlDoc.createElement("si");
                                ks_elem.appendChild(si_elem);
                                {
                                    si_elem.setAttribute("id", m_si_id);
                                    si_elem.setAttribute("vi", m_si_vi);
                                }
                            }
                        }
                        else
                        {
                            Element cp_elem = xmlDoc.createElement("cp");
                            ip_elem.appendChild(cp_elem);
                            {
                                Text cp_text = xmlDoc.createTextNode(m_text);
                                cp_elem.appendChild(cp_text);
                            }
                        }
                    }
                    return ip_elem;
                }
                else
                {
                    Element rd_elem = xmlDoc.createElement("rd");

                    rd_elem.setAttribute("dp", m_text);

                    rd_elem.setAttribute("st", m_bChecked ? "1" : "0");
                    rd_elem.setAttribute("afa", Get_afa_str());

                    if (m_bIsKs)
                    {
                        Element ks_elem = xmlDoc.createElement("ks");
                        rd_elem.appendChild(ks_elem);
                        {
                            ks_elem.setAttribute("id", m_si_id);

                            ks_elem.setAttribute("sd", m_bChecked ? "1" : "0");

                            if (m_bChecked && m_sn_n != null)
                            {
                                Element sn_elem = xmlDoc.createElement("sn");
                                ks_elem.appendChild(sn_elem);
                                {
                                    sn_elem.setAttribute("n", m_sn_n);
                                }
                            }
                        }
                    }

                    return rd_elem;
                }
            }

            /**
             * Changed when the state differs from its initial value.
             */
            public boolean IsModified()
            {
                return (m_initialValue != m_bChecked);
            }

            // value of the "afa" attribute
            private String Get_afa_str()
            {
                String afa = "1";

                return afa;
            }
        }

        private List<RadioButtonData> m_listRadioButtonData;

        public RadioButtonGroupPartData()
        {
            super();
            m_listRadioButtonData = new LinkedList<>();
        }

        /**
         * Clones each button into the new group and copies name, child flag and index.
         */
        @Override
        public XmlControl Clone()
        {
            RadioButtonGroupPartData new_data = new RadioButtonGroupPartData();

            if (m_listRadioButtonData != null)
            {
                int list_count = m_listRadioButtonData.size();
                RadioButtonData radio_button_data;
                RadioButtonData new_radio_button_data;
                for(int ii=0; ii<list_count; ii++)
                {
                    radio_button_data = m_listRadioButtonData.get(ii);
                    new_radio_button_data = radio_button_data.Clone(new_data);
                    new_data.AddRadioButton(new_radio_button_data);
                }
            }

            new_data.SetPartName(m_partName);
            new_data.SetIsChildPartOfListItem(m_bChildPartOfListItem);
            new_data.SetPartIndex(m_partIndex);

            return new_data;
        }

        public void AddRadioButton(RadioButtonData radioButtonData)
        {
            m_listRadioButtonData.add(radioButtonData);
        }

        public List<RadioButtonData> GetRadioButtonDataList()
        {
            return m_listRadioButtonData;
        }

        private int Get_count_radiobutton()
        {
            if (m_listRadioButtonData == null)
                return 0;

            return m_listRadioButtonData.size();
        }

        /**
         * Adds indexes of checked buttons in list order; false only when the target list is null.
         */
        private boolean Get_list_n_selected(List<Integer> list_n_selected)
        {
            if (list_n_selected == null)
                return false;

            List<RadioButtonData> radio_button_data_list;
            radio_button_data_list = GetRadioButtonDataList();
            if (radio_button_data_list == null)
                return false;

            int count = radio_button_data_list.size();
            for(int ii=0;ii<count;ii++)
            {
                if (radio_button_data_list.get(ii).GetChecked())
                {
                    list_n_selected.add(ii);
                }
            }
            return true;
        }

        /**
         * Format-0 text: pt tp=rb wrapping ut with the part name and each button.
         */
        @Override
        public String GetXmlString()
        {
            String xmlString = "";
            xmlString += "<pt tp=\"rb\">";
            {
                xmlString += "<ut v=\"" + m_partName + "\">";

                int list_count = m_listRadioButtonData.size();
                RadioButtonData radioButtonData;
                for(int ii=0;ii<list_count;++ii) {
                    radioButtonData = m_listRadioButtonData.get(ii);
                    xmlString += radioButtonData.GetXmlString();
                }

                xmlString += "</ut>";
            }
            xmlString += "</pt>";
            return xmlString;
        }

        /**
         * Mode 0 writes pt/ut with the buttons; other modes write rdpt with nm and afa. Buttons
         * receive the same mode.
         */
        @Override
        public SD_Node Get_sd_node(int sd_compress)
        {
            if (sd_compress == 0)
            {
                SD_Node za_pt_elem = new SD_Node();
                za_pt_elem.SetElementNodeProperty("pt");
                {
                    za_pt_elem.AddAttr("tp", "rb");

                    SD_Node za_ut_elem = new SD_Node();
                    za_pt_elem.appendChild(za_ut_elem);
                    {
                        za_ut_elem.SetElementNodeProperty("ut");

                        za_ut_elem.AddAttr("v", m_partName);

                        int list_count = m_listRadioButtonData.size();
                        RadioButtonData radioButtonData;
                        for(int ii=0;ii<list_count;++ii)
                        {
                            radioButtonData = m_listRadioButtonData.get(ii);
                            za_ut_elem.appendChild(radioButtonData.Get_sd_node(sd_compress));
                        }
                    }
                }
                return za_pt_elem;
            }
            else
            {
                SD_Node rdpt_elem = new SD_Node();
                rdpt_elem.SetElementNodeProperty("rdpt");

                rdpt_elem.AddAttr("nm", m_partName);

                rdpt_elem.AddAttr("afa", Get_afa_str());

                int list_count = m_listRadioButtonData.size();
                RadioButtonData radioButtonData;
                for(int ii=0;ii<list_count;++ii)
                {
                    radioButtonData = m_listRadioButtonData.get(ii);
                    rdpt_elem.appendChild(radioButtonData.Get_sd_node(sd_compress));
                }

                return rdpt_elem;
            }
        }

        @Override
        public Node Get_node(int mode, Document xmlDoc)
        {
            if (mode == 0)
            {
                Element pt_elem = xmlDoc.createElement("pt");
                {
                    pt_elem.setAttribute("tp", "rb");

                    Element ut_elem = xmlDoc.createElement("ut");
                    pt_elem.appendChild(ut_elem);
                    {
                        ut_elem.setAttribute("v", m_partName);

                        int list_count = m_listRadioButtonData.size();
                        RadioButtonData radioButtonData;
                        for(int ii=0;ii<list_count;++ii)
                        {
                            radioButtonData = m_listRadioButtonData.get(ii);
                            ut_elem.appendChild(radioButtonData.Get_node(mode, xmlDoc));
                        }
                    }
                }
                return pt_elem;
            }
            else
            {
                Element rdpt_elem = xmlDoc.createElement("rdpt");

                rdpt_elem.setAttribute("nm", m_partName);

                rdpt_elem.setAttribute("afa", Get_afa_str());

                int list_count = m_listRadioButtonData.size();
                RadioButtonData radioButtonData;
                for(int ii=0;ii<list_count;++ii)
                {
                    radioButtonData = m_listRadioButtonData.get(ii);
                    rdpt_elem.appendChild(radioButtonData.Get_node(mode, xmlDoc));
                }

                return rdpt_elem;
            }
        }

        @Override
        public String GetTagName()
        {
            return m_partName;
        }

        /**
         * Modified when any button is.
         */
        @Override
        public boolean IsModified()
        {
            if (m_listRadioButtonData == null) {
                return false;
            }

            boolean childModified;
            int count = m_listRadioButtonData.size();
            for(int ii=0; ii<count; ++ii)
            {
                childModified = m_listRadioButtonData.get(ii).IsModified();
                if (childModified) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public String GetTag()
        {
            return "";
        }

        @Override
        public String GetEndTag()
        {
            return "";
        }

        @Override
        public String GetAttribute()
        {
            return "";
        }

        @Override
        public String GetDisp()
        {
            return "";
        }
    }
	/**
	 * Check box group part, shaped like the radio group, with each box referring back to the
	 * group.
	 */
	public static class CheckBoxGroupPartData extends ShokenPartData
	{
		private List<CheckBoxData> m_listCheckBoxData = new LinkedList<CheckBoxData>();

		public CheckBoxGroupPartData()
		{
		}

		/**
		 * Clones each box into the new group; the clones start unmodified.
		 */
		@Override
		public XmlControl Clone() {
			CheckBoxGroupPartData cb_ci = new CheckBoxGroupPartData();

			if (m_listCheckBoxData != null)
			{
				int nCb = m_listCheckBoxData.size();
				for (int i = 0; i < nCb; i++)
				{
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

		private int Get_count_checkbox() // get total number of checkbox in this checkbox control
		{
			if (m_listCheckBoxData == null)
				return 0;
			return m_listCheckBoxData.size();
		}

		/**
		 * Adds indexes of checked boxes in list order; false only when the target list is null.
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

		/**
		 * Format-0 text: pt tp=cb wrapping ut with the part name and every box.
		 */
		@Override
		public String GetXmlString() {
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

		/**
		 * Writes pt/ut with the boxes in mode 0, otherwise cbpt with nm and afa; boxes receive the
		 * same mode.
		 */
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

		/**
		 * Modified when any box is.
		 */
		@Override
		public boolean IsModified() {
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

		@Override
		public String GetTagName() {

			return m_partName;
		}

		/**
		 * One box: checked state with initial value, caption, optional ks ids and sn value.
		 */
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

			/**
			 * Copy owned by groupData whose initial value equals the current state.
			 */
			public CheckBoxData Clone(CheckBoxGroupPartData groupData)
			{
				CheckBoxData	checkBoxData = new CheckBoxData(groupData);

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
			 * Child flag, name and index come from the group, with false, '' and -1 when it has
			 * none.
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
			 * Format-0 text: ip tp=cb with 'true' or 'false', then ks or cp with the caption.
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

			/**
			 * Mode 0 writes ip; other modes write cb with dp, st and afa, and for a ks box a ks
			 * child with id and sd plus sn when checked and set.
			 */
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

					if (m_bChecked)
						sd_node_text.SetTextNodeProperty("true");
					else
						sd_node_text.SetTextNodeProperty("false");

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

				if (m_bIsKs)
				{
					SD_Node sd_node_ks = new SD_Node();
					sd_node_cb.appendChild(sd_node_ks);
					sd_node_ks.SetElementNodeProperty("ks");
					sd_node_ks.AddAttr("id", m_si_id);
					sd_node_ks.AddAttr("sd", m_bChecked ? "1" : "0");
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
					if (m_bChecked && m_sn_n != null)
					{
						Element e_sn = doc.createElement("sn");
						e_ks.appendChild(e_sn);
						e_sn.setAttribute("n", m_sn_n);
					}
				}
				return e_cb;
			}

			/**
			 * Exclusive or: true exactly when state and initial value differ.
			 */
			public boolean IsModified()
			{
				boolean b = m_initialValue ^ m_bChecked;

				return b;
			}

			/**
			 * A box's afa value is always '1'.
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

	/**
	 * Edit box part: content with its initial value, optional text before (pre) and after (post)
	 * the box, size limits, further ed attributes, and flags marking it as a calculation input or
	 * result.
	 */
	public static class EditBoxPartData extends ShokenPartData
	{
		/**
		 * Set while parsing a calculation part; they decide whether content changes recalculate
		 * and whether the box is written as ce.
		 */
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
		 * Sets text and width only; the flags keep their default false and the initial value stays
		 * null.
		 */
		public EditBoxPartData(String pre, String post, String content, int nChar)
		{
			m_pre = pre;
			m_post = post;
			m_content = content;
			m_nChar = nChar;
		}

		/**
		 * Copy whose initial value is the current content, so it starts unmodified; flags and ed
		 * attributes are copied.
		 */
		@Override
		public XmlControl Clone() {
			EditBoxPartData eb = new EditBoxPartData();
			eb.SetInitialValue(m_content);
			eb.SetPre(m_pre);
			eb.SetPost(m_post);
			eb.SetContent(m_content);
			eb.SetMaxLength(m_maxLength);
			eb.SetNumChar(m_nChar);
			eb.SetIsCalcEntry(m_bIsCalcEntry);
			eb.SetIsCalcResult(m_bIsCalcResult);
			eb.Set_dim(m_dim);
			eb.Set_kp(m_kp);
			eb.Set_prd(m_prd);
			eb.Set_pod(m_pod);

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
			// Only a null slot counts as empty, so a pre of '' still sends the next text to post.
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

		/**
		 * With is_clr_temp_results true on a calculation input whose parent is a CalcPartData, the
		 * parent recalculates right after the content changes. The one-argument overload passes
		 * false, so loading and cloning never trigger a recalculation.
		 */
		public void SetContent(String content, boolean is_clr_temp_results)
		{
			m_content = content;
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
		 * Null and '' both mean no pre text; the criterion walk uses this to size the box.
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

		public boolean Is_post_text_specified()
		{
			  if (m_post == null)
			  		return false;
			  else
			  {
			   	  return  (!m_post.equals(""));
			  }
		}

		/**
		 * Format-0 text: pt/ut with the part name, fx pre, ip with ml and sz holding the content,
		 * fx post; a null pre or post becomes an empty fx.
		 */
		@Override
		public String GetXmlString() {
			String strEbPt = "";

			strEbPt = strEbPt + "<pt tp=\"tx\">";
			strEbPt = strEbPt + "<ut v=\"" + m_partName + "\">";
			strEbPt = strEbPt + "<fx>" +  (m_pre == null ? "" : m_pre) + "</fx>";
			strEbPt = strEbPt + "<ip tp=\"tx\" ml=\"" + m_maxLength  + "\" " + "sz=\"" + m_nChar + "\">" + m_content + "</ip>";
			strEbPt = strEbPt + "<fx>" +  (m_post == null ? "" : m_post) + "</fx>";
			strEbPt = strEbPt + "</ut>";
			strEbPt = strEbPt + "</pt>";

			return strEbPt;
		}

		/**
		 * Mode 0 follows the layout sketched below; other modes write edpt with fx pre, ed or ce,
		 * and fx post, each carrying afa.
		 */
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
			String strAfa = Get_afa_str();
			sd_node_edpt.AddAttr("afa", strAfa);

			SD_Node sd_node_fx_pre = new SD_Node();
			sd_node_edpt.appendChild(sd_node_fx_pre);
			sd_node_fx_pre.SetElementNodeProperty("fx");
			sd_node_fx_pre.AddAttr("dp", m_pre == null ? "" : m_pre);
			sd_node_fx_pre.AddAttr("afa", strAfa);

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


		/**
		 * DOM twin of Get_sd_node with the same two layouts.
		 */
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


		/**
		 * Modified when the content no longer equals the initial value.
		 */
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
	
	/**
	 * Base for all parts: name, list-item child flag, index among siblings, parent and afa flag.
	 * Its serializers return '' or null and it never reports a change, so subclasses supply the
	 * real output.
	 */
	public static class ShokenPartData implements XmlControl, IShokenPartData
	{
		protected String m_partName;
		/**
		 * Set while parsing nested parts and by ListItemData when it adopts a part.
		 */
		protected boolean m_bChildPartOfListItem = false; 
		/**
		 * Index among sibling parts; -1 until set.
		 */
		protected int m_partIndex = -1;

		private PartParent m_partParent = null;
		/**
		 * Written as afa '1' or '0'; starts true.
		 */
		protected boolean m_afa = true;
		
		/**
		 * Copies name, flag and index only; parent and afa are not copied.
		 */
		public XmlControl Clone()
		{
			ShokenPartData cloneData = new ShokenPartData();
			cloneData.SetPartName(m_partName);
			cloneData.SetIsChildPartOfListItem(m_bChildPartOfListItem);
			cloneData.SetPartIndex(m_partIndex);			
			
			return cloneData;
		}
			
			
		public void SetPartIndex(int partIndex)
		{
			m_partIndex = partIndex;
		}
		
		public int GetPartIndex()
		{
			return m_partIndex;
		}
		
		public void SetPartName(String partName)
		{
			m_partName = partName;
		}
		
		public String GetPartName()
		{
			return m_partName;
		}
		
		public void SetIsChildPartOfListItem(boolean bChd)
		{
			m_bChildPartOfListItem = bChd;
		}
		
		public boolean IsChildPartOfListItem()
		{
			return  m_bChildPartOfListItem;
		}
		
		/**
		 * Only the exact string '1' changes the flag, setting it true; any other value, null
		 * included, leaves it as it is.
		 */
		public void Set_afa(String afa)
		{
			if (afa != null && afa.equals("1")) 			
				m_afa = true;
		}
		
		public String Get_afa_str()
		{
			if (m_afa) return "1";
			return "0";
		}
		
		public void Set_afa(boolean afa)
		{
			m_afa = afa;
		}
		
		public boolean Get_afa()
		{
			return m_afa;
		}
		
		public boolean IsModified()
		{
			return false;
		}
		
		public String GetTagName()
		{
			return m_partName;
		}
		
		public String GetAttribute()
		{
			return "";
		}
		
		public String GetDisp()
		{
			return "";
		}
		
		public String GetTag()
		{
			return "";
		}
		
		public String GetEndTag() 
		{
			return "";
		}
		
		public String GetXmlString()
		{
			return "";
		}

		public Node Get_node(int ndx,  Document document)
		{
			return null;
		}
		
		public SD_Node Get_sd_node(int ndx)
		{
			return null;
		}
		
		public void SetPartParent(PartParent parent)
		{
			m_partParent = parent;
		}
		
		public PartParent GetPartParent()
		{
			return m_partParent;
		}
	}

	/**
	 * Free text part. Content and initial value both go through the br replacement, so markers
	 * read from XML compare equal right after loading.
	 */
	public static class UserInputTextData extends ShokenPartData
	{
		public String m_content;
		private String m_initialValue;
		
		/**
		 * Copy whose initial value is the current content.
		 */
		@Override
		public UserInputTextData Clone()
		{
			UserInputTextData cloneData = new UserInputTextData();
			cloneData.SetContent(this.m_content);
			cloneData.SetInitialValue(this.m_content);
			cloneData.SetPartName(m_partName);
			cloneData.SetIsChildPartOfListItem(this.m_bChildPartOfListItem);
			cloneData.SetPartIndex(this.m_partIndex);	
			
			return cloneData;
		}
		
		public void SetInitialValue(String value)
		{
			m_initialValue = value;
			Parse_initial__html_to_plain();
            Replace_initial_content_br();
		}
		
		public void SetContent(String value)
		{
			m_content = value;
			Parse_content__html_to_plain();
            Replace_content_br();
		}
		
		public String GetContent()
		{
			return  m_content;
		}


        // Turns "<br/>" and "br/" markers into line breaks
        private String Replace_br(String content)
		{
  			// '<br/>' is replaced first so its inner 'br/' is not left behind with a stray '<':
  			// 'a<br/>b' becomes 'a\r\nb' and 'abr/c' becomes 'a\r\nc'. replaceAll takes a regular
  			// expression, but neither marker holds special characters.
  			String content_plain = content.replaceAll("<br/>", "\r\n");
            content_plain = content_plain.replaceAll("br/", "\r\n");
            return content_plain;
		}

        private void Replace_initial_content_br()
        {
            m_initialValue = Replace_br(m_initialValue);
        }


        private void Replace_content_br()
        {
            m_content = Replace_br(m_content);
        }


        /**
         * Converts through TextHelper.Parse_shoken_html_plain_text.
         */
        private String Parse_html_to_plain(String content)
        {
            String content_plain = TextHelper.Parse_shoken_html_plain_text(content);

            return content_plain;
        }


        private void Parse_initial__html_to_plain()
        {
        }


        private void Parse_content__html_to_plain()
        {
        }
		
		@Override
		public String GetAttribute()
		{
			return "";
		}
		
		@Override
		public String GetDisp()
		{
			return "";
		}
		
		@Override
		public String GetTag()
		{
			return "";
		}
		
		@Override
		public String GetEndTag() 
		{
			return "";
		}
		
		/**
		 * Format-0 text is the content itself, with no element around it.
		 */
		@Override
		public String GetXmlString()
		{
			return "" + m_content;
		}

		/**
		 * Mode 0 gives a bare text node; other modes give a text element with the content in dp
		 * and afa.
		 */
		@Override
		public Node Get_node(int ndx,  Document dom)
		{
			Node _node;
			
			if (ndx == 0)
			{
				_node = dom.createTextNode(m_content);
			}
			else
			{
	    		Element elem = dom.createElement("text");
	    		elem.setAttribute("dp", m_content);
	    		elem.setAttribute("afa", this.Get_afa_str());
	    		_node = elem;
			}
			
			return _node;
		}
		
		/**
		 * SD twin of Get_node.
		 */
		@Override
		public SD_Node Get_sd_node(int ndx)
		{
			SD_Node _node;
			
			if (ndx == 0)
			{
				_node = new SD_Node();
				_node.SetTextNodeProperty(m_content);
			}
			else
			{
				_node = new SD_Node();
	    		_node.SetElementNodeProperty("text");
	    		_node.AddAttr("dp", m_content);
	    		_node.AddAttr("afa", this.Get_afa_str());
			}
			
			return _node;
		}
		
		
		@Override
		public String GetTagName()
		{
			return m_partName;
		}
		
		/**
		 * Modified when the content differs from the initial value.
		 */
		public boolean IsModified()
		{
			if (!m_content.equals(m_initialValue))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}
	
	/**
	 * Fixed caption text; never reports a change.
	 */
	public static class FixedTextPartData extends ShokenPartData
	{
		public String m_fixedText;

        public FixedTextPartData(String text)
        {
            m_fixedText = text;
        }
		
		public XmlControl Clone()
		{
			FixedTextPartData cloneData = new FixedTextPartData(this.m_fixedText);
			cloneData.SetPartName(this.m_partName);
			cloneData.SetIsChildPartOfListItem(this.m_bChildPartOfListItem);
			cloneData.SetPartIndex(this.m_partIndex);
			
			return cloneData;
		}

        public void SetFixedText(String text)
        {
            m_fixedText = text;
        }

        public String GetFixedText()
        {
            return m_fixedText;
        }
				
		/**
		 * Format-0 text: pt tp=fx wrapping fx with the text, '' when null.
		 */
		public String GetXmlString()
		{
			String pchs = "";
			
			pchs += "<pt tp=\"";
			pchs += "fx";
			pchs += "\">";
			
			pchs += "<fx>";
			
			pchs += (m_fixedText == null) ? "" : m_fixedText;
			
			pchs += "</fx>";

            pchs += "</pt>";
			return pchs;
		}
		
		/**
		 * Opening tag of the format-0 form only; GetEndTag supplies the matching close.
		 */
		@Override
		public String GetTag()
		{
           String pchs = "";
			
			pchs += "<pt tp=\"";
			pchs += "fx";
			pchs += "\">";
			
			return pchs;
		}
		
		@Override
		public String GetEndTag() 
		{
			String pchs = "";
			pchs += "</pt>";
			
			return pchs;
		}


		/**
		 * Mode 0 writes pt/fx with the text as content; other modes write fxpt with an empty nm
		 * and afa, and fx with the text in dp.
		 */
		@Override
		public Node Get_node(int ndx,  Document dom)
		{
			Node _node;
			
			if (ndx == 0)
			{
				Element pt = dom.createElement("pt");
				pt.setAttribute("tp", "fx");
				Element fx = dom.createElement("fx");
				pt.appendChild(fx);
				
	        	String pchs = (m_fixedText == null) ? "" : m_fixedText;
	            
	            fx.appendChild(dom.createTextNode(pchs));
				_node = pt;
			}
			else
			{
				Element fxpt = dom.createElement("fxpt");
		    	fxpt.setAttribute("nm", "");
		    	fxpt.setAttribute("afa", this.Get_afa_str());
		    	
		    	Element fx = dom.createElement("fx");
		    	fxpt.appendChild(fx);
	    		fx.setAttribute ("dp", GetFixedText() != null ? GetFixedText() : "");
				fx.setAttribute("afa", this.Get_afa_str()); 

				_node = fxpt;
			}
			
			return _node;
		}
		
		/**
		 * SD twin of Get_node.
		 */
		@Override
		public SD_Node Get_sd_node(int ndx)
		{
			SD_Node _node;
			
			if (ndx == 0)
			{
				SD_Node pt = new SD_Node();
				pt.SetElementNodeProperty("pt");
				pt.AddAttr("tp", "fx");
				
				SD_Node fx = new SD_Node();
				pt.appendChild(fx);
				fx.SetElementNodeProperty("fx");
				
				SD_Node fxVal = new SD_Node();
				fx.appendChild(fxVal);
				
	        	String pchs = (m_fixedText == null) ? "" : m_fixedText;
	            
	            fxVal.SetTextNodeProperty(pchs);
				_node = pt;
			}
			else
			{
				SD_Node fxpt = new SD_Node();

		    	fxpt.SetElementNodeProperty("fxpt");
		    	fxpt.AddAttr("nm", "");
		    	fxpt.AddAttr("afa", this.Get_afa_str());

		    	SD_Node fx = new SD_Node();
		    	fxpt.appendChild(fx);
		    	fx.SetElementNodeProperty("fx");
	    		fx.AddAttr ("dp", GetFixedText() != null ? GetFixedText() : "");
				fx.AddAttr("afa", this.Get_afa_str()); 

				_node = fxpt;
			}
			
			return _node;
		}
		
		public boolean IsModified()
		{
			return false;
		}
	}
}
