package com.jalvaza.androidDrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaza.androidDrs.SD_Helper.ScKov_Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout for a shoken view that implements the gesture callbacks itself and holds the writable
 * flag and text size used by its parts.
 */
public class SD_ShokenView extends RelativeLayout implements GestureDetector.OnGestureListener, SD_View, Temp_inf.IShokenView
{
	private boolean m_bWritable;
	private Context m_context;
	private int m_textSize;

	public static class SDV_Shoken_Helper
	{
		/**
		 * Sets the button-shape flag on every ShokenCheckBox below view. A null view does nothing.
		 */
		private static void Switch_all_cb__b_use_button_shape(SD_ShokenView view, boolean bUseButtonShape)
		{
			if (view == null)
				return;
			ArrayList<ShokenCheckBox> list = new ArrayList<>();
			if (!Get_list_shoken_cb(view, list))
				return;
			Switch_all_cb__b_use_button_shape(list, bUseButtonShape);
		}

		private static void Switch_all_cb__b_use_button_shape(List<ShokenCheckBox> list, boolean bUseButtonShape)
		{
			if (list == null)
				return;
			int size = list.size();
			for (int i = 0; i < size; i++)
			{
				list.get(i).Set_b_use_button_shape(bUseButtonShape, true);
			}
		}

		private static void Switch_all_rd__b_use_button_shape(SD_ShokenView view, boolean bUseButtonShape)
		{
			if (view == null)
				return;
			ArrayList<ShokenRadioButton> list = new ArrayList<>();
			if (!Get_list_shoken_rd(view, list))
				return;
			Switch_all_rd__b_use_button_shape(list, bUseButtonShape);
		}

		private static void Switch_all_rd__b_use_button_shape(List<ShokenRadioButton> list, boolean bUseButtonShape)
		{
			if (list == null)
				return;
			int size = list.size();
			for (int i = 0; i < size; i++)
			{
				list.get(i).Set_b_use_button_shape(bUseButtonShape, true);
			}
		}

		private static boolean Get_list_shoken_cb(SD_ShokenView view, List<ShokenCheckBox> list)
		{
			return Get_list_shoken_cb_impl(view, list);
		}

		// collects every ShokenCheckBox found in the view tree below view
		private static boolean Get_list_shoken_cb_impl(View view, List<ShokenCheckBox> list)
		{
			// A null list returns false so callers skip the update. A null view adds nothing but
			// still counts as success.
			if (list == null)
				return false;
			if (view == null)
				return true;
			// A matching box is added and its own children are not searched. A box nested inside
			// another ShokenCheckBox is never collected.
			if (view instanceof ShokenCheckBox)
			{
				list.add((ShokenCheckBox) view);
				return true;
			}
			if (view instanceof ViewGroup)
			{
				ViewGroup group = (ViewGroup) view;
				int childCount = group.getChildCount();
				for (int i = 0; i < childCount; i++)
				{
					// False can only come from a null list, which the first call already rules
					// out. Once started, the walk therefore always finishes.
					if (!Get_list_shoken_cb_impl(group.getChildAt(i), list))
						return false;
				}
				return true;
			}
			return true;
		}

		private static boolean Get_list_shoken_rd(SD_ShokenView view, List<ShokenRadioButton> list)
		{
			return Get_list_shoken_rd_impl(view, list);
		}

		// collects every ShokenRadioButton found in the view tree below view
		private static boolean Get_list_shoken_rd_impl(View view, List<ShokenRadioButton> list)
		{
			if (list == null)
				return false;
			if (view == null)
				return true;
			// Same rules as the check box walk. Radio buttons nested inside a ShokenRadioButton
			// are not collected.
			if (view instanceof ShokenRadioButton)
			{
				list.add((ShokenRadioButton) view);
				return true;
			}
			if (view instanceof ViewGroup)
			{
				ViewGroup group = (ViewGroup) view;
				int childCount = group.getChildCount();
				for (int i = 0; i < childCount; i++)
				{
					if (!Get_list_shoken_rd_impl(group.getChildAt(i), list))
						return false;
				}
				return true;
			}
			return true;
		}

