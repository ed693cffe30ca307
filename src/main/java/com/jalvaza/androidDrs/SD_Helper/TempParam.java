/*
 * Parameter holders that let callers pass bundles of values as one object. Each nested class
 * stores what its constructor receives into public or package fields, with no validation; lists
 * and objects are kept by reference, not copied. The Keika classes chain: TempParam_Keika__01 can
 * be built from a TempParam_Keika__02 plus start-date settings, and TempParam_Keika__03 from a
 * TempParam_Keika__04 plus a pid. TempParam_06__ApplyView is given a TempParam_07__Apply_Type
 * during construction through a lazy getter.
 */
package com.jalvaza.androidDrs.SD_Helper;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.ViewGroup;

import com.jalvaza.androidDrs.Comeh;
import com.jalvaza.androidDrs.KarteSheet;
import com.jalvaza.androidDrs.Listener_tapup_ShokenList;
import com.jalvaza.androidDrs.SCKOD;
import com.jalvaza.androidDrs.Shoken;
import com.jalvaza.androidDrs.Shoken_Helper;
import com.jalvaza.androidDrs.TempCombo;

import java.util.List;

/**
 * 一時的なパラメータ に関するデータと関数が入っているクラス
 */
public class TempParam {

    /**
     * Keika 用の param
     */
    public static class TempParam_Keika__01 {
        public int m_pos = 0;
        public String m_name_with_prefix = "";

        /**
         * Stored as given and may be null; the caller's list is shared, so changes made through
         * either reference are seen by both.
         */
        public List<Integer> m_list_n_bcd = null;
        public List<Integer> m_list_n_nbc = null;
        public int m_n_bi2 = 0;

        // start ymd
        public boolean m_bUseParam_start_ymd = false;
        /**
         * Stored alongside m_bUseParam_start_ymd; the constructors do not check that a true flag
         * comes with a non-null date.
         */
        public TempCombo.TempCombo_ymd m_start_ymd = null;

        public TempParam_Keika__01(int pos, String name_with_prefix,
                                   List<Integer> list_n_bcd,
                                   List<Integer> list_n_nbc,
                                   int n_bi2,
                                   boolean bUseParam_start_ymd,
                                   TempCombo.TempCombo_ymd start_ymd)
        {
            // Both constructors funnel through Init so the field assignments live in one place.
            Init(
                    pos,
                    name_with_prefix,
                    list_n_bcd,
                    list_n_nbc,
                    n_bi2,
                    bUseParam_start_ymd,
                    start_ymd
            );
        }
        /**
         * keika_02 must be non-null, since its fields are read directly; its lists are passed on
         * by reference, so both objects then share them.
         */
        public TempParam_Keika__01(TempParam_Keika__02 keika_02, boolean bUseParam_start_ymd, TempCombo.TempCombo_ymd start_ymd)
        {
            Init(
                    keika_02.m_pos,
                    keika_02.m_name_with_prefix,
                    keika_02.m_list_n_bcd,
                    keika_02.m_list_n_nbc,
                    keika_02.m_n_bi2,
                    bUseParam_start_ymd,
                    start_ymd
            );
        }
        private void Init(int pos, String name_with_prefix,
                          List<Integer> list_n_bcd,
                          List<Integer> list_n_nbc,
                          int n_bi2,
                          boolean bUseParam_start_ymd,
                          TempCombo.TempCombo_ymd start_ymd)
        {
            m_pos = pos;
            m_name_with_prefix = name_with_prefix;
            m_list_n_bcd = list_n_bcd;
            m_list_n_nbc = list_n_nbc;
            m_n_bi2 = n_bi2;
            m_bUseParam_start_ymd = bUseParam_start_ymd;
            m_start_ymd = start_ymd;
        }
    }

    /**
     * Keika 用の param
     */
    public static class TempParam_Keika__02 {
        /**
         * Package-private fields, read directly by the copying constructor of TempParam_Keika__01.
         */
        int m_pos = 0;
        String m_name_with_prefix = "";

        List<Integer> m_list_n_bcd = null;
        List<Integer> m_list_n_nbc = null;
        int m_n_bi2 = 0;

        public TempParam_Keika__02(int pos, String name_with_prefix,
                                   List<Integer> list_n_bcd,
                                   List<Integer> list_n_nbc,
                                   int n_bi2) {
            m_pos = pos;
            m_name_with_prefix = name_with_prefix;
            m_list_n_bcd = list_n_bcd;
            m_list_n_nbc = list_n_nbc;
            m_n_bi2 = n_bi2;
        }
    }

