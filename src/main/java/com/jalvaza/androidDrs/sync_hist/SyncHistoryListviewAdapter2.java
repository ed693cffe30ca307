/*
 * Backs a list view with a growing list of SyncHistory records that is loaded page by page. Append
 * adds a page to the end and Reload empties the list. getView asks the owning panel for the next
 * page each time the last row is drawn, then binds the record at that position to a new or reused
 * row view.
 */
package com.jalvaza.androidDrs.sync_hist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public class SyncHistoryListviewAdapter2 extends BaseAdapter {
	private Context m_context = null;
	private List<SyncHistory> m_list_sync_hist = new LinkedList<SyncHistory>();

	private SyncHistoryPanel_02 m_shp_02 = null;
	
	/**
	 * `shp_02` must be non-null, because getView calls it whenever the last row is drawn.
	 */
	public SyncHistoryListviewAdapter2(Context cntext,
			SyncHistoryPanel_02 shp_02) {
		this.m_context = cntext;
		this.m_shp_02 = shp_02;
	}


	public void Append(List<SyncHistory> list) {
		this.m_list_sync_hist.addAll(list);
	}

	public void Reload(){
		this.m_list_sync_hist.clear();
	}
	
	
	@Override
	public int getCount() {
		return this.m_list_sync_hist.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end returns null instead of throwing.
		if (position >= this.m_list_sync_hist.size()) {
			return null;
		}
		return this.m_list_sync_hist.get(position);
	}


	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it refers to a different record after Reload and a
		// new Append.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// reaching the last row requests the next page
		if (position == (this.getCount() - 1)) {
			this.m_shp_02.LoadNextPage(true);
		}

		View row_view = convertView;
		if (row_view==null) {
			row_view = new SyncHistoryAdapterView2(this.m_context,position);
		}
		// Only rows of this view type are bound; a recycled view of any other type is returned
		// unchanged.
		if (row_view instanceof SyncHistoryAdapterView2) {
			((SyncHistoryAdapterView2)row_view).Set_hist_and_update_text(position<m_list_sync_hist.size() ? m_list_sync_hist.get(position) : null);
		}
		return row_view;
	}

}
