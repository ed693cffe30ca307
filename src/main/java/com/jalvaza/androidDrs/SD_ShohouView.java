/*
 * A vertical LinearLayout that shows a list of Shohou entries, with one ShohouItemView child per
 * entry, drawn over a filled and optionally framed background whose colour and pen settings come
 * from a KovShohou. Child views are built from the Shohou list passed to the constructor, and
 * every edit throws them away and rebuilds them through RefreshItem. A long press on a child
 * reaches PopContextMenu through OnShohouItemLongPressListener. From that menu, cut, copy, paste
 * and delete act on the selected sub-items through a lazily created ShohouCopyControl and the
 * shared Comeh data. Nomikata entries are added or edited through dialogs laid out by
 * EditNomikataDialogLayout, and comment or sidou edits go through one lazily created
 * ShohouCommentDialog helper. Positions and sizes are kept twice: the NB values are the base, and
 * the SD values are recomputed from them whenever the zoom factor changes.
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
import android.text.method.DigitsKeyListener;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvaza.androidDrs.SD_Helper.ViewHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * Registers itself as the GestureDetector listener, but every gesture callback only returns a
 * constant; clicks and long presses are handled by View listeners instead.
 */
public class SD_ShohouView extends LinearLayout implements SD_View, GestureDetector.OnGestureListener {
	/**
	 * Handed to every ShohouItemView in AddItem, so a long press on any child opens this view's
	 * context menu for that Shohou number and sub-item.
	 */
	public static class OnShohouItemLongPressListener {
		SD_ShohouView m_shohouView;
		public OnShohouItemLongPressListener(SD_ShohouView shohouView) {
			m_shohouView = shohouView;
		}
		/**
		 * A negative sub-item index means the press did not land on a sub-item, and no menu opens.
		 * The menu is opened with b_specific_shohou false, so it appears even when nothing is
		 * selected.
		 */
		public void OnShohouItemLongPress(int shohouNumber, int subItemIndex) {
			if(subItemIndex < 0)
				return;
			m_shohouView.PopContextMenu(shohouNumber, subItemIndex, false);
		}
	}

	//Size parameters
	public int m_left_nb;
	public int m_top_nb;
	public int m_width_nb;
	public int m_height_nb;
	/**
	 * The SD values are the NB values multiplied by m_zoomFactor in SetZoomFactor. Only left, top
	 * and width are recomputed there; m_height_sd changes only through its setter.
	 */
	public int m_left_sd;
	public int m_top_sd;
	public int m_width_sd;
	public int m_height_sd;

	/**
	 * Starts at 1.0, the unzoomed scale. It always scales the base NB values and base text size,
	 * so setting it again never compounds an earlier zoom.
	 */
	private float m_zoomFactor;

	/**
	 * Used as the title of both the nomikata choice dialog and the nomikata edit dialog.
	 */
	static private final String STR_NOMIKATA = "\u98f2\u307f\u65b9\u5165\u529b";

	private SCKOD.KOD_Shohou m_kodShohou;
	private KarteSheet.KovShohou m_kovShohou;

	private boolean m_bWritable;
	/**
	 * Stays true within this class, so AddItem always applies the ShohouLimit display status after
	 * it builds the child views.
	 */
	private boolean m_bDisplayRestricted = true;

	//Shohou
	private List<Shohou> m_shohouData;
	//ShohouItemView
	private List<ShohouItemView> m_shohouItemViewList;

	//Paint
	private Paint m_paint_frame;
	private Paint m_paint_fill;

	final private int DEFAULT_FRAME_WIDTH = 2;
	/**
	 * Set once in Init_sdv_property and then used both as the stroke width and as the inset of the
	 * filled background in onDraw.
	 */
	private int m_frameWidth;
	private Rect m_drawingRect;
	private RectF m_rect_fill;

	private int m_textSize;

	//Margin between Shohou items
	final private int DEFAULT_ITEM_MARGIN_X = 10;
	final private int DEFAULT_ITEM_MARGIN_Y = 10;
	private int m_item_margin_x;
	private int m_item_margin_y;

	private Context m_context;
	private Activity m_parentActivity;
	
	private TextView m_dummyTextView;

	public static final int SHOHOU_LIMIT_GONE = 0;
	public static final int SHOHOU_LIMIT_HIDE = 1;
	public static final int SHOHOU_LIMIT_SHOW = 2;

	private GestureDetector m_gestureDetector;

	static private class SDV_Shohou_Helper_obj_01__comment extends ShohouCommentDialog.SDV_Shohou_Helper_obj_01 {
		public SDV_Shohou_Helper_obj_01__comment(Context context, SD_ShohouView shohouView, Comeh comehData) {
			super(context, shohouView, comehData);
		}
	}
	/**
	 * Created on first use by Get_obj_01 and then shared by every comment and sidou dialog, so
	 * state set on it through Set_info_01 or the oya flags carries over to the next dialog opened.
	 */
	private ShohouCommentDialog.SDV_Shohou_Helper_obj_01 m_obj_01;
	private OnShohouItemLongPressListener m_shohouItemLongPressListener;
	private Comeh m_comehData;
	
