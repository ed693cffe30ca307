/*
 * Draws small vector icons on custom Android views: a pen shape, an arrow, and a preview of a
 * pen's width and colour, with an optional rectangular frame. The pen shape is stored as
 * coordinates on a 32-unit grid. Those coordinates are normalised once into static arrays, then
 * scaled by the host view's width (obtained through Temp_Pen_Icon_Underlying_01) and cached per
 * Temp_Pen_Icon_Info_01 as a filled triangle path plus three polylines. Each view creates its
 * helper objects lazily and paints in onDraw after its superclass has drawn. FrameButton01 is the
 * shared button base, and its flag decides whether onDraw strokes an inset border.
 */
package com.jalvaza.androidDrs.SD_Helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.jalvaza.androidDrs.UI_Global;

import java.util.ArrayList;
import java.util.List;

public class PenButtonHelper {

    /**
     * Per-host cache of the pen icon in pixels. Each point list and the path are built on first
     * request, using the width the host reports at that moment, and are then kept for the life of
     * this object, so a later size change does not rebuild them.
     */
    public static class Temp_Pen_Icon_Info_01
    {
        private Path m_path_1;

        /**
         * Builds the filled triangle lazily from point list 11. If Init_path_1 fails, the empty
         * Path is still cached and returned on every later call.
         */
        public Path Get_path_1()
        {
            if(m_path_1 == null)
            {
                m_path_1 = new Path();
                Init_path_1(m_path_1);
            }
            return m_path_1;
        }

        private boolean Init_path_1(Path path)
        {
            if(path == null)
                return false;

            // Uses the width-taking getter, so the points come from (or fill) the same
            // m_list_pt_11 cache. Example with width 64: grid points (11,20), (11,16), (14,18)
            // become (22,40), (22,32), (28,36).
            List<PointF> list_pt = Get_list_pt_11(Get_view_w());
            int n_size = list_pt.size();
            // A fillable polygon needs at least three vertices, and list 11 is built from
            // three-element arrays.
            if(n_size < 3)
                return false;

            for(int i = 0; i < n_size; i++)
            {
                PointF pt = list_pt.get(i);
                float x_ = pt.x;
                float y_ = pt.y;

                // The first vertex starts the contour and the rest extend it. The contour is never
                // closed explicitly, but a FILL paint closes it implicitly when filling.
                if(i == 0)
                    path.moveTo(x_, y_);
                else
                    path.lineTo(x_, y_);
            }

            return true;
        }

        /**
         * Pixel points for the three polylines (lists 1 to 3) and the triangle (list 11). Each
         * stays null until first requested.
         */
        private List<PointF> m_list_pt_1;
        private List<PointF> m_list_pt_2;
        private List<PointF> m_list_pt_3;
        private List<PointF> m_list_pt_11;

        /**
         * Host that supplies the width. It may be null, in which case Get_view_w yields 0.
         */
        private Temp_Pen_Icon_Underlying_01 m_something;

        public Temp_Pen_Icon_Info_01(Temp_Pen_Icon_Underlying_01 something_)
        {
            m_something = something_;
        }

        private Temp_Pen_Icon_Underlying_01 Get_Temp_Pen_Icon_Underlying_01()
        {
            return m_something;
        }
        /**
         * Returns 0 when there is no host. Width 0 scales every point to (0,0), and that result is
         * then cached like any other.
         */
        private int Get_view_w()
        {
            Temp_Pen_Icon_Underlying_01 something_ = Get_Temp_Pen_Icon_Underlying_01();
            if(something_ == null)
                return 0;

            return something_.Get_w();
        }

        /**
         * Turns list 1 into the flat float array Canvas.drawLines expects; see
         * Convert_list_pointf_to_list_float for the layout.
         */
        private float[] Get_arr_f_for_draw__pt_1()
        {
            List<PointF> list_pt_1 = Get_list_pt_1();
            return Temp_Pen_Button_01_Helper.Convert_list_pt_f_to_arr_float_for_draw(list_pt_1);
        }
        private float[] Get_arr_f_for_draw__pt_2()
        {
            List<PointF> list_pt_2 = Get_list_pt_2();
            return Temp_Pen_Button_01_Helper.Convert_list_pt_f_to_arr_float_for_draw(list_pt_2);
        }
        private float[] Get_arr_f_for_draw__pt_3()
        {
            List<PointF> list_pt_3 = Get_list_pt_3();
            return Temp_Pen_Button_01_Helper.Convert_list_pt_f_to_arr_float_for_draw(list_pt_3);
        }

