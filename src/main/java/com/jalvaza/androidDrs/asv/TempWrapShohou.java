/*
 * Wraps either a whole TempShohou or one TempShohouItem behind one interface, so callers can query
 * prescription data without knowing which one they hold. The constructor that is chosen sets
 * m_bSingleItem, and most methods branch on it. In group mode a call is forwarded to the
 * TempShohou. In single-item mode the answer comes from the item plus two values stored in this
 * wrapper, and a wrapper holding neither returns false, 0 or an empty string. For a single item
 * the kamoku is kept in this wrapper and not read from the item, so Set_kamoku should run before
 * IsMedicine, IsInjection and the other category tests are used.
 */
package com.jalvaza.androidDrs.asv;

import java.util.ArrayList;

public class TempWrapShohou {

    /**
     * True only when built from a single item; it selects which of the two references the methods
     * consult.
     */
    private boolean m_bSingleItem;
    private TempShohou m_pShohou;
    private TempShohouItem m_pShohouItem;

    /**
     * Kamoku for single-item mode; it stays 0 until Set_kamoku stores a value, and the category
     * tests read it.
     */
    private int m_kamoku_single_item;
    /**
     * Parent id3 for single-item mode, stored by Set_oya_id3 and returned by Get_oya_id3.
     */
    private int m_oya_id3_single_item;


    /**
     * No initialization.
     */
    public TempWrapShohou() {
        // With both references null, every query falls through to its default branch.
        m_bSingleItem = false;
        m_pShohou = null;
        m_pShohouItem = null;
    }

    /**
     * Initialize by whole shohou.
     */
    public TempWrapShohou(TempShohou p) {
        m_bSingleItem = false;
        m_pShohou = p;
        m_pShohouItem = null;
    }

    /**
     * Initialize by only single shohou item.
     */
    public TempWrapShohou(TempShohouItem p) {
        m_bSingleItem = true;
        m_pShohou = null;
        m_pShohouItem = p;
    }

    // TempShohou GetTempShohou();
    TempShohou GetTempShohou() {
        return m_pShohou;
    }

    // TempShohouItem GetTempShohouItem();
    public TempShohouItem GetTempShohouItem() {
        return m_pShohouItem;
    }

    // boolean IsGroupByShohou() const { return !m_bSingleItem; }
    public boolean IsGroupByShohou() {
        return !m_bSingleItem;
    }

    // boolean Get_list_sho_item(ArrayList<TempShohouItem> list)const;
    public boolean Get_list_sho_item(ArrayList<TempShohouItem> list) {
        // Appends to the caller's list and does not clear it; it returns false only when the
        // wrapper holds nothing, and then the list is left untouched.
        if (!m_bSingleItem && m_pShohou != null) {
            return m_pShohou.Get_list_sho_item(list);
        } else if (m_bSingleItem && m_pShohouItem != null) {
            list.add(m_pShohouItem);
            return true;
        } else
            return false;
    }

    // boolean Get_list_sho_item(ArrayList<TempShohouItem> list, boolean b_skip_unnecessary_id3, boolean b_skip_nyugaizai_common, boolean b_skip_nomikata)const;
    public boolean Get_list_sho_item(ArrayList<TempShohouItem> list, boolean b_skip_unnecessary_id3, boolean b_skip_nyugaizai_common, boolean b_skip_nomikata) {
        if (!m_bSingleItem && m_pShohou != null) {
            return m_pShohou.Get_list_sho_item(list, b_skip_unnecessary_id3, b_skip_nyugaizai_common, b_skip_nomikata);
        } else if (m_bSingleItem && m_pShohouItem != null) {

            // The single item is filtered here by the same flags the group version receives, but
            // b_skip_nyugaizai_common has no effect in this branch.
            final boolean is_unnecessary_id3 = TempShohou.IsUnnecessaryId3(m_pShohouItem.m_id);
            // Returning true with nothing added means the item was filtered out, so the return
            // value cannot tell callers whether anything was appended.
            if (b_skip_unnecessary_id3 && is_unnecessary_id3) {
                // exclude from list
                return true;
            }

            // Either of the two unnecessary-id3 tests drops the item when b_skip_unnecessary_id3
            // is set.
            if (b_skip_unnecessary_id3 && TempShohou.IsUnnecessaryId3_GroupByItem(m_pShohouItem.m_id)) {
                // do not show
                return true;
            }

            final boolean is_nomikata = m_pShohouItem.IsNomikata();
            if (b_skip_nomikata && is_nomikata) {
                return true;
            }

            list.add(m_pShohouItem);
            return true;
        } else
            return false;
    }

