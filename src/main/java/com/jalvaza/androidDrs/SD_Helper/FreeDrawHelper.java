/*
 * Keeps one process-wide FreeDrawTool in a static field, created on first use. The static methods
 * all delegate to it. The tool lazily fills its pen list from TempPenInfo's default arrays (four
 * pens), and the selected pen defaults to the first entry. Position lookups return 0 or false for
 * out-of-range positions instead of throwing. Get_selected_pen_01 returns the list's own
 * TempPenInfo object, so changing it changes the stored pen. Get_pen_info_copy writes into a
 * caller-owned object instead.
 */
package com.jalvaza.androidDrs.SD_Helper;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class FreeDrawHelper {
	private static FreeDrawTool m_fd_tool_01;
	private static FreeDrawTool Get_fd_tool_01(){
		if( m_fd_tool_01 == null ){
			m_fd_tool_01 = new FreeDrawTool();
		}
		return m_fd_tool_01;
	}
	public static TempPenInfo Get_selected_pen_01(){
		return Get_fd_tool_01().Get_pen_selected();
	}

	public static int Get_pen_count_01(){
		return Get_fd_tool_01().Get_pen_count();
	}
	public static boolean Get_pen_info_copy(TempPenInfo param_result, int in_position){
		return Get_fd_tool_01().Get_pen_info_copy(param_result, in_position);
	}
	public static int Get_pen_width_i_01(int in_position){
		return Get_fd_tool_01().Get_pen_width(in_position);
	}
	public static int Get_pen_color_i_01(int in_position){
		return Get_fd_tool_01().Get_pen_color(in_position);
	}

	public static class FreeDrawTool {
		private TempPenInfo m_pen_selected = null;
		/**
		 * Resolved once. It stays null only if the list is empty, and then it is looked up again
		 * on the next call.
		 */
		public TempPenInfo Get_pen_selected(){
			if( m_pen_selected == null ){
				m_pen_selected = Get_1st_pen_of_list_pen();
			}
			return m_pen_selected;
		}
		private List<TempPenInfo> m_list_pen = null;
		private List<TempPenInfo> Get_list_pen(){
			if( m_list_pen == null){
				m_list_pen = new ArrayList<TempPenInfo>();
				Init_list_pen(m_list_pen);
			}
			return m_list_pen;
		}
		private TempPenInfo Get_1st_pen_of_list_pen(){
			List<TempPenInfo> current_list_pen = Get_list_pen();
			if( current_list_pen == null ) {return null;}

			int current_size = current_list_pen.size();
			// An empty list happens when Get_default_list_pen_info rejects mismatched arrays and
			// adds nothing.
			if( current_size <= 0 ) {return null;}

			return current_list_pen.get(0);
		}
		private void Init_list_pen(List<TempPenInfo> param_list_pen) {
			Init_list_pen__by_default(param_list_pen);
		}
		private void Init_list_pen__by_default(List<TempPenInfo> param_list_pen) {
			if( TempPenInfo.Get_default_list_pen_info(param_list_pen) == false ) {return;}
		}

		public int Get_pen_count(){
			return Get_list_pen().size();
		}
		/**
		 * param_result must be non-null because it is dereferenced directly. Its width and color
		 * are overwritten from the pen at in_position.
		 */
		public boolean Get_pen_info_copy(TempPenInfo param_result, int in_position){
			boolean b_result = false;

			List<TempPenInfo> current_list_pen = Get_list_pen();
			int current_list_pen_size = current_list_pen.size();

			if( in_position < 0 || in_position >= current_list_pen_size ){
				return b_result;
			}

			TempPenInfo pen_info = current_list_pen.get(in_position);

			param_result.Copy_property_from_param_to_this(pen_info);

			b_result = true;

			return b_result;
		}

		public int Get_pen_width(int in_position){
			int i_result = 0;

			List<TempPenInfo> current_list_pen = Get_list_pen();
			int current_list_pen_size = current_list_pen.size();

			// Out-of-range positions return 0, which callers can't tell apart from a pen whose
			// stored width is 0. Get_pen_color follows the same rule.
			if( in_position < 0 || in_position >= current_list_pen_size ){
				return i_result;
			}

			TempPenInfo pen_info = current_list_pen.get(in_position);

			i_result = pen_info.Get_pen_width();

			return i_result;
		}

		public int Get_pen_color(int in_position){
			int i_result = 0;

			List<TempPenInfo> current_list_pen = Get_list_pen();
			int current_list_pen_size = current_list_pen.size();

			if( in_position < 0 || in_position >= current_list_pen_size ){
				return i_result;
			}

			TempPenInfo pen_info = current_list_pen.get(in_position);

			i_result = pen_info.Get_pen_color();

			return i_result;
		}
	}

	public static class TempPenInfo {
		/**
		 * Entries at the same index in this array and ARR_DEFAULT_PEN_COLOR make one pen. For
		 * example, index 2 gives width 4 and red.
		 */
		final public static int[] ARR_DEFAULT_PEN_WIDTH = new int[]{1, 2, 4, 2};
		final public static int[] ARR_DEFAULT_PEN_COLOR = new int[]{
				Color.rgb(0, 0, 0),
				Color.rgb(255, 0, 0),
				Color.rgb(255, 0, 0),
				Color.rgb(0, 0, 255)
		};

		final public static int VAL_DEFAULT_PEN_WIDTH = 1;
		final public static int VAL_DEFAULT_PEN_COLOR = Color.rgb(0, 0, 0);
		final public static int VAL_SIZE_DEFAULT_PEN = 4;

		/**
		 * A lazily created, shared default pen with width 1 and black. It is only read through
		 * copies.
		 */
		private static TempPenInfo m_default_pen_info;
		private static TempPenInfo Get_default_pen(){
			if( m_default_pen_info == null ){
				int temp_pen_width = VAL_DEFAULT_PEN_WIDTH; 
				int temp_pen_color = VAL_DEFAULT_PEN_COLOR; 
				m_default_pen_info = new TempPenInfo(temp_pen_width, temp_pen_color);
			}
			return m_default_pen_info;
		}

		public int m_n_pen_width;
		public int m_n_pen_color;
		public TempPenInfo(){
			Init(VAL_DEFAULT_PEN_WIDTH, VAL_DEFAULT_PEN_COLOR);
		}
		public TempPenInfo(int in_pen_width, int in_pen_color){
			Init(in_pen_width, in_pen_color);
		}
		private void Init(int in_pen_width, int in_pen_color){
			Set_pen_width(in_pen_width);
			Set_pen_color(in_pen_color);
		}

		public void Set_pen_width(int in_pen_width){
			this.m_n_pen_width = in_pen_width;
		}
		public void Set_pen_color(int in_pen_color){
			this.m_n_pen_color = in_pen_color;
		}
		public int Get_pen_width(){
			return this.m_n_pen_width;
		}
		public int Get_pen_color(){
			return this.m_n_pen_color;
		}

		public boolean Copy_property_from_param_to_this(TempPenInfo in_pen_info){
			return TempPenInfo.Copy_property_from_1_to_2(in_pen_info, this);
		}
		/**
		 * Returns false without changing anything when either argument is null. Otherwise it
		 * copies width and color from param_1 into param_2.
		 */
		public static boolean Copy_property_from_1_to_2(TempPenInfo param_1, TempPenInfo param_2){
			if( param_1 == null ) {return false;}
			if( param_2 == null ) {return false;}

			param_2.m_n_pen_width = param_1.m_n_pen_width;
			param_2.m_n_pen_color = param_1.m_n_pen_color;

			return true;
		}

		/**
		 * copied or cloned.
		 * 
		 */
		public static TempPenInfo Get_default_pen_copy(){
			// The constructor already applies the default values; copying from the cached default
			// keeps the result tied to that shared pen while returning a separate object the
			// caller may change.
			TempPenInfo default_pen_copy = new TempPenInfo();
			default_pen_copy.Copy_property_from_param_to_this(Get_default_pen());
			return default_pen_copy;
		}
		public static int Get_default_pen_width(){
			// Builds a temporary copy on each call just to read one field.
			return Get_default_pen_copy().m_n_pen_width;
		}
		public static int Get_default_pen_color(){
			return Get_default_pen_copy().m_n_pen_color;
		}

		/**
		 * Appends to param_result without clearing it, so calling twice on one list doubles its
		 * pens. When the two arrays differ in length, it returns false and adds nothing.
		 */
		public static boolean Get_default_list_pen_info(List<TempPenInfo> param_result){
			boolean b_list_pen_info = false;

			if( param_result == null ) {return b_list_pen_info;}

			int[] var_default_pen_width = Get_arr_default_pen_width();
			int[] var_default_pen_color = Get_arr_default_pen_color();

			int length_width = var_default_pen_width.length;
			int length_color = var_default_pen_color.length;

			if( length_width != length_color ) {return b_list_pen_info;}

			int var_pen_width;
			int var_pen_color;
			TempPenInfo pen_info;
			for( int i = 0 ; i < length_width ; i++ ){
				var_pen_width = var_default_pen_width[i];
				var_pen_color = var_default_pen_color[i];

				pen_info = new TempPenInfo(var_pen_width, var_pen_color);
				param_result.add(pen_info);
			}
			b_list_pen_info = true;
			return b_list_pen_info;
		}

		/**
		 * Returns the static array itself, not a copy. Changing its elements changes later default
		 * pen lists.
		 */
		public static int[] Get_arr_default_pen_width(){
			return ARR_DEFAULT_PEN_WIDTH;
		}
		public static int[] Get_arr_default_pen_color(){
			return ARR_DEFAULT_PEN_COLOR;
		}

	}
}
