/*
 * ASV_Data collects several lazily created lists: shohou rows with their RowInfo wrappers,
 * per-item rows, disease-name rows, and one kensa container. Getters create a collection on first
 * access, while the Get_count_ methods report 0 without creating anything. Sort_shohou_data
 * bubble-sorts the RowInfo lists by category and related keys, then rebuilds the shohou list in
 * that sorted order. The Get_..._info_string_ methods turn each list into CRLF-separated text with
 * its date ranges. GetMaxDate_asv_data and GetMinDate_asv_data combine the row dates with the
 * kensa dates into one bound.
 */
package com.jalvaza.androidDrs.asv;

import com.jalvaza.androidDrs.TempCombo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Callers fill the lists through the getters. After filling, they call Sort_shohou_data so that
 * m_list_shohou follows the sorted m_list_row_info order.
 */
public class ASV_Data {

    /**
     * The sort-mode codes 1 to 5 are compared against the values returned by
     * GetSortMode_group_by_shohou and GetSortMode_group_by_item. Both of those currently return
     * SORT_ROW_BY_CATEGORY, so the other branches in the two sort routines run only if those
     * methods change.
     */
    public static final int SORT_ROW_BY_CATEGORY = 1;
    public static final int SORT_ROW_BY_ID1 = 2;
    public static final int SORT_ROW_BY_INI_ID1 = 3;
    public static final int SORT_ROW_BY_INI_OYA_ID3 = 4;
    public static final int SORT_ROW_BY_INI_ITEM_ID3 = 5;

    // ユーザ定義で　SORT_ROW_BY_INI_OYA_ID3　のComparator関数利用
    private boolean m_bUseCompareFunctionFor_SORT_ROW_BY_INI_OYA_ID3 = true;

    // 中項目のMEDをまとめて1つの項目として扱う場合
    private boolean m_b_sort_med_equally_item_mode = false;

    /**
     * m_list_shohou is derived from m_list_row_info by Make_list_shohou_by_list_row_info, so its
     * order matches the sorted row order. m_list_indep_row_info is sorted on its own and is not
     * used to rebuild m_list_indep_sho_item.
     */
    private ArrayList<TempShohou> m_list_shohou;                        // 個別処方用
    private ArrayList<RowInfo> m_list_row_info;                         // 個別処方用
    private ArrayList<DiseaseNameRowData> m_list_disease_name_row_data; // disease用
    private TempAllKensaItemDataAllCvisit m_pAllKensaItemAllCvisit;     // 検査用
    private ArrayList<TempShohouItem> m_list_indep_sho_item;            // 処方項目単位
    private ArrayList<RowInfo> m_list_indep_row_info;                   // 処方項目単位


    /**
     * The list is created on first call, so this getter never returns null. Callers get the live
     * list, and changes they make show up in this object. The other collection getters follow the
     * same pattern.
     */
    public ArrayList<TempShohou> Get_list_shohou(){
        if(m_list_shohou == null){
            m_list_shohou = new ArrayList<>();
        }
        return m_list_shohou;
    }

    public ArrayList<RowInfo> Get_list_row_info(){
        if(m_list_row_info == null){
            m_list_row_info = new ArrayList<>();
        }
        return m_list_row_info;
    }

    public ArrayList<DiseaseNameRowData> Get_list_disease_name_row_data(){
        if(m_list_disease_name_row_data == null){
            m_list_disease_name_row_data = new ArrayList<>();
        }
        return m_list_disease_name_row_data;
    }

    /**
     * A new empty container is created when the field is null, including after Clear_all has
     * dropped it.
     */
    public TempAllKensaItemDataAllCvisit Get_pAllKensaItemAllCvisit(){
        if(m_pAllKensaItemAllCvisit == null){
            m_pAllKensaItemAllCvisit = new TempAllKensaItemDataAllCvisit();
        }
        return m_pAllKensaItemAllCvisit;
    }

    public ArrayList<TempShohouItem> Get_list_indep_sho_item(){
        if(m_list_indep_sho_item == null){
            m_list_indep_sho_item = new ArrayList<>();
        }
        return m_list_indep_sho_item;
    }

    public ArrayList<RowInfo> Get_list_indep_row_info(){
        if(m_list_indep_row_info == null){
            m_list_indep_row_info = new ArrayList<>();
        }
        return m_list_indep_row_info;
    }

    /**
     * The five lists are emptied in place, so any reference a caller already holds sees them
     * emptied. The kensa container is instead dropped, and the next Get_pAllKensaItemAllCvisit
     * call builds a fresh one.
     */
    public void Clear_all(){
        Get_list_shohou().clear();
        Get_list_row_info().clear();
        Get_list_disease_name_row_data().clear();
        m_pAllKensaItemAllCvisit = null;
        Get_list_indep_sho_item().clear();
        Get_list_indep_row_info().clear();
    }



