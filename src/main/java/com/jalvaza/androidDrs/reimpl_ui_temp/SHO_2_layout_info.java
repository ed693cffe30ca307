/*
 * Lays out text pieces inside a view of fixed width, moving a piece to a leftmost x one line lower
 * when it would cross the width, and reports start and end points, heights and hit tests through
 * one interface. Callers first set inputs (Set_info, Set_prop or a constructor), then call
 * Build_layout with a Paint, then read the getters, which return whatever the last build stored.
 * Type1 places one measured string plus a fixed extra width as a single block. Type2 places each
 * character and counts lines, type3 is a zero-width marker, and type4 places three pieces in
 * sequence. Type1 and type4 reuse type2's static line-height formula.
 */
package com.jalvaza.androidDrs.reimpl_ui_temp;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public class SHO_2_layout_info
{
	/**
	 * Position getters are meaningful only after Build_layout has run on the same inputs.
	 * Get_start_pos and Get_end_pos write into a point the caller supplies and return false when
	 * they write nothing.
	 */
	public interface I_SHO_2_layout_info
	{
		public void Build_layout( Paint p );

		public int Get_start_x();
		public int Get_start_y();
		public int Get_end_x();
		public int Get_end_y_top();
		public int Get_end_y_bottom();
		public float Get_line_height();
		public int Get_height();

		public boolean Get_start_pos( Point out_point );
		public boolean Get_end_pos( Point out_point );

		public boolean Is_within_layout( int x, int y );
	}

	/**
	 * Treats the whole string as one unbroken block whose width is the measured text width plus
	 * m_symbol_width. The block never splits across lines; it either stays at the proposed point
	 * or moves as a whole to the next line.
	 */
	public static class SHO_2_layout_info__type1 implements I_SHO_2_layout_info
	{
		//intput
		private Point m_proposed_pos;

		private Point Get_proposed_pos()
		{
			// Created on first use, so Set_proposed_pos works on a fresh instance.
			if( m_proposed_pos == null ) { m_proposed_pos = new Point(); }
			return m_proposed_pos;
		}
		public void Set_proposed_pos( int prop_x, int prop_y )
		{
			Get_proposed_pos().set( prop_x, prop_y );
		}

		//intput
		private String m_text;

		private void Set_text( String text )
		{
			m_text = text;
		}
		private String Get_text()
		{
			return m_text;
		}

		private int m_x_leftmost;
		private int m_view_width;
		private int m_text_size;

		/**
		 * Must run before Build_layout: Make_real_pos reads m_proposed_pos directly rather than
		 * through the lazy getter, so building first throws a NullPointerException.
		 */
		public void Set_info(
			int p_x, int p_y, int x_leftmost, int view_width, String text, int text_size )
		{
			Set_proposed_pos( p_x, p_y );
			m_x_leftmost = x_leftmost;
			m_view_width = view_width;
			Set_text( text );
			m_text_size = text_size;
		}

		/**
		 * Extra horizontal space reserved after the text; it is counted in the wrap test, in
		 * Get_end_x and in the hit-test width.
		 */
		private float m_symbol_width = 20; //XX: tmp

		private Point m_real_pos;

		private Point Get_real_pos()
		{
			if( m_real_pos == null ) { m_real_pos = new Point(); }
			return m_real_pos;
		}
		public void Set_real_pos( int x, int y )
		{
			Get_real_pos().set( x, y );
		}

		//output
		private float m_text_width; //=measureText()

		@Override
		public void Build_layout( Paint p )
		{
			// The float width is kept and only truncated when Get_total_width adds the symbol
			// width.
			m_text_width = p.measureText( Get_text() );

			Make_real_pos( Get_total_width() );
		}

		private int Get_total_width()
		{
			// Example: a measured width of 57.6 plus 20 gives 77.6, which truncates to 77.
			return (int)(m_text_width + m_symbol_width);
		}

		private void Make_real_pos( float total_width ) //XX: cache
		{
			int x = m_proposed_pos.x;
			int y = m_proposed_pos.y;

			// Example: proposed x 300, view width 360 and total width 77 give 377 > 360, so x
			// becomes x_leftmost and y moves down one line (with text size 30, 100 + 33 = 133).
			// Only one move is made, so a block wider than the view still overflows its new line.
			if( x + total_width > m_view_width )
			{
				x = m_x_leftmost;
				float line_h = Get_line_height();
				y = (int)(m_proposed_pos.y + line_h);
			}

			Set_real_pos( x, y );
		}

		@Override
		public float Get_line_height()
		{
			// Uses no extra spacing and a multiplier of 1, so text size 30 gives 33.
			return SHO_2_layout_info__type2.Calc_line_height( m_text_size, 0, 1 );
		}

		@Override
		public int Get_start_x()
		{
			return Get_real_pos().x;
		}

		@Override
		public int Get_start_y()
		{
			return Get_real_pos().y;
		}

		@Override
		public int Get_end_x()
		{
			// The end includes the symbol width, so it lies 20 past the text's right edge.
			return Get_real_pos().x + Get_total_width();
		}

		@Override
		public int Get_end_y_top()
		{
			// The block occupies a single row, so the end top equals the start top.
			return Get_real_pos().y;
		}

		@Override
		public int Get_height()
		{
			return (int)Get_line_height();
		}

		@Override
		public boolean Get_start_pos( Point out_point )
		{
			if( out_point == null ) { return false; }

			out_point.set( Get_start_x(), Get_start_y() );

			return true;
		}

		@Override
		public boolean Get_end_pos( Point out_point )
		{
			if( out_point == null ) { return false; }

			out_point.set( Get_end_x(), Get_end_y_top() );

			return true;
		}

		@Override
		public boolean Is_within_layout( int x, int y )
		{
			// All four edges are inclusive, and the bottom edge is the top plus one line height.
			int s_x = Get_start_x();
			int s_y = Get_start_y();
			int e_x = Get_end_x();
			int e_y = Get_end_y_top() + (int)Get_line_height();

			if( x < s_x || x > e_x ) { return false; } //XX: x data-type
			if( y < s_y || y > e_y ) { return false; }

			return true;
		}

		@Override
		public int Get_end_y_bottom()
		{
			return (int)(Get_end_y_top() + Get_line_height());
		}
	}

	/**
	 * Places each character individually, wrapping to m_x_leftmost after a newline or when the
	 * next character would pass m_width. Build_char_pos produces an x,y pair for each character
	 * and records the end point and line count. The end getters, Get_line_count and the per-line
	 * list methods read that recorded result, and Build_char_pos skips rebuilding when the layout
	 * inputs are unchanged.
	 */
	public static class SHO_2_layout_info__type2 implements I_SHO_2_layout_info
	{
		//intput
		private String m_text;
		private int m_width;
		private float m_x_start;
		private float m_y_start;
		private float m_x_leftmost;
		private int m_text_size;
		/**
		 * The underline flag and colour are only stored and returned by getters; the layout never
		 * reads them.
		 */
		private boolean m_b_underline;
		private int m_n_underline_color;

		/**
		 * Leaves every input unset, so Set_prop must run before Build_layout.
		 */
		public SHO_2_layout_info__type2()
		{
		}

		public SHO_2_layout_info__type2(
			String text, int width, float x_start, float y_start, float x_leftmost, int text_size,
			boolean b_underline, int n_underline_color )
		{
			Set_prop( text, width, x_start, y_start, x_leftmost, text_size,
			          b_underline, n_underline_color );
		}

		/**
		 * Replaces the inputs without rebuilding; the next Build_layout rebuilds only if one of
		 * the six layout inputs now differs from the last build.
		 */
		public void Set_prop( String text, int width, float x_start, float y_start, float x_leftmost, int text_size,
		                      boolean b_underline, int n_underline_color )
		{
			m_text = text;
			m_width = width;
			m_x_start = x_start;
			m_y_start = y_start;
			m_x_leftmost = x_leftmost;
			m_text_size = text_size;
			m_b_underline = b_underline;
			m_n_underline_color = n_underline_color;
		}

		public String Get_text() { return m_text; }

		public int Get_width() { return m_width; }

		public float Get_x_start() { return m_x_start; }

		public float Get_y_start() { return m_y_start; }

		public float Get_x_leftmost() { return m_x_leftmost; }

		/**
		 * Right edge of a full line, used as the end of every row except the last in
		 * Get_list_right_of_line and Is_within_layout.
		 */
		public float Get_x_rightmost() { return Get_x_leftmost() + Get_width(); }

		public int Get_text_size() { return m_text_size; }

		public boolean Get_b_underline() { return m_b_underline; }

		public int Get_n_underline_color() { return m_n_underline_color; }

		/**
		 * m_spacing_add and m_spacing_mult feed Calc_line_height. m_tab_width is used directly as
		 * a tab's width in pixels.
		 */
		private int m_spacing_add = 0; //XX: xml-property
		float m_spacing_mult = 1; //XX: xml-property
		private int m_tab_width = 4; //XX: xml-property

		//output

		private static class Build_Result
		{
			/**
			 * Despite the name, this holds positions: for each character, x is stored at index 2i
			 * and y at 2i+1.
			 */
			private float[] m_arr_f_char_width; //x y pair.
			private float m_end_x;
			private float m_end_y;
			private int m_line_count;

			private void Set_build_result( float[] arr_f_char_width, float end_x, float end_y, int line_count )
			{
				m_arr_f_char_width = arr_f_char_width;
				m_end_x = end_x;
				m_end_y = end_y;
				m_line_count = line_count;
			}
		}

		/**
		 * Holds the most recent layout; before any build all its numbers are 0 and the array is
		 * null.
		 */
		private Build_Result m_prev_build_result;

		private Build_Result Get_prev_build_result()
		{
			if( m_prev_build_result == null ) { m_prev_build_result = new Build_Result(); }
			return m_prev_build_result;
		}

		private void Set_prev_build_result( float[] arr_f_char_x, float end_x, float end_y, int line_count )
		{
			Get_prev_build_result().Set_build_result( arr_f_char_x, end_x, end_y, line_count );
		}

		/**
		 * Returned when a build is skipped; it is null before the first build.
		 */
		private float[] Get_prev_arr_f_char_width() { return Get_prev_build_result().m_arr_f_char_width; }

		//buffer

		private static class Build_Condition
		{
			/**
			 * Snapshot of the inputs used by the last build, compared on the next call to decide
			 * whether to rebuild.
			 */
			private String m_text;
			private int m_width;
			private float m_x_start;
			private float m_y_start;
			private float m_x_leftmost;
			private int m_text_size;

			private void Set_condition(
				String text, int width, float x_start, float y_start, float x_leftmost, int text_size )
			{
				m_text = text;
				m_width = width;
				m_x_start = x_start;
				m_y_start = y_start;
				m_x_leftmost = x_leftmost;
				m_text_size = text_size;
			}

			private boolean Is_condition_changed(
				String text, int width, float x_start, float y_start, float x_leftmost, int text_size )
			{
				// Text is compared only when both strings are non-null; a null on either side
				// counts as unchanged text.
				if( text != null && m_text != null && !text.equals( m_text ) ) { return true; }
				if( width != m_width ) { return true; }
				if( x_start != m_x_start ) { return true; }
				if( y_start != m_y_start ) { return true; }
				if( x_leftmost != m_x_leftmost ) { return true; }
				if( text_size != m_text_size ) { return true; }

				return false;
			}
		}

		private Build_Condition m_prev_build_conditon;

		private Build_Condition Get_prev_build_conditon()
		{
			if( m_prev_build_conditon == null ) { m_prev_build_conditon = new Build_Condition(); }
			return m_prev_build_conditon;
		}

		private boolean Is_condition_changed( String text, int width, float x_start, float y_start, float x_leftmost, int text_size )
		{
			return Get_prev_build_conditon().Is_condition_changed( text, width, x_start, y_start, x_leftmost, text_size );
		}

		private void Set_prev_condition( String text, int width, float x_start, float y_start, float x_leftmost, int text_size )
		{
			Get_prev_build_conditon().Set_condition( text, width, x_start, y_start, x_leftmost, text_size );
		}

		//interface

		@Override
		public void Build_layout( Paint p ) { Build_char_pos( p ); }

		@Override
		public int Get_start_x() { return (int)m_x_start; }

		@Override
		public int Get_start_y() { return (int)m_y_start; }

		/**
		 * Reads the last build result, so the value is 0 until Build_layout has run.
		 */
		@Override
		public int Get_end_x() { return (int)Get_prev_build_result().m_end_x; }

		@Override
		public int Get_end_y_top() { return (int)Get_prev_build_result().m_end_y; }

		@Override
		public int Get_end_y_bottom() { return (int)(Get_end_y_top() + Get_line_height()); }

		@Override
		public float Get_line_height() { return Calc_line_height(); }

		@Override
		public int Get_height() { return (int)Calc_line_height(); }

		@Override
		public boolean Get_start_pos( Point out_point )
		{
			if( out_point == null ) { return false; }

			out_point.set( Get_start_x(), Get_start_y() );

			return true;
		}

		@Override
		public boolean Get_end_pos( Point out_point )
		{
			if( out_point == null ) { return false; }

			out_point.set( Get_end_x(), Get_end_y_top() );
			return true;
		}

		//implementation
		//특수 띄어쓰기(탭 등)은 일단 나중에 구현하도록 하자.

		public float[] Build_char_pos( Paint p )
		{
			// Only the six layout inputs decide whether to rebuild; the Paint is not compared. The
			// condition is recorded after the core build, so it always describes the array that
			// was last stored.
			String text = m_text;
			int width = m_width;
			float x_start = m_x_start;
			float y_start = m_y_start;
			float x_leftmost = m_x_leftmost;
			int text_size = m_text_size;

			// Unchanged inputs return the cached array without measuring again.
			if( !Is_condition_changed( text, width, x_start, y_start, x_leftmost, text_size ) ) { return Get_prev_arr_f_char_width(); }

			float[] arr_f_char_width = Build_char_pos__core
				( text, width, x_start, y_start, x_leftmost, p );

			Set_prev_condition( text, width, x_start, y_start, x_leftmost, text_size );

			return arr_f_char_width;
		}

		private float[] Build_char_pos__core( String text, int width, float x_start, float y_start, float x_leftmost, Paint p )
		{
			// getTextWidths fills one width per character index and returns how many it wrote, and
			// the loop runs over that count.
			float fmn_width[] = new float[ text.length() ];
			int n_char_count = text.length();

			// Characters are copied so newline and tab can be recognised at the same index as
			// their measured width.
			char[] arr_c = new char[ n_char_count ];
			text.getChars( 0, n_char_count, arr_c, 0 );

			float spacing_h = Calc_line_height();

			int n_total_char = p.getTextWidths( text, fmn_width );

			float[] arr_f_char_width = new float[ n_total_char * 2 ];

			float x = x_start;
			float y = y_start;
			char prev_char = 0;

			// Counting starts at one line, so even empty text reports a line count of 1.
			int n_line_count = 1;
			for( int i_char = 0; i_char < n_total_char; ++i_char )
			{
				char cur_char = arr_c[ i_char ];

				float cur_char_w = 0;

				// A newline has no width; its own position stays at the end of the current line,
				// and the character after it moves down.
				if( cur_char == '\n' )
				{
					cur_char_w = 0;
				}
				else if( cur_char == '\t' ) //XX:xml-property
				{
					// A tab takes a fixed 4 pixels instead of its measured width.
					cur_char_w = m_tab_width;
				}
				else
				{
					cur_char_w = fmn_width[ i_char ];
				}

				boolean b_re_posi_x = false;

				// A line break happens either after a newline or when this character would pass
				// width. Example: width 300, x 290 and a character of width 15 give 305 > 300, so
				// x becomes x_leftmost, y grows by the line height and the line count becomes 2.
				b_re_posi_x |= (prev_char == '\n');

				b_re_posi_x |= (x + cur_char_w) > width; //newline

				// The test runs once per character, so a character wider than the line is still
				// placed after a single move.
				if( b_re_posi_x )
				{
					x = x_leftmost;
					y += spacing_h;
					n_line_count += 1;
				}

				int n_char_pos_i = i_char * 2;
				arr_f_char_width[ n_char_pos_i + 0 ] = x;
				arr_f_char_width[ n_char_pos_i + 1 ] = y;

				// After the loop, x is the right edge of the last character and y is the top of
				// the last line.
				x += cur_char_w;
				prev_char = cur_char;
			}

			// Stored so that Get_end_x, Get_end_y_top and Get_line_count reflect this build.
			Set_prev_build_result( arr_f_char_width, x, y, n_line_count );

			return arr_f_char_width;
		}

		/**
		 * Uses the instance spacing fields, which default to an added spacing of 0 and a
		 * multiplier of 1.
		 */
		private float Calc_line_height()
		{
			return Calc_line_height( m_text_size, m_spacing_add, m_spacing_mult );
		}

		/**
		 * 0 until a build has run.
		 */
		public int Get_line_count() { return Get_prev_build_result().m_line_count; }

		/**
		 * Appends one entry per line to each of three parallel lists, stopping with false as soon
		 * as either step fails.
		 */
		public boolean Get_list_left_top_right_of_line( List<Integer> lefts, List<Integer> tops, List<Integer> rights )
		{
			if( !Get_list_left_top_of_line( lefts, tops ) ){ return false; }
			if( !Get_list_right_of_line( rights ) ){ return false; }

			return true;
		}

		public boolean Get_list_left_bottom_right_of_line( List<Integer> lefts, List<Integer> bottoms, List<Integer> rights )
		{
			if( !Get_list_left_bottom_of_line( lefts, bottoms ) ){ return false; }
			if( !Get_list_right_of_line( rights ) ){ return false; }

			return true;
		}

		/**
		 * Every line except the last ends at the right edge of a full line, and the last ends at
		 * the end x. Example: 3 lines, a right edge of 340 and an end x of 120 give [340, 340,
		 * 120]. With a line count of 0, nothing is added and the method still returns true.
		 */
		public boolean Get_list_right_of_line( List<Integer> rights )
		{
			int end_x = Get_end_x();
			int start_x = (int) Get_x_rightmost();

			int line_count = Get_line_count();

			if( line_count < 0 ){ return false; }

			if( line_count == 1 ){ rights.add( end_x ); }
			else
			{
				for( int i = 0; i < line_count; ++i )
				{
					int x = (i == line_count - 1) ? end_x : start_x;

					rights.add( x );
				}
			}

			return true;
		}

		/**
		 * The first line starts at the start x and later lines at the leftmost x; tops advance by
		 * the truncated line height. Example: start (50, 100), leftmost 10, line height 33 and 2
		 * lines give lefts [50, 10] and tops [100, 133]. Entries are appended to the lists, not
		 * cleared first.
		 */
		public boolean Get_list_left_top_of_line( List<Integer> lefts, List<Integer> tops )
		{
			if( lefts == null ){ return false; }
			if( tops == null ){ return false; }

			int line_count = Get_line_count();
			int line_h = (int)Get_line_height();
			int start_x = Get_start_x();
			int y = Get_start_y();
			int lef_x = (int)Get_x_leftmost();

			for( int i = 0; i < line_count; ++i )
			{
				int x;
				if( i == 0 ){ x = start_x; }
				else{ x = lef_x; }

				lefts.add( x );
				tops.add( y );

				y += line_h;
			}

			return true;
		}

		public boolean Get_list_left_bottom_of_line( List<Integer> lefts, List<Integer> bottoms )
		{
			// Fills the tops, then shifts every entry of bottoms down by one line height in place,
			// including any entries it held before the call, so pass an empty list.
			if( !Get_list_left_top_of_line( lefts, bottoms ) ){ return false; }

			int line_h = (int)Get_line_height();

			int size = bottoms.size();
			for( int i = 0; i < size; ++i )
			{
				int top_y = bottoms.get( i );
				top_y += line_h;
				bottoms.set( i, top_y );
			}

			return true;
		}

		/**
		 * Tops are inclusive and bottoms exclusive on each row, while x bounds are inclusive on
		 * both sides. With a single line, only the span from start x to end x counts. With more
		 * lines, the first row runs from start x to the right edge, middle rows span the full
		 * width, and the last row runs from the leftmost x to end x.
		 */
		@Override
		public boolean Is_within_layout( int x, int y )
		{
			int f_x = Get_start_x();
			int f_y = Get_start_y();

			int l_x = Get_end_x();
			int l_y = Get_end_y_top();

			int line_h = (int)Get_line_height();

			int x_leftmost = (int)Get_x_leftmost();
			int x_rightmost = (int)Get_x_rightmost();

			boolean _1st_layer_case = false;
			// A line count of 0 or 1 takes the single-row test.
			if( Get_line_count() > 1 )
			{
				_1st_layer_case = true;
			}

			//case1: 1st layer

			int _1st_line_top_y = f_y;
			int _1st_line_bottom_y = _1st_line_top_y+line_h;

			int _end_line_top_y = l_y;
			int _end_line_bottom_y = _end_line_top_y+line_h;

			if( !_1st_layer_case )
			{
				boolean is_within_1st_row =
					    y >= _1st_line_top_y && y < _1st_line_bottom_y
					 && x >= f_x && x <= l_x;
				if( is_within_1st_row ){ return true; }
			}
			else
			{
				// Example: start (50, 100), line height 33 and the end line at y 166 make y 120
				// the first row, y 140 a middle row and y 170 the last row.
				if( y >= _1st_line_top_y && y < _1st_line_bottom_y )
				{
					if( x >= f_x && x <= x_rightmost ){ return true; }
				}
				else if( y >= _1st_line_bottom_y && y < _end_line_top_y )
				{
					if( x >= x_leftmost && x <= x_rightmost ){ return true; }
				}
				else if( y >= _end_line_top_y && y < _end_line_bottom_y )
				{
					if( x >= x_leftmost && x <= l_x ){ return true; }
				}
			}

			return false;
		}

		public static float Calc_line_height( int text_size, int spacing_add, float spacing_mult )
		{
			// Example: text size 30, no added spacing and a multiplier of 1 give (30 + 0 + 3) * 1
			// = 33.
			return ((text_size + spacing_add + 3) * spacing_mult);
		}
	}

	/**
	 * A zero-width marker at (left, top) that carries only a line height. Building does nothing,
	 * the end coincides with the start, and no point ever hits it.
	 */
	public static class SHO_2_layout_info__type3 implements I_SHO_2_layout_info
	{
		//in
		private int m_left;
		private int m_top;
		private int m_line_h;

		public void Set_info( int left, int top, int line_h )
		{
			m_left = left;
			m_top  = top;
			m_line_h = line_h;
		}

		//just do nothing.
		@Override
		public void Build_layout( Paint p )
		{
			//Do Nothing.
		}

		@Override
		public boolean Get_start_pos( Point out_point )
		{
			if( out_point == null ){ return false; }

			out_point.x = Get_start_x();
			out_point.y = Get_start_y();

			return true;
		}

		@Override
		public boolean Get_end_pos( Point out_point )
		{
			// Always returns false and leaves the point unchanged.
			return false;
		}

		@Override
		public int Get_start_x()
		{
			return m_left;
		}

		@Override
		public int Get_start_y()
		{
			return m_top;
		}

		@Override
		public int Get_end_x()
		{
			return Get_start_x();
		}

		@Override
		public int Get_end_y_top()
		{
			return Get_start_y();
		}

		@Override
		public int Get_end_y_bottom()
		{
			// The bottom equals the top, even though Get_height reports m_line_h.
			return Get_end_y_top();
		}

		@Override
		public int Get_height()
		{
			return m_line_h;
		}

		@Override
		public float Get_line_height()
		{
			return m_line_h;
		}

		@Override
		public boolean Is_within_layout( int x, int y )
		{
			return false;
		}
	}

	/**
	 * Lays out three pieces one after another, each able to move on its own to the leftmost x one
	 * line lower, and keeps each piece's box as a Rect. The middle piece is measured as num_char
	 * copies of "A" rather than its own text, so its width depends only on the count.
	 */
	public static class SHO_2_layout_info__type4 implements I_SHO_2_layout_info
	{
		//intput
		private static class Info_input__type4
		{
			private Point m_proposed_pos;

			private Point Get_proposed_pos()
			{
				if( m_proposed_pos == null ) { m_proposed_pos = new Point(); }
				return m_proposed_pos;
			}

			/**
			 * m_text_2 is stored and returned, but Build_layout measures the placeholder string
			 * instead.
			 */
			private String m_text_1;
			private String m_text_2;
			private String m_text_3;

			private int m_num_char;
			private int m_text_size;
			private int m_view_width;
			private int m_x_leftmost;
		}

		private Info_input__type4 m_info_input;

		private Info_input__type4 Get_info_input()
		{
			if( m_info_input == null ){ m_info_input = new Info_input__type4(); }
			return m_info_input;
		}

		/**
		 * One box per piece, created lazily; each is empty (all zeros) until Build_layout has run.
		 */
		private static class Build_result__type4
		{
			private float m_text_width_1;
			private float m_text_width_2;
			private float m_text_width_3;

			private Rect m_rect_text_1;
			private Rect m_rect_text_2;
			private Rect m_rect_text_3;

			private Rect Get_rect_text_1() { if( m_rect_text_1 == null ){ m_rect_text_1 = new Rect(); } return m_rect_text_1; }
			private void Set_rect_text_1( int f_x, int f_y, int l_x, int l_y ){ Get_rect_text_1().set( f_x, f_y, l_x, l_y ); }

			private Rect Get_rect_text_2() { if( m_rect_text_2 == null ){ m_rect_text_2 = new Rect(); } return m_rect_text_2; }
			private void Set_rect_text_2( int f_x, int f_y, int l_x, int l_y ){ Get_rect_text_2().set( f_x, f_y, l_x, l_y ); }

			private Rect Get_rect_text_3() { if( m_rect_text_3 == null ){ m_rect_text_3 = new Rect(); } return m_rect_text_3; }
			private void Set_rect_text_3( int f_x, int f_y, int l_x, int l_y ){ Get_rect_text_3().set( f_x, f_y, l_x, l_y ); }

		}

		private Build_result__type4 m_build_result;

		private Build_result__type4 Get_build_result()
		{
			if( m_build_result == null ){ m_build_result = new Build_result__type4(); }
			return m_build_result;
		}

		public void Set_info
		(
			int proposed_x, int proposed_y,
			int x_leftmost, int view_width,
			String text_before, String text, String text_after,
			int num_char, int text_size
		)
		{
			Set_proposed_pos( proposed_x, proposed_y );

			Set_text( text_before, text, text_after );

			Set_num_char( num_char );
			Set_text_size( text_size );
			Set_view_width( view_width );
			Set_x_leftmost( x_leftmost );

		}

		private Point Get_proposed_pos() { return Get_info_input().Get_proposed_pos(); }

		private int Get_proposed_x() { return Get_proposed_pos().x; }
		private int Get_proposed_y() { return Get_proposed_pos().y; }
		private void Set_proposed_pos( int x, int y ) { Get_proposed_pos().set( x, y ); }

		public String Get_text_1() { return Get_info_input().m_text_1; }
		public String Get_text_2() { return Get_info_input().m_text_2; }

		/**
		 * Example: num_char 3 gives "AAA"; a count of 0 or less gives an empty string.
		 */
		public String Get_dummy_text()
		{
			String result = "";
			int num_char = Get_num_char();
			for( int i = 0; i < num_char; ++i )
			{
				result += "A";
			}

			return result;
		}

		public String Get_text_3() { return Get_info_input().m_text_3; }

		private void Set_text( String text_1, String text_2, String text_3 )
		{
			Info_input__type4 in = Get_info_input();
			in.m_text_1 = text_1;
			in.m_text_2 = text_2;
			in.m_text_3 = text_3;
		}

		public int Get_num_char() { return Get_info_input().m_num_char; }

		private void Set_num_char( int num_char ) { Get_info_input().m_num_char = num_char; }

		public int Get_text_size() { return Get_info_input().m_text_size; }

		private void Set_text_size( int text_size ) { Get_info_input().m_text_size = text_size; }

		private int Get_view_width() { return Get_info_input().m_view_width; }

		private void Set_view_width( int view_width ) { Get_info_input().m_view_width = view_width; }

		private int Get_x_leftmost() { return Get_info_input().m_x_leftmost; }

		private void Set_x_leftmost( int x_leftmost ) { Get_info_input().m_x_leftmost = x_leftmost; }

		//output
		private float Get_text_width_1() { return Get_build_result().m_text_width_1; }
		private float Get_text_width_2() { return Get_build_result().m_text_width_2; }
		private float Get_text_width_3() { return Get_build_result().m_text_width_3; }

		private void Set_text_width( float text_width_1, float text_width_2, float text_width_3 )
		{
			Build_result__type4 out = Get_build_result();
			out.m_text_width_1 = text_width_1;
			out.m_text_width_2 = text_width_2;
			out.m_text_width_3 = text_width_3;
		}

		private void Set_rect_text_1( int f_x, int f_y, int l_x, int l_y ){ Get_build_result().Set_rect_text_1( f_x, f_y, l_x, l_y ); }

		private void Set_rect_text_2( int f_x, int f_y, int l_x, int l_y ){ Get_build_result().Set_rect_text_2( f_x, f_y, l_x, l_y ); }

		private void Set_rect_text_3( int f_x, int f_y, int l_x, int l_y ){ Get_build_result().Set_rect_text_3( f_x, f_y, l_x, l_y ); }

		public Rect Get_rect_text_1() { return Get_build_result().Get_rect_text_1(); }

		public Rect Get_rect_text_2() { return Get_build_result().Get_rect_text_2(); }

		public Rect Get_rect_text_3() { return Get_build_result().Get_rect_text_3(); }

		/**
		 * Measures all three pieces before positioning, because each placement step reads the
		 * stored widths.
		 */
		@Override
		public void Build_layout( Paint p )
		{
			String text_1 = Get_text_1();
			String dummy_text = Get_dummy_text();
			String text_3 = Get_text_3();

			float text_width_1 = p.measureText( text_1 );
			float text_width_2 = p.measureText( dummy_text );
			float text_width_3 = p.measureText( text_3 );

			Set_text_width( text_width_1, text_width_2, text_width_3 );

			Make_real_pos();
		}

		private void Make_real_pos()
		{
			int x = Get_proposed_x();
			int y = Get_proposed_y();

			// The Rect only carries the insertion point in left and top; right and bottom are not
			// read by the placement steps.
			Rect result = new Rect( x, y, 0, 0 );

			// The order is required: each step starts from the cursor that the previous step left
			// in the Rect.
			Make_real_pos_1__impl( result );
			Make_real_pos_2__impl( result );
			Make_real_pos_3__impl( result );
		}

		private void Make_real_pos_1__impl( Rect rect )
		{
			int left = rect.left;
			int top = rect.top;
			int right = rect.right;
			int bottom = rect.bottom;

			int view_width = Get_view_width();
			int x_leftmost = Get_x_leftmost();

			int text_width_1       = (int)Get_text_width_1();
			int text_width_1_right = left + text_width_1;

			int line_h = (int)Get_line_height();

			// Example: view width 360, left 300 and text width 80 give 380 > 360, so the piece
			// moves to x_leftmost 10 one line lower (top + 33), giving the box (10, 133, 90, 166).
			if( text_width_1_right > view_width )
			{
				left = x_leftmost;
				top += line_h;
			}

			text_width_1_right = left + text_width_1;
			right = text_width_1_right;
			bottom = top + line_h;
			Set_rect_text_1( left, top, right, bottom );

			// The next piece starts 2 pixels past this piece's right edge.
			left = right + Get_margin_between_text();
			right = 0;
			rect.set( left, top, right, 0 );
		}

		private void Make_real_pos_2__impl( Rect rect )
		{
			int left = rect.left;
			int top = rect.top;
			int right = rect.right;
			int bottom = rect.bottom;

			int view_width = Get_view_width();
			int x_leftmost = Get_x_leftmost();

			int text_width_2       = (int)Get_text_width_2();
			int text_width_1_right = left + text_width_2;

			int line_h = (int)Get_line_height();

			// Same test as for the first piece, using the placeholder width.
			if( text_width_1_right > view_width )
			{
				left = x_leftmost;
				top += line_h;
			}

			text_width_1_right = left + text_width_2;
			right = text_width_1_right;
			bottom = top + line_h;
			Set_rect_text_2( left, top, right, bottom );

			left = right + Get_margin_between_text();
			right = 0;
			rect.set( left, top, right, 0 );
		}

		private void Make_real_pos_3__impl( Rect rect )
		{
			int left = rect.left;
			int top = rect.top;
			int right = rect.right;
			int bottom = rect.bottom;

			int view_width = Get_view_width();
			int x_leftmost = Get_x_leftmost();

			int text_width_3       = (int)Get_text_width_3();
			int text_width_1_right = left + text_width_3;

			int line_h = (int)Get_line_height();

			if( text_width_1_right > view_width )
			{
				left = x_leftmost;
				top += line_h;
			}

			text_width_1_right = left + text_width_3;
			right = text_width_1_right;
			bottom = top + line_h;
			Set_rect_text_3( left, top, right, bottom );

			// No margin is added after the last piece.
			left = right;
			rect.set( left, top, 0, 0 );
		}

		/**
		 * Uses the same formula as type1: text size plus 3.
		 */
		@Override
		public float Get_line_height() //XX: consider myself.
		{
			return SHO_2_layout_info__type2.Calc_line_height( Get_text_size(), 0, 1 );
		}

		@Override
		public boolean Get_start_pos( Point out_point )
		{
			if( out_point == null ) { return false; }

			out_point.set( Get_start_x(), Get_start_y() );

			return true;
		}

		@Override
		public boolean Get_end_pos( Point out_point )
		{
			if( out_point == null ) { return false; }

			out_point.set( Get_end_x(), Get_end_y_top() );

			return true;
		}

		@Override
		public int Get_start_x()
		{
			// Before Build_layout, this reads a freshly created empty Rect and returns 0.
			return Get_rect_text_1().left;
		}

		@Override
		public int Get_start_y()
		{
			return Get_rect_text_1().top;
		}

		@Override
		public int Get_end_x()
		{
			return Get_rect_text_3().right;
		}

		@Override
		public int Get_end_y_top()
		{
			return Get_rect_text_3().top;
		}

		@Override
		public int Get_end_y_bottom()
		{
			return Get_end_y_top()+(int)Get_line_height();
		}

		@Override
		public int Get_height()
		{
			int start_y = Get_start_y();
			int end_y = Get_end_y_bottom();

			// Spans from the first piece's top to the third piece's bottom. Example: if only the
			// third piece moved down, the height is 33 * 2 = 66.
			return end_y - start_y;
		}

		@Override
		public boolean Is_within_layout( int x, int y )
		{
			// Rect.contains includes left and top but excludes right and bottom, and it returns
			// false for an empty box. As a result, the 2-pixel gaps between pieces and any
			// zero-width piece never register a hit.
			if( Get_rect_text_1().contains( x, y ) ){ return true; }

			if( Get_rect_text_2().contains( x, y ) ){ return true; }

			if( Get_rect_text_3().contains( x, y ) ){ return true; }

			return false;
		}

		//margin
		//XX: consider local, orientation, drawable_size.

		private int Get_margin_between_text() { return 2; }
	}
}
