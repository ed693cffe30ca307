/*
 * Shows a patient table: a column header above a ListView whose rows come from
 * m_displayPatientList, a filtered and sorted view of m_allPatientList. Searches rebuild the
 * display list from the full list, then notify the adapter and reset the scroll. A header click
 * sorts the display list: a worker thread posts the column name to a Handler, which sorts on the
 * thread that built the view. Each row is laid out either as one wrapped sentence or as column
 * cells placed by GetListItemRectList. Touches on the list and on the rows share the outer
 * multi-touch state, so a pinch zooms through the parent panel, a horizontal fling switches nurse
 * or doctor mode, and taps focus a row and then open that patient.
 */
package com.jalvaza.androidDrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

public class PatientListView extends LinearLayout
{
	final static int ANIMATED_SCROLL_GAP = 250;

    final static float MAX_SCROLL_FACTOR = 0.5f;

	/**
	 * Scroller used for scrolling
	 */
	private Scroller mScroller;

	/**
	 * Variables for tracking touch event
	 */
	private float mLastMotionX;  
	private float mLastMotionY; 
	private boolean mIsBeingDragged = false;
	private VelocityTracker mVelocityTracker;

	/**
	 * Scaled touch values read from ViewConfiguration in the constructor.
	 */
	private int mTouchSlop;
	private int mMinimumVelocity;


	
	/**
	 * Full row height in pixels (60 scaled by UI_Global.AdjustByDensityAndResol); column layout
	 * gives each wrapped line half of it.
	 */
	private int m_colHeight;
	
	private int m_colHeaderColor = Color.rgb(160, 160, 192);

	/**
	 * The base text size at zoom 1. m_textSize is this base times the current zoom; SetZoomFactor
	 * recomputes it, and each row reads it when it sets text size.
	 */
	private float m_textSize_zoom_0;
	private float m_textSize;

	/**
	 * Minimum pixel widths per column, set in InitializeColWidth and passed to GetListItemRectList
	 * as the cell widths of checked columns.
	 */
	private int m_colWidthRm;
	private int m_colWidthBd;
	private int m_colWidthName;
	private int m_colWidthPid;
	private int m_colWidthSex;
	private int m_colWidthBirthday;
	private int m_colWidthInitial;
	private int m_colWidthTel;
	private int m_colWidthYomi;
	private int m_colWidthAddress;

	private int	textColor = Color.BLACK;

	/**
	 * Changed only through ChangeMode, which also pushes the new value to the column header.
	 */
	private boolean m_bNurseMode = true;

	/**
	 * Current image size, shared by all rows: the m_init values when images are shown, 0 when
	 * hidden. The width is also the left indent of the first text cell, so hiding images moves
	 * text to x = 0.
	 */
	private int m_imageWidth;
	private int m_imageHeight;
	private int m_initImageWidth;
	private int m_initImageHeight;

	private ColHeaderLayout colHeaderLayout;
	private PatientsLayout m_patientsLayout;
	

	private int currentX;
	private int currentY;
	private float m_zoomFactor = 1.0f;


	/**
	 * Pid of the row tapped once; -1 until the first tap. getView paints that row gray, and a
	 * second tap on the same row opens the patient.
	 */
	private int m_prevFocusPid = -1;
	
	
	private boolean m_bShowImage = true;
	
	/**
	 * Every PatientRow the adapter has created, so layout, mode and image changes reach rows that
	 * the ListView reuses, whether on screen or not.
	 */
	private List<PatientRow> m_recycledRowList = new LinkedList<PatientRow>();

	
	/**
	 * Set when a second pointer goes down and cleared when a pointer goes up. While it is set, the
	 * list and row touch handlers drop events, so nothing scrolls or taps in the middle of a
	 * pinch.
	 */
	private boolean m_isMultiTouch = false;
	/**
	 * Pointer positions captured at the second pointer-down; they give the starting distance of
	 * the pinch.
	 */
	private ArrayList<PointF> m_touchPoints = new ArrayList<PointF>();
	/**
	 * The pinch threshold in pixels; the finger distance must change by more than this in either
	 * direction to zoom.
	 */
	private final int m_min_pinch_distance = 10;
	
	private Context m_context;
	private RelativeLayout m_parentPanel;
	private Activity m_parentActivity;
	
	/**
	 * m_allPatientList holds every loaded patient. m_displayPatientList is the subset the adapter
	 * shows, and each search rebuilds it from the full list in load order, so an earlier sort is
	 * lost.
	 */
	private List<Patient> m_allPatientList = new LinkedList<Patient>();
	private List<Patient> m_displayPatientList = new LinkedList<Patient>();
	
	
	/**
	 * The direction PatientComparator uses. SortPatient flips it after every sort and shares it
	 * across columns, so repeated header clicks alternate ascending and descending, starting with
	 * ascending.
	 */
	private boolean m_bIsAscending = true;
	
	private PatientComparator m_patientCompare;
	
	
	/**
	 * The ListView of patient rows. It also passes its touches to a GestureDetector: pinch events
	 * are dropped first, touch-downs and scrolls let the parent panel show or hide its zoom
	 * controls, and horizontal flings switch mode.
	 */
	public class PatientsLayout extends ListView implements GestureDetector.OnGestureListener
	{     
		PatientsAdapter m_listAdapter;
		private GestureDetector gestureScanner;

		public PatientsLayout(Context context)
		{
	        super(context);        
	        // The adapter takes the outer view's m_context, which the outer constructor sets
	        // before InitializeControls creates this list.
	        m_listAdapter = new PatientsAdapter(m_context);
	        setAdapter(m_listAdapter);
	        DrsLog.i("ui_", "PatientsLayout constructor");
	        this.setClickable(true);
	        // The detector reports to this class's OnGestureListener methods below.
	        gestureScanner = new GestureDetector(this);
		}
		
		public boolean onTouchEvent(MotionEvent me)
		{
			// While a pinch is active the event reaches neither the detector nor the ListView, so
			// the list does not scroll under two fingers.
			if(DetectMultiTouch(me) == true) return true;
			// The detector only observes; the ListView still gets the event for its own scrolling.
			gestureScanner.onTouchEvent(me);  
			return super.onTouchEvent(me);
		}
		
		@Override  
		public boolean onDown(MotionEvent e)  
		{   
			// Any touch-down lets the parent panel decide whether to show or hide its zoom
			// controls.
			CallBackPanel_AutoShowOrHideZoomControls();
	         return true;  
		}
		
		@Override  
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)  
		{   
			// Only mostly horizontal flings count. A rightward fling (velocityX > 0) goes to
			// FingerFromRightToLeft, which is nurse mode, and zero or negative goes to doctor
			// mode. Example: velocityX 800 and velocityY 200 give nurse mode; velocityX 100 and
			// velocityY 300 do nothing.
			if(Math.abs(velocityX) > Math.abs(velocityY) && velocityX > 0)
			{
				FingerFromRightToLeft();
			}
			else if(Math.abs(velocityX) > Math.abs(velocityY) && velocityX <= 0)
			{
				FingerFromLeftToRight();
			}
			
			return true;
		}
		
		@Override  
		public void onLongPress(MotionEvent e)  
		{
		}
		
