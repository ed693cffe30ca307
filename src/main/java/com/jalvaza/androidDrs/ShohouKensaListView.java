/*
 * Displays medical-record entries as a vertical list inside a KarteViewerPanel and tracks which
 * calendar days have been loaded. Callers add ShohouKensaItem2 entries through
 * AddShohouKensaItem2, fill each one with a single Set*Info call, and then call NotifyChanged. On
 * each redraw, ShohouKensaListAdapter.getView binds one item to a pooled ListContent2 row, which
 * reuses hidden child views of the matching subclass instead of building new ones. Pinch gestures
 * and flings are passed up to the parent panel. A separate date-keyed ItemLoadInfo list records
 * the load status of each day and is cleared along with the items by Reset.
 */
package com.jalvaza.androidDrs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as its own GestureDetector listener, so single-finger gestures from onTouchEvent come back
 * to the on* callbacks below.
 */
public class ShohouKensaListView extends ListView implements GestureDetector.OnGestureListener
{
	/**
	 * Load state of one day's data, as held in ItemLoadInfo.
	 */
	public enum ItemLoadStatus { Unloaded, Loading, Loaded};

	/**
	 * Pairs a day with its load status; SetItemLoadInfo and IsLoaded match entries on year, month
	 * and day only, so the time of day in m_date has no effect.
	 */
	public static class ItemLoadInfo
	{
		public ItemLoadInfo(Date date, ItemLoadStatus loadStatus) {
			m_date = date;
			m_loadStatus = loadStatus;
		}
		public void SetDate(Date date) {m_date = date;}
		public Date GetDate() {return m_date;}
		public void SetLoadStatus(ItemLoadStatus loadStatus) {m_loadStatus = loadStatus;}
		public ItemLoadStatus GetLoadStatus() {return m_loadStatus;}

		// Members
		public Date m_date;
		public ItemLoadStatus m_loadStatus;
	};


	// Members
	private Context m_context = null;
	/**
	 * Taken from the constructor context by a cast; the table layouts read the window's default
	 * display through it.
	 */
	private Activity m_parentActivity = null;
	/**
	 * Receives pinch, fling and zoom-control calls and supplies the current display text size for
	 * every row.
	 */
	private KarteViewerPanel m_parentKarteViewer = null;
	/**
	 * Sole adapter for this list; every public item method of the view delegates to it.
	 */
	private ShohouKensaListAdapter m_listAdapter = null;
	/**
	 * Created at the end of the constructor; onTouchEvent feeds it every event that is not part of
	 * a multi-touch gesture.
	 */
	private GestureDetector gestureScanner;
	/**
	 * True from a second finger going down until a pointer goes up; while set, onTouchEvent
	 * consumes events without scrolling the list.
	 */
	private boolean m_isMultiTouch = false;
	/**
	 * Pointer positions captured when a second finger goes down; this is the starting spread of a
	 * pinch.
	 */
	private ArrayList<PointF> m_touchPoints = new ArrayList<PointF>();
	/**
	 * Per-day load records; the adapter's Reset clears it, and the accessors below recreate it if
	 * it is null.
	 */
	private List<ItemLoadInfo> m_itemLoadInfo_list = new LinkedList<ItemLoadInfo>();


	/**
	 * Overwrites m_touchPoints with the pointer positions of the given event.
	 */
	public void setPoints(MotionEvent me)
	{
		UI_Global.MultiTouchMotionEvent.setPointsFromMotionEvent(me, m_touchPoints);
	}

	/**
	 * Turns two-finger pinches into a Pinch call and passes everything else to the gesture
	 * detector and to normal ListView scrolling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me)
	{
		// Masking removes the pointer-index bits, so the comparisons below see only the action
		// kind.
		int action = me.getAction() & UI_Global.MultiTouchMotionEvent.ACTION_MASK;
		// A second finger went down; record where the fingers are now so the spread can be
		// compared when one is lifted.
		if (action == UI_Global.MultiTouchMotionEvent.ACTION_POINTER_DOWN)
		{
			m_isMultiTouch = true;
			setPoints(me);
		}
		else if (action == UI_Global.MultiTouchMotionEvent.ACTION_POINTER_UP)
		{
			// Cleared before the distance check, so this pointer-up event still reaches the
			// gesture detector and super below.
			m_isMultiTouch = false;

			if (null == m_touchPoints)
			{
				DrsLog.i("ui_", "in KeikaScrollView.onTouchEvent(MotionEvent me), m_touchPoints is null");
				return true;
			}

			// A pinch is reported only when exactly two points were recorded and the lifting event
			// still carries two pointers; any other count is dropped silently.
			int checkTouchNum = m_touchPoints.size();
			int currentTouchNum = UI_Global.MultiTouchMotionEvent.getPointerCount(me);
			if (checkTouchNum == 2 && currentTouchNum == 2)
			{
				double dist1 = UI_Global.MultiTouchMotionEvent.GetDistanceFromTouchPointsList(m_touchPoints);
				double dist2 = UI_Global.MultiTouchMotionEvent.GetTwoPointDistance(me);

				// Both distances are truncated toward zero, so 150.7 and 300.2 pixels reach Pinch
				// as 150 and 300.
				int initialDistance = (int)dist1;
				int finalDistance = (int)dist2;

				m_parentKarteViewer.Pinch(initialDistance, finalDistance);
			}
		}

		// Returning early keeps the list from scrolling while two fingers are down.
		if (m_isMultiTouch)
			return true;

		// ここでタッチイベントを処理する。
		gestureScanner.onTouchEvent(me);
		return super.onTouchEvent(me);
	}

	/**
	 * One list row's data: a Type tag plus a matching row-info object. A freshly added item has a
	 * null type and a null info until one of the Set*Info methods is called.
	 */
	public static class ShohouKensaItem2
	{
		// Enumerations
		public enum Type
		{
			Unknown,
			Date, // カルテ日付
			KensaTime,
			Kensakekka,
			ShohouSubItem,
			PlainText
		};

		// Interfaces
		public interface ShohouKensaItemRowInfo {};

		/**
		 * Every Set*Info method replaces both the info object and the type together, so the two
		 * always agree; getView checks both before it casts.
		 */
		public void SetDateItemInfo(String dateStr)
		{
			m_shohouKensaItemRowInfo = new DateItemInfo(dateStr);
			m_type = Type.Date;
		}

		public void SetKensaTimeInfo(String kensaTimestr)
		{
			m_shohouKensaItemRowInfo = new KensaTimeInfo(kensaTimestr);
			m_type = Type.KensaTime;
		}

		public void SetKensakekkaInfo(String kensaItemStr, String kensaResultStr)
		{
			m_shohouKensaItemRowInfo = new KensakekkaInfo(kensaItemStr, kensaResultStr);
			m_type = Type.Kensakekka;
		}

		public void SetShohouSubItemInfo(String shohouNumberStr, String shohouSubItemNameStr, String shohouValueStr)
		{
			m_shohouKensaItemRowInfo = new ShohouSubItemInfo(shohouNumberStr, shohouSubItemNameStr, shohouValueStr);
			m_type = Type.ShohouSubItem;
		}

