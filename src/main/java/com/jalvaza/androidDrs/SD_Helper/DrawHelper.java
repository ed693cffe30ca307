/*
 * Provides reusable drawing helpers for Android views. Button-shape classes fill a view's drawing
 * rect, inset by 3 px, with a color chosen from the check and push state, then outline it in gray.
 * A tracker object computes eight 6×6 handle squares at the corners and edge midpoints of a
 * width×height area. The numbered Temp_draw_obj classes each lazily create one Rect and one or
 * more Paints with preset attributes and keep them. Because every instance caches these objects,
 * each call hands back the same Rect and Paint, and a later call overwrites what an earlier one
 * set.
 */
package com.jalvaza.androidDrs.SD_Helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.jalvaza.androidDrs.UI_Global;

import java.util.ArrayList;
import java.util.List;

public class DrawHelper {
	
	/**
	 * Subclasses supply only the state-to-color mapping. Draw_colored_rect_for_status__check does
	 * the painting with per-instance cached paints, so one instance should serve one drawing
	 * thread.
	 */
	public static abstract class Temp_obj_button_shape {
		private boolean m_b_use_button_shape = false;
		public boolean Get_b_use_button_shape(){
			return this.m_b_use_button_shape;
		}
		public void Set_b_use_button_shape(boolean v_b_use_button_shape){
			this.m_b_use_button_shape = v_b_use_button_shape;
		}

		/**
		 * Builds a new StateListDrawable with no states on each call.
		 */
		public static StateListDrawable Make_empty_sld(){
			StateListDrawable result_sld = new StateListDrawable();
			return result_sld;
		}
		/**
		 * Must return a full ARGB color. in_b_push is the pressed state and in_b_check the checked
		 * state.
		 */
		protected abstract int Get_button_color(boolean in_b_check, boolean in_b_push);
		public void Draw_colored_rect_for_status__check(
				Canvas canvas, View button, boolean in_b_check, boolean in_b_push){
			Draw_button(canvas, button, in_b_check, in_b_push);
		}
		/**
		 * The fill and the frame each use their own lazily created draw object and paint. Both
		 * colors are set again on every draw, so neither paint keeps state between calls.
		 */
		private Temp_draw_obj_05 m_draw_obj_1;
		private Temp_draw_obj_05 Get_draw_obj_1(){
			if( this.m_draw_obj_1 == null ) this.m_draw_obj_1 = new Temp_draw_obj_05();
			return this.m_draw_obj_1;
		}
		private Temp_draw_obj_05 m_draw_obj_2;
		private Temp_draw_obj_05 Get_draw_obj_2(){
			if( this.m_draw_obj_2 == null ) this.m_draw_obj_2 = new Temp_draw_obj_05();
			return this.m_draw_obj_2;
		}
		/**
		 * Reads the view's drawing rect into the cached rect (Android offsets it by the view's
		 * scroll position). It fills an inset copy with the state color, then draws a 2-px gray
		 * frame on that same inset rect.
		 */
		private void Draw_button(Canvas canvas, View button, boolean in_b_check, boolean in_b_push){
			Temp_draw_obj_05 temp_draw_obj_1 = Get_draw_obj_1();
			Rect current_rect = temp_draw_obj_1.Get_temp_rect_for_draw();
			button.getDrawingRect(current_rect);

			Paint paint = temp_draw_obj_1.Get_paint();
			// Paint.setColor replaces the whole ARGB value, so the alpha of 100 set in
			// Temp_draw_obj_05 is overwritten and the fill's opacity comes from the returned
			// color.
			paint.setColor(Get_button_color(in_b_check, in_b_push));

			// fill slightly inside the view bounds
			Rect rect_1 = new Rect(current_rect);
			// For a drawing rect (0,0,100,40), the inset gives (3,3,97,37), and both the fill and
			// the frame use it.
			rect_1.inset(3, 3);
			canvas.drawRect(rect_1, paint);

			Temp_draw_obj_05 temp_drraw_obj_2 = Get_draw_obj_2();
			paint = temp_drraw_obj_2.Get_paint();
			paint.setColor(Color.rgb(128, 128, 128));
			PenButtonHelper.FrameHelper.DrawFrame(canvas, rect_1, paint, 2);
		}
	}
	/**
	 * Push takes precedence over check: pushed gives the middle color, otherwise checked gives
	 * deep, otherwise light, all from the rd palette in UI_Global.
	 */
	public static class Temp_obj_button_shape__rd
			extends Temp_obj_button_shape {
		protected int Get_button_color(boolean in_b_check, boolean in_b_push){
			int current_color_as_result = 0;

			if( in_b_push ){
				current_color_as_result = UI_Global.Get_color_rd_button_shape__middle();
			} else {
				if( in_b_check ){
					current_color_as_result = UI_Global.Get_color_rd_button_shape__deep();
				} else {
					current_color_as_result = UI_Global.Get_color_rd_button_shape__light();
				}
			}

			return current_color_as_result;
		}
	}
	/**
	 * Uses the same precedence as the rd variant (push → middle, else check → deep, else light),
	 * but with the cb palette.
	 */
	public static class Temp_obj_button_shape__cb
	extends Temp_obj_button_shape {
		protected int Get_button_color(boolean in_b_check, boolean in_b_push){
			int current_color_as_result = 0;

			if( in_b_push ){
				current_color_as_result = UI_Global.Get_color_cb_button_shape__middle();
			} else {
				if( in_b_check ){
					current_color_as_result = UI_Global.Get_color_cb_button_shape__deep();
				} else {
					current_color_as_result = UI_Global.Get_color_cb_button_shape__light();
				}
			}

			return current_color_as_result;
		}
	}

