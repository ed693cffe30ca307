/*
 * Paints a scrollable time grid for an ASV_GridView onto an Android Canvas: grid lines, a fixed
 * left title column, a month/day header and a graph area. Draw_impl shifts the canvas by the
 * view's scroll offsets and then draws in a set order: vertical lines, horizontal lines, titles,
 * header, then graph. Each part is drawn inside its own save/clipRect/restore region, and the
 * canvas is shifted back at the end. All sizes, row and column collections, data and settings are
 * read from the view on every call. Paints are created lazily and cached per instance. Rows are
 * drawn by type: 1 as ShohouRow filled date ranges, 2 as KensaRow ruler and polyline, 3 as
 * DiseaseNameRow filled ranges with an end mark.
 */
package com.jalvaza.androidDrs.asv;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.jalvaza.androidDrs.TempCombo;
import com.jalvaza.androidDrs.UI_Global;

import java.util.ArrayList;

public class Grid_Draw_obj {

	/**
	 * Set only by the constructor and dereferenced on every draw without a null check, so a null
	 * view fails on the first drawing call.
	 */
	private ASV_GridView m_grid_view;
	
    /**
     * Every Get_paint_/Get_text_paint_ getter below follows one pattern: build the Paint on the
     * first call, store it, and return the same instance afterwards, so all callers share one
     * object per role.
     */
    private Paint m_paint_vert_grid_line__month;
	private Paint Get_paint_ver_grid_line__month() {
		if( m_paint_vert_grid_line__month == null ){
			Paint tmp_paint = new Paint();
			tmp_paint.setAntiAlias( true );
			// Month boundaries use a lighter grey than year boundaries (224 against 176), so
			// January lines stand out.
			tmp_paint.setColor( Color.rgb( 224, 224, 224 ) );
			tmp_paint.setStrokeWidth( 1 );
			m_paint_vert_grid_line__month = tmp_paint;
		}
		return m_paint_vert_grid_line__month;
	}
	private Paint m_paint_vert_grid_line__year;
	/**
	 * Also used for all three fixed vertical lines and for the content line of every January
	 * column.
	 */
	private Paint Get_paint_ver_grid_line__year() {
		if( m_paint_vert_grid_line__year == null ){
			Paint tmp_paint = new Paint();
			tmp_paint.setAntiAlias( true );
			tmp_paint.setColor( Color.rgb( 176, 176, 176 ) );
			tmp_paint.setStrokeWidth( 1 );
			m_paint_vert_grid_line__year = tmp_paint;
		}
		return m_paint_vert_grid_line__year;
	}
	private Paint m_paint_hori_grid_line;
	private Paint Get_paint_hori_grid_line() {
		if(	m_paint_hori_grid_line == null ){
			Paint		tmp_paint = new Paint();
			tmp_paint.setAntiAlias( true );
			tmp_paint.setColor( Color.rgb( 192, 192, 192 ) );
			tmp_paint.setStrokeWidth( 1 );
			m_paint_hori_grid_line = tmp_paint;
		}
		return m_paint_hori_grid_line;
	}
	private Paint m_paint_shohou_time_line;
    /**
     * No stroke width is set because this paint is only used with drawRect, where the default FILL
     * style paints the whole date range.
     */
    private Paint Get_paint_shohou_time_line() {
    	if( m_paint_shohou_time_line == null ){
    		Paint tmp_paint = new Paint();
    		tmp_paint.setAntiAlias( true );
    		tmp_paint.setColor( Color.rgb( 51, 153, 255 ) );
    		m_paint_shohou_time_line = tmp_paint;
    	}
    	return m_paint_shohou_time_line;
    }
    private Paint m_paint_dis_row_title_background;
    /**
     * Fills the title cell of disease rows, inset by one pixel so the row's grid lines stay
     * visible.
     */
    private Paint Get_paint_dis_row_title_background() {
    	if( m_paint_dis_row_title_background == null ){
    		Paint tmp_paint = new Paint();
    		tmp_paint.setAntiAlias( true );
    		tmp_paint.setColor( Color.rgb( 235, 235, 235 ) );
    		m_paint_dis_row_title_background = tmp_paint;
    	}
    	return m_paint_dis_row_title_background;
    }
    private Paint m_paint_dis_time_line;
    /**
     * Used as a rectangle fill for disease date ranges, like the shohou paint above.
     */
    private Paint Get_paint_dis_time_line() {
    	if( m_paint_dis_time_line == null ){
    		Paint tmp_paint = new Paint();
    		tmp_paint.setAntiAlias( true );
    		tmp_paint.setColor( Color.rgb( 255, 255, 150 ) );
    		m_paint_dis_time_line = tmp_paint;
    	}
    	return m_paint_dis_time_line;
    }
    private Paint m_paint_kensa_scale_ruler;
    private Paint Get_paint_kensa_scale_ruler(){
    	if( m_paint_kensa_scale_ruler == null ){
    		Paint tmp_paint = new Paint();
    		tmp_paint.setAntiAlias( true );
    		tmp_paint.setColor( Color.rgb( 0, 0, 255 ) );
    		tmp_paint.setStrokeWidth( 1 );
    		m_paint_kensa_scale_ruler = tmp_paint;
    	}
    	return m_paint_kensa_scale_ruler;
    }
    private Paint m_paint_kensa_graph_line;
    /**
     * Draw_kensa_graph stores this paint in a local named paint_kensa_scale_ruler, but it draws
     * the polyline segments, not the ruler.
     */
    private Paint Get_paint_kensa_graph_line(){
    	if(	m_paint_kensa_graph_line == null ){
    		Paint tmp_paint = new Paint();
    		tmp_paint.setAntiAlias( true );
    		tmp_paint.setColor( Color.rgb( 0, 0, 255 ) );
    		tmp_paint.setStrokeWidth( 1 );
    		m_paint_kensa_graph_line = tmp_paint;
    	}
    	return m_paint_kensa_graph_line;
    }
    private Paint m_paint_kensa_graph_point;
    /**
     * STROKE style gives only the ring of each point; it is drawn after the white fill below so
     * the point looks hollow.
     */
    private Paint Get_paint_kensa_graph_point(){
    	if( m_paint_kensa_graph_point == null ){
    		Paint tmp_paint = new Paint();
    		tmp_paint.setAntiAlias( true );
    		tmp_paint.setColor( Color.rgb( 0, 0, 255 ) );
    		tmp_paint.setStrokeWidth( 1 );
    		tmp_paint.setStyle( Paint.Style.STROKE );
    		m_paint_kensa_graph_point = tmp_paint;
    	}
    	return m_paint_kensa_graph_point;
    }
    private Paint m_paint_kensa_graph_point_fill_white;
    /**
     * Drawn first at each point so the white disc hides the polyline ends under the circle.
     */
    private Paint Get_paint_kensa_graph_point_fill_white(){
    	if( m_paint_kensa_graph_point_fill_white == null ){
    		Paint tmp_paint = new Paint();
    		tmp_paint.setAntiAlias( true );
    		tmp_paint.setColor( Color.rgb( 255, 255, 255 ) );
    		tmp_paint.setStyle( Paint.Style.FILL );
    		m_paint_kensa_graph_point_fill_white = tmp_paint;
    	}
    	return m_paint_kensa_graph_point_fill_white;
    }
    
