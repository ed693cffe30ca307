/*
 * A LinearLayout whose only setup is a vertical orientation, applied in the constructor.
 */
package com.jalvaza.androidDrs.asv;

import android.content.Context;
import android.widget.LinearLayout;

public class ASV_BufferLayout extends LinearLayout {
	public ASV_BufferLayout(Context context) {
		super(context);
		Init();
	}
	
	private void Init() {
		this.setOrientation(LinearLayout.VERTICAL);
	}
}
