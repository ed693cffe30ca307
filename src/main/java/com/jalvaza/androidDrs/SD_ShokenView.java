/*
 * Shows one shoken form as a flowing layout of part views built from a Shoken data tree, and
 * writes user edits back into that tree. AddShokenDisplayItem turns each XmlControl into part
 * views and adds them as Android children. Top-level parts are recorded in m_list_firstLevelChild.
 * GetDisplayViewList flattens that list, together with list items and calc children, into the
 * display order; onMeasure and onLayout walk that order and wrap the parts line by line. A tap on
 * empty space finds the display position after the tap, asks for text, and inserts a new
 * UserInputTextData and UserInputTextView there. Any change to the child set must set
 * m_bRemakeDisplayViewList so the display order is rebuilt before the next use.
 */
package com.jalvaza.androidDrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaza.androidDrs.SD_Helper.ScKov_Helper;
import com.jalvaza.androidDrs.SD_Helper.ViewHelper;
import com.jalvaza.androidDrs.Shoken.FixedTextPartData;
import com.jalvaza.androidDrs.Shoken.ShokenPartData;
import com.jalvaza.androidDrs.Shoken.UserInputTextData;
import com.jalvaza.androidDrs.Temp_inf.IShokenView;
import com.jalvaza.androidDrs.Temp_inf.I_SDV_Shoken_Part;
import com.jalvaza.androidDrs.Temp_inf.I_SDV_Shoken_Part.IShokenListItem;
import com.jalvaza.androidDrs.Temp_listener.IOnShokenPartChangeListener;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_2_helper_view;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Container, touch target and layout engine for all part views of one shoken. Parts are placed
 * left to right and wrap at the view width, and NewLinePartView markers force a new line. Zoom
 * scales the frame rectangle and the font size. Writability gates both tap-to-insert on empty
 * space and editing in each part. The nested classes are the part views, their dialogs and the
 * selection logic they share.
 */