	/**
	 * Order matters here. m_kovShohou must be set before Init_sdv_property and InitPaint, which
	 * read its pen width and colour, and m_shohouItemViewList must exist before InitializeControl
	 * calls AddItem.
	 */
	public SD_ShohouView(Context context, SCKOD.KOD_Shohou kodShohou, KarteSheet.KovShohou kovShohou, Comeh comehData, List<Shohou> rpShohouData, int textSize) {
		super(context);

		m_context = context;

		m_gestureDetector = new GestureDetector(this);

		// create OnShohouItemLongPressListener
		m_shohouItemLongPressListener = new OnShohouItemLongPressListener(this);

		Set_kodShohou(kodShohou);
		Set_kovShohou(kovShohou);
		
		m_comehData = comehData;
		m_shohouData = rpShohouData;

		// initialize
		m_zoomFactor = 1.0f;
		m_bWritable = false;
		m_drawingRect = null;
		m_textSize = textSize;
		m_shohouItemViewList = new LinkedList<ShohouItemView>();
		m_rect_fill = null;

		// Must run before InitPaint, because both paints take m_frameWidth as their stroke width.
		Init_sdv_property();

		InitPaint();

		//Margin between Shohou Items
		m_item_margin_x = UI_Global.AdjustByDensityAndResol(DEFAULT_ITEM_MARGIN_X, m_context);
		m_item_margin_y = UI_Global.AdjustByDensityAndResol(DEFAULT_ITEM_MARGIN_Y, m_context);

		//Transparent background
		setBackgroundColor(Color.TRANSPARENT);

		//Linearlayout orientation
		setOrientation(LinearLayout.VERTICAL);

		// A tap on the empty area of this view may open the input activity; see
		// OnClick_this_impl__ShowShohouInputActivity.
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				OnClick_this_impl();
			}
		};
		setOnClickListener(listener);

		InitializeControl();
	}

	/**
	 * The density-adjusted default is capped at DEFAULT_FRAME_WIDTH and then raised to at least
	 * the KovShohou pen width. For example, an adjusted width of 4 is capped to 2, and a pen width
	 * of 3 then gives a frame width of 3.
	 */
	private void Init_sdv_property() {
		int frameWidth = DEFAULT_FRAME_WIDTH;
		frameWidth = UI_Global.AdjustByDensityAndResol(frameWidth, m_context);
		int penWidth = m_kovShohou.GetPenWidth();
		frameWidth = Math.min(DEFAULT_FRAME_WIDTH, frameWidth);
		frameWidth = Math.max(frameWidth, penWidth);
		
		m_frameWidth = frameWidth;
	}

	private void InitPaint()
	{
		m_paint_frame = new Paint();
		m_paint_frame.setAntiAlias(true);
		m_paint_frame.setColor(Color.BLACK);
		m_paint_frame.setStrokeWidth(m_frameWidth);
		
		int fill_color = Make_sdv_color_rgb();

		m_paint_fill = new Paint();
		m_paint_fill.setAntiAlias(true);
		m_paint_fill.setColor(fill_color);
		m_paint_fill.setStyle(Paint.Style.FILL);
		m_paint_fill.setStrokeWidth(m_frameWidth);
	}

	/**
	 * Returns a transparent fill when the stored value is -1. Otherwise it swaps the byte order: a
	 * stored 0x0000FF becomes red 0xFF, green 0 and blue 0, which is pure red.
	 */
	private int Make_sdv_color_rgb() {
		int rgb = m_kovShohou.GetRGB();
		int color = 0;
		if(rgb == -1)
			color = Color.TRANSPARENT;
		else {
			// stored value is in BGR order
			int red = rgb&0xFF;
			int green = (rgb&0x00FF00)>>8;
			int blue = (rgb&0xFF0000)>>16;
			color = Color.rgb(red, green, blue);
		}
		return color;
	}

	/**
	 * Fills the layout with one child view per Shohou when the view is constructed.
	 */
	private void InitializeControl() {
		AddItem();
	}

	/**
	 * Reuses the same TextView if one already exists. The view is added to this layout first, and
	 * its layout params are read only afterwards, because addView is what gives it params whose
	 * width can be set to MATCH_PARENT.
	 */
	private void AddDummyTextView() {
		if(m_dummyTextView == null)
		{
			m_dummyTextView = new TextView(m_context);
		}
		addView(m_dummyTextView);
		m_dummyTextView.setTextSize(m_textSize);
		m_dummyTextView.setText("");
		m_dummyTextView.setLines(1);
		ViewGroup.LayoutParams lp = m_dummyTextView.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		m_dummyTextView.setLayoutParams(lp);

		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				OnClick_dummyTextView_impl();
			}
		};
		m_dummyTextView.setOnClickListener(listener);

		// The long press opens the switch dialog through OnLongPress_DummyTextView. Returning
		// false still lets the click listener run as well.
		m_dummyTextView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				OnLongPress_DummyTextView();
				return false;
			}
		});
	}

	@Override
	public void SetLeft_NB(int left_nb) {
		m_left_nb = left_nb;
	}
	@Override
	public int GetLeft_NB() {
		return m_left_nb;
	}	
	@Override
	public void SetTop_NB(int top_nb) {
		m_top_nb = top_nb;
	}
	@Override
	public int GetTop_NB() {
		return m_top_nb;
	}
	@Override
	public void SetWidth_NB(int width_nb) {
		m_width_nb = width_nb;
	}	
	@Override
	public int GetWidth_NB() {
		return m_width_nb;
	}
	@Override
	public void SetHeight_NB(int height_nb) {
		m_height_nb = height_nb;
	}		
	@Override
	public int GetHeight_NB() {
		return m_height_nb;
	}	
	@Override
	public void SetLeft_SD(int left_sd) {
		m_left_sd = left_sd;
	}		
	@Override
	public int GetLeft_SD() {
		return m_left_sd;
	}	
	@Override
	public void SetTop_SD(int top_sd) {
		m_top_sd = top_sd;
	}	
	@Override
	public int GetTop_SD() {
		return m_top_sd;
	}	
	@Override
	public void SetWidth_SD(int width_sd) {
		m_width_sd = width_sd;
	}	
	@Override
	public int GetWidth_SD() {
		return m_width_sd;
	}	
	@Override
	public void SetHeight_SD(int height_sd) {
		m_height_sd = height_sd;
	}	
	@Override
	public int GetHeight_SD() {
		return m_height_sd;
	}	

	/**
	 * Stores the flag and pushes it to every current child. AddItem applies it again to children
	 * it creates later, so the flag survives RefreshItem.
	 */
	@Override
	public void SetWritable(boolean bWritable) {
		m_bWritable = bWritable;
		//Loop
		int count = m_shohouItemViewList.size();
		for(int i=0; i<count; i++) {
			ShohouItemView itemView = m_shohouItemViewList.get(i);
			itemView.SetWritable(bWritable);
		}
	}
	@Override
	public boolean IsWritable() {
		return m_bWritable;
	}

	/**
	 * Appends views and never clears any, so calling it twice duplicates every child; RefreshItem
	 * calls ClearItem first. When either list is null, it logs and leaves the view unchanged.
	 */
	public void AddItem() {
		if(m_shohouItemViewList == null) {
			DrsLog.i("SD_ShohouView", "in SD_ShohouView.AddItem(ShohouItemView shohouItemView) "
					+ "      m_shohouItemViewList is null");
			return;			
		}
		if(m_shohouData == null) {
			DrsLog.i("SD_ShohouView", "in SD_ShohouView.AddItem(ShohouItemView shohouItemView) "
					+ "      m_shohouData is null");
			return;			
		}
		// The children keep the order of m_shohouData, and m_shohouItemViewList mirrors the order
		// of the ViewGroup children.
		int count = m_shohouData.size();
		//Loop
		for(int i=0; i<count; i++) {
			Shohou shohou = m_shohouData.get(i);
			ShohouItemView shohouItemView;
			{
				shohouItemView = new ShohouItemView(m_context, this, m_comehData, shohou, m_textSize);
			}

			m_shohouItemViewList.add(shohouItemView);
			addView(shohouItemView);
			shohouItemView.SetWritable(m_bWritable);
			shohouItemView.SetShohouItemOnLongPressListener(m_shohouItemLongPressListener);
		}

		// The limit can only be applied after all children exist, because it is pushed to each
		// ShohouItemView in m_shohouItemViewList.
		if(m_bDisplayRestricted) {
			Set_ShowingStatus_ShohouLimit_to_shohou_item_view();
		}
	}

	/**
	 * Removes every child, the dummy TextView included, and empties the tracking list so it stays
	 * in step with the ViewGroup.
	 */
	public void ClearItem() {
		removeAllViews();
		if(m_shohouItemViewList != null)
			m_shohouItemViewList.clear();
	}

	/**
	 * The single rebuild step after any data change: it drops every child and recreates them from
	 * m_shohouData and m_comehData, so selections held by the old views are lost.
	 */
	public void RefreshItem() {
		ClearItem();
		AddItem();
	}

	/**
	 * The background fill and the optional frame share one rectangle, inset by m_frameWidth on
	 * each side. For example, a 200 by 100 drawing rect at 0,0 with a frame width of 2 gives 2,2
	 * to 198,98.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int canvasWidth = getWidth();
		int canvasHeight = getHeight();

		if(m_drawingRect == null)
			m_drawingRect = new Rect();
		// getDrawingRect includes the scroll offset, so the fill follows the visible area rather
		// than the origin of the content.
		getDrawingRect(m_drawingRect);
		int m_left = m_drawingRect.left;
		int m_top = m_drawingRect.top;
		int m_right = m_drawingRect.right;
		int m_bottom = m_drawingRect.bottom;
		int n1 = m_frameWidth;
		int n2 = m_frameWidth;
		{
			// Both the fill and the frame use the one cached RectF from Get_rect_fill, so no
			// rectangle is allocated on each draw. The fill is drawn first so that the frame lines
			// sit on top of it.
			RectF paint_back_rect = Get_rect_fill();
			paint_back_rect.set(m_left+n1, m_top+n1, m_right-n2, m_bottom-n2);
			canvas.drawRect(paint_back_rect, m_paint_fill);
		}
		RectF rect = Get_rect_fill();
		float n1f = n1;
		float n2f = n2;
		rect.set(m_left+n1f, m_top+n1f, m_right-n2f, m_bottom-n2f);
		// The frame is drawn only when a KovShohou exists and its Get_b_pen flag is set.
		if(Is_show_frame()) {
			canvas.drawLine(rect.left, rect.top, rect.right, rect.top, m_paint_frame);
			canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, m_paint_frame);
			canvas.drawLine(rect.right, rect.bottom, rect.left, rect.bottom, m_paint_frame);
			canvas.drawLine(rect.left, rect.bottom, rect.left, rect.top, m_paint_frame);
		}
	}

	private RectF Get_rect_fill() {
		if(m_rect_fill == null) {
			m_rect_fill = new RectF();
		}
		return m_rect_fill;
	}

	private boolean Is_show_frame() {
		if(m_kovShohou == null)
			return false;
		return m_kovShohou.Get_b_pen();
	}

	/**
	 * Stacks the children vertically. The measured width is the widest child and the measured
	 * height is the sum of the child heights, and the parent's size limits are only passed down to
	 * the children, never applied to this view itself.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int nSM_width = widthMeasureSpec;

		int width = 0;
		int height = 0;

		int count = getChildCount();
		for(int i=0; i<count; i++) {
			View child = getChildAt(i);
			// The cast holds for children added through this LinearLayout, whose layout params are
			// LinearLayout params, a kind of MarginLayoutParams. The margins themselves are not
			// added to the size.
			MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();
			int w = 0, h = 0;
			int childWidthMeasureSpec = 
					getChildMeasureSpec(nSM_width, 0, lp.width);
			int childHeightMeasureSpec = 
					getChildMeasureSpec(heightMeasureSpec, 0, lp.height);
			{
				child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
			//Get children size
							w = child.getMeasuredWidth();
							h = child.getMeasuredHeight();
			}
			width = Math.max(width, w);
			height += h;
		}
		//Set own size from children sizes
		setMeasuredDimension(width, height);
	}

	/**
	 * Applies the size to every child and to the dummy TextView if it exists, without changing
	 * m_textSize, which stays the unzoomed base.
	 */
	public void SetFontSize(int textSize) {
		if(m_shohouItemViewList != null) {
			//Loop
			int count = m_shohouItemViewList.size();
			for(int i=0; i<count; i++) {
				ShohouItemView itemView = m_shohouItemViewList.get(i);
				itemView.SetFontSize(textSize);
			}
		}
		{
			if(m_dummyTextView != null)
				m_dummyTextView.setTextSize(textSize);
		}
	}

	@Override
	public void SetZoomFactor(float zoomFactor) {
		m_zoomFactor = zoomFactor;
		//Setting size parameter according to zoom factor
		m_left_sd = (int)(m_left_nb * m_zoomFactor);
		m_top_sd = (int)(m_top_nb * m_zoomFactor);
		m_width_sd = (int)(m_width_nb * m_zoomFactor);
		//Adjust size
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = m_width_sd;
		setLayoutParams(lp);
		
		//Get font size for editing
		int fontSize = (int)(m_textSize * m_zoomFactor);
		SetFontSize(fontSize);
	}

	@Override
	public float GetZoomFactor() {
		return m_zoomFactor;
	}

	/**
	 * The menu shape depends on the item under the press. An editable nomikata gets an edit entry
	 * named after it, a comment or sidou item gets an edit-comment or edit-sidou entry, and
	 * anything else gets only Cut, Copy, Paste and Delete.
	 */
	public  void PopContextMenu(final int shohou_number, final int subItem_index, boolean b_specific_shohou) {
		boolean b_nomikata = ShohouInfo.IsEditableNomikata(m_shohouData, shohou_number, subItem_index);
		boolean b_comment = ShohouInfo.Temp_helper_01__ShohouInfo.Is_comment(m_shohouData, shohou_number, subItem_index);
		boolean b_sidou = ShohouInfo.Temp_helper_01__ShohouInfo.Is_sidou(m_shohouData, shohou_number, subItem_index);
		boolean b_special = false;
		if(b_comment || b_sidou) {
			b_special = true;
		}
		// When b_specific_shohou is set and the item is not an editable nomikata, the menu opens
		// only if some sub-item is selected.
		if(!b_nomikata && b_specific_shohou) {
			if(!IsAnyShohouItemSelected())
				return;
		}

		// menu item ids: 0 = edit nomikata, 1 = cut, 2 = copy, 3 = paste, 4 = delete, 11 = edit comment/sidou
		String[] listItemStrs = null;
		final int list_item_size = 5;
		int[] arr_item = new int[list_item_size];
		if(b_nomikata) {

			final ShohouInfo.Nomikata rpNomikata = 
					MasterSection.GetNomikata(Shohou.Get_nc(m_shohouData, shohou_number, subItem_index));
			if(rpNomikata != null) {		
				listItemStrs = new String[] {
						"Edit " + rpNomikata.m_no_name,
						"Cut",
						"Copy",
						"Paste",
						"Delete"
				};

				arr_item[0] = 0;
				arr_item[1] = 1;
				arr_item[2] = 2;
				arr_item[3] = 3;
				arr_item[4] = 4;
			}

		} else if(b_special) {

			String item = "";
			if(b_comment)
				item = "Edit comment";
			else
				item = "Edit sidou";

			listItemStrs = new String[] {
					item,
					"Cut",
					"Copy",
					"Paste",
					"Delete"
			};
			arr_item[0] = 11;
			arr_item[1] = 1;
			arr_item[2] = 2;
			arr_item[3] = 3;
			arr_item[4] = 4;

		}

		// Falls back to the four-item menu when no branch above built a list, including the case
		// where the nomikata lookup returned null. The id array shrinks to match, so the index
		// `which` still lines up with the ids.
		if(listItemStrs == null || arr_item == null) {
			listItemStrs = new String[] {
					"Cut",
					"Copy",
					"Paste",
					"Delete"
			};
			final int[] new_arr_item = new int[list_item_size-1];
			new_arr_item[0] = 1;
			new_arr_item[1] = 2;
			new_arr_item[2] = 3;
			new_arr_item[3] = 4;
			arr_item = new_arr_item;
		}

		//Setup dialog
		AlertDialog.Builder builder;
		{
			builder = new AlertDialog.Builder(m_context);
		}

		// The click handler maps the row position `which` through these ids. In the fallback menu,
		// row 0 is therefore id 1, Cut, and not the edit entry.
		final int[] index_arr_item = arr_item;
		final CharSequence[] items = listItemStrs;
		builder.setTitle("Shohou Menu")
		.setCancelable(true)
		.setItems(items, 
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The nomikata is looked up again when the row is chosen, and the edit dialog
				// opens only if the lookup still finds it.
				if(index_arr_item[which] == 0) {

					ShohouInfo.Nomikata rpNomikata = 
							MasterSection.GetNomikata(Shohou.Get_nc(m_shohouData, shohou_number, subItem_index));
					if(rpNomikata != null) {
						PopEditNomikataDialog(rpNomikata, shohou_number, subItem_index);
					}					
				} else if(index_arr_item[which] == 11) {

					Handle__MENU_ITEM_EDIT_COMMENT_SIDOU(m_shohouData, shohou_number, subItem_index);

				} else if(index_arr_item[which] == 1) {
					CutSelectedShohouSubItems();

				} else if(index_arr_item[which] == 2) {
					CopySelectedShohouSubItems();

				} else if(index_arr_item[which] == 3) {
					PasteSelectedShohouSubItems(shohou_number, subItem_index);

				} else if(index_arr_item[which] == 4) {
					DeleteSelectedShohouSubItems();
				}
			}
		})
		;
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Passes the Shohou and its item to the shared helper before choosing a dialog. The four
	 * checks are tried in order (oya comment, child comment, oya sidou, child sidou), and the
	 * first match wins; if none matches, no dialog opens.
	 */
	private void Handle__MENU_ITEM_EDIT_COMMENT_SIDOU(List<Shohou> rpShohouData, int shohou_number, int subItem_index) {
		Shohou shohou = Shohou.GetShohou(rpShohouData, shohou_number);
		Shohou.ShohouItem sho_item = Shohou.GetShohouItem(rpShohouData, shohou_number, subItem_index);

		int sho_item__display_type = sho_item.GetID();
		int sho_item__last_cell_type = sho_item.GetNC();
		int sho_item__last_special_type = sho_item.GetSQ();
		
		Get_obj_01().Set_info_01(true, shohou, sho_item);
		
		boolean b_oya_comment = ShohouInfo.Is_comment_oya(sho_item__display_type, sho_item__last_special_type);
		boolean b_child_comment = ShohouInfo.Is_comment_child(sho_item__display_type, sho_item__last_special_type);
		
		boolean b_oya_sidou = ShohouInfo.Is_sidou_oya(sho_item__display_type, sho_item__last_special_type);
		boolean b_child_sidou = ShohouInfo.Is_sidou_child(sho_item__display_type, sho_item__last_special_type);
		
		if(b_oya_comment) {
			
			Pop_comment_dialog__oya();

		} else if(b_child_comment) {

			Pop_comment_dialog__child();
			
		} else if(b_oya_sidou) {

			Pop_sidou_dialog__oya();

		} else if(b_child_sidou) {

			Pop_sidou_dialog__child();

		}

	}
	
	/**
	 * Holds the clip list used by cut, copy and paste. Copying stores the live ShohouItem objects
	 * found in Comeh, and pasting inserts clones of them.
	 */
	public static class ShohouCopyControl {
	
		private Comeh m_comeh;
		
		private SD_ShohouView m_shohouView;
		
		public ShohouCopyControl(SD_ShohouView shohouView, Comeh comehData) {
			
			m_shohouView = shohouView;
			
			m_comeh = comehData;
			
		}
	
		private List<Shohou.ShohouItem> m_list_clipShohouItem;

		public void Set_list_clipShohouItem(List<Shohou.ShohouItem> list) {
			m_list_clipShohouItem = list;
		}

		public List<Shohou.ShohouItem> Get_list_clipShohouItem() {
			if(m_list_clipShohouItem == null) {
				m_list_clipShohouItem = new LinkedList<Shohou.ShohouItem>();
			}
			return m_list_clipShohouItem;
		}
		
		/**
		 * Makes a fresh clone of every clipped item on each call. Pasting the same clip several
		 * times therefore inserts separate objects rather than the same ones again.
		 */
		public List<Shohou.ShohouItem> Get_list_clone() {
			if(m_list_clipShohouItem == null) {
				m_list_clipShohouItem = new LinkedList<Shohou.ShohouItem>();
			}
			List<Shohou.ShohouItem> list = new LinkedList<Shohou.ShohouItem>();
			int count = m_list_clipShohouItem.size();
			for(int i=0; i<count; i++) {
				list.add(m_list_clipShohouItem.get(i).Clone());
			}
			
			return list;
		}

		/**
		 * For each index, looks up the Shohou by number in Comeh and appends the item at that
		 * index if the item exists. A null Comeh or a null index array leaves the clip list
		 * unchanged.
		 */
		public void AddShohouSubItem(int shohouNumber, int[] subItemIndexArr) {
			if(m_comeh == null || subItemIndexArr == null)
				return;
			List<Shohou.ShohouItem> shohouSubItemList = Get_list_clipShohouItem();

			for(int subItemIndex : subItemIndexArr) {
				Shohou shohou = m_comeh.GetShohou(shohouNumber);
				Shohou.ShohouItem shohouSubItem = shohou.GetShohouItem(subItemIndex);
				if(shohouSubItem != null) {
					shohouSubItemList.add(shohouSubItem);
				}
			}
		}

		public void RemoveClipList() {
			if(m_list_clipShohouItem != null) {
				m_list_clipShohouItem.clear();
			}
		}

		/**
		 * Inserts clones of the clip at the chosen Shohou number and sub-item index. The clip list
		 * is kept, so the same content can be pasted again.
		 */
		public void PasteShohouSubItemList(int shohouNumber, int selectedShohouSubItemIndex) 
		{
			List<Shohou.ShohouItem> list = Get_list_clone();
			Comeh.InsertShohouSubItem(m_comeh, shohouNumber, selectedShohouSubItemIndex, false, list);
		}
	}

	/**
	 * Created on first use and kept for the life of this view, so a clip survives RefreshItem and
	 * can be pasted after a cut.
	 */
	private ShohouCopyControl GetShohouCopyControl() {
		if(m_shohouCopyControl == null)
			m_shohouCopyControl = new ShohouCopyControl(this, m_comehData);
		return m_shohouCopyControl;
	}

	private ShohouCopyControl m_shohouCopyControl;

	/**
	 * The copy has to come first, because the delete removes the selected items and rebuilds the
	 * children, which ends the selection.
	 */
	private void CutSelectedShohouSubItems() {
		//Copy
		CopySelectedShohouSubItems();
		//Delete
		DeleteSelectedShohouSubItems();
	}

	/**
	 * Replaces the clip with the selected sub-items of every child, taken in child order. Children
	 * with nothing selected add nothing, and with no children at all the old clip is kept.
	 */
	private void CopySelectedShohouSubItems() {

		if(m_shohouItemViewList == null || m_shohouItemViewList.size() <= 0) {
			return;
		}
		ShohouCopyControl shohouCopyControl = GetShohouCopyControl();
		//Clear clip list
		{
			shohouCopyControl.RemoveClipList();
		}

		//Loop
		int count = m_shohouItemViewList.size();
		for(int i=0; i<count; i++) {
			ShohouItemView shohouItemView = m_shohouItemViewList.get(i);
			int shohouNumber = shohouItemView.GetShohouNumber();
			int[] selectedShohouSubItemIndexArr = shohouItemView.GetSelectedShohouSubIndexArr();
			if(selectedShohouSubItemIndexArr == null || selectedShohouSubItemIndexArr.length <= 0)
				continue;
			//Create clip_list_ShohouSubItem
			{
				shohouCopyControl.AddShohouSubItem(shohouNumber, selectedShohouSubItemIndexArr);
			}
		}

	}

	/**
	 * Rebuilds the children afterwards, because the paste changes Comeh directly and not the child
	 * views.
	 */
	private void PasteSelectedShohouSubItems(int shohouNumber, int selectedShohouSubItemIndex) {

		GetShohouCopyControl().PasteShohouSubItemList(shohouNumber, selectedShohouSubItemIndex);
		RefreshItem();
	}

	/**
	 * Deletes the selected sub-items inside each child. Any child left with no sub-items is
	 * dropped from the list, and its Shohou is removed from Comeh; then every child is rebuilt.
	 */
	private void DeleteSelectedShohouSubItems() {

		if(m_shohouItemViewList == null || m_shohouItemViewList.size() <= 0) {
			return;
		}

		//Loop
		int count = m_shohouItemViewList.size();
		for(int i=0; i<count; i++) {
			ShohouItemView shohouItemView = m_shohouItemViewList.get(i);
			//Remove
			{
				shohouItemView.DeleteSelectedShohouSubItems();
				//Get subItem size
				int shohouSubItemCount = shohouItemView.GetCountSubItemElements();
				if(shohouSubItemCount <= 0) {
					m_shohouItemViewList.remove((Object)shohouItemView);
					// Steps the index and the count back after the removal, so the entry that
					// moved into slot i is not skipped. For example, if child 1 of 3 is removed,
					// the old child 2 is checked next at index 1.
					i--;
					count--;
					{
						int shohouNumber = shohouItemView.GetShohouNumber();
						m_comehData.RemoveShohou(shohouNumber);
					}
				}
			}
		}
		RefreshItem();

	}

	//Get string of NomikataList
	private static String[] GetNomikataStringArr(List<ShohouInfo.Nomikata> rpNomikataList) {
		// Returns the m_no_name of each entry in list order, or an empty array for a null or empty
		// list.
		if(rpNomikataList == null || rpNomikataList.size() == 0)
			return new String[0];
		int arr_size = rpNomikataList.size();
		String[] arr = new String[arr_size];
		for(int i=0; i<arr_size; i++) {
			arr[i] = rpNomikataList.get(i).m_no_name;
		}
		return arr;
	}

	/**
	 * Uses -1 as the Shohou number, which later makes AddNomikata attach to the last Shohou in
	 * Comeh.
	 */
	public void PopNomikataDialog(List<ShohouInfo.Nomikata> rpNomikataList) 
	{
		PopNomikataDialog(-1, rpNomikataList);
	}

	/**
	 * Offers the nomikata names as a single-choice list with no choice checked at first. The
	 * dialog cannot be cancelled by tapping outside it, so the Back button is the only way out
	 * without choosing.
	 */
	public void PopNomikataDialog(final int shohou_number, final List<ShohouInfo.Nomikata> list_nomikata) 
	{

		final String[] listItemStrs = GetNomikataStringArr(list_nomikata);

		//Setup dialog
		AlertDialog.Builder builder;
		{
			builder = new AlertDialog.Builder(m_context);
		}

		builder.setTitle(STR_NOMIKATA)
		.setCancelable(false)
		.setNegativeButton("Back", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.setSingleChoiceItems(listItemStrs, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The dialog is closed before any work is done. Picking an entry past the end of
				// the list, or having a null list, does nothing more.
				dialog.dismiss();

				if(list_nomikata == null || list_nomikata.size() < which+1)
					return;

				final ShohouInfo.Nomikata rpNomikata = list_nomikata.get(which);
				// A nomikata that is not editable is added at once. An editable one opens the edit
				// dialog with sub-item index -1, which tells that dialog to add rather than
				// modify.
				boolean b_edit_nomikata = ShohouInfo.IsEditableNomikata(198, rpNomikata.m_no_id);
				if(!b_edit_nomikata) {
					AddNomikata(rpNomikata, shohou_number);
					ViewHelper.HideSoftInput(SD_ShohouView.this);
				} else {
					PopEditNomikataDialog(rpNomikata, shohou_number, -1);
				}

				return;


			}
		})
		;
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Splits the name at its formatter and shows the text pieces with one input field between each
	 * pair. For example, pieces "A", "B" and "" give A, field, B, field, with the empty last piece
	 * skipped. A name with no formatter opens no dialog.
	 */
	private void PopEditNomikataDialog(final ShohouInfo.Nomikata rpNomikata, final int shohouNumber, final int shohouSubItemIndex) {

		String sourceStr = rpNomikata.m_no_name;
		String formmater = ShohouInfo.Nomikata.GetFormatter(sourceStr);
		int formatter_count = ShohouInfo.Nomikata.CountFormatter(sourceStr, formmater);
		if(formatter_count <= 0)
			return;
		String[] arr_str_split_formmater = ShohouInfo.Nomikata.Get_str_arr_split_formmater(sourceStr, formmater);

		int[] arr_pos_of_formatter = ShohouInfo.Nomikata.Get_pos_arr_of_formmater(sourceStr, formmater);

		final int arraySize = arr_str_split_formmater.length;
		//CustomLayout
		final EditNomikataDialogLayout layout = new EditNomikataDialogLayout(m_context);
		layout.setBackgroundColor(Color.WHITE);
		final List<EditText> editTextList = new LinkedList<EditText>();
		// text parts with an input field between each pair
		for(int i=0; i<arraySize; i++) 
		{
			String tempStr = arr_str_split_formmater[i];
			// Empty text pieces get no TextView, but the field that follows them is still added,
			// so the number of fields always equals the number of pieces minus one.
			if(tempStr.equals("") == false)
			{
				TextView textView = new TextView(m_context);
				layout.addView(textView);
				textView.setText(tempStr);
				textView.setBackgroundColor(Color.WHITE);
				textView.setTextColor(Color.BLACK);
			}
			if(i != arraySize-1)
			{
				EditText editText = new EditText(m_context);
				editTextList.add(editText);
				layout.addView(editText);
				editText.setTextColor(Color.BLACK);
				editText.setEms(2);
				editText.setMaxEms(2);
				// Accepts digits and a decimal point but no sign.
				DigitsKeyListener digitsKeyListener = 
						new DigitsKeyListener(false, true);
				editText.setKeyListener(digitsKeyListener);
				editText.setBackgroundResource(android.R.drawable.editbox_background_normal);
			}
		}

		//Setup dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(m_context);

		builder.setTitle(STR_NOMIKATA)
		.setCancelable(false)
		//Buttons
		//OK
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Reads the fields in the order they were created, which is the order of the
				// formatter slots in the name.
				String[] arr_editStr = new String[editTextList.size()];
				for(int i=0; i<arr_editStr.length; i++) {
					arr_editStr[i] = editTextList.get(i).getText().toString();
				}

				// A negative sub-item index means the nomikata is new and is added. Otherwise the
				// existing item at that index is replaced.
				if(shohouSubItemIndex < 0)
					AddNomikata(rpNomikata, shohouNumber, true, arr_editStr);
				else
					ModifyNomikata(rpNomikata, shohouNumber, shohouSubItemIndex, true, arr_editStr);

				ViewHelper.HideSoftInput(layout);
			}
		})
		//Cancel
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
			}
		})
		.setView(layout)
		;
		AlertDialog alert = builder.create();
		alert.show();
	}

	public boolean AddNomikata(ShohouInfo.Nomikata rpNomikata) {
		return AddNomikata(rpNomikata, -1, false, null);
	}

	public boolean AddNomikata(ShohouInfo.Nomikata rpNomikata, int shohou_number) {
		return AddNomikata(rpNomikata, shohou_number, false, null);
	}

	public boolean AddNomikata(ShohouInfo.Nomikata rpNomikata, boolean b_replace_formmater, String[] arr_editStr) {
		return AddNomikata(rpNomikata, -1, b_replace_formmater, arr_editStr);
	}

	/**
	 * A negative Shohou number picks the last Shohou in Comeh. The method returns false, and
	 * changes nothing, when no Shohou is found or the Shohou has no items yet, so a nomikata is
	 * only ever appended to a Shohou that already holds items.
	 */
	public boolean AddNomikata(ShohouInfo.Nomikata rpNomikata, int shohou_number, boolean b_replace_formmater, String[] arr_editStr) {
		
		Shohou shohou = null;
		if(shohou_number < 0) {
			shohou = m_comehData.GetLastShohou();
		} else {
			shohou = m_comehData.GetShohou(shohou_number);
		}
		if(shohou == null)
			return false;

		if(!shohou.HaveShohouItems()) {
			return false;
		}
		
		int nomiCode = rpNomikata.m_no_id;

		String nomi_name = rpNomikata.m_no_name;
		// When the edit dialog was used, the formatter slots in the name are filled with the
		// entered strings. The raw strings are also stored with the item.
		if(b_replace_formmater) {
			nomi_name = ShohouInfo.Nomikata.ReplaceFormatter(nomi_name, arr_editStr);
		}
		
		shohou.AddItem(
				true, nomi_name, 
				false, "", "", 
				0, 198, nomiCode, 0, 0, 
				"", arr_editStr);
		RefreshItem();
		return true;
	}

	/**
	 * Uses the same Shohou lookup and the same false cases as AddNomikata, but rewrites the item
	 * at shohouSubItemIndex instead of appending one, and then rebuilds the children.
	 */
	private boolean ModifyNomikata(ShohouInfo.Nomikata rpNomikata, int shohou_number, int shohouSubItemIndex, boolean b_replace_formmater, String[] arr_editStr) {

		Shohou shohou = null;
		if(shohou_number < 0) {
			shohou = m_comehData.GetLastShohou();
		} else {
			shohou = m_comehData.GetShohou(shohou_number);
		}
		if(shohou == null)
			return false;
		if(!shohou.HaveShohouItems()) {
			return false;
		}

		{
			int nomiCode = rpNomikata.m_no_id;
			String nomi_name = rpNomikata.m_no_name;

			if(b_replace_formmater) {
				nomi_name = ShohouInfo.Nomikata.ReplaceFormatter(nomi_name, arr_editStr);
			}
		
			shohou.EditNomikataItem(
					shohouSubItemIndex, 
					nomi_name, 198, nomiCode, arr_editStr);
		}

		RefreshItem();
		return true;
	}

	/**
	 * Returns true when there is no data. Otherwise it stops at the first Shohou that reports an
	 * invalid day.
	 */
	public boolean AllShohouDaysAreValid() {
		if(m_shohouData == null)
			return true;
		int shohouCount = m_shohouData.size();
		//Loop
		for(int i=0; i<shohouCount; i++) {
			Shohou shohou = m_shohouData.get(i);
			if(!shohou.AllShohouDaysAreValid())
				return false;
		}
		return true;
	}

	/**
	 * The detector's own result is ignored. The return value comes from the normal LinearLayout
	 * handling, which is also what lets the click listener fire.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//Let m_gestureDetector handle onTouchEvent
		m_gestureDetector.onTouchEvent(event);
						
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return true;
	
	}
	@Override
	public boolean onFling(MotionEvent e0, MotionEvent e1, float velocityX,
			float velocityY) {
		return true;
	}
	@Override
	public void onLongPress(MotionEvent event) {
	}
	@Override
	public boolean onScroll(MotionEvent e0, MotionEvent e1, float distanceX,
			float distanceY) {
		return true;
	}
	@Override
	public void onShowPress(MotionEvent event) {
		return;
	}
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return true;
	} 

	/**
	 * Collects clones from every child in child order into one new list. It returns null only when
	 * the child list is null.
	 */
	public List<Shohou.ShohouItem> CloneShohouSubItems() {
		if(m_shohouItemViewList == null)
			return null;
		List<Shohou.ShohouItem> retList = new LinkedList<Shohou.ShohouItem>();
		for(ShohouItemView shohouItemView : m_shohouItemViewList) {
			List<Shohou.ShohouItem> list = shohouItemView.CloneShohouSubItems();
			retList.addAll(list);
		}
		return retList;
	} //public List<ShohouItem> CloneShohouSubItems()

	/**
	 * Returns true as soon as any child has a selected sub-item, and false when there are no
	 * children.
	 */
	public boolean IsAnyShohouItemSelected() {
		if(m_shohouItemViewList == null)
			return false;
		int shohouItemCount = m_shohouItemViewList.size();
		for(int i=0; i<shohouItemCount; i++) {
			ShohouItemView shohouItemView = m_shohouItemViewList.get(i);
			if(shohouItemView.IsAnySubItemSelected())
				return true;
		}
		return false;
	} //public boolean IsAnyShohouItemSelected()

	public void Set_kodShohou(SCKOD.KOD_Shohou kod) {
		m_kodShohou = kod;
	}
	public SCKOD.KOD_Shohou Get_kodShohou() {
		return m_kodShohou;
	}
	public void Set_kovShohou(KarteSheet.KovShohou kov) {
		m_kovShohou = kov;
	}
	public KarteSheet.KovShohou Get_kovShohou() {
		return m_kovShohou;
	}

	public ShohouLimit GetShohouLimit() {
		if(m_kovShohou == null)
			return null;
		return m_kovShohou.GetShohouLimit();
	}

	/**
	 * With no KovShohou, or no limit in it, input is refused.
	 */
	public boolean IsAllowShohouItemInput(int n_row, int n_col, int n_time) {
		ShohouLimit limit = GetShohouLimit();
		if(limit == null)
			return false;
		return limit.IsAllowShohouItemInput(n_row, n_col, n_time);
	}

	/**
	 * Pushes the limit to each child. It does nothing when there is no limit, so a view without a
	 * limit shows every sub-item the way the child views show them by default.
	 */
	public void Set_ShowingStatus_ShohouLimit_to_shohou_item_view() {
		ShohouLimit limit = GetShohouLimit();
		if(limit == null)
			return;
		int count = m_shohouItemViewList.size();
		for(int i=0; i<count; i++) {
			ShohouItemView shohou_item_view = m_shohouItemViewList.get(i);
			if(shohou_item_view == null)
				continue;
			shohou_item_view.Set_ShowingStatus_ShohouLimit_to_sub_item(limit);
		}
	}

	public boolean Get_list_all__str_order_status(List<String> list) {
		if(m_kovShohou == null)
			return false;
		return m_kovShohou.Get_list_all__str_order_status(list, true);
	}

	public String Get_str_order_status(int n_step) {
		if(m_kovShohou == null)
			return "";
		return m_kovShohou.Get_str_order_status(n_step, true);
	}

	public int Get_order_status_rgb(int n_step) {
		if(m_kovShohou == null)
			return 0;
		return m_kovShohou.Get_order_status_rgb(n_step, true);
	}

	public boolean OnLongPress_ShohouItemView()
	{
		return OnLongPress_child_view();
	}
	public boolean OnLongPress_DummyTextView()
	{
		return OnLongPress_child_view();
	}

	/**
	 * Returns true, meaning the long press was consumed, only when the hosting context implements
	 * I_SD_ACT and the switch dialog was opened. In any other context it returns false.
	 */
	private boolean OnLongPress_child_view()
	{
		boolean b_shown_dialog = true;
		//If the context is an I_SD_ACT, show dialog to switch the activity
		if(m_context instanceof I_SD_ACT) {
			PopDialog_switch_to_ShohouInputActivity_or_not__main();

			if(b_shown_dialog) {
				return true;
			}
		}

		return false;
	}

	private void OnClick_dummyTextView_impl() 
	{
		OnClick_this_impl__ShowShohouInputActivity();

	}

	private void OnClick_this_impl() 
	{
		OnClick_this_impl__ShowShohouInputActivity();
		
	}

	/**
	 * A global setting decides whether a tap opens the input activity. When the setting is off,
	 * taps on this view and on the dummy TextView do nothing.
	 */
	private void OnClick_this_impl__ShowShohouInputActivity() {
		if(!UI_Global.Get_b_switch_to_ShohouInputActivity_when_single_tap_up_shohou_view())
			return;
		ShowShohouInputActivity_main();
	}

	/**
	 * Works only when the hosting context implements IKarteEdit_ACT. It hands this view and the
	 * Comeh data to that activity.
	 */
	private void ShowShohouInputActivity_main() {
		if(!(m_context instanceof IKarteEdit_ACT))
			return;
		IKarteEdit_ACT karteEditActivity = (IKarteEdit_ACT)m_context;
		if(karteEditActivity == null)
			return;

		karteEditActivity.ShowShohouInputActivity(this, m_comehData);
	}

	/**
	 * Shows a one-entry list. Choosing the entry opens the input activity, and Cancel or tapping
	 * outside just closes the dialog.
	 */
	private void PopDialog_switch_to_ShohouInputActivity_or_not__main() {
		if(!(m_context instanceof I_SD_ACT))
			return;

		final String[] arr_str = new String[] {
			"\u7de8\u96c6"
		};
		

		//Setup dialog

		AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
		builder.setTitle("\u51e6\u65b9")
		.setItems(arr_str, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(arr_str[which] == "\u7de8\u96c6")
				{
					ShowShohouInputActivity_main();
				}
			}
		})
		.setCancelable(true)
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		;
		AlertDialog alert = builder.create();
		alert.show();
		return;
	}

	/**
	 * Asks every non-null child to refresh its order status display. Call it after the status data
	 * changes, since the children are not rebuilt here.
	 */
	public void UpdateOrderStatus__list_sho_item() {
		if(m_shohouItemViewList == null)
			return;
		int count = m_shohouItemViewList.size();
		for(int i=0; i<count; i++) {
			ShohouItemView shohou_item_view = m_shohouItemViewList.get(i);
			if(shohou_item_view == null)
				continue;
			shohou_item_view.UpdateOrderStatus();
		}
	}

	/**
	 * Returns 0 when there is no KovShohou.
	 */
	public int Get_next_n_step(int n_step) {
		if(m_kovShohou == null)
			return 0;

		return m_kovShohou.Get_next_n_step(n_step);
	}

	/**
	 * Each of the four Pop methods below sets the oya flag on the shared helper before opening the
	 * dialog, so the helper knows which kind of item it is editing.
	 */
	public void Pop_comment_dialog__child() {

		ShohouCommentDialog.SDV_Shohou_Helper_obj_01 obj = Get_obj_01();
		obj.Set_b_comment_oya(false);

		obj.Pop_comment_dialog__child();
	}

	public void Pop_comment_dialog__oya() {

		ShohouCommentDialog.SDV_Shohou_Helper_obj_01 obj = Get_obj_01();
		obj.Set_b_comment_oya(true);

		obj.Pop_comment_dialog__oya();
	}

	public void Pop_sidou_dialog__child() {

		ShohouCommentDialog.SDV_Shohou_Helper_obj_01 obj = Get_obj_01();
		obj.Set_b_sidou_oya(false);

		obj.Pop_sidou_dialog__child();
	}

	public void Pop_sidou_dialog__oya() {

		ShohouCommentDialog.SDV_Shohou_Helper_obj_01 obj = Get_obj_01();
		obj.Set_b_sidou_oya(true);

		obj.Pop_sidou_dialog__oya();
	}

	/**
	 * Created on first use with this view's context, this view and the Comeh data.
	 */
	private ShohouCommentDialog.SDV_Shohou_Helper_obj_01 Get_obj_01() {
		if(m_obj_01 == null) {
			m_obj_01 = new ShohouCommentDialog.SDV_Shohou_Helper_obj_01(m_context, this, m_comehData);
		}
		return m_obj_01;
	}

	/**
	 * Fixed answers to the SD_View interface: this view reports nothing newly created, no tracker
	 * and no modification, and Set_bShowTracker ignores its argument.
	 */
	@Override
	public int Get_bNewlyCreated() {
		return 0;
	}
	@Override
	public boolean Get_bShowTracker() {
		return false;
	}
	@Override
	public boolean IsModified() {
		return false;
	}
	@Override
	public void Set_bShowTracker(boolean tmp) {
		
	}

	// Lays out children left to right, wrapping to a new line when the width is exceeded
	public static class EditNomikataDialogLayout extends LinearLayout {
		
		private Context m_context;
		
		public EditNomikataDialogLayout(Context context) {
			super(context);
			m_context = context;
		}
		
		/**
		 * Wraps children like text. For example, with a parent width of 300 and children 120 wide
		 * and 40, 50 and 30 tall, the first two fit on one line (240), the third would reach 360
		 * and starts a new line, and the height comes to 50 + 30 = 80.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			
			// Measures against the parent's measured width, and uses the screen width when the
			// parent has not been measured yet. The layout therefore needs a parent, and it always
			// takes that full width.
			int parentWidth = ((View)getParent()).getMeasuredWidth();
			if(parentWidth == 0) parentWidth = UI_Global.GetScreenWidth(m_context);

			int totalWidth = 0;
			int totalHeight = 0;
			int lineHeight = 0;
			int itemWidth = 0;
			int itemHeight = 0;
			int children_count = getChildCount();
			for(int i=0; i<children_count; i++) {
				View child = getChildAt(i);
				child.measure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.AT_MOST), 
								MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemWidth = child.getMeasuredWidth();
				itemHeight = child.getMeasuredHeight();

				// Each child is measured AT_MOST the parent width, so no single child is wider
				// than a line. A child that exactly fills an empty line does not wrap.
				if(totalWidth + itemWidth > parentWidth) {
					
					totalHeight += lineHeight;

					totalWidth = 0;
					lineHeight = 0;
				}
				
				totalWidth += itemWidth;
				lineHeight = Math.max(itemHeight, lineHeight);
			}

			// The last line's height is added here, because the loop adds a line's height only
			// when the next line starts.
			setMeasuredDimension(parentWidth, totalHeight + lineHeight);
		}
		
		/**
		 * Re-measures each child and uses the same wrap rule as onMeasure, so the positions match
		 * the height that was measured.
		 */
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			
			int parentWidth = ((View)getParent()).getMeasuredWidth();
			if(parentWidth == 0) parentWidth = UI_Global.GetScreenWidth(m_context);

			int cur_parent_left = 0;
			int cur_parent_top = 0;
			int lineHeight = 0;

			int children_count = getChildCount();
			for(int i=0; i<children_count; i++) {
				View child = getChildAt(i);
				child.measure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.AT_MOST), 
								MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				int cWidth = child.getMeasuredWidth();
				int cHeight = child.getMeasuredHeight();

				if(cur_parent_left + cWidth > parentWidth) {

					cur_parent_left = 0;
					cur_parent_top += lineHeight;
					lineHeight = 0;
				}
				int cl = cur_parent_left;
				int ct = cur_parent_top;
				int cr = cl + cWidth;
				int cb = ct + cHeight;
				
				child.layout(cl, ct, cr, cb);
				
				cur_parent_left += cWidth;
				
				lineHeight = Math.max(cHeight, lineHeight);
			}
		}
	}

}
