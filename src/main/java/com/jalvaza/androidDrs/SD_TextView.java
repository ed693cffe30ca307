/*
 * A compound view for one editable text item: a framed, read-only text view and an edit box
 * stacked in the same RelativeLayout area, with only one of them visible at a time. Construction
 * builds both children from the m_kovText settings (background, frame, bold/italic/underline) and
 * seeds both with the initial string. A single tap on the text view swaps in the edit box and
 * opens the keyboard. Losing focus copies the edited text back and swaps the views again. Every
 * edit goes straight into m_kodText, while IsModified compares the text view's contents with the
 * string given at construction.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaza.androidDrs.SD_Helper.ViewHelper;

public class SD_TextView extends RelativeLayout implements SD_View
	{
		Context m_context;
		private TemporaryTextView m_textBox;
		private TextViewEditText m_editText;
		/**
		 * False while the constructor runs; onTextChanged checks it so that the initial SetText is
		 * not written back into m_kodText.
		 */
		private boolean m_bInited = false;
		private SCKOD.KOD_Text m_kodText;
		private KarteSheet.KovText m_kovText;
		private int m_textSize;
		/**
		 * Text given at construction. GetIsModified compares the current text against it, and
		 * SetText does not change it.
		 */
		private String m_initialValue;

		/**
		 * Position and size in NB units; SetZoomFactor multiplies these to get the _sd values
		 * below.
		 */
		public int m_left_nb = 0;
		public int m_top_nb = 0;

		public int m_width_nb = 0;
		public int m_height_nb = 0;

		/**
		 * Scaled copies of the _nb values, recomputed by every SetZoomFactor call; the setters can
		 * also overwrite them directly.
		 */
		public int m_left_sd = 0;
		public int m_top_sd = 0;

		public int m_width_sd = 0;
		public int m_height_sd = 0;
		private float m_zoomFactor = 1;
		/**
		 * Holds the flag last passed to SetWritable; the text view keeps its own copy, and that
		 * copy is the one that gates tap-to-edit.
		 */
		private boolean m_bWritable = true;
	
		/**
		 * The references are stored before InitializeControl because part1 reads m_kovText at
		 * once; m_bInited flips only after both children exist and hold the initial text.
		 */
		public SD_TextView(Context context, String sIn, int textSize, SCKOD.KOD_Text kodText, KarteSheet.KovText kovText)
			{
				super(context);
				m_context = context;
		
				m_kodText = kodText;
				m_kovText = kovText;
		
				m_initialValue = sIn;
				m_textSize = textSize;
		
				//set of Layout.
				InitializeControl(m_initialValue);
		
				m_bInited = true;
			}
		
		/**
		 * The text view is added first and part1 adds the edit box after it, so the edit box draws
		 * on top when visible; both fill the whole layout.
		 */
		public void InitializeControl(String sIn)
			{

				//create and show TextView
				m_textBox = new TemporaryTextView(m_context);

				RelativeLayout.LayoutParams layout = 
					new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
				addView(m_textBox, layout);

		
				InitializeControl_part1(sIn);

				InitializeControl_part2();

			}

		public void InitializeControl_part1(String sIn)
			{
				//colors are stored with red in the lowest byte
				int the_RGB = m_kovText.GetRGB();
				// -1 means no fill. Otherwise, for example, 0x00336699 gives red 0x99, green 0x66,
				// blue 0x33.
				if (the_RGB == -1) {
					m_textBox.setBackgroundColor(Color.TRANSPARENT);
				}else{
					m_textBox.setBackgroundColor(Color.rgb((the_RGB & 0xFF),(the_RGB & 0xFF00)>>8, (the_RGB & 0xFF0000)>>16) );
				}


				// The frame is drawn only if b_pen is true, the pen colour is not -1 and the pen
				// width is above 0; the later checks can only switch sides off, never back on.
				boolean b_pen = m_kovText.Get_b_pen();
				m_textBox.Set_b_frame(b_pen);
				int color_pen = m_kovText.GetPenColor_nb() ;
				if (color_pen == -1) {
					m_textBox.Set_b_frame(false);
				}else{
					// Same low-byte-red layout as the background; the extra masks keep each
					// component in 0..255.
					m_textBox.SetFrameColor( (color_pen & 0x0000FF) 
							,( ( (color_pen & 0x0000FF00) >> 8) & 0x000000FF) 
							,( ( (color_pen & 0x00FF0000) >> 16) & 0x000000FF) 
						);
				}
		
				int penWidth = m_kovText.GetPenWidth();
				if( penWidth > 0 )
					m_textBox.SetFrameWidth(penWidth);
				else
				{
					m_textBox.Set_bTopFrame(false);
					m_textBox.Set_bLeftFrame(false);
					m_textBox.Set_bBottomFrame(false);
					m_textBox.Set_bRightFrame(false);
				}
		
				m_textBox.setTextColor(Color.BLACK);

				// Goes through the _02 path, so the text view gets m_textSize + 1.
				SetFontSize_textview(m_textSize);

				m_textBox.setPadding(1,0,1,0);

				////////////////////////////////////////
				//create and set EditText.
		
				m_editText = new TextViewEditText(m_context);

				RelativeLayout.LayoutParams layout = 
					new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
				addView(m_editText, layout);

				//////////////////////
				m_editText.setTextColor(Color.BLACK);
				SetFontSize_edittext(m_textSize);
				// Keeps the keyboard from opening a fullscreen extract editor, so editing stays in
				// place.
				m_editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
				m_editText.setGravity(Gravity.TOP);
				m_editText.setBackgroundResource(android.R.drawable.editbox_background_normal);
				// Hidden at start; the text view shows until a tap swaps them.
				m_editText.setVisibility(GONE);
				m_editText.setPadding(0,3,0,0);
				//////////////////////////////////////////
		
				m_editText.setOnFocusChangeListener(new OnFocusChangeListener()
						{
							@Override
							public void onFocusChange(View v, boolean hasFocus)
								{
									// On focus loss the edited text is copied into the text view,
									// which is what GetText and GetIsModified read.
									if(hasFocus == false)
										{
											// if focus is lost, hide EditText and show TextView
											try{
											m_textBox.setText(m_editText.getText());
									
											m_editText.setVisibility(View.GONE);
									
											m_textBox.setVisibility(View.VISIBLE);
											}catch(Exception e){
												// Logs only while the shared counter is below 5, so
												// repeated failures do not flood the log.
												if(UI_Global.m_err23_count < 5){
													DrsLog.e("ui_bug", "exception", e);
													UI_Global.m_err23_count++;
												}
											}
										}
								}
						}
				);

				////////////////////////////////////////
		
				SetText(sIn);

			}

		/**
		 * Applies bold, italic and underline from m_kovText to both children; it needs both of
		 * them, so it runs after part1.
		 */
		public void InitializeControl_part2()
		{
			Set_prop_follow_kov_bold_italic_underline();

		}

		/**
		 * The read-only face of the control; a GestureDetector watches its touches, and only a
		 * single tap matters, which opens editing.
		 */
		private class TemporaryTextView extends FrameTextView implements GestureDetector.OnGestureListener
			{
		
				/**
				 * Checked on each tap; when false the tap is consumed without opening the editor.
				 */
				private boolean m_bWritable = true;
		
				public TemporaryTextView(Context context)
					{
						super(context);
						// Clickable so that super.onTouchEvent consumes the down event and the
						// view keeps receiving the rest of the gesture for the detector.
						setClickable(true);
					}
		
				public void SetWritable(boolean b)
					{
						m_bWritable = b;
					}
		
				public boolean IsWritable() { return m_bWritable;}
		
				private GestureDetector gestureScanner = new GestureDetector(this);
		
				public boolean onTouchEvent(MotionEvent me)
					{
						// The detector only observes; the return value comes from normal TextView
						// handling.
						gestureScanner.onTouchEvent(me);
						return super.onTouchEvent(me);
					}
		
				@Override
				public boolean onDown(MotionEvent e)
					{
						return true;
					}
		
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2,
						float velocityX, float velocityY)
					{
						return true;
					}
		
				@Override
				public void onLongPress(MotionEvent e)
					{
				
					}
		
				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2,
						float distanceX, float distanceY)
					{
						return true;
					}
		
				@Override
				public void onShowPress(MotionEvent e)
					{
				
					}
		
				@Override
				public boolean onSingleTapUp(MotionEvent e)
					{
				
						if(m_bWritable == false)
							return true;

						try{
						//switch from the TextView to the EditText and open the keyboard
						m_editText.setText(getText());
						setVisibility(GONE);
				
						m_editText.setVisibility(View.VISIBLE);
				
						// The cursor goes to the end, e.g. "abc" gives selection 3.
						int iWord = m_editText.getText().toString().length();

						m_editText.setSelection(iWord);
						m_editText.requestFocus();

						InputMethodManager m =
							(InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);

						// SHOW_FORCED keeps the keyboard open until it is closed explicitly.
						m.showSoftInput(m_editText,  InputMethodManager.SHOW_FORCED);

						}catch(Exception exception){
							if(UI_Global.m_err24_count < 5){
								DrsLog.e("ui_bug", "exception", exception);
								UI_Global.m_err24_count++;
							}
						}
				
						return true;
					}
			}

		/**
		 * Edit box whose every text change is pushed into m_kodText.
		 */
		private class TextViewEditText extends EditText
			{

				public TextViewEditText(Context context)
					{
						super(context);
					}

				@Override
				public void onTextChanged(CharSequence text, int start,
						int lengthBefore, int lengthAfter)
					{
						if(m_bInited == false) return;

						// A null m_kodText drops the change and logs it while the shared counter
						// is below 5.
						if(m_kodText == null){
							if(UI_Global.m_err16_count < 5){
								DrsLog.e("ui_bug", "m_err16_count");
								UI_Global.m_err16_count++;
							}
							return;
						}

						String sOrg = m_kodText.GetString();

						String sNew = getText().toString();
						if(sNew == null)return;

						// The model is written only when the text differs from what it already
						// holds, so an identical setText does not rewrite it.
						if(sNew.equals(sOrg) == false){
							m_kodText.SetString(sNew);
						}
				
					}
			}

		/**
		 * TextView that draws an optional border after its text, with each side switchable;
		 * colour, width and dash style are kept in one Paint.
		 */
		public static class FrameTextView extends TextView
			{
				private Paint m_paint_frame;
				private final int DEFAULT_FRAME_WIDTH = 1;
				private boolean m_bLeftFrame = true;
				private boolean m_bTopFrame = true;
				private boolean m_bRightFrame = true;
				private boolean m_bBottomFrame = true;
				private boolean m_b_dash = false;
				/**
				 * Stroke width in pixels. It starts as DEFAULT_FRAME_WIDTH passed through
				 * UI_Global.AdjustByDensityAndResol and is replaced by SetFrameWidth; onDraw also
				 * uses it as the inset of every line.
				 */
				private int m_frameWidth;

				public FrameTextView(Context context)
					{
						super(context);
						m_frameWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_FRAME_WIDTH, context);
						InitPaint();
					}

				private void InitPaint()
					{
						m_paint_frame = new Paint();
						m_paint_frame.setAntiAlias(true);
						m_paint_frame.setColor(Color.BLACK);
						m_paint_frame.setStrokeWidth(m_frameWidth);
					}

				public boolean Get_b_dash() { return m_b_dash; }

				public void Set_b_dash(boolean b, boolean bUpdatePaint)
					{
						// Returns early when unchanged; with bUpdatePaint false only the flag
						// changes and the Paint keeps its previous effect.
						if(m_b_dash == b) return;
						m_b_dash = b;
						if(bUpdatePaint)
							Update_paint__bDash();
					}

				private void Update_paint__bDash()
					{
						PathEffect effect = m_b_dash ? Make_DashPathEffect_01() : new PathEffect();
						m_paint_frame.setPathEffect(effect);
					}

				private static DashPathEffect Make_DashPathEffect_01()
					{
						// Dash pattern: 4 pixels drawn, 3 skipped, starting at phase 0.
						return new DashPathEffect(new float[]{4.0F, 3.0F}, 0.0F);
					}

				public void SetFrameWidth(int iWidth)
					{
						if(m_paint_frame == null)
							InitPaint();
						// Both the field and the stroke are updated, since onDraw reads the field
						// for the inset.
						m_frameWidth = iWidth;
						m_paint_frame.setStrokeWidth(iWidth);
					}

				public void SetFrameColor(int r, int g, int b)
					{
						if(m_paint_frame == null)
							InitPaint();
						m_paint_frame.setColor(Color.rgb(r, g, b));
					}

				public void Set_b_frame(boolean b)
					{
						Set_bLeftFrame(b);
						Set_bTopFrame(b);
						Set_bRightFrame(b);
						Set_bBottomFrame(b);
					}

				public void Set_bLeftFrame(boolean b) { m_bLeftFrame = b; }
				public void Set_bTopFrame(boolean b) { m_bTopFrame = b; }
				public void Set_bRightFrame(boolean b) { m_bRightFrame = b; }
				public void Set_bBottomFrame(boolean b) { m_bBottomFrame = b; }

				@Override
				protected void onDraw(Canvas canvas)
					{
						super.onDraw(canvas);
						getWidth();
						getHeight();

						// getDrawingRect includes the scroll offset, so the frame follows the
						// visible area. Each side is inset by w: a rect 0..100 wide with w = 2
						// puts the top line at y = 2 from x = 2 to 98. The lines draw over the
						// text because super.onDraw ran first.
						Rect rect = new Rect();
						getDrawingRect(rect);
						int left = rect.left;
						int top = rect.top;
						int right = rect.right;
						int bottom = rect.bottom;
						int w = m_frameWidth;

						if(m_bTopFrame){
							float y = top + w;
							canvas.drawLine(left + w, y, right - w, y, m_paint_frame);
						}
						if(m_bRightFrame){
							float x = right - w;
							canvas.drawLine(x, top + w, x, bottom - w, m_paint_frame);
						}
						if(m_bBottomFrame){
							float y = bottom - w;
							canvas.drawLine(right - w, y, left + w, y, m_paint_frame);
						}
						if(m_bLeftFrame){
							float x = left + w;
							canvas.drawLine(x, bottom - w, x, top + w, m_paint_frame);
						}
					}
			}

		/**
		 * Sets both children; after construction, setting the edit box also reaches m_kodText
		 * through onTextChanged.
		 */
		public void SetText(String sIn)
			{
				if(m_textBox != null)
					m_textBox.setText(sIn);

				if(m_editText != null)
					m_editText.setText(sIn);
			}

		/**
		 * Reads the text view, not the edit box, so text typed since the last focus loss is not
		 * included; returns null only before InitializeControl creates the text view.
		 */
		public String GetText()
			{
				if(m_textBox == null)
					return null;

				String s = m_textBox.getText().toString();
				return s;
			}

	
		@Override
		public void SetLeft_NB(int iLeft){m_left_nb = iLeft; }
		@Override
		public int GetLeft_NB(){return m_left_nb;}
		@Override
		public void SetTop_NB(int iTop){m_top_nb = iTop; }
		@Override
		public int GetTop_NB(){return m_top_nb;}

		@Override
		public void SetWidth_NB(int iWidth){m_width_nb = iWidth; }
		@Override
		public int GetWidth_NB(){return m_width_nb;}
		@Override
		public void SetHeight_NB(int iHeight){m_height_nb = iHeight; }
		@Override
		public int GetHeight_NB(){return m_height_nb;}


		@Override
		public void SetLeft_SD(int iLeft){m_left_sd = iLeft; }
		@Override
		public int GetLeft_SD(){return m_left_sd;}
		@Override
		public void SetTop_SD(int iTop){m_top_sd = iTop; }
		@Override
		public int GetTop_SD(){return m_top_sd;}

		@Override
		public void SetWidth_SD(int iWidth){m_width_sd = iWidth; }
		@Override
		public int GetWidth_SD(){return m_width_sd;}
		@Override
		public void SetHeight_SD(int iHeight){m_height_sd = iHeight; }
		@Override
		public int GetHeight_SD(){return m_height_sd;}

		/**
		 * Needs both children, which the constructor guarantees; the edit box's writability goes
		 * through ViewHelper.SetEditTextWritable.
		 */
		@Override
		public void SetWritable(boolean b)
			{
				m_bWritable = b;
				m_textBox.SetWritable(b);
				ViewHelper.SetEditTextWritable(m_editText, b);
			}
		@Override
		public boolean IsWritable() { return m_bWritable; }

		/**
		 * The _sd values are truncated products, e.g. zoom 1.5 and m_width_nb 101 give 151. The
		 * view must already have layout params. The font scales from the construction-time size:
		 * 12 at zoom 1.5 becomes 18, then 19 after the +1 in the _02 setters.
		 */
		@Override
		public void	SetZoomFactor(float zoomFactor)
			{
				m_zoomFactor = zoomFactor;

				m_left_sd		= (int)(m_left_nb 		* m_zoomFactor);
				m_top_sd		= (int)(m_top_nb 		* m_zoomFactor);
				m_width_sd		= (int)(m_width_nb 		* m_zoomFactor);
				m_height_sd		= (int)(m_height_nb 	* m_zoomFactor);

				ViewGroup.LayoutParams lp = getLayoutParams();
				lp.width = this.m_width_sd;
				lp.height = this.m_height_sd;
				setLayoutParams(lp);

				SetFontSize((int)(m_textSize * m_zoomFactor));
			}
		@Override
		public float	GetZoomFactor()
			{
				return m_zoomFactor;
			}

		@Override
		public boolean IsModified() { return GetIsModified(); }

		/**
		 * Always 0 for this view.
		 */
		@Override
		public int	 Get_bNewlyCreated() { return 0; }

		/**
		 * The same object as Get_kod_text, returned as its SCKOD supertype.
		 */
		public SCKOD Get_sckod() { return m_kodText; }

		public SCKOD.KOD_Text Get_kod_text() { return m_kodText; }

		/**
		 * No tracker: the getter always returns false and the setter ignores its argument.
		 */
		@Override
		public boolean	 Get_bShowTracker(){ return false; }
		@Override
		public void	 Set_bShowTracker(boolean b){ return; }




		/**
		 * Both calls forward to the _02 variants, which add 1, so 14 becomes 15 on both children.
		 */
		public void SetFontSize(int iFontSize){
			SetFontSize_textview(iFontSize);
			SetFontSize_edittext(iFontSize);
		}

		private void SetFontSize_textview(int iFontSize){
			SetFontSize_textview_02(iFontSize);
		}
		private void SetFontSize_edittext(int iFontSize){
			SetFontSize_edittext_02(iFontSize);
		}

		private void SetFontSize_textview_01(int iFontSize){
			if(m_textBox == null) return;
			m_textBox.setTextSize(iFontSize);
		}
		private void SetFontSize_edittext_01(int iFontSize){
			if(m_editText == null) return;
			m_editText.setTextSize(iFontSize - 1);
		}

		public void SetFontSize_02(int iFontSize){
			SetFontSize_textview_02(iFontSize);
			SetFontSize_edittext_02(iFontSize);
		}

		private void SetFontSize_textview_02(int iFontSize){
			if(m_textBox == null) return;
			m_textBox.setTextSize(iFontSize + 1);
		}
		private void SetFontSize_edittext_02(int iFontSize){
			if(m_editText == null) return;
			m_editText.setTextSize(iFontSize + 1);
		}


		/**
		 * True once the text view differs from the construction-time value; false while the text
		 * view does not exist.
		 */
		public boolean GetIsModified(){
			String sCur = GetText();
			if(sCur == null) return false;
			if(sCur.equals(m_initialValue) == false)
				return true;
			return false;
		}

		public KarteSheet.KovText	Get_kovText(){return m_kovText;}
		public SCKOD.KOD_Text	Get_kodText(){return m_kodText;}

		/**
		 * A missing m_kovText counts as plain text for all three styles.
		 */
		private boolean Get_b_bold__kov(){
			if(m_kovText == null) return false;
			return m_kovText.Get_b_bold();
		}
		private boolean Get_b_italic__kov(){
			if(m_kovText == null) return false;
			return m_kovText.Get_b_italic();
		}
		private boolean Get_b_underline__kov(){
			if(m_kovText == null) return false;
			return m_kovText.Get_b_underline();
		}


		private void Set_prop_follow_kov_bold_italic_underline(){
			if(m_textBox == null) return;
			if(m_editText == null) return;

			boolean bBold = Get_b_bold__kov();
			boolean bItalic = Get_b_italic__kov();
			boolean bUnderline = Get_b_underline__kov();

			ViewHelper.TextViewHelper.Set_bold_italic_underline(m_textBox, bBold, bItalic, bUnderline);

			ViewHelper.TextViewHelper.Set_bold_italic_underline(m_editText, bBold, bItalic, bUnderline);
		}


	}
