/*
 * Draws selection graphics: a dotted frame, a dotted-icon button and a crosshair-with-circle mark.
 * Each View subclass delegates its onDraw to a plain "_obj" helper so the drawing logic can run
 * outside a view. Paints, dash effects and Rects are created lazily on first use and then reused
 * on every draw, so onDraw allocates nothing after the first frame. SelectionDottedRect_obj_02
 * adds a stored selection rectangle, built from a start point and a moving point, that is drawn
 * only while its show flag is set.
 */
package com.jalvaza.androidDrs.SD_Helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.view.View;

public class ViewSelectHelper {


	/**
	 * Empty marker interface, implemented here by SelectionMarkView.
	 */
	public static interface Temp_Roam_View{
		
	}
	
	
	/**
	 * On each draw it fills a reused Rect with getDrawingRect, which includes scroll offsets, and
	 * passes it to a lazily created SelectionDottedRect_obj.
	 */
	static public class SelectionDottedRectView extends View 
	{
		private Rect m_drawingRect;
		public SelectionDottedRectView(Context context) {
			super(context);
		}
		
		private SelectionDottedRect_obj m_obj;
		
		private SelectionDottedRect_obj Get_obj(){
			if(m_obj == null){
				m_obj = new SelectionDottedRect_obj();
			}
			return m_obj;
		}
		private Rect Get_temp_rect_for_draw(){
			if(m_drawingRect == null){
				m_drawingRect = new Rect();
			}
			return m_drawingRect;
		}
		
		@Override
		protected void onDraw(Canvas canvas){
			super.onDraw(canvas);
			DrawDottedFrame(canvas);
		}
		
	    private void DrawDottedFrame(Canvas canvas)
		{
	    	Rect rect = Get_temp_rect_for_draw();
			getDrawingRect(rect);
			Get_obj().DrawDottedFrame(canvas, rect);
		}
		
	}
	public static class SelectionDottedRect_obj{
	    /**
	     * Used both as the paint's stroke width and as the width argument to
	     * FrameHelper.DrawFrame.
	     */
	    private int m_frameWidth = 2; // px
	    private Paint m_paint_dotted_frame;
	    private Rect m_drawingRect;
	    private Rect Get_temp_rect_for_draw() {
	        if(m_drawingRect == null){
	            m_drawingRect = new Rect();
	        }
	        return m_drawingRect;
	    }
	    private Paint Get_paint_frame(){
	        if(m_paint_dotted_frame == null){
	            m_paint_dotted_frame = new Paint();
	            Init_paint(m_paint_dotted_frame);
	        }
	        return m_paint_dotted_frame;
	    }
	    private void Init_paint(Paint p_paint) {
	        // The paint takes a 2-on, 1-off dash pattern from its own Dash_obj_01.
	        p_paint.setPathEffect(Get_path_effect__dot());
	        p_paint.setAntiAlias(true);
	        p_paint.setColor(Color.BLACK);
	        p_paint.setStrokeWidth(m_frameWidth);
	    }
	    private Dash_obj_01 m_dash_obj_01;
	    private Dash_obj_01 Get_dash_obj_01(){
	        if(m_dash_obj_01 == null){
	            m_dash_obj_01 = new Dash_obj_01(2, 1);
	        }
	        return m_dash_obj_01;
	    }
	    private DashPathEffect Get_path_effect__dot(){
	        return Get_dash_obj_01().Get_path_effect__dot();
	    }
	
	
	    /**
	     * Copies rect into a private Rect so the caller's Rect is not changed, then trims 4 px
	     * from the bottom with a floor of zero. Top 10 and bottom 50 become bottom 46, while a
	     * rect 3 px high collapses to bottom == top.
	     */
	    public void DrawDottedFrame(Canvas canvas, Rect rect){
	    	Rect draw_rect = Get_temp_rect_for_draw();
	        draw_rect.set(rect);
	        {
				int height = Math.max(0, draw_rect.height() - 4);
				draw_rect.bottom = draw_rect.top + height;
	    	}
	        PenButtonHelper.FrameHelper.DrawFrame(
	                canvas, 
	                draw_rect, 
	                Get_paint_frame(), 
	                m_frameWidth);    
		}	
	}
	
