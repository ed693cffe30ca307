/*
 * Provides three EditText layers, each extending the one before. NoFrame_EditText drops the
 * platform background and padding and keeps a reusable Rect. PlainFrame_EditText paints its own
 * background fill and frame around the text. ED_part_EditText is a single-line, right-aligned
 * editor that sends each text change to an attached EditTextPartView2 and to its owning
 * SD_ShokenView_2. It closes itself by detaching the part, clearing its text and hiding when Enter
 * is pressed or focus is lost.
 */
package com.jalvaza.androidDrs.reimpl_ui_temp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.jalvaza.androidDrs.SD_Helper.DrawHelper;
import com.jalvaza.androidDrs.SD_Helper.PenButtonHelper;
import com.jalvaza.androidDrs.SD_Helper.ViewHelper;

public class SHO_2_helper_view {
	
	public static class NoFrame_EditText extends ViewHelper.Default_EditText_01{
		/**
		 * Created lazily by Get_rect. Set_rect copies the values in, so the caller's Rect is never
		 * kept.
		 */
		private Rect m_rect;
		
		public NoFrame_EditText(Context context) {
			super(context);
			
			Init();
		}
		
		private void Init(){
			// Without the default edit box drawable, the subclasses can draw their own background
			// and frame.
			setBackgroundDrawable(null);//no background
			// This keeps the IME from switching to its full-screen extract editor, so the field
			// itself stays in view while typing.
			setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			setFocusable(true);//make focus possible
			setPadding(0, 0, 0, 0);
		}
		
		@Override
		protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		}
		
		public void Set_rect(Rect rect){
			Get_rect().set(rect);
		}
		