        /**
         * The no-argument getters read the current host width, but that width only matters on the
         * first call for each list.
         */
        private List<PointF> Get_list_pt_1()
        {
            return Get_list_pt_1(Get_view_w());
        }
        private List<PointF> Get_list_pt_2()
        {
            return Get_list_pt_2(Get_view_w());
        }
        private List<PointF> Get_list_pt_3()
        {
            return Get_list_pt_3(Get_view_w());
        }
        private List<PointF> Get_list_pt_11()
        {
            return Get_list_pt_11(Get_view_w());
        }

        /**
         * n_w is used only when the list is still null. Later calls return the cached list
         * whatever width is passed.
         */
        private List<PointF> Get_list_pt_1(int n_w)
        {
            if(m_list_pt_1 == null)
            {
                m_list_pt_1 = new ArrayList<>();
                Temp_Pen_Button_01_Helper.Init_list_pt_1(n_w, m_list_pt_1);
            }
            return m_list_pt_1;
        }
        private List<PointF> Get_list_pt_2(int n_w)
        {
            if(m_list_pt_2 == null)
            {
                m_list_pt_2 = new ArrayList<>();
                Temp_Pen_Button_01_Helper.Init_list_pt_2(n_w, m_list_pt_2);
            }
            return m_list_pt_2;
        }
        private List<PointF> Get_list_pt_3(int n_w)
        {
            if(m_list_pt_3 == null)
            {
                m_list_pt_3 = new ArrayList<>();
                Temp_Pen_Button_01_Helper.Init_list_pt_3(n_w, m_list_pt_3);
            }
            return m_list_pt_3;
        }
        private List<PointF> Get_list_pt_11(int n_w)
        {
            if(m_list_pt_11 == null)
            {
                m_list_pt_11 = new ArrayList<>();
                Temp_Pen_Button_01_Helper.Init_list_pt_11(n_w, m_list_pt_11);
            }
            return m_list_pt_11;
        }
    }

    public interface Temp_Pen_Icon_Underlying_01
    {
        int Get_w();
    }


    public static class Temp_Pen_Button_01_Helper
    {
        /**
         * Builds the segment array for drawLines. It returns null only if the converter below
         * reports failure.
         */
        private static float[] Convert_list_pt_f_to_arr_float_for_draw(List<PointF> list_pt)
        {
            ArrayList<Float> list_float = new ArrayList<>();
            if(Convert_list_pointf_to_list_float(list_float, list_pt) == false)
                return null;

            return UI_Global.Utilities.Convert_list_float_to_arr_float(list_float);
        }

        /**
         * Both null cases report success without adding anything, so the caller goes on to convert
         * whatever list_float holds.
         */
        private static boolean Convert_list_pointf_to_list_float(List<Float> list_float, List<PointF> list_pt)
        {
            if(list_float == null)
                return true;
            if(list_pt == null)
                return true;

            int n_size_pt = list_pt.size();
            for(int i = 0; i < n_size_pt; i++)
            {
                PointF pt = list_pt.get(i);
                float x_ = pt.x;
                float y_ = pt.y;
                list_float.add(x_);
                list_float.add(y_);

                // drawLines consumes four floats per segment, so each interior point is emitted
                // twice: once to end one segment and once to start the next. Example: list 3's
                // seven points give 2 + 5×4 + 2 = 24 floats, or six segments. Two points give four
                // floats, one segment. A single point gives two floats and no complete segment.
                if(i != 0 && i != n_size_pt - 1)
                {
                    list_float.add(x_);
                    list_float.add(y_);
                }
            }
            return true;
        }

