/*
 * Declares what a sync-history panel offers on top of Temp_inf.I_SD_Panel: orientation queries,
 * view placement and raising, and reloading, laying out or clearing its pages.
 */
package com.jalvaza.androidDrs.sync_hist;

import android.view.View;

import com.jalvaza.androidDrs.Temp_inf;

public interface SyncHistoryPanel extends Temp_inf.I_SD_Panel {

	public int GetCurrentOrientation();

	public boolean IsLandscape();

	public void SetLayoutParams(View view, int w, int h, int l, int t);

	public void BringToFront_view();
	
	public void Reload();
	
	public void LayoutThisPage(int abs_page_index);
	
	public void ClearAll();
}
