/*
 * Turns a touch drag on an SD_ComehView into a free-draw stroke by creating a SCKOD.KOD_FreeDraw
 * in the Comeh, a KarteSheet.KovFreeDraw under the KovComeh, and an SD_FreeDrawView inside the
 * comeh view. Callers use the Temp_FD_Approach interface in order: Create_new_freedraw_by_sd, any
 * number of OnScroll_fd_impl calls, then End_Create_new_freedraw_by_sd, with
 * Draw_current_freedraw_line available while drawing. Temp_FD_Approach_02, the only one the
 * factory returns, just buffers points during the drag and builds all three objects at the end.
 * Temp_FD_Approach_01 builds them at the start and feeds points to the live view. Both finish by
 * fitting the view to the bounding box of its points plus a margin and shifting the points into
 * that box. Approach_02 reuses Approach_01's static helpers for positioning and for pen, zoom and
 * pen-icon lookups.
 */
package com.jalvaza.androidDrs.SD_Helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.jalvaza.androidDrs.Comeh;
import com.jalvaza.androidDrs.KarteSheet;
import com.jalvaza.androidDrs.SCKOD;
import com.jalvaza.androidDrs.SC_Global;
import com.jalvaza.androidDrs.SD_ComehView;
import com.jalvaza.androidDrs.SD_FreeDrawView;
import com.jalvaza.androidDrs.UI_Global;

public class Temp_FD_Approach_Helper {
    /**
     * Returns a new Temp_FD_Approach_02 on every call, so each caller gets its own point buffer,
     * which is reused across that caller's strokes.
     */
    public static Temp_FD_Approach Get_fd_approach_instance(Context p_context, SD_ComehView p_comeh_view, KarteSheet.KovComeh p_kovComeh, Comeh p_comeh) {
        Temp_FD_Approach ret = new Temp_FD_Approach_02(p_context, p_comeh_view, p_kovComeh, p_comeh);
        return ret;
    }

    public static interface Temp_FD_Approach {
        void Create_new_freedraw_by_sd(float in_f_tag_x, float in_f_tag_y);

        void End_Create_new_freedraw_by_sd(float in_f_tag_x, float in_f_tag_y);

        void OnScroll_fd_impl(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void Draw_current_freedraw_line(Canvas canvas);
    }

    /**
     * Keeps the stroke only in m_fd_obj while the finger moves, so nothing is added to the Comeh,
     * the KovComeh or the comeh view until End_Create_new_freedraw_by_sd runs.
     */
    public static class Temp_FD_Approach_02 implements Temp_FD_Approach {
        private Context m_context;
        private SD_ComehView m_comeh_view;
        private KarteSheet.KovComeh m_kovComeh;
        private Comeh m_comeh;

        // m_fd_obj 的 x,y 是 sd 坐標系的値
        private Temp_FD_obj.Temp_FD_obj_line_01 m_fd_obj;

        public Temp_FD_Approach_02(Context p_context, SD_ComehView p_comeh_view, KarteSheet.KovComeh p_kovComeh, Comeh p_comeh) {
            m_context = p_context;
            m_comeh_view = p_comeh_view;

            m_kovComeh = p_kovComeh;
            m_comeh = p_comeh;
        }

        /**
         * Created on first use and then kept; Clear_points empties it after each stroke, so its
         * arrays and Paint are reused by the next one.
         */
        private Temp_FD_obj.Temp_FD_obj_line_01 Get_fd_obj() {
            if (m_fd_obj == null) {
                m_fd_obj = new Temp_FD_obj.Temp_FD_obj_line_01();
            }
            return m_fd_obj;
        }

        /**
         * Copies the comeh view's current pen width and colour into the buffer's Paint, so the
         * in-progress line drawn by Draw_fd uses the same pen as the stroke that will be created.
         */
        private void Update_pen_info_to_fd_obj() {
            int pen_width = Get_pen_width_for_new_child_view();
            int pen_color = Get_pen_color_for_new_child_view();
            Get_fd_obj().Set_pen_info(pen_width, pen_color);
        }

