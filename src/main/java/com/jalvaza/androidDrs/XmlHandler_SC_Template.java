/*
 * Builds a tree of SD_Node elements under a synthetic "Root" node from SAX callbacks, keeping only
 * the elements and attributes it recognizes in each context. startElement matches fixed section
 * names first, then the open KARTESHEET, SCKOV or SCKOD, and hands the element to helpers that
 * update nesting counters and flags and return the new node or null. endElement repeats the same
 * tests so that its helpers can say whether the cursor m_currentNode climbs back to its parent.
 * Alongside the tree it rebuilds as XML text each outermost KOVCOMEH, each outermost KOD element
 * of sheet data with its key, and each KODSHOKEN under a KARTESHEET's SHOKENLIST, which the
 * Get_list_ methods hand out after parsing.
 */
package com.jalvaza.androidDrs;

import com.jalvaza.androidDrs.Xml.SD_Node;
import com.jalvaza.androidDrs.Xml.SD_XmlDocument;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The tree cursor and the nesting state must move in step. A start helper that returns null
 * creates no node, so the matching end path must then report false and endElement must not pop.
 * Each end path re-tests the same counters and flags as its start path before changing them. For
 * example, a base closing inside a KOD element sees the same open KOD count it saw when it opened,
 * so it pops the node it made.
 */
public class XmlHandler_SC_Template extends DefaultHandler
{
	/**
	 * Depth of open elements whose local name starts with "KOD" inside sheet data, raised and
	 * lowered by the SCKOD data helpers. While it is above zero and no KOVCOMEH capture is active,
	 * text goes into m_curr_kod_string_builder, and so do tags unless a KARTESHEET SHOKENLIST is
	 * open. Its return to zero outside such a SHOKENLIST marks a finished KOD string.
	 */
	private int in_kod_count = 0;

	/**
	 * Handed out by getParsedData; the constructor replaces this first instance with another new
	 * one.
	 */
	private SD_XmlDataSet xmlDataSet = new SD_XmlDataSet();

	/**
	 * Key of the KOD element being captured, read from the key inside its first-level base. The
	 * value -1 means no such key has been read since the last KOD string was stored, and in that
	 * case -1 is what gets stored with the string.
	 */
	private int m_curr_kod_key_pid = -1;
	private int m_curr_kod_key_cvisit = -1;
	private int m_curr_kod_key_id = -1;

	/**
	 * Finished KOD strings in document order. An entry is added here and to
	 * m_list_combo_pid_cvisit_id_strkod in the same step, so index i of both lists refers to the
	 * same KOD element.
	 */
	private List<String> m_list_str_kod = new ArrayList<String>();

	/**
	 * One entry per finished KOD string, holding the pid, cvisit and id captured for it together
	 * with the text.
	 */
	private List<TempCombo.TempCombo_pid_cvisit_id_strkod> m_list_combo_pid_cvisit_id_strkod = new ArrayList<TempCombo.TempCombo_pid_cvisit_id_strkod>();
	/**
	 * Holds the KOD text being rebuilt. Once its content has been stored, it is swapped for a new
	 * builder rather than cleared.
	 */
	private StringBuilder m_curr_kod_string_builder = new StringBuilder();

	/**
	 * Finished KOVCOMEH strings. A nested KOVCOMEH stays inside its outer one's string rather than
	 * forming its own entry, because storing waits for the KOVCOMEH count to reach zero.
	 */
	private List<String> m_list_str_kovcomeh = new ArrayList<String>();
	private StringBuilder m_curr_kovcomeh_string_builder = new StringBuilder();

	/**
	 * Finished KODSHOKEN strings from a KARTESHEET's first-level SHOKENLIST, one entry per
	 * KODSHOKEN whose KODSHOKEN depth there drops back to zero.
	 */
	private List<String> m_list_str_shoken_lt = new ArrayList<String>();
	private StringBuilder m_curr_shoken_lt_string_builder = new StringBuilder();

	/**
	 * Nesting counters for section elements that get a node wherever they appear; their end tags
	 * pop that node in endElement.
	 */
	private int in_PDE_FILE_count = 0;
	private int in_DATA_SECTION_count = 0;
	private int in_KANJA_count = 0;
	private int in_SHOHOU_DATA_count = 0;
	private int in_RAIIN_count = 0;

	/**
	 * A flag rather than a count: it records whether a KARTESHEET is open, and its end tag clears
	 * it. While it is set, elements other than the fixed section names go through the KARTESHEET
	 * branch, even inside an SCKOD, because that branch is tested before the SCKOV and SCKOD
	 * branches.
	 */
	private boolean in_KARTESHEET = false;
	/**
	 * True between the start and end tags of a KARTESHEET's own data element. That element is
	 * recognized only while no SCKOD, view or SHOKENLIST is open. Elements inside it go to the
	 * SCKOD data helpers unless a view is open.
	 */
	private boolean in_KARTESHEET_data = false;
	/**
	 * Depth of view elements inside a KARTESHEET. While it is above zero, other elements go to the
	 * KOV helpers. Inner views only change the count and get no node.
	 */
	private int in_KARTESHEET_view_count = 0;

	/**
	 * Depth counters for an SCKOV section. An open SHEET makes TITLE and view recognizable, and an
	 * open view inside that SHEET routes its content to the KOV helpers.
	 */
	private int in_SCKOV_count = 0;
	private int in_SCKOV_SHEET_count = 0;
	private int in_SCKOV_SHEET_TITLE_count = 0;
	private int in_SCKOV_SHEET_view_count = 0;


	/**
	 * One counter per recognized KOV element kind. If any of them is above zero, a base element
	 * gets a node. KOVSHOHOU, KOVTESTRESULT, KOVMONS, KOVTIMEFRAME, KOVKENSAKEKKA and KOVCATEGORY
	 * also decide which child names are recognized outside a base.
	 */
	private int in_KOVPERSON_count = 0;
	private int in_KOVCOMEH_count = 0;
	private int in_KOVSHOHOU_count = 0;
	private int in_KOVSHOKEN_count = 0;
	private int in_KOVFREEDRAW_count = 0;
	private int in_KOVPOLY_count = 0;
	private int in_KOVTEXT_count = 0;
	private int in_KOVIMAGE_count = 0;
	private int in_KOVTESTRESULT_count = 0;
	private int in_KOVMONS_count = 0;
	private int in_KOVTEMPLATE_count = 0;
	private int in_KOVTIMEFRAME_count = 0;
	private int in_KOVCATEGORY_count = 0;
	private int in_KOVKENSAKEKKA_count = 0;
	private int in_KOVKENSAKEKKA_ITM_count = 0;
	/**
	 * Counts open elements whose name starts with KOV but matches none of the named kinds, so that
	 * their base children still get nodes.
	 */
	private int in_KOV__other_count = 0;

	/**
	 * Depth counters for the KOVSHOHOU children from ID1 to HDM, raised on their start tags and
	 * lowered on their end tags.
	 */
	private int in_KOVSHOHOU_ID1_count = 0;
	private int in_KOVSHOHOU_ID3_count = 0;
	private int in_KOVSHOHOU_I3N_count = 0;
	private int in_KOVSHOHOU_I3NS_count = 0;
	private int in_KOVSHOHOU_SHI_count = 0;
	private int in_KOVSHOHOU_DOC_count = 0;
	private int in_KOVSHOHOU_LOG_count = 0;
	private int in_KOVSHOHOU_HBY_count = 0;
	private int in_KOVSHOHOU_HSI_count = 0;
	private int in_KOVSHOHOU_HDM_count = 0;

	/**
	 * Depth counters for KOVTESTRESULT children, one per recognized name, kept in step by
	 * startElement_all_KOV and endElement_all_KOV.
	 */
	private int in_KOVTESTRESULT_ks_count = 0;
	private int in_KOVTESTRESULT_fmt_count = 0;
	private int in_KOVTESTRESULT_dp_count = 0;
	private int in_KOVTESTRESULT_dps_count = 0;
	private int in_KOVTESTRESULT_kt_count = 0;
	private int in_KOVTESTRESULT_im_count = 0;
	private int in_KOVTESTRESULT_pss_count = 0;
	private int in_KOVTESTRESULT_pfs_count = 0;
	private int in_KOVTESTRESULT_pis_count = 0;
	private int in_KOVTESTRESULT_pbds_count = 0;
	private int in_KOVTESTRESULT_pads_count = 0;
	private int in_KOVTESTRESULT_mic_count = 0;

	/**
	 * Depth counters for KOVMONS children. The C counter also lets an ID be recognized inside a C.
	 */
	private int in_KOVMONS_or_count = 0;
	private int in_KOVMONS_bb_count = 0;
	private int in_KOVMONS_tt_count = 0;
	private int in_KOVMONS_ft_count = 0;
	private int in_KOVMONS_c_count = 0;
	private int in_KOVMONS_c_id_count = 0;

	/**
	 * Depth counters for the recognized KOVTIMEFRAME children, from auto to lab.
	 */
	private int in_KOVTIMEFRAME_auto_count = 0;
	private int in_KOVTIMEFRAME_thr_count = 0;
	private int in_KOVTIMEFRAME_off_count = 0;
	private int in_KOVTIMEFRAME_sh12hr_count = 0;
	private int in_KOVTIMEFRAME_shdur_count = 0;
	private int in_KOVTIMEFRAME_shedit_count = 0;
	private int in_KOVTIMEFRAME_now_count = 0;
	private int in_KOVTIMEFRAME_lab_count = 0;

	private int in_KOVCATEGORY_tit_count = 0;

	/**
	 * Set while the matching child of an ITM inside a KOVKENSAKEKKA is open. These are flags, not
	 * counts, so the end tag of that name clears them.
	 */
	private boolean in_ITM_ID3 = false;
	private boolean in_ITM_NCODE = false;
	private boolean in_ITM_VUNIT = false;
	private boolean in_ITM_SCALE = false;
	private boolean in_ITM_UNIT = false;
	private boolean in_ITM_TIT = false;

	/**
	 * Depth of base elements inside a KOV element. While it is above zero, the KOV helpers look
	 * only for the base children key, HIS, view, SRC, data, POS, BRS, PEN and FT, and
	 * characters_all_KOV may keep text.
	 */
	private int in_view_base_count = 0;

	/**
	 * Set while the matching base child is open. characters_all_KOV keeps text when any of these
	 * is set except in_view_base_his.
	 */
	private boolean in_view_base_key = false;
	private boolean in_view_base_his = false;
	private boolean in_view_base_view = false;
	private boolean in_view_base_src = false;
	private boolean in_view_base_data = false;
	private boolean in_view_base_pos = false;
	private boolean in_view_base_brs = false;
	private boolean in_view_base_pen = false;
	private boolean in_view_base_ft = false;


	/**
	 * State for an SCKOD section: its own data outside its SHOKENLIST, its SHOKENLIST, and the
	 * data inside that SHOKENLIST, whose content routes to startElement_SHOKENLIST_data.
	 */
	private boolean in_SCKOD = false;
	private boolean in_SCKOD_data = false;
	private boolean in_SCKOD_SHOKENLIST = false;
	private boolean in_SCKOD_SHOKENLIST_data = false;


	/**
	 * Depth of base elements inside KOD content, or inside a KODSHOKEN in SHOKENLIST data, plus
	 * flags for open key and HIS elements. Text inside a base is kept only while a key is open.
	 */
	private int in_data_base_count = 0;
	private boolean in_data_key = false;
	private boolean in_data_his = false;

	/**
	 * One depth counter per recognized KOD kind, while in_kod_count counts all KOD elements
	 * together. Each start tag raises both counters and each end tag lowers both.
	 */
	private int in_KODCOMEH_count = 0;

	private int in_KODSHOHOU_count = 0;
	/**
	 * Depth of SDP elements inside a KODSHOHOU. While it is above zero, elements that reach the
	 * KODSHOHOU branch get a node carrying all of their attributes.
	 */
	private int in_KODSHOHOU_SDP_count = 0;


	/**
	 * Shared by the SCKOD data and SHOKENLIST data helpers. While it is above zero,
	 * startElement_KODSHOKEN handles elements that no earlier test claims.
	 */
	private int in_KODSHOKEN_count = 0;
	private boolean in_KODSHOKEN_NAME = false;
	private boolean in_KODSHOKEN_TEMPNAME = false;
	private boolean in_KODSHOKEN_ENTNAME = false;

	/**
	 * Depth counters for S, its ID and T children, and DT inside a KODSHOKEN; ID and T are
	 * recognized only while an S is open.
	 */
	private int in_KODSHOKEN_s_count = 0;
	private int in_KODSHOKEN_s_id_count = 0;
	private int in_KODSHOKEN_s_t_count = 0;
	private int in_KODSHOKEN_dt_count = 0;