	private TextPaint m_text_paint_title;
	/**
	 * The text size is read from the view only when the paint is first built; the cached paint
	 * keeps that size afterwards.
	 */
	private TextPaint Get_text_paint_title() {
    	if( m_text_paint_title == null ){
    		TextPaint		tmp_text_paint = new TextPaint();
    		tmp_text_paint.setAntiAlias( true );
    		tmp_text_paint.setColor( Color.BLACK );
    		tmp_text_paint.setTextSize( Get_text_size() );
    		m_text_paint_title = tmp_text_paint;
    	}
    	return m_text_paint_title;
    }
	
	private TextPaint m_text_paint_kensa_scale_ruler_text;
	/**
	 * Sized separately from the title text so ruler numbers can be smaller than row labels.
	 */
	private TextPaint Get_text_paint_kensa_scale_ruler_text(){
		if( m_text_paint_kensa_scale_ruler_text == null ){
			TextPaint tmp_text_paint = new TextPaint();
			tmp_text_paint.setAntiAlias( true );
			tmp_text_paint.setColor( Color.BLACK );
			tmp_text_paint.setTextSize( Get_text_size_kensa_scale_ruler_text() );
			m_text_paint_kensa_scale_ruler_text = tmp_text_paint;
		}
		return m_text_paint_kensa_scale_ruler_text;
	}
	private TextPaint m_text_paint_kensa_val;
	/**
	 * Used for the value labels drawn under each graph point.
	 */
	private TextPaint Get_text_paint_kensa_val(){
		if( m_text_paint_kensa_val == null ){
			TextPaint tmp_text_paint = new TextPaint();
			tmp_text_paint.setAntiAlias( true );
			tmp_text_paint.setColor( Color.BLACK );
			tmp_text_paint.setStyle( Paint.Style.STROKE );
			tmp_text_paint.setTextSize( Get_text_size_kensa_val() );
			m_text_paint_kensa_val = tmp_text_paint;
		}
		return m_text_paint_kensa_val;
	}
	private TextPaint m_text_paint_dis_end_status;
	/**
	 * Used for the end mark drawn at the right end of each disease range.
	 */
	private TextPaint Get_text_paint_dis_end_status(){
		if( m_text_paint_dis_end_status == null ){
			TextPaint tmp_text_paint = new TextPaint();
			tmp_text_paint.setAntiAlias( true );
			tmp_text_paint.setColor( Color.BLACK );
			tmp_text_paint.setTextSize( Get_text_size_dis_end_status() );
			m_text_paint_dis_end_status = tmp_text_paint;
		}
		return m_text_paint_dis_end_status;
	}

	private TextPaint m_text_paint_month_row;
	/**
	 * Month and year labels in the header both use this paint.
	 */
	private TextPaint Get_text_paint_month_row() {
    	if( m_text_paint_month_row == null ){
    		TextPaint		tmp_text_paint = new TextPaint();
    		tmp_text_paint.setAntiAlias( true );
    		tmp_text_paint.setColor( Color.BLACK );
    		tmp_text_paint.setStyle( Paint.Style.STROKE );
    		tmp_text_paint.setTextSize( Get_text_size_month_row() );
    		m_text_paint_month_row = tmp_text_paint;
    	}
    	return m_text_paint_month_row;
    }

	
	private TextPaint m_text_paint_day_row;
	/**
	 * Day numbers 1..N in the header of expanded months.
	 */
	private TextPaint Get_text_paint_day_row() {
    	if( m_text_paint_day_row == null ){
    		TextPaint		tmp_text_paint = new TextPaint();
    		tmp_text_paint.setAntiAlias( true );
    		tmp_text_paint.setColor( Color.BLACK );
    		tmp_text_paint.setStyle( Paint.Style.STROKE );
    		tmp_text_paint.setTextSize( Get_text_size_day_row() );
    		m_text_paint_day_row = tmp_text_paint;
    	}
    	return m_text_paint_day_row;
    }
	
	/**
	 * No paint or layout work happens here; everything is built on the first draw.
	 */
	public Grid_Draw_obj( ASV_GridView grid_view ){
		m_grid_view = grid_view;
	}
	