        /**
         * Appends pixel points to list_pt without clearing it. Returns false for a null list or
         * for coordinate arrays that are null or differ in length. Lists 2, 3 and 11 follow the
         * same steps with their own arrays.
         */
        private static boolean Init_list_pt_1(int n_w, List<PointF> list_pt)
        {
            if(list_pt == null)
                return false;

            float[] arr_x_ = Get_arr_x_01(n_w);
            float[] arr_y_ = Get_arr_y_01(n_w);

            return Convert_arr_x_y_to_list_pt_f(arr_x_, arr_y_, list_pt);
        }
        private static boolean Init_list_pt_2(int n_w, List<PointF> list_pt)
        {
            if(list_pt == null)
                return false;

            float[] arr_x_ = Get_arr_x_02(n_w);
            float[] arr_y_ = Get_arr_y_02(n_w);

            return Convert_arr_x_y_to_list_pt_f(arr_x_, arr_y_, list_pt);
        }
        private static boolean Init_list_pt_3(int n_w, List<PointF> list_pt)
        {
            if(list_pt == null)
                return false;

            float[] arr_x_ = Get_arr_x_03(n_w);
            float[] arr_y_ = Get_arr_y_03(n_w);

            return Convert_arr_x_y_to_list_pt_f(arr_x_, arr_y_, list_pt);
        }
        private static boolean Init_list_pt_11(int n_w, List<PointF> list_pt)
        {
            if(list_pt == null)
                return false;

            float[] arr_x_ = Get_arr_x_11(n_w);
            float[] arr_y_ = Get_arr_y_11(n_w);

            return Convert_arr_x_y_to_list_pt_f(arr_x_, arr_y_, list_pt);
        }

        /**
         * Pairs x[i] with y[i] into new PointF objects. A length mismatch is rejected before
         * anything is appended. Existing contents of list_pt are kept.
         */
        private static boolean Convert_arr_x_y_to_list_pt_f(float[] arr_x_, float[] arr_y_, List<PointF> list_pt)
        {
            if(arr_x_ == null)
                return false;
            if(arr_y_ == null)
                return false;
            if(list_pt == null)
                return false;

            int n_size_a = arr_x_.length;
            if(n_size_a != arr_y_.length)
                return false;

            for(int i = 0; i < n_size_a; i++)
            {
                float x = arr_x_[i];
                float y = arr_y_[i];

                PointF pt = new PointF(x, y);
                list_pt.add(pt);
            }

            return true;
        }

        /**
         * Writes into a new array rather than scaling in place, so the shared static normalised
         * arrays are never changed by a width. Example: 0.34375 × 64 = 22.
         */
        private static float[] Multiple_w(int n_w, float[] arr_x_)
        {
            if(arr_x_ == null)
                return null;

            int n_size_a = arr_x_.length;
            float[] arr__ = new float[n_size_a];
            for(int i = 0; i < n_size_a; i++)
            {
                float x = arr_x_[i];
                arr__[i] = n_w * x;
            }

            return arr__;
        }

        /**
         * Divides in place, turning grid units into fractions of the width. A zero base is refused
         * and the array is left unchanged.
         */
        private static boolean Divide_w_base(int n_w_base, float[] arr_x_)
        {
            if(arr_x_ == null)
                return false;

            if(n_w_base == 0)
                return false;

            int n_size_a = arr_x_.length;
            for(int i = 0; i < n_size_a; i++)
            {
                arr_x_[i] /= n_w_base;
            }

            return true;
        }

        /**
         * Normalised coordinates (grid value / 32), created once and shared by every instance. The
         * x and y arrays of each shape must have the same length, or Convert_arr_x_y_to_list_pt_f
         * rejects them.
         */
        private static float[] g_arr_x_01;
        private static float[] g_arr_x_02;
        private static float[] g_arr_x_03;
        private static float[] g_arr_x_11;
        private static float[] g_arr_y_01;
        private static float[] g_arr_y_02;
        private static float[] g_arr_y_03;
        private static float[] g_arr_y_11;

