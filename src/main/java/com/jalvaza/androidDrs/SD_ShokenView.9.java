package com.jalvaza.androidDrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaza.androidDrs.Shoken.FixedTextPartData;
import com.jalvaza.androidDrs.Shoken.ShokenPartData;
import com.jalvaza.androidDrs.Shoken.UserInputTextData;
import com.jalvaza.androidDrs.Temp_inf.IShokenView;
import com.jalvaza.androidDrs.Temp_inf.I_SDV_Shoken_Part;
import com.jalvaza.androidDrs.Temp_inf.I_SDV_Shoken_Part.IShokenListItem;
import com.jalvaza.androidDrs.Temp_listener.IOnShokenPartChangeListener;

/*
 * Shoken form view. Holds the nested fixed-text and user-input text part views,
 * with their state, touch and dialog handling.
 */
public class SD_ShokenView extends RelativeLayout implements GestureDetector.OnGestureListener, SD_View, IShokenView  {

	private Context m_context;
	private boolean m_bWritable;
	private int m_textSize;

	public static class FixedTextPartView  extends LinearLayout
	   implements GestureDetector.OnGestureListener, I_SDV_Shoken_Part.IShokenPartView 
	{   

		private boolean m_bWritable = true;
		private String m_initialValue;
		private Context	m_context;
		private Activity m_parentActivity;
		private GestureDetector gestureScanner;	
		private int m_textSize;
		private TextView m_fixedTextView;
		private IShokenListItem m_parentListItem;
		private FixedTextPartData m_fixedTextPartData;
		
		public FixedTextPartView(Context context, String s, boolean bWritable, int textSize) {
			super(context);
			m_context = context; 
			// The context must be an Activity; any other Context makes this constructor throw
			// ClassCastException.
			m_parentActivity = (Activity)context;
			Init(context, s, bWritable, textSize);
		}
	
		public void Init(Context context, String s, boolean bWritable, int textSize) {	
			m_textSize = textSize;
			m_initialValue = s;										 
			gestureScanner = new GestureDetector(this);
			this.setOrientation(LinearLayout.HORIZONTAL);				
			this.setClickable(true);	
			InitializeControl(context, bWritable);			
		}		
		private void InitializeControl (Context context, boolean bWritable) {
			m_fixedTextView  = new TextView(context);
			this.addView(m_fixedTextView,  new LinearLayout.LayoutParams(
									   LinearLayout.LayoutParams.WRAP_CONTENT,
									   LinearLayout.LayoutParams.WRAP_CONTENT));
			m_fixedTextView.setBackgroundColor(Color.TRANSPARENT);
			m_fixedTextView.setTextColor(Color.BLACK);
			m_fixedTextView.setTextSize(m_textSize);				
			m_fixedTextView.setText(m_initialValue);
			
			// Whether the fixed text is forced onto one line depends only on its length; a null
			// value counts as length 0.
			if (UI_Global.Is_force_shoken_part_singleline(Get_len_fixedText())) {
				m_fixedTextView.setSingleLine();
			}
			
			int top_padding = SDV_Shoken_Helper_02.Get_top_padding_FixedTextPartView(context); 
			int bottom_padding = SDV_Shoken_Helper_02.Get_bottom_padding_FixedTextPartView(context);	
			m_fixedTextView.setPadding(0, top_padding, 0, bottom_padding);		
		}
		private int Get_len_fixedText() {
			if (null == m_initialValue) {
				return 0;
			}else {
				return  m_initialValue.length();
			}
		}
		
		public void SetFixedTextPartData(FixedTextPartData fixedTextPartData) {
			m_fixedTextPartData = fixedTextPartData;
		}
		
		public void SetFontSize(int size) {
			m_textSize = size;
			if (null != m_fixedTextView) {
				m_fixedTextView.setTextSize(size);   						
			}
		}
	
		public boolean GetIsModified() {		
			// The initial value is the baseline for "modified". If it is null, equals is false, so
			// the part reports modified.
			return !((String)m_fixedTextView.getText()).equals(m_initialValue);
		}

		public boolean IsChildPartOfListItem() {
			if (null == m_fixedTextPartData) {
				return false;
			}else { 
				return  m_fixedTextPartData.IsChildPartOfListItem();
			}
		}
		
		public String GetPartName() {
			// With no data attached the part name is "".
			if (null == m_fixedTextPartData) {
				return "";
			}else {
				return m_fixedTextPartData.GetPartName();
			}
		}


		/**
		 * With no data attached the index is -1.
		 */
		public int GetPartIndex() {
			if (null == m_fixedTextPartData) {
				return -1;
			}else {
				return m_fixedTextPartData.GetPartIndex();
			}
		}
				
		public ShokenPartData GetShokenPartData() {
			return m_fixedTextPartData;
		}
		
	    public void SetWritable(boolean bWritable) {
	    	m_bWritable = bWritable;
	    }
		
		public boolean IsWritable () {
			return m_bWritable;
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {		 
			// The detector sees every event first. The default handling still runs afterwards, so
			// the clickable state keeps working.
			gestureScanner.onTouchEvent(event);
		    return super.onTouchEvent(event);
		}

		// GestureDetector.OnGestureListener
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
			// Scroll distances go to the shared panel check. Returning true marks the scroll as
			// consumed.
			CheckDistanceShowKarteViewerPanel(m_parentActivity, dx, dy);
			return true;
		}
		/**
		 * Returning true from onDown lets the detector keep following the gesture, so scroll and
		 * tap callbacks still arrive.
		 */
		public boolean onDown(MotionEvent e) {return true;}
		public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)  {return true;}
		public void onLongPress(MotionEvent e) {}
		public void onShowPress(MotionEvent e) {}	
		public boolean onSingleTapUp(MotionEvent e)  {return true;}

