package com.jalvaza.androidDrs;
import android.graphics.Point;

import com.jalvaza.androidDrs.SC_XmlHelper.SC_XmlHelper_01;
import com.jalvaza.androidDrs.SC_XmlHelper.SC_XmlUtil;
import com.jalvaza.androidDrs.SD_Helper.TempParam;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Holds one patient's loaded visits (Comeh) and unit table. The full cvisit and date lists come
 * from DrsSync by m_pidnum, not from m_comeh_list.
 */
public class Patient {

    private int m_pidnum;
    public Comeh m_patientSheetComeh;
    public Comeh m_todayComeh;
    public Comeh m_todayOndobanComeh;
    public List<Comeh> m_comeh_list = new LinkedList<Comeh>();
    private List<Shoken.ShokenListTemplate> m_list_shok_lt = new LinkedList<Shoken.ShokenListTemplate>();

    /**
     * Reads the KOD children of one data node and appends them to comeh grouped by kind: shoken,
     * text, shohou, poly, freedraw, image, template, timeframe, then all other KOD* names. Items
     * of one kind keep document order, but kinds are not interleaved as in the XML.
     */
    public void AddKODataFromDataNodeToComeh(Comeh comeh, Node data_node){
        // The same flag and the shared m_list_shok_lt are passed to every shoken built from this
        // node.
        boolean SkipShokenTemplateData = true;
        List<Node> node_list;
        int i;
        node_list = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODSHOKEN");
        int num_kodshoken = node_list.size();
        for (i = 0; i < num_kodshoken; i++){
            Node kodshoken_node = node_list.get(i);
            List<Shoken.ShokenListTemplate> sh_lt = m_list_shok_lt;
            TempParam.TempParam_10__Make_shoken param = new TempParam.TempParam_10__Make_shoken(SkipShokenTemplateData, sh_lt);
            Shoken sh = SC_XmlUtil.Make_shoken_by__KODSHOKEN_node(kodshoken_node, param);
            // A shoken that could not be built is dropped and the loop goes on.
            if (sh != null){
                comeh.AddKodShoken(sh);
            }
        }
        node_list = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODTEXT");
        int num_kodtext = node_list.size();
        for (i = 0; i < num_kodtext; i++){
            Node sckod_node = node_list.get(i);
            SCKOD.KOD_Text this_sckod = new SCKOD.KOD_Text();
            // The item is added before its base data is set, and the boolean from
            // SetBaseDataProperty is ignored, so an item stays in comeh even when setting base
            // data fails.
            comeh.Add_SCKOD(this_sckod);
            SetBaseDataProperty(sckod_node, this_sckod);
            //set specific property
            //<STR s = "2004/01/09" />
            Node str_node = UI_Global.XmlUtil.GetSingleChildNode(sckod_node, "STR");
            String this_str = UI_Global.XmlUtil.GetSingleAttribute(str_node, "s");
            // The same STR text becomes both the current and the initial value.
            this_sckod.SetString(this_str);
            this_sckod.SetInitialValue(this_str);
        }
        node_list = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODSHOHOU");
        int num_kodshohou = node_list.size();
        for (i = 0; i < num_kodshohou; i++){
            Node sckod_node = node_list.get(i);
            SCKOD.KOD_Shohou this_sckod = new SCKOD.KOD_Shohou();
            comeh.Add_SCKOD(this_sckod);
            SetBaseDataProperty(sckod_node, this_sckod);
            //set specific property
            SC_XmlUtil.Set_kod_shohou_property(sckod_node, this_sckod);
        }
        node_list = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODPOLY");
        int num_kodpoly = node_list.size();
        for (i = 0; i < num_kodpoly; i++){
            Node sckod_node = node_list.get(i);
            SCKOD.KOD_Poly this_sckod = new SCKOD.KOD_Poly();
            comeh.Add_SCKOD(this_sckod);
            SetBaseDataProperty(sckod_node, this_sckod);
            //set specific property
            //<SHP v = "ellipse" />
            Node shp_node = UI_Global.XmlUtil.GetSingleChildNode(sckod_node, "SHP");
            String this_shape_str = UI_Global.XmlUtil.GetSingleAttribute(shp_node, "v");
            SCKOD.KOD_Poly.Shape this_shp = SCKOD.KOD_Poly.Shape.UNKNOWN;
            // Matching is exact and case-sensitive; any other value leaves the shape UNKNOWN.
            if (this_shape_str.equals("line")== true){
                this_shp = SCKOD.KOD_Poly.Shape.LINE;
            }
            else if (this_shape_str.equals("rectangle")== true){
                this_shp = SCKOD.KOD_Poly.Shape.RECT;
            }
            else if (this_shape_str.equals("roundRectangle") == true){
                this_shp = SCKOD.KOD_Poly.Shape.ROUNDRECT;
            }
            else if (this_shape_str.equals("ellipse") == true){
                this_shp = SCKOD.KOD_Poly.Shape.ELLIPSE;
            }
            this_sckod.SetShape(this_shp);
            //<DIR v = "152" />
            Node dir_node = UI_Global.XmlUtil.GetSingleChildNode(sckod_node, "DIR");
            // Without a DIR node or its v attribute, the direction is not set at all.
            if (dir_node == null){
            }
            else{
                String attr = UI_Global.XmlUtil.GetSingleAttribute(dir_node, "v");
                if (attr == null){
                }
                else{
                    int n_xr = UI_Global.TryParseStringToInt(attr);
                    this_sckod.SetDirection(n_xr);
                }
            }
            //<ROD v = "20,7" />
            Node rod_node = UI_Global.XmlUtil.GetSingleChildNode(sckod_node, "ROD");
            String attr_str = UI_Global.XmlUtil.GetSingleAttribute(rod_node, "v");
            if (attr_str == null){
            }
            else{
                String numbers_arr[] = attr_str.split(",");
                // ROD must hold exactly two comma-separated numbers, e.g. "20,7" gives roundness
                // 20 and 7; any other count leaves roundness unset.
                if (numbers_arr.length == 2){
                    String str_x = numbers_arr[0];
                    str_x = str_x.trim();
                    String str_y = numbers_arr[1];
                    str_y = str_y.trim();
                    int n_xr = UI_Global.TryParseStringToInt(str_x);
                    int n_yr = UI_Global.TryParseStringToInt(str_y);
                    this_sckod.SetRoundness(n_xr, n_yr);
                }
            }
        }
        node_list = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODFREEDRAW");
        int num_kodfreedraw = node_list.size();
        for (i = 0; i < num_kodfreedraw; i++){
            Node sckod_node = node_list.get(i);
            SCKOD.KOD_FreeDraw this_sckod = new SCKOD.KOD_FreeDraw();
            comeh.Add_SCKOD(this_sckod);
            SetBaseDataProperty(sckod_node, this_sckod);
            //set specific property
            //<NPT v = "69" />
            Node npt_node = UI_Global.XmlUtil.GetSingleChildNode(sckod_node, "NPT");
            String this_str = UI_Global.XmlUtil.GetSingleAttribute(npt_node, "v");
            // NPT is stored as given and is not checked against the number of points actually read
            // from PTL.
            int num_of_points = UI_Global.TryParseStringToInt(this_str);
            this_sckod.SetNumPoints(num_of_points);
            //<PTL v = "(36,218)(39,211)(39,205)(41,187)(43,174)(45,165)(45,149)(51,108)(51,76)(50,38)(53,-12)" />
            Node ptl_node = UI_Global.XmlUtil.GetSingleChildNode(sckod_node, "PTL");
            String attr_str = UI_Global.XmlUtil.GetSingleAttribute(ptl_node, "v");
            // Splitting on ")(" gives "(36,218", "39,211", …, "53,-12)"; the leftover parentheses
            // are stripped below. The array length follows PTL, not NPT.
            String ptl_arr[] = attr_str.split("\\)\\(");
            int n_of_points = ptl_arr.length;
            if (n_of_points > 0){
                Point[] pts = new Point[n_of_points];
                for (int i_pt = 0; i_pt < n_of_points; i_pt++){
                    String pt_str = ptl_arr[i_pt];
                    pt_str = pt_str.replace("(", "");
                    pt_str = pt_str.replace(")", "");
                    String[] xy_arr = pt_str.split(",");
                    // An entry without exactly two fields leaves a null slot in pts rather than
                    // shortening the array.
                    if (xy_arr.length == 2){
                        String str_x = xy_arr[0];
                        String str_y = xy_arr[1];
                        int n_x = UI_Global.TryParseStringToInt(str_x);
                        int n_y = UI_Global.TryParseStringToInt(str_y);
                        pts[i_pt] = new Point(n_x, n_y);
                    }
                }
                this_sckod.SetPoints(pts);
            }
        }
        node_list = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODIMAGE");
        int num_kodimage = node_list.size();
        for (i = 0; i < num_kodimage; i++){
            Node sckod_node = node_list.get(i);
            SCKOD.KOD_Image sckod = new SCKOD.KOD_Image();
            comeh.Add_SCKOD(sckod);
            SetBaseDataProperty(sckod_node, sckod);
            //set specific property
            //<IFV v = "/20160125135608707-1" />
            Node ifv_node = UI_Global.XmlUtil.GetSingleChildNode(sckod_node, "IFV");
            String this_str = UI_Global.XmlUtil.GetSingleAttribute(ifv_node, "v");
            // The IFV value is resolved to a full file path through DrsSync before being stored.
            this_str = GetDrsSync().getFileFullPath(this_str);
            sckod.SetImageFileName(this_str);
        }
        node_list = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODTEMPLATE");
        int num_kodtemplate = node_list.size();
        for (i = 0; i < num_kodtemplate; i++){
            Node sckod_node = node_list.get(i);
            SCKOD.KOD_Template sckod = new SCKOD.KOD_Template();
            comeh.Add_SCKOD(sckod);
            SetBaseDataProperty(sckod_node, sckod);
            //set specific property
            //<BNP s = "腹部健" />
            Node bnp_node = UI_Global.XmlUtil.GetSingleChildNode(sckod_node, "BNP");
            String bnp_str = UI_Global.XmlUtil.GetSingleAttribute(bnp_node, "s");
            //<TAF v = "1" />
            Node taf_node = UI_Global.XmlUtil.GetSingleChildNode(sckod_node, "TAF");
            String taf_str = UI_Global.XmlUtil.GetSingleAttribute(taf_node, "v");
            //<AP v = "8" />
            Node ap_node = UI_Global.XmlUtil.GetSingleChildNode(sckod_node, "AP");
            String ap_str = UI_Global.XmlUtil.GetSingleAttribute(ap_node, "v");
            List<Node> list_tmp_nd = UI_Global.XmlUtil.GetChildNodeList(sckod_node, "TMP");
            // With no TMP children the template simply gets no names.
            if (list_tmp_nd == null){
            }
            else{
                int n_list = list_tmp_nd.size();
                for (int i_list = 0; i_list < n_list; i_list++){
                    Node nd = list_tmp_nd.get(i_list);
                    String templ_str = UI_Global.XmlUtil.GetSingleAttribute(nd, "s1");
                    sckod.AddTemplateName(templ_str);
                }
            }
            sckod.SetButtonName(bnp_str);
            int n_taf = UI_Global.TryParseStringToInt(taf_str);
            sckod.Set_n_taf(n_taf);
            int n_ap = UI_Global.TryParseStringToInt(ap_str);
            sckod.Set_n_ap(n_ap);
        }
        node_list = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODTIMEFRAME");
        int num_kodtimeframe = node_list.size();
        for (i = 0; i < num_kodtimeframe; i++){
            Node sckod_node = node_list.get(i);
            SCKOD.KOD_TimeFrame sckod = new SCKOD.KOD_TimeFrame();
            comeh.Add_SCKOD(sckod);
            SetBaseDataProperty(sckod_node, sckod);
            //set specific property
            //<st hr = "05" min = "00" />
            Node st_node = UI_Global.XmlUtil.GetSingleChildNode(sckod_node, "st");
            String st_hr = UI_Global.XmlUtil.GetSingleAttribute(st_node, "hr");
            String st_min = UI_Global.XmlUtil.GetSingleAttribute(st_node, "min");
            //<en hr = "08" min = "00" />
            Node en_node = UI_Global.XmlUtil.GetSingleChildNode(sckod_node, "en");
            String en_hr = UI_Global.XmlUtil.GetSingleAttribute(en_node, "hr");
            String en_min = UI_Global.XmlUtil.GetSingleAttribute(en_node, "min");
            int n_st_hr = UI_Global.TryParseStringToInt(st_hr);
            int n_st_min = UI_Global.TryParseStringToInt(st_min);
            sckod.Set_n_st_hr(n_st_hr);
            sckod.Set_n_st_min(n_st_min);
            int n_en_hr = UI_Global.TryParseStringToInt(en_hr);
            int n_en_min = UI_Global.TryParseStringToInt(en_min);
            sckod.Set_n_en_hr(n_en_hr);
            sckod.Set_n_en_min(n_en_min);
            //for calculation
            sckod.Set_initial_value(n_st_hr, n_st_min, n_en_hr, n_en_min);
        }
        //others, not KOD***, not KODSHOKEN, not KODTEXT, not KODSHOHOU, not KODPOLY, not KODFREEDRAW, not KODIMAGE, not KODTEMPLATE,
        String[] exception_kod_arr = {"KODSHOKEN", "KODTEXT", "KODSHOHOU", "KODPOLY", "KODFREEDRAW", "KODIMAGE", "KODTEMPLATE"};
        // Every child whose name starts with KOD and is not in the list above becomes a KOD_Others
        // carrying only base data.
        node_list = UI_Global.XmlUtil.GetChildNodeList_2_startwith_except(data_node, "KOD", exception_kod_arr);
        int num_kod_others = node_list.size();
        for (i = 0; i < num_kod_others; i++){
            Node sckod_node = node_list.get(i);
            // Null entries from the helper are skipped so no empty KOD_Others is added.
            if (sckod_node == null){
                continue;
            }
            SCKOD.KOD_Others sckod = new SCKOD.KOD_Others();
            comeh.Add_SCKOD(sckod);
            SetBaseDataProperty(sckod_node, sckod);
        }
    }