	/**
	 * Computes eight selection-handle squares for a view of a given size. It reuses one cached
	 * list of Rects and one of Points for every call.
	 */
	public static class Temp_tracker_obj_01 {
		private final static int VAL_SIZE_OF_RECT_TRACKER = 8;
		/**
		 * This side length both sets each handle's size and pulls the right and bottom handles
		 * inward so they stay within the width and height.
		 */
		private final static int VAL_TRACKER_WIDTH = 6;
		
		/**
		 * Built lazily with exactly VAL_SIZE_OF_RECT_TRACKER entries. The size checks below depend
		 * on that count.
		 */
		private List<Rect> m_list_rect;
		private List<Rect> Get_list_rect(){
			if( m_list_rect == null ){
				m_list_rect = new ArrayList<Rect>();

				for( int i = 0; i < VAL_SIZE_OF_RECT_TRACKER ; i++ ){
					Add_rect(m_list_rect);
				}
			}
			return m_list_rect;
		}
		private void Add_rect(List<Rect> param_list_rect){
			param_list_rect.add(new Rect());
		}

		private List<Point> m_list_pos;
		private List<Point> Get_list_pos(){
			if( m_list_pos == null ){
				m_list_pos = new ArrayList<Point>();

				for( int i = 0; i < VAL_SIZE_OF_RECT_TRACKER ; i++ ){
					Add_pos(m_list_pos);
				}
			}
			return m_list_pos;
		}
		private void Add_pos(List<Point> param_list_pos){
			param_list_pos.add(new Point());
		}

		/**
		 * Returns the cached list itself, so a later call overwrites the Rects a caller still
		 * holds. Null comes back only when a size check fails.
		 */
		public List<Rect> Get_list_rect_tracker_of_view(int param_width, int param_height){
			return Get_list_rect_tracker_of_view__impl(param_width, param_height);
		}
		private List<Rect> Get_list_rect_tracker_of_view__impl(int param_width, int param_height){
			List<Rect> list_result = Get_list_rect();
			if( Get_list_rect_tracker_of_view__impl(list_result, param_width, param_height) == false ){
				return null;
			}

			return list_result;
		}
		/**
		 * Turns each computed point into a square whose top-left corner is the point, with sides
		 * of VAL_TRACKER_WIDTH. Rect i matches point i.
		 */
		private boolean Get_list_rect_tracker_of_view__impl(List<Rect> param_list_rect, int param_width, int param_height){
			boolean b_result = false;
			if( param_list_rect == null ) {return false;}

			int current_size = param_list_rect.size();
			if( current_size != VAL_SIZE_OF_RECT_TRACKER ) {return false;}

			List<Point> current_list_pos = Get_list_pos();
			if( Get_list_pos_tracker_of_view(current_list_pos, param_width, param_height, VAL_TRACKER_WIDTH) == false ){
				return false;
			}
			for( int i = 0 ; i < current_size ; i++ ){
				Rect rect = param_list_rect.get(i);
				Point pos = current_list_pos.get(i);

				int lft = pos.x, top = pos.y;
				int rgt = lft + VAL_TRACKER_WIDTH, btm = top + VAL_TRACKER_WIDTH;

				rect.set(lft, top, rgt, btm);
			}
			b_result = true;
			return b_result;
		}
		/**
		 * Fills the eight points with top-left corners for the handles. For width 100 and height
		 * 50: cx=50, cy=25, right=94 and bottom=44, so rt=(94,0), rb=(94,44), ct=(50,0) and
		 * lc=(0,25). A width or height below 6 makes right or bottom negative.
		 */
		private static boolean Get_list_pos_tracker_of_view(
				List<Point> param_list_result, int v_width, int v_height, int v_tracker_size){
			if( param_list_result == null ) {return false;}

			int current_size = param_list_result.size();
			if( current_size != VAL_SIZE_OF_RECT_TRACKER ) {return false;}

			// Halving in float and then truncating floors positive sizes, so a width of 101 gives
			// cx=50.
			int cx = (int) (v_width / 2.0f);
			int cy = (int) (v_height / 2.0f);

			int right = v_width - v_tracker_size;
			int bottom = v_height - v_tracker_size;

			int index_counter = 0;
			// The slot order is fixed: corners lt, rt, lb, rb first, then edge midpoints ct, lc,
			// rc, cb. Callers indexing the rect list depend on it.
			Point point_lt = param_list_result.get(index_counter++);
			Point point_rt = param_list_result.get(index_counter++);
			Point point_lb = param_list_result.get(index_counter++);
			Point point_rb = param_list_result.get(index_counter++);

			Point point_ct = param_list_result.get(index_counter++);
			Point point_lc = param_list_result.get(index_counter++);
			Point point_rc = param_list_result.get(index_counter++);
			Point point_cb = param_list_result.get(index_counter++);

			point_lt.set(0, 0);
			point_rt.set(right, 0);
			point_lb.set(0, bottom);
			point_rb.set(right, bottom);

			point_ct.set(cx, 0);
			point_lc.set(0, cy);
			point_rc.set(right, cy);
			point_cb.set(cx, bottom);

			return true;
		}
	}

