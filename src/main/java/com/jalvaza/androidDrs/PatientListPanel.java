/*
 * Builds a full-screen patient list screen: a RelativeLayout that adds itself to a given parent
 * layout and stacks a one-line hint over a PatientListView, with hidden search widgets and a
 * ZoomControls strip on top. Callers load patients, switch list modes and relay out on rotation
 * through thin wrappers that forward to the list view. A nested dialog gathers search criteria and
 * checks them. It then shows a progress dialog and runs Main's InitPatientBasicInfo on a worker
 * thread, returning to the creating thread through a Handler to filter the list and toast the
 * match count. Zoom clicks step a factor between 0.5 and 2.0, save it through UI_Global and push
 * it to the list view, while a Timer hides idle zoom controls. The context is cast to Activity
 * here and to Main in the dialog code.
 */
package com.jalvaza.androidDrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.jalvaza.androidDrs.SD_Helper.ViewHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements Temp_inf.I_SD_Panel by returning itself from Get_view_instance, so holders of the
 * interface receive this panel as the View to place.
 */
public class PatientListPanel extends RelativeLayout implements Temp_inf.I_SD_Panel{
	
	/**
	 * Base sizes; the constructor passes most of them through UI_Global.AdjustByDensityAndResol,
	 * while the description text size is used unscaled.
	 */
	private final int DEFAULT_DESCRIPTION_HEIGHT = 30;
	private final int DEFAULT_SEARCH_LAYOUT_HEIGHT = 140;
	private final int DEFAULT_SEARCH_TEXTVIEW_HEIGHT = 35;
	private final int DEFAULT_SEARCH_EDITTEXT = 65;
	private final int DEFAULT_DESCRIPTION_TEXTSIZE = 20;
	/**
	 * List text size at zoom factor 1.0, read from UI_Global once when the panel is built.
	 */
	private final int DEFAULT_TEXTSIZE = UI_Global.Get_default_PatientListView_TextSize();
	private final int DEFAULT_TEXTSIZE_SEARCH_EDITTEXT = 25;
	private final int DEFAULT_MAX_TEXT_SIZE = 50;
	private final int DEFAULT_MIN_TEXT_SIZE = 10;
	/**
	 * True while the list shows search results rather than all patients; only SwitchSearchMode
	 * changes it.
	 */
	private boolean m_bSearch = false;
	private Activity m_parentActivity;
	private EditText m_searchEditText;
	private TextView m_searchTextView;
	private Context m_context;
	private int m_searchIndex = 0;
	private String m_searchString = "";
	private TextView m_descriptionTextView;
	public PatientListView m_listViewNurse;
	private Toast m_toast;
	private PatientSearchDialog m_searchDialog;
	private RelativeLayout m_parentLayout;

	private ZoomControls m_zoomControls;
	/**
	 * Current zoom; the list text size is the base size times this value, truncated to int.
	 */
	private float m_zoomFactor = 1.0f;
	/**
	 * ZoomIn and ZoomOut step by ZOOM_AMOUNT and clamp to this range; the constructor and
	 * SetZoomFactor take their value without clamping here.
	 */
	private float MAX_ZOOM_FACTOR = 2.0f;
	private float MIN_ZOOM_FACTOR = 0.5f;
	private float ZOOM_AMOUNT = 0.1f;
	/**
	 * Cleared by zoom clicks and by AutoShowOrHideZoomControls while the controls are visible; a
	 * timer tick that finds it cleared sets it again and keeps the controls, a tick that finds it
	 * set hides them.
	 */
	private boolean m_bMakeZoomControlsDisappear = true;
	/**
	 * Runs the auto-hide ticks on its own background thread, so visibility changes go through the
	 * task's Handler.
	 */
	private Timer m_zoomControlsDisplayTimer = new Timer();
	ZoomControlsTimerTask m_task = new ZoomControlsTimerTask();
	
	
	/**
	 * Pixel sizes derived once in the constructor from the DEFAULT_ values above.
	 */
	private int m_descriptionHeight;
	private int m_searchLayoutHeight;
	private int m_searchTextViewHeight;
	private int m_searchEditTextHeight;
	private int m_descritpionTextSize;
	/**
	 * Text size at zoom 1.0; m_textSize is recomputed from it at each zoom change, so repeated
	 * steps do not compound rounding.
	 */
	private int m_textSize_zoom_0;
	private int m_textSize;
	private int m_textSize_searchEditText;
	private int m_maxTextSize;
	private int m_minTextSize;
	/**
	 * Orientation read from UI_Global at construction; afterwards only SetCurrentOrientation
	 * changes it, LayoutThisPage does not.
	 */
	private int m_currentOrientation;
	