    private static boolean SetBaseDataProperty(Node sckod_node, SCKOD sckod){
        return SC_XmlHelper_01.SetBaseDataProperty(sckod_node, sckod);
    }

    private void StoreMasterSection(int m, Comeh comeh, Document doc){
        // With m == 0 no master section is created and comeh's section is left as it was.
        if (m != 0){
            MasterSection m_section = new MasterSection();
            comeh.SetMasterSection(m_section);
            MasterSection.KusMaster master_kusmaster = m_section.new KusMaster();
            m_section.SetKusMaster(master_kusmaster);
            List<Node> list_kus_node = UI_Global.XmlUtil.Get_kus_list(doc);
            int num_kus = list_kus_node.size();
            for (int i = 0; i < num_kus; i++){
                Node kus_node = list_kus_node.get(i);
                Node id_node = UI_Global.XmlUtil.GetSingleChildNode(kus_node, "ID");
                Node nc_node = UI_Global.XmlUtil.GetSingleChildNode(kus_node, "NC");
                Node nm_node = UI_Global.XmlUtil.GetSingleChildNode(kus_node, "NM");
                Node ti_node = UI_Global.XmlUtil.GetSingleChildNode(kus_node, "TI");
                Node tn_node = UI_Global.XmlUtil.GetSingleChildNode(kus_node, "TN");
                String str_id = UI_Global.XmlUtil.GetNodeValueOfNode(id_node);     //id = "0x0008"
                String str_nc = UI_Global.XmlUtil.GetNodeValueOfNode(nc_node);
                String str_nm = UI_Global.XmlUtil.GetNodeValueOfNode(nm_node);
                // TI is a hex string whose high byte is the type, e.g. "0600" is 1536, and 1536 >>
                // 8 is 6.
                String str_ti_hex = UI_Global.XmlUtil.GetNodeValueOfNode(ti_node);     //0600
                int n_ti_int = UI_Global.Utilities.Hex2Decimal(str_ti_hex);
                n_ti_int = n_ti_int >> 8;   //06
                String str_unit = UI_Global.XmlUtil.GetNodeValueOfNode(tn_node);    //.cm
                // Leading and trailing dots are removed, e.g. ".cm" becomes "cm".
                str_unit = UI_Global.trim(str_unit, '.');
                // Quotes are removed before trimming so a quoted name like "\" abc \"" ends up as
                // "abc".
                str_nm = str_nm.replace("\"", "");
                str_nm = str_nm.trim();
                str_id = str_id.replace("0x", "");
                // kus IDs are hex, e.g. "0x0008" becomes "0008" and then 8, while kensa IDs below
                // are parsed as decimal.
                int n_id = UI_Global.TryParseStringToInt(str_id, 16);
                int n_order_at_kensa_idx = UI_Global.TryParseStringToInt(str_nc);
                int n_type = n_ti_int;
                String str_name = str_nm;
                MasterSection.KusMaster.Kus this_kus = master_kusmaster.new Kus(n_id, n_order_at_kensa_idx, str_name, n_type, str_unit);
                master_kusmaster.AddKus(this_kus);
            }
            MasterSection.KensaMaster master_kensamaster = m_section.new KensaMaster();
            m_section.SetKensaMaster(master_kensamaster);

            List<Node> list_kensa_node = UI_Global.XmlUtil.Get_stdv_list(doc);
            int num_stdv = list_kensa_node.size();
            for (int i = 0; i < num_stdv; i++){
                Node ksn_node = list_kensa_node.get(i);
                Node id_node = UI_Global.XmlUtil.GetSingleChildNode(ksn_node, "ID");
                Node nc_node = UI_Global.XmlUtil.GetSingleChildNode(ksn_node, "NC");
                Node nm_node = UI_Global.XmlUtil.GetSingleChildNode(ksn_node, "NM");
                Node max_node = UI_Global.XmlUtil.GetSingleChildNode(ksn_node, "MAX");
                Node min_node = UI_Global.XmlUtil.GetSingleChildNode(ksn_node, "MIN");
                Node hi_node = UI_Global.XmlUtil.GetSingleChildNode(ksn_node, "HI");
                Node lo_node = UI_Global.XmlUtil.GetSingleChildNode(ksn_node, "LO");
                String str_id = UI_Global.XmlUtil.GetNodeValueOfNode(id_node);
                String str_nc = UI_Global.XmlUtil.GetNodeValueOfNode(nc_node);
                String str_nm = UI_Global.XmlUtil.GetNodeValueOfNode(nm_node);
                String str_max = UI_Global.XmlUtil.GetNodeValueOfNode(max_node);
                String str_min = UI_Global.XmlUtil.GetNodeValueOfNode(min_node);
                String str_hi = UI_Global.XmlUtil.GetNodeValueOfNode(hi_node);
                String str_lo = UI_Global.XmlUtil.GetNodeValueOfNode(lo_node);
                String str_upper_limit, str_lower_limit;
                // HI/LO take priority. Only when HI is missing or empty are MAX/MIN used, and then
                // MAX and MIN must be present. When HI is set, LO must be present too.
                if ((str_hi == null) || (str_hi.equals("") == true)){
                    str_upper_limit = str_max.trim();
                    str_lower_limit = str_min.trim();
                }
                else{
                    str_upper_limit = str_hi.trim();
                    str_lower_limit = str_lo.trim();
                }
                str_nm = str_nm.replace("\"", "");
                str_nm = str_nm.trim();
                int n_id = UI_Global.TryParseStringToInt(str_id);
                int n_order_at_kensa_idx = UI_Global.TryParseStringToInt(str_nc);
                String str_name = str_nm;
                MasterSection.KensaMaster.Stdv this_stdv = master_kensamaster.new Stdv(n_id, n_order_at_kensa_idx, str_name, str_upper_limit, str_lower_limit);
                master_kensamaster.AddStdv(this_stdv);
            }
        }
    }

