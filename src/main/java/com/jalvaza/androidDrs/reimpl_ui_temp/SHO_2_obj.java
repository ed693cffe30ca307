/*
 * Lays out a sequence of shoken display parts as flowing text, hit-tests touches against that
 * layout and runs the dialogs that edit parts. The collection class pairs each added part with a
 * layout object chosen by the part's runtime class. Make_layout_of_parts places the parts with a
 * moving x,y cursor. Hit tests and Between_which_2_parts then read the positions left in those
 * layout objects, so a layout pass must run before touches are mapped to parts. The two dialog
 * classes keep a context and an SD_ShokenView_2 and hand confirmed input back to that view.
 */
package com.jalvaza.androidDrs.reimpl_ui_temp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvaza.androidDrs.DrsLog;
import com.jalvaza.androidDrs.TempCombo.TempCombo_shoken_part;
import com.jalvaza.androidDrs.Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_2_layout_info.I_SHO_2_layout_info;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_parts_2.CheckBoxView2;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_parts_2.DatePartView2;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_parts_2.EditTextPartView2;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_parts_2.FixedTextPartView2;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_parts_2.NewLinePartView2;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_parts_2.RadioButtonView2;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_parts_2.ShokenListItem2;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_parts_2.ShokenListPartView2;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_parts_2.UserInputTextView2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the nested classes below and has no state of its own.
 */
public class SHO_2_obj {
	
	
	/**
	 * Public subclass of the private collection class, so code outside this file can create and
	 * pass a layout collection; it adds no behaviour.
	 */
	public static class Temp_parts_layout_info extends Temp_collection__shoken_part__layout_info{
		
		public Temp_parts_layout_info(){
			super();
		}
	}
	
	
	/**
	 * One part paired with its lazily created layout object; in the shown code instances come from
	 * the collection's Make_obj.
	 */
	public static class Temp_obj__part_and_layout{
		
		
		private Temp_obj__part_and_layout(IShokenDisplayView sho_dis_view){
			m_sho_dis_view = sho_dis_view;
		}
					
		
		public IShokenDisplayView Get_sho_dis_view(){
			return m_sho_dis_view;
		}
		private IShokenDisplayView m_sho_dis_view;
		

		/**
		 * Creates the layout object on first call and keeps it, so the object written by a layout
		 * pass is the same one later read by hit tests; a part's layout kind never changes.
		 */
		public I_SHO_2_layout_info Get_layout_info(){
			if(m_layout_info == null){
				m_layout_info = Make_new_layout_info();					
			}
			
			return m_layout_info;
		}
		/**
		 * Stays null until Get_layout_info runs; Get_min_height reads this field directly and
		 * skips parts whose layout object is still null.
		 */
		private I_SHO_2_layout_info m_layout_info;
		
		
		private I_SHO_2_layout_info Make_new_layout_info(){
			return Make_new_layout_info(m_sho_dis_view);
		}

		/**
		 * Maps the part's runtime class to a layout kind: check boxes, radio buttons and unknown
		 * classes get type1; user input, fixed text, list caption, list item and date parts get
		 * type2; edit text gets type4; new line parts get type3.
		 */
		private static I_SHO_2_layout_info Make_new_layout_info(IShokenDisplayView dis_view){
			I_SHO_2_layout_info result;
			if(dis_view instanceof UserInputTextView2){
				result = new SHO_2_layout_info.SHO_2_layout_info__type2();
			} else if(dis_view instanceof FixedTextPartView2){
				result = new SHO_2_layout_info.SHO_2_layout_info__type2();
			} else if(dis_view instanceof EditTextPartView2){
				result = new SHO_2_layout_info.SHO_2_layout_info__type4();	
				
			} else if(dis_view instanceof CheckBoxView2){
				result = new SHO_2_layout_info.SHO_2_layout_info__type1();
			} else if(dis_view instanceof RadioButtonView2){
				result = new SHO_2_layout_info.SHO_2_layout_info__type1();
				
			} else if(dis_view instanceof ShokenListPartView2){
				result = new SHO_2_layout_info.SHO_2_layout_info__type2();					
			} else if(dis_view instanceof ShokenListItem2){
				result = new SHO_2_layout_info.SHO_2_layout_info__type2();
				
			} else if(dis_view instanceof NewLinePartView2){
				result = new SHO_2_layout_info.SHO_2_layout_info__type3();
			} else if(dis_view instanceof DatePartView2){
				result = new SHO_2_layout_info.SHO_2_layout_info__type2();
			} else {
				result = new SHO_2_layout_info.SHO_2_layout_info__type1();	
			}
			
			return result;
		}
		
		
		/**
		 * Goes through Get_layout_info, so a part that has never been laid out is still tested,
		 * against an object that no layout pass has filled.
		 */
		private boolean Is_within_layout(int x, int y){
			I_SHO_2_layout_info layout_info = Get_layout_info();				
			return layout_info.Is_within_layout(x, y);
		}
	}
	
	
	/**
	 * Ordered list of parts with their layouts; list order is display order, because
	 * Make_layout_of_parts places parts in this order and Between_which_2_parts treats list
	 * neighbours as text neighbours.
	 */
	private static class Temp_collection__shoken_part__layout_info{

		
		/**
		 * Null parts are dropped, so no pair ever lacks a part; duplicates are not checked, so the
		 * same part added twice gets two entries, and each is laid out separately.
		 */
		public void Add_part(IShokenDisplayView sho_dis_view){
			if(sho_dis_view == null){
				return;
			}
			
			Temp_obj__part_and_layout parts_and_layout = Make_obj(sho_dis_view);
			
			List<Temp_obj__part_and_layout> list_obj = Get_list_obj();
			list_obj.add(parts_and_layout);
		}
		
		
		/**
		 * Drops every pair together with its layout object; parts must be added and laid out again
		 * before hit tests find anything.
		 */
		public void Clear(){
			List<Temp_obj__part_and_layout> list_obj = Get_list_obj();
			list_obj.clear();
		}
		