public class SD_ShokenView extends RelativeLayout implements
	GestureDetector.OnGestureListener, SD_View, Temp_inf.IShokenView
{
	// コンストラクタの引数
	private Context	m_context;
	/**
	 * Data tree of this shoken. CreateUserInputTextData inserts new top-level texts into it, list
	 * parts ask it to refresh their items, and UpdateListItem reads its name and key.
	 */
	private Shoken m_kodShokenData; // 診療データ
	/**
	 * Source of the pen flag, pen width and fill color used when drawing. Each accessor below
	 * falls back to a default when this is null.
	 */
	private KarteSheet.KovShoken m_kovShoken;

	/** 患者ID、受診日、診療ID
	 * 
	 */
	private Shoken.KodShokenKey m_kodShokenKey;

	/** 診療名
	 * 
	 */
	private String m_shokenName;

	/**
	 * Fed every touch that reaches onTouchEvent, so this view's own onSingleTapUp and onScroll run
	 * for taps and drags on empty areas.
	 */
	private GestureDetector gestureScanner;
	
	/**
	 * Passed to CheckDistanceShowKarteViewerPanel from onScroll; that method acts only when the
	 * value is an IVitalInput_ACT.
	 */
	private Activity m_parentActivity;

	/**
	 * Unzoomed frame rectangle. SetZoomFactor multiplies left, top and width by the zoom factor
	 * into the _sd fields, and onMeasure may use the unzoomed height, times zoom, as a minimum
	 * height.
	 */
	public int m_left_nb = 0;
	public int m_top_nb = 0;
	public int m_width_nb = 0;
	public int m_height_nb = 0;
	/**
	 * Frame rectangle at the current zoom. A positive width from GetWidth_SD takes precedence over
	 * the measure spec in onMeasure and onLayout.
	 */
	public int m_left_sd = 0;
	public int m_top_sd = 0;
	public int m_width_sd = 0;
	public int m_height_sd = 0;
	/**
	 * Current zoom. It is read by SetZoomFactor, by onMeasure for the minimum height, and by the
	 * underline width of list, check-box and radio parts.
	 */
	private float m_zoomFactor = 1.0f;

	// Listener
	private PinchZoomDetector m_pinchZoomDetector;
	/**
	 * Created on first use by Get_listener_OnShokenPartChange and then handed to every part view
	 * each time parts are added.
	 */
	private Temp_listener.IOnShokenPartChangeListener m_listener_OnShokenPartChange;
	/**
	 * Read directly by ShokenListPartView.TapUpShokenList. When null, tapping a list part opens
	 * its selection dialog at once, without waiting for the list data.
	 */
	private Listener_tapup_ShokenList.OnShokenListTapUpListener m_onShokenListTapUpListener;

	
	/**
	 * Border width in pixels. It also sets the layout inset: parts start at twice this value from
	 * the left and top edges, and may be at most the width minus four times this value wide.
	 */
	private int m_frameWidth;
	
	/**
	 * Raw border width before density adjustment; Init_sdv_property caps the adjusted value at
	 * this number.
	 */
	private final int DEFAULT_FRAME_WIDTH = 2;
	private final int DEFAULT_PEN_WIDTH = 1;
	/**
	 * Horizontal gap placed after each part during layout and counted in the wrap test.
	 */
	private final int DEFAULT_ITEM_MARGIN_X = 10;
	/**
	 * Extra height added to each line of parts; zero means a line is exactly as tall as its
	 * tallest part.
	 */
	private final int DEFAULT_ITEM_MARGIN_Y = 0;
	/**
	 * Extra space added below the last line, in onMeasure only.
	 */
	private final int DEFAULT_ITEM_MARGIN_Y_LAST_LINE = 3;

	/** 最小高さを nb の高さに一致させるかどうか. */
	private boolean m_bMinHeightFollowNbHeight = false;

	// ペイント
	private Paint m_paint_frame;
	/**
	 * Fills the area inside the border with the kov's color; a color of 0 leaves the inside
	 * transparent.
	 */
	private Paint m_paint_fill;
	
	/**
	 * Reused by onDraw so that drawing does not create a new rectangle for every frame.
	 */
	private RectF m_rect_fill;
	/**
	 * Reused target for getDrawingRect, created on the first draw.
	 */
	private Rect m_drawingRect;

	/** 診療ウインドの第１階層の子パーツのリスト. */
	private List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView> m_list_firstLevelChild
			= new LinkedList<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView>();

	/** 子ビューの表示順のリスト. */
	private List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView> m_list_shokenDisplayView = new LinkedList<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView>();

	/** m_list_shokenDisplayView を作り直すためのフラグ. */
	private boolean m_bRemakeDisplayViewList = false;

	/**
	 * Counter for radio groups. Each RadioButtonGroupPartData that is added gets the next value,
	 * so the first group has id 1.
	 */
	private int m_currentVitalRadioGroupId = 0;
	
	/** 新しい UserInputTextView を挿入する位置. -1 : 無効 */
	private int m_newUserInputTextViewPos = -1;
	
	/**
	 * When false, onSingleTapUp stops before looking for an insert position, so no new text can be
	 * added by tapping empty space.
	 */
	private boolean m_bWritable = true;

	
	/**
	 * Spacing used by onMeasure and onLayout, set from the defaults in the constructor.
	 */
	private int m_item_margin_x;
	private int m_item_margin_y;
	private int m_item_margin_y_lastLine;
	/**
	 * Current part text size. It is also the height given to an empty line when a NewLinePartView
	 * follows no visible part on its line.
	 */
	private int m_textSize;
	/**
	 * Text size at zoom 1. SetZoomFactor scales this value rather than the current size, so
	 * zooming several times in a row does not compound.
	 */
	private int m_textSize_zoom_0;


	// ---new_input_dialog start---

	private AlertDialog m_newInputTextDialog;

	/**
	 * Text size of the edit box in the tap-to-insert dialog.
	 */
	private final static int DEFAULT_TEXT_SIZE_INPUT_TEXT_DIALOG = 25;
	/**
	 * Edit box of the shared tap-to-insert dialog; it is cleared each time the dialog is fetched.
	 */
	private EditText m_newInputTextDialog_editText;
	/**
	 * Text size applied when the dialog's edit box is created.
	 */
	private int m_textSize_inputTextDialog;

	// ---new_input_dialog end---
	
	public SD_ShokenView(Context context, Shoken kodShokenData, KarteSheet.KovShoken kovShoken, Shoken.KodShokenKey kodShokenKey, String shokenName, int textSizeDp)
	{
		// Order matters below. The kov is stored before Init_sdv_property and InitPaint read its
		// pen width and color, and the frame width is computed before InitPaint uses it as the
		// stroke width.
		super(context);
		
		m_context = context;

		// This view is its own gesture listener, so taps and scrolls come back to onSingleTapUp
		// and onScroll.
		gestureScanner = new GestureDetector(this); 

		m_kodShokenData = kodShokenData;
		m_kovShoken = kovShoken;
		
		DrsLog.i("test1001", "test1001    " + kovShoken);
		
		SetKodShokenKey(kodShokenKey);

		SetShokenName(shokenName);

		// Both sizes start equal. Zooming later derives m_textSize from m_textSize_zoom_0.
		m_textSize = textSizeDp;
		m_textSize_zoom_0 = m_textSize;
		m_textSize_inputTextDialog = DEFAULT_TEXT_SIZE_INPUT_TEXT_DIALOG;
		
		// Must run before InitPaint, which uses m_frameWidth for both stroke widths.
		Init_sdv_property();
		InitPaint();
		
		m_item_margin_x = DEFAULT_ITEM_MARGIN_X;
		m_item_margin_y = DEFAULT_ITEM_MARGIN_Y;
		m_item_margin_y_lastLine = DEFAULT_ITEM_MARGIN_Y_LAST_LINE;
		
		
		// The background stays transparent because onDraw paints the fill and the border itself.
		setBackgroundColor(Color.TRANSPARENT);

		// A clickable view returns true from View.onTouchEvent for the down event. The rest of the
		// gesture therefore keeps arriving here, and the gesture detector can see the up event.
		setClickable(true);
	}

	private void Init_sdv_property()
	{
		// The frame width is the density-adjusted default capped at the raw default, but never
		// less than the kov's pen width. Example: an adjusted value of 3 gives min(2, 3) = 2; with
		// pen width 1 the result is max(2, 1) = 2, and with pen width 4 it is 4.
		m_frameWidth = Math.max(
				Math.min(
						DEFAULT_FRAME_WIDTH,
						UI_Global.AdjustByDensityAndResol(DEFAULT_FRAME_WIDTH, m_context)
						),
				GetPenWidth__kovShoken()
				);
	}

	private void InitPaint()
	{
		// Border paint: black, anti-aliased, with a stroke width equal to the frame width.
		m_paint_frame = new Paint();
		m_paint_frame.setAntiAlias(true);
		m_paint_frame.setColor(Color.BLACK);
		m_paint_frame.setStrokeWidth(m_frameWidth);
		
		// The fill color is read from the kov setting once, at construction; later changes to the
		// kov are not picked up.
		int fillColor = Make_sdv_color_rgb();
		
		m_paint_fill = new Paint();
		m_paint_fill.setAntiAlias(true);
		m_paint_fill.setColor(fillColor);
		m_paint_fill.setStyle(Paint.Style.FILL); //内側の色設定
		m_paint_fill.setStrokeWidth(m_frameWidth);
	}

	/** 設定値 (下位バイトから R, G, B の順) を色に変換する. */
	private int Make_sdv_color_rgb()
	{
		// Without a kov the fill color is 0, which is fully transparent.
		if (m_kovShoken == null)
			return 0;
		
		int colorRGB = GetRGB__kovShoken();
		int red = 0, green = 0, blue= 0;
		
		// A setting of -1 means no color and also gives the transparent 0.
		if (colorRGB != -1)
		{
			// Bytes are read from the low end: red, then green, then blue. Example: 0x00FF8040
			// gives red 0x40, green 0x80 and blue 0xFF, and Color.rgb makes the result opaque.
			red = (colorRGB & 0x000000FF);
		    
			colorRGB = colorRGB >> 8;
		    green = (colorRGB & 0x000000FF);
		    
			colorRGB = colorRGB >> 8;
		    blue = (colorRGB & 0x000000FF);
		    
		    return Color.rgb(red, green, blue);
		}

		return 0;
	}

	@Override
	public void SetPinchZoomDetector(PinchZoomDetector pinchZoomDetector)
	{
		m_pinchZoomDetector = pinchZoomDetector;
	}
	
	@Override
	public boolean GetIsModified()
	{
		// Checks the Android children in child order and stops at the first modified part. Only
		// children that implement IShokenPartView count, so list items are skipped. Calc views are
		// not children, but the edit boxes inside them are, and so they are checked.
		for (int index = 0, cnt = getChildCount(); index < cnt; ++index)
		{
			View child = getChildAt(index);
			if (child instanceof Temp_inf.I_SDV_Shoken_Part.IShokenPartView)
				if (((Temp_inf.I_SDV_Shoken_Part.IShokenPartView) child).GetIsModified())
					return true;
		}
		
		return false;
	}
	
	@Override
	public boolean IsModified()
	{
		return GetIsModified();
	}
	
	/**
	 * @param pid
	 * @param cvisit
	 * @param sid
	 */
	public void SetKodShokenKey(int pid, int cvisit, int sid)
	{
		// Builds a new key object; the previous key is replaced, not changed.
		SetKodShokenKey(new Shoken.KodShokenKey(pid, cvisit, sid));
	}

	public void SetKodShokenKey(Shoken.KodShokenKey kodShokenKey)
	{
		m_kodShokenKey = kodShokenKey;
	}
	
	@Override
	public Shoken.KodShokenKey GetKodShokenKey()
	{
		return m_kodShokenKey;
	}

	@Override
	public int GetKeyPid()
	{
		// Without a key, the patient id, the visit and the shoken id all read as 0.
		if (m_kodShokenKey == null)
			return 0;
		return m_kodShokenKey.m_pid;
	}

	@Override
	public int GetKeyCvisit()
	{
		if (m_kodShokenKey == null)
			return 0;
		return m_kodShokenKey.m_cvisit;
	}

	@Override
	public int GetKeyId()
	{
		if (m_kodShokenKey == null)
			return 0;
		return m_kodShokenKey.m_id;
	}
	

	public void SetShokenName(String shokenName)
	{
		m_shokenName = shokenName;
	}

	public String GetShokenName()
	{
		return m_shokenName;
	}
	
	@Override
	public void SetMinHeightFollowNbHeight(boolean value)
	{
		m_bMinHeightFollowNbHeight = value;
	}

	public boolean IsMinHeightFollowNbHeight()
	{	return m_bMinHeightFollowNbHeight; }

	
	public int IndexOfThisPart(Temp_inf.I_SDV_Shoken_Part.IShokenPartView partView)
	{
		// Asks the part itself, which reads the index stored in its data.
		return partView.GetPartIndex();
	}
	
	/** 子 View の index から、表示 View のリスト上の位置を返す. 0から始まる
	 * 
	 * @param viewChildIndex
	 * @return
	 */
	private int GetDisplayViewPos(int viewChildIndex)
	{
		// Maps a child index in Android child order to a position in the display list. Index 0
		// maps to 0 without a lookup. An index past the last child, a missing list, or a child
		// that is not a display view all give -1.
		int temp1 = getChildCount();
		if (viewChildIndex > (temp1 - 1))
		{
			DrsLog.e("ui_bug", "in SD_ShokenView.CreateUserInputTextData(int viewPos) "
					+ "      viewPos > temp1");
			
			return -1;
		}

		if (viewChildIndex == 0)
			return 0;

		List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView> displayViewList = GetDisplayViewList();

		if (displayViewList == null)
			return -1;

		View childView = getChildAt(viewChildIndex);
		if (childView instanceof Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView)
		{
			int displayViewPos = displayViewList.indexOf(childView);
			return displayViewPos;
		}

		return -1;
	}
	
	/** UserInputTextData を作成する.
	 * 
	 * @param viewPos : 0から始まる. この位置の表示 View の前に追加するという意味
	 * @return
	 * @throws Exception
	 */
	private Shoken.UserInputTextData CreateUserInputTextData(int viewPos) throws Exception
	{
		// Creates an empty UserInputTextData and links it into the data tree so that it precedes
		// the display view at viewPos. The display view before that point decides where it goes:
		// right after that view in the view's own parent, or as the first child of a list item.
		// Returns null when viewPos exceeds the list size or the earlier view is of an unknown
		// kind.
		List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView> displayViewList = GetDisplayViewList();

		int temp8 = displayViewList.size();
		// viewPos equal to the list size is allowed and means after the last display view.
		if (viewPos > temp8)
		{
			DrsLog.e("ui_bug", "in SD_ShokenView.CreateUserInputTextData(int viewPos) "
					+ "      viewPos > temp1");
			
			return null;
		}
		
		Shoken.UserInputTextData userInputTextData = null;
		
		// At position 0 the new text becomes the first top-level part of the shoken, or its only
		// part when the shoken has none.
		if (viewPos == 0) // 最初の位置に新しい userInputTextData を挿入する
		{
			userInputTextData = new Shoken.UserInputTextData();
			
			List<Shoken.XmlControl> list_shokenPart = m_kodShokenData.Get_list_shokenPartData();
			if (list_shokenPart.size() == 0)
				m_kodShokenData.AddShokenPartData(userInputTextData);
			else
			{
				Shoken.XmlControl firstPartData1 = list_shokenPart.get(0);
				m_kodShokenData.InsertBeforePartData(userInputTextData, firstPartData1);
			}
		}
		else // viewPos >= 1
		{
			// The display view just before the insert point decides where the new data goes.
			Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView childView = displayViewList.get(viewPos - 1);

			// A list item before the insert point makes the text the first child part of that
			// item. This matches MakeNewUserInputTextView, which puts the view at child index 0 of
			// the item.
			if (childView instanceof ShokenListItem)
			{
				ShokenListItem temp14 = (ShokenListItem) childView;
				Shoken.ListItemData listItemData = temp14.GetListItemData();
				userInputTextData = new Shoken.UserInputTextData();

				List<Shoken.XmlControl> list_shokenPart = listItemData.GetShokenPartDataList();
				if (list_shokenPart.size() == 0)
					listItemData.AddPartData(userInputTextData);
				else
				{
					Shoken.XmlControl firstPartData1 = list_shokenPart.get(0);
					listItemData.InsertBeforePartData(userInputTextData, firstPartData1);
				}
			}
			else if (childView instanceof UserInputTextView)
			{
				UserInputTextView userInputTextView = (UserInputTextView) childView;
				Shoken.UserInputTextData otherUserInputTextData = userInputTextView.GetUserInputTextData();

				// A text inside a list item gets its new sibling inserted right after it in the
				// same parent; otherwise the new text goes right after it at the top level of the
				// shoken.
				boolean temp16 = otherUserInputTextData.IsChildPartOfListItem();
				if (temp16)
				{
					Shoken.PartParent partParent = otherUserInputTextData.GetPartParent();

					userInputTextData = new Shoken.UserInputTextData();

					partParent.InsertAfterPartData(userInputTextData, otherUserInputTextData);
				}
				else
				{
					userInputTextData = new Shoken.UserInputTextData();

					m_kodShokenData.InsertAfterPartData(userInputTextData, otherUserInputTextData);
				}
			}
			else if (childView instanceof Temp_inf.I_SDV_Shoken_Part.IShokenPartView) // ShokenPartView
			{
				// Any other part view is handled like a user text: the new data goes right after
				// the part's data, inside the list item's parent when the part is a child of a
				// list item.
				Temp_inf.I_SDV_Shoken_Part.IShokenPartView partView = (Temp_inf.I_SDV_Shoken_Part.IShokenPartView) childView;
				Shoken.ShokenPartData otherUserInputTextData = partView.GetShokenPartData();

				boolean temp16 = otherUserInputTextData.IsChildPartOfListItem();
				if (temp16)
				{
					Shoken.PartParent partParent = otherUserInputTextData.GetPartParent();

					userInputTextData = new Shoken.UserInputTextData();

					partParent.InsertAfterPartData(userInputTextData, otherUserInputTextData);
				}
				else
				{
					userInputTextData = new Shoken.UserInputTextData();

					m_kodShokenData.InsertAfterPartData(userInputTextData, otherUserInputTextData);
				}
			}
			else
			{
				DrsLog.e("ui_bug", "in SD_ShokenView.CreateUserInputTextData(int viewPos) "
						+ "      the previous view is not ShokenListItem, UserInputTextView "
						+ " nor ShokenPartView");
			}
		}

		// A null result is logged, at most five times over the run through the shared counter, and
		// returned to the caller.
		if (userInputTextData == null)
		{
			if (UI_Global.m_err14_count < 5)
			{
				DrsLog.e("ui_bug", "m_err14_count");
				UI_Global.m_err14_count++;
			}
		}
		return userInputTextData;
	}
	
	/** 新しい UserInputTextView を作成し、表示 View のリストに挿入する.
	 * 
	 * @param context
	 * @param name
	 * @param viewPos : 表示 View の位置 (0から始まる) -> この位置の View の前に追加するという意味
	 */
	public void MakeNewUserInputTextView(Context context, String name, int viewPos)
	{
		// Entry point for tap-to-insert. It first changes the data, then adds the view and records
		// it in the first-level list or in a list item's child list, so the display list, once
		// rebuilt, shows it at the tapped place. Any failure in the data step is logged and
		// nothing is added.
		Shoken.UserInputTextData userInputTextData = null;
		
		try
		{
			userInputTextData = CreateUserInputTextData(viewPos);
			if (userInputTextData == null)
				throw new Exception("userInputTextData == null");
		}
		catch (Exception e)
		{
			// Only the first failure is logged with its stack trace; later ones log the tag alone.
			if (UI_Global.m_err35_count < 1)
			{
				DrsLog.e("ui_bug", "m_err35", e);
				UI_Global.m_err35_count++;
			}
			else
			{
				DrsLog.e("ui_bug", "m_err35");
			}
				
			return;
		}	

		boolean bChild = false;
		// 新しい UserInputTextView の設定
		UserInputTextView userInputTextView = AddUserInputTextView(context, userInputTextData, name, true);
		
		// AddUserInputTextView above, called with regist true, gives the view an empty initial
		// value so it counts as modified, and sets the rebuild flag. This call therefore rebuilds
		// the list, but the new view is not yet in m_list_firstLevelChild or in any list item.
		// Positions still match those the tap was measured against, so viewPos - 1 is the view
		// just before the tap point.
		List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView> displayViewList = GetDisplayViewList();
		
		// UserInputTextView の挿入
		if (viewPos == 0)
		{
			// Position 0 puts the view first among the top-level parts.
			AddPartToFirstLevelChildList(0, userInputTextView);
			return;
		}

		View preView = null;
		int temp18 = (viewPos - 1);
		Temp_inf.I_SDV_Shoken_Part.IShokenListItem lastParentListItem = null;
		// 直前の表示されている View を探す
		do
		{
			// Walks back from viewPos - 1 to the nearest displayed view. It skips GONE views and
			// entries that are not Android views, such as calc and new-line parts, and passes over
			// visible views that are neither parts nor list items, such as a list caption.
			Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView theView = displayViewList.get(temp18);
			if (theView instanceof View)
			{
				 View temp20 = (View) theView;
				 if (temp20.getVisibility() == View.GONE)
				 {
					 --temp18;
					 continue;
				 }
			}
			else
			{
				--temp18;
				continue;
			}
			
			preView = (View) theView;
			
			// A part view decides by its own placement. Top-level parts get the new view right
			// after them in the first-level list; parts inside a list item leave the loop, and the
			// insert happens after it.
			if (preView instanceof Temp_inf.I_SDV_Shoken_Part.IShokenPartView)
			{
				Temp_inf.I_SDV_Shoken_Part.IShokenPartView shokenPartView = (Temp_inf.I_SDV_Shoken_Part.IShokenPartView) preView; 
				bChild = shokenPartView.IsChildPartOfListItem();

				if (! bChild)
				{
					if (m_list_firstLevelChild.contains(shokenPartView))
					{
						// pos + 1 places the new view right after the part in top-level order.
						int pos = m_list_firstLevelChild.indexOf(shokenPartView);
						AddPartToFirstLevelChildList(pos + 1, userInputTextView);
					}
					return;
				}

				lastParentListItem = shokenPartView.GetParentListItem();
				break;
			} 
			else if (preView instanceof ShokenListItem)
			{
				// A visible list item directly before the tap point makes the new view its first
				// child.
				ShokenListItem listItem = (ShokenListItem) preView;
				listItem.AddChildPart(userInputTextView, 0);

				return;
			}
			else
				--temp18;
		} while (temp18 >= 0);

		// Inside a list item, the new view goes right after preView in that item's child order.
		// Example: preView at child index 2 puts the new view at index 3.
		if (bChild && (lastParentListItem != null) && (preView != null))
		{
			int viewIndex = lastParentListItem.GetPartIndex((Temp_inf.I_SDV_Shoken_Part.IShokenPartView) preView);
			lastParentListItem.AddChildPart(userInputTextView, viewIndex + 1);
		}

		// If no visible part was found before the tap point, the view is appended to the end of
		// the first-level list.
		if (! bChild)
			AddPartToFirstLevelChildList(userInputTextView);
	}

	/**
	 * 
	 * @param context
	 * @param userInputTextData
	 * @param editText
	 * @param viewChildPos
	 * @param dataChildPos
	 * @param regist
	 * @return
	 */
	public UserInputTextView AddUserInputTextView(Context context, Shoken.UserInputTextData userInputTextData, String editText, int viewChildPos, int dataChildPos, boolean regist)
	{
		// Inserts the view at viewChildPos in Android child order instead of appending it.
		// bWritable is passed as false, and regist selects an empty initial value so that the
		// shown text counts as modified.
		UserInputTextView userInputTextView = new UserInputTextView(context, userInputTextData, editText, false, regist, m_textSize);
		
		LayoutParams glp_parm = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		AddShokenDisplayViewAsChild(userInputTextView, viewChildPos, dataChildPos, glp_parm);

		return userInputTextView;
	}

	/**
	 * 
	 * @param context
	 * @param userInputTextData
	 * @param text
	 * @param regist
	 * @return
	 */
	public UserInputTextView AddUserInputTextView(Context context, Shoken.UserInputTextData userInputTextData, String text, boolean regist)
	{
		// Appends the new view as the last Android child. Its place on screen comes from the
		// display list, not from the child order.
		UserInputTextView userInputTextView = new UserInputTextView(context, userInputTextData, text, false, regist, m_textSize);
		
		LayoutParams glp_parm = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		AddShokenDisplayViewAsChild(userInputTextView, glp_parm);

		return userInputTextView;
	}

	public FixedTextPartView AddFixedTextPartView(Context context, Shoken.FixedTextPartData fixedTextPartData, String editText)
	{
		// Each Add...View method builds the part view with the current text size, appends it with
		// wrap-content size and thereby marks the display list for rebuilding. Callers must still
		// put the view into the first-level list or a parent's child list; otherwise layout never
		// places it.
		FixedTextPartView fixedTextPartView = new FixedTextPartView(context, editText, false, m_textSize);
		fixedTextPartView.SetFixedTextPartData(fixedTextPartData);
		
		LayoutParams glp_parm = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		
		AddShokenDisplayViewAsChild(fixedTextPartView, glp_parm);

		return fixedTextPartView;
	}

	public EditTextPartView AddEditTextPartView(Context context, Shoken.EditBoxPartData editTextPartData, String viewId, String initialText, String hint, int kodLengthMin, int kodLengthMax, int kodLine, int inputType, boolean regist)
	{
		EditTextPartView editTextPartView = new EditTextPartView(context, editTextPartData, viewId, initialText, hint, kodLengthMin, kodLengthMax, kodLine, inputType, regist, m_textSize);
		
		LayoutParams glp_parm = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		
		AddShokenDisplayViewAsChild(editTextPartView, glp_parm);

		return editTextPartView;
	}

	public CheckBoxView AddCheckBoxItem(Context context, Shoken.CheckBoxGroupPartData checkBoxGroupData, Shoken.CheckBoxGroupPartData.CheckBoxData checkBoxData, String text, boolean multi, boolean enabled, boolean regist)
	{
		// The arguments map by position onto the CheckBoxView constructor: multi becomes the
		// initial checked state, enabled the Ks flag, and regist the button-shape flag.
		CheckBoxView checkBoxView = new CheckBoxView(context, this, checkBoxGroupData, checkBoxData, text, multi, m_textSize, enabled, regist);
		
		LayoutParams glp_parm = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		
		AddShokenDisplayViewAsChild(checkBoxView, glp_parm);

		return checkBoxView;
	}

	public RadioButtonView AddRadioButtonItem(Context context, Shoken.RadioButtonGroupPartData.RadioButtonData radioButtonData, ShokenRadioGroup partList, String text, boolean multi, boolean enabled, boolean regist)
	{
		// The arguments map by position onto the RadioButtonView constructor: multi becomes the
		// initial checked state, enabled the Ks flag, and regist the button-shape flag.
		RadioButtonView radioButtonView = new RadioButtonView(context, this, partList, radioButtonData, text, multi, enabled, m_textSize, regist);
		
		LayoutParams glp_parm = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		
		AddShokenDisplayViewAsChild(radioButtonView, glp_parm);

		return radioButtonView;
	}

	public ShokenListPartView AddShokenListPartView(Context context, Shoken.ListPartData listPartData, String text)
	{
		try
		{
			// Caption view of a list. Its items are added afterwards through AddShokenListItem,
			// which also makes them children of this view.
			ShokenListPartView listPartView = new ShokenListPartView(context, this, text, m_textSize);
			listPartView.SetListPartData(listPartData);
			// Applies position mode 0 at once: the caption hides when the data already has a
			// selected item.
			listPartView.UpdateVisibility();
			
			LayoutParams glp_parm = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			
			AddShokenDisplayViewAsChild(listPartView, glp_parm);
			// Set after adding, so the list caption draws no background over the parent's fill.
			listPartView.setBackgroundColor(Color.TRANSPARENT);

			return listPartView;
		}
		catch (Exception e)
		{
			e.toString();
			// Any failure while building the list view returns null.
			return null;
		}
	}

	
	public NewLinePartView AddNewLinePartView(Context context, Shoken.NewLineXmlControl newLineShokenPartXmlControl)
	{
		try
		{
			// A new-line part is not an Android view, so it is never added as a child. It only
			// marks a line break in the display list.
			NewLinePartView shokenWindowPartView = new NewLinePartView(newLineShokenPartXmlControl);
			return shokenWindowPartView;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public ShokenCalcPartView AddShokenCalcPartView(Context context, Shoken.CalcPartData shokenCalcPartData)
	{
		try
		{
			// A calc part is not an Android view either, so AddShokenDisplayViewAsChild only marks
			// the display list for rebuilding. The calc's children become real children when they
			// are built.
			ShokenCalcPartView calcPartView = new ShokenCalcPartView(context, shokenCalcPartData, this, m_textSize);
			calcPartView.SetCalcPartData(shokenCalcPartData);
			
			AddShokenDisplayViewAsChild(calcPartView, null);
			
			return calcPartView;
		}
		catch (Exception e)
		{
			e.toString();
			return null;
		}
	}

	public DatePartView AddDatePartView(Context context, Shoken.DatePartData datePartData, String formName)
	{

		DatePartView datePartView = new DatePartView(context, formName, m_textSize);
		// Setting the data also hands it to the inner date text view, which edits it on tap.
		datePartView.SetDatePartData(datePartData);

		LayoutParams glp_parm = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		
		AddShokenDisplayViewAsChild(datePartView, glp_parm);

		return datePartView;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (m_pinchZoomDetector != null)
		{
			// The gesture detector sees the second finger come down, which cancels its tap, so a
			// pinch opens no input dialog. While two fingers are down, the other events go to the
			// pinch detector only.
			if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN)
				gestureScanner.onTouchEvent(event);

			// When the pinch detector consumes the event, neither the gesture detector nor the
			// base class sees it.
			if (m_pinchZoomDetector.DetectMultiTouch(event))
				return true;
			
			if (m_pinchZoomDetector.IsNowMultiTouch())
			{	 // ピンチ操作中はスクロールさせない
				return true;
			}
		}
		
		// Single-finger events reach the gesture detector, whose return value is not used. The
		// result comes from the base class, which keeps this clickable view receiving the gesture.
		gestureScanner.onTouchEvent(event);

		return super.onTouchEvent(event);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		// A mostly horizontal drag on empty space can switch the activity to doctor mode.
		CheckDistanceShowKarteViewerPanel(m_parentActivity, distanceX, distanceY);
		
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		// Checks run in this order: a tap that hides the soft keyboard does only that; a read-only
		// view ignores taps; a tap on a child belongs to the child; otherwise the insert position
		// is found and the text dialog is shown.
		boolean bHidden = false;
		
		try
		{
			// Any failure, including a context that is not an I_SD_ACT, is logged at most five
			// times and treated as keyboard not hidden.
			bHidden = ((I_SD_ACT) m_context).HideSoftInput();
		}
		catch (Exception e2)
		{
			if (UI_Global.m_err27_count < 5)
			{
				DrsLog.e("ui_bug", "exception", e2);
				UI_Global.m_err27_count++;
			}
		}
		
		if (bHidden)
		{
			return true;
		}

		if (!m_bWritable)
			return true;

		float x_pos = e.getX();
		float y_pos = e.getY();

		// 子 View がタップされたか調べる
		if (DoesChildContainThisPoint(x_pos, y_pos))
			return true;

		// The position is stored in a field because the dialog's OK handler reads it later, after
		// the user has typed.
		m_newUserInputTextViewPos = FollowWhichChild(x_pos, y_pos);
		if (m_newUserInputTextViewPos < 0)
			return true;

		ShowUserInputTextDialog();

		return true;
	}
	
	/** タップ位置の直後に来る表示 View の位置を得る (表示されている View のみを調べる)
	 * 
	 * @param x_pos
	 * @param y_pos
	 * @return
	 */
	private int FollowWhichChild(float x_pos, float y_pos)
	{
		// Returns the display-list position of the view after which the tap lies, which is also
		// the position before which new text would go. Returns -1 when the tap is not in a gap.
		// Only VISIBLE views are compared, but the returned index counts positions in the full
		// display list.
		List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView> displayViewList = GetDisplayViewList();
		
		List<View> list_childViews = new LinkedList<View>();
		for (Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView displayView: displayViewList)
		{
			if (displayView instanceof View)
			{
				View temp888 = (View) displayView;
				if (temp888.getVisibility() == View.VISIBLE)
					list_childViews.add(temp888);
			}
		}
		
		int temp7 = list_childViews.size();
		
		if (temp7 == 0)
			return -1;
		
		// With one visible view: a tap left of it and above its bottom gives 0; a tap right of it
		// and below its top gives the position just after it. Example: a view spanning x 4 to 104
		// and y 4 to 44; a tap at (150, 10) returns its index + 1, and a tap at (2, 60) returns
		// -1.
		if (temp7 == 1)
		{
			View cv = list_childViews.get(0);

			if (! (cv instanceof View))
				return 0;

			if ((x_pos < cv.getLeft()) && (y_pos < cv.getBottom()))
				return 0;
			else if ((x_pos > cv.getRight()) && (y_pos > cv.getTop()))
			{
				int cdv_at = displayViewList.indexOf(cv);
				return (cdv_at + 1);
			}
		}
		else // temp7 >= 2
		{
			// A tap left of the first visible view and above its bottom inserts before everything.
			View cv = list_childViews.get(0);

			if ((x_pos < cv.getLeft()) && (y_pos < cv.getBottom()))
				return 0;

			for (int index = 1; index < temp7; ++index)
			{
				View cv1 = list_childViews.get(index - 1);
				View cv2 = list_childViews.get(index);
				
				// No gap is offered between two radio buttons, or between a list caption or item
				// and a following item. Text therefore cannot be inserted inside a radio group or
				// a list.
				if (((cv1 instanceof RadioButtonView) && (cv2 instanceof RadioButtonView))
						|| (((cv1 instanceof ShokenListPartView) || (cv1 instanceof ShokenListItem)) && (cv2 instanceof ShokenListItem)))
					continue;

				int cv1_right = cv1.getRight();
				int cv1_top = cv1.getTop();
				int cv1_bottom = cv1.getBottom();
				int cv2_left = cv2.getLeft();
				int cv2_top = cv2.getTop();
				int cv2_bottom = cv2.getBottom();
				
				// A gap exists when the tap is right of cv1 and within cv1's height, and also
				// either left of cv2 or above cv2's top. This covers a space on the same line and
				// the end of a wrapped line. Example: cv1 at x 4 to 104 and y 4 to 44, cv2 wrapped
				// to y 44; a tap at (150, 20) returns cv1's index + 1.
				if ((x_pos > cv1_right) && (y_pos > cv1_top) && (y_pos < cv1_bottom))
				{
					if ((x_pos < cv2_left) || (y_pos < cv2_top))
					{
						int cdv_at1 = displayViewList.indexOf(cv1);
						int indexOfControl = cdv_at1 + 1;
						return (indexOfControl);
					}
				}
			}
			
			// Finally, a tap right of the last visible view and below its top appends after it.
			cv = list_childViews.get(temp7 - 1);
	
			if ((x_pos > cv.getRight()) && (y_pos > cv.getTop()))
			{
				int cdv_at = displayViewList.indexOf(cv);
				return (cdv_at + 1);
			}
		}
		
		return -1;
	}


	/**
	 * True when the point lies in any child's laid-out rectangle, edges included. Children are
	 * checked in child order until the first hit. GONE children are laid out as zero-size
	 * rectangles.
	 */
	private boolean DoesChildContainThisPoint(float x_abs, float y_abs)
	{
		boolean bContains = false;

		for (int index = 0, cnt = getChildCount(); (index < cnt) && (bContains == false); ++index)
		{
			View child = getChildAt(index);
			
			int top = child.getTop();
			int left = child.getLeft();
			int bottom = child.getBottom();
			int right = child.getRight();
			
			if (
					(x_abs >= left)
					&& (x_abs <= right)
					&& (y_abs >=  top)
					&& (y_abs <= bottom)
					)
				bContains = true;
		}
		
		return bContains;
	}

	private AlertDialog GetNewUserInputTextDialog()
	{
		// Built once and reused for every tap. Its OK handler inserts the typed text at the
		// position saved in m_newUserInputTextViewPos.
		if ( m_newInputTextDialog == null )
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
			m_newInputTextDialog_editText = new EditText(m_context);
			m_newInputTextDialog_editText.setTextSize(m_textSize_inputTextDialog);
			builder.setView(m_newInputTextDialog_editText);
			builder.setTitle("Input text").setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if ( m_newInputTextDialog_editText == null )
					{
						return;
					}
					
					String text = m_newInputTextDialog_editText.getText().toString();
					// Empty input adds nothing.
					if ( text == null || text.equals("") )
					{
						return;
					}
					
					if ( m_newUserInputTextViewPos >= 0 )
					{
						// Inserting rebuilds the display list and clears the flag, and the new
						// view joins the first-level or item child list only after that rebuild.
						// Setting the flag again makes the next layout rebuild the list with the
						// new view in it.
						MakeNewUserInputTextView(m_context, text, m_newUserInputTextViewPos);
						if ( ! m_bRemakeDisplayViewList )
						{
							m_bRemakeDisplayViewList = true;
						}
					}
					else
					{
						// A missing position is only logged.
						DrsLog.i("ui_bug", "in SD_ShokenView.GetNewUserInputTextDialog(),     m_newUserInputTextViewPos < 0");
					}
				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
				}
			});
			m_newInputTextDialog = builder.create();
		}
		
		// the dialog is reused, so clear the text of the previous input
		if ( m_newInputTextDialog_editText != null && ! m_newInputTextDialog_editText.getText().toString().equals("") )
		{
			m_newInputTextDialog_editText.setText("");
		}
		return m_newInputTextDialog;
	}

	private void ShowUserInputTextDialog()
	{
		// A dialog still on screen is closed and then shown again with its text cleared.
		if ( m_newInputTextDialog != null && m_newInputTextDialog.isShowing() )
		{
			m_newInputTextDialog.dismiss();
		}
		GetNewUserInputTextDialog().show();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Draws the fill inside the border. Then, if the kov's pen flag is set or there is no kov,
		// it draws the border as four lines along the edge of the fill rectangle.
		super.onDraw(canvas);
		
		getWidth();
		getHeight();
		
		if ( m_drawingRect == null )
		{
			m_drawingRect = new Rect();
		}
		getDrawingRect(m_drawingRect);
		Rect drawingRect = m_drawingRect;
		getDrawingRect(drawingRect);
		
		int left = drawingRect.left;
		int top = drawingRect.top;
		int right = drawingRect.right;
		int bottom = drawingRect.bottom;
		int frameWidth = m_frameWidth;
		
		RectF rectFill = Get_rect_fill();
		// The fill is inset by the frame width on every side. Example: a 200 by 100 view with
		// frame width 2 is filled from (2, 2) to (198, 98).
		float fillLeft = left + frameWidth;
		float fillTop = top + frameWidth;
		float fillRight = right - frameWidth;
		float fillBottom = bottom - frameWidth;
		rectFill.set(fillLeft, fillTop, fillRight, fillBottom);
		canvas.drawRect(rectFill, m_paint_fill);
		
		if ( Get_b_pen__kovShoken() )
		{
			canvas.drawLine(fillLeft, fillTop, fillRight, fillTop, m_paint_frame);
			canvas.drawLine(fillRight, fillTop, fillRight, fillBottom, m_paint_frame);
			canvas.drawLine(fillRight, fillBottom, fillLeft, fillBottom, m_paint_frame);
			canvas.drawLine(fillLeft, fillBottom, fillLeft, fillTop, m_paint_frame);
		}
	}

	private boolean Get_b_pen__kovShoken()
	{
		// Without a kov the border is drawn.
		if ( m_kovShoken == null )
		{
			return true;
		}
		return m_kovShoken.Get_b_pen();
	}

	private int GetPenWidth__kovShoken()
	{
		// Without a kov the pen width is 1, so the frame width depends only on the
		// density-adjusted default.
		if ( m_kovShoken == null )
		{
			return 1;
		}
		return m_kovShoken.GetPenWidth();
	}

	private int GetRGB__kovShoken()
	{
		// Without a kov the color setting is 0; Make_sdv_color_rgb already returns 0 before
		// reaching this call in that case.
		if ( m_kovShoken == null )
		{
			return 0;
		}
		return m_kovShoken.GetRGB();
	}

	/**
	 * Created lazily and reused by onDraw.
	 */
	private RectF Get_rect_fill()
	{
		if ( m_rect_fill == null )
		{
			m_rect_fill = new RectF();
		}
		return m_rect_fill;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Layout width is the zoomed width if set, otherwise the measure spec size; with neither,
		// the view measures as 0 by 0. In monshin-following mode the width becomes the screen
		// width minus 8.
		int width = GetWidth_SD();
		if ( width <= 0 )
		{
			View.MeasureSpec.getMode(widthMeasureSpec);
			width = View.MeasureSpec.getSize(widthMeasureSpec);
			if ( width <= 0 )
			{
				setMeasuredDimension(0, 0);
				return;
			}
		}
		
		int shokenWidth = Is_shoken_width_follow_monshin_view() ? UI_Global.GetScreenWidth(m_context) - 8 : width;
		
		// Simulates the same line wrapping as onLayout to find the height. The two loops must stay
		// in step, or parts will overflow the measured area.
		List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView> listDisplayView = GetDisplayViewList();
		if ( listDisplayView == null )
		{
			setMeasuredDimension(0, 0);
			return;
		}
		
		// Parts start at twice the frame width from the left and top edges.
		int startX = m_frameWidth * 2;
		int y = m_frameWidth * 2;
		int nDisplayView = listDisplayView.size();
		// height of each line of parts
		int[] lineHeights = new int[nDisplayView + 1];
		// Each display view adds at most one line, as either a line break or a wrap, so line never
		// exceeds nDisplayView and the array is large enough.
		int x = startX;
		int line = 0;
		Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView displayView;
		for ( int i = 0; i < nDisplayView; i++ )
		{
			displayView = listDisplayView.get(i);
			// A new-line marker ends the line. An empty line still takes one text size of height.
			if ( displayView instanceof NewLinePartView )
			{
				int lineHeight = lineHeights[line];
				if ( lineHeight <= 0 )
				{
					lineHeight = m_textSize;
				}
				y += lineHeight;
				line++;
				x = startX;
			}
			else if ( displayView instanceof View )
			{
				View view = (View)displayView;
				int visibility = view.getVisibility();
				// INVISIBLE parts keep their space; GONE parts take none.
				if ( visibility == View.VISIBLE || visibility == View.INVISIBLE )
				{
					// Each part may be at most as wide as the content area, which is the width
					// minus four frame widths, and chooses its own height.
					int partWidth = shokenWidth - m_frameWidth * 4;
					view.measure(
							View.MeasureSpec.makeMeasureSpec(partWidth, View.MeasureSpec.AT_MOST),
							View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					// Button-shaped check boxes and radio buttons take the whole content width, so
					// each of them sits on a line of its own.
					if ( ! SDV_Shoken_Helper.Is_use_shoken_width_for_shoken_part(displayView) )
					{
						partWidth = view.getMeasuredWidth();
					}
					int partHeight = view.getMeasuredHeight();
					
					// wrap to the next line when the part does not fit
					if ( x + partWidth + m_item_margin_x > shokenWidth )
					{
						// Example: width 400 and frame width 2 give startX 4. Parts 150 wide with
						// gap 10 move x to 164, then to 324; the third fails 324 + 150 + 10 > 400
						// and starts a new line at x 4.
						y += lineHeights[line];
						line++;
						x = startX;
					}
					// A line is as tall as its tallest part plus the vertical margin.
					lineHeights[line] = Math.max(lineHeights[line], partHeight + m_item_margin_y);
					x += partWidth + m_item_margin_x;
				}
			}
		}
		
		// Total height is the last line's top plus its height plus the last-line margin. Example:
		// lines of 40 and 30 starting at y 4 give 4 + 40 + 30 + 3 = 77.
		int height = y + lineHeights[line] + m_item_margin_y_lastLine;
		// The helper may override the height. A result list of three entries that starts with true
		// supplies the height at index 2; any other result keeps the computed size.
		List<Object> listResult = SDV_Layout_Helper.SDV_Layout_Helper_04.G_sdViewParent_onMeasure(
				this, widthMeasureSpec, heightMeasureSpec, m_width_sd, m_height_sd, true, height);
		if ( listResult == null || listResult.size() != 3 || ! ((Boolean)listResult.get(0)).booleanValue() )
		{
			setMeasuredDimension(shokenWidth, height);
			return;
		}
		
		((Integer)listResult.get(1)).intValue();
		int resultHeight = (Integer)listResult.get(2);
		// With min-height following on, the height is at least the unzoomed frame height times
		// zoom. Example: a height of 200 at zoom 1.5 gives 300, which beats a result of 250.
		setMeasuredDimension(shokenWidth,
				m_bMinHeightFollowNbHeight ? Math.max((int)(m_height_nb * m_zoomFactor), resultHeight) : resultHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Repeats onMeasure's wrapping, this time placing each view. Both loops must produce the
		// same lines.
		int startX = m_frameWidth * 2;
		int y = m_frameWidth * 2;
		
		int shokenWidth = GetWidth_SD();
		if ( shokenWidth <= 0 )
		{
			shokenWidth = getMeasuredWidth();
			if ( shokenWidth <= 0 )
			{
				return;
			}
		}
		// In monshin-following mode the measured width, the screen width minus 8, replaces the
		// zoomed width.
		if ( Is_shoken_width_follow_monshin_view() )
		{
			shokenWidth = getMeasuredWidth();
		}
		
		List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView> listDisplayView = GetDisplayViewList();
		if ( listDisplayView == null )
		{
			setMeasuredDimension(0, 0);
			return;
		}
		
		int nDisplayView = listDisplayView.size();
		// height of each line of parts
		int[] lineHeights = new int[nDisplayView + 1];
		int x = startX;
		int line = 0;
		Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView displayView;
		for ( int i = 0; i < nDisplayView; i++ )
		{
			displayView = listDisplayView.get(i);
			if ( displayView instanceof NewLinePartView )
			{
				int lineHeight = lineHeights[line];
				if ( lineHeight <= 0 )
				{
					lineHeight = m_textSize;
				}
				y += lineHeight;
				line++;
				x = startX;
			}
			else if ( displayView instanceof View )
			{
				View view = (View)displayView;
				// Every display view is measured here, including GONE ones, before its visibility
				// is checked.
				int partWidth = shokenWidth - m_frameWidth * 4;
				view.measure(
						View.MeasureSpec.makeMeasureSpec(partWidth, View.MeasureSpec.AT_MOST),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				int visibility = view.getVisibility();
				if ( visibility != View.VISIBLE && visibility != View.INVISIBLE )
				{
					if ( visibility == View.GONE )
					{
						// GONE views are collapsed to a zero-size rectangle at the current point,
						// which replaces any earlier position.
						view.layout(x, y, x, y);
					}
				}
				else
				{
					if ( ! SDV_Shoken_Helper.Is_use_shoken_width_for_shoken_part(displayView) )
					{
						partWidth = view.getMeasuredWidth();
					}
					int partHeight = view.getMeasuredHeight();
					
					// wrap to the next line when the part does not fit
					if ( x + partWidth + m_item_margin_x > shokenWidth )
					{
						y += lineHeights[line];
						line++;
						x = startX;
					}
					lineHeights[line] = Math.max(lineHeights[line], m_item_margin_y + partHeight);
					// The height comes from the part itself. The width is its measured width, or
					// the full content width for button shapes.
					view.layout(x, y, x + partWidth, partHeight + y);
					x += partWidth + m_item_margin_x;
				}
			}
		}
		
		// The content bottom passed on is the top of the last line plus its height, without the
		// last-line margin that onMeasure adds.
		SDV_Layout_Helper.SDV_Layout_Helper_04.G_sdViewParent_onLayout(this, changed, l, t, r, b, false, true,
				lineHeights.length > line ? y + lineHeights[line] : y);
	}

	/**
	 * Returns the nearest earlier child in Android child order that is not GONE, or null. This is
	 * child order, not display order.
	 */
	public View GetPrevViewOfThisPartView(View partView)
	{
		if ( partView == null )
		{
			return null;
		}
		if ( ! (partView instanceof View) )
		{
			return null;
		}
		
		int index = indexOfChild(partView);
		if ( index <= 0 )
		{
			return null;
		}
		
		// skip the children that are gone
		View child;
		while ( true )
		{
			// getChildAt returns null once index - 1 drops below 0, which ends the search.
			child = getChildAt(index - 1);
			if ( child == null )
			{
				return null;
			}
			if ( child.getVisibility() != View.GONE )
			{
				break;
			}
			index--;
		}
		return child;
	}

	/**
	 * Finds the list item whose child list holds this exact part object, by scanning all list
	 * items among the children. Returns null when the part is not marked as a list-item child or
	 * when no item holds it.
	 */
	public ShokenListItem GetListItemOfThisChildPartView(Temp_inf.I_SDV_Shoken_Part.IShokenPartView partView)
	{
		if ( ! partView.IsChildPartOfListItem() )
		{
			return null;
		}
		
		int i_to = getChildCount();
		View child_i;
		for ( int i = 0; i < i_to; i++ )
		{
			child_i = getChildAt(i);
			if ( child_i instanceof ShokenListItem )
			{
				ShokenListItem listItem = (ShokenListItem)child_i;
				List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> listChildPart = listItem.GetListChildPart();
				int nChildPart = listChildPart.size();
				for ( int j = 0; j < nChildPart; j++ )
				{
					if ( listChildPart.get(j) == partView )
					{
						return listItem;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Finds the calc part that holds this edit box, comparing by identity in each calc's child
	 * list. Calc parts are searched through the display list because they are not Android
	 * children.
	 */
	public ShokenCalcPartView GetShokenCalcPartViewOfThisEditTextPartView(EditTextPartView editTextPartView)
	{
		List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView> listDisplayView = GetDisplayViewList();
		int nDisplayView = listDisplayView.size();
		Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView displayView;
		for ( int i = 0; i < nDisplayView; i++ )
		{
			displayView = listDisplayView.get(i);
			if ( displayView instanceof ShokenCalcPartView )
			{
				ShokenCalcPartView calcPartView = (ShokenCalcPartView)displayView;
				List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> listChildPart = calcPartView.GetListChildPart();
				int nChildPart = listChildPart.size();
				for ( int j = 0; j < nChildPart; j++ )
				{
					if ( listChildPart.get(j) == editTextPartView )
					{
						return calcPartView;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the data index of the nearest earlier part, passing through earlier user texts by
	 * recursion. -1 means there is nothing earlier or, inside a list item, that the item itself
	 * comes first; -2 means the earlier view is not a part view.
	 */
	public int GetPrevPartIndex(UserInputTextView userInputTextView)
	{
		// Inside a list item, an earlier view that is the item itself means this text is the
		// item's first child.
		if ( userInputTextView.IsChildPartOfListItem() )
		{
			View prevView = GetPrevViewOfThisPartView(userInputTextView);
			if ( prevView instanceof ShokenListItem )
			{
				return -1;
			}
			if ( prevView instanceof UserInputTextView )
			{
				return GetPrevPartIndex((UserInputTextView)prevView);
			}
			if ( prevView instanceof Temp_inf.I_SDV_Shoken_Part.IShokenPartView )
			{
				return ((Temp_inf.I_SDV_Shoken_Part.IShokenPartView)prevView).GetPartIndex();
			}
			return -2;
		}
		
		View prevView = GetPrevViewOfThisPartView(userInputTextView);
		if ( prevView == null )
		{
			return -1;
		}
		if ( prevView instanceof UserInputTextView )
		{
			return GetPrevPartIndex((UserInputTextView)prevView);
		}
		if ( prevView instanceof Temp_inf.I_SDV_Shoken_Part.IShokenPartView )
		{
			return ((Temp_inf.I_SDV_Shoken_Part.IShokenPartView)prevView).GetPartIndex();
		}
		return -2;
	}

	/**
	 * Plain setters and getters of the unzoomed frame rectangle; they do not trigger layout.
	 */
	@Override
	public void SetLeft_NB(int i_left_nb_meisai_frame_rect)
	{
		m_left_nb = i_left_nb_meisai_frame_rect;
	}

	@Override
	public int GetLeft_NB()
	{
		return m_left_nb;
	}

	@Override
	public void SetTop_NB(int i_top_nb_meisai_frame_rect)
	{
		m_top_nb = i_top_nb_meisai_frame_rect;
	}

	@Override
	public int GetTop_NB()
	{
		return m_top_nb;
	}

	@Override
	public void SetWidth_NB(int i_width_nb_meisai_frame_rect)
	{
		m_width_nb = i_width_nb_meisai_frame_rect;
	}

	@Override
	public int GetWidth_NB()
	{
		return m_width_nb;
	}

	@Override
	public void SetHeight_NB(int i_height_nb_meisai_frame_rect)
	{
		m_height_nb = i_height_nb_meisai_frame_rect;
	}

	@Override
	public int GetHeight_NB()
	{
		return m_height_nb;
	}

	/**
	 * The zoomed left and top are only stored, while the width and height setters below also
	 * update the layout params.
	 */
	@Override
	public void SetLeft_SD(int i_left_sd_meisai_frame_rect)
	{
		m_left_sd = i_left_sd_meisai_frame_rect;
	}

	@Override
	public int GetLeft_SD()
	{
		return m_left_sd;
	}

	@Override
	public void SetTop_SD(int i_top_sd_meisai_frame_rect)
	{
		m_top_sd = i_top_sd_meisai_frame_rect;
	}

	@Override
	public int GetTop_SD()
	{
		return m_top_sd;
	}

	@Override
	public void SetWidth_SD(int i_width_sd_meisai_frame_rect)
	{
		// Layout params are dereferenced without a check, so they must already exist, as they do
		// once the view has been added to a parent.
		m_width_sd = i_width_sd_meisai_frame_rect;
		
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		lp.width = m_width_sd;
		this.setLayoutParams(lp);
	}

	@Override
	public int GetWidth_SD()
	{
		return m_width_sd;
	}

	@Override
	public void SetHeight_SD(int i_height_sd_meisai_frame_rect)
	{
		m_height_sd = i_height_sd_meisai_frame_rect;
		
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		lp.height = m_height_sd;
		this.setLayoutParams(lp);
	}

	@Override
	public int GetHeight_SD()
	{
		return m_height_sd;
	}

	@Override
	public void SetWritable(boolean i_bWritable)
	{
		// Stores the flag for taps on empty space and passes it to every display view, including
		// list items and calc children.
		m_bWritable = i_bWritable;
		
		List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView> listDisplayView = GetDisplayViewList();
		if ( listDisplayView == null )
		{
			return;
		}
		
		int nDisplayView = listDisplayView.size();
		Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView displayView;
		for ( int i = 0; i < nDisplayView; i++ )
		{
			displayView = listDisplayView.get(i);
			displayView.SetWritable(i_bWritable);
		}
	}

	@Override
	public boolean IsWritable()
	{
		return m_bWritable;
	}

	@Override
	public void SetZoomFactor(float i_zoomFactor)
	{
		// Derives the zoomed values from the unzoomed ones and the base text size. Example: zoom
		// 1.5 with left 40, width 300 and base text size 20 gives left 60, width 450 and text size
		// 30; the results are truncated to int. The zoomed height is left unchanged.
		m_zoomFactor = i_zoomFactor;
		
		m_left_sd = (int)(m_left_nb * m_zoomFactor);
		m_top_sd = (int)(m_top_nb * m_zoomFactor);
		
		m_width_sd = (int)(m_width_nb * m_zoomFactor);
		
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		lp.width = m_width_sd;
		this.setLayoutParams(lp);
		
		SetFontSize((int)(m_textSize_zoom_0 * m_zoomFactor));
	}

	@Override
	public float GetZoomFactor()
	{
		return m_zoomFactor;
	}

	@Override
	public void SetFontSize(int i_fontSize)
	{
		SetFontSize_impl(i_fontSize);
	}

	private void SetFontSize_impl(int i_fontSize)
	{
		m_textSize = i_fontSize;
		
		// Applies the size to part views and list items that are Android children. Calc and
		// new-line parts are not children and are not reached.
		SetFontSize_impl__to_elements(m_textSize);
	}

	private void SetFontSize_impl__to_elements(int textSize)
	{
		int i_to = getChildCount();
		View child_i;
		for ( int i = 0; i < i_to; i++ )
		{
			child_i = getChildAt(i);
			if  ( child_i instanceof Temp_inf.I_SDV_Shoken_Part.IShokenPartView )
			{
				((Temp_inf.I_SDV_Shoken_Part.IShokenPartView)child_i).SetFontSize(textSize);
			}
			else if ( child_i instanceof ShokenListItem )
			{
				((ShokenListItem)child_i).SetFontSize(textSize);
			}
		}
	}

	@Override
	public Shoken GetShokenKOD()
	{
		return m_kodShokenData;
	}

	/**
	 * Marks the display list for rebuilding before adding. Only Android views become children; any
	 * other display view only sets the rebuild flag.
	 */
	public void AddShokenDisplayViewAsChild(
			Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView shokenDisplayView
			,
			int index,
			int id,
			ViewGroup.LayoutParams layoutParams
	)
	{
		if ( ! m_bRemakeDisplayViewList )
		{
			m_bRemakeDisplayViewList = true;
		}
		
		if ( shokenDisplayView instanceof View )
		{
			this.addView( (View)shokenDisplayView, index, layoutParams );
		}
	}

	/**
	 * Same as above, but appends at the end of the child order.
	 */
	public void AddShokenDisplayViewAsChild(
			Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView shokenDisplayView
			,
			ViewGroup.LayoutParams layoutParams
	)
	{
		if ( ! m_bRemakeDisplayViewList )
		{
			m_bRemakeDisplayViewList = true;
		}
		
		if ( shokenDisplayView instanceof View )
		{
			this.addView( (View)shokenDisplayView, layoutParams);
		}
	}

	public void UpdateListItem(ShokenListPartView shokenListPartView)
	{
		if ( shokenListPartView == null )
		{
			return;
		}
		
		Shoken.IShokenPartData iShokenPartData = shokenListPartView.GetShokenPartData();
		if ( ! (iShokenPartData instanceof Shoken.ListPartData) )
		{
			return;
		}
	}

	/**
	 * Two-letter type codes for the part kinds: fixed text, text box, check box, radio button and
	 * list. Any other part, including user text, date and calc, gives null.
	 */
	public static String GetTypeStringOfShokenPart(Temp_inf.I_SDV_Shoken_Part.IShokenPartView part)
	{
		if ( part instanceof SD_ShokenView.FixedTextPartView )
		{
			return "fx";
		}
		if ( part instanceof SD_ShokenView.EditTextPartView )
		{
			return "tx";
		}
		if (part instanceof SD_ShokenView.CheckBoxView )
		{
			return "cb";
		}
		if ( part instanceof SD_ShokenView.RadioButtonView )
		{
			return "rb";
		}
		if ( part instanceof SD_ShokenView.ShokenListPartView )
		{
			return "sl";
		}
		return null;
	}

	/**
	 * Builds views for one control, then refreshes check-box and radio appearance and the listener
	 * wiring across all parts, so parts added later still get the shared change listener. Parts
	 * built by this overload are not put in the first-level list.
	 */
	@Override
	public List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> AddShokenDisplayItem(
	 		Shoken.XmlControl xmlControl, 
	 		String tagName,
	 		Shoken.KodShokenKey kodShokenKey
	 		)
	{
		List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> listPartView = AddShokenDisplayItem__core(xmlControl, tagName, kodShokenKey);
		
		Update_all__after_add_shoken_parts();
		
		return listPartView;
	}

	/**
	 * The flag decides whether the built parts are recorded as top-level parts of the display
	 * order.
	 */
	@Override
	public List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> AddShokenDisplayItem(
		boolean b_returnListPartView,
		Shoken.XmlControl xmlControl,
		String tagName,
		Shoken.KodShokenKey kodShokenKey
	)
	{
		List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> listPartView = AddShokenDisplayItem__core(b_returnListPartView, xmlControl, tagName, kodShokenKey);

		Update_all__after_add_shoken_parts();

		return listPartView;
	}

	/**
	 * Appearance is refreshed before the listener is attached.
	 */
	private void Update_all__after_add_shoken_parts()
	{
		Update_part_appearance();
		Update_part_listener();
	}

	@Override
	public void Update_part_appearance()
	{
		Update_check_box_appearance();
		Update_radio_button_appearance();
	}

	private List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> AddShokenDisplayItem__core(
	 		Shoken.XmlControl xmlControl, 
	 		String tagName,
	 		Shoken.KodShokenKey kodShokenKey
	 		)
	{
		return AddShokenDisplayItem__core(false, xmlControl, tagName, kodShokenKey);
	}

	/**
	 * Creates the views for one data control by type, recursing into list items and calc children,
	 * and returns the part views it created. When bIsFirstLevel is set, only parts made at this
	 * level are recorded as first-level; recursive calls pass false because children reach the
	 * display list through their list item or calc part. A list part's items are not in the
	 * returned list.
	 */
	private List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> AddShokenDisplayItem__core(
		boolean bIsFirstLevel
		, Shoken.XmlControl control
		, String p_kov_param_val
		, Shoken.KodShokenKey _char
	){

		UserInputTextView uiView;
		FixedTextPartView fixedTextPartView;
		EditTextPartView editTextPartView;
		CheckBoxView checkBoxView;
		RadioButtonView radioButtonView;
		ShokenListPartView shokenListView;
		NewLinePartView newLinePartView;
		ShokenCalcPartView calcView;
		DatePartView datePartView;

		String content;

		List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> list_I_SDV_Shoken_Part
			= new LinkedList<Temp_inf.I_SDV_Shoken_Part.IShokenPartView>();
		Temp_inf.I_SDV_Shoken_Part.IShokenPartView iPartView;

		// A user text starts with its stored content and regist false, so the stored content
		// counts as its unmodified value.
		if (control instanceof Shoken.UserInputTextData) {
			Shoken.UserInputTextData part_data
				= (Shoken.UserInputTextData) control;
			content = part_data.GetContent();
			uiView = AddUserInputTextView(
				m_context
				, part_data
				, content
				, false
			);
			iPartView = (Temp_inf.I_SDV_Shoken_Part.IShokenPartView)uiView;
			list_I_SDV_Shoken_Part.add(iPartView);
			if (bIsFirstLevel) {
				AddPartToFirstLevelChildList(iPartView);
			}
		}

		else if (control instanceof Shoken.FixedTextPartData) {
			Shoken.FixedTextPartData part_data
				= (Shoken.FixedTextPartData) control;
			content = part_data.GetFixedText();
			fixedTextPartView = AddFixedTextPartView(
				m_context
				, part_data
				, content
			);
			iPartView = (Temp_inf.I_SDV_Shoken_Part.IShokenPartView)fixedTextPartView;
			list_I_SDV_Shoken_Part.add(iPartView);
			if (bIsFirstLevel) {
				AddPartToFirstLevelChildList(iPartView);
			}
		}

		else if (control instanceof Shoken.EditBoxPartData) {
			Shoken.EditBoxPartData part_data
					= (Shoken.EditBoxPartData) control;
			String pre = part_data.GetPre();
			String post = part_data.GetPost();

			content = part_data.GetContent();
			int _chars = part_data.GetNumChar();
			boolean bIs_calc_entry = part_data.IsCalcEntry();
			boolean bIs_calc_result = part_data.IsCalcResult();
			int _kp = part_data.Get_kp();
			int _prd = part_data.Get_prd();
			int _pod = part_data.Get_pod();
			// The arguments map onto the EditTextPartView constructor: pre and post texts, initial
			// content, character count for the width, then the key pad and number-list values in
			// the three line-count slots, and true for single-line mode.
			editTextPartView = AddEditTextPartView(
					m_context
					, part_data
					, pre
					, post
					, content
					, _chars
					, _kp
					, _prd
					, _pod
					, true
			);

			iPartView = (Temp_inf.I_SDV_Shoken_Part.IShokenPartView)editTextPartView;
			list_I_SDV_Shoken_Part.add(iPartView);
			if (bIsFirstLevel) {
				AddPartToFirstLevelChildList(iPartView);
			}
			// Key pad types 1 and 2 and calculation fields use the digit key pad.
			boolean cond
				= (_kp == 1
				|| _kp == 2)
				;
			if ( cond || bIs_calc_entry || bIs_calc_result ){
				editTextPartView.SetDigitKey();
			}
		}

		else if (control instanceof Shoken.CheckBoxGroupPartData) {
			Shoken.CheckBoxGroupPartData part_data
				= (Shoken.CheckBoxGroupPartData) control;
			List<Shoken.CheckBoxGroupPartData.CheckBoxData> checkBoxDatas
				= part_data.GetCheckBoxDataList();
			for (
				int i = 0
				; i < checkBoxDatas.size()
				; ++i
				){
				Shoken.CheckBoxGroupPartData.CheckBoxData checkBoxData
					= checkBoxDatas.get(i);
				String text = checkBoxData.GetText();
				boolean bIsChecked = checkBoxData.GetChecked();
				boolean _ks = checkBoxData.IsKs();

				// Traced through CheckBoxView, the checked flag becomes the initial state. The
				// item's Ks flag reaches ShokenCheckBox as its underline flag, and false as its
				// default-image flag.
				checkBoxView = AddCheckBoxItem(
					m_context
					, part_data
					, checkBoxData
					, text
					, bIsChecked
					, false
					, _ks
				);
				iPartView = (Temp_inf.I_SDV_Shoken_Part.IShokenPartView)checkBoxView;
				list_I_SDV_Shoken_Part.add(iPartView);
				if (bIsFirstLevel) {
					AddPartToFirstLevelChildList(iPartView);
				}
			}
		}

		else if (control instanceof Shoken.RadioButtonGroupPartData) {
			Shoken.RadioButtonGroupPartData part_data
				= (Shoken.RadioButtonGroupPartData) control;
			// Every group gets a new id and its own ShokenRadioGroup, which all its buttons share
			// for mutual exclusion.
			++m_currentVitalRadioGroupId;
			ShokenRadioGroup _ShokenRadioGroup = new ShokenRadioGroup(
				part_data
				, m_currentVitalRadioGroupId
			);
			
			List<Shoken.RadioButtonGroupPartData.RadioButtonData> radioButtonDatas
				= part_data.GetRadioButtonDataList();
			for (
				int i = 0
				; i < radioButtonDatas.size()
				; ++i
				){
				Shoken.RadioButtonGroupPartData.RadioButtonData radioButtonData
					= radioButtonDatas.get(i);
				String text = radioButtonData.GetText();
				boolean bIsChecked = radioButtonData.GetChecked();

				boolean _ks = radioButtonData.IsKs();

				// Traced through RadioButtonView, the checked flag becomes the initial state, _ks
				// the underline flag, and false the button-shape flag.
				radioButtonView = AddRadioButtonItem(
					m_context
					, radioButtonData
					, _ShokenRadioGroup
					, text
					, bIsChecked
					, _ks
					, false
				);
				iPartView = (Temp_inf.I_SDV_Shoken_Part.IShokenPartView)radioButtonView;
				list_I_SDV_Shoken_Part.add(iPartView);
				if (bIsFirstLevel) {
					AddPartToFirstLevelChildList(iPartView);
				}
			}
		}

		else if (control instanceof Shoken.ListPartData) {
			Shoken.ListPartData part_data
				= (Shoken.ListPartData) control;
			String caption = part_data.GetCaption();
			shokenListView = AddShokenListPartView(
				m_context
				, part_data
				, caption
			);
			iPartView = (Temp_inf.I_SDV_Shoken_Part.IShokenPartView)shokenListView;
			list_I_SDV_Shoken_Part.add(iPartView);
			if (bIsFirstLevel) {
				AddPartToFirstLevelChildList(iPartView);
			}

			List<Shoken.ListItemData> listItemDatas;
			listItemDatas = part_data.GetItemList();
			// Each item is created, its child parts are built and attached, and only then is its
			// visibility set from the selection, so the children start in the same state as the
			// item.
			int size = listItemDatas.size();
			List<ShokenListItem> list_shokenListItem
				= new LinkedList<ShokenListItem>();
			ShokenListItem _ShokenListItem;
			boolean[] _means_selected
				= new boolean[size];
			for (int i = 0; i < size; ++i){
				Shoken.ListItemData itemData
					= listItemDatas.get(i);
				String text = itemData.GetItemName();
				boolean bIsSelected = itemData.IsSelected();
				_ShokenListItem
					= shokenListView.AddShokenListItem(
						itemData
						, text
					);

				List<Shoken.XmlControl> children
					= itemData.GetShokenPartDataList();
				int size_children = children.size();
				// Child parts are built without first-level registration; AddChildPart also sets
				// this item as their parent.
				for (int j = 0; j < size_children; ++j){
					_ShokenListItem.AddChildPart(AddShokenDisplayItem__core(
						children.get(j)
						, p_kov_param_val
						, _char
					));
				}
				_ShokenListItem.UpdateVisibility();
			}
			// Snapshot of the selection after building, used by the list part's GetIsModified.
			shokenListView.SetInitialValue();
		}

		else if (control instanceof Shoken.NewLineXmlControl) {
			Shoken.NewLineXmlControl part_data
				= (Shoken.NewLineXmlControl) control;
			newLinePartView = AddNewLinePartView(
				m_context
				, part_data
			);
			// The new-line marker is returned with the other parts so it can be recorded in the
			// first-level list.
			iPartView = (Temp_inf.I_SDV_Shoken_Part.IShokenPartView)newLinePartView;
			list_I_SDV_Shoken_Part.add(iPartView);
			if (bIsFirstLevel) {
				AddPartToFirstLevelChildList(iPartView);
			}
		}

		else if (control instanceof Shoken.CalcPartData) {
			Shoken.CalcPartData part_data
				= (Shoken.CalcPartData) control;
			calcView = AddShokenCalcPartView(
				m_context
				, part_data
			);
			iPartView = (Temp_inf.I_SDV_Shoken_Part.IShokenPartView)calcView;
			list_I_SDV_Shoken_Part.add(iPartView);
			if (bIsFirstLevel) {
				AddPartToFirstLevelChildList(iPartView);
			}

			List<Shoken.XmlControl> children = part_data.GetShokenPartDataList();
			int size = children.size();
			List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> list_new_children
				= new LinkedList<Temp_inf.I_SDV_Shoken_Part.IShokenPartView>();
			// Calc children are built as ordinary parts, so edit boxes become Android children.
			// They are then kept in the calc's own child list.
			for (int i = 0; i < size; ++i){
				calcView.AddChildPart(
					AddShokenDisplayItem__core(
						children.get(i)
						, p_kov_param_val
						, _char
					)
				);
			}
		}

		else if (control instanceof Shoken.DatePartData) {
			Shoken.DatePartData part_data
				= (Shoken.DatePartData) control;
			// The date view shows the data's display string.
			content = part_data.GetDisplayString();
			datePartView = AddDatePartView(
				m_context
				, part_data
				, content
			);
			iPartView = (Temp_inf.I_SDV_Shoken_Part.IShokenPartView)datePartView;
			list_I_SDV_Shoken_Part.add(iPartView);
			if (bIsFirstLevel) {
				AddPartToFirstLevelChildList(iPartView);
			}
		}

		return list_I_SDV_Shoken_Part;
	}

	/**
	 * Appends to the top-level order, creating the list again if it has become null.
	 */
	private void AddPartToFirstLevelChildList(
		Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView idisplayView
	){
		if (null == m_list_firstLevelChild){
			m_list_firstLevelChild
				= new LinkedList<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView>();
		}
		m_list_firstLevelChild.add(idisplayView);
	}

	/**
	 * Inserts at a given place in the top-level order; the index must be between 0 and the list
	 * size.
	 */
	private void AddPartToFirstLevelChildList(
			int index
			, Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView idisplayView
	){
		if (null == m_list_firstLevelChild){
			m_list_firstLevelChild
					= new LinkedList<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView>();
		}
		m_list_firstLevelChild.add(index, idisplayView);
	}

	/**
	 * Appends one display view to the flattened order, recursing. A list part brings its items and
	 * each item's children, and a calc part brings its children after itself.
	 */
	private void AddPartToShokenDisplayViewList(
		Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView iShokenDisplayView
	){
		if (iShokenDisplayView == null){
			return;
		}

		List<ShokenListItem> _list_item;
		ShokenListItem _item;
		int size;
		int i;

		List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> _listChildPart;

		if (iShokenDisplayView instanceof ShokenListPartView){
			ShokenListPartView _ShokenListPartView
				= (ShokenListPartView)iShokenDisplayView;

			// Position modes 0 and 1 put the list part before its items, others after them.
			int pos_mode = _ShokenListPartView.GetPositionMode();
			// Example: in position mode 0 or 1, a list of two items with one child each gives
			// caption, item 1, child, item 2, child. In any other mode it gives item 1, child,
			// item 2, child, caption.
			boolean bNeedsHideJifty = (
				pos_mode == 0
				|| pos_mode == 1
			);
			if (bNeedsHideJifty){
				m_list_shokenDisplayView.add(iShokenDisplayView);
			}

			_list_item = _ShokenListPartView.Get_list_item();
			size = _list_item.size();
			for (i = 0; i < size; ++i){
				_item = _list_item.get(i);
				m_list_shokenDisplayView.add(_item);

				_listChildPart = _item.GetListChildPart();
				int size_children = _listChildPart.size();
				int j;
				for (j = 0; j < size_children; ++j){
					AddPartToShokenDisplayViewList(_listChildPart.get(j));
				}
			}
			if (bNeedsHideJifty == false){
				m_list_shokenDisplayView.add(iShokenDisplayView);
			}
		} else if (iShokenDisplayView instanceof ShokenCalcPartView) {
			m_list_shokenDisplayView.add(iShokenDisplayView);
			List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> list_calc_child = ((ShokenCalcPartView)iShokenDisplayView).GetListChildPart();
			int size_list_calc_child = list_calc_child.size();
			for(int j=0;j<size_list_calc_child;j++) {
				AddPartToShokenDisplayViewList(list_calc_child.get(j));
			}
		} else {
			m_list_shokenDisplayView.add(iShokenDisplayView);
		}
	}

	/**
	 * Returns the flattened display order, rebuilding it from the first-level list only when the
	 * rebuild flag is set. All callers share the same list object, which each rebuild clears and
	 * refills.
	 */
	private List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView>
		GetDisplayViewList()
	{
		int i;
		int size;

		if (m_list_shokenDisplayView == null){
			m_list_shokenDisplayView
				= new LinkedList<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView>();
		}

		try{
			// The flag is cleared before rebuilding, so a rebuild that throws is not retried until
			// another change sets the flag again.
			if (m_bRemakeDisplayViewList){
				m_bRemakeDisplayViewList = false;
				m_list_shokenDisplayView.clear();
				if (m_list_firstLevelChild != null){
					size = m_list_firstLevelChild.size();
					for (i = 0; i < size; ++i){
						AddPartToShokenDisplayViewList(m_list_firstLevelChild.get(i));
					}
				}
			}
		}
		catch(Exception e){
			if (UI_Global.m_err42_count < 1){
				DrsLog.e("ui_bug", "m_err42", e);
				++UI_Global.m_err42_count;
			}
			// After logging the first failure only, the list is replaced by an empty one, so
			// layout places no parts until the next rebuild.
			m_list_shokenDisplayView
				= new LinkedList<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView>();
		}
		return m_list_shokenDisplayView;
	}

	/**
	 * Collects the part views from the display order into _list, which the caller supplies. List
	 * items are left out because they are not part views.
	 */
	private boolean
		Get_list_ShokenPartView(
			List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> _list
		)
	{
		if (_list == null){
			return false;
		}
		List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView>
			list_IShokenDisplayView = GetDisplayViewList();
		if (list_IShokenDisplayView == null){
			return false;
		}
		int i;
		int size = list_IShokenDisplayView.size();
		Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView idisplayView;
		for (i = 0; i < size; ++i){
			idisplayView = list_IShokenDisplayView.get(i);
			if (idisplayView instanceof Temp_inf.I_SDV_Shoken_Part.IShokenPartView){
				_list.add((Temp_inf.I_SDV_Shoken_Part.IShokenPartView)idisplayView);
			}
		}
		return true;
	}

	@Override
	public void SetOnShokenListTapUpListener(
		Listener_tapup_ShokenList.OnShokenListTapUpListener listener
	){
		m_onShokenListTapUpListener = listener;
	}

	/**
	 * onTouchEvent ignores the gesture detector's result, so these return values do not change how
	 * events are delivered.
	 */
	public boolean onDown(MotionEvent e) {
		return true;
	}

	public void onShowPress(MotionEvent e) {
		
	}

	public boolean onFling(
		MotionEvent e1
		, MotionEvent e2
		, float velocityX
		, float velocityY
	){
		return true;
	}

	public void onLongPress(MotionEvent e) {
		
	}

	/**
	 * Switches to doctor mode on a horizontal swipe. The feature flag must be on, the horizontal
	 * distance must exceed both 25 pixels and the vertical distance, and the context must be an
	 * IVitalInput_ACT. Example: dx 30 and dy 10 switch; dx 20, or dx 40 with dy 50, do nothing.
	 */
	public static void CheckDistanceShowKarteViewerPanel(
		Activity context
		, float distance_x
		, float distance_y
	) {
		if (
			UI_Global.bEnableGestureForSwitchMode == false
			|| Math.abs(distance_x) <= 25f
			|| Math.abs(distance_x) <= Math.abs(distance_y)
			|| (! (context instanceof IVitalInput_ACT))
			){
			return;
		}
		((IVitalInput_ACT)context).Show_DoctorMode(true);
	}

	@Override
	public KarteSheet.KovShoken Get_kovShoken(){
		return m_kovShoken;
	}

	private static boolean Is_use_button_shape_cb_for_monshin_shoken_purpose__template_mode(){
		return UI_Global.Is_use_button_shape_cb_for_monshin_shoken_purpose__template_mode();
	}

	private static boolean Is_use_button_shape_rd_for_monshin_shoken_purpose__template_mode(){
		return UI_Global.Is_use_button_shape_rd_for_monshin_shoken_purpose__template_mode();
	}

	/**
	 * Button-shaped check boxes need both the template-mode switch and a kov that is a child of a
	 * monshin kov.
	 */
	private boolean Is_use_button_shape_cb(){
		if (!Is_use_button_shape_cb_for_monshin_shoken_purpose__template_mode()){
			return false;
		}
		if (Is_kov_shoken__child_kov_of_kov_monshin()){
			return true;
		}
		return false;
	}

	/**
	 * Applies the chosen shape to every ShokenCheckBox in this view's tree.
	 */
	private boolean Update_check_box_appearance(){
		boolean bUseButtonShape
			= Is_use_button_shape_cb_for_monshin_shoken_purpose__template_mode()
			&& Is_use_button_shape_cb();
		Switch_all_cb__b_use_button_shape(bUseButtonShape);
		return true;
	}

	private void Switch_all_cb__b_use_button_shape(boolean bUseButtonShape){
		SDV_Shoken_Helper.Switch_all_cb__b_use_button_shape(this, bUseButtonShape);
	}

	private boolean Is_use_button_shape_rd(){
		if (!Is_use_button_shape_rd_for_monshin_shoken_purpose__template_mode()){
			return false;
		}
		if (Is_kov_shoken__child_kov_of_kov_monshin()){
			return true;
		}
		return false;
	}

	/**
	 * Applies the chosen shape to every ShokenRadioButton in this view's tree, using the same two
	 * conditions as check boxes.
	 */
	private boolean Update_radio_button_appearance(){
		boolean bUseButtonShape
			= Is_use_button_shape_rd_for_monshin_shoken_purpose__template_mode()
			&& Is_use_button_shape_rd();
		Switch_all_rd__b_use_button_shape(bUseButtonShape);
		return true;
	}

	private void Switch_all_rd__b_use_button_shape(boolean bUseButtonShape){
		SDV_Shoken_Helper.Switch_all_rd__b_use_button_shape(this, bUseButtonShape);
	}

	private boolean Is_any_monshin_mapping_specified(){
		// Without shoken data, no monshin mapping is reported.
		if (m_kodShokenData == null){
			return false;
		}
		return m_kodShokenData.Is_any_monshin_mapping_specified();
	}

	private boolean Is_kov_shoken__child_kov_of_kov_monshin(){
		return SDV_Shoken_Helper.Is_kov_shoken__child_kov_of_kov_monshin(this);
	}

	private void Update_part_listener(){
		Update_listener_OnShokenPartChange();
	}

	// Hands the shared part-change listener to every shoken part view.
	private void Update_listener_OnShokenPartChange(){
		Temp_listener.IOnShokenPartChangeListener listener
			= Get_listener_OnShokenPartChange();
		if (listener == null){
			return;
		}
		List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> _list
			= new ArrayList<Temp_inf.I_SDV_Shoken_Part.IShokenPartView>();
		// Only part views in the display order receive the listener; list items do not.
		if (!Get_list_ShokenPartView(_list)){
			return;
		}
		int size = _list.size();
		for (int i = 0; i < size; ++i){
			_list.get(i).Set_listener_OnShokenPartChange(listener);
		}
	}

	/**
	 * One listener is created per view and shared by all its parts.
	 */
	private Temp_listener.IOnShokenPartChangeListener Get_listener_OnShokenPartChange(){
		if (m_listener_OnShokenPartChange == null){
			m_listener_OnShokenPartChange
				= new Temp_listener.OnShokenPartChangeListener_01(this);
		}
		return m_listener_OnShokenPartChange;
	}

	/**
	 * Parts fill the screen width only when the template-mode flag is on and this shoken belongs
	 * under a monshin kov.
	 */
	private boolean Is_shoken_width_follow_monshin_view(){
		if (!UI_Global.m_b_shoken_view_fill_parent_monshin_view__template_mode){
			return false;
		}
		if (!Is_kov_shoken__child_kov_of_kov_monshin()){
			return false;
		}
		return true;
	}

	@Override
	public void OnShokenPartChange(){
	}

	/**
	 * Adapters that expose this view through the SD_View interface; each one forwards to the
	 * matching Android call.
	 */
	@Override
	public View Get_view_instance(){
		return this;
	}

	@Override
	public ViewGroup Get_viewgroup_instance() {
		return this;
	}

	@Override
	public void Set_layout_Params(ViewGroup.LayoutParams p){
		this.setLayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams Get_layout_Params(){
		return this.getLayoutParams();
	}

	@Override
	public ViewParent Get_view_parent(){
		return this.getParent();
	}

	@Override
	public int Get_measured_width(){
		return this.getMeasuredWidth();
	}

	@Override
	public int Get_measured_height(){
		return this.getMeasuredHeight();
	}

	@Override
	public void Layout_view(int left, int top, int right, int bottom){
		this.layout(left, top, right, bottom);
	}

	/**
	 * Fixed answers: not newly created and no tracker shown. The tracker setter ignores its
	 * argument.
	 */
	@Override
	public int Get_bNewlyCreated(){
		return 0;
	}

	@Override
	public void Set_bShowTracker(boolean bShowTracker){
	}

	@Override
	public boolean Get_bShowTracker(){
		return false;
	}

	/**
	 * Padding for the text-like parts: a small negative top padding and a positive bottom padding,
	 * both density adjusted and the same for every part type listed.
	 */
	public static class SDV_Shoken_Helper_02{
		public static int Get_top_padding_UserInputTextView(
			Context _Context
		){
			return UI_Global.AdjustByDensityAndResol(-2, _Context);
		}
		public static int Get_bottom_padding_UserInputTextView(
			Context _Context
		){
			return UI_Global.AdjustByDensityAndResol(2, _Context);
		}
		public static int Get_top_padding_FixedTextPartView(
			Context _Context
		){
			return UI_Global.AdjustByDensityAndResol(-2, _Context);
		}
		public static int Get_bottom_padding_FixedTextPartView(
			Context _Context
		){
			return UI_Global.AdjustByDensityAndResol(2, _Context);
		}
		public static int Get_top_padding_ShokenListPartView(
			Context _Context
		){
			return UI_Global.AdjustByDensityAndResol(-2, _Context);
		}
		public static int Get_bottom_padding_ShokenListPartView(
			Context _Context
		){
			return UI_Global.AdjustByDensityAndResol(2, _Context);
		}
		public static int Get_top_padding_ShokenListItem(
			Context _Context
		){
			return UI_Global.AdjustByDensityAndResol(-2, _Context);
		}
		public static int Get_bottom_padding_ShokenListItem(
			Context _Context
		){
			return UI_Global.AdjustByDensityAndResol(2, _Context);
		}
		public static int Get_top_padding_DatePartView(
			Context _Context
		){
			return UI_Global.AdjustByDensityAndResol(-2, _Context);
		}
		public static int Get_bottom_padding_DatePartView(
			Context _Context
		){
			return UI_Global.AdjustByDensityAndResol(2, _Context);
		}
	}

	public static class SDV_Shoken_Helper_03{
		private static final float MAX_DISTANCE_PER_UNIT_PACE_OF_HENEN_UNDERLINE = 1.6f;

		private static final float MIN_NUM_PACE_OF_HENEN = 0.5f;

		// Underline width: the pace, clamped to [MIN, MAX], times the distance per pace, rounded up.
		private static int Calc_underline_width(
			float num_pace
			,int dist_pace
		){
			// Clamps the pace into [0.5, 1.6], scales it by the distance and rounds up. Example:
			// zoom 1.0 with distance 3 gives 3; zoom 0.3 clamps to 0.5 and gives ceil(1.5) = 2;
			// zoom 2.0 clamps to 1.6 and gives ceil(4.8) = 5.
			float pace_of_henen = Math.max(num_pace, MIN_NUM_PACE_OF_HENEN);
			pace_of_henen = Math.min(
				pace_of_henen
				, MAX_DISTANCE_PER_UNIT_PACE_OF_HENEN_UNDERLINE
			);

			float k = pace_of_henen* (float)dist_pace;
			return (int)Math.ceil(k);
		}
	}

	/**
	 * Static helpers that switch part appearance across the whole view tree and decide whether a
	 * part takes the full width.
	 */
	public static class SDV_Shoken_Helper
	{
		private static void Switch_all_cb__b_use_button_shape(SD_ShokenView view, boolean bUseButtonShape)
		{
			if (view == null)
				return;
			// Collects first and switches afterwards, so the walk finishes before any view
			// changes.
			ArrayList<ShokenCheckBox> list = new ArrayList<>();
			if (!Get_list_shoken_cb(view, list))
				return;
			Switch_all_cb__b_use_button_shape(list, bUseButtonShape);
		}

		private static void Switch_all_cb__b_use_button_shape(List<ShokenCheckBox> list, boolean bUseButtonShape)
		{
			if (list == null)
				return;
			int size = list.size();
			for (int i = 0; i < size; i++)
			{
				// The second argument is passed as true for every box.
				list.get(i).Set_b_use_button_shape(bUseButtonShape, true);
			}
		}

		private static void Switch_all_rd__b_use_button_shape(SD_ShokenView view, boolean bUseButtonShape)
		{
			if (view == null)
				return;
			ArrayList<ShokenRadioButton> list = new ArrayList<>();
			if (!Get_list_shoken_rd(view, list))
				return;
			Switch_all_rd__b_use_button_shape(list, bUseButtonShape);
		}

		private static void Switch_all_rd__b_use_button_shape(List<ShokenRadioButton> list, boolean bUseButtonShape)
		{
			if (list == null)
				return;
			int size = list.size();
			for (int i = 0; i < size; i++)
			{
				list.get(i).Set_b_use_button_shape(bUseButtonShape, true);
			}
		}

		private static boolean Get_list_shoken_cb(SD_ShokenView view, List<ShokenCheckBox> list)
		{
			return Get_list_shoken_cb_impl(view, list);
		}

		// collects every ShokenCheckBox found in the view tree below view
		private static boolean Get_list_shoken_cb_impl(View view, List<ShokenCheckBox> list)
		{
			// A null list stops the walk with false; null views are skipped.
			if (list == null)
				return false;
			if (view == null)
				return true;
			// A check box is collected and not searched further.
			if (view instanceof ShokenCheckBox)
			{
				list.add((ShokenCheckBox) view);
				return true;
			}
			if (view instanceof ViewGroup)
			{
				ViewGroup group = (ViewGroup) view;
				int childCount = group.getChildCount();
				for (int i = 0; i < childCount; i++)
				{
					// A false result from any child stops the whole walk.
					if (!Get_list_shoken_cb_impl(group.getChildAt(i), list))
						return false;
				}
				return true;
			}
			return true;
		}

		private static boolean Get_list_shoken_rd(SD_ShokenView view, List<ShokenRadioButton> list)
		{
			return Get_list_shoken_rd_impl(view, list);
		}

		// collects every ShokenRadioButton found in the view tree below view
		private static boolean Get_list_shoken_rd_impl(View view, List<ShokenRadioButton> list)
		{
			if (list == null)
				return false;
			if (view == null)
				return true;
			if (view instanceof ShokenRadioButton)
			{
				list.add((ShokenRadioButton) view);
				return true;
			}
			if (view instanceof ViewGroup)
			{
				ViewGroup group = (ViewGroup) view;
				int childCount = group.getChildCount();
				for (int i = 0; i < childCount; i++)
				{
					if (!Get_list_shoken_rd_impl(group.getChildAt(i), list))
						return false;
				}
				return true;
			}
			return true;
		}

		/**
		 * True only for check-box or radio parts drawn as buttons; layout then gives them the
		 * whole content width.
		 */
		private static boolean Is_use_shoken_width_for_shoken_part(Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView view)
		{
			if (view instanceof RadioButtonView)
			{
				if (((RadioButtonView) view).Get_b_use_button_shape())
					return true;
			}
			else if (view instanceof CheckBoxView && ((CheckBoxView) view).Get_b_use_button_shape())
			{
				return true;
			}
			return false;
		}

		/**
		 * Delegates to the kov helper with this view's kov, which may be null.
		 */
		private static boolean Is_kov_shoken__child_kov_of_kov_monshin(SD_ShokenView view)
		{
			if (view == null)
				return false;
			return ScKov_Helper.ScKov_Helper_02.Is_child_kov_of_kov_monshin(view.Get_kovShoken());
		}

		/**
		 * The left padding comes from UI_Global for this box; the other sides are zero.
		 */
		public static void Set_cb_padding_type1(CheckBox cb)
		{
			if (cb == null)
				return;
			cb.setPadding(UI_Global.Get_shokenCheckBoxPadding(cb), 0, 0, 0);
		}

		public static void Set_rd_padding_type1(RadioButton rd)
		{
			if (rd == null)
				return;
			rd.setPadding(UI_Global.Get_shokenRadioButtonPadding(rd), 0, 0, 0);
		}
	}

	/**
	 * Date part: a horizontal layout holding one tappable date text. The text view edits the
	 * shared DatePartData itself, so this part never reports a modification.
	 */
	public static class DatePartView extends LinearLayout implements Temp_inf.I_SDV_Shoken_Part.IShokenPartView
	{
		private Date_text_view_of_date_part m_dateTextView;
		private Context m_context;
		private Activity m_parentActivity;
		private Temp_inf.I_SDV_Shoken_Part.IShokenListItem m_parentListItem;
		
		private Shoken.DatePartData m_datePartData;
		private int m_textSize;
		
		private boolean m_bWritable=true;
		
		public DatePartView(Context context, String displayText, int textSize)
		{
			super(context);
			m_context=context;
			// The context must be an Activity; the cast throws otherwise.
			m_parentActivity = (Activity)context;
			Init(context, displayText, textSize);
		}

		public void Init(Context context, String displayText, int textSize)
		{
			m_textSize = textSize;
			setOrientation(LinearLayout.HORIZONTAL);
			setClickable(true);

			// Control creation reads m_textSize, so it is set first.
			InitializeControl(context, displayText);
		}
		
		private void InitializeControl(Context context, String displayText)
		{
			m_dateTextView = new Date_text_view_of_date_part(context);
			this.addView(m_dateTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			m_dateTextView.setBackgroundColor(Color.TRANSPARENT);
			m_dateTextView.setTextColor(Color.BLACK);
			m_dateTextView.setTextSize(m_textSize);
			m_dateTextView.setText(displayText);

			int top_padding = SDV_Shoken_Helper_02.Get_top_padding_DatePartView(context);
			int bottom_padding = SDV_Shoken_Helper_02.Get_bottom_padding_DatePartView(context);
			// Same negative top and positive bottom padding as the other text parts.
			m_dateTextView.setPadding(0, top_padding, 0, bottom_padding);
		}
		
		public void SetDatePartData(Shoken.DatePartData datePartData)
		{
			m_datePartData = datePartData;
			// The text view gets the same data object, so edits made in its dialog go straight
			// into this part's data.
			Set_DatePartData_to_DateTextView(datePartData);
		}
		
		public void Set_DatePartData_to_DateTextView(Shoken.DatePartData datePartData)
		{
			if (m_dateTextView == null)
				return;
			m_dateTextView.Set_DatePartData(datePartData);
		}

		@Override
		public	void	SetFontSize(int fontSize)
		{
			m_textSize=fontSize;
			if (m_dateTextView!=null)
			{
				m_dateTextView.setTextSize(m_textSize);
			}
		}
		
		@Override
		public boolean IsChildPartOfListItem()
		{
			// The data accessors fall back to not a child, an empty name and index -1 when no data
			// is set.
			if (m_datePartData==null)
			{
				return false;
			}
			return m_datePartData.IsChildPartOfListItem();
		}

		@Override
		public String GetPartName()
		{
			if (m_datePartData==null)
			{
				return "";
			}
			return m_datePartData.GetPartName();
		}

		@Override
		public int GetPartIndex()
		{
			if (m_datePartData==null)
			{
				return -1;
			}
			return m_datePartData.GetPartIndex();
		}

		@Override
		public Shoken.ShokenPartData GetShokenPartData()
		{
			return m_datePartData;
		}

		@Override
		public void SetWritable(boolean bWritable)
		{
			m_bWritable = bWritable;
		}

		@Override
		public boolean IsWritable()
		{
			return m_bWritable;
		}

		@Override
		public Temp_inf.I_SDV_Shoken_Part.IShokenListItem GetParentListItem()
		{
			return m_parentListItem;
		}

		@Override
		public void SetParentListItem(Temp_inf.I_SDV_Shoken_Part.IShokenListItem item)
		{
			m_parentListItem = item;
		}

		@Override
		public void Set_listener_OnShokenPartChange(Temp_listener.IOnShokenPartChangeListener listener)
		{
		}

		@Override
		public void Set_visibility(int visibility)
		{
			setVisibility(visibility);
		}

		@Override
		public int Get_visibility()
		{
			return getVisibility();
		}

		@Override
		public boolean GetIsModified()
		{
			return false;
		}

		@Override
		public String Get_debug_info_01()
		{
			return null;
		}


	}

	/**
	 * Builds and reads the two-row date form used by the date dialog: year, month and day, then
	 * hour and minute. Each Make_dialog_view call creates new fields, and the getters read the
	 * latest ones.
	 */
	private static class DialogView_helper_obj__modify_date_part
	{
		private Context m_context;
		private EditText m_ed_year;
		private EditText m_ed_month;
		private EditText m_ed_day;
		private EditText m_ed_hour;
		private EditText m_ed_min;
		
    	private TempCombo.TempCombo_ymdhms m_ymdhms;
		
		private DialogView_helper_obj__modify_date_part(Context context)
		{
			m_context	=	context;
		}
		
		/**
		 * The top row holds year, month and day; the row below holds hour and minute. New fields
		 * are created each time, replacing the ones the getters read.
		 */
		private	View	Make_dialog_view__modify_date_part(Context context)
		{
	    	LinearLayout ll = new LinearLayout(context);
	    	ll.setOrientation(LinearLayout.VERTICAL);
	    	ll.setBackgroundColor(Color.WHITE);
	    	ll.addView(Make_layout1_ymd(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    	ll.addView(Make_layout1_hm(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    	return ll;
		}
		
		/**
		 * Digits only, without sign or decimal point, limited to len_ems characters and sized to
		 * that many ems.
		 */
		private EditText		Make_new_edit_text(int len_ems)
		{
			EditText ret = new EditText(m_context);
			ret.setTextColor(Color.BLACK);
			ret.setKeyListener(new DigitsKeyListener(false, false));
			ret.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len_ems)});
			ret.setEms(len_ems);
			return ret;
		}
		
		private LinearLayout Make_layout1_ymd()
		{
			LinearLayout ret = new LinearLayout(m_context);
			ret.setOrientation(LinearLayout.HORIZONTAL);
			// The year field is a plain EditText, without the digit-only filter or the length
			// limit of the other fields.
			m_ed_year = new EditText(m_context);
			ret.addView(m_ed_year);
			TextView t0_year = new TextView(m_context);
			ret.addView(t0_year);
			t0_year.setTextColor(Color.BLACK);
			t0_year.setBackgroundColor(Color.WHITE);
			t0_year.setText("年");
			m_ed_month = Make_new_edit_text(2);
			ret.addView(m_ed_month);
			TextView t1_month = new TextView(m_context);
			ret.addView(t1_month);
			t1_month.setTextColor(Color.BLACK);
			t1_month.setBackgroundColor(Color.WHITE);
			t1_month.setText("月");
			m_ed_day = Make_new_edit_text(2);
			ret.addView(m_ed_day);
			TextView t1_day = new TextView(m_context);
			ret.addView(t1_day);
			t1_day.setTextColor(Color.BLACK);
			t1_day.setBackgroundColor(Color.WHITE);
			t1_day.setText("日");
			return ret;
		}
		
		private LinearLayout Make_layout1_hm()
		{
			LinearLayout ret = new LinearLayout(m_context);			
			ret.setOrientation(LinearLayout.HORIZONTAL);
			m_ed_hour = Make_new_edit_text(2);
			ret.addView(m_ed_hour);
			TextView t1_hour = new TextView(m_context);
			ret.addView(t1_hour);
			t1_hour.setTextColor(Color.BLACK);
			t1_hour.setBackgroundColor(Color.WHITE);
			t1_hour.setText("時");
			m_ed_min = Make_new_edit_text(2);
			ret.addView(m_ed_min);
			TextView t1_min = new TextView(m_context);
			ret.addView(t1_min);
			t1_min.setTextColor(Color.BLACK);
			t1_min.setBackgroundColor(Color.WHITE);
			t1_min.setText("分");
			
			return ret;
		}
		
		private void Set_ymdhms(TempCombo.TempCombo_ymdhms ymdhms)
		{
    		Set_ymdhms(ymdhms.m_year, ymdhms.m_month, ymdhms.m_day, ymdhms.m_hour, ymdhms.m_min);
		}
		
		private void Set_ymdhms(int year, int month, int day, int hour, int min)
		{
			Set_year(year);
			Set_month(month);
			Set_day(day);
			Set_hour(hour);
			Set_min(min);
		}
		
		/**
		 * Seconds are written as 0 because the form has no seconds field.
		 */
		private boolean Get_ymdhms(TempCombo.TempCombo_ymdhms ymdhms)
		{
			if (ymdhms==null)
				return false;
			ymdhms.Set_ymdhms(Get_year(), Get_month(), Get_day(), Get_hour(), Get_min(), 0);
			return true;
		}
		
		private void Set_year(int year)
		{
			String text=Integer.toString(year);
			m_ed_year.setText(text);
			
		}
		
		private int Get_year()
		{
			String text=m_ed_year.getText().toString();
			// Text is converted by UI_Global.TryParseStringToInt.
			return UI_Global.TryParseStringToInt(text);
		}
		
		private void Set_month(int month)
		{
			String text=Integer.toString(month);
			m_ed_month.setText(text);
		}
		
		private int Get_month()
		{
			String text=m_ed_month.getText().toString();;
			return UI_Global.TryParseStringToInt(text);
		}
		
		private void Set_day(int day)
		{
			String text=Integer.toString(day);
			m_ed_day.setText(text);
		}
		
		private int Get_day()
		{
			String text=m_ed_day.getText().toString();;
			return UI_Global.TryParseStringToInt(text);
		}
		
		private void Set_hour(int hour)
		{
			String text=Integer.toString(hour);
			m_ed_hour.setText(text);
		}
		
		private int Get_hour()
		{
			String text=m_ed_hour.getText().toString();
			return UI_Global.TryParseStringToInt(text);
		}
		
		private void Set_min(int min)
		{
			String text=Integer.toString(min);
			m_ed_min.setText(text);
		}
		
		private int Get_min()
		{
			String text=m_ed_min.getText().toString();;
			return UI_Global.TryParseStringToInt(text);
		}

		
	}

	/**
	 * Text view of a date part. A single tap opens an edit dialog, and OK writes the result back
	 * into the date data.
	 */
	public static class Date_text_view_of_date_part extends TextView implements GestureDetector.OnGestureListener
	{
		private Context m_context;
		private Shoken.DatePartData m_datePartData;
		private GestureDetector m_gestureScanner;	
		
		private DialogView_helper_obj__modify_date_part				m_obj__DialogView_helper;
		
		public Date_text_view_of_date_part(Context context)
		{
			super(context);
			
			m_context = context;
	        // The view is its own gesture listener, and setClickable keeps the gesture's events
	        // coming.
	        m_gestureScanner = new GestureDetector(this);
	        setClickable(true);
		}
		
		private	void		Set_DatePartData(Shoken.DatePartData datePartData)
		{
			m_datePartData=datePartData;
		}
		
		private void		Update_text()
		{
			if (m_datePartData==null)
			{
				return;
			}
			
			// Refreshes the text from the data after an edit.
			String str = m_datePartData.GetDisplayString();
			setText(str);
		}
		
    	@Override 
    	public boolean onTouchEvent(MotionEvent motionEvent)
    	{ 
    		// Events go to the detector first; the base class decides the result.
    		m_gestureScanner.onTouchEvent(motionEvent);
    		return super.onTouchEvent(motionEvent);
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
    	public void onLongPress(MotionEvent e)
    	{
    	}

    	@Override
    	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
    			float distanceY)
    	{
    		return false;
    	}

    	@Override
    	public void onShowPress(MotionEvent e)
    	{
    	}

		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			// The return value does not affect delivery, because onTouchEvent ignores the
			// detector's result.
			Pop_up_dialog_modify_date_part();			
			return false;
		}

		private DialogView_helper_obj__modify_date_part Get_obj__DialogView_helper()
		{
			if (m_obj__DialogView_helper==null)
			{
				m_obj__DialogView_helper = new DialogView_helper_obj__modify_date_part(m_context);
			}
			return m_obj__DialogView_helper;
		}
		
		/**
		 * Builds a new dialog each time. The title comes from the current date text, the fields
		 * are filled from a copy of the stored date, and OK writes them back.
		 */
		private	void		Pop_up_dialog_modify_date_part()
		{
			AlertDialog.Builder adb = new AlertDialog.Builder( m_context );			
	    	String title = GetDisplayString_ymdhm();
	    	TempCombo.TempCombo_ymdhms ymdhms = new 	TempCombo.TempCombo_ymdhms();
	    	// Copies the stored date into ymdhms; without data the object keeps its defaults.
	    	Get_ymdhms(ymdhms);

	    	DialogView_helper_obj__modify_date_part view_helper = Get_obj__DialogView_helper();
	    	View dialog = view_helper.Make_dialog_view__modify_date_part(m_context);
	    	// The fields must exist before they are filled, so the dialog view is made first.
	    	view_helper.Set_ymdhms(ymdhms);
			adb.setTitle(title).setView(dialog).setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							On_ok_click__dialog_modify_date_part();
						}
					}).setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			AlertDialog ad = adb.create();
			ad.show();
		}
		
		private	void		On_ok_click__dialog_modify_date_part()
		{
	    	DialogView_helper_obj__modify_date_part view_helper = Get_obj__DialogView_helper();
	    	TempCombo.TempCombo_ymdhms ymdhms = new 	TempCombo.TempCombo_ymdhms();
	    	view_helper.Get_ymdhms(ymdhms);
	    	
	    	// m_datePartData is dereferenced here, so OK works only when data has been set.
	    	m_datePartData.Set_date_time_and_str_date(ymdhms);
	    	
	    	Update_text();
		}
		
	    private String             GetDisplayString_ymdhm()
	    {
	    	if (m_datePartData==null)
	    		return "";
	    	
	    	return m_datePartData.GetDisplayString_ymdhm();
	    }

	    private boolean            Get_ymdhms(TempCombo.TempCombo_ymdhms ymdhms)
	    {
	    	if (m_datePartData==null)
	    		return false;
	    	
	    	return m_datePartData.Get_ymdhms_copy(ymdhms);	    	
	    }
	    
	    private boolean            Set_ymdhms(TempCombo.TempCombo_ymdhms ymdhms)
	    {
	    	if (m_datePartData==null)
	    		return false;
	    	m_datePartData.Set_ymdhms(ymdhms);
	    	return true;
	    }
		
	}

    // 計算項目のビュー。子パートを持ち、計算結果を編集ボックスに反映する
    public static class ShokenCalcPartView implements Temp_inf.I_SDV_Shoken_Part.IShokenPartView
    {
        /**
         * Calc part: not an Android view, so it is never drawn itself. It groups child parts and
         * refreshes the result edit box among them after an entry changes.
         */
        private Context m_context;

        private Shoken.CalcPartData m_calcPartData;
        private SD_ShokenView m_shokenView;
        private GestureDetector gestureScanner;

        private int m_textSize;

        private Temp_inf.I_SDV_Shoken_Part.IShokenListItem m_parentListItem;	// 子パートの場合、所属しているリスト項目

        private boolean m_bWritable;


        /**
         * Child parts in data order. The edit boxes among them are separate Android children of
         * the shoken view.
         */
        private List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> m_list_childPart =
                new LinkedList<Temp_inf.I_SDV_Shoken_Part.IShokenPartView>();

        //-----
        public ShokenCalcPartView(Context context, Shoken.CalcPartData calcPartData, SD_ShokenView shokenView
                , int textSize)
        {
            super();

            m_bWritable = true;

            m_context = context;

            this.m_calcPartData = calcPartData;
            this.m_shokenView = shokenView;

            this.m_textSize = textSize;
        }

        @Override
        public void SetFontSize(int textSize)
        {
            this.m_textSize = textSize;
        }

        public void SetCalcPartData(Shoken.CalcPartData calcPartData)
        {
            m_calcPartData = calcPartData;
        }

        public Shoken.CalcPartData GetCalcPartData()
        {
            return m_calcPartData;
        }

        //-----    child List
        public List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> GetListChildPart()
        {
            return m_list_childPart;
        }

        public void AddChildPart(Temp_inf.I_SDV_Shoken_Part.IShokenPartView part, int index)
        {
            m_list_childPart.add(index, part);
        }

        public void AddChildPart(Temp_inf.I_SDV_Shoken_Part.IShokenPartView part)
        {
            m_list_childPart.add(part);
        }

        /**
         * Position of the part in the child list, or -1 when it is absent.
         */
        public int GetPartIndex(Temp_inf.I_SDV_Shoken_Part.IShokenPartView part)
        {
            return this.GetPartIndex(part, 0);
        }

        public int GetPartIndex(Temp_inf.I_SDV_Shoken_Part.IShokenPartView part, int nOption)
        {
            if(nOption == 0)
            {
                return m_list_childPart.indexOf(part);
            }
            else
            if(nOption == 1)
            {
                int nFind = m_list_childPart.indexOf(part);


                int nCount = m_list_childPart.size();
                for(int i = 0; i < nCount; i++)
                {
                    Temp_inf.I_SDV_Shoken_Part.IShokenPartView child = m_list_childPart.get(i);
                    if(child == part)
                    {
                        return -1;
                    }

                    if(child instanceof ShokenListPartView)
                    {
                    }
                    else
                    if(child instanceof ShokenListItem)
                    {
                    }
                    else
                    if(child instanceof RadioButtonView)
                    {
                        RadioButtonView rbv = (RadioButtonView) child;
                        int groupID = rbv.GetGroupId();
                    }
                }
            }

            return -1;
        }


        public void AddChildPart(List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> partList)
        {
            if(partList == null)
                return;

            int nCount = partList.size();
            for(int i = 0; i < nCount; i++)
            {
                Temp_inf.I_SDV_Shoken_Part.IShokenPartView part = partList.get(i);

                m_list_childPart.add(part);
            }
        }

        public void ClearChildPart()
        {
            m_list_childPart.clear();
        }

        // 再計算してから、計算結果の編集ボックスの表示を更新する
        public void RecalAndUpdateEditBoxValue()
        {
            // Without data there is nothing to recalculate.
            if(m_calcPartData == null)
                return;

            m_calcPartData.Recalculate();

            UpdateEditBoxValue();
        }

        /**
         * Refreshes only the first edit box marked as a calc result, from its data.
         */
        public void UpdateEditBoxValue() {
            if(m_list_childPart == null)
                return;

            int nCount = m_list_childPart.size();
            for(int i = 0; i < nCount; i++)
            {
                Temp_inf.I_SDV_Shoken_Part.IShokenPartView part = m_list_childPart.get(i);
                if(part instanceof EditTextPartView)
                {
                    EditTextPartView editView = (EditTextPartView)part;

                    if(editView.IsCalcResult())
                    {
                        editView.SetValueOfDataToView();
                        break;
                    }
                }
            }
        }


        //-----
        public String GetPartName()
        {
            if(this.m_calcPartData == null)
                return "";

            return this.m_calcPartData.GetPartName();
        }

        public boolean IsChildPartOfListItem() {
            if(m_calcPartData == null)
                return false;

            return m_calcPartData.IsChildPartOfListItem();
        }

        public int GetPartIndex() {
            if(m_calcPartData == null)
                return -1;

            return this.m_calcPartData.GetPartIndex();
        }


        public Shoken.ShokenPartData GetShokenPartData()
        {
            return this.m_calcPartData;
        }

        public Temp_inf.I_SDV_Shoken_Part.IShokenListItem GetParentListItem()
        {
            return m_parentListItem;
        }

        public void SetParentListItem(Temp_inf.I_SDV_Shoken_Part.IShokenListItem listItem)
        {
            m_parentListItem = listItem;
        }


        public void SetWritable(boolean bWritable)
        {
            m_bWritable = bWritable;
        }

        public boolean IsWritable()
        {
            return m_bWritable;
        }

        public String Get_debug_info_01() {
            return null;
        }

        @Override
        public boolean GetIsModified() {
            return false;
        }


        /**
         * Visibility cannot be changed here; Get_visibility returns 0, the value of View.VISIBLE.
         */
        @Override
        public void Set_visibility(int visibility) {}

        @Override
        public int Get_visibility() {
            return 0;
        }

        @Override
        public void Set_listener_OnShokenPartChange(Temp_listener.IOnShokenPartChangeListener listener) {

        }
    }

    /**
     * Line-break marker. It is not an Android view; onMeasure and onLayout end the current line
     * when they meet it in the display order.
     */
    public static class NewLinePartView implements Temp_inf.I_SDV_Shoken_Part.IShokenPartView
    {
        private Shoken.NewLineXmlControl m_newLineXmlControl;

        private Temp_inf.I_SDV_Shoken_Part.IShokenListItem m_parentListItem;	// 子パートの場合、所属しているリスト項目

        private boolean m_bWritable;


        public NewLinePartView(Shoken.NewLineXmlControl newLineData)
        {
            super();

            m_bWritable = true;

            m_newLineXmlControl = newLineData;

        }


        //-----
        public Temp_inf.I_SDV_Shoken_Part.IShokenListItem GetParentListItem()
        {
            return m_parentListItem;
        }

        public void SetParentListItem(Temp_inf.I_SDV_Shoken_Part.IShokenListItem listItem)
        {
            m_parentListItem = listItem;
        }


        public void SetWritable(boolean bWritable)
        {
            m_bWritable = bWritable;
        }

        public boolean IsWritable()
        {
            return m_bWritable;
        }

        public boolean GetIsModified() {
            return false;
        }

        //----
        public String GetPartName()
        {
            return "" ;
        }

        /**
         * Reports itself as top-level, with no name, index -1 and no data.
         */
        public boolean IsChildPartOfListItem() {
            return false;
        }


        public int GetPartIndex() {
            return -1;
        }

        @Override
        public void SetFontSize(int fontSize) {

        }

        public Shoken.ShokenPartData GetShokenPartData()
        {
            return null;
        }


        public String Get_debug_info_01() {
            return null;
        }
        @Override
        public void Set_visibility(int visibility) {}

        @Override
        public int Get_visibility() {
            return 0;
        }

        @Override
        public void Set_listener_OnShokenPartChange(Temp_listener.IOnShokenPartChangeListener listener) {

        }
    }

    /**
     * Item row of a list part: a text view with a red underline. It is shown only while its data
     * is selected, and it carries the child parts that appear with it.
     */
    public static class ShokenListItem extends TextView implements GestureDetector.OnGestureListener,
            Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView,
                                        Temp_inf.I_SDV_Shoken_Part.IShokenListItem{
        private GestureDetector gestureScanner;

        private Shoken.ListItemData m_listItemData;
        private Context m_context;
        private SD_ShokenView m_shokenView;
        private ShokenListPartView m_parentListPartView;	// 親リスト

        private String m_caption;
        private int m_textSize;

        private final int DEFAULT_UNDERLINE_THICKNESS = 3;
        private Paint m_paint_underline;

        private boolean m_bWritable;


        private List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> m_list_childPart =
                new LinkedList<Temp_inf.I_SDV_Shoken_Part.IShokenPartView>();		// 子パートリスト


        /**
         * Items start GONE; callers run UpdateVisibility after adding the children so that
         * selected items show.
         */
        public ShokenListItem(Context context, Shoken.ListItemData listItemData, SD_ShokenView shokenView
                , ShokenListPartView parentListPart, String caption, int textSize) {
            super(context);

            m_bWritable = true;

            m_context = context;
            m_listItemData = listItemData;
            m_shokenView = shokenView;
            m_parentListPartView = parentListPart;
            m_textSize = textSize;

            {
                setTextColor(Color.BLACK);

                setBackgroundColor(Color.TRANSPARENT);

                setTextSize(m_textSize);

                setVisibility(GONE);   // 初期状態では非表示


                {
                    int pad_top = SDV_Shoken_Helper_02.Get_top_padding_ShokenListItem(context);
                    int pad_bottom = SDV_Shoken_Helper_02.Get_bottom_padding_ShokenListItem(context);
                    int pad_left = 0;
                    int pad_right = 0;
                    setPadding(pad_left, pad_top, pad_right, pad_bottom);
                }


                SetCaption(caption);

                // Long captions may be forced onto one line, depending on their length.
                if(UI_Global.Is_force_shoken_part_singleline(Get_len_caption()))
                {
                    setSingleLine();
                }

            }

            setClickable(true);

            // The gesture detector is created last, with the item as its listener.
            gestureScanner = new GestureDetector(this);
        }

        private int Get_len_caption() {
            if(m_caption == null)
                return 0;

            return m_caption.length();
        }


        public void SetFontSize(int fontSize)
        {
            m_textSize = fontSize;
            setTextSize(m_textSize);
        }

        public Shoken.ListItemData GetListItemData()
        {
            return  m_listItemData;
        }



        /**
         * The width follows the shared underline rule: base thickness 3, scaled by the shoken
         * view's zoom.
         */
        private int Get_underline_width()
        {
            float zoomFactor = GetZoomFactor();
            return SDV_Shoken_Helper_03.Calc_underline_width(zoomFactor, DEFAULT_UNDERLINE_THICKNESS);
        }

        private float GetZoomFactor() {
            if(m_shokenView == null)
                return 1.0f;

            return m_shokenView.GetZoomFactor();
        }

        /**
         * The paint is created once, and its stroke width is reset from the zoom on every call.
         */
        private Paint Get_paint_underline() {
            if(m_paint_underline == null)
            {
                m_paint_underline = new Paint();

                m_paint_underline.setStyle(Paint.Style.STROKE);
                m_paint_underline.setColor(Color.rgb(200, 0, 0));
            }


            {
                int thickness = Get_underline_width();

                m_paint_underline.setStrokeWidth(thickness);
            }

            return m_paint_underline;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();

            int underline_width = Get_underline_width();
            Paint paint = Get_paint_underline();
            // The underline is drawn along the bottom edge, then the text on top of it.
            canvas.drawLine(0, h-underline_width, w, h-underline_width, paint);

            super.onDraw(canvas);
        }

        /**
         * The item is visible exactly when its data is marked selected, and its children follow.
         */
        public void UpdateVisibility() {
            boolean bSelected = this.IsSelected();
            SetVisibility(bSelected, true);
        }

        public void SetVisibility(boolean bZome, boolean bForceToSet) {
            int visibility = (bZome == true) ? VISIBLE : GONE;

            SetVisibility(visibility, bForceToSet);
        }

        /**
         * Sets this item and every child view to the same visibility. A nested list part either
         * hides all its items or recomputes them from their own selection.
         */
        public void SetVisibility(int visibility, boolean bForceToSet) {
            this.setVisibility(visibility);

            {
                int nCount = m_list_childPart.size();
                for(int i = 0; i < nCount; i++)
                {
                    Temp_inf.I_SDV_Shoken_Part.IShokenPartView part = m_list_childPart.get(i);
                    if(part instanceof View)
                    {
                        View view = (View)part;

                        // Children that are not Android views, such as a calc part, are skipped.
                        view.setVisibility(visibility);

                        if(part instanceof ShokenListPartView)
                        {
                            ShokenListPartView listPartView = (ShokenListPartView)part;

                            // GONE のときは子リストも GONE にし、それ以外のときは子リスト自身の選択状態に従って表示を更新する
                            if(visibility == GONE)
                            {
                                listPartView.SetVisibility(visibility, true);
                            }
                            else
                            {
                                listPartView.UpdateVisibility();
                            }
                        }
                    }
                }
            }
        }

        public ShokenListPartView GetParentListPartView()
        {
            return m_parentListPartView;
        }

        /**
         * Selection lives in the data, so the item's state and the list part's arrays always
         * agree.
         */
        public boolean IsSelected() {
            if(m_listItemData == null)
                return false;

            return m_listItemData.IsSelected();
        }

        public String GetCaption() {
            return m_caption;
        }

        public void SetCaption(String caption) {
            m_caption = caption;
            setText(caption);
        }

        public void SetSelected(boolean isSelected) {
            if(m_listItemData == null)
                return;

            m_listItemData.SetSelected(isSelected);
        }

        //
        public List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> GetListChildPart()
        {
            return m_list_childPart;
        }

        /**
         * Both AddChildPart forms set this item as the part's parent, which later lets an inserted
         * text find where it belongs.
         */
        @Override
        public void AddChildPart(Temp_inf.I_SDV_Shoken_Part.IShokenPartView part, int index) {
            m_list_childPart.add(index, part);

            part.SetParentListItem(this);
        }

        public void AddChildPart(Temp_inf.I_SDV_Shoken_Part.IShokenPartView part)
        {
            m_list_childPart.add(part);

            part.SetParentListItem(this);
        }

        /**
         * Position of the part among this item's children, or -1. MakeNewUserInputTextView uses it
         * to insert right after a part.
         */
        public int GetPartIndex(Temp_inf.I_SDV_Shoken_Part.IShokenPartView part)
        {
            return this.GetPartIndex(part, 0);
        }

        public int GetPartIndex(Temp_inf.I_SDV_Shoken_Part.IShokenPartView part, int nOption)
        {
            if(nOption == 0)
            {
                return m_list_childPart.indexOf(part);
            }
            else
            if(nOption == 1)
            {
                int nFind = m_list_childPart.indexOf(part);


                int nCount = m_list_childPart.size();
                for(int i = 0; i < nCount; i++)
                {
                    Temp_inf.I_SDV_Shoken_Part.IShokenPartView child = m_list_childPart.get(i);
                    if(child == part)
                    {
                        return -1;
                    }

                    if(child instanceof ShokenListPartView)
                    {
                    }
                    else
                    if(child instanceof ShokenListItem)
                    {
                    }
                    else
                    if(child instanceof RadioButtonView)
                    {
                        RadioButtonView rbv = (RadioButtonView) child;
                        int groupID = rbv.GetGroupId();
                    }
                }
            }

            return -1;
        }


        public void AddChildPart(List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> partList)
        {
            if(partList == null)
                return;

            int nCount = partList.size();
            for(int i = 0; i < nCount; i++)
            {
                Temp_inf.I_SDV_Shoken_Part.IShokenPartView part = partList.get(i);
                m_list_childPart.add(part);

                part.SetParentListItem(this);
            }
        }

        public void ClearChildPart()
        {
            m_list_childPart.clear();
        }

        public void SetWritable(boolean bWritable)
        {
            m_bWritable = bWritable;
        }

        public boolean IsWritable()
        {
            return m_bWritable;
        }


        // ShokenListItem
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Events reach the detector first; the base class decides the result.
            gestureScanner.onTouchEvent(event);
            return super.onTouchEvent(event);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Read-only items ignore taps. Otherwise the owning list part handles the tap as if it
            // had been tapped itself.
            if(m_bWritable == false)
                return true;

            m_parentListPartView.TapUpShokenList();

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press opens the list dialog directly, without the tap listener and the data
            // reload.
            m_parentListPartView.SetShokenListDialog();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }


        public void Set_visibility(int visibility)
        {
            this.setVisibility(visibility);
        }

        @Override
        public int Get_visibility() {
            return this.getVisibility();
        }

        public String Get_debug_info_01() {
            return null;
        }
    }

 /**
  * Caption of a selectable list: a text view with a blue underline. It opens a single- or
  * multi-choice dialog, and the choice decides which of its item rows are shown.
  */
 public static class ShokenListPartView extends TextView
         implements GestureDetector.OnGestureListener
                    ,Temp_inf.I_SDV_Shoken_Part.IShokenPartView
                    ,Temp_inf.I_SDV_Shoken_Part.IShokenListPartView {

  private SD_ShokenView m_shokenView;
  /**
   * Items in display order. AddShokenListItem appends here, and UpdateListItem may replace the
   * whole list.
   */
  private List<ShokenListItem> m_list_item;

  private Context m_context;

  /**
   * List part whose selection the open dialog changes; every call shown passes this object.
   */
  private ShokenListPartView m_activeShokenListPartControl;
  /**
   * Working copy of the multi-choice state, changed by the dialog and applied only on OK.
   */
  private boolean[] m_tempBuf_arrSelected;
  /**
   * Choice made in the single-choice dialog, applied only on OK.
   */
  private int      m_idx_singleSelected;

  private boolean m_bWritable = true;
  private int     m_textSize;
  private String  m_caption;
  private GestureDetector gestureScanner;
  private final int DEFAULT_UNDERLINE_THICKNESS = 3; //pixel
  private Paint m_paint_underline;
  private Temp_listener.IOnShokenPartChangeListener m_listener_OnShokenPartChange;
  private Shoken.ListPartData m_listPartData;
  private Temp_inf.I_SDV_Shoken_Part.IShokenListItem m_parentListItem;

  private boolean m_bHold = false;

  /**
   * Caption text, style and padding are set here; the items are added later.
   */
  public ShokenListPartView (Context context
                             ,SD_ShokenView shokenView
                             ,String caption
                             ,int textSize) {
  super (context);
  this.m_list_item = new LinkedList<>();
  this.m_context = context;
  this.m_shokenView = shokenView;
  m_textSize = textSize;
  m_caption = caption;
  if (UI_Global.Is_force_shoken_part_singleline(Get_len_caption())) {
   setSingleLine();
  }

  setClickable (true);
  setScrollContainer (true);

  setTextColor (Color.BLACK);
  setBackgroundColor (Color.TRANSPARENT);
  setTextSize (m_textSize);
  setText (m_caption);
  setPadding(0
            ,SDV_Shoken_Helper_02.Get_top_padding_ShokenListPartView(context)
            ,0
            ,SDV_Shoken_Helper_02.Get_bottom_padding_ShokenListPartView(context));
  // This view is its own gesture listener.
  gestureScanner = new GestureDetector (this);
 }

 private int Get_len_caption () {
  if (m_caption == null) {
   return 0;
  } else {
   return m_caption.length ();
  }
 }

 public void SetListPartData (Shoken.ListPartData listPartData) {

  this.m_listPartData = listPartData;
 }

 @Override
 public void SetFontSize (int textSize) {

  m_textSize = textSize;
  setTextSize(m_textSize);
 }

 @Override
 public boolean GetIsModified () {

  // Modified when the current selection differs from the snapshot taken by SetInitialValue.
  return !UI_Global.Compare2Array(GetArrSelected(), m_initialValue);
 }

 @Override
 public boolean IsChildPartOfListItem () {

  if (m_listPartData == null) {
   return false;
  }

  return  m_listPartData.IsChildPartOfListItem ();
 }

 @Override
 public String GetPartName() {

  if (m_listPartData == null) {
   return "";
  }
  return m_listPartData.GetPartName ();
 }


 @Override
 public boolean Is_point_to_global_shoken_list_template () {

  if (m_listPartData == null) {
   return false;
  }

  return m_listPartData.Is_point_to_global_shoken_list_template ();
 }

 public int GetPositionMode () {

  // Without data the position mode is 1, which puts the caption before its items and never hides
  // it.
  if (m_listPartData == null) {
   return 1;
  }

  return m_listPartData.GetPositionMode();
 }


 @Override
 public int GetPartIndex() {

  if (m_listPartData == null) {
   return -1;
  }

  return m_listPartData.GetPartIndex ();
 }

 public boolean IsMultiple_select () {

  if (m_listPartData == null) {
   return false;
  }

  return m_listPartData.IsMultiple();
 }


 @Override
 public Shoken.ShokenPartData GetShokenPartData() {

  return m_listPartData;
 }

 private int Get_underline_width () {

  float zoom_factor = GetZoomFactor ();
  // Same underline rule as the list items.
  int result = SDV_Shoken_Helper_03.Calc_underline_width (zoom_factor, DEFAULT_UNDERLINE_THICKNESS);
  return result;
 }

 private float GetZoomFactor () {

  if (m_shokenView == null) {
   return 1.0F;
  }

  float result = m_shokenView.GetZoomFactor ();
  return result;
 }

 private Paint Get_paint_underline () {

  if (m_paint_underline == null) {
   m_paint_underline = new Paint ();
   m_paint_underline.setStyle(Paint.Style.STROKE);
   // Blue underline for the caption; items use red.
   m_paint_underline.setColor(Color.rgb(0, 0, 200));
  }

  int underline_width = Get_underline_width ();
  m_paint_underline.setStrokeWidth (underline_width);
  return m_paint_underline;
 }

 @Override
 protected void onDraw (Canvas canvas) {

  int w = getWidth ();
  int h = getHeight ();
  int w2 = Get_underline_width ();
  Paint paint = Get_paint_underline ();
  float y_draw = (float) (h - w2);
  float start_x = 0;
  float end_x = w;

  canvas.drawLine (start_x, y_draw, end_x, y_draw, paint);
  super.onDraw (canvas);
 }

 public List<ShokenListItem> Get_list_item () {

  return m_list_item;
 }

 /**
  * Creates an item row and adds it as an Android child of the shoken view, which marks the display
  * list for rebuilding. The item is then appended to this list's items.
  */
 public ShokenListItem AddShokenListItem (Shoken.ListItemData listItem_d
                                      ,String caption) {

  ShokenListItem item = new ShokenListItem(m_context
                   ,listItem_d
                   ,m_shokenView
                   ,this
                   ,caption
                   ,m_textSize);

  SD_ShokenView shokenView = m_shokenView;
  Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView shokenItemView = item;
  ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                                               ,ViewGroup.LayoutParams.WRAP_CONTENT);

  shokenView.AddShokenDisplayViewAsChild(shokenItemView
                                         ,layoutParams);

  this.m_list_item.add(item);
  return item;
 }

 private boolean[] m_initialValue;

 public void SetInitialValue () {

  // A copy is kept, so later selection changes do not alter the snapshot.
  this.m_initialValue = GetArrSelected ().clone();
 }

 public String GetShokenListCaption () {

  return m_caption;
 }

 /**
  * Item captions in item order, used as the dialog entries.
  */
 public List<String> Get_str_list_item () {

  List<String> result = new LinkedList<>();
  List<ShokenListItem> list_item = Get_list_item ();
  int i;
  int i_end = list_item.size ();

  //取出component item的title
  for (i = 0; i < i_end; i++) {

   ShokenListItem item = list_item.get(i);
   String caption = item.GetCaption ();
   result.add(caption);
  }

  return result;
 }

 /**
  * Selection of each item, in item order, read from the item data.
  */
 public boolean[] GetArrSelected() {

  List<ShokenListItem> list_item = Get_list_item ();

  int i;
  int count = list_item.size();
  boolean[] result = new boolean[count];

  for (i = 0; i < count; i++) {

   ShokenListItem item = list_item.get(i);
   boolean bSelected = item.IsSelected();
   result[i] = bSelected;
  }

  return result;
 }

 /**
  * Indices past the last item are ignored.
  */
 public void SetSelected (int idx_item
                          ,boolean bSelected) {

  List<ShokenListItem> list_item = Get_list_item ();

  if ((list_item.size() - 1) < idx_item) {
   return;
  }

  ShokenListItem item = list_item.get(idx_item);
  item.SetSelected(bSelected);
 }

 /**
  * First selected index, or -1 when nothing is selected.
  */
 public int GetIdxSingleSelected () {

  List<ShokenListItem> list_item = Get_list_item ();

  int count = list_item.size();
  boolean[] arr = new boolean[count];

  int i;

  for (i = 0; i < count; i++) {

   ShokenListItem item = list_item.get(i);
   boolean bSelected = item.IsSelected();

   if (bSelected) {
    return i;
   }

  }

  return -1;
 }

 /**
  * Selects exactly idx and clears all the others. An idx past the end is ignored. -1 passes the
  * check and clears every item, which the Clear button relies on.
  */
 public void SetSingleSelected (int idx) {

  List<ShokenListItem> list_item = Get_list_item ();
  int i;
  int count = list_item.size();

  if ((count - 1) < idx) {
   return;
  }

  for (i = 0; i < count; i++) {
   ShokenListItem item = list_item.get(i);
   if (i == idx) {
    item.SetSelected(true);
   } else {
    item.SetSelected(false);
   }

  }
 }

 /**
  * Applies one visibility to each item and its children; the caption itself is unchanged.
  */
 public void SetVisibility (int visibility
                            ,boolean bClearSelected_when_set_invisible) {

  int i;
  int count = this.m_list_item.size();

  for (i = 0; i < count; i++) {
   ShokenListItem item = this.m_list_item.get(i);
   item.SetVisibility(visibility
                      ,bClearSelected_when_set_invisible);
  }

 }

 /**
  * Each item's SetVisibility(boolean, boolean) takes the first flag as visible, so true shows
  * every item and its children and false hides them.
  */
 public void SetVisibility (boolean bClearSelected_when_set_invisible
                            ,boolean bClearInputValue_when_set_invisible) {

  int i;
  int count = this.m_list_item.size();

  for (i = 0; i < count; i++) {
   ShokenListItem item = this.m_list_item.get(i);
   item.SetVisibility(bClearSelected_when_set_invisible
                      ,bClearInputValue_when_set_invisible);
  }


 }

 private boolean IsAtLeastOneItemSelected () {

  if (this.m_listPartData == null) {
   return false;
  }

  return this.m_listPartData.IsAtLeastOneItemSelected();
 }

 /**
  * In position mode 0 the caption hides while any item is selected and shows when none is; in
  * other modes its visibility is left alone. Every item then updates from its own selection.
  */
 public void UpdateVisibility () {

  if (GetPositionMode() == 0) { //動的位置

   if (IsAtLeastOneItemSelected()) {

    setVisibility(GONE);
   } else {
    setVisibility(VISIBLE);
   }

  }


  int i;
  int count = this.m_list_item.size();

  for (i = 0; i < count; i++) {
   ShokenListItem item = this.m_list_item.get(i);
   item.UpdateVisibility();
  }
 }

 @Override
 public void SetWritable(boolean bWritable) {

  this.m_bWritable = bWritable;
 }

 @Override
 public boolean IsWritable() {

  return this.m_bWritable;
 }

 @Override
 public boolean onTouchEvent(MotionEvent event) {

  gestureScanner.onTouchEvent(event);
  return super.onTouchEvent(event);
 }

 @Override
 public void onShowPress(MotionEvent event) {

 }

 @Override
 public boolean onDown(MotionEvent e) {

  return true;
 }

 @Override
 public void onLongPress(MotionEvent e) {

  SetShokenListDialog();
 }

 @Override
 public boolean onScroll(MotionEvent e1
                         ,MotionEvent e2
                         ,float distanceX
                         ,float distanceY) {

  return false;
 }

 @Override
 public boolean onFling(MotionEvent e1
                        ,MotionEvent e2
                        ,float velocityX
                        ,float velocityY) {

  return true;
 }

 @Override
 public boolean onSingleTapUp(MotionEvent e) {

  if (m_bWritable == false) {
   return true;
  }

  TapUpShokenList ();
  return true;
 }

 /**
  * With a tap listener registered, this tells the listener which list was tapped and lets it
  * start. A background thread then waits until the list template is loaded, and the UI thread
  * refreshes the items and opens the dialog. Without a listener the dialog opens at once.
  */
 public void TapUpShokenList () {

  if (m_shokenView == null) {
   SetShokenListDialog ();
   return;
  }

  if (m_shokenView.m_onShokenListTapUpListener == null) {
   SetShokenListDialog ();
   return;
  }

  final Listener_tapup_ShokenList.OnShokenListTapUpListener onShokenListTapUpListener = m_shokenView.m_onShokenListTapUpListener;
  final ShokenListPartView me = this;
  onShokenListTapUpListener.SetShokenListPartView (me);

  onShokenListTapUpListener.OnShokenListTapUp();

  // wait for the list data in the background, then refresh the items and show the dialog on the UI thread
  Thread thread = new Thread() {

   @Override
   public void run () {

    UpdateDataOfListItem ();

    // The context must be an Activity for the handoff to the UI thread.
    Activity activity = (Activity) m_context;
    activity.runOnUiThread(new Runnable() {
     @Override
     public void run() {

      // The item refresh and the dialog run on the UI thread even when the wait timed out.
      UpdateListItem();
      SetShokenListDialog ();

     }//run
    });//runOnUiThread

   }//run
  };

  thread.start();

 }//TapUpShokenList

 /**
  * Runs on the background thread. It polls every 250 milliseconds and gives up after 62 checks,
  * about 15 seconds, leaving the data as it was. Once the template is loaded, the shoken data
  * refreshes this list's items.
  */
 public void UpdateDataOfListItem () {

  Listener_tapup_ShokenList.OnShokenListTapUpListener onShokenListTapUpListener = m_shokenView.m_onShokenListTapUpListener;
  int count_timeout = 0;

  // wait until the list template has been loaded, give up on timeout
  for (;;) {
   boolean b = onShokenListTapUpListener.HaveLoadedShokenListTemplateFromDB();
   if (b == true) {
    break;
   }
   if (count_timeout > 60) {
    return;
   }
   try {
    Thread.sleep(250);
   } catch (InterruptedException e) {

   }
   count_timeout++;
  }//for

  Shoken.ShokenPartData shokenPartData = GetShokenPartData();

  if (shokenPartData instanceof Shoken.ListPartData) {
   Shoken shoken = m_shokenView.GetShokenKOD();
   shoken.UpdateListItem((Shoken.ListPartData) shokenPartData);
  }

 }//public void UpdateDataOfListItem ()

 /**
  * Multiple-choice lists get check boxes in the dialog; the others get single-choice buttons.
  */
 public boolean SetShokenListDialog () {

  if (IsMultiple_select()) {
   return SetShokenListDialog_multi_select();
  } else {
   return SetShokenListDialog_single_select();
  }

 }

  public boolean SetShokenListDialog_single_select () {

   // Any failure while building the dialog is logged and reported as false.
   try {
    List<String> list_item = Get_str_list_item();
    int idx_selected = GetIdxSingleSelected ();
    String title = GetShokenListCaption ();

    SetShokenListDialog_single_select (list_item
                                       ,idx_selected
                                       ,title
                                       ,this);


   } catch (Exception ex) {
    DrsLog.i ("ui_bug", "exception", ex);
    return false;
   }

  return true;
 }




 public boolean SetShokenListDialog_multi_select () {

  try {
   List<String> list_item = Get_str_list_item();
   boolean[] arrSelected = GetArrSelected ();
   String title = GetShokenListCaption ();
   SetShokenListDialog_multi_select (list_item
                                     ,arrSelected
                                     ,title
                                     ,this);


  } catch (Exception ex) {
   DrsLog.i ("ui_bug", "exception", ex);
   return false;
  }

  return true;
 }


 //multiselect
 public void SetShokenListDialog_multi_select(List<String> list_item
                                              ,boolean[] arrSelected
                                              ,String title
                                              ,ShokenListPartView activeShokenListControl) {

  // Converts the captions to an array for the dialog builder.
  String []arrListItem;

  arrListItem = new String[list_item.size()];
  list_item.toArray(arrListItem);

  SetShokenListDialog_multi_select(arrListItem
                                    ,arrSelected
                                    ,title
                                    ,activeShokenListControl);

 }


 //singleselect
 public void SetShokenListDialog_single_select(List<String> list_item
                                               ,int idx_selected
                                               ,String title
                                               ,ShokenListPartView activeShokenListControl) {


  String []arrListItem;

  arrListItem = new String[list_item.size()];
  list_item.toArray(arrListItem);

  SetShokenListDialog_single_select(arrListItem
                                     ,idx_selected
                                     ,title
                                     ,activeShokenListControl);

 }


 //multiselect
 public void SetShokenListDialog_multi_select(final String []str_list_item
                                              ,boolean[] arrSelected
                                              ,String title
                                              ,final ShokenListPartView activeShokenListControl) {

  m_activeShokenListPartControl = activeShokenListControl;
  // Cloned, so Cancel leaves the stored selection unchanged.
  m_tempBuf_arrSelected = arrSelected.clone();
  AlertDialog.Builder builder = new AlertDialog.Builder(this.m_context);

  builder.setMultiChoiceItems(str_list_item, m_tempBuf_arrSelected,
                              new DialogInterface.OnMultiChoiceClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog
                                                   ,int which
                                                   ,boolean isChecked) {

                                if (m_tempBuf_arrSelected == null) {
                                 return;
                                }

                                // Ignores a position past the end of the working copy.
                                boolean b = (m_tempBuf_arrSelected.length - 1) < which;
                                if (b == true) {
                                 return;
                                }

                                m_tempBuf_arrSelected[which] = isChecked;
                               }
                              }); //setMultiChoiceItems

  builder.setTitle(title)
         .setPositiveButton("OK"
                            , new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog
                                                 ,int which) {

                              if (m_activeShokenListPartControl == null) {
                               return;
                              }

                              if (m_tempBuf_arrSelected == null) {
                               return;
                              }
                              int i;
                              int i_end = m_tempBuf_arrSelected.length;

                              // OK writes every entry of the working copy into the items, then
                              // updates which items show.
                              for (i = 0; i < i_end; i++) {
                               boolean bSelected = m_tempBuf_arrSelected[i];
                               m_activeShokenListPartControl.SetSelected (i
                                                                          ,bSelected);
                              }

                              m_activeShokenListPartControl.UpdateVisibility ();

                             }
                            })
         .setNegativeButton("Cancel"
                            , new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog
                                                 ,int which) {

                             }
                            });

  final AlertDialog alertDialog = builder.create();
  // Keeps the dialog's scroll bar visible for long lists.
  final ListView listView = alertDialog.getListView();
  if (listView != null) {
   listView.setScrollbarFadingEnabled(false);
  }

  alertDialog.show();
 }


 //singleselect
 public void SetShokenListDialog_single_select(final String []str_list_item
                                               ,int idx_selected
                                               ,String title
                                               ,final ShokenListPartView activeShokenListControl) {



  m_activeShokenListPartControl = activeShokenListControl;
  // Starts from the current selection, so OK without a new choice keeps the selection as it was.
  m_idx_singleSelected = activeShokenListControl.GetIdxSingleSelected (); //tapup to get the value of single selected
  boolean bAtLeastOneItemSelected = activeShokenListControl.IsAtLeastOneItemSelected();

  AlertDialog.Builder builder = new AlertDialog.Builder(this.m_context);

  builder.setSingleChoiceItems(str_list_item, idx_selected ,
                               new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog
                                                    ,int which) {
                                 // The choice is only remembered here and applied on OK.
                                 m_idx_singleSelected = which;
                                }
                               }); //setSingleChoiceItems




  builder.setTitle(title)
         .setPositiveButton("OK"
                            , new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog
                                                 ,int which) {

                              if (m_activeShokenListPartControl == null) {
                               return;
                              }

                              m_activeShokenListPartControl.SetSingleSelected (m_idx_singleSelected);
                              m_activeShokenListPartControl.UpdateVisibility ();

                             }
                            })
         .setNegativeButton("Cancel"
                            , new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog
                                                 ,int which) {
                             }
                            });


  // A Clear button is offered only when something is already selected; it deselects all items and
  // updates visibility.
  if (bAtLeastOneItemSelected == true) {

   builder.setNeutralButton("Clear", new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {

     if (m_activeShokenListPartControl == null) {
      return;
     }

     final ShokenListPartView shokenListControl;

     shokenListControl = m_activeShokenListPartControl;
     shokenListControl.SetSingleSelected (-1);
     shokenListControl.UpdateVisibility ();
    }
   });

  }


  final AlertDialog alertDialog = builder.create();
  final ListView listView = alertDialog.getListView();
  if (listView != null) {
   listView.setScrollbarFadingEnabled(false);
  }

  alertDialog.show();


 }

 /**
  * Rebuilds the items only when the item names differ from the current captions, in count or in
  * order. Old items are kept by exact caption match, each old item at most once. The new order
  * follows the new data.
  */
 public void UpdateListItem () {

  try {

   List<Shoken.ListItemData> list_item_data_new;
   int count_new;
   int count_old;
   String caption;
   String str;

   list_item_data_new = this.m_listPartData.GetItemList ();

   count_new = list_item_data_new.size();

   if (list_item_data_new == null) {
    return;
   }

   if (this.m_list_item == null) {
    return;
   }

   count_old = this.m_list_item.size ();
   // Compares names with captions position by position. When count and order match, nothing
   // changes, which keeps the child parts and their inputs.
   boolean bSame = (count_new == count_old);
   for (int k = 0; bSame && k < count_new; k++)
    bSame = list_item_data_new.get(k).GetItemName().equals(this.m_list_item.get(k).GetCaption());
   if (bSame) {
    return;
   }

   // The old list is kept for matching. From here on, m_list_item is the new list, and
   // AddShokenListItem also appends to it.
   List<ShokenListItem> list_item_old = this.m_list_item;

   this.m_list_item = new LinkedList<ShokenListItem>();

   int idx;
   int idx_end_new = list_item_data_new.size();

   for (idx = 0; idx < idx_end_new; idx++) {

    Shoken.ListItemData item_new = list_item_data_new.get(idx);
    str = item_new.GetItemName ();
    boolean bFound = false;
    int i;
    int i_end_old = count_old;
    for (i = 0; i < i_end_old; i++) {
     ShokenListItem item_old = list_item_old.get(i);
     caption = item_old.GetCaption ();
     // Matches by exact caption; the contains check keeps an old item from being added twice.
     if (str.equals(caption) && !this.m_list_item.contains(item_old)) {
      this.m_list_item.add(item_old);
      bFound = true;
     }
    }

    if (bFound) {
     continue;
    }

    Shoken shoken = m_shokenView.GetShokenKOD();
    String xsdName = shoken.GetShokenName();
    Shoken.KodShokenKey shokenKey = shoken.GetKodShokenKey();
    // A name with no match gets a new item, which joins both the new list and the shoken view's
    // children. Its child parts are built through AddShokenDisplayItem, which also refreshes
    // appearance and listeners.
    ShokenListItem shokenListItem = this.AddShokenListItem (item_new ,item_new.GetItemName ());

    List<Shoken.XmlControl> list_shokenPart_new = item_new.GetShokenPartDataList();
    int idx_end = list_shokenPart_new.size();
    int idx_shokenPart;

    for (idx_shokenPart = 0; idx_shokenPart < idx_end; idx_shokenPart++) {

     Shoken.XmlControl shokenXmlControl = list_shokenPart_new.get(idx_shokenPart);
     List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> shokenPartView
                 = m_shokenView.AddShokenDisplayItem (shokenXmlControl
                      ,xsdName ,shokenKey );

     shokenListItem.AddChildPart(shokenPartView);
    }

    // The new item is shown or hidden according to its data's selection.
    shokenListItem.UpdateVisibility ();
   }//for (idx = 0; idx < idx_end_new; idx++)

  } catch (Exception e) {
   // Only the first failure is logged.
   if (UI_Global.m_err43_count < 1) {
    DrsLog.e ("ui_bug", "m_err43");
    UI_Global.m_err43_count++;
   }
  }

 }

 @Override
 public Temp_inf.I_SDV_Shoken_Part.IShokenListItem GetParentListItem () {

  return m_parentListItem;
 }

 @Override
 public void SetParentListItem (Temp_inf.I_SDV_Shoken_Part.IShokenListItem listItem_parent) {
  m_parentListItem = listItem_parent;
 }

 /**
  * The group name comes from the shoken data; it is null when there is no view or no data.
  */
 @Override
 public String GetGroupName () {

  if (m_shokenView == null) {
   return null;
  }

  Shoken shokenKOD = this.m_shokenView.GetShokenKOD();
  if (shokenKOD == null) {
   return null;
  }
  else {
   return shokenKOD.GetGroupName();
  }
 }

 @Override
 public void Set_listener_OnShokenPartChange (Temp_listener.IOnShokenPartChangeListener listener) {

  m_listener_OnShokenPartChange = listener;
 }

 /**
  * Calls the shared listener if one has been set.
  */
 private void Callback_OnShokenPartChange () {

  if (m_listener_OnShokenPartChange == null) {
   return;
  }

  m_listener_OnShokenPartChange.OnShokenPartChange ();
 }


  @Override
  public void Set_visibility (int flag_visible) {

   setVisibility(flag_visible);
  }

  @Override
  public int Get_visibility () {

   int flagVisiblity = getVisibility();
   return flagVisiblity;
  }

  @Override
  public String Get_debug_info_01() {

   return null;
  }



 }//class ShokenListPartView

	//-----------------------------------------------------------
	// inner class: RadioButtonView
	//-----------------------------------------------------------
	public static class RadioButtonView extends LinearLayout 
										implements Temp_inf.I_SDV_Shoken_Part.IShokenPartView{
		
		/**
		 * Radio part: a horizontal layout holding one ShokenRadioButton. The button keeps the data
		 * in step, and the group it shares with its siblings allows only one choice.
		 */
		private Shoken.RadioButtonGroupPartData.RadioButtonData m_radioButtonData;
		private ShokenRadioButton   m_radioButton;
		private Activity m_parentActivity;

		private int m_textSize;
		/**
		 * Checked state at creation; GetIsModified compares the button against it.
		 */
		private boolean     m_initialValue;
		private Context     m_context;
		private String      m_caption;
		private SD_ShokenView m_shokenView;
		
		/// <summary>
		/// ListButtonItem中での順序. 
		/// </summary>
		private int         m_itemIndex;
		
		/// <summary>
		/// 状態変化があった時に呼び出されるリスナ. 
		/// </summary>
		private Temp_listener.IOnShokenPartChangeListener   m_listener_OnShokenPartChange;
		private Temp_inf.I_SDV_Shoken_Part.IShokenListItem   m_parentListItem;
		
		private boolean     m_bInitLayoutSize = false;
		public boolean m_bLeft = true;
		
		private boolean m_bWritable = true;

		private GestureDetector		gestureScanner;
		
		/**
		 * The button gets its initial check after its listener is set, so the check already runs
		 * the data sync and group logic in ShokenRadioButton.
		 */
		public RadioButtonView(Context context, 
								SD_ShokenView pShokenView, 
								ShokenRadioGroup pRadioGroup, 
								Shoken.RadioButtonGroupPartData.RadioButtonData pData, 
								String caption, 
								boolean initialValue,
								boolean is_ks, int textSize, boolean use_button_shape) {
			
			super(context);
			
			this.m_context = context;
			this.m_shokenView = pShokenView;
			this.m_textSize = textSize;
			
			SetRadioButtonData(pData);
			
			this.m_initialValue = initialValue;
			this.m_caption = caption;
			
			setOrientation(LinearLayout.HORIZONTAL);
			
			this.setClickable(true);
			this.setFocusableInTouchMode(true);
			
			InitializeControl(context,pRadioGroup,caption,is_ks,use_button_shape);
		}
		
		private void InitializeControl(Context context,
										ShokenRadioGroup pRadioGroup,
										String caption,
										boolean is_ks,
										boolean use_button_shape ){
			
			m_radioButton = new ShokenRadioButton(context,pRadioGroup,this,is_ks,use_button_shape);
			
			int nameWidth   = LinearLayout.LayoutParams.WRAP_CONTENT;
			int nameHeight  = LinearLayout.LayoutParams.WRAP_CONTENT;
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(nameWidth, nameHeight);
			addView(m_radioButton, params);
			
			m_radioButton.setBackgroundColor(Color.TRANSPARENT);
			m_radioButton.setTextColor(Color.BLACK);
			
			m_radioButton.setTextSize(m_textSize);//FontSize
			
			// With an initial value of true, setChecked fires the listener. The listener finds the
			// data already matching and unchecks the other buttons of the group.
			m_radioButton.setChecked(m_initialValue);
			
            m_radioButton.SetText2(caption);
			
		}//InitializeControl
		
		/**
		 * ボタン形状の場合、ラジオボタンを View の幅いっぱいに配置する. 
		 */
        @Override
    	protected void onLayout(boolean changed, int l, int t, int r, int b){
 		   // The normal shape uses LinearLayout placement. The button shape stretches the radio
 		   // over the full width at its measured height.
 		   boolean b1 = (! Get_b_use_button_shape() );
 		   if( b1 ){
 			   super.onLayout(changed, l, t, r, b);
 		   }else{
 			  final int adjusted_r = getWidth();
 		   	   m_radioButton.layout(0,0, adjusted_r, m_radioButton.getMeasuredHeight());
 		   }
        }//onLayout
        
        /**
         * ラジオボタンがボタン形状で表示されるかどうかを返す. 
         */
        private boolean Get_b_use_button_shape(){
        	if( null == m_radioButton) return false;
        	return m_radioButton.Get_b_use_button_shape();
        }//Get_b_use_button_shape
		

		
		public void SetRadioButtonData(Shoken.RadioButtonGroupPartData.RadioButtonData radioButtonData) {
			this.m_radioButtonData = radioButtonData;
		}
		
		//-----
		// SetFontSize
		//-----
		@Override
		public void SetFontSize(int fontSize) {
			this.m_textSize = fontSize;
			// Padding is updated after the text size changes.
			if( null == m_radioButton) return;
			
			m_radioButton.setTextSize(fontSize);
			m_radioButton.Update_padding();
			
		}//SetFontSize
		
		
		//-----
		// IsChildPartOfListItem
		//-----
		@Override
		public boolean IsChildPartOfListItem() {
			
			if( null == this.m_radioButtonData) return false;
			return m_radioButtonData.IsChildPartOfListItem();
		}
		
		
		//-----
		// GetPartName
		//-----
		@Override
		public String GetPartName() {
			if( null == this.m_radioButtonData) return "";
			return m_radioButtonData.GetPartName();
		}
		
		
		@Override
		public int GetPartIndex() {
			if( null == this.m_radioButtonData) return -1;
			return m_radioButtonData.GetPartIndex();
		}
		
		
		public boolean IsKs(){
			if( null == this.m_radioButtonData) return false;
			return m_radioButtonData.IsKs();
		}
		
		
		@Override
		public Shoken.ShokenPartData GetShokenPartData() {
			// Returns the group's data, which every button of the group shares, not the button's
			// own data.
			ShokenRadioGroup pGroup = m_radioButton.GetShokenRadioGroup();
			if(null == pGroup)return null;
			
			return pGroup.GetShokenPartData();
		}
		
		//-----
		// GroupId
		//-----
		public int GetGroupId(){
			return m_radioButton.GetGroupId();
		}
		
		
		@Override
        public boolean GetIsModified(){
            boolean m_is_modified = (m_initialValue != 
            						m_radioButton.GetSelected());
            return  m_is_modified;
        }
		
		
		/** キャプションを設定する**/
		public void SetCaption(String caption){
			this.m_caption = caption;
		}
		
		/** キャプションを返す**/
		public String GetCaption(){
			return m_caption;
		}
		
		/**	ラジオボタンがチェックされているかどうかを返す	**/ 
		public boolean GetChecked(){
			return m_radioButton.isChecked();
		}
		
		/**
		 * Without data the answer is false, and the case is logged at most five times.
		 */
		public boolean IsCheckedInRadioButtonData(){
			if( null == this.m_radioButtonData){
				if( UI_Global.m_err6_count < 5){
					DrsLog.e("ui_bug","m_err6_count");
					UI_Global.m_err6_count  += 1;
				}
				return false;
			}
			return this.m_radioButtonData.GetChecked();
		}
		
		
		public void SetCheckedToData(boolean checked) {
			if( null == this.m_radioButtonData){
				if( UI_Global.m_err7_count < 5){
					DrsLog.e("ui_bug","m_err7_count");
					UI_Global.m_err7_count  += 1;
				}
				return;
			}
			this.m_radioButtonData.SetChecked(checked);
			
		}
		
		public int GetItemIndex(){
			return m_itemIndex;
		}
		
		public void SetItemIndex(int value){
			m_itemIndex = value;
		}
		
		public void SetName(String text){
			m_radioButton.SetText2(text);
		}
		
		@Override
		public Temp_inf.I_SDV_Shoken_Part.IShokenListItem GetParentListItem(){
			return m_parentListItem;
		}
		
		@Override
		public void SetParentListItem(Temp_inf.I_SDV_Shoken_Part.IShokenListItem listItem){
			m_parentListItem = listItem;	
		}
	
		/**
		 * 書き込み可能かどうかをセット. <br />
		 * 
		 * @param  b  書き込み可能なとき、true. 
		 */
	       @Override
	       public void SetWritable(boolean b){
	    	   m_bWritable = b;
	    	   
	    	   //--------
	    	   // 編集可能かどうかを RadioButton に適用. 
	    	   //--------
	           boolean ui_enabled = b;
	           // Writability becomes the button's enabled state.
	           m_radioButton.setEnabled(ui_enabled);
	           
	       }//SetWritable
		   
	       @Override
	   	public boolean IsWritable(){
	   		return m_bWritable;
	   	}
	    
	    // ---------
	    // Set_listener_OnShokenPartChange
	    // ---------
	       @Override
	       public void Set_listener_OnShokenPartChange(Temp_listener.IOnShokenPartChangeListener listener){
	           m_listener_OnShokenPartChange = listener;
	       }
	 
	       /**
	        *   状態変化があった時の呼び出し. 
	        */
	       private void Callback_OnShokenPartChange(){
	           // Reached from ShokenRadioButton's change listener.
	           if(null == m_listener_OnShokenPartChange ) return;
	           
	           //----------
	           // call listener
	           //----------
	           m_listener_OnShokenPartChange.OnShokenPartChange();
	       }//Callback_OnShokenPartChange
	 
	       
	       //-----------
	       // Set_visibility
	       //-----------
	       @Override
	       public void Set_visibility(int value){
	           this.setVisibility(value);
	       }
	       
	       
	       //-----------
	       // Get_visibility
	       //-----------
	       @Override
	       public int Get_visibility(){
	           return getVisibility();
	       }
	       
	       
		/**
		 * The zoom comes from the shoken view, or is 1.0 without one, and sets the underline
		 * width.
		 */
		private float GetZoomFactor(){
			if( null == m_shokenView) return 1.0f;
			return m_shokenView.GetZoomFactor();
		}
		
		@Override //Temp_inf.IShokenPartView
	    public String Get_debug_info_01() {
	        return null;
	    }
    
	}//class RadioButtonView

	/**
	 * 所見用ラジオボタン. 
	 * Ks の場合は下線を描画する. 
	 */
	public static class ShokenRadioButton extends CustomControl.SD_RadioButton3{
	    
	    /**
	     * Ks buttons draw a green underline below the label.
	     */
	    private boolean m_bIsKs = false;
	    private boolean m_bUseDefaultButtonImage = true;
	    private Paint m_paint_underline; //on_draw referred
	    
	    /** 下線の基準の太さ **/
	    private final int DEFAULT_UNDERLINE_THICKNESS = 3;   

		public ShokenRadioButton(Context context, 
	            						ShokenRadioGroup pGroup,
										RadioButtonView pRadioButtonView, 
										boolean bIsKs, boolean bUseDefaultButtonImage) {
			
			super(context, bUseDefaultButtonImage);
			
			this.m_context = context;
			this.m_group = pGroup;
			//add self to group
			pGroup.AddRadioButton(this);
			
			this.m_radioButtonView = pRadioButtonView;
			this.m_bIsKs = bIsKs;
			this.m_bUseDefaultButtonImage = bUseDefaultButtonImage;

			// m_listener is assigned by its field initializer before this constructor body runs,
			// so it is not null here.
			setOnCheckedChangeListener(m_listener);
		}
		
		
        /**
         * The underline width follows the shared rule: base 3, scaled by zoom.
         */
        private int Get_underline_width(){
            return  SDV_Shoken_Helper_03.Calc_underline_width(GetZoomFactor() , DEFAULT_UNDERLINE_THICKNESS);
        }//Get_underline_width
        
        
        private float GetZoomFactor(){
        	if( null == m_radioButtonView) return 1.0f;
        	return m_radioButtonView.GetZoomFactor();
        }
		
		/**
		 * 下線描画用の Paint を返す. 太さはズーム倍率に合わせて更新する. 
		 */
		private Paint Get_paint_underline(){
			
			
			if( null == m_paint_underline ){
				m_paint_underline = new Paint();
				
				m_paint_underline.setStyle(Paint.Style.STROKE);
				
				m_paint_underline.setColor  (Color.rgb(0,200,0));
								
			}//if
			
			int underlineWidth = Get_underline_width();
			
			m_paint_underline.setStrokeWidth(underlineWidth);
            return m_paint_underline;
		}//Get_paint_underline
		
		 @Override
		 protected void onDraw(Canvas canvas){
			   // The underline starts after the compound padding, where the label text begins,
			   // runs to the right edge, and is drawn before the label.
			   if( m_bIsKs){
			       
			       int width = getWidth();
			       int height = getHeight();
			       
			       int left = getCompoundPaddingLeft();
			       
			       int underlineWidth = Get_underline_width();
			       
			       
			       int right = width;
			       int y = height - underlineWidth;
			       
			       Paint paint = Get_paint_underline();
			       
			       canvas.drawLine(left, y, right, y, paint);
			   }
		       
		       super.onDraw(canvas);//draw label
		 }//onDraw
		
		
		private ShokenRadioGroup	m_group;
		private RadioButtonView  	m_radioButtonView;
		private Context     		m_context;

	    public int GetGroupId(){
	        return  m_group.GetGroupId();
	    }
	    
	    /**
	     * Writes the state to the data only when it differs.
	     */
	    public void SetCheckedToData(boolean checked){
        	if( null == m_radioButtonView ) {
        		if( UI_Global.m_err8_count < 5){
        			DrsLog.e("ui_bug","m_err8_count");
        			UI_Global.m_err8_count += 1;
        		}
        		return;
        	}
	        if( m_radioButtonView.IsCheckedInRadioButtonData() == checked){
	            return;
	        }else{
	            m_radioButtonView.SetCheckedToData(checked);
	        }//if
	    }//SetCheckedToData
	    
	    
	    /**
	     * 同一グループの他の button 達のチェック状態も一括で変更
	     */
	    public void SetStatusToOtherButtonsInGroup(boolean checked){
	        // Only a check spreads to the group: every other button is unchecked, and those that
	        // were checked fire their own listeners and clear their data.
	        if(false ==checked ) return;
	        
	        if(null == m_group)return;
	        List<ShokenRadioButton> radio_list = m_group.GetRadioButtonList();
	        final int count = radio_list.size();
	        for(int  i=0 ; i<count ; i++){
	        	ShokenRadioButton  button = radio_list.get(i);
	        	if( button == this ) continue;
	        	button.setChecked(false);
	        }//for
	    }
	    
	    
	    private void Callback_OnShokenPartChange(){
	        if(null == m_radioButtonView) return;
	        m_radioButtonView.Callback_OnShokenPartChange();
	    }    
	    
	    
	    /**
	     * 選択されているかどうかを返す。<br/>
	     * true : 選択状態。
	     */
	    public boolean GetSelected(){
	        return this.isChecked();
	    }
	    
	    
	    /** 紐付けされているラジオグループを返す**/
	    public ShokenRadioGroup GetShokenRadioGroup(){
	        return m_group;
	    }
	    
	    /**
	     * Order on each change: update the data, uncheck the siblings when this button is checked,
	     * then notify the part-change listener.
	     */
	    public CompoundButton.OnCheckedChangeListener m_listener = new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				
				SetCheckedToData(isChecked);
				
				SetStatusToOtherButtonsInGroup(isChecked);
				Callback_OnShokenPartChange();
			}
			
		};//onCheckedChanged
	    
	}//class ShokenRadioButton

	//-----------------------------------------------------------
	// inner class: ShokenRadioGroup
	//-----------------------------------------------------------
	public static class ShokenRadioGroup{
		
		private int m_groupId;
		/**
		 * Buttons in creation order; each button adds itself from its constructor.
		 */
		private List<ShokenRadioButton> m_radioButtonList = new LinkedList<>();
		private Shoken.RadioButtonGroupPartData m_radioButtonGroupPartData;
		
		public ShokenRadioGroup(Shoken.RadioButtonGroupPartData radioButtonGroupPartData, int groupId){
			this.m_radioButtonGroupPartData = radioButtonGroupPartData;
			SetGroupId(groupId);
		}
		
		public void SetGroupId(int groupId){
			this.m_groupId = groupId;
		}
		
		public int GetGroupId(){
			return m_groupId;
		}
		
		public void AddRadioButton(ShokenRadioButton button){
			m_radioButtonList.add(button);
		}
		
		public void Clear(){
			m_radioButtonList.clear();
		}
		
		public List<ShokenRadioButton> GetRadioButtonList(){
			return m_radioButtonList;
		}
		
		public Shoken.ShokenPartData GetShokenPartData(){
			return m_radioButtonGroupPartData;
		}
		
	}//class ShokenRadioGroup

	//-----------------------------------------------------------
	// inner class: CheckBoxView
	//-----------------------------------------------------------
	public static class CheckBoxView extends LinearLayout 
									implements GestureDetector.OnGestureListener
												,Temp_inf.I_SDV_Shoken_Part.IShokenPartView{
		
		/// <summary>
		/// ListButtonItem中での順序. 
		/// </summary>
		private int         m_itemIndex;
		
		/// <summary>
		/// 状態変化があった時に呼び出されるリスナ. 
		/// </summary>
		private Temp_listener.IOnShokenPartChangeListener   m_listener_OnShokenPartChange;
		/**
		 * Set to the owning list item when this check box is a child part of one.
		 */
		private Temp_inf.I_SDV_Shoken_Part.IShokenListItem   m_parentListItem;
		
		private ShokenCheckBox m_shokenCheckBox;
		
		/**
		 * Base sizes before density adjustment, assigned in the constructor.
		 */
		private final int DEFAULT_NAME_WIDTH;
		private final int DEFAULT_NAME_HEIGHT;
		private final int DEFAULT_CHECKBOX_WIDTH;
		private final int DEFAULT_CHECKBOX_HEIGHT;
		
		private boolean     m_bInitLayoutSize;
		public boolean m_bLeft;
		private boolean m_bWritable;
		
		private Context     m_context;
		private Activity m_parentActivity;
		private SD_ShokenView m_shokenView;
		private Shoken.CheckBoxGroupPartData m_checkBoxGroupPartData;
		private Shoken.CheckBoxGroupPartData.CheckBoxData m_checkBoxData;
		private String      m_caption;
		
		private int m_nameWidth;
		private int m_nameHeight;
		private int m_checkBoxWidth;
		private int m_checkboxHeight;
		
		private int m_textSize;
		private boolean     m_initialValue;
		
		private GestureDetector		gestureScanner;
		
		/**
		 * Sizes are density adjusted, then InitializeControl builds the box. The initial check
		 * runs after the box's listener is set.
		 */
		public CheckBoxView(Context context, 
							SD_ShokenView pShokenView, 
							Shoken.CheckBoxGroupPartData checkBoxGroupPartData, 
							Shoken.CheckBoxGroupPartData.CheckBoxData checkBoxData, 
							String caption, 
							boolean initialValue,
							int textSize, boolean is_ks, boolean use_button_shape) {
			
			super(context);
			
			DEFAULT_NAME_WIDTH = 90;
			DEFAULT_NAME_HEIGHT = 80;
			DEFAULT_CHECKBOX_WIDTH = 23;
			DEFAULT_CHECKBOX_HEIGHT = 27;
			
			m_bInitLayoutSize = false;
			m_bLeft = true;
			m_bWritable = true;
			
			this.m_context = context;
			// The context must be an Activity; it is also passed on for the swipe check in
			// onScroll.
			m_parentActivity = (Activity) context;
			this.m_shokenView = pShokenView;
			this.m_checkBoxGroupPartData = checkBoxGroupPartData;
			this.m_checkBoxData = checkBoxData;
			this.m_caption = caption;
			
			m_nameWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_NAME_WIDTH, this.m_context);
			m_nameHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_NAME_HEIGHT, this.m_context);
			m_checkBoxWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_CHECKBOX_WIDTH, this.m_context);
			m_checkboxHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_CHECKBOX_HEIGHT, this.m_context);
			
			this.m_textSize = textSize;
			this.m_initialValue = initialValue;
			
			gestureScanner = new GestureDetector(this);
			
			setOrientation(LinearLayout.HORIZONTAL);
			
			this.setClickable(true);
			this.setFocusableInTouchMode(true);
			
			InitializeControl(context,caption,is_ks,use_button_shape);
		}
		
		private void InitializeControl(Context context,
										String caption,
										boolean is_ks,
										boolean use_button_shape ){
			
			m_shokenCheckBox = new ShokenCheckBox(context,this,is_ks,use_button_shape);
			
			// レイアウトサイズの初期化を兼ねる
			GetNameWidth();
			GetNameHeight();
			GetCheckBoxWidth();
			GetCheckBoxHeight();
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.WRAP_CONTENT,
												LinearLayout.LayoutParams.WRAP_CONTENT);
			addView(m_shokenCheckBox, params);
			
			m_shokenCheckBox.setText(caption);
			m_shokenCheckBox.setTextColor(Color.BLACK);
			m_shokenCheckBox.setBackgroundColor(Color.TRANSPARENT);
			m_shokenCheckBox.setTextSize(m_textSize);//FontSize
			// With an initial value of true, setChecked fires ShokenCheckBox's listener, which
			// writes to the data only if the data differs.
			m_shokenCheckBox.setChecked(m_initialValue);
			
		}//InitializeControl
		
        /**
         * チェックボックスがボタン形状で表示されるかどうかを返す. 
         */
		private boolean Get_b_use_button_shape(){
			if( null == m_shokenCheckBox) return false;
			return m_shokenCheckBox.Get_b_use_button_shape();
		}//Get_b_use_button_shape
		
		/**
		 * ボタン形状の場合、チェックボックスを View の幅いっぱいに配置する. 
		 */
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b){
			// The button shape stretches the check box across the full width; otherwise normal
			// LinearLayout placement applies.
			boolean b1 = (! Get_b_use_button_shape() );
			if( b1 ){
				super.onLayout(changed, l, t, r, b);
			}else{
				final int adjusted_r = getWidth();
				m_shokenCheckBox.layout(0,0, adjusted_r, m_shokenCheckBox.getMeasuredHeight());
			}
		}//onLayout
		
		public void SetCheckBoxData(Shoken.CheckBoxGroupPartData.CheckBoxData checkBoxData) {
			this.m_checkBoxData = checkBoxData;
		}
		
		//-----
		// SetFontSize
		//-----
		@Override
		public void SetFontSize(int fontSize) {
			this.m_textSize = fontSize;
			if( null == m_shokenCheckBox) return;
			
			m_shokenCheckBox.setTextSize(fontSize);
			m_shokenCheckBox.Update_padding();
			
		}//SetFontSize
		
		private float GetZoomFactor(){
			if( null == m_shokenView) return 1.0f;
			return m_shokenView.GetZoomFactor();
		}
		
		//-----
		// IsChildPartOfListItem
		//-----
		@Override
		public boolean IsChildPartOfListItem() {
			if( null == this.m_checkBoxData) return false;
			return m_checkBoxData.IsChildPartOfListItem();
		}
		
		//-----
		// GetPartName
		//-----
		@Override
		public String GetPartName() {
			if( null == this.m_checkBoxData) return "";
			return m_checkBoxData.GetPartName();
		}
		
		@Override
		public int GetPartIndex() {
			if( null == this.m_checkBoxData) return -1;
			return m_checkBoxData.GetPartIndex();
		}
		
		public boolean IsKs(){
			if( null == this.m_checkBoxData) return false;
			return m_checkBoxData.IsKs();
		}
		
		/**
		 * Returns the group's data, not the single box's data.
		 */
		@Override
		public Shoken.ShokenPartData GetShokenPartData() {
			return m_checkBoxGroupPartData;
		}
		
		/**
		 * 画面幅の半分からチェックボックス幅と余白を引いた値を名前の幅とする. 
		 */
		private void InitLayoutSize(){
			Display display = UI_Global.GetDisplay(m_context);
			int width = display.getWidth();
			display.getHeight();
			
			int margin = UI_Global.AdjustByDensityAndResol(15, m_context);
			// Example: screen width 800, box width 23 and margin 15 give 400 - 23 - 15 = 362
			// pixels, where the box width and margin are already density adjusted.
			m_nameWidth = width / 2 - m_checkBoxWidth - margin;
		}//InitLayoutSize
		
		private int GetNameWidth(){
			if( !m_bInitLayoutSize ){
				InitLayoutSize();
				m_bInitLayoutSize = true;
			}
			return m_nameWidth;
		}
		
		private int GetNameHeight(){
			return m_nameHeight;
		}
		
		private int GetCheckBoxWidth(){
			return m_checkBoxWidth;
		}
		
		private int GetCheckBoxHeight(){
			return m_checkboxHeight;
		}
		
		@Override
		public boolean GetIsModified(){
			// Modified when the current check differs from the state at creation.
			boolean m_is_modified = (m_initialValue != 
									m_shokenCheckBox.isChecked());
			return  m_is_modified;
		}
		
		/** キャプションを設定する**/
		public void SetCaption(String caption){
			this.m_caption = caption;
		}
		
		/** キャプションを返す**/
		public String GetCaption(){
			return m_caption;
		}
		
		/**	チェックボックスがチェックされているかどうかを返す	**/ 
		public boolean GetChecked(){
			return m_shokenCheckBox.isChecked();
		}
		
		public void SetChecked(boolean checked){
			if( null == m_shokenCheckBox) return;
			m_shokenCheckBox.setChecked(checked);
		}
		
		public boolean IsCheckedInData(){
			if( null == this.m_checkBoxData){
				if( UI_Global.m_err11_count < 5){
					DrsLog.e("ui_bug","m_err11_count");
					UI_Global.m_err11_count  += 1;
				}
				return false;
			}
			return this.m_checkBoxData.GetChecked();
		}
		
		public void SetCheckedToData(boolean checked) {
			if( null == this.m_checkBoxData){
				if( UI_Global.m_err9_count < 5){
					DrsLog.e("ui_bug","m_err9_count");
					UI_Global.m_err9_count  += 1;
				}
				return;
			}
			// Writes only on a change.
			if( this.m_checkBoxData.GetChecked() != checked){
				this.m_checkBoxData.SetChecked(checked);
			}
		}
		
		public int GetItemIndex(){
			return m_itemIndex;
		}
		
		public void SetItemIndex(int value){
			m_itemIndex = value;
		}
		
		public void SetName(String text){
			m_shokenCheckBox.setText(text);
		}
		
		/**
		 * 書き込み可能かどうかをセット. <br />
		 * 
		 * @param  b  書き込み可能なとき、true. 
		 */
		@Override
		public void SetWritable(boolean b){
			m_bWritable = b;
			// Writability becomes the box's enabled state.
			m_shokenCheckBox.setEnabled(b);
		}//SetWritable
		
		@Override
		public boolean IsWritable(){
			return m_bWritable;
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event){
			gestureScanner.onTouchEvent(event);
			return super.onTouchEvent(event);
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
			// A horizontal drag over a check box can also switch to doctor mode.
			SD_ShokenView.CheckDistanceShowKarteViewerPanel(m_parentActivity, distanceX, distanceY);
			return true;
		}
		
		@Override
		public Temp_inf.I_SDV_Shoken_Part.IShokenListItem GetParentListItem(){
			return m_parentListItem;
		}
		
		@Override
		public void SetParentListItem(Temp_inf.I_SDV_Shoken_Part.IShokenListItem listItem){
			m_parentListItem = listItem;
		}
		
		// ---------
		// Set_listener_OnShokenPartChange
		// ---------
		@Override
		public void Set_listener_OnShokenPartChange(Temp_listener.IOnShokenPartChangeListener listener){
			m_listener_OnShokenPartChange = listener;
		}
		
		/**
		 *   状態変化があった時の呼び出し. 
		 */
		private void Callback_OnShokenPartChange(){
			if(null == m_listener_OnShokenPartChange ) return;
			m_listener_OnShokenPartChange.OnShokenPartChange();
		}//Callback_OnShokenPartChange
		
		//-----------
		// Set_visibility
		//-----------
		@Override
		public void Set_visibility(int value){
			this.setVisibility(value);
		}
		
		//-----------
		// Get_visibility
		//-----------
		@Override
		public int Get_visibility(){
			return getVisibility();
		}
		
		@Override //Temp_inf.IShokenPartView
		public String Get_debug_info_01() {
			return null;
		}
		
		@Override
		public boolean onDown(MotionEvent e){
			return true;
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
			return true;
		}
		
		@Override
		public void onLongPress(MotionEvent e){}
		
		@Override
		public void onShowPress(MotionEvent e){}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e){
			return true;
		}
		
	}//class CheckBoxView

	/**
	 * Check box of a CheckBoxView. It keeps the data in step, notifies the part-change listener
	 * and, for Ks items, draws a green underline.
	 */
	private static class ShokenCheckBox extends CustomControl.SD_CheckBox3 {
		private boolean m_bUseDefaultButtonImage = true;
		private boolean m_bIsKs = false;

		/**
		 * The parameter order is the image flag, then the Ks flag. CheckBoxView passes its Ks
		 * argument first and its button-shape argument second.
		 */
		public ShokenCheckBox(Context context, final CheckBoxView checkBoxView,
					boolean bUseDefaultButtonImage, boolean bIsKs) {
			super(context, bUseDefaultButtonImage);

			m_checkBoxView = checkBoxView;

			m_bUseDefaultButtonImage = bUseDefaultButtonImage;

			m_bIsKs = bIsKs;

			setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button,
											 boolean isChecked) {
					if (m_checkBoxView == null) {
						return;
					}

					// Each change first writes the state to the data, then notifies the listener.
					m_checkBoxView.SetCheckedToData(isChecked);

					m_checkBoxView.Callback_OnShokenPartChange();
				}
			});
		}

		private CheckBoxView m_checkBoxView;

		private final int DEFAULT_UNDERLINE_THICKNESS = 3;

		private int Get_underline_width() {
			return SDV_Shoken_Helper_03.Calc_underline_width(GetZoomFactor(), DEFAULT_UNDERLINE_THICKNESS);
		}

		private float GetZoomFactor() {
			if (m_checkBoxView == null) {
				return 1.0F;
			} else {
				return m_checkBoxView.GetZoomFactor();
			}
		}

		private Paint m_paint_underline;

		private Paint Get_paint_underline() {
			if (m_paint_underline == null) {
				m_paint_underline = new Paint();

				m_paint_underline.setStyle(Paint.Style.STROKE);

				m_paint_underline.setColor(Color.rgb(0, 200, 0) );
			}

			int w = this.Get_underline_width();
			m_paint_underline.setStrokeWidth(w);

			return m_paint_underline;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The underline starts where the label begins, runs to the right edge, and is drawn
			// before the label.
			if (m_bIsKs) {
				int nH = this.getHeight();
				int nW = this.getWidth();
				int marginLeft = this.getCompoundPaddingLeft();

				int w = this.Get_underline_width();

				Paint paint = this.Get_paint_underline();

				canvas.drawLine(marginLeft, nH - w,
						nW, nH - w,
						paint);
			}

			super.onDraw(canvas);
		}
	}

	/**
	 * Text-box part: a horizontal row of pre text, an edit box and post text. The edit box writes
	 * each change into the EditBoxPartData and, for calc entries, refreshes the calc result box.
	 */
	public static class EditTextPartView extends LinearLayout implements GestureDetector.OnGestureListener
															, Temp_inf.I_SDV_Shoken_Part.IShokenPartView {
		private Context m_context;
		private Shoken.EditBoxPartData m_editBoxPartData;

		private ShokenTextBox m_shokenEditText;

		private Temp_inf.I_SDV_Shoken_Part.IShokenListItem m_parentListItem;

		/**
		 * Edit box that also opens a number list on touch when the key pad type is 2.
		 */
		public static class ShokenTextBox extends ShokenTextBox_base_02 {
			private Shoken.EditBoxPartData m_editBoxPartData;
			private EditTextPartView m_edit_text_part_view;
			private Context m_context;

			public ShokenTextBox(Context context, EditTextPartView edit_text_part_view,
						Shoken.EditBoxPartData editBoxPartData) {
				super(context);

				m_context = context;

				m_edit_text_part_view = edit_text_part_view;

				m_editBoxPartData = editBoxPartData;
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				boolean bUnderstand = false;

				// Only the down event is examined. For a number-list box it opens the list and
				// returns false, so the event is not consumed here and the parent can handle it.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					bUnderstand = OnTouchEvent_action_down__impl();

					if (bUnderstand) {
						return false; // 让 ScrollView 理解 ( not understand )
					}

					break;
				}

				return super.onTouchEvent(event);
			}

			private boolean Is_pop_num_list() {
				EditTextPartView edit_text_part_view = m_edit_text_part_view;

				int kp = edit_text_part_view.Get_kp();

				return (kp == SHOKEN_EDIT_PART_KEYPAD_TYPE_2);
			}

			public static final int SHOKEN_EDIT_PART_KEYPAD_TYPE_2 = 2; // num list

			private Shoken_EditPart_num_list_helper.Shoken_EditPart_num_list_obj m_num_list_obj;

			private Shoken_EditPart_num_list_helper.Shoken_EditPart_num_list_obj Get_num_list_obj() {
				if (m_num_list_obj == null) {
					// The number-list helper is created once per box.
					m_num_list_obj = new Shoken_EditPart_num_list_helper.Shoken_EditPart_num_list_obj(m_context, this);
				}

				return m_num_list_obj;
			}

			private boolean OnTouchEvent_action_down__impl() {
				EditTextPartView edit_text_part_view = this.m_edit_text_part_view;

				boolean bUnderstand = false;

				if (Is_pop_num_list()) {
					int prd = edit_text_part_view.Get_prd();
					int pod = edit_text_part_view.Get_pod();

					Shoken_EditPart_num_list_helper.Shoken_EditPart_num_list_obj num_list_obj = this.Get_num_list_obj();

					// The list gets the surrounding texts and the two range values each time it
					// opens.
					num_list_obj.Set_text_info(edit_text_part_view.m_preText, edit_text_part_view.m_postText);
					num_list_obj.Set_num_list_info(prd, pod);

					num_list_obj.Pop_dialog();

					bUnderstand = true;
				}

				return bUnderstand;
			}

			@Override
			public void onTextChanged(CharSequence text, int start,
										 int lengthBefore, int lengthAfter) {
				// Without data, the change is logged at most five times and ignored.
				if (m_editBoxPartData == null) {
					// 减少一些不必要的日志数
					if (UI_Global.m_err12_count < 5) {
						DrsLog.e("ui_bug", "m_err12_count");
						++UI_Global.m_err12_count;
					}

					return;
				}

				String strInDataOld = m_editBoxPartData.GetContent();
				String strInViewNew = getText().toString();

				// Equal texts mean the change came from the data, for example through
				// SetValueOfDataToView, so nothing is written back and no update loop starts.
				if (strInDataOld.equals(strInViewNew)) {
					return;
				}

				// update data
				m_editBoxPartData.SetContent(strInViewNew, true);

				// Only calc entries trigger the result refresh.
				if (m_editBoxPartData.IsCalcEntry()) {
					// update UI: CalcResult
					RecalAndUpdateCalcPartView();
				}
			}

			/**
			 * Finds the calc part view through the shoken view and refreshes its result box from
			 * the data. It stops when the data parent is not a calc, the part is not inside an
			 * SD_ShokenView, or no calc view holds this box.
			 */
			public void RecalAndUpdateCalcPartView() {
				Shoken.PartParent parent = m_editBoxPartData.GetPartParent();

				if (parent instanceof Shoken.CalcPartData){
				} else {
					return;
				}

				Shoken.CalcPartData calcPartData = (Shoken.CalcPartData)parent;

				View okosama0 = (View)m_edit_text_part_view.getParent();

				if (okosama0 instanceof SD_ShokenView) {
				} else {
					return;
				}

				SD_ShokenView okosama = (SD_ShokenView)okosama0;

				ShokenCalcPartView scv = okosama.
						GetShokenCalcPartViewOfThisEditTextPartView(m_edit_text_part_view);
				if (scv == null) {
					return;
				}

				scv.UpdateEditBoxValue();
			}
		}

		/**
		 * Base edit box: black text and, unless the style-2 template mode is on, the SDK edit-text
		 * properties.
		 */
		private static class ShokenTextBox_base_02 extends SHO_2_helper_view.PlainFrame_EditText
		{
			public ShokenTextBox_base_02(Context context) {
				super(context);

				Init();
			}

			private void Init() {
				setTextColor(Color.BLACK);

				if (UI_Global.Get_b_use_style2_shoken_edit_box__template_mode()) {
				} else {
					Set_prop__sdk_et();
				}
			}
		}

		public static class ShokenTextBox_base_01 extends ViewHelper.Default_EditText_01 {

			public ShokenTextBox_base_01(Context context) {
				super(context);

				Init_01();
			}

			/**
			 * Keeps editing inline instead of in a full-screen extract UI, on the standard edit
			 * box background.
			 */
			private void Init_01() {
				// keep the edit box inline instead of the full-screen extract UI
				setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

				setBackgroundResource(android.R.drawable.editbox_background_normal);
			}
		}

	/**
	 * Constructor with an explicit edit box height. Both constructors store the data before Init
	 * creates the edit box, which receives that data.
	 */
	public EditTextPartView(Context context,
					Shoken.EditBoxPartData editBoxPartData,
					int nEditTextHeight,
					String strPre, String strPost,
					String strInitText, final int num_char,
					int afMinLines,
					int bfMinLines,
					int bfAFMinLinesBigHint,
					boolean bSingleLine,
					int textSize
					) {
			super(context);

			m_context = context;
			m_parentActivity = (Activity)context;

			SetEditBoxPartData(editBoxPartData);

			Init(context,
					nEditTextHeight, strPre, strPost, strInitText, num_char,
					afMinLines,
					bfMinLines,
					bfAFMinLinesBigHint,
					bSingleLine,
					textSize
					);
	}

	public EditTextPartView(Context context,
						Shoken.EditBoxPartData editBoxPartData,
						String strPre, String strPost,
						String strInitText, final int num_char,
						int afMinLines,
						int bfMinLines,
						int bfAFMinLinesBigHint,
						boolean bSingleLine,
						int textSize
						) {
		super(context);

		m_context = context;
		m_parentActivity = (Activity)context;

		SetEditBoxPartData(editBoxPartData);

		// The default edit box height is 160 pixels before density adjustment.
		int nEditTextHeight = UI_Global.AdjustByDensityAndResol(
							DEFAULT_EDIT_TEXT_HEIGHT, m_context);

		Init(context,
				nEditTextHeight, strPre, strPost, strInitText, num_char,
				afMinLines,
				bfMinLines,
				bfAFMinLinesBigHint,
				bSingleLine,
				textSize
				);
	}

	public void Init(Context context,
				int nEditTextHeight,
				String strPre, String strPost,
				String strInitText, int num_char,
				int afMinLines,
				int bfMinLines,
				int bfAFMinLinesBigHint,
				boolean bSingleLine,
				int textSize
				) {
		// The name and edit widths start at the display width.
		m_nameWidth = UI_Global.GetDisplay(m_context).getWidth();

		m_textSize = textSize;

		m_nameHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_NAME_HEIGHT, m_context);

		m_editTextWidth = m_nameWidth;
		m_editTextHeight = nEditTextHeight;

		// The initial text is kept so that modification can be detected later.
		m_initialValue = strInitText;
		m_preText = strPre;
		m_postText = strPost;
		m_num_char = num_char;

		gestureScanner = new GestureDetector(this);

		setOrientation(LinearLayout.HORIZONTAL);
		setClickable(true);

		InitializeControl(context, bSingleLine);
	}

	private void InitializeControl(Context context, boolean bSingleLine) {
		m_preTextView = new TextView(context);
		m_postTextView = new TextView(context);
		m_shokenEditText = new ShokenTextBox(context, this, m_editBoxPartData);

		// pre text
		addView(m_preTextView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		m_preTextView.setBackgroundColor(Color.TRANSPARENT);
		m_preTextView.setTextColor(Color.BLACK);
		m_preTextView.setTextSize(m_textSize);
		m_preTextView.setText(m_preText);
		if (UI_Global.Is_force_shoken_part_singleline(Get_len_pre_text())) {
			m_preTextView.setSingleLine();
		}

		// edit text
		int ems = Make_ems(m_num_char);
		// The box width is fixed in ems derived from the character count, and the text is right
		// aligned.
		addView(m_shokenEditText, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		m_shokenEditText.setSingleLine(bSingleLine);
		m_shokenEditText.setTextSize(m_textSize);
		m_shokenEditText.setText(m_initialValue);
		m_shokenEditText.setMaxEms(ems);
		m_shokenEditText.setMinEms(ems);
		m_shokenEditText.setGravity(Gravity.RIGHT);
		// A calc result box is disabled, so users cannot type into it; it is filled from the data.
		if (m_editBoxPartData != null && m_editBoxPartData.IsCalcResult()) {
			m_shokenEditText.setEnabled(false);
		}

		int nMaxLength = GetMaxLength();
		// A positive maximum length is enforced on the box.
		if (nMaxLength > 0) {
			ViewHelper.SetEditTextMaxLength(m_shokenEditText, nMaxLength);
		}

		// post text
		addView(m_postTextView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		m_postTextView.setBackgroundColor(Color.TRANSPARENT);
		m_postTextView.setTextColor(Color.BLACK);
		m_postTextView.setTextSize(m_textSize);
		m_postTextView.setText(m_postText);
		if (UI_Global.Is_force_shoken_part_singleline(Get_len_post_text())) {
			m_postTextView.setSingleLine();
		}
	}

	private int Get_len_pre_text() {
		if (m_preText == null) {
			return 0;
		}

		return m_preText.length();
	}

	private int Get_len_post_text() {
		if (m_postText == null) {
			return 0;
		}

		return m_postText.length();
	}

	/**
	 * Ems come from ViewHelper's conversion of a character count.
	 */
	private static int Make_ems(int num_char) {
		return ViewHelper.Speculate_convert_num_char_to_suitable_ems(num_char);
	}

	private int Get_num_char() {
		return m_num_char;
	}

	private int Make_ems() {
		return Make_ems(Get_num_char());
	}

	private boolean m_bWritable = true;

	private int m_itemIndex;

	public void SetEditBoxPartData(Shoken.EditBoxPartData editBoxPartData) {
		m_editBoxPartData = editBoxPartData;
	}

	private int m_textSize;

	private TextView m_preTextView;
	private TextView m_postTextView;
	private String m_preText;
	private String m_postText;

	private int m_num_char;

	private final int DEFAULT_NAME_HEIGHT = 40;

	private final int DEFAULT_EDIT_TEXT_HEIGHT = 160;

	private int m_nameWidth;
	private int m_editTextWidth;
	private int m_nameHeight;
	private int m_editTextHeight;

	@Override
	public void SetFontSize(int nSize) {
		m_textSize = nSize;

		if (m_preTextView != null) {
			m_preTextView.setTextSize(nSize);
		}

		if (m_shokenEditText != null) {
			m_shokenEditText.setTextSize(nSize);
		}

		if (m_postTextView != null) {
			m_postTextView.setTextSize(nSize);
		}
	}

	/**
	 * Switches the box to digit input that allows a sign and a decimal point.
	 */
	public void SetDigitKey() {
		if (m_shokenEditText == null) {
			return;
		}

		m_shokenEditText.setKeyListener(
				new DigitsKeyListener(true, true) );
	}

	public boolean IsCalcEntry() {
		if (m_editBoxPartData == null) {
			return false;
		}

		return m_editBoxPartData.IsCalcEntry();
	}

	public boolean IsCalcResult() {
		if (m_editBoxPartData == null) {
			return false;
		}

		return m_editBoxPartData.IsCalcResult();
	}

	@Override
	public boolean IsChildPartOfListItem() {
		if (m_editBoxPartData == null) {
			return false;
		}

		return m_editBoxPartData.IsChildPartOfListItem();
	}

	@Override
	public String GetPartName() {
		if (m_editBoxPartData == null) {
			return "";
		}

		return m_editBoxPartData.GetPartName();
	}

	@Override
	public int GetPartIndex() {
		if (m_editBoxPartData == null) {
			return -1;
		}

		return m_editBoxPartData.GetPartIndex();
	}

	public int GetMaxLength() {
		if (m_editBoxPartData == null) {
			return -1;
		}

		return m_editBoxPartData.GetMaxLength();
	}

	private int Get_kp() {
		if (m_editBoxPartData == null) {
			return 0;
		}

		return m_editBoxPartData.Get_kp();
	}

	private int Get_prd() {
		if (m_editBoxPartData == null) {
			return 0;
		}

		return m_editBoxPartData.Get_prd();
	}

	private int Get_pod() {
		if (m_editBoxPartData == null) {
			return 0;
		}

		return m_editBoxPartData.Get_pod();
	}

	@Override
	public Shoken.ShokenPartData GetShokenPartData() {
		return m_editBoxPartData;
	}

	private String m_initialValue; //初始字符串

	private void InitLayoutSize() {
		m_nameWidth = UI_Global.GetDisplay(m_context).getWidth();

		m_editTextWidth = m_nameWidth;
	}

	private boolean m_bInitLayoutSize = false;

	private int GetNameWidth() {
		if (!m_bInitLayoutSize) {
			InitLayoutSize();

			m_bInitLayoutSize = true;
		}

		return m_nameWidth;
	}

	private int GetNameHeight() {
		return m_nameHeight;
	}

	private int GetEditTextWidth() {
		if (!m_bInitLayoutSize) {
			InitLayoutSize();

			m_bInitLayoutSize = true;
		}

		return m_editTextWidth;
	}

	private int GetEditTextHeight() {
		return m_editTextHeight;
	}

	private Activity m_parentActivity;

	@Override
	public boolean GetIsModified() {
		// Modified when the box text differs from the initial text.
		String strDisplay = GetDisplayText();

		return !m_initialValue.equals(strDisplay);
	}

	public void SetValueOfDataToView() {
		// setText here triggers onTextChanged, which finds the data equal and writes nothing back.
		SetDisplayText(m_editBoxPartData.GetContent());
	}

	public void SetDisplayText(String text) {
		if (m_shokenEditText != null) {
			m_shokenEditText.setText(text);
		}
	}

	public String GetDisplayText() {
		return m_shokenEditText.getText().toString();
	}

	public int GetItemIndex() {
		return m_itemIndex;
	}

	public void SetItemIndex(int itemIndex) {
		m_itemIndex = itemIndex;
	}

	public void SetPre(String text) {
		m_preTextView.setText(text);
	}

	public void SetPost(String text) {
		m_postTextView.setText(text);
	}

	@Override
	public void SetWritable(boolean bWritable) {
		m_bWritable = bWritable;

		// Writability reaches the box through ViewHelper.
		ViewHelper.SetEditTextWritable(m_shokenEditText, bWritable);
	}

	@Override
	public boolean IsWritable() {
		return m_bWritable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureScanner.onTouchEvent(event);

		return super.onTouchEvent(event);
	}

	private GestureDetector gestureScanner;

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
		// 表示已经"down"事件后应该继续监听其他事件
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		return true;
		// 表示已经处理完fling手势
		// 不应该再传递该"fling"消息。
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
		// A horizontal drag over the part can switch to doctor mode.
		CheckDistanceShowKarteViewerPanel(m_parentActivity, distanceX, distanceY);

		return true;
		// 表示已经处理完scroll手势
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	@Override
	public Temp_inf.I_SDV_Shoken_Part.IShokenListItem GetParentListItem() {
		return m_parentListItem;
	}

	@Override
	public void SetParentListItem(Temp_inf.I_SDV_Shoken_Part.IShokenListItem parentListItem) {
		m_parentListItem = parentListItem;
	}

	@Override
	public int Get_visibility() {
		return super.getVisibility();
	}

	@Override
	public void Set_listener_OnShokenPartChange(Temp_listener.IOnShokenPartChangeListener listener) {
	}

	@Override
	public void Set_visibility(int visibility) {
		super.setVisibility(visibility);
	}

	@Override
		public String Get_debug_info_01() {
			return null;
	}
	}

	/**
	 * Fixed-text part: a single label showing text from the data.
	 */
	public static class FixedTextPartView  extends LinearLayout
	   implements GestureDetector.OnGestureListener, I_SDV_Shoken_Part.IShokenPartView 
	{   

		private boolean m_bWritable = true;
		private String m_initialValue;
		private Context	m_context;
		private Activity m_parentActivity;
		private GestureDetector gestureScanner;	
		private int m_textSize;
		private TextView m_fixedTextView;
		private IShokenListItem m_parentListItem;
		private FixedTextPartData m_fixedTextPartData;
		
		public FixedTextPartView(Context context, String s, boolean bWritable, int textSize) {
			super(context);
			m_context = context; 
			// The context must be an Activity, used for the swipe check.
			m_parentActivity = (Activity)context;
			Init(context, s, bWritable, textSize);
		}
	
		public void Init(Context context, String s, boolean bWritable, int textSize) {	
			m_textSize = textSize;
			m_initialValue = s;										 
			gestureScanner = new GestureDetector(this);
			this.setOrientation(LinearLayout.HORIZONTAL);				
			this.setClickable(true);	
			InitializeControl(context, bWritable);			
		}		
		private void InitializeControl (Context context, boolean bWritable) {
			m_fixedTextView  = new TextView(context);
			this.addView(m_fixedTextView,  new LinearLayout.LayoutParams(
									   LinearLayout.LayoutParams.WRAP_CONTENT,
									   LinearLayout.LayoutParams.WRAP_CONTENT));
			m_fixedTextView.setBackgroundColor(Color.TRANSPARENT);
			m_fixedTextView.setTextColor(Color.BLACK);
			m_fixedTextView.setTextSize(m_textSize);				
			m_fixedTextView.setText(m_initialValue);
			
			// Long text may be forced onto one line, depending on its length.
			if (UI_Global.Is_force_shoken_part_singleline(Get_len_fixedText())) {
				m_fixedTextView.setSingleLine();
			}
			
			int top_padding = SDV_Shoken_Helper_02.Get_top_padding_FixedTextPartView(context); 
			int bottom_padding = SDV_Shoken_Helper_02.Get_bottom_padding_FixedTextPartView(context);	
			m_fixedTextView.setPadding(0, top_padding, 0, bottom_padding);		
		}
		private int Get_len_fixedText() {
			if (null == m_initialValue) {
				return 0;
			}else {
				return  m_initialValue.length();
			}
		}
		
		public void SetFixedTextPartData(FixedTextPartData fixedTextPartData) {
			m_fixedTextPartData = fixedTextPartData;
		}
		
		public void SetFontSize(int size) {
			m_textSize = size;
			if (null != m_fixedTextView) {
				m_fixedTextView.setTextSize(size);   						
			}
		}
	
		public boolean GetIsModified() {		
			// Compares the label with the text given at creation.
			return !((String)m_fixedTextView.getText()).equals(m_initialValue);
		}

		public boolean IsChildPartOfListItem() {
			if (null == m_fixedTextPartData) {
				return false;
			}else { 
				return  m_fixedTextPartData.IsChildPartOfListItem();
			}
		}
		
		public String GetPartName() {
			if (null == m_fixedTextPartData) {
				return "";
			}else {
				return m_fixedTextPartData.GetPartName();
			}
		}


		public int GetPartIndex() {
			if (null == m_fixedTextPartData) {
				return -1;
			}else {
				return m_fixedTextPartData.GetPartIndex();
			}
		}
				
		public ShokenPartData GetShokenPartData() {
			return m_fixedTextPartData;
		}
		
	    public void SetWritable(boolean bWritable) {
	    	m_bWritable = bWritable;
	    }
		
		public boolean IsWritable () {
			return m_bWritable;
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {		 
			gestureScanner.onTouchEvent(event);
		    return super.onTouchEvent(event);
		}

		// GestureDetector.OnGestureListener
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
			CheckDistanceShowKarteViewerPanel(m_parentActivity, dx, dy);
			return true;
		}
		public boolean onDown(MotionEvent e) {return true;}
		public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)  {return true;}
		public void onLongPress(MotionEvent e) {}
		public void onShowPress(MotionEvent e) {}	
		public boolean onSingleTapUp(MotionEvent e)  {return true;}

		public I_SDV_Shoken_Part.IShokenListItem GetParentListItem() {
			return m_parentListItem;
		}

		@Override
		public void SetParentListItem(IShokenListItem parentListItem) {
			m_parentListItem = parentListItem;		
		}
		
		// IShokenPartView
		@Override
		public void Set_listener_OnShokenPartChange(IOnShokenPartChangeListener listener) {			
		}
		
		@Override
		public void Set_visibility(int visibility) {
			this.setVisibility(visibility);
		}
		public int Get_visibility() {
			return this.getVisibility();
		}

		@Override
		public String Get_debug_info_01() {
			return null;
		}
		
	} // FixedTextPartView

	/**
	 * User-entered text part: a tappable label whose text is edited through a dialog and kept in
	 * its UserInputTextData.
	 */
	public static class UserInputTextView extends TextView 
	   implements GestureDetector.OnGestureListener, I_SDV_Shoken_Part.IShokenPartView 	
	{
		/**
		 * False until Init completes, so text changes during construction are ignored without
		 * logging.
		 */
		private boolean m_bInited = false;
		private boolean m_bWritable = true;
		private String m_initialValue;
		private Context	m_context;
		private Activity m_parentActivity;		
		private GestureDetector gestureScanner;
		private AlertDialog m_userInputTextDialog;
		private EditText m_alertDialogEditText;
		private int m_textSize;
		private int m_textSize_dialog;
		private IShokenListItem m_parentListItem;
		private UserInputTextData m_userInputTextData;

		/**
		 * bClear true gives an empty initial value, so the shown text counts as modified;
		 * tap-to-insert relies on this.
		 */
		public UserInputTextView(Context context, UserInputTextData userInputTextData, String s, 
											 boolean bWritable, boolean bClear, int textSize) {
			super(context);
			m_context = context;
			m_parentActivity = (Activity)context;
			SetUserInputTextData(userInputTextData);
			Init(context, s, bWritable, bClear, textSize);
		}
	
		public void Init(Context context, String s, boolean bWritable, boolean bClear, int textSize) {	
			m_textSize = textSize;
			// The dialog's edit box text size is fixed at 25.
			m_textSize_dialog = 25;
			if (bClear) {
				m_initialValue = ""; 
			}else {
				m_initialValue = s; 
			}
			
			gestureScanner = new GestureDetector(this);
			this.setClickable(true);							
			InitializeControl(context, s, bWritable);
			m_bInited = true; 
		}
				
		private void InitializeControl (Context context, String s, boolean bWritable) {
			
			this.setBackgroundColor(Color.TRANSPARENT);
			this.setTextColor(Color.BLACK);
			this.setTextSize(m_textSize);		
			this.setText(s);
					
			int top_padding = SDV_Shoken_Helper_02.Get_top_padding_UserInputTextView(context); 
			int bottom_padding = SDV_Shoken_Helper_02.Get_bottom_padding_UserInputTextView(context);	
			this.setPadding(0, top_padding, 0, bottom_padding);		
		}

		@Override
	    public void onTextChanged (CharSequence text, int start,
	         int lengthBefore, int lengthAfter) {
			// Before Init completes, a missing data object is ignored silently; afterwards it is
			// logged at most five times.
			if (null == m_userInputTextData) {
				if ( m_bInited == false) {
					return; 
				}
				// No data set after init: log a limited number of times and skip.
				if (UI_Global.m_err13_count < 5) {
					DrsLog.e("ui_bug", "m_err13_count");
					 UI_Global.m_err13_count++;
				 }
				return;
			}
			
			String value_before = m_userInputTextData.GetContent(); 
			String value_after = this.getText().toString();
			
			if (null != value_after) {
				// Every real change of the label, including one from the dialog's OK, is written
				// into the data.
				if (!value_after.equals(value_before)) {
					m_userInputTextData.SetContent(value_after);
				}				
			}
		}
		
		public void SetUserInputTextData(UserInputTextData userInputTextData) {
			m_userInputTextData = userInputTextData;
		}
		
		@Override
		public void SetFontSize(int size) {
			m_textSize = size;
			this.setTextSize(size);
		}
		
		public EditText GetAlertDialogEditText() {
			if ( ( m_userInputTextDialog == null) ||
				 (m_alertDialogEditText == null)) {
				this.GetUserInputTextDialog();
			}
			return m_alertDialogEditText;
		}
		
		/**
		 * The dialog is built once. OK sets the label, which updates the data through
		 * onTextChanged.
		 */
		private AlertDialog GetUserInputTextDialog() {	
			if (null == m_userInputTextDialog) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.m_context);
				
				String textInfo = (String) this.getText();		
				m_alertDialogEditText = new EditText(m_context);
				m_alertDialogEditText.setTextSize(m_textSize_dialog);

				AlertDialog alertDialog;
				
				alertDialogBuilder.setView(m_alertDialogEditText);
				alertDialogBuilder.setTitle("Input text");
								
				alertDialogBuilder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,	int which) {
								if (null != m_alertDialogEditText) {
									String s = m_alertDialogEditText.getText() .toString();
									UserInputTextView.this.setText(s);
								}
							}
						});
				alertDialogBuilder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				
				alertDialog = alertDialogBuilder.create();
				
				m_userInputTextDialog = alertDialog;
			}
			return m_userInputTextDialog;
		}
		
		private void ShowUserInputTextDialog() {
			if (m_userInputTextDialog != null) {
				if (m_userInputTextDialog.isShowing()) {
					m_userInputTextDialog.dismiss();
				}				
			}
			
			// The dialog's edit box is refilled with the current label each time.
			String value = this.getText().toString();
			AlertDialog alertDialog = GetUserInputTextDialog();
			EditText editText_alertDialog = this.GetAlertDialogEditText();
			editText_alertDialog.setText(value);
			alertDialog.show();	
		}
		
		public boolean IsChildPartOfListItem() {
			if (null == m_userInputTextData) {
				return false;
			}else {
				return m_userInputTextData.IsChildPartOfListItem();
			}
		}

		public boolean GetIsModified() {
			
			// Compares the label with the initial value.
			return !((String)this.getText()).equals(m_initialValue);
		}

		public String GetPartName() {
			if (null == m_userInputTextData) {
				return "";
			}else { 
				return m_userInputTextData.GetPartName();
			}
		}
		
		public int GetPartIndex() {
			if (null == m_userInputTextData) {
				return -1;
			}else { 
				return m_userInputTextData.GetPartIndex();
			}
		}
		
		public ShokenPartData GetShokenPartData() {
			return m_userInputTextData;
		}
		
		public UserInputTextData GetUserInputTextData() {
			return m_userInputTextData;
		}
		
		public void SetWritable(boolean bWritable) {
		    m_bWritable = bWritable;
		}
			
		public boolean IsWritable () {
			return m_bWritable;
		}
		
		public boolean onTouchEvent(MotionEvent event) {		 
			gestureScanner.onTouchEvent(event);
		    return super.onTouchEvent(event);
		}
		
		// GestureDetector.OnGestureListener
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
			CheckDistanceShowKarteViewerPanel(m_parentActivity, dx, dy);
			return true;
		}	
			
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			
			// Read-only parts ignore taps, and a tap that hides the soft keyboard does nothing
			// else.
			if (false == m_bWritable) {
				return true;
			}
			try {
				I_SD_ACT i_sd_act = (I_SD_ACT) m_context;		
				 if (i_sd_act.HideSoftInput() == true) {
					 // スクリーンキーボードが表示されている場合は、隠すだけ		
					 return true; 
				 }
				
				this.ShowUserInputTextDialog();
		
			} catch (Exception ex) {
				// Failures, such as a context that is not an I_SD_ACT, are logged at most five
				// times.
				if (UI_Global.m_err26_count < 5) {
					DrsLog.e("ui_bug", "exception", ex);
					UI_Global.m_err26_count++;
				}
			}
			return true;
		}

		@Override
		public I_SDV_Shoken_Part.IShokenListItem GetParentListItem() {
			return m_parentListItem;
		}

		@Override
		public void SetParentListItem(IShokenListItem parentListItem) {
			m_parentListItem = parentListItem;		
		}
		
		private String Get_user_input_text() {
			// Without data, the stored text reads as empty.
			if ( null == m_userInputTextData) {
				return "";
			}
			return m_userInputTextData.GetContent();
		}
		
		// IShokenPartView
		@Override
		public void Set_listener_OnShokenPartChange(IOnShokenPartChangeListener listener) {			
		}
		
		@Override
		public void Set_visibility(int visibility) {
			this.setVisibility(visibility);
		}
		public int Get_visibility() {
			return this.getVisibility();
		}
		@Override
		public String Get_debug_info_01() {
			return null ;
		}

		public boolean onDown(MotionEvent e) {return true;}
		public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)  {return true;}
		public void onLongPress(MotionEvent e) {}
		public void onShowPress(MotionEvent e) {}
		
	} // UserInputTextView class
}