		/**
		 * True only for a RadioButtonView or CheckBoxView drawn in button shape. Any other type,
		 * including null, gives false.
		 */
		private static boolean Is_use_shoken_width_for_shoken_part(Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView view)
		{
			if (view instanceof RadioButtonView)
			{
				if (((RadioButtonView) view).Get_b_use_button_shape())
					return true;
			}
			else if (view instanceof CheckBoxView && ((CheckBoxView) view).Get_b_use_button_shape())
			{
				return true;
			}
			return false;
		}

		/**
		 * A null view gives false without asking ScKov_Helper.
		 */
		private static boolean Is_kov_shoken__child_kov_of_kov_monshin(SD_ShokenView view)
		{
			if (view == null)
				return false;
			return ScKov_Helper.ScKov_Helper_02.Is_child_kov_of_kov_monshin(view.Get_kovShoken());
		}

		public static void Set_cb_padding_type1(CheckBox cb)
		{
			if (cb == null)
				return;
			// Sets only the left padding. Top, right and bottom are reset to 0, overwriting any
			// padding set earlier.
			cb.setPadding(UI_Global.Get_shokenCheckBoxPadding(cb), 0, 0, 0);
		}

		public static void Set_rd_padding_type1(RadioButton rd)
		{
			if (rd == null)
				return;
			rd.setPadding(UI_Global.Get_shokenRadioButtonPadding(rd), 0, 0, 0);
		}
	}
	
	public static class DatePartView extends LinearLayout implements Temp_inf.I_SDV_Shoken_Part.IShokenPartView
	{
		private Date_text_view_of_date_part m_dateTextView;
		private Context m_context;
		private Activity m_parentActivity;
		private Temp_inf.I_SDV_Shoken_Part.IShokenListItem m_parentListItem;
		
		private Shoken.DatePartData m_datePartData;
		private int m_textSize;
		
		private boolean m_bWritable=true;
		
		/**
		 * The context must be an Activity, or this cast throws ClassCastException.
		 */
		public DatePartView(Context context, String displayText, int textSize)
		{
			super(context);
			m_context=context;
			m_parentActivity = (Activity)context;
			Init(context, displayText, textSize);
		}

		public void Init(Context context, String displayText, int textSize)
		{
			m_textSize = textSize;
			setOrientation(LinearLayout.HORIZONTAL);
			setClickable(true);

			InitializeControl(context, displayText);
		}
		
		private void InitializeControl(Context context, String displayText)
		{
			m_dateTextView = new Date_text_view_of_date_part(context);
			this.addView(m_dateTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			m_dateTextView.setBackgroundColor(Color.TRANSPARENT);
			m_dateTextView.setTextColor(Color.BLACK);
			m_dateTextView.setTextSize(m_textSize);
			m_dateTextView.setText(displayText);

			int top_padding = SDV_Shoken_Helper_02.Get_top_padding_DatePartView(context);
			int bottom_padding = SDV_Shoken_Helper_02.Get_bottom_padding_DatePartView(context);
			// Only vertical padding is set. Left and right are forced to 0.
			m_dateTextView.setPadding(0, top_padding, 0, bottom_padding);
		}
		
		/**
		 * Only hands the data to the text view. The shown text stays as the constructor's
		 * displayText until OK is pressed in the date dialog.
		 */
		public void SetDatePartData(Shoken.DatePartData datePartData)
		{
			m_datePartData = datePartData;
			Set_DatePartData_to_DateTextView(datePartData);
		}
		
		public void Set_DatePartData_to_DateTextView(Shoken.DatePartData datePartData)
		{
			if (m_dateTextView == null)
				return;
			m_dateTextView.Set_DatePartData(datePartData);
		}

		@Override
		public	void	SetFontSize(int fontSize)
		{
			m_textSize=fontSize;
			if (m_dateTextView!=null)
			{
				m_dateTextView.setTextSize(m_textSize);
			}
		}
		
		@Override
		public boolean IsChildPartOfListItem()
		{
			// Without date data the part reports defaults: not a child of a list item, an empty
			// name and index -1.
			if (m_datePartData==null)
			{
				return false;
			}
			return m_datePartData.IsChildPartOfListItem();
		}

		@Override
		public String GetPartName()
		{
			if (m_datePartData==null)
			{
				return "";
			}
			return m_datePartData.GetPartName();
		}

		@Override
		public int GetPartIndex()
		{
			if (m_datePartData==null)
			{
				return -1;
			}
			return m_datePartData.GetPartIndex();
		}

		@Override
		public Shoken.ShokenPartData GetShokenPartData()
		{
			return m_datePartData;
		}

		@Override
		public void SetWritable(boolean bWritable)
		{
			m_bWritable = bWritable;
		}

		@Override
		public boolean IsWritable()
		{
			return m_bWritable;
		}

		@Override
		public Temp_inf.I_SDV_Shoken_Part.IShokenListItem GetParentListItem()
		{
			return m_parentListItem;
		}

		@Override
		public void SetParentListItem(Temp_inf.I_SDV_Shoken_Part.IShokenListItem item)
		{
			m_parentListItem = item;
		}

		/**
		 * The listener is ignored, so date edits made through the dialog are not reported through
		 * it.
		 */
		@Override
		public void Set_listener_OnShokenPartChange(Temp_listener.IOnShokenPartChangeListener listener)
		{
		}

		@Override
		public void Set_visibility(int visibility)
		{
			setVisibility(visibility);
		}

		@Override
		public int Get_visibility()
		{
			return getVisibility();
		}

		@Override
		public boolean GetIsModified()
		{
			// Always false, even after a date is changed through the dialog.
			return false;
		}

		@Override
		public String Get_debug_info_01()
		{
			return null;
		}


	}
	