		/**
		 * Created on first use so callers never get null; the live list is returned, so changes
		 * made by a caller change the collection.
		 */
		public List<Temp_obj__part_and_layout> Get_list_obj(){
			if(m_list_obj == null){
				m_list_obj = new ArrayList<Temp_obj__part_and_layout>();
			}
			return m_list_obj;
		}
		private List<Temp_obj__part_and_layout> m_list_obj;
						
		
		/**
		 * Only wraps the part; the layout object is left for Get_layout_info to create.
		 */
		private static Temp_obj__part_and_layout Make_obj(IShokenDisplayView part_2){
			Temp_obj__part_and_layout parts_and_layout 
				= new Temp_obj__part_and_layout(part_2);
			
			return parts_and_layout;
		}
			
		
		
		/**
		 * Lowest bottom edge among the laid-out parts; for example, parts ending at bottoms 40, 85
		 * and 60 give 85, and an empty collection gives 0.
		 */
		public int Get_min_height_to_cover_all_parts(){
			List<Temp_obj__part_and_layout> list
				= Get_list_obj();
			
			return Get_min_height(list);			
		}
		
		
		private static int Get_min_height(List<Temp_obj__part_and_layout> list){
			if(list == null){
				return 0;
			}
			int list_size = list.size();			
			if(list_size <= 0){
				return 0;
			}
			int min_height = 0;
			for(int i=0 ; i<list_size ; ++i){
				Temp_obj__part_and_layout parts_and_layout
					= list.get(i);

				// Reads the field instead of calling Get_layout_info, so measuring never creates a
				// layout object; parts without one add nothing.
				I_SHO_2_layout_info layout_info = parts_and_layout.m_layout_info;
				if(layout_info != null){
					min_height = Math.max(layout_info.Get_end_y_bottom() , min_height);
				}
			}
			return min_height;
		}
		
		
		/**
		 * Flows the visible parts from (x, y), handing each layout object the cursor, x_start,
		 * x_max and text_size, then building it with the paint. The end position of each built
		 * part becomes the start of the next, offset by space_x.
		 */
		public void Make_layout_of_parts(Paint paint, int x_max, int x, int y, int x_start, int text_size, int space_x){
			List<Temp_obj__part_and_layout> list
				= Get_list_obj();
			
			// One line height serves the whole pass; only new line parts use it, both in their
			// layout and to move y down.
			float under_line_offset_y_ratio = 1.0f;
			int line_height 
				= (int)SHO_2_layout_info.SHO_2_layout_info__type2.Calc_line_height(
						text_size, 0, under_line_offset_y_ratio);
			
			int list_size = list.size();	
			for(int i=0 ; i<list_size ; ++i){

				Temp_obj__part_and_layout parts_and_layout
					= list.get(i);

				// The layout object is fetched before the visibility test, so hidden parts also
				// get a layout object, though it is never filled in this pass.
				I_SHO_2_layout_info layout_info = parts_and_layout.Get_layout_info();
				IShokenDisplayView sho_dis_view = parts_and_layout.Get_sho_dis_view();

				// Hidden parts are skipped before any layout is built, so they take no space and
				// the cursor stays where the previous visible part ended.
				if(sho_dis_view.Get_visibility() != View.VISIBLE){
					continue;
				}
							
				// The layout kind from Make_new_layout_info, not the part's class, decides which
				// Make_layout_type method fills the object.
				boolean flag_1 = layout_info instanceof SHO_2_layout_info.SHO_2_layout_info__type1;
				boolean flag_2 = layout_info instanceof SHO_2_layout_info.SHO_2_layout_info__type2;
				boolean flag_3 = layout_info instanceof SHO_2_layout_info.SHO_2_layout_info__type3;
				boolean flag_4 = layout_info instanceof SHO_2_layout_info.SHO_2_layout_info__type4;
								
				if(flag_1){
					SHO_2_layout_info.SHO_2_layout_info__type1 layout_info__type1 = (SHO_2_layout_info.SHO_2_layout_info__type1)layout_info;

					Make_layout_type1(layout_info__type1, sho_dis_view, 
							x_max, x,
							y, x_start, 
							text_size, line_height,
							paint);
					
				} else if(flag_2){
					SHO_2_layout_info.SHO_2_layout_info__type2 layout_info__type2 = (SHO_2_layout_info.SHO_2_layout_info__type2)layout_info;					
					
					Make_layout_type2(layout_info__type2, sho_dis_view, 
							x_max, x,
							y, x_start, 
							text_size, line_height,
							paint);
					
				} else if(flag_3){
					SHO_2_layout_info.SHO_2_layout_info__type3 layout_info__type3 = (SHO_2_layout_info.SHO_2_layout_info__type3)layout_info;
					
					Make_layout_type3(layout_info__type3, 
							x,
							y, line_height);
					
				} else if(flag_4){
					SHO_2_layout_info.SHO_2_layout_info__type4 layout_info__type4 = (SHO_2_layout_info.SHO_2_layout_info__type4)layout_info;					
					
					Make_layout_type4(layout_info__type4, sho_dis_view, 
							x_max, x,
							y, x_start, 
							text_size, line_height,
							paint);
				}
				
				
				if(flag_3){
					// new line part: move down one line and back to the start x
					y += line_height;
					x = x_start;
					
				} else {
					// Every other kind continues from where its built layout ends: a part ending
					// at (180, 40) with space_x 8 starts the next part at (188, 40).
					Point end_pos = new Point();
					layout_info.Get_end_pos(end_pos);
					
					y
						= end_pos.y;
					x 
						= end_pos.x + space_x;
				}		
			}
		}
		
		
		/**
		 * Check box and radio parts supply their caption; any other class gets an empty caption.
		 * line_height is accepted but not passed on.
		 */
		private void Make_layout_type1(SHO_2_layout_info.SHO_2_layout_info__type1 layout_info, 
							IShokenDisplayView sho_dis_view, 
							int x_max, int x, 
							int y, int x_start, 
							int text_size, int line_height, 
							Paint paint){			

			String str_caption;
			if(sho_dis_view instanceof CheckBoxView2){
				str_caption = ((CheckBoxView2)sho_dis_view).GetCaption();
				
			} else if(sho_dis_view instanceof RadioButtonView2){
				str_caption = ((RadioButtonView2)sho_dis_view).GetCaption();
				
			} else {
				str_caption = "";
			}
				
						
			// Set_info must come before Build_layout so the build uses this pass's caption and
			// start point.
			layout_info.Set_info(x, y, x_start, x_max, str_caption, text_size);
			
						
			layout_info.Build_layout(paint);
		}
		
		
		/**
		 * Picks the text and underline for each part class. List captions are underlined in blue
		 * and list items in red; the other text parts have no underline.
		 */
		private void Make_layout_type2(SHO_2_layout_info.SHO_2_layout_info__type2 layout_info, 
							IShokenDisplayView sho_dis_view, 
							int x_max, int x, 
							int y, int x_start, 
							int text_size, int line_height, 
							Paint paint){
			
			String str;
			boolean is_under_line;
			int under_line_color;
						
			if(sho_dis_view instanceof UserInputTextView2){
				str = ((UserInputTextView2)sho_dis_view).Get_text();
				is_under_line = false;
				under_line_color = 0;	
			
			} else if(sho_dis_view instanceof FixedTextPartView2){
				str = ((FixedTextPartView2)sho_dis_view).Get_text();
				is_under_line = false;
				under_line_color = 0;	
			
			} else if(sho_dis_view instanceof EditTextPartView2){
				EditTextPartView2 edit_text = (EditTextPartView2)sho_dis_view;

				str = SHO_2_helper_000.Temp_sho_2_helper_16.Make_temp_str_01__ed_part(edit_text);
				is_under_line = false;
				under_line_color = 0;	
				
			} else if(sho_dis_view instanceof ShokenListPartView2){
				str = ((ShokenListPartView2)sho_dis_view).GetShokenListCaption();
				is_under_line = true;				
				under_line_color = Color.rgb(0, 0, 200);	
							
			} else if(sho_dis_view instanceof ShokenListItem2){
				str = ((ShokenListItem2)sho_dis_view).GetCaption();
				is_under_line = true;				
				under_line_color = Color.rgb(200, 0, 0);	
							
			} else if(sho_dis_view instanceof DatePartView2){	
				str = ((DatePartView2)sho_dis_view).GetDisplayString();
				is_under_line = false;				
				under_line_color = 0;
			
			} else {
				str = "";
				is_under_line = false;
				under_line_color = 0;	
			}
								
			
			// Properties are set before Build_layout so the build measures this pass's text from
			// the current cursor.
			layout_info.Set_prop(str, x_max, x, y, x_start, text_size, is_under_line, under_line_color);
			
			
			layout_info.Build_layout(paint);
		}
			
		
		/**
		 * New line parts only record their position and the line height; with no text to measure
		 * they need no paint and no build step.
		 */
		private void Make_layout_type3(SHO_2_layout_info.SHO_2_layout_info__type3 layout_info, 
							int x, 
							int y, int line_height){
			
						
			layout_info.Set_info(x, y, line_height);
		}
	
		
		/**
		 * Edit text parts are laid out as three pieces (the text before, the entered text and the
		 * text after) plus the part's character count; other classes get three empty pieces and a
		 * count of 0.
		 */
		private void Make_layout_type4(SHO_2_layout_info.SHO_2_layout_info__type4 layout_info, 
							IShokenDisplayView sho_dis_view, 
							int x_max, int x, 
							int y, int x_start, 
							int text_size, int line_height, 
							Paint paint){
			
			String left_str;
			String center_str;
			String right_str;
			int char_count;
			
			if(sho_dis_view instanceof EditTextPartView2){
				EditTextPartView2 edit_text = (EditTextPartView2)sho_dis_view;

				left_str = edit_text.Get_pre_text();
				center_str = edit_text.Get_text();
				right_str = edit_text.Get_post_text();
				char_count = edit_text.Get_num_char();
			
			} else {
				left_str = "";
				center_str = "";
				right_str = "";
				char_count = 0;
			}
								
			
			layout_info.Set_info(
					x, y, x_start, x_max, 
					left_str, center_str, right_str, char_count, 
					text_size);

			
			layout_info.Build_layout(paint);
		}
		
		
		/**
		 * Scans in list order and returns the first pair whose layout contains the point, so where
		 * layouts overlap the earlier part wins; returns null when no layout contains the point.
		 */
		public Temp_obj__part_and_layout Get_part_and_layout(int x, int y){
			List<Temp_obj__part_and_layout> list
				= Get_list_obj();
			
			int list_size = list.size();
			for(int i=0 ; i<list_size ; ++i){
				Temp_obj__part_and_layout parts_and_layout
					= list.get(i);
				
				if(parts_and_layout.Is_within_layout(x, y)){
					return parts_and_layout;
				}
			}
			return null;
		}
		
		
		public IShokenDisplayView Get_shoken_part(int x, int y){
			Temp_obj__part_and_layout parts_and_layout = Get_part_and_layout(x, y);
			if(parts_and_layout == null){
				return null;
			}
			return parts_and_layout.m_sho_dis_view;
		}
		
		
		/**
		 * Returns the field directly; it cannot be null here because the hit test in
		 * Get_part_and_layout has already created it.
		 */
		public I_SHO_2_layout_info Get_layout_info(int x, int y){
			Temp_obj__part_and_layout parts_and_layout = Get_part_and_layout(x, y);
			if(parts_and_layout == null){
				return null;
			}
			return parts_and_layout.m_layout_info;
		}
		
		
		/**
		 * Marks the part under the point as pressed; only check box and radio parts keep a pressed
		 * flag, and a touch on nothing has no effect.
		 */
		public void Start_touch(int x, int y){
			Temp_obj__part_and_layout parts_and_layout = Get_part_and_layout(x, y);
			Set_b_pressed(parts_and_layout, true);
		}
		
		
		/**
		 * Releases every pressed part, not just the one under the end point, so a touch that ends
		 * somewhere else still clears the press; then, if asked, flips the checked state of the
		 * part under the end point.
		 */
		public void End_touch(int x, int y, boolean is_reverse_checked){
			Clear_b_pressed();
			
			if(is_reverse_checked){
				Temp_obj__part_and_layout parts_and_layout = Get_part_and_layout(x, y);
				Reverse_checked(parts_and_layout);
			}
		}
		
		
		/**
		 * Only parts that report pressed are reset.
		 */
		private void Clear_b_pressed(){
			List<Temp_obj__part_and_layout> list
				= Get_list_obj();
			
			int list_size = list.size();
			for(int i=0 ; i<list_size ; ++i){
				Temp_obj__part_and_layout parts_and_layout
					= list.get(i);
				
				if(Get_b_pressed(parts_and_layout)){
					Set_b_pressed(parts_and_layout, false);
				}
			}
		}
		
		
		/**
		 * Reads through the getter, so a null pair or a part without a checked state reads as
		 * false; the setter then ignores it.
		 */
		private static void Reverse_checked(Temp_obj__part_and_layout parts_and_layout){
			boolean b_checked = Get_b_checked(parts_and_layout);
			Set_b_checked(parts_and_layout, !b_checked);
		}
		
		
		private static boolean Get_b_checked(Temp_obj__part_and_layout parts_and_layout){
			if(parts_and_layout == null){
				return false;
			}
			
			IShokenDisplayView sho_dis_view = parts_and_layout.Get_sho_dis_view();
			if(sho_dis_view instanceof CheckBoxView2){
				return ((CheckBoxView2)sho_dis_view).Get_b_checked();
			}
			if(sho_dis_view instanceof RadioButtonView2){
				return ((RadioButtonView2)sho_dis_view).Get_b_checked();
			}
			return false;
		}
		
		
		private static void Set_b_checked(Temp_obj__part_and_layout parts_and_layout, boolean b_checked){
			if(parts_and_layout == null){
				return;
			}
			
			IShokenDisplayView sho_dis_view = parts_and_layout.Get_sho_dis_view();
			if(sho_dis_view instanceof CheckBoxView2){
				((CheckBoxView2)sho_dis_view).Set_b_checked(b_checked);
			} else if(sho_dis_view instanceof RadioButtonView2){
				((RadioButtonView2)sho_dis_view).Set_b_checked(b_checked);
			}
		}
		
		
		/**
		 * As with the checked state, only check box and radio parts report a pressed flag;
		 * everything else reads false.
		 */
		private static boolean Get_b_pressed(Temp_obj__part_and_layout parts_and_layout){
			if(parts_and_layout == null){
				return false;
			}
			
			IShokenDisplayView sho_dis_view = parts_and_layout.Get_sho_dis_view();
			if(sho_dis_view instanceof CheckBoxView2){
				return ((CheckBoxView2)sho_dis_view).Get_b_pressed();
			}
			if(sho_dis_view instanceof RadioButtonView2){
				return ((RadioButtonView2)sho_dis_view).Get_b_pressed();
			}
			return false;
		}
		
		
		private static void Set_b_pressed(Temp_obj__part_and_layout parts_and_layout, boolean b_pressed){
			if(parts_and_layout == null){
				return;
			}
			
			IShokenDisplayView sho_dis_view = parts_and_layout.Get_sho_dis_view();
			if(sho_dis_view instanceof CheckBoxView2){
				((CheckBoxView2)sho_dis_view).Set_b_pressed(b_pressed);
			} else if(sho_dis_view instanceof RadioButtonView2){
				((RadioButtonView2)sho_dis_view).Set_b_pressed(b_pressed);
			}
		}
	}
		
	
	/**
	 * Decides between which two parts typed text would be inserted.
	 */
	public static class Temp_obj__input_text_pos{
		

