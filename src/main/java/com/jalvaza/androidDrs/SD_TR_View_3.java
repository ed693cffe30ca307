/*
 * Builds a white RelativeLayout for one test result item described by a KovTestResult: a time text
 * view, a scroll-list item whose columns hold the allowed values, and a unit label. The
 * constructor looks up any stored result in the KensaKekka for the item's id, nc, hour and minute,
 * snapshots the starting time and value, and fills in the current time if none is set. Tapping the
 * list control opens a pop-up list on the WindowManager; tapping an entry writes it back, closes
 * the pop-up and, when enabled, pushes the change to the linked SD_TestResultView.
 * Check_and_pop_warning later compares the snapshot with the current time and value and validates
 * both against the item's format and range. When expansion is on, onMeasure and onLayout flow the
 * children into rows.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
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

/**
 * InitializeControl adds children in this order: time view, list item, unit view. Several methods
 * walk the child list by index or by type to find them.
 */
public class SD_TR_View_3 extends RelativeLayout implements SD_View
{
	private			boolean			m_bInited				= false;

	/**
	 * The list item created by InitializeControl. Get_curr_value_str reads it with a null check,
	 * but Is_no_value_input reads it without one.
	 */
	private SD_KensaKekkaView.ListBoxItemEx		m_lbi	;

	/**
	 * Linked result view, set through Set_test_result_view. While it is null, both the modify
	 * callback and the time-click handler return early.
	 */
	private SD_TestResultView		m_test_result_view		;

	/**
	 * Time view. It is null until InitializeControl creates it, and until then the time getters
	 * return an empty string.
	 */
	private Editable_text_view_TR		m_tv_time			;

	private SDV_TR_Sub.UnitTextView		m_unitTextView		;

    public SD_TR_View_3(Context context, int textSize, KarteSheet.KovTestResult kovTestResult, KensaKekka kensakekka)
	{
        super(context);

		// These blank finals must be assigned in the constructor. AddEditTextItem uses the
		// density-adjusted copies assigned below, not these raw values.
		DEFAULT_EDIT_TEXT_ITEM_HEIGHT	= 200;
		DEFAULT_EDIT_TEXT_HEIGHT		= 160;

		m_context			= context;
		m_kensakekka		= kensakekka;
		m_kovTestResult		= kovTestResult;
		m_textSize			= textSize;

		m_defaultEditTextItemHeight	= UI_Global.AdjustByDensityAndResol(200, m_context);
		m_defaultEditTextHeight		= UI_Global.AdjustByDensityAndResol(160, m_context);

		// Order matters here. The controls must exist before SetTempBuf_tr2_time_and_value reads
		// the time and value, and the snapshot is taken before the current time is filled in. So
		// when no stored result exists, the snapshot time is "" while the view later shows the
		// current time, and Is_temp_time_buf_unchanged reports a change.
		Init_basic_1();
		InitializeControl();
		SetTempBuf_tr2_time_and_value();
		
		// Only a time judged unspecified by SD_TestResultView.Is_time_specified_TestResultView is
		// replaced with the current time string.
		if (
			Is_time_specified_in_time_view() == false
		)
		Set_now_to_time_view();

		m_bInited			= true;
	}
    
	/**
	 * Wraps the item's id3, nc, title and format min/max in a one-entry Vital master with step 0.1
	 * and a default halfway between the bounds; for example, min 35.0 and max 42.0 give a default
	 * of 38.5. Returns null for a null argument. InitializeControl reads vm.ID right away, so
	 * m_kovTestResult must be non-null there.
	 */
	public Vital.VITALMASTER Make_VITALMASTER_by_kovTestResult(KarteSheet.KovTestResult kovTestResult)
	{
		if (kovTestResult == null)
			return null;

		int id3			= kovTestResult.Get_id3	()	;
		int nc			= kovTestResult.Get_nc	()	;
		String item		= kovTestResult.Get_title()	;
		double vmin 	= kovTestResult.Get_fmt_min();
		double vmax 	= kovTestResult.Get_fmt_max();

		Vital vital = new Vital(false);
		vital.AddVitalMaster(		id3		,		// int				id
									nc		,		// int				nc
									item	,		// String 			title
									vmin	,		// double 			min
									vmax	,		// double 			max
									0.1		,		// double 			step
						(vmin + vmax) / 2.0	,		// double 			default
									""		,
									Vital.VITALTYPE.SCRLIST,
									""		,
									null);

		// Index 0 is read as the master just added to the fresh Vital.
		return vital.GetVmList().get(0);
	}

    public void Init_basic_1()
	{
		this.setBackgroundColor( Color.WHITE );
	}
    