    // int GetMedicineItemCount()const;
    public int GetMedicineItemCount() {
        if (!m_bSingleItem && m_pShohou != null) {
            return m_pShohou.GetMedicineItemCount();
        } else if (m_bSingleItem && m_pShohouItem != null) {
            // A single item counts as one medicine only when the kamoku stored through Set_kamoku
            // passes the medicine test.
            return IsMedicine() ? 1 : 0;
        } else
            return 0;
    }

    // String GetShohouPlainText(boolean b_with_extra_info_flag, boolean b_with_category)const;
    public String GetShohouPlainText(boolean b_with_extra_info_flag, boolean b_with_category) {
        if (!m_bSingleItem && m_pShohou != null) {
            return m_pShohou.GetShohouPlainText(b_with_extra_info_flag, b_with_category);
        } else if (m_bSingleItem && m_pShohouItem != null) {
            // In single-item mode both flags are ignored, and the item is always asked for text
            // with its argument set to true.
            return m_pShohouItem.GetShohouItemPlainText(true);
        } else
            return "";
    }

    // bool Get_list_text_sho_item(ArrayList<String> list, bool b_with_oya_info, bool b_with_ko_comment)const;
    public boolean Get_list_text_sho_item(ArrayList<String> list, boolean b_with_oya_info, boolean b_with_ko_comment) {
        // Only group mode fills the list; single-item and empty wrappers leave the list as it is
        // and return false.
        if (!m_bSingleItem && m_pShohou != null) {
            return m_pShohou.Get_list_text_sho_item(list, b_with_oya_info, b_with_ko_comment);
        } else if (m_bSingleItem && m_pShohouItem != null) {
            // single item: no text list is produced
        }

        return false;
    }

    // int Get_kamoku()const
    public int Get_kamoku() {
        if (!m_bSingleItem && m_pShohou != null) {
            return m_pShohou.Get_kamoku();
        } else if (m_bSingleItem && m_pShohouItem != null) {
            // Returns the value stored in this wrapper, not anything read from the item.
            return m_kamoku_single_item;
        }

        return 0;
    }

    // void Set_kamoku(int new_kamoku)
    public void Set_kamoku(int new_kamoku) {
        if (!m_bSingleItem && m_pShohou != null) {
            m_pShohou.Set_kamoku(new_kamoku);
        } else if (m_bSingleItem && m_pShohouItem != null) {
            m_kamoku_single_item = new_kamoku;
        }
    }

    // int Get_oya_id3()const
    public int Get_oya_id3() {
        if (!m_bSingleItem && m_pShohou != null) {
            return m_pShohou.Get_oya_id3();
        } else if (m_bSingleItem && m_pShohouItem != null) {
            return m_oya_id3_single_item;
        }

        return 0;
    }

    // void Set_oya_id3(final int p_oya_id3)
    public void Set_oya_id3(final int p_oya_id3) {
        // In group mode the value is not stored anywhere, so Get_oya_id3 keeps returning the
        // TempShohou's own value.
        if (!m_bSingleItem && m_pShohou != null) {
            // no implementation
        } else if (m_bSingleItem && m_pShohouItem != null) {
            m_oya_id3_single_item = p_oya_id3;
        }
    }

    public boolean IsSingleItem() {
        return m_bSingleItem;
    }

    /**
     * True only for a single item whose id passes TempShohou.IsValidKensa_id3; a group wrapper
     * always gives false.
     */
    public boolean Is_single_item_with_valid_kensa_id3() {
        if (!m_bSingleItem) {
            return false;
        }

        {
            final TempShohouItem p_this_item = GetTempShohouItem();
            if (p_this_item != null && TempShohou.IsValidKensa_id3(p_this_item.m_id)) {
                return true;
            }
        }

        return false;
    }

    // boolean IncludeThisItem(int p_sho_item_id, int p_sho_item_flag_nc)const;
    public boolean IncludeThisItem(int p_sho_item_id, int p_sho_item_flag_nc) {
        if (!m_bSingleItem && m_pShohou != null) {
            return m_pShohou.IncludeThisItem(p_sho_item_id, p_sho_item_flag_nc);
        } else if (m_bSingleItem && m_pShohouItem != null) {
            // A match needs both the id and the nc flag to be equal; for example, an item with id
            // 5 and nc 0 does not match a query for id 5 with nc 1.
            return (m_pShohouItem.m_id == p_sho_item_id && m_pShohouItem.m_nc == p_sho_item_flag_nc);
        } else
            return false;
    }

