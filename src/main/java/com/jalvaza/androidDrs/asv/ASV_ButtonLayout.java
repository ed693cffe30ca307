/*
 * Builds one horizontal toolbar row: six category buttons, a blank spacer TextView, then three
 * column-width buttons. Each group shares one listener from ASV_Button_Helper. That listener keeps
 * a single selection per group and calls back into On_click_button__category or
 * On_click_button__column_width. Those methods forward the button's stored value to the
 * ASV_control_11__ButtonLayout_GridView supplied through Set_ctrl_11. Static constants define the
 * category bit flags, the width levels and the ratio each level maps to.
 */
package com.jalvaza.androidDrs.asv;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ASV_ButtonLayout extends LinearLayout {
	
	private Context							m_context;
	private ASV_CategoryButton		m_button_all;
	private ASV_CategoryButton		m_button_medicine;
	private ASV_CategoryButton		m_button_injection;
	private ASV_CategoryButton		m_button_kensakekka;
	private ASV_CategoryButton		m_button_image;
	private ASV_CategoryButton		m_button_treatment;
	
	private ASV_ColumnWidthButton	m_button_narrow;
	private ASV_ColumnWidthButton	m_button_middle;
	private ASV_ColumnWidthButton	m_button_wide;
	
	private ASV_Button_Helper.OnClickListener_Category		m_listener_category;
	private ASV_Button_Helper.OnClickListener_ColumnWidth	m_listener_column_width;
	/**
	 * Stays null until Set_ctrl_11 is called; both click callbacks dereference it, so it must be
	 * set before any button can be clicked.
	 */
	private ASV_control_11__ButtonLayout_GridView			m_ctrl_11;
	
	/**
	 * Each category value is a distinct bit, so categories can be combined with OR into a mask.
	 */
	public static final int SHOHOU_CATEGORY_MEDICINE 	= 0x1;
	public static final int SHOHOU_CATEGORY_INJECTION 	= 0x2;
	public static final int SHOHOU_CATEGORY_TEST_RESULT	= 0x4;
	public static final int SHOHOU_CATEGORY_IMAGE		= 0x8;
	public static final int SHOHOU_CATEGORY_TREATMENT 	= 0x10;
	
	/**
	 * The OR of all five bits, 0x1|0x2|0x4|0x8|0x10 = 0x1F, which is 31; the "all" button carries
	 * this mask instead of a single bit.
	 */
	public static int VAL_CATEGORY_ALL =
			SHOHOU_CATEGORY_MEDICINE
			| SHOHOU_CATEGORY_INJECTION
			| SHOHOU_CATEGORY_TEST_RESULT
			| SHOHOU_CATEGORY_IMAGE
			| SHOHOU_CATEGORY_TREATMENT;
	
	public static final int COLUMN_WIDTH_LEVEL_NARROW = 1;
	public static final int COLUMN_WIDTH_LEVEL_MIDDLE = 2;
	public static final int COLUMN_WIDTH_LEVEL_WIDE		= 3;
	
	/**
	 * Relative width factors for levels 1 to 3, as returned by Convert_to_ratio_column_width; wide
	 * is four times narrow.
	 */
	public static final float RATIO_NARROW_COLUMN = 1f;
	public static final float RATIO_MIDDLE_COLUMN = 2f;
	public static final float RATIO_WIDE_COLUMN		= 4f;
	
	public ASV_ButtonLayout(Context context) {
		super(context);
		m_context = context;
		Init();
	}
	
	private void Init() {
		this.setOrientation(LinearLayout.HORIZONTAL);
		
		// Views are created before listeners, so Init_listener can collect the existing buttons
		// through the list getters.
		Init_view();
		Init_listener();
	}
	
	private void Init_view() {
		Init_view_category_button();
		
		// Five spaces at text size 16 make a fixed gap between the two button groups.
		View inserted = new TextView(m_context);
		this.addView(inserted);
		TextView tv = (TextView) inserted;
		tv.setText("     ");
		tv.setTextSize(16f);
		
		Init_view_column_width_button();
	}
	
	private void Init_view_category_button() {
		int param;
		
		param 						= this.VAL_CATEGORY_ALL;
		m_button_all 			= new ASV_CategoryButton(m_context, param);
		
		param 						= this.SHOHOU_CATEGORY_MEDICINE;
		m_button_medicine 		= new ASV_CategoryButton(m_context, param);
		
		param 						= this.SHOHOU_CATEGORY_INJECTION;
		m_button_injection 		= new ASV_CategoryButton(m_context, param);
		
		param 						= this.SHOHOU_CATEGORY_TEST_RESULT;
		m_button_kensakekka 	= new ASV_CategoryButton(m_context, param);
		
		param 						= this.SHOHOU_CATEGORY_IMAGE;
		m_button_image 		= new ASV_CategoryButton(m_context, param);
		
		param 						= this.SHOHOU_CATEGORY_TREATMENT;
		m_button_treatment 	= new ASV_CategoryButton(m_context, param);
		
		// The add order sets the left-to-right order on screen and matches the order
		// Get_list_category_button returns.
		this.addView(m_button_all);
		this.addView(m_button_medicine);
		this.addView(m_button_injection);
		this.addView(m_button_kensakekka);
		this.addView(m_button_image);
		this.addView(m_button_treatment);
		
		int 	width;
		
		// The "all" button starts marked selected; later selection changes are made by the shared
		// category listener.
		m_button_all.Set_b_selected(true);
		
		m_button_all.setText("全");
		m_button_medicine.setText("薬");
		m_button_injection.setText("注");
		m_button_kensakekka.setText("検");
		m_button_image.setText("画");
		m_button_treatment.setText("処");
		
		// Every category button gets the same width of 40 from Get_search_button_width;
		// TextView.setWidth takes pixels.
		width = Get_search_button_width();
		m_button_all.setWidth(width);
		m_button_medicine.setWidth(width);
		m_button_injection.setWidth(width);
		m_button_kensakekka.setWidth(width);
		m_button_image.setWidth(width);
		m_button_treatment.setWidth(width);
	}
	
	private void Init_view_column_width_button() {
		int param;
		
		param 						= this.COLUMN_WIDTH_LEVEL_NARROW;
		m_button_narrow 	= new ASV_ColumnWidthButton(m_context, param);
		
		param 						= this.COLUMN_WIDTH_LEVEL_MIDDLE;
		m_button_middle 	= new ASV_ColumnWidthButton(m_context, param);
		
		param 						= this.COLUMN_WIDTH_LEVEL_WIDE;
		m_button_wide 		= new ASV_ColumnWidthButton(m_context, param);
		
		this.addView(m_button_narrow);
		this.addView(m_button_middle);
		this.addView(m_button_wide);
		
		// Narrow is the level that starts selected.
		m_button_narrow.Set_b_selected(true);
		
		m_button_narrow.setText("Narrow");
		m_button_middle.setText("Middle");
		m_button_wide.setText("Wide");
		
		// A fixed pixel width shared by all three width buttons.
		int width = 68;
		m_button_narrow.setWidth(width);
		m_button_middle.setWidth(width);
		m_button_wide.setWidth(width);
	}
	
	private void Init_listener() {
		// One listener instance serves all six category buttons and tells them apart by the value
		// each button stores.
		ASV_Button_Helper.OnClickListener_Category listener = Get_OnClickListener_Category();
		List<ASV_CategoryButton> list = new ArrayList<ASV_CategoryButton>();
		
		Get_list_category_button(list);
		
		int len = list.size();
		for(int ii = 0; ii < len ; ii++) {
			ASV_CategoryButton button = list.get(ii);
			button.setOnClickListener(listener);
		}
		
		ASV_Button_Helper.OnClickListener_ColumnWidth listener_column_width = Get_OnClickListener_ColumnWidth();
		List<ASV_ColumnWidthButton> list_column_width = new ArrayList<ASV_ColumnWidthButton>();
		
		Get_list_column_width_button(list_column_width);
		
		len = list_column_width.size();
		for(int ii = 0; ii < len ; ii++) {
			ASV_ColumnWidthButton button = list_column_width.get(ii);
			button.setOnClickListener(listener_column_width);
		}
	}
	
	/**
	 * Appends the six category buttons in display order without clearing out; a null list returns
	 * false and adds nothing.
	 */
	public boolean Get_list_category_button(List<ASV_CategoryButton> out) {
		if(out == null) return false;
		
		out.add(m_button_all);
		out.add(m_button_medicine);
		out.add(m_button_injection);
		out.add(m_button_kensakekka);
		out.add(m_button_image);
		out.add(m_button_treatment);
		
		return true;
	}
	
	/**
	 * Appends narrow, middle and wide to out without clearing it; a null list returns false.
	 */
	public boolean Get_list_column_width_button(List<ASV_ColumnWidthButton> out) {
		if(out == null) return false;
		
		out.add(m_button_narrow);
		out.add(m_button_middle);
		out.add(m_button_wide);
		
		return true;
	}
	
	public void On_click_button__category(int n_category) {
		// Reached from the category listener after it has already moved the selection to the
		// clicked button.
		m_ctrl_11.Set_n_category(n_category, true);
	}
	
	public void On_click_button__column_width(int level) {
		m_ctrl_11.Set_n_column_width_level(level, true);
	}
	
	private ASV_Button_Helper.OnClickListener_Category Get_OnClickListener_Category() {
		
		if(m_listener_category == null) {
			m_listener_category = new ASV_Button_Helper.OnClickListener_Category(this);
		}
		return m_listener_category;
	}
	
	private ASV_Button_Helper.OnClickListener_ColumnWidth Get_OnClickListener_ColumnWidth() {
		if(m_listener_column_width == null) {
			m_listener_column_width = new ASV_Button_Helper.OnClickListener_ColumnWidth(this);
		}
		return m_listener_column_width;
	}
	
	public void Set_ctrl_11(ASV_control_11__ButtonLayout_GridView ctrl_11) {
		m_ctrl_11 = ctrl_11;
	}
	
	
	private int Get_search_button_width(){
		
		int n_BUTTON_WIDTH = 40;
		
		return n_BUTTON_WIDTH;
	}
	
	/**
	 * Maps a width level to its ratio, and any level other than 1, 2 or 3 keeps the narrow
	 * default. For example, level 2 gives 2f and level 0 gives 1f.
	 */
	public static float Convert_to_ratio_column_width(int level) {
		float ratio 	= RATIO_NARROW_COLUMN;
		
		if 				(level == COLUMN_WIDTH_LEVEL_NARROW) 														ratio = RATIO_NARROW_COLUMN;
		else if 	(level == COLUMN_WIDTH_LEVEL_MIDDLE) 														ratio = RATIO_MIDDLE_COLUMN;
		else if 	(level == COLUMN_WIDTH_LEVEL_WIDE) 															ratio = RATIO_WIDE_COLUMN;
		
		return ratio;
	}
}