        @Override
        public void Create_new_freedraw_by_sd(float in_f_tag_x, float in_f_tag_y) {
            // Pen info is refreshed at each stroke start, so a pen change between strokes takes
            // effect on the next stroke.
            Update_pen_info_to_fd_obj();
            Get_fd_obj().Start_fd((int) in_f_tag_x, (int) in_f_tag_y);
        }

        @Override
        public void OnScroll_fd_impl(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Uses e2's own position rather than an offset from e1, so the stored points are in
            // the coordinates of the view that received the event.
            float curr_x = e2.getX();
            float curr_y = e2.getY();
            Get_fd_obj().Move_fd((int) curr_x, (int) curr_y);

            // The pen icon follows each scroll position; with a null comeh view this does nothing.
            Move_curr_pen_icon_tv((int) curr_x, (int) curr_y, true);
        }

        @Override
        public void End_Create_new_freedraw_by_sd(float in_f_tag_x, float in_f_tag_y) {
            // The lift point is appended before the build, so the final segment is part of the
            // created stroke.
            Temp_FD_obj.Temp_FD_obj_line_01 fd_obj = Get_fd_obj();
            fd_obj.End_fd((int) in_f_tag_x, (int) in_f_tag_y);

            Check_and_make_freedraw();

            // Runs after the build; Check_and_make_freedraw works from fresh copies of the
            // coordinate arrays, so zeroing the buffer here leaves the new view's points alone,
            // and the next Create starts from an empty buffer.
            fd_obj.Clear_points();
        }

        @Override
        public void Draw_current_freedraw_line(Canvas canvas) {
            // Draws the buffered points as connected segments with the Paint set in Create; fewer
            // than two points produce no segment.
            Get_fd_obj().Draw_fd(canvas);
        }

        /**
         * Returns without building if any of the four references is null;
         * End_Create_new_freedraw_by_sd still clears the buffer afterwards, so that stroke is
         * dropped.
         */
        private void Check_and_make_freedraw() {
            if (m_context == null) {
                return;
            }
            if (m_comeh_view == null) {
                return;
            }
            if (m_kovComeh == null) {
                return;
            }
            if (m_comeh == null) {
                return;
            }

            Context context = m_context;
            SD_ComehView comeh_view = m_comeh_view;
            KarteSheet.KovComeh kov_comeh_parent = m_kovComeh;
            Comeh comeh = m_comeh;

            Check_and_make_freedraw(context, comeh_view, kov_comeh_parent, comeh);
        }

        /**
         * Passes a zero UI offset, so the KovFreeDraw's left and top come only from the SD box
         * corner before unit conversion.
         */
        private void Check_and_make_freedraw(Context context, SD_ComehView comeh_view, KarteSheet.KovComeh kov_comeh_parent, Comeh comeh) {
            Temp_FD_obj.Temp_FD_obj_line_01 fd_obj = Get_fd_obj();
            float zoom_factor = Get_zoom_factor();

            // UI - Global Offset
            Point ui_global_offset = new Point(0, 0);
            Check_and_make_freedraw(context, comeh_view, kov_comeh_parent, comeh, fd_obj, ui_global_offset, zoom_factor);
        }

