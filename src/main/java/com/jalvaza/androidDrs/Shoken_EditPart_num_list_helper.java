/*
 * Shows a number-picking dialog for a text box and writes the chosen value back into it. The
 * object holds a prefix/suffix pair and a pair of digit counts, creating each on first use. The
 * dialog view reads both when it is built, so they should be set before Pop_dialog. The view
 * derives the list item's maximum and step from the digit counts and is seeded from the box's
 * current text. On OK the value is rounded and written back, or the box is cleared when nothing
 * was entered.
 */
package com.jalvaza.androidDrs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvaza.androidDrs.SD_ShokenView.EditTextPartView.ShokenTextBox;
import com.jalvaza.androidDrs.KensaKekka.Kunit.RL;
import com.jalvaza.androidDrs.SD_KensaKekkaView.ListBoxItem;
import com.jalvaza.androidDrs.SD_KensaKekkaView.ListBoxItem.ListBoxLayout;
import com.jalvaza.androidDrs.SD_KensaKekkaView.VitalListControl;
import com.jalvaza.androidDrs.SD_TR_View_2.VitalListControl_TR;

import java.util.Locale;

public class Shoken_EditPart_num_list_helper {

	/**
	 * The two holders are shared by every dialog this object opens. If a setter was never called,
	 * its holder keeps Java defaults: null prefix and suffix, and zero digit counts.
	 */
	static public class Shoken_EditPart_num_list_obj {
		private Text_info m_text_info;
		private Num_list_info m_num_list_info;
		private Context m_context;
		private ShokenTextBox m_shoken_text_box;
		
		public Shoken_EditPart_num_list_obj(Context context, ShokenTextBox shoken_text_box) {
			m_context = context;
			m_shoken_text_box = shoken_text_box;
		}		
		
		public void Set_text_info(String str_pre, String str_post ) {
			Text_info text_info = Get_text_info();
			text_info.Set_text_info(str_pre, str_post);
		}
		
		public void Set_num_list_info(int n_before_decimal, int n_after_decimal) {
			Num_list_info num_list_info = Get_num_list_info();
			num_list_info.Set_num_list_info(n_before_decimal, n_after_decimal);
		}
		
		/**
		 * Lazy creation makes the setters and Get_Num_list_dialog_view share the same instance,
		 * whichever of them runs first.
		 */
		private Text_info Get_text_info() {
			if(m_text_info == null){
				m_text_info = new Text_info();
			}
			
			return m_text_info;
		}

		private Num_list_info Get_num_list_info() {
			if(m_num_list_info == null){
				m_num_list_info = new Num_list_info();
			}
			
			return m_num_list_info;
		}
		
		/**
		 * Each call builds a fresh view, so later changes to text or digit settings show up the
		 * next time the dialog opens.
		 */
		private Num_list_dialog_view Get_Num_list_dialog_view()
		{
			Text_info text_info = Get_text_info();
			Num_list_info num_list_info = Get_num_list_info();
			
			Num_list_dialog_view dialog_view = new Num_list_dialog_view(m_context, text_info, num_list_info);
			return dialog_view;
		}
		
