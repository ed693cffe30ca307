/*
 * A custom button that stores a column-width level and picks its background colour from its
 * selected and pressed states.
 */
package com.jalvaza.androidDrs.asv;

import android.content.Context;
import android.graphics.Color;

import com.jalvaza.androidDrs.SD_Helper.CustomButtonHelper;

public class ASV_ColumnWidthButton extends CustomButtonHelper.CustomButton_02 implements I_ASV_Button {
	
	private int m_n_column_width_level;
	
	public ASV_ColumnWidthButton(Context context, int level) {
		super(context);
		
		m_n_column_width_level = level;
		
		Init();
	}
	
	private void Init() {
		this.setTextSize(16);
		this.setPadding(5, 4, 0, 4);
	}
	
	public void Set_n_column_width_level(int level) {
		m_n_column_width_level = level;
	}
	
	public int Get_n_column_width_level() {
		return m_n_column_width_level;
	}
	
	/**
	 * Selected wins over pressed: a selected button that is being pressed keeps rgb(128,128,255).
	 * An unselected pressed button gets rgb(156,156,255), and any other button gets
	 * rgb(220,220,255).
	 */
	protected int Get_background_color() {
		
		int 	selected_color 	= Color.rgb(128, 128, 255);
		int 	default_color 	= Color.rgb(220, 220, 255);
		int 	onpressed_color = Color.rgb(156, 156, 255);
		int  	background_color;
		
		boolean is_selected 			= this.Is_selected__custom();
		boolean is_pressed 				= this.isPressed();
		
		if			(is_selected) 			background_color = selected_color;
		else if	(is_pressed) 				background_color = onpressed_color;
		else 													background_color = default_color;
		
		return background_color;
	}
	
}
