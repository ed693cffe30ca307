package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.jalvaza.androidDrs.SD_Helper.DrawHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one freehand stroke. It keeps two parallel point lists: nb holds stored coordinates and sd
 * holds on-screen coordinates, where sd = nb * zoom * default rate. Index i in one list always
 * matches index i in the other.
 */
public class SD_FreeDrawView extends View implements SD_View
{
	private KarteSheet.KovFreeDraw m_kovFreeDraw;
	private SCKOD.KOD_FreeDraw m_kodFreeDraw;

	public int m_left_nb = 0;
	public int m_top_nb = 0;
	public int m_width_nb = 0;
	public int m_height_nb = 0;
	public int m_left_sd = 0;
	public int m_top_sd = 0;
	public int m_width_sd = 0;
	public int m_height_sd = 0;

	private float m_zoomFactor = 1.0f;

	private float m_ofx_rest_nb = 0.0f;
	private float m_ofy_rest_nb = 0.0f;

	private boolean m_bWritable = true;

	private List<PointF> m_list_pt_fts_nb;
	private List<PointF> m_list_pt_fts_sd;
	private Paint m_paint;
	
	private boolean m_bShowTracker = false;
	private DrawHelper.Temp_draw_obj_03 m_draw_obj_tracker;

	private DrawHelper.Temp_tracker_obj_01 m_tracker_obj;

	private Context m_context;

// ////////////////////////////////////////////////////////////////////////////////////
	public SD_FreeDrawView(Context context, SCKOD.KOD_FreeDraw kod, KarteSheet.KovFreeDraw kov )
	{
		super(context);
		m_context = context;

		Init(kod, kov);
	}

	
	private void Init(SCKOD.KOD_FreeDraw kod, KarteSheet.KovFreeDraw kov )
	{
		m_kodFreeDraw = kod;
		m_kovFreeDraw = kov;

		// pen color is stored with red in the low byte and blue in the high byte
		int c_nb = m_kovFreeDraw.GetPenColor_nb();
		int c = 0;
		// -1 gives color 0, whose alpha is also 0, so the stroke is fully transparent rather than
		// black.
		if( c_nb == -1 )	c = 0;
		else				c = Color.rgb(c_nb & 0xFF, (c_nb & 0xFF00) >> 8, (c_nb & 0xFF0000) >> 16);

		int w = m_kovFreeDraw.GetPenWidth();

// 파스들 초기화. ,,,
		Init_list_pt_fts_nb();
		// This must run after the nb list is filled, because sd is derived from it. m_zoomFactor
		// is still 1.0 here.
		Init_list_pt_fts_sd();

		m_paint = new Paint();
		m_paint.setAntiAlias(true);
		m_paint.setColor(c);
		m_paint.setStyle(Paint.Style.STROKE);
		m_paint.setStrokeWidth(w);
	}

//	--> utility
	public static boolean Add_list_pointf_by_arr_point( List<PointF> list, Point[] pts )
	{
		if( list == null ) return false;
		if( pts == null ) return false;

		for( Point pt : pts )
		{
			PointF ptf = new PointF( pt );
			list.add(ptf);
		}
		return true;
	}

	/**
	 * The array holds the same PointF objects as the list, so changing an element changes the list
	 * too.
	 */
	public static PointF[] Make_arr_pointf_by_list_pointf(List<PointF> list )
	{
		if( list == null )
		{
			return null;
		}

		int count = list.size();
		PointF[] arrpt = new PointF[count];
		for( int i = 0; i < count; i++ )
		{
			arrpt[i] = list.get(i);
		}

		return arrpt;
	}

	public static Point[] Make_arr_point_by_list_pointf(List<PointF> list )
	{
		if( list == null )
		{
			return null;
		}

		int count = list.size();
		Point[] arrpt = new Point[count];
		for( int i = 0; i < count; i++ )
		{
			PointF ptf = list.get(i);
			// The cast truncates toward zero, e.g. 2.9 becomes 2 and -1.7 becomes -1.
			Point pt = new Point( (int)ptf.x, (int)ptf.y );
			arrpt[i] = pt;
		}

		return arrpt;
	}

