/*
 * Builds an Android screen for entering and reviewing one patient's vital signs, findings and test
 * values: a header with patient text and a date spinner, a scrollable flow of input rows, zoom
 * buttons and pop-up digit and value pickers. Init fills the spinner from the patient's record
 * dates. Position 0 renders today's form through PrintVitalData; any other position loads that
 * date on a worker thread and renders it on the UI thread through PrintVitalData_past. Either path
 * builds views from the visit's sheet layout entries and falls back to rows built from the vital
 * master list when no sheet views result; those rows are tracked in m_displayItemList. ClickReturn
 * saves modified data through the patient or the hosting activity unless the seven-record check
 * stops it, and the save helpers write row values into RL, KUNIT and RAIIN XML nodes.
 */
package com.jalvaza.androidDrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.jalvaza.androidDrs.SD_Helper.EncodingHelper;
import com.jalvaza.androidDrs.SD_Helper.KensaKekka_helper;
import com.jalvaza.androidDrs.SD_Helper.TempParam;
import com.jalvaza.androidDrs.Xml.SD_Node;
import com.jalvaza.androidDrs.Xml.SD_TextNode;
import com.jalvaza.androidDrs.Xml.SD_XmlDocument;
import com.jalvaza.androidDrs.reimpl_ui_temp.SDV_Shoken_Factory;

import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Panel that owns the header, the scroll view and the zoom controls as direct children, plus
 * pooled pop-up pickers added later. m_textSize is the single font size every row is drawn from,
 * and zooming stores it back as the nurse-mode zoom preference. The hosting context must be an
 * Activity, and several paths cast it to I_SD_ACT or check it for IVitalInput_ACT.
 */
public class VitalInputPanel extends RelativeLayout implements GestureDetector.OnGestureListener, IKarteInputLayout, Temp_inf.I_SD_Panel {

	/**
	 * Static, so every panel instance shares one value; AddShokenDisplayItem sets it back to 0
	 * after building the finding views for a visit.
	 */
	private static int m_currentVitalRadioGroupId;
	
	/**
	 * Charset name that toByteArray uses to turn the serialized XML into bytes. The XML
	 * declaration text takes its encoding name from a different EncodingHelper getter, so both
	 * getters must name the same charset for the bytes to match the declaration.
	 */
	public static final String ENC = EncodingHelper.EncodingHelper_01.Get_xml_encode_string_02();
	/**
	 * Date the panel is showing. PrintVitalData sets it to now and PrintVitalData_past sets it to
	 * the chosen date. StartSave converts it to a Date when saving through the activity, and
	 * GetCurrentDate fills it with now if nothing has set it yet.
	 */
	private Time _currentDate;
	
	/**
	 * Rows built from the vital master list by PrintDefaultVitalData and
	 * PrintDefaultVitalData_past, each pairing a control with its master entry. The save methods
	 * and IsModified read it. ResetDisplayItem sets it to null, so code must go through
	 * GetDisplayItemList, which recreates it.
	 */
	private List<DisplayItem> m_displayItemList = new LinkedList<DisplayItem>();
	
	/**
	 * Finding views built by AddShokenDisplayItem(Comeh, List). A non-empty list is what
	 * HaveTodayDataToSave reports as data to save, and SavePastShoken saves the modified ones.
	 */
	private List<Temp_inf.IShokenView> m_shokenViewList = new LinkedList<Temp_inf.IShokenView>();
	
	/**
	 * Every view produced from the visit's sheet layout entries. Its size decides whether the
	 * master-list fallback rows are skipped and whether StartSave calls m_activePatient.SaveAll.
	 * ResetDisplayItem leaves it alone and ResetLayout empties it.
	 */
	private List<View> m_androidVitalViewList = new LinkedList<View>();
	
	/**
	 * One-tick reprieve for the zoom controls. Each timer tick hides the controls only when this
	 * is true; when it is false the tick just sets it back to true. Zoom clicks and scrolls while
	 * the controls are shown set it to false, so the controls survive at least one more tick.
	 */
	private boolean m_bMakeZoomControlsDisappear = true;
	
	private int m_mode = 0;		// 0 is now, 1 is past
	/**
	 * Record dates taken from the patient in Init. MakeDateSet converts each one into an android
	 * Time.
	 */
	private Date m_dateArr[];
	/**
	 * One Time per m_dateArr entry, in the same order, with duplicates kept.
	 */
	private Time[] m_recordDateList;
	/**
	 * The same times sorted newest first by DateCompare. Times that compare equal collapse into
	 * one entry. This set is what fills the date spinner.
	 */
	private SortedSet<Time> m_recordDateSet;
	private Patient m_activePatient;
	/**
	 * Past date last chosen in the spinner. Switch_view_default_or_ondoban uses it to re-render
	 * past mode.
	 */
	private Time		m_currDate;
	
	/**
	 * Base sizes before scaling. The constructor passes each through
	 * UI_Global.AdjustByDensityAndResol and stores the result in the matching m_ field.
	 */
	private final int DEFAULT_MIN_VITAL_NAME_WIDTH = 96;
	private final int DEFAULT_LISTVIEW_WIDTH = 180;
	private final int DEFAULT_SHOKEN_LISTVIEW_WIDTH = 200;
	private final int DEFAULT_FOCUS_FRAME_HEIGHT = 8;
	private final int DEFAULT_PATIENT_INFO_MAX_TEXT_SIZE = 44;
	private final int DEFAULT_PATIENT_INFO_MIN_TEXT_SIZE = 18;
	
	/**
	 * Raw font bounds for zooming: ZoomIn stops once m_textSize passes the scaled maximum and
	 * ZoomOut stops once it falls below the scaled minimum.
	 */
	private final int DEFAULT_NURSE_PAGE_MAX_REF_TEXT_SIZE = 50;
	private final int DEFAULT_NURSE_PAGE_MIN_REF_TEXT_SIZE = 10;
	
	// ユーザーインターフェースを構成するパーツ
	private ZoomControls 		m_zoomControls;
	private PatientInfoLayout	m_patientInfoLayout;
	private ItemsScrollView 	m_itemsScrollView;
	private VitalListView 		m_vitalListView;
	
	private final int DEFAULT_TEXT_SIZE = 22;
	private final int DEFAULT_TEXT_SIZE_SHOKEN = 20;
	/**
	 * Base zoom step. The constructor keeps the scaled step at 2 or more.
	 */
	private final int DEFAULT_ZOOM_AMOUNT = 2;
	private final int DEFAULT_ZOOM_BUTTON_TEXT_SIZE = 13;
	
	/**
	 * Thickness of the red focus bars. The top bar is also placed this far above a row's top edge.
	 */
	private int m_focusFrameHeight = DEFAULT_FOCUS_FRAME_HEIGHT;
	private int m_zoomAmount = DEFAULT_ZOOM_AMOUNT;
	
	/**
	 * One listener instance shared by every finding view and every monshin subtree built here. It
	 * hands out the panel's current patient and context whenever it fires.
	 */
	private Listener_tapup_ShokenList.OnShokenListTapUpListener m_onShokenListTapUpListener = new OnShokenListTapUpListener_02();
	
	/**
	 * True from a second finger going down until a finger lifts. While it is set, DetectMultiTouch
	 * makes callers consume events instead of scrolling.
	 */
	private boolean m_isMultiTouch = false;
	/**
	 * Pointer positions captured when the second finger goes down. DetectMultiTouch measures the
	 * starting pinch distance from them.
	 */
	private ArrayList<PointF> m_touchPoints = new ArrayList<PointF>();			// for Multi Touch

	/**
	 * Pixel change a pinch must exceed. With a start of 200, an end of 215 zooms in, 205 does
	 * nothing and 185 zooms out.
	 */
	private final int	m_min_pinch_distance	= 10;	// for Multi Touch
	