    // boolean IsOyaItem(int p_sho_item_id, int p_sho_item_flag_nc)const;
    public boolean IsOyaItem(int p_sho_item_id, int p_sho_item_flag_nc) {
        if (!m_bSingleItem && m_pShohou != null) {
            return m_pShohou.IsOyaItem(p_sho_item_id, p_sho_item_flag_nc);
        } else if (m_bSingleItem && m_pShohouItem != null) {
            return false;   // single item: no oya item
        }

        return false;
    }

    public boolean HaveOneItemOnly() {
        if (!m_bSingleItem && m_pShohou != null) {
            return m_pShohou.HaveOneItemOnly();
        } else if (m_bSingleItem && m_pShohouItem != null) {
            // A single item always counts as exactly one.
            return true;
        } else
            return false;
    }

    // float GetVolume()const;
    public float GetVolume() {
        if (!m_bSingleItem && m_pShohou != null) {
            return m_pShohou.GetVolume();
        } else if (m_bSingleItem && m_pShohouItem != null) {
            return m_pShohouItem.m_vol;
        } else
            return 0;
    }

    // boolean IsMedicine()const;
    public boolean IsMedicine() {
        if (!m_bSingleItem && m_pShohou != null) {
            return m_pShohou.IsMedicine();
        } else if (m_bSingleItem && m_pShohouItem != null) {
            // For a single item the category is judged from the stored kamoku, whereas the
            // in-hospital and out-of-hospital tests below judge from the item id.
            return TempShohou.IsMedicine(m_kamoku_single_item);
        } else
            return false;
    }

    // boolean IsInjection()const;
    public boolean IsInjection() {
        if (!m_bSingleItem && m_pShohou != null) {
            return m_pShohou.IsInjection();
        } else if (m_bSingleItem && m_pShohouItem != null) {
            return TempShohou.IsInjection(m_kamoku_single_item);
        } else
            return false;
    }

    // boolean IsKensaKekka()const;
    public boolean IsKensaKekka() {
        if (!m_bSingleItem && m_pShohou != null) {
            return m_pShohou.IsKensaKekka();
        } else if (m_bSingleItem && m_pShohouItem != null) {
            return TempShohou.IsKensaKekka(m_kamoku_single_item);
        } else
            return false;
    }

    // boolean IsImage()const;
    public boolean IsImage() {
        if (!m_bSingleItem && m_pShohou != null) {
            return m_pShohou.IsImage();
        } else if (m_bSingleItem && m_pShohouItem != null) {
            return TempShohou.IsImage(m_kamoku_single_item);
        } else
            return false;
    }

    public boolean IsTreatment()
    {
        if (!m_bSingleItem && m_pShohou != null) {
            return m_pShohou.IsTreatment();
        } else if (m_bSingleItem && m_pShohouItem != null) {
            return TempShohou.IsTreatment(m_kamoku_single_item);
        } else
            return false;
    }

    // boolean Is_medicine_in_hospital() const;
    public boolean Is_medicine_in_hospital() {
        if (!m_bSingleItem && m_pShohou != null) {
            return m_pShohou.Is_medicine_in_hospital();
        } else if (m_bSingleItem && m_pShohouItem != null) {
            return TempShohou.Is_medicine_in_hospital(m_pShohouItem.m_id);
        } else
            return false;
    }

    // boolean Is_medicine_out_of_hospital() const;
    public boolean Is_medicine_out_of_hospital() {
        if (!m_bSingleItem && m_pShohou != null) {
            return m_pShohou.Is_medicine_out_of_hospital();
        } else if (m_bSingleItem && m_pShohouItem != null) {
            return TempShohou.Is_medicine_out_of_hospital(m_pShohouItem.m_id);
        } else
            return false;
    }

    // boolean HasNoNecessaryId3()const;
    public boolean HasNoNecessaryId3() {
        // True when any one of the three tests flags the item; these are the same tests that
        // Get_list_sho_item uses to drop it.
        if (!m_bSingleItem && m_pShohou != null) {
            return m_pShohou.HasNoNecessaryId3();
        } else if (m_bSingleItem && m_pShohouItem != null) {
            final boolean b_bad = TempShohou.IsUnnecessaryId3(m_pShohouItem.m_id);
            final boolean b_nomikata = m_pShohouItem.IsNomikata();
            final boolean b_id3_ng_group_by_item = TempShohou.IsUnnecessaryId3_GroupByItem(m_pShohouItem.m_id);
            return b_bad || b_nomikata || b_id3_ng_group_by_item;
        } else
            return false;
    }

