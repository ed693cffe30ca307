/*
 * Shows a visit's text as a scrolling list inside a KarteViewerPanel. The adapter flattens each
 * visit into a list of typed ShokenItem2 entries: date header, sheet name, text line and plain
 * spacer. getView fills one vertical ListContent2 row per position and makes visible only the
 * child view that matches the entry's type. Two-finger pointer events become a Pinch call on the
 * parent panel. Single-finger events go through a GestureDetector whose down, scroll and fling
 * callbacks also call the parent. A separate per-day list of ItemLoadInfo records load status, and
 * Reset clears it together with the entries.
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
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

public class ShokenListView
	extends ListView
	implements
		GestureDetector.OnGestureListener,
		ShokenListView_Factory.IShokenListView
{
	//----------------------------------------------------------------
	// フィールド
	//----------------------------------------------------------------

	private Context m_context;
	private Activity m_parentActivity;
	/**
	 * Parent panel that receives pinch, fling and zoom-control calls, and supplies the display
	 * text size that rows read when they are filled.
	 */
	private KarteViewerPanel m_parentKarteViewer;
	private ShokenListAdapter m_listAdapter;
	/**
	 * Set when a second finger goes down and cleared on a pointer-up; while true, onTouchEvent
	 * consumes events without giving them to the gesture detector or to ListView scrolling.
	 */
	private boolean m_isMultiTouch = false;
	/**
	 * Pointer coordinates captured at the last pointer-down, compared at pointer-up with the live
	 * event to measure how far the fingers moved apart.
	 */
	private ArrayList<PointF> m_touchPoints = new ArrayList<PointF>();

	private GestureDetector gestureScanner;	

	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// メソッド
	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	public ShokenListView(Context context, KarteViewerPanel parentKarteViewer)
	{
		super(context);
		m_context = context;
		m_parentKarteViewer = parentKarteViewer;
		// The cast throws ClassCastException unless the context is an Activity, so this view must
		// be built with an Activity context.
		m_parentActivity = (Activity)m_context;
		setDividerHeight(0);

	    m_listAdapter = new ShokenListAdapter(m_context);
	    setAdapter(m_listAdapter);	  
	    
	    setOnItemClickListener(m_onItemClickListener);	  		
		
		// The one-argument GestureDetector constructor uses this view as its listener, so the
		// onDown, onScroll and onFling methods below receive the single-finger events that
		// onTouchEvent feeds it.
		gestureScanner = new GestureDetector(this);		  
	}

	/**
	 * Called on each second-finger down to capture the pinch start positions through the shared
	 * multi-touch helper.
	 */
	public void setPoints(MotionEvent me) {
		UI_Global.MultiTouchMotionEvent.setPointsFromMotionEvent(me, m_touchPoints);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent me)
	{
		int act_code = me.getAction();
		// Masking keeps only the action kind, so pointer-down and pointer-up match whichever
		// finger index caused them.
		int act_cmp = act_code & UI_Global.MultiTouchMotionEvent.ACTION_MASK;
		
		if(act_cmp == UI_Global.MultiTouchMotionEvent.ACTION_POINTER_DOWN) {
			m_isMultiTouch = true;
			setPoints(me);
		}
		
		if(act_cmp == UI_Global.MultiTouchMotionEvent.ACTION_POINTER_UP) {
			m_isMultiTouch = false;
			if(m_touchPoints == null) {
				DrsLog.i(
					"ui_", "in KeikaScrollView.onTouchEvent(MotionEvent me), m_touchPoints is null" 
				);
				return true;
			}
			int nOldSize = m_touchPoints.size();
		    // The pinch size is taken from the count captured at pointer-down and the pointer
		    // count still on this pointer-up event.
		    int nCurrentSize	= UI_Global.MultiTouchMotionEvent.getPointerCount(me);
		    // 2本指のピンチ操作
		    if(nOldSize == 2 && nCurrentSize == 2) {
		    	float fOldDistance = (float)UI_Global.MultiTouchMotionEvent.GetDistanceFromTouchPointsList(m_touchPoints);
		    	float fCurrentDistance = (float)UI_Global.MultiTouchMotionEvent.GetTwoPointDistance(me);
		    	m_parentKarteViewer.Pinch((int)fOldDistance, (int)fCurrentDistance);
		    }
		}
		
		// While a pinch is in progress, events stop here until a pointer-up, so the list neither
		// scrolls nor reports gestures mid-pinch. The pointer-up event itself clears the flag
		// first and so passes through.
		if(m_isMultiTouch) {
			return true;
		}
		
		// The gesture detector sees the event first and its return value is ignored; ListView then
		// handles normal scrolling and gives the result.
		gestureScanner.onTouchEvent(me);
		return super.onTouchEvent(me);
	}
	
	/**
	 * Every touch-down asks the parent panel to show or hide its zoom controls.
	 */
	public boolean onDown(MotionEvent e) {
	  m_parentKarteViewer.AutoShowOrHideZoomControls();
	  return true;
	}
	
	/**
	 * Passes both fling velocities to the parent, which decides whether to switch mode; nothing
	 * happens if no parent was given.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, 
						    float velocityX, float velocityY) {
		if(m_parentKarteViewer != null) {
			m_parentKarteViewer.CheckAndSwitchMode(velocityX, velocityY);
		}
	  
	    return true;
	}
	
	public void onLongPress(MotionEvent e) {
	}
	
	/**
	 * Fires repeatedly during a drag, each time letting the parent update its zoom controls as
	 * onDown does.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, 
	                         float distanceX, float distanceY) {
	  m_parentKarteViewer.AutoShowOrHideZoomControls();
	  
	  return true;
	}
	
	public void onShowPress(MotionEvent e) {
	}
	
	public boolean onSingleTapUp(MotionEvent e) {
	  return true;
	}	
	
	//-----------------------------------------------------      	
  	
	 private android.widget.AdapterView.OnItemClickListener m_onItemClickListener =
		 new android.widget.AdapterView.OnItemClickListener(){
		
		// toggle only refreshes the adapter; the clicked position is not used there.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id){
			//----------------------------------------
			// toggle
			//----------------------------------------
			((ShokenListAdapter)getAdapter()).toggle(position);
		}
		 
	 };

	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// ネストクラス
	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	private class ListContent2 extends LinearLayout {

		//************************************************
		// フィールド
		//************************************************
		private Context m_context = null;
		
		/**
		 * Each of the three child views is created on first use and then kept. A recycled row may
		 * therefore hold all three, and Clear followed by one setter leaves exactly one visible.
		 */
		private SD_TextView.FrameTextView m_dateTextView = null;
		
		private ShokenTextView m_shokenTextView = null;
		
		private TextView m_plainTextView = null;	

		//************************************************		
		// メソッド
		//************************************************

		public ListContent2(Context context) {
			super(context);
			m_context = context;
			setOrientation(LinearLayout.VERTICAL);
		}	
		
		public void SetDateText(String text) {
			if(m_dateTextView == null) {
				m_dateTextView = new SD_TextView.FrameTextView(m_context);
				addView(m_dateTextView);
			}
			
			// Text size is read from the parent on every bind, so a size change shows as rows are
			// refilled.
			int iDisplayTextSize = m_parentKarteViewer.GetDisplayTextSize();
			m_dateTextView.setVisibility(View.VISIBLE);
			m_dateTextView.setText(text);
			m_dateTextView.setTextColor(Color.BLACK);
			m_dateTextView.setTextSize(iDisplayTextSize);
			// A multiplier of 0.92 draws lines at 92% of normal spacing; together with font
			// padding off, the lines pack tightly.
			m_dateTextView.setLineSpacing(0, 0.92f);
			m_dateTextView.setIncludeFontPadding(false);
			m_dateTextView.SetFrameWidth(0);
			m_dateTextView.Set_bTopFrame(true);
			m_dateTextView.Set_bLeftFrame(false);
			m_dateTextView.Set_bRightFrame(false);
			m_dateTextView.Set_bBottomFrame(false);
		}
		
		/**
		 * Reuses the body-text view, then turns its indent off. This order matters, because
		 * SetShokenText always turns indent on, so sheet names sit flush while text lines stay
		 * indented.
		 */
		public void SetKarteSheetNameText(String text) {
			SetShokenText(text);
			
			if(m_shokenTextView != null) {
				m_shokenTextView.SetIndent(false);
			}			
		}
		
		public void SetShokenText(String text) {			
			if(m_shokenTextView == null) {
				m_shokenTextView = new ShokenTextView(m_context);
				addView(m_shokenTextView);
			}
			
			int iDisplayTextSize = m_parentKarteViewer.GetDisplayTextSize();
			
			// Indent is set back to true on every bind, because a recycled row may last have shown
			// a sheet name with indent off.
			m_shokenTextView.SetIndent(true);
			m_shokenTextView.setVisibility(View.VISIBLE);
			m_shokenTextView.SetContentStr(text);
			m_shokenTextView.SetTextSize(iDisplayTextSize, true);
		}
		
		public void SetPlainText(String text) {	
			if(m_plainTextView == null) {
				m_plainTextView = new TextView(m_context);
				addView(m_plainTextView);				
			}
			
			int iDisplayTextSize = m_parentKarteViewer.GetDisplayTextSize();
			m_plainTextView.setVisibility(View.VISIBLE);
			m_plainTextView.setText(text);
			m_plainTextView.setTextColor(Color.BLACK);
			m_plainTextView.setTextSize(iDisplayTextSize);
			m_plainTextView.setLineSpacing(0, 0.92f);			
			m_plainTextView.setIncludeFontPadding(false);
		}
		
		/**
		 * Hides every child instead of removing it, so the views stay for reuse; the boolean
		 * argument is not read.
		 */
		public void Clear(boolean onlyCacheOfOutsideViewport) {
			int count = getChildCount();
			for(int i = 0; i < count; i++) {
				View childView = getChildAt(i);
				childView.setVisibility(View.GONE);
			}
		}
		
		public void Clear() {
			Clear(false);
		}
	}
	
	//************************************************
	private static class DateTextView
		extends SD_TextView.FrameTextView
		implements ShokItemRow
	{
		public DateTextView(Context context) {
			super(context);
		}
	}
	
	private interface ShokItemRow {
		
	}
	
	//************************************************
	public class ShokenListAdapter extends BaseAdapter {
		
		//********************************************
		// フィールド
		//********************************************
		private Context mContext;

		/**
		 * Row entries in display order, one per list position. AddMemoText and AddShokenStr append
		 * to it and ClearView empties it.
		 */
		private List<ShokenItem2> m_shokenItem2List;
		
		private List<ListContent2> m_listOfListContent2;

		//********************************************
		// メソッド
		//********************************************
		public ShokenListAdapter(Context context){
			mContext = context;
			
			m_shokenItem2List = new LinkedList<ShokenItem2>();
			m_listOfListContent2 = new LinkedList<ListContent2>();
		}

		@Override
		public int getCount()
		{
			return m_shokenItem2List.size() + 0;
		}
	    
		/**
		 * Returns the position itself, boxed as an Integer, not the ShokenItem2 at that position.
		 */
		@Override
		public Object getItem(int position){
			return position;
		}

		@Override
		public long getItemId(int position){
			return position;
		}

		@Override
		public boolean isEnabled(int position){
			// ListView treats every row as not enabled, so no row is selectable as an item.
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ListContent2 cur_listContent2 = null;
			
			// A recycled view that is not a ListContent2 is dropped and a new row is built
			// instead.
			if((convertView == null)
				|| (!(convertView instanceof ListContent2))) 
			{
				cur_listContent2 = null;
			}
			else {
				cur_listContent2 = (ListContent2)convertView;
			}
			
			ShokenItem2 shokenItem2 = m_shokenItem2List.get(position);
			
			if(cur_listContent2 == null) {
				cur_listContent2 = new ListContent2(mContext);
			}
			// Hiding all children first means only the view chosen by the entry's type ends up
			// visible; an entry whose type is Unknown or unset shows an empty row.
			cur_listContent2.Clear();
			
			if(shokenItem2.m_type == ShokenItem2.Type.Date) {
				cur_listContent2.SetDateText(shokenItem2.m_str);
			}
			else if(shokenItem2.m_type == ShokenItem2.Type.KarteSheetName) {
				cur_listContent2.SetKarteSheetNameText(shokenItem2.m_str);
			}
			else if(shokenItem2.m_type == ShokenItem2.Type.Shoken) {
				cur_listContent2.SetShokenText(shokenItem2.m_str);
			}
			else if(shokenItem2.m_type == ShokenItem2.Type.Plain) {
				cur_listContent2.SetPlainText(shokenItem2.m_str);
			}
		
			return cur_listContent2;
		}	
		
		public void toggle(int position)
		{
			notifyDataSetChanged();
		}
		
		//==============================================================
		// SetTextSizeToElements
		//==============================================================

		public void SetTextSizeToElements(int displayTextSize) {
			
			// Applies the size to every row held in m_listOfListContent2 through
			// UI_Global.BroadTextSize2. A null list is thrown and logged; any exception ends the
			// loop and is not passed to the caller.
			try {
				if(m_listOfListContent2 == null) {
					String s = "m_listOfListContent is null";
					throw new Exception(s);
				}
				int n_elem_count = m_listOfListContent2.size();
				for(int i=0; i<n_elem_count; i++) {
					ListContent2 listcontent2 =  m_listOfListContent2.get(i);

					UI_Global.BroadTextSize2(listcontent2, displayTextSize);
				}
			}
			catch(Exception ex) {
				DrsLog.i
				(
					"ui_", 
					"exception", 
					ex
				);
			}
		}		
		
		//==============================================================
		public void AddMemoText(String sAllMemoStr) {
			// A memo becomes a single Plain entry whose text starts with a "Memo" line; for
			// example "a\nb" becomes "Memo\na\nb".
			String memoStr = "Memo\n" + sAllMemoStr;
			
			ShokenItem2 shokenItem2;

			shokenItem2 = new ShokenItem2();
			shokenItem2.SetExpanded(true);//展開済みにする。
			shokenItem2.SetString(memoStr);
			shokenItem2.SetType(ShokenItem2.Type.Plain);
			// Unlike AddShokenStr, this does not notify the adapter, so the memo row appears only
			// at the next refresh, such as a NotifyAdapterDataSetChanged call.
			m_shokenItem2List.add(shokenItem2);
		}
		//==============================================================
		// AddShokenStr
		//==============================================================
		
		public void AddShokenStr(KarteViewerPanel.ShokenStrOfOneCvisit shokenStrOfOneCvisit, int n_karte_sheet_count) {
			
			// Appends one visit: a Date entry, then either the flat kod text list, or for each
			// karte sheet a name entry, its text entries and a spacer. n_karte_sheet_count is not
			// read. For example, no kod text and 2 sheets with 3 non-empty strings each give 1 +
			// 2×(1+3+1) = 11 entries.
			String dateStr = shokenStrOfOneCvisit.GetDateStr();

			ShokenItem2 shokenItem2;

			shokenItem2 = new ShokenItem2();
			shokenItem2.SetExpanded(true);//展開済みにする。
			shokenItem2.SetString(dateStr);
			shokenItem2.SetType(ShokenItem2.Type.Date);
			m_shokenItem2List.add(shokenItem2);
			
			// When the visit has kod text, the per-sheet breakdown is not used at all.
			if(shokenStrOfOneCvisit.HaveKodShokenStr()) {
				List<String> kodStrList = shokenStrOfOneCvisit.GetKodShokenStrList();
				int sz = kodStrList.size();
				for(int i=0; i<sz; i++) {
					String kodStr = kodStrList.get(i);
					// Null and empty strings produce no row.
					if(kodStr == null || kodStr.equals("")) continue;
					shokenItem2 = new ShokenItem2();
					shokenItem2.SetExpanded(true);//展開済みにする。
					shokenItem2.SetString(kodStr);
					shokenItem2.SetType(ShokenItem2.Type.Shoken);
					m_shokenItem2List.add(shokenItem2);					
				}
			}
			else {
				//カルテシート単位の所見文で構成するという意味です。
				List<KarteViewerPanel.ShokenStrOfOneCvisit.ShokenStrOfOneKarteSheet> ksShokenStrList = shokenStrOfOneCvisit.GetListShokenStrOfOneKarteSheet();
				int e_count = ksShokenStrList.size();
				for(int i=0; i<e_count; i++) {
					KarteViewerPanel.ShokenStrOfOneCvisit.ShokenStrOfOneKarteSheet t_shokenStrOfOneCvisit_e = ksShokenStrList.get(i);
					
					String kssName = t_shokenStrOfOneCvisit_e.GetKSName();
					
					shokenItem2 = new ShokenItem2();
					shokenItem2.SetExpanded(true);//展開済みにする。
					shokenItem2.SetString(kssName);
					shokenItem2.SetType(ShokenItem2.Type.KarteSheetName);
					m_shokenItem2List.add(shokenItem2);
					
					List<String> t_ksShekenStrList = t_shokenStrOfOneCvisit_e.GetShokenStrList();
					
					int kss_i_count = t_ksShekenStrList.size();
					for(int kss_i = 0; kss_i < kss_i_count; kss_i++) {
						
						String t_shokenStr = t_ksShekenStrList.get(kss_i);
						if(t_shokenStr == null || t_shokenStr.equals("")) {
							continue;
						}
						
						shokenItem2 = new ShokenItem2();
						shokenItem2.SetExpanded(true);//展開済みにする。
						shokenItem2.SetString(t_shokenStr);
						shokenItem2.SetType(ShokenItem2.Type.Shoken);
						m_shokenItem2List.add(shokenItem2);
					}					
					
					shokenItem2 = new ShokenItem2();
					shokenItem2.SetExpanded(true);//展開済みにする。
					// A Plain entry holding one space follows each sheet's text as a blank
					// separator row.
					shokenItem2.SetString(" ");
					shokenItem2.SetType(ShokenItem2.Type.Plain);
					m_shokenItem2List.add(shokenItem2);
				}
			}			
			
			// A single notification after all of the visit's entries are appended refreshes the
			// list once per visit.
			notifyDataSetChanged();
		}
		
		//==============================================================
		// RemoveUnnecessaryShokenItem
		//==============================================================
		public void RemoveUnnecessaryShokenItem() {
			// 何もしない
		}		
		
		
		//==============================================================
		// Reset
		//==============================================================			
		public void Reset() {
			// Also clears the outer view's per-day load records, so afterwards IsLoaded returns
			// false for every date.
			if(m_itemLoadInfo_list != null) {
				m_itemLoadInfo_list.clear();
			}
			ClearView();
		}
		
		//==============================================================
		// ClearView
		//==============================================================			
		public void ClearView() {
			m_shokenItem2List.clear();
			notifyDataSetChanged();
		}
	}	
	
	/**
	 * Holder for one list row: its text, which of the row kinds it is, and an expanded flag that
	 * the adapter sets to true on every entry.
	 */
	public static class ShokenItem2 {
		//********************************************
		public enum Type {
			Unknown,
			Date,
			KarteSheetName,
			Shoken,
			Plain
		}
		//********************************************

		private boolean m_expanded;
		
		/**
		 * Package-private so that getView reads it directly.
		 */
		String m_str;
		
		private Type m_type;

		
		public void SetString(String str) {
			m_str = str;
		}		
		
		public void SetExpanded(boolean expanded) {
			m_expanded = expanded;
		}
		
		public void SetType(Type type) {
			m_type = type;
		}
	}	
	
	//********************************************************
	// class ItemLoadInfo
	//********************************************************	
	
	public static class ItemLoadInfo {
		
		public Date m_date;
		public ItemLoadStatus m_loadStatus;
		
		public ItemLoadInfo(Date date, ItemLoadStatus loadStatus) {
			m_date = date;
			m_loadStatus = loadStatus;
		}
		
		//==================================================
		
		public void SetDate(Date date) {
			m_date = date;
		}
		
		public void SetDate(int cvisitDate) {	
			// Converts the integer visit value through the shared utility before the date fields
			// are taken apart.
			GregorianCalendar gc = UI_Global.Utilities.ConvertCvisitToGregorianCalendar(cvisitDate);
			// java.util.Date's deprecated constructor takes years since 1900 and a 0-based month,
			// which GregorianCalendar.MONTH already is. A calendar year Y is therefore stored as Y
			// - 1900, and the month passes through unchanged.
			int year = gc.get(GregorianCalendar.YEAR) - 1900;
			int month = gc.get(GregorianCalendar.MONTH);
			int day_of_month = gc.get(GregorianCalendar.DAY_OF_MONTH);
			
			m_date = new Date(year, month, day_of_month);
		}
		
		public Date GetDate() {
			return m_date;
		}
		
		//==================================================
		
		public void SetLoadStatus(ItemLoadStatus loadStatus) {
			m_loadStatus = loadStatus;
		}
		
		public ItemLoadStatus GetLoadStatus() {
			return m_loadStatus;
		}
	}
	
	//********************************************************
	// enum ItemLoadStatus
	//********************************************************	
	
	public enum ItemLoadStatus {
		Unloaded,
		Loading,
		Loaded
	}
	
	//********************************************************
	// 変数
	//********************************************************		

	private List<ItemLoadInfo> m_itemLoadInfo_list = new LinkedList<ShokenListView.ItemLoadInfo>();
	
	//********************************************************
	// メソッド
	//********************************************************
	
	//==============================================================
	// AddItemLoadInfo
	//==============================================================		

	public void AddItemLoadInfo(Date date, ItemLoadStatus itemLoadStatus) {
		
		if(m_itemLoadInfo_list == null) {
			m_itemLoadInfo_list = new LinkedList<ItemLoadInfo>();
		}		
		
		// Appends without looking for an existing record for the same day. Duplicates can
		// therefore build up, and SetItemLoadInfo and IsLoaded act only on the first one.
		ItemLoadInfo itemLoadInfo = new ItemLoadInfo(date, itemLoadStatus);
		m_itemLoadInfo_list.add(itemLoadInfo);
	}
	
	public List<ItemLoadInfo> GetItemLoadInfoList() {
		// Returns the live list, so any change the caller makes affects IsLoaded and
		// SetItemLoadInfo.
		return m_itemLoadInfo_list;
	}
	
	//==============================================================
	// SetItemLoadInfo
	//==============================================================	
	
	public void SetItemLoadInfo(Date date, ItemLoadStatus itemLoadStatus) {
		
		if(m_itemLoadInfo_list == null) {
			m_itemLoadInfo_list = new LinkedList<ItemLoadInfo>();
		}
		// Records match on year, month and day only, so the time of day is ignored. The first
		// matching record gets the new status and the method returns; with no match, a new record
		// is appended. Records with a null date are skipped, and date must be non-null once any
		// dated record exists.
		int n_count = m_itemLoadInfo_list.size();
		for(int i=0; i<n_count; i++) {
			ItemLoadInfo itemLoadInfo = m_itemLoadInfo_list.get(i);
			Date t_date = itemLoadInfo.GetDate();
			
			if(t_date != null) {
				if
				(
					((t_date.getYear() == date.getYear())
					&(t_date.getMonth() == date.getMonth()))
					&(t_date.getDate() == date.getDate())
				) {
					itemLoadInfo.SetLoadStatus(itemLoadStatus);
					return;
				}
			}
		}

		ItemLoadInfo itemLoadInfo = new ItemLoadInfo(date, itemLoadStatus);
		m_itemLoadInfo_list.add(itemLoadInfo);		
	}
	
	//==============================================================
	// IsLoaded
	//==============================================================		
	
	public boolean IsLoaded(Date date) {
		// A null date, or a day with no record, counts as not loaded.
		if(date == null) {
			return false;
		}
		if(m_itemLoadInfo_list == null) {
			return false;
		}		
		
		int n_count = m_itemLoadInfo_list.size();
		for(int i=0; i<n_count; i++) {
			ItemLoadInfo itemLoadInfo = m_itemLoadInfo_list.get(i);
			Date t_date = itemLoadInfo.GetDate();
			
			if(t_date != null) {
				if
				(
					(t_date.getYear() == date.getYear())
					& (t_date.getMonth() == date.getMonth())
					& (t_date.getDate() == date.getDate())
				) {
					// Only the first record for the day decides, and only Loaded gives true;
					// Loading and Unloaded both give false.
					return (itemLoadInfo.GetLoadStatus() == ItemLoadStatus.Loaded);
				}
			}
		}
		
		return false;		
	}
	
	//==============================================================
	// ListViewのインターフェース(実装部分)
	//==============================================================	    
	
	@Override
	public void Invalidate_v() {
		// These _v methods let callers that hold only the interface reach ListView operations
		// without a cast.
		invalidate();
	}
	
	@Override
	public void SetCacheColorHint_v(int color) {
		setCacheColorHint(color);
	}
	
	@Override
	public void SetLayoutParams_v(ViewGroup.LayoutParams params) {
		setLayoutParams(params);
	}
	
	@Override 
	public void SetVerticalScrollBarEnabled_v(boolean enabled) {
		setVerticalScrollBarEnabled(enabled);
	}
	
	//==============================================================
	// IShokenListView Roles
	//==============================================================
	
	@Override
	public void SetTextSizeToElements(int textSize) {
		m_listAdapter.SetTextSizeToElements(textSize);
	}
	
	@Override
	public void NotifyAdapterDataSetChanged() {
		if(m_listAdapter != null) {
			m_listAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void RemoveUnnecessaryShokenItem() {
		if(m_listAdapter != null) {
			m_listAdapter.RemoveUnnecessaryShokenItem();
		}
	}	
	
	@Override
	public void AddMemoText(String sAllMemoStr) {
		m_listAdapter.AddMemoText(sAllMemoStr);
	}
	
    @Override
	public void AddShokenStr(KarteViewerPanel.ShokenStrOfOneCvisit shokenStrOfOneCvisit, int n_karte_sheet_count) {
    	m_listAdapter.AddShokenStr(shokenStrOfOneCvisit, n_karte_sheet_count);
    }	

    
    @Override
    public void Reset() {
    	m_listAdapter.Reset();
    }
    
    @Override
    public void ClearView() {
    	m_listAdapter.ClearView();
    }

	public void NotifyChanged() {
    	m_listAdapter.notifyDataSetChanged();
	}	    

    @Override
    public void ResetPosition()
    {
    	// Scrolls back so the first row sits at the top edge.
    	this.setSelectionFromTop(0, 0);
    }

    //==============================================================
    // Get_view_instance
    //==============================================================    
    
    @Override
    public View Get_view_instance() {
    	// The list is itself the View, so the interface object and the View a caller adds to a
    	// layout are the same instance.
    	return this;
    }
	
    //==============================================================
    // Add_comeh
    //==============================================================    

	@Override
	public void Add_comeh(Comeh comeh) {
		
	}
}
