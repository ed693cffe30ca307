/*
 * Wraps a single ASV_ButtonLayout in a horizontal scroll container with its scroll bar hidden, so
 * the button row can scroll when it is wider than the screen, and forwards the grid controller to
 * it.
 */
package com.jalvaza.androidDrs.asv;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class ASV_ButtonScrollView extends HorizontalScrollView {
	
	private Context						m_context;
	
	private ASV_ButtonLayout	m_button_layout;
	
	public ASV_ButtonScrollView(Context context) {
		super(context);
		
		m_context		= context;
		
		Init();
	}
	
	private void Init() {
		this.setHorizontalScrollBarEnabled(false);
		
		Init_view();
	}
	
	private void Init_view() {
		m_button_layout = new ASV_ButtonLayout(m_context);
		this.addView(m_button_layout);
	}
	
	public ASV_ButtonLayout Get_button_layout() {
		return m_button_layout;
	}
	
	public void Set_ctrl_11(ASV_control_11__ButtonLayout_GridView ctrl_11) {
		if(m_button_layout == null) return;
		
		m_button_layout.Set_ctrl_11(ctrl_11);
	}
	
}
