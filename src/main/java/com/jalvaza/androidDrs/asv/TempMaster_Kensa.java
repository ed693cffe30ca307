/*
 * Keeps an in-memory table of reference ranges, with min and max bounds held as text and keyed by
 * id3, nc, seq, sex and a start visit, and answers which range applies at a given visit. A lazily
 * created shared instance backs the static G_ methods; apart from the getter, each one forwards to
 * the instance method of the same name. Lookups gather matching records through
 * Get_arr_TempRecord_KensaMaster, where a sex of 0 on either side matches any sex. They sort those
 * records latest start first and take the first one whose start is not after the requested visit.
 * The numeric checks, the latest-range queries and the all-period queries build on that lookup,
 * turning bounds into doubles through TempKensaKekka.
 */
package com.jalvaza.androidDrs.asv;

import com.jalvaza.androidDrs.SD_Helper.TempParam;

import java.util.ArrayList;

public class TempMaster_Kensa {

    /**
     * Shared instance created on the first G_Get_TempMaster_Kensa call and reused by every later
     * static call, so records added through any G_ method are visible to all of them.
     */
    private static TempMaster_Kensa g_TempMaster_Kensa = null;
    //part field
    private ArrayList<TempRecord_KensaMaster> m_arr_ken_mas = null;

    //part constructor
    public TempMaster_Kensa() {

        // The record list keeps insertion order; every query scans it fully and sorts its own
        // copy, so this list itself is never reordered.
        m_arr_ken_mas = new ArrayList<>();
    }

    //part method(global) ///////////////////////////////////////////////////
    public static TempMaster_Kensa G_Get_TempMaster_Kensa() {

        // Lazy creation means the table starts empty and is filled only through Add_ken_mas_record
        // calls.
        if (g_TempMaster_Kensa == null)
            g_TempMaster_Kensa = new TempMaster_Kensa();

        return g_TempMaster_Kensa;
    }

    //bubble sort, latest start_cvisit first
    public static boolean Sort_arr_rec_kenmas_by_cv(ArrayList<TempRecord_KensaMaster> arr_rec_kenmas) {

        // Returns false only for a null list; an empty or one-element list passes through
        // unchanged and returns true.
        if(arr_rec_kenmas==null)
            return false;

        int n1_len         = arr_rec_kenmas.size();
        int n1_borderIndex = 0;
        int n1_compareIndex;
        int n1_index;
        TempRecord_KensaMaster rec_temp;
        TempRecord_KensaMaster rec1;
        TempRecord_KensaMaster rec2;

        // Each outer pass bubbles the smallest start visit left in the unsorted prefix to the end,
        // so after pass k the last k+1 places hold the smallest values in descending order.
        for(n1_borderIndex = 0; n1_borderIndex < n1_len; n1_borderIndex++){

            // The inner bound shrinks by one per pass because the tail past n1_len -
            // n1_borderIndex is already in final position.
            for(n1_index = 1; n1_index < n1_len - n1_borderIndex; n1_index++){

                n1_compareIndex  = n1_index - 1;
                rec1             = arr_rec_kenmas.get(n1_compareIndex);
                rec2             = arr_rec_kenmas.get(n1_index);

                // Swapping only on a strict less-than keeps records with equal start visits in
                // their original relative order; example: starts 100, 300, 200 become 300, 100,
                // 200 and then 300, 200, 100 in the first pass.
                if(rec1.m_start_cvisit < rec2.m_start_cvisit){

                    rec_temp = rec1;
                    rec1     = rec2;
                    rec2     = rec_temp;
                    arr_rec_kenmas.set(n1_compareIndex, rec1);
                    arr_rec_kenmas.set(n1_index       , rec2);
                }
            }
        }

        return true;
    }

    public static void G_Add_ken_mas_record(int id3, int nc, int seq, String std_min, String std_max
                                            , int start_cvisit, int nSex) {

        TempMaster_Kensa elem_TempMaster_Kensa = G_Get_TempMaster_Kensa();

        if(elem_TempMaster_Kensa==null)
            return;

        // Goes through the instance method, so an identical record is ignored and a record with
        // the same key but different bounds replaces the stored one.
        elem_TempMaster_Kensa.Add_ken_mas_record(id3, nc, seq, std_min, std_max ,start_cvisit, nSex);
    }

    public static boolean G_Is_found_ken_mas_record(int id3, int nc, int seq, int start_cvisit, int nSex
                                                    , String std_min, String std_max
                                                    , TempParam.TempParam_16__bool par_b_min_max_match) {

        TempMaster_Kensa elem_TempMaster_Kensa = G_Get_TempMaster_Kensa();

        if(elem_TempMaster_Kensa==null)
            return false;

        // The out parameter is written only when a record with the exact key exists; otherwise it
        // keeps whatever value the caller gave it.
        return elem_TempMaster_Kensa.Is_found_ken_mas_record(id3, nc, seq, start_cvisit, nSex, std_min, std_max, par_b_min_max_match);
    }

    public static boolean G_Remove_ken_mas_record(int id3, int nc, int seq, String std_min, String std_max
                                                  , int start_cvisit, int nSex) {

        TempMaster_Kensa elem_TempMaster_Kensa = G_Get_TempMaster_Kensa();

        if(elem_TempMaster_Kensa==null)
            return false;

        // The instance result is not passed on, so this returns true whether or not a record was
        // removed.
        elem_TempMaster_Kensa.Remove_ken_mas_record(id3, nc, seq, std_min, std_max, start_cvisit, nSex);
        return true;
    }

