package com.jalvaza.androidDrs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import java.util.List;

public class SD_ShokenView extends RelativeLayout  implements
GestureDetector.OnGestureListener,
SD_View 
,
Temp_inf.IShokenView
{

	private Context m_context;
	
	private Shoken m_kodShokenData;


	private KarteSheet.KovShoken m_kovShoken;
	
	private Rect m_drawingRect;
	private Paint m_paint_frame,
			m_paint_fill;
	
	private int m_frameWidth;
	private RectF m_rect_fill;
	
	private AlertDialog m_newInputTextDialog;
	private EditText m_newInputTextDialog_editText;
	private int m_newUserInputTextViewPos;
	
	private boolean m_bMinHeightFollowNbHeight = false;
	private boolean m_bRemakeDisplayViewList = false;
	
	public int m_left_nb, m_top_nb, m_width_nb, m_height_nb;
	public int m_left_sd, m_top_sd, m_width_sd, m_height_sd;
	
	private float m_zoomFactor;
	
	private int m_textSize;
	private int m_textSize_zoom_0;
	private int m_textSize_inputTextDialog;
	
	private int m_item_margin_x;
	private int m_item_margin_y;
	private int m_item_margin_y_lastLine;

	private boolean m_bWritable;
	
	/**
	 * The dialog and its edit text are built once and reused; only the text is cleared for each
	 * new use.
	 */
	private AlertDialog GetNewUserInputTextDialog()
	{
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
					// Empty input adds nothing and leaves the display view list untouched.
					if ( text == null || text.equals("") )
					{
						return;
					}
					
					if ( m_newUserInputTextViewPos >= 0 )
					{
						// The new view goes at the position stored before the dialog was shown,
						// and the display view list is then flagged for rebuilding.
						MakeNewUserInputTextView(m_context, text, m_newUserInputTextViewPos);
						if ( ! m_bRemakeDisplayViewList )
						{
							m_bRemakeDisplayViewList = true;
						}
					}
					else
					{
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
	
	/**
	 * A dialog already on screen is dismissed first so only one is ever showing.
	 */
	private void ShowUserInputTextDialog()
	{
		if ( m_newInputTextDialog != null && m_newInputTextDialog.isShowing() )
		{
			m_newInputTextDialog.dismiss();
		}
		GetNewUserInputTextDialog().show();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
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
		
		// The fill is inset by the frame width on every side, and the frame lines trace the edge
		// of that fill rather than the view bounds.
		RectF rectFill = Get_rect_fill();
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
	
	/**
	 * With no KovShoken data the frame is drawn with a 1 pixel pen and color 0.
	 */
	private boolean Get_b_pen__kovShoken()
	{
		if ( m_kovShoken == null )
		{
			return true;
		}
		return m_kovShoken.Get_b_pen();
	}
	
	private int GetPenWidth__kovShoken()
	{
		if ( m_kovShoken == null )
		{
			return 1;
		}
		return m_kovShoken.GetPenWidth();
	}
	
	private int GetRGB__kovShoken()
	{
		if ( m_kovShoken == null )
		{
			return 0;
		}
		return m_kovShoken.GetRGB();
	}
	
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
		int width = GetWidth_SD();
		// Without an SD width the measure spec size is used; if that is also zero the view
		// measures as 0 by 0.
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
		
		// When following the monshin view, the width is the screen width less 8 instead of the SD
		// width.
		int shokenWidth = Is_shoken_width_follow_monshin_view() ? UI_Global.GetScreenWidth(m_context) - 8 : width;
		
		List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView> listDisplayView = GetDisplayViewList();
		if ( listDisplayView == null )
		{
			setMeasuredDimension(0, 0);
			return;
		}
		
		// Parts start two frame widths in from the edge and may be at most shokenWidth - 4 *
		// frameWidth wide, e.g. a 400 wide view with frameWidth 2 starts parts at x = 4 and caps
		// them at 392.
		int startX = m_frameWidth * 2;
		int y = m_frameWidth * 2;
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
				// A new line on an empty line still advances by the text size, so consecutive line
				// breaks leave visible blank lines.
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
				// INVISIBLE parts keep their space in the flow; only GONE parts are skipped, and
				// onLayout must skip the same ones or placed parts would not match the measured
				// height.
				if ( visibility == View.VISIBLE || visibility == View.INVISIBLE )
				{
					int partWidth = shokenWidth - m_frameWidth * 4;
					view.measure(
							View.MeasureSpec.makeMeasureSpec(partWidth, View.MeasureSpec.AT_MOST),
							View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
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
					lineHeights[line] = Math.max(lineHeights[line], partHeight + m_item_margin_y);
					x += partWidth + m_item_margin_x;
				}
			}
		}
		
		// Total height is the top of the last line plus that line's height plus the extra bottom
		// margin.
		int height = y + lineHeights[line] + m_item_margin_y_lastLine;
		List<Object> listResult = SDV_Layout_Helper.SDV_Layout_Helper_04.G_sdViewParent_onMeasure(
				this, widthMeasureSpec, heightMeasureSpec, m_width_sd, m_height_sd, true, height);
		// The helper result is used only when it holds exactly three items with a true Boolean
		// first; otherwise the locally computed size stands.
		if ( listResult == null || listResult.size() != 3 || ! ((Boolean)listResult.get(0)).booleanValue() )
		{
			setMeasuredDimension(shokenWidth, height);
			return;
		}
		
		((Integer)listResult.get(1)).intValue();
		int resultHeight = (Integer)listResult.get(2);
		setMeasuredDimension(shokenWidth,
				m_bMinHeightFollowNbHeight ? Math.max((int)(m_height_nb * m_zoomFactor), resultHeight) : resultHeight);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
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
		// The measured width replaces the SD width here to match the screen-based width chosen in
		// onMeasure.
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
				int partWidth = shokenWidth - m_frameWidth * 4;
				view.measure(
						View.MeasureSpec.makeMeasureSpec(partWidth, View.MeasureSpec.AT_MOST),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				int visibility = view.getVisibility();
				if ( visibility != View.VISIBLE && visibility != View.INVISIBLE )
				{
					if ( visibility == View.GONE )
					{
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
					view.layout(x, y, x + partWidth, partHeight + y);
					x += partWidth + m_item_margin_x;
				}
			}
		}
		
		SDV_Layout_Helper.SDV_Layout_Helper_04.G_sdViewParent_onLayout(this, changed, l, t, r, b, false, true,
				lineHeights.length > line ? y + lineHeights[line] : y);
	}
	
	/**
	 * Returns the nearest earlier sibling that is not GONE, or null when the part is the first
	 * child or not a child at all.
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
	 * Matches child parts by identity and returns the first list item that holds the part, or null
	 * if the part is not flagged as a list-item child.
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
	 * Returns the first calc part whose child list holds this exact edit-text part, or null.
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
	 * Returns the part index of the nearest earlier real part, passing over user-input text views;
	 * -1 means nothing precedes it (or, inside a list item, the list item itself precedes it), -2
	 * means the preceding view is not a part.
	 */
	public int GetPrevPartIndex(UserInputTextView userInputTextView)
	{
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
	/**
	 * The view must already have layout params, since the new width is written into them.
	 */
	@Override
	public void SetWidth_SD(int i_width_sd_meisai_frame_rect)
	{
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
		// The flag is stored even when there is no display view list to update.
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
	
	/**
	 * SD position and width are the NB values times the zoom, truncated, e.g. width 300 at zoom
	 * 1.5 gives 450; the font scales from the zoom-0 size the same way.
	 */
	@Override
	public void SetZoomFactor(float i_zoomFactor)
	{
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
		
		SetFontSize_impl__to_elements(m_textSize);
	}
	/**
	 * Only direct children that are part views or list items get the new size; list items pass it
	 * on themselves.
	 */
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
	

	public void AddShokenDisplayViewAsChild(
			Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView shokenDisplayView
			,
			int index,
			int id,
			ViewGroup.LayoutParams layoutParams
	)
	{
		// The display view list is flagged for rebuilding even when the given object is not a View
		// and nothing is added.
		if ( ! m_bRemakeDisplayViewList )
		{
			m_bRemakeDisplayViewList = true;
		}
		
		if ( shokenDisplayView instanceof View )
		{
			this.addView( (View)shokenDisplayView, index, layoutParams );
		}
	}
	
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
	 * Returns null for any part type not listed here.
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

	@Override
	public List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> AddShokenDisplayItem(
	 		Shoken.XmlControl xmlControl, 
	 		String tagName,
	 		Shoken.KodShokenKey kodShokenKey
	 		)
	{
		// After adding, appearance and listeners are refreshed for all check boxes and radio
		// buttons, not only the new parts.
		List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> listPartView = AddShokenDisplayItem__core(xmlControl, tagName, kodShokenKey);
		
		Update_all__after_add_shoken_parts();
		
		return listPartView;
	}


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
		// This overload always passes false for b_returnListPartView.
		return AddShokenDisplayItem__core(false, xmlControl, tagName, kodShokenKey);
	}

}