        /**
         * Does not null-check the Context, views or Comeh, so callers must pass non-null ones. The
         * objects are made in order: KOD into the Comeh, Kov under the parent with keys tying it
         * to the Comeh, the parent and the KOD, then the view into comeh_view. The view is added
         * before Impl_set_pos_freedraw_temp1, which reads its layout params as RelativeLayout
         * params.
         */
        public static void Check_and_make_freedraw(Context context, SD_ComehView comeh_view, KarteSheet.KovComeh kov_comeh_parent, Comeh comeh,
                                                   Temp_FD_obj.Temp_FD_obj_line_01 fd_obj, Point ui_global_offset, float zoom_factor) {

            if (fd_obj == null) {
                return;
            }
            if (ui_global_offset == null) {
                return;
            }
            // Without this guard Get_copy_arr_x would return null for an empty buffer and the
            // .length read below would throw.
            if (fd_obj.Is_at_least_1_point() == false) {
                return;
            }

            int ui_global_offset_x = ui_global_offset.x;
            int ui_global_offset_y = ui_global_offset.y;

            // FreeDraw
            {

                SCKOD.KOD_FreeDraw kod_free_draw = SCKOD.KOD_FreeDraw.Make_new_KOD_FreeDraw_by_sd();

                comeh.Add_SCKOD(kod_free_draw);
                SC_Global.Set_key_of_kod_to_follow_comeh(kod_free_draw, comeh);

                //region Kov_free_draw

                KarteSheet.KovFreeDraw kov_free_draw = KarteSheet.KovFreeDraw.Make_new_KovFreeDraw_by_sd();
                kov_comeh_parent.AddChild(kov_free_draw);
                SC_Global.Set_key_of_kov_to_follow_comeh_comehview_and_kod(kov_free_draw, comeh, kov_comeh_parent, kod_free_draw);

                // The saved stroke's pen width and colour are read from the comeh view again here,
                // not from the buffer's Paint.
                Temp_FD_Approach_01.Init_new_KovFreeDraw__by_pen_info_for_new_child_view(comeh_view, kov_free_draw);

                //endregion ----- Kov_free_draw -----

                //region SDV_FreeDraw

                // b) SD-Control
                SD_FreeDrawView sd_view_for_free_draw = new SD_FreeDrawView(context, kod_free_draw, kov_free_draw);

                // c) Add to parent sd view
                comeh_view.addView(sd_view_for_free_draw);

                // d) SetZoomFactor
                sd_view_for_free_draw.SetZoomFactor(zoom_factor);

                // Points go in as SD coordinates of the comeh view; further down they are shifted
                // so they are relative to the view's own box.
                float arr_x_sd_1[] = fd_obj.Get_copy_arr_x();
                float arr_y_sd_1[] = fd_obj.Get_copy_arr_y();
                int cnt_points = arr_x_sd_1.length;

                for (int i = 0; i < cnt_points; i++) {

                    float tmp_x = arr_x_sd_1[i];
                    float tmp_y = arr_y_sd_1[i];

                    sd_view_for_free_draw.Add_point(tmp_x, tmp_y);

                }


                //endregion ----- SDV_FreeDraw -----

                //
                // e) Set_pos - Temp
                //
                //
                //region Set_pos_freedraw_temp1
                {
                    // a) 取得涵蓋所有點的最小矩形
                    Rect rect_sd = new Rect();
                    // Fills rect_sd from the points just added; on false this returns with the
                    // view already attached and still on the layout it got from addView.
                    boolean b_ret_get_rect = sd_view_for_free_draw.Get_min_rect_to_cover_list_pt_fts_sd(rect_sd);

                    if(!b_ret_get_rect)
                        return;

                    int minX_sd_1 = rect_sd.left;
                    int minY_sd_1 = rect_sd.top;
                    int rect_sd_width = rect_sd.width();
                    int rect_sd_height = rect_sd.height();

                    // b)
                    int margin = 2 + 2;

                    // Example: a box with left 10, top 3 and size 50x20 gives minX_sd_0 = 6 and
                    // minY_sd_0 = max(0, -1) = 0, so near the top or left edge the margin is cut
                    // short rather than going negative.
                    int minX_sd_0 = minX_sd_1 - margin;
                    int minY_sd_0 = minY_sd_1 - margin;

                    minX_sd_0 = Math.max(0, minX_sd_0);
                    minY_sd_0 = Math.max(0, minY_sd_0);

                    // c)
                    int l_kov = minX_sd_0 + ui_global_offset_x;
                    // ui_global_offset moves only the position passed for the Kov; the SD-side box
                    // and the point shift use minX_sd_0 and minY_sd_0 alone.
                    int t_kov = minY_sd_0 + ui_global_offset_y;

                    // Width and height always add the full 2*margin, even when left or top was
                    // clamped. In the example above this gives 58x28, and the points are then
                    // shifted by (-6, 0), so the point at x 10 sits at x 4 inside the view.
                    int w_kov = rect_sd_width + 2 * margin;
                    int h_kov = rect_sd_height + 2 * margin;

                    //
                    // d) call - Impl_set_pos_freedraw_temp1()
                    //
                    Temp_FD_Approach_01.Impl_set_pos_freedraw_temp1(kov_free_draw, sd_view_for_free_draw, l_kov, t_kov, w_kov, h_kov, zoom_factor);

                    // e) off - list_pt_fts_sd
                    sd_view_for_free_draw.Offset_points(-minX_sd_0, -minY_sd_0);
                }
                //endregion ----- Set_pos_freedraw_temp1 -----

            }

        }