    public static boolean G_Get_arr_TempRecord_KensaMaster(int id3, int nc, int seq, int sex
                                                           , ArrayList<TempRecord_KensaMaster> arr_rec_kenmas
                                                           , boolean b_sort_by_cv) {

        TempMaster_Kensa elem_TempMaster_Kensa = G_Get_TempMaster_Kensa();

        if(elem_TempMaster_Kensa==null)
            return false;

        // Appends to the caller's list rather than filling a new one, so entries already in it
        // stay and are sorted along with the new ones.
        return elem_TempMaster_Kensa.Get_arr_TempRecord_KensaMaster(id3, nc, seq, sex, arr_rec_kenmas, b_sort_by_cv);
    }

    public static boolean G_Get_arr_cv_std_min_max(int id3, int nc, int seq, int sex
                                                   , ArrayList<Integer> arr_n1_cvisit
                                                   , ArrayList<String>  arr_str_std_min
                                                   , ArrayList<String>  arr_str_std_max) {

        TempMaster_Kensa elem_TempMaster_Kensa = G_Get_TempMaster_Kensa();

        if(elem_TempMaster_Kensa==null)
            return false;

        return elem_TempMaster_Kensa.Get_arr_cv_std_min_max(id3, nc, seq, sex, arr_n1_cvisit, arr_str_std_min, arr_str_std_max);
    }

    public static boolean G_Get_arr_start_end_cvisit_std_min_max(int id3, int nc, int seq, int sex
                                                                , ArrayList<Integer> arr_n1_start_cv
                                                                , ArrayList<Integer> arr_n1_end_cv
                                                                , ArrayList<String>  arr_str_std_min
                                                                , ArrayList<String>  arr_str_std_max) {

        TempMaster_Kensa elem_TempMaster_Kensa = G_Get_TempMaster_Kensa();

        if(elem_TempMaster_Kensa==null)
            return false;

        // Fills four parallel lists with one entry per period, latest period first.
        return elem_TempMaster_Kensa.Get_arr_start_end_cvisit_std_min_max(id3, nc, seq, sex, arr_n1_start_cv, arr_n1_end_cv, arr_str_std_min, arr_str_std_max);
    }

    public static int G_Get_n_std_record(int id3, int nc, int seq, int sex) {

        TempMaster_Kensa elem_TempMaster_Kensa = G_Get_TempMaster_Kensa();

        if(elem_TempMaster_Kensa==null)
            return 0;

        return elem_TempMaster_Kensa.Get_n_std_record(id3, nc, seq, sex);
    }

    public static TempRecord_KensaMaster G_Get_TempRecord_KensaMaster(int id3, int nc, int seq, int cv, int sex) {

        TempMaster_Kensa elem_TempMaster_Kensa = G_Get_TempMaster_Kensa();

        if(elem_TempMaster_Kensa==null)
            return null;

        return elem_TempMaster_Kensa.Get_TempRecord_KensaMaster(id3, nc, seq, cv, sex);
    }

    public static boolean G_Get_std_min_max(int id3, int nc, int seq, int cv, int sex
                                           ,TempParam.TempParam_14__str_std_min__str_std_max par_str_std_min_std_max) {

        TempMaster_Kensa elem_TempMaster_Kensa = G_Get_TempMaster_Kensa();

        if(elem_TempMaster_Kensa==null)
            return false;

        return elem_TempMaster_Kensa.Get_std_min_max(id3, nc, seq, cv, sex, par_str_std_min_std_max);
    }

    public static boolean G_Is_both_std_min_max_numeric(int id3, int nc, int seq, int cv, int sex) {

        TempMaster_Kensa elem_TempMaster_Kensa = G_Get_TempMaster_Kensa();

        if(elem_TempMaster_Kensa==null)
            return false;

        return elem_TempMaster_Kensa.Is_both_std_min_max_numeric(id3, nc, seq, cv, sex);
    }

    public static boolean G_Get_std_min_max_in_number(int id3, int nc, int seq, int cv, int sex
                                                      , TempParam.TempParam_15__d_std_min__d_std_max par_d_std_min_std_max ) {

        TempMaster_Kensa elem_TempMaster_Kensa = G_Get_TempMaster_Kensa();

        if(elem_TempMaster_Kensa==null)
            return false;

        return elem_TempMaster_Kensa.Get_std_min_max_in_number(id3, nc, seq, cv, sex, par_d_std_min_std_max);
    }

    public static int G_Is_out_of_std(int id3, int nc, int seq, int cv, int sex
                                      , double d_value) {

        TempMaster_Kensa elem_TempMaster_Kensa = G_Get_TempMaster_Kensa();

        if(elem_TempMaster_Kensa==null)
            return 0;

        return elem_TempMaster_Kensa.Is_out_of_std(id3, nc, seq, cv, sex, d_value);
    }

    public static int G_Get_latest_start_cvisit_of_std(int id3, int nc, int seq, int sex) {

        TempMaster_Kensa elem_TempMaster_Kensa = G_Get_TempMaster_Kensa();

        if(elem_TempMaster_Kensa==null)
            return 0;

        return elem_TempMaster_Kensa.Get_latest_start_cvisit_of_std(id3, nc, seq, sex);
    }

