package com.jalvaza.androidDrs;
import com.jalvaza.androidDrs.Xml.SD_Node;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Shoken {

    /**
     * Common interface for parts that can be cloned and written out as an XML string, an SD_Node
     * tree or a DOM node. The int mode arguments pick the output shape; the implementations here
     * treat 0 as one shape and any other value as the other.
     */
    public interface XmlControl {
        PartParent GetPartParent();
        void SetPartParent(PartParent oPartParent);
        XmlControl Clone();
        String GetTagName();
        String GetTag();
        String GetAttribute();
        String GetDisp();
        String GetEndTag();
        String GetXmlString();
        SD_Node Get_sd_node(int i_sd_node_mode);
        Node Get_node(int i_node_mode, Document oDcument);
    }

    /**
     * Implemented by parts that collect ListItemData children.
     */
    public interface ListItemParent {
        void AddListItemData(ListItemData oListItemData);
    }


    /**
     * Date part. The date is kept as a string in the Make_date_string_format layout, with a lazily
     * created TempCombo_ymdhms alongside it. m_dt_vl selects the display mode (see the
     * Const_disp_mode values) and is also written as the vl attribute.
     */
    public static class DatePartData extends ShokenPartData {
        private String m_dateString;
        private String m_str_initial_dateString;
        private boolean m_b_inited_dateString;
        private TempCombo.TempCombo_ymdhms m_ymdhms;
        private int m_dt_vl = 0;

        /**
         * The date is set through SetDateString, so the clone's initial string is this object's
         * current string and the clone's IsModified starts false. The year check is not applied,
         * and the cached ymdhms fields are not carried over; the clone creates its own on first
         * use.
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


        private TempCombo.TempCombo_ymdhms Get_ymdhms() {
            if(m_ymdhms==null) {m_ymdhms = new TempCombo.TempCombo_ymdhms();}
            return m_ymdhms; }
        /**
         * Copies the cached fields into dest_ymdhms, creating them first if needed. Returns false
         * only when dest_ymdhms is null.
         */
        public boolean Get_ymdhms_copy(TempCombo.TempCombo_ymdhms dest_ymdhms) {
            if(dest_ymdhms==null) return false;
            TempCombo.TempCombo_ymdhms src_ymdhms = Get_ymdhms();
            dest_ymdhms.Set_ymdhms(src_ymdhms);
            return true; }
        /**
         * Updates only the cached fields. m_dateString is not rewritten, so the display and XML
         * output keep the old date. Null input is ignored.
         */
        public void Set_ymdhms(TempCombo.TempCombo_ymdhms in_ymdhms) {
            if(in_ymdhms==null) return;
            Set_ymdhms(in_ymdhms.m_year, in_ymdhms.m_month, in_ymdhms.m_day, in_ymdhms.m_hour, in_ymdhms.m_min, in_ymdhms.m_sec);
        }
        private void Set_ymdhms(int i_year,int i_month,int i_day,int i_hour,int i_min,int i_sec) {
            Get_ymdhms().Set_ymdhms(i_year,i_month,i_day,i_hour,i_min,i_sec); }

        private void Update_ymdhms() {
            if(m_dateString==null) return;
            String str_date = m_dateString;
            TempCombo.TempCombo_ymdhms ymdhms = Get_ymdhms();
            boolean b_result_ymdhms = Separate_str_date_as_ymdhms(str_date, ymdhms);
            if(b_result_ymdhms==false) { return;}
            Set_ymdhms(ymdhms);
        }
        /**
         * Rebuilds the string from the cached fields, dropping seconds. Does nothing before the
         * fields exist.
         */
        private void Update_str_date() {
            if(m_ymdhms==null) return;
            SetDateString(m_ymdhms.m_year, m_ymdhms.m_month, m_ymdhms.m_day, m_ymdhms.m_hour, m_ymdhms.m_min);
        }

        private static TempCombo.TempCombo_ymdhms Make_now_ymdhms() {
            TempCombo.TempCombo_ymdhms now_ymdhms = UI_Global.Utilities.Get_now_ymdhms();
            return now_ymdhms; }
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
         * Returns false when the string cannot be split, so callers keep malformed input rather
         * than replacing it with the current time.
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
         * A year before 1980 replaces all five fields with the current time, not just the year.
         * Other fields are not range-checked. Seconds are always stored as 0, and the string is
         * then rebuilt from the cached fields so both views agree.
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
         * Same year rule as the numeric overload, but a string that does not split into five parts
         * counts as not before 1980 and is stored as given. After storing, the cached fields are
         * parsed from the string; if parsing fails they keep their previous values.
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
         * Every string assignment goes through here. Only the first call fixes
         * m_str_initial_dateString, which IsModified compares against; later calls change only the
         * current string.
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
         * For the stored string "2015/03/07/09/05", mode 0 gives "2015/03/07", mode 1 gives
         * "09:05" and mode 2 gives "2015/03/07(09:05)". Any other value gives an empty string. The
         * parse result is ignored, so a malformed date shows the values of a freshly constructed
         * TempCombo_ymdhms.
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
         * Stored date layout is year/month/day/hour/minute, zero-padded: 2015, 3, 7, 9, 5 gives
         * "2015/03/07/09/05". Separate_str_date_as_ymdhms splits on the same slashes, so the two
         * must change together.
         */
        private static final String Make_date_string_format() { return "%04d/%02d/%02d/%02d/%02d"; }
        /**
         * Requires exactly five slash-separated fields. Seconds are never stored and always come
         * out as 0. out_ymdhms is written only on success, and the fields are not range-checked
         * here.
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
         * Mode 0 writes pt/dt with the date as text content. Any other mode writes dtpt/dr with
         * the date in the tm attribute and afa on both elements.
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
         * Builds the same shapes as Get_sd_node, as DOM nodes owned by oDocument.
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
         * A null current or initial string counts as unmodified. The comparison is on the string,
         * so setting the same date again is not a change.
         */
        public boolean IsModified() {
            if(m_dateString==null) return false;
            if(m_str_initial_dateString==null) return false;

            boolean bModified = (m_dateString.equals(m_str_initial_dateString)==false);
            return bModified;
        }
    }




    /**
     * Selection list part. The items are held in m_list_item and written as children of the sl
     * element in every output form.
     */
    public static class ListPartData extends ShokenPartData implements ListItemParent  {
        private String m_caption;
        private boolean m_bMultiple = false;

        public static final int HIDDEN_AFTER_SELECTED = 0;
        public static final int FRONT_AFTER_SELECTED = 1;
        public static final int END_AFTER_SELECTED = 2;
        /**
         * Chosen through SetPositionMode and written as the ps attribute. Values are not checked
         * against these constants.
         */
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
         * Items are cloned one by one, so selection changes on the copy do not reach this object.
         * m_bInitListItem is not copied.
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

        /**
         * The string setters store "" for null, but a field that was never set stays null.
         */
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
         * The given list is kept by reference, not copied, so later changes by the caller appear
         * here, and ClearListItemData or AddListItemData act on the caller's list. Null is ignored
         * and keeps the current list.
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
         * Appends the indexes of selected items to out_selected_indexes without clearing it first;
         * with items 1 and 3 selected it adds 1 and 3. Returns false when the output list or the
         * item list is null.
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
            // ml is "1" for multiple selection and "0" otherwise.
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


        public SD_Node Get_sd_node(int i_sd_node_mode) {
            // Mode 0 uses m_partName for both ut v and sl nm. Any other mode writes slpt/sl with
            // the separately stored names and list attributes.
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
                // st is derived from the current selection: "1" when any item is selected. The
                // value set through Set_st is not written.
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
                // As in Get_sd_node, st reflects the current selection rather than m_st.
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
         * Only item-level changes count; adding or removing items does not make this return true.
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
         * True only when lpid parses to 5 and lciv to 20101 after trimming. A null value for
         * either gives false.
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
            ShokenListTemplate list_template = ShokenListTemplate.GetShokenListTemplate(list_list_template, str_key_listtemplate, this.m_partName);
            if(list_template==null) return ;
            // Working on a clone means the template's own items are never placed in this list.
            List<ListItemData> list2d = list_template.Clone().GetItemList();
            int list2d_count = list2d.size();
            int list_item_count;
            if (this.m_list_item==null) list_item_count = 0;
            else list_item_count = this.m_list_item.size();
            // Only a change in item count triggers a rebuild. A template with the same number of
            // items but different names leaves the current list as it is.
            if (list2d_count == list_item_count) return ;

            List<ListItemData> temp_item  = this.m_list_item;
            // A fresh list is built, so a list handed in through SetListItem is left unchanged by
            // the rebuild.
            this.m_list_item = new java.util.LinkedList<ListItemData>();
            // The new list follows the template's order. Each template item is replaced by the
            // first existing item with the same name, so that existing object and its state are
            // kept. Existing items whose names are not in the template are dropped. For example,
            // existing [A, B] and template [A, C, B] give [existing A, template C, existing B]. If
            // the template repeats a name, the same existing object is added more than once.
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


}