        /**
         * These wrappers call Approach_01's statics, so both approaches share its null-view
         * defaults: no icon move, zoom 1 and the default pen.
         */
        private void Move_curr_pen_icon_tv(int x, int y, boolean visible) {
            Temp_FD_Approach_01.Move_curr_pen_icon_tv(m_comeh_view, x, y, visible);
        }

        private float Get_zoom_factor() {
            return Temp_FD_Approach_01.Get_zoom_factor(m_comeh_view);
        }

        private int Get_pen_width_for_new_child_view() {
            return Temp_FD_Approach_01.Get_pen_width_for_new_child_view(m_comeh_view);
        }

        private int Get_pen_color_for_new_child_view() {
            return Temp_FD_Approach_01.Get_pen_color_for_new_child_view(m_comeh_view);
        }
    }

    /**
     * Creates the KOD, the Kov and the view as soon as the drag starts and keeps them in the
     * m_curr_* fields so scroll and end events can reach them. The view grows during the drag and
     * is refitted to its points at the end.
     */
    public static class Temp_FD_Approach_01 implements Temp_FD_Approach {
        private Context m_context;
        private SD_ComehView m_comeh_view;
        private KarteSheet.KovComeh m_kovComeh;
        private Comeh m_comeh;

        /**
         * SD position where the current stroke began; Continue_draw_freedraw adds the finger's
         * movement since e1 to it to place each point.
         */
        private int m_curr_start_x_freedraw = 0;
        private int m_curr_start_y_freedraw = 0;

        // 供 End_Create_new_freedraw_by_sd 使用
        private SCKOD.KOD_FreeDraw m_curr_kodFreeDraw;
        /**
         * These are non-null only between a completed Create and the next End;
         * Add_point_to_curr_freeDrawView returns false when m_curr_freeDrawView is null, so
         * scrolls outside a stroke add nothing.
         */
        private KarteSheet.KovFreeDraw m_curr_kovFreeDraw;
        private SD_FreeDrawView m_curr_freeDrawView;

        public Temp_FD_Approach_01(Context p_context, SD_ComehView p_comeh_view, KarteSheet.KovComeh p_kovComeh, Comeh p_comeh) {
            m_context = p_context;
            m_comeh_view = p_comeh_view;

            m_kovComeh = p_kovComeh;
            m_comeh = p_comeh;
        }

        @Override
        public void Create_new_freedraw_by_sd(float in_f_tag_x, float in_f_tag_y) {
            // Each guard returns before any state is set, so the m_curr_* fields keep whatever
            // values they already had.
            if (m_context == null) {
                return;
            }
            if (m_comeh_view == null) {
                return;
            }
            if (m_kovComeh == null) {
                return;
            }
            if (m_comeh == null) {
                return;
            }

            Create_new_freedraw_by_sd__impl(m_context, m_comeh_view, m_kovComeh, m_comeh, in_f_tag_x, in_f_tag_y);

            // The first point is added only after the view exists, and it is dropped if freedraw
            // gestures are disabled on the comeh view.
            Add_point_to_curr_freeDrawView(in_f_tag_x, in_f_tag_y);
        }

