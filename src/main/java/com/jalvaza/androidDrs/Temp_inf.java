/*
 * Groups the view and panel interfaces that other code works through instead of concrete view
 * classes. Most of them expose Get_view_instance, which hands back the underlying Android View.
 * Shoken views hold part views, and each part can be given an IOnShokenPartChangeListener.
 * Temp_listener's implementation of that listener passes a change on to an IShokenView.
 */
package com.jalvaza.androidDrs;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

public class Temp_inf
{
	/**
	 * TempHandlerHelper's scroll handlers call Get_view_instance for the view height and pass the
	 * whole interface on to the position lookup.
	 */
	public static interface IMonshinView extends SD_View
	{
		KarteSheet.ScKov Get_kov();
		
		int Get_vid_KovMonshin();
		
		int Get_n_vid_prev_KovMonshin();
		
		View Get_view_instance();
		
		void SetWritable_sdv_kov(boolean bWritable);
		
		void Update_bWritable();
		
		void OnClick_next();
	}
	
	public static interface IShokenView extends SD_View
	{
		void SetOnShokenListTapUpListener
		(
			Listener_tapup_ShokenList.OnShokenListTapUpListener listener_inputted
		);
		
		KarteSheet.KovShoken Get_kovShoken();
		
		Shoken GetShokenKOD();
		
		Shoken.KodShokenKey GetKodShokenKey();
		
		int GetKeyPid();
		
		int GetKeyId();
		
		int GetKeyCvisit();
		
		/**
		 * Both overloads return a list of IShokenPartView entries. The second takes an extra
		 * bAddToFirstLine flag.
		 */
		List <I_SDV_Shoken_Part.IShokenPartView> AddShokenDisplayItem
		(
			Shoken.XmlControl xmlControl,
			String groupName,
			Shoken.KodShokenKey kodShokenKey
		);
		
		List <I_SDV_Shoken_Part.IShokenPartView> AddShokenDisplayItem
		(
			boolean bAddToFirstLine,
			Shoken.XmlControl xmlControl,
			String groupName,
			Shoken.KodShokenKey kodShokenKey
		);
		
		void SetFontSize(int iPixels);	
		
		boolean GetIsModified();
		
		void SetMinHeightFollowNbHeight(boolean bSet);
		
		void SetPinchZoomDetector(PinchZoomDetector pzd);
		
		void OnShokenPartChange();
		
		View Get_view_instance();	
		
		void Set_layout_Params(ViewGroup.LayoutParams lp);
		
		ViewGroup.LayoutParams Get_layout_Params();	

		int Get_measured_height();
		
		int Get_measured_width();
		
		ViewParent Get_view_parent();
		
		void Layout_view
		(
			int l,
			int t,
			int r,
			int b
		);
		
		ViewGroup Get_viewgroup_instance();
		
		void Update_part_appearance();
	}
	
	public static interface I_SD_Panel
	{
		View Get_view_instance();
	}
	
	/**
	 * A class used only as a namespace for the shoken part interfaces. List items hold
	 * IShokenPartView children by index, and each part can point back to an IShokenListItem
	 * parent.
	 */
	public static class I_SDV_Shoken_Part	
	{
		public static interface IShokenDisplayView
		{
			boolean IsWritable();
			
			void SetWritable(boolean bWritable);
			
			int Get_visibility();
			
			void Set_visibility(int iVisibility);
			
			String Get_debug_info_01();
		}
	
		public static interface IShokenListItem extends IShokenDisplayView
		{
			void AddChildPart(IShokenPartView ZTableCellItem, int iIndex);

			void AddChildPart(List <IShokenPartView> listChildren);
			
			int GetPartIndex(IShokenPartView ZTableCellItem);

			void SetFontSize(int iPixels);
			
			void UpdateVisibility();
		}

		public static interface IShokenPartView extends IShokenDisplayView
		{
			boolean IsChildPartOfListItem();
			
			void SetParentListItem(IShokenListItem ZTableCellItem);
			
			IShokenListItem GetParentListItem();
			
			/**
			 * OnShokenPartChangeListener_01 in Temp_listener is one implementation of this
			 * listener, and it forwards to an IShokenView.
			 */
			void Set_listener_OnShokenPartChange(Temp_listener.IOnShokenPartChangeListener listener_inputted);
			
			String GetPartName();
			
			boolean GetIsModified();
			
			void SetFontSize(int iPixels);
			
			Shoken.ShokenPartData GetShokenPartData();
			
			int GetPartIndex();
		}

		public static interface IShokenListPartView extends IShokenPartView
		{
			String GetGroupName();
			
			boolean Is_point_to_global_shoken_list_template();
		}
	}
	
	/**
	 * Tab strip abstraction. Tabs are added and selected by name, and the layout params are set
	 * one field at a time.
	 */
	public static interface ISheetTabLayout
	{
		View Get_view_instance();
		
		void AddTab(String tabName);
		
		void SetSelectedTab(String tabName);
		
		void Set_background_color(int ColorInt);
		
		void RemoveTabs();
		
		void Set_visibility(int iVisibility);
		
		void Set_orientation(int iOrientation);
		
		void Set_lp_width(int iValue);
		
		void Set_lp_height(int iValue);
		
		void Set_lp_topMargin(int iValue);
	}
}
