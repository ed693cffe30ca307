/*
 * Builds fixed default trees of SD_Node objects. A "base" element gets one child per entry of a
 * hard-coded name array, and each child carries attributes taken from two parallel hard-coded
 * lists of names and values. Wrapper builders place such a base under a KODFREEDRAW or KOVFREEDRAW
 * root. For each base variant, private getters fill the name array and the two attribute lists, a
 * size check compares their counts, and a loop walks them in step by index, so entry i of every
 * list describes the i-th child. The freedraw builders attach the base before any further
 * children. No state is kept, so every call returns a new tree.
 */
package com.jalvaza.androidDrs.SD_Helper;

import com.jalvaza.androidDrs.Xml.SD_Node;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and keep no fields, so the builders need no setup or call order.
 */
public class Plain_SC_Node_Helper {

    /**
     * Returns a new "base" node with ten children, CFT through SRC, in the order of
     * Get_arr_node_name__kod_base, or null when the definition collections fail the size check.
     * For example, index 3 pairs the name "key" with attribute names pid, cvisit, id and probid
     * and four "0" values, which gives a key child with those four attributes set to "0".
     */
    public static SD_Node Make_plain_sd_node__kod_base() {
        // The getters build new arrays and lists on every call, so nothing is shared between two
        // trees built by this method.
        String[] arr_node_name = Get_arr_node_name__kod_base();
        List<String[]> list_arr_attr_name = new ArrayList<>();
        // The fill methods append one String[] per child to these new lists. If they append the
        // wrong number of entries, the size check below catches it.
        Get_list_arr_attr_name__kod_base(list_arr_attr_name);
        List<String[]> list_arr_attr_value = new ArrayList<>();
        Get_list_arr_attr_value__kod_base(list_arr_attr_value);

        // Only outer counts are compared here: 10 node names, 10 name arrays and 10 value arrays.
        // If they differ, no partial tree is built and the method returns null.
        if (!Is_value_string_collection__kod_base(arr_node_name, list_arr_attr_name, list_arr_attr_value)) {
            return null;
        }

        SD_Node sd_node_ret_node_base = new SD_Node();
        sd_node_ret_node_base.SetElementNodeProperty("base");

        int cnt_node_name = arr_node_name.length;
        for (int i = 0; i < cnt_node_name; i += 1) {
            String str_node_name = arr_node_name[i];
            SD_Node sd_node_sub = new SD_Node();
            sd_node_ret_node_base.appendChild(sd_node_sub);
            sd_node_sub.SetElementNodeProperty(str_node_name);

            // Entry i of both attribute lists belongs to child i, so list order must match
            // arr_node_name order exactly. A shifted entry puts attributes on the wrong element
            // without raising an error.
            String[] arr_attr_name = list_arr_attr_name.get(i);
            String[] arr_attr_value = list_arr_attr_value.get(i);

            // The loop length comes from the name array, so each value array must be at least as
            // long as its name array. A shorter one throws ArrayIndexOutOfBoundsException, because
            // the size check compares list sizes only. Values past the name count are ignored.
            int cnt_attr = arr_attr_name.length;
            for (int j = 0; j < cnt_attr; j += 1) {
                String str_attr_name = arr_attr_name[j];
                String str_attr_value = arr_attr_value[j];

                sd_node_sub.AddAttr(str_attr_name, str_attr_value);
            }
        }

        return sd_node_ret_node_base;
    }

    /**
     * Child element names of the kod base in output order. The array position is the index used to
     * pick attributes from the two lists.
     */
    private static String[] Get_arr_node_name__kod_base() {
        String[] arr_node_name = new String[]{
                "CFT",
                "BCF",
                "CFNO",
                "key",
                "HIS",
                "INMV",
                "SFTOTH",
                "INKANSH",
                "DAIRI",
                "SRC",
        };

        return arr_node_name;
    }