    public static TempRecord_KensaMaster G_Get_latest_TempRecord_KensaMaster(int id3, int nc, int seq, int sex, int cv) {

        TempMaster_Kensa elem_TempMaster_Kensa = G_Get_TempMaster_Kensa();

        if(elem_TempMaster_Kensa==null)
            return null;

        return elem_TempMaster_Kensa.Get_latest_TempRecord_KensaMaster(id3, nc, seq, sex, cv);
    }

    public static boolean G_Get_latest_std_min_max(int id3, int nc, int seq, int sex
                                                   , TempParam.TempParam_14__str_std_min__str_std_max par_str_std_min_std_max) {

        TempMaster_Kensa elem_TempMaster_Kensa = G_Get_TempMaster_Kensa();

        if(elem_TempMaster_Kensa==null)
            return false;

        return elem_TempMaster_Kensa.Get_latest_std_min_max(id3, nc, seq, sex, par_str_std_min_std_max);
    }

    public static boolean G_Is_both_latest_std_min_max_numeric(int id3, int nc, int seq, int sex) {

        TempMaster_Kensa elem_TempMaster_Kensa = G_Get_TempMaster_Kensa();

        if(elem_TempMaster_Kensa==null)
            return false;

        return elem_TempMaster_Kensa.Is_both_latest_std_min_max_numeric(id3, nc, seq, sex);
    }

    public static boolean G_Get_std_latest_min_max_in_number(int id3, int nc, int seq, int sex
                                                            , TempParam.TempParam_15__d_std_min__d_std_max par_d_std_min_std_max ) {

        TempMaster_Kensa elem_TempMaster_Kensa = G_Get_TempMaster_Kensa();

        if(elem_TempMaster_Kensa==null)
            return false;

        return elem_TempMaster_Kensa.Get_std_latest_min_max_in_number(id3, nc, seq, sex, par_d_std_min_std_max);
    }

    public static int G_Is_out_of_latest_std(int id3, int nc, int seq, int sex
                                            , double d_value) {

        TempMaster_Kensa elem_TempMaster_Kensa = G_Get_TempMaster_Kensa();

        if(elem_TempMaster_Kensa==null)
            return 0;

        return elem_TempMaster_Kensa.Is_out_of_latest_std(id3, nc, seq, sex, d_value);
    }

    public static boolean G_Is_std_numeric__all_period(int id3, int nc, int seq, int sex) {

        TempMaster_Kensa elem_TempMaster_Kensa = G_Get_TempMaster_Kensa();

        if(elem_TempMaster_Kensa==null)
            return false;

        return elem_TempMaster_Kensa.Is_std_numeric__all_period(id3, nc, seq, sex);
    }

    public static boolean G_Get_std_in_number__max_min_of_all_period(int id3, int nc, int seq, int sex
                                                                    , TempParam.TempParam_15__d_std_min__d_std_max par_d_std_min_std_max ) {

        TempMaster_Kensa elem_TempMaster_Kensa = G_Get_TempMaster_Kensa();

        if(elem_TempMaster_Kensa==null)
            return false;

        return elem_TempMaster_Kensa.Get_std_in_number__max_min_of_all_period(id3, nc, seq, sex, par_d_std_min_std_max);
    }

    //part method(instance)
    public void Add_ken_mas_record(int id3, int nc, int seq, String std_min, String std_max ,int start_cvisit, int nSex) {

        // Out holder for the bounds comparison; it is only meaningful when Is_found_ken_mas_record
        // returns true.
        TempParam.TempParam_16__bool par_b_min_max_match =  new TempParam.TempParam_16__bool();
        boolean b_found;
        boolean b_min_max_match;

        // The lookup key is id3, nc, seq, sex and start visit; the bounds take no part in deciding
        // whether a record is found.
        b_found         = Is_found_ken_mas_record(id3, nc, seq, start_cvisit, nSex, std_min, std_max, par_b_min_max_match);
        b_min_max_match = par_b_min_max_match.m_b0;

        // When the key is found but the bounds differ, the stored record is removed with its own
        // bounds and the new one is added.
        if(b_found){

            // Same key with identical bounds strings means nothing changes, so no duplicate is
            // appended.
            if(b_min_max_match)
                return;
            //end if
            for(TempRecord_KensaMaster rec_old : m_arr_ken_mas){
                // The old record is found by key alone so that its own stored bounds can be passed
                // to Remove_ken_mas_record, which also matches on bounds and would miss it if
                // given the new ones.
                if(rec_old!=null && rec_old.m_id3==id3 && rec_old.m_nc==nc && rec_old.m_seq==seq
                   && rec_old.m_nSex==nSex && rec_old.m_start_cvisit==start_cvisit){
                    // Only the first record with this key is removed; the break stops the loop
                    // before the list is changed again while it is being iterated.
                    Remove_ken_mas_record(id3, nc, seq, rec_old.m_std_min, rec_old.m_std_max, start_cvisit, nSex);
                    break;
                }
            }
            // The replacement goes to the end of the list, which does not matter because every
            // query sorts by start visit.
            m_arr_ken_mas.add(new TempRecord_KensaMaster(id3, nc, seq, std_min, std_max, start_cvisit, nSex));
        }
        else{

            TempRecord_KensaMaster rec = new TempRecord_KensaMaster(id3, nc, seq, std_min, std_max, start_cvisit, nSex);
            m_arr_ken_mas.add(rec);
        }
        //end if
    }