    /**
     * Keika 用の param (pid 付き)
     */
    public static class TempParam_Keika__03 {
        /**
         * The only field TempParam_Keika__04 lacks; the copying constructor supplies it
         * separately.
         */
        public int m_n_pid = 0;
        public int m_pos = 0;
        public String m_byn = "";

        public List<Integer> m_list_n_bcd = null;
        public List<Integer> m_list_n_nbc = null;
        public int m_n_bi2 = 0;

        // start ymd
        public int m_sy = 0;
        public int m_sm = 0;
        public int m_sd = 0;

        // end ymd
        public int m_ey = 0;
        public int m_em = 0;
        public int m_ed = 0;

        public int m_n_sin = 0;
        public int m_n_ten = 0;


        //----------

        public TempParam_Keika__03(int n_pid,
                                   int pos, String byn,
                                   List<Integer> list_n_bcd, List<Integer> list_n_nbc,
                                   int n_bi2,
                                   int sy, int sm, int sd, int ey, int em, int ed,
                                   int n_sin, int n_ten)
        {
            Init(n_pid, pos, byn, list_n_bcd, list_n_nbc, n_bi2, sy, sm, sd, ey, em, ed, n_sin, n_ten);
        }
        /**
         * keika_04 must be non-null; every field except the pid is copied from it, and the two
         * lists by reference.
         */
        public TempParam_Keika__03(
                                   int n_pid,
                                   TempParam_Keika__04 keika_04)
        {
            // Argument order must match Init exactly: many neighbouring parameters are ints, so a
            // swap would still compile.
            Init(n_pid,
                    keika_04.m_pos, keika_04.m_byn, keika_04.m_list_n_bcd, keika_04.m_list_n_nbc, keika_04.m_n_bi2,
                    keika_04.m_sy, keika_04.m_sm, keika_04.m_sd, keika_04.m_ey, keika_04.m_em, keika_04.m_ed, keika_04.m_n_sin, keika_04.m_n_ten);
        }
        private void Init(int n_pid,
                          int pos, String byn,
                          List<Integer> list_n_bcd, List<Integer> list_n_nbc,
                          int n_bi2,
                          int sy, int sm, int sd, int ey, int em, int ed,
                          int n_sin, int n_ten){
            m_n_pid = n_pid;

            m_pos = pos;
            m_byn = byn;

            m_list_n_bcd = list_n_bcd;
            m_list_n_nbc = list_n_nbc;

            m_n_bi2 = n_bi2;

            m_sy = sy;
            m_sm = sm;
            m_sd = sd;

            m_ey = ey;
            m_em = em;
            m_ed = ed;

            m_n_sin = n_sin;
            m_n_ten = n_ten;
        }
    }

    /**
     * Keika 用の param
     */
    public static class TempParam_Keika__04 {
        public int m_pos = 0;
        public String m_byn = "";

        public List<Integer> m_list_n_bcd = null;
        public List<Integer> m_list_n_nbc = null;
        public int m_n_bi2 = 0;

        // start ymd
        public int m_sy = 0;
        public int m_sm = 0;
        public int m_sd = 0;

        // end ymd
        public int m_ey = 0;
        public int m_em = 0;
        public int m_ed = 0;

        public int m_n_sin = 0;
        public int m_n_ten = 0;

        //----------

        public TempParam_Keika__04(int pos, String byn,
                                   List<Integer> list_n_bcd, List<Integer> list_n_nbc,
                                   int n_bi2,
                                   int sy, int sm, int sd, int ey, int em, int ed,
                                   int n_sin, int n_ten)
        {
            // Assigns directly rather than through an Init helper; it has the same fields as
            // TempParam_Keika__03 minus the pid.
            m_pos = pos;
            m_byn = byn;

            m_list_n_bcd = list_n_bcd;
            m_list_n_nbc = list_n_nbc;

            m_n_bi2 = n_bi2;

            m_sy = sy;
            m_sm = sm;
            m_sd = sd;

            m_ey = ey;
            m_em = em;
            m_ed = ed;

            m_n_sin = n_sin;
            m_n_ten = n_ten;
        }
    }

