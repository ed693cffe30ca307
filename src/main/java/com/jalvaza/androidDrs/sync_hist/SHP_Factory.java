/*
 * Creates the sync history panel, always as a SyncHistoryPanel_02 built from the given context and
 * main layout.
 */
package com.jalvaza.androidDrs.sync_hist;

import android.content.Context;
import android.widget.RelativeLayout;

public class SHP_Factory {
	
	public static SyncHistoryPanel Get_instance(Context context, RelativeLayout main_layout){
		return new SyncHistoryPanel_02(context, main_layout);
	}
}