	/**
	 * Clearing the reprieve flag before zooming makes the next timer tick keep the controls
	 * visible, so repeated taps do not lose the buttons. The zoom-out listener below does the
	 * same.
	 */
	private View.OnClickListener m_zoomInClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			
			m_bMakeZoomControlsDisappear = false;
			ZoomIn();
		}
	};
	
	private View.OnClickListener m_zoomOutClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			
			m_bMakeZoomControlsDisappear = false;
			ZoomOut();
		}
	};
	
	/**
	 * Lock held while pop-ups are hidden and fonts are reapplied in ZoomIn, ZoomOut and
	 * UpdateLayout, so those steps do not interleave.
	 */
	private Object m_obj = new Object();
	
	private boolean m_bStopLoadingCvisit = false;
	
	/**
	 * Replaced by AutoShowOrHideZoomControls each time the controls are shown. A cancelled
	 * java.util.Timer cannot schedule again, and a TimerTask can be scheduled only once, so the
	 * timer and m_task are always replaced as a pair.
	 */
	private Timer m_zoomControlsDisplayTimer = new Timer();
	ZoomControlsTimerTask m_task = new ZoomControlsTimerTask();
	
	/**
	 * The constructor's context cast to Activity. The host checks for I_SD_ACT and IVitalInput_ACT
	 * are made against it.
	 */
	private Activity m_parentActivity;
	private Context m_context;
	private RelativeLayout m_parentLayout;
	
	/**
	 * Scaled left margin of the list-view value picker, taken as the width of the row names.
	 */
	private int m_minVitalNameWidth;
	/**
	 * Scaled width of the list-view value picker.
	 */
	private int m_listViewWidth;
	private int m_patientInfoMaxTextSize;
	private int m_patientInfoMinTextSize;
	private int m_nursePageMaxRefTextSize;
	private int m_nursePageMinRefTextSize;
	private int m_textSize;
	private int m_textSize_shoken;
	private int m_zoom_button_textSize;
	
	/**
	 * Pool of digit-picker list boxes. Each box is added to this panel, GetTempListBox reuses a
	 * GONE one before creating another, HideAllListBox hides them all, and CountVisibleListBox
	 * counts the visible ones.
	 */
	public List<VitalListBox> m_bufList;
	
	/**
	 * Orientation captured at construction. Only SetCurrentOrientation changes it afterwards.
	 */
	private int m_currentOrientation;
	
	/**
	 * Turns this panel's single-finger events into the onDown, onFling and onScroll callbacks
	 * below.
	 */
	private GestureDetector gestureScanner;
	
	
	/**
	 * Adds itself to parentLayout at full size, computes the scaled sizes, and then builds the
	 * header, scroll view and zoom controls. The context must be an Activity, because the cast
	 * below throws ClassCastException otherwise.
	 */
	public VitalInputPanel(Context context, RelativeLayout parentLayout) {
		super(context);
		
		m_parentActivity = (Activity) context;
		
		m_context = context;
		
		m_parentLayout = parentLayout;
		
		m_minVitalNameWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_MIN_VITAL_NAME_WIDTH, context);
		m_listViewWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_LISTVIEW_WIDTH, context);
		// Math.min keeps the bar no thicker than 8 pixels even when scaling would make it larger
		// on dense screens.
		m_focusFrameHeight = Math.min(DEFAULT_FOCUS_FRAME_HEIGHT, UI_Global.AdjustByDensityAndResol(DEFAULT_FOCUS_FRAME_HEIGHT, context));
		
		m_patientInfoMaxTextSize = UI_Global.AdjustByDensityAndResol(DEFAULT_PATIENT_INFO_MAX_TEXT_SIZE, context);
		m_patientInfoMinTextSize = UI_Global.AdjustByDensityAndResol(DEFAULT_PATIENT_INFO_MIN_TEXT_SIZE, context);
		
		m_nursePageMaxRefTextSize = UI_Global.AdjustByDensityAndResol(DEFAULT_NURSE_PAGE_MAX_REF_TEXT_SIZE, m_context);
		m_nursePageMinRefTextSize = UI_Global.AdjustByDensityAndResol(DEFAULT_NURSE_PAGE_MIN_REF_TEXT_SIZE, m_context);
		// Taken unscaled from the saved zoom preference, because ZoomIn and ZoomOut write
		// m_textSize straight back into that preference.
		m_textSize = UI_Global.PreferenceInfo.m_zoomLevelNurseMode;
		
		m_textSize_shoken = UI_Global.AdjustByDensityAndResol(DEFAULT_TEXT_SIZE_SHOKEN, m_context);
		// Math.max keeps the zoom step at 2 or more when scaling would shrink it.
		m_zoomAmount = Math.max(DEFAULT_ZOOM_AMOUNT, UI_Global.AdjustByDensityAndResol(DEFAULT_ZOOM_AMOUNT, m_context));
		m_zoom_button_textSize = UI_Global.AdjustByDensityAndResol(DEFAULT_ZOOM_BUTTON_TEXT_SIZE, m_context);
		
		m_bufList = new LinkedList<VitalListBox>();
		
		// The panel joins the parent before its own children are built, so later layout passes
		// already see it inside parentLayout.
		m_parentLayout.addView(this,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		
		m_currentOrientation = UI_Global.GetOrientation2(m_context);
		
		setBackgroundColor(Color.WHITE);
		
		setClickable(true);
		
		InitializeControl(context);
		
		gestureScanner = new GestureDetector(this);
	}
	
	
	/**
	 * Recreates the list on demand, because ResetDisplayItem sets the field to null.
	 */
	private List<DisplayItem> GetDisplayItemList(){
		
		if (m_displayItemList == null){
			
			m_displayItemList = new LinkedList<DisplayItem>();
		}
		return m_displayItemList;
	}
	
	
	/**
	 * Recreates the list on demand after ResetDisplayItem has set the field to null, logging when
	 * it does so.
	 */
	private List<Temp_inf.IShokenView> GetShokenViewList(){
		
		if (m_shokenViewList == null){
			
			m_shokenViewList = new LinkedList<Temp_inf.IShokenView>();
			DrsLog.i("ui", "m_shokenViewList = new LinkedList<IShokenView>();");
		}
		
		return m_shokenViewList;
	}
	
	
	/**
	 * Recreates the list on demand. Nothing in this class sets the field to null, so this normally
	 * returns the existing list.
	 */
	private List<View> GetAndroidVitalViewList(){
		
		if (m_androidVitalViewList == null){
			
			m_androidVitalViewList = new LinkedList<View>();
		}
		return m_androidVitalViewList;
	}
	
	
	/**
	 * Fills m_touchPoints with the event's pointer coordinates through the UI_Global multi-touch
	 * helper. DetectMultiTouch calls it when the second finger goes down.
	 */
	public void setPoints(MotionEvent me) {
		
		UI_Global.MultiTouchMotionEvent.setPointsFromMotionEvent(me, m_touchPoints);
	}

	
	/**
	 * Zooms only when the distance changes by more than m_min_pinch_distance. With 10, going from
	 * 120 to 140 zooms in, 140 to 132 does nothing, and 140 to 125 zooms out.
	 */
	public void Pinch(int beforeDistance, int afterDistance) {
		
		if ((afterDistance - beforeDistance) > m_min_pinch_distance) {
			ZoomIn();
		} else if ((beforeDistance - afterDistance) > m_min_pinch_distance) {
			ZoomOut();
		}
	}
	
	
	/**
	 * Pinch handling comes first. Only events that DetectMultiTouch does not claim reach the
	 * gesture detector, so a two-finger pinch never also triggers a fling or a scroll.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		
		if (DetectMultiTouch(me)){
			
			return true;
		} else {

			return gestureScanner.onTouchEvent(me);
		}
	}
	
	
	/**
	 * Returning true tells the detector to keep following this gesture. Without it,
	 * GestureDetector stops delivering the scroll and fling callbacks that come after the down
	 * event.
	 */
	@Override
	public boolean onDown(MotionEvent arg0) {
		
		Handle_onDown_01();
		
		return true;
	}

	
	/**
	 * A fast fling may hand the screen over to the karte viewer. See Switch_Vital_KarteViewer for
	 * the thresholds.
	 */
	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float velX,
			float velY) {
		
		CheckAndSwitchMode(velX, velY);

		return true;
	}

	
	/**
	 * Scrolling only shows the zoom controls, or keeps them shown; the content itself is scrolled
	 * by ItemsScrollView.
	 */
	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float distanceX,
			float distanceY) {
		
		AutoShowOrHideZoomControls();
		
		return true;
	}

	
	// for multi touch: pinch in / pinch out
	private boolean DetectMultiTouch(MotionEvent me) {
		
		// Masks off the pointer index to get the bare action code. Pointer-down records the start
		// positions. Pointer-up ends multi-touch and turns a two-finger distance change into a
		// zoom. The method returns true only while multi-touch is active, so the pointer-up event
		// itself returns false.
		int upDownCode = me.getAction() & UI_Global.MultiTouchMotionEvent.ACTION_MASK;
		
		if (upDownCode == UI_Global.MultiTouchMotionEvent.ACTION_POINTER_DOWN) {
			
			m_isMultiTouch = true;
			
			// リストを更新する
			setPoints(me);
			
		} else if (upDownCode == UI_Global.MultiTouchMotionEvent.ACTION_POINTER_UP) {
			
			m_isMultiTouch = false;
			
			if (m_touchPoints == null) {
				
				DrsLog.i("ui_", "in VitalInputPanel.onTouchEvent(MotionEvent me), m_touchPoints is null");
				return false;
			}
			
			int beforeCount = m_touchPoints.size();
			int afterCount = UI_Global.MultiTouchMotionEvent.getPointerCount(me);
			
			// Only an exact two-finger pinch zooms. At ACTION_POINTER_UP the event still counts
			// the lifting pointer, so a two-finger pinch reports 2 here, and three-finger gestures
			// are ignored.
			if (beforeCount == 2 && afterCount == 2) {
				
				float beforeDistance = (float)UI_Global.MultiTouchMotionEvent.GetDistanceFromTouchPointsList(m_touchPoints);
				
				float afterDistance = (float)UI_Global.MultiTouchMotionEvent.GetTwoPointDistance(me);
				
				Pinch((int) beforeDistance, (int) afterDistance);
			}
		}
		
		// While the second finger is down, callers treat the event as consumed and skip their own
		// scroll and tap handling.
		if (m_isMultiTouch) {
			return true;
		}
		
		// 単一touch
		
		return false;
	}
	
	
	/**
	 * Adds the header, the scroll view and the zoom controls in that order. onLayout relies on
	 * this order, because the scroll view is placed using the header height measured earlier in
	 * the same loop. The zoom controls start hidden and are positioned by
	 * OrganizeZoomButtonLayout.
	 */
	private void InitializeControl(Context context){
		
		m_patientInfoLayout = new PatientInfoLayout(context,this);
		
		m_itemsScrollView = new ItemsScrollView(context);
		
		addView(m_patientInfoLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(m_itemsScrollView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		
		m_zoomControls = new ZoomControls(m_context);
		addView(m_zoomControls);
		m_zoomControls.hide();
		
		m_zoomControls.setIsZoomInEnabled(true);
		m_zoomControls.setIsZoomOutEnabled(true);
		
		m_zoomControls.setOnZoomInClickListener(m_zoomInClick);
		m_zoomControls.setOnZoomOutClickListener(m_zoomOutClick);
		
		OrganizeZoomButtonLayout();
	}
	
	
	/**
	 * Places every child by hand instead of using RelativeLayout rules. Pooled list boxes and the
	 * list view go at their margins with their measured size. The header spans the display width
	 * at the top, the scroll view fills the rest of the height, and the zoom controls sit 160
	 * scaled units from the right edge.
	 */
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        
        Display display = UI_Global.GetDisplay(m_context);
        int displayWidth = display.getWidth();
		int displayHeight = getHeight();
		
		// Before the first layout pass getHeight() is 0, so the display height stands in.
		if (displayHeight == 0){
			displayHeight = display.getHeight();
		}
        
		// UNSPECIFIED in both directions lets the header report its natural height.
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		
        int yPos = 0;
        
        int patientInfoHeight = 0;
        
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            
            if (child instanceof VitalListBox){
            	
            	VitalListBox listbox = (VitalListBox) child;
            	
            	RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) listbox.getLayoutParams();
            	
            	int ll = rlp.leftMargin;
        		int tt = rlp.topMargin;
        		
        		int rr = ll + listbox.getMeasuredWidth();
        		int bb = tt + listbox.getMeasuredHeight();
        		
                listbox.layout(ll, tt, rr, bb);

            } else if (child instanceof VitalListView){
            	
            	VitalListView listview = (VitalListView) child;
            	
            	RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) listview.getLayoutParams();
            	
            	int ll = rlp.leftMargin;
        		int tt = rlp.topMargin;
        		
        		int rr = ll + listview.getMeasuredWidth();
        		int bb = tt + listview.getMeasuredHeight();
        		
                listview.layout(ll, tt, rr, bb);
            	
            } else if (child == m_patientInfoLayout){
            	
            	m_patientInfoLayout.measure(widthMeasureSpec, heightMeasureSpec);
            	patientInfoHeight = m_patientInfoLayout.getMeasuredHeight();
            	// yPos += patientInfoHeight moves the cursor below the header. With a header 120
            	// pixels tall on a 1000-pixel panel, the scroll view then spans y 120 to 1000.
            	m_patientInfoLayout.layout(0,yPos,0 + displayWidth,yPos += patientInfoHeight);
            	
            } else if (child == m_itemsScrollView){
            	
            	int m_itemsScrollViewHeight = displayHeight - patientInfoHeight;
            	
            	m_itemsScrollView.layout(0, yPos , 0 + displayWidth, yPos + m_itemsScrollViewHeight);
            } else if (child == m_zoomControls){
            	
            	// Same position that OrganizeZoomButtonLayout writes into the zoom controls'
            	// margins.
            	int left = displayWidth - UI_Global.AdjustByDensityAndResol(160, m_context);
            	int top = UI_Global.AdjustByDensityAndResol(0, m_context);
            	
            	int width = m_zoomControls.getMeasuredWidth();
            	int height = m_zoomControls.getMeasuredHeight();
            	
            	m_zoomControls.layout(left, top, left + width, top + height);
            }
        }
    }
	
	
	/**
	 * Writes the zoom controls' right-side position into their margins. The screen width is read
	 * before the null check, so it is fetched even when nothing is set.
	 */
	public void OrganizeZoomButtonLayout() {
		
		int screenWidth = UI_Global.GetScreenWidth(m_context);
		
		if (m_zoomControls == null) {
			
			DrsLog.i("VitalInputPanel", "in VitalInputPanel.OrganizeZoomButtonLayout(), m_zoomControls is null");
			return;
		}

		int left = (screenWidth - UI_Global.AdjustByDensityAndResol(160, m_context));
		int top = UI_Global.AdjustByDensityAndResol(0, m_context);
		
		// The cast holds because addView on this RelativeLayout gives its children
		// RelativeLayout.LayoutParams.
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) m_zoomControls.getLayoutParams();

		rlp.leftMargin = left;
		rlp.topMargin = top;
		
		m_zoomControls.setLayoutParams(rlp);
	}
	
	
	/**
	 * Raises m_textSize by one step while it is at or below the maximum, stores it as the zoom
	 * preference, closes any open pickers and focus bars whose positions depend on row sizes, and
	 * reapplies fonts to the whole tree. Because the limit is checked before adding, the size can
	 * end up to one step past it: with a maximum of 50 and a step of 2, 50 becomes 52 and stops
	 * there. Exceptions are logged.
	 */
	public void ZoomIn() {
		
		try {
			
			if (m_textSize <= m_nursePageMaxRefTextSize) {
				
				m_textSize += m_zoomAmount;
				
				UI_Global.PreferenceInfo.m_zoomLevelNurseMode = m_textSize;
				((I_SD_ACT) m_context).SaveUserPreference(true, 2);
				
				int textSize = m_textSize;
				
				synchronized(m_obj){
					m_itemsScrollView.m_itemsLayout.HideListBoxAndListView();
					m_itemsScrollView.HideFocusFrame();
					SetTheFont(this, textSize);
				}
			}
		} catch (Exception ex) {
			DrsLog.i("ui_bug", "exception at VitalInputPanel.ZoomIn()", ex);
		}
	}
	
	
	/**
	 * Mirror of ZoomIn. The minimum is checked before subtracting, so with a minimum of 10 and a
	 * step of 2, 10 becomes 8 and stops there.
	 */
	public void ZoomOut() {
		
		try {
			
			if (m_textSize >= m_nursePageMinRefTextSize) {
				
				m_textSize -= m_zoomAmount;
				
				UI_Global.PreferenceInfo.m_zoomLevelNurseMode = m_textSize;
				((I_SD_ACT) m_context).SaveUserPreference(true, 2);
				
				int textSize = m_textSize;
				
				synchronized(m_obj){
					m_itemsScrollView.m_itemsLayout.HideListBoxAndListView();
					m_itemsScrollView.HideFocusFrame();
					SetTheFont(this, textSize);
				}
			}
		} catch (Exception ex) {
			DrsLog.i("ui_bug", "exception at VitalInputPanel.ZoomOut()", ex);
		}
	}
	
	
	/**
	 * Walks the tree depth first. The recursion runs before the type checks, so a group is
	 * searched inside even when it is itself one of the handled item types. Header text is clamped
	 * between the header minimum and maximum; for example, 60 with a maximum of 44 becomes 44.
	 * Finding, prescription and text views get about 14/15 of the size, truncated, so 22 becomes
	 * 20. Time and category headings take the last branch through TitleTextView.
	 */
	private void SetTheFont(ViewGroup parentViewGroup, int textSize) {
		
		int length = parentViewGroup.getChildCount();
		
		for (int i = 0; i < length; i++) {
			
			View itemView = parentViewGroup.getChildAt(i);
			
			if (itemView instanceof ViewGroup) {
				SetTheFont((ViewGroup) itemView, textSize);
			}
			
			if (itemView instanceof PatientInfoTextView) {
				
				int patientInfoTextSize = Math.max(Math.min(textSize, m_patientInfoMaxTextSize), m_patientInfoMinTextSize);
				((PatientInfoTextView) itemView).setTextSize(patientInfoTextSize);
			} else if (itemView instanceof ListBoxItem) {
				((ListBoxItem) itemView).SetFontSize(textSize);
			} else if (itemView instanceof EditTextItem) {
				((EditTextItem) itemView).SetFontSize(textSize);
			} else if (itemView instanceof CheckBoxItem) {
				((CheckBoxItem) itemView).SetFontSize(textSize);
			} else if (itemView instanceof Temp_inf.IShokenView) {
				((Temp_inf.IShokenView) itemView).SetFontSize((int)(textSize * 0.93333334f));
			} else if (itemView instanceof SD_ShohouView) {
				((SD_ShohouView) itemView).SetFontSize((int)(textSize * 0.93333334f));
			} else if (itemView instanceof SD_TextView) {
				((SD_TextView) itemView).SetFontSize((int)(textSize * 0.93333334f));
			} else if (itemView instanceof TitleTextView) {
				
				((TitleTextView) itemView).setTextSize(textSize);
			}
		}
	}
	
	
	public int GetCurrentOrientation() {
		
		return m_currentOrientation;
	}
	
	
	public void SetCurrentOrientation(int val) {
		
		m_currentOrientation = val;
	}
	

	/**
	 * Creates the list-view picker if it does not exist yet, just to hide it.
	 */
	public void HideListBox2(){
		
		VitalListView listView = GetListBox2();
		listView.setVisibility(GONE);
	}
	
	
	/**
	 * Creates the single list-view picker on first use. It is added to this panel rather than to
	 * the scroll view so it floats above the rows, and the white cache hint keeps its background
	 * white while it scrolls.
	 */
	private VitalListView GetListBox2(){
		
		if (m_vitalListView == null){
			
			m_vitalListView = new VitalListView(m_context);
			
			addView(m_vitalListView);
			
			m_vitalListView.setBackgroundColor(Color.WHITE);
			m_vitalListView.setCacheColorHint(Color.WHITE);
			m_vitalListView.setVerticalScrollBarEnabled(false);
			m_vitalListView.bringToFront();
		}
		
		return m_vitalListView;
	}
	
	
	/**
	 * Must run before any rendering, because the print methods read m_activePatient. It takes the
	 * record dates, drops the item lists, and lets SwitchPatient refill the header and the
	 * spinner; choosing a spinner position is what renders the rows.
	 */
	public void Init(Patient activePatient){
		
		m_activePatient = activePatient;
		
		m_dateArr = m_activePatient.GetDateArr();
		
		ResetDisplayItem();
		
		SwitchPatient(activePatient);
	}
	
	
	/**
	 * Builds the two-line header: the pid and the name, then the age, a sex letter and the
	 * birthday. For example, pid 1024, age 56 and male give "1024 <name>\n56 M <birthday>". Every
	 * sex other than Male is shown as F.
	 */
	private void PrintTop(Patient activePatient) {
		
		if (m_patientInfoLayout == null) {
			return;
		}
		
		String birthday = activePatient.GetBirthday();
		String age = Integer.toString(activePatient.GetAge());
		String sex = activePatient.GetSex() == Patient.SexEnum.Male ? "M" : "F";
		
		String patientInfoString = Integer.toString(activePatient.GetPid()) + " " + activePatient.GetName() + "\n" + age + " " + sex + " " + birthday;
		
		m_patientInfoLayout.SetPatientInfoString(patientInfoString);
	}
	
	
	/**
	 * Refreshes the header, rebuilds the date set and refills the spinner. If one of the patient's
	 * records has today's visit number, the spinner jumps to it; otherwise it stays on position 0,
	 * the new record for today.
	 */
	private void SwitchPatient(Patient activePatient) {
		
		if (activePatient == null) {
			
			DrsLog.i("ui_", "in VitalInputPanel.SwitchPatient(Patient activePatient).    activePatient is null ");
			return;
		}
		
		DrsLog.i("ui_", "begin VitalInputPanel.SwitchPatient(Patient activePatient).    activePatient.GetPid() is " + activePatient.GetPid());
		
		PrintTop(activePatient);
		
		MakeDateSet(activePatient);
		
		if (m_recordDateSet == null) {
			DrsLog.i("ui_", "in VitalInputPanel.SwitchPatient(Patient activePatient),  m_recordDateSet  is null");
			return;
		}
		
		DrsLog.i("ui_", "in VitalInputPanel.SwitchPatient(Patient activePatient),  m_recordDateSet.size()  is " + m_recordDateSet.size());
		
		if (m_patientInfoLayout != null) {
			
			m_patientInfoLayout.ClearAndAddItemsOfDateSpinner(m_recordDateSet);
			
			if (m_patientInfoLayout.Switch_spinner_to_today_existing_record_if_any()) {
				
				DrsLog.i("ui_info", "VitalInputPanel.SwitchPatient(..)     show existing today record");
				
			} else {
				
				DrsLog.i("ui_info", "VitalInputPanel.SwitchPatient(..)     show today new record");
			}
		}
	}
	
	
	/**
	 * Rebuilds both the date list and the sorted date set from m_dateArr. When m_dateArr is null
	 * both are left as they were.
	 */
	private void MakeDateSet(Patient activePatient) {

		if (m_dateArr == null) {
			DrsLog.i("ui_bug", "in VitalInputPanel.MakeDateSet(Patient activePatient)     m_dateArr is null");
			return;
		}

		int len = m_dateArr.length;
		m_recordDateList = new Time[len];
		m_recordDateSet = new TreeSet<Time>(new DateCompare());

		for (int i = 0; i < len; i++) {

			Time time = UI_Global.Utilities.ConvertDateToTime(m_dateArr[i]);
			m_recordDateList[i] = time;
			m_recordDateSet.add(time);
		}
	}
	
	
	/**
	 * Drops the row and finding lists by setting them to null, and the getters recreate them
	 * later. The sheet view list and the views already in the layout are left alone; ResetLayout
	 * is what removes those.
	 */
	private void ResetDisplayItem() {
		
		m_displayItemList = null;

		m_shokenViewList = null;
		
		DrsLog.i("VitalInputPanel", "ResetDisplayItem()");
	}
	
	
	/**
	 * Renders today's form. It sets the current date to now, adds finding views for today's visit,
	 * then adds the sheet layout views when the ondoban flag is on. If any sheet views were
	 * produced it stops; otherwise it falls back to master-list rows. Finding views go into
	 * m_shokenViewList rather than the sheet list, so on their own they do not stop the fallback.
	 */
	public void PrintVitalData() {

		Time time = new Time();
		time.setToNow();

		SetCurrentDate(time);

		try {

			Comeh todayComeh = m_activePatient.GetTodayComeh();

			m_activePatient.GetTodayOndobanComeh();

			AddShokenDisplayItem(todayComeh, GetShokenViewList());
			
			List<View> androidVitalList = GetAndroidVitalViewList();
			
			if (UI_Global.bUseAndroidVitalOndoban) {
				
				AddAndroidVitalSheetDisplayItem(0, todayComeh, androidVitalList);
			}

			// Any sheet view means the sheet defines the screen, so the master-list rows are
			// skipped.
			if (androidVitalList.size() > 0) {
				return;
			}
				
			PrintDefaultVitalData();

		} catch (Exception ex) {
			DrsLog.i("ui_bug", "exception", ex);
		}
	}
	

	/**
	 * Adds one row for each master entry of type SCRLIST, CHKBOX or TEXTBOX that has INPUT set;
	 * other types and entries without INPUT get no row. Each row is paired with a VitalDisplayItem
	 * in m_displayItemList. These rows carry no RL, so SavePastVital skips them while
	 * SaveTodayVital_Default writes them.
	 */
	public void PrintDefaultVitalData() {
		
		List<Vital.VITALMASTER> vitalMasterList = UI_Global.VitalMasterData.GetVmList();
		
		int vitalMasterListCount = vitalMasterList.size();
		
		for (int i = 0; i < vitalMasterListCount; i++) {
			
			Vital.VITALMASTER vm = vitalMasterList.get(i);
			
			Vital.VITALTYPE vt = vm.TYPE;
			
			if ((vt == Vital.VITALTYPE.SCRLIST || vt == Vital.VITALTYPE.CHKBOX || vt == Vital.VITALTYPE.TEXTBOX) && vm.INPUT) {
				
				VitalDisplayItem vitalDisplayItem = new VitalDisplayItem();
				
				GetDisplayItemList().add(vitalDisplayItem);
				
				if (vt == Vital.VITALTYPE.SCRLIST) {
					
					String name = vm.NAME;
					double min = vm.MIN;
					double max = vm.MAX;
					double next = vm.NORMAL;
					double interval = vm.INTERVAL;
					String unit = vm.UNIT;
					
					// A new list row has no RL and starts at the entry's NORMAL value. A check box
					// starts unchecked and a text box starts empty.
					vitalDisplayItem.m_listboxItem = m_itemsScrollView.AddListItem(m_context, null, name, unit, min, max, next, interval, false);
					
					vitalDisplayItem.SetVM(vm);
					
				} else if (vt == Vital.VITALTYPE.TEXTBOX) {
					
					String name = vm.NAME;
					
					vitalDisplayItem.m_editTextItem = m_itemsScrollView.AddEditTextItem(m_context, name, "", false);
					
					vitalDisplayItem.SetVM(vm);
					
				} else if (vt == Vital.VITALTYPE.CHKBOX) {
					
					String name = vm.NAME;
					
					vitalDisplayItem.m_checkBoxItem = m_itemsScrollView.AddCheckBoxItem(m_context, name, false);
					
					vitalDisplayItem.SetVM(vm);
				}
			}
		}
	}
	
	
	private void SetCurrentDate(Time time) {
		
		_currentDate = time;
	}
	
	
	/**
	 * Takes a 1-based month and stores it 0-based, as android Time expects, so month 1 is stored
	 * as 0. Hour and minute keep the values a new Time starts with.
	 */
	private void SetCurrentDate(int year, int month, int day) {
		Time time = new Time();
		time.year = year;
		time.month = month - 1;
		time.monthDay = day;
		_currentDate = time;
	}

	
	/**
	 * Falls back to now on first use and keeps that value for later calls.
	 */
	public Time GetCurrentDate() {
		
		if (_currentDate == null) {
			Time time = new Time();
			time.setToNow();
			_currentDate = time;
		}
		
		return _currentDate;
	}


	/**
	 * Removes every row view and clears the display, shoken view and sheet view lists.
	 */
	public void ResetLayout() {
		
		m_itemsScrollView.ClearItems();
		// Unlike ResetDisplayItem, this empties the lists in place rather than replacing them.
		if (m_displayItemList != null){
			m_displayItemList.clear();
		}
		
		if (m_shokenViewList != null){
			m_shokenViewList.clear();
		}
		
		if (m_androidVitalViewList != null){
			m_androidVitalViewList.clear();
		}
	}
	
	
	/**
	 * Renders every visit recorded on the given date. Each visit gets a heading with its 1-based
	 * number, then its finding views and, when the ondoban flag is on, its sheet views, with a
	 * blank line between visits but not after the last. Three visits therefore give three headings
	 * and two blank lines. The master-list fallback runs only when no visit produced a sheet view.
	 * Callers remove the old row views first; the spinner handler calls ResetLayout before
	 * loading.
	 */
	public void PrintVitalData_past(Time date) {

		ResetDisplayItem();

		DrsLog.i("ui_", "in PrintVitalData_past(Time date), SetCurrentDate(date);     date is " + date);

		SetCurrentDate(date);

		if (m_activePatient == null) {
			DrsLog.i("ui_", "in PrintVitalData_past(Time date), m_activePatient is null");
			return;
		}

		List<Temp_inf.IShokenView> shokenViewList = GetShokenViewList();

		int year = date.year;
		// Time.month counts from 0, while GetComehList takes a 1-based month.
		int month = date.month + 1;
		int day = date.monthDay;

		List<Comeh> comehList = m_activePatient.GetComehList(year, month, day);
		int length = comehList.size();
		for (int i = 0; i < length; i++) {
			// Heading text is the visit number followed by a fixed suffix, drawn at the current
			// text size.
			m_itemsScrollView.AddTextView(m_context,(i + 1) + "回目",m_textSize);
			
			Comeh comeh = comehList.get(i);

			AddShokenDisplayItem(comeh, shokenViewList);
			
			List<View> androidVitalList = GetAndroidVitalViewList();
			
			if (UI_Global.bUseAndroidVitalOndoban) {
				
				AddAndroidVitalSheetDisplayItem(1, comeh, androidVitalList);
			}

			if (i != length - 1) {
				m_itemsScrollView.AddTextView(m_context," ",m_textSize);
			}
		}
		
		if (GetAndroidVitalViewList().size() > 0) {return;}

		PrintDefaultVitalData_past(date);
	}

	/**
	 * Shows the stored test values of the visit whose number is derived from the date. Each
	 * measurement unit gets a time heading, then one row per result whose id and nc are in the
	 * vital master list. List rows start at the parsed result, check boxes are checked when the
	 * result is "*", and text boxes show the result text. A unit that produced no row gets a fixed
	 * no-data line.
	 */
	public void PrintDefaultVitalData_past(Time date) {

		int year = date.year;
		int month = date.month + 1;
		int day = date.monthDay;

		int cvisit = UI_Global.Utilities.ConvertDateToCvisit(date);

		Comeh comeh = m_activePatient.GetComeh(cvisit);

		List<KensaKekka.Kunit> kunit_list = comeh.GetKunitList();

		int lengthK = kunit_list.size();

		DrsLog.i("VitalInputPanel", "in PrintVitalData_past(Time date),    kunit_list.size()    is " + lengthK);

		int itemCount = 0;

		for (int kunitIndex = 0; kunitIndex < lengthK; kunitIndex++) {

			KensaKekka.Kunit kunit = kunit_list.get(kunitIndex);

			Time timeTemp = kunit.GetTime();

			String strTime;
			String strTime_kinmei;

			// Builds a zero-padded yyyyMMddHHmm string and cuts out characters 8 to 12. For hour 9
			// and minute 5 that gives "09:05", which only works with a four-digit year. Units
			// without a time show a fixed label instead.
			if (kunit.GetIsTimeSpecified()) {

				int hour = timeTemp.hour;
				int min = timeTemp.minute;

				strTime = "";
				strTime += year;
				strTime += ((month < 10) ? "0" : "");
				strTime += month;
				strTime += ((day < 10) ? "0" : "");
				strTime += day;

				strTime += ((hour < 10) ? "0" : "");
				strTime += hour;
				strTime += ((min < 10) ? "0" : "");
				strTime += min;

				strTime_kinmei = strTime.substring(8,10) + ":" + strTime.substring(10,12);				// 表示

			} else {

				strTime_kinmei = "不明な時刻";
			}

			// itemCount counts rows, not units, so the blank spacer appears only once an earlier
			// unit has actually produced a row.
			if (itemCount != 0){
				m_itemsScrollView.AddTextView(m_context," ");
			}
			m_itemsScrollView.AddTextView(m_context,strTime_kinmei);

			List<KensaKekka.Kunit.RL> rl_list = kunit.GetRlList();
			int arrSize_rl = rl_list.size();

			boolean bHaveData = false;
			
			for (int rlIndex = 0; rlIndex < arrSize_rl; rlIndex++) {

				KensaKekka.Kunit.RL rl = rl_list.get(rlIndex);

				int vital_id = rl.GetID();
				int vital_nc = rl.GetNC();
				String result = rl.GetResult();

				if (UI_Global.VitalMasterData.ContainsKey(vital_id, vital_nc)) {

					Vital.VITALMASTER vm = UI_Global.VitalMasterData.Lookup(vital_id, vital_nc);

					VitalDisplayItem vitalDisplayItem = new VitalDisplayItem();
					
					vitalDisplayItem.m_RL = rl;
					
					GetDisplayItemList().add(vitalDisplayItem);

					// Master entries of any other type still get a display item holding m_RL, but
					// no control and no master entry. GetMODIFIED then reports false for them, so
					// they are never saved.
					if (!(vm.TYPE == Vital.VITALTYPE.SCRLIST ||
							vm.TYPE == Vital.VITALTYPE.CHKBOX ||
							vm.TYPE == Vital.VITALTYPE.TEXTBOX)) {
						continue;
					}

					if (vm.TYPE == Vital.VITALTYPE.SCRLIST) {

						String ttl_str = vm.NAME;
						String unit = vm.UNIT;

						double ttl_min = vm.MIN;
						double ttl_max = vm.MAX;
						double interval = vm.INTERVAL;

						double result_d = UI_Global.TryParseStringToDouble(result);

						vitalDisplayItem.m_listboxItem = m_itemsScrollView.AddListItem(m_context, rl, ttl_str, unit, ttl_min, ttl_max, result_d, interval, false);

						vitalDisplayItem.SetVM(vm);
						vitalDisplayItem.KUNIT_INDEX = kunitIndex;
						vitalDisplayItem.RL_INDEX = rlIndex;
						vitalDisplayItem.MODIFIED = false;
						
						bHaveData = true;
					} else if (vm.TYPE == Vital.VITALTYPE.CHKBOX) {

						String ttl_str = vm.NAME;
						// "*" marks a checked box. SavePastVital and SaveTodayVital_Default write
						// the same marker back.
						boolean bChecked_ = result.equals("*");

						vitalDisplayItem.m_checkBoxItem = m_itemsScrollView.AddCheckBoxItem(m_context, ttl_str, bChecked_);
						
						vitalDisplayItem.SetVM(vm);
						vitalDisplayItem.KUNIT_INDEX = kunitIndex;
						vitalDisplayItem.RL_INDEX = rlIndex;
						vitalDisplayItem.MODIFIED = false;
						
						bHaveData = true;
					} else if (vm.TYPE == Vital.VITALTYPE.TEXTBOX) {

						String ttl_str = vm.NAME;

						vitalDisplayItem.m_editTextItem = m_itemsScrollView.AddEditTextItem(m_context, ttl_str, result, false);
						
						vitalDisplayItem.SetVM(vm);
						vitalDisplayItem.KUNIT_INDEX = kunitIndex;
						vitalDisplayItem.RL_INDEX = rlIndex;
						vitalDisplayItem.MODIFIED = false;
						
						bHaveData = true;
					}
					
					itemCount++;
				}
			}
			
			if (!bHaveData) {
				m_itemsScrollView.AddTextView(m_context, "VitalDataなし");
			}
		}
	}
	

	/**
	 * Walks the visit's sheet layout entries in order, builds a view for each supported entry
	 * type, appends it to the items layout and usually records it in androidVitalList. mode 0
	 * means today and any other value means past; only test-value group entries use it. A null
	 * visit or a null layout list returns before anything is added, and entry types that match no
	 * branch are skipped.
	 */
	public void AddAndroidVitalSheetDisplayItem(int mode, Comeh comeh, List<View> androidVitalList) {
		
		if (comeh == null) {
			DrsLog.i("ui_bug", "VitalInputPanel.AddAndroidVitalSheetDisplayItem      1");
			return;
		}
		
		List<KarteSheet.ScKov> android_vital_kov_list = comeh.GetAndroidVitalKovList();
		
		if (android_vital_kov_list == null) {
			
			DrsLog.i("ui_bug", "VitalInputPanel.AddAndroidVitalSheetDisplayItem      2");
			return;
		}
		
		// keeps each kensa item (id, nc) from being shown twice
		TreeSet<KensaKekka.KensaKey> kensaTreeSet = new TreeSet<KensaKekka.KensaKey>(new KensaKekka.KensaKeyComparator());
		
		// The visit's measurement units. The past-mode test-value code searches them and may add
		// to them.
		List<KensaKekka.Kunit> today_kunit_list = comeh.GetKunitList();
		
		// Sheet views are drawn at about 14/15 of the text size, the same ratio SetTheFont applies
		// to them later.
		int textSize_for_shohou_view = (int)(m_textSize * 0.93333334f);
		
		int koc = android_vital_kov_list.size();
		
		for (int koci = 0; koci < koc; koci++) {
			
			KarteSheet.ScKov kov_ = android_vital_kov_list.get(koci);
			
			if (kov_ instanceof KarteSheet.KovShoken) {
				
				KarteSheet.KovShoken koc_shoken = (KarteSheet.KovShoken) kov_;
				
				int dataId = koc_shoken.GetDataId();
				
				Shoken kodshoken = comeh.GetKodShokenByDataId(dataId);
				
				// A finding entry whose data id has no finding is skipped. The error is logged
				// only while the global counter is below 1, that is once per process.
				if (kodshoken == null) {
					
					if (UI_Global.m_err45_count < 1) {
						DrsLog.e("ui_bug", "m_err45     " + comeh.GetCvisit() + "      kodshoken null      " + dataId);
						UI_Global.m_err45_count++;
					}
					
				} else {
					
					String shokenName = kodshoken.GetShokenName();
					Shoken.KodShokenKey key = kodshoken.GetKodShokenKey();
					DrsLog.i("test1004", "test1004    " + koc_shoken);
					// Finding views made here go into androidVitalList, not m_shokenViewList, so
					// HaveTodayDataToSave and SavePastShoken do not see them; in sheet mode
					// StartSave relies on m_activePatient.SaveAll instead.
					Temp_inf.IShokenView shokenView = SDV_Shoken_Factory.Get_instance(m_context, kodshoken, koc_shoken, key, shokenName, textSize_for_shohou_view);
					
					View shokenViewRoot = shokenView.Get_view_instance();
					
					androidVitalList.add(shokenViewRoot);
					
					m_itemsScrollView.m_itemsLayout.addView(shokenViewRoot);
					
					shokenView.SetOnShokenListTapUpListener(m_onShokenListTapUpListener);
					
					List<Shoken.XmlControl> list_shokenPartData = kodshoken.Get_list_shokenPartData();
					int lengthShokenPart = list_shokenPartData.size();
					for (int j = 0; j < lengthShokenPart; j++) {
						
						Shoken.XmlControl xmlCtrl = list_shokenPartData.get(j);
						
						// Each stored part of the finding is added to its view as a sub-item.
						AddShokenDisplayItem(shokenView, xmlCtrl, shokenName, key);
					}
				}
				
			} else if (kov_ instanceof KarteSheet.KovShohou) {
				
				KarteSheet.KovShohou kovShohou = (KarteSheet.KovShohou) kov_;
				
				SCKOD.KOD_Shohou kodshohou = KO_Helper.Get_kodshohou_linked_to_kovshohou(
						comeh
						, kovShohou
						);
				
				// A prescription entry shows a view only when it links to a prescription record in
				// this visit.
				if (kodshohou != null) {
					
					List<Shohou> shohouList = comeh.GetShohouList();
					
					SD_ShohouView shohouView = new SD_ShohouView(
							m_context
							, kodshohou
							, kovShohou
							, comeh
							, shohouList
							, textSize_for_shohou_view
							);
					
					androidVitalList.add(shohouView);
					
					m_itemsScrollView.m_itemsLayout.addView(shohouView);
				}
				
			} else if (kov_ instanceof KarteSheet.KovText) {
				
				KarteSheet.KovText koc_text = (KarteSheet.KovText) kov_;
				
				SCKOD kod = comeh.GetSCKOD(koc_text.GetPid(), koc_text.GetCvisit(), koc_text.GetDataId());
				
				// A text entry whose data record is missing or of another kind is logged and
				// skipped.
				if ( ! (kod instanceof SCKOD.KOD_Text)) {
					
					DrsLog.i("ui_bug", "VitalInputPanel.AddAndroidVitalSheetDisplayItem   1");
					continue;
				}
				SCKOD.KOD_Text kod_text = (SCKOD.KOD_Text) kod;
				
				String text_str = kod_text.GetString();
				
				SD_TextView textView = new SD_TextView(m_context, text_str, textSize_for_shohou_view, kod_text, koc_text);
				
				androidVitalList.add(textView);
				
				m_itemsScrollView.m_itemsLayout.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				
			} else if (kov_ instanceof KarteSheet.KovTestResult) {
				
				KarteSheet.KovTestResult kovTestResult = (KarteSheet.KovTestResult) kov_;
				
				KensaKekka kensaKekka = comeh.GetKensaKekka();
				
				// The stored result is looked up by id, nc, hour and minute, so the entry shows
				// the value measured at that time.
				KensaKekka.Kunit.RL rl = kensaKekka.Get_rl(
						kovTestResult.Get_id3()
						, kovTestResult.Get_nc()
						, kovTestResult.Get_hour()
						, kovTestResult.Get_min()
						);
				
				SD_TestResultView testResultView = new SD_TestResultView(
						m_context
						, m_textSize
						, kensaKekka
						, rl
						, kovTestResult
						);
				
				androidVitalList.add(testResultView);
				
				m_itemsScrollView.m_itemsLayout.addView(testResultView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else if (kov_ instanceof KarteSheet.KovMonshin) {
				
				KarteSheet.KovMonshin kovMonshin = (KarteSheet.KovMonshin) kov_;
				
				boolean use_screen_width = false;
				int custom_width = 0;
				
				TempParam.TempParam_05__use_screen_width param = 
						new TempParam.TempParam_05__use_screen_width(
								use_screen_width
								, custom_width
								);
				
				// The helper adds the monshin view to the items layout itself. Monshin views are
				// not recorded in androidVitalList, so a sheet made only of monshin entries still
				// gets the master-list fallback rows and is saved through the activity.
				SD_MonshinView monshinView = SDV_Helper.Make_and_add_sd_monshin_view_by_kovmonshin(
						m_context
						, m_itemsScrollView.m_itemsLayout
						, kovMonshin
						, m_textSize
						, param
						);
				
				TempParam.TempParam_09__Add_sdView_tree param2 = new TempParam.TempParam_09__Add_sdView_tree(
						monshinView
						, kovMonshin
						, comeh
						, m_textSize
						, m_onShokenListTapUpListener
						);
				
				// Fills the monshin view's subtree from the visit's data, using the same tap
				// listener as the finding views.
				SDV_Helper.G_Add_sdView_tree(m_context, param2);
			} else if (kov_ instanceof KarteSheet.KovMonshin_v2) {
				
				KarteSheet.KovMonshin_v2 kovMonshin_v2 = (KarteSheet.KovMonshin_v2) kov_;
				
				boolean use_screen_width = false;
				int custom_width = 0;
				
				TempParam.TempParam_05__use_screen_width param = 
						new TempParam.TempParam_05__use_screen_width(
								use_screen_width
								, custom_width
								);
				SD_MonshinView_v2 monshinView_v2 = 
						SDV_Helper.Make_and_add_sd_monshin_view_v2_by_kovmonshin_v2(
								m_context
								, m_itemsScrollView.m_itemsLayout
								, kovMonshin_v2
								, m_textSize
								, param
								);
				
				TempParam.TempParam_09__Add_sdView_tree param2 = new TempParam.TempParam_09__Add_sdView_tree(
						monshinView_v2
						, kovMonshin_v2
						, comeh
						, m_textSize
						, m_onShokenListTapUpListener
						);
				
				SDV_Helper.G_Add_sdView_tree(m_context, param2);
			} else if (kov_ instanceof KarteSheet.KovTimeFrame) {
					
				KarteSheet.KovTimeFrame kov_timeFrame = (KarteSheet.KovTimeFrame) kov_;
				
				SCKOD kod = comeh.GetSCKOD(kov_timeFrame.GetPid(), kov_timeFrame.GetCvisit(), kov_timeFrame.GetDataId());
				
				if ( ! (kod instanceof SCKOD.KOD_TimeFrame)) {
					DrsLog.i("ui_bug", "VitalInputPanel.AddAndroidVitalSheetDisplayItem   1      !(sckod instanceof SCKOD.KOD_TimeFrame)");
					continue;
				}
				SCKOD.KOD_TimeFrame kod_timeFrame = (SCKOD.KOD_TimeFrame) kod;
				
				SD_TimeFrameView sdTimeFrameView = SD_TimeFrameView.Get_or_not_get_01__SD_TimeFrameView(
						m_context
						, textSize_for_shohou_view
						, kod_timeFrame
						, kov_timeFrame
						);
				
				// Nothing is added when the helper returns no view for this time frame.
				if (sdTimeFrameView != null) {
					
					androidVitalList.add(sdTimeFrameView);
					
					m_itemsScrollView.m_itemsLayout.addView(sdTimeFrameView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
			} else if (kov_ instanceof KarteSheet.KovCategory) {
				
				KarteSheet.KovCategory kovCategory = (KarteSheet.KovCategory) kov_;
				
				// A category entry adds only a heading row. It is not recorded in
				// androidVitalList.
				m_itemsScrollView.AddCategoryTitleTextView(
						m_context
						, kovCategory.Get_str_title(true)
						);
			} else if (kov_ instanceof KarteSheet.KovKensakekka) {
				
				// kensaTreeSet is shared by all test-value group entries of this visit, so an item
				// already shown by an earlier group is left out of later groups.
				Add_android_vital_sheet_display_item__kov_kensakekka(
						mode
						, comeh
						, androidVitalList
						, kov_
						, kensaTreeSet
						, today_kunit_list
						);
			}
		}
	}
	
	
	/**
	 * Filters the group's items against the items already shown, then builds rows. In today mode,
	 * each item gets a row under the visit's new unit for today, created on demand, and a missing
	 * result is added to that unit as an empty RL. Past mode is handed to the helper below. For
	 * example, if group A lists items (1,0) and (2,0) and group B lists (2,0) and (3,0), group B
	 * shows only (3,0).
	 */
	private void Add_android_vital_sheet_display_item__kov_kensakekka
		(
				int mode
			, Comeh comeh
			, List<View> androidVitalList
			, KarteSheet.ScKov kov_
			, TreeSet<KensaKekka.KensaKey> kensaTreeSet
			, List<KensaKekka.Kunit> today_kunit_list
			) {
		
		KarteSheet.KovKensakekka kovKensaKekka = (KarteSheet.KovKensakekka) kov_;
		
		List<Vital.VITALMASTER> vmList = kovKensaKekka.GetItemList();
		
		List<Vital.VITALMASTER> filtered_vm_list = new LinkedList<Vital.VITALMASTER>();					// 既にあるアイテムを除く
		
		for(Vital.VITALMASTER vm : vmList) {
			
			KensaKekka.KensaKey kk = new KensaKekka.KensaKey(vm.ID, vm.NC);
			
			// The key is added as soon as it passes, so an item listed twice in the same group is
			// also shown once.
			if (!kensaTreeSet.contains(kk)) {
				
				filtered_vm_list.add(vm);
				kensaTreeSet.add(kk);
			}
		}
		
		int koc_vmc = filtered_vm_list.size();
		
		if (mode == 0) {		// today
				
			KensaKekka.Kunit today_new_kunit = comeh.GetTodayNewKunit(true);
			
			for (int j = 0; j < koc_vmc; j++) {
				
				Vital.VITALMASTER vm = filtered_vm_list.get(j);
				
				KensaKekka.Kunit.RL rl = today_new_kunit.GetRL(vm);
				boolean bNew;
				double result_d;
				
				if (rl == null) {
					
					// The empty RL is attached to today's unit, so saving the unit writes whatever
					// the nurse enters. The row is flagged as new.
					rl = new KensaKekka.Kunit.RL(today_new_kunit, vm.ID, vm.NC, vm.NAME, "", true);
					
					today_new_kunit.AddRL(rl);
					
					bNew = true;
					result_d = 0.0;

				} else {
					
					result_d = UI_Global.TryParseStringToDouble(rl.GetResult());
					
					bNew = false;
				}
				
				ListBoxItem listBoxItem = m_itemsScrollView.AddListItem(m_context, rl, vm.NAME, vm.UNIT, vm.MIN, vm.MAX, result_d, vm.INTERVAL, bNew);
				
				androidVitalList.add(listBoxItem);
		
				// A result-less RL makes the row show its empty state instead of the 0.0 start
				// value.
				Set_null_value_if_no_data__list_box_item(listBoxItem, rl);
			}
		} else {		// past
			
			Add_android_vital_sheet_display_item__kov_kensakekka__past_mode(
					comeh
					, androidVitalList
					, kovKensaKekka
					, today_kunit_list
					, filtered_vm_list
					);
		}
	}
	
	
	/**
	 * Forwards unchanged to the __02 variant.
	 */
	private void Add_android_vital_sheet_display_item__kov_kensakekka__past_mode(
			Comeh comeh
			, List<View> androidVitalList
			, KarteSheet.KovKensakekka kovKensaKekka
			, List<KensaKekka.Kunit> today_kunit_list
			, List<Vital.VITALMASTER> filtered_vm_list
			) {
		
		Add_android_vital_sheet_display_item__kov_kensakekka__past_mode__02(
				comeh
				, androidVitalList
				, kovKensaKekka
				, today_kunit_list
				, filtered_vm_list
				);
	}
	
	
	/**
	 * Shows each unit of this visit that holds any of the group's items, as a time heading
	 * followed by one row per result. Each row's range is widened to include its value; for
	 * example, MIN 35 and MAX 42 with a value of 43.1 give a range of 35 to 43.1. Units from other
	 * visits are skipped.
	 */
	private void Add_android_vital_sheet_display_item__kov_kensakekka__past_mode__01(
			Comeh comeh
			, List<View> androidVitalList
			, KarteSheet.KovKensakekka kovKensaKekka
			, List<KensaKekka.Kunit> today_kunit_list
			, List<Vital.VITALMASTER> filtered_vm_list
			) {
		
		if (filtered_vm_list == null) {return;}
		
		int cvisit = comeh.GetCvisit();
		
		Date date = UI_Global.Utilities.ConvertCvisitToDate(cvisit);
		// java.util.Date counts years from 1900 and months from 0, hence the adjustments.
		int year = date.getYear() + 1900;
		int month = date.getMonth() + 1;
		int day = date.getDate();
		
		if (today_kunit_list == null || today_kunit_list.size() == 0) {return;}
		
		int kunit_count = today_kunit_list.size();
		
		int kk = 0;
		
		for (int i = 0; i < kunit_count; i++) {
			
			KensaKekka.Kunit kunit = today_kunit_list.get(i);
			
			if (kunit.GetCvisit() != cvisit) {
				
				continue;
			}
			
			Time time = kunit.GetTime();
			
			List<KensaKekka.Kunit.RL> rlList = kunit.GetRlList(filtered_vm_list);
			
			int rlCount = rlList.size();
			
			// Empty units still advance kk, so a later heading gets a spacer above it.
			if (rlCount == 0) {
				
				// no data
				kk++;
				continue;
			}
			
			String strTime_kinmei;
			
			if (kunit.GetIsTimeSpecified()) {
				
				int hour = time.hour;
				int min = time.minute;
				
				String strTime = "";
				strTime += year;
				strTime += ((month < 10) ? "0" : "");
				strTime += month;
				strTime += ((day < 10) ? "0" : "");
				strTime += day;
				
				strTime += ((hour < 10) ? "0" : "");
				strTime += hour;
				strTime += ((min < 10) ? "0" : "");
				strTime += min;
				
				strTime_kinmei = strTime.substring(8,10) + ":" + strTime.substring(10,12);				// 表示
				
			} else {
				
				strTime_kinmei = "不明な時刻";
			}
			
			if (kk != 0){
				m_itemsScrollView.AddTextView(m_context," ");
			}
			m_itemsScrollView.AddTimeTextView(m_context,strTime_kinmei);
			
			for (int j = 0; j < rlCount; j++) {
				
				KensaKekka.Kunit.RL rl = rlList.get(j);
				
				int id = rl.GetID();
				
				int nc = rl.GetNC();
				
				String strResult = rl.GetResult();
				
				Vital.VITALMASTER vm = kovKensaKekka.Get_vm(id, nc);
				
				double result_d = UI_Global.TryParseStringToDouble(strResult);
				
				double max = Math.max(vm.MAX, result_d);
				double min = Math.min(vm.MIN, result_d);
				
				androidVitalList.add(m_itemsScrollView.AddListItem(m_context, rl, vm.NAME, vm.UNIT, min, max, result_d, vm.INTERVAL, false));
			}
			
			kk++;
		}
	}
	
	
	/**
	 * If the visit has no units, a unit at 0:00 of the visit is created and added to the visit's
	 * own list. When no unit holds any of the items, empty input rows are shown under the first
	 * unit. Otherwise every unit of this visit that holds at least one item gets a heading, rows
	 * with widened ranges for the results it has, and empty input rows for the items it lacks.
	 * Rows follow the order of filtered_vm_list, not the order of the stored results.
	 */
	private void Add_android_vital_sheet_display_item__kov_kensakekka__past_mode__02(
			Comeh comeh
			, List<View> androidVitalList
			, KarteSheet.KovKensakekka kovKensaKekka
			, List<KensaKekka.Kunit> today_kunit_list
			, List<Vital.VITALMASTER> filtered_vm_list
			) {
		
		if (filtered_vm_list == null) {return;}
		
		int vm__kensak_item__count = filtered_vm_list.size();
		
		int cvisit = comeh.GetCvisit();
		
		if (today_kunit_list == null || today_kunit_list.size() == 0) {
			
			KensaKekka.Kunit new_kunit = new KensaKekka.Kunit();
			
			today_kunit_list.add(new_kunit);
			
			DrsLog.i("VitalInputPanel", "nurse mode     past data     create kunit");
			
			KensaKekka.Set_cvisit_time_of_kunit(new_kunit, cvisit, 0, 0);
		}
		
		if (today_kunit_list == null || today_kunit_list.size() == 0) {
			return;
		}
		
		// True when no unit in the list holds any of the filtered items.
		boolean bNoMatch = KensaKekka_helper.KensaKekka_helper_01.Is_no_match(today_kunit_list, filtered_vm_list);
		
		// When every item was filtered out as already shown, the group adds nothing, not even a
		// heading.
		if (vm__kensak_item__count <= 0) {
			return;
		}
		
		if (bNoMatch) {
			
			// no kunit holds any of these items: show empty input boxes under the first kunit
			KensaKekka.Kunit kunit = today_kunit_list.get(0);
			
			String str_time = KensaKekka_helper.KensaKekka_helper_02.Get_time_str__vip_past_mode(kunit);
			
			m_itemsScrollView.AddTimeTextView(m_context, str_time);
			
			for (int vm_index = 0; vm_index < vm__kensak_item__count; vm_index++) {
				
				Add_empty_vital_input_box_for_kensa_item(filtered_vm_list.get(vm_index), androidVitalList, kunit);
			}
		} else {
			
			int kunit_count = today_kunit_list.size();
			
			int kk = 0;
			
			for (int i = 0; i < kunit_count; i++) {
				
				KensaKekka.Kunit kunit = today_kunit_list.get(i);
				
				if (kunit.GetCvisit() != cvisit) {
					
					continue;
				}
				
				// A unit with none of these items is skipped but still counted in kk, which
				// affects the spacing of later headings.
				if (kunit.GetRlList(filtered_vm_list).size() == 0) {
					
					kk++;
					continue;
				}
				
				String str_time = KensaKekka_helper.KensaKekka_helper_02.Get_time_str__vip_past_mode(kunit);
				
				if (kk != 0) {
					m_itemsScrollView.AddTextView(m_context, " ");
				}
				m_itemsScrollView.AddTimeTextView(m_context, str_time);
				
				for (int j = 0; j < vm__kensak_item__count; j++) {
					
					Vital.VITALMASTER vm = filtered_vm_list.get(j);
					
					KensaKekka.Kunit.RL rl = kunit.Get_rl(vm.ID, vm.NC);
					
					if (rl != null) {
						
						double result_d = UI_Global.TryParseStringToDouble(rl.GetResult());
						
						double max = Math.max(vm.MAX, result_d);
						double min = Math.min(vm.MIN, result_d);
						
						ListBoxItem listBoxItem =
							m_itemsScrollView.AddListItem(
									m_context
									, rl
									, vm.NAME
									, vm.UNIT
									, min
									, max
									, result_d
									, vm.INTERVAL
									, false
									);
						
						androidVitalList.add(listBoxItem);
						
						Set_null_value_if_no_data__list_box_item(listBoxItem, rl);
					} else {
						
						Add_empty_vital_input_box_for_kensa_item(vm, androidVitalList, kunit);
					}
				}
				
				kk++;
			}
		}
	}
	
	
	/**
	 * Creates an empty RL in the unit so a value entered later is saved with that unit, and adds a
	 * new-item row starting at 0.0 that shows its empty state.
	 */
	private void Add_empty_vital_input_box_for_kensa_item(Vital.VITALMASTER vm, List<View> androidVitalList, KensaKekka.Kunit kunit) {
		
		KensaKekka.Kunit.RL rl = new KensaKekka.Kunit.RL(kunit, vm.ID, vm.NC, vm.NAME, "", true);
		
		kunit.AddRL(rl);
		
		ListBoxItem listBoxItem = m_itemsScrollView.AddListItem(m_context, rl, vm.NAME, vm.UNIT, vm.MIN, vm.MAX, 0.0, vm.INTERVAL, true);
		
		androidVitalList.add(listBoxItem);
		
		Set_null_value_if_no_data__list_box_item(listBoxItem, rl);
	}
	
	
	/**
	 * Does nothing when either argument is null. Otherwise the row is switched to its empty
	 * display only when the RL has no result.
	 */
	public static void Set_null_value_if_no_data__list_box_item(ListBoxItem listBoxItem, KensaKekka.Kunit.RL rl) {
		
		if (listBoxItem == null) {
			return;
		}
		
		if (rl == null) {
			return;
		}
		
		if (!rl.HaveResult_RL()) {
			listBoxItem.Set_NullValue_impl__update_view();
		}
	}
	
	
	/**
	 * Builds a view for each finding of the visit, records it in shokenViewList so saving and
	 * change checks see it, adds it to the layout with the shared tap listener, and places it
	 * below the previous item at full width. Then each stored part of the finding is added to the
	 * view. A null visit or a null finding list returns before anything is added.
	 */
	public void AddShokenDisplayItem(Comeh comeh, List<Temp_inf.IShokenView> shokenViewList) {
		
		if (comeh == null) {
			DrsLog.i("ui_", "in VitalInputPanel.AddShokenDisplayItem(Comeh comeh, List<DisplayItem> displayItemList, int displayIndex),    comeh is null");
			return;
		}
		
		List<Shoken> kodshoken_list = comeh.GetAndroidKodShokenList();
		
		if (kodshoken_list == null) {
			DrsLog.i("ui_", "in VitalInputPanel.AddShokenDisplayItem(Comeh comeh, List<DisplayItem> displayItemList, int displayIndex),    kodshoken_list is null");
			return;
		}
		
		int textSize_for_shoken = (int)(m_textSize * 0.93333334f);
		
		int length = kodshoken_list.size();
		
		for (int i = 0; i < length; i++) {
			
			Shoken kodshoken = kodshoken_list.get(i);
			
			String shokenName = kodshoken.GetShokenName();
			Shoken.KodShokenKey key = kodshoken.GetKodShokenKey();
			
			DrsLog.i("test1005", "test1005    ");
			
			Temp_inf.IShokenView shokenView = SDV_Shoken_Factory.Get_instance(m_context, kodshoken, null, key, shokenName, textSize_for_shoken);
			
			View shokenViewRoot = shokenView.Get_view_instance();
			
			shokenViewList.add(shokenView);
			
			m_itemsScrollView.m_itemsLayout.addView(shokenViewRoot);
			
			shokenView.SetOnShokenListTapUpListener(m_onShokenListTapUpListener);
			
			// The cast holds because the view was just added to ItemsLayout, a RelativeLayout. The
			// 1000-pixel height only fills the parameter: ItemsLayout measures finding views with
			// an unspecified height.
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) shokenView.Get_layout_Params();
			
			rlp.leftMargin = 0;
			// GetNewItemTopMargin reads the second-to-last child, which right after addView is the
			// item before this one.
			rlp.topMargin = m_itemsScrollView.GetNewItemTopMargin();
			rlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			rlp.height = 1000;
			
			shokenView.Set_layout_Params(rlp);
			
			shokenView.SetLeft_SD(rlp.leftMargin);
			shokenView.SetTop_SD(rlp.topMargin);
			
			List<Shoken.XmlControl> list_shokenPartData = kodshoken.Get_list_shokenPartData();
			int lengthShokenPart = list_shokenPartData.size();
			for (int j = 0; j < lengthShokenPart; j++) {
				
				AddShokenDisplayItem(shokenView, list_shokenPartData.get(j), shokenName, key);
			}
		}
		
		m_currentVitalRadioGroupId = 0;
	}
	
	
	/**
	 * Delegates to the view, which builds and returns the part views for this stored part.
	 */
	public List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> AddShokenDisplayItem(Temp_inf.IShokenView shokenView, Shoken.XmlControl xmlCtrl, String shokenName, Shoken.KodShokenKey key) {
		
		return shokenView.AddShokenDisplayItem(true, xmlCtrl, shokenName, key);
	}
	
	
	/**
	 * Scales all four values by 1.35 and truncates each. A left of 100 becomes 135, and a width of
	 * 75 becomes 101, since 75 × 1.35 = 101.25.
	 */
	public void SetLayoutParams(View view, int left, int top, int width, int height) {
		
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		
		rlp.leftMargin = (int) (left * 1.35f);
		rlp.topMargin = (int) (top * 1.35f);
		rlp.width = (int) (width * 1.35f);
		rlp.height = (int) (height * 1.35f);
		
		view.setLayoutParams(rlp);
	}
	
	
	/**
	 * Switching by gesture happens only while UI_Global.bEnableGestureForSwitchMode is set; the
	 * same flag gates CheckAndSwitchMode2.
	 */
	private void CheckAndSwitchMode(float velX, float velY) {
		
		if (UI_Global.bEnableGestureForSwitchMode) {
			Switch_Vital_KarteViewer(velX, velY);
		}
	}
	
	
	private void CheckAndSwitchMode2(float distanceX, float distanceY) {
		
		if (UI_Global.bEnableGestureForSwitchMode) {
			Switch_Vital_KarteViewer2(distanceX, distanceY);
		}
	}
	
	
	/**
	 * Only a fast rightward fling switches: more than 500 pixels per second to the right and more
	 * horizontal than vertical. A velocity of (800, 300) switches; (−800, 0) and (400, 100) do
	 * not.
	 */
	private void Switch_Vital_KarteViewer(float velX, float velY) {
		
		if (velX > 500.0f && Math.abs(velX) > Math.abs(velY)) {
			Switch_Vital_KarteViewer__core();
		}
	}
	
	
	/**
	 * onScroll distances are the movement since the previous callback, so one step of more than 25
	 * pixels in either direction, larger than the vertical step, switches. (−30, 10) switches;
	 * (20, 5) does not.
	 */
	private void Switch_Vital_KarteViewer2(float distanceX, float distanceY) {
		
		if (Math.abs(distanceX) > 25.0f && Math.abs(distanceX) > Math.abs(distanceY)) {
			Switch_Vital_KarteViewer__core();
		}
	}
	
	
	/**
	 * The host shows the karte viewer only when the activity implements both I_SD_ACT and
	 * IVitalInput_ACT.
	 */
	private void Switch_Vital_KarteViewer__core() {
		
		Activity parentActivity = m_parentActivity;
		
		if (parentActivity instanceof I_SD_ACT && parentActivity instanceof IVitalInput_ACT) {
			((IVitalInput_ACT) parentActivity).Handle_gesture__ShowKarteViewerPanel(true);
		}
	}
	
	
	/**
	 * Any exception is ignored, so the caller gets no sign that the file was not written.
	 */
	private void DocToFile(Document doc, String filePath) {
		
		try {
			byte[] bytes = toByteArray(doc);
			FileOutputStream stream = new FileOutputStream(filePath);
			stream.write(bytes);
			stream.close();
		} catch (Exception ex) {
		}
	}
	
	
	/**
	 * Serializes a DOM document by hand: a declaration line with standalone="yes", then each
	 * top-level node through dumpNode, and finally the text encoded with ENC. Returns null if ENC
	 * names a charset the platform does not support.
	 */
	public static byte[] toByteArray(Document doc) {
		
		try {
			StringBuilder builder = new StringBuilder();
			
			builder.append("<?xml version=\"1.0\" encoding=\"" + EncodingHelper.EncodingHelper_01.Get_xml_encode_string_03() + "\" standalone=\"yes\"?>\n");
			
			NodeList childNodes = doc.getChildNodes();
			for (int i = 0; i < childNodes.getLength(); i++) {
				dumpNode(childNodes.item(i), builder);
			}
			
			return builder.toString().getBytes(ENC);
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * Escapes &, <, > and ". The apostrophe is kept, since attribute values are always written
	 * inside double quotes. Each character is handled once, so an existing &amp; becomes
	 * &amp;amp;. Null gives null.
	 */
	private static String EscapeXml(String str) {
		
		if (str == null) {
			return null;
		}
		
		// Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c); break;
			}
		}
		return sb.toString();
	}
	
	
	/**
	 * Elements with no children and no attributes are written as <A></A>, elements with attributes
	 * but no children as <A x="1"/>, and elements whose only child is text inline, as in
	 * <R>12.5</R>. All others get one line per child. Attribute values and text are escaped;
	 * comments are written as they are.
	 */
	private static void dumpNode(Node node, StringBuilder builder) {
		
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			
			Element element = (Element) node;
			
			builder.append("<");
			builder.append(element.getTagName());
			
			NamedNodeMap attributes = element.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				builder.append(" ");
				builder.append(attributes.item(i).getNodeName());
				builder.append("=\"");
				builder.append(EscapeXml(attributes.item(i).getNodeValue()));
				builder.append("\"");
			}
			
			NodeList childNodes = element.getChildNodes();
			
			if (childNodes.getLength() == 0) {
				
				if (attributes.getLength() == 0) {
					builder.append("></");
					builder.append(element.getTagName());
					builder.append(">\n");
				} else {
					builder.append("/>\n");
				}
			} else if (childNodes.getLength() == 1 && childNodes.item(0).getNodeType() == Node.TEXT_NODE) {
				
				builder.append(">");
				builder.append(EscapeXml(childNodes.item(0).getNodeValue()));
				builder.append("</");
				builder.append(element.getTagName());
				builder.append(">\n");
			} else {
				
				builder.append(">\n");
				for (int i = 0; i < childNodes.getLength(); i++) {
					dumpNode(childNodes.item(i), builder);
				}
				builder.append("</");
				builder.append(element.getTagName());
				builder.append(">\n");
			}
		} else if (node.getNodeType() == Node.COMMENT_NODE) {
			
			// Comment text is copied unescaped between the markers.
			builder.append("<!--" + ((Comment) node).getData() + "-->\n");
		} else if (node.getNodeType() == Node.TEXT_NODE) {
			
			builder.append(EscapeXml(node.getNodeValue()));
		} else {
			
			// Other node types, such as CDATA sections or processing instructions, are written
			// with toString(), whose text depends on the DOM implementation.
			builder.append(node.toString());
		}
	}
	
	
	/**
	 * Picks the document to write to. A past document takes priority and gets the placeholder
	 * cvisit −1; otherwise today's document gets the date's visit number in its first RAIIN. When
	 * a past document is used and finding views exist, the new visit number is the largest
	 * existing one plus 1, and today's first RAIIN is copied in ahead of the past document's first
	 * RAIIN. Both documents null returns null.
	 */
	public Document SaveTodayVital_Old(Document todayXmlDoc, Document pastXmlDoc, int pid, Date date) {
		
		int cvisit;
		Document targetDoc;
		boolean bUsePastXmlDoc;
		
		if (pastXmlDoc != null) {
			
			cvisit = -1;
			targetDoc = pastXmlDoc;
			bUsePastXmlDoc = true;
		} else {
			
			if (todayXmlDoc == null) {
				DrsLog.i("ui_bug", "in VitalInputPanel.SaveTodayVital(boolean bUseTodayXml, Document todayXmlDoc, Document pastXmlDoc, int pid, Date date)          both pastXmlDoc and todayXmlDoc is null");
				return null;
			}
			
			cvisit = UI_Global.MakeCvisit(
					UI_Global.Utilities.GetNormalYearFromDate(date)
					, UI_Global.Utilities.GetNormalMonthFromDate(date)
					, UI_Global.Utilities.GetNormalDayFromDate(date));
			
			Node raiinNode = UI_Global.XmlUtil.GetFirstRaiinNodeFromDoc(todayXmlDoc);
			
			if (raiinNode != null) {
				UI_Global.XmlUtil.SetCvisitToNewRaiinNode(raiinNode, cvisit);
			}
			
			bUsePastXmlDoc = false;
			targetDoc = todayXmlDoc;
		}
		
		boolean bHaveTodayData = HaveTodayDataToSave();
		
		if (bHaveTodayData && bUsePastXmlDoc) {
			
			cvisit = UI_Global.GetMax(UI_Global.XmlUtil.GetCvisitListFromRaiinNodeListOfDoc(pastXmlDoc)).intValue() + 1;
			
			// A new visit number divisible by 8 stops the save and returns null. A maximum of 7
			// gives 8 and stops; a maximum of 3 gives 4 and goes on.
			if (cvisit % 8 == 0) {
				DrsLog.i("ui_", "in VitalInputPanel.SaveTodayVital(boolean bUseTodayXml, Document todayXmlDoc, Document pastXmlDoc, int pid, Date date)            max_cvisit + 1 % 8 == 0         It does not save the 9th cvisit data");
				return null;
			}
			
			// importNode makes a deep copy owned by pastXmlDoc, because a DOM node cannot be
			// inserted into a document other than its owner.
			Node newRaiinNode = pastXmlDoc.importNode(UI_Global.XmlUtil.GetFirstRaiinNodeFromDoc(todayXmlDoc), true);
			
			UI_Global.XmlUtil.SetCvisitToNewRaiinNode(newRaiinNode, cvisit);
			
			Node firstRaiinNode = UI_Global.XmlUtil.GetFirstRaiinNodeFromDoc(pastXmlDoc);
			
			firstRaiinNode.getParentNode().insertBefore(newRaiinNode, firstRaiinNode);
		}
		
		return SaveTodayVital_part1(targetDoc, pid, bHaveTodayData, cvisit,
				UI_Global.MakeCvisit(
						UI_Global.Utilities.GetNormalYearFromDate(date)
						, UI_Global.Utilities.GetNormalMonthFromDate(date)
						, UI_Global.Utilities.GetNormalDayFromDate(date)));
	}
	
	
	/**
	 * Makes sure SHOHOU_DATA and KENSAKEKKA exist under PDE_FILE/DATA_SECTION/KANJA, each with a
	 * PID child. It adds a RAIIN for dateCvisit when none is found, appends a new KUNIT stamped
	 * with the current time, saves the modified findings when there is finding data, and finally
	 * writes the master-list rows into the new KUNIT. The KANJA path must already exist.
	 */
	public Document SaveTodayVital_part1(Document doc, int pid, boolean bHaveTodayData, int cvisit, int dateCvisit) {
		
		String[] shohouDataPath = {"PDE_FILE", "DATA_SECTION", "KANJA", "SHOHOU_DATA"};
		
		if (UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, shohouDataPath) == null) {
			
			UI_Global.XmlUtil.AddTextNode(doc,
					UI_Global.XmlUtil.AddNewNode(doc,
							UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA"})
							, "SHOHOU_DATA")
					, "PID", Integer.toString(pid));
		}
		
		Node shohouDataNode = UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, shohouDataPath);
		
		NodeList childNodes = shohouDataNode.getChildNodes();
		int length = childNodes.getLength();
		
		// A freshly created SHOHOU_DATA already holds its PID child, so this branch runs for it as
		// well and a RAIIN is added.
		if (length > 0) {
			
			boolean bFound = false;
			
			for (int i = 0; i < length; i++) {
				
				Node child = childNodes.item(i);
				
				if (child.getNodeName().equals("RAIIN")) {
					
					NodeList raiinChildNodes = child.getChildNodes();
					int raiinChildCount = raiinChildNodes.getLength();
					
					for (int j = 0; j < raiinChildCount; j++) {
						
						Node raiinChild = raiinChildNodes.item(j);
						
						// Only the first CDT of each RAIIN is compared; the break stops at it.
						if (raiinChild.getNodeName().equals("CDT")) {
							
							if (UI_Global.TryParseStringToInt(UI_Global.XmlUtil.GetNodeValueOfNode(raiinChild)) == dateCvisit) {
								bFound = true;
							}
							break;
						}
					}
				}
			}
			
			if (!bFound) {
				
				Node raiinNode = doc.createElement("RAIIN");
				raiinNode.appendChild(doc.createElement("EHO"));
				UI_Global.XmlUtil.AddTextNode(doc, raiinNode, "CDT", Integer.toString(dateCvisit));
				
				NodeList childNodes2 = shohouDataNode.getChildNodes();
				int length2 = childNodes2.getLength();
				
				// The new RAIIN is attached only if a PID child is found; without one it stays
				// detached and is not written.
				for (int i = 0; i < length2; i++) {
					
					Node child = childNodes2.item(i);
					
					if (child.getNodeName().equals("PID")) {
						
						UI_Global.XmlUtil.Node_InsertAfter(raiinNode, child);
						break;
					}
				}
			}
		}
		
		String[] kensaKekkaPath = {"PDE_FILE", "DATA_SECTION", "KANJA", "KENSAKEKKA"};
		
		if (UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, kensaKekkaPath) == null) {
			
			UI_Global.XmlUtil.AddTextNode(doc,
					UI_Global.XmlUtil.AddNewNode(doc,
							UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, new String[] {"PDE_FILE", "DATA_SECTION", "KANJA"})
							, "KENSAKEKKA")
					, "PID", Integer.toString(pid));
		}
		
		Node kunitNode = UI_Global.XmlUtil.AddNewNode(doc, UI_Global.XmlUtil.GetDescendantNodeFromDoc(doc, kensaKekkaPath), "KUNIT");
		
		Node tsNode = UI_Global.XmlUtil.AddNewNode(doc, kunitNode, "TS");
		
		Time time = new Time();
		time.setToNow();
		
		int year = time.year;
		int month = time.month + 1;
		int day = time.monthDay;
		int hour = time.hour;
		int minute = time.minute;
		
		// RD is a 12-digit zero-padded yyyyMMddHHmm timestamp, so hour 9 and minute 5 end the
		// value with "0905".
		UI_Global.XmlUtil.AddTextNode(doc, tsNode, "RD",
				"" + year
				+ ((month < 10) ? "0" : "") + month
				+ ((day < 10) ? "0" : "") + day
				+ ((hour < 10) ? "0" : "") + hour
				+ ((minute < 10) ? "0" : "") + minute);
		
		if (bHaveTodayData) {
			
			// Stamps the visit number into every finding view's key before the findings are
			// written. −1 leaves the keys unchanged.
			SetKeyCvisitToSdShokenViewList(cvisit, GetShokenViewList());
			
			SavePastShoken(doc, true);
		}
		
		SaveTodayVital_Default(doc, kunitNode);
		
		return doc;
	}
	
	
	/**
	 * Writes one RL under kunitNode for each master-list row: ID and NC from the master entry,
	 * empty LG, NM, JS and TR, and the value in R. A list row without a value is skipped. A check
	 * box writes "*" or "", and a text box writes its display text. Every other row, including one
	 * whose control is missing, writes an empty R.
	 */
	public void SaveTodayVital_Default(Document doc, Node kunitNode) {
		
		List<DisplayItem> displayItemList = GetDisplayItemList();
		
		int length = displayItemList.size();
		
		for (int i = 0; i < length; i++) {
			
			DisplayItem displayItem = displayItemList.get(i);
			
			String result = "";
			
			if (!(displayItem instanceof VitalDisplayItem)) {
				continue;
			}
			
			VitalDisplayItem vitalDisplayItem = (VitalDisplayItem) displayItem;
			
			Vital.VITALMASTER vm = vitalDisplayItem.GetVM();
			
			String id = Integer.toString(vm.ID);
			String nc = Integer.toString(vm.NC);
			
			Vital.VITALTYPE vt = vitalDisplayItem.GetVM().TYPE;
			
			if (vt == Vital.VITALTYPE.SCRLIST && displayItem.m_listboxItem != null) {
				
				if (!displayItem.m_listboxItem.HaveResult()) {
					continue;
				}
				
				result = displayItem.m_listboxItem.GetCurrentValueStr();
			} else if (vt != Vital.VITALTYPE.MULTISCRLIST && vt != Vital.VITALTYPE.LABEL) {
				
				if (vt == Vital.VITALTYPE.CHKBOX && displayItem.m_checkBoxItem != null) {
					
					result = displayItem.m_checkBoxItem.GetChecked() ? "*" : "";
				} else if (vt == Vital.VITALTYPE.TEXTBOX && displayItem.m_editTextItem != null) {
					
					result = displayItem.m_editTextItem.GetDisplayText();
				}
			}
			
			String unit = vm.UNIT;
			
			// The unit text is removed from the value, so with unit "mmHg" the value "120mmHg" is
			// saved as "120". The unit must not be null.
			if (!unit.equals("")) {
				result = result.replace(unit, "");
			}
			
			Node rlNode = UI_Global.XmlUtil.AddNewNode(doc, kunitNode, "RL");
			
			UI_Global.XmlUtil.AddTextNode(doc, rlNode, "ID", id);
			UI_Global.XmlUtil.AddTextNode(doc, rlNode, "NC", nc);
			UI_Global.XmlUtil.AddTextNode(doc, rlNode, "LG", "");
			UI_Global.XmlUtil.AddTextNode(doc, rlNode, "NM", "");
			UI_Global.XmlUtil.AddTextNode(doc, rlNode, "JS", "");
			UI_Global.XmlUtil.AddTextNode(doc, rlNode, "TR", "");
			UI_Global.XmlUtil.AddTextNode(doc, rlNode, "R", result);
		}
	}
	
	
	/**
	 * Builds a standalone KUNIT in a fresh SD_XmlDocument: a TS holding an RD timestamp in the
	 * same yyyyMMddHHmm form as SaveTodayVital_part1, followed by the master-list rows. It returns
	 * the KUNIT node instead of a document.
	 */
	public SD_Node Get_kunit_node_today_data_of_default_kensa_item() {
		
		SD_XmlDocument doc = new SD_XmlDocument();
		
		SD_Node kunitNode = new SD_Node(doc);
		kunitNode.SetElementNodeProperty("KUNIT");
		
		SD_Node tsNode = new SD_Node(doc);
		kunitNode.appendChild(tsNode);
		tsNode.SetElementNodeProperty("TS");
		
		Time time = new Time();
		time.setToNow();
		
		int year = time.year;
		int month = time.month + 1;
		int day = time.monthDay;
		int hour = time.hour;
		int minute = time.minute;
		
		String rd = "" + year
				+ ((month < 10) ? "0" : "") + month
				+ ((day < 10) ? "0" : "") + day
				+ ((hour < 10) ? "0" : "") + hour
				+ ((minute < 10) ? "0" : "") + minute;
		
		SD_Node rdNode = new SD_Node(doc);
		tsNode.appendChild(rdNode);
		rdNode.SetElementNodeProperty("RD");
		
		SD_TextNode rdTextNode = new SD_TextNode(doc);
		rdNode.appendChild(rdTextNode);
		rdTextNode.SetTextNodeProperty(rd);
		
		SaveTodayVital_Default(doc, kunitNode);
		
		return kunitNode;
	}
	
	
	/**
	 * Applies the visit number to every view's key. A null list is ignored.
	 */
	public static void SetKeyCvisitToSdShokenViewList(int cvisit, List<Temp_inf.IShokenView> shokenViewList) {
		
		if (shokenViewList == null) {
			return;
		}
		
		int length = shokenViewList.size();
		
		for (int i = 0; i < length; i++) {
			SetKeyCvisitToSdShokenView(cvisit, shokenViewList.get(i));
		}
	}
	
	
	/**
	 * −1, the placeholder SaveTodayVital_Old uses for past documents, leaves the key unchanged.
	 * That case is logged while the global counter is below 5.
	 */
	public static void SetKeyCvisitToSdShokenView(int cvisit, Temp_inf.IShokenView shokenView) {
		
		if (cvisit == -1) {
			
			if (UI_Global.m_err18_count < 5) {
				DrsLog.e("ui_bug", "m_err18_count");
				UI_Global.m_err18_count++;
			}
			return;
		}
		
		shokenView.GetKodShokenKey().m_cvisit = cvisit;
	}
	
	
	/**
	 * True as soon as any finding view exists, whether or not it was edited.
	 */
	public boolean HaveTodayDataToSave() {
		
		return GetShokenViewList().size() > 0;
	}
	
	
	public void SaveTodayShokenToRaiinNode(SD_Node raiinNode) {
		
		SaveTodayShokenToRaiinNode(raiinNode, GetShokenViewList());
	}
	
	
	/**
	 * For each modified finding view, finds the KODSHOKEN under SCKOD/data whose base/key pid and
	 * id attributes match the view's key. Its SHOK_CONTENT/drs_shok/ut child is replaced with a ut
	 * node freshly built from the finding. Views with no matching KODSHOKEN are skipped.
	 */
	public static void SaveTodayShokenToRaiinNode(SD_Node raiinNode, List<Temp_inf.IShokenView> shokenViewList) {
		
		int length = shokenViewList.size();
		
		for (int i = 0; i < length; i++) {
			
			Temp_inf.IShokenView shokenView = shokenViewList.get(i);
			
			if (!shokenView.IsModified()) {
				continue;
			}
			
			int keyPid = shokenView.GetKeyPid();
			int keyId = shokenView.GetKeyId();
			
			Shoken kodshoken = shokenView.GetShokenKOD();
			
			// The replacement node is built in the finding's own XML format version.
			SD_Node utNode = kodshoken.Get_sd_node(kodshoken.GetShokenXmlFormatVersion());
			
			Node matchedKodShokenNode = null;
			
			List<Node> kodShokenNodeList = UI_Global.XmlUtil.GetChildNodeList(
					UI_Global.XmlUtil.GetSingleChildNode(UI_Global.XmlUtil.GetSingleChildNode(raiinNode, "SCKOD"), "data")
					, "KODSHOKEN");
			
			int kodShokenCount = kodShokenNodeList.size();
			
			for (int j = 0; j < kodShokenCount; j++) {
				
				Node kodShokenNode = kodShokenNodeList.get(j);
				
				Node keyNode = UI_Global.XmlUtil.GetSingleChildNode(UI_Global.XmlUtil.GetSingleChildNode(kodShokenNode, "base"), "key");
				
				int pid = UI_Global.TryParseStringToInt(UI_Global.XmlUtil.GetSingleAttribute(keyNode, "pid"));
				int id = UI_Global.TryParseStringToInt(UI_Global.XmlUtil.GetSingleAttribute(keyNode, "id"));
				
				if (keyPid == pid && keyId == id) {
					matchedKodShokenNode = kodShokenNode;
					break;
				}
			}
			
			if (matchedKodShokenNode != null) {
				
				Node drsShokNode = UI_Global.XmlUtil.GetSingleChildNode(UI_Global.XmlUtil.GetSingleChildNode(matchedKodShokenNode, "SHOK_CONTENT"), "drs_shok");
				
				drsShokNode.replaceChild(utNode, UI_Global.XmlUtil.GetSingleChildNode(drsShokNode, "ut"));
			}
		}
	}
	
	
	/**
	 * Past saves pass false for bToday; SaveTodayVital_part1 passes true.
	 */
	public void SavePastShoken(Document doc) {
		
		SavePastShoken(doc, false);
	}
	
	
	public void SavePastShoken(Document doc, boolean bToday) {
		
		SavePastShoken(doc, GetShokenViewList(), bToday);
	}
	
	
	public static void SavePastShoken(Document doc, List<Temp_inf.IShokenView> shokenViewList) {
		
		SavePastShoken(doc, shokenViewList, false);
	}
	
	
	/**
	 * Each finding decides how to write itself. Only findings that report a change are saved.
	 */
	public static void SavePastShoken(Document doc, List<Temp_inf.IShokenView> shokenViewList, boolean bToday) {
		
		int length = shokenViewList.size();
		
		for (int i = 0; i < length; i++) {
			
			Shoken kodshoken = shokenViewList.get(i).GetShokenKOD();
			
			if (kodshoken.IsModified()) {
				kodshoken.SaveData(doc, bToday);
			}
		}
	}
	
	
	/**
	 * Removes the free text typed by the user. Text children that are not blank are deleted, and
	 * whitespace-only text such as indentation is kept. For each pt element with tp="sl", the
	 * method recurses into every op under its ut/sl, so text inside choice options is removed too.
	 */
	public static void RemoveUserInputTextUnder_ut_or_op(Node node) {
		
		NodeList childNodes = node.getChildNodes();
		int length = childNodes.getLength();
		
		// backwards, because removing a child shifts the live NodeList
		for (int i = length - 1; i >= 0; i--) {
			
			// Walking backwards matters because removeChild shifts the live NodeList. See the
			// comment above the loop.
			Node child = childNodes.item(i);
			
			short nodeType = child.getNodeType();
			
			if (nodeType == Node.TEXT_NODE) {
				
				String nodeValue = child.getNodeValue();
				
				if (nodeValue != null && !nodeValue.trim().equals("")) {
					node.removeChild(child);
				}
			} else if (nodeType == Node.ELEMENT_NODE && child.getNodeName().equals("pt")
					&& UI_Global.XmlUtil.GetSingleAttribute(child, "tp").equals("sl")) {
				
				List<Node> opNodeList = UI_Global.XmlUtil.GetChildNodeList(
						UI_Global.XmlUtil.GetSingleChildNode(UI_Global.XmlUtil.GetSingleChildNode(child, "ut"), "sl")
						, "op");
				
				int opCount = opNodeList.size();
				
				for (int j = 0; j < opCount; j++) {
					RemoveUserInputTextUnder_ut_or_op(opNodeList.get(j));
				}
			}
		}
	}
	
	
	/**
	 * Entry point that starts at the ut child of a drs_shok node.
	 */
	public static void RemoveUserInputTextUnderDrsShok(Node drsShokNode) {
		
		RemoveUserInputTextUnder_ut_or_op(UI_Global.XmlUtil.GetSingleChildNode(drsShokNode, "ut"));
	}
	
	
	/**
	 * Saves the modified findings first, then writes each modified past row back into the
	 * document. The KUNIT is found by the RL's time and the R node by id and nc. A list row with a
	 * value overwrites R, while a list row cleared to no value removes the RL holding that R,
	 * ignoring any failure. Check boxes write "*" or "" and text boxes their text. Rows without an
	 * RL, the today master-list rows, are skipped.
	 */
	public Document SavePastVital(Document doc, int pid) {
		
		SavePastShoken(doc, false);
		
		List<DisplayItem> displayItemList = GetDisplayItemList();
		
		int length = displayItemList.size();
		
		if (length == 0) {
			return doc;
		}
		
		for (int i = 0; i < length; i++) {
			
			DisplayItem displayItem = displayItemList.get(i);
			
			if (!(displayItem instanceof VitalDisplayItem)) {
				continue;
			}
			
			VitalDisplayItem vitalDisplayItem = (VitalDisplayItem) displayItem;
			
			if (vitalDisplayItem.m_RL == null) {
				continue;
			}
			
			Time time = vitalDisplayItem.m_RL.GetTime();
			int id = vitalDisplayItem.GetVM().ID;
			int nc = vitalDisplayItem.GetVM().NC;
			
			if (!displayItem.GetMODIFIED()) {
				continue;
			}
			
			Node kunitNode = UI_Global.XmlUtil.GetKunitNodeByTime(doc, time);
			Node rNode = UI_Global.XmlUtil.Get_R_Node(kunitNode, id, nc);
			
			Vital.VITALTYPE vt = vitalDisplayItem.GetVM().TYPE;
			
			if (!(vt == Vital.VITALTYPE.SCRLIST || vt == Vital.VITALTYPE.CHKBOX || vt == Vital.VITALTYPE.TEXTBOX)) {
				continue;
			}
			
			if (vt == Vital.VITALTYPE.SCRLIST && displayItem.m_listboxItem != null) {
				
				ListBoxItem listBoxItem = displayItem.m_listboxItem;
				
				if (listBoxItem.HaveResult()) {
					
					UI_Global.XmlUtil.ModifyNodeValue(doc, rNode, listBoxItem.GetCurrentValueStr());
				} else {
					
					try {
						// R's parent is the RL element, the same nesting SaveTodayVital_Default
						// writes, so removing it drops the whole result.
						kunitNode.removeChild(rNode.getParentNode());
					} catch (Exception ex) {
					}
				}
			} else if (vt == Vital.VITALTYPE.CHKBOX) {
				
				UI_Global.XmlUtil.ModifyNodeValue(doc, rNode, displayItem.m_checkBoxItem.GetChecked() ? "*" : "");
			} else if (vt == Vital.VITALTYPE.TEXTBOX) {
				
				UI_Global.XmlUtil.ModifyNodeValue(doc, rNode, displayItem.m_editTextItem.GetDisplayText());
			}
		}
		
		List<DisplayItem> displayItemList2 = GetDisplayItemList();
		
		int length2 = displayItemList2.size();
		
		for (int i = 0; i < length2; i++) {
			
			DisplayItem displayItem = displayItemList2.get(i);
			
			if (displayItem instanceof VitalDisplayItem) {
				((VitalDisplayItem) displayItem).GetVM();
			}
		}
		
		return doc;
	}
	
	
	/**
	 * Uses the same selection as SavePastVital but returns the values instead of writing them. A
	 * cleared list row becomes an empty value with the flag false, which marks it for removal;
	 * every other entry carries true. With no rows the list is empty.
	 */
	public List<UI_Global.TempDefaultKensaItemData> Get_past_data_of_default_kensa_item() {
		
		List<UI_Global.TempDefaultKensaItemData> dataList = new LinkedList<UI_Global.TempDefaultKensaItemData>();
		
		List<DisplayItem> displayItemList = GetDisplayItemList();
		
		int length = displayItemList.size();
		
		if (length == 0) {
			return dataList;
		}
		
		for (int i = 0; i < length; i++) {
			
			DisplayItem displayItem = displayItemList.get(i);
			
			if (!(displayItem instanceof VitalDisplayItem)) {
				continue;
			}
			
			VitalDisplayItem vitalDisplayItem = (VitalDisplayItem) displayItem;
			
			if (vitalDisplayItem.m_RL == null) {
				continue;
			}
			
			Time time = vitalDisplayItem.m_RL.GetTime();
			int id = vitalDisplayItem.GetVM().ID;
			int nc = vitalDisplayItem.GetVM().NC;
			
			if (!displayItem.GetMODIFIED()) {
				continue;
			}
			
			Vital.VITALTYPE vt = vitalDisplayItem.GetVM().TYPE;
			
			if (!(vt == Vital.VITALTYPE.SCRLIST || vt == Vital.VITALTYPE.CHKBOX || vt == Vital.VITALTYPE.TEXTBOX)) {
				continue;
			}
			
			if (vt == Vital.VITALTYPE.SCRLIST && displayItem.m_listboxItem != null) {
				
				ListBoxItem listBoxItem = displayItem.m_listboxItem;
				
				if (listBoxItem.HaveResult()) {
					
					dataList.add(new UI_Global.TempDefaultKensaItemData(id, nc, time, listBoxItem.GetCurrentValueStr(), true));
				} else {
					
					dataList.add(new UI_Global.TempDefaultKensaItemData(id, nc, time, "", false));
				}
			} else if (vt == Vital.VITALTYPE.CHKBOX) {
				
				String result = displayItem.m_checkBoxItem.GetChecked() ? "*" : "";
				dataList.add(new UI_Global.TempDefaultKensaItemData(id, nc, time, result, true));
			} else if (vt == Vital.VITALTYPE.TEXTBOX) {
				
				String result = displayItem.m_editTextItem.GetDisplayText();
				dataList.add(new UI_Global.TempDefaultKensaItemData(id, nc, time, result, true));
			}
		}
		
		return dataList;
	}


	/**
	 * In sheet mode the patient's own modification state answers first. If that is false, or there
	 * is no sheet, any modified master-list row or finding view makes the result true.
	 */
	private boolean IsModified()
	{
		DrsLog.i("ui_", "begin VitalInputPanel.IsModified()");
		
		if ( IsAndroidVitalSheetExist() && m_activePatient.IsModified()) {
			
			DrsLog.i("ui_", "active patient data is modified");
			
			return true;
		}
		
		List<DisplayItem> dsiplayItemList = GetDisplayItemList();
		
		int displayItemListCount = dsiplayItemList.size();
		
		DrsLog.i("ui_", "in VitalInputPanel.IsModified(), dsiplayItemList.size() is " + displayItemListCount);
		
		for (int i = 0; i < displayItemListCount; i++) {
			
			DisplayItem displayItem = dsiplayItemList.get(i);
			
			if (displayItem.GetMODIFIED()) {
				
				DrsLog.i("ui_", "VitalInputPanel.IsModified()   return  " + true);
				return true;
			}
		}
		
		List<Temp_inf.IShokenView> shokenViewList = GetShokenViewList();
		
		int shokenViewListCount = shokenViewList.size();
		
		for (int i = 0; i < shokenViewListCount; i++) {
			
			Temp_inf.IShokenView sdViewShoken = shokenViewList.get(i);
			
			if (sdViewShoken.GetIsModified()) {
				
				DrsLog.i("ui_", "VitalInputPanel.IsModified()   return  " + true);
				return true;
			}
		}
		
		DrsLog.i("ui_", "VitalInputPanel.IsModified()   return  " + false);
		return false;
	}
	
	
	/**
	 * A modified screen is saved and then closed, unless the seven-record check shows its warning.
	 * In that case nothing is saved and the dialog's OK button closes the screen. Always returns
	 * true.
	 */
	private boolean OnLeave()
	{
		DrsLog.i("ui_", "begin VitalInputPanel.OnLeave()");
		
		if (IsModified()) {
			
			if (Check_cv_num_pop_warning_skip_saving()) {
				
				return true;
			}
			
			StartSave();
			
			ReturnToPrevPanel();
		} else {
			
			ReturnToPrevPanel();
		}
		
		return true;
	}
	
	
	/**
	 * Saves only when the context implements IVitalInput_ACT. With sheet views the patient saves
	 * everything it holds; otherwise the activity saves the shown date in the current mode. It
	 * then records the save time and drops the row and finding lists. Exceptions are logged.
	 */
	private void StartSave(){
		
		DrsLog.i("ui_", "begin VitalInputPanel.StartSave(boolean bReload)");

		try {
			
			if (!(m_context instanceof IVitalInput_ACT))
				return;

			IVitalInput_ACT karteViewer = (IVitalInput_ACT) m_context;
			
			if (IsAndroidVitalSheetExist()) {
				
				m_activePatient.SaveAll();
			} else {
				
				karteViewer.SaveVital_of_active_pid(UI_Global.Utilities.ConvertTimeToDate(_currentDate), m_mode);
			}
			
			UI_Global.SaveLastSaveTime();
			
			ResetDisplayItem();
		} catch (Exception ex){

			DrsLog.i("ui_", "exception@VitalInputPanel.IsModified()", ex);
		}
	}

	
	/**
	 * Back action from the host; goes through OnLeave, so modified data is saved first.
	 */
	public void ClickReturn()
	{
		DrsLog.i("ui_", "begin VitalInputPanel.ClickReturn()");
		
		OnLeave();
	}
	
	
	/**
	 * Tells the host that saving is finished, but only when the context implements
	 * IVitalInput_ACT.
	 */
	private void ReturnToPrevPanel() {
		
		if ( ! (m_context instanceof IVitalInput_ACT)) {return;}
		
		IVitalInput_ACT mainActivity = (IVitalInput_ACT) m_context;
		
		mainActivity.On_finish_save_by_vital_input_screen();
	}
	
	
	/**
	 * Closes pop-ups, clears the edit state and re-arranges each row for the current text size.
	 * Check boxes and radio buttons go into the left or right half depending on m_bLeft; on a
	 * 1080-pixel screen the right ones start at 540. Returns early when the context or the items
	 * layout is missing.
	 */
	public void LayoutThisPage(int textSize) {
		
		if (m_context == null) {
			return;
		}
		
		if (m_itemsScrollView == null || m_itemsScrollView.m_itemsLayout == null) {
			return;
		}
		
		m_itemsScrollView.m_itemsLayout.HideListBoxAndListView();
		m_itemsScrollView.HideFocusFrame();
		m_itemsScrollView.m_itemsLayout.ResetEditInfo();
		
		int childCount = m_itemsScrollView.m_itemsLayout.getChildCount();
		
		for (int i = 0; i < childCount; i++) {
			
			View view = m_itemsScrollView.m_itemsLayout.getChildAt(i);
			
			if (view instanceof ListBoxItem) {
				ListBoxItem listBoxItem = (ListBoxItem) view;
				listBoxItem.OrganizeNameLayoutAndListBoxLayout(true);
			} else if (view instanceof CheckBoxItem) {
				CheckBoxItem checkBoxItem = (CheckBoxItem) view;
				
				checkBoxItem.OrganizeNameAndCheckBox(true);
				
				int left = 0;
				
				if (!checkBoxItem.m_bLeft) {
					
					left = UI_Global.GetScreenWidth(m_context) / 2;
				}
				
				RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) checkBoxItem.getLayoutParams();
				
				rlp.leftMargin = left;
				rlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				
				checkBoxItem.setLayoutParams(rlp);
			} else if (view instanceof RadioButtonItem) {
				RadioButtonItem item_radioButton = (RadioButtonItem) view;
				
				int left = 0;
				
				if (!item_radioButton.m_bLeft) {
					
					left = UI_Global.GetScreenWidth(m_context) / 2;
				}
				
				RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) item_radioButton.getLayoutParams();
				
				rlp.leftMargin = left;
				rlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				
				item_radioButton.setLayoutParams(rlp);
			} else if (view instanceof EditTextItem) {
				EditTextItem editTextItem = (EditTextItem) view;
				editTextItem.OrganizeNameAndCheckBox(true);
			}
		}
	}
	
	
	/**
	 * These three forward to the patient and do nothing without one; IsLoadingXmlFromDisk then
	 * returns false.
	 */
	public void StopLoadingCvisit() {
		if (m_activePatient != null) {
			m_activePatient.StopLoadingCvisit();
		}
	}
	
	
	public void ResumeLoadingCvisit() {
		if (m_activePatient != null) {
			m_activePatient.ResumeLoadingCvisit();
		}
	}
	
	
	public boolean IsLoadingXmlFromDisk() {
		if (m_activePatient != null) {
			return m_activePatient.IsLoadingXmlFromDisk();
		} else {
			return false;
		}
	}
	
	
	/**
	 * If the controls are hidden, it shows them and starts a new timer whose first tick comes
	 * after 2 s and then every 1 s. If they are already shown, it grants a reprieve. Together
	 * these make the controls disappear 1 to 2 s after the last touch: a scroll at 2.5 s clears
	 * the flag, the tick at 3 s only resets it, and the tick at 4 s hides the controls. Always
	 * returns false.
	 */
	public boolean AutoShowOrHideZoomControls() {
		
		if (!m_zoomControls.isShown()) {
			
			ShowZoomControls(true);
			
			if (m_zoomControlsDisplayTimer != null) {
				m_zoomControlsDisplayTimer.cancel();
			}
			
			m_zoomControlsDisplayTimer = new Timer();
			m_task = new ZoomControlsTimerTask();
			
			m_zoomControlsDisplayTimer.schedule(m_task, 2000, 1000);
		} else {
			
			m_bMakeZoomControlsDisappear = false;
		}
		
		return false;
	}
	
	
	private void ShowZoomControls(boolean bShow) {
		
		if (bShow) {
			
			m_zoomControls.show();
		} else {
			
			m_zoomControls.hide();
		}
	}
	
	
	/**
	 * Shared down handling for the panel, the scroll view, the items layout and the check box and
	 * text rows: hide the keyboard, show the zoom controls, and hide and clear the inline
	 * test-value editor.
	 */
	private void Handle_onDown_01() {

		HideSoftInput();

		AutoShowOrHideZoomControls();

		Hide_and_clear_kensa_et();
	}
	
	
	private void Hide_and_clear_kensa_et() {
		
		m_itemsScrollView.m_itemsLayout.Hide_kensa_et();
		m_itemsScrollView.m_itemsLayout.Clear_kensa_et();
	}
	
	
	/**
	 * Any failure, including a context that is not an I_SD_ACT, is logged.
	 */
	private void HideSoftInput() {
		
		try {
			
			((I_SD_ACT) m_context).HideSoftInput();
		} catch (Exception ex) {
			
			DrsLog.i("ui_bug", "exception", ex);
		}
	}
	
	
	public int GetTextSize() {
		
		return m_textSize;
	}
	
	
	/**
	 * Does nothing when the size is unchanged. Otherwise it updates the header text and, when
	 * asked, reapplies fonts. Unlike ZoomIn and ZoomOut it does not store the zoom preference.
	 */
	public void SetTextSize(int textSize, boolean bUpdateLayout) {
		
		if (m_textSize == textSize) {
			return;
		}
		
		m_textSize = textSize;
		
		if (m_patientInfoLayout != null) {
			m_patientInfoLayout.SetTextSize(textSize);
		}
		
		if (bUpdateLayout) {UpdateLayout();}
	}
	
	
	/**
	 * Same close-and-refont step as zooming, under the same lock, at the current size.
	 */
	public void UpdateLayout(){
		
		int textSize = m_textSize;
		
		synchronized(m_obj){
			m_itemsScrollView.m_itemsLayout.HideListBoxAndListView();
			m_itemsScrollView.HideFocusFrame();
			SetTheFont(this, textSize);
		}
	}
	
	
	/**
	 * Sheet mode is detected purely by whether any sheet view was built for the current screen.
	 */
	public boolean IsAndroidVitalSheetExist()
	{
		return GetAndroidVitalViewList().size() > 0;
	}
	
	
	/**
	 * Flips the global ondoban flag, which affects every panel, then clears the rows and
	 * re-renders today or the last chosen past date. In past mode with no chosen date the screen
	 * is left empty. Exceptions are logged.
	 */
	public void Switch_view_default_or_ondoban() {
		
		try {
			
			UI_Global.bUseAndroidVitalOndoban = !UI_Global.bUseAndroidVitalOndoban;
			
			ResetLayout();
			
			if (m_mode == 0) {
				
				PrintVitalData();
			} else if (m_mode == 1 && m_currDate != null) {
				
				PrintVitalData_past(m_currDate);
			}
		} catch (Exception ex) {
			
			DrsLog.i("ui_bug", "exception", ex);
		}
	}
	
	
	private int Get_SS_Version() {
		
		return UI_Global.Get_SS_Version();
	}
	
	
	private boolean Check_cv_num_pop_warning_skip_saving() {
		
		// Below version 49 the check is skipped and saving goes ahead.
		if (Get_SS_Version() < 49) {
			return false;
		}
		
		if (TodayGetSevenCvisitData()) {
			
			PopWarningDialog7CV_ReturnPrevPanel();
			
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Without a patient there is no limit to hit.
	 */
	private boolean TodayGetSevenCvisitData() {
		
		if (m_activePatient == null) {
			return false;
		}
		
		return m_activePatient.TodayGetSevenCvisitData();
	}
	
	
	/**
	 * Only the OK button leads back to the previous panel, and nothing is saved on this path.
	 */
	private void PopWarningDialog7CV_ReturnPrevPanel() {
		
		AlertDialog.Builder alert = new AlertDialog.Builder(m_context);
		
		alert
			.setTitle("Error").setMessage("There have been 7 records of data for this patient today.")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(
						DialogInterface dialog,
						int which) {
					
					ReturnToPrevPanel();
				}
			});
		
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}
	
	
	public static int GetNumberOfItemsInOneRow(Context context, int width, int textSize) {
		
		float ratio = (float) width / textSize;
		
		// width / textSize below 21.333334 gives 1 item per row, below 32 gives 2, otherwise 3.
		// Width 400 with size 22 is about 18.2, giving 1; width 600 is about 27.3, giving 2; width
		// 800 is about 36.4, giving 3.
		return ratio < 21.333334f ? 1 : ratio < 32.0f ? 2 : 3;
	}
	
	
	/**
	 * The panel is its own view for the I_SD_Panel interface.
	 */
	@Override
	public View Get_view_instance(){
		return this;
	}
	
	
	@Override
	public void On_after_CopyApplyView() {
	}
	
	
	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	
	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	
	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		
		return true;
	}
	
	
	/**
	 * Runs on the java.util.Timer thread, so it only posts message 1. The handler decides on the
	 * thread it is bound to whether to hide the controls.
	 */
	private class ZoomControlsTimerTask extends TimerTask {
		
		/**
		 * The no-argument Handler binds to the looper of the thread that creates the task. A task
		 * created on the UI thread therefore shows and hides the controls there.
		 */
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// Acts only while the controls are still shown. It either hides them and cancels
				// the timer, or spends the reprieve by setting the flag back to true.
				if(msg.what == 1 && m_zoomControls.isShown())
				{
					if (m_bMakeZoomControlsDisappear) {
						
						ShowZoomControls(false);
						
						if (m_zoomControlsDisplayTimer != null) {
							
							m_zoomControlsDisplayTimer.cancel();
						}
					} else {
						
						m_bMakeZoomControlsDisappear = true;
					}
				}

				super.handleMessage(msg);
			}
		};

		
		@Override
		public void run() {

			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}
	
	
	// newest date first
	class DateCompare implements Comparator<Time> {
		
		/**
		 * Returns 1 when time2 is later, so later times sort first. Equal instants give 0, and the
		 * TreeSet then keeps only one of them.
		 */
		@Override
		public int compare(Time time1, Time time2) {
			
			if (time2.after(time1)) {
				return 1;
			}
			
			if (time2.before(time1)) {
				return -1;
			}
			
			return 0;
		}
	}
	
	
	/**
	 * Position 0 is a new record for today; position n ≥ 1 shows m_dateList[n − 1], newest first.
	 * Selecting a past position loads that date off the UI thread and renders it through
	 * ShowPastDataHandler while a wait dialog is shown.
	 */
	private class DateSpinner extends Spinner {
		
		private ArrayAdapter m_adapter;

		private boolean m_bInit = false;
		
		List<Time> m_dateList = new LinkedList<Time>();
		
		/**
		 * Created with the spinner, so it runs its messages on the spinner's thread.
		 */
		private ShowPastDataHandler _ShowPastDataHandler = new ShowPastDataHandler();
		

		/**
		 * Clears the rows before either branch so the old date's views never mix with the new
		 * ones. Position 0 renders today immediately; a past position records the mode and date,
		 * loads on a worker thread, then hands the Time to the handler.
		 */
		private AdapterView.OnItemSelectedListener m_onSpinnerItemSelected = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {

				if (m_dateList.size() < pos) {
					
					return;
				}
				
				ResetLayout();

				if (pos == 0) {

					m_mode = 0;

					PrintVitalData();
				} else {
					
					( (I_SD_ACT) m_parentActivity).ShowWaitDialog("DRS Mobile", "Loading past data...");
					
					m_mode = 1;

					final Time time = m_dateList.get(pos - 1);
					m_currDate = time;
					
					DrsLog.i("ui_", "in VitalInputPanel.onItemSelected(AdapterView<?> parent, View view, int pos, long id),    time is " + time);
					
					if (m_activePatient == null) {
					
						DrsLog.i("ui_bug", "in VitalInputPanel       DateSpinner       onItemSelected(AdapterView<?> parent, View view, int pos, long id)         m_activePatient is null");
						return;
					}

					final Date date = UI_Global.Utilities.ConvertTimeToDate(time);
					
					// LoadDate runs off the UI thread. Views may only be changed on the UI thread,
					// so the rendering waits for the handler message.
					new Thread() {

						@Override
						public void run() {

							m_activePatient.LoadDate(date, false, false);

							Message message = new Message();
							message.what = 1;

							message.obj = time;

							_ShowPastDataHandler.sendMessage(message);
						}
					}.start();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};

		
		/**
		 * Init installs an empty adapter and the selection listener. ClearAndAddItems later
		 * replaces the adapter.
		 */
		public DateSpinner(Context context) {
			super(context);

			Init();
		}

		
		private ArrayAdapter GetAdapter() {
			if (!m_bInit) {
				Init();
			}

			return m_adapter;
		}

		
		private void Init() {

			m_adapter = new ArrayAdapter<String>(m_context,
					android.R.layout.select_dialog_item);

			setAdapter(m_adapter);

			setOnItemSelectedListener(m_onSpinnerItemSelected);
		}

		
		private void AddItem(String str) {

			GetAdapter().add(str);
		}

		
		private void AddItem(Time time) {

			String str = DateToString(time);

			GetAdapter().add(str);
		}

		
		/**
		 * Formats the date part of a Time as an ISO date string, turning the 0-based month into a
		 * 1-based one.
		 */
		private String DateToString(Time time) {

			return UI_Global.Utilities.Get_iso_date_string(time.year, time.month + 1, time.monthDay);
		}

		
		// position of today's existing record in the spinner, or -1
		public int Is_there_today_existing_record() {
			
			// Compares the visit number of each past entry with today's and returns the first
			// match. With m_dateList holding today's record and then an older one, position 1
			// matches and 1 is returned.
			int spinner_item_count = Get_count_spinner_item();
			
			int today_cv0 = UI_Global.Utilities.Get_today_cv0();
			
			// position 0 is the new record for today
			for (int spinner_position = 1; spinner_position < spinner_item_count; spinner_position++) {
				
				int cv0_of_nth_spinner_item = Get_cv0_of_nth_spinner_item(spinner_position);
				
				if (cv0_of_nth_spinner_item > 0 && cv0_of_nth_spinner_item == today_cv0) {
					
					return spinner_position;
				}
			}
			
			return -1;
		}
		
		
		/**
		 * Selects the found position when the spinner has that many entries. A found record
		 * reports true even if the selection was not made.
		 */
		public boolean Switch_to_today_existing_record_if_any() {
			
			int i = Is_there_today_existing_record();
			
			if (i > 0) {
				
				if (i < this.getCount()) {
					
					this.setSelection(i);
				}
				
				return true;
			}
			
			return false;
		}


		private void ClearItems() {
			if (m_adapter != null) {
				m_adapter.clear();
			}

			if (m_dateList != null) {
				m_dateList.clear();
			}
		}

		
		/**
		 * Copies the array into a list in the same order and delegates.
		 */
		public void ClearAndAddItems(Time[] timeArr) {
			
			int len = timeArr.length;
			List<Time> dateList = new LinkedList<Time>();

			for (int i = 0; i < len; i++) {
				
				dateList.add(timeArr[i]);
			}

			ClearAndAddItems(dateList);
		}
		
		
		/**
		 * Iterates the set in its sort order, newest first, so the spinner lists dates the same
		 * way.
		 */
		public void ClearAndAddItems(SortedSet<Time> timeSet) {
			
			List<Time> dateList = new LinkedList<Time>();

			for (Object obj : timeSet) {
				
				if (obj instanceof Time) {
					dateList.add((Time) obj);
				}
			}

			ClearAndAddItems(dateList);
		}

		
		/**
		 * Clears the old entries, then builds the labels: today's date with a fixed suffix at
		 * position 0, then one label per date. m_dateList and the adapter stay one position apart.
		 * Up to five dates are logged.
		 */
		public void ClearAndAddItems(List<Time> dateList) {
			
			int len = dateList.size();
			
			DrsLog.i("VitalInputPanel", "ClearAndAddItems. dateList  size is " + len);
			
			if (len > 0) {
				
				for (int i = 0; i < Math.min(len, 5); i++) {
					DrsLog.i("VitalInputPanel", "in ClearAndAddItems, dateList.get(" + i + ") is " + dateList.get(i));
				}
			}

			ClearItems();

			List<String> items = new ArrayList<String>();
			
			Time timeNow = new Time();
			timeNow.setToNow();
			String strNew = DateToString(timeNow) + "  新規";
			items.add(strNew);

			for (int i = 0; i < len; i++) {
				Time time = dateList.get(i);
				m_dateList.add(time);
				items.add(DateToString(time));
			}

			m_adapter = new ArrayAdapter<String>(m_context, android.R.layout.select_dialog_item, items);

			setAdapter(m_adapter);
		}
		
		
		/**
		 * The date count plus one for the new-record entry, or −1 if there is no date list.
		 */
		public int Get_count_spinner_item() {
			
			if (m_dateList == null) {
				return -1;
			}
			
			return m_dateList.size() + 1;
		}
		
		
		// #0 today, #1 past first
		public int Get_cv0_of_nth_spinner_item(int nthRecord) {
			
			// Out-of-range positions give −1. Position 0 gives today's visit number, and position
			// n gives the visit number of m_dateList[n − 1].
			if (nthRecord >= m_dateList.size() + 1) {
				return -1;
			}
			
			if (nthRecord == 0) {
				
				return UI_Global.Utilities.ConvertDateToCvisit(new Date());
			}
			
			Time t = m_dateList.get(nthRecord - 1);
			
			Date d = UI_Global.Utilities.ConvertTimeToDate(t);
			
			return UI_Global.Utilities.ConvertDateToCvisit(d);
		}
		
		
		/**
		 * Runs on the spinner's thread. The wait dialog is hidden after rendering, whether
		 * rendering succeeds or throws.
		 */
		private class ShowPastDataHandler extends Handler {

			@Override
			public void handleMessage(Message msg) {

				if(msg.what == 1)
				{
					Time time = (Time) msg.obj;

					I_SD_ACT activity = (I_SD_ACT) m_parentActivity;

					try {
						
						PrintVitalData_past(time);
					} catch (Exception ex) {

						DrsLog.i("ui_bug", "exception at VitalInputPanel       DateSpinner       onItemSelected(AdapterView<?> parent, View view, int pos, long id)       time is    " + time, ex);
						
						activity.HideWaitDialog();
						
						return;
					}

					activity.HideWaitDialog();
				}

				super.handleMessage(msg);
			}
		}
	}
	
	
	/**
	 * Gives the shared listener the panel's patient and context each time it asks, so it follows
	 * patient switches.
	 */
	private class OnShokenListTapUpListener_02 extends Listener_tapup_ShokenList.OnShokenListTapUpListener_base {
		
		@Override
		protected Patient Get_temp_patient() {
			return m_activePatient;
		}
		
		@Override
		protected Context Get_temp_context() {
			return m_context;
		}
	}


	/**
	 * Separate type so SetTheFont can clamp the header text between its own minimum and maximum.
	 */
	public static class PatientInfoTextView extends TextView {

		public PatientInfoTextView(Context context) {
			
			super(context);
		}
	}
	
	
	/**
	 * Vertical header with the patient text on top and the date spinner below. Its own measure and
	 * layout always use the display width.
	 */
	public static class PatientInfoLayout extends LinearLayout {
		
		private DateSpinner m_dateSpinner;
		private PatientInfoTextView m_patientInfoTextView;
		
		private final int DEFAULT_TEXT_SIZE_PATIENT_INFO = 22;
		private final int DEFAULT_DATE_SPINNER_HEIGHT = 50;
		
		private Context m_context;
		private VitalInputPanel m_vitalInputPanel;
		
		private int m_textSize_patientInfo;
		private int m_dateSpinnerHeight;
		
		public PatientInfoLayout(Context context, VitalInputPanel vitalInputPanel) {
			
			super(context);
			
			m_context = context;
			
			m_vitalInputPanel = vitalInputPanel;
			
			// Starts from the saved zoom preference, the same value the panel's text size comes
			// from.
			m_textSize_patientInfo = UI_Global.PreferenceInfo.m_zoomLevelNurseMode;
			
			m_dateSpinnerHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_DATE_SPINNER_HEIGHT, context);
			
			setBackgroundColor(Color.WHITE);
			
			setOrientation(LinearLayout.VERTICAL);
			
			InitializeControl();
		}
		
		
		public void InitializeControl(){
			
			m_patientInfoTextView = new PatientInfoTextView(m_context);
			addView(m_patientInfoTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			m_patientInfoTextView.setBackgroundColor(Color.WHITE);
			m_patientInfoTextView.setTextColor(Color.BLACK);
			m_patientInfoTextView.setTextSize(m_textSize_patientInfo);
			
			// DateSpinner is an inner class of VitalInputPanel, so it is created through the panel
			// instance it belongs to.
			m_dateSpinner = m_vitalInputPanel.new DateSpinner(m_context);
			addView(m_dateSpinner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, m_dateSpinnerHeight));
		}

		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			
			// The width is always the display width, whatever the parent offers. The height is the
			// text height at that width plus the fixed spinner height; for example, 90 + 50 gives
			// 140.
			int widthSize = UI_Global.GetDisplay(m_context).getWidth();
			
			int itemsMeasuredHeight = 0;
			
			if (m_patientInfoTextView != null) {
				
				int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
				int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				
				m_patientInfoTextView.measure(widthMeasureSpec2, heightMeasureSpec2);
				
				itemsMeasuredHeight += m_patientInfoTextView.getMeasuredHeight();
			}
			
			if (m_dateSpinner != null) {
				
				ViewGroup.MarginLayoutParams dateSpinnerLp = (ViewGroup.MarginLayoutParams) m_dateSpinner.getLayoutParams();
				
				// The spinner is measured from its own layout parameters, but only its fixed
				// height is added to the total.
				int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, dateSpinnerLp.width);
				int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, 0, dateSpinnerLp.height);
				
				m_dateSpinner.measure(childWidthMeasureSpec, childHeightMeasureSpec);
				
				itemsMeasuredHeight += m_dateSpinnerHeight;
			}
			
			setMeasuredDimension(widthSize, itemsMeasuredHeight);
		}
		
		
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			
			// Re-measures the text at the display width, puts it at the top and places the spinner
			// right under it at its fixed height.
			int displayWidth = UI_Global.GetDisplay(m_context).getWidth();
			
			int top = 0;
			if (m_patientInfoTextView != null) {
				
				int widthMeasureSpec = MeasureSpec.makeMeasureSpec(displayWidth, MeasureSpec.EXACTLY);
				int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				
				m_patientInfoTextView.measure(widthMeasureSpec, heightMeasureSpec);
				
				int childMeasuredHeight = m_patientInfoTextView.getMeasuredHeight();
				
				top = childMeasuredHeight;
				
				m_patientInfoTextView.layout(0, 0, displayWidth, top);
			}
			
			if (m_dateSpinner != null) {
				
				m_dateSpinner.layout(0, top, displayWidth, top + m_dateSpinnerHeight);
			}
		}
		
		
		public void SetPatientInfoString(String patientInfoString) {
			
			if (m_patientInfoTextView == null) {return;}
			
			m_patientInfoTextView.setText(patientInfoString);
		}

		
		/**
		 * Does nothing when the spinner has not been created.
		 */
		public void ClearAndAddItemsOfDateSpinner(SortedSet<Time> timeSet) {
			
			if (m_dateSpinner != null) {
				
				m_dateSpinner.ClearAndAddItems(timeSet);
			}
		}

		
		public boolean Switch_spinner_to_today_existing_record_if_any() {
			
			if (m_dateSpinner != null) {
				
				return m_dateSpinner.Switch_to_today_existing_record_if_any();
			}
			
			return false;
		}
		
		
		/**
		 * Stores the size and applies it directly. SetTheFont applies its own clamped size to the
		 * same view.
		 */
		public void SetTextSize(int textSize) {
			
			m_textSize_patientInfo = textSize;
			
			if (m_patientInfoTextView != null) {
				m_patientInfoTextView.setTextSize(textSize);
			}
		}

		
		public int GetTextSize() {
			return m_textSize_patientInfo;
		}
	}
	
	
	/**
	 * Touch handling for a list row's name area. Multi-touch is consumed; any other event closes
	 * the pickers and goes to the detector, but false is returned so the name view's own handling
	 * still runs. A long enough scroll step may switch to the karte viewer.
	 */
	private class ItemNameOnTouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener {

		private GestureDetector gestureScanner = new GestureDetector(this);
		
		
		public ItemNameOnTouchListener() {
		}
		
		
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			
			if (DetectMultiTouch(arg1)) {
				return true;
			}
			
			m_itemsScrollView.m_itemsLayout.HideListBoxAndListView();
			
			gestureScanner.onTouchEvent(arg1);
			
			return false;
		}


		@Override
		public boolean onDown(MotionEvent arg0) {
			
			Handle_onDown_01();
			
			return true;
		}


		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
				float distanceX, float distanceY) {
			
			AutoShowOrHideZoomControls();

			CheckAndSwitchMode2(distanceX, distanceY);

			return true;
		}


		@Override
		public boolean onFling(MotionEvent arg0, MotionEvent arg1,
				float arg2, float arg3) {
			
			return true;
		}


		@Override
		public void onLongPress(MotionEvent arg0) {
		}


		@Override
		public void onShowPress(MotionEvent arg0) {
		}


		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			
			return true;
		}
	}
	

	/**
	 * List-view picker whose items are the gesture-aware text views below.
	 */
	private class VitalListView extends SD_KensaKekkaView.VitalListView {
		
		public VitalListView(Context context) {
			
			super(context);
		}
		
		
		@Override
		public VitalListView.ListBoxTextView GetNewListBoxTextView() {
			
			return new VitalListView.ListBoxTextView(m_context);
		}


		/**
		 * Picker item. A tap highlights it, stores its text as the row's value and closes the list
		 * view. A long press highlights it and hides the list view without changing the value.
		 * super.onTouchEvent still receives every event.
		 */
		private class ListBoxTextView extends SD_KensaKekkaView.VitalListView.ListBoxTextView
					implements GestureDetector.OnGestureListener{
				
			private GestureDetector gestureScanner = new GestureDetector(this);
			
			
			public ListBoxTextView(Context context) {
			
				super(context);
			}
			
			
			@Override
			public boolean onTouchEvent(MotionEvent me) {
				
				gestureScanner.onTouchEvent(me);
				
				return super.onTouchEvent(me);
			}

			
			@Override
			public void onLongPress(MotionEvent arg0) {
				
				setBackgroundColor(Color.YELLOW);
				m_bFocused = true;
				
				HideListBox2();
			}

			
			@Override
			public boolean onSingleTapUp(MotionEvent arg0) {
				
				setBackgroundColor(Color.YELLOW);
				m_bFocused = true;
				String strTextView = (String) getText();
				
				VitalListView.this.m_listBoxItem.SetCurrentValue(strTextView);
				
				m_itemsScrollView.m_itemsLayout.HideListView();
				
				return true;
			}

			
			@Override
			public boolean onDown(MotionEvent arg0) {
				
				return true;
			}

			
			@Override
			public boolean onFling(MotionEvent arg0, MotionEvent arg1,
					float arg2, float arg3) {
				
				return true;
			}

			
			@Override
			public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
					float arg2, float arg3) {
				
				return true;
			}

			
			@Override
			public void onShowPress(MotionEvent arg0) {
			}
		}
	}
	
	
	/**
	 * Digit-picker pop-up. Its digit views share the available height evenly.
	 */
	private class VitalListBox extends SD_KensaKekkaView.VitalListBox {
		
		public VitalListBox(Context context) {
			
			super(context);
			
			OrganizeDigitTextViewLayout();
		}
		
		
		@Override
		protected DigitTextView CreateDigitTextView(String digitString) {
			
			DigitTextView dtv = new DigitTextView(m_context, this);
			
			dtv.setText(digitString);
			dtv.setBackgroundColor(Color.WHITE);
			dtv.setTextColor(Color.BLACK);
			dtv.setTextSize(m_textSize_digit);
			
			dtv.setGravity(Gravity.CENTER);
			
			return dtv;
		}
		
		
		public void OrganizeDigitTextViewLayout() {
			
			boolean isPortrait = UI_Global.GetIsPortrait(m_context);
			
			OrganizeDigitTextViewLayout(isPortrait);
		}
		
		
		/**
		 * Portrait uses the scroll view's height and landscape the panel's height, divided by the
		 * number of digit views with integer division; 880 / 11 gives 80 and 890 / 11 also gives
		 * 80. If the digit list cannot be read, 11 is assumed.
		 */
		public void OrganizeDigitTextViewLayout(boolean isPortrait) {
			
			int totalHeight;
			
			if (isPortrait) {
				
				totalHeight = m_itemsScrollView == null ? 0 : m_itemsScrollView.getHeight();
			} else {
				
				totalHeight = VitalInputPanel.this.getHeight();
			}
			
			int digitTextViewCount = 11;
			
			try {
				digitTextViewCount = m_listDigitTextView.size();
			} catch (Exception ex) {
			}
			
			int digitTextViewHeight = totalHeight / digitTextViewCount;
			
			int length = getChildCount();
			for (int i = 0; i < length; i++) {
				
				View view = getChildAt(i);
				
				if (view instanceof DigitTextView) {
					
					DigitTextView digitTextView = (DigitTextView) view;
					
					LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) digitTextView.getLayoutParams();
					
					llp.width = LinearLayout.LayoutParams.MATCH_PARENT;
					llp.height = digitTextViewHeight;
				}
			}
		}
		
		
		/**
		 * One digit cell. A tap hides its list box, removes the focus frame once no box is
		 * visible, and writes the digit into the bound value control.
		 */
		private class DigitTextView extends SD_KensaKekkaView.DigitTextView 
			implements GestureDetector.OnGestureListener 
			{
			
			protected VitalListBox m_parentListBox;
			
			private GestureDetector gestureScanner;
			
			
			public DigitTextView(Context context, VitalListBox parentListBox) {
				
				super(context);
				
				m_parentListBox = parentListBox;
				
				gestureScanner = new GestureDetector(this);
			}
			
			
			@Override
			public boolean onTouchEvent(MotionEvent me) {
				
				// Every event goes only to the detector. onDown returns true so the tap callback
				// arrives.
				return gestureScanner.onTouchEvent(me);
			}

			
			@Override
			public boolean onSingleTapUp(MotionEvent arg0) {
				
				try {
					
					if (m_parentListBox == null) {
						
						throw new Exception("m_parentListBox == null");
					}
					
					m_parentListBox.setVisibility(GONE);
					
					if (m_itemsScrollView.CountVisibleListBox() == 0) {
						
						m_itemsScrollView.HideFocusFrame();
					}
					
					SD_KensaKekkaView.VitalListControl listControl = VitalListBox.this.GetListControl();
					
					if (listControl == null) {
						
						throw new Exception("listControl == null");
					}
					
					String strTextView = (String) getText();
					
					// "-" clears the value to its empty state; any other text is taken as the next
					// digit.
					if (strTextView != null && strTextView.equals("-")) {
						
						listControl.SetNullValue();
					} else {
						
						listControl.SetDigitAndUpdateLeadingZeros(strTextView);
					}
				} catch (Exception ex) {
					
					ex.printStackTrace();
				}
				
				return true;
			}

			
			@Override
			public boolean onDown(MotionEvent arg0) {
				
				return true;
			}

			
			@Override
			public boolean onFling(MotionEvent arg0, MotionEvent arg1,
					float arg2, float arg3) {
				
				return true;
			}

			
			@Override
			public void onLongPress(MotionEvent arg0) {
			}

			
			@Override
			public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
					float arg2, float arg3) {
				
				return true;
			}

			
			@Override
			public void onShowPress(MotionEvent arg0) {
			}
		}
	}
	
	
	/**
	 * The value part of a list row. A down event frames the row when nothing is being edited, a
	 * tap opens the digit box, and a long press opens or closes the list-view picker depending on
	 * the current edit mode.
	 */
	private class VitalListControl extends SD_KensaKekkaView.VitalListControl implements GestureDetector.OnGestureListener{
		
		protected VitalListBox m_listBox;
		
		private ItemsScrollView m_itemsScrollView;
		private ItemsScrollView.ItemsLayout m_itemsLayout;
		private final int m_itemIndex;
		
		private GestureDetector gestureScanner;
		
		public VitalListControl(Context context, ItemsScrollView itemsScrollView, ItemsScrollView.ItemsLayout itemsLayout, SD_KensaKekkaView.ListBoxItem listBoxItem, SD_KensaKekkaView.ListBoxItem.ListBoxLayout listBoxLayout, int itemIndex, int itemSubIndex) {
			
			super(context, VitalInputPanel.this.m_textSize, listBoxItem, listBoxLayout, itemIndex, itemSubIndex);
			
			m_itemsScrollView = itemsScrollView;
			m_itemsLayout = itemsLayout;
			m_itemIndex = itemIndex;
			
			gestureScanner = new GestureDetector(this);
		}
		
		
		/**
		 * Reuses the remembered box only while it is still bound to this control; otherwise it
		 * takes one from the pool, which may bring a hidden box that another row used before.
		 */
		private VitalListBox GetListBox() {
			
			if (m_listBox == null || m_listBox.GetListControl() != this) {
				m_listBox = m_itemsLayout.GetTempListBox();
			}
			
			return m_listBox;
		}
		
		
		@Override
		public boolean onTouchEvent(MotionEvent me) {
			
			if (DetectMultiTouch(me)) {
				return true;
			}
			
			gestureScanner.onTouchEvent(me);
			
			return super.onTouchEvent(me);
		}

		
		/**
		 * Frames the row in ItemsLayout coordinates: the top bar goes one bar-height above the
		 * row's top and the bottom bar at its bottom. A row at y 300 with 8-pixel bars gets its
		 * top bar at 292. Nothing is framed while editing.
		 */
		@Override
		public boolean onDown(MotionEvent arg0) {
			
			if (! m_itemsLayout.GetIsEditing()) {
				
				Point leftTopPointAbsolute = UI_Global.Utilities.GetAbsolutePos(
						new Point(getLeft(), getTop())
						, this
						, m_itemsLayout
						);
				
				Point rightBottomPointAbsolute = UI_Global.Utilities.GetAbsolutePos(
						new Point(getRight(), getBottom())
						, this
						, m_itemsLayout
						);
				
				m_itemsLayout.ShowFocusFrame(leftTopPointAbsolute.y - m_focusFrameHeight, rightBottomPointAbsolute.y);
			}
			
			return true;
		}

		
		/**
		 * Mode 2, the list view, closes it. Mode 1 on another row closes all boxes. Mode 1 on this
		 * row reopens its box. With nothing being edited, the list view opens.
		 */
		@Override
		public void onLongPress(MotionEvent arg0) {
			
			int editMode = m_itemsLayout.GetCurrentEditMode();
			
			EditIndex currentEditIndex = m_itemsLayout.GetCurrentEditIndex();
			
			if (editMode == 2) {
				
				m_itemsLayout.HideListView();
				
			} else if (editMode == 1 && currentEditIndex.m_itemIndex != m_itemIndex) {
				
				m_itemsLayout.HideAllListBox();
				
			} else if (editMode == 1){
				
				ShowListBox();
			} else {
				
				ShowListView();
			}
		}

		
		/**
		 * While the list view is open a tap closes it, and while another row is being edited a tap
		 * closes everything. Otherwise, including a repeated tap on the row being edited, the
		 * digit box opens. Exceptions are printed and the tap is still consumed.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			
			try {
				
				boolean bIsEditing = m_itemsLayout.GetIsEditing();
				
				EditIndex currentEditIndex = m_itemsLayout.GetCurrentEditIndex();
				
				int editMode = m_itemsLayout.GetCurrentEditMode();
				
				if (bIsEditing && editMode == 2) {
					
					m_itemsLayout.HideListView();
					return true;
				} else if (bIsEditing && m_itemIndex != currentEditIndex.GetItemIndex()) {
					
					m_itemsLayout.HideListBoxAndListView();
					return true;
				} else {
					
					ShowListBox();
					return true;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return true;
			}
		}
		
		
		/**
		 * The box must be a direct child of this panel; a detached box is added and a box under
		 * any other parent aborts. Then edit mode 1 is recorded for this row, and the box is shown
		 * on top, bound to this control, seeded with the current text and positioned.
		 */
		public void ShowListBox() {
			
			VitalListBox listBox = GetListBox();
			
			ViewParent parentOfListBox = listBox.getParent();
			
			if (parentOfListBox == null) {
				
				VitalInputPanel.this.addView(listBox);
			} else if (parentOfListBox != VitalInputPanel.this) {
				
				try {
					
					throw new Exception("parent of listbox is not VitalInputPanel");
				} catch (Exception ex) {
					ex.printStackTrace();
					return;
				}
			}
			
			m_itemsLayout.SetCurrentEditInfo(1, new EditIndex(m_itemIndex, 0));
			listBox.setVisibility(VISIBLE);
			
			listBox.bringToFront();
			
			listBox.SetListControl(this);
			
			listBox.SetCurrentValue((String) getText());
			
			SetListBoxLayout(listBox);
		}
		
		
		/**
		 * Places the inline editor over the row's value area: the top is the row top less one bar
		 * height, left and width come from the value area's rectangle in ItemsLayout coordinates,
		 * and the height is 40 unscaled pixels.
		 */
		private VI_Helper.Kensa_edit_text_01 Show_kensa_et(SD_KensaKekkaView.ListBoxItem listBoxItem) {
			
			int top = UI_Global.Utilities.GetAbsolutePos(
					new Point(getLeft(), getTop())
					, this
					, m_itemsLayout
					).y - m_focusFrameHeight;

			Rect rect = new Rect();
			
			listBoxItem.Get_rect_ListBoxLayout__02(rect);
			
			int rectLeft = rect.left;
			int rectTop = rect.top;
			
			int width = rect.width();
			
			int left = UI_Global.Utilities.GetAbsolutePos(
					new Point(rectLeft, rectTop)
					, this
					, m_itemsLayout
					).x;
			
			return m_itemsLayout.Show_kensa_et__02(listBoxItem, top, left, width, 40);
		}
		
		
		/**
		 * Optionally clears any open editor first, then shows it and forces the soft keyboard up
		 * for it.
		 */
		private VI_Helper.Kensa_edit_text_01 Show_kensa_et(SD_KensaKekkaView.ListBoxItem listBoxItem, boolean request_focus, boolean request_editor_clear) {
			
			if (request_editor_clear) {
				
				Hide_and_clear_kensa_et();
			}
			
			VI_Helper.Kensa_edit_text_01 et = Show_kensa_et(listBoxItem);
			
			InputMethodManager imm = 
					(InputMethodManager) VitalInputPanel.this.m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
			
			imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
			
			return et;
		}
		
		
		private void Hide_kensa_et() {
			
			m_itemsLayout.Hide_kensa_et();
		}
		
		
		private void Clear_kensa_et() {
			
			m_itemsLayout.Clear_kensa_et();
		}
		
		
		private void Hide_and_clear_kensa_et() {
			
			Hide_kensa_et();
			
			Clear_kensa_et();
		}
		
		
		/**
		 * In portrait the box's top lines up with the scroll view's top, in landscape with the
		 * panel's top. Horizontally it starts at the control's x in ItemsLayout coordinates and
		 * takes the control's width.
		 */
		private void SetListBoxLayout(VitalListBox listBox) {
			
			boolean isPortrait = UI_Global.GetIsPortrait(VitalInputPanel.this.m_context);
				
			listBox.OrganizeDigitTextViewLayout(isPortrait);
			
			Point textViewPointAbsolute = UI_Global.Utilities.GetAbsolutePos(
					new Point(getLeft(), getTop())
					, this
					, m_itemsLayout
					);
			
			int top = isPortrait ? m_itemsScrollView.getTop() : 0;
			
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) listBox.getLayoutParams();

			rlp.topMargin = top;
			rlp.leftMargin = textViewPointAbsolute.x;
			rlp.width = getWidth();
			rlp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			
			listBox.setLayoutParams(rlp);
		}
		
		
		/**
		 * Fills the list view with values from min to max in picker steps, binds it to this row
		 * and records edit mode 2. setSelection(0) runs before SetCurrentValue, so the row's
		 * current value is applied last.
		 */
		public void ShowListView() {
		
			VitalListView listView = GetListBox2();
			
			double min = m_listBoxItem.GetMin();
			double max = m_listBoxItem.GetMax();
			double interval = GetListViewItemInterval(min, max, m_listBoxItem.GetInterval());
			
			listView.setAdapter(listView.new VitalListViewAdapter(VitalInputPanel.this.m_context, min, max, interval));
			
			listView.setVisibility(View.VISIBLE);
			
			listView.setSelection(0);
			
			listView.SetCurrentValue(m_listBoxItem.GetCurrentValue());
			
			listView.SetListBoxItem(m_listBoxItem);
			
			m_itemsLayout.SetCurrentEditInfo(2, new EditIndex(m_itemIndex, 0));
			
			SetListViewLayout(listView);
		}
		
		
		// at least 1/100 of the magnitude of max
		private double GetListViewItemInterval(double min, double max, double interval) {
			
			// For max 250, log10 gives 2.39, truncated to 2, so the step is at least 10^0 = 1 and
			// an interval of 0.1 becomes 1. For max 42 the floor is 10^−1, so 0.1 stays 0.1.
			int maxLen = (int) Math.log10(Math.abs(max));
			
			return Math.max(interval, Math.pow(10, maxLen - 2));
		}
		
		
		/**
		 * The list view is pinned at the top, starts just right of the row names, and is as tall
		 * as the screen.
		 */
		public void SetListViewLayout(VitalListView listView) {
			
			UI_Global.Utilities.GetAbsolutePos(
					new Point(getLeft(), getTop())
					, this
					, m_itemsLayout
					);
			
			if (m_itemsScrollView != null) {
				
				m_itemsScrollView.getScrollY();
			}
			
			UI_Global.AdjustByDensityAndResol(10, VitalInputPanel.this.m_context);
			
			int h = UI_Global.GetScreenHeight(VitalInputPanel.this.m_context) - 0;
			
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) listView.getLayoutParams();

			rlp.topMargin = 0;
			rlp.leftMargin = m_minVitalNameWidth;
			rlp.width = m_listViewWidth;
			rlp.height = h;
			listView.setLayoutParams(rlp);
		}
		
		
		@Override
		public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
				float arg3) {
			
			return true;
		}

		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			
			return true;
		}

		
		@Override
		public void onShowPress(MotionEvent arg0) {
		}
	}
	
	
	/**
	 * A list row: the name area with its touch listener and a value control made by
	 * GetNewVitalListControl.
	 */
	private class ListBoxItem extends SD_KensaKekkaView.ListBoxItem {
		
		private int m_itemIndex;
		
		private ItemsScrollView m_itemsScrollView;
		private ItemsScrollView.ItemsLayout m_itemsLayout;
		
		
		public ListBoxItem(
				Context context
				, ItemsScrollView itemsScrollView
				, ItemsScrollView.ItemsLayout itemsLayout
				, KensaKekka.Kunit.RL rl
				, int itemIndex, String str, String unit, double min,
				double max, double next, double interval, boolean is_uketori) {
			
			super(context);
			
			Init_base(context, VitalInputPanel.this.m_textSize, rl, itemIndex, str, unit,
					min, max, next, interval, is_uketori);
			
			m_itemsScrollView = itemsScrollView;
			m_itemsLayout = itemsLayout;
			
			ItemNameOnTouchListener onTouchListener = new ItemNameOnTouchListener();
			m_nameLayout.setOnTouchListener(onTouchListener);
		}
		
		
		@Override
		public int GetItemIndex() {
			return m_itemIndex;
		}

		
		@Override
		public void SetItemIndex(int val) {
			
			m_itemIndex = val;
		}
		
		
		public void HideListView() {
			m_itemsLayout.HideListView();
		}

		
		public void HideAllListBox() {
			m_itemsLayout.HideAllListBox();
		}
		
		public void HideListBoxAndListView() {
			m_itemsLayout.HideListBoxAndListView();
		}
		
		
		// called from Init_base before this class's fields are set, so the panel's scroll view is used
		@Override
		protected SD_KensaKekkaView.VitalListControl GetNewVitalListControl(Context context,
				int textSize, SD_KensaKekkaView.ListBoxItem listBoxItem, SD_KensaKekkaView.ListBoxItem.ListBoxLayout listBoxLayout, int itemIndex
				, int itemSubIndex
				) {
			
			return new VitalListControl(
					context
					, VitalInputPanel.this.m_itemsScrollView
					, VitalInputPanel.this.m_itemsScrollView.m_itemsLayout
					, this
					, m_listBoxLayout
					, itemIndex
					, itemSubIndex
					);
		}
	}
	
	
	/**
	 * Public wrapper so LayoutThisPage and the item placement code can recognise radio rows.
	 */
	public static class RadioButtonItem extends SD_KensaKekkaView.RadioButtonItem {
		
		public RadioButtonItem(Context context, 
				SD_KensaKekkaView.RadioButtonItem.VitalRadioGroup vitalRadioGroup, boolean bChecked, int textSize, int index) {
			
			super(context, vitalRadioGroup, bChecked, textSize, index);
		}
	}
	
	
	/**
	 * Check box row. Its m_bLeft, set by AddCheckBoxItem, chooses the left or right half of the
	 * line.
	 */
	private class CheckBoxItem extends SD_KensaKekkaView.CheckBoxItem implements GestureDetector.OnGestureListener {
		
		private ItemsScrollView.ItemsLayout m_itemsLayout;
		
		private int m_itemIndex;
		
		private GestureDetector gestureScanner;
		
		public CheckBoxItem(Context context, ItemsScrollView.ItemsLayout itemsLayout, boolean bChecked, int itemIndex) {
			
			super(context, bChecked, VitalInputPanel.this.m_textSize, itemIndex);
			
			m_itemsLayout = itemsLayout;
			m_itemIndex = itemIndex;
			
			gestureScanner = new GestureDetector(this);
		}
		
		
		@Override
		public int GetItemIndex() {
			return m_itemIndex;
		}

		
		@Override
		public void SetItemIndex(int val) {
			
			m_itemIndex = val;
		}
		
		
		/**
		 * Every event goes to the detector and then to the check box itself. The onDown result is
		 * ignored here because the detector keeps receiving events either way.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent me) {
			
			if (DetectMultiTouch(me)) {
				return true;
			}

			gestureScanner.onTouchEvent(me);
			return super.onTouchEvent(me);
		}

		
		@Override
		public boolean onDown(MotionEvent arg0) {
			
			Handle_onDown_01();
			
			m_itemsLayout.HideListBoxAndListView();
			
			return false;
		}

		
		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float distanceX,
				float distanceY) {
			
			AutoShowOrHideZoomControls();

			CheckAndSwitchMode2(distanceX, distanceY);

			return true;
		}

		
		@Override
		public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
				float arg3) {
			
			return true;
		}
		
		
		@Override
		public void onLongPress(MotionEvent arg0) {
		}

		
		@Override
		public void onShowPress(MotionEvent arg0) {
		}

		
		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			
			return true;
		}
	}
	
	
	/**
	 * Text row. Its touch handling matches the check box row: close the pickers on down, show the
	 * zoom controls on scroll.
	 */
	private class EditTextItem extends SD_KensaKekkaView.EditTextItem implements GestureDetector.OnGestureListener {
		
		private int m_itemIndex;
		
		private ItemsScrollView.ItemsLayout m_itemsLayout;
		
		private GestureDetector gestureScanner;
		
		
		public EditTextItem(Context context, ItemsScrollView.ItemsLayout itemsLayout, String str, int itemIndex, boolean is_uketori) {
			
			super(context, str, VitalInputPanel.this.m_textSize, itemIndex, is_uketori);
			
			m_itemsLayout = itemsLayout;
			
			gestureScanner = new GestureDetector(this);
		}
		
		
		public EditTextItem(Context context, int heightForSpecifyingTextHeight, ItemsScrollView.ItemsLayout itemsLayout, String str, int itemIndex, boolean is_uketori) {
			
			super(context, heightForSpecifyingTextHeight, str, VitalInputPanel.this.m_textSize, itemIndex, is_uketori);
			
			m_itemsLayout = itemsLayout;
			
			gestureScanner = new GestureDetector(this);
		}
		
		
		@Override
		public int GetItemIndex() {
			return m_itemIndex;
		}

		
		@Override
		public void SetItemIndex(int val) {
			
			m_itemIndex = val;
		}
		
		
		@Override
		public boolean onTouchEvent(MotionEvent me) {
			
			if (DetectMultiTouch(me)) {
				return true;
			}

			gestureScanner.onTouchEvent(me);

			return super.onTouchEvent(me);
		}

		
		@Override
		public boolean onDown(MotionEvent arg0) {
			
			Handle_onDown_01();
			
			m_itemsLayout.HideListBoxAndListView();
			
			return true;
		}

		
		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float distanceX,
				float distanceY) {
			
			AutoShowOrHideZoomControls();
			
			CheckAndSwitchMode2(distanceX, distanceY);

			return true;
		}

		
		@Override
		public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
				float arg3) {
			
			return true;
		}
		
		
		@Override
		public void onLongPress(MotionEvent arg0) {
		}

		
		@Override
		public void onShowPress(MotionEvent arg0) {
		}

		
		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			
			return true;
		}
	}
	
	
	/**
	 * Scroll container holding the single ItemsLayout. Its Add methods append a row and place it
	 * according to the previous item, and every touch closes the pickers.
	 */
	private class ItemsScrollView extends ScrollView implements GestureDetector.OnGestureListener {
		
		private ItemsLayout m_itemsLayout;
		
		/**
		 * These shadow the panel's fields of the same names, which is why the Add methods use
		 * VitalInputPanel.this.m_textSize explicitly.
		 */
		private final int DEFAULT_TEXT_SIZE = 30;
		private final int DEFAULT_EDIT_TEXT_ITEM_HEIGHT = 200;
		private final int DEFAULT_EDIT_TEXT_HEIGHT = 160;
		
		private int m_textSize;
		
		private final int m_defaultEditTextItemHeight;
		private final int m_defaultEditTextHeight;

		private GestureDetector gestureScanner;
		
		
		public void HideFocusFrame() {
			
			m_itemsLayout.HideFocusFrame();
		}


		/**
		 * Counts the pooled list boxes that are currently VISIBLE.
		 */
		public int CountVisibleListBox() {
			
			List<VitalListBox> bufList = m_bufList;
			
			if (bufList == null) {
				return 0;
			}
			
			int visibleCount = 0;
			
			int bufCount = bufList.size();
			
			for (int i = 0; i < bufCount; i++) {
				
				if (bufList.get(i).getVisibility() == VISIBLE) {
					
					visibleCount++;
				}
			}
			
			return visibleCount;
		}
		

		public ItemsScrollView(Context context) {
			
			super(context);
			
			m_textSize = UI_Global.AdjustByDensityAndResol(DEFAULT_TEXT_SIZE, context);
			
			m_defaultEditTextItemHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_EDIT_TEXT_ITEM_HEIGHT, context);
			m_defaultEditTextHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_EDIT_TEXT_HEIGHT, context);
			
			gestureScanner = new GestureDetector(this);
			
			InitializeControl(context);
		}

		
		/**
		 * The pinch result is not used here, so scrolling continues during a pinch. Every event
		 * closes the pickers before the detector and the ScrollView see it.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent me) {
			
			DetectMultiTouch(me);
			
			m_itemsLayout.HideListBoxAndListView();
			
			gestureScanner.onTouchEvent(me);
			
			return super.onTouchEvent(me);
		}

		
		@Override
		public boolean onDown(MotionEvent arg0) {
			
			Handle_onDown_01();
			
			return true;
		}

		
		/**
		 * While a picker is open, scrolling closes it.
		 */
		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
				float arg2, float arg3) {
			
			AutoShowOrHideZoomControls();
			
			if (m_itemsLayout.GetIsEditing()) {
				
				m_itemsLayout.HideListBoxAndListView();
				return true;
			}
			
			return true;
		}
		
		
		private void InitializeControl(Context context) {
			
			m_itemsLayout = new ItemsLayout(context);
			
			addView(m_itemsLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		}

		
		/**
		 * The index is the child count before the new item is added, so headings and focus bars
		 * count too. After three headings and two rows, the next row gets index 5.
		 */
		private int GetNewItemIndex() {
			return m_itemsLayout.getChildCount();
		}
		
		
		/**
		 * Also removes the focus bars and the inline editor. The focus-frame getters add the bars
		 * back once they find them detached.
		 */
		public void ClearItems() {
			
			m_itemsLayout.removeAllViews();
			this.scrollTo(0, 0);
		}
		
		
		public TextView AddCategoryTitleTextView(Context context, String titleStr) {
			
			return AddCategoryTitleTextView(context, titleStr, VitalInputPanel.this.m_textSize);
		}

		
		/**
		 * Failures are logged for the first two only, the counter keeps counting, and null is
		 * returned.
		 */
		public TextView AddCategoryTitleTextView(Context context, String titleStr, int textSize) {
			
			CategoryTitleTextView textView;
			
			try {
				
				textView = new CategoryTitleTextView(context);
				m_itemsLayout.addView(textView);
				
				InitTitleTextView(textView, titleStr, textSize);
			} catch (Exception ex) {
				
				if (UI_Global.m_err_20131029_1_count < 2) {

					DrsLog.e("ui_bug", "err_20131029_1", ex);
				}

				UI_Global.m_err_20131029_1_count++;
				
				textView = null;
			}
			
			return textView;
		}

		
		public TextView AddTimeTextView(Context context, String titleStr) {
			
			return AddTimeTextView(context, titleStr, VitalInputPanel.this.m_textSize);
		}

		
		public TextView AddTimeTextView(Context context, String titleStr, int textSize) {
			
			TimeTitleTextView textView;
			
			try {
				
				textView = new TimeTitleTextView(context);
				m_itemsLayout.addView(textView);
				
				InitTitleTextView(textView, titleStr, textSize);
			} catch (Exception ex) {
				
				if (UI_Global.m_err_20131029_2_count < 2) {

					DrsLog.e("ui_bug", "err_20131029_2", ex);
				}

				UI_Global.m_err_20131029_2_count++;
				
				textView = null;
			}
			
			return textView;
		}

		
		public TextView AddTextView(Context context, String text) {
			return AddTextView(context, text, VitalInputPanel.this.m_textSize);
		}

		
		public TextView AddTextView(Context context, String text, int textSize) {
			
			TitleTextView textView;
			
			try {
				
				textView = new TitleTextView(context);
				m_itemsLayout.addView(textView);
				
				InitTitleTextView(textView, text, textSize);
			} catch (Exception ex) {
				
				if (UI_Global.m_err_20131029_3_count < 2) {

					DrsLog.e("ui_bug", "err_20131029_3", ex);
				}

				UI_Global.m_err_20131029_3_count++;
				
				textView = null;
			}
			
			return textView;
		}
		
		
		/**
		 * Must run after addView, because GetNewItemTopMargin reads the child before the newest.
		 * Headings span the full width with a fixed scaled height of 70.
		 */
		public void InitTitleTextView(TitleTextView textView, String str, int textSize) {
			
			if (textView == null) {
				
				return;
			}
			
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) textView.getLayoutParams();

			rlp.leftMargin = 0;
			rlp.topMargin = GetNewItemTopMargin();
			rlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			rlp.height = UI_Global.AdjustByDensityAndResol(70, VitalInputPanel.this.m_context);
			
			textView.setLayoutParams(rlp);
			
			textView.setBackgroundColor(Color.WHITE);
			textView.setTextColor(Color.BLACK);
			textView.setText(str);
			textView.setTextSize(textSize);
		}
		
		
		/**
		 * The index is taken before adding. Any exception while building or adding makes this
		 * return null, and the callers store that null as the row's control.
		 */
		public ListBoxItem AddListItem(Context context, KensaKekka.Kunit.RL rl, String str,
				String unit, double min, double max, double next,
				double interval, boolean is_uketori) {
			
			ListBoxItem listItem;
			
			try {
				
				int index = GetNewItemIndex();
				
				listItem = new ListBoxItem(context, this, m_itemsLayout, rl, index, str, unit, min, max, next, interval, is_uketori);
				
				m_itemsLayout.addView(listItem);
				
				RelativeLayout.LayoutParams listItemParams = (RelativeLayout.LayoutParams) listItem.getLayoutParams();

				listItemParams.leftMargin = 0;
				listItemParams.topMargin = GetNewItemTopMargin();
				listItemParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				listItemParams.height = UI_Global.AdjustByDensityAndResol(70, VitalInputPanel.this.m_context);

				listItem.setLayoutParams(listItemParams);
				
				listItem.setBackgroundColor(Color.WHITE);
			} catch (Exception ex) {
				
				listItem = null;
			}

			return listItem;
		}
		
		
		public EditTextItem AddEditTextItem(Context context, String str, String text, boolean is_uketori) {
			
			return AddEditTextItem(context, m_defaultEditTextItemHeight, m_defaultEditTextHeight, str, text, is_uketori);
		}

		
		/**
		 * itemHeight sets the row's height and editTextHeight the text area inside it. The
		 * position comes from GetNewItemTopLeft.
		 */
		public EditTextItem AddEditTextItem(Context context, int itemHeight, int editTextHeight, String str, String text, boolean is_uketori) {
			
			int index = GetNewItemIndex();

			EditTextItem editTextItem = new EditTextItem(context, editTextHeight, m_itemsLayout, text, index, is_uketori);
			
			m_itemsLayout.addView(editTextItem);
			
			Point pos = GetNewItemTopLeft();
			
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) editTextItem.getLayoutParams();

			rlp.leftMargin = pos.x;
			rlp.topMargin = pos.y;
			rlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			rlp.height = itemHeight;

			editTextItem.setLayoutParams(rlp);

			editTextItem.SetName(str);
			
			return editTextItem;
		}

		
		/**
		 * Check boxes pair up on a line: one placed after a left-hand box goes right, and the next
		 * starts a new line on the left. So boxes 1, 2 and 3 go left, right, left.
		 */
		public CheckBoxItem AddCheckBoxItem(Context context, String str, boolean bChecked) {
			
			int index = GetNewItemIndex();

			CheckBoxItem checkBoxItem = new CheckBoxItem(context, m_itemsLayout, bChecked, index);
			
			m_itemsLayout.addView(checkBoxItem);
			
			Point pos = GetNewItemTopLeft();
			
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) checkBoxItem.getLayoutParams();
			
			rlp.leftMargin = pos.x;
			rlp.topMargin = pos.y;
			rlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			rlp.height = UI_Global.AdjustByDensityAndResol(70, VitalInputPanel.this.m_context);

			checkBoxItem.setLayoutParams(rlp);

			checkBoxItem.SetName(str);
			
			checkBoxItem.m_bLeft = IsNewCheckBoxAtLeft();
			
			return checkBoxItem;
		}
		
		
		/**
		 * Reads the child before the one just added; only a left-hand check box there sends the
		 * new one right.
		 */
		private boolean IsNewCheckBoxAtLeft() {
			
			boolean bLeft = true;
			
			int count = m_itemsLayout.getChildCount();
			if (count > 1) {
				
				View view2 = m_itemsLayout.getChildAt(count - 2);
				
				if (view2 instanceof CheckBoxItem && ((CheckBoxItem) view2).m_bLeft) {
					bLeft = false;
				}
			}
			
			return bLeft;
		}
		
		
		private boolean IsNewRadioButtonAtLeft() {
			
			boolean bLeft = true;
			
			int count = m_itemsLayout.getChildCount();
			if (count > 1) {
				
				View view1 = m_itemsLayout.getChildAt(count - 2);
				View view2 = m_itemsLayout.getChildAt(count - 1);
				
				if (view1 instanceof RadioButtonItem && view2 instanceof RadioButtonItem) {
					
					RadioButtonItem item1 = (RadioButtonItem) view1;
					RadioButtonItem item2 = (RadioButtonItem) view2;
					
					if (item1.GetGroupId() == item2.GetGroupId() && item1.m_bLeft) {
						bLeft = false;
					}
				}
			}
			
			return bLeft;
		}
		
		
		/**
		 * Called after the new item is added: view1 is the previous item and view2 the new one.
		 * When both are check boxes or both radio rows and the previous one is on the left, the
		 * new one shares its line in the right half; with width 720 and a previous top of 210 that
		 * is (360, 210). In every other case it goes below the previous item at its top plus its
		 * height, which needs a real pixel height.
		 */
		private Point GetNewItemTopLeft() {
			
			Point pos = new Point();
			
			int count = m_itemsLayout.getChildCount();
			
			if (count == 0 || count == 1) {
				
				pos.x = 0;
				pos.y = 0;
			} else if (count > 1) {
				
				View view1 = m_itemsLayout.getChildAt(count - 2);
				View view2 = m_itemsLayout.getChildAt(count - 1);
				
				RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) view1.getLayoutParams();

				if (view1 instanceof CheckBoxItem && view2 instanceof CheckBoxItem) {
					
					if (((CheckBoxItem) view1).m_bLeft) {
						
						pos.x = getWidth() / 2;
						pos.y = lp1.topMargin;
					} else {
						
						pos.x = 0;
						pos.y = lp1.topMargin + lp1.height;
					}
				} else if (view1 instanceof RadioButtonItem && view2 instanceof RadioButtonItem) {
					
					if (((RadioButtonItem) view1).m_bLeft) {
						
						pos.x = getWidth() / 2;
						pos.y = lp1.topMargin;
					} else {
						
						pos.x = 0;
						pos.y = lp1.topMargin + lp1.height;
					}
					
				} else {
					
					pos.x = 0;
					pos.y = lp1.topMargin + lp1.height;
				}
			}
			
			return pos;
		}
		
		
		/**
		 * Uses the item before the newest one: its top plus its height, or 0 when the new item is
		 * the only child. A previous item at 140 with height 70 gives 210.
		 */
		private int GetNewItemTopMargin() {
			
			int marginTop = 0;
			
			int count = m_itemsLayout.getChildCount();
			
			if (count > 1) {
				
				View view2 = m_itemsLayout.getChildAt(count - 2);
				
				RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) view2.getLayoutParams();
				marginTop = lp2.topMargin + lp2.height;
			}
			
			return marginTop;
		}

		
		@Override
		public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
				float arg3) {
			
			return true;
		}


		@Override
		public void onLongPress(MotionEvent e) {
		}


		@Override
		public void onShowPress(MotionEvent e) {
		}
		
		
		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			
			return true;
		}
		
		
		/**
		 * Holds the rows, the two focus bars and the inline editor, and keeps the shared edit
		 * state that the value controls consult.
		 */
		private class ItemsLayout extends RelativeLayout implements GestureDetector.OnGestureListener {
			
			private FrameTextView m_focusFrame1;
			private FrameTextView m_focusFrame2;
			
			private VI_Helper.Kensa_et_helper_obj m_kensa_et_helper_obj;
			
			/**
			 * True only between a valid SetCurrentEditInfo and the next reset.
			 */
			private boolean m_bIsEditing;
			private int m_currentEditMode;					// 1 = listbox, 2 = listview
			private EditIndex m_currentEditIndex;
			
			private GestureDetector gestureScanner;
			
			public ItemsLayout(Context context) {
				
				super(context);
				
				setClickable(true);
				setScrollContainer(true);
				
				m_bIsEditing = false;
				m_currentEditMode = -1;			// 編集をしていない
				m_currentEditIndex = new EditIndex(-1, -1);
				
				gestureScanner = new GestureDetector(this);
			}
			
			
			/**
			 * The pinch result is ignored, and every event also reaches the detector and
			 * RelativeLayout.
			 */
			@Override
			public boolean onTouchEvent(MotionEvent me) {
				
				DetectMultiTouch(me);
				
				gestureScanner.onTouchEvent(me);
				
				return super.onTouchEvent(me);
			}

			
			@Override
			public boolean onDown(MotionEvent arg0) {
				
				Handle_onDown_01();
				
				return true;
			}

			
			/**
			 * A fast rightward fling on the item area may also switch to the karte viewer.
			 */
			@Override
			public boolean onFling(MotionEvent arg0, MotionEvent arg1,
					float velX, float velY) {
				
				CheckAndSwitchMode(velX, velY);

				return true;
			}

			
			@Override
			public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
					float arg2, float arg3) {
				
				AutoShowOrHideZoomControls();
				
				return true;
			}
			
			
			// children flow left to right and wrap; a title text view always sits on its own row
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				
				// With a width of 720 and three 300-pixel rows, the first two share a line (600)
				// and the third wraps. A heading breaks before itself and forces the next item
				// onto a new line. The first item can start a new line at most once per child, so
				// rowHeights needs one slot more than the child count. Focus bars and GONE
				// children take no space.
				int parentWidth = 0;
				
				try {
					
					parentWidth = ((View) getParent()).getMeasuredWidth();
				} catch (Exception ex) {
				}
				
				if (parentWidth <= 0) {
					
					parentWidth = UI_Global.GetDisplay(VitalInputPanel.this.m_context).getWidth();
				}
				
				int itemNumber = getChildCount();
				
				if (itemNumber == 0) {
					
					setMeasuredDimension(0, 0);
					return;
				}
				
				int[] rowHeights = new int[itemNumber + 1];
				int rowIndex = 0;
				
				int itemsMeasuredHeight = 0;
				int rowWidth = 0;
				boolean bBreakAfterTitle = false;
				
				for (int i = 0; i < itemNumber; i++) {
					
					View child = getChildAt(i);
					
					if (child instanceof FrameTextView) {
						
						continue;
					}

					int childVisibility = child.getVisibility();
					
					if (childVisibility != VISIBLE && childVisibility != INVISIBLE) {
						
						continue;
					}
					
					int childMeasuredHeight;
					int childMeasuredWidth;
					
					// Finding and prescription views are measured with free height and counted as
					// full width, so each sits on a line of its own. Text and test-result views
					// are measured at exactly the full width.
					if (child instanceof Temp_inf.IShokenView || child instanceof SD_ShohouView) {
						
						child.measure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
						
						childMeasuredHeight = child.getMeasuredHeight();
						childMeasuredWidth = parentWidth;
					} else if (child instanceof SD_TextView || child instanceof SD_TestResultView) {
						
						child.measure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
						
						childMeasuredHeight = child.getMeasuredHeight();
						childMeasuredWidth = parentWidth;
					} else {
						
						child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
						
						childMeasuredWidth = child.getMeasuredWidth();
						childMeasuredHeight = child.getMeasuredHeight();
					}
					
					boolean bLineBreak = true;
					boolean bPrevWasTitle;
					
					if (bBreakAfterTitle) {
						
						bBreakAfterTitle = false;
						bPrevWasTitle = true;
					} else {
						
						bPrevWasTitle = false;
					}
					
					// A child wider than the parent on an empty line keeps the line break,
					// starting a new line and leaving the empty one at height 0.
					if (rowWidth != 0 || childMeasuredWidth <= parentWidth) {
						
						if (child instanceof TitleTextView) {
							
							bBreakAfterTitle = true;
						} else if (rowWidth + childMeasuredWidth <= parentWidth) {
							
							bLineBreak = bPrevWasTitle;
						}
					}
					
					if (bLineBreak) {
						
						itemsMeasuredHeight += rowHeights[rowIndex];
						rowIndex++;
						rowWidth = 0;
					}
					
					rowHeights[rowIndex] = Math.max(rowHeights[rowIndex], childMeasuredHeight);
					
					rowWidth += childMeasuredWidth;
				}
				
				// The finished lines plus the height of the last line.
				setMeasuredDimension(parentWidth, itemsMeasuredHeight + rowHeights[rowIndex]);
			}
			
			
			/**
			 * Repeats the measuring pass and places each child. It has to stay step for step with
			 * onMeasure, or children land outside the measured height. Focus bars and the inline
			 * editor go where their margins say, and GONE children get a zero-size box at the
			 * cursor.
			 */
			@Override
			protected void onLayout(boolean changed, int l, int t, int r, int b) {
				
				int parentWidth = 0;
				
				try {
					
					parentWidth = ((View) getParent()).getMeasuredWidth();
				} catch (Exception ex) {
				}
				
				if (parentWidth <= 0) {
					
					parentWidth = UI_Global.GetDisplay(VitalInputPanel.this.m_context).getWidth();
				}
				
				int childCount = getChildCount();
				
				int[] rowHeights = new int[childCount + 1];
				
				int rowIndex = 0;
				
				int totalWidth = 0;
				int totalHeight = 0;
				boolean bBreakAfterTitle = false;
				
				for (int i = 0; i < childCount; i++) {
					
					View child = getChildAt(i);
					
					if (child instanceof FrameTextView) {
						
						FrameTextView frameTextView = (FrameTextView) child;
						
						RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) frameTextView.getLayoutParams();
						
						int ll = rlp.leftMargin;
						int tt = rlp.topMargin;
						
						frameTextView.layout(ll, tt, ll + parentWidth, tt + rlp.height);
						
						continue;
					} else if (child instanceof VI_Helper.Kensa_edit_text_01) {
						
						VI_Helper.Kensa_edit_text_01 et = (VI_Helper.Kensa_edit_text_01) child;
						
						RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) et.getLayoutParams();
						
						int ll = rlp.leftMargin;
						int tt = rlp.topMargin;
						
						et.layout(ll, tt, ll + rlp.width, tt + rlp.height);
						
						continue;
					}
					
					int childVisibility = child.getVisibility();
					
					if (childVisibility != VISIBLE && childVisibility != INVISIBLE) {
						
						child.layout(totalWidth, totalHeight, totalWidth + 0, totalHeight + 0);
						
						continue;
					}
					
					int measuredWidth;
					int measuredHeight;
					
					if (child instanceof Temp_inf.IShokenView || child instanceof SD_ShohouView) {
						
						child.measure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
						
						measuredHeight = child.getMeasuredHeight();
						measuredWidth = parentWidth;
					} else if (child instanceof SD_TextView || child instanceof SD_TestResultView) {
						
						child.measure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
						
						measuredHeight = child.getMeasuredHeight();
						measuredWidth = parentWidth;
					} else {
						
						child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
						
						measuredWidth = child.getMeasuredWidth();
						measuredHeight = child.getMeasuredHeight();
					}
					
					boolean bLineBreak = true;
					boolean bPrevWasTitle;
					
					if (bBreakAfterTitle) {
						
						bBreakAfterTitle = false;
						bPrevWasTitle = true;
					} else {
						
						bPrevWasTitle = false;
					}
					
					if (totalWidth != 0 || measuredWidth <= parentWidth) {
						
						if (child instanceof TitleTextView) {
							
							bBreakAfterTitle = true;
						} else if (totalWidth + measuredWidth <= parentWidth) {
							
							bLineBreak = bPrevWasTitle;
						}
					}
					
					if (bLineBreak) {
						
						totalHeight += rowHeights[rowIndex];
						rowIndex++;
						
						totalWidth = 0;
					}
					
					rowHeights[rowIndex] = Math.max(rowHeights[rowIndex], measuredHeight);
					
					child.layout(totalWidth, totalHeight, totalWidth + measuredWidth, totalHeight + measuredHeight);
					
					totalWidth += measuredWidth;
				}
			}
			
			
			/**
			 * Changes the shared EditIndex in place, so anyone holding the value from
			 * GetCurrentEditIndex also sees −1.
			 */
			public void ResetEditInfo() {
				
				m_bIsEditing = false;
				m_currentEditIndex.m_itemIndex = -1;
				m_currentEditIndex.m_itemSubIndex = -1;
				m_currentEditMode = -1;
			}
			
			
			/**
			 * Created once, red and hidden. After ClearItems has removed it, it is added back the
			 * next time it is asked for.
			 */
			private TextView GetTopFocusFrame() {
				if (m_focusFrame1 == null) {
					m_focusFrame1 = new FrameTextView(VitalInputPanel.this.m_context);
					m_focusFrame1.setBackgroundColor(Color.RED);
					this.addView(m_focusFrame1, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, m_focusFrameHeight));
					m_focusFrame1.setVisibility(GONE);
				} else if (m_focusFrame1.getParent() == null){
					this.addView(m_focusFrame1, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, m_focusFrameHeight));
				}
				return m_focusFrame1;
			}
			
			
			private TextView GetBottomFocusFrame() {
				if (m_focusFrame2 == null) {
					m_focusFrame2 = new FrameTextView(VitalInputPanel.this.m_context);
					m_focusFrame2.setBackgroundColor(Color.RED);
					this.addView(m_focusFrame2, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, m_focusFrameHeight));
					m_focusFrame2.setVisibility(GONE);
				} else if (m_focusFrame2.getParent() == null){
					this.addView(m_focusFrame2, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, m_focusFrameHeight));
				}
				return m_focusFrame2;
			}
			
			
			/**
			 * Moves both bars to the given y positions and brings them in front. bringToFront also
			 * moves them to the end of the child list, after all rows.
			 */
			public void ShowFocusFrame(int yPos1, int yPos2) {
				
				TextView focusFrame1 = GetTopFocusFrame();
				focusFrame1.setVisibility(VISIBLE);
				focusFrame1.bringToFront();
				RelativeLayout.LayoutParams focusFrame1Params 
						= (RelativeLayout.LayoutParams) focusFrame1.getLayoutParams();
				focusFrame1Params.topMargin = yPos1;
				
				focusFrame1.setLayoutParams(focusFrame1Params);
				
				TextView focusFrame2 = GetBottomFocusFrame();
				focusFrame2.setVisibility(VISIBLE);
				focusFrame2.bringToFront();
				RelativeLayout.LayoutParams focusFrame2Params 
						= (RelativeLayout.LayoutParams) focusFrame2.getLayoutParams();
				focusFrame2Params.topMargin = yPos2;
				
				focusFrame2.setLayoutParams(focusFrame2Params);
				
				focusFrame1.bringToFront();
				focusFrame2.bringToFront();
			}
			
			
			/**
			 * Hiding the frame also ends editing, so every picker-closing path resets the edit
			 * state.
			 */
			public void HideFocusFrame() {
				GetTopFocusFrame().setVisibility(GONE);
				GetBottomFocusFrame().setVisibility(GONE);
				ResetEditInfo();
			}
			
			
			private VI_Helper.Kensa_et_helper_obj Get_kensa_et_helper_obj() {

				if (m_kensa_et_helper_obj == null) {

					m_kensa_et_helper_obj = new VI_Helper.Kensa_et_helper_obj(
							VitalInputPanel.this.m_context
							, this
							);
				}

				return m_kensa_et_helper_obj;
			}


			public VI_Helper.Kensa_edit_text_01 Show_kensa_et__02(
					SD_KensaKekkaView.ListBoxItem listBoxItem
					, int top
					, int left
					, int width
					, int height
					) {

				return Get_kensa_et_helper_obj().Show_kensa_et__02(
						listBoxItem
						, top
						, left
						, width
						, height
						);
			}
			
			
			public VI_Helper.Kensa_edit_text_01 Hide_kensa_et() {
				return Get_kensa_et_helper_obj().Hide_kensa_et();
			}
			
			
			public void Clear_kensa_et() {
				Get_kensa_et_helper_obj().Clear_kensa_et();
			}
			
			
			/**
			 * Hides every pooled box, whichever row it was bound to.
			 */
			public void HideAllListBox() {
				int bufCount = m_bufList.size();
				for (int i = 0; i < bufCount; i++) {
					m_bufList.get(i).setVisibility(GONE);
				}
				HideFocusFrame();
				ResetEditInfo();
			}
			
			
			public void HideListView() {
				HideListBox2();
				HideFocusFrame();
				ResetEditInfo();
			}
			
			
			public void HideListBoxAndListView() {
				HideAllListBox();
				HideListView();
			}
			
			
			public boolean GetIsEditing() {
				return m_bIsEditing;
			}
			
			
			public int GetCurrentEditMode() {
				return m_currentEditMode;
			}
			
			
			public EditIndex GetCurrentEditIndex() {
				
				return m_currentEditIndex;
			}
			
			
			/**
			 * Accepts only mode 1 or 2 with non-negative indices, and keeps the given EditIndex by
			 * reference. Anything else is printed and the state is reset to not editing.
			 */
			public void SetCurrentEditInfo(int currentEditMode, EditIndex currentEditIndex) {
				
				try {
					
					if ((currentEditMode != 1 && currentEditMode != 2) || currentEditIndex.m_itemIndex < 0 || currentEditIndex.m_itemSubIndex < 0) {
						
						throw new Exception("currentEditMode < 1 || > 2, or currentEditIndex. index or subindex  < 0");
					}
					
					m_bIsEditing = true;
					
					m_currentEditMode = currentEditMode;
					m_currentEditIndex = currentEditIndex;
				} catch (Exception ex) {
					
					ex.printStackTrace();
					
					m_bIsEditing = false;
					m_currentEditMode = -1;
					m_currentEditIndex = new EditIndex(-1, -1);
				}
			}
			
			
			// reuses a hidden list box, or creates a new one
			public VitalListBox GetTempListBox(){

				// The first GONE box in the pool is reused. Without one, a new box is added to the
				// panel and the pool. Nothing in this class removes boxes from the pool.
				int bufCount = m_bufList.size();
				VitalListBox listBox = null;
				
				for (int i = 0; i < bufCount; i++) {
					VitalListBox buf = m_bufList.get(i);
					
					if (buf.getVisibility() == GONE) {
						listBox = buf;
						break;
					}
				}
				
				if (listBox == null) {
					
					listBox = new VitalListBox(VitalInputPanel.this.m_context);
					VitalInputPanel.this.addView(listBox);
					m_bufList.add(listBox);
				}
				
				return listBox;
			}

			
			@Override
			public void onLongPress(MotionEvent arg0) {
			}

			
			@Override
			public void onShowPress(MotionEvent arg0) {
			}

			
			@Override
			public boolean onSingleTapUp(MotionEvent arg0) {
				
				return true;
			}
		}
	}
	
	
	/**
	 * Local type that the edit-state code builds and compares.
	 */
	private class EditIndex extends SD_KensaKekkaView.EditIndex {
		
		public EditIndex(int itemIndex, int itemSubIndex) {
			
			super(itemIndex, itemSubIndex);
		}
	}
	
	
	/**
	 * Pairs a row's control with its data. Only the field matching the master entry's type is set.
	 * MODIFIED is written when rows are built, but change checks ask GetMODIFIED.
	 */
	private abstract class DisplayItem {
		
		public static final int CHECKBOX = 2;
		public static final int EDITBOX = 3;
		public static final int LISTBOX = 1;
		public static final int RADIOBUTTON = 4;
		public static final int SHOKENLIST = 5;
		
		public boolean MODIFIED;
		
		public CheckBoxItem m_checkBoxItem;
		public EditTextItem m_editTextItem;
		
		private int m_itemType;
		
		public ListBoxItem m_listboxItem;
		public RadioButtonItem m_radioButtonItem;
		
		public void SetItemType(int itemType) {
			m_itemType = itemType;
		}
		
		public int GetItemType() {
			return m_itemType;
		}
		
		public abstract boolean GetMODIFIED();
	}
	
	
	/**
	 * KUNIT_INDEX and RL_INDEX give the row's position in the past data. m_RL is set for past rows
	 * and null for today's master-list rows, which is how SavePastVital tells them apart.
	 */
	private class VitalDisplayItem extends DisplayItem {
		
		public int KUNIT_INDEX;
		public int RL_INDEX;
		private Vital.VITALMASTER _vm;
		public KensaKekka.Kunit.RL m_RL;
		
		private VitalDisplayItem() {
			super();
		}
		
		/**
		 * Never returns null: a missing master entry is replaced by an empty one. GetMODIFIED
		 * reads the field directly, so a row that never got SetVM reports no change.
		 */
		public Vital.VITALMASTER GetVM() {
			if (_vm == null) {
				_vm = new Vital.VITALMASTER();
				DrsLog.i("VitalInputPanel", "_vm = new VITALMASTER()");
			}
			return _vm;
		}
		
		public void SetVM(Vital.VITALMASTER vm) {
			_vm = vm;
		}
		
		@Override
		public boolean GetMODIFIED()
		{
			if (_vm == null) {
				return false;
			}
			
			if (_vm.TYPE == Vital.VITALTYPE.SCRLIST
					&& m_listboxItem != null) {
				return m_listboxItem.GetIsModified();
			} else if (_vm.TYPE == Vital.VITALTYPE.CHKBOX
					&& m_checkBoxItem != null) {
				return m_checkBoxItem.GetIsModified();
			} else if (_vm.TYPE == Vital.VITALTYPE.TEXTBOX
					&& m_editTextItem != null) {
				return m_editTextItem.GetIsModified();
			}
			return false;
		}
	}
	
	
	/**
	 * Marker type ItemsLayout uses to keep the focus bars out of the row flow.
	 */
	public static class FrameTextView extends TextView {
		
		public FrameTextView(Context context) {
			super(context);
		}
	}
	
	
	/**
	 * Time heading. Being a TitleTextView, it gets its own line and the plain text size from
	 * SetTheFont.
	 */
	public static class TimeTitleTextView extends TitleTextView {
		
		public TimeTitleTextView(Context context) {
			super(context);
		}
	}
	
	
	/**
	 * Category heading, laid out and sized like the other headings.
	 */
	public static class CategoryTitleTextView extends TitleTextView {
		
		public CategoryTitleTextView(Context context) {
			super(context);
		}
	}
	
	
	/**
	 * Base heading type that ItemsLayout breaks lines around and SetTheFont sizes.
	 */
	public static class TitleTextView extends SD_KensaKekkaView.TitleTextView {
		
		public TitleTextView(Context context) {
			super(context);
		}
	}
}