	/**
	 * Clip rects are anchored at 0. For example, with fixed_col_width 200, fixed_row_height 60 and
	 * a 1080x1920 clip they become: vertical content (200,0,1080,1920), horizontal content
	 * (0,60,1080,1920), title (0,60,200,1920), header (200,0,1080,60), graph (200,60,1080,1920).
	 * Grid lines come first, so titles, header text and graph marks are painted over them.
	 */
	public	void	Draw_impl( Canvas canvas ){
		
		final int xOffset = getScrollX();
        final int yOffset = getScrollY();
        final int fixed_col_width = Get_fixed_col_width();
        final int fixed_row_height = Get_fixed_row_height();
    	
        int text_size = Get_text_size();

		// Zero here, but it is added to the opening translate and subtracted in the closing one,
		// so both translates stay symmetric.
		final float nHorOffset = 0;

        float xx = xOffset + nHorOffset;
        // After this shift the fixed lines and regions are drawn at constant coordinates. Each
        // content draw method subtracts xOffset/yOffset itself to place scrolled items.
        canvas.translate( xx, yOffset );
		
        //クリッピングエリアを取得しておく
        Rect clip = new Rect();
        // Read after the translate so the bounds are in the same coordinates as the clip rects
        // built below.
        canvas.getClipBounds( clip );
        
        ///////////////////////////////// ルール描画 ///////////////////////////////////////
        
        {	//縦 ここから
        	//固定部分の縦線を描く
        	Draw_vert_grid_line_fixed( canvas, xOffset, yOffset );

        	// Each clipRect sits between save and restore. Without this, one region's clip would
        	// carry over and narrow every later region.
        	canvas.save();
        	{	//ここからグリッド線を描く
        		// Keeps scrolled month and day lines from crossing into the fixed title column.
        		Rect		clip_rect__content = new Rect( fixed_col_width, 0, clip.width(), clip.height() );
        		canvas.clipRect( clip_rect__content );
        		Draw_vert_grid_line_content( canvas, xOffset, yOffset );
        	}
        	canvas.restore();
        }	//縦 ここまで
        
        {	//横 ここから
        	//ここで横線を描く
        	Draw_hori_grid_line_fixed( canvas, xOffset, yOffset );

        	canvas.save();
        	{	//ここからグリッド線を描く
        		// Keeps scrolled row lines out of the header rows.
        		Rect		clip_rect__content = new Rect( 0, fixed_row_height, clip.width(), clip.height() );
        		canvas.clipRect( clip_rect__content );
        		Draw_hori_grid_line_content( canvas, xOffset, yOffset );
        	}
        	canvas.restore();
        }	//横 ここまで
	        
        ///////////////////////////////// タイトル、年月日部分の描画 ///////////////////////////////////////
        
        ///////////表題概要を表示する部分 	ここから ///////////////////////////////////////
        {
        	//表題部分のクリッピング
        	Rect		clip_rect__title = new Rect( 0, fixed_row_height, fixed_col_width, clip.height() );
        	// The title column scrolls only vertically, so its clip excludes the header to keep
        	// titles from drawing over it.
        	canvas.save();
        	canvas.clipRect( clip_rect__title );
        	
        	//ここでタイトル文字列を描く
        	Draw_title( canvas, xOffset, yOffset );
        	canvas.restore();
        }
        ///////////表題概要を表示する部分 	ここまで ///////////////////////////////////////
        
        ///////////年月日を表示する部分 	ここから ///////////////////////////////////////
        {
        	//上部分のクリッピング
        	Rect		r = new Rect( fixed_col_width, 0, clip.width(), fixed_row_height );
        	// The header scrolls only horizontally; this clip stops month and day text from
        	// spilling into the title column.
        	canvas.save();
        	canvas.clipRect( r );
        	//月と日を描く
        	Draw_md_rows( canvas, xOffset, yOffset );
        	canvas.restore();
        }
        ///////////年月日を表示する部分 	ここまで ///////////////////////////////////////
        
        ///////////グラフ描画部分 	ここから ///////////////////////////////////////
        {
        	//クリッピング領域設定
        	Rect				rect = new Rect( fixed_col_width, fixed_row_height, clip.width(), clip.height() );
        	// Graph items are limited to the scrolled body, right of the titles and below the
        	// header.
        	canvas.save();
        	canvas.clipRect( rect );
        	Draw_graph( canvas, xOffset, yOffset );
        	// The closing translate after this restore undoes the opening one exactly, leaving the
        	// caller's canvas matrix as it was before Draw_impl.
        	canvas.restore();
        }
        ///////////グラフ描画部分 	ここまで ///////////////////////////////////////
        
        canvas.translate(-(nHorOffset+xOffset), -yOffset);
	}

	
    /**
     * 縦方向のグリッドラインを固定表示 （描画用）
     * 
     * @param canvas
     * @param xOffset
     * @param yOffset
     */
		private void Draw_vert_grid_line_fixed( 
                Canvas canvas, 
		int xOffset, int yOffset ) {
	    
	    	// Draws three full-height lines at x = 0, x = fixed_col_width and x = total width, all
	    	// with the year paint. The offsets are not subtracted, so these lines stay put while
	    	// content scrolls. Example: fixed width 200 and total 3000 give lines at 0, 200 and
	    	// 3000.
	    	int start_x = 0 + Get_fixed_col_width();
	    	int start_y = 0;
	        int right = Get_total_width();
	    	int bottom = Get_total_height();
	        
	        Paint paint_hori_grid_line = Get_paint_ver_grid_line__year();

	        	float	_1_st_4_start_x = 0.0f;
	        	float	_1_st_4_end_y = bottom + 0.0f;
	        		// 1st
	            canvas.drawLine(
		        		_1_st_4_start_x, start_y,
		               _1_st_4_start_x, _1_st_4_end_y,
		               paint_hori_grid_line);
	        		
	            
	        // 2nd
    		float	_2_nd_4_start_x = start_x;
    		float	_2_nd_4_end_y = bottom + 0.0f;

	        	canvas.drawLine(
		        		_2_nd_4_start_x, start_y,
		               _2_nd_4_start_x, _2_nd_4_end_y,
		               paint_hori_grid_line);
	        
	            
	        // 3rd
    		float	_3_rd_4_start_x = right + 0.0f;
    		float	_3_rd_4_end_y = bottom + 0.0f;

	        canvas.drawLine(
	        		_3_rd_4_start_x, start_y,
		               _3_rd_4_start_x, _3_rd_4_end_y,
		               paint_hori_grid_line);
        
	    }

