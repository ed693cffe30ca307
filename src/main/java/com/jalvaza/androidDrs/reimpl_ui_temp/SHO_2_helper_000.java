/*
 * Draws a list of display parts onto a Canvas. Temp_sho_2_helper_02.Draw_parts walks the list,
 * skips parts that are not VISIBLE, and sends each part by its runtime type to a per-type helper.
 * That helper copies the part's strings and flags into a small Temp_view_info holder, reads a
 * start point from the layout, and passes them to one of four drawing helpers: plain text,
 * pre/edit/post, or the rd or cb mark-and-caption helpers. All drawing uses the canvas, paints and
 * text size carried by TempParam_11__draw_sho2, and two lazily created static Paint objects are
 * shared by every call. Temp_sho_2_helper_01 builds and logs debug strings about a part list.
 */
package com.jalvaza.androidDrs.reimpl_ui_temp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;

import com.jalvaza.androidDrs.DrsLog;
import com.jalvaza.androidDrs.R;
import com.jalvaza.androidDrs.SD_Helper.TempParam;
import com.jalvaza.androidDrs.Temp_inf;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SHO_2_helper_000
{

/**
 * Draws a part made of three strings: a pre text, a framed and right-aligned edit text, and a post
 * text, placed by a type4 layout.
 */
public static class Temp_sho_2_helper_24 // pre / edit / post
{

/**
 * Draws only when the layout is a SHO_2_layout_info__type4; any other layout draws nothing and
 * reports nothing. The strings and rectangles come from the layout object.
 */
private static void Draw_pre_edit_post(TempParam.TempParam_11__draw_sho2 a_ta,
    Temp_view_info.Temp_pre_edit_post_info_01 a_text, SHO_2_layout_info.I_SHO_2_layout_info a_layout,
    Point a_po)
{
    if (!(a_layout instanceof SHO_2_layout_info.SHO_2_layout_info__type4))
        return;
    SHO_2_layout_info.SHO_2_layout_info__type4 tp4 = (SHO_2_layout_info.SHO_2_layout_info__type4)
        a_layout;
    Draw_pre_edit_post__with__Temp_layout_info__type4(a_ta, tp4);

}

/**
 * The three rectangles are read only after Build_layout(tp) has run with the same paint used for
 * drawing; keep that order when changing this method.
 */
private static void Draw_pre_edit_post__with__Temp_layout_info__type4(
    TempParam.TempParam_11__draw_sho2 a_ta,
    SHO_2_layout_info.SHO_2_layout_info__type4 a_layout)
{
    Canvas cn = a_ta.m_canvas;
    TextPaint tp = a_ta.m_text_paint__for_pos_text;
    String pre_text = a_layout.Get_text_1();
    String ed_text = a_layout.Get_text_2();
    String po_text = a_layout.Get_text_3();
    int t_siz = a_layout.Get_text_size();
    a_layout.Build_layout(tp);
    Rect rc_pre = a_layout.Get_rect_text_1();
    Rect rc_ed = a_layout.Get_rect_text_2();
    Rect rc_po = a_layout.Get_rect_text_3();

    Draw_pre(cn, tp, pre_text, t_siz, rc_pre);
    Draw_edit(cn, tp, ed_text, t_siz, rc_ed);
    Draw_post(cn, tp, po_text, t_siz, rc_po);
}

/**
 * Puts the baseline one text size below the rectangle top, e.g. top 10 and size 24 give baseline y
 * 34, using the paint's current alignment.
 */
private static void Draw_pre(Canvas a_cn, TextPaint a_tp, String a_text, int a_t_siz,
    Rect a_rc)
{
    a_cn.drawText(a_text, a_rc.left, a_rc.top + a_t_siz, a_tp);
}

private static void Draw_post(Canvas a_cn, TextPaint a_tp, String a_text, int a_t_siz,
    Rect a_rc)
{
    a_cn.drawText(a_text, a_rc.left, a_rc.top + a_t_siz, a_tp);
}

/**
 * Created on the first Draw_edit call and reused afterwards; its color and stroke width are set
 * again on every call.
 */
private static Paint g_paint_02 = null;

/**
 * Draws the edit text clipped to its rectangle and aligned to the right edge, then a 1 px black
 * frame around the rectangle.
 */
private static void Draw_edit(Canvas a_cn, TextPaint a_tp, String a_text, int a_t_siz,
    Rect a_rc)
{
    //// edit
    if (g_paint_02 == null)
        g_paint_02 = new Paint();
    Paint p = g_paint_02;
    p.setAntiAlias(true);
    p.setColor(0xFF000000);
    p.setStrokeWidth(1.f);
    int left = a_rc.left;
    // The top is moved 2 px down and used for both the text baseline and the frame top, while the
    // bottom stays on the rectangle bottom.
    int top = a_rc.top + 2;
    int right = a_rc.right;
    int bottom = a_rc.bottom;

    // edit text (right-aligned, clipped to the edit area)
    a_cn.save();
    // The clip is undone by the restore below, so the frame lines drawn afterwards are not
    // clipped.
    a_cn.clipRect(a_rc);
    Paint.Align old_align;
    // The alignment is saved and put back because the TextPaint comes from a_ta and Draw_pre and
    // Draw_post draw with the same paint.
    old_align = a_tp.getTextAlign();
    a_tp.setTextAlign(Paint.Align.RIGHT);
    // With RIGHT alignment the text ends 1 px inside the right edge; e.g. rect (10,20,110,50) and
    // size 24 give top 22, x 109 and baseline 45. Text wider than the rectangle is cut off on the
    // left by the clip.
    a_cn.drawText(a_text, right-1, top + a_t_siz-1, a_tp);
    a_tp.setTextAlign(old_align);
    a_cn.restore();
    // edit frame
    a_cn.drawLine(left, top, right,    top, p);
    a_cn.drawLine(right, top, right,    bottom, p);
    a_cn.drawLine(right, bottom, left, bottom, p);
    a_cn.drawLine(left, bottom, left, top, p);
}


}//class Temp_sho_2_helper_24

/**
 * Draws a plain string at per-character positions, with an optional underline under each of its
 * lines.
 */
public static class Temp_sho_2_helper_23 // plain text
{

    /**
     * Only a SHO_2_layout_info__type2 layout is drawn. The text is drawn first and the underline
     * after it, so the underline paints over the glyphs.
     */
    private static void Draw_plain_text(TempParam.TempParam_11__draw_sho2 a_ta,
        Temp_view_info.Temp_plain_text_info_01 a_text, SHO_2_layout_info.I_SHO_2_layout_info a_layout,
        Point a_po)
    {
        if (!(a_layout instanceof SHO_2_layout_info.SHO_2_layout_info__type2))
            return;

        SHO_2_layout_info.SHO_2_layout_info__type2 tp_02
            = (SHO_2_layout_info.SHO_2_layout_info__type2) a_layout;

        // text
        Draw_plain_text__with__Temp_layout_info__type2(a_ta, tp_02);
        // under-line
        Draw_underline(a_ta, tp_02);
    }

    /**
     * Build_char_pos returns the character positions, which drawPosText reads as x,y pairs, one
     * pair per character. The alignment is set to LEFT and stays LEFT on the shared paint after
     * this returns.
     */
    private static void Draw_plain_text__with__Temp_layout_info__type2(
        TempParam.TempParam_11__draw_sho2 a_ta,
        SHO_2_layout_info.SHO_2_layout_info__type2 a_layout)
    {
        Canvas cn = a_ta.m_canvas;
        TextPaint tp = a_ta.m_text_paint__for_pos_text;
        String str = a_layout.Get_text();
        int t_siz = a_layout.Get_text_size();
        a_layout.Get_width();
        float[] cpos = a_layout.Build_char_pos(tp);

        tp.setTextAlign(Paint.Align.LEFT);
        // Shifts the canvas down by one text size minus 1, so positions measured from the top
        // become baselines; e.g. size 24 gives a 23 px shift.
        int off_y = t_siz - 1;
        int off_x = 0;
        cn.translate(off_x, off_y);
        cn.drawPosText(str, cpos, tp);
        // Undoes the shift, so later drawing on the same canvas uses unshifted coordinates.
        cn.translate(-off_x, -off_y);
    }

/**
 * Created on the first underline and reused afterwards; the color comes from the layout on each
 * call.
 */
private static Paint g_paint_01 = null;

    /**
     * Returns at once when the layout's underline flag is off. Otherwise it draws one 2 px
     * horizontal line for each text line the layout reports.
     */
    private static void Draw_underline(TempParam.TempParam_11__draw_sho2 a_ta,
        SHO_2_layout_info.SHO_2_layout_info__type2 a_layout)
    {
        boolean under_line = a_layout.Get_b_underline();
        if (!under_line)
            return;
        int under_line_color = a_layout.Get_n_underline_color();

        // paint setting
        Canvas cn = a_ta.m_canvas;
        if (g_paint_01 == null)
            g_paint_01 = new Paint();
        Paint p = g_paint_01;
        p.setAntiAlias(true);
        p.setColor(under_line_color);
        p.setStrokeWidth(2.f);

        // calc
        List<Integer> left = new ArrayList<Integer>();
        List<Integer> bottom = new ArrayList<Integer>();
        List<Integer> right = new ArrayList<Integer>();
        // The layout fills the three lists in parallel, so index i in each list describes the same
        // text line.
        a_layout.Get_list_left_bottom_right_of_line(left, bottom, right);

        // draw
        int lin_cnt = left.size();
        Integer iw, bw, rw;
        int i;
        for (i = 0; i < lin_cnt; i++)
        {
            iw = left.get(i).intValue();
            bw = bottom.get(i).intValue();
            rw = right.get(i).intValue();
            // Both ends share the bottom value, e.g. left 5, bottom 40, right 120 give a line from
            // (5,40) to (120,40).
            cn.drawLine(iw, bw, rw, bw, p);
        }
    }

}

/**
 * Draws a btn_radio_* mark followed by a caption for a Temp_rd_info_01.
 */
public static class Temp_sho_2_helper_22 // rd
{

/**
 * The mark takes a square one text size wide at a_po, and the caption starts one text size to the
 * right. E.g. a_po (10,50) and size 20 put the mark at (10,50)-(30,70) and the caption at x 30.
 * Copies of the point are passed, so the callees cannot change the caller's Point.
 */
private static void Draw_rd(TempParam.TempParam_11__draw_sho2 a_ta,
    Temp_view_info.Temp_rd_info_01 a_text, Point a_po)
{
    int t_siz = a_ta.m_textSize;
    Draw_rd_mark(a_ta, a_text, new Point(a_po));
    Draw_rd_text(a_ta, a_text, new Point(a_po.x + t_siz, a_po.y));
}

/**
 * E.g. size 20 at (10,50): square (10,50,30,70), inset to (12,52,28,68), then offset to
 * (13,54,29,70). With size 2 or less the full square is used.
 */
private static void Draw_rd_mark(TempParam.TempParam_11__draw_sho2 a_ta,
    Temp_view_info.Temp_rd_info_01 a_info, Point a_po)
{
    Context ctx = a_ta.m_context;
    Canvas cn = a_ta.m_canvas;
    int t_siz = a_ta.m_textSize;
    int x = a_po.x;
    int y = a_po.y;
    Rect rc = new Rect(x, y, x+t_siz, y+t_siz);
    if (t_siz > 2 && t_siz > 2)
    {
        rc.inset(2, 2);
        rc.offset(1, 2);
    }
    boolean checked = a_info.Get_b_checked();
    boolean pressed = a_info.Get_b_pressed();

    // The bounds are set before draw because a Drawable draws inside its bounds.
    Drawable dr = Get_rd_drawable(ctx, checked, pressed);
    dr.setBounds(rc);
    dr.draw(cn);
}

/**
 * The two flags pick one of four resources: checked and pressed give btn_radio_on_pressed, checked
 * alone gives btn_radio_on, pressed alone gives btn_radio_off_pressed, and neither gives
 * btn_radio_off.
 */
private static Drawable Get_rd_drawable(Context a_ctx, boolean a_checked,
    boolean a_pressed)
{
    Drawable dr;
    if (a_checked)
    {
        if (a_pressed)
            dr = Get_rd_checked_pressed_drawable(a_ctx);
        else
            dr = Get_rd_checked_drawable(a_ctx);
    }
    else
    {
        if (a_pressed)
            dr = Get_rd_unchecked_pressed_drawable(a_ctx);
        else
            dr = Get_rd_unchecked_drawable(a_ctx);
    }
    return dr;
}

private static Drawable Get_rd_checked_drawable(Context a_ctx)
{
    return a_ctx.getResources().getDrawable(R.drawable.btn_radio_on);
}
private static Drawable Get_rd_checked_pressed_drawable(Context a_ctx)
{
    return a_ctx.getResources().getDrawable(R.drawable.btn_radio_on_pressed);
}

private static Drawable Get_rd_unchecked_drawable(Context a_ctx)
{
    return a_ctx.getResources().getDrawable(R.drawable.btn_radio_off);
}
private static Drawable Get_rd_unchecked_pressed_drawable(Context a_ctx)
{
    return a_ctx.getResources().getDrawable(R.drawable.btn_radio_off_pressed);
}

/**
 * Uses m_text_paint_2, not the position-text paint. The baseline at y plus text size lines up with
 * the bottom of the mark's unshrunk square.
 */
private static void Draw_rd_text(TempParam.TempParam_11__draw_sho2 a_ta,
    Temp_view_info.Temp_rd_info_01 a_text, Point a_po)
{
    Canvas cn = a_ta.m_canvas;
    TextPaint tp = a_ta.m_text_paint_2;
    int t_siz = a_ta.m_textSize;

    cn.drawText(a_text.Get_str(), a_po.x, a_po.y + t_siz, tp);
}


}//class Temp_sho_2_helper_22

/**
 * Same layout as Temp_sho_2_helper_22, but draws btn_check_* resources for a Temp_cb_info_01.
 */
public static class Temp_sho_2_helper_21 // cb
{

    /**
     * The mark square is one text size wide at a_po, and the caption starts one text size to the
     * right of it.
     */
    private static void Draw_cb(TempParam.TempParam_11__draw_sho2 a_ta,
        Temp_view_info.Temp_cb_info_01 a_text, Point a_po)
    {
        int t_siz = a_ta.m_textSize;
        Draw_cb_mark(a_ta, a_text, new Point(a_po));
        Draw_cb_text(a_ta, a_text, new Point(a_po.x + t_siz, a_po.y));
    }

/**
 * The square shrinks by 2 px on each side and moves 1 px right and 2 px down when the text size is
 * above 2, as in Draw_rd_mark.
 */
private static void Draw_cb_mark(TempParam.TempParam_11__draw_sho2 a_ta,
    Temp_view_info.Temp_cb_info_01 a_info, Point a_po)
{
    Context ctx = a_ta.m_context;
    Canvas cn = a_ta.m_canvas;
    int t_siz = a_ta.m_textSize;
    int x = a_po.x;
    int y = a_po.y;
    Rect rc = new Rect(x, y, x+t_siz, y+t_siz);
    if (t_siz > 2 && t_siz > 2)
    {
        rc.inset(2, 2);
        rc.offset(1, 2);
    }
    boolean checked = a_info.Get_b_checked();
    boolean pressed = a_info.Get_b_pressed();

    Drawable dr = Get_cb_drawable(ctx, checked, pressed);
    dr.setBounds(rc);
    dr.draw(cn);
}

/**
 * Checked and pressed give btn_check_on_pressed, checked alone gives btn_check_on, pressed alone
 * gives btn_check_off_pressed, and neither gives btn_check_off.
 */
private static Drawable Get_cb_drawable(Context a_ctx, boolean a_checked,
    boolean a_pressed)
{
    Drawable dr;
    if (a_checked)
    {
        if (a_pressed)
            dr = Get_cb_checked_pressed_drawable(a_ctx);
        else
            dr = Get_cb_checked_drawable(a_ctx);
    }
    else
    {
        if (a_pressed)
            dr = Get_cb_unchecked_pressed_drawable(a_ctx);
        else
            dr = Get_cb_unchecked_drawable(a_ctx);
    }
    return dr;
}

private static Drawable Get_cb_checked_drawable(Context a_ctx)
{
    return a_ctx.getResources().getDrawable(R.drawable.btn_check_on);
}
private static Drawable Get_cb_checked_pressed_drawable(Context a_ctx)
{
    return a_ctx.getResources().getDrawable(R.drawable.btn_check_on_pressed);
}

private static Drawable Get_cb_unchecked_drawable(Context a_ctx)
{
    return a_ctx.getResources().getDrawable(R.drawable.btn_check_off);
}
private static Drawable Get_cb_unchecked_pressed_drawable(Context a_ctx)
{
    return a_ctx.getResources().getDrawable(R.drawable.btn_check_off_pressed);
}

/**
 * The baseline is at y plus the text size, drawn with m_text_paint_2.
 */
private static void Draw_cb_text(TempParam.TempParam_11__draw_sho2 a_ta,
    Temp_view_info.Temp_cb_info_01 a_text, Point a_po)
{
    Canvas cn = a_ta.m_canvas;
    TextPaint tp = a_ta.m_text_paint_2;
    int t_siz = a_ta.m_textSize;

    cn.drawText(a_text.Get_str(), a_po.x, a_po.y + t_siz, tp);
}


}//class Temp_sho_2_helper_21

public static class Temp_sho_2_helper_18 // UserInputTextView2
{

/**
 * Draws the part's Get_text string through the plain-text path, so the layout must be type2 or
 * nothing is drawn.
 */
private static void Draw_UserInputTextView2(TempParam.TempParam_11__draw_sho2 a_ta,
    SHO_parts_2.UserInputTextView2 a_iv, SHO_2_layout_info.I_SHO_2_layout_info a_layout)
{
    // Temp_plain_text_info_01 を生成する。
    Temp_view_info.Temp_plain_text_info_01 text = Make_plain_text_info_01_by_UserInputTextView(a_iv);

    Point po = new Point();
    a_layout.Get_start_pos(po);
    Temp_sho_2_helper_23.Draw_plain_text(a_ta, text, a_layout, po);
}

private static Temp_view_info.Temp_plain_text_info_01 Make_plain_text_info_01_by_UserInputTextView(
    SHO_parts_2.UserInputTextView2 a_iv)
{
    String st = a_iv.Get_text();
    return new Temp_view_info.Temp_plain_text_info_01(st);
}

}//class Temp_sho_2_helper_18

public static class Temp_sho_2_helper_17 // DatePartView2
{

/**
 * Draws GetDisplayString through the plain-text path, which needs a type2 layout.
 */
private static void Draw_DatePartView(TempParam.TempParam_11__draw_sho2 a_ta,
    SHO_parts_2.DatePartView2 a_iv, SHO_2_layout_info.I_SHO_2_layout_info a_layout)
{
    // Temp_plain_text_info_01 を生成する。
    Temp_view_info.Temp_plain_text_info_01 text = Make_plain_text_info_01_by_DatePartView(a_iv);

    Point po = new Point();
    a_layout.Get_start_pos(po);
    Temp_sho_2_helper_23.Draw_plain_text(a_ta, text, a_layout, po);
}

private static Temp_view_info.Temp_plain_text_info_01 Make_plain_text_info_01_by_DatePartView(
    SHO_parts_2.DatePartView2 a_iv)
{
    String st = a_iv.GetDisplayString();
    return new Temp_view_info.Temp_plain_text_info_01(st);
}

}//class Temp_sho_2_helper_17

public static class Temp_sho_2_helper_16 // EditTextPartView2
{

/**
 * Goes through the pre/edit/post path, so only a type4 layout draws anything.
 */
private static void Draw_EditTextPartView(TempParam.TempParam_11__draw_sho2 a_ta,
    SHO_parts_2.EditTextPartView2 a_iv, SHO_2_layout_info.I_SHO_2_layout_info a_layout)
{
    // Temp_pre_edit_post_info_01 を生成する。
    Temp_view_info.Temp_pre_edit_post_info_01 text = Make_pre_edit_post_info_01_by_EditTextPartView(a_iv);

    Point po = new Point();
    a_layout.Get_start_pos(po);
    Temp_sho_2_helper_24.Draw_pre_edit_post(a_ta, text, a_layout, po);
}

private static Temp_view_info.Temp_pre_edit_post_info_01 Make_pre_edit_post_info_01_by_EditTextPartView(
    SHO_parts_2.EditTextPartView2 a_iv)
{
    // The three strings are passed to the holder in the order pre, edit, post.
    String pre_st = a_iv.Get_pre_text();
    String ed_st = a_iv.Get_text();
    String po_st = a_iv.Get_post_text();
    Temp_view_info.Temp_pre_edit_post_info_01 ret = new Temp_view_info.Temp_pre_edit_post_info_01(pre_st, ed_st, po_st);
    return ret;
}

private static Temp_view_info.Temp_plain_text_info_01 Make_plain_text_info_01_by_EditTextPartView(
    SHO_parts_2.EditTextPartView2 a_iv)
{
    String st = Make_temp_str_01__ed_part(a_iv);
    Temp_view_info.Temp_plain_text_info_01 ret = new Temp_view_info.Temp_plain_text_info_01(st);
    return ret;
}

/**
 * A null part gives an empty string. Otherwise the three strings are joined with single spaces,
 * e.g. "a", "12" and "b" give "a 12 b", and a null string appears as "null".
 */
public static String Make_temp_str_01__ed_part(SHO_parts_2.EditTextPartView2 a_ed)
{
    if (a_ed == null)
        return "";

    // get and return.
    return String.format("%s %s %s",
        a_ed.Get_pre_text(),
        a_ed.Get_text(),
        a_ed.Get_post_text()
        );
}

}//class Temp_sho_2_helper_16

public static class Temp_sho_2_helper_15 // ShokenListItem2
{

/**
 * Draws the GetCaption string through the plain-text path, which needs a type2 layout.
 */
private static void Draw_ShokenListItem(TempParam.TempParam_11__draw_sho2 a_ta,
    SHO_parts_2.ShokenListItem2 a_iv, SHO_2_layout_info.I_SHO_2_layout_info a_layout)
{
    // Temp_plain_text_info_01 を生成する。
        Temp_view_info.Temp_plain_text_info_01 text = Make_plain_text_info_01_by_ShokenListItem(a_iv);

    Point po = new Point();
    a_layout.Get_start_pos(po);
    Temp_sho_2_helper_23.Draw_plain_text(a_ta, text, a_layout, po);
}

private static Temp_view_info.Temp_plain_text_info_01 Make_plain_text_info_01_by_ShokenListItem(
    SHO_parts_2.ShokenListItem2 a_iv)
{
    String st = a_iv.GetCaption();
    return new Temp_view_info.Temp_plain_text_info_01(st);
}

}//class Temp_sho_2_helper_15

public static class Temp_sho_2_helper_14 // ShokenListPartView2
{

/**
 * Draws GetShokenListCaption through the plain-text path, which needs a type2 layout.
 */
private static void Draw_ShokenListPartView(TempParam.TempParam_11__draw_sho2 a_ta,
    SHO_parts_2.ShokenListPartView2 a_iv, SHO_2_layout_info.I_SHO_2_layout_info a_layout)
{
    // Temp_plain_text_info_01 を生成する。
    Temp_view_info.Temp_plain_text_info_01 text = Make_plain_text_info_01_by_ShokenListPartView(a_iv);

    Point po = new Point();
    a_layout.Get_start_pos(po);
    Temp_sho_2_helper_23.Draw_plain_text(a_ta, text, a_layout, po);
}

private static Temp_view_info.Temp_plain_text_info_01 Make_plain_text_info_01_by_ShokenListPartView(
    SHO_parts_2.ShokenListPartView2 a_iv)
{
    String st = a_iv.GetShokenListCaption();
    return new Temp_view_info.Temp_plain_text_info_01(st);
}

}//class Temp_sho_2_helper_14

public static class Temp_sho_2_helper_13 // FixedTextPartView2
{

/**
 * Draws Get_text through the plain-text path, which needs a type2 layout.
 */
private static void Draw_FixedTextPartView(TempParam.TempParam_11__draw_sho2 a_ta,
    SHO_parts_2.FixedTextPartView2 a_iv, SHO_2_layout_info.I_SHO_2_layout_info a_layout)
{
    // Temp_plain_text_info_01 を生成する。
    Temp_view_info.Temp_plain_text_info_01 text = Make_plain_text_info_01_by_FixedTextPartView(a_iv);

    Point po = new Point();
    a_layout.Get_start_pos(po);
    Temp_sho_2_helper_23.Draw_plain_text(a_ta, text, a_layout, po);
}

private static Temp_view_info.Temp_plain_text_info_01 Make_plain_text_info_01_by_FixedTextPartView(
    SHO_parts_2.FixedTextPartView2 a_iv)
{
    String st = a_iv.Get_text();
    return new Temp_view_info.Temp_plain_text_info_01(st);
}

}//class Temp_sho_2_helper_13

public static class Temp_sho_2_helper_12 // RadioButtonView2
{

/**
 * Only the layout's start point is used here; the mark and caption positions come from it and the
 * text size.
 */
private static void Draw_RadioButtonView(TempParam.TempParam_11__draw_sho2 a_ta,
    SHO_parts_2.RadioButtonView2 a_iv, SHO_2_layout_info.I_SHO_2_layout_info a_layout)
{
    Temp_view_info.Temp_rd_info_01 inf = Make_rd_info_01_by_RadioButtonView(a_iv);
    Point po = new Point();
    a_layout.Get_start_pos(po);
    Temp_sho_2_helper_22.Draw_rd(a_ta, inf, po);
}

/**
 * Caption, checked and pressed are passed to the holder in that order.
 */
private static Temp_view_info.Temp_rd_info_01 Make_rd_info_01_by_RadioButtonView(SHO_parts_2.RadioButtonView2 a_iv)
{
    String st = a_iv.GetCaption();
    boolean b0 = a_iv.Get_b_checked();
    boolean b1 = a_iv.Get_b_pressed();
    return new Temp_view_info.Temp_rd_info_01(st, b0, b1);
}

}//class Temp_sho_2_helper_12

public static class Temp_sho_2_helper_11 // CheckBoxView2
{

private static void Draw_CheckBoxView(TempParam.TempParam_11__draw_sho2 a_ta,
    SHO_parts_2.CheckBoxView2 a_iv, SHO_2_layout_info.I_SHO_2_layout_info a_layout)
{
    Temp_view_info.Temp_cb_info_01 inf = Make_cb_info_01_by_CheckBoxView(a_iv);
    Point po = new Point();
    a_layout.Get_start_pos(po);
    Temp_sho_2_helper_21.Draw_cb(a_ta, inf, po);
}

/**
 * Checked state comes from GetChecked, and pressed from Get_b_pressed.
 */
private static Temp_view_info.Temp_cb_info_01 Make_cb_info_01_by_CheckBoxView(SHO_parts_2.CheckBoxView2 a_iv)
{
    String st = a_iv.GetCaption();
    boolean b0 = a_iv.GetChecked();
    boolean b1 = a_iv.Get_b_pressed();
    return new Temp_view_info.Temp_cb_info_01(st, b0, b1);
}

}//class Temp_sho_2_helper_11

public static class Temp_sho_2_helper_02
{

/**
 * Entry point. A null a_ta or a null layout draws nothing. Parts are drawn in list order, so a
 * later part paints over an earlier one where they overlap.
 */
public static void Draw_parts(TempParam.TempParam_11__draw_sho2 a_ta,
    SHO_2_obj.Temp_parts_layout_info a_layout)
{
    if (a_ta == null)
        return;
    if (a_layout == null)
        return;

    // 全件走査
    List<SHO_2_obj.Temp_obj__part_and_layout> lst = a_layout.Get_list_obj();
    SHO_2_obj.Temp_obj__part_and_layout obj;
    int cnt = lst.size();
    int i;
    for (i = 0; i < cnt; i++)
    {
        obj = lst.get(i);
        Draw_part(a_ta, obj);
    }
}

/**
 * A null obj is ignored, but its display view must not be null because its visibility is read
 * first. INVISIBLE and GONE parts are skipped. The first matching instanceof wins, and types not
 * listed, such as NewLinePartView2 and ShokenCalcPartView2, draw nothing.
 */
private static void Draw_part(TempParam.TempParam_11__draw_sho2 a_ta,
    SHO_2_obj.Temp_obj__part_and_layout a_obj)
{
    if (a_ta == null)
        return;
    if (a_obj == null)
        return;

    Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView iv;
    SHO_2_layout_info.I_SHO_2_layout_info layout;
    iv = a_obj.Get_sho_dis_view();
    layout = a_obj.Get_layout_info();

    // ensure visibility is true.
    boolean b0 = (iv.Get_visibility() == View.VISIBLE);
    if (!b0)
        return;

    //
    // process by obj type.
    //
    if (iv instanceof SHO_parts_2.UserInputTextView2)
        // plain-text.
        Temp_sho_2_helper_18.Draw_UserInputTextView2(a_ta,
            (SHO_parts_2.UserInputTextView2) iv, layout);
    else if (iv instanceof SHO_parts_2.FixedTextPartView2)
        Temp_sho_2_helper_13.Draw_FixedTextPartView(a_ta,
            (SHO_parts_2.FixedTextPartView2) iv, layout);

    else if (iv instanceof SHO_parts_2.EditTextPartView2)
        Temp_sho_2_helper_16.Draw_EditTextPartView(a_ta,
            (SHO_parts_2.EditTextPartView2) iv, layout);

    else if (iv instanceof SHO_parts_2.CheckBoxView2)
        Temp_sho_2_helper_11.Draw_CheckBoxView(a_ta,
            (SHO_parts_2.CheckBoxView2) iv, layout);
    else if (iv instanceof SHO_parts_2.RadioButtonView2)
        Temp_sho_2_helper_12.Draw_RadioButtonView(a_ta,
            (SHO_parts_2.RadioButtonView2) iv, layout);

    else if (iv instanceof SHO_parts_2.ShokenListPartView2)
        Temp_sho_2_helper_14.Draw_ShokenListPartView(a_ta,
            (SHO_parts_2.ShokenListPartView2) iv, layout);
    else if (iv instanceof SHO_parts_2.ShokenListItem2)
        Temp_sho_2_helper_15.Draw_ShokenListItem(a_ta,
            (SHO_parts_2.ShokenListItem2) iv, layout);

    else if (iv instanceof SHO_parts_2.DatePartView2)
        Temp_sho_2_helper_17.Draw_DatePartView(a_ta,
            (SHO_parts_2.DatePartView2) iv, layout);

}

}//class Temp_sho_2_helper_02

/**
 * Builds and logs text summaries of a part list.
 */
public static class Temp_sho_2_helper_01 // debug info
{

/**
 * Joins each part's Get_debug_info_01 with single spaces and no trailing space, e.g. three parts
 * give "a b c". An empty or null list gives "".
 */
public static String Make_debug_info_str_01(List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView> a_list)
{
    if (a_list == null)
        return "";

    // debug info of each part, separated by a space.
    String str = "";
    int cnt = a_list.size();
    int i;
    for (i = 0; i < cnt; i++)
    {
        str = str + a_list.get(i).Get_debug_info_01();
        if (i != cnt - 1)
            str = str + " ";
    }
    return str;
}

/**
 * Logs under the tag "test" through DrsLog.i.
 */
public static void Log_debug_info_str_01(List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView> a_list)
{
    DrsLog.i("test", Make_debug_info_str_01(a_list));
}

/**
 * Counts the parts of each of ten types. The checks are separate ifs, so a part matching several
 * types is counted under each. A null list gives "".
 */
public static String Make_debug_info_str_101(List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView> a_list)
{
    if (a_list == null)
        return "";

    // count parts by type.
    int cnt = a_list.size();
    int n_user_input = 0;
    int n_fixed_text = 0;
    int n_edit_text = 0;
    int n_check_box = 0;
    int n_radio_button = 0;
    int n_shoken_list = 0;
    int n_shoken_list_item = 0;
    int n_new_line = 0;
    int n_shoken_calc = 0;
    int n_date = 0;
    Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView iv;
    int i;
    for (i = 0; i < cnt; i++)
    {
        iv = a_list.get(i);
        if (iv instanceof SHO_parts_2.UserInputTextView2)
            n_user_input++;
        if (iv instanceof SHO_parts_2.FixedTextPartView2)
            n_fixed_text++;
        if (iv instanceof SHO_parts_2.EditTextPartView2)
            n_edit_text++;
        if (iv instanceof SHO_parts_2.CheckBoxView2)
            n_check_box++;
        if (iv instanceof SHO_parts_2.RadioButtonView2)
            n_radio_button++;
        if (iv instanceof SHO_parts_2.ShokenListPartView2)
            n_shoken_list++;
        if (iv instanceof SHO_parts_2.ShokenListItem2)
            n_shoken_list_item++;
        if (iv instanceof SHO_parts_2.NewLinePartView2)
            n_new_line++;
        if (iv instanceof SHO_parts_2.ShokenCalcPartView2)
            n_shoken_calc++;
        if (iv instanceof SHO_parts_2.DatePartView2)
            n_date++;
    }

    // Builds ten CRLF-terminated lines in a fixed order, each a count, four spaces and a type
    // name, e.g. "2    FixedTextPartView". Locale.US keeps the digits ASCII.
    return String.format(Locale.US,
        "%d    %s\r\n%d    %s\r\n%d    %s\r\n%d    %s\r\n%d    %s\r\n%d    %s\r\n%d    %s\r\n%d    %s\r\n%d    %s\r\n%d    %s\r\n",
        n_user_input, "UserInputTextView",
        n_fixed_text, "FixedTextPartView",
        n_edit_text, "EditTextPartView",
        n_check_box, "CheckBoxView",
        n_radio_button, "RadioButtonView",
        n_shoken_list, "ShokenListPartView",
        n_shoken_list_item, "ShokenListItem",
        n_new_line, "NewLinePartView",
        n_shoken_calc, "ShokenCalcPartView",
        n_date, "DatePartView"
        );
}

/**
 * Logs the per-type counts under the tag "test".
 */
public static void Log_debug_info_str_101(List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView> a_list)
{
    DrsLog.i("test", Make_debug_info_str_101(a_list));
}

}//class Temp_sho_2_helper_01
}