    // int Get_category_value()const;
    public int Get_category_value() {
        // The category comes from Get_kamoku, so it follows whichever mode supplies the kamoku.
        return TempShohou.Get_category_value(Get_kamoku());
    }

    /**
     * Unlike the other methods, this one ignores m_bSingleItem and uses the TempShohou whenever it
     * is present.
     */
    public int Get_count_sho_item() {
        if (m_pShohou != null) {
            return m_pShohou.Get_count_sho_item();
        } else if (m_pShohouItem != null) {
            return 1;
        } else
            return 0;
    }

    // int Get_count_item_by_criterion_02(boolean keep_unnecessary_id3, boolean keep_nomikata)const;
    public int Get_count_item_by_criterion_02(boolean keep_unnecessary_id3, boolean keep_nomikata) {
        // Builds a temporary list and counts it; 0 is returned both for an empty wrapper and when
        // every item is skipped.
        ArrayList<TempShohouItem> list = new ArrayList<TempShohouItem>();
        if (!Get_list_shohou_item_by_criterion_02(list, keep_unnecessary_id3, keep_nomikata)) {
            return 0;
        } else
            return list.size();
    }

    // private
    // private boolean Get_list_shohou_item_by_criterion_02(ArrayList<TempShohouItem> list, boolean keep_unnecessary_id3, boolean keep_nomikata)const;
    private boolean Get_list_shohou_item_by_criterion_02(ArrayList<TempShohouItem> list, boolean keep_unnecessary_id3, boolean keep_nomikata) {
        if (list == null) {
            return false;
        }

        // The group branch first fetches the full, unfiltered item list, then runs Is_skipped_02
        // on each item with is_group true.
        if (m_pShohou != null) {
            final boolean is_group = true;
            ArrayList<TempShohouItem> list_org = new ArrayList<TempShohouItem>();
            m_pShohou.Get_list_sho_item(list_org);

            int i, count;
            count = list_org.size();
            for (i = 0; i < count; i++) {
                final TempShohouItem p = list_org.get(i);
                if (!Is_skipped_02(p, is_group, keep_unnecessary_id3, keep_nomikata)) {
                    list.add(p);
                }
            }
            return true;
        } else if (m_pShohouItem != null) {
            // A single item is judged with is_group false, which selects the GroupByItem id3 test
            // in Is_skipped_02.
            final boolean is_group = false;
            if (!Is_skipped_02(m_pShohouItem, is_group, keep_unnecessary_id3, keep_nomikata)) {
                list.add(m_pShohouItem);
            }
            return true;
        } else
            return false;
    }

    // boolean Get_display_text_by_criterion_02(ArrayList<String> list, boolean keep_unnecessary_id3, boolean keep_nomikata)const;
    public boolean Get_display_text_by_criterion_02(ArrayList<String> list, boolean keep_unnecessary_id3, boolean keep_nomikata) {
        // re-use the item list routine
        ArrayList<TempShohouItem> list2 = new ArrayList<TempShohouItem>();
        if (!Get_list_shohou_item_by_criterion_02(list2, keep_unnecessary_id3, keep_nomikata)) {
            return false;
        }

        int i, count;
        count = list2.size();
        for (i = 0; i < count; i++) {
            final TempShohouItem p = list2.get(i);
            // Only the item names are copied, in list order, and any entries already in list are
            // kept.
            list.add(p.m_name);
        }

        return true;
    }

    // static private
    // static private boolean Is_skipped_02(const TempShohouItem *p, boolean is_group, boolean keep_unnecessary_id3, boolean keep_nomikata)
    private static boolean Is_skipped_02(final TempShohouItem p, boolean is_group, boolean keep_unnecessary_id3, boolean keep_nomikata) {
        // A null entry is reported as not skipped, so it passes through to the output list.
        if (p == null) {
            return false;
        }

        final int id = p.m_id;

        // The keep flags work the opposite way to the skip flags of Get_list_sho_item: false means
        // filter. Group items are tested with IsUnnecessaryId3 and a single item with
        // IsUnnecessaryId3_GroupByItem. For example, with keep_unnecessary_id3 false, a
        // single-item wrapper drops its item only if the GroupByItem test fires.
        if (!keep_unnecessary_id3) {
            if (is_group) {
                if (TempShohou.IsUnnecessaryId3(id)) {
                    return true;
                }
            } else {
                if (TempShohou.IsUnnecessaryId3_GroupByItem(id)) {
                    return true;
                }
            }
        }

        // Whenever keep_nomikata is false, nomikata items are dropped in both group and
        // single-item mode.
        if (!keep_nomikata && p.IsNomikata()) {
            return true;
        }

        return false;
    }

}