    /**
     * Fills the unit table from the tanni items, keyed by the hex code c converted to an int. A
     * later item with the same code replaces the earlier one. Hashtable rejects null values, so
     * every item needs a disp attribute.
     */
    private void StoreTanni(Document doc){
        //<item c = "00AE" t = "パーセント" disp = "％" />
        List<Node> list_tanni_node = UI_Global.XmlUtil.Get_tanni_list(doc);
        int num = list_tanni_node.size();
        for (int i = 0; i < num; i++){
            Node tanni_node = list_tanni_node.get(i);
            String str_c = UI_Global.XmlUtil.GetSingleAttribute(tanni_node, "c");
            String str_disp = UI_Global.XmlUtil.GetSingleAttribute(tanni_node, "disp");
            int n_c = UI_Global.Utilities.Hex2Decimal(str_c);
            String str_c_disp = str_disp;
            m_tanni_hashtable.put(n_c, str_c_disp);
        }
    }

    /**
     * Adds or replaces one unit. Does nothing if the table is null.
     */
    public void StoreTanni(int n_tanni_key, String str_unit){
        if (m_tanni_hashtable == null){
            return;
        }
        m_tanni_hashtable.put(n_tanni_key, str_unit);
    }

    /**
     * Maps each KODSHOKEN key id to its SHOK_CONTENT node. Entries without an id or content, or
     * that throw while being read, are skipped silently. A repeated id keeps the last node.
     */
    private Hashtable<Integer, Node> Get_KOVSHOKEN_Hashtable(Node parent_node){
        Hashtable<Integer, Node> ret = new Hashtable<Integer, Node>();
        List<Node> kodshoken_node_list;
        Node data_node = UI_Global.XmlUtil.GetSingleChildNode(parent_node, "data");   //<data f = "77" rt = "X3" rv = "3D8,54,0,1,0,1231539696">
        kodshoken_node_list = UI_Global.XmlUtil.GetChildNodeList(data_node, "KODSHOKEN");
        int num_kodshoken = kodshoken_node_list.size();
        for (int i = 0; i < num_kodshoken; i++){
            Node sh_node = kodshoken_node_list.get(i);
            //<KODSHOKEN scl = "0.292000" rot = "0" mir = "0" col = "3" ind = "0" lay = "0" mid = "0" cvisit = "1231539696">
            //<base ckey = "3D8">
            //<key k = "Y9AA" e = "0" id = "193" />
            int n_id = -1;
            Node shok_content_node = null;
            try{
                Node base_node = UI_Global.XmlUtil.GetSingleChildNode(sh_node, "base");
                Node key_node = UI_Global.XmlUtil.GetSingleChildNode(base_node, "key");
                String str_id = UI_Global.XmlUtil.GetSingleAttribute(key_node, "id");
                n_id =  UI_Global.TryParseStringToInt(str_id);
                shok_content_node = UI_Global.XmlUtil.GetSingleChildNode(sh_node, "SHOK_CONTENT");
            }
            catch (Exception e){
            }
            if ((n_id == -1) || (shok_content_node == null)){
            }
            else{
                ret.put(n_id, shok_content_node);
            }
        }

        return ret;
    }