        private void Create_new_freedraw_by_sd__impl(Context context, SD_ComehView comeh_view, KarteSheet.KovComeh kov_comeh_parent, Comeh comeh, float in_f_tag_x, float in_f_tag_y) {
            SCKOD.KOD_FreeDraw kod_free_draw = SCKOD.KOD_FreeDraw.Make_new_KOD_FreeDraw_by_sd();

            comeh.Add_SCKOD(kod_free_draw);
            SC_Global.Set_key_of_kod_to_follow_comeh(kod_free_draw, comeh);

            //region Kov_free_draw

            KarteSheet.KovFreeDraw kov_free_draw = KarteSheet.KovFreeDraw.Make_new_KovFreeDraw_by_sd();
            kov_comeh_parent.AddChild(kov_free_draw);
            SC_Global.Set_key_of_kov_to_follow_comeh_comehview_and_kod(kov_free_draw, comeh, kov_comeh_parent, kod_free_draw);

            Init_new_KovFreeDraw__by_pen_info_for_new_child_view(kov_free_draw);

            //endregion ----- Kov_free_draw -----

            //region SDV_FreeDraw

            // b) SD-Control
            SD_FreeDrawView sd_view_for_free_draw = new SD_FreeDrawView(context, kod_free_draw, kov_free_draw);

            // c) Add to parent sd view
            comeh_view.addView(sd_view_for_free_draw);

            // d) SetZoomFactor
            sd_view_for_free_draw.SetZoomFactor(Get_zoom_factor());

            // e) Set_pos - Temp
            //region Set_pos_freedraw_temp1
            int minX_sd_1 = (int) in_f_tag_x;
            int minY_sd_1 = (int) in_f_tag_y;

            // Places the view at 0,0 with width and height equal to the start point's coordinates.
            // Example: a start of (120, 80) gives a 120x80 box at the origin, so points can stay
            // in comeh-view coordinates until End refits the box.
            Impl_set_pos_freedraw_temp1(kov_free_draw, sd_view_for_free_draw, 0, 0, minX_sd_1, minY_sd_1);

            m_curr_start_x_freedraw = minX_sd_1;
            m_curr_start_y_freedraw = minY_sd_1;
            m_curr_kodFreeDraw = kod_free_draw;
            m_curr_kovFreeDraw = kov_free_draw;
            m_curr_freeDrawView = sd_view_for_free_draw;

            //endregion ----- Set_pos_freedraw_temp1 -----

        }

        /**
         * Each overload in this chain fills in one more argument: first the current zoom factor,
         * then the default SD-to-NB length rate from UI_Global.
         */
        private void Impl_set_pos_freedraw_temp1(KarteSheet.KovFreeDraw p_kov_free_draw, SD_FreeDrawView p_sd_view_for_free_draw, int minX_sd_1, int minY_sd_1, int rect_sd_width, int rect_sd_height)
        {
            Impl_set_pos_freedraw_temp1(p_kov_free_draw, p_sd_view_for_free_draw, minX_sd_1, minY_sd_1, rect_sd_width, rect_sd_height, Get_zoom_factor());
        }
        private static void Impl_set_pos_freedraw_temp1(KarteSheet.KovFreeDraw p_kov_free_draw, SD_FreeDrawView p_sd_view_for_free_draw, int minX_sd_1, int minY_sd_1, int rect_sd_width, int rect_sd_height, float zoom_factor){
            Impl_set_pos_freedraw_temp1(p_kov_free_draw, p_sd_view_for_free_draw, minX_sd_1, minY_sd_1, rect_sd_width, rect_sd_height, zoom_factor, Get_default_rate__sd_len_to_nb_len());
        }