    /**
     * The source's list contents are appended after any existing entries, so calling this twice
     * duplicates rows. The element objects are added, not cloned. The kensa container is not
     * merged: this object takes the source's own instance, so later changes through either object
     * affect both.
     */
    public void Copy_data_to_self(ASV_Data p_source_asv_data){
        if(p_source_asv_data == null){
            return;
        }

        Get_list_shohou().addAll(p_source_asv_data.Get_list_shohou());
        Get_list_row_info().addAll(p_source_asv_data.Get_list_row_info());
        Get_list_disease_name_row_data().addAll(p_source_asv_data.Get_list_disease_name_row_data());
        // Calling the getter on the source creates an empty container there if it had none, so
        // this field is never left null here.
        m_pAllKensaItemAllCvisit = p_source_asv_data.Get_pAllKensaItemAllCvisit();
        Get_list_indep_sho_item().addAll(p_source_asv_data.Get_list_indep_sho_item());
        Get_list_indep_row_info().addAll(p_source_asv_data.Get_list_indep_row_info());
    }

    /**
     * Order matters: the row list must be sorted before Make_list_shohou_by_list_row_info runs,
     * because that method clears m_list_shohou and refills it by walking the rows in their current
     * order.
     */
    public void Sort_shohou_data(){
        // 個別処方用
        Sort_list_row_info();
        Make_list_shohou_by_list_row_info();

        // 処方項目単位
        Sort_list_indep_row_info();
        Make_list_indep_shohou_by_list_indep_row_info();

    }

    private void Sort_list_row_info() {

        ArrayList<RowInfo> p_list_sort = Get_list_row_info();

        Sort_list_row_info(p_list_sort);

    }

    /**
     * This is an in-place bubble sort: after pass i, the largest remaining element sits at index
     * size-1-i, which is why the inner loop stops at size_list_sort - i. A pair is swapped only
     * when the comparison puts the first element strictly after the second, so equal keys keep
     * their relative order.
     */
    private void Sort_list_row_info(ArrayList<RowInfo> p_list_sort){

        RowInfo pRI1;
        TempWrapShohou pWS1;
        TempShohou pS1;
        RowInfo pRI2;
        TempWrapShohou pWS2;
        TempShohou pS2;

        int sort_mode;
        int wsc1;
        int wsk1;
        int wsc2;
        int wsk2;


        int size_list_sort = p_list_sort.size();
        //bubble sort
        for(int i=0; i<size_list_sort; i++) {
            for (int j = 1; j < (size_list_sort - i); j++) {
                // If either neighbour lacks a RowInfo, wrapper or TempShohou, the pair is skipped
                // without comparing, and both elements stay where they are for this step.
                pRI1 = p_list_sort.get(j - 1);
                if(pRI1 == null){
                    continue;
                }
                pWS1 = pRI1.GetTempWrapShohou();
                if(pWS1 == null){
                    continue;
                }
                pS1 = pWS1.GetTempShohou();
                if(pS1 == null){
                    continue;
                }
                pRI2 = p_list_sort.get(j);
                if(pRI2 == null){
                    continue;
                }
                pWS2 = pRI2.GetTempWrapShohou();
                if(pWS2 == null){
                    continue;
                }
                pS2 = pWS2.GetTempShohou();
                if(pS2 == null){
                    continue;
                }



                // The mode is read on every comparison. It currently always yields
                // SORT_ROW_BY_CATEGORY.
                sort_mode = GetSortMode_group_by_shohou();

                if(sort_mode == SORT_ROW_BY_CATEGORY){
                    // CATEGORY優先 sequence順
                    wsc1 = pWS1.Get_category_value();
                    wsk1 = pS1.Get_kamoku();
                    wsc2 = pWS2.Get_category_value();
                    wsk2 = pS2.Get_kamoku();
                    // The order is ascending by wrapper category, then by TempShohou kamoku. For
                    // example, categories 2 and 2 with kamoku 5 and 3 are swapped so that kamoku 3
                    // comes first. Categories 3 and 1 are swapped whatever their kamoku.
                    if( (wsc1 > wsc2) ||
                            ((wsc1 == wsc2) && (wsk1 > wsk2)) ){
                        p_list_sort.set((j-1), pRI2);
                        p_list_sort.set((j), pRI1);
                    }
                }else if(sort_mode == SORT_ROW_BY_INI_ID1){
                    // Initial優先、中分類ID(ID1)の順番・登録順優先 でソート。

                    int id1_sequence1 = Compare_sequence_of_id1(pWS1.Get_kamoku(), pWS2.Get_kamoku());
                    // The sequence comparison uses the wrapper's kamoku, while the tie-break below
                    // uses the TempShohou's kamoku. A negative sequence value swaps the pair.
                    // Compare_sequence_of_id1 returns 0, so this branch falls through to the
                    // category and kamoku keys.
                    wsc1 = pWS1.Get_category_value();
                    wsk1 = pS1.Get_kamoku();
                    wsc2 = pWS2.Get_category_value();
                    wsk2 = pS2.Get_kamoku();

                    if( (id1_sequence1 < 0) ||
                        (id1_sequence1 == 0) && (wsc1 > wsc2) ||
                        (id1_sequence1 == 0) && (wsc1 == wsc2) && (wsk1 > wsk2) ){
                        p_list_sort.set((j-1), pRI2);
                        p_list_sort.set(j, pRI1);
                    }

                }else if( (sort_mode == SORT_ROW_BY_INI_OYA_ID3) ||
                        (sort_mode == SORT_ROW_BY_INI_ITEM_ID3) ){

                    // どちらのモードでも親ID3で比較する
                    int id3_sequence1 = Compare_sequence_of_id3(pWS1.Get_oya_id3(), pWS2.Get_oya_id3());

                    // Both ID3 modes compare by the wrapper's parent ID3 here. Because the
                    // two-argument Compare_sequence_of_id3 returns 0, the result reduces to the
                    // same category and kamoku order.
                    wsc1 = pWS1.Get_category_value();
                    wsk1 = pS1.Get_kamoku();
                    wsc2 = pWS2.Get_category_value();
                    wsk2 = pS2.Get_kamoku();

                    if( (id3_sequence1 < 0) ||
                        (id3_sequence1 == 0) && (wsc1 > wsc2) ||
                        (id3_sequence1 == 0) && (wsc1 == wsc2) && (wsk1 > wsk2) ){
                        p_list_sort.set((j-1), pRI2);
                        p_list_sort.set(j, pRI1);
                    }
                }
                else{
                    // For any unlisted mode, only the TempShohou kamoku is compared, in ascending
                    // order.
                    if (pS1.Get_kamoku() > pS2.Get_kamoku()) {
                        p_list_sort.set((j - 1), pRI2);
                        p_list_sort.set(j, pRI1);
                    }
                }
            }
        }
    }