		@Override  
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)  
		{
			CallBackPanel_AutoShowOrHideZoomControls();
			return true;
		}
		
		@Override  
		public void onShowPress(MotionEvent e)  
		{
		}
		
		@Override  
		public boolean onSingleTapUp(MotionEvent e)  
		{  
		   return true;  
		}
		
		/**
		 * Tells the ListView that m_displayPatientList changed, so it asks for getCount again and
		 * rebuilds the visible rows through getView. The search, show-all and zoom paths call
		 * this.
		 */
		public void NotifyAdapterDataSetChanged()
		{
			if(m_listAdapter != null)
				m_listAdapter.notifyDataSetChanged();
		}


		/**
		 * Reads m_displayPatientList directly by position and keeps no copy, so after changing
		 * that list the outer view calls NotifyAdapterDataSetChanged or invalidateViews.
		 */
		private class PatientsAdapter extends BaseAdapter
		{
			private Context mContext;

			public PatientsAdapter(Context c)
			{
				mContext = c;
			}

			@Override
			public boolean isEnabled(int position)
			{
				// Every row is disabled for ListView selection and item clicks; taps are handled
				// by each PatientRow's own gesture detector instead.
				return false;
			}

			public int getCount()
			{
				return m_displayPatientList.size();
			}

			public Object getItem(int position) 
			{
				// Returns the position itself, boxed as an Integer, not the Patient.
				return position;
			}

			public long getItemId(int position)
			{
				return position;
			}

			/**
			 * Builds or reuses the row for a position. A new row gets blank text views and is
			 * recorded in m_recycledRowList; a reused row only refreshes its sentence text size.
			 * The method then fills in the texts, swaps in the patient image when images are
			 * shown, and colors the row gray for the focused pid or with a position-based stripe
			 * otherwise.
			 */
			public View getView(int position, View convertView, ViewGroup parent)
			{
				long start_tick = System.currentTimeMillis();

				PatientRow patientRow;

				Patient patient = m_displayPatientList.get(position);
				
				String room = patient.GetRoom();
				String bed = patient.GetBed();
				String name = patient.GetName();
				String pid = Integer.toString(patient.GetPid());
				String sex = patient.GetSexStringForPatientList();
				
				String birthday = patient.GetBirthday();
				String yomi = patient.GetYomi();
				String initial = patient.GetInitial();
				String tel = patient.GetTel();
				String address = patient.GetAddress();
				
				if(convertView == null)
				{
					patientRow = new PatientRow(m_context);
					// Blank strings create the views and run the first layout; the real values are
					// set just below by SetTextOfTextView, which changes only text.
					patientRow.AddTextViews("", "", "", "", "", "", "", "", "", "");
					// Recorded so that OrganizeTextViewLayout, OrganizeImageLayout and
					// SetShowImage can lay out every row instance again later.
					m_recycledRowList.add(patientRow);
					long tmp_tick = System.currentTimeMillis();
				}
				else
				{
					patientRow = (PatientRow)convertView;
					// Zoom can change the text size after the row was built, so a reused row takes
					// the current m_textSize. Only sentence-mode rows are affected.
					patientRow.UpdateTextSize();
					long tmp_tick = System.currentTimeMillis();
				}
				
				patientRow.SetTextOfTextView(room, bed, name, pid, sex, birthday, yomi, initial, tel, address);

				if(m_bShowImage == true)
				{
					ImageView imageView = patient.GetImageView(m_context);
					patientRow.AddImageView(imageView);
				}
								
				int cur_pid = patient.GetPid();

				// Focus color takes the place of the stripe, so a tapped row is still gray after
				// it scrolls out of view and back.
				if(m_prevFocusPid == cur_pid)
					SetFocusColor(patientRow);
				else
				{
					// Stripe by adapter position. The children are painted too, because their own
					// white backgrounds from SetTextView would otherwise cover the row color.
					SetColor(patientRow, position);
					
					int cnt = patientRow.getChildCount();
					for(int i=0; i<cnt; i++)
					{
						View view = patientRow.getChildAt(i);
						if(view instanceof TextView)
						{
							TextView textView = (TextView)view;
							SetColor(textView, position);
						}
						else if(view instanceof WrapTextView)
						{
							WrapTextView textView2 = (WrapTextView)view;
							SetColor(textView2, position);
						}
							
					}
				}
				
				return patientRow;
			}
		}
	}
		

	
	
	/**
	 * The context is cast to Activity, so it must be one. The view adds itself to the given
	 * RelativeLayout panel before it reads its layout params. It loads the image setting before
	 * column widths and controls are built.
	 */
	public PatientListView(Context context, RelativeLayout m_patientListPanel, boolean bNurseMode)
	{
		super(context);
		m_context = context;
        setFocusable(true);
        
        m_bNurseMode = bNurseMode;
        
        // Must run before InitializeColWidth and InitializeControls, which read m_bShowImage for
        // the image size and the header.
        LoadIsShowImage();
        
        m_parentActivity = (Activity)context;
        
		m_parentPanel = m_patientListPanel;
		
		m_colHeight = UI_Global.AdjustByDensityAndResol(60, m_context);
				
		m_textSize_zoom_0 = UI_Global.Get_default_PatientListView_TextSize();
		// Starts at the base size times the stored zoom ratio, unrounded.
		m_textSize = m_textSize_zoom_0*UI_Global.Get_PatientListView_ZoomRatio();

		// Adding to the panel first gives this view RelativeLayout.LayoutParams, which the cast
		// below depends on.
		m_parentPanel.addView(this);
		this.setOrientation(LinearLayout.VERTICAL);
		
		
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		Display md = manager.getDefaultDisplay(); 
        int m_display_height = md.getHeight(); 
        int m_display_width = md.getWidth();
				
		RelativeLayout.LayoutParams _params = (RelativeLayout.LayoutParams)this.getLayoutParams();
		
		_params.leftMargin = UI_Global.AdjustByDensityAndResol(10, m_context);
		_params.topMargin = UI_Global.AdjustByDensityAndResol(10, m_context);

		// The width leaves 10 scaled pixels on each side of the screen width; the height is a
		// fixed 400 scaled pixels.
		_params.width = m_display_width - UI_Global.AdjustByDensityAndResol(20, m_context);
		_params.height = UI_Global.AdjustByDensityAndResol(400, m_context);
		
		this.setLayoutParams(_params);
		
		
		/**
		 * Initialize column widths and image size
		 */
		InitializeColWidth();
		
		// Creates and attaches the header and the list. m_patientsLayout is null until this runs,
		// which is why scrollBy checks for null.
		InitializeControls(context); 

		
		mScroller = new Scroller(getContext());
		setFocusable(true);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setWillNotDraw(false);
		
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		
		m_patientCompare = new PatientComparator();
	}
	
	
	/**
	 * Each width is a design-pixel value scaled by AdjustByDensityAndResol. The image is 60 by 80
	 * before scaling.
	 */
	public void InitializeColWidth()
	{
		m_colWidthRm = UI_Global.AdjustByDensityAndResol(60, m_context);
		m_colWidthBd = UI_Global.AdjustByDensityAndResol(60, m_context);
		m_colWidthName = UI_Global.AdjustByDensityAndResol(190, m_context);
		m_colWidthPid = UI_Global.AdjustByDensityAndResol(80, m_context);
		m_colWidthSex = UI_Global.AdjustByDensityAndResol(50, m_context);
		m_colWidthBirthday = UI_Global.AdjustByDensityAndResol(120, m_context);
		m_colWidthYomi = UI_Global.AdjustByDensityAndResol(120, m_context);
		m_colWidthInitial = UI_Global.AdjustByDensityAndResol(70, m_context);
		m_colWidthTel = UI_Global.AdjustByDensityAndResol(200, m_context);
		m_colWidthAddress = UI_Global.AdjustByDensityAndResol(250, m_context);
		
		
		m_initImageWidth = UI_Global.AdjustByDensityAndResol(60, m_context);
		m_initImageHeight = UI_Global.AdjustByDensityAndResol(80, m_context);
		
		// A hidden image gets zero size, so the first text cell starts at the left edge, since the
		// image width is the indent.
		if(m_bShowImage == true)
		{
			m_imageWidth = m_initImageWidth;
			m_imageHeight = m_initImageHeight;	
		}
		else
		{
			m_imageWidth = 0;
			m_imageHeight = 0;			
		}
	}
	

	/**
	 * In this vertical layout the header is added first and the list second, which puts the header
	 * above the rows.
	 */
	private void InitializeControls(Context context)
	{
		Display m_display = UI_Global.GetDisplay(context);

		int m_display_height = m_display.getHeight();
		int m_display_width = m_display.getWidth();

		colHeaderLayout = new ColHeaderLayout(context, this, m_bNurseMode, m_bShowImage); 
		
		colHeaderLayout.UpdateColumnDisplay(); 
		
		m_patientsLayout = new PatientsLayout(context);

	
		this.addView(colHeaderLayout);
		this.addView(m_patientsLayout);

		LayoutParams _params;
		// The getParent check confirms that addView attached the child, so getLayoutParams holds
		// the LinearLayout params made for it.
		if(colHeaderLayout.getParent() != null)
		{
			_params = (LayoutParams)colHeaderLayout.getLayoutParams();
			
			_params.leftMargin = 0;
			_params.topMargin = 0;

			_params.width = LayoutParams.FILL_PARENT;
			_params.height = LayoutParams.WRAP_CONTENT;
			
			colHeaderLayout.setLayoutParams(_params);
		}

		if(m_patientsLayout.getParent() != null)
		{
			_params = (LayoutParams)m_patientsLayout.getLayoutParams();

			_params.leftMargin = 0;
			_params.topMargin = 0;

			// The list starts at screen width. AddPatients later sets it to FILL_PARENT through
			// SetSuitableSizeOfPatientsLayout.
			_params.width = GetRowWidth();
			_params.height = LayoutParams.FILL_PARENT;

			m_patientsLayout.setLayoutParams(_params);
			m_patientsLayout.setBackgroundColor(Color.WHITE);

			m_patientsLayout.setVerticalScrollBarEnabled(false);
		}
		
		ChangeColor();
	}
	
	

	/**
	 * Acts only when the mode really changes. It updates the header first, then lays out the text
	 * and images of every created row again. Exceptions are logged and not thrown.
	 */
	public void ChangeMode(boolean bToNurseMode)
	{
		try
		{
			if(bToNurseMode == true && m_bNurseMode == false)
			{
				m_bNurseMode = true;
				colHeaderLayout.SetIsNurseMode(true);
				OrganizeTextViewLayout();
				OrganizeImageLayout();
				
			}
			else if(bToNurseMode == false && m_bNurseMode == true)
			{
				m_bNurseMode = false;
				colHeaderLayout.SetIsNurseMode(false);
				OrganizeTextViewLayout();
				OrganizeImageLayout();				
			}
		}
		catch(Exception e)
		{
			DrsLog.i("ui_", "PatientListView.ChangeMode()", e);
		  
		}
	}

	public boolean GetIsNurseMode()
	{
		return m_bNurseMode;
	}
	

	/**
	 * The gesture route to nurse mode. It does nothing when UI_Global turns on the info-selection
	 * dialog or turns off gesture switching, or when the host Activity is not Main. The Activity
	 * is switched first, then this view.
	 */
	public void FingerFromRightToLeft()
	{
		if(UI_Global.bUsePatientInfoSelectionDialog == true) return;
		
        if(UI_Global.bEnableGestureForSwitchMode == false) return;
        
        if(m_parentActivity instanceof Main == false) return;
        
		((Main)m_parentActivity).ChangeToNurseMode();		        
        ChangeMode(true);
	}
	

	/**
	 * The gesture route to doctor mode, with the same guards and order as FingerFromRightToLeft.
	 */
	public void FingerFromLeftToRight()
	{
		if(UI_Global.bUsePatientInfoSelectionDialog == true) return;
		
        if(UI_Global.bEnableGestureForSwitchMode == false) return;
        
        if(m_parentActivity instanceof Main == false) return;
        
		((Main)m_parentActivity).ChangeToDoctorMode();		        
        ChangeMode(false);
	}
	
	


	
	/**
	 * Draws nothing.
	 */
	@Override
	protected void onDraw(Canvas canvas){}

    /**
     * Keeps scroll within 0 to contentLength - viewLength. Content that fits the view, or a
     * negative request, gives 0. Example: view 300, content 1000, scroll 800 gives 700.
     */
    private int clampX(int scroll, final int viewLength, final int contentLength) 
	{
		if(viewLength >= contentLength || scroll < 0) return 0;
		
        if (viewLength + scroll > contentLength) 
            scroll = contentLength - viewLength;

		return scroll;
	}
    
    /**
     * The same clamping, used for the vertical axis.
     */
    private int clampY(int scroll, final int viewLength, final int contentLength) 
	{
		if(viewLength >= contentLength || scroll < 0) return 0;
		
        if (viewLength + scroll > contentLength) 
            scroll = contentLength - viewLength;

		return scroll;
	}

    /**
     * Clamps against this view's padded size and the list's own size, then scrolls only the list,
     * and only vertically. The clamped x takes part in the change check only, and the header is
     * kept at 0,0.
     */
    @Override 
	public void scrollTo(int x, int y) 
	{
		int wPadding = getWidth() - getPaddingRight() - getPaddingLeft();
		int hPadding = getHeight() - getPaddingBottom() - getPaddingTop();

		x = clampX(x, wPadding, m_patientsLayout.getWidth());
		y = clampY(y, hPadding, m_patientsLayout.getHeight());

		if(x != getPatientsLayoutScrollX() || y != getPatientsLayoutScrollY()) 
		{       
			m_patientsLayout.scrollTo(0, y);
			colHeaderLayout.scrollTo(0, 0);
		}
	}
    
    /**
     * Moves only the list, vertically by y; the header is scrolled by zero, so it stays where it
     * is.
     */
    @Override 
	public void scrollBy(int x, int y) 
	{
		if(m_patientsLayout == null || colHeaderLayout == null) return;
		
		m_patientsLayout.scrollBy(0, y);
		colHeaderLayout.scrollBy(0, 0);
    }
    
    public int getPatientsLayoutScrollX()
    {
    	return m_patientsLayout.getScrollX();
    }
    
    public int getPatientsLayoutScrollY()
    {
    	return m_patientsLayout.getScrollY();
    }
    
    /**
     * Resets the list's view scroll offset after searches and show-all. The first visible item is
     * set separately, by ResetPosition.
     */
    public void ResetScrollPosition()
    {
    	scrollTo(0, 0);
    }
    

   
    /**
     * Casts every header child to TextView, so a child of another type would throw
     * ClassCastException.
     */
    public void SetColumnHeaderColor()
	{
		int cnt = colHeaderLayout.getChildCount();

		for(int i=0; i<cnt; i++)
		{
			((TextView)colHeaderLayout.getChildAt(i)).setBackgroundColor(Color.rgb(160, 160, 192));
		}
	}
	
	/**
	 * Stripes the rows now attached to the ListView by their child index on screen, not by their
	 * adapter position, and paints their text children to match.
	 */
	public void ChangeColor()
	{
		int cnt = m_patientsLayout.getChildCount();

		for(int i=0; i<cnt; i++)
		{
			PatientRow row = (PatientRow)m_patientsLayout.getChildAt(i);
			SetColor(row, i);
			int cnt2 = row.getChildCount();
			
			for(int j=0; j<cnt2; j++)
			{
				View view = row.getChildAt(j);
				if(view instanceof TextView)
				{
					TextView textView = (TextView)view;
					SetColor(textView, i);
				}
				else if(view instanceof WrapTextView)
				{
					WrapTextView textView2 = (WrapTextView)view;
					SetColor(textView2, i);					
				}
			}
		}
	}
	
	/**
	 * Parses the row's pid text, finds that pid in the display list by a linear scan, and stripes
	 * the row by the display index it finds. Returns whether it was found; exceptions are logged
	 * and give false.
	 */
	private boolean SetRowColor(PatientRow row)
	{
		long start_tick = System.currentTimeMillis();

		boolean bFound = false;
		if(row != null)
		{
			try
			{
				String pidStr = row.GetPid();
				int pid = UI_Global.TryParseStringToInt(pidStr);
				int cnt = m_displayPatientList.size();          
				for(int i=0; i<cnt; i++)
				{
					Patient curPatient = m_displayPatientList.get(i);
					if(pid == curPatient.GetPid())
					{                    
						SetRowColor(row, i);
						bFound = true;
						break;
					}
				}
			}
			catch (Exception e)
			{
				DrsLog.i("ui_", "exception",  e);
			}
		}
		
		long end_tick = System.currentTimeMillis();
		DrsLog.i("ui_", "PatientListView.SetRowColor(PatientRow row)    tick = " + (end_tick-start_tick));
		return bFound;        
	}
	
	/**
	 * Paints the row and each of its children with the stripe for idx, casting every child to
	 * TextView.
	 */
	private void SetRowColor(PatientRow row, int idx)
	{
		SetColor(row, idx);

		int cnt2 = row.getChildCount();

		for(int j=0; j<cnt2; j++)
		{
			TextView textView = (TextView)row.getChildAt(j);
			SetColor(textView, idx);
		}
	}
	
	/**
	 * Even indexes get the header tint, the same value as m_colHeaderColor, and odd ones get
	 * white; for example, index 4 is tinted and index 5 is white.
	 */
	private void SetColor(View v, int idx)
	{
		if(idx % 2 == 0)
		{
			v.setBackgroundColor(Color.rgb(160, 160, 192));
		}
		else
		{
			v.setBackgroundColor(Color.WHITE);
		}
	}
	
	
	
	/**
	 * Replaces both lists with the given patients, in the given order; the Patient references are
	 * shared, not copied. It only resizes the list view and does not notify the adapter itself.
	 */
	public void AddPatients(List<Patient> patientList)
	{
		this.m_allPatientList.clear();
		this.m_displayPatientList.clear();
		this.m_allPatientList.addAll(patientList);
		this.m_displayPatientList.addAll(patientList);
		
		SetSuitableSizeOfPatientsLayout();
	}

	

	
	/**
	 * Clears both lists and asks for a redraw; the adapter is not notified here.
	 */
	public void RemoveAllPatients()
	{
		m_allPatientList.clear();
		m_displayPatientList.clear();

		m_patientsLayout.postInvalidate();
	}
	
	
	/**
	 * Takes a 10-character date and returns yymmdd from fixed positions; for example, 1985-03-07
	 * gives 850307. The separator characters are not checked. Any other length returns an empty
	 * string.
	 */
	private String ConvertBirthdayToSearchFormat(String birthday)
	{
		String rtnBirthday = "";

		if(birthday.length() != 10) return rtnBirthday;

		rtnBirthday  = birthday.substring(2, 4) + birthday.substring(5, 7) + birthday.substring(8, 10); 
		
		return rtnBirthday;
	}
	
	/**
	 * Refills the display list with patients whose birthday matches each given part, where -1
	 * means that part is ignored and all three -1 match nobody. Example: (1985, -1, 7) keeps
	 * patients born on the 7th of any month of 1985. Returns the number of matches.
	 */
	public int SearchByBirthday(int y, int m, int d)
	{
		long start_tick = System.currentTimeMillis();
		
		m_displayPatientList.clear();
		int cnt = 0;

		int k = 0;
		int sz = m_allPatientList.size();
		while(k<sz)
		{
			((Main)m_parentActivity).touch();
			Patient curPatient = m_allPatientList.get(k);

			GregorianCalendar birthdayTime = curPatient.GetBirthdayInCalendar();
			int yearOfPatient = birthdayTime.get(Calendar.YEAR);
			int monthOfPatient = birthdayTime.get(Calendar.MONTH);
			int dayOfPatient = birthdayTime.get(Calendar.DAY_OF_MONTH);
			// Calendar.MONTH counts from 0, so it is moved to 1 to 12 to match m.
			monthOfPatient++;
			
			boolean bFound = true;

			if(y == -1 && m == -1 && d == -1)
			{
				bFound = false;
			}
			else
			{
				if(y != -1)
				{
					if(yearOfPatient != y)
						bFound = false;
				}

				if(m != -1)
				{
					if(monthOfPatient!= m)
						bFound = false;
				}

				if(d != -1)
				{
					if(dayOfPatient != d)
						bFound = false;
				}
			}

			if(bFound == true)
			{                
				m_displayPatientList.add(curPatient);
				cnt++;
			}

			k++;
		}

		// Views are invalidated and the adapter is notified, so the list redraws with the new
		// count.
		m_patientsLayout.invalidateViews();    
		
		ResetScrollPosition();		
		
		long end_tick = System.currentTimeMillis();
		
		m_patientsLayout.NotifyAdapterDataSetChanged();
		DrsLog.i("ui_", "in PatientListView.SearchByBirthday(int y, int m, int d), y is " + y + "   m is " + m + "   d is " + d + "             tick=" + (end_tick-start_tick));
		return cnt;
	}
	
	/**
	 * Multi-criteria search: a patient is kept only if every string and kind pair, matched by
	 * index, is found. Null, empty or unequal-length lists return 0 without clearing the display
	 * list and only redraw.
	 */
	public int SearchAndPutResultsInPatientListView(List<String> searchStrList, List<Integer> kindOfSearchList)
	{
		if(searchStrList == null || kindOfSearchList == null) 
		{
			m_patientsLayout.invalidateViews();
			ResetScrollPosition();
			return 0;
		}
		if(searchStrList.size() == 0 || kindOfSearchList.size() == 0) 
		{
			m_patientsLayout.invalidateViews();
			ResetScrollPosition();
			return 0;
		}
		
		if(searchStrList.size() != kindOfSearchList.size())
		{
			m_patientsLayout.invalidateViews();
			ResetScrollPosition();
			return 0;
		}
		
        long start_tick = System.currentTimeMillis();

		m_displayPatientList.clear();
		int displayCnt = 0;

		int k = 0, j;

		int patientCnt = m_allPatientList.size();
		int searchCnt = kindOfSearchList.size();
		
		while(k<patientCnt)
		{
			((Main)m_parentActivity).touch();
			Patient curPatient = m_allPatientList.get(k);
			
			// AND across the pairs; the first pair that fails stops the check for this patient.
			// Example: strings 3 and Ta with kinds 0x1 and 0x4 keep patients whose room starts
			// with 3 and whose name starts with Ta.
			boolean bFound = true;
			j = 0;
			while(j<searchCnt)
			{
				String searchStr = searchStrList.get(j);
				int kindOfSearch = kindOfSearchList.get(j).intValue();
				
				if(IsSearchStringFound(curPatient, kindOfSearch, searchStr) == false)
				{
					bFound = false;
					break;
				}

				j++;
			}

			if(bFound == true)
			{                
				m_displayPatientList.add(curPatient);
				displayCnt++;
			}

			k++;
		}
		
		m_patientsLayout.NotifyAdapterDataSetChanged();
		m_patientsLayout.invalidateViews();    
		
		ResetScrollPosition();
		
		long end_tick = System.currentTimeMillis();
		DrsLog.i("ui_", "PatientListView.SearchAndPutResultsInPatientListView(String searchString)        case searchString is not empty       tick=" + (end_tick-start_tick));
		return displayCnt;
	}
	
	/**
	 * kindOfSearch is a bit mask, and the patient matches if any selected field matches (OR). Text
	 * fields match by case-sensitive prefix; the year, month and day bits parse searchStr to an
	 * int and compare exactly. Example: kind 0x5 (room and name) with 12 matches room 120 or a
	 * name starting with 12.
	 */
	public boolean IsSearchStringFound(Patient curPatient, int kindOfSearch, String searchStr)
	{
		boolean bFound = true;

		String bed_str = curPatient.GetBed();			
		String birthday_str = curPatient.GetBirthday();
		int birthdayYear = curPatient.GetBirthdayYear();
		int birthdayMonth = curPatient.GetBirthdayMonth();
		int birthdayDay = curPatient.GetBirthdayDay();
		String name_str = curPatient.GetName();
		// Pid is compared as decimal text, so searching 12 also matches pid 1234.
		String account_str = Integer.toString(curPatient.GetPid());
		String room_str = curPatient.GetRoom();
		String sex_str = curPatient.GetSexStringForPatientList2();
		String yomi_str = curPatient.GetYomi();
		String initial_str = curPatient.GetInitial();
		String tel_str = curPatient.GetTel();
		String address_str = curPatient.GetAddress();

		// Starts false; each selected field can only turn it true.
		bFound = false;

		// room
		if((kindOfSearch&0x1) == 0x1)
		{
			if(room_str.startsWith(searchStr) == true) bFound = true;
		}
		
		// bed
		if((kindOfSearch&0x2) == 0x2)
		{			
			if(bed_str.startsWith(searchStr) == true) bFound = true;
		}
		
		// name
		if((kindOfSearch&0x4) == 0x4)
		{			
			if(name_str.startsWith(searchStr) == true) bFound = true;
		}
		
		// pid
		if((kindOfSearch&0x8) == 0x8)
		{
			if(account_str.startsWith(searchStr) == true) bFound = true;
		}
		
		// sex
		if((kindOfSearch&0x10) == 0x10)
		{
			if(sex_str.startsWith(searchStr) == true) bFound = true;
		}
		
		// whole birthday date (yymmdd)
		if((kindOfSearch&0x1000) == 0x1000)
		{
			// The search string is compared against the yymmdd form, so a prefix such as 8503
			// matches every patient born in March 1985.
			String birthday_search_str = ConvertBirthdayToSearchFormat(birthday_str);			
			if(birthday_search_str.startsWith(searchStr) == true) bFound = true;
		}
		
		// birthday year
		if((kindOfSearch&0x200) == 0x200)
		{
			// Unlike the text fields this is an exact number match, so 85 does not match the year
			// 1985.
			int y = UI_Global.TryParseStringToInt(searchStr);
			if(birthdayYear == y) bFound = true;			
		}
		
		// birthday month
		if((kindOfSearch&0x400) == 0x400)
		{
			int m = UI_Global.TryParseStringToInt(searchStr);
			if(birthdayMonth == m) bFound = true;			
		}
		
		// birthday day
		if((kindOfSearch&0x800) == 0x800)
		{
			int d = UI_Global.TryParseStringToInt(searchStr);
			if(birthdayDay == d) bFound = true;			
		}
						
		// yomi
		if((kindOfSearch&0x20) == 0x20)
		{					
			if(yomi_str.startsWith(searchStr) == true) bFound = true;
		}
		
		// initial
		if((kindOfSearch&0x40) == 0x40)
		{			
			if(initial_str.startsWith(searchStr) == true) bFound = true;
		}
		
		// tel
		if((kindOfSearch&0x80) == 0x80)
		{			
			if(tel_str.startsWith(searchStr) == true) bFound = true;
		}
		
		// address
		if((kindOfSearch&0x100) == 0x100)
		{			
			if(address_str.startsWith(searchStr) == true) bFound = true;
		}
		
		return bFound;
	}

	
	
	
	/**
	 * Single-criterion search over the full list, using IsSearchStringFound. An empty string
	 * clears the display list and returns 0, so no rows show; a null string throws at equals.
	 */
	public int SearchAndPutResultsInPatientListView(String searchString, int kindOfSearch)
	{
		long start_tick = System.currentTimeMillis();

		m_displayPatientList.clear();
		int displayCnt = 0;

		if(searchString.equals(""))
		{
			m_patientsLayout.NotifyAdapterDataSetChanged();
			m_patientsLayout.invalidateViews();
			ResetScrollPosition();
			return 0;
		}

		int k = 0;
		int sz = m_allPatientList.size();
		while(k<sz)
		{
			((Main)m_parentActivity).touch();
			Patient curPatient = m_allPatientList.get(k);

			if(IsSearchStringFound(curPatient, kindOfSearch, searchString) == true)
			{
				m_displayPatientList.add(curPatient);
				displayCnt++;
			}

			k++;
		}

		m_patientsLayout.NotifyAdapterDataSetChanged();

		m_patientsLayout.invalidateViews();    
		
		ResetScrollPosition();
		
		long end_tick = System.currentTimeMillis();
		DrsLog.i("ui_", "PatientListView.SearchAndPutResultsInPatientListView(String searchString)        case searchString is not empty       tick=" + (end_tick-start_tick));
		return displayCnt;
	}

	
	
	/**
	 * Sets the display list back to the full list in load order, dropping any filter and sort,
	 * without notifying the adapter.
	 */
	public int AddAllPatientsToDisplayList()
	{
		m_displayPatientList.clear();
		m_displayPatientList.addAll(m_allPatientList);
		
		int cnt = m_displayPatientList.size();
		return cnt;
	}
	
	
	/**
	 * Adds what AddAllPatientsToDisplayList leaves out: the adapter notify, the redraw and the
	 * scroll reset.
	 */
	public int ShowAllPatients()
	{
		int cnt = AddAllPatientsToDisplayList();
		m_patientsLayout.NotifyAdapterDataSetChanged();

		m_patientsLayout.invalidateViews();    
		
		ResetScrollPosition();	
		return cnt;
	}

	/**
	 * Compares two patients by the text of the column chosen with SetColIndex, in the direction of
	 * the outer m_bIsAscending. Every column compares as a string, so pids sort by text: 100 comes
	 * before 99. Arguments that are not Patients compare equal, and an index that matches no
	 * column leaves both strings empty, so all patients compare equal.
	 */
	private class PatientComparator implements Comparator
	{
		int m_colIndex = 0;
		
		public void SetColIndex(int colIndex)
		{
			m_colIndex = colIndex;
		}

		@Override
		public int compare(Object arg0, Object arg1)
		{
			if(arg0 instanceof Patient == false) return 0;
			if(arg1 instanceof Patient == false) return 0;
			
			Patient patient0 = (Patient)arg0;
			Patient patient1 = (Patient)arg1;
			
			String str0 = "";
			String str1 = "";
			if(m_colIndex == UI_Global.INDEX_RM)
			{
				str0 = patient0.GetRoom();
				str1 = patient1.GetRoom();	
			}
			else if(m_colIndex == UI_Global.INDEX_BD)
			{
				str0 = patient0.GetBed();
				str1 = patient1.GetBed();	
			}
			else if(m_colIndex == UI_Global.INDEX_NAME)
			{
				str0 = patient0.GetName();
				str1 = patient1.GetName();	
			}
			else if(m_colIndex == UI_Global.INDEX_PID)
			{
				str0 = Integer.toString(patient0.GetPid());
				str1 = Integer.toString(patient1.GetPid());	
			}
			else if(m_colIndex == UI_Global.INDEX_SEX)
			{
				str0 = patient0.GetSexStringForPatientList2();
				str1 = patient1.GetSexStringForPatientList2();	
			}
			else if(m_colIndex == UI_Global.INDEX_BIRTHDAY)
			{
				str0 = patient0.GetBirthday();
				str1 = patient1.GetBirthday();	
			}
			else if(m_colIndex == UI_Global.INDEX_YOMI)
			{
				str0 = patient0.GetYomi();
				str1 = patient1.GetYomi();	
			}
			else if(m_colIndex == UI_Global.INDEX_INITIAL)
			{
				str0 = patient0.GetInitial();
				str1 = patient1.GetInitial();	
			}
			else if(m_colIndex == UI_Global.INDEX_TEL)
			{
				str0 = patient0.GetTel();
				str1 = patient1.GetTel();	
			}
			else if(m_colIndex == UI_Global.INDEX_ADDRESS)
			{
				str0 = patient0.GetAddress();
				str1 = patient1.GetAddress();	
			}
			
			if(m_bIsAscending == true)
				return str0.compareTo(str1);
			else
				return str1.compareTo(str0);
		}
	}
	
	/**
	 * Maps the header text to a column index; unmatched text leaves it at 0. Sorts the display
	 * list in place, redraws the visible rows, then flips the direction for the next click.
	 * Collections.sort is stable, so equal keys keep their earlier order.
	 */
	private void SortPatient(String columnName)
	{
        long start_tick = System.currentTimeMillis();
		
		int colIndex = 0;
		if(columnName.equals("Rm")) colIndex = UI_Global.INDEX_RM;
		else if(columnName.equals("Bd")) colIndex = UI_Global.INDEX_BD;
		else if(columnName.equals("Name")) colIndex = UI_Global.INDEX_NAME;
		else if(columnName.equals("Pid")) colIndex = UI_Global.INDEX_PID;
		else if(columnName.equals("Sex")) colIndex = UI_Global.INDEX_SEX;
		else if(columnName.equals("Birthday")) colIndex = UI_Global.INDEX_BIRTHDAY;
		else if(columnName.equals("Yomi")) colIndex = UI_Global.INDEX_YOMI;
		else if(columnName.equals("Initial")) colIndex = UI_Global.INDEX_INITIAL;
		else if(columnName.equals("Tel")) colIndex = UI_Global.INDEX_TEL;
		else if(columnName.equals("Address")) colIndex = UI_Global.INDEX_ADDRESS;
		
		m_patientCompare.SetColIndex(colIndex);
		Collections.sort(m_displayPatientList, m_patientCompare);
		

		m_patientsLayout.invalidateViews();  


		long end_tick = System.currentTimeMillis();
		// Flipped after the sort, so this sort used the old direction and the log line below shows
		// the next one.
		m_bIsAscending ^= true; //toggle
		DrsLog.i("ui_", "PatientListView.m_onClickListener.SortPatient     tick=" + (end_tick-start_tick));
		DrsLog.i("ui_", "sort patient      colIndex is " + colIndex + "     m_bIsAscending is " + m_bIsAscending);		
	}
	
	
	/**
	 * Returns -1 as text when no row has been tapped yet.
	 */
	public String GetFocusedPidStr()
	{
		String rtnStr = Integer.toString(m_prevFocusPid);
		return rtnStr;
	}
		
	/**
	 * Paints the row and each text child gray, so the children's white backgrounds do not hide the
	 * focus color; the image view keeps its own background.
	 */
	public void SetFocusColor(PatientRow row)
	{
		if(row == null) return;
			
		int grayColor = -7829368;//Color.GRAY
		row.setBackgroundColor(grayColor);
		
		int cnt2 = row.getChildCount();

		for(int j=0; j<cnt2; j++)
		{
			View view = row.getChildAt(j);
			if(view instanceof TextView)
			{
				TextView textView = (TextView)view;
				textView.setBackgroundColor(grayColor);
			}
			else if(view instanceof WrapTextView)
			{
				WrapTextView textView2 = (WrapTextView)view;
				textView2.setBackgroundColor(grayColor);
			}
		}
	}

	/**
	 * Receives the sort request from the worker thread. It is created along with the view, so
	 * handleMessage runs on the Looper of the thread that built the view, and the sort and the
	 * view updates happen there and not on the worker. Message 1 carries the column name in obj.
	 */
	private class SortPatientsHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.what == 1)
			{
				String columnName = (String)msg.obj;			
				SortPatient(columnName);
				if(_SortWaitDlg != null)
				{
					_SortWaitDlg.dismiss();
				}
			}
	   	  
			super.handleMessage(msg);
		}
	}
	/**
	 * Created when the view is built; see SortPatientsHandler.
	 */
	private SortPatientsHandler _SortPatientsHandler = new SortPatientsHandler();
	/**
	 * The dialog shown by the last header click made while patient info was still loading; the
	 * handler dismisses it after sorting.
	 */
	private ProgressDialog _SortWaitDlg;
	
	/**
	 * Header click handler. If Main reports that basic patient info is not fully loaded, it shows
	 * a progress dialog, first dismissing any earlier one so two never stack. A worker thread then
	 * calls InitPatientBasicInfo on Main off the calling thread and posts message 1 with the
	 * header text, and the handler sorts and dismisses the dialog.
	 */
	private OnClickListener m_onClickListener = new OnClickListener()
	{
		public void onClick(final View v)
		{
			long start_tick = System.currentTimeMillis();
				
			if(((Main)m_context).GetIsLoadedAllPatientBasicInfo() == false)
			{
				if(_SortWaitDlg != null)
				{
					DrsLog.i("ui_", "to prevent Sort Wait Dialog from poping up twice, ui force it to dismiss.");
					_SortWaitDlg.dismiss();
				}
				_SortWaitDlg = ProgressDialog.show(m_context, "", "Sorting patients...", true);
			}
			
			
			Thread sortThread = new Thread() 
			{
				public void run() 
				{
					super.run();
					
					if(v instanceof TextView == false) return;
						
					TextView tv = (TextView)v; //v is the clicked column header view
					// The clicked header's text is the column name, such as Name, which
					// SortPatient matches exactly.
					String columnName = (String)tv.getText();
					((Main)m_context).InitPatientBasicInfo();
					
					Message aMsg = new Message();
					aMsg.what = 1;
					aMsg.obj = columnName;
					_SortPatientsHandler.sendMessage(aMsg);
				}
			};

			sortThread.start();
			
			long end_tick = System.currentTimeMillis();     
			DrsLog.i("ui_", "PatientListView.m_onClickListener.onClick     tick=" + (end_tick-start_tick));
		}
	};
	
	public OnClickListener GetOnColumnClickListener()
	{
		return m_onClickListener;
	}

	
	private void SelectPatient(String pidStr)
	{		
		int pid = UI_Global.TryParseStringToInt(pidStr);		
		SelectPatient(pid);
	}
	
	/**
	 * Works only when the context is Main: it sets the active pid, then asks Main to show that
	 * patient; otherwise nothing happens.
	 */
	private void SelectPatient(int pid)
	{		
		if(m_context instanceof Main)
		{
			Main activity = (Main)m_context;
			activity.SetActivePid(pid);
			activity.ViewPatient();
		}
	}

	

	
	/**
	 * Lays out the text of every row the adapter has created, including rows off screen, then
	 * refreshes the header's columns to match.
	 */
	public void OrganizeTextViewLayout()
	{
		int cnt = m_recycledRowList.size();
		
		int i=0;
		while(i<cnt)
		{
			PatientRow patientRow = m_recycledRowList.get(i);
			patientRow.OrganizeTextViewLayout();
			
			i++;
		}
		
		colHeaderLayout.UpdateColumnDisplay();
	}
	
	/**
	 * Applies the current shared image size to every created row.
	 */
	public void OrganizeImageLayout()
	{		
		int cnt = m_recycledRowList.size();
		
		int i=0;
		while(i<cnt)
		{
			PatientRow patientRow = m_recycledRowList.get(i);
			patientRow.OrganizeImageLayout();
			
			i++;
		}
	}


	
	/**
	 * Stretches the list to fill this view in both directions, replacing the screen width set in
	 * InitializeControls. The null check only logs.
	 */
	private void SetSuitableSizeOfPatientsLayout()
	{
		try
		{
			if(m_patientsLayout == null)
			{
				Exception tmpEx = new Exception("in PatientListView.SetSuitableSizeOfPatientsLayout(), m_patientsLayout is null");
				throw tmpEx;
			}
		}
		catch(Exception e)
		{
			DrsLog.i("ui_", "exception", e);
		}
		
		
		
		LinearLayout.LayoutParams _params0 = (LinearLayout.LayoutParams)m_patientsLayout.getLayoutParams();
		_params0.leftMargin = 0;
		_params0.topMargin = 0;
		_params0.width = LayoutParams.FILL_PARENT;
		_params0.height = LayoutParams.FILL_PARENT; 

		m_patientsLayout.setLayoutParams(_params0);
	}

	
	/**
	 * Places cells left to right from indentW and wraps a cell to a new line of height line_height
	 * when it would pass rowWidth. A cell that ends its line stretches to the right edge. Example:
	 * rowWidth 400, indentW 60, widths 190, 80, 120, line_height 30 give rects (60,0,250,30),
	 * (250,0,400,30) and (60,30,400,60).
	 */
	public static List<Rect> GetListItemRectList(int rowWidth, int rowHeight, List<Integer> cellMinWidthList, int line_height, int indentW, int indentH)
	{
		long start_ = System.currentTimeMillis();
		
		List<Rect> rectList = new LinkedList<Rect>();
		
		try
		{
	    	// assign rect
			int cnt1 = cellMinWidthList.size();
			List<Integer> cellLeftList = new LinkedList<Integer>();
			List<Integer> cellTopList = new LinkedList<Integer>();
			List<Integer> cellWidthList = new LinkedList<Integer>();
			
			int i=0;
			int left = indentW, top = 0;
			
			// First pass: the left position of each cell.
			while(i<cnt1)
			{
				if(i == 0)
				{
					left = indentW;
				}
				else
				{					
					int curWidth = cellMinWidthList.get(i);
					int prevWidth = cellMinWidthList.get(i-1);
										
					// left moves on by the previous cell's minimum width, not by its final
					// stretched width.
					left = left + prevWidth;
					// Wraps to the indent when this cell would pass the row's right edge.
					if((left + curWidth) > rowWidth)
					{
						left = indentW;
					}
				}
				
				cellLeftList.add(left);
				
				i++;
			}

			
			// Second pass: tops. The first line starts at indentH.
			i = 0;
			while(i<cnt1)
			{
				if(i == 0)
				{
					top = indentH;
				}
				else 
				{
					int curLeft = cellLeftList.get(i);
					int prevLeft = cellLeftList.get(i-1);
					
					// A cell that starts at or left of the previous one has wrapped, so it drops
					// one line.
					if(curLeft <= prevLeft)
					{
						top = top + line_height;
					}
				}
				
				cellTopList.add(top);
		    	
				i++;
			}
			
			
			
			
			// Third pass: widths. Cells that end a line stretch to rowWidth and the others keep
			// their minimum; the first cell always keeps its minimum.
			i = 0;
			int tmpLeft = 0, tmpTop = 0, tmpWidth = 0;
			while(i<cnt1)
			{
				int curWidth = cellMinWidthList.get(i);
				tmpLeft = cellLeftList.get(i);
				tmpTop = cellTopList.get(i);
				
				if(i == 0)//the first cell, so set the width equal to minimum
				{
					tmpWidth = curWidth;
				}
				else if(i == cnt1-1)//last cell, so set the width max
				{
					tmpWidth = rowWidth - tmpLeft;
				}
				else 
				{
					int nextTop = cellTopList.get(i+1);
					
					if(nextTop > tmpTop)//next cell is not in the same row 
					{
						tmpWidth = rowWidth - tmpLeft;
					}
					else //next cell is in the same row
					{
						tmpWidth = curWidth;
					}
				}
				
				cellWidthList.add(tmpWidth);
				
				i++;
			}
			
			
			// check whether all cells are on the same line
			boolean bAllTopSame = true;
			i = 0;
			while(i<cnt1-1)
			{
				int curTop = cellTopList.get(i);
				int nextTop = cellTopList.get(i+1);
				if(curTop != nextTop)
				{
					bAllTopSame = false;
					break;
				}
				
				i++;
			}
			
			// Once anything wraps, every cell is one line_height tall; on a single line every cell
			// spans the full rowHeight.
			if(bAllTopSame == false)
			{
				rowHeight = line_height;
			}
			
			i=0;
			while(i<cnt1)
			{
				tmpLeft = cellLeftList.get(i);
				tmpTop = cellTopList.get(i);
				tmpWidth = cellWidthList.get(i);
				Rect rect = new Rect(tmpLeft, tmpTop, tmpLeft+tmpWidth, tmpTop+rowHeight);
				rectList.add(rect);
				i++;
			}
		}
		catch (Exception e) 
		{
			DrsLog.i("ui_", "exception", e);
		}
			
		long end_ = System.currentTimeMillis();
		
		return rectList;
	}
	
	/**
	 * The full screen width, which is wider than this view by its 20 scaled pixels of side
	 * margins.
	 */
	private int GetRowWidth()
	{
		int _rowWidth = UI_Global.GetScreenWidth(m_context);
		return _rowWidth;
	}
	
		

	/**
	 * Puts the first item at the top of the list, which ResetScrollPosition does not do.
	 */
	public void ResetPosition()
	{
		m_patientsLayout.setSelectionFromTop(0, 0);
	}
		
	/**
	 * Brings the last tapped patient into view if it is still in the display list; a result of -1
	 * means it was not found, and nothing happens.
	 */
	public void Scroll_to_prev_focused_pid()
	{
		int display_idx = Get_display_idx_of_pid(m_prevFocusPid);
		
		if(display_idx < 0) return;
		
		m_patientsLayout.setSelection(display_idx);
	}
	
	/**
	 * Toggles the image flag rather than setting it, saves it, and passes the new value to every
	 * created row and to the header. Each row recomputes the shared image size and lays itself out
	 * again, so the text indent changes too.
	 */
	public void SetShowImage()
	{
		m_bShowImage = !m_bShowImage;
		
		SaveIsShowImage();
		
		int cnt = m_recycledRowList.size();
		
		int i=0;
		while(i<cnt)
		{
			PatientRow patientRow = m_recycledRowList.get(i);
			patientRow.SetShowImage(m_bShowImage);
			
			i++;
		} 
		
		colHeaderLayout.SetShowImage(m_bShowImage);
	}
	
	/**
	 * Stored as an int under section DRSSD, key ShowImage: 1 means show, and any other value,
	 * including the default 0 when unset, means hide.
	 */
	public void LoadIsShowImage()
	{
		int defaultValue = 0;
		int savedValue = DrsIni.ReadInt("DRSSD", "ShowImage", defaultValue);
		
		if(savedValue == 1)
		{
			m_bShowImage = true;
		}
		else
		{
			m_bShowImage = false;
		}
	}
	
	public void SaveIsShowImage()
	{
		if(m_bShowImage == true)
		{
			DrsIni.WriteInt("DRSSD", "ShowImage", 1);
		}
		else
		{
			DrsIni.WriteInt("DRSSD", "ShowImage", 0);
		}
	}
	

	/**
	 * Asks the adapter to rebuild its rows; exceptions, such as a null adapter, are logged and
	 * ignored.
	 */
	public void RefreshListView()
	{
		try
		{
			BaseAdapter adapter = (BaseAdapter)m_patientsLayout.getAdapter();
			adapter.notifyDataSetChanged();			
		}
		catch(Exception e)
		{
			DrsLog.i("ui_bug", "exception",  e);
		}
	}
	
	/**
	 * One list row. In sentence mode it holds one wrapping text view with the chosen fields
	 * joined; in column mode it holds a TextView per field, placed by GetListItemRectList. Both
	 * keep the raw field strings and an image view at the top left. The set of views is chosen
	 * once, in the constructor, from UI_Global's mode, while later calls read the mode again.
	 */
	public class PatientRow extends RelativeLayout implements GestureDetector.OnGestureListener
	{  
		private Context m_context;
		
		private WrapTextView m_sentence_textView;
		
	 	private TextView rm_textView;
		private TextView bd_textView;
		private TextView name_textView;
		private TextView pid_textView;
		private TextView sex_textView;
		
		
		private TextView birthday_textView;
		private TextView yomi_textView;
		private TextView initial_textView;
		private TextView tel_textView;
		private TextView address_textView;

		
		
		private ImageView m_patientImageView;
		
		/**
		 * The last field values given to the row. GetSentence builds from them, and onSingleTapUp
		 * parses m_pid.
		 */
		private String m_rm, m_bd, m_patientName, m_pid, m_sex, m_birthday, m_yomi, m_initial, m_tel, m_address;

		private GestureDetector gestureScanner;
		
		/**
		 * Writes the outer view's image size, which all rows share, then lays out this row's text
		 * and image again.
		 */
		public void SetShowImage(boolean bShowImage)
		{
			if(bShowImage == true)
			{
				m_imageWidth = m_initImageWidth;
				m_imageHeight = m_initImageHeight;	
			}
			else
			{
				m_imageWidth = 0;
				m_imageHeight = 0;			
			}
			
			OrganizeTextViewLayout();
			OrganizeImageLayout();
		}
		
		public PatientRow(Context context)
		{
			super(context);
			m_context = context;
	        this.setClickable(true);
			InitializeControl();		
			gestureScanner = new GestureDetector(this);
		}

		public boolean onTouchEvent(MotionEvent me)  
		{  
			
			// Uses the same shared pinch state as the list, so a pinch that starts over a row
			// still zooms.
			if(DetectMultiTouch(me) == true) return true;
			gestureScanner.onTouchEvent(me);  
			return super.onTouchEvent(me); 
		}

		@Override  
		public boolean onDown(MotionEvent e)  
		{   
			CallBackPanel_AutoShowOrHideZoomControls();
	         return true;  
		}
		
		/**
		 * The same horizontal-fling mode switch as the list.
		 */
		@Override  
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)  
		{   
			if(Math.abs(velocityX) > Math.abs(velocityY) && velocityX > 0)
			{
				FingerFromRightToLeft();
			}
			else if(Math.abs(velocityX) > Math.abs(velocityY) && velocityX <= 0)
			{
				FingerFromLeftToRight();
			}
			
			return true;
		}
		
		@Override  
		public void onLongPress(MotionEvent e)  
		{
		}
		
		/**
		 * Unlike the list's handler, this one does not touch the zoom controls.
		 */
		@Override  
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)  
		{
			return true;
		}
		
		@Override  
		public void onShowPress(MotionEvent e)  
		{
		}
		
		/**
		 * The first tap on a row makes it the focused row and redraws the visible rows so the gray
		 * moves; tapping the focused row again opens the patient. Example: tap pid 12 to focus it,
		 * tap 12 again to open it, tap pid 7 to move the focus.
		 */
		@Override  
		public boolean onSingleTapUp(MotionEvent e)  
		{
			int pid = UI_Global.TryParseStringToInt(GetPid());
			
			if(m_prevFocusPid != pid)
			{                
				m_prevFocusPid = pid;
				m_patientsLayout.invalidateViews();
			}
			else
			{
				SelectPatient(pid);
			}
			
			m_patientsLayout.invalidate();
			return true;
		}
		
		/**
		 * Builds either the single sentence view or the ten column views, by the mode at
		 * construction. The image view is added last in both cases, so it draws above any text it
		 * overlaps.
		 */
		private void InitializeControl()
		{
			if(IsSentenceMode() == true)
			{
				m_sentence_textView = new WrapTextView(m_context);
				addView(m_sentence_textView);
				m_sentence_textView.SetSpacing(0, (float) 1.1);
				m_sentence_textView.SetIndent(false);
			}
			else
			{
				rm_textView = new TextView(m_context);
				bd_textView = new TextView(m_context);
				name_textView = new TextView(m_context);
				pid_textView = new TextView(m_context);
				sex_textView = new TextView(m_context);
				
				birthday_textView = new TextView(m_context);
				yomi_textView = new TextView(m_context);
				initial_textView = new TextView(m_context);
				tel_textView = new TextView(m_context);
				address_textView = new TextView(m_context);
				
				addView(rm_textView);
				addView(bd_textView);
				addView(name_textView);
				addView(pid_textView);
				addView(sex_textView);
				
				addView(birthday_textView);
				addView(yomi_textView);
				addView(initial_textView);
				addView(tel_textView);
				addView(address_textView);
			}
			
			m_patientImageView = new ImageView(m_context);
			addView(m_patientImageView);
		}
		
		public boolean IsSentenceMode()
		{
			return UI_Global.m_patientListInfoMode == UI_Global.PatientListInfoMode.SENTENCE_MODE;
		}
		
		/**
		 * Does nothing in column mode, where the sentence view is null.
		 */
		public void UpdateSentenceToTextView()
		{
			if(m_sentence_textView != null)
			{
				String sentence = GetSentence();
				m_sentence_textView.SetContentStr(sentence);
				m_sentence_textView.MakeLayout();
			}
		}
		
		/**
		 * Only sentence rows resize here; column text gets its size from SetTextView when the row
		 * is created.
		 */
		private void UpdateTextSize()
		{
			if(m_sentence_textView != null)
				m_sentence_textView.SetTextSize(m_textSize, true);
		}
		
		/**
		 * Fills the row width with a height that wraps the text; MakeLayout runs last, after size,
		 * text and text size are set.
		 */
		public void SetTextView(WrapTextView v, String text)
		{
			ViewGroup.LayoutParams _params = v.getLayoutParams();
			_params.width = LayoutParams.FILL_PARENT;
			_params.height = LayoutParams.WRAP_CONTENT; 

			v.setLayoutParams(_params);
			v.SetContentStr(text);
			v.setBackgroundColor(Color.WHITE);
			v.SetTextSize(m_textSize);
			v.MakeLayout();
		}
		
		/**
		 * Sets the position as RelativeLayout margins with a fixed size, then the text, a white
		 * background, the text color and the current m_textSize.
		 */
		public void SetTextView(TextView v, String text, int left, int top, int width, int height)
		{
			LayoutParams _params = (RelativeLayout.LayoutParams)v.getLayoutParams();

			_params.leftMargin = left;
			_params.topMargin = top;

			_params.width = width;
			_params.height = height;

			v.setLayoutParams(_params);
			v.setText(text);
			v.setBackgroundColor(Color.WHITE);
			v.setTextColor(textColor);
			v.setTextSize(m_textSize);
		}
				
		public void SetTextViewLayoutParams(TextView v, int left, int top, int width, int height)
		{
			LayoutParams _params = (RelativeLayout.LayoutParams)v.getLayoutParams();

			_params.leftMargin = left;
			_params.topMargin = top;

			_params.width = width;
			_params.height = height;

			v.setLayoutParams(_params);
		}
				
		/**
		 * Shows the checked views, hides the unchecked ones with GONE, then gets one rect per
		 * shown view from GetListItemRectList, indented by the image width, and applies each rect
		 * as margins and size. A null view or a rect count that differs from the view count stops
		 * early.
		 */
		private void OrganizeTextViewLayout(List<TextView> textViewList1, List<TextView> textViewList2, List<Integer> cellMinWidthList1)
		{
			// Half the row height per wrapped line: a wrapped cell is m_colHeight / 2 tall, and a
			// row on a single line stays m_colHeight tall.
			int line_height = m_colHeight / 2;
			
			// set visibility appropriately
			int screenWidth = UI_Global.GetScreenWidth(m_context);
			int cnt1 = textViewList1.size();
			int i=0;

			while(i<cnt1)
			{
				TextView view1 = textViewList1.get(i);


				if(view1 == null) return;
				
				view1.setVisibility(View.VISIBLE);
				i++;
			}
			
			int cnt2 = textViewList2.size();
			i=0;
			while(i<cnt2)
			{
				TextView view2 = textViewList2.get(i);
				if(view2 == null) return;
				view2.setVisibility(View.GONE);
				i++;
			}
			
			List<Rect> rectList = GetListItemRectList(GetRowWidth(), m_colHeight, cellMinWidthList1, line_height, m_imageWidth, 0);
			
			int cnt3 = rectList.size();
			if(cnt3 != cnt1)
			{
				DrsLog.i("ui_", "in PatientRow.OrganizeTextViewLayout(List<TextView> displayList, List<TextView> hideList, List<Integer> cellMinWidthList),      cnt3 is not cnt1");
				return;
			}
			
			
			int j = 0;
			while(j<cnt3)
			{
				Rect curRect = rectList.get(j); 
				
				TextView curTextView = textViewList1.get(j);
				
				SetTextViewLayoutParams(curTextView, curRect.left, curRect.top, curRect.width(), curRect.height());
				
				j++;
			}
		}
				
		/**
		 * In sentence mode the layout step is empty, and only the text is rebuilt from the current
		 * field selection.
		 */
		public void OrganizeTextViewLayout()
		{
			if(IsSentenceMode() == true)
			{
				OrganizeTextViewLayout_SentenceMode();
				UpdateSentenceToTextView();
			}
			else
				OrganizeTextViewLayout_ColumnMode();
		}
		
		public void OrganizeTextViewLayout_SentenceMode()
		{
			
		}
		
		
		/**
		 * Walks the field selection in its stored order, so the order set in the info dialog is
		 * the order of the cells. Indexes that match no field are skipped.
		 */
		public void OrganizeTextViewLayout_ColumnMode()
		{			
			List<UI_Global.CheckBoxInfo> infoList = Get_list_info();			
			if(infoList == null || infoList.size() == 0) return;
			
			List<TextView> textViewList1 = new LinkedList<TextView>();
			List<TextView> textViewList2 = new LinkedList<TextView>();
			List<Integer> cellMinWidthList1 = new LinkedList<Integer>();
			
			int cntInfoList = infoList.size();
			int k = 0;
			while(k<cntInfoList)
			{
				UI_Global.CheckBoxInfo info = infoList.get(k);
				TextView textView = null;
				int minWidth = 0;
				
				if(info.m_idx == UI_Global.INDEX_NAME)
				{
					textView = name_textView;
					minWidth = m_colWidthName;
				}
				else if(info.m_idx == UI_Global.INDEX_PID)
				{
					textView = pid_textView;
					minWidth = m_colWidthPid;
				}
				else if(info.m_idx == UI_Global.INDEX_SEX)
				{
					textView = sex_textView;
					minWidth = m_colWidthSex;
				}
				else if(info.m_idx == UI_Global.INDEX_YOMI)
				{
					textView = yomi_textView;
					minWidth = m_colWidthYomi;
				}
				else if(info.m_idx == UI_Global.INDEX_INITIAL)
				{
					textView = initial_textView;
					minWidth = m_colWidthInitial;
				}
				else if(info.m_idx == UI_Global.INDEX_BIRTHDAY)
				{
					textView = birthday_textView;
					minWidth = m_colWidthBirthday;
				}
				else if(info.m_idx == UI_Global.INDEX_RM)
				{
					textView = rm_textView;
					minWidth = m_colWidthRm;
				}
				else if(info.m_idx == UI_Global.INDEX_BD)
				{
					textView = bd_textView;
					minWidth = m_colWidthBd;
				}
				else if(info.m_idx == UI_Global.INDEX_TEL)
				{
					textView = tel_textView;
					minWidth = m_colWidthTel;
				}
				else if(info.m_idx == UI_Global.INDEX_ADDRESS)
				{
					textView = address_textView;
					minWidth = m_colWidthAddress;
				}
				
				if(textView != null)
				{
					if(info.m_bChecked == true)
					{
						textViewList1.add(textView);
						cellMinWidthList1.add(minWidth);
					}
					else
					{
						textViewList2.add(textView);
					}
				}
				
				
				k++;
			}
			
			OrganizeTextViewLayout(textViewList1, textViewList2, cellMinWidthList1);
		}
		

		/**
		 * Pins the image to the row's top left at the current shared size, 0 by 0 when images are
		 * hidden.
		 */
		public void OrganizeImageLayout()
		{			
			if(m_patientImageView == null) return;
		
			RelativeLayout.LayoutParams _params = (RelativeLayout.LayoutParams)m_patientImageView.getLayoutParams();

			_params.leftMargin = 0;
			_params.topMargin = 0;

			_params.width = m_imageWidth;
			_params.height = m_imageHeight;

			m_patientImageView.setLayoutParams(_params);
		}

		
		/**
		 * First fill of a new row: stores the fields, sets up the views for the row's mode and
		 * lays them out. Later updates go through SetTextOfTextView, which keeps the layout.
		 */
		public void AddTextViews(String rm, String bd, String name, String pid, String sex, String birthday, String yomi, String initial, String tel, String address)
		{
			if(IsSentenceMode() == true)
				AddTextViews_SentenceMode(rm, bd, name, pid, sex, birthday, yomi, initial, tel, address);
			else
				AddTextViews_ColumnMode(rm, bd, name, pid, sex, birthday, yomi, initial, tel, address);
		}

		public void AddTextViews_SentenceMode(String rm, String bd, String name, String pid, String sex, String birthday, String yomi, String initial, String tel, String address)
		{
			m_rm = rm;
			m_bd = bd;
			m_patientName = name;
			m_pid = pid;
			m_sex = sex;
			
			m_birthday = birthday;
			m_yomi = yomi;
			m_initial = initial;
			m_tel = tel;
			m_address = address;
			
			String sentence = GetSentence();
			
			SetTextView(m_sentence_textView, sentence);
			
			OrganizeTextViewLayout();
		}
		
		public void AddTextViews_ColumnMode(String rm, String bd, String name, String pid, String sex, String birthday, String yomi, String initial, String tel, String address)
		{
			m_rm = rm;
			m_bd = bd;
			m_patientName = name;
			m_pid = pid;
			m_sex = sex;
			
			m_birthday = birthday;
			m_yomi = yomi;
			m_initial = initial;
			m_tel = tel;
			m_address = address;
			
			// Zero size at first; OrganizeTextViewLayout gives the checked views their real rects
			// right after.
			SetTextView(rm_textView, rm, 0, 0, 0, 0);
			SetTextView(bd_textView, bd, 0, 0, 0, 0);
			SetTextView(name_textView, name, 0, 0, 0, 0);
			SetTextView(pid_textView, pid, 0, 0, 0, 0);
			SetTextView(sex_textView, sex, 0, 0, 0, 0);
			SetTextView(birthday_textView, birthday, 0, 0, 0, 0);
			SetTextView(yomi_textView, yomi, 0, 0, 0, 0);
			SetTextView(initial_textView, initial, 0, 0, 0, 0);
			SetTextView(tel_textView, tel, 0, 0, 0, 0);
			SetTextView(address_textView, address, 0, 0, 0, 0);
			
			OrganizeTextViewLayout();
		}
		
		/**
		 * Joins the checked fields in selection order, each followed by three spaces, and trims
		 * the ends. Example: Name X and Pid 12 checked, Sex unchecked, gives X   12.
		 */
		public String GetSentence()
		{
			List<UI_Global.CheckBoxInfo> infoList = Get_list_info();			
			if(infoList == null || infoList.size() == 0) return "";
			
			String sentence = "";
			
			int k = 0;
			int cnt = infoList.size();
			while(k<cnt)
			{
				UI_Global.CheckBoxInfo info = infoList.get(k);
				String content = "";
				
				if(info.m_bChecked == true)
				{
					if(info.m_idx == UI_Global.INDEX_NAME)
					{
						content = m_patientName;
					}
					else if(info.m_idx == UI_Global.INDEX_PID)
					{
						content = m_pid;
					}
					else if(info.m_idx == UI_Global.INDEX_SEX)
					{
						content = m_sex;
					}
					else if(info.m_idx == UI_Global.INDEX_YOMI)
					{
						content = m_yomi;
					}
					else if(info.m_idx == UI_Global.INDEX_INITIAL)
					{
						content = m_initial;
					}
					else if(info.m_idx == UI_Global.INDEX_BIRTHDAY)
					{
						content = m_birthday;
					}
					else if(info.m_idx == UI_Global.INDEX_RM)
					{
						content = m_rm;
					}
					else if(info.m_idx == UI_Global.INDEX_BD)
					{
						content = m_bd;
					}
					else if(info.m_idx == UI_Global.INDEX_TEL)
					{
						content = m_tel;
					}
					else if(info.m_idx == UI_Global.INDEX_ADDRESS)
					{
						content = m_address;
					}
					
					content += "   ";
					sentence += content;
				}
				
				k++;
			}
			
			sentence = sentence.trim();
			return sentence;
		}
		
		
		
		
		/**
		 * Swaps in the patient's image. A null argument becomes an empty ImageView, the old view
		 * is removed first, and the new one is added before its params are read, so they are
		 * RelativeLayout params. It starts at zero size, then OrganizeImageLayout sets the real
		 * size.
		 */
		public void AddImageView(ImageView imageView)
		{
			if(imageView == null) imageView = new ImageView(m_context);
			
			if(m_patientImageView != null)
			{
				removeView(m_patientImageView);
			}
			
			m_patientImageView = imageView;
			addView(m_patientImageView);
			LayoutParams _params = (LayoutParams)m_patientImageView.getLayoutParams();
			_params.leftMargin = 0;
			_params.topMargin = 0;
			
			_params.width = 0;
			_params.height = 0;
			m_patientImageView.setLayoutParams(_params);
			m_patientImageView.setBackgroundColor(Color.WHITE);
			
			OrganizeImageLayout();
		}
		
				
		/**
		 * Changes texts only; column positions stay as the last OrganizeTextViewLayout left them.
		 */
		public void SetTextOfTextView(String rm, String bd, String name, String pid, String sex, String birthday, String yomi, String initial, String tel, String address)
		{
			if(IsSentenceMode() == true)
				SetTextOfTextView_SentenceMode(rm, bd, name, pid, sex, birthday, yomi, initial, tel, address);
			else
				SetTextOfTextView_ColumnMode(rm, bd, name, pid, sex, birthday, yomi, initial, tel, address);
		}
		
		
		/**
		 * Requires the row to have been built in sentence mode, so that m_sentence_textView
		 * exists.
		 */
		public void SetTextOfTextView_SentenceMode(String rm, String bd, String name, String pid, String sex, String birthday, String yomi, String initial, String tel, String address)
		{
			m_rm = rm;
			m_bd = bd;
			m_patientName = name;
			m_pid = pid;
			m_sex = sex;
			
			m_birthday = birthday;
			m_yomi = yomi;
			m_initial = initial;
			m_tel = tel;
			m_address = address;
			
			String sentence = GetSentence();
			m_sentence_textView.SetContentStr(sentence);
			m_sentence_textView.MakeLayout();
		}
		
		/**
		 * Requires the row to have been built in column mode, so that the ten TextViews exist.
		 */
		public void SetTextOfTextView_ColumnMode(String rm, String bd, String name, String pid, String sex, String birthday, String yomi, String initial, String tel, String address)
		{
			m_rm = rm;
			m_bd = bd;
			m_patientName = name;
			m_pid = pid;
			m_sex = sex;
			
			m_birthday = birthday;
			m_yomi = yomi;
			m_initial = initial;
			m_tel = tel;
			m_address = address;

			rm_textView.setText(rm);
			bd_textView.setText(bd);
			name_textView.setText(name);
			pid_textView.setText(pid);
			sex_textView.setText(sex);
			
			birthday_textView.setText(birthday);
			yomi_textView.setText(yomi);
			initial_textView.setText(initial);
			tel_textView.setText(tel);
			address_textView.setText(address);
		}

		/**
		 * These getters return the values last stored by AddTextViews or SetTextOfTextView.
		 */
		public String GetRm()
		{
			return m_rm;
		}

		public String GetBd()
		{
			return m_bd;
		}
		
		public String GetPatientName()
		{
			return m_patientName;
		}

		public String GetPid()
		{
			return m_pid;
		}

		public String GetSex()
		{
			return m_sex;
		}
		
		public String GetBirthday()
		{
			return m_birthday;
		}
		
		public String GetYomi()
		{
			return m_yomi;
		}
		
		public String GetInitial()
		{
			return m_initial;
		}
		
		public String GetTel()
		{
			return m_tel;
		}
		
		public String GetAddress()
		{
			return m_address;
		}
	}

	public void SetZoomFactor_ColHeaderLayout(float zoomRatio)
	{
		colHeaderLayout.SetZoomFactor(zoomRatio);
	}

	/**
	 * The text size becomes the base times the factor, cut to a whole number: base 18 with factor
	 * 1.25 gives 22. Rows pick it up when the adapter rebuilds them, and the header gets the same
	 * factor.
	 */
	public void SetZoomFactor(float zoomFactor)
	{
		m_zoomFactor = zoomFactor;

		m_textSize = (int) (m_textSize_zoom_0*m_zoomFactor);

		UpdateFont_PatientsLayout(m_textSize);
		SetZoomFactor_ColHeaderLayout(zoomFactor);
	}

	public float GetZoomFactor()
	{
		return m_zoomFactor;
	}

	/**
	 * Rows read m_textSize in getView, so notifying the adapter is enough to apply the new size.
	 */
	public void UpdateFont_PatientsLayout(float fontSize)
	{
		m_patientsLayout.NotifyAdapterDataSetChanged();
	}

	public void setPoints(MotionEvent event) 
	{
		UI_Global.MultiTouchMotionEvent.setPointsFromMotionEvent(event, m_touchPoints);
	}

	/**
	 * Zooms in when the fingers spread by more than m_min_pinch_distance and out when they close
	 * by more than it; for example, 200 to 215 zooms in, and 200 to 195 does nothing.
	 */
	public void Pinch(int originalDistance, int newDistance)
	{
		int diff = newDistance - originalDistance;

		if(diff > m_min_pinch_distance)
			CallBackPanel_ZoomIn();
		else if(diff < -m_min_pinch_distance)
			CallBackPanel_ZoomOut();
	}

	/**
	 * Tracks a two-finger gesture across events: a second pointer going down starts it and stores
	 * the points, and the first pointer going up ends it and zooms. Returns true while the gesture
	 * is active, telling the caller to drop the event; the pointer-up event itself returns false.
	 */
	private boolean DetectMultiTouch(MotionEvent me)
	{		
		boolean isActionPointerDown = (me.getAction() & UI_Global.MultiTouchMotionEvent.ACTION_MASK) == UI_Global.MultiTouchMotionEvent.ACTION_POINTER_DOWN;
		boolean isActionPointerUp = (me.getAction() & UI_Global.MultiTouchMotionEvent.ACTION_MASK) == UI_Global.MultiTouchMotionEvent.ACTION_POINTER_UP;

		if(isActionPointerDown)
		{
			m_isMultiTouch = true;
			setPoints(me);			
		}				
		else if(isActionPointerUp)
		{
			if(Detect_part1_MultiTouch(me) == false) return false;
		}

		if(m_isMultiTouch) return true;
		return false;		
	}
	
	/**
	 * Only a pinch that starts and ends with exactly two pointers zooms, comparing the distance at
	 * pointer-down with the distance now, both cut to ints. Returns false only when m_touchPoints
	 * is null.
	 */
	private boolean Detect_part1_MultiTouch(MotionEvent me)
	{
		m_isMultiTouch = false;
		
		if(m_touchPoints == null) 
		{
			DrsLog.i("ui_bug", "PatientListView      onTouchEvent(MotionEvent me), m_touchPoints is null");
			return false;
			
		}
		
		int originalPointerCnt = m_touchPoints.size();
		int newPointerCnt = UI_Global.MultiTouchMotionEvent.getPointerCount(me);
		if(originalPointerCnt == 2 && newPointerCnt == 2)
		{
			float originalTPDW = (float)UI_Global.MultiTouchMotionEvent.GetDistanceFromTouchPointsList(m_touchPoints);
		    float newTPDW = (float)UI_Global.MultiTouchMotionEvent.GetTwoPointDistance(me);
		    Pinch((int)originalTPDW, (int)newTPDW);
		}
		
		return true;
	}

	/**
	 * Linear scan; returns the first display index holding pid, or -1.
	 */
	private int Get_display_idx_of_pid(int pid)
	{
		if(m_displayPatientList == null) return -1;

		int rtn_idx = -1;
		int cnt = m_displayPatientList.size();

		for(int i=0; i<cnt; i++)
		{
			Patient patient = m_displayPatientList.get(i);
			int cur_pid = patient.GetPid();

			if(cur_pid == pid)
			{
				rtn_idx = i;
				break;
			}
		}
		
		return rtn_idx;
	}
	

	/**
	 * A draggable checkbox list for the selection dialog, backed by a DragInfoAdapter over the
	 * given list. Get_list_info returns that adapter's list, or null if a different adapter is
	 * set.
	 */
	private class InfoSelectionListView extends DragInfoListView
	{
		public InfoSelectionListView(Context context, List<UI_Global.CheckBoxInfo> list_info)
		{
			super(context);

			setBackgroundColor(Color.WHITE);
			setAdapter(new DragInfoAdapter(PatientListView.this.m_context, list_info));
		}

		public List<UI_Global.CheckBoxInfo> Get_list_info()
		{
			ListAdapter listAdapter = this.getAdapter();
			if(listAdapter instanceof DragInfoAdapter)
				return ((DragInfoAdapter)listAdapter).Get_list_info();
			else
				return null;
		}
	}
	
	/**
	 * The default field selection, in this order: Name, Pid, Sex, Yomi, Initial and Birthday
	 * shown; Rm, Bd, Tel and Address hidden.
	 */
	public static List<UI_Global.CheckBoxInfo> GetDefaultCheckBoxInfoList()
	{
		List<UI_Global.CheckBoxInfo> list = new LinkedList<UI_Global.CheckBoxInfo>();
		
		list.add(new UI_Global.CheckBoxInfo("Name", true, UI_Global.INDEX_NAME, false));
		list.add(new UI_Global.CheckBoxInfo("Pid", true, UI_Global.INDEX_PID, false));
		list.add(new UI_Global.CheckBoxInfo("Sex", true, UI_Global.INDEX_SEX, true));
		list.add(new UI_Global.CheckBoxInfo("Yomi", true, UI_Global.INDEX_YOMI, true));
		list.add(new UI_Global.CheckBoxInfo("Initial", true, UI_Global.INDEX_INITIAL, true));
		list.add(new UI_Global.CheckBoxInfo("Birthday", true, UI_Global.INDEX_BIRTHDAY, true));
		list.add(new UI_Global.CheckBoxInfo("Rm", false, UI_Global.INDEX_RM, true));
		list.add(new UI_Global.CheckBoxInfo("Bd", false, UI_Global.INDEX_BD, true));
		list.add(new UI_Global.CheckBoxInfo("Tel", false, UI_Global.INDEX_TEL, true));
		list.add(new UI_Global.CheckBoxInfo("Address", false, UI_Global.INDEX_ADDRESS, true));
		
		return list;
	}
	
	/**
	 * Prefers the selection stored in UI_Global.PreferenceInfo and falls back to a new default
	 * list when none is set.
	 */
	private List<UI_Global.CheckBoxInfo> Get_list_info()
	{
		List<UI_Global.CheckBoxInfo> list_info = UI_Global.PreferenceInfo.m_list_patientInfoSelection;
		if(list_info == null)
			list_info = GetDefaultCheckBoxInfoList();
		
		return list_info;
	}
	

	/**
	 * The dialog edits clones of the current selection, so Cancel leaves the preferences
	 * untouched. OK stores the edited list in PreferenceInfo, updates its indexes, saves it
	 * through Main and lays out every row again; if any step throws, it is logged and the steps
	 * after it are skipped.
	 */
	public void ShowInfoSelectionDialog()
	{
		List<UI_Global.CheckBoxInfo> new_list_info = new LinkedList<UI_Global.CheckBoxInfo>();
		List<UI_Global.CheckBoxInfo> org_list_info = Get_list_info();
		int org_size = org_list_info.size();
		for(int i=0; i<org_size; i++)
		{
			UI_Global.CheckBoxInfo org_info = org_list_info.get(i);
			new_list_info.add(org_info.Clone());
		}

		final InfoSelectionListView listView = new InfoSelectionListView(m_context, new_list_info);

		AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
		builder.setTitle("Patient Information")
		.setView(listView)
		.setCancelable(true)
		.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1) 
			{				
				try
				{
					
					List<UI_Global.CheckBoxInfo> updated_list_info = listView.Get_list_info();
					UI_Global.PreferenceInfo.m_list_patientInfoSelection = updated_list_info;
					
					UI_Global.PreferenceInfo.UpdateIndexOfPatientInfoSelection();					
					UI_Global.PreferenceInfo.UpdateColumnIndexConstants();
					((Main)m_context).SavePatientInfoSelection(true, updated_list_info);
					
					OrganizeTextViewLayout();
					OrganizeImageLayout();
				}
				catch(Exception e)
				{
					DrsLog.i("ui_", "exception", e);
				}
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				//do nothing
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Forwarded only when the parent panel is a PatientListPanel; otherwise nothing happens.
	 */
	private void CallBackPanel_AutoShowOrHideZoomControls()
	{
		if(m_parentPanel instanceof PatientListPanel == false) return;
		PatientListPanel parentPanel = (PatientListPanel)m_parentPanel;
		parentPanel.AutoShowOrHideZoomControls();
	}
	
	/**
	 * The zoom callbacks from Pinch reach the parent panel through the same check.
	 */
	private void CallBackPanel_ZoomIn()
	{
		if(m_parentPanel instanceof PatientListPanel == false) return;
		PatientListPanel parentPanel = (PatientListPanel)m_parentPanel;
		parentPanel.ZoomIn();
	}
	
	private void CallBackPanel_ZoomOut()
	{
		if(m_parentPanel instanceof PatientListPanel == false) return;
		PatientListPanel parentPanel = (PatientListPanel)m_parentPanel;
		parentPanel.ZoomOut();
	}
	
	
}
