/*
 * A custom button that carries a category value, either a single flag or a combined mask, with
 * text size 16 and its own padding; the value can be replaced after construction.
 */
package com.jalvaza.androidDrs.asv;

import android.content.Context;

import com.jalvaza.androidDrs.SD_Helper.CustomButtonHelper;

public class ASV_CategoryButton extends CustomButtonHelper.CustomButton_02 implements I_ASV_Button {
	
	int m_n_category;
	
	public ASV_CategoryButton(Context context, int n_category) {
		super(context);
		
		this.Init();
		this.m_n_category = n_category;
	}
	
	private void Init() {
		this.setTextSize(16);
		this.setPadding(12, 4, 0, 4);
	}
	
	public void Set_n_category(int n_category) {
		m_n_category = n_category;
	}
	
	public int Get_n_category() {
		return m_n_category;
	}
	
}