	public static class SelectionDottedRect_obj_02 extends SelectionDottedRect_obj{
		/**
		 * Anchor corner used by Set_selection_2nd_pt_of_rect. It stays at 0,0 until
		 * Set_selection_start_point is called.
		 */
		private int m_start_x; // relative coordinate
		private int m_start_y;
		private Rect m_selection_rect;
		private boolean m_bShow = false;
		public void Set_bShow(boolean bShow){
			m_bShow = bShow;
		}
		public boolean Get_bShow(){
			return m_bShow;
		}
		/**
		 * Returns the live stored Rect, so a caller that changes it changes the selection that
		 * will be drawn.
		 */
		public Rect Get_selection_rect(){
			if(m_selection_rect == null){
				m_selection_rect = new Rect();
			}
			return m_selection_rect;
		}
		public void Set_selection_rect(int left, int top, int right, int bottom){
			Rect rect = Get_selection_rect();
			rect.set(left, top, right, bottom);
		}
		/**
		 * Converts size to corners: (10, 20, 30, 40) becomes the rect (10, 20, 40, 60).
		 */
		public void Set_selection_ltwh(int left, int top, int width, int height){
			int right = left + width;
			int bottom = top + height;
			Set_selection_rect(left, top, right, bottom);
		}
		public void Set_selection_union_pt(int x, int y){
			// Rect.union grows the bounds to take in the point. On a fresh (0,0,0,0) rect the
			// origin stays inside, so union(5,7) gives (0,0,5,7).
			Get_selection_rect().union(x, y);
		}
		
		/**
		 * Sorts the anchor and the current point so that left <= right and top <= bottom whatever
		 * the drag direction. Start (50,40) with point (10,70) gives (10,40,50,70).
		 */
		public void Set_selection_2nd_pt_of_rect(int x, int y){
			int left = Math.min(m_start_x, x);
			int top = Math.min(m_start_y, y);
			int right = Math.max(m_start_x, x);
			int bottom = Math.max(m_start_y, y);
			
			Rect rect = Get_selection_rect();
			rect.set(left, top, right, bottom);
		}
		
		public void Set_selection_start_point(int x, int y){
			Set_start_x(x);
			Set_start_y(y);
		}
		private void Set_start_x(int x){
			m_start_x = x;
		}
		private void Set_start_y(int y){
			m_start_y = y;
		}
		public void DrawDottedFrame(Canvas canvas){
			if(true){
				Rect rect = Get_selection_rect();
				DrawDottedFrame(canvas, rect);
			}
		}
		
		/**
		 * This override gates both overloads. m_bShow starts false, so nothing is drawn until
		 * Set_bShow(true).
		 */
		public void DrawDottedFrame(Canvas canvas, Rect rect){
			if( ! m_bShow){
				return;
			}
			super.DrawDottedFrame(canvas, rect);
		}
	}

	/**
	 * After the base button draws itself, a 1 px black dotted stroke rectangle is drawn over it as
	 * an icon.
	 */
	public static class Temp_SelectView_Button_01 extends PenButtonHelper.FrameButton01 {
	
	    private Dash_obj_01 m_dash_obj_01;
	
	    private Paint m_paint_dot;
	    private Rect m_rect_dot;
	
	    public Temp_SelectView_Button_01(Context context) {
	        super(context);
	    }
	
	    private Paint Get_paint_dot(){
	        if(m_paint_dot == null){
	            m_paint_dot = new Paint();
	            Init_paint_dot(m_paint_dot);
	        }
	        return m_paint_dot;
	    }
	
	    private void Init_paint_dot(Paint paint){
	        if(paint == null){
	            return;
	        }
	        paint.setStyle(Style.STROKE);
	        paint.setColor(Color.BLACK);
	        paint.setStrokeWidth(1);
	        paint.setAntiAlias(true);
	        paint.setPathEffect(Get_path_effect__dot());
	    }
	
