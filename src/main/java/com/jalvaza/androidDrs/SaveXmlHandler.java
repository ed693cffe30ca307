/*
 * Copies an XML document to a PrintStream while a SAX parser reads it, passing most markup and
 * text through unchanged but rewriting visit keys and HIS stamps, and swapping in regenerated data
 * where the Comeh model reports edits. Nesting counters, raised in startElement and lowered in
 * endElement, decide for every tag and text run whether it is printed at once, held in a string
 * builder, dropped, or also mirrored into an SD_Node tree. When a held subtree closes, its raw
 * text is printed as it was, or the tree, after Comeh updates it, is printed instead. Callers
 * construct the handler right before parsing, because the XML declaration is written in the
 * constructor, and call InitHandlerSetting before the parse begins.
 */
package com.jalvaza.androidDrs;

import android.text.format.Time;

import com.jalvaza.androidDrs.SD_Helper.EncodingHelper;
import com.jalvaza.androidDrs.SYNCC.DrsConvert;
import com.jalvaza.androidDrs.Xml.SD_Node;
import com.jalvaza.androidDrs.Xml.SD_TextNode;
import com.jalvaza.androidDrs.Xml.SD_XmlDocument;

import java.io.PrintStream;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaveXmlHandler extends DefaultHandler
{
	/**
	 * Output target; anything not held in a builder is printed here in document order.
	 */
	PrintStream m_stream;
/**
 * Raw text of the current KODSHOKEN, KODTEXT, KODSHOHOU or KODTIMEFRAME element, printed as is
 * when that element is not rewritten.
 */
private StringBuilder m_curr_kod_string_builder = new StringBuilder();
/**
 * Values read from the k1 and k3 attributes of the key inside base; reset to -1 after each
 * outermost kod element closes.
 */
private int m_temp_kod_key_pid = -1;
private int m_temp_kod_key_data_id = -1;

/**
 * name attribute of the open SHEET, passed to Make_new_kovcomeh_string; cleared when SHEET closes.
 */
private String m_curr_kartesheet_name = "";
/**
 * Raw text of the open KOVCOMEH subtree, including its own start and end tags.
 */
private StringBuilder m_curr_kovcomeh_string_builder = new StringBuilder();

private StringBuilder m_curr_kensakekka_string_builder = new StringBuilder();


/**
 * Nesting counters: each is raised on the named start tag and lowered on its end tag, so a value
 * above zero means "inside".
 */
private int in_KANJA_count = 0;
private int in_SHOHOU_DATA_count = 0;
private int in_RAIIN_count = 0;
private int in_RAIIN_CDT_count = 0;
private int in_KENSAKEKKA_count = 0;

private int in_SCKOV_count = 0;
private int in_KARTESHEET_count = 0;
private int in_KOVCOMEH_count = 0;
private int in_sho_count = 0;

	
private int in_SCKOD_count = 0;
private int in_SCKOD_data_count = 0;	
private int in_KODSHOKEN_count = 0;
private int in_KODTEXT_count = 0;
private int in_KODSHOHOU_count = 0;
private int in_KODSHOHOU_NDD_count = 0;
private int in_KODTIMEFRAME_count = 0;
private int in_PreviousVersion_count = 0;


/**
 * Default-item settings come only from the setters near the end of the class; m_mode 0 inserts the
 * kunit node, 1 uses past data, and -1 matches neither.
 */
private boolean m_bUsingDefaultKensakekkaItem = false;
private SD_Node m_kunit_node_for_insert;
private List<UI_Global.TempDefaultKensaItemData> m_past_data_of_default_item;
private int m_mode = -1;

/**
 * Decimal stamp written into HIS upd attributes; set from the current time in the constructor
 * unless Set_his_upd replaces it.
 */
private String m_his_upd_str;

private int m_pid;
private int m_cvisit;
private Comeh m_comeh;
private boolean m_bSaveKO;
/**
 * Copied from Comeh in InitHandlerSetting; they stay false when no Comeh is given.
 */
private boolean m_bIsShohouDataModified;
private boolean m_bIsKensaKekkaModified;
private boolean m_bSaveKensakekka;
private boolean m_bSetAllUpd;

private boolean m_bInitSetting;

/**
 * Set once any SHOHOU_DATA opens under KANJA; if still false when KANJA closes, a minimal
 * SHOHOU_DATA block is written.
 */
private boolean m_b_shohou_data_node_exist;
/**
 * Makes the regenerated shohou nodes print at most once, before the first SCKOV, SHEET or SCKOD
 * start tag.
 */
private boolean m_bAddedShoNodeToFile;
/**
 * Set once a KENSAKEKKA has been output, so that the KANJA end does not add a second one.
 */
private boolean m_bAddedKensaKekkaNodeToFile;
/**
 * Cache filled by GetXmlString.
 */
private String m_xml_str;
	public SaveXmlHandler(PrintStream stream)
	{
		// m_root_node is the owner document of every SD_Node built while parsing.
		m_root_node.SetElementNodeProperty("Root");
		m_stream = stream;
		Date curr_date = new Date();
		// Default HIS stamp; a later Set_his_upd call before parsing overrides it.
		this.Set_his_upd(curr_date);
		stream.print("<?xml version=\"1.0\" encoding=\"" 
				+ EncodingHelper.EncodingHelper_01.Get_xml_encode_string_03()
				+ "\" standalone=\"yes\"?>" + "\r\n");
	}
	/**
	 * Stores the save options and reads the two modification flags from Comeh once, so Comeh
	 * changes made after this call are not seen.
	 */
	public void InitHandlerSetting(
			int pid ,  int cvisit , Comeh comeh ,
			boolean bSaveKO , boolean bSaveKensakekka , boolean bSetAllUpd
			)
	{
		m_pid = pid;
		m_cvisit = cvisit;
		m_comeh = comeh;
		m_bSaveKO = bSaveKO;
		m_bSaveKensakekka = bSaveKensakekka;
		m_bSetAllUpd = bSetAllUpd;	
		m_bInitSetting = true;
		if(comeh != null){
			m_bIsShohouDataModified = m_comeh.IsShohouDataModified();
			m_bIsKensaKekkaModified = m_comeh.IsKensaKekkaModified();
		}		
	}

/**
 * Returns null without a Comeh; otherwise Comeh builds the shohou nodes in a fresh document, using
 * the current HIS stamp.
 */
public List<Node> Get_node_list_of_shohou()
{
	if(m_comeh == null){
		return null;
	}
SD_XmlDocument xmlDoc = new SD_XmlDocument();
return m_comeh.Get_node_list_of_shohou(
		xmlDoc ,
		m_his_upd_str						
		);
}

	@Override  
	public void startElement(String uri, String element_name, String qname, 
			Attributes attr) throws SAXException  
	{
	// Follows KANJA > SHOHOU_DATA > RAIIN > CDT so that characters can replace the CDT text with
	// m_cvisit.
	if(element_name.equals("KANJA")){
		in_KANJA_count += 1;
	}else{
		if(in_KANJA_count > 0){
			if(element_name.equals("SHOHOU_DATA")){
				in_SHOHOU_DATA_count += 1;
				m_b_shohou_data_node_exist = true;
			}else if(in_SHOHOU_DATA_count > 0){
				if(element_name.equals("RAIIN")){
					in_RAIIN_count += 1;
				}else if(in_RAIIN_count > 0){
					if(element_name.equals("CDT")){
						in_RAIIN_CDT_count += 1;
					}
				}
			}
		}
	}
	// Section counters; data is counted only inside SCKOD, and only when the tag is not SHEET,
	// SCKOV, SCKOD or PreviousVersion.
	if(element_name.equals("SHEET")){
		in_KARTESHEET_count += 1;
		m_curr_kartesheet_name = Get_attr_value(attr , "name");
	}else if(element_name.equals("SCKOV")){
		in_SCKOV_count += 1;
	}else if(element_name.equals("SCKOD")){
		in_SCKOD_count += 1;
	}else if(element_name.equals("PreviousVersion")){
		in_PreviousVersion_count += 1;
	}else if(in_SCKOD_count > 0){
		if(element_name.equals("data")){
			in_SCKOD_data_count += 1;
		}
	}
	// Builds the SD_Node tree: the outermost KODSHOKEN, KODTEXT, KODTIMEFRAME or KENSAKEKKA gets a
	// new node in m_root_node, and every element under it becomes a child of m_curr_node, which
	// then moves down to that child.
	if(element_name.equals("SHO")){
		in_sho_count += 1;
	}else if(element_name.equals("KODSHOKEN")){
		in_kod_count += 1;
		in_KODSHOKEN_count += 1;
		if(in_KODSHOKEN_count == 1){
			SD_Node curr_node = new SD_Node(m_root_node);
			m_curr_kodshoken_node = curr_node;
			curr_node.SetElementNodeProperty("KODSHOKEN");
			m_curr_node = curr_node;
		}else{
			SD_Node child = this.SetElementNodeChildToCurrentNode(element_name);
			this.AddAttrToSdNode(child, element_name, attr);
			m_curr_node = child;
		}			
	}else if(in_KODSHOKEN_count > 0){
		SD_Node child = this.SetElementNodeChildToCurrentNode(element_name);
		SaveXmlHandler.this.AddAttrToSdNode(child, element_name, attr);
		m_curr_node = child;
	}else if(element_name.equals("KODTEXT")){
		in_kod_count += 1;
		in_KODTEXT_count += 1;
		if(in_KODTEXT_count == 1){
			SD_Node curr_node = new SD_Node(m_root_node);
			m_curr_kodtext_node = curr_node;
			curr_node.SetElementNodeProperty("KODTEXT");
			m_curr_node = curr_node;
		}else{
			SD_Node child = this.SetElementNodeChildToCurrentNode(element_name);
			SaveXmlHandler.this.AddAttrToSdNode(child, element_name, attr , true);
			m_curr_node = child;
		}			
	}else if(in_KODTEXT_count > 0){
		SD_Node child = this.SetElementNodeChildToCurrentNode(element_name);
		SaveXmlHandler.this.AddAttrToSdNode(child, element_name, attr , true);
		m_curr_node = child;
	}else if(element_name.equals("KODSHOHOU")){
		in_kod_count += 1;
		in_KODSHOHOU_count += 1;
		//只有 1 level 1
		SD_Node curr_node = new SD_Node(m_root_node);
		m_curr_kodshohou_node = curr_node;
		curr_node.SetElementNodeProperty("KODSHOHOU");
		m_curr_node = curr_node;
	}else if(in_KODSHOHOU_count > 0){
		SD_Node child = this.SetElementNodeChildToCurrentNode(element_name);
		SaveXmlHandler.this.AddAttrToSdNode(child, element_name, attr , true);
		m_curr_node = child;
		// NDD depth inside KODSHOHOU turns off the HIS rewrites for its attributes.
		if(element_name.equals("NDD")){
			in_KODSHOHOU_NDD_count += 1;
		}
	}else if(element_name.equals("KODTIMEFRAME")){
		in_kod_count += 1;
		in_KODTIMEFRAME_count += 1;
		if(in_KODTIMEFRAME_count == 1){
			SD_Node curr_node = new SD_Node(m_root_node);
			m_curr_kodtimeframe_node = curr_node;
			curr_node.SetElementNodeProperty("KODTIMEFRAME");
			m_curr_node = curr_node;
		}else{
			SD_Node child = this.SetElementNodeChildToCurrentNode(element_name);
			SaveXmlHandler.this.AddAttrToSdNode(child, element_name, attr , true);
			m_curr_node = child;
		}			
	}else if(in_KODTIMEFRAME_count > 0){
		SD_Node child = this.SetElementNodeChildToCurrentNode(element_name);
		SaveXmlHandler.this.AddAttrToSdNode(child, element_name, attr , true);
		m_curr_node = child;
	}else if(element_name.equals("KOVCOMEH")){
		in_KOVCOMEH_count += 1;
	}else if(element_name.equals("KENSAKEKKA")){
		in_KENSAKEKKA_count += 1;
		SD_Node curr_node = new SD_Node(m_root_node);
		this.m_curr_kensakekka_node = curr_node;
		curr_node.SetElementNodeProperty("KENSAKEKKA");
		m_curr_node = curr_node;
	}else if(in_KENSAKEKKA_count > 0){
		SD_Node child = this.SetElementNodeChildToCurrentNode(element_name);
		SaveXmlHandler.this.AddAttrToSdNode(child, element_name, attr);
		m_curr_node = child;
	}
	// Reads the record key from the key element at base depth 1 of a kod element; the KODSHOKEN
	// depth test skips keys of older versions held in nested KODSHOKEN elements.
	if(in_kod_count > 0){
		if(element_name.equals("base")){
			in_kod_base_count += 1;
		}else if(this.in_kod_base_count == 1){
			if((in_KODSHOKEN_count == 0)
					|| (in_KODSHOKEN_count == 1)){
				if(element_name.equals("key"))
				{
					m_temp_kod_key_pid = UI_Global.Utilities.Hex2Decimal(GetAttrValue(attr, "k1"));
					m_temp_kod_key_data_id = UI_Global.TryParseStringToInt(GetAttrValue(attr, "k3"));
				}
			}
		}		
	}
	// The regenerated shohou nodes are printed ahead of the first SCKOV, SHEET or SCKOD start tag,
	// each followed by a line break.
	if((element_name.equals("SCKOV"))
			|| (element_name.equals("SHEET"))
			|| (element_name.equals("SCKOD"))
			){
		if(this.m_bSaveKO 
				&& this.m_bIsShohouDataModified
				&& (this.m_bAddedShoNodeToFile == false)
			){
			List<Node> list_node = this.Get_node_list_of_shohou();
			if(list_node != null){
				for(Node temp : list_node){
		        	String str = SD_Node_Helper.GetString(temp);
		        	m_stream.print(str);
		        	m_stream.print("\r\n");
				}
			}			
			this.m_bAddedShoNodeToFile = true;
		}
	}
	// Rebuilds the start tag from local names, rewriting some values: inside PreviousVersion
	// nothing changes; in SCKOD a key's cvisit, or in SCKOV/SHEET a key's cv, becomes m_cvisit,
	// e.g. cv="5" with m_cvisit 12 gives cv="12"; HIS upd and op become the stamp and logged-in
	// user number only when m_bSetAllUpd is set and not inside a KODSHOHOU NDD.
	String ret = "<" + element_name;
	String attr_name , attr_value;
	int attr_count = attr.getLength();
			for(int i=0 ; i < attr_count ; i++){
		ret += " ";
		attr_name = attr.getLocalName(i);
		attr_value = null;
		if(in_PreviousVersion_count > 0){
			//--keep
		}else if(in_SCKOD_count > 0){
			if(element_name.equals("key")
					&& attr_name.equals("cvisit")){
				attr_value = Integer.toString(this.m_cvisit);
			}else if((in_KODSHOHOU_NDD_count > 0)
					|| (!element_name.equals("HIS"))){
				//--keep
			}else if(m_bSetAllUpd){
				if(attr_name.equals("upd")){
					attr_value = m_his_upd_str;
				}else if(attr_name.equals("op")){
					attr_value = String.valueOf(Global_Main.Get_temp_buf__user_no__between_login_logout__g_main());
				}
			}
		}else if((in_SCKOV_count > 0)
				||  (in_KARTESHEET_count > 0)){
			if(element_name.equals("key")
					&& attr_name.equals("cv")){
				attr_value = Integer.toString(this.m_cvisit);
			}else if(!(element_name.equals("HIS"))){
				//--keep
			}else if(m_bSetAllUpd){
				if(attr_name.equals("upd")){
					attr_value = m_his_upd_str;
				}else if(attr_name.equals("op")){
					attr_value = String.valueOf(Global_Main.Get_temp_buf__user_no__between_login_logout__g_main());
				}
			}
		}else{
			//Nothing
		}
		// Values taken from the source go through ConvertToEntity; rewritten values are inserted
		// as they are.
		if(attr_value == null){
			attr_value = attr.getValue(i);
			attr_value = UI_Global.XmlUtil.ConvertToEntity(attr_value);
		}
		ret += (attr_name + "=" + "\"" + attr_value + "\"");
	}
	ret += ">";
	
	// The same routing order is used for start tags, end tags and text: kod buffer, then KOVCOMEH
	// buffer, then dropped inside SHO when shohou is regenerated, then KENSAKEKKA buffer, else the
	// stream.
	if(in_kod_count > 0){
		this.m_curr_kod_string_builder.append(ret);	
	}else if(this.in_KOVCOMEH_count > 0){
		this.m_curr_kovcomeh_string_builder.append(ret);
	}else if(m_bSaveKO
			&& m_bIsShohouDataModified
			&& (in_sho_count > 0)
			){
		// the SHO part is replaced by the regenerated shohou nodes
	}else if(in_KENSAKEKKA_count > 0){
		this.m_curr_kensakekka_string_builder.append(ret);
	}else{			
	m_stream.print(ret);
	}
	
	}
	
    /**
     * m_curr_node is where new child nodes are attached; endElement moves it back to the parent.
     */
    private SD_XmlDocument m_root_node = new SD_XmlDocument();
    private SD_Node m_curr_node;
    private int in_kod_count = 0; 
    private int in_kod_base_count = 0;
    private SD_Node m_curr_kodshoken_node;
    private SD_Node m_curr_kodtext_node;
    private SD_Node m_curr_kodshohou_node;
    private SD_Node m_curr_kodtimeframe_node;
    
    private SD_Node m_curr_kensakekka_node;
    
	@Override
	public void endElement(String uri, String element_name, String qname)
			throws SAXException 
	{
	// 1 means the end tag is printed at the very end; 0 when it was buffered or dropped.
	int after_close_tag = 1;
	// the built node tree is only followed inside kod and KENSAKEKKA elements
	boolean bMoveToParent = true;
	
	if(element_name.equals("KANJA")){
		in_KANJA_count -= 1;
	}else if(in_KANJA_count > 0){
		if(element_name.equals("SHOHOU_DATA")){
			in_SHOHOU_DATA_count -= 1;
		}else if(in_SHOHOU_DATA_count > 0){
			if(element_name.equals("RAIIN")){
				in_RAIIN_count -= 1;
			}else if(in_RAIIN_count > 0){
				if(element_name.equals("CDT")){
					in_RAIIN_CDT_count -= 1;
				}
			}
		}
	}
	if(element_name.equals("SHEET")){
		in_KARTESHEET_count -= 1;
		this.m_curr_kartesheet_name = "";
	}else if(element_name.equals("SCKOV")){
		in_SCKOV_count -= 1;
	}else if(element_name.equals("SCKOD")){
		in_SCKOD_count -= 1;
	}else if(element_name.equals("PreviousVersion")){
		in_PreviousVersion_count -= 1;
	}else if(in_SCKOD_count > 0){
		if(element_name.equals("data")){
			in_SCKOD_data_count -= 1;
			// When the last data element of the outermost SCKOD closes, the newly created sckod
			// and shoken records are stamped and written before its closing tag, inside data.
			if(this.m_bSaveKO 
					&& (in_SCKOD_count == 1)
					&& (in_SCKOD_data_count == 0)){
				// Newly created records are stamped first, so the printed XML carries
				// m_his_upd_str.
				Comeh.Set_str_his_upd_to_all_sckod_and_shoken(m_comeh , m_his_upd_str);
				String xml = Comeh.Get_string_of_all_newly_created_sckod_and_shoken(m_comeh);
				if((xml != null) && !(xml.equals(""))){
		         			  m_stream.print(xml);	        	
				}
			}
		}
	}
	// Runs before the counters for this element are lowered, so the end tag of an outermost kod,
	// KOVCOMEH, SHO or KENSAKEKKA element still goes into its buffer or is dropped.
	if(in_kod_count > 0){
		m_curr_kod_string_builder.append("</" + element_name + ">" + "\r\n");
		after_close_tag = 0; 
	}else if(in_KOVCOMEH_count > 0){
		m_curr_kovcomeh_string_builder.append("</" + element_name + ">" + "\r\n");
		after_close_tag = 0;
	}else if(this.m_bSaveKO
			&& this.m_bIsShohouDataModified
			&& (in_sho_count) > 0){
		after_close_tag = 0;
	}else if(this.in_KENSAKEKKA_count > 0){
		m_curr_kensakekka_string_builder.append("</" + element_name + ">" + "\r\n");
		after_close_tag = 0;
	}else{
	}
	// SHO builds no node, so m_curr_node is left in place.
	if(element_name.equals("SHO")){
		in_sho_count -= 1;
		bMoveToParent = false;
	}else if(element_name.equals("KODSHOKEN")){
		this.in_kod_count -= 1;
		in_KODSHOKEN_count -= 1;
		// Only the outermost kod element, where in_kod_count reaches 0, is printed or rewritten.
		if(in_kod_count == 0){
			if(m_comeh != null){
				int key_pid = m_temp_kod_key_pid;
				int key_data_id = m_temp_kod_key_data_id;
				// The key captured under base picks which record Comeh checks and returns.
				boolean bModified = m_comeh.Is_kodshoken_modified(key_pid , key_data_id);
				if(this.m_bSaveKO
						&& bModified
						&& (m_curr_kodshoken_node != null)
					){
					
					Shoken shoken = m_comeh.GetKodShokenByDataId(key_data_id);
					
					// A new version is made unless base exists with no PreviousVersion and a HIS
					// upd that is missing or 0; e.g. HIS upd="0" with no PreviousVersion edits the
					// node in place. Without base, a new version is always made.
					boolean bSetAsNewVersion = false;
					
					Node base_child = UI_Global.XmlUtil.GetSingleChildNode(m_curr_kodshoken_node , "base");
					if(base_child != null){
						boolean bHavePreviousVersion = false;
						boolean bHaveHisUpd = false;
						
						Node t1_child  = UI_Global.XmlUtil.GetSingleChildNode(base_child , "PreviousVersion");
						bHavePreviousVersion = !(t1_child == null);
						
						Node HIS_child  = UI_Global.XmlUtil.GetSingleChildNode(base_child , "HIS");
						int his_upd = 0;
						
						if(HIS_child != null){
						  Node his_up = HIS_child.getAttributes().getNamedItem("upd"); 
						 if(his_up instanceof Attr){
						  // A HIS upd that is not an integer throws NumberFormatException here.
						  his_upd = Integer.parseInt(((Attr)his_up).getValue());
						  bHaveHisUpd = (his_upd != 0);
						 }
						}
						bSetAsNewVersion = !((bHavePreviousVersion == false) && (bHaveHisUpd == false));
					}else{
						bSetAsNewVersion = true;						
					}
					// The deep clone becomes the new record; the old node is kept as history
					// inside the clone's base, in a new PreviousVersion before HIS, or in place of
					// the KODSHOKEN already there, after its own PreviousVersion is removed so
					// only one level is kept.
					if(bSetAsNewVersion){
					//1.建立一个currnode 的拷贝，defaultdata,  p1 =  拷贝
					SD_Node defaultData = (SD_Node)m_curr_kodshoken_node.cloneNode(true);
					
					//2.
					base_child = null;
					if(defaultData != null){
						base_child = UI_Global.XmlUtil.GetSingleChildNode(defaultData , "base");	
					}
					Node t2_child  = null;
					if(base_child != null){
					t2_child  = UI_Global.XmlUtil.GetSingleChildNode(base_child , "PreviousVersion");
					}
					
					//3.
					if(t2_child == null){
						Node HIS_child2 = UI_Global.XmlUtil.GetSingleChildNode(base_child , "HIS");
						SD_Node temp = new SD_Node(m_root_node);
						temp.SetElementNodeProperty("PreviousVersion");
						temp.AddChildNode(m_curr_kodshoken_node);
						base_child.insertBefore(temp, HIS_child2);
					}else{
						Node old_base = UI_Global.XmlUtil.GetSingleChildNode(m_curr_kodshoken_node , "base");
						old_base.removeChild(UI_Global.XmlUtil.GetSingleChildNode(old_base , "PreviousVersion"));
						Node t3_child  = UI_Global.XmlUtil.GetSingleChildNode(t2_child , "KODSHOKEN");
						t2_child.replaceChild(m_curr_kodshoken_node, t3_child);
					}					
					// The old node, now history, gets "1" as the third HIS value.
					Shoken.Set_HIS_attr_value(m_curr_kodshoken_node , null , null , "1" , null);
					m_curr_kodshoken_node = defaultData;		
					}
					//4.SaveData
					shoken.SaveData_by_kodshoken_node(m_curr_kodshoken_node);
	      		    // After Shoken writes its data into the node, HIS gets the stamp, the
	      		    // logged-in user number and "0" before the node is printed.
	      		    int user_no = Global_Main.Get_temp_buf__user_no__between_login_logout__g_main();
					Shoken.Set_HIS_attr_value(m_curr_kodshoken_node , m_his_upd_str , String.valueOf(user_no) , "0"   , null);
		        	String str = SD_Node_Helper.GetString(m_curr_kodshoken_node);
		        	m_stream.print(str);
				}else{
					// Not modified or not saving: the raw buffered text, end tag included, is
					// printed.
					m_stream.print(m_curr_kod_string_builder.toString());
				}
			}else{
				m_stream.print(m_curr_kod_string_builder.toString());
			}
			//干掉
			m_curr_kodshoken_node = null;
			// Clears per-element state so the next kod element starts empty.
			m_curr_kod_string_builder = new StringBuilder();
			m_temp_kod_key_pid = -1;
			m_temp_kod_key_data_id = -1;			
		}		
	}else if(in_KODSHOKEN_count > 0){
		
	}else if(element_name.equals("KODTEXT")){
		this.in_kod_count -= 1;
		in_KODTEXT_count -= 1;
		if(in_kod_count == 0){
			if(m_comeh != null){
				int key_pid = m_temp_kod_key_pid;
				int key_data_id = m_temp_kod_key_data_id;
				boolean bModified = m_comeh.Is_kodtext_modified(key_pid , key_data_id);
				if(this.m_bSaveKO
						&& bModified
						&& (m_curr_kodtext_node != null)
					){
		         		// KODTEXT and KODTIMEFRAME fetch their SCKOD by the captured key, write it
		         		// into the node and stamp only HIS upd.
		         		SCKOD sckod = m_comeh.Get_kod_text(key_pid , key_data_id);
		         		sckod.SaveData_by_kod_node(this.m_curr_kodtext_node);
				  
	      		    SCKOD.Set_HIS_upd_attr_value(m_curr_kodtext_node , this.m_his_upd_str);
		        	String str = SD_Node_Helper.GetString(m_curr_kodtext_node);
		        	m_stream.print(str);
				}else{
					m_stream.print(m_curr_kod_string_builder.toString());
				}
			}else{
				m_stream.print(m_curr_kod_string_builder.toString());
			}
			//干掉
			m_curr_kodtext_node = null;
			m_curr_kod_string_builder = new StringBuilder();
			m_temp_kod_key_pid = -1;
			m_temp_kod_key_data_id = -1;			
		}		
	}else if(in_KODTEXT_count > 0){
		
	}else if(element_name.equals("KODSHOHOU")){
		this.in_kod_count -= 1;
		in_KODSHOHOU_count -= 1;
		if(in_kod_count == 0){
			if(m_comeh != null){
				// KODSHOHOU uses the document-wide shohou flag, not a per-key check, and Comeh
				// does not write data into it here.
				if(this.m_bSaveKO
						&& this.m_bIsShohouDataModified
						&& (m_curr_kodshohou_node != null)
					){
	      		    SCKOD.Set_HIS_upd_attr_value(m_curr_kodshohou_node , this.m_his_upd_str);
		        	String str = SD_Node_Helper.GetString(m_curr_kodshohou_node);
		        	m_stream.print(str);
				}else{
					m_stream.print(m_curr_kod_string_builder.toString());
				}
			}else{
				m_stream.print(m_curr_kod_string_builder.toString());
			}
			//干掉
			m_curr_kodshohou_node = null;
			m_curr_kod_string_builder = new StringBuilder();
			m_temp_kod_key_pid = -1;
			m_temp_kod_key_data_id = -1;			
		}		
	}else if(in_KODSHOHOU_count > 0){
		if(element_name.equals("NDD")){
			in_KODSHOHOU_NDD_count -= 1;
		}
	}else if(element_name.equals("KODTIMEFRAME")){
		this.in_kod_count -= 1;
		in_KODTIMEFRAME_count -= 1;
		if(in_kod_count == 0){
			if(m_comeh != null){
				int key_pid = m_temp_kod_key_pid;
				int key_data_id = m_temp_kod_key_data_id;
				boolean bModified = m_comeh.Is_kodtimeframe_modified(key_pid , key_data_id);
				if(this.m_bSaveKO
						&& bModified
						&& (m_curr_kodtimeframe_node != null)
					){
					SCKOD sckod = m_comeh.Get_kod_timeframe(key_pid , key_data_id);
		      		sckod.SaveData_by_kod_node(this.m_curr_kodtimeframe_node);
	      		    SCKOD.Set_HIS_upd_attr_value(m_curr_kodtimeframe_node , this.m_his_upd_str);
		        	String str = SD_Node_Helper.GetString(m_curr_kodtimeframe_node);
		        	m_stream.print(str);
				}else{
					m_stream.print(m_curr_kod_string_builder.toString());
				}
			}else{
				m_stream.print(m_curr_kod_string_builder.toString());
			}
			//干掉
			m_curr_kodtimeframe_node = null;
			m_curr_kod_string_builder = new StringBuilder();
			m_temp_kod_key_pid = -1;
			m_temp_kod_key_data_id = -1;			
		}		
	}else if(in_KODTIMEFRAME_count > 0){
		
	}else if(element_name.equals("KOVCOMEH")){
		in_KOVCOMEH_count -= 1;
		bMoveToParent = false;
		// Only the outermost KOVCOMEH is output; its buffer already holds its end tag, so
		// after_close_tag is 0.
		if(in_KOVCOMEH_count == 0){
			after_close_tag = 0;
			if(m_bSaveKO){
				long start_time = System.currentTimeMillis();
				// With saving on, Comeh stamps all sckov records and then rebuilds the KOVCOMEH
				// text from the buffered XML and the sheet name.
				Comeh.Set_str_his_upd_to_all_sckov(m_comeh , this.m_his_upd_str);				
				String xml_node_str = m_curr_kovcomeh_string_builder.toString();	
				String kartesheetName = this.m_curr_kartesheet_name;
				String new_xml_node_str = Comeh.Make_new_kovcomeh_string(m_comeh ,
				kartesheetName , xml_node_str); 	
				long end_time = System.currentTimeMillis();
				m_stream.print(new_xml_node_str);
				end_time = System.currentTimeMillis();
			}else{
				m_stream.print(m_curr_kovcomeh_string_builder.toString());
			}
			//clear
			m_curr_kovcomeh_string_builder = new StringBuilder();
		}
	}else if(element_name.equals("KENSAKEKKA")){
		in_KENSAKEKKA_count -= 1;
		// A modified KENSAKEKKA is written into by Comeh and printed from the tree; with default
		// items, mode 0 appends the kunit node and mode 1 prints the tree as built; when neither
		// mode holds, nothing is printed for this element.
		if(m_bSaveKensakekka 
				&& this.m_bIsKensaKekkaModified
				&& (this.m_curr_kensakekka_node != null)
			){
			m_comeh.SaveKensakekkaData_by_kensakekka_node(this.m_curr_kensakekka_node, this.m_his_upd_str);
			String str = SD_Node_Helper.GetString(this.m_curr_kensakekka_node);
        	m_stream.print(str);
		}else if(this.m_bUsingDefaultKensakekkaItem
				&& (this.m_curr_kensakekka_node != null)
				){
			
			if((m_mode == 0)
			   && (this.m_kunit_node_for_insert != null)				
				){
				m_curr_kensakekka_node.appendChild(this.m_kunit_node_for_insert);
				String str = SD_Node_Helper.GetString(m_curr_kensakekka_node);
	        	m_stream.print(str);
			}else if((m_mode == 1)
					&& (this.m_past_data_of_default_item != null)
					){
				String str = SD_Node_Helper.GetString(m_curr_kensakekka_node);
	        	m_stream.print(str);
			}			
		}else{
			m_stream.print(this.m_curr_kensakekka_string_builder.toString());
		}
		this.m_curr_kensakekka_node = null;
		this.m_curr_kensakekka_string_builder = new StringBuilder();
		// Set on every KENSAKEKKA end, so the KANJA end never adds another.
		this.m_bAddedKensaKekkaNodeToFile = true;
	}else if(in_KENSAKEKKA_count > 0){
	}else{		
		// Elements outside built subtrees leave m_curr_node alone.
		bMoveToParent = false;
	}
	
	// m_curr_node stays put when there is no parent, as for a detached top node.
	if(bMoveToParent){
	 	SD_Node curr_node_parent = this.m_curr_node.GetParentNode();
	 	if(curr_node_parent != null){
	 		this.m_curr_node = curr_node_parent;
	 	}
	}
	if(this.in_kod_count > 0){
		if(element_name.equals("base")){
			in_kod_base_count -= 1;
		}
	}
	// Printed before KANJA's end tag, which comes last; e.g. m_pid 100 and m_cvisit 3 give PID 100
	// and CDT 3.
	if(element_name.equals("KANJA")){
		if(this.m_b_shohou_data_node_exist == false){			
			String str = 
			"<SHOHOU_DATA>" + "\r\n"
		+      "<PID>" + Integer.toString(this.m_pid) + "</PID>" + "\r\n"
		+      "<RAIIN>" + "\r\n"
		  + "<EHO></EHO>" + "\r\n"
		  + "<CDT>" + Integer.toString(this.m_cvisit) + "</CDT>" + "\r\n"
		  + "</RAIIN>" + "\r\n"
		+ "</SHOHOU_DATA>"
			;
			m_stream.print(str);
		}
	}
	if(element_name.equals("KANJA")){
		// Adds a KENSAKEKKA holding only PID when none was output: filled by Comeh when saving
		// kensakekka, or holding the kunit node in default mode 0.
		if(this.m_bSaveKensakekka
				&& (this.m_bAddedKensaKekkaNodeToFile == false)
	   ){
			SD_Node temp = (SD_Node)this.MakeNewKensakekkaNode();
			m_comeh.SaveKensakekkaData_by_kensakekka_node(temp, this.m_his_upd_str);
			String str = SD_Node_Helper.GetString(temp);
	       	m_stream.print(str);
	       	this.m_bAddedKensaKekkaNodeToFile = true;
	   		}else if(this.m_bUsingDefaultKensakekkaItem
				&& (this.m_bAddedKensaKekkaNodeToFile == false)
				){
			if((m_mode == 0)
			   && (this.m_kunit_node_for_insert != null)				
				){
					SD_Node temp = (SD_Node)this.MakeNewKensakekkaNode();
					temp.appendChild(this.m_kunit_node_for_insert);
					String str = SD_Node_Helper.GetString(temp);
		        	m_stream.print(str);
		        	this.m_bAddedKensaKekkaNodeToFile = true;
			}else if((m_mode == 1)
					&& (this.m_past_data_of_default_item != null)
					){
			}			
		}
	}
	
			// End tags printed here get a line break; start tags never do.
			if(after_close_tag == 1){
			String str = "</" + element_name + ">" + "\r\n" ;
	       	m_stream.print(str);
			}
	}
	
	@Override
	public void characters(char ch[], int start, int length) 
	{
		boolean bAddNode = false;
	// Text inside tree-built subtrees is also added as a text node under m_curr_node; KOVCOMEH
	// text is only buffered.
	if(
		(in_KODSHOKEN_count > 0)
	    || (in_KODTEXT_count > 0)
		|| (in_KODSHOHOU_count > 0)
		|| (in_KODTIMEFRAME_count > 0)
		|| (in_KENSAKEKKA_count > 0)
		){
	 bAddNode = true;
	}
	if(bAddNode){
		String xml_str = new String(ch, start, length);
		
		SetTextNodeChildToCurrentNode(xml_str);		
	}
	
	{
	String src = new String(ch, start, length);		
	String dest = ""; 
	// Text inside RAIIN/CDT is replaced by m_cvisit; all other text is kept.
	if(in_RAIIN_count > 0){
		if(in_RAIIN_CDT_count > 0){
	      dest = Integer.toString(this.m_cvisit);
		}
	}
	if(dest.equals("")){dest = src;}
	// Text follows the same routing as tags, so it is dropped inside SHO when shohou is
	// regenerated.
	if(in_kod_count > 0){
		m_curr_kod_string_builder.append(dest);		
	}else if(in_KOVCOMEH_count > 0){
		m_curr_kovcomeh_string_builder.append(dest);
	}else if(this.m_bSaveKO
			&& this.m_bIsShohouDataModified
			&& (in_sho_count) > 0){
		
	}else if(in_KENSAKEKKA_count > 0){
		m_curr_kensakekka_string_builder.append(dest);
	}else{
	m_stream.print(dest);		
	}

	}
	}
	
	/**
	 * Caches the stream's toString result on first call; later calls return the cache.
	 */
	public String GetXmlString()
	{
		if(this.m_xml_str != null){
			return this.m_xml_str; 
		}else if(m_stream != null){
			this.m_xml_str = m_stream.toString();
			return this.m_xml_str;
		}else{
			return m_xml_str;
		}
	}
	/**
	 * Needs m_curr_node, which is set only once a kod or KENSAKEKKA start has built a node.
	 */
	public SD_Node SetElementNodeChildToCurrentNode(String element_name)
	{
		SD_Node new_node = new SD_Node(m_root_node);
		new_node.SetElementNodeProperty(element_name);
		m_curr_node.AddChildNode(new_node);
		return new_node;
	}
	public void AddAttrToSdNode(SD_Node node , String element_name , Attributes attr_set)
	{				
	   this.AddAttrToSdNode(node , element_name , attr_set , false);
	}
	/**
	 * With bDealUpdAndKey, a key's cvisit becomes m_cvisit and a HIS upd becomes the stamp, unless
	 * inside PreviousVersion or NDD; op is never changed here, and m_bSetAllUpd is not checked.
	 */
	public void AddAttrToSdNode(SD_Node node , String element_name , Attributes attr_set , boolean bDealUpdAndKey)
	{		
	int attr_count = attr_set.getLength();
	String attr_name, attr_value;
	for(int i=0 ; i < attr_count ; i++){
	attr_name = attr_set.getLocalName(i);
	attr_value = null;
	if(bDealUpdAndKey){
	    if(element_name.equals("key")
					&& attr_name.equals("cvisit")){
			attr_value = Integer.toString(this.m_cvisit);
		}else if(in_PreviousVersion_count > 0){
			//--keep
		}else if(in_KODSHOHOU_NDD_count > 0){
			//--keep
		}else if(!element_name.equals("HIS")){
			//--keep
		}else if(attr_name.equals("upd")){
			attr_value = m_his_upd_str;
		}else{
			//Nothing
		}
	}
	if(attr_value == null){
		attr_value = attr_set.getValue(i);
		attr_value = UI_Global.XmlUtil.ConvertToEntity(attr_value);
	}
	node.AddAttr(attr_name , attr_value);
	}
	}
	
    /**
     * Returns the first attribute whose local name matches, or null for null arguments or no
     * match.
     */
    public static String Get_attr_value(Attributes attr , String start_sheet_attr_name )
    {
    	if(attr == null){
    		return null;
    	}
    	if(start_sheet_attr_name == null){
    		return null;
    	}
    	String attr_name;
    	int attr_count = attr.getLength();
    	for(int i=0 ; i < attr_count ; i++){
    		attr_name = attr.getLocalName(i);
    		if(start_sheet_attr_name.equals(attr_name)){
    			return attr.getValue(i);
    		}
    	}
    	return null;		
    }
	public SD_Node SetTextNodeChildToCurrentNode(String text_value)
	{
		SD_Node new_node = new SD_Node(m_root_node);
		new_node.SetTextNodeProperty(text_value);
		m_curr_node.AddChildNode(new_node);
		return new_node;
	}
    /**
     * Like Get_attr_value, but it does not check for a null name.
     */
    public static String GetAttrValue(Attributes attr_set , String attr_name)
    {
    	if(attr_set == null){return null;}
    	String ret_str = null;
    	String src_attr_name ;
    	int count = attr_set.getLength();
    	for(int i=0 ; i < count ; i++){
    		src_attr_name = attr_set.getLocalName(i);
    		if(src_attr_name.equals(attr_name)){
    			ret_str = attr_set.getValue(i);
    			break;
    		}
    	}
    	return ret_str;
    }
		/**
		 * Builds KENSAKEKKA with a PID child holding m_pid; its nodes are made with no-arg
		 * constructors, not in m_root_node.
		 */
		private Node MakeNewKensakekkaNode()
    	{
    	 SD_Node parent = new SD_Node();
    	 parent.SetElementNodeProperty("KENSAKEKKA");
         SD_Node pid = new SD_Node();
         parent.appendChild(pid);
         pid.SetElementNodeProperty("PID");
         String pid_str = Integer.toString(m_pid);
         SD_TextNode pid_text_child = new  SD_TextNode();
         pid.appendChild(pid_text_child);
         pid_text_child.SetTextNodeProperty(pid_str);
    	 return parent;
    	}

		/**
		 * The default-item setters take effect only if called before the matching end tags are
		 * parsed.
		 */
		public void SetIsUsingDefaultKensakekkaItem(boolean value)
		{
			this.m_bUsingDefaultKensakekkaItem = value;
	    }
	    public void Set_kunit_node_for_insert(SD_Node node)
		{
			this.m_kunit_node_for_insert = node;
	    }
		public void Set_past_data_of_default_kensa_item(List<UI_Global.TempDefaultKensaItemData> value)
		{
			this.m_past_data_of_default_item = value;
	    }
	    
	    public void SetDefaultItemSaveMode(int value)
	    {
	    	this.m_mode = value;
	    }
	    
	    public void Set_his_upd(String value)
	    {
	    	this.m_his_upd_str = value;
	    }
	    public void Set_his_upd(int value)
	    {
	    	this.m_his_upd_str = Integer.toString(value);
	    }
	    /**
	     * The Date is turned into an int by DrsConvert and stored as its decimal string.
	     */
	    public void Set_his_upd(Date value)
	    {
	    	this.Set_his_upd(DrsConvert.toInt32(value));
	    }
	   
	    /**
	     * For each entry, finds the KUNIT by time and the R node by id and nc, then sets the value
	     * or removes R's parent from that KUNIT; exceptions during removal are swallowed.
	     */
	    public static void Modify_past_data_of_default_item(SD_Node m_curr_kensakekka_node, 
				List<UI_Global.TempDefaultKensaItemData> value)
		{
			if((m_curr_kensakekka_node == null) || (value == null)){
				return;
			}

			Document the_doc = m_curr_kensakekka_node.getOwnerDocument();
			List<Node> list_kunit_child = UI_Global.XmlUtil.GetChildNodeList(m_curr_kensakekka_node,
					"KUNIT");
			int count = value.size();
			for (int i = 0; i < count; i++) {
				UI_Global.TempDefaultKensaItemData data = value.get(i);
				int id = data.m_id;
				int nc = data.m_nc;
				Time time = data.m_time;
				String target_string = data.m_value;

				Node got_kunit = UI_Global.XmlUtil.GetKunitNode(
					list_kunit_child , time);
				   
				Node got_r = UI_Global.XmlUtil.Get_R_Node(got_kunit, id, nc);

				if (data.m_bHaveResult) {
					UI_Global.XmlUtil.ModifyNodeValue(the_doc, got_r,
							target_string);
				} else {
					try {
						got_kunit.removeChild(got_r.getParentNode());
					} catch (Exception e) {
					}
				}
			}
			  }

	/**
	 * Both document callbacks are empty; all output comes from the element and text callbacks.
	 */
	@Override
	public void endDocument() throws SAXException {
	}
	@Override
	public void startDocument() throws SAXException {
	}

}
