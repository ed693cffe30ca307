/*
 * Turns a SAX event stream into a tree of SD_Node objects that keeps only a fixed set of element
 * paths. startElement makes a child under m_currentNode only for names allowed under the in_*
 * flags and counters that are open. endElement clears that flag or lowers that counter and climbs
 * back only when the start call made a node, and characters adds text only where the flags allow
 * it. Nested parts such as SHOK_CONTENT, SCSHOK_CONTENT, SCKOD data, SHOKENLIST data and KOV views
 * go to paired startElement_*, endElement_* and characters_* helpers that share those fields. When
 * the static switch copied from UI_Global is on, each outermost KOD-prefixed element and each
 * outermost KOVCOMEH element is also written out as text into lists that the Get_list_* methods
 * hand out.
 */
package com.jalvaza.androidDrs;

import com.jalvaza.androidDrs.Xml.SD_Node;
import com.jalvaza.androidDrs.Xml.SD_XmlDocument;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Each callback walks the same fixed hierarchy of names. A name is first matched against the
 * containers that may open at the current level, and only if none matches is it passed to the
 * branch of an open flag. Where two flags are open at once, the branch tested first wins, so the
 * start, end and characters callbacks must test in the same order to stay in step. startDocument
 * and endDocument reset nothing, so a reused handler starts from the state the previous parse
 * left.
 */
public class XmlHandler extends DefaultHandler {

	/**
	 * Read once when the class is initialised and fixed afterwards. When false, every capture
	 * helper returns at its first statement. The tree is still built, but in_kod_count stays zero,
	 * so the key ints are never set and the three lists read by the Get_list_* methods stay empty.
	 */
	private static final boolean m_b_store_kod_kov_string_and_info = UI_Global.m_b_set_kod_kov_string_to_comeh;
	
	private SD_XmlDataSet xmlDataSet = new SD_XmlDataSet();
    /**
     * The document node that owns the whole tree; the constructor names it Root, both
     * node-creating helpers build their nodes against it, and a PDE_FILE element becomes its
     * direct child.
     */
    private SD_XmlDocument m_rootNode;
    /**
     * Insertion point for new nodes. startElement moves it onto each node it creates, and
     * endElement moves it back to the parent when the closing element had a node, so it is always
     * the deepest open element that was kept. Skipped elements leave it in place, so text accepted
     * inside them attaches to the nearest kept ancestor.
     */
    private SD_Node m_currentNode;
    private String m_tempCDT;
    private Shoken m_tempShoken;
    private Shohou m_tempShohou;
    private Comeh m_tempComeh;
    private String m_pid ;
    private String m_kan ;
    private String m_nam ;

    private String m_tempKUNIT_RD ;
    private String m_tempKUNIT_CDT ;
    private String m_tempSEQ ;
    private KarteSheet m_tempKarteSheet ;
    private KensaKekka m_tempKensaKekka ;
    private Keika m_tempKeika ;

    
	/**
	 * Outermost gate of the flag tree: while it is false no element except PDE_FILE makes a node
	 * and no text is kept. The indentation of the fields below follows the element nesting in
	 * which the callbacks test them.
	 */
	private boolean in_PDE_FILE = false ;
	private boolean in_PDE_VERSION = false ;

	/**
	 * DATA_SECTION and MASTER_SECTION are tested at the same level inside PDE_FILE and each has
	 * its own set of flags below.
	 */
	private boolean in_DATA_SECTION = false ;

		//患者情報
		private boolean in_KANJA = false ;
			private boolean in_ATAMAGAKI = false ;
				private boolean in_PID = false ;
				private boolean in_KAN = false ; 
				private boolean in_NAM = false ; 
				private boolean in_INI = false ; 
				private boolean in_BTH = false ; 
			private boolean in_RENRAKU_TABLE = false ;
				/**
				 * Depth counters are used where an element may repeat inside itself. Each start
				 * tag adds one and each end tag subtracts one, so the count stays above zero until
				 * every open element of that name has closed. A boolean flag, by contrast, is
				 * cleared by the first end tag of its name.
				 */
				private int in_RENRAKU_count = 0 ;
					private int in_RENRAKU_RTP_count = 0 ;
					private int in_RENRAKU_RRK_count = 0 ;

			private boolean in_KEIKA_TABLE = false ;
				private boolean in_KEIKA = false ;
					private boolean in_KEIKA_KAI = false ;
					private boolean in_KEIKA_SHU = false ;
					private boolean in_KEIKA_BYN = false ;
			
		// メモ
		private boolean in_MEMO = false ;
		    private boolean in_MEMO_PID = false ; 
		    private boolean in_MEMO_MEMOTEXT = false ; 

		//処方データ
		private boolean in_SHOHOU_DATA = false ;
			private boolean in_RAIIN = false ;
				private boolean in_RAIIN_CDT = false ;
				private boolean in_SHO = false ;
					private boolean in_SHO_PKT = false ; 
						private boolean in_SHO_PKT_ODR = false ;
						private boolean in_SHO_PKT_OSN = false ;
						private boolean in_SHO_PKT_OOS = false ;
						private boolean in_SHO_PKT_OOP = false ;
						private boolean in_SHO_PKT_OTL = false ;
						private boolean in_SHO_PKT_ODT = false ;
						private boolean in_SHO_PKT_ORV = false ;
					private boolean in_SHO_SEQ = false ;
					private boolean in_SHO_KU = false ;
						private boolean in_SHO_KU_NM = false ;
						private boolean in_SHO_KU_DY = false ;
						private boolean in_SHO_KU_VL = false ;
						private boolean in_SHO_KU_ID = false ;
						private boolean in_SHO_KU_NC = false ;
						private boolean in_SHO_KU_SQ = false ;
						private boolean in_SHO_KU_NG = false ;
						private boolean in_SHO_KU_KT = false ;
						private boolean in_SHO_KU_YV = false ;
				
				// キャレットビュー
				private int in_kod_count;
				/**
				 * The pid, cvisit and id read from the last key element met while a KOD element is
				 * being captured. -1 means no key was seen or the value was not a number. They are
				 * copied into a combo when the outermost KOD element closes and then set back to
				 * -1.
				 */
				private int m_curr_kod_key_pid = -1;
				private int m_curr_kod_key_cvisit = -1;
				private int m_curr_kod_key_id = -1;
				/**
				 * One serialised string per outermost KOD element, added in the order those
				 * elements close.
				 */
				private List<String> m_list_str_kod = new ArrayList<String>();
				/**
				 * Kept in step with m_list_str_kod: each flush adds one string there and one combo
				 * here, so index i in both lists describes the same KOD element.
				 */
				private List<TempCombo.TempCombo_pid_cvisit_id_strkod> m_list_combo_pid_cvisit_id_strkod = new ArrayList<TempCombo.TempCombo_pid_cvisit_id_strkod>();
				/**
				 * Collects the opening tags, escaped text and closing tags of the KOD element
				 * being captured. It is replaced by a new builder after each flush, so the next
				 * element starts empty.
				 */
				private StringBuilder m_curr_kod_string_builder = new StringBuilder();

				// 温度板ビュー
				private List<String> m_list_str_kovcomeh = new ArrayList<String>();
				/**
				 * Buffer for the open KOVCOMEH element. When a KOVCOMEH and a KOD element are both
				 * open, the capture helpers write here and not to the KOD buffer.
				 */
				private StringBuilder m_curr_kovcomeh_string_builder = new StringBuilder();

				/**
				 * Set by a KARTESHEET start tag under RAIIN. Its children go through the branch
				 * that tests KARTESHOKEN, the first-level data and view.
				 */
				private boolean in_KARTESHEET = false ;
				private boolean in_KARTESHEET_data = false ;
				/**
				 * Depth of view elements inside KARTESHEET. Only the view that raises it from 0 to
				 * 1 becomes a node; deeper views are counted but skipped. endElement climbs only
				 * when the count falls back to 0, so the first view's node gathers the content of
				 * all nested views.
				 */
				private int in_KARTESHEET_view_count = 0 ;
			/**
			 * Depth of SCKOV elements. Unlike KARTESHEET, every SHEET, TITLE and view inside it
			 * becomes a node.
			 */
			private int in_SCKOV_count = 0 ;
				private int in_SCKOV_SHEET_count = 0 ;
					private int in_SCKOV_SHEET_TITLE_count = 0 ;
					private int in_SCKOV_SHEET_view_count = 0 ;
						private int in_KOVPERSON_count = 0 ;
						private int in_KOVCOMEH_count = 0 ;
						private int in_KOVSHOHOU_count = 0 ;
							private int in_KOVSHOHOU_ID1_count = 0 ;
							private int in_KOVSHOHOU_ID3_count = 0 ;
							private int in_KOVSHOHOU_I3N_count = 0 ;
							private int in_KOVSHOHOU_I3NS_count = 0 ;
							private int in_KOVSHOHOU_SHI_count = 0 ;
							private int in_KOVSHOHOU_DOC_count = 0 ;
							private int in_KOVSHOHOU_LOG_count = 0 ;
							private int in_KOVSHOHOU_HBY_count = 0 ;
							private int in_KOVSHOHOU_HSI_count = 0 ;
							private int in_KOVSHOHOU_HDM_count = 0 ;
						private int in_KOVSHOKEN_count = 0 ;
						private int in_KOVFREEDRAW_count = 0 ;
						private int in_KOVPOLY_count = 0 ;
						private int in_KOVTEXT_count = 0 ;
						private int in_KOVIMAGE_count = 0 ;
						private int in_KOVTEMPLATE_count = 0 ;
						private int in_KOVTESTRESULT_count = 0 ;
							private int in_KOVTESTRESULT_ks_count = 0 ;
							private int in_KOVTESTRESULT_fmt_count = 0 ;
							private int in_KOVTESTRESULT_dp_count = 0 ;
							private int in_KOVTESTRESULT_dps_count = 0 ;
							private int in_KOVTESTRESULT_kt_count = 0 ;
							private int in_KOVTESTRESULT_im_count = 0 ;
							private int in_KOVTESTRESULT_pss_count = 0 ;
							private int in_KOVTESTRESULT_pfs_count = 0 ;
							private int in_KOVTESTRESULT_pis_count = 0 ;
							private int in_KOVTESTRESULT_pbds_count = 0 ;
							private int in_KOVTESTRESULT_pads_count = 0 ;
							private int in_KOVTESTRESULT_mic_count = 0 ;
						private int in_KOVMONS_count = 0 ;
							private int in_KOVMONS_or_count = 0 ;
							private int in_KOVMONS_bb_count = 0 ;
							private int in_KOVMONS_tt_count = 0 ;
							private int in_KOVMONS_ft_count = 0 ;
							private int in_KOVMONS_c_count = 0 ;
								private int in_KOVMONS_c_id_count = 0 ; 
						private int in_KOVTIMEFRAME_count = 0 ;
							private int in_KOVTIMEFRAME_auto_count = 0 ;
							private int in_KOVTIMEFRAME_thr_count = 0 ;
							private int in_KOVTIMEFRAME_off_count = 0 ;
							private int in_KOVTIMEFRAME_sh12hr_count = 0 ;
							private int in_KOVTIMEFRAME_shdur_count = 0 ;
							private int in_KOVTIMEFRAME_shedit_count = 0 ;
							private int in_KOVTIMEFRAME_now_count = 0 ;
							private int in_KOVTIMEFRAME_lab_count = 0 ;
						private int in_KOVCATEGORY_count = 0 ;
							private int in_KOVCATEGORY_tit_count = 0 ;
						private int in_KOVKENSAKEKKA_count = 0 ;
							private int in_KOVKENSAKEKKA_ITM_count = 0 ;
							private boolean in_ITM_ID3 = false ;
							private boolean in_ITM_NCODE = false ;
							private boolean in_ITM_VUNIT = false ;
							private boolean in_ITM_SCALE = false ;
							private boolean in_ITM_UNIT = false ;
							private boolean in_ITM_TIT = false ;
						
						/**
						 * Depth of elements whose name starts with KOV but matches none of the
						 * named KOV counters. Such elements still become nodes and still let a
						 * base inside them become a node.
						 */
						private int in_KOV__other_count = 0 ;
						
					/**
					 * Depth of base elements inside a KOV element. While it is above zero,
					 * startElement_all_KOV matches only the base child names and skips the
					 * type-specific branches, and characters_all_KOV keeps text only under those
					 * children.
					 */
					private int in_view_base_count = 0 ;
						private boolean in_view_base_key = false ;
						private boolean in_view_base_his = false ;
						private boolean in_view_base_view = false ;
						private boolean in_view_base_src = false ;
						private boolean in_view_base_data = false ;
						private boolean in_view_base_pos = false ;
						private boolean in_view_base_brs = false ;
						private boolean in_view_base_pen = false ;
						private boolean in_view_base_ft = false ;
						private int in_view_base_ost_count = 0 ;
						private int in_view_base_ostep_count = 0 ;
			// キャレットビュー
			private boolean in_SCKOD = false ;
			private boolean in_SCKOD_data = false ;
			private boolean in_SHOKENLIST = false ;
				private boolean in_SHOKENLIST_data = false ;
					/**
					 * Depth of base elements inside a KOD element on the SCKOD or SHOKENLIST data
					 * paths. While it is above zero, characters_SCKOD_data keeps text only inside
					 * key.
					 */
					private int in_data_base_count = 0 ;
					private boolean in_data_key = false ;
					private boolean in_data_his = false ;
				private int in_KODCOMEH_count = 0 ;
				private int in_KODSHOHOU_count = 0 ;
					private int in_KODSHOHOU_SDP_count = 0 ;
				private int in_KODSHOKEN_count = 0 ;
					private boolean in_KODSHOKEN_NAME = false ;
					private boolean in_KODSHOKEN_TEMPNAME = false ;
					private boolean in_KODSHOKEN_ENTNAME = false ;
					private int in_KODSHOKEN_s_count = 0 ;
						private int in_KODSHOKEN_s_id_count = 0 ;
						private int in_KODSHOKEN_s_t_count = 0 ;
					private int in_KODSHOKEN_dt_count = 0 ;
				private int in_KODFREEDRAW_count = 0 ;
					private boolean in_KODFREEDRAW_NPT = false ;
					private boolean in_KODFREEDRAW_PTL = false ; 
				private int in_KODPOLY_count = 0 ;
					private boolean in_KODPOLY_SHP = false ;
					private boolean in_KODPOLY_DIR = false ;
					private boolean in_KODPOLY_ROD = false ;
				private int in_KODTEXT_count = 0 ;
					private boolean in_KODTEXT_STR = false ;
				private int in_KODIMAGE_count = 0 ;
					private boolean in_KODIMAGE_IFV = false ;
				private int in_KODTEMPLATE_count = 0 ;
					private boolean in_KODTEMPLATE_BNP = false ;
					private boolean in_KODTEMPLATE_TAF = false ;
					private boolean in_KODTEMPLATE_AP = false ;
					private boolean in_KODTEMPLATE_TMP = false ;
				private int in_KODTIMEFRAME_count = 0 ;
					private boolean in_KODTIMEFRAME_st = false ;
					private boolean in_KODTIMEFRAME_en = false ;
				/**
				 * Depth of KOD-prefixed elements that are not one of the named KOD types. They
				 * become nodes, allow a base inside them, and are also counted by the string
				 * capture like the named types.
				 */
				private int in_KOD__other_count = 0 ;
				
			private boolean in_KARTESHOKEN = false ;
			private boolean in_POS = false ;
			private boolean in_SHOK_CONTENT = false ;
				/**
				 * Gate for characters_SHOK_CONTENT: no text under SHOK_CONTENT is kept unless a
				 * drs_shok is open.
				 */
				private boolean in_drs_shok = false ;
					private int in_shok_ut_count = 0 ;
					private boolean in_shok_pt = false ;
					private boolean in_shok_sl = false ;
					private boolean in_shok_op = false ;
						private boolean in_shok_sd = false ;
					private boolean in_shok_ip = false ;
						private boolean in_shok_tx = false ;
						private boolean in_shok_br = false ;
						private boolean in_shok_fx = false ;
						private boolean in_shok_dt = false ;
						private boolean in_shok_cl = false ;
						private boolean in_shok_cp = false ;
						private boolean in_shok_lt = false ;
						private boolean in_shok_ks = false ;
							private boolean in_shok_si = false ;  //shok_op、shok_ipに両方あるタグ
						private boolean in_shok_ko = false ;
				private boolean is_shok_sl_ps = false ;
				private boolean is_shok_sl_dp = false ;
				private boolean is_shok_ip_tx = false ;
				private boolean is_shok_ip_cb = false ;
				private boolean is_shok_ip_rb = false ;
				private String m_temp_shok_sl_ps = "" ;
				private String m_temp_shok_sl_dp = "" ;
				private int m_tempCount_sd = 0;

    // SCSHOK_CONTENT以下のタグに対応するフラグ
			private int in_SCSHOK_CONTENT_count = 0 ;
				private int in_SCSHOK_CONTENT_list_count = 0 ;

				private boolean in_shokparts = false ;
					
	                private boolean in_shokparts_fxpt = false ;
	                    private boolean in_shokparts_fxpt_fx = false ;

	                private boolean in_shokparts_edpt = false ;
	                    private boolean in_shokparts_edpt_fx = false ;
	                    private boolean in_shokparts_edpt_ed = false ;
	                    private boolean in_shokparts_edpt_ce = false ;

	                private boolean in_shokparts_cbpt = false ;
	                    private boolean in_shokparts_cbpt_cb = false ;
	                        private boolean in_shokparts_cbpt_cb_ks = false ;
	                            private boolean in_shokparts_cbpt_cb_ks_sn = false ;

	                private boolean in_shokparts_rdpt = false ;
	                    private boolean in_shokparts_rdpt_rd = false ;
                            private boolean in_shokparts_rdpt_rd_ks = false ;
                                private boolean in_shokparts_rdpt_rd_ks_sn = false ;

                    private int in_shokparts_slpt_count = 0 ;
                        private boolean in_shokparts_slpt_sl = false ;

	                private boolean in_shokparts_brpt = false ;

	                private boolean in_shokparts_dtpt = false ;
	                    private boolean in_shokparts_dtpt_dr = false ;

                    private int in_shokparts_clpt_count = 0 ;
                        private boolean in_shokparts_clpt_cl = false ;

                    private int in_shokparts_text_count = 0 ;

                    private int in_shokparts_op_count = 0 ;

			/**
			 * Depth of PreviousVersion elements. It is shared by the KOD and KOV data helpers, and
			 * both make a node for each PreviousVersion.
			 */
			private int in_PreviousVersion_count = 0 ;

		//検査データ
		private boolean in_KENSAKEKKA = false ;
			private boolean in_KUNIT = false ;
				private boolean in_KUNIT_TS = false ;
					private boolean in_KUNIT_TS_RD = false ;
				private boolean in_KUNIT_CDT = false ;
				private boolean in_KUNIT_CVT = false ;
				private boolean in_KUNIT_RL = false ;
					private boolean in_KUNIT_RL_ID = false ;
					private boolean in_KUNIT_RL_NC = false ;
					private boolean in_KUNIT_RL_LG = false ;
					private boolean in_KUNIT_RL_NM = false ;
					private boolean in_KUNIT_RL_R = false ;
					private boolean in_KUNIT_RL_JS = false ;
					private boolean in_KUNIT_RL_TR = false ;
					private boolean in_KUNIT_RL_SQ = false ;
					private boolean in_KUNIT_RL_HR = false ;
					private boolean in_KUNIT_RL_MN = false ;
					private boolean in_KUNIT_RL_CURPKT = false ;
						private boolean in_KUNIT_RL_CURPKT_OOP = false ;
						private boolean in_KUNIT_RL_CURPKT_OTL = false ;
						private boolean in_KUNIT_RL_CURPKT_ODT = false ;
						private boolean in_KUNIT_RL_CURPKT_ORV = false ;
					private boolean in_KUNIT_RL_DELPKT = false ;
						private boolean in_KUNIT_RL_DELPKT_OOP = false ;
						private boolean in_KUNIT_RL_DELPKT_OTL = false ;
						private boolean in_KUNIT_RL_DELPKT_ODT = false ;
						private boolean in_KUNIT_RL_DELPKT_ORV = false ;

						
	private boolean in_MASTER_SECTION = false ;
		//マスタコードデータ
		private boolean in_KUS_MASTER = false ;
			private boolean in_KUS = false ;
				private boolean in_KUS_ID = false ;
				private boolean in_KUS_NC = false ;
				private boolean in_KUS_NM = false ;
				private boolean in_KUS_TI = false ;
				private boolean in_KUS_TN = false ;
		//検査データ
		private boolean in_KENSA_MASTER = false ;
			private boolean in_STDV = false ;
				private boolean in_STDV_ID = false ;
				private boolean in_STDV_NC = false ;
				private boolean in_STDV_NM = false ;
				private boolean in_STDV_MAX = false ;
				private boolean in_STDV_MIN = false ;
				private boolean in_STDV_HI = false ;
				private boolean in_STDV_LO = false ;
		
		private boolean in_TANNI_TABLE = false ;
			private boolean in_TANNI = false ;
			
	private List<Keika> m_keikaList = new LinkedList<Keika>() ; 
	private List<Shohou> m_shohouList = new LinkedList<Shohou>() ;
	private List<KensaKekka> m_kensakekkaList = new LinkedList<KensaKekka>() ;

	private int m_keikaCount = 0 ;
	private int m_shohouCount = 0 ;
	private int m_kensakekkaCount = 0 ;
	private List<Comeh> m_comeh_list = new LinkedList<Comeh>() ;

    /**
     * Starts the tree with a single document node named Root and points m_currentNode at it, so
     * the first kept element, PDE_FILE, attaches directly under Root.
     */
    public XmlHandler() {
        this.xmlDataSet = new SD_XmlDataSet();
        this.m_rootNode = new SD_XmlDocument();
        this.m_rootNode.SetElementNodeProperty("Root");
        this.m_currentNode = this.m_rootNode;
    }
    
    /**
     * Returns the SD_XmlDataSet created in the constructor; the element tree built by the parse is
     * reached through GetRootNode instead.
     */
    public SD_XmlDataSet getParsedData() {
        return this.xmlDataSet;
    }
 