    public boolean Is_found_ken_mas_record(int id3, int nc, int seq, int start_cvisit, int nSex
                                           , String std_min, String std_max
                                           , TempParam.TempParam_16__bool par_b_min_max_match) {

        // Precondition: stored and given bounds must be non-null strings, because they are
        // compared with String.compareTo.
        int                      n1_len = m_arr_ken_mas.size();
        int                      n1_index;
        boolean                  b_found_id3nc;
        boolean                  b_min_max_match;
        TempRecord_KensaMaster   rec;
        TempRecord_KensaMaster   rec_found; //found with std_min, std_max

        //part : find id3 nc
        b_found_id3nc = false;

        // First pass checks only that a record with exactly this key exists; sex is compared
        // exactly here, with no wildcard.
        for(n1_index = 0 ; n1_index < n1_len ; n1_index++){

            rec = m_arr_ken_mas.get(n1_index);

            if(rec==null)
                continue;
            //end if

            if(
               rec.m_id3    == id3
               &&
               rec.m_nc     == nc
               &&
               rec.m_seq    == seq
               &&
               nSex         == rec.m_nSex
               &&
               start_cvisit == rec.m_start_cvisit
               ){

                b_found_id3nc = true;
                break;
            }
            //end if
        }//end for(n1_index

        // When no key match exists the method returns false and leaves par_b_min_max_match
        // unchanged.
        if(b_found_id3nc==false)
            return false;
        //end if

        b_min_max_match = false;
        // The bounds are compared against the record that the visit lookup selects for this start
        // visit and sex, and that lookup treats sex 0 as a wildcard.
        rec_found       = Get_TempRecord_KensaMaster(id3, nc, seq, start_cvisit, nSex);

        if (rec_found != null) {

            // compareTo returns 0 only for identical strings, so "7.0" and "7" count as different
            // bounds even though they are numerically equal.
            int n_comp_min = rec_found.m_std_min.compareTo(std_min);
            int n_comp_max = rec_found.m_std_max.compareTo(std_max);

            if (n_comp_min == 0 && n_comp_max == 0) {

                b_min_max_match = true;
            }
            //end if
        }
        //end if

        par_b_min_max_match.m_b0 = b_min_max_match;
        return true;
    }

    public boolean Remove_ken_mas_record(int id3, int nc, int seq, String std_min, String std_max
                                         , int start_cvisit, int nSex) {

        // Matches all seven values, bounds included, and removes at most one record.
        int                      n1_len = m_arr_ken_mas.size();
        int                      n1_index;
        boolean                  b_removed = false;
        TempRecord_KensaMaster   rec;

        //part : find id3 nc
        for(n1_index = 0 ; n1_index < n1_len ; n1_index++){

            rec = m_arr_ken_mas.get(n1_index);

            if(rec==null)
                continue;
            //end if

            if(
                    rec.m_id3    == id3
                            &&
                            rec.m_nc     == nc
                            &&
                            rec.m_seq    == seq
                            &&
                            nSex         == rec.m_nSex
                            &&
                            start_cvisit == rec.m_start_cvisit
                            &&
                            rec.m_std_min.compareTo(std_min) == 0
                            &&
                            rec.m_std_max.compareTo(std_max) == 0
                    ){

                // Removing by index and breaking right away avoids skipping the element that
                // shifts into this index.
                m_arr_ken_mas.remove(n1_index);
                b_removed = true;
                break;
            }
            //end if
        }//end for(n1_index

        return b_removed;

    }

    public boolean Get_arr_TempRecord_KensaMaster(int id3, int nc, int seq, int sex, ArrayList<TempRecord_KensaMaster> arr_rec_kenmas, boolean b_sort_by_cv) {

        // Returns false only for a null destination list; no matching records still gives true
        // with nothing appended.
        if (arr_rec_kenmas == null)
            return false;
        //end if

        int n1_len = m_arr_ken_mas.size();
        int n1_index;
        TempRecord_KensaMaster rec;

        // Sex matching: a query sex of 0 takes every record, and a record sex of 0 matches any
        // query sex; example: a query with sex 2 collects records with sex 2 or 0 but not 1.
        for (n1_index = 0; n1_index < n1_len; n1_index++) {

            rec = m_arr_ken_mas.get(n1_index);

            if (rec == null)
                continue;
            //end if

            if (
                    rec.m_id3 == id3
                            &&
                            rec.m_nc == nc
                            &&
                            rec.m_seq == seq
                    //( if( sex = appropriate_sex OR use_all_sex ) then( append to arr_rec_kenmas ))
                            &&
                            (
                                    sex == 0
                                            ||
                                            rec.m_nSex == 0
                                            ||
                                            sex == rec.m_nSex
                            )
            ) {

                // The same record objects are added, not copies, so changing fields through the
                // returned list changes the table.
                arr_rec_kenmas.add(rec);
            }
            //end if
        }//end for(n1_index

        // Sorting happens after all appends, so any records the caller already had in the list are
        // ordered with the new ones.
        if (b_sort_by_cv)
            Sort_arr_rec_kenmas_by_cv(arr_rec_kenmas);
        //end if

        return true;
    }