	/**
	 * Holds a frame paint (black, stroke set from the frame width) and a white background paint,
	 * plus a scratch Rect.
	 */
	public static class Temp_draw_obj_07 {
		/**
		 * Defaults to 2 when the no-argument constructor is used.
		 */
		private int m_frameWidth = 2;

		public Temp_draw_obj_07() {
		}
		public Temp_draw_obj_07(int v_frameWidth) {
			Set_frameWidth(v_frameWidth);
		}
		public int Get_frameWidth() {
			return m_frameWidth;
		}
		/**
		 * Called only from the constructor, before the frame paint exists. Init_paint_frame reads
		 * the width once, so the stroke is fixed per instance.
		 */
		private void Set_frameWidth(int v_frameWidth) {
			this.m_frameWidth = v_frameWidth;
		}

		private Rect m_drawingRect;
		public Rect Get_temp_rect_for_draw() {
			if (m_drawingRect == null) {
				m_drawingRect = new Rect();
			}
			return m_drawingRect;
		}

		private Paint m_paint_frame;
		public Paint Get_paint_frame() {
			if (m_paint_frame == null) {
				m_paint_frame = new Paint();
				Init_paint_frame(m_paint_frame);
			}
			return m_paint_frame;
		}
		private void Init_paint_frame(Paint v_paint_frame) {
			v_paint_frame.setAntiAlias(true);
			v_paint_frame.setColor(Color.BLACK);
			v_paint_frame.setStrokeWidth(this.m_frameWidth);
		}
		
		private Paint m_paint_background;
		public Paint Get_paint_background(){
			if( this.m_paint_background == null ){
				this.m_paint_background = new Paint();
				Init_paint_background(this.m_paint_background);
			}
			return this.m_paint_background;
		}
		private void Init_paint_background(Paint v_paint_background){
			v_paint_background.setAntiAlias(true);
			v_paint_background.setColor(Color.WHITE);
		}
	}
	/**
	 * Holds frame, background and text paints that are all anti-aliased. Only the text paint gets
	 * an explicit color (black).
	 */
	public static class Temp_draw_obj_06 {
		private Rect m_drawingRect;
		public Rect Get_temp_rect_for_draw() {
			if (m_drawingRect == null) {
				m_drawingRect = new Rect();
			}
			return m_drawingRect;
		}

		private Paint m_paint_frame;
		public Paint Get_paint_frame() {
			if (m_paint_frame == null) {
				m_paint_frame = new Paint();
				Init_paint_frame(m_paint_frame);
			}
			return m_paint_frame;
		}
		/**
		 * No color is set here, so callers are expected to set one before drawing with this paint.
		 */
		private void Init_paint_frame(Paint v_paint_frame) {
			v_paint_frame.setAntiAlias(true);
			v_paint_frame.setStrokeWidth(1);
		}
		
		private Paint m_paint_background;
		public Paint Get_paint_background(){
			if( this.m_paint_background == null ){
				this.m_paint_background = new Paint();
				Init_paint_background(this.m_paint_background);
			}
			return this.m_paint_background;
		}
		private void Init_paint_background(Paint v_paint_background){
			v_paint_background.setAntiAlias(true);
		}
		