		/**
		 * For each visible part in list order, finds the next visible part and tests whether the
		 * point lies in the gap between them. The point is in the gap when it is right of the
		 * part's end x and inside the band of its last line, and also left of the next part's
		 * start x or above its start y. result is written only when true is returned.
		 */
		public static boolean Between_which_2_parts(
				Temp_parts_layout_info parts_layout_info,
				float x, float y,
				TempCombo_shoken_part result){
			
			List<Temp_obj__part_and_layout> list 
				= parts_layout_info.Get_list_obj();

			int list_size = list.size();

			for(int i=0 ; i<list_size ; ++i){
				Temp_obj__part_and_layout parts_and_layout
					= list.get(i);

				IShokenDisplayView sho_dis_view = parts_and_layout.Get_sho_dis_view();
				I_SHO_2_layout_info layout_info = parts_and_layout.Get_layout_info();

				if(sho_dis_view.Get_visibility() != View.VISIBLE){
					continue;
				}
				
				
				// Looks ahead for the first visible part after i; hidden parts in between are
				// jumped over and never become the neighbour.
				boolean find_flag = false;

				IShokenDisplayView sdv__next = null;
				I_SHO_2_layout_info layout_info__next = null;
				for(int i2=i+1 ; i2<list_size ; ++i2){
					Temp_obj__part_and_layout parts_and_layout__next
						= list.get(i2);
					
					IShokenDisplayView sho_dis_view__next = parts_and_layout__next.Get_sho_dis_view();
					I_SHO_2_layout_info layout_info__next2 = parts_and_layout__next.Get_layout_info();
					
					if(sho_dis_view__next.Get_visibility() != View.VISIBLE){
						continue;
					}
					
					find_flag = true;
					sdv__next = sho_dis_view__next;
					layout_info__next = layout_info__next2;
					// the first visible part after this one is the next part
					break;
				}
				
				
				// These pairs stay together: no gap is offered between two radio buttons, a list
				// caption and its item, or two items, and the scan moves on.
				boolean flag_r1 = sho_dis_view instanceof RadioButtonView2 && sdv__next instanceof RadioButtonView2;
				boolean flag_r2 = sho_dis_view instanceof ShokenListPartView2 && sdv__next instanceof ShokenListItem2;
				boolean flag_r3 = sho_dis_view instanceof ShokenListItem2 && sdv__next instanceof ShokenListItem2;
				
				boolean flag_r = flag_r1 || flag_r2 || flag_r3;
				
				if(flag_r){
					continue;
				}
				
				
				int x1 = layout_info.Get_end_x();
				int y1 = layout_info.Get_end_y_top();
				int y2 = layout_info.Get_end_y_bottom();			
				// For example, a part ending at x 100 on a line from y 20 to y 40 puts the point
				// (130, 30) on its last line and to its right.
				boolean flag_last_line = (x > x1 && y > y1 && y < y2);
				
				
				// With no visible part after this one, the point is taken to follow this part
				// wherever it is, so a scan that reaches the last visible part always returns
				// true.
				if(!find_flag){
					result.m_part1 = sho_dis_view;
					result.m_part2 = null;
					return true;
				}
				
				
				int x_next = layout_info__next.Get_start_x();
				int y1_next = layout_info__next.Get_start_y();
				int y2_next = layout_info__next.Get_end_y_bottom();					

				boolean flag_between_2_parts = false;
				// Continuing the example, if the next part starts at x 120 on the line below
				// (start y 40), then 30 < 40 holds, so the point falls between the two parts even
				// though 130 > 120.
				if(flag_last_line && (x < x_next || y < y1_next)){
					flag_between_2_parts = true;
				}

				
				if(flag_between_2_parts){					
					result.m_part1 = sho_dis_view;
					result.m_part2 = sdv__next;
					return true;
				}
			}
			
			return false;
		}
	}
	
	
	/**
	 * Shows one reusable text input dialog and passes entered text that is not empty, together
	 * with the stored part pair, to the SD_ShokenView_2.
	 */
	public static class Temp_obj__user_input_text_dialog{
		
		
		public Temp_obj__user_input_text_dialog(Context context, SD_ShokenView_2 shoken_view_2, int text_size){
			m_context = context;
			m_shokenView_2 = shoken_view_2;
			m_text_size = text_size;
			
		}
		private Context m_context;
		private SD_ShokenView_2 m_shokenView_2;		
		private int m_text_size;