    public boolean Get_arr_cv_std_min_max(int id3, int nc, int seq, int sex
                                          , ArrayList<Integer>arr_n1_cvisit
                                          , ArrayList<String> arr_str_std_min
                                          , ArrayList<String> arr_str_std_max){

        // Any null destination list aborts before anything is appended, so the three lists never
        // fall out of step because of a null.
        if(arr_n1_cvisit  == null)
            return false;
        //end if

        if(arr_str_std_min== null)
            return false;
        //end if

        if(arr_str_std_max== null)
            return false;
        //end if

        ArrayList<TempRecord_KensaMaster> arr_rec_kenmas = new ArrayList<TempRecord_KensaMaster>();

        boolean b_success_get_arr_rec_kenmas;
        // Sorting is requested so that the three output lists come out latest start visit first.
        b_success_get_arr_rec_kenmas = Get_arr_TempRecord_KensaMaster(id3, nc, seq, sex, arr_rec_kenmas, true);

        if(!b_success_get_arr_rec_kenmas)
            return false;
        //end if

        int                     n1_len = arr_rec_kenmas.size();
        int                     n1_index;
        TempRecord_KensaMaster  rec;

        for(n1_index = 0; n1_index < n1_len ; n1_index++){

            rec = arr_rec_kenmas.get(n1_index);

            if(rec==null)
                continue;
            //end if

            int n1_start_cvisit = rec.m_start_cvisit;
            String str_std_min = rec.m_std_min;
            String str_std_max = rec.m_std_max;

            // The three appends at the same index keep the lists parallel: index i of each list
            // describes the same record.
            arr_n1_cvisit.add(n1_start_cvisit);
            arr_str_std_min.add(str_std_min);
            arr_str_std_max.add(str_std_max);

        }//end for(n1_index

        return true;
    }

    public boolean Get_arr_start_end_cvisit_std_min_max(int id3, int nc, int seq, int sex
                                                        , ArrayList<Integer>arr_n1_start_cv
                                                        , ArrayList<Integer>arr_n1_end_cv
                                                        , ArrayList<String> arr_str_std_min
                                                        , ArrayList<String> arr_str_std_max) {

        if(arr_n1_start_cv==null)
            return false;
        //end if

        if(arr_n1_end_cv  ==null)
            return false;
        //end if

        if(arr_str_std_min==null)
            return false;
        //end if

        if(arr_str_std_max==null)
            return false;
        //end if

        ArrayList<Integer>  arr_n1_start_cv_by_get  = new ArrayList<Integer>();
        ArrayList<String>   arr_str_std_min_by_get  = new ArrayList<String>();
        ArrayList<String>   arr_str_std_max_by_get  = new ArrayList<String>();


        // Working lists are filled first so the caller's lists receive nothing if the lookup
        // fails.
        boolean b_success_get_arr_cv_std_min_max = Get_arr_cv_std_min_max(id3, nc, seq, sex, arr_n1_start_cv_by_get, arr_str_std_min_by_get, arr_str_std_max_by_get);

        if(!b_success_get_arr_cv_std_min_max)
            return false;
        //end if

        int     n1_len = arr_n1_start_cv_by_get.size();
        int     n1_index;
        int     n1_start_cvisit_cur;
        int     n1_start_cvisit_before = 0;
        int     n1_end_cvisit;
        String  str_std_min_cur;
        String  str_std_max_cur;

        //sorted latest first: each period ends one day before the start of the previous (later) one
        for(n1_index = 0; n1_index < n1_len ; n1_index++){

            n1_start_cvisit_cur  = arr_n1_start_cv_by_get.get(n1_index);

            // The latest period has no end and is marked with -1; each earlier period ends one day
            // before the start of the period after it; example: starts 300 and 200 give ends -1
            // and the day before 300.
            if(n1_index == 0)
                 n1_end_cvisit = -1;
            else                                 //n1_index > 0
                 n1_end_cvisit = Util_asv.GetCvisitOneDayBefore(n1_start_cvisit_before);
            //end if

            str_std_min_cur  = arr_str_std_min_by_get.get(n1_index);
            str_std_max_cur  = arr_str_std_max_by_get.get(n1_index);

            arr_n1_start_cv.add(n1_start_cvisit_cur);
            arr_n1_end_cv.add(n1_end_cvisit);
            arr_str_std_min.add(str_std_min_cur);
            arr_str_std_max.add(str_std_max_cur);

            // Carries this start forward because the next entry, which is older, ends just before
            // it; the initial 0 is never read, since index 0 uses -1.
            n1_start_cvisit_before = n1_start_cvisit_cur;

        }//end for(n1_index

        return true;
    }

    public int Get_n_std_record(int id3, int nc, int seq, int sex) {

        int                 n1_std_record;
        ArrayList<Integer>  arr_n1_cvisit;
        ArrayList<String>   arr_str_std_min;
        ArrayList<String>   arr_str_std_max;
        boolean             b_get_arr;

        arr_n1_cvisit   = new ArrayList<Integer>();
        arr_str_std_min = new ArrayList<String>();
        arr_str_std_max = new ArrayList<String>();

        // The count is the number of records matching id3, nc, seq and sex under the wildcard
        // rule, not the number of distinct start visits.
        b_get_arr = Get_arr_cv_std_min_max(id3, nc, seq, sex, arr_n1_cvisit, arr_str_std_min, arr_str_std_max);

        if(!b_get_arr)
            return 0;
        //end if

        n1_std_record = arr_n1_cvisit.size();
        return n1_std_record;
    }