	/**
	 * This is a shallow copy: the new array shares the Point objects of src.
	 */
	public static Point[] Clone_arr_point(Point[] src)
	{
		if( src == null )
		{
			return null;
		}

		int count = src.length;
		Point[] arrpt = new Point[count];
		for( int i = 0; i < count; i++ )
		{
			Point pt = src[i];
			arrpt[i] = pt;
		}

		return arrpt;
	}
//	--> utility



//	<-- list pointf
	private void Init_list_pt_fts_nb()
	{
		// With no kod, the lists stay empty.
		if( m_kodFreeDraw == null ) return;
		Point[] arr_pt = m_kodFreeDraw.GetPoints();
		if( arr_pt == null ) return;
		
		List<PointF> list = Get_list_pt_fts_nb();
		Add_list_pointf_by_arr_point(list, arr_pt);
	}

	private void Init_list_pt_fts_sd()
	{
		if( m_kodFreeDraw == null ) return;
		List<PointF> nb = Get_list_pt_fts_nb();
		List<PointF> sd = Get_list_pt_fts_sd();
				
		int count = nb.size();
		for (int i = 0; i < count; i++)
		{
			PointF pt = nb.get(i);
			float xx = Convert_nb_len_to_sd_len__1(pt.x);
			float yy = Convert_nb_len_to_sd_len__1(pt.y);
			sd.add(new PointF(xx, yy ));
		}
	}

	private List<PointF> Get_list_pt_fts_nb()
	{
		if (m_list_pt_fts_nb == null)
		{
			m_list_pt_fts_nb = new ArrayList<PointF>();
		}
		return m_list_pt_fts_nb;
	}

	private List<PointF> Get_list_pt_fts_sd()
	{
		if (m_list_pt_fts_sd == null)
		{
			m_list_pt_fts_sd = new ArrayList<PointF>();
		}
		return m_list_pt_fts_sd;
	}

    /**
     * Returns true if any screen point, truncated to int, lies in rc. Rect.contains includes left
     * and top but excludes right and bottom. An empty stroke or a null rc returns false.
     */
    public boolean Is_within_rect( Rect rc )
    {
        if( rc == null ) return false;

        List<PointF> list = this.Get_list_pt_fts_sd();
        boolean		 flag = false;
        int          count = list.size();
        for (int i = 0; i < count; i++)
        {
            PointF ptf = list.get(i);
            int xx = (int)ptf.x;
            int yy = (int)ptf.y;
            flag = rc.contains( xx, yy );
            if( flag == true )
                return true;
        }

        return false;
    }

	public boolean Get_min_rect_to_cover_list_pt_fts_nb(Rect rc)
	{
		return UI_Global.Utilities.Get_min_rect_to_cover_all_point_f(rc, Get_list_pt_fts_nb());	
	}
	
	public boolean Get_min_rect_to_cover_list_pt_fts_sd( Rect rc )
	{
		return UI_Global.Utilities.Get_min_rect_to_cover_all_point_f( rc, Get_list_pt_fts_sd() );
	}

	// inner points are added twice so that consecutive pairs form line segments for drawLines
	private List<Float> Get_fts_sd_for_draw()
	{
		List<PointF> list = this.Get_list_pt_fts_sd();
		
		List<Float> ret = new ArrayList<Float>();
		float x;
		float y;
		int count = list.size();
		for (int i = 0; i < count; i++)
		{
			PointF pt = list.get(i);
			x = pt.x;
			y = pt.y;
			ret.add( x );
			ret.add( y );
			// The endpoints are written once. For points A, B, C this yields A B B C, i.e. 8
			// floats and two segments.
			if( i == 0 || i == count-1 )
			{
				
			}
			else
			{
				ret.add( x );
				ret.add( y );
			}
		}
		
		return ret;
	}
	