        /**
         * Writes one box to three places. The Kov and the view's NB fields get the rectangle
         * converted to NB units, while the view's SD fields and its layout margins and size keep
         * the SD values. The converted values are read back from the same Rect after the
         * conversion call, and that call's boolean result is ignored.
         */
        private static void Impl_set_pos_freedraw_temp1(KarteSheet.KovFreeDraw p_kov_free_draw, SD_FreeDrawView p_sd_view_for_free_draw, int minX_sd_1, int minY_sd_1, int rect_sd_width, int rect_sd_height, float zoom_factor, float rate__sd_len_to_nb_len) {
            {
                Rect rect_sd_new = new Rect(minX_sd_1, minY_sd_1, minX_sd_1 + rect_sd_width, minY_sd_1 + rect_sd_height);

                // sd 矩形轉換成 nb 矩形
                Convert_sd_rect_to_nb_rect__1(rect_sd_new, zoom_factor, rate__sd_len_to_nb_len);

                int tag_left_nb = rect_sd_new.left;
                int tag_top_nb = rect_sd_new.top;
                int tag_nb_width = rect_sd_new.width();
                int tag_nb_height = rect_sd_new.height();

                int kov_left_nb_or_sd = tag_left_nb;
                int kov_top_nb_or_sd = tag_top_nb;
                int kov_width_nb_or_sd = tag_nb_width;
                int kov_height_nb_or_sd = tag_nb_height;

                p_kov_free_draw.SetLeft(kov_left_nb_or_sd);
                p_kov_free_draw.SetTop(kov_top_nb_or_sd);
                p_kov_free_draw.SetWidth(kov_width_nb_or_sd);
                p_kov_free_draw.SetHeight(kov_height_nb_or_sd);


                // Set_initial_pos_size receives the same NB box as the four setters above.
                p_kov_free_draw.Set_initial_pos_size(kov_left_nb_or_sd, kov_top_nb_or_sd, kov_width_nb_or_sd, kov_height_nb_or_sd);


                {
                    p_sd_view_for_free_draw.SetLeft_NB(kov_left_nb_or_sd);
                    p_sd_view_for_free_draw.SetTop_NB(kov_top_nb_or_sd);
                    p_sd_view_for_free_draw.SetWidth_NB(kov_width_nb_or_sd);
                    p_sd_view_for_free_draw.SetHeight_NB(kov_height_nb_or_sd);
                }
                {
                    p_sd_view_for_free_draw.SetLeft_SD(minX_sd_1);
                    p_sd_view_for_free_draw.SetTop_SD(minY_sd_1);
                    p_sd_view_for_free_draw.SetWidth_SD(rect_sd_width);
                    p_sd_view_for_free_draw.SetHeight_SD(rect_sd_height);
                }


                // Step2.5: 应用到 layout params
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) p_sd_view_for_free_draw.getLayoutParams();
                {
                    // The margins place the view inside its parent in SD pixels. The cast above
                    // needs the view to already hold RelativeLayout params, and both callers call
                    // addView before this.
                    lp.leftMargin = minX_sd_1;
                    lp.topMargin = minY_sd_1;
                    lp.width = rect_sd_width;
                    lp.height = rect_sd_height;
                }
                p_sd_view_for_free_draw.setLayoutParams(lp);

            }

        }

        private void Init_new_KovFreeDraw__by_pen_info_for_new_child_view(KarteSheet.KovFreeDraw kov_free_draw) {
            Init_new_KovFreeDraw__by_pen_info_for_new_child_view(m_comeh_view, kov_free_draw);
        }
        /**
         * A null Kov is ignored; the pen width and colour come from the comeh view, or from the
         * FreeDrawHelper.TempPenInfo defaults when it is null.
         */
        private static void Init_new_KovFreeDraw__by_pen_info_for_new_child_view(SD_ComehView p_comeh_view, KarteSheet.KovFreeDraw kov_free_draw) {
            if (kov_free_draw == null) {
                return;
            }

            int tmp_pen_width = Get_pen_width_for_new_child_view(p_comeh_view);
            int tmp_pen_color = Get_pen_color_for_new_child_view(p_comeh_view);

            kov_free_draw.SetPenWidth(tmp_pen_width);

            int dealed_color = tmp_pen_color;

            kov_free_draw.SetPenColor_rgb(dealed_color);
        }

        @Override
        public void End_Create_new_freedraw_by_sd(float in_f_tag_x, float in_f_tag_y) {
            // State is cleared whether or not part 1 returned early, so every End ends the current
            // stroke, and later scrolls do nothing until the next Create.
            End_Create_new_freedraw_by_sd__impl_part1();

            m_curr_start_x_freedraw = 0;
            m_curr_start_y_freedraw = 0;

            m_curr_kodFreeDraw = null;
            m_curr_kovFreeDraw = null;
            m_curr_freeDrawView = null;
        }