	/**
	 * Builds the year, month, day, hour and minute dialog for a date part. The layout builders
	 * replace the five EditText fields on every call, so the getters and setters always work on
	 * the most recently built dialog.
	 */
	private static class DialogView_helper_obj__modify_date_part
	{
		private Context m_context;
		private EditText m_ed_year;
		private EditText m_ed_month;
		private EditText m_ed_day;
		private EditText m_ed_hour;
		private EditText m_ed_min;
		
    	private TempCombo.TempCombo_ymdhms m_ymdhms;
		
		private DialogView_helper_obj__modify_date_part(Context context)
		{
			m_context	=	context;
		}
		
		private	View	Make_dialog_view__modify_date_part(Context context)
		{
	    	LinearLayout ll = new LinearLayout(context);
	    	ll.setOrientation(LinearLayout.VERTICAL);
	    	ll.setBackgroundColor(Color.WHITE);
	    	ll.addView(Make_layout1_ymd(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    	ll.addView(Make_layout1_hm(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    	return ll;
		}
		
		/**
		 * Accepts digits only, with no sign and no decimal point. Input is capped at len_ems
		 * characters and the field is len_ems ems wide, e.g. 2 allows "12" but not "123".
		 */
		private EditText		Make_new_edit_text(int len_ems)
		{
			EditText ret = new EditText(m_context);
			ret.setTextColor(Color.BLACK);
			ret.setKeyListener(new DigitsKeyListener(false, false));
			ret.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len_ems)});
			ret.setEms(len_ems);
			return ret;
		}
		
		private LinearLayout Make_layout1_ymd()
		{
			LinearLayout ret = new LinearLayout(m_context);
			ret.setOrientation(LinearLayout.HORIZONTAL);
			// The year field is a plain EditText, with no digit key listener and no length cap,
			// unlike the other four fields.
			m_ed_year = new EditText(m_context);
			ret.addView(m_ed_year);
			TextView t0_year = new TextView(m_context);
			ret.addView(t0_year);
			t0_year.setTextColor(Color.BLACK);
			t0_year.setBackgroundColor(Color.WHITE);
			t0_year.setText("年");
			m_ed_month = Make_new_edit_text(2);
			ret.addView(m_ed_month);
			TextView t1_month = new TextView(m_context);
			ret.addView(t1_month);
			t1_month.setTextColor(Color.BLACK);
			t1_month.setBackgroundColor(Color.WHITE);
			t1_month.setText("月");
			m_ed_day = Make_new_edit_text(2);
			ret.addView(m_ed_day);
			TextView t1_day = new TextView(m_context);
			ret.addView(t1_day);
			t1_day.setTextColor(Color.BLACK);
			t1_day.setBackgroundColor(Color.WHITE);
			t1_day.setText("日");
			return ret;
		}
		
		private LinearLayout Make_layout1_hm()
		{
			LinearLayout ret = new LinearLayout(m_context);			
			ret.setOrientation(LinearLayout.HORIZONTAL);
			m_ed_hour = Make_new_edit_text(2);
			ret.addView(m_ed_hour);
			TextView t1_hour = new TextView(m_context);
			ret.addView(t1_hour);
			t1_hour.setTextColor(Color.BLACK);
			t1_hour.setBackgroundColor(Color.WHITE);
			t1_hour.setText("時");
			m_ed_min = Make_new_edit_text(2);
			ret.addView(m_ed_min);
			TextView t1_min = new TextView(m_context);
			ret.addView(t1_min);
			t1_min.setTextColor(Color.BLACK);
			t1_min.setBackgroundColor(Color.WHITE);
			t1_min.setText("分");
			
			return ret;
		}
		
		private void Set_ymdhms(TempCombo.TempCombo_ymdhms ymdhms)
		{
    		Set_ymdhms(ymdhms.m_year, ymdhms.m_month, ymdhms.m_day, ymdhms.m_hour, ymdhms.m_min);
		}
		
		private void Set_ymdhms(int year, int month, int day, int hour, int min)
		{
			Set_year(year);
			Set_month(month);
			Set_day(day);
			Set_hour(hour);
			Set_min(min);
		}
		
		private boolean Get_ymdhms(TempCombo.TempCombo_ymdhms ymdhms)
		{
			if (ymdhms==null)
				return false;
			// Seconds are always written as 0, so any seconds held before are dropped when OK is
			// pressed.
			ymdhms.Set_ymdhms(Get_year(), Get_month(), Get_day(), Get_hour(), Get_min(), 0);
			return true;
		}
		
		private void Set_year(int year)
		{
			// Written without zero padding, so 5 shows as "5". A length filter set on the field
			// also applies to setText, so a value longer than the field's limit is cut, e.g. 123
			// in a two-digit field.
			String text=Integer.toString(year);
			m_ed_year.setText(text);
			
		}
		
		private int Get_year()
		{
			String text=m_ed_year.getText().toString();
			return UI_Global.TryParseStringToInt(text);
		}
		
		private void Set_month(int month)
		{
			String text=Integer.toString(month);
			m_ed_month.setText(text);
		}
		
		private int Get_month()
		{
			String text=m_ed_month.getText().toString();;
			return UI_Global.TryParseStringToInt(text);
		}
		
		private void Set_day(int day)
		{
			String text=Integer.toString(day);
			m_ed_day.setText(text);
		}
		
		private int Get_day()
		{
			String text=m_ed_day.getText().toString();;
			return UI_Global.TryParseStringToInt(text);
		}
		
		private void Set_hour(int hour)
		{
			String text=Integer.toString(hour);
			m_ed_hour.setText(text);
		}
		
		private int Get_hour()
		{
			String text=m_ed_hour.getText().toString();
			return UI_Global.TryParseStringToInt(text);
		}
		
		private void Set_min(int min)
		{
			String text=Integer.toString(min);
			m_ed_min.setText(text);
		}
		
		private int Get_min()
		{
			String text=m_ed_min.getText().toString();;
			return UI_Global.TryParseStringToInt(text);
		}

		
	}
	
	
	public static class Date_text_view_of_date_part extends TextView implements GestureDetector.OnGestureListener
	{
		private Context m_context;
		private Shoken.DatePartData m_datePartData;
		private GestureDetector m_gestureScanner;	
		
