/*
 * Regroups a keika collection into history chains. Entries are grouped when pid, n_bid, the bcd
 * list and the start date all match the group's first entry. Each group is bubble-sorted by its
 * adt list so the latest comes first, the first entry of each group goes into a new list, and each
 * entry's prev link is set to the next, older entry of its group. The collection is then cleared
 * and refilled with only those group heads, in the order the groups were first met, so the rest
 * stay reachable through Get_prev_Keika. The public helpers compare single fields or lists of two
 * entries, walk a prev chain, or drop entries that report being history.
 */
package com.jalvaza.androidDrs.SD_Helper;

import com.jalvaza.androidDrs.DrsLog;
import com.jalvaza.androidDrs.Keika;
import com.jalvaza.androidDrs.KeikaCollection;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class KeikaHelper
{
    /**
     * Returns false, leaving the collection as it was, if it is null or any step fails; Clear and
     * AddAllKeika run only after the new list is complete. Example: input [A, C, B] where A and B
     * share a key and B is later gives groups [A, B] and [C]; sorting makes [B, A], so the
     * collection becomes [B, C] with B's prev set to A.
     */
    public static boolean Rearrange_list_keika_build_history_relation(
            KeikaCollection kovKeika
    )
    {
        if( kovKeika == null ) { return false; }

        List<Keika> list_keika_src = kovKeika.Get_list_keika();
        List<Keika> list_keika_dst = new ArrayList<>();

        if( !Rearrange_list_keika_build_history_relation(
                list_keika_src, list_keika_dst
        ) )
        {
            return false;
        }

        kovKeika.Clear();
        kovKeika.AddAllKeika(list_keika_dst);
        return true;
    }

    private static boolean Rearrange_list_keika_build_history_relation(
            List<Keika> list_keika_src, List<Keika> list_keika_dst
    )
    {
        if( list_keika_src == null ) { return false; }
        if( list_keika_dst == null ) { return false; }

        // Grouping must come first because sorting and chain-building both work per group.
        List<List<Keika>> list_of_list_keika1 = new ArrayList<>();

        if( !Group_keika_by_key(
                list_keika_src, list_of_list_keika1
        ) )
        {
            return false;
        }

        if( !Sort_keika_of_each_keika_list_by_adt(
                list_of_list_keika1, false
        ) )
        {
            return false;
        }

        if( !Put_first_keika_of_each_list_to_result_list_and_set_prev_keika_as_history_for_all_keika(
                list_of_list_keika1, list_keika_dst
        ) )
        {
            return false;
        }

        return true;
    }


    // Group each keika to each keika group and make a keika group list.
    private static boolean Group_keika_by_key(
            List<Keika> _list_keika, List<List<Keika>> _list_of_keika_list
    )
    {
        if( _list_keika == null ) { return false; }
        if( _list_of_keika_list == null ) { return false; }

        int nSize = _list_keika.size();
        for( int i = 0; i < nSize; i++ )
        {
            Keika keika = _list_keika.get(i);
            // The result is not checked; Assign_keika_to_group fails only on a null group list,
            // which was ruled out above.
            Assign_keika_to_group( keika,  _list_of_keika_list);
        }
        return true;
    }
    private static boolean Assign_keika_to_group(
            Keika keika, List<List<Keika>> _list_of_keika_list
    )
    {
        if( _list_of_keika_list == null ) { return false; }

        boolean bHasBeenAssigned = false;
        // Linear search comparing the entry only with the first entry of each group. A null entry,
        // or one whose bcd list is null, matches no group and so always starts a new one.
        int nSize = _list_of_keika_list.size();
        for( int i = 0; i < nSize; i++ )
        {
            List<Keika> list_keika = _list_of_keika_list.get(i);
            if( Is_keika_key_matched_with_first_keika_in_list(keika, list_keika) )
            {
                list_keika.add(keika);
                bHasBeenAssigned = true;
                break;
            }
        }

        if( bHasBeenAssigned ) { return true; }

        // With no match, a new group starts whose first entry is the key later entries are
        // compared against.
        List<Keika> list_keika = new ArrayList<>();
        _list_of_keika_list.add(list_keika);
        list_keika.add(keika);
        return true;
    }
    /**
     * The key is the same pid, the same n_bid, the same bcd values in the same order, and the same
     * start year, month and day; jiy, nbc and adt play no part.
     */
    private static boolean Is_keika_key_matched(
            Keika keika1, Keika keika2
    )
    {
        if( !Is_keika_pid_matched(keika1, keika2) ) { return false; }
        if( !Is_keika_n_bid_matched(keika1, keika2) ) { return false; }
        if( !Is_keika_bcd_matched(keika1, keika2) ) { return false; }
        if( !Is_keika_start_date_matched(keika1, keika2) ) { return false; }

        return true;
    }
    private static boolean Is_keika_pid_matched(Keika keika1, Keika keika2)
    {
        if( keika1 == null ) { return false; }
        if( keika2 == null ) { return false; }

        int nPid1 = keika1.Get_pid();
        int nPid2 = keika2.Get_pid();
        return (nPid1 == nPid2);
    }
    private static boolean Is_keika_n_bid_matched(Keika keika1, Keika keika2)
    {
        if( keika1 == null ) { return false; }
        if( keika2 == null ) { return false; }

        int nNbid1 = keika1.Get_n_bid();
        int nNbid2 = keika2.Get_n_bid();
        return (nNbid1 == nNbid2);
    }
    private static boolean Is_keika_nbc_matched(Keika keika1, Keika keika2)
    {
        if( keika1 == null ) { return false; }
        if( keika2 == null ) { return false; }

        List<Integer> list_n_nbc_1 = keika1.Get_list_n_nbc();
        List<Integer> list_n_nbc_2 = keika2.Get_list_n_nbc();

        return Is_list_integer_matched(list_n_nbc_1, list_n_nbc_2);
    }
    private static boolean Is_keika_bcd_matched(Keika keika1, Keika keika2)
    {
        if( keika1 == null ) { return false; }
        if( keika2 == null ) { return false; }

        List<Integer> list_n_bcd_1 = keika1.Get_list_n_bcd();
        List<Integer> list_n_bcd_2 = keika2.Get_list_n_bcd();

        return Is_list_integer_matched(list_n_bcd_1, list_n_bcd_2);
    }
    /**
     * Element-by-element, order-sensitive equality. A null list on either side gives false, even
     * when both are null, while two empty lists count as equal.
     */
    public static boolean Is_list_integer_matched(List<Integer> ls_int_1, List<Integer> ls_int_2)
    {
        if( ls_int_1 == null ) { return false; }
        if( ls_int_2 == null ) { return false; }

        int nSize1 = ls_int_1.size();
        int nSize2 = ls_int_2.size();

        if( nSize1 != nSize2 ) { return false; }

        for( int i = 0; i < nSize1; i++ )
        {
            int n1 = ls_int_1.get(i).intValue();
            int n2 = ls_int_2.get(i).intValue();
            if( n1 != n2 ) { return false; }
        }
        return true;
    }

    /**
     * Compares the keika's start date with explicit year, month and day values; a null keika gives
     * false.
     */
    public static boolean Is_matched_start_date(Keika keika, int nYear, int nMonth, int nDay)
    {
        if( keika == null ) { return false; }

        int nKeikaYear = keika.Get_start_year();
        int nKeikaMonth = keika.Get_start_month();
        int nKeikaDay = keika.Get_start_day();

        if( nKeikaYear != nYear ) { return false; }
        if( nKeikaMonth != nMonth ) { return false; }
        if( nKeikaDay != nDay ) { return false; }

        return true;
    }
    public static boolean Is_keika_start_date_matched(Keika keika1, Keika keika2)
    {
        if( keika1 == null ) { return false; }
        if( keika2 == null ) { return false; }

        int nYear1 = keika1.Get_start_year();
        int nMonth1 = keika1.Get_start_month();
        int nDay1 = keika1.Get_start_day();

        int nYear2 = keika2.Get_start_year();
        int nMonth2 = keika2.Get_start_month();
        int nDay2 = keika2.Get_start_day();

        if( nYear1 != nYear2 ) { return false; }
        if( nMonth1 != nMonth2 ) { return false; }
        if( nDay1 != nDay2 ) { return false; }
        return true;
    }
    public static boolean Is_keika_jiy_matched(Keika keika1, Keika keika2)
    {
        if( keika1 == null ) { return false; }
        if( keika2 == null ) { return false; }

        int nJiy1 = keika1.Get_n_jiy();
        int nJiy2 = keika2.Get_n_jiy();
        return (nJiy1 == nJiy2);
    }
    /**
     * True only when both the start date and the jiy value match.
     */
    public static boolean Is_keika_start_date_and_jiy_matched(Keika keika1, Keika keika2)
    {
        if( !Is_keika_start_date_matched(keika1, keika2) ) { return false; }
        if( !Is_keika_jiy_matched(keika1, keika2) ) { return false; }
        return true;
    }
    /**
     * True only when keika2's kps is strictly larger; equal values or a null argument give false.
     */
    public static boolean Is_kps2_greater_than_kps1(Keika keika1, Keika keika2)
    {
        if( keika1 == null ) { return false; }
        if( keika2 == null ) { return false; }

        int n1 = keika1.Get_n_kps();
        int n2 = keika2.Get_n_kps();
        return (n2 > n1);
    }
    private static boolean Is_keika_key_matched_with_first_keika_in_list(Keika keika, List<Keika> list_keika)
    {
        if( keika == null ) { return false; }
        if( list_keika == null ) { return false; }
        if( list_keika.size() <= 0 ) { return false; }
        Keika keika1 = list_keika.get(0);
        return Is_keika_key_matched(keika, keika1);
    }
    /**
     * In-place bubble sort. With reverse false a neighbouring pair is swapped when the second
     * entry is later, so the latest moves to index 0 (descending); with reverse true a pair is
     * swapped whenever the second is not later, which also swaps equal pairs. Example with reverse
     * false and adt years [1, 3, 2]: the first pass swaps to [3, 1, 2] and then to [3, 2, 1].
     */
    private static boolean Sort_keika_by_adt(
            List<Keika> list_keika, boolean reverse
    )
    {
        if( list_keika == null ) { return false; }

        int nSize = list_keika.size();
        for( int i = 0; i < nSize; i++ )
        {
            for( int j = 1; j < nSize-i; j++ )
            {
                int nIndex1 = j-1;
                int nIndex2 = j;
                Keika keika1 = list_keika.get(nIndex1);
                Keika keika2 = list_keika.get(nIndex2);

                boolean bResult_1 = Is_k2_later_than_k1(keika1, keika2);
                boolean bResult_2 = ( reverse && (!bResult_1) );
                boolean bResult_3 = ( (!reverse) && bResult_1 );

                if( bResult_2 || bResult_3 )
                {
                    // swap
                    list_keika.set(nIndex1, keika2);
                    list_keika.set(nIndex2, keika1);
                }
            }
        }
        return true;
    }
    private static boolean Sort_keika_of_each_keika_list_by_adt(
            List<List<Keika>> list_of_keika_list, boolean reverse
    )
    {
        if( list_of_keika_list == null ) { return false; }
        int nSize = list_of_keika_list.size();
        for( int i = 0; i < nSize; i++ )
        {
            List<Keika> list_keika = list_of_keika_list.get(i);
            Sort_keika_by_adt(list_keika, reverse);
        }
        return true;
    }
    private static boolean Is_k2_later_than_k1(Keika keika1, Keika keika2)
    {
        if( keika1 == null ) { return false; }
        if( keika2 == null ) { return false; }

        List<Integer> adt_1 = keika1.Get_list_n_adt();
        List<Integer> adt_2 = keika2.Get_list_n_adt();

        return Is_k2_later_than_k1(adt_1, adt_2);
    }
    /**
     * Compares the first four elements in order, each reached only when the earlier ones tie; the
     * fifth element is never looked at, and a full tie gives false. A null list or one whose size
     * is not exactly 5 counts as not later on either side, so with reverse false such an entry is
     * never swapped.
     */
    private static boolean Is_k2_later_than_k1(List<Integer> adt_1, List<Integer> adt_2)
    {
        if( adt_1 == null ) { return false; }
        if( adt_2 == null ) { return false; }

        int n_Year1 = 0;
        int n_Month1 = 0;
        int n_Day1 = 0;
        int n_Year2 = 0;
        int n_Month2 = 0;
        int n_Day2 = 0;

        int nSize1 = adt_1.size();
        int nSize2 = adt_2.size();

        if( nSize1 != 5 ) { return false; }
        if( nSize2 != 5 ) { return false; }

        n_Year1 = adt_1.get(0);
        n_Year2 = adt_2.get(0);
        if( n_Year2 > n_Year1 )
        {
            return true;
        }
        else if( n_Year2 < n_Year1 )
        {
            return false;
        }

        n_Month1 = adt_1.get(1);
        n_Month2 = adt_2.get(1);
        if( n_Month2 > n_Month1 )
        {
            return true;
        }
        else if( n_Month2 < n_Month1 )
        {
            return false;
        }

        n_Day1 = adt_1.get(2);
        n_Day2 = adt_2.get(2);
        if( n_Day2 > n_Day1 )
        {
            return true;
        }
        else if( n_Day2 < n_Day1 )
        {
            return false;
        }

        n_Day1 = adt_1.get(3);
        n_Day2 = adt_2.get(3);
        if( n_Day2 > n_Day1 )
        {
            return true;
        }
        else if( n_Day2 < n_Day1 )
        {
            return false;
        }

        return false;
    }

    ///////////
    private static boolean Put_first_keika_of_each_list_to_result_list_and_set_prev_keika_as_history_for_all_keika(
            List<List<Keika>> list_of_keika_list, List<Keika> list_keika_dst
    )
    {
        if( list_of_keika_list == null ) { return false; }
        if( list_keika_dst == null ) { return false; }

        // Stops at the first group that fails, with the heads of earlier groups already added to
        // list_keika_dst.
        int nSize = list_of_keika_list.size();
        for( int i = 0; i < nSize; i++ )
        {
            List<Keika> list_keika = list_of_keika_list.get(i);
            if( !Put_first_keika_of_list_to_result_list_and_set_prev_keika_as_history_for_all_keika(
                    list_keika, list_keika_dst
            ) )
            {
                return false;
            }
        }
        return true;
    }
    private static boolean Put_first_keika_of_list_to_result_list_and_set_prev_keika_as_history_for_all_keika(
            List<Keika> list_keika, List<Keika> list_keika_dst
    )
    {
        if( !Put_first_keika_of_list_to_result_list(list_keika, list_keika_dst) )
        {
            return false;
        }

        if( !Set_prev_keika_as_history_for_all_keika(list_keika) )
        {
            return false;
        }

        return true;
    }
    /**
     * An empty group adds nothing and still counts as success.
     */
    private static boolean Put_first_keika_of_list_to_result_list(List<Keika> list_keika, List<Keika> list_keika_dst)
    {
        if( list_keika == null ) { return false; }
        if( list_keika_dst == null ) { return false; }

        int nCount = list_keika.size();
        if( nCount <= 0 ) { return true; }
        Keika keika = list_keika.get(0);
        list_keika_dst.add(keika);
        return true;
    }
    /**
     * Links each entry to the one after it; because the group is sorted latest-first, prev points
     * to the next older entry. The last entry's prev is left untouched, and a group of one is not
     * touched at all.
     */
    private static boolean Set_prev_keika_as_history_for_all_keika(List<Keika> list_keika)
    {
        if( list_keika == null ) { return false; }

        int nCount = list_keika.size();
        if( nCount < 2 ) { return true; }

        for( int i = 1; i < nCount; i++ )
        {
            Keika keika_prev = list_keika.get(i-1);
            Keika keika_curr = list_keika.get(i);
            keika_prev.Set_prev_keika(keika_curr);
        }

        return true;
    }
    ///////////


    public static boolean Get_list_of_chain__keika(Keika keika, List<Keika> list_of_chain_keika)
    {
        if( keika == null ) { return false; }
        if( list_of_chain_keika == null ) { return false; }

        Keika curr_keika = keika;
        while( curr_keika != null )
        {
            Keika curr_keika2 = curr_keika;
            list_of_chain_keika.add(curr_keika2);
            curr_keika = curr_keika.Get_prev_Keika();
        }
        return true;
    }


    public static boolean Remove_history_keika_from_list_keika(List<Keika> list_keika)
    {
        if( list_keika == null ) { return false; }

        // Walks from the end so that removing an entry does not shift the indices still to be
        // visited.
        for( int i = list_keika.size()-1; i >= 0; i-- )
        {
            Keika keika = list_keika.get(i);
            if( !keika.Is_keika_history() ) { continue; }
            list_keika.remove(keika);
        }
        return true;
    }
    /**
     * Debug dump of each group's entries under the tag "test"; Locale.US keeps the group number in
     * ASCII digits whatever the device locale.
     */
    private static void Test_Show_log_list_of_list_keika(List<List<Keika>> list_of_keika_list)
    {
        if( list_of_keika_list == null ) { return; }
        String tag = "test";

        int nSize1 = list_of_keika_list.size();
        for( int i = 0; i < nSize1; i++ )
        {
            DrsLog.i(tag, String.format(Locale.US, "keika group %d", i));
            List<Keika> list_keika = list_of_keika_list.get(i);
            int nSize2 = list_keika.size();
            for( int j = 0; j < nSize2; j++ )
            {
                Keika keika = list_keika.get(j);

                String str_disease = keika.GetDiseaseName();
                String str_adt = keika.Get_str_adt();
                String str_oud = keika.Get_str_oud();

                DrsLog.i(tag, String.format(Locale.US, "%s   %s   %s",
                            str_disease, str_adt, str_oud));

            }
        }
    }
}
