/*
 * Keeps a lazily loaded, process-wide cache of order-status settings read from the XML document
 * returned by Main.Get_doc__sc_shohou_order_setting. Every public getter first calls Prepare_read,
 * which loads once and then serves the static fields. Either notification method clears m_bInit,
 * which defers the actual reload to the next getter call. Loading finds the first nb1 element and
 * reads USCOS as a flag. It turns each SCDS child into an OrderInfo.OrderStatus and each SCDSOR
 * child into an OrderInfo.OrderRule, gathered in an OrderRuleCollection. A list or collection
 * replaces the cached one only when its builder reports success; otherwise the earlier value,
 * initially null, stays.
 */
package com.jalvaza.androidDrs.SD_Helper;

import android.graphics.Color;

import com.jalvaza.androidDrs.DrsLog;
import com.jalvaza.androidDrs.Main;
import com.jalvaza.androidDrs.OrderInfo;
import com.jalvaza.androidDrs.UI_Global;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SC_INI_Info {
    public static final String STR_LOG_TAG = "log__SC_INI_Info";

    /**
     * Set true after a load attempt even when no document was found or parsing threw an exception
     * that was caught and logged. A failed load is therefore not retried until a reload
     * notification clears the flag.
     */
    private static boolean m_bInit;

// sc shohou_order_setting
    private static boolean m_b_use_sc_order_status;
    /**
     * Stays null until a load succeeds. The getter hands out this list object itself, so every
     * caller holds the same reference.
     */
    private static List<OrderInfo.OrderStatus> m_scdef_list_ost;
    private static OrderInfo.OrderRuleCollection m_scdef_orc;

    public static void On_sc_ini_info_updated() {
        Reload_sc_ini_info();
    }

    public static void On_being_forced_to_reload_sc_ini_info_for_whatever_reason() {
        Reload_sc_ini_info();
    }

    private static void Prepare_read() {
        if (m_bInit == false) {
            Load_ini();
            m_bInit = true;
        }
    }

    /**
     * Only clears the flag. The fields keep their old values until the next getter call rereads
     * the document.
     */
    private static void Reload_sc_ini_info() {
        m_bInit = false;
    }

    private static void Load_ini() {
        Load_ini__shohou_order_setting();
    }

    private static void Load_ini__shohou_order_setting() {
        // With no document, loading ends here and every field keeps its previous value.
        Document doc = Main.Get_doc__sc_shohou_order_setting();
        if (doc == null) {
            return;
        }

        Load_ini__shohou_order_setting(doc);
    }

    private static void Load_ini__shohou_order_setting(Document doc_sc) {
        // An exception thrown while parsing is logged and swallowed. Fields assigned before it,
        // such as m_b_use_sc_order_status, keep their new values, while later ones stay as they
        // were.
        try {
            Load_ini__shohou_order_setting__impl(doc_sc);
        }
        catch (Exception e) {
            DrsLog.i("error", "SC_INI_Info      Load_ini(..)", e);
        }
    }

    private static void Load_ini__shohou_order_setting__impl(Document doc_sc) {
        Node node_nb1 = Get_nb1_node(doc_sc);

        Node node_USCOS = UI_Global.XmlUtil.GetSingleChildNode(node_nb1, "USCOS");
        String str_USCOS = UI_Global.XmlUtil.GetNodeValueOfNode(node_USCOS);
        int int_USCOS = UI_Global.TryParseStringToInt(str_USCOS);
        // Any nonzero integer in USCOS turns the flag on, and "0" turns it off.
        m_b_use_sc_order_status = (int_USCOS != 0);

        List<Node> list_node_sc_SCDS = UI_Global.XmlUtil.GetChildNodeList(node_nb1, "SCDS");
        List<OrderInfo.OrderStatus> list_scdef_list_ost = new ArrayList<>();
        if (Make_list_default_order_status__by_scds_node_list(list_node_sc_SCDS, list_scdef_list_ost)) {
            m_scdef_list_ost = list_scdef_list_ost;
        }

        List<Node> list_node_sc_SCDSOR = UI_Global.XmlUtil.GetChildNodeList(node_nb1, "SCDSOR");
        OrderInfo.OrderRuleCollection orc_scdef_orc = new OrderInfo.OrderRuleCollection();
        if (Make_default_order_rule_collection__by_scdsor_node_list(list_node_sc_SCDSOR, orc_scdef_orc)) {
            m_scdef_orc = orc_scdef_orc;
        }
    }

    private static Node Get_nb1_node(Document doc_parent) {
        Node node_nb1 = null;

        // getElementsByTagName searches all descendants in document order, so the first nb1
        // anywhere in the document is used. Without one, null is returned.
        NodeList list_nb1 = doc_parent.getElementsByTagName("nb1");
        if ((list_nb1 != null) && (list_nb1.getLength() > 0)) {
            node_nb1 = list_nb1.item(0);
        }

        return node_nb1;
    }

    /**
     * Stops at the first SCDS node that yields no status and returns false, leaving the list
     * partly filled; the caller then discards it. An empty node list returns true with an empty
     * list, which does replace the cache.
     */
    private static boolean Make_list_default_order_status__by_scds_node_list(List<Node> list_node_sc_SCDS, List<OrderInfo.OrderStatus> ret_list_scdef_list_os) {
        if (ret_list_scdef_list_os == null) {
            return false;
        }

        if (list_node_sc_SCDS == null) {
            return false;
        }

        int cnt_SCDS = list_node_sc_SCDS.size();
        for (int i = 0; i < cnt_SCDS; i += 1) {
            Node node_scds = list_node_sc_SCDS.get(i);
            OrderInfo.OrderStatus os = Make_order_status__by_scds_node(node_scds);
            if (os == null) {
                Make_error_log("ost == null");
                return false;
            }

            ret_list_scdef_list_os.add(os);
        }

        return true;
    }

    /**
     * Returns null for a null node or one not named SCDS. The Step attribute and the SCST, NM, CR
     * and SBLST child texts become the status fields. NM is passed through RemoveQuote and CR
     * through Convert_ini_string_color_to_n_stc.
     */
    private static OrderInfo.OrderStatus Make_order_status__by_scds_node(Node scds_node_parent) {
        if (scds_node_parent == null) {
            return null;
        }

        String node_name = scds_node_parent.getNodeName();
        if ((node_name == null) || !node_name.equals("SCDS")) {
            return null;
        }

        String str_step = UI_Global.XmlUtil.GetSingleAttribute(scds_node_parent, "Step");
        Node scst_node = UI_Global.XmlUtil.GetSingleChildNode(scds_node_parent, "SCST");
        Node nm_node = UI_Global.XmlUtil.GetSingleChildNode(scds_node_parent, "NM");
        Node cr_node = UI_Global.XmlUtil.GetSingleChildNode(scds_node_parent, "CR");
        Node sblst_node = UI_Global.XmlUtil.GetSingleChildNode(scds_node_parent, "SBLST");

        String str_scst_value = UI_Global.XmlUtil.GetNodeValueOfNode(scst_node);
        String str_nm_value = UI_Global.XmlUtil.GetNodeValueOfNode(nm_node);
        String str_cr_value = UI_Global.XmlUtil.GetNodeValueOfNode(cr_node);
        String str_sblst_value = UI_Global.XmlUtil.GetNodeValueOfNode(sblst_node);

        int order_step = UI_Global.TryParseStringToInt(str_step);
        int n_stc = UI_Global.TryParseStringToInt(str_scst_value);
        String name = UI_Global.RemoveQuote(str_nm_value);
        int n_rgb = Convert_ini_string_color_to_n_stc(str_cr_value);
        int b_show = UI_Global.TryParseStringToInt(str_sblst_value);

        OrderInfo.OrderStatus os_ret = OrderInfo.OrderStatus.Make_new_OrderStatus(order_step, n_stc, name, n_rgb, b_show);

        return os_ret;
    }

    private static boolean Make_default_order_rule_collection__by_scdsor_node_list(List<Node> list_node_sc_SCDSOR, OrderInfo.OrderRuleCollection ret_orc_scdef_orc) {
        if (list_node_sc_SCDSOR == null) {
            return false;
        }

        if (ret_orc_scdef_orc == null) {
            return false;
        }

        List<OrderInfo.OrderRule> out_list_orule = new ArrayList<>();
        // Both inputs to this call are non-null at this point, so it returns true, and the rules
        // are added before the result is returned.
        boolean b_ok = Make_list_order_rule__by_scdsor_node_list(list_node_sc_SCDSOR, out_list_orule);
        ret_orc_scdef_orc.Add_list_order_rule(out_list_orule);

        return b_ok;
    }

    /**
     * An SCDSOR node whose rule fails to build adds a null entry instead of stopping the loop, so
     * the list holds one entry per node.
     */
    private static boolean Make_list_order_rule__by_scdsor_node_list(List<Node> list_node_sc_SCDSOR, List<OrderInfo.OrderRule> ret_list_orule) {
        if (list_node_sc_SCDSOR == null) {
            return false;
        }

        if (ret_list_orule == null) {
            return false;
        }

        int cnt_SCDSOR = list_node_sc_SCDSOR.size();
        for (int i = 0; i < cnt_SCDSOR; i += 1) {
            Node node_scdsor = list_node_sc_SCDSOR.get(i);
            OrderInfo.OrderRule orule = Make_order_rule__by_scdsor_node(node_scdsor);
            ret_list_orule.add(orule);
        }

        return true;
    }

    private static OrderInfo.OrderRule Make_order_rule__by_scdsor_node(Node scdsor_node_parent) {
        if (scdsor_node_parent == null) {
            return null;
        }

        Node oc_node = UI_Global.XmlUtil.GetSingleChildNode(scdsor_node_parent, "OC");
        Node sor_node = UI_Global.XmlUtil.GetSingleChildNode(scdsor_node_parent, "SOR");

        String str_oc_value = UI_Global.XmlUtil.GetNodeValueOfNode(oc_node);
        String str_sor_value = UI_Global.XmlUtil.GetNodeValueOfNode(sor_node);

        // Joins the two texts as "OC, SOR", for example "2, 5" for OC 2 and SOR 5. Locale.US keeps
        // the format independent of the device locale, and a null text appears as "null".
        String str_make_by_string = String.format(Locale.US, "%s, %s", str_oc_value, str_sor_value);

        OrderInfo.OrderRule ret_orule = new OrderInfo.OrderRule();
        if (OrderInfo.Init_order_rule_01(ret_orule, str_make_by_string) == false) {
            return null;
        }

        return ret_orule;
    }

    // "R G B" string -> stc color value
    private static int Convert_ini_string_color_to_n_stc(String str_color_value) {
        // The string must split on single spaces into exactly three parts. For example, "255 128
        // 0" gives Color.rgb(255, 128, 0), an opaque color, which
        // OrderInfo.OrderStatus.Convert_rgb_to_stc then converts. Null input, or any other part
        // count such as the four produced by the double space in "255  128 0", returns 0.
        if (str_color_value == null) {
            return 0;
        }

        String[] arr_color_str = str_color_value.split(" ");
        if (arr_color_str == null) {
            return 0;
        }

        if (arr_color_str.length != 3) {
            return 0;
        }

        String color_r = arr_color_str[0];
        String color_g = arr_color_str[1];
        String color_b = arr_color_str[2];

        int p_r = UI_Global.TryParseStringToInt(color_r);
        int p_g = UI_Global.TryParseStringToInt(color_g);
        int p_b = UI_Global.TryParseStringToInt(color_b);

        int n_rgb = Color.rgb(p_r, p_g, p_b);
        int n_stc = OrderInfo.OrderStatus.Convert_rgb_to_stc(n_rgb);

        return n_stc;
    }

// common

    private static void Make_error_log(String str_error) {
        if (str_error == null) {
            return;
        }

        DrsLog.i(STR_LOG_TAG, str_error);
    }

// get, set

// sc shohou_order_setting

    public static boolean Get_b_use_sc_order_status() {
        // Each getter triggers the lazy load first, so the first read after a reload notification
        // pays for reparsing the document.
        Prepare_read();

        return m_b_use_sc_order_status;
    }

    /**
     * Can return null when no load has stored a list yet.
     */
    public static List<OrderInfo.OrderStatus> Get_scdef_list_ost() {
        Prepare_read();

        return m_scdef_list_ost;
    }

    /**
     * Can return null when no load has stored a collection yet.
     */
    public static OrderInfo.OrderRuleCollection Get_scdef_orc() {
        Prepare_read();

        return m_scdef_orc;
    }

// sc shohou_order_setting - end
}
