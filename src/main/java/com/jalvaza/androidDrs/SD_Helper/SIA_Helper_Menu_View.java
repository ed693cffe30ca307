/*
 * Shows a "View" dialog on the prescription input screen with two checkbox rows, one for the yomi
 * display and one for the search buttons. Each time the dialog opens, SetMenuListAdapterProperty
 * reloads the rows' statuses from UI_Global into one reused adapter. Checkbox clicks change only
 * the adapter. OK writes the statuses back to UI_Global and refreshes the drug list when the yomi
 * setting changed. Cancel leaves UI_Global untouched, and the next open discards the pending
 * changes.
 */
package com.jalvaza.androidDrs.SD_Helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalvaza.androidDrs.MenuListAdapter;
import com.jalvaza.androidDrs.ShohouInputActivity;
import com.jalvaza.androidDrs.UI_Global;

public class SIA_Helper_Menu_View
{
	/**
	 * Row indexes, which must match the order of the labels in SetMenuListAdapterProperty because
	 * statuses are read and written by these positions.
	 */
	int IDX_MENU_SHOW_YOMI;
	int IDX_MENU_TOGGLE_SEARCH;
	
	int IDX_MAIN_MENU = 0;
	
	private SiaMenuListAdapter m_menu_list_adapter;
	
	public SIA_Helper_Menu_View( ShohouInputActivity sia )
	{
		IDX_MENU_SHOW_YOMI = 0;
		IDX_MENU_TOGGLE_SEARCH = 1;
		
		m_sia = sia;
	}

	private ShohouInputActivity m_sia;
	
	// menu-related-part -- start -- //
	private SiaMenuListAdapter Get_menu_list_adapter()
	{
		// Created once and reused, so Pop_menu_view and On_menu_ok_click always work on the same
		// statuses.
		if ( m_menu_list_adapter == null ) {
			m_menu_list_adapter = new SiaMenuListAdapter(m_sia);
		}

		return m_menu_list_adapter;
	}
	