    public TempRecord_KensaMaster Get_TempRecord_KensaMaster(int id3, int nc, int seq, int cv, int sex) {

        ArrayList<TempRecord_KensaMaster> arr_rec_kenmas = new ArrayList<TempRecord_KensaMaster>();

        boolean b_success_get_arr_rec_kenmas;
        // Null is returned when no record matches id3, nc, seq and sex.
        b_success_get_arr_rec_kenmas = Get_arr_TempRecord_KensaMaster(id3, nc, seq, sex, arr_rec_kenmas, true);

        if (!b_success_get_arr_rec_kenmas)
            return null;
        //end if

        int n1_len = arr_rec_kenmas.size();
        int n1_index;
        TempRecord_KensaMaster rec;

        // With the list sorted latest first, the first record whose start is not after cv is the
        // one in effect at cv; example: starts 300, 200, 100 with cv 250 skip 300 and return the
        // 200 record.
        for (n1_index = 0; n1_index < n1_len; n1_index++) {

            rec = arr_rec_kenmas.get(n1_index);

            if (rec == null)
                continue;
            //end if

            //arr_rec_kenmas is sorted
            if(  cv  >=  rec.m_start_cvisit){

                // A cv equal to a start visit selects that record, because the comparison is
                // greater-or-equal.
                return rec;
            }
            //end if

            if( n1_index== n1_len-1)
                return rec;
            //end if
        }//end for(n1_index

        // Reached only when no records matched; a cv earlier than every start already returned the
        // last, oldest record.
        return null;
    }

    public boolean Get_std_min_max(int id3, int nc, int seq, int cv, int sex, TempParam.TempParam_14__str_std_min__str_std_max par_str_std_min_std_max) {

        // The out parameter is checked before the lookup; on any false return it is left
        // unchanged.
        if(par_str_std_min_std_max==null)
            return false;

        TempRecord_KensaMaster rec = Get_TempRecord_KensaMaster(id3, nc, seq, cv, sex);

        if(rec==null)
            return false;

        // The strings are copied by reference with no parsing, so non-numeric bounds come back as
        // they are stored.
        par_str_std_min_std_max.m_str_std_min = rec.m_std_min;
        par_str_std_min_std_max.m_str_std_max = rec.m_std_max;
        return true;
    }

    public boolean Is_both_std_min_max_numeric(int id3, int nc, int seq, int cv, int sex) {

        //part : Get std_min, std_max
        TempParam.TempParam_14__str_std_min__str_std_max par_str_std_min_std_max;
        boolean b_success_get_arr_rec_kenmas;

        par_str_std_min_std_max = new TempParam.TempParam_14__str_std_min__str_std_max();
        // Returns false when no record applies at cv, the same as when the bounds are not numeric.
        b_success_get_arr_rec_kenmas = Get_std_min_max(id3, nc, seq, cv, sex, par_str_std_min_std_max);

        if(!b_success_get_arr_rec_kenmas)
            return false;
        //end if

        String str_std_min = par_str_std_min_std_max.m_str_std_min;
        String str_std_max = par_str_std_min_std_max.m_str_std_max;

        //part : if both are numeric( return true to caller )
        boolean b_IsNumber_min = TempKensaKekka.IsNumber(str_std_min);
        boolean b_IsNumber_max = TempKensaKekka.IsNumber(str_std_max);

        // Both bounds must be numeric; a range with only one numeric side counts as non-numeric
        // for all the numeric queries.
        if(b_IsNumber_min && b_IsNumber_max){

            return true;
        }
        //end if

        return false;
    }

    public boolean Get_std_min_max_in_number(int id3, int nc, int seq, int cv, int sex, TempParam.TempParam_15__d_std_min__d_std_max par_d_std_min_std_max ) {

        //part : Get std_min, std_max as number
        boolean b_both_numeric;

        // The numeric check comes before any conversion, so GetStringInNumber is only ever given
        // strings that IsNumber accepted.
        b_both_numeric = Is_both_std_min_max_numeric(id3, nc, seq, cv, sex);

        if(!b_both_numeric)
            return false;
        //end if

        TempParam.TempParam_14__str_std_min__str_std_max par_str_std_min_std_max;
        boolean b_success_get_arr_rec_kenmas;

        par_str_std_min_std_max = new TempParam.TempParam_14__str_std_min__str_std_max();
        // Fetches the same record a second time to read its strings, because
        // Is_both_std_min_max_numeric does not return them.
        b_success_get_arr_rec_kenmas = Get_std_min_max(id3, nc, seq, cv, sex, par_str_std_min_std_max);

        if (!b_success_get_arr_rec_kenmas)
            return false;
        //end if

        String str_std_min = par_str_std_min_std_max.m_str_std_min;
        String str_std_max = par_str_std_min_std_max.m_str_std_max;

        //part : convert to number from str( return to caller )
        par_d_std_min_std_max.m_d_std_min = TempKensaKekka.GetStringInNumber(str_std_min);
        // Writes both doubles only after the checks pass; on a false return the holder keeps its
        // previous values.
        par_d_std_min_std_max.m_d_std_max = TempKensaKekka.GetStringInNumber(str_std_max);
        return true;
    }