    /**
     * Appends one attribute-name array per child, in node order: a single "v" for CFT, BCF and
     * CFNO; four names each for key and HIS; a single "b" for INMV, SFTOTH and INKANSH; "hy" for
     * DAIRI; and three names for SRC. Given null, it adds nothing and returns false; otherwise it
     * returns true.
     */
    private static boolean Get_list_arr_attr_name__kod_base(List<String[]> ret_list_arr_attr_name) {
        if (ret_list_arr_attr_name == null) {
            return false;
        }

        ret_list_arr_attr_name.add(new String[]{
                "v",
        });

        ret_list_arr_attr_name.add(new String[]{
                "v",
        });

        ret_list_arr_attr_name.add(new String[]{
                "v",
        });

        ret_list_arr_attr_name.add(new String[]{
                "pid",
                "cvisit",
                "id",
                "probid",
        });

        ret_list_arr_attr_name.add(new String[]{
                "upd",
                "op",
                "his",
                "ter",
        });

        ret_list_arr_attr_name.add(new String[]{
                "b",
        });

        ret_list_arr_attr_name.add(new String[]{
                "b",
        });

        ret_list_arr_attr_name.add(new String[]{
                "b",
        });

        ret_list_arr_attr_name.add(new String[]{
                "hy",
        });

        ret_list_arr_attr_name.add(new String[]{
                "pid",
                "cvisit",
                "objid",
        });

        return true;
    }

    /**
     * Appends default values with the same shape as the name arrays, array for array, all "0" for
     * the kod base. A name added to one name array needs a value at the same position in the
     * matching array here.
     */
    private static boolean Get_list_arr_attr_value__kod_base(List<String[]> ret_list_arr_attr_value) {
        if (ret_list_arr_attr_value == null) {
            return false;
        }

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
                "0",
                "0",
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
                "0",
                "0",
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
                "0",
                "0",
        });

        return true;
    }

    /**
     * Returns true only when all three inputs are non-null and the node-name count equals both
     * list sizes. It does not look inside the arrays, so per-child attribute counts are left to
     * the builder loop.
     */
    private static boolean Is_value_string_collection__kod_base(String[] arr_node_name, List<String[]> list_arr_attr_name, List<String[]> list_arr_attr_value) {
        if (arr_node_name == null) {
            return false;
        }

        if (list_arr_attr_name == null) {
            return false;
        }

        if (list_arr_attr_value == null) {
            return false;
        }

        int cnt_node_name = arr_node_name.length;
        int cnt_attr_name = list_arr_attr_name.size();
        int cnt_attr_value = list_arr_attr_value.size();

        if (cnt_node_name != cnt_attr_name) {
            return false;
        }

        if (cnt_attr_name != cnt_attr_value) {
            return false;
        }

        return true;
    }

// kodfreedraw

    public static SD_Node Make_plain_sd_node__kodfreedraw() {
        // Builds a KODFREEDRAW root whose children are, in order, the kod base tree, then NPT with
        // v="0", then PTL with v="" from Append_node_property__kodfreedraw.
        SD_Node sd_node_ret_node_kodfreedraw = new SD_Node();
        sd_node_ret_node_kodfreedraw.SetElementNodeProperty("KODFREEDRAW");
        SD_Node sd_node_basic_info = Make_plain_sd_node__kod_base();
        sd_node_ret_node_kodfreedraw.appendChild(sd_node_basic_info);

        // This runs after the base is appended so that the base stays the first child of the root.
        Append_node_property__kodfreedraw(sd_node_ret_node_kodfreedraw);

        return sd_node_ret_node_kodfreedraw;
    }

    /**
     * Receives the KODFREEDRAW root itself, not the base, whatever the parameter name says. It
     * appends NPT and PTL after the children the root already has. A null root makes it return
     * without change.
     */
    private static void Append_node_property__kodfreedraw(SD_Node sd_node_basic_info_kl) {
        if (sd_node_basic_info_kl == null) {
            return;
        }

        SD_Node sd_node_npt = new SD_Node();
        sd_node_basic_info_kl.appendChild(sd_node_npt);
        sd_node_npt.SetElementNodeProperty("NPT");
        sd_node_npt.AddAttr("v", "0");

        SD_Node sd_node_ptl = new SD_Node();
        sd_node_basic_info_kl.appendChild(sd_node_ptl);
        sd_node_ptl.SetElementNodeProperty("PTL");
        sd_node_ptl.AddAttr("v", "");
    }

