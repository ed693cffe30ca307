/*
 * Displays sync progress as two status text lines and a horizontal progress bar with a percent
 * label, stacked vertically on white. Callers store a SyncProgressInfo with Set_info and then call
 * Update_view, which copies its texts and progress into the widgets. Until an info has been set,
 * the view shows a placeholder.
 */
package com.jalvaza.androidDrs.SD_Helper;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvaza.androidDrs.CustomProgressBar;
import com.jalvaza.androidDrs.SyncProgressInfo;

import java.util.Locale;

public class SyncProgressView_01 extends LinearLayout
{
	private Context m_context;

	private TextView m_tv_Status_Top; // progress dialog status

	private TextView m_tv_status_02;

	/**
	 * Text size in scaled pixels, shared by both status lines.
	 */
	private int m_text_size=18;

	private SyncProgressBar m_progress_bar;

	private SyncProgressInfo m_info=null;

	public SyncProgressView_01(Context p_context)
	{
		super(p_context);
		m_context=p_context;

		Init(m_context,m_text_size);

		// m_info is still null at this point, so the first draw shows the placeholder.
		Update_view();
	}

	private void Init(Context p_Context,int p_textsize)
	{
		setOrientation(LinearLayout.VERTICAL);

		setBackgroundColor(Color.WHITE);

		//============================================================
		// tv status top
		//============================================================
		m_tv_Status_Top=new TextView(p_Context);
		this.addView(m_tv_Status_Top);

		m_tv_Status_Top.setTextSize(p_textsize);
		m_tv_Status_Top.setText(" ");
		m_tv_Status_Top.setTextColor(Color.BLACK);

		//============================================================
		// tv 02
		//============================================================
		m_tv_status_02=new TextView(p_Context);
		this.addView(m_tv_status_02);

		m_tv_status_02.setTextSize(p_textsize);
		m_tv_status_02.setText(" ");
		m_tv_status_02.setTextColor(Color.BLACK);
		// The light gray background sets the second status line apart from the top one.
		m_tv_status_02.setBackgroundColor(Color.rgb(240,240,240));

		//============================================================
		// progress bar
		//============================================================
		m_progress_bar=new SyncProgressBar(
				p_Context,
				null,
				android.R.attr.progressBarStyleHorizontal
				);
		this.addView(m_progress_bar);

		m_progress_bar.SetText(" ");
	}
	
	/**
	 * Only stores the reference. Nothing changes on screen until Update_view is called.
	 */
	public void Set_info(SyncProgressInfo p_info)
	{
		m_info=p_info;
	}
	public void Update_view()
	{
		if(m_info==null)
		{
			// The trailing line breaks give the top line several rows of height while it waits for
			// real status.
			m_tv_Status_Top.setText("Preparing... \n\n\n\n\n\n");
		}
		else
		{
			String status;
			status=m_info.Get_str_ProgressDialog();
			m_tv_Status_Top.setText(status);
			
			status=m_info.Get_str_SyncState_Long();
			m_tv_status_02.setText(status);
			
			// Example: a progress of 42 sets the bar to 42 and its label to "42%". Locale.US keeps
			// ASCII digits whatever the device locale is.
			int progressPercentage=m_info.GetProgress();
			
			m_progress_bar.setProgress(progressPercentage);
			m_progress_bar.SetText(String.format(
					Locale.US,
					"%d%%",
					progressPercentage
					));
						
		}
				
		invalidate();
	}

	/**
	 * A thin subclass that passes both constructors through to CustomProgressBar, including the
	 * horizontal style attribute that Init uses.
	 */
	public static class SyncProgressBar extends CustomProgressBar
	{
		public SyncProgressBar(Context p_context)
		{
			super(p_context);
		}

		public SyncProgressBar(Context p_context,AttributeSet p_attrs,int p_defStyle)
		{
			super(p_context,p_attrs,p_defStyle);
		}
	}
}