		/**
		 * Created on first request, so Set_part_x2__user_input_text_dialog always has a combo to
		 * copy into.
		 */
		private TempCombo_shoken_part Get_part_x2() {
			if(m_part_x2 == null){
				m_part_x2 = new TempCombo_shoken_part();
			}
			return m_part_x2;
		}
		private TempCombo_shoken_part m_part_x2;
		
		
		/**
		 * Copies the two part references into this object's own combo, so later changes to the
		 * caller's combo object do not move the insertion point; a null argument keeps the
		 * previous pair.
		 */
		public void Set_part_x2__user_input_text_dialog(TempCombo_shoken_part  combo_parts){
			if(combo_parts == null){
				return;
			}
			
			TempCombo_shoken_part c_part = Get_part_x2();
			c_part.m_part1 = combo_parts.m_part1;
			c_part.m_part2 = combo_parts.m_part2;
		}
		
		/**
		 * Empties the field first so the dialog never reopens with earlier text; a dialog that is
		 * already showing is dismissed and then shown again.
		 */
		public void Show_input_text_dialog(){
			Clear_edit_text__input_dialog();
			
			AlertDialog dialog = Get_input_text_dialog();
			
			if(dialog != null){
				if(dialog.isShowing()){
					dialog.dismiss(); 
				}
			}			
			
			dialog.show();
		}
		
