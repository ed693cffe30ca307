package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A ProgressBar that also draws one line of text, centred over the bar. The text is sized from the
 * bar's height, so it always fits inside the bar.
 */
public class CustomProgressBar extends ProgressBar
{
	private String m_text = "";
	private Paint m_textPaint;

	public CustomProgressBar(Context context)
	{
		super(context);
		Init();
	}

	public CustomProgressBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		Init();
	}

	private void Init()
	{
		m_textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_textPaint.setColor(Color.BLACK);
		m_textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * A null text draws nothing. The bar is redrawn at once, so this must run on the UI thread.
	 */
	public synchronized void SetText(String text)
	{
		m_text = text;
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if(m_text == null)
			return;

		// 80 % of the height leaves a small margin above and below the text. The baseline is
		// placed so that the middle of ascent and descent sits on the bar's centre line.
		m_textPaint.setTextSize(getHeight() * 0.8f);

		Paint.FontMetrics fm = m_textPaint.getFontMetrics();
		float x = getWidth() / 2f;
		float y = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;

		canvas.drawText(m_text, x, y, m_textPaint);
	}
}