    /**
     * The list is rebuilt from scratch. It gets one entry per row that has a wrapper, in row
     * order, and rows with no RowInfo or wrapper contribute nothing.
     */
    private void Make_list_shohou_by_list_row_info(){
        ArrayList<TempShohou> list_shohou = Get_list_shohou();
        list_shohou.clear();

        ArrayList<RowInfo> list_row_info = Get_list_row_info();
        RowInfo row_info2 = null;
        TempWrapShohou ws2 = null;
        TempShohou pS2 = null;
        for(int i=0, c=list_row_info.size(); i<c; i++){
            row_info2 = list_row_info.get(i);
            if(row_info2 == null){
                continue;
            }
            ws2 = row_info2.GetTempWrapShohou();
            if(ws2 == null){
                continue;
            }
            pS2 = ws2.GetTempShohou();

            list_shohou.add(pS2);
        }
    }


    // 処方項目単位の、ソート
    private void Sort_list_indep_row_info(){

        ArrayList<RowInfo> p_list_sort = Get_list_indep_row_info();

        Sort_list_indep_row_info(p_list_sort);

    }


    /**
     * This is the same bubble-sort scheme as Sort_list_row_info, but it compares TempShohouItem
     * fields. Pairs where either side has no RowInfo, wrapper or item are left unswapped.
     */
    private void Sort_list_indep_row_info(ArrayList<RowInfo> p_list_sort){

        RowInfo pRI1;
        TempWrapShohou pWS1;
        TempShohouItem pS1;
        RowInfo pRI2;
        TempWrapShohou pWS2;
        TempShohouItem pS2;
        int fc1;
        int id1;
        int save1;
        int serial1;
        float dose1;
        int fc2;
        int id2;
        int save2;
        int serial2;
        float dose2;

        int size_list_sort = p_list_sort.size();
        int sort_mode;


        //bubble sort
        for(int i=0; i<size_list_sort; i++) {
            for (int j = 1; j < (size_list_sort - i); j++) {
                pRI1 = p_list_sort.get(j - 1);
                if(pRI1 == null){
                    continue;
                }
                pWS1 = pRI1.GetTempWrapShohou();
                if(pWS1 == null){
                    continue;
                }
                pS1 = pWS1.GetTempShohouItem();
                if(pS1 == null){
                    continue;
                }
                pRI2 = p_list_sort.get(j);
                if(pRI2 == null){
                    continue;
                }
                pWS2 = pRI2.GetTempWrapShohou();
                if(pWS2 == null){
                    continue;
                }
                pS2 = pWS2.GetTempShohouItem();
                if(pS2 == null){
                    continue;
                }

                // The ascending key order is: category, kcode prefix, m_id, m_nc, m_sq, then
                // m_vol. Each later key is consulted only when all earlier keys are equal. m_vol
                // is a float, so it is compared with plain greater-than.
                fc1 = pWS1.Get_category_value();
                id1 = pS1.m_id;
                save1 = pS1.m_nc;
                serial1 = pS1.m_sq;
                dose1 = pS1.m_vol;

                fc2 = pWS2.Get_category_value();
                id2 = pS2.m_id;
                save2 = pS2.m_nc;
                serial2 = pS2.m_sq;
                dose2 = pS2.m_vol;

                // The kcode result is computed once per pair and reduced to two flags. A positive
                // result means the first item's three-character prefix sorts after the second's,
                // and zero means the prefixes are equal.
                int kcode_compare = TempShohouItem.Compare_kcode_first_3_char(pS1, pS2);
                boolean is_kcode_first_3_char_a_over_b = kcode_compare > 0;
                boolean is_kcode_first_3_char_a_eq_b = kcode_compare == 0;

                // This currently always returns SORT_ROW_BY_CATEGORY, so only the first branch
                // below runs.
                sort_mode = GetSortMode_group_by_item();

                // Example with equal category and kcode prefix: m_id 7 and 7, m_nc 2 and 1. The
                // ids tie, 2 > 1, so the pair swaps and the item with m_nc 1 moves first.
                if(sort_mode == SORT_ROW_BY_CATEGORY){
                    if((fc1 > fc2)
                            || ( (fc1 == fc2) && (is_kcode_first_3_char_a_over_b) )
                            || ( (fc1 == fc2) && (is_kcode_first_3_char_a_eq_b) && (id1 > id2) )
                            || ( (fc1 == fc2) && (is_kcode_first_3_char_a_eq_b) && (id1 == id2) && (save1 > save2) )
                            || ( (fc1 == fc2) && (is_kcode_first_3_char_a_eq_b) && (id1 == id2) && (save1 == save2)
                            && (serial1 > serial2) )
                            || ( (fc1 == fc2) && (is_kcode_first_3_char_a_eq_b) && (id1 == id2) && (save1 == save2)
                            && (serial1 == serial2) && (dose1 > dose2) ) ){
                        p_list_sort.set((j-1), pRI2);
                        p_list_sort.set((j), pRI1);
                    }
                }else if(sort_mode == SORT_ROW_BY_INI_ID1){
                    // The ID1 sequence is taken from the wrapper kamoku, and a negative result
                    // swaps. Otherwise the order is kcode prefix, id, nc, sq, then vol. Category
                    // is not consulted in this mode.
                    int id1_sequence1 = Compare_sequence_of_id1(pWS1.Get_kamoku(), pWS2.Get_kamoku());

                    if( (id1_sequence1 < 0)
                            || ( (id1_sequence1 == 0) && (is_kcode_first_3_char_a_over_b) )
                            || ( (id1_sequence1 == 0) && (is_kcode_first_3_char_a_eq_b) && (id1 > id2) )
                            || ( (id1_sequence1 == 0) && (is_kcode_first_3_char_a_eq_b) && (id1 == id2) && (save1 > save2) )
                            || ( (id1_sequence1 == 0) && (is_kcode_first_3_char_a_eq_b) && (id1 == id2) && (save1 == save2) && (serial1 > serial2) )
                            || ( (id1_sequence1 == 0) && (is_kcode_first_3_char_a_eq_b) && (id1 == id2) && (save1 == save2) && (serial1 == serial2) &&
                            (dose1 > dose2) ) ){
                        p_list_sort.set((j-1), pRI2);
                        p_list_sort.set(j, pRI1);
                    }
                }else if(sort_mode == SORT_ROW_BY_INI_OYA_ID3){

                    // With the flag true, which is its initial value, ordering comes from the
                    // comparison function. A negative return swaps the pair, while zero or
                    // positive leaves it as is.
                    if(m_bUseCompareFunctionFor_SORT_ROW_BY_INI_OYA_ID3){
                        int compare_val
                                =  Get_compare_value_of_2_row_info__SORT_ROW_BY_INI_OYA_ID3__group_by_item(pRI1, pRI2);
                        if(compare_val < 0){
                            p_list_sort.set((j-1), pRI2);
                            p_list_sort.set(j, pRI1);
                        }
                    }
                    else {
                        // The parent ID3 of each wrapper is compared first, with medicine IDs
                        // collapsed when m_b_sort_med_equally_item_mode is set. After that come
                        // category and the item keys.
                        int id3_sequence1 = Compare_sequence_of_id3(pWS1.Get_oya_id3(), pWS2.Get_oya_id3(), m_b_sort_med_equally_item_mode);

                        if ((id3_sequence1 < 0)
                                || ((id3_sequence1 == 0) && (fc1 > fc2))
                                || ((id3_sequence1 == 0) && (fc1 == fc2) && (is_kcode_first_3_char_a_over_b))
                                || ((id3_sequence1 == 0) && (fc1 == fc2) && (is_kcode_first_3_char_a_eq_b) && (id1 > id2))
                                || ((id3_sequence1 == 0) && (fc1 == fc2) && (is_kcode_first_3_char_a_eq_b) && (id1 == id2) && (save1 > save2))
                                || ((id3_sequence1 == 0) && (fc1 == fc2) && (is_kcode_first_3_char_a_eq_b) && (id1 == id2) && (save1 == save2) && (serial1 > serial2))
                                || ((id3_sequence1 == 0) && (fc1 == fc2) && (is_kcode_first_3_char_a_eq_b) && (id1 == id2) && (save1 == save2) && (serial1 == serial2) &&
                                (dose1 > dose2))) {
                            p_list_sort.set((j - 1), pRI2);
                            p_list_sort.set(j, pRI1);
                        }
                    }
                }else if(sort_mode == SORT_ROW_BY_INI_ITEM_ID3){
                    // This mode compares the items' own m_id as the ID3 rather than the wrapper's
                    // parent ID3. The remaining tie-breaks are the same as in the OYA_ID3 branch.
                    int id3_sequence1 = Compare_sequence_of_id3(pS1.m_id, pS2.m_id, m_b_sort_med_equally_item_mode);

                    if( (id3_sequence1 < 0)
                            || ( (id3_sequence1 == 0) && (fc1 > fc2) )
                            || ( (id3_sequence1 == 0) && (fc1 == fc2) && (is_kcode_first_3_char_a_over_b) )
                            || ( (id3_sequence1 == 0) && (fc1 == fc2) && (is_kcode_first_3_char_a_eq_b) && (id1 > id2) )
                            || ( (id3_sequence1 == 0) && (fc1 == fc2) && (is_kcode_first_3_char_a_eq_b) && (id1 == id2) && (save1 > save2) )
                            || ( (id3_sequence1 == 0) && (fc1 == fc2) && (is_kcode_first_3_char_a_eq_b) && (id1 == id2) && (save1 == save2) && (serial1 > serial2) )
                            || ( (id3_sequence1 == 0) && (fc1 == fc2) && (is_kcode_first_3_char_a_eq_b) && (id1 == id2) && (save1 == save2) && (serial1 == serial2) &&
                            (dose1 > dose2) ) ){
                        p_list_sort.set((j-1), pRI2);
                        p_list_sort.set(j, pRI1);
                    }
                }else{
                    // kcode優先、id,nc,sq,vol順
                    if ((is_kcode_first_3_char_a_over_b)
                            || ((is_kcode_first_3_char_a_eq_b) && (id1 > id2))
                            || ((is_kcode_first_3_char_a_eq_b) && (id1 == id2) && (save1 > save2))
                            || ((is_kcode_first_3_char_a_eq_b) && (id1 == id2) && (save1 == save2)
                            && (serial1 > serial2))
                            || ((is_kcode_first_3_char_a_eq_b) && (id1 == id2) && (save1 == save2)
                            && (serial1 == serial2) && (dose1 > dose2))) {
                        // This is the fallback for unknown modes. It ignores category and orders
                        // only by kcode prefix, id, nc, sq, then vol.
                        p_list_sort.set((j - 1), pRI2);
                        p_list_sort.set(j, pRI1);
                    }
                }


            }
        }




    }