	    private Dash_obj_01 Get_dash_obj_01(){
	        if(m_dash_obj_01 == null){
	            m_dash_obj_01 = new Dash_obj_01(2, 1);
	        }
	        return m_dash_obj_01;
	    }
	
	    private DashPathEffect Get_path_effect__dot(){
	        return Get_dash_obj_01().Get_path_effect__dot();
	    }
	
	    /**
	     * The rect is recomputed on every call, so it follows the button's current size after a
	     * resize.
	     */
	    private Rect Get_rect_dot(){
	        if(m_rect_dot == null){
	            m_rect_dot = new Rect();
	        }
	        Set_dot_rect_pos_size(m_rect_dot);
	        return m_rect_dot;
	    }
	
	    private void Set_dot_rect_pos_size(Rect rect){
	        if(rect == null){
	            return;
	        }
	        int button_w = this.getWidth();
	        int button_h = this.getHeight();
	        
	        // The icon spans 25%-75% of the width and 20%-60% of the height, truncated to ints. A
	        // 100x50 button gives (25,10,75,30).
	        int dot_r_left = (int)((float)button_w * (float)0.25);
	        int dot_r_top = (int)((float)button_h * (float)0.2);
	        int dot_r_right = (int)((float)button_w * (float)0.75);
	        int dot_r_bottom = (int)((float)button_h * (float)0.60);
	        
	        rect.set(dot_r_left, dot_r_top, dot_r_right, dot_r_bottom);
	    }
	    
	    @Override
	    protected void onDraw(Canvas canvas){
	        super.onDraw(canvas);
	        Draw_dotted_rect(canvas);
	    }
	    
	    private void Draw_dotted_rect(Canvas canvas){
	    	Paint paint_dot = Get_paint_dot();
	        canvas.drawRect(Get_rect_dot(), paint_dot);
	    }
	    
	}



	static public class SelectionMarkView extends View implements Temp_Roam_View{
		public SelectionMarkView(Context context) {
			super(context);
		}
		
		private SelectionMark_obj m_selection_mark_obj;
		
		private SelectionMark_obj Get_selection_mark_obj(){
			if(m_selection_mark_obj == null){
				m_selection_mark_obj = new SelectionMark_obj();
			}
			return m_selection_mark_obj;
		}

	    private Rect m_drawingRect;

	    private Rect Get_temp_rect_for_draw(){
	        if(m_drawingRect == null){
	            m_drawingRect = new Rect();
	        }
	        return m_drawingRect;
	    }
	    
	    @Override
	    protected void onDraw(Canvas canvas){
	        super.onDraw(canvas);
	        Draw_mark(canvas);
	    }
	    
	    
	    /**
	     * Passes the drawing rect and the view size. The crosshair and circle are positioned from
	     * w and h in view-local coordinates.
	     */
	    private void Draw_mark(Canvas canvas){
	    	Rect rect = Get_temp_rect_for_draw();
	        getDrawingRect(rect);
	        
	        int w = getWidth();
	        int h = getHeight();
	        Get_selection_mark_obj().Draw_mark(canvas, rect, w, h);
	    }
	}
	public static class SelectionMark_obj{
		/**
		 * Stroke width and circle radius, both in pixels.
		 */
		private int m_strokeWidth = 1; // px
		private int m_radius = 3;

		private Paint m_paint;
		
	    private Paint Get_paint(){
	        if(m_paint == null){
	            m_paint = new Paint();
	            Init_paint(m_paint);
	        }
	        return m_paint;
	    }
	    private void Init_paint(Paint p_paint) {
	        p_paint.setAntiAlias(true);
	        p_paint.setColor(Color.BLACK);
	        p_paint.setStrokeWidth(m_strokeWidth);
	        p_paint.setStyle(Style.STROKE);
	    }
	    