		// 右の部分
		private void Draw_vert_grid_line_content( 
                Canvas canvas, 
		int xOffset, int yOffset ) {
	    
	    	// Draws one full-height line at each month column's left edge. If the month is
	    	// expanded, it also draws one line per day below the month row. Example: Get_left 500
	    	// and xOffset 300 give x 200; with width_day 20 and 30 days, day lines fall at 200,
	    	// 220, …, 780.
	    	int start_x = 0 + Get_fixed_col_width();
	    	int fixed_row_height = Get_fixed_row_height();
	        int line_height = 0 + get_line_height();
	        int right = Get_total_width();
	        int bottom = Get_total_height();
	        int start_y = 0;
	        
	        Paint		paint_ver_grid_line__month = Get_paint_ver_grid_line__month();			
	        Paint		paint_ver_grid_line__year = Get_paint_ver_grid_line__year();	
	        
			Grid_col_collection	col_collection = Get_col_collection();
			ArrayList< Month_col_info >	list_month_col = col_collection.Get_list_month_col_info();
			int size = list_month_col.size();
	        
	        for(int i = 0; i < size ; i++ ){
	        	Month_col_info	ci = list_month_col.get( i );
	    		int				year = ci.m_year;
	    		int				month = ci.m_month;
	    		boolean 		b_expanded = ci.m_b_expanded;
	    		// Get_left is a content coordinate; subtracting the horizontal scroll moves it
	    		// into the translated canvas.
	    		int left = ci.Get_left() - xOffset;

	        	{
		        	float	_1_st_4_start_x = left;
		        	float	_1_st_4_end_y = bottom;
		        	Paint paint_vert_grid_line;
		        	// January lines use the darker year paint and all other months the lighter
		        	// month paint; the chosen paint is also reused for that month's day lines.
		        	if( month ==  1 ){
		        		paint_vert_grid_line = paint_ver_grid_line__year;
		        	}
		        	else{
		        		paint_vert_grid_line = paint_ver_grid_line__month; 
		        	}
		        	
			        canvas.drawLine(
			        		_1_st_4_start_x, start_y,
			               _1_st_4_start_x, _1_st_4_end_y,
			               paint_vert_grid_line );
		        	
		        	//日の区切り線を描画する
		        	if( b_expanded ){
		        			//日を展開して表示する
		            	int month_row_height = get_month_row_height();
		            	int width_day = ci.Get_width_day();
		            	// Day lines start at the month row height, so they cross the day-number
		            	// row and the body but not the month-name row.
		            	int row_start_top_day = month_row_height + 0;
		            	int row_start_left_day = left;
		            	int total_date = ci.Get_num_of_days();
		            	// At k = 0 the day line lies on the month line itself. The last day's
		            	// right edge is drawn by the next month's line, so each month draws
		            	// exactly Get_num_of_days lines.
		            	for( int k = 0; k < total_date; k++ ){
		            		float	_2_rd_4_start_x = row_start_left_day;
		            		float	_2_rd_4_start_y = row_start_top_day;
			        		float	_2_rd_4_end_y = bottom;
		        			
			        		canvas.drawLine(
					        		_2_rd_4_start_x, _2_rd_4_start_y,
					               _2_rd_4_start_x, _2_rd_4_end_y,
					               paint_vert_grid_line );
			        		
			        		// 表示部分の移動（次の要素の始点）
	                        row_start_left_day += width_day;
			            		
		            	}	//for

		        	}	//if
	        	}
	        }	//for
	    }
    

	/**
	 * 横方向のグリッドラインを固定表示 （描画用）
	 * 
	 * @param canvas
	 * @param xOffset
	 * @param yOffset
	 */
	private void Draw_hori_grid_line_fixed( 
                 Canvas canvas, 
	int xOffset, int yOffset )
	{

	    	// Draws four lines across the whole width at fixed heights: the top edge, below the
	    	// month row, below the whole header, and at the total height. The offsets are not
	    	// used, so these lines stay fixed during scrolling.
	    	int	fixed_row_height = Get_fixed_row_height();
	    	int	month_row_height = get_month_row_height();
	        int right = Get_total_width();
	        int bottom = Get_total_height();
	        
	        Paint paint_hori_grid_line = Get_paint_hori_grid_line();			

	            // 1st
        	float	_1_st_4_start_x = 0.0f;
        	float	_1_st_4_start_y = 0.0f;
	        float _1_st_4_end_x	= right + 0.0f;
	        canvas.drawLine(
	        		_1_st_4_start_x, _1_st_4_start_y,
	               _1_st_4_end_x, _1_st_4_start_y,
	               paint_hori_grid_line );
	        	// 2nd 月の行の下
	        _1_st_4_start_y = month_row_height + 0.0f;
	        _1_st_4_end_x = right + 0.0f;
	        canvas.drawLine(
	        		_1_st_4_start_x, _1_st_4_start_y,
	               _1_st_4_end_x, _1_st_4_start_y,
	               paint_hori_grid_line );
	        	// 3rd 固定行の下
	        _1_st_4_start_y = fixed_row_height + 0.0f;
	        _1_st_4_end_x = right + 0.0f;
	        canvas.drawLine(
	        		_1_st_4_start_x, _1_st_4_start_y,
	               _1_st_4_end_x, _1_st_4_start_y,
	               paint_hori_grid_line );

	        	// 4th 全体の下
	        _1_st_4_start_y = bottom + 0.0f;
	        _1_st_4_end_x = right + 0.0f;
	        canvas.drawLine(
	        		_1_st_4_start_x, _1_st_4_start_y,
	               _1_st_4_end_x, _1_st_4_start_y,
	               paint_hori_grid_line );
	            
	    }
	
	// 下の部分の描画
	private void Draw_hori_grid_line_content( 
            Canvas canvas, 
			int xOffset, int yOffset )
	{

	    	// Draws a line at the top edge of each shown row across the full width. Rows whose
	    	// Get_b_show is false get no line, and later rows keep their own Get_top, so hiding a
	    	// row does not shift the others here.
	    	int	fixed_col_width = Get_fixed_col_width();
	    	int	fixed_row_height = Get_fixed_row_height();
	        int line_height = get_line_height();
	        int right = Get_total_width();
	        int bottom = Get_total_height();
	        
	        Paint paint_hori_grid_line = Get_paint_hori_grid_line();			
			ArrayList< GridRow >	list_row = Get_row_collection().Get_list_grid_row();
	                
	        int size = list_row.size();
        	int row_top = -yOffset;
        	
        f:
	        for(int i = 0; i < size ; i++ ){
	        	GridRow		row = list_row.get( i );
	        	boolean		b_show = row.Get_b_show();
	        	
	        	if( b_show == false ){
	        		continue f;
	        	}
	        	// Row tops are content coordinates; subtracting the vertical scroll moves them
	        	// into the translated canvas, for example top 400 at yOffset 150 gives y 250.
	        	row_top = row.Get_top() - yOffset;
	        	
		        float _1_st_4_start_x	= 0 + 0.0f;
		        float _1_st_4_start_y	= row_top;
		        float _1_st_4_end_x		= right + 0.0f;
		        	// 行の上端の罫線を描画する。
		        canvas.drawLine(
		        		_1_st_4_start_x, _1_st_4_start_y,
		               _1_st_4_end_x, _1_st_4_start_y,
		               paint_hori_grid_line );
	        }	//f
	            
}
	
	/**
	 * Only the row-based variant is used for drawing titles.
	 */
	private void	Draw_title( Canvas canvas, int xOffset, int yOffset ){
		Draw_title__temp2( canvas, xOffset, yOffset );
	}