    // 現状は順序の定義が無く、常に同順として扱う
    private int Compare_sequence_of_id1(int id1_a, int id1_b){
        return 0;
    }

    // 現状は順序の定義が無く、常に同順として扱う
    private int Compare_sequence_of_id3(int id3_a, int id3_b){
        return 0;
    }


    /**
     * When b_sort_med_equally is true, any id3 that TempShohou.Is_id3_medicine accepts is replaced
     * by gsho_const.SHOHOUSENMIN before comparing. As a result, two different medicine IDs compare
     * as equal, and a medicine ID compares like SHOHOUSENMIN against non-medicine IDs.
     */
    private int Compare_sequence_of_id3(int id3_a, int id3_b, boolean b_sort_med_equally){
        if(b_sort_med_equally){
            int med_id3 = gsho_const.SHOHOUSENMIN;
            boolean is_a_med = TempShohou.Is_id3_medicine(id3_a);
            boolean is_b_med = TempShohou.Is_id3_medicine(id3_b);
            if(is_a_med){
                id3_a = med_id3;
            }
            if(is_b_med){
                id3_b = med_id3;
            }
        }

        // The result comes from the two-argument overload, which currently returns 0 for every
        // pair.
        return Compare_sequence_of_id3(id3_a, id3_b);
    }


