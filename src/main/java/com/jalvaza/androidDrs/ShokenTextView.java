/*
 * Names a WrapTextView subtype with no added behaviour, used for list text rows.
 */
package com.jalvaza.androidDrs;

import android.content.Context;

public class ShokenTextView 
	extends WrapTextView
{
	public ShokenTextView(Context context) {
		super(context);
	}
}
