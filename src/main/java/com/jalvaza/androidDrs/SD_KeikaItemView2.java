/*
 * Draws one keika entry as a custom View and turns taps on it into edit dialogs. The entry is
 * shown as four strings: an index, the display name with its skm prefix, the date range and the
 * start/end status. Build_arr_text_pos places the strings one character at a time. The name
 * continues where the index stops and wraps at the view width, while the date range and status sit
 * in columns measured from the right edge. It stores each string's start and end point, and the
 * tap hit-tests later read those points. A tap on the status, date, skm, suffix or name area opens
 * an AlertDialog, and any other tap goes back to SD_KeikaView. Confirmed choices go to
 * Keika_kiv2_helper or to the KC1 controller, so Set_controller1 and SetTextSize must run before
 * Update_str can produce any text.
 */
package com.jalvaza.androidDrs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.DigitsKeyListener;
import android.text.method.NumberKeyListener;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaza.androidDrs.SD_Helper.Keika_kiv2_helper;
import com.jalvaza.androidDrs.SD_Helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds one Keika, the SD_KeikaView that owns the row and an optional controller. It also holds
 * the layout results of the last Build_arr_text_pos run: per-character position arrays and four
 * Text_poly_info copies. Until a layout pass has stored that geometry, no hit-test matches and
 * every tap is forwarded to the keika view.
 */