	public void Pop_menu_view()
	{
		final Activity activity = m_sia;
		final MenuListAdapter menu_list_adapter = Get_menu_list_adapter();

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		// Not cancelable, so the back key does not close it. The dialog closes through OK, Cancel
		// or a row click.
		alertDialogBuilder.setTitle("View")

		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				On_menu_ok_click();
			}
		}
		)
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// do nothing.
			}
		}
		);

		DialogInterface.OnClickListener clickListener = new On_view_menu_item_click_listener();
		
		// Statuses are reset from UI_Global before the adapter is attached, so edits left over
		// from a cancelled earlier dialog are not shown.
		SetMenuListAdapterProperty(menu_list_adapter);
		
		// No row is preselected (-1). The row click listener only dismisses the dialog, so that
		// path skips On_menu_ok_click and unsaved checkbox changes are dropped.
		alertDialogBuilder.setSingleChoiceItems(menu_list_adapter, -1, clickListener);

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}
		
	/**
	 * Returns false only for a null adapter. Otherwise it fills the labels and four per-row arrays
	 * of equal length, one entry per label.
	 */
	public boolean SetMenuListAdapterProperty( MenuListAdapter _menu_list_adapter )
	{
		boolean b_set = true;
		
		MenuListAdapter mla = _menu_list_adapter;
		
		if ( mla == null ) {
			b_set = false;
			return b_set;
		}
		
		// menu-initialization-part -- start -- //
		boolean b_show_yomi = UI_Global.m_b_show_yomi_ShohouInput;
		boolean b_enable_search_to_add_product = UI_Global.m_b_enable_union_button_ShohouInput;
		
		final String[] arr_str_menu = { "Show yomi", "Toggle search buttons", };

		final int n_items = arr_str_menu.length;
		
		mla.Set_arr_str(arr_str_menu);
		
		final int N_UBOUND_MENU = n_items - 1;

		int[] arr_mit = new int[n_items];
		int[] arr_mist = new int[n_items];
		int[] arr_mi_n_info_1 = new int[n_items];
		int[] arr_mi_n_info_2 = new int[n_items];

		for ( int i = 0; i <= N_UBOUND_MENU; i++ )
		{
			// all menu-item-type is check box (2):
			arr_mit[i] = 2;
			
			arr_mi_n_info_1[i] = IDX_MAIN_MENU; // or 0;
			// info_2 holds the row's own index, which On_list_item_check_box__click uses to find
			// the status to toggle.
			arr_mi_n_info_2[i] = i;
			
			// status 2: checked, 3: unchecked
			if ( i == IDX_MENU_SHOW_YOMI ) {
				// For example, with yomi shown, row 0 gets status 2 and its checkbox starts
				// checked.
				arr_mist[i] = ( b_show_yomi == true ) ? 2 : 3;
			}
			else if ( i == IDX_MENU_TOGGLE_SEARCH ) {
				arr_mist[i] = ( b_enable_search_to_add_product == true ) ? 2 : 3;
			}
		}

		// set arr_menu_item_type to menu_list_adapter:
		mla.Set_arr_menu_item_type(arr_mit);

		// set arr_menu_item_status to menu_list_adapter:
		mla.Set_arr_menu_item_status(arr_mist);

		mla.Set_arr_menu_item_n_info_1(arr_mi_n_info_1);
		mla.Set_arr_menu_item_n_info_2(arr_mi_n_info_2);

		return b_set;
	}
	
	/**
	 * Only status 2 counts as on. If yomi was shown and the user unchecked row 0, its status is 3,
	 * so b_show_yomi becomes false, differs from the original, and the list is refreshed. A change
	 * to the search buttons alone is saved without a refresh.
	 */
	private void On_menu_ok_click()
	{
		MenuListAdapter menu_list_adapter = Get_menu_list_adapter();
		
		boolean b_show_yomi_orig = UI_Global.Get_b_show_yomi_ShohouInput();
		
		int n_status_Show_yomi = menu_list_adapter.Get_menu_item_status(IDX_MENU_SHOW_YOMI);
		
		boolean b_show_yomi = ( n_status_Show_yomi == 2 );
		
		boolean b_need_to_refresh_kusuri_list_view__sia = ( b_show_yomi_orig != b_show_yomi );
		
		UI_Global.Set_b_show_yomi_ShohouInput(b_show_yomi);
		
		int n_status_enable_search_to_add_product = menu_list_adapter.Get_menu_item_status(IDX_MENU_TOGGLE_SEARCH);
		
		boolean b_enable_search_to_add_product = ( n_status_enable_search_to_add_product == 2 );
		
		UI_Global.Set_b_enable_union_button_ShohouInput(b_enable_search_to_add_product);
		
		if ( b_need_to_refresh_kusuri_list_view__sia == true ) {
			Refresh_kusuri_list_view__sia();
		}
	}

	private void Refresh_kusuri_list_view__sia()
	{
		if ( m_sia == null ) {
			return;
		}

		m_sia.Refresh_kusuri_list_view();
	}
	// menu-related-part -- next -- //

	private static class SiaMenuListAdapter extends MenuListAdapter
	{
		
		public SiaMenuListAdapter(Context context)
		{
			super(context);
		}
		
		// implement click event for all checkbox list-item-view in this menu-list-adapter:
		@Override
		public void On_list_item_check_box__click( MenuListItemView _menu_list_item_view )
		{
			MenuListItemView menuListItemView = _menu_list_item_view;

			if ( menuListItemView == null ) {
				return;
			}

			if ( menuListItemView.Is_check_box_type() == false ) {
				return;
			}
			
			int n_info_2 = menuListItemView.Get_n_info_2();
			
			// n_info_2 is the row index, so despite the variable name this toggles whichever row
			// was clicked.
			int n_status_Show_yomi = Get_menu_item_status(n_info_2);
			
			// toggle: checked (2) -> unchecked (3), anything else -> checked (2)
			n_status_Show_yomi = ( n_status_Show_yomi == 2 ) ? 3 : 2;
			
			Set_menu_item_status(n_info_2, n_status_Show_yomi);
			
			return;
		}

		// implement chage_event for all checkbox list-item-view in this menu-list-adapter:
		@Override
		public void On_list_item_check_box__checked_change(MenuListItemView menu_list_item_view, boolean isChecked)
		{
			return;
		}
		// menu-related-part -- end -- //

	}
	
	
	// dialog controls
	private static class On_view_menu_item_click_listener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			dialog.dismiss();
		}

	};
}