    public List<Comeh> GetComehList(){return this.m_comeh_list;}
    /**
     * month is 1-based (January is 1), matching the +1 applied to Calendar.MONTH below. Only
     * loaded comehs are searched, and the result is sorted with ComehComparator.
     */
    public List<Comeh> GetComehList(int year, int month, int day){
        List<Comeh> ret_comeh_list = new LinkedList<Comeh>();
        int num_comeh = m_comeh_list.size();
        for (int i = 0; i < num_comeh; i++){
            Comeh comeh = m_comeh_list.get(i);
            int num_cvisit = comeh.GetCvisit();
            GregorianCalendar gc = UI_Global.Utilities.ConvertCvisitToGregorianCalendar(num_cvisit);
            int this_year = gc.get(Calendar.YEAR);
            int this_month = gc.get(Calendar.MONTH) + 1;
            int this_day = gc.get(Calendar.DAY_OF_MONTH);
            if ((year == this_year) && (month == this_month) && (day == this_day)){
                ret_comeh_list.add(comeh);
            }
        }
        Collections.sort(ret_comeh_list, new UI_Global.Utilities.ComehComparator());
        return ret_comeh_list;
    }

    public Comeh GetPatientSheetComeh(){
        return m_patientSheetComeh;
    }
    public Comeh GetTodayComeh(){
        return m_todayComeh;
    }
    public Comeh GetTodayOndobanComeh(){
        return m_todayOndobanComeh;
    }
    /**
     * Returns the first loaded comeh with this cvisit, or null when none is loaded or the list is
     * null.
     */
    public Comeh GetComeh(int cvisit){
        Comeh ret_comeh = null;
        if (m_comeh_list == null){
            DrsLog.i("test", "in Patient.GetComeh(int cvisit), m_comeh_list is null");
            return null;
        }
        int comeh_count = m_comeh_list.size();
        for (int i = 0; i < comeh_count; i++){
            Comeh comeh = m_comeh_list.get(i);
            int this_cvisit = comeh.GetCvisit();
            if (this_cvisit == cvisit){
                ret_comeh = comeh;
                break;
            }
        }
        return ret_comeh;
    }