	public void Add_point( int x, int y )
	{
		float xx = x;
		float yy = y;
		Add_point( xx, yy );
	}
	
	public void Add_point( float x, float y )
	{
		// The view lists get both coordinate forms, while the kod receives only the converted nb
		// values.
		Add_point__this( x, y );
		Add_point__kod( x, y );
	}
	
	private void Add_point__this( float x, float y )
	{
		float nb_x = Convert_sd_len_to_nb_len__1( x );
		float nb_y = Convert_sd_len_to_nb_len__1( y);

		List<PointF> nb = Get_list_pt_fts_nb();
		List<PointF> sd = Get_list_pt_fts_sd();
		
		nb.add( new PointF( nb_x, nb_y ) );
		sd.add( new PointF( x, y ) );
	}

	private void Add_point__kod( float x, float y )
	{
		if( m_kodFreeDraw == null ) return;
		
		float nb_x = Convert_sd_len_to_nb_len__1( x );
		float nb_y = Convert_sd_len_to_nb_len__1( y);
				
		m_kodFreeDraw.Add_point_and_update_NumPoints(nb_x, nb_y);
	}

	public void Offset_points( int ofx, int ofy )
	{
		Offset_points__this( ofx, ofy );
		Offset_points__kod( ofx, ofy );
	}
	
	/**
	 * The nb offset is kept as a float. For example, with zoom 2 and rate 1, ofx 3 moves sd
	 * by 3 and nb by 1.5.
	 */
	private void Offset_points__this( int ofx, int ofy )
	{
		float nb_ofx = Convert_sd_len_to_nb_len__1( (float)ofx );
		float nb_ofy = Convert_sd_len_to_nb_len__1( (float)ofy );
		
		List<PointF> nb = Get_list_pt_fts_nb();
		List<PointF> sd = Get_list_pt_fts_sd();

		for( PointF pt : nb ) pt.offset(nb_ofx, nb_ofy);
		UI_Global.Utilities.Offset_list_point_f_1(sd, ofx, ofy);		
	}

	private void Offset_points__kod( int ofx, int ofy )
	{
		if( m_kodFreeDraw == null ) return;
		float fx = Convert_sd_len_to_nb_len__1( (float)ofx ) + m_ofx_rest_nb;
		float fy = Convert_sd_len_to_nb_len__1( (float)ofy ) + m_ofy_rest_nb;
		int nb_ofx = (int)fx;
		int nb_ofy = (int)fy;
		m_ofx_rest_nb = fx - nb_ofx;
		m_ofy_rest_nb = fy - nb_ofy;
		m_kodFreeDraw.Offset_points(nb_ofx, nb_ofy);
	}
	
//	--> list pointf

	
	
	
	public static void Show_log_all_points( float[] ps )
	{
		if( ps == null ) return;
		
		String msg = "" + ps.length;
		msg += "  ";
		for( float p : ps )
		{
			msg += p;
			msg += "  ";
		}
		
		DrsLog.i("test", "test9001a   " + msg);
	}
	
//	--> drawing
	private DrawHelper.Temp_draw_obj_03 Get_draw_obj_tracker()
	{
		if( m_draw_obj_tracker == null )
		{
			m_draw_obj_tracker = new DrawHelper.Temp_draw_obj_03();
		}
		
		return m_draw_obj_tracker;
	}
		
	private Paint Get_paint_tracker()
	{
		DrawHelper.Temp_draw_obj_03 temp = Get_draw_obj_tracker();
		Paint p = temp.Get_paint_tracker();
		
		return p;
	}

	private DrawHelper.Temp_tracker_obj_01 Get_tracker_obj()
	{
		if( m_tracker_obj == null )
		{
			m_tracker_obj = new DrawHelper.Temp_tracker_obj_01();			
		}
		
		return m_tracker_obj;
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		Draw_fd_line(canvas);
		Draw_others( canvas );
	}