		public Rect Get_rect(){
			if(m_rect == null){
				m_rect = new Rect();
			}
			return m_rect;
		}
	}
	
	public static class PlainFrame_EditText extends NoFrame_EditText{
		private DrawHelper.Temp_draw_obj_07 m_temp_draw_obj_07;
		/**
		 * Both flags start true and are set again in the constructor. Set_prop__sdk_et turns both
		 * off.
		 */
		private boolean m_b_framed = true;
		private boolean m_b_draw_background = true;
		
		public PlainFrame_EditText(Context context) {
			super(context);
			
			// The superclass constructor has already run its own private Init, which zeroed the
			// padding, so the 2-pixel side padding set here wins.
			Init();
		}
		
		private void Init(){
			Set_prop();
		}
		
		private void Set_prop(){
			Set_prop__plain_frame_et();
		}
		
		public void Set_prop__plain_frame_et(){
			Set_b_framed(true);
			Set_b_draw_background(true);
			setPadding(2, 0, 2, 0);
		}
		
		/**
		 * Switches to the platform edit box drawable and stops the custom fill and frame, which
		 * would otherwise paint over it.
		 */
		public void Set_prop__sdk_et(){
			Set_b_framed(false);
			Set_b_draw_background(false);
			setBackgroundResource(android.R.drawable.editbox_background_normal);
		}
		
		private void Set_b_framed(boolean b_framed){
			m_b_framed = b_framed;
		}
		
		private boolean Get_b_framed(){
			return m_b_framed;
		}
		
		private void Set_b_draw_background(boolean b_draw_background){
			m_b_draw_background = b_draw_background;
		}
		
		private boolean Get_b_draw_background(){
			return m_b_draw_background;
		}
		
		private DrawHelper.Temp_draw_obj_07 Get_temp_draw_obj_07(){
			if(m_temp_draw_obj_07 == null){
				// There is one draw object per view, created on first draw, so onDraw reuses its
				// Rect and paints instead of allocating on every frame.
				m_temp_draw_obj_07 = new DrawHelper.Temp_draw_obj_07(1);
			}
			return m_temp_draw_obj_07;
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			// The background goes first so the text drawn by super.onDraw lands on top of it, and
			// the frame goes last so the text cannot cover it.
			OnDraw_background_impl(canvas);
			super.onDraw(canvas);
			OnDraw_frame_impl(canvas);
		}
		
		private void OnDraw_background_impl(Canvas canvas){
			if(m_b_draw_background){
				DrawBackground(canvas);
			}
		}
		
		private void OnDraw_frame_impl(Canvas canvas){
			if(m_b_framed){
				DrawFrame(canvas);
			}
		}
		
		private void DrawFrame(Canvas canvas){
			DrawHelper.Temp_draw_obj_07 temp_draw_obj = Get_temp_draw_obj_07();
			// DrawFrame and DrawBackground share this temporary Rect, so each refills it with
			// getDrawingRect before using it.
			Rect rect_for_draw = temp_draw_obj.Get_temp_rect_for_draw();
			getDrawingRect(rect_for_draw);
			
			PenButtonHelper.FrameHelper.DrawFrame(canvas, rect_for_draw, temp_draw_obj.Get_paint_frame(), temp_draw_obj.Get_frameWidth());
		}
		
		private void DrawBackground(Canvas canvas){
			DrawHelper.Temp_draw_obj_07 temp_draw_obj = Get_temp_draw_obj_07();
			Rect rect_for_draw = temp_draw_obj.Get_temp_rect_for_draw();
			getDrawingRect(rect_for_draw);
			
			canvas.drawRect(rect_for_draw, temp_draw_obj.Get_paint_background());
		}
	}
	
	public static class ED_part_EditText extends PlainFrame_EditText{
		/**
		 * This is the part being edited; it is null when none is attached, and every callback
		 * checks for that.
		 */
		private SHO_parts_2.EditTextPartView2 m_ed_part;
		private SD_ShokenView_2 m_shokenView_2;
		
		public ED_part_EditText(Context context, SD_ShokenView_2 o_shokenView_2) {
			super(context);
			
			m_shokenView_2 = o_shokenView_2;
			
			Init();
		}
		
		private void Init(){
			setSingleLine();
			// The whole value is selected on focus, so typing replaces it instead of appending to
			// it.
			setSelectAllOnFocus(true);
			setGravity(Gravity.RIGHT);
		}
		
		public void Set_ed_part(SHO_parts_2.EditTextPartView2 ed_part){
			m_ed_part = ed_part;
		}
		
		private void Clear_ed_part(){
			Set_ed_part(null);
		}
		
		@Override
		public void onTextChanged(CharSequence str, int iStart, int before, int count) {
			Callback_ed_part_onTextChanged(str, iStart, before, count);
			Callback_shokenView_2__on_ed_part_EditText_text_changed();
		}
		
		private void Callback_ed_part_onTextChanged(CharSequence str, int iStart, int before, int count){
			if(m_ed_part == null){
				return;
			}
			// The part gets the full new text before its change notice, so On_text_changed can
			// read the updated value.
			String text = str.toString();
			m_ed_part.Set_text(text);
			m_ed_part.On_text_changed(str, iStart, before, count);
		}
		
		private void Callback_shokenView_2__on_ed_part_EditText_text_changed(){
			if(m_shokenView_2 == null){
				return;
			}
			m_shokenView_2.On_ed_part_EditText_text_changed();
		}
		
		private void Callback_shokenView_2__on_ed_part_EditText_keydown_enter(){
			if(m_shokenView_2 == null){
				return;
			}
			m_shokenView_2.On_ed_part_EditText_keydown_enter();
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Enter is detected from the event's own action and key code, not from the keyCode
			// parameter.
			boolean b_action_down = (event.getAction() == KeyEvent.ACTION_DOWN);
			boolean b_enter_key_code = (event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
			boolean b_keydown_enter = b_action_down && b_enter_key_code;
			if(b_keydown_enter){
				// Closing comes before notifying the owner, so the owner sees a field that is
				// already detached, empty and hidden. Returning true keeps the superclass from
				// ever handling Enter.
				Close_for_current_ed_part();
				Callback_shokenView_2__on_ed_part_EditText_keydown_enter();
				return true;
			}else{
				return super.onKeyDown(keyCode, event);
			}
		}
		
		@Override
		protected void onFocusChanged(boolean gainFocus, int direction,
				Rect previouslyFocusedRect) {
			// The core runs before super, so a losing field is already closed when the normal
			// focus handling happens.
			OnFocusChanged__core(gainFocus, direction, previouslyFocusedRect);
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		}
		
		private void OnFocusChanged__core(boolean gainFocus, int direction,
				Rect previouslyFocusedRect){
			// With no part attached, losing focus leaves the field as it is.
			if(m_ed_part == null){
				return;
			}
			if(!gainFocus){
				On_lose_focus();
			}
		}
		
		private void On_lose_focus(){
			// Any visibility other than VISIBLE counts as hidden, so a field that is already gone
			// or invisible is not closed a second time.
			if(Is_hidden()){
				return;
			}
			Close_for_current_ed_part();
		}
		
		/**
		 * Order matters here: detaching first keeps the setText("") in ClearText from overwriting
		 * the part's text through onTextChanged.
		 */
		public void Close_for_current_ed_part(){
			Clear_ed_part();
			ClearText();
			Hide();
		}
		
		private void Hide(){
			setVisibility(View.GONE);
		}
		
		public boolean Is_hidden(){
			return !Is_showing();
		}
		
		public boolean Is_showing(){
			return (getVisibility() == View.VISIBLE);
		}
		
		private String Get_text(){
			return getText().toString();
		}
		
		private void Set_text_to_ed_part(String text){
			if(m_ed_part == null){
				return;
			}
			m_ed_part.Set_text(text);
		}
		
		/**
		 * Pushes the field's current text to the attached part, and does nothing when no part is
		 * attached.
		 */
		private void Set_current_text_to_ed_part(){
			Set_text_to_ed_part(Get_text());
		}
		
		private void ClearText(){
			setText("");
		}
	}
}
