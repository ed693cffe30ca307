/*
 * Shows one prescription block as a RelativeLayout: the constructor stores the Shohou data, then
 * InitializeControl adds a hidden order-status header (ShohouOrderLayout) and, for each
 * ShohouItem, one ShohouSubItemElements group of child text views (name, hospital label, volume or
 * test results, points, day). onMeasure and onLayout run the same per-row arithmetic, putting the
 * name on the left and the volume, points and day columns against the right edge, so the two must
 * change together. Taps select rows through each group's vertical extent, and long presses go
 * first to SD_ShohouView and then to the long-press listener. Edits in the day and volume fields
 * write straight back into the ShohouItem objects. Width is read from the parent SD_View, and the
 * header band is reserved only when the INI switch, the shohou-limit statuses and the order rules
 * all allow it.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaza.androidDrs.SD_Helper.SC_INI_Info;
import com.jalvaza.androidDrs.SD_Helper.ViewHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own GestureDetector listener; only onLongPress and onSingleTapUp do any work, and
 * the other callbacks return false or are empty.
 */
public class ShohouItemView extends RelativeLayout implements SD_View, GestureDetector.OnGestureListener
{
	/**
	 * ShohouTextViewList
	 * @see {@linkplain java.util.LinkedList}
	 * @see {@linkplain java.util.List}
	 */
	private List<ShohouTextView> m_shohouTextViewList = new LinkedList<ShohouTextView>();
	
	/**
	 * ShohouSubItemElemensList
	 * @see {@linkplain java.util.LinkedList}
	 * @see {@linkplain java.util.List}
	 */
	private List<ShohouSubItemElements> m_shohouSubItemElementsList = new LinkedList<ShohouSubItemElements>();
	
	/**
	 * Position and height for the SD_View contract; the _NB and _SD setters both write these same
	 * fields, while width is never stored here and is forwarded to the parent instead.
	 */
	public int m_left = 0;
	public int m_top = 0;
	public int m_width = 0;
	public int m_height = 0;
	
	/**
	 * 描画の倍率
	 */
	private float m_zoomFactor = 1.0f;
	
	/**
	 * 入力許可
	 */
	private boolean m_bWritable = false;

	
	/**
	 * Base frame stroke before scaling; the constructor passes it through
	 * UI_Global.AdjustByDensityAndResol to get m_frameWidth, which sets both the top rule's stroke
	 * and its inset.
	 */
	private final int DEFAULT_FRAME_WIDTH = 1;
	
	/**
	 * Width of the right-hand volume column: onLayout gives the volume, test-result or
	 * hospital-label view a slot this wide, and the measure pass moves that view below the name
	 * when the name's last line leaves less room than this.
	 */
	private final int DEFAULT_VOLUMN_WIDTH = 90;
	
	/**
	 * 点数の表示幅（default）
	 */
	private final int DEFAULT_TENSUU_WIDTH = 60;
	
	/**
	 * 日数の表示幅（default）
	 */
	private final int DEFAULT_Day_WIDTH = 40;

	/**
	 * Kept so that onSingleTapUp can test whether the host implements IKarteEdit_ACT, and so that
	 * child views created later share the same context.
	 */
	private Context m_context;
	
	/**
	 * SD_ShohouView
	 */
	private SD_ShohouView m_shohouView;
	
	/**
	 * GestureDetector
	 */
	private GestureDetector m_gestureDetector;
	
	/**
	 * コメント情報
	 */
	private Comeh m_comehData;

	/**
	 * 処方情報
	 */
	private Shohou m_shohouItemData;
	
	/**
	 * 枠線の太さ
	 */
	private int m_frameWidth;
	
	/**
	 * 枠線
	 */
	private Paint m_paint_frame;

	/**
	 * テキストサイズ
	 */
	private int m_textSize;
	
	/**
	 * 分量の表示幅
	 */
	private int m_volumn_width;
	
	/**
	 * 点数の表示幅
	 */
	private int m_tensuu_width;
	
	/**
	 * 日数の表示幅
	 */
	private int m_day_width;

	/**
	 * オーダー情報
	 */
	public ShohouOrderLayout m_shohouOrderLayout;
	
	/**
	 * @param context
	 * @param shohouView　処方タブ
	 * @param comeData　コメント情報
	 * @param shohouItemData 処方情報
	 * @param textSize
	 */
	public ShohouItemView(Context context, SD_ShohouView shohouView,Comeh comeData, Shohou shohouItemData, int textSize)
	{
		super(context);
		
		this.m_context = context;
		
		this.m_shohouView = shohouView;
		
		// This view is its own listener; onTouchEvent hands every event to this detector so that
		// onLongPress and onSingleTapUp fire.
		m_gestureDetector = new GestureDetector(this);
		
		m_comehData = comeData;

		m_shohouItemData = shohouItemData;
		
		// The stroke is scaled once here, so a later density change does not affect an existing
		// view.
		m_frameWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_FRAME_WIDTH, context);
		
		m_paint_frame = new Paint();
		m_paint_frame.setAntiAlias(true);
		m_paint_frame.setColor(Color.BLACK);
		m_paint_frame.setStrokeWidth(m_frameWidth);
		
		// These must be set before InitializeControl runs, because the header's status width and
		// every child view are built from m_textSize.
		m_textSize = textSize;
		m_volumn_width = DEFAULT_VOLUMN_WIDTH;
		m_tensuu_width = DEFAULT_TENSUU_WIDTH;
		m_day_width = DEFAULT_Day_WIDTH;
		
		// Setting a background, even a transparent one, clears a ViewGroup's will-not-draw flag,
		// so onDraw below is actually called and can paint the top rule and the selection boxes.
		setBackgroundColor(Color.TRANSPARENT);
		
		// A clickable view returns true from View.onTouchEvent on the down event, so it keeps
		// receiving the rest of the gesture and the detector sees the up and long-press timing.
		setClickable(true);

