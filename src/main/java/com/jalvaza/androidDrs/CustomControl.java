/*
 * Radio buttons and checkboxes that replace the platform button image with a state-list drawable
 * of app drawables, plus a hand-drawn checkbox view. In each chain the "2" class builds that
 * drawable lazily through the overridable Make_new_sld hook and caches it. The "4" class swaps in
 * a drawable whose intrinsic size follows the text size when the UI_Global resizable mode is on.
 * The "3" class adds a button-shape mode: it either installs an empty drawable and paints a
 * colored rectangle, or uses the state list and sizes its height from the line count. SD_CheckBox
 * is a standalone View that flips its checked flag on each touch-down.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.jalvaza.androidDrs.SD_Helper.DrawHelper;
import com.jalvaza.androidDrs.SD_Helper.TextHelper;

public class CustomControl {
	
	/**
	 * Radio button whose state-list drawable can report a size tied to its own text size instead
	 * of the images' natural size.
	 */
	public static class SD_RadioButton4 extends SD_RadioButton2 {
		public SD_RadioButton4(Context context) { super(context); }

		@Override
		protected StateListDrawable Make_new_sld() {
			// The hook is reached only through SD_RadioButton2.Get_rd_sld, which caches its
			// result, so the global flag is read once, when the drawable is first requested; a
			// later flag change does not replace an already cached drawable.
			if (UI_Global.Get_b_use_resizable_drawable__shoken_cb_rd__template_mode())
			{
				SLD_rd_4 rdSLD = new SLD_rd_4(this);
				return rdSLD;
			}
			else
				return super.Make_new_sld();
		}
		/**
		 * Returns null when the cached drawable is a plain StateListDrawable, which is the case
		 * whenever the resizable mode was off at creation.
		 */
		private SLD_rd_4 Get_SLD_rd_4() {
			StateListDrawable sld = Get_rd_sld();
			if (!(sld instanceof SLD_rd_4)) return null;
			SLD_rd_4 sld_final = (SLD_rd_4) sld;
			return sld_final;
		}
		/**
		 * Calling this builds and caches the drawable if it does not exist yet, then gives 0
		 * unless it is an SLD_rd_4.
		 */
		protected int Get_sld_drawable_len() {
			SLD_rd_4 sldFinal = Get_SLD_rd_4();
			if (sldFinal == null) return 0;
			return sldFinal.Get_drawable_len();
		}

	}//SD_RadioButton4
	/**
	 * State list whose intrinsic width and height both equal the owning radio button's current
	 * text size times 1.4, so a compound button sized from intrinsic size scales with the text.
	 */
	private static class SLD_rd_4 extends StateListDrawable {
		private RadioButton m_radio_button;
		public SLD_rd_4(RadioButton radioButton) { m_radio_button = radioButton; }
		
		private float Get_text_size() { return m_radio_button.getTextSize(); }
		/**
		 * The text size is read on every call, so a later setTextSize changes the reported size;
		 * the int cast truncates, e.g. 21.5 px gives 30.1 and then 30.
		 */
		private int Get_drawable_len() { //내부적으로, drawable 의 사이즈
			int iRet = (int) (Get_text_size() * 1.4f);
			return iRet;
		}
		@Override
		public int getIntrinsicWidth() { return Get_drawable_len(); }
		@Override
		public int getIntrinsicHeight() { return Get_drawable_len(); }
	}//SLD_rd_4

	public static class SD_CheckBox4 extends SD_CheckBox2 {
		public SD_CheckBox4(Context context) { super(context); }

		@Override
		protected StateListDrawable Make_new_sld() {
			if (UI_Global.Get_b_use_resizable_drawable__shoken_cb_rd__template_mode())
			{
				SLD_cb_4 rdSLD = new SLD_cb_4(this);
				return rdSLD;
			}
			else
				return super.Make_new_sld();
		}
		private SLD_cb_4 Get_SLD_cb_4() {
			StateListDrawable sld = Get_cb_sld();
			if (!(sld instanceof SLD_cb_4)) return null;
			SLD_cb_4 sld_final = (SLD_cb_4) sld;
			return sld_final;
		}
		public int Get_sld_drawable_len() {
			SLD_cb_4 sldFinal = Get_SLD_cb_4();
			if (sldFinal == null) return 0;
			return sldFinal.Get_drawable_len();
		}
	}//SD_CheckBox4
	/**
	 * Checkbox twin of SLD_rd_4 with the same 1.4 × text size rule, e.g. text size 20 px gives a
	 * 28 × 28 intrinsic size.
	 */
	private static class SLD_cb_4 extends StateListDrawable {
		private CheckBox m_check_box;
		public SLD_cb_4(CheckBox checkBox) { m_check_box = checkBox; }
		
		private float Get_text_size() { return m_check_box.getTextSize(); }
		private int Get_drawable_len() { //내부적으로, drawable 의 사이즈
			int iRet = (int) (Get_text_size() * 1.4f);
			return iRet;
		}
		@Override
		public int getIntrinsicWidth() { return Get_drawable_len(); }
		@Override
		public int getIntrinsicHeight() { return Get_drawable_len(); }
	}//SLD_cb_4
	
	/**
	 * Constructors end in SD_RadioButton2(context, true), which keeps the default image; Init then
	 * switches button-shape mode off with update_prop true, which installs the state list and its
	 * padding. The do_not_use argument is ignored.
	 */
	public static class SD_RadioButton3 extends SD_RadioButton4 {
		private DrawHelper.Temp_obj_button_shape m_obj_button_shape;

		public SD_RadioButton3(Context context) { this(context, true); }

		public SD_RadioButton3(Context context, boolean do_not_use) {
			super(context);
			Init();
		}

		private void Init() {
			Set_b_use_button_shape(false, true);
		}

		@Override
		public void SetText2(String text) {
			// The new text is set first so the single or multi line decision below measures the
			// text now shown.
			super.SetText2(text);
			Update_single_or_multi_line_prop_by_condition_text_len();
		}
		/**
		 * Text longer than MAX_LEN_SINGLE_LINE_LIMIT as counted by TextHelper turns multi-line: 11
		 * characters gives multi-line, exactly 10 stays single-line.
		 */
		private void Update_single_or_multi_line_prop_by_condition_text_len() {
			boolean b_single = true;
			int text_len = TextHelper.Get_text_length(getText().toString());
			if (text_len > MAX_LEN_SINGLE_LINE_LIMIT) {
				b_single = false;
			}
			setSingleLine(b_single);
		}
		//text length 가 이 값보다 길면 멀티라인으로 한다.
		private static final int MAX_LEN_SINGLE_LINE_LIMIT = 10;

		/**
		 * Created on first use, so the mode flag works even when asked for before Init has run.
		 */
		private DrawHelper.Temp_obj_button_shape Get_obj_button_shape() {
			if (m_obj_button_shape == null) {
				m_obj_button_shape = new DrawHelper.Temp_obj_button_shape__rd();
			}
			return m_obj_button_shape;
		}

		public boolean Get_b_use_button_shape() {
			return Get_obj_button_shape().Get_b_use_button_shape();
		}

		/**
		 * With update_prop false only the flag changes; drawable and padding keep their previous
		 * mode until an update is made.
		 */
		public void Set_b_use_button_shape(boolean b_use, boolean update_prop) {
			Get_obj_button_shape().Set_b_use_button_shape(b_use);
			if (update_prop)
				Update_prop__button_shape();
		}

		private void Use_empty_sld() {
			setButtonDrawable(DrawHelper.Temp_obj_button_shape.Make_empty_sld());
		}

		/**
		 * The drawable is swapped before the padding so both follow the same mode value read from
		 * the shape object.
		 */
		private void Update_prop__button_shape() {
			Update_sld();
			Update_padding();
		}

		private void Update_sld() {
			if (Get_b_use_button_shape())
				Use_empty_sld();
			else
				Use_rd_sld();
		}

		public void Update_padding() {
			if (Get_b_use_button_shape())
				//if b_use_button_shape, final sld 가 empty sld
				setPadding(10, 15, 10, 15);
			else
				SD_ShokenView.SDV_Shoken_Helper.Set_rd_padding_type1(this);
		}

		/**
		 * The colored rectangle is painted before super.onDraw, so the text and the empty button
		 * drawable land on top of it.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			if (Get_b_use_button_shape())
				Draw_impl(canvas);
			super.onDraw(canvas);
		}

		private void Draw_impl(Canvas canvas) {
			Get_obj_button_shape().Draw_colored_rect_for_status__check(canvas
					, this, isChecked(), isPressed());
		}

		/**
		 * Measures twice: the first pass lays out text at the given width to learn its line count;
		 * the second forces an exact height of line count × drawable length. Example: text size 20
		 * gives a length of 28, and 3 lines give an exact height of 84.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			boolean b_use_rd_button = !Get_b_use_button_shape();
			if (b_use_rd_button) {
				//rd button 모드에서, height 를 line_count 에 따라서 결정한다.
				super.onMeasure(widthMeasureSpec, heightMeasureSpec); // lays the text out at this width, so the line count is known
				int line_count = this.getLineCount();
				// super. selects SD_RadioButton4's length, which depends on the drawable created
				// in resizable mode.
				int heightSize = line_count * super.Get_sld_drawable_len();
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			} else
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Checkbox counterpart of SD_RadioButton3, with the same modes and two-pass measuring. It has
	 * no SetText2 override, so it stays single-line as set by SD_CheckBox2.Init.
	 */
	public static class SD_CheckBox3 extends SD_CheckBox4 {
		private DrawHelper.Temp_obj_button_shape m_obj_button_shape;

		public SD_CheckBox3(Context context) { this(context, true); }

		public SD_CheckBox3(Context context, boolean do_not_use) {
			super(context);
			Init();
		}

		private void Init() {
			Set_b_use_button_shape(false, true);
		}

		private DrawHelper.Temp_obj_button_shape Get_obj_button_shape() {
			if (m_obj_button_shape == null) {
				m_obj_button_shape = new DrawHelper.Temp_obj_button_shape__cb();
			}
			return m_obj_button_shape;
		}

		public boolean Get_b_use_button_shape() {
			return Get_obj_button_shape().Get_b_use_button_shape();
		}

		public void Set_b_use_button_shape(boolean b_use, boolean update_prop) {
			Get_obj_button_shape().Set_b_use_button_shape(b_use);
			if (update_prop)
				Update_prop__button_shape();
		}

		private void Use_empty_sld() {
			setButtonDrawable(DrawHelper.Temp_obj_button_shape.Make_empty_sld());
		}

		private void Update_prop__button_shape() {
			Update_sld();
			Update_padding();
		}

		private void Update_sld() {
			if (Get_b_use_button_shape())
				Use_empty_sld();
			else
				Use_cb_sld();
		}

		public void Update_padding() {
			if (Get_b_use_button_shape())
			//if b_use_button_shape, final sld 가 empty sld
				setPadding(10,15,10,15);
			else
				SD_ShokenView.SDV_Shoken_Helper.Set_cb_padding_type1(this);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (Get_b_use_button_shape())
				Draw_impl(canvas);
			super.onDraw(canvas);
		}

		private void Draw_impl(Canvas canvas) {
			Get_obj_button_shape().Draw_colored_rect_for_status__check(canvas
					, this, isChecked(), isPressed());
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			boolean b_use_rd_button = !Get_b_use_button_shape();
			if (b_use_rd_button) {
				//cb button 모드에서, height 를 line_count 에 따라서 결정한다.
				super.onMeasure(widthMeasureSpec, heightMeasureSpec); // lays the text out at this width, so the line count is known
				int line_count = this.getLineCount();
				// Same rule as the radio button: line count × 1.4 × text size, truncated, becomes
				// an exact height.
				int heightSize = line_count * super.Get_sld_drawable_len();
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			} else
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	/**
	 * Base radio button. The boolean constructor chooses between the platform button image (true)
	 * and the cached state list (false).
	 */
	public static class SD_RadioButton2 extends RadioButton {
		private StateListDrawable m_rd_sld;
		private boolean m_bUseDefaultButtonImage = false;
		
		public SD_RadioButton2(Context context, boolean bUseDefaultButtonImage) {
			super(context);
			Init(bUseDefaultButtonImage);
		}
		
		public SD_RadioButton2(Context context) {
			this(context, true);
		}
		
		private void Init(boolean bUseDefaultButtonImage) {
			// Starts single-line; SD_RadioButton3 may switch this later from SetText2.
			setSingleLine();
			
			m_bUseDefaultButtonImage = bUseDefaultButtonImage;
			if (!bUseDefaultButtonImage)
				Use_rd_sld();
		}
		
		public void SetText2(String text) {
			setText(text);
		}
		
		protected void Use_rd_sld() {
			setButtonDrawable(Get_rd_sld());
		}
		/**
		 * One drawable per button, created on first call and reused by every later mode switch.
		 */
		protected StateListDrawable Get_rd_sld() {
			if (m_rd_sld == null) {
				m_rd_sld = Make_rd_sld();
			}
			return m_rd_sld;
		}
		private StateListDrawable Make_rd_sld() {
			StateListDrawable final_drawable = Make_new_sld();
			Init_prop_rd_sld(final_drawable);
			return final_drawable;
		}
		/**
		 * Subclasses override this to supply a StateListDrawable subtype before the states are
		 * filled in.
		 */
		protected StateListDrawable Make_new_sld() {
			return new StateListDrawable();
		}
		
		/**
		 * A StateListDrawable picks the first entry whose required states are all present, so the
		 * order runs from most to least specific. Example: checked, enabled and pressed matches
		 * the first entry; enabled but not checked, pressed or focused matches "Not Checked";
		 * disabled but checked matches the state_checked-only entry. The empty set matches any
		 * state.
		 */
		private void Init_prop_rd_sld(StateListDrawable final_drawable) {
			// Pressed and selected and checked
		    final_drawable.addState(new int[] {
		            android.R.attr.state_checked,
		            android.R.attr.state_enabled,
		            android.R.attr.state_pressed},
		        this.getResources().getDrawable(R.drawable.btn_radio_on_pressed));
		    // Pressed and selected.
		    final_drawable.addState(new int[] {
		            android.R.attr.state_enabled,
		            android.R.attr.state_pressed},
		        this.getResources().getDrawable(
		                R.drawable.btn_radio_off_pressed));
		    //Selected and checked
		    final_drawable.addState(new int[] {
		            android.R.attr.state_checked,
		            android.R.attr.state_enabled,
		            android.R.attr.state_focused},
		        this.getResources().getDrawable(R.drawable.btn_radio_on_selected));
		    //Selected.
		    final_drawable.addState(new int[] {
		            android.R.attr.state_enabled,
		            android.R.attr.state_focused},
		               this.getResources().getDrawable(
		                R.drawable.btn_radio_off_selected));
		    // Checked.
		    final_drawable.addState(new int[] {
		            android.R.attr.state_checked,
		            android.R.attr.state_enabled},
		        this.getResources().getDrawable(R.drawable.btn_radio_on));
		    // Not Checked.
		    final_drawable.addState(new int[] {
		            android.R.attr.state_enabled },
		      this.getResources().getDrawable(R.drawable.btn_radio_off));
		    //checked
		    final_drawable.addState(new int[] {
		            android.R.attr.state_checked},
		        this.getResources()
		          .getDrawable(R.drawable.btn_radio_on));//버튼 비활성화됬을시
		    //default
		    final_drawable.addState(new int[] {},
		             this.getResources().getDrawable(
		                     R.drawable.btn_radio_off));//버튼 비활성화됬을시

		    final_drawable.addState(new int[] {
		            android.R.attr.state_checked,
		            android.R.attr.state_focused},
		        this.getResources().getDrawable(R.drawable.btn_radio_on));
		    //Selected.
		    final_drawable.addState(new int[] {
		            android.R.attr.state_focused},
		               this.getResources().getDrawable(
		                R.drawable.btn_radio_off));
		}
	}//SD_RadioButton2 
	/**
	 * Base checkbox, the same design as SD_RadioButton2 but with checkbox images.
	 */
	public static class SD_CheckBox2 extends CheckBox {
		private StateListDrawable m_cb_sld;
		private boolean m_bUseDefaultButtonImage = false;
		
		public SD_CheckBox2(Context context, boolean bUseDefaultButtonImage) {
			super(context);
			Init(bUseDefaultButtonImage);
		}
		
		public SD_CheckBox2(Context context) {
			this(context, true);
		}
		
		private void Init(boolean bUseDefaultButtonImage) {
			setSingleLine();
			
			m_bUseDefaultButtonImage = bUseDefaultButtonImage;
			if (!bUseDefaultButtonImage)
				Use_cb_sld();
		}
		
		protected void Use_cb_sld() {
			setButtonDrawable(Get_cb_sld());
		}
		protected StateListDrawable Get_cb_sld() {
			if (m_cb_sld == null) {
				m_cb_sld = Make_cb_sld();
			}
			return m_cb_sld;
		}
		private StateListDrawable Make_cb_sld() {
			StateListDrawable final_drawable = Make_new_sld();
			Init_prop_cb_sld(final_drawable);
			return final_drawable;
		}
		protected StateListDrawable Make_new_sld() {
			return new StateListDrawable();
		}
		
		/**
		 * Same entry order and first-match rule as the radio state list.
		 */
		private void Init_prop_cb_sld(StateListDrawable final_drawable) {
			// Pressed and selected and checked
		    final_drawable.addState(new int[] {
		            android.R.attr.state_checked,
		            android.R.attr.state_enabled,
		            android.R.attr.state_pressed},
		        this.getResources().getDrawable(R.drawable.btn_check_on_pressed));
		    // Pressed and selected.
		    final_drawable.addState(new int[] {
		            android.R.attr.state_enabled,
		            android.R.attr.state_pressed},
		        this.getResources().getDrawable(
		                R.drawable.btn_check_off_pressed));
		    //Selected and checked
		    final_drawable.addState(new int[] {
		            android.R.attr.state_checked,
		            android.R.attr.state_enabled,
		            android.R.attr.state_focused},
		        this.getResources().getDrawable(R.drawable.btn_check_on_selected));
		    //Selected.
		    final_drawable.addState(new int[] {
		            android.R.attr.state_enabled,
		            android.R.attr.state_focused},
		               this.getResources().getDrawable(
		                R.drawable.btn_check_off_selected));
		    // Checked.
		    final_drawable.addState(new int[] {
		            android.R.attr.state_checked,
		            android.R.attr.state_enabled},
		        this.getResources().getDrawable(R.drawable.btn_check_on));
		    // Not Checked.
		    final_drawable.addState(new int[] {
		            android.R.attr.state_enabled },
		      this.getResources().getDrawable(R.drawable.btn_check_off));
		    //checked
		    final_drawable.addState(new int[] {
		            android.R.attr.state_checked},
		        this.getResources()
		          .getDrawable(R.drawable.btn_check_on));//버튼 비활성화됬을시
		    //default
		    final_drawable.addState(new int[] {},
		             this.getResources().getDrawable(
		                     R.drawable.btn_check_off));//버튼 비활성화됬을시
		    final_drawable.addState(new int[] {
		            android.R.attr.state_checked,
		            android.R.attr.state_focused},
		        this.getResources().getDrawable(R.drawable.btn_check_on));
		    //Selected.
		    final_drawable.addState(new int[] {
		            android.R.attr.state_focused},
		               this.getResources().getDrawable(
		                R.drawable.btn_check_off));
		    
		    // This also installs the drawable as the button, so any first call to Get_cb_sld
		    // changes the shown image. That includes SD_CheckBox4.Get_sld_drawable_len called from
		    // onMeasure.
		    setButtonDrawable(final_drawable);
		}
	}//SD_CheckBox2
	/**
	 * Self-drawn checkbox: a white background, a black frame on the view edges and a two-segment
	 * check mark when checked. Touch-down events flip the state.
	 */
	public static class SD_CheckBox extends View implements GestureDetector.OnGestureListener {
		private final int m_frameWidth = 6;
		private final int m_symbolWidth = 3;
		/**
		 * The three check-mark points are fractions of the view's width and height. For a 100 ×
		 * 100 view they land near (12.8, 50), (46.2, 88.9) and (83.3, 16.7).
		 */
		private final float m_pt1_x = 0.12820514f;
		private final float m_pt1_y = 0.5f;
		private final float m_pt2_x = 0.46153846f;
		private final float m_pt2_y = 0.8888889f;
		private final float m_pt3_x = 0.8333333f;
		private final float m_pt3_y = 0.16666667f;
		
		private boolean m_checked = false;
		private GestureDetector gestureScanner;
		
		public SD_CheckBox(Context context) {
			super(context);
			
			setFocusable(true);
			
			// The detector calls back into this view's OnGestureListener methods, and only onDown
			// changes state.
			gestureScanner = new GestureDetector(this);
		}
		
		public boolean onTouchEvent(MotionEvent evt)
		{
			// Every event goes to the detector first; its return value is ignored, and the result
			// comes from View's own handling.
			gestureScanner.onTouchEvent(evt);
			return super.onTouchEvent(evt);
		}
		
		public boolean GetChecked() {
			return m_checked;
		}
		
		/**
		 * No invalidate here, so the drawing shows the new state only at the next redraw.
		 */
		public void SetChecked(boolean checked) {
			m_checked = checked;
		}
		
		protected void onDraw(Canvas canvas) {
			//background
			canvas.drawColor(Color.WHITE);
			
			//fillpaint
			Paint fillPaint = new Paint();
			fillPaint.setColor(Color.WHITE);
			
			//line paint
			Paint linePaint = new Paint();
			linePaint.setAntiAlias(true);
			linePaint.setColor(Color.BLACK);
			linePaint.setStrokeWidth(m_frameWidth);
			
			//symbol paint
			Paint symbolPaint = new Paint();
			symbolPaint.setAntiAlias(true);
			symbolPaint.setColor(Color.BLACK);
			symbolPaint.setStrokeWidth(m_symbolWidth);
			
			//뷰의 영역을 가져온다.
			Rect canvasRect = new Rect();
			// The drawing rect is the visible area in scrolled coordinates, so its right edge
			// equals left plus the view width.
			getDrawingRect(canvasRect);
			
			//실제 그릴 영역을 계산한다.
			int left = canvasRect.left;
			int top = canvasRect.top;
			int right = canvasRect.right;
			int bottom = canvasRect.bottom;
			int defWidth = right - left;
			int defHeight = bottom - top;
			
			if (m_checked)
				canvas.drawRect(canvasRect, fillPaint);

			//사각형 영역
			canvas.drawLine(left, top, right, top, linePaint);
			canvas.drawLine(right, top, right, bottom, linePaint);
			canvas.drawLine(right, bottom, left, bottom, linePaint);
			canvas.drawLine(left, bottom, left, top, linePaint);
			
			//심볼 영역
			if (m_checked)
			{
				//폭을 기준으로 좌표 계산
				canvas.drawLine(defWidth * m_pt1_x, defHeight * m_pt1_y, defWidth * m_pt2_x, defHeight * m_pt2_y, symbolPaint);
				canvas.drawLine(defWidth * m_pt2_x, defHeight * m_pt2_y, defWidth * m_pt3_x, defHeight * m_pt3_y, symbolPaint);
			}
		}
		
		/**
		 * Fires on every touch-down, including the start of a scroll or fling, so each press
		 * toggles once. Returning true lets the detector keep tracking the gesture.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			if (m_checked == false)
			{
				m_checked = true;
			}
			else
			{
				m_checked = false;
			}
			// The redraw is requested so onDraw shows the new fill and check mark.
			invalidate();
			
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return true;
		}
	}
}
