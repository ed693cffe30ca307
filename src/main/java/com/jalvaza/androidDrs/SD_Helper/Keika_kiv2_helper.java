/*
 * Applies edits to a Keika record shown in an SD_KeikaItemView2 and then refreshes that view. Each
 * public method returns without effect if the view or the keika is null. Before a field is
 * written, Keika.Do__modify_keika marks the record. Compound edits pass false, false to their
 * inner steps so that Update_kv_kiv2 refreshes the view only once, at the end. Date edits are
 * checked with Keika.Is_valid_keika_date and written through the __plain methods, which skip
 * writing when the date is unchanged.
 */
package com.jalvaza.androidDrs.SD_Helper;

import com.jalvaza.androidDrs.Keika;
import com.jalvaza.androidDrs.SD_KeikaItemView2;
import com.jalvaza.androidDrs.TempCombo;

public class Keika_kiv2_helper
{
    public static class Keika_kiv2_helper_01
    {
        /**
         * Unlike the skm, sh1 and jiy setters, there is no check for an unchanged value here, so
         * the keika is marked modified and the view refreshed even when n_sin equals the current
         * value.
         */
        public static void Modify_n_sin_of_keika( SD_KeikaItemView2 keika_view , Keika keika , int n_sin , boolean refresh_kc , boolean update_kiv2 ){
            if ( keika_view == null ) return;
            if ( keika == null ) return;

            Do__modify_keika( keika );
            keika.Set_n_sin( n_sin );
            Update_kv_kiv2( keika_view , refresh_kc , update_kiv2 );
        }

        /**
         * The order of steps matters: the end date is auto-filled or cleared before n_ten is
         * written, and bid is recomputed after n_ten is written.
         */
        public static void Modify_n_ten_of_keika( SD_KeikaItemView2 keika_view , Keika keika , int n_ten , boolean auto_input_end_date , boolean refresh_kc , boolean update_kiv2 ){
            if ( keika_view == null ) return;
            if ( keika == null ) return;

            //auto-input the end date when a ten value is given and no end date is set yet
            final boolean b_ten_value_not_specified = Keika.Is_ten_not_specified( n_ten );
            // The auto-filled end date comes from the view and is written with the view's plain
            // setter; a null ymd leaves the end date untouched.
            if ( ( auto_input_end_date ) && ( ! b_ten_value_not_specified ) && ( ! keika_view.Is_end_date_inputed() ) ) {
                final TempCombo.TempCombo_ymd ymd = keika_view.Get_ymd__end_date_auto_input__keikaView();
                if ( ymd != null ) {
                    Impl_part_2_Modify_n_ten_of_keika( keika_view , ymd.m_year , ymd.m_month , ymd.m_day );
                }
            }

            // A ten value that Keika reports as not specified clears any end date, whether or not
            // auto input was requested.
            if ( b_ten_value_not_specified ) {
                Impl_part_3__Modify_n_ten_of_keika( keika_view );
            }

            // This step passes false, false so that it does not refresh the view; the single
            // refresh happens at the end of this method.
            Impl_part_1__Modify_n_ten_of_keika( keika_view , keika , n_ten , false , false );
            // Runs after Set_n_ten so that Update_bid__by_n_ten reads the new value.
            Impl_part_4__Modify_n_ten_of_keika__update_bid( keika );

            Update_kv_kiv2( keika_view , refresh_kc , update_kiv2 );
        }

        /**
         * Null-checks only the keika, because it is reached after the caller has already checked
         * both arguments.
         */
        private static void Impl_part_4__Modify_n_ten_of_keika__update_bid( Keika keika ){
            if ( keika == null ) return;
            keika.Update_bid__by_n_ten();
        }

        private static void Impl_part_3__Modify_n_ten_of_keika( SD_KeikaItemView2 keika_view ) {
            keika_view.Clear_end_date();
        }

        private static void Impl_part_2_Modify_n_ten_of_keika( SD_KeikaItemView2 keika_view , int year , int month , int day ){
            keika_view.Modify_end_date_of_keika__plain( year , month , day );
        }
        /**
         * Writes n_ten without comparing it with the old value, so Do__modify_keika runs even when
         * the value is unchanged.
         */
        private static void Impl_part_1__Modify_n_ten_of_keika( SD_KeikaItemView2 keika_view , Keika keika , int n_ten , boolean refresh_kc , boolean update_kiv2 ){
            if ( keika_view == null ) return;
            if ( keika == null ) return;

            Do__modify_keika( keika );
            keika.Set_n_ten( n_ten );
            Update_kv_kiv2( keika_view , refresh_kc , update_kiv2 );
        }

        public static void Modify_n_skm_of_keika( SD_KeikaItemView2 keika_view , Keika keika , int n_skm , boolean refresh_kc , boolean update_kiv2 ){
            if ( keika_view == null ) return;
            if ( keika == null ) return;

            // An unchanged value returns before Do__modify_keika, so the record is not marked and
            // the view is not refreshed.
            if ( keika.Get_n_skm() == n_skm ) return;

            Do__modify_keika( keika );
            keika.Set_n_skm( n_skm );
            Update_kv_kiv2( keika_view , refresh_kc , update_kiv2 );
        }

