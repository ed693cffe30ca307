/*
 * Provides static helpers for Android views: it locks or limits EditText input through
 * InputFilters, walks view trees recursively to refresh SD_ShohouView descendants or find a Button
 * by its label, and hides the soft keyboard. It also estimates text and widget sizes from one
 * lazily created shared TextPaint. A default text colour is picked once from the API-level check
 * in Temp_API_Util, cached in static fields, and applied by the "_02" widget subclasses that
 * DefaultViewFactory builds. Because setFilters replaces the whole filter array,
 * SetEditTextWritable and SetEditTextMaxLength each discard filters the other installed, so
 * whichever runs last wins.
 */
package com.jalvaza.androidDrs.SD_Helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaza.androidDrs.DrsLog;
import com.jalvaza.androidDrs.SD_ShohouView;
import com.jalvaza.androidDrs.Temp_API_Util;

public class ViewHelper {

	/**
	 * These hold the same values as View.VISIBLE (0), View.INVISIBLE (4) and View.GONE (8), so
	 * they can be passed straight to setVisibility.
	 */
	static public final int	VAL_INVISIBLE= 4;
	static public final int	VAL_VISIBLE	= 0;
	static public final int	VAL_GONE		= 8;

    /**
     * Besides enabling or disabling the view, this replaces all existing filters, including any
     * LengthFilter, with one filter. The writable filter returns null, which tells the framework
     * to accept the edit unchanged.
     */
    public static void SetEditTextWritable(EditText edittext, boolean writable){
        edittext.setEnabled(writable);
        if(writable){
            edittext.setFilters(new InputFilter[] {
                new InputFilter() {
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        return null;  // keep original
                    }
                } 
            });
        }else{
        	edittext.setFilters(new InputFilter[] { 
    			new InputFilter() {
    				 public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
    			 		 // An empty source means the edit is a deletion. Returning the replaced
    			 		 // slice of dest puts the text back: deleting dstart=3..dend=5 returns
    			 		 // dest.subSequence(3,5). Any typed or pasted text is replaced by "", so
    			 		 // the content cannot change.
    			 		 if(source.length() < 1){
    			 			 return dest.subSequence(dstart, dend);
    			 		 }
    			 		 return ""; // consume character
    			 	 }
    			}
    		 });
        }
    }
    
    
    /**
     * A null view is ignored. Installing the LengthFilter drops every other filter, including the
     * read-only filter from SetEditTextWritable.
     */
    public static void SetEditTextMaxLength(EditText edittext, int maxlength){
	   if(edittext == null){
		   return;
	   }
	   edittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxlength)});
    }


    /**
     * Depth-first: all children are refreshed before the view itself. A view that is both a
     * ViewGroup and an SD_ShohouView therefore calls RefreshItem after its whole subtree.
     */
    public static void RefreshShohou(View v) {
        if(v instanceof ViewGroup){
            ViewGroup vg = (ViewGroup)v;
            int ii_childnum = vg.getChildCount();
            for(int ii_view = 0; ii_view < ii_childnum; ii_view++){
                RefreshShohou(vg.getChildAt(ii_view));
            }
        }
        if(v instanceof SD_ShohouView){
            SD_ShohouView sd_shohou_view = (SD_ShohouView)v;
            sd_shohou_view.RefreshItem();
        }
    }
    
    
    // Hides the soft keyboard shown for the window of the given view.
	public static boolean HideSoftInput(View v){
        boolean ret;
    	try{                       
            // Any exception, including the NullPointerException from a null view, is logged under
            // tag "ui_bug" and reported as false, just like a keyboard that was not hidden.
            ret = ((InputMethodManager)v.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE
            )).hideSoftInputFromWindow(
                    v.getWindowToken(), 
                    0
            );
    	}catch(Exception e){
            DrsLog.i("ui_bug", "exception", e);
            ret = false;
    	}
    	return ret;
	}
	
	
	// ==================== static calculation function ===============
    static private TextPaint	m_paint_measure_text;

    /**
     * The paint is shared and created on first use. Its size is reset on every call, so an earlier
     * size never leaks into a later measurement. The size value goes unscaled into setTextSize,
     * which takes pixels, and the float width is truncated toward zero.
     */
    static public int MeasureText(String str, int sp_size_font) {
        // float value to int value.
        if(m_paint_measure_text == null){
            m_paint_measure_text = new TextPaint();
            m_paint_measure_text.setAntiAlias(true);
        }
        m_paint_measure_text.setTextSize(sp_size_font);
        return (int)m_paint_measure_text.measureText(str);
    }

    /**
     * Estimates an EditText width for n_chars digits by measuring a run of '9's and adding 8 px of
     * padding. If "999" measures 27.6, the result is 27 + 8 = 35. Zero chars gives 8, and a
     * negative count gives 0.
     */
    static public int Calc_width_edittext__follow_MeasureText(int n_chars, int sp_size_font){
        if(n_chars < 0){
            return 0;
        }
        String str = "";
        for(int ii = 0; ii < n_chars; ii++){
            str += "9";    // Use a char of Regular pattern
        }
        int ret = MeasureText(str, sp_size_font);
        ret += 4 + 4;
            // padding added to the measured text width
        return ret;
    }
    /**
     * A null view is ignored. setWidth fixes the width in pixels to the estimate from
     * Calc_width_edittext__follow_MeasureText.
     */
    static public void Set_width_edittext__follow_MeasureText(EditText edittext, int n_chars, int sp_size_font){
       if(edittext == null){
           return;
        }
       edittext.setWidth(Calc_width_edittext__follow_MeasureText(n_chars, sp_size_font));
    }

    /**
     * Gives ceil(num_char / 2) + 1 ems. For example, 5 gives (5+1)/2 = 3, so 4; 4 gives 5/2 = 2,
     * so 3; 0 gives 1.
     */
    static public int Speculate_convert_num_char_to_suitable_ems(int num_char){
        return Speculate_convert_num_char_to_suitable_ems_impl1(num_char);
    }

    // without decimal part. floor(x)
    static private int Speculate_convert_num_char_to_suitable_ems_impl1(int num_char){
        int div = Speculate_convert_num_char_to_suitable_ems_impl2(num_char);
        return div + 1;
    }
    
    // without decimal part.
    static private int Speculate_convert_num_char_to_suitable_ems_impl2(int num_char){
        // Integer division truncates toward zero, so this is a ceiling of half only for
        // non-negative input. For example, -3 gives -2/2 = -1.
        return (num_char + 1) / 2;
    }

    static public int Cal_full_char_width(int sp_size_font){
        // Width of a full-width character (U+3042).
        return MeasureText("\u3042", sp_size_font);
}

    static private void Reset_TextPaint_MeasureText(){
        m_paint_measure_text = null;
    }
    // -------------- static calculation function end -----------------

	
	public static int GetViewPos (ViewGroup vg, View view)
	{
		// Compares by identity and searches direct children only. The result is -1 when either
		// argument is null or the view is not an immediate child of vg.
		int pos = -1;

		if ((vg != null) && (view != null))
		{
			int count = vg.getChildCount();
			for (int ii = 0; ii < count; ii++){
				View vv = vg.getChildAt(ii);
				if (vv == view){
					pos = ii;
					return pos;
				}
			}
		}
		return pos;
	}




    /**
     * Pre-order depth-first search. The view itself is checked before its children, children are
     * visited in index order, and the first exact, case-sensitive label match wins. A null
     * identifier never matches, so the result is null.
     */
    public static Button GetDescendentButton(View v, String str_identifier){
    	Button ret;
    	if(v instanceof Button){
    		Button btn_temp = (Button)v;
    		String str_val = btn_temp.getText().toString();
    		if(str_val.equals(str_identifier)){
    			return btn_temp;
    		}
    	}
        if(v instanceof ViewGroup){
            ViewGroup vg = (ViewGroup)v;
            int ii_childnum = vg.getChildCount();
            for(int ii_view = 0; ii_view < ii_childnum; ii_view++){
            	ret = GetDescendentButton(vg.getChildAt(ii_view), str_identifier);
            	if(ret != null){
            		return ret;
            	}
            }
        }
        return null;
    }



    /**
     * Cached result of Init_default_text_color_by_api. The BLACK initializer only matters until
     * the first lookup.
     */
    static private int g_n_default_text_color = Color.BLACK; 
    static private boolean g_b_init_default_text_color = false;

    /**
     * The API check runs only on the first call. After that the cached colour is returned, and
     * every "_02" widget and Set_default_text_color_by_api_to_text_view share it.
     */
    static public int Get_default_text_color_by_api(){
    	if( ! g_b_init_default_text_color){
    		Init_default_text_color_by_api();
            g_b_init_default_text_color = true;
    	}
    	return g_n_default_text_color;
    }

    static private void Init_default_text_color_by_api(){
        if(Temp_API_Util.Is_on_or_above_android_3__device_api_level_and_target_sdk_version()){
            g_n_default_text_color = Color.WHITE;
        }else{
            g_n_default_text_color = Color.BLACK;
        }
    }
    
    static public void Set_default_text_color_by_api_to_text_view(TextView tview){
        if(tview == null){
            return;
        }
        tview.setTextColor(Get_default_text_color_by_api());
    }
    
    
    /**
     * Chooses the LayoutParams subclass by API level: LinearLayout params from Android 3 up,
     * RelativeLayout params below. Both use WRAP_CONTENT for width and height. A null view is
     * ignored.
     */
    static public void Set_layout_params__to_textView_of_tabWidget(TextView textView)
    {
    	if(textView == null){
    		return;
    	}
        int identifier_wrap_content = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        
        if(Temp_API_Util.Is_on_or_above_android_3__device_api_level_and_target_sdk_version()){
            LayoutParams params_rel = new LinearLayout.LayoutParams(identifier_wrap_content, identifier_wrap_content);
            textView.setLayoutParams(params_rel);
        }else{
            LayoutParams params_rel = new RelativeLayout.LayoutParams(identifier_wrap_content, identifier_wrap_content);
            textView.setLayoutParams(params_rel);
        }
    }

    
    /**
     * The "_01" variants force black text and, from Android 3 up, a system background drawable.
     * The "_02" variants take the cached API-based colour from Get_default_text_color_by_api.
     */
    static public class DefaultViewFactory{
        public static Button Get_instance_Default_Button(Context context){
            return new Default_Button_01(context);
        }
        public static Button Get_instance_Button_type2(Context context){
            return new Default_Button_02(context);
        }
        public static EditText Get_instance_Default_EditText(Context context){
            return new Default_EditText_01(context);
        }
        public static EditText Get_instance_EditText_type2(Context context){
            return new Default_EditText_02(context);
        }
        public static TextView Get_instance_TextView_type2(Context context){
            return new Default_TextView_02(context);
        }
        public static CheckBox Get_instance_CheckBox_type2(Context context){
            return new Default_CheckBox_02(context);
        }
    }
    
    static public class Default_Button_01 extends Button{
        public Default_Button_01(Context context){
            super(context);
            Init();
        }
        
        private void Init(){
            // From Android 3 up the small default button background replaces the theme's. The text
            // colour is black on every API level.
            if(Temp_API_Util.Is_on_or_above_android_3__device_api_level_and_target_sdk_version()){
                setBackgroundResource(android.R.drawable.btn_default_small); 
            }
            setTextColor(Color.BLACK);
        }
    }
    static public class Default_EditText_01 extends EditText{
        public Default_EditText_01(Context context){
            super(context);
            Init();
        }
        private void Init(){
            // From Android 3 up the light dropdown edit-box frame replaces the theme background.
            // The text stays black in all cases.
            if(Temp_API_Util.Is_on_or_above_android_3__device_api_level_and_target_sdk_version()){
                setBackgroundResource(android.R.drawable.editbox_dropdown_light_frame);
            }
            setTextColor(Color.BLACK);
        }
    }


    static public class TextViewHelper{
    	/**
    	 * Style and underline are set independently, so the other paint flags and the current
    	 * typeface family are left untouched.
    	 */
    	static public void Set_bold_italic_underline(TextView tv, boolean bool_bold, boolean bool_italic, boolean bool_underline){
    		Set_bold_italic(tv, bool_bold, bool_italic);
    		Set_underline(tv, bool_underline);
    	}
        static public void Set_bold_italic(TextView tv, boolean bool_bold, boolean bool_italic){
            if(tv == null){return;}
            int style;
            // Maps the two booleans to one of the four Typeface style constants.
            if(bool_bold && bool_italic){
                style = Typeface.BOLD_ITALIC;
            }else if(bool_bold && ! bool_italic){
                style = Typeface.BOLD;
            }else if(!bool_bold && bool_italic){
                style = Typeface.ITALIC;
            }else{ // ! bold && ! italic
                style = Typeface.NORMAL;
            }
            Typeface tp = null;
            // With a null typeface, setTypeface derives the default typeface in the requested
            // style.
            tv.setTypeface(tp, style);
        }
        
        static public void Set_underline(TextView tv, boolean bool_underline){
            if(tv == null){return;}
            // Only the UNDERLINE_TEXT_FLAG bit (0x08) is changed, and the early returns skip
            // setPaintFlags when it already matches. For example, flags 0x01 become 0x09 when
            // turned on and 0x09 become 0x01 when turned off.
            int flags = tv.getPaintFlags();
            if(bool_underline && ((flags & Paint.UNDERLINE_TEXT_FLAG) != 0)){
                // new request is "underline" and current state is already "on"  
                return;
            }
            if(! bool_underline && ((flags & Paint.UNDERLINE_TEXT_FLAG) == 0)){
                // new request is "not underline" and current state is already "off"
                return;	
            }
            int flags_new;
            if(bool_underline){
                // new request is "to underline" and current state is "off"
                flags_new = flags | Paint.UNDERLINE_TEXT_FLAG;
            }else{
                // new request is "to not underline" and current state is "on"
                flags_new = flags & (~Paint.UNDERLINE_TEXT_FLAG);
            }
            tv.setPaintFlags(flags_new);
        }

    }

    static public class Default_Button_02 extends Button{
        public Default_Button_02(Context context){
            super(context);
            Init();
        }
        private void Init(){
            // Each "_02" subclass applies the shared cached colour once, at construction.
            ViewHelper.Set_default_text_color_by_api_to_text_view(this);
        }
    }
    static public class Default_EditText_02 extends EditText{
        public Default_EditText_02(Context context){
            super(context);
            Init();
        }
        private void Init(){
            ViewHelper.Set_default_text_color_by_api_to_text_view(this);
        }
    }
    static public class Default_TextView_02 extends TextView{
        public Default_TextView_02(Context context){
            super(context);
            Init();
        }
        private void Init(){
            ViewHelper.Set_default_text_color_by_api_to_text_view(this);
        }
    }
    static public class Default_CheckBox_02 extends CheckBox{
        public Default_CheckBox_02(Context context){
            super(context);
            Init();
        }
        private void Init(){
            ViewHelper.Set_default_text_color_by_api_to_text_view(this);
        }
    }



    /**
     * Adds fixed pixel allowances of 3 + 3 + 15 = 21 to the text height, so a height of 20 gives
     * 41.
     */
    static public int Speculate_a_value_of_suitable_button_height(int text_height){
    	int margin_y = 3;
		int padding_y = 3;
		int button_padding_y = 15;
    	return text_height + margin_y + padding_y + button_padding_y;
    }

}