	/**
	 * The context must be an Activity or the cast below throws ClassCastException. The panel
	 * attaches itself to parentLayout at fill-parent size before any child is built.
	 */
	public PatientListPanel(Context context, RelativeLayout parentLayout) {
		super(context);
		
    	m_parentActivity = (Activity)context;
    	m_parentLayout = parentLayout;
		
    	m_context = context;
    	m_descriptionHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_DESCRIPTION_HEIGHT, context);
    	m_searchLayoutHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_SEARCH_LAYOUT_HEIGHT, context);
    	m_searchTextViewHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_SEARCH_TEXTVIEW_HEIGHT, context);
    	m_searchEditTextHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_SEARCH_EDITTEXT, context);
    	m_descritpionTextSize = DEFAULT_DESCRIPTION_TEXTSIZE;
    	
    	// The saved zoom ratio sets the starting text size; e.g. a base of 25 at ratio 1.3 gives
    	// 32 after truncation.
    	m_zoomFactor = UI_Global.Get_PatientListView_ZoomRatio();
    	m_textSize_zoom_0 = DEFAULT_TEXTSIZE;
    	m_textSize = (int)(m_textSize_zoom_0*m_zoomFactor);
    	m_textSize_searchEditText = UI_Global.AdjustByDensityAndResol(DEFAULT_TEXTSIZE_SEARCH_EDITTEXT, context);
    	m_maxTextSize = UI_Global.AdjustByDensityAndResol(DEFAULT_MAX_TEXT_SIZE, context);
    	m_minTextSize = UI_Global.AdjustByDensityAndResol(DEFAULT_MIN_TEXT_SIZE, context);
    	
    	// Attaches this panel to the parent, filling it in both directions.
    	LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
    	m_parentLayout.addView(this, layoutParams);   	
    	
    	WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    	Display display = wm.getDefaultDisplay();
    	int height = display.getHeight();
    	int width = display.getWidth();
    	
    	m_currentOrientation = UI_Global.GetOrientation2(m_context);
    	
		setBackgroundColor(Color.WHITE);
		// Clickable, so touches on empty parts of the panel are consumed here rather than passed
		// to views behind it.
		setClickable(true);
		InitializeControl(context);
	}
	
    /**
     * Each child is added with addView before SetLayoutParams, because SetLayoutParams edits the
     * RelativeLayout.LayoutParams that addView attaches. The zoom controls are added last and so
     * draw above the earlier children.
     */
    private void InitializeControl(Context context) 
	{
		// The search dialog is built completely here, so later calls to show() only display it.
		m_searchDialog = new PatientSearchDialog(m_context);
		m_toast =  Toast.makeText(m_context, "", Toast.LENGTH_SHORT);
		m_descriptionTextView = new TextView(context);
		addView(m_descriptionTextView);
		boolean isNurseMode = true;
		
		// The list view receives this panel and starts in nurse mode (third argument true).
		m_listViewNurse = new PatientListView(context, this, isNurseMode);
		
		Display display = UI_Global.GetDisplay(context);
		int height = display.getHeight();
		int width = display.getWidth();
		boolean isPortrait = UI_Global.GetIsPortrait(context);
		//set the layout of description table (upper part of this screen)
		int descriptionHeight;
		if(isPortrait)
			descriptionHeight = m_descriptionHeight;
		else
			descriptionHeight = m_descriptionHeight;
		// The hint takes the top strip, m_descriptionHeight pixels tall, across the full width.
		SetLayoutParams(m_descriptionTextView, 0, 0, RelativeLayout.LayoutParams.FILL_PARENT, descriptionHeight);
		
		//set the layout of list view (lower part of this screen)
		SetLayoutParams(m_listViewNurse, 0, descriptionHeight, RelativeLayout.LayoutParams.FILL_PARENT, height - descriptionHeight);
		
		
		m_descriptionTextView.setText("Double Tap to view patient detail.");
		// The hint uses the unscaled DEFAULT_DESCRIPTION_TEXTSIZE, which setTextSize reads in
		// scaled pixels.
		m_descriptionTextView.setTextSize(m_descritpionTextSize);
		m_descriptionTextView.setTextColor(Color.BLACK);
		m_descriptionTextView.setVisibility(View.VISIBLE);
		
		
		//set the layout of search UI
		m_searchTextView = new TextView(context);
		addView(m_searchTextView);
		m_searchTextView.setText("Search");
		m_searchTextView.setBackgroundColor(Color.WHITE);
		m_searchTextView.setTextColor(Color.BLACK);
		m_searchTextView.setTextSize(m_descritpionTextSize);
		// The search label and box start GONE and take no space in the layout.
		m_searchTextView.setVisibility(View.GONE);
		// Top is height - 40 - label height - box height, e.g. 800 - 40 - 35 - 65 = 660 when the
		// adjusted sizes equal their defaults.
		SetLayoutParams(m_searchTextView, 0, height - 40 - m_searchTextViewHeight - m_searchEditTextHeight, width , m_searchTextViewHeight);
		
		m_searchEditText = new EditText(context);
		addView(m_searchEditText); 
		m_searchEditText.setTextSize(30); 
		// NO_EXTRACT_UI keeps the field in place instead of a full-screen extract editor when the
		// keyboard opens in landscape.
		m_searchEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		m_searchEditText.setVisibility(View.GONE);
		m_searchEditText.setSingleLine();
		// Replaces the size of 30 set above with the scaled size.
		m_searchEditText.setTextSize(m_textSize_searchEditText);
		SetLayoutParams(m_searchEditText, 0, 50, width-80, 45);
		
       //-- ZOOM BUTTONS ----------------------------------------------------------------------------------//
		
		m_zoomControls = new ZoomControls(m_context);
		addView(m_zoomControls);
		// Hidden until AutoShowOrHideZoomControls shows them.
		m_zoomControls.hide();
		m_zoomControls.setIsZoomInEnabled(true);
		m_zoomControls.setIsZoomOutEnabled(true);
		
		m_zoomControls.setOnZoomInClickListener(m_zoomInClick);
		m_zoomControls.setOnZoomOutClickListener(m_zoomOutClick);
		
		// Must come after addView, since it casts the controls' layout params to
		// RelativeLayout.LayoutParams.
		OrganizeZoomButtonLayout();
		
		//--------------------------------------------------------------------------------------------------//
		
	}

    /**
     * Pins the zoom controls to the top of a strip at the right edge: the left margin is screen
     * width minus the adjusted 160, e.g. 480 - 160 = 320 when no scaling applies. Returns early
     * with a log line while the controls have not been built.
     */
    public void OrganizeZoomButtonLayout()
    {
    	int zoomButtonLeftMargin;
    	int zoomButtonRightMargin; 
		int zoomButtonTopMargin;	
		
    	RelativeLayout.LayoutParams lp = null;
    	
    	int screenWidth = UI_Global.GetScreenWidth(m_context);
    	if(m_zoomControls == null)
    	{
    		DrsLog.i("ui_bug", "in SD_Template.OrganizeZoomButtonLayout(), m_zoomControls is null");
    		return;
    	}
    	
    	zoomButtonRightMargin = UI_Global.AdjustByDensityAndResol(160, m_context);
    	zoomButtonLeftMargin = screenWidth - zoomButtonRightMargin;  
    	zoomButtonTopMargin = UI_Global.AdjustByDensityAndResol(0, m_context);
    	
    	lp = (RelativeLayout.LayoutParams)m_zoomControls.getLayoutParams();
    	lp.leftMargin = zoomButtonLeftMargin;
    	lp.topMargin = zoomButtonTopMargin;
    	m_zoomControls.setLayoutParams(lp);    	
    }
    
	/**
	 * Requires UI_Global.IsInt to accept the string and at most six characters, read as two year
	 * digits, then month, then day, checking only what has been typed so far. Length 3 needs the
	 * first month digit at most 1; length 4 a month at most 12; length 5 a month at most 12 and a
	 * first day digit at most 3; length 6 a month at most 12 and a day at most 31. Lengths 1 and 2
	 * pass on IsInt alone. Example: 6013 fails on month 13, 601232 fails on day 32, 6012 passes.
	 */
	private boolean IsBirthdaySearchFormatCorrect(String str)
	{
		boolean result = true;
		
		if(!UI_Global.IsInt(str))
			result = false;
		else
		{
			int length = str.length();
			if(length > 6)
				result = false;
			else
			{
				if(length == 3)
				{
					int month_1 = UI_Global.TryParseStringToInt(str.substring(2, 3)); 
					if(month_1 > 1)
						result = false;
						
				}
				
				else if(length == 4) 
				{
					int month = UI_Global.TryParseStringToInt(str.substring(2, 4));
					if(month > 12)
						result = false;
						
				}
				
				if(length == 5)
				{
					int month = UI_Global.TryParseStringToInt(str.substring(2, 4));
					int day_1 = UI_Global.TryParseStringToInt(str.substring(4, 5));
					if(month > 12 || day_1 > 3)
						result = false;
				}
				else if(length == 6)
				{
					int month = UI_Global.TryParseStringToInt(str.substring(2, 4));
					int day_2 = UI_Global.TryParseStringToInt(str.substring(4, 6));
					if(month > 12 || day_2 > 31)
						result = false;
				}
			}
		}
		return result;
	}
	
	public int GetCurrentOrientation()
	{
		return m_currentOrientation;
	}
	
	/**
	 * Stores the value only and triggers no relayout.
	 */
	public void SetCurrentOrientation(int orientation)
	{
		m_currentOrientation = orientation;
	}
	
	/**
	 * Overwrites margins and size on the view's existing params, so the view must already sit in a
	 * RelativeLayout or the cast fails. Negative values such as FILL_PARENT pass through
	 * unchanged; non-negative ones are multiplied by 1.0 and truncated, which leaves them as
	 * given.
	 */
	public void SetLayoutParams(View tempView, int left, int top, int width, int height)
    {
    	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)tempView.getLayoutParams();
		left = (left>=0)?(int)(left*1.0f):left;
    	top = (top>=0)?(int)(top*1.0f):top;
    	width = (width>=0)?(int)(width*1.0f):width;
    	height = (height>=0)?(int)(height*1.0f):height;
		lp.leftMargin = left;
		lp.topMargin = top;
		lp.width = width;
		lp.height = height;
		
		tempView.setLayoutParams(lp);
	}
	
	
	/**
	 * flagList and stringList are parallel, entry i of one pairing with entry i of the other; the
	 * returned int is what SearchPatients reports as the number of records found.
	 */
	private int Search(List<Integer> flagList, List<String> stringList)
	{
		return m_listViewNurse.SearchAndPutResultsInPatientListView(stringList, flagList);
	}
	
	/**
	 * Single-criterion search for one flag value and its text.
	 */
	private int Search(int flag, String str)
	{
		return m_listViewNurse.SearchAndPutResultsInPatientListView(str, flag);
	}
	
	/**
	 * Any part may be -1 for a blank field, as SearchPatients(int) passes them.
	 */
	private int SearchByBirthday(int year, int month, int day)
	{
		return m_listViewNurse.SearchByBirthday(year, month, day);
	}
	
	/**
	 * Replaces the whole list by clearing, adding, rebuilding rows and then recoloring, in that
	 * order. Any exception is logged and swallowed, leaving the list as the failing step left it;
	 * elapsed milliseconds are logged on success.
	 */
	public void LoadPatientList(List<Patient> patient_list)
    {
    	try {
    		long tick = System.currentTimeMillis();
			m_listViewNurse.RemoveAllPatients(); 
			
			m_listViewNurse.AddPatients(patient_list);
			m_listViewNurse.RefreshListView();
			m_listViewNurse.ChangeColor();
			
		
			DrsLog.i("ui_", "in PatientListPanel.LoadPatientList(List<Patient> patient_list)" + "       tick=" + (System.currentTimeMillis() - tick));
    	} catch (Exception e) {
			DrsLog.i("PatientListPanel", "PatientListPanel.menu_Refresh_Click exception. ", e);
		}
    }
	
	/**
	 * ChangeMode(true) selects nurse mode; ChangeToDoctorMode passes false.
	 */
	public void ChangeToNurseMode()
	{
		m_listViewNurse.ChangeMode(true);
	}
	
	public void ChangeToDoctorMode()
	{
		m_listViewNurse.ChangeMode(false);
	}
	
	/**
	 * Same work as UpdateColumnDisplay, but does nothing while the list view is null.
	 */
	public void OrganizeListViewLayout()
	{
		if(m_listViewNurse != null)
		{
			m_listViewNurse.OrganizeTextViewLayout();
			m_listViewNurse.OrganizeImageLayout();
		}
	}
	
	public boolean GetIsNurseMode()
	{
		return m_listViewNurse.GetIsNurseMode();
	}
	
	/**
	 * Relays out the list's text columns and images after column settings change; the list view
	 * must already exist.
	 */
	public void UpdateColumnDisplay() 
	{
		m_listViewNurse.OrganizeTextViewLayout();
		m_listViewNurse.OrganizeImageLayout();
	}
	
	public boolean GetIsSearch(){
		return m_bSearch;
	}
	
	/**
	 * Four cases: off to off does nothing; on to on reopens the dialog; off to on opens the dialog
	 * and records search mode; on to off restores the full list and toasts its count. Search mode
	 * is recorded as soon as the dialog opens, before any search runs, so cancelling the dialog
	 * leaves it on.
	 */
	public void SwitchSearchMode(boolean bSearch){
		long tick = System.currentTimeMillis();
		if(m_bSearch==false&&bSearch==false)
			return;
		if(m_bSearch==true&&bSearch==true){
			ShowSearchDialog();
			return;
		}
		if(bSearch){
			ShowSearchDialog();
			m_bSearch = true;
			
		}else{
			
			// ShowAllPatients returns the number shown, concatenated into the toast, e.g. "120
			// records are being displayed."
			ShowToast(m_listViewNurse.ShowAllPatients() + " records are being displayed.");
			
			m_bSearch = false;
			
		}
		DrsLog.i("ui_", "PatientListPanel.SwitchSearchMode(boolean bSearch)" + "       tick=" + (System.currentTimeMillis() - tick));
	}
	
	/**
	 * Opens the dialog without touching m_bSearch; SwitchSearchMode is the path that also records
	 * search mode.
	 */
	public void ShowSearchDialog()
	{
		if(m_searchDialog != null)
			m_searchDialog.show();
		else
			DrsLog.i("ui_", "in PatientListPanel.ShowSearchDialog(), m_searchDialog is null");
	}
	
	public void ClearDialogSearchText()
	{
		if(m_searchDialog != null)
			m_searchDialog.ClearText();
	}
	
	/**
	 * Reuses one Toast, so a new message replaces the previous text instead of queueing another
	 * toast; it is recreated if the field is null.
	 */
	private void ShowToast(String text)
	{
		if(m_toast == null)
			m_toast =  Toast.makeText(m_context, "", Toast.LENGTH_SHORT);
		m_toast.setText(text);
		m_toast.show();
	}
	public void ResetListViewPosition(){
		m_listViewNurse.ResetPosition();
	}
	
	public void Scroll_to_prev_focused_pid(){
		m_listViewNurse.Scroll_to_prev_focused_pid();
	}
	
	/**
	 * Repositions children for a Configuration orientation using the current display size.
	 * Portrait and landscape both give the hint m_descriptionHeight; any other value logs, leaves
	 * the hint where it was and starts the list at the top with full height. Finishes by relaying
	 * out list columns and resetting its scroll position.
	 */
	public void LayoutThisPage(int orientation){
		
		if(m_context == null)
			return; 
		
		WindowManager wm = (WindowManager)m_context.getSystemService(Context.WINDOW_SERVICE);
    	Display display = wm.getDefaultDisplay();
    	int height = display.getHeight();
    	int width = display.getWidth();
		int descriptionHeight;
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
			descriptionHeight = m_descriptionHeight;
			SetLayoutParams(m_descriptionTextView, 0, 0, RelativeLayout.LayoutParams.FILL_PARENT, descriptionHeight);
		}
		else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			descriptionHeight = m_descriptionHeight;
			SetLayoutParams(m_descriptionTextView, 0, 0, RelativeLayout.LayoutParams.FILL_PARENT, descriptionHeight);
		}
		else{
			DrsLog.i("PatientListPanel", "orientation is not portrait nor landscape");
			descriptionHeight = 0;
		}
		
		if(m_bSearch)
			SetLayoutParams(m_listViewNurse, 0, descriptionHeight, RelativeLayout.LayoutParams.FILL_PARENT, height - descriptionHeight);
		else
			SetLayoutParams(m_listViewNurse, 0, descriptionHeight, RelativeLayout.LayoutParams.FILL_PARENT, height - descriptionHeight);
		
		
		// Same placement as in InitializeControl, recomputed for the new display size.
		SetLayoutParams(m_searchTextView, 0, height - 40 - m_searchTextViewHeight - m_searchEditTextHeight, width, m_searchTextViewHeight);
		SetLayoutParams(m_searchEditText, 0, 50, width-80, 45);
		
		m_listViewNurse.OrganizeTextViewLayout();
		m_listViewNurse.ResetScrollPosition();
		
	}
	
	public void SetShowImage(){
		m_listViewNurse.SetShowImage();
	}
	
	/**
	 * The drag tip appears only while the shared counter UI_Global.m_info3_count is below 1;
	 * incrementing it makes later calls skip the tip unless something else lowers it. The
	 * selection dialog opens on every call.
	 */
	public void ShowInfoSelectionDialog(){
		if(UI_Global.m_info3_count < 1){
			Toast.makeText(m_context, "Tips: You can drag the gray area to change the position of items.", Toast.LENGTH_LONG).show();
			UI_Global.m_info3_count++;
		}
		m_listViewNurse.ShowInfoSelectionDialog();
	}
	
	/**
	 * If the controls are visible, only clears the disappear flag so they survive the next tick.
	 * Otherwise shows them and starts a fresh timer with its first tick after 2000 ms and then one
	 * every 1000 ms; each tick hides them unless the flag was cleared since the previous tick.
	 */
	public boolean AutoShowOrHideZoomControls()
	{
		boolean result = false;
		
		if(m_zoomControls.isShown() == true)
			m_bMakeZoomControlsDisappear = false;
		else
		{
			ShowZoomControls(true);
			
			// A cancelled Timer rejects new tasks and a TimerTask can be scheduled only once, so
			// both are recreated rather than rescheduled.
			if(m_zoomControlsDisplayTimer != null)
				m_zoomControlsDisplayTimer.cancel();
			m_zoomControlsDisplayTimer = new Timer();
			m_task = new ZoomControlsTimerTask();
			m_zoomControlsDisplayTimer.schedule(m_task, 2000, 1000);
		}
		
		return result;
	}
	
	/**
	 * Bridges timer ticks to the UI: run executes on the Timer's thread and only posts message 1,
	 * and the Handler changes the controls' visibility on the thread it is bound to.
	 */
	private class ZoomControlsTimerTask extends TimerTask  
    { 
	 	
    	public void run()
    	{
    		Message msg = new Message();
    		msg.what = 1;
    		handler.sendMessage(msg);
    	}
    	
      	/**
      	 * Created with each task, so it binds to the looper of the thread that builds the task,
      	 * which is the thread constructing the panel or calling AutoShowOrHideZoomControls.
      	 */
      	Handler handler = new Handler()
      	{
      	    public void handleMessage(Message msg) 
      	    { 
      	    	switch (msg.what) 
      	    	{
	      		case 1:
	      			// Shown with the flag set: hide and stop the timer. Shown with the flag
	      			// cleared: set it, so hiding waits one more tick. Already hidden: keep them
	      			// hidden and stop the timer.
	      			if(m_zoomControls.isShown() == true)
	      			{
	      				if(m_bMakeZoomControlsDisappear)
	      				{
	      					ShowZoomControls(false);
	      					
	      					if(m_zoomControlsDisplayTimer != null)
			      				 m_zoomControlsDisplayTimer.cancel();
	      				}
	      				 
	      				else
	      					m_bMakeZoomControlsDisappear = true;
	      			}
	      			else
	      			{
	      				ShowZoomControls(false);
	      				if(m_zoomControlsDisplayTimer != null)
	      					m_zoomControlsDisplayTimer.cancel();
	      			}
	      			      				
      				break;
	      		 	                
      	     } 
      	     super.handleMessage(msg); 
      	 }	               	
      	}; 
    }

	/**
	 * Each zoom click clears the disappear flag, so the controls stay up at least until the tick
	 * after the next one.
	 */
	private OnClickListener m_zoomInClick = new OnClickListener()
    {
		public void onClick(View v) 
		{
			m_bMakeZoomControlsDisappear = false;
			ZoomIn();
    	}
    };
    
    private OnClickListener m_zoomOutClick = new OnClickListener()
    {
		public void onClick(View v) 
		{
			m_bMakeZoomControlsDisappear = false;
			ZoomOut();
    	}
    };
	
    private void ShowZoomControls(boolean show_or_not)
    {
    	if(show_or_not)
    		m_zoomControls.show();
    	else
    		m_zoomControls.hide();
    }
    
	public float GetZoomFactor()
	{
		return m_zoomFactor;
	}
	
	/**
	 * Updates the factor and text size only; unlike ZoomIn and ZoomOut it neither clamps, saves
	 * the ratio nor informs the list view.
	 */
	public void SetZoomFactor(float zoomfactor)
	{ 
		try
		{
			m_zoomFactor = zoomfactor;
			m_textSize = (int)(m_textSize_zoom_0*m_zoomFactor); 
		}
		catch(Exception e)
		{
			DrsLog.i("ui_bug", "exception", e);
		}
	}
	
    /**
     * Steps up by 0.1 while the result stays within 2.0 plus half a step, which absorbs float
     * drift, then clamps with min. Example: 1.9 passes (2.0 <= 2.05) and lands on 2.0; at 2.0 the
     * test gives 2.1 > 2.05 and nothing changes; a stored 1.95 passes and clamps to 2.0. The new
     * factor is saved through UI_Global, turned into m_textSize and passed to the list view.
     */
    public void ZoomIn()
	{
		try
		{
			if(m_zoomFactor + ZOOM_AMOUNT <= MAX_ZOOM_FACTOR + ZOOM_AMOUNT / 2)
			{
				float new_zoomFactor = Math.min(m_zoomFactor + ZOOM_AMOUNT, MAX_ZOOM_FACTOR);
				
				m_zoomFactor = new_zoomFactor;
				
				UI_Global.Save_PatientListView_ZoomRatio(new_zoomFactor);
				m_textSize = (int)(m_textSize_zoom_0*new_zoomFactor);
				
				SetZoomFactorToChild(new_zoomFactor);
			}
		}
		catch(Exception e)
		{
			DrsLog.i("ui_bug", "exception", e);
		}
	}
    
	/**
	 * Mirror of ZoomIn: steps down while the result stays at or above 0.5 minus half a step, then
	 * clamps with max, so 0.6 goes to 0.5 and 0.5 stays.
	 */
	public void ZoomOut()
	{
		try
		{
			if(m_zoomFactor - ZOOM_AMOUNT >= MIN_ZOOM_FACTOR - ZOOM_AMOUNT / 2)
			{
				float new_zoomFactor = Math.max(m_zoomFactor - ZOOM_AMOUNT, MIN_ZOOM_FACTOR);
				
				m_zoomFactor = new_zoomFactor;
				
				UI_Global.Save_PatientListView_ZoomRatio(new_zoomFactor);
				m_textSize = (int)(m_textSize_zoom_0*new_zoomFactor);


				SetZoomFactorToChild(new_zoomFactor);
			}
		}
		catch(Exception e)
		{
			DrsLog.i("ui_bug", "exception", e);
		}
	}
	
	/**
	 * Does nothing until the list view exists.
	 */
	private void SetZoomFactorToChild(float zoom_factor)
	{
		if(m_listViewNurse == null)
			return;
		
		m_listViewNurse.SetZoomFactor(zoom_factor);
		
	}
	
	/**
	 * Base text size times the zoom factor, truncated; updated by the constructor, SetZoomFactor,
	 * ZoomIn and ZoomOut.
	 */
	public int GetDisplayTextSize()
	{	 
		return m_textSize; 
	}
	
	@Override
	public View Get_view_instance()
	{
		return this;
	}
	
	
	/**
	 * Wraps an AlertDialog built once in the constructor. Its content is a row of Search, Cancel
	 * and Show All Patients buttons above a ScrollView holding five criterion rows (Pid, Birth,
	 * Initial/Yomi, Tel, Address), each with its own Search button. Every Search button shares
	 * m_searchClickListener, which turns the pressed button into a flag value; the dialog closes
	 * once results are in.
	 */
	private class PatientSearchDialog {
		 /**
		  * Base sizes, scaled by AdjustByDensityAndResol in the constructor.
		  */
		 private final int DEFAULT_DIALOG_FONT_SIZE = 20;
		 private final int DEFAULT_TEXTVIEW_HEIGHT = 35;
		 private final int DEFAULT_EDITTEXT_HEIGHT = 50;
		 private final int DEFAULT_BUTTON_WIDTH = 120;
		 private final int DEFAULT_SHOW_ALL_PATIENTS_BUTTON_WIDTH = 200;
		 private final int DEFAULT_BUTTON_HEIGHT = 45;
		 private final int DEFAULT_BIRTHDAY_YEAR_WIDTH = 100;
		 private final int DEFAULT_BIRTHDAY_MONTH_WIDTH = 50;
		 private final int DEFAULT_BIRTHDAY_DAY_WIDTH = 50;
		 private final int DEFAULT_PID_TEXTBOX_WIDTH = 85;
		 private final int DEFAULT_BIRTH_YEAR_TEXTBOX_WIDTH = 100;
		 private final int DEFAULT_BIRTH_MONTH_TEXTBOX_WIDTH = 50;
		 private final int DEFAULT_BIRTH_DAY_TEXTBOX_WIDTH = 50;
		 private final int DEFAULT_YOMI_TEXTBOX_WIDTH = 160;
		 private final int DEFAULT_TEL_TEXTBOX_WIDTH = 150;
		 private final int DEFAULT_ADDRESS_TEXTBOX_WIDTH = 200;
		
		private int m_dialogFontSize;
		private int m_textViewHeight;
		private int m_editTextHeight;
		private int m_buttonWidth;
		private int m_showAllPatientsButtonWidth;
		private int m_buttonHeight;
		private int m_birthdayYearWidth;
		private int m_birthdayMonthWidth;
		private int m_birthdayDayWidth;
		
		private int m_pid_TextBoxWidth;
		private int m_birth_year_TextBoxWidth;
		private int m_birth_month_TextBoxWidth;
		private int m_birth_day_TextBoxWidth;
		private int m_yomi_TextBoxWidth;
		private int m_tel_TextBoxWidth;
		private int m_address_TextBoxWidth;
		
		
		String m_title = "Search patients";
		boolean m_bInitLayout;
		
		/**
		 * Holds the same context as the panel's field, which it shadows inside this class.
		 */
		Context m_context;
		
		AlertDialog m_alert;
		AlertDialog.Builder m_builder;
		ScrollView m_searchCriteriaScrollView;
		SearchCriteriaLayout m_searchCriteriaLayout;
		
		//layout objects
		TextView m_pidSearchTextView; //Pid
		EditText m_pidSearchEditText; //Pid text box
		Button m_pidSearchButton; //Pid		
		TextView m_birthdaySearchTextView; //Birth
		TextView m_birthdayYearTextView;
		TextView m_birthdayMonthTextView;
		TextView m_birthdayDayTextView;
		EditText m_birthdayYearEditText; //Year
		EditText m_birthdayMonthEditText; //Mon
		EditText m_birthdayDayEditText; //Day
		Button m_birthdaySearchButton;
		TextView m_yomiSearchTextView; //Yomi
		EditText m_yomiSearchEditText;
		Button m_yomiSearchButton;
		TextView m_telSearchTextView; //Tel
		EditText m_telSearchEditText;
		Button m_telSearchButton;
		TextView m_addressSearchTextView; //Address
		EditText m_addressSearchEditText;
		Button m_addressSearchButton;
		Button m_showAllPatientsButton;
		//bottom 
		Button m_searchButton;  
		Button m_cancelButton;
		Button m_showAllPatientsButton2;
		
		
		
		
		 /**
		  * Returning false passes every key, Back included, on to the dialog's default handling.
		  */
		 private DialogInterface.OnKeyListener m_dialogOnKeyListener = new DialogInterface.OnKeyListener()
         {
			 
      	    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
      	    {
      	    	return false;
      	    }
         }; 
         
         /**
          * Show All Patients, from either button, restores the full list through
          * SwitchSearchMode(false) and closes the dialog; if search mode was off, only the dialog
          * closes.
          */
         private OnClickListener m_showAllPatientsClickListener = new OnClickListener()
         {
      	    public void onClick(View v)  
      	    { 
  		    	
  		    	SwitchSearchMode(false);
  		    	m_alert.dismiss();
  		    	
      	    }
         };
         
         /**
          * Created when the dialog is constructed, so its messages run on the looper of the thread
          * that builds the panel.
          */
         private SearchPatientsHandler _SearchPatientsHandler = new SearchPatientsHandler();
         /**
          * Spinner for the running search; dismissed by SearchPatientsHandler or before a new
          * search starts.
          */
         private ProgressDialog _SearchWaitDlg;
         /**
          * Maps the pressed button to flags: Pid 8, Birth 4096, Yomi 96 (32|64), Tel 128, Address
          * 256. The bottom Search button combines 8|128|256|96|512|1024|2048 = 4072, covering
          * year, month and day as separate bits rather than 4096. Any other view leaves the flag
          * at 0.
          */
         private OnClickListener m_searchClickListener = new OnClickListener(){
        	public void onClick(View v){ 
        		int flag = 0;
        		if(v == m_pidSearchButton)
        			flag = flag|8;
        		else if(v == m_birthdaySearchButton)
        			flag = flag|4096;
        		else if(v == m_yomiSearchButton)
        			flag = flag|96;
        		else if(v == m_telSearchButton)
        			flag = flag|128;
        		else if(v == m_addressSearchButton)
        			flag = flag|256;
        		else if(v == m_searchButton)
        			flag = flag|8|128|256|96|512|1024|2048;
        		
        		// Invalid input shows a message box and stops here, before any spinner appears.
        		if(!CheckSearchCriteriaAndShowMessageBox(flag))
        			return;
        		
        		// A spinner left over from an earlier search is dismissed first, so two never
        		// stack.
        		if(_SearchWaitDlg != null)
        		{
        			DrsLog.i("ui_", "to prevent Search Wait Dialog from poping up twice, ui force it to dismiss.");
        			_SearchWaitDlg.dismiss();
        		}
        			
    			// Indeterminate spinner (the true argument), shown until the handler dismisses it.
    			_SearchWaitDlg = ProgressDialog.show(m_context, "", "Searching patients...", true);
    			final int tempSearchFlags = flag;
    			// InitPatientBasicInfo runs off the UI thread so that thread stays free to draw
    			// the spinner; the flags travel in msg.obj as a boxed Integer, and the search runs
    			// back on the handler's thread.
    			Thread t_init_patient_basic_info = new Thread(){ 
    											public void run() { 
													super.run(); 
													((Main)m_context).InitPatientBasicInfo();
													Message msg = new Message(); 
													msg.what = 1; 
													msg.obj = tempSearchFlags;
													_SearchPatientsHandler.sendMessage(msg); 
												} 
    										};
			t_init_patient_basic_info.start(); 
        			
        		}
        	};
		
        	
        	/**
        	 * Runs after InitPatientBasicInfo returns. One of the five single-button values routes
        	 * to SearchPatients(int); any other value, such as the combined 4072, goes to the
        	 * multi-field SearchPatients(). The spinner is dismissed after the search and its
        	 * toast.
        	 */
        	private class SearchPatientsHandler extends Handler{ 
        		public void handleMessage(Message msg){ 
        			if(msg.what == 1){ 
        				int flags = (Integer)msg.obj;
        		    	
        				if(flags == 8 || flags == 4096 || flags == 96 || flags == 128 || flags == 256)
        					SearchPatients(flags);
        				else
        					SearchPatients();
        				
        				if(_SearchWaitDlg != null)
        		    		_SearchWaitDlg.dismiss(); 						
        			}
        			
        			super.handleMessage(msg);
        		}
        	}        
		
		
		/**
		 * Scales the base sizes once against the context, then builds the whole dialog.
		 */
		protected PatientSearchDialog(Context context)
		{
			m_context = context;
			m_dialogFontSize = UI_Global.AdjustByDensityAndResol(DEFAULT_DIALOG_FONT_SIZE, context);
			m_textViewHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_TEXTVIEW_HEIGHT, context);
			m_editTextHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_EDITTEXT_HEIGHT, context);
			m_buttonWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_BUTTON_WIDTH, context);
			m_showAllPatientsButtonWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_SHOW_ALL_PATIENTS_BUTTON_WIDTH, m_context);
			m_buttonHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_BUTTON_HEIGHT, context);
			m_birthdayYearWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_BIRTHDAY_YEAR_WIDTH, context);
			m_birthdayMonthWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_BIRTHDAY_MONTH_WIDTH, context);
			m_birthdayDayWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_BIRTHDAY_DAY_WIDTH, context);
			
			m_pid_TextBoxWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_PID_TEXTBOX_WIDTH, context);
			m_birth_year_TextBoxWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_BIRTH_YEAR_TEXTBOX_WIDTH, context);
			m_birth_month_TextBoxWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_BIRTH_MONTH_TEXTBOX_WIDTH, context);
			m_birth_day_TextBoxWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_BIRTH_DAY_TEXTBOX_WIDTH, context);
			m_yomi_TextBoxWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_YOMI_TEXTBOX_WIDTH, context);
			m_tel_TextBoxWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_TEL_TEXTBOX_WIDTH, context);
			m_address_TextBoxWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_ADDRESS_TEXTBOX_WIDTH, context);
			Init();
			
		}
		
		/**
		 * Builds the view tree: a vertical LinearLayout holding the button row and a ScrollView,
		 * whose SearchCriteriaLayout is 20 scaled units narrower than the display.
		 * SearchCriteriaLayout places these widgets by field, not by child index, so the order of
		 * addView calls does not affect their positions.
		 */
		private void Init()
		{
			SetBuilder();
			
			Display display = UI_Global.GetDisplay(m_context);
	    	int height = display.getHeight();
	    	int width = display.getWidth();
	    	
			int scrollViewWidth = width - UI_Global.AdjustByDensityAndResol(20, m_context);
			
			LinearLayout mainLayout = new LinearLayout(m_context);
			
			mainLayout.setBackgroundColor(Color.WHITE);
			mainLayout.setOrientation(LinearLayout.VERTICAL);


			LinearLayout searchButtonLayout = new LinearLayout(m_context);
			mainLayout.addView(searchButtonLayout);
			searchButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			m_searchButton = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
			m_searchButton.setText("Search");
			m_searchButton.setImeOptions(EditorInfo.IME_NULL);
			searchButtonLayout.addView(m_searchButton);
			
			m_cancelButton = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
			m_cancelButton.setText("Cancel");
			m_cancelButton.setImeOptions(EditorInfo.IME_NULL);
			searchButtonLayout.addView(m_cancelButton);
			
			m_showAllPatientsButton2 = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
			m_showAllPatientsButton2.setText("Show All Patients");
			m_showAllPatientsButton2.setImeOptions(EditorInfo.IME_NULL);
			searchButtonLayout.addView(m_showAllPatientsButton2);
			
			m_searchButton.setOnClickListener(m_searchClickListener);
			m_cancelButton.setOnClickListener(new OnClickListener(){
					public void onClick(View v){ 
						if(m_alert != null)
							m_alert.cancel();
					}
				});
			m_showAllPatientsButton2.setOnClickListener(m_showAllPatientsClickListener);

			m_searchCriteriaScrollView = new ScrollView(m_context);
			mainLayout.addView(m_searchCriteriaScrollView);
			
			// Sets the content view on the builder; the AlertDialog itself is created at the end
			// of Init, after every child exists.
			m_builder.setView(mainLayout);

			m_searchCriteriaLayout = new SearchCriteriaLayout(m_context);
			// Width fixed at display width minus the adjusted 20, height wrapping the rows so the
			// ScrollView scrolls when they exceed it.
			m_searchCriteriaScrollView.addView(m_searchCriteriaLayout, new FrameLayout.LayoutParams(
					scrollViewWidth, LayoutParams.WRAP_CONTENT));
			m_searchCriteriaLayout.setBackgroundColor(Color.WHITE);
			
			m_searchCriteriaLayout.setClickable(true);
			//tapping the empty area hides the soft keyboard
			m_searchCriteriaLayout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) 
				{
					// Any failure, such as a context that is not Main, is ignored and the keyboard
					// stays as it was.
					try {
						InputMethodManager imm = ((InputMethodManager)((Main)m_context).getSystemService(
												 Context.INPUT_METHOD_SERVICE));
						imm.hideSoftInputFromWindow(m_searchCriteriaLayout.getWindowToken(), 0);
					} catch (Exception e) {
						
					}
					

				}
			});
			
			
			//Pid
			m_pidSearchTextView= new TextView(m_context);
			m_searchCriteriaLayout.addView(m_pidSearchTextView);
			m_pidSearchTextView.setText("Pid  ");
			m_pidSearchTextView.setBackgroundColor(Color.WHITE);
			m_pidSearchTextView.setTextColor(Color.BLACK);
			m_pidSearchTextView.setTextSize(m_dialogFontSize);
			
			m_pidSearchEditText= new EditText(m_context);
			m_searchCriteriaLayout.addView(m_pidSearchEditText);
			m_pidSearchEditText.setLayoutParams(new RelativeLayout.LayoutParams(m_pid_TextBoxWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
			m_pidSearchEditText.setSingleLine();
			m_pidSearchEditText.setLines(1);
			// IME_ACTION_NEXT puts a Next key on the keyboard; NO_EXTRACT_UI keeps the box visible
			// instead of a full-screen editor.
			m_pidSearchEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			m_pidSearchEditText.setTextColor(Color.BLACK);
			m_pidSearchEditText.setTextSize(m_dialogFontSize);
			m_pidSearchEditText.setBackgroundResource(android.R.drawable.editbox_background_normal);
			// Fixed ids 2000 to 2006 give each box an id that the setNextFocusDownId chain after
			// the rows can refer to.
			m_pidSearchEditText.setId(2000);
			
            m_pidSearchButton = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
			m_searchCriteriaLayout.addView(m_pidSearchButton);
			m_pidSearchButton.setText("Search");
			m_pidSearchButton.setTextColor(Color.BLACK);
			m_pidSearchButton.setTextSize(m_dialogFontSize);
			m_pidSearchButton.setOnClickListener(m_searchClickListener);

			//Birth
			m_birthdaySearchTextView = new TextView(m_context);
			m_searchCriteriaLayout.addView(m_birthdaySearchTextView);
			m_birthdaySearchTextView.setText("Birth  ");
			m_birthdaySearchTextView.setBackgroundColor(Color.WHITE);
			m_birthdaySearchTextView.setTextColor(Color.BLACK);			
			m_birthdaySearchTextView.setTextSize(m_dialogFontSize);
			//Year
			m_birthdayYearTextView = new TextView(m_context);			
			m_searchCriteriaLayout.addView(m_birthdayYearTextView);
			m_birthdayYearTextView.setText("Year");
			m_birthdayYearTextView.setBackgroundColor(Color.WHITE);
			m_birthdayYearTextView.setTextColor(Color.BLACK);
			m_birthdayYearTextView.setTextSize(m_dialogFontSize);
			//mon
			m_birthdayMonthTextView = new TextView(m_context);
			m_searchCriteriaLayout.addView(m_birthdayMonthTextView);
			m_birthdayMonthTextView.setText("Mon");
			m_birthdayMonthTextView.setBackgroundColor(Color.WHITE);
			m_birthdayMonthTextView.setTextColor(Color.BLACK);
			m_birthdayMonthTextView.setTextSize(m_dialogFontSize);
			//day
			m_birthdayDayTextView = new TextView(m_context);
			m_searchCriteriaLayout.addView(m_birthdayDayTextView);
			m_birthdayDayTextView.setText("Day");
			m_birthdayDayTextView.setBackgroundColor(Color.WHITE);
			m_birthdayDayTextView.setTextColor(Color.BLACK);
			m_birthdayDayTextView.setTextSize(m_dialogFontSize);
			m_birthdayYearEditText = new EditText(m_context);
			m_searchCriteriaLayout.addView(m_birthdayYearEditText);
			m_birthdayYearEditText.setLayoutParams(new RelativeLayout.LayoutParams(m_birth_year_TextBoxWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
			m_birthdayYearEditText.setSingleLine();
			m_birthdayYearEditText.setLines(1);
			m_birthdayYearEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			m_birthdayYearEditText.setTextColor(Color.BLACK);
			m_birthdayYearEditText.setTextSize(m_dialogFontSize);
			m_birthdayYearEditText.setBackgroundResource(android.R.drawable.editbox_background_normal);
			m_birthdayYearEditText.setId(2001);
			
			m_birthdayMonthEditText = new EditText(m_context);
			m_searchCriteriaLayout.addView(m_birthdayMonthEditText);
			m_birthdayMonthEditText.setLayoutParams(new RelativeLayout.LayoutParams(m_birth_month_TextBoxWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
			m_birthdayMonthEditText.setSingleLine();
			m_birthdayMonthEditText.setLines(1);
			m_birthdayMonthEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			m_birthdayMonthEditText.setTextColor(Color.BLACK);
			m_birthdayMonthEditText.setTextSize(m_dialogFontSize);
			m_birthdayMonthEditText.setBackgroundResource(android.R.drawable.editbox_background_normal);
			m_birthdayMonthEditText.setId(2002);
			m_birthdayDayEditText = new EditText(m_context);
			m_searchCriteriaLayout.addView(m_birthdayDayEditText);
			m_birthdayDayEditText.setLayoutParams(new RelativeLayout.LayoutParams(m_birth_day_TextBoxWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
			m_birthdayDayEditText.setSingleLine();
			m_birthdayDayEditText.setLines(1);
			m_birthdayDayEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);			
			m_birthdayDayEditText.setTextColor(Color.BLACK);
			m_birthdayDayEditText.setTextSize(m_dialogFontSize);
			m_birthdayDayEditText.setBackgroundResource(android.R.drawable.editbox_background_normal);			
			m_birthdayDayEditText.setId(2003);
            m_birthdaySearchButton = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
            m_searchCriteriaLayout.addView(m_birthdaySearchButton);
			m_birthdaySearchButton.setText("Search");
			m_birthdaySearchButton.setTextColor(Color.BLACK);
			m_birthdaySearchButton.setTextSize(m_dialogFontSize);
			m_birthdaySearchButton.setOnClickListener(m_searchClickListener);
			
			//Yomi
			m_yomiSearchTextView = new TextView(m_context);
			m_searchCriteriaLayout.addView(m_yomiSearchTextView);
			m_yomiSearchTextView.setText("Initial/Yomi  ");
			m_yomiSearchTextView.setBackgroundColor(Color.WHITE);
			m_yomiSearchTextView.setTextColor(Color.BLACK);			
			m_yomiSearchTextView.setTextSize(m_dialogFontSize);
			m_yomiSearchEditText = new EditText(m_context);
			m_searchCriteriaLayout.addView(m_yomiSearchEditText);
			m_yomiSearchEditText.setLayoutParams(new RelativeLayout.LayoutParams(m_yomi_TextBoxWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
			m_yomiSearchEditText.setSingleLine();
			m_yomiSearchEditText.setLines(1);
			m_yomiSearchEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);			
			m_yomiSearchEditText.setTextColor(Color.BLACK);
			m_yomiSearchEditText.setTextSize(m_dialogFontSize);
			m_yomiSearchEditText.setBackgroundResource(android.R.drawable.editbox_background_normal);
			m_yomiSearchEditText.setId(2004);
			m_yomiSearchButton = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
			m_searchCriteriaLayout.addView(m_yomiSearchButton);
			m_yomiSearchButton.setText("Search");
			m_yomiSearchButton.setTextColor(Color.BLACK);
			m_yomiSearchButton.setTextSize(m_dialogFontSize);
			m_yomiSearchButton.setOnClickListener(m_searchClickListener);
			//Tel
			m_telSearchTextView = new TextView(m_context);
			m_searchCriteriaLayout.addView(m_telSearchTextView);
			m_telSearchTextView.setText("Tel  ");
			m_telSearchTextView.setBackgroundColor(Color.WHITE);
			m_telSearchTextView.setTextColor(Color.BLACK);			
			m_telSearchTextView.setTextSize(m_dialogFontSize);
			m_telSearchEditText = new EditText(m_context);
			m_searchCriteriaLayout.addView(m_telSearchEditText);
			m_telSearchEditText.setLayoutParams(new RelativeLayout.LayoutParams(m_tel_TextBoxWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
			m_telSearchEditText.setSingleLine();
			m_telSearchEditText.setLines(1);
			m_telSearchEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);			
			m_telSearchEditText.setTextColor(Color.BLACK);
			m_telSearchEditText.setTextSize(m_dialogFontSize);
			m_telSearchEditText.setBackgroundResource(android.R.drawable.editbox_background_normal);			
			m_telSearchEditText.setId(2005);
			m_telSearchButton = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
			m_searchCriteriaLayout.addView(m_telSearchButton);
			m_telSearchButton.setText("Search");
			m_telSearchButton.setTextColor(Color.BLACK);
			m_telSearchButton.setTextSize(m_dialogFontSize);
			m_telSearchButton.setOnClickListener(m_searchClickListener);
				
			//Address
			m_addressSearchTextView = new TextView(m_context);
			m_searchCriteriaLayout.addView(m_addressSearchTextView);
			m_addressSearchTextView.setText("Address  ");
			m_addressSearchTextView.setBackgroundColor(Color.WHITE);
			m_addressSearchTextView.setTextColor(Color.BLACK);			
			m_addressSearchTextView.setTextSize(m_dialogFontSize);
			// Lets the label take focus in touch mode, which ShowSoftInput_step2 uses to move
			// focus off the address box.
			m_addressSearchTextView.setFocusableInTouchMode(true);
			m_addressSearchEditText = new EditText(m_context);
			m_searchCriteriaLayout.addView(m_addressSearchEditText);
			m_addressSearchEditText.setLayoutParams(new RelativeLayout.LayoutParams(m_address_TextBoxWidth, RelativeLayout.LayoutParams.WRAP_CONTENT)); 
			m_addressSearchEditText.setSingleLine();
			m_addressSearchEditText.setLines(1);
			// Last box in the focus chain, so its keyboard shows Done instead of Next.
			m_addressSearchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);			
			m_addressSearchEditText.setTextColor(Color.BLACK);
			m_addressSearchEditText.setTextSize(m_dialogFontSize);
			m_addressSearchEditText.setBackgroundResource(android.R.drawable.editbox_background_normal);
			m_addressSearchEditText.setId(2006);
			m_addressSearchButton = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
			m_searchCriteriaLayout.addView(m_addressSearchButton);
			m_addressSearchButton.setText("Search");
			m_addressSearchButton.setTextColor(Color.BLACK);
			m_addressSearchButton.setTextSize(m_dialogFontSize);
			m_addressSearchButton.setOnClickListener(m_searchClickListener);
			//Show all patients
			m_showAllPatientsButton = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
			m_searchCriteriaLayout.addView(m_showAllPatientsButton);
			m_showAllPatientsButton.setText("Show All Patients");
			m_showAllPatientsButton.setTextColor(Color.BLACK);
			m_showAllPatientsButton.setTextSize(m_dialogFontSize);
			m_showAllPatientsButton.setOnClickListener(m_showAllPatientsClickListener);

			// Focus order for Next: Pid, year, month, day, yomi, tel, address.
			m_pidSearchEditText.setNextFocusDownId(m_birthdayYearEditText.getId());
			m_birthdayYearEditText.setNextFocusDownId(m_birthdayMonthEditText.getId());
			m_birthdayMonthEditText.setNextFocusDownId(m_birthdayDayEditText.getId());
			m_birthdayDayEditText.setNextFocusDownId(m_yomiSearchEditText.getId());
			m_yomiSearchEditText.setNextFocusDownId(m_telSearchEditText.getId());
			m_telSearchEditText.setNextFocusDownId(m_addressSearchEditText.getId());
			
			// Created last, once the builder holds the finished view.
			m_alert = m_builder.create();
			m_alert.setOnKeyListener(m_dialogOnKeyListener);
			
		}
		
		public void SetBuilder()
		{
			m_builder = new AlertDialog.Builder(m_context);
		}
		
		/**
		 * Shows the prepared dialog and starts the focus sequence that raises the keyboard; does
		 * nothing while m_alert is null.
		 */
		public void show()
		{
			if(m_alert != null)
			{
				m_alert.show();
				FocusEditTextAndShowSoftInput();
			}
		}
		
		/**
		 * First of three chained worker threads. Waits for the dialog to show, checking isShowing
		 * and sleeping 100 ms each round, and gives up after the twelfth sleep, about 1.2 s. If
		 * the address box already has focus, that focus is cleared on the UI thread, then step 1
		 * starts.
		 */
		public void FocusEditTextAndShowSoftInput()
		{
			Thread t = new Thread()
			{
				public void run()
				{
					super.run();
					int time_count = 0;
					while(m_alert.isShowing() == false)
					{
						try 
						{
							Thread.sleep(100);
						} catch (InterruptedException e) 
						{
						}
						
						if(time_count > 10){return;}
						else { time_count++; }
					}
					
					if(m_addressSearchEditText.isFocused()) 
					{
						Runnable r = new Runnable()
						{
							public void run()
							{
								m_addressSearchEditText.clearFocus();
							}
						}; 		
						((Main)m_parentActivity).runOnUiThread(r);
					}
					
					ShowSoftInput_step1();
				}
			};
			t.start();
			
			
		}
		
		/**
		 * Posts to the UI thread a request to focus the address box and force the keyboard open
		 * with SHOW_FORCED, then starts step 2 straight away without waiting for that post to run;
		 * step 2 polls for the focus instead.
		 */
		public void ShowSoftInput_step1()
		{
			Thread t2 = new Thread()
			{
				public void run()
				{
					super.run();
	
					Runnable r2 = new Runnable()
					{
						public void run()
						{
							m_addressSearchEditText.requestFocus();
		
							InputMethodManager imm = ((InputMethodManager)m_context.getSystemService(
														 Context.INPUT_METHOD_SERVICE));
			
							imm.showSoftInput(m_addressSearchEditText, InputMethodManager.SHOW_FORCED);
						}
					}; 		
					((Main)m_parentActivity).runOnUiThread(r2);

					ShowSoftInput_step2();

				}
			};
			t2.start();
		}
	

		
		/**
		 * Polls every 100 ms until the address box reports focus, quitting after about 1.2 s, then
		 * moves focus to the address label on the UI thread.
		 */
		public void ShowSoftInput_step2()
		{
			Thread t3 = new Thread()
			{
				public void run()
				{
					super.run();
					
					int time_count = 0;
					while( m_addressSearchEditText.isFocused() == false)
					{
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
						}
						if(time_count > 10){return;}
						else { time_count++; }
					}

					Runnable r3 = new Runnable()
					{
						public void run()
						{
							m_addressSearchTextView.requestFocus();
						}
					}; 		
					((Main)m_parentActivity).runOnUiThread(r3);
				}
			};
			t3.start();

		}		
		
		/**
		 * Empties every criterion box; each is null-checked so the call works before Init has
		 * created them.
		 */
		public void ClearText()
		{
    		if(m_pidSearchEditText != null)
    			m_pidSearchEditText.setText("");
    		if(m_birthdayYearEditText != null)
    			m_birthdayYearEditText.setText("");
    		if(m_birthdayMonthEditText != null)
    			m_birthdayMonthEditText.setText("");
    		if(m_birthdayDayEditText != null)
    			m_birthdayDayEditText.setText("");
    		if(m_yomiSearchEditText != null)
    			m_yomiSearchEditText.setText("");
    		if(m_telSearchEditText != null)
    			m_telSearchEditText.setText("");
    		if(m_addressSearchEditText != null)
    			m_addressSearchEditText.setText("");			
		}
		
		/**
		 * Returns true to allow the search. Rejects with a prompt when all seven boxes are empty,
		 * and returns false without a message if reading them throws. Then each flag bit checks
		 * its own field: 8 needs an integer Pid, 4096 or 512 a four-character integer year, 4096
		 * or 1024 a month from 1 to 12, 4096 or 2048 a day from 1 to 31. Blank fields pass every
		 * bit check, so Birth with only year 1960 is accepted; a month of 13 or 0 shows a message
		 * and returns false.
		 */
		private boolean CheckSearchCriteriaAndShowMessageBox(int flag)
		{
			boolean result = true;
			
			try
			{
				//the criteria are accepted only when at least one field is filled in
				if((m_pidSearchEditText.getText().toString().equals("")
						&& m_birthdayYearEditText.getText().toString().equals("")
						&& m_birthdayMonthEditText.getText().toString().equals("")
						&& m_birthdayDayEditText.getText().toString().equals("")
						&& m_yomiSearchEditText.getText().toString().equals("")
						&& m_telSearchEditText.getText().toString().equals("")
						&& m_addressSearchEditText.getText().toString().equals("")))
				{ 
					UI_Global.MessageBox.Show(m_context, "Attention", 
							"Please enter search criteria\n\ne.g. Pid, Birth, Yomi");
					return false;
				}
			}
			catch(Exception e)
			{
				return false;
			}
			
			if((flag&8)==8){
				String str_pid = m_pidSearchEditText.getText().toString();
				
				if(!str_pid.equals(""))
				{
					if(!UI_Global.IsInt(str_pid)) 
					{
						UI_Global.MessageBox.Show(m_context, "Attention", "Please enter Pid.\n\ne.g. 1000, 23206, 644720");
						return false;
					}	
				}
			}
			
			if((flag&4096)==4096){
		
				Editable editable_Year = m_birthdayYearEditText.getText();
				Editable editable_Month = m_birthdayMonthEditText.getText();
				Editable editable_Day = m_birthdayDayEditText.getText();
				//get year, month and day
				String str_Year = editable_Year.toString();
				String str_Month = editable_Month.toString();
				String str_Day = editable_Day.toString();
				int tempInt;
				if(!str_Year.equals("")){ 
					
					// The length test rejects two-digit years such as 60 as well as five-digit
					// ones.
					if(!UI_Global.IsInt(str_Year) || str_Year.length() != 4){ 
						//is not integer or not 4 numbers
						UI_Global.MessageBox.Show(m_context, "Attention", "Please enter a 4-digit number for Year.\n\ne.g. 1960, 1972");
						return false;
					}else{ 
						tempInt = UI_Global.TryParseStringToInt(str_Year);
					}
					
				}
				if(!str_Month.equals("")){ 
				
					if(!UI_Global.IsInt(str_Month)){ 
						UI_Global.MessageBox.Show(m_context, "Attention", "Please enter  1 - 12  for Month.");
						return false;
					} 
					
					boolean valid = true;
					tempInt = UI_Global.TryParseStringToInt(str_Month);
					if(tempInt < 1 || tempInt > 12)
						valid = false;		
					else
						valid = true;
						
					if(!valid){
						UI_Global.MessageBox.Show(m_context, "Attention", "Please enter  1 - 12  for Month.");
						return false;
					}
						
				} 
				if(!str_Day.equals("")){ 
				
					if(!UI_Global.IsInt(str_Day)){ 
						UI_Global.MessageBox.Show(m_context, "Attention", "Please enter  1 - 31  for Day.");
						return false;
					}
					
					boolean valid = true;
					tempInt = UI_Global.TryParseStringToInt(str_Day);
					if(tempInt < 1 || tempInt > 31)
						valid = false;		
					else
						valid = true;
						
					if(!valid){
						UI_Global.MessageBox.Show(m_context, "Attention", "Please enter  1 - 31  for Day.");
						return false;
					}
						
				} 
			} 
			
			if((flag&512)==512){ 
				String str_Year = m_birthdayYearEditText.getText().toString();
				if(!str_Year.equals("")){ 
					if(!UI_Global.IsInt(str_Year) || str_Year.length() != 4){ 
						//is not integer or not 4 numbers
						UI_Global.MessageBox.Show(m_context, "Attention", "Please enter a 4-digit number for Year.\n\ne.g. 1960, 1972");
						return false;
					}
				}
			}
			
			if((flag&1024)==1024){
				String str_Month = m_birthdayMonthEditText.getText().toString();
				if(!str_Month.equals("")){ 
					if(!UI_Global.IsInt(str_Month)){ 
						UI_Global.MessageBox.Show(m_context, "Attention", "Please enter  1 - 12  for Month.");
						return false;
					}
					
					boolean valid = true;
					int tempInt = UI_Global.TryParseStringToInt(str_Month);
					if(tempInt < 1 || tempInt > 12)
						valid = false;		
					else
						valid = true;
						
					if(!valid){
						UI_Global.MessageBox.Show(m_context, "Attention", "Please enter  1 - 12  for Month.");
						return false;
					}
				}
			}
			
			if((flag&2048)==2048){
				String str_Day = m_birthdayDayEditText.getText().toString();
				if(!str_Day.equals("")){ 
					if(!UI_Global.IsInt(str_Day)){ 
						UI_Global.MessageBox.Show(m_context, "Attention", "Please enter  1 - 31  for Day.");
						return false;
					}
					
					boolean valid = true;
					int tempInt = UI_Global.TryParseStringToInt(str_Day);
					if(tempInt < 1 || tempInt > 31)
						valid = false;		
					else
						valid = true;
						
					if(!valid){
						UI_Global.MessageBox.Show(m_context, "Attention", "Please enter  1 - 31  for Day.");
						return false;
					}
				}
			}
			
			if((flag&32)==32 || (flag&64)==64){
				String str_Yomi = m_yomiSearchEditText.getText().toString();
			}
			
			if((flag&128)==128){
				String str_Tel_1 = m_telSearchEditText.getText().toString();
			}
				
			if((flag&256)==256){
				String str_Address = m_addressSearchEditText.getText().toString();
			}
			
			return result;
		}
		
		/**
		 * Builds parallel flag and text lists from every non-blank box in the order Pid, year,
		 * month, day, yomi, tel, address, so index i of one list matches index i of the other.
		 * Example: Pid 1000 and Month 4 give flags [8, 1024] and texts [1000, 4]. Birth parts go
		 * as separate flags 512, 1024 and 2048, not as 4096. The dialog closes before the count is
		 * toasted.
		 */
		private void SearchPatients()
		{
			List<Integer> flagList =new LinkedList<Integer>();
			List<String> stringList =new LinkedList<String>();

			String tempStr;
			//get pid
			tempStr = m_pidSearchEditText.getText().toString();
			if(tempStr!=null&&!tempStr.equals("")){
				flagList.add(8);
				stringList.add(tempStr);
			}
			
			tempStr = m_birthdayYearEditText.getText().toString();
			String tempStr2 = m_birthdayMonthEditText.getText().toString();
			String tempStr3 = m_birthdayDayEditText.getText().toString();
			
			if(tempStr!=null&&!tempStr.equals("")){
				flagList.add(512);
				stringList.add(tempStr);
			}	
			if(tempStr2!=null&&!tempStr2.equals("")){
				flagList.add(1024);
				stringList.add(tempStr2);
			}	
			if(tempStr3!=null&&!tempStr3.equals("")){
				flagList.add(2048);
				stringList.add(tempStr3);
			}
			
			tempStr = m_yomiSearchEditText.getText().toString();
			if(tempStr!=null&&!tempStr.equals("")){
				flagList.add(96);
				stringList.add(tempStr);
			}
			
			tempStr = m_telSearchEditText.getText().toString();
			if(tempStr!=null&&!tempStr.equals("")){
				flagList.add(128);
				stringList.add(tempStr);
			}
			
			tempStr = m_addressSearchEditText.getText().toString();
			if(tempStr!=null&&!tempStr.equals("")){
				flagList.add(256);
				stringList.add(tempStr);
			}
			
			int resultNumber = Search(flagList,  stringList);
			m_alert.dismiss();
			
			// Counts map to wording: 0 asks to try again, 1 is singular, more gives the number; a
			// negative count leaves the toast text empty.
			String message = "";
			if(resultNumber == 0)
				message = "0 records has been found.\n Please try again.";
			else if(resultNumber == 1)
				message = "1 record has been found.";
			else if(resultNumber > 1)
				message = resultNumber + " records have been found.";
			
			ShowToast(message);
		}
		
		/**
		 * Single-criterion search for one of the five button flags. Birth parses year, month and
		 * day separately, passing -1 for each blank part, so 1960, blank, 5 becomes
		 * SearchByBirthday(1960, -1, 5); the other four send their box's text to Search with the
		 * flag.
		 */
		private void SearchPatients(int type)
		{
			String searchText = "";
			int result = 0;
			if(type == 8) //pid
				searchText = m_pidSearchEditText.getText().toString();			
			else if(type == 4096) //birth
			{
				Editable editable_Year = m_birthdayYearEditText.getText();
				Editable editable_Month = m_birthdayMonthEditText.getText();
				Editable editable_Day = m_birthdayDayEditText.getText();
				//get year, month and day
				String str_Year = editable_Year.toString();
				String str_Month = editable_Month.toString();
				String str_Day = editable_Day.toString();
				int tempInt_year, tempInt_month, tempInt_day;
				if(str_Year.equals(""))
					tempInt_year = -1;
				else
					tempInt_year = UI_Global.TryParseStringToInt(str_Year);
					
				if(str_Month.equals(""))
					tempInt_month = -1;
				else
					tempInt_month = UI_Global.TryParseStringToInt(str_Month);
				
				if(str_Day.equals(""))
					tempInt_day = -1;
				else
					tempInt_day = UI_Global.TryParseStringToInt(str_Day);
				result = SearchByBirthday(tempInt_year, tempInt_month, tempInt_day);
			}
			else if(type == 96) //yomi
				searchText = m_yomiSearchEditText.getText().toString();
			else if(type == 128) //tel
				searchText = m_telSearchEditText.getText().toString();
			else if(type == 256) //address
				searchText = m_addressSearchEditText.getText().toString();
			// Birth already has its result from SearchByBirthday, so only the text searches call
			// Search here.
			if(type != 4096)
				result = Search(type,  searchText);
			m_alert.dismiss();
			
			String message = "";
			if(result == 0)
				message = "0 records has been found.\n Please try again.";
			else if(result == 1)
				message = "1 record has been found.";
			else if(result > 1)
				message = result + " records have been found.";
			
			ShowToast(message);
		}
		
		/**
		 * RelativeLayout whose own onMeasure and onLayout place the five criterion rows by field,
		 * so RelativeLayout rules and child order play no part.
		 */
		private class SearchCriteriaLayout extends RelativeLayout
		{
			
			/**
			 * Used for the screen-width fallback in onMeasure.
			 */
			Context m_context;
			public SearchCriteriaLayout(Context context)
			{
				super(context);
				m_context = context;
			}
			
    		/**
    		 * Measures each child against this layout's own specs with no padding, using the size
    		 * in its layout params, such as a box's scaled width and WRAP_CONTENT height. Width is
    		 * the ScrollView's measured width, or the screen width while that is still 0. Any
    		 * exception yields 0 by 0.
    		 */
    		@Override
    		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    		{
    			try{   
    				
    				int count = getChildCount(); 
    				for(int i = 0; i < count; i++) 
    				{ 
    					View child = getChildAt(i); 
    					// RelativeLayout.LayoutParams extends MarginLayoutParams, so children
    					// added through addView pass this cast.
    					MarginLayoutParams childParams = (MarginLayoutParams) child.getLayoutParams(); 
    					child.measure(getChildMeasureSpec(widthMeasureSpec, 0, childParams.width), 
    					              getChildMeasureSpec(heightMeasureSpec, 0, childParams.height)); 
    				}
    				// The parent is the ScrollView that holds this layout.
    				View parentView = (View)getParent();
    				int parentWidth = parentView.getMeasuredWidth();
    				
    				//height is the sum of one edit text per row
    				setMeasuredDimension(parentWidth==0?UI_Global.GetScreenWidth(m_context):parentWidth, 
    						m_pidSearchEditText.getMeasuredHeight() * 1 + 
    						m_birthdayYearEditText.getMeasuredHeight() * 1 + 
    						m_yomiSearchEditText.getMeasuredHeight() * 1 + 
    						m_telSearchEditText.getMeasuredHeight() * 1 + 
    						m_addressSearchEditText.getMeasuredHeight() * 1
    						);
    			}
    			catch(Exception e)
    			{
    				setMeasuredDimension(0, 0);
    			}
    		}
    		/**
    		 * Lays out five rows top to bottom, each a label followed by its field or fields left
    		 * to right, then the row's Search button. Each row is as tall as its edit text, except the birth row, which takes
    		 * the taller of the label and the year box. Example: a 60-wide Pid label puts the Pid
    		 * box at x 60.
    		 */
    		@Override
    		protected void onLayout(boolean changed, int l, int t, int r, int b) 
    		{
    			int left = 0; 
    			int top = 0; 
    			int width;
    			int height;

    			//Pid
    			width = m_pidSearchTextView.getMeasuredWidth();
    			height = m_pidSearchTextView.getMeasuredHeight(); 
    			m_pidSearchTextView.layout(left, top, left + width, top + height); 
    			left = left + width;
    			width = m_pidSearchEditText.getMeasuredWidth();
    			height = m_pidSearchEditText.getMeasuredHeight(); 
    			m_pidSearchEditText.layout(left, top, left + width, top + height); 
    			left = left + width;
    			width = m_pidSearchButton.getMeasuredWidth();
    			// Buttons take their own measured height but do not move top; the row advances by
    			// the Pid box's height, e.g. a 60-tall box starts the Birth row at top 60.
    			m_pidSearchButton.layout(left, top, left + width, top + m_pidSearchButton.getMeasuredHeight());
    			top = top + height;

    			//Birth
    			left = 0;
    			width = m_birthdaySearchTextView.getMeasuredWidth();
    			int birthTextHeight = m_birthdaySearchTextView.getMeasuredHeight(); 
    			m_birthdaySearchTextView.layout(left, top, left + width, top + birthTextHeight); 
    			left = left + width;
    			width = m_birthdayYearEditText.getMeasuredWidth();
    			int yearHeight = m_birthdayYearEditText.getMeasuredHeight(); 
    			m_birthdayYearEditText.layout(left, top, left + width, top + yearHeight); 
    			left = left + width;
    			width = m_birthdayMonthEditText.getMeasuredWidth();
    			height = m_birthdayMonthEditText.getMeasuredHeight(); 
    			m_birthdayMonthEditText.layout(left, top, left + width, top + height); 
    			left = left + width;
    			width = m_birthdayDayEditText.getMeasuredWidth();
    			height = m_birthdayDayEditText.getMeasuredHeight(); 
    			m_birthdayDayEditText.layout(left, top, left + width, top + height); 
    			left = left + width;
    			width = m_birthdaySearchButton.getMeasuredWidth();
    			m_birthdaySearchButton.layout(left, top, left + width, top + m_birthdaySearchButton.getMeasuredHeight());
    			top = top + Math.max(birthTextHeight, yearHeight);

    			//Yomi
    			left = 0;
    			width = m_yomiSearchTextView.getMeasuredWidth();
    			height = m_yomiSearchTextView.getMeasuredHeight(); 
    			m_yomiSearchTextView.layout(left, top, left + width, top + height); 
    			left = left + width;
    			width = m_yomiSearchEditText.getMeasuredWidth();
    			// height now holds the box's height, which the row advances by; the label's height
    			// only sizes the label itself, and the Tel row works the same way.
    			height = m_yomiSearchEditText.getMeasuredHeight(); 
    			m_yomiSearchEditText.layout(left, top, left + width, top + height); 
    			left = left + width;
    			width = m_yomiSearchButton.getMeasuredWidth();
    			m_yomiSearchButton.layout(left, top, left + width, top + m_yomiSearchButton.getMeasuredHeight());
    			top = top + height;

    			//Tel
    			left = 0;
    			width = m_telSearchTextView.getMeasuredWidth();
    			height = m_telSearchTextView.getMeasuredHeight(); 
    			m_telSearchTextView.layout(left, top, left + width, top + height); 
    			left = left + width;
    			width = m_telSearchEditText.getMeasuredWidth();
    			height = m_telSearchEditText.getMeasuredHeight(); 
    			m_telSearchEditText.layout(left, top, left + width, top + height); 
    			left = left + width;
    			width = m_telSearchButton.getMeasuredWidth();
    			m_telSearchButton.layout(left, top, left + width, top + m_telSearchButton.getMeasuredHeight());
    			top = top + height;

    			//Address
    			left = 0;
    			width = m_addressSearchTextView.getMeasuredWidth();
    			height = m_addressSearchTextView.getMeasuredHeight(); 
    			m_addressSearchTextView.layout(left, top, left + width, top + height); 
    			left = left + width;
    			width = m_addressSearchEditText.getMeasuredWidth();
    			height = m_addressSearchEditText.getMeasuredHeight(); 
    			m_addressSearchEditText.layout(left, top, left + width, top + height); 
    			left = left + width;
    			width = m_addressSearchButton.getMeasuredWidth();
    			// The address row is the last one, so top is not advanced after it.
    			m_addressSearchButton.layout(left, top, left + width, top + m_addressSearchButton.getMeasuredHeight());
    		}
    	}
    }
}