        /**
         * Refits the view to its points with the same bounding box, 4-pixel margin clamped at 0
         * and point shift as Approach_02, but with no UI offset. Returns without changes when no
         * stroke is current or the rect cannot be computed.
         */
        private void End_Create_new_freedraw_by_sd__impl_part1(){

            KarteSheet.KovFreeDraw kov_free_draw;
            if(m_curr_kovFreeDraw != null) {
                kov_free_draw = m_curr_kovFreeDraw;
            } else{
                return;
            }

            SD_FreeDrawView sd_view_for_free_draw;
            if(m_curr_freeDrawView != null) {
                sd_view_for_free_draw = m_curr_freeDrawView;
            } else{
                return;
            }

            // a) 取得涵蓋所有點的最小矩形
            Rect rect_sd = new Rect();
            boolean b_ret_get_rect = sd_view_for_free_draw.Get_min_rect_to_cover_list_pt_fts_sd(rect_sd);

            if(!b_ret_get_rect)
                return;

            int minX_sd_1 = rect_sd.left;
            int minY_sd_1 = rect_sd.top;
            int rect_sd_width = rect_sd.width();
            int rect_sd_height = rect_sd.height();

            // b)
            int margin = 2 + 2;

            // Example: points spanning x 30..90 give minX_sd_0 = 26 and a width of 60 + 8 = 68;
            // after the shift, the point at 30 sits at x 4 in the view.
            int minX_sd_0 = minX_sd_1 - margin;
            int minY_sd_0 = minY_sd_1 - margin;

            minX_sd_0 = Math.max(0, minX_sd_0);
            minY_sd_0 = Math.max(0, minY_sd_0);

            // c)
            int l_kov = minX_sd_0;
            int t_kov = minY_sd_0;

            int w_kov = rect_sd_width + 2 * margin;
            int h_kov = rect_sd_height + 2 * margin;


            //
            // d) call - Impl_set_pos_freedraw_temp1()
            //
            Impl_set_pos_freedraw_temp1(kov_free_draw, sd_view_for_free_draw, l_kov, t_kov, w_kov, h_kov);

            // e) off - list_pt_fts_sd
            sd_view_for_free_draw.Offset_points(-minX_sd_0, -minY_sd_0);

        }

        @Override
        public void OnScroll_fd_impl(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The icon moves only when the point was actually added; with gestures disabled or no
            // current view, it stays where it was.
            int curr_x = (int) e2.getX();
            int curr_y = (int) e2.getY();

            boolean b_ret = Continue_draw_freedraw(e1, e2, distanceX, distanceY);
            if (!b_ret) {
                return;
            }


            Move_curr_pen_icon_tv(curr_x, curr_y, true);
        }

        private boolean Continue_draw_freedraw(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Position is measured as the total offset from e1; distanceX and distanceY are not
            // used.
            float start_x = e1.getX();
            float start_y = e1.getY();

            float curr_x = e2.getX();
            float curr_y = e2.getY();

            // 以起始點為基準換算成 freedraw 內的坐標
            float x_4_draw_freedraw = curr_x - start_x + m_curr_start_x_freedraw;
            // Example: a stroke started at x 40, with e1.x at 150 and e2.x at 170, gives a point
            // at x 60.
            float y_4_draw_freedraw = curr_y - start_y + m_curr_start_y_freedraw;

            return Add_point_to_curr_freeDrawView(x_4_draw_freedraw, y_4_draw_freedraw);
        }

        private boolean Add_point_to_curr_freeDrawView(float in_f_tag_x, float in_f_tag_y) {
            // Returns false without touching the view when freedraw gestures are off on the comeh
            // view or no stroke is current.
            boolean b_enable_gesture_for_freedraw = Get_b_enable_gesture_for_freedraw();
            if (!b_enable_gesture_for_freedraw) {
                return false;
            }

            SD_FreeDrawView sd_view_for_free_draw = m_curr_freeDrawView;
            if(sd_view_for_free_draw == null)
                return false;

            float pad = 4;

            sd_view_for_free_draw.Add_point(in_f_tag_x, in_f_tag_y);
            sd_view_for_free_draw.invalidate();

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sd_view_for_free_draw.getLayoutParams();
            int curr_width = lp.width;
            int curr_height = lp.height;

            // Width and height only grow, so the box always reaches at least 4 pixels past every
            // point; this works because Create placed the view at 0,0. Example: width 100 and x
            // 120.7 give max(100, (int) 124.7) = 124.
            lp.width = Math.max(curr_width, (int) (in_f_tag_x + pad));
            lp.height = Math.max(curr_height, (int) (in_f_tag_y + pad));

            sd_view_for_free_draw.setLayoutParams(lp);

            return true;
        }