    /**
     * The sign convention matches its caller: a negative result means pRI1 belongs after pRI2 and
     * triggers a swap, while zero or positive keeps the pair. Missing rows, wrappers or items
     * return 0, so such pairs are never moved.
     */
    private int Get_compare_value_of_2_row_info__SORT_ROW_BY_INI_OYA_ID3__group_by_item(
            RowInfo pRI1, RowInfo pRI2
    ){
        if(pRI1==null){ return 0; }
        TempWrapShohou pWS1 = pRI1.GetTempWrapShohou();
        if(pWS1==null){ return 0; }
        TempShohouItem pS1 = pWS1.GetTempShohouItem();
        if(pS1==null){ return 0; }

        if(pRI2==null){ return 0; }
        TempWrapShohou pWS2 = pRI2.GetTempWrapShohou();
        if(pWS2==null){ return 0; }
        TempShohouItem pS2 = pWS2.GetTempShohouItem();
        if(pS2==null){ return 0; }

        int id3_sequence1 =
                Compare_sequence_of_id3(pWS1.Get_oya_id3(), pWS2.Get_oya_id3(), m_b_sort_med_equally_item_mode);
        // Any nonzero parent-ID3 result decides the order outright, and the later keys are not
        // consulted.
        if(id3_sequence1 != 0){
            return id3_sequence1;
        }


        int id1;
        int save1;
        int serial1;
        float dose1;
        int id2;
        int save2;
        int serial2;
        float dose2;

        id1 = pS1.m_id;
        save1 = pS1.m_nc;
        serial1 = pS1.m_sq;
        dose1 = pS1.m_vol;

        id2 = pS2.m_id;
        save2 = pS2.m_nc;
        serial2 = pS2.m_sq;
        dose2 = pS2.m_vol;


        // The medicine-specific keys apply only when both wrappers are medicine type by their
        // kamoku. Mixed pairs go straight to the category comparison.
        if( Is_this_wrap_shohou_kamoku_MedicineType(pWS1) && Is_this_wrap_shohou_kamoku_MedicineType(pWS2) ){
            boolean is_ShohouItem_MedicineType1 = TempShohouItem.Is_ShohouItem_MedicineType(id1);
            boolean is_ShohouItem_MedicineType2 = TempShohouItem.Is_ShohouItem_MedicineType(id2);
            // When exactly one item is medicine type, the result is 1 if the first is not
            // medicine, which keeps it ahead. If the first is medicine and the second is not, the
            // result is -1, which causes a swap. In short, non-medicine items stay before medicine
            // items.
            if(is_ShohouItem_MedicineType1 != is_ShohouItem_MedicineType2){
                if(!is_ShohouItem_MedicineType1){
                    return 1;
                }
                else{
                    return -1;
                }
            }
            else{
                // For two medicine items with different kcode prefixes, the kcode result's sign is
                // returned as 1 or -1. A positive kcode comparison therefore keeps the first item
                // in front.
                if( (is_ShohouItem_MedicineType1) && (is_ShohouItem_MedicineType2) ){
                    int kcode_compare = TempShohouItem.Compare_kcode_first_3_char(pS1, pS2);
                    boolean is_kcode_first_3_char_a_over_b = kcode_compare > 0;
                    boolean is_kcode_first_3_char_a_eq_b = kcode_compare == 0;
                    if(!is_kcode_first_3_char_a_eq_b){
                        if(is_kcode_first_3_char_a_over_b){
                            return 1;
                        }
                        else{
                            return -1;
                        }
                    }
                }
            }
        }

        int fc1 = pWS1.Get_category_value();
        // The value is category2 minus category1. For example, categories 1 and 4 give 3, which
        // keeps the pair, while 4 and 1 give -3, which swaps it, so the order is ascending by
        // category.
        int ret_sub_fc = pWS2.Get_category_value() - fc1;
        if(ret_sub_fc != 0){
            return ret_sub_fc;
        }

        // id,nc,sqが同じ場合のみvolで比較する
        if( (id2 == id1) && (save2 == save1) && (serial2 == serial1) ){
            // The sign of dose2 minus dose1 is returned as 1 or -1. For example, 2.5 and 1.0 give
            // -1.5, which returns -1 and swaps the pair, putting the smaller dose first. Items
            // whose id, nc or sq differ fall through to 0 and keep their order.
            float sub_dose = dose2 - dose1;
            if(sub_dose != 0.0F){
                if(sub_dose > 0.0F){
                    return 1;
                }
                else{
                    return -1;
                }
            }
        }

        return 0;
    }