    public boolean IsComehLoaded(int cvisit){
        if (GetComeh(cvisit) == null){
            return false;
        }
        return true;
    }

    public String GetUnitFromCode(int code){
        // Returns null for a code that was never stored.
        String ret = m_tanni_hashtable.get(code);
        return ret;
    }

    public Hashtable<Integer, String> m_tanni_hashtable = new Hashtable<Integer, String>();
    /**
     * Lists only loaded comehs, in m_comeh_list order.
     */
    public List<Integer> GetCvisitList(){
        List<Integer> ret = new LinkedList<Integer>();
        List<Comeh> comeh_list = GetComehList();
        int num = comeh_list.size();
        for (int i = 0; i < num; i++){
            Comeh comeh = comeh_list.get(i);
            int cv = comeh.GetCvisit();
            ret.add(cv);
        }

        return ret;
    }

    public Date[] GetDateArr(){
        int patient_id = m_pidnum;
        // The dates come from DrsSync for this patient, with duplicates removed.
        return UI_Global.Utilities.RemoveDuplicateDate(GetDrsSync().getDateList(patient_id));
    }

    public int[] GetCvisitArr(){
        int patient_id = m_pidnum;
        return GetDrsSync().getCvisitList(patient_id);
    }

    public int[] Get_ascending_cvisit_arr(){
        int[] orig_arr = GetCvisitArr();
        // The array returned by GetCvisitArr is sorted in place and returned.
        TempCombo_Util.Sort_arr_int(orig_arr, true);
        return orig_arr;
    }