	/**
	 * Stacks names from three data lists at line_height spacing, starting at fixed_row_height -
	 * yOffset. The order is independent shohou items, then kensa items, then disease names.
	 * Example: fixed_row_height 60, yOffset 0 and line_height 30 give baselines 60, 90, 120 and so
	 * on.
	 */
	private void	Draw_title__temp1( Canvas canvas, int xOffset, int yOffset ){
    	
    	int fixed_col_width = Get_fixed_col_width();
        int fixed_row_height = Get_fixed_row_height();
        int line_height = get_line_height();
        
        TextPaint paint = Get_text_paint_title();
        int row_start_top = 0 + fixed_row_height - yOffset;
        ////////////// 最初のタイトルの表示 ここから ///////////////////
        {
    		ArrayList< TempShohouItem >	list_shohou = Get_asv_data().Get_list_indep_sho_item(); 
			int size = list_shohou.size();
	
	        for (int i = 0; i < size ; i++) {
	        	TempShohouItem		shohou = list_shohou.get( i );
	        	String				name = shohou.m_name;
	            canvas.drawText( name, 0, row_start_top, paint);
	            row_start_top += line_height;
	        }
        }
        ////////////// 最初のタイトルの表示 ここまで ///////////////////

        ////////////// 四角ケンサの表示 ここから ///////////////////
        {
        	// row_start_top carries on from the previous list, so the first kensa name sits one
        	// line below the last shohou name.
        	ArrayList< TempKensaItemDataAllCvisit > atal = Get_asv_data().Get_pAllKensaItemAllCvisit().GetListKensaItemDataAllCvisit();
        	int kensa_row_count = atal.size();
	        for (int i = 0; i < kensa_row_count ; i++) {
	        		TempKensaItemDataAllCvisit	ki = atal.get( i );
	            	String		name = ki.Get_name();
	                canvas.drawText( name, 0, row_start_top, paint);
	                row_start_top += line_height;
	        }
        }
        ////////////// 四角ケンサの表示 ここまで ///////////////////

        ///////// 病名部分の表示 	ここから  ///////
        {
        	// Disease names continue the same running baseline after the kensa names.
        	ArrayList<DiseaseNameRowData>		list_disease = Get_asv_data().Get_list_disease_name_row_data(); 
	        	int size = list_disease.size(); 
	        for (int i = 0; i < size ; i++) {
	        	DiseaseNameRowData		dis = list_disease.get( i );
	        	String	dis_name = dis.GetStrDiseaseName();
	        	
	            canvas.drawText(dis_name, 0, row_start_top, paint);
	            row_start_top += line_height;
	        }
        }
        ///////// 病名部分の表示 	ここまで  ///////
    }
	
	private void	Draw_title__temp2( Canvas canvas, int x_offset, int y_offset ){
    	
    	// Walks the grid rows in order, skips hidden rows and rows outside the view height, and
    	// draws each row's title by type. Unlike Draw_title__temp1, positions come from each row's
    	// own m_top and m_height.
    	int fixed_col_width = Get_fixed_col_width();
        int fixed_row_height = Get_fixed_row_height();
        
        int right_edge = fixed_col_width + 0;
        	// テキスト出力のベースライン
        int text_base_line = m_grid_view.Get_text_size();
        
        Paint	paint_dis_row_title_background = Get_paint_dis_row_title_background();
        TextPaint paint = Get_text_paint_title();
        
        final int	view_height = m_grid_view.getHeight();
        
        Setting_ASV			setting = Get_setting();
        
        // Both flags are passed to the shohou rows and change which text lines they return.
        final boolean		b_show_unnecessary_id3 = setting.Get_b_show_unnecessary_id3();
        final boolean		b_show_nomikata = setting.Get_b_show_nomikata();
        
        {
        	// A local copy of the vertical offset used for row placement; the original y_offset is
        	// passed to Draw_kensa_title, which subtracts it itself.
        	int		y_offset_2 = y_offset;
        	
        	Grid_row_collection	grid_row_collection = Get_row_collection();
			ArrayList< GridRow >	list_row = grid_row_collection.Get_list_grid_row(); 
	                
	        int size = list_row.size();

	        f:
		        for (int i = 0; i < size ; i++) {
		        	GridRow row = list_row.get( i );
		        	boolean		b_show = row.Get_b_show();
		
		        	if( b_show == false ){
		        		continue f;
		        	}

		        	int				top = row.m_top - y_offset_2;
		        	int				bottom = top + row.m_height;
		        	
		        		//表示領域にあるかどうかチェックする
		        	if( bottom < 0 || top > view_height ){
		        		continue f;
		        	}
		
		    		int	row_type = row.Get_row_type();
		    		// Row types other than 1, 2 and 3 get no title.
		    		switch( row_type ){
		    		case 1:		// 処方
		    			{
			            	// The cast depends on type 1 rows being ShohouRow; any other class
			            	// throws ClassCastException here.
			            	ShohouRow	r = (ShohouRow)row;
			                
			                int		grid_line_height = get_line_height();
			                ArrayList< String > array_list = new ArrayList< String >();
			                r.Get_display_text_by_criterion_02( array_list, b_show_unnecessary_id3, b_show_nomikata );
			                int size_str = array_list.size();
			                // Lines follow at grid_line_height spacing. Example: top 120, text
			                // size 24 and line height 30 give baselines 144, 174, 204. Extra lines
			                // are clipped only by the title region, not by the row's bottom.
			                int row_start_top_mem = top + text_base_line;
			                for(int j = 0; j < size_str; j++ ){
			                	String		str = array_list.get( j );
			                    canvas.drawText( str, 0, row_start_top_mem, paint);
			                    row_start_top_mem += grid_line_height;
			                }
		    			}
		                break;
		    		case 2:		// 検査
		    			Draw_kensa_title( canvas, x_offset, y_offset, (KensaRow)row );
		    			break;
		    		case 3:		// 病名
		    			{
		    				// Inset by one pixel on both sides so the fill does not cover this
		    				// row's top line or the next row's top line.
		    				int bottom_4_fill = bottom - 1;
		    				int top_4_fill = top + 1;
				    		//線を塗りつぶして背景色を変える
			        		canvas.drawRect(0, top_4_fill, right_edge, bottom_4_fill, paint_dis_row_title_background );
			                DiseaseNameRow disease_row = (DiseaseNameRow)row;
			                canvas.drawText( disease_row.Get_display_text_01(), 0, top + text_base_line, paint);
		    			}
		    			break;
		    		}
		        }
	    }
	}
	
