/*
 * Positions the children of SD-style container views across Android's two passes. Measuring sizes
 * the container from the union of its children's SD rectangles, and layout places each child at
 * its stored SD left and top. Children that separate (every SD child of a closely packed
 * container, or any view for which SDV_Helper.Is_auto_separate_when_overlap_in_template_mode is
 * true) are sorted by SD top and pushed below any earlier one they overlap horizontally; the rest
 * keep their stored positions. SDV_Layout_Helper_04 runs both passes for a plain ViewGroup from
 * its arguments, while SDV_Layout_Helper_01 and _02 wrap one SD_ComehView and keep per-instance
 * scratch state that is reused across passes. When SDV_Layout_Helper_03 reports that IMonshinView
 * children should be relaid, those children are stacked or collapsed separately and left out of
 * the ordinary placement. Measuring must come before layout, since layout reads each child's
 * measured size.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Groups four static nested helpers; the outer class itself declares no fields or methods.
 */
public class SDV_Layout_Helper {

    //////// --------    （04）
    public static class SDV_Layout_Helper_04
    {
        // 回傳 ArrayList：_[0] Boolean success, [1] Integer dimension_w, [2] Integer dimension_h
        public static List<Object> G_sdViewParent_onMeasure(
                ViewGroup view_parent_of_sdview,
                int widthMeasureSpec,
                int heightMeasureSpec,
                int width_mem,
                int height_mem,
                boolean cbCloselyPacked,
                int nHeightExtra_05
        )
        {
            // Returns null instead of a list when the parent is null or width_mem is 0, so a
            // caller must check for null before reading entries; otherwise the list is always
            // [Boolean true, Integer width, Integer height].
            if (view_parent_of_sdview == null) return null;
            List<Object> ret_lst = new ArrayList<Object>();

            // With width_mem 0 the method returns before measuring any child, so children keep
            // whatever measured size they had before.
            if (width_mem == 0) return null;

            // 0. 對各個 child_view 呼叫 measure
            int count = view_parent_of_sdview.getChildCount();
            // Each child is measured with padding 0 against the parent's specs, and
            // getChildMeasureSpec turns the child's MATCH_PARENT, WRAP_CONTENT or fixed size into
            // its spec; the measured sizes read below depend on this loop running first.
            for (int i = 0; i < count; i++) {
                View child = view_parent_of_sdview.getChildAt(i);
                // Every child must carry MarginLayoutParams or a subclass of it; any other
                // LayoutParams makes this cast throw ClassCastException.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                child.measure(
                        ViewGroup.getChildMeasureSpec(widthMeasureSpec, 0, layoutParams.width),
                        ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0, layoutParams.height));
            }

            // 1. 把 child 的 SD 矩形分成 Separate 與 NotSeparate
            Rect rectSeparate = new Rect(0, 0, width_mem, height_mem);
            // Separating rectangles are handed to UnionAllRectNoOverlap together with the base
            // rectangle (0, 0, width_mem, height_mem); non-separating ones are only added
            // afterwards with Rect.union.
            List<Rect> lstRectSeparate = new LinkedList<Rect>();
            List<Rect> lstRectNotSeparate = new LinkedList<Rect>();
            int countChild = view_parent_of_sdview.getChildCount();
            for (int i = 0; i < countChild; i++) {
                View child = view_parent_of_sdview.getChildAt(i);
                // The rectangle is in SD coordinates, built from SD left and top plus measured
                // size; e.g. left 10, top 20 and a 100 x 50 measurement give (10, 20, 110, 70).
                Rect rectCollect = new Rect(); // 代表 SD_Left, SD_Top, SD_Right, SD_Bottom
                // Children that are not SD_View add no rectangle to either list and so do not
                // affect the computed size.
                if (child instanceof SD_View)
                {
                    if (child instanceof SD_View)
                    {
                        int left_int = ((SD_View) child).GetLeft_SD();
                        int top_int = ((SD_View) child).GetTop_SD();
                        rectCollect.set(left_int, top_int, left_int + child.getMeasuredWidth(), top_int + child.getMeasuredHeight());
                    }
                    // A closely packed parent puts every SD child in the separating list;
                    // otherwise only children flagged for auto-separation go there and the rest
                    // are non-separating.
                    if (cbCloselyPacked) {
                        lstRectSeparate.add(rectCollect);
                    } else if (SDV_Helper.Is_auto_separate_when_overlap_in_template_mode(child))
                    {
                        lstRectSeparate.add(rectCollect);
                    } else {
                        if (child instanceof SD_View) {
                            lstRectNotSeparate.add(rectCollect);
                        }
                    }
                }
            }

            // 2. 算包含全部矩形的大小
            Rect recLayout = UI_Global.Utilities.UnionAllRectNoOverlap(rectSeparate, lstRectSeparate);
            // Rect.union grows recLayout in place to cover each non-separating rectangle; an empty
            // rectangle leaves it unchanged.
            for (int i = 0, size = lstRectNotSeparate.size(); i < size; i++)
            {
                recLayout.union(lstRectNotSeparate.get(i));
            }

            // 3. 算回傳值
            Boolean success_o = true;
            // Width is the union's width, and height adds nHeightExtra_05; e.g. a union 720 wide
            // and 1200 high with an extra of 80 yields 720 and 1280.
            Integer dimension_w_o = recLayout.width();
            Integer dimension_h_o = recLayout.height() + nHeightExtra_05;
            ret_lst.add(success_o); // 0
            ret_lst.add(dimension_w_o); // 1
            ret_lst.add(dimension_h_o); // 2