    //returns 1 if above std_max, 2 if below std_min, otherwise 0
    public int Is_out_of_std(int id3, int nc, int seq, int cv, int sex
                             , double d_value){

        //part : if not both std-min-max are numeric(return 0 to caller)
        boolean b_numeric_both;

        // A value is never reported out of range when no record applies or either bound is
        // non-numeric; both cases return 0.
        b_numeric_both = Is_both_std_min_max_numeric(id3, nc, seq, cv, sex);

        if(!b_numeric_both)
            return 0;
        //end if

        //part : Get std_min , std_max
        TempParam.TempParam_15__d_std_min__d_std_max par_d_std_min_std_max = new TempParam.TempParam_15__d_std_min__d_std_max();

        // The numeric check just above means this call finds the same record and fills both
        // doubles.
        Get_std_min_max_in_number(id3, nc, seq, cv, sex, par_d_std_min_std_max);

        double d_std_min = par_d_std_min_std_max.m_d_std_min;
        double d_std_max = par_d_std_min_std_max.m_d_std_max;

        //check upper
        if(d_value > d_std_max) {

            // The upper bound is tested first, so if a stored min exceeds its max, a value above
            // the max still returns 1.
            return 1;
        }
        else {

            // Both comparisons are strict, so a value equal to either bound is within range;
            // example: bounds 3.5 and 7.0 give 1 for 8, 2 for 2 and 0 for 7.0.
            if(d_value < d_std_min) {

                return 2;
            }
            //end if
        }//end if

        // 0 covers both "within range" and "no usable range"; callers cannot tell these apart from
        // the result.
        return 0;
    }

    //part ////// latest method

    public int Get_latest_start_cvisit_of_std(int id3, int nc, int seq, int sex) {

        // -1 means no matching record; because the result starts at -1 and takes Math.max, a start
        // visit below -1 also yields -1.
        int     n1_latest_start_cv = -1;
        boolean b_success_get_arr_rec_kenmas;

        // This call always returns true here, since the list it receives is never null, and the
        // sorted list it fills is discarded.
        b_success_get_arr_rec_kenmas = Get_arr_TempRecord_KensaMaster(id3, nc, seq, sex, new ArrayList<TempRecord_KensaMaster>(), true);

        if(!b_success_get_arr_rec_kenmas)
            return n1_latest_start_cv;
        //end if

        int                     n1_len = m_arr_ken_mas.size();
        int                     n1_index;
        TempRecord_KensaMaster  rec;

        for(n1_index = 0; n1_index < n1_len; n1_index++){

            rec = m_arr_ken_mas.get(n1_index);

            if(rec==null)
                continue;
            //end if

            if(
                    rec.m_id3 == id3
                            &&
                            rec.m_nc  == nc
                            &&
                            rec.m_seq == seq
                            &&
                            (
                                    sex == 0
                                            ||
                                            rec.m_nSex == 0
                                            ||
                                            sex == rec.m_nSex
                            )
                    ){

                // The scan goes over the unsorted table and keeps the greatest start visit among
                // records that pass the same sex wildcard rule.
                n1_latest_start_cv  = Math.max(n1_latest_start_cv, rec.m_start_cvisit);
            }//end if
        }//end for(n1_index

        // Callers treat any negative result as "no range" and return early.
        return n1_latest_start_cv;
    }

    public TempRecord_KensaMaster Get_latest_TempRecord_KensaMaster(int id3, int nc, int seq, int sex, int cv) {

        // Finding the latest start first and then looking it up selects the newest period
        // regardless of the caller's cv.
        int     n1_latest_cvisit_of_std = Get_latest_start_cvisit_of_std(id3, nc, seq, sex);

        // An empty match set leads to null here instead of the oldest-record fallback of
        // Get_TempRecord_KensaMaster.
        if(n1_latest_cvisit_of_std < 0)
            return null;
        //end if

        TempRecord_KensaMaster rec = Get_TempRecord_KensaMaster(id3, nc, seq, n1_latest_cvisit_of_std, sex);
        // The cv parameter is not used in this lookup, which goes by the latest start visit alone.
        return rec;
    }

    public boolean Get_latest_std_min_max(int id3, int nc, int seq, int sex, TempParam.TempParam_14__str_std_min__str_std_max par_str_std_min_std_max) {

        // The lookup at the latest start returns the record with that start, because the sorted
        // list puts it first and its start equals the cv.
        int n1_latest_cvisit_of_std = Get_latest_start_cvisit_of_std(id3, nc, seq, sex);

        if(n1_latest_cvisit_of_std < 0)
            return false;
        //end if

        boolean b_success_get_std_min_max;
        // The out parameter is written only when this returns true.
        b_success_get_std_min_max = Get_std_min_max(id3, nc, seq, n1_latest_cvisit_of_std, sex, par_str_std_min_std_max);
        return b_success_get_std_min_max;
    }

    public boolean Is_both_latest_std_min_max_numeric(int id3, int nc, int seq, int sex) {

        int n1_latest_cvisit_of_std = Get_latest_start_cvisit_of_std(id3, nc, seq, sex);

        if(n1_latest_cvisit_of_std < 0)
            return false;
        //end if

        boolean b_both_latest_std_min_max_numeric;
        // Equivalent to checking the bounds of the newest period, whatever visit the caller is
        // dealing with.
        b_both_latest_std_min_max_numeric = Is_both_std_min_max_numeric(id3, nc, seq, n1_latest_cvisit_of_std, sex);
        return b_both_latest_std_min_max_numeric;
    }

