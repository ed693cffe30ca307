/*
 * Draws a string that wraps character by character: buildTextPositions gives every character an
 * x,y pair and breaks the line at each newline and wherever the next character would pass the view
 * width. Lines after the first can optionally be indented. onMeasure sizes the view as the line
 * count times a fixed line height, and onDraw passes the same positions to Canvas.drawPosText with
 * a copy of the text whose newlines and tabs are turned into spaces. Nothing is sized or drawn
 * until both SetContentStr and SetTextSize have been called. The last position array is cached and
 * reused while its inputs match.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

// -------------------------------------------------------------
public class WrapTextView extends View
{
	/**
	 * When true, every line after the first starts at m_indentWidth instead of 0.
	 */
	private boolean m_bIndent = true;
	/**
	 * Pixel widths of m_strIndent and m_strTab, recomputed by SetTextSize and zero until then.
	 */
	private int m_indentWidth = 0;
	private int m_tabWidth = 0;
	/**
	 * Line count from the last uncached buildTextPositions run.
	 */
	private int m_countLine = 0;
	private StaticLayout m_layoutDisplay;
	private String m_strDisplay;
	private float m_spacingAdd = 0.0f;
	private float m_spacingMult = 1.0f;
	private String m_strIndent = "    ";
	private String m_strTab = "    ";
	private String m_contentStr;
	private String m_adjustedContentStr;
	private float m_textSize;
	private Paint m_paint1;
	private StaticLayout m_layout1;
	private StaticLayout m_layout2;
	
	private TextPaint m_textPaint1;
	
	private Context m_context = null;
	// ---------------------------------------------------------------------
	public WrapTextView (Context context)
	{
		super(context);
		
		m_context = context;
	}
	// ---------------------------------------------------------------------
	public void SetContentStr (String content_str)
	{
		m_contentStr = content_str;
		// The copy has the same length as the original, so index i of the drawn string still
		// matches position pair i. content_str must not be null, since replace is called on it. No
		// layout or redraw is triggered here.
		m_adjustedContentStr = content_str.replace('\n', ' ').replace('\t', ' ');
	}
	// ---------------------------------------------------------------------
	public void SetTextSize(float text_size)
	{
		SetTextSize(text_size,true);
	}
	public void SetTextSize(float text_size,boolean _bMakeLayout)
	{
		m_textSize=text_size;
		
		if (m_textPaint1 == null)
		{
			m_textPaint1 = new TextPaint();
		}
		
		m_textPaint1.setAntiAlias(true);
		m_textPaint1.setColor(Color.BLACK);
		m_textPaint1.setTextSize(text_size);
		
		// Both strings are four spaces, so these widths follow the text size just set.
		m_indentWidth = (int) m_textPaint1.measureText(m_strIndent);
		m_tabWidth = (int) m_textPaint1.measureText(m_strTab);
		
		if (_bMakeLayout)
		{
			MakeLayout();
			
			invalidate();
		}
	}
	// ---------------------------------------------------------------------
	public void SetSpacing(float _add,float _mult)
	{
		m_spacingAdd=_add;
		m_spacingMult=_mult;
	}
	// ---------------------------------------------------------------------
	public void SetIndent(boolean _bInd)
	{
		m_bIndent=_bInd;
	}
	// ---------------------------------------------------------------------
	public void MakeLayout()
	{
		// Measures at exactly the current width with height unspecified, so onMeasure derives the
		// height from the line count; requestLayout then asks the parent to apply it.
		measure(MeasureSpec.makeMeasureSpec(
						   getWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(
						   0, MeasureSpec.UNSPECIFIED));
						getMeasuredHeight();
		
		requestLayout();
	}
	// ---------------------------------------------------------------------
	public float GetTextSize()
	{
		return m_textSize;
	}
	// ---------------------------------------------------------------------
	private float GetLineHeight()
	{
		// The fixed 3 pixels pad each line before scaling: text size 20, add 0 and mult 1.5 give
		// (20+0+3)*1.5 = 34.5.
		float line_height = (m_textSize + m_spacingAdd + 3) * m_spacingMult;
		
		return line_height;
	}
	// ---------------------------------------------------------------------
	private String _lastBuild_text=null;
	private int _lastBuild_viewWidth=-1;
	private float _lastBuild_y=-1.0f;
	private float _lastBuild_textSize=0.0f;
	private float[] _lastBuild_ret=null;
	
	// Computes the x,y drawing position of every character, wrapping at viewWidth
	private float[] buildTextPositions (String text, int viewWidth, float _y, Paint paint)
	{
		float y=_y;
		// Reuses the previous array when text, width, y and text size equal the values saved by
		// the last build.
		if (_lastBuild_text!=null&&
				_lastBuild_text.equals(text)&&_lastBuild_viewWidth==viewWidth&&
				_lastBuild_y==y&&_lastBuild_textSize==m_textSize)
			return _lastBuild_ret;
		
		int len;
		int count;
		char[] c;
		char prev_c;
		float[] character_widths;
		float character_width;
		float x;
		float line_height;
		int texts_index;
		float[] texts;
		
		len = text.length();
		character_widths = new float[len];
		
		c = new char[len];
		text.getChars(0, len, c, 0);
		
		line_height = GetLineHeight();
		
		// getTextWidths fills one width per char and returns the count, which sizes texts as x,y
		// pairs.
		count = paint.getTextWidths(text, character_widths);
		prev_c = 0;
		texts_index = 0;
		int countWidthVec=0;
		texts = new float[count * 2];
		
		x = 0;
		y = _y;
		
		for (int i = 0; i < count; i++)
		{
			// A newline takes no width, and a tab takes m_tabWidth instead of its paint width.
			if (c[i] == '\n')
				character_width = 0;
			else if (c[i] == '\t')
				character_width = m_tabWidth;
			else
				character_width = character_widths[i];
			
			// The character after a newline always starts a new line.
			if (prev_c == '\n')
			{
				if (m_bIndent)
					x = m_indentWidth;
				else
					x = 0;
				y += line_height;
				
				countWidthVec++;
			}
			// Example with width 100, character widths of 30 and no indent: x values 0, 30 and 60
			// fit; the fourth character has 90+30 > 100, so it moves to x 0 one line height lower.
			if (x + character_width > viewWidth)
			{
				if (m_bIndent)
					x = m_indentWidth;
				else
					x = 0;
				y += line_height;
				
				countWidthVec++;
			}
			
			// x,y calculation
			texts[texts_index++] = x;
			texts[texts_index++] = y;
			
			x += character_width;
			prev_c = c[i];
		}
		
		// Lines are the breaks plus one, so one-line text and empty text both give 1.
		m_countLine = countWidthVec + 1;
		
		_lastBuild_text = text;
		_lastBuild_viewWidth = viewWidth;
		_lastBuild_y = y;
		_lastBuild_textSize = m_textSize;
		_lastBuild_ret = texts;
		
		return texts;
	}
	// ---------------------------------------------------------------------
	private int GetLineCount(int width)
	{
		if (width==0)
			return 0;
		
		// Called only to set m_countLine; it also fills the cache that onDraw reuses when the
		// width matches.
		buildTextPositions(m_contentStr, width, 0.0f, m_textPaint1);
		return m_countLine;
	}
	// ---------------------------------------------------------------------
	private int GetLineCount()
	{
		return GetLineCount(this.getWidth());
	}
	// ---------------------------------------------------------------------
	public void Rearrange()
	{
		try
		{
			RearrangeContentStr();
		} catch (Exception e)
		{
		}
	}
	// ---------------------------------------------------------------------
	public void RearrangeContentStr() throws Exception
	{
	}
	// ---------------------------------------------------------------------
	protected void onDraw (Canvas canvas)
	{
		final int x = 0;
		// Positions start at y 0, so the canvas is shifted down by the text size minus one to put
		// the first baseline near the top.
		final int y = (int) (m_textSize - 1);
		
		float text_size = GetTextSize();
		int w = getWidth();

		// Nothing is drawn until a text size and content are set. This also guarantees m_textPaint1 exists.
		if (text_size <= 0.0f || m_contentStr == null)
		{
			return;
		}
		
		float []texts_virgin = buildTextPositions(m_contentStr,w,0.0f,m_textPaint1);
		
		float texts[]=texts_virgin;
		Paint paint=m_textPaint1;
		String str=m_adjustedContentStr;
		
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.translate(x, y);
		// Draws the adjusted string, so newlines and tabs appear as spaces at their computed
		// positions.
		canvas.drawPosText(str, texts, paint);
	}
	// ---------------------------------------------------------------------
	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int measuredWidth;
		int measuredHeight;
		
		String content_str = m_contentStr;
		TextPaint text_paint = m_textPaint1;
		
		if (content_str == null || text_paint == null)
		{
			this.invalidate();
		}
		
		// The width is used only when the mode is exact; any other mode reports 0.
		if (widthMode == MeasureSpec.EXACTLY)
		{
			measuredWidth = width;
		}
		else
		{
			measuredWidth = 0;
		}
		
		if (heightMode == MeasureSpec.EXACTLY)
		{
			measuredHeight = height;
		}
		else
		{
			if (text_paint == null || content_str == null || content_str.equals(""))
			{
				measuredHeight = 0;
			} else
			{
				int lineCount = 0;
				// The line count uses the spec's width even when the mode is not exact, and a
				// width of 0 gives 0 lines. For example, 3 lines at line height 23 give 69.
				lineCount = GetLineCount(width);
				
				float lineHeight = GetLineHeight();
				measuredHeight = (int) (lineHeight * lineCount);
			}
		}
		
		this.setMeasuredDimension(measuredWidth, measuredHeight);
	}
	// ---------------------------------------------------------------------
	public int GetTextWidthSingleLine()
	{
		if (m_textPaint1 == null)
			return 0;
		
		String str = m_contentStr;
		if (str == null || str.length() == 0)
			return 0;
		
		float []widths=new float[str.length()];
		// Uses the raw paint widths of the original string, so neither wrapping nor tab
		// substitution applies here.
		m_textPaint1.getTextWidths(str, widths);
		
		int i_width = 0;
		float f_width = 0.0f;
		
		int len=widths.length;
		
		for (int i=0;i<len;i++)
		{
			// Sums fractional widths, then rounds up once. Widths 10.6 and 10.6 give 22.
			f_width += widths[i];
		}
		i_width = (int) Math.ceil(f_width);
		
		return i_width;
	}
	// ---------------------------------------------------------------------
	public String GetContentString ()
	{
		return m_contentStr;
	}
	// ---------------------------------------------------------------------
}