        /**
         * Example: {11, 15} / 32 = {0.34375, 0.46875}. The y arrays are divided by the same base
         * and later multiplied by the width, not the height, so the grid keeps its proportions.
         */
        private static float[] Get_arr_x_01()
        {
            if(g_arr_x_01 == null)
            {
                g_arr_x_01 = new float[] {11, 15};
                int n_w_base = 32;
                Divide_w_base(n_w_base, g_arr_x_01);
            }
            return g_arr_x_01;
        }
        private static float[] Get_arr_y_01()
        {
            if(g_arr_y_01 == null)
            {
                g_arr_y_01 = new float[] {16, 9};
                int n_w_base = 32;
                Divide_w_base(n_w_base, g_arr_y_01);
            }
            return g_arr_y_01;
        }
        private static float[] Get_arr_x_02()
        {
            if(g_arr_x_02 == null)
            {
                g_arr_x_02 = new float[] {14, 18};
                int n_w_base = 32;
                Divide_w_base(n_w_base, g_arr_x_02);
            }
            return g_arr_x_02;
        }
        private static float[] Get_arr_y_02()
        {
            if(g_arr_y_02 == null)
            {
                g_arr_y_02 = new float[] {18, 11};
                int n_w_base = 32;
                Divide_w_base(n_w_base, g_arr_y_02);
            }
            return g_arr_y_02;
        }
        private static float[] Get_arr_x_03()
        {
            if(g_arr_x_03 == null)
            {
                // Seven points whose first and last are both (15, 9), so the polyline drawn from
                // list 3 ends where it started.
                g_arr_x_03 = new float[] {15, 16, 18, 20, 18, 16, 15};
                int n_w_base = 32;
                Divide_w_base(n_w_base, g_arr_x_03);
            }
            return g_arr_x_03;
        }
        private static float[] Get_arr_y_03()
        {
            if(g_arr_y_03 == null)
            {
                g_arr_y_03 = new float[] {9, 10, 11, 8, 6, 6, 9};
                int n_w_base = 32;
                Divide_w_base(n_w_base, g_arr_y_03);
            }
            return g_arr_y_03;
        }
        private static float[] Get_arr_x_11()
        {
            if(g_arr_x_11 == null)
            {
                g_arr_x_11 = new float[] {11, 11, 14};
                int n_w_base = 32;
                Divide_w_base(n_w_base, g_arr_x_11);
            }
            return g_arr_x_11;
        }
        private static float[] Get_arr_y_11()
        {
            if(g_arr_y_11 == null)
            {
                g_arr_y_11 = new float[] {20, 16, 18};
                int n_w_base = 32;
                Divide_w_base(n_w_base, g_arr_y_11);
            }
            return g_arr_y_11;
        }

        /**
         * Scales a normalised array to pixels for width n_w. A fresh copy is returned on every
         * call.
         */
        private static float[] Get_arr_x_01(int n_w)
        {
            return Multiple_w(n_w, Get_arr_x_01());
        }
        private static float[] Get_arr_y_01(int n_w)
        {
            return Multiple_w(n_w, Get_arr_y_01());
        }
        private static float[] Get_arr_x_02(int n_w)
        {
            return Multiple_w(n_w, Get_arr_x_02());
        }
        private static float[] Get_arr_y_02(int n_w)
        {
            return Multiple_w(n_w, Get_arr_y_02());
        }
        private static float[] Get_arr_x_03(int n_w)
        {
            return Multiple_w(n_w, Get_arr_x_03());
        }
        private static float[] Get_arr_y_03(int n_w)
        {
            return Multiple_w(n_w, Get_arr_y_03());
        }
        private static float[] Get_arr_x_11(int n_w)
        {
            return Multiple_w(n_w, Get_arr_x_11());
        }

        private static float[] Get_arr_y_11(int n_w)
        {
            return Multiple_w(n_w, Get_arr_y_11());
        }

    }

    /**
     * Draws the pen icon from a Temp_Pen_Icon_Info_01 that it does not create.
     * Temp_Pen_TextView_01 supplies that object.
     */
    private static class Temp_pen_draw_obj_01
    {
        private Paint m_paint;

        private Temp_Pen_Icon_Info_01 m_icon_info;

        public Temp_pen_draw_obj_01(Temp_Pen_Icon_Info_01 icon_info_)
        {
            m_icon_info = icon_info_;
        }

        private Temp_Pen_Icon_Info_01 Get_icon_info()
        {
            return m_icon_info;
        }

        private Paint Get_paint()
        {
            if(m_paint == null)
            {
                m_paint = new Paint();
                Init_paint(m_paint);
            }
            return m_paint;
        }
        private static void Init_paint(Paint paint_)
        {
            paint_.setStyle(Paint.Style.FILL);
            paint_.setColor(Color.BLACK);
            paint_.setStrokeWidth(1);
            paint_.setAntiAlias(true);
        }

        public Path Get_path_1()
        {
            return Get_icon_info().Get_path_1();
        }
        private float[] Get_arr_f_for_draw__pt_1()
        {
            return Get_icon_info().Get_arr_f_for_draw__pt_1();
        }
        private float[] Get_arr_f_for_draw__pt_2()
        {
            return Get_icon_info().Get_arr_f_for_draw__pt_2();
        }
        private float[] Get_arr_f_for_draw__pt_3()
        {
            return Get_icon_info().Get_arr_f_for_draw__pt_3();
        }

