/*
 * Builds a horizontal strip of column header labels for a patient list, with one header per
 * patient field plus a blank image slot on the left, all sized from a zoom ratio and screen
 * metrics. The constructor derives the text size and row height from the global zoom, fills the
 * column widths, then creates and adds eleven ColHeader children and lays them out. Layout reads
 * the checkbox info list and maps each index to a header and width. It shows checked headers,
 * hides unchecked ones, and applies rectangles from PatientListView.GetListItemRectList as
 * margins. SetZoomFactor and SetShowImage recompute sizes and rerun that layout.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ColHeaderLayout extends RelativeLayout
{
	/**
	 * Base row height before zoom; m_colHeight and m_colHeight_zoom_0 derive from it.
	 */
	private final int COLUMN_HEIGHT = 60;           //Initial Value
	
	private Context m_context;

	/**
	 * Image slot size from density adjustment; m_imageWidth and m_imageHeight take these values
	 * when the image is shown, or zero when it is not.
	 */
	private int m_initImageWidth;
	private int m_initImageHeight;
	/**
	 * Current image width; it is passed as reserved space to the rectangle computation and becomes
	 * the width of header_image.
	 */
	private int m_imageWidth;
	private int m_imageHeight;

	/**
	 * Supplies the click listener that InitHeader attaches to every header, so it must be set
	 * before InitializeControl runs.
	 */
	private PatientListView m_listView;

	/**
	 * A TextView that paints its own outline and label; because onDraw does not call super.onDraw,
	 * the label is drawn with m_p_text, so its size follows SetPaintTextSize.
	 */
	public static class ColHeader extends TextView
	{
		private Paint m_p_frame;
		private Paint m_p_halfFrame;
		private Paint m_p_text;

		private Context m_context;
		private Rect m_drawingRect;

		private int m_frameWidth;
		private int m_textSize;

		/**
		 * Stroke width of the full frame; the outline actually uses m_p_halfFrame at half this
		 * width.
		 */
		private final int DEFAULT_FRAME_WIDTH = 6;
		private float m_zoomFactor = 1;

		public ColHeader( Context context )
		{
			super( context );

			m_context = context;

			m_frameWidth = DEFAULT_FRAME_WIDTH;

			int     m_textSize_zoom1 = UI_Global.Get_default_PatientListView_TextSize();
			float   m_zoom           = UI_Global.Get_PatientListView_ZoomRatio();

			// Scales the default size by the global zoom and truncates, e.g. size 20 at zoom 1.5
			// gives 30.
			m_textSize   = (int)( m_textSize_zoom1 * m_zoom );
			m_zoomFactor = m_zoom;

			m_p_frame = new Paint();
			m_p_frame.setColor( Color.BLACK );
			m_p_frame.setStrokeWidth( m_frameWidth );

			m_p_halfFrame = new Paint();
			m_p_halfFrame.setColor( Color.BLACK );
			// Integer division: 6 / 2 gives a 3 px outline.
			m_p_halfFrame.setStrokeWidth( m_frameWidth / 2 );
			m_p_text = new Paint();
			m_p_text.setAntiAlias( true );
			m_p_text.setColor( Color.BLACK );
			m_p_text.setTextSize( m_textSize );
		}

		/**
		 * Updates both the cached size and the paint onDraw uses; it does not invalidate the view
		 * itself.
		 */
		public void SetPaintTextSize( int textSize )
		{
			if( m_p_text == null )
				return;

			m_textSize =  textSize;
			m_p_text.setTextSize( textSize );
		}

		/**
		 * Used only to scale the text origin in onDraw.
		 */
		public void SetZoomFactor( float zoomFctr ) { m_zoomFactor = zoomFctr; }

		@Override
		protected void onDraw( Canvas canvas )
		{

			// The Rect is allocated once and reused on every draw.
			if( m_drawingRect == null )
				m_drawingRect = new Rect();

			this.getDrawingRect( m_drawingRect );

			// Four lines trace the drawing rectangle's edges with the half-width paint.
			canvas.drawLine( m_drawingRect.left,     m_drawingRect.top,      m_drawingRect.right,  m_drawingRect.top,      m_p_halfFrame );
			canvas.drawLine( m_drawingRect.right,    m_drawingRect.top,      m_drawingRect.right,  m_drawingRect.bottom,   m_p_halfFrame );
			canvas.drawLine( m_drawingRect.right,    m_drawingRect.bottom,   m_drawingRect.left,   m_drawingRect.bottom,   m_p_halfFrame );
			canvas.drawLine( m_drawingRect.left,     m_drawingRect.bottom,   m_drawingRect.left,   m_drawingRect.top,      m_p_halfFrame );

			// Text origin scales with zoom; top is the baseline y. At zoom 1.5, left is (int)4.5 =
			// 4 and top is (int)34.5 = 34.
			int left = (int)( 3 * m_zoomFactor);
			int top  = (int)(23 * m_zoomFactor);

			canvas.drawText( (String) this.getText(), left, top, m_p_text);
		}//onDraw()
	}//class ColHeader{}

	private boolean           m_bNurseMode   = true;
	/**
	 * Read by InitializeColWidth to choose between the initial image size and zero.
	 */
	private boolean           m_bShowImage   = true;
	private ColHeader         header_rm;
	private ColHeader         header_bd;
	private ColHeader         header_name;
	private ColHeader         header_pid;
	private ColHeader         header_sex;
	private ColHeader         header_birthday;
	private ColHeader         header_yomi;
	private ColHeader         header_initial;
	private ColHeader         header_tel;
	private ColHeader         header_address;
	/**
	 * Blank header covering the image slot; it is absent from the index mapping and from
	 * Get_list_ColHeader, so layout changes only its size.
	 */
	private ColHeader         header_image;

	/**
	 * Current pixel widths, passed as each displayed column's minimum width to the rectangle
	 * computation.
	 */
	private int m_colWidthRm;
	private int m_colWidthBd;
	private int m_colWidthName;
	private int m_colWidthPid;
	private int m_colWidthSex;
	private int m_colWidthBirthday;
	private int m_colWidthYomi;
	private int m_colWidthInitial;
	private int m_colWidthTel;
	private int m_colWidthAddress;

	/**
	 * Unzoomed widths, set only in sentence mode; UpdateColumnWidth rescales from these.
	 */
	private int m_colWidthRm_zoom_0;
	private int m_colWidthBd_zoom_0;
	private int m_colWidthName_zoom_0;
	private int m_colWidthPid_zoom_0;
	private int m_colWidthSex_zoom_0;
	private int m_colWidthBirthday_zoom_0;
	private int m_colWidthYomi_zoom_0;
	private int m_colWidthInitial_zoom_0;
	private int m_colWidthTel_zoom_0;
	private int m_colWidthAddress_zoom_0;

	/**
	 * Background shared by the layout and each header.
	 */
	private int m_colHeaderColor = Color.rgb( 160, 160, 192 );
	private int m_textColor      = Color.BLACK;

	/**
	 * Current text size; m_textSize_zoom_0 keeps the default so each zoom change scales from the
	 * same base.
	 */
	private float m_textSize;
	private float m_textSize_zoom_0;

	/**
	 * Last factor given to SetZoomFactor; it starts at 1 even though the constructor sizes text
	 * and height from the global zoom ratio.
	 */
	private float m_zoomFactor = 1;

	private int m_colHeight;
	private int m_colHeight_zoom_0;

	/**
	 * Order matters: sizes and widths are computed and m_listView is stored before
	 * InitializeControl adds and lays out the headers.
	 */
	public ColHeaderLayout( Context context, PatientListView listView, boolean bNurseMode, boolean bShowImage )
	{
		super( context );

		m_context = context;

		m_bNurseMode = bNurseMode;
		m_bShowImage = bShowImage;

		m_textSize_zoom_0 = UI_Global.Get_default_PatientListView_TextSize();
		float zoom = UI_Global.Get_PatientListView_ZoomRatio();

		m_textSize = m_textSize_zoom_0 * zoom;

		m_colHeight_zoom_0 = COLUMN_HEIGHT;
		// e.g. 60 at zoom 1.5 gives 90.
		m_colHeight        = (int)( m_colHeight_zoom_0 * zoom );

		m_listView = listView;

		this.setBackgroundColor( m_colHeaderColor );

		this.InitializeColWidth();
		this.InitializeControl( context );
	}

	/**
	 * Sentence mode stores base widths and scales them by the global zoom, so later zoom changes
	 * can rescale them. Other modes use density-adjusted widths, with wider Tel and Address (200
	 * and 250 against 70 and 120), which UpdateColumnWidth leaves unchanged.
	 */
	public void InitializeColWidth()
	{
		if( this.IsSentenceMode() )
		{
			m_colWidthRm_zoom_0       =  60;
			m_colWidthBd_zoom_0       =  60;
			m_colWidthName_zoom_0     = 190;
			m_colWidthPid_zoom_0      =  80;
			m_colWidthSex_zoom_0      =  50;
			m_colWidthBirthday_zoom_0 = 120;
			m_colWidthYomi_zoom_0     = 120;
			m_colWidthInitial_zoom_0  =  70;
			m_colWidthTel_zoom_0      =  70;
			m_colWidthAddress_zoom_0  = 120;

			float zoom = UI_Global.Get_PatientListView_ZoomRatio();

			// e.g. Name 190 at zoom 1.25 gives (int)237.5 = 237.
			m_colWidthRm       = (int)( m_colWidthRm_zoom_0       * zoom );
			m_colWidthBd       = (int)( m_colWidthBd_zoom_0       * zoom );
			m_colWidthName     = (int)( m_colWidthName_zoom_0     * zoom );
			m_colWidthPid      = (int)( m_colWidthPid_zoom_0      * zoom );
			m_colWidthSex      = (int)( m_colWidthSex_zoom_0      * zoom );
			m_colWidthBirthday = (int)( m_colWidthBirthday_zoom_0 * zoom );
			m_colWidthYomi     = (int)( m_colWidthYomi_zoom_0     * zoom );
			m_colWidthInitial  = (int)( m_colWidthInitial_zoom_0  * zoom );
			m_colWidthTel      = (int)( m_colWidthTel_zoom_0      * zoom );
			m_colWidthAddress  = (int)( m_colWidthAddress_zoom_0  * zoom );
		}
		else
		{
			m_colWidthRm       = UI_Global.AdjustByDensityAndResol(  60, m_context );
			m_colWidthBd       = UI_Global.AdjustByDensityAndResol(  60, m_context );
			m_colWidthName     = UI_Global.AdjustByDensityAndResol( 190, m_context );
			m_colWidthPid      = UI_Global.AdjustByDensityAndResol(  80, m_context );
			m_colWidthSex      = UI_Global.AdjustByDensityAndResol(  50, m_context );
			m_colWidthBirthday = UI_Global.AdjustByDensityAndResol( 120, m_context );
			m_colWidthYomi     = UI_Global.AdjustByDensityAndResol( 120, m_context );
			m_colWidthInitial  = UI_Global.AdjustByDensityAndResol(  70, m_context );
			m_colWidthTel      = UI_Global.AdjustByDensityAndResol( 200, m_context );
			m_colWidthAddress  = UI_Global.AdjustByDensityAndResol( 250, m_context );
		}

		// Image size ignores zoom in both modes.
		m_initImageWidth  = UI_Global.AdjustByDensityAndResol( 60, m_context );
		m_initImageHeight = UI_Global.AdjustByDensityAndResol( 80, m_context );

		if( m_bShowImage )
		{
			m_imageWidth  = m_initImageWidth;
			m_imageHeight = m_initImageHeight;
		}
		else
		{
			m_imageWidth  = 0;
			m_imageHeight = 0;
		}
	}

	public void InitHeader( ColHeader header, String str, int left, int top, int width, int height )
	{
		// Adding first gives the child default RelativeLayout.LayoutParams, which the cast below
		// relies on; positions are plain top-left margins with no relative rules.
		this.addView( header );

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) header.getLayoutParams();

		params.leftMargin = left;
		params.topMargin  = top;
		params.width      = width;
		params.height     = height;

		header.setLayoutParams( params );
		header.setText( str );
		header.setBackgroundColor( m_colHeaderColor );
		header.setHorizontallyScrolling( true );
		header.setTextColor( m_textColor );
		// TextView.setTextSize(float) reads the value as sp, while onDraw paints with the pixel
		// size held in m_p_text.
		header.setTextSize( m_textSize );
		header.setClickable( true );
		header.setOnClickListener( m_listView.GetOnColumnClickListener() );
	}//InitHeader()

	/**
	 * Reuses the view's existing params, so the view must already be added to this layout.
	 */
	public void SetTextViewLayoutParams( TextView tv, int left, int top, int width, int height )
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();

		params.leftMargin = left;
		params.topMargin  = top;
		params.width      = width;
		params.height     = height;

		tv.setLayoutParams( params );
	}//SetTextViewLayoutParams()

	/**
	 * ColumnHeader のレイアウト
	 * @param list_disp :  表示列の TextView のリスト
	 * @param list_hide :  非表示列の TextView のリスト
	 * @param list_minWidth : リストアイテムの最小幅
	 */

	private void OrganizeTextViewLayout( List<TextView> list_disp, List<TextView> list_hide, List<Integer> list_minWidth )
	{
		// The separator is half the row height, e.g. 45 for a 90 px row.
		int height_cellSeperator = m_colHeight / 2;
		int leftMarginLeftGap    = 0;

		int width_max = UI_Global.GetScreenWidth( m_context );

		int cnt1 = list_disp.size();
		for( int i = 0; i < cnt1; i++ )
		{
			TextView tv = list_disp.get( i );

			// A null entry stops the whole layout and leaves later views and all positions
			// unchanged.
			if( tv == null )
				return;

			tv.setVisibility( VISIBLE );
		}

		int cnt2 = list_hide.size();
		for( int i = 0; i < cnt2; i++ )
		{
			TextView tv = list_hide.get( i );

			if( tv == null )
				return;

			tv.setVisibility( GONE );
		}

		// One rectangle is expected per displayed header, built from the screen width, row height,
		// minimum widths, separator height, image width and a zero left gap.
		List<Rect> list_rect = PatientListView.GetListItemRectList( UI_Global.GetScreenWidth( m_context ), m_colHeight, list_minWidth, height_cellSeperator, m_imageWidth, leftMarginLeftGap );

		int cnt3 = list_rect.size();

		// On a count mismatch the visibility changes remain applied, but positions keep their old
		// values.
		if( cnt3 != cnt1 )
		{
			DrsLog.i( "ui_", "in colHeaderLayout.OrganizeTextViewLayout(List<TextView> displayList, List<TextView> hideList, List<Integer> cellMinWidthList),"
																								+ "      cnt3 is not cnt1" );
			return;
		}

		for( int i = 0; i < cnt3; i++ )
		{
			Rect rect = list_rect.get( i );
			// The i-th displayed header takes the i-th rectangle, so list order decides placement.
			SetTextViewLayoutParams( list_disp.get(i), rect.left, rect.top, rect.width(), rect.height() );
		}

		// The image header spans from the top to the bottom of the last rectangle (top 45 plus
		// height 45 gives 90); with no displayed columns its height stays 0.
		int width  = m_imageWidth;
		int height = 0;

		if( cnt3 >= 1 )
		{
			Rect rect = list_rect.get( cnt3 - 1 );
			height = rect.top + rect.height();
		}

		SetTextViewLayoutParams( header_image, 0, 0, width, height );
	}//OrganizeTextViewLayout()


	/**
	 * Falls back to the default checkbox list when the preference list is unset.
	 */
	private List<UI_Global.CheckBoxInfo> Get_list_info()
	{
		List<UI_Global.CheckBoxInfo> list_info = UI_Global.PreferenceInfo.m_list_patientInfoSelection;

		if( list_info == null )
			list_info = PatientListView.GetDefaultCheckBoxInfoList();

		return list_info;
	}

	public void UpdateColumnDisplay()
	{
		this.OrganizeTextViewLayout();
	}

	/**
	 *  UpdateColumnDisplay() もしくは別の部分からよばれる
	 */
	public void OrganizeTextViewLayout()
	{
		ColHeader col;

		List<UI_Global.CheckBoxInfo> list_info = this.Get_list_info();

		// An empty preference list is treated the same as an unset one.
		if( ( list_info == null ) || ( list_info.size() == 0 ) )
			list_info = PatientListView.GetDefaultCheckBoxInfoList();

		List<TextView> 	 list_disp = new LinkedList<TextView>();
		List<TextView>   list_hide = new LinkedList<TextView>();
		List<Integer>    list_minWidth = new LinkedList<Integer>();

		int cnt = list_info.size();

		col = null;
		int width   = 0;

		for( int i = 0; i < cnt; i++ )
		{
			UI_Global.CheckBoxInfo info = list_info.get( i );

			// Maps each info index to its header and current width.
			if( info.m_idx == UI_Global.INDEX_NAME )
			{
				col   = header_name;
				width = m_colWidthName;
			}
			else if( info.m_idx == UI_Global.INDEX_PID )
			{
				col   = header_pid;
				width = m_colWidthPid;
			}
			else if( info.m_idx == UI_Global.INDEX_SEX )
			{
				col   = header_sex;
				width = m_colWidthSex;
			}
			else if( info.m_idx == UI_Global.INDEX_YOMI )
			{
				col   = header_yomi;
				width = m_colWidthYomi;
			}
			else if( info.m_idx == UI_Global.INDEX_INITIAL )
			{
				col   = header_initial;
				width = m_colWidthInitial;
			}
			else if( info.m_idx == UI_Global.INDEX_BIRTHDAY )
			{
				col   = header_birthday;
				width = m_colWidthBirthday;
			}
			else if( info.m_idx == UI_Global.INDEX_RM )
			{
				col   = header_rm;
				width = m_colWidthRm;
			}
			else if( info.m_idx == UI_Global.INDEX_BD )
			{
				col   = header_bd;
				width = m_colWidthBd;
			}
			else if( info.m_idx == UI_Global.INDEX_TEL )
			{
				col   = header_tel;
				width = m_colWidthTel;
			}
			else if( info.m_idx == UI_Global.INDEX_ADDRESS )
			{
				col   = header_address;
				width = m_colWidthAddress;
			}

			if( col != null )
			{
				// Checked entries are displayed with their width as a minimum; unchecked ones are
				// set GONE.
				if( info.m_bChecked )
				{
					list_disp.add( col );
					list_minWidth.add( width );
				}
				else
					list_hide.add( col );
			}//if( col )
		}//for 1

		this.OrganizeTextViewLayout( list_disp, list_hide, list_minWidth );
	}

	/**
	 * Creates eleven headers and adds each at zero size through InitHeader; the final layout call
	 * gives them real positions.
	 */
	public void InitializeControl( Context context )
	{
		header_rm        = new ColHeader( m_context );
		header_bd        = new ColHeader( m_context );
		header_name      = new ColHeader( m_context );
		header_pid       = new ColHeader( m_context );
		header_sex       = new ColHeader( m_context );
		header_birthday  = new ColHeader( m_context );
		header_yomi      = new ColHeader( m_context );
		header_initial   = new ColHeader( m_context );
		header_tel       = new ColHeader( m_context );
		header_address   = new ColHeader( m_context );
		header_image     = new ColHeader( m_context );

		InitHeader( header_rm,        "Rm",         0,                0,   0, 0 );
		InitHeader( header_bd,        "Bd",         0,                0,   0, 0 );
		InitHeader( header_name,      "Name",       0,                0,   0, 0 );
		InitHeader( header_pid,       "Pid",        0,                0,   0, 0 );
		InitHeader( header_sex,       "Sex",        0,                0,   0, 0 );
		InitHeader( header_birthday,  "Birthday",   0,                0,   0, 0 );
		InitHeader( header_yomi,      "Yomi",       0,                0,   0, 0 );
		InitHeader( header_initial,   "Initial",    0,                0,   0, 0 );
		InitHeader( header_tel,       "Tel",        0,                0,   0, 0 );
		InitHeader( header_address,   "Address",    0,                0,   0, 0 );
		InitHeader( header_image,     "",           0,                0,   0, 0 );

		this.OrganizeTextViewLayout();
	}

	public void SetIsNurseMode( boolean isNurseMode )
	{
		m_bNurseMode = isNurseMode;
	}

	public boolean GetIsNurseMode()
	{
		return m_bNurseMode;
	}

	/**
	 * Switches the reserved image space between its initial size and zero, then lays out again so
	 * the columns shift.
	 */
	public void SetShowImage( boolean Bln_NeedImageShow )
	{
		if( Bln_NeedImageShow )
		{
			m_imageWidth  = m_initImageWidth;
			m_imageHeight = m_initImageHeight;
		}
		else
		{
			m_imageWidth = 0;
			m_imageHeight = 0;
		}

		this.OrganizeTextViewLayout();
	}

	/**
	 * The mode is global and is read on each call, so widths depend on the mode in effect when
	 * InitializeColWidth or UpdateColumnWidth runs.
	 */
	public boolean IsSentenceMode() { return( UI_Global.m_patientListInfoMode == UI_Global.PatientListInfoMode.SENTENCE_MODE ); }

	/**
	 * Recomputes text size and row height from the stored base values, rescales widths, and pushes
	 * the new size into each header's paint before applying new rectangles. For example, zoom 2
	 * turns text 20 into 40 and height 60 into 120.
	 */
	public void SetZoomFactor( float zoomfactor )
	{
		m_zoomFactor = zoomfactor;

		int fontSize_px = (int)( m_textSize_zoom_0 * m_zoomFactor );
		m_textSize = fontSize_px;
		m_colHeight = (int)( m_colHeight_zoom_0 * m_zoomFactor );

		this.UpdateColumnWidth();
		this.UpdateColumnHeight();
		this.Update_font_and_zoom_factor_AllHeaders( fontSize_px, m_zoomFactor );
		this.OrganizeTextViewLayout();
	}



	/**
	 * Only the ten field headers are updated, so header_image keeps its constructor paint size.
	 */
	public void Update_font_and_zoom_factor_AllHeaders( int fontSize_px, float zoomFctr )
	{
		ColHeader header;
		List<ColHeader> list = new ArrayList<ColHeader>();

		// Returns early only if the helper rejects the list; a fresh ArrayList is never null.
		if( Get_list_ColHeader( list ) == false )
			return;

		int cnt = list.size();
		for( int i = 0; i < cnt; i++ )
		{
			header = list.get( i );

			if( header != null )
			{
				header.SetPaintTextSize( fontSize_px );
				header.SetZoomFactor( zoomFctr );
			}
		}
	}

	/**
	 * Column height の更新
	 */

	public void UpdateColumnHeight()
	{
		// Gives the same value that SetZoomFactor has just computed.
		m_colHeight = (int)( m_zoomFactor * m_colHeight_zoom_0 );
	}


	/**
	 * Column width の更新
	 */

	public void UpdateColumnWidth()
	{
		// Non-sentence widths are density-based and do not change with zoom.
		if( !this.IsSentenceMode() )
			return;

		float zoom  = m_zoomFactor;

		m_colWidthRm       = (int)( m_colWidthRm_zoom_0       * zoom );
		m_colWidthBd       = (int)( m_colWidthBd_zoom_0       * zoom );
		m_colWidthName     = (int)( m_colWidthName_zoom_0     * zoom );
		m_colWidthPid      = (int)( m_colWidthPid_zoom_0      * zoom );
		m_colWidthSex      = (int)( m_colWidthSex_zoom_0      * zoom );
		m_colWidthBirthday = (int)( m_colWidthBirthday_zoom_0 * zoom );
		m_colWidthYomi     = (int)( m_colWidthYomi_zoom_0     * zoom );
		m_colWidthInitial  = (int)( m_colWidthInitial_zoom_0  * zoom );
		m_colWidthTel      = (int)( m_colWidthTel_zoom_0      * zoom );
		m_colWidthAddress  = (int)( m_colWidthAddress_zoom_0  * zoom );
	}//UpdateColumnWidth()


	/**
	 * Appends the ten field headers in fixed order to the caller's list without clearing it; it
	 * returns false only for a null list.
	 */
	public boolean Get_list_ColHeader( List<ColHeader> list )
	{
		if( list == null )
			return false;

		list.add( header_rm       );
		list.add( header_bd       );
		list.add( header_name     );
		list.add( header_pid      );
		list.add( header_sex      );
		list.add( header_birthday );
		list.add( header_yomi     );
		list.add( header_initial  );
		list.add( header_tel      );
		list.add( header_address  );

		return true;
	}

}//class ColHeaderLayout extends RelativeLayout{}