	private void	Draw_kensa_title( 
			Canvas canvas,
			int x_offset,
			int y_offset,
			KensaRow row
			){
		
		    	int fixed_col_width = Get_fixed_col_width();
		        int fixed_row_height = Get_fixed_row_height();

		        int right_edge = fixed_col_width + 0;
		        	// テキスト出力のベースライン
		        int text_base_line = m_grid_view.Get_text_size();
		        
		        int top = row.m_top - y_offset;
		        int height = row.m_height;

		        Paint paint_scale_ruler = Get_paint_kensa_scale_ruler();
		        TextPaint paint = Get_text_paint_title();
		        TextPaint		paint_kensa_scale_ruler = Get_text_paint_kensa_scale_ruler_text();
		    	
		        {
		                canvas.drawText( row.Get_display_text_01(), 0, text_base_line + top, paint );

		                int grid_left = right_edge - 20;	//目盛りの左端
		                int grid_right = right_edge - 10;
		                int digit_left = grid_right - 35;
		                TempKensaItemDataAllCvisit k = row.Get_k02();
		                boolean b_digit = k.AtLeastOneKensaKekkaIsNumber();
		                double scale_top = k.GetTempScaleTopLengthRatio();
		                double scale_bottom = k.GetTempScaleBottomLengthRatio();
		                int bottom = top + height;
		                double height_d = height;
		                // scale_top and scale_bottom are fractions of the row height. The line
		                // runs from top + height·(1 - scale_top) down to bottom -
		                // height·scale_bottom. Example: top 200, height 100, ratios 0.9 and 0.1
		                // give a line from 210 to 290; the int casts truncate.
		                int line_top_y_temp_adj = top + (int)(height_d * (1.0 - scale_top));
		                int line_bottom_y_temp_adj = bottom - (int)(scale_bottom * height_d);
		                    
		                ArrayList< Double >	list_scale_value = new ArrayList< Double >();
		                k.Get_list_scale_value( list_scale_value );
		                int size = list_scale_value.size();
		                // With no scale values there is neither a vertical line nor any tick.
		                if( size > 0 ){
		                	// 目盛りの縦線
		                	canvas.drawLine(
		                			grid_right, line_top_y_temp_adj,
		                			grid_right, line_bottom_y_temp_adj,
		                			paint_scale_ruler);
		                }
		                for( int i = 0; i < size; i++ ){
		                	double	scale_val = list_scale_value.get( i );
		                	// CalTemp3's result is used as a fraction of the row height measured
		                	// up from the bottom. Example: bottom 300, height 100 and a result of
		                	// 0.5 give y 250. The value is truncated to int before being stored as
		                	// a float.
		                	float line_top_y_temp4 = (int)(bottom - k.CalTemp3( scale_val ) * height_d);
		
		                	canvas.drawLine(
		                			grid_left, line_top_y_temp4,
		                			grid_right, line_top_y_temp4,
		                			paint_scale_ruler);
		                	if( b_digit ){
		                		// The text baseline is the tick's y, so the number sits just above
		                		// its tick. Double.toString always includes a decimal point, for
		                		// example "5.0".
		                		canvas.drawText(Double.toString( scale_val ), digit_left, line_top_y_temp4, paint_kensa_scale_ruler);
		                	}
		                }
		            }
	}
	
	/**
	 * 月日の描画
	 * @param canvas
	 * @param x_offset
	 * @param y_offset
	 */
	private void	Draw_md_rows( 
            Canvas canvas, 
            int x_offset,
            int y_offset
            ){
        // Walks month columns left to right, starting at fixed_col_width - x_offset and adding
        // each month's Get_width. Labels line up with the column lines of
        // Draw_vert_grid_line_content only while each Get_left equals fixed_col_width plus the
        // widths of the earlier months.
        final int fixed_col_width = Get_fixed_col_width(); 
        
        final int nGridHeight = get_month_row_height();
        final int nGridWidth = Get_day_width();
        final int line_height = get_line_height();
        
        final int row_day_y = nGridHeight + 0;
        // Both values are the month text size plus 1. The month name's baseline is that value, the
        // year's is twice it, and day numbers sit at month_row_height plus it. Example: size 20
        // gives baselines 21, 42 and month_row_height + 21.
        final int row_year_y = 0 + m_grid_view.Get_text_size_month_row() + 1;
        final int row_month_y = m_grid_view.Get_text_size_month_row() + 1;

        final Paint paint = Get_text_paint_month_row();
        final Paint paint2 = Get_text_paint_day_row();

        {
            String rowStr;

            		// マスの月表示
            Grid_col_collection	col_collection = Get_col_collection();
            ArrayList< Month_col_info >	array_list_month_col = col_collection.Get_list_month_col_info();
            int size = array_list_month_col.size();
            
            int row_start_left = 0 + fixed_col_width - x_offset;
            for( int i = 0; i < size ; i++ ){
            	Month_col_info	month_col_info = array_list_month_col.get( i );
            	
            	int		year = month_col_info.m_year;
            	int		month = month_col_info.m_month;
            	boolean		b_expanded = month_col_info.m_b_expanded;
            	int		month_col_width = month_col_info.Get_width();
            	{
	            	String year_month_str = TempCombo.TempCombo_ym.GetMonthText( month );
	    			canvas.drawText( year_month_str, row_start_left, 0 + row_month_y, paint);
	                    
	                    // 1月または先頭の列の場合は年を描画
	    			if( month == 1 || i == 0 ){
	    				int		text_start_x = row_start_left;
	                     canvas.drawText( 
	                    		 TempCombo.TempCombo_ym.GetYearText_y4( year )
	                    		 , text_start_x
	                    		 , row_year_y + row_month_y, paint);
	    			}
	    		}
            	
            	if( b_expanded ){
            			//日を展開して表示する
                	int row_start_left_day = row_start_left;
                	// The day count here comes from UI_Global, while the day lines use
                	// Month_col_info.Get_num_of_days; both must agree or labels and lines drift
                	// apart.
                	int total_date = UI_Global.Utilities.GetTotalDays( year, month );
                	for( int k = 0; k < total_date; k++ ){
            			// k runs from 0, so the labels read "1" to the last day of the month, one
            			// per day_width step.
            			rowStr = k + 1 + "";
                		canvas.drawText( rowStr, row_start_left_day, row_day_y + row_month_y, paint2);
                		row_start_left_day += nGridWidth;
                	}	//for
            	}
    			
                // 表示部分の移動（次の要素の始点）
    			row_start_left += month_col_width;
            	
            }	//for
	    }
	}
	
	
	// グラフ部分の描画
	private void Draw_graph(
			Canvas canvas,
			int xOffset,
			int yOffset) {
		// Uses the same visibility filter as Draw_title__temp2: hidden rows and rows entirely
		// above 0 or below the view height are skipped. Each remaining row is drawn by its type.
		final int fixed_col_width = Get_fixed_col_width(); 
		final int fixed_row_height = Get_fixed_row_height();
		final int nGridWidth = Get_day_width();
		final int line_height = get_line_height();
		
		final TextPaint paint = Get_text_paint_title();
			
		Grid_row_collection grid_row_collection = Get_row_collection();
		Grid_col_collection	grid_col_collection = Get_col_collection();
		
        final int view_height = m_grid_view.getHeight();

		ArrayList< GridRow >	list_row = grid_row_collection.Get_list_grid_row(); 
        int size = list_row.size();

		f:
    	for( int i = 0; i < size; i++ ){
    		GridRow row = list_row.get( i );
    		if( row.Get_b_show() == false ){
    			continue f;
    		}
    			
    		int				top = row.m_top - yOffset;
    		int				bottom = top + row.m_height;
		        
    		//表示領域にあるかどうかチェックする
    		if( bottom < 0 || top > view_height ){
    			continue f;
    		}

    		int row_type = row.Get_row_type();
    		switch( row_type ){
    		case 1:		// 処方
    			// Each cast relies on the type code matching the row's class; a mismatch throws
    			// ClassCastException.
    			Draw_shohou_timeline( canvas, xOffset, yOffset, (ShohouRow)row );
    			break;
    		case 2:		// 検査
    			Draw_kensa_graph( canvas, xOffset, yOffset, (KensaRow)row );
    			break;
    		case 3:		// 病名
    			Draw_dis_timeline( canvas, xOffset, yOffset, (DiseaseNameRow)row );
    			break;
    		default:
    			//グラフ線を引かない
    			break;
    		}
    	}		//上から下へグラフを描く
	}		//グラフの部分
    	