		public void SetPlainTextInfo(String plainTextStr)
		{
			m_shohouKensaItemRowInfo = new PlainTextInfo(plainTextStr);
			m_type = Type.PlainText;
		}

		/**
		 * Stored only; getView passes it to the row's setExpanded on each bind.
		 */
		public void SetExpanded(boolean expanded)
		{
			m_expanded = expanded;
		}

		// Oridinary public member methods
		public Type GetType()
		{
			return m_type;
		}
		public ShohouKensaItemRowInfo GetItemRowInfo()
		{
			return m_shohouKensaItemRowInfo;
		}

		// Oridinary public inner classes
		public static class DateItemInfo implements ShohouKensaItemRowInfo
		{
			public DateItemInfo(String dateStr)
			{
				SetDateStr(dateStr);
			}
			public void SetDateStr(String dateStr)
			{
				m_dateStr = dateStr;
			}
			public String GetDateStr()
			{
				return m_dateStr;
			}

			private String m_dateStr;
		}

		public static class KensaTimeInfo implements ShohouKensaItemRowInfo
		{
			public KensaTimeInfo(String kensaTimeStr)
			{
				SetKensaTimeStr(kensaTimeStr);
			}
			public void SetKensaTimeStr(String kensaTimeStr)
			{
				m_kensaTimeStr = kensaTimeStr;
			}
			public String GetKensaTimeStr()
			{
				return m_kensaTimeStr;
			}

			private String m_kensaTimeStr;
		}

		public static class KensakekkaInfo implements ShohouKensaItemRowInfo
		{
			public KensakekkaInfo(String kensaItemStr, String kensaResultStr)
			{
				SetKensaItemStr(kensaItemStr);
				SetKensaResultStr(kensaResultStr);
			}
			public void SetKensaItemStr(String kensaItemStr)
			{
				m_kensaItemStr = kensaItemStr;
			}
			public String GetKensaItemStr()
			{
				return m_kensaItemStr;
			}
			public void SetKensaResultStr(String kensaResultStr)
			{
				m_kensaResultStr = kensaResultStr;
			}
			public String GetKensaResultStr()
			{
				return m_kensaResultStr;
			}

			private String m_kensaItemStr;
			private String m_kensaResultStr;
		}

		public static class ShohouSubItemInfo implements ShohouKensaItemRowInfo
		{
			public ShohouSubItemInfo(String shohouNumberStr, String shohouSubItemNameStr, String shohouValueStr)
			{
				SetShohouNumberStr(shohouNumberStr);
				SetShohouNameStr(shohouSubItemNameStr);
				SetShohouValueStr(shohouValueStr);
			}
			public void SetShohouNumberStr(String shohouNumberStr)
			{
				m_shohouNumberStr = shohouNumberStr;
			}
			public String GetShohouNumberStr()
			{
				return m_shohouNumberStr;
			}
			public void SetShohouNameStr(String shohouNameStr)
			{
				m_shohouNameStr = shohouNameStr;
			}
			public String GetShohouNameStr()
			{
				return m_shohouNameStr;
			}
			public void SetShohouValueStr(String shohouValueStr)
			{
				m_shohouValueStr = shohouValueStr;
			}
			public String GetShohouValueStr()
			{
				return m_shohouValueStr;
			}

			private String m_shohouNumberStr;
			private String m_shohouNameStr;
			private String m_shohouValueStr;
		}

		public static class PlainTextInfo implements ShohouKensaItemRowInfo
		{
			public PlainTextInfo(String plainTextStr)
			{
				SetPlainTextStr(plainTextStr);
			}
			public void SetPlainTextStr(String plainTextStr)
			{
				m_plainTextStr = plainTextStr;
			}
			public String GetPlainTextStr()
			{
				return m_plainTextStr;
			}

			private String m_plainTextStr;
		}

		// Oridinary members
		private Type m_type;
		private ShohouKensaItemRowInfo m_shohouKensaItemRowInfo;
		/**
		 * Defaults to false; getView reads it directly rather than through an accessor.
		 */
		private boolean m_expanded;
	}

	/**
	 * Inner class rather than static, so Reset can clear the enclosing view's m_itemLoadInfo_list.
	 * Items are appended in order and the list position is the item index.
	 */
	public class ShohouKensaListAdapter extends BaseAdapter
	{
		// Members
		private Context mContext;
		/**
		 * Data for each row, indexed by list position.
		 */
		private List<ShohouKensaItem2> m_shohouKensaItem2List;
		/**
		 * Cleared by ClearView.
		 */
		private List<ListContent2> m_listOfListContent2;

		// Constructor
		public ShohouKensaListAdapter(Context context)
		{
			mContext = context;

			m_shohouKensaItem2List = new LinkedList<ShohouKensaItem2>();
			m_listOfListContent2 = new LinkedList<ListContent2>();
		}

		/**
		 * Only notifies the ListView; the item list is left as it is.
		 */
		public void RemoveUnnecessaryShohouKensaItem()
		{
			notifyDataSetChanged();
		}

		// Public Methods
		public void SetTextSizeToElements(int textSize)
		{
		}

		/**
		 * One row per added item; an empty item list gives a count of 0 and no rows.
		 */
		public int getCount() {
			int cnt = m_shohouKensaItem2List.size();
			return 0 + cnt;
		}
		/**
		 * Returns the position itself, boxed as an Integer, not the ShohouKensaItem2.
		 */
		public Object getItem(int position) {
			return position;
		}
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Every position reports disabled, so the ListView treats no row as clickable or
		 * selectable.
		 */
		public boolean isEnabled(int position) {
			return false;
		}
		public void toggle(int position)
		{
		}