        /**
         * The triangle is drawn first, and the three polylines then go over it with the same black
         * paint.
         */
        public void Draw_pen(Canvas canvas)
        {
            Paint paint = Get_paint();
            canvas.drawPath(Get_path_1(), paint);
            canvas.drawLines(Get_arr_f_for_draw__pt_1(), paint);
            canvas.drawLines(Get_arr_f_for_draw__pt_2(), paint);
            canvas.drawLines(Get_arr_f_for_draw__pt_3(), paint);
        }

    }

    /**
     * Plain View host for the pen icon. Get_w reports getWidth, which is 0 until the view has been
     * laid out.
     */
    public static class Temp_Pen_TextView_01 extends View implements Temp_Pen_Icon_Underlying_01, ViewSelectHelper.Temp_Roam_View
    {
        private Temp_pen_draw_obj_01 m_pen_draw_obj;

        public int Get_w()
        {
            return getWidth();
        }

        private Temp_Pen_Icon_Info_01 m_icon_info;
        /**
         * Passes this view as the host, so the icon scales to this view's width.
         */
        private Temp_Pen_Icon_Info_01 Get_icon_info()
        {
            if(m_icon_info == null)
                m_icon_info = new Temp_Pen_Icon_Info_01(this);

            return m_icon_info;
        }

        private Temp_pen_draw_obj_01 Get_pen_draw_obj()
        {
            if(m_pen_draw_obj == null)
            {
                Temp_Pen_Icon_Info_01 icon_info_ = Get_icon_info();
                m_pen_draw_obj = new Temp_pen_draw_obj_01(icon_info_);
            }
            return m_pen_draw_obj;
        }


        public Temp_Pen_TextView_01(Context cx)
        {
            super(cx);
        }

        /**
         * super.onDraw runs first, so the icon is drawn on top of whatever the base View paints.
         */
        @Override
        protected void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);

