/*
 * Supplies the two click listeners that make each button group in ASV_ButtonLayout behave like
 * radio buttons. On a click, a listener ignores views of the wrong type and clears the selected
 * flag on every button of its group, fetched from the layout. It then marks the clicked button
 * selected, passes that button's value back to the layout, and invalidates the layout so the new
 * states are redrawn.
 */
package com.jalvaza.androidDrs.asv;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ASV_Button_Helper {
	
	public static class OnClickListener_ColumnWidth implements View.OnClickListener {
		
		private ASV_ButtonLayout	m_button_layout;
		
		public OnClickListener_ColumnWidth(ASV_ButtonLayout button_layout) {
			m_button_layout = button_layout;
		}
		
		private boolean Get_list_column_width_button(List<ASV_ColumnWidthButton> out) {
			
			if(out == null) 							return false;
			if(m_button_layout == null) 	return false;
			
			return m_button_layout.Get_list_column_width_button(out);
		}
		
		private void Clear_all_selection() {
			List<ASV_ColumnWidthButton> list = new ArrayList<ASV_ColumnWidthButton>();
			
			this.Get_list_column_width_button(list);
			
			int len = list.size();
			for (int ii = 0; ii < len; ii++) {
				
				ASV_ColumnWidthButton button = list.get(ii);
				button.Set_b_selected(false);
			}
		}
		
		
		private void Invalidate_layout() {
			if(m_button_layout == null) return;
			
			m_button_layout.invalidate();
		}
		
		public void onClick(View v) {
			
			// Views of any other type are ignored, so only column-width buttons trigger anything.
			if(	!(v instanceof ASV_ColumnWidthButton) ) return;
			
			ASV_ColumnWidthButton button = (ASV_ColumnWidthButton) v;
			
			// The selection is updated before the level is forwarded, so the controller is told
			// only after the clicked button alone is marked selected.
			On_click_part1(button);
			On_click_part2(button);
			
			Invalidate_layout();
		}
		
		private void On_click_part1(ASV_ColumnWidthButton button) {
			Clear_all_selection();
			
			button.Set_b_selected(true);
		}
		
		private void On_click_part2(ASV_ColumnWidthButton button) {
			int level = button.Get_n_column_width_level();
			m_button_layout.On_click_button__column_width(level);
		}
	}
	
	public static class OnClickListener_Category implements View.OnClickListener {
		
		private ASV_ButtonLayout	m_button_layout;
		
		public OnClickListener_Category(ASV_ButtonLayout button_layout) {
			m_button_layout = button_layout;
		}
		
		private boolean Get_list_category_button(List<ASV_CategoryButton> out) {
			
			if(out == null) 							return false;
			if(m_button_layout == null) 	return false;
			
			return m_button_layout.Get_list_category_button(out);
		}
		
		private boolean Get_list_column_width_button(List<ASV_ColumnWidthButton> out) {
			
			if(out == null) 							return false;
			if(m_button_layout == null) 	return false;
			
			return m_button_layout.Get_list_column_width_button(out);
		}
		
		private void Clear_all_selection() {
			List<ASV_CategoryButton> list = new ArrayList<ASV_CategoryButton>();
			
			// If m_button_layout is null, the list stays empty and nothing is cleared.
			this.Get_list_category_button(list);
			
			int len = list.size();
			for(int ii = 0; ii < len ; ii++) {
				
				ASV_CategoryButton button = list.get(ii);
				button.Set_b_selected(false);
			}
		}
		
		
		private void Invalidate_layout() {
			if(m_button_layout == null) return;
			
			m_button_layout.invalidate();
		}
		
		public void onClick(View v) {
			
			if(	!(v instanceof ASV_CategoryButton) ) return;
			
			ASV_CategoryButton button = (ASV_CategoryButton) v;
			
			On_click_part1(button);
			On_click_part2(button);
			
			Invalidate_layout();
		}
		
		private void On_click_part1(ASV_CategoryButton button) {
			Clear_all_selection();
			
			button.Set_b_selected(true);
		}
		
		private void On_click_part2(ASV_CategoryButton button) {
			
			// For the "all" button this is the combined mask, so the layout receives 31 rather
			// than a single bit.
			int category = button.Get_n_category();
			m_button_layout.On_click_button__category(category);
		}
	}
	
	public static class ASV_Button_Helper_01 { }
}