		/**
		 * Binds the item at position to a ListContent2, reusing convertView only when it already
		 * is one. The order matters: BeginUpdate first makes all previously created children
		 * available for reuse, Clear(true) then hides them all, and exactly one Add* call shows
		 * the view for this item's type. A row whose type is unset or whose info does not match
		 * its type ends with every child hidden.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView != null && (convertView instanceof ListContent2))
			{
			}
			else
			{
				convertView = new ListContent2(mContext);
			}

			ListContent2 listContent2 = (ListContent2)convertView;
			// Must come before the Add* call so that the Create* helpers can find views left over
			// from an earlier bind.
			listContent2.BeginUpdate();

			// Hides the previous item's views; they stay attached and are made visible again only
			// if reused.
			listContent2.Clear(true);
			listContent2.setExpanded(m_shohouKensaItem2List.get(position).m_expanded);
			listContent2.UpdateTextSize();

			ShohouKensaItem2 shohouKensaItem2 = m_shohouKensaItem2List.get(position);
			ShohouKensaItem2.Type type = shohouKensaItem2.GetType();
			ShohouKensaItem2.ShohouKensaItemRowInfo itemRowInfo = shohouKensaItem2.GetItemRowInfo();

			// Both the tag and the runtime class must agree before the cast, so a mismatched item
			// falls through and shows nothing.
			if (type == ShohouKensaItem2.Type.Date && itemRowInfo instanceof ShohouKensaItem2.DateItemInfo)
			{
				ShohouKensaItem2.DateItemInfo rowInfo = (ShohouKensaItem2.DateItemInfo)itemRowInfo;
				String dateStr = rowInfo.GetDateStr();
				listContent2.AddCvisitText(dateStr);
			}
			else if (type == ShohouKensaItem2.Type.KensaTime && itemRowInfo instanceof ShohouKensaItem2.KensaTimeInfo)
			{
				ShohouKensaItem2.KensaTimeInfo rowInfo = (ShohouKensaItem2.KensaTimeInfo)itemRowInfo;
				String kensaTimeStr = rowInfo.GetKensaTimeStr();
				listContent2.AddKensaTime(kensaTimeStr);
			}
			else if (type == ShohouKensaItem2.Type.Kensakekka && itemRowInfo instanceof ShohouKensaItem2.KensakekkaInfo)
			{
				ShohouKensaItem2.KensakekkaInfo rowInfo = (ShohouKensaItem2.KensakekkaInfo)itemRowInfo;
				String kensaItemStr = rowInfo.GetKensaItemStr();
				String kensaResultStr = rowInfo.GetKensaResultStr();
				KensakekkaTableLayout ktLayout = listContent2.AddKensaKekkaItem(kensaItemStr, kensaResultStr);

				// Alternates row shading by list position: position 4 gets light grey (236, 236,
				// 236) and position 5 stays transparent.
				if (position % 2 == 0)
				{
					ktLayout.setBackgroundColor(Color.rgb(236, 236, 236));
				}
				else
				{
					ktLayout.setBackgroundColor(Color.TRANSPARENT);
				}
			}
			else if (type == ShohouKensaItem2.Type.ShohouSubItem && itemRowInfo instanceof ShohouKensaItem2.ShohouSubItemInfo)
			{
				ShohouKensaItem2.ShohouSubItemInfo rowInfo = (ShohouKensaItem2.ShohouSubItemInfo)itemRowInfo;
				String shohouNumberStr = rowInfo.GetShohouNumberStr();
				String shohouSubItemNameStr = rowInfo.GetShohouNameStr();
				String shohouValueStr = rowInfo.GetShohouValueStr();
				listContent2.AddShohouSubItem(shohouNumberStr, shohouSubItemNameStr, shohouValueStr);
			}
			else if (type == ShohouKensaItem2.Type.PlainText && itemRowInfo instanceof ShohouKensaItem2.PlainTextInfo)
			{
				ShohouKensaItem2.PlainTextInfo rowInfo = (ShohouKensaItem2.PlainTextInfo)itemRowInfo;
				String plainTextStr = rowInfo.GetPlainTextStr();
				listContent2.AddText(plainTextStr);
			}
			// Has no effect here; the pool of created views is kept for the next bind.
			listContent2.EndUpdate();

			return convertView;
		}

		/**
		 * Appends an empty item and returns it for the caller to fill; the list shows it only
		 * after a data-set notification.
		 */
		public ShohouKensaItem2 AddShohouKensaItem2()
		{
			ShohouKensaItem2 shohouKensaItem2 = new ShohouKensaItem2();
			m_shohouKensaItem2List.add(shohouKensaItem2);
			return shohouKensaItem2;
		}

		/**
		 * Clears the load-status records as well as the items, whereas ClearView keeps the load
		 * records.
		 */
		public void Reset()
		{
			if (m_itemLoadInfo_list != null)
			{
				m_itemLoadInfo_list.clear();
			}

			ClearView();
		}
		/**
		 * Empties the item lists and tells the ListView to redraw with zero rows.
		 */
		public void ClearView()
		{
			m_shohouKensaItem2List.clear();
			m_listOfListContent2.clear();
			notifyDataSetChanged();
		}

	} // End of inner class

	/**
	 * A distinct subclass so that ListContent2's type-based pool lookup finds only date views.
	 * Only the top frame side is turned on.
	 */
	private static class CvisitTextView extends SD_TextView.FrameTextView
	{
		public CvisitTextView(Context context)
		{
			super(context);
			Set_bTopFrame(true);
			Set_bLeftFrame(false);
			Set_bBottomFrame(false);
			Set_bRightFrame(false);
			SetFrameWidth(0);
		}
	}

	/**
	 * Adds nothing to TextView; the separate type keeps pooled time views apart from other text
	 * views in ListContent2's instanceof lookups.
	 */
	private static class KensaTimeTextView extends TextView
	{
		public KensaTimeTextView(Context context)
		{
			super(context);
		}
	}

	/**
	 * Like KensaTimeTextView, this exists so the pool can tell plain-text views apart by class.
	 */
	private static class PlainTextView extends TextView
	{
		public PlainTextView(Context context)
		{
			super(context);
		}
	}

	/**
	 * One-row, two-column table for a test name and its result. The row is built on the first
	 * SetInfo and only refilled after that, so a pooled instance can be rebound cheaply.
	 */
	private class KensakekkaTableLayout extends TableLayout
	{
		public KensakekkaTableLayout(Context context)
		{
			super(context);
			m_context = context;
		}

		/**
		 * Sets both columns' text and the current display text size; the result column's alignment
		 * is recomputed on every call because a reused instance may still hold settings from a
		 * different kind of value.
		 */
		public void SetInfo(String kensaItemStr, String kensaResultStr)
		{
			// Lazy construction: m_row is null only before the first call.
			if (m_row == null)
			{
				m_row = new TableRow(m_context);
				addView(m_row);
				m_row.setWeightSum(1.0f);

				m_kensaNameTextView = new TextView(m_context);
				m_kensaResultTextView = new TextView(m_context);

				Display display = ((WindowManager) m_context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				int display_height = display.getHeight();
				int display_width = display.getWidth();

				// Zero widths with weights 0.7 and 0.3 over a weight sum of 1.0 split the row
				// 70/30 whatever the screen width.
				m_row.addView(m_kensaNameTextView, new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.7f));
				m_row.addView(m_kensaResultTextView, new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.3f));

				m_kensaNameTextView.setTextColor(Color.BLACK);
				m_kensaNameTextView.setLineSpacing(0.0f, 0.920f);
				m_kensaNameTextView.setIncludeFontPadding(false);
				m_kensaNameTextView.setGravity(Gravity.LEFT);

				m_kensaResultTextView.setTextColor(Color.BLACK);
				m_kensaResultTextView.setLineSpacing(0.0f, 0.920f);
				m_kensaResultTextView.setIncludeFontPadding(false);
				m_kensaResultTextView.setGravity(Gravity.LEFT);
			}

			// Read fresh on every call, so a rebind picks up a text size changed since the views
			// were created.
			int textSize = m_parentKarteViewer.GetDisplayTextSize();