	private void Draw_shohou_timeline(
				Canvas canvas,
				int xOffset, 
				int yOffset, 
				ShohouRow r
				) 
		{

		// Each range is filled from one pixel below the row top to one pixel above its bottom so
		// the grid lines stay visible. Example: top 300, height 40 and yOffset 100 give a fill
		// from y 201 to 239.
		int	grid_line_y_top = r.Get_top() - yOffset;
		int	grid_line_y_bottom = grid_line_y_top + r.Get_height();
		int	grid_line_y_1 = grid_line_y_top + 1;
		int	grid_line_y_2 = grid_line_y_bottom - 1;

    	Paint paint_shohou_time_line = Get_paint_shohou_time_line();

        final int fixed_col_width = Get_fixed_col_width(); 
        final int fixed_row_height = Get_fixed_row_height();

        		// 期間についての参照をとる
        ArrayList< DateRange > list_date_range_to_draw = new ArrayList< DateRange >();
        // The row fills the list; an empty list draws nothing for this row.
        r.Get_list_date_range( list_date_range_to_draw );
        
        int size = list_date_range_to_draw.size();
        for( int i = 0; i < size; i++ ){
        	DateRange	date_range = list_date_range_to_draw.get( i );
        		//期間の根拠を取得する
        	int sy = date_range.Get_sy();
        	int sm = date_range.Get_sm();
        	int sd = date_range.Get_sd();
        	
        	int ey = date_range.Get_ey();
        	int em = date_range.Get_em();
        	int ed = date_range.Get_ed();

        	// Get_x_pos is called with false for the start date and true for the end date, and
        	// returns content x values that are then shifted by the scroll.
        	int start_x = m_grid_view.Get_x_pos( sy, sm, sd, false );
        	int start_y = grid_line_y_1;		// 縦方向の始点
        	int end_x = m_grid_view.Get_x_pos( ey, em, ed, true );
        	int end_y = grid_line_y_2;		// 縦方向の終点
        	
        		//表示部分の読み替える
        	start_x -= xOffset;
        	end_x -= xOffset;

           //期間を塗りつぶす
            canvas.drawRect(
            		start_x, start_y,
                   end_x, end_y,
                   paint_shohou_time_line);
        }

		}

	private void	Draw_kensa_graph(
			Canvas canvas,
			int x_offset,
			int y_offset,
			KensaRow r
			){
		
		int grid_line_y_top = r.m_top;
		final int	radius = 4;
		
		// This is the graph-line paint despite the local name.
		Paint paint_kensa_scale_ruler = Get_paint_kensa_graph_line();
		Paint paint_kensa_graph_point_fill_white = Get_paint_kensa_graph_point_fill_white();
    	Paint paint_kensa_graph_point = Get_paint_kensa_graph_point();

		TextPaint	text_paint_kensa_val = Get_text_paint_kensa_val();

        final int fixed_col_width = Get_fixed_col_width(); 
        final int fixed_row_height = Get_fixed_row_height();
        
        ArrayList< Integer > arraylist_x = new ArrayList< Integer >(); 
        ArrayList< Integer > arraylist_y = new ArrayList< Integer >();
        ArrayList< String > arraylist_val_str = new ArrayList< String >();
        // Fills three parallel lists in content coordinates. The loops below index them together,
        // so the value list must be at least as long as the x list.
        Get_list_pos_result( r, arraylist_x, arraylist_y, arraylist_val_str );
		float prev_x = 0;
		float prev_y = 0;
		float cur_x = 0;
		float cur_y = 0;
		
		// Draws in three passes: segments between neighbouring points, then circles over the
		// segment ends, then value text on top. With 0 or 1 points the segment loop does nothing.
		int graph_count = arraylist_x.size();

		// 折れ線
		for( int i = 1; i < graph_count; i++ ){
			
			prev_x = arraylist_x.get( i - 1 );
			prev_y = arraylist_y.get( i - 1 );
			cur_x = arraylist_x.get( i );
			cur_y = arraylist_y.get( i );
			
			// Both coordinates are content positions, so both scroll offsets are subtracted.
			prev_x = prev_x - x_offset;
			prev_y = prev_y - y_offset;
			cur_x = cur_x - x_offset;
			cur_y = cur_y - y_offset;

            canvas.drawLine(prev_x, prev_y, cur_x, cur_y, paint_kensa_scale_ruler);
		}
		for( int i = 0; i < graph_count ; i++ ){

			cur_x = arraylist_x.get( i );
			cur_y = arraylist_y.get( i );

        	cur_x = cur_x - x_offset;
        	cur_y = cur_y - y_offset;

            // 見た目を良くするための中抜きの丸を描画する
            canvas.drawCircle(cur_x, cur_y, radius, paint_kensa_graph_point_fill_white);
            // 丸
            canvas.drawCircle(cur_x, cur_y, radius, paint_kensa_graph_point);
            
        }
        
        // 値の表記をする
        for( int i = 0; i < graph_count ; i++ ){

   			cur_x = arraylist_x.get( i );
   			cur_y = arraylist_y.get( i );

        	cur_x = cur_x - x_offset;
            	// Adding the text size drops the baseline below the point. Example: point y 250
            	// and size 12 give 262; the text starts at the point's centre x.
            	cur_y = cur_y - y_offset + Get_text_size_kensa_val();
            
        	String val_str = arraylist_val_str.get( i );
        	
            canvas.drawText(val_str, cur_x, cur_y, text_paint_kensa_val);
        }
        
	}
	
