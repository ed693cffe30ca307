package com.jalvaza.androidDrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import java.util.LinkedList;
import java.util.List;

/**
 * Layout that shows one shoken's part views. It keeps the data model and the display order of the
 * views in step. A tap on empty space between parts opens a dialog to insert a new
 * UserInputTextView there.
 */
public class SD_ShokenView extends RelativeLayout implements
	GestureDetector.OnGestureListener, SD_View, Temp_inf.IShokenView
{
	// コンストラクタの引数
	private Context	m_context;
	private Shoken m_kodShokenData; // 診療データ
	private KarteSheet.KovShoken m_kovShoken;

	/** 患者ID、受診日、診療ID
	 * 
	 */
	private Shoken.KodShokenKey m_kodShokenKey;

	/** 診療名
	 * 
	 */
	private String m_shokenName;

	private GestureDetector gestureScanner;
	
	private Activity m_parentActivity;

	public int m_left_nb = 0;
	public int m_top_nb = 0;
	public int m_width_nb = 0;
	public int m_height_nb = 0;
	public int m_left_sd = 0;
	public int m_top_sd = 0;
	public int m_width_sd = 0;
	public int m_height_sd = 0;
	private float m_zoomFactor = 1.0f;

	// Listener
	private PinchZoomDetector m_pinchZoomDetector;
	private Temp_listener.IOnShokenPartChangeListener m_listener_OnShokenPartChange;
	private Listener_tapup_ShokenList.OnShokenListTapUpListener m_onShokenListTapUpListener;

	
	private int m_frameWidth;
	
	private final int DEFAULT_FRAME_WIDTH = 2;
	private final int DEFAULT_PEN_WIDTH = 1;
	private final int DEFAULT_ITEM_MARGIN_X = 10;
	private final int DEFAULT_ITEM_MARGIN_Y = 0;
	private final int DEFAULT_ITEM_MARGIN_Y_LAST_LINE = 3;

	/** 最小高さを nb の高さに一致させるかどうか. */
	private boolean m_bMinHeightFollowNbHeight = false;

	// ペイント
	private Paint m_paint_frame;
	private Paint m_paint_fill;
	
	private RectF m_rect_fill;
	private Rect m_drawingRect;

	/** 診療ウインドの第１階層の子パーツのリスト. */
	private List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView> m_list_firstLevelChild
			= new LinkedList<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView>();

	/** 子ビューの表示順のリスト. */
	private List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView> m_list_shokenDisplayView = new LinkedList<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView>();

	/** m_list_shokenDisplayView を作り直すためのフラグ. */
	private boolean m_bRemakeDisplayViewList = false;

	private int m_currentVitalRadioGroupId = 0;
	
	/** 新しい UserInputTextView を挿入する位置. -1 : 無効 */
	private int m_newUserInputTextViewPos = -1;
	
	private boolean m_bWritable = true;

	
	private int m_item_margin_x;
	private int m_item_margin_y;
	private int m_item_margin_y_lastLine;
	private int m_textSize;
	private int m_textSize_zoom_0;


	// ---new_input_dialog start---

	private AlertDialog m_newInputTextDialog;

	private final static int DEFAULT_TEXT_SIZE_INPUT_TEXT_DIALOG = 25;
	private EditText m_newInputTextDialog_editText;
	private int m_textSize_inputTextDialog;

	// ---new_input_dialog end---
	
	public SD_ShokenView(Context context, Shoken kodShokenData, KarteSheet.KovShoken kovShoken, Shoken.KodShokenKey kodShokenKey, String shokenName, int textSizeDp)
	{
		super(context);
		
		m_context = context;

		gestureScanner = new GestureDetector(this); 

		m_kodShokenData = kodShokenData;
		m_kovShoken = kovShoken;
		
		DrsLog.i("test1001", "test1001    " + kovShoken);
		
		SetKodShokenKey(kodShokenKey);

		SetShokenName(shokenName);

		m_textSize = textSizeDp;
		// Keeps the text size passed to the constructor apart from m_textSize.
		m_textSize_zoom_0 = m_textSize;
		m_textSize_inputTextDialog = DEFAULT_TEXT_SIZE_INPUT_TEXT_DIALOG;
		
		// Must run before InitPaint, which reads m_frameWidth for both stroke widths.
		Init_sdv_property();
		InitPaint();
		
		m_item_margin_x = DEFAULT_ITEM_MARGIN_X;
		m_item_margin_y = DEFAULT_ITEM_MARGIN_Y;
		m_item_margin_y_lastLine = DEFAULT_ITEM_MARGIN_Y_LAST_LINE;
		
		
		setBackgroundColor(Color.TRANSPARENT);

		// Being clickable makes View.onTouchEvent return true for ACTION_DOWN, so the rest of the
		// gesture is delivered to this view.
		setClickable(true);
	}

	private void Init_sdv_property()
	{
		// The frame is at most 2 px after density scaling but never thinner than the pen width.
		// Example: scaled 4, pen 1 gives 2; scaled 1, pen 3 gives 3.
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
		m_paint_frame = new Paint();
		m_paint_frame.setAntiAlias(true);
		m_paint_frame.setColor(Color.BLACK);
		m_paint_frame.setStrokeWidth(m_frameWidth);
		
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
		if (m_kovShoken == null)
			return 0;
		
		int colorRGB = GetRGB__kovShoken();
		int red = 0, green = 0, blue= 0;
		
		// -1 means no color is set. Example: 0x00336699 gives red 0x99, green 0x66, blue 0x33.
		// Color.rgb makes the result opaque.
		if (colorRGB != -1)
		{
			red = (colorRGB & 0x000000FF);
		    
			colorRGB = colorRGB >> 8;
		    green = (colorRGB & 0x000000FF);
		    
			colorRGB = colorRGB >> 8;
		    blue = (colorRGB & 0x000000FF);
		    
		    return Color.rgb(red, green, blue);
		}

		// 0 is fully transparent, so an unset color leaves the fill invisible.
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
		// Only direct children implementing IShokenPartView are asked. The first modified one ends
		// the scan.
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
		// With no key set, the pid, cvisit and id getters all return 0.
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
		return partView.GetPartIndex();
	}
	
	/** 子 View の index から、表示 View のリスト上の位置を返す. 0から始まる
	 * 
	 * @param viewChildIndex
	 * @return
	 */
	private int GetDisplayViewPos(int viewChildIndex)
	{
		int temp1 = getChildCount();
		// An index past the last child returns -1. Index 0 maps to position 0 without consulting
		// the display list.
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
			// Returns -1 when the child is not in the display list.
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
		List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView> displayViewList = GetDisplayViewList();

		// viewPos counts display views, not child indices. 0 puts the new data before the first
		// top-level part; any other value places it relative to the display view at viewPos - 1. A
		// value above the list size returns null.
		int temp8 = displayViewList.size();
		if (viewPos > temp8)
		{
			DrsLog.e("ui_bug", "in SD_ShokenView.CreateUserInputTextData(int viewPos) "
					+ "      viewPos > temp1");
			
			return null;
		}
		
		Shoken.UserInputTextData userInputTextData = null;
		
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
			Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView childView = displayViewList.get(viewPos - 1);

			// After a list item, the new data becomes that item's first child part, so it is shown
			// directly under the item's header.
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

				// A part inside a list item gets its sibling inserted into the same parent, never
				// into the top-level part list.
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

		// Null reaches here only when the preceding view is of an unhandled type. The log is
		// throttled to the first 5 occurrences.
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
		Shoken.UserInputTextData userInputTextData = null;
		
		try
		{
			// The data is inserted first. The view placement below has to mirror where
			// CreateUserInputTextData put the data in the model.
			userInputTextData = CreateUserInputTextData(viewPos);
			if (userInputTextData == null)
				throw new Exception("userInputTextData == null");
		}
		catch (Exception e)
		{
			// Only the first failure is logged with its stack trace; later ones log just the tag.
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
		
		List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView> displayViewList = GetDisplayViewList();
		
		// UserInputTextView の挿入
		if (viewPos == 0)
		{
			AddPartToFirstLevelChildList(0, userInputTextView);
			return;
		}

		View preView = null;
		int temp18 = (viewPos - 1);
		Temp_inf.I_SDV_Shoken_Part.IShokenListItem lastParentListItem = null;
		// 直前の表示されている View を探す
		do
		{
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
			
			if (preView instanceof Temp_inf.I_SDV_Shoken_Part.IShokenPartView)
			{
				Temp_inf.I_SDV_Shoken_Part.IShokenPartView shokenPartView = (Temp_inf.I_SDV_Shoken_Part.IShokenPartView) preView; 
				bChild = shokenPartView.IsChildPartOfListItem();

				if (! bChild)
				{
					// A top-level predecessor gets the new view right after it in the first-level
					// list. If the predecessor is not in that list, nothing is inserted there.
					if (m_list_firstLevelChild.contains(shokenPartView))
					{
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
				ShokenListItem listItem = (ShokenListItem) preView;
				// Index 0 matches the data side, where the new data became the list item's first
				// child part.
				listItem.AddChildPart(userInputTextView, 0);

				return;
			}
			else
				--temp18;
		} while (temp18 >= 0);

		if (bChild && (lastParentListItem != null) && (preView != null))
		{
			int viewIndex = lastParentListItem.GetPartIndex((Temp_inf.I_SDV_Shoken_Part.IShokenPartView) preView);
			lastParentListItem.AddChildPart(userInputTextView, viewIndex + 1);
		}

		// No shown predecessor was found, so the view is appended at the end of the first-level
		// list.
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
		UserInputTextView userInputTextView = new UserInputTextView(context, userInputTextData, text, false, regist, m_textSize);
		
		LayoutParams glp_parm = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		AddShokenDisplayViewAsChild(userInputTextView, glp_parm);

		return userInputTextView;
	}

	public FixedTextPartView AddFixedTextPartView(Context context, Shoken.FixedTextPartData fixedTextPartData, String editText)
	{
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
		CheckBoxView checkBoxView = new CheckBoxView(context, this, checkBoxGroupData, checkBoxData, text, multi, m_textSize, enabled, regist);
		
		LayoutParams glp_parm = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		
		AddShokenDisplayViewAsChild(checkBoxView, glp_parm);

		return checkBoxView;
	}

	public RadioButtonView AddRadioButtonItem(Context context, Shoken.RadioButtonGroupPartData.RadioButtonData radioButtonData, ShokenRadioGroup partList, String text, boolean multi, boolean enabled, boolean regist)
	{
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
			ShokenListPartView listPartView = new ShokenListPartView(context, this, text, m_textSize);
			listPartView.SetListPartData(listPartData);
			// Visibility is settled from the list data before the view is added.
			listPartView.UpdateVisibility();
			
			LayoutParams glp_parm = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			
			AddShokenDisplayViewAsChild(listPartView, glp_parm);
			listPartView.setBackgroundColor(Color.TRANSPARENT);

			return listPartView;
		}
		catch (Exception e)
		{
			e.toString();
			return null;
		}
	}

	
	public NewLinePartView AddNewLinePartView(Context context, Shoken.NewLineXmlControl newLineShokenPartXmlControl)
	{
		try
		{
			// Unlike the other Add methods, this one only builds the view; it is not added as a
			// child here. Any exception yields null.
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
			ShokenCalcPartView calcPartView = new ShokenCalcPartView(context, shokenCalcPartData, this, m_textSize);
			calcPartView.SetCalcPartData(shokenCalcPartData);
			
			// Passes null layout params, unlike the other Add methods, which use WRAP_CONTENT.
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
			// Multi-touch events go to the pinch detector first. While a pinch is active, nothing
			// reaches the gesture detector, so no scroll or tap fires.
			if (m_pinchZoomDetector.DetectMultiTouch(event))
				return true;
			
			if (m_pinchZoomDetector.IsNowMultiTouch())
			{	 // ピンチ操作中はスクロールさせない
				return true;
			}
		}
		
		// The gesture detector must see every event before super so that onScroll and
		// onSingleTapUp are called back.
		gestureScanner.onTouchEvent(event);

		return super.onTouchEvent(event);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		// Always consumes the scroll. The distances are only passed on to
		// CheckDistanceShowKarteViewerPanel.
		CheckDistanceShowKarteViewerPanel(m_parentActivity, distanceX, distanceY);
		
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		boolean bHidden = false;
		
		try
		{
			// The first tap while the soft keyboard is shown only hides it and opens no dialog. A
			// context that is not an I_SD_ACT is caught, with the log throttled to 5 entries.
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

		// The position is kept in a field so it is still available after ShowUserInputTextDialog
		// returns.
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
		// Only VISIBLE views are tested, but the returned value is a position in the full display
		// list (indexOf on displayViewList). -1 means the tap is not in an insertion gap.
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
		
		if (temp7 == 1)
		{
			View cv = list_childViews.get(0);

			if (! (cv instanceof View))
				return 0;

			// A tap left of the first view and above its bottom inserts at 0. A tap right of the
			// last view and below its top inserts after it.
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
			View cv = list_childViews.get(0);

			if ((x_pos < cv.getLeft()) && (y_pos < cv.getBottom()))
				return 0;

			for (int index = 1; index < temp7; ++index)
			{
				View cv1 = list_childViews.get(index - 1);
				View cv2 = list_childViews.get(index);
				
				// Gaps between adjacent radio buttons, and between a list part or list item and
				// the following list item, are skipped, so text is never inserted inside such a
				// run.
				if (((cv1 instanceof RadioButtonView) && (cv2 instanceof RadioButtonView))
						|| (((cv1 instanceof ShokenListPartView) || (cv1 instanceof ShokenListItem)) && (cv2 instanceof ShokenListItem)))
					continue;

				int cv1_right = cv1.getRight();
				int cv1_top = cv1.getTop();
				int cv1_bottom = cv1.getBottom();
				int cv2_left = cv2.getLeft();
				int cv2_top = cv2.getTop();
				int cv2_bottom = cv2.getBottom();
				
				// The tap must lie right of cv1 within its vertical band, and either left of cv2
				// or above it. Example: cv1 right=100, top=0, bottom=30; cv2 left=120; a tap at
				// (110, 10) returns indexOf(cv1) + 1.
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
			
			cv = list_childViews.get(temp7 - 1);
	
			if ((x_pos > cv.getRight()) && (y_pos > cv.getTop()))
			{
				int cdv_at = displayViewList.indexOf(cv);
				return (cdv_at + 1);
			}
		}
		
		return -1;
	}


	private boolean DoesChildContainThisPoint(float x_abs, float y_abs)
	{
		boolean bContains = false;

		// Bounds are inclusive on all four edges, in this layout's coordinates, and the scan stops
		// at the first hit.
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
}