	/**
	 * Counter and child flags for KODFREEDRAW, followed by those for KODPOLY, KODTEXT, KODIMAGE,
	 * KODTEMPLATE and KODTIMEFRAME. Each flag is set by its child's start tag and cleared by its
	 * end tag.
	 */
	private int in_KODFREEDRAW_count = 0;
	private boolean in_KODFREEDRAW_NPT = false;
	private boolean in_KODFREEDRAW_PTL = false;

	private int in_KODPOLY_count = 0;
	private boolean in_KODPOLY_SHP = false;
	private boolean in_KODPOLY_DIR = false;
	private boolean in_KODPOLY_ROD = false;

	private int in_KODTEXT_count = 0;
	private boolean in_KODTEXT_STR = false;

	private int in_KODIMAGE_count = 0;
	private boolean in_KODIMAGE_IFV = false;

	private int in_KODTEMPLATE_count = 0;
	private boolean in_KODTEMPLATE_BNP = false;
	private boolean in_KODTEMPLATE_TAF = false;
	private boolean in_KODTEMPLATE_AP = false;
	private boolean in_KODTEMPLATE_TMP = false;

	private int in_KODTIMEFRAME_count = 0;
	private boolean in_KODTIMEFRAME_st = false;
	private boolean in_KODTIMEFRAME_en = false;

	private int in_KOD__other_count = 0;

	private boolean in_POS = false;

	private boolean in_drs_shok = false;

	private int in_shok_ut_count = 0;
	private boolean in_shok_pt = false;
	private boolean in_shok_sl = false;
	private boolean in_shok_op = false;
	private boolean in_shok_sd = false;
	private boolean in_shok_ip = false;
	private boolean in_shok_tx = false;
	private boolean in_shok_br = false;
	private boolean in_shok_fx = false;
	private boolean in_shok_dt = false;
	private boolean in_shok_cl = false;
	private boolean in_shok_cp = false;
	private boolean in_shok_lt = false;
	private boolean in_shok_ks = false;
	private boolean in_shok_si = false;
	private boolean in_shok_ko = false;

	private boolean is_shok_sl_ps = false;
	private boolean is_shok_sl_dp = false;

	private boolean is_shok_ip_tx = false;
	private boolean is_shok_ip_cb = false;
	private boolean is_shok_ip_rb = false;

	private String m_temp_shok_sl_ps = "";
	private String m_temp_shok_sl_dp = "";
	private int m_tempCount_sd = 0;

	/**
	 * Depth of SCSHOK_CONTENT inside a KODSHOKEN, which sends other elements to the SCSHOK_CONTENT
	 * helpers, and the depth of list elements within it.
	 */
	private int in_SCSHOK_CONTENT_count = 0;
	private int in_SCSHOK_CONTENT_list_count = 0;

	/**
	 * State for shokparts containers: flags for fxpt, edpt, cbpt, rdpt, brpt and dtpt, and
	 * counters for slpt, clpt, text and op. Inner elements are matched against the first open
	 * container in the order fxpt, edpt, cbpt, rdpt, slpt, dtpt, clpt.
	 */
	private boolean in_shokparts = false;
	private boolean in_shokparts_fxpt = false;
	private boolean in_shokparts_edpt = false;
	private boolean in_shokparts_cbpt = false;
	private boolean in_shokparts_rdpt = false;
	private int in_shokparts_slpt_count = 0;
	private boolean in_shokparts_brpt = false;
	private boolean in_shokparts_dtpt = false;
	private int in_shokparts_clpt_count = 0;
	private int in_shokparts_text_count = 0;
	private int in_shokparts_op_count = 0;

	/**
	 * Flags for the recognized children of those containers. A ks is recognized only under an open
	 * cb or rd, and an sn only under an open ks.
	 */
	private boolean in_shokparts_fxpt_fx = false;
	private boolean in_shokparts_edpt_fx = false;
	private boolean in_shokparts_edpt_ed = false;
	private boolean in_shokparts_edpt_ce = false;
	private boolean in_shokparts_cbpt_cb = false;
	private boolean in_shokparts_cbpt_cb_ks = false;
	private boolean in_shokparts_cbpt_cb_ks_sn = false;
	private boolean in_shokparts_rdpt_rd = false;
	private boolean in_shokparts_rdpt_rd_ks = false;
	private boolean in_shokparts_rdpt_rd_ks_sn = false;
	private boolean in_shokparts_slpt_sl = false;
	private boolean in_shokparts_dtpt_dr = false;
	private boolean in_shokparts_clpt_cl = false;


	/**
	 * Depth of PreviousVersion elements. Both the KOD and KOV helpers give such an element a node
	 * wherever it reaches them.
	 */
	private int in_PreviousVersion_count = 0;

	/**
	 * Depth of SHOKENLIST inside a KARTESHEET, and depth of KODSHOKEN inside the first-level
	 * SHOKENLIST. Together they decide when the SHOKENLIST text capture runs.
	 */
	private int in_SHOKENLIST_count = 0;
	private int in_SHOKENLIST_KODSHOKEN_count = 0;


	/**
	 * Root of the tree and the cursor under which new nodes are attached. The cursor moves down in
	 * startElement when a node is made, and up in endElement when the end path asks for a pop.
	 */
	private SD_XmlDocument m_rootNode = null;
	private SD_Node m_currentNode = null;

	/**
	 * Creates the root element named Root and points the cursor at it. startDocument and
	 * endDocument do nothing, so the tree, counters and lists are not reset between documents;
	 * reusing an instance for a second parse adds to the same results.
	 */
	public XmlHandler_SC_Template()
	{
		this.xmlDataSet = new SD_XmlDataSet();

		this.m_rootNode = new SD_XmlDocument();
		this.m_rootNode.SetElementNodeProperty("Root");
		this.m_currentNode = this.m_rootNode;

	}

    /**
     * Returns the data set object held in xmlDataSet, the one created by the constructor.
     */
    public SD_XmlDataSet getParsedData()
    {
		return this.xmlDataSet;
    }

	/**
	 * Makes a new element node tied to the root document and attaches it under the current node.
	 * It returns the node without moving the cursor; startElement moves the cursor after the
	 * helper returns.
	 */
	public SD_Node SetElementNodeChildToCurrentNode(String name_tag)
	{
		SD_Node newXmlNode_element = new SD_Node(this.m_rootNode);
		newXmlNode_element.SetElementNodeProperty(name_tag);

		this.m_currentNode.AddChildNode(newXmlNode_element);

		return newXmlNode_element;
	}

	/**
	 * Adds a text node under the current node. That node is the nearest open element that got a
	 * node, so text inside an element without a node lands on an ancestor.
	 */
	public SD_Node SetTextNodeChildToCurrentNode(String name_text)
	{
		SD_Node newXmlNode_text = new SD_Node(this.m_rootNode);
		newXmlNode_text.SetTextNodeProperty(name_text);

		this.m_currentNode.AddChildNode(newXmlNode_text);

		return newXmlNode_text;
	}

	/**
	 * Root of the built tree. Its children are the first-level elements that got nodes, such as
	 * PDE_FILE.
	 */
	public SD_XmlDocument GetRootNode()
	{
		return this.m_rootNode;
	}

	/**
	 * Appends the finished KOVCOMEH strings to the caller's list and returns true. It returns
	 * false and changes nothing if the list is null. A string still being built is not included,
	 * so call it after parsing ends.
	 */
	public boolean Get_list_str_kovcomeh(List<String> list_str_kovcomeh)
	{
		if(list_str_kovcomeh == null)
		{
			return false;
		}

		if(this.m_list_str_kovcomeh == null)
		{
			return false;
		}

		list_str_kovcomeh.addAll(this.m_list_str_kovcomeh);
		return true;
	}

	/**
	 * Appends the finished KOD strings, in the same order as the keyed entries from
	 * Get_list_combo_pid_cvisit_id_strkod. It returns false and adds nothing for a null list.
	 */
	public boolean Get_list_str_kod(List<String> list_str_kod)
	{
		if(list_str_kod == null)
		{
			return false;
		}

		if(this.m_list_str_kod == null)
		{
			return false;
		}

		list_str_kod.addAll(this.m_list_str_kod);
		return true;
	}


	/**
	 * Appends the finished SHOKENLIST KODSHOKEN strings to the caller's list and returns true; it
	 * returns false for a null list.
	 */
	public boolean Get_list_str_shoken_lt(List<String> list_str_shoken_lt)
	{
		if(list_str_shoken_lt == null)
		{
			return false;
		}

		if(this.m_list_str_shoken_lt == null)
		{
			return false;
		}

		list_str_shoken_lt.addAll(this.m_list_str_shoken_lt);
		return true;
	}

	/**
	 * Appends the keyed KOD entries and returns true, or returns false for a null list. The entry
	 * objects themselves are added, not copies, so the caller's list and this handler share them.
	 */
	public boolean Get_list_combo_pid_cvisit_id_strkod(List<TempCombo.TempCombo_pid_cvisit_id_strkod> list_combo_pid_cvisit_id_strkod)
	{
		if(list_combo_pid_cvisit_id_strkod == null)
		{
			return false;
		}

		if(this.m_list_combo_pid_cvisit_id_strkod == null)
		{
			return false;
		}

		list_combo_pid_cvisit_id_strkod.addAll(this.m_list_combo_pid_cvisit_id_strkod);
		return true;
	}

	/**
	 * Copies onto the node only those attributes whose local name is in arOfAttrList, in the order
	 * the parser reports them and with their values unchanged; other attributes are dropped. For
	 * example, with the list {"nm", "afa"} and attributes nm, x and afa, the node gets nm and then
	 * afa.
	 */
	public void AddAttrToSdNode(SD_Node node_AddAttrToNode, String[] arOfAttrList, org.xml.sax.Attributes attributes)
	{
		int i = 0;
		int attrLen = attributes.getLength();
		int arOfAttrList_len = arOfAttrList.length;
		String curr_attrName = null;

		for(i = 0; i < attrLen; i++)
		{
			curr_attrName = attributes.getLocalName(i);

			for (String attr : arOfAttrList)
			{
				// The break stops at the first matching list entry, so a name that appears twice
				// in the list still adds the attribute once.
				if (curr_attrName.equals(attr))
				{
					node_AddAttrToNode.AddAttr(attr, attributes.getValue(i));
					break;
				}
			}
		}
	}

	/**
	 * Copies every attribute through XmlHandler.AddAllAttrToSdNode. It is used where the kept
	 * names are not fixed, such as SDP descendants, TMP, st and en.
	 */
	public static void AddAllAttrToSdNode(SD_Node node_AddAttrToNode, org.xml.sax.Attributes attributes)
	{
		XmlHandler.AddAllAttrToSdNode(node_AddAttrToNode, attributes);
	}

	/**
	 * Returns the value of the first attribute with the given local name, or an empty string if
	 * there is none.
	 */
	private static String Get_attr_value(org.xml.sax.Attributes attributes, String attr_name)
	{
		int i = 0;
		String return_value = "";

		int attrLen = attributes.getLength();

		for(i = 0; i < attrLen; i++)
		{
			String curr_localname = attributes.getLocalName(i);

			if(curr_localname.equals(attr_name))
			{
				return_value = attributes.getValue(i);
				break;
			}
		}

		return return_value;
	}

	/**
	 * Reads the pid attribute and converts it with UI_Global.TryParseStringToInt. A missing
	 * attribute passes an empty string to that converter.
	 */
	private static int Get_key_pid_of_atts(org.xml.sax.Attributes attributes)
	{
		String val = Get_attr_value(attributes, "pid");
		int returnval = UI_Global.TryParseStringToInt(val);

		return returnval;
	}

	/**
	 * Same as the pid reader, but for the cvisit attribute.
	 */
	private static int Get_key_cvisit_of_atts(org.xml.sax.Attributes attributes)
	{
		String val = Get_attr_value(attributes, "cvisit");
		int returnval = UI_Global.TryParseStringToInt(val);

		return returnval;
	}

	/**
	 * Same as the pid reader, but for the id attribute.
	 */
	private static int Get_key_id_of_atts(org.xml.sax.Attributes attributes)
	{
		String val = Get_attr_value(attributes, "id");
		int returnval = UI_Global.TryParseStringToInt(val);

		return returnval;
	}

