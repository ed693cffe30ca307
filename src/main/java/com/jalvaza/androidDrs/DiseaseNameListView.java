/*
 * Shows disease-name search results in a scrolling list. The outer ListView forwards search and
 * paging calls to its nested adapter. The adapter runs the query, swaps its result list on the UI
 * thread and shows a count toast. Each row is a DiseaseNameContent that lays out an index number,
 * a reading and a wrapped name side by side. Each SearchAndShow writes the adapter's
 * m_currSearchString before its synchronized search runs, so a search that finds a newer string
 * already set drops its own results and shows an empty list.
 */
package com.jalvaza.androidDrs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaza.androidDrs.SD_Helper.ViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DiseaseNameListView extends ListView {
	public DiseaseNameListView(Context context) {
		super(context);
		m_context = context;
		m_listAdapter = new DiseaseNameListAdapter(context);
		setAdapter(m_listAdapter);
	}
	private Context m_context;
	private DiseaseNameListAdapter m_listAdapter;
	/**
	 * Lets callers redraw the rows after the adapter's list has changed, without reaching the
	 * adapter itself.
	 */
	public void notifyDataSetChanged() {
		m_listAdapter.notifyDataSetChanged();
	}
	public void SearchAndShow(String strTarget, int[] selectedDocIDs) {
		if (m_listAdapter == null) {
			return;
		}
		m_listAdapter.SearchAndShow(strTarget, selectedDocIDs);
	}
	public void SearchAndShow(String strTarget, String diseasename_specs_vals) {
		SearchAndShow(strTarget, diseasename_specs_vals, null, true);
	}
	public void SearchAndShow(String strTarget, String diseasename_specs_vals, boolean bShowToast) {
		SearchAndShow(strTarget, diseasename_specs_vals, null, bShowToast);
	}
	public void SearchAndShow(String strTarget, String diseasename_specs_vals, String skip_docs, boolean bShowToast) {
		if (m_listAdapter == null) {
			return;
		}
		m_listAdapter.SearchAndShow(strTarget, diseasename_specs_vals, skip_docs, bShowToast);
	}
	public void SearchFullTextAndShow(String strTarget) {
		if (m_listAdapter == null) {
			return;
		}
		m_listAdapter.SearchFullTextAndShow(strTarget);
	}
	/**
	 * Paging uses the pixel-based Impl_2 scroll, one view height per call.
	 */
	public void Foward() {
		Impl_2_Foward();
	}
	public void Backward() {
		Impl_2_Backward();
	}
	public void Impl_1_Foward() {
        int  item = getFirstVisiblePosition();
        // Moves the selection 50 rows past the first visible row, e.g. first visible 120 selects
        // 170.
        this.setSelection(item + 50);
	}
	public void Impl_1_Backward() {
        int  item = getFirstVisiblePosition();
        // Clamped at zero so paging back near the top never asks for a negative row: first visible
        // 30 gives 0.
        item = Math.max(0, item - 50);
        this.setSelection(item);
	}
	public void Impl_2_Foward() {
		smoothScrollBy(getHeight(), 0);
	}
	public void Impl_2_Backward() {
		// A negative distance of one view height scrolls up by one screenful.
		smoothScrollBy(-getHeight(), 0);
	}
	public static class DiseaseNameListAdapter extends BaseAdapter {
		private Context m_context;
		private boolean m_bStopSearch = false;
		public void StopSearch() {
			m_bStopSearch = true;
		}
		public boolean IsStopSearch() {
			return m_bStopSearch;
		}
		public DiseaseNameListAdapter(Context context) {
			super();
			m_context = context;
			Init_list_dis_info_found();
		}
		private void Init_list_dis_info_found() {
			if (m_list_dis_info_found == null) {
				m_list_dis_info_found = new ArrayList();
			}
		}
		/**
		 * Copies the given list into a fresh ArrayList on the UI thread and only then notifies, so
		 * the list the ListView reads is replaced on the thread that draws it. The context must be
		 * an Activity, or the cast throws ClassCastException.
		 */
		public void Refresh_list_view_in_ui_thread(final List<DiseaseNameInfo> list_dis_info_found) {
			((Activity) m_context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					m_list_dis_info_found = new ArrayList();
					m_list_dis_info_found.addAll(list_dis_info_found);
					notifyDataSetChanged();
				}
			});
		}
		/**
		 * Target of the latest SearchAndShow call. It is set outside the synchronized search, so a
		 * newer search can be seen as soon as it begins.
		 */
		private String m_currSearchString;
		/**
		 * Null counts as the empty string, matching the null-to-"" conversion the searches apply
		 * to their own target. Example: after SearchAndShow("ab") and then SearchAndShow("abc"),
		 * the "ab" search, if it takes the lock second, compares "abc" with "ab" and reports
		 * false.
		 */
		private boolean IsSearchStillValid(String str_target) {
			if (!(m_currSearchString == null ? "" : m_currSearchString).equals(str_target)) {
				return false;
			}
			return true;
		}
		public void SearchAndShow(String str_target, int[] selectedDocIDs) {
			m_currSearchString = str_target;
			Search_Add_Refresh(str_target, selectedDocIDs);
		}
		public void SearchAndShow(String str_target, String diseasename_specs_vals, String skip_docs, boolean bShowToast) {
			try {
				m_currSearchString = str_target;
				Search_Add_Refresh(str_target, diseasename_specs_vals, skip_docs, bShowToast);
			} catch (Exception e) {
				if (UI_Global.m_err53_count < 1) {
					DrsLog.e("ui_bug", "exception", e);
					UI_Global.m_err53_count++;
				}
			}
		}
		/**
		 * Results come only from DiseaseNameInputActivity.SearchDiseaseNameInfoFromDB. With any
		 * other context the list shown is empty and the count is 0. The returned count is the
		 * number of rows handed to the UI.
		 */
		public synchronized int Search_Add_Refresh(String str_target, String diseasename_specs_vals, String skip_docs, boolean bShowToast) throws Exception {
			int number;
			List In_list = null;
			if (str_target == null) str_target = "";
			List list = new ArrayList();
			List List1 = new ArrayList();
			if (!IsSearchStillValid(str_target)) {
				// A stale search still refreshes, with an empty list, so rows from an older target
				// do not stay on screen.
				Refresh_list_view_in_ui_thread(list);
				return 0;
			}
			if (m_context != null && m_context instanceof DiseaseNameInputActivity) {
				In_list = ((DiseaseNameInputActivity) m_context).
						SearchDiseaseNameInfoFromDB(diseasename_specs_vals, skip_docs, str_target);
				if (In_list != null) {
					// Sorting happens here on the calling thread, so the UI thread receives an
					// already ordered list.
					Collections.sort(In_list, new UI_Global.Utilities.DiseaseNameInfoComparator());
					List1.addAll(In_list);
				}
			}
			list.addAll(List1);
			number = list.size();
			Refresh_list_view_in_ui_thread(list);
			if (bShowToast) {
				ShowToast_SearchResults(number);
			}
			return number;
		}
		public synchronized int Search_Add_Refresh(String str_target, int[] selectedDocIDs) {
			int number;
			if (str_target == null) str_target = "";
			List list = new ArrayList();
			if (!IsSearchStillValid(str_target)) {
				Refresh_list_view_in_ui_thread(list);
				return 0;
			}
			List List1 = new ArrayList();
			number = List1.size();
			for (int i = 0; i < number; i++) {
				DiseaseNameInfo elem = (DiseaseNameInfo) List1.get(i);
				if (elem.m_yomi.startsWith(str_target) && HaveThisElementInArray(selectedDocIDs, elem.m_id)) {
					list.add(elem);
				}
			}
			number = list.size();
			Refresh_list_view_in_ui_thread(list);
			ShowToast_SearchResults(number);
			return number;
		}
		/**
		 * Builds e.g. "42 items found", or "1000+ items found" for a count of 1000 or more.
		 */
		private void ShowToast_SearchResults(int number) {
			String str = Integer.toString(number);
			if (number >= 1000) {
				str += "+";
			}
			str += " items found";
			Show_toast_in_ui_thread(m_context, str, Toast.LENGTH_SHORT);
		}
		private static void Show_toast_in_ui_thread(final Context context, final String toast_str, final int toast_length) {
			// Returns silently for a null or non-Activity context, since runOnUiThread needs an
			// Activity.
			if (context == null || !(context instanceof Activity)) {
				return;
			}
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(context, toast_str, toast_length).show();
				}
			});
		}
		/**
		 * Linear scan in which a null array matches nothing: {3, 7} with 7 gives true, null with 7
		 * gives false.
		 */
		public static boolean HaveThisElementInArray(int[] Array, int elem) {
			if (Array == null) {
				return false;
			}
			for (int curr : Array) {
				if (curr == elem) {
					return true;
				}
			}
			return false;
		}
		public void SearchFullTextAndShow(String str_target) {
			SearchFullText_Add_Refresh(str_target);
		}
		public synchronized int SearchFullText_Add_Refresh(String str_target) {
			int number;
			if (str_target == null) str_target = "";
			List list = new ArrayList();
			List List1 = new ArrayList();
			number = List1.size();
			for (int i = 0; i < number; i++) {
				DiseaseNameInfo elem = (DiseaseNameInfo) List1.get(i);
				if (elem.m_name.contains(str_target)) {
					list.add(elem);
				}
			}
			m_list_dis_info_found = list;
			number = list.size();
			Refresh_list_view_in_ui_thread(list);
			ShowToast_SearchResults(number);
			return number;
		}
		/**
		 * The constructor sets this to an empty list, so getCount starts at 0.
		 */
		public List<DiseaseNameInfo> m_list_dis_info_found;
		@Override
		public int getCount() {
			if (m_list_dis_info_found == null) {
				return 0;
			}
			return m_list_dis_info_found.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DiseaseNameContent dcont;
			// A recycled view is reused only when it is a DiseaseNameContent; anything else gets a
			// new row.
			if (convertView != null && convertView instanceof DiseaseNameContent) {
				dcont = (DiseaseNameContent) convertView;
			} else {
				dcont = new DiseaseNameContent(m_context);
			}
			if (m_list_dis_info_found == null) {
				return dcont;
			}
			DiseaseNameInfo dis_info = m_list_dis_info_found.get(position);
			// The shown index is one-based: position 0 displays " 1 ".
			dcont.SetInfo(position + 1, dis_info.m_id, dis_info.m_code, dis_info.m_ncode, dis_info.m_logic, dis_info.m_shu, dis_info.m_yomi, dis_info.m_name);
			return dcont;
		}
		/**
		 * A horizontal row of index, reading and wrapped name. Its values live in a lazily created
		 * DiseaseNameInfo reached through the Set_ and Get_ accessors.
		 */
		public static class DiseaseNameContent extends LinearLayout {
			public Context m_context;
			
			public int m_idx;
			private DiseaseNameInfo m_dis;
			
			public TextView m_idx_view;
			public TextView m_yomi_view;
			public WrapTextView m_name_view;
			
			private int m_textSize;
			private static int DEFAULT_TEXT_SIZE = 18;
			public DiseaseNameContent(Context context) {
				super(context);
				// Init1 must run before Init2, because Init2 reads m_idx, Get_yomi and Get_name to
				// fill the views it creates.
				Init1(context, 0, 0, "", 0, 0, 0, "", "");
				Init2();
			}
			public DiseaseNameContent(Context context, final int idx, final int id, final String code, final int ncode, final int logic, final int shu, final String yomi, final String name) {
				super(context);
				Init1(context, idx, id, code, ncode, logic, shu, yomi, name);
				Init2();
			}
			
			private void Init1(Context context, final int idx, final int id, final String code, final int ncode, final int logic, final int shu, final String yomi, final String name) {
				m_context = context;
				m_idx = idx;
				Set_id(id);
				Set_code(code);
				Set_ncode(ncode);
				Set_logic(logic);
				Set_shu(shu);
				Set_yomi(yomi);
				Set_name(name);
			}
			private void Init2() {
				m_textSize = DEFAULT_TEXT_SIZE;
				// The reading column gets a fixed width, measured from a fixed sample string at
				// the row's text size, so readings line up across rows.
				int yomi_width = ViewHelper.MeasureText("あああ  ", m_textSize);
				
				setWeightSum(1.0f);
				setOrientation(HORIZONTAL);

				m_idx_view = new TextView(m_context);
				addView(m_idx_view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT ));
				m_idx_view.setText(" " + Integer.toString(m_idx) + " ");
				m_idx_view.setTextSize(m_textSize);
				m_idx_view.setTextColor(Color.BLACK);
				m_idx_view.setGravity(Gravity.CENTER);
				
				m_yomi_view = new TextView(m_context);
				addView(m_yomi_view);
				m_yomi_view.setWidth(yomi_width);
				m_yomi_view.setText(Get_yomi());
				m_yomi_view.setTextSize(m_textSize);
				m_yomi_view.setTextColor(Color.BLACK);

				m_name_view = new WrapTextView(m_context);
				// The name takes the remaining width and wraps. MakeLayout is called only after
				// the content and text size are set.
				addView(m_name_view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				m_name_view.SetContentStr(Get_name());
				m_name_view.SetTextSize(m_textSize);
				m_name_view.SetIndent(false);
				m_name_view.MakeLayout();
			}
			/**
			 * Updates both the stored values and the existing child views, which lets getView
			 * reuse a row. MakeLayout reruns so the wrapped name fits the new text.
			 */
			public void SetInfo(final int idx, final int id, final String code, final int ncode, final int logic, final int shu, final String yomi, final String name) {
				m_idx = idx;
				Set_id(id);
				Set_code(code);
				Set_ncode(ncode);
				Set_logic(logic);
				Set_shu(shu);
				Set_yomi(yomi);
				Set_name(name);
				
				if (m_idx_view != null) {
					m_idx_view.setText(" " + Integer.toString(m_idx) + " ");
				}
				if (m_yomi_view != null) {
					m_yomi_view.setText(yomi);
				}
				if (m_name_view != null) {
					m_name_view.SetContentStr(name);
					m_name_view.MakeLayout();
				}
			}
			
			
			/**
			 * Created on first access, so every Set_ and Get_ works before any value has been
			 * assigned.
			 */
			public DiseaseNameInfo Get_DiseaseNameInfo() {
				if (m_dis == null) {
					m_dis = new DiseaseNameInfo();
				}
				return m_dis;
			}
			public void Set_id(int id) {
				Get_DiseaseNameInfo().m_id = id;
			}
			public int Get_id() {
				return Get_DiseaseNameInfo().m_id;
			}
			public void Set_code(String code) {
				Get_DiseaseNameInfo().m_code = code;
			}
			public String Get_code() {
				return Get_DiseaseNameInfo().m_code;
			}
			public void Set_ncode(int ncode) {
				Get_DiseaseNameInfo().m_ncode = ncode;
			}
			public int Get_ncode() {
				return Get_DiseaseNameInfo().m_ncode;
			}
			public void Set_logic(int logic) {
				Get_DiseaseNameInfo().m_logic = logic;
			}
			public int Get_logic() {
				return Get_DiseaseNameInfo().m_logic;
			}
			public void Set_shu(int shu) {
				Get_DiseaseNameInfo().m_shu = shu;
			}
			public int Get_shu() {
				return Get_DiseaseNameInfo().m_shu;
			}
			public void Set_name(String name) {
				Get_DiseaseNameInfo().m_name = name;
			}
			public String Get_name() {
				return Get_DiseaseNameInfo().m_name;
			}
			public void Set_yomi(String yomi) {
				Get_DiseaseNameInfo().m_yomi = yomi;
			}
			public String Get_yomi() {
				return Get_DiseaseNameInfo().m_yomi;
			}
		}
	}
}
