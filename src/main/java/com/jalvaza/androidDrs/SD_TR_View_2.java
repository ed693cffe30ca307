/*
 * Builds an editor for one test result: a time text view above a value list item, both filled from
 * one KarteSheet.KovTestResult and the matching record in a KensaKekka. The constructor builds the
 * two children, takes a snapshot of their text, and then fills an empty time with the current
 * time. Later, Check_and_pop_warning compares the current text with that snapshot, validates it
 * and reports an outcome code. A single tap on the value opens a popup list box through the
 * WindowManager. Tapping a digit there writes the value, closes the popup and, when enabled,
 * passes the change to the linked SD_TestResultView through a helper. Custom onMeasure and
 * onLayout passes arrange the children in rows.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaza.androidDrs.SD_Helper.SDV_TR_Sub;

import java.util.List;

/*
SD_TR_View with 1 item (test result)
*/
public class SD_TR_View_2 extends RelativeLayout implements SD_View
{
	/*
        Variables
        */

	private boolean m_bInited = false;
	/**
	 * While false, Callback_trv2_after_modify_time_or_testresult_data returns at once, so a digit
	 * tap changes only this view. Set_b_callback_trv_after_modify_testresult_data turns the
	 * forwarding on.
	 */
	private boolean m_b_callback_trv_after_modify_testresult_data = false;

	/**
	 * Receives both the change callback and time-view clicks; each of those paths does nothing
	 * while this is null.
	 */
	private SD_TestResultView m_test_result_view;
	/**
	 * Outcome codes of Check_and_pop_warning; an error message is shown only on the paths that
	 * return INVALID.
	 */
	public static final int RET_CHECK_AND_POP_WARNING_INVALID = -1;
		/**
		 * Read by Add_editable_text_view, which sets the time view's editability from it, and by
		 * On_click_time_text_view, which ignores clicks while it is false.
		 */
		private boolean m_b_enable_edit_time = false;
	public static final int RET_CHECK_AND_POP_WARNING_NO_CHANGE = 0;
	public static final int RET_CHECK_AND_POP_WARNING_MODIFIED = 1;
	public static final int RET_CHECK_AND_POP_WARNING_ALREADY_EXIST = 2;
	public static final int RET_CHECK_AND_POP_WARNING_NO_CHANGE_TYPE2 = 3;
	/**
	 * Created by InitializeControl; until then the string getters below fall back to "".
	 */
	private Editable_text_view_TR m_tv_time;
	private SD_KensaKekkaView.ListBoxItem m_lbi;
	/**
	 * Set true only when InitializeControl finds a stored record for the kov hour and minute.
	 * Check_and_pop_warning uses it to treat an empty value on a new record as no change.
	 */
	private boolean m_b_temp_tr2_data_exist_at_that_time = false;
	/**
	 * Snapshot taken in the constructor before the time is defaulted to now; the
	 * Is_temp_*_buf_unchanged checks compare the live text against it.
	 */
	private String m_str_temp_tr2_time = null;
	private String m_str_temp_tr2_value = null;

	// Variables from SD_View

	private final int DEFAULT_EDIT_TEXT_ITEM_HEIGHT = 200;
	/**
	 * Base pixel heights; the constructor scales them with UI_Global.AdjustByDensityAndResol into
	 * the final fields below.
	 */
	private final int DEFAULT_EDIT_TEXT_HEIGHT = 160;

	//// Bound in normal display (N) mode (Normal display)

	public int m_left_nb = 0;
	/**
	 * Normal-mode bounds supplied by the owner; SetZoomFactor derives the small-mode bounds from
	 * these.
	 */
	public int m_top_nb = 0;
	public int m_width_nb = 0;
	public int m_height_nb = 0;

	//// Bound in small display (S) mode (Small display)

	public int m_left_sd = 0;
	/**
	 * Recomputed by SetZoomFactor as the normal bound times the zoom factor, so values set
	 * directly are overwritten on the next zoom.
	 */
	public int m_top_sd = 0;
	public int m_width_sd = 0;
	public int m_height_sd = 0;

	/**
	 * Base text size given to every child created here; SetZoomFactor scales it for the existing
	 * children.
	 */
	private int m_textSize;

	private float m_zoomFactor = 1.0f;

	private boolean m_bWritable = true;

	/**
	 * While false, onMeasure defers to RelativeLayout; while true, it computes the height from its
	 * own row flow.
	 */
	private boolean m_bExpandToShowAllItems = false;

	private Context m_context;

	private final int m_defaultEditTextItemHeight;
	private final int m_defaultEditTextHeight;

	/////////////////

	private KensaKekka m_kensakekka;
	private KarteSheet.KovTestResult m_kovTestResult;

