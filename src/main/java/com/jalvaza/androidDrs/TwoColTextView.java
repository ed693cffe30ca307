/*
 * Lays out two strings side by side in a custom View. Each string wraps in its own column: every
 * character is measured with the paint, and an (x, y) pair is recorded for it, which onDraw hands
 * to drawPosText. The width split comes from the left width ratio, except that a right string
 * accepted by UI_Global.IsDouble, with the one-line option on, gets exactly its measured width.
 * buildTextPositions keeps its last inputs and results in the _lastBuild_ fields and returns early
 * when they match; it also sets the line-count fields that onMeasure reads through GetLineCount to
 * size the height. SetTextSize creates the paint, and until it runs, measuring yields zero height
 * unless the height is exact, and drawing stops at the size check.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;

public class TwoColTextView extends View {

    private String m_leftStr;
    private String m_rightStr;
    private TextPaint m_textPaint;

    private Context m_context;
    /**
     * Line counts from the last wrapping pass; they start at 1 for any text, even an empty one,
     * because each pass starts countLine at 1.
     */
    private int m_leftCountLine = 0;
    private int m_rightCountLine = 0;

    private float m_textSize;
    private float m_spacingAdd = 0.0f;
    private float m_spacingMult = 1.0f;
    /**
     * Share of the view width given to the left column; the remainder goes to the right column.
     */
    private float m_leftInitWidthRatio  = 0.5f;

    private boolean m_bShowRightNumberInOneLine = false; // if true, show right number as one line
    private boolean m_bAlignDecimalPoint = false;
    private int m_iDecimalPlacesAlign = 0;

    /**
     * Inputs of the last buildTextPositions run, compared one by one to skip recomputing; since
     * leftText.equals(null) is false, the first call always builds.
     */
    private String _lastBuild_leftText = null;
    private String _lastBuild_rightText = null;
    private int _lastBuild_viewWidth = -1;
    private float _lastBuild_leftWidthRatio = -1.0f;
    private boolean _lastBuild_bShowRightNumberInOneLine = false;
    private boolean _lastBuild_bAlignDecimalPoint = false;
    private int _lastBuild_iDecimalPlacesAlign = -1;
    private float _lastBuild_yLeft = -1;
    private float _lastBuild_yRight = -1;
    private float _lastBuild_textSize = 0;

    /**
     * Interleaved x,y values, one pair per character of the left and right strings, in the form
     * drawPosText expects; null until the first build.
     */
    private float[] _lastBuild_leftPos = null;
    private float[] _lastBuild_rightPos = null;
    
    public TwoColTextView(Context context) {
        super(context);
        m_context = context;

    }

    public void SetLeftStr(String leftStr) {
        m_leftStr = leftStr;
    }

    public String GetLeftStr() {
        return m_leftStr;
    }

    public void SetRightStr(String rightStr) {
        m_rightStr = rightStr;
    }

    public String GetRightStr() {
        return m_rightStr;
    }

    public void SetLeftInitWidthRatio(float leftInitWidthRatio) {

        // An out-of-range ratio leaves the previous value in place, so 1.2 keeps the default 0.5.
        if (leftInitWidthRatio >= 0.0 && leftInitWidthRatio <=1.0) {
            m_leftInitWidthRatio = leftInitWidthRatio;
        }
    }
    
    public float GetLeftInitWidthRatio() {
        return m_leftInitWidthRatio;
    }

    public void SetShowRightNumberInOneLine(boolean showRightNumberInOneLine) {
        m_bShowRightNumberInOneLine = showRightNumberInOneLine;
    }

    public boolean IsShowRightNumberInOneLine() {
        return m_bShowRightNumberInOneLine;
    }

    public void SetAlignDecimalPoint(boolean alignDecimalPoint) {
        m_bAlignDecimalPoint = alignDecimalPoint;
    }

    public boolean IsAlignDecimalPoint() {
        return m_bAlignDecimalPoint ;
    }

    public void SetDecimalPlacesAlign(int decimalPlacesAlign) {
        m_iDecimalPlacesAlign = decimalPlacesAlign;
    }

    public int GetDecimalPlacesAlign() {
        return m_iDecimalPlacesAlign ;
    }

    public void SetTextSize(float textSize) {
        SetTextSize(textSize, true);
    }

    /**
     * Creates the paint on the first call and reapplies anti-aliasing, black color and size on
     * each call; with relayout false only the fields change, so the caller must remeasure and
     * invalidate itself.
     */
    public void SetTextSize(float textSize, boolean relayout) {
        m_textSize = textSize;
        if (m_textPaint == null) {
            m_textPaint = new TextPaint();
        }
        m_textPaint.setAntiAlias(true);
        m_textPaint.setColor(Color.BLACK);
        m_textPaint.setTextSize(textSize);
        if (relayout) {
            MakeLayout();
            invalidate();
        }

    }

    public float GetTextSize() {
        return m_textSize;
    }

    /**
     * Nothing is invalidated here, so the new spacing shows at the next measure or draw.
     */
    public void SetSpacing(float spacingAdd, float spacingMult) {
        m_spacingAdd = spacingAdd;
        m_spacingMult = spacingMult;

    }
    /**
     * Measures at the present width with unbounded height so that onMeasure recomputes the line
     * count, then asks the parent for a new layout pass; SetTextSize calls it when relayout is
     * true.
     */
    public void MakeLayout() {
        // Note: Measure this view at its current width with an unconstrained height, then request a new layout.
        int spec = View.MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        int specHeight = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(spec, specHeight);
        int actualHeight = getMeasuredHeight();
        requestLayout();

    }

    private float GetLineHeight() {
        // The fixed 3.0f is added before scaling: size 20, add 0, mult 1 gives (20 + 0 + 3) * 1 =
        // 23 pixels per line.
        float lineHeight = (m_textSize + m_spacingAdd + 3.0f)*m_spacingMult;
        return lineHeight;
    }


    private void buildTextPositions(String leftText, String rightText, int viewWidth, float leftWidthRatio,
                                    boolean bShowRightNumberInOneLine, boolean bAlignDecimalPoint, int iDecimalPlacesAlign,
                                    float yLeft, float yRight, Paint paint) {

        // Example: 300 * 0.5 gives widthLeft 150 and widthRight 150; the int truncation hands any
        // odd pixel to the right column.
        int widthLeft = (int)(viewWidth * leftWidthRatio);
        int widthRight = viewWidth - widthLeft;


        // Identical inputs mean the stored positions and line counts still hold, so they are
        // reused as they are; the text size is taken from the field, not from the paint.
        if (leftText.equals(_lastBuild_leftText) && rightText.equals(_lastBuild_rightText) &&
            viewWidth == _lastBuild_viewWidth && leftWidthRatio == _lastBuild_leftWidthRatio &&
            bShowRightNumberInOneLine == _lastBuild_bShowRightNumberInOneLine &&
            bAlignDecimalPoint == _lastBuild_bAlignDecimalPoint &&
            iDecimalPlacesAlign == _lastBuild_iDecimalPlacesAlign  &&
            yLeft == _lastBuild_yLeft && yRight == _lastBuild_yRight &&
            m_textSize == _lastBuild_textSize) {

            return;
        }

        // The right column shrinks to the exact text width, so it fits on one line unless it is
        // wider than the whole view; e.g. 42.3 px in a 300 px view gives widthRight 43 and
        // widthLeft min(150, 257) = 150, with the right column starting at 257.
        if (UI_Global.IsDouble(rightText) && bShowRightNumberInOneLine) {

            String formattedNumber = rightText;
            if (bAlignDecimalPoint) {
                formattedNumber = UI_Global.Utilities.FormatKensaString(rightText, true, false);
            }

            float[] charWidths = new float[formattedNumber.length()];
            paint.getTextWidths(formattedNumber, charWidths);
            float textWidth = 0.0f;
            for (int i = 0; i < charWidths.length; i++) {
                textWidth += charWidths[i];
            }
            widthRight = Math.min(viewWidth, (int)Math.ceil(textWidth));
            widthLeft = Math.min(widthLeft, (viewWidth - widthRight));
        }

        float baseLineHeight = GetLineHeight();

        float x = 0;
        int countLine = 1;

        float[] charWidths = new float[leftText.length()];
        int cnt = leftText.length();
        char[] bytes = new char[cnt];
        leftText.getChars(0, cnt, bytes, 0);
        // cnt becomes the number of widths reported by the paint, and the positions array is sized
        // from it, two floats per character.
        cnt = paint.getTextWidths(leftText, charWidths);
        float[] posTexts = new float[cnt*2];

        for (int i = 0; i < cnt; i++) {
            char ch = bytes[i];
            float cw = charWidths[i];
            // A character that would cross the column edge starts a new line at x 0, one line
            // height down; e.g. widthLeft 150, x 140, cw 12 gives 152 > 150, so it wraps. A
            // character wider than the column still goes on a line of its own.
            if (x + cw > widthLeft) {
                yLeft += baseLineHeight;
                x = 0;
                countLine ++;
            }

            posTexts[i * 2 + 0] = x;
            posTexts[i * 2 + 1] = yLeft;
            x += cw;
        }

        // Kept for GetLeftLineCount; yLeft now holds the y of the last left line.
        m_leftCountLine = countLine;
        float[] posTextsLeft = posTexts;

        charWidths = new float[rightText.length()];
        cnt = rightText.length();
        bytes = new char[cnt];
        rightText.getChars(0, cnt, bytes, 0);
        cnt = paint.getTextWidths(rightText, charWidths);
        posTexts = new float[cnt*2];

        // The right column starts where its reserved width begins.
        float xRightStart = viewWidth - widthRight;
        // Right positions are absolute view x values, so the wrap test subtracts xRightStart to
        // get the width used so far.
        x = xRightStart;
        countLine = 1;
        for (int i = 0; i < cnt; i++) {
            char ch = bytes[i];
            float cw = charWidths[i];
            if ((x - xRightStart) + cw > widthRight ) {
                yRight  += baseLineHeight;
                x = xRightStart;
                countLine ++;
            }
            posTexts[i * 2 + 0] = x;
            posTexts[i * 2 + 1] = yRight;
            x += cw;
        }
        m_rightCountLine = countLine;

        // Records the inputs so that the next call with the same values returns at the early
        // check.
        _lastBuild_leftText = leftText;
        _lastBuild_rightText = rightText;
        _lastBuild_viewWidth = viewWidth;
        _lastBuild_leftWidthRatio = leftWidthRatio;
        _lastBuild_bShowRightNumberInOneLine = bShowRightNumberInOneLine;
        _lastBuild_bAlignDecimalPoint = bAlignDecimalPoint;
        _lastBuild_iDecimalPlacesAlign = iDecimalPlacesAlign;
        _lastBuild_yLeft = yLeft;
        _lastBuild_yRight = yRight;
        _lastBuild_textSize = m_textSize;

        _lastBuild_leftPos = posTextsLeft;
        _lastBuild_rightPos = posTexts;
    }


    public float[] GetLeftPositions()  {
        return _lastBuild_leftPos;
    }

    public float[] GetRightPositions()  {
        return _lastBuild_rightPos;
    }

    /**
     * Runs the full layout at the given width with both columns starting at y 0 and returns the
     * left count; width 0 returns 0 without building.
     */
    private int GetLeftLineCount(int width) {

        if (width == 0)
            return 0;
        int w = width;

        // # Get line counts for left and right responding strings/.

        float yLeft = 0, yRight = 0;

        buildTextPositions(m_leftStr, m_rightStr, w, m_leftInitWidthRatio, m_bShowRightNumberInOneLine, m_bAlignDecimalPoint, m_iDecimalPlacesAlign, yLeft, yRight, m_textPaint);
        return m_leftCountLine;
    }

    private int GetLeftLineCount() {
        return GetLeftLineCount(getWidth());
    }


    private int GetRightLineCount(int width) {

        if (width == 0)
            return 0;

        int w = width;

        // # Get line counts for left and right responding strings/.
        
        float yLeft = 0, yRight = 0;

        buildTextPositions(m_leftStr, m_rightStr, w, m_leftInitWidthRatio, m_bShowRightNumberInOneLine, m_bAlignDecimalPoint, m_iDecimalPlacesAlign, yLeft, yRight, m_textPaint);
        return m_rightCountLine;
    }

    private int GetRightLineCount() {
        return GetRightLineCount(getWidth());
    }


    /**
     * The taller column decides the height, e.g. left 3 lines and right 1 gives 3; each of the two
     * calls goes through buildTextPositions.
     */
    private int GetLineCount(int width) {

        if (width == 0)
            return 0;

        int leftLine  = GetLeftLineCount(width);
        int rightLine = GetRightLineCount(width);
        return Math.max(leftLine, rightLine);
    }

    private int GetLineCount() {
        return GetLineCount(getWidth());
    }


    @Override
    protected void onDraw(Canvas canvas) {

        long t0 = System.currentTimeMillis();

        // The whole canvas is shifted down so that lines stored at y 0 sit on a baseline; size 20
        // gives a 19 px shift.
        int yBaseLineOfOffset = (int)(m_textSize - 1);
        float textSize = m_textSize;
        int viewWidth = getWidth();
        // Returns before the paint is used when no size has been set, since the paint exists only
        // after SetTextSize.
        if (textSize <= 0.0f) {
            return;
        }

        float yLeft = 0;
        float yRight = 0;

        String leftStr = m_leftStr;
        String rightStr = m_rightStr;
        TextPaint textPaint = m_textPaint;


        buildTextPositions(leftStr, rightStr, viewWidth, m_leftInitWidthRatio, m_bShowRightNumberInOneLine, m_bAlignDecimalPoint, m_iDecimalPlacesAlign, yLeft, yRight, textPaint);

        float[] posTextLeft  = GetLeftPositions();
        float[] posTextRight = GetRightPositions();

        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.translate(0, yBaseLineOfOffset);
        // The arrays were built just above from these same strings, so each character gets its own
        // stored pair.
        canvas.drawPosText(m_leftStr, posTextLeft , textPaint);
        canvas.drawPosText(m_rightStr, posTextRight, textPaint);
    }
    

        /**
         * Width is the exact size when EXACTLY; otherwise it is the offered size, or 0 if either
         * string is missing or empty. Height is the exact size, or else line count times line
         * height, e.g. 3 lines * 23 = 69.
         */
        @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        int specModeW = MeasureSpec.getMode(widthMeasureSpec);
        int specModeH = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
        int specSizeH = MeasureSpec.getSize(heightMeasureSpec);

        int widthTextView = 0;
        int heightTextView  = 0;
        TextPaint paint = m_textPaint;
        // Incomplete data only schedules a redraw; measuring goes on and falls into the zero-size
        // branches below.
        if (m_leftStr == null || m_rightStr == null || m_textPaint == null) {
            invalidate();
        }

        if (specModeW == MeasureSpec.EXACTLY)
        {
            widthTextView = specSizeW;
        }
        else
        {
            if (paint == null || m_leftStr == null || m_leftStr.equals("") ||
                    m_rightStr == null || m_rightStr.equals("")) {
                widthTextView = 0;
            } else {
                // The full width offered, the one the height below wraps the columns at.
                widthTextView = specSizeW;
            }
        }

        if (specModeH == MeasureSpec.EXACTLY) {
            heightTextView = specSizeH;
        }
        else {
            if (paint == null || m_leftStr == null || m_leftStr.equals("") ||
                    m_rightStr == null || m_rightStr.equals("")) {
                heightTextView = 0;
            } else {
                // Wraps at specSizeW, the same width reported above, so the height matches the
                // columns as they will be laid out.
                int countLine  = GetLineCount(specSizeW);
                float h = GetLineHeight();
                heightTextView = (int)(h * countLine);
            }
        }
        setMeasuredDimension(widthTextView, heightTextView);
    }


}
