/*
 * Holds one free-draw stroke as parallel x and y float arrays with a point count, and draws it as
 * connected segments using a Paint made on first use. Points arrive through Start_fd, Move_fd and
 * End_fd, all of which append. Clear_points resets the count for reuse while keeping the arrays,
 * and Get_copy_arr_x/y hand out copies trimmed to the count. The arrays are allocated on first
 * access and doubled in size when full.
 */
package com.jalvaza.androidDrs.SD_Helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Temp_FD_obj {
    public static class Temp_FD_obj_line_01{

        private float m_arr_x[];
        private float m_arr_y[];
        private boolean m_b_inited;

        private Paint m_paint;

        /**
         * Number of valid leading entries in both arrays; slots past it are zero or hold stale
         * values.
         */
        private int m_point_cnt = 0;

        private float[] Get_arr_x(){
            if(!m_b_inited){
                Init_arr_xy();
            }

            return m_arr_x;
        }
        private float[] Get_arr_y(){
            if(!m_b_inited){
                Init_arr_xy();
            }

            return m_arr_y;
        }

        public float[] Get_copy_arr_x(){
            return Get_copy_arr_float(Get_arr_x(), Get_cnt_points());
        }
        public float[] Get_copy_arr_y(){
            return Get_copy_arr_float(Get_arr_y(), Get_cnt_points());
        }
        /**
         * Returns null rather than an empty array when there are no points, so callers check
         * Is_at_least_1_point first; otherwise it returns a new array of exactly cnt_points
         * entries.
         */
        public static float[] Get_copy_arr_float(float arr[], int cnt_points){
            if(cnt_points <= 0){
                return null;
            }

            if(arr == null){
                return null;
            }


            float[] p_arr_copy = new float[cnt_points];
            for(int i = 0; i < cnt_points; i++){
                p_arr_copy[i] = arr[i];
            }

            return p_arr_copy;
        }

        /**
         * Initial capacity of 1000 points per array; Add_point grows them when full.
         */
        private void Init_arr_xy(){
            m_arr_x = new float[1000];
            m_arr_y = new float[1000];
            m_b_inited = true;
        }

        /**
         * Both arrays grow together and keep equal length. Example: the 1001st point finds a count
         * of 1000 equal to the capacity, so both arrays are copied to 2000 slots and the point
         * lands at index 1000.
         */
        public void Add_point(float f_x_new, float f_y_new){
            int cnt_points = m_point_cnt;

            float[] p_arr_x = Get_arr_x();
            float[] p_arr_y = Get_arr_y();

            if(cnt_points >= p_arr_x.length){
                m_arr_x = p_arr_x = java.util.Arrays.copyOf(p_arr_x, p_arr_x.length * 2);
                m_arr_y = p_arr_y = java.util.Arrays.copyOf(p_arr_y, p_arr_y.length * 2);
            }

            p_arr_x[cnt_points] = f_x_new;
            p_arr_y[cnt_points] = f_y_new;

            m_point_cnt++;
        }

        private int Get_cnt_points(){
            return m_point_cnt;
        }
        public boolean Is_at_least_1_point(){
            boolean b_ret;
            if(Get_cnt_points() >= 1){
                b_ret = true;
            } else {
                b_ret = false;
            }

            return b_ret;
        }

        /**
         * Zeroes only the used slots and keeps the grown arrays; a buffer that was never
         * initialised has nothing to clear.
         */
        public void Clear_points() {
            if (!m_b_inited) {
                return;
            }

            float[] p_arr_x = Get_arr_x();
            float[] p_arr_y = Get_arr_y();

            for (int i = 0; i < m_point_cnt; i++) {
                p_arr_x[i] = 0;
                p_arr_y[i] = 0;
            }

            m_point_cnt = 0;
        }

        /**
         * Starts as anti-aliased black at width 1 until Set_pen_info overrides the colour and
         * width.
         */
        private Paint Get_paint(){
            if(m_paint == null) {
                m_paint = new Paint();
                m_paint.setAntiAlias(true);
                m_paint.setColor(Color.BLACK);
                m_paint.setStrokeWidth(1.0f);
            }

            return m_paint;
        }

        /**
         * 設定畫筆的寬度與顏色
         * @param i_pen_dot_width 畫筆寬度
         * @param i_pen_color 畫筆顏色
         */
        public void Set_pen_info(int i_pen_dot_width, int i_pen_color){
            Paint paint = Get_paint();
            paint.setColor(i_pen_color);
            paint.setStrokeWidth(i_pen_dot_width);
        }

        /**
         * Returns early for zero points; a single point gives an empty segment array, so nothing
         * is drawn then either.
         */
        public void Draw_fd(Canvas canvas) {
            if(!Is_at_least_1_point()){
                return;
            }

            Paint paint = Get_paint();

            float[] p_arr_f = Get_arr_f_for_draw();
            canvas.drawLines(p_arr_f, paint);
        }

        /**
         * 取得 canvas.drawLines 用的线段坐标数组
         */
        public float[] Get_arr_f_for_draw(){
            float arr_f_for_draw[] = Convert_arr_x_y_to_arr_f(Get_arr_x(), Get_arr_y());

            return arr_f_for_draw;
        }

        /**
         * 将点集转换成线段数组：相邻两点构成一条线段，中间点各出现两次
         * @param arr_x x 坐标
         * @param arr_y y 坐标
         * @return 线段坐标数组，少于 2 点时为空数组
         */
        private float[] Convert_arr_x_y_to_arr_f(float[] arr_x, float[] arr_y) {
            float[] arr_f = new float[0];

            if(arr_x == null){
                return arr_f;
            }
            if(arr_y == null){
                return arr_f;
            }

            int size = m_point_cnt;

            if (size <= 1) {
                return arr_f;
            }

            // Example: 3 points A, B, C give cnt_items 4 and 8 floats laid out A, B, B, C, which
            // drawLines reads as the segments AB and BC.
            int cnt_items = 2 * (size - 1);
            arr_f = new float[2 * cnt_items];

            for (int idx_tmp = 0, idx_new = 0; idx_tmp < size; idx_tmp++) {
                float f_x_tag = arr_x[idx_tmp];
                float f_y_tag = arr_y[idx_tmp];

                arr_f[idx_new++] = f_x_tag;
                arr_f[idx_new++] = f_y_tag;

                if ((idx_tmp != 0) && (idx_tmp != size - 1)) {
                    arr_f[idx_new++] = f_x_tag;
                    arr_f[idx_new++] = f_y_tag;
                }
            }

            return arr_f;
        }

        /**
         * All three methods only append an int position and none of them empties the buffer, so
         * Clear_points has to run between strokes.
         */
        public void Start_fd(int f_tag_x, int f_tag_y) {
            Add_point(f_tag_x, f_tag_y);
        }

        public void Move_fd(int f_tag_x, int f_tag_y) {
            Add_point(f_tag_x, f_tag_y);
        }

        public void End_fd(int f_tag_x, int f_tag_y) {
            Add_point(f_tag_x, f_tag_y);
        }
    }

}