	/*
	Constructor
	*/
	public SD_TR_View_2(Context context, int textSize, KarteSheet.KovTestResult trv2, KensaKekka kensaKekka)
	{
		super(context);

		m_context = context;
		m_kensakekka = kensaKekka;
		m_kovTestResult = trv2;
		m_textSize = textSize;

		///

		m_defaultEditTextItemHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_EDIT_TEXT_ITEM_HEIGHT, context);
		// Must be set before InitializeControl, because AddEditTextItem's default overload reads
		// these.
		m_defaultEditTextHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_EDIT_TEXT_HEIGHT, context);

		///

		Init_basic_1();

		///

		InitializeControl();

		// Must follow InitializeControl, which creates the views read here, and must precede the
		// default below. For a new record the snapshot holds "" and the view then shows the
		// current time, so the time counts as changed.
		SetTempBuf_tr2_time_and_value();		

		// When the time view holds no specified time, as after a lookup that found nothing, the
		// current time string is shown instead.
		if (Is_time_specified_in_time_view() == false)
		{
			Set_now_to_time_view();
		}

		///

		m_bInited = true;
	}

	/*
	Initialize control
	*/
    public Vital.VITALMASTER Make_VITALMASTER_by_kovTestResult(KarteSheet.KovTestResult kov)
	{
		// A null kov gives null. InitializeControl reads vm.ID without a check, so the constructor
		// needs a non-null trv2.
		if (kov == null)
		{
			return null;
		}

		int id = kov.Get_id3();
		int nc = kov.Get_nc();
		String name = kov.Get_title();

		double min = kov.Get_fmt_min();
		double max = kov.Get_fmt_max();
		double delta = 0.1;
		// The default is the midpoint, e.g. min 35.5 and max 42.4 give 38.95. The step is fixed at
		// 0.1, and the unit and comment are empty.
		double def = (min + max)/2;
		String unit = "";
		Vital.VITALTYPE tp = Vital.VITALTYPE.SCRLIST;
		String comment = "";

		//
		Vital vital = new Vital(false);

		// A throwaway Vital holds this one master entry so its fields can be read back as a
		// VITALMASTER through GetVmList().get(0).
		vital.AddVitalMaster(
			id, 
			nc, 
			name, 
			min, 
			max, 
			delta, 
			def, 
			unit, 
			tp, 
			comment, 
			null
		);

		Vital.VITALMASTER vm = vital.GetVmList().get(0);

		return vm;
	}

	public void Init_basic_1()
	{
		// set background color
		setBackgroundColor(Color.WHITE);
	}

	/**
	 * Looks up the stored record by kov id, nc, hour and minute, then adds the time view and then
	 * the list item, whose range depends on fmt_type. Sets m_tv_time, m_lbi and the existence flag
	 * that Check_and_pop_warning relies on.
	 */
	public void InitializeControl()
	{
		KensaKekka.Kunit.RL rl = null;

		//

		int hour = Get_hour_kov();
		int minute = Get_minute_kov();

		int fmt_type = Get_fmt_type_kov();
		double fmt_min = Get_fmt_min_kov();
		double fmt_max = Get_fmt_max_kov();
		long rounded_fmt_min = Get_rounded_fmt_min_kov();
		long rounded_fmt_max = Get_rounded_fmt_max_kov();

		/////

		Vital.VITALMASTER vm = 
			Make_VITALMASTER_by_kovTestResult(m_kovTestResult);

		int kensa_id = vm.ID;
		int kensa_nc = vm.NC;
		String title = vm.NAME;

		////

		UI_Global.Utilities.ConvertCvisitToDate(m_kensakekka.GetCvisit());
		String time_str = "";

		//////////////

		int rl_hour = hour;
		int rl_minute = minute;
		
		//// Get rl data if exists in KensaKekka

		rl = m_kensakekka.Get_rl(kensa_id, kensa_nc, rl_hour, rl_minute);

		//// Get rl data

		boolean bNewDataInserted = false;

		//// Get RL data if not exists in KensaKekka

		if ((rl != null))
		{
			// A found record shows the kov time as HH:MM, e.g. hour 9 and minute 5 give "09:05".
			// The list item receives the result of Clone, not the object returned by Get_rl.
			time_str = String.format("%02d:%02d", rl_hour, rl_minute);
			rl = rl.Clone();
			m_b_temp_tr2_data_exist_at_that_time = true;
			bNewDataInserted = false;
		}
		else // rl == null
		{
			// With no stored record, the time is empty and a new RL with an empty result is
			// created. bNewDataInserted tells the list item that it is new.
			time_str = "";
			rl = new KensaKekka.Kunit.RL(
				null, kensa_id, kensa_nc, title, "", true);
			bNewDataInserted = true;
		}

		//

		if (rl == null)
		{
			return;
		}

		// Display

		// add editable text view - time

		final Editable_text_view_TR tv = Add_editable_text_view(m_context, time_str);

		// Kept so that Get_curr_time_str and Set_now_to_time_view can reach this view.
		m_tv_time = tv;

		// set OnClickListener for the time text view

		tv.setClickable(true);

		// Clicks go to On_click_time_text_view, which acts only when time editing is enabled and a
		// test result view is set.
		tv.setOnClickListener(
			new View.OnClickListener() { public void onClick(View v) {
				On_click_time_text_view();
		}});

		// Add test results
				
		double min, max, delta;

		// The stored result string becomes the list's initial centre value.
		double center = UI_Global.TryParseStringToDouble(
			rl.GetResult());

		// fmt_type: 2 integer, 3 decimal, 4 sign (+/-)
		if (fmt_type == 1)
		{
			// No numeric range for this type: min, max and step are all zero.
			min = 0.0;
			max = 0.0;
			delta = 0.0;
		}
		else if (fmt_type == 2)
		{
			// Bounds are rounded and the step is 1, e.g. min 35.5 and max 42.4 give 36 to 42.
			min = rounded_fmt_min;
			max = rounded_fmt_max;
			delta = 1;
		}
		else if (fmt_type == 3)
		{
			// The raw bounds are kept, e.g. 35.5 to 42.4 in steps of 0.1.
			min = fmt_min;
			max = fmt_max;
			delta = 0.1f;
		}
		else if (fmt_type == 4)
		{
			// Sign-only values get no numeric range.
			min = 0.0;
			max = 0.0;
			delta = 0.0;
		}
		else
		{
			// Any other fmt_type also gets a zero range.
			min = 0;
			max = 0;
			delta = 0;
		}

		// Placed below the time view; AddListItem returns null if building the item throws.
		final SD_KensaKekkaView.ListBoxItem lbi = 
			AddListItem(
				m_context, rl, vm.NAME, vm.UNIT, min, max, center, delta, bNewDataInserted);

		// Without a stored result, the item is switched to its null display.
		if (rl.HaveResult_RL() == false)
		{
			lbi.Set_NullValue_impl__update_view();
		}

		//// assign lbi
		m_lbi = lbi;
	}

	// Implement SD_View

	@Override
	public void SetLeft_NB(int left)
	{
		this.m_left_nb = left;
	}

	@Override
	public int GetLeft_NB()
	{
		return this.m_left_nb;
	}

	@Override
	public void SetTop_NB(int top)
	{
		this.m_top_nb = top;
	}

	@Override
	public int GetTop_NB()
	{
		return this.m_top_nb;
	}

	@Override
	public void SetWidth_NB(int width)
	{
		this.m_width_nb = width;
	}

	@Override
	public int GetWidth_NB()
	{
		return this.m_width_nb;
	}

	@Override
	public void SetHeight_NB(int height)
	{
		this.m_height_nb = height;
	}

	@Override
	public int GetHeight_NB()
	{
		return this.m_height_nb;
	}

	@Override
	public void SetLeft_SD(int left)
	{
		this.m_left_sd = left;
	}

	@Override
	public int GetLeft_SD()
	{
		return this.m_left_sd;
	}

	@Override
	public void SetTop_SD(int top)
	{
		this.m_top_sd = top;
	}

	@Override
	public int GetTop_SD()
	{
		return this.m_top_sd;
	}

	@Override
	public void SetWidth_SD(int width)
	{
		this.m_width_sd = width;
	}

	@Override
	public int GetWidth_SD()
	{
		return this.m_width_sd;
	}

	@Override
	public void SetHeight_SD(int height)
	{
		this.m_height_sd = height;
	}

	@Override
	public int GetHeight_SD()
	{
		return this.m_height_sd;
	}

	public boolean GetIsModified()
	{
		// Reports no modification whatever has been edited; edits are detected by
		// Check_and_pop_warning comparing the live text with the snapshot.
		return false;
	}

	@Override
	public int Get_bNewlyCreated()
	{
		return 0;
	}

	@Override
	public boolean Get_bShowTracker()
	{
		return false;
	}

	@Override
	public void Set_bShowTracker(boolean bShowTracker)
	{
	}

	@Override
	public void SetWritable(boolean b)
	{
		m_bWritable = b;
		// Walks the whole child tree, so every nested VitalListControl gets the flag, not just
		// direct children.
		SetWritable_VitalListControl(this, b);
	}

	@Override
	public boolean IsWritable()
	{
		return m_bWritable;
	}

        public void SetIsExpandToShowAllItems(boolean b)
        {
                m_bExpandToShowAllItems = b;
        }

	public boolean IsExpandToShowAllItems()
	{
		return m_bExpandToShowAllItems;
	}

	@Override
	public void SetZoomFactor(float factor)
	{
		// Small bounds scale the normal ones and are truncated, e.g. a width of 400 at factor 1.5
		// gives 600, and 333 at 0.5 gives 166.
		m_zoomFactor = factor;

		// for small display
		m_left_sd = (int)(m_left_nb * m_zoomFactor);
		m_top_sd = (int)(m_top_nb * m_zoomFactor);
		m_width_sd = (int)(m_width_nb * m_zoomFactor);
		m_height_sd = (int)(m_height_nb * m_zoomFactor);

		//

		ViewGroup.LayoutParams layoutParams;
		// getLayoutParams is null before the view has layout params, so call this only after the
		// view has been added to a parent.
		layoutParams = getLayoutParams();
		layoutParams.width = m_width_sd;
		layoutParams.height = m_height_sd;
		setLayoutParams(layoutParams);

		//// Apply zoom factor to items

		int size = (int)(m_textSize * m_zoomFactor);

		// Font sizes scale the same way, e.g. 20 at 0.75 gives 15. Only the four child types
		// tested below are resized; the time view keeps its size.
		int childCount = getChildCount();

		for (int i = 0; i < childCount; ++i)
		{
			View view = getChildAt(i);

			if (view instanceof SD_KensaKekkaView.EditTextItem)
			{
				SD_KensaKekkaView.EditTextItem etb = (SD_KensaKekkaView.EditTextItem)view;

				etb.SetFontSize(size);
			}
			else if (view instanceof SD_KensaKekkaView.CheckBoxItem)
			{
				SD_KensaKekkaView.CheckBoxItem item = (SD_KensaKekkaView.CheckBoxItem)view;

				item.SetFontSize(size);
			}
			else if (view instanceof SD_KensaKekkaView.ListBoxItem)
			{
				SD_KensaKekkaView.ListBoxItem item = (SD_KensaKekkaView.ListBoxItem)view;

				item.SetFontSize(size);
			}
			else if (view instanceof SD_KensaKekkaView.TitleTextView)
			{
				SD_KensaKekkaView.TitleTextView title = (SD_KensaKekkaView.TitleTextView)view;

				title.setTextSize(size);
			}
		}
	}

	@Override
	public float GetZoomFactor()
	{
		return m_zoomFactor;
	}

	@Override
	public boolean IsModified()
	{
		return GetIsModified();
	}

        private int GetNewItemIndex()
        {
                // The index passed to a new item equals the child count before it is added, e.g. 0
                // for the first item.
                return getChildCount();
        }

        private int GetNewItemTopMargin()
        {
                int topMargin = 0;

                // Callers add the new view first, so the last child is the new one and the
                // previous child is at count minus 2. Its top margin plus height gives the new
                // top. With zero or one child the margin stays 0.
                int topmostChildIndex = getChildCount() - 1;

                if (topmostChildIndex < 0)
                {
                }
                else if (topmostChildIndex == 0)
                {
                }
                else if (topmostChildIndex > 0)
                {
                        View topmostChild = getChildAt(topmostChildIndex - 1);

                        RelativeLayout.LayoutParams layoutParams =
                                (RelativeLayout.LayoutParams)topmostChild.getLayoutParams();

                        topMargin = layoutParams.topMargin + layoutParams.height;
                }

                return topMargin;
        }

        private Point GetNewItemTopLeft()
        {
                Point pt = new Point();

                // Also runs after the new view is added. When the previous child is the left one
                // of a pair of checkboxes or radio buttons, the new one goes on the same top at
                // half width, e.g. x 400 in an 800-wide view. Otherwise it starts at x 0 below the
                // previous child.
                int topmostChildIndex = getChildCount() - 1;

                if (topmostChildIndex < 0)
                {
                        pt.x = 0;
                        pt.y = 0;
                }
                else if (topmostChildIndex == 0)
                {
                        pt.x = 0;
                        pt.y = 0;
                }
                else if (topmostChildIndex > 0)
                {
                        View topmostChild = getChildAt(topmostChildIndex - 1);
                        View guide = getChildAt(topmostChildIndex);

                        RelativeLayout.LayoutParams topmostChildLayoutParams =
                                (RelativeLayout.LayoutParams)topmostChild.getLayoutParams();

                        int topOfTopmostChild = topmostChildLayoutParams.topMargin;

                        if ((topmostChild instanceof SD_KensaKekkaView.CheckBoxItem) &&
                                (guide instanceof SD_KensaKekkaView.CheckBoxItem))
                        {
                                // check two checkboxes can be aligned to left and/or right
                                SD_KensaKekkaView.CheckBoxItem checkBox =
                                        (SD_KensaKekkaView.CheckBoxItem)topmostChild;

                                if (checkBox.m_bLeft)
                                {
                                        pt.x = getWidth()/2;
                                        pt.y = topOfTopmostChild;
                                }
                                else
                                {
                                        pt.x = 0;
                                        pt.y = topOfTopmostChild + topmostChildLayoutParams.height;
                                }
                        }
                        else if ((topmostChild instanceof SD_KensaKekkaView.RadioButtonItem) &&
                                (guide instanceof SD_KensaKekkaView.RadioButtonItem))
                        {
                                // check two radio buttons can be aligned to left and/or right
                                SD_KensaKekkaView.RadioButtonItem radioButton =
                                        (SD_KensaKekkaView.RadioButtonItem)topmostChild;

                                if (radioButton.m_bLeft)
                                {
                                        pt.x = getWidth()/2;
                                        pt.y = topOfTopmostChild;
                                }
                                else
                                {
                                        pt.x = 0;
                                        pt.y = topOfTopmostChild + topmostChildLayoutParams.height;
                                }
                        }
                        else
                        {
                                pt.x = 0;
                                pt.y = topOfTopmostChild + topmostChildLayoutParams.height;
                        }
                }

                return pt;
        }

        private boolean IsNewCheckBoxAtLeft()
        {
                boolean bLeft = true;

                // Alternates sides: a new checkbox goes right when the checkbox before it is on
                // the left, and left otherwise, including when it is the first item.
                int topmostChildIndex = getChildCount() - 1;

                if (topmostChildIndex <= 0)
                {
                }
                else
                {
                        View topmostChild = getChildAt(topmostChildIndex - 1);

                        if (topmostChild instanceof SD_KensaKekkaView.CheckBoxItem)
                        {
                                SD_KensaKekkaView.CheckBoxItem checkBox =
                                        (SD_KensaKekkaView.CheckBoxItem)topmostChild;

                                bLeft = !(checkBox.m_bLeft);
                        }
                }

                return bLeft;
        }

        public SD_KensaKekkaView.ListBoxItem AddListItem(
                        Context context,
                        KensaKekka.Kunit.RL rl,
                        String title,
                        String unit,
                        double min,
                        double max,
                        double center,
                        double delta,
                        boolean bNewDataInserted)
        {
                try
                {
                        // addView must come before GetNewItemTopMargin, which assumes the new view
                        // is already the last child; the height is 70 scaled for density.
                        int index = GetNewItemIndex();

                        final ListBoxItem_TR listView =
                                new ListBoxItem_TR(context, this, m_textSize, rl, index,
                                        title, unit, min, max, center, delta, bNewDataInserted);

                        addView(listView);

                        RelativeLayout.LayoutParams layoutParams =
                                (RelativeLayout.LayoutParams)listView.getLayoutParams();

                        layoutParams.leftMargin = 0;
                        layoutParams.topMargin = GetNewItemTopMargin();
                        layoutParams.width = RelativeLayout.LayoutParams.FILL_PARENT; // layout_width
                        layoutParams.height = UI_Global.AdjustByDensityAndResol(70, m_context);

                        listView.setLayoutParams(layoutParams);

                        listView.setBackgroundColor(Color.WHITE);

                        return listView;
                }
                catch (Exception ex)
                {
                        ex.toString();

                        return null;
                }
        }

        public SD_KensaKekkaView.EditTextItem AddEditTextItem(
                Context context,
                String guide,
                String text,
                boolean bMultiLine)
        {
                // Uses the density-scaled default heights that the constructor computed.
                return AddEditTextItem(context, m_defaultEditTextItemHeight, m_defaultEditTextHeight, guide, text, bMultiLine);
        }

        public SD_KensaKekkaView.EditTextItem AddEditTextItem(
                Context context,
                int itemHeight,
                int textHeight,
                String guide,
                String text,
                boolean bMultiLine)
        {
                int index = GetNewItemIndex();

                final SD_KensaKekkaView.EditTextItem etb = new SD_KensaKekkaView.EditTextItem(m_context, text, m_textSize, index, bMultiLine);

                // Added before GetNewItemTopLeft, which expects the new item to be the last child.
                addView(etb);

                Point pt = GetNewItemTopLeft();

                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams)etb.getLayoutParams();

                layoutParams.leftMargin = pt.x;
                layoutParams.topMargin = pt.y;
                layoutParams.width = RelativeLayout.LayoutParams.FILL_PARENT; //layout_width
                layoutParams.height = itemHeight;

                etb.setLayoutParams(layoutParams);

                etb.SetName(guide);

                return etb;
        }

        public SD_KensaKekkaView.CheckBoxItem AddCheckBoxItem(
                Context context, String text, boolean bInitialChecked)
        {
                int index = GetNewItemIndex();

                SD_KensaKekkaView.CheckBoxItem checkBox =
                        new SD_KensaKekkaView.CheckBoxItem(
                                context, bInitialChecked, m_textSize, index);

                // Same order as for edit text items: addView, then position, then the left flag.
                addView(checkBox);

                Point pt = GetNewItemTopLeft();

                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams)checkBox.getLayoutParams();

                layoutParams.leftMargin = pt.x;
                layoutParams.topMargin = pt.y;
                layoutParams.width = RelativeLayout.LayoutParams.FILL_PARENT; //layout_width
                layoutParams.height = UI_Global.AdjustByDensityAndResol(70, m_context);

                checkBox.setLayoutParams(layoutParams);

                checkBox.SetName(text);

                // Set after addView, because IsNewCheckBoxAtLeft reads the child before the last
                // one, i.e. the previous checkbox.
                checkBox.m_bLeft = IsNewCheckBoxAtLeft();

                return checkBox;
        }

        public TextView AddTextView(Context context, String text)
        {
                return AddTextView(context, text, m_textSize);
        }

        public TextView AddTextView(Context context, String text, int size)
        {
                try
                {
                        SD_KensaKekkaView.TitleTextView view =
                                new SD_KensaKekkaView.TitleTextView(context);

                        // Placed under the previous child, with full width and a scaled height of
                        // 70. Any exception gives null.
                        addView(view);

                        RelativeLayout.LayoutParams layoutParams =
                                (RelativeLayout.LayoutParams)view.getLayoutParams();

                        layoutParams.leftMargin = 0;
                        layoutParams.topMargin = GetNewItemTopMargin();
                        layoutParams.width = RelativeLayout.LayoutParams.FILL_PARENT; // layout_width
                        layoutParams.height = UI_Global.AdjustByDensityAndResol(70, m_context);

                        view.setLayoutParams(layoutParams);

                        view.setBackgroundColor(Color.WHITE);
                        view.setTextColor(Color.BLACK);
                        view.setText(text);
                        view.setTextSize(size);

                        return view;
                }
                catch (Exception ex)
                {
                        ex.toString();

                        return null;
                }
        }

	///////////////////////////////////////////////////////////////////////
	////////// Editable_text_view                              ////////////

	public Editable_text_view_TR Add_editable_text_view(Context context, String text)
	{
		return Add_editable_text_view(context, text, m_textSize);
	}

	public Editable_text_view_TR Add_editable_text_view(Context context, String text, int size)
	{
		try
		{
			Editable_text_view_TR view =
				new Editable_text_view_TR(context, text, size);

			// Added before GetNewItemTopMargin; the height wraps its content rather than using a
			// fixed value.
			addView(view);

			RelativeLayout.LayoutParams layoutParams =
				(RelativeLayout.LayoutParams)view.getLayoutParams();

			layoutParams.leftMargin = 0;
			layoutParams.topMargin = GetNewItemTopMargin();
			layoutParams.width = RelativeLayout.LayoutParams.FILL_PARENT; // layout_width
			layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

			view.setLayoutParams(layoutParams);

			view.setBackgroundColor(Color.WHITE);
			view.setTextColor(Color.BLACK);
			view.setText(text);
			view.setTextSize(size);

			// Replaces the editable state that the Editable_text_view_TR constructor set, so the
			// time view follows m_b_enable_edit_time.
			view.SetEditable(m_b_enable_edit_time);

			return view;
		}
		catch (Exception ex)
		{
			ex.toString();

			return null;
		}
	}

	///////////////////////////////////////////////////////////////////////
	public static class Editable_text_view_TR extends EditableTextView
	{
		private int m_textSize;

		/**
		 * Sets the text, size, black colour and transparent background through Initialize, turns
		 * off all four frame edges, left-aligns both the display and edit widgets, and sizes the
		 * edit widget the same as the display.
		 */
		public Editable_text_view_TR(Context context, String text, int size)
		{
			super(context);

			m_textSize = size;

			Initialize(text);

			////

			Set_bFrame(false, false, false, false);

			////

			m_textBox.setGravity(Gravity.LEFT);
			m_editText.setGravity(Gravity.LEFT);

			/////

			SetEditable(true);

			/////

			m_editText.setTextSize(m_textSize);

			////
		}
		
		public void Initialize(String text)
		{
			setText(text);
			setTextSize(m_textSize);
			setTextColor(Color.BLACK);
			setBackgroundColor(Color.TRANSPARENT);
		}
	}

        ////////////////////////////////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////////////

        /**
        The text view
        */
        public static class VitalListControl_TR extends SD_KensaKekkaView.VitalListControl
                implements GestureDetector.OnGestureListener
        {
                private Context m_context;

		/**
		 * Passed to each digit listener so that a popup tap can reach the outer view's change
		 * callback.
		 */
		private SD_TR_View_2 m_outer_trv2;

                private GestureDetector gestureScanner;

                public VitalListControl_TR(Context context, SD_TR_View_2 trv2, int textSize, 
                        SD_KensaKekkaView.ListBoxItem listBoxItem,
                        SD_KensaKekkaView.ListBoxItem.ListBoxLayout listBoxLayout, int ho, int fu)
                {
                        super(context, textSize, listBoxItem, listBoxLayout, ho, fu);

                        m_context = context;

                        // The control is its own gesture listener; only a single tap does
                        // anything.
                        gestureScanner = new GestureDetector(this);

			m_outer_trv2 = trv2;
                }

                @Override
                public boolean onTouchEvent(MotionEvent event)
                {
                        // Every event goes to the gesture detector first; its result is ignored
                        // and the superclass decides whether the event is consumed.
                        gestureScanner.onTouchEvent(event);

                        return super.onTouchEvent(event);
                }

                @Override
                public boolean onDown(MotionEvent e)
                {
                        // Returning true on down lets the detector keep tracking the gesture so it
                        // can report the single tap.
                        return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
                {
                        return true;
                }

                @Override
                public void onLongPress(MotionEvent e)
                {
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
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
                        // A single tap opens the popup picker for this control.
                        ShowListBox();
                        
                        return true;
                }

                public void ShowListBox()
                {
                        // Get absolute position of the current text view

                        int[] xy = new int[2];
                        // Screen coordinates are needed because the popup is a separate window,
                        // not a child of this layout.
                        getLocationOnScreen(xy);

                        // Set position of listbox

                        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
                        // The popup is placed at the control's screen x and y 0, with the
                        // control's width and a height that wraps its content.
                        mLayoutParams.gravity = Gravity.LEFT;
                        mLayoutParams.x = xy[0];
                        mLayoutParams.y = 0;
                        mLayoutParams.width = getWidth();
                        mLayoutParams.height = LayoutParams.WRAP_CONTENT;

                        SD_KensaKekkaView.VitalListBox listBox = new SD_KensaKekkaView.VitalListBox(m_context);

                        ((WindowManager)m_context.getSystemService(Context.WINDOW_SERVICE)).addView(listBox, mLayoutParams);
                        
			// Shown and raised right after the WindowManager adds it.
			listBox.setVisibility(View.VISIBLE);
			listBox.bringToFront();

                        // Links the popup back to this control so that digit taps can write the
                        // value through GetListControl, then shows the current text as the
                        // selection.
                        listBox.SetListControl(VitalListControl_TR.this);
                        listBox.SetCurrentValue((String)getText());

			//// This must be after initialize values of list view
                        Set_OnTouchListener_to_all_VitalListBoxTextView(listBox);

                        /////

			Set_OnClickListener_to_listBox(listBox);
                }

		/**
		 * Clicking the list box itself only removes the popup window; the value is left unchanged.
		 */
		private void Set_OnClickListener_to_listBox(final SD_KensaKekkaView.VitalListBox listBox)
		{
			if (listBox == null)
			{
				return;
			}

			//// set OnClickListener for listBox

			listBox.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					WindowManager window = (WindowManager)m_context.getSystemService(Context.WINDOW_SERVICE);
					window.removeView(listBox);
			}});
		}

		/**
		 * Each digit view gets its own listener carrying the outer view, the digit and the popup,
		 * so a tap knows what to write and what to close.
		 */
		private void Set_OnTouchListener_to_all_VitalListBoxTextView(SD_KensaKekkaView.VitalListBox listBox)
		{
			if (listBox == null)
			{
				return;
			}

			List<SD_KensaKekkaView.DigitTextView> tv_list =
				listBox.Get_list_DigitTextView();

			int count = tv_list.size();

			for (int i = 0; i < count; ++i)
			{
				final SD_KensaKekkaView.DigitTextView dt = tv_list.get(i);

				dt.setOnTouchListener(
					new OnTouchListener_TR_VitalListBoxTextView(m_context, m_outer_trv2, dt, listBox));
			}
		}
	}

	///////////////////////////////////////////////////////////////////////

	public static class OnTouchListener_TR_VitalListBoxTextView implements View.OnTouchListener, GestureDetector.OnGestureListener
	{
		private Context m_context;
		private SD_KensaKekkaView.DigitTextView m_digitTextView;
		private SD_KensaKekkaView.VitalListBox m_listBox;

		private SD_TR_View_2 m_outer_trv2;

		private GestureDetector gestureScanner;
		
		/**
		 * Handles a tap on one digit view of the popup. It writes that digit to the list control,
		 * closes the popup and notifies the outer view.
		 */
		public OnTouchListener_TR_VitalListBoxTextView(
			Context context, 
			SD_TR_View_2 trv2,
			SD_KensaKekkaView.DigitTextView dt, 
			SD_KensaKekkaView.VitalListBox listBox)
		{
			m_context = context;
			m_outer_trv2 = trv2;
			m_digitTextView = dt;
			m_listBox = listBox;
			gestureScanner = new GestureDetector(this);
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// The detector's result is returned, so consuming the down event keeps the rest of the
			// gesture coming to this listener.
			return gestureScanner.onTouchEvent(event);
		}

		@Override
		public boolean onDown(MotionEvent event)
		{
			// Must be true, or the view would stop sending the gesture and no single tap would be
			// detected.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
		{
			return true;
		}

		@Override
		public void onLongPress(MotionEvent event)
		{
		}

		@Override
		public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY)
		{
			return true;
		}

		@Override
		public void onShowPress(MotionEvent event)
		{
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event)
		{
			// The order matters: the value is written first, then the popup is closed, then the
			// callback runs, so the callback sees the new value.
			Impl_onSingleTapUp__part1();
			Impl_onSingleTapUp__part2();

			////

			Send_Callback_trv2_after_modify_time_or_testresult_data();

			return true;
		}

		private void Impl_onSingleTapUp__part1()
		{
			SD_KensaKekkaView.VitalListControl listControl = m_listBox.GetListControl();

			String text = (String)m_digitTextView.getText();

			// A "-" digit clears the value instead of setting a digit; any other text, including
			// null, goes to SetDigitAndUpdateLeadingZeros.
			if ((text != null) && (text.equals("-")))
			{
				listControl.SetNullValue();
			}
			else
			{
				listControl.SetDigitAndUpdateLeadingZeros(text);
			}

			// The parent is invalidated so that the list item is redrawn with the new value.
			ViewParent viewParent = listControl.getParent();
			if (viewParent instanceof View)
			{
				View view = (View)viewParent;
				view.invalidate();
			}
		}

		private void Impl_onSingleTapUp__part2()
		{
			Remove_listBox_from_WindowManager();
		}

		private void Send_Callback_trv2_after_modify_time_or_testresult_data()
		{
			// With no outer view, the tap updates only the control.
			if (m_outer_trv2 == null)
			{
				return;
			}

			SD_TR_View_2 trv2 = m_outer_trv2;

			//// call callback function (refresh area)
			trv2.Callback_trv2_after_modify_time_or_testresult_data();
		}

		private void Remove_listBox_from_WindowManager()
		{
			if (m_listBox == null)
			{
				return;
			}

			// Removes the window that ShowListBox added; a background click removes it in the same
			// way.
			WindowManager window = (WindowManager)m_context.getSystemService(Context.WINDOW_SERVICE);
			window.removeView(m_listBox);
		}
	}

        ///////////////////////////////////////////////////////////////////////
        ///////////////////////////////////////////////////////////////////////

	public static class ListBoxItem_TR extends SD_KensaKekkaView.ListBoxItem
	{
		private SD_TR_View_2 m_outer_trv2;

		public ListBoxItem_TR(Context context, SD_TR_View_2 trv2, int textSize,
			KensaKekka.Kunit.RL rl, int index, String name, String unit, double min, double max, double center, double delta,
			boolean bNewDataInserted)
		{
			super(context);

			// Assigned before Init_base, so the outer view is already available if Init_base asks
			// for a new list control.
			m_outer_trv2 = trv2;

			Init_base(context, textSize, rl, index, name, unit, min, max, center, delta, bNewDataInserted);
		}

		@Override
		protected SD_KensaKekkaView.VitalListControl GetNewVitalListControl(
			Context context, int textSize, SD_KensaKekkaView.ListBoxItem listBoxItem, 
			SD_KensaKekkaView.ListBoxItem.ListBoxLayout listBoxLayout, int ho, int fu)
		{
			// Builds the subclass that knows the outer view. It passes the inherited m_textSize
			// and m_listBoxLayout rather than the matching arguments.
			return new VitalListControl_TR(
				context, m_outer_trv2, m_textSize, this, m_listBoxLayout, ho, fu);
		}
	}

	///////////////////////////////////////////////////////////////////

	public static void SetWritable_VitalListControl(View v, boolean bWritable)
	{
		// Depth first: the view itself is updated, then each child, to any depth.
		if (v instanceof SD_KensaKekkaView.VitalListControl)
		{
			SD_KensaKekkaView.VitalListControl vlc =
				(SD_KensaKekkaView.VitalListControl)v;
			vlc.SetWritable(bWritable);
		}

		if (v instanceof ViewGroup)
		{
			ViewGroup t = (ViewGroup)v;

			int count = t.getChildCount();

			for (int i = 0; i < count; ++i)
			{
				View v2 = t.getChildAt(i);
				SetWritable_VitalListControl(v2, bWritable);
			}
		}
	}

	public void HideKensaItem(KensaKekka.KensaKey kensaKey)
	{
		// kensaKey must be non-null. Every ListBoxItem child with the same id and nc is hidden,
		// not just the first one.
		int id = kensaKey.m_id;
		int nc = kensaKey.m_nc;

		/////

		int childCount = getChildCount();

		for (int i = 0; i < childCount; ++i)
		{
			View v = getChildAt(i);

			if (v instanceof SD_KensaKekkaView.ListBoxItem)
			{
				SD_KensaKekkaView.ListBoxItem item = (SD_KensaKekkaView.ListBoxItem)v;

				int item_id = item.Get_kensa_id();
				int item_nc = item.Get_kensa_nc();

				if ((id == item_id) && (nc == item_nc))
				{
					// GONE items are skipped by onMeasure and get a zero-size layout in onLayout.
					item.setVisibility(View.GONE);
				}
			}
		}
	}

	///////////////////

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Measures a row flow like the one onLayout uses. Children fill a row left to right, a
		// title or an overflow starts a new row, and the height is the sum of row heights.
		if (m_bExpandToShowAllItems == false)
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			return;
		}

		///


		int maxWidth = 0;
		try
		{
			// Uses the previous measured width and falls back to the display width when that is 0,
			// as it is before the first measure.
			maxWidth = getMeasuredWidth();
		}
		catch (Exception ex)
		{
		}

		if (maxWidth <= 0)
		{
			Display display = UI_Global.GetDisplay(m_context);

			maxWidth = display.getWidth();
		}

		int childCount = getChildCount();

		if (childCount == 0)
		{
			setMeasuredDimension(0, 0);
			return;
		}

		///

		int childHeights[] = new int[childCount];

		boolean bLastIsTitle = false;

		int prevX = 0;
		int prevY = 0;

		int rowIndex = 0;

		for (int i = 0; i < childCount; ++i)
		{
			View child = getChildAt(i);
			
			// FrameTextView children are placed from their margins in onLayout and add nothing to
			// this height.
			if (child instanceof VitalInputPanel.FrameTextView)
			{
				continue;
			}
			
			int visibility = child.getVisibility();

			if ((visibility == View.VISIBLE) || (visibility == View.INVISIBLE))
			{
			}
			else
			{
				continue;
			}

                        // Each child is measured with no constraint, so its natural size decides
                        // where it wraps.
                        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                                      MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

			int measuredWidth = child.getMeasuredWidth();
			int measuredHeight = child.getMeasuredHeight();
		
			bLastIsTitle = (child instanceof SD_KensaKekkaView.TitleTextView);

			// The first placed child sits at the origin without a wrap test.
			if ((prevX == 0) && (prevY == 0))
			{
			}
			else
			{
				// A wrap adds the current row height to the y position and moves to the next row.
				// Example: with maxWidth 1000, widths 600 then 500 overflow, so the 500 starts a
				// new row below.
				if ((prevX == 0) && (measuredWidth > maxWidth))
				{
					prevY += childHeights[rowIndex];
					++rowIndex;
					prevX = 0;
				}
				else if (child instanceof SD_KensaKekkaView.TitleTextView)
				{
					prevY += childHeights[rowIndex];
					++rowIndex;
					prevX = 0;
				}
				else if (prevX + measuredWidth > maxWidth)
				{
					prevY += childHeights[rowIndex];
					++rowIndex;
					prevX = 0;
				}
			}

			//

			childHeights[rowIndex] = Math.max(childHeights[rowIndex], measuredHeight);

			//

			if (child instanceof SD_KensaKekkaView.TitleTextView)
			{
				// A title ends its row at once; its height is added here, so it is not added again
				// for a title that comes last.
				prevY += childHeights[rowIndex];
				prevX = 0;
			}
			else
			{
				prevX += measuredWidth;
			}
		}

		///

		int totalHeight = prevY + (bLastIsTitle ? 0 : childHeights[rowIndex]);

		// Example: rows 70 and 50 high, with the last child not a title, give prevY 70 plus 50,
		// i.e. 120.
		setMeasuredDimension(maxWidth, totalHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Always runs the same row flow as onMeasure, whether or not expansion is enabled, so the
		// margins given to other children do not decide their position.
		int maxWidth = 0;
		try
		{
			maxWidth = getMeasuredWidth();
		}
		catch (Exception ex)
		{
		}

		if (maxWidth <= 0)
		{
			Display display = UI_Global.GetDisplay(m_context);

			maxWidth = display.getWidth();
		}

		///

		int childCount = getChildCount();

		int[] childHeights = new int[childCount];

		int prevX = 0;
		int prevY = 0;

		int rowIndex = 0;

		for (int i = 0; i < childCount; ++i)
		{
			View child = getChildAt(i);

			if (child instanceof VitalInputPanel.FrameTextView)
			{
				// FrameTextView children keep their margin position and height but span the full
				// width.
				VitalInputPanel.FrameTextView vlbl =
					(VitalInputPanel.FrameTextView)child;

				RelativeLayout.LayoutParams layoutParams =
					(RelativeLayout.LayoutParams)vlbl.getLayoutParams();

				int child_left = layoutParams.leftMargin;
				int child_top = layoutParams.topMargin;
				int child_width = maxWidth;
				int child_height = layoutParams.height;

				vlbl.layout(child_left, child_top,
					/*r*/child_left + child_width, /*b*/child_top + child_height);

				continue;
			}
			
			int visibility = child.getVisibility();

			if ((visibility == View.VISIBLE) || (visibility == View.INVISIBLE))
			{
			}
			else
			{
				// Hidden children get a zero-size box at the current cursor and do not move it.
				child.layout(prevX, prevY, prevX + 0, prevY + 0);
				continue;
			}

                        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                                      MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

			int measuredWidth = child.getMeasuredWidth();
			int measuredHeight = child.getMeasuredHeight();
			
			// Same wrap rules as onMeasure, so the positions match the measured height.
			if ((prevX == 0) && (prevY == 0))
			{
			}
			else
			{
				if ((prevX == 0) && (measuredWidth > maxWidth))
				{
					prevY += childHeights[rowIndex];
					++rowIndex;
					prevX = 0;
				}
				else if (child instanceof SD_KensaKekkaView.TitleTextView)
				{
					prevY += childHeights[rowIndex];
					++rowIndex;
					prevX = 0;
				}
				else if (prevX + measuredWidth > maxWidth)
				{
					prevY += childHeights[rowIndex];
					++rowIndex;
					prevX = 0;
				}
			}

			//

			childHeights[rowIndex] = Math.max(childHeights[rowIndex], measuredHeight);

			//

			child.layout(prevX, prevY, prevX + measuredWidth, prevY + measuredHeight);

			//

			if (child instanceof SD_KensaKekkaView.TitleTextView)
			{
				// After a title the cursor moves below it and back to x 0.
				prevY += childHeights[rowIndex];
				prevX = 0;
			}
			else
			{
				prevX += measuredWidth;
			}
		}
	}

	/////////////////////////////////////////////

	public int Get_id3()
	{
		// These getters read the stored KarteSheet.KovTestResult through SD_TestResultView
		// statics, not the values in the views.
		return SD_TestResultView.Get_id3__kov_tr(m_kovTestResult);
	}

	public int Get_nc()
	{
		return SD_TestResultView.Get_nc__kov_tr(m_kovTestResult);
	}

	public int Get_seq()
	{
		return SD_TestResultView.Get_seq__kov_tr(m_kovTestResult);
	}

	public int GetCvisit()
	{
		return SD_TestResultView.GetCvisit__kov_tr(m_kovTestResult);
	}

	public int Get_hour_kov()
	{
		return SD_TestResultView.Get_hour_kov__kov_tr(m_kovTestResult);
	}

	public int Get_minute_kov()
	{
		return SD_TestResultView.Get_minute_kov__kov_tr(m_kovTestResult);
	}

	public int Get_fmt_type_kov()
	{
		return SD_TestResultView.Get_fmt_type_kov__kov_tr(m_kovTestResult);
	}

	public double Get_fmt_min_kov()
	{
		return SD_TestResultView.Get_fmt_min_kov__kov_tr(m_kovTestResult);
	}

	public double Get_fmt_max_kov()
	{
		return SD_TestResultView.Get_fmt_max_kov__kov_tr(m_kovTestResult);
	}

	public long Get_rounded_fmt_min_kov()
	{
		// Math.round rounds half up, e.g. 35.5 gives 36 and -2.5 gives -2; this is the integer
		// range used in both building and validation.
		return Math.round(Get_fmt_min_kov());
	}

	public long Get_rounded_fmt_max_kov()
	{
		return Math.round(Get_fmt_max_kov());
	}

	public int Get_dps_v_kov()
	{
		return SD_TestResultView.Get_dps_v_kov__kov_tr(m_kovTestResult);
	}

	public int Get_im_v_kov()
	{
		return SD_TestResultView.Get_im_v_kov__kov_tr(m_kovTestResult);
	}

	public String Get_str_im_fv_kov()
	{
		return SD_TestResultView.Get_str_im_fv_kov__kov_tr(m_kovTestResult);
	}

	public KarteSheet.KovTestResult Get_kovTestResult()
	{
		return m_kovTestResult;
	}

	//

	public void Set_now_to_time_view()
	{
		if (m_tv_time == null)
		{
			return;
		}

		// Does nothing before InitializeControl has created the time view.
		String now_str = UI_Global.Utilities.Get_now_time_string_1();

		m_tv_time.setText(now_str);
	}

	///

	public void SetTempBuf_tr2_time_and_value()
	{
		// Records the text currently shown; the constructor calls this before defaulting the time.
		m_str_temp_tr2_time = Get_time_string_sd_view();
		m_str_temp_tr2_value = Get_value_string_sd_view();
	}

	///

	public boolean Is_time_specified_in_time_view()
	{
		// Decided by the SD_TestResultView helper from the live time text.
		String time_str_sd_view = Get_time_string_sd_view();

		return SD_TestResultView.Is_time_specified_TestResultView(time_str_sd_view);
	}

	public ListBoxItem_TR Get_first_lbi()
	{
		// Returns the first ListBoxItem_TR in child order, or null when there is none.
		int childCount = getChildCount();

		for (int i = 0; i < childCount; ++i)
		{
			View v = getChildAt(i);

			if (v == null)
			{
				continue;
			}

			if (v instanceof ListBoxItem_TR)
			{
				SD_TR_View_2.ListBoxItem_TR lbi2 =
					(SD_TR_View_2.ListBoxItem_TR)v;
				return lbi2;
			}
		}
		
		return null;
	}

	///

	public String Get_curr_time_str()
	{
		if (m_tv_time == null)
		{
			return "";
		}

		// "" is returned before the time view exists, so callers never get null from this path.
		return m_tv_time.getText();
	}

	public String Get_curr_value_str()
	{
		if (m_lbi == null)
		{
			return "";
		}

		return m_lbi.GetCurrentValueStr();
	}

	///

	public int Get_hour_sd_view()
	{
		// -1 signals an invalid time; the same rule holds for the minute below.
		if (Is_time_string_valid_sd_view() == false)
		{
			return -1;
		}

		String time_str_sd_view = Get_time_string_sd_view();

		return SD_TestResultView.Get_hour_from_str(time_str_sd_view, false);
	}

	public int Get_min_sd_view()
	{
		if (Is_time_string_valid_sd_view() == false)
		{
			return -1;
		}

		String time_str_sd_view = Get_time_string_sd_view();

		return SD_TestResultView.Get_min_from_str(time_str_sd_view, false);
	}

	public String Get_time_string_sd_view()
	{
		return Get_curr_time_str();
	}

	public String Get_value_string_sd_view()
	{
		return Get_curr_value_str();
	}

	public boolean Is_time_string_valid_sd_view()
	{
		String time_str_sd_view = Get_time_string_sd_view();

		return SD_TestResultView.Is_time_string_valid(time_str_sd_view);
	}

	public boolean Is_value_string_valid_sd_view()
	{
		// Checks the live value against the kov format. A null value and types 1 or unknown always
		// pass; type 2 needs an integer within the rounded range; type 3 needs a number within the
		// raw range; type 4 needs "+" or "-".
		int fmt_type = Get_fmt_type_kov();

		String value_str = Get_value_string_sd_view();

		if (value_str == null)
		{
			return true;
		}

		///

		if (fmt_type == 1)
		{
			return true;
		}
		else if (fmt_type == 2) // integer
		{
                        boolean bNumber = UI_Global.IsNumber_int(value_str);

                        if (bNumber == false)
                        {
                                return false;
                        }

			long rounded_fmt_min = Get_rounded_fmt_min_kov();
			long rounded_fmt_max = Get_rounded_fmt_max_kov();

			// Example: with bounds 36 to 42, "36" passes and "35" fails.
			long fmt_value = UI_Global.TryParseStringToInt(value_str);

			if ((fmt_value < rounded_fmt_min) || (fmt_value > rounded_fmt_max))
			{
				return false;
			}

			return true;
		}
		else if (fmt_type == 3) // decimal
		{
                        boolean bDouble = UI_Global.IsDouble(value_str);

                        if (bDouble == false)
                        {
                                return false;
                        }

			double fmt_min = Get_fmt_min_kov();
			double fmt_max = Get_fmt_max_kov();

			// Example: with bounds 35.5 to 42.4, "35.4" fails.
			double fmt_value = UI_Global.TryParseStringToDouble(value_str);

			if ((fmt_value < fmt_min) || (fmt_value > fmt_max))
			{
				return false;
			}

			return true;
		}
		else if (fmt_type == 4) // sign only
		{
			// Only the exact strings "+" and "-" are accepted.
			if ((value_str.equals("+") == true) || (value_str.equals("-") == true))
			{
			}
			else
			{
				return false;
			}

			return true;
		}

		return true;
	}

	///

	public boolean Is_test_data_of_the_time_specified_in_time_edit_box_already_exist()
	{
		int id3 = Get_id3();
		int nc = Get_nc();
		// Hour and minute are -1 when the time text is invalid; Check_and_pop_warning calls this
		// only after validating the time.
		int hour_sd_view = Get_hour_sd_view();
		int min_sd_view = Get_min_sd_view();

		return Is_test_data_already_exist(id3, nc, hour_sd_view, min_sd_view);
	}

	public boolean Is_test_data_already_exist(int id, int nc, int hour, int min)
	{
		if (m_kensakekka == null)
		{
			return false;
		}

		// Without a KensaKekka nothing counts as existing.
		return m_kensakekka.Is_result_value_exist(id, nc, hour, min);
	}

	///

	public boolean Is_temp_time_buf_unchanged()
	{
		String temp_str = m_str_temp_tr2_time;

		if (temp_str == null)
		{
			// A missing snapshot or a missing current text counts as changed; only equal strings
			// count as unchanged.
			return false;
		}

		String time_str_sd_view = Get_time_string_sd_view();

		if (time_str_sd_view == null)
		{
			return false;
		}

		if (temp_str.equals(time_str_sd_view) == true)
		{
		}
		else
		{
			return false;
		}

		return true;
	}

	public boolean Is_temp_value_buf_unchanged()
	{
		String temp_str = m_str_temp_tr2_value;

		if (temp_str == null)
		{
			return false;
		}

		String value_str_sd_view = Get_value_string_sd_view();

		if (value_str_sd_view == null)
		{
			return false;
		}

		if (temp_str.equals(value_str_sd_view) == true)
		{
		}
		else
		{
			return false;
		}

		return true;
	}

	public boolean Is_temp_buf_unchanged()
	{
		// Unchanged only when both the time and the value text equal the snapshot.
		boolean b1 = Is_temp_time_buf_unchanged();
		boolean b2 = Is_temp_value_buf_unchanged();

		return (b1 && b2);
	}

	public int Get_temp_tr2_buf_hour()
	{
		return SD_TestResultView.Get_hour_from_str(m_str_temp_tr2_time, true);
	}

	public int Get_temp_tr2_buf_min()
	{
		return SD_TestResultView.Get_min_from_str(m_str_temp_tr2_time, true);
	}

	//

	public boolean Is_no_value_input()
	{
		// Requires m_lbi, so it is valid only after InitializeControl has added the list item.
		return m_lbi.Is_no_value_input();
	}

	//

	public void PopErrorMessage_InvalidTimeFormat()
	{
		SD_TestResultView.PopErrorMessage_InvalidTimeFormat(m_context);
	}

	public void PopErrorMessage_InvalidValueFormat()
	{
		SD_TestResultView.PopErrorMessage_InvalidValueFormat(m_context, m_kovTestResult);
	}

	/**
	 * Checks run in a fixed order: unchanged, then empty input on a new record, then time format,
	 * then value format, then a clash with an existing time. Example: a record at 09:00 moved to
	 * 10:00, where another record exists, returns ALREADY_EXIST.
	 */
	public int Check_and_pop_warning()
	{
		//// (0) check modified

		if (Is_temp_buf_unchanged() == true)
		{
			return RET_CHECK_AND_POP_WARNING_NO_CHANGE; // unchanged
		}

		//// (1) check no value input for data that did not exist

		if ((m_b_temp_tr2_data_exist_at_that_time == false) && (Is_no_value_input() == true))
		{
			// A new record left without a value is also reported as no change, even though its
			// time was defaulted to now.
			return RET_CHECK_AND_POP_WARNING_NO_CHANGE_TYPE2;
		}

		//// (1) check time string valid

		if (Is_time_string_valid_sd_view() == false)
		{
			PopErrorMessage_InvalidTimeFormat();
			return RET_CHECK_AND_POP_WARNING_INVALID;
		}

		//// (2) check value string valid

		if (Is_value_string_valid_sd_view() == false)
		{
			PopErrorMessage_InvalidValueFormat();
			return RET_CHECK_AND_POP_WARNING_INVALID;
		}

		//// (3) check already exist

		boolean b1 = Is_temp_time_buf_unchanged();
		// The clash test applies only when the time has changed, so a record edited in place does
		// not clash with itself.
		boolean b2 = Is_test_data_of_the_time_specified_in_time_edit_box_already_exist();

		if ((b1 == false) && (b2 == true)) // changed and already exist
		{
			return RET_CHECK_AND_POP_WARNING_ALREADY_EXIST;
		}

		//// (4) must have been modified

		return RET_CHECK_AND_POP_WARNING_MODIFIED;
	}

	///

	public void Set_test_result_view(SD_TestResultView trv)
	{
		m_test_result_view = trv;
	}

	public SD_TestResultView Get_test_result_view()
	{
		return m_test_result_view;
	}

	///

	public void Set_b_callback_trv_after_modify_testresult_data(boolean bEnable)
	{
		m_b_callback_trv_after_modify_testresult_data = bEnable;
	}

	public boolean Get_b_callback_trv_after_modify_testresult_data()
	{
		return m_b_callback_trv_after_modify_testresult_data;
	}

	///

	private void Callback_trv2_after_modify_time_or_testresult_data()
	{
		// Runs only when forwarding is enabled and a test result view is set; otherwise a digit
		// tap stays local.
		if (m_b_callback_trv_after_modify_testresult_data == false)
		{
			return;
		}

		if (m_test_result_view == null)
		{
			return;
		}

		//// call callback function (refresh trv)
		SDV_TR_Sub.TestResultView_Helper.DoUpdate__from_trv2__to__trv_and_kov_and_data(this, m_test_result_view);
	}

	private void On_click_time_text_view()
	{
		// Clicks on the time view reach the test result view only when time editing is enabled and
		// that view is set.
		if (m_b_enable_edit_time == false)
		{
			return;
		}

		if (m_test_result_view == null)
		{
			return;
		}

		//// notify trv
		m_test_result_view.On_click_time_text_view_of_trv2();
	}
}