    /**
     * The attached TempShohou's own IsMedicine answers first. Only a wrapper without one falls
     * back to the static check on the wrapper's kamoku. A null wrapper counts as not medicine.
     */
    private boolean Is_this_wrap_shohou_kamoku_MedicineType(TempWrapShohou pWS){
        if(pWS==null){ return false; }
        TempShohou pS = pWS.GetTempShohou();
        if(pS != null){
            if( pS.IsMedicine() )
            {
                return true;
            }
        }
        else{
            if( TempShohou.IsMedicine(pWS.Get_kamoku()) ){
                return true;
            }
        }
        return false;
    }


    /**
     * A fixed mode is used for sorting the per-shohou rows, and the same value is used for the
     * per-item rows below.
     */
    private int GetSortMode_group_by_shohou() {
        // 個別処方の項目に相当
        return SORT_ROW_BY_CATEGORY;
    }

    private int GetSortMode_group_by_item() {
        // 薬品項目に相当
        return SORT_ROW_BY_CATEGORY;
    }

    // 処理なし
    private void Make_list_indep_shohou_by_list_indep_row_info(){

    }

    /**
     * Each row yields its text, prefixed by CRLF, followed by one line per date range. Rows are
     * separated by an empty line, no separator follows the last row, and an empty list yields an
     * empty string.
     */
    public String Get_shohou_info_string_1(){
        String ret_str = "";

        ArrayList<RowInfo> p_list_row_info = Get_list_row_info();
        int count_list_row_info = p_list_row_info.size();

        RowInfo pRI2 = null;
        TempWrapShohou ws2 = null;
        TempShohou pS2 = null;
        TempShohouItem pI2 = null;

        ArrayList<DateRange> pDR_list = null;
        DateRange pDRTemp = null;
        int count_pDR_list = 0;
        for(int i=0; i<count_list_row_info; i++){
            pRI2 = p_list_row_info.get(i);
            ws2 = pRI2.GetTempWrapShohou();
            pDR_list = pRI2.GetDateRangeList();
            pS2 = ws2.GetTempShohou();
            pI2 = ws2.GetTempShohouItem();


            // The row's TempShohou text is used when present, otherwise its TempShohouItem text.
            if(pS2 != null){
                ret_str += pS2.Get_shohou_info_string_1();
            }
            else{
                ret_str += pI2.Get_shohou_info_string_1();
            }
            ret_str += "\r\n";

            // Each range is printed as a four-digit year, two-digit month and day, and the day
            // count in parentheses. For example, month 3 is printed as 03. Locale.US keeps the
            // digits ASCII whatever the device locale. Ranges are joined by CRLF, with none after
            // the last.
            count_pDR_list = pDR_list.size();
            for(int j=0; j<count_pDR_list; j++){
                pDRTemp = pDR_list.get(j);
                // 0000-00-00 (0)
                ret_str += String.format(Locale.US, "%04d-%02d-%02d (%d)",
                        pDRTemp.m_start_year,
                        pDRTemp.m_start_month,
                        pDRTemp.m_start_day,
                        pDRTemp.GetDayCount()
                        );
                if(j != (count_pDR_list-1)){
                    ret_str += "\r\n";
                }
            }

            // A blank line is added only between rows, so the text ends right after the last date
            // range.
            if(i != (count_list_row_info-1)){
                ret_str += "\r\n\r\n";
            }
        }


        return ret_str;
    }