            Temp_pen_draw_obj_01 pen_ = Get_pen_draw_obj();
            pen_.Draw_pen(canvas);
        }
    }


    /**
     * Draws the same pen icon directly on a FrameButton01, using its own Temp_Pen_Icon_Info_01 and
     * paint instead of Temp_pen_draw_obj_01.
     */
    public static class Temp_Pen_Button_01 extends FrameButton01 implements Temp_Pen_Icon_Underlying_01
    {


        public Temp_Pen_Button_01(Context cx)
        {
            super(cx);
        }

        private Paint m_paint;
        private Paint Get_paint()
        {
            if(m_paint == null)
            {
                m_paint = new Paint();
                Init_paint(m_paint);
            }
            return m_paint;
        }
        /**
         * Same paint settings as Temp_pen_draw_obj_01: a filled black triangle and 1 px lines.
         */
        private static void Init_paint(Paint paint_)
        {
            paint_.setStyle(Paint.Style.FILL);
            paint_.setColor(Color.BLACK);
            paint_.setStrokeWidth(1);
            paint_.setAntiAlias(true);
        }

        public int Get_w()
        {
            return getWidth();
        }

        private Temp_Pen_Icon_Info_01 m_icon_info;
        private Temp_Pen_Icon_Info_01 Get_icon_info()
        {
            if(m_icon_info == null)
                m_icon_info = new Temp_Pen_Icon_Info_01(this);

            return m_icon_info;
        }

        public Path Get_path_1()
        {
            return Get_icon_info().Get_path_1();
        }
        private float[] Get_arr_f_for_draw__pt_1()
        {
            return Get_icon_info().Get_arr_f_for_draw__pt_1();
        }
        private float[] Get_arr_f_for_draw__pt_2()
        {
            return Get_icon_info().Get_arr_f_for_draw__pt_2();
        }
        private float[] Get_arr_f_for_draw__pt_3()
        {
            return Get_icon_info().Get_arr_f_for_draw__pt_3();
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            // FrameButton01.onDraw draws the button and its optional frame first, so the icon
            // lands above them.
            super.onDraw(canvas);

            Paint paint = Get_paint();
            canvas.drawPath(Get_path_1(), paint);
            // These calls pass the field m_paint directly. It is non-null only because Get_paint()
            // ran on the line above, so that call must stay first.
            canvas.drawLines(Get_arr_f_for_draw__pt_1(), m_paint);
            canvas.drawLines(Get_arr_f_for_draw__pt_2(), m_paint);
            canvas.drawLines(Get_arr_f_for_draw__pt_3(), m_paint);
        }
    }

    /**
     * Draws an arrow on a 35-unit grid scaled to 80% of the view's shorter side: a filled triangle
     * head plus a separate shaft line.
     */
    public static class Temp_Arrow_Button_01 extends FrameButton01
    {
        public Temp_Arrow_Button_01(Context cx)
        {
            super(cx);
        }

        private Paint m_paint;
        private Paint Get_paint()
        {
            if(m_paint == null)
            {
                m_paint = new Paint();
                Init_paint(m_paint);
            }
            return m_paint;
        }
        /**
         * FILL fills the arrow head. Stroke width 3 sets the thickness of the shaft drawn with
         * drawLine.
         */
        private void Init_paint(Paint paint_)
        {
            paint_.setStyle(Paint.Style.FILL);
            paint_.setColor(Color.BLACK);
            paint_.setStrokeWidth(3);
            paint_.setAntiAlias(true);
        }

        private Point m_p1;
        private Point m_p2;
        /**
         * The two Points are kept and reused so onDraw does not allocate them on every frame.
         * Get_line1 overwrites both each time.
         */
        private Point Get_p1()
        {
            if(m_p1 == null)
                m_p1 = new Point();

            return m_p1;
        }
        private Point Get_p2()
        {
            if(m_p2 == null)
                m_p2 = new Point();

            return m_p2;
        }
        @Override
        protected void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);

            Paint paint_ = Get_paint();
            canvas.drawPath(Get_path_arrow(), paint_);

            Point p1 = Get_p1();
            Point p2 = Get_p2();
            // Recomputes the shaft from the current size on each draw, unlike the cached pen icon.
            Get_line1(p1, p2);
            canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint_);
        }

        /**
         * Fills p1_ and p2_ with the shaft's end points and returns false if either is null.
         * Example for a 100×50 view: w = 40, p1 = (26, 25), p2 = (30, 35).
         */
        public boolean Get_line1(Point p1_, Point p2_)
        {
            if(p1_ == null)
                return false;

            if(p2_ == null)
                return false;


            // Using the shorter side keeps the arrow inside a non-square view. The 0.8 factor then
            // shrinks it further.
            int w_  = Math.min(getWidth(), getHeight());
            int w = (int)(w_*0.8);

            // Grid points are shifted by +2 in x and −2 in y, then mapped from 35 units to w
            // pixels and truncated to int.
            p1_.set((int)((21+2)/35.0*w), (int)((24-2)/35.0*w));
            p2_.set((int)((25+2)/35.0*w), (int)((33-2)/35.0*w));

            return true;
        }
        /**
         * Allocates a new triangle Path on every call. Example with w = 40: (20, 11), (20, 28),
         * (33, 22).
         */
        public Path Get_path_arrow()
        {
            int w_  = Math.min(getWidth(), getHeight());
            int w = (int)(w_*0.8);

            Path path = new Path();
            path.moveTo((int)((16+2)/35.0*w), (int)((12-2)/35.0*w));
            path.lineTo((int)((16+2)/35.0*w), (int)((27-2)/35.0*w));
            path.lineTo((int)((27+2)/35.0*w), (int)((22-2)/35.0*w));

            return path;
        }

    }

    /**
     * Holds one pen's settings and draws a preview of them: the width as a number plus a sample
     * stroke in the pen's colour and width.
     */
    public static class Temp_Pen_Info_obj_01
    {
        private FreeDrawHelper.TempPenInfo m_pen_info;
        /**
         * Creates the settings object on first use. After that the same instance is always
         * returned.
         */
        public FreeDrawHelper.TempPenInfo Get_pen_info()
        {
            if(m_pen_info == null)
                m_pen_info = new FreeDrawHelper.TempPenInfo();

            return m_pen_info;
        }
        /**
         * Hands post_info to Copy_property_from_param_to_this on the held instance instead of
         * replacing it. References obtained earlier from Get_pen_info keep pointing at the object
         * that receives the values.
         */
        public void Set_pen_info(FreeDrawHelper.TempPenInfo post_info)
        {
            Get_pen_info().Copy_property_from_param_to_this(post_info);
        }
        public void Set_pen_width(int n)
        {
            FreeDrawHelper.TempPenInfo info = Get_pen_info();
            info.Set_pen_width(n);
        }
        public void Set_pen_color(int n)
        {
            FreeDrawHelper.TempPenInfo info = Get_pen_info();
            info.Set_pen_color(n);
        }

        /**
         * Reads the width field directly from the settings object. The number drawn is this value
         * as a decimal string.
         */
        private int Get_pen_width()
        {
            FreeDrawHelper.TempPenInfo p_info = Get_pen_info();
            if(p_info == null)
                return 1;

            return p_info.m_n_pen_width;
        }
        private int Get_pen_color()
        {
            int n_default = Color.rgb(0, 0, 0);

            FreeDrawHelper.TempPenInfo p_info = Get_pen_info();
            if(p_info == null)
                return n_default;

            return p_info.m_n_pen_color;
        }

        /**
         * w and h are the view's pixel size. Two new Paint objects are created on each call.
         * Example for 100×100: text at (30, 50), line from (45, 75) to (75, 45).
         */
        public void Draw_pen_info(Canvas canvas, int w, int h)
        {
            int n_w = Get_pen_width();
            int n_color = Get_pen_color();

            String s = Integer.toString(n_w);
            float x = w;
            float y = h;

            // Fixed 14 px text, independent of the view size.
            int n_text_size = 14;
            Paint paint1= new Paint();
            paint1.setAntiAlias(true);
            paint1.setColor(Color.BLACK);
            paint1.setTextSize(n_text_size);

            // temp0_ and temp1_ are x positions and temp2_ and temp3_ are y positions, so the
            // sample stroke rises from lower left to upper right.
            int temp0_ = (int)((0.45F)*x);
            int temp1_ = (int)((0.75F)*x);
            int temp2_ = (int)((0.75F)*y);
            int temp3_ = (int)((0.45F)*y);

            Paint paint2 = new Paint();
            paint2.setAntiAlias(true);
            paint2.setColor(n_color);
            // The sample line's thickness is the pen width itself, so the preview shows the real
            // stroke size next to its number.
            paint2.setStrokeWidth(n_w);
            canvas.drawText(s, (int)((0.3F)*x), (int)((0.5F)*y), paint1);
            canvas.drawLine(temp0_, temp2_, temp1_, temp3_, paint2);
        }
    }

    /**
     * Button that shows a pen preview, creating its Temp_Pen_Info_obj_01 lazily. The setters
     * change the stored settings but do not call invalidate, so the preview changes only on the
     * next redraw.
     */
    public static class Temp_Pen_Info_Button_base extends FrameButton01
    {
        public Temp_Pen_Info_Button_base(Context cx)
        {
            super(cx);
        }

        Temp_Pen_Info_obj_01 m_obj;
        private Temp_Pen_Info_obj_01 Get_Pen_Info_obj()
        {
            if(m_obj == null)
                m_obj = new Temp_Pen_Info_obj_01();

            return m_obj;
        }

        public FreeDrawHelper.TempPenInfo Get_pen_info()
        {
            return Get_Pen_Info_obj().Get_pen_info();
        }
        public void Set_pen_info(FreeDrawHelper.TempPenInfo post_info)
        {
            Get_Pen_Info_obj().Set_pen_info(post_info);
        }
        public void Set_pen_width(int n)
        {
            Get_Pen_Info_obj().Set_pen_width(n);
        }
        public void Set_pen_color(int n)
        {
            Get_Pen_Info_obj().Set_pen_color(n);
        }

        /**
         * The preview is drawn after super.onDraw, which covers the button and its optional frame.
         */
        @Override
        protected void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);

            Draw_pen_info(canvas);
        }

        /**
         * Passes the current view size so the preview's positions are fractions of the button.
         */
        private void Draw_pen_info(Canvas canvas)
        {
            int w = getWidth();
            int h = getHeight();

            Temp_Pen_Info_obj_01 obj_ = Get_Pen_Info_obj();
            obj_.Draw_pen_info(canvas, w, h);
        }
    }

    /**
     * Adds nothing beyond the base class's constructor and behaviour.
     */
    public static class Temp_Pen_Info_Button extends Temp_Pen_Info_Button_base
    {


        public Temp_Pen_Info_Button(Context cx)
        {
            super(cx);
        }
    }

    /**
     * Like Temp_Pen_Info_Button, identical to the base class apart from its type.
     */
    public static class Temp_Pen_Setting_Button extends Temp_Pen_Info_Button_base
    {
        public Temp_Pen_Setting_Button(Context cx)
        {
            super(cx);
        }
    }


    /**
     * Strokes a rectangle inset by n_margin on every side, going top, right, bottom, left.
     * Example: rect (0,0,100,50) with margin 2 gives corners (2,2), (98,2), (98,48) and (2,48).
     */
    public static class FrameHelper
    {
        public static void DrawFrame(Canvas canvas, Rect drawingRect, Paint paint, int n_margin)
        {
            int left    = drawingRect.left;
            int top     = drawingRect.top;
            int right   = drawingRect.right;
            int bottom  = drawingRect.bottom;

            canvas.drawLine(left    + n_margin, top    + n_margin, right   - n_margin, top     + n_margin, paint);
            canvas.drawLine(right   - n_margin, top    + n_margin, right   - n_margin, bottom  - n_margin, paint);
            canvas.drawLine(right   - n_margin, bottom - n_margin, left    + n_margin, bottom  - n_margin, paint);
            canvas.drawLine(left    + n_margin, bottom - n_margin, left    + n_margin, top     + n_margin, paint);

        }
    }

    /**
     * Button base that can draw a black frame over its content. The frame is off until
     * Set_b_frame(true) is called.
     */
    public static class FrameButton01 extends ViewHelper.Default_Button_01
    {
        boolean m_b_frame = false;

        /**
         * Static helpers that ignore a null button, so callers need not check before switching the
         * frame.
         */
        public static void Set_b_frame__FrameButton01(FrameButton01 button, boolean b_frame)
        {
            if(button == null)
                return ;

            button.Set_b_frame(b_frame);
        }
        public static void Set_b_frame__FrameButton01(FrameButton01 button, boolean b_frame, boolean b_invalide)
        {
            if(button == null)
                return ;

            button.Set_b_frame(b_frame, b_invalide);
        }

        public void Set_b_frame(boolean b)
        {
            Set_b_frame(b, false);
        }
        /**
         * Calls invalidate only when b_invalidate is true. Otherwise the new state appears at the
         * next redraw.
         */
        public void Set_b_frame(boolean b, boolean b_invalidate)
        {
            m_b_frame = b;
            if(b_invalidate == true)
                invalidate();
        }
        public boolean Get_b_frame()
        {
            return m_b_frame;
        }

        /**
         * Reused Rect so each frame draw fills an existing object instead of allocating one.
         */
        private Rect m_drawingRect;
        private Rect Get_temp_rect_for_draw()
        {
            if(m_drawingRect == null)
                m_drawingRect = new Rect();

            return m_drawingRect;
        }

        /**
         * Serves both as the frame's stroke width and as its inset from the drawing rect.
         */
        private int m_frameWidth = 2;
        private Paint m_paint_frame;
        protected Paint Get_paint_frame()
        {
            if(m_paint_frame == null)
            {
                m_paint_frame = new Paint();
                m_paint_frame.setAntiAlias(true);
                m_paint_frame.setColor(Color.BLACK);
                m_paint_frame.setStrokeWidth(m_frameWidth);
            }
            return m_paint_frame;
        }

        public FrameButton01(Context cx)
        {
            super(cx);
        }

        /**
         * The frame is drawn after super.onDraw, so it sits on top of the button's own drawing.
         */
        @Override
        protected void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);

            if(m_b_frame == true)
                DrawFrame(canvas);
        }

        /**
         * getDrawingRect fills the Rect with the visible area including scroll offsets. Example
         * for a 100×50 view without scrolling: bottom becomes 46, so the frame runs from (2,2) to
         * (98,44).
         */
        private void DrawFrame(Canvas canvas)
        {
            Rect drawingRect = Get_temp_rect_for_draw();
            getDrawingRect(drawingRect);

            // Trims 4 px off the bottom before insetting. The clamp at 0 stops a very short view
            // from producing a bottom above the top.
            int h = Math.max(0, drawingRect.height()-4);
            int b = drawingRect.top+h;
            drawingRect.bottom = b;

            FrameHelper.DrawFrame(canvas, drawingRect, Get_paint_frame(), m_frameWidth);
        }
    }
}