		private DialogView_helper_obj__modify_date_part				m_obj__DialogView_helper;
		
		public Date_text_view_of_date_part(Context context)
		{
			super(context);
			
			m_context = context;
	        m_gestureScanner = new GestureDetector(this);
	        setClickable(true);
		}
		
		private	void		Set_DatePartData(Shoken.DatePartData datePartData)
		{
			m_datePartData=datePartData;
		}
		
		private void		Update_text()
		{
			if (m_datePartData==null)
			{
				return;
			}
			
			String str = m_datePartData.GetDisplayString();
			setText(str);
		}
		
    	@Override 
    	public boolean onTouchEvent(MotionEvent motionEvent)
    	{ 
    		// The detector's result is ignored and super's result is returned, so normal click
    		// handling still runs alongside the tap detection.
    		m_gestureScanner.onTouchEvent(motionEvent);
    		return super.onTouchEvent(motionEvent);
    	}

    	@Override
		public boolean onDown(MotionEvent e) 
    	{
    		return false;
    	}

    	@Override
    	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    	{
    		return false;
    	}

    	@Override
    	public void onLongPress(MotionEvent e)
    	{
    	}

    	@Override
    	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
    			float distanceY)
    	{
    		return false;
    	}

    	@Override
    	public void onShowPress(MotionEvent e)
    	{
    	}

		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			// A single tap opens the edit dialog. No writable check happens here, so the dialog
			// opens even when the part is not writable.
			Pop_up_dialog_modify_date_part();			
			return false;
		}