		// Runs last because it reads every field set above.
		InitializeControl();
	}
	
	/**
	 * 処方画面（表示用）の初期化：ShohouOrderLayout/ShohouTextView
	 * @see {@linkplain ShohouTextView}
	 */
	public void InitializeControl()
	{
		// Without Shohou data no header and no rows are built.
		if(m_shohouItemData == null)
		{
			return;
		}
		
		m_shohouItemData.GetShohouNumber();
		
		// オーダー情報の追加
		InitShohouOrderLayout();

		// Each ShohouItem becomes one ShohouSubItemElements group, numbered from 1: the third item
		// in the list is passed 3.
		List<Shohou.ShohouItem> shohouItemList = m_shohouItemData.GetShohouItemList();
		final int count = shohouItemList.size();
		for(int i = 0; i < count; i++)
		{
			Shohou.ShohouItem itemData = shohouItemList.get(i);
			AddShohouTextView(itemData, i+1);
		}
		
		// Must run after all rows exist, because it looks for the last day view across every row
		// and hides all the others.
		UpdateDayViewVisibility();
	}
	
	public SD_ShohouView GetShohouView()
	{
		return m_shohouView;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The detector only observes the event; the return value comes from RelativeLayout's
		// default handling, which for this clickable view keeps the touch stream coming.
		m_gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent event)
	{
		// SD_ShohouView gets the first chance; if it reports the press as consumed, row-level
		// handling is skipped.
		if(CallBack_ShohouView__onLongPress_ShohouItemView())
		{
			// return true means "Consume event" here
			return;
		}
		
		// Only in writable mode. The touched row is found by y, so a press on the header band or
		// between rows gives index -1; both the block number and that index go to the listener set
		// through SetShohouItemOnLongPressListener.
		if (m_bWritable)
		{
			int elementsIndex = GetIndexOfElement((int)event.getY());
			int m_nShohou = GetShohouNumber();
			m_longPressListener.OnShohouItemLongPress(m_nShohou, elementsIndex);
		}
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent event)
	{
		
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent event)
	{
		// When the host implements IKarteEdit_ACT and the global switch is on, a tap opens the
		// input activity for this block instead of changing the selection.
		if(m_context instanceof IKarteEdit_ACT
				&& UI_Global.Get_b_switch_to_ShohouInputActivity_when_single_tap_up_shohou_view())
		{
			( (IKarteEdit_ACT) m_context ).ShowShohouInputActivity(m_shohouView, m_comehData);
			
			return false;			
		}
		
		float y = event.getY();
		
		// Selection by tap uses the first row whose inclusive top-to-bottom range holds y. Tapping
		// row 0 flips its state and copies it to every row, so it works as select-all or
		// clear-all; any other row toggles alone. Example: rows 0 to 2 clear, tap row 0 → all
		// selected; then tap row 2 → only row 2 cleared.
		if(m_shohouSubItemElementsList != null
				&& m_shohouSubItemElementsList.size() > 0)
		{
			final int count = m_shohouSubItemElementsList.size();
			for(int i = 0; i < count; i++)
			{
				ShohouSubItemElements elements = m_shohouSubItemElementsList.get(i);
				if(elements.WithinTheArea(y))
				{
					if(i == 0)
					{
						boolean bSelected = !elements.IsSelected();
						SetSelectedToAllSubItems(bSelected);
					}
					else
					{
						// otherwise
						elements.ClickThis();
					}
					// Ranges are inclusive at both ends and a row's bottom can equal the next
					// row's top, so stopping at the first match makes the upper row win on a
					// shared edge.
					break;
				}
			}
		}
		
		// Repaints so onDraw shows the new selection boxes.
		invalidate();
		
		return false;
	}
	
	/**
	 * With no SD_ShohouView there is no outer handler, so the press is never treated as consumed.
	 */
	private boolean CallBack_ShohouView__onLongPress_ShohouItemView()
	{
		if(m_shohouView == null)
		{
			return false;
		}
		return m_shohouView.OnLongPress_ShohouItemView();
	}
	
	/**
	 * The first argument is ignored; the row is found by y alone.
	 */
	private ShohouSubItemElements GetElement(int elementsIndex, int y)
	{
		return GetElement(y);
	}
	
	private ShohouSubItemElements GetElement(int y)
	{
		// A negative index means no row contains y.
		int index = GetIndexOfElement(y);
		if(index < 0)
		{
			return null;
		}
		if(m_shohouSubItemElementsList == null
				&& m_shohouSubItemElementsList.size() < index+1)
		{
			return null;
		}
		return m_shohouSubItemElementsList.get(index);
	}
	
	/**
	 * The first argument is ignored; this delegates to the y-only lookup.
	 */
	private int GetIndexOfElement(int notused, int y)
	{
		return GetIndexOfElement(y);
	}
	
	/**
	 * Linear scan in list order returning the index of the first row whose inclusive
	 * GetTop..GetBottom range holds y, or -1 for an empty list or no match. Rows not yet laid out
	 * report top and bottom 0, so y = 0 can match them.
	 */
	private int GetIndexOfElement(int y)
	{
		if(m_shohouSubItemElementsList != null
				&& m_shohouSubItemElementsList.size() > 0)
		{
			final int count = m_shohouSubItemElementsList.size();
			for(int i = 0; i < count; i++)
			{
				ShohouSubItemElements elements = m_shohouSubItemElementsList.get(i);
				if(elements.WithinTheArea(y))
				{
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public int Get_bNewlyCreated()
	{
		// Reports 0 for every instance.
		return 0;
	}

	@Override
	public void SetLeft_NB(int left)
	{
		m_left = left;
	}

	@Override
	public int GetLeft_NB()
	{
		return m_left;
	}

	@Override
	public void SetTop_NB(int top)
	{
		m_top = top;
	}

	@Override
	public int GetTop_NB()
	{
		return m_top;
	}

	/**
	 * Width lives on the parent: the value is forwarded when the parent is an SD_View and dropped
	 * otherwise.
	 */
	@Override
	public void SetWidth_NB(int width)
	{
		ViewParent vp = this.getParent();
		if(vp instanceof SD_View)
		{
			((SD_View) vp).SetWidth_NB(width);
		}
	}
	
	@Override
	public int GetWidth_NB()
	{
		// 0 when the parent is not an SD_View.
		ViewParent vp = this.getParent();
		if(vp instanceof SD_View)
		{
			return ((SD_View) vp).GetWidth_NB();
		}
		return 0;
	}
	
	@Override
	public void SetHeight_NB(int height)
	{
		// Height is kept locally, unlike width.
		m_height = height;
	}

	@Override
	public int GetHeight_NB()
	{
		return m_height;
	}

	/**
	 * The _SD accessors share m_left, m_top and m_height with the _NB accessors, so setting either
	 * kind changes what both return.
	 */
	@Override
	public void SetLeft_SD(int nLeft)
	{
		m_left = nLeft;
	}
	
	@Override
	public int GetLeft_SD()
	{
		return m_left;
	}
	
	@Override
	public void SetTop_SD(int nTop)
	{
		m_top = nTop;
	}
	
	@Override
	public int GetTop_SD()
	{
		return m_top;
	}
	
	@Override
	public void SetWidth_SD(int nWidth)
	{
		ViewParent vp = this.getParent();
		if(vp instanceof SD_View)
		{
			((SD_View) vp).SetWidth_SD(nWidth);
		}
	}
	
	/**
	 * Returns the parent SD_View's width, or 0 when there is none;
	 * Get_this_width__onMeasure_onLayout__impl treats 0 or less as the trigger for its fallback
	 * search.
	 */
	@Override
	public int GetWidth_SD()
	{
		ViewParent vp = this.getParent();
		if(vp instanceof SD_View)
		{
			return ((SD_View) vp).GetWidth_SD();
		}
		return 0;
	}
	
	@Override
	public void SetHeight_SD(int nHeight)
	{
		m_height = nHeight;
	}
	
	@Override
	public int GetHeight_SD()
	{
		return m_height;
	}

	/**
	 * Only the volume and day views are switched; name, hospital label, test-result and points
	 * views stay read-only. The flag also gates long-press reporting and the selection boxes drawn
	 * in onDraw.
	 */
	@Override
	public void SetWritable(boolean bWritable)
	{
		m_bWritable = bWritable;
		
		if(m_shohouSubItemElementsList == null)
		{
			return;
		}
		for(ShohouSubItemElements elements : m_shohouSubItemElementsList)
		{
			ShohouTextView shohou2LowerRowTextView = elements.m_shohouVolumnAndUnitTextView;
			if(shohou2LowerRowTextView != null)
			{
				shohou2LowerRowTextView.SetEditable(m_bWritable);
			}
			
			ShohouTextView shohouDayTextView = elements.m_shohouDayTextView;
			if(shohouDayTextView != null)
			{
				shohouDayTextView.SetEditable(m_bWritable);
			}
		}
	}

	@Override
	public boolean IsWritable()
	{
		return m_bWritable;
	}

	@Override
	public boolean IsModified()
	{
		// Always false for this view.
		return false;
	}

	@Override
	public boolean Get_bShowTracker()
	{
		return false;
	}

	@Override
	public void Set_bShowTracker(boolean bShowTracker)
	{
	}

	@Override
	public void SetZoomFactor(float factor)
	{
		m_zoomFactor = factor;
	}

	@Override
	public float GetZoomFactor()
	{
		return m_zoomFactor;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		int width = this.getWidth();
		int height = this.getHeight();
		
		// The Rect is created once and reused on every draw.
		if(m_drawingRect == null)
		{
			m_drawingRect = new Rect();
		}
		
		// getDrawingRect includes the scroll offset, so the coordinates below follow any scrolling
		// of this view.
		getDrawingRect(m_drawingRect);
		
		// The top rule is inset by one frame width on each side and from the top: with
		// m_frameWidth 2 on a 300-pixel-wide view it runs from x 2 to 298 at y 2.
		int left = m_drawingRect.left;
		int top = m_drawingRect.top;
		int right = m_drawingRect.right;
		int bottom = m_drawingRect.bottom;
		
		// 水平線
		canvas.drawLine(left + m_frameWidth, top + m_frameWidth, right - m_frameWidth, top + m_frameWidth, m_paint_frame);
		
		// Selection boxes appear only in writable mode.
		if(m_bWritable)
		{
			FocusSelectedSubItems(canvas);
		}
	}
	
	private Rect m_drawingRect;
	
	/**
	 * Fills a grey box behind each selected row. Paint's default style is FILL, and a ViewGroup's
	 * onDraw runs before its children are drawn, so the row text appears on top of the box.
	 */
	private void FocusSelectedSubItems(Canvas canvas)
	{
		if( ! IsAnySubItemSelected())
		{
			return;
		}
		
		// Boxes are inset three frame widths left and right. The first row's top and the last
		// row's bottom move in by two frame widths: with frame 2, a single row spanning 10 to 40
		// is filled from 14 to 36.
		Rect drawingRect = m_drawingRect;
		int frame1 = m_frameWidth;
		int frame2 = m_frameWidth * 2;
		int frame3 = m_frameWidth * 3;
		
		int left = drawingRect.left + frame3;
		int right = drawingRect.right - frame3;
		
		if(m_shohouSubItemElementsList == null
				|| m_shohouSubItemElementsList.size() <= 0)
		{
			return;
		}
		
		final int count = m_shohouSubItemElementsList.size();
		for(int i = 0; i < count; i++)
		{
			ShohouSubItemElements elements = m_shohouSubItemElementsList.get(i);
			if( ! elements.IsSelected())
			{
				continue;
			}
			int top = elements.GetTop();
			int bottom = elements.GetBottom();
			
			if(i == 0)
			{
				top += frame2;
			}
			if(i == count - 1)
			{
				bottom -= frame2;
			}
			
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.rgb(180, 180, 180));
			paint.setStrokeWidth(m_frameWidth);
			
			canvas.drawRect(left, top, right, bottom, paint);			
		}
	}
	
	/**
	 * SD_ShohouView.OnShohouItemLongPressListener
	 */
	private SD_ShohouView.OnShohouItemLongPressListener m_longPressListener;

	/**
	 * Listenerの設定
	 * @param l
	 */
	public void SetShohouItemOnLongPressListener(SD_ShohouView.OnShohouItemLongPressListener l)
	{
		// Read by onLongPress in writable mode when SD_ShohouView does not consume the press.
		m_longPressListener = l;
	}
	
	/**
	 * Created on first use by GetIndentWidth and reused.
	 */
	private TextPaint m_tempTextPaint_1;
	
	/**
	 * Three spaces; their rendered width at the current text size, plus the side margin, is the
	 * indent of every row after the first.
	 */
	private static final String STR_INDENT = "   ";
	
	/**
	 * 
	 * @return STR_INDENTの描画幅
	 */
	public int GetIndentWidth()
	{
		if(m_tempTextPaint_1 == null)
		{
			m_tempTextPaint_1 = new TextPaint();
			m_tempTextPaint_1.setAntiAlias(true);
			m_tempTextPaint_1.setColor(Color.BLACK);
		}
		// Text size is reapplied on every call so the width follows SetFontSize; the float width
		// is truncated to int.
		m_tempTextPaint_1.setTextSize(m_textSize);
		return (int)m_tempTextPaint_1.measureText(STR_INDENT);
	}
	
	public boolean IsAnySubItemSelected()
	{
		// Builds the full index array only to test whether it is empty.
		return GetArrSelected().length > 0 ? true : false;
	}
	
	/**
	 * Indices in ascending list order, e.g. rows 1 and 3 selected gives {1, 3}; an empty array,
	 * never null, when nothing is selected. Unlike GetSelectedShohouSubIndexArr, row 0 gets no
	 * special meaning here.
	 */
	public int[] GetArrSelected()
	{
		List<Integer> indexList = new LinkedList<Integer>();
		if(m_shohouSubItemElementsList != null
				&& m_shohouSubItemElementsList.size() > 0)
		{
			final int count = m_shohouSubItemElementsList.size();
			for(int i = 0; i < count; i++)
			{
				ShohouSubItemElements item = m_shohouSubItemElementsList.get(i);
				if(item.IsSelected())
				{
					indexList.add(i);
				}
			}
		}
		// count
		final int countOfIndex = indexList.size();
		// indexList→arrIndex
		int[] arrIndex = new int[countOfIndex];
		for(int _i = 0; _i < countOfIndex; _i++)
		{
			arrIndex[_i] = indexList.get(_i);
		}
		return arrIndex;
	}
	
	/**
	 * Sets the same flag on every row; used when row 0 is tapped.
	 */
	private void SetSelectedToAllSubItems(boolean bSelected)
	{
		if(m_shohouSubItemElementsList != null
				&& m_shohouSubItemElementsList.size() > 0)
		{
			final int count = m_shohouSubItemElementsList.size();
			for(int i = 0; i < count; i++)
			{
				ShohouSubItemElements item = m_shohouSubItemElementsList.get(i);
				item.SetSelected(bSelected);
			}
		}
	}
    
	/**
	 * ShohouOrderLayoutの初期化（新しくViewを追加する）
	 * @see {@linkplain #ShohouOrderLayout}
	 * @see {@linkplain #addView}
	 */
    private void InitShohouOrderLayout()
    {
    	// The status column width is the widest of all status strings at the current text size, so
    	// the header does not change width when the status text changes.
    	int statusWidth = Calc_max_width_of_str_order_status();
    	m_shohouOrderLayout = new ShohouOrderLayout(m_context, this, m_textSize, statusWidth);
    	addView(m_shohouOrderLayout);
    	// Added hidden; the band above the first row is reserved only when Get_bShowShohouOrder is
    	// true at measure and layout time.
    	m_shohouOrderLayout.setVisibility(View.GONE);
    	// Fills in the status and the time line at once so the header is current from creation.
    	Update_str_order_status_and_time();
    }

	/**
	 * 表示オブジェクトの追加
	 * @param shohouItem
	 * @param indexOfItems
	 */
	public void AddShohouTextView(Shohou.ShohouItem shohouItem, int indexOfItems)
	{
		// The group is appended before any view so its list index matches the item's position;
		// views are then added in a fixed order: name, hospital label, volume or test results,
		// points, day.
		final ShohouSubItemElements shohouSubItemElements = new ShohouSubItemElements(shohouItem, indexOfItems);
		m_shohouSubItemElementsList.add(shohouSubItemElements);
		
		int id = shohouItem.GetID();
		int nc = shohouItem.GetNC();
		int sq = shohouItem.GetSQ();
		
		String strShohouName = shohouItem.Get_display_str();	// Name
		
		List<String> list_kensa_kekka = new LinkedList<String>();
		String strVolumn = null;
		String strUnit = null;
		String strInOutHospital = null;
		String strTensuu = null;				// tensuu
		String strDay = null;					// day
		String strDisplay_day_x_day = null;
		
		{
			// Volume and unit are read only when the item has a dosage; otherwise both stay null
			// and no volume view is made.
			if(shohouItem.GetHaveDosage())
			{
				strVolumn = shohouItem.GetVolumn();	// volumn+unit
				strUnit= shohouItem.GetUnit();
			}
		}
		
		// Code 1 and code 2 each select one of the two labels; any other value leaves the label
		// null so no view is created.
		switch(shohouItem.GetInOutHosptial())
		{
		case 1:
			strInOutHospital = "院内";
			break;
		case 2:
			strInOutHospital = "院外";
			break;
		default:
			strInOutHospital = null;// 分からない場合、非表示
			break;
		}

		// Without Comeh data only the name, hospital label and volume can appear, since test
		// results, points and day stay empty or null.
		if(m_comehData == null)
		{
			DrsLog.i("ui_", "in ShohouItemView.InitializeControl()     m_comehData is null");
		}
		else
		{
			int item = shohouItem.GetID();		// item
			int ncode = shohouItem.GetNC();		// ncode
			
			// 検査結果得る
			boolean isItKensa = m_comehData.IsKensa(item, ncode);
			if (isItKensa)
			{
				// Each SimpleResult adds its result string; a null list leaves the results empty,
				// so the volume branch is used instead.
				List<KensaKekka.SimpleResult> lis_kensa_kekka = m_comehData.GetAllResults(item, ncode);
				if(lis_kensa_kekka != null)
				{
					int count = lis_kensa_kekka.size();
					for (int i = 0; i < count; i++)
					{
						KensaKekka.SimpleResult sim_kensa_kekka = lis_kensa_kekka.get(i);
						String strResultValue = sim_kensa_kekka.GetResultValue();
						list_kensa_kekka.add(strResultValue);
					}
				}
			}
			
			// 日数[day]
			int day = shohouItem.GetDay();		// day
			// Points come from the Kus record; a missing record means no points view.
			MasterSection.KusMaster.Kus kusData = m_comehData.GetKus(item, ncode);
			boolean isMedicine = ShohouInfo.IsMedicine(item);
			
			if(kusData == null)
			{
				strTensuu = null;
			}
			else
			{
				strTensuu = kusData.GetTN();	// tensuu
			}
			
			// The day is blank only when it is 0 and the item is not a medicine; a medicine with
			// day 0 still shows " x 0". Example: day 14 gives strDay "14" and the display text " x
			// 14".
			if (day == 0 && isMedicine == false)
			{
				strDay = "";
				strDisplay_day_x_day = "";
			}
			else
			{
				strDay = Integer.toString(day);	// day
				strDisplay_day_x_day = " x " + strDay;	// day ×日数
			}
		}

		// Name
		if(strShohouName == null || strShohouName.equals(""))
		{
			// なし
		}
		else
		{
			// Comment and guidance items get a marker prefix. An empty or null name means no name
			// view, and the measure and layout passes stop at such a row.
			String display_name = Get_display_name_shohou_item(strShohouName, id, nc, sq);
			shohouSubItemElements.AddElement(AddShohouTextView(indexOfItems, shohouItem, ShohouTextView.Type.ShohouName, display_name),
					ShohouTextView.Type.ShohouName);
		}
		// 院内・院外
		if(strInOutHospital == null || strInOutHospital.equals(""))
		{
			// なし
		}else{
			// The hospital label becomes one of the candidates for the row's right-hand slot.
			shohouSubItemElements.AddElement(AddShohouTextView(indexOfItems, shohouItem, ShohouTextView.Type.InOutHospital, strInOutHospital),
					ShohouTextView.Type.InOutHospital);
		}
		
		// 検査結果があれば検査結果、なければ分量・単位
		if(list_kensa_kekka == null || list_kensa_kekka.equals("") || list_kensa_kekka.size() <= 0)
		{
			// A volume view needs both the volume and the unit to be non-empty.
			if(strVolumn == null || strVolumn.equals("")
					|| strUnit == null || strUnit.equals(""))
			{
				// なし
			}
			else
			{
				// Built directly instead of through the helper so it gets its decimal key listener
				// and watcher; addView is still needed to make it a child of this layout.
				VolumnAndUnitTextView shohouTextView = new VolumnAndUnitTextView(
						m_context, shohouItem, indexOfItems, ShohouTextView.Type.VolumnAndUnit,
						strVolumn, strUnit, m_textSize);
				addView(shohouTextView);
				shohouSubItemElements.AddElement(shohouTextView, ShohouTextView.Type.VolumnAndUnit);
			}
		}
		else
		{
			// 検査結果
			final int count = list_kensa_kekka.size();
			// One view per result; AddElement keeps only the last one in
			// m_shohouKensakekkaTextView, which is the one measured and placed, while all of them
			// enter the group's view list.
			for (int i = 0; i < count; i++)
			{
				String strKensaKekka = list_kensa_kekka.get(i);
				shohouSubItemElements.AddElement(AddShohouTextView(indexOfItems, shohouItem, ShohouTextView.Type.KensaKekka, strKensaKekka),
						ShohouTextView.Type.KensaKekka);
			}
		}

		// 点数
		if(strTensuu == null || strTensuu.equals(""))
		{
			// なし
		}
		else
		{
			// The helper makes points views INVISIBLE, but they are still measured and placed, so
			// the points column keeps its space.
			shohouSubItemElements.AddElement(AddShohouTextView(indexOfItems, shohouItem, ShohouTextView.Type.Tensuu, strTensuu),
					ShohouTextView.Type.Tensuu);
		}
		
		// 日数
		if(strDisplay_day_x_day == null || strDisplay_day_x_day.equals(""))
		{
			// なし
		}
		else
		{
			// DayTextView is given the bare day string and adds the " x " prefix itself;
			// strDisplay_day_x_day only decides whether the view is built.
			DayTextView shohouTextView = new DayTextView(m_context, this, shohouItem, indexOfItems, ShohouTextView.Type.Day, strDay, m_textSize);
			addView(shohouTextView);
			shohouSubItemElements.AddElement(shohouTextView, ShohouTextView.Type.Day);
		}
	}

	/**
	 * 処方のTextViewの追加
	 * @param indexOfItems
	 * @param shohouItem
	 * @param type
	 * @param strSummary
	 * @return 追加したTextView
	 */
	public ShohouTextView AddShohouTextView(int indexOfItems, Shohou.ShohouItem shohouItem, ShohouTextView.Type type, String strSummary)
	{
		// Creates a read-only text view, adds it as a child and returns it so the caller can file
		// it in the row's group.
		ShohouTextView shohouTextView = new ShohouTextView(m_context, shohouItem, indexOfItems, type, strSummary, m_textSize);
		
		addView(shohouTextView);
		
		// INVISIBLE rather than GONE, so the points view is not drawn while this layout still
		// measures and places it.
		if(type == ShohouTextView.Type.Tensuu)
		{
			shohouTextView.setVisibility(View.INVISIBLE);
		}
		// Points and day are right-aligned inside their fixed-width columns.
		if(type == ShohouTextView.Type.Tensuu
				|| type == ShohouTextView.Type.Day)
		{
			shohouTextView.setGravity(Gravity.RIGHT);
		}
		
		return shohouTextView;
	}
	
	
	/**
	 * The comment check is tested before the guidance check, so an item both accept gets the
	 * comment marker; an item neither accepts keeps its name unchanged.
	 */
	public String Get_display_name_shohou_item(String name_shohou_kusd, int id, int ncode, int seq)
	{
		String out_name = "";
		
		boolean is_comment = ShohouInfo.Is_comment(id, seq);
		boolean is_sidou   = ShohouInfo.Is_sidou(id, seq);

		String marker_comment = "コ）";
		String marker_sidou = "指）";
		
		
		if(is_comment){
			out_name = String.format(Locale.US, "%s%s", marker_comment, name_shohou_kusd);
		}else if(is_sidou){
			out_name = String.format(Locale.US, "%s%s", marker_sidou, name_shohou_kusd);
		}else{
			out_name = name_shohou_kusd;
		}
		
		return out_name;
	}
	
	public void SetFontSize(int fontSize)
	{
		// Updates every row's views and the header, then recomputes the status column width for
		// the new size.
		m_textSize = fontSize;
		
		if(m_shohouSubItemElementsList != null)
		{
			int numberOfSubItem = m_shohouSubItemElementsList.size();
			for(int i = 0; i < numberOfSubItem; i++)
			{
				ShohouSubItemElements elements = m_shohouSubItemElementsList.get(i);
				List<ShohouTextView> textViewList = elements.GetListOfShohouTextView();
				int numberOfTextView = textViewList.size();
				for(int j = 0; j < numberOfTextView; j++)
				{
					ShohouTextView textView = textViewList.get(j);
					textView.setTextSize(fontSize);
				}
			}
		}
		
		if(m_shohouOrderLayout != null)
		{
			m_shohouOrderLayout.SetFontSize(fontSize);
			int statusWidth = Calc_max_width_of_str_order_status();
			m_shohouOrderLayout.Set_width_status(statusWidth);
		}
	}
	
	public int GetFontSize()
	{
		return m_textSize;
	}
	
	private int Get_this_width__onMeasure_onLayout__impl()
	{
		// Normally the parent SD_View's width. When that is 0 or less it walks up the parents and
		// takes the first positive measured width; at a non-View parent it tries the screen width.
		// Otherwise the walk ends in the catch block and the result is -1.
		int thisWidth = GetWidth_SD();
		
		// do/while(false) lets each break jump straight to the return.
		do{
			// (thisWidth > 0)が普通。
			if(thisWidth > 0)
			{
				break;
			}
			
			// 幅が取れない場合、親ビューまたは画面の幅を使う
			View v = this;
			
			try
			{
				while(true)
				{
					if(v.getParent() instanceof View == false)
					{
						thisWidth = UI_Global.GetScreenWidth(m_context);
						if(thisWidth > 0)
						{
							break;
						}
					}
					v = (View) v.getParent();
					
					thisWidth = v.getMeasuredWidth();
					if(thisWidth > 0)
					{
						break;
					}
				}
			}
			catch(Exception ex)
			{
				// Logs at most twice in total, counted in a shared UI_Global field; the -1 result
				// makes onMeasure report 0x0 and onLayout place nothing.
				if(UI_Global.m_err34_count < 2)
				{
					DrsLog.i("ui_bug", "exception", ex);
					UI_Global.m_err34_count += 1;
				}
				thisWidth = -1;
			}
		}while(false);
		
		return thisWidth;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Only the height is computed; the width reported is the helper's result. Rows stack
		// downward, and this arithmetic must match onLayout line for line.
		int thisWidth = this.Get_this_width__onMeasure_onLayout__impl();
		if(thisWidth < 0)
		{
			// No usable width: report an empty size.
			this.setMeasuredDimension(0, 0);
			return;
		}
		
		///////////////////////////////
		// オーダー情報
		///////////////////////////////
		int orderLayout_measuredWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int orderLayout_measuredHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// The header is measured without limits on every pass; its measured height is not used,
		// because the band above the first row has a fixed formula.
		m_shohouOrderLayout.measure(orderLayout_measuredWidth, orderLayout_measuredHeight);
		
		int top = 0;
		
		if(Get_bShowShohouOrder())
		{
			// The band is the text size plus 10: text size 20 reserves 30 pixels before the first
			// row. onLayout uses the same formula.
			top = m_textSize + 4*2 + 2*1;
		}
		else
		{
			top = 0;
		}
		
		
		// Side margin in pixels, not scaled by density.
		int mlr_pad = 10;// 左右マージン
		
		int indentWidth = GetIndentWidth() + mlr_pad*1;
		
		// rect
		int measuredWidth = thisWidth;
		// Despite its name this holds a width: the points and day columns together, 60 + 40 = 100
		// by default.
		int measuredHeight_rightSide = m_tensuu_width + m_day_width;
		// The first row's width is the total minus both margins and the right-hand columns; later
		// rows replace the left margin with the indent. Example: width 600 and indent text 24 →
		// first row 600−10−10−100 = 480, later rows 600−34−10−100 = 456.
		int measuredWidth_items = measuredWidth - mlr_pad*1 - mlr_pad*1 - measuredHeight_rightSide;
		int measuredWidth_notFirstItems = measuredWidth - indentWidth - mlr_pad*1 - measuredHeight_rightSide;
		
		// 各処方に対して
		final int count = m_shohouSubItemElementsList.size();
		for(int i = 0; i < count; i++)
		{
			int measuredWidth_item = 0;
			if(i == 0)
			{
				measuredWidth_item = measuredWidth_items;
			}
			else
			{
				measuredWidth_item = measuredWidth_notFirstItems;
			}
			
			ShohouSubItemElements elements = m_shohouSubItemElementsList.get(i);			
			// Status 0 from the shohou-limit pass means the row adds no height at all.
			int status = elements.Get_showing_status_shohou_limit();
			if(status == 0)
			{
				// 非表示（配置しない）
				continue;
			}
			
			// A row has a right-hand item when it has a hospital label, volume or test-result
			// view.
			boolean isAny2LowerRowItems = false;
			
			boolean existsTextView_shohouInOutHospitalTextView = false;
			boolean existsTextView_shohouVolumnAndUnitTextView = false;
			boolean existsTextView_shohouKensakekkaTextView = false;
			
			if(elements.m_shohouInOutHospitalTextView != null)
			{
				existsTextView_shohouInOutHospitalTextView = true;
			}
			if(elements.m_shohouVolumnAndUnitTextView != null)
			{
				existsTextView_shohouVolumnAndUnitTextView = true;
			}
			if(elements.m_shohouKensakekkaTextView != null)
			{
				existsTextView_shohouKensakekkaTextView = true;
			}
			if(existsTextView_shohouInOutHospitalTextView
					|| existsTextView_shohouVolumnAndUnitTextView
					|| existsTextView_shohouKensakekkaTextView)
			{
				isAny2LowerRowItems = true;
			}
			
			ShohouTextView shohouNameTextView = elements.m_shohouNameTextView;
			if(shohouNameTextView == null)
			{
				// A row without a name view ends the pass: the height so far becomes the measured
				// height and later rows are not counted.
				setMeasuredDimension(thisWidth, top);
				return;
			}
			boolean existsTextView_shohouTensuuTextView	= elements.m_shohouTensuuTextView != null ? true : false;
			boolean existsTextView_shohouDayTextView	= elements.m_shohouDayTextView != null ? true : false;
			
			int textView_upperRow_measuredWidth = MeasureSpec.makeMeasureSpec(measuredWidth_item, MeasureSpec.EXACTLY);
			// The name's height may grow up to 3000 pixels.
			final int textView_height_for_small_number = 3000;
			int textView_upperRow_measuredHeight = MeasureSpec.makeMeasureSpec(textView_height_for_small_number, MeasureSpec.AT_MOST);
			
			// Measuring first gives a text Layout whose last line can be inspected.
			shohouNameTextView.measure(textView_upperRow_measuredWidth, textView_upperRow_measuredHeight);
			
			Layout shohouNameTextView_layout = shohouNameTextView.getLayout();
			int nLines = shohouNameTextView.getLineCount();
			
			float lastLineWidth = 0;
			float lastLineTop = 0;// 最終行の上部
			if(nLines > 0)
			{
				lastLineWidth = shohouNameTextView_layout.getLineWidth(nLines-1);
				
				lastLineTop = shohouNameTextView_layout.getLineTop(nLines-1);
			}
			
			boolean existsLowerRow = false;
			if(isAny2LowerRowItems)
			{
				// The right-hand item moves below the name when the last line is wider than the
				// row width minus the volume column. Example: row width 480, volume 90: a
				// 400-pixel last line (over 390) pushes it down, a 300-pixel one lets it share the
				// line.
				if(lastLineWidth > measuredWidth_item - m_volumn_width){
					existsLowerRow = true;
				}
			}
			
			// 再度測定名TextView
			shohouNameTextView.measure(textView_upperRow_measuredWidth, textView_upperRow_measuredHeight);
			
			// The height is read after measuring again with the same specs.
			int shohouName_height = shohouNameTextView.getMeasuredHeight();
			
			int upperRow_height = 0;
			
			// Without right-hand, points or day views, or when the last line is too long, the next
			// band starts below the whole name; otherwise it starts at the top of the name's last
			// line. Example: top 30, two 25-pixel lines, short last line → 30 + 25 = 55.
			if(isAny2LowerRowItems == false
					&& existsTextView_shohouTensuuTextView == false
					&& existsTextView_shohouDayTextView == false)
			{
				upperRow_height = top + shohouName_height;
			}
			else
			{
				if(existsLowerRow)
				{
					// 最終行に分量が入らないので次の行へ
					upperRow_height = top + shohouName_height;
				}
				else
				{
					upperRow_height = (int)(top + lastLineTop);
				}
			}
			
			// Right-hand views are measured up to the same 3000-pixel constant, used here as a
			// width, and with no height limit.
			int lowerRow_measuredWidth = MeasureSpec.makeMeasureSpec(textView_height_for_small_number, MeasureSpec.AT_MOST);
			int lowerRow_measuredHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			
			// 2行目以降の高さ
			int lower_row_height = 0;
			// Only one of test result, volume and hospital label is measured, in that order of
			// priority; onLayout places only that same view.
			if(isAny2LowerRowItems)
			{
				// 検査結果、分量、院内・院外の順で一つだけ配置
				if(existsTextView_shohouKensakekkaTextView
						&& elements.m_shohouKensakekkaTextView != null){
					ShohouTextView textView_lower_row = elements.m_shohouKensakekkaTextView;
					textView_lower_row.measure(lowerRow_measuredWidth, lowerRow_measuredHeight);
					lower_row_height = Math.max(lower_row_height, textView_lower_row.getMeasuredHeight());
				}
				else
				{
					if(existsTextView_shohouVolumnAndUnitTextView
							&& elements.m_shohouVolumnAndUnitTextView != null){
						ShohouTextView textView_lower_row = elements.m_shohouVolumnAndUnitTextView;
						textView_lower_row.measure(lowerRow_measuredWidth, lowerRow_measuredHeight);
						lower_row_height = Math.max(lower_row_height, textView_lower_row.getMeasuredHeight());
					}
					else
					{
						// 分量が無い
						if(existsTextView_shohouInOutHospitalTextView 
								&& elements.m_shohouInOutHospitalTextView != null){
							ShohouTextView textView_lower_row = elements.m_shohouInOutHospitalTextView;
							textView_lower_row.measure(lowerRow_measuredWidth, lowerRow_measuredHeight);
							lower_row_height = Math.max(lower_row_height, textView_lower_row.getMeasuredHeight());
						}
					}
				}
			}

			// Points and day heights also count, so the band is as tall as the tallest right-hand
			// view.
			if(existsTextView_shohouTensuuTextView)
			{
				ShohouTextView textView_shohouTensuuTextView = elements.m_shohouTensuuTextView;
				textView_shohouTensuuTextView.measure(lowerRow_measuredWidth, lowerRow_measuredHeight);
				lower_row_height = Math.max(lower_row_height, textView_shohouTensuuTextView.getMeasuredHeight());
			}
			
			if(existsTextView_shohouDayTextView)
			{
				ShohouTextView textView_shohouDayTextView = elements.m_shohouDayTextView;
				textView_shohouDayTextView.measure(lowerRow_measuredWidth, lowerRow_measuredHeight);
				lower_row_height = Math.max(lower_row_height, textView_shohouDayTextView.getMeasuredHeight());
			}
			
			// The band's bottom becomes the next row's top: 55 plus a 25-pixel band gives 80.
			int lower_row_layoutHeight = lower_row_height;

			// 測定
			top = upperRow_height + lower_row_layoutHeight;
		}
		
		// The bottom of the last counted row is the measured height.
		setMeasuredDimension(thisWidth, top);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		// Repeats the measure arithmetic and places every child; changing a row rule in only one
		// of the two methods makes rows overlap or get clipped.
		int thisWidth = this.Get_this_width__onMeasure_onLayout__impl();
		if(thisWidth < 0)
		{
			// With no width nothing is placed and children keep their previous positions.
			this.setMeasuredDimension(0, 0);
			return;
		}
		
		
		///////////////////////////////
		// オーダー情報
		///////////////////////////////
		int _top = 0;
		if(Get_bShowShohouOrder())
		{
			_top = m_textSize + 4*2 + 2*1;
			// The header box is inset 3 pixels left and right and 2 from the top, ending at the
			// band height; when hidden it gets an empty box at the origin.
			m_shohouOrderLayout.layout(3, 2, thisWidth - 3, _top);
		}
		else
		{
			m_shohouOrderLayout.layout(0, 0, 0, 0);
		}
		
		// The top and left parameters are reused from here on as the running row top and the
		// current row's left edge.
		top = _top;
		
		
		int mlr_pad = 10;// 左右マージン
		
		int indentWidth = GetIndentWidth() + mlr_pad*1;
		
		// rect
		int measuredWidth = thisWidth;
		int measuredHeight_rightSide = m_tensuu_width + m_day_width;
		int measuredWidth_items = measuredWidth - mlr_pad*1 - mlr_pad*1 - measuredHeight_rightSide;
		int measuredWidth_notFirstItems = measuredWidth - indentWidth - mlr_pad*1 - measuredHeight_rightSide;
		
		// 分量列の左端
		int left2LowerRowTextView = measuredWidth - mlr_pad*1 - m_volumn_width - measuredHeight_rightSide;
		
		// 各処方に対して
		final int count = m_shohouSubItemElementsList.size();
		for(int i = 0; i < count; i++)
		{
			int measuredWidth_item = 0;
			if(i == 0)
			{
				measuredWidth_item = measuredWidth_items;
				// The first row starts at the side margin.
				left = mlr_pad*1;
			}
			else
			{
				// otherwise
				measuredWidth_item = measuredWidth_notFirstItems;
				// Later rows start after the indent, so they appear nested under the first row.
				left = indentWidth;
			}
			
			
			ShohouSubItemElements elements = m_shohouSubItemElementsList.get(i);
			// Status-0 rows are skipped and their views keep whatever position they last had.
			int status = elements.Get_showing_status_shohou_limit();
			if(status == 0)
			{
				// 非表示（配置しない）
				continue;
			}
			
			boolean isAny2LowerRowItems = false;
						
			boolean existsTextView_shohouInOutHospitalTextView = false;
			boolean existsTextView_shohouVolumnAndUnitTextView = false;
			boolean existsTextView_shohouKensakekkaTextView = false;
			
			if(elements.m_shohouInOutHospitalTextView != null)
			{
				existsTextView_shohouInOutHospitalTextView = true;
			}
			if(elements.m_shohouVolumnAndUnitTextView != null)
			{
				existsTextView_shohouVolumnAndUnitTextView = true;
			}
			if(elements.m_shohouKensakekkaTextView != null)
			{
				existsTextView_shohouKensakekkaTextView = true;
			}
			if(existsTextView_shohouInOutHospitalTextView
					|| existsTextView_shohouVolumnAndUnitTextView
					|| existsTextView_shohouKensakekkaTextView)
			{
				isAny2LowerRowItems = true;
			}
			
			ShohouTextView textView_upper = elements.m_shohouNameTextView;
			if(textView_upper == null)
			{
				// Stops at a row without a name view, leaving later rows unplaced, in step with
				// onMeasure.
				return;
			}
			
			boolean existsTextView_shohouTensuuTextView	= elements.m_shohouTensuuTextView != null ? true : false;
			boolean existsTextView_shohouDayTextView	= elements.m_shohouDayTextView != null ? true : false;
			
			int textView_upperRow_measuredWidth = MeasureSpec.makeMeasureSpec(measuredWidth_item, MeasureSpec.EXACTLY);
			final int textView_height_for_small_number = 3000;
			int textView_upperRow_measuredHeight = MeasureSpec.makeMeasureSpec(textView_height_for_small_number, MeasureSpec.AT_MOST);
			
			textView_upper.measure(textView_upperRow_measuredWidth, textView_upperRow_measuredHeight);
			
			Layout shohouNameTextView_layout = textView_upper.getLayout();
			int nLines = textView_upper.getLineCount();
			
			float lastLineWidth = 0;
			float lastLineTop = 0;// 最終行の上部
			if(nLines > 0)
			{
				lastLineWidth = shohouNameTextView_layout.getLineWidth(nLines-1);
				
				lastLineTop = shohouNameTextView_layout.getLineTop(nLines-1);
			}
			
			boolean existsLowerRow = false;
			if(isAny2LowerRowItems)
			{
				if(lastLineWidth > measuredWidth_item - m_volumn_width){
					existsLowerRow = true;
				}
			}
			
			// 名前TextView再度
			textView_upper.measure(textView_upperRow_measuredWidth, textView_upperRow_measuredHeight);
			
			int shohouName_height = textView_upper.getMeasuredHeight();
			
			
			int upperRow_height = 0;
			
			if(isAny2LowerRowItems == false
					&& existsTextView_shohouTensuuTextView == false
					&& existsTextView_shohouDayTextView == false)
			{
				// Without right-hand views the name takes the full row and the next band starts
				// below it.
				upperRow_height = top + shohouName_height;
						
				// 名前TextView配置
				textView_upper.layout(left, top, left + measuredWidth_item, upperRow_height);
			}
			else
			{
				if(existsLowerRow)
				{
					// 最終行に分量が入らないので次の行へ
					upperRow_height = top + shohouName_height;
					
					// 名前TextView配置
					textView_upper.layout(left, top, left + measuredWidth_item, upperRow_height);
				}
				else
				{
					// The name keeps its full height while the band starts at its last line's top,
					// so the right-hand views sit beside that last line.
					upperRow_height = (int)(top + lastLineTop);
					
					// 名前TextView配置
					textView_upper.layout(left, top, left + measuredWidth_item, top + shohouName_height);
				}
			}
			
			int lowerRow_measuredWidth = MeasureSpec.makeMeasureSpec(textView_height_for_small_number, MeasureSpec.AT_MOST);
			int lowerRow_measuredHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			
			// 2行目以降の高さ
			int firstColumnTop = upperRow_height;
			int lower_row_height = 0;
			// Volume, points and day all start at the same y, the band top.
			int second_column_top = firstColumnTop;
			if(isAny2LowerRowItems)
			{
				// 検査結果、分量、院内・院外の順で一つだけ配置
				if(existsTextView_shohouKensakekkaTextView
						&& elements.m_shohouKensakekkaTextView != null){
					// The chosen view goes into the volume column, m_volumn_width wide and as tall
					// as measured.
					ShohouTextView textView_lower_row = elements.m_shohouKensakekkaTextView;
					textView_lower_row.measure(lowerRow_measuredWidth, lowerRow_measuredHeight);
					int tvLowerRowMeasuredHeight = textView_lower_row.getMeasuredHeight();
					lower_row_height = Math.max(lower_row_height, tvLowerRowMeasuredHeight);
						
					textView_lower_row.layout(left2LowerRowTextView, second_column_top, left2LowerRowTextView + m_volumn_width, second_column_top + tvLowerRowMeasuredHeight);
				}
				else
				{
					if(existsTextView_shohouVolumnAndUnitTextView
							&& elements.m_shohouVolumnAndUnitTextView != null){
						ShohouTextView textView_lower_row = elements.m_shohouVolumnAndUnitTextView;
						textView_lower_row.measure(lowerRow_measuredWidth, lowerRow_measuredHeight);
						int tvLowerRowMeasuredHeight = textView_lower_row.getMeasuredHeight();
						lower_row_height = Math.max(lower_row_height, tvLowerRowMeasuredHeight);
						
						textView_lower_row.layout(left2LowerRowTextView, second_column_top, left2LowerRowTextView + m_volumn_width, second_column_top + tvLowerRowMeasuredHeight);
					}
					else
					{
						// 分量が無い
						if(existsTextView_shohouInOutHospitalTextView 
								&& elements.m_shohouInOutHospitalTextView != null){
							ShohouTextView textView_lower_row = elements.m_shohouInOutHospitalTextView;
							textView_lower_row.measure(lowerRow_measuredWidth, lowerRow_measuredHeight);
							int tvLowerRowMeasuredHeight = textView_lower_row.getMeasuredHeight();
							lower_row_height = Math.max(lower_row_height, tvLowerRowMeasuredHeight);
								
							textView_lower_row.layout(left2LowerRowTextView, second_column_top, left2LowerRowTextView + m_volumn_width, second_column_top + tvLowerRowMeasuredHeight);
						}
					}
				}
			}
			
			// 点数の配置
			if(existsTextView_shohouTensuuTextView)
			{
				ShohouTextView textView_shohouTensuuTextView = elements.m_shohouTensuuTextView;
				textView_shohouTensuuTextView.measure(lowerRow_measuredWidth, lowerRow_measuredHeight);
				int tvHeight = textView_shohouTensuuTextView.getMeasuredHeight();
				lower_row_height = Math.max(lower_row_height, tvHeight);
				// Points sit directly right of the volume column, whether or not a volume view
				// exists.
				int second_column_left2 = left2LowerRowTextView + m_volumn_width;
				
				textView_shohouTensuuTextView.layout(second_column_left2, second_column_top, 
						second_column_left2 + m_tensuu_width, second_column_top + tvHeight);
			}
			
			// Day uses the same band top as volume and points.
			int third_column_top = firstColumnTop;
			
			// 日数の配置
			if(existsTextView_shohouDayTextView)
			{
				ShohouTextView textView_shohouDayTextView = elements.m_shohouDayTextView;
				textView_shohouDayTextView.measure(lowerRow_measuredWidth, lowerRow_measuredHeight);
				int tvHeight = textView_shohouDayTextView.getMeasuredHeight();
				
				lower_row_height = Math.max(lower_row_height, tvHeight);
				// Day starts after the volume and points columns.
				int third_column_left = left2LowerRowTextView + m_volumn_width + m_tensuu_width;
				
				textView_shohouDayTextView.layout(third_column_left, third_column_top, third_column_left + m_day_width, third_column_top + tvHeight);
			}
			
			// The band's tallest view sets where the next row begins.
			int lower_row_layoutHeight = lower_row_height;
			
			// top update
			top = upperRow_height + lower_row_layoutHeight;
		}
	}
		
	public void On_OrderStatusTextView_onSingleTapUp()
	{
		// Reached by a single tap on the header's status label, relayed through ShohouOrderLayout.
		Impl_On_OrderStatusTextView_onSingleTapUp();
	}
	
	// 処方オーダー状態を次に進めて表示を更新
	private void Impl_On_OrderStatusTextView_onSingleTapUp()
	{
		// The current step defaults to 0 without data, and SD_ShohouView chooses the next step (0
		// when there is none).
		int n_step = Get_n_step(0);
		int n_next_step = Get_next_n_step(n_step);
		
		// The step is stored in the Shohou data first, so the header refresh and the update of
		// other views in the hierarchy both read the new value.
		m_shohouItemData.Modify_order_status(n_next_step);
		
		// 表示更新
		UpdateOrderStatus();
		
		// 他の画面への伝播
		SDV_Helper.Update_all_sd_shohou_view__order_status__in_view_hierarchy(this);
	}
			
	/**
	 * With no SD_ShohouView every tap sets the step to 0.
	 */
	private int Get_next_n_step(int n_step)
	{
		if(m_shohouView == null)
		{
			return 0;
		}
		return m_shohouView.Get_next_n_step(n_step);
	}
	
	/**
	 * 最後の日数TextViewの日数
	 */
	private int GetShohouDay()
	{
		// Day count of the last row that has a day view.
		int d = 0;
		DayTextView tv = GetLastDayTextView();
		d = tv.GetData_day();
		return d;
	}
	
	/**
	 * Scans from the end and returns the last row's DayTextView. When rows exist but none has one,
	 * it logs at most twice via a shared counter and returns null; an empty list returns null
	 * without logging.
	 */
	private DayTextView GetLastDayTextView()
	{
		if(m_shohouSubItemElementsList != null
				&& m_shohouSubItemElementsList.size() > 0)
		{
			for(int _i = m_shohouSubItemElementsList.size() - 1; _i >= 0; _i--)
			{
				ShohouTextView tv = m_shohouSubItemElementsList.get(_i).m_shohouDayTextView;
				if(tv != null
						&& tv instanceof DayTextView)
				{
					return (DayTextView) tv;
				}
			}
			if(UI_Global.m_err51_count < 2)
			{
				DrsLog.e("ui_bug", "m_err51");
				UI_Global.m_err51_count += 1;
			}
			return null;
		}
		return null;
	}
	
	public void UpdateDayViewVisibility()
	{
		// 日数TextViewは最後の一つだけ表示し、残りは非表示にする
		
		final int count = m_shohouSubItemElementsList.size();
		// With no day view anywhere, visibility is left unchanged. Example: rows 0 to 2 each with
		// a day view → rows 0 and 1 become GONE and row 2 VISIBLE.
		DayTextView lastDayTextView = GetLastDayTextView();
		if(lastDayTextView == null)
		{
			return;
		}
		
		for(int i = 0; i < count; i++)
		{
			ShohouTextView tv = m_shohouSubItemElementsList.get(i).m_shohouDayTextView;
			if(tv == null)
			{
				continue;
			}
			if(tv == lastDayTextView)
			{
				// last
				tv.setVisibility(View.VISIBLE);
			}
			else
			{
				// not last
				tv.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 全ての日数を最後の日数TextViewの値に揃える
	 */
	public void UpdateDayDataAndView()
	{
		// Called by the day text watcher after each accepted edit: the last day view's value is
		// copied into every other row's ShohouItem, and their text is refreshed only where it
		// differed. Example: last row set to 7 while the others hold 14 → all become 7.
		final int count = m_shohouSubItemElementsList.size();
		if(count <= 0)
		{
			return;
		}
		DayTextView lastDayTextView = GetLastDayTextView();
		if(lastDayTextView == null)
		{
			return;
		}
		int lastDay = lastDayTextView.GetData_day();
		for(int i = 0; i < count; i++)
		{
			ShohouTextView tv = m_shohouSubItemElementsList.get(i).m_shohouDayTextView;
			if(tv == null)
			{
				continue;
			}
			
			if(tv instanceof DayTextView)
			{
				DayTextView dayTextView = (DayTextView) tv;
				if(dayTextView == lastDayTextView)
				{
					continue;
				}
				
				if(dayTextView.GetData_day() == lastDay)
				{
					// not modified
					continue;
				}
				// modify
				dayTextView.SetData_day(lastDay);
				// Only changed rows are rewritten, so unchanged rows keep their current text.
				dayTextView.UpdateViewAccordingToData();
			}
		}
		
		UpdateDayViewVisibility();
	}
	
	/**
	 * 
	 * @return m_shohouItemData
	 */
	public Shohou GetShohouItemData()
	{
		return m_shohouItemData;
	}
	
	/**
	 * @return m_shohouSubItemElementsList.size()（nullの場合0）
	 */
	public int GetCountSubItemElements()
	{
		// An empty or null list both report 0.
		if(m_shohouSubItemElementsList == null)
		{
			return 0;
		}
		return m_shohouSubItemElementsList.size();	
	}
	
	public List<Shohou.ShohouItem> CloneShohouSubItems()		
	{
		// With row 0 selected every row is cloned whatever the others' flags, because row 0 stands
		// for the whole block; otherwise only selected rows. Returns null for an empty list and an
		// empty list when nothing is selected.
		if(m_shohouSubItemElementsList != null 
			   && m_shohouSubItemElementsList.size() > 0)
		{
			// All elements or selected elements
			List<Shohou.ShohouItem> ret = new LinkedList<Shohou.ShohouItem>();
			int count = m_shohouSubItemElementsList.size();
			if(m_shohouSubItemElementsList.get(0).IsSelected())
			{
				for(ShohouSubItemElements elements : m_shohouSubItemElementsList)
				{
					ret.add(elements.CloneShohouSubItem());
				}
			}
			else
			{
				for(ShohouSubItemElements elements : m_shohouSubItemElementsList)
				{
					if(elements.IsSelected())
					{
						ret.add(elements.CloneShohouSubItem());
					}
				}
			}
			return ret;
		}		
		return null;
	}
	
		
	public int[] GetSelectedShohouSubIndexArr()		
	{
		// Same rule as CloneShohouSubItems but gives indices: row 0 selected → 0 to n−1, otherwise
		// the selected indices in order; an empty array when there are no rows.
		if(m_shohouSubItemElementsList != null 
			   && m_shohouSubItemElementsList.size() > 0)
		{
			// All elements or selected elements
			
			List<Integer> m_shohouSubIndexList = new LinkedList<Integer>();
			int count = m_shohouSubItemElementsList.size();
			int i;
			if(m_shohouSubItemElementsList.get(0).IsSelected())
			{
				for(i = 0; i < count; i++)
				{
					Integer item = i;
					m_shohouSubIndexList.add(item);
				}
			}
			else
			{
				for(i = 0; i < count; i++)
				{
					if(m_shohouSubItemElementsList.get(i).IsSelected())
					{
						Integer item = i;
						m_shohouSubIndexList.add(item);
					}
				}
			}
			int cl = m_shohouSubIndexList.size();
			int[] ret = new int[cl];
			for(i = 0; i < cl; i++)
			{
				ret[i] = m_shohouSubIndexList.get(i);
			}
			return ret;
		}
		return new int[0];
	}
	
	public void DeleteSelectedShohouSubItems()
	{
		if(m_shohouSubItemElementsList != null
				&& m_shohouSubItemElementsList.size() > 0)
		{
			int i;
			// Row 0 selected deletes every row together with its items in the Shohou data.
			if(m_shohouSubItemElementsList.get(0).IsSelected())
			{
				RemoveAllShohouSubItemElements();				
			}
			else
			{
				// The size is re-read on every pass, and i steps back after each removal so the
				// row that slides into slot i is checked. Example: rows 0 to 3 with 1 and 2
				// selected → row 1 is removed, the old row 2 moves to slot 1, is checked again and
				// removed.
				for(i = 0; i < m_shohouSubItemElementsList.size(); i++)
				{
					ShohouSubItemElements elements = m_shohouSubItemElementsList.get(i);
					if(elements.IsSelected())
					{
						RemoveShohouSubItemElements(elements);
						
						// 削除した分インデックスを戻す
						i--;
						continue;
					}
				}
			}
		}
		
		return;
	}

	public void RemoveAllShohouSubItemElements()
	{
		if(m_shohouSubItemElementsList == null
				|| m_shohouSubItemElementsList.size() <= 0)
		{
			return;
		}
		
		// Always takes the front row until the list is empty.
		while(m_shohouSubItemElementsList.size() > 0)
		{
			// [0]
			ShohouSubItemElements elements = m_shohouSubItemElementsList.get(0);
			
			// The row leaves the list before its item and views are removed.
			m_shohouSubItemElementsList.remove(elements);
			
			Shohou.ShohouItem shohouItem = elements.m_shohouSubItem;
			
			// The item is also removed from the Shohou data, so the deletion reaches the model and
			// not only the screen.
			m_shohouItemData.RemoveItem(shohouItem);
			
			if(elements.m_shohouTextViewList == null
					&& elements.m_shohouTextViewList.size() <= 0)
			{
				return;
			}
			
			for(int i = 0; i < elements.m_shohouTextViewList.size(); i++)
			{
				ShohouTextView shohouTextView = elements.m_shohouTextViewList.get(i);
				
				removeView(shohouTextView);
				
				if(m_shohouTextViewList.contains(shohouTextView))
				{
					m_shohouTextViewList.remove(shohouTextView);
					i--;
				}
			}
		}
		// 初期化
		m_shohouSubItemElementsList.clear();
	}
	
	public void RemoveShohouSubItemElements(ShohouSubItemElements elements)
	{
		// Removes a single row: list entry, its ShohouItem in the Shohou data, and each of its
		// child views.
		m_shohouSubItemElementsList.remove(elements);
		
		Shohou.ShohouItem shohouItem = elements.m_shohouSubItem;
		
		m_shohouItemData.RemoveItem(shohouItem);
		
		if(elements.m_shohouTextViewList == null
				&& elements.m_shohouTextViewList.size() <= 0)
		{
			return;
		}
		
		for(int i = 0; i < elements.m_shohouTextViewList.size(); i++)
		{
			ShohouTextView shohouTextView = elements.m_shohouTextViewList.get(i);
			
			removeView(shohouTextView);
			
			if(m_shohouTextViewList.contains(shohouTextView))
			{
				m_shohouTextViewList.remove(shohouTextView);
				i--;
			}
		}
	}
	
	public boolean IncludeNomikata()
	{
		// False without data.
		if (m_shohouItemData == null)
		{
			return false;
		}
		else
		{
			return m_shohouItemData.IncludeNomikata();
		}
	}
	
	public int GetShohouNumber()
	{
		if (m_shohouItemData == null)
		{
			// -1 without data.
			return -1;
		}
		else
		{
			return m_shohouItemData.GetShohouNumber();
		}
	}
	
	
	// 処方限定指導箋対応
	/**
	 * いずれかの項目が ShohouLimit.Check_IsShowWholeShohou_shohou_limit() を満たすか
	 */
	public boolean Check_IsShowWholeShohou_shohou_limit(ShohouLimit shohouLimit)
	{
		// True as soon as any row's item passes the limit check; false for a null limit, a null
		// list or no match.
		if(shohouLimit == null)
		{
			return false;
		}
		
		if(m_shohouSubItemElementsList == null)
		{
			return false;
		}
		
		int count = m_shohouSubItemElementsList.size();
		for (int i = 0; i < count; i++)
		{
			// 処方
			ShohouSubItemElements elements = m_shohouSubItemElementsList.get(i);
			if(elements == null)
			{
				continue;
			}
			
			Shohou.ShohouItem si = elements.GetShohouItem();
			boolean ret = shohouLimit.Check_IsShowWholeShohou_shohou_limit(si.GetID(), si.GetNC(), si.GetSQ());
			if(ret)
			{
				// true
				return true;
			}
		}
		
		// false
		return false;
	}
	
	public void Set_ShowingStatus_ShohouLimit_to_sub_item(ShohouLimit shohouLimit)
	{
		if(shohouLimit == null)
		{
			return;
		}
		
		// Computed once up front, so one qualifying row shows every row in the block.
		boolean bWholeShohou = Check_IsShowWholeShohou_shohou_limit(shohouLimit);
		int nIsShow_this_ku = 0;

		int count = m_shohouSubItemElementsList.size();
		int status = 2;
		for (int i = 0; i < count; i++)
		{
			// 処方
			ShohouSubItemElements elements = m_shohouSubItemElementsList.get(i);
			if(elements == null)
			{
				continue;
			}
			
			// 単一処方
			nIsShow_this_ku = shohouLimit.Get_nIsShow_sho_and_sho_item(m_shohouItemData, elements.GetShohouItem());
			
			// 2:表示 / 1:不可視（配置はする） / 0:配置しない
			if(bWholeShohou)
			{
				// Status 2 shown, 1 laid out but invisible, 0 not laid out. With the whole block
				// shown every row gets 2; otherwise a positive per-row value gives 2, zero gives 0
				// and a negative value gives 1.
				status = 2;
			}
			else
			{
				if(nIsShow_this_ku > 0)
				{
					status = 2;
				}
				else if(nIsShow_this_ku == 0)
				{
					status = 0;
				}
				else
				{
					status = 1;
				}
			}
			
			// With refresh on, only status 1 hides the row's views at once; the raw per-row value
			// is stored as well.
			elements.Set_showing_status_shohou_limit(status, true);
			elements.Set_nIsShowKu_shohou_limit(nIsShow_this_ku);
		}
	}
	
	public boolean Is_all_sub_item_elements__SHOHOU_LIMIT_GONE()
	{
		// True when every non-null row has status 0, and also for a null or empty list;
		// Get_bShowShohouOrder then reserves no header band.
		if(m_shohouSubItemElementsList == null)
		{
			return true;
		}
		
		int count = m_shohouSubItemElementsList.size();
		for (int i = 0; i < count; i++)
		{
			// 処方
			ShohouSubItemElements elements = m_shohouSubItemElementsList.get(i);
			if(elements == null)
			{
				continue;
			}
			
			int status = elements.Get_showing_status_shohou_limit();
			if(status != 0)
			{
				return false;
			}
		}
		return true;
	}

	
	public int Get_n_step(int default_nStep)
	{
		// The caller's default is returned without data.
		if(m_shohouItemData == null){
			return default_nStep;
		}
		
		return m_shohouItemData.Get_n_order_status();
	}
	
	public TempCombo.TempCombo_ymdhms Get_order_time_ymdhms()
	{
		// Null without data, which makes Update_str_order_time_username leave the time line
		// unchanged.
		if(m_shohouItemData == null){
			return null;
		}
		
		return m_shohouItemData.Get_order_time_ymdhms();
	}
	
	public int Get_order_user_no()
	{
		// 0 without data.
		if(m_shohouItemData == null){
			return 0;
		}
		
		return m_shohouItemData.Get_order_user_no();
	}
	
	public String Get_order_user_id()
	{
		int user_no = Get_order_user_no();
		return Get_user_id(user_no);
	}
	
	private static String Get_user_id(int user_no)
	{
		// Returns an empty string for every user number.
		return "";
	}
	
	/**
	 * オーダー状態文字列の最大描画幅
	 * @see {@linkplain #Get_list_all__str_order_status}
	 * 
	 */
	public int Calc_max_width_of_str_order_status()
	{
		// 0 when no SD_ShohouView supplies the list; otherwise the widest string measured by
		// ViewHelper.MeasureText at m_textSize.
		List<String> list = new ArrayList<String>();
		boolean ret = Get_list_all__str_order_status(list);
		if(ret == false){
			return 0;
		}
		int max_width = 0;
		int font_size = m_textSize;
		int count = list.size();
		for(int i = 0; i < count; i++){
			int w = ViewHelper.MeasureText(list.get(i), font_size);
			max_width = Math.max(max_width, w);
		}
		return max_width;
	}
	
	public boolean Get_list_all__str_order_status(List<String> list)
	{
		// SD_ShohouView fills the list; false means no list was supplied.
		if(m_shohouView == null)
		{
			return false;
		}
		return m_shohouView.Get_list_all__str_order_status(list);
	}

	public String Get_str_order_status()
	{
		// Empty text without an SD_ShohouView.
		if(m_shohouView == null){
			return "";
		}
		int n_step = Get_n_step(0);
		return m_shohouView.Get_str_order_status(n_step);
	}
	
	public int Get_order_status_rgb()
	{
		// Transparent without an SD_ShohouView.
		if(m_shohouView == null){
			return Color.TRANSPARENT;
		}
		int n_step = Get_n_step(0);
		return m_shohouView.Get_order_status_rgb(n_step);
	}

	/**
	 * 
	 * @see {@linkplain #Update_str_order_status_and_time}
	 * 
	 */
	public void UpdateOrderStatus()
	{
		Update_str_order_status_and_time();
	}
	
	private void Update_str_order_status_and_time()
	{
		// Status text and colour first, then the time and user line.
		Update_str_order_status();
		Update_str_order_time_username();
	}
	
	private void Update_str_order_status()
	{
		if(m_shohouOrderLayout == null){
			return;
		}
		String str_status = Get_str_order_status();
		int rgb_status = Get_order_status_rgb();
		m_shohouOrderLayout.Set_str_status_and_rgb(str_status, rgb_status);
	}
	
	private void Update_str_order_time_username()
	{
		// Without an order time the previous time line stays; the user name from Global_Main is
		// given two leading spaces.
		if(m_shohouOrderLayout == null){
			return;
		}
		TempCombo.TempCombo_ymdhms y = Get_order_time_ymdhms();
		if(y == null){
			return;
		}
		String user_name = Global_Main.G_get_user_name_by_user_no(Get_order_user_no());
		String user_name_space = String.format(Locale.US, "  %s", user_name);
		m_shohouOrderLayout.Set_str_info1(y, user_name_space);
	}
	
	
	/**
	 * 処方オーダーの状態を表示する必要があるかのチェック関数
	 */
	private boolean Get_bShowShohouOrder()
	{
		// The header band is reserved only when the INI switch is on, at least one row is laid
		// out, data exists and SD_ShohouView supplies a KOD_Shohou; the block's parent id3 and
		// ncode must then fall in a rule range.
		if(SC_INI_Info.Get_b_use_sc_order_status() == false)
		{
			return false;
		}
		
		if(Is_all_sub_item_elements__SHOHOU_LIMIT_GONE())
		{
			return false;
		}
		
		Shohou shohouItemData = m_shohouItemData;
		if(shohouItemData == null)
		{
			return false;
		}
		
		SCKOD.KOD_Shohou kod = Get_kodShohou();
		if(kod == null)
		{
			return false;
		}
		
		return Within_id3_ncode_range_of_order_rule(shohouItemData, kod);
	}
	
	public static boolean Within_id3_ncode_range_of_order_rule(Shohou shohouItemData, SCKOD.KOD_Shohou kod)
	{
		if(shohouItemData == null){
			return false;
		}
		
		if(kod == null){
			return false;
		}
		
		// Uses the KOD's own rule collection when one is specified, otherwise the INI default.
		OrderInfo.OrderRuleCollection OrderRuleCollection;
		if(kod.Is_orc_specified())
		{
			OrderRuleCollection = kod.GetOrderRuleCollection();
		}
		else
		{
			// 既定のルール
			OrderRuleCollection = SC_INI_Info.Get_scdef_orc();
		}
		
		if(OrderRuleCollection == null)
		{
			return false;
		}
		
		// False when no rules exist or when Get_oya_id3_ncode cannot fill the combo.
		TempCombo.TempCombo_id3_ncode_seq t = new TempCombo.TempCombo_id3_ncode_seq();
		boolean ret = shohouItemData.Get_oya_id3_ncode(t);
		if(ret == false)
		{
			return false;
		}
		
		return OrderRuleCollection.Within_any_range_of_any_rule(t.m_id3, t.m_ncode);
	}
	
	/**
	 * @return SCKOD.KOD_Shohou
	 */
	 public SCKOD.KOD_Shohou Get_kodShohou()
	{
		// Null without an SD_ShohouView, which hides the header band.
		if(m_shohouView == null){
			return null;
		}
		return m_shohouView.Get_kodShohou();
	}


	////////////////////////////////////////////////////////////////////////////////
	
	
	/**
	 * 処方の一項目に属するTextViewの集まり
	 */
	private static class ShohouSubItemElements
	{
		/**
		 * 処方名
		 */
		public ShohouTextView m_shohouNameTextView;
		/**
		 * 点数
		 */
		public ShohouTextView m_shohouTensuuTextView;
		/**
		 * 日数
		 */
		public ShohouTextView m_shohouDayTextView;
		/**
		 * 院内・院外
		 */
		public ShohouTextView m_shohouInOutHospitalTextView;
		/**
		 * 分量
		 */
		public ShohouTextView m_shohouVolumnAndUnitTextView;
		/**
		 * 検査結果
		 */
		public ShohouTextView m_shohouKensakekkaTextView;
		
		/**
		 * この項目のTextView一覧
		 */
		private List<ShohouTextView> m_shohouTextViewList = new LinkedList<ShohouItemView.ShohouTextView>();
		
		/**
		 * @see {@linkplain Shohou.ShohouItem}
		 */
		private Shohou.ShohouItem m_shohouSubItem;
		
		/**
		 * 1-based position passed at creation, i + 1 in InitializeControl.
		 */
		private int m_shohouNumber;
		
		/**
		 * Toggled by taps and cleared or set for all rows by tapping row 0.
		 */
		private boolean m_bSelected = false;
		
		/**
		 * Shohou-limit display status: 2 shown (default), 1 laid out but invisible, 0 not laid
		 * out.
		 */
		private int m_showing_status_shohou_limit = 2; 
		/**
		 * Raw per-row value from the shohou limit; the default is 1.
		 */
		private int m_nIsShowKu_shohuo_limit    = 1;
		
		public ShohouSubItemElements(Shohou.ShohouItem shohouSubItem, int shohouNumber)
		{
			m_shohouSubItem = shohouSubItem;
			m_shohouNumber = shohouNumber;
		}
		
		/**
		 * Stores the view in the field matching its type, where a later view of the same type
		 * replaces the earlier one, and always appends it to the group's list, which GetBottom,
		 * SetFontSize, hiding and removal walk.
		 */
		public void AddElement(ShohouTextView shohouTextView, ShohouTextView.Type type)
		{
			if(type == ShohouTextView.Type.ShohouName)
			{
				m_shohouNameTextView = shohouTextView;
			}				
			else if(type == ShohouTextView.Type.VolumnAndUnit)
			{
				m_shohouVolumnAndUnitTextView = shohouTextView;
			}
			
			if(type == ShohouTextView.Type.KensaKekka)
			{
				m_shohouKensakekkaTextView = shohouTextView;
			}
			
			if(type == ShohouTextView.Type.InOutHospital)
			{
				m_shohouInOutHospitalTextView = shohouTextView;
			}
			
			if(type == ShohouTextView.Type.Tensuu)
			{
				m_shohouTensuuTextView = shohouTextView;
			}
			if(type == ShohouTextView.Type.Day)
			{
				m_shohouDayTextView = shohouTextView;
			}
			
			m_shohouTextViewList.add(shohouTextView);
		}
		
		public int GetShohouNumber()
		{
			return m_shohouNumber;
		}
		
		public List<ShohouTextView> GetListOfShohouTextView()
		{
			return m_shohouTextViewList;
		}
		
		public boolean IsSelected()
		{
			return m_bSelected;
		}
		
		public void SetSelected(boolean bSelected)
		{
			m_bSelected = bSelected;
		}
		
		public void Set_nIsShowKu_shohou_limit(int nIsShowKu_shohou_limit)
		{
			m_nIsShowKu_shohuo_limit = nIsShowKu_shohou_limit;
		}
		
		public int Get_nIsShowKu_shohou_limit()
		{
			return m_nIsShowKu_shohuo_limit;
		}

		/**
		 * The status is always stored; with refresh on, only status 1 hides the views.
		 */
		public void Set_showing_status_shohou_limit(int status, boolean refresh)
		{
			m_showing_status_shohou_limit = status;
			if(refresh == false){
				return;
			}
			if(status == 1)
			{
				HideAllElementTextView();
			}
		}

		public int Get_showing_status_shohou_limit()
		{
			return m_showing_status_shohou_limit;
		}
		
		public void HideAllElementTextView()
		{
			if(m_shohouTextViewList == null)
			{
				return;
			}
			
			int count = m_shohouTextViewList.size();
			for(int i = 0; i < count; i++)
			{
				ShohouTextView tv = m_shohouTextViewList.get(i);
				if(tv == null)
				{
					continue;
				}
				tv.setVisibility(View.INVISIBLE);
			}
		}
		
		public void ShowAllElementTextView()
		{
			if(m_shohouTextViewList == null)
			{
				return;
			}
			
			int count = m_shohouTextViewList.size();
			for(int i = 0; i < count; i++)
			{
				ShohouTextView tv = m_shohouTextViewList.get(i);
				if(tv == null)
				{
					continue;
				}
				tv.setVisibility(View.VISIBLE);
			}
		}
		
		/**
		 * yが{@linkplain #GetTop()}から{@linkplain #GetBottom()}の範囲内か
		 */
		public boolean WithinTheArea(float y)
		{
			int top = GetTop();
			int bottom = GetBottom();
			// The float is truncated toward zero and checked by the int overload.
			return WithinTheArea((int)y);
		}
		
		/**
		 * Both ends are inclusive.
		 */
		public boolean WithinTheArea(int y)
		{
			int top = GetTop();
			int bottom = GetBottom();
			if(y >= top && y <= bottom)
			{
				return true;
			}
			return false;
		}
		
		public void ClickThis()
		{
			m_bSelected = !m_bSelected;
		}
		
		/**
		 * 親ビュー内での上端
		 */
		public int GetTop()
		{
			// Top of the name view, or 0 when the row has none.
			int top = 0;
			
			if(m_shohouNameTextView != null)
			{
				top = m_shohouNameTextView.getTop();
			}
			
			return top;
		}
		
		/**
		 * 親ビュー内での下端
		 */
		public int GetBottom()
		{
			// The lowest bottom among all the row's views, including hidden ones; 0 when there are
			// no views.
			if(m_shohouTextViewList == null || m_shohouTextViewList.size() <= 0)
			{
				return 0;
			}
			
			int max_bottom = 0;
			
			int count = m_shohouTextViewList.size();
			for(int i = 0; i < count; i++)
			{
				ShohouTextView tv = m_shohouTextViewList.get(i);
				max_bottom = Math.max(tv.getBottom(), max_bottom);
			}		
			
			return max_bottom;
		}
		
		/**
		 * 下端 - 上端
		 */
		public int GetHeight()
		{
			int top = GetTop();
			int bottom = GetBottom();
			return bottom - top;
		}
		
		/**
		 * @see {@linkplain Shohou.ShohouItem#IsNomikata()}
		 */
		public boolean IsNomikata()
		{
			if(m_shohouSubItem == null)
			{
				return false;
			}
			return m_shohouSubItem.IsNomikata();
		}
		
		/**
		 * @see {@linkplain Shohou.ShohouItem#IsEditableNomikata()}
		 */
		public boolean IsEditableNomikata()
		{
			if(m_shohouSubItem == null)
			{
				return false;
			}
			return m_shohouSubItem.IsEditableNomikata();
		}
		
		/**
		 * Copies through ShohouItem.Clone, used by CloneShohouSubItems.
		 */
		public Shohou.ShohouItem CloneShohouSubItem()
		{
			return m_shohouSubItem.Clone();
		}
		
		public Shohou.ShohouItem GetShohouItem(){
			return m_shohouSubItem;
		}
	}

	/**
	 * 処方の表示テキスト
	 */
	public static class ShohouTextView extends EditableTextView
	{
		public static enum Type
		{
			ShohouNumber,		// No
			ShohouName,			// Name
			VolumnAndUnit,		// volumn*unit 分量
			KensaKekka,			// 検査結果
			InOutHospital,		// 院内・院外
			Tensuu,				// tensuu
			Day,				// day
		}
		
		private Type m_type;
		private int m_textSize;
		
		/**
		 * @see {@linkplain Shohou.ShohouItem}
		 */
		protected Shohou.ShohouItem m_shohouSubItem;
		
		/**
		 * 処方内の項目番号
		 */
		private int m_shohouNumber;
		
		/**
		 * Text and size are set through Initialize; the text box and edit field are then
		 * left-aligned and unframed, and editing stays off until SetWritable turns it on for
		 * volume and day views.
		 */
		public ShohouTextView(Context context, Shohou.ShohouItem shohouSubItem, int shohouNumber, Type type, String text, int textSize)
		{
			super(context);
			m_shohouSubItem = shohouSubItem;
			m_shohouNumber = shohouNumber;
			m_type = type;
			m_textSize = textSize;
			Initialize(text);
			
			{
				Set_bFrame(false, false, false, false);
				m_textBox.setGravity(Gravity.LEFT);
				m_editText.setGravity(Gravity.LEFT);
				SetEditable(false);
			}
			
			{
				// The edit field gets the same size as the display text.
				m_editText.setTextSize(textSize);
			}
			
			if(type == Type.ShohouName){
				m_textBox.setClickable(false);
			}
		}
		
		public void Initialize(String text)
		{
			setText(text);
			setTextSize(m_textSize);
			setTextColor(Color.BLACK);
			setBackgroundColor(Color.TRANSPARENT);
		}
		
		public Type GetType()
		{
			return m_type;
		}
	}
	
	public static class DayTextView extends ShohouTextView
	{
		private Context m_context;
		private ShohouItemView m_shohouItemView;
		private String m_strDay;
		
		public DayTextView(Context context, ShohouItemView shohouItemView, Shohou.ShohouItem shohouSubItem, int shohouNumber, Type type, String text, int textSize)
		{
			// The display text is " x " plus the day; the edit field holds only the number.
			super(context, shohouSubItem, shohouNumber, type, " x " + text, textSize);
			this.m_context = context;
			this.m_shohouItemView = shohouItemView;
			
			// No sign and no decimal point: digits only.
			DigitsKeyListener digitsKeyListener = new DigitsKeyListener(false, false);
			
			m_editText.setKeyListener(digitsKeyListener);
			
			// The display box fills its slot while the edit field sizes to about three characters.
			m_textBox.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			m_editText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			
			m_editText.setEms(3);
			
			// Every accepted keystroke stores the day and spreads it to the other rows.
			TextWatcher watcher = new ShohouDayTextWatcher(this, m_shohouItemView);
			m_editText.addTextChangedListener(watcher);
			
			// 入力確定←→enterキー
			TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener()
			{
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
				{
					boolean handled = false;
					// Confirms on the IME Done action or a hardware Enter key-down.
					if(actionId == EditorInfo.IME_ACTION_DONE
							|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) )
					{
						handled = true;
					}
					
					if(handled)
					{
						String str = m_editText.getText().toString();
						// A value with leading zeros is parsed with UI_Global.TryParseStringToInt
						// and written back as its integer text; a lone "0" is kept.
						if(str.equals("0") == false
								&& str.startsWith("0"))
						{
							// 0で始まる場合、0を削除
							int d = UI_Global.TryParseStringToInt(str);
							String pref = Integer.toString(d);
							// setText fires the text watcher again, so the parsed value is stored
							// once more.
							m_editText.setText(pref);
						}
						
						// フォーカス解除
						m_editText.clearFocus();
						
						// 飲み方が無ければ飲み方ダイアログを出す
						if(m_shohouItemView.IncludeNomikata() == false
								&& m_context instanceof ShohouInputActivity)
						{
							// When the block has no nomikata item and the host is
							// ShohouInputActivity, the nomikata dialog opens for this block's
							// number.
							int nas_number = m_shohouItemView.GetShohouNumber();
							ShohouInputActivity shohouInputActivity = (ShohouInputActivity) m_context;
							shohouInputActivity.PopNomikataDialog(nas_number);
						}
					}
					// Returning false leaves the event unconsumed, so default editor handling
					// still runs.
					return false;
				}
			};
			
			m_editText.setOnEditorActionListener(editorActionListener);
			
			// The bare day string used when copying between the display box and the edit field.
			this.m_strDay = text;
		}
		
		public void UpdateViewAccordingToData()
		{
			int d = GetData_day();
			SetText(Integer.toString(d));
		}
		
		/**
		 * Writes into the shared ShohouItem, so the model changes as the user types.
		 */
		public void SetData_day(int d)
		{
			m_shohouSubItem.SetDay(d);
		}
		
		public int GetData_day()
		{
			return m_shohouSubItem.GetDay();
		}

		@Override
		public void CopyTextFromEditTextToTextView()
		{
			if(m_editText == null)
			{
				return;
			}
			m_strDay = m_editText.getText().toString();
			
			// The display keeps the " x " prefix while m_strDay holds only the number.
			String text = " x" + " " + m_strDay;
			m_textBox.setText(text);
		}
		
		@Override
		public void CopyTextFromTextViewToEditText()
		{
			if(m_editText == null)
			{
				return;
			}
			m_editText.setText(m_strDay);
		}
	}
	
	private static class ShohouDayTextWatcher implements TextWatcher
	{
		private DayTextView m_dayTextView;
		private ShohouItemView m_shohouItemView;
		
		public ShohouDayTextWatcher(DayTextView dayTextView, ShohouItemView shohouItemView)
		{
			m_dayTextView = dayTextView;
			m_shohouItemView = shohouItemView;
		}

		@Override
		public void afterTextChanged(Editable s){
			// not used
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after){
			// not used			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count){
			if(m_dayTextView == null)
			{
				return;
			}
			String text = s.toString();
			
			// Only text UI_Global.IsInt accepts is stored; any other text leaves the item's day
			// unchanged.
			if(UI_Global.IsInt(text))
			{
				// UPDATE
				int day = UI_Global.TryParseStringToInt(s.toString());
				m_dayTextView.SetData_day(day);
				
				if(m_shohouItemView != null)
				{
					// Each accepted value also updates every other row's day and the day views'
					// visibility.
					m_shohouItemView.UpdateDayDataAndView();
				}
			}
		}
	}	
	
	public static class VolumnAndUnitTextView extends ShohouTextView
	{
		private String m_strVolumn;
		private String m_strUnit;
		
		public VolumnAndUnitTextView(Context context, Shohou.ShohouItem shohouSubItem,
				int shohouNumber, Type type,
				String volumn, String unit, int textSize)
		{
			// The display is volume and unit joined with no separator, e.g. "1.5" and "mg" show
			// "1.5mg".
			super(context, shohouSubItem, shohouNumber, type, volumn + unit, textSize);
			
			// No sign, decimal point allowed.
			DigitsKeyListener digitsKeyListener =  new DigitsKeyListener(false, true);
			m_editText.setKeyListener(digitsKeyListener);
			
			// 数値変化
			TextWatcher watcher = new ShohouVolumnAndUnitTextWatcher(this);
			
			// Each keystroke that forms a number writes the dosage into the ShohouItem.
			m_editText.addTextChangedListener(watcher);		
			
			// 入力確定←→enterキー
			TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener()
			{
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
				{
					boolean handled = false;
					
					if(actionId == EditorInfo.IME_ACTION_DONE
							|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
					{
						handled = true;
					}
					
					if(handled)
					{
						// フォーカス解除
						m_editText.clearFocus();
					}
					
					return false;
				}
			};
			
			m_editText.setOnEditorActionListener(editorActionListener);
			
			
			{
				// レイアウト設定
				m_textBox.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
				m_editText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				m_editText.setEms(3);
			}
			
			this.m_strVolumn = volumn;
			this.m_strUnit = unit;
		}	
		
		public void SetData_Volumn(String volumn)
		{
			// Stored as the typed string, not parsed.
			m_shohouSubItem.SetDosage(volumn);
		}
		
		@Override
		public void CopyTextFromEditTextToTextView()
		{
			// Only the volume is editable; the unit is appended unchanged to form the display
			// text.
			m_strVolumn = m_editText.getText().toString();
			String text = m_strVolumn + m_strUnit;
			m_textBox.setText(text);
		}
		
		@Override
		public void CopyTextFromTextViewToEditText()
		{
			m_editText.setText(m_strVolumn);
		}
	}
	
	private static class ShohouVolumnAndUnitTextWatcher implements TextWatcher
	{
		private VolumnAndUnitTextView m_VolumnAndUnitTextView;
		
		public ShohouVolumnAndUnitTextWatcher(VolumnAndUnitTextView volumnAndUnitTextView)
		{
			m_VolumnAndUnitTextView = volumnAndUnitTextView;
		}

		@Override
		public void afterTextChanged(Editable s){
			// not used
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after){
			// not used			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			if(m_VolumnAndUnitTextView == null)
			{
				return;
			}
			String text = s.toString();
			
			// Only text UI_Global.IsDouble accepts is written; unlike the day watcher nothing else
			// is refreshed.
			if(UI_Global.IsDouble(text))
			{
				m_VolumnAndUnitTextView.SetData_Volumn(text);
			}
		}
	}
	
	
	public static class ShohouOrderLayout extends LinearLayout
	{
		private Context m_context;
		private ShohouItemView m_shohouItemView;
		
		private int m_textSize;
		
		// view
		private OrderStatusTextView m_tv_status;
		private TextView m_tv_info1;
		
		public ShohouOrderLayout(Context context, ShohouItemView shohouItemView, int textSize, int statusWidth)
		{
			super(context);
			m_context = context;
			m_shohouItemView = shohouItemView;
			Init(textSize, statusWidth);
		}
		
		private void Init(int textSize, int statusWidth)
		{
			m_textSize = textSize;
			
			// A single horizontal bar: a fixed-width status label followed by the time and user
			// line.
			setOrientation(LinearLayout.HORIZONTAL);
			
			// back
			setBackgroundColor(Color.rgb(0xe6, 0xe6, 0xe6));
			
			// m_tv_status
			{
				m_tv_status = new OrderStatusTextView(m_context, this);
				// The status width is the widest status string, so its label does not change width
				// with the text.
				addView(m_tv_status, new ViewGroup.LayoutParams(statusWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
				m_tv_status.setTextSize(textSize);
				m_tv_status.setTextColor(Color.WHITE);
				
				m_tv_status.setText("");
				
				m_tv_status.setSingleLine();
				
				// This starting colour is replaced by Set_str_status_and_rgb when the status is
				// set.
				m_tv_status.setBackgroundColor(Color.rgb(100, 200, 0));
				m_tv_status.getPaint().setFakeBoldText(true);
			}
			
			// tv_info1
			{
				m_tv_info1 = new TextView(m_context);
				// The info line takes the rest of the bar.
				addView(m_tv_info1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				m_tv_info1.setTextSize(textSize);
				m_tv_info1.setTextColor(Color.BLACK);
				
				m_tv_info1.setText("");
				
				m_tv_info1.setSingleLine();
			}
		}
		
		public void SetFontSize(int textSize)
		{
			if(m_tv_status == null)
			{
				return;
			}
			if(m_tv_info1 == null)
			{
				return;
			}
			
			m_textSize = textSize;
			
			m_tv_status.setTextSize(textSize);
			m_tv_info1.setTextSize(textSize);
		}
		
		public void Set_width_status(int width_status)
		{
			if(m_tv_status == null)
			{
				return;
			}
			
			// Changes the width on the existing LayoutParams object only.
			ViewGroup.LayoutParams lp = m_tv_status.getLayoutParams();
			if(lp == null)
			{
				return;
			}
			
			lp.width = width_status;
		}
		
		public void Set_str_status_and_rgb(String str_status, int rgb_status)
		{
			if(m_tv_status == null)
			{
				return;
			}
			m_tv_status.setText(str_status);
			m_tv_status.setBackgroundColor(rgb_status);
		}
		
		public void Set_str_info1(TempCombo.TempCombo_ymdhms y, String user_name_space)
		{
			if(y == null)
			{
				return;
			}
			Set_str_info1(y.m_year, y.m_month, y.m_day, y.m_hour, y.m_min, user_name_space);
		}
		
		public void Set_str_info1(int year, int month, int day, int hour, int min, String user_name_space)
		{
			// Zero-padded four-digit year and two-digit month, day, hour and minute, then three
			// spaces and the name text, which already starts with two spaces.
			String text_any = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d   %s",
					year,
					month,
					day,
					hour,
					min,
					user_name_space
					);
			Set_str_info1(text_any);
		}
		
		// base
		public void Set_str_info1(String text)
		{
			if(m_tv_info1 == null)
			{
				return;
			}
			m_tv_info1.setText(text);
		}
		
		// call_back
		public void On_OrderStatusTextView_onSingleTapUp()
		{
			if(m_shohouItemView == null)
			{
				return;
			}
			// Passes the tap on to ShohouItemView, which advances the order step.
			m_shohouItemView.On_OrderStatusTextView_onSingleTapUp();
		}
	}
	
	// タップでShohouOrderLayoutに通知するオーダー状態表示
	public static class OrderStatusTextView extends TextView implements GestureDetector.OnGestureListener
	{
		private GestureDetector gestureScanner;
		private ShohouOrderLayout m_shohouOrderLayout;
		
		public OrderStatusTextView(Context context, ShohouOrderLayout shohouOrderLayout)
		{
			super(context);
			m_shohouOrderLayout = shohouOrderLayout;
			// Every touch is fed to this detector; only single taps are acted on.
			gestureScanner = new GestureDetector(this);
			setClickable(true);
		}
		
		private void Callback_onSingleTapUp_to_ShohouOrderLayout()
		{
			if(m_shohouOrderLayout == null)
			{
				return;
			}
			// Does nothing without a layout to notify.
			m_shohouOrderLayout.On_OrderStatusTextView_onSingleTapUp();
		}
		

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			gestureScanner.onTouchEvent(event);
			return super.onTouchEvent(event);
		}
		
		
		@Override
		public boolean onDown(MotionEvent e){
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e){
			return;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e){
			return;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e){
			// Forwards the tap and returns false, so the event is not treated as consumed here.
			Callback_onSingleTapUp_to_ShohouOrderLayout();
			return false;
		}
	}
}