	private void	Draw_dis_timeline(
			Canvas canvas,
			int xOffset, 
			int yOffset, 
			DiseaseNameRow r
			){

		// Same one-pixel vertical inset and date-to-x mapping as Draw_shohou_timeline, plus a text
		// mark after each range.
		int	grid_line_y_top = r.Get_top() - yOffset;
		int	grid_line_y_bottom = grid_line_y_top + r.Get_height();
		int	grid_line_y_1 = grid_line_y_top + 1;
		int	grid_line_y_2 = grid_line_y_bottom - 1;
		
    	Paint paint_dis_time_line = Get_paint_dis_time_line();

		TextPaint	text_paint_dis_end_status = Get_text_paint_dis_end_status();

        final int fixed_col_width = Get_fixed_col_width(); 
        final int fixed_row_height = Get_fixed_row_height();

        		// 期間についての参照をとる
        ArrayList< DateRange > list_date_range_to_draw = new ArrayList< DateRange >();
        ArrayList< String > list_dis_end_status_marks = new ArrayList< String >();
        
        // The row fills two parallel lists: one range and one end mark per entry.
        r.Get_list_date_range_str_end_status( list_date_range_to_draw, list_dis_end_status_marks );
        
        int size = list_date_range_to_draw.size();
        for( int i = 0; i < size; i++ ){
        	DateRange	date_range = list_date_range_to_draw.get( i );
        	// Marks are read by the range index, so a marks list shorter than the range list
        	// throws IndexOutOfBoundsException.
        	String		deisease_end_status_mark = list_dis_end_status_marks.get( i );
        		//期間の根拠を取得する
        	int sy = date_range.Get_sy();
        	int sm = date_range.Get_sm();
        	int sd = date_range.Get_sd();
        	
        	int ey = date_range.Get_ey();
        	int em = date_range.Get_em();
        	int ed = date_range.Get_ed();

        	int start_x = m_grid_view.Get_x_pos( sy, sm, sd, false );
        	int start_y = grid_line_y_1;		// 縦方向の始点
        	int end_x = m_grid_view.Get_x_pos( ey, em, ed, true );
        	int end_y = grid_line_y_2;		// 縦方向の終点
        	
        		//表示部分の読み替える
        	 start_x -= xOffset;
        	 end_x -= xOffset;

         //期間を塗りつぶす
            canvas.drawRect(
            		start_x, start_y,
                   end_x, end_y,
                   paint_dis_time_line);
            
         //病名の終わりを表現する終了マーク
        	canvas.drawText( deisease_end_status_mark, end_x, end_y, text_paint_dis_end_status );
        }
        
	}	//Draw_dis_timeline
	
	/**
	 * The accessors below forward straight to the grid view with no caching, so each call returns
	 * the view's current value.
	 */
	private	int		Get_fixed_col_width(){
		return m_grid_view.Get_fixed_col_width();
	}
	
    private int Get_fixed_row_height() {
        return m_grid_view.Get_fixed_row_height();
    }
	
	private int get_title_width() {
	        return m_grid_view.Get_title_width();
	    }
	
	private	int		Get_sel_col_width(){
		return m_grid_view.Get_sel_col_width();
	}
	
	private	int		get_month_row_height(){
		return m_grid_view.Get_month_row_height();
	}
    
	private	int		get_day_row_height(){
		return m_grid_view.Get_day_row_height();
	}
	
	private	int		Get_month_width(){
		return m_grid_view.Get_month_width();
	}
	
	private	int		Get_day_width(){
		return m_grid_view.Get_day_width();
	}
	
	private	int		Get_grid_width(){
		return m_grid_view.Get_grid_width();
	}
	
	private	void	Set_md_left_width(){
		m_grid_view.Set_md_left_width();
	}
	
	public int Get_total_width() {
		return m_grid_view.Get_total_width();
	}
	
	private int get_line_height() {
	    return m_grid_view.Get_line_height();
	}
	
	private int get_kensa_row_height(){
		return m_grid_view.Get_kensa_row_height();
	}
	
	public int Get_total_height() {
	    return m_grid_view.Get_total_height();
	}
	
	private	Grid_col_collection Get_col_collection(){
		return m_grid_view.Get_col_collection();
	}
	
	private Grid_row_collection Get_row_collection() {
		return m_grid_view.Get_row_collection();
	}
	
	private ASV_Data	Get_asv_data(){
		return m_grid_view.Get_asv_data();
	}
	
	
	public	int		Get_text_size(){
		return m_grid_view.Get_text_size();
	}
	
	public	int		Get_text_size_kensa_scale_ruler_text(){
		return m_grid_view.Get_text_size_kensa_scale_ruler_text();
	}

	
	public	int		Get_text_size_kensa_val(){
		return m_grid_view.Get_text_size_kensa_val();
	}
	
	public	int		Get_text_size_dis_end_status(){
		return m_grid_view.Get_text_size_dis_end_status();
	}

	
	public	int		Get_text_size_month_row(){
		return m_grid_view.Get_text_size_month_row();
	}
	
	public	int		Get_text_size_day_row(){
		return m_grid_view.Get_text_size_day_row();
	}
	
	/**
	 * Scroll offsets come from the view; Draw_impl reads them once per draw and passes them down.
	 */
	public	int		getScrollX(){
		return m_grid_view.getScrollX();
	}
	
	public	int		getScrollY(){
		return m_grid_view.getScrollY();
	}


	/**
	 * The view computes each result point's content position and its label, appending to the three
	 * lists supplied by the caller.
	 */
	public	void	Get_list_pos_result(
			KensaRow							kensa_row
			, ArrayList< Integer > 				list_x
			, ArrayList< Integer > 				list_y
			, ArrayList< String > 				list_val_str
	){
		m_grid_view.Get_list_pos_result( kensa_row, list_x, list_y, list_val_str );
	}	//Get_list_pos_result	
	/**
	 * Settings are read on every title draw, so changes to the flags take effect on the next draw.
	 */
	private Setting_ASV Get_setting(){
		return m_grid_view.Get_setting();
	}
	
}