public class SD_KeikaItemView2 extends View
	implements GestureDetector.OnGestureListener {
	
	/**
	 * The GestureDetector is built with this view as its listener, so taps reach onSingleTapUp
	 * below. Init then makes the view clickable.
	 */
	public SD_KeikaItemView2(Context context, Keika keika, SD_KeikaView keikaView){
		super(context);
		m_context = context;
		m_gestureScanner = new GestureDetector(this);
		m_keikaView = keikaView;
		m_keika = keika;
		Init();
	}
	
	Context m_context;
	
	public void Init(){
		// Being clickable makes super.onTouchEvent consume the whole touch sequence, so the
		// detector gets the later events it needs to recognise a tap.
		setClickable(true);
	}
	
	public void Set_controller1(KeikaController.KC1 controller){
		m_controller1 = controller;
	}
	/**
	 * Removing the entry is the controller's job. With no controller attached the call does
	 * nothing, and the flag is passed through unchanged.
	 */
	public void Delete_keika_and_by_controller1(boolean delete_from_db){//一覧から削除
		if(m_controller1==null){return;}
		m_controller1.On_some_operation_which_remove_keika_from_list_keika(delete_from_db);
	}
	public void Set_bSelected(boolean b){
		m_bSelected = b;
	}
	public boolean Get_bSelected(){
		return m_bSelected;
	}
	public void SetWritable(boolean bWritable){
		m_bWritable = bWritable;
	}
	public boolean IsWritable(){
		return m_bWritable;
	}
	/**
	 * While this flag is set, onSingleTapUp ignores every tap, the same as when the view is not
	 * writable.
	 */
	public void Set_b_locked_condition1(boolean b_condition){
		m_b_locked_condition1 = b_condition;
	}
	public boolean Get_b_locked_condition1(){
		return m_b_locked_condition1;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.m_gestureScanner.onTouchEvent(event);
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
	public boolean onSingleTapUp(MotionEvent event) {
		if(m_bWritable==false){
			return true;
        }
		if(m_b_locked_condition1){
			return true;
		}
		try{
			Impl_onSingleTapUp(event);
		}catch(Exception e){
			// Only the first three such exceptions in the process are logged, using a global
			// counter shared by all item views.
			if(UI_Global.m_err_20131107_1_count<3){
				DrsLog.e("ui_bug","exception",e);
				UI_Global.m_err_20131107_1_count++;
			}
			
		}
		
		
		return true;
	}
	/**
	 * Hit-tests run in a fixed order: status column, then date range, then name. A point that lies
	 * in two stored rectangles goes to the first match. Touch coordinates are cut to ints to match
	 * the int geometry in Text_poly_info.
	 */
	private boolean Impl_onSingleTapUp(MotionEvent event){
		int x = (int)event.getX();
		int y = (int)event.getY();
		boolean b_within_poly_byo_status = Within_poly_byo_status(x,y);
		if(b_within_poly_byo_status){
			Impl_tapup_status(x,y);
			return true;
		}
		boolean b_within_poly_byo_start_end_date = Within_poly_byo_start_end_date(x,y);
		if(b_within_poly_byo_start_end_date){
			Impl_tapup_start_end_date(x,y);
			return true;
		}
		
		// The code from Within_poly_byo_name picks the dialog: 2 opens the skm menu, 3 the suffix
		// menu, and 1 the name menu. Any value of zero or less falls through to the keika view
		// callback.
		int nWithin_poly_byo_name = Within_poly_byo_name(x,y);
		if(nWithin_poly_byo_name>0){
			if(nWithin_poly_byo_name == 2){
				Impl_tapup_skm(x,y);
			}else if(nWithin_poly_byo_name == 3){
				Impl_tapup_suffix(x,y);
			}else{
				Impl_tapup_name(x,y);
			}
			return true;
		}
		
		//else logic
		Callback_keika_view__tap_up__keika_item_view_2();
		
		return true;
	}
	/**
	 * Tells the owning SD_KeikaView that the row itself was tapped outside any editable area.
	 * Nothing happens when no keika view was given.
	 */
	private void Callback_keika_view__tap_up__keika_item_view_2(){
		if(m_keikaView==null){return;}
		m_keikaView.On_keika_item_view_2__tap_up(this);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		DrawFocusRect_if_selected(canvas);
		
		// With no positive text size there is nothing to lay out, so only the selection rectangle
		// is drawn.
		if(m_textSize<=0){return;}
		
		// The stored y positions are line tops starting at 0. Shifting the canvas down by about
		// one text size turns them into baselines, so the first line is not clipped at the top.
		// With the default size 18 the shift is 17 pixels.
		int textY = (int)(m_textSize - 1);
		
		int width = getWidth();
		
		TextPaint paint = m_textPaint1;
		if(Build_arr_text_pos(width, paint)==false){return;}
		
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.translate(0, textY);
		
		// drawPosText places each character at its own x,y pair from the arrays filled by
		// Build_arr_text_pos, which is how the manual wrapping and column placement show up on
		// screen.
		canvas.drawPosText(m_str1, m_arr_pos_1, paint);
		canvas.drawPosText(m_str2, m_arr_pos_2, paint);
		canvas.drawPosText(m_str3, m_arr_pos_3, paint);
		canvas.drawPosText(m_str4, m_arr_pos_4, paint);
	}
	/**
	 * Fills the whole drawing rectangle with light grey only when the row is selected. The Rect
	 * and Paint are created once and reused so onDraw does not allocate on every frame.
	 */
	public void DrawFocusRect_if_selected(Canvas canvas){
		if(m_bSelected){
			if(m_temp_drawingRect==null){
				m_temp_drawingRect = new android.graphics.Rect();
			}
			if(m_temp_paint1==null){
				m_temp_paint1 = new Paint();
				m_temp_paint1.setAntiAlias(true);
				m_temp_paint1.setColor(Color.rgb(180,180,180));
			}
			
			// getDrawingRect includes the scroll offset, so the grey fill covers the visible area
			// even when the view is scrolled.
			getDrawingRect(m_temp_drawingRect);
			int left = 0 + m_temp_drawingRect.left;
			int top = m_temp_drawingRect.top;
			int right = 0 + m_temp_drawingRect.right;
			int bottom = m_temp_drawingRect.bottom;
			
			canvas.drawRect(left, top, right, bottom, m_temp_paint1);//描画メソッド
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		String str1 = m_str1;
		TextPaint paint = m_textPaint1;
		
		if(str1==null || paint==null){
			invalidate();//回避暫定手
		}
		
		int nWidth = 0;
		if(widthMode==MeasureSpec.EXACTLY){
			nWidth = width;
		}else{
			if((paint!=null) && (str1!=null)){
				boolean b = str1.equals("");
			}
		}
		
		int nHeight = height;
		if(heightMode==MeasureSpec.EXACTLY){
			nHeight = height;
		}else{
			if((paint!=null) && (str1!=null) && (str1.equals(""))==false){
				// GetLineCount runs a full layout at this width, so measuring also refreshes the
				// stored hit-test geometry.
				int nLineCount = GetLineCount(width);
				float fHeight = nLineCount * GetLineHeight();
				nHeight = (int)(fHeight);
			}else{
				nHeight = 0;
			}
		}
		
		setMeasuredDimension(nWidth, nHeight);
		
	}
	
	//状態同期メソッド//
	public void Update_kiv2(){
		// Rebuilds the four strings from the keika and schedules a redraw. It does not request a
		// new layout, so a change in line count shows only after a later measure pass.
		Update_str();
		invalidate();
	}
	
	
	//データ取得、変更//
	public Keika Get_keika(){
		return m_keika;
	}
	public int Get_keika_n_jiy(){
		if(m_keika==null){return 0;}
		return m_keika.Get_n_jiy();
	}
	public int Get_keika_n_sin(){
		if(m_keika==null){return 0;}
		return m_keika.Get_n_sin();
	}
	/**
	 * The change itself, together with any confirmation dialog and database update, is done by
	 * Keika_kiv2_helper.Keika_kiv2_helper_01, which receives both this view and the keika.
	 */
	public void Modify_n_sin_of_keika(int n_sin, boolean b_dialog_confirm, boolean b_update_db){
		Keika_kiv2_helper.Keika_kiv2_helper_01.Modify_n_sin_of_keika(this, m_keika, n_sin, b_dialog_confirm, b_update_db);
	}
	public int Get_keika_n_ten(){
		if(m_keika==null){return 0;}
		return m_keika.Get_n_ten();
	}
	/**
	 * Asks the owning keika view for a date to fill in automatically as the end date. The result
	 * is null when no keika view was given.
	 */
	public TempCombo.TempCombo_ymd Get_ymd__end_date_auto_input__keikaView(){
		if(m_keikaView==null){return null;}
		
		return m_keikaView.Get_ymd__end_date_auto_input(this);
	}
	/**
	 * Does nothing without a controller. Otherwise it first asks the controller for the next
	 * n_jiy, then hands that value and the three flags to the helper.
	 */
	public void Set_new_n_jiy_and_Set_n_ten_val_modified_by_controller(boolean b_get_new_n_jiy_from_db_preferably, boolean b_dialog_confirm, boolean b_update_all_keika_data_in_keika_view){
		if(m_controller1==null){return;}
		
		int n_jiy = m_controller1.Get_next_n_jiy();
		Keika_kiv2_helper.Keika_kiv2_helper_01.Set_new_n_jiy_and_Set_n_ten_val_modified(
		this, m_keika, n_jiy, b_get_new_n_jiy_from_db_preferably, b_dialog_confirm, b_update_all_keika_data_in_keika_view);
	}
	
	
	public void Modify_n_ten_of_keika(int n_ten, boolean b_dialog_confirm, boolean b_update_db, boolean b_bakup_db){
		Keika_kiv2_helper.Keika_kiv2_helper_01.Modify_n_ten_of_keika(this, m_keika, n_ten, b_dialog_confirm, b_update_db, b_bakup_db);
	}
	public void Modify_n_skm_of_keika(int n_skm, boolean b_dialog_confirm, boolean b_update_db){
		Keika_kiv2_helper.Keika_kiv2_helper_01.Modify_n_skm_of_keika(this, m_keika, n_skm, b_dialog_confirm, b_update_db);
	}
	public void Modify_n_sh1_of_keika(int n_sh1, boolean b_dialog_confirm, boolean b_update_db){
		Keika_kiv2_helper.Keika_kiv2_helper_01.Modify_n_sh1_of_keika(this, m_keika, n_sh1, b_dialog_confirm, b_update_db);
	}
	
	
	/**
	 * Packs the keika's start date into a TempCombo_ymd. Each part is 0 when there is no keika.
	 */
	public TempCombo.TempCombo_ymd Get_ymd_keika_start_date(){
		int year = Get_keika_start_year();
		int month = Get_keika_start_month();
		int day = Get_keika_start_day();
		return new TempCombo.TempCombo_ymd(year, month, day);
	}
	public TempCombo.TempCombo_ymd Get_ymd_keika_end_date(){
		int year = Get_keika_end_year();
		int month = Get_keika_end_month();
		int day = Get_keika_end_day();
		return new TempCombo.TempCombo_ymd(year, month, day);
	}
	
	/**
	 * These accessors return 0 when no keika is attached, which later counts as an unset date. For
	 * example, Set_start_y leaves the field empty for any year of 1900 or below.
	 */
	private int Get_keika_start_year(){
		if(m_keika==null){return 0;}
		return m_keika.Get_start_year();
	}
	private int Get_keika_start_month(){
		if(m_keika==null){return 0;}
		return m_keika.Get_start_month();
	}
	private int Get_keika_start_day(){
		if(m_keika==null){return 0;}
		return m_keika.Get_start_day();
	}
	private int Get_keika_end_year(){
		if(m_keika==null){return 0;}
		return m_keika.Get_end_year();
	}
	private int Get_keika_end_month(){
		if(m_keika==null){return 0;}
		return m_keika.Get_end_month();
	}
	private int Get_keika_end_day(){
		if(m_keika==null){return 0;}
		return m_keika.Get_end_day();
	}
	
	/**
	 * Validity is decided entirely by Keika.Is_valid_keika_date on the three parts.
	 */
	private boolean Is_valid_start_date(){
		return Keika.Is_valid_keika_date(	Get_keika_start_year(),
											Get_keika_start_month(),
											Get_keika_start_day()
										);
	}
	/**
	 * An end date counts as entered only when it forms a valid keika date, so an all-zero end date
	 * reads as not entered.
	 */
	public boolean Is_end_date_inputed(){
		return Is_valid_end_date();
	}
	private boolean Is_valid_end_date(){
		return Keika.Is_valid_keika_date(	Get_keika_end_year(),
											Get_keika_end_month(),
											Get_keika_end_day()
										);
	}
	/**
	 * Used by the date dialog's OK path to write both dates in one helper call.
	 */
	private void Modify_start_end_date_of_keika(int start_year, int start_month, int start_day, int end_year, int end_month, int end_day, boolean b_set_tm_trace_for_sync_db, boolean b_update_keika_itemView){
		Keika_kiv2_helper.Keika_kiv2_helper_01.Modify_start_end_date_of_keika(this, m_keika, start_year, start_month, start_day, end_year, end_month, end_day, b_set_tm_trace_for_sync_db, b_update_keika_itemView);
	}
	public void Modify_start_date_of_keika(int start_y, int start_m, int start_d, boolean b_set_tm_trace_for_sync_db, boolean b_set_n_jiy_by_following_procedure){
		Keika_kiv2_helper.Keika_kiv2_helper_01.Modify_start_date_of_keika(this, m_keika, start_y, start_m, start_d, b_set_tm_trace_for_sync_db, b_set_n_jiy_by_following_procedure);
	}
	public void Modify_end_date_of_keika(int end_y, int end_m, int end_d, boolean b_set_tm_trace_for_sync_db, boolean b_set_n_jiy_by_following_procedure){
		Keika_kiv2_helper.Keika_kiv2_helper_01.Modify_end_date_of_keika(this, m_keika, end_y, end_m, end_d, b_set_tm_trace_for_sync_db, b_set_n_jiy_by_following_procedure);
	}
	/**
	 * The __plain variants return the helper's boolean result so callers can react to it.
	 */
	private boolean Modify_start_date_of_keika__plain(int start_y, int start_m, int start_d){
		return Keika_kiv2_helper.Keika_kiv2_helper_01.Modify_start_date_of_keika__plain(this, m_keika, start_y, start_m, start_d);
	}
	public boolean Modify_end_date_of_keika__plain(int end_y, int end_m, int end_d){
		return Keika_kiv2_helper.Keika_kiv2_helper_01.Modify_end_date_of_keika__plain(this, m_keika, end_y, end_m, end_d);
	}
	
	/**
	 * After the start date changes, the controller renumbers n_jiy. This is a no-op without a
	 * controller.
	 */
	public void Update_jiy_of_keika__after_modify_start_date(){
		if(m_controller1==null){return;}
		m_controller1.Update_jiy_of_keika__after_modify_start_date();
	}
	public void RefreshKeikaView_kc(){
		if(m_controller1==null){return;}
		m_controller1.Invalidate_the_whole_keika_view();
	}
	public void Clear_end_date(){
		if(m_keika==null){return;}
		m_keika.Clear_end_date();
	}
	
	
	//状態更新//
	public void Update_str(int idx){
		// Stores the new display index first, because the controller's index string may depend on
		// it.
		Set_idx(idx);
		Update_str();
	}
	/**
	 * All four strings are rebuilt only when both a keika and a controller exist. Otherwise the
	 * previous strings stay as they were.
	 */
	public void Update_str(){
		if(m_keika==null){return;}
		if(m_controller1==null){return;}
		
		Keika keika = m_keika;
		
		int idx = m_idx;
		
		// The index text comes from the controller, and the date range and status texts come from
		// static helpers on SD_KeikaView. This view only builds the name.
		String str_idx = m_controller1.Make_idx_string_for_kiv2();
		String str_name = Make_display_name(keika);
		String str_date_range = SD_KeikaView.Get_keika_str_date_range(keika);
		String str_status = SD_KeikaView.Get_keika_str_status_start_end(keika);
		
		// m_idx was read above and is written back unchanged, so the index stays the same across a
		// rebuild.
		Set_idx(idx);
		Set_str(str_idx, str_name, str_date_range, str_status);
	}
	
	/**
	 * The name is the skm abbreviation followed by the disease name. For example, n_skm 2 gives
	 * the prefix from Make_abbr_skm placed in front of the name, and any unlisted n_skm gives no
	 * prefix.
	 */
	private static String Make_display_name(Keika keika){
		if(keika==null){return "";}
		int n_skm = keika.Get_n_skm();
		
		String abbr_skm = Make_abbr_skm(n_skm);
		String name = keika.GetDiseaseName();
		return abbr_skm + name;
		
	}
	
	
	
	//状態セット//
	public void Set_idx(int idx){
		m_idx = idx;
	}
	public int Get_idx(){
		return m_idx;
	}
	
	/**
	 * The order is fixed by the layout code: index, name, date range, status. Hit-testing assumes
	 * the name is the second string.
	 */
	public void Set_str(String str1, String str2, String str3, String str4){
		
		Set_str1(str1);
		Set_str2(str2);
		Set_str3(str3);
		Set_str4(str4);
		
	}
	public void Set_str1(String str){
		m_str1 = str;
	}
	public String Get_str1(){return m_str1;}
	public void Set_str2(String str){
		m_str2 = str;
	}
	public String Get_str2(){return m_str2;}
	public void Set_str3(String str){
		m_str3 = str;
	}
	public String Get_str3(){return m_str3;}
	public void Set_str4(String str){
		m_str4 = str;
	}
	public String Get_str4(){return m_str4;}
	
	public void SetTextSize(float fSize){
		SetTextSize(fSize, true);
	}
	/**
	 * Besides setting the size, this measures the template strings. Their widths decide where the
	 * date and status columns start, so they must be measured again whenever the size changes.
	 */
	public void SetTextSize(float fSize, boolean bForceLayout){
		m_textSize = fSize;
		
		if(m_textPaint1==null){
			m_textPaint1 = new TextPaint();
		}
		TextPaint paint = m_textPaint1;
		
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setTextSize(fSize);
		
		// For example, if the status template measures 90 and the date template 200 at this size,
		// then in a 600-pixel view the status column starts at 510 and the date column at 310.
		m_temp_width_idx = (int)(paint.measureText(STR_TEMP_IDX));
		m_temp_width_date_range = (int)(paint.measureText(STR_TEMP_DATE_RANGE));
		m_temp_width_status = (int)(paint.measureText(STR_TEMP_STATUS));
		m_tabWidth = (int)(paint.measureText(m_strTab));
		
		// When bForceLayout is true, the view is re-measured at its current width and redrawn
		// right away. Callers that set several properties at once can pass false and lay out
		// later.
		if(bForceLayout){
			MakeLayout();
			
			invalidate();
		}
	}
	/**
	 * Line height is (size + spacingAdd + 3) × spacingMult. With the defaults this is (18 + 0 + 3)
	 * × 1 = 21 pixels, and it is used both to move wrapped lines down and to set the height of hit
	 * rectangles.
	 */
	private float GetLineHeight(){
		float fLineHeight = (m_textSize + m_spacingAdd + 3) * m_spacingMult;
		return fLineHeight;
	}
	/**
	 * Measures at the current width with EXACTLY and leaves the height UNSPECIFIED, so onMeasure
	 * works out the height from the line count. requestLayout then lets the parent apply the new
	 * size.
	 */
	public void MakeLayout(){	
		measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
		        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		requestLayout();
	}
	/**
	 * A width of 0, as before the first layout, gives 0 lines without touching the stored
	 * geometry.
	 */
	private int GetLineCount(int width){
		if(width==0){return 0;}
		
		Build_arr_text_pos(width, m_textPaint1);
		return m_line_count;
	}
	private int GetLineCount(){
		return GetLineCount(getWidth());
	}
	private boolean Build_arr_text_pos(int width, Paint paint){
		return Build_arr_text_pos(m_str1, m_str2, m_str3, m_str4, width, paint);
	}
	/**
	 * Lays out all four strings at the given width. It fills m_arr_pos_1..4 for drawing, stores
	 * the four Text_poly_info results for hit-testing and sets m_line_count.
	 */
	private boolean Build_arr_text_pos(String str1, String str2, String str3, String str4, int width, Paint paint){
		// Skips all work only when every buffered string, the width and the text size all equal
		// the current values.
		if( (m_buf_str1!=null) && (m_buf_str1.equals(str1)) 
		 && (m_buf_str2!=null) && (m_buf_str2.equals(str2)) 
		 && (m_buf_str3!=null) && (m_buf_str3.equals(str3)) 
		 && (m_buf_str4!=null) && (m_buf_str4.equals(str4)) 
		 && (m_buf_width==width)
		 && (m_buf_textSize==m_textSize)){
			return true;
		}
		
		int height = (int)GetLineHeight();
		
		float width_str2 = paint.measureText(m_str2);
		float width_str3 = paint.measureText(m_str3);
		
		int temp_identation_1 = m_margin_x;
		int temp_width_idx = m_temp_width_idx;
		int temp_width_date_range = m_temp_width_date_range;
		int temp_width_status = m_temp_width_status;
		
		// The date column starts where the date and status templates just fit before the right
		// edge, but never left of the margin. For example, with width 600, date 200 and status 90,
		// it starts at 310.
		int temp_identation_3 = Math.max(width - (m_temp_width_date_range + m_temp_width_status), m_margin_x);
		int temp_identation_4 = Math.max(width - m_temp_width_status, m_margin_x);
		
		// 配置不定情報
		SD_KeikaView.Text_poly_info text_poly_info_byo_name = new SD_KeikaView.Text_poly_info();
		text_poly_info_byo_name.m_start_x = temp_identation_1;
		text_poly_info_byo_name.m_start_y = 0;
		// The index string starts at the left margin on the first line, at y 0.
		m_arr_pos_1 = Impl_Build_arr_text_pos(str1, width, paint, text_poly_info_byo_name);
		
		// 配置不定情報
		SD_KeikaView.Text_poly_info text_poly_info_skm = new SD_KeikaView.Text_poly_info();
		// The name continues exactly where the index ended, even on a wrapped line, so both read
		// as one flowing text.
		text_poly_info_skm.m_start_x = text_poly_info_byo_name.m_end_x;
		text_poly_info_skm.m_start_y = text_poly_info_byo_name.m_end_y;
		m_arr_pos_2 = Impl_Build_arr_text_pos(str2, width, paint, text_poly_info_skm);
		
		int n_adj = 0;
		int pos_y_str3 = 0;
		pos_y_str3 = text_poly_info_skm.m_end_y;
		// If the name runs past the date column's start on its last line, the date drops to the
		// next line and one extra line is counted.
		if(text_poly_info_skm.m_end_x > temp_identation_3){
			pos_y_str3 += height;
			n_adj++;
		}
		
		// 配置不定情報
		SD_KeikaView.Text_poly_info text_poly_info_start_end_date = new SD_KeikaView.Text_poly_info();
		text_poly_info_start_end_date.m_start_x = temp_identation_3;
		text_poly_info_start_end_date.m_start_y = pos_y_str3;
		m_arr_pos_3 = Impl_Build_arr_text_pos(str3, width, paint, text_poly_info_start_end_date);
		
		int pos_y_str4 = text_poly_info_start_end_date.m_end_y;
		// The status drops a line when the date column plus its template width would overlap the
		// status column. This depends only on the widths, not on where the date text actually
		// ended.
		if(text_poly_info_start_end_date.m_start_x + temp_width_date_range > temp_identation_4){
			pos_y_str4 += height;
			n_adj++;
		}
		
		// 配置不定情報
		SD_KeikaView.Text_poly_info text_poly_info_status = new SD_KeikaView.Text_poly_info();
		text_poly_info_status.m_start_x = temp_identation_4;
		text_poly_info_status.m_start_y = pos_y_str4;
		m_arr_pos_4 = Impl_Build_arr_text_pos(str4, width, paint, text_poly_info_status);
		
		// These copies are what the Within_poly_* hit-tests read on a tap, so the tap areas always
		// match the last layout drawn or measured.
		Store_temp_text_poly_info(text_poly_info_byo_name, text_poly_info_skm,
									text_poly_info_start_end_date, text_poly_info_status);
		
		//バッファ記憶
		m_buf_str1 = str1;
		m_buf_width = width;
		m_buf_textSize = m_textSize;
		// The line count is the name's line count plus the number of column drops. For example, a
		// name on 2 lines with the date pushed down gives 3. The index shares the name's lines, so
		// it adds nothing.
		m_line_count = n_adj + text_poly_info_skm.m_n_line_count;
		
		return true;
	}
	/**
	 * Fills an array of x,y pairs, one pair per character, and records where the text ends in
	 * text_poly_info. The start point comes in through text_poly_info and the end point and line
	 * count go out through it.
	 */
	private float[] Impl_Build_arr_text_pos(String str, int width, Paint paint, SD_KeikaView.Text_poly_info text_poly_info){
		if(text_poly_info==null){return null;}
		
		int x = text_poly_info.m_start_x;
		int y = text_poly_info.m_start_y;
		
		// The per-character advance widths from getTextWidths set where each next character goes.
		float[] widths = new float[str.length()];
		float[] pointWidth = null;
		
		char[] chrary = new char[str.length()];
		float lh = GetLineHeight();
		int n1_a_ary_width = paint.getTextWidths(str, widths);
		
		int nLineCount = 1;
		
		String sLiner = "\n";
		char[] cLiner = new char[1];
		char cTab = '\t';
		sLiner.getChars(0, 1, cLiner, 0);
		
		int n1_a_ary_chrary = (chrary==null) ? 0 : (chrary.length);
		str.getChars(0, n1_a_ary_chrary, chrary, 0);
		
		char c_last = '\0';
		// Two floats per character, x then y, which is the layout drawPosText expects.
		pointWidth = new float[n1_a_ary_width * 2];
		for (int i = 0; i < n1_a_ary_width; i ++) {
			char c = chrary[i];
			// A newline takes no width and a tab takes the width of m_strTab (four spaces). Every
			// other character uses its measured width.
			float fw = (c == cLiner[0]) ? 0 :
				((c == cTab) ? m_tabWidth : widths[i]);
			// The character after a newline starts a new line at x 0. For "ab\ncd", the newline
			// sits after b and 'c' moves to the next line.
			if(c_last == cLiner[0]){
				//位置、行カウント設定
				y += lh;
				nLineCount++;
				x = 0;
			}
			// Wrapping happens before a character is placed if it would cross the view width.
			// Wrapped lines start at x 0, not at the text's start x. For example, with width 100
			// and 30-pixel characters starting at x 50, the second character wraps to x 0 on the
			// next line.
			if((x + fw) > width){
				//位置、行カウント設定
				y += lh;
				nLineCount++;
				x = 0;
			}
			// y is an int, so each "+= lh" above is truncated. A fractional line height therefore
			// rounds down on every line it is added.
			pointWidth[i * 2 + 0] = x;
			pointWidth[i * 2 + 1] = y;
			
			x += fw;
			c_last = c;
		}
		
		// The end point is where a following string would continue. The callers above use it to
		// chain the name after the index and to decide whether a column drops a line.
		text_poly_info.m_end_x = x;
		text_poly_info.m_end_y = y;
		text_poly_info.m_n_line_count = nLineCount;
		
		return pointWidth;
	}
	
	/**
	 * Copies of the last layout's geometry for the index, name, date range and status, in that
	 * order. They stay null until the first layout, and while null the tap hit-tests report no
	 * match.
	 */
	private SD_KeikaView.Text_poly_info m_temp_text_poly_info_1;
	private SD_KeikaView.Text_poly_info m_temp_text_poly_info_2;
	private SD_KeikaView.Text_poly_info m_temp_text_poly_info_3;
	private SD_KeikaView.Text_poly_info m_temp_text_poly_info_4;
    /**
     * The result is true only when all four pieces of geometry were non-null and copied. Copying
     * into fields the view owns keeps the stored values separate from the temporary objects of the
     * layout pass.
     */
    private boolean Store_temp_text_poly_info(
		SD_KeikaView.Text_poly_info text_poly_info_1,
		SD_KeikaView.Text_poly_info text_poly_info_2,
		SD_KeikaView.Text_poly_info text_poly_info_3,
		SD_KeikaView.Text_poly_info text_poly_info_4){
		
		boolean b_ret_1 = Store_temp_text_poly_info_1(text_poly_info_1);
		boolean b_ret_2 = Store_temp_text_poly_info_2(text_poly_info_2);
		boolean b_ret_3 = Store_temp_text_poly_info_3(text_poly_info_3);
		boolean b_ret_4 = Store_temp_text_poly_info_4(text_poly_info_4);
		
		return (b_ret_1&&b_ret_2&&b_ret_3&&b_ret_4);
		
	}
	private boolean Store_temp_text_poly_info_1(SD_KeikaView.Text_poly_info text_poly_info_1){
		if(text_poly_info_1==null){return false;}
		if(m_temp_text_poly_info_1==null){
			m_temp_text_poly_info_1 = new SD_KeikaView.Text_poly_info();
		}
		SD_KeikaItemView2.Copy_poly_info_from_a_to_b(text_poly_info_1, m_temp_text_poly_info_1);
		return true;
	}
	private boolean Store_temp_text_poly_info_2(SD_KeikaView.Text_poly_info text_poly_info_2){
		if(text_poly_info_2==null){return false;}
		if(m_temp_text_poly_info_2==null){
			m_temp_text_poly_info_2 = new SD_KeikaView.Text_poly_info();
		}
		SD_KeikaItemView2.Copy_poly_info_from_a_to_b(text_poly_info_2, m_temp_text_poly_info_2);
		return true;
	}
	private boolean Store_temp_text_poly_info_3(SD_KeikaView.Text_poly_info text_poly_info_3){
		if(text_poly_info_3==null){return false;}
		if(m_temp_text_poly_info_3==null){
			m_temp_text_poly_info_3 = new SD_KeikaView.Text_poly_info();
		}
		SD_KeikaItemView2.Copy_poly_info_from_a_to_b(text_poly_info_3, m_temp_text_poly_info_3);
		return true;
	}
	private boolean Store_temp_text_poly_info_4(SD_KeikaView.Text_poly_info text_poly_info_4){
		if(text_poly_info_4==null){return false;}
		if(m_temp_text_poly_info_4==null){
			m_temp_text_poly_info_4 = new SD_KeikaView.Text_poly_info();
		}
		SD_KeikaItemView2.Copy_poly_info_from_a_to_b(text_poly_info_4, m_temp_text_poly_info_4);
		return true;
	}
	/**
	 * Copies all five geometry values. It returns false and changes nothing if either side is
	 * null.
	 */
	public static boolean Copy_poly_info_from_a_to_b(SD_KeikaView.Text_poly_info a, SD_KeikaView.Text_poly_info b){
		if(a==null){return false;}
		if(b==null){return false;}
		b.m_start_x = a.m_start_x;
		b.m_start_y = a.m_start_y;
		b.m_end_x = a.m_end_x;
		b.m_end_y = a.m_end_y;
		b.m_n_line_count = a.m_n_line_count;
		return true;
	}
	/**
	 * The status tap area spans from the status start point to its end x, and down one line height
	 * from the end line. For a one-line status at y 21 with line height 21, that is y 21 to 42.
	 */
	private boolean Get_rect_status_by_temp_text_poly_info(android.graphics.Rect rect){
		if(m_temp_text_poly_info_4==null){return false;}
		float line_height = GetLineHeight();
		android.graphics.Rect screen_rect_byo_status = new android.graphics.Rect();
		screen_rect_byo_status.left = m_temp_text_poly_info_4.m_start_x;
		screen_rect_byo_status.top = m_temp_text_poly_info_4.m_start_y;
		screen_rect_byo_status.right = m_temp_text_poly_info_4.m_end_x;
		screen_rect_byo_status.bottom = m_temp_text_poly_info_4.m_end_y + (int)(line_height);
		
		rect.left = screen_rect_byo_status.left;
		rect.top = screen_rect_byo_status.top;
		rect.right = screen_rect_byo_status.right;
		rect.bottom = screen_rect_byo_status.bottom;
		
		return true;
		
	}
	/**
	 * Builds the date range tap rectangle the same way as the status one, from the stored date
	 * geometry plus one line height.
	 */
	private boolean Get_rect_start_end_date_by_temp_text_poly_info(android.graphics.Rect rect){
		if(m_temp_text_poly_info_3==null){return false;}
		float line_height = GetLineHeight();
		android.graphics.Rect screen_rect_byo_status = new android.graphics.Rect();
		screen_rect_byo_status.left = m_temp_text_poly_info_3.m_start_x;
		screen_rect_byo_status.top = m_temp_text_poly_info_3.m_start_y;
		screen_rect_byo_status.right = m_temp_text_poly_info_3.m_end_x;
		screen_rect_byo_status.bottom = m_temp_text_poly_info_3.m_end_y + (int)(line_height);
		
		rect.left = screen_rect_byo_status.left;
		rect.top = screen_rect_byo_status.top;
		rect.right = screen_rect_byo_status.right;
		rect.bottom = screen_rect_byo_status.bottom;
		
		return true;
		
	}
	
	/**
	 * Contains uses a half-open rectangle, so a tap exactly on the right or bottom edge does not
	 * count.
	 */
	private boolean Within_poly_byo_status(int x, int y){
		android.graphics.Rect screen_rect_byo_status = new android.graphics.Rect();
		if(Get_rect_status_by_temp_text_poly_info(screen_rect_byo_status)==false){return false;}
		return screen_rect_byo_status.contains(x, y);
	}
	
	private boolean Within_poly_byo_start_end_date(int x, int y){
		android.graphics.Rect screen_rect_byo_start_end_date = new android.graphics.Rect();
		if(Get_rect_start_end_date_by_temp_text_poly_info(screen_rect_byo_start_end_date)==false){return false;}
		return screen_rect_byo_start_end_date.contains(x, y);
	}
	// 2 = skm area, 3 = suffix area, 1 = rest of the name, -1 = outside
	private int Within_poly_byo_name(int x, int y){
		// The name tap area needs the stored name geometry. Before the first layout the result is
		// always -1.
		if(m_temp_text_poly_info_2==null){return -1;}
		
		float line_height = GetLineHeight();
		
		// One full-width character at the current text size is the width of the skm tap zone at
		// the name's start.
		int temp_full_char_width = ViewHelper.Cal_full_char_width((int)m_textSize);
		
		// The suffix tap zone is two full-width characters wide at the name's right end.
		int temp_rect_width_static_area = temp_full_char_width * 2;//suffix
		
		
		//poly情報の取得
		SD_KeikaView.Text_poly_info text_poly_info = m_temp_text_poly_info_2;
		
		//rect都合座標の取得
		int poly_rect_x1 = text_poly_info.m_start_x - 0;
		int poly_rect_y1 = text_poly_info.m_start_y - 0;
		int poly_rect_x2 = text_poly_info.m_end_x - 0;
		int poly_rect_y2 = text_poly_info.m_end_y - 0;
		
		// The bottom of the tap area is the last line's top plus one line height, so the whole
		// last row can be tapped.
		poly_rect_y2 += (int)(line_height);
		
		int n_line_count = text_poly_info.m_n_line_count;
		// For a one-line name, the tap area is widened to the right up to the next column, so
		// blank space on the row still counts as the name.
		if(n_line_count==1){
			boolean b_same_row_to_start_end_date = Is_date_on_the_same_row_as_the_last_row_byo_name();
			
			//rect都合情報
			int view_width = getWidth();
			// Normally the widening stops at the status column. When the date shares the name's
			// row, it stops earlier, at the date column.
			int max = view_width - m_temp_width_status;
			if(b_same_row_to_start_end_date){
				max = view_width - (m_temp_width_date_range + m_temp_width_status);
			}
			// Math.max only ever widens the area. A name that already runs past the column keeps
			// its own end x. For example, an end x of 250 with a limit of 310 gives a right edge
			// of 310.
			int poly_rect_x2_for_1_line = Math.max(poly_rect_x2, max);
			
			android.graphics.Rect screen_rect_byo_name_1_line = new android.graphics.Rect();
			screen_rect_byo_name_1_line.left = poly_rect_x1;
			screen_rect_byo_name_1_line.top = poly_rect_y1;
			screen_rect_byo_name_1_line.right = poly_rect_x2_for_1_line;
			screen_rect_byo_name_1_line.bottom = poly_rect_y2;
			if(screen_rect_byo_name_1_line.contains(x, y)){
				//skm の tapか否か
				if(x < poly_rect_x1 + temp_full_char_width){
					return 2;
				}
				
				//suffix の tapか否か
				if(x > screen_rect_byo_name_1_line.right - temp_rect_width_static_area){
					return 3;
				}
				
				//else
				return 1;
			}
			return -1;
		}else{
			// A multi-line name is tested by rows: the first row starts at the name's start x, and
			// the last row ends at its end x. Rows in between count as the name body across their
			// whole width.
			int block1_y1 = poly_rect_y1;
			int block1_y2 = poly_rect_y1 + (int)(line_height);
			
			int block2_y1 = text_poly_info.m_end_y;
			int block2_y2 = poly_rect_y2;
			
			// Taps above the first row or below the last row are outside the name.
			if((y < block1_y1)||(y > block2_y2)){
				return -1;
			}
			// On the first row, space left of where the name begins belongs to the index, so it is
			// not part of the name.
			if((y >= block1_y1)&&(y <= block1_y2)){//first row
				
				//skm の tapか否か
				if(x < poly_rect_x1){
					return -1;
				}
				if(x < poly_rect_x1 + temp_full_char_width){
					return 2;
				}
			}else if((y >= block2_y1)&&(y <= block2_y2)){//last row
				
				//suffix の tapか否か
				if(x > poly_rect_x2){
					// On the last row, space after the name's end is not part of the name, so no
					// padding is added here, unlike the one-line case.
					return -1;
				}
				// Any tap that passes the row checks but is not in the skm or suffix zone,
				// including one on a middle row, is treated as the name body.
				if(x > poly_rect_x2 - temp_rect_width_static_area){
					return 3;
				}
			}
			
			//本体部 の tap
			return 1;
		}
	}
	
	/**
	 * Compares the name's last line with the date's line using half a line height as tolerance.
	 * For example, with line height 21, end y values of 21 and 30 count as the same row. Missing
	 * geometry gives false.
	 */
	private boolean Is_date_on_the_same_row_as_the_last_row_byo_name(){
		
		if((m_temp_text_poly_info_2==null)||(m_temp_text_poly_info_3==null)){return false;}
		
		float border = GetLineHeight() / 2;
		
		int y_byo_name = m_temp_text_poly_info_2.m_end_y;
		int y_start_end_date = m_temp_text_poly_info_3.m_end_y;
		
		return ((y_byo_name>=((float)(y_start_end_date)-border))&&(y_byo_name<=((float)(y_start_end_date)+border)));
		
	}
	
	/**
	 * Only the measured widths of these template strings are used, to reserve the index, date
	 * range and status columns. Changing their text moves the columns and the tap areas.
	 */
	public final String STR_TEMP_IDX = "00)   ";
	public final String STR_TEMP_DATE_RANGE = "0000-00-00/0000-00-00  ";
	public final String STR_TEMP_STATUS = "ああ　ああ ";
	
	private void Impl_tapup_status(int x, int y){
		android.graphics.Rect screen_rect_whole_keika = new android.graphics.Rect();
		// The tap is only handled if the status geometry exists. The left half of that rectangle
		// then opens the end-status dialog and the right half the start-status dialog.
		if(Get_rect_status_by_temp_text_poly_info(screen_rect_whole_keika)==false){return;}
		
		// left half: end status, right half: start status
		if(x<(screen_rect_whole_keika.left + screen_rect_whole_keika.right)/2){
			Impl_tapup_end_status();
			return;
		}else{
			Impl_tapup_start_status();
			return;
		}
	}
	/**
	 * Shows a single-choice dialog for the end status, titled with the name string.
	 */
	private void Impl_tapup_end_status(){
		Context context = m_context;
		int n_ten = Get_keika_n_ten();
		// An entry with n_ten 5 cannot have its end status changed, so an error dialog is shown
		// instead of the picker.
		if(n_ten == 5){
			Pop_error_message__disable_edit_of_end_status_modified(context);
			return;
		}
		String title_byo_name = m_str2;
		String keika_str_end_status = title_byo_name + "  (転帰)";
		String[] arr_str_all_end_status = m_arr_str_all_end_status;
		
		// The current n_ten sets the preselected row. Values outside 0..4 fall back to row 4, the
		// last label.
		int idx_arr_str_all_end_status = Convert_n_ten_to_idx_arr_str_all_end_status(n_ten);
		m_idx_end_status = idx_arr_str_all_end_status;
		
		
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		// The choice is held in a field because the OK listener runs later and needs the last
		// selected row.
		ab.setSingleChoiceItems(arr_str_all_end_status, idx_arr_str_all_end_status, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
				m_idx_end_status = which;
            }
        });
		ab.setTitle(keika_str_end_status).setPositiveButton("OK", new
            DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
					// OK turns the selected row back into an n_ten value. Row 4 and any unknown
					// row give 0.
					int n_ten_new = Convert_idx_arr_str_all_end_status_to_n_ten(m_idx_end_status);
					
					
					// For the end status a confirmation dialog is requested and the database is
					// updated, but no backup is made.
					boolean b_dialog_confirm = true;
					boolean b_update_db = true;
					boolean b_bakup_db = false;
					Modify_n_ten_of_keika(n_ten_new, b_dialog_confirm, b_update_db, b_bakup_db);
					
                }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
                }
        });
		
		AlertDialog dialog = ab.create();
		dialog.show();
		
	}
	/**
	 * Uses the same pattern as the end-status dialog, for n_sin with the start-status labels.
	 */
	private void Impl_tapup_start_status(){
		String title_byo_name = m_str2;
		String keika_str_start_status = title_byo_name + "  (開始)";
		String[] arr_str_all_start_status = m_arr_str_all_start_status;
		
		int n_sin = Get_keika_n_sin();
		// n_sin 0 or an unknown value gives -1, so no row is preselected.
		int idx_arr_str_all_start_status = Convert_n_sin_to_idx_arr_str_all_start_status(n_sin);
		m_idx_start_status = idx_arr_str_all_start_status;
		
		AlertDialog.Builder ab = new AlertDialog.Builder(m_context);
		ab.setSingleChoiceItems(arr_str_all_start_status, idx_arr_str_all_start_status, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
				m_idx_start_status = which;
            }
		});
		ab.setTitle(keika_str_start_status).setPositiveButton("OK", new
            DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
					// If OK is pressed without choosing a row, the index is still -1, which
					// converts to n_sin 0, the same result as picking the last label.
					int n_sin_new = Convert_idx_arr_str_all_start_status_to_n_sin(m_idx_start_status);
					
					
					// Unlike the end status, this change is written without a confirmation dialog.
					boolean b_dialog_confirm = false;
					boolean b_update_db = true;
					Modify_n_sin_of_keika(n_sin_new, b_dialog_confirm, b_update_db);
					
                }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
                }
        });
		
		AlertDialog dialog = ab.create();
		dialog.show();
		
	}
	/**
	 * Any tap in the date range opens the date editor. The tap position is not used.
	 */
	private void Impl_tapup_start_end_date(int x, int y){
		Pop_edit_date_dialog();
	}
	private void Pop_edit_date_dialog(){
		Context context = m_context;
		String byo_name = m_str2;
		
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		
		// The editor is filled with the keika's current dates. If no view could be built because
		// there is no context, no dialog is shown.
		final Edit_keika_date_dialog_view content_view = Get_content_view_tap_up_edit_date_dialog();
		if(content_view==null){return;}
		ab.setView(content_view);
		
		// The dialog has no builder buttons. The content view's own OK and Cancel buttons close
		// it, so a failed check can keep it open.
		final AlertDialog dialog = ab.create();
		
		final Button ok_button = content_view.Get_ok_button();
		if(ok_button!=null){
			ok_button.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					// The dialog closes only when the entered dates pass validation and have been
					// applied. On failure an error dialog appears on top and the editor stays
					// open.
					if(Impl_click_ok_dialog_start_end_date(content_view)){//event on click ok
						dialog.cancel();
					}
				}
			});
		}
		final Button cancel_button = content_view.Get_cancel_button();
		if(cancel_button!=null){
			cancel_button.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					dialog.cancel();
				}
			});
		}
		
		dialog.show();
		
	}
	
	private static void Pop_error_message_start_keika_date_invalid(Context context){
		String title = "エラー";
		String message = "" +
		 "Invalid start date." + "\r\n" + "\r\n" + "Please input again.";
		Pop_error_message_keika_date_invalid(context, title, message);
	}
	private static void Pop_error_message_end_keika_date_invalid(Context context){
		String title = "エラー";
		String message = "" +
		 "Invalid end date." + "\r\n" + "\r\n" + "Please input again.";
		Pop_error_message_keika_date_invalid(context, title, message);
	}
	private static void Pop_error_message_start_keika_date_below_1901(Context context){
		String title = "エラー";
		String message = "" +
		 "西暦1901以上の年を記入して下さい";
		Pop_error_message_keika_date_invalid(context, title, message);
	}
	private static void Pop_error_message_start_keika_date_above_2155(Context context){
		String title = "エラー";
		String message = "" +
		 "西暦2155以下の年を記入して下さい";
		Pop_error_message_keika_date_invalid(context, title, message);
	}
	private static void Pop_error_message_end_keika_date_below_1901(Context context){
		String title = "エラー";
		String message = "" +
		 "西暦1900以上の年を記入して下さい";
		Pop_error_message_keika_date_invalid(context, title, message);
	}
	private static void Pop_error_message_end_keika_date_above_2155(Context context){
		String title = "エラー";
		String message = "" +
		 "西暦2155以下の年を記入して下さい";
		Pop_error_message_keika_date_invalid(context, title, message);
	}
	private static void Pop_error_message_keika_date_end_before_start(Context context){
		String title = "エラー";
		String message = "開始日と終了日が逆転しています。";
		Pop_error_message_keika_date_invalid(context, title, message);
	}
	/**
	 * All date errors go through this helper, which shows a plain dialog with one OK button that
	 * does nothing.
	 */
	private static void Pop_error_message_keika_date_invalid(Context context, String title, String message){
		Pop_message_dialog(context,title,message);
	}
	private static void Pop_error_message__disable_edit_of_end_status_modified(Context context){
		String title = "エラー";
		String message = "変更元の病名の転帰を変更することはできません";
		Pop_message_dialog(context,title,message);
	}
	/**
	 * A fire-and-forget message dialog. It does not wait for the user, and pressing OK only closes
	 * it.
	 */
	private static void Pop_message_dialog(Context context, String title, String message){
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setTitle(title).setMessage(message).setPositiveButton("OK", new
            DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
					
                }
        });
		AlertDialog dialog = ab.create();
		dialog.show();
	}
	
	/**
	 * Saves only after every check in part 1 passes. The returned boolean tells the OK button
	 * whether to close the dialog.
	 */
	private boolean Impl_click_ok_dialog_start_end_date(Edit_keika_date_dialog_view content_view){
		boolean b_validity_check__part1 = Impl_click_ok_dialog_start_end_date__part1(m_context, content_view);
		if(b_validity_check__part1==false){return false;}
		
		Impl_click_ok_dialog_start_end_date__part2(content_view);
		
		return true;
	}
	/**
	 * Checks the fields in a fixed order and shows only the first error found: start year range,
	 * start date validity, end year range, end date validity, then order. Empty or non-numeric
	 * fields parse to whatever TryParseStringToInt returns.
	 */
	public static boolean Impl_click_ok_dialog_start_end_date__part1(Context context, Edit_keika_date_dialog_view content_view){
		int start_y = content_view.Get_start_y();
		int start_m = content_view.Get_start_m();
		int start_d = content_view.Get_start_d();
		
		// Start years must lie in 1901..2155. For example, 1900 is rejected before the date itself
		// is checked.
		if(start_y < 1901){
			Pop_error_message_start_keika_date_below_1901(context);
			return false;
		}
		if(start_y > 2155){
			Pop_error_message_start_keika_date_above_2155(context);
			return false;
		}
		if(Keika.Is_valid_keika_date(start_y, start_m, start_d)==false){
			Pop_error_message_start_keika_date_invalid(context);
			return false;
		}
		
		int end_y = content_view.Get_end_y();
		int end_m = content_view.Get_end_m();
		int end_d = content_view.Get_end_d();
		// The end date is checked here whether or not it was entered. The result is used only when
		// an end year is present.
		boolean b_end_date_invalid2 = (Keika.Is_valid_keika_date(end_y, end_m, end_d)==false);
		
		// An end year of 0, as from an empty field, means no end date. In that case the range,
		// validity and order checks are all skipped.
		boolean b_end_date_unset = (end_y==0);
		boolean b_end_date_invalid = b_end_date_invalid2&&(b_end_date_unset==false);
		
		
		if(b_end_date_unset==false){
			if(end_y < 1901){
				Pop_error_message_end_keika_date_below_1901(context);
				return false;
			}
			if(end_y > 2155){
				Pop_error_message_end_keika_date_above_2155(context);
				return false;
			}
		}
		if(b_end_date_invalid){
			Pop_error_message_end_keika_date_invalid(context);
			return false;
		}
		
		// Compares year, then month, then day. For example, start 2020-05-10 with end 2020-05-09
		// fails on the day check. A start date equal to the end date is allowed.
		if(b_end_date_unset==false){
			if((start_y > end_y)
			 ||((start_y == end_y)&&(start_m > end_m))
			 ||((start_y == end_y)&&(start_m == end_m)&&(start_d > end_d))){
				Pop_error_message_keika_date_end_before_start(context);
				return false;
			}
		}
		
		return true;
	}
	/**
	 * Reads the fields again instead of reusing part 1's values, and passes all six numbers to the
	 * helper even when the end year is 0.
	 */
	private void Impl_click_ok_dialog_start_end_date__part2(Edit_keika_date_dialog_view content_view){
		if(content_view==null){return;}
		
		int start_y = content_view.Get_start_y();
		int start_m = content_view.Get_start_m();
		int start_d = content_view.Get_start_d();
		
		int end_y = content_view.Get_end_y();
		int end_m = content_view.Get_end_m();
		int end_d = content_view.Get_end_d();
		
		boolean b_set_tm_trace_for_sync_db = true;
		// The sync trace is set, and the helper is told not to refresh the item view as part of
		// this change.
		boolean b_update_keika_itemView = false;
		Modify_start_end_date_of_keika(
										start_y,
										start_m,
										start_d,
										end_y,
										end_m,
										end_d,
										b_set_tm_trace_for_sync_db,
										b_update_keika_itemView
		);
	}
	
	/**
	 * Collects the keika's stored start and end dates. Zeros for a missing keika leave the
	 * matching fields empty.
	 */
	private Edit_keika_date_dialog_view Get_content_view_tap_up_edit_date_dialog(){
		Context context = m_context;
		
		int start_y = Get_keika_start_year();
		int start_m = Get_keika_start_month();
		int start_d = Get_keika_start_day();
		
		int end_y = Get_keika_end_year();
		int end_m = Get_keika_end_month();
		int end_d = Get_keika_end_day();
		
		return Get_content_view_edit_date_dialog(
			context,
			start_y,
			start_m,
			start_d,
			end_y,
			end_m,
			end_d
		);
	}
	public static Edit_keika_date_dialog_view Get_content_view_edit_date_dialog(Context context,
			int start_y,
			int start_m,
			int start_d,
			int end_y,
			int end_m,
			int end_d){
		return Get_content_view_edit_date_dialog(context,
			start_y,
			start_m,
			start_d,
			end_y,
			end_m,
			end_d,
			false
		);
	}
	/**
	 * Builds the editor view with the given dates filled in. Values the field setters reject, such
	 * as years of 1900 or below or months and days of 0 or less, leave their field empty.
	 */
	public static Edit_keika_date_dialog_view Get_content_view_edit_date_dialog(Context context,
			int start_y,
			int start_m,
			int start_d,
			int end_y,
			int end_m,
			int end_d,
			boolean b_disable_start_date_edit){
		// A null context gives null instead of a view, and callers must check for it.
		if(context==null){return null;}
		
		Edit_keika_date_dialog_view content_view = new Edit_keika_date_dialog_view(context);
		content_view.Set_start_end_date(
			start_y,
			start_m,
			start_d,
			end_y,
			end_m,
			end_d
		);
		
		// When start editing is disabled, the start fields and the start picker button are turned
		// off, but the start date is still shown.
		if(b_disable_start_date_edit){
			content_view.Disable_start_date_edit();
		}
		
		return content_view;
	}
	
	
	/**
	 * Shows the name menu. The items are picked by their label, so the list can change in length
	 * without the handler using fixed positions.
	 */
	private void Impl_tapup_name(int x, int y){
		int n_ten = Get_keika_n_ten();
		// When Keika.Is_ten_modify is true for the current n_ten, the modify item is left out and
		// only delete and the last item remain.
		boolean b_n_ten_Ten = Keika.Is_ten_modify(n_ten);
		String title_byo_name = m_str2;
		
		//alert_body //
		String[] str_arr_byo_name = { "削除", "変更", "終了" };
		String[] str_arr_byo_name__without_modify = { "削除", "終了" };
		if(b_n_ten_Ten){
			str_arr_byo_name = str_arr_byo_name__without_modify;
		}
		
		
		
		AlertDialog.Builder ab = new AlertDialog.Builder(m_context);
		// The anonymous listener gets the label array through its own Init, so which always
		// indexes the array that was actually shown.
		ab.setItems(str_arr_byo_name, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Only delete and modify do anything. The other labels close the menu with no
				// change.
				if(m_str_arr_byo_name[which].equals("削除")){
					Impl_click_str_delete();
					
				}else if(m_str_arr_byo_name[which].equals("変更")){
					Impl_click_str_modify();
					
				}else if(m_str_arr_byo_name[which].equals("登録")){
					
				}else if(m_str_arr_byo_name[which].equals("終了")){
					
				}
			}
			// The copy of the labels inside the listener, set once by Init before the dialog is
			// shown.
			private String[] m_str_arr_byo_name;
			public DialogInterface.OnClickListener Init(String[] str_arr_byo_name){
				m_str_arr_byo_name = str_arr_byo_name;
				return this;
			}
		}.Init(str_arr_byo_name));
				
		
		ab.setTitle(title_byo_name);
		AlertDialog dialog = ab.create();
		dialog.show();
		
	}
	/**
	 * Asks for confirmation before deleting, with the name in the message.
	 */
	private void Impl_click_str_delete(){
		String title_byo_name = m_str2;
		
		String message_str = String.format(Locale.US,"%s を削除します", title_byo_name);
		
		AlertDialog.Builder ab = new AlertDialog.Builder(m_context);
		ab.setTitle("確認").setMessage(message_str).setPositiveButton("OK",
			new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
					// Confirming removes the entry through the controller and also deletes it from
					// the database, because true is passed.
					Delete_keika_and_by_controller1(true);
                }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					//何もしない
                }
        });
		AlertDialog dialog = ab.create();
		dialog.show();
		
	}
	public void Click_str_modify(){
		Impl_click_str_modify();
	}
	/**
	 * Modifying the name is done by the controller. This is a no-op when none is attached.
	 */
	private void Impl_click_str_modify(){
		if(m_controller1==null){
			return;
		}
		
		m_controller1.On_click_kiv2_to_modify_byo();
		
	}
	/**
	 * Offers the skm categories as a menu. The last item clears the category.
	 */
	private void Impl_tapup_skm(int x, int y){
		String title_byo_name = m_str2;
		String[] str_array2 = {"職務上","下船後３月","通勤", "解除" };
		
		AlertDialog.Builder ab = new AlertDialog.Builder(m_context);
		// Inside this listener, m_str2 is the listener's own label array set by Init, which hides
		// the view's name string of the same name.
		ab.setItems(str_array2, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			int n_skm = 0;
			
			// The labels map to n_skm 1, 2, 4 and 0. These are the same values Make_abbr_skm turns
			// into name prefixes.
			if(m_str2[which].equals("職務上")){
				n_skm = 1;
				
			}else if(m_str2[which].equals("下船後３月")){
				n_skm = 2;
				
			}else if(m_str2[which].equals("通勤")){
				n_skm = 4;
				
			}else if(m_str2[which].equals("解除")){
				n_skm = 0;
				
			}
			
			Impl_click_skm(n_skm);
			}
			private String[] m_str2;
			public DialogInterface.OnClickListener Init(String[] str_arr){
				m_str2 = str_arr;
				return this;
			}
		}.Init(str_array2));
		
		ab.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//何もしない
			}
		});
		
		ab.setTitle(title_byo_name);
		AlertDialog dialog = ab.create();
		dialog.show();
	}
	private void Impl_click_skm(int n_skm){
		boolean b_dialog_confirm = false;
		boolean b_update_db = true;
		Modify_n_skm_of_keika(n_skm, b_dialog_confirm, b_update_db);
		
	}
	/**
	 * Offers the suffix choices. The first label sets n_sh1 to 1 and the second clears it to 0.
	 */
	private void Impl_tapup_suffix(int x, int y){
		String title_byo_name = m_str2;
		final String[] str_array2 = {"疑い","解除" };
		
		AlertDialog.Builder ab = new AlertDialog.Builder(m_context);
		// This listener reads the final local array directly instead of copying it through an Init
		// method.
		ab.setItems(str_array2, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			int n_sh1 = 0;
			
			if(str_array2[which].equals("疑い")){
				n_sh1 = 1;
				
			}else if(str_array2[which].equals("解除")){
				n_sh1 = 0;
				
			}
			
			Impl_click_suffix(n_sh1);
			}
		});
		
		ab.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//何もしない
			}
		});
		
		ab.setTitle(title_byo_name);
		AlertDialog dialog = ab.create();
		dialog.show();
	}
	/**
	 * The suffix change is written to the database without a confirmation dialog.
	 */
	private void Impl_click_suffix(int n_sh1){
		boolean b_dialog_confirm = false;
		boolean b_update_db = true;
		Modify_n_sh1_of_keika(n_sh1, b_dialog_confirm, b_update_db);
	}
	/**
	 * Fling and scroll are marked as handled but do nothing, and long press is ignored.
	 */
	@Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { return true;}
	@Override public void onLongPress(MotionEvent e) {}
	@Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) { return true;}
	
	
	public boolean Is_keika_history(){
		if(m_keika==null){return false;}
		return m_keika.Is_keika_history();
	}
	public boolean Get_b_deleted(){
		if(m_keika==null){return false;}
		return m_keika.Get_b_deleted();
	}
	
	
	/**
	 * Maps list rows 0..3 to n_ten 1..4 and row 4 to 0. Any other row also gives 0.
	 */
	private int Convert_idx_arr_str_all_end_status_to_n_ten(int idx){
		if(idx==0){return 1;}
		if(idx==1){return 2;}
		if(idx==2){return 3;}
		if(idx==3){return 4;}
		if(idx==4){return 0;}
		
		return 0;
	}
	/**
	 * Maps list rows 0..2 to n_sin 1..3. Row 3, the last label, and any other row, including -1,
	 * give 0.
	 */
	private int Convert_idx_arr_str_all_start_status_to_n_sin(int idx){
		if(idx==0){return 1;}
		if(idx==1){return 2;}
		if(idx==2){return 3;}
		if(idx==3){return 0;}
		
		return 0;
	}
	/**
	 * This is the reverse of the mapping above, except that n_sin 0 gives -1, meaning no
	 * preselected row, not the row of the last label.
	 */
	private int Convert_n_sin_to_idx_arr_str_all_start_status(int n_sin){
		if(n_sin==0){return -1;}
		if(n_sin==1){return 0;}
		if(n_sin==2){return 1;}
		if(n_sin==3){return 2;}
		
		return -1;
	}
	/**
	 * This is the reverse of the end-status mapping. n_ten 0 and any value outside 1..4 give row
	 * 4.
	 */
	private int Convert_n_ten_to_idx_arr_str_all_end_status(int n_ten){
		if(n_ten==0){return 4;}
		if(n_ten==1){return 0;}
		if(n_ten==2){return 1;}
		if(n_ten==3){return 2;}
		if(n_ten==4){return 3;}
	
		return 4;
	}
	/**
	 * Only n_skm 1, 2 and 4 have a prefix. Every other value, including 0, gives an empty string.
	 */
	public static String Make_abbr_skm(int n_skm){
		if(n_skm==1){
			return "職)";
		}else if(n_skm==2){
			return "船)";
		}else if(n_skm==4){
			return "通)";
		}else{
			return "";
		}
	}
	/**
	 * The row order must match Convert_idx_arr_str_all_end_status_to_n_ten and its reverse.
	 * Reordering these labels would change which n_ten each row writes.
	 */
	private String[] m_arr_str_all_end_status = new String[]{"治癒","中止","死亡","転医","未定"};
	/**
	 * Starts on the last row (index 4). It is replaced from the current n_ten each time the dialog
	 * opens.
	 */
	private int m_idx_end_status = m_arr_str_all_end_status.length - 1;
	/**
	 * The row order must match the n_sin conversion methods. The last label corresponds to n_sin
	 * 0.
	 */
	private String[] m_arr_str_all_start_status = new String[]{"新規","転医","再発","解除"};
	/**
	 * -1 means no row is chosen. It is reset from the current n_sin each time the dialog opens.
	 */
	private int m_idx_start_status = -1;
	
	private TextPaint m_textPaint1;
	
	/**
	 * Pixel widths of the template strings at the current text size. All three are set in
	 * SetTextSize and stay 0 until it is first called.
	 */
	private int m_temp_width_idx;
	private int m_temp_width_date_range;
	private int m_temp_width_status;
	private Rect m_temp_drawingRect;
	private Paint m_temp_paint1;
	private boolean m_bSelected;
	/**
	 * When false, every tap is ignored, but drawing is unchanged.
	 */
	private boolean m_bWritable = true;//updatable
	private boolean m_b_locked_condition1 = false;
	private int m_idx;//表示index
	private String m_str1;
	private String m_str2;
	private String m_str3;
	private String m_str4;
	private float[] m_arr_pos_1;
	private float[] m_arr_pos_2;
	private float[] m_arr_pos_3;
	private float[] m_arr_pos_4;
	/**
	 * Text size in pixels. It also drives the line height and the full-width character width used
	 * for the tap zones.
	 */
	private float m_textSize = 18;
	
	private int m_margin_x = 0;
	/**
	 * Copies of the inputs from the last layout, compared in Build_arr_text_pos before it does any
	 * work.
	 */
	private String m_buf_str1 = null;
	private String m_buf_str2 = null;
	private String m_buf_str3 = null;
	private String m_buf_str4 = null;
	/**
	 * Starts at -1 so it cannot equal any real width.
	 */
	private int m_buf_width = -1;
	private float m_buf_textSize = 0;
	/**
	 * A tab is drawn as the width of these four spaces, measured in SetTextSize.
	 */
	private String m_strTab = "    ";
	private int m_tabWidth = 0;
	/**
	 * These feed GetLineHeight as (size + add + 3) × mult.
	 */
	private float m_spacingAdd = 0;
	private float m_spacingMult = 1;
	/**
	 * The value returned by GetLineCount. It is updated only by Build_arr_text_pos.
	 */
	private int m_line_count = 1;
	
	
	private GestureDetector m_gestureScanner;
	
	private Keika m_keika;
	private SD_KeikaView m_keikaView;
	private KeikaController.KC1 m_controller1;
	
	//details for view helper processes// 
	private static final char[] DIGIT_CHARACTERS = new char[] {
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
	};
	// accepts digits only and rejects a resulting value above 12 (month)
	private static class TempNumberRangeKeyListener extends NumberKeyListener {
		
		/**
		 * Lets the base class drop characters other than digits first, then checks the value the
		 * field would hold after the edit.
		 */
		@Override public CharSequence filter(CharSequence source, int start,
		int end, Spanned dest, int dstart, int dend) {
			CharSequence ret = super.filter(source, start, end, dest, dstart, dend);
			// A null result from the base filter means it kept the input as it was, so the
			// original slice is used for the check.
			if (ret == null) ret = source.subSequence(start, end);
			
			// Splices the new text between the kept prefix and suffix of the current text. For
			// example, "1" with "3" typed after it gives "13".
			String input = "" + dest.subSequence(0, dstart) + ret + dest.subSequence(dend, dest.length());
			
			// If the edit would leave the field empty, as when deleting the last digit, it is
			// always allowed.
			if( "".equals(input) )
				return input;
			
			int n_value = UI_Global.TryParseStringToInt(input);
			// Any result above 12 cancels the edit by inserting nothing. For example, "13" is
			// refused and "12" is accepted.
			if(n_value > 12) {
				return "";
			}
			
			return ret;
		}
		
		/**
		 * Declaring a number input type makes the soft keyboard show digits.
		 */
		@Override public int getInputType() {
			return InputType.TYPE_CLASS_NUMBER;
		}
		
		@Override protected char[] getAcceptedChars() {
			return DIGIT_CHARACTERS;
		}
		
	}
	
	
	/**
	 * The dialog body: a start row and an end row of year, month and day fields, a list of dates
	 * with two buttons that copy the selected date into either row, and OK and Cancel buttons. The
	 * caller attaches the OK and Cancel actions.
	 */
	public static class Edit_keika_date_dialog_view extends LinearLayout{
		//assign units// 
		Context m_context;
		
		EditText et_start_y;
		EditText et_start_m;
		EditText et_start_d;
		EditText et_end_y;
		EditText et_end_m;
		EditText et_end_d;
		LinearLayout layout_start;
		LinearLayout layout_end;
		LinearLayout layout_ok_cancel;
		TextView tv_start;
		TextView tv_start_y;
		TextView tv_start_m;
		TextView tv_start_d;
		TextView tv_end;
		TextView tv_end_y;
		TextView tv_end_m;
		TextView tv_end_d;
		
		Button button_sel_start;
		Button button_sel_end;
		
		LinearLayout layout_date_sel;
		ListView lv_cv;
		LinearLayout layout_date_sel_button;
		Button button_ok;
		Button button_cancel;
		
		public Edit_keika_date_dialog_view(Context context){
			super(context);
			m_context = context;
			Init();
		}
		
		private void Init(){
			//layout structure// 
			setOrientation(LinearLayout.VERTICAL);
			setBackgroundColor(Color.WHITE);
			
			// One shared digits-only listener that rejects signs and decimals. It is used for
			// every field except the start month.
			DigitsKeyListener digitsKeyListener = new DigitsKeyListener(false, false);
			
			float misc_textSize = 18;
			
			layout_start = new LinearLayout(m_context);
			addView(layout_start);
			layout_start.setOrientation(LinearLayout.HORIZONTAL);
			
			tv_start = new TextView(m_context);
			layout_start.addView(tv_start);
			tv_start.setTextColor(Color.BLACK);
			tv_start.setTextSize(misc_textSize);
			tv_start.setText("開始");
			
			et_start_y = ViewHelper.DefaultViewFactory.Get_instance_Default_EditText(m_context);
			layout_start.addView(et_start_y);
			et_start_y.setTextColor(Color.BLACK);
			et_start_y.setTextSize(misc_textSize);
			et_start_y.setEms(4);
			et_start_y.setKeyListener(digitsKeyListener);
			ViewHelper.SetEditTextMaxLength(et_start_y, 4);
			
			tv_start_y = new TextView(m_context);
			layout_start.addView(tv_start_y);
			tv_start_y.setTextColor(Color.BLACK);
			tv_start_y.setTextSize(misc_textSize);
			tv_start_y.setText("年");
			
			et_start_m = ViewHelper.DefaultViewFactory.Get_instance_Default_EditText(m_context);
			layout_start.addView(et_start_m);
			et_start_m.setTextColor(Color.BLACK);
			et_start_m.setTextSize(misc_textSize);
			et_start_m.setEms(2);
			// The start month uses the range listener, so it cannot hold a value above 12 while
			// being typed.
			et_start_m.setKeyListener(new TempNumberRangeKeyListener());//month
			ViewHelper.SetEditTextMaxLength(et_start_m, 2);
			
			tv_start_m = new TextView(m_context);
			layout_start.addView(tv_start_m);
			tv_start_m.setTextColor(Color.BLACK);
			tv_start_m.setTextSize(misc_textSize);
			tv_start_m.setText("月");
			
			et_start_d = ViewHelper.DefaultViewFactory.Get_instance_Default_EditText(m_context);
			layout_start.addView(et_start_d);
			et_start_d.setTextColor(Color.BLACK);
			et_start_d.setTextSize(misc_textSize);
			et_start_d.setEms(2);
			et_start_d.setKeyListener(digitsKeyListener);//day
			ViewHelper.SetEditTextMaxLength(et_start_d, 2);
			
			tv_start_d = new TextView(m_context);
			layout_start.addView(tv_start_d);
			tv_start_d.setTextColor(Color.BLACK);
			tv_start_d.setTextSize(misc_textSize);
			tv_start_d.setText("日");
			
			
			layout_end = new LinearLayout(m_context);
			addView(layout_end);
			layout_end.setOrientation(LinearLayout.HORIZONTAL);
			
			tv_end = new TextView(m_context);
			layout_end.addView(tv_end);
			tv_end.setTextColor(Color.BLACK);
			tv_end.setTextSize(misc_textSize);
			tv_end.setText("終了");
			

			
			et_end_y = ViewHelper.DefaultViewFactory.Get_instance_Default_EditText(m_context);
			layout_end.addView(et_end_y);
			et_end_y.setTextColor(Color.BLACK);
			et_end_y.setTextSize(misc_textSize);
			et_end_y.setEms(4);
			et_end_y.setKeyListener(digitsKeyListener);
			ViewHelper.SetEditTextMaxLength(et_end_y, 4);
			
			
			tv_end_y = new TextView(m_context);
			layout_end.addView(tv_end_y);
			tv_end_y.setTextColor(Color.BLACK);
			tv_end_y.setTextSize(misc_textSize);
			tv_end_y.setText("年");
			
			et_end_m = ViewHelper.DefaultViewFactory.Get_instance_Default_EditText(m_context);
			layout_end.addView(et_end_m);
			et_end_m.setTextColor(Color.BLACK);
			et_end_m.setTextSize(misc_textSize);
			et_end_m.setEms(2);
			et_end_m.setKeyListener(digitsKeyListener);//month
			ViewHelper.SetEditTextMaxLength(et_end_m, 2);
			
			tv_end_m = new TextView(m_context);
			layout_end.addView(tv_end_m);
			tv_end_m.setTextColor(Color.BLACK);
			tv_end_m.setTextSize(misc_textSize);
			tv_end_m.setText("月");
			
			et_end_d = ViewHelper.DefaultViewFactory.Get_instance_Default_EditText(m_context);
			layout_end.addView(et_end_d);
			et_end_d.setTextColor(Color.BLACK);
			et_end_d.setTextSize(misc_textSize);
			et_end_d.setEms(2);
			et_end_d.setKeyListener(digitsKeyListener);//day
			ViewHelper.SetEditTextMaxLength(et_end_d, 2);
			
			tv_end_d = new TextView(m_context);
			layout_end.addView(tv_end_d);
			tv_end_d.setTextColor(Color.BLACK);
			tv_end_d.setTextSize(misc_textSize);
			tv_end_d.setText("日");
			
			
			
			layout_date_sel = new LinearLayout(m_context);
			addView(layout_date_sel);
			layout_date_sel.setOrientation(LinearLayout.HORIZONTAL);
			layout_date_sel.setWeightSum(1.0f);
			
			// The picker list is filled once, from the static
			// DiseaseNameInputActivity.Get_list_ymd_of_current_patient, when the dialog view is
			// built.
			ArrayList<TempCombo.TempCombo_ymd> list_ymd = new ArrayList<TempCombo.TempCombo_ymd>();
			DiseaseNameInputActivity.Get_list_ymd_of_current_patient(list_ymd);
			
			DateSelectListAdapter adapter = new DateSelectListAdapter(m_context);
			adapter.Add_list_ymd(list_ymd);
			
			lv_cv = new ListView(m_context);
			// The list gets a fixed height of 115 pixels and 60% of the row width. The picker
			// buttons take the other 40%.
			layout_date_sel.addView(lv_cv, new LinearLayout.LayoutParams(0, 115, 0.6f));
			lv_cv.setAdapter(adapter);
			lv_cv.setBackgroundColor(Color.WHITE);
			
			
			
			layout_date_sel_button = new LinearLayout(m_context);
			layout_date_sel.addView(layout_date_sel_button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.4f));
			layout_date_sel_button.setOrientation(LinearLayout.VERTICAL);
			
			button_sel_start= ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
			layout_date_sel_button.addView(button_sel_start, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			button_sel_start.setText("開始日選択");
			button_sel_start.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					Impl_onClick_date_sel_start();
				}
			});
			
			button_sel_end= ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
			layout_date_sel_button.addView(button_sel_end, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			button_sel_end.setText("終了日選択");
			button_sel_end.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					Impl_onClick_date_sel_end();
				}
			});
			
			

			layout_ok_cancel = new LinearLayout(m_context);
			addView(layout_ok_cancel);
			layout_ok_cancel.setOrientation(LinearLayout.HORIZONTAL);
			layout_ok_cancel.setWeightSum(1.0f);
			layout_ok_cancel.setBackgroundColor(Color.rgb(220, 220, 220));
			
			button_ok = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
			layout_ok_cancel.addView(button_ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f));
			button_ok.setText("OK");
			
			button_cancel = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
			layout_ok_cancel.addView(button_cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f));
			button_cancel.setText("Cancel");
			
			
		}
		
		/**
		 * These setters ignore a null listener instead of clearing the existing one.
		 */
		public void Set_ok_button_on_click_listener(View.OnClickListener listener){
			if(button_ok==null){return;}
			if(listener==null){return;}
			button_ok.setOnClickListener(listener);
		}
		public void Set_cancel_button_on_click_listener(View.OnClickListener listener){
			if(button_cancel==null){return;}
			if(listener==null){return;}
			button_cancel.setOnClickListener(listener);
		}
		
		public Button Get_ok_button(){return button_ok;}
		public Button Get_cancel_button(){return button_cancel;}
		
		/**
		 * Does nothing unless all four controls exist, so the start row is disabled either
		 * completely or not at all.
		 */
		public void Disable_start_date_edit(){
			if(et_start_y==null){return;}
			if(et_start_m==null){return;}
			if(et_start_d==null){return;}
			if(button_sel_start==null){return;}
			
			et_start_y.setEnabled(false);
			et_start_m.setEnabled(false);
			et_start_d.setEnabled(false);
			button_sel_start.setEnabled(false);
		}
		
		/**
		 * The getters return whatever TryParseStringToInt gives for the field's text, or 0 if the
		 * field is missing.
		 */
		public int Get_start_y(){
			if(et_start_y==null){return 0;}
			return UI_Global.TryParseStringToInt(et_start_y.getText().toString());
		}
		public void Set_start_y(int start_y){
			if(et_start_y==null){return;}
			// Years of 1900 or below, including 0 for an unset date, are not written, so the field
			// keeps its current text, which is empty in a new dialog.
			if(start_y <= 1900){return;}
			String str_start_y = Integer.toString(start_y);
			et_start_y.setText(str_start_y);
		}
		
		public int Get_start_m(){
			if(et_start_m==null){return 0;}
			return UI_Global.TryParseStringToInt(et_start_m.getText().toString());
		}
		public void Set_start_m(int start_m){
			if(et_start_m==null){return;}
			// Month and day values of 0 or below are skipped, just as unset years are.
			if(start_m <= 0){return;}
			String str_start_m = Integer.toString(start_m);
			et_start_m.setText(str_start_m);
		}
		
		public int Get_start_d(){
			if(et_start_d==null){return 0;}
			return UI_Global.TryParseStringToInt(et_start_d.getText().toString());
		}
		public void Set_start_d(int start_d){
			if(et_start_d==null){return;}
			if(start_d <= 0){return;}
			String str_start_d = Integer.toString(start_d);
			et_start_d.setText(str_start_d);
		}
		
		
		public int Get_end_y(){
			if(et_end_y==null){return 0;}
			return UI_Global.TryParseStringToInt(et_end_y.getText().toString());
		}
		public void Set_end_y(int end_y){
			if(et_end_y==null){return;}
			if(end_y <= 1900){return;}
			String str_end_y = Integer.toString(end_y);
			et_end_y.setText(str_end_y);
		}
		public int Get_end_m(){
			if(et_end_m==null){return 0;}
			return UI_Global.TryParseStringToInt(et_end_m.getText().toString());
		}
		public void Set_end_m(int end_m){
			if(et_end_m==null){return;}
			if(end_m <= 0){return;}
			String str_end_m = Integer.toString(end_m);
			et_end_m.setText(str_end_m);
		}
		
		public int Get_end_d(){
			if(et_end_d==null){return 0;}
			return UI_Global.TryParseStringToInt(et_end_d.getText().toString());
		}
		public void Set_end_d(int end_d){
			if(et_end_d==null){return;}
			if(end_d <= 0){return;}
			String str_end_d = Integer.toString(end_d);
			et_end_d.setText(str_end_d);
		}
		
		
		/**
		 * Sets the start row and then the end row. Each part that a setter skips keeps its
		 * previous text.
		 */
		public void Set_start_end_date(int start_y, int start_m, int start_d, int end_y, int end_m, int end_d){
			Set_start_date(start_y, start_m, start_d);
			Set_end_date(end_y, end_m, end_d);
		}
		public void Set_start_date(int start_y, int start_m, int start_d){
			Set_start_y(start_y);
			Set_start_m(start_m);
			Set_start_d(start_d);
		}
		public void Set_end_date(int end_y, int end_m, int end_d){
			Set_end_y(end_y);
			Set_end_m(end_m);
			Set_end_d(end_d);
		}
		
		public boolean Is_start_y_inputed(){
			String str_start_y = et_start_y.getText().toString();
			return ((str_start_y==null) || (str_start_y.equals("")));
		}
		public boolean Is_end_y_inputed(){
			String str_end_y = et_end_y.getText().toString();
			return ((str_end_y==null) || (str_end_y.equals("")));
		}
		
		//click assign// 
		private void Impl_onClick_date_sel_start(){
			
			// Copies the selected list date into the start row. If nothing is selected, a message
			// asks the user to pick a date first.
			TempCombo.TempCombo_ymd Get_selected_ymd = Get_selected_ymd();
			if(Get_selected_ymd==null){
				Pop_error_message__select_date();
				return;
			}
			Set_start_date(Get_selected_ymd.m_year, Get_selected_ymd.m_month, Get_selected_ymd.m_day);
			
		}
		private void Impl_onClick_date_sel_end(){
			
			TempCombo.TempCombo_ymd Get_selected_ymd = Get_selected_ymd();
			if(Get_selected_ymd==null){
				Pop_error_message__select_date();
				return;
			}
			Set_end_date(Get_selected_ymd.m_year, Get_selected_ymd.m_month, Get_selected_ymd.m_day);
			
		}
		
		/**
		 * The instance overload uses the dialog's own context. The static one does nothing for a
		 * null context.
		 */
		public void Pop_error_message__select_date(){
			Pop_error_message__select_date(m_context);
		}
		
		public static void Pop_error_message__select_date(Context context){
			if(context==null){return;}
			
			String message = "過去の来院日を選択してからやり直してください。";
			AlertDialog.Builder ab = new AlertDialog.Builder(context);
			ab.setTitle("DRS Mobile").setMessage(message).setPositiveButton("OK", new
				DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
					}
			});
			AlertDialog dialog = ab.create();
			dialog.show();
		}
		
		/**
		 * Returns the list's adapter only if it is a DateSelectListAdapter. Otherwise it gives
		 * null, and callers treat that as no selection.
		 */
		private DateSelectListAdapter GetDateSelectListAdapter(){
			if(lv_cv==null){return null;}
			
			ListAdapter listAdapter = lv_cv.getAdapter();
			if(listAdapter==null){return null;}
			
			if((listAdapter instanceof DateSelectListAdapter)==false){return null;}
			DateSelectListAdapter dateSelectListAdapter = (DateSelectListAdapter)listAdapter;
			return dateSelectListAdapter;
		}
		/**
		 * Null here means either no adapter or no selected row, and both lead to the select-a-date
		 * message.
		 */
		private TempCombo.TempCombo_ymd Get_selected_ymd(){
			
			DateSelectListAdapter adapter = GetDateSelectListAdapter();
			if(adapter==null){return null;}
			
			return adapter.Get_selected_ymd();
			
		}
		
		/**
		 * Shows the date list as yyyy-MM-dd rows and tracks one selected row by index. Each row
		 * view calls back into the adapter when clicked.
		 */
		public static class DateSelectListAdapter extends BaseAdapter {
			private List<TempCombo.TempCombo_ymd> m_list_ymd;
			private Context m_context;
			/**
			 * -1 means no row is selected. It changes only through Temp_onClick_text_view.
			 */
			private int m_n_sel_temp = -1;
			private int m_textSize = 18;
			
			public DateSelectListAdapter(Context context){
				super();
				m_context = context;
				
				m_list_ymd = new ArrayList<TempCombo.TempCombo_ymd>();
			}
			
			@Override public int getCount() {
				if(m_list_ymd==null){return 0;}
				return m_list_ymd.size();
			}
			/**
			 * Returns the position itself, not the date. Selected dates are read through
			 * Get_selected_ymd instead.
			 */
			@Override public Object getItem(int position) {
				return position;
			}
			@Override public long getItemId(int position) {
				return position;
			}
			
			/**
			 * Reuses convertView only when it is a TextView_date_sel. Every call then resets the
			 * colours, text, adapter link and position, because a recycled view may have shown
			 * another row.
			 */
			@Override public View getView(int position, View convertView, ViewGroup parent) {
				TextView_date_sel view_date_sel = null;
				if((convertView!=null)&&(convertView instanceof TextView_date_sel)){
					view_date_sel = (TextView_date_sel)convertView;
				}
				
				int back_color;
				if(view_date_sel==null){
					view_date_sel = new TextView_date_sel(m_context);
				}
				
				// The selected row is drawn light grey and all others white. After a selection,
				// notifyDataSetChanged redraws every row.
				if(m_n_sel_temp==position){
					back_color = Color.rgb(220, 220, 220);
				}else{
					back_color = Color.WHITE;
				}
				
				view_date_sel.setTextSize(m_textSize);
				view_date_sel.setTextColor(Color.BLACK);
				view_date_sel.setBackgroundColor(back_color);
				
				if(m_list_ymd!=null){
					TempCombo.TempCombo_ymd ymd = m_list_ymd.get(position);
					view_date_sel.setText(String.format(Locale.US,"%04d-%02d-%02d",
						ymd.m_year,
						ymd.m_month,
						ymd.m_day
					));
				}
				
				// The row is told its current position on each bind, so a click on a recycled row
				// reports the right index.
				view_date_sel.SetAdapter(this);
				view_date_sel.Set_pos(position);
				
				return view_date_sel;
			}
			/**
			 * A clickable row whose click sends its stored position to its adapter. A row with no
			 * adapter ignores clicks.
			 */
			public static class TextView_date_sel extends TextView{
				private DateSelectListAdapter m_adapter;
				private int m_pos = -1;
				
				public TextView_date_sel(Context context){
					super(context);
					Init();
				}
				private void Init(){
					setClickable(true);
					// The listener is a static class holding only the text view, which passes the
					// click back to the row's Temp_onClick.
					setOnClickListener(new Temp_OnClickListener(this));
				}
				
				private void Temp_onClick(){
					if(m_adapter==null){return;}
					m_adapter.Temp_onClick_text_view(m_pos);
				}
				public void SetAdapter(DateSelectListAdapter adapter){
					m_adapter = adapter;
				}
				public void Set_pos(int pos){
					m_pos = pos;
				}
				public int Get_pos(){
					return m_pos;
				}
				private static class Temp_OnClickListener implements View.OnClickListener{
					private TextView_date_sel m_textView;
					public Temp_OnClickListener(TextView_date_sel textView){
						m_textView = textView;
					}
					@Override public void onClick(View v) {
						Impl_onClick();
					}
					private void Impl_onClick(){
						if(m_textView==null){return;}
						m_textView.Temp_onClick();
					}
				}
			}
			/**
			 * Positions outside 0..count-1 are ignored. A valid one becomes the selection, and the
			 * list is redrawn so the highlight moves.
			 */
			public void Temp_onClick_text_view(int n_sel_temp){
				if(n_sel_temp < 0){return;}
				if(n_sel_temp > getCount() - 1){return;}
				m_n_sel_temp = n_sel_temp;
				
				notifyDataSetChanged();
			}
			public int Get_selected_index(){
				return m_n_sel_temp;
			}
			/**
			 * Appends to the existing dates instead of replacing them, and returns false only when
			 * the given list is null.
			 */
			public boolean Add_list_ymd(List<TempCombo.TempCombo_ymd> list_ymd){
				if(m_list_ymd==null){return false;}
				if(list_ymd==null){return false;}
				
				m_list_ymd.addAll(list_ymd);
				return true;
			}
			
			/**
			 * Returns the date at the selected index. It gives null when nothing is selected or
			 * the index no longer fits the list.
			 */
			public TempCombo.TempCombo_ymd Get_selected_ymd(){
				if(m_list_ymd==null){return null;}
				int n_list_ymd = m_list_ymd.size();
				
				if(m_n_sel_temp > n_list_ymd - 1){return null;}
				if(m_n_sel_temp < 0){return null;}
				
				return m_list_ymd.get(m_n_sel_temp);
			}
		}
		
	}
}
