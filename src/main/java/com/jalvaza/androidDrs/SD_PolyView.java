package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * Draws one line, rectangle, rounded rectangle or ellipse described by a KOD_Poly shape and a
 * KovPoly pen and fill, filling the whole view's drawing rectangle. The constructor turns the
 * KovPoly colors and pen width into two Paints, and onDraw picks the figure from the shape.
 * Geometry is kept twice: the _NB fields hold unscaled values and SetZoomFactor derives the _SD
 * fields from them, then resizes the layout params, which onMeasure passes to the layout helper.
 * Edit-state queries always report an unmodified, not newly created view with no tracker.
 */
public class SD_PolyView extends RelativeLayout implements SD_View
{
	/**
	 * Density-adjusted in the constructor to give the inset used around filled shapes.
	 */
	private final int DEFAULT_FRAME_WIDTH = 1;

	/**
	 * The _NB fields are unscaled geometry; the _SD fields are overwritten from them on each
	 * SetZoomFactor call.
	 */
	public int m_left_nb = 0;
	public int m_top_nb = 0;
	private int m_frameWidth;
	private Paint m_paintStroke;
	private Paint m_paintFill;

	private boolean m_bWritable = true;
	public int m_width_nb = 0;
	public int m_height_nb = 0;
	
	public int m_left_sd = 0;
	public int m_top_sd = 0;	
	public int m_width_sd = 0;
	public int m_height_sd = 0;
	
	private float m_zoomFactor = 1.0f;
	private Context m_context;
	
	private SCKOD.KOD_Poly m_kodPoly;
	private KarteSheet.KovPoly m_kovPoly;
	
	public SD_PolyView(Context context, SCKOD.KOD_Poly kod_poly, KarteSheet.KovPoly kov_poly)
	{
		super(context);
		m_context = context;
		
		m_kodPoly = kod_poly;
		m_kovPoly = kov_poly;
				
		m_frameWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_FRAME_WIDTH, m_context);
		
		int color_int = m_kovPoly.GetPenColor_nb();
		// The stored color keeps red in the low byte and blue in the third byte, so 0x0000FF gives
		// pure red. A value of -1 becomes 0, which is fully transparent, so that paint draws
		// nothing visible.
		color_int = (color_int == -1)? 0 : Color.rgb(color_int & 0xFF, (color_int & 0xff00) >> 8, (color_int & 0xff0000) >> 16);
		int width = m_kovPoly.GetPenWidth();
		
		m_paintStroke = new Paint();
		m_paintStroke.setAntiAlias(true);
		m_paintStroke.setColor(color_int);
		m_paintStroke.setStyle(Paint.Style.STROKE);
		m_paintStroke.setStrokeWidth(width);
		
		color_int = m_kovPoly.GetRGB();
		color_int = (color_int == -1)? 0 : Color.rgb(color_int & 0xFF, (color_int & 0xff00) >> 8, (color_int & 0xff0000) >> 16);
		
		m_paintFill = new Paint();
		m_paintFill.setAntiAlias(true);
		m_paintFill.setColor(color_int);
		m_paintFill.setStyle(Paint.Style.FILL);
		// Fill style ignores the stroke width; only m_paintStroke uses the pen width.
		m_paintFill.setStrokeWidth(width);
				
		// a ViewGroup skips onDraw unless this is cleared
		setWillNotDraw(false);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Both descriptions are needed: the shape comes from m_kodPoly and the frame flag and
		// paints from m_kovPoly.
		if (m_kodPoly == null)	return;
		if (m_kovPoly == null)	return;
		
		Rect rect = new Rect();
		this.getDrawingRect(rect);
		
		int left	= rect.left;
		int top		= rect.top;
		int right	= rect.right;
		int bottom	= rect.bottom;
		int frameWidth = m_frameWidth;
		
		SCKOD.KOD_Poly.Shape polyShape = m_kodPoly.GetShape();
		boolean bShowFrame = Is_show_frame();
		