		/**
		 * The dialog and its EditText are built once and reused for every show.
		 */
		private AlertDialog Get_input_text_dialog(){
			if(m_dialog_input_text == null){
				m_dialog_input_text = Make_input_text_dialog();
			}
			return m_dialog_input_text;
		}
		private AlertDialog m_dialog_input_text;
		
		/**
		 * Building the dialog also creates and stores the EditText, which
		 * Clear_edit_text__input_dialog and the OK handler need; Cancel only closes the dialog.
		 */
		private AlertDialog Make_input_text_dialog(){
			AlertDialog.Builder builder = new AlertDialog.Builder(m_context);  
			EditText editText = Make_edit_text__input_dialog();
			builder.setView(editText);  
	          
			builder.setTitle("Input text")   
				   .setPositiveButton("OK", new DialogInterface.OnClickListener() {  
				       @Override  
				       public void onClick(DialogInterface dialog, int which) {  
				    	   On_ok_button_click__input_text_dialog();
				       }  
				   })  
				   .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {  
				       @Override  
				       public void onClick(DialogInterface dialog, int which) {  
				       }  
				   });    	  
			
			m_dialog_input_text = builder.create();
			
			return m_dialog_input_text;
		}
		
		/**
		 * Before the first show the EditText does not exist yet, so there is nothing to clear.
		 */
		private void Clear_edit_text__input_dialog(){
			if(m_editText_input_text == null){
				return;
			}
			
			m_editText_input_text.setText("");
		}
		