		public void Draw_mark(Canvas canvas, 
	    		Rect 	rect, 
	    		int 	w, 
	    		int 	h)
		{
			Draw_plus_symbol(canvas, rect, w , h);
			Draw_mid_circle(canvas, rect, w , h);
		}
		
		private void Draw_plus_symbol(
				Canvas	canvas, 
	    		Rect	rect, 
	    		int 	w, 
	    		int 	h
		){
			// Calculate the number of pixels that are midstream
			int bound_x1 = 0;
			// The lines run edge to edge through the centre. With w=40 and h=30 the horizontal
			// line goes from (0,15) to (40,15) and the vertical line from (20,0) to (20,30).
			int bound_width = w;	// relative coordinate 
			int bound_x2 = bound_x1 + bound_width;
			int bound_y1 = 0;
			int bound_height = h;	// relative coordinate 
			int bound_y2 = bound_y1 + bound_height;
			
			//- (1) Calculate the number of pixels that are midstream
			//		>just simply fetch the position in the middle of w, h
			int x_mid = Get_x_mid(w);
			int y_mid = Get_y_mid(h);
			
			Paint p	=	Get_paint();
			/*
			 *  canvas.drawLine(float startX      startY      stopX       stopY       pant)
			 *  canvas.drawLine(float x1,    float y1,   float x2,   float y2,   Paint paint)
			 * 
			  	这里画的是一条线段, 
			 	起点坐标为: 	（x1， y1）
				终点坐标为:	（x2， y2) 
			 */
			canvas.drawLine(
					bound_x1, 
					y_mid, 
					bound_x2, 
					y_mid, 
					p);
			canvas.drawLine(x_mid, bound_y1, x_mid, bound_y2, p);
		}
		
		private void Draw_mid_circle(
				Canvas	canvas, 
	    		Rect	rect, 
	    		int 	w, 
	    		int 	h
		){
			// Calculate the number of pixels that are midstream
			// just simply fetch the position in the middle of w, h
			int x_mid = Get_x_mid(w);
			int y_mid = Get_y_mid(h);
			
			Paint p	=	Get_paint();
			
			int	radius	=	m_radius;
			// Stroked circle of radius m_radius centred where the two crosshair lines cross.
			canvas.drawCircle(x_mid, y_mid, radius, p);
		}
		
		private int Get_x_mid(int w){
			// Float division then truncation, which equals w / 2 for non-negative sizes. For
			// example, 41 gives 20.
			int ret = (int)((float)w / (float)2);
			return ret;
		}
		
		private int Get_y_mid(int h){
			int ret = (int)((float)h / (float)2);
			return ret;
		}
	}

	/**
	 * Holds a dash and gap length in pixels. Both default to 1 when the no-argument constructor is
	 * used.
	 */
	public static class Dash_obj_01{
	    private static final int VAL_DEFAULT_DASH = 1;
	    private static final int VAL_DEFAULT_GAP = 1;
	    private int m_n_dash = VAL_DEFAULT_DASH;
	    private int m_n_gap = VAL_DEFAULT_GAP;
	    private DashPathEffect m_path_effect__dot;
	    public Dash_obj_01(){
	    	// do nothing
	    }
	    public Dash_obj_01(int n_dash, int n_gap){
	    	Init(n_dash, n_gap);
	    }
	    
	    private void Init(int n_dash, int n_gap){
	        m_n_dash = n_dash;
	        m_n_gap = n_gap;
	    }
	    /**
	     * Built once on first request with phase 0 and then reused. With (2,1), 2 px are drawn and
	     * 1 px skipped along each stroke.
	     */
	    public DashPathEffect Get_path_effect__dot(){
	        if(m_path_effect__dot == null){
	            float dash             = m_n_dash;
	            float gap              = m_n_gap;
	            float phase            = 0;
	            float[] dash_of_width_gap    = { dash, gap };
	            m_path_effect__dot            = new DashPathEffect(dash_of_width_gap, phase);
	        }
	        return m_path_effect__dot;
	    }
	}


}
