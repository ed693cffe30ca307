package com.jalvaza.androidDrs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.jalvaza.androidDrs.SD_Helper.ViewHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The context given to the constructor is cast to Activity and, when zooming, to I_SD_ACT, so it
 * must implement both for zoom saving to work; IKarteViewer_ACT is optional and only checked on
 * flings.
 */
public class KarteViewerPanel extends RelativeLayout implements
		GestureDetector.OnGestureListener, Temp_inf.I_SD_Panel {

	public static final int INIT_LOADING_DAYS			= 0;

	public static final String KEIKA_TAB				= "KEIKA_TAB";
	public static final String SHOHOU_KENSA_TAB			= "SHOHOU_KENSA_TAB";
	public static final String SHOKEN_TAB				= "SHOKEN_TAB";

	public static final String CONTACT_TAB				= "CONTACT_TAB";
	/**
	 * Static, so it is shared by all panels; InitTabHost reads it once, so a change only affects
	 * panels built afterwards.
	 */
	private static boolean m_bShowContactTab			= true;
	/**
	 * Static and shared by all panels: when true the patient strip shows the long info string with
	 * address and tel, otherwise the short two-line one; SwitchPatientInfoLayoutText flips it.
	 */
	private static boolean m_bShowTelAddress			= false;

	public static boolean m_bIsLoadingNextCvisit;

	/**
	 * Static counters that cap error logging at five entries each across all panels: m_err1_count
	 * for KarteTabHost.onLayout, m_err2_count for SetDisplayTextSize.
	 */
	static private int m_err1_count = 0;
	static private int m_err2_count = 0;

	private int m_nScreenH;
	private int m_nScreenW;

	private Activity m_parentActivity;
	private RelativeLayout m_parentLayout;
	private Context m_context;
	private Patient m_activePatient;
	private FrameLayout m_contentFrameLayout;

	private Display m_display;

	private PatientInfoLayout m_patientInfoLayout;
	private KarteTabHost m_tabHost;
	private TabWidget m_tabWidget;
	private PatientInfoTextView m_textView_patientInfo;
	private ShohouKensaListView m_shohouKensaListView;

	private ShokenListView_Factory.IShokenListView m_shokenListView;
	/**
	 * Public so the same listener object is registered in InitTabHost; it prunes list items when
	 * the shohou/kensa or shoken tab is selected.
	 */
	public OnKarteViewerTabChangeListener m_onTabChangeListener = new OnKarteViewerTabChangeListener();
	private SD_KeikaView m_keika_view;

	private ZoomControls m_zoomControls;
	/**
	 * Read by the timer tick: true means the next tick hides the controls, false means the next
	 * tick only re-arms it; touches and zoom button clicks clear it.
	 */
	private boolean m_bMakeZoomControlsDisappear = true;

	private KeikaLayout m_keikaLayout;
	private KeikaScrollView m_KeikaScrollView;

	private ContactLayout m_contactLayout;
	private ContactScrollView m_ContactScrollView;

	private CustomProgressBar m_progressBar;

	private Document temp_xml;
	private List<Document> temp_xml_list;
	private boolean m_bInit_tempxml = false;

	/**
	 * Unscaled defaults; the constructor passes each through UI_Global.AdjustByDensityAndResol
	 * before use, so compare against the m_ fields, not these.
	 */
	private final int DEFAULT_PATIENT_INFO_HEIGHT = 70;
	private final int DEFAULT_KARTE_VIEWER_TEXT_SIZE = 21;
	private final int DEFAULT_PATIENT_INFO_MAX_TEXT_SIZE = 40;
	private final int DEFAULT_CONTENT_MAX_TEXT_SIZE = 60;
	private final int DEFAULT_CONTENT_MIN_TEXT_SIZE = 4;
	private final int DEFAULT_TAB_MAX_HEIGHT = 56;
	private final int DEFAULT_TAB_MIN_HEIGHT = 36;
	private final int DEFAULT_TAB_MAX_TEXT_SIZE = 26;
	private final int DEFAULT_TAB_MIN_TEXT_SIZE = 14;
	private final int DEFAULT_MIN_PINCH_DISTANCE = 20;
	private final int DEFAULT_TAB_PADDING = 6;
	private final int DEFAULT_ZOOM_BUTTON_TEXT_SIZE = 13;

	/**
	 * Line spacing used by the table text views: no extra pixels and a 0.92 multiplier, which
	 * packs lines slightly tighter than normal.
	 */
	private final float m_lineSpacingAdd = 0;
	private final float m_lineSpacingMult = 0.92f;

	private int m_patientInfoMaxTextSize;
	private int m_contentMaxTextSize;
	private int m_contentMinTextSize;
	private int m_tabMaxHeight;
	private int m_tabMinHeight;
	private int m_tabMaxTextSize;
	private int m_tabMinTextSize;
	/**
	 * Final because it is only set in the constructor; Pinch needs the finger spacing to change by
	 * more than this scaled amount before it zooms.
	 */
	private final int m_min_pinch_distance;
	private int m_tab_padding;
	private int m_zoom_button_textSize;

	/**
	 * The master content text size, seeded from the saved doctor-mode zoom level; tab text, tab
	 * height and patient info size are all derived from it.
	 */
	private int m_karteViewerTextSize;
	private int m_patientInfoHeight;
	private int m_tab_textSize;
	private int m_tabHeight;

	/**
	 * Initialised false, so a tap on the patient strip only shows the zoom controls; when true the
	 * same tap also toggles the short and long patient info text.
	 */
	private boolean m_bEnableSwitchPatientInfoLayoutText = false;
	private String m_strPatientInfo1 = "";
	private String m_strPatientInfo2 = "";

	private boolean m_bStopLoadingCvisit = false;

	/**
	 * Replaced by AutoShowOrHideZoomControls each time the controls are shown, because a cancelled
	 * Timer cannot schedule again and a TimerTask cannot be scheduled twice.
	 */
	private Timer m_zoomControlsDisplayTimer = new Timer();
	ZoomControlsTimerTask m_task = new ZoomControlsTimerTask();

	private GestureDetector gestureScanner;

	/**
	 * Set on a second finger down and cleared on a finger up; while set, onTouchEvent swallows
	 * events so the gesture detector does not see pinch motion as a scroll or fling.
	 */
	private boolean m_isMultiTouch = false;
	private ArrayList<PointF> m_touchPoints = new ArrayList<PointF>();

	/**
	 * Saves the current pointer positions so a later pointer-up can compare the spacing at the
	 * start and end of a pinch.
	 */
	public void setPoints(MotionEvent me)
	{
		UI_Global.MultiTouchMotionEvent.setPointsFromMotionEvent(me, m_touchPoints);
	}

	/**
	 * Handles touches that reach the panel itself; the inner scroll views repeat the same pattern
	 * and also hand events on to ScrollView.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me)
	{
		final int action = me.getAction();

	    // Masking strips the pointer index bits from the action so pointer-down and pointer-up
	    // match no matter which finger moved.
	    final int nActionMasked = action & UI_Global.MultiTouchMotionEvent.ACTION_MASK;
		if (nActionMasked == UI_Global.MultiTouchMotionEvent.ACTION_POINTER_DOWN)
		{
			m_isMultiTouch = true;

			setPoints(me);
		}
		else if (nActionMasked == UI_Global.MultiTouchMotionEvent.ACTION_POINTER_UP)
		{
			// Cleared before the pinch test so the remaining finger's later events go back to the
			// gesture detector.
			m_isMultiTouch = false;

			if (m_touchPoints == null)
			{
				DrsLog.i("ui_", "in KeikaScrollView.onTouchEvent(MotionEvent me), m_touchPoints is null");
				return true;
			}

			int nOld = m_touchPoints.size();
			// A pointer-up event still carries the finger being lifted, so a two-finger pinch
			// reports 2 here and a three-finger gesture is ignored.
			int nNew = UI_Global.MultiTouchMotionEvent.getPointerCount(me);

			// Example: spacing 100 at pointer-down and 130 now, with a threshold of 20, gives a
			// difference of 30, so Pinch zooms in; 100 to 90 is only 10 and changes nothing.
			if (nOld == 2 && nNew == 2)
			{
				float fOldDistance = (float)UI_Global.MultiTouchMotionEvent.GetDistanceFromTouchPointsList(m_touchPoints);
				float fNewDistance = (float)UI_Global.MultiTouchMotionEvent.GetTwoPointDistance(me);
				Pinch( (int)fOldDistance , (int)fNewDistance );
			}
		}

		// Returning true consumes the event, so a multi-touch sequence never reaches the gesture
		// detector's fling handling.
		if ( m_isMultiTouch )
			return true;
		else
			return gestureScanner.onTouchEvent(me);
	}

	/**
	 * Guards one-time creation of m_contactLayout; the factory can build new scroll views but
	 * reuses this layout.
	 */
	private boolean m_bInit_textView_contact = false;

	// below variables keep the current contact info data.
	private String m_curr_contact_info_tel = null;
	private String m_curr_contact_info_addr = null;
	private List<ContactMemo> m_curr_contact_info_other_contact = null;

	/**
	 * Set by Prepare_view_keika once m_keikaLayout exists; PrintPatientHistory only pushes keika
	 * data after that.
	 */
	private boolean m_bInit_textView_keika = false;

	/**
	 * Adds itself to parentLayout, fills in the scaled size limits, then builds the tab host and
	 * children; the gesture detector is created last.
	 */
	public KarteViewerPanel(Context context, RelativeLayout parentLayout)
	{
		super(context);

		m_parentActivity = (Activity)context;
		m_parentLayout = parentLayout;
		m_context = context;

		// Each bound is scaled once here, so the zoom limits and tab size clamps are in the same
		// units as m_karteViewerTextSize.
		m_patientInfoMaxTextSize = UI_Global.AdjustByDensityAndResol( DEFAULT_PATIENT_INFO_MAX_TEXT_SIZE , context );
		m_contentMaxTextSize = UI_Global.AdjustByDensityAndResol( DEFAULT_CONTENT_MAX_TEXT_SIZE , context );
		m_contentMinTextSize = UI_Global.AdjustByDensityAndResol( DEFAULT_CONTENT_MIN_TEXT_SIZE , context );
		m_tabMaxHeight = UI_Global.AdjustByDensityAndResol( DEFAULT_TAB_MAX_HEIGHT , context );
		m_tabMinHeight = UI_Global.AdjustByDensityAndResol( DEFAULT_TAB_MIN_HEIGHT , context );
		m_tabMaxTextSize = UI_Global.AdjustByDensityAndResol( DEFAULT_TAB_MAX_TEXT_SIZE , context );
		m_tabMinTextSize = UI_Global.AdjustByDensityAndResol( DEFAULT_TAB_MIN_TEXT_SIZE , context );
		m_min_pinch_distance = UI_Global.AdjustByDensityAndResol( DEFAULT_MIN_PINCH_DISTANCE, context );
		m_tab_padding = UI_Global.AdjustByDensityAndResol( DEFAULT_TAB_PADDING, context );
		m_zoom_button_textSize = UI_Global.AdjustByDensityAndResol( DEFAULT_ZOOM_BUTTON_TEXT_SIZE, context );

		// Taken as is from the saved preference, without scaling, so a saved zoom level is
		// restored exactly.
		m_karteViewerTextSize = UI_Global.PreferenceInfo.m_zoomLevelDoctorMode;
		m_patientInfoHeight = UI_Global.AdjustByDensityAndResol( DEFAULT_PATIENT_INFO_HEIGHT , context );
		// Both derived sizes need m_karteViewerTextSize already set; CalSuitableTabHeight reads
		// the field rather than its argument.
		m_tab_textSize = CalSuitableTabTextSize( m_karteViewerTextSize );
		m_tabHeight = CalSuitableTabHeight( m_karteViewerTextSize );

		// The panel attaches itself to the given parent, so callers must not add it again.
		parentLayout.addView(this , new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT , RelativeLayout.LayoutParams.FILL_PARENT));

		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int height = display.getHeight();
		int width = display.getWidth();

		// Only stored here; GetCurrentOrientation and SetCurrentOrientation let callers track
		// rotation.
		m_currentOrientation = UI_Global.GetOrientation2( m_context );

		setBackgroundColor(Color.WHITE);

		// Makes the panel take the full touch stream, so onTouchEvent and the gesture callbacks
		// see down, move and up events.
		setClickable( true );

		InitializeControl( context );

		gestureScanner = new GestureDetector( this );
	}

	/**
	 * Any touch on the panel shows the zoom controls or keeps visible ones from hiding; returning
	 * true lets the detector go on to report scrolls and flings.
	 */
	public boolean onDown(MotionEvent e)
	{
		AutoShowOrHideZoomControls();

		return true;
	}

	/**
	 * A fling is only used to decide on switching to nurse mode; see CheckAndSwitchMode for the
	 * thresholds.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		CheckAndSwitchMode( velocityX , velocityY );

		return true;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		AutoShowOrHideZoomControls();

		return true;
	}

	public void onLongPress(MotionEvent e)			{}
	public void onShowPress(MotionEvent e)			{}
	public boolean onSingleTapUp(MotionEvent e)		{	return true;	}

	/**
	 * The two list views are made before InitTabHost because the shohou/kensa and shoken tab
	 * factories return these existing objects rather than creating new ones.
	 */
	private void InitializeControl( Context context )
	{
		m_shohouKensaListView = new ShohouKensaListView( context , this );

		m_shokenListView = Get_IShokenListView_instance();

		m_display = ( (Activity) context).getWindowManager().getDefaultDisplay();
		m_nScreenW = m_display.getWidth();
		m_nScreenH = m_display.getHeight();

		InitTabHost();
	}

	private int m_currentOrientation;

	public int GetCurrentOrientation()
	{
		return m_currentOrientation;
	}

	public void SetCurrentOrientation(int ori)
	{
		m_currentOrientation = ori;
	}

	/**
	 * Sorts Integers in descending order: compare(3, 5) returns 2, so 5 sorts before 3.
	 */
	class IntCompare implements Comparator
	{
		public int compare( Object o1 , Object o2 )
		{
			Integer int1 = (Integer)o1;
			Integer int2 = (Integer)o2;
			return int2 - int1;
		}
	}

	/**
	 * Builds a new ContactScrollView each time the TabHost requests the contact tab, but reuses
	 * one ContactLayout and refills it from the stored m_curr_contact_info_* fields.
	 */
	private TabHost.TabContentFactory m_content_contact = new TabHost.TabContentFactory()
	{
		public View createTabContent(String tag)
		{
			ContactScrollView sv = new ContactScrollView( m_parentActivity );
			m_ContactScrollView = sv;
			sv.setLayoutParams( new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT , RelativeLayout.LayoutParams.MATCH_PARENT ) );

			// The layout is created lazily here, so PrintPatientHistory calls made before this
			// point only store the contact data.
			if ( !m_bInit_textView_contact )
			{
				m_contactLayout = new ContactLayout( m_context , m_karteViewerTextSize );
				m_bInit_textView_contact = true;
			}

			// Fills the layout from the last stored tel, address and memo list; if no memo list
			// was stored yet, SetTextView leaves it empty.
			m_contactLayout.SetTextView( m_curr_contact_info_tel , m_curr_contact_info_addr , m_curr_contact_info_other_contact );
			m_contactLayout.SetTextSize( m_karteViewerTextSize );

			sv.addView( m_contactLayout , new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.WRAP_CONTENT ) );

			return sv;
		}
	};

	/**
	 * Creates the keika scroll view and wraps m_keikaLayout in it; Prepare_view_keika makes sure
	 * that layout exists first.
	 */
	private TabHost.TabContentFactory m_content1 = new TabHost.TabContentFactory()
	{
		public View createTabContent(String tag)
		{
			KeikaScrollView sv = new KeikaScrollView( m_parentActivity );
			m_KeikaScrollView = sv;
			sv.setLayoutParams( new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT , RelativeLayout.LayoutParams.MATCH_PARENT ) );

			// After this, m_bInit_textView_keika is true and later PrintPatientHistory calls push
			// keika data into the layout.
			Prepare_view_keika();

			sv.addView( Get_content_view_for_TabContent_1() , new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.WRAP_CONTENT ) );

			return sv;
		}
	};

	/**
	 * Returns the shared shohou/kensa list view rather than a new one, so rows added before the
	 * tab is shown are kept.
	 */
	private TabHost.TabContentFactory m_content2 = new TabHost.TabContentFactory()
	{
		public View createTabContent(String tag)
		{
			m_shohouKensaListView.setLayoutParams( new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT , RelativeLayout.LayoutParams.MATCH_PARENT ) );
			m_shohouKensaListView.setCacheColorHint( Color.WHITE );
			m_shohouKensaListView.setVerticalScrollBarEnabled( false );

			return m_shohouKensaListView;
		}
	};

	/**
	 * Wraps the shared shoken list view in a vertical LinearLayout and returns the wrapper as the
	 * tab content.
	 */
	private TabHost.TabContentFactory m_content3 = new TabHost.TabContentFactory()
	{
		public View createTabContent(String tag)
		{
			LinearLayout ll = new LinearLayout( m_context );
			ll.setOrientation( LinearLayout.VERTICAL );

			ShokenListView_Factory.IShokenListView lv = m_shokenListView;
			lv.SetLayoutParams_v( new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT , RelativeLayout.LayoutParams.MATCH_PARENT ) );
			lv.SetCacheColorHint_v( Color.WHITE );
			lv.SetVerticalScrollBarEnabled_v( false );

			ll.addView( lv.Get_view_instance() );

			return ll;
		}
	};

	/**
	 * Builds the TabHost children in a fixed order: content frame, tab widget, then patient strip;
	 * KarteTabHost.onLayout then places them by type, not by order.
	 */
	private void InitTabHost()
	{
		m_tabHost = new KarteTabHost( m_parentActivity , null );
		addView(m_tabHost);
		m_tabHost.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		{
			// Horizontal progress bar pinned to the bottom of the panel; it starts hidden and
			// SetProgressBarVisibility shows it.
			m_progressBar = new CustomProgressBar( m_parentActivity , null, android.R.attr.progressBarStyleHorizontal);
			addView( m_progressBar );

			m_progressBar.setProgress(0);

			android.widget.RelativeLayout.LayoutParams layoutParams =
								(android.widget.RelativeLayout.LayoutParams)(m_progressBar.getLayoutParams());
			layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
			m_progressBar.setLayoutParams( layoutParams );

			m_progressBar.setVisibility( View.GONE );
		}

		m_contentFrameLayout = new FrameLayout(m_parentActivity);
		// TabHost.setup() looks up its tab widget and content frame by these two framework ids, so
		// both setId calls must stay before setup().
		m_contentFrameLayout.setId(android.R.id.tabcontent);
		// Top padding leaves room for the patient strip and the tab row, which are drawn over the
		// top of the same area.
		m_contentFrameLayout.setPadding( 0 , m_patientInfoHeight + m_tabHeight , 0, 0 );
		m_contentFrameLayout.setBackgroundColor(Color.RED);

		m_contentFrameLayout.setBackgroundColor(Color.WHITE);

		m_tabHost.addView(m_contentFrameLayout, new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		m_tabWidget = new TabWidget(m_parentActivity);
		m_tabWidget.setId(android.R.id.tabs);

		m_tabWidget.setBackgroundColor( Color.rgb( 160 , 160, 192 ) );

		int topPadding = UI_Global.AdjustByDensityAndResol( 5 , m_context );
		// The tab widget is as tall as the strip plus the tab row, with top padding so its tabs
		// sit just below the strip.
		m_tabWidget.setPadding( 0 , m_patientInfoHeight + topPadding , 0, 0 );

		m_tabHost.addView(m_tabWidget, new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, m_patientInfoHeight + m_tabHeight));

		// The strip is added after the tab widget so it is drawn on top of the widget's padded
		// upper part.
		m_patientInfoLayout = new PatientInfoLayout(m_parentActivity);

		m_patientInfoLayout.setBackgroundColor(Color.WHITE);
		m_tabHost.addView(m_patientInfoLayout, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		m_textView_patientInfo = new PatientInfoTextView(m_parentActivity);

		m_textView_patientInfo.setBackgroundColor(Color.WHITE);
		m_textView_patientInfo.setTextColor(Color.BLACK);
		// Capped by m_patientInfoMaxTextSize so large zoom levels do not make the strip grow
		// without bound.
		int patient_info_textSize = CalSuitablePatientInfoTextSize( m_karteViewerTextSize );
		m_textView_patientInfo.setTextSize( patient_info_textSize );
		m_patientInfoLayout.addView(m_textView_patientInfo, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		// call tabHost.setup() first to set default layout
		m_tabHost.setup();

		// Tab tags are the public constants, which onTabChanged compares against; the indicator
		// labels are literal text.
		TabHost.TabSpec spec1 = m_tabHost.newTabSpec(KEIKA_TAB);
		spec1.setIndicator("病歴");
		spec1.setContent(m_content1);
		m_tabHost.addTab(spec1);

		TabHost.TabSpec spec2 = m_tabHost.newTabSpec(SHOHOU_KENSA_TAB);
		spec2.setIndicator("検査・処方");
		spec2.setContent(m_content2);
		m_tabHost.addTab(spec2);

		TabHost.TabSpec spec3 = m_tabHost.newTabSpec(SHOKEN_TAB);
		spec3.setIndicator("所見");
		spec3.setContent(m_content3);
		m_tabHost.addTab(spec3);

		// The contact tab is added only when the static switch is on and Get_SS_Version returns 0
		// or at least 0x50.
		if ( m_bShowContactTab )
		{
			int ss_version = Get_SS_Version();

			if ( ss_version >= 0x50 || ss_version == 0 )
			{
				TabHost.TabSpec spec5 = m_tabHost.newTabSpec( CONTACT_TAB );
				spec5.setIndicator("連絡");
				spec5.setContent(m_content_contact);
				m_tabHost.addTab(spec5);
			}
		}

		// Registered after the tabs are added.
		m_tabHost.setOnTabChangedListener(m_onTabChangeListener);

		boolean above_api_3 = Temp_API_Util.Is_above_android_3__device_api_level();

		// changing tab title's size
		TextView tv;
		ViewGroup vg;
		// Indicator views exist only after addTab, so this loop has to come after the tabs are
		// created.
		int nTab = m_tabWidget.getChildCount();

		for ( int i = 0 ; i < nTab ; i++ )
		{
			vg = (ViewGroup) (m_tabWidget.getChildAt(i));

			// The loop relies on the title being child 1 of each indicator; other children are
			// left alone.
			View v = vg.getChildAt(1);
			if ( v instanceof TextView )
			{
				tv = (TextView)v;
				ViewHelper.Set_layout_params__to_textView_of_tabWidget( tv );

				tv.setTextSize( m_tab_textSize );

				// Adds 10 pixels of top padding to titles when the device API check passes.
				if ( above_api_3 )
					tv.setPadding( 0 , 10 , 0 , 0 );
			}
		}

		{
			// add zoom_in and zoom_out button
			m_zoomControls = new ZoomControls( m_context );

			addView( m_zoomControls );

			// Starts hidden; AutoShowOrHideZoomControls shows it on touch.
			m_zoomControls.hide();

			m_zoomControls.setIsZoomInEnabled( true );
			m_zoomControls.setIsZoomOutEnabled( true );

			m_zoomControls.setOnZoomInClickListener( m_zoomInClick );
			m_zoomControls.setOnZoomOutClickListener( m_zoomOutClick );


			// Positions the controls now; LayoutThisPage calls it again later to reposition them.
			OrganizeZoomButtonLayout();
		}
	}

	/**
	 * Puts the zoom controls against the right edge: left margin is the screen width minus a
	 * scaled 160, e.g. width 800 gives 640 if the scaling leaves 160 as is.
	 */
	public void OrganizeZoomButtonLayout()
	{
		int width = UI_Global.GetScreenWidth( m_context );

		if ( m_zoomControls == null )
		{
			DrsLog.i( "KarteViewPanel" , "in KarteViewerPanel.OrganizeZoomButtonLayout(), m_zoomControls is null" );

			return;
		}

		int w = UI_Global.AdjustByDensityAndResol(160, m_context);
		int top_blank_h = UI_Global.AdjustByDensityAndResol(0, m_context);

		// The width is read again on each call, so calling this after rotation moves the controls
		// to the new right edge.
		int x = width - w;
		android.widget.RelativeLayout.LayoutParams rlp = (android.widget.RelativeLayout.LayoutParams)(m_zoomControls.getLayoutParams());

		rlp.leftMargin = x;
		rlp.topMargin = top_blank_h;

		m_zoomControls.setLayoutParams( rlp );
	}

	/**
	 * Clicking a zoom button clears the hide flag so the controls stay up for at least one more
	 * timer tick.
	 */
	private OnClickListener m_zoomInClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			m_bMakeZoomControlsDisappear = false;

			ZoomIn();
		}
	};

	/**
	 * Grows the text size by 2 and saves it as the doctor-mode zoom level; nothing happens once
	 * the next step would pass the scaled maximum.
	 */
	public void ZoomIn()
	{
		try
		{
			// Example: with a maximum of 60, size 58 becomes 60, but size 59 stops here because 61
			// is over the limit.
			if ( m_karteViewerTextSize + 2 > m_contentMaxTextSize )
				return;

			int size = m_karteViewerTextSize + 2;

			SetDisplayTextSize(size, true);

			// save zoom level
			UI_Global.PreferenceInfo.m_zoomLevelDoctorMode = size;

			((I_SD_ACT)m_context).SaveUserPreference(true, 4);
		}
		catch (Exception e)
		{
			DrsLog.i("ui_", "m_zoomInClick", e);
		}
	}

	private OnClickListener m_zoomOutClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			m_bMakeZoomControlsDisappear = false;

			ZoomOut();
		}
	};

	public void ZoomOut()
	{
		try
		{
			if ( m_karteViewerTextSize - 2 < m_contentMinTextSize )
				return;

			int size = m_karteViewerTextSize - 2;

			SetDisplayTextSize(size, true);

			// save zoom level
			UI_Global.PreferenceInfo.m_zoomLevelDoctorMode = size;
			((I_SD_ACT)m_context).SaveUserPreference(true, 4);
		}
		catch (Exception e)
		{
			DrsLog.i("ui_", "m_zoomOutClick", e);
		}
	}

	/**
	 * Re-applies sizes across the panel: strip height, tab widget padding and height, content
	 * padding, tab titles, then contact, keika and both list views.
	 */
	private void SetTheFont( int font_size , int tab_height , int tab_font_size )
	{
		// the patient info view may not be laid out yet, so measure its height manually
		int widthSpec = MeasureSpec.makeMeasureSpec( m_textView_patientInfo.getWidth(), MeasureSpec.EXACTLY );
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		m_textView_patientInfo.measure( widthSpec , heightSpec );

		int patientInfoHeight = m_textView_patientInfo.getMeasuredHeight();

		// The content frame's top padding is the measured strip height plus the tab height,
		// matching what KarteTabHost.onLayout computes.
		int totalPatientInfoHeight = patientInfoHeight + tab_height;

		// make tabwidget display under patient_info_layout
	    int height = totalPatientInfoHeight;

		int topPadding = UI_Global.AdjustByDensityAndResol( 5 , m_context );
		// Same scaled 5 pixel gap as InitTabHost and onLayout, so the tab row stays put when only
		// the text size changes.
		m_tabWidget.setPadding( 0 , patientInfoHeight + topPadding , 0, 0 );

		// TabHost is a FrameLayout, so the widget's layout params are FrameLayout ones here.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)(m_tabWidget.getLayoutParams());
		lp.height = totalPatientInfoHeight;
		m_tabWidget.setLayoutParams( lp );

		m_contentFrameLayout.setPadding( 0 , height , 0 , 0 );

		int nTab = m_tabWidget.getChildCount();

		{
			// resize tab's text
			TextView tv;
			ViewGroup vg;

			for ( int i = 0 ; i < nTab ; i++ )
			{
				vg = (ViewGroup) (m_tabWidget.getChildAt(i));

				// textView is child(1) of layout
				View v = vg.getChildAt(1);
				if ( v instanceof TextView )
				{
					tv = (TextView)v;
					tv.setTextSize( tab_font_size );
				}
			}
		}

		{
			// The contact layout may not exist yet if its tab was never opened; it gets its size
			// later from m_karteViewerTextSize in the factory.
			if ( m_contactLayout != null )
				m_contactLayout.SetTextSize( font_size );
		}

		{
			SetTextSize__keika( font_size );
		}

		{
			// Notifying the adapter is what makes existing rows pick up the new size.
			m_shohouKensaListView.SetTextSizeToElements( font_size );
			m_shohouKensaListView.NotifyAdapterDataSetChanged();
		}

		{
			m_shokenListView.SetTextSizeToElements( font_size );
			m_shokenListView.NotifyAdapterDataSetChanged();
			m_shokenListView.Invalidate_v();
		}
	}

	/**
	 * Runs once per panel; the flag makes later tab content requests reuse the same keika layout.
	 */
	private void Prepare_view_keika()
	{
		if ( m_bInit_textView_keika )
			return;

		Create_view_keika();
		Init_view_keika();

		m_bInit_textView_keika = true;
	}

	private void Create_view_keika()
	{
		m_keikaLayout = new KeikaLayout( m_context , m_karteViewerTextSize );
	}

	private void Init_view_keika()
	{
		Set_readonly__keika();
	}

	/**
	 * Only applies when m_keika_view exists; keika entries are shown read-only.
	 */
	private void Set_readonly__keika()
	{
		if ( m_keika_view != null )
		{
			m_keika_view.SetWritable( false );
			m_keika_view.Set_b_locked_condition1( true );
		}
	}

	private View Get_content_view_for_TabContent_1()
	{
		return m_keikaLayout;
	}

	/**
	 * Stores the patient used by the loading and disk-state helpers further down; nothing else is
	 * read from it here.
	 */
	public void SetActivePatientAndDateArr( Patient patient )
	{
		m_activePatient = patient;
	}

	/**
	 * Builds two patient info strings, shows one of them, refreshes keika if its layout exists,
	 * and stores contact data for the contact tab.
	 */
	public void PrintPatientHistory( String name , int age , Patient.SexEnum sex , String birthDate ,
						String addr , String tel , List<ContactMemo> other_contact , KeikaCollection keikaCollection )
	{
		String strSex;
		if ( sex == Patient.SexEnum.Male )
			strSex = "M";
		else
			strSex = "F";

		// Example: name A, age 40, male, gives "A 40 M " + birth date + address + tel for the long
		// form and "A" newline "40 M " + birth date for the short one.
		String info1 = name + " " + age + " " + strSex + " " + birthDate + " " + addr + " " + tel;
		String info2 = name + "\n" + age + " " + strSex + " " + birthDate;

		SetStringPatientInfo1( info1 );
		SetStringPatientInfo2( info2 );

		// Only the local choice changes; both strings were already saved for
		// SwitchPatientInfoLayoutText.
		if ( m_bShowTelAddress )
			info2 = info1;

		if ( m_textView_patientInfo != null )
			m_textView_patientInfo.setText( info2 );

		// Before the keika tab content has been created the collection is not shown; it is not
		// stored for later.
		if ( m_bInit_textView_keika )
			PrintPatientHistory__keika( keikaCollection );

		// Kept so a contact tab created after this call can still fill itself in
		// m_content_contact.
		m_curr_contact_info_tel = tel;
		m_curr_contact_info_addr = addr;
		m_curr_contact_info_other_contact = other_contact;

		if ( m_contactLayout != null )
		{
			m_contactLayout.SetTextView( tel , addr , other_contact );
			m_contactLayout.SetTextSize( m_karteViewerTextSize );
		}
	}

	/**
	 * Order matters: data first, then read-only state, then the current text size for the newly
	 * built items.
	 */
	private void PrintPatientHistory__keika( KeikaCollection keikaCollection )
	{
		Init_data_and_view__keika( keikaCollection );
		Set_readonly__keika();
		UpdateTextSize__keika();
	}

	/**
	 * A null collection or null list copy leaves the current keika views unchanged.
	 */
	private void Init_data_and_view__keika( KeikaCollection keikaCollection )
	{
		if ( keikaCollection == null )
			return;

		if ( m_keikaLayout != null )
		{
			// Works on a copy from the collection, so later changes to the collection do not alter
			// the displayed list.
			List<Keika> keika_list = keikaCollection.Get_list_keika_copy();
			if ( keika_list == null )
				return;

			m_keikaLayout.SetTextView_of_keika( keika_list );
		}

		if ( m_keika_view != null )
			m_keika_view.Init_data_and_view( keikaCollection );
	}

	private void UpdateTextSize__keika()
	{
		SetTextSize__keika( m_karteViewerTextSize );
	}

	private void SetTextSize__keika( int size )
	{
		if ( m_keikaLayout != null )
			m_keikaLayout.SetTextSize( size );

		if ( m_keika_view != null )
			m_keika_view.SetTextSize( size );
	}

	/**
	 * Walks the fixed element path from the document root and returns what the XmlUtil helper
	 * finds.
	 */
	public Node GetAtamagakiNodeFromDoc( Document doc )
	{
		return UI_Global.XmlUtil.GetDescendantNodeFromDoc( doc ,
				new String[] { "PDE_FILE" , "DATA_SECTION" , "KANJA" , "ATAMAGAKI" } );
	}

	public void AddMemoText( String memo )
	{
		if ( m_shokenListView != null )
			m_shokenListView.AddMemoText( memo );
	}

	public void AddShokenStr( ShokenStrOfOneCvisit shokenStr , int cvisit )
	{
		if ( m_shokenListView != null )
			m_shokenListView.AddShokenStr( shokenStr , cvisit );
	}

	/**
	 * Only the two list views are cleared; keika and contact layouts keep their content (Reset
	 * also clears keika).
	 */
	public void ClearView()
	{
		m_shohouKensaListView.ClearView();
		m_shokenListView.ClearView();
	}

	/**
	 * For each valid Comeh with any shohou or kensa data, adds a date header, the kensa rows, the
	 * shohou rows and a blank spacer, then marks that date as loaded.
	 */
	public void Print_SHOHOU_KENSA( List<Comeh> comeh_list )
	{
		if ( comeh_list == null )
		{
			DrsLog.i( "ui_bug" , "in KarteViewerPanel.Print_SHOHOU_KENSA(List<Comeh> comeh_list)        comeh_list is null" );
			return;
		}

		int nComeh = comeh_list.size();

		for ( int i = 0 ; i < nComeh ; i++ )
		{
			Comeh comeh = comeh_list.get(i);

			// Null entries and visits with nothing to show are skipped without a header.
			if ( comeh == null || !comeh.HaveAnyShohouKensa() )
				continue;

			int cvisit = comeh.GetCvisit();

			if ( !UI_Global.IsValidDateCvisit( cvisit ) )
				continue;

			// Example: a cvisit whose remainder mod 8 is 2 gives a count of 3 in the header.
			int visitCount = cvisit % 8 + 1;
			String date = UI_Global.Utilities.Get_iso_date_string( UI_Global.GetYearFromCvisit( cvisit ) ,
					UI_Global.GetMonthFromCvisit( cvisit ) , UI_Global.GetDayFromCvisit( cvisit ) )
					+ " (" + visitCount + "\u56de\u76ee)";

			m_shohouKensaListView.AddShohouKensaItem2().SetDateItemInfo( date );

			AddKensaToListView( comeh );
			AddShohouToListView( comeh );

			m_shohouKensaListView.AddShohouKensaItem2().SetPlainTextInfo( " " );

			// Converted back to a java.util.Date so the list view can mark this day as loaded.
			GregorianCalendar calendar = UI_Global.Utilities.ConvertCvisitToGregorianCalendar( cvisit );
			// The Date(int, int, int) constructor takes the year minus 1900 and a 0-based month,
			// which matches GregorianCalendar.MONTH.
			int year = calendar.get( GregorianCalendar.YEAR ) - 1900;
			int month = calendar.get( GregorianCalendar.MONTH );
			int day = calendar.get( GregorianCalendar.DAY_OF_MONTH );
			Date d = new Date( year , month , day );

			m_shohouKensaListView.SetItemLoadInfo( d , ShohouKensaListView.ItemLoadStatus.Loaded );
		}
	}

	/**
	 * Each Kunit with at least one RL becomes a time row, one name/result row per RL and a
	 * trailing blank row.
	 */
	private void AddKensaToListView( Comeh comeh )
	{
		List<KensaKekka.Kunit> kunitList = comeh.GetKunitList();
		boolean bHaveKensaResults = comeh.HaveKensaResults();

		int nKunit = kunitList.size();

		for ( int i = 0 ; i < nKunit ; i++ )
		{
			List<KensaKekkaString> kensaKekkaList = new LinkedList<KensaKekkaString>();

			KensaKekka.Kunit kunit = kunitList.get(i);
			Time time = kunit.GetTime();
			boolean bTimeSpecified = kunit.GetIsTimeSpecified();
			List<KensaKekka.Kunit.RL> rlList = kunit.GetRlList();

			int nRl = rlList.size();
			// A Kunit without results adds nothing, not even its time row.
			if ( nRl == 0 )
				continue;

			for ( int j = 0 ; j < nRl ; j++ )
			{
				KensaKekka.Kunit.RL rl = rlList.get(j);
				kensaKekkaList.add( new KensaKekkaString( rl.GetName() , rl.GetResult() ) );
			}

			String kensaTime;
			if ( bTimeSpecified )
			{
				int hour = time.hour;
				int minute = time.minute;
				// Zero-pads both parts: hour 9 and minute 5 give 09:05.
				kensaTime = ( hour < 10 ? "0" : "" ) + hour + ":" + ( minute < 10 ? "0" : "" ) + minute;
			}
			else
				kensaTime = "unknown time";

			m_shohouKensaListView.AddShohouKensaItem2().SetKensaTimeInfo( kensaTime );

			int nItem = kensaKekkaList.size();
			for ( int j = 0 ; j < nItem ; j++ )
			{
				KensaKekkaString kensaKekka = kensaKekkaList.get(j);
				m_shohouKensaListView.AddShohouKensaItem2().SetKensakekkaInfo( kensaKekka.kensaName , kensaKekka.kensaResult );

				// The blank spacer follows only the last result of this Kunit.
				if ( j == nItem - 1 )
					m_shohouKensaListView.AddShohouKensaItem2().SetPlainTextInfo( " " );
			}
		}

		// A placeholder row is added when the Comeh reports no kensa results, even if some Kunit
		// rows were added above.
		if ( !bHaveKensaResults )
			m_shohouKensaListView.AddShohouKensaItem2().SetPlainTextInfo( "\u691c\u67fb\u9805\u76ee-\u306a\u3057" );
	}

	/**
	 * Two passes: first each item of each Shohou becomes a ShohouString, then each one is turned
	 * into a row with index, name and detail text.
	 */
	private void AddShohouToListView( Comeh comeh )
	{
		List<Shohou> shohouList = comeh.GetShohouList();
		List<ShohouString> shohouStrList = new LinkedList<ShohouString>();

		int nShohou = shohouList.size();
		boolean bHaveShohouItem = false;

		for ( int i = 0 ; i < nShohou ; i++ )
		{
			List<Shohou.ShohouItem> itemList = shohouList.get(i).GetShohouItemList();
			int nItem = itemList.size();

			for ( int j = 0 ; j < nItem ; j++ )
			{
				Shohou.ShohouItem item = itemList.get(j);

				String shohouIndex = "";
				String shohouItem = item.Get_display_str();
				// Only the first item of each Shohou gets a number, so items of one Shohou share
				// it: the second Shohou's items show "2  ", then blanks.
				if ( j == 0 )
					shohouIndex = Integer.toString( i + 1 ) + "  ";

				String volumn = "";
				String unit = "";
				if ( item.GetHaveDosage() )
				{
					volumn = item.GetVolumn();
					unit = item.GetUnit();
				}

				// Values 1 and 2 map to the two labels; any other value leaves the label empty.
				int inOutHospital = item.GetInOutHosptial();
				String inOutHospitalStr = "";
				if ( inOutHospital == 1 )
					inOutHospitalStr = "\u9662\u5185";
				else if ( inOutHospital == 2 )
					inOutHospitalStr = "\u9662\u5916";

				int id3 = item.GetID();
				int nCode = item.GetNC();
				// Result values are collected only for items the Comeh identifies as kensa.
				boolean bKensa = comeh.IsKensa( id3 , nCode );

				List<String> resultValueList = new LinkedList<String>();
				if ( bKensa )
				{
					List<KensaKekka.SimpleResult> results = comeh.GetAllResults( id3 , nCode );
					if ( results != null )
					{
						int nResult = results.size();
						for ( int k = 0 ; k < nResult ; k++ )
							resultValueList.add( results.get(k).GetResultValue() );
					}
				}

				int day = item.GetDay();
				String strDays;
				String strPoints;
				if ( comeh == null )
				{
					DrsLog.i( "ui_" , "comeh is null   " );
					strDays = "";
					strPoints = "";
				}
				else
				{
					// Points and days are filled only when a Kus entry is found for this id and
					// code; otherwise both stay empty.
					MasterSection.KusMaster.Kus kus = comeh.GetKus( id3 , nCode );
					if ( kus != null )
					{
						strPoints = kus.GetTN();
						strDays = Integer.toString( day );
					}
					else
					{
						strDays = "";
						strPoints = "";
					}
				}

				String ktStr = item.Get_kt_string();

				// The list keeps item order, so the second pass writes rows in the same order.
				shohouStrList.add( new ShohouString( shohouIndex , shohouItem , volumn , unit , inOutHospitalStr ,
						resultValueList , strPoints , strDays , id3 , nCode , ktStr ) );

				bHaveShohouItem = true;
			}
		}

		// When no Shohou has items a single placeholder row is added and the second pass is
		// skipped.
		if ( !bHaveShohouItem )
		{
			m_shohouKensaListView.AddShohouKensaItem2().SetPlainTextInfo( "\u51e6\u65b9\u9805\u76ee-\u306a\u3057" );
			return;
		}

		int nShohouStr = shohouStrList.size();
		for ( int i = 0 ; i < nShohouStr ; i++ )
		{
			ShohouString shohouStr = shohouStrList.get(i);
			int id3 = shohouStr.m_id3;
			String shohouIndex = shohouStr.shohouIndex;
			String shohouItem = shohouStr.shohouItem;
			String points = shohouStr.m_strPoints;
			String days = shohouStr.m_strDays;
			String pointDaysStr = points + ( ( days == null || days.equals("") ) ? "" : "x" + days );

			String detailStr = "";
			String resultStr = "";
			List<String> list = shohouStr.m_resultValueList;
			if ( list != null )
			{
				int nResultValue = list.size();
				for ( int k = 0 ; k < nResultValue ; k++ )
					resultStr += list.get(k);
			}

			String volumn = shohouStr.m_strVolumn;
			String unit = shohouStr.m_strUnit;
			String inOutHospitalStr = shohouStr.m_strInsideOutsideHospital;
			String ktStr = shohouStr.m_ktStr;

			// Detail text priority: joined result values, else volume plus unit with extras, else
			// the inside/outside label, else empty.
			if ( resultStr != null && !resultStr.equals("") )
			{
				detailStr = resultStr;
			}
			else if ( volumn != null && !volumn.equals("") && unit != null && !unit.equals("") )
			{
				detailStr = volumn + unit;

				// For id3 162 a kt value of 0 is shown as 1 before the suffix is added.
				if ( id3 == 162 )
				{
					if ( ktStr != null && !ktStr.equals("") )
					{
						if ( ktStr.trim().equals("0") )
							ktStr = "1";

						detailStr += " " + ktStr + "\u5206\u753b";
					}
				}
				else if ( id3 == 28 && ktStr != null && !ktStr.equals("") && days != null && !days.equals("") )
				{
					// For id3 28 a single-character days value is zero-padded: kt "8" and days "5"
					// add " 8:05 h".
					detailStr += " " + ktStr + ":" + ( days.trim().length() == 1 ? "0" + days : days ) + " h";
				}

				// The per-day suffix is skipped for id3 28 and when days is empty, 0 or 1, e.g.
				// days 14 appends it with 14.
				if ( id3 != 28 && days != null && !days.equals("") && !days.equals("0") && !days.equals("1") )
					detailStr += "/\u65e5 \u00d7 " + days + "\u65e5";
			}
			else if ( inOutHospitalStr != null && !inOutHospitalStr.equals("") )
			{
				detailStr = inOutHospitalStr;
			}

			m_shohouKensaListView.AddShohouKensaItem2().SetShohouSubItemInfo( shohouIndex , shohouItem , detailStr );
		}
	}

	/**
	 * Null or whitespace-only memos are ignored.
	 */
	public void Print_SHOKEN_Memo( String memo )
	{
		if ( memo == null || memo.trim().equals("") )
			return;

		AddMemoText( memo );
	}

	/**
	 * Adds shoken for each visit in comeh_list and then the patient sheet Comeh, choosing the kod
	 * or karte-sheet path per Comeh, and marks each date as loaded.
	 */
	public void Print_SHOKEN( List<Comeh> comeh_list , Comeh patientSheetComeh )
	{
		if ( comeh_list == null )
		{
			DrsLog.i( "ui_bug" , "in KarteViewerPanel.Print_SHOKEN(List<Comeh> comeh_list, Comeh patientSheetComeh)     comeh_list is null" );
			return;
		}

		// the patient sheet comeh is handled after the visits
		int nComeh = comeh_list.size() + 1;

		for ( int i = 0 ; i < nComeh ; i++ )
		{
			Comeh comeh;
			// The loop runs one past the list: with 3 visits, i runs 0 to 3 and i == 3 uses
			// patientSheetComeh.
			if ( i < nComeh - 1 )
				comeh = comeh_list.get(i);
			else
				comeh = patientSheetComeh;

			if ( comeh == null )
			{
				DrsLog.i( "ui" , "KarteViewerPanel.Print_SHOKEN(List<Comeh> comeh_list, Comeh patientSheetComeh),    comeh is null,     i is   " + i );
				continue;
			}

			if ( !comeh.HaveShoken() )
				continue;

			int cvisit = comeh.GetCvisit();
			int visitCount = cvisit % 8 + 1;

			if ( !UI_Global.IsValidDateCvisit( cvisit ) )
				continue;

			String date;
			// A cvisit of 0 that passes the validity check gets a fixed label and no visit-count
			// suffix.
			if ( cvisit == 0 )
				date = "Patient Sheet Data";
			else
				date = UI_Global.Utilities.Get_iso_date_string( UI_Global.GetYearFromCvisit( cvisit ) ,
						UI_Global.GetMonthFromCvisit( cvisit ) , UI_Global.GetDayFromCvisit( cvisit ) )
						+ " (" + visitCount + "\u56de\u76ee)";

			// A Comeh with kod shoken uses the kod path; any other goes through its karte sheets.
			if ( comeh.HaveKodShoken() )
				AddShokenStr_of_1_comeh__sc_impl( comeh , date , cvisit );
			else
				AddShokenStr_of_1_comeh__sbl_impl( comeh , date , cvisit );

			// The loaded mark uses the same Date conversion as Print_SHOHOU_KENSA.
			GregorianCalendar calendar = UI_Global.Utilities.ConvertCvisitToGregorianCalendar( cvisit );
			int year = calendar.get( GregorianCalendar.YEAR ) - 1900;
			int month = calendar.get( GregorianCalendar.MONTH );
			int day = calendar.get( GregorianCalendar.DAY_OF_MONTH );
			Date d = new Date( year , month , day );

			m_shokenListView.SetItemLoadInfo( d , ShokenListView.ItemLoadStatus.Loaded );
		}
	}

	/**
	 * Depending on the factory setting, either hands the whole Comeh to the list view or builds
	 * plain text first.
	 */
	private void AddShokenStr_of_1_comeh__sc_impl( Comeh comeh , String date , int cvisit )
	{
		if ( Is_use_sdv_shoken() )
			AddShokenStr_of_1_comeh__sc_impl__sdv_shoken( comeh );
		else
			AddShokenStr_of_1_comeh__sc_impl__pure_text( comeh , date , cvisit );
	}

	/**
	 * Copies each kod shoken string into one ShokenStrOfOneCvisit under the date label and adds it
	 * to the list view.
	 */
	private void AddShokenStr_of_1_comeh__sc_impl__pure_text( Comeh comeh , String date , int cvisit )
	{
		ShokenStrOfOneCvisit shokenStr = new ShokenStrOfOneCvisit( date );

		List<Shoken> kodShokenList = comeh.GetKodShokenList();
		int nShoken = kodShokenList.size();

		for ( int i = 0 ; i < nShoken ; i++ )
		{
			List<String> shokenStrList = new LinkedList<String>();
			String s = kodShokenList.get(i).GetString();
			shokenStrList.add( s );
			shokenStr.AddKodShoken( s );
		}

		AddShokenStr( shokenStr , cvisit );
	}

	/**
	 * Passes the Comeh straight to the list view, so no date label or text is built here.
	 */
	private void AddShokenStr_of_1_comeh__sc_impl__sdv_shoken( Comeh comeh )
	{
		if ( m_shokenListView == null )
			return;

		m_shokenListView.Add_comeh( comeh );
	}

	/**
	 * Groups shoken strings by karte sheet name; sheets without shoken add no group.
	 */
	private void AddShokenStr_of_1_comeh__sbl_impl( Comeh comeh , String date , int cvisit )
	{
		ShokenStrOfOneCvisit shokenStr = new ShokenStrOfOneCvisit( date );

		List<KarteSheet> ksList = comeh.GetKarteSheetList();
		int nKs = ksList.size();

		for ( int i = 0 ; i < nKs ; i++ )
		{
			KarteSheet ks = ksList.get(i);

			if ( !ks.HaveShoken() )
				continue;

			String ksName = ks.GetName();
			List<Shoken> shokenList = ks.GetShokenList();
			int nShoken = shokenList.size();

			if ( nShoken > 0 )
			{
				List<String> listShokenStr = new LinkedList<String>();
				for ( int j = 0 ; j < nShoken ; j++ )
					listShokenStr.add( shokenList.get(j).GetString() );

				shokenStr.AddKS( ksName , listShokenStr );
			}
		}

		AddShokenStr( shokenStr , cvisit );
	}

	/**
	 * Looks only at direct KARTESHEET children and their direct children; a KARTESHOKEN nested
	 * deeper is not found.
	 */
	public boolean Is_karteshoken_node_exist_under_raiin_node( Node raiinNode )
	{
		NodeList children = raiinNode.getChildNodes();
		int nChild = children.getLength();

		for ( int i = 0 ; i < nChild ; i++ )
		{
			Node ksNode = children.item(i);

			if ( !ksNode.getNodeName().equals( "KARTESHEET" ) )
				continue;

			NodeList ksChildren = ksNode.getChildNodes();
			int nKsChild = ksChildren.getLength();

			for ( int j = 0 ; j < nKsChild ; j++ )
			{
				if ( ksChildren.item(j).getNodeName().equals( "KARTESHOKEN" ) )
					return true;
			}
		}

		return false;
	}

	public int GetDisplayTextSize()
	{
		return m_karteViewerTextSize;
	}

	/**
	 * Applies a new content size to the strip and tab titles, recomputes tab height, and
	 * optionally re-lays out via UpdateLayout; exceptions are logged, not thrown.
	 */
	public void SetDisplayTextSize( int size , boolean bUpdateLayout )
	{
		try
		{
			// Re-applying the current size does nothing, including no layout update.
			if ( m_karteViewerTextSize == size )
				return;

			m_karteViewerTextSize = size;

			int patient_info_textSize = CalSuitablePatientInfoTextSize( size );
			m_textView_patientInfo.setTextSize( patient_info_textSize );

			m_tab_textSize = CalSuitableTabTextSize( size );

			int nTab = m_tabWidget.getChildCount();
			for ( int i = 0 ; i < nTab ; i++ )
			{
				// The title is child 1 of the indicator, whichever ViewGroup the theme makes it.
				TextView tv = (TextView) ((ViewGroup) m_tabWidget.getChildAt(i)).getChildAt(1);
				tv.setTextSize( m_tab_textSize );
			}

			m_tabHeight = CalSuitableTabHeight( size );

			if ( bUpdateLayout )
				UpdateLayout();
		}
		catch ( Exception e )
		{
			// Shares m_err2_count with no other method, so at most five failures are logged in
			// total.
			if ( m_err2_count < 5 )
			{
				DrsLog.e( "ui_bug" , "exception" , e );
				m_err2_count++;
			}
		}
	}

	/**
	 * Example: with a scaled maximum of 40, size 50 gives 40 and size 21 gives 21.
	 */
	public int CalSuitablePatientInfoTextSize( int size )
	{
		return Math.min( size , m_patientInfoMaxTextSize );
	}

	/**
	 * If the scaling leaves 6, 14 and 26 as is, size 21 gives 15, and size 18 gives 12, raised to
	 * 14.
	 */
	public int CalSuitableTabTextSize( int size )
	{
		int tab_textSize = size - UI_Global.AdjustByDensityAndResol( 6 , m_context );

		if ( tab_textSize < m_tabMinTextSize )
			tab_textSize = m_tabMinTextSize;
		else if ( tab_textSize > m_tabMaxTextSize )
			tab_textSize = m_tabMaxTextSize;

		return tab_textSize;
	}

	/**
	 * Reads m_karteViewerTextSize, not size: with 21 and an unscaled 6, (21 - 6) * 2.4 = 36; with
	 * 30 it is 57, cut to the maximum 56.
	 */
	public int CalSuitableTabHeight( int size )
	{
		int tab_height = (int)( ( m_karteViewerTextSize - UI_Global.AdjustByDensityAndResol( 6 , m_context ) ) * 2.4f );

		if ( tab_height < m_tabMinHeight )
			tab_height = m_tabMinHeight;
		else if ( tab_height > m_tabMaxHeight )
			tab_height = m_tabMaxHeight;

		return tab_height;
	}

	/**
	 * Uses the stored size, tab height and tab text size, so SetDisplayTextSize must update those
	 * first.
	 */
	public void UpdateLayout()
	{
		SetTheFont( m_karteViewerTextSize , m_tabHeight , m_tab_textSize );
	}

	/**
	 * Clears keika views and resets both list views; contact views are left as they are.
	 */
	public void Reset()
	{
		Reset_view__keika();
		Reset_view__shohou_kensa();
		Reset_view__shoken();

		DrsLog.i( "ui_info" , "KarteViewerPanel.Reset()" );
	}

	private void Reset_view__keika()
	{
		if ( m_keikaLayout != null )
			m_keikaLayout.removeAllViews();

		if ( m_keika_view != null )
			m_keika_view.removeAllViews();
	}

	private void Reset_view__shohou_kensa()
	{
		if ( m_shohouKensaListView != null )
			m_shohouKensaListView.Reset();
	}

	private void Reset_view__shoken()
	{
		if ( m_shokenListView != null )
			m_shokenListView.Reset();
	}

	/**
	 * The orientation argument is not used; only the zoom control position is recomputed.
	 */
	public void LayoutThisPage( int orientation )
	{
		if ( m_context == null )
			return;

		OrganizeZoomButtonLayout();
	}

	/**
	 * Only a change larger than the scaled threshold zooms; smaller changes count as jitter.
	 */
	public void Pinch( int oldDistance , int newDistance )
	{
		if ( newDistance - oldDistance > m_min_pinch_distance )
			ZoomIn();
		else if ( oldDistance - newDistance > m_min_pinch_distance )
			ZoomOut();
	}

	/**
	 * Scrolls keika back to the top and resets both list views' positions.
	 */
	public void ResetScrollPosition()
	{
		if ( m_KeikaScrollView != null )
			m_KeikaScrollView.scrollTo( 0 , 0 );

		if ( m_shohouKensaListView != null )
			m_shohouKensaListView.ResetPosition();

		if ( m_shokenListView != null )
			m_shokenListView.ResetPosition();
	}

	/**
	 * Both loading methods do nothing when no patient has been set.
	 */
	public void StopLoadingCvisit()
	{
		if ( m_activePatient != null )
			m_activePatient.StopLoadingCvisit();
	}

	public void ResumeLoadingCvisit()
	{
		if ( m_activePatient != null )
			m_activePatient.ResumeLoadingCvisit();
	}

	public boolean IsLoadingXmlFromDisk()
	{
		if ( m_activePatient == null )
			return false;

		return m_activePatient.IsLoadingXmlFromDisk();
	}

	/**
	 * Returns false in every case; it shows hidden controls and starts a new hide timer, or keeps
	 * visible controls up for another tick.
	 */
	public boolean AutoShowOrHideZoomControls()
	{
		// Clearing the flag makes the next tick re-arm rather than hide.
		if ( m_zoomControls.isShown() )
		{
			m_bMakeZoomControlsDisappear = false;
		}
		else
		{
			ShowZoomControls( true );

			// The old Timer is cancelled so two timers never tick at once; a new Timer and task
			// are needed because cancelled ones cannot be reused.
			if ( m_zoomControlsDisplayTimer != null )
				m_zoomControlsDisplayTimer.cancel();
			m_zoomControlsDisplayTimer = new Timer();
			m_task = new ZoomControlsTimerTask();
			// First tick after 2000 ms, then every 1000 ms: with the flag set they hide at 2000
			// ms; a touch at 1500 ms clears it, so they hide at 3000 ms instead.
			m_zoomControlsDisplayTimer.schedule( m_task , 2000 , 1000 );
		}

		return false;
	}

	private void ShowZoomControls( boolean bShow )
	{
		if ( bShow )
			m_zoomControls.show();
		else
			m_zoomControls.hide();
	}

	/**
	 * Both progress calls are ignored before the progress bar exists.
	 */
	public void SetProgress( int progress , String text )
	{
		if ( m_progressBar == null )
			return;

		m_progressBar.setProgress( progress );
		m_progressBar.SetText( text );
	}

	public void SetProgressBarVisibility( int visibility )
	{
		if ( m_progressBar == null )
			return;

		m_progressBar.setVisibility( visibility );
	}

	/**
	 * Asks both adapters to redraw after visit data changed elsewhere.
	 */
	public void NotifyVisitDataSetChanged()
	{
		if ( m_shohouKensaListView != null )
			m_shohouKensaListView.NotifyAdapterDataSetChanged();

		if ( m_shokenListView != null )
			m_shokenListView.NotifyAdapterDataSetChanged();
	}

	/**
	 * Switches to nurse mode only for a leftward fling faster than 500 px/s that is more
	 * horizontal than vertical, with the global flag on and an activity that supports it.
	 */
	public void CheckAndSwitchMode( float velocityX , float velocityY )
	{
		if ( UI_Global.bEnableGestureForSwitchMode && velocityX < -500 && Math.abs( velocityX ) > Math.abs( velocityY )
				&& m_parentActivity instanceof IKarteViewer_ACT )
		{
			((IKarteViewer_ACT) m_parentActivity).Show_NurseMode();
		}
	}

	public void SetStringPatientInfo1( String s )
	{
		m_strPatientInfo1 = s;
	}

	public String GetStringPatientInfo1()
	{
		return m_strPatientInfo1;
	}

	public void SetStringPatientInfo2( String s )
	{
		m_strPatientInfo2 = s;
	}

	public String GetStringPatientInfo2()
	{
		return m_strPatientInfo2;
	}

	/**
	 * Flips the shared static flag, shows the matching stored string and re-runs layout, because
	 * the strip height can change with the text.
	 */
	public void SwitchPatientInfoLayoutText()
	{
		if ( m_textView_patientInfo == null )
			return;

		m_bShowTelAddress = !m_bShowTelAddress;

		if ( m_bShowTelAddress )
			m_textView_patientInfo.setText( m_strPatientInfo1 );
		else
			m_textView_patientInfo.setText( m_strPatientInfo2 );

		UpdateLayout();
	}

	private int Get_SS_Version()
	{
		return UI_Global.Get_SS_Version();
	}

	private ShokenListView_Factory.IShokenListView Get_IShokenListView_instance()
	{
		return ShokenListView_Factory.Get_instance( m_parentActivity , this );
	}

	private static boolean Is_use_sdv_shoken()
	{
		return ShokenListView_Factory.Is_use_sdv_shoken();
	}

	@Override
	public View Get_view_instance()
	{
		return this;
	}

	/**
	 * Runs clean-up on the list view of the tab just selected; keika needs none.
	 */
	public class OnKarteViewerTabChangeListener implements
			TabHost.OnTabChangeListener
	{
		public void onTabChanged(String tabId)
		{
			try
			{
				if ( tabId.equals( KarteViewerPanel.KEIKA_TAB ) )
				{
					// nothing to do for the keika tab
				}
				else if ( tabId.equals( KarteViewerPanel.SHOHOU_KENSA_TAB ) )
				{
					// Unneeded rows are pruned when the tab is selected, not while data is added.
					if ( m_shohouKensaListView != null )
						m_shohouKensaListView.RemoveUnnecessaryShohouKensaItem();
				}
				else if ( tabId.equals( KarteViewerPanel.SHOKEN_TAB ) )
				{
					if ( m_shokenListView != null )
						m_shokenListView.RemoveUnnecessaryShokenItem();
				}
			}
			catch ( Exception e )
			{
				DrsLog.i( "ui_bug" , "exception at KarteViewerPanel    onTabChanged(String tabId)     tabId  " + tabId , e );
			}
		}
	}

	// hides the zoom controls once they have not been used for a timer period
	private class ZoomControlsTimerTask extends TimerTask
	{
		/**
		 * The Handler is created with the task, so it binds to the creating thread's Looper; tasks
		 * are made in the constructor and in AutoShowOrHideZoomControls, so view changes run there
		 * rather than on the Timer thread.
		 */
		Handler handler = new Handler()
		{
			public void handleMessage( Message msg )
			{
				// Each tick either hides the controls and stops the timer, if nothing touched
				// them since the last tick or they are no longer shown, or re-arms the flag. A
				// touch while they are visible therefore buys at least one more 1000 ms period
				// before they hide.
				if ( msg.what == 1 )
				{
					if ( m_bMakeZoomControlsDisappear || !m_zoomControls.isShown() )
					{
						ShowZoomControls( false );

						if ( m_zoomControlsDisplayTimer != null )
							m_zoomControlsDisplayTimer.cancel();
					}
					else
					{
						m_bMakeZoomControlsDisappear = true;
					}
				}

				super.handleMessage( msg );
			}
		};

		/**
		 * Runs on the Timer thread and only posts message 1, leaving view work to the Handler.
		 */
		public void run()
		{
			Message message = new Message();
			message.what = 1;
			handler.sendMessage( message );
		}
	}

	/**
	 * TabHost whose onLayout places children by type: patient strip at the top, tab widget below
	 * it, content frame filling the rest.
	 */
	private class KarteTabHost extends TabHost
	{
		public KarteTabHost( Context context )
		{
			super( context );
		}

		public KarteTabHost( Context context , AttributeSet attrs )
		{
			super( context , attrs );
		}

		@Override
		protected void onMeasure( int widthMeasureSpec , int heightMeasureSpec )
		{
			super.onMeasure( widthMeasureSpec , heightMeasureSpec );
		}

		/**
		 * Uses the parent's measured size rather than the l, t, r, b arguments; if the parent
		 * cannot give it, layout is skipped and the error logged up to five times.
		 */
		@Override
		protected void onLayout( boolean changed , int l , int t , int r , int b )
		{
			int width;
			int height;

			try
			{
				width = ((View) getParent()).getMeasuredWidth();
				height = ((View) getParent()).getMeasuredHeight();
			}
			catch ( Exception e )
			{
				if ( m_err1_count < 5 )
				{
					DrsLog.e( "ui_bug" , "exception" , e );
					m_err1_count++;
				}
				return;
			}

			int nChild = getChildCount();
			PatientInfoLayout patientInfoLayout = null;
			TabWidget tabWidget = null;
			FrameLayout contentLayout = null;

			// Children are found by type, so their order in the TabHost does not matter;
			// PatientInfoLayout and TabWidget are tested before the general FrameLayout case.
			for ( int i = 0 ; i < nChild ; i++ )
			{
				View v = getChildAt(i);

				if ( v instanceof PatientInfoLayout )
					patientInfoLayout = (PatientInfoLayout) v;
				else if ( v instanceof TabWidget )
					tabWidget = (TabWidget) v;
				else if ( v instanceof FrameLayout )
					contentLayout = (FrameLayout) v;
			}

			int patientInfoHeight;
			if ( patientInfoLayout != null )
			{
				// The strip is measured at full width with no height limit, so its height follows
				// its text size and line count.
				patientInfoLayout.measure( MeasureSpec.makeMeasureSpec( width , MeasureSpec.EXACTLY ) ,
						MeasureSpec.makeMeasureSpec( 0 , MeasureSpec.UNSPECIFIED ) );
				patientInfoHeight = patientInfoLayout.getMeasuredHeight();
				patientInfoLayout.layout( 0 , 0 , width , patientInfoHeight );
			}
			else
				patientInfoHeight = 0;

			int tabHeight;
			if ( tabWidget != null )
			{
				// Top padding pushes the tabs below the strip, e.g. strip 70 and gap 5 put the
				// tabs 75 pixels down inside a widget as tall as 70 plus the tab height.
				tabWidget.setPadding( 0 , UI_Global.AdjustByDensityAndResol( 5 , m_context ) + patientInfoHeight , 0 , 0 );
				tabHeight = CalSuitableTabHeight( m_karteViewerTextSize );
				tabWidget.layout( 0 , 0 , width , patientInfoHeight + tabHeight );
			}
			else
				tabHeight = 0;

			if ( contentLayout != null )
			{
				// The content frame spans the whole parent, and the padding keeps its content
				// clear of the strip and the tabs.
				contentLayout.setPadding( 0 , patientInfoHeight + tabHeight , 0 , 0 );
				contentLayout.layout( 0 , 0 , width , height );
			}
		}
	}

	private class PatientInfoTextView extends TextView
	{
		public PatientInfoTextView( Context context )
		{
			super( context );
		}
	}

	/**
	 * Strip above the tab row; it runs its own gesture detector and still passes touches to
	 * RelativeLayout.
	 */
	private class PatientInfoLayout extends RelativeLayout implements GestureDetector.OnGestureListener
	{

		private GestureDetector gestureScanner;

		public PatientInfoLayout(Context context)
		{
			super(context);

			setClickable( true );

			gestureScanner = new GestureDetector( this );
		}

		/**
		 * The detector sees the event first, then RelativeLayout handles it as usual.
		 */
		public boolean onTouchEvent( MotionEvent me )
		{
			gestureScanner.onTouchEvent( me );
			return super.onTouchEvent( me );
		}

		/**
		 * A tap shows the zoom controls, and when switching is enabled also toggles the short and
		 * long patient text.
		 */
		public boolean onDown( MotionEvent e)
		{
			AutoShowOrHideZoomControls();

			if ( m_bEnableSwitchPatientInfoLayoutText )
				SwitchPatientInfoLayoutText();

			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			CheckAndSwitchMode( velocityX , velocityY );

			return true;
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			AutoShowOrHideZoomControls();

			return true;
		}

		public void onLongPress(MotionEvent e)			{}
		public void onShowPress(MotionEvent e)			{}
		public boolean onSingleTapUp(MotionEvent e)		{	return true;	}

	}

	/**
	 * Vertical layout that adds date, kensa and shohou rows as TextViews and tables, keeping lists
	 * of those views so their column widths can be reset later.
	 */
	private class ShohouKensaKekkaLayout extends LinearLayout
	{
		private Activity m_parentActivity;

		private List<TextView> m_date_textView_list = new LinkedList<TextView>();
		private List<String> m_date_string_list = new LinkedList<String>();

		private List<TextView> m_kensaTime_textView_list = new LinkedList<TextView>();
		private List<String> m_kensaTime_string_list = new LinkedList<String>();

		private List<TableLayout> m_kensaKekka_tableLayout_list = new LinkedList<TableLayout>();

		private List<TableLayout> m_shohou_tableLayout_list = new LinkedList<TableLayout>();

		@SuppressWarnings("unused")
		public ShohouKensaKekkaLayout(Context context)
		{
			super(context);

			this.m_parentActivity = (Activity)context;

			setOrientation(VERTICAL);
		}

		/**
		 * Empties only the tracking lists; views already added as children stay in the layout.
		 */
		public void ClearViewAndData()
		{
			if ( m_date_textView_list != null )
				m_date_textView_list.clear();

			if ( m_date_string_list != null )
				m_date_string_list.clear();

			if ( m_kensaTime_textView_list != null )
				m_kensaTime_textView_list.clear();

			if ( m_kensaTime_string_list != null )
				m_kensaTime_string_list.clear();

			if ( m_kensaKekka_tableLayout_list != null )
				m_kensaKekka_tableLayout_list.clear();

			if ( m_shohou_tableLayout_list != null )
				m_shohou_tableLayout_list.clear();
		}

		public void AddDate( String date )
		{
			TextView date_textView = new TextView( m_parentActivity );
			date_textView.setTextColor( Color.BLACK );
			date_textView.setTextSize( m_karteViewerTextSize );
			addView( date_textView , new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT , RelativeLayout.LayoutParams.WRAP_CONTENT ) );

			date_textView.setText( date );

			m_date_textView_list.add( date_textView );
			m_date_string_list.add( date );
		}


		/**
		 * Adds a time label, then a two-column table with one row per name/result pair, sized from
		 * the current screen width.
		 */
		public void AddKensaKekka( String kensaTime , List<KensaKekkaString> kensaKekkaList )
		{
			TextView kensaTime_textView = new TextView( m_parentActivity );
			kensaTime_textView.setTextColor( Color.BLACK );
			kensaTime_textView.setTextSize( m_karteViewerTextSize );
			addView( kensaTime_textView );

			kensaTime_textView.setText( kensaTime );

			m_kensaTime_textView_list.add( kensaTime_textView );
			m_kensaTime_string_list.add( kensaTime );

			// add table View to display each kensaName and kensaResult
			TableLayout tl = new TableLayout( m_parentActivity );
			addView( tl );
			m_kensaKekka_tableLayout_list.add( tl );

			WindowManager windowManager = (WindowManager)m_parentActivity.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			int screen_height_px = display.getHeight();
			int screen_width_px = display.getWidth();

			int nItem = kensaKekkaList.size();
			for ( int i = 0 ; i < nItem ; i++ )
			{
				TableRow tr = new TableRow( m_parentActivity );
				tl.addView(tr);

				KensaKekkaString kensaKekka = kensaKekkaList.get(i);
				String kensaName = kensaKekka.kensaName;
				String kensaResult = kensaKekka.kensaResult;

				TextView tv1 = new TextView( m_parentActivity );
				TextView tv2 = new TextView( m_parentActivity );

				tv1.setText( kensaName );
				tv1.setTextColor( Color.BLACK );
				tv1.setTextSize( m_karteViewerTextSize );
				tv1.setLineSpacing(m_lineSpacingAdd, m_lineSpacingMult);
				tv1.setIncludeFontPadding(false);

				tv2.setText( kensaResult );
				tv2.setTextColor( Color.BLACK );
				tv2.setTextSize( m_karteViewerTextSize );
				tv2.setLineSpacing(m_lineSpacingAdd, m_lineSpacingMult);
				tv2.setIncludeFontPadding(false);

				// Columns split 70/30 of screen width: an 800 pixel screen gives 560 and 240.
				tr.addView( tv1 , new TableRow.LayoutParams(
						(int)(screen_width_px * 0.7) , LayoutParams.WRAP_CONTENT ) );
				tr.addView( tv2 , new TableRow.LayoutParams(
						(int)(screen_width_px - screen_width_px * 0.7) , LayoutParams.WRAP_CONTENT ) );
			}
		}

		/**
		 * Adds a three-column table of index, item and detail; detail uses results, else volume
		 * plus unit, else the inside/outside label.
		 */
		public void AddShohou( List<ShohouString> shohouStrList )
		{
			// add table View to display each shohou item
			TableLayout tl = new TableLayout( m_parentActivity );
			addView( tl );
			m_shohou_tableLayout_list.add( tl );

			WindowManager windowManager = (WindowManager)m_parentActivity.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			int screen_height_px = display.getHeight();
			int screen_width_px = display.getWidth();

			int nItem = shohouStrList.size();
			for ( int i = 0 ; i < nItem ; i++ )
			{
				TableRow tr = new TableRow( m_parentActivity );
				tl.addView(tr);

				ShohouString shohouStr = shohouStrList.get(i);
				String shohouIndex = shohouStr.shohouIndex;
				String shohouItem = shohouStr.shohouItem;
				String pointDaysStr =

								shohouStr.m_strPoints +
								((shohouStr.m_strDays == null || shohouStr.m_strDays.equals("")) ? "" : "x" + shohouStr.m_strDays);

				String detailStr = "";
				List<String> list = shohouStr.m_resultValueList;
				if ( list != null )
				{
					int _nResultValue = list.size();
					for ( int _i = 0 ; _i < _nResultValue ; _i++ )
					{
						String strResultValue = list.get(_i);
						detailStr += strResultValue;
					}
				}
				String volumn = shohouStr.m_strVolumn;
				String unit = shohouStr.m_strUnit;

				String inOutHospitalStr = shohouStr.m_strInsideOutsideHospital;

				{
					// Volume and unit are used only if both are non-empty, and only when no result
					// text was joined above.
					String detail = detailStr;
					if ( detail == null || detail.equals(""))
					{
						if ( volumn == null || volumn.equals("") || unit == null || unit.equals("") )
						{
							if ( inOutHospitalStr != null && !inOutHospitalStr.equals("") )
								detail = inOutHospitalStr;
						}
						else
							detail += volumn + unit;
					}

					detailStr = detail;
				}


				TextView tv_shohouIndex = new TextView( m_parentActivity );
				TextView tv_shohouItem = new TextView( m_parentActivity );
				TextView tv_shohouDetail = new TextView( m_parentActivity );

				tv_shohouIndex.setTextColor( Color.BLACK );
				tv_shohouIndex.setTextSize( m_karteViewerTextSize );
				tv_shohouIndex.setLineSpacing(m_lineSpacingAdd, m_lineSpacingMult);
				tv_shohouIndex.setIncludeFontPadding(false);

				tv_shohouItem.setTextColor( Color.BLACK );
				tv_shohouItem.setTextSize( m_karteViewerTextSize );
				tv_shohouItem.setLineSpacing(m_lineSpacingAdd, m_lineSpacingMult);
				tv_shohouItem.setIncludeFontPadding(false);

				tv_shohouDetail.setTextColor( Color.BLACK );
				tv_shohouDetail.setTextSize( m_karteViewerTextSize );
				tv_shohouDetail.setLineSpacing(m_lineSpacingAdd, m_lineSpacingMult);
				tv_shohouDetail.setIncludeFontPadding(false);
				tv_shohouDetail.setGravity(Gravity.CENTER);

				tv_shohouIndex.setText( shohouIndex );
				tr.addView( tv_shohouIndex , new TableRow.LayoutParams(
						(int)(screen_width_px * 0.1) , LayoutParams.WRAP_CONTENT ) );

				tv_shohouItem.setText( shohouItem );
				tr.addView( tv_shohouItem , new TableRow.LayoutParams(
						(int)(screen_width_px * 0.6) , LayoutParams.WRAP_CONTENT ) );

				tv_shohouDetail.setText(detailStr);
				tr.addView( tv_shohouDetail , new TableRow.LayoutParams(
						(int)(screen_width_px * 0.3) , LayoutParams.WRAP_CONTENT ) );
			}
		}

		public void AddText( String text )
		{
			TextView tv1 = new TextView( m_parentActivity );
			tv1.setTextColor( Color.BLACK );
			tv1.setTextSize( m_karteViewerTextSize );
			addView( tv1 , new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT , RelativeLayout.LayoutParams.WRAP_CONTENT ) );

			tv1.setText( text );
		}

		/**
		 * Recomputes widths for both table kinds, e.g. after the screen width changes.
		 */
		public void OrganizeShohouAndKensakekkaLayout()
		{
			OrganizeShohouLayout();
			OrganizeKensakekkaLayout();
		}

		/**
		 * Resets shohou columns to 10/60/30 percent of the current screen width, matching the
		 * split used in AddShohou.
		 */
		public void OrganizeShohouLayout()
		{
			int nTable = m_shohou_tableLayout_list.size();
			int width = UI_Global.GetScreenWidth( m_context );

			for ( int i = 0 ; i < nTable ; i++ )
			{
				TableLayout tl = m_shohou_tableLayout_list.get(i);

				int nRow = tl.getChildCount();

				for ( int ri = 0 ; ri < nRow ; ri++ )
				{
					View v = tl.getChildAt(ri);
					if ( v instanceof TableRow )
					{
						TableRow tr = (TableRow)v;

						int nCol = tr.getChildCount();

						for ( int ci = 0 ; ci < nCol ; ci++ )
						{
							View v1 = tr.getChildAt(ci);

							if ( ci == 0 && (v1 instanceof TextView) )
							{
								TextView tv1 = (TextView) v1;
								TableRow.LayoutParams rlp = (TableRow.LayoutParams)(tv1.getLayoutParams());
								rlp.width = (int)(width * 0.1);
								tv1.setLayoutParams( rlp );
							}
							else if ( ci == 1 && (v1 instanceof TextView) )
							{
								TextView tv1 = (TextView) v1;
								TableRow.LayoutParams rlp = (TableRow.LayoutParams)(tv1.getLayoutParams());
								rlp.width = (int)(width * 0.6);
								tv1.setLayoutParams( rlp );
							}
							else if ( ci == 2 && (v1 instanceof TextView))
							{
								TextView tv1 = (TextView) v1;
								TableRow.LayoutParams rlp = (TableRow.LayoutParams)(tv1.getLayoutParams());
								rlp.width = (int)(width * 0.3);
								tv1.setLayoutParams( rlp );
							}
						}
					}
				}
			}
		}

		/**
		 * Resets kensa columns to 70 percent and the rest, matching AddKensaKekka.
		 */
		public void OrganizeKensakekkaLayout()
		{
			int nTable = m_kensaKekka_tableLayout_list.size();
			int width = UI_Global.GetScreenWidth( m_context );

			for ( int i = 0 ; i < nTable ; i++ )
			{
				TableLayout tl = m_kensaKekka_tableLayout_list.get(i);

				int nRow = tl.getChildCount();

				for ( int ri = 0 ; ri < nRow ; ri++ )
				{
					View v = tl.getChildAt(ri);
					if ( v instanceof TableRow )
					{
						TableRow tr = (TableRow)v;

						int nCol = tr.getChildCount();

						for ( int ci = 0 ; ci < nCol ; ci++ )
						{
							View v1 = tr.getChildAt(ci);

							if ( ci == 0 && (v1 instanceof TextView) )
							{
								TextView tv1 = (TextView) v1;
								TableRow.LayoutParams rlp = (TableRow.LayoutParams)(tv1.getLayoutParams());
								rlp.width = (int)(width * 0.7);
								tv1.setLayoutParams( rlp );
							}

							if ( ci == 1 && (v1 instanceof TextView) )
							{
								TextView tv1 = (TextView) v1;
								TableRow.LayoutParams rlp = (TableRow.LayoutParams)(tv1.getLayoutParams());
								rlp.width = (int)(width - width * 0.7);
								tv1.setLayoutParams( rlp );
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Vertical layout showing tel, address and contact memo lines in one TextView; the static
	 * string builders can be used without a layout.
	 */
	public static class ContactLayout extends LinearLayout
    {
		private Context m_context;

		private String m_str_tel , m_str_addr;
		private List<ContactMemo> m_contact_list;

		private int m_textSize;
		private TextView m_contact_textView;

		public ContactLayout( Context context , int _textSize )
		{
			super(context);

			m_context = context;

			m_textSize = _textSize;

			setOrientation( VERTICAL );

			InitializeControl();
		}

		private void InitializeControl()
		{
		}

		/**
		 * Stores the data, removes old views, and builds a fresh TextView only when a memo list is
		 * present.
		 */
		public void SetTextView( String tel , String addr , List<ContactMemo> contact_list )
		{

			SetContactData( tel , addr , contact_list );

			removeAllViews();

			// Without a memo list the layout stays empty, so tel and address are not shown either.
			if ( m_contact_list == null )
				return;

			String l = GetString_AllContact();

			m_contact_textView = new TextView( m_context );
			addView( m_contact_textView , new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT ) );

			m_contact_textView.setText( l );

			m_contact_textView.setTextSize( m_textSize );
			m_contact_textView.setTextColor( Color.BLACK );
			m_contact_textView.setBackgroundColor( Color.TRANSPARENT );

			m_contact_textView.setClickable( false );
		}

		public void SetContactData( String tel , String addr , List<ContactMemo> contact_list )
		{
			m_str_tel = tel;
			m_str_addr = addr;
			m_contact_list = contact_list;
		}

		public String GetString_AllContact()
		{
			return GetString_AllContact( m_str_tel , m_str_addr , m_contact_list );
		}

		/**
		 * Format: tel label and value, a blank line, address label and value, a blank line, then
		 * the memo lines.
		 */
		public static String GetString_AllContact( String tel , String addr , List<ContactMemo> contact_list )
		{
			String ret = "";

			String s_contact = GetContactMemoString( contact_list );
			String s_tel = "電" + "         ";
			s_tel += tel;

			String s_addr = "住所" + "     ";
			s_addr += addr;

			ret = s_tel + "\r\n\r\n";
			ret += s_addr + "\r\n\r\n";
			ret += s_contact;

			return ret;
		}

		/**
		 * Expects a non-null list; SetTextView checks this before calling. Memos are joined with
		 * CRLF and no trailing break: two memos give first, CRLF, second; an empty list gives an
		 * empty string.
		 */
		public static String GetContactMemoString( List<ContactMemo> contact_list )
		{
			String ret = "";

			int n = contact_list.size();

			for ( int i = 0 ; i < n ; i++ )
			{
				ContactMemo cm = contact_list.get( i );

				String s = GetContactMemoString( cm );

				ret += s;

				if ( i != n - 1 )
					ret += "\r\n";
			}

			return ret;
		}

		/**
		 * One memo becomes its type, a fixed gap of spaces, then its detail.
		 */
		public static String GetContactMemoString( ContactMemo contact_memo )
		{
			String ret = "";

			String type = contact_memo.GetContactType();

			String t = type + "     ";
			String d = contact_memo.GetContactDetail();

			ret = t + d;

			return ret;
		}

		/**
		 * The size is only recorded once a text view exists; before that SetTextView uses the size
		 * given to the constructor.
		 */
		public void SetTextSize( int size )
		{
			if ( m_contact_textView == null )
				return;

			m_textSize = size;

			m_contact_textView.setTextSize( m_textSize );
		}
    }

	/**
	 * Vertical list of KeikaItemLayout rows built from a Keika list, with one shared text size.
	 */
	public static class KeikaLayout extends LinearLayout
	{
		private int m_textSize;

		private List<Keika> m_keika_list;
		private List<KeikaItemLayout> m_keikaItemLayoutList = new LinkedList<KeikaItemLayout>();
		private Context m_context;

		public KeikaLayout( Context context , int _textSize )
		{
			super(context);

			m_context = context;

			m_textSize = _textSize;

			setOrientation( VERTICAL );

			InitializeControl();
		}

		private void InitializeControl()
		{
		}

		/**
		 * Rebuilds the rows from scratch: old views are removed and each non-deleted Keika becomes
		 * one item.
		 */
		public void SetTextView_of_keika( List<Keika> keika_list )
		{
			m_keika_list = keika_list;

			removeAllViews();

			if ( m_keika_list == null )
				return;

			{
				int nItem = m_keika_list.size();

				for ( int i = 0 ; i < nItem ; i++ )
				{
					Keika keika = m_keika_list.get(i);
					// Deleted entries are skipped, so the item count can be less than the list
					// size.
					if ( keika.Get_b_deleted() )
						continue;
					String diseaseName = keika.GetDiseaseName();
					String startDate = keika.GetStartDate();
					String endDate = keika.GetEndDate();

					// The period text is the start date with two leading spaces, a dash, then the
					// end date.
					String _startDate = "  " + startDate;
					String s2 = _startDate + " - " + endDate;

					KeikaItemLayout keikaItemLayout = new KeikaItemLayout( m_context , diseaseName , s2 , m_textSize );
					addView( keikaItemLayout ,
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT ,
									LinearLayout.LayoutParams.WRAP_CONTENT ) );

					m_keikaItemLayoutList.add( keikaItemLayout );

					keikaItemLayout.setClickable( false );
					keikaItemLayout.setBackgroundColor( Color.TRANSPARENT );

				}
			}
		}

		/**
		 * Pushes the size to each tracked item; the value is also kept for items built later.
		 */
		public void SetTextSize( int size )
		{
			if ( m_keikaItemLayoutList == null )
				return;

			m_textSize = size;

			int nItem = m_keikaItemLayoutList.size();

			for ( int i = 0 ; i < nItem ; i++ )
			{
				KeikaItemLayout keikaItemLayout = m_keikaItemLayoutList.get(i);

				keikaItemLayout.SetTextSize( size );
			}
		}
	}

	/**
	 * One keika row: disease name and period side by side when there is room, otherwise stacked.
	 */
	private static class KeikaItemLayout extends RelativeLayout
	{
		private static class DiseaseNameTextView extends TextView
		{
			public DiseaseNameTextView( Context context ) { super(context); }
		}

		private static class IllnessPeriodTextView extends TextView
		{
			public IllnessPeriodTextView( Context context ) { super(context); }
		}

		private DiseaseNameTextView m_diseaseNameTextView;
		private IllnessPeriodTextView m_illnessPeriodTextView;

		private Context m_context;

		private int m_textSize;

		private final float m_lineSpacingAdd = 0;
		private final float m_lineSpacingMult = 0.92f;

		public KeikaItemLayout( Context context , String diseaseName , String illnessPeriod , int textSize )
		{
			super(context);

			m_context = context;

			m_textSize = textSize;

			InitializeControl( diseaseName , illnessPeriod , textSize );
		}


		// two columns are used when width / text size reaches this ratio
		private final float SPLIT_WIDTH_TO_TEXT_SIZE_RATIO = 22;

		private void InitializeControl( String diseaseName , String illnessPeriod , int textSize )
		{
			{
				m_diseaseNameTextView = new DiseaseNameTextView( m_context );
				addView( m_diseaseNameTextView );
				// SPANNABLE buffers let the text carry spans.
				m_diseaseNameTextView.setText( diseaseName , TextView.BufferType.SPANNABLE );
				m_diseaseNameTextView.setTextSize( textSize );
				m_diseaseNameTextView.setTextColor( Color.BLACK );
				m_diseaseNameTextView.setBackgroundColor( Color.TRANSPARENT );
				m_diseaseNameTextView.setClickable( false );

				m_diseaseNameTextView.setLineSpacing( m_lineSpacingAdd, m_lineSpacingMult);
			}

			{
				m_illnessPeriodTextView = new IllnessPeriodTextView( m_context );
				addView( m_illnessPeriodTextView );
				m_illnessPeriodTextView.setText( illnessPeriod , TextView.BufferType.SPANNABLE );
				m_illnessPeriodTextView.setTextSize( textSize );
				m_illnessPeriodTextView.setTextColor( Color.BLACK );
				m_illnessPeriodTextView.setBackgroundColor( Color.TRANSPARENT );
				m_illnessPeriodTextView.setClickable( false );

				m_illnessPeriodTextView.setLineSpacing(m_lineSpacingAdd, m_lineSpacingMult);
			}
		}

		public void SetTextSize( int size )
		{
			m_textSize = size;

			m_diseaseNameTextView.setTextSize( size );
			m_illnessPeriodTextView.setTextSize( size );
		}

		public int GetTextSize() { return m_textSize; }

		/**
		 * Width comes from the parent's measured width; height is the taller of the two halves in
		 * two-column mode or their sum when stacked, each capped at 3000 pixels.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			ViewParent parent = getParent();

			if ( !(parent instanceof View) )
			{
				setMeasuredDimension( 0 , 0 );
			}

			// The spec passed in is not used for width; the item always takes the parent's
			// measured width.
			int width = ((View)parent).getMeasuredWidth();

			if ( width == 0 )
			{
				setMeasuredDimension( 0 , 0 );
			}

			int measured_width = width;
			int measured_height = 0;

			// Example: width 600 and text 21 gives about 28.6, so two 300 pixel columns; width 400
			// gives about 19, so the texts are stacked.
			boolean bTwoColumn = (float)width / (float)m_textSize >= SPLIT_WIDTH_TO_TEXT_SIZE_RATIO ? true : false;

			if ( bTwoColumn )
			{
				int widthSpec = MeasureSpec.makeMeasureSpec( width / 2 , MeasureSpec.EXACTLY );
				// AT_MOST 3000 lets each text wrap to its natural height up to that cap.
				int heightSpec = MeasureSpec.makeMeasureSpec( 3000 , MeasureSpec.AT_MOST );

				m_diseaseNameTextView.measure( widthSpec , heightSpec );
				int h1 = m_diseaseNameTextView.getMeasuredHeight();

				m_illnessPeriodTextView.measure( widthSpec , heightSpec );
				int h2 = m_illnessPeriodTextView.getMeasuredHeight();

				measured_height += Math.max( h1 , h2 );
			}
			else
			{
				int widthSpec = MeasureSpec.makeMeasureSpec( width , MeasureSpec.EXACTLY );
				int heightSpec = MeasureSpec.makeMeasureSpec( 3000 , MeasureSpec.AT_MOST );

				m_diseaseNameTextView.measure( widthSpec , heightSpec );
				measured_height += m_diseaseNameTextView.getMeasuredHeight();

				m_illnessPeriodTextView.measure( widthSpec , heightSpec );
				measured_height += m_illnessPeriodTextView.getMeasuredHeight();
			}

			setMeasuredDimension( measured_width , measured_height );
		}

		/**
		 * Repeats the width test from onMeasure so measuring and placement agree, then measures
		 * and positions both texts again.
		 */
		@Override
		protected void onLayout(boolean bool, int l, int t, int r, int b)
		{
			int width = getMeasuredWidth();

			if ( width == 0 )
				return;

			boolean bTwoColumn = (float)width / (float)m_textSize >= SPLIT_WIDTH_TO_TEXT_SIZE_RATIO ? true : false;

			if ( bTwoColumn )
			{
				int _width = width / 2;

				int widthSpec = MeasureSpec.makeMeasureSpec( _width , MeasureSpec.EXACTLY );
				int heightSpec = MeasureSpec.makeMeasureSpec( 3000 , MeasureSpec.AT_MOST );

				m_diseaseNameTextView.measure( widthSpec , heightSpec );
				int h1 = m_diseaseNameTextView.getMeasuredHeight();
				m_diseaseNameTextView.layout( 0 , 0 , _width , h1 );

				m_illnessPeriodTextView.measure( widthSpec , heightSpec );
				int h2 = m_illnessPeriodTextView.getMeasuredHeight();
				// The period starts at the half-width mark; with an odd width the last pixel
				// column stays empty.
				m_illnessPeriodTextView.layout( _width , 0 , _width + _width , h2 );
			}
			else
			{
				int widthSpec = MeasureSpec.makeMeasureSpec( width , MeasureSpec.EXACTLY );
				int heightSpec = MeasureSpec.makeMeasureSpec( 3000 , MeasureSpec.AT_MOST );

				m_diseaseNameTextView.measure( widthSpec , heightSpec );
				int h1 = m_diseaseNameTextView.getMeasuredHeight();
				m_diseaseNameTextView.layout( 0 , 0 , width , h1 );

				m_illnessPeriodTextView.measure( widthSpec , heightSpec );
				int h2 = m_illnessPeriodTextView.getMeasuredHeight();
				// Stacked mode puts the period directly under the name.
				m_illnessPeriodTextView.layout( 0 , h1 , width , h1 + h2 );
			}
		}

	}

	/**
	 * ScrollView with the panel's pinch, zoom-control and fling handling; the scroll bar is turned
	 * off.
	 */
	private class Shohou_Kensa_ScrollView extends ScrollView implements GestureDetector.OnGestureListener
	{
		private GestureDetector gestureScanner;

		public Shohou_Kensa_ScrollView(Context context)
		{
			super(context);

			setVerticalScrollBarEnabled( false );

			gestureScanner = new GestureDetector( this );
		}

		private boolean m_isMultiTouch = false;
		private ArrayList<PointF> m_touchPoints = new ArrayList<PointF>();

		public void setPoints(MotionEvent me)
		{
			UI_Global.MultiTouchMotionEvent.setPointsFromMotionEvent(me, m_touchPoints);
		}

		/**
		 * Same pinch logic as the panel, but non-multi-touch events also go to ScrollView so
		 * normal scrolling keeps working.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent me)
		{
			final int action = me.getAction();

			final int nActionMasked = action & UI_Global.MultiTouchMotionEvent.ACTION_MASK;
			if (nActionMasked == UI_Global.MultiTouchMotionEvent.ACTION_POINTER_DOWN)
			{
				m_isMultiTouch = true;
				setPoints(me);
			}
			else if (nActionMasked == UI_Global.MultiTouchMotionEvent.ACTION_POINTER_UP)
			{
				m_isMultiTouch = false;

				if (m_touchPoints == null)
				{
					DrsLog.i("ui_", "in KeikaScrollView.onTouchEvent(MotionEvent me), m_touchPoints is null");
					return true;
				}

				int nOld = m_touchPoints.size();
				int nNew = UI_Global.MultiTouchMotionEvent.getPointerCount(me);

				if (nOld == 2 && nNew == 2)
				{
					float fOldDistance = (float)UI_Global.MultiTouchMotionEvent.GetDistanceFromTouchPointsList(m_touchPoints);
					float fNewDistance = (float)UI_Global.MultiTouchMotionEvent.GetTwoPointDistance(me);
					Pinch( (int)fOldDistance , (int)fNewDistance );
				}
			}

			if ( m_isMultiTouch )
				return true;
			else
			{
				// The detector result is ignored; ScrollView's own result is returned.
				gestureScanner.onTouchEvent( me );
				return super.onTouchEvent( me );
			}
		}

		public boolean onDown( MotionEvent e)
		{
			AutoShowOrHideZoomControls();

			return true;
		}

		public boolean onFling( MotionEvent e1 , MotionEvent e2 , float velocityX, float velocityY)
		{
			CheckAndSwitchMode( velocityX , velocityY );

			return true;
		}

		public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			AutoShowOrHideZoomControls();

			return true;
		}

		public void onLongPress(MotionEvent e)			{}
		public void onShowPress(MotionEvent e)			{}
		public boolean onSingleTapUp(MotionEvent e)		{	return true;	}

	}

	/**
	 * Scroll view that hosts m_keikaLayout; its touch handling matches the other scroll views.
	 */
	private class KeikaScrollView extends ScrollView implements GestureDetector.OnGestureListener
	{

		private GestureDetector gestureScanner;

		public KeikaScrollView(Context context)
		{
			super(context);

			gestureScanner = new GestureDetector(this);
		}

		private boolean m_isMultiTouch = false;
		private ArrayList<PointF> m_touchPoints = new ArrayList<PointF>();

		public void setPoints(MotionEvent me)
		{
			UI_Global.MultiTouchMotionEvent.setPointsFromMotionEvent(me, m_touchPoints);
		}

		@Override
		public boolean onTouchEvent(MotionEvent me)
		{
			final int action = me.getAction();

		    final int nActionMasked = action & UI_Global.MultiTouchMotionEvent.ACTION_MASK;
			if (nActionMasked == UI_Global.MultiTouchMotionEvent.ACTION_POINTER_DOWN)
			{
				m_isMultiTouch = true;
				setPoints(me);
			}
			else if (nActionMasked == UI_Global.MultiTouchMotionEvent.ACTION_POINTER_UP)
			{
				m_isMultiTouch = false;

				if (m_touchPoints == null)
				{
					DrsLog.i("ui_", "in KeikaScrollView.onTouchEvent(MotionEvent me), m_touchPoints is null");
					return true;
				}

				int nOld = m_touchPoints.size();
				int nNew = UI_Global.MultiTouchMotionEvent.getPointerCount(me);

				if (nOld == 2 && nNew == 2)
				{
					float fOldDistance = (float)UI_Global.MultiTouchMotionEvent.GetDistanceFromTouchPointsList(m_touchPoints);
					float fNewDistance = (float)UI_Global.MultiTouchMotionEvent.GetTwoPointDistance(me);
					Pinch((int)fOldDistance, (int)fNewDistance);
				}
			}

		    if ( m_isMultiTouch )
				return true;
			else
			{
				gestureScanner.onTouchEvent( me );
				return super.onTouchEvent( me );
			}
		}

		public boolean onDown( MotionEvent e )
		{
			AutoShowOrHideZoomControls();

			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			CheckAndSwitchMode( velocityX , velocityY );

			return true;
		}

		public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			AutoShowOrHideZoomControls();

			return true;
		}

		public void onLongPress(MotionEvent e)			{}
		public void onShowPress(MotionEvent e)			{}
		public boolean onSingleTapUp(MotionEvent e)		{	return true;	}

	}

	/**
	 * Scroll view that hosts the contact layout; same pinch and gesture handling as the keika
	 * scroll view.
	 */
	private class ContactScrollView extends ScrollView implements GestureDetector.OnGestureListener
	{

		private GestureDetector gestureScanner;

		public ContactScrollView(Context context)
		{
			super(context);

			gestureScanner = new GestureDetector( this );
		}

		private boolean m_isMultiTouch = false;
		private ArrayList<PointF> m_touchPoints = new ArrayList<PointF>();

		public void setPoints(MotionEvent me)
		{
			UI_Global.MultiTouchMotionEvent.setPointsFromMotionEvent(me, m_touchPoints);
		}

		@Override
		public boolean onTouchEvent(MotionEvent me)
		{
			final int action = me.getAction();

			final int nActionMasked = action & UI_Global.MultiTouchMotionEvent.ACTION_MASK;
			if (nActionMasked == UI_Global.MultiTouchMotionEvent.ACTION_POINTER_DOWN)
			{
				m_isMultiTouch = true;
				setPoints(me);
			}
			else if (nActionMasked == UI_Global.MultiTouchMotionEvent.ACTION_POINTER_UP)
			{
				m_isMultiTouch = false;

				if (m_touchPoints == null)
				{
					DrsLog.i("ui_", "in ContactScrollView.onTouchEvent(MotionEvent me), m_touchPoints is null");
					return true;
				}

				int nOld = m_touchPoints.size();
				int nNew = UI_Global.MultiTouchMotionEvent.getPointerCount(me);

				if (nOld == 2 && nNew == 2)
				{
					float fOldDistance = (float)UI_Global.MultiTouchMotionEvent.GetDistanceFromTouchPointsList(m_touchPoints);
					float fNewDistance = (float)UI_Global.MultiTouchMotionEvent.GetTwoPointDistance(me);
					Pinch((int)fOldDistance, (int)fNewDistance);
				}
			}

			if ( m_isMultiTouch )
				return true;
			else
			{
				gestureScanner.onTouchEvent( me );
				return super.onTouchEvent( me );
			}
		}

		public boolean onDown( MotionEvent e )
		{
			AutoShowOrHideZoomControls();

			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			CheckAndSwitchMode( velocityX , velocityY );

			return true;
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			AutoShowOrHideZoomControls();

			return true;
		}

		public void onLongPress(MotionEvent e)			{}
		public void onShowPress(MotionEvent e)			{}
		public boolean onSingleTapUp(MotionEvent e)		{	return true;	}

	}

	/**
	 * Shoken text for one visit: a date label plus either flat kod shoken strings or groups keyed
	 * by karte sheet name.
	 */
	public static class ShokenStrOfOneCvisit
	{
		private List<ShokenStrOfOneKarteSheet> m_ks = new LinkedList<ShokenStrOfOneCvisit.ShokenStrOfOneKarteSheet>();
		private List<String> m_list_kodShokenStr = new LinkedList<String>();

		private String m_dateStr;
		public String GetDateStr() { return m_dateStr; }

		public ShokenStrOfOneCvisit( String dateStr )
		{
			this.m_dateStr = dateStr;
		}

		public void AddKS( String ksName , List<String> listShokenStr )
		{
			ShokenStrOfOneKarteSheet ks = new ShokenStrOfOneKarteSheet( ksName, listShokenStr );
			m_ks.add( ks );
		}

		public List<ShokenStrOfOneKarteSheet> GetListShokenStrOfOneKarteSheet()
		{
			return m_ks;
		}

		public void AddKodShoken( String kodShoken )
		{
			m_list_kodShokenStr.add( kodShoken );
		}

		public List<String> GetKodShokenStrList()
		{
			return m_list_kodShokenStr;
		}

		/**
		 * True only when at least one kod shoken string was added.
		 */
		public boolean HaveKodShokenStr()
		{
			if ( m_list_kodShokenStr == null )
				return false;

			return ( m_list_kodShokenStr.size() > 0 ? true : false );
		}

		/**
		 * Inner (non-static) class, so each instance is created through a ShokenStrOfOneCvisit, as
		 * AddKS does.
		 */
		public class ShokenStrOfOneKarteSheet
		{
			private String m_ksName;
			private List<String> m_listShokenStr;

			public ShokenStrOfOneKarteSheet( String ksName , List<String> listShokenStr )
			{
				m_ksName = ksName;
				m_listShokenStr = listShokenStr;
			}

			public String GetKSName() { return m_ksName; }
			public List<String> GetShokenStrList() { return m_listShokenStr; }
		}		// public class ShokenStrOfOneKarteSheet

	}		// public class ShokenStrOfOneCvisit

	/**
	 * Name/result pair used when kensa results are turned into rows.
	 */
	public class KensaKekkaString
	{
		public KensaKekkaString( String name , String result )
		{
			kensaName = name;
			kensaResult = result;
		}

		public String kensaName;
		public String kensaResult;
	}

	/**
	 * Flat record built per item in AddShohouToListView and read back when rows are formatted.
	 */
	public class ShohouString
	{
		public ShohouString( String shohouIndex , String shohouItem , String volumn , String unit ,
								String inOutHospitalStr , List<String> resultValueList ,
								String points , String days , int id3, int nCode, String ktStr)
		{
			this.shohouIndex = shohouIndex;
			this.shohouItem = shohouItem;
			this.m_strVolumn = volumn;
			this.m_strUnit = unit;
			this.m_strInsideOutsideHospital = inOutHospitalStr;
			this.m_resultValueList = resultValueList;
			this.m_strPoints = points;
			this.m_strDays = days;
			this.m_id3 = id3;
			this.m_nCode = nCode;
			this.m_ktStr = ktStr;
		}

		/**
		 * The constructor replaces this initial empty list with the list passed in.
		 */
		public List<String> m_resultValueList = new LinkedList<String>();

		public String m_strPoints;
		public String m_strDays;

		public String m_strVolumn;
		public String m_strUnit;
		public String m_strInsideOutsideHospital;

		public String m_ktStr;

		public String shohouIndex;
		public String shohouItem;

		public int m_id3;
		public int m_nCode;
	}

}		// public class KarteViewerPanel extends RelativeLayout
