/*
 * Works on monshin views in three ways. It reaches the parent SD_MonshinView_v2 of a shoken view
 * to expand shoken list parts, recompute button state or trigger the next action. It evaluates an
 * SD_MonshinView's condition list against the Shoken of its child shoken view, combining child
 * monshin views with OR or AND as Get_bIsOrType says. For a v2 view, it takes the first direct
 * child shoken view and scans that Shoken's mapping list for the first matching condition, whose
 * name is the template name.
 */
package com.jalvaza.androidDrs.SD_Helper;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.jalvaza.androidDrs.KarteSheetPanel;
import com.jalvaza.androidDrs.Patient;
import com.jalvaza.androidDrs.SDV_Helper;
import com.jalvaza.androidDrs.SD_MonshinView;
import com.jalvaza.androidDrs.SD_MonshinView_v2;
import com.jalvaza.androidDrs.Shoken;
import com.jalvaza.androidDrs.Shoken_Helper;
import com.jalvaza.androidDrs.Temp_inf;

import java.util.ArrayList;
import java.util.List;

public class MonshinHelper
{
    public static class MonshinHelper_04
    {
        /**
         * Does nothing unless the immediate parent of the shoken view is an SD_MonshinView_v2.
         */
        public static void Update_parent_sdv_monshin_v2_next_button_status_enabled_or_not( Temp_inf.IShokenView sdv_shoken ){
            if ( sdv_shoken == null ) return;
            final SD_MonshinView_v2 monshinv2 = Get_parent_sdv_monshin_v2( sdv_shoken );
            if ( monshinv2 == null ) return;

            // Expansion runs first, so the button status is computed after every shoken list part
            // in the tree has been expanded.
            monshinv2.Expand_ShokenListPart_of_all_sdv_shoken_in_viewtree();

            monshinv2.Update_button_status__enabled_or_not();
        }

        public static void Click_parent_sdv_monshin_v2_next_button( Temp_inf.IShokenView sdv_shoken ){
            if ( sdv_shoken == null ) return;
            final SD_MonshinView_v2 monshinv2 = Get_parent_sdv_monshin_v2( sdv_shoken );
            if ( monshinv2 == null ) return;

            monshinv2.OnClick_next();
        }

        /**
         * Checks only the immediate ViewParent. A v2 view further up the tree is not found, and
         * null is returned.
         */
        private static SD_MonshinView_v2 Get_parent_sdv_monshin_v2( Temp_inf.IShokenView imv ){

            ViewParent parent = imv.Get_view_parent();
            if ( parent instanceof SD_MonshinView_v2 ) {
                return ( SD_MonshinView_v2 ) parent;
            }

            return null;
        }
    }

    public static class MonshinHelper_01
    {
        /**
         * A monshin view with child monshin views is judged by combining the children; otherwise
         * its own conditions are matched against its child shoken view.
         */
        public static boolean Is_matched_monshin_true_condition( SD_MonshinView sdv_monshin ){
            if ( sdv_monshin == null ) return false;
            if ( SDV_Helper.Get_b_include_child_sd_monshin_view( sdv_monshin ) ) {
                return Is_matched_monshin_true_condition__case_include_child_monshin_view( sdv_monshin );
            }

            return Is_matched_monshin_true_condition__base_monshin( sdv_monshin );
        }

        public static boolean Is_matched_monshin_true_condition__case_include_child_monshin_view( SD_MonshinView parent_monshin_view ){
            if ( parent_monshin_view == null ) return false;

            // With the flag true, the children are combined with OR; with it false, they are
            // combined with AND.
            final boolean b_match__any_condition = parent_monshin_view.Get_bIsOrType();

            ArrayList<SD_MonshinView> list_child_monshin_view = new ArrayList<SD_MonshinView>();
            // If the child list cannot be collected, the result is false, whichever combination
            // mode is set.
            if ( SDV_Helper.Get_list_child_sd_monshin_view( parent_monshin_view , list_child_monshin_view ) == false ) return false;

            if ( b_match__any_condition ) {
                return Is_matched_monshin_true_condition__base_monshin__match_any_condition( list_child_monshin_view );
            }
            else {
                return Is_matched_monshin_true_condition__base_monshin__match_all_condition( list_child_monshin_view );
            }
        }

        /**
         * An empty list gives false.
         */
        public static boolean Is_matched_monshin_true_condition__base_monshin__match_any_condition( List<SD_MonshinView> list ){
            if ( list == null ) return false;
            for ( SD_MonshinView monshin_view : list ) {
                if ( Is_matched_monshin_true_condition__base_monshin( monshin_view ) ) {
                    return true;
                }
            }

            return false;
        }

