/*
 * Displays a list of Comeh records through an adapter that a factory picks, and passes touch
 * gestures on to the owning KarteViewerPanel. In variant 01 each Comeh is one row. In variant 02
 * each Comeh is a date heading row followed by one row per kodshoken. When a second finger goes
 * down, the positions are recorded, and when it lifts, the old and new finger distances are sent
 * to the panel as a pinch. Single-finger events go to a GestureDetector whose down, scroll and
 * fling callbacks also call the panel. The view also keeps a per-date list of load statuses, which
 * the adapter's Reset clears.
 */
package com.jalvaza.androidDrs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

public class SDV_Shoken_ListView extends ListView
		implements GestureDetector.OnGestureListener, ShokenListView_Factory.IShokenListView {

	private Context m_context;

	private KarteViewerPanel m_kv;

	public void setPoints(MotionEvent me) {
		// Copies the current pointer positions into m_touchPoints, which then holds the baseline
		// used when the second finger lifts.
		UI_Global.MultiTouchMotionEvent.setPointsFromMotionEvent(me, m_touchPoints);
	}

	// マルチタッチ検出用のキープロパティ
	private boolean m_isMultiTouch = false;
	/**
	 * Filled only by setPoints on a second-finger down; its two entries are the "before" positions
	 * for the pinch distance.
	 */
	private ArrayList<PointF> m_touchPoints = new ArrayList<PointF>();

	// フリックを検出
	private GestureDetector gestureScanner;

	@Override
	public boolean onTouchEvent(MotionEvent me) {

		int action = me.getAction();
		// Masking removes the pointer index bits, so pointer down and up are recognised whichever
		// finger caused them.
		action = action & UI_Global.MultiTouchMotionEvent.ACTION_MASK;

		if (action == UI_Global.MultiTouchMotionEvent.ACTION_POINTER_DOWN) {
			m_isMultiTouch = true;
			setPoints(me);
		} else if (action == UI_Global.MultiTouchMotionEvent.ACTION_POINTER_UP) {
			m_isMultiTouch = false;

			if (m_touchPoints == null) {
				DrsLog.i("ui_", "in KeikaScrollView.onTouchEvent(MotionEvent me), m_touchPoints is null");
				return true;
			}

			int pointList_size = m_touchPoints.size();
			int me_touchCount = UI_Global.MultiTouchMotionEvent.getPointerCount(me);
			// A pinch is reported only when exactly two baseline points exist and the event still
			// has two pointers. For example, fingers that start 100 px apart and end 250 px apart
			// give Pinch(100, 250). Both distances are truncated to int.
			if (pointList_size == 2 && me_touchCount == 2) {
				double distance_beforeTouch = UI_Global.MultiTouchMotionEvent
						.GetDistanceFromTouchPointsList(m_touchPoints);
				double distance_afterTouch = UI_Global.MultiTouchMotionEvent.GetTwoPointDistance(me);
				m_kv.Pinch((int) distance_beforeTouch, (int) distance_afterTouch);
			}
		}

		// While two fingers are down, events are consumed here, so neither the GestureDetector nor
		// ListView scrolling sees them. Because the flag clears on pointer up, the last finger's
		// events pass through again.
		if (m_isMultiTouch == true) {
			return true;
		} else {

			// The detector sees each event first, so onDown, onScroll and onFling reach the panel,
			// and the ListView still scrolls normally.
			gestureScanner.onTouchEvent(me);
			return super.onTouchEvent(me);
		}
	}

	private Activity m_act;

	public SDV_Shoken_ListView(Context context, KarteViewerPanel kv) {
		super(context);

		m_context = context;
		m_kv = kv;

		// The context must be an Activity, or this cast throws ClassCastException.
		m_act = (Activity) context;

		this.setDividerHeight(0);

		this.setBackgroundColor(Color.WHITE);

		// The adapter keeps a reference back to this view so that its Reset can clear this view's
		// load-info list.
		m_list_adapter = SDV_ShokenList_Adapter_Factory.Get_instance(m_context, this);
		this.setAdapter(m_list_adapter);

		this.setOnItemClickListener(m_onItemClickListener);

		gestureScanner = new GestureDetector(this);
	}

	private SDV_ShokenList_Adapter m_list_adapter;

	/**
	 * Base adapter that holds the Comeh list, created lazily. Subclasses decide how list positions
	 * map to rows through getCount and getView.
	 */
	public static abstract class SDV_ShokenList_Adapter extends BaseAdapter {

		protected Context m_context;

		private List<ListContent2> m_listOfListContent2;

		private SDV_Shoken_ListView m_list_view;

		public SDV_ShokenList_Adapter(Context context, SDV_Shoken_ListView list_view) {
			m_context = context;
			m_list_view = list_view;

			m_listOfListContent2 = new LinkedList<ListContent2>();
		}

		/**
		 * Returns the position itself, boxed as an Integer, rather than the Comeh at that
		 * position.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Every row is reported as disabled, so rows are not selectable or highlighted.
		 */
		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		/**
		 * The position is ignored; this only asks the list to redraw.
		 */
		public void toggle(int position) {
			notifyDataSetChanged();
		}

		/**
		 * Applies the size to each ListContent2 entry. Any exception, including the null-list case
		 * thrown just below, is logged and not passed to the caller.
		 */
		public void SetTextSizeToElements(int textSize) {

			try {
				if (m_listOfListContent2 == null) {
					throw new Exception("m_listOfListContent is null");
				}

				int size = m_listOfListContent2.size();
				for (int i = 0; i < size; i++) {
					ListContent2 lc2 = m_listOfListContent2.get(i);

					UI_Global.BroadTextSize2(lc2, textSize);
				}

			} catch (Exception ex) {
				DrsLog.i("ui_", "exception", ex);
			}
		}

		private List<Comeh> m_list_comeh;

		/**
		 * Lazy creation means the count, lookup and add methods never see a null list.
		 */
		protected List<Comeh> Get_list_comeh() {
			if (m_list_comeh == null) {
				m_list_comeh = new ArrayList<Comeh>();
			}
			return m_list_comeh;
		}

		protected int Get_count_comeh() {
			return Get_list_comeh().size();
		}

		/**
		 * An index outside 0..count-1 gives null instead of throwing.
		 */
		protected Comeh Get_nth_comeh(int ith) {
			if (ith < 0) {
				return null;
			}

			if (ith >= Get_count_comeh()) {
				return null;
			}

			return Get_list_comeh().get(ith);
		}

		public void Add_comeh(Comeh comeh) {
			Add_comeh__core(comeh);
			notifyDataSetChanged();
		}

		/**
		 * Adds without notifying, so several Comeh can be added and the list refreshed once
		 * afterwards.
		 */
		public void Add_comeh__core(Comeh comeh) {
			Get_list_comeh().add(comeh);
		}

		private void Clear_list_comeh() {
			Get_list_comeh().clear();
		}

		/**
		 * Clears the owning view's load-status entries as well as the Comeh list, then refreshes.
		 */
		public void Reset() {

			m_list_view.Get_ItemLoadInfoList().clear();
			ClearView();
		}

		public void ClearView() {
			Clear_list_comeh();
			notifyDataSetChanged();
		}

		protected static View Make_comeh_layout_for_shoken(Context context, Comeh comeh) {
			return Shoken_Helper.Shoken_Helper_02__KarteViewer_Test.Make_comeh_layout_for_shoken(context, comeh);
		}

		protected static View Make_sdv_shoken_for_comeh_layout(Context context, Shoken shoken) {

			Temp_inf.IShokenView sdv = Shoken_Helper.Shoken_Helper_02__KarteViewer_Test.Make_sdv_shoken_for_comeh_layout(context, shoken);
			
			View v = sdv.Get_view_instance();
			
			return v;
		}

		public void RemoveUnnecessaryShokenItem() {
		}

	}

	// ==========================================
	// android.widget.BaseAdapter のいくつかの
	// 抽象メソッドのオーバーライドです。
	// ==========================================
	public static class SDV_ShokenList_Adapter_01 extends SDV_ShokenList_Adapter {
		public SDV_ShokenList_Adapter_01(Context context, SDV_Shoken_ListView list_view) {
			super(context, list_view);
		}

		@Override
		public int getCount() {
			return Get_count_comeh();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Builds a new view on each call; convertView is not reused.
			Comeh comeh = Get_nth_comeh(position);

			View view = Make_comeh_layout_for_shoken(m_context, comeh);
			view.setBackgroundColor(Color.WHITE);
			
			return view;
		}
	}

	/**
	 * Each Comeh gives one date heading row plus one row per kodshoken.
	 */
	public static class SDV_ShokenList_Adapter_02 extends SDV_ShokenList_Adapter {
		public SDV_ShokenList_Adapter_02(Context context, SDV_Shoken_ListView list_view) {
			super(context, list_view);
		}

		@Override
		public int getCount() {

			// For example, Comeh with 2 and 0 kodshoken give (1+2)+(1+0) = 4 rows.
			List<Comeh> list_comeh = Get_list_comeh();
			int size=list_comeh.size();
			int count = 0;

			for (int i=0; i<size; i++) {
				Comeh comeh_i = list_comeh.get(i);
				
				int count_kodshoken = comeh_i.Get_count_kodshoken();
				
				count += (1+count_kodshoken);
			}
			
			return count;
	}

		/**
		 * Describes one row: either a date heading string or a Shoken, told apart by Is_shoken.
		 */
		private interface ITemp1_obj_SLA_02 {
			String Get_str();
			Shoken Get_shoken();
			boolean Is_shoken();
		}

		private static class Temp1_obj_01_SLA_02 implements ITemp1_obj_SLA_02 {
			private String m_str;

			private Temp1_obj_01_SLA_02(String str) {
				m_str = str;
			}
			public String Get_str() {return m_str;}
			public Shoken Get_shoken() {return null;}
			public boolean Is_shoken() {return false;}
		}

		private static class Temp1_obj_02_SLA_02 implements ITemp1_obj_SLA_02 {
			private Shoken m_shoken;
			private Temp1_obj_02_SLA_02(Shoken shoken) {
				m_shoken = shoken;
			}

			public String Get_str() {return null;}
			public Shoken Get_shoken() {return m_shoken;}
			public boolean Is_shoken() {return true;}
		}

		private static class Temp1_obj_SLA_02_Factory {
			private static ITemp1_obj_SLA_02 Get_instance(Comeh comeh) {
				// The heading text is the Comeh's real cvisit converted to year, month and day and
				// formatted as an ISO date string.
				TempCombo.TempCombo_ymd temp1 = UI_Global.Utilities.ConvertCvisitTo_ymd(comeh.GetRealCvisit());
				String hiduke_str = UI_Global.Utilities.Get_iso_date_string(temp1.m_year, temp1.m_month, temp1.m_day);
				
				return new Temp1_obj_01_SLA_02(hiduke_str);
			}
			private static ITemp1_obj_SLA_02 Get_instance(Shoken shoken) {
				return new Temp1_obj_02_SLA_02(shoken);
			}
		}

		// 各 Comeh は日付の行と所見の行で構成されるので、position がどの Comeh のどの行かを求めます。
		private ITemp1_obj_SLA_02 Get_Temp1_obj_SLA_02(int position) {

			// Positions outside 0..getCount()-1 give null.
			if (position < 0) {
				return null;
			}

			if (position >= this.getCount()) {
				return null;
			}

			int count_comeh = Get_count_comeh();

			// Finds the last Comeh whose heading position, i plus the kodshoken of earlier Comeh,
			// is at or before position. With kodshoken counts 2 and 1, the headings sit at 0 and
			// 3. Position 2 stops at i=1 (3 > 2), which selects Comeh 0 and shoken index 2-0-1 =
			// 1. Position 4 selects Comeh 1 and shoken index 0.
			int index_i_of_because_i_is_comeh = 0;
			int tempo_i_end = 0;

			for (int i=0; i<count_comeh; i++) {
				int count_kodshoken_before_i = Get_count_kodshoken_before_nth_cvisit(i);
				int tempo_i = count_kodshoken_before_i + i;
				
				if (tempo_i > position) {
					break;
				}
				if (i == count_comeh -1) {
					index_i_of_because_i_is_comeh = i;
					tempo_i_end = tempo_i;
				}
				
				index_i_of_because_i_is_comeh = i;
				tempo_i_end = tempo_i;
			}
			
			Comeh comeh = Get_nth_comeh(index_i_of_because_i_is_comeh);
			
			// When position lands exactly on a heading, the row is the date; otherwise the offset
			// past the heading, minus one, is the kodshoken index.
			if (tempo_i_end == position) {
				return Temp1_obj_SLA_02_Factory.Get_instance(comeh);
			}
			else {
				return Temp1_obj_SLA_02_Factory.Get_instance(Get_nth_shoken_of_comeh(comeh, position-tempo_i_end-1));
			}
		}

		/**
		 * Returns null for a null Comeh or an index outside its kodshoken list.
		 */
		private static Shoken Get_nth_shoken_of_comeh(Comeh comeh, int index) {
			if (comeh == null) {
				return null;
			}

			if (index < 0) {
				return null;
			}

			List<Shoken> kodshokenList = comeh.GetKodShokenList();

			if (index >= kodshokenList.size()) {
				return null;
			}

			return kodshokenList.get(index);
		}

		private int Get_count_kodshoken_nth_cvisit(int ith) {
			Comeh comeh = Get_nth_comeh(ith);
			if (comeh == null) {
				return 0;
			}

			return comeh.Get_count_kodshoken();
		}

		/**
		 * Sums the kodshoken counts of Comeh 0 to ith-1. For counts 2 and 1 with ith = 2, the
		 * result is 3.
		 */
		private int Get_count_kodshoken_before_nth_cvisit(int ith) {
			int index_i_end = ith;
			int ans = 0;
			
			for (int i=0; i<index_i_end; i++) {
				ans += Get_count_kodshoken_nth_cvisit(i);
			}
			
			return ans;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Builds a new view on each call, either a Shoken view or a plain date TextView;
			// convertView is ignored.
			ITemp1_obj_SLA_02 temp1 = Get_Temp1_obj_SLA_02(position);
			if (temp1.Is_shoken()) {
				Shoken shoken = temp1.Get_shoken();
				
				View view = Make_sdv_shoken_for_comeh_layout(m_context, shoken);
				view.setBackgroundColor(Color.WHITE);

				return view;
			} else {
				String content = temp1.Get_str();
				
				TextView tv = new TextView(m_context);
				tv.setText(content);
				// Heading rows use a fixed size of 16, not the panel's display text size.
				tv.setTextSize(16);
				tv.setTextColor(Color.BLACK);
				tv.setBackgroundColor(Color.WHITE);

				return tv;
			}
		}
	}

	public static class SDV_ShokenList_Adapter_Factory {

		public static SDV_ShokenList_Adapter Get_instance(Context context, SDV_Shoken_ListView list_view) {

			// Only variant 01 is returned, so this view shows one row per Comeh.
			return new SDV_ShokenList_Adapter_01(context, list_view);

		}
	}

	/**
	 * Pairs a date with a load status; lookups match entries by year, month and day only.
	 */
	public static class ItemLoadInfo {

		public Date m_date;
		public ShokenListView.ItemLoadStatus m_loadStatus;

		public void SetDate(Date date) {
			m_date = date;
		}

		public void SetDate(int cvisit) {

			GregorianCalendar GC = UI_Global.Utilities.ConvertCvisitToGregorianCalendar(cvisit);
			// Calendar months are 0-based, as Date's constructor expects, so only the year needs
			// the 1900 offset. The time fields default to local midnight.
			int year = GC.get(Calendar.YEAR) - 1900; // java.util.Date の年は 1900 年からの差
			int month = GC.get(Calendar.MONTH);
			int day = GC.get(Calendar.DAY_OF_MONTH);

			m_date = new Date(year, month, day);
		}

		public Date GetDate() {
			return m_date;
		}

		public void SetLoadStatus(ShokenListView.ItemLoadStatus loadStatus) {
			m_loadStatus = loadStatus;
		}

		public ShokenListView.ItemLoadStatus GetLoadStatus() {
			return m_loadStatus;
		}

		public ItemLoadInfo(Date date, ShokenListView.ItemLoadStatus loadStatus) {
			m_date = date;
			m_loadStatus = loadStatus;
		}
	}

	/**
	 * Vertical row container whose child views are created on first use and then reused. Clear
	 * hides the children instead of removing them, and the next Set call makes them visible again.
	 */
	private class ListContent2 extends LinearLayout {

		private Context m_context = null;

		private SD_TextView.FrameTextView m_dateTextView = null;
		private ShokenTextView m_shokenTextView = null;
		private TextView m_plainTextView = null;

		public ListContent2(Context context) {
			super(context);
			m_context = context;

			this.setOrientation(LinearLayout.VERTICAL);
		}

		public void SetDateText(String date_string) {
			if (m_dateTextView == null) {
				m_dateTextView = new SD_TextView.FrameTextView(m_context);
				this.addView(m_dateTextView);
			}

			// The size is read from the panel on each call, so it follows the panel's current
			// setting.
			int textSize = m_kv.GetDisplayTextSize();

			m_dateTextView.setVisibility(View.VISIBLE);
			m_dateTextView.setText(date_string);
			m_dateTextView.setTextColor(Color.BLACK);
			m_dateTextView.setTextSize(textSize);

			m_dateTextView.setLineSpacing(0, (float) 0.92);
			m_dateTextView.setIncludeFontPadding(false);

			m_dateTextView.SetFrameWidth(0);
			// Only the top edge is framed, which draws a separator above each date.
			m_dateTextView.Set_bTopFrame(true);
			m_dateTextView.Set_bLeftFrame(false);
			m_dateTextView.Set_bRightFrame(false);
			m_dateTextView.Set_bBottomFrame(false);

		}

		public void SetKarteSheetNameText(String shokenName_string) {
			// SetShokenText always turns indent on, so the indent must be turned off after that
			// call.
			SetShokenText(shokenName_string);

			if (m_shokenTextView != null) {
				m_shokenTextView.SetIndent(false);
			}
		}

		public void SetShokenText(String shoken_string) {
			if (m_shokenTextView == null) {
				m_shokenTextView = new ShokenTextView(m_context);
				this.addView(m_shokenTextView);
			}

			int textSize = m_kv.GetDisplayTextSize();

			m_shokenTextView.SetIndent(true);
			m_shokenTextView.setVisibility(View.VISIBLE);
			m_shokenTextView.SetContentStr(shoken_string);
			m_shokenTextView.SetTextSize(textSize, true);

		}

		public void SetPlainText(String plain_string) {
			if (m_plainTextView == null) {
				m_plainTextView = new TextView(m_context);
				this.addView(m_plainTextView);
			}

			int textSize = m_kv.GetDisplayTextSize();

			m_plainTextView.setVisibility(View.VISIBLE);

			m_plainTextView.setText(plain_string);
			m_plainTextView.setTextColor(Color.BLACK);
			m_plainTextView.setTextSize(textSize);

			m_plainTextView.setLineSpacing(0, (float) 0.92);
			m_plainTextView.setIncludeFontPadding(false);

		}

		/**
		 * doFullClear is not read; both overloads only hide the children.
		 */
		public void Clear(boolean doFullClear) {

			// 子Viewを非表示にします。
			int size = this.getChildCount();
			for (int i = 0; i < size; i++) {
				View child_view = this.getChildAt(i);
				child_view.setVisibility(View.GONE);
			}
		}

		public void Clear() {
			Clear(false);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {

		// Each touch-down lets the panel show or hide its zoom controls.
		m_kv.AutoShowOrHideZoomControls();
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		if (m_kv != null) {
			// The fling velocities go to the panel, which decides whether to switch modes.
			m_kv.CheckAndSwitchMode(velocityX, velocityY);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		m_kv.AutoShowOrHideZoomControls();
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	@Override
	public void SetTextSizeToElements(int textSize) {

		m_list_adapter.SetTextSizeToElements(textSize);
	}

	@Override
	public void AddShokenStr(KarteViewerPanel.ShokenStrOfOneCvisit sstrOfOneCvisit, int kokfile) {
	}

	@Override
	public void AddMemoText(String strMemo) {
	}

	@Override
	public void NotifyAdapterDataSetChanged() {

		if (m_list_adapter != null) {
			m_list_adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void RemoveUnnecessaryShokenItem() {

		if (m_list_adapter != null) {
			m_list_adapter.RemoveUnnecessaryShokenItem();
		}
	}

	@Override
	public View Get_view_instance() {
		return this;
	}

	private OnItemClickListener m_onItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// toggle only refreshes the list; the clicked position has no other effect.
			SDV_ShokenList_Adapter list_adapter = (SDV_ShokenList_Adapter) getAdapter();
			list_adapter.toggle(position);
		}
	};

	private static class DateTextView extends SD_TextView.FrameTextView implements ShokItemRow {

		public DateTextView(Context context) {
			super(context);
		}
	}

	private interface ShokItemRow {
	}

	@Override
	public void Add_comeh(Comeh comeh) {

		m_list_adapter.Add_comeh(comeh);
	}


	@Override
	public void Invalidate_v() {
	}

	@Override
	public void ResetPosition() {
		// Scrolls back so the first row's top is aligned with the list's top.
		this.setSelectionFromTop(0, 0);
	}

	@Override
	public void SetItemLoadInfo(Date date, ShokenListView.ItemLoadStatus loadStatus) {

	}

	@Override
	public void Reset() {
		m_list_adapter.Reset();
	}

	@Override
	public void ClearView() {
		m_list_adapter.ClearView();
	}

	public void NotifyChanged() {
		m_list_adapter.notifyDataSetChanged();
	}

	@Override
	public void SetCacheColorHint_v(int color) {

	}

	@Override
	public void SetLayoutParams_v(ViewGroup.LayoutParams lp) {

	}

	@Override
	public void SetVerticalScrollBarEnabled_v(boolean enabled) {

	}

	/**
	 * Created lazily by Get_ItemLoadInfoList; the adapter's Reset clears it.
	 */
	private List<ItemLoadInfo> m_list_ItemLoadInfo;

	/**
	 * Appends without checking for an existing date, so duplicates can occur; the lookups below
	 * use the first match.
	 */
	public void Add_ItemLoadInfo(Date date, ShokenListView.ItemLoadStatus loadStatus) {

		List<ItemLoadInfo> list = Get_ItemLoadInfoList();

		ItemLoadInfo itemLoadInfo = new ItemLoadInfo(date, loadStatus);
		list.add(itemLoadInfo);
	}

	public List<ItemLoadInfo> Get_ItemLoadInfoList() {

		if (m_list_ItemLoadInfo == null) {
			m_list_ItemLoadInfo = new ArrayList<ItemLoadInfo>();
		}

		return m_list_ItemLoadInfo;
	}

	/**
	 * Updates the first entry with the same year, month and day, or appends a new entry. The date
	 * must not be null, because its getters are called directly.
	 */
	public void Set_ItemLoadInfo(Date date, ShokenListView.ItemLoadStatus loadStatus) {

		List<ItemLoadInfo> list = Get_ItemLoadInfoList();
		int size = list.size();
		int i;
		for (i = 0; i < size; i++) {
			ItemLoadInfo info = list.get(i);

			Date infoDate = info.GetDate();

			if (infoDate == null) {
				continue;
			}

			boolean bYmd = (infoDate.getYear() == date.getYear()) & (infoDate.getMonth() == date.getMonth());

			if (bYmd == true) {
				if (infoDate.getDate() == date.getDate()) {
					info.SetLoadStatus(loadStatus);
					return;
				}
			}
		}

		list.add(new ItemLoadInfo(date, loadStatus));
	}

	/**
	 * True only when the first entry matching the day has status Loaded. A null date, or no match,
	 * gives false.
	 */
	public boolean IsLoaded(Date date) {

		if (date == null) {
			return false;
		}

		List<ItemLoadInfo> list = Get_ItemLoadInfoList();
		int size = list.size();
		int i;
		for (i = 0; i < size; i++) {
			ItemLoadInfo info = list.get(i);

			Date infoDate = info.GetDate();

			if (infoDate == null) {
				continue;
			}

			boolean bYmd = (infoDate.getYear() == date.getYear()) & (infoDate.getMonth() == date.getMonth());

			if (bYmd == true) {
				if (infoDate.getDate() == date.getDate()) {
					return info.GetLoadStatus() == ShokenListView.ItemLoadStatus.Loaded;
				}
			}

		}

		return false;
	}

}