    /**
     * Nothing is reset at document start; a handler begins with the constructor's state, or with
     * whatever a previous parse on the same instance left behind.
     */
    @Override
    public void startDocument() throws SAXException {
    }
 
    @Override
    public void endDocument() throws SAXException {

    }
 
    /**
     * Decides whether the opening element becomes a node by matching localName against the names
     * allowed under the open flags. It then sets that name's flag or raises its counter, and makes
     * the new node the insertion point. Matching uses localName only, so a parser without
     * namespace processing, which SAX lets pass an empty local name, yields no nodes. Every start
     * tag, kept or not, also goes to startElement_strore_string at the end.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        // Stays null for any element not on an allowed path. A null result leaves m_currentNode
        // unchanged, and the matching endElement must then also leave it unchanged.
        SD_Node create_node = null ;
        // PDE_FILE is tested before the in_PDE_FILE branch, so it is the one name accepted before
        // the file flag is set.
        if (localName.equals("PDE_FILE"))
        {
        	this.in_PDE_FILE = true ;
            create_node = SetElementNodeChildToCurrentNode(localName);
        }
        else if ( in_PDE_FILE )
        {
            // PDE_VERSION, DATA_SECTION and MASTER_SECTION are matched by name before the section
            // branches, so they open at any depth inside PDE_FILE. PDE_VERSION keeps only its date
            // attribute, and characters keeps all text inside it.
            if (localName.equals("PDE_VERSION"))
            {
                this.in_PDE_VERSION = true ;
                create_node = SetElementNodeChildToCurrentNode(localName);
                AddAttrToSdNode(create_node, new String[] { "date" }, atts) ;
            }
            else if (localName.equals("DATA_SECTION"))
            {
                this.in_DATA_SECTION = true ;
                create_node = SetElementNodeChildToCurrentNode(localName);
            }
            else if (localName.equals("MASTER_SECTION"))
            {
                this.in_MASTER_SECTION = true ;
                create_node = SetElementNodeChildToCurrentNode(localName);
            }
            else if ( in_DATA_SECTION )
            {
                // Inside DATA_SECTION only KANJA opens a branch; anything else directly under the
                // section is dropped with its text.
                if (localName.equals("KANJA"))
                {
                	this.in_KANJA = true ;
                    create_node = SetElementNodeChildToCurrentNode(localName);
                }
                else if ( in_KANJA )
                {
                    // The six KANJA sections are matched by name first. After that, the first open
                    // one in the order ATAMAGAKI, RENRAKU_TABLE, KEIKA_TABLE, SHOHOU_DATA,
                    // KENSAKEKKA, MEMO decides which child names are allowed. characters and
                    // endElement test the sections in the same order.
                    if (localName.equals("ATAMAGAKI"))
                    {
                        this.in_ATAMAGAKI = true ;
                        create_node = SetElementNodeChildToCurrentNode(localName);
                    }
                    else if (localName.equals("RENRAKU_TABLE"))
                    {
                    	this.in_RENRAKU_TABLE = true ;
                        create_node = SetElementNodeChildToCurrentNode(localName);
                    }
                    else if (localName.equals("KEIKA_TABLE"))
                    {
                    	this.in_KEIKA_TABLE = true ;
                        create_node = SetElementNodeChildToCurrentNode(localName);
                    }
                    else if (localName.equals("SHOHOU_DATA"))
                    {
                    	this.in_SHOHOU_DATA = true ;
                        create_node = SetElementNodeChildToCurrentNode(localName);
                    }
                    else if (localName.equals("KENSAKEKKA"))
                    {
                    	this.in_KENSAKEKKA = true ;
                        create_node = SetElementNodeChildToCurrentNode(localName);
                    }
                    else if (localName.equals("MEMO")) {
                        in_MEMO = true ;
                        create_node = SetElementNodeChildToCurrentNode(localName);
                    }
                    else if ( in_ATAMAGAKI )
                    {
                        // The five header fields each become a leaf node whose text characters
                        // keeps. Any other element directly under ATAMAGAKI is skipped, and its
                        // text is dropped unless it sits inside one of these five.
                        if (localName.equals("PID"))
                        {
                            this.in_PID = true ;
                            create_node = SetElementNodeChildToCurrentNode(localName);
                        }
                        else if (localName.equals("KAN"))
                        {
                            this.in_KAN = true ;
                            create_node = SetElementNodeChildToCurrentNode(localName);
                        }
                        else if (localName.equals("NAM"))
                        {
                            this.in_NAM = true ;
                            create_node = SetElementNodeChildToCurrentNode(localName);
                        }
                        else if (localName.equals("INI"))
                        {
                            this.in_INI = true ;
                            create_node = SetElementNodeChildToCurrentNode(localName);
                        }
                        else if (localName.equals("BTH"))
                        {
                            this.in_BTH = true ;
                            create_node = SetElementNodeChildToCurrentNode(localName);
                        }
                        else create_node = null ;
                    }
                    else if ( in_RENRAKU_TABLE )
                    {
                        // RENRAKU and its RTP and RRK children use depth counters, so repeated or
                        // nested RENRAKU entries each add a node and the entry stays open until
                        // the last one closes.
                        if (localName.equals("RENRAKU"))
                        {
                            this.in_RENRAKU_count++;
                            create_node = SetElementNodeChildToCurrentNode(localName);
                        }
                        else if ( this.in_RENRAKU_count > 0 )
                        {
                            if (localName.equals("RTP"))
                            {
                                this.in_RENRAKU_RTP_count++;
                                create_node = SetElementNodeChildToCurrentNode(localName);
                            }
                            else if (localName.equals("RRK"))
                            {
                                this.in_RENRAKU_RRK_count++;
                                create_node = SetElementNodeChildToCurrentNode(localName);
                            }
                        	else create_node = null ;
                        }
                        else create_node = null ;
                    }
                    else if ( in_KEIKA_TABLE )
                    {
                        // KEIKA entries and their KAI, SHU and BYN fields are tracked by booleans;
                        // characters keeps text only inside the three fields.
                        if (localName.equals("KEIKA"))
                        {
                            this.in_KEIKA = true ;
                            create_node = SetElementNodeChildToCurrentNode(localName);
                        }
                        else if ( in_KEIKA )
                        {
                        	if (localName.equals("KAI"))
                        	{
                        		this.in_KEIKA_KAI = true ;
                                create_node = SetElementNodeChildToCurrentNode(localName);
                        	}
                        	else if (localName.equals("SHU"))
                        	{
                        		this.in_KEIKA_SHU = true ;
                                create_node = SetElementNodeChildToCurrentNode(localName);
                        	}
                        	else if (localName.equals("BYN"))
                        	{
                        		this.in_KEIKA_BYN = true ;
                                create_node = SetElementNodeChildToCurrentNode(localName);
                        	}
                        	else create_node = null ;
                        }
                        else create_node = null ;
                    }
                    else if ( in_SHOHOU_DATA )
                    {
                    	// Under RAIIN the names CDT and SHO are matched first, then the SHO
                    	// branch, then the names KARTESHEET, SCKOV and SCKOD. While a SHO is open
                    	// its branch is taken, so none of the KARTESHEET-related names are
                    	// recognised inside SHO.
                    	if (localName.equals("RAIIN"))
                    	{
                    		this.in_RAIIN = true ;
                            create_node = SetElementNodeChildToCurrentNode(localName);
                    	}
                        else if ( in_RAIIN )
                        {
                        	if (localName.equals("CDT"))
                        	{
                        		this.in_RAIIN_CDT = true ;
                                create_node = SetElementNodeChildToCurrentNode(localName);
                        	}
                        	else if (localName.equals("SHO"))
                        	{
                        		this.in_SHO = true ;
                                create_node = SetElementNodeChildToCurrentNode(localName);
                        	}
                            else if ( in_SHO )
                            {
                            	// Within SHO, PKT, SEQ and KU are matched before their inner
                            	// branches. PKT is tested ahead of KU, so if both were open the
                            	// PKT child names would apply.
                            	if (localName.equals("PKT"))
	                        	{
	                        		this.in_SHO_PKT = true ;
	                                create_node = SetElementNodeChildToCurrentNode(localName);
	                        	}
                            	else if (localName.equals("SEQ"))
	                        	{
	                        		this.in_SHO_SEQ = true ;
	                                create_node = SetElementNodeChildToCurrentNode(localName);
	                        	}
                            	else if (localName.equals("KU"))
                            	{
                            		this.in_SHO_KU = true ;
                                    create_node = SetElementNodeChildToCurrentNode(localName);
                            	}
                                else if ( in_SHO_PKT )
                                {
                                	// PKT's seven order fields become nodes. characters keeps all
                                	// text while a PKT is open, including text of any skipped
                                	// element inside it.
                                	if (localName.equals("ODR"))
    	                        	{
    	                        		this.in_SHO_PKT_ODR = true ;
    	                                create_node = SetElementNodeChildToCurrentNode(localName);
    	                        	}
                                	else if (localName.equals("OSN"))
    	                        	{
    	                        		this.in_SHO_PKT_OSN = true ;
    	                                create_node = SetElementNodeChildToCurrentNode(localName);
    	                        	}
                                	else if (localName.equals("OOS"))
    	                        	{
    	                        		this.in_SHO_PKT_OOS = true ;
    	                                create_node = SetElementNodeChildToCurrentNode(localName);
    	                        	}
                                	else if (localName.equals("OOP"))
    	                        	{
    	                        		this.in_SHO_PKT_OOP = true ;
    	                                create_node = SetElementNodeChildToCurrentNode(localName);
    	                        	}
                                	else if (localName.equals("OTL"))
    	                        	{
    	                        		this.in_SHO_PKT_OTL = true ;
    	                                create_node = SetElementNodeChildToCurrentNode(localName);
    	                        	}
                                	else if (localName.equals("ODT"))
    	                        	{
    	                        		this.in_SHO_PKT_ODT = true ;
    	                                create_node = SetElementNodeChildToCurrentNode(localName);
    	                        	}
                                	else if (localName.equals("ORV"))
    	                        	{
    	                        		this.in_SHO_PKT_ORV = true ;
    	                                create_node = SetElementNodeChildToCurrentNode(localName);
    	                        	}
                                	else create_node = null ;
                                }
                                else if ( in_SHO_KU )
                                {
                                	// KU accepts nine named fields. characters keeps text only
                                	// inside those nine, so text directly in KU or in other KU
                                	// children is dropped.
                                	if (localName.equals("NM"))
    	                        	{
    	                        		this.in_SHO_KU_NM = true ;
    	                                create_node = SetElementNodeChildToCurrentNode(localName);
    	                        	}
                                	else if (localName.equals("DY"))
    	                        	{
    	                        		this.in_SHO_KU_DY = true ;
    	                                create_node = SetElementNodeChildToCurrentNode(localName);
    	                        	}
                                	else if (localName.equals("VL"))
    	                        	{
    	                        		this.in_SHO_KU_VL = true ;
    	                                create_node = SetElementNodeChildToCurrentNode(localName);
    	                        	}
                                	else if (localName.equals("ID"))
    	                        	{
    	                        		this.in_SHO_KU_ID = true ;
    	                                create_node = SetElementNodeChildToCurrentNode(localName);
    	                        	}
                                	else if (localName.equals("NC"))
    	                        	{
    	                        		this.in_SHO_KU_NC = true ;
    	                                create_node = SetElementNodeChildToCurrentNode(localName);
    	                        	}
                                	else if (localName.equals("SQ"))
    	                        	{
    	                        		this.in_SHO_KU_SQ = true ;
    	                                create_node = SetElementNodeChildToCurrentNode(localName);
    	                        	}
                                	else if (localName.equals("NG"))
    	                        	{
    	                        		this.in_SHO_KU_NG = true ;
    	                                create_node = SetElementNodeChildToCurrentNode(localName);
    	                        	}
                                	else if (localName.equals("KT"))
    	                        	{
    	                        		this.in_SHO_KU_KT = true ;
    	                                create_node = SetElementNodeChildToCurrentNode(localName);
    	                        	}
                                	else if (localName.equals("YV"))
    	                        	{
    	                        		this.in_SHO_KU_YV = true ;
    	                                create_node = SetElementNodeChildToCurrentNode(localName);
    	                        	}
                                	else create_node = null ;
                                }
                            	else create_node = null ;
                            }
                            else
                            if (localName.equals("KARTESHEET"))
                            {
                                // KARTESHEET keeps only its name and type attributes. It, SCKOV
                                // and SCKOD are matched by name before the open-flag branches, so
                                // each is recognised at any depth under RAIIN outside SHO.
                                this.in_KARTESHEET = true ;
                                create_node = SetElementNodeChildToCurrentNode(localName);
                                AddAttrToSdNode(create_node, new String[] { "name", "type" }, atts) ;
                            }
                            else
                            if (localName.equals("SCKOV"))
                            {
                                // SCKOV is a depth counter, so nested SCKOV elements each add a
                                // node and keep the section open until all have closed.
                                this.in_SCKOV_count++;
                                create_node = SetElementNodeChildToCurrentNode(localName);
                            }
                            else
                            if (localName.equals("SCKOD"))
                            {
                                // SCKOD is matched by name even inside a KARTESHEET. There the
                                // in_KARTESHEET branch is still tested first, so the SCKOD branch
                                // is not reached; the set flag only keeps a later data element
                                // from opening KARTESHEET data.
                                this.in_SCKOD = true ;
                                create_node = SetElementNodeChildToCurrentNode(localName);
                            }
                            else if ( in_KARTESHEET )
                            {
                            	if ( this.in_KARTESHEET )
                            	{
                            		// KARTESHOKEN, the first-level data and every view are matched
                            		// by name before the open-flag branches. data opens KARTESHEET
                            		// data only while no SCKOD and no view is open, so a data
                            		// element inside a view is left to startElement_all_KOV as a
                            		// base child.
                            		if (localName.equals("KARTESHOKEN"))
                            		{
                            			this.in_KARTESHOKEN = true ;
	                                    create_node = SetElementNodeChildToCurrentNode(localName);
	                            	}
                            		else if ( !this.in_SCKOD && this.in_KARTESHEET_view_count == 0 && localName.equals("data") )
                            		{
			                            this.in_KARTESHEET_data = true ;
			                            create_node = SetElementNodeChildToCurrentNode(localName);
                            		}
                            		else if (localName.equals("view"))
                            		{
                            			++this.in_KARTESHEET_view_count ;
                            			// Every view under KARTESHEET, at any depth, is counted
                            			// here before startElement_all_KOV could see it. Example:
                            			// view, view, close, close counts 1 (node made), 2 (no
                            			// node), then back to 1 and 0, and only the final close
                            			// climbs out of the node.
                            			if ( this.in_KARTESHEET_view_count == 1 )
                            			{
		                            		//キャレット(drs)以外はviewを複数まとめているので１つしか読み込まないようにする
		                                	create_node = SetElementNodeChildToCurrentNode(localName);
                            			}
                            			else
                            				create_node = null ;
                            		}
			                        else if ( this.in_KARTESHOKEN )
			                        {
				                        // Inside KARTESHOKEN, POS keeps its l, t, r and b
				                        // attributes and its text. SHOK_CONTENT hands its content
				                        // to startElement_SHOK_CONTENT, which uses the same
				                        // in_SHOK_CONTENT flag as a SHOK_CONTENT met under
				                        // KODSHOKEN.
				                        if (localName.equals("POS"))
				                        {
				                            this.in_POS = true ; 
				                            create_node = SetElementNodeChildToCurrentNode(localName);
				                            AddAttrToSdNode(create_node, new String[] { "l", "t", "r", "b" }, atts) ;
				                        } 
			                            else
						                if (localName.equals("SHOK_CONTENT"))
						                {
						                    this.in_SHOK_CONTENT = true ;
						                    create_node = SetElementNodeChildToCurrentNode(localName);
						                }
						                else
						                if ( this.in_SHOK_CONTENT )
						                {
						                    create_node = startElement_SHOK_CONTENT(uri, localName, qName, atts) ;
						                }
						                else
						                    create_node = null ;
			                        } 
			                        else 
			                        if ( this.in_KARTESHEET_view_count > 0 )
			                        {
			                            // Content of the first view goes to startElement_all_KOV.
			                            // KARTESHOKEN is tested before this, so an open
			                            // KARTESHOKEN inside a view takes over its children.
			                            create_node = startElement_all_KOV( uri, localName, qName, atts) ;
			                        }
			                        else 
						            if ( this.in_KARTESHEET_data )
			                        {
			                            // KARTESHEET data is parsed with the same helper as SCKOD
			                            // data, so KOD elements found here are counted and
			                            // captured as strings in the same way.
			                            create_node = startElement_SCKOD_data(uri, localName, qName, atts) ;
			                        }
			                        else  
			                            create_node = null ;
                            	}
                            	else  
                                	create_node = null ;
                            }
                            else if ( this.in_SCKOV_count > 0 )
                            {
                            	// Inside SCKOV, SHEET keeps only its name attribute, and TITLE and
                            	// view are matched by name before view content is passed on. TITLE
                            	// gets a node, but characters keeps SCKOV text only while a view
                            	// is open, so text directly in TITLE is dropped.
                            	if (localName.equals("SHEET"))
                            	{
                            		this.in_SCKOV_SHEET_count++ ;
                                    create_node = SetElementNodeChildToCurrentNode(localName);
                                    AddAttrToSdNode(create_node, new String[] { "name" }, atts) ;
                            	}
                            	else if ( this.in_SCKOV_SHEET_count > 0 )
                            	{
                            		if (localName.equals("TITLE"))
                            		{
                            			this.in_SCKOV_SHEET_TITLE_count++ ;
                            			create_node = SetElementNodeChildToCurrentNode(localName);
                            		}
                            		else if (localName.equals("view"))
                            		{
                            			this.in_SCKOV_SHEET_view_count++ ;
                            			create_node = SetElementNodeChildToCurrentNode(localName);
                            		}
                                    else if ( this.in_SCKOV_SHEET_view_count > 0 )
                                    {
                                        // Everything inside a SCKOV view is decided by
                                        // startElement_all_KOV, the same helper used for
                                        // KARTESHEET views, so both paths build the same node
                                        // shapes below the view.
                                        create_node = startElement_all_KOV(uri, localName, qName, atts) ;
                                    }
                                    else
                                    	create_node = null ;
                            		
                            	}
                            	else
                            		create_node = null ;
                            }
                            else if ( this.in_SCKOD )
                            {
                                // A data element outside SHOKENLIST opens SCKOD data; inside
                                // SHOKENLIST the same name opens SHOKENLIST data instead.
                                // in_SCKOD_data is tested before in_SHOKENLIST, so SCKOD data gets
                                // the content when both are open.
                                if ( !this.in_SHOKENLIST && localName.equals("data"))
                                {
                                    this.in_SCKOD_data = true ;
                                    create_node = SetElementNodeChildToCurrentNode(localName);
                                }
                                else if (localName.equals("SHOKENLIST"))
                                {
                                    this.in_SHOKENLIST = true ;
                                    create_node = SetElementNodeChildToCurrentNode(localName);
                                }
                                else if ( this.in_SCKOD_data )
                                {
                                    create_node = startElement_SCKOD_data(uri, localName, qName, atts) ;
                                }
                                else if ( this.in_SHOKENLIST )
                                {
                                    if (localName.equals("data"))
                                    {
                                        this.in_SHOKENLIST_data = true ;
                                        create_node = SetElementNodeChildToCurrentNode(localName);
                                    }
                                    else if ( this.in_SHOKENLIST_data )
                                    {
                                        // SHOKENLIST data has its own start and end helpers. Its
                                        // text still goes through characters_SCKOD_data, whose
                                        // tests read only base, SHOK_CONTENT and SCSHOK_CONTENT
                                        // state that both paths share.
                                        create_node = startElement_SHOKENLIST_data(uri, localName, qName, atts) ;
                                    }
                                    else
                                    	create_node = null ;
                                }
                                else
                                	create_node = null ;
                            }
                            else
                            	create_node = null ;
                        }
                        else create_node = null ;
                    }
                    else if ( in_KENSAKEKKA )
                    {
                    	// KENSAKEKKA accepts KUNIT. Inside KUNIT, TS is tested before the other
                    	// names, so while a TS is open only RD is recognised.
                    	if (localName.equals("KUNIT"))
                    	{
                    		this.in_KUNIT = true ;
                        	create_node = SetElementNodeChildToCurrentNode(localName);
                    	}
                    	else if ( this.in_KUNIT )
                    	{
                    		if (localName.equals("TS"))
	                    	{
    	                		this.in_KUNIT_TS = true ;
        	            		create_node = SetElementNodeChildToCurrentNode(localName);
            	        	}
                    		else if ( this.in_KUNIT_TS )
	                    	{
                    			if (localName.equals("RD"))
	    	                	{
	    	                		this.in_KUNIT_TS_RD = true ;
	        	            		create_node = SetElementNodeChildToCurrentNode(localName);
	            	        	}
	    	                    else create_node = null ;
                    		}
                    		else
                    		if (localName.equals("CDT"))
	                    	{
                    			this.in_KUNIT_CDT = true ;
	                    		create_node = SetElementNodeChildToCurrentNode(localName);
	                    	}
                    		else if (localName.equals("CVT"))
	                    	{
                    			this.in_KUNIT_CVT = true ;
	                    		create_node = SetElementNodeChildToCurrentNode(localName);
	                    	}
                    		else if (localName.equals("RL"))
	                    	{
	                    		// RL holds ten leaf fields, ID through MN, whose text characters
	                    		// keeps.
	                    		this.in_KUNIT_RL = true ;
		                    	create_node = SetElementNodeChildToCurrentNode(localName);
		                    }
                            else if ( this.in_KUNIT_RL )
	                    	{
                            	if (localName.equals("ID"))
		                    	{
                            		this.in_KUNIT_RL_ID = true ;
				                    create_node = SetElementNodeChildToCurrentNode(localName);
				                }
	                    		else if (localName.equals("NC"))
		                    	{
	                    			this.in_KUNIT_RL_NC = true ;
					                create_node = SetElementNodeChildToCurrentNode(localName);
					            }
	                    		else if (localName.equals("LG"))
		                    	{
	                    			this.in_KUNIT_RL_LG = true ;
					                create_node = SetElementNodeChildToCurrentNode(localName);
					            }
	                    		else if (localName.equals("NM"))
		                    	{
	                    			this.in_KUNIT_RL_NM = true ;
					                create_node = SetElementNodeChildToCurrentNode(localName);
					            }
	                    		else if (localName.equals("R"))
		                    	{
	                    			this.in_KUNIT_RL_R = true ;
					                create_node = SetElementNodeChildToCurrentNode(localName);
					            }
	                    		else if (localName.equals("JS"))
		                    	{
	                    			this.in_KUNIT_RL_JS = true ;
					                create_node = SetElementNodeChildToCurrentNode(localName);
					            }
	                    		else if (localName.equals("TR"))
		                    	{
	                    			this.in_KUNIT_RL_TR = true ;
					                create_node = SetElementNodeChildToCurrentNode(localName);
					            }
	                    		else if (localName.equals("SQ"))
		                    	{
	                    			this.in_KUNIT_RL_SQ = true ;
					                create_node = SetElementNodeChildToCurrentNode(localName);
					            }
	                    		else if (localName.equals("HR"))
		                    	{
	                    			this.in_KUNIT_RL_HR = true ;
					                create_node = SetElementNodeChildToCurrentNode(localName);
					            }
	                    		else if (localName.equals("MN"))
		                    	{
	                    			this.in_KUNIT_RL_MN = true ;
					                create_node = SetElementNodeChildToCurrentNode(localName);
					            }
	                    		else if (localName.equals("CURPKT"))
		                    	{
	                    			// CURPKT and DELPKT each group OOP, OTL, ODT and ORV children
	                    			// that become nodes. characters has no case for these
	                    			// children, so their text is not stored.
	                    			this.in_KUNIT_RL_CURPKT = true ;
					                create_node = SetElementNodeChildToCurrentNode(localName);
					            }
	                    		else if ( this.in_KUNIT_RL_CURPKT )
		                    	{
	                    			if (localName.equals("OOP"))
	      	                		{
	                    				this.in_KUNIT_RL_CURPKT_OOP = true ;
	                    				create_node = SetElementNodeChildToCurrentNode(localName);
	                    			}
	                    			else
	                    			if (localName.equals("OTL"))
	      	                		{
	                    				this.in_KUNIT_RL_CURPKT_OTL = true ;
	                    				create_node = SetElementNodeChildToCurrentNode(localName);
	                    			}
	                    			else
	                    			if (localName.equals("ODT"))
	      	                		{
	                    				this.in_KUNIT_RL_CURPKT_ODT = true ;
	                    				create_node = SetElementNodeChildToCurrentNode(localName);
	                    			}
	                    			else
	                    			if (localName.equals("ORV"))
	      	                		{
	                    				this.in_KUNIT_RL_CURPKT_ORV = true ;
	                    				create_node = SetElementNodeChildToCurrentNode(localName);
	                    			}
	                    			else create_node = null ;
		                    	}
	                    		else
	                    		if (localName.equals("DELPKT"))
		                    	{
	                    			// DELPKT is tested after the CURPKT branch, so while a CURPKT
	                    			// is open a DELPKT inside it is not recognised.
	                    			this.in_KUNIT_RL_DELPKT = true ;
					                create_node = SetElementNodeChildToCurrentNode(localName);
					            }
	                    		else if ( this.in_KUNIT_RL_DELPKT )
		                    	{
	                    			if (localName.equals("OOP"))
	      	                		{
	                    				this.in_KUNIT_RL_DELPKT_OOP = true ;
	                    				create_node = SetElementNodeChildToCurrentNode(localName);
	                    			}
	                    			else
	                    			if (localName.equals("OTL"))
	      	                		{
	                    				this.in_KUNIT_RL_DELPKT_OTL = true ;
	                    				create_node = SetElementNodeChildToCurrentNode(localName);
	                    			}
	                    			else
	                    			if (localName.equals("ODT"))
	      	                		{
	                    				this.in_KUNIT_RL_DELPKT_ODT = true ;
	                    				create_node = SetElementNodeChildToCurrentNode(localName);
	                    			}
	                    			else
	                    			if (localName.equals("ORV"))
	      	                		{
	                    				this.in_KUNIT_RL_DELPKT_ORV = true ;
	                    				create_node = SetElementNodeChildToCurrentNode(localName);
	                    			}
	                    			else create_node = null ;
		                    	}
	                    		else create_node = null ;
	                    	}
                            else create_node = null ;
                    	}
                    	else create_node = null ;
                    }
                    else if (in_MEMO) {
                        // MEMO has its own PID flag, separate from the ATAMAGAKI one, and
                        // characters keeps the text of PID and MEMOTEXT.
                        if (localName.equals("PID")) {
                            in_MEMO_PID = true ;
                            create_node = SetElementNodeChildToCurrentNode(localName);
                        }
                        else if (localName.equals("MEMOTEXT")) {
                            in_MEMO_MEMOTEXT = true ;
                            create_node = SetElementNodeChildToCurrentNode(localName);
                        }
                        else create_node = null ;
                    }

                    else create_node = null ;
                }
                else create_node = null ;
            }
            else if ( this.in_MASTER_SECTION )
            {
            	// MASTER_SECTION holds three tables matched by name first. After that, the first
            	// open one among KUS_MASTER, KENSA_MASTER and TANNI_TABLE decides the allowed
            	// children, and characters checks them in the same order.
            	if (localName.equals("KUS_MASTER"))
            	{
                	this.in_KUS_MASTER = true ;
                    create_node = SetElementNodeChildToCurrentNode(localName);
            	}
            	else
            	if (localName.equals("KENSA_MASTER"))
            	{
                	this.in_KENSA_MASTER = true ;
                    create_node = SetElementNodeChildToCurrentNode(localName);
            	}
            	else
            		if (localName.equals("TANNI_TABLE"))
	            	{
	                	this.in_TANNI_TABLE = true ;
	                    create_node = SetElementNodeChildToCurrentNode(localName);
	            	}
            	else
	            	if ( this.in_KUS_MASTER )
	            	{
	                	// KUS entries become nodes, and characters keeps the text of their ID, NC,
	                	// NM, TI and TN fields.
	                	if (localName.equals("KUS"))
	                	{
	                    	this.in_KUS = true ;
	                        create_node = SetElementNodeChildToCurrentNode(localName);
	                	}
	                	else
		                	if ( this.in_KUS )
	                    	{
		                    	if (localName.equals("ID"))
		                    	{
		                        	this.in_KUS_ID = true ;
		                            create_node = SetElementNodeChildToCurrentNode(localName);
		                    	}
		                    	else
		                    		if (localName.equals("NC"))
			                    	{
			                        	this.in_KUS_NC = true ;
			                            create_node = SetElementNodeChildToCurrentNode(localName);
			                    	}
		                    	else
		                    		if (localName.equals("NM"))
			                    	{
			                        	this.in_KUS_NM = true ;
			                            create_node = SetElementNodeChildToCurrentNode(localName);
			                    	}
		                    	else
		                    		if (localName.equals("TI"))
			                    	{
			                        	this.in_KUS_TI = true ;
			                            create_node = SetElementNodeChildToCurrentNode(localName);
			                    	}
		                    	else
		                    		if (localName.equals("TN"))
			                    	{
			                        	this.in_KUS_TN = true ;
			                            create_node = SetElementNodeChildToCurrentNode(localName);
			                    	}
		                    	else
		                    		create_node = null ;
	                    	}
		                	else
		                		create_node = null ;
	            	}
	            	else
		            	if ( this.in_KENSA_MASTER )
		            	{
		                	// STDV entries become nodes, and characters keeps the text of their
		                	// ID, NC, NM, MAX, MIN, HI and LO fields.
		                	if (localName.equals("STDV"))
		                	{
		                    	this.in_STDV = true ;
		                        create_node = SetElementNodeChildToCurrentNode(localName);
		                	}
		                	else
			                	if ( this.in_STDV )
		                    	{
			                    	if (localName.equals("ID"))
			                    	{
			                        	this.in_STDV_ID = true ;
			                            create_node = SetElementNodeChildToCurrentNode(localName);
			                    	}
			                    	else
			                    		if (localName.equals("NC"))
				                    	{
				                        	this.in_STDV_NC = true ;
				                            create_node = SetElementNodeChildToCurrentNode(localName);
				                    	}
			                    	else
			                    		if (localName.equals("NM"))
				                    	{
				                        	this.in_STDV_NM = true ;
				                            create_node = SetElementNodeChildToCurrentNode(localName);
				                    	}
			                    	else
			                    		if (localName.equals("MAX"))
				                    	{
				                        	this.in_STDV_MAX = true ;
				                            create_node = SetElementNodeChildToCurrentNode(localName);
				                    	}
			                    	else
			                    		if (localName.equals("MIN"))
				                    	{
				                        	this.in_STDV_MIN = true ;
				                            create_node = SetElementNodeChildToCurrentNode(localName);
				                    	}
			                    	else
			                    		if (localName.equals("HI"))
				                    	{
				                        	this.in_STDV_HI = true ;
				                            create_node = SetElementNodeChildToCurrentNode(localName);
				                    	}
			                    	else
			                    		if (localName.equals("LO"))
				                    	{
				                        	this.in_STDV_LO = true ;
				                            create_node = SetElementNodeChildToCurrentNode(localName);
				                    	}
			                    	else
			                    		create_node = null ;
		                    	}
			                	else
			                		create_node = null ;
		            	}
		            	else
			            	if ( this.in_TANNI_TABLE )
			            	{
			                	if (localName.equals("TANNI"))
			                	{
			                    	this.in_TANNI = true ;
			                        create_node = SetElementNodeChildToCurrentNode(localName);
			        				// TANNI keeps only its c and disp attributes, and characters
			        				// keeps its text.
			        				AddAttrToSdNode(create_node, new String[] { "c", "disp" }, atts) ;
			                	}
				                else
				                	create_node = null ;
				        	}
                            else
                            	create_node = null ;
            }
            else
            	create_node = null ;
        }
        else
        	create_node = null ;

        // Only a created node becomes the insertion point. A skipped element therefore adds
        // nothing, and its children are matched and attached as if they sat directly in the kept
        // parent.
        if ( null != create_node )
        	m_currentNode = create_node;

        // Runs after the counters above were raised, so a KOD or KOVCOMEH opening tag is written
        // into the buffer its own counter just opened. It runs for every element, kept or not, so
        // the captured strings include elements and attributes that the tree drops.
        startElement_strore_string(localName, atts) ;
    }
 
    /**
     * Mirrors startElement with the same name tests in the same order. moveToParent reports
     * whether the closing element had a node, so m_currentNode climbs once per node created. A
     * start branch added without its end twin would make every later node attach one level too
     * deep or too shallow.
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {   

        // Runs before any counter is lowered, so the closing tag of the outermost KOD or KOVCOMEH
        // element still finds its buffer open and is written before that buffer is flushed.
        endElement_strore_string(localName) ;

        // Starts true, and every branch that matches no name sets it false. For view and base the
        // branches repeat the start-time test, since those names did not always get a node.
        boolean moveToParent = true ;
        if ( localName.equals("PDE_FILE"))
        {
        	this.in_PDE_FILE = false ;
        }
        else if ( this.in_PDE_FILE )
        {
            if (localName.equals("PDE_VERSION"))
            {
                this.in_PDE_VERSION = false ;
            }
            else if (localName.equals("DATA_SECTION"))
            {
                this.in_DATA_SECTION = false ;
            }
            else if (localName.equals("MASTER_SECTION"))
            {
                this.in_MASTER_SECTION = false ;
            }
            else if ( this.in_DATA_SECTION )
            {
                if (localName.equals("KANJA"))
                {
                    this.in_KANJA = false ;
                }
                else if ( this.in_KANJA )
                {
                    if (localName.equals("ATAMAGAKI"))
                    {
                        this.in_ATAMAGAKI = false ;
                    }
                    else if (localName.equals("RENRAKU_TABLE"))
                    {
                        this.in_RENRAKU_TABLE = false ;
                    }
                    else if (localName.equals("KEIKA_TABLE"))
                    {
                    	this.in_KEIKA_TABLE = false ;
                    }
                    else if (localName.equals("SHOHOU_DATA"))
                    {
                    	this.in_SHOHOU_DATA = false ;
                    }
                    else if (localName.equals("KENSAKEKKA"))
                    {
                    	this.in_KENSAKEKKA = false ;
                    }
                    else if (localName.equals("MEMO")) {
                        in_MEMO = false ;
                    }
                    else if ( this.in_ATAMAGAKI )
                    {
                        if (localName.equals("PID"))
                        {
                            this.in_PID = false ;
                        }
                        else if (localName.equals("KAN"))
                        {
                            this.in_KAN = false ;
                        }
                        else if (localName.equals("NAM"))
                        {
                            this.in_NAM = false ;
                        }
                        else if (localName.equals("INI"))
                        {
                            this.in_INI = false ;
                        }
                        else if (localName.equals("BTH"))
                        {
                            this.in_BTH = false ;
                        }
                        else moveToParent = false ;
                    }
                    else if ( this.in_RENRAKU_TABLE )
                    {
                        // Counters fall by one per end tag; a name under RENRAKU_TABLE that start
                        // would have skipped leaves the insertion point where it is.
                        if (localName.equals("RENRAKU"))
                        {
                            this.in_RENRAKU_count-- ;
                        }
                        else if ( this.in_RENRAKU_count > 0 )
                        {
                            if (localName.equals("RTP"))
                            {
                                this.in_RENRAKU_RTP_count-- ;
                            }
                            else if (localName.equals("RRK"))
                            {
                                this.in_RENRAKU_RRK_count-- ;
                            }
                        	else moveToParent = false ;
                        }
                        else moveToParent = false ;
                    }
                    else if ( this.in_KEIKA_TABLE )
                    {
                    	if (localName.equals("KEIKA"))
	                	{
	                    	this.in_KEIKA = false ;
	                	}
	                	else if ( this.in_KEIKA )
	                    {
	                    	if (localName.equals("KAI"))
	                    	{
	                    		this.in_KEIKA_KAI = false ;
	                    	}
	                    	else if (localName.equals("SHU"))
	                    	{
	                    		this.in_KEIKA_SHU = false ;
	                    	}
	                    	else if (localName.equals("BYN"))
	                    	{
	                    		this.in_KEIKA_BYN = false ;
	                    	}
	                    	else moveToParent = false ;
	                    }
	                	else moveToParent = false ;
                    }
                    else if ( this.in_SHOHOU_DATA )
                    {
                    	// The RAIIN, SHO, PKT and KU end branches follow the start order exactly,
                    	// so while a SHO is open, KARTESHEET-related end tags are not seen here
                    	// either.
                    	if (localName.equals("RAIIN"))
	                	{
	                    	this.in_RAIIN = false ;
	                	}
	                	else if ( this.in_RAIIN )
	                	{
	                    	if (localName.equals("CDT"))
	                    	{
	                    		this.in_RAIIN_CDT = false ;
	                    	}
	                    	else if (localName.equals("SHO"))
	                    	{
	                    		this.in_SHO = false ;
	                    	}
	                    	else
	                    	if ( this.in_SHO )
	                        {
	                        	if (localName.equals("PKT"))
		                    	{
		                    		this.in_SHO_PKT = false ;
		                    	}
	                        	else if (localName.equals("SEQ"))
		                    	{
	                        		this.in_SHO_SEQ = false ;
		                    	}
	                        	else if (localName.equals("KU"))
		                    	{
	                        		this.in_SHO_KU = false ;
		                    	}
	                        	else
	                        		if ( this.in_SHO_PKT )
		                            {
		                            	if (localName.equals("ODR"))
			                        	{
			                        		this.in_SHO_PKT_ODR = false ;
			                        	}
			                        	else if (localName.equals("OSN"))
			                        	{
			                        		this.in_SHO_PKT_OSN = false ;
			                        	}
			                        	else if (localName.equals("OOS"))
			                        	{
			                        		this.in_SHO_PKT_OOS = false ;
			                        	}
			                        	else if (localName.equals("OOP"))
			                        	{
			                        		this.in_SHO_PKT_OOP = false ;
			                        	}
			                        	else if (localName.equals("OTL"))
			                        	{
			                        		this.in_SHO_PKT_OTL = false ;
			                        	}
			                        	else if (localName.equals("ODT"))
			                        	{
			                        		this.in_SHO_PKT_ODT = false ;
			                        	}
			                        	else if (localName.equals("ORV"))
			                        	{
			                        		this.in_SHO_PKT_ORV = false ;
			                        	}
			                        	else
			                        		moveToParent = false ;
		                            }
			                        else if ( this.in_SHO_KU )
		                            {
		                            	if (localName.equals("NM"))
			                        	{
			                        		this.in_SHO_KU_NM = false ;
			                        	}
			                        	else if (localName.equals("DY"))
			                        	{
			                        		this.in_SHO_KU_DY = false ;
			                        	}
			                        	else if (localName.equals("VL"))
			                        	{
			                        		this.in_SHO_KU_VL = false ;
			                        	}
			                        	else if (localName.equals("ID"))
			                        	{
			                        		this.in_SHO_KU_ID = false ;
			                        	}
			                        	else if (localName.equals("NC"))
			                        	{
			                        		this.in_SHO_KU_NC = false ;
			                        	}
			                        	else if (localName.equals("SQ"))
			                        	{
			                        		this.in_SHO_KU_SQ = false ;
			                        	}
			                        	else if (localName.equals("NG"))
			                        	{
			                        		this.in_SHO_KU_NG = false ;
			                        	}
			                        	else if (localName.equals("KT"))
			                        	{
			                        		this.in_SHO_KU_KT = false ;
			                        	}
			                        	else if (localName.equals("YV"))
			                        	{
			                        		this.in_SHO_KU_YV = false ;
			                        	}
			                        	else
			                        		moveToParent = false ;
		                            }
		                        	else
		                        		moveToParent = false ;
	                        }
		                	else
		                		if (localName.equals("KARTESHEET"))
		                	{
		                		// The KARTESHEET, SCKOV and SCKOD names are matched before the
		                		// open-flag branches, as at start.
		                		this.in_KARTESHEET = false ;
		                	}
		                	else
		                		if (localName.equals("SCKOV"))
		                		{
		                			this.in_SCKOV_count-- ;
		                		}
		                		else
			                		if (localName.equals("SCKOD"))
			                		{
			                			this.in_SCKOD = false ;
			                		}
		                		else
		                			if ( this.in_KARTESHEET )
		                    		{
		                    			if ( this.in_KARTESHEET )
		                            	{
		                        			if (localName.equals("KARTESHOKEN")) 
		                        			{
		                            			this.in_KARTESHOKEN = false ;
		                            		}
		                        			else if ( !this.in_SCKOD && this.in_KARTESHEET_view_count == 0 && localName.equals("data") ) 
		                        			{
			                                	this.in_KARTESHEET_data = false ;
		                        			}
			                                else if (localName.equals("view"))
			                                {
			                                	// The count drops before the test. The close of the
			                                	// outermost view therefore sees 0 and climbs, while
			                                	// the close of a nested view sees a positive count
			                                	// and stays, matching the single node made at start.
			                                	--this.in_KARTESHEET_view_count ;
			                                	if ( this.in_KARTESHEET_view_count != 0  )
		                            			{
				                           			// 最初のviewしかノードにしていないので、親ノードには戻らない
		                            				moveToParent = false ;
				                                }
			                                }
				                            else if ( this.in_KARTESHOKEN )
				                            {
				                                if (localName.equals("POS"))
							                    {
				                                	this.in_POS = false ;
							                    }
						                        else
 						                        if (localName.equals("SHOK_CONTENT"))    
 			                                    {
 						                            this.in_SHOK_CONTENT = false ;
 						                        }
 			                                    else 
 			                                    if ( this.in_SHOK_CONTENT )
 			                            	    {
 						                            // endElement_SHOK_CONTENT returns whether
 						                            // startElement_SHOK_CONTENT had made a node for this
 						                            // name under the same open flags.
 						                            moveToParent = endElement_SHOK_CONTENT(uri, localName, qName) ; 
 			                            	    } 
 			                                    else 
 						                            moveToParent = false ;
				                            }
		                        			else if ( this.in_KARTESHEET_view_count > 0 )
		                        			{
		                        				// KOV content inside the first view closes through
		                        				// endElement_all_KOV, which also flushes a finished
		                        				// KOVCOMEH string.
		                        				moveToParent = endElement_all_KOV(uri, localName, qName) ; 
		                        			}
		                            		else
		                        				if ( this.in_KARTESHEET_data )
		                                		{
		                        					// KARTESHEET data closes through
		                        					// endElement_SCKOD_data, which also lowers the KOD
		                        					// depth and flushes a finished KOD string.
		                        					moveToParent = endElement_SCKOD_data(uri, localName, qName) ;
		                                		} 
		                        				else 
		                            				moveToParent = false ;
		                            	}
		                    			else 
		                        			moveToParent = false ;
		                    		}
                        	else if ( this.in_SCKOV_count > 0 )
                            {
                            	if (localName.equals("SHEET"))
                            	{
                            		// The SHEET, TITLE and view counters fall here. Each of these
                            		// had a node, so the default climb applies.
                            		this.in_SCKOV_SHEET_count-- ;
                            	}
                            	else if ( this.in_SCKOV_SHEET_count > 0 )
                            	{
                            		if (localName.equals("TITLE"))
                            		{
                            			this.in_SCKOV_SHEET_TITLE_count-- ;
                            		}
                            		else if (localName.equals("view"))
                            		{
                            			this.in_SCKOV_SHEET_view_count-- ;
                            		}
	                                else if ( this.in_SCKOV_SHEET_view_count > 0 )
	                                {
	                                	moveToParent = endElement_all_KOV(uri, localName , qName) ;
	                                }
                                    else
                                    	moveToParent = false ;
                            	}
                            	else
                            		moveToParent = false ;
                            }
                            else if ( this.in_SCKOD )
                            {
                                // Same data-before-SHOKENLIST precedence as at start, so a data
                                // end tag clears the flag its start tag set.
                                if ( !this.in_SHOKENLIST && localName.equals("data"))
                                {
                                    this.in_SCKOD_data = false ;
                                }
                                else if (localName.equals("SHOKENLIST"))
                                {
                                    this.in_SHOKENLIST = false ;
                                }
                                else if ( this.in_SCKOD_data )
                                {
                                	moveToParent = endElement_SCKOD_data(uri, localName, qName) ;
                                }
                                else if ( this.in_SHOKENLIST )
                                {
                                    if (localName.equals("data"))
                                    {
                                        this.in_SHOKENLIST_data = false ;
                                    }
                                    else if ( this.in_SHOKENLIST_data )
                                    {
                                    	moveToParent = endElement_SHOKENLIST_data(uri, localName, qName) ;
                                    }
                                    else
                                    	moveToParent = false ;
                                }
                                else
                                	moveToParent = false ;
                            }
                            else
                            	moveToParent = false ;
                        }
                        else
                        	moveToParent = false ;
                    }
                    else if ( this.in_KENSAKEKKA )
                    {
                    	// The KUNIT end branches repeat the TS-first order of startElement, so
                    	// while TS is open only RD closes a node.
                    	if (localName.equals("KUNIT"))
                    	{
                    		this.in_KUNIT = false ;
                    	}
                    	else if ( this.in_KUNIT )
                    	{
                    		if (localName.equals("TS"))
		                    {
        		                this.in_KUNIT_TS = false ;
        		        	}
			                else
    		                if ( this.in_KUNIT_TS )
			                {
    		                    if (localName.equals("RD"))
		                    	{
    		                    	this.in_KUNIT_TS_RD = false ;
    		        			}
		                    	else
		        					moveToParent = false ;
				            }
    		                else
		                    if (localName.equals("CDT"))
		                    {
		                    	this.in_KUNIT_CDT = false ;
		                    }
		                	else
                    		if (localName.equals("CVT"))
		                    {
                    			this.in_KUNIT_CVT = false ;
		                    }
		                	else
		                	if (localName.equals("RL"))
			                {
			                    this.in_KUNIT_RL = false ;
				            }
		                    else if ( this.in_KUNIT_RL )
			                {
		                        if (localName.equals("ID"))
				                {
		                            this.in_KUNIT_RL_ID = false ;
						        }
			                    else
			                    if (localName.equals("NC"))
				                {
			                    	this.in_KUNIT_RL_NC = false ;
							    }
			                    else
			                    if (localName.equals("LG"))
				                {
			                    	this.in_KUNIT_RL_LG = false ;
							    }
			                    else
			                    if (localName.equals("NM"))
				                {
			                    	this.in_KUNIT_RL_NM = false ;
							    }
			                    else
			                    if (localName.equals("R"))
				                {
			                    	this.in_KUNIT_RL_R = false ;
							    }
			                    else
			                    if (localName.equals("JS"))
				                {
			                    	this.in_KUNIT_RL_JS = false ;
							    }
			                    else
			                    if (localName.equals("TR"))
				                {
			                    	this.in_KUNIT_RL_TR = false ;
							    }
			                    else
			                    if (localName.equals("SQ"))
				                {
			                    	this.in_KUNIT_RL_SQ = false ;
							    }
			                    else
			                    if (localName.equals("HR"))
				                {
			                    	this.in_KUNIT_RL_HR = false ;
							    }
			                    else
					            if (localName.equals("MN"))
					            {
					                this.in_KUNIT_RL_MN = false ;
							    }
			                    else
		                    	if (localName.equals("CURPKT"))
			                    {
			                    	this.in_KUNIT_RL_CURPKT = false ;
							    }
		                    	else if ( this.in_KUNIT_RL_CURPKT )
				                {
			                    	if (localName.equals("OOP"))
			      	                {
			                    		this.in_KUNIT_RL_CURPKT_OOP = false ;
			                    	}
			                    	else
			                    	if (localName.equals("OTL"))
			      	                {
			                    		this.in_KUNIT_RL_CURPKT_OTL = false ;
			                    	}
			                    	else
			                    	if (localName.equals("ODT"))
			      	                {
			                    		this.in_KUNIT_RL_CURPKT_ODT = false ;
			                    	}
			                    	else
			                    	if (localName.equals("ORV"))
			      	                {
			                    		this.in_KUNIT_RL_CURPKT_ORV = false ;
			                    	}
			                    	else moveToParent = false ;
				                }
			                    else
		                    	if (localName.equals("DELPKT"))
		                    	{
		                    		this.in_KUNIT_RL_DELPKT = false ;
							    }
			                    else if ( this.in_KUNIT_RL_DELPKT )
				                {
			                    	if (localName.equals("OOP"))
			      	                {
			                    		this.in_KUNIT_RL_DELPKT_OOP = false ;
			                    	}
			                    	else
			                    	if (localName.equals("OTL"))
			      	                {
			                    		this.in_KUNIT_RL_DELPKT_OTL = false ;
			                    	}
			                    	else
			                    	if (localName.equals("ODT"))
			      	                {
			                    		this.in_KUNIT_RL_DELPKT_ODT = false ;
			                    	}
			                    	else
			                    	if (localName.equals("ORV"))
			      	                {
			                    		this.in_KUNIT_RL_DELPKT_ORV = false ;
			                    	}
			                    	else moveToParent = false ;
			                    }
			                    else
			                    	moveToParent = false ;
			                }
			                else
		                    	moveToParent = false ;
                    	}
                    	else
		                    moveToParent = false ;
                    }
                    else if (in_MEMO) {
                        // MEMO's PID and MEMOTEXT close their own nodes; other names under MEMO
                        // had none.
                        if (localName.equals("PID")) {
                            in_MEMO_PID = false ;
                        } else     if (localName.equals("MEMOTEXT")) {
                            in_MEMO_MEMOTEXT = false ;
                        }
                        else
                            moveToParent = false ;

                    }
                    else
                    	moveToParent = false ;
                }
                else
                	moveToParent = false ;
            }
            else if ( this.in_MASTER_SECTION )
            {
            	// Master-table end tags follow the same table order as at start.
            	if (localName.equals("KUS_MASTER"))
            	{
                	this.in_KUS_MASTER = false ;
            	}
            	else
                if (localName.equals("KENSA_MASTER"))
            	{
                	this.in_KENSA_MASTER = false ;
            	}
            	else
            	if (localName.equals("TANNI_TABLE"))
            	{
            		this.in_TANNI_TABLE = false ;
            	}
            	else
	            	if ( this.in_KUS_MASTER )
	            	{
	                	if (localName.equals("KUS"))
	                	{
	                    	this.in_KUS = false ;
	                	}
	                	else
		                	if ( this.in_KUS )
	                    	{
		                    	if (localName.equals("ID"))
		                    	{
		                        	this.in_KUS_ID = false ;
		                    	}
		                    	else
		                    		if (localName.equals("NC"))
			                    	{
			                        	this.in_KUS_NC = false ;
			                    	}
		                    	else
		                    		if (localName.equals("NM"))
			                    	{
			                        	this.in_KUS_NM = false ;
			                    	}
		                    	else
		                    		if (localName.equals("TI"))
			                    	{
			                        	this.in_KUS_TI = false ;
			                    	}
		                    	else
		                    		if (localName.equals("TN"))
			                    	{
			                        	this.in_KUS_TN = false ;
			                    	}
		                    	else
		                    		moveToParent = false ;
	                    	}
		                	else
		                		moveToParent = false ;
	            	}
	            	else
		            	if ( this.in_KENSA_MASTER )
		            	{
		                	if (localName.equals("STDV"))
		                	{
		                    	this.in_STDV = false ;
		                	}
		                	else
			                	if ( this.in_STDV )
		                    	{
			                    	if (localName.equals("ID"))
			                    	{
			                        	this.in_STDV_ID = false ;
			                    	}
			                    	else
			                    		if (localName.equals("NC"))
				                    	{
				                        	this.in_STDV_NC = false ;
				                    	}
			                    	else
			                    		if (localName.equals("NM"))
				                    	{
				                        	this.in_STDV_NM = false ;
				                    	}
			                    	else
			                    		if (localName.equals("MAX"))
				                    	{
				                        	this.in_STDV_MAX = false ;
				                    	}
			                    	else
			                    		if (localName.equals("MIN"))
				                    	{
				                        	this.in_STDV_MIN = false ;
				                    	}
			                    	else
			                    		if (localName.equals("HI"))
				                    	{
				                        	this.in_STDV_HI = false ;
				                    	}
			                    	else
			                    		if (localName.equals("LO"))
				                    	{
				                        	this.in_STDV_LO = false ;
				                    	}
			                    	else
			                    		moveToParent = false ;
		                    	}
			                	else
			                		moveToParent = false ;
		            	}
		            	else
			            	if ( this.in_TANNI_TABLE )
			            	{
			                	if (localName.equals("TANNI"))
			                	{
			                    	this.in_TANNI = false ;
			                	}
				                else
				                	moveToParent = false ;
				        	}
                            else
                            	moveToParent = false ;
            }
            else
            	moveToParent = false ;
        }
        else
        	moveToParent = false ;

        // Climbs one level only when the closing element had a node. If GetParentNode returns
        // null, the insertion point stays where it is.
        if ( moveToParent )
        { 
            SD_Node parentNode = m_currentNode.GetParentNode() ;
            if ( null != parentNode )
            	m_currentNode = parentNode;
        }
    }


    /**
     * Decides with the same flag tree whether text at the current position belongs in the tree.
     * The empty blocks mark accepted positions, and every other path sets is_create_text_elem
     * false. Acceptance looks only at open flags, not at which element directly holds the text, so
     * text of a skipped element nested in an accepted field goes to that field's node.
     */
    @Override
    public void characters(char buf[], int offset, int len) {
        // SAX may split one element's text across several characters calls, as the parser does
        // around each entity. A call that passes the filter below appends its text to the current
        // node's last child when that is a text node, so adjacent pieces stay one text node.
        String str1 = new String(buf, offset, len);

        // True means accepted; each branch that does not reach an accepted position turns it off.
        boolean is_create_text_elem = true ;
        if ( this.in_PDE_FILE )
        {
            // PDE_VERSION is tested ahead of the sections, so all text inside it, including that
            // of any children, is kept.
            if ( this.in_PDE_VERSION )
            {
            }
            else
            if ( this.in_DATA_SECTION )
            {
                if ( this.in_KANJA )
                {
                    if ( this.in_ATAMAGAKI )
                    {
                        // Only these five header fields keep text; whitespace and text elsewhere
                        // under ATAMAGAKI are dropped.
                        if (    this.in_PID
                             || this.in_KAN
                             || this.in_NAM
                             || this.in_INI
                             || this.in_BTH
                        		)
                        {
                        }
                        else
                        	is_create_text_elem = false ;
                    }
                    else
                    if ( this.in_RENRAKU_TABLE )
                    {
                        // Text is kept while a RENRAKU is open and at least one RTP or RRK is open
                        // inside it. Text between those children, directly in RENRAKU, is dropped.
                        if (    (   (   (    ( this.in_RENRAKU_count > 0 )
            		                     )
	                            	 )
                            	)
	                        	&&
		                        	(   (   (   (    ( this.in_RENRAKU_RTP_count > 0 )
		                            	         || ( this.in_RENRAKU_RRK_count > 0 )
		                            		     )
		                                 )
		                            	)
        		                )
	                    	)
                        {
                        }
                        else
                        	is_create_text_elem = false ;
                    }
                    else
                    if ( this.in_KEIKA_TABLE )
                    {
                        // KEIKA text is kept only inside KAI, SHU or BYN.
                        if (    (    this.in_KEIKA )
                        	     && (   (   this.in_KEIKA_KAI
                                		 || this.in_KEIKA_SHU
				                         || this.in_KEIKA_BYN
				                         
        		                     	)
        		                	)
        		                )
                        {
                        }
                        else
                        	is_create_text_elem = false ;
                    }
                    else
                    if ( this.in_SHOHOU_DATA )
                    {
                        if ( this.in_RAIIN )
                        {
                        	if ( this.in_RAIIN_CDT )
                            {
                            }
                            else
                        	if ( this.in_SHO )
                        	{
                        		// Any text inside PKT or SEQ is kept; under KU only the nine named
                        		// fields keep text.
                        		if ( this.in_SHO_PKT )
                        		{
                        		}
                        		else
                        			if ( this.in_SHO_SEQ )
                        		{
                        		}
                        		else
                        			if ( this.in_SHO_KU )
                        		{
                        			if ( this.in_SHO_KU_NM )
                        			{
                        			}
                        			else
                        				if ( this.in_SHO_KU_DY )
                        			{
                    				}
                    				else
                    					if ( this.in_SHO_KU_VL )
                        			{
                    				}
                    				else
                    					if ( this.in_SHO_KU_ID )
                        			{
                    				}
                    				else
                    					if ( this.in_SHO_KU_NC )
                        			{
                    				}
                    				else
                    					if ( this.in_SHO_KU_SQ )
                        			{
                    				}
                    				else
                    					if ( this.in_SHO_KU_NG )
                        			{
                    				}
                    				else
                    					if ( this.in_SHO_KU_KT )
                        			{
                    				}
                    				else
                    					if ( this.in_SHO_KU_YV )
                        			{
                    				}
                    				else
                    					is_create_text_elem = false ;
                        		}
                        		else
					                is_create_text_elem = false ;
                        	}
                        	else
                        	if ( this.in_KARTESHEET )
                        	{
                        		// KARTESHOKEN is tested before the data and view branches, so text
                        		// inside a KARTESHOKEN that sits in a view is filtered by the
                        		// KARTESHOKEN rules.
                        		if ( this.in_KARTESHOKEN )
                        		{
        	                        if  ( this.in_POS )
        	                        {
        	                    	}
        	                        else
        	                            if ( this.in_SHOK_CONTENT )
        	                            {
        	                                is_create_text_elem = characters_SHOK_CONTENT(buf, offset, len) ;
        	                            } 
        	                            else
        	                        		is_create_text_elem = false ;
                        		}
                        		else
        	                		if ( this.in_KARTESHEET_data )
        	                		{
        	                        	is_create_text_elem = characters_SCKOD_data(buf, offset, len) ;
        	                    	} 
        	                		else
        	                		{
        	                			// View text is filtered by characters_all_KOV, so only the
        	                			// base children it lists keep text.
        	                			if ( this.in_KARTESHEET_view_count > 0 )
        	                			{
        	                				is_create_text_elem = characters_all_KOV(buf, offset, len) ;
        	                			}
        	                			else
        	                				is_create_text_elem = false ;
        	                		}
                        	}
                        	else
            	                if ( this.in_SCKOV_count > 0 )
            	            	{
            	                	if ( this.in_SCKOV_SHEET_count > 0 )
            	                	{
                                        if ( this.in_SCKOV_SHEET_view_count > 0 )
                                        {
                                            is_create_text_elem = characters_all_KOV(buf, offset, len) ;
                                        }
                                        else
                                        	is_create_text_elem = false ;
            	                	}
            	                	else
            	                		is_create_text_elem = false ;
            	                }
                        	else
            	                if ( this.in_SCKOD )
            	                {
            	                	// All SCKOD text, whether under its data or under SHOKENLIST,
            	                	// goes through characters_SCKOD_data, whose tests use the
            	                	// base, SHOK_CONTENT and SCSHOK_CONTENT state that both paths
            	                	// share.
            	                	is_create_text_elem = characters_SCKOD_data(buf, offset, len) ;
            	                }
                        	else
                        		is_create_text_elem = false ; 
                        }
                        else
                        	is_create_text_elem = false ;
                    }
                    else
                    	if ( this.in_KENSAKEKKA )
                        {
                    		if ( this.in_KUNIT )
                    		{
                        		if ( this.in_KUNIT_TS )
                        		{
                        			// Inside TS only RD keeps text. RL keeps text for its ten
                        			// fields, and nothing under CURPKT or DELPKT matches, so their
                        			// text is dropped.
                        			if ( this.in_KUNIT_TS_RD )
                        			{
                        			}
		                        	else
                        				is_create_text_elem = false ;
                        		}
	                    		else
	                    			if ( this.in_KUNIT_CDT )
		                    	{
			                    }
		                		else
		                			if ( this.in_KUNIT_CVT )
		                    	{
			                    }
		                		else
			                    	if ( this.in_KUNIT_RL )
			                	{
				                    	if ( this.in_KUNIT_RL_ID )
				                    	{
				                    	}
				                    	else
				                    	if ( this.in_KUNIT_RL_NC )
				                    	{
				                    	}
				                    	else
				                    	if ( this.in_KUNIT_RL_LG )
				                    	{
				                    	}
				                    	else
				                    	if ( this.in_KUNIT_RL_NM )
				                    	{
				                    	}
				                    	else
				                    	if ( this.in_KUNIT_RL_R )
				                    	{
				                    	}
				                    	else
				                    	if ( this.in_KUNIT_RL_JS )
				                    	{
				                    	}
				                    	else
				                    	if ( this.in_KUNIT_RL_TR )
				                    	{
				                    	}
				                    	else
				                    	if ( this.in_KUNIT_RL_SQ )
				                    	{
				                    	}
				                    	else
				                    	if ( this.in_KUNIT_RL_HR )
				                    	{
				                    	}
				                    	else
				                        if ( this.in_KUNIT_RL_MN )
				                    	{
				                    	}
					                    else
					                    	is_create_text_elem = false ;
			                	}
			        			else
			        				is_create_text_elem = false ;
                            	
                		}
                		else
                			is_create_text_elem = false ;
                    }
                        else if ( this.in_MEMO )
                        {
                            // MEMO keeps text only inside its PID and MEMOTEXT.
                            if ( this.in_MEMO_PID )
                            {
                            }
                            else
                            if ( this.in_MEMO_MEMOTEXT )
                            {
                            }
                            else
                                is_create_text_elem = false ;
                        }
                    else
					    is_create_text_elem = false ;
                }
                else
                	is_create_text_elem = false ;
            }
            else
            if ( this.in_MASTER_SECTION )
            {
                // Master tables keep text only in the listed leaf fields of KUS, STDV and TANNI.
                if ( this.in_KUS_MASTER )
                {
                	if ( this.in_KUS )
                	{
                		if ( this.in_KUS_ID )
                    	{
                    	}
                    	else
                    	if ( this.in_KUS_NC )
                    	{
                    	}
                    	else
                    	if ( this.in_KUS_NM )
                    	{
                    	}
                    	else
                    	if ( this.in_KUS_TI )
                    	{
                    	}
                    	else
                    	if ( this.in_KUS_TN )
                    	{
                    	}
                		else
                			is_create_text_elem = false ;
                	}
                	else
            			is_create_text_elem = false ;
                }
                else
                if ( this.in_KENSA_MASTER )
                {
                	if ( this.in_STDV )
                	{
                		if ( this.in_STDV_ID )
                    	{
                    	}
                    	else
                    	if ( this.in_STDV_NC )
                    	{
                    	}
                    	else
                    	if ( this.in_STDV_NM )
                    	{
                    	}
                    	else
                    	if ( this.in_STDV_MAX )
                    	{
                    	}
                    	else
                    	if ( this.in_STDV_MIN )
                    	{
                    	}
                    	else
                    	if ( this.in_STDV_HI )
                    	{
                    	}
                    	else
                    	if ( this.in_STDV_LO )
                    	{
                    	}
                		else
                			is_create_text_elem = false ;
                	}
                	else
                		is_create_text_elem = false ;
                }
                else
                if ( this.in_TANNI_TABLE )
	           	{
	            	if ( this.in_TANNI )
	            	{
	            	}
	            	else
	            		is_create_text_elem = false ;
	         	}
                else
                	is_create_text_elem = false ;
            }
            else
            	is_create_text_elem = false ;
        }
        else
        	is_create_text_elem = false ;
        
        // Accepted text is merged into the last child when that child is already a text node.
        // Example: for <PID>x<skip/>y</PID>, skip makes no node, so the last child is still the
        // text node "x" and becomes "xy".
        if ( is_create_text_elem )
       	{
            // Only the last child is examined, so text that follows a kept child element starts a
            // new text node after it.
            SD_Node lastNode = (SD_Node) m_currentNode.getLastChild() ;
            if ( null != lastNode && lastNode.GetNodeType() == org.w3c.dom.Node.TEXT_NODE )
                lastNode.SetNodeValue(lastNode.GetNodeValue() + str1) ;
            else
                SetTextNodeChildToCurrentNode(str1);
        }

        // String capture sees every text chunk, accepted or not, so a captured KOD or KOVCOMEH
        // string also holds whitespace and text that the tree dropped.
        characters_strore_string(str1);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //	要素ノードを対象ノードに追加
    //
    //	in	:	nodeName	要素名
    //	ret :	作成したノード
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public SD_Node SetElementNodeChildToCurrentNode(final String nodeName)
    {
        // The node is built against the root document, named, and appended as the last child of
        // m_currentNode. The caller copies attributes onto the returned node, and startElement
        // then moves the insertion point onto it.
        SD_Node newNode = new SD_Node(this.m_rootNode);
        newNode.SetElementNodeProperty(nodeName);

        m_currentNode.AddChildNode(newNode);

        return newNode ;
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //	テキストノードを対象ノードに設定
    //
    //	in	:	text	テキスト
    //	ret :	作成したノード
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    public SD_Node SetTextNodeChildToCurrentNode(final String text)
    {
        // Appends a new text node as the last child. characters calls it only when the last child
        // is not already text, so consecutive accepted chunks end up in one node.
        SD_Node newNode = new SD_Node(this.m_rootNode);
        newNode.SetTextNodeProperty(text);
        
        m_currentNode.AddChildNode(newNode);

        return newNode ;
    }

    /**
     * Returns the Root document node; after a parse that met PDE_FILE, its first element child is
     * the PDE_FILE node.
     */
    public SD_XmlDocument GetRootNode() {
        return m_rootNode;
    }
    
    /**
     * Copies only the attributes whose local name appears in atr_list, in the order the parser
     * reports them; the inner search stops at the first match. Example: with list {l, t, r, b} and
     * attributes t="5" x="9" l="2", the node gets t=5 then l=2, and x is dropped. An empty list
     * copies nothing.
     */
    public void AddAttrToSdNode(SD_Node sd_node, String[] atr_list, Attributes atr_from) {
        int i_atr_from_count = atr_from.getLength() ;
        int atr_list_count = atr_list.length ;
        for ( int i_atr_from = 0 ; i_atr_from < i_atr_from_count ; i_atr_from++ )
        {
            String localName = atr_from.getLocalName(i_atr_from) ;
            for ( int i_atr_list = 0 ; i_atr_list < atr_list_count ; i_atr_list++ )
            {
            	String atr_name = atr_list[i_atr_list] ;
            	if ( localName.equals(atr_name )) {
                    sd_node.AddAttr( atr_name, atr_from.getValue( i_atr_from )) ;
                    break ;
            		
            	}
            }
        	
        	
        }
    }
    
    /**
     * Copies every attribute under its local name. It is used where the allowed set is open-ended,
     * such as elements inside SDP, TMP and the KODTIMEFRAME st and en.
     */
    public static void AddAllAttrToSdNode(SD_Node sd_node, Attributes atr_from) {
        int i_atr_from_count = atr_from.getLength() ;
        for ( int i_atr_from = 0 ; i_atr_from < i_atr_from_count ; i_atr_from++ )
        {
            sd_node.AddAttr( atr_from.getLocalName( i_atr_from ), atr_from.getValue( i_atr_from )) ;
        }
    }

	/**
	 * Handles elements under SHOK_CONTENT for both the KARTESHOKEN and the KODSHOKEN paths. The
	 * fourteen plain names, drs_shok through lt, are recognised at any depth. ks and si are
	 * accepted only under ip, and ko and si only under op; when ip and op are both open, the ip
	 * rules apply. Returns the new node, or null for anything else.
	 */
	public
	SD_Node startElement_SHOK_CONTENT(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		SD_Node create_node ;
		if (localName.equals("drs_shok"))
        {
            in_drs_shok = true ;
            create_node = SetElementNodeChildToCurrentNode(localName);
        }
		else
			if (localName.equals("ut"))
        {
            // ut is a depth counter and keeps its v attribute; the other plain names use boolean
            // flags.
            ++in_shok_ut_count ;
            create_node = SetElementNodeChildToCurrentNode(localName);
            AddAttrToSdNode(create_node, new String[] { "v" }, atts) ;
        }
		else
			if (localName.equals("pt"))
            {
                in_shok_pt = true ;
                create_node = SetElementNodeChildToCurrentNode(localName);
                AddAttrToSdNode(create_node, new String[] { "tp" }, atts) ;
            }
		else
			if (localName.equals("sl"))
            {
                in_shok_sl = true ;
                create_node = SetElementNodeChildToCurrentNode(localName);
                AddAttrToSdNode(create_node, new String[] { "nm", "ps", "dp" }, atts) ;
            }
		else
			if (localName.equals("op"))
            {
                in_shok_op = true ;
                create_node = SetElementNodeChildToCurrentNode(localName);
                AddAttrToSdNode(create_node, new String[] { "dp", "vl", "ss" }, atts) ;
            }
		else
			if (localName.equals("sd"))
            {
				in_shok_sd = true ;
                create_node = SetElementNodeChildToCurrentNode(localName);
            }
		else
			if (localName.equals("ip"))
            {
                in_shok_ip = true ;
                create_node = SetElementNodeChildToCurrentNode(localName);
                AddAttrToSdNode(create_node, new String[] { "tp", "ml", "sz" }, atts) ;
            }
		else
			if (localName.equals("tx"))
            {
                in_shok_tx = true ;
                create_node = SetElementNodeChildToCurrentNode(localName);
            }
		else
			if (localName.equals("cp"))
            {
                in_shok_cp = true ;
                create_node = SetElementNodeChildToCurrentNode(localName);
            }
		else
			if (localName.equals("br"))
            {
                in_shok_br = true ;
                create_node = SetElementNodeChildToCurrentNode(localName);
            }
		else
			if (localName.equals("fx"))
            {
                in_shok_fx = true ;
                create_node = SetElementNodeChildToCurrentNode(localName);
            }
		else
			if (localName.equals("dt"))
            {
                in_shok_dt = true ;
                create_node = SetElementNodeChildToCurrentNode(localName);
            }
		else
			if (localName.equals("cl"))
            {
                in_shok_cl = true ;
                create_node = SetElementNodeChildToCurrentNode(localName);
                AddAttrToSdNode(create_node, new String[] { "nm", "dp", "ev", "pc" }, atts) ;
            }
		else
			if (localName.equals("lt"))
            {
                in_shok_lt = true ;
                create_node = SetElementNodeChildToCurrentNode(localName);
                AddAttrToSdNode(create_node, new String[] { "nm" }, atts) ;
            }
		else
			if ( in_shok_ip )
	        {
				if ( localName.equals("ks") ) 
		        {
	        		in_shok_ks = true ;
	                create_node = SetElementNodeChildToCurrentNode(localName);
	                AddAttrToSdNode(create_node, new String[] { "sd" }, atts) ;
		        }
	        	else
	        		if ( in_shok_ks ) 
			        {
		        		// si under ip needs an open ks. The same in_shok_si flag is shared with
		        		// the op path, where si needs an open ko.
		        		if ( localName.equals("si") ) 
				        {
		        			in_shok_si = true ;
		                    create_node = SetElementNodeChildToCurrentNode(localName);
		                    AddAttrToSdNode(create_node, new String[] { "id", "vi" }, atts) ;
				        }
	        			else
	        				create_node = null ;
			        }
	        		else
	        			create_node = null ;
			}
			else
		        if ( this.in_shok_op )
		        {
					if ( localName.equals("ko") )
			        {
		        		in_shok_ko = true ;
		                create_node = SetElementNodeChildToCurrentNode(localName);
		                AddAttrToSdNode(create_node, new String[] { "sd" }, atts) ;
			        }
		        	else
		        		if ( this.in_shok_ko ) 
				        {
			        		if ( localName.equals("si") ) 
					        {
			        			in_shok_si = true ;
			                    create_node = SetElementNodeChildToCurrentNode(localName);
			                    AddAttrToSdNode(create_node, new String[] { "id", "vi" }, atts) ;
					        }
		        			else
		        				create_node = null ;
				        }
		        		else
		        			create_node = null ;
			    }
				else
					create_node = null ;
		return create_node;
	}




    /**
     * Handles SCSHOK_CONTENT content under KODSHOKEN. Twelve container names are matched first at
     * any depth and keep their listed attributes. Then the first open part type among fxpt, edpt,
     * cbpt, rdpt, slpt, dtpt and clpt decides which child names are allowed. shokparts, list,
     * brpt, text and op add no child names of their own.
     */
    public
	SD_Node startElement_SCSHOK_CONTENT(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		SD_Node create_node ;
		if (localName.equals("shokparts"))
        {
            in_shokparts = true ;
            create_node = SetElementNodeChildToCurrentNode(localName);
        }
		else
			if (localName.equals("list"))
        {
			in_SCSHOK_CONTENT_list_count++ ;
            create_node = SetElementNodeChildToCurrentNode(localName);
        }
		else
			if (localName.equals("fxpt"))
        {
            in_shokparts_fxpt = true ;
            create_node = SetElementNodeChildToCurrentNode(localName);
            AddAttrToSdNode(create_node, new String[] { "nm", "afa" }, atts) ;
       }
		else
			if (localName.equals("edpt"))
        {
            in_shokparts_edpt = true ;
            create_node = SetElementNodeChildToCurrentNode(localName);
            AddAttrToSdNode(create_node, new String[] { "nm", "afa" }, atts) ;
       }
		else
			if (localName.equals("cbpt"))
        {
            in_shokparts_cbpt = true ;
            create_node = SetElementNodeChildToCurrentNode(localName);
            AddAttrToSdNode(create_node, new String[] { "nm", "afa" }, atts) ;
        }
		else
			if (localName.equals("rdpt"))
        {
            in_shokparts_rdpt = true ;
            create_node = SetElementNodeChildToCurrentNode(localName);
            AddAttrToSdNode(create_node, new String[] { "nm", "afa" }, atts) ;
        }
		else
			if (localName.equals("slpt"))
        {
            in_shokparts_slpt_count++ ;
            create_node = SetElementNodeChildToCurrentNode(localName);
            AddAttrToSdNode(create_node, new String[] { "nm", "afa" }, atts) ;
        }
		else
			if (localName.equals("brpt"))
        {
            in_shokparts_brpt = true ;
            create_node = SetElementNodeChildToCurrentNode(localName);
            AddAttrToSdNode(create_node, new String[] { "nm", "afa" }, atts) ;
        }
		else
			if (localName.equals("dtpt"))
        {
            in_shokparts_dtpt = true ;
            create_node = SetElementNodeChildToCurrentNode(localName);
            AddAttrToSdNode(create_node, new String[] { "nm", "afa" }, atts) ;
        }
		else
			if (localName.equals("clpt"))
        {
            in_shokparts_clpt_count++ ;
            create_node = SetElementNodeChildToCurrentNode(localName);
            AddAttrToSdNode(create_node, new String[] { "nm", "afa" }, atts) ;
        }
		else
			if (localName.equals("text"))
        {
            in_shokparts_text_count++ ;
            create_node = SetElementNodeChildToCurrentNode(localName);
            AddAttrToSdNode(create_node, new String[] { "dp", "fmt", "afa" }, atts) ;
        }
		else
			if (localName.equals("op"))
        {
            in_shokparts_op_count++ ;
            create_node = SetElementNodeChildToCurrentNode(localName);
            AddAttrToSdNode(create_node, new String[] { "dp", "ss", "st", "afa" }, atts) ;
        }
		else
			if ( in_shokparts_fxpt )
	        {
	        	if (localName.equals("fx"))
	        	{
	            	in_shokparts_fxpt_fx = true ;
	                create_node = SetElementNodeChildToCurrentNode(localName);
	                AddAttrToSdNode(create_node, new String[] { "dp", "afa" }, atts) ;
	        	}
	        	else
	        		create_node = null ;
	        }
			else
				if ( in_shokparts_edpt )
	        {
	        	// edpt accepts fx, ed and ce, and ed and ce keep the same eight attributes. fxpt
	        	// is tested first, so a fx gets the edpt flag only when no fxpt is open.
	        	if (localName.equals("fx"))
	        	{
	            	in_shokparts_edpt_fx = true ;
	                create_node = SetElementNodeChildToCurrentNode(localName);
	                AddAttrToSdNode(create_node, new String[] { "dp", "afa" }, atts) ;
	        	}
	        	else
	        		if (localName.equals("ed"))
	        	{
	            	in_shokparts_edpt_ed = true ;
	                create_node = SetElementNodeChildToCurrentNode(localName);
	                AddAttrToSdNode(create_node, new String[] { "dp", "ml", "sz", "dim", "kp", "prd", "pod", "afa" }, atts) ;
	        	}
	        	else
	        		if (localName.equals("ce"))
	        	{
	            	in_shokparts_edpt_ce = true ;
	                create_node = SetElementNodeChildToCurrentNode(localName);
	                AddAttrToSdNode(create_node, new String[] { "dp", "ml", "sz", "dim", "kp", "prd", "pod", "afa" }, atts) ;
	        	}
	        	else
	        		create_node = null ;
	        }
				else
					if ( in_shokparts_cbpt )
	        {
	        	// cbpt and rdpt each allow a three-level chain: cb or rd, then ks, then sn. Each
	        	// level is accepted only while the level above it is open.
	        	if (localName.equals("cb"))
	        	{
	            	in_shokparts_cbpt_cb = true ;
	                create_node = SetElementNodeChildToCurrentNode(localName);
	                AddAttrToSdNode(create_node, new String[] { "dp", "st", "afa" }, atts) ;
	        	}
	        	else
	        		if ( in_shokparts_cbpt_cb ) 
			        {
		        		if ( localName.equals("ks") ) 
				        {
	                		in_shokparts_cbpt_cb_ks = true ;
	            	        create_node = SetElementNodeChildToCurrentNode(localName);
			                AddAttrToSdNode(create_node, new String[] { "id", "sd" }, atts) ;
				        }
	        			else
	        				if ( in_shokparts_cbpt_cb_ks ) 
					        {
				        		if ( localName.equals("sn") ) 
						        {
		                			in_shokparts_cbpt_cb_ks_sn = true ;
		            	            create_node = SetElementNodeChildToCurrentNode(localName);
		    		                AddAttrToSdNode(create_node, new String[] { "n" }, atts) ;
						        }
				        		else
		        					create_node = null ;
					        }
		        			else
		        				create_node = null ;
			        }
        			else
        				create_node = null ;
			}
					else
						if ( in_shokparts_rdpt )
	        {
	        	if (localName.equals("rd"))
	        	{
	            	in_shokparts_rdpt_rd = true ;
	                create_node = SetElementNodeChildToCurrentNode(localName);
	                AddAttrToSdNode(create_node, new String[] { "dp", "st", "afa" }, atts) ;
	        	}
	        	else
	        		if ( in_shokparts_rdpt_rd ) 
			        {
		        		if ( localName.equals("ks") ) 
				        {
	                		in_shokparts_rdpt_rd_ks = true ;
	            	        create_node = SetElementNodeChildToCurrentNode(localName);
			                AddAttrToSdNode(create_node, new String[] { "id", "sd" }, atts) ;
				        }
	        			else
	        				if ( in_shokparts_rdpt_rd_ks ) 
					        {
				        		if ( localName.equals("sn") ) 
						        {
		                			in_shokparts_rdpt_rd_ks_sn = true ;
		            	            create_node = SetElementNodeChildToCurrentNode(localName);
		    		                AddAttrToSdNode(create_node, new String[] { "n" }, atts) ;
						        }
				        		else
		        					create_node = null ;
					        }
		        			else
		        				create_node = null ;
			        }
        			else
        				create_node = null ;
			}
							else
								if ( in_shokparts_slpt_count > 0 )
	        {
	        	// slpt is counted, and its sl child keeps up to eleven listed attributes.
	        	if (localName.equals("sl"))
	        	{
	            	in_shokparts_slpt_sl = true ;
	                create_node = SetElementNodeChildToCurrentNode(localName);
	                AddAttrToSdNode(create_node, new String[] { "nm", "dp", "tp", "lsm", "ml", "ps", "lpid", "lciv", "loid", "st", "afa" }, atts) ;
	        	}
	        	else
	        		create_node = null ;
	        }
								else
									if ( in_shokparts_dtpt )
	        {
	        	if (localName.equals("dr"))
	        	{
	            	in_shokparts_dtpt_dr = true ;
	                create_node = SetElementNodeChildToCurrentNode(localName);
	                AddAttrToSdNode(create_node, new String[] { "vl", "tm", "afa" }, atts) ;
	        	}
	        	else
	        		create_node = null ;
	        }
									else
										if ( in_shokparts_clpt_count > 0 )
	        {
	        	if (localName.equals("cl"))
	        	{
	            	in_shokparts_clpt_cl = true ;
	                create_node = SetElementNodeChildToCurrentNode(localName);
	                AddAttrToSdNode(create_node, new String[] { "dp", "tp", "ev", "pc", "afa" }, atts) ;
	        	}
	        	else
	        		create_node = null ;
	        }
										else
						            	create_node = null ;
		return create_node;

	}



	/**
	 * Handles elements under SCKOD data or KARTESHEET data. startElement_start_with_kod first
	 * raises the capture depth. Then the nine named KOD types, other KOD-prefixed names, base,
	 * PreviousVersion, key and HIS are matched in that order, and only after them the children of
	 * the first open KOD type. Because key and HIS come first, they become nodes anywhere in the
	 * data, not only inside base.
	 */
	public
	SD_Node startElement_SCKOD_data(String uri, String localName,
			String qName, Attributes atts) throws SAXException {
		SD_Node create_node;
		startElement_start_with_kod(localName);
		if (localName.equals("KODCOMEH")) {
			++in_KODCOMEH_count;
			create_node = SetElementNodeChildToCurrentNode(localName);
		} else if (localName.equals("KODSHOKEN")) {
			++in_KODSHOKEN_count;
			create_node = SetElementNodeChildToCurrentNode(localName);
		} else if (localName.equals("KODFREEDRAW")) {
			++in_KODFREEDRAW_count;
			create_node = SetElementNodeChildToCurrentNode(localName);
		} else if (localName.equals("KODPOLY")) {
			++in_KODPOLY_count;
			create_node = SetElementNodeChildToCurrentNode(localName);
		} else if (localName.equals("KODTEXT")) {
			++in_KODTEXT_count;
			create_node = SetElementNodeChildToCurrentNode(localName);
		} else if (localName.equals("KODSHOHOU")) {
			++in_KODSHOHOU_count;
			create_node = SetElementNodeChildToCurrentNode(localName);
		} else if (localName.equals("KODIMAGE")) {
			++in_KODIMAGE_count;
			create_node = SetElementNodeChildToCurrentNode(localName);
		} else if (localName.equals("KODTEMPLATE")) {
			++in_KODTEMPLATE_count;
			create_node = SetElementNodeChildToCurrentNode(localName);
		} else if (localName.equals("KODTIMEFRAME")) {
			++in_KODTIMEFRAME_count;
			create_node = SetElementNodeChildToCurrentNode(localName);
		} else if (localName.startsWith("KOD")) {
			++in_KOD__other_count;
			create_node = SetElementNodeChildToCurrentNode(localName);
		} else if (localName.equals("base")) {
			// base becomes a node only while one of the listed KOD counters is open. KODCOMEH is
			// not among them, so a base whose only open KOD ancestor is KODCOMEH is skipped, and
			// endElement_SCKOD_data repeats the same test to decide whether to climb.
			if (   (in_KODSHOHOU_count > 0)
				|| (in_KODSHOKEN_count > 0)
				|| (in_KODFREEDRAW_count > 0)
				|| (in_KODPOLY_count > 0)
				|| (in_KODTEXT_count > 0)
				|| (in_KODSHOHOU_count > 0)
				|| (in_KODIMAGE_count > 0)
				|| (in_KODTEMPLATE_count > 0)
				|| (in_KODTIMEFRAME_count > 0)
				|| (in_KOD__other_count > 0) ) {
				++in_data_base_count;
				create_node = SetElementNodeChildToCurrentNode(localName);
			} else {
				create_node = null;
			}
		} else if ((localName.equals("PreviousVersion"))) {
			++in_PreviousVersion_count;
			create_node = SetElementNodeChildToCurrentNode(localName);
		} else if (localName.equals("key")) {
			in_data_key = true;
			create_node = SetElementNodeChildToCurrentNode(localName);
			AddAttrToSdNode(create_node, new String[] { "pid", "cvisit", "id", "k1", "k2", "k3" }, atts);
			// pid, cvisit and id are remembered only while a KOD element is being captured, and a
			// later key in the same element overwrites them. Example: pid="12" cvisit="x" id=" 3 "
			// stores 12, -1 and 3.
			if (in_kod_count > 0) {
				m_curr_kod_key_pid = getKeyAttrInt(atts, "pid");
				m_curr_kod_key_cvisit = getKeyAttrInt(atts, "cvisit");
				m_curr_kod_key_id = getKeyAttrInt(atts, "id");
			}
		} else if (localName.equals("HIS")) {
			in_data_his = true;
			create_node = SetElementNodeChildToCurrentNode(localName);
			AddAttrToSdNode(create_node, new String[] { "upd", "op", "his", "ter" }, atts);
		} else if (in_KODSHOKEN_count > 0) {
			// KODSHOKEN is tested before the other types, so its rules apply to every child when
			// KODSHOKEN is open alongside another KOD type.
			create_node = startElement_KODSHOKEN(uri, localName, qName, atts);
		} else if (in_KODTEXT_count > 0) {
			if (localName.equals("STR")) {
				in_KODTEXT_STR = true;
				create_node = SetElementNodeChildToCurrentNode(localName);
				AddAttrToSdNode(create_node, new String[] { "s" }, atts);
			} else {
				create_node = null;
			}
		} else if (in_KODSHOHOU_count > 0) {
			// Within KODSHOHOU, SDP is a depth counter. Every element inside an open SDP, whatever
			// its name, becomes a node with all its attributes, and endElement_SCKOD_data climbs
			// for any such name.
			if (localName.equals("SDP")) {
				in_KODSHOHOU_SDP_count++;
				create_node = SetElementNodeChildToCurrentNode(localName);
			} else if (in_KODSHOHOU_SDP_count > 0) {
				create_node = SetElementNodeChildToCurrentNode(localName);
				AddAllAttrToSdNode(create_node, atts);
			} else {
				create_node = null;
			}
		} else
		if (in_KODFREEDRAW_count > 0) {
			if (localName.equals("NPT")) {
				in_KODFREEDRAW_NPT = true;
				create_node = SetElementNodeChildToCurrentNode(localName);
				AddAttrToSdNode(create_node, new String[] { "v" }, atts);
			} else if (localName.equals("PTL")) {
				in_KODFREEDRAW_PTL = true;
				create_node = SetElementNodeChildToCurrentNode(localName);
				AddAttrToSdNode(create_node, new String[] { "v" }, atts);
			} else {
				create_node = null;
			}
		} else if (in_KODPOLY_count > 0) {
			if (localName.equals("SHP")) {
				in_KODPOLY_SHP = true;
				create_node = SetElementNodeChildToCurrentNode(localName);
				AddAttrToSdNode(create_node, new String[] { "v" }, atts);
			} else if (localName.equals("DIR")) {
				in_KODPOLY_DIR = true;
				create_node = SetElementNodeChildToCurrentNode(localName);
				AddAttrToSdNode(create_node, new String[] { "v" }, atts);
			} else if (localName.equals("ROD")) {
				in_KODPOLY_ROD = true;
				create_node = SetElementNodeChildToCurrentNode(localName);
				AddAttrToSdNode(create_node, new String[] { "v" }, atts);
			} else {
				create_node = null;
			}
		} else
		if (in_KODIMAGE_count > 0) {
			if (localName.equals("IFV")) {
				in_KODIMAGE_IFV = true;
				create_node = SetElementNodeChildToCurrentNode(localName);
				AddAttrToSdNode(create_node, new String[] { "v" }, atts);
			} else {
				create_node = null;
			}
		} else if (in_KODTEMPLATE_count > 0) {
			if (localName.equals("BNP")) {
				in_KODTEMPLATE_BNP = true;
				create_node = SetElementNodeChildToCurrentNode(localName);
				AddAttrToSdNode(create_node, new String[] { "s" }, atts);
			} else if (localName.equals("TAF")) {
				in_KODTEMPLATE_TAF = true;
				create_node = SetElementNodeChildToCurrentNode(localName);
				AddAttrToSdNode(create_node, new String[] { "v" }, atts);
			} else if (localName.equals("AP")) {
				in_KODTEMPLATE_AP = true;
				create_node = SetElementNodeChildToCurrentNode(localName);
				AddAttrToSdNode(create_node, new String[] { "v" }, atts);
			} else if (localName.equals("TMP")) {
				in_KODTEMPLATE_TMP = true;
				create_node = SetElementNodeChildToCurrentNode(localName);
				AddAllAttrToSdNode(create_node, atts);
			} else {
				create_node = null;
			}
		} else if (in_KODTIMEFRAME_count > 0) {
			// The KODTIMEFRAME st and en elements keep all their attributes, since no fixed list
			// is applied to them.
			if (localName.equals("st")) {
				in_KODTIMEFRAME_st = true;
				create_node = SetElementNodeChildToCurrentNode(localName);
				AddAllAttrToSdNode(create_node, atts);
			} else if (localName.equals("en")) {
				in_KODTIMEFRAME_en = true;
				create_node = SetElementNodeChildToCurrentNode(localName);
				AddAllAttrToSdNode(create_node, atts);
			} else {
				create_node = null;
			}
		} else {
			create_node = null;
		}

		return create_node;

	}

	/**
	 * Handles KODSHOKEN content for both the SCKOD data and the SHOKENLIST data paths. Seven names
	 * are matched first; then SHOK_CONTENT content goes to startElement_SHOK_CONTENT,
	 * SCSHOK_CONTENT content to startElement_SCSHOK_CONTENT, and inside S only ID and T are
	 * allowed. SHOK_CONTENT is tested before SCSHOK_CONTENT when both are open.
	 */
	public
	SD_Node startElement_KODSHOKEN(String uri, String localName,
			String qName, Attributes atts) throws SAXException {
		SD_Node create_node ;
		if (localName.equals("SHOK_CONTENT"))
        {
			in_SHOK_CONTENT = true ;
			create_node = SetElementNodeChildToCurrentNode(localName);
        }
		else if (localName.equals("SCSHOK_CONTENT")) {
			++in_SCSHOK_CONTENT_count ;
			create_node = SetElementNodeChildToCurrentNode(localName);
		} else if (localName.equals("NAME")) {
			in_KODSHOKEN_NAME = true ;
			create_node = SetElementNodeChildToCurrentNode(localName);
			AddAttrToSdNode(create_node, new String[] { "s" }, atts) ;
		} else if (localName.equals("TEMPNAME")) {
			in_KODSHOKEN_TEMPNAME = true ;
			create_node = SetElementNodeChildToCurrentNode(localName);
			AddAttrToSdNode(create_node, new String[] { "s" }, atts) ;
		} else if (localName.equals("ENTNAME")) {
			in_KODSHOKEN_ENTNAME = true ;
			create_node = SetElementNodeChildToCurrentNode(localName);
			AddAttrToSdNode(create_node, new String[] { "s" }, atts) ;
		} else if (localName.equals("S")) {
			++in_KODSHOKEN_s_count ;
			create_node = SetElementNodeChildToCurrentNode(localName);
		} else if (localName.equals("DT")) {
			++in_KODSHOKEN_dt_count ;
			create_node = SetElementNodeChildToCurrentNode(localName);
			AddAttrToSdNode(create_node, new String[] { "s" }, atts) ;
		} else if ( in_SHOK_CONTENT ) {
			create_node = startElement_SHOK_CONTENT(uri, localName, qName, atts) ;
		} else if ( in_SCSHOK_CONTENT_count > 0 ) {
			create_node = startElement_SCSHOK_CONTENT(uri, localName, qName, atts) ;
		} else if ( this.in_KODSHOKEN_s_count > 0 ) {
			if ( localName.equals("ID")) {
				++in_KODSHOKEN_s_id_count ;
				create_node = SetElementNodeChildToCurrentNode(localName);
				AddAttrToSdNode(create_node, new String[] { "v" }, atts) ;
			} else if ( localName.equals("T")) {
				++in_KODSHOKEN_s_t_count ;
				create_node = SetElementNodeChildToCurrentNode(localName);
				AddAttrToSdNode(create_node, new String[] { "s" }, atts) ;
			} else {
				create_node = null ;
			}
		} else
			create_node = null ;
		return create_node;
	}

	/**
	 * Handles SHOKENLIST data: KODSHOKEN, a base inside a KODSHOKEN, key and HIS become nodes, and
	 * other names go to startElement_KODSHOKEN. It does not call startElement_start_with_kod or
	 * read key attributes into the KOD key ints, so KODSHOKEN elements reached this way raise no
	 * capture depth and produce no KOD strings.
	 */
	public 	SD_Node startElement_SHOKENLIST_data(String uri, String localName, String qName, Attributes atts) throws SAXException {
		SD_Node create_node ;
		if (localName.equals("KODSHOKEN"))
		{
			in_KODSHOKEN_count++ ;
			create_node = SetElementNodeChildToCurrentNode(localName);
		}
		else
		if (localName.equals("base"))
		{
			if ( in_KODSHOKEN_count > 0 )
			{
				++in_data_base_count ;
				create_node = SetElementNodeChildToCurrentNode(localName);
			}
			else
				create_node = null ;
		}
		else
		if (localName.equals("key"))
		{
			in_data_key = true ;
			create_node = SetElementNodeChildToCurrentNode(localName);
			AddAttrToSdNode(create_node, new String[] { "pid", "cvisit", "id", "k1", "k2", "k3" }, atts) ;
		}
		else
		if (localName.equals("HIS"))
		{
			in_data_his = true ;
			create_node = SetElementNodeChildToCurrentNode(localName);
			AddAttrToSdNode(create_node, new String[] { "upd", "op", "his", "ter" }, atts) ;
		}
		else
		if ( in_KODSHOKEN_count > 0 ) {
			create_node = startElement_KODSHOKEN(uri, localName, qName, atts) ;
		}
    	else
    		create_node = null ;
		return create_node;
	}


	/**
	 * Handles content of a view under KARTESHEET or SCKOV. The fourteen named KOV types and other
	 * KOV-prefixed names are depth-counted nodes, and base is a node only inside one of them.
	 * Inside an open base only its eleven child names are allowed. Otherwise the first open type
	 * among KOVSHOHOU, KOVTESTRESULT, KOVMONS, KOVTIMEFRAME, KOVKENSAKEKKA and KOVCATEGORY picks
	 * the allowed children and their attributes.
	 */
	public
	SD_Node startElement_all_KOV(String uri, String localName, String qName, Attributes atts) throws SAXException {
		// Kov に相当するものが search されたのか？
		SD_Node create_node ;
		if (localName.equals("KOVPERSON"))
        {
            ++in_KOVPERSON_count ;
            create_node = SetElementNodeChildToCurrentNode(localName);
        }
		else
		if (localName.equals("KOVCOMEH"))
        {
            ++in_KOVCOMEH_count ;
            create_node = SetElementNodeChildToCurrentNode(localName);
        }
		else
		if (localName.equals("KOVSHOHOU"))
        {
			++in_KOVSHOHOU_count ;
            create_node = SetElementNodeChildToCurrentNode(localName);
        }
		else
		if (localName.equals("KOVSHOKEN"))
        {
            ++in_KOVSHOKEN_count ;
            create_node = SetElementNodeChildToCurrentNode(localName);
        }
		else
		if (localName.equals("KOVFREEDRAW"))
        {
            ++in_KOVFREEDRAW_count ;
            create_node = SetElementNodeChildToCurrentNode(localName);
        }
		else
		if (localName.equals("KOVPOLY"))
        {
            ++in_KOVPOLY_count ;
            create_node = SetElementNodeChildToCurrentNode(localName);
        }
		else
		if (localName.equals("KOVTEXT"))
        {
            ++in_KOVTEXT_count ;
            create_node = SetElementNodeChildToCurrentNode(localName);
        }
		else
		if (localName.equals("KOVIMAGE"))
        {
            ++in_KOVIMAGE_count ;
            create_node = SetElementNodeChildToCurrentNode(localName);
        }
		else
		if (localName.equals("KOVTEMPLATE"))
        {
            ++in_KOVTEMPLATE_count ;
            create_node = SetElementNodeChildToCurrentNode(localName);
        }
		else
		if (localName.equals("KOVTESTRESULT"))
        {
            ++in_KOVTESTRESULT_count ;
            create_node = SetElementNodeChildToCurrentNode(localName);
        }
		else
		if (localName.equals("KOVMONS"))
        {
            ++in_KOVMONS_count ;
            create_node = SetElementNodeChildToCurrentNode(localName);
        }
		else
		if (localName.equals("KOVTIMEFRAME"))
        {
            ++in_KOVTIMEFRAME_count ;
            create_node = SetElementNodeChildToCurrentNode(localName);
        }
		else
		if (localName.equals("KOVCATEGORY"))
        {
            ++in_KOVCATEGORY_count ;
            create_node = SetElementNodeChildToCurrentNode(localName);
        }
		else
		if (localName.equals("KOVKENSAKEKKA"))
        {
            ++in_KOVKENSAKEKKA_count ;
            create_node = SetElementNodeChildToCurrentNode(localName);
        }
		else
		if (localName.startsWith("KOV"))
        {
            ++in_KOV__other_count ;
            create_node = SetElementNodeChildToCurrentNode(localName);
        }
        else
        	// Kov だが その中に必要なものが search されたのか？
        	if (localName.equals("base"))
            {
        		if (   (in_KOVPERSON_count > 0)
        			|| (in_KOVCOMEH_count > 0)
        			|| (in_KOVSHOHOU_count > 0)
        			|| (in_KOVSHOKEN_count > 0)
        			|| (in_KOVFREEDRAW_count > 0)
        			|| (in_KOVPOLY_count > 0)
        			|| (in_KOVTEXT_count > 0)
        			|| (in_KOVIMAGE_count > 0)
        			|| (in_KOVTEMPLATE_count > 0)
        			|| (in_KOVTESTRESULT_count > 0)
        			|| (in_KOVMONS_count > 0)
        			|| (in_KOVTIMEFRAME_count > 0)
        			|| (in_KOVCATEGORY_count > 0)
        			|| (in_KOVKENSAKEKKA_count > 0)
        			|| (in_KOV__other_count > 0) )
        	    {
                    in_view_base_count++ ;
                    create_node = SetElementNodeChildToCurrentNode(localName);
            	}
        		else
        		{
        			create_node = null ;
            	}
            }
        	else
        	if (localName.equals("PreviousVersion"))
            {
                ++in_PreviousVersion_count ;
                create_node = SetElementNodeChildToCurrentNode(localName);
            }
        	else
        	{
        		// Base children take priority over the type-specific names. An FT inside a base
        		// under KOVMONS is therefore a base FT with b, i, u, cs, fn and sz, not a KOVMONS
        		// FT.
        		if ( in_view_base_count > 0 )
	        	{
			        if ( localName.equals("key")) {
			            in_view_base_key = true ;
			            create_node = SetElementNodeChildToCurrentNode(localName);
			            // The KOV key copies cv, vid and k4 where the KOD key copies cvisit, id
			            // and k3, and its values are not read into the KOD key ints.
			            AddAttrToSdNode(create_node, new String[] { "pid", "cv", "vid", "k1", "k2", "k4" }, atts) ;
			        } else
			        if ( localName.equals("HIS")) {
			        	in_view_base_his = true ;
			        	create_node = SetElementNodeChildToCurrentNode(localName);
			            AddAttrToSdNode(create_node, new String[] { "upd", "op", "his", "ter" }, atts) ;
			        } else
			        if ( localName.equals("view")) {
			        	in_view_base_view = true ;
			        	create_node = SetElementNodeChildToCurrentNode(localName);
			            AddAttrToSdNode(create_node, new String[] { "parid" }, atts) ;
			        } else
			        if ( localName.equals("SRC")) {
			        	in_view_base_src = true ;
			        	create_node = SetElementNodeChildToCurrentNode(localName);
			            AddAttrToSdNode(create_node, new String[] { "pid", "cvisit", "objid" }, atts) ;
			        } else
			        if ( localName.equals("data")) {
			        	in_view_base_data = true ;
			        	create_node = SetElementNodeChildToCurrentNode(localName);
			            AddAttrToSdNode(create_node, new String[] { "id", "d1" }, atts) ;
			        } else
			        if ( localName.equals("POS")) {
			        	in_view_base_pos = true ;
			        	create_node = SetElementNodeChildToCurrentNode(localName);
			            AddAttrToSdNode(create_node, new String[] { "l", "t", "r", "b" }, atts) ;
			        } else
			        if ( localName.equals("BRS")) {
			        	in_view_base_brs = true ;
			        	create_node = SetElementNodeChildToCurrentNode(localName);
			            AddAttrToSdNode(create_node, new String[] { "c", "h", "s" }, atts) ;
			        } else
			        if ( localName.equals("PEN")) {
			        	in_view_base_pen = true ;
			        	create_node = SetElementNodeChildToCurrentNode(localName);
			            AddAttrToSdNode(create_node, new String[] { "b", "c", "s", "w" }, atts) ;
			        } else if ( localName.equals("FT")) {
			        	in_view_base_ft = true ;
			        	create_node = SetElementNodeChildToCurrentNode(localName);
			            AddAttrToSdNode(create_node, new String[] { "b", "i", "u", "cs", "fn", "sz" }, atts) ;
			        } else
			        if ( localName.equals("OST")) {
			        	++in_view_base_ost_count ;
			        	create_node = SetElementNodeChildToCurrentNode(localName);
			            AddAttrToSdNode(create_node, new String[] { "n", "st", "stn", "stc", "sbp" }, atts) ;
			        } else
			        if ( localName.equals("OSTEP")) {
			        	++in_view_base_ostep_count ;
			        	create_node = SetElementNodeChildToCurrentNode(localName);
			            AddAttrToSdNode(create_node, new String[] { "n", "s" }, atts) ;
			        }
			        else
			        	create_node = null ;
	        	}
	        	else
				// Kov は Kov だが その中で必要なのは何か？
				if ( in_KOVSHOHOU_count > 0 )
	        	{
					// The ten KOVSHOHOU fields are depth-counted. ID1 through LOG keep an s
					// attribute, and HBY, HSI and HDM keep v.
					if (localName.equals("ID1")) {
					    ++in_KOVSHOHOU_ID1_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
					    AddAttrToSdNode(create_node, new String[] { "s" }, atts) ;
					}
					else
					if (localName.equals("ID3")) {
					    ++in_KOVSHOHOU_ID3_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
					    AddAttrToSdNode(create_node, new String[] { "s" }, atts) ;
					}
					else
					if (localName.equals("I3N")) {
					    ++in_KOVSHOHOU_I3N_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
					    AddAttrToSdNode(create_node, new String[] { "s" }, atts) ;
					}
					else
					if (localName.equals("I3NS")) {
					    ++in_KOVSHOHOU_I3NS_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
					    AddAttrToSdNode(create_node, new String[] { "s" }, atts) ;
					}
					else
					if (localName.equals("SHI")) {
					    ++in_KOVSHOHOU_SHI_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
					    AddAttrToSdNode(create_node, new String[] { "s" }, atts) ;
					}
					else
					if (localName.equals("DOC")) {
					    ++in_KOVSHOHOU_DOC_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
					    AddAttrToSdNode(create_node, new String[] { "s" }, atts) ;
					}
					else
					if (localName.equals("LOG")) {
					    ++in_KOVSHOHOU_LOG_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
					    AddAttrToSdNode(create_node, new String[] { "s" }, atts) ;
					}
					else
					if (localName.equals("HBY")) {
					    ++in_KOVSHOHOU_HBY_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
					    AddAttrToSdNode(create_node, new String[] { "v" }, atts) ;
					}
					else
					if (localName.equals("HSI")) {
					    ++in_KOVSHOHOU_HSI_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
					    AddAttrToSdNode(create_node, new String[] { "v" }, atts) ;
					} else
					if (localName.equals("HDM")) {
					    ++in_KOVSHOHOU_HDM_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
					    AddAttrToSdNode(create_node, new String[] { "v" }, atts) ;
					} else
					    create_node = null ;
	        	}
	        	else
				if ( in_KOVTESTRESULT_count > 0 )
	        	{
					if (localName.equals("ks"))
					{
					    ++in_KOVTESTRESULT_ks_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
						AddAttrToSdNode(create_node, new String[] { "id3", "nc", "seq", "tm" }, atts) ;
					} else
					if (localName.equals("fmt"))
					{
					    ++in_KOVTESTRESULT_fmt_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
						AddAttrToSdNode(create_node, new String[] { "type", "min", "max" }, atts) ;
					} else
					if (localName.equals("dp"))
					{
					    ++in_KOVTESTRESULT_dp_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
						AddAttrToSdNode(create_node, new String[] { "tm", "title", "ut", "ebw" }, atts) ;
					} else
					if (localName.equals("dps"))
					{
					    ++in_KOVTESTRESULT_dps_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
						AddAttrToSdNode(create_node, new String[] { "v" }, atts) ;
					} else
					if (localName.equals("kt"))
					{
					    ++in_KOVTESTRESULT_kt_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
						AddAttrToSdNode(create_node, new String[] { "v" }, atts) ;
					} else
					if (localName.equals("im"))
					{
					    ++in_KOVTESTRESULT_im_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
						AddAttrToSdNode(create_node, new String[] { "v", "fv" }, atts) ;
					} else
					if (   (localName.equals("pss"))
					    || (localName.equals("pfs"))
					    || (localName.equals("pis"))
					    || (localName.equals("pbds"))
					    || (localName.equals("pads")) )
					{
					    if (localName.equals("pss")) {
						    ++in_KOVTESTRESULT_pss_count ;
					    } else
						if (localName.equals("pfs")) {
						    ++in_KOVTESTRESULT_pfs_count ;
					    } else
						if (localName.equals("pis")) {
						    ++in_KOVTESTRESULT_pis_count ;
					    } else
						if (localName.equals("pbds")) {
						    ++in_KOVTESTRESULT_pbds_count ;
					    } else
						if (localName.equals("pads")) {
						    ++in_KOVTESTRESULT_pads_count ;
					    }

					    create_node = SetElementNodeChildToCurrentNode(localName);
						AddAttrToSdNode(create_node, new String[] { "v" }, atts) ;
					} else
					if (localName.equals("mic"))
					{
					    ++in_KOVTESTRESULT_mic_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
						AddAttrToSdNode(create_node, new String[] { "v" }, atts) ;
					} else
					    create_node = null ;
	        	}
	        	else
				if ( in_KOVMONS_count > 0 )
	        	{
					// KOVMONS children OR, BB, TT, FT and C are matched by name; an ID is accepted
					// only while a C is open.
					if (localName.equals("OR"))
					{
					    ++in_KOVMONS_or_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
					    AddAttrToSdNode(create_node, new String[] { "v" }, atts) ;
					} else
					if (localName.equals("BB"))
					{
					    ++in_KOVMONS_bb_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
					    AddAttrToSdNode(create_node, new String[] { "v" }, atts) ;
					} else
					if (localName.equals("TT"))
					{
					    ++in_KOVMONS_tt_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
					    AddAttrToSdNode(create_node, new String[] { "s" }, atts) ;
					} else
					if (localName.equals("FT"))
					{
					    ++in_KOVMONS_ft_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
					    AddAttrToSdNode(create_node, new String[] { "s" }, atts) ;
					} else
					if (localName.equals("C"))
					{
						++in_KOVMONS_c_count ;
						create_node = SetElementNodeChildToCurrentNode(localName);
					} else
					if ( in_KOVMONS_c_count > 0 )
					{
						if (localName.equals("ID"))
						{
						    ++in_KOVMONS_c_id_count ;
						    create_node = SetElementNodeChildToCurrentNode(localName);
					        AddAttrToSdNode(create_node, new String[] { "v" }, atts) ;
						} else
				        	create_node = null ;
					}
					else
					    create_node = null ;
	        	}
	        	else
				if ( in_KOVTIMEFRAME_count > 0 )
	        	{
					if (localName.equals("auto"))
					{
					    ++in_KOVTIMEFRAME_auto_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
					    AddAttrToSdNode(create_node, new String[] { "v" }, atts) ;
					} else
					if (localName.equals("thr"))
					{
					    ++in_KOVTIMEFRAME_thr_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
					    AddAttrToSdNode(create_node, new String[] { "v" }, atts) ;
					} else
					if (localName.equals("off"))
					{
					    ++in_KOVTIMEFRAME_off_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
					    AddAttrToSdNode(create_node, new String[] { "st", "en" }, atts) ;
					} else
					if (localName.equals("sh12hr"))
					{
					    ++in_KOVTIMEFRAME_sh12hr_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
					    AddAttrToSdNode(create_node, new String[] { "v" }, atts) ;
					} else
					if (localName.equals("shdur"))
					{
					    ++in_KOVTIMEFRAME_shdur_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
					    AddAttrToSdNode(create_node, new String[] { "v", "s" }, atts) ;
					} else
					if (localName.equals("shedit"))
					{
					    ++in_KOVTIMEFRAME_shedit_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
					    AddAttrToSdNode(create_node, new String[] { "v", "s" }, atts) ;
					} else
					if (localName.equals("now"))
					{
					    ++in_KOVTIMEFRAME_now_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
					    AddAttrToSdNode(create_node, new String[] { "s" }, atts) ;
					} else
					if (localName.equals("lab"))
					{
					    ++in_KOVTIMEFRAME_lab_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
					    AddAttrToSdNode(create_node, new String[] { "st", "en" }, atts) ;
					}
					else
					    create_node = null ;
	        	}
	        	else
				if ( this.in_KOVKENSAKEKKA_count > 0 )
	        	{
					// KOVKENSAKEKKA is tested before KOVCATEGORY. A TIT is an ITM field while an
					// ITM is open, is skipped when a KOVKENSAKEKKA is open without an ITM, and is
					// a category title only when no KOVKENSAKEKKA is open.
					if ( localName.equals("ITM"))
					{
					    ++in_KOVKENSAKEKKA_ITM_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
					}
					else
					if ( this.in_KOVKENSAKEKKA_ITM_count > 0 )
		        	{
						if (localName.equals("ID3"))
						{
						    this.in_ITM_ID3 = true ;
						    create_node = SetElementNodeChildToCurrentNode(localName);
						    AddAttrToSdNode(create_node, new String[] { "v" }, atts) ;
						} else
						if (localName.equals("NCODE"))
						{
						    this.in_ITM_NCODE = true ;
						    create_node = SetElementNodeChildToCurrentNode(localName);
						    AddAttrToSdNode(create_node, new String[] { "v" }, atts) ;
						} else
						if (localName.equals("VUNIT"))
						{
						    this.in_ITM_VUNIT = true ;
						    create_node = SetElementNodeChildToCurrentNode(localName);
						    AddAttrToSdNode(create_node, new String[] { "max", "min", "sca" }, atts) ;
						} else
						if (localName.equals("SCALE"))
						{
						    this.in_ITM_SCALE = true ;
						    create_node = SetElementNodeChildToCurrentNode(localName);
						    AddAttrToSdNode(create_node, new String[] { "v" }, atts) ;
						} else
						if (localName.equals("UNIT"))
						{
						    this.in_ITM_UNIT = true ;
						    create_node = SetElementNodeChildToCurrentNode(localName);
						    AddAttrToSdNode(create_node, new String[] { "s" }, atts) ;
						} else
						if (localName.equals("TIT"))
						{
						    this.in_ITM_TIT = true ;
					        create_node = SetElementNodeChildToCurrentNode(localName);
					        AddAttrToSdNode(create_node, new String[] { "s" }, atts) ;
					    }
						else
							create_node = null ;
		        	}
					else
			        	create_node = null ;
	        	}
	        	else
				if ( this.in_KOVCATEGORY_count > 0 )
	        	{
					if (localName.equals("TIT"))
					{
					    ++in_KOVCATEGORY_tit_count ;
					    create_node = SetElementNodeChildToCurrentNode(localName);
					    AddAttrToSdNode(create_node, new String[] { "str" }, atts) ;
					} else
					    create_node = null ;
	        	}
				else
					create_node = null ;
        	}
		return create_node;
	}

	/**
	 * Mirror of startElement_SHOK_CONTENT. Names that had a node return true and anything else
	 * false, with the same ip-before-op priority, so a si closes through the branch that opened
	 * it.
	 */
	public
	boolean endElement_SHOK_CONTENT( final String uri, final String localName, final String qName) throws SAXException {
	    boolean moveToParent = true ;
		if (localName.equals("drs_shok"))
	    {
			this.in_drs_shok = false ;
	    }
		else if (localName.equals("ut"))
        {
			--in_shok_ut_count ;
        }
		else if (localName.equals("pt"))
        {
            in_shok_pt = false ;
        }
		else if (localName.equals("sl"))
        {
            in_shok_sl = false ;
        }
		else if (localName.equals("op"))
        {
            in_shok_op = false ;
        }
		else if (localName.equals("sd"))
        {
			in_shok_sd = false ;
        }
		else if (localName.equals("ip"))
        {
            in_shok_ip = false ;
        }
		else if (localName.equals("tx"))
        {
            in_shok_tx = false ;
        }
		else if (localName.equals("cp"))
        {
            in_shok_cp = false ;
        }
		else if (localName.equals("br"))
        {
            in_shok_br = false ;
        }
		else if (localName.equals("fx"))
        {
            in_shok_fx = false ;
        }
		else if (localName.equals("dt"))
        {
            in_shok_dt = false ;
        }
		else if (localName.equals("cl"))
        {
            in_shok_cl = false ;
        }
		else if (localName.equals("lt"))
        {
            in_shok_lt = false ;
        }
		else
			if ( this.in_shok_ip )
			{
			    	if ( localName.equals("ks") )
			        {
			    		in_shok_ks = false ;
			        }
			    	else if ( in_shok_ks )
			    	{
			    		if ( localName.equals("si") )
				        {
			    			in_shok_si = false ;
			        		moveToParent = true;
				        }
			    		else
	       					moveToParent = false ;
			    	}
	       			else
	       				moveToParent = false ;
			}
			else if ( this.in_shok_op )
	        {
		    	if ( localName.equals("ko") )
		        {
		        	in_shok_ko = false ;
		        }
		    	else if ( in_shok_ko )
		    	{
		    		if ( localName.equals("si") )
			        {
		    			in_shok_si = false ;
			        }
		    		else
	       				moveToParent = false ;
		    	}
       			else
       				moveToParent = false ;
	        }

			else
        		moveToParent = false ;
		return moveToParent;
	}


	/**
	 * Mirror of startElement_SCSHOK_CONTENT, with the same container names first and the same
	 * part-type order. A name that got a node at start therefore returns true here under the same
	 * open flags.
	 */
	public
	boolean endElement_SCSHOK_CONTENT( final String uri, final String localName, final String qName) throws SAXException {
	    boolean moveToParent = true ;
		if (localName.equals("shokparts"))
	    {
			this.in_shokparts = false ;
	    }
		else if (localName.equals("list"))
        {
			--in_SCSHOK_CONTENT_list_count ;
        }
		else if (localName.equals("fxpt"))
        {
            in_shokparts_fxpt = false ;
        }
		else if (localName.equals("edpt"))
        {
            in_shokparts_edpt = false ;
        }
		else if (localName.equals("cbpt"))
        {
            in_shokparts_cbpt = false ;
        }
		else if (localName.equals("rdpt"))
        {
            in_shokparts_rdpt = false ;
        }
		else if (localName.equals("slpt"))
        {
			--in_shokparts_slpt_count ;
        }
		else if (localName.equals("brpt"))
        {
			in_shokparts_brpt = false ;
        }
		else if (localName.equals("dtpt"))
        {
            in_shokparts_dtpt = false ;
        }
		else if (localName.equals("clpt"))
        {
			--in_shokparts_clpt_count ;
        }
		else if (localName.equals("text"))
        {
			--in_shokparts_text_count ;
        }
		else if (localName.equals("op"))
        {
			--in_shokparts_op_count ;
        }
			else
	if ( this.in_shokparts_fxpt )
{
	if ( localName.equals("fx"))
{
	this.in_shokparts_fxpt_fx = false ;
}
else
	moveToParent = false ;
}
		else
			if ( this.in_shokparts_edpt )
{
if ( localName.equals("fx"))
{
this.in_shokparts_edpt_fx = false ;
}
else if ( localName.equals("ed"))
{
this.in_shokparts_edpt_ed = false ;
}
else if ( localName.equals("ce"))
{
this.in_shokparts_edpt_ce = false ;
}
else
	moveToParent = false ;
}
			else
				if ( this.in_shokparts_cbpt )
{
if (    localName.equals("cb")) {
this.in_shokparts_cbpt_cb = false ;
} else
if (this.in_shokparts_cbpt_cb) {
	if (localName.equals("ks")) {
		this.in_shokparts_cbpt_cb_ks = false ;
	} else
	if (this.in_shokparts_cbpt_cb_ks) {
		if (localName.equals("sn")) {
			this.in_shokparts_cbpt_cb_ks_sn = false ;
		} else
	        moveToParent = false ;
	} else
        moveToParent = false ;
} else
	moveToParent = false ;
}
				else
					if ( this.in_shokparts_rdpt )
{
	if (localName.equals("rd")) {
		this.in_shokparts_rdpt_rd = false ;
	} else
	if (this.in_shokparts_rdpt_rd) {
		if (localName.equals("ks")) {
			this.in_shokparts_rdpt_rd_ks = false ;
		} else
		if (this.in_shokparts_rdpt_rd_ks) {
			if (localName.equals("sn")) {
				this.in_shokparts_rdpt_rd_ks_sn = false ;
			} else
				moveToParent = false ;
		} else
	        moveToParent = false ;
	} else
		moveToParent = false ;
}
					else
						if ( this.in_shokparts_slpt_count > 0 )
{
if (localName.equals("sl"))
{
this.in_shokparts_slpt_sl = false ;
}
else
	moveToParent = false ;
}
						else
							if ( this.in_shokparts_dtpt )
{
	if (localName.equals("dr")) {
		this.in_shokparts_dtpt_dr = false ;
	} else
		moveToParent = false ;
}
							else
								if ( this.in_shokparts_clpt_count > 0 )
{
	if (localName.equals("cl")) {
		this.in_shokparts_clpt_cl = false ;
	} else
		moveToParent = false ;
}
else
			moveToParent = false ;
		return moveToParent;
	}



	/**
	 * Mirror of startElement_KODSHOKEN. The seven names close first, and SHOK_CONTENT,
	 * SCSHOK_CONTENT and S content is handed back to the same helpers in the same order.
	 */
	public
	boolean endElement_KODSHOKEN(String uri, String localName,
			String qName) throws SAXException {
	    boolean moveToParent = true ;
	    if ( localName.equals("SHOK_CONTENT"))  {
			in_SHOK_CONTENT = false ;
		} else
		if (localName.equals("SCSHOK_CONTENT"))  {
			--in_SCSHOK_CONTENT_count ;
		} else
		if (localName.equals("NAME")) {
			in_KODSHOKEN_NAME= false ;
		} else
		if (localName.equals("TEMPNAME")) {
			in_KODSHOKEN_TEMPNAME = false ;
		} else
		if (localName.equals("ENTNAME")) {
			in_KODSHOKEN_ENTNAME = false ;
		} else
		if (localName.equals("S")) {
			--in_KODSHOKEN_s_count ;
		} else
		if (localName.equals("DT")) {
			--in_KODSHOKEN_dt_count ;
		} else
		if ( in_SHOK_CONTENT )
	    {
			moveToParent = endElement_SHOK_CONTENT(uri, localName , qName ) ;
	    }
		else
		if ( this.in_SCSHOK_CONTENT_count > 0 )
	    {
			moveToParent = endElement_SCSHOK_CONTENT(uri, localName , qName ) ;
	    }
	    else
	    if ( this.in_KODSHOKEN_s_count > 0 ) {
	    	if ( localName.equals("ID")) {
	    		--in_KODSHOKEN_s_id_count ;
	    	} else
	    	if ( localName.equals("T")) {
	    		--in_KODSHOKEN_s_t_count ;
	    	} else {
	    		moveToParent = false ;
	    	}
	    } else
	        moveToParent = false ;
		return moveToParent;
	}



	/**
	 * TAGの終了処理
	 */
	public
	boolean endElement_SCKOD_data(String uri, String localName,
			String qName) throws SAXException {
		// Mirror of startElement_SCKOD_data. endElement_start_with_kod runs before the counters
		// below are touched. endElement_strore_string has already written the closing tag, so the
		// outermost KOD element is complete when its string is flushed.
		boolean moveToParent = true ;

		endElement_start_with_kod(localName) ;

		if ( localName.equals("KODCOMEH"))
	{
			--in_KODCOMEH_count ;
	}
		else if (localName.equals("KODSHOKEN")) {
			--in_KODSHOKEN_count;
		} else if (localName.equals("KODFREEDRAW")) {
			--in_KODFREEDRAW_count;
		} else if (localName.equals("KODPOLY")) {
			--in_KODPOLY_count;
		} else if (localName.equals("KODTEXT")) {
			--in_KODTEXT_count;
		} else if (localName.equals("KODSHOHOU")) {
			--in_KODSHOHOU_count;
		} else if (localName.equals("KODIMAGE")) {
			--in_KODIMAGE_count;
		} else if (localName.equals("KODTEMPLATE")) {
			--in_KODTEMPLATE_count;
		} else if (localName.equals("KODTIMEFRAME")) {
			--in_KODTIMEFRAME_count;
		} else if (localName.startsWith("KOD")) {
			--in_KOD__other_count;
		} else
			 if (localName.equals("base")) {
			// The base test repeats the start-time one. The counters read here belong to the KOD
			// elements still open around the base, the same ones that were open when it started,
			// so the climb matches the node.
			if (   (in_KODSHOHOU_count > 0)
				|| (in_KODSHOKEN_count > 0)
				|| (in_KODFREEDRAW_count > 0)
				|| (in_KODPOLY_count > 0)
				|| (in_KODTEXT_count > 0)
				|| (in_KODSHOHOU_count > 0)
				|| (in_KODIMAGE_count > 0)
				|| (in_KODTEMPLATE_count > 0)
				|| (in_KODTIMEFRAME_count > 0)
				|| (in_KOD__other_count > 0) ) {
				--in_data_base_count ;
			} else {
	    		moveToParent = false ;
			}
		} else
		if ((localName.equals("PreviousVersion"))) {
			--in_PreviousVersion_count ;
		} else
		if (localName.equals("key")) {
			in_data_key = false ;
		} else
		if (localName.equals("HIS")) {
			in_data_his = false ;
		} else
		if (in_KODSHOKEN_count > 0) {
			moveToParent = endElement_KODSHOKEN(uri, localName, qName) ;
		} else
		if (in_KODTEXT_count > 0) {
			if (localName.equals("STR")) {
				in_KODTEXT_STR = false ;
			} else {
				moveToParent = false ;
			}
		} else
		if (in_KODSHOHOU_count > 0) {
			if (localName.equals("SDP")) {
				in_KODSHOHOU_SDP_count-- ;
			} else if (in_KODSHOHOU_SDP_count > 0) {
				// SDP内の要素は親ノードに戻るだけ
			} else {
				moveToParent = false ;
			}
		} else
		if (in_KODFREEDRAW_count > 0) {
			if (localName.equals("NPT")) {
				in_KODFREEDRAW_NPT = false ;
			} else if (localName.equals("PTL")) {
				in_KODFREEDRAW_PTL = false ;
			} else {
				moveToParent = false ;
			}
		} else if (in_KODPOLY_count > 0) {
			if (localName.equals("SHP")) {
				in_KODPOLY_SHP = false ;
			} else if (localName.equals("DIR")) {
				in_KODPOLY_DIR = false ;
			} else if (localName.equals("ROD")) {
				in_KODPOLY_ROD = false ;
			} else {
				moveToParent = false ;
			}
		} else
		if (in_KODIMAGE_count > 0) {
			if (localName.equals("IFV")) {
				in_KODIMAGE_IFV = false ;
			} else {
				moveToParent = false ;
			}
		} else if (in_KODTEMPLATE_count > 0) {
			if (localName.equals("BNP")) {
				in_KODTEMPLATE_BNP = false ;
			} else if (localName.equals("TAF")) {
				in_KODTEMPLATE_TAF = false ;
			} else if (localName.equals("AP")) {
				in_KODTEMPLATE_AP = false ;
			} else if (localName.equals("TMP")) {
				in_KODTEMPLATE_TMP = false ;
			} else {
				moveToParent = false ;
			}
		} else if (in_KODTIMEFRAME_count > 0) {
if (localName.equals("st"))
{
in_KODTIMEFRAME_st = false ;
}
else if (localName.equals("en"))
{
in_KODTIMEFRAME_en = false ;
}
else
moveToParent = false ;
}
		else moveToParent = false ;
		return moveToParent;
	}




	/**
	 * TAGの終了処理
	 */
	public
	boolean endElement_SHOKENLIST_data(String uri, String localName, String qName) throws SAXException {
		// Mirror of startElement_SHOKENLIST_data; base climbs only while a KODSHOKEN is open,
		// matching its start-time test.
		boolean moveToParent = true ;
		if (localName.equals("KODSHOKEN"))
		{
			in_KODSHOKEN_count-- ;
		}
		else if (localName.equals("base")) {
			if ( this.in_KODSHOKEN_count > 0 ) {
				--in_data_base_count ;
			} else {
				moveToParent = false ;
			}
		}
		else
		if (localName.equals("key")) {
			in_data_key = false ;
		}
		else
		if (localName.equals("HIS")) {
			in_data_his = false ;
		}
		else if ( in_KODSHOKEN_count > 0 ) {
			moveToParent = endElement_KODSHOKEN(uri, localName, qName) ;
		}
		else moveToParent = false ;
		return moveToParent ;
	}






	/**
	 * TAGの終了処理
	 */
	public
	boolean endElement_all_KOV(String uri, String localName, String qName) throws SAXException {
		// Kov に相当するものが search されたのか？
	    boolean moveToParent = true ;
	    // Mirror of startElement_all_KOV, in the same order: type names, base, PreviousVersion,
	    // base children, then the first open type. Closing a KOVCOMEH also offers its buffer for
	    // flushing.
	    if (localName.equals("KOVPERSON"))
	    {
	        --in_KOVPERSON_count ;
	    }
	    else
	    if (localName.equals("KOVCOMEH"))
	    {
	        --in_KOVCOMEH_count ;

	        // Called after the decrement, so only the outermost KOVCOMEH, which brings the count
	        // to 0, flushes. Example: a KOVCOMEH inside a KOVCOMEH counts 1, 2, 1, 0 and produces
	        // one string holding both.
	        endElement_KOVCOMEH__append_string() ;
	    }
	    else
	    if (localName.equals("KOVSHOHOU"))
	    {
	        --in_KOVSHOHOU_count ;
	    }
	    else
	    if (localName.equals("KOVSHOKEN"))
	    {
	        --in_KOVSHOKEN_count ;
	    }
	    else
	    if (localName.equals("KOVFREEDRAW"))
	    {
	        --in_KOVFREEDRAW_count ;
	    }
	    else
	    if (localName.equals("KOVPOLY"))
	    {
	        --in_KOVPOLY_count ;
	    }
	    else
	    if (localName.equals("KOVTEXT"))
	    {
	        --in_KOVTEXT_count ;
	    }
	    else
	    if (localName.equals("KOVIMAGE"))
	    {
	        --in_KOVIMAGE_count ;
	    }
	    else
	    if (localName.equals("KOVTEMPLATE"))
	    {
	        --in_KOVTEMPLATE_count ;
	    }
	    else
	    if (localName.equals("KOVTESTRESULT"))
	    {
	        --in_KOVTESTRESULT_count ;
	    }
	    else
	    if (localName.equals("KOVMONS"))
	    {
	        --in_KOVMONS_count ;
	    }
	    else
	    if (localName.equals("KOVTIMEFRAME"))
	    {
	        --in_KOVTIMEFRAME_count ;
	    }
	    else
	    if (localName.equals("KOVCATEGORY"))
	    {
	        --in_KOVCATEGORY_count ;
	    }
	    else
	    if (localName.equals("KOVKENSAKEKKA"))
	    {
	        --in_KOVKENSAKEKKA_count ;
	    }
	    else
	    if (localName.startsWith("KOV"))
	    {
	        --in_KOV__other_count ;
	    }
		else
		if (localName.equals("base")) {
			// Same fifteen-counter test as at start, so a base that got no node also leaves the
			// insertion point in place.
			if (   (in_KOVPERSON_count > 0)
				|| (in_KOVCOMEH_count > 0)
				|| (in_KOVSHOHOU_count > 0)
				|| (in_KOVSHOKEN_count > 0)
				|| (in_KOVFREEDRAW_count > 0)
				|| (in_KOVPOLY_count > 0)
				|| (in_KOVTEXT_count > 0)
				|| (in_KOVIMAGE_count > 0)
				|| (in_KOVTEMPLATE_count > 0)
				|| (in_KOVTESTRESULT_count > 0)
				|| (in_KOVMONS_count > 0)
				|| (in_KOVTIMEFRAME_count > 0)
				|| (in_KOVCATEGORY_count > 0)
				|| (in_KOVKENSAKEKKA_count > 0)
				|| (in_KOV__other_count > 0) ) {
				--in_view_base_count ;
			} else {
				moveToParent = false ;
			}
		}
		else
		if ((localName.equals("PreviousVersion"))) {
			--in_PreviousVersion_count ;
		}
		else
		if ( in_view_base_count > 0 ) {
			// Base children close before the type-specific names, matching their priority at
			// start.
			if ( localName.equals("key")) {
				in_view_base_key = false ;
			}
			else
			if ( localName.equals("HIS")) {
				in_view_base_his = false ;
			}
			else
			if ( localName.equals("view")) {
			    in_view_base_view = false ;
			}
			else
			if ( localName.equals("SRC")) {
				in_view_base_src = false ;
			}
			else
			if ( localName.equals("data")) {
				in_view_base_data = false ;
			}
			else
			if ( localName.equals("POS")) {
			    in_view_base_pos = false ;
			}
			else
			if ( localName.equals("BRS")) {
				in_view_base_brs = false ;
			}
			else
			if ( localName.equals("PEN")) {
				in_view_base_pen = false ;
			}
			else if ( localName.equals("FT")) {
				in_view_base_ft = false ;
			}
			else if (localName.equals("OST")) {
				--in_view_base_ost_count;
			}
			else
			if (localName.equals("OSTEP")) {
				--in_view_base_ostep_count;
			} else
				moveToParent = false ;
		}
		else
		// Kov だが その中で必要なのは何か？
		if ( in_KOVSHOHOU_count > 0 ) {
			// KOVSHOHOU children close in the start order; unknown names had no node.
			if (localName.equals("ID1"))
			{
				--in_KOVSHOHOU_ID1_count ;
			}
			else if (localName.equals("ID3"))
			{
				--in_KOVSHOHOU_ID3_count ;
			}
			else if (localName.equals("I3N"))
			{
				--in_KOVSHOHOU_I3N_count ;
			}
			else if (localName.equals("I3NS"))
			{
				--in_KOVSHOHOU_I3NS_count ;
			}
			else if (localName.equals("SHI"))
			{
				--in_KOVSHOHOU_SHI_count ;
			}
			else if (localName.equals("DOC"))
			{
				--in_KOVSHOHOU_DOC_count ;
			}
			else if (localName.equals("LOG"))
			{
				--in_KOVSHOHOU_LOG_count ;
			}
			else if (localName.equals("HBY"))
			{
				--in_KOVSHOHOU_HBY_count ;
			}
			else if (localName.equals("HSI"))
			{
				--in_KOVSHOHOU_HSI_count ;
			}
			else if (localName.equals("HDM"))
			{
				--in_KOVSHOHOU_HDM_count ;
			}
			else
				moveToParent = false ;
		}
		else
		if ( in_KOVTESTRESULT_count > 0 ) {
			// Each KOVTESTRESULT child, including each of the five p* names, lowers its own
			// counter.
			if (localName.equals("ks")) {
				--in_KOVTESTRESULT_ks_count ;
			}
			else if (localName.equals("fmt")) {
				--in_KOVTESTRESULT_fmt_count ;
			}
			else if (localName.equals("dp")) {
				--in_KOVTESTRESULT_dp_count ;
			}
			else if (localName.equals("dps")) {
				--in_KOVTESTRESULT_dps_count;
			}
			else if (localName.equals("kt")) {
				--in_KOVTESTRESULT_kt_count ;
			}
			else if (localName.equals("im")) {
				--in_KOVTESTRESULT_im_count ;
			}
			else if (localName.equals("pss")) {
				--in_KOVTESTRESULT_pss_count ;
			}
			else if (localName.equals("pfs")) {
				--in_KOVTESTRESULT_pfs_count ;
			}
			else if (localName.equals("pis")) {
				--in_KOVTESTRESULT_pis_count ;
			}
			else if (localName.equals("pbds")) {
				--in_KOVTESTRESULT_pbds_count ;
			}
			else if (localName.equals("pads")) {
				--in_KOVTESTRESULT_pads_count ;
			}
			else if (localName.equals("mic")) {
				--in_KOVTESTRESULT_mic_count ;
			}
			else
				moveToParent = false ;
		}
		else
		if ( in_KOVMONS_count > 0 ) {
			if (localName.equals("OR")) {
				--in_KOVMONS_or_count ;
			}
			else if (localName.equals("BB")) {
				--in_KOVMONS_bb_count ;
			}
			else if (localName.equals("TT")) {
				--in_KOVMONS_tt_count ;
			}
			else if (localName.equals("FT")) {
				--in_KOVMONS_ft_count ;
			}
			else if ( localName.equals("C") ) {
				--in_KOVMONS_c_count ;
			}
			else if ( (in_KOVMONS_c_count > 0) && localName.equals("ID") ) {
				--in_KOVMONS_c_id_count ;
			}
			else
				moveToParent = false ;
		}
		else
		if ( in_KOVTIMEFRAME_count > 0 ) {
			// KOVTIMEFRAME children lower their own counters; names it does not list had no node.
			if (localName.equals("auto")) {
				--in_KOVTIMEFRAME_auto_count ;
			} else if (localName.equals("thr")) {
				--in_KOVTIMEFRAME_thr_count ;
			} else if (localName.equals("off")) {
				--in_KOVTIMEFRAME_off_count ;
			} else if (localName.equals("sh12hr")) {
				--in_KOVTIMEFRAME_sh12hr_count ;
			} else if (localName.equals("shdur")) {
				--in_KOVTIMEFRAME_shdur_count ;
			} else if (localName.equals("shedit")) {
				--in_KOVTIMEFRAME_shedit_count ;
			} else if (localName.equals("now")) {
				--in_KOVTIMEFRAME_now_count ;
			} else if (localName.equals("lab")) {
				--in_KOVTIMEFRAME_lab_count ;
			} else {
				moveToParent = false ;
			}
		}
		else
		if ( in_KOVKENSAKEKKA_count > 0 )
		{
			// ITM children close only while an ITM is open, as at start.
			if (localName.equals("ITM")) {
				--in_KOVKENSAKEKKA_ITM_count ;
			} else
			if ( in_KOVKENSAKEKKA_ITM_count > 0 ) {
				if (localName.equals("ID3")) {
					this.in_ITM_ID3 = false ;
				} else
				if (localName.equals("NCODE")) {
					this.in_ITM_NCODE = false ;
				} else
				if (localName.equals("VUNIT")) {
					this.in_ITM_VUNIT = false ;
				} else
				if (localName.equals("SCALE")) {
					this.in_ITM_SCALE = false ;
				} else
				if (localName.equals("UNIT")) {
					this.in_ITM_UNIT = false ;
				} else
				if (localName.equals("TIT")) {
					this.in_ITM_TIT = false ;
				} else {
					moveToParent = false ;
				}
			}
			else {
				moveToParent = false ;
			}
		}
		else
		if ( this.in_KOVCATEGORY_count > 0 ) {
			// A category TIT closes here only when no KOVKENSAKEKKA is open, since that branch is
			// tested first.
			if (localName.equals("TIT")) {
				--in_KOVCATEGORY_tit_count ;
			} else {
				moveToParent = false ;
			}
		}
		else
			moveToParent = false ;
	    return  moveToParent;
	}


	/**
	 * Keeps SHOK_CONTENT text only inside a drs_shok and only while one of the listed elements is
	 * open. br, dt and cl are not in the list, so their text is kept only when another listed
	 * element is also open around them. buf, offset and len are not read; the decision uses flags
	 * alone.
	 */
	public
	boolean characters_SHOK_CONTENT(char[] buf, int offset, int len) {
	    boolean is_create_text_elem = true ;
	    {
	        if ( this.in_drs_shok )
	        {
	            if (    ( this.in_shok_ut_count > 0 )
	                 || this.in_shok_pt
	                 || this.in_shok_sl
                     || this.in_shok_op
                     || this.in_shok_sd
                     || this.in_shok_ip
                     || this.in_shok_tx
                     || this.in_shok_cp
	                 || this.in_shok_fx
                     || this.in_shok_lt
                     || this.in_shok_ks
                     || this.in_shok_si
                     || this.in_shok_ko
            		)
	            {
	            }
	            else 
	            {
	                is_create_text_elem = false ;
	            }
	        }
	        else
	        {
	            is_create_text_elem = false ;
	        }
		}
		return is_create_text_elem;
	}


	/**
	 * Keeps text only while a text part is open, including text of anything nested in it; text of
	 * the other parts is dropped.
	 */
	public
	boolean characters_SCSHOK_CONTENT(char[] buf, int offset, int len) {
	    boolean is_create_text_elem = true ;
	    {
	        if (    ( this.in_shokparts_text_count > 0 )
            	)
            {
            }
            else 
            {
                is_create_text_elem = false ;
            }
		}
		return is_create_text_elem;
	}



	/**
	 * Inside a KOD base only key text is kept. Outside a base, SHOK_CONTENT text and then
	 * SCSHOK_CONTENT text are filtered by their own helpers, and anything else in the data, such
	 * as text of NAME or STR, is dropped.
	 */
	public
	boolean characters_SCKOD_data(char[] buf, int offset, int len) {
	    boolean is_create_text_elem = true ;
	    if ( this.in_data_base_count > 0)
	    {
	        if ( this.in_data_key )
	        {
	        }
	        else 
	        {
	            is_create_text_elem = false ;
	        }
	    } else
	    if ( this.in_SHOK_CONTENT )
	    {
	        is_create_text_elem = characters_SHOK_CONTENT(buf, offset, len) ;
	    }
	    else
    	if ( this.in_SCSHOK_CONTENT_count > 0 )
	    {
	        is_create_text_elem = characters_SCSHOK_CONTENT(buf, offset, len) ;
	    }
        else 
        {
            is_create_text_elem = false ;
        }
		return is_create_text_elem;
	}

	/**
	 * Makes the same decision as characters_SCKOD_data from the same shared flags.
	 */
	public
	boolean characters_SHOKENLIST_data(char[] buf, int offset, int len) {
	    boolean is_create_text_elem = true ;
	    if ( this.in_data_base_count > 0)
	    {
	        if ( this.in_data_key )
	        {
	        }
	        else 
	        {
	            is_create_text_elem = false ;
	        }
	    } else
	    if ( this.in_SHOK_CONTENT )
	    {
	        is_create_text_elem = characters_SHOK_CONTENT(buf, offset, len) ;
	    }
	    else
    	if ( this.in_SCSHOK_CONTENT_count > 0 )
	    {
	        is_create_text_elem = characters_SCSHOK_CONTENT(buf, offset, len) ;
	    }
        else 
        {
            is_create_text_elem = false ;
        }
		return is_create_text_elem;
	}

	/**
	 * Keeps KOV text only while a base is open, and then only inside the listed base children. HIS
	 * text, text directly in base, and all text outside a base, such as ID1 or TIT content, are
	 * dropped.
	 */
	public
	boolean characters_all_KOV(char[] buf, int offset, int len) {
	    boolean is_create_text_elem = true ;
        if ( this.in_view_base_count > 0 )
        {
            if (    ( this.in_view_base_key )
                 || ( this.in_view_base_view )
                 || ( this.in_view_base_src )
                 || ( this.in_view_base_data )
                 || ( this.in_view_base_pos )
                 || ( this.in_view_base_brs )
                 || ( this.in_view_base_pen )
                 || ( this.in_view_base_ft )
                 || ( this.in_view_base_ost_count > 0 )
                 || ( this.in_view_base_ostep_count > 0 )
            	)
            {
            }
            else 
            {
                is_create_text_elem = false ;
            }
        } else
        {
            is_create_text_elem = false ;
        }
		return is_create_text_elem;
	}

	/// <summary>PDEファイルから読み出した情報などをXMLに正しい形で出力できるようにEntity参照を元に戻す。</summary>
	/// <returns>XML内のEntity部分を見やすく変換した文字列</returns>
	public static String ConvertFromEntity(String str_convertfrom)
	{
	    // Turns XML entity references back into characters. The five named entities and decimal or
	    // hex character references are replaced, and anything else between '&' and ';' is copied
	    // unchanged. Example: "a&lt;b" gives "a<b", and "&#65;&#x41;" gives "AA".
	    StringBuilder sb_convertto = new StringBuilder();

	    // Index of the first input character not yet copied to the output; it moves past each
	    // processed token.
	    int i_search_start = 0 ;
	    while (true)
	    {
	        // A null argument fails here with NullPointerException.
	        int i_search_hit = str_convertfrom.indexOf('&', i_search_start) ;
	        if ( i_search_hit < 0 )
	            break ;
	        sb_convertto.append( str_convertfrom.substring( i_search_start, i_search_hit));

	        // A token runs from '&' to the next ';'. If there is no ';', or another '&' comes
	        // before it, the token is cut to the single '&' so that a stray ampersand is copied as
	        // is. Example: "a & b&amp;" gives "a & b&", because the first '&' is seen before the
	        // ';' of "&amp;".
	        int i_search_hit2 = str_convertfrom.indexOf(';', i_search_hit);
	        i_search_start = str_convertfrom.indexOf('&', i_search_hit + 1);
	        if ( ( i_search_hit2 < 0 ) || ( ( i_search_start >= 0 ) && ( i_search_start < i_search_hit2 )) )
	        {
	            i_search_hit2 = i_search_hit ;
	        }
	        // The token runs from '&' through the end index chosen above. Example: for "&x&lt;"
	        // the second '&' lies before ';', so the token is just "&" and scanning resumes at x.
	        // For "a&b;" no further '&' exists, so the token is "&b;" and is copied unchanged.
	        String str_substr = str_convertfrom.substring(i_search_hit, i_search_hit2 + 1);
	        // The named entities are compared case-sensitively, so "&AMP;" is copied unchanged. An
	        // empty numeric reference such as "&#;" passes an empty string to Integer.parseInt and
	        // throws NumberFormatException.
	        if ( str_substr.equals("&amp;") )
	        {
	            sb_convertto.append('&');
	        }
	        else
	        if ( str_substr.equals("&lt;") )
	        {
	            sb_convertto.append('<');
	        }
	        else
	        if ( str_substr.equals("&gt;") )
	        {
	            sb_convertto.append('>');
	        }
	        else
	        if ( str_substr.equals("&quot;") )
	        {
	            sb_convertto.append('"');
	        }
	        else
	        if ( str_substr.equals("&apos;") )
	        {
	            sb_convertto.append('\'');
	        }
	        else
	        if ( str_substr.startsWith("&#x") || str_substr.startsWith("&#X") )
	        {
	            // A hex reference is parsed in base 16 and cast to char, which keeps only the low
	            // 16 bits. "&#x41;" gives 'A', but "&#x1F600;" gives the char 0xF600 rather than a
	            // surrogate pair. Malformed digits make Integer.parseInt throw
	            // NumberFormatException, which ends the whole conversion.
	            sb_convertto.append((char)Integer.parseInt( str_substr.substring(3, str_substr.length() - 1 ), 16 ));
	        }
	        else
	        if ( str_substr.startsWith("&#"))
	        {
	            // A decimal reference is parsed the same way. "&#65;" gives 'A', a value above
	            // 65535 keeps only its low 16 bits, and non-digits throw NumberFormatException.
	            sb_convertto.append((char)Integer.parseInt(str_substr.substring(2, str_substr.length() - 1)));
	        }
	        else
	        {
	            // An unknown reference such as "&nbsp;", or a lone '&', is passed through
	            // unchanged.
	            sb_convertto.append(str_substr);
	        }
	        // Resume just past the ';' of the token, or just past a lone '&'.
	        i_search_start = i_search_hit2 + 1 ;
	    }

	    // Copies the tail after the last token. Example: "x&lt;y" converts "x", then "&lt;" to
	    // '<', and this step adds "y", giving "x<y". An input with no '&' is copied whole here,
	    // and an empty input gives an empty result.
	    if ( i_search_start < str_convertfrom.length())
	    {
	        sb_convertto.append(str_convertfrom.substring( i_search_start, str_convertfrom.length()));
	    }
	    return sb_convertto.toString();
	}

	/**
	 * Returns the integer value of the attribute with the given local name, or -1 when it is
	 * absent or not a number.
	 */
	private static int getKeyAttrInt(Attributes atts, String name) {
		// Only the first attribute with the matching local name is considered. Its value is
		// trimmed before parsing, so " 7 " gives 7 and "7a" gives -1. A stored -1 cannot be told
		// apart from a missing or malformed value.
		for ( int i = 0 ; i < atts.getLength() ; i++ )
		{
			if ( name.equals(atts.getLocalName(i)) )
			{
				try {
					return Integer.parseInt(atts.getValue(i).trim());
				} catch (NumberFormatException e) {
					return -1;
				}
			}
		}
		return -1;
	}

	/**
	 * Counts how deeply KOD-prefixed elements reached through startElement_SCKOD_data are nested,
	 * so the capture helpers know when they are inside one; does nothing while the switch is off.
	 */
	private
	void startElement_start_with_kod( String str_localName) {
		if ( !m_b_store_kod_kov_string_and_info )
			return ;
		if ( str_localName.startsWith("KOD"))
		{
			in_kod_count++ ;
		}
	}

	/**
	 * Lowers the KOD depth. When the outermost KOD element closes, it moves the buffered text into
	 * m_list_str_kod, adds a combo with the remembered pid, cvisit and id, and clears the buffer
	 * and key ints. Example: a KODSHOKEN holding a KODxyz counts 1, 2, 1, 0 and produces one
	 * string covering both.
	 */
	private
	void endElement_start_with_kod( String str_localName) {
		if ( !m_b_store_kod_kov_string_and_info )
			return ;
		if ( str_localName.startsWith("KOD"))
		{
			in_kod_count-- ;
			if ( in_kod_count == 0 )
			{
				String str_curr_kod = m_curr_kod_string_builder.toString();
				m_list_str_kod.add(str_curr_kod);

				m_curr_kod_string_builder = new StringBuilder();

				// pid, cvisit, id も一緒に保存する
				TempCombo.TempCombo_pid_cvisit_id_strkod combo_pid_cvisit_id_strkod
					= new TempCombo.TempCombo_pid_cvisit_id_strkod( m_curr_kod_key_pid, m_curr_kod_key_cvisit, m_curr_kod_key_id, str_curr_kod);
				m_list_combo_pid_cvisit_id_strkod.add(combo_pid_cvisit_id_strkod);
				
				// Reset so the next KOD element reports -1 unless it has its own key.
				m_curr_kod_key_pid = -1;
				m_curr_kod_key_cvisit = -1;
				m_curr_kod_key_id = -1;
			}
		}
	}

	/**
	 * Flushes the KOVCOMEH buffer into m_list_str_kovcomeh once the KOVCOMEH depth is back to 0,
	 * then starts a new buffer. The caller must lower the count first, or no string is stored.
	 */
	private
	void endElement_KOVCOMEH__append_string() {
		if ( !m_b_store_kod_kov_string_and_info )
			return ;
		if ( in_KOVCOMEH_count == 0 )
		{
			String str_curr_kovcomeh = m_curr_kovcomeh_string_builder.toString();
			m_list_str_kovcomeh.add(str_curr_kovcomeh);
			
			m_curr_kovcomeh_string_builder = new StringBuilder();
		}
	}


	/**
	 * Writes an opening tag into the active buffer as <name a="v" ...>, using local names and
	 * attribute values as the parser delivers them, escaped by XmlUtil.ConvertToEntity. Example:
	 * a KOVCOMEH with x="1" and text abc ends up as <KOVCOMEH x="1">abc</KOVCOMEH> followed by CRLF.
	 */
	private
	void startElement_strore_string(String str_localName, Attributes atts) {
		if ( !m_b_store_kod_kov_string_and_info )
			return ;
		// Among the KOV elements only KOVCOMEH is captured. KOVCOMEH takes precedence over KOD
		// when both are open, so a KOD element inside a KOVCOMEH is written into the KOVCOMEH
		// string.
		boolean is_in_KOVCOMEH = ( in_KOVCOMEH_count > 0 );
		boolean is_in_KOV = ( is_in_KOVCOMEH );
		boolean is_in_KODCOMEH = ( in_kod_count > 0 );
		boolean is_in_kod_or_kov = ( is_in_KOV || is_in_KODCOMEH );
		if ( is_in_kod_or_kov )
		{
			StringBuilder sb = null ;
			if ( in_KOVCOMEH_count > 0 ) sb = m_curr_kovcomeh_string_builder ;
			else if ( in_kod_count > 0 ) sb = m_curr_kod_string_builder ;
			if (sb != null)
			{
				sb.append("<").append(str_localName);
				// xml にて ちゃんとアトリビュートを文字出力するようにする
				int i_atr_from_count = atts.getLength() ;
				for ( int i_atr_from = 0 ; i_atr_from < i_atr_from_count ; i_atr_from++ )
				{
					sb.append(" ");
					String localName = atts.getLocalName(i_atr_from);
					String str_value = atts.getValue(i_atr_from);
					// Attributes are written with local names only and in double quotes; the
					// element's text follows later from characters_strore_string.
					sb.append(localName).append("=").append("\"").append(UI_Global.XmlUtil.ConvertToEntity(str_value)).append("\"" );
				}
				sb.append(">");
			}
		}
	}

	/**
	 * Writes the closing tag followed by CRLF. Every captured element, however deep, ends its own
	 * line, while opening tags and text run on without breaks.
	 */
	private
    void endElement_strore_string( String str_localName) {
		if ( !m_b_store_kod_kov_string_and_info )
			return ;
        boolean is_in_KOVCOMEH = ( in_KOVCOMEH_count > 0 );
        boolean is_in_KOV = ( is_in_KOVCOMEH );
        boolean is_in_KODCOMEH = ( in_kod_count > 0 );
        boolean is_in_kod_or_kov = ( is_in_KOV || is_in_KODCOMEH );
        if ( is_in_kod_or_kov )
        {
            StringBuilder sb = null ;
			if ( in_KOVCOMEH_count > 0 ) sb = m_curr_kovcomeh_string_builder ;
			else if ( in_kod_count > 0 ) sb = m_curr_kod_string_builder ;
			if (sb != null)
			{
				sb.append("</").append(str_localName).append(">").append("\r\n");
			}
		}
	}


	/**
	 * Appends raw text chunks, including whitespace that the tree filter drops. The & replacement
	 * runs first so the ampersands inserted by the later two are not escaped again: "a<b&c"
	 * becomes "a&lt;b&amp;c". Quotes are left unchanged.
	 */
	private
	void characters_strore_string(String str_buf) {
		if ( !m_b_store_kod_kov_string_and_info )
			return ;
        boolean is_in_KOVCOMEH = ( in_KOVCOMEH_count > 0 );
        boolean is_in_KOV = ( is_in_KOVCOMEH );
        boolean is_in_KODCOMEH = ( in_kod_count > 0 );
        boolean is_in_kod_or_kov = ( is_in_KOV || is_in_KODCOMEH );
        if ( is_in_kod_or_kov )
		{
			StringBuilder sb = null ;
			if ( in_KOVCOMEH_count > 0 ) sb = m_curr_kovcomeh_string_builder ;
			else if ( in_kod_count > 0 ) sb = m_curr_kod_string_builder ;
			if (sb != null)
			{
				// Text chunks are appended as delivered, split or not, with &, < and > escaped, so
				// the buffer holds the joined text.
				sb.append(str_buf.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			}
		}
	}



	/**
	 * Appends the collected KOVCOMEH strings to the caller's list without clearing it or the
	 * internal list, so two calls add every string twice. Returns false for a null list, and the
	 * list stays empty when the capture switch is off.
	 */
	public boolean Get_list_str_kovcomeh(List<String> list_str_kovcomeh) {
		if ( list_str_kovcomeh == null )
			return false ;
		else
			if ( m_list_str_kovcomeh == null )
				return false ;
		else
			list_str_kovcomeh.addAll(m_list_str_kovcomeh) ;
		return true ;
	}

	/**
	 * Same contract for the KOD strings, which come in the order their outermost elements closed.
	 */
	public boolean Get_list_str_kod(List<String> list_str_kod) {
		if ( list_str_kod == null )
			return false ;
		else
			if ( m_list_str_kod == null )
				return false ;
		else
			list_str_kod.addAll(m_list_str_kod) ;
		return true ;
	}

	/**
	 * Same contract for the combos. Taken together with Get_list_str_kod into two empty lists, the
	 * entries line up index by index.
	 */
	public boolean Get_list_combo_pid_cvisit_id_strkod(List<TempCombo.TempCombo_pid_cvisit_id_strkod> list_pid_cvisit_id_strkod) {
		if ( list_pid_cvisit_id_strkod == null )
			return false ;
		else
			if ( m_list_combo_pid_cvisit_id_strkod == null )
				return false ;
		else
			list_pid_cvisit_id_strkod.addAll(m_list_combo_pid_cvisit_id_strkod) ;
		return true ;
	}


}