	private void Draw_fd_line( Canvas canvas )
	{
		List<Float> list = Get_fts_sd_for_draw();
		if( list == null ) return;
		// Two points give exactly 4 floats, so nothing is drawn until the stroke has at least
		// two points.
		if( list.size() < 4 ) return;
		
		float[] ps = UI_Global.Utilities.Convert_list_float_to_arr_float(list);
		// drawLines reads 4 floats per segment, which is why inner points are duplicated.
		canvas.drawLines(ps, m_paint);
	}
	
	private void Draw_others( Canvas canvas )
	{
		if( m_bShowTracker )
		{
			Draw_tracker( canvas );
		}
	}
	
	private void Draw_tracker( Canvas canvas )
	{
		int w = this.getWidth();
		int h = this.getHeight();
		DrawHelper.Temp_tracker_obj_01 tracker_obj = Get_tracker_obj();
		// The tracker rectangles are sized from the current view width and height.
		List<Rect> list = tracker_obj.Get_list_rect_tracker_of_view(w, h);
		
		if( list == null ) return;
		
		Paint p = this.Get_paint_tracker();
		for( Rect rc : list )
		{
			canvas.drawRect(rc, p);				
		}
	}
	
//	--> drawing


	
//	--> SD_view interface
//	--> IU_UI 부분
	@Override
	public void SetLeft_NB(int left) {
		m_left_nb = left;
	}
	@Override
	public int GetLeft_NB() {
		int left = m_left_nb;
		return left;
	}
	@Override
	public void SetTop_NB(int top) {
		m_top_nb = top;
	}
	@Override
	public int GetTop_NB() {
		int top = m_top_nb;
		return top;
	}
	@Override
	public void SetWidth_NB(int width) {
		m_width_nb = width;
	}
	@Override
	public int GetWidth_NB() {
		int width = m_width_nb;
		return width;
	}
	@Override
	public void SetHeight_NB(int height) {
		m_height_nb = height;
	}
	@Override
	public int GetHeight_NB() {
		int height = m_height_nb;
		return height;
	}
	
	@Override
	public void SetLeft_SD(int left) {
		m_left_sd = left;
	}
	@Override
	public int GetLeft_SD() {
		int left = m_left_sd;
		return left;
	}
	@Override
	public void SetTop_SD(int top) {
		m_top_sd = top;
	}
	@Override
	public int GetTop_SD() {
		int top = m_top_sd;
		return top;
	}
	@Override
	public void SetWidth_SD(int width) {
		m_width_sd = width;
	}
	@Override
	public int GetWidth_SD() {
		int width = m_width_sd;
		return width;
	}
	@Override
	public void SetHeight_SD(int height) {
		m_height_sd = height;
	}
	@Override
	public int GetHeight_SD() {
		int height = m_height_sd;
		return height;
	}
	
	@Override
	public void SetWritable(boolean bWritable) {
		m_bWritable = bWritable;
	}
	@Override
	public boolean IsWritable() {
		return m_bWritable;
	}
	
	@Override
	public boolean IsModified() {
		// This always reports unmodified.
		return false;
	}

	private static float Get_default_rate__sd_len_to_nb_len()
	{
		return UI_Global.m_f_default_rate_sdv_width_to_kov_width;
	}
		
	/**
	 * Worked example: sd 300 with zoom 1.5 and rate 2 gives 300 / 1.5 / 2 = 100. A zero zoom or
	 * rate produces an infinite float rather than an exception.
	 */
	public static float Convert_sd_len_to_nb_len__1( float sd_len, float zoomFactor, float default_rate )
	{
		return sd_len / zoomFactor / default_rate;
	}
	
	public float Convert_sd_len_to_nb_len__1( float sd_len )
	{
		return Convert_sd_len_to_nb_len__1(sd_len, m_zoomFactor, Get_default_rate__sd_len_to_nb_len());		
	}
		