    // 処方項目
    public String Get_shohou_info_string_indep_1(){
        // This uses the same layout as Get_shohou_info_string_1, but over the per-item rows, and
        // it always takes the TempShohouItem text.
        String ret_str = "";

        ArrayList<RowInfo> p_list_row_info = Get_list_indep_row_info();
        int count_list_row_info = p_list_row_info.size();

        RowInfo pRI2 = null;
        TempWrapShohou ws2 = null;
        TempShohouItem pI2 = null;

        ArrayList<DateRange> pDR_list = null;
        DateRange pDRTemp = null;
        int count_pDR_list = 0;
        for(int i=0; i<count_list_row_info; i++){
            pRI2 = p_list_row_info.get(i);
            ws2 = pRI2.GetTempWrapShohou();
            pDR_list = pRI2.GetDateRangeList();
            pI2 = ws2.GetTempShohouItem();


            ret_str += pI2.Get_shohou_info_string_1();
            ret_str += "\r\n";

            count_pDR_list = pDR_list.size();
            for(int j=0; j<count_pDR_list; j++){
                pDRTemp = pDR_list.get(j);
                // 0000-00-00 (0)
                ret_str += String.format(Locale.US, "%04d-%02d-%02d (%d)",
                        pDRTemp.m_start_year,
                        pDRTemp.m_start_month,
                        pDRTemp.m_start_day,
                        pDRTemp.GetDayCount()
                );
                if(j != (count_pDR_list-1)){
                    ret_str += "\r\n";
                }
            }

            if(i != (count_list_row_info-1)){
                ret_str += "\r\n\r\n";
            }
        }


        return ret_str;
    }


    /**
     * Item names are joined with CRLF, with none after the last. The getter creates an empty
     * container if none exists.
     */
    public String Get_kensa_info_string_1(){
        String ret_str = "";

        TempKensaItemDataAllCvisit pKik1 = null;

        ArrayList<TempKensaItemDataAllCvisit> p_list_kensa_item_data_all
                = Get_pAllKensaItemAllCvisit().GetListKensaItemDataAllCvisit();
        String k_name = "";
        int count_p_list_kensa_item_data_all = p_list_kensa_item_data_all.size();
        for(int i=0; i<count_p_list_kensa_item_data_all; i++){
            pKik1 = p_list_kensa_item_data_all.get(i);
            k_name = pKik1.Get_name();
            ret_str += k_name;
            if(i != (count_p_list_kensa_item_data_all-1)){
                ret_str += "\r\n";
            }
        }

        return ret_str;
    }