			if (m_kensaNameTextView != null)
			{
				m_kensaNameTextView.setText(kensaItemStr);
				m_kensaNameTextView.setTextSize(textSize);
			}
			if (m_kensaResultTextView != null)
			{
				// A result that UI_Global.IsDouble accepts is reformatted and shown right-aligned
				// on one line; ellipsizing at the start keeps its trailing digits visible when it
				// does not fit.
				if (UI_Global.IsDouble(kensaResultStr))
				{
					kensaResultStr = UI_Global.Utilities.FormatKensaString(kensaResultStr, true, false);
					m_kensaResultTextView.setGravity(Gravity.RIGHT);
					m_kensaResultTextView.setEllipsize(TextUtils.TruncateAt.START);
					m_kensaResultTextView.setSingleLine(true);
				}
				else
				{
					// Non-numeric text goes back to left-aligned and wrapping, undoing any numeric
					// settings from an earlier bind.
					m_kensaResultTextView.setGravity(Gravity.LEFT);
					m_kensaResultTextView.setEllipsize(null);
					m_kensaResultTextView.setSingleLine(false);
				}
				m_kensaResultTextView.setText(kensaResultStr);
				m_kensaResultTextView.setTextSize(textSize);
			}
		}

		private Context m_context = null;
		private TextView m_kensaNameTextView = null;
		private TextView m_kensaResultTextView = null;
		private TableRow m_row = null;
	}

	/**
	 * Three-column counterpart of KensakekkaTableLayout for a number, a name and a value; it is
	 * also built lazily on the first SetInfo.
	 */
	private class ShohouSubItemTableLayout extends TableLayout
	{
		public ShohouSubItemTableLayout(Context context)
		{
			super(context);
			m_context = context;
		}

		/**
		 * Its m_row is null only before the first call, as in KensakekkaTableLayout.SetInfo.
		 */
		public void SetInfo(String shohouNumberStr, String shohouNameStr, String shohouValueStr)
		{
			if (m_row == null)
			{
				Display display = ((WindowManager) m_parentActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				int display_height = display.getHeight();
				int display_width = display.getWidth();

				m_row = new TableRow(m_context);
				addView(m_row);
				m_row.setWeightSum(1.0f);

				m_shohouNumberTextView = new TextView(m_context);
				m_shohouSubItemNameTextView = new TextView(m_context);
				m_shohouValueTextView = new TextView(m_context);

				m_shohouNumberTextView.setTextColor(Color.BLACK);
				m_shohouNumberTextView.setLineSpacing(0.0f, 0.920f);
				m_shohouNumberTextView.setIncludeFontPadding(false);
				m_shohouNumberTextView.setGravity(Gravity.LEFT);

				m_shohouSubItemNameTextView.setTextColor(Color.BLACK);
				m_shohouSubItemNameTextView.setLineSpacing(0.0f, 0.920f);
				m_shohouSubItemNameTextView.setIncludeFontPadding(false);
				m_shohouSubItemNameTextView.setGravity(Gravity.LEFT);

				m_shohouValueTextView.setTextColor(Color.BLACK);
				m_shohouValueTextView.setLineSpacing(0.0f, 0.920f);
				m_shohouValueTextView.setIncludeFontPadding(false);
				m_shohouValueTextView.setGravity(Gravity.CENTER);

				// Weights 0.1, 0.6 and 0.3 divide the row width among number, name and value.
				m_row.addView(m_shohouNumberTextView, new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.1f));
				m_row.addView(m_shohouSubItemNameTextView, new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.6f));
				m_row.addView(m_shohouValueTextView, new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.3f));
			}

			int textSize = m_parentKarteViewer.GetDisplayTextSize();

			if (m_shohouNumberTextView != null)
			{
				m_shohouNumberTextView.setText(shohouNumberStr);
				m_shohouNumberTextView.setTextSize(textSize);
			}
			if (m_shohouSubItemNameTextView != null)
			{
				m_shohouSubItemNameTextView.setText(shohouNameStr);
				m_shohouSubItemNameTextView.setTextSize(textSize);
			}
			if (m_shohouValueTextView != null)
			{
				// A numeric value is formatted and right-aligned on a single line; any other value
				// returns to centered, wrapping text so a reused row loses earlier numeric
				// settings.
				if (UI_Global.IsDouble(shohouValueStr))
				{
					shohouValueStr = UI_Global.Utilities.FormatKensaString(shohouValueStr, true, false);
					m_shohouValueTextView.setGravity(Gravity.RIGHT);
					m_shohouValueTextView.setEllipsize(TextUtils.TruncateAt.START);
					m_shohouValueTextView.setSingleLine(true);
				}
				else
				{
					m_shohouValueTextView.setGravity(Gravity.CENTER);
					m_shohouValueTextView.setEllipsize(null);
					m_shohouValueTextView.setSingleLine(false);
				}
				m_shohouValueTextView.setText(shohouValueStr);
				m_shohouValueTextView.setTextSize(textSize);
			}
		}

		private Context m_context = null;
		private TextView m_shohouNumberTextView = null;
		private TextView m_shohouSubItemNameTextView = null;
		private TextView m_shohouValueTextView = null;
		private TableRow m_row = null;
	}

	/**
	 * Another row container that rebuilds its content from scratch on each update. It can reuse
	 * detached views collected by BeginUpdate, but CreateTextView constructs new TextViews from
	 * the outer m_context.
	 */
	private class ListContent extends LinearLayout
	{
		// Members
		private int m_karteViewerTextSize;
		private TextView m_cvisitStrTextView = null;
		/**
		 * Non-null only between BeginUpdate and EndUpdate; outside that window every Create* call
		 * builds a new view.
		 */
		private List<View> _backupViews = null;

		// Constructor
		public ListContent(Context context)
		{
			super(context);
			this.setOrientation(LinearLayout.VERTICAL);
		}

		// Public methods
		public void UpdateTextSize()
		{
			m_karteViewerTextSize = m_parentKarteViewer.GetDisplayTextSize();
		}

		// Private methods
		private TextView CreateTextView()
		{
			// Takes the first TextView in the backup list, so subclasses such as TableRow-free
			// text views all qualify; with no backup list or no match a new TextView is built.
			TextView textView = null;

			// Reuse a backed-up view if one of this type exists, removing it from _backupViews
			if (_backupViews != null)
			{
				for (int ii = 0; ii < _backupViews.size(); ii++)
				{
					View view = _backupViews.get(ii);
					if (view instanceof TextView)
					{
						textView = (TextView) view;
						_backupViews.remove(ii);
						break;
					}
				}
			}

			if (null == textView)
				textView = new TextView(m_context);

			return textView;
		}

		private TableLayout CreateTableLayout()
		{
			TableLayout tableLayout = null;

			// Reuse a backed-up view if one of this type exists, removing it from _backupViews
			if (_backupViews != null)
			{
				for (int ii = 0; ii < _backupViews.size(); ii++)
				{
					View view = _backupViews.get(ii);
					if (view instanceof TableLayout)
					{
						tableLayout = (TableLayout) view;
						_backupViews.remove(ii);
						break;
					}
				}
			}

			if (null == tableLayout)
				tableLayout = new TableLayout(m_context);

			return tableLayout;
		}

		private TableRow CreateTableRow()
		{
			TableRow tableRow = null;

			// Reuse a backed-up view if one of this type exists, removing it from _backupViews
			if (_backupViews != null)
			{
				for (int ii = 0; ii < _backupViews.size(); ii++)
				{
					View view = _backupViews.get(ii);
					if (view instanceof TableRow)
					{
						tableRow = (TableRow) view;
						_backupViews.remove(ii);
						break;
					}
				}
			}

			if (null == tableRow)
				tableRow = new TableRow(m_context);

			return tableRow;
		}

		// Collects all descendants, children of a group before the group itself
		private void AppendChildView(List<View> list, ViewGroup viewGroup)
		{
			for (int ii = 0; ii < viewGroup.getChildCount(); ii++)
			{
				View child = viewGroup.getChildAt(ii);
				if (child instanceof ViewGroup)
				{
					AppendChildView(list, (ViewGroup) child);
				}
				list.add(child);
			}
		}

		/**
		 * Snapshots every current descendant for reuse. It must run before Clear, because Clear
		 * detaches everything and a later walk would find nothing to collect.
		 */
		public void BeginUpdate()
		{
			_backupViews = new LinkedList<View>();
			AppendChildView(_backupViews, this);
		}

		/**
		 * Drops the reuse pool; views not taken by a Create* call during the update are no longer
		 * referenced here.
		 */
		public void EndUpdate()
		{
			if (_backupViews != null)
			{
				for (int ii = 0; ii < _backupViews.size(); ii++)
				{
					_backupViews.set(ii, null);
				}
				_backupViews.clear();
				_backupViews = null;
			}
		}

		/**
		 * Empties nested groups first and then this group, so no descendant stays attached to an
		 * intermediate group.
		 */
		private void ClearChildView(ViewGroup viewGroup)
		{
			for (int ii = 0; ii < viewGroup.getChildCount(); ii++)
			{
				View child = viewGroup.getChildAt(ii);
				if (child instanceof ViewGroup)
				{
					ClearChildView((ViewGroup) child);
				}
			}
			viewGroup.removeAllViews();
		}

		/**
		 * Also forgets the date text view, so the next SetCvisitString creates and adds a fresh
		 * one.
		 */
		public void Clear()
		{
			ClearChildView(this);
			m_cvisitStrTextView = null;
		}

		/**
		 * Creates and adds the date view only once per clear; later calls only update its text and
		 * style in place.
		 */
		public void SetCvisitString(String cvisitStr)
		{
			if (m_cvisitStrTextView == null)
			{
				m_cvisitStrTextView = CreateTextView();
				addView(m_cvisitStrTextView, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			m_cvisitStrTextView.setTextColor(Color.BLACK);
			m_cvisitStrTextView.setTextSize(m_karteViewerTextSize);
			m_cvisitStrTextView.setLineSpacing(0.0f, 0.920f);
			m_cvisitStrTextView.setIncludeFontPadding(false);
			m_cvisitStrTextView.setText(cvisitStr);
			m_cvisitStrTextView.setGravity(Gravity.LEFT);
		}

		/**
		 * Adds a title line followed by a table with one name/result row per entry; an empty list
		 * adds the title and an empty table.
		 */
		public void AddKensaKekka(String kensaTitleStr, List<KarteViewerPanel.KensaKekkaString> kensaKekkaList)
		{
			TextView titleTextView = CreateTextView();
			titleTextView.setTextColor(Color.BLACK);
			titleTextView.setTextSize(m_karteViewerTextSize);
			addView(titleTextView);
			titleTextView.setText(kensaTitleStr);
			titleTextView.setGravity(Gravity.LEFT);

			TableLayout tableLayout = CreateTableLayout();
			addView(tableLayout);

			Display display = ((WindowManager) m_parentActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int display_height = display.getHeight();
			int display_width = display.getWidth();

			int count = kensaKekkaList.size();
			for (int ii = 0; ii < count; ii++)
			{
				TableRow tableRow = CreateTableRow();
				tableLayout.addView(tableRow);

				KarteViewerPanel.KensaKekkaString kensaKekkaString = kensaKekkaList.get(ii);
				String kensaName = kensaKekkaString.kensaName;
				String kensaResult = kensaKekkaString.kensaResult;

				TextView nameTextView = CreateTextView();
				TextView resultTextView = CreateTextView();

				nameTextView.setText(kensaName);
				nameTextView.setTextColor(Color.BLACK);
				nameTextView.setTextSize(m_karteViewerTextSize);
				nameTextView.setLineSpacing(0.0f, 0.920f);
				nameTextView.setIncludeFontPadding(false);
				nameTextView.setGravity(Gravity.LEFT);

				resultTextView.setText(kensaResult);
				resultTextView.setTextColor(Color.BLACK);
				resultTextView.setTextSize(m_karteViewerTextSize);
				resultTextView.setLineSpacing(0.0f, 0.920f);
				resultTextView.setIncludeFontPadding(false);
				resultTextView.setGravity(Gravity.LEFT);

				// Columns are sized in pixels from the screen width rather than by weight: on a
				// 1080-pixel-wide display the name gets 756 and the result 324.
				double displayWidth = display_width;
				double nameWidth = displayWidth * 0.7;
				tableRow.addView(nameTextView, new TableRow.LayoutParams((int) nameWidth, LayoutParams.WRAP_CONTENT));
				tableRow.addView(resultTextView, new TableRow.LayoutParams((int) (displayWidth - nameWidth), LayoutParams.WRAP_CONTENT));
			}
		}

		/**
		 * Adds one three-column table row per prescription entry, combining several optional
		 * fields into the value column.
		 */
		public void AddShohou(List<KarteViewerPanel.ShohouString> shohouList)
		{
			TableLayout tableLayout = CreateTableLayout();
			addView(tableLayout);

			Display display = ((WindowManager) m_parentActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int display_height = display.getHeight();
			int display_width = display.getWidth();

			int count = shohouList.size();
			for (int ii = 0; ii < count; ii++)
			{
				TableRow tableRow = CreateTableRow();
				tableLayout.addView(tableRow);
				tableRow.setWeightSum(1.0f);

				KarteViewerPanel.ShohouString shohouString = shohouList.get(ii);
				int id3 = shohouString.m_id3;
				int nCode = shohouString.m_nCode;
				String shohouIndex = shohouString.shohouIndex;
				String shohouItem = shohouString.shohouItem;
				String strPoints = shohouString.m_strPoints;
				String strDays = shohouString.m_strDays;
				String pointsAndDays = strPoints + (strDays != null && !strDays.equals("") ? "x" + strDays : "");

				String valueStr = "";
				String resultValueStr = "";
				// Raw list whose elements are cast to String and joined with no separator, so
				// ["1", "2"] becomes "12".
				List resultValueList = shohouString.m_resultValueList;
				if (resultValueList != null)
				{
					int resultCount = resultValueList.size();
					resultValueStr = "";
					for (int jj = 0; jj < resultCount; jj++)
					{
						resultValueStr = resultValueStr + (String) resultValueList.get(jj);
					}
				}

				String strVolumn = shohouString.m_strVolumn;
				String strUnit = shohouString.m_strUnit;
				String strInsideOutsideHospital = shohouString.m_strInsideOutsideHospital;
				String ktStr = shohouString.m_ktStr;

				// Priority for the value column: a non-empty joined result wins, otherwise volume
				// plus unit when both are non-empty, otherwise the inside/outside-hospital text,
				// otherwise an empty string.
				if (resultValueStr != null && !resultValueStr.equals(""))
				{
					valueStr = resultValueStr;
				}
				else if (strVolumn != null && !strVolumn.equals("") && strUnit != null && !strUnit.equals(""))
				{
					valueStr = strVolumn + strUnit;
					// Only for id3 162: a non-empty ktStr is appended with a fixed suffix, and a
					// ktStr of "0" (after trimming) is shown as "1". For example, "2" plus "mg"
					// with ktStr "0" gives "2mg 1" followed by the suffix.
					if (id3 == 162)
					{
						if (ktStr != null && !ktStr.equals(""))
						{
							if (ktStr.trim().equals("0"))
							{
								ktStr = "1";
							}
							valueStr = valueStr + " " + ktStr + "\u5206\u753b";
						}
					}
					else if (id3 == 28 && ktStr != null && !ktStr.equals("") && strDays != null && !strDays.equals(""))
					{
						// A single-character day value is zero-padded, so with volume "2", unit
						// "mg", ktStr "8" and strDays "5" the value becomes "2mg 8:05 h".
						valueStr = valueStr + " " + ktStr + ":" + (strDays.trim().length() == 1 ? "0" + strDays : strDays) + " h";
					}

					// For every id3 other than 28, a day count other than empty, "0" or "1" is
					// appended inside fixed text; with strDays "7", "7" appears in the suffix.
					if (id3 != 28 && strDays != null && !strDays.equals("") && !strDays.equals("0") && !strDays.equals("1"))
					{
						valueStr = valueStr + "/\u65e5 \u00d7 " + strDays + "\u65e5";
					}
				}
				else if (strInsideOutsideHospital != null && !strInsideOutsideHospital.equals(""))
				{
					// Used only when there is no joined result and volume or unit is empty.
					valueStr = strInsideOutsideHospital;
				}

				TextView indexTextView = CreateTextView();
				indexTextView.setTextColor(Color.BLACK);
				indexTextView.setTextSize(m_karteViewerTextSize);
				indexTextView.setLineSpacing(0.0f, 0.920f);
				indexTextView.setIncludeFontPadding(false);
				indexTextView.setGravity(Gravity.LEFT);

				TextView itemTextView = CreateTextView();
				itemTextView.setTextColor(Color.BLACK);
				itemTextView.setTextSize(m_karteViewerTextSize);
				itemTextView.setLineSpacing(0.0f, 0.920f);
				itemTextView.setIncludeFontPadding(false);
				itemTextView.setGravity(Gravity.LEFT);

				TextView valueTextView = CreateTextView();
				valueTextView.setTextColor(Color.BLACK);
				valueTextView.setTextSize(m_karteViewerTextSize);
				valueTextView.setLineSpacing(0.0f, 0.920f);
				valueTextView.setIncludeFontPadding(false);
				valueTextView.setGravity(Gravity.CENTER);

				indexTextView.setText(shohouIndex);
				tableRow.addView(indexTextView, new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.1f));
				itemTextView.setText(shohouItem);
				tableRow.addView(itemTextView, new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.6f));
				valueTextView.setText(valueStr);
				tableRow.addView(valueTextView, new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.3f));
			}
		}

		public void AddText(String plainTextStr)
		{
			TextView textView = CreateTextView();
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(m_karteViewerTextSize);
			textView.setGravity(Gravity.LEFT);
			addView(textView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			textView.setText(plainTextStr);
		}

		/**
		 * Applies the size to the whole subtree through a UI_Global helper rather than through
		 * m_karteViewerTextSize.
		 */
		public void SetTextSizeOfChild(int textSize)
		{
			UI_Global.BroadTextSize2(this, textSize);
		}

		public void setExpanded(boolean expanded)
		{
		}
	} // End of inner class

	/**
	 * The row view used by the adapter. It keeps every view its Create* helpers have ever built
	 * and reuses them across binds by hiding and showing them instead of removing and re-adding.
	 */
	private class ListContent2 extends LinearLayout
	{
		// Members
		private List<View> m_availableViews;
		/**
		 * Every view this row has created, in creation order; entries are never removed, so each
		 * pooled view is owned by exactly one row.
		 */
		private List<View> m_backupViews;
		private int m_karteViewerTextSize;

		// Constructor
		public ListContent2(Context context)
		{
			super(context);

			// Both lists start empty, so the first bind of a new row creates every view it needs.
			m_availableViews = new LinkedList<View>();
			m_backupViews = new LinkedList<View>();

			this.setOrientation(LinearLayout.VERTICAL);
		}
		// Public methods
		public void UpdateTextSize()
		{
			m_karteViewerTextSize = m_parentKarteViewer.GetDisplayTextSize();
		}

		public void setExpanded(boolean expanded)
		{
		}

		/**
		 * Gets a pooled or new date view, styles it and makes it visible. If it is already a child
		 * of this row it keeps its original position, so a reused row shows views in the order
		 * they were first created.
		 */
		public void AddCvisitText(String cvisitStr)
		{
			int textSize = m_parentKarteViewer.GetDisplayTextSize();

			CvisitTextView textView = CreateCvisitTextView();
			textView.setVisibility(View.VISIBLE);
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(textSize);
			textView.setText(cvisitStr);
			textView.setGravity(Gravity.LEFT);
			// Attach rules shared by every Add* method: no parent means add at the end, another
			// ViewGroup parent means move it here, and this row as parent means leave it in place.
			ViewParent parent = textView.getParent();
			if (parent == null)
				addView(textView);
			else
			{
				if (parent != this)
				{
					if (parent instanceof ViewGroup)
					{
						ViewGroup parentAsViewGroup = (ViewGroup)parent;
						parentAsViewGroup.removeView(textView);
						addView(textView);
					}
				}
			}
		}

		public void AddKensaTime(String kensaTimeStr)
		{
			int textSize = m_parentKarteViewer.GetDisplayTextSize();

			KensaTimeTextView textView = CreateKensaTimeTextView();
			textView.setVisibility(View.VISIBLE);
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(textSize);
			textView.setText(kensaTimeStr);
			textView.setGravity(Gravity.LEFT);
			ViewParent parent = textView.getParent();
			if (parent == null)
				addView(textView);
			else
			{
				if (parent != this)
				{
					if (parent instanceof ViewGroup)
					{
						ViewGroup parentAsViewGroup = (ViewGroup)parent;
						parentAsViewGroup.removeView(textView);
						addView(textView);
					}
				}
			}
		}

		/**
		 * Returns the table so the caller can set the alternating background after the text is
		 * filled in.
		 */
		public KensakekkaTableLayout AddKensaKekkaItem(String kensaItemStr, String kensaResultStr)
		{
			int textSize = m_parentKarteViewer.GetDisplayTextSize();

			KensakekkaTableLayout ktLayout = CreateKensakekkaTableLayout();
			ktLayout.setVisibility(View.VISIBLE);
			ktLayout.SetInfo(kensaItemStr, kensaResultStr);
			ViewParent parent = ktLayout.getParent();
			if (parent == null)
				addView(ktLayout);
			else
			{
				if (parent != this)
				{
					if (parent instanceof ViewGroup)
					{
						ViewGroup parentAsViewGroup = (ViewGroup)parent;
						parentAsViewGroup.removeView(ktLayout);
						addView(ktLayout);
					}
				}
			}
			return ktLayout;
		}

		public void AddShohouSubItem(String shohouNumberStr, String shohouSubItemNameStr, String shohouValueStr)
		{
			int textSize = m_parentKarteViewer.GetDisplayTextSize();

			ShohouSubItemTableLayout shohouSubItemTableLayout = CreateShohouSubItemTableLayout();
			shohouSubItemTableLayout.setVisibility(View.VISIBLE);
			shohouSubItemTableLayout.SetInfo(shohouNumberStr, shohouSubItemNameStr, shohouValueStr);
			ViewParent parent = shohouSubItemTableLayout.getParent();
			if (parent == null)
				addView(shohouSubItemTableLayout);
			else
			{
				if (parent != this)
				{
					if (parent instanceof ViewGroup)
					{
						ViewGroup parentAsViewGroup = (ViewGroup)parent;
						parentAsViewGroup.removeView(shohouSubItemTableLayout);
						addView(shohouSubItemTableLayout);
					}
				}
			}
		}

		/**
		 * Pulls a pooled PlainTextView, sets its text and current display size, and attaches it by
		 * the same parent rules as AddCvisitText.
		 */
		public void AddText(String plainTextStr)
		{
			int textSize = m_parentKarteViewer.GetDisplayTextSize();

			PlainTextView textView = CreatePlainTextView();
			textView.setVisibility(View.VISIBLE);
			textView.setText(plainTextStr);
			textView.setTextSize(textSize);
			textView.setTextColor(Color.BLACK);
			textView.setText(plainTextStr);
			textView.setGravity(Gravity.LEFT);

			ViewParent parent = textView.getParent();
			if (parent == null)
				addView(textView);
			else
			{
				if (parent != this)
				{
					if (parent instanceof ViewGroup)
					{
						ViewGroup parentAsViewGroup = (ViewGroup)parent;
						parentAsViewGroup.removeView(textView);
						addView(textView);
					}
				}
			}
		}

		// Private methods
		private CvisitTextView CreateCvisitTextView()
		{
			// Removes the first CvisitTextView from m_availableViews so that one bind cannot hand
			// out the same view twice; a newly built view is recorded in m_backupViews for later
			// binds. The other Create* methods follow the same pattern for their own class.
			// m_context here is the enclosing list view's context.
			CvisitTextView cvisitTextView = null;

			// m_availableViewsからビューを見つける。もし見つかったら、m_availableViewsから取り除かれる
			cvisitTextView = null;
			if (m_availableViews != null)
			{
				for (int ii = 0; ii < m_availableViews.size(); ii++)
				{
					View view = m_availableViews.get(ii);
					if (view instanceof CvisitTextView)
					{
						cvisitTextView = (CvisitTextView) view;
						m_availableViews.remove(ii);
						break;
					}
				}
			}

			// A new view is not removed from m_availableViews because it was never in it; it
			// becomes available from the next BeginUpdate.
			if (null == cvisitTextView)
			{
				cvisitTextView = new CvisitTextView(m_context);
				m_backupViews.add(cvisitTextView);
			}

			return cvisitTextView;
		}

		private KensaTimeTextView CreateKensaTimeTextView()
		{
			KensaTimeTextView kensaTimeTextView = null;

			// m_availableViewsからビューを見つける。もし見つかったら、m_availableViewsから取り除かれる
			kensaTimeTextView = null;
			if (m_availableViews != null)
			{
				for (int ii = 0; ii < m_availableViews.size(); ii++)
				{
					View view = m_availableViews.get(ii);
					if (view instanceof KensaTimeTextView)
					{
						kensaTimeTextView = (KensaTimeTextView) view;
						m_availableViews.remove(ii);
						break;
					}
				}
			}

			if (null == kensaTimeTextView)
			{
				kensaTimeTextView = new KensaTimeTextView(m_context);
				m_backupViews.add(kensaTimeTextView);
			}

			return kensaTimeTextView;
		}

		private PlainTextView CreatePlainTextView()
		{
			PlainTextView plainTextView = null;

			// m_availableViewsからビューを見つける。もし見つかったら、m_availableViewsから取り除かれる
			plainTextView = null;
			if (m_availableViews != null)
			{
				for (int ii = 0; ii < m_availableViews.size(); ii++)
				{
					View view = m_availableViews.get(ii);
					if (view instanceof PlainTextView)
					{
						plainTextView = (PlainTextView) view;
						m_availableViews.remove(ii);
						break;
					}
				}
			}

			if (null == plainTextView)
			{
				plainTextView = new PlainTextView(m_context);
				m_backupViews.add(plainTextView);
			}

			return plainTextView;
		}

		private KensakekkaTableLayout CreateKensakekkaTableLayout()
		{
			KensakekkaTableLayout kensakekkaTableLayout = null;

			// m_availableViewsからビューを見つける。もし見つかったら、m_availableViewsから取り除かれる
			kensakekkaTableLayout = null;
			if (m_availableViews != null)
			{
				for (int ii = 0; ii < m_availableViews.size(); ii++)
				{
					View view = m_availableViews.get(ii);
					if (view instanceof KensakekkaTableLayout)
					{
						kensakekkaTableLayout = (KensakekkaTableLayout) view;
						m_availableViews.remove(ii);
						break;
					}
				}
			}

			if (null == kensakekkaTableLayout)
			{
				kensakekkaTableLayout = new KensakekkaTableLayout(m_context);
				m_backupViews.add(kensakekkaTableLayout);
			}

			return kensakekkaTableLayout;
		}

		private ShohouSubItemTableLayout CreateShohouSubItemTableLayout()
		{
			ShohouSubItemTableLayout shohouSubItemTableLayout = null;

			// m_availableViewsからビューを見つける。もし見つかったら、m_availableViewsから取り除かれる
			shohouSubItemTableLayout = null;
			if (m_availableViews != null)
			{
				for (int ii = 0; ii < m_availableViews.size(); ii++)
				{
					View view = m_availableViews.get(ii);
					if (view instanceof ShohouSubItemTableLayout)
					{
						shohouSubItemTableLayout = (ShohouSubItemTableLayout) view;
						m_availableViews.remove(ii);
						break;
					}
				}
			}

			if (null == shohouSubItemTableLayout)
			{
				shohouSubItemTableLayout = new ShohouSubItemTableLayout(m_context);
				m_backupViews.add(shohouSubItemTableLayout);
			}

			return shohouSubItemTableLayout;
		}

		/**
		 * Makes every view this row has ever created available again; it must run before the
		 * Create* calls of a bind.
		 */
		public void BeginUpdate()
		{
			m_availableViews.clear();
			m_availableViews.addAll(m_backupViews);
		}

		/**
		 * Nothing to release, since pooled views stay referenced in m_backupViews.
		 */
		public void EndUpdate()
		{
		}

		public void Clear()
		{
			Clear(false);
		}
		/**
		 * Hides every direct child with GONE whatever the argument; the views stay attached so
		 * Add* calls can show them again.
		 */
		public void Clear(boolean removeAllViews)
		{
			int count = getChildCount();
			for (int ii = 0; ii < count; ii++)
			{
				// Only direct children are hidden, and the table layouts are pooled whole with
				// their rows and text views inside.
				View child = getChildAt(ii);
				child.setVisibility(GONE);
			}
		}
	} // End of inner class

	/**
	 * Wires the adapter, click listener and gesture detector to the parent panel. The context must
	 * be an Activity, or the cast below throws ClassCastException.
	 */
	public ShohouKensaListView(Context context, KarteViewerPanel parentKarteViewerPanel) {
		super(context);

		m_context = context;
		m_parentKarteViewer = parentKarteViewerPanel;
		m_parentActivity = (Activity) context;
		m_listAdapter = new ShohouKensaListAdapter(context);

		// Zero divider height removes the gap between rows.
		setDividerHeight(0);

		setAdapter(m_listAdapter);
		setOnItemClickListener(m_onItemClickListener);

		// Created last, so it is ready before any touch event can reach onTouchEvent.
		gestureScanner = new GestureDetector(this); // this is GestureListener
	}

    /**
     * Field initializers run before the constructor body, so this listener is non-null when the
     * constructor registers it. It forwards the clicked position to the adapter's toggle.
     */
    private AdapterView.OnItemClickListener m_onItemClickListener = new AdapterView.OnItemClickListener()
    {
    	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    	{
    		ShohouKensaListAdapter adapter = (ShohouKensaListAdapter)getAdapter();
    		adapter.toggle(position);
    	}
    };

    /**
     * Any touch-down lets the panel decide whether to show or hide its zoom controls.
     */
    @Override
    public boolean onDown(MotionEvent e)
    {
    	m_parentKarteViewer.AutoShowOrHideZoomControls();
    	return true;
    }

	/**
	 * Passes fling velocities to the panel, which chooses whether to switch modes; it is guarded
	 * against a null panel, unlike the other callbacks.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
    	if (m_parentKarteViewer != null)
		{
			m_parentKarteViewer.CheckAndSwitchMode(velocityX, velocityY);
		}
		return true;
	}

    @Override
    public void onLongPress(MotionEvent e)
    { }

	/**
	 * Scrolling also updates the zoom controls; the list itself scrolls through
	 * super.onTouchEvent.
	 */
	@Override
	public boolean onScroll(MotionEvent e1,MotionEvent e2, float distanceX, float distanceY)
	{
    	m_parentKarteViewer.AutoShowOrHideZoomControls();
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	/**
	 * Forwards to the adapter's SetTextSizeToElements; rows pick up the display text size on their
	 * next bind.
	 */
	public void SetTextSizeToElements(int textSize)
	{
		m_listAdapter.SetTextSizeToElements(textSize);
	}

    /**
     * The returned item is already in the adapter's list; fill it with one Set*Info call, then
     * call NotifyChanged or NotifyAdapterDataSetChanged so it is drawn.
     */
    public ShohouKensaItem2 AddShohouKensaItem2()
    {
    	ShohouKensaItem2 shohouKensaItem2 = m_listAdapter.AddShohouKensaItem2();
    	return shohouKensaItem2;
    }

    /**
     * Same as NotifyChanged but tolerates a null adapter.
     */
    public void NotifyAdapterDataSetChanged()
    {
		if (null != m_listAdapter)
		{
			m_listAdapter.notifyDataSetChanged();
		}
    }

    public void RemoveUnnecessaryShohouKensaItem()
    {
		if (null != m_listAdapter)
		{
			m_listAdapter.RemoveUnnecessaryShohouKensaItem();
		}
    }

    /**
     * Clears both the items and the per-day load records.
     */
    public void Reset()
    {
    	m_listAdapter.Reset();
    }
    public void ClearView()
    {
    	m_listAdapter.ClearView();
    }

    public void NotifyChanged()
    {
    	m_listAdapter.notifyDataSetChanged();
    }

	/**
	 * Scrolls so that the first row sits at the very top.
	 */
	public void ResetPosition()
	{
		setSelectionFromTop(0, 0);
	}

	/**
	 * Appends without checking for an existing entry for the same day, so duplicates are possible;
	 * lookups then use the first match.
	 */
	public void AddItemLoadInfo(Date date, ItemLoadStatus loadStatus)
	{
		if (null == m_itemLoadInfo_list)
			m_itemLoadInfo_list = new LinkedList<ItemLoadInfo>();
		ItemLoadInfo itemLoadInfo = new ItemLoadInfo(date, loadStatus);
		m_itemLoadInfo_list.add(itemLoadInfo);
	}
	public List<ItemLoadInfo> GetItemLoadInfoList()
	{
		return m_itemLoadInfo_list;
	}
	/**
	 * Updates the status of the first entry for the same calendar day, or appends a new entry when
	 * there is none. Entries with a null date are skipped; the date argument must be non-null once
	 * any dated entry exists, or getYear throws.
	 */
	public void SetItemLoadInfo(Date date, ItemLoadStatus loadStatus)
	{
		if (null == m_itemLoadInfo_list)
			m_itemLoadInfo_list = new LinkedList<ItemLoadInfo>();
		for (int ii = 0; ii < m_itemLoadInfo_list.size(); ii++)
		{
			ItemLoadInfo itemLoadInfo = m_itemLoadInfo_list.get(ii);
			Date itemLoadInfoDate = itemLoadInfo.GetDate();
			if (itemLoadInfoDate == null)
				continue;
			// Compares year, month and day in the default time zone; because the bitwise &
			// evaluates all three comparisons, any difference in one part rules out the match.
			if (	(itemLoadInfoDate.getYear() == date.getYear()) &
					(itemLoadInfoDate.getMonth() == date.getMonth()) &
					(itemLoadInfoDate.getDate() == date.getDate())
				)
			{
				itemLoadInfo.SetLoadStatus(loadStatus);
				return;
			}
		}

		// Reached only when no entry matched, so the list holds at most one entry per day that was
		// added through this method.
		ItemLoadInfo itemLoadInfo = new ItemLoadInfo(date, loadStatus);
		m_itemLoadInfo_list.add(itemLoadInfo);
	}
	/**
	 * Reports true only when the first entry for that calendar day is Loaded; a day with no entry,
	 * or with status Unloaded or Loading, gives false.
	 */
	public boolean IsLoaded(Date date)
	{
		if (null == m_itemLoadInfo_list)
			return false;
		for (int ii = 0; ii < m_itemLoadInfo_list.size(); ii++)
		{
			ItemLoadInfo itemLoadInfo = m_itemLoadInfo_list.get(ii);
			Date itemLoadInfoDate = itemLoadInfo.GetDate();
			if (itemLoadInfoDate == null)
				continue;
			if (	(itemLoadInfoDate.getYear() == date.getYear()) &
					(itemLoadInfoDate.getMonth() == date.getMonth()) &
					(itemLoadInfoDate.getDate() == date.getDate())
				)
			{
				// The first matching entry decides the result, even if a later duplicate has a
				// different status.
				return itemLoadInfo.GetLoadStatus() == ItemLoadStatus.Loaded;
			}
		}
		return false;
	}
}