    /**
     * ApplyView で使うパラメータ
     */
    public static class TempParam_06__ApplyView
    {
        /** 親ビューに適用するか */
        public boolean m_bApplyToParentView = false;

        /**
         * どんな適用をするか (上書き、先頭に追記、末尾に追記、ビューの下に追記)
         */
        public TempParam_07__Apply_Type m_apply_type = null;

        /** 適用を取り消せるか */
        public boolean m_bCanUnapply = false;

        //----------

        public TempParam_06__ApplyView(
                boolean bApplyToParentView,
                boolean bOverwrite,
                boolean bAppendToTop, boolean bAppendToBottom,
                boolean bAppendBelowView,
                boolean bCanUnapply)
        {
            m_bApplyToParentView = bApplyToParentView;

            // Goes through Get_apply_type, so the TempParam_07__Apply_Type is created here and
            // m_apply_type is non-null when construction finishes.
            Set_apply_type(bOverwrite, bAppendToTop, bAppendToBottom, bAppendBelowView);

            m_bCanUnapply = bCanUnapply;
        }

        //----------

        /**
         * 適用タイプを取得 (無ければ作成)
         */
        private TempParam_07__Apply_Type Get_apply_type()
        {
            // The first call makes an all-false instance; later calls return that same one.
            if (m_apply_type == null)
                m_apply_type = new TempParam_07__Apply_Type();

            return m_apply_type;
        }

        //----------

        private void Set_apply_type(boolean bOverwrite, boolean bAppendToTop, boolean bAppendToBottom, boolean bAppendBelowView)
        {
            // The four flags are copied independently and nothing requires exactly one to be true;
            // for example, passing true for both overwrite and append-to-top keeps both set.
            Get_apply_type().Set_apply_type(bOverwrite, bAppendToTop, bAppendToBottom, bAppendBelowView);
        }

    }

    /**
     * 適用タイプ
     */
    public static class TempParam_07__Apply_Type
    {
        /**
         * Four independent flags; with the no-argument constructor all start false.
         */
        public boolean m_bOverwrite = false;

        public boolean m_bAppendToTop = false;

        public boolean m_bAppendToBottom = false;

        public boolean m_bAppendBelowView = false;

        public TempParam_07__Apply_Type(){}
        /**
         * Same result as creating an empty instance and then calling Set_apply_type.
         */
        public TempParam_07__Apply_Type(boolean bOverwrite, boolean bAppendToTop, boolean bAppendToBottom, boolean bAppendBelowView)
        {
            Set_apply_type(bOverwrite, bAppendToTop, bAppendToBottom, bAppendBelowView);
        }

        /**
         * Replaces all four flags at once, so a flag that should not change must be passed with
         * its current value.
         */
        public void Set_apply_type(boolean bOverwrite, boolean bAppendToTop, boolean bAppendToBottom, boolean bAppendBelowView)
        {
            m_bOverwrite = bOverwrite;
            m_bAppendToTop = bAppendToTop;
            m_bAppendToBottom = bAppendToBottom;
            m_bAppendBelowView = bAppendBelowView;
        }

    }

    /**
     * clone した shoken, sckod, kovComeh, sckov をまとめる
     */
    public static class TempParam_08__clone_info
    {
        /**
         * All four are stored as given and may be null; they refer to the caller's objects rather
         * than copies.
         */
        public List<Shoken> m_list_clone_shoken = null;
        public List<SCKOD> m_list_clone_sckod = null;
        public KarteSheet.KovComeh m_clone_template_kovComeh = null;

        public List<KarteSheet.ScKov> m_list_clone_sckov = null;

        // ---------- ---------- ---------- ----------

        public TempParam_08__clone_info(
                List<Shoken> list_clone_shoken,
                List<SCKOD> list_clone_sckod,
                KarteSheet.KovComeh clone_template_kovComeh,
                List<KarteSheet.ScKov> list_clone_sckov
        )
        {
            m_list_clone_shoken = list_clone_shoken;
            m_list_clone_sckod = list_clone_sckod;
            m_clone_template_kovComeh = clone_template_kovComeh;
            m_list_clone_sckov = list_clone_sckov;
        }
    }

    /**
     * Add_sdView_tree 用のパラメータ
     */
    public static class TempParam_09__Add_sdView_tree {
        public ViewGroup m_sdViewParent = null;
        public KarteSheet.ScKov m_kovParent = null;
        public Comeh m_comehData = null;

        // ----------