	/**
	 * Changes rc in place. Each side is truncated on its own.
	 */
	public static boolean Convert_sd_rect_to_nb_rect__1( Rect rc, float zoomFactor, float default_rate )
	{
		if( rc == null ) return false;

		int left   = rc.left;
		int top    = rc.top;
		int right  = rc.right;
		int bottom = rc.bottom;
		
		left   = (int)Convert_sd_len_to_nb_len__1( (float)left, zoomFactor, default_rate );
		top    = (int)Convert_sd_len_to_nb_len__1( (float)top, zoomFactor, default_rate );
		right  = (int)Convert_sd_len_to_nb_len__1( (float)right, zoomFactor, default_rate );
		bottom = (int)Convert_sd_len_to_nb_len__1( (float)bottom, zoomFactor, default_rate );
		rc.set(left, top, right, bottom);
		
		return true;
	}
	
	public int Convert_sd_len_to_nb_len__2( int sd_len )
	{
		float f = sd_len;
		f = Convert_sd_len_to_nb_len__1(f);
		return (int)f;
	}


	/**
	 * This is the inverse of the sd-to-nb conversion: 100 * 1.5 * 2 = 300.
	 */
	private static float Convert_nb_len_to_sd_len__1( float nb_len, float zoomFactor, float default_rate )
	{
		return nb_len * zoomFactor * default_rate;
	}
	
	public float Convert_nb_len_to_sd_len__1( float nb_len )
	{
		return Convert_nb_len_to_sd_len__1( nb_len, m_zoomFactor, Get_default_rate__sd_len_to_nb_len() );
	}
	
	public int Convert_nb_len_to_sd_len__2( int nb_len )
	{
		float f = nb_len;
		f = Convert_nb_len_to_sd_len__1(f);
		return (int)f;
	}
	
	@Override
	public void SetZoomFactor(float zoomFactor) {
		
		m_zoomFactor = zoomFactor;
		
		// The view bounds scale by zoom only, whereas the points also apply the default rate.
		m_left_sd   = (int)( m_left_nb   * m_zoomFactor );
		m_top_sd    = (int)( m_top_nb    * m_zoomFactor );
		m_width_sd  = (int)( m_width_nb  * m_zoomFactor );
		m_height_sd = (int)( m_height_nb * m_zoomFactor );
		
		// The view must already have layout params, i.e. be added to a parent, before this is
		// called.
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width  = m_width_sd;
		params.height = m_height_sd;
		setLayoutParams(params);

		// Screen points are recomputed from nb, so any truncation drift from offsets is discarded.
		SetZoomFactor__fts( zoomFactor );
	}
	
	private void SetZoomFactor__fts( float zoomFactor )
	{
		List<PointF> nb = Get_list_pt_fts_nb();
		List<PointF> sd = Get_list_pt_fts_sd();
		
		PointF pt_nb;
		PointF pt_sd;
		
		int count = nb.size();
		for(int i = 0; i < count; i++)
		{
			pt_nb = nb.get(i);
			// This assumes the sd list is at least as long as nb, which holds while every add and
			// init goes through both lists.
			pt_sd = sd.get(i);
			
			pt_sd.set(Convert_nb_len_to_sd_len__1( pt_nb.x ), 
					  Convert_nb_len_to_sd_len__1( pt_nb.y ) );		
		}
	}
	
	@Override
	public float GetZoomFactor() {
		return m_zoomFactor;
	}
	
	public KarteSheet.KovFreeDraw Get_kovFreeDraw()
	{
		return m_kovFreeDraw;
	}

	public SCKOD.KOD_FreeDraw Get_kodFreeDraw()
	{
		return m_kodFreeDraw;
	}
	
	@Override
	public void Set_bShowTracker(boolean bShowTracker) {
		m_bShowTracker = bShowTracker;
	}

	@Override
	public boolean Get_bShowTracker() {
		return m_bShowTracker;
	}
	
	@Override
	public int Get_bNewlyCreated() {
		// A missing kov reports 0.
		if( m_kovFreeDraw == null ) return 0;
		return m_kovFreeDraw.Get_bNewlyCreated();
	}

//	--> SD_view interface
}