            return ret_lst;
        }

        /**
         * Places the children of a plain ViewGroup using measured sizes, so it must follow a
         * measure of those children; positions come from each child's SD coordinates relative to
         * the parent, not from left_main or top_main.
         */
        public static void G_sdViewParent_onLayout(
                ViewGroup view_parent_of_sdview,
                boolean changed, int left_main, int top_main, int right_main, int bottom_main,
                boolean bFollowNbPosition,
                boolean cbCloselyPacked,
                int nTopMin
        )
        {
            // When the parent is null or bFollowNbPosition is set, no child receives a layout call
            // from this method.
            if (view_parent_of_sdview == null) return;
            if (bFollowNbPosition) return;

            List<View> lst_view_av = new LinkedList<View>();
            List<View> lst_view_nav_2 = new LinkedList<View>();
            int count_child_view = view_parent_of_sdview.getChildCount();

            // 讓所有 SD_View 的 top 至少是 nTopMin
            if (nTopMin > 0)
            {
                // Raises the stored SD top of each SD_View that lies above nTopMin, and the change
                // persists: with nTopMin 40, a child at top 10 moves to 40 for this and later
                // passes, while a child at 60 is untouched. An nTopMin of 0 or less skips this
                // step.
                for (int i = 0; i < count_child_view; i++) {
                    View vc = view_parent_of_sdview.getChildAt(i);
                    if (vc instanceof SD_View) {
                        SD_View sdv = (SD_View) vc;
                        if (nTopMin > sdv.GetTop_SD()) {
                            sdv.SetTop_SD(nTopMin);
                        }
                    }
                }
            }

            // Only SD_View children are placed by this method; the first list is sorted and pushed
            // apart, the second keeps stored positions exactly.
            for (int i = 0; i < count_child_view; i++) {
                View vc = view_parent_of_sdview.getChildAt(i);
                if (vc instanceof SD_View)
                {
                    if (cbCloselyPacked) {
                        lst_view_av.add(vc);
                    } else if (SDV_Helper.Is_auto_separate_when_overlap_in_template_mode(vc)) {
                        lst_view_av.add(vc);
                    } else {
                        lst_view_nav_2.add(vc);
                    }
                }
            }

            // 依 top 排序
            int count_av = lst_view_av.size();
            // Exchange sort by ascending SD top; afterwards index 0 holds the smallest top, while
            // views with equal tops may end up in either order.
            for (int i = 0; i < count_av; i++) {
                for (int j = i + 1; j < count_av; j++) {
                    View v1 = lst_view_av.get(i);
                    View v2 = lst_view_av.get(j);
                    SD_View sdv1 = (SD_View) v1;
                    SD_View sdv2 = (SD_View) v2;
                    if (sdv1.GetTop_SD() > sdv2.GetTop_SD()) {
                        lst_view_av.set(i, v2);
                        lst_view_av.set(j, v1);
                    }
                }
            }

            if (count_av > 0)
            {
                // The topmost separating view is placed at its stored SD position and is never
                // pushed; only views after it can move down.
                View vc_first = lst_view_av.get(0);
                SD_View sdv_first = (SD_View) vc_first;
                int left_first = sdv_first.GetLeft_SD();
                int top_first = sdv_first.GetTop_SD();
                vc_first.layout(left_first, top_first, left_first + vc_first.getMeasuredWidth(), top_first + vc_first.getMeasuredHeight());

                // 與前面的 view 在水平方向重疊時，往下推到前面 view 的底部
                for (int i = 1; i < count_av; i++) {
                    // View i is compared with every earlier view, whose top may already have been
                    // pushed, so shifts cascade down the sorted order. Example: A at left 0, top
                    // 0, 200 x 100 and B at left 100, top 50, width 200 overlap horizontally, and
                    // A's bottom 100 lies below B's top 50, so B's SD top becomes 100.
                    for (int iu = 0; iu < i; iu++) {
                        View vc = lst_view_av.get(iu);
                        View vnc = lst_view_av.get(i);
                        SD_View sdvc = ((SD_View) vc);
                        SD_View sdvnc = ((SD_View) vnc);
                        int c_left_l = sdvc.GetLeft_SD();
                        int nc_left_l = sdvnc.GetLeft_SD();
                        int c_top_ply = sdvc.GetTop_SD();
                        int nc_top_ply = sdvnc.GetTop_SD();
                        int c_sd_w1 = vc.getMeasuredWidth();
                        int nc_sd_w2 = vnc.getMeasuredWidth();
                        int c_sd_h2 = vc.getMeasuredHeight();
                        vnc.getMeasuredHeight();
                        int c_bottom_ply = c_top_ply + c_sd_h2;
                        boolean b_xyOverlap_ok = false;
                        // True when an edge of either view lies strictly inside the other's
                        // horizontal span, or both share the same left and width; views that only
                        // touch, such as spans 0..100 and 100..200, count as not overlapping.
                        // Vertical overlap is checked separately below.
                        if (
                                (c_left_l > nc_left_l && c_left_l < (nc_left_l + nc_sd_w2))
                                        ||
                                        ((c_left_l + c_sd_w1) > nc_left_l && (c_left_l + c_sd_w1) < (nc_left_l + nc_sd_w2))
                                        ||
                                        (nc_left_l > c_left_l && nc_left_l < (c_left_l + c_sd_w1))
                                        ||
                                        ((nc_left_l + nc_sd_w2) > c_left_l && (nc_left_l + nc_sd_w2) < (c_left_l + c_sd_w1))
                                        ||
                                        (c_left_l == nc_left_l && c_sd_w1 == nc_sd_w2)
                                )
                        {
                            b_xyOverlap_ok = true;
                        }
                        // Only pushes down, never up, and only when the earlier view's bottom lies
                        // below this view's top; SetTop_SD stores the new top in the view, so the
                        // shift persists after this pass.
                        if (c_bottom_ply > nc_top_ply && b_xyOverlap_ok)
                        {
                            sdvnc.SetTop_SD(c_bottom_ply);
                        }
                    }
                }

                // Placement of the remaining separating views waits until every push is final, so
                // each uses its updated SD top.
                for (int i = 1; i < count_av; i++) {
                    View vc = lst_view_av.get(i);
                    SD_View sdv = (SD_View) vc;
                    int left_l = sdv.GetLeft_SD();
                    int top_ply = sdv.GetTop_SD();
                    vc.layout(left_l, top_ply, left_l + vc.getMeasuredWidth(), top_ply + vc.getMeasuredHeight());
                }
            }

            // lst_view_nav_2
            int count_nav = lst_view_nav_2.size();
            // Non-separating SD views are placed at their stored SD left and top with measured
            // size and no overlap check; the nTopMin raise above still applied to them.
            for (int i = 0; i < count_nav; i++) {
                View vc = lst_view_nav_2.get(i);
                SD_View sdv = (SD_View) vc;
                int left_l = sdv.GetLeft_SD();
                int top_ply = sdv.GetTop_SD();
                vc.layout(left_l, top_ply, left_l + vc.getMeasuredWidth(), top_ply + vc.getMeasuredHeight());
            }
        }
    }

    //////// --------    （03）
    public static class SDV_Layout_Helper_03
    {
        /**
         * True only when both the global template-mode flag and the argument are true; the global
         * flag is checked first, and a false there returns false whatever the argument. Both the
         * measure and layout state holders decide through this method.
         */
        private static boolean Should_relayout_for_monshin(boolean bInclude_Kovmonshin_under_this) {
            boolean bDoRlyt = false;
            //
            // 第 01 道防線－開始
            bDoRlyt = UI_Global.m_b_relayout_monshin_view_if_it_is_child_view_of_comeh_view__template_mode;
            if (bDoRlyt == false) return bDoRlyt;
            // 第 01 道防線－結束

            // 第 02 道防線－開始
            bDoRlyt = bInclude_Kovmonshin_under_this;
            if (bDoRlyt == false) return bDoRlyt;
            // 第 02 道防線－結束

            //
            return bDoRlyt;
        }

    }

    //////// --------    （02）
    public static class SDV_Layout_Helper_02
    {
        //////// --------  自己 專屬類別
        public static class Layout_obj__sdv_comeh
        {
            //////// --------  自己 成員變數
            private Layout__mem_var m_mem_var = null;

            //////// --------  自己 根本建構子
            public Layout_obj__sdv_comeh(SD_ComehView sdv_comeh) {
                // Each instance is bound to one SD_ComehView at construction; the lazily created
                // Layout__mem_var keeps that view and the scratch lists reused by every later
                // OnLayout__sdv_comeh call on this object.
                Init_mem_var(Get_mem_var(), sdv_comeh);
            }

            //
            private Layout__mem_var Get_mem_var() {
                // Creates the state holder on first use, so m_mem_var is never null once this
                // returns.
                if (m_mem_var == null) {
                    m_mem_var = new Layout__mem_var();
                }
                return m_mem_var;
            }

            //
            private void Init_mem_var(Layout__mem_var mem_var, SD_ComehView sdv_comeh)
            {
                mem_var.m_sdv_comeh = sdv_comeh;
            }

            //////// --------  自己 公開函式
            public void OnLayout__sdv_comeh(
                    boolean changed, int left_main, int top_main, int right_main, int bottom_main,
                    Context context,
                    Layout__ret ret
                )
            {
                // The result goes back only through ret; both branches end in case_normal, which
                // always writes ret's m_b_call_super_class, so the flag is set by the end of every
                // call.
                OnLayout__sdv_comeh__impl(
                        changed, left_main, top_main, right_main, bottom_main, context, ret
                        );
            }
            //////// --------  自己 函式（依狀況呼叫）
            private void OnLayout__sdv_comeh__impl(boolean changed, int left_main, int top_main, int right_main, int bottom_main,
                                      Context context, Layout__ret ret)
            {
                // Re-evaluated on every call from the global flag and the comeh view's current
                // Include_kovmonshin_under_this value rather than cached in mem_var.
                boolean b_i_should_do_relayout = Get_mem_var().Should_relayout_for_monshin();

                if (b_i_should_do_relayout)
                {
                    // Order matters: IMonshinView children are placed first, then case_normal
                    // places the rest, and case_normal skips IMonshinView children under this same
                    // condition, so no child is laid out twice.
                    OnLayout__sdv_comeh__impl__case_monshin(
                            changed, left_main, top_main, right_main, bottom_main, context, ret
                    );
                }
                else
                {
                    OnLayout__sdv_comeh__impl__case_normal(
                            changed, left_main, top_main, right_main, bottom_main, context, ret
                    );
                }
            }

            //////// --------  自己 函式（依狀況呼叫）
            private void OnLayout__sdv_comeh__impl__case_monshin(boolean changed, int left_main, int top_main, int right_main, int bottom_main,
                                                    Context context, Layout__ret ret
            ) {
                // 先排 child_imv
                OnLayout__sdv_comeh__impl__case_monshin__core(
                        changed, left_main, top_main, right_main, bottom_main, context, ret
                );
                // 再排其他 child_view
                OnLayout__sdv_comeh__impl__case_normal(
                        changed, left_main, top_main, right_main, bottom_main, context, ret
                );
            }

            //
            private void OnLayout__sdv_comeh__impl__case_monshin__core(boolean changed, int left_main, int top_main, int right_main, int bottom_main,
                                                    Context context, Layout__ret ret
            ) {
                // The global show-only-last flag chooses between stacking every IMonshinView child
                // and showing only the last one.
                if (UI_Global.m_b_show_only_last_monshin__relayout_monshin_view__template_mode)
                {
                    OnLayout__sdv_comeh__impl__case_monshin__core_02(
                            changed, left_main, top_main, right_main, bottom_main, context, ret
                    );
                }
                else
                {
                    OnLayout__sdv_comeh__impl__case_monshin__core_01(
                            changed, left_main, top_main, right_main, bottom_main, context, ret
                    );
                }
            }

            //////// --------  自己 函式（「核心」）：_child_imv 由上往下依序排列
            private void OnLayout__sdv_comeh__impl__case_monshin__core_01(boolean changed, int left_main, int top_main, int right_main, int bottom_main,
                                                             Context context, Layout__ret ret
            ) {
                SD_ComehView sdv_comeh = Get_mem_var().m_sdv_comeh;

                // IMonshinView children start at x 0 and y 0 of the comeh view regardless of
                // left_main and top_main, and span the full screen width instead of their measured
                // width.
                int top_ary = 0 + 0;
                int left_l = top_ary + 0;
                int right_r = left_l + UI_Global.GetScreenWidth(context);
                int top_new, bottom_new;
                //
                int count = sdv_comeh.getChildCount();
                // Stacks each IMonshinView child directly under the previous one by measured
                // height; e.g. heights 300 and 200 give vertical bounds 0..300 and 300..500. Other
                // children are skipped here.
                for (int i = 0; i < count; i++) {
                    View vc = sdv_comeh.getChildAt(i);
                    if (vc instanceof Temp_inf.IMonshinView) {
                        Temp_inf.IMonshinView imvc = (Temp_inf.IMonshinView) vc;
                        int width = vc.getMeasuredWidth();
                        int height = vc.getMeasuredHeight();
                        top_new = top_ary;
                        bottom_new = top_new + height;
                        vc.layout(left_l + 0, top_new, right_r + 0, bottom_new);
                        //
                        top_ary = bottom_new;
                    }
                }
            }

            //////// --------  自己 函式（「核心」）：_只顯示最後一個 child_imv
            private void OnLayout__sdv_comeh__impl__case_monshin__core_02(boolean changed, int left_main, int top_main, int right_main, int bottom_main,
                                                             Context context, Layout__ret ret
            ) {
                SD_ComehView sdv_comeh = Get_mem_var().m_sdv_comeh;

                int top_ary = 0 + 0;
                int left_l = top_ary + 0;
                int right_r = left_l + UI_Global.GetScreenWidth(context);
                int top_new, bottom_new;
                //
                List<Temp_inf.IMonshinView> lst_imv = new ArrayList<Temp_inf.IMonshinView>();
                // Collects this view's IMonshinView children, in child order, into a new local
                // list.
                Get_list_child_imv_of_sdv_comeh(lst_imv, sdv_comeh);
                int size = lst_imv.size();
                // With no IMonshinView child there is nothing to lay out here.
                if (size == 0) return;
                int size_m1 = size - 1;
                // Every IMonshinView child except the last gets bounds (0, 0, 0, 0), so it takes
                // zero width and height.
                for (int i = 0; i < size_m1; i++) {
                    Temp_inf.IMonshinView moncav = lst_imv.get(i);
                    View mov = moncav.Get_view_instance();
                    mov.layout(0, 0, 0, 0);
                }
                // The last child is placed at the top with full screen width and its measured
                // height; e.g. height 400 on a 1080-wide screen gives (0, 0, 1080, 400).
                Temp_inf.IMonshinView moncav = lst_imv.get(size_m1);
                View mov = moncav.Get_view_instance();
                int width = mov.getMeasuredWidth();
                int height = mov.getMeasuredHeight();
                top_new = top_ary;
                bottom_new = top_new + height;
                mov.layout(0 + 0, top_new, right_r + 0, bottom_new);
            }

            //////// --------  自己 公開函式（「提取」 lst && sdv_comeh）
            public static boolean Get_list_child_imv_of_sdv_comeh(List<Temp_inf.IMonshinView> lst, SD_ComehView sdv_comeh)
            {
                // Appends to lst without clearing it, so callers that want only this view's
                // children must pass an empty list; returns false only when sdv_comeh is null,
                // leaving lst unchanged.
                if (sdv_comeh == null) return false;

                int countChild = sdv_comeh.getChildCount();
                for (int i = 0; i < countChild; i++) {
                    View child = sdv_comeh.getChildAt(i);
                    if (child instanceof Temp_inf.IMonshinView) {
                        Temp_inf.IMonshinView imv = (Temp_inf.IMonshinView) child;
                        lst.add(imv);
                    }
                }
                return true;
            }

            //////// --------  自己 函式（「核心」）
            private void OnLayout__sdv_comeh__impl__case_normal(boolean changed, int left_main, int top_main, int right_main, int bottom_main,
                                                   Context context, Layout__ret ret
            ) {
                // The follow-NB-position and closely-packed settings are read from the comeh view
                // on each pass through mem_var.
                Layout__mem_var mem_var = Get_mem_var();
                SD_ComehView sdv_comeh = mem_var.m_sdv_comeh;
                boolean b_follow_nb_position_of_view = mem_var.Get_bFollowNbPosition();
                boolean b_closely_packed_of_view = mem_var.IsCloselyPacked();

                // With follow-NB-position set, ret's m_b_call_super_class becomes true and no
                // child is placed here.
                if (b_follow_nb_position_of_view)
                {
                    ret.Set_prop(true);
                }
                else
                {
                    // All four scratch lists belong to mem_var and are cleared on fetch, so
                    // nothing from the previous pass remains; they are reused next pass and must
                    // not be kept beyond this call.
                    List<View> lst_view_av = mem_var.Get_temp_02_list_of_view_1(true);
                    List<View> lst_view_nav_2 = mem_var.Get_temp_02_list_of_view_2(true);
                    List<View> lst_view_nav_3 = mem_var.Get_temp_02_list_of_view_3(true);
                    List<View> lst_child_view_of_sdv_comeh = mem_var.Get_temp_02_list_child_view(true);
                    if (true)
                    {
                        // Gathers the children to place; when the monshin relayout condition
                        // holds, IMonshinView children are left out because the monshin branch has
                        // already placed them.
                        Get_list_target_child_view_of_sdv_comeh_for_OnLayout__case_normal(
                                lst_child_view_of_sdv_comeh
                        );
                        //
                        int count_child_view = lst_child_view_of_sdv_comeh.size();
                        // Three destinations: lst_view_av is sorted and pushed apart,
                        // lst_view_nav_2 keeps stored SD positions, and lst_view_nav_3 holds
                        // non-SD views placed from RelativeLayout margins.
                        for (int i_child_view = 0; i_child_view < count_child_view; i_child_view++) {
                            View vc = lst_child_view_of_sdv_comeh.get(i_child_view);
                            //
                            if (b_closely_packed_of_view)
                            {
                                // Closely packed: every SD_View separates, and any other child
                                // goes to the margin-placed list.
                                if (vc instanceof SD_View) {
                                    lst_view_av.add(vc);
                                } else lst_view_nav_3.add(vc);
                            }
                            else
                            {
                                // Not closely packed: the auto-separate check comes first, then
                                // remaining SD_Views keep their stored positions, and everything
                                // else is margin-placed.
                                if (SDV_Helper.Is_auto_separate_when_overlap_in_template_mode(vc))
                                {
                                    lst_view_av.add(vc);
                                } else if (vc instanceof SD_View) {
                                    lst_view_nav_2.add(vc);
                                } else {
                                    lst_view_nav_3.add(vc);
                                }
                            }
                        }
                    }

                    // 依 top 排序
                    int count_av = lst_view_av.size();
                    // Same exchange sort by SD top as in SDV_Layout_Helper_04, with the outer loop
                    // stopping one early because the last element has no later partner; with 0 or
                    // 1 views neither loop runs.
                    for (int i = 0, size_m1 = count_av - 1; i < size_m1; i++) {
                        int j = i + 1;
                        //
                        for (int size = count_av; j < size; j++) {
                            View v1 = lst_view_av.get(i);
                            View v2 = lst_view_av.get(j);
                            SD_View sdv1 = (SD_View) v1;
                            SD_View sdv2 = (SD_View) v2;
                            if (sdv1.GetTop_SD() > sdv2.GetTop_SD()) {
                                lst_view_av.set(i, v2);
                                lst_view_av.set(j, v1);
                            }
                        }
                    }

                    if (count_av > 0)
                    {
                        // The topmost separating view is placed at its stored SD position and
                        // never moves.
                        View vc_first = lst_view_av.get(0);
                        SD_View sdv_first = (SD_View) vc_first;
                        int left_first = sdv_first.GetLeft_SD();
                        int top_first = sdv_first.GetTop_SD();
                        int sd_w_first = vc_first.getMeasuredWidth();
                        int sd_h_first = vc_first.getMeasuredHeight();
                        vc_first.layout(left_first, top_first, left_first + sd_w_first, top_first + sd_h_first);

                        // 與前面的 view 在水平方向重疊時，往下推到前面 view 的底部
                        for (int i = 1; i < count_av; i++) {
                            // Same cascading push-down as in SDV_Layout_Helper_04: each view is
                            // checked against all earlier ones, and an earlier view that overlaps
                            // horizontally and ends below this view's top moves this view's SD top
                            // to that bottom.
                            for (int iu = 0; iu < i; iu++) {
                                View vc = lst_view_av.get(iu);
                                View vnc = lst_view_av.get(i);
                                SD_View sdvc = ((SD_View) vc);
                                SD_View sdvnc = ((SD_View) vnc);
                                int c_left_l = sdvc.GetLeft_SD();
                                int nc_left_l = sdvnc.GetLeft_SD();
                                int c_top_ply = sdvc.GetTop_SD();
                                int nc_top_ply = sdvnc.GetTop_SD();
                                int c_sd_w1 = vc.getMeasuredWidth();
                                int nc_sd_w2 = vnc.getMeasuredWidth();
                                int c_sd_h2 = vc.getMeasuredHeight();
                                vnc.getMeasuredHeight();
                                int c_bottom_ply = c_top_ply + c_sd_h2;
                                boolean b_xyOverlap_ok = false;
                                // Same horizontal overlap test as in SDV_Layout_Helper_04: an edge
                                // strictly inside the other span, or identical left and width;
                                // touching edges do not count.
                                if (
                                        (c_left_l > nc_left_l && c_left_l < (nc_left_l + nc_sd_w2))
                                                ||
                                                ((c_left_l + c_sd_w1) > nc_left_l && (c_left_l + c_sd_w1) < (nc_left_l + nc_sd_w2))
                                                ||
                                                (nc_left_l > c_left_l && nc_left_l < (c_left_l + c_sd_w1))
                                                ||
                                                ((nc_left_l + nc_sd_w2) > c_left_l && (nc_left_l + nc_sd_w2) < (c_left_l + c_sd_w1))
                                                ||
                                                (c_left_l == nc_left_l && c_sd_w1 == nc_sd_w2)
                                        )
                                {
                                    b_xyOverlap_ok = true;
                                }
                                if (c_bottom_ply > nc_top_ply && b_xyOverlap_ok)
                                {
                                    // The pushed top is written into the view, so the next layout
                                    // pass starts from the shifted position.
                                    sdvnc.SetTop_SD(c_bottom_ply);
                                }
                            }
                        }

                        ///////// layout here
                        for (int i = 1; i < count_av; i++) {
                            // Placement runs only after every push is done, so each view uses its
                            // final SD top; view 0 was placed before the loop.
                            View vc = lst_view_av.get(i);
                            SD_View sdv = (SD_View) vc;
                            int left_l = sdv.GetLeft_SD();
                            int top_ply = sdv.GetTop_SD();
                            int sd_w3 = vc.getMeasuredWidth();
                            int sd_h4 = vc.getMeasuredHeight();
                            int right_r = left_l + sd_w3;
                            int bottom_ply = top_ply + sd_h4;
                            vc.layout(left_l, top_ply, right_r, bottom_ply);
                        }
                    }

                    // lst_view_nav_2
                    if (true)
                    {
                        // Non-separating SD views are placed exactly at SD left and top with
                        // measured size, whether or not they overlap other children.
                        int count_nav_2 = lst_view_nav_2.size();
                        for (int i = 0; i < count_nav_2; i++) {
                            View vc = lst_view_nav_2.get(i);
                            SD_View sdv = (SD_View) vc;
                            int left_l = sdv.GetLeft_SD();
                            int top_ply = sdv.GetTop_SD();
                            int sd_w3 = vc.getMeasuredWidth();
                            int sd_h4 = vc.getMeasuredHeight();
                            //
                            int right_r = left_l + sd_w3;
                            int bottom_ply = top_ply + sd_h4;
                            vc.layout(left_l, top_ply, right_r, bottom_ply);
                        }
                    }

                    // lst_view_nav_3
                    if (true)
                    {
                        // Non-SD children are placed at their leftMargin and topMargin with
                        // measured size; a child whose params are not RelativeLayout.LayoutParams
                        // gets no layout call here.
                        int count_nav_3 = lst_view_nav_3.size();
                        for (int i = 0; i < count_nav_3; i++) {
                            View vc = lst_view_nav_3.get(i);
                            ViewGroup.LayoutParams lp = vc.getLayoutParams();
                            if (lp instanceof RelativeLayout.LayoutParams)
                            {
                                RelativeLayout.LayoutParams rLp = (RelativeLayout.LayoutParams) lp;
                                int left_l = rLp.leftMargin;
                                int top_ply = rLp.topMargin;
                                int sd_w3 = vc.getMeasuredWidth();
                                int sd_h4 = vc.getMeasuredHeight();
                                //
                                int right_r = left_l + sd_w3;
                                int bottom_ply = top_ply + sd_h4;
                                vc.layout(left_l, top_ply, right_r, bottom_ply);
                            }
                        }
                    }

                    // False records in ret that this code has placed the children itself.
                    ret.Set_prop(false);
                }
            }

            //////// --------  自己 函式（「提取」 lst && sdv_comeh)
            private boolean Get_list_target_child_view_of_sdv_comeh_for_OnLayout__case_normal(
                    List<View> lst_child_view_of_sdv_comeh
                    )
            {
                // Adds nothing and returns false when given null; otherwise appends, without
                // clearing, every child except IMonshinView ones when the relayout condition
                // holds, and returns true.
                if (null == lst_child_view_of_sdv_comeh) return false;

                Layout__mem_var mem_var = Get_mem_var();
                SD_ComehView sdv_comeh = mem_var.m_sdv_comeh;
                // Must match the condition used in OnLayout__sdv_comeh__impl, so children placed
                // by the monshin branch are excluded here and all others are included.
                boolean b_i_should_do_relayout = mem_var.Should_relayout_for_monshin();
                // 提取「目標 vc」：_要重新排 monshin 時，排除 child_imv
                int count_child_view = sdv_comeh.getChildCount();
                for (int i = 0; i < count_child_view; i++) {
                    View vc = sdv_comeh.getChildAt(i);
                    //
                    if (b_i_should_do_relayout && vc instanceof Temp_inf.IMonshinView) {
                        continue;
                    }
                    lst_child_view_of_sdv_comeh.add(vc);
                }

                //
                return true;
            }
        }

        //////////////////////////////////////////////////////////////////
        private static class Layout__mem_var
        {
            /**
             * The comeh view whose children are placed; set once by Init_mem_var and read by every
             * layout method.
             */
            private SD_ComehView m_sdv_comeh;
            /**
             * Scratch lists reused across layout passes: the gathered children and the three
             * classification lists of case_normal, each created on first fetch.
             */
            private List<View> m_temp_02_list_child_view;
            private List<View> m_temp_02_list_of_view_1;
            private List<View> m_temp_02_list_of_view_2;
            private List<View> m_temp_02_list_of_view_3;

            //////// --------  自己 封裝 sdv_comeh
            private boolean Get_bFollowNbPosition() { return m_sdv_comeh.Get_bFollowNbPosition(); }
            /**
             * These accessors read the comeh view's current setting on each call instead of
             * caching it.
             */
            private boolean IsCloselyPacked() { return m_sdv_comeh.IsCloselyPacked(); }
            private boolean Include_kovmonshin_under_sdv_comeh() { return m_sdv_comeh.Include_kovmonshin_under_this(); }
            //////// --------  自己 封裝  Should_relayout_for_monshin
            private boolean Should_relayout_for_monshin()
            {
                // Passes the comeh view's Include_kovmonshin_under_this value to
                // SDV_Layout_Helper_03, so measure and layout share one decision rule.
                boolean b_i_should_do_relayout = SDV_Layout_Helper_03.Should_relayout_for_monshin(Include_kovmonshin_under_sdv_comeh());
                return b_i_should_do_relayout;
            }
            //////// --------  自己 存取：_temp_02_list_of_view_1
            private List<View> Get_temp_02_list_of_view_1(boolean b_clear) {
                // Creates the list on the first call and returns the same object afterwards; with
                // b_clear true its earlier contents are dropped.
                List<View> new_lst = m_temp_02_list_of_view_1;
                if (null == new_lst) {
                    new_lst = m_temp_02_list_of_view_1 = new ArrayList<View>();
                }
                if (b_clear) {
                    new_lst.clear();
                }
                return new_lst;
            }

            //////////////////////////////////////////////////////////////////
            private List<View> Get_temp_02_list_of_view_2(boolean b_clear) {
                // Same create-once, clear-on-request pattern, for the list of SD views that keep
                // stored positions.
                List<View> new_lst = m_temp_02_list_of_view_2;
                if (null == new_lst) {
                    new_lst = m_temp_02_list_of_view_2 = new ArrayList<View>();
                }
                if (b_clear) {
                    new_lst.clear();
                }
                return new_lst;
            }

            //////////////////////////////////////////////////////////////////
            private List<View> Get_temp_02_list_of_view_3(boolean b_clear) {
                // Same pattern, for the list of non-SD views placed from margins.
                List<View> new_lst = m_temp_02_list_of_view_3;
                if (null == new_lst) {
                    new_lst = m_temp_02_list_of_view_3 = new ArrayList<View>();
                }
                if (b_clear) {
                    new_lst.clear();
                }
                return new_lst;
            }

            //////////////////////////////////////////////////////////////////
            private List<View> Get_temp_02_list_child_view(boolean b_clear) {
                // Same pattern, for the gathered children of the comeh view.
                List<View> new_lst = m_temp_02_list_child_view;
                if (null == new_lst) {
                    new_lst = m_temp_02_list_child_view = new ArrayList<View>();
                }
                if (b_clear) {
                    new_lst.clear();
                }
                return new_lst;
            }
        }

        /**
         * Carries the layout decision back to the caller through one flag, written by the layout
         * code via Set_prop.
         */
        public static class Layout__ret
        {
            /**
             * True when follow-NB-position is set and no child was placed here; false after
             * case_normal has placed the children.
             */
            public boolean m_b_call_super_class;

            //////// --------  自己 公開函式：_Reset
            public void Reset() {
                // Returns the flag to false; every OnLayout__sdv_comeh call overwrites it anyway.
                Set_b_call_super_class(false);
            }

            private void Set_b_call_super_class(boolean v) {
                m_b_call_super_class = v;
            }

            /**
             * Set_prop is private, yet the layout code can call it because all these nested
             * classes share one top-level class.
             */
            private void Set_prop(boolean v) {
                Set_b_call_super_class(v);
            }
        }

    }

    //////// --------    （01）
    public static class SDV_Layout_Helper_01
    {
        //////// --------  自己 專屬類別
        public static class Measure_obj__sdv_comeh
        {
            //////// --------  自己 成員變數
            private Measure__mem_var m_mem_var = null;

            //////// --------  自己 根本建構子
            public Measure_obj__sdv_comeh(SD_ComehView sdv_comeh) {
                // Bound to one SD_ComehView at construction; the lazily created Measure__mem_var
                // keeps that view, the scratch lists and the rectangle pool reused by every
                // OnMeasure__sdv_comeh call on this object.
                Init_mem_var(Get_mem_var(), sdv_comeh);
            }

            //////// --------  自己 存取 mem_var
            private Measure__mem_var Get_mem_var() {
                if (m_mem_var == null) {
                    m_mem_var = new Measure__mem_var();
                }
                return m_mem_var;
            }

            //////// --------  自己 初始化 mem_var
            private void Init_mem_var(Measure__mem_var mem_var, SD_ComehView sdv_comeh)
            {
                mem_var.m_sdv_comeh = sdv_comeh;
            }

            //////// --------  自己 公開函式
            public void OnMeasure__sdv_comeh(int widthMeasureSpec, int heightMeasureSpec, Context context, Measure__ret ret)
            {
                // Results return only through ret: either m_b_call_super_class true with
                // dimensions left as they were, or false with m_dimension_w and m_dimension_h set.
                OnMeasure__sdv_comeh__impl(
                        widthMeasureSpec, heightMeasureSpec, context, ret
                        );
            }
            //////// --------  自己 函式（依狀況呼叫）
            private void OnMeasure__sdv_comeh__impl(int widthMeasureSpec, int heightMeasureSpec, Context context, Measure__ret ret)
            {
                // Uses the same rule as the layout side, so measure and layout agree on whether
                // IMonshinView children are handled separately.
                boolean b_i_should_do_relayout = Get_mem_var().Should_relayout_for_monshin();

                if (b_i_should_do_relayout)
                {
                    OnMeasure__sdv_comeh__impl__case_monshin(
                            widthMeasureSpec, heightMeasureSpec, context, ret
                    );
                }
                else
                {
                    OnMeasure__sdv_comeh__impl__case_normal(
                            widthMeasureSpec, heightMeasureSpec, context, ret
                    );
                }
            }

            //////// --------  自己 函式（依狀況呼叫）
            private void OnMeasure__sdv_comeh__impl__case_monshin(int widthMeasureSpec, int heightMeasureSpec, Context context, Measure__ret ret)
            {
                OnMeasure__sdv_comeh__impl__case_monshin__core(
                        widthMeasureSpec, heightMeasureSpec, context, ret
                );
            }

            //////// --------  自己 函式（「核心」）
            private void OnMeasure__sdv_comeh__impl__case_monshin__core(int widthMeasureSpec, int heightMeasureSpec, Context context, Measure__ret ret)
            {
                Measure__mem_var mem_var = Get_mem_var();
                SD_ComehView sdv_comeh = mem_var.m_sdv_comeh;

                // In this case the size ignores the comeh view's stored SD size: width is the
                // screen width, and height comes from the IMonshinView children and the screen
                // height.
                int width_mem = UI_Global.GetScreenWidth(context);
                int height_mem = UI_Global.GetScreenHeight(context);

                // 0. 對各個 child_view 呼叫 measure
                Measure_child_view_of_sdv_comeh(widthMeasureSpec, heightMeasureSpec);

                // 1. 取得各個 child_imv
                List<Temp_inf.IMonshinView> lst_imv_4 = mem_var.Get_temp_01_list_imv(true /* b_clear */);
                // The list is cleared on fetch and then filled by SDV_Helper with this comeh
                // view's IMonshinView children; here the view comes first and the list second.
                SDV_Helper.SDV_list_child_view_Helper.Get_list_child_imv_of_sdv_comeh(sdv_comeh, lst_imv_4);
                // 2. 高度合計，並記下最後一個 child_imv 的高度
                int heightListMonshin = 0;
                int height_current_index = 0;
                int count_ltr_imv = lst_imv_4.size();
                // Sums every IMonshinView child's measured height and records the last one's.
                // Example: heights 300, 200 and 400 on a screen 1000 high give sum 900, last 400,
                // padding 600, total 1500; with no such child the total is the screen height.
                for (int i_imv = 0; i_imv < count_ltr_imv; i_imv++) {
                    Temp_inf.IMonshinView imv = lst_imv_4.get(i_imv);
                    View vImv = imv.Get_view_instance();
                    int width = vImv.getMeasuredWidth();
                    int height = vImv.getMeasuredHeight();
                    //
                    if (i_imv == (count_ltr_imv - 1)) {
                        height_current_index = height;
                    }
                    heightListMonshin += height;
                }
                // 最後一個 child_imv 之後留出可捲到螢幕頂端的空間
                int height_4 = heightListMonshin + Math.max(height_mem - height_current_index, 0);
                // The padding is clamped at 0 when the last child is taller than the screen, e.g.
                // a last child of 1200 on a 1000-high screen adds nothing.
                ret.Set_prop(false, width_mem, height_4);
            }

            //////// --------  自己 函式（「核心」）
            private void OnMeasure__sdv_comeh__impl__case_normal(int widthMeasureSpec, int heightMeasureSpec, Context context, Measure__ret ret)
            {
                // Normal measuring always goes through the auto-expand path.
                OnMeasure__sdv_comeh__impl__case_normal__auto_expand(widthMeasureSpec, heightMeasureSpec, context, ret);
            }

            //////// --------  自己 函式
            private void OnMeasure__sdv_comeh__impl__case_normal__auto_expand(int widthMeasureSpec, int heightMeasureSpec, Context context, Measure__ret ret)
            {
                Measure__mem_var mem_var = Get_mem_var();
                SD_ComehView sdv_comeh = mem_var.m_sdv_comeh;
                // Stored SD width and height of the comeh view; a width of 0 stops measuring
                // before any child is measured.
                int width_mem = mem_var.Get_width_sd();
                int height_mem = mem_var.Get_height_sd();
                boolean b_closely_packed_of_view = mem_var.IsCloselyPacked();

                if (width_mem == 0)
                {
                    // Only the flag is set here; m_dimension_w and m_dimension_h keep their
                    // previous values.
                    ret.Set_prop(true);
                    return;
                }

                // Children are measured before any rectangle is built, because the rectangles use
                // their measured sizes.
                Measure_child_view_of_sdv_comeh(widthMeasureSpec, heightMeasureSpec);
                Rect rect_buf_12 = mem_var.Get_temp_01_rectIncludeAll(true);
                // The base rectangle uses the comeh view's minimum measure width, not its SD
                // width, together with the SD height; e.g. minimum width 320 and SD height 600
                // start from (0, 0, 320, 600).
                rect_buf_12.set(0, 0, mem_var.Get_min_width_for_measure_layout(), height_mem);
                List<Rect> lstRect_Separate = mem_var.Get_temp_01_list_rect_1(true);
                List<Rect> lstRect_NotSeparate = mem_var.Get_temp_01_list_rect_2(true);
                List<Rect> lstRect_Other = mem_var.Get_temp_01_list_rect_3(true);
                // Must run before the per-child rectangle fetches, so that rectangles pooled in
                // earlier passes are handed out again instead of new ones being created.
                mem_var.Prepare_temp_01_list_buf_rect();
                int count = sdv_comeh.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = sdv_comeh.getChildAt(i);
                    // Each child gets a pooled rectangle cleared to (0, 0, 0, 0); a non-SD child
                    // keeps that empty rectangle.
                    Rect collect_rect_1 = mem_var.Get_temp_01_buf_rect_1(true);
                    boolean b_is_sdv = view instanceof SD_View;
                    if (b_is_sdv) {
                        int left_int = ((SD_View) view).GetLeft_SD();
                        int top_int = ((SD_View) view).GetTop_SD();
                        collect_rect_1.set(left_int, top_int, left_int + view.getMeasuredWidth(), top_int + view.getMeasuredHeight());
                    }
                    // Mirrors the layout classification: closely packed or auto-separating
                    // children go to the separating list, other SD_Views to the non-separating
                    // list, and the rest to lstRect_Other, which takes no part in the union below.
                    if (b_closely_packed_of_view) {
                        lstRect_Separate.add(collect_rect_1);
                    } else if (SDV_Helper.Is_auto_separate_when_overlap_in_template_mode(view)) {
                        lstRect_Separate.add(collect_rect_1);
                    } else if (b_is_sdv) {
                        lstRect_NotSeparate.add(collect_rect_1);
                    } else {
                        lstRect_Other.add(collect_rect_1);
                    }
                }
                // Separating rectangles are combined with the base rectangle by
                // UnionAllRectNoOverlap; non-separating ones are then added with Rect.union, where
                // an empty rectangle changes nothing.
                Rect recLayout = UI_Global.Utilities.UnionAllRectNoOverlap(rect_buf_12, lstRect_Separate);
                for (int i = 0, size = lstRect_NotSeparate.size(); i < size; i++) {
                    recLayout.union(lstRect_NotSeparate.get(i));
                }
                // Reports the union's width and height with the flag false; e.g. a union of (0, 0,
                // 720, 1350) reports 720 x 1350.
                ret.Set_prop(false, recLayout.width(), recLayout.height());
            }

            //////// --------  自己 函式
            private void OnMeasure__sdv_comeh__impl__case_normal__not_auto_expand(int widthMeasureSpec, int heightMeasureSpec, Context context, Measure__ret ret)
            {
                // Reports the stored SD size unchanged after measuring the children; with an SD
                // width of 0 only the flag is set and no child is measured.
                Measure__mem_var mem_var = Get_mem_var();
                int width_mem = mem_var.Get_width_sd();
                int height_mem = mem_var.Get_height_sd();
                if (width_mem == 0)
                {
                    ret.Set_prop(true);
                }
                else
                {
                    Measure_child_view_of_sdv_comeh(widthMeasureSpec, heightMeasureSpec);
                    ret.Set_prop(false, width_mem, height_mem);
                }
            }

            //////// --------  自己 對各個 child_view 呼叫 measure
            private void Measure_child_view_of_sdv_comeh(int widthMeasureSpec, int heightMeasureSpec)
            {
                // Measures every child with padding 0 against the comeh view's specs; each child
                // must carry MarginLayoutParams, or the cast throws ClassCastException.
                SD_ComehView sdv_comeh = Get_mem_var().m_sdv_comeh;
                int count = sdv_comeh.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = sdv_comeh.getChildAt(i);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    view.measure(
                            ViewGroup.getChildMeasureSpec(widthMeasureSpec, 0, layoutParams.width),
                            ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0, layoutParams.height));
                }
            }
        }

        //////// --------  自己 專屬類別
        private static class Measure__mem_var
        {
            //////// --------  自己 成員變數
            private SD_ComehView m_sdv_comeh;
            /**
             * Rectangle pool: buf_rect_1 owns every Rect created so far, while buf_rect_2 holds
             * those not yet handed out in the current pass.
             */
            private List<Rect> m_temp_01_list_buf_rect_1;
            private List<Rect> m_temp_01_list_buf_rect_2;
            /**
             * Scratch lists, each created on first fetch and cleared when fetched with b_clear
             * true: IMonshinView children, then separating, non-separating and other rectangles.
             */
            private List<Temp_inf.IMonshinView> m_temp_01_list_imv;
            private List<Rect> m_temp_01_list_rect_1;
            private List<Rect> m_temp_01_list_rect_2;
            private List<Rect> m_temp_01_list_rect_3;
            /**
             * Base rectangle of the auto-expand measurement, reused across passes.
             */
            private Rect m_temp_01_rectIncludeAll;

            //////// --------  自己 封裝 sdv_comeh
            private int Get_width_sd() {
                // These accessors read the comeh view on each call, so a changed SD size or
                // setting takes effect at the next measure.
                return m_sdv_comeh.GetWidth_SD();
            }

            private int Get_height_sd() {
                return m_sdv_comeh.GetHeight_SD();
            }

            private int Get_min_width_for_measure_layout() {
                return m_sdv_comeh.Get_min_width_for_measure_layout();
            }

            private boolean IsCloselyPacked() {
                return m_sdv_comeh.IsCloselyPacked();
            }

            private boolean Include_kovmonshin_under_sdv_comeh() {
                return m_sdv_comeh.Include_kovmonshin_under_this();
            }

            //////// --------  自己 封裝  Should_relayout_for_monshin
            private boolean Should_relayout_for_monshin()
            {
                // Same delegation as in Layout__mem_var, keeping measure and layout on one rule.
                boolean b_i_should_do_relayout = SDV_Layout_Helper_03.Should_relayout_for_monshin(Include_kovmonshin_under_sdv_comeh());
                return b_i_should_do_relayout;
            }
            //////// --------  自己 存取：_temp_01_rectIncludeAll
            private Rect Get_temp_01_rectIncludeAll(boolean b_clear) {
                // Creates the rectangle once; b_clear resets it to (0, 0, 0, 0) so values from the
                // previous pass are gone.
                Rect new_rect = m_temp_01_rectIncludeAll;
                if (null == new_rect) {
                    new_rect = m_temp_01_rectIncludeAll = new Rect();
                }
                if (b_clear)
                {
                    new_rect.set(0, 0, 0, 0);
                }
                return new_rect;
            }

            //////////////////////////////////////////////////////////////////
            private List<Rect> Get_temp_01_list_rect_1(boolean b_clear) {
                // Creates the list once and clears it on request; the same list object is returned
                // every time.
                List<Rect> new_lst = m_temp_01_list_rect_1;
                if (null == new_lst) {
                    new_lst = m_temp_01_list_rect_1 = new ArrayList<Rect>();
                }
                if (b_clear) {
                    new_lst.clear();
                }
                return new_lst;
            }

            //////////////////////////////////////////////////////////////////
            private List<Rect> Get_temp_01_list_rect_2(boolean b_clear) {
                List<Rect> new_lst = m_temp_01_list_rect_2;
                if (null == new_lst) {
                    new_lst = m_temp_01_list_rect_2 = new ArrayList<Rect>();
                }
                if (b_clear) {
                    new_lst.clear();
                }
                return new_lst;
            }

            //////////////////////////////////////////////////////////////////
            private List<Rect> Get_temp_01_list_rect_3(boolean b_clear) {
                List<Rect> new_lst = m_temp_01_list_rect_3;
                if (null == new_lst) {
                    new_lst = m_temp_01_list_rect_3 = new ArrayList<Rect>();
                }
                if (b_clear) {
                    new_lst.clear();
                }
                return new_lst;
            }

            //////////////////////////////////////////////////////////////////
            private List<Rect> Get_temp_01_list_buf_rect_1() {
                // Never cleared: buf_rect_1 has to keep every pooled rectangle for the pool to
                // refill from.
                List<Rect> lst = m_temp_01_list_buf_rect_1;
                if (null == lst) {
                    lst = m_temp_01_list_buf_rect_1 = new ArrayList<Rect>();
                }
                return lst;
            }

            //////////////////////////////////////////////////////////////////
            private List<Rect> Get_temp_01_list_buf_rect_2() {
                // Refilled by Prepare_temp_01_list_buf_rect at the start of each pass and drained
                // by Get_temp_01_buf_rect_1.
                List<Rect> lst = m_temp_01_list_buf_rect_2;
                if (null == lst) {
                    lst = m_temp_01_list_buf_rect_2 = new ArrayList<Rect>();
                }
                return lst;
            }

            //////////////////////////////////////////////////////////////////
            private List<Temp_inf.IMonshinView> Get_temp_01_list_imv(boolean b_clear) {
                // Created once and cleared on request, like the rectangle lists.
                List<Temp_inf.IMonshinView> list = m_temp_01_list_imv;
                if (null == list) {
                    list = m_temp_01_list_imv = new ArrayList<Temp_inf.IMonshinView>();
                }
                if (b_clear) {
                    list.clear();
                }
                return list;
            }

            //////// --------  自己 封裝 temp_01_list_buf_rect_x
            // buf_rect_1 存放所有已建立的 rect，buf_rect_2 存放這一輪尚可重複使用的 rect
            private void Prepare_temp_01_list_buf_rect() {
                List<Rect> list_buf_rect_1 = Get_temp_01_list_buf_rect_1();
                List<Rect> list_buf_rect_2 = Get_temp_01_list_buf_rect_2();
                // Refilling from buf_rect_1 makes every rectangle available again, so a rectangle
                // handed out last pass is overwritten in this one; any reference kept from an
                // earlier pass changes with it.
                list_buf_rect_2.clear();
                list_buf_rect_2.addAll(list_buf_rect_1);
            }

            //////// --------  自己 取得 buf_rect
            private Rect Get_temp_01_buf_rect_1(boolean b_clear_sefl) {
                // Hands out pooled rectangles in creation order, and once the pool is empty makes
                // a new Rect and records it in buf_rect_1. Example: a first pass over 3 children
                // creates 3 rectangles; a later pass over 4 reuses those 3 and creates 1, leaving
                // 4 in the pool.
                Rect self;
                List<Rect> list_buf_rect_1 = Get_temp_01_list_buf_rect_1();
                List<Rect> list_buf_rect_2 = Get_temp_01_list_buf_rect_2();
                // 向 buf_rect_2 請求一個 rect
                if (list_buf_rect_2.size() > 0) {
                    self = list_buf_rect_2.remove(0);
                } else {
                    self = new Rect();
                    list_buf_rect_1.add(self);
                }

                // 是否要將 self 清空
                if (b_clear_sefl) {
                    self.set(0, 0, 0, 0);
                }
                return self;
            }

        }

        /**
         * Carries the measure result back: a flag plus width and height, written only through
         * Set_prop.
         */
        public static class Measure__ret
        {
            /**
             * True when this code computed no dimensions; when false, m_dimension_w and
             * m_dimension_h hold the measured size.
             */
            public boolean m_b_call_super_class;
            public int m_dimension_h;
            public int m_dimension_w;

            //////// --------  自己 公開函式：_Reset
            public void Reset() {
                // Clears the flag and both dimensions to 0; because the flag-only Set_prop leaves
                // the dimensions alone, calling Reset before a measure keeps earlier sizes out of
                // the result.
                Set_b_call_super_class(false);
                m_dimension_w = 0;
                m_dimension_h = 0;
            }

            private void Set_b_call_super_class(boolean v) {
                m_b_call_super_class = v;
            }

            /**
             * Writes only the flag; m_dimension_w and m_dimension_h keep the values from an
             * earlier Set_prop or Reset.
             */
            private void Set_prop(boolean v) {
                Set_b_call_super_class(v);
            }

            //
            private void Set_prop(boolean v, int dimension_w, int dimension_h) {
                Set_b_call_super_class(v);
                m_dimension_w = dimension_w;
                m_dimension_h = dimension_h;
            }

        }
    }
}