		/**
		 * When the box is empty, the list item keeps the initial value it got from AddListItem.
		 * Otherwise the text is parsed by TryParseStringToDouble and pushed into the view before
		 * the dialog is shown. Cancel has an empty handler, so the box is left unchanged.
		 */
		public void Pop_dialog(){
			final AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
			final Num_list_dialog_view dialog_view = Get_Num_list_dialog_view();
			
			String str_value = m_shoken_text_box.getText().toString();
			if(str_value == null || str_value.equals(""))
			{
				// do nothing;
			} else {
				double cur_value = UI_Global.TryParseStringToDouble(str_value);
				dialog_view.Set_value(cur_value);
			}
			
			builder.setView(dialog_view)
			.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					OnClick_ok(dialog_view);
				}
			}
			)
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
				}
			}
			);
			
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}

		/**
		 * The early return keeps a "no value" result from being turned into a number: the box is
		 * set to an empty string. Otherwise the value is rounded with a 1.0e-7 tolerance before it
		 * is formatted, and the resulting string replaces the box text.
		 */
		private void OnClick_ok(Num_list_dialog_view dialog_view) {
			if(dialog_view.Is_no_value_input())
			{
				m_shoken_text_box.setText("");
				return;
			}
			double value = dialog_view.Get_value();
			value = UI_Global.Utilities.roundEpsilon(value, 1.0e-7);
			String value_text = UI_Global.Utilities.ConvertDoubleToString(value);
			
			m_shoken_text_box.setText(value_text);
		}
	}
	
	/**
	 * Its prefix and suffix are passed as the list item's pre and post strings, and Get_str_title
	 * joins them.
	 */
	static public class Text_info {
		public String m_str_pre;
		public String m_str_post;
		
		public Text_info(){
		}
		
		public void Set_text_info(String str_pre, String str_post) {
			m_str_pre = str_pre;
			m_str_post = str_post;
		}
	}
	
	/**
	 * These digit counts set the list item's largest value and its step in
	 * Num_list_dialog_view.Init.
	 */
	static public class Num_list_info {
		public int m_n_before_decimal;
		public int m_n_after_decimal;
		
		public void Set_num_list_info(int n_before_decimal, int n_after_decimal) {
			m_n_before_decimal = n_before_decimal;
			m_n_after_decimal = n_after_decimal;
		}
	}
	
	/**
	 * Vertical layout with a white spacer row on top and one list item below it. m_lbi is assigned
	 * in AddListItem during Init, and Get_value, Set_value and Is_no_value_input all depend on it.
	 */
	static public class Num_list_dialog_view extends LinearLayout {
		private Context m_context;
		private TextView m_dummy_TextView;
		
		private Text_info m_text_info;
		private Num_list_info m_num_list_info;
		
		private ListBoxItem_EP m_lbi;

		public Num_list_dialog_view(Context context, Text_info text_info, Num_list_info num_list_info) {
			super(context);
			
			m_context = context;
			m_text_info = text_info;
			m_num_list_info = num_list_info;
			Init();
		}
		
		private void Init() {
			setOrientation(LinearLayout.VERTICAL);
			String str_title = Get_str_title();

			// The spacer is a single space at text size 24 on white. It gives the dialog some
			// blank height above the list item.
			m_dummy_TextView = new TextView(m_context);
			addView(m_dummy_TextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			m_dummy_TextView.setText(" ");
			m_dummy_TextView.setTextSize(24);
			m_dummy_TextView.setBackgroundColor(Color.WHITE);
			
			int n_after_decimal = m_num_list_info.m_n_after_decimal;
			int n_before_decimal = m_num_list_info.m_n_before_decimal;
			
			// largest value: all digits "1", e.g. "11.1"
			String str_format = "";
			// With 3 digits before the point and 0 after, the loops give "111" and no point, so
			// the maximum is 111.
			for(int i = 0; i < n_before_decimal; i++){
				str_format += "1";
			}

			// The point is added only when there are fraction digits, so an integer-only format
			// gets no trailing point.
			if(n_after_decimal > 0)
			{
				str_format += ".";
			}
			
			for(int i = 0; i < n_after_decimal; i++){
				str_format += "1";
			}
			
			double max_value = UI_Global.TryParseStringToDouble(str_format);			

			// step: one unit in the last decimal place, e.g. "0.01"
			String str_min = "0";
			if(n_after_decimal > 0) {
				str_min += ".";
				// The loop writes n_after_decimal - 1 zeros so that the final "1" lands in the
				// last decimal place. For example, 3 gives "0.001". With 0 fraction digits the
				// string stays "0".
				for(int i = 0; i < n_after_decimal - 1; i++){
					str_min += "0";
				}
				
				str_min += "1";
			}
			
			double step = UI_Global.TryParseStringToDouble(str_min);
			
			// The list item's range starts at 0 and ends at the maximum derived above.
			AddListItem(m_context, m_text_info.m_str_pre, m_text_info.m_str_post, 0.f, max_value, step);
		}
		
		/**
		 * Arguments map to ListBoxItem_EP as follows: text size 18, null position, list kind 0,
		 * min_value in the slot named min_current_max, max_value, 0 in the slot named min, the
		 * step, and true for the last flag. m_lbi is overwritten, so after a second call the
		 * accessors refer to the newest item.
		 */
		public ListBoxItem_EP AddListItem(Context context, String str_pre, String str_post, double min_value, double max_value, double step) {
			ListBoxItem_EP new_lbi = null;
			
			{
				new_lbi = new ListBoxItem_EP(context, 18, null, 0, str_pre, str_post, min_value, max_value, 0, step, true);
				m_lbi = new_lbi;

				addView(new_lbi, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				{
					// The params object created by addView is read back to fix the width to
					// MATCH_PARENT and the height to 70. That 70 is scaled through
					// AdjustByDensityAndResol so the row keeps a similar size across screens.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) new_lbi.getLayoutParams();
					params.width = LinearLayout.LayoutParams.MATCH_PARENT;
					
					int m_Height_For_View = 70;
					m_Height_For_View = UI_Global.AdjustByDensityAndResol(m_Height_For_View, m_context);
					params.height = m_Height_For_View;
				}

				new_lbi.setBackgroundColor(Color.WHITE);
			}
			
			return new_lbi;
		}
		
		public double Get_value()
		{
			return m_lbi.GetCurrentValue();
		}
		
		public void Set_value(double value)
		{
			m_lbi.SetCurrentValue(value);
		}
		
		public boolean Is_no_value_input() {
			return m_lbi.Is_no_value_input();
		}
		
		/**
		 * Returns "" when there is no text info. Otherwise it joins prefix and suffix with three
		 * spaces, and String.format prints a null string as "null".
		 */
		private String Get_str_title() {
			if(m_text_info == null){
				return "";
			}
			
			String str_pre = m_text_info.m_str_pre;
			String str_post = m_text_info.m_str_post;
			
			String fmt = "%s   %s";
			String str_title = String.format(Locale.US, fmt, str_pre, str_post);
			return str_title;
		}		
	}

	/**
	 * Passes null as the second argument to the VitalListControl_TR constructor and forwards the
	 * rest unchanged.
	 */
	static public class VitalListControl_EP extends VitalListControl_TR {

		public VitalListControl_EP(Context context, int textSize,
				ListBoxItem listBoxItem,
				ListBoxLayout boxLayout, int listIndex, int listCount) {
			super(context, null, 
					textSize, listBoxItem, boxLayout, listIndex, listCount);
		}
	}
	
	/**
	 * Calls super(context), then runs Init_base with all constructor arguments. Its override makes
	 * the base class build VitalListControl_EP instances as its controls.
	 */
	static public class ListBoxItem_EP extends ListBoxItem {

		public ListBoxItem_EP(Context context, int textSize, RL positionLR, int listKind,
				String preString, String postString, double min_current_max,
				double max, double min, double step, boolean isSingle_BothSide) {
			
			super(context);
			Init_base(context, textSize, positionLR, listKind, preString, postString, min_current_max, max, min, step, isSingle_BothSide);
		}

		@Override
		protected VitalListControl GetNewVitalListControl(
				Context context, int textSize, ListBoxItem listBoxItem, ListBoxLayout boxLayout, int listIndex,
				int listCount) {
			// The control is built from the fields m_textSize and m_listBoxLayout, not from the
			// textSize and boxLayout parameters.
			VitalListControl vlc = new VitalListControl_EP(context, m_textSize, this, m_listBoxLayout, listIndex, listCount);
			return vlc;
		}
	}
}