    public boolean Get_std_latest_min_max_in_number(int id3, int nc, int seq, int sex, TempParam.TempParam_15__d_std_min__d_std_max par_d_std_min_std_max) {

        int n1_latest_cvisit_of_std = Get_latest_start_cvisit_of_std(id3, nc, seq, sex);

        if(n1_latest_cvisit_of_std < 0)
            return false;
        //end if

        boolean b_success_get_std_min_max;
        // The holder is filled only when the latest period's bounds are both numeric.
        b_success_get_std_min_max = Get_std_min_max_in_number(id3, nc, seq, n1_latest_cvisit_of_std, sex, par_d_std_min_std_max);
        return b_success_get_std_min_max;
    }

    public int Is_out_of_latest_std(int id3, int nc, int seq, int sex, double d_value) {

        // A value is compared against the newest period only; older periods never affect the
        // result.
        int n1_latest_cvisit_of_std = Get_latest_start_cvisit_of_std(id3, nc, seq, sex);

        if(n1_latest_cvisit_of_std < 0)
            return 0;
        //end if

        int n1_kekka_status;
        // Uses the same codes as Is_out_of_std: 1 above max, 2 below min, and 0 otherwise or when
        // no usable range exists.
        n1_kekka_status = Is_out_of_std(id3, nc, seq, n1_latest_cvisit_of_std, sex, d_value);
        return n1_kekka_status;
    }

    //part //////////////////////////// all_period method
    public boolean Is_std_numeric__all_period(int id3, int nc, int seq, int sex) {

        ArrayList<Integer>  arr_n1_cvisit = new ArrayList<Integer>();
        // Only the start visits are needed here; the bound lists are created just to satisfy the
        // call.
        boolean b_get_arr_cv_std_min_max = Get_arr_cv_std_min_max(id3, nc, seq, sex, arr_n1_cvisit, new ArrayList<String>(), new ArrayList<String>());

        if(!b_get_arr_cv_std_min_max)
            return false;
        //end if

        int     n1_len = arr_n1_cvisit.size();
        int     n1_index;
        int     n1_cv_of_std_by_get_arr;
        boolean b_both_std_min_max_numeric;

        // Each period is checked by looking it up at its own start visit, which selects that
        // period itself in the latest-first order.
        for(n1_index = 0; n1_index < n1_len; n1_index++){

            n1_cv_of_std_by_get_arr = arr_n1_cvisit.get(n1_index);
            b_both_std_min_max_numeric = Is_both_std_min_max_numeric(id3, nc, seq, n1_cv_of_std_by_get_arr, sex);

            if(!b_both_std_min_max_numeric)
                return false;
            //end if
        }//end for(n1_index

        // With no matching records the loop does not run and the result is true, so an empty set
        // counts as all numeric.
        return true;
    }

    public boolean Get_std_in_number__max_min_of_all_period(int id3, int nc, int seq, int sex, TempParam.TempParam_15__d_std_min__d_std_max par_d_std_min_std_max) {

        ArrayList<Integer>  arr_n1_cvisit = new ArrayList<Integer>();
        // The start visits come back latest first, though the result here does not depend on
        // order.
        boolean b_get_arr = Get_arr_cv_std_min_max(id3, nc, seq, sex, arr_n1_cvisit, new ArrayList<String>(), new ArrayList<String>());

        if(!b_get_arr)
            return false;
        //end if

        int     n1_len = arr_n1_cvisit.size();
        int     n1_index;
        int     n1_cvisit_by_get_arr;
        double  d_std_min_by_get_std;
        double  d_std_max_by_get_std;
        // These starting values are never returned as they are; they are replaced by the first
        // numeric period or the method returns false.
        double  d_max_global = 0.0;
        double  d_min_global = 0.0;
        boolean b_any_numeric = false;

        // No matching records returns false and leaves the caller's holder unchanged.
        if(n1_len <= 0)
            return false;
        //end if

        for(n1_index = 0; n1_index < n1_len; n1_index++){

            n1_cvisit_by_get_arr = arr_n1_cvisit.get(n1_index);

            TempParam.TempParam_15__d_std_min__d_std_max par_d_std_min_std_max_get_std = new TempParam.TempParam_15__d_std_min__d_std_max();
            // Periods with a non-numeric bound are skipped instead of failing the whole call.
            boolean b_get_std = Get_std_min_max_in_number(id3, nc, seq, n1_cvisit_by_get_arr, sex, par_d_std_min_std_max_get_std);

            if(!b_get_std)
                continue;
            //end if

            d_std_min_by_get_std = par_d_std_min_std_max_get_std.m_d_std_min;
            d_std_max_by_get_std = par_d_std_min_std_max_get_std.m_d_std_max;

            // The first numeric period replaces the 0.0 starting values; later periods only widen the range.
            if(!b_any_numeric){

                b_any_numeric = true;
                d_max_global = d_std_max_by_get_std;
                d_min_global = d_std_min_by_get_std;
            }
            else {

                // The result spans all numeric periods: the smallest min and the largest max;
                // example: periods 3 to 7 and 2 to 6 give 2 to 7.
                d_max_global = Math.max(d_max_global, d_std_max_by_get_std);
                d_min_global = Math.min(d_min_global, d_std_min_by_get_std);
            }
            //end if
        }//end for(n1_index

        // False when every period had a non-numeric bound; the holder is then left unchanged.
        if(!b_any_numeric)
            return false;
        //end if

        par_d_std_min_std_max.m_d_std_min = d_min_global;
        par_d_std_min_std_max.m_d_std_max = d_max_global;
        return true;
    }

}