		private EditText Make_edit_text__input_dialog(){
			EditText editText = new EditText(m_context);
			m_editText_input_text = editText;  
			
			// EditText.setTextSize(float) reads the value in scaled pixels.
			editText.setTextSize(m_text_size);
						
			if(!editText.getText().toString().equals("")){
				editText.setText("");
			}
			
			return editText;
		}
		private EditText m_editText_input_text;

		/**
		 * Does nothing for empty input or when no part pair was ever set (that case is logged);
		 * otherwise hands the text and the stored pair to the view.
		 */
		private void On_ok_button_click__input_text_dialog(){
			if(m_editText_input_text == null){
				return;
			}
			
			String data = m_editText_input_text.getText().toString();
			
			if(data == null || data.equals("")){
				return;
			}
			
			if(m_part_x2 == null){
				DrsLog.i("ui_bug", "GetNewUserInputTextDialog(..)         m_part_x2 == null");
				return;
			}
			
			m_shokenView_2.On_ok_button_click__input_text_dialog(data , m_part_x2);
		}
	}
	
	
	/**
	 * Shows the choice dialog for one list part, single or multiple choice by the part's own
	 * setting. On OK the choices are written back to the part, its visibility is refreshed and the
	 * view is notified. Each call builds a new dialog.
	 */
	public static class Temp_obj__sho_list_dialog{
		
		
		public Temp_obj__sho_list_dialog(Context context, SD_ShokenView_2 shoken_view_2, ShokenListPartView2 shoken_list_part_view){
			m_context = context;
			m_shokenView_2 = shoken_view_2;
			m_shokenListPartView = shoken_list_part_view;
		}
		private Context m_context;
		private SD_ShokenView_2 m_shokenView_2;		
		private ShokenListPartView2 m_shokenListPartView;
		
		
		private Context Get_context(){
			return m_context;
		}
				
		private ShokenListPartView2 Get_shokenListPartView(){
			return m_shokenListPartView;
		}
		
		
		private boolean IsMultiple_select(){
			return Get_shokenListPartView().IsMultiple_select();
		}
		
		
		/**
		 * Chooses the dialog style from the list part's multiple-select setting.
		 */
		public boolean SetShokenListDialog(){
			boolean flag = IsMultiple_select();
			if(flag){
				return SetShokenListDialog_multi_select();
			} else {
				return SetShokenListDialog_single_select();
			}
		}
		 
		
		public boolean SetShokenListDialog_single_select(){
			
			ShokenListPartView2 shokenListPartView = Get_shokenListPartView();
			if(shokenListPartView == null){
				return false;
			}
			
			SetShokenListDialog_single_select(
					shokenListPartView.Get_str_list_item(), 
					shokenListPartView.GetIdxSingleSelected(), 
					shokenListPartView.GetShokenListCaption());
			
			return true;
		}
		
		
		public boolean SetShokenListDialog_multi_select(){
			
			ShokenListPartView2 shokenListPartView = Get_shokenListPartView();
			if(shokenListPartView == null){
				return false;
			}
			
			SetShokenListDialog_multi_select(
					shokenListPartView.Get_str_list_item(), 
					shokenListPartView.GetArrSelected(), 
					shokenListPartView.GetShokenListCaption());
			
			return true;
		}
		
		
		/**
		 * The list overloads turn the items into an array and call the array versions.
		 */
		public void SetShokenListDialog_multi_select(List<String> listItem, boolean[] arrSelected, String title){
			SetShokenListDialog_multi_select(listItem.toArray(new String[listItem.size()]) , arrSelected, title);			
		}		
					

		public void SetShokenListDialog_single_select(List<String> listItem, int idx_single_selected, String title){
			SetShokenListDialog_single_select(listItem.toArray(new String[listItem.size()]) , idx_single_selected, title);			
		}		
						

		/**
		 * Works on a copy of arrSelected, so ticking items changes nothing until OK, and Cancel
		 * leaves the part as it was. arrSelected must not be null, because it is cloned, and the
		 * dialog expects it to match str_items in length.
		 */
		public void SetShokenListDialog_multi_select(String[] str_items, boolean[] arrSelected, String title) {
			Context context = Get_context();
			ShokenListPartView2 shokenListPartView = Get_shokenListPartView();
			m_tempBuf_arrSelected = arrSelected.clone();
			   
			AlertDialog.Builder builder = new AlertDialog.Builder(context);  
			   
	        builder.setMultiChoiceItems(str_items, m_tempBuf_arrSelected,  
	                new DialogInterface.OnMultiChoiceClickListener() {  
	                    @Override            
	                    public void onClick(DialogInterface dialog, int which,  
	                            boolean isChecked) {  
	                    	if(m_tempBuf_arrSelected == null){
	                    		return;
	                    	}
	                    	// Ignores an index past the copied array: with length 3, which 3 gives
	                    	// 2 < 3 and returns.
	                    	if(m_tempBuf_arrSelected.length - 1 < which){
	                    		return;
	                    	}
	                    	m_tempBuf_arrSelected[which] = isChecked;
	                    }  
			        });  
					        
			builder.setTitle(title)   
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					       @Override  
					       public void onClick(DialogInterface dialog, int which) {   
					    	   On_click_positive_button__multi_select();
					       }  
					})  
					.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
				    });    	  

			AlertDialog dialog = builder.create();
			// Turns off scrollbar fading so a long list keeps showing that it can scroll.
			ListView lst_view = dialog.getListView();
			if(lst_view != null){
				lst_view.setScrollbarFadingEnabled(false);
			}
			dialog.show();
		 }
		private boolean m_tempBuf_arrSelected[];
		
		
		/**
		 * Writes every entry of the copy back by index, then refreshes the part's visibility
		 * before the view is told.
		 */
		private void On_click_positive_button__multi_select(){
			ShokenListPartView2 shokenListPartView = Get_shokenListPartView();
			if(shokenListPartView == null){
				return;
			}
			
			if(m_tempBuf_arrSelected == null){
				return;
			}
					                   
			int arr_length = m_tempBuf_arrSelected.length;
			for(int i=0 ; i<arr_length ; ++i){
				shokenListPartView.SetSelected(i, m_tempBuf_arrSelected[i]);
			}
			
			shokenListPartView.UpdateVisibility();
			
			m_shokenView_2.On_shoken_list_item_selections_updated();
		}
		

		/**
		 * The working index starts from the part's current selection, while idx_single_selected
		 * only sets which row is checked when the dialog opens. Tapping a row updates the working
		 * index, OK writes it to the part and Cancel discards it.
		 */
		public void SetShokenListDialog_single_select(String[] str_items, int idx_single_selected, String title) {
			ShokenListPartView2 shokenListPartView = Get_shokenListPartView();
			if(shokenListPartView == null){
				return;
			}
			

			m_idx_singleSelected = shokenListPartView.GetIdxSingleSelected();
			
			
			// Clear is offered only when an item is already selected, and is decided once when the
			// dialog is built.
			boolean is_showClearButton = shokenListPartView.IsAtLeastOneItemSelected();
									
			AlertDialog.Builder builder = new AlertDialog.Builder(m_context);  
			   
			
	        builder.setSingleChoiceItems(str_items,  idx_single_selected,  
	                new DialogInterface.OnClickListener() {  
	                   @Override  
	                   public void onClick(DialogInterface dialog, int which) {  
	                	   m_idx_singleSelected = which;
	                   }
                }   );  
					        
			builder.setTitle(title)   
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {  
					       @Override  
					       public void onClick(DialogInterface dialog, int which) {   
					    	   On_click_positive_button__single_select();
					       }  
					})  
					.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {  
					       @Override  
					       public void onClick(DialogInterface dialog, int which) {  
					       }  
					});    
			
			if(is_showClearButton){
				builder.setNeutralButton("Clear", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						On_click_clear_button__single_select();
					}					
				});
			}

			AlertDialog dialog = builder.create();

			ListView lst_view = dialog.getListView();
			if(lst_view != null){
				lst_view.setScrollbarFadingEnabled(false);
			}
			
			dialog.show();  
		 }
		private int m_idx_singleSelected;

		
		/**
		 * Stores the working index, then refreshes and notifies in the same order as the
		 * multiple-choice OK.
		 */
		private void On_click_positive_button__single_select(){
			
			ShokenListPartView2 shokenListPartView = Get_shokenListPartView();
			if(shokenListPartView == null){
				return;
			}
			
			shokenListPartView.SetSingleSelected(m_idx_singleSelected);
						
			shokenListPartView.UpdateVisibility();
			
			m_shokenView_2.On_shoken_list_item_selections_updated();
		}
		
		
		/**
		 * Stores -1 as the single selection, then refreshes the part and notifies the view in the
		 * same way as OK.
		 */
		private void On_click_clear_button__single_select(){
			ShokenListPartView2 shokenListPartView = Get_shokenListPartView();
			if(shokenListPartView == null){
				return;
			}
			
			shokenListPartView.SetSingleSelected(-1);
			
			shokenListPartView.UpdateVisibility();
			
			m_shokenView_2.On_shoken_list_item_selections_updated();
		}
	}
}