    public void InitializeControl()
	{
    	// The stored hour and minute from the KovTestResult select which existing result, if any,
    	// this view edits.
    	int hour						= Get_hour_kov();
    	int minute						= Get_minute_kov();
    	
		Vital.VITALMASTER vm		= Make_VITALMASTER_by_kovTestResult(m_kovTestResult );

		int id								= vm.ID;
		int nc								= vm.NC;
		String item							= vm.NAME;
		UI_Global.Utilities.ConvertCvisitToDate(m_kensakekka.GetCvisit());

		// A null return from Get_rl is treated below as having no stored result for this id, nc
		// and time.
		KensaKekka.Kunit.RL rl				= m_kensakekka.Get_rl(id, nc, hour, minute);
		
		String str_time						;
		KensaKekka.Kunit.RL tmp_rl			;
		boolean bNewlyCreated				;
		
		// With an existing result, the time is shown zero-padded (hour 9, minute 5 gives "09:05"),
		// the copy returned by Clone() is edited, and the flag read by Check_and_pop_warning is
		// set.
		if (rl != null)
		{
			str_time	= String.format("%02d:%02d", hour, minute);
			tmp_rl		= rl.Clone();
			bNewlyCreated	= false;
			m_b_temp_tr2_data_exist_at_that_time	= true;
		}
		else
		{
			// With no stored result, the time view starts empty and a new RL with an empty result
			// is built. bNewlyCreated is passed on to the list item.
			str_time	= "";
			tmp_rl		= new KensaKekka.Kunit.RL(null, id, nc, item, "", true);
			bNewlyCreated	= true;
		}
		
		if (tmp_rl == null)
		{
			return;
		}

		// Created first, so it becomes child 0 and the list item and unit view follow it in the
		// flow.
		Editable_text_view_TR tv_time	= Add_editable_text_view(m_context, str_time);
		m_tv_time						= tv_time;
		tv_time.setClickable(true);
		tv_time.setOnClickListener(
			new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					On_click_time_text_view();
				}
			}
		);
		
		// A zero dp_tm hides the time view. GONE children are skipped by onMeasure and collapsed
		// to zero size by onLayout.
		if (m_kovTestResult.Get_dp_tm() == 0)
		{
			tv_time.setVisibility(View.GONE);
		}
		
		String str_impl			= tmp_rl.GetResult();
		
		// A zero mic_v falls back to 10. The value is passed to the list item as its microspacing.
		int mic_v;
		if (m_kovTestResult.Get_mic_v() != 0)
			mic_v		= m_kovTestResult.Get_mic_v();
		else
			mic_v		= 10;
		
		int im_v		= Get_im_v_kov();
		
		String sc[][]	;
		String typev[]	;
		
		if (im_v == 1)
		{
			m_kovTestResult.Get_fmt_type();
			
			// 空でない最初のリストを選択肢として使う。
			String[] pss_v	= m_kovTestResult.Get_pss_v();
			String[] pis_v	= m_kovTestResult.Get_pis_v();
			String[] pfs_v	= m_kovTestResult.Get_pfs_v();

			String[] selected	= null;
			
			// The lists are checked in this order, so pss_v wins over pis_v and pfs_v when several
			// are filled. With none filled, throw null raises a NullPointerException and
			// construction fails.
			if (pss_v != null && 0 < pss_v.length)
			{
				selected	= pss_v;
			}
			else if (pis_v != null && 0 < pis_v.length)
			{
				selected	= pis_v;
			}
			else if (pfs_v != null && 0 < pfs_v.length)
			{
				selected	= pfs_v;
			}
			else
				throw null;

			sc			= new String [1][];

			sc[0]		= selected;
			typev		= new String [1];

			// The current result becomes the single column's starting value.
			typev[0]	= str_impl;
		}
		else if (im_v == 2)
		{
			// 値をドットの位置で整数部と小数部に分割する。
			String[] pbds_v	= m_kovTestResult.Get_pbds_v();
			String[] pads_v	= m_kovTestResult.Get_pads_v();
			
			if (pbds_v == null)
				throw null;

			if (pads_v == null)
				throw null;

			// Two columns: pbds_v supplies the choices before the dot and pads_v those after it.
			// Both must be non-null, or a NullPointerException is thrown.
			String[][] pbds_pads_v	= new String[2][];
			pbds_pads_v[0]			= pbds_v;
			pbds_pads_v[1]			= pads_v;
			
			sc			= pbds_pads_v;
			typev		= new String [2];
			// Splits at the first dot: "36.5" gives {"36", "5"}, and a value without a dot, such
			// as "37", gives {"37", "0"}.
			int sep_pos	= str_impl.indexOf('.');
			typev[0]	= (sep_pos != -1) ? str_impl.substring(0, sep_pos) : str_impl;
			typev[1]	= (sep_pos != -1) ? str_impl.substring(sep_pos + 1) : "0";
		}
		else
			throw null;
		
		// Passes the vital master's NAME and UNIT as the item's title and unit text, together with
		// the chosen columns, their starting values, the new-record flag and the spacing.
		SD_KensaKekkaView.ListBoxItemEx lbi		= AddListItem(m_context, tmp_rl, vm.NAME, vm.UNIT, sc, typev, bNewlyCreated, mic_v);
		
		// 結果が無い場合は空値として表示する。
		if (tmp_rl.HaveResult_RL() == false)
		{
			lbi.Set_NullValue_impl__update_view();
		}

		// Kept so that Get_curr_value_str and Is_no_value_input do not need to search the
		// children.
		m_lbi					= lbi;
		
		// The unit view is added even for an empty unit string and is only hidden. A null unit
		// string fails "".equals and leaves the view visible.
		String str_ut			= m_kovTestResult.Get_str_ut();
		SDV_TR_Sub.UnitTextView SDV_UnitTextView	= Add_unit_text_view(m_context, str_ut);
		if (!"".equals(str_ut))
			SDV_UnitTextView.setVisibility(View.VISIBLE);
		else
			SDV_UnitTextView.setVisibility(View.GONE);

		m_unitTextView	= SDV_UnitTextView;
	}

	/**
	 * The _NB values hold the unscaled position and size. SetZoomFactor derives the _SD values
	 * from them, so the _NB setters must be called before it.
	 */
	public void SetLeft_NB(int left_NB)
	{
		m_left_nb	= left_NB;
	}
	public int GetLeft_NB()	{ return m_left_nb; }

	public void SetTop_NB(int top_NB)
	{
		m_top_nb	= top_NB;
	}
	public int GetTop_NB()	{ return m_top_nb; }

	public void SetWidth_NB(int width_NB)
	{
		m_width_nb	= width_NB;
	}
	public int GetWidth_NB()	{ return m_width_nb; }

	public void SetHeight_NB(int height_NB)
	{
		m_height_nb	= height_NB;
	}
	public int GetHeight_NB()	{ return m_height_nb; }

	/**
	 * The _SD setters overwrite the scaled values directly; the next SetZoomFactor call recomputes
	 * them from the _NB values.
	 */
	public void SetLeft_SD(int left_SD)	{ m_left_sd	= left_SD; }
	public int GetLeft_SD()	{ return m_left_sd; }

	public void SetTop_SD(int top_SD)	{ m_top_sd	= top_SD; }
	public int GetTop_SD()	{ return m_top_sd; }

	public void SetWidth_SD(int width_SD)	{ m_width_sd	= width_SD; }
	public int GetWidth_SD()	{ return m_width_sd; }

	public void SetHeight_SD(int height_SD)	{ m_height_sd	= height_SD; }
	public int GetHeight_SD()	{ return m_height_sd; }

	public int m_left_nb			= 0;
	public int m_top_nb			= 0;
	public int m_width_nb		= 0;
	public int m_height_nb		= 0;

	public int m_left_sd			= 0;
	public int m_top_sd			= 0;
	public int m_width_sd		= 0;
	public int m_height_sd		= 0;

	/**
	 * Scales the _NB geometry by the factor with truncation (width 101 at zoom 1.5 gives 151) and
	 * applies the scaled width and height as layout params, so getLayoutParams must already be
	 * non-null. Font size is scaled the same way (20 at 1.5 gives 30), but only for direct
	 * children of the four listed item types.
	 */
	public void SetZoomFactor(float zoomFactor)
	{
		m_zoomFactor		= zoomFactor;
		
		m_left_sd			= (int)(m_left_nb	* m_zoomFactor);
		m_top_sd			= (int)(m_top_nb	* m_zoomFactor);
		m_width_sd			= (int)(m_width_nb	* m_zoomFactor);
		m_height_sd			= (int)(m_height_nb	* m_zoomFactor);
		
		ViewGroup.LayoutParams layoutParams	= getLayoutParams();
		layoutParams.width							= m_width_sd;
		layoutParams.height							= m_height_sd;
		
		setLayoutParams(layoutParams);

        int textSize_sd	= (int)(m_textSize * m_zoomFactor);
        
		int cnt		= this.getChildCount();
		for (int i = 0; i < cnt; i++)
		{
			View view	= this.getChildAt(i);
			if (view instanceof SD_KensaKekkaView.EditTextItem)
			{
				SD_KensaKekkaView.EditTextItem wv	= (SD_KensaKekkaView.EditTextItem)view;
				// フォントサイズの変更
				wv.SetFontSize(textSize_sd);
			}
			else if (view instanceof SD_KensaKekkaView.CheckBoxItem)
			{
				SD_KensaKekkaView.CheckBoxItem wv	= (SD_KensaKekkaView.CheckBoxItem)view;
	            // フォントサイズの変更
				wv.SetFontSize(textSize_sd);
			}
			else if (view instanceof SD_KensaKekkaView.ListBoxItemEx)
			{
				SD_KensaKekkaView.ListBoxItemEx wv	= (SD_KensaKekkaView.ListBoxItemEx)view;
				// フォントサイズの変更
				wv.SetFontSize(textSize_sd);
			}
			else if (view instanceof SD_KensaKekkaView.TitleTextView)
			{
				SD_KensaKekkaView.TitleTextView wv	= (SD_KensaKekkaView.TitleTextView)view;
	            // フォントサイズの変更
				wv.setTextSize(textSize_sd);
			}
		}
		
	}
	public float GetZoomFactor() 	{ return m_zoomFactor; }

	private float    				m_zoomFactor      	= 1.0f;

	/**
	 * Applies the flag to every VitalListControlEx among all descendants, not only the direct
	 * children.
	 */
	public void SetWritable(boolean bWritable)
	{
		m_bWritable		= bWritable;
		
		SetWritable_VitalListControl(this, m_bWritable);
	}

	public boolean	IsWritable()
	{
		return m_bWritable;
	}

	public boolean	IsModified()
	{
		return GetIsModified();
	}

	private boolean m_bWritable			= true;

	/**
	 * While this is false, onMeasure defers to RelativeLayout. onLayout uses its own row flow
	 * either way.
	 */
	private boolean m_bExpandToShowAllItems	= false;
	public void SetIsExpandToShowAllItems(boolean IsExpandToShowAllItems)
	{
		m_bExpandToShowAllItems	= IsExpandToShowAllItems;
	}
	public boolean IsExpandToShowAllItems()
	{
		return m_bExpandToShowAllItems;
	}

	private Context				m_context			= null;
	private KensaKekka 			m_kensakekka		= null;
	private KarteSheet.KovTestResult m_kovTestResult;
	private int					m_textSize			;

	private final int				DEFAULT_EDIT_TEXT_ITEM_HEIGHT				;
	private final int				DEFAULT_EDIT_TEXT_HEIGHT					;

	private final int				m_defaultEditTextItemHeight					;
	private final int				m_defaultEditTextHeight						;

	/**
	 * Returns the bottom edge of the child before the newest one, because callers add the new
	 * child before calling this. With a single child, the new one alone, the margin is 0. onLayout
	 * positions every child except FrameTextView by its own row flow, so these margins do not
	 * decide where such children are drawn.
	 */
	private int GetNewItemTopMargin()
	{
		int cnt						= getChildCount();
		if (cnt == 0)
			return 0;

		if (cnt == 1)
			return 0;

		if (cnt > 1)
		{
			int idx					= cnt - 2;
			View view				= this.getChildAt(idx);
			LayoutParams lp			= (LayoutParams)view.getLayoutParams();
			int newtopmargin		= lp.topMargin + lp.height;
			return newtopmargin;
		}
		
		return 0;
	}

	/**
	 * Works like GetNewItemTopMargin but also picks an x. Consecutive check boxes, or consecutive
	 * radio buttons, pair up two per row: if the previous one sat on the left, the new one goes to
	 * half the current width at the same top (width 800 and previous top 70 give (400, 70)).
	 * Otherwise it starts at x 0 below the previous one. getWidth is 0 before the first layout.
	 */
	private Point GetNewItemTopLeft()
	{
		Point point					= new Point();

		int cnt						= getChildCount();
		
		if (cnt == 0)
		{
			point.x = 0;
			point.y = 0;
			return point;
		}

		if (cnt == 1)
		{
			point.x = 0;
			point.y = 0;
			return point;
		}

		if (cnt > 1)
		{
			// checkbox 用の特例的な処理
			View view_n						= this.getChildAt(cnt - 1);  // new
			View view_p						= this.getChildAt(cnt - 2);  // prev
			LayoutParams lp_p				= (LayoutParams)view_p.getLayoutParams();
			if
			(
				(view_p instanceof SD_KensaKekkaView.CheckBoxItem)
				&&
				(view_n instanceof SD_KensaKekkaView.CheckBoxItem)
			)
			{
				SD_KensaKekkaView.CheckBoxItem cb_p	= (SD_KensaKekkaView.CheckBoxItem)view_p;
				if (cb_p.m_bLeft == false)
				{
					point.x = 0;
					point.y = lp_p.topMargin + lp_p.height;
				}
				else
				{
					point.x = this.getWidth() / 2;
					point.y = lp_p.topMargin;
				}
			}
			else if
			(
					(view_p instanceof SD_KensaKekkaView.RadioButtonItem)
					&&
					(view_n instanceof SD_KensaKekkaView.RadioButtonItem)
			)
			{
					SD_KensaKekkaView.RadioButtonItem cb_p	= (SD_KensaKekkaView.RadioButtonItem)view_p;
					if (cb_p.m_bLeft == false)
					{
						point.x = 0;
						point.y = lp_p.topMargin + lp_p.height;
					}
					else
					{
						point.x = this.getWidth() / 2;
						point.y = lp_p.topMargin;
					}
			}
			else
			{
				point.x = 0;
				point.y = lp_p.topMargin + lp_p.height;
			}
		}
		
		return point;
	}

	/**
	 * Returns false only when the item before the newest is a CheckBoxItem placed on the left, so
	 * successive check boxes alternate left, right, left. It reads index count - 2, so it must run
	 * after the new box is added.
	 */
	private boolean IsNewCheckBoxAtLeft()
	{
		int cnt						= getChildCount();

		if (cnt > 1)
		{
			int idx					= cnt - 2;
			View view				= this.getChildAt(idx);
			if
			(
				(view instanceof SD_KensaKekkaView.CheckBoxItem)
			)
			{
				SD_KensaKekkaView.CheckBoxItem cb_p	= (SD_KensaKekkaView.CheckBoxItem)view;
				if (cb_p.m_bLeft == false)
					return true;
				else
					return false;
			}
		}
		
		return true;
	}

	/**
	 * Adds a full-width ListBoxItem_TR with a density-adjusted height of 70 and returns it. If any
	 * step throws, the exception is dropped and null is returned.
	 */
	public SD_KensaKekkaView.ListBoxItemEx AddListItem
	(
		Context context,
		KensaKekka.Kunit.RL rl,
		String kov_title,
		String kov_str_ut,
		String[][] sc,
		String [] typev,
		boolean bNewlyCreated,
		int microspacing
	)
	{
		ListBoxItem_TR listBoxItemEx	= null;
		try
		{
			// The index equals the child count before addView, so the first child gets 0.
			int idx							= GetNewItemIndex();
			listBoxItemEx			= new ListBoxItem_TR(context, this, m_textSize, rl, idx, kov_title, kov_str_ut, sc,typev, bNewlyCreated, microspacing);
			addView(listBoxItemEx);
			LayoutParams lp					= (LayoutParams)listBoxItemEx.getLayoutParams();
			lp.leftMargin					= 0;
			lp.topMargin					= GetNewItemTopMargin();
			lp.width						= RelativeLayout.LayoutParams.MATCH_PARENT			;
			lp.height						= UI_Global.AdjustByDensityAndResol(70, m_context);
			listBoxItemEx.setLayoutParams(lp)							;
			listBoxItemEx.setBackgroundColor(Color.WHITE)				;
		}
		catch (Exception ex)
		{
			ex.toString();
			listBoxItemEx	= null;
		}
		return listBoxItemEx;
	}

	public SD_KensaKekkaView.EditTextItem AddEditTextItem
	(
		Context context,
		String title,
		String  initText,
		boolean isEditable
	)
	{
		return AddEditTextItem
		(
			context,
			m_defaultEditTextItemHeight,
			m_defaultEditTextHeight,
			title,
			initText,
			isEditable
		);
	}

	/**
	 * Adds an EditTextItem at the spot given by GetNewItemTopLeft, full width with the given row
	 * height, then names it with the title.
	 */
	public SD_KensaKekkaView.EditTextItem AddEditTextItem
	(
		Context context,
		int height,
		int heightEditText,
		String title,
		String  initText,
		boolean isEditable
	)
	{
		int idx							= GetNewItemIndex();
		SD_KensaKekkaView.EditTextItem editTextItem		= new SD_KensaKekkaView.EditTextItem(m_context, initText, m_textSize, idx, isEditable);
		this.addView(editTextItem);
		Point point						= GetNewItemTopLeft();
		LayoutParams lp					= (LayoutParams)editTextItem.getLayoutParams();
		lp.leftMargin					= point.x;
		lp.topMargin					= point.y;
		lp.width						= RelativeLayout.LayoutParams.MATCH_PARENT			;
		lp.height						= height;
		editTextItem.setLayoutParams(lp);

		editTextItem.SetName(title);

		return editTextItem;
	}

	public SD_KensaKekkaView.CheckBoxItem AddCheckBoxItem
	(
		Context context,
		String title,
		boolean value
	)
	{
		int idx							= GetNewItemIndex();
		SD_KensaKekkaView.CheckBoxItem checkBoxItem		= new SD_KensaKekkaView.CheckBoxItem(context, value, m_textSize, idx);
		this.addView(checkBoxItem);
		LayoutParams lp					= (LayoutParams)checkBoxItem.getLayoutParams();
		Point point						= GetNewItemTopLeft();
		lp.leftMargin					= point.x;
		lp.topMargin					= point.y;
		lp.width						= RelativeLayout.LayoutParams.MATCH_PARENT			;
		lp.height						= UI_Global.AdjustByDensityAndResol(70, m_context);
		checkBoxItem.setLayoutParams(lp);

		checkBoxItem.SetName(title);
		// Set only after GetNewItemTopLeft has run, because that call reads the previous box's
		// flag, not this one's.
		checkBoxItem.m_bLeft	= IsNewCheckBoxAtLeft();

		return checkBoxItem;
	}

	public TextView AddTextView
	(
		Context context,
		String text
	)
	{
		return AddTextView(context, text, m_textSize);
	}

	/**
	 * Adds a full-width TitleTextView below the previous child and returns null if any step
	 * throws. In onMeasure and onLayout a TitleTextView always starts its own row, and the child
	 * after it starts another.
	 */
	public TextView AddTextView
	(
		Context context,
		String text,
		int textSize
	)
	{
		SD_KensaKekkaView.TitleTextView textView			= null;

		try
		{
			textView						= new SD_KensaKekkaView.TitleTextView(context);
			addView(textView);
			LayoutParams lp					= (LayoutParams)textView.getLayoutParams();
			lp.leftMargin					= 0						;
			lp.topMargin					= GetNewItemTopMargin()	;
			lp.width						= RelativeLayout.LayoutParams.MATCH_PARENT			;
			lp.height						= UI_Global.AdjustByDensityAndResol(70, m_context);
			textView.setLayoutParams(lp)							;
			textView.setBackgroundColor(Color.WHITE)					;
			textView.setTextColor(Color.BLACK)						;
			textView.setText(text)						;
			textView.setTextSize(textSize)				;
		}
		catch (Exception ex)
		{
			ex.toString();
			textView	= null;
		}

		return textView;
	}

	private	SDV_TR_Sub.UnitTextView	Add_unit_text_view
	(
		Context context,
		String text
	)
	{
		return Add_unit_text_view(context, text, m_textSize);
	}

	/**
	 * Unit label with a transparent background and wrap-content height. Null is returned if
	 * building it throws.
	 */
	private	SDV_TR_Sub.UnitTextView	Add_unit_text_view
	(
		Context context,
		String text,
		int textSize
	)
	{
		SDV_TR_Sub.UnitTextView textView			= null;

		try
		{
			textView						= new SDV_TR_Sub.UnitTextView(context);
			addView(textView);
			LayoutParams lp					= (LayoutParams)textView.getLayoutParams();
			lp.leftMargin				= 0						;
			lp.topMargin				= GetNewItemTopMargin()	;
			lp.width					= RelativeLayout.LayoutParams.MATCH_PARENT			;
			lp.height					= RelativeLayout.LayoutParams.WRAP_CONTENT					;
			textView.setLayoutParams(lp)							;
			textView.setBackgroundColor(Color.TRANSPARENT);
			textView.setTextColor(Color.BLACK)						;
			textView.setText(text)						;
			textView.setTextSize(textSize)				;
		}
		catch (Exception ex)
		{
			ex.toString();
			textView	= null;
		}

		return textView;
	}

	public	Editable_text_view_TR	Add_editable_text_view
	(
		Context context,
		String text
	)
	{
		return Add_editable_text_view(context, text, m_textSize);
	}

	public	Editable_text_view_TR	Add_editable_text_view
	(
		Context context,
		String text,
		int textSize
	)
	{
		Editable_text_view_TR textView			= null;

		try
		{
			textView						= new Editable_text_view_TR(context, text, textSize);
			addView(textView);
			LayoutParams lp					= (LayoutParams)textView.getLayoutParams();
			lp.leftMargin					= 0						;
			lp.topMargin					= GetNewItemTopMargin()	;
			lp.width						= RelativeLayout.LayoutParams.MATCH_PARENT			;
			lp.height						= RelativeLayout.LayoutParams.WRAP_CONTENT					;
			textView.setLayoutParams(lp)							;
			textView.setBackgroundColor(Color.WHITE)				;
            textView.setTextColor(Color.BLACK)						;
			textView.setText(text)				;
			textView.setTextSize(textSize)		;
			// The Editable_text_view_TR constructor makes the view editable, but this call runs
			// afterwards and wins. The time view is therefore editable only when
			// m_b_enable_edit_time is true at creation.
			textView.SetEditable(m_b_enable_edit_time);
		}
		catch (Exception ex)
		{
			ex.toString();
			textView	= null;
		}
		
		return textView;
	}

	private int GetNewItemIndex() 	{ return getChildCount(); }

	/**
	 * Recurses depth first. A VitalListControlEx that is also a ViewGroup is updated first, and
	 * then its own children are visited.
	 */
	public static void SetWritable_VitalListControl(View view, boolean bWritable)
	{
		if (view instanceof SD_KensaKekkaView.VitalListControlEx)
		{
			SD_KensaKekkaView.VitalListControlEx vlc	= (SD_KensaKekkaView.VitalListControlEx)view;
			vlc.SetWritable(bWritable);
		}
		
		if (view instanceof ViewGroup)
		{
			ViewGroup vg	= (ViewGroup)view;
			int cnt			= vg.getChildCount();
			for(int i = 0; i < cnt; i++)
			{
				View child	= vg.getChildAt(i);

				SetWritable_VitalListControl(child, bWritable);
			}
		}
	}

	/**
	 * Hides only direct ListBoxItemEx children whose id and nc both match the key. GONE makes
	 * onMeasure skip them and onLayout give them zero size.
	 */
	public void HideKensaItem(KensaKekka.KensaKey kensakey)
	{
		int id				= kensakey.m_id;
		int nc				= kensakey.m_nc;
		int cnt				= this.getChildCount();
		for (int i = 0; i < cnt; i++)
		{
			View child		= this.getChildAt(i);
			if (child instanceof SD_KensaKekkaView.ListBoxItemEx)
			{
				SD_KensaKekkaView.ListBoxItemEx lbi	= (SD_KensaKekkaView.ListBoxItemEx)child;
				int id_lbi			= lbi.Get_kensa_id();
				int nc_lbi			= lbi.Get_kensa_nc();
				if (id == id_lbi && nc == nc_lbi)
				{
					lbi.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * With expansion on, measures a flow layout: each shown child is measured unconstrained and
	 * placed left to right, wrapping to a new row when it does not fit the width rw. The height is
	 * the sum of the row heights, each the tallest child in its row. For rw 800 and three children
	 * 300 wide and 50, 60 and 40 tall, the first two share a 60-high row, the third wraps, and the
	 * height is 60 + 40 = 100.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (m_bExpandToShowAllItems == false)
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		
		int rw	= 0;
		try
		{
			// Uses the width from the previous measure pass; if that is 0 or less, the display
			// width is used instead.
			rw	= this.getMeasuredWidth();
		}
		catch (Exception ex)
		{
		}
		
		if (rw <= 0)
			rw	= UI_Global.GetDisplay(m_context).getWidth();

		int cnt		= this.getChildCount();
		if (cnt == 0)
		{
			this.setMeasuredDimension(0, 0);
			return;
		}
		
		// 行ごとの高さ
		int calH[]	= new int[cnt];

		// x is the cursor within the current row, y is the top of that row, and idx indexes calH.
		// calH has one entry per child, which bounds the number of rows.
		int x	= 0;
		int y	= 0;
		int idx	= 0;
		
		for (int i = 0; i < cnt; i++)
		{
			View child				= this.getChildAt(i);

			// FrameTextView children take no part in the flow; onLayout places them at their own
			// margins.
			if (child instanceof VitalInputPanel.FrameTextView)
				continue;
			
			// Only GONE children are skipped; INVISIBLE ones still take up room.
			int visivility			= child.getVisibility();
			if (visivility != View.VISIBLE && visivility != View.INVISIBLE)
				continue;
			
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int cw	= child.getMeasuredWidth();
			int ch	= child.getMeasuredHeight();
			
			// While x and y are both 0, as for the first child, no wrap happens, even for a title
			// or an over-wide child. Otherwise a new row starts for an over-wide child at the
			// start of a row, for any TitleTextView, or when the child would pass rw.
			if (x == 0 && y == 0)
			{
			}
			else if (x == 0 && cw > rw)
			{
				y		+= calH[idx];
				idx		+= 1;
				x		= 0;
			}
			else if (child instanceof SD_KensaKekkaView.TitleTextView)
			{
				y		+= calH[idx];
				idx		+= 1;
				x		= 0;
			}
			else if (x + cw > rw)
			{
				y		+= calH[idx];
				idx		+= 1;
				x		= 0;
			}
			
			calH[idx]	=	Math.max(calH[idx], ch);

			// After a title, x is set past rw, so the next child fails the fit test whatever its
			// width and starts a new row.
			if (child instanceof SD_KensaKekkaView.TitleTextView)
			{
				x		= rw + 1	;
			}
			else
			{
				x		+= cw;
			}
		}
		
		// The height is the top of the last row plus that row's height.
		int rh	= y + calH[idx];
		this.setMeasuredDimension(rw, rh);
	}

	
	/**
	 * Applies the same row rules as onMeasure, whatever the value of m_bExpandToShowAllItems. The
	 * l, t, r and b arguments are not used; positions are relative to this view.
	 */
	@Override
	protected  void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int rw	= 0;
		try
		{
			rw	= this.getMeasuredWidth();
		}
		catch (Exception ex)
		{
		}
		
		if (rw <= 0)
			rw	= UI_Global.GetDisplay(m_context).getWidth();

		int cnt		= this.getChildCount();
		
		// 行ごとの高さ
		int calH[]	= new int[cnt];

		int x	= 0;
		int y	= 0;
		int idx	= 0;
		
		for (int i = 0; i < cnt; i++)
		{
			View child				= this.getChildAt(i);

			// FrameTextView children are placed at their own left and top margins, stretched to
			// width rw, with their layout-param height.
			if (child instanceof VitalInputPanel.FrameTextView)
			{
				VitalInputPanel.FrameTextView frametv		= (VitalInputPanel.FrameTextView)child;
			    RelativeLayout.LayoutParams lp	= (RelativeLayout.LayoutParams)frametv.getLayoutParams()			;
				int left						= lp.leftMargin;
				int top							= lp.topMargin;
				frametv.layout(left, top, left + rw, top + lp.height)				;
				
				continue;
			}
			
			int visivility			= child.getVisibility();
			if (visivility != View.VISIBLE && visivility != View.INVISIBLE)
			{
				// GONE children are laid out with zero size at the cursor and do not move it.
				child.layout(x, y, x + 0, y + 0);
				continue;
			}
			
			// Each child is re-measured unconstrained, as in onMeasure, so the widths and heights
			// match the ones used there.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int cw	= child.getMeasuredWidth();
			int ch	= child.getMeasuredHeight();
			
			if (x == 0 && y == 0)
			{
			}
			else if (x == 0 && cw > rw)
			{
				y		+= calH[idx];
				idx		+= 1;
				x		= 0;
			}
			else if (child instanceof SD_KensaKekkaView.TitleTextView)
			{
				y		+= calH[idx];
				idx		+= 1;
				x		= 0;
			}
			else if (x + cw > rw)
			{
				y		+= calH[idx];
				idx		+= 1;
				x		= 0;
			}
			
			calH[idx]	=	Math.max(calH[idx], ch);

			child.layout(x, y, x + cw, y + ch);

			if (child instanceof SD_KensaKekkaView.TitleTextView)
			{
				x		= rw + 1	;
			}
			else
			{
				x		+= cw;
			}
		}
	}

	////////////////////////////////////////////////////////////////
	//
	//		implementation : SubClass
	//
	////////////////////////////////////////////////////////////////
	
  	public static	class 	ListBoxItem_TR 				extends 	SD_KensaKekkaView.ListBoxItemEx		
  	{
 		/**
 		 * Stores the outer view before Init_base is called, so GetNewVitalListControl, if reached
 		 * from Init_base, passes the outer view rather than null.
 		 */
 		public ListBoxItem_TR
 		 (
				Context context,
				SD_TR_View_3 outer_trv2,
				int textSize,
				KensaKekka.Kunit.RL rl,
				int numberTopic,
				String kov_title,
				String kov_str_ut,
				String[][] sc,
				String [] typev,
				boolean bNewlyCreated,
				int microspacing
 		 )
		{
			super(context);

			m_outer_trv2	= outer_trv2;
			
            Init_base(context, textSize, rl, numberTopic, kov_title, kov_str_ut, sc,typev, bNewlyCreated, microspacing);
		}
 		
  		private	SD_TR_View_3	m_outer_trv2;
		
		
		/**
		 * Returns a VitalListControl_TR, so taps on the list open the pop-up defined below and
		 * report back to the outer view.
		 */
		@Override
		protected	SD_KensaKekkaView.VitalListControlEx GetNewVitalListControl
		(
			Context context,
			int textSize,
			SD_KensaKekkaView.ListBoxItemEx lbi,
			SD_KensaKekkaView.ListBoxItemEx.ListBoxLayout listBoxLayout,
			int maxItemCountPerColumn,
			String [] strVitalList,
			int numberTopic
		)
		{
			return new VitalListControl_TR(context, m_outer_trv2, m_textSize, this, m_listBoxLayout, maxItemCountPerColumn, strVitalList, numberTopic);
		}

 	}
  	
	/**
	 * List control that opens a pop-up list on a single tap and hands the outer view on to the
	 * pop-up's item listeners.
	 */
	public static class 	VitalListControl_TR 		extends 	SD_KensaKekkaView.VitalListControlEx
													implements 	GestureDetector.OnGestureListener	
	{
		private  GestureDetector gestureScanner		;
		private	SD_TR_View_3	m_outer_trv2	;

		private	Context				m_context;

        public VitalListControl_TR
        (
            	Context context,
				SD_TR_View_3 outer_trv2,
				int textSize,
				SD_KensaKekkaView.ListBoxItemEx listBoxItem,
				SD_KensaKekkaView.ListBoxItemEx.ListBoxLayout listBoxLayout,
				int maxItemCountPerColumn,
				String [] str_list_scrlist,
				int numberTopic
        )
        {
            super(context, textSize, listBoxItem, listBoxLayout, maxItemCountPerColumn, str_list_scrlist, numberTopic);

            m_context   = context;
			
			gestureScanner	= new GestureDetector(this);
			
            m_outer_trv2   = outer_trv2;
        }
		
        /**
         * Every event goes first to the gesture detector for tap detection and then to the base
         * class, whose return value is returned.
         */
        @Override
		public boolean onTouchEvent(MotionEvent event)
		{
			gestureScanner.onTouchEvent(event);
			return super.onTouchEvent(event);
		}

		
        @Override
		public boolean onDown(MotionEvent event)			{ return true; }

		@Override
		public void onLongPress(MotionEvent event)		{}
	
		@Override
		public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY)
		{
			return true;
		}
	
		@Override
		public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY)
		{
			return true;
		}
	
		@Override
		public void onShowPress(MotionEvent event)		{}
		
		/**
		 * A single tap opens the pop-up. The fling and scroll handlers return true but do nothing.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent event)
		{
			ShowListBox();
			return true;
		}

		/**
		 * Adds a VitalListBoxEx, built from this control's items and column limit, to the window,
		 * centred and wrap-sized. It then links the box back to this control and sets the current
		 * text as its value. The box closes when an item is tapped, which also stores the value,
		 * or when the box itself handles a click. Each call adds a new box.
		 */
		public void ShowListBox()
		{
			int [] vcLocation					= new int[2];
			getLocationOnScreen(vcLocation);

			WindowManager.LayoutParams lp		= new WindowManager.LayoutParams();

			lp.gravity							= Gravity.CENTER;
			lp.x								= 0;
			lp.y								= 0;
			lp.width							= WindowManager.LayoutParams.WRAP_CONTENT;
			lp.height							= WindowManager.LayoutParams.WRAP_CONTENT;

			// VitalListBoxEx を生成して WindowManager に張り付ける。
			SD_KensaKekkaView.VitalListBoxEx listBox     			= new SD_KensaKekkaView.VitalListBoxEx(m_context, getItems(), getMaxItemCountPerColumn());
			WindowManager windowManager			= (WindowManager) m_context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(listBox, lp);

			listBox.setVisibility(View.VISIBLE)	;
			listBox.bringToFront()				;

			listBox.SetListControl(this);
			listBox.SetCurrentValue((String)getText());

			Set_OnTouchListener_to_all_VitalListBoxTextView(listBox);
				
			Set_OnClickListener_to_listBox(listBox);

		}

			
		/**
		 * A click handled by the box itself removes it from the window without changing the value.
		 */
		private void Set_OnClickListener_to_listBox(SD_KensaKekkaView.VitalListBoxEx listBox)
		{
			if (listBox == null)
				return;

			// クリックされたら WindowManager から取り除く。
			listBox.setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						WindowManager windowManager	= (WindowManager) m_context.getSystemService(Context.WINDOW_SERVICE);
						windowManager.removeView(listBox);
					}
				}
			);
		}

		/**
		 * Gives each item text view its own listener holding that view, the box and the outer
		 * view, so a tap knows which text to store.
		 */
		private void Set_OnTouchListener_to_all_VitalListBoxTextView(SD_KensaKekkaView.VitalListBoxEx listBox)
		{
			if (listBox == null)
				return;

			List<SD_KensaKekkaView.PresetTextViewEx> lst				= listBox.Get_list_ItemTextView();
			int cnt									= lst.size();
			for (int i = 0; i < cnt; i++)
			{
				SD_KensaKekkaView.PresetTextViewEx ptv				= lst.get(i);
				ptv.setOnTouchListener(new OnTouchListener_TR_VitalListBoxTextView(m_context, m_outer_trv2, ptv, listBox));
			}
		}
	}
  	
  	/**
  	 * Touch listener for one item in the pop-up list. A single tap stores that item's text in the
  	 * list control, closes the pop-up and notifies the outer view.
  	 */
  	public	static class	OnTouchListener_TR_VitalListBoxTextView
  							implements OnTouchListener,
  							GestureDetector.OnGestureListener
	{
		private Context					m_context;
		private SD_KensaKekkaView.PresetTextViewEx		m_digitTextView			; // <= 画面に表示される TextView
		private SD_KensaKekkaView.VitalListBoxEx			m_listBox				; // <= windowManager に張り付けた ListBox
		private GestureDetector			gestureScanner			; // <= タッチスクリーンイベントハンドラ
		private SD_TR_View_3			m_outer_trv2;

		public OnTouchListener_TR_VitalListBoxTextView
		(
			Context				context,
			SD_TR_View_3			outer_trv2,
			SD_KensaKekkaView.PresetTextViewEx	digitTextView,
			SD_KensaKekkaView.VitalListBoxEx		listBox
		)
		{
			m_context			= context;
			m_digitTextView		= digitTextView;
			m_listBox			= listBox;

			gestureScanner		= new GestureDetector(this);
			m_outer_trv2		= outer_trv2;
		}

		// タッチイベントを GestureDetector に渡す。
		@Override
		public boolean onTouch
		(
			View view,
			MotionEvent event
		)
		{
			return gestureScanner.onTouchEvent(event);
		}

		/**
		 * The value is stored before the pop-up is removed, and the outer view is notified last,
		 * after both.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent event)
 		{
			Impl_onSingleTapUp__part1();
			Impl_onSingleTapUp__part2();
			Send_Callback_trv2_after_modify_time_or_testresult_data();
			return true;
 		}

		private void Impl_onSingleTapUp__part1()
		{
			SD_KensaKekkaView.VitalListControlEx lc		        = m_listBox.GetListControl();
			
			// A "-" or empty entry clears the value through SetNullValue; any other text,
			// including null, goes to SetItemText.
			String str										= (String)m_digitTextView.getText();
			if (str != null && (str.equals("-") || str.equals("")))
				lc.SetNullValue();
			else
				lc.SetItemText(str);
				
			// The list control's parent is invalidated so the changed value is redrawn.
			ViewParent parent								= lc.getParent();
			if (parent instanceof View)
			{
				View parent_view							= (View)parent;
				parent_view.invalidate();
			}
		}

		private void Impl_onSingleTapUp__part2()
		{
			Remove_listBox_from_WindowManager();
		}

		private void Send_Callback_trv2_after_modify_time_or_testresult_data()
		{
			// Does nothing without an outer view; the outer callback applies its own checks.
			if (m_outer_trv2 == null)
				return;
			
			m_outer_trv2.Callback_trv2_after_modify_time_or_testresult_data();
		}

		/**
		 * Removes the box from the WindowManager it was added to in ShowListBox.
		 */
		private void Remove_listBox_from_WindowManager()
		{
			if (m_listBox == null)
				return;
			
	        WindowManager windowManager		= (WindowManager) m_context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(m_listBox);
		}


		// GestureDetector.OnGestureListener メソッド
		@Override
		public boolean onDown(MotionEvent event)			{ return true; }

		@Override
		public void onLongPress(MotionEvent event)		{}

		@Override
		public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY)
		{
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY)
		{
			return true;
		}

		@Override
		public void onShowPress(MotionEvent event)		{}
	}
  	
	/**
	 * Each of these getters passes m_kovTestResult to a static helper on SD_TestResultView.
	 */
	public int			Get_id3()						{ return SD_TestResultView.Get_id3__kov_tr(m_kovTestResult); }
	public int			Get_nc()						{ return SD_TestResultView.Get_nc__kov_tr(m_kovTestResult); }
	public int			Get_seq()						{ return SD_TestResultView.Get_seq__kov_tr(m_kovTestResult); }
	public int			GetCvisit()						{ return SD_TestResultView.GetCvisit__kov_tr(m_kovTestResult); }
	public int			Get_hour_kov()					{ return SD_TestResultView.Get_hour_kov__kov_tr(m_kovTestResult); }
	public int			Get_minute_kov()				{ return SD_TestResultView.Get_minute_kov__kov_tr(m_kovTestResult); }
	public int			Get_fmt_type_kov()				{ return SD_TestResultView.Get_fmt_type_kov__kov_tr(m_kovTestResult); }
	public double		Get_fmt_min_kov()				{ return SD_TestResultView.Get_fmt_min_kov__kov_tr(m_kovTestResult); }
	public double		Get_fmt_max_kov()				{ return SD_TestResultView.Get_fmt_max_kov__kov_tr(m_kovTestResult); }
	/**
	 * Math.round rounds halves upward: 34.5 gives 35 and -2.5 gives -2. These rounded bounds serve
	 * the integer check in Is_value_string_valid_sd_view.
	 */
	public long	    	Get_rounded_fmt_min_kov()		{ return Math.round(this.Get_fmt_min_kov()); }
	public long	    	Get_rounded_fmt_max_kov()		{ return Math.round(this.Get_fmt_max_kov()); }

	public int			Get_dps_v_kov()					{ return SD_TestResultView.Get_dps_v_kov__kov_tr(m_kovTestResult); }
	public int			Get_im_v_kov()					{ return SD_TestResultView.Get_im_v_kov__kov_tr(m_kovTestResult); }
	public String		Get_str_im_fv_kov()				{ return SD_TestResultView.Get_str_im_fv_kov__kov_tr(m_kovTestResult); }

	public	KarteSheet.KovTestResult	Get_kovTestResult()				{ return m_kovTestResult; }

	////////	SubRoutines		////////
	public	void	Set_now_to_time_view()
	{
		// Does nothing when the time view was not created.
		if (m_tv_time == null)
			return;

		String str_now	= UI_Global.Utilities.Get_now_time_string_1();
		m_tv_time.setText(str_now);
	}

	public	void	SetTempBuf_tr2_time_and_value()
	{
		// Snapshots the current time and value; the Is_temp_*_unchanged checks compare against
		// these strings.
		m_str_temp_tr2_time		= Get_time_string_sd_view();
		m_str_temp_tr2_value	= Get_value_string_sd_view();
	}

	public	boolean	Is_time_specified_in_time_view()
	{
		return SD_TestResultView.Is_time_specified_TestResultView(Get_time_string_sd_view());
	}

	/**
	 * Returns the first direct child that is a ListBoxItem_TR, or null if there is none.
	 */
	public ListBoxItem_TR Get_first_lbi()
	{
		int cnt			= getChildCount();
		
		for (int i = 0; i < cnt; i++)
		{
			View view	= getChildAt(i);
			
			if (view == null)
				continue;
			
			if (view instanceof ListBoxItem_TR)
			{
				ListBoxItem_TR lbi	= (ListBoxItem_TR)view;
				return lbi;
			}
		}
		
		return null;
	}

	public String	Get_curr_time_str()
	{
		if (m_tv_time == null)
			return "";
		return m_tv_time.getText();
	}

	public String	Get_curr_value_str()
	{
		if (m_lbi == null)
			return "";

		return m_lbi.GetCurrentValueStr();
	}

	public int		Get_hour_sd_view()
	{
		// Returns -1 when the time string fails Is_time_string_valid; Get_min_sd_view does the
		// same.
		if (this.Is_time_string_valid_sd_view() == false)
			return -1;

		return SD_TestResultView.Get_hour_from_str(Get_time_string_sd_view(), false);
	}

	public int		Get_min_sd_view()
	{
		if (this.Is_time_string_valid_sd_view() == false)
			return -1;

		return SD_TestResultView.Get_min_from_str(Get_time_string_sd_view(), false);
	}

	public String	Get_time_string_sd_view()
	{
		return this.Get_curr_time_str();
	}

	public String	Get_value_string_sd_view()
	{
		return this.Get_curr_value_str();
	}

	public boolean	Is_time_string_valid_sd_view()
	{
		return SD_TestResultView.Is_time_string_valid(Get_time_string_sd_view());
	}

	/**
	 * Validates the value according to fmt_type. Type 1 accepts anything. Type 2 needs an integer
	 * within the rounded bounds, inclusive: min 34.6 and max 42.4 allow 35 to 42. Type 3 needs a
	 * number within min and max, inclusive. Type 4 allows only "+" or "-". A null value and any
	 * other type pass.
	 */
	public	boolean	Is_value_string_valid_sd_view()
	{
		int fmt_type	= this.Get_fmt_type_kov();
		String sValue	= this.Get_value_string_sd_view();
		if (sValue == null)
			return true;
		
		if (fmt_type == 1)
		{
			return true;
		}
		else if (fmt_type == 2)
		{
			if (UI_Global.IsNumber_int(sValue) == false)
				return false;

			long minValue	= this.Get_rounded_fmt_min_kov();
			long maxValue	= this.Get_rounded_fmt_max_kov();
			long value		= (long)UI_Global.TryParseStringToInt(sValue);
			if (minValue <= value && value <= maxValue)
				return true;
			return false;
		}
		else if (fmt_type == 3)
		{

			if (UI_Global.IsDouble(sValue) == false)
				return false;

			double minValue	= this.Get_fmt_min_kov();
			double maxValue	= this.Get_fmt_max_kov();
			double value	= UI_Global.TryParseStringToDouble(sValue);
			if (value < minValue)
				return false;
			if (value > maxValue)
				return false;

			return true;
		}
		else if (fmt_type == 4)
		{
			if (sValue.equals("+") == false && sValue.equals("-") == false)
				return false;
			
			return true;
		}
		else
			return true;
	}

	/**
	 * Uses the hour and minute now in the time view. An invalid time gives -1 for both, so callers
	 * check the format first, as Check_and_pop_warning does.
	 */
	public	boolean	Is_test_data_of_the_time_specified_in_time_edit_box_already_exist()
	{
		return this.Is_test_data_already_exist
		(
			this.Get_id3(),
			this.Get_nc(),
			this.Get_hour_sd_view(),
			this.Get_min_sd_view()

		);
	}

	public	boolean	Is_test_data_already_exist(int id, int nc, int hour, int min)
	{
		// Without a KensaKekka, nothing counts as existing.
		if (m_kensakekka == null)
			return false;

		return m_kensakekka.Is_result_value_exist(id, nc, hour, min);
	}

	public boolean	Is_temp_time_buf_unchanged()
	{
		// Returns false when either the snapshot or the current time is null, so a missing string
		// always counts as a change.
		if (this.m_str_temp_tr2_time == null)
			return false;
		
		String curr_time_str	= this.Get_time_string_sd_view();
		if (curr_time_str == null)
			return false;
		
		if (this.m_str_temp_tr2_time.equals(curr_time_str) == false)
			return false;

		return true;
	}

	public	boolean	Is_temp_value_buf_unchanged()
	{
		if (this.m_str_temp_tr2_value == null)
			return false;
		
		String curr_value_str	= this.Get_value_string_sd_view();
		if (curr_value_str == null)
			return false;
		
		if (this.m_str_temp_tr2_value.equals(curr_value_str) == false)
			return false;

		return true;
	}

	public	boolean	Is_temp_buf_unchanged()
	{

		// True only when both the time and the value match their snapshots.
		boolean time_uncahnged	= this.Is_temp_time_buf_unchanged();
		boolean val_uncahnged	= this.Is_temp_value_buf_unchanged();
		
		if (time_uncahnged == false || val_uncahnged == false)
			return false;

		return true;
	}

	public int Get_temp_tr2_buf_hour()
	{
		return SD_TestResultView.Get_hour_from_str(m_str_temp_tr2_time, true);
	}

	public int Get_temp_tr2_buf_min()
	{
		return SD_TestResultView.Get_min_from_str(m_str_temp_tr2_time, true);
	}


	public boolean Is_no_value_input()
	{
		// Requires m_lbi, which InitializeControl sets.
		return m_lbi.Is_no_value_input();
	}
    
	public void PopErrorMessage_InvalidTimeFormat()
	{
		SD_TestResultView.PopErrorMessage_InvalidTimeFormat(m_context);
	}

	public void PopErrorMessage_InvalidValueFormat()
	{
		SD_TestResultView.PopErrorMessage_InvalidValueFormat(m_context, this.m_kovTestResult);
	}

	/**
	 * Return codes of Check_and_pop_warning.
	 */
	public	static	final int RET_CHECK_AND_POP_WARNING_INVALID					= -1;
	public	static	final int RET_CHECK_AND_POP_WARNING_NO_CHANGE				= 0;
	public	static	final int RET_CHECK_AND_POP_WARNING_MODIFIED				= 1;
	public	static	final int RET_CHECK_AND_POP_WARNING_ALREADY_EXIST			= 2;
	public	static	final int RET_CHECK_AND_POP_WARNING_NO_CHANGE_TYPE2			= 3;
	/**
	 * Checks run in order and the first match returns. An unchanged time and value give 0. No
	 * stored result at the start and no value input give 3, as for a new entry left alone even
	 * though the current time was filled in. A bad time or value shows a message and gives -1. A
	 * changed time that hits an existing result gives 2. Anything else gives 1, including a
	 * changed value at the original time.
	 */
	public	int		Check_and_pop_warning()
	{
		if (this.Is_temp_buf_unchanged())
			return RET_CHECK_AND_POP_WARNING_NO_CHANGE;
			
		if (this.m_b_temp_tr2_data_exist_at_that_time == false && this.Is_no_value_input())
		{
			return RET_CHECK_AND_POP_WARNING_NO_CHANGE_TYPE2;
		}

		boolean time_format_valid	= this.Is_time_string_valid_sd_view();
		if (time_format_valid == false)
		{
			this.PopErrorMessage_InvalidTimeFormat();
			return RET_CHECK_AND_POP_WARNING_INVALID;
		}

		boolean value_format_valid	= this.Is_value_string_valid_sd_view()	;
		if (value_format_valid == false)
		{
			this.PopErrorMessage_InvalidValueFormat();
			return RET_CHECK_AND_POP_WARNING_INVALID;
		}

		boolean test_data_unchanged	= this.Is_temp_time_buf_unchanged();
		boolean test_data_already_exist		= this.Is_test_data_of_the_time_specified_in_time_edit_box_already_exist();
		if (test_data_unchanged == false && test_data_already_exist)
			return RET_CHECK_AND_POP_WARNING_ALREADY_EXIST;

		return RET_CHECK_AND_POP_WARNING_MODIFIED;
	}

	public	void	Set_test_result_view(SD_TestResultView test_result_view)
	{
		m_test_result_view	= test_result_view;
	}
	public	SD_TestResultView	Get_test_result_view()
	{
		return m_test_result_view;
	}

	/**
	 * While this is false, the modify callback returns early. It is set through
	 * Set_b_callback_trv_after_modify_testresult_data.
	 */
	private		boolean		m_b_callback_trv_after_modify_testresult_data		= false;

	/**
	 * Starts false: clicks on the time view are then ignored, and the time view is created
	 * non-editable.
	 */
	private		boolean		m_b_enable_edit_time								= false;

	/**
	 * Set when InitializeControl finds a stored result; Check_and_pop_warning reads it.
	 */
	private		boolean		m_b_temp_tr2_data_exist_at_that_time				= false;
	private		String		m_str_temp_tr2_time				= null;
	private		String		m_str_temp_tr2_value			= null;

	public	void	Set_b_callback_trv_after_modify_testresult_data(boolean value)
	{
		m_b_callback_trv_after_modify_testresult_data		= value;
	}
	public	boolean			Get_b_callback_trv_after_modify_testresult_data()
	{
		return m_b_callback_trv_after_modify_testresult_data;
	}

	/**
	 * Called by the pop-up item listener after a value is chosen. It runs only with the callback
	 * flag on and a result view linked, and then passes this view and that result view to the
	 * helper.
	 */
	private	void Callback_trv2_after_modify_time_or_testresult_data()
	{
		if (this.m_b_callback_trv_after_modify_testresult_data == false)
			return;
		
		if (this.m_test_result_view == null)
			return;
		
		SDV_TR_Sub.TestResultView_Helper.DoUpdate__from_trv3__to__trv_and_kov_and_data
		(
			this,
			m_test_result_view
		);
	}

	private	void		On_click_time_text_view()
	{
		// Forwards a time-view click to the result view only when time editing is on and a result
		// view is linked.
		if (this.m_b_enable_edit_time == false)
			return;
		
		if (this.m_test_result_view == null)
			return;
		
		this.m_test_result_view.On_click_time_text_view_of_trv2();
	}

	public	boolean	GetIsModified()
	{
		return false;
	}

	public	int		Get_bNewlyCreated()
	{
		return 0;
	}

	public	boolean	Get_bShowTracker()
	{
		return false;
	}

	public	void	Set_bShowTracker(boolean bShowTracker)
	{
	}

	/**
	 * Frameless EditableTextView with left gravity, used for the time.
	 */
	public static	class 		Editable_text_view_TR		extends 	EditableTextView		
	{
		private	int m_textSize					;

		public Editable_text_view_TR(Context context, String text, int textSize)
        {
            super(context);

            // m_textSize must be set before Initialize, which applies it.
            m_textSize		= textSize;
            Initialize(text);
            
            Set_bFrame(false, false, false, false);
            
            m_textBox.setGravity(Gravity.LEFT);
            m_editText.setGravity(Gravity.LEFT);

            // Made editable here, though Add_editable_text_view then sets editability from its own
            // flag.
            SetEditable(true);
            m_editText.setTextSize(m_textSize);
        }

        public void Initialize(String str)
        {
            setText(str);
            setTextSize(m_textSize);
            setTextColor(Color.BLACK);
            setBackgroundColor(Color.TRANSPARENT);
        }
	}
}