	/**
	 * Picks a context for the element and lets it create at most one node, moves the cursor to
	 * that node, then appends the start tag to whichever text capture is active. The counters are
	 * raised before the capture test, so an element that starts a capture, such as the outermost
	 * KOVCOMEH, appears in its own string. Routing uses localName only, so the parser has to
	 * report namespaces for names to match.
	 */
	public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes attributes) throws SAXException
	{
		SD_Node temp_node = null;

		// These section names get a node wherever they occur and are tested before any open
		// context. An SCKOD or KARTESHEET nested in a view is therefore treated as a new section,
		// not as view content.
		if(localName.equals("PDE_FILE"))
		{
			this.in_PDE_FILE_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("DATA_SECTION"))
		{
			this.in_DATA_SECTION_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("KANJA"))
		{
			this.in_KANJA_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);

		}
		else if(localName.equals("SHOHOU_DATA"))
		{
			this.in_SHOHOU_DATA_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("RAIIN"))
		{
			this.in_RAIIN_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("KARTESHEET"))
		{
			this.in_KARTESHEET = true;

			temp_node = SetElementNodeChildToCurrentNode(localName);

			// Only name, temp and type are kept on the KARTESHEET node.
			String[] ar_of_attrList = {"name", "temp", "type"};
			AddAttrToSdNode(temp_node, ar_of_attrList, attributes);
		}
		else if(localName.equals("SCKOV"))
		{
			this.in_SCKOV_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("SCKOD"))
		{
			this.in_SCKOD = true;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(this.in_KARTESHEET)
		{
			if((! this.in_SCKOD) && (this.in_KARTESHEET_view_count == 0) && (this.in_SHOKENLIST_count == 0) && localName.equals("data"))
			{
				this.in_KARTESHEET_data = true;

				temp_node = SetElementNodeChildToCurrentNode(localName);
			}
			else if(localName.equals("view"))
			{
				this.in_KARTESHEET_view_count++;

				// only the outermost view gets a node
				if(in_KARTESHEET_view_count == 1)
				{
					temp_node = SetElementNodeChildToCurrentNode(localName);
				}
			}
			else if(localName.equals("SHOKENLIST"))
			{
				this.in_SHOKENLIST_count++;

				temp_node = SetElementNodeChildToCurrentNode(localName);
			}
			else
			{
				// An open view wins over open sheet data, so KOV content nested in sheet data goes
				// to the KOV helpers.
				if(this.in_KARTESHEET_view_count > 0)
				{
					temp_node = startElement_all_KOV(uri, localName, qName, attributes);
				}
				else if(this.in_KARTESHEET_data)
				{
					temp_node = startElement_SCKOD_data(uri, localName, qName, attributes);
				}
				else
				{
					// KODSHOKEN elements under the first-level SHOKENLIST get no node. Their count
					// only drives the text capture below, and endElement leaves the cursor in
					// place for them.
					if((this.in_SHOKENLIST_count == 1) && (localName.equals("KODSHOKEN")))
					{
						this.in_SHOKENLIST_KODSHOKEN_count++;
					}
				}

			}
		}
		else if(this.in_SCKOV_count > 0)
		{
			if(localName.equals("SHEET"))
			{
				this.in_SCKOV_SHEET_count++;

				temp_node = SetElementNodeChildToCurrentNode(localName);
			}
			else
			{
				if(this.in_SCKOV_SHEET_count > 0)
				{
					if(localName.equals("TITLE"))
					{
						this.in_SCKOV_SHEET_TITLE_count++;

						temp_node = SetElementNodeChildToCurrentNode(localName);
					}
					else if(localName.equals("view"))
					{
						// Unlike in a KARTESHEET, every view inside a SHEET gets a node, nested
						// ones included, and endElement pops each of them.
						this.in_SCKOV_SHEET_view_count++;

						temp_node = SetElementNodeChildToCurrentNode(localName);
					}
					else if(this.in_SCKOV_SHEET_view_count > 0)
					{
						temp_node = startElement_all_KOV(uri, localName, qName, attributes);
					}
				}
			}
		}
		else if(this.in_SCKOD)
		{
			// A data tag under an SCKOD but outside its SHOKENLIST is caught by this test.
			if(localName.equals("data") && (! this.in_SCKOD_SHOKENLIST))
			{
				this.in_SCKOD_data = true;

				temp_node = SetElementNodeChildToCurrentNode(localName);
			}
			else if(localName.equals("SHOKENLIST"))
			{
				this.in_SCKOD_SHOKENLIST = true;

				temp_node = SetElementNodeChildToCurrentNode(localName);
			}
			else
			{
				// Within an SCKOD, the content of its own data goes to startElement_SCKOD_data.
				// Within its SHOKENLIST, a data element opens the list's data, and that data's
				// content goes to startElement_SHOKENLIST_data.
				if(this.in_SCKOD_data)
				{
					temp_node = startElement_SCKOD_data(uri, localName, qName, attributes);
				}
				else if(this.in_SCKOD_SHOKENLIST)
				{
					if(localName.equals("data"))
					{
						this.in_SCKOD_SHOKENLIST_data = true;

						temp_node = SetElementNodeChildToCurrentNode(localName);
					}
					else
					{
						if(this.in_SCKOD_SHOKENLIST_data)
						{
							temp_node = startElement_SHOKENLIST_data(uri, localName, qName, attributes);
						}
					}
				}
			}
		}

		// A null result leaves the cursor on the enclosing node, so later siblings and text attach
		// there.
		if(temp_node != null)
		{
			this.m_currentNode = temp_node;
		}


		// rebuild the start tag as text for the KOVCOMEH, KOD or SHOKENLIST string being collected
		boolean is_string_builder_kovcomeh = (in_KOVCOMEH_count > 0) ? true : false;
		boolean is_string_builder_kod = (in_kod_count > 0) ? true : false;
		// The SHOKENLIST capture runs only at list depth one and inside at least one KODSHOKEN
		// counted there.
		boolean is_string_builder_shd = ((in_SHOKENLIST_count == 1) && (in_SHOKENLIST_KODSHOKEN_count > 0)) ? true : false;

		boolean is_do_build_str = false;
		is_do_build_str = (is_string_builder_kovcomeh || is_string_builder_kod || is_string_builder_shd);

		if(is_do_build_str)
		{
			StringBuilder use_string_builder_sb_var_kovcomeh = null;

			// Only one builder receives the tag, checked in the order KOVCOMEH, then KOD (skipped
			// while a KARTESHEET SHOKENLIST is open), then the SHOKENLIST capture. If KOD is
			// active inside an open SHOKENLIST and the SHOKENLIST test fails, no builder is chosen
			// and the method returns.
			if(in_KOVCOMEH_count > 0)
			{
				use_string_builder_sb_var_kovcomeh = m_curr_kovcomeh_string_builder;
			}
			else if((in_kod_count > 0) && (in_SHOKENLIST_count <= 0))
			{
				use_string_builder_sb_var_kovcomeh = m_curr_kod_string_builder;
			}
			else if((in_SHOKENLIST_count == 1) && (in_SHOKENLIST_KODSHOKEN_count > 0))
			{
				use_string_builder_sb_var_kovcomeh = m_curr_shoken_lt_string_builder;
			}

			if(use_string_builder_sb_var_kovcomeh == null)
			{
				return;
			}

			use_string_builder_sb_var_kovcomeh.append("<");

			use_string_builder_sb_var_kovcomeh.append(localName);

			int i = 0;
			int attrLen = attributes.getLength();
			String curr_attrName = null;
			String curr_attrValue = null;

			for(i = 0; i < attrLen; i++)
			{
				use_string_builder_sb_var_kovcomeh.append(" ");

				curr_attrName = attributes.getLocalName(i);
				curr_attrValue = attributes.getValue(i);

				use_string_builder_sb_var_kovcomeh.append(curr_attrName);
				use_string_builder_sb_var_kovcomeh.append("=");
				use_string_builder_sb_var_kovcomeh.append("\"");
				// Attribute values pass through UI_Global.XmlUtil.ConvertToEntity before quoting;
				// attribute names are written as reported.
				use_string_builder_sb_var_kovcomeh.append(UI_Global.XmlUtil.ConvertToEntity(curr_attrValue));
				use_string_builder_sb_var_kovcomeh.append("\"");
			}

			// An empty element is closed later by the end tag that endElement appends. So <a/> in
			// the input comes out as <a></a> followed by CR LF.
			use_string_builder_sb_var_kovcomeh.append(">");
		}


	}

	/**
	 * Appends the end tag to the active capture first, while the counters still show the element
	 * as open. It then runs the same context tests as startElement to lower the counters and
	 * decide whether to pop the cursor. Because the append comes first, the closing tag of the
	 * outermost KOVCOMEH, KOD or listed KODSHOKEN is part of the string that the end code then
	 * stores.
	 */
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		boolean do_pop_currentNode = true;


		// rebuild the end tag as text for the string being collected
		boolean is_string_builder_kovcomeh = (in_KOVCOMEH_count > 0) ? true : false;
		boolean is_string_builder_kod = (in_kod_count > 0) ? true : false;
		boolean is_string_builder_shd = ((in_SHOKENLIST_count == 1) && (in_SHOKENLIST_KODSHOKEN_count > 0)) ? true : false;

		boolean is_do_build_str = false;
		is_do_build_str = (is_string_builder_kovcomeh || is_string_builder_kod || is_string_builder_shd);

		if(is_do_build_str)
		{
			StringBuilder use_string_builder_sb_var_kovcomeh = null;

			if(in_KOVCOMEH_count > 0)
			{
				use_string_builder_sb_var_kovcomeh = m_curr_kovcomeh_string_builder;
			}
			else if((in_kod_count > 0) && (in_SHOKENLIST_count <= 0))
			{
				use_string_builder_sb_var_kovcomeh = m_curr_kod_string_builder;
			}
			else if((in_SHOKENLIST_count == 1) && (in_SHOKENLIST_KODSHOKEN_count > 0))
			{
				use_string_builder_sb_var_kovcomeh = m_curr_shoken_lt_string_builder;
			}

			if(use_string_builder_sb_var_kovcomeh != null)
			{
				// Every end tag is followed by CR LF; start tags and text are appended with no
				// line break added.
				use_string_builder_sb_var_kovcomeh.append("</").append(localName).append(">").append("\r\n");
			}
		}


		// The section names tested first in startElement always got a node, so their end tags keep
		// do_pop_currentNode true.
		if(localName.equals("PDE_FILE"))
		{
			this.in_PDE_FILE_count--;
		}
		else if(localName.equals("DATA_SECTION"))
		{
			this.in_DATA_SECTION_count--;
		}
		else if(localName.equals("KANJA"))
		{
			this.in_KANJA_count--;
		}
		else if(localName.equals("SHOHOU_DATA"))
		{
			this.in_SHOHOU_DATA_count--;
		}
		else if(localName.equals("RAIIN"))
		{
			this.in_RAIIN_count--;
		}
		else if(localName.equals("KARTESHEET"))
		{
			this.in_KARTESHEET = false;
		}
		else if(localName.equals("SCKOV"))
		{
			this.in_SCKOV_count--;
		}
		else if(localName.equals("SCKOD"))
		{
			this.in_SCKOD = false;
		}
		else if(this.in_KARTESHEET)
		{
			if((! this.in_SCKOD) && (this.in_KARTESHEET_view_count == 0) && (this.in_SHOKENLIST_count == 0) && localName.equals("data"))
			{
				this.in_KARTESHEET_data = false;
			}
			else if(localName.equals("view"))
			{
				this.in_KARTESHEET_view_count--;

				// only the outermost view has a node to pop
				if(in_KARTESHEET_view_count != 0)
				{
					do_pop_currentNode = false;
				}
			}
			else if(localName.equals("SHOKENLIST"))
			{
				this.in_SHOKENLIST_count--;
			}
			else
			{
				if(this.in_KARTESHEET_view_count > 0)
				{
					do_pop_currentNode = endElement_all_KOV(uri, localName, qName);
				}
				else if(this.in_KARTESHEET_data)
				{
					do_pop_currentNode = endElement_SCKOD_data(uri, localName, qName);
				}
				else if(this.in_SHOKENLIST_count > 0)
				{
					// a finished top-level KODSHOKEN under SHOKENLIST is stored as text
					if(localName.equals("KODSHOKEN"))
					{
						this.in_SHOKENLIST_KODSHOKEN_count--;

						if((in_SHOKENLIST_count == 1) && (in_SHOKENLIST_KODSHOKEN_count == 0))
						{
							String shd_complete_str = m_curr_shoken_lt_string_builder.toString();

							this.m_list_str_shoken_lt.add(shd_complete_str);

							m_curr_shoken_lt_string_builder = new StringBuilder();
						}
					}

					// KODSHOKEN and the other elements that reach this SHOKENLIST branch got no
					// node in startElement, so the cursor stays.
					do_pop_currentNode = false;
				}
				else
				{
					do_pop_currentNode = false;
				}
			}
		}
		else if(this.in_SCKOV_count > 0)
		{
			if(localName.equals("SHEET"))
			{
				this.in_SCKOV_SHEET_count--;
			}
			else
			{
				if(this.in_SCKOV_SHEET_count > 0)
				{
					if(localName.equals("TITLE"))
					{
						this.in_SCKOV_SHEET_TITLE_count--;
					}
					else if(localName.equals("view"))
					{
						this.in_SCKOV_SHEET_view_count--;
					}
					else
					{
						if(this.in_SCKOV_SHEET_view_count > 0)
						{
							do_pop_currentNode = endElement_all_KOV(uri, localName, qName);
						}
						else
						{
							do_pop_currentNode = false;
						}
					}
				}
				else
				{
					do_pop_currentNode = false;
				}
			}
		}
		else if(this.in_SCKOD)
		{
			if(localName.equals("data") && (! this.in_SCKOD_SHOKENLIST))
			{
				this.in_SCKOD_data = false;
			}
			else if(localName.equals("SHOKENLIST"))
			{
				this.in_SCKOD_SHOKENLIST = false;
			}
			else
			{
				if(this.in_SCKOD_data)
				{
					do_pop_currentNode = endElement_SCKOD_data(uri, localName, qName);
				}
				else if(this.in_SCKOD_SHOKENLIST)
				{
					if(localName.equals("data"))
					{
						this.in_SCKOD_SHOKENLIST_data = false;
					}
					else
					{
						if(this.in_SCKOD_SHOKENLIST_data)
						{
							do_pop_currentNode = endElement_SHOKENLIST_data(uri, localName, qName);
						}
						else
						{
							do_pop_currentNode = false;
						}
					}

				}
				else
				{
					do_pop_currentNode = false;
				}
			}
		}
		else
		{
			do_pop_currentNode = false;
		}

		// Climbs one level. If GetParentNode returns null, the cursor stays where it is.
		if(do_pop_currentNode)
		{
			SD_Node parentNode = this.m_currentNode.GetParentNode();

			if(parentNode != null)
			{
				this.m_currentNode = parentNode;
			}
		}

	}

	/**
	 * Handles one chunk of text. It adds the chunk as a text node when the open context keeps
	 * text, then appends it to the KOVCOMEH or KOD capture. A parser may split one run of text
	 * over several calls, which gives several adjacent text nodes and several appends. Whitespace
	 * the parser reports here is treated like any other text.
	 */
	public void characters(char[] ch, int start, int length)
	{
		String text_value = new String(ch, start, length);

		boolean do_add_text_node = false;

		// Precedence matches startElement: KARTESHEET first, then SCKOV, then SCKOD. Under a
		// KARTESHEET, views are checked before sheet data.
		if(this.in_KARTESHEET)
		{
			if(this.in_KARTESHEET_view_count > 0)
			{
				do_add_text_node = characters_all_KOV(ch, start, length);
			}
			else if(this.in_KARTESHEET_data)
			{
				do_add_text_node = characters_SCKOD_data(ch, start, length);
			}
		}
		else if(this.in_SCKOV_count > 0)
		{
			if(this.in_SCKOV_SHEET_count > 0)
			{
				if(this.in_SCKOV_SHEET_view_count > 0)
				{
					do_add_text_node = characters_all_KOV(ch, start, length);
				}
			}
		}
		else if(this.in_SCKOD)
		{
			// Under an SCKOD the sheet-data test is applied whether the text sits in its own data
			// or in its SHOKENLIST's data, since both use the same base, key and SCSHOK_CONTENT
			// state.
			do_add_text_node = characters_SCKOD_data(ch, start, length);
		}

		// The text node goes under the current node, which after the routing above is normally the
		// key, base child or text element that allowed it.
		if(do_add_text_node)
		{
			SetTextNodeChildToCurrentNode(text_value);
		}


		boolean is_add_text = false;

		// Text is appended with &, < and > escaped.
		// KODSHOKEN strings under a SHOKENLIST take no text here, so they hold tags only.
		is_add_text = ((this.in_KOVCOMEH_count > 0) || (this.in_kod_count > 0)) ? true : false;

		if(is_add_text)
		{
			if(this.in_KOVCOMEH_count > 0)
			{
				// The & is replaced first, so the & inside the &lt; and &gt; added next is not
				// escaped again. For example, a<b&c becomes a&lt;b&amp;c.
				this.m_curr_kovcomeh_string_builder.append(text_value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			}
			else if(this.in_kod_count > 0)
			{
				this.m_curr_kod_string_builder.append(text_value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			}
		}
	}

	/**
	 * Gives a node to shokparts, list and each part container wherever they appear in
	 * SCSHOK_CONTENT, each with its own kept attributes. Any other name is matched only as a child
	 * of the first open container, and it returns null when nothing matches, such as for children
	 * of brpt, text or op when no other container is open.
	 */
	public SD_Node startElement_SCSHOK_CONTENT(String uri, String name, String qName, org.xml.sax.Attributes attrs) throws SAXException
	{
		SD_Node temp_node = null;

		if(name.equals("shokparts"))
		{
			this.in_shokparts = true;

			temp_node = SetElementNodeChildToCurrentNode(name);
		}
		else if(name.equals("list"))
		{
			this.in_SCSHOK_CONTENT_list_count++;

			temp_node = SetElementNodeChildToCurrentNode(name);
		}
		else if(name.equals("fxpt"))
		{
			this.in_shokparts_fxpt = true;

			temp_node = SetElementNodeChildToCurrentNode(name);

			String[] ar_of_attrList_in = {"nm", "afa"};
			AddAttrToSdNode(temp_node, ar_of_attrList_in, attrs);
		}
		else if(name.equals("edpt"))
		{
			this.in_shokparts_edpt = true;

			temp_node = SetElementNodeChildToCurrentNode(name);

			String[] ar_of_attrList_in = {"nm", "afa"};
			AddAttrToSdNode(temp_node, ar_of_attrList_in, attrs);
		}
		else if(name.equals("cbpt"))
		{
			this.in_shokparts_cbpt = true;

			temp_node = SetElementNodeChildToCurrentNode(name);

			String[] ar_of_attrList_in = {"nm", "afa"};
			AddAttrToSdNode(temp_node, ar_of_attrList_in, attrs);
		}
		else if(name.equals("rdpt"))
		{
			this.in_shokparts_rdpt = true;

			temp_node = SetElementNodeChildToCurrentNode(name);

			String[] ar_of_attrList_in = {"nm", "afa"};
			AddAttrToSdNode(temp_node, ar_of_attrList_in, attrs);
		}
		else if(name.equals("slpt"))
		{
			this.in_shokparts_slpt_count++;

			temp_node = SetElementNodeChildToCurrentNode(name);

			String[] ar_of_attrList_in = {"nm", "afa"};
			AddAttrToSdNode(temp_node, ar_of_attrList_in, attrs);
		}
		else if(name.equals("brpt"))
		{
			this.in_shokparts_brpt = true;

			temp_node = SetElementNodeChildToCurrentNode(name);

			String[] ar_of_attrList_in = {"nm", "afa"};
			AddAttrToSdNode(temp_node, ar_of_attrList_in, attrs);
		}
		else if(name.equals("dtpt"))
		{
			this.in_shokparts_dtpt = true;

			temp_node = SetElementNodeChildToCurrentNode(name);

			String[] ar_of_attrList_in = {"nm", "afa"};
			AddAttrToSdNode(temp_node, ar_of_attrList_in, attrs);
		}
		else if(name.equals("clpt"))
		{
			this.in_shokparts_clpt_count++;

			temp_node = SetElementNodeChildToCurrentNode(name);

			String[] ar_of_attrList_in = {"nm", "afa"};
			AddAttrToSdNode(temp_node, ar_of_attrList_in, attrs);
		}
		else if(name.equals("text"))
		{
			this.in_shokparts_text_count++;

			temp_node = SetElementNodeChildToCurrentNode(name);

			String[] ar_of_attrList_in = {"dp", "fmt", "afa"};
			AddAttrToSdNode(temp_node, ar_of_attrList_in, attrs);
		}
		else if(name.equals("op"))
		{
			this.in_shokparts_op_count++;

			temp_node = SetElementNodeChildToCurrentNode(name);

			String[] ar_of_attrList_in = {"dp", "ss", "st", "afa"};
			AddAttrToSdNode(temp_node, ar_of_attrList_in, attrs);
		}
		else if(this.in_shokparts_fxpt)
		{
			if(name.equals("fx"))
			{
				this.in_shokparts_fxpt_fx = true;

				temp_node = SetElementNodeChildToCurrentNode(name);

				String[] ar_of_attrList_in = {"dp", "afa"};
				AddAttrToSdNode(temp_node, ar_of_attrList_in, attrs);
			}
		}
		else if(this.in_shokparts_edpt)
		{
			if(name.equals("fx"))
			{
				this.in_shokparts_edpt_fx = true;

				temp_node = SetElementNodeChildToCurrentNode(name);

				String[] ar_of_attrList_in = {"dp", "afa"};
				AddAttrToSdNode(temp_node, ar_of_attrList_in, attrs);
			}
			else if(name.equals("ed"))
			{
				this.in_shokparts_edpt_ed = true;

				temp_node = SetElementNodeChildToCurrentNode(name);

				String[] ar_of_attrList_in = {"dp", "ml", "sz", "dim", "kp", "prd", "pod", "afa"};
				AddAttrToSdNode(temp_node, ar_of_attrList_in, attrs);
			}
			else if(name.equals("ce"))
			{
				this.in_shokparts_edpt_ce = true;

				temp_node = SetElementNodeChildToCurrentNode(name);

				String[] ar_of_attrList_in = {"dp", "ml", "sz", "dim", "kp", "prd", "pod", "afa"};
				AddAttrToSdNode(temp_node, ar_of_attrList_in, attrs);
			}
		}
		else if(this.in_shokparts_cbpt)
		{
			if(name.equals("cb"))
			{
				this.in_shokparts_cbpt_cb = true;

				temp_node = SetElementNodeChildToCurrentNode(name);

				String[] ar_of_attrList_in = {"dp", "st", "afa"};
				AddAttrToSdNode(temp_node, ar_of_attrList_in, attrs);
			}
			else if(this.in_shokparts_cbpt_cb)
			{
				if(name.equals("ks"))
				{
					this.in_shokparts_cbpt_cb_ks = true;

					temp_node = SetElementNodeChildToCurrentNode(name);

					String[] ar_of_attrList_in = {"id", "sd"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attrs);
				}
				else if(this.in_shokparts_cbpt_cb_ks && name.equals("sn"))
				{
					this.in_shokparts_cbpt_cb_ks_sn = true;

					temp_node = SetElementNodeChildToCurrentNode(name);

					String[] ar_of_attrList_in = {"n"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attrs);
				}
			}
		}

		else if(this.in_shokparts_rdpt)
		{
			if(name.equals("rd"))
			{
				this.in_shokparts_rdpt_rd = true;

				temp_node = SetElementNodeChildToCurrentNode(name);

				String[] ar_of_attrList_in = {"dp", "st", "afa"};
				AddAttrToSdNode(temp_node, ar_of_attrList_in, attrs);
			}
			else if(this.in_shokparts_rdpt_rd)
			{
				if(name.equals("ks"))
				{
					this.in_shokparts_rdpt_rd_ks = true;

					temp_node = SetElementNodeChildToCurrentNode(name);

					String[] ar_of_attrList_in = {"id", "sd"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attrs);
				}
				else if(this.in_shokparts_rdpt_rd_ks && name.equals("sn"))
				{
					this.in_shokparts_rdpt_rd_ks_sn = true;

					temp_node = SetElementNodeChildToCurrentNode(name);

					String[] ar_of_attrList_in = {"n"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attrs);
				}
			}
		}

		else if(this.in_shokparts_slpt_count > 0)
		{
			if(name.equals("sl"))
			{
				this.in_shokparts_slpt_sl = true;

				temp_node = SetElementNodeChildToCurrentNode(name);

				String[] ar_of_attrList_in = {"nm", "dp", "tp", "lsm", "ml", "ps", "lpid", "lciv", "loid", "st", "afa"};
				AddAttrToSdNode(temp_node, ar_of_attrList_in, attrs);
			}
		}
		else if(this.in_shokparts_dtpt)
		{
			if(name.equals("dr"))
			{
				this.in_shokparts_dtpt_dr = true;

				temp_node = SetElementNodeChildToCurrentNode(name);

				String[] ar_of_attrList_in = {"vl", "tm", "afa"};

				AddAttrToSdNode(temp_node, ar_of_attrList_in, attrs);
			}
		}
		else if(this.in_shokparts_clpt_count > 0)
		{
			if(name.equals("cl"))
			{
				this.in_shokparts_clpt_cl = true;

				temp_node = SetElementNodeChildToCurrentNode(name);

				String[] ar_of_attrList_in = {"dp", "tp", "ev", "pc", "afa"};
				AddAttrToSdNode(temp_node, ar_of_attrList_in, attrs);
			}
		}

		return temp_node;
	}



	/**
	 * Handles elements inside sheet data. Outside the KOD kinds, base, PreviousVersion, key and
	 * HIS are tested first, then KODSHOKEN content, then the children of the first open kind in
	 * the order KODTEXT, KODSHOHOU, KODFREEDRAW, KODPOLY, KODIMAGE, KODTEMPLATE, KODTIMEFRAME. A
	 * name matching none of these returns null.
	 */
	public SD_Node startElement_SCKOD_data(String uri, String localName, String qName, org.xml.sax.Attributes attributes) throws SAXException
	{
		SD_Node temp_node = null;

		// Any name starting with KOD raises this count before the specific checks, so the KOD
		// capture covers every kind, including kinds not named below. This also happens before
		// startElement builds the tag text, so the outermost KOD start tag is captured.
		if(localName.startsWith("KOD"))
		{
			this.in_kod_count++;
		}

		if(localName.equals("KODCOMEH"))
		{
			this.in_KODCOMEH_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("KODSHOKEN"))
		{
			this.in_KODSHOKEN_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("KODFREEDRAW"))
		{
			this.in_KODFREEDRAW_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("KODPOLY"))
		{
			this.in_KODPOLY_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("KODTEXT"))
		{
			this.in_KODTEXT_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("KODSHOHOU"))
		{
			this.in_KODSHOHOU_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("KODIMAGE"))
		{
			this.in_KODIMAGE_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("KODTEMPLATE"))
		{
			this.in_KODTEMPLATE_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("KODTIMEFRAME"))
		{
			this.in_KODTIMEFRAME_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.startsWith("KOD"))
		{
			this.in_KOD__other_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else
		{
			// A base outside every KOD element gets no node. The test passes whenever any KOD
			// element is open, and endElement_SCKOD_data repeats it at the end tag.
			if(localName.equals("base"))
			{
				if((this.in_KODSHOHOU_count > 0) || (this.in_KODSHOKEN_count > 0) || (this.in_KODFREEDRAW_count > 0) || (this.in_KODPOLY_count > 0)
						|| (this.in_KODTEXT_count > 0) || (this.in_KODSHOHOU_count > 0) || (this.in_KODIMAGE_count > 0) || (this.in_KODTEMPLATE_count > 0)
						|| (this.in_KODTIMEFRAME_count > 0) || (this.in_KOD__other_count > 0) || (this.in_kod_count > 0))
				{
					this.in_data_base_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);
				}
			}
			else if(localName.equals("PreviousVersion"))
			{
				// PreviousVersion gets a node wherever it appears in sheet data, with no
				// attributes kept.
				this.in_PreviousVersion_count++;

				temp_node = SetElementNodeChildToCurrentNode(localName);
			}
			else if(localName.equals("key"))
			{
				// key and HIS get nodes anywhere in sheet data, not only inside a base, and they
				// are tested before KODSHOKEN content.
				this.in_data_key = true;

				temp_node = SetElementNodeChildToCurrentNode(localName);

				String[] ar_of_attrList_in = {"pid", "cvisit", "id", "k1", "k2", "k3"};
				AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);

				// remember the key of the outermost KOD element
				if((this.in_kod_count == 1) && (this.in_data_base_count == 1))
				{
					// A key in a nested KOD's base is seen at in_kod_count 2 and is not recorded.
					// A second key in the same first-level base overwrites the first.
					this.m_curr_kod_key_pid = Get_key_pid_of_atts(attributes);
					this.m_curr_kod_key_cvisit = Get_key_cvisit_of_atts(attributes);
					this.m_curr_kod_key_id = Get_key_id_of_atts(attributes);
				}


			}
			else if(localName.equals("HIS"))
			{
				this.in_data_his = true;

				temp_node = SetElementNodeChildToCurrentNode(localName);

				String[] ar_of_attrList_in = {"upd", "op", "his", "ter"};
				AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
			}
			else if(this.in_KODSHOKEN_count > 0)
			{
				// While a KODSHOKEN is open, the child checks for other KOD kinds below are
				// skipped.
				temp_node = startElement_KODSHOKEN(uri, localName, qName, attributes);
			}
			else
			{
				if(this.in_KODTEXT_count > 0)
				{
					if(localName.equals("STR"))
					{
						this.in_KODTEXT_STR = true;

						temp_node = SetElementNodeChildToCurrentNode(localName);

						String[] ar_of_attrList_in = {"s"};
						AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
					}
				}
				else if(this.in_KODSHOHOU_count > 0)
				{
					if(localName.equals("SDP"))
					{
						this.in_KODSHOHOU_SDP_count++;

						temp_node = SetElementNodeChildToCurrentNode(localName);
					}
					else if(this.in_KODSHOHOU_SDP_count > 0)
					{
						temp_node = SetElementNodeChildToCurrentNode(localName);

						AddAllAttrToSdNode(temp_node, attributes);
					}
				}
				else if(this.in_KODFREEDRAW_count > 0)
				{
					if(localName.equals("NPT"))
					{
						this.in_KODFREEDRAW_NPT = true;

						temp_node = SetElementNodeChildToCurrentNode(localName);

						String[] ar_of_attrList_in = {"v"};
						AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
					}
					else if(localName.equals("PTL"))
					{
						this.in_KODFREEDRAW_PTL = true;

						temp_node = SetElementNodeChildToCurrentNode(localName);

						String[] ar_of_attrList_in = {"v"};
						AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
					}
				}
				else if(this.in_KODPOLY_count > 0)
				{
					if(localName.equals("SHP"))
					{
						this.in_KODPOLY_SHP = true;

						temp_node = SetElementNodeChildToCurrentNode(localName);

						String[] ar_of_attrList_in = {"v"};
						AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
					}
					else if(localName.equals("DIR"))
					{
						this.in_KODPOLY_DIR = true;

						temp_node = SetElementNodeChildToCurrentNode(localName);

						String[] ar_of_attrList_in = {"v"};
						AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
					}
					else if(localName.equals("ROD"))
					{
						this.in_KODPOLY_ROD = true;

						temp_node = SetElementNodeChildToCurrentNode(localName);

						String[] ar_of_attrList_in = {"v"};
						AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
					}
				}
				else if(this.in_KODIMAGE_count > 0)
				{
					if(localName.equals("IFV"))
					{
						this.in_KODIMAGE_IFV = true;

						temp_node = SetElementNodeChildToCurrentNode(localName);

						String[] ar_of_attrList_in = {"v"};
						AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
					}
				}
				else if(this.in_KODTEMPLATE_count > 0)
				{
					if(localName.equals("BNP"))
					{
						this.in_KODTEMPLATE_BNP = true;

						temp_node = SetElementNodeChildToCurrentNode(localName);

						String[] ar_of_attrList_in = {"s"};
						AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
					}
					else if(localName.equals("TAF"))
					{
						this.in_KODTEMPLATE_TAF = true;

						temp_node = SetElementNodeChildToCurrentNode(localName);

						String[] ar_of_attrList_in = {"v"};
						AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
					}
					else if(localName.equals("AP"))
					{
						this.in_KODTEMPLATE_AP = true;

						temp_node = SetElementNodeChildToCurrentNode(localName);

						String[] ar_of_attrList_in = {"v"};
						AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
					}
					else if(localName.equals("TMP"))
					{
						this.in_KODTEMPLATE_TMP = true;

						temp_node = SetElementNodeChildToCurrentNode(localName);

						AddAllAttrToSdNode(temp_node, attributes);
					}
				}

				else if(this.in_KODTIMEFRAME_count > 0)
				{
					if(localName.equals("st"))
					{
						this.in_KODTIMEFRAME_st = true;

						temp_node = SetElementNodeChildToCurrentNode(localName);

						AddAllAttrToSdNode(temp_node, attributes);
					}
					else if(localName.equals("en"))
					{
						this.in_KODTIMEFRAME_en = true;

						temp_node = SetElementNodeChildToCurrentNode(localName);

						AddAllAttrToSdNode(temp_node, attributes);
					}
				}
			}
		}

		return temp_node;
	}

	/**
	 * NAME, TEMPNAME, ENTNAME, S, DT and SCSHOK_CONTENT get nodes wherever they appear in a
	 * KODSHOKEN, even inside SCSHOK_CONTENT. Other names go to startElement_SCSHOK_CONTENT while
	 * one is open, or become ID and T nodes inside an S; anything else returns null.
	 */
	public SD_Node startElement_KODSHOKEN(String uri, String localName, String qName, org.xml.sax.Attributes attributes) throws SAXException
	{
		SD_Node temp_node = null;

		if(localName.equals("SCSHOK_CONTENT"))
		{
			this.in_SCSHOK_CONTENT_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("NAME"))
		{
			this.in_KODSHOKEN_NAME = true;

			temp_node = SetElementNodeChildToCurrentNode(localName);

			String[] ar_of_attrList_in = {"s"};
			AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
		}
		else if(localName.equals("TEMPNAME"))
		{
			this.in_KODSHOKEN_TEMPNAME = true;

			temp_node = SetElementNodeChildToCurrentNode(localName);

			String[] ar_of_attrList_in = {"s"};
			AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
		}
		else if(localName.equals("ENTNAME"))
		{
			this.in_KODSHOKEN_ENTNAME = true;

			temp_node = SetElementNodeChildToCurrentNode(localName);

			String[] ar_of_attrList_in = {"s"};
			AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
		}
		else if(localName.equals("S"))
		{
			this.in_KODSHOKEN_s_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("DT"))
		{
			this.in_KODSHOKEN_dt_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);

			String[] ar_of_attrList_in = {"s"};
			AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
		}
		else
		{
			// An open SCSHOK_CONTENT takes precedence over an open S for names not matched above.
			if(this.in_SCSHOK_CONTENT_count > 0)
			{
				temp_node = startElement_SCSHOK_CONTENT(uri, localName, qName, attributes);
			}
			else
			{
				if(this.in_KODSHOKEN_s_count > 0)
				{
					if(localName.equals("ID"))
					{
						this.in_KODSHOKEN_s_id_count++;

						temp_node = SetElementNodeChildToCurrentNode(localName);

						String[] ar_of_attrList_in = {"v"};
						AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
					}
					else if(localName.equals("T"))
					{
						this.in_KODSHOKEN_s_t_count++;

						temp_node = SetElementNodeChildToCurrentNode(localName);

						String[] ar_of_attrList_in = {"s"};
						AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
					}
				}
			}

		}

		return temp_node;
	}

	/**
	 * Follows the KODSHOKEN part of startElement_SCKOD_data. KODSHOKEN raises the shared
	 * in_KODSHOKEN_count, base needs an open KODSHOKEN, and key and HIS get nodes anywhere. It
	 * leaves in_kod_count and the KOD key fields alone, so SHOKENLIST data adds nothing to the KOD
	 * lists.
	 */
	public SD_Node startElement_SHOKENLIST_data(String uri, String localName, String qName, org.xml.sax.Attributes attributes) throws SAXException
	{
		SD_Node temp_node = null;

		if(localName.equals("KODSHOKEN"))
		{
			this.in_KODSHOKEN_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else
		{
			if(localName.equals("base"))
			{
				if(this.in_KODSHOKEN_count > 0)
				{
					this.in_data_base_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);
				}
			}
			else if(localName.equals("key"))
			{
				this.in_data_key = true;

				// The key's attributes are kept on its node, but the KOD key fields are not
				// updated here.
				temp_node = SetElementNodeChildToCurrentNode(localName);

				String[] ar_of_attrList_in = {"pid", "cvisit", "id", "k1", "k2", "k3"};
				AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
			}
			else if(localName.equals("HIS"))
			{
				this.in_data_his = true;

				temp_node = SetElementNodeChildToCurrentNode(localName);

				String[] ar_of_attrList_in = {"upd", "op", "his", "ter"};
				AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
			}
			else if(this.in_KODSHOKEN_count > 0)
			{
				temp_node = startElement_KODSHOKEN(uri, localName, qName, attributes);
			}
		}

		return temp_node;
	}



	/**
	 * Gives a node to each KOV kind and PreviousVersion, and to a base inside any KOV element.
	 * While a base is open, only its recognized children are matched. Otherwise children are
	 * matched for the first open kind in the order KOVSHOHOU, KOVTESTRESULT, KOVMONS,
	 * KOVTIMEFRAME, KOVKENSAKEKKA, KOVCATEGORY, and anything else returns null.
	 */
	public SD_Node startElement_all_KOV(String uri, String localName, String qName, org.xml.sax.Attributes attributes) throws SAXException
	{
		SD_Node temp_node = null;

		if(localName.equals("KOVPERSON"))
		{
			this.in_KOVPERSON_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("KOVCOMEH"))
		{
			this.in_KOVCOMEH_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("KOVSHOHOU"))
		{
			this.in_KOVSHOHOU_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("KOVSHOKEN"))
		{
			this.in_KOVSHOKEN_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("KOVFREEDRAW"))
		{
			this.in_KOVFREEDRAW_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("KOVPOLY"))
		{
			this.in_KOVPOLY_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("KOVTEXT"))
		{
			this.in_KOVTEXT_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("KOVIMAGE"))
		{
			this.in_KOVIMAGE_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("KOVTEMPLATE"))
		{
			this.in_KOVTEMPLATE_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("KOVTESTRESULT"))
		{
			this.in_KOVTESTRESULT_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("KOVMONS"))
		{
			this.in_KOVMONS_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("KOVTIMEFRAME"))
		{
			this.in_KOVTIMEFRAME_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("KOVCATEGORY"))
		{
			this.in_KOVCATEGORY_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.equals("KOVKENSAKEKKA"))
		{
			this.in_KOVKENSAKEKKA_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else if(localName.startsWith("KOV"))
		{
			// Catches KOV names not matched above. It must stay after the specific names, which
			// also start with KOV.
			this.in_KOV__other_count++;

			temp_node = SetElementNodeChildToCurrentNode(localName);
		}
		else
		{
			if(localName.equals("base"))
			{
				// Same test as in endElement_all_KOV, so a base that got no node here is not
				// popped there.
				if((this.in_KOVPERSON_count > 0) || (this.in_KOVCOMEH_count > 0) || (this.in_KOVSHOHOU_count > 0) || (this.in_KOVSHOKEN_count > 0)
						|| (this.in_KOVFREEDRAW_count > 0) || (this.in_KOVPOLY_count > 0) || (this.in_KOVTEXT_count > 0) || (this.in_KOVIMAGE_count > 0) || (this.in_KOVTEMPLATE_count > 0)
						|| (this.in_KOVTESTRESULT_count > 0) || (this.in_KOVMONS_count > 0) || (this.in_KOVTIMEFRAME_count > 0) || (this.in_KOVCATEGORY_count > 0)
						|| (this.in_KOVKENSAKEKKA_count > 0) || (this.in_KOV__other_count > 0))
				{
					this.in_view_base_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);
				}
			}
			else if(localName.equals("PreviousVersion"))
			{
				this.in_PreviousVersion_count++;

				temp_node = SetElementNodeChildToCurrentNode(localName);
			}
			else if(this.in_view_base_count > 0)
			{
				// A name can mean different things depending on whether a base is open. FT inside
				// a base keeps b, i, u, cs, fn and sz, while FT in a KOVMONS outside a base keeps
				// only s.
				if(localName.equals("key"))
				{
					this.in_view_base_key = true;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"pid", "cv", "vid", "k1", "k2", "k4"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("HIS"))
				{
					this.in_view_base_his = true;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"upd", "op", "his", "ter"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("view"))
				{
					this.in_view_base_view = true;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"parid"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("SRC"))
				{
					this.in_view_base_src = true;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"pid", "cvisit", "objid"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("data"))
				{
					this.in_view_base_data = true;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"id", "d1"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("POS"))
				{
					this.in_view_base_pos = true;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"l", "t", "r", "b"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("BRS"))
				{
					this.in_view_base_brs = true;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"c", "h", "s"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("PEN"))
				{
					this.in_view_base_pen = true;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"b", "c", "s", "w"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("FT"))
				{
					this.in_view_base_ft = true;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"b", "i", "u", "cs", "fn", "sz"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
			}
			else if(this.in_KOVSHOHOU_count > 0)
			{
				if(localName.equals("ID1"))
				{
					this.in_KOVSHOHOU_ID1_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"s"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("ID3"))
				{
					this.in_KOVSHOHOU_ID3_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"s"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("I3N"))
				{
					this.in_KOVSHOHOU_I3N_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"s"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("I3NS"))
				{
					this.in_KOVSHOHOU_I3NS_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"s"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("SHI"))
				{
					this.in_KOVSHOHOU_SHI_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"s"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("DOC"))
				{
					this.in_KOVSHOHOU_DOC_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"s"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("LOG"))
				{
					this.in_KOVSHOHOU_LOG_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"s"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("HBY"))
				{
					this.in_KOVSHOHOU_HBY_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"v"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("HSI"))
				{
					this.in_KOVSHOHOU_HSI_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"v"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("HDM"))
				{
					this.in_KOVSHOHOU_HDM_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"v"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
			}
			else if(this.in_KOVTESTRESULT_count > 0)
			{
				if(localName.equals("ks"))
				{
					this.in_KOVTESTRESULT_ks_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"id3", "nc", "seq", "tm"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("fmt"))
				{
					this.in_KOVTESTRESULT_fmt_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"type", "min", "max"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("dp"))
				{
					this.in_KOVTESTRESULT_dp_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"tm", "title", "ut", "ebw"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("dps"))
				{
					this.in_KOVTESTRESULT_dps_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"v"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("kt"))
				{
					this.in_KOVTESTRESULT_kt_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"v"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("im"))
				{
					this.in_KOVTESTRESULT_im_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"v", "fv"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("pss") || (localName.equals("pfs")) || (localName.equals("pis")) ||   (localName.equals("pbds")) ||  (localName.equals("pads")))
				{
					if(localName.equals("pss"))
					{
						this.in_KOVTESTRESULT_pss_count++;
					}
					else if(localName.equals("pfs"))
					{
						this.in_KOVTESTRESULT_pfs_count++;
					}
					else if(localName.equals("pis"))
					{
						this.in_KOVTESTRESULT_pis_count++;
					}
					else if(localName.equals("pbds"))
					{
						this.in_KOVTESTRESULT_pbds_count++;
					}
					else if(localName.equals("pads"))
					{
						this.in_KOVTESTRESULT_pads_count++;
					}

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"v"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("mic"))
				{
					this.in_KOVTESTRESULT_mic_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"v"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
			}
			else if(this.in_KOVMONS_count > 0)
			{
				if(localName.equals("OR"))
				{
					this.in_KOVMONS_or_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"v"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("BB"))
				{
					this.in_KOVMONS_bb_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"v"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("TT"))
				{
					this.in_KOVMONS_tt_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"s"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("FT"))
				{
					// This FT is reached only when no base is open, since the base branch above
					// catches FT first.
					this.in_KOVMONS_ft_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"s"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("C"))
				{
					// C gets a node with no attributes kept; while it is open, ID children are
					// recognized.
					this.in_KOVMONS_c_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);
				}
				else if(this.in_KOVMONS_c_count > 0)
				{
					if(localName.equals("ID"))
					{
						this.in_KOVMONS_c_id_count++;

						temp_node = SetElementNodeChildToCurrentNode(localName);

						String[] ar_of_attrList_in = {"v"};
						AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
					}
				}
			}
			else if(this.in_KOVTIMEFRAME_count > 0)
			{
				if(localName.equals("auto"))
				{
					this.in_KOVTIMEFRAME_auto_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"v"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("thr"))
				{
					this.in_KOVTIMEFRAME_thr_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"v"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("off"))
				{
					this.in_KOVTIMEFRAME_off_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"st", "en"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("sh12hr"))
				{
					this.in_KOVTIMEFRAME_sh12hr_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"v"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("shdur"))
				{
					this.in_KOVTIMEFRAME_shdur_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"v", "s"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("shedit"))
				{
					this.in_KOVTIMEFRAME_shedit_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"v", "s"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("now"))
				{
					this.in_KOVTIMEFRAME_now_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"s"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
				else if(localName.equals("lab"))
				{
					this.in_KOVTIMEFRAME_lab_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"st", "en"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
			}
			else if(this.in_KOVKENSAKEKKA_count > 0)
			{
				// ITM children are recognized only while an ITM is open. VUNIT keeps max, min and
				// sca, and the others keep a single v or s.
				if(localName.equals("ITM"))
				{
					this.in_KOVKENSAKEKKA_ITM_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);
				}
				else if(this.in_KOVKENSAKEKKA_ITM_count > 0)
				{
					if(localName.equals("ID3"))
					{
						this.in_ITM_ID3 = true;

						temp_node = SetElementNodeChildToCurrentNode(localName);

						String[] ar_of_attrList_in = {"v"};
						AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
					}
					else if(localName.equals("NCODE"))
					{
						this.in_ITM_NCODE = true;

						temp_node = SetElementNodeChildToCurrentNode(localName);

						String[] ar_of_attrList_in = {"v"};
						AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
					}
					else if(localName.equals("VUNIT"))
					{
						this.in_ITM_VUNIT = true;

						temp_node = SetElementNodeChildToCurrentNode(localName);

						String[] ar_of_attrList_in = {"max", "min", "sca"};
						AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
					}
					else if(localName.equals("SCALE"))
					{
						this.in_ITM_SCALE = true;

						temp_node = SetElementNodeChildToCurrentNode(localName);

						String[] ar_of_attrList_in = {"v"};
						AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
					}
					else if(localName.equals("UNIT"))
					{
						this.in_ITM_UNIT = true;

						temp_node = SetElementNodeChildToCurrentNode(localName);

						String[] ar_of_attrList_in = {"s"};
						AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
					}
					else if(localName.equals("TIT"))
					{
						this.in_ITM_TIT = true;

						temp_node = SetElementNodeChildToCurrentNode(localName);

						String[] ar_of_attrList_in = {"s"};
						AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
					}
				}
			}
			else if(this.in_KOVCATEGORY_count > 0)
			{
				// KOVKENSAKEKKA is tested before KOVCATEGORY, so a TIT inside an ITM of an open
				// KOVKENSAKEKKA is handled there even if a KOVCATEGORY is also open.
				if(localName.equals("TIT"))
				{
					this.in_KOVCATEGORY_tit_count++;

					temp_node = SetElementNodeChildToCurrentNode(localName);

					String[] ar_of_attrList_in = {"str"};
					AddAttrToSdNode(temp_node, ar_of_attrList_in, attributes);
				}
			}
		}

		return temp_node;
	}

	/**
	 * Mirrors startElement_SCSHOK_CONTENT and returns true exactly for the names that method gave
	 * a node. Container names pop wherever they close, and children pop only under the same open
	 * container that made them.
	 */
	public boolean endElement_SCSHOK_CONTENT(String uri, String localName, String qName) throws SAXException
	{
		boolean do_pop_currentNode = true;

		if(localName.equals("shokparts"))
		{
			this.in_shokparts = false;
		}
		else if(localName.equals("list"))
		{
			this.in_SCSHOK_CONTENT_list_count--;
		}
		else if(localName.equals("fxpt"))
		{
			this.in_shokparts_fxpt = false;
		}
		else if(localName.equals("edpt"))
		{
			this.in_shokparts_edpt = false;
		}
		else if(localName.equals("cbpt"))
		{
			this.in_shokparts_cbpt = false;
		}
		else if(localName.equals("rdpt"))
		{
			this.in_shokparts_rdpt = false;
		}
		else if(localName.equals("slpt"))
		{
			this.in_shokparts_slpt_count--;
		}
		else if(localName.equals("brpt"))
		{
			this.in_shokparts_brpt = false;
		}
		else if(localName.equals("dtpt"))
		{
			this.in_shokparts_dtpt = false;
		}
		else if(localName.equals("clpt"))
		{
			this.in_shokparts_clpt_count--;
		}
		else if(localName.equals("text"))
		{
			this.in_shokparts_text_count--;
		}
		else if(localName.equals("op"))
		{
			this.in_shokparts_op_count--;
		}
		else
		{

			// The container chain runs in the same order as at the start tag, so a child is
			// matched against the same container.
			if(this.in_shokparts_fxpt)
			{
				if(localName.equals("fx"))
				{
					this.in_shokparts_fxpt_fx = false;
				}
				else
				{
					do_pop_currentNode = false;
				}
			}
			else if(this.in_shokparts_edpt)
			{
				if(localName.equals("fx"))
				{
					this.in_shokparts_edpt_fx = false;
				}
				else if(localName.equals("ed"))
				{
					this.in_shokparts_edpt_ed = false;
				}
				else if(localName.equals("ce"))
				{
					this.in_shokparts_edpt_ce = false;
				}
				else
				{
					do_pop_currentNode = false;
				}
			}
			else if(this.in_shokparts_cbpt)
			{
				if(localName.equals("cb"))
				{
					this.in_shokparts_cbpt_cb = false;
				}
				else
				{
					if(this.in_shokparts_cbpt_cb)
					{
						if(localName.equals("ks"))
						{
							this.in_shokparts_cbpt_cb_ks = false;
						}
						else if(this.in_shokparts_cbpt_cb_ks && localName.equals("sn"))
						{
							this.in_shokparts_cbpt_cb_ks_sn = false;
						}
						else
						{
							do_pop_currentNode = false;
						}
					}
					else
					{
						do_pop_currentNode = false;
					}
				}
			}
			else if(this.in_shokparts_rdpt)
			{
				if(localName.equals("rd"))
				{
					this.in_shokparts_rdpt_rd = false;
				}
				else
				{
					if(this.in_shokparts_rdpt_rd)
					{
						if(localName.equals("ks"))
						{
							this.in_shokparts_rdpt_rd_ks = false;
						}
						else if(this.in_shokparts_rdpt_rd_ks && localName.equals("sn"))
						{
							this.in_shokparts_rdpt_rd_ks_sn = false;
						}
						else
						{
							do_pop_currentNode = false;
						}
					}
					else
					{
						do_pop_currentNode = false;
					}
				}
			}
			else if(this.in_shokparts_slpt_count > 0)
			{
				if(localName.equals("sl"))
				{
					this.in_shokparts_slpt_sl = false;
				}
				else
				{
					do_pop_currentNode = false;
				}
			}
			else if(this.in_shokparts_dtpt)
			{
				if(localName.equals("dr"))
				{
					this.in_shokparts_dtpt_dr = false;
				}
				else
				{
					do_pop_currentNode = false;
				}
			}
			else if(this.in_shokparts_clpt_count > 0)
			{
				if(localName.equals("cl"))
				{
					this.in_shokparts_clpt_cl = false;
				}
				else
				{
					do_pop_currentNode = false;
				}
			}
			else
			{
				do_pop_currentNode = false;
			}
		}

		return do_pop_currentNode;
	}


	/**
	 * Mirrors startElement_KODSHOKEN: the fixed names pop, SCSHOK_CONTENT content goes to its own
	 * end helper, ID and T pop inside an S, and anything else stays.
	 */
	public boolean endElement_KODSHOKEN(String uri, String localName, String qName) throws SAXException
	{
		boolean do_pop_currentNode = true;

		if(localName.equals("SCSHOK_CONTENT"))
		{
			this.in_SCSHOK_CONTENT_count--;
		}
		else if(localName.equals("NAME"))
		{
			this.in_KODSHOKEN_NAME = false;
		}
		else if(localName.equals("TEMPNAME"))
		{
			this.in_KODSHOKEN_TEMPNAME = false;
		}
		else if(localName.equals("ENTNAME"))
		{
			this.in_KODSHOKEN_ENTNAME = false;
		}
		else if(localName.equals("S"))
		{
			this.in_KODSHOKEN_s_count--;
		}
		else if(localName.equals("DT"))
		{
			this.in_KODSHOKEN_dt_count--;
		}
		else
		{
			// The fixed KODSHOKEN names are tested first here as at the start tag, so a NAME
			// inside SCSHOK_CONTENT pops as a KODSHOKEN child.
			if(this.in_SCSHOK_CONTENT_count > 0)
			{
				do_pop_currentNode = endElement_SCSHOK_CONTENT(uri, localName, qName);
			}
			else
			{
				if(this.in_KODSHOKEN_s_count > 0)
				{
					if(localName.equals("ID"))
					{
						this.in_KODSHOKEN_s_id_count--;
					}
					else if(localName.equals("T"))
					{
						this.in_KODSHOKEN_s_t_count--;
					}
					else
					{
						do_pop_currentNode = false;
					}
				}
				else
				{
					do_pop_currentNode = false;
				}
			}

		}

		return do_pop_currentNode;
	}

	/**
	 * Mirrors startElement_SCKOD_data. When the outermost KOD element ends outside a KARTESHEET
	 * SHOKENLIST, it also stores the captured string, alone and with its key.
	 */
	public boolean endElement_SCKOD_data(String uri, String localName, String qName) throws SAXException
	{
		boolean do_pop_currentNode = true;

		// Runs before the kind-specific decrement. The end tag was already appended in endElement,
		// so the stored string ends with this element's closing tag.
		if(localName.startsWith("KOD"))
		{
			this.in_kod_count--;

			// the outermost KOD element is complete: store its text together with its key
			if((this.in_kod_count == 0) && (this.in_SHOKENLIST_count <= 0))
			{
				String kod_complete_str = m_curr_kod_string_builder.toString();

				this.m_list_str_kod.add(kod_complete_str);

				this.m_curr_kod_string_builder = new StringBuilder();


				// For a KODTEXT whose first-level base holds a key with pid, cvisit and id, the
				// entry pairs those three parsed values with the KODTEXT string. A KOD whose base
				// had no key at depth one keeps the -1 values.
				TempCombo.TempCombo_pid_cvisit_id_strkod temp_combo_pid_cvisit_id_strkod = new TempCombo.TempCombo_pid_cvisit_id_strkod(this.m_curr_kod_key_pid, this.m_curr_kod_key_cvisit, this.m_curr_kod_key_id, kod_complete_str);

				this.m_list_combo_pid_cvisit_id_strkod.add(temp_combo_pid_cvisit_id_strkod);

				// Clearing the key here keeps a key from one KOD element from being paired with
				// the next one.
				this.m_curr_kod_key_pid = -1;
				this.m_curr_kod_key_cvisit = -1;
				this.m_curr_kod_key_id = -1;
			}
		}

		// Every KOD end tag pops (do_pop_currentNode stays true), matching the node each KOD start
		// tag made.
		if(localName.equals("KODCOMEH"))
		{
			this.in_KODCOMEH_count--;
		}
		else if(localName.equals("KODSHOKEN"))
		{
			this.in_KODSHOKEN_count--;
		}
		else if(localName.equals("KODFREEDRAW"))
		{
			this.in_KODFREEDRAW_count--;
		}
		else if(localName.equals("KODPOLY"))
		{
			this.in_KODPOLY_count--;
		}
		else if(localName.equals("KODTEXT"))
		{
			this.in_KODTEXT_count--;
		}
		else if(localName.equals("KODSHOHOU"))
		{
			this.in_KODSHOHOU_count--;
		}
		else if(localName.equals("KODIMAGE"))
		{
			this.in_KODIMAGE_count--;
		}
		else if(localName.equals("KODTEMPLATE"))
		{
			this.in_KODTEMPLATE_count--;
		}
		else if(localName.equals("KODTIMEFRAME"))
		{
			this.in_KODTIMEFRAME_count--;
		}
		else if(localName.startsWith("KOD"))
		{
			this.in_KOD__other_count--;
		}
		else
		{
			// Same test as at the start tag. The enclosing KOD counters are unchanged at this
			// point, so the result matches and a base that got no node is not popped.
			if(localName.equals("base"))
			{
				if((this.in_KODSHOHOU_count > 0) || (this.in_KODSHOKEN_count > 0) || (this.in_KODFREEDRAW_count > 0) || (this.in_KODPOLY_count > 0)
						|| (this.in_KODTEXT_count > 0) || (this.in_KODSHOHOU_count > 0) || (this.in_KODIMAGE_count > 0) || (this.in_KODTEMPLATE_count > 0)
						|| (this.in_KODTIMEFRAME_count > 0) || (this.in_KOD__other_count > 0) || (this.in_kod_count > 0))
				{
					this.in_data_base_count--;
				}
				else
				{
					do_pop_currentNode = false;
				}
			}
			else if(localName.equals("PreviousVersion"))
			{
				this.in_PreviousVersion_count--;
			}
			else if(localName.equals("key"))
			{
				this.in_data_key = false;
			}
			else if(localName.equals("HIS"))
			{
				this.in_data_his = false;
			}

			else if(this.in_KODSHOKEN_count > 0)
			{
				do_pop_currentNode = endElement_KODSHOKEN(uri, localName, qName);
			}
			else
			{
				if(this.in_KODTEXT_count > 0)
				{
					if(localName.equals("STR"))
					{
						this.in_KODTEXT_STR = false;
					}
					else
					{
						do_pop_currentNode = false;
					}
				}
				else if(this.in_KODSHOHOU_count > 0)
				{
					if(localName.equals("SDP"))
					{
						this.in_KODSHOHOU_SDP_count--;
					}
					else if(in_KODSHOHOU_SDP_count > 0)
					{
						// children of SDP keep no state; only their node is popped
					}
					else
					{
						do_pop_currentNode = false;
					}
				}
				else if(this.in_KODFREEDRAW_count > 0)
				{
					if(localName.equals("NPT"))
					{
						this.in_KODFREEDRAW_NPT = false;
					}
					else if(localName.equals("PTL"))
					{
						this.in_KODFREEDRAW_PTL = false;
					}
					else
					{
						do_pop_currentNode = false;
					}
				}
				else if(this.in_KODPOLY_count > 0)
				{
					if(localName.equals("SHP"))
					{
						this.in_KODPOLY_SHP = false;
					}
					else if(localName.equals("DIR"))
					{
						this.in_KODPOLY_DIR = false;
					}
					else if(localName.equals("ROD"))
					{
						this.in_KODPOLY_ROD = false;
					}
					else
					{
						do_pop_currentNode = false;
					}
				}
				else if(this.in_KODIMAGE_count > 0)
				{
					if(localName.equals("IFV"))
					{
						this.in_KODIMAGE_IFV = false;
					}
					else
					{
						do_pop_currentNode = false;
					}
				}
				else if(this.in_KODTEMPLATE_count > 0)
				{
					if(localName.equals("BNP"))
					{
						this.in_KODTEMPLATE_BNP = false;
					}
					else if((localName.equals("TAF")))
					{
						this.in_KODTEMPLATE_TAF = false;
					}
					else if(localName.equals("AP"))
					{
						this.in_KODTEMPLATE_AP = false;
					}
					else if((localName.equals("TMP")))
					{
						this.in_KODTEMPLATE_TMP = false;
					}
					else
					{
						do_pop_currentNode = false;
					}
				}
				else if(this.in_KODTIMEFRAME_count > 0)
				{
					if(localName.equals("st"))
					{
						this.in_KODTIMEFRAME_st = false;
					}
					else if((localName.equals("en")))
					{
						this.in_KODTIMEFRAME_en = false;
					}
					else
					{
						do_pop_currentNode = false;
					}
				}


				else
				{
					do_pop_currentNode = false;
				}
			}
		}

		return do_pop_currentNode;
	}


	/**
	 * Mirrors startElement_SHOKENLIST_data. KODSHOKEN, key and HIS always pop, base pops only
	 * inside a KODSHOKEN, and KODSHOKEN content goes to endElement_KODSHOKEN.
	 */
	public boolean endElement_SHOKENLIST_data(String uri, String localName, String qName) throws SAXException
	{
		boolean do_pop_currentNode = true;

		if(localName.equals("KODSHOKEN"))
		{
			this.in_KODSHOKEN_count--;
		}
		else
		{
			// The KODSHOKEN count is not lowered for a base, so this test gives the same answer it
			// gave at the start tag.
			if(localName.equals("base"))
			{
				if(this.in_KODSHOKEN_count > 0)
				{
					this.in_data_base_count--;
				}
				else
				{
					do_pop_currentNode = false;
				}
			}
			else if(localName.equals("key"))
			{
				this.in_data_key = false;
			}
			else if(localName.equals("HIS"))
			{
				this.in_data_his = false;
			}

			else if(this.in_KODSHOKEN_count > 0)
			{
				do_pop_currentNode = endElement_KODSHOKEN(uri, localName, qName);
			}
			else
			{
				do_pop_currentNode = false;
			}

		}

		return do_pop_currentNode;
	}




	/**
	 * Mirrors startElement_all_KOV, re-testing in the same order so that each pop matches a node
	 * made at the start tag. It also stores the KOVCOMEH string when the outermost KOVCOMEH
	 * closes.
	 */
	public boolean endElement_all_KOV(String uri, String localName, String qName) throws SAXException
	{
		boolean do_pop_currentNode = true;

		if(localName.equals("KOVPERSON"))
		{
			this.in_KOVPERSON_count--;
		}
		else if(localName.equals("KOVCOMEH"))
		{
			this.in_KOVCOMEH_count--;

			// For example, <KOVCOMEH><base/>hi</KOVCOMEH> inside a view is stored as
			// <KOVCOMEH><base></base>, CR LF, hi</KOVCOMEH>, CR LF.
			if(this.in_KOVCOMEH_count == 0)
			{
				String kovcomeh_complete_str = m_curr_kovcomeh_string_builder.toString();

				this.m_list_str_kovcomeh.add(kovcomeh_complete_str);

				this.m_curr_kovcomeh_string_builder = new StringBuilder();
			}
		}
		else if(localName.equals("KOVSHOHOU"))
		{
			this.in_KOVSHOHOU_count--;
		}
		else if(localName.equals("KOVSHOKEN"))
		{
			this.in_KOVSHOKEN_count--;
		}
		else if(localName.equals("KOVFREEDRAW"))
		{
			this.in_KOVFREEDRAW_count--;
		}
		else if(localName.equals("KOVPOLY"))
		{
			this.in_KOVPOLY_count--;
		}
		else if(localName.equals("KOVTEXT"))
		{
			this.in_KOVTEXT_count--;
		}
		else if(localName.equals("KOVIMAGE"))
		{
			this.in_KOVIMAGE_count--;
		}
		else if(localName.equals("KOVTEMPLATE"))
		{
			this.in_KOVTEMPLATE_count--;
		}
		else if(localName.equals("KOVTESTRESULT"))
		{
			this.in_KOVTESTRESULT_count--;
		}
		else if(localName.equals("KOVMONS"))
		{
			this.in_KOVMONS_count--;
		}
		else if(localName.equals("KOVTIMEFRAME"))
		{
			this.in_KOVTIMEFRAME_count--;
		}
		else if(localName.equals("KOVCATEGORY"))
		{
			this.in_KOVCATEGORY_count--;
		}
		else if(localName.equals("KOVKENSAKEKKA"))
		{
			this.in_KOVKENSAKEKKA_count--;
		}
		else if(localName.startsWith("KOV"))
		{
			this.in_KOV__other_count--;
		}
		else
		{
			// A base with no open KOV element got no node, so the else branch keeps the cursor.
			if(localName.equals("base"))
			{
				if((this.in_KOVPERSON_count > 0) || (this.in_KOVCOMEH_count > 0) || (this.in_KOVSHOHOU_count > 0) || (this.in_KOVSHOKEN_count > 0)
						|| (this.in_KOVFREEDRAW_count > 0) || (this.in_KOVPOLY_count > 0) || (this.in_KOVTEXT_count > 0) || (this.in_KOVIMAGE_count > 0) || (this.in_KOVTEMPLATE_count > 0)
						|| (this.in_KOVTESTRESULT_count > 0) || (this.in_KOVMONS_count > 0) || (this.in_KOVTIMEFRAME_count > 0) || (this.in_KOVCATEGORY_count > 0)
						|| (this.in_KOVKENSAKEKKA_count > 0) || (this.in_KOV__other_count > 0))
				{
					this.in_view_base_count--;
				}
				else
				{
					do_pop_currentNode = false;
				}
			}
			else if(localName.equals("PreviousVersion"))
			{
				this.in_PreviousVersion_count--;
			}
			else if(this.in_view_base_count > 0)
			{
				if(localName.equals("key"))
				{
					this.in_view_base_key = false;
				}
				else if(localName.equals("HIS"))
				{
					this.in_view_base_his = false;
				}
				else if(localName.equals("view"))
				{
					this.in_view_base_view = false;
				}
				else if(localName.equals("SRC"))
				{
					this.in_view_base_src = false;
				}
				else if(localName.equals("data"))
				{
					this.in_view_base_data = false;
				}
				else if(localName.equals("POS"))
				{
					this.in_view_base_pos = false;
				}
				else if(localName.equals("BRS"))
				{
					this.in_view_base_brs = false;
				}
				else if(localName.equals("PEN"))
				{
					this.in_view_base_pen = false;
				}
				else if(localName.equals("FT"))
				{
					this.in_view_base_ft = false;
				}
				else
				{
					do_pop_currentNode = false;
				}
			}
			else if(this.in_KOVSHOHOU_count > 0)
			{
				if(localName.equals("ID1"))
				{
					this.in_KOVSHOHOU_ID1_count--;
				}
				else if(localName.equals("ID3"))
				{
					this.in_KOVSHOHOU_ID3_count--;
				}
				else if(localName.equals("I3N"))
				{
					this.in_KOVSHOHOU_I3N_count--;
				}
				else if(localName.equals("I3NS"))
				{
					this.in_KOVSHOHOU_I3NS_count--;
				}
				else if(localName.equals("SHI"))
				{
					this.in_KOVSHOHOU_SHI_count--;
				}
				else if(localName.equals("DOC"))
				{
					this.in_KOVSHOHOU_DOC_count--;
				}
				else if(localName.equals("LOG"))
				{
					this.in_KOVSHOHOU_LOG_count--;
				}
				else if(localName.equals("HBY"))
				{
					this.in_KOVSHOHOU_HBY_count--;
				}
				else if(localName.equals("HSI"))
				{
					this.in_KOVSHOHOU_HSI_count--;
				}
				else if(localName.equals("HDM"))
				{
					this.in_KOVSHOHOU_HDM_count--;
				}
				else
				{
					do_pop_currentNode = false;
				}
			}
			else if(this.in_KOVTESTRESULT_count > 0)
			{
				if(localName.equals("ks"))
				{
					this.in_KOVTESTRESULT_ks_count--;
				}
				else if(localName.equals("fmt"))
				{
					this.in_KOVTESTRESULT_fmt_count--;
				}
				else if(localName.equals("dp"))
				{
					this.in_KOVTESTRESULT_dp_count--;
				}
				else if(localName.equals("dps"))
				{
					this.in_KOVTESTRESULT_dps_count--;
				}
				else if(localName.equals("kt"))
				{
					this.in_KOVTESTRESULT_kt_count--;
				}
				else if(localName.equals("im"))
				{
					this.in_KOVTESTRESULT_im_count--;
				}
				else if(localName.equals("pss"))
				{
					this.in_KOVTESTRESULT_pss_count--;
				}
				else if(localName.equals("pfs"))
				{
					this.in_KOVTESTRESULT_pfs_count--;
				}
				else if(localName.equals("pis"))
				{
					this.in_KOVTESTRESULT_pis_count--;
				}
				else if(localName.equals("pbds"))
				{
					this.in_KOVTESTRESULT_pbds_count--;
				}
				else if(localName.equals("pads"))
				{
					this.in_KOVTESTRESULT_pads_count--;
				}
				else if(localName.equals("mic"))
				{
					this.in_KOVTESTRESULT_mic_count--;
				}
				else
				{
					do_pop_currentNode = false;
				}
			}
			else if(this.in_KOVMONS_count > 0)
			{
				if(localName.equals("OR"))
				{
					this.in_KOVMONS_or_count--;
				}
				else if(localName.equals("BB"))
				{
					this.in_KOVMONS_bb_count--;
				}
				else if(localName.equals("TT"))
				{
					this.in_KOVMONS_tt_count--;
				}
				else if(localName.equals("FT"))
				{
					this.in_KOVMONS_ft_count--;
				}
				else if(localName.equals("C"))
				{
					this.in_KOVMONS_c_count--;
				}
				else if(this.in_KOVMONS_c_count > 0)
				{
					if(localName.equals("ID"))
					{
						this.in_KOVMONS_c_id_count--;
					}
					else
					{
						do_pop_currentNode = false;
					}
				}
				else
				{
					do_pop_currentNode = false;
				}
			}
			else if(this.in_KOVTIMEFRAME_count > 0)
			{
				if(localName.equals("auto"))
				{
					this.in_KOVTIMEFRAME_auto_count--;
				}
				else if(localName.equals("thr"))
				{
					this.in_KOVTIMEFRAME_thr_count--;
				}
				else if(localName.equals("off"))
				{
					this.in_KOVTIMEFRAME_off_count--;
				}
				else if(localName.equals("sh12hr"))
				{
					this.in_KOVTIMEFRAME_sh12hr_count--;
				}
				else if(localName.equals("shdur"))
				{
					this.in_KOVTIMEFRAME_shdur_count--;
				}
				else if(localName.equals("shedit"))
				{
					this.in_KOVTIMEFRAME_shedit_count--;
				}
				else if(localName.equals("now"))
				{
					this.in_KOVTIMEFRAME_now_count--;
				}
				else if(localName.equals("lab"))
				{
					this.in_KOVTIMEFRAME_lab_count--;
				}
				else
				{
					do_pop_currentNode = false;
				}
			}
			else if(this.in_KOVKENSAKEKKA_count > 0)
			{
				if(localName.equals("ITM"))
				{
					this.in_KOVKENSAKEKKA_ITM_count--;
				}
				else if(this.in_KOVKENSAKEKKA_ITM_count > 0)
				{
					if(localName.equals("ID3"))
					{
						this.in_ITM_ID3 = false;
					}
					else if(localName.equals("NCODE"))
					{
						this.in_ITM_NCODE = false;
					}
					else if(localName.equals("VUNIT"))
					{
						this.in_ITM_VUNIT = false;
					}
					else if(localName.equals("SCALE"))
					{
						this.in_ITM_SCALE = false;
					}
					else if(localName.equals("UNIT"))
					{
						this.in_ITM_UNIT = false;
					}
					else if(localName.equals("TIT"))
					{
						this.in_ITM_TIT = false;
					}
					else
					{
						do_pop_currentNode = false;
					}
				}
				else
				{
					do_pop_currentNode = false;
				}
			}
			else if(this.in_KOVCATEGORY_count > 0)
			{
				if(localName.equals("TIT"))
				{
					this.in_KOVCATEGORY_tit_count--;
				}
				else
				{
					do_pop_currentNode = false;
				}
			}
			else
			{
				do_pop_currentNode = false;
			}
		}

		return do_pop_currentNode;
	}

	/**
	 * Keeps text only while a shokparts text element is open.
	 */
	public boolean characters_SCSHOK_CONTENT(char[] ch, int start, int length)
	{
		boolean do_add_text_node = false;

		if(this.in_shokparts_text_count > 0)
		{
			do_add_text_node = true;
		}

		return do_add_text_node;
	}

	/**
	 * Text inside a base is kept only while a key is open. With no base open, text is kept only
	 * inside a shokparts text element of SCSHOK_CONTENT.
	 */
	public boolean characters_SCKOD_data(char[] ch, int start, int length)
	{
		boolean do_add_text_node = false;

		if(this.in_data_base_count > 0)
		{
			if(this.in_data_key)
			{
				do_add_text_node = true;
			}
		}
		else if(this.in_SCSHOK_CONTENT_count > 0)
		{
			do_add_text_node = characters_SCSHOK_CONTENT(ch, start, length);
		}

		return do_add_text_node;
	}

	/**
	 * Applies the same test as characters_SCKOD_data to the shared base, key and SCSHOK_CONTENT
	 * state.
	 */
	public boolean characters_SHOKENLIST_data(char[] ch, int start, int length)
	{
		boolean do_add_text_node = false;

		if(this.in_data_base_count > 0)
		{
			if(this.in_data_key)
			{
				do_add_text_node = true;
			}
		}
		else if(this.in_SCSHOK_CONTENT_count > 0)
		{
			do_add_text_node = characters_SCSHOK_CONTENT(ch, start, length);
		}

		return do_add_text_node;
	}

	/**
	 * Keeps text only while a base is open and one of its key, view, SRC, data, POS, BRS, PEN or
	 * FT children is open. HIS text, and text elsewhere in KOV content, gets no node.
	 */
	public boolean characters_all_KOV(char[] ch, int start, int length)
	{
		boolean do_add_text_node = false;

		if(this.in_view_base_count > 0)
		{
			if((this.in_view_base_key) || (this.in_view_base_view) || (this.in_view_base_src) || (this.in_view_base_data) || (this.in_view_base_pos) || (this.in_view_base_brs) || (this.in_view_base_pen) || (this.in_view_base_ft))
			{
				do_add_text_node = true;
			}
		}

		return do_add_text_node;
	}


	/**
	 * Does nothing, so the tree and lists stay in place for the getters after parsing.
	 */
	public void endDocument() throws SAXException
	{
	}

	/**
	 * Does nothing; state set up by the constructor is the only initialization a parse gets.
	 */
	public void startDocument() throws SAXException
	{
	}

}