		private Paint m_paint_text;
		public Paint Get_paint_text(){
			if( this.m_paint_text == null ){
				this.m_paint_text = new Paint();
				Init_paint_text(this.m_paint_text);
			}
			return this.m_paint_text;
		}
		private void Init_paint_text(Paint v_paint_text){
			v_paint_text.setAntiAlias(true);
			v_paint_text.setColor(Color.BLACK);
		}
	}
	/**
	 * Holds a scratch Rect and one anti-aliased paint whose alpha is set to 100 out of 255.
	 */
	public static class Temp_draw_obj_05 {
		private Rect m_drawingRect;
		public Rect Get_temp_rect_for_draw() {
			if (m_drawingRect == null) {
				m_drawingRect = new Rect();
			}
			return m_drawingRect;
		}
		private Paint m_paint;
		public Paint Get_paint() {
			if (m_paint == null) {
				m_paint = new Paint();
				Init_paint(m_paint);
			}
			return m_paint;
		}
		private void Init_paint(Paint v_paint) {
			v_paint.setAntiAlias(true);
			v_paint.setAlpha(100);
		}
	}
	public static class Temp_draw_obj_04 {
		private Rect m_drawingRect;
		public Rect Get_temp_rect_for_draw() {
			if (m_drawingRect == null) {
				m_drawingRect = new Rect();
			}
			return m_drawingRect;
		}
		private Paint m_paint;
		public Paint Get_paint() {
			if (m_paint == null) {
				m_paint = new Paint();
				Init_paint(m_paint);
			}
			return m_paint;
		}
		/**
		 * setAlpha must come after setColor, because setColor replaces the alpha. Reversing the
		 * order would make the blue fully opaque.
		 */
		private void Init_paint(Paint v_paint) {
			v_paint.setAntiAlias(true);
			v_paint.setColor(Color.BLUE);
			v_paint.setAlpha(100);
		}
	}
	/**
	 * Holds a scratch Rect and an anti-aliased black paint.
	 */
	public static class Temp_draw_obj_03 {
		private Rect m_drawingRect;
		public Rect Get_temp_rect_for_draw() {
			if (m_drawingRect == null) {
				m_drawingRect = new Rect();
			}
			return m_drawingRect;
		}
		private Paint m_paint_tracker;
		public Paint Get_paint_tracker() {
			if (m_paint_tracker == null) {
				m_paint_tracker = new Paint();
				Init_paint(m_paint_tracker);
			}
			return m_paint_tracker;
		}
		private void Init_paint(Paint v_paint_tracker) {
			v_paint_tracker.setAntiAlias(true);
			v_paint_tracker.setColor(Color.BLACK);
		}
	}
	public static class Temp_draw_obj_02 {
		private Rect m_drawingRect;
		public Rect Get_temp_rect_for_draw() {
			if (m_drawingRect == null) {
				m_drawingRect = new Rect();
			}
			return m_drawingRect;
		}
		private Paint m_paint_frame;
		public Paint Get_paint_frame() {
			if (m_paint_frame == null) {
				m_paint_frame = new Paint();
				Init_paint(m_paint_frame);
			}
			return m_paint_frame;
		}
		/**
		 * Starts fully transparent, so under the default blending it draws nothing visible until
		 * the caller sets a color.
		 */
		private void Init_paint(Paint v_paint_selected) {
			v_paint_selected.setAntiAlias(true);
			v_paint_selected.setColor( Color.TRANSPARENT );
		}
	}
	/**
	 * Same frame-width and black frame-paint setup as Temp_draw_obj_07, but without a background
	 * paint.
	 */
	public static class Temp_draw_obj_01 {
		private int m_frameWidth = 2;

		public Temp_draw_obj_01() {
		}
		public Temp_draw_obj_01(int v_frameWidth) {
			Set_frameWidth(v_frameWidth);
		}
		public int Get_frameWidth() {
			return m_frameWidth;
		}
		private void Set_frameWidth(int v_frameWidth) {
			this.m_frameWidth = v_frameWidth;
		}

		private Rect m_drawingRect;
		public Rect Get_temp_rect_for_draw() {
			if (m_drawingRect == null) {
				m_drawingRect = new Rect();
			}
			return m_drawingRect;
		}

		private Paint m_paint_frame;
		public Paint Get_paint_frame() {
			if (m_paint_frame == null) {
				m_paint_frame = new Paint();
				Init_paint(m_paint_frame);
			}
			return m_paint_frame;
		}
		private void Init_paint(Paint v_paint_frame) {
			v_paint_frame.setAntiAlias(true);
			v_paint_frame.setColor(Color.BLACK);
			v_paint_frame.setStrokeWidth(this.m_frameWidth);
		}
	}
}