        /** 以下は ShokenList 用 */
        public int m_textSize = 0;
        /**
         * Stored as given; null is accepted.
         */
        public Listener_tapup_ShokenList.OnShokenListTapUpListener m_onShokenListTapUpListener = null;

        public TempParam_09__Add_sdView_tree(
                ViewGroup sdViewParent, KarteSheet.ScKov kovParent, Comeh comehData, int textSize,
                Listener_tapup_ShokenList.OnShokenListTapUpListener onShokenListTapUpListener)
        {
            m_sdViewParent = sdViewParent;
            m_kovParent = kovParent;
            m_comehData = comehData;

            // ----------

            m_textSize = textSize;
            m_onShokenListTapUpListener = onShokenListTapUpListener;
        }
    }

    /**
     * Make_shoken 用のパラメータ
     *
     */
    public static class TempParam_10__Make_shoken
    {
        /**
         * The flag is stored separately from the list; the default constructor gives false with a
         * null list, and nothing ties the flag to the list being non-null.
         */
        public boolean m_b_set_list_shok_lt = false;
        public List<Shoken.ShokenListTemplate> m_list_shok_lt = null;

        //----------

        public TempParam_10__Make_shoken()
        {
            // Default: flag off and no template list.
            Init(false, null);
        }
        public TempParam_10__Make_shoken(boolean b_set_list_shok_lt, List<Shoken.ShokenListTemplate> list_shok_lt)
        {
            Init(b_set_list_shok_lt, list_shok_lt);
        }
        private void Init(boolean b_set_list_shok_lt, List<Shoken.ShokenListTemplate> list_shok_lt)
        {
            m_b_set_list_shok_lt = b_set_list_shok_lt;
            m_list_shok_lt = list_shok_lt;
        }
    }

    public static class TempParam_11__draw_sho2 {
        /**
         * The Canvas and both paints refer to the caller's objects, not copies, so any setting
         * changed on them is seen by the caller.
         */
        public Context m_context = null;
        public Canvas m_canvas = null;
        public TextPaint m_text_paint__for_pos_text = null;
        public TextPaint m_text_paint_2 = null;
        public int m_textSize = 0;

        public TempParam_11__draw_sho2(Context context, Canvas canvas, TextPaint text_paint__for_pos_text, TextPaint text_paint_2, int textSize)
        {
            m_context = context;
            m_canvas = canvas;
            m_text_paint__for_pos_text = text_paint__for_pos_text;
            m_text_paint_2 = text_paint_2;
            m_textSize = textSize;
        }
    }


    /**
     * Shoken_Helper 用のパラメータ (Comeh)
     *
     */
    public static class TempParam_12a__shoken_helper
    {
        /**
         * The 12a, 12b and 12c holders share the context and listener fields and differ only in
         * their second field: a Comeh, a list of Shoken, or a single Shoken.
         */
        public Context m_context = null;
        public Comeh m_comeh = null;

        public Shoken_Helper.OnShokenListTapUpListener__Shoken_Helper m_listener = null;

        //----------


        public TempParam_12a__shoken_helper(Context context, Comeh comeh_with_insurance, Shoken_Helper.OnShokenListTapUpListener__Shoken_Helper listener)
        {
            m_context = context;
            m_comeh = comeh_with_insurance;

            //----------

            m_listener = listener;
        }
    }

    /**
     * Shoken_Helper 用のパラメータ (shoken の list)
     *
     */
    public static class TempParam_12b__shoken_helper
    {
        public Context m_context = null;
        public List<Shoken> m_list_shoken = null;

        public Shoken_Helper.OnShokenListTapUpListener__Shoken_Helper m_listener = null;

        //----------


        public TempParam_12b__shoken_helper(Context context, List<Shoken> list_shoken, Shoken_Helper.OnShokenListTapUpListener__Shoken_Helper listener)
        {
            m_context = context;
            // The list is shared with the caller, not copied.
            m_list_shoken = list_shoken;

            //----------

            m_listener = listener;
        }
    }

    /**
     * Shoken_Helper 用のパラメータ (shoken)
     *
     */
    public static class TempParam_12c__shoken_helper
    {
        public Context m_context = null;
        public Shoken m_shoken = null;

        public Shoken_Helper.OnShokenListTapUpListener__Shoken_Helper m_listener = null;

        //----------