    /**
     * This uses the same layout as the shohou text, with the disease name as the header line of
     * each row.
     */
    public String Get_disease_name_info_string_1(){
        String ret_str = "";

        ArrayList<DiseaseNameRowData> p_list_row_info
                = Get_list_disease_name_row_data();

        DiseaseNameRowData pRI2 = null;
        String s_disease_name = "";
        ArrayList<DateRange> pDR_list = null;

        DateRange pDRTemp = null;
        int count_pDR_list = 0;
        int count_list_row_info = p_list_row_info.size();
        for(int i=0; i<count_list_row_info; i++){
            pRI2 = p_list_row_info.get(i);
            s_disease_name = pRI2.GetStrDiseaseName();
            pDR_list = pRI2.GetDateRangeList();

            ret_str += s_disease_name;
            ret_str += "\r\n";

            count_pDR_list = pDR_list.size();
            for(int j=0; j<count_pDR_list; j++){
                pDRTemp = pDR_list.get(j);
                // 0000-00-00 (0)
                ret_str += String.format(Locale.US, "%04d-%02d-%02d (%d)",
                        pDRTemp.m_start_year,
                        pDRTemp.m_start_month,
                        pDRTemp.m_start_day,
                        pDRTemp.GetDayCount()
                );
                if(j != (count_pDR_list-1)){
                    ret_str += "\r\n";
                }
            }

            if(i != (count_list_row_info-1)){
                ret_str += "\r\n\r\n";
            }
        }

        return ret_str;
    }


    /**
     * The result is written into p_maxdate, and false is returned only when it is null. Candidates
     * come from the row list and from the kensa data, and only those reported as initialized take
     * part in the comparison.
     */
    public boolean GetMaxDate_asv_data(TempCombo.TempCombo_ymd p_maxdate){

        if(p_maxdate == null){
            return false;
        }

        TempCombo.TempCombo_ymd maxlidate = new TempCombo.TempCombo_ymd();
        // This reads the fields directly rather than through the lazy getters, so it depends on
        // the row list and kensa container already existing.
        RowInfo.GetMaxDate_list_row_info(m_list_row_info, maxlidate);

        TempCombo.TempCombo_ymd maxridate = new TempCombo.TempCombo_ymd();
        m_pAllKensaItemAllCvisit.GetMaxDateOfAllKensaData(maxridate);

        // When neither candidate is initialized, p_order is empty, and what p_maxdate receives is
        // left to Get_max_ymd.
        List<TempCombo.TempCombo_ymd> p_order = new ArrayList<TempCombo.TempCombo_ymd>();
        if(maxlidate.Is_inited()){
            p_order.add(maxlidate);
        }
        if(maxridate.Is_inited()){
            p_order.add(maxridate);
        }

        maxlidate.Get_info_str_ymd_01();
        maxridate.Get_info_str_ymd_01();

        TempCombo.TempCombo_ymd.Get_max_ymd(p_order, p_maxdate);


        return true;
    }

    /**
     * This mirrors GetMaxDate_asv_data, using the earliest row date and kensa date, and writes the
     * result through Get_min_ymd.
     */
    public boolean GetMinDate_asv_data(TempCombo.TempCombo_ymd p_mindate){

        if(p_mindate == null){
            return false;
        }

        TempCombo.TempCombo_ymd mindlidate = new TempCombo.TempCombo_ymd();
        RowInfo.GetMinDate_list_row_info(m_list_row_info, mindlidate);

        TempCombo.TempCombo_ymd mindridate = new TempCombo.TempCombo_ymd();
        m_pAllKensaItemAllCvisit.GetMinDateOfAllKensaData(mindridate);

        List<TempCombo.TempCombo_ymd> p_order = new ArrayList<TempCombo.TempCombo_ymd>();
        if(mindlidate.Is_inited()){
            p_order.add(mindlidate);
        }
        if(mindridate.Is_inited()){
            p_order.add(mindridate);
        }

        mindlidate.Get_info_str_ymd_01();
        mindridate.Get_info_str_ymd_01();


        TempCombo.TempCombo_ymd.Get_min_ymd(p_order, p_mindate);

        return true;
    }



    /**
     * Unlike the getters, the count methods never create a collection, so they can be called
     * without side effects and return 0 when a list was never touched.
     */
    public int Get_count_list_shohou(){
        if(m_list_shohou == null){
            return 0;
        }
        return m_list_shohou.size();
    }

    public int Get_count_list_row_info(){
        if(m_list_row_info == null){
            return 0;
        }
        return m_list_row_info.size();
    }

    public int Get_count_list_disease_name_row_data(){
        if(m_list_disease_name_row_data == null){
            return 0;
        }
        return m_list_disease_name_row_data.size();
    }

    /**
     * This counts the entries in the kensa container's item list. It returns 0 when the container
     * or that list is null.
     */
    public int Get_count_pAllKensaItemAllCvisit(){
        if(m_pAllKensaItemAllCvisit == null){
            return 0;
        }
        ArrayList<TempKensaItemDataAllCvisit> list_kensa
                = m_pAllKensaItemAllCvisit.GetListKensaItemDataAllCvisit();
        if(list_kensa == null){
            return 0;
        }
        return list_kensa.size();
    }

    public int Get_count_list_indep_sho_item(){
        if(m_list_indep_sho_item == null){
            return 0;
        }
        return m_list_indep_sho_item.size();
    }

    public int Get_count_list_indep_row_info(){
        if(m_list_indep_row_info == null){
            return 0;
        }
        return m_list_indep_row_info.size();
    }



}