// kov

    public static SD_Node Make_plain_sd_node__kov_base() {
        // Same construction as the kod base, over 37 children from key to SOO. For example, index
        // 19 is ALI, whose twelve attribute names (minh through fmt_push) pair with twelve "0"
        // values.
        String[] arr_node_name = Get_arr_node_name__kov_base();
        List<String[]> list_arr_attr_name = new ArrayList<>();
        Get_list_arr_attr_name__kov_base(list_arr_attr_name);
        List<String[]> list_arr_attr_value = new ArrayList<>();
        Get_list_arr_attr_value__kov_base(list_arr_attr_value);

        if (!Is_value_string_collection__kov_base(arr_node_name, list_arr_attr_name, list_arr_attr_value)) {
            return null;
        }

        SD_Node sd_node_ret_node_base = new SD_Node();
        sd_node_ret_node_base.SetElementNodeProperty("base");

        int cnt_node_name = arr_node_name.length;
        // Same index pairing as in the kod base: child i takes both its names and its values from
        // entry i of the two lists.
        for (int i = 0; i < cnt_node_name; i += 1) {
            String str_node_name = arr_node_name[i];
            SD_Node sd_node_sub = new SD_Node();
            sd_node_ret_node_base.appendChild(sd_node_sub);
            sd_node_sub.SetElementNodeProperty(str_node_name);

            String[] arr_attr_name = list_arr_attr_name.get(i);
            String[] arr_attr_value = list_arr_attr_value.get(i);

            int cnt_attr = arr_attr_name.length;
            for (int j = 0; j < cnt_attr; j += 1) {
                String str_attr_name = arr_attr_name[j];
                String str_attr_value = arr_attr_value[j];

                sd_node_sub.AddAttr(str_attr_name, str_attr_value);
            }
        }

        return sd_node_ret_node_base;
    }

    /**
     * Child names of the kov base in output order. Names shared with the kod base keep the same
     * attributes there, except key, which here has pid, cv, dbh, vid, bpid and bcv.
     */
    private static String[] Get_arr_node_name__kov_base() {
        String[] arr_node_name = new String[]{
                "key",
                "view",
                "SRC",
                "data",
                "partroot",
                "POS",
                "PEN",
                "HIS",
                "MUL",
                "APP",
                "OL",
                "BRO",
                "DATEDEPEND",
                "APPLYTITLE",
                "FIXSIZE",
                "SAMEPNTPOS",
                "SEPSIZE",
                "SHOWORDER",
                "FIXPOS",
                "ALI",
                "ARB",
                "DAIRI",
                "UPDTEMP",
                "BMOV",
                "BSZE",
                "BREF",
                "ANCID",
                "SPA",
                "CPA",
                "CFT",
                "BCF",
                "PB",
                "MSZ",
                "CSY",
                "SOH",
                "DAIM",
                "SOO",
        };

        return arr_node_name;
    }

    /**
     * Appends 37 name arrays, one per kov child in order. Every lookup is by position, so a new
     * child needs its entry at the same index here, in the value list and in the name array.
     */
    private static boolean Get_list_arr_attr_name__kov_base(List<String[]> ret_list_arr_attr_name) {
        if (ret_list_arr_attr_name == null) {
            return false;
        }

        ret_list_arr_attr_name.add(new String[]{
                "pid",
                "cv",
                "dbh",
                "vid",
                "bpid",
                "bcv",
        });

        ret_list_arr_attr_name.add(new String[]{
                "parid",
                "clsid",
        });

        ret_list_arr_attr_name.add(new String[]{
                "pid",
                "cvisit",
                "objid",
        });

        ret_list_arr_attr_name.add(new String[]{
                "id",
                "cv",
        });

        ret_list_arr_attr_name.add(new String[]{
                "b",
        });

        ret_list_arr_attr_name.add(new String[]{
                "l",
                "t",
                "r",
                "b",
        });

        ret_list_arr_attr_name.add(new String[]{
                "b",
                "c",
                "s",
                "w",
        });

        ret_list_arr_attr_name.add(new String[]{
                "upd",
                "op",
                "his",
                "ter",
        });

        ret_list_arr_attr_name.add(new String[]{
                "b",
        });

        ret_list_arr_attr_name.add(new String[]{
                "b",
        });

        ret_list_arr_attr_name.add(new String[]{
                "s",
        });

        ret_list_arr_attr_name.add(new String[]{
                "addtype",
                "addord",
        });

        ret_list_arr_attr_name.add(new String[]{
                "d",
        });

        ret_list_arr_attr_name.add(new String[]{
                "a",
        });

        ret_list_arr_attr_name.add(new String[]{
                "fw",
                "fh",
        });

        ret_list_arr_attr_name.add(new String[]{
                "sw",
                "sh",
        });

        ret_list_arr_attr_name.add(new String[]{
                "v",
        });

        ret_list_arr_attr_name.add(new String[]{
                "s",
        });

        ret_list_arr_attr_name.add(new String[]{
                "h",
                "v",
        });

        ret_list_arr_attr_name.add(new String[]{
                "minh",
                "minw",
                "catid",
                "a_ali",
                "a_arr",
                "a_push",
                "a_minw",
                "a_minh",
                "grp",
                "fmt_ali",
                "fmt_arr",
                "fmt_push",
        });

        ret_list_arr_attr_name.add(new String[]{
                "x",
                "y",
        });

        ret_list_arr_attr_name.add(new String[]{
                "hy",
        });

        ret_list_arr_attr_name.add(new String[]{
                "u",
        });

        ret_list_arr_attr_name.add(new String[]{
                "bm",
        });

        ret_list_arr_attr_name.add(new String[]{
                "bs",
        });

        ret_list_arr_attr_name.add(new String[]{
                "br",
        });

        ret_list_arr_attr_name.add(new String[]{
                "br",
        });

        ret_list_arr_attr_name.add(new String[]{
                "v",
        });

        ret_list_arr_attr_name.add(new String[]{
                "br",
        });

        ret_list_arr_attr_name.add(new String[]{
                "v",
        });

        ret_list_arr_attr_name.add(new String[]{
                "v",
        });

        ret_list_arr_attr_name.add(new String[]{
                "v",
        });

        ret_list_arr_attr_name.add(new String[]{
                "w",
                "h",
        });

        ret_list_arr_attr_name.add(new String[]{
                "v",
        });

        ret_list_arr_attr_name.add(new String[]{
                "v",
        });

        ret_list_arr_attr_name.add(new String[]{
                "v",
        });

        ret_list_arr_attr_name.add(new String[]{
                "v",
        });

        return true;
    }

    /**
     * Values aligned with the name arrays above. Most are "0". The four "1" entries sit at
     * positions 12 (DATEDEPEND d), 23 (BMOV bm), 24 (BSZE bs) and 35 (DAIM v).
     */
    private static boolean Get_list_arr_attr_value__kov_base(List<String[]> ret_list_arr_attr_value) {
        if (ret_list_arr_attr_value == null) {
            return false;
        }

        ret_list_arr_attr_value.add(new String[]{
                "0",
                "0",
                "0",
                "0",
                "0",
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
                "0",
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
                "0",
                "0",
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
                "0",
                "0",
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
                "0",
                "0",
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "1",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
                "0",
                "0",
                "0",
                "0",
                "0",
                "0",
                "0",
                "0",
                "0",
                "0",
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "1",
        });

        ret_list_arr_attr_value.add(new String[]{
                "1",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        ret_list_arr_attr_value.add(new String[]{
                "1",
        });

        ret_list_arr_attr_value.add(new String[]{
                "0",
        });

        return true;
    }

    /**
     * Applies the kod check unchanged: all inputs non-null and equal outer counts, which are 37
     * each for the kov lists.
     */
    private static boolean Is_value_string_collection__kov_base(String[] arr_node_name, List<String[]> list_arr_attr_name, List<String[]> list_arr_attr_value) {
        return Is_value_string_collection__kod_base(arr_node_name, list_arr_attr_name, list_arr_attr_value);
    }

// kovfreedraw

    public static SD_Node Make_plain_sd_node__kovfreedraw() {
        // Builds a KOVFREEDRAW root that holds the kov base as its only child, because
        // Append_node_property__kovfreedraw adds nothing.
        SD_Node sd_node_ret_node_kovfreedraw = new SD_Node();
        sd_node_ret_node_kovfreedraw.SetElementNodeProperty("KOVFREEDRAW");
        SD_Node sd_node_basic_info = Make_plain_sd_node__kov_base();
        sd_node_ret_node_kovfreedraw.appendChild(sd_node_basic_info);

        Append_node_property__kovfreedraw(sd_node_ret_node_kovfreedraw);

        return sd_node_ret_node_kovfreedraw;
    }

    /**
     * Has an empty body, so the root keeps only its base child.
     */
    private static void Append_node_property__kovfreedraw(SD_Node sd_node_basic_info_kl) {
    }
}