        public static void Modify_n_sh1_of_keika( SD_KeikaItemView2 keika_view , Keika keika , int n_sh1 , boolean refresh_kc , boolean update_kiv2 ){
            if ( keika_view == null ) return;
            if ( keika == null ) return;

            // The comparison is against Get_n_sh1, but the write goes through Modify_uncertainty
            // rather than a plain setter.
            if ( keika.Get_n_sh1() == n_sh1 ) return;

            Do__modify_keika( keika );
            keika.Modify_uncertainty( n_sh1 );

            Update_kv_kiv2( keika_view , refresh_kc , update_kiv2 );
        }

        public static void Modify_n_jiy_of_keika( SD_KeikaItemView2 keika_view , Keika keika , int n_jiy , boolean refresh_kc , boolean update_kiv2 ){
            if ( keika_view == null ) return;
            if ( keika == null ) return;

            if ( keika.Get_n_jiy() == n_jiy ) return;

            Do__modify_keika( keika );
            keika.Set_n_jiy( n_jiy );
            Update_kv_kiv2( keika_view , refresh_kc , update_kiv2 );
        }

        /**
         * The public date entry points delegate to the __check_do methods, which validate the date
         * before anything is written.
         */
        public static void Modify_start_end_date_of_keika( SD_KeikaItemView2 keika_view , Keika keika , int start_year , int start_month , int start_day , int end_year , int end_month , int end_day , boolean refresh_kc , boolean update_kiv2 ){

            Impl_Modify_start_end_date_of_keika__check_do( keika_view , keika , start_year , start_month , start_day , end_year , end_month , end_day , refresh_kc , update_kiv2 );
        }

        public static void Modify_start_date_of_keika( SD_KeikaItemView2 keika_view , Keika keika , int year , int month , int day , boolean refresh_kc , boolean update_kiv2 ) {

            Impl_Modify_start_date_of_keika__check_do( keika_view , keika , year , month , day , refresh_kc , update_kiv2 );
        }

        public static void Modify_end_date_of_keika( SD_KeikaItemView2 keika_view , Keika keika , int year , int month , int day , boolean refresh_kc , boolean update_kiv2 ) {

            Impl_Modify_end_date_of_keika__check_do( keika_view , keika , year , month , day , refresh_kc , update_kiv2 );
        }

        /**
         * Returns true only when the date was actually written, so a caller can run follow-up work
         * only on a real change.
         */
        public static boolean Modify_start_date_of_keika__plain( SD_KeikaItemView2 keika_view , Keika keika , int year , int month , int day ){
            if ( keika_view == null ) return false;
            if ( keika == null ) return false;

            // A date equal to the stored one returns false without marking the keika as modified.
            if ( keika.Is_matched_start_date( year , month , day ) ) return false;

            Do__modify_keika( keika );
            keika.Set_start_year( year );
            keika.Set_start_month( month );
            keika.Set_start_day( day );

            return true;
        }

        public static boolean Modify_end_date_of_keika__plain( SD_KeikaItemView2 keika_view , Keika keika , int year , int month , int day ){
            if ( keika_view == null ) return false;
            if ( keika == null ) return false;

            if ( keika.Is_matched_end_date( year , month , day ) ) return false;

            Do__modify_keika( keika );
            keika.Set_end_year( year );
            keika.Set_end_month( month );
            keika.Set_end_day( day );

            return true;
        }

        /**
         * Both dates are validated before either one is written, so a bad end date also stops the
         * start date from changing. The inner calls use false, false, and one refresh follows.
         */
        private static void Impl_Modify_start_end_date_of_keika__check_do(SD_KeikaItemView2 keika_view , Keika keika , int start_year , int start_month , int start_day , int end_year , int end_month , int end_day , boolean refresh_kc , boolean update_kiv2 ){
            if ( keika_view == null ) return;
            if ( keika == null ) return;

            final boolean b_start_valid = Keika.Is_valid_keika_date( start_year , start_month , start_day );
            final boolean b_end_valid = Keika.Is_valid_keika_date( end_year , end_month , end_day );

            {
                // An end date is accepted when it is valid or when end_year is 0. For example,
                // end_year 0 with any month and day passes, but a non-zero year that fails
                // validation returns here.
                final boolean b_not_valid_end = ( ! b_end_valid ) && ( ( end_year == 0 ) == false );

                if ( ( b_not_valid_end == true ) || ( b_start_valid == false ) ) return;
            }

            // The start date goes first. When it really changes, the view updates jiy before the
            // end date is applied.
            Impl_Modify_start_date_of_keika__check_do( keika_view , keika , start_year , start_month , start_day , false , false );
            Impl_Modify_end_date_of_keika__check_do( keika_view , keika , end_year , end_month , end_day , false , false );

            Update_kv_kiv2( keika_view , refresh_kc , update_kiv2 );
        }

