/*
 * Builds in code one row of a sync history list. The row is a vertical LinearLayout with eight
 * stacked rows of TextViews that show a sync record's time, result, message, counts and elapsed
 * seconds. The constructor creates every child view once and keeps it in a field.
 * Set_hist_and_update_text then stores a SyncHistory and refreshes the row in a fixed order: it
 * shows or hides the deleted and synchronized rows, writes each text, and recolors every text. All
 * values come from SyncHistoryHelper using the stored record, and the display width is read once
 * at construction to size rows three to eight.
 */
package com.jalvaza.androidDrs.sync_hist;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvaza.androidDrs.UI_Global;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SyncHistoryAdapterView2 extends LinearLayout
{
	/**
	 * Record shown by this row; null until Set_hist_and_update_text is first called, and replaced
	 * on each later call.
	 */
	private SyncHistory m_sync_hist;
	private boolean m_b_show_is_loading = false;


	//  Construct           Destruct
	//-------------------- --------------------
	public SyncHistoryAdapterView2(Context context, int n_idx)
	{
		super(context);
		// The view id is the index passed in, so two rows built with the same index share an id.
		this.setId(n_idx);

		Init(context);
	}

	private void Init(Context context)
	{
		// Must run before Init__impl_child_view, because the padding fields it fills are read
		// while the child views are built and would still be 0 otherwise.
		Init__impl_part1(context);
		//------------
		Init__impl_view_this();
		Init__impl_child_view(context);
	}

	private void Init__impl_part1(Context context)
	{
		// Each padding is the matching DEFAULT_ value run once through
		// UI_Global.AdjustByDensityAndResol with this context; the results are stored and not
		// recomputed on later updates.
		m_padding_textView1 = UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_TEXTVIEW1, context);
		m_padding_base = UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_BASE, context);
		m_padding_up = UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_UP, context);
		m_padding_down = UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_DOWN, context);
		m_padding_textView2 = UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_TEXTVIEW2, context);
	}

	/**
	 * Unadjusted padding amounts; Init__impl_part1 turns them into the m_padding_ fields below,
	 * and DEFAULT_PADDING_DOWN is also adjusted directly while the child views are built.
	 */
	private final int DEFAULT_PADDING_TEXTVIEW1 = 12;
	private final int DEFAULT_PADDING_BASE = 3;
	private final int DEFAULT_PADDING_UP = 10;
	private final int DEFAULT_PADDING_DOWN = 25;
	private final int DEFAULT_PADDING_TEXTVIEW2 = 40;
	private int m_padding_textView1;
	private int m_padding_base;
	private int m_padding_up;
	private int m_padding_down;
	private int m_padding_textView2;

	private void Init__impl_view_this()
	{
		this.setOrientation(LinearLayout.VERTICAL);

		// The row itself has no padding; all spacing comes from m_layout_base and the rows inside
		// it.
		this.setPadding(0, 0, 0, 0);
		this.setVerticalScrollBarEnabled(true);
		// Only this container skips its own onDraw; its child views still draw normally.
		this.setWillNotDraw(true);
	}

	private void Init__impl_child_view(Context context)
	{
		// m_layout_base is the one direct child. Every other row goes into it top to bottom in
		// creation order: up, down, then lines three to eight.
		LayoutParams layoutParams_linearLayout_base = new LayoutParams
				(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT
				);
		m_layout_base = new LinearLayout(context);
		m_layout_base.setOrientation(LinearLayout.VERTICAL);
		m_layout_base.setGravity(Gravity.CENTER);
		// Adds vertical padding of m_padding_base above and below the whole stack of rows.
		m_layout_base.setPadding(0, m_padding_base, 0, m_padding_base);
		this.addView(m_layout_base, layoutParams_linearLayout_base);

		// up layout
		{
			LayoutParams layoutParams_linearLayout_up = new LayoutParams
					(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT
					);
			m_layout_up = new LinearLayout(context);
			m_layout_up.setOrientation(LinearLayout.HORIZONTAL);
			// Row one is inset from the left by m_padding_up and holds the date text and the
			// result text side by side.
			m_layout_up.setPadding(m_padding_up, 0, 0, 0);
			m_layout_base.addView(m_layout_up, layoutParams_linearLayout_up);
		}
		// down layout
		{
			LayoutParams layoutParams_linearLayout_down = new LayoutParams
					(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT
					);
			m_layout_down = new LinearLayout(context);
			// With weightSum 1.0, the four children's weights (0.5 plus three of 0.15) add up to
			// 0.95, so about 5% of the row's width is left unused.
			m_layout_down.setWeightSum(1.0f);
			m_layout_down.setOrientation(LinearLayout.HORIZONTAL);
			// The left inset is adjusted here straight from DEFAULT_PADDING_DOWN instead of being
			// read from m_padding_down.
			m_layout_down.setPadding(UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_DOWN, context), 0, 0, 0);
			m_layout_base.addView(m_layout_down, layoutParams_linearLayout_down);
		}

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Shared text width for lines three to eight: 90% of the default display width in pixels,
		// truncated. For example, a 1080-pixel display gives (int)(972.0) = 972.
		int n_width_of_line_unit = (int)(windowManager.getDefaultDisplay().getWidth()*0.90);

		{   // <<< up layout
			{   // yyyy-mm-dd hh:mm:ss
				LayoutParams layoutParams = new LayoutParams
						(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.MATCH_PARENT
						);
				m_tv_ymd = new TextView(context);
				m_tv_ymd.setLayoutParams(layoutParams);
				// Both first-row texts take the full row height and sit at its bottom, so the 18
				// and 15 sizes share a bottom edge.
				m_tv_ymd.setGravity(Gravity.BOTTOM);
				// Color set at creation only; every call to Set_hist_and_update_text overwrites it
				// through Set_color_to_all_text_view.
				m_tv_ymd.setTextColor(0xFF008000);
				m_tv_ymd.setTextSize(UI_Global.AdjustByDensityAndResol(18, context));
				m_tv_ymd.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				m_layout_up.addView(m_tv_ymd);
			}
			{   // Succeed or Failed
				LayoutParams layoutParams = new LayoutParams
						(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.MATCH_PARENT
						);
				m_tv_sf = new TextView(context);
				m_tv_sf.setLayoutParams(layoutParams);
				m_tv_sf.setGravity(Gravity.BOTTOM);
				// Left padding m_padding_textView2 keeps the result text apart from the date
				// before it.
				m_tv_sf.setPadding(m_padding_textView2, 0, 0, 0);
				m_tv_sf.setTextColor(0xFF008000);
				m_tv_sf.setTextSize(UI_Global.AdjustByDensityAndResol(15, context));
				m_tv_sf.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				m_layout_up.addView(m_tv_sf);
			}
		}               // up layout >>> and <<< down layout

			{   // ss
				// Zero width with weight 0.5 lets the weight set the width, so the message column
				// takes half of the down row's weighted space.
				LayoutParams layoutParams = new LayoutParams
						(
								0,
								LayoutParams.MATCH_PARENT,
								0.5f
						);
				m_tv_ss__success_fail = new TextView(context);
				m_tv_ss__success_fail.setLayoutParams(layoutParams);
				m_tv_ss__success_fail.setTextColor(0xFF008000);
				m_tv_ss__success_fail.setTextSize(UI_Global.AdjustByDensityAndResol(15, context));
				m_tv_ss__success_fail.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				m_layout_down.addView(m_tv_ss__success_fail);
			}
			{   // 0 Pid
				// Each of the three count columns takes 0.15 of the row and right-aligns its text,
				// so the numbers end at the column's right edge.
				LayoutParams layoutParams = new LayoutParams
						(
								0,
								LayoutParams.MATCH_PARENT,
								0.15f
						);
				m_tv_pid_cnt = new TextView(context);
				m_tv_pid_cnt.setLayoutParams(layoutParams);
				m_tv_pid_cnt.setGravity(Gravity.RIGHT);
				m_tv_pid_cnt.setTextColor(0xFF008000);
				m_tv_pid_cnt.setTextSize(UI_Global.AdjustByDensityAndResol(15, context));
				m_tv_pid_cnt.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				m_layout_down.addView(m_tv_pid_cnt);
			}
			{   // 0 Cv
				LayoutParams layoutParams = new LayoutParams
						(
								0,
								LayoutParams.MATCH_PARENT,
								0.15f
						);
				m_tv_cv_cnt = new TextView(context);
				m_tv_cv_cnt.setLayoutParams(layoutParams);
				m_tv_cv_cnt.setGravity(Gravity.RIGHT);
				m_tv_cv_cnt.setTextColor(0xFF008000);
				m_tv_cv_cnt.setTextSize(UI_Global.AdjustByDensityAndResol(15, context));
				m_tv_cv_cnt.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				m_layout_down.addView(m_tv_cv_cnt);
			}
			{   // 0 s
				LayoutParams layoutParams = new LayoutParams
						(
								0,
								LayoutParams.MATCH_PARENT,
								0.15f
						);
				m_tv_elapsed_sec = new TextView(context);
				m_tv_elapsed_sec.setLayoutParams(layoutParams);
				m_tv_elapsed_sec.setGravity(Gravity.RIGHT);
				m_tv_elapsed_sec.setTextColor(0xFF008000);
				m_tv_elapsed_sec.setTextSize(UI_Global.AdjustByDensityAndResol(15, context));
				m_tv_elapsed_sec.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				m_layout_down.addView(m_tv_elapsed_sec);
			}
		// <<< 3rd line
		{   // down layout >>> and <<< 3rd line
			// Lines three to eight share one pattern: a horizontal row centered horizontally
			// around one left-aligned TextView n_width_of_line_unit wide. The block of text is
			// centered, and each text starts at the block's left edge.
			LayoutParams layoutParams_linearLayout_line3 = new LayoutParams
					(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT
					);
			m_layout_line3 = new LinearLayout(context);
			m_layout_line3.setOrientation(LinearLayout.HORIZONTAL);
			m_layout_line3.setGravity(Gravity.CENTER_HORIZONTAL);
			// This sets m_layout_down's left inset again to the same adjusted value;
			// m_layout_line3 itself gets no padding.
			m_layout_down.setPadding(UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_DOWN, context), 0, 0, 0);
			m_layout_base.addView(m_layout_line3, layoutParams_linearLayout_line3);
			{   // sync option :
				LayoutParams layoutParams = new LayoutParams
						(
								n_width_of_line_unit,
								LayoutParams.WRAP_CONTENT
						);
				m_tv_sync_option = new TextView(context);
				m_tv_sync_option.setLayoutParams(layoutParams);
				m_tv_sync_option.setGravity(Gravity.LEFT);
				m_tv_sync_option.setTextColor(0xFF008000);
				m_tv_sync_option.setTextSize(UI_Global.AdjustByDensityAndResol(15, context));
				m_tv_sync_option.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				m_layout_line3.addView(m_tv_sync_option);
			}
		}
		// >>> 3rd lines
		// <<< 4th line
		{   // down layout >>> and <<< 4th line
			LayoutParams layoutParams_linearLayout_line4 = new LayoutParams
					(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT
					);
			m_layout_line4 = new LinearLayout(context);
			m_layout_line4.setOrientation(LinearLayout.HORIZONTAL);
			m_layout_line4.setGravity(Gravity.CENTER_HORIZONTAL);
			m_layout_down.setPadding(UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_DOWN, context), 0, 0, 0);
			m_layout_base.addView(m_layout_line4, layoutParams_linearLayout_line4);
			{   // Total items:
				LayoutParams layoutParams = new LayoutParams
						(
								n_width_of_line_unit,
								LayoutParams.WRAP_CONTENT
						);
				m_tv_total_items = new TextView(context);
				m_tv_total_items.setLayoutParams(layoutParams);
				m_tv_total_items.setGravity(Gravity.LEFT);
				m_tv_total_items.setTextColor(0xFF008000);
				m_tv_total_items.setTextSize(UI_Global.AdjustByDensityAndResol(15, context));
				m_tv_total_items.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				m_layout_line4.addView(m_tv_total_items);
			}
		}
		// >>> 4th lines
		// <<< 5th line
		{   // down layout >>> and <<< 5th line
			LayoutParams layoutParams_linearLayout_line5 = new LayoutParams
					(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT
					);
			m_layout_line5 = new LinearLayout(context);
			m_layout_line5.setOrientation(LinearLayout.HORIZONTAL);
			m_layout_line5.setGravity(Gravity.CENTER_HORIZONTAL);
			m_layout_down.setPadding(UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_DOWN, context), 0, 0, 0);
			m_layout_base.addView(m_layout_line5, layoutParams_linearLayout_line5);
			{   // Uploaded : x / y
				LayoutParams layoutParams = new LayoutParams
						(
								n_width_of_line_unit,
								LayoutParams.WRAP_CONTENT
						);
				m_tv_uploaded = new TextView(context);
				m_tv_uploaded.setLayoutParams(layoutParams);
				m_tv_uploaded.setGravity(Gravity.LEFT);
				m_tv_uploaded.setTextColor(0xFF008000);
				m_tv_uploaded.setTextSize(UI_Global.AdjustByDensityAndResol(15, context));
				m_tv_uploaded.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				m_layout_line5.addView(m_tv_uploaded);
			}
		}
		// >>> 5th lines
		// <<< 6th line
		{   // down layout >>> and <<< 6th line
			LayoutParams layoutParams_linearLayout_line6 = new LayoutParams
					(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT
					);
			m_layout_line6 = new LinearLayout(context);
			m_layout_line6.setOrientation(LinearLayout.HORIZONTAL);
			m_layout_line6.setGravity(Gravity.CENTER_HORIZONTAL);
			m_layout_down.setPadding(UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_DOWN, context), 0, 0, 0);
			m_layout_base.addView(m_layout_line6, layoutParams_linearLayout_line6);
			{   // Downloaded : x / y
				LayoutParams layoutParams = new LayoutParams
						(
								n_width_of_line_unit,
								LayoutParams.WRAP_CONTENT
						);
				m_tv_downloaded = new TextView(context);
				m_tv_downloaded.setLayoutParams(layoutParams);
				m_tv_downloaded.setGravity(Gravity.LEFT);
				m_tv_downloaded.setTextColor(0xFF008000);
				m_tv_downloaded.setTextSize(UI_Global.AdjustByDensityAndResol(15, context));
				m_tv_downloaded.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				m_layout_line6.addView(m_tv_downloaded);
			}
		}
		// >>> 6th lines
		// <<< 7th line
		{   // down layout >>> and <<< 7th line
			LayoutParams layoutParams_linearLayout_line7 = new LayoutParams
					(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT
					);

			// Unlike lines three to six, which this class never hides, line seven (deleted) and
			// line eight (synchronized) are shown or hidden on each update based on their counts.
			m_layout_line7 = new LinearLayout(context);
			m_layout_line7.setOrientation(LinearLayout.HORIZONTAL);
			m_layout_line7.setGravity(Gravity.CENTER_HORIZONTAL);
			m_layout_down.setPadding(UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_DOWN, context), 0, 0, 0);
			m_layout_base.addView(m_layout_line7, layoutParams_linearLayout_line7);
			{   // Deleted : x / y
				LayoutParams layoutParams = new LayoutParams
						(
								n_width_of_line_unit,
								LayoutParams.WRAP_CONTENT
						);
				m_tv_deleted = new TextView(context);
				m_tv_deleted.setLayoutParams(layoutParams);
				m_tv_deleted.setGravity(Gravity.LEFT);
				m_tv_deleted.setTextColor(0xFF008000);
				m_tv_deleted.setTextSize(UI_Global.AdjustByDensityAndResol(15, context));
				m_tv_deleted.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				m_layout_line7.addView(m_tv_deleted);
			}
		}
		// >>> 7th lines
		// <<< 8th line
		{   // down layout >>> and <<< 8th line
			LayoutParams layoutParams_linearLayout_line8 = new LayoutParams
					(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT
					);				
			m_layout_line8 = new LinearLayout(context);
			m_layout_line8.setOrientation(LinearLayout.HORIZONTAL);
			m_layout_line8.setGravity(Gravity.CENTER_HORIZONTAL);
			m_layout_down.setPadding(UI_Global.AdjustByDensityAndResol(DEFAULT_PADDING_DOWN, context), 0, 0, 0);
			m_layout_base.addView(m_layout_line8, layoutParams_linearLayout_line8);
			{   // Synchronized : x
				LayoutParams layoutParams = new LayoutParams
						(
								n_width_of_line_unit,
								LayoutParams.WRAP_CONTENT
						);
				m_tv_synchronized = new TextView(context);
				m_tv_synchronized.setLayoutParams(layoutParams);
				m_tv_synchronized.setGravity(Gravity.LEFT);
				m_tv_synchronized.setTextColor(0xFF008000);
				m_tv_synchronized.setTextSize(UI_Global.AdjustByDensityAndResol(15, context));
				m_tv_synchronized.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				m_layout_line8.addView(m_tv_synchronized);
			}
		}
		// >>> 8th (last) lines
	}

	/**
	 * Row containers are kept in fields so that lines seven and eight can be shown or hidden after
	 * construction.
	 */
	private LinearLayout			m_layout_base;
	private LinearLayout			m_layout_up;
	private LinearLayout			m_layout_down;
	private LinearLayout			m_layout_line3;
	private LinearLayout			m_layout_line4;
	private LinearLayout			m_layout_line5;
	private LinearLayout			m_layout_line6;
	private LinearLayout			m_layout_line7;
	private LinearLayout			m_layout_line8;

	private TextView m_tv_ymd; // yyyy-mm-dd hh:mm:ss
	private TextView m_tv_sf; // Succeed or Failed
	private TextView m_tv_ss__success_fail; // ss, or the error description when failed
	private TextView m_tv_pid_cnt; // 1234 Pid
	private TextView m_tv_cv_cnt; // 123 Cv
	private TextView m_tv_elapsed_sec; // 3 s
	private TextView m_tv_sync_option; // sync option: ...
	private TextView m_tv_total_items; // Total items: 111,
	private TextView m_tv_uploaded; // Uploaded: 10/30
	private TextView m_tv_downloaded; // Downloaded: 10/30
	private TextView m_tv_deleted; // Deleted: 0/0
	private TextView m_tv_synchronized; // Synchronized: x
	//----------------- outside function
	public void Set_hist_and_update_text(SyncHistory sync_hist) {
		// The record is stored first because every visibility, text and color step reads
		// m_sync_hist.
		Set_hist(sync_hist);
		Update_view_property_sync_history();
	}
	private void Set_hist(SyncHistory sync_hist)
	{
		m_sync_hist = sync_hist;
	}

	private void Update_view_property_sync_history()
	{
		// Hidden rows still get their text and color refreshed in the steps below, so showing them
		// later needs no extra refresh.
		Update_view_property__impl_visibility();
		{
			Update_view_property__impl_text();
			Update_view_property__impl_text_color();
			Update_view_property__impl_other_prop();
		}
	}
	private void Update_view_property__impl_visibility()
	{
		Update_visibility__nth_line_deleted();
		Update_visibility__nth_line_synchronized();
	}
	private void Update_visibility__nth_line_deleted()
	{
		if(m_layout_line7 == null) return;
		int n_vis_deleted;
		if(Get_n_del_of_sync_hist() == 0) { // hide the line when the count is 0
			n_vis_deleted = View.GONE;
		}else {
			n_vis_deleted = View.VISIBLE;
		}
		// setVisibility is called only when the state must change. A count of 0 with the row
		// VISIBLE sets GONE, and a count of 0 with the row already GONE does nothing. A nonzero
		// count with the row GONE or INVISIBLE sets VISIBLE.
		int n_visibility = m_layout_line7.getVisibility();
		if(n_vis_deleted != View.GONE && n_visibility != View.VISIBLE)        m_layout_line7.setVisibility(View.VISIBLE);    // show
		else if(n_vis_deleted == View.GONE && n_visibility != View.GONE)      m_layout_line7.setVisibility(View.GONE);       // hide
	}
	private void Update_visibility__nth_line_synchronized()
	{
		if(m_layout_line8 == null) return;
		int n_vis_synchronized;
		if(Get_n_sync_of_sync_hist() == 0) { // hide the line when the count is 0
			n_vis_synchronized = View.GONE;
		}else {
			n_vis_synchronized = View.VISIBLE;
		}
		int n_visibility = m_layout_line8.getVisibility();
		// Same rule as the deleted row, but keyed on the synchronized count.
		if(n_vis_synchronized != View.GONE && n_visibility != View.VISIBLE)       m_layout_line8.setVisibility(View.VISIBLE);    // show
		else if(n_vis_synchronized == View.GONE && n_visibility != View.GONE)     m_layout_line8.setVisibility(View.GONE);       // hide
	}

	private void Update_view_property__impl_text()
	{
		// Texts are written in the same order the views were created, from the first row to line
		// eight.
		Update_text_ymd(); // yyyy-mm-dd hh:mm:ss
		Update_text_sf();
		Update_text_ss__success_fail();
		Update_text_pid_cnt();
		Update_text_cv_cnt();
		Update_text_sec();

		Update_text_sync_option();
		Update_text_total_items();
		Update_text_uploaded();
		Update_text_downloaded();
		Update_text_deleted();
		Update_text_synchronized();
	}
	private void Update_view_property__impl_text_color()
	{
		// One color is used for all twelve texts, chosen only by the record's error code.
		int n_color= Get_suitable_color_for_text();
		Set_color_to_all_text_view(n_color);
	}
	private void Update_view_property__impl_other_prop()
	{
		// nothing
	}

	private int Get_suitable_color_for_text()
	{
		// 0xFF008000 is opaque ARGB with half-intensity green only, the color the views were
		// created with. Any nonzero error code switches to 0xFF800000, opaque with half-intensity
		// red only.
		if(Get_n_error_of_sync_hist() == 0)
			return 0xFF008000;
		else
			return 0xFF800000;
	}

	private boolean Get_all_text_view(/* out */ List<TextView> outViews)
	{
		// Returns false only for a null list. Otherwise it appends the twelve TextViews in display
		// order to whatever the list already holds and returns true.
		if(outViews == null) return false;
		outViews.add(m_tv_ymd);
		outViews.add(m_tv_sf);
		outViews.add(m_tv_ss__success_fail);
		outViews.add(m_tv_pid_cnt);
		outViews.add(m_tv_cv_cnt);
		outViews.add(m_tv_elapsed_sec);

		outViews.add(m_tv_sync_option);
		outViews.add(m_tv_total_items);
		outViews.add(m_tv_uploaded);
		outViews.add(m_tv_downloaded);
		outViews.add(m_tv_deleted);
		outViews.add(m_tv_synchronized);

		return true;
	}


	private void Set_color_to_all_text_view(int n_color)
	{
		// A fresh list is used so each of the twelve views is recolored exactly once.
		List<TextView> views = new ArrayList<TextView>();
		if(Get_all_text_view(/* out */ views) == false) return;
		int i;
		for(i = 0; i < views.size(); i++)
		{
			views.get(i).setTextColor(n_color);
		}
	}



	private void Update_text_ymd()
	{
		// Each Update_text_ method skips its TextView if the field is null; otherwise it replaces
		// the whole text with the matching Get_text_ result.
		if(m_tv_ymd == null) return;
		String str = Get_text_ymdhms_of_sync_hist();
		m_tv_ymd.setText(str);
	}

	private void Update_text_sf()
	{
		if(m_tv_sf == null) return;
		String str = Get_text_sf();
		m_tv_sf.setText(str);
	}

	private void Update_text_ss__success_fail()
	{
		if(m_tv_ss__success_fail == null) return;
		String str = Get_text_ss__success_fail();
		m_tv_ss__success_fail.setText(str);
	}

	private void Update_text_pid_cnt()
	{
		if(m_tv_pid_cnt == null) return;
		String str = Get_text_pid_cnt();
		m_tv_pid_cnt.setText(str);
	}

	private void Update_text_cv_cnt()
	{
		if(m_tv_cv_cnt == null) return;
		String str = Get_text_cv_cnt();
		m_tv_cv_cnt.setText(str);
	}

	private void Update_text_sec()
	{
		if(m_tv_elapsed_sec == null) return;
		String str = Get_text_elapsed_sec();
		m_tv_elapsed_sec.setText(str);
	}

	private void Update_text_sync_option()
	{
		if(m_tv_sync_option == null) return;
		String str = Get_text_sync_option();
		m_tv_sync_option.setText(str);
	}

	private void Update_text_total_items()
	{
		if(m_tv_total_items == null) return;
		String str = Get_text_total_items();
		m_tv_total_items.setText(str);
	}

	private void Update_text_uploaded()
	{
		if(m_tv_uploaded == null) return;
		String str = Get_text_uploaded();
		m_tv_uploaded.setText(str);
	}

	private void Update_text_downloaded()
	{
		if(m_tv_downloaded == null) return;
		String str = Get_text_downloaded();
		m_tv_downloaded.setText(str);
	}

	private void Update_text_deleted()
	{
		if(m_tv_deleted == null) return;
		String str = Get_text_deleted();
		m_tv_deleted.setText(str);
	}

	private void Update_text_synchronized()
	{
		if(m_tv_synchronized == null) return;
		String str = Get_text_synchronized();
		m_tv_synchronized.setText(str);
	}


	private static String Get_text_ymdhms_of_sync_hist(SyncHistory sync_hist)
	{
		// Static so it can format any record; a null record returns an empty string without
		// calling SyncHistoryHelper.
		if(sync_hist == null) return "";
		int n_year = SyncHistoryHelper.Get_year_of_sync_hist(sync_hist);
		int n_month = SyncHistoryHelper.Get_month_of_sync_hist(sync_hist);
		int n_day = SyncHistoryHelper.Get_day_of_sync_hist(sync_hist);
		int n_hour = SyncHistoryHelper.Get_hour_of_sync_hist(sync_hist);
		int n_minute = SyncHistoryHelper.Get_minute_of_sync_hist(sync_hist);
		int n_second = SyncHistoryHelper.Get_sec_of_sync_hist(sync_hist);

		// Zero padding gives fixed widths: year 123, month 4, day 5, hour 6, minute 7, second 8
		// format as "0123-04-05 06:07:08". Locale.US keeps the digits ASCII.
		return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", n_year, n_month, n_day, n_hour, n_minute, n_second);
	}
	private String Get_text_ymdhms_of_sync_hist()
	{
		// Passes the stored record, so a null m_sync_hist shows an empty date.
		return Get_text_ymdhms_of_sync_hist(m_sync_hist);
	}

	private String Get_text_sf()
	{
		// Any nonzero error code, negative or positive, shows Failed; the same test picks the text
		// color.
		return Get_n_error_of_sync_hist() == 0 ? "Succeed" : "Failed";
	}

	private String Get_text_ss__success_fail()
	{
		String str_ss = Get_str_ss_of_sync_hist();
		String str_result = null; // null: invalid string
		// Codes -2, -3, -5, -6 and -8 have fixed messages, and 0 shows the helper's string
		// unchanged. Any other code, for example -4, gives "Unknown Error (-4)".
		int n_error = Get_n_error_of_sync_hist();
		if(n_error == 0) str_result = str_ss;
		else if(n_error == -2) str_result = "SS is not reachable.";
		else if(n_error == -3)
		{
				// Only the -3 message replaces a missing string with N/A; for example, a null
				// str_ss gives "failed to authenticate with SS (N/A). This is probably caused by
				// unreachable SS."
				if(str_ss == null || str_ss.equals("")) str_ss = "N/A";
				str_result = "failed to authenticate with SS (" + str_ss +"). This is probably caused by unreachable SS.";
		}
		else if(n_error == -5 || n_error == -6) str_result = "Transmission Error.";
		else if(n_error == -8) str_result = "WiFi is not enabled or Global IPv6 does not exist.";
		else str_result = "Unknown Error (" + n_error + ")";

		return str_result;
	}

	private String Get_text_pid_cnt()
	{
		int cnt = Get_pid_cnt_of_sync_hist();
		// Locale.US with %d prints no grouping separators, so 1234 gives "1234 Pid".
		return String.format(Locale.US, "%d Pid", cnt);
	}

	private String Get_text_cv_cnt()
	{
		int cnt = Get_cv_cnt_of_sync_hist();
		return String.format(Locale.US, "%d Cv", cnt);
	}

	private String Get_text_elapsed_sec()
	{
		int elapsed_sec = Get_n_elapsed_sec_of_sync_hist();
		// Whole seconds from the helper, unchanged: 3 gives "3 s".
		return String.format(Locale.US, "%d s", elapsed_sec);
	}

	private String Get_text_sync_option()
	{
		// Java string concatenation turns a null option string into the text "sync option: null".
		return "sync option: " + Get_str_sync_option_of_sync_hist();
	}


	private String Get_text_total_items()
	{
		int n_total = Get_n_total_of_sync_hist();
		// The result always ends in a comma and a space; 111 gives "Total items: 111, ".
		return String.format(Locale.US, "Total items: %d, ", n_total);
	}

	private String Get_text_uploaded()
	{
		int finished = Get_n_imp_finished_of_sync_hist();
		int imp = Get_n_imp_of_sync_hist();
		// Finished count comes first, then the total for that kind: 10 and 30 give "Uploaded:
		// 10/30".
		return String.format(Locale.US, "Uploaded: %d/%d", finished, imp);
	}

	private String Get_text_downloaded()
	{
		int finished = Get_n_exp_finished_of_sync_hist();
		int exp = Get_n_exp_of_sync_hist();
		// Same finished/total layout as the upload text; 0 and 0 give "Downloaded: 0/0".
		return String.format(Locale.US, "Downloaded: %d/%d", finished, exp);
	}

	private String Get_text_deleted()
	{
		int finished = Get_n_del_finished_of_sync_hist();
		int del = Get_n_del_of_sync_hist();
		// This text is still written when the deleted count is 0, even though its row is then
		// hidden.
		return String.format(Locale.US, "Deleted: %d/%d", finished, del);
	}

	private String Get_text_synchronized()
	{
		int n_sync = Get_n_sync_of_sync_hist();
		// Written even when the count is 0 and line eight is hidden.
		return String.format(Locale.US, "Synchronized: %d", n_sync);
	}



	//========= sync_hist
	private int Get_year_of_sync_hist()
	{
		// Each getter below passes the current m_sync_hist straight to the SyncHistoryHelper
		// method of the same name and returns its result unchanged. What a null record yields is
		// decided by the helper.
		int n_year = SyncHistoryHelper.Get_year_of_sync_hist(m_sync_hist);
		return n_year;
	}
	private int Get_month_of_sync_hist()
	{
		int n_month = SyncHistoryHelper.Get_month_of_sync_hist(m_sync_hist);
		return n_month;
	}
	private int Get_day_of_sync_hist()
	{
		int n_day_of_month = SyncHistoryHelper.Get_day_of_sync_hist(m_sync_hist);
		return n_day_of_month;
	}
	private int Get_hour_of_sync_hist()
	{
		int n_hour = SyncHistoryHelper.Get_hour_of_sync_hist(m_sync_hist);
		return n_hour;
	}
	private int Get_minute_of_sync_hist()
	{
		int n_min = SyncHistoryHelper.Get_minute_of_sync_hist(m_sync_hist);
		return n_min;
	}
	private int Get_sec_of_sync_hist()
	{
		int n_sec = SyncHistoryHelper.Get_sec_of_sync_hist(m_sync_hist);
		return n_sec;
	}
	private int Get_n_error_of_sync_hist()
	{
		// Drives the result word, the message column and the color of every text; 0 means success
		// throughout this class.
		return SyncHistoryHelper.Get_n_error_of_sync_hist(m_sync_hist);
	}

	private String Get_str_ss_of_sync_hist()
	{
		// Used as the message when the error code is 0, and inside the -3 message.
		String str = SyncHistoryHelper.Get_str_ss_of_sync_hist(m_sync_hist);
		return str;
	}


	private int Get_pid_cnt_of_sync_hist()
	{				
		return SyncHistoryHelper.Get_pid_cnt_of_sync_hist(m_sync_hist);
	}


	private int Get_cv_cnt_of_sync_hist()
	{
		return SyncHistoryHelper.Get_cv_cnt_of_sync_hist(m_sync_hist);
	}

	private int Get_n_elapsed_sec_of_sync_hist()
	{
		int n_elapsed_sec = SyncHistoryHelper.Get_n_elapsed_sec_of_sync_hist(m_sync_hist);
		return n_elapsed_sec;
	}
	private String Get_str_sync_option_of_sync_hist()
	{
		String str = SyncHistoryHelper.Get_str_sync_option_of_sync_hist(m_sync_hist);
		return str;
	}


	private int Get_n_total_of_sync_hist()
	{
		// Only read for the Total items text.
		int n_total_cv_n_dv_n_cv = SyncHistoryHelper.Get_n_total_of_sync_hist(m_sync_hist);
		return n_total_cv_n_dv_n_cv;
	}

	private int Get_n_imp_finished_of_sync_hist()
	{
		return SyncHistoryHelper.Get_n_imp_finished_of_sync_hist(m_sync_hist);
	}

	private int Get_n_imp_of_sync_hist()
	{
		return SyncHistoryHelper.Get_n_imp_of_sync_hist(m_sync_hist);
	}
	private int Get_n_exp_finished_of_sync_hist()
	{
		return SyncHistoryHelper.Get_n_exp_finished_of_sync_hist(m_sync_hist);
	}
	private int Get_n_exp_of_sync_hist()
	{
		return SyncHistoryHelper.Get_n_exp_of_sync_hist(m_sync_hist);
	}
	private int Get_n_del_of_sync_hist()
	{
		// Also decides whether line seven is shown: 0 hides it, any other value shows it.
		return SyncHistoryHelper.Get_n_del_of_sync_hist(m_sync_hist);
	}
	private int Get_n_del_finished_of_sync_hist()
	{
		return SyncHistoryHelper.Get_n_del_finished_of_sync_hist(m_sync_hist);
	}


	private int Get_n_sync_of_sync_hist()
	{
		// Also decides whether line eight is shown: 0 hides it, any other value shows it.
		return SyncHistoryHelper.Get_n_sync_of_sync_hist(m_sync_hist);
	}

}