		// A line spans the full drawing rectangle with no inset and appears only when the pen is
		// on, since a line has no fill.
		if (polyShape == SCKOD.KOD_Poly.Shape.LINE)
		{			
			if (bShowFrame)
			{
				int direction = m_kodPoly.GetDirection();
				// Direction 0 runs from top-left to bottom-right and 1 from bottom-left to
				// top-right; any other value draws nothing.
				if (direction == 0)
				{
					canvas.drawLine(left, top, right, bottom, m_paintStroke);
				}
				else if (direction == 1)
				{
					canvas.drawLine(left, bottom, right, top, m_paintStroke);
				}
			}
		}		
		else if (polyShape == SCKOD.KOD_Poly.Shape.RECT)
		{
			// Inset by the frame width on every side: a 100 by 50 rectangle at 0,0 with frame
			// width 2 gives 2,2 to 98,48. The fill is drawn first so the outline lands on top of
			// it.
			RectF rectf = new RectF(left+frameWidth, top+frameWidth, right-frameWidth, bottom-frameWidth);
			canvas.drawRect(rectf, m_paintFill);
			if (bShowFrame)			
				canvas.drawRect(rectf, m_paintStroke);
		}
		else if (polyShape == SCKOD.KOD_Poly.Shape.ROUNDRECT)
		{
			// The point's x and y are used as the corner radii along each axis.
			Point pt = m_kodPoly.GetRoundness();			
			RectF rectf = new RectF(left+frameWidth, top+frameWidth, right-frameWidth, bottom-frameWidth);
			canvas.drawRoundRect(rectf, pt.x, pt.y, m_paintFill);
			if (bShowFrame)
				canvas.drawRoundRect(rectf, pt.x, pt.y, m_paintStroke);
		}
		else if (polyShape == SCKOD.KOD_Poly.Shape.ELLIPSE)
		{
			RectF rectf = new RectF(left+frameWidth, top+frameWidth, right-frameWidth, bottom-frameWidth);
			canvas.drawOval(rectf, m_paintFill);
			if (bShowFrame)
				canvas.drawOval(rectf, m_paintStroke);
		}
		
	}

	/**
	 * With no KovPoly the outline is treated as off.
	 */
	private boolean Is_show_frame()
	{
		if (m_kovPoly == null)
		{
			return false;
		}
		
		return m_kovPoly.Get_b_pen();
	}

	public void SetLeft_NB(int left)
	{
		m_left_nb = left;
	}

	public int GetLeft_NB()
	{
		return m_left_nb;
	}

	public void SetTop_NB(int top)
	{
		m_top_nb = top;
	}

	public int GetTop_NB()
	{
		return m_top_nb;
	}

	public void SetWidth_NB(int width)
	{
		m_width_nb = width;
	}

	public int GetWidth_NB()
	{
		return m_width_nb;
	}

	public void SetHeight_NB(int height)
	{
		m_height_nb = height;
	}

	public int GetHeight_NB()
	{
		return m_height_nb;
	}
	
	public void SetLeft_SD(int left)
	{
		m_left_sd = left;
	}
	
	public int GetLeft_SD()
	{
		return m_left_sd;
	}
	
	public void SetTop_SD(int top)
	{
		m_top_sd = top;
	}
	
	public int GetTop_SD()
	{
		return m_top_sd;
	}

	public void SetWidth_SD(int width_sd)
	{
		m_width_sd = width_sd;		
	}
	
	public int GetWidth_SD()
	{
		return m_width_sd;
	}
	
	public void SetHeight_SD(int height_sd)
	{
		m_height_sd = height_sd;		
	}
	
	public int GetHeight_SD()
	{
		return m_height_sd;
	}
	
	public void SetWritable(boolean modifiable)
	{
		m_bWritable = modifiable;
	}
	
	public boolean IsWritable()
	{
		return m_bWritable;
	}

	/**
	 * Each _SD value is its _NB value times the zoom factor, truncated toward zero: width 101 at
	 * zoom 0.5 gives 50. The view must already have layout params, since their width and height
	 * are overwritten here.
	 */
	public void SetZoomFactor(float zoomFactor)
	{
		m_zoomFactor = zoomFactor;
		
		m_left_sd = (int)(m_left_nb * m_zoomFactor);
		m_top_sd = (int)(m_top_nb * m_zoomFactor);	
		m_width_sd = (int)(m_width_nb * m_zoomFactor);			
		m_height_sd = (int)(m_height_nb * m_zoomFactor);
		
		ViewGroup.LayoutParams params = this.getLayoutParams();
		params.width = m_width_sd;
		params.height = m_height_sd;
		setLayoutParams(params);
	}
	
	public float GetZoomFactor()
	{
		return m_zoomFactor;		 
	}
	
	public KarteSheet.KovPoly Get_kovPoly()
	{
		return m_kovPoly;
	}
	
	public SCKOD.KOD_Poly Get_kodPoly()
	{
		return m_kodPoly;
	}
	
	/**
	 * Reports not newly created, unmodified and no tracker, whatever has been done to the view.
	 */
	public int Get_bNewlyCreated()
	{
		return	0;
	}
	
	public boolean IsModified()
	{
		return false;
	}
		
	public void Set_bShowTracker(boolean bShowTracker)
	{
		//non display
	}
	
	public boolean Get_bShowTracker()
	{
		return false;
	}
	
	@Override	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		// The helper is given the zoomed size and returns a flag, width and height; only a
		// three-item result whose flag is true sets the size directly, and anything else falls
		// back to the RelativeLayout measure.
		List<Object> result = SDV_Layout_Helper.SDV_Layout_Helper_04.G_sdViewParent_onMeasure(this, widthMeasureSpec, heightMeasureSpec, m_width_sd, m_height_sd, true, 0);
		if (result != null && result.size() == 3)
		{
			if ((Boolean)result.get(0))
			{
				setMeasuredDimension((Integer)result.get(1), (Integer)result.get(2));
				return;
			}
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
    protected void onLayout (boolean changed, int l, int t, int r, int b)
    {
		// Child placement is handed entirely to the helper and RelativeLayout's own layout pass is
		// not called.
		SDV_Layout_Helper.SDV_Layout_Helper_04.G_sdViewParent_onLayout(this, changed, l, t, r, b, false, true, 0);
	}
	
}
