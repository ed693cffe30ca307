package com.jalvaza.androidDrs.SD_Helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The pen dialog of the karte sheet: one row of pen widths and rows of pen colours, drawn with the
 * same pen-info buttons as the free-draw button bar.
 */
public class ColorHelper
{
	/**
	 * Receives the choices of the pen dialog. A tap on a width or a colour reports that one value
	 * at once; Set_curr_pen reports both together.
	 */
	public interface IColorSelectable
	{
		public void Set_curr_pen_n_rgb(int nRgb);
		public void Set_curr_pen_n_width(int nWidth);
		public void Set_curr_pen(int nWidth, int nRgb);
	}

	final public static int[] ARR_PEN_WIDTH = new int[]{1, 2, 3, 4, 6, 8};

	/**
	 * Two rows of four. The first three are the colours of FreeDrawHelper's default pens.
	 */
	final public static int[] ARR_PEN_COLOR = new int[]{
			Color.rgb(0, 0, 0),
			Color.rgb(255, 0, 0),
			Color.rgb(0, 0, 255),
			Color.rgb(0, 128, 0),
			Color.rgb(128, 128, 128),
			Color.rgb(255, 128, 0),
			Color.rgb(128, 0, 128),
			Color.rgb(128, 64, 0)
	};
	private static final int N_COLOR_PER_ROW = 4;

	/**
	 * Shows the dialog with nWidth and nRgb framed as the current choice. Each tap is reported at
	 * once through colorSelectable. OK keeps what was tapped; Cancel reports the starting width and
	 * colour back through Set_curr_pen, which undoes the taps.
	 */
	public static void Pop_color_select_dialog(Context context, final int nWidth, final int nRgb, final IColorSelectable colorSelectable)
	{
		final List<PenButtonHelper.Temp_Pen_Info_Button> list_width_button = new ArrayList<PenButtonHelper.Temp_Pen_Info_Button>();
		final List<PenButtonHelper.Temp_Pen_Info_Button> list_color_button = new ArrayList<PenButtonHelper.Temp_Pen_Info_Button>();

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		//============================================================
		// width row: each button shows its width in the current colour
		//============================================================
		LinearLayout width_row = new LinearLayout(context);
		width_row.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(width_row);

		for(int i = 0; i < ARR_PEN_WIDTH.length; ++i)
		{
			final int n_w = ARR_PEN_WIDTH[i];
			final PenButtonHelper.Temp_Pen_Info_Button b = Make_pen_button(context, n_w, nRgb, n_w == nWidth);
			width_row.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			list_width_button.add(b);

			b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				// The colour buttons take the new width, so every sample shows the pen as it
				// would now draw.
				Select_button(list_width_button, b);
				Set_pen_width_to_buttons(list_color_button, n_w);
				colorSelectable.Set_curr_pen_n_width(n_w);
			}});
		}

		//============================================================
		// colour rows: each button shows the current width in its colour
		//============================================================
		LinearLayout color_row = null;
		for(int i = 0; i < ARR_PEN_COLOR.length; ++i)
		{
			if(i % N_COLOR_PER_ROW == 0)
			{
				color_row = new LinearLayout(context);
				color_row.setOrientation(LinearLayout.HORIZONTAL);
				layout.addView(color_row);
			}

			final int n_rgb = ARR_PEN_COLOR[i];
			final PenButtonHelper.Temp_Pen_Info_Button b = Make_pen_button(context, nWidth, n_rgb, n_rgb == nRgb);
			color_row.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			list_color_button.add(b);

			b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				Select_button(list_color_button, b);
				Set_pen_color_to_buttons(list_width_button, n_rgb);
				colorSelectable.Set_curr_pen_n_rgb(n_rgb);
			}});
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Pen")
			.setView(layout)
			.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface p_dialog, int p_which)
				{
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface p_dialog, int p_which)
				{
					colorSelectable.Set_curr_pen(nWidth, nRgb);
				}
			});
		builder.create().show();
	}

	private static PenButtonHelper.Temp_Pen_Info_Button Make_pen_button(Context context, int nWidth, int nRgb, boolean bSelected)
	{
		PenButtonHelper.Temp_Pen_Info_Button b = new PenButtonHelper.Temp_Pen_Info_Button(context);
		b.Set_pen_width(nWidth);
		b.Set_pen_color(nRgb);
		b.setText("   ");
		b.Set_b_frame(bSelected);
		return b;
	}

	/**
	 * Frames only the tapped button of its row.
	 */
	private static void Select_button(List<PenButtonHelper.Temp_Pen_Info_Button> list, PenButtonHelper.Temp_Pen_Info_Button selected)
	{
		int nb = list.size();
		for(int i = 0; i < nb; ++i)
		{
			PenButtonHelper.Temp_Pen_Info_Button b = list.get(i);
			b.Set_b_frame(b == selected, true);
		}
	}

	private static void Set_pen_width_to_buttons(List<PenButtonHelper.Temp_Pen_Info_Button> list, int nWidth)
	{
		int nb = list.size();
		for(int i = 0; i < nb; ++i)
		{
			PenButtonHelper.Temp_Pen_Info_Button b = list.get(i);
			b.Set_pen_width(nWidth);
			b.invalidate();
		}
	}

	private static void Set_pen_color_to_buttons(List<PenButtonHelper.Temp_Pen_Info_Button> list, int nRgb)
	{
		int nb = list.size();
		for(int i = 0; i < nb; ++i)
		{
			PenButtonHelper.Temp_Pen_Info_Button b = list.get(i);
			b.Set_pen_color(nRgb);
			b.invalidate();
		}
	}
}