        /**
         * An empty list gives true, because no child fails. This is the opposite of the any-match
         * case.
         */
        public static boolean Is_matched_monshin_true_condition__base_monshin__match_all_condition( List<SD_MonshinView> list ){
            if ( list == null ) return false;
            for ( SD_MonshinView monshin_view : list ) {
                if ( ! Is_matched_monshin_true_condition__base_monshin( monshin_view ) ) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Requires SDV_Helper to report a single child shoken view, then takes that first child's
         * Shoken and the monshin view's own condition list.
         */
        public static boolean Is_matched_monshin_true_condition__base_monshin( SD_MonshinView sdv_monshin ){
            if ( sdv_monshin == null ) return false;

            if ( SDV_Helper.Get_b_include_single_child_sd_shoken_view( sdv_monshin ) == false ) return false;
            Temp_inf.IShokenView imv_shoken = SDV_Helper.Get_first_child_sd_shoken_view( sdv_monshin );
            if ( imv_shoken == null ) return false;

            final Shoken shoken = imv_shoken.GetShokenKOD();
            final List<MonshinStuff.TempMonshinCondition> list_monshin_condition = sdv_monshin.Get_list_c__kov();

            return Is_matched_monshin_true_condition( list_monshin_condition , shoken );
        }

        /**
         * Conditions are OR'ed: the first matching condition returns true, and an empty or null
         * list gives false.
         */
        private static boolean Is_matched_monshin_true_condition( List<MonshinStuff.TempMonshinCondition> list_condition , Shoken shoken ){
            if ( list_condition == null ) return false;
            if ( shoken == null ) return false;

            final int n = list_condition.size();
            for ( int i = 0 ; i < n ; i++ ){
                final MonshinStuff.TempMonshinCondition c = list_condition.get( i );

                if ( Is_matched_monshin_true_condition( c , shoken ) ) return true;
            }

            return false;
        }

        private static boolean Is_matched_monshin_true_condition( MonshinStuff.TempMonshinCondition condition , Shoken shoken )
        {
            if ( condition == null ) return false;
            if ( shoken == null ) return false;

            return Is_matched_monshin_true_condition__sho_part_pos( condition.Get_list_n_id_v() , shoken );
        }

        /**
         * Each condition holds a list of ids, and whether they all match is decided by the Shoken
         * itself.
         */
        private static boolean Is_matched_monshin_true_condition__sho_part_pos( List<Integer> list_n_sho_part_pos , Shoken shoken ){
            if ( list_n_sho_part_pos == null ) return false;
            if ( shoken == null ) return false;

            return shoken.Is_all_conditions_of_shoken_parts_matched( list_n_sho_part_pos ) ;
        }
    }

    public static class Monshin_imv_Helper_05
    {
        /**
         * Looks up the root comeh view from imv and asks it to auto-expand its height. A null imv
         * or root is not guarded here.
         */
        public static void Auto_expand_height_of_comeh_view_for_specific_monshin_condition( KarteSheetPanel panel , Temp_inf.IMonshinView imv ){
            SDV_Helper.Get_root_comeh_view( imv ).Auto_expand_height_for_specific_monshin_condition();
        }
    }

    public static class Patient_Monshin_Handler
    {
        /**
         * Collects every shoken view in the view tree under imv and expands all their list parts
         * for the patient. If the collection step reports failure, nothing is expanded.
         */
        public static void Expand_all_listpart_of_list_sdv_shoken__in_viewtree_under_sdv_monshin( Patient patient , Temp_inf.IMonshinView imv ){
            if ( imv == null ) return;

            ArrayList<Temp_inf.IShokenView> list = new ArrayList<Temp_inf.IShokenView>();
            if ( SDV_Helper.SDV_ViewTree_Helper.Get_list_sdv_shoken_in_viewtree( list , imv.Get_view_instance() ) == false ) return;

            Shoken_Helper.Patient__SDV_Shoken_Handler_01__expand_list_part.Expand_shoken_all_listpart( patient , list );
        }
    }

    /**
     * Finds the target Shoken of a v2 view: the first direct child that implements IShokenView.
     * Null is returned when there is no such child or the view is not a ViewGroup.
     */
    private static class Monshin_v2_Helper_03a {

        private static Shoken Get_target_shoken( SD_MonshinView_v2 sdv_monshinv2 )
        {
            final Temp_inf.IShokenView imv_shoken = Get_target_sdv_shoken( sdv_monshinv2 );
            if ( imv_shoken == null ) return null;

            return imv_shoken.GetShokenKOD();
        }

        private static Temp_inf.IShokenView Get_target_sdv_shoken( SD_MonshinView_v2 sdv_monshinv2 ){
            return Get_1st_child_sdv_shoken( sdv_monshinv2 );
        }

        private static Temp_inf.IShokenView Get_1st_child_sdv_shoken( SD_MonshinView_v2 sdv_monshinv2 ){

            List<Temp_inf.IShokenView> list = new ArrayList<Temp_inf.IShokenView>();
            if ( Get_list_child_sdv_shoken__imv( sdv_monshinv2 , list ) == false ) return null;

            return Get_1st_sdv_shoken( list );
        }

        private static Temp_inf.IShokenView Get_1st_sdv_shoken( List<Temp_inf.IShokenView> list ){
            if ( list == null ) return null;
            if ( list.size() <= 0 ) return null;

            final Temp_inf.IShokenView shoken = list.get(0);
            return shoken;
        }

        private static boolean Get_list_child_sdv_shoken__imv( Temp_inf.IMonshinView imv , List<Temp_inf.IShokenView> list ){
            if ( imv == null ) return false;

            final View view_instance=imv.Get_view_instance();
            if ( ( view_instance instanceof ViewGroup ) == false ) return false;

            return Get_list_child_sdv_shoken( ( ViewGroup ) view_instance , list );
        }

        /**
         * Scans only direct children, not deeper descendants. It returns true even when none
         * match, and in that case Get_1st_sdv_shoken then yields null for the empty list.
         */
        private static boolean Get_list_child_sdv_shoken( ViewGroup vg , List<Temp_inf.IShokenView> list ){
            if ( vg == null ) return false;
            if ( list == null ) return false;

            final int count = vg.getChildCount();

            for ( int i = 0 ; i < count ; i++ ){
                final View v = vg.getChildAt( i );
                if ( v instanceof Temp_inf.IShokenView ){
                    list.add( ( Temp_inf.IShokenView ) v );
                }
            }

            return true;
        }
    }

    public static class Monshin_v2_Helper_02
    {
        /**
         * True only when some mapping condition matches and that mapping's name is non-empty. For
         * example, a matched mapping whose name is "" still gives false.
         */
        public static boolean Is_any_monshin_condition_matched( SD_MonshinView_v2 sdv_monshinv2 ){
            final Shoken shoken = Get_target_shoken( sdv_monshinv2 );
            if ( shoken == null ) return false;

            return Is_any_monshin_condition_matched__v2( shoken );
        }

        /**
         * Two no-result values are possible: "" when there is no target shoken, and null when the
         * shoken exists but no mapping matches. Callers must handle both.
         */
        public static String Get_str_template_name__condition_matched__v2( SD_MonshinView_v2 sdv_monshinv2 ){
            final Shoken shoken = Get_target_shoken( sdv_monshinv2 );
            if ( shoken == null ) return "";

            return Get_str_template_name__condition_matched__v2( shoken );
        }

        public static boolean Is_any_template_specified( SD_MonshinView_v2 sdv_monshinv2 ){
            final Shoken shoken = Get_target_shoken( sdv_monshinv2 );
            if ( shoken == null ) return false;

            return Is_any_template_specified( shoken );
        }

        private static boolean Is_any_monshin_condition_matched__v2( Shoken shoken ){
            final String str_template_name = Get_str_template_name__condition_matched__v2( shoken );
            if ( str_template_name == null ) return false;

            final boolean b = ( str_template_name.equals( "" ) == false);
            return b;
        }

        /**
         * The first matching mapping wins, so the order of the mapping list decides which template
         * name is returned. Each mapping's condition list is OR-matched by MonshinHelper_01.
         */
        private static String Get_str_template_name__condition_matched__v2( Shoken shoken ){
            final List<MonshinStuff.TempMonshinMapping01> list_mapping = shoken.Get_ms_prop().Get_list_monshin_mapping();
            final int n_to = list_mapping.size();
            for ( int i = 0 ; i < n_to ; i++ ){
                final MonshinStuff.TempMonshinMapping01 mapping = list_mapping.get( i );

                if ( MonshinHelper_01.Is_matched_monshin_true_condition( mapping.Get_condition() , shoken ) ){
                    final String str_template_name = mapping.Get_str_name();
                    return str_template_name;
                }
            }

            return null;
        }

        /**
         * Ignores the conditions entirely and is true as soon as any mapping has a non-null,
         * non-empty name.
         */
        private static boolean Is_any_template_specified( Shoken shoken ){

            final List<MonshinStuff.TempMonshinMapping01> list_mapping = shoken.Get_ms_prop().Get_list_monshin_mapping();
            final int n_to = list_mapping.size();
            if ( n_to <= 0 ) return false;
            for ( int i = 0 ; i < n_to ; i++ ){
                final MonshinStuff.TempMonshinMapping01 mapping = list_mapping.get( i );

                final String str_template_name = mapping.Get_str_name();
                if ( str_template_name == null ) continue;
                if ( str_template_name.equals( "" ) ) continue;

                return true;
            }

            return false;
        }

        private static Shoken Get_target_shoken( SD_MonshinView_v2 sdv_monshinv2 ){
            return Monshin_v2_Helper_03a.Get_target_shoken( sdv_monshinv2 );
        }
    }
}