		public I_SDV_Shoken_Part.IShokenListItem GetParentListItem() {
			return m_parentListItem;
		}

		@Override
		public void SetParentListItem(IShokenListItem parentListItem) {
			m_parentListItem = parentListItem;		
		}
		
		// IShokenPartView
		@Override
		public void Set_listener_OnShokenPartChange(IOnShokenPartChangeListener listener) {			
		}
		
		@Override
		public void Set_visibility(int visibility) {
			this.setVisibility(visibility);
		}
		public int Get_visibility() {
			return this.getVisibility();
		}

		@Override
		public String Get_debug_info_01() {
			return null;
		}
		
	} // FixedTextPartView

	public static class UserInputTextView extends TextView 
	   implements GestureDetector.OnGestureListener, I_SDV_Shoken_Part.IShokenPartView 	
	{
		private boolean m_bInited = false;
		private boolean m_bWritable = true;
		private String m_initialValue;
		private Context	m_context;
		private Activity m_parentActivity;		
		private GestureDetector gestureScanner;
		private AlertDialog m_userInputTextDialog;
		private EditText m_alertDialogEditText;
		private int m_textSize;
		private int m_textSize_dialog;
		private IShokenListItem m_parentListItem;
		private UserInputTextData m_userInputTextData;

		public UserInputTextView(Context context, UserInputTextData userInputTextData, String s, 
											 boolean bWritable, boolean bClear, int textSize) {
			super(context);
			m_context = context;
			// The context must be an Activity; any other Context makes this constructor throw
			// ClassCastException.
			m_parentActivity = (Activity)context;
			// The data is attached before Init, so the setText in InitializeControl already copies
			// s into the data through onTextChanged.
			SetUserInputTextData(userInputTextData);
			Init(context, s, bWritable, bClear, textSize);
		}
	
		public void Init(Context context, String s, boolean bWritable, boolean bClear, int textSize) {	
			m_textSize = textSize;
			// The dialog's text size is fixed at 25 and does not follow m_textSize or SetFontSize.
			m_textSize_dialog = 25;
			// With bClear the baseline is "", but the view still shows s. A non-empty s then
			// counts as modified from the start.
			if (bClear) {
				m_initialValue = ""; 
			}else {
				m_initialValue = s; 
			}
			
			gestureScanner = new GestureDetector(this);
			this.setClickable(true);							
			InitializeControl(context, s, bWritable);
			// This is set only after the first setText. Text changes before this point with no
			// data attached return silently instead of being logged.
			m_bInited = true; 
		}
				
		private void InitializeControl (Context context, String s, boolean bWritable) {
			
			this.setBackgroundColor(Color.TRANSPARENT);
			this.setTextColor(Color.BLACK);
			this.setTextSize(m_textSize);		
			this.setText(s);
					
			int top_padding = SDV_Shoken_Helper_02.Get_top_padding_UserInputTextView(context); 
			int bottom_padding = SDV_Shoken_Helper_02.Get_bottom_padding_UserInputTextView(context);	
			this.setPadding(0, top_padding, 0, bottom_padding);		
		}

		@Override
	    public void onTextChanged (CharSequence text, int start,
	         int lengthBefore, int lengthAfter) {
			if (null == m_userInputTextData) {
				// This covers calls made before Init finishes, including any made while the
				// TextView constructor runs, before the fields are assigned.
				if ( m_bInited == false) {
					return; 
				}
				// No data set after init: log a limited number of times and skip.
				if (UI_Global.m_err13_count < 5) {
					DrsLog.e("ui_bug", "m_err13_count");
					 UI_Global.m_err13_count++;
				 }
				return;
			}
			
			String value_before = m_userInputTextData.GetContent(); 
			String value_after = this.getText().toString();
			
			// The data content mirrors the displayed text. It is written only when the value
			// actually differs.
			if (null != value_after) {
				if (!value_after.equals(value_before)) {
					m_userInputTextData.SetContent(value_after);
				}				
			}
		}
		
		public void SetUserInputTextData(UserInputTextData userInputTextData) {
			m_userInputTextData = userInputTextData;
		}
		
		@Override
		public void SetFontSize(int size) {
			m_textSize = size;
			this.setTextSize(size);
		}
		
		public EditText GetAlertDialogEditText() {
			// The dialog and its EditText are created together, so asking for either one builds
			// both.
			if ( ( m_userInputTextDialog == null) ||
				 (m_alertDialogEditText == null)) {
				this.GetUserInputTextDialog();
			}
			return m_alertDialogEditText;
		}
		
		private AlertDialog GetUserInputTextDialog() {	
			// The dialog is built once and reused for every later tap.
			if (null == m_userInputTextDialog) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.m_context);
				
				String textInfo = (String) this.getText();		
				m_alertDialogEditText = new EditText(m_context);
				m_alertDialogEditText.setTextSize(m_textSize_dialog);

				AlertDialog alertDialog;
				
				alertDialogBuilder.setView(m_alertDialogEditText);
				alertDialogBuilder.setTitle("Input text");
								
				alertDialogBuilder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,	int which) {
								if (null != m_alertDialogEditText) {
									String s = m_alertDialogEditText.getText() .toString();
									// Setting the view text fires onTextChanged, which stores the
									// value in the data. OK needs no other write.
									UserInputTextView.this.setText(s);
								}
							}
						});
				alertDialogBuilder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				
				alertDialog = alertDialogBuilder.create();
				
				m_userInputTextDialog = alertDialog;
			}
			return m_userInputTextDialog;
		}
		
		private void ShowUserInputTextDialog() {
			// Any dialog already showing is dismissed before it is shown again.
			if (m_userInputTextDialog != null) {
				if (m_userInputTextDialog.isShowing()) {
					m_userInputTextDialog.dismiss();
				}				
			}
			
			String value = this.getText().toString();
			AlertDialog alertDialog = GetUserInputTextDialog();
			EditText editText_alertDialog = this.GetAlertDialogEditText();
			// The edit box is reloaded from the current view text each time. Text typed before a
			// Cancel is therefore discarded.
			editText_alertDialog.setText(value);
			alertDialog.show();	
		}
		
		public boolean IsChildPartOfListItem() {
			if (null == m_userInputTextData) {
				return false;
			}else {
				return m_userInputTextData.IsChildPartOfListItem();
			}
		}

		public boolean GetIsModified() {
			
			return !((String)this.getText()).equals(m_initialValue);
		}

		public String GetPartName() {
			if (null == m_userInputTextData) {
				return "";
			}else { 
				return m_userInputTextData.GetPartName();
			}
		}
		
		public int GetPartIndex() {
			if (null == m_userInputTextData) {
				return -1;
			}else { 
				return m_userInputTextData.GetPartIndex();
			}
		}
		
		public ShokenPartData GetShokenPartData() {
			return m_userInputTextData;
		}
		
		public UserInputTextData GetUserInputTextData() {
			return m_userInputTextData;
		}
		
		public void SetWritable(boolean bWritable) {
		    m_bWritable = bWritable;
		}
			
		public boolean IsWritable () {
			return m_bWritable;
		}
		
		public boolean onTouchEvent(MotionEvent event) {		 
			gestureScanner.onTouchEvent(event);
		    return super.onTouchEvent(event);
		}
		
		// GestureDetector.OnGestureListener
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
			CheckDistanceShowKarteViewerPanel(m_parentActivity, dx, dy);
			return true;
		}	
			
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			
			// A read-only part still consumes the tap but never opens the dialog.
			if (false == m_bWritable) {
				return true;
			}
			try {
				// If the context is not an I_SD_ACT, the ClassCastException is caught below and
				// the tap does nothing.
				I_SD_ACT i_sd_act = (I_SD_ACT) m_context;		
				 if (i_sd_act.HideSoftInput() == true) {
					 // スクリーンキーボードが表示されている場合は、隠すだけ		
					 return true; 
				 }
				
				this.ShowUserInputTextDialog();
		
			} catch (Exception ex) {
				// Logging is capped at 5 entries through a shared counter; later failures are
				// silent.
				if (UI_Global.m_err26_count < 5) {
					DrsLog.e("ui_bug", "exception", ex);
					UI_Global.m_err26_count++;
				}
			}
			return true;
		}

		@Override
		public I_SDV_Shoken_Part.IShokenListItem GetParentListItem() {
			return m_parentListItem;
		}

		@Override
		public void SetParentListItem(IShokenListItem parentListItem) {
			m_parentListItem = parentListItem;		
		}
		
		private String Get_user_input_text() {
			if ( null == m_userInputTextData) {
				return "";
			}
			return m_userInputTextData.GetContent();
		}
		
		// IShokenPartView
		@Override
		public void Set_listener_OnShokenPartChange(IOnShokenPartChangeListener listener) {			
		}
		
		@Override
		public void Set_visibility(int visibility) {
			this.setVisibility(visibility);
		}
		public int Get_visibility() {
			return this.getVisibility();
		}
		@Override
		public String Get_debug_info_01() {
			return null ;
		}

		public boolean onDown(MotionEvent e) {return true;}
		public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)  {return true;}
		public void onLongPress(MotionEvent e) {}
		public void onShowPress(MotionEvent e) {}
		
	} // UserInputTextView class
			
	} // SD_ShokenView class