    public int[] Get_descending_cvisit_arr(){
        int[] orig_arr = GetCvisitArr();
        TempCombo_Util.Sort_arr_int(orig_arr, false);
        return orig_arr;
    }

    public boolean Get_descending_list_ymd_of_all_past_cvisit(List<TempCombo.TempCombo_ymd> list_ymd){
        if (list_ymd == null) {
            return false;
        }
        int[] cvisit_arr = GetCvisitArr();
        // Returns false without touching anything when list_ymd is null; otherwise list_ymd is
        // filled from every cvisit DrsSync knows for this patient.
        return TempCombo_Util.Convert_arr_cv_to_list_ymd(cvisit_arr, list_ymd, true, false);
    }

    /**
     * Returns 0 when there are no visits. Because the start is 0, negative cvisits never win.
     */
    public int GetLatestCvisit(){
        int ret = 0;
        int[] cvisit_arr = GetCvisitArr();
        for (int cvisit : cvisit_arr) {
            ret = Math.max(ret, cvisit);
        }
        return ret;
    }

    public TempCombo.TempCombo_ymd Get_ymd_of_latest_visit(){
        int the_cvisit = GetLatestCvisit();
        return UI_Global.Utilities.ConvertCvisitTo_ymd(the_cvisit);
    }

    public int Get_the_last_cvisit_of_today__if_any(){
        TempCombo.TempCombo_ymd ymd_of_today = UI_Global.Utilities.Get_today_ymd();
        if (ymd_of_today == null) {
            // -1 means today's date could not be obtained; the same value also means no visit on
            // that date.
            return -1;
        }
        return Get_the_last_cvisit_of_this_date__if_any(ymd_of_today.m_year, ymd_of_today.m_month, ymd_of_today.m_day);
    }