        private static void Impl_Modify_start_date_of_keika__check_do(SD_KeikaItemView2 keika_view , Keika keika , int year , int month , int day , boolean refresh_kc , boolean update_kiv2 ) {
            if ( keika_view == null ) return;
            if ( keika == null ) return;

            if ( Keika.Is_valid_keika_date( year , month , day ) == false ) return;

            Impl_Modify_start_date_of_keika__do( keika_view , keika , year , month , day , refresh_kc , update_kiv2 );

        }

        /**
         * Accepts a valid date, or any date whose year is 0. A year of 0 is rewritten to year
         * 1900, month 0, day 0 before it is stored. For example, (0, 7, 12) is written as (1900,
         * 0, 0).
         */
        private static void Impl_Modify_end_date_of_keika__check_do(SD_KeikaItemView2 keika_view , Keika keika , int year , int month , int day , boolean refresh_kc , boolean update_kiv2 ) {
            if ( keika_view == null ) return;
            if ( keika == null ) return;

            {
                final boolean b_valid = Keika.Is_valid_keika_date( year , month , day );
                final boolean b = ( year == 0 );

                if ( ( b_valid == false ) && ( b == false ) ) return;

                if ( b == true ) {
                    year = 1900;
                    month = 0;
                    day = 0;
                }
            }

            Impl_Modify_end_date_of_keika__do( keika_view , keika , year , month , day , refresh_kc , update_kiv2 );
        }

        /**
         * Writes both dates without any validation and refreshes once at the end; validation is
         * left to the caller.
         */
        private static void Impl_Modify_start_end_date_of_keika__do(SD_KeikaItemView2 keika_view , Keika keika , int start_year , int start_month , int start_day , int end_year , int end_month , int end_day , boolean refresh_kc , boolean update_kiv2 ){
            Impl_Modify_start_date_of_keika__do( keika_view , keika , start_year , start_month , start_day , false , false );
            Impl_Modify_end_date_of_keika__do( keika_view , keika , end_year , end_month , end_day , false , false );

            Update_kv_kiv2( keika_view , refresh_kc , update_kiv2 );
        }

        private static void Impl_Modify_start_date_of_keika__do(SD_KeikaItemView2 keika_view , Keika keika , int year , int month , int day , boolean refresh_kc , boolean update_kiv2 ) {
            if ( keika_view == null ) return;
            if ( keika == null ) return;

            // Update_jiy_of_keika__after_modify_start_date runs only when the plain setter reports
            // a real change, and it runs after the new start date is already stored on the keika.
            if ( Modify_start_date_of_keika__plain( keika_view , keika , year , month , day ) )
            {
                keika_view.Update_jiy_of_keika__after_modify_start_date();
            }

            Update_kv_kiv2( keika_view , refresh_kc , update_kiv2 );
        }

        /**
         * The boolean result of the plain setter is ignored here, so the view refresh runs whether
         * or not the end date changed.
         */
        private static void Impl_Modify_end_date_of_keika__do(SD_KeikaItemView2 keika_view , Keika keika , int year , int month , int day , boolean refresh_kc , boolean update_kiv2 ) {
            if ( keika_view == null ) return;
            if ( keika == null ) return;

            Modify_end_date_of_keika__plain( keika_view , keika , year , month , day );
            Update_kv_kiv2( keika_view , refresh_kc , update_kiv2 );
        }

        /**
         * n_jiy and n_ten are written in that order. The fixed n_ten is still written even if
         * Modify_n_jiy_of_keika returned early because n_jiy was unchanged.
         */
        public static void Set_new_n_jiy_and_Set_n_ten_val_modified( SD_KeikaItemView2 keika_view , Keika keika , int n_jiy , boolean flag_refresh_end_date_required , boolean refresh_kc , boolean update_kiv2 ){

            Modify_n_jiy_of_keika( keika_view , keika , n_jiy , false , false );

            {
                // A fixed n_ten is written; the end date is filled in only when the caller asks
                // for it.
                final int n_ten_val = 5;
                final boolean b_auto_input_end_date = flag_refresh_end_date_required;

                // Passes false, false so that the only refresh is the one at the end of this
                // method. The end date is auto-filled only when no end date is set yet.
                Modify_n_ten_of_keika( keika_view , keika , n_ten_val , b_auto_input_end_date , false , false );
            }

            Update_kv_kiv2( keika_view , refresh_kc , update_kiv2 );
        }

        /**
         * Every modifying path calls this before its first write, so the keika is marked before
         * any of its fields change.
         */
        private static void Do__modify_keika( Keika keika ){
            Keika.Do__modify_keika( keika );
        }

        private static void UpdateKeikaView_kiv2_kc( SD_KeikaItemView2 keika_view ){
            if ( keika_view == null ) return;
            keika_view.RefreshKeikaView_kc();
        }

        /**
         * refresh_kc takes precedence. When both flags are true, only RefreshKeikaView_kc runs and
         * Update_kiv2 is skipped. When both are false, nothing is refreshed.
         */
        private static void Update_kv_kiv2( SD_KeikaItemView2 keika_view , boolean refresh_kc , boolean update_kiv2 ){
            if ( refresh_kc ) {
                UpdateKeikaView_kiv2_kc( keika_view );
            }
            else {
                if ( update_kiv2 ) {
                    keika_view.Update_kiv2();
                }
            }
        }

    }
}