		/**
		 * Created once per text view and reused. Each pop-up rebuilds its fields, so the OK
		 * handler reads the dialog that was opened last.
		 */
		private DialogView_helper_obj__modify_date_part Get_obj__DialogView_helper()
		{
			if (m_obj__DialogView_helper==null)
			{
				m_obj__DialogView_helper = new DialogView_helper_obj__modify_date_part(m_context);
			}
			return m_obj__DialogView_helper;
		}
		
		private	void		Pop_up_dialog_modify_date_part()
		{
			AlertDialog.Builder adb = new AlertDialog.Builder( m_context );			
	    	String title = GetDisplayString_ymdhm();
	    	TempCombo.TempCombo_ymdhms ymdhms = new 	TempCombo.TempCombo_ymdhms();
	    	// With no date data the return is false, and ymdhms keeps whatever a new
	    	// TempCombo_ymdhms starts with.
	    	Get_ymdhms(ymdhms);

	    	DialogView_helper_obj__modify_date_part view_helper = Get_obj__DialogView_helper();
	    	// Building the dialog view must come before Set_ymdhms. The EditText fields do not
	    	// exist until then, and the setters would throw on a null field.
	    	View dialog = view_helper.Make_dialog_view__modify_date_part(m_context);
	    	view_helper.Set_ymdhms(ymdhms);
			adb.setTitle(title).setView(dialog).setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// OK writes the dialog values back to the date data. Cancel does
							// nothing, so the data and text stay as they were.
							On_ok_click__dialog_modify_date_part();
						}
					}).setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			AlertDialog ad = adb.create();
			ad.show();
		}
		
		private	void		On_ok_click__dialog_modify_date_part()
		{
	    	DialogView_helper_obj__modify_date_part view_helper = Get_obj__DialogView_helper();
	    	TempCombo.TempCombo_ymdhms ymdhms = new 	TempCombo.TempCombo_ymdhms();
	    	view_helper.Get_ymdhms(ymdhms);
	    	
	    	m_datePartData.Set_date_time_and_str_date(ymdhms);
	    	
	    	// Refreshes the label after the data changes, so it shows the new display string.
	    	Update_text();
		}
		
	    private String             GetDisplayString_ymdhm()
	    {
	    	if (m_datePartData==null)
	    		return "";
	    	
	    	return m_datePartData.GetDisplayString_ymdhm();
	    }

	    private boolean            Get_ymdhms(TempCombo.TempCombo_ymdhms ymdhms)
	    {
	    	if (m_datePartData==null)
	    		return false;
	    	
	    	return m_datePartData.Get_ymdhms_copy(ymdhms);	    	
	    }
	    
	    /**
	     * False when there is no date data to receive the values.
	     */
	    private boolean            Set_ymdhms(TempCombo.TempCombo_ymdhms ymdhms)
	    {
	    	if (m_datePartData==null)
	    		return false;
	    	m_datePartData.Set_ymdhms(ymdhms);
	    	return true;
	    }
		
	}

}