        public TempParam_12c__shoken_helper(Context context, Shoken shoken, Shoken_Helper.OnShokenListTapUpListener__Shoken_Helper listener)
        {
            m_context = context;
            m_shoken = shoken;

            //----------

            m_listener = listener;
        }
    }

    public static class TempParam_13__auto_test
    {
        /** auto_test で、kensakekka を修正するか */
        public boolean m_bModify_kensakekka = false;

        /** auto_test で、テスト結果を修正するか */
        public boolean m_bModify_test_result = false;

        /** auto_test で、shoken を修正するか */
        public boolean m_bModify_shoken = false;

        /** auto_test で、テキストを修正するか */
        public boolean m_bModify_text = false;

        /** auto_test で、shohou を修正するか */
        public boolean m_bModify_shohou = false;

        //----------

        public TempParam_13__auto_test(
                boolean bModify_kensakekka,
                boolean bModify_test_result,
                boolean bModify_shoken,
                boolean bModify_text,
                boolean bModify_shohou
        )
        {
            // All five flags go through Init in the same order as the constructor parameters.
            Init(bModify_kensakekka, bModify_test_result, bModify_shoken, bModify_text, bModify_shohou);
        }

        private void Init(
                boolean bModify_kensakekka,
                boolean bModify_test_result,
                boolean bModify_shoken,
                boolean bModify_text,
                boolean bModify_shohou
        )
        {
            m_bModify_kensakekka = bModify_kensakekka;

            m_bModify_test_result = bModify_test_result;

            m_bModify_shoken = bModify_shoken;

            m_bModify_text = bModify_text;

            m_bModify_shohou = bModify_shohou;
        }

        //----------

        /**
         * 既定値 (全て true) を返す
         *
         */
        public static TempParam_13__auto_test Get_default()
        {
            // Builds a new instance on each call, so a caller may change its flags without
            // affecting later defaults.
            return new TempParam_13__auto_test(true, true, true, true, true);
        }
    }

    /**
     * 上限と下限
     *
     */
    public static class TempParam_14__str_std_min__str_std_max
    {
        /**
         * Both bounds stay null with the no-argument constructor, since String fields default to
         * null; they are kept as strings with no parsing or range check.
         */
        public String m_str_std_min;
        public String m_str_std_max;

        //----------

        public TempParam_14__str_std_min__str_std_max() { }

        public TempParam_14__str_std_min__str_std_max(String str_std_min, String str_std_max)
        {
            m_str_std_min = str_std_min;
            m_str_std_max = str_std_max;
        }
    }

    /**
     * 上限と下限
     *
     */
    public static class TempParam_15__d_std_min__d_std_max
    {
        /**
         * Both bounds default to 0.0; nothing checks that min is at most max, so (5.0, 2.0) is
         * stored as given.
         */
        public double m_d_std_min = 0;
        public double m_d_std_max = 0;

        //----------

        public TempParam_15__d_std_min__d_std_max() { }

        public TempParam_15__d_std_min__d_std_max(double d_std_min, double d_std_max)
        {
            m_d_std_min = d_std_min;
            m_d_std_max = d_std_max;
        }
    }

    public static class TempParam_16__bool
    {
        /**
         * Single flag wrapped in an object; it is false with the no-argument constructor.
         */
        public boolean m_b0 = false;

        //----------

        public TempParam_16__bool() { }

        public TempParam_16__bool(boolean b0)
        {
            m_b0 = b0;
        }
    }

    /**
     * jiy の指定
     *
     */
    public static class TempParam_jiy
    {
        /** jiy が指定されているか */
        public boolean m_b_specified_jiy = false;

        /**
         * Stored even when the flag is false, so a 0 here does not by itself mean that no jiy was
         * given.
         */
        public int m_n_jiy = 0;

        //----------

        public TempParam_jiy(boolean b_specified_jiy, int n_jiy)
        {
            m_b_specified_jiy = b_specified_jiy;
            m_n_jiy = n_jiy;
        }
    }

    public static class TempParam_05__use_screen_width
    {
        /**
         * The flag and the width are stored independently; the width is kept as given even when
         * the flag is false.
         */
        public boolean m_b_use_screen_width = false;
        public int m_n_screen_width = 0;

        //----------

        public TempParam_05__use_screen_width(boolean b_use_screen_width, int n_screen_width)
        {
            m_b_use_screen_width = b_use_screen_width;
            m_n_screen_width = n_screen_width;
        }
    }


}
