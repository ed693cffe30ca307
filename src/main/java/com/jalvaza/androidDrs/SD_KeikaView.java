/*
 * Shows the Keika entries of a KeikaCollection as a scrollable vertical list of SD_KeikaItemView2
 * rows and lets callers select rows and apply bulk edits to the selected ones. The rows are built
 * by Init_data_and_view: it stores the collection, takes a sorted collection from
 * Get_copy_keika_collection, skips history and deleted entries, and adds one row per remaining
 * Keika to a single LinearLayout. Each row keeps its own selected flag, and every selection query
 * works it out again by walking the layout's children. Nothing row-related does anything until
 * Init_data_and_view has run with a non-null collection, because that call creates the layout and
 * the frame paint. onDraw then draws a black frame around the visible area.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

// \class SD_KeikaView
/// View which shows multiple keikas. This view lists up keika items for each keika.
/// This view contains multiple SD_KeikaItemView2s.
public class SD_KeikaView extends ScrollView {

	public SD_KeikaView(Context context, KeikaCollection keika_collection) {
		super(context);
		Init(context, keika_collection);
	}

	/**
	 * Leaves the view empty: no layout or paint is created until Init_data_and_view is later
	 * called with a non-null collection.
	 */
	public SD_KeikaView(Context context) {
		super(context);
		Init(context, null);
	}

	private void Init(Context context, KeikaCollection keika_collection) {
		Init_part1(context);
		Init_part2(keika_collection);
	}

	private void Init_part1(Context context) {
		m_context = context;
	}

	private void Init_part2(KeikaCollection keika_collection) {
		Init_data_and_view(keika_collection);
	}

	/**
	 * A null collection returns before the layout is built, so every later row query returns
	 * false, null or 0 and every bulk edit does nothing. Call this at most once per view:
	 * ScrollView accepts only one direct child, and a second call would add a second LinearLayout.
	 */
	public void Init_data_and_view(KeikaCollection keika_collection) {
		if(keika_collection == null) return;

		Set_keika_collection(keika_collection);

		Init_data_and_view_impl();

	}

	/**
	 * The layout must exist before AddItem, because Make_and_add_new_keika_item_view returns at
	 * once while m_keikaLayout is null.
	 */
	private void Init_data_and_view_impl() {
		m_keikaLayout = new LinearLayout(m_context);
		addView(m_keikaLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		m_keikaLayout.setOrientation(LinearLayout.VERTICAL);
		m_keikaLayout.setPadding(
				DEFAULT_PADDING_LEFT,
				DEFAULT_PADDING_TOP,
				DEFAULT_PADDING_RIGHT,
				DEFAULT_PADDING_BOTTOM
		);

		AddItem();

		// The frame is never wider than DEFAULT_FRAME_WIDTH (2 px). A smaller density-adjusted
		// value, say 1, makes it thinner, but a larger one is capped at 2.
		m_frameWidth = Math.min(DEFAULT_FRAME_WIDTH,
				UI_Global.AdjustByDensityAndResol(DEFAULT_FRAME_WIDTH, m_context)
			);

		m_paint_frame = new Paint();
		m_paint_frame.setAntiAlias(true);
		m_paint_frame.setColor(Color.BLACK);
		m_paint_frame.setStrokeWidth(m_frameWidth);
	}

	private void AddItem() {
		AddItem(true);
	}

	/**
	 * When the flag is true, history and deleted entries get no row. n_idx_of_keika_item_added
	 * counts only rows that were added, so numbering stays gapless: for entries [history, B, C], B
	 * gets index 0 and C gets index 1.
	 */
	private void AddItem(boolean b_make_history_dontmake) {

		// Rows follow the current sort condition, not the order of m_keika_collection, so a row's
		// position can differ from its Keika's index in the stored collection.
		KeikaCollection keikas = Get_copy_keika_collection(m_n_byo_sort_condition);
		if(keikas == null) return;

		int keika_count = keikas.Size();
		int n_idx_of_keika_item_added = 0;
		for(int i = 0; i < keika_count; i++) {
			Keika keika = keikas.Get(i);
			if(keika == null) continue;
			if(b_make_history_dontmake){
				boolean b_keika_history = keika.Is_keika_history();
				boolean b_deleted = keika.Get_b_deleted();
				if(b_keika_history || b_deleted) continue;
			}

			Make_and_add_new_keika_item_view(keika, n_idx_of_keika_item_added);
			n_idx_of_keika_item_added++;
		}
	}

	/**
	 * GONE also removes the row's space from the vertical layout, not just its drawing. A null row
	 * is ignored.
	 */
	private static void Hide_kiv2(SD_KeikaItemView2 kiv2) {
		if(kiv2 == null) return;

		kiv2.setVisibility(GONE);
	}

	/**
	 * Keeps the LinearLayout itself and removes only its rows. Any selection held by those rows is
	 * discarded with them.
	 */
	public void ClearItem() {
		if(m_keikaLayout == null) return;
		m_keikaLayout.removeAllViews();
	}

	/**
	 * Rebuilds every row from the stored collection with the current sort condition and the
	 * current m_textSize.
	 */
	public void RefreshItem() {
		ClearItem();
		AddItem();
	}

	
	public void Set_b_multi_select(boolean b_multi_select) { m_b_multi_select = b_multi_select; }
	public boolean Get_b_multi_select() { return m_b_multi_select; }

	/**
	 * When b_refresh is false, the new order shows only at the next RefreshItem or
	 * UpdateKeikaView.
	 */
	public void Set_n_byo_sort_condition(int n_byo_sort_condition, boolean b_refresh) { 
		m_n_byo_sort_condition = n_byo_sort_condition;
		if(b_refresh) RefreshItem();
	}
	public int Get_n_byo_sort_condition() { 
		return m_n_byo_sort_condition;
	}

	/**
	 * The row joins the layout before its controller, index text and text size are set. MakeLayout
	 * runs last, after all three.
	 */
	private void Make_and_add_new_keika_item_view(Keika keika, int n_idx) {
		if(keika == null) return;
		if(m_keikaLayout == null) return;

		SD_KeikaItemView2 kiv2 = new SD_KeikaItemView2(m_context, keika, this);
		m_keikaLayout.addView(kiv2);
		kiv2.Set_controller1(new KeikaController.KC1(this, kiv2));
		kiv2.Update_str(n_idx);
		kiv2.SetTextSize(m_textSize);
		kiv2.MakeLayout();
	}

	/// \brief
	/**
	\par [概要]
		set size for all keika item views
	*/
	public void SetTextSize(int textSize) {
		// Stored so that rows created by later refreshes get the same size, then pushed to the
		// rows that exist now.
		m_textSize = textSize;
		SetTextSize__kiv2(textSize);
	}
	private void SetTextSize__kiv2(int textSize) {
		if(m_keikaLayout == null) return;
		int n_child = m_keikaLayout.getChildCount();
		for(int i = 0; i < n_child; i++){
			View child = m_keikaLayout.getChildAt(i);
			if(child == null) continue;
			if(child instanceof SD_KeikaItemView2) {
				((SD_KeikaItemView2)child).SetTextSize(textSize);
			}
		}
	}

	/**
	 * For example, n_idx 3 yields "3)  " followed by the disease name, five spaces, start/end and
	 * three trailing spaces. Null fields are printed by String.format as "null".
	 */
	public static String Get_keika_plain_text(Keika keika, int n_idx) {
		if(keika == null) return "";
		String str_disease_name = keika.GetDiseaseName();
		String str_start = keika.GetStartDate();
		String str_end = keika.GetEndDate();
		String str_result = String.format("%d)  %s     %s/%s   ",
			n_idx,
			str_disease_name,
			str_start,
			str_end
		);
		return str_result;
	}

	/// \brief 
	/**
	\param[in] n_idx index of text (starts from 0).
	*/
	public static String Get_keika_str_idx(int n_idx) {
		// %2d pads to width two, so 5 gives " 5)  " and 12 gives "12)  ". Wider numbers simply
		// grow the string.
		return String.format("%2d)  ", n_idx);
	}

	public static String Get_keika_str_date_range(Keika keika) {
		if(keika == null) return "";
		String str_start = keika.GetStartDate();
		String str_end = keika.GetEndDate();
		// An end date that is null or empty is replaced by a fixed dashed placeholder, so the
		// start/end slash always has something after it.
		if(str_end == null || str_end.equals("")) str_end = "    -  -  ";
		String str = String.format("%s/%s", str_start, str_end);
		return str;
	}

	public static String Get_keika_str_status_start_end(Keika keika) {
		if(keika == null) return "";
		String str_end_status = Keika.Get_keika_end_status_text(keika);
		String str_start_status = Keika.Get_keika_start_status_text(keika);

		// Puts the end status first and the start status second, joined by U+3000, the ideographic
		// (full-width) space.
		String str = String.format("%s\u3000%s", str_end_status, str_start_status);
		return str;
	}

	public KeikaCollection Get_keika_collection() { return m_keika_collection; }
	/**
	 * Sorts the collection returned by KeikaCollection.Get_copy_keika_collection rather than
	 * m_keika_collection directly, and hands the result to AddItem.
	 */
	public KeikaCollection Get_copy_keika_collection(int n_byo_sort_condition) { 
		KeikaCollection k2 = KeikaCollection.Get_copy_keika_collection(m_keika_collection);
		KeikaCollection.Sort_keika(k2, n_byo_sort_condition);
		return k2;
	}
	public void Set_keika_collection(KeikaCollection keika_collection) { m_keika_collection = keika_collection; }

	/**
	 * The flag is pushed only to rows that exist now. A missing layout just stores it.
	 */
	public void SetWritable(boolean b_writable) {
		m_bWritable = b_writable;

		if(m_keikaLayout == null) return;
		int n_child = m_keikaLayout.getChildCount();
		for(int i = 0; i < n_child; i++){
			View child = m_keikaLayout.getChildAt(i);
			if(child == null) continue;
			if(child instanceof SD_KeikaItemView2) {
				((SD_KeikaItemView2)child).SetWritable(b_writable);
			}
		}
	}
	public boolean IsWritable() { return 
		m_bWritable; 
	}

	/**
	 * Stores the flag and pushes it to the current rows in the same way as SetWritable.
	 */
	public void Set_b_locked_condition1(boolean b_locked) {
		m_b_locked_condition1 = b_locked;

		if(m_keikaLayout == null) return;
		int n_child = m_keikaLayout.getChildCount();
		for(int i = 0; i < n_child; i++){
			View child = m_keikaLayout.getChildAt(i);
			if(child == null) continue;
			if(child instanceof SD_KeikaItemView2) {
				((SD_KeikaItemView2)child).Set_b_locked_condition1(b_locked);
			}
		}
	}
	public boolean Get_b_locked_condition1() { return m_b_locked_condition1; }

	/**
	 * Returns null when the layout is missing. If nothing is selected, the loop never runs and
	 * null is returned too. With selected start dates A < C > B, C is kept.
	 */
	public TempCombo.TempCombo_ymd Get_latest_start_date_of_list_selected_keika_item_view_2() {
		List<SD_KeikaItemView2> list_new = new ArrayList<SD_KeikaItemView2>();
		boolean b_ok = Get_list_selected_keika_item_view_2(list_new);
		if(b_ok == false) return null;

		TempCombo.TempCombo_ymd result = null;
		int n_size = list_new.size();
			
		for(int i = 0; i < n_size; i++) {
			SD_KeikaItemView2 kiv2 = list_new.get(i);
			if(kiv2 == null) continue;
			TempCombo.TempCombo_ymd ymd = kiv2.Get_ymd_keika_start_date();

			// A null date in the first selected row leaves result null, so the next row's date is
			// taken as the first one.
			if(result == null) {
				// if result isn't decided, use the first date found.
				result = ymd;
			}
			else {
				// if later date, replace it with result.
				if(TempCombo_Util.Is_ymd1_after_ymd2(ymd, result)) {
					result = ymd;
				}
			}
		}
		return result;
	}

	/**
	 * Mirrors the latest-start search but keeps the earlier of two end dates, e.g. ends 10, 4, 7
	 * leave 4.
	 */
	public TempCombo.TempCombo_ymd Get_earliest_end_date_of_list_selected_keika_item_view_2() {
		List<SD_KeikaItemView2> list_new = new ArrayList<SD_KeikaItemView2>();
		boolean b_ok = Get_list_selected_keika_item_view_2(list_new);
		if(b_ok == false) return null;

		TempCombo.TempCombo_ymd result = null;
		int n_size = list_new.size();

		for(int i = 0; i < n_size; i++) {
			SD_KeikaItemView2 kiv2 = list_new.get(i);
			if(kiv2 == null) continue;
			TempCombo.TempCombo_ymd ymd = kiv2.Get_ymd_keika_end_date();

			if(result == null) {
				// if result isn't decided, use the first date found.
				result = ymd;
			}
			else {
				// if earlier date, replace it with result.
				if(TempCombo_Util.Is_ymd1_before_ymd2(ymd, result)) {
					result = ymd;
				}
			}
		}
		return result;
	}

	/**
	 * Clears every row, selected or not. The single-select tap path uses it before marking the
	 * tapped row.
	 */
	private void Set_unselected_to_all_child_keika_item_view_2() {
		List<SD_KeikaItemView2> list = new ArrayList<SD_KeikaItemView2>();
		boolean b_ok = Get_list_all_keika_item_view_2(list);
		if(b_ok == false) return;

		int n_size = list.size();
		for(int i = 0; i < n_size; i++) {
			SD_KeikaItemView2 item2 = list.get(i);
			if(item2 == null) continue;
			item2.Set_bSelected(false);
		}
	}

	/// @brief 
	/**
	\par [説明]
		unselect all selected keika item views.
	\sa Delete_all_selected_byo()
	*/
	private void Set_unselected_to_all_selected_child_keika_item_view_2() {
		List<SD_KeikaItemView2> list = new ArrayList<SD_KeikaItemView2>();
		boolean b_ok = Get_list_selected_keika_item_view_2(list);
		if(b_ok == false) return;

		int n_size = list.size();
		for(int i = 0; i < n_size; i++) {
			SD_KeikaItemView2 item2 = list.get(i);
			if(item2 == null) continue;
			item2.Set_bSelected(false);
		}
	}
	/// sets "start" in all keikas of selected keika item views.
	public void Set_n_sin_to__all_keika_of_list_selected_keika_item_view_2(int n_sin, boolean b_force, boolean b_write_by) {
		List<SD_KeikaItemView2> list = new ArrayList<SD_KeikaItemView2>();
		boolean b_ok = Get_list_selected_keika_item_view_2(list);
		if(b_ok == false) return;

		int n_size = list.size();
		for(int i = 0; i < n_size; i++) {
			SD_KeikaItemView2 item2 = list.get(i);
			if(item2 == null) continue;

			item2.Modify_n_sin_of_keika(n_sin, b_force, b_write_by);
		}
	}

	/// sets "end" in all keikas of selected keika item views.
	public void Set_n_ten_to__all_keika_of_list_selected_keika_item_view_2(int n_ten, boolean b_force, boolean b_refresh, boolean b_write_by) {
		// Each row is told false for its third argument. A single RefreshItem then runs at the end
		// when b_refresh is set, rather than once per row.
		List<SD_KeikaItemView2> list = new ArrayList<SD_KeikaItemView2>();
		boolean b_ok = Get_list_selected_keika_item_view_2(list);
		if(b_ok == false) return;
		
		int n_size = list.size();
		for(int i = 0; i < n_size; i++) {
			SD_KeikaItemView2 item2 = list.get(i);
			if(item2 == null) continue;

			item2.Modify_n_ten_of_keika(
				n_ten, 
				b_force,
				false,
				b_write_by
			);
		}
		
		if(b_refresh == true) RefreshItem();
	}
	
	/**
	 * Same per-row pattern as the other bulk setters: it collects the selected rows, skips nulls,
	 * and lets each row modify its Keika.
	 */
	public void Set_n_skm_to__all_keika_of_list_selected_keika_item_view_2(int n_skm, boolean b_force, boolean b_write_by) {
		List<SD_KeikaItemView2> list = new ArrayList<SD_KeikaItemView2>();
		boolean b_ok = Get_list_selected_keika_item_view_2(list);
		if(b_ok == false) return;

		int n_size = list.size();
		for(int i = 0; i < n_size; i++) {
			SD_KeikaItemView2 item2 = list.get(i);
			if(item2 == null) continue;

			item2.Modify_n_skm_of_keika(n_skm, b_force, b_write_by);
		}
	}
	public void Set_n_sh1_to__all_keika_of_list_selected_keika_item_view_2(int n_sh1, boolean b_force, boolean b_write_by) {
		List<SD_KeikaItemView2> list = new ArrayList<SD_KeikaItemView2>();
		boolean b_ok = Get_list_selected_keika_item_view_2(list);
		if(b_ok == false) return;

		int n_size = list.size();
		for(int i = 0; i < n_size; i++) {
			SD_KeikaItemView2 item2 = list.get(i);
			if(item2 == null) continue;

			item2.Modify_n_sh1_of_keika(n_sh1, b_force, b_write_by);
		}
	}	

	/**
	 * Collects the selected rows into a fixed list before any delete, so the loop does not depend
	 * on the layout's children while they change. It then rebuilds all rows once. Returns early
	 * when nothing is selected.
	 */
	public void Delete_all_selected_byo() {
		List<SD_KeikaItemView2> list = new ArrayList<SD_KeikaItemView2>();
		boolean b_ok = Get_list_selected_keika_item_view_2(list);
		if(b_ok == false) return;
		int n_size = list.size();
		if(n_size <= 0) return;

		for(int i = 0; i < n_size; i++) {
			SD_KeikaItemView2 item2 = list.get(i);
			if(item2 == null) continue;

			item2.Delete_keika_and_by_controller1(false);
		}

		RefreshItem();
	}

	/**
	 * The date is passed as separate year, month and day integers to each selected row.
	 */
	public void Set_start_date_to_all_selected_keika_item_view_2(int n_year, int n_month, int n_day, boolean b_force, boolean b_write_by) {
		List<SD_KeikaItemView2> list = new ArrayList<SD_KeikaItemView2>();
		boolean b_ok = Get_list_selected_keika_item_view_2(list);
		if(b_ok == false) return;

		int n_size = list.size();
		for(int i = 0; i < n_size; i++) {
			SD_KeikaItemView2 item2 = list.get(i);
			if(item2 == null) continue;

			item2.Modify_start_date_of_keika(
				n_year,
				n_month,
				n_day,
				b_force,
				b_write_by
			);
		}
	}

	/**
	 * The last flag is passed through to each row as its fifth argument.
	 */
	public void Set_end_date_to_all_selected_keika_item_view_2(int n_year, int n_month, int n_day, boolean b_force, boolean b_config) {
		List<SD_KeikaItemView2> list = new ArrayList<SD_KeikaItemView2>();
		boolean b_ok = Get_list_selected_keika_item_view_2(list);
		if(b_ok == false) return;

		int n_size = list.size();
		for(int i = 0; i < n_size; i++) {
			SD_KeikaItemView2 item2 = list.get(i);
			if(item2 == null) continue;

			item2.Modify_end_date_of_keika(
				n_year,
				n_month,
				n_day,
				b_force,
				b_config
			);
		}
	}

	/**
	 * Acts only when exactly one row is selected. With zero or several selected rows it does
	 * nothing.
	 */
	public void Set_start_modified_to_single_selected_kiv2() {
		SD_KeikaItemView2 kiv2 = Get_single_selected_keika_item_view_2();
		if(kiv2 == null) return;
		kiv2.Click_str_modify();
	}

	/**
	 * Appends rows to the caller's list without clearing it. It returns false only for a null list
	 * or an unbuilt layout, and true with nothing appended when there are no rows.
	 */
	private boolean Get_list_all_keika_item_view_2(List<SD_KeikaItemView2> list) {
		if(list == null) return false;
		if(m_keikaLayout == null) return false;
		int n_child = m_keikaLayout.getChildCount();
		for(int i = 0; i < n_child; i++){
			View child = m_keikaLayout.getChildAt(i);
			if(child instanceof SD_KeikaItemView2) {
				list.add((SD_KeikaItemView2)child);
			}
		}
		return true;
	}

	/**
	 * Builds the full selected list just to count it, so each call walks all rows.
	 */
	public boolean Is_any_selected_keika_item_view_2() {
		int n_size = Get_count_selected_keika_item_view_2();
		return n_size > 0;
	}
	public int Get_count_selected_keika_item_view_2() {
		List<SD_KeikaItemView2> list = new ArrayList<SD_KeikaItemView2>();
		boolean b_ok = Get_list_selected_keika_item_view_2(list);
		if(b_ok == false) return 0;
		int n_size = list.size();
		return n_size;
	}

	/**
	 * Returns null unless exactly one row is selected.
	 */
	private SD_KeikaItemView2 Get_single_selected_keika_item_view_2() {
		List<SD_KeikaItemView2> list = new ArrayList<SD_KeikaItemView2>();
		boolean b_ok = Get_list_selected_keika_item_view_2(list);
		if(b_ok == false) return null;
		int n_size = list.size();
		if(n_size != 1) return null;
		SD_KeikaItemView2 kiv2 = list.get(0);
		return kiv2;
	}

	/**
	 * Selection lives only in the row views. This walk is the single place that turns it into a
	 * list, and it appends in layout (display) order.
	 */
	private boolean Get_list_selected_keika_item_view_2(List<SD_KeikaItemView2> list) {
		if(list == null) return false;
		if(m_keikaLayout == null) return false;
		int n_child = m_keikaLayout.getChildCount();
		for(int i = 0; i < n_child; i++){
			View child = m_keikaLayout.getChildAt(i);
			if(child instanceof SD_KeikaItemView2) {
				SD_KeikaItemView2 item2 = (SD_KeikaItemView2)child;
				if(item2.Get_bSelected()) {
					list.add(item2);
				}
			}
		}
		return true;
	}

	/**
	 * Passes false as the first argument. Nothing happens when no row matches n_idx.
	 */
	public void Set_n_ten_val_modified_to_kiv2(int n_idx, boolean force, boolean b_write_by) {
		SD_KeikaItemView2 kiv2;
		kiv2 = Get_kiv2_of_nth_keika(n_idx);
		if(kiv2 == null) return;
		kiv2.Set_new_n_jiy_and_Set_n_ten_val_modified_by_controller(false, force, b_write_by);
	}

	public TempCombo.TempCombo_ymd Get_start_ymd_of_kiv2(int n_idx) {
		SD_KeikaItemView2 kiv2 = Get_kiv2_of_nth_keika(n_idx);
		if(kiv2 == null) return null;
		return kiv2.Get_ymd_keika_start_date();
	}

	/**
	 * Returns 0 when no row matches n_idx.
	 */
	public int Get_n_jiy_of_kiv2(int n_idx) {
		SD_KeikaItemView2 kiv2 = Get_kiv2_of_nth_keika(n_idx);
		if(kiv2 == null) return 0;
		return kiv2.Get_keika_n_jiy();
	}

	public SD_KeikaItemView2 Get_kiv2_of_nth_keika(int n_idx) {
		return Get_kiv2_of_nth_keika(this, n_idx);
	}
	
	/**
	 * n_idx indexes the stored, unsorted collection, not the display order. The row is matched by
	 * reference equality on Get_keika(), so null is returned when no row holds that exact Keika,
	 * for example when a history or deleted entry was never given a row.
	 */
	public static SD_KeikaItemView2 Get_kiv2_of_nth_keika(SD_KeikaView view, int n_idx) {
		if(view == null) return null;
		if(n_idx < 0) return null;
		KeikaCollection keika_collection = view.Get_keika_collection();
		if(keika_collection == null) return null;

		List<SD_KeikaItemView2> list = new ArrayList<SD_KeikaItemView2>();
		boolean b_ok = view.Get_list_all_keika_item_view_2(list);
		if(b_ok == false) return null;
		int n_list_size = list.size();

		int n_all_keika_count = keika_collection.Size();
		
		if(n_idx >= n_all_keika_count) return null;
		
		Keika keika = keika_collection.Get(n_idx);
		if(keika == null) return null;

		for(int i = 0; i < n_list_size; i++){
			SD_KeikaItemView2 kiv2 = list.get(i);
			if(kiv2 == null) continue;
			if(kiv2.Get_keika() == keika) return kiv2;

		}
		return null;
	}

	public KeikaInfoControl Get_KeikaInfoControl(){
		return m_keika_info_ctrl;
	}
	public void Set_KeikaInfoControl(KeikaInfoControl ctrl){
		m_keika_info_ctrl = ctrl;
	}

	public KeikaController.KC2 Get_controller2(){
		return m_controller2;
	}
	public void Set_controller2(KeikaController.KC2 controller2){
		m_controller2 = controller2;
	}

	/**
	 * Needs both the info control and a row. The date the control computes is copied into a new
	 * TempCombo_ymd, so the caller never holds the object the control returned.
	 */
	public TempCombo.TempCombo_ymd Get_ymd__end_date_auto_input(SD_KeikaItemView2 kiv2) {
		if(m_keika_info_ctrl == null) return null;
		if(kiv2 == null) return null;
		TempCombo.TempCombo_ymd ymd_keika_start_date = kiv2.Get_ymd_keika_start_date();
		TempCombo.TempCombo_ymd ymd_latest_visit = 
			DiseaseNameInputActivity.Get_latest_visit_of_current_patient();
		TempCombo.TempCombo_ymd ymd = 
			m_keika_info_ctrl.Get_ymd_end_date(ymd_keika_start_date, ymd_latest_visit);
		if(ymd == null) return null;

		int n_y = ymd.m_year;
		int n_m = ymd.m_month;
		int n_d = ymd.m_day;
		ymd = new TempCombo.TempCombo_ymd(n_y, n_m, n_d);
		return ymd;
	}



	
	// ---- operation ----

	public void UpdateKeikaView() {
		RefreshItem();
	}

	/// @brief select one keika item view only.
	public void Select_single_kiv2(SD_KeikaItemView2 kiv2) {
		// Always uses single-select mode, whatever m_b_multi_select says. kiv2 must be non-null,
		// because it is used without a check.
		Impl_part1__On_keika_item_view_2__tap_up(kiv2, false);
	}
	
	/// @brief calculate index (starts from 0) for this keika item
	/**
	\param[in] kiv2
	\return
		returns index for this keika item from 0. -1: error case.
	*/
	public static int Calc_n_idx_kiv2(SD_KeikaView kiv, SD_KeikaItemView2 kiv2) {
		if(kiv == null) return -1;
		if(kiv2 == null) return -1;
		
		List<SD_KeikaItemView2> list = new ArrayList<SD_KeikaItemView2>();
		boolean b_ok = kiv.Get_list_all_keika_item_view_2(list);
		if(b_ok == false) return -1;
		int n_list_size = list.size();
		for(int i = 0; i < n_list_size; i++) {
			SD_KeikaItemView2 target2 = list.get(i);
			if(target2 == null) continue;
			if(target2 == kiv2) return i;
		}
		return -1;
	}

	/**
	 * Counts rows before display position n_idx whose Get_keika_n_ten() is 5. For values [5, 1, 5,
	 * 3] and n_idx 3 the result is 2. An index outside the row range gives 0.
	 */
	public static int Get_count_end_status_5_before_nth_kiv2(SD_KeikaView kiv, int n_idx) {
		if(kiv == null) return 0;

		List<SD_KeikaItemView2> list = new ArrayList<SD_KeikaItemView2>();
		boolean b_ok = kiv.Get_list_all_keika_item_view_2(list);
		if(b_ok == false) return 0;
		int n_list_size = list.size();

		if(n_idx < 0 || n_idx >= n_list_size) return 0;

		int n_count = 0;
		for(int i = 0; i < n_idx; i++) {
			SD_KeikaItemView2 target2 = list.get(i);
			if(target2 == null) continue;
			int n_end_sts = target2.Get_keika_n_ten();
			if(n_end_sts == 5) n_count = n_count + 1;
		}
		return n_count;
	}

	/// @brief called when keika item view is tapped
	public void On_keika_item_view_2__tap_up(SD_KeikaItemView2 item2) {
		if(item2 == null) return;
		Impl_part1__On_keika_item_view_2__tap_up(item2, m_b_multi_select);
	}

	/**
	 * Multi-select toggles only the tapped row. Single-select clears every row and then selects
	 * the tapped one. invalidate makes this view redraw afterwards.
	 */
	private void Impl_part1__On_keika_item_view_2__tap_up(SD_KeikaItemView2 item2, boolean b_multi_select) {
		if(b_multi_select) {
			item2.Set_bSelected(!item2.Get_bSelected());
		}
		else {
			// newly set single keika item.
			Set_unselected_to_all_child_keika_item_view_2();
			item2.Set_bSelected(true);
		}

		invalidate();
	}

	/// @brief
	/**
	\par [概要]
		call this when one of keika item views in this view is clicked.
	\par [説明]
		 forwards to controller2's On_click_kiv2_to_modify_byo(n_kc)
	*/
	public void On_click_kiv2_to_modify_byo(int n_kc){
		// Does nothing when no controller2 has been set.
		if(m_controller2 == null) return;
		m_controller2.On_click_kiv2_to_modify_byo(n_kc);
	}


    
    // draw ////
    private Rect m_drawingRect;
    /**
     * Skips the frame until Init_data_and_view has created the paint. getDrawingRect includes the
     * scroll offset, so the frame stays around the visible area as the content scrolls.
     */
    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(m_paint_frame == null) return;
		
		if(m_drawingRect == null) m_drawingRect = new Rect();
		getDrawingRect(m_drawingRect);
    	Rect rect = m_drawingRect;
        getDrawingRect(rect);
        
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;

        // Each edge is moved inward by the frame width, so the full stroke falls inside the view's
        // bounds.
        float frame_left = left + m_frameWidth;
        float frame_top = top + m_frameWidth;
        float frame_right = right - m_frameWidth;
        float frame_bottom = bottom - m_frameWidth;

        canvas.drawLine(frame_left, frame_top, frame_right, frame_top, m_paint_frame);
        canvas.drawLine(frame_right, frame_top, frame_right, frame_bottom, m_paint_frame);
        canvas.drawLine(frame_right, frame_bottom, frame_left, frame_bottom, m_paint_frame);
        canvas.drawLine(frame_left, frame_bottom, frame_left, frame_top, m_paint_frame);
    }
    
    /**
     * Plain holder for a start point, an end point and a line count.
     */
    public static class Text_poly_info {
    	public int m_start_x, m_start_y;
    	public int m_end_x, m_end_y;
    	public int m_n_line_count;
    }

    Context m_context;
    LinearLayout m_keikaLayout;
    KeikaCollection m_keika_collection;
	/**
	 * True by default, so taps toggle rows until this is set to false.
	 */
	boolean m_b_multi_select = true;
	/**
	 * Passed to KeikaCollection.Sort_keika whenever rows are rebuilt.
	 */
	int m_n_byo_sort_condition = 2;
    private KeikaInfoControl m_keika_info_ctrl;
    private KeikaController.KC2 m_controller2;
    
    
    private Paint m_paint_frame;
    private int m_frameWidth;
    
    private boolean m_bWritable = true;
    
    private boolean m_b_locked_condition1 = false;
    
    /**
     * Default size given to each new row in Make_and_add_new_keika_item_view.
     */
    private int m_textSize = 18;

	// ---- const ----
    private final int DEFAULT_FRAME_WIDTH = 2;
    private final int DEFAULT_PADDING_LEFT = 5;
    private final int DEFAULT_PADDING_TOP = 5;
    private final int DEFAULT_PADDING_RIGHT = 5;
    private final int DEFAULT_PADDING_BOTTOM = 5;


    /**
     * TextView that keeps the context and Keika it was constructed with in package-private fields.
     */
    public static class SD_KeikaItemView extends TextView {
    	
    	public SD_KeikaItemView(Context context, Keika keika) {
    		super(context);
    		m_context = context;
    		m_keika = keika;
    		Init();
    	}
        public void Init() {
        	
        }
        
        Context m_context;
        Keika m_keika;
    }
    
}