        private static float Get_default_rate__sd_len_to_nb_len(){
            return UI_Global.m_f_default_rate_sdv_width_to_kov_width;
        }

        private float Get_zoom_factor() {
            return Get_zoom_factor(m_comeh_view);
        }

        /**
         * A null comeh view gives a factor of 1, which leaves lengths unscaled.
         */
        public static float Get_zoom_factor(SD_ComehView p_comeh_view) {
            if (p_comeh_view == null) {
                return 1;
            } else {
                return p_comeh_view.GetZoomFactor();
            }
        }

        private static float Convert_sd_len_to_nb_len__1(float in_len_sd, float zoom_factor, float rate__sd_len_to_nb_len) {
            return SD_FreeDrawView.Convert_sd_len_to_nb_len__1(in_len_sd, zoom_factor, rate__sd_len_to_nb_len);
        }
        private float Convert_sd_len_to_nb_len__1(float in_len_sd) {
            return Convert_sd_len_to_nb_len__1(in_len_sd, Get_zoom_factor(), Get_default_rate__sd_len_to_nb_len());
        }

        private static boolean Convert_sd_rect_to_nb_rect__1(Rect p_rect, float zoom_factor, float rate__sd_len_to_nb_len) {
            return SD_FreeDrawView.Convert_sd_rect_to_nb_rect__1(p_rect, zoom_factor, rate__sd_len_to_nb_len);
        }

        private int Get_pen_width_for_new_child_view() {
            return Get_pen_width_for_new_child_view(m_comeh_view);
        }
        /**
         * The default from FreeDrawHelper.TempPenInfo is returned only when the comeh view is
         * null.
         */
        public static int Get_pen_width_for_new_child_view(SD_ComehView p_comeh_view) {
            final int default_pen_width = FreeDrawHelper.TempPenInfo.Get_default_pen_width();

            if (p_comeh_view == null) {
                return default_pen_width;
            } else {
                return p_comeh_view.Get_pen_width_for_new_child_view();
            }
        }

        private int Get_pen_color_for_new_child_view() {
            return Get_pen_color_for_new_child_view(m_comeh_view);
        }
        public static int Get_pen_color_for_new_child_view(SD_ComehView p_comeh_view) {
            final int default_pen_color = FreeDrawHelper.TempPenInfo.Get_default_pen_color();

            if (p_comeh_view == null) {
                return default_pen_color;
            } else {
                return p_comeh_view.Get_pen_color_for_new_child_view();
            }
        }

        /**
         * Draws nothing; in this approach the stroke is visible through the live SD_FreeDrawView,
         * which Add_point_to_curr_freeDrawView invalidates after each point.
         */
        @Override
        public void Draw_current_freedraw_line(Canvas canvas) {

        }

        /**
         * False when there is no comeh view, which blocks every point addition in this approach.
         */
        private boolean Get_b_enable_gesture_for_freedraw() {
            if (m_comeh_view == null) {
                return false;
            }
            return m_comeh_view.Get_b_enable_gesture_for_freedraw();
        }

        private void Move_curr_pen_icon_tv(int curr_x, int curr_y, boolean visible) {
            Move_curr_pen_icon_tv(m_comeh_view, curr_x, curr_y, visible);
        }
        /**
         * Does nothing for a null view; otherwise position and visibility are passed through
         * unchanged.
         */
        public static void Move_curr_pen_icon_tv(SD_ComehView p_comeh_view, int curr_x, int curr_y, boolean visible) {
            if(p_comeh_view == null){
                return;
            }

            p_comeh_view.Move_curr_pen_icon_tv(curr_x, curr_y, visible);

        }
    }

}
