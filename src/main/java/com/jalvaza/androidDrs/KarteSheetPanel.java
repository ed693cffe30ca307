/*
 * A full-screen RelativeLayout panel that shows one patient's karte sheet as SD_Template views
 * inside a two-way scroll view, under a stacked header of a title line, optional sheet tabs and a
 * horizontal row of command buttons. Loading goes through LoadTodayDataToShow, LoadComeh or
 * LoadCvisitToScreen_single_visit. Each puts a template into TemplateBufferLayout, applies
 * m_zoomFactor, resizes the buffer and hands the scroll view's PinchZoomDetector to the shoken
 * views; SetSheetTabLayout and SetCvisitButtonLayout then rebuild the header for m_activeCvisit.
 * Date and visit pickers, pen and free-draw modes, zoom controls and the vital list-box editors
 * all share this panel's fields, chiefly m_activePatient, m_activeCvisit, the static
 * m_curr_sheet_name and the edit state. Disk loads and saves run on worker threads that return to
 * the UI thread through a Handler or runOnUiThread.
 */
package com.jalvaza.androidDrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.jalvaza.androidDrs.SD_Helper.ColorHelper;
import com.jalvaza.androidDrs.SD_Helper.DeviceHelper;
import com.jalvaza.androidDrs.SD_Helper.FreeDrawHelper;
import com.jalvaza.androidDrs.SD_Helper.PenButtonHelper;
import com.jalvaza.androidDrs.SD_Helper.SDV_TR_Sub;
import com.jalvaza.androidDrs.SD_Helper.ViewHelper;
import com.jalvaza.androidDrs.SD_Helper.ViewSelectHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class KarteSheetPanel extends RelativeLayout implements IKarteInputLayout, Temp_inf.I_SD_Panel
{
	/**
	 * Static, so the sheet name is shared by every panel instance and survives Reset and patient
	 * changes. Loads read it to pick which sheet to show, then overwrite it with the name the
	 * template actually settled on. It starts empty, and LoadTodayDataToShow replaces it with
	 * today's first sheet name when today's comeh has no sheet of that name.
	 */
	private static String m_curr_sheet_name = "";	
	
	/**
	 * Adapter handed to ColorHelper's colour dialog: each callback forwards the picked width or
	 * colour to the panel, and does nothing once m_ksp is null. Both single-value callbacks update
	 * the pen-setting button and apply the setting to the selected pen at once.
	 */
	private static class ColorSelectable_01 implements ColorHelper.IColorSelectable
	{
		private KarteSheetPanel m_ksp;
		
		public ColorSelectable_01(KarteSheetPanel ksp)
		{
			m_ksp = ksp;
		}
		
		@Override
		public void Set_curr_pen_n_rgb(int nRgb)
		{
			KarteSheetPanel ksp = m_ksp;
			if (ksp == null)
				return;
			ksp.Select_pen_color_from_pen_dialog(nRgb, true, true);
		}

		@Override
		public void Set_curr_pen_n_width(int nWidth)
		{
			KarteSheetPanel ksp = m_ksp;
			if (ksp == null)
				return;
			ksp.Select_pen_width_from_pen_dialog(nWidth, true, true);
		}

		/**
		 * Sets width and colour without applying, then applies once, so the selected pen takes
		 * both values in a single copy instead of two.
		 */
		@Override
		public void Set_curr_pen(int nWidth, int nRgb)
		{
			KarteSheetPanel ksp = m_ksp;
			if (ksp == null)
				return;
			ksp.Select_pen_from_pen_dialog(nWidth, nRgb);
		}		
	}
	
	/**
	 * When true and the same pid is loaded again, today's template is loaded by m_idx_template
	 * rather than by sheet name, and the template dialog preselects that index instead of matching
	 * m_curr_sheet_name.
	 */
	private boolean m_bUse_idx_template = false;
	private boolean m_bStopLoadingCvisit = false;
	
	/**
	 * List view whose rows come from this class's ListBoxTextView, so tapping a row writes that
	 * value straight into the bound list-box item and closes the list.
	 */
	private class VitalListViewTM extends SD_KensaKekkaView.VitalListView
	{
		private class ListBoxTextView extends SD_KensaKekkaView.VitalListView.ListBoxTextView implements GestureDetector.OnGestureListener
		{
			/**
			 * Touches go to the detector first for tap and long-press handling, then to the
			 * superclass so normal TextView behaviour still runs.
			 */
			private GestureDetector gestureScanner = new GestureDetector(this);
			public ListBoxTextView(Context context)
			{
				super(context);
			}
		    @Override
		    public boolean onTouchEvent(MotionEvent me) {
		        gestureScanner.onTouchEvent(me);
		        return super.onTouchEvent(me);
		    }
			@Override
			public boolean onDown(MotionEvent e)
			{
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{	
				return true;
			}

			/**
			 * A long press highlights the row and hides only the list view. No value is written,
			 * and the focus bars and edit state are left as they are.
			 */
			@Override
			public void onLongPress(MotionEvent e)
			{
				this.setBackgroundColor(Color.YELLOW);
				m_bFocused = true;
				HideListBox2();
			}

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
			 * A single tap copies the row text into the list-box item as its current value and
			 * redraws the vital control. HideListView then also hides the focus bars and resets
			 * the shared edit state.
			 */
			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{	
				this.setBackgroundColor(Color.YELLOW);
				m_bFocused = true;
				String strValue = (String)this.getText();
				VitalListViewTM.this.m_listBoxItem.SetCurrentValue(strValue);
				VitalListViewTM.this.m_listBoxItem.InvalidateVitalListControl();
				HideListView();
				return true;
			}
		}
		public VitalListViewTM(Context context)
		{
			super(context);
		}
		@Override
		public VitalListViewTM.ListBoxTextView GetNewListBoxTextView()
		{
			return (new ListBoxTextView(KarteSheetPanel.this.m_context));
		}
	}
	
	/**
	 * The scroll view holding all sheet content. Its top padding equals the header height, so
	 * content starts below the header views that overlay it.
	 */
	private KarteSheetScrollView m_templateScrollView;
	private TemplateBufferLayout m_templateBufferLayout;
	
	private Activity m_parentActivity;
	private RelativeLayout m_parentLayout;
	private Context m_context;
	private int m_currentOrientation;
	
	private Date [] m_dateArr;
	
	private int m_ataDialogTextSize;
	private static final int DEFAULT_ATA_DIALOG_TEXT_SIZE = 18;	
	
	private Patient m_activePatient;
	/**
	 * -1 means no visit is active. 103 marks today's input sheet, as Is_active_cvisit_today_cvisit
	 * checks. Any other value is a visit number that was passed to LoadComeh and is used to look
	 * up the comeh for the header, the template dialog and the prescription screen.
	 */
	private int m_activeCvisit = -1;
	/**
	 * The pid of the last LoadTodayDataToShow call. Comparing against it lets index-based template
	 * reuse apply only when the same patient is reloaded.
	 */
	private int m_prevPid = -1;
	
	private ZoomControls m_zoomControls;
	private boolean m_bMakeZoomControlsDisappear = true;	
	/**
	 * 1 means unscaled. ZoomIn, ZoomOut and pinch zoom keep the value within MIN_ZOOM_FACTOR and
	 * MAX_ZOOM_FACTOR, but SetZoomFactor stores whatever it is given.
	 */
	private float m_zoomFactor = 1;

	/**
	 * ZoomIn and ZoomOut move by ZOOM_AMOUNT only when the result stays inside [MIN, MAX]. Pinch
	 * zoom multiplies the value instead and clamps it to the same bounds.
	 */
	private float MAX_ZOOM_FACTOR = 2;	
	private float MIN_ZOOM_FACTOR = 0.5f;
	private float ZOOM_AMOUNT = 0.1f;
	
	/**
	 * The context must be an Activity, because it is cast at once and later used for runOnUiThread
	 * and dialogs. The panel attaches itself to the parent, sizes itself to the full display in
	 * pixels and only then builds its children.
	 */
	public KarteSheetPanel(Context context,
			RelativeLayout parentLayout)
	{
		super(context);
		
		m_parentActivity = (Activity)context;
		m_parentLayout = parentLayout;
		m_context = context;
		
		// Attaching first matters, because getLayoutParams below is null until addView gives the
		// panel the parent's default RelativeLayout.LayoutParams.
		parentLayout.addView(this);
		
		Display disp = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int height = disp.getHeight();
		int width = disp.getWidth();
		m_currentOrientation = UI_Global.GetOrientation2(context);
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
		lp.leftMargin = 0;
		lp.topMargin = 0;
		lp.width = width;
		lp.height = height;
		this.setLayoutParams(lp);
		
		this.setBackgroundColor(Color.WHITE);
		
		this.setClickable(true);
		
		m_ataDialogTextSize = DEFAULT_ATA_DIALOG_TEXT_SIZE;
		
		InitializeControl(context);
	}

	/**
	 * Created on first use by Get_ksp_title_prop, so header sizes are computed once per panel and
	 * kept after that.
	 */
	private KSP_title_prop m_ksp_title_prop;

	private KSP_title_prop Get_ksp_title_prop()
	{
		if(m_ksp_title_prop == null)
			m_ksp_title_prop = new KSP_title_prop(m_parentActivity);
		KSP_title_prop ksp_title_prop = m_ksp_title_prop;
		return ksp_title_prop;
	}
	
	private int Get_karteSheetTitleTextSize()
	{
		return Get_ksp_title_prop().Get_karteSheetTitleTextSize();
	}
	
	private int Get_karteSheetTitleHeight()
	{
		return Get_ksp_title_prop().Get_karteSheetTitleHeight();
	}
	
	private int Get_sheetTabLayoutHeight()
	{
		return Get_ksp_title_prop().Get_sheetTabLayoutHeight();
	}
	
	private int Get_cvisitButtonLayoutHeight()
	{
		return Get_ksp_title_prop().Get_cvisitButtonLayoutHeight();
	}

	private int Get_sheetTabLayoutTextSize()
	{
		return Get_ksp_title_prop().Get_sheetTabLayoutTextSize();
	}
	
	private int Get_cvisitButtonLayoutTextSize()
	{
		return Get_ksp_title_prop().Get_cvisitButtonLayoutTextSize();
	}	
	
	/**
	 * Sums the header band: title height, plus the tab strip when UI_Global.m_bShowSheetTabLayout
	 * is set, plus the button row. On a small screen with tabs that is 21 + 26 + 36 = 83; without
	 * tabs it is 57; on a large screen with tabs it is 37 + 26 + 36 = 99.
	 */
	private int Calc_info_layout_total_height()
	{
		int height = 0;
		
		int title_height = Get_karteSheetTitleHeight();
		height += title_height;
				
		if(UI_Global.m_bShowSheetTabLayout)
		{
			int sheet_tab_height = Get_sheetTabLayoutHeight();
			height += sheet_tab_height;
		}

		int cvisit_button_height = Get_cvisitButtonLayoutHeight();
		height += cvisit_button_height;
		
		return height;
	}
	
	private Temp_inf.ISheetTabLayout m_sheetTabLayout; 
	private KSP_Title_TextView m_titleTextView;
	private HorizontalScrollView m_titleScrollView;
	
	/**
	 * Child order matters, since a RelativeLayout draws later children on top. The scroll view
	 * goes in first and fills the panel; the title, tab strip, button row and zoom controls are
	 * added after it and so overlay its padded top area.
	 */
	private void InitializeControl(Context context)
	{	
		KarteSheetScrollView scrollView = new KarteSheetScrollView(context);
		addView(scrollView,
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						                     		RelativeLayout.LayoutParams.MATCH_PARENT));
		
		m_templateScrollView = scrollView;
		
		// Padding the scroll view by the header height keeps the first template row visible below
		// the overlaid header.
		int karteSheetTopPadding = GetKarteSheetTopPadding();
		scrollView.setPadding(0, karteSheetTopPadding, 0, 0);
		scrollView.setBackgroundColor(Color.WHITE);
				
		TemplateBufferLayout templateBufferLayout = new TemplateBufferLayout(context);
		m_templateBufferLayout = templateBufferLayout ;
		{
			// The buffer starts at a fixed 3000 px width. SetLayoutParamForTemplateBufferLayout
			// later replaces this with the measured right edge of the loaded templates.
			int maxW = 3000;
			scrollView.addView(templateBufferLayout, new ViewGroup.LayoutParams(maxW, ViewGroup.LayoutParams.WRAP_CONTENT));			
			scrollView.setMinimumWidth(1000);			
		}
		
		m_templateScrollView.setVerticalFadingEdgeEnabled(false);
		m_templateScrollView.setHorizontalFadingEdgeEnabled(false);
		templateBufferLayout.setBackgroundColor(Color.WHITE);
		m_templateScrollView.setVerticalScrollBarEnabled(true);
		m_templateScrollView.setHorizontalScrollBarEnabled(true);
		
		int title_height = Get_karteSheetTitleHeight();
		int title_text_size = Get_karteSheetTitleTextSize();
		int sheetTabLayout_textSize = Get_sheetTabLayoutTextSize(); 
		int cvisitButtonLayout_textSize = Get_cvisitButtonLayoutTextSize(); 
		
		// The title sits in a HorizontalScrollView with no top margin and the title height, so a
		// long single-line title can scroll sideways at the very top.
		m_titleScrollView = new HorizontalScrollView(m_context);
		{
			int nw = ViewGroup.LayoutParams.MATCH_PARENT;
			int nh = title_height;
			addView(m_titleScrollView, new ViewGroup.LayoutParams(nw, nh));		
			m_titleScrollView.setHorizontalScrollBarEnabled(false);
		}
		
		m_titleTextView = new KSP_Title_TextView(m_context);
		{
			int nw = ViewGroup.LayoutParams.MATCH_PARENT;
			int nh = ViewGroup.LayoutParams.MATCH_PARENT;
			m_titleScrollView.addView(m_titleTextView, new ViewGroup.LayoutParams(nw, nh));
		}
		m_titleTextView.setTextSize(title_text_size);
		m_titleTextView.setBackgroundColor(Color.WHITE);
		m_titleTextView.setTextColor(Color.BLACK);
		m_titleTextView.setSingleLine();
		m_titleTextView.SetFrameWidth(0);
		m_titleTextView.Set_bTopFrame(false);
		m_titleTextView.Set_bLeftFrame(false);
		m_titleTextView.Set_bRightFrame(false);
		m_titleTextView.Set_bBottomFrame(true);
		
		{
			// The tab strip's top margin equals the title height, so it sits right under the
			// title. Whether it is visible is decided later by SetSheetTabLayout and
			// Adjust_AdditionalLayout__pos_size_vis_or_not.
			int nh = Get_sheetTabLayoutHeight();
			
			Temp_inf.ISheetTabLayout sheetTabLayout = KSP_InfoLayout.SheetTabLayoutFactory.Get_instance(m_context, this, sheetTabLayout_textSize);
			this.addView(sheetTabLayout.Get_view_instance());
			m_sheetTabLayout = sheetTabLayout;
			
			m_sheetTabLayout.Set_orientation(LinearLayout.HORIZONTAL);
			m_sheetTabLayout.Set_background_color(Color.WHITE);			
			m_sheetTabLayout.Set_lp_topMargin(title_height);
			m_sheetTabLayout.Set_lp_width(ViewGroup.LayoutParams.MATCH_PARENT);
			m_sheetTabLayout.Set_lp_height(nh);
		}
		
		{
			// The button row goes below the title, and also below the tab strip when tabs are
			// enabled. With a small screen and tabs enabled, its top margin is 21 + 26 = 47.
			int mt = UI_Global.m_bShowSheetTabLayout ? title_height + Get_sheetTabLayoutHeight() : title_height;
			int nh = Get_cvisitButtonLayoutHeight();
			
			m_cvisitButtonLayout = new CvisitButtonLayout(m_context, this, cvisitButtonLayout_textSize);
			addView(m_cvisitButtonLayout);
			m_cvisitButtonLayout.setHorizontalScrollBarEnabled(false);
			m_cvisitButtonLayout.setBackgroundColor(Color.WHITE);
			
			// The params object is edited in place right after addView and before the first layout
			// pass, so no setLayoutParams call follows.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) m_cvisitButtonLayout.getLayoutParams();
			{
				params.topMargin = mt;
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height = nh;
			}
		}
		
		{
			// The zoom controls start hidden and are shown by touch handling through
			// AutoShowOrHideZoomControls. The click listeners are field initializers, which run
			// before the constructor body, so they are already set here.
			m_zoomControls = new ZoomControls(m_context);
			addView(m_zoomControls);
			m_zoomControls.hide();
			m_zoomControls.setIsZoomInEnabled(true);
			m_zoomControls.setIsZoomOutEnabled(true);
			m_zoomControls.setOnZoomInClickListener(m_zoomInClick);
			m_zoomControls.setOnZoomOutClickListener(m_zoomOutClick);
		}
		
		// Places the zoom controls near the right edge, just below the header band.
		OrganizeZoomButtonLayout();
	}
	
    /**
     * Holds the header text sizes and heights, each computed on first read and flagged so it is
     * never recomputed. Only the title size and title height depend on whether DeviceHelper
     * reports a large screen; the tab and button sizes are fixed values.
     */
    private static class KSP_title_prop 
    {
    	private Activity m_act;
        private int m_karteSheetTitleTextSize;

        private boolean m_b_init_karteSheetTitleTextSize;
        private final int DEFAULT_KARTE_SHEET_TITLE_TEXT_SIZE__SMALL_SCREEN = 16;
    	
        private int m_karteSheetTitleHeight; 
        
        private boolean m_b_init_karteSheetTitleHeight;
        private final int DEFAULT_KARTE_SHEET_TITLE_HEIGHT__SMALL_SCREEN = 21;
        
        private final int DEFAULT_KARTE_SHEET_TITLE_TEXT_SIZE__LARGE_SCREEN = 28;
        private final int DEFAULT_KARTE_SHEET_TITLE_HEIGHT__LARGE_SCREEN = 37;    	
    	
        private int m_textSize_sheetTabLayout;
        
        private boolean m_b_init_sheetTabLayoutTextSize;
        private final int DEFAULT_SHEET_TAB_LAYOUT_TEXT_SIZE = 16;
        
        private int m_cvisitButtonLayoutTextSize;
        
        private boolean m_b_init_cvisitButtonLayoutTextSize;
        private final int DEFAULT_CVISIT_BUTTON_LAYOUT_TEXT_SIZE = 16;
        
        private int m_height_sheetTabLayout;
        
        private boolean m_b_init_sheetTabLayoutHeight;
        private final int DEFAULT_SHEET_TAB_LAYOUT_HEIGHT = 26;
        
        private int m_cvisitButtonLayoutHeight;
        
        private boolean m_b_init_cvisitButtonLayoutHeight;
        private final int DEFAULT_CVISIT_BUTTON_LAYOUT_HEIGHT = 36;
        
        public KSP_title_prop(Activity act)
        {
        	m_act = act;
        }
    	
        /**
         * After the first call the value is fixed for this instance, so a later change in screen
         * class is not reflected.
         */
        private int Get_karteSheetTitleTextSize()
	    {
	    	if(m_b_init_karteSheetTitleTextSize == false)
	    	{
	    		Init_karteSheetTitleTextSize();
	    		m_b_init_karteSheetTitleTextSize = true;
	    	}	
	    	return m_karteSheetTitleTextSize;
	    }
    	
        private int Get_karteSheetTitleHeight()
	    {
	    	if(m_b_init_karteSheetTitleHeight == false)
	    	{
	    		Init_karteSheetTitleHeight();
	    		m_b_init_karteSheetTitleHeight = true;
	    	}
	    	
	    	return m_karteSheetTitleHeight;
	    }
    	
        private void Init_karteSheetTitleTextSize()
	    {
			boolean b_large_screen = DeviceHelper.ScreenHelper_02.Is_device_large_screen(m_act);
	    	m_karteSheetTitleTextSize = b_large_screen ? DEFAULT_KARTE_SHEET_TITLE_TEXT_SIZE__LARGE_SCREEN : DEFAULT_KARTE_SHEET_TITLE_TEXT_SIZE__SMALL_SCREEN;
	    }
	    
        private void Init_karteSheetTitleHeight()
	    {
			boolean b_large_screen = DeviceHelper.ScreenHelper_02.Is_device_large_screen(m_act);
	    	m_karteSheetTitleHeight = b_large_screen ? DEFAULT_KARTE_SHEET_TITLE_HEIGHT__LARGE_SCREEN : DEFAULT_KARTE_SHEET_TITLE_HEIGHT__SMALL_SCREEN;
	    }
    	
        private int Get_sheetTabLayoutTextSize()
	    {
	    	if(m_b_init_sheetTabLayoutTextSize == false)
	    	{
	    		m_textSize_sheetTabLayout = DEFAULT_SHEET_TAB_LAYOUT_TEXT_SIZE; 
	    		m_b_init_sheetTabLayoutTextSize = true;
	    	}
	    	return m_textSize_sheetTabLayout;
	    }
    	
        private int Get_cvisitButtonLayoutTextSize()
	    {
	    	if(m_b_init_cvisitButtonLayoutTextSize == false)
	    	{
	    		m_cvisitButtonLayoutTextSize = DEFAULT_CVISIT_BUTTON_LAYOUT_TEXT_SIZE; 
	    		m_b_init_cvisitButtonLayoutTextSize = true;
	    	}	
	    	return m_cvisitButtonLayoutTextSize;
	    }
	    
        private int Get_sheetTabLayoutHeight()
	    {
	    	if(m_b_init_sheetTabLayoutHeight == false)
	    	{ 
	    		m_height_sheetTabLayout = DEFAULT_SHEET_TAB_LAYOUT_HEIGHT; 
	    		m_b_init_sheetTabLayoutHeight = true; 
	    	}
	    	return m_height_sheetTabLayout;
	    }
    	
        private int Get_cvisitButtonLayoutHeight()
	    {
	    	if(m_b_init_cvisitButtonLayoutHeight == false)
	    	{ 
	    		m_cvisitButtonLayoutHeight = DEFAULT_CVISIT_BUTTON_LAYOUT_HEIGHT; 
	    		m_b_init_cvisitButtonLayoutHeight = true; 
	    	}
	    	return m_cvisitButtonLayoutHeight;
	    }
    }
    
    /**
     * A FrameTextView used for the title; InitializeControl turns on only its bottom edge.
     */
    private static class KSP_Title_TextView extends SD_TextView.FrameTextView
    {
        public KSP_Title_TextView(Context context) 
        {
            super(context);
        }
    }
    
    /**
     * A horizontally scrollable row in which every control is appended to one LinearLayout,
     * m_tempLayout, in call order, so the order of the calls in SetCvisitButtonLayout is the
     * on-screen order. Click handlers forward to the owning panel through m_ksp. The class keeps
     * references to particular buttons so it can toggle their frames or enabled state later.
     */
    private static class CvisitButtonLayout extends HorizontalScrollView
    {    	
    	/**
    	 * Pixel padding applied to the text buttons through Set_padding_ksp_button. The icon
    	 * buttons do not get it.
    	 */
    	private static final int KSP_BUTTON_LEFT_PADDING = 8;
    	private static final int KSP_BUTTON_TOP_PADDING = 0;
    	private static final int KSP_BUTTON_RIGHT_PADDING = 8;
    	private static final int KSP_BUTTON_BOTTOM_PADDING = 5;  
    	
    	private PenButtonHelper.Temp_Arrow_Button_01 m_button_arrow_icon;
    	private ViewSelectHelper.Temp_SelectView_Button_01 m_button_select_view_icon;
    	private PenButtonHelper.Temp_Pen_Button_01 m_button_pen_icon;
    	private List<PenButtonHelper.Temp_Pen_Info_Button> m_list_button_pen_info;
    	private PenButtonHelper.Temp_Pen_Setting_Button m_pen_setting_button;
    	
    	private LinearLayout m_tempLayout;
    	private Button m_button_new_input;
    	private List<Button> m_list_button_cvisit;
    	private Button m_button_past_record; 
    	
    	private int m_textSize;
    	private Context m_context;
    	private KarteSheetPanel m_ksp;
    	
        public CvisitButtonLayout(Context context, KarteSheetPanel ksp, int textSize) 
        {
            super(context);
            m_context = context;
            m_ksp = ksp;
            m_textSize = textSize;
            Init(context);
        }
        
        private void Init(Context context)
        {
        	m_tempLayout = new LinearLayout(context);
        	addView(m_tempLayout);
        	m_tempLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
        
        /**
         * Empties only the tracking lists. The buttons stay in m_tempLayout until RemoveButtons.
         */
        private void Clear()
        {
        	if(m_list_button_pen_info != null)
        		m_list_button_pen_info.clear();
        	if(m_list_button_cvisit != null)
        		m_list_button_cvisit.clear();
        }
        
        /**
         * Removes any colour filter from the background of every Button child, undoing
         * SetFocusedColorToButton.
         */
        private void SetUnfocusedColorToAllButtons()
        {
        	LinearLayout tempLayout = m_tempLayout;
        	if(tempLayout == null)
        		return; 
        	int count = tempLayout.getChildCount();
        	for(int i = 0; i < count; ++i)
        	{
        		View v = tempLayout.getChildAt(i);
        		if(v instanceof Button)
        		{
        			Button button = (Button)v;
        			button.getBackground().setColorFilter(null);
        		}
        	}
        }
        
        private void SetFocusedColorToButton(Button button)
        {
        	if(button == null)
        		return;
        	// A white multiplier keeps the original colours, and the added 0x00FF00 pushes the
        	// green channel up on every pixel to tint the button.
        	button.getBackground().setColorFilter(new LightingColorFilter(Color.WHITE, 0x00FF00)); 
        }
        
        private List<Button> Get_list_button_cvisit()
        {
        	if(m_list_button_cvisit == null)
        		m_list_button_cvisit = new ArrayList<Button>();
        	return m_list_button_cvisit;
        }
        
        private void Set_padding_ksp_button(Button button)
        {
        	if(button == null)
        		return;
        	button.setPadding(KSP_BUTTON_LEFT_PADDING, KSP_BUTTON_TOP_PADDING, KSP_BUTTON_RIGHT_PADDING, KSP_BUTTON_BOTTOM_PADDING);
        }
        
        private void Add_button_to_list_button_cvisit(Button b)
        {
        	if(b == null)
        		return;
        	Get_list_button_cvisit().add(b);
        }
        
        /**
         * The escaped caption is shown as is. A click reloads today's sheet through ShowToday, and
         * the button is kept in m_button_new_input so the enable toggle can reach it.
         */
        public void AddNewInputButton()
        {
            Button button = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
            m_button_new_input = button;
            
            LinearLayout tempLayout = m_tempLayout;
            tempLayout.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            													  ViewGroup.LayoutParams.MATCH_PARENT));
            button.setText("\u65b0\u898f\u5165\u529b");
            button.setTextSize(m_textSize);
            Set_padding_ksp_button(button);
            button.setOnClickListener(new OnClickListener()
            {
				@Override
				public void onClick(View v)
				{
	            	KarteSheetPanel ksp = m_ksp;
	            	if(ksp == null)
	            		return;
	            	ksp.ShowToday();
				}
            });
        }
        /**
         * nCvisit is captured per button, so each button reloads exactly its own visit on its own.
         * The button also goes into m_list_button_cvisit for enable toggling.
         */
        public void AddCvisitButton(String strCaption, final int nCvisit)
        {
            final Button button = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
            Add_button_to_list_button_cvisit(button);
            
            LinearLayout tempLayout = m_tempLayout;
            tempLayout.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            													  ViewGroup.LayoutParams.MATCH_PARENT));
            button.setText(strCaption);
            button.setTextSize(m_textSize);
            Set_padding_ksp_button(button);
            button.setOnClickListener(new OnClickListener()
            {
				@Override
				public void onClick(View v)
				{
	            	KarteSheetPanel ksp = m_ksp;
	            	if(ksp == null)
	            		return;
	            	ksp.LoadCvisitToScreen_single_visit(nCvisit);
				}
            });
        }
        /**
         * A click opens the date picker, which leads to loading the chosen date's visit.
         */
        public void AddPastRecordButton()
        {
            Button button = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
            m_button_past_record = button;
            
            LinearLayout tempLayout = m_tempLayout;
            tempLayout.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            													  ViewGroup.LayoutParams.MATCH_PARENT));
            button.setText("\u904e\u53bb");
            button.setTextSize(m_textSize);
            Set_padding_ksp_button(button);
            button.setOnClickListener(new OnClickListener()
            {
				@Override
				public void onClick(View v)
				{
	            	KarteSheetPanel ksp = m_ksp;
	            	if(ksp == null)
	            		return;
	            	ksp.PopupSelectCvisitDialog();
				}
            });
        }
        /**
         * Five spaces of text serve as a visual gap between groups of buttons.
         */
        public TextView Add_space_textview()
        {
            TextView tv = new TextView(m_context);
            
            LinearLayout tempLayout = m_tempLayout;
            tempLayout.addView(tv, 
            		new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            								   ViewGroup.LayoutParams.MATCH_PARENT));
            tv.setText("     ");
            tv.setTextSize(m_textSize);
            return tv;
        }
        /**
         * A click opens the patient summary dialog built by Make_ata_view_of_dialog.
         */
        public Button AddAtamakakiButton()
        {
            Button button = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
            
            LinearLayout tempLayout = m_tempLayout;
            tempLayout.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            													  ViewGroup.LayoutParams.MATCH_PARENT));
            button.setText("\u982d\u66f8");
            button.setTextSize(m_textSize);
            Set_padding_ksp_button(button);
            button.setOnClickListener(new OnClickListener() {
            	@Override
                public void onClick(View v)
            	{
	            	KarteSheetPanel ksp = m_ksp;
	            	if(ksp == null)
	            		return;
	            	ksp.Show_ata_dialog();
                }
            });
            
            return button;
        }
        
        /**
         * A click opens the disease-name activity, but only when the hosting activity implements
         * IKarteEdit_ACT and does not report the patient as locked. When the patient is locked,
         * the activity shows its message instead.
         */
        public Button AddByoumeiButton()
        {
            Button button = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
            
            LinearLayout tempLayout = m_tempLayout;
            tempLayout.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            													  ViewGroup.LayoutParams.MATCH_PARENT));
            button.setText("\u75c5\u540d");
            button.setTextSize(m_textSize);
            Set_padding_ksp_button(button);
            button.setOnClickListener(new OnClickListener()
            {
				@Override
				public void onClick(View v)
				{
					KarteSheetPanel ksp = m_ksp;
					if(ksp == null)
						return;
					Context context = m_context;
					if(context instanceof IKarteEdit_ACT == false)
						return;
					I_SD_ACT i_act = (I_SD_ACT)context;
					if(i_act.Get_bLockPatient() == true)
					{
						i_act.Pop_message__byoumei_display_is_locked();
						return;
					}
					((IKarteEdit_ACT) m_context).ShowDiseaseNameInputActivity();
				}
            });
            
            return button;
        }
        
        public Button AddShohouInputButton()
        {
            Button button = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
            
            LinearLayout tempLayout = m_tempLayout;
            tempLayout.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            													  ViewGroup.LayoutParams.MATCH_PARENT));
            button.setText("\u51e6\u65b9");
            button.setTextSize(m_textSize);
            Set_padding_ksp_button(button);
            button.setOnClickListener(new OnClickListener()
            {
				@Override
				public void onClick(View v)
				{
					KarteSheetPanel ksp = m_ksp;
					if(ksp == null)
						return;
					ksp.ShowShohouInputActivity();
				}
            });
            
            return button;
        }
        
    	/**
    	 * A click opens the activity's ASV screen. SetCvisitButtonLayout adds this button but then
    	 * hides it.
    	 */
    	public Button Add_asv_button()  
    	{
            Button button = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
    		
	        LinearLayout tempLayout = m_tempLayout;
	        tempLayout.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
	        													  ViewGroup.LayoutParams.MATCH_PARENT));
	        button.setText("ASV");
	        button.setTextSize(m_textSize);
	        Set_padding_ksp_button(button);
	        button.setOnClickListener(new OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
	            	KarteSheetPanel ksp = m_ksp;
	            	if(ksp == null)
	            		return;
	            	Context context = m_context;
	            	if(context instanceof IKarteEdit_ACT == false)
	            		return;
	            	((IKarteEdit_ACT) context).Show_ASV_Activity();
				}
	        });  
	        
	        return button;
    	}
        
        /**
         * A click goes straight to the activity's LeaveKarteSheetPanel; nothing here saves first.
         */
        public Button AddSaveButton()
        {
            Button button = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
            
            LinearLayout tempLayout = m_tempLayout;
            tempLayout.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            													  ViewGroup.LayoutParams.MATCH_PARENT));
            button.setText("Save");
            button.setTextSize(m_textSize);
            Set_padding_ksp_button(button);
            button.setOnClickListener(new OnClickListener()
            {
				@Override
				public void onClick(View v)
				{
					Context curr_context = m_context;
					if(curr_context == null)
						return;
					((I_SD_ACT)curr_context).LeaveKarteSheetPanel();
				}
            });  
            
            return button;    		
        }
        
        /**
         * The blank-caption test buttons call Callback_onClick_TestButton_01 and _02, which change
         * global display flags and refresh views.
         */
        public Button AddTestButton_01()
        {
            Button button = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
            
            LinearLayout tempLayout = m_tempLayout;
            tempLayout.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            													  ViewGroup.LayoutParams.MATCH_PARENT));
            button.setText("        ");
            button.setTextSize(m_textSize);
            Set_padding_ksp_button(button);
            button.setOnClickListener(new OnClickListener()
            {
				@Override
				public void onClick(View v)
				{
					KarteSheetPanel ksp = m_ksp;
					if(ksp == null)
						return;
					ksp.Callback_onClick_TestButton_01();  
				}
            });
            
            return button;
        }
        
        public Button AddTestButton_02()
        {
            Button button = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
            
            LinearLayout tempLayout = m_tempLayout;
            tempLayout.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            													  ViewGroup.LayoutParams.MATCH_PARENT));
            button.setText("        ");
            button.setTextSize(m_textSize);
            Set_padding_ksp_button(button);
            button.setOnClickListener(new OnClickListener()
            {
				@Override
				public void onClick(View v)
				{
					KarteSheetPanel ksp = m_ksp;
					if(ksp == null)
						return;
					ksp.Callback_onClick_TestButton_02();  
				}
            });
            
            return button;
        }       
        
        /**
         * A click refreshes the display mode of every test result view; SetCvisitButtonLayout
         * hides this button after adding it.
         */
        public Button Add_TR_Switch_Button()
        {
            Button button = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
            
            LinearLayout tempLayout = m_tempLayout;
            tempLayout.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            													  ViewGroup.LayoutParams.MATCH_PARENT));
            button.setText("  TR  ");
            button.setTextSize(m_textSize);
            Set_padding_ksp_button(button);
            button.setOnClickListener(new OnClickListener()
            {
				@Override
				public void onClick(View v)
				{
					KarteSheetPanel ksp = m_ksp;
					if(ksp == null)
						return;
					ksp.Callback_onClick_TR_Switch_Button();  
				}
            });
            
            return button;
        }  
        
    	/**
    	 * The arrow, select-view and pen icon buttons form a mode group. Each click sets the
    	 * frames of the other two before telling the panel which mode to enter.
    	 */
    	public Button AddArrowIconButton()
    	{
		    final PenButtonHelper.Temp_Arrow_Button_01 b1 = new PenButtonHelper.Temp_Arrow_Button_01(m_context);
    		m_button_arrow_icon = b1;
    		
		    ViewGroup.LayoutParams arrow_icon_button_layout = Get_LayoutParams_fd_button();
    		LinearLayout tempLayout = m_tempLayout;
    		tempLayout.addView(b1, arrow_icon_button_layout);
    		
    		b1.setText("    ");  
    		b1.setTextSize(m_textSize);
    		b1.setTextColor(Color.BLACK);
    		b1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) 
    		{
    			OnClick_arrow_icon_button(b1);
    		}});
    		
    		return b1;
    	}
    	
    	/**
    	 * The arrow clears both other frames and shows none of its own. The panel then turns off
    	 * view selection and free draw.
    	 */
    	private void OnClick_arrow_icon_button(PenButtonHelper.Temp_Arrow_Button_01 b1)
    	{	
    		Clear_frame_of_pen_icon_button();
    		Clear_frame_of_select_view_icon_button();
    		
    		KarteSheetPanel ksp = m_ksp;
    		if(ksp == null)
    			return;
    		ksp.On_arrow_icon_button_click();
    	}
    	
    	public Button AddSelectViewIconButton()
    	{
		    final ViewSelectHelper.Temp_SelectView_Button_01 b1 = new ViewSelectHelper.Temp_SelectView_Button_01(m_context);
    		m_button_select_view_icon = b1;
    		
    		ViewGroup.LayoutParams select_view_icon_button_layout = Get_LayoutParams_fd_button();
    		LinearLayout tempLayout = m_tempLayout;
    		tempLayout.addView(b1, select_view_icon_button_layout);
    		
    		b1.setText("    ");  
    		b1.setTextSize(m_textSize);
    		b1.setTextColor(Color.BLACK);
    		b1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) 
    		{
    			OnClick_select_view_icon_button(b1);
    		}});
    		
    		return b1;
    	}
    	
    	/**
    	 * Select-view clears the pen frame and frames itself before the panel enables view
    	 * selection.
    	 */
    	private void OnClick_select_view_icon_button(ViewSelectHelper.Temp_SelectView_Button_01 b1)
    	{	
    		Clear_frame_of_pen_icon_button();
    		Show_frame_of_select_view_icon_button();
    		
    		KarteSheetPanel ksp = m_ksp;
    		if(ksp == null)
    			return;
    		ksp.On_select_view_icon_button_click();
    	}
    	
    	public Button AddPenIconButton()
    	{
		    final PenButtonHelper.Temp_Pen_Button_01 b1 = new PenButtonHelper.Temp_Pen_Button_01(m_context);
    		m_button_pen_icon = b1;
    		
		    ViewGroup.LayoutParams pen_icon_button_layout = Get_LayoutParams_fd_button();
    		LinearLayout tempLayout = m_tempLayout;
    		tempLayout.addView(b1, pen_icon_button_layout);
    		
    		b1.setText("    ");  
    		b1.setTextSize(m_textSize);
    		b1.setTextColor(Color.BLACK);
    		b1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) 
    		{
    			OnClick_pen_icon_button(b1);
    		}});
    		
    		return b1;
    	}	
    	
    	/**
    	 * Pen clears the select-view frame and frames itself before the panel enables free draw.
    	 */
    	private void OnClick_pen_icon_button(PenButtonHelper.Temp_Pen_Button_01 b1)
    	{	
    		Clear_frame_of_select_view_icon_button();
    		Show_frame_of_pen_icon_button();
    		KarteSheetPanel ksp = m_ksp;
    		if(ksp == null)
    			return;
    		ksp.On_pen_icon_button_click();
    	}
    	
    	/**
    	 * Adds one button for each pen index for which FreeDrawHelper.Get_pen_info_copy succeeds;
    	 * failed indexes are skipped, so the list can be shorter than the pen count. The returned
    	 * list is new, and the same buttons are also appended to m_list_button_pen_info.
    	 */
    	public List<PenButtonHelper.Temp_Pen_Info_Button> Add_list_pen_info_button()
    	{
    		List<PenButtonHelper.Temp_Pen_Info_Button> list = new ArrayList<PenButtonHelper.Temp_Pen_Info_Button>();
    		Add_list_pen_info_button(list);
    		return list;
    	}   	
    	
    	private void Add_list_pen_info_button(List<PenButtonHelper.Temp_Pen_Info_Button> out_list)
    	{
    		int nPen = FreeDrawHelper.Get_pen_count_01();
    		for(int i = 0; i < nPen; ++i)
    		{
    			FreeDrawHelper.TempPenInfo info = new FreeDrawHelper.TempPenInfo();
    			boolean b = FreeDrawHelper.Get_pen_info_copy(info, i);
    			if(b)
    			{    				
    				PenButtonHelper.Temp_Pen_Info_Button b2 = Add_pen_info_button(info, i);
    		    	out_list.add(b2);
    			}
    		}
    	}    	
    	
    	private PenButtonHelper.Temp_Pen_Info_Button Add_pen_info_button(FreeDrawHelper.TempPenInfo info, int i)
    	{
    		if(info == null)
    			return null; 
		    final PenButtonHelper.Temp_Pen_Info_Button b1 = new PenButtonHelper.Temp_Pen_Info_Button(m_context);
    		Add_button_to_list_button_pen_info(b1);
    		
		    ViewGroup.LayoutParams pen_info_button_layout = Get_LayoutParams_fd_button();
    		LinearLayout tempLayout = m_tempLayout;
    		tempLayout.addView(b1, pen_info_button_layout);
    		
    		b1.Set_pen_info(info);
    		b1.setText("   ");  
    		b1.setTextSize(m_textSize);
    		b1.setTextColor(Color.BLACK);
    		b1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) 
    		{
    			OnClick_pen_info_button(b1);
    		}});
    		
    		return b1;
    	}
    	
    	/**
    	 * Only one pen-info button is framed at a time: all frames are cleared, then the clicked
    	 * one is framed, then the panel copies its pen into the selected pen.
    	 */
    	private void OnClick_pen_info_button(PenButtonHelper.Temp_Pen_Info_Button b)
    	{
    		if(b == null) 
    			return;
    		Clear_frame_of_all_pen_info_button();
    		Set_b_frame__FrameButton01_of_ksp(b, true);    		
    	
    		KarteSheetPanel ksp = m_ksp;
    		if(ksp == null)
    			return;
    		ksp.On_pen_info_button_click(b);
    	}   	
    	
    	/**
    	 * Adds nothing and returns null when there is no panel. Otherwise the button shows the
    	 * panel's pen-setting info, and a click opens the colour dialog.
    	 */
    	private PenButtonHelper.Temp_Pen_Setting_Button Add_select_pen_color_button()   
    	{
    		KarteSheetPanel ksp = m_ksp;
    		if(ksp == null)
    			return null;
    		
		    final PenButtonHelper.Temp_Pen_Setting_Button b1 = new PenButtonHelper.Temp_Pen_Setting_Button(m_context);
    		m_pen_setting_button = b1;
    		
		    ViewGroup.LayoutParams pen_info_button_layout = Get_LayoutParams_fd_button();
    		LinearLayout tempLayout = m_tempLayout;
    		tempLayout.addView(b1, pen_info_button_layout);
    		
    		{
        		FreeDrawHelper.TempPenInfo info = ksp.Get_pen_info__pen_setting_button();
        		b1.Set_pen_info(info);
        		b1.setText("   ");
        		b1.setTextSize(m_textSize);
        		b1.setOnClickListener(new OnClickListener() {
    			public void onClick(View v) 
        		{
        			OnClick_pen_setting_button(b1);
        		}});
    		}

    		return b1;
    	}    	
    	
    	private void OnClick_pen_setting_button(PenButtonHelper.Temp_Pen_Setting_Button b1)
    	{
    		if(b1 == null)
    			return;
    		KarteSheetPanel ksp = m_ksp;
    		if(ksp == null)
    			return;
    		ksp.On_pen_setting_button_click(b1);
    	}
    	
    	/**
    	 * Icon buttons get a fixed 40 px width on Android 3 and above, and wrap their content on
    	 * older levels.
    	 */
    	private static ViewGroup.LayoutParams Get_LayoutParams_fd_button()
    	{
		    ViewGroup.LayoutParams p_01;
		    if(Temp_API_Util.Is_on_or_above_android_3__device_api_level_and_target_sdk_version())
		    	p_01 = new ViewGroup.LayoutParams(40, ViewGroup.LayoutParams.WRAP_CONTENT);
		    else
		    	p_01 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		    return p_01;
    	}    	
    	
    	private void Show_frame_of_pen_icon_button()
    	{
    		if(m_button_pen_icon == null)
    			return;
    		Set_b_frame__FrameButton01_of_ksp(m_button_pen_icon, true);
    	}    	
    	
    	/**
    	 * The clear variants pass the extra b_do_now flag as true, while the show variants use the
    	 * two-argument overload.
    	 */
    	private void Clear_frame_of_pen_icon_button()
    	{
    		if(m_button_pen_icon == null)
    			return;
    		Set_b_frame__FrameButton01_of_ksp(m_button_pen_icon, false, true);
    	}    	
    	
    	private void Show_frame_of_select_view_icon_button()
    	{
    		if(m_button_select_view_icon == null)
    			return;
    		Set_b_frame__FrameButton01_of_ksp(m_button_select_view_icon, true);
    	}    	
    	
    	private void Clear_frame_of_select_view_icon_button()
    	{
    		if(m_button_select_view_icon == null)
    			return;
    		Set_b_frame__FrameButton01_of_ksp(m_button_select_view_icon, false, true);
    	}
    	
    	/**
    	 * Created on first use, so the frame and colour loops below see an empty list rather than
    	 * null before any pen button exists.
    	 */
    	private List<PenButtonHelper.Temp_Pen_Info_Button> Get_list_button_pen_info()
    	{
    		if(m_list_button_pen_info == null)
    			m_list_button_pen_info = new ArrayList<PenButtonHelper.Temp_Pen_Info_Button>();
    		return m_list_button_pen_info;
    	}
    	
    	private void Add_button_to_list_button_pen_info(PenButtonHelper.Temp_Pen_Info_Button b)
    	{
    		if(b == null)
    			return;
    		List<PenButtonHelper.Temp_Pen_Info_Button> list = Get_list_button_pen_info();
    		list.add(b);
    	}
    	
    	private void Clear_frame_of_all_pen_info_button()
    	{
    		List<PenButtonHelper.Temp_Pen_Info_Button> list = Get_list_button_pen_info();
    		int nb = list.size();
    		for(int i = 0; i < nb; ++i)
    		{
    			PenButtonHelper.Temp_Pen_Info_Button b = list.get(i);
    			Set_b_frame__FrameButton01_of_ksp(b, false, true);
    		}
    	}
    	
    	/**
    	 * Sets the same colour on every tracked pen-info button.
    	 */
    	public void Set_n_rgb_to_list_button_pen_info(int nRgb)
    	{
    		List<PenButtonHelper.Temp_Pen_Info_Button> list = Get_list_button_pen_info();
    		int nb = list.size();
    		for(int i = 0; i < nb; ++i)
    		{
    			PenButtonHelper.Temp_Pen_Info_Button b = list.get(i);
    			b.Set_pen_color(nRgb);
    		}
    	}
    	
    	public void Set_n_rgb_to_pen_setting_button(int nRgb)
    	{
    		PenButtonHelper.Temp_Pen_Setting_Button b = m_pen_setting_button; 
    		if(b == null)
    			return; 
    		b.Set_pen_color(nRgb);    		
    	}   	
    	
    	public void Set_n_pen_width_to_pen_setting_button(int width)
    	{
    		PenButtonHelper.Temp_Pen_Setting_Button b = m_pen_setting_button; 
    		if(b == null)
    			return; 
    		b.Set_pen_width(width);    		
    	}
    	
    	/**
    	 * Removes the views only. The tracked lists and the fields pointing at specific buttons
    	 * are left as they are.
    	 */
    	public void RemoveButtons()
        {
    		LinearLayout tempLayout = m_tempLayout;
    		if(tempLayout == null)
    			return;
    		tempLayout.removeAllViews();
        }   	
    	
    	/**
    	 * Turns the visit navigation buttons on or off together. Draw and select modes turn them
    	 * off so the sheet cannot change under an active drawing or selection.
    	 */
    	public void Set_b_enabled__new_input_cvisit_past_record__buttons(boolean b)
    	{
    		Set_b_enabled_new_input_button(b);
    		Set_b_enabled_cvisit_button(b);
    		Set_b_enabled_past_record_button(b);
    	}
    	
        private void Set_b_enabled_new_input_button(boolean b)
        {
        	if(m_button_new_input == null)
        		return;
        	m_button_new_input.setEnabled(b);
        }  
        
        /**
         * Null entries in the list are skipped.
         */
        private void Set_b_enabled_cvisit_button(boolean b)
        {
        	List<Button> list = Get_list_button_cvisit();
        	int nb = list.size();
        	for(int i = 0; i < nb; ++i)
        	{
        		Button button = list.get(i); 
        		if(button == null)
        			continue;
        		button.setEnabled(b);
        	}
        }  
        
        private void Set_b_enabled_past_record_button(boolean b)
        {
        	if(m_button_past_record == null)
        		return;
        	m_button_past_record.setEnabled(b);
        }
    }
    
	/**
	 * A RelativeLayout that ignores RelativeLayout rules and places each child only by its
	 * leftMargin and topMargin. Its width is the larger of the screen width and the right edge of
	 * its widest child; its height is the tallest child's measured height.
	 */
	private static class TemplateBufferLayout extends RelativeLayout
	{
		public TemplateBufferLayout(Context context)
		{
			super(context);
		}
		
		/**
		 * Looks for the first SD_Template child. Other child types are skipped.
		 */
		public boolean HaveTemplate()
		{
			int nCount = getChildCount();
			for(int i = 0; i < nCount; ++i)
			{
				View v = getChildAt(i);
				if(v instanceof SD_Template)
					return true;
			}
			
			return false;
		}
		
		public SD_Template GetTemplate()
		{
			int nCount = getChildCount();
			for(int i = 0; i < nCount; ++i)
			{
				View v = getChildAt(i);
				if(v instanceof SD_Template)
					return (SD_Template)v;
			}
			
			return null;
		}
		
		/**
		 * Both layout passes go to the custom implementations below instead of RelativeLayout's.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			onMeasure_impl(widthMeasureSpec, heightMeasureSpec);
		}
		
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b)
		{			
			onLayout_impl(changed, l, t, r, b);
		}
		
		private void onMeasure_impl(int widthMeasureSpec, int heightMeasureSpec)
		{
			final int count = getChildCount();
			
			for(int i = 0; i < count; ++i) 
			{
				final View child = getChildAt(i);
				final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)child.getLayoutParams();
				
				// Each child is measured against the parent's specs with zero padding and its own
				// width and height, so margins do not reduce the space it is offered.
				final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, 0, lp.width);
				final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0, lp.height);
				child.measure(childWidthSpec, childHeightSpec);
			}
			
			// Width counts the left margin, but height does not count the top margin. For example,
			// children at left 0 and 100 with widths 800 and 1500 give a width of 1600, and on a
			// 1280 px screen the page width is 1600.
			int maxWidth = 0;
			int maxHeight = 0;
			for(int i = 0; i < count; ++i) 
			{
				final View child = getChildAt(i);
				final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)child.getLayoutParams();
				
				int l = lp.leftMargin;
				int t = lp.topMargin;
				final int childWidth = child.getMeasuredWidth();
				final int childHeight = child.getMeasuredHeight();
				
				maxWidth = Math.max(maxWidth, l + childWidth);
				maxHeight = Math.max(maxHeight, childHeight);
			}
			
			int screenWidth = UI_Global.GetScreenWidth(getContext());
			UI_Global.GetScreenHeight(getContext());
			int pageWidth = Math.max(screenWidth, maxWidth);
	    	
			this.setMeasuredDimension(pageWidth, maxHeight);
		}

		/**
		 * Lays each child at its margins with its measured size. SD_Template children have their
		 * right edge stretched to at least the screen width, so a template measured 900 px wide at
		 * left 0 on a 1280 px screen spans 0 to 1280.
		 */
		private void onLayout_impl(boolean changed, int l, int t, int r, int b)
		{
			int screenWidth = UI_Global.GetScreenWidth(getContext());
			
			final int count = getChildCount();
			for(int i = 0; i < count; ++i) 
			{
				final View child = getChildAt(i);
				final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)child.getLayoutParams();
				
				int layoutLeft = lp.leftMargin;
				int layoutTop = lp.topMargin;
				final int childWidth = child.getMeasuredWidth();
				final int childHeight = child.getMeasuredHeight();
				
				// maxW is the screen width and is compared with the child's absolute right edge,
				// not with its width.
				int maxW = screenWidth;
				int viewW = childWidth;
				// The right and bottom edges add the child's margins to the child's size, and
				// left and top come from the same margins.
				viewW += layoutLeft;
				int viewH = childHeight;
				viewH += layoutTop;
				
				// templates are stretched to at least the screen width
				if((this.getChildAt(i) instanceof SD_Template)) 
				{
					viewW = Math.max(maxW, viewW); 
				}
				
				child.layout(layoutLeft, layoutTop, viewW, viewH);
			}
		}
	}
	
	/**
	 * When a visit of today already exists (a value above 0) and the UI_Global multi-visit flag is
	 * off, that visit is shown alone. Otherwise the editable today sheet is built by
	 * LoadTodayDataToShow.
	 */
	public void Load_latest_comeh_to_show_if_there_is_comeh_of_today_date(Patient patient, boolean b_set_info_layout)
	{
		if(patient == null)
			return;
		
		m_activePatient = patient;
		m_dateArr = m_activePatient.GetDateArr();
		
		int cvisit_of_today = patient.Get_the_last_cvisit_of_today__if_any();
		
		// In multi-visit mode the existing visit of today is ignored, and today's sheet is always
		// built.
		boolean b_have_data_of_today = UI_Global.m_bShowMultiCvisitInTemplateMode ? false : cvisit_of_today > 0;		 
		
		if(b_have_data_of_today)   //show latest comeh of today only.
		{
			LoadCvisitToScreen_single_visit(cvisit_of_today, b_set_info_layout);
		}
		else
		{
			LoadTodayDataToShow(patient, b_set_info_layout);
		}		
	}
	
	public void LoadTodayDataToShow(Patient patient)
	{
		LoadTodayDataToShow(patient, false);
	}	
	
	/**
	 * Adds a new SD_Template to the buffer without removing any existing one, so callers such as
	 * ShowToday unload first. It marks the active visit as today's (103), picks the sheet, loads
	 * it, applies zoom and pinch wiring, and can append one past visit. The header is rebuilt only
	 * when b_set_info_layout is set.
	 */
	public void LoadTodayDataToShow(Patient patient, boolean b_set_info_layout)
	{
		if(patient == null)
			return;   
		
		m_activePatient = patient;
		m_activeCvisit = 103;
		m_dateArr = m_activePatient.GetDateArr();
				
        int pid = patient.GetPid();
		
		// Default RelativeLayout.LayoutParams exist only after addView, which is why the params
		// are read and set after attaching.
		SD_Template templateRenderScrollView = new SD_Template(m_context, this, m_activePatient);
		
		TemplateBufferLayout parentView = m_templateBufferLayout;
		parentView.addView(templateRenderScrollView);
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) templateRenderScrollView.getLayoutParams();
    	lp.leftMargin = 0;
    	lp.topMargin = 0;
    	lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    	lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    	templateRenderScrollView.setLayoutParams(lp);
		
		// If today's comeh has no sheet named m_curr_sheet_name (including the first, empty
		// value), the name switches to its first sheet.
		Comeh comeh_of_today = m_activePatient.GetTodayComeh();
		if(comeh_of_today != null)
		{
			if(comeh_of_today.Is_karte_sheet_exist(m_curr_sheet_name) == false)
			{
				String sheet_name_of_today = comeh_of_today.Get_first_karte_sheet_name();
				m_curr_sheet_name = sheet_name_of_today;
			}
		}
		
		// Reloading the same pid with index mode on keeps the chosen template index. Otherwise the
		// sheet is loaded by name and the index goes back to 0.
		if(m_bUse_idx_template && pid == m_prevPid)
		{
			templateRenderScrollView.LoadToday(patient, m_idx_template, true);  
		}
		else
		{
			templateRenderScrollView.SetCurrentSheetName(m_curr_sheet_name);
			templateRenderScrollView.LoadToday(patient, true);  
			ResetTemplateIndex();
		}
		
		// Zoom is applied after LoadToday so that it reaches the views the load has just created.
		templateRenderScrollView.SetZoomFactor(m_zoomFactor);
    	
		// The buffer is resized to the new template width before pinch wiring walks the view tree,
		// and both must follow the load.
		SetLayoutParamForTemplateBufferLayout();
		SetPinchZoomDetectorToChild();
		
		// The name is read back from the template, so the static field follows whatever sheet
		// LoadToday actually chose.
		m_prevPid = pid;
		m_curr_sheet_name = templateRenderScrollView.GetCurrentSheetName();
	
		// This reads the PreferenceInfo multi-visit flag, not the UI_Global one used in
		// Load_latest_comeh_to_show_if_there_is_comeh_of_today_date.
		boolean showMoreCvisit = UI_Global.PreferenceInfo.m_bShowMultiCvisitInTemplateMode;   
		if(showMoreCvisit)
		{
			int [] cvisits = m_activePatient.GetCvisitArr();
			if(cvisits != null && cvisits.length > 0)
			{					
				// Today's visit (103) counts as the first of two, so at most one more visit is
				// added: the last entry of the visit array that is not 103. For example, cvisits
				// {5, 9, 12} loads 103 and then 12.
				int maxShownComeh = 2;
				int nShownComeh = 0;
				
				templateRenderScrollView.LoadNextVisit(103);
				nShownComeh++;
				
				for(int i = cvisits.length - 1; i >= 0; i--)
				{	
					int cvisit = cvisits[i];
					
					if(m_activeCvisit == cvisit)
						continue;   //skip today cvisit.
					
					templateRenderScrollView.LoadNextVisit(cvisit);
					
					nShownComeh++;
					if(nShownComeh >= maxShownComeh)
						break;					
				}
			}
		}
		
		// Header rebuilds read m_activeCvisit, which is already 103 at this point.
		if(b_set_info_layout)
		{
			SetSheetTabLayout();
			SetCvisitButtonLayout();
		}
	}
	
	/**
	 * Hands the scroll view's shared detector to every shoken view in the tree, so two-finger
	 * gestures that start on those views still zoom the whole sheet.
	 */
	public void SetPinchZoomDetectorToChild()
	{
		if(m_templateScrollView == null)
			return;
		
		PinchZoomDetector pinchZoomDetector = m_templateScrollView.GetPinchZoomDetector();
		SetPinchZoomDetectorToChild(m_templateScrollView, pinchZoomDetector);
	}
	
	/**
	 * Depth first: each ViewGroup is searched before being checked itself. Nothing happens if
	 * either argument is null.
	 */
	public void SetPinchZoomDetectorToChild(ViewGroup vg, PinchZoomDetector pinchZoomDetector)
	{
		if(vg == null)
			return;
		if(pinchZoomDetector == null)
			return;
		
		int nCount = vg.getChildCount();
		for(int i = 0; i < nCount; ++i)
		{
			View v = vg.getChildAt(i);
			
			if(v instanceof ViewGroup)
				SetPinchZoomDetectorToChild((ViewGroup) v, pinchZoomDetector);
			
			if(v instanceof Temp_inf.IShokenView)
			{
				Temp_inf.IShokenView mv = (Temp_inf.IShokenView)v;
				mv.SetPinchZoomDetector(pinchZoomDetector);
			}
		}
	}
	
	/**
	 * Loads a visit into the single template from GetTemplate. m_activeCvisit is not set here;
	 * callers set it themselves.
	 */
	public void LoadComeh(int nCvisit)
	{
		LoadComeh(nCvisit, false);
	}
	
	/**
	 * If the template already holds the visit, it only scrolls to that visit and returns, so the
	 * header is not rebuilt even when b_set_layout_info is true. A fresh load resets layout
	 * params, loads, applies zoom, resizes the buffer, scrolls once the visit has a position,
	 * rewires pinch zoom and reads back the sheet name.
	 */
	public void LoadComeh(final int nCvisit, boolean b_set_layout_info)
	{
		if(m_activePatient == null)
			return;
		
		SD_Template templateRenderScrollView = GetTemplate();
		templateRenderScrollView.SetCurrentSheetName(m_curr_sheet_name);
		
		boolean loadedThisCvisit = templateRenderScrollView.LoadedThisCvisit(nCvisit);
		
		if(!loadedThisCvisit)
		{
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) templateRenderScrollView.getLayoutParams();
	    	lp.leftMargin = 0;
	    	lp.topMargin = 0;
	    	lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    	lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
	    	templateRenderScrollView.setLayoutParams(lp);
			
			templateRenderScrollView.LoadTemplate(m_activePatient, nCvisit);
			templateRenderScrollView.SetZoomFactor(m_zoomFactor);

			SetLayoutParamForTemplateBufferLayout();
        	// The waiting scroll polls on a worker thread, because the visit's position may not be
        	// known until the new views have been laid out.
        	ScrollTemplateToCvisit(templateRenderScrollView, nCvisit, true);	 
			SetPinchZoomDetectorToChild();
			m_curr_sheet_name = templateRenderScrollView.GetCurrentSheetName();
		}
		else
		{	
        	// The visit is already present, so its position is known and the scroll can happen at
        	// once.
        	ScrollTemplateToCvisit(templateRenderScrollView, nCvisit);	 
        	return;
		}
		
		if(b_set_layout_info)
		{
			SetSheetTabLayout();
			SetCvisitButtonLayout();
		}
	}
	
	public void SwitchTemplate(String strName)
	{
		if(m_activePatient == null)
			return;
		SwitchTemplate(m_activePatient, strName);
	}
	
	/**
	 * Replaces the sheet shown in the existing template and then repeats the post-load steps:
	 * zoom, buffer resize and pinch wiring. It scrolls back to the top.
	 */
	public void SwitchTemplate(Patient patient, String strName)
	{	
		SD_Template templateRenderScrollView = GetTemplate();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) templateRenderScrollView.getLayoutParams();
		lp.leftMargin = 0;
		lp.topMargin = 0;
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		templateRenderScrollView.setLayoutParams(lp);
		
		templateRenderScrollView.SwitchTemplate(m_activePatient, strName);
		templateRenderScrollView.SetZoomFactor(m_zoomFactor);
		
		SetLayoutParamForTemplateBufferLayout();
		SetPinchZoomDetectorToChild(); 
	
		ResetScrollPosition();
		
		// Unlike the loads, this stores the requested name directly rather than reading it back
		// from the template.
		m_curr_sheet_name = strName;
	}
	
	/**
	 * The scroll is reset first, which also lifts any vertical restriction. Only SD_Template
	 * children are removed; any other child of the buffer stays.
	 */
	public void UnloadTemplate()
	{
		ResetScrollPosition();
		
		TemplateBufferLayout templateRoot = m_templateBufferLayout;
		if(templateRoot == null)
		{
			DrsLog.i("ui_bug", "in KarteSheetPanel.UnloadTemplate()      m_templateBufferLayout is null");
			return;			
		}
			
		int n = templateRoot.getChildCount();
		// Walking backwards keeps the indexes still to be visited valid while views are removed.
		for(int i = n - 1; i >= 0; --i)
		{
			View v = templateRoot.getChildAt(i);
			if(v instanceof SD_Template)
				templateRoot.removeView(v);
		}
	}
	
	/**
	 * Drops the patient and visit, empties the page and hides the header for the next patient.
	 * Zoom, m_curr_sheet_name, m_prevPid and the pooled list boxes are kept; the list boxes are
	 * hidden rather than removed so they can be reused.
	 */
	public void Reset()
	{
		m_activePatient = null;
		m_activeCvisit = -1;
		
		UnloadTemplate();
		ResetPageTitle();
		HideSheetTabLayout();
		HideCvisitButtonLayout();
		
		// Leaving free-draw mode re-enables scrolling and the navigation buttons, so the next
		// patient opens in normal browsing mode.
		Disable_create_freedraw(true);   
		
		if(m_focusFrame1 != null)
			m_focusFrame1.setVisibility(View.GONE);
		if(m_focusFrame2 != null)
			m_focusFrame2.setVisibility(View.GONE);
		
		if(m_vitalListView != null)
			m_vitalListView.setVisibility(View.GONE);
		
		if(m_bufList != null)
		{
			int size = m_bufList.size();
			for(int i = 0; i < size; ++i)
			{
				SD_KensaKekkaView.VitalListBox listBox = m_bufList.get(i);
				listBox.setVisibility(View.GONE);
			}
		}
		// The button tracking lists are emptied only when the global release flag is set.
		if(m_cvisitButtonLayout != null)
		{
			if(UI_Global.m_b_release_obj_20140429_1)
				m_cvisitButtonLayout.Clear();
		}			
	}
	
	/**
	 * The restriction is lifted before scrolling, because the overridden scrollTo would otherwise
	 * raise y to m_min_scroll_y instead of 0.
	 */
	public void ResetScrollPosition()
	{
		if(UI_Global.m_b_enable_restrict_scrolling__template_mode)
			Undo_restrict_vertical_scrolling();
		
		KarteSheetScrollView scrollView = m_templateScrollView;
		if(scrollView != null)
			scrollView.scrollTo(0, 0);
	}
	
	public int GetCurrentOrientation() {
		return m_currentOrientation;
	}
	
	public void SetCurrentOrientation(int orientation) {
		m_currentOrientation = orientation;
	}
	
	/**
	 * Writes the four values into the view's RelativeLayout params as pixels. Multiplying by 1.0f
	 * and truncating leaves each int unchanged.
	 */
	public void SetLayoutParams(View v, int l, int t, int w, int h)
	{
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)v.getLayoutParams();
		lp.leftMargin = (int)(l * 1.0f);
		lp.topMargin = (int)(t * 1.0f);
		lp.width = (int)(w * 1.0f);
		lp.height = (int)(h * 1.0f);
		
		v.setLayoutParams(lp);
	}

	/**
	 * Resizes the panel to the display's current width and height, for example after a rotation
	 * swaps them.
	 */
	public void LayoutThisPage(int orientation)
	{	
		if(m_context == null)
			return;
		Display disp = UI_Global.GetDisplay(m_context);
		int height = disp.getHeight();
		int width = disp.getWidth();
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
		lp.leftMargin = 0;
		lp.topMargin = 0;
		lp.width = width;
		lp.height = height;
		this.setLayoutParams(lp);
	}
	
	/**
	 * Lists every date of m_dateArr in reverse array order, so its last element is the first row.
	 * m_idx_cvisit keeps an index into m_dateArr, and rows are mapped back with cnt1 - 1 - row.
	 */
	public void PopupSelectCvisitDialog()
	{
		if(m_activePatient == null)
			return;
		if(m_dateArr == null)
			return;
		
		// Opening the date picker drops any kept template index, so the next today load goes by
		// sheet name.
		ResetTemplateIndex();
		
		final int cnt1 = m_dateArr.length;
		String [] strArr = new String[cnt1];
		// Date.getYear counts from 1900 and getMonth from 0, hence the adjustments before
		// formatting the ISO date.
		for(int i = 0; i < cnt1; ++i)
		{
			Date date = m_dateArr[cnt1 - 1 - i];
			int n1 = date.getYear();
			n1 += 1900;
			int n2 = date.getMonth();
			n2 += 1;
			int n3 = date.getDate();
			String s = UI_Global.Utilities.Get_iso_date_string(n1, n2, n3);
			strArr[i] = s; 
		}
		
		// With nothing chosen yet (-1), the last date is preselected, which is row 0. For example,
		// with 4 dates, -1 becomes 3 and the row is 4 - 1 - 3 = 0.
		if(m_idx_cvisit < 0)
			m_idx_cvisit = cnt1 - 1;
		
		int idx = cnt1 - 1 - m_idx_cvisit;
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(m_context);
		
		// Tapping a row stores the choice, starts loading and dismisses the dialog. Pressing OK
		// without tapping loads the preselected date.
		dialog.setSingleChoiceItems(strArr, idx,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialogInterface, int which) {
						m_idx_cvisit = cnt1 - 1 - which;
						Impl_onclick_select_date();
						dialogInterface.dismiss();
					}
				});
		
		dialog.setTitle("Select Date").setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Impl_onclick_select_date();
			}
		})
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		dialog.create().show();
	}
	
	/**
	 * Kept between openings, so the dialog reopens on the last chosen date.
	 */
	private int m_idx_cvisit = -1;
	/**
	 * new Handler() binds to the Looper of the thread that builds the panel, so handleMessage runs
	 * on that thread and can touch views.
	 */
	private ChooseCvisitHandler _ChooseCvisitHandler = new ChooseCvisitHandler();	
	
	private class ChooseCvisitHandler extends Handler
	{
		public ChooseCvisitHandler()
		{
		}
		
		/**
		 * Message 1 carries the Date loaded by Impl_onclick_select_date. When the date has exactly
		 * one loaded visit, that visit is loaded at once and made active; when it has none or
		 * several, the second picker opens. Either way the wait dialog is closed.
		 */
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{	
				Date date = (Date)msg.obj;
				
				List<Integer> list = m_activePatient.GetAllLoadedCvisitOfDate(date);
				m_temp_cvisit_list = list;
				
				// Outside multi-visit mode the old template is removed first, so LoadComeh's
				// GetTemplate creates a fresh one.
				if(list.size() == 1)
				{
					int cvisit = list.get(0);
					if (!UI_Global.GetIsShowMultiCvisitInTemplateMode())
						UnloadTemplate();
					
					LoadComeh(cvisit);   
					m_activeCvisit = cvisit;
				}
				else
					PopupSelectCvisitDialog2();	
				
				((I_SD_ACT)m_parentActivity).HideWaitDialog_by_ui_thread();
			}
			
			super.handleMessage(msg);
		}				
	}

	/**
	 * Checks that m_idx_cvisit is still a valid index into m_dateArr, shows a wait dialog, and
	 * loads the date on a worker thread when its status is Unloaded. The disk load therefore never
	 * blocks the UI thread, and the result is passed back through _ChooseCvisitHandler.
	 */
	private void Impl_onclick_select_date()
	{
		if(m_activePatient == null)
			return;
		if(m_dateArr == null)
			return;
		
		if(m_idx_cvisit < 0 || m_idx_cvisit > m_dateArr.length - 1)
			return;

		((I_SD_ACT)m_parentActivity).ShowWaitDialog("", "Please wait while loading...");
		
		new Thread()
		{
			public void run()
			{
				Date date = m_dateArr[m_idx_cvisit];
				
				// Dates that are already loaded or loading skip LoadDate, and the message is still
				// sent.
				if(m_activePatient.GetLoadingStatus(date) == Patient.LoadStatus.Unloaded)
					m_activePatient.LoadDate(date, false, false);
				
				Message message = new Message();
				message.what = 1;
				message.obj = date;
				_ChooseCvisitHandler.sendMessage(message);
			}
		}.start();
	}
	
	private List<Integer> m_temp_cvisit_list;
	private int m_idx_cvisit2 = 0;
	
	/**
	 * Second picker for a date with several visits. The visits are sorted with IntComparator and
	 * then reversed, and m_temp_cvisit_list keeps that order so the row index maps straight to a
	 * visit.
	 */
	public void PopupSelectCvisitDialog2()
	{
		if(m_activePatient == null)
			return;
		if(m_dateArr == null)
			return;
		
		if(m_idx_cvisit < 0 || m_idx_cvisit > m_dateArr.length - 1)
			return; 
		
		Date date = m_dateArr[m_idx_cvisit];
		int n1 = date.getYear();
		n1 += 1900;
		int n2 = date.getMonth();
		n2 += 1;
		int n3 = date.getDate();
		
		List<Integer> cvisits = m_activePatient.GetAllLoadedCvisitOfDate(date);
		
		// If IntComparator sorts ascending, the reverse makes the largest visit number row 0,
		// labelled with ordinal 1.
		Collections.sort(cvisits, new UI_Global.Utilities.IntComparator());
		Collections.reverse(cvisits);
		
		m_temp_cvisit_list = cvisits;
		
		int len_01 = cvisits.size();
		String [] str_arr = new String[len_01];
		for(int i = 0; i < len_01; ++i)
		{
			String str_cvisit = UI_Global.Utilities.Get_iso_date_string(n1, n2, n3);
			// Every row shows the same date; only the ordinal, i + 1, and the escaped suffix tell
			// the rows apart.
			str_cvisit += " (" + (i + 1) + "\u56de\u76ee)";
			str_arr[i] = str_cvisit; 
		}
		
		// Reset to 0 to match the preselected row, so OK without a tap loads row 0.
		m_idx_cvisit2 = 0;

		AlertDialog.Builder dialog = new AlertDialog.Builder(m_context);
		
		dialog.setSingleChoiceItems(str_arr, 0,
			new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialogInterface, int which)
				{
					m_idx_cvisit2 = which;
				}
			}
		);
		
		dialog.setTitle("Select Cvisit").setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{				
				Impl_onclick_select_cvisit_from_same_date();
			}
		})
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{}
		});
		
		dialog.create().show();
	}
	
	/**
	 * Checks the index against the list from the last picker, then loads that visit the same way
	 * as the single-visit branch of ChooseCvisitHandler.
	 */
	private void Impl_onclick_select_cvisit_from_same_date()
    {
	    if(m_activePatient == null)
	    	return;
	    
		if(m_idx_cvisit2 < 0 || m_idx_cvisit2 > m_temp_cvisit_list.size() - 1)
			return;
		int cvisit = m_temp_cvisit_list.get(m_idx_cvisit2);
				
        if(!UI_Global.GetIsShowMultiCvisitInTemplateMode())
			UnloadTemplate();
		
		LoadComeh(cvisit);   
		m_activeCvisit = cvisit;
    }
	
	/**
	 * These delegate to the active patient, and each does nothing, or returns false, when there is
	 * no patient.
	 */
	public void StopLoadingCvisit()
	{
		if(m_activePatient != null)
			m_activePatient.StopLoadingCvisit();
	}
	
	public void ResumeLoadingCvisit()
	{
		if(m_activePatient != null)
			m_activePatient.ResumeLoadingCvisit();
	}
	
	public boolean IsLoadingXmlFromDisk()
	{
		if(m_activePatient != null)
			return m_activePatient.IsLoadingXmlFromDisk();
		else
			return false;
	}
	
	private int m_idx_template = 0;
	
	/**
	 * Builds one list of sheet names: the current visit's sheets (today's comeh when the visit is
	 * 103) followed by the patient-sheet comeh's sheets. The parallel lists let a selected row
	 * index find its sheet. Without an active visit or comeh, no dialog appears.
	 */
	public void PopupSelectTemplateDialog()
	{
		if(m_activePatient == null)
			return;
		
		if(m_activeCvisit == -1)
			return;
		
		int cvisit = m_activeCvisit;
		Comeh todayComeh = null;
		if(m_activeCvisit == 103)
		{	
			todayComeh = m_activePatient.GetTodayComeh();
		}
		else
			todayComeh = m_activePatient.GetComeh(cvisit);
		
		if(todayComeh == null)
			return;
		
		m_activePatient.GetPid();			
		Comeh patientSheetComeh = m_activePatient.GetPatientSheetComeh();
		List<KarteSheet> karteSheets = null;
		List<KarteSheet> karteSheets_pt = null;
		
		// Row i of the dialog corresponds to entry i of both lists, which is why they are filled
		// in the same loops as the name array.
		final List<Comeh> temp_list_comeh = new LinkedList<Comeh>();
		final List<KarteSheet> temp_list_karte_sheet = new LinkedList<KarteSheet>();
		
		karteSheets = todayComeh.GetKarteSheetList(false);
		int count1 = karteSheets.size();
		int count2 = 0;
		if(patientSheetComeh != null)
		{
			karteSheets_pt = patientSheetComeh.GetKarteSheetList();
			count2 = karteSheets_pt.size();
		}
		String [] str_arr_template_name = new String[count1 + count2];
		int n_selection = 0;
		
		int idx = 0;
		for(int i = 0; i < count1; ++i)
		{
			KarteSheet ksht = karteSheets.get(i);
			str_arr_template_name[idx] = ksht.GetName();
			idx++;
			
			temp_list_comeh.add(todayComeh);
			temp_list_karte_sheet.add(ksht);
		}
		for(int i = 0; i < count2; ++i)
		{
			KarteSheet  ksht = karteSheets_pt.get(i);
			str_arr_template_name[idx] = ksht.GetName();
			idx++;  
			
			temp_list_comeh.add(patientSheetComeh);
			temp_list_karte_sheet.add(ksht);
		}
		
		// With visit sheets [A, B] and patient sheets [P], a current name of "P" preselects row 2.
		// With no match, row 0 stays selected.
		if(!m_bUse_idx_template)
		{
			int select_item_count = str_arr_template_name.length;   
			for(int i = 0; i < select_item_count; ++i)
			{	
				String templateName = str_arr_template_name[i];
				if(templateName.equals(m_curr_sheet_name))
				{
					n_selection = i;
					break;
				}
			}
		}	
		else
			n_selection = m_idx_template;
		
		// keep the pending choice in step with the preselected item
		m_idx_template = n_selection;
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(m_context);
		
		dialog.setSingleChoiceItems(str_arr_template_name, n_selection,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialogInterface, int which)
					{
						m_idx_template = which;
					}
				});
		
		// On OK the index is checked against both lists, the current template's child views are
		// cleared, and the sheet is switched by name.
		dialog.setTitle("Select template").setPositiveButton("OK", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which)
			{
				if(m_activePatient == null)
					return;
				if(m_activeCvisit == -1)
					return;
				
				if(m_idx_template < 0 || m_idx_template > temp_list_karte_sheet.size() - 1)
					return;
				if(m_idx_template > temp_list_comeh.size() - 1)
					return;
				
				RemoveChildFromTemplate();
				
				KarteSheet karteSheet = temp_list_karte_sheet.get(m_idx_template);
				String sheet_name = karteSheet.GetName();
				
				SwitchTemplate(m_activePatient, sheet_name);
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		dialog.create().show();
	}
	
	/**
	 * Replaced on every show. A cancelled Timer cannot be scheduled again, so a fresh timer and
	 * task are created each time.
	 */
	private ZoomControlsTimerTask m_task = new ZoomControlsTimerTask();
	private Timer m_zoomControlsDisplayTimer = new Timer();
	
	//자동으로 보임/안보임 전환
	public boolean AutoShowOrHideZoomControls()
	{
		// When the controls are already shown, clearing the flag makes the next tick skip hiding
		// once. When they are hidden, they are shown and ticks start after 2000 ms and repeat
		// every 1000 ms. For example: shown at 0 s and hidden at 2 s; with another touch at 1.5 s
		// the 2 s tick only resets the flag and the 3 s tick hides them.
		if(m_zoomControls.isShown())
		{
			m_bMakeZoomControlsDisappear = false;
		}
		else
		{
			ShowZoomControls(true);
			if(m_zoomControlsDisplayTimer != null)
				m_zoomControlsDisplayTimer.cancel();
			m_zoomControlsDisplayTimer = new Timer();
			m_task = new ZoomControlsTimerTask();
			m_zoomControlsDisplayTimer.schedule(m_task, 2000, 1000);
		}
		
		return false;
	}
	
	private void ShowZoomControls(boolean bShow)
	{
		if(bShow) 
		{
			m_zoomControls.show();
		}
		else
			m_zoomControls.hide();
	}

	//자동으로 ZoomControls Hide and Show
	private class ZoomControlsTimerTask extends TimerTask 
	{
		/**
		 * The Handler is created together with the task on the creating thread. The timer thread
		 * only posts message 1, so showing, hiding and cancelling happen on the UI thread.
		 */
		Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if(msg.what == 1)
				{
					// Hides and stops the timer only if no touch has cleared the flag since the
					// last tick; otherwise it re-arms the flag for the next tick.
					if(m_zoomControls.isShown())
					{
						if(m_bMakeZoomControlsDisappear) {
							ShowZoomControls(false);
							if(m_zoomControlsDisplayTimer != null)
								m_zoomControlsDisplayTimer.cancel();
						}
						else
							m_bMakeZoomControlsDisappear = true;
					}
				}
				super.handleMessage(msg);
			}
		};
		
		public void run()
		{
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}
	
	public float GetZoomFactor() {
		return m_zoomFactor;
	}
	
	/**
	 * Stores the factor without clamping and pushes it to every template. The buffer is not
	 * resized here; OnPinchZoom does that right after.
	 */
	public void SetZoomFactor(float zoomFactor) {
		try
		{
			if(m_templateBufferLayout == null)
				return;
				
			m_zoomFactor = zoomFactor;
			
			SetZoomFactorToChild(m_zoomFactor);
		} 
		catch (Exception ex)
		{
			DrsLog.i("ui_bug", "exception", ex);
		}	
	}
	
	/**
	 * Only SD_Template children of the buffer receive the factor.
	 */
	public void SetZoomFactorToChild(float zoomFactor)
	{
		int nCount = m_templateBufferLayout.getChildCount();
		for(int i = 0; i < nCount; ++i)
		{
			View v = m_templateBufferLayout.getChildAt(i);
			if(v instanceof SD_Template)
			{
				SD_Template renderScrollView = (SD_Template)v;
				renderScrollView.SetZoomFactor(zoomFactor);
			}
		}
	}
	
	/**
	 * Steps up by ZOOM_AMOUNT only when the result stays within MAX_ZOOM_FACTOR, for example from
	 * 1.0 to 1.1. An accepted step is also stored as the template-mode preference and saved
	 * through the activity. The factor is pushed to the templates either way.
	 */
	public void ZoomIn() {
		try
		{
			if(m_templateBufferLayout == null)
				return;

			float zoomFactor = m_zoomFactor;
			if(zoomFactor + ZOOM_AMOUNT <= MAX_ZOOM_FACTOR)
			{
				zoomFactor += ZOOM_AMOUNT;
				m_zoomFactor = zoomFactor;
				UI_Global.PreferenceInfo.m_zoomLevelTemplateMode = zoomFactor;
				Context context = m_context;
				((I_SD_ACT)context).SaveUserPreference(true, 8);
			}
			
			SetZoomFactorToChild(zoomFactor);
		}
		catch(Exception ex)
		{
			DrsLog.i("ui_bug", "exception", ex);
		}
	}
	
	public void ZoomOut()
	{
		try
		{
			if(m_templateBufferLayout == null)
				return;
			
			float zoomFactor = m_zoomFactor;
			if(zoomFactor - ZOOM_AMOUNT >= MIN_ZOOM_FACTOR)
			{
				zoomFactor -= ZOOM_AMOUNT;
				m_zoomFactor = zoomFactor;
				UI_Global.PreferenceInfo.m_zoomLevelTemplateMode = zoomFactor;
				Context context = m_context;
				((I_SD_ACT)context).SaveUserPreference(true, 8);
			}
			
			SetZoomFactorToChild(zoomFactor);
		}
		catch(Exception ex)
		{
			DrsLog.i("ui_bug", "exception", ex);
		}
	}
	
	/**
	 * Clearing the flag keeps the controls up through the next timer tick while the user is
	 * pressing them, and the buffer is resized to the new scaled width.
	 */
	private OnClickListener m_zoomInClick = new OnClickListener() 
    {
        public void onClick(View v)
        {
        	m_bMakeZoomControlsDisappear = false;
			ZoomIn();
			SetLayoutParamForTemplateBufferLayout();
        }
    };

    private OnClickListener m_zoomOutClick = new OnClickListener() 
    {
        public void onClick(View v)
        {
        	m_bMakeZoomControlsDisappear = false;
			ZoomOut();
			SetLayoutParamForTemplateBufferLayout();
        }
    };  
    
    /**
     * Left is the screen width minus a density-adjusted 160, and top is the header height, so the
     * controls sit at the right just under the header; with a small screen and tabs that top is
     * 83.
     */
    public void OrganizeZoomButtonLayout()
    {
    	int screenWidth = UI_Global.GetScreenWidth(m_context);
    	
    	if(m_zoomControls == null)
    	{
			DrsLog.i("ui_bug", "in SD_Template.OrganizeZoomButtonLayout(), m_zoomControls is null");
    		return;    		
    	}
		
		int zoom_l_gap_01 = 160;
		int l = screenWidth - UI_Global.AdjustByDensityAndResol(zoom_l_gap_01, m_context);
		int t = Calc_info_layout_total_height(); 
    	
	    {
	    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) m_zoomControls.getLayoutParams();
	    	params.leftMargin = l;
	    	params.topMargin = t;
	    	m_zoomControls.setLayoutParams(params);
	    }
    }  
    
	/**
	 * Returns a new list on every call, empty when there is no buffer, holding the SD_Template
	 * children in child order.
	 */
	public List<SD_Template> GetTemplateList()
	{
		List<SD_Template> list = new LinkedList<SD_Template>();
		
		if(m_templateBufferLayout == null)
			return list;
		
		int count = m_templateBufferLayout.getChildCount();
		for(int i = 0; i < count; ++i)
		{
			View v = m_templateBufferLayout.getChildAt(i);
			if(v instanceof SD_Template)
			{
				SD_Template templateScrollView = (SD_Template)v;
				list.add(templateScrollView);
			}
		}

		return list;
	}
	
	private boolean IsShowingOndoban()
	{
		boolean b = Is_at_least_1_sd_template_showing_ondoban();
		return b;
	}
	
	/**
	 * True as soon as any template reports its current sheet as ondoban. Both view selection and
	 * free draw refuse to start while this holds.
	 */
	private boolean Is_at_least_1_sd_template_showing_ondoban()
	{
		List<SD_Template> list = GetTemplateList();
		if(list == null)
			return false;
		
		int nCount = list.size();
		for(int i = 0; i < nCount; ++i)
		{
			SD_Template t = list.get(i);
			if(t == null)
				continue;
			
			boolean b = t.Is_current_sheet_ondoban();
			if(b)
				return true; 
		}
		
		return false;
	}
	
	public boolean IsModified()
	{
		if(m_activePatient != null)
			return m_activePatient.IsModified();
		else
			return false;
	}
	
	/**
	 * Test result views are checked first. If any has an invalid time or value, a warning is shown
	 * and the panel stays; otherwise their data is updated and the save flow runs.
	 */
	public void Leave()
	{		
		boolean b_validity = Check__trv_invalid__pop_warning__update_kov_data__and_then__return_valid_or_not();
		if(!b_validity)
			return;
		
		Check_modified__pop_dialog__save();
	}
	
	/**
	 * With changes, the seven-record check may show its own error and skip saving. Otherwise the
	 * user chooses Yes (save, reset, return), No (reset, return) or Cancel (stay). Without
	 * changes, the panel resets and notifies the activity directly.
	 */
	private void Check_modified__pop_dialog__save()
	{
		boolean bModified = IsModified();
		if(bModified)
		{
			// A true result means the error dialog is already up and its OK will leave the panel,
			// so saving is skipped.
			boolean b_pop_warning = Check_cv_num_pop_warning_skip_saving();
			if(b_pop_warning)
				return;
			
			AlertDialog.Builder dialog = new AlertDialog.Builder(m_context);
	
			dialog.setIcon(R.drawable.btn_check_on)
					.setTitle("DRS Mobile").setMessage("Do you want to save patient data ?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							Save();
							Reset();
							ReturnToPrevPanel();
						}
					})
					.setNeutralButton("No", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							Reset();
							ReturnToPrevPanel();
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{}
					});
			
			dialog.create().show();
		}
		else
		{
			Reset();
			((IKarteSheet_ACT)m_parentActivity).On_finish_save_karte_sheet();
		}		
	}
	
    /**
     * Acts only when the activity implements both interfaces. The finish callback runs on a worker
     * thread behind a wait dialog, and the dialog is dismissed through the activity's UI-thread
     * helper. The catch covers only starting the thread, not errors inside it.
     */
    public void ReturnToPrevPanel()
    {   
    	try
    	{
	    	Activity act2 = m_parentActivity;
	    	if(act2 instanceof I_SD_ACT == false)
	    		return;
	    	if(act2 instanceof IKarteSheet_ACT == false)
	    		return;
	    	final I_SD_ACT i_act = (I_SD_ACT)act2;
	    	final IKarteSheet_ACT i_ksa = (IKarteSheet_ACT)act2;
	    	
	        i_act.ShowWaitDialog("", "Please wait while loading...");
	        
	        new Thread()
	        {
	        	@Override
	            public void run() 
	            {
	                i_ksa.On_finish_save_karte_sheet();
		    		i_act.HideWaitDialog_by_ui_thread();  
	            }
	        }.start();
    	}
		catch(Exception ex) 
		{
			DrsLog.i("ui_bug", "exception", ex);
		}
    }
    
	/**
	 * With no changes the panel leaves at once. Otherwise, after the seven-record check, Save and
	 * ReturnToPrevPanel run on a worker thread behind a "Saving" wait dialog.
	 */
	public void PressSaveButton()
	{
		boolean modified = IsModified();
		DrsLog.i("ui_info", "in KarteSheetPanel.PressSaveButton()     IsModified()     " + modified);
		if(!modified)
		{
			ReturnToPrevPanel();
			return;
		}
		
		boolean b_pop_warning = Check_cv_num_pop_warning_skip_saving();
		if(b_pop_warning)
			return;
		
		final I_SD_ACT act = (I_SD_ACT) m_parentActivity;
        act.ShowWaitDialog("", "Saving patient data...");
		
		new Thread()
		{
			public void run()
			{
				// Preparing a Looper lets code on this worker create Handlers. Handler() needs the
				// current thread's Looper.
				Looper.prepare();
				
				try
				{
					Save();
					ReturnToPrevPanel();   
				}
				catch(Exception e)
				{
					DrsLog.e("ui_bug", "exception", e);
				}
				
				act.HideWaitDialog_by_ui_thread();
				// The quit is posted before loop starts. Messages queued on this thread's Looper
				// before it are handled, then the loop ends and the thread can finish; without it,
				// Looper.loop() would never return.
				new Handler().post(new Runnable()
				{
					@Override
					public void run()
					{
						Looper.myLooper().quit();
					}
				});
				Looper.loop();
			}
		}.start();		
	}
	
	public void SetPageTitle(String str)
	{
		TextView titleTextView = m_titleTextView;
		if(titleTextView == null)
			return;
		titleTextView.setText(str);
	}
	
	public void ResetPageTitle()
	{
		TextView titleTextView = m_titleTextView;
		if(titleTextView == null)
			return;
		titleTextView.setText("");
	}
	
	/**
	 * Saves all of the patient's data, then records the time of this save globally.
	 */
	public void Save()
	{
		if(m_activePatient == null)
			DrsLog.e("ui_bug", "in KarteSheetPanel.Save()       m_activePatient == null");  
		m_activePatient.SaveAll();
		UI_Global.SaveLastSaveTime();
	}
	
	/**
	 * Unloading first leaves the new today template as the only one in the buffer. The header is
	 * not rebuilt, because the one-argument overload passes false.
	 */
	public void ShowToday()
	{
		UnloadTemplate();
		
		if(m_activePatient != null)
			LoadTodayDataToShow(m_activePatient);
	}
	
	/**
	 * Uses today's comeh when the active visit is 103 and the stored visit's comeh otherwise,
	 * together with the first prescription view found in the panel's tree.
	 */
	public void ShowShohouInputActivity()
	{
		Comeh comeh = null;
		if(m_activeCvisit == 103)
			comeh = m_activePatient.GetTodayComeh();
		else
			comeh = m_activePatient.GetComeh(m_activeCvisit);
		
		SD_ShohouView shohouView = Get_first_of_tree__ShohouView();
		
		((IKarteEdit_ACT)m_context).ShowShohouInputActivity(shohouView, comeh);
	}	
	
	/**
	 * Gives each VitalListControl its own touch listener. SD_TR_View_2 and SD_TR_View_3 subtrees
	 * are skipped whole, so controls inside them keep their own handling.
	 */
	public void SetOnTouchListenerVitalListControl(View v)
	{
		if((v instanceof SD_TR_View_2) || (v instanceof SD_TR_View_3))
			return;
		
		if(v instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup)v;
			int nCount = vg.getChildCount();
			for(int i = 0; i < nCount; ++i)
				SetOnTouchListenerVitalListControl(vg.getChildAt(i));
		}
		
		if(v instanceof SD_KensaKekkaView.VitalListControl) 
		{
			SD_KensaKekkaView.VitalListControl mv = (SD_KensaKekkaView.VitalListControl)v;
			mv.setOnTouchListener(new OnTouchListener_VitalListControl(mv));
		}
	}	
	
	/**
	 * The same walk for NameLayout views, with no subtree skipped.
	 */
	public void SetOnTouchListenerVitalListBoxItemNameLayout(View v)
	{
		if(v instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup)v;
			int nCount = vg.getChildCount();
			for(int i = 0; i < nCount; ++i)
				SetOnTouchListenerVitalListBoxItemNameLayout(vg.getChildAt(i));
		}
		
		if(v instanceof SD_KensaKekkaView.ListBoxItem.NameLayout)
		{
			SD_KensaKekkaView.ListBoxItem.NameLayout nameLayout = (SD_KensaKekkaView.ListBoxItem.NameLayout)v;
			nameLayout.setOnTouchListener(new OnTouchListener_VitalListBoxItemNameLayout(nameLayout));
		}
	}
	
	/**
	 * Touch handling for one vital control: taps open its list box, long presses open or close the
	 * list view, and a press draws the red focus bars. It shares the panel-wide edit state, so
	 * only one control is edited at a time.
	 */
	private class OnTouchListener_VitalListControl implements OnTouchListener, GestureDetector.OnGestureListener
	{
		SD_KensaKekkaView.VitalListControl m_ctrl;
		
	    private GestureDetector gestureScanner;
	    
	    @Override
	    public boolean onTouch(View view, MotionEvent event)
	    {		
	    	// Pinch detection comes first, so a two-finger gesture zooms the sheet instead of
	    	// opening an editor. After the detector sees the event, the control's own onTouchEvent
	    	// result is returned.
	    	boolean b = m_templateScrollView.GetPinchZoomDetector().DetectMultiTouch(event);
        	if(b)
        		return true;    
	
	        gestureScanner.onTouchEvent(event);
	        
	        return(view.onTouchEvent(event));
	    }
	    
		public OnTouchListener_VitalListControl(SD_KensaKekkaView.VitalListControl control)
		{
			m_ctrl = control;
			
    		// The list view is a density-adjusted 180 px wide, computed once for each listener.
    		m_listViewWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_LISTVIEW_WIDTH, m_context);  	
	    	
	        gestureScanner = new GestureDetector(this);
		}
		private final int DEFAULT_LISTVIEW_WIDTH = 180;
		private int m_listViewWidth; 
		
		@Override
		public boolean onDown(MotionEvent e)
		{
			if(m_ctrl.IsWritable() == false)
				return true;
			
			boolean isEditing = GetIsEditing();
			if(!isEditing)
			{
				// The control's top and bottom are moved into the scrolled frame and converted to
				// panel coordinates. The top bar is placed one bar-height above, so it sits just
				// outside the control; for a top of 300 and a scroll of 100, the top bar goes at
				// the converted y of 200 minus 5.
				int scrollY = m_templateScrollView.getScrollY();
				Point p1 = new Point(m_ctrl.getLeft(), m_ctrl.getTop() - scrollY);
				Point p2 = new Point(m_ctrl.getRight(), m_ctrl.getBottom() - scrollY);
				p1 = UI_Global.Utilities.GetAbsolutePos(p1, m_ctrl, KarteSheetPanel.this);
				p2 = UI_Global.Utilities.GetAbsolutePos(p2, m_ctrl, KarteSheetPanel.this);
				
				ShowFocusFrame(p1.y - m_focusFrameHeight, p2.y);
			}
			return true;
		}
		
		@Override
		public boolean onFling(MotionEvent arg0, MotionEvent arg1,
				float arg2, float arg3)
		{
			return true;
		}
		
		/**
		 * Read-only controls are ignored. An open list view is closed; an open box for a different
		 * item closes all boxes; an open box for this item is shown again; with nothing open, the
		 * list view opens.
		 */
		@Override
		public void onLongPress(MotionEvent arg0)
		{
			if(m_ctrl.IsWritable() == false)
				return;
			
			GetIsEditing();
			int currentEditMode = GetCurrentEditMode();
			SD_KensaKekkaView.EditIndex currentEditIndex = GetCurrentEditIndex();
			
			// edit mode 2: list view, 1: list box
			if( currentEditMode == 2 )
				HideListView();
			else if( currentEditMode == 1 &&
					 currentEditIndex.m_itemIndex != m_ctrl.GetItemIndex() )
				HideAllListBox();
			else if( currentEditMode == 1 && 
					 currentEditIndex.m_itemIndex == m_ctrl.GetItemIndex() )
				ShowListBox();
			else
				ShowListView();
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY)
		{
			return true;
		}
		
		@Override
		public void onShowPress(MotionEvent e)
		{}
		
		/**
		 * An open list view is simply closed. While another item is being edited, one tap closes
		 * everything and a second tap opens this control's box. Otherwise the box opens at once.
		 * Errors are printed and the tap still counts as handled.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			if(m_ctrl.IsWritable() == false)
				return true;
			
			try
			{
				boolean isEditing = GetIsEditing();
				SD_KensaKekkaView.EditIndex currentEditIndex = GetCurrentEditIndex();
				int currentEditMode = GetCurrentEditMode();
				
				if( isEditing && currentEditMode == 2 )
				{
					HideListView();
					return true;
				}
				
				if( isEditing && m_ctrl.GetItemIndex() != currentEditIndex.GetItemIndex() )
				{
					HideListBoxAndListView();
					return true;
				}
				
				ShowListBox();
				
				return true;
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				return true;
			}
		}
		
		/**
		 * The box must be a child of this panel: a parentless box is attached, and a box parented
		 * elsewhere stops the method after the stack trace is printed. Edit mode 1 is then
		 * recorded for this item, and the box is shown, bound, seeded with the control's text and
		 * positioned.
		 */
		public void ShowListBox() {
			SD_KensaKekkaView.VitalListBox listBox = GetListBox();
			ViewParent parent = listBox.getParent();
			
			if(parent == null || (parent != KarteSheetPanel.this))
			{
				if(parent == null)
				{
					KarteSheetPanel.this.addView(listBox);
				}
				else if((parent != null) && (parent != KarteSheetPanel.this))
				{
					try
					{
						throw new Exception("parent of listbox is not VitalInputPanel");
					}
					catch(Exception e)
					{
						e.printStackTrace();
						return;
					}
				}
			}
			
			// Sub-index 0 always. The item index is what long-press and tap compare to tell
			// whether the same control is being edited.
			SetCurrentEditInfo(1, new SD_KensaKekkaView.EditIndex(m_ctrl.GetItemIndex(), 0));
			
			listBox.setVisibility(View.VISIBLE);
			listBox.bringToFront();
			listBox.SetListControl(m_ctrl);
			listBox.SetCurrentValue((String)m_ctrl.getText());
			SetListBoxLayout(listBox);
		}
		
		private SD_KensaKekkaView.VitalListBox m_listBox;
		
		/**
		 * The cached box is reused only while it is still bound to this control; otherwise a free
		 * one is taken from the shared pool.
		 */
		private SD_KensaKekkaView.VitalListBox GetListBox()
		{
			if ((m_listBox == null) || (m_listBox.GetListControl() != m_ctrl))
				m_listBox = GetTempListBox();
			
			return m_listBox;
		}
		
		/**
		 * Takes the first GONE box in m_bufList. Only when every pooled box is showing is a new
		 * one built, with a touch listener on each digit row, attached to the panel and pooled.
		 * The pool only grows.
		 */
		public SD_KensaKekkaView.VitalListBox GetTempListBox() {
			int size = m_bufList.size();
			SD_KensaKekkaView.VitalListBox listBox = null;

			for(int i = 0; i < size; ++i) {
				listBox = m_bufList.get(i);
				if(listBox.getVisibility() == View.GONE) break;
				else {
					listBox = null;
				}
			}

			if(listBox == null) {
				listBox = new SD_KensaKekkaView.VitalListBox(m_context);

				List<SD_KensaKekkaView.DigitTextView> digitArr = listBox.Get_list_DigitTextView();
				int nDigit = digitArr.size();
				for(int k = 0; k < nDigit; ++k) {
					SD_KensaKekkaView.DigitTextView digitTextView = digitArr.get(k);
					digitTextView.setOnTouchListener(new OnTouchListener_VitalListBoxTextView(digitTextView, listBox));
				}
				
				KarteSheetPanel.this.addView(listBox);
				m_bufList.add(listBox);
			}

			return listBox;
		}
		
		/**
		 * Digit heights are set first. The box is then aligned to the control's absolute x minus
		 * the horizontal scroll, with the control's width, at the top of the panel, and
		 * setLayoutParams requests the relayout that also applies the digit heights.
		 */
		private void SetListBoxLayout(SD_KensaKekkaView.VitalListBox listBox)
		{	
			OrganizeDigitTextViewLayout(listBox);	
			
			Point p = UI_Global.Utilities.GetAbsolutePos(new Point(m_ctrl.getLeft(), m_ctrl.getTop()), m_ctrl, KarteSheetPanel.this);
			
			int scrollX = m_templateScrollView.getScrollX();
			
			int listBoxWidth = m_ctrl.getWidth();
			
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listBox.getLayoutParams();
			lp.topMargin = 0;
			lp.leftMargin = p.x - scrollX;
			lp.width = listBoxWidth;			
			lp.height = 	ViewGroup.LayoutParams.WRAP_CONTENT;
			listBox.setLayoutParams(lp);
		}
		
		/**
		 * Accepts only modes 1 and 2 and indexes of 0 or more. Anything else, including a null
		 * index, is thrown and caught, so the shared state falls back to not editing with mode -1
		 * and index (-1, -1).
		 */
		public void SetCurrentEditInfo(int currentEditMode, SD_KensaKekkaView.EditIndex currentEditIndex)
		{
			try
			{				
				if((currentEditMode < 1) || (currentEditMode > 2) 
						|| (currentEditIndex.m_itemIndex < 0) || (currentEditIndex.m_itemSubIndex < 0))
					throw new Exception("currentEditMode < 1 || > 2, or currentEditIndex. index or subindex  < 0");

				m_bIsEditing = true;
				m_currentEditMode = currentEditMode;
				m_currentEditIndex = currentEditIndex;
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				m_bIsEditing = false;
				m_currentEditMode = -1;
				m_currentEditIndex = new SD_KensaKekkaView.EditIndex(-1, -1);
			}					
		}
		
		/**
		 * Needs both the pooled list view and the control's list-box item. The adapter spans the
		 * item's min to max at the adjusted interval, starts at row 0, records edit mode 2 and
		 * fills the right-hand column of the screen.
		 */
		public void ShowListView()
		{
			SD_KensaKekkaView.VitalListView listView = GetListBox2();
			SD_KensaKekkaView.ListBoxItem listBoxItem = m_ctrl.GetListBoxItem();
			
			if(listView != null && listBoxItem != null)
			{
				double min = listBoxItem.GetMin();
				double max = listBoxItem.GetMax();
				double interval = listBoxItem.GetInterval();
				
				interval = GetListViewItemInterval(min, max, interval);
				
				listView.setAdapter(listView.new VitalListViewAdapter(m_context, min, max, interval));
				listView.setVisibility(View.VISIBLE);
				listView.setSelection(0);
				listView.SetCurrentValue(listBoxItem.GetCurrentValue());
				listView.SetListBoxItem(listBoxItem);

				SetCurrentEditInfo(2, new SD_KensaKekkaView.EditIndex(m_ctrl.GetItemIndex(), 0));
				
				SetListViewLayout(listView);				
				listView.bringToFront();
			}
		}
		
		/**
		 * A column of width m_listViewWidth, flush with the screen's right edge, spanning the full
		 * screen height from the top.
		 */
		public void SetListViewLayout(SD_KensaKekkaView.VitalListView listView)
		{			
			int partWidth = UI_Global.GetScreenWidth(m_context); 	
			int partHeight = UI_Global.GetScreenHeight(m_context) - 0;  
			
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listView.getLayoutParams();
			lp.topMargin = 0;
			lp.leftMargin = partWidth - m_listViewWidth;
			lp.width = m_listViewWidth;
			lp.height = partHeight;
			listView.setLayoutParams(lp);
		}
		
		public boolean GetIsEditing()
		{
			return m_bIsEditing;
		}
		
		/**
		 * Both bars are attached on demand by their getters and positioned by top margin only. The
		 * final bringToFront calls keep them above any list box brought forward in between.
		 */
		public void ShowFocusFrame(int t1, int t2)
		{			
			TextView focusFrame1 = GetTopFocusFrame();
			focusFrame1.setVisibility(View.VISIBLE);
			focusFrame1.bringToFront();
			
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) focusFrame1.getLayoutParams();
			lp.topMargin = t1;
			focusFrame1.setLayoutParams(lp);
			
			TextView focusFrame2 = GetBottomFocusFrame();
			focusFrame2.setVisibility(View.VISIBLE);
			focusFrame2.bringToFront();		
			
			lp = (RelativeLayout.LayoutParams) focusFrame2.getLayoutParams();
			lp.topMargin = t2;
			focusFrame2.setLayoutParams(lp);
			
			focusFrame1.bringToFront();
			focusFrame2.bringToFront();
		}
		
		public int GetCurrentEditMode()
		{
			return m_currentEditMode;
		}
		
		public SD_KensaKekkaView.EditIndex GetCurrentEditIndex()
		{
			return m_currentEditIndex;
		}
		
		/**
		 * Raises the interval to at least 10^(floor(log10|max|) - 2), keeping the row count
		 * bounded. A max of 250 gives 10^0 = 1, so an interval of 0.1 becomes 1; a max of 37.5
		 * gives 10^-1, so 0.01 becomes 0.1.
		 */
		private double GetListViewItemInterval(double min, double max, double interval)
		{
			int digit = (int)Math.log10(Math.abs(max));
			double base_interval = Math.pow(10.0, digit - 2);
			
			return Math.max(interval, base_interval);
		}
		
		/**
		 * Splits the panel height evenly among the box's digit rows, using 11 when GetNumDigit
		 * throws. With a height of 1100 and 11 digits, each row is 100 px. Params are edited in
		 * place, and SetListBoxLayout's setLayoutParams on the box applies them.
		 */
		public void OrganizeDigitTextViewLayout(SD_KensaKekkaView.VitalListBox listBox)
		{
			int listHeight = KarteSheetPanel.this.getHeight();			
			
			int numDigit = 11;
			try
			{
				numDigit = listBox.GetNumDigit();
			}
			catch(Exception ex)
			{}
			
			// A zero count from GetNumDigit would make this division throw, because only the
			// GetNumDigit call is wrapped.
			int digitHeight = listHeight / numDigit;
			
			int nCount = listBox.getChildCount();
			for(int i = 0; i < nCount; ++i)
			{
				View v = listBox.getChildAt(i);
				
				if(v instanceof SD_KensaKekkaView.DigitTextView) 
				{
					SD_KensaKekkaView.DigitTextView digitTextView = (SD_KensaKekkaView.DigitTextView) v;

					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) digitTextView.getLayoutParams();
					lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
					lp.height = digitHeight;
				}
			}
		}
		
		/**
		 * Positions the text editor over the item. The top comes from the control's scrolled top
		 * in panel coordinates minus the focus bar height; the left comes from the item's list-box
		 * rectangle converted the same way minus the horizontal scroll. The height is a fixed 40.
		 */
		private VI_Helper.Kensa_edit_text_01 Show_kensa_et(SD_KensaKekkaView.ListBoxItem listBoxItem)
		{ 
			KarteSheetPanel layout = KarteSheetPanel.this;
			View parent = layout.Get_view_instance(); 
			
			SD_KensaKekkaView.VitalListControl listControl = m_ctrl;
			int margin_left = m_templateScrollView.getScrollX();
			int margin_top = m_templateScrollView.getScrollY();
			
			Point p = new Point(listControl.getLeft() - margin_left, listControl.getTop() - margin_top);
			p = UI_Global.Utilities.GetAbsolutePos(p, listControl, parent);  
			
			int top = p.y - KarteSheetPanel.this.m_focusFrameHeight;
			
			Rect tempRect = new Rect();
			listBoxItem.Get_rect_ListBoxLayout__02(tempRect);
			int rect_left = tempRect.left;
			int rect_top = tempRect.top;
			int width = tempRect.width();
			
			Point converted_coordinate = UI_Global.Utilities.GetAbsolutePos(new Point(rect_left, rect_top), listControl, parent);
			int left = converted_coordinate.x - margin_left;
				
			VI_Helper.Kensa_edit_text_01 et = layout.Show_kensa_et__02(listBoxItem,
																		top, 
																		left, 
																		width, 
																		40);
			
			return et;
		}
		
		/**
		 * Optionally hides and empties any open editor first, then shows it and forces the soft
		 * keyboard up for it.
		 */
		private VI_Helper.Kensa_edit_text_01 Show_kensa_et(SD_KensaKekkaView.ListBoxItem listBoxItem, boolean b_set_text, boolean b_clear)
		{   
			if(b_clear)
				Hide_and_clear_kensa_et();
			
			VI_Helper.Kensa_edit_text_01 et = Show_kensa_et(listBoxItem);
			
			InputMethodManager imm = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
			
			return et;
		}
	}	
	
	/**
	 * The activity cast can fail when the context is not an I_SD_ACT; the exception is logged and
	 * nothing else happens.
	 */
	private void HideSoftInput()
	{
		try {
			Context context = m_context;
			((I_SD_ACT) context).HideSoftInput();
		} catch (Exception ex) {
			DrsLog.i("ui_bug", "exception", ex);
		}
	}
	
	/**
	 * Run on any press on the sheet or on a name layout: hide the keyboard and the numeric editor,
	 * and empty the editor.
	 */
	private void Handle_onDown_01()
	{
		HideSoftInput();
		Hide_and_clear_kensa_et();
	}
	
	private void Hide_and_clear_kensa_et()
	{
		Hide_kensa_et();
		Clear_kensa_et();
	}
	
	private VI_Helper.Kensa_et_helper_obj m_kensa_et_helper_obj;
	
	/**
	 * Created on first use and bound to this panel, so every editor call goes through one shared
	 * helper.
	 */
	private VI_Helper.Kensa_et_helper_obj Get_kensa_et_helper_obj()
	{
		if(m_kensa_et_helper_obj == null)
			m_kensa_et_helper_obj = new VI_Helper.Kensa_et_helper_obj(m_context, this);
		return m_kensa_et_helper_obj;
	}
	
	public VI_Helper.Kensa_edit_text_01 Show_kensa_et__02(SD_KensaKekkaView.ListBoxItem listBoxItem, int top, int left, int w, int h)
	{
		VI_Helper.Kensa_edit_text_01 kensa_et = Get_kensa_et_helper_obj().Show_kensa_et__02(listBoxItem, top, left, w, h);
		return kensa_et;
	}
	
	public VI_Helper.Kensa_edit_text_01 Hide_kensa_et()
	{
		VI_Helper.Kensa_edit_text_01 kensa_et = Get_kensa_et_helper_obj().Hide_kensa_et();
		return kensa_et;
	}
	
	public void Clear_kensa_et()
	{
		Get_kensa_et_helper_obj().Clear_kensa_et();
	}	
	
	/**
	 * Edit state shared by every vital control listener and the list view rows. Mode 1 is a list
	 * box and mode 2 the list view. The index stays null until the first SetCurrentEditInfo call.
	 */
	private boolean m_bIsEditing;
	private SD_KensaKekkaView.EditIndex m_currentEditIndex;
	private int m_currentEditMode;
	
	/**
	 * The index object is changed in place rather than replaced, and the mode is reset only when
	 * an index exists.
	 */
	public void ResetEditInfo()
	{
		m_bIsEditing = false;
		if(m_currentEditIndex != null)
		{
			m_currentEditIndex.m_itemIndex = -1;
			m_currentEditIndex.m_itemSubIndex = -1;
			m_currentEditMode = -1;
		}
	}
	
	/**
	 * Closes every list box and the list view; the focus bars are hidden and the edit state is
	 * reset.
	 */
	public void HideListBoxAndListView()
	{
		HideAllListBox();
		HideListView();
	}
	
	/**
	 * Hides every pooled box but keeps it in m_bufList, so GetTempListBox can hand it out again.
	 */
	public void HideAllListBox()
	{
		int size = m_bufList.size();
		for(int i = 0; i < size; ++i)
		{
			SD_KensaKekkaView.VitalListBox listBox = m_bufList.get(i);
			listBox.setVisibility(View.GONE);
		}
		HideFocusFrame();
		ResetEditInfo();
	}
	
	/**
	 * Hiding the list view also creates it on first use through GetListBox2.
	 */
	public void HideListView()
	{
		HideListBox2();
		HideFocusFrame();
		ResetEditInfo();
	}
	
	public void HideListBox2()
	{
		SD_KensaKekkaView.VitalListView listView = GetListBox2();
		listView.setVisibility(View.GONE);
	}	
	
	private SD_KensaKekkaView.VitalListView m_vitalListView;
	
	/**
	 * Created once, attached to this panel and brought to the front; later calls return the same
	 * view.
	 */
	private SD_KensaKekkaView.VitalListView GetListBox2()
	{		
		if(m_vitalListView == null)
		{   
			m_vitalListView =  new VitalListViewTM(m_context);
			addView(m_vitalListView);
			m_vitalListView.setBackgroundColor(Color.WHITE);
			m_vitalListView.setCacheColorHint(Color.WHITE);
			m_vitalListView.setVerticalScrollBarEnabled(false);
			m_vitalListView.bringToFront();
		}
		
		return m_vitalListView;
	}	
	
	/**
	 * Returns 0 when there is no pool. The digit-row tap uses this count to decide whether the
	 * focus bars can go.
	 */
	public int	CountVisibleListBox()
	{
		if(m_bufList == null)
			return 0;
		
		int visibility = 0;
		
		int size = m_bufList.size();
		for(int i = 0; i < size; ++i)
		{
			SD_KensaKekkaView.VitalListBox listBox = m_bufList.get(i);
			if(listBox.getVisibility() == View.VISIBLE)
				visibility++;
		}
		
		return visibility;
	}	
	
	private static void SetWritable_SD_View(View v, boolean b)
	{
		SDV_Helper.SetWritable_sdv(v, b);
	}
	
	/**
	 * The sheet's scroll view. It routes touches to pinch zoom, gestures and scrolling; it can
	 * have scrolling turned off so drawing and selection get the drags; and it can hold the
	 * vertical scroll at or below a minimum y.
	 */
	private class KarteSheetScrollView extends ScrollView2D
	implements GestureDetector.OnGestureListener, OnPinchZoomListener
	{
		private Context m_context;
		
		private GestureDetector gestureScanner;
		private PinchZoomDetector m_pinchZoomDetector;
		
		/**
		 * Both shorter constructors end here with the platform scroll view style.
		 */
		public KarteSheetScrollView(Context context, AttributeSet attrSet, int defStyle)
		{
			super(context, attrSet, defStyle);
			m_context = context;
			gestureScanner = new GestureDetector(this);	
			m_pinchZoomDetector = new PinchZoomDetector(this, this);
		}
		
		public KarteSheetScrollView(Context context)
		{
			this(context, null);
		}
		
		public KarteSheetScrollView(Context context, AttributeSet attrSet)
		{
			this(context, attrSet, android.R.attr.scrollViewStyle);
		}
		
		/**
		 * While restricted, only y is clamped: with a minimum of 400, scrollTo(0, 100) becomes
		 * scrollTo(0, 400). Every scroll through this view, ScrollTemplate included, goes through
		 * here.
		 */
		@Override
		public void scrollTo(int x, int y)
		{
			if(!m_b_restrict_scrolling)
				super.scrollTo(x, y);
			else
			{	
				y = Math.max(m_min_scroll_y, y);
				super.scrollTo(x, y);
			}
		}
		
		/**
		 * Has no effect unless the global restrict flag is enabled.
		 */
		private void Restrict_vertical_scrolling(int scroll_y)
		{
			if(!UI_Global.m_b_enable_restrict_scrolling__template_mode)
				return;
			
			m_b_restrict_scrolling = true;
			m_min_scroll_y = scroll_y;
		}
		
		private void Undo_restrict_vertical_scrolling()
		{
			m_b_restrict_scrolling = false;
			m_min_scroll_y = 0;
		}
		
		public PinchZoomDetector GetPinchZoomDetector()
		{
			return m_pinchZoomDetector;
		}

		/**
		 * When false, drags are not intercepted or scrolled, so child views receive them;
		 * Set_scroll_enabled toggles this.
		 */
		private boolean m_b_enable_scrolling = true;
		
		public void Set_b_enable_scrolling(boolean bEnable)
		{
			m_b_enable_scrolling = bEnable;
		}
		
		public boolean Get_b_enable_scrolling()
		{
			return m_b_enable_scrolling;
		}		

		private boolean m_b_restrict_scrolling = false;
		private int m_min_scroll_y = 0;
		
		/**
		 * Multiplies the current factor by the pinch factor and clamps the result. At 1.5 a factor
		 * of 1.6 gives 2.4, clamped to 2.0; a factor of 0.25 gives 0.375, raised to 0.5. The
		 * buffer is then resized.
		 */
		@Override
		public void OnPinchZoom(float factor)
		{
			float curScale = KarteSheetPanel.this.m_zoomFactor;
			float nextScale = curScale * factor;
			
			nextScale = Math.max(KarteSheetPanel.this.MIN_ZOOM_FACTOR, nextScale);
			nextScale = Math.min(KarteSheetPanel.this.MAX_ZOOM_FACTOR, nextScale);
			
			KarteSheetPanel.this.SetZoomFactor(nextScale);
			
			KarteSheetPanel.this.SetLayoutParamForTemplateBufferLayout();
		}   
		
		/**
		 * With scrolling off, MOVE events are not intercepted, so drags reach the drawing or
		 * selection views; other actions still go to the superclass.
		 */
		@Override
		public boolean onInterceptTouchEvent (MotionEvent ev)
		{ 
			if(m_b_enable_scrolling == false && ev.getAction() == MotionEvent.ACTION_MOVE)    
				return false;

			return super.onInterceptTouchEvent(ev);
		}	

		/**
		 * With scrolling off, the view does not handle touches at all. Otherwise pinch detection
		 * runs first, and every event is swallowed while more than one finger is down, so a zoom
		 * never also scrolls.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) 
		{
			if(m_b_enable_scrolling == false)
				return false; 
			
			boolean b = m_pinchZoomDetector.DetectMultiTouch(event);
			if(b)
				return true;
			
			// This catches the rest of a multi-touch sequence that DetectMultiTouch did not report
			// as a pinch step.
			boolean b_multi_touch_now = m_pinchZoomDetector.IsNowMultiTouch();
			
			if(b_multi_touch_now)
				return true; 
			
			gestureScanner.onTouchEvent(event);
			
			boolean b1 = super.onTouchEvent(event);
			return b1;
		}
		
		/**
		 * Any press on the sheet closes the vital editors, shows the zoom controls or keeps them
		 * up, and hides the keyboard and numeric editor.
		 */
		@Override
		public boolean onDown(MotionEvent e)
		{
			HideListBoxAndListView();
			AutoShowOrHideZoomControls();
			Handle_onDown_01();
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
		
		/**
		 * Scrolling keeps the zoom controls up, or shows them if they were hidden.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY)
		{
			AutoShowOrHideZoomControls();
			
			return true;
		}
		
		@Override
		public void onShowPress(MotionEvent e)
		{
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{  
			ClearFocusAndHideSoftInput();
			return true;
		}

		/**
		 * Clears the focused view under this scroll view, and asks the activity to hide the
		 * keyboard if that view was an EditText.
		 */
		public void ClearFocusAndHideSoftInput()
		{
			View curFocusedView = findFocus();
			if(curFocusedView != null)
			{
				curFocusedView.clearFocus();
				if(curFocusedView instanceof EditText)
				{
					try
					{
						I_SD_ACT i_act = (I_SD_ACT)m_context;
						i_act.HideSoftInput();
					}
					catch(Exception ex)
					{
						// A global counter limits the error log to the first five failures.
						if(UI_Global.m_err25_count < 5)
						{
							DrsLog.e("ui_bug", "exception", ex);
							UI_Global.m_err25_count++;
						}
					}
				}
			}
		}
	}	
	
	/**
	 * Asks each template in the buffer to separate its overlapping views; other children are
	 * skipped.
	 */
	public void SeparateOverlappedView()
	{
		if(m_templateBufferLayout == null)
			return;
		
		int nCount = m_templateBufferLayout.getChildCount();
		for(int i = 0; i < nCount; ++i)
		{
			View v = m_templateBufferLayout.getChildAt(i);
			if(!(v instanceof SD_Template))
				continue;
			
			SD_Template templateScrollView = (SD_Template)v;
			templateScrollView.SeparateOverlappedView();
		}
	}
	
	/**
	 * The guard always returns true, so the core resize always runs.
	 */
	public void SetLayoutParamForTemplateBufferLayout()
	{
		boolean b_case_use_Union_View_01 = Is_template_width_follow_union_comeh_view_width();
		if(!b_case_use_Union_View_01)
			return;
		
		SetLayoutParamForTemplateBufferLayout_core();
	}
	
	/**
	 * Measures each template with an upper limit of 3000 px in both directions and sets the
	 * buffer's width to the largest left + measured width. With one template at left 0 measuring
	 * 1800, the buffer becomes 1800 wide. An empty buffer is left unchanged.
	 */
	private void SetLayoutParamForTemplateBufferLayout_core()
	{
		if(m_templateBufferLayout == null)
			return;
		
		int count = m_templateBufferLayout.getChildCount();
		if(count <= 0)
			return;
		
		int maxRight = 0;
		int maxBottom = 0; 
		for(int i = 0; i < count; ++i)
		{
			View b = m_templateBufferLayout.getChildAt(i);
			if(b instanceof SD_Template)
			{	
				final View child = b;
				
				int max_size = 3000;
				
				int childWidthSpec = MeasureSpec.makeMeasureSpec(max_size, MeasureSpec.AT_MOST);    
				int childHeightSpec = MeasureSpec.makeMeasureSpec(max_size, MeasureSpec.AT_MOST);    
				child.measure(childWidthSpec, childHeightSpec);
				
				int left = child.getLeft(); 
				int top = child.getTop(); 				
				
				int width = child.getMeasuredWidth();
				int height = child.getMeasuredHeight();
				
				int right = left + width;
				int bottom = top + height;
				
				if(right > maxRight)
					maxRight = right;
				if(bottom > maxBottom)
					maxBottom = bottom;				
			}
		}
		
		// Height stays WRAP_CONTENT, so only the width follows the templates, and the buffer's
		// onMeasure still widens it to at least the screen width.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) m_templateBufferLayout.getLayoutParams();
		lp.leftMargin = 0;
		lp.topMargin = 0;
		lp.width = maxRight;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		m_templateBufferLayout.setLayoutParams(lp);
	}
	
	/**
	 * Loads one visit alone, with no header rebuild.
	 */
	public void LoadCvisitToScreen_single_visit(int nCvisit)
	{
		LoadCvisitToScreen_single_visit(nCvisit, false);
	}
	
	/**
	 * Refused in multi-visit mode and without patient, dates or activity. A modal progress dialog
	 * covers the load; the worker loads the data, and the UI thread then replaces the template and
	 * shows the visit.
	 */
	public void LoadCvisitToScreen_single_visit(int nCvisit, final boolean b_set_info_layout)
	{
		if(UI_Global.GetIsShowMultiCvisitInTemplateMode())
			return;
		
		if(m_activePatient == null)
			return;
		if(m_dateArr == null)
			return;
		if(m_parentActivity == null)
			return;
		
		final int cvisit = nCvisit;
		final I_SD_ACT parentActivity = (I_SD_ACT)m_parentActivity;
		final Activity act = m_parentActivity;   
		final ProgressDialog tempWaitDlg = ProgressDialog.show(act, "", "Loading patient data...", true);
		
		new Thread()
		{
			public void run()
			{
				if(m_activePatient == null)
					return;

				Date date = UI_Global.Utilities.ConvertCvisitToDate(cvisit);
				
				// A comeh that is not loaded gets LoadDate with true as the second argument. A
				// loaded comeh whose date status is Unloaded gets LoadDate with false. In every
				// other case no load is needed.
				boolean bSDY_InfoLoaded = m_activePatient.IsComehLoaded(cvisit);
				Patient.LoadStatus loadStatus = m_activePatient.GetLoadingStatus(date);
				if(!bSDY_InfoLoaded)
					m_activePatient.LoadDate(date, true, false);
				else if(bSDY_InfoLoaded && loadStatus == Patient.LoadStatus.Unloaded)
					m_activePatient.LoadDate(date, false, false); 
				
				act.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						KarteSheetPanel.this.UnloadTemplate(); 
						
						// The visit is made active before LoadComeh, so a header rebuild inside it
						// reads the new visit's sheets.
						m_activeCvisit = cvisit;
						KarteSheetPanel.this.LoadComeh(cvisit, b_set_info_layout);
						
						tempWaitDlg.dismiss();
					}
				});
			}
		}.start();
	}
	
	/**
	 * The same sum as Calc_info_layout_total_height: 83 px on a small screen with tabs, 57 px
	 * without.
	 */
	public int GetKarteSheetTopPadding()
	{
		int title_height = Get_karteSheetTitleHeight();
		int padding = title_height;
		
		if(UI_Global.m_bShowSheetTabLayout)
		{	
			int sheet_tab_height = Get_sheetTabLayoutHeight();
			padding += sheet_tab_height;
		}
		
		int asub_button_height = Get_cvisitButtonLayoutHeight();   
		padding += asub_button_height;
		
		return padding;
	}     	
	
	public SD_ShohouView Get_first_of_tree__ShohouView()
	{
		SD_ShohouView v = SDV_Helper.Get_first_of_tree__ShohouView(this);
		return v;
	}	
	
	/**
	 * Returns an empty string without a patient or when the contact memo list cannot be read.
	 */
	public String Make_ata_display_string()
	{
		return Make_ata_display_string(m_activePatient);
	}
	
	public static String Make_ata_display_string(Patient patient)
	{
		if(patient == null)
			return "";
		
		// Filled by Get_list_contact_memo, then passed with the phone and address to format the
		// contact block below the patient fields.
		ArrayList list = new ArrayList();
		if(!patient.Get_list_contact_memo(list))
			return "";
		
		return patient.GetName() + "  " + Integer.toString(patient.GetPid()) + "  "
				+ patient.GetSexStringForPatientList() + "  " + patient.GetYomi() + "  " + patient.GetInitial() + "  "
				+ patient.GetBirthday() + "  " + patient.GetRoom() + "  " + patient.GetBed() + "\r\n\r\n"
				+ KarteViewerPanel.ContactLayout.GetString_AllContact(patient.GetTel(), patient.GetAddress(), list);
	}
	
	/**
	 * Returns null without a patient. Otherwise the summary text sits in a white scroll view.
	 */
	public View Make_ata_view_of_dialog()
	{
		if(m_activePatient == null)
			return null;
		
		ScrollView scrollView = new ScrollView(m_context);
		scrollView.setBackgroundColor(Color.WHITE);
		
		String str = Make_ata_display_string();
		int textSize = m_ataDialogTextSize;
		// 90 % of the screen width, so 1152 px on a 1280 px screen.
		int width = (int)(UI_Global.GetScreenWidth(m_context) * 0.9f);
		
		TextView tv = new TextView(m_context);
		scrollView.addView(tv, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		tv.setText(str);
		tv.setTextSize(textSize);
		tv.setTextColor(Color.BLACK);
		
		return scrollView;
	}
	
	/**
	 * Returns null without a patient or without a keika list. The keika view is read-only.
	 */
	public View Make_byo_view_of_dialog()
	{
		if(m_activePatient == null)
			return null;
		if(m_activePatient.Get_list_keika_copy() == null)
			return null;
		
		ScrollView scrollView = new ScrollView(m_context);
		scrollView.setBackgroundColor(Color.WHITE);
		
		int width = (int)(UI_Global.GetScreenWidth(m_context) * 0.9f);
		
		KeikaCollection keikaCollection = m_activePatient.Get_keika_collection();
		SD_KeikaView keikaView = new SD_KeikaView(m_context, keikaCollection);
		scrollView.addView(keikaView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		keikaView.SetWritable(false);
		keikaView.Set_b_locked_condition1(true);
		
		return scrollView;
	}
	
	/**
	 * Both dialogs only offer OK and do nothing when their view could not be built.
	 */
	public void Show_ata_dialog()
	{
		View v = Make_ata_view_of_dialog();
		if(v == null)
			return;
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(m_context);
		dialog.setTitle("\u982d\u66f8").setView(v).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.create().show();
	}
	
	public void Show_byo_dialog()
	{
		View v = Make_byo_view_of_dialog();
		if(v == null)
			return;
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(m_context);
		dialog.setTitle("\u75c5\u540d").setView(v).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.create().show();
	}
	
	/**
	 * Index 0 is the first row of the template dialog.
	 */
	private void ResetTemplateIndex()
	{
		m_idx_template = 0;
	}
	
	/**
	 * Below SS version 49 this check is skipped. Otherwise, if today already holds seven visits,
	 * the error dialog is shown and true tells the caller not to save.
	 */
	private boolean Check_cv_num_pop_warning_skip_saving()
	{
		if(Get_SS_Version() < 49)
			return false;
			
		boolean b_7cv = TodayGetSevenCvisitData();
		if(b_7cv)
		{
			PopWarningDialog7CV_ReturnPrevPanel();
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * OK leaves the panel without saving.
	 */
	private void PopWarningDialog7CV_ReturnPrevPanel()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(m_context);
		dialog.setTitle("Error")
			  .setMessage("There have been 7 records of data for this patient today.")
			  .setPositiveButton("OK",
			  new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int which) {
					  ReturnToPrevPanel();  
				  }
			  });
		dialog.create().show();
	}
	
	private boolean TodayGetSevenCvisitData()
	{
		if(m_activePatient == null)
			return false;
		
		boolean b = m_activePatient.TodayGetSevenCvisitData();
		return b;
	}
	
	private int Get_SS_Version()
	{
		return UI_Global.Get_SS_Version();
	}

	/**
	 * Returns the first template in the buffer, or creates and attaches a new one for the active
	 * patient, so after UnloadTemplate the next load starts from a fresh template.
	 */
	private SD_Template GetTemplate()
	{
		SD_Template templateScrollView = null;
		if(m_templateBufferLayout.HaveTemplate())
			templateScrollView = m_templateBufferLayout.GetTemplate();
		else
		{
			templateScrollView = new SD_Template(m_context, this, m_activePatient);
			m_templateBufferLayout.addView(templateScrollView);
		}
		return templateScrollView;
	}
	
	/**
	 * The old sheet's views are cleared before switching, so the template is rebuilt only from the
	 * tapped sheet.
	 */
	public void On_press_karte_sheet_name_tab(String sheet_name)
	{
		RemoveChildFromTemplate();
		SwitchTemplate(sheet_name);
	}
	
	/**
	 * Only the first template's children are removed; the template itself stays in the buffer.
	 */
	private void RemoveChildFromTemplate()
	{
		if(m_templateBufferLayout.HaveTemplate())
			m_templateBufferLayout.GetTemplate().removeAllViews();
	}
	
	public void RemoveExistingTemplates()
	{
		RemoveChildFromTemplate();
	}
	
	/**
	 * With waiting, a worker thread asks for the visit's top up to six times, 200 ms apart (about
	 * 1 s), and scrolls on the UI thread once the top is above 0. A top of 0 is treated as not yet
	 * known.
	 */
	private void ScrollTemplateToCvisit(SD_Template template, final int cvisit, boolean bWaitForLoad)
	{
		if(!bWaitForLoad)
			ScrollTemplateToCvisit(template, cvisit);
		else
		{
			final SD_Template tempTemplate = template;
			
			// poll until the cvisit has a position, then scroll on the UI thread
			new Thread()
			{
				public void run()
				{
					// Five retries after the first check, with each sleep adding to the wait.
					int maxWaitCount = 5;
					int nCount = 0;
					
					while(tempTemplate != null)
					{
		        		final int top = tempTemplate.GetTopPositionOfCvisit(cvisit); 
		        		// The stop condition is checked before sleeping, so the sixth failed check
		        		// ends the loop without a further sleep.
		        		if(top > 0)
		        		{
		        			((Activity)m_context).runOnUiThread(new Runnable() 
		        			{
		        				@Override
		        				public void run() 
		        				{
		        					ScrollTemplate(0, top);
		        				}
		        			});
		        			
		        			break;
		        		}
		        		else
		        		{
		        			if(nCount >= maxWaitCount)
		        				break;
		        			
		        			try
		        			{
		        				sleep(200);
		        			}
		        			catch(Exception ex)
		        			{}
		        			
		        			nCount++;
		        		}
					}
				}
			}.start();
		}		
	}
	
	/**
	 * Scrolls at once to whatever top the template reports; no template means no scroll.
	 */
	private void ScrollTemplateToCvisit(SD_Template template, final int cvisit)
	{
		if(template == null)
			return;
		
		final int top = template.GetTopPositionOfCvisit(cvisit);
		ScrollTemplate(0, top);
	}
	
	/**
	 * Goes through KarteSheetScrollView.scrollTo, so any vertical restriction still applies.
	 */
	public void ScrollTemplate(int l, int t)
	{
		if(m_templateScrollView != null) 
			m_templateScrollView.scrollTo(l, t);
	}
	
	/**
	 * Rebuilds the tabs from the active visit's sheets (today's comeh for 103) and selects
	 * m_curr_sheet_name. Without a comeh the existing tabs stay.
	 */
	private void SetSheetTabLayout()
	{
		Temp_inf.ISheetTabLayout scrollView = m_sheetTabLayout;
		if(scrollView == null)
			return;   
		
		Comeh comeh = null;
		if(m_activeCvisit == 103)
		{	
			comeh = m_activePatient.GetTodayComeh(); 
		}
		else
			comeh = m_activePatient.GetComeh(m_activeCvisit);
		
		if(comeh == null)
			return;
		
		List<KarteSheet> karteSheetList = comeh.GetKarteSheetList(false);
		int count1 = karteSheetList.size();
		List<String> strList = new LinkedList<String>();
		for(int i = 0; i < count1; ++i) 
		{
			KarteSheet ksht = karteSheetList.get(i);
			
			String str = ksht.GetName();
			strList.add(str);
		}
		
		// All tabs are removed before re-adding, so repeated calls never duplicate them.
		scrollView.RemoveTabs();
		
		int count = strList.size();
		for(int i = 0; i < count; ++i) 
		{
			String s = strList.get(i);
			scrollView.AddTab(s);
		}
		
		scrollView.SetSelectedTab(m_curr_sheet_name);
		
		{
			// The strip is filled either way; the global flag only decides whether it is visible.
			if(UI_Global.m_bShowSheetTabLayout)
				scrollView.Set_visibility(View.VISIBLE);
			else
				scrollView.Set_visibility(View.GONE);
		}
	}
	
	private CvisitButtonLayout m_cvisitButtonLayout;   
	
	/**
	 * Rebuilds the button row from scratch in a fixed order: file actions, a gap, the drawing
	 * tools, another gap, then the test and TR buttons. The ASV, pen-info and TR buttons are then
	 * hidden, so they exist in the row without taking space.
	 */
	private void SetCvisitButtonLayout()
	{
		CvisitButtonLayout layout = m_cvisitButtonLayout;
   		if(layout == null)
   			return;

   		boolean b_multiCvisit = UI_Global.m_bShowMultiCvisitInTemplateMode;
   		
		// Clears the views from any earlier rebuild; the tracking lists in CvisitButtonLayout are
		// not emptied here.
		layout.RemoveButtons();    
		
		layout.AddSaveButton();
		layout.AddAtamakakiButton();
		layout.AddByoumeiButton();
		layout.AddShohouInputButton();
		
		Button asv_button = layout.Add_asv_button();
		layout.Add_space_textview();  
		
		layout.AddArrowIconButton();
		layout.AddSelectViewIconButton();
		layout.AddPenIconButton();
		List<PenButtonHelper.Temp_Pen_Info_Button> button_pen_info_list = layout.Add_list_pen_info_button();
		layout.Add_select_pen_color_button();
		layout.Add_space_textview();

		layout.AddTestButton_01();
		layout.AddTestButton_02();
		Button TR_Switch_Button = layout.Add_TR_Switch_Button();
   
   		// The row is shown again, since Reset hides it through HideCvisitButtonLayout.
   		layout.setVisibility(View.VISIBLE);
		if(asv_button != null)
			asv_button.setVisibility(View.GONE);
		if(button_pen_info_list != null)
		{	
			int len = button_pen_info_list.size();
			for(int i = 0; i < len; ++i)
			{
				PenButtonHelper.Temp_Pen_Info_Button b = button_pen_info_list.get(i);
				b.setVisibility(View.GONE); 
			}
		}
		if(TR_Switch_Button != null)
			TR_Switch_Button.setVisibility(View.GONE);
	}
	
	/**
	 * Both hide methods do nothing when the layout was never created.
	 */
	private void HideSheetTabLayout()
	{
		Temp_inf.ISheetTabLayout layout = m_sheetTabLayout;
		if(layout == null)
			return;
		
		layout.Set_visibility(View.GONE);
	}
	
	private void HideCvisitButtonLayout()
	{
		CvisitButtonLayout layout = m_cvisitButtonLayout;
		if(layout == null)
			return;
		
		layout.setVisibility(View.GONE);
	}
	
	/**
	 * Without tabs the padding is only the title height. With tabs it is 2.25 times the title
	 * height, so 21 becomes 47 and 37 becomes 83.
	 */
	public void AdjustScrollViewPaddingForSheetTabs()
	{
		KarteSheetScrollView scrollView = m_templateScrollView;    
		if(scrollView == null)
			return;

		int title_height = Get_karteSheetTitleHeight();
		if(!UI_Global.m_bShowSheetTabLayout)
		{
			scrollView.setPadding(0, title_height, 0, 0);
		}
		else
		{
			float ratio = (2.25f);
			int top_padding = (int)(title_height * ratio);
			scrollView.setPadding(0, top_padding, 0, 0);
		}
	}	

	/**
	 * Uses the full header sum, so the content starts right under the whole header.
	 */
	public void AdjustScrollViewPadding()
	{
		KarteSheetScrollView scrollView = m_templateScrollView;    
		if(scrollView == null)
			return;

		int topPadding = GetKarteSheetTopPadding();
		scrollView.setPadding(0, topPadding, 0, 0);
	}
	
	
	/**
	 * Stacks the header from the title downward. The tab strip, when shown, takes the next band;
	 * the button row goes under whatever is above it. On a small screen with tabs the strip is at
	 * 21 and the buttons at 47; without tabs the buttons are at 21.
	 */
	public void Adjust_AdditionalLayout__pos_size_vis_or_not()
	{
		int bottomY = 0;
		
		int title_height = Get_karteSheetTitleHeight();
		bottomY += title_height;
		
		boolean b_multiSheet = UI_Global.m_bShowSheetTabLayout;
		boolean b_multiCvisit = UI_Global.m_bShowMultiCvisitInTemplateMode;
		
		if(m_sheetTabLayout != null)
		{	
			if(b_multiSheet)
			{
				m_sheetTabLayout.Set_visibility(View.VISIBLE);
				
				int nh = Get_sheetTabLayoutHeight();
				m_sheetTabLayout.Set_lp_topMargin(bottomY); 
				m_sheetTabLayout.Set_lp_width(ViewGroup.LayoutParams.MATCH_PARENT);
				m_sheetTabLayout.Set_lp_height(nh);
				
				bottomY += nh;
			}
			else
				m_sheetTabLayout.Set_visibility(View.GONE);
		}
		// The button row is always made visible here, whatever the flags say.
		if(m_cvisitButtonLayout != null)
		{
			m_cvisitButtonLayout.setVisibility(View.VISIBLE);
			{	
				int nh = Get_cvisitButtonLayoutHeight();
				
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) m_cvisitButtonLayout.getLayoutParams();
				{
					params.topMargin = bottomY;
					params.width = ViewGroup.LayoutParams.MATCH_PARENT;
					params.height = nh;
				}
			}
		}
	}
	
	/**
	 * These wrappers do nothing when the button row was never created.
	 */
	private void Set_b_enabled__CvisitButtonLayout_new_input_cvisit_past_record__buttons(boolean b)
	{
		if(m_cvisitButtonLayout == null)
			return;
		m_cvisitButtonLayout.Set_b_enabled__new_input_cvisit_past_record__buttons(b);
	}
	
	private void Set_n_rgb_to_list_button_pen_info__CvisitButtonLayout(int nRgb)
	{
		if(m_cvisitButtonLayout == null)
			return;
		m_cvisitButtonLayout.Set_n_rgb_to_list_button_pen_info(nRgb);
	}
	
	private void Set_n_rgb_to_pen_setting_button__CvisitButtonLayout(int nRgb)
	{
		if(m_cvisitButtonLayout == null)
			return;
		m_cvisitButtonLayout.Set_n_rgb_to_pen_setting_button(nRgb);
	}
	
	private void Set_n_pen_width_to_pen_setting_button__CvisitButtonLayout(int width)
	{
		if(m_cvisitButtonLayout == null)
			return;
		m_cvisitButtonLayout.Set_n_pen_width_to_pen_setting_button(width);
	}
	
	private int m_minVitalNameWidth;
		
	/**
	 * Always true, so SetLayoutParamForTemplateBufferLayout always resizes the buffer.
	 */
	public boolean Is_template_width_follow_union_comeh_view_width()
	{
		return true;  
	}
	
	/**
	 * The zoom factor is pushed again to each template after views have been copied and applied.
	 */
	@Override
	public void On_after_CopyApplyView()
	{
		Update_zoomfactor_to_list_template();
	}  
	
	private void Update_zoomfactor_to_list_template()
	{
		List<SD_Template> template_list = GetTemplateList();
		if(template_list == null)
			return;
		int nc = template_list.size();
		for(int i = 0; i < nc; ++i)
		{
			SD_Template t = template_list.get(i);
			if(t == null)
				continue;
			t.SetZoomFactor(m_zoomFactor);
		}
	}

	/**
	 * The pen edited by the colour dialog, created on first use as a copy of the default pen.
	 */
	private FreeDrawHelper.TempPenInfo m_pen_info__pen_setting_button = null;
	/**
	 * The pen used for drawing. Once created it is never replaced; Set_pen_info_selected copies
	 * new values into it.
	 */
	private FreeDrawHelper.TempPenInfo m_pen_info_selected = null;
	
	/**
	 * Arrow mode: view selection off with a forced defocus broadcast, then free draw off, which
	 * also re-enables scrolling and the navigation buttons.
	 */
	public void On_arrow_icon_button_click()
	{
		Disable_view_selection(false, true, true);
		Disable_create_freedraw(true);
	}
	
	/**
	 * Switches the global button-shape setting, then redraws every shoken view in this panel's
	 * tree.
	 */
	private void Callback_onClick_TestButton_01()
	{
		UI_Global.Test_switch_using_button_shape();
		
		List<Temp_inf.IShokenView> list = new ArrayList<Temp_inf.IShokenView>();
		SDV_Helper.SDV_ViewTree_Helper.Get_list_sdv_shoken_in_viewtree(list, this);
		
		int len = list.size();
		for(int i = 0; i < len; ++i)
		{
			Temp_inf.IShokenView s = list.get(i);
			s.Update_part_appearance();
		}
	}
	
	/**
	 * Sets both flags to the negation of "both true": if both were true, both become false;
	 * otherwise both become true. The new value is then applied by re-sending the zoom factor to
	 * the templates.
	 */
	private void Callback_onClick_TestButton_02()
	{
		boolean b_relayout_monshin_01 = UI_Global.m_b_relayout_monshin_view_if_it_is_child_view_of_comeh_view__template_mode;
		boolean b_shoken_fill_parent = UI_Global.m_b_shoken_view_fill_parent_monshin_view__template_mode;
		
		b_shoken_fill_parent = b_relayout_monshin_01 = !(b_relayout_monshin_01&&b_shoken_fill_parent);
		
		UI_Global.m_b_shoken_view_fill_parent_monshin_view__template_mode = b_relayout_monshin_01;
		UI_Global.m_b_relayout_monshin_view_if_it_is_child_view_of_comeh_view__template_mode = b_shoken_fill_parent;
	
		Update_zoomfactor_to_list_template();
	}
	
	/**
	 * Refreshes every test result view in this panel's tree.
	 */
	private void Callback_onClick_TR_Switch_Button()
	{
		List<SD_TestResultView> list = new ArrayList<SD_TestResultView>();
		SDV_Helper.SDV_ViewTree_Helper.Get_list_sdv_test_result_in_viewtree(list, this);

		int len = list.size();
		for(int i = 0; i < len; ++i)
		{
			SD_TestResultView t = list.get(i);
			t.Update_view_by_display_mode();
		}
	}	
	
	/**
	 * Free draw is switched off first, with the buttons enabled, then selection is enabled, which
	 * disables them again. If ondoban is showing, selection is refused and the buttons stay
	 * enabled.
	 */
	public void On_select_view_icon_button_click()
	{
		Disable_create_freedraw(false);
		Enable_view_selection(true);
	}
	
	
	/**
	 * Selection is switched off without changing the buttons, then free draw is turned on, which
	 * disables them unless ondoban blocks it.
	 */
	public void On_pen_icon_button_click()
	{
		Disable_view_selection(false, true, true);
		Enable_create_freedraw(true);
	}

	/**
	 * The clicked button's pen becomes the selected pen.
	 */
	public void On_pen_info_button_click(PenButtonHelper.Temp_Pen_Info_Button b)
	{	
		if(b == null)
			return;
		
		Set_pen_info_selected(b.Get_pen_info());
	}
	
	
	/**
	 * Opens the colour dialog with the setting pen's current width and colour; the results come
	 * back through ColorSelectable_01.
	 */
	public void On_pen_setting_button_click(PenButtonHelper.Temp_Pen_Setting_Button b)
	{	
		int nWidth = Get_pen_width__pen_setting_button();
		int nRgb = Get_pen_color__pen_setting_button();
		
		ColorSelectable_01 colorSelectable = Get_ColorSelectable_01();
		ColorHelper.Pop_color_select_dialog(m_context, nWidth, nRgb, colorSelectable);
	}  	
	
	/**
	 * bUpdateButton refreshes the setting button, and bApply copies the whole setting pen into the
	 * selected pen.
	 */
	public void Select_pen_width_from_pen_dialog(int nWidth, boolean bUpdateButton, boolean bApply)
	{
		Set_pen_width__pen_setting_button(nWidth, bUpdateButton);
		
		if(bApply)
			Apply_pen_setting_to_pen_selected();
	}	
	
	public void Select_pen_color_from_pen_dialog(int nRgb, boolean bUpdateButton, boolean bApply)
	{
		Set_pen_color__pen_setting_button(nRgb, bUpdateButton);
		
		if(bApply)
			Apply_pen_setting_to_pen_selected();
	}
	
	/**
	 * Both values are set without applying, then applied once.
	 */
	public void Select_pen_from_pen_dialog(int nWidth, int nRgb)
	{
		Select_pen_width_from_pen_dialog(nWidth, true, false);
		Select_pen_color_from_pen_dialog(nRgb, true, false);
		Apply_pen_setting_to_pen_selected();
	}
	
	/**
	 * Copies the entire setting pen, not only the value just changed.
	 */
	private void Apply_pen_setting_to_pen_selected()
	{
		Set_pen_info_selected(Get_pen_info__pen_setting_button());
	}

	private ColorSelectable_01 m_color_selectable_01;
	
	/**
	 * Created once and reused, so every colour dialog reports to the same adapter.
	 */
	private ColorSelectable_01 Get_ColorSelectable_01()
	{
		if(m_color_selectable_01 == null)
			m_color_selectable_01 = new ColorSelectable_01(this);
		return m_color_selectable_01;
	}	
    
    /**
     * Returns false without changing anything while ondoban is showing. Otherwise scrolling is
     * turned off and selection is enabled on every comeh view under this panel.
     */
    private boolean Enable_view_selection(boolean bUpdateButtons)
	{	
    	boolean b = IsShowingOndoban();
    	if(b)
    		return false;
		
    	Enable_view_selection_impl();
		
    	if(bUpdateButtons)
    		Set_b_enabled__CvisitButtonLayout_new_input_cvisit_past_record__buttons(false); 
		return true;   
	}
    
    private void Enable_view_selection_impl()
    {
    	Set_scroll_enabled(false);
    	SDV_Helper.Set_b_enable__view_selection__to_all_sd_comeh_view__on_or_under_this_view(this, true, true);
    }
    
    /**
     * bUpdateButtons re-enables navigation, and bBroadcastDefocus drops the focus from every view,
     * forced when bForce is set.
     */
    private void Disable_view_selection(boolean bUpdateButtons, boolean bBroadcastDefocus, boolean bForce)
    {
    	Disable_view_selection_impl();
    	
    	if(bUpdateButtons)
    		Set_b_enabled__CvisitButtonLayout_new_input_cvisit_past_record__buttons(true);    	

    	if(bBroadcastDefocus)
    		SDV_Helper.Broadcast_all_sd_comehview__Defocus_all_sd_view(this, bForce);
    }
    
    private void Disable_view_selection_impl()
    {
    	Set_scroll_enabled(true);
    	SDV_Helper.Set_b_enable__view_selection__to_all_sd_comeh_view__on_or_under_this_view(this, false, true);
    }
	
	/**
	 * Refused while ondoban is showing. Otherwise scrolling stops, drawing gestures are enabled
	 * and the drawing boards are shown.
	 */
	private boolean Enable_create_freedraw(boolean bUpdateButtons)
	{	
    	boolean b = IsShowingOndoban();
    	if(b)
    		return false;
		
    	Enable_create_freedraw_impl();
		
    	if(bUpdateButtons)
    		Set_b_enabled__CvisitButtonLayout_new_input_cvisit_past_record__buttons(false); 
    	
		return true;
	}	
	
	private void Enable_create_freedraw_impl()
	{     	  	
		Set_scroll_enabled(false);
    	
    	{
    		SDV_Helper.Set_b_enable_gesture_for_freedraw__to_all_sd_comeh_view__under_kartesheetpanel(this, true, true);
    		SDV_Helper.Show_fd_board_view__for_all_sd_comeh_view__under_kartesheetpanel(this); 
    	}
	}
    
    /**
     * The reverse of enabling: scrolling resumes, drawing gestures stop and the boards are hidden.
     */
    private void Disable_create_freedraw(boolean bUpdateButtons)
    {		
    	Disable_create_freedraw_impl();

    	if(bUpdateButtons)
    		Set_b_enabled__CvisitButtonLayout_new_input_cvisit_past_record__buttons(true);
    }
    
    private void Disable_create_freedraw_impl()
    {
    	Set_scroll_enabled(true);
    	
		SDV_Helper.Set_b_enable_gesture_for_freedraw__to_all_sd_comeh_view__under_kartesheetpanel(this, false, true);
		SDV_Helper.Hide_fd_board_view__for_all_sd_comeh_view__under_kartesheetpanel(this);
    }
    
    /**
     * A null pen is ignored. Otherwise it is passed to Copy_property_from_1_to_2 with the selected
     * pen as the second argument.
     */
    private void Set_pen_info_selected(FreeDrawHelper.TempPenInfo pen_info)
    {
    	if(pen_info == null)
    		return;
    	
    	FreeDrawHelper.TempPenInfo pen_o = pen_info;
    	FreeDrawHelper.TempPenInfo pen_i = Get_pen_info_selected();
    	FreeDrawHelper.TempPenInfo.Copy_property_from_1_to_2(pen_o, pen_i);
    }
    
	public FreeDrawHelper.TempPenInfo Get_pen_info_selected()
	{
		if(m_pen_info_selected == null)
			m_pen_info_selected = new FreeDrawHelper.TempPenInfo();
		return m_pen_info_selected;
	}
	
	
	/**
	 * Created on first use from FreeDrawHelper's default pen.
	 */
	private FreeDrawHelper.TempPenInfo Get_pen_info__pen_setting_button()
	{
		if(m_pen_info__pen_setting_button == null)
			m_pen_info__pen_setting_button = FreeDrawHelper.TempPenInfo.Get_default_pen_copy();
		return m_pen_info__pen_setting_button;
	}	
	
	private int Get_pen_width__pen_setting_button()
	{
		FreeDrawHelper.TempPenInfo pen = Get_pen_info__pen_setting_button();
		int nWidth = pen.Get_pen_width();
		return nWidth;
	}
	
	private int Get_pen_color__pen_setting_button()
	{
		FreeDrawHelper.TempPenInfo pen = Get_pen_info__pen_setting_button();
		int nRgb = pen.Get_pen_color();
		return nRgb;
	}	
	
    
    /**
     * The pen's value changes first; the button is updated only when asked.
     */
    private void Set_pen_width__pen_setting_button(int nWidth, boolean bUpdateButton)
    {
    	FreeDrawHelper.TempPenInfo pen_info = Get_pen_info__pen_setting_button();
    	pen_info.Set_pen_width(nWidth);
    	
    	if(bUpdateButton)
    		Set_n_pen_width_to_pen_setting_button__CvisitButtonLayout(nWidth);
    }
    
    private void Set_pen_color__pen_setting_button(int nRgb, boolean bUpdateButton)
    {
    	FreeDrawHelper.TempPenInfo pen_info = Get_pen_info__pen_setting_button();
    	pen_info.Set_pen_color(nRgb);
    	
    	if(bUpdateButton)
    		Set_n_rgb_to_pen_setting_button__CvisitButtonLayout(nRgb);
    }
    
    private static void Set_b_frame__FrameButton01_of_ksp(PenButtonHelper.FrameButton01 b, boolean b_frame, boolean b_do_now)
    {
    	PenButtonHelper.FrameButton01.Set_b_frame__FrameButton01(b, b_frame, b_do_now);
    }
    
    private static void Set_b_frame__FrameButton01_of_ksp(PenButtonHelper.FrameButton01 b, boolean b_frame)
    {
    	PenButtonHelper.FrameButton01.Set_b_frame__FrameButton01(b, b_frame);
    }    
    
    /**
     * Returns early when the state already matches. Because Is_scroll_enabled reports false
     * without a scroll view, disabling with no scroll view returns before the null check.
     */
    public void Set_scroll_enabled(boolean b)
	{
    	boolean b_curr_enable_scroll = Is_scroll_enabled();
    	if(b_curr_enable_scroll == b)
    		return; 
    	
    	KarteSheetScrollView sv = m_templateScrollView;
    	if(sv == null)
    		return;    		
    	sv.Set_b_enable_scrolling(b);
	}
    
    public boolean Is_scroll_enabled()
    {
    	KarteSheetScrollView sv = m_templateScrollView;
    	if(sv == null)
    		return false;
    	
    	return sv.Get_b_enable_scrolling();
    }     	
    
	/**
	 * Both delegate to the scroll view and do nothing without one.
	 */
	public void Restrict_vertical_scrolling(int scroll_y)
	{
		if(m_templateScrollView == null)
			return;
		m_templateScrollView.Restrict_vertical_scrolling(scroll_y);
	}
	
	public void Undo_restrict_vertical_scrolling()
	{
		if(m_templateScrollView == null)
			return;
		m_templateScrollView.Undo_restrict_vertical_scrolling();
	}
	
	/**
	 * 103 is the value LoadTodayDataToShow stores for today's sheet.
	 */
	public boolean Is_active_cvisit_today_cvisit()
	{
		return m_activeCvisit == 103;
	}
	
	public boolean Is_showing_today_cvisit()
	{
		return Is_active_cvisit_today_cvisit();
	}
	
	/**
	 * If any test result view has an invalid time or value, a warning is shown for the first one
	 * and nothing is updated. Otherwise the kov value and data of every test result view in this
	 * panel are updated before returning true.
	 */
	public boolean Check__trv_invalid__pop_warning__update_kov_data__and_then__return_valid_or_not()
	{
		boolean b_valid;
		if(SDV_TR_Sub.TestResultView_Helper.Is_any_sd_trv__time_or_value_invalid__in_view_hierarchy(this))
		{
			SDV_TR_Sub.TestResultView_Helper.Check_if_any_trv_with_invalid_time_or_value__and__pop_warning__for_first_trv(this);
			b_valid = false;
		}
		else
		{
			SDV_TR_Sub.TestResultView_Helper.Update_all_sd_trv__kov_and_data__in_view_hierarchy(this);
			b_valid = true;
		}
		return b_valid;
	}
	
	@Override
	public View Get_view_instance()
	{
		return this;
	}
	
	/**
	 * Listener for a list-box item's name area: a press closes every editor and the keyboard, and
	 * all handlers return false so the name view still gets the touch.
	 */
	private class OnTouchListener_VitalListBoxItemNameLayout
	implements OnTouchListener, GestureDetector.OnGestureListener
	{
		private GestureDetector gestureScanner;
		
		public OnTouchListener_VitalListBoxItemNameLayout(SD_KensaKekkaView.ListBoxItem.NameLayout listBox)
		{
			gestureScanner = new GestureDetector(this);
		}
		
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			
			gestureScanner.onTouchEvent(event);
			
			return false;
		}

		/**
		 * The same cleanup as a press on the sheet.
		 */
		@Override
		public boolean onDown(MotionEvent arg0) {
			
			HideListBoxAndListView();
			
			Handle_onDown_01();
			
			return false;
		}

		@Override
		public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
				float arg3) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent arg0) {
		}

		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
				float arg3) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent arg0) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			return false;
		}
	}
	
	/**
	 * The red bars drawn above and below the control being edited. They are created on first use
	 * and attached again whenever they have lost their parent.
	 */
	private VitalInputPanel.FrameTextView m_focusFrame1, m_focusFrame2; 
	
	/**
	 * A new bar starts hidden; ShowFocusFrame makes it visible and sets its top margin.
	 */
	private TextView GetTopFocusFrame()
	{
		if(m_focusFrame1 == null) 
		{
			m_focusFrame1 = new VitalInputPanel.FrameTextView(m_context);
			m_focusFrame1.setBackgroundColor(Color.RED);
			addView(m_focusFrame1, 
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
													m_focusFrameHeight));
			m_focusFrame1.setVisibility(View.GONE);
		}
		else if(m_focusFrame1.getParent() == null)
		{
			addView(m_focusFrame1, 
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
													m_focusFrameHeight));
		}
		
		return m_focusFrame1;
	}
	
	/**
	 * Bar height in pixels. The top bar is placed this far above the control.
	 */
	private int m_focusFrameHeight = 5;
	
	private TextView GetBottomFocusFrame()
	{
		if(m_focusFrame2 == null) 
		{
			m_focusFrame2 = new VitalInputPanel.FrameTextView(m_context);
			m_focusFrame2.setBackgroundColor(Color.RED);
			addView(m_focusFrame2, 
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
													m_focusFrameHeight));
			m_focusFrame2.setVisibility(View.GONE);
		}
		else if(m_focusFrame2.getParent() == null)
		{
			addView(m_focusFrame2, 
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
													m_focusFrameHeight));
		}
		
		return m_focusFrame2;
	}
	
	/**
	 * The getters run first, so this can create the bars just to hide them. The shared edit state
	 * is reset too.
	 */
	public void HideFocusFrame()
	{
		GetTopFocusFrame().setVisibility(View.GONE);
		GetBottomFocusFrame().setVisibility(View.GONE);
		ResetEditInfo();
	}
	
	/**
	 * Pool of list boxes reused by GetTempListBox. Boxes are only hidden, never removed.
	 */
	private List<SD_KensaKekkaView.VitalListBox> m_bufList = new LinkedList<SD_KensaKekkaView.VitalListBox>();
	
	
	/**
	 * Listener on one digit row of a list box. A tap closes that box and writes the row's text
	 * into the control bound to the box.
	 */
	private class OnTouchListener_VitalListBoxTextView 
	implements OnTouchListener, GestureDetector.OnGestureListener
	{ 
		private SD_KensaKekkaView.DigitTextView m_digitTextView;
		private SD_KensaKekkaView.VitalListBox m_listBox;
		private GestureDetector gestureScanner;
	    
	    public OnTouchListener_VitalListBoxTextView(SD_KensaKekkaView.DigitTextView digitTextView, SD_KensaKekkaView.VitalListBox listBox)
	    {
	    	m_digitTextView = digitTextView;
	    	m_listBox = listBox;
	    	gestureScanner = new GestureDetector(this);
	    }
	    
	    /**
	     * The detector's result is returned, so the row consumes every touch it reports.
	     */
	    @Override
	    public boolean onTouch(View arg0, MotionEvent event) 
	    { 
	    	return gestureScanner.onTouchEvent(event);
	    }
	    
	    @Override
	    public boolean onDown(MotionEvent e)
	    {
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
	    public void onShowPress(MotionEvent e)
	    {
	    }
	    
	    /**
	     * The box is hidden first, and the focus bars go only when no other box is still visible.
	     * Then "-" clears the control's value, and any other text goes to
	     * SetDigitAndUpdateLeadingZeros. Errors are printed and the tap still counts as handled.
	     */
	    @Override
	    public boolean onSingleTapUp(MotionEvent e)  
	    {  
	    	try
	    	{
	    		if(m_listBox == null)
	    		{
	    			Exception exception = new Exception("m_listBox == null");
	    			throw exception;  
	    		}
	    		
				m_listBox.setVisibility(View.GONE);
			
				// Counted after this box has been hidden, so a count of 0 means it was the last
				// one open.
				int currentVisibleLIstBoxCount = CountVisibleListBox();
				
				if(currentVisibleLIstBoxCount == 0)
				{
					HideFocusFrame(); 
				}
				
				SD_KensaKekkaView.VitalListControl listControl = m_listBox.GetListControl(); 	
				if(listControl == null)
				{
					Exception exception = new Exception("listControl == null");
					throw exception;
				}
				
				// The row text is cast to String, which holds only when getText returns a String.
				String curTextViewValue = (String)m_digitTextView.getText();
				if (curTextViewValue != null && curTextViewValue.equals("-"))
					listControl.SetNullValue();
				else
					listControl.SetDigitAndUpdateLeadingZeros(curTextViewValue);
				
				listControl.invalidate();
	    	}
	    	catch(Exception ex)
	    	{
	    		ex.printStackTrace();
	    	}
	    	
	    	return true;
	    }
	}	
	
}
