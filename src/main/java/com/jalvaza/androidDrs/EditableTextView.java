/*
 * Wraps a centred text view and a hidden single-line EditText that share one position, showing
 * only one at a time. A single tap on the text view copies its text into the EditText, swaps their
 * visibility, selects all the text, takes focus and forces the soft keyboard up. When the EditText
 * loses focus, its text is copied back and the text view shows again. The outer setters write to
 * both children, and the EditText is always sized 6 below m_textSize.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

public class EditableTextView extends RelativeLayout{

	
	/**
	 * Non-static inner class, so its tap handler can reach the outer m_editText and m_context.
	 */
	public class TemporaryTextView extends SD_TextView.FrameTextView implements GestureDetector.OnGestureListener {
		private boolean m_bEditable = true;
    	/**
    	 * This view is both the detector's listener and the source of its touch events.
    	 */
    	private GestureDetector gestureScanner = new GestureDetector(this);
    	
		public TemporaryTextView(Context context) {
			super(context);
			
			this.setClickable(true);
		}
		
		public void SetEditable(boolean bEditable){
			m_bEditable = bEditable;
		}
		
    	@Override
    	public boolean onTouchEvent(MotionEvent me) {
    		// The detector sees every event first and its result is dropped, so the value returned
    		// is always the superclass's.
    		this.gestureScanner.onTouchEvent(me); 
    		boolean ret = super.onTouchEvent(me);
    		return ret;
    	}

    	@Override
    	public boolean onSingleTapUp(MotionEvent e) {
    		// When editing is turned off, a tap does nothing and returns false.
    		if (!m_bEditable) return false;
    		try{
    			CopyTextFromTextViewToEditText();
        		setVisibility(View.GONE);
        		m_editText.setVisibility(View.VISIBLE);
        		// Selecting from 0 to the text length highlights everything, e.g. "abc" selects
        		// 0..3.
        		int pos=m_editText.getText().toString().length();
        		m_editText.setSelection(0,pos);	//This will selected ALL text.
        		m_editText.requestFocus( ); 
        		
        		InputMethodManager imm = (InputMethodManager)m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
        		imm.showSoftInput(m_editText, InputMethodManager.SHOW_FORCED); 
        	
        	return true;
    		}
    		catch(Exception e3){
    			DrsLog.e("ui_bug", "exception", e3);
    		}
    		return false;
    	}

    	/**
    	 * These callbacks return values only to gestureScanner.onTouchEvent, whose result
    	 * onTouchEvent ignores.
    	 */
    	@Override
    	public boolean onDown(MotionEvent e) {
    		return true;
    	}

    	@Override
    	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    		return true;
    	}

    	@Override
    	public void onLongPress(MotionEvent e) {
    	}

    	@Override
    	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    		return true;
    	}

    	@Override
    	public void onShowPress(MotionEvent e) {
    	}		

	}
	
	protected TemporaryTextView m_textBox;
	protected EditText m_editText;
	Context m_context;
	
	/**
	 * Kept so that setTextSize and InitializeControl can both derive the EditText size from it.
	 */
	private int m_textSize;
		
	public EditableTextView(Context context){
		// Starts with empty text and a size of 0.
		this(context, "", 0);
		return;
	}
	public EditableTextView(Context context, String strText, int textSize) {
		super(context);

		m_context = context;
		
		m_textSize = textSize;

		
		InitializeControl(strText);
	}
	
	public void InitializeControl(String strText){
		// Both children get the same layout params and no placement rules, so they overlap, and
		// the later-added EditText sits on top.
		m_textBox = new TemporaryTextView(m_context);
		addView(m_textBox, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		m_textBox.setBackgroundColor(Color.TRANSPARENT);
		
		m_textBox.setTextColor(Color.BLACK);
		m_textBox.setTextSize(m_textSize);
		m_textBox.setGravity(Gravity.CENTER);

		m_editText = new EditText(m_context);
		addView(m_editText, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		m_editText.setTextColor(Color.BLACK);
		// The edit box uses a smaller size, e.g. 24 gives 18.
		m_editText.setTextSize(m_textSize - 6);
		m_editText.setBackgroundResource(android.R.drawable.editbox_background_normal);
		
		m_editText.setVisibility(View.GONE);
		m_editText.setGravity(Gravity.CENTER);
		m_editText.setSingleLine();
		// Keeps the soft keyboard from taking over with a full-screen extract editor.
		m_editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		
		// Leaving the edit box switches back to the plain text view
		m_editText.setOnFocusChangeListener( new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				// Only focus loss commits the text, and gaining focus changes nothing.
				if(!hasFocus)
				{
					CopyTextFromEditTextToTextView();
					m_editText.setVisibility(View.GONE);
					m_textBox.setVisibility(View.VISIBLE);
				}
			}
		});

		// Runs last so both children exist and start with the same text.
		SetText(strText);
	}

	public void CopyTextFromEditTextToTextView(){
		this.m_textBox.setText(this.m_editText.getText());
	}
	
	public void CopyTextFromTextViewToEditText(){
		this.m_editText.setText(this.m_textBox.getText());
	}
	
	/**
	 * Only the text view gets the flag, which stops taps from opening the editor.
	 */
	public void SetEditable(boolean bEditable){
		this.m_textBox.SetEditable(bEditable);
	}
	
	public void Set_bFrame(boolean bLeft, boolean bTop, boolean bRight, boolean bBottom){
		this.m_textBox.Set_bLeftFrame(bLeft);
		this.m_textBox.Set_bTopFrame(bTop);
		this.m_textBox.Set_bRightFrame(bRight);
		this.m_textBox.Set_bBottomFrame(bBottom);
	}
	
	/**
	 * Each child is null-checked, so calls made before setup has finished are harmless.
	 */
	public void SetText(String str){
		if(m_textBox != null) this.m_textBox.setText(str);
		if(m_editText != null) this.m_editText.setText(str);
	}
	
	/**
	 * Reads the text view only, so text typed in an open editor shows here only after focus leaves
	 * it.
	 */
	public String GetText(){
		
		if(m_textBox == null) return null;
		
		CharSequence cs=this.m_textBox.getText();
		return cs.toString();
	}
	
	public String GetEditTextString(){
		// Returns an empty string, not null, when the EditText is missing.
		if(m_editText == null) return "";
		return this.m_editText.getText().toString();
	}
	
	public android.text.Layout getLayout(){
		if(m_textBox == null) return null;

		return m_textBox.getLayout();
	}
	
	public int getLineCount() {
		if(m_textBox == null) return 0;
		
		return m_textBox.getLineCount();
	}

	/**
	 * Lower-case aliases that forward to SetText and GetText.
	 */
	public void setText(String str){
		this.SetText(str);
	}
	
	public String getText(){
		return this.GetText();
	}
	
	public void setTextColor(int color){
		if(m_textBox != null) this.m_textBox.setTextColor(color);
		if(m_editText != null) this.m_editText.setTextColor(color);
	}
	
	/**
	 * Applies the same 6-point offset as InitializeControl.
	 */
	public void setTextSize(int textSize){
		m_textSize = textSize;
		
		if(m_textBox != null) this.m_textBox.setTextSize(textSize);
		if(m_editText != null) this.m_editText.setTextSize(textSize - 6);
	}
}