    /**
     * Walks cvisits from newest to oldest, so the first one whose Get_cv0_of_this_cvisit value
     * equals the date's cvisit is the latest on that date. Returns -1 if none matches.
     */
    public int Get_the_last_cvisit_of_this_date__if_any(int year, int month, int day){
        int ret = -1;
        int cv_of_the_date = UI_Global.Utilities.ConvertDateToCvisit(year, month, day);
        int[] sorted_desc_arr = Get_descending_cvisit_arr();
        for (int cvisit : sorted_desc_arr) {
            int cv0_of_this_cvisit = UI_Global.Utilities.Get_cv0_of_this_cvisit(cvisit);
            if (cv_of_the_date == cv0_of_this_cvisit) {
                ret = cvisit;
                break;
            }
        }
        return ret;
    }

    /**
     * New visit numbers must stay above every existing one. If the latest is already at or past
     * today's value, e.g. today 1000 and latest 1002, this gives 1003; otherwise today's value is
     * used.
     */
    public int GetTodayCvisit(){
        int max_cvisit = GetLatestCvisit();
        int today_cvisit = UI_Global.Utilities.ConvertDateToCvisit(new Date());
        if (max_cvisit >= today_cvisit){
            return (max_cvisit + 1);
        }
        return today_cvisit;
    }

    /**
     * Looks only at loaded comehs, unlike GetCvisitArr, which asks DrsSync.
     */
    public List<Integer> GetAllLoadedCvisitOfDate(Date the_date){
        List<Integer> list_ret = new LinkedList<Integer>();
        List<Integer> cvisit_list = GetCvisitList();
        int n_cvisit_list = cvisit_list.size();
        for (int i = 0; i < n_cvisit_list; i++){
            int this_cvisit = cvisit_list.get(i);
            if (UI_Global.Utilities.IsThisCvisitOfTheDate(this_cvisit, the_date) == true){
                list_ret.add(this_cvisit);
            }
        }
        return list_ret;
    }
}
