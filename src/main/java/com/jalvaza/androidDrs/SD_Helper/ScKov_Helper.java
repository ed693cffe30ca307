/*
 * Small static queries over KarteSheet nodes and views: the smallest left and top over a list of
 * nodes, whether a node sits directly under a monshin node, the first KovShoken child of a node,
 * and whether a view tree contains a monshin view. Each keeps no state and returns 0, false or
 * null for a null argument.
 */
package com.jalvaza.androidDrs.SD_Helper;

import android.view.View;
import android.view.ViewGroup;

import com.jalvaza.androidDrs.KarteSheet;
import com.jalvaza.androidDrs.Temp_inf;

import java.util.List;

public class ScKov_Helper
{
	public static class ScKov_Helper_01
	{
		/**
		 * Feeds each node's left into a TempStruct04 through Compare_and_Apply_as_min and returns
		 * its Get_min. It returns 0 for a null list or when the buffer reports no value.
		 */
		public static int Get_min_left_of_sckov(List<KarteSheet.ScKov> _list_sckov)
		{
			if ( _list_sckov == null ) {
				return 0;
			}

			int n_ret = 0;

			TempStructHelper.TempStruct04 t_OneValueBuf = new TempStructHelper.TempStruct04();

			int n_items = _list_sckov.size();

			for ( int i = 0; i < n_items; i++ )
			{
				KarteSheet.ScKov other_sckov = _list_sckov.get(i);

				int left_from_other = other_sckov.GetLeft();

				t_OneValueBuf.Compare_and_Apply_as_min(left_from_other);
			}

			if ( t_OneValueBuf.Is_there_any_value() == false ) {
				return 0;
			}

			n_ret = t_OneValueBuf.Get_min();
			return n_ret;
		}

		/**
		 * Same scan as Get_min_left_of_sckov, but using each node's top.
		 */
		public static int Get_min_top_of_sckov(List<KarteSheet.ScKov> _list_sckov)
		{
			if ( _list_sckov == null ) {
				return 0;
			}

			int n_ret = 0;

			TempStructHelper.TempStruct04 t_OneValueBuf = new TempStructHelper.TempStruct04();

			int n_items = _list_sckov.size();

			for ( int i = 0; i < n_items; i++ )
			{
				KarteSheet.ScKov other_sckov = _list_sckov.get(i);
				
				int top_from_other = other_sckov.GetTop();
	
				t_OneValueBuf.Compare_and_Apply_as_min(top_from_other);
			}

			if ( t_OneValueBuf.Is_there_any_value() == false ) {
				return 0;
			}

			n_ret = t_OneValueBuf.Get_min();
			return n_ret;
		}
	}
	
	public static class ScKov_Helper_02
	{
		public static boolean Is_child_kov_of_kov_monshin( KarteSheet.ScKov _sckov )
		{
			if ( _sckov == null ) {
				return false;
			}
			
			// Only the direct parent is tested, not further ancestors. A null parent fails both
			// instanceof checks.
			KarteSheet.ScKov parent = _sckov.GetParent();
			
			if ( parent instanceof KarteSheet.KovMonshin ) {
				return true;
			}
			
			if ( parent instanceof KarteSheet.KovMonshin_v2 ) {
				return true;
			}
			
			return false;
		}
	}
	
	public static class ScKov_Helper_03
	{
		public static KarteSheet.KovShoken Get_1st_child_kov_shoken( KarteSheet.ScKov _sckov )
		{
			if ( _sckov == null ) {
				return null;
			}
			
			KarteSheet.ScKov other_sckov;
			
			// The child list is used without a null check, so the node must return a list.
			// Children are scanned in order and the first KovShoken wins.
			List<KarteSheet.ScKov> clist = _sckov.GetChildList();
			
			KarteSheet.KovShoken kov_shoken_ret = null;
			
			int nchild = clist.size();
			
			for ( int ic = 0; ic < nchild; ic++ )
			{
				other_sckov = clist.get(ic);
				
				if ( other_sckov instanceof KarteSheet.KovShoken ) {
					kov_shoken_ret = (KarteSheet.KovShoken)other_sckov;
					
					return kov_shoken_ret;
				}
			}
			
			return null;
		}
	}
	
	public static class ScKov_Helper_04
	{
		/**
		 * Depth-first search: the view itself is tested first, then each child of a ViewGroup
		 * recursively, stopping at the first IMonshinView found. A null view, or a non-group view
		 * that does not match, gives false.
		 */
		public static boolean Include_kovmonshin_under_view( View _view )
		{
			boolean b_ret = false;

			View v = _view;

			if ( v instanceof Temp_inf.IMonshinView ) {
				b_ret = true;
				return b_ret;
			}

			if ( ( v instanceof ViewGroup ) == false ) {
				return b_ret;
			}

			final ViewGroup vg = (ViewGroup) v;

			View other_v;

			final int n_children = vg.getChildCount();

			for ( int i = 0; i < n_children; i++ )
			{
				other_v = vg.getChildAt(i);

				b_ret = Include_kovmonshin_under_view(other_v);

				if ( b_ret == true ) {
					return b_ret;
				}
			}

			return b_ret;
		}

	}
}
