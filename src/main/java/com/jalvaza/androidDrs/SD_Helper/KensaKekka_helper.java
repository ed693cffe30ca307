/*
 * Checks whether any test-result unit yields result rows for a set of vital-master items. It also
 * builds the time label for a unit. Is_no_match is true only when every unit has zero results, and
 * null inputs give false rather than true. The time label is "HH:mm" when the unit's time is
 * specified, and a fixed text otherwise.
 */
package com.jalvaza.androidDrs.SD_Helper;

import android.text.format.Time;

import com.jalvaza.androidDrs.KarteSheet;
import com.jalvaza.androidDrs.KensaKekka;
import com.jalvaza.androidDrs.Vital;

import java.util.List;
import java.util.Locale;

public class KensaKekka_helper
{
    public static class KensaKekka_helper_01
    {
        /**
         * Unwraps the item list of the KovKensakekka and applies the list-based check.
         */
        public static boolean Is_no_match( final List<KensaKekka.Kunit> list_kunit , final KarteSheet.KovKensakekka kov_kensakekka ){
            if ( list_kunit == null ) return false;
            if ( kov_kensakekka == null ) return false;

            return Is_no_match( list_kunit , kov_kensakekka.GetItemList() );
        }

        public static boolean Is_no_match( final List<KensaKekka.Kunit> list_kunit , final List<Vital.VITALMASTER> list_vital_master ){
            if ( list_kunit == null ) return false;
            if ( list_vital_master == null ) return false;

            {
                final int n_ku = list_kunit.size();
                final int n_vm = list_vital_master.size();
            }

            int num_kunit = list_kunit.size();
            // Stops at the first unit whose GetRlList returns at least one entry.
            for ( int i = 0 ; i < num_kunit ; i++ ){
                final KensaKekka.Kunit kunit = list_kunit.get( i );

                final int num_result_list = kunit.GetRlList( list_vital_master ).size();
                if ( num_result_list > 0 ){
                    return false;
                }
            }

            // An empty unit list reaches here and counts as no match.
            return true;
        }
    }

    public static class KensaKekka_helper_02
    {
        /**
         * The kunit must be non-null, because GetTime is called on it before anything else.
         */
        public static String Get_time_str__vip_past_mode( final KensaKekka.Kunit kunit ){
            String temp;

            Time time = kunit.GetTime();

            if ( kunit.GetIsTimeSpecified() ) {
                // Locale.US keeps the digits ASCII. For example, hour 9 and minute 5 give "09:05".
                temp = String.format( Locale.US , "%02d:%02d" , time.hour , time.minute );
            }
            else {
                // This fixed text is returned whenever no time is specified, and the stored time
                // is then ignored.
                temp = "\u4e0d\u660e\u306a\u6642\u523b";
            }

            return temp;
        }
    }
}
