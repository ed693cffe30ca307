/*
 * Hosts a framed panel whose bottom edge carries a horizontal row of prev and next buttons, all
 * driven by the KarteSheet.KovMonshin record in m_kovMonshin. The buttons are shown only while the
 * view is writable and the record's bb_v is non-zero, and next is hidden when neither the tt_s nor
 * the ft_s template string is set. A next click expands the shoken lists under this view, then
 * picks tt_s or ft_s depending on whether the monshin condition matches. It applies that template
 * through ApplyTemplateHelper and then makes both the view and the record read-only. A prev click
 * works only when the record is linked with a previous monshin: it makes that view writable and
 * unapplies this one, while SetZoomFactor rescales the nb geometry into the sd fields, the layout
 * params and the button text.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvaza.androidDrs.SD_Helper.ApplyTemplateHelper;
import com.jalvaza.androidDrs.SD_Helper.DrawHelper;
import com.jalvaza.androidDrs.SD_Helper.MonshinHelper;
import com.jalvaza.androidDrs.SD_Helper.MonshinStuff;
import com.jalvaza.androidDrs.SD_Helper.PenButtonHelper;
import com.jalvaza.androidDrs.SD_Helper.TempParam;
import com.jalvaza.androidDrs.SD_Helper.TextHelper;
import com.jalvaza.androidDrs.SD_Helper.ViewHelper;

import java.util.List;

/**
 * The overrides at the end serve both interfaces; the SD_View queries about modification, the
 * tracker and newly-created state return fixed values here.
 */
public class SD_MonshinView extends RelativeLayout implements SD_View, Temp_inf.IMonshinView {

    /**
     * Unzoomed geometry; SetZoomFactor derives the sd fields from these, e.g. width_nb 200 at zoom
     * 1.5 gives width_sd 300.
     */
    public int m_left_nb = 0;
    public int m_top_nb = 0;
    public int m_width_nb = 0;
    public int m_height_nb = 0;

    /**
     * Each SetZoomFactor call overwrites these, so values stored through the SD setters last only
     * until the next zoom change.
     */
    public int m_left_sd = 0;
    public int m_top_sd = 0;
    public int m_width_sd = 0;
    public int m_height_sd = 0;

    /**
     * Created on first request and cached, so the Get_onClickListener_ methods hand out the same
     * instance every time.
     */
    private View.OnClickListener        m_onClickListener_prev      ;
    private View.OnClickListener        m_onClickListener_next      ;
    private MonshinButtonLayout         m_layout_button             ;
    private MonshinButton               m_button_prev               ;
    private MonshinButton               m_button_next               ;

    private Context                     m_context;
    /**
     * May be null; every accessor that reads it checks first and returns a neutral value instead
     * (0, "", false, null or -1).
     */
    KarteSheet.KovMonshin               m_kovMonshin;
    private float m_zoomFactor = 1.0f;

    private DrawHelper.Temp_draw_obj_01 m_temp_draw_obj_01;

    /**
     * Gates both click handlers and the button visibility; a new view starts writable.
     */
    private boolean m_bWritable = true;

    private int m_textSize_zoom_0;  //ズーム倍率1の時の基準テキストサイズ。
    private int m_textSize;         //サイズが変更された場合は、その値を保存する。

    public SD_MonshinView(Context context, int textSize, KarteSheet.KovMonshin monshin) {
        super(context);
        Init(context, textSize, monshin);
    }

    /**
     * The text sizes must be stored before Init_button_layout, because it reads m_textSize for the
     * buttons, and the record must be stored before the status update, which reads it for
     * visibility.
     */
    private void Init(Context context, int textSize, KarteSheet.KovMonshin monshin) {
        m_context       = context;
        m_textSize      = textSize;
        m_textSize_zoom_0  = textSize;

        m_kovMonshin    = monshin;

        // A ViewGroup skips onDraw by default; without this call DrawFrame would never run and no
        // frame would appear.
        setWillNotDraw(false);

        Init_button_layout(context);
        Init_button_status__all();
    }

    /**
     * The row is added as a child of this RelativeLayout, and each button is added with
     * WRAP_CONTENT params so it has layout params before its height is set.
     */
    private void Init_button_layout(Context context) {
        m_layout_button         = new MonshinButtonLayout(context);
        addView(m_layout_button);
        m_layout_button         .setOrientation(LinearLayout.HORIZONTAL);

        m_button_prev           = new MonshinButton(context);
        m_layout_button .addView(m_button_prev,     new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        m_button_prev   .setText("  prev  ");

        View.OnClickListener listener_prev = Get_onClickListener_prev();
        m_button_prev   .setOnClickListener(listener_prev);

        m_button_next           = new MonshinButton(context);
        m_layout_button .addView(m_button_next,     new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        m_button_next   .setText("  next  ");

        View.OnClickListener listener_next = Get_onClickListener_next();
        m_button_next   .setOnClickListener(listener_next);

        // Runs after both addView calls; earlier, getLayoutParams would return null and the height
        // setters would return without doing anything.
        Update_button_text_size(true);
    }

    private void Init_button_status__all() {
        Init_button_status__visibility              ();
        Init_button_status__enabled_or_not          ();
    }

    private void Init_button_status__visibility() {
        Update_button_status__visibility();
    }

    private void Init_button_status__enabled_or_not() {
        Update_button_status__enabled_or_not        ();
    }

    private void Init_bWritable() {
        Update_bWritable();
    }

    /**
     * Both buttons are hidden when the view is not writable or bb_v is 0. When shown, next is
     * hidden again if no template is set, e.g. writable, bb_v 1, tt_s "" and ft_s "" leaves only
     * prev visible.
     */
    private void Update_button_status__visibility() {
        boolean bShow = Get_bShowMonshinButton();
        Show_or_Hide_MonshinButton(bShow);
        if(bShow) {
            Hide_next_button_if_there_is_no_template_specified();
        }
    }

    public void        Update_button_status__enabled_or_not() {}

    /**
     * Prev is disabled exactly when the record is not linked with a previous monshin, which is
     * also the case where Click_prev__impl_core does nothing.
     */
    private void Update_prev_button_status__enabled_or_not() {
        if(Should_set_prev_button_disabled()) {
            Disable_prev_button();
        }
        else {
            Enable_prev_button();
        }
    }
    /**
     * Enabled state follows Should_set_next_button_disabled, so it changes with the current
     * condition match.
     */
    private void Update_next_button_status__enabled_or_not() {
        if(Should_set_next_button_disabled()) {
            Disable_next_button();
        }
        else {
            Enable_next_button();
        }
    }

    /**
     * Only moves toward read-only: a read-only record makes the view read-only, while a writable
     * record leaves the view as it is.
     */
    @Override
    public void Update_bWritable() {
        boolean bWritable_kov = IsWritable_kov();
        if(!bWritable_kov) {
            SetWritable_sdv(false);
        }
    }

    private void Show_or_Hide_MonshinButton(boolean bShow) {
        if(bShow) {
            ShowMonshinButton();
        }
        else {
            HideMonshinButton();
        }
    }

    private void ShowMonshinButton () {
        Show_prev_button    ();
        Show_next_button    ();
    }

    private void HideMonshinButton () {
        Hide_prev_button    ();
        Hide_next_button    ();
    }

    private void Hide_next_button_if_there_is_no_template_specified() {
        if(!Is_any_template_specified()) {
            Hide_next_button();
        }
    }

    /**
     * Each show or hide skips a null button and skips setVisibility when the button is already in
     * the target state.
     */
    private void Show_prev_button   () {
        if(m_button_prev == null    ) {return;}
        if(m_button_prev.getVisibility() == View.VISIBLE) {return;}
        m_button_prev   .setVisibility(View.VISIBLE);
    }
    private void Show_next_button   () {
        if(m_button_next == null    ) {return;}
        if(m_button_next.getVisibility() == View.VISIBLE) {return;}
        m_button_next   .setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button takes no room in the horizontal row and the
     * other button moves left.
     */
    private void Hide_prev_button   () {
        if(m_button_prev == null    ) {return;}
        if(m_button_prev.getVisibility() == View.GONE) {return;}
        m_button_prev   .setVisibility(View.GONE);
    }
    private void Hide_next_button   () {
        if(m_button_next == null    ) {return;}
        if(m_button_next.getVisibility() == View.GONE) {return;}
        m_button_next   .setVisibility(View.GONE);
    }

    private void Enable_prev_button () {
        Set_bEnabled_prev_button(true);
    }
    private void Disable_prev_button() {
        Set_bEnabled_prev_button(false);
    }
    private void Enable_next_button () {
        Set_bEnabled_next_button(true);
    }
    private void Disable_next_button() {
        Set_bEnabled_next_button(false);
    }

    /**
     * Skips setEnabled when the state already matches, so a repeated update changes nothing.
     */
    private void Set_bEnabled_prev_button(boolean bEnabled) {
        if(m_button_prev == null    ) {return;}
        if(m_button_prev.isEnabled() == bEnabled) {return;}

        m_button_prev   .setEnabled  (bEnabled);
    }
    private void Set_bEnabled_next_button(boolean bEnabled) {
        if(m_button_next == null    ) {return;}
        if(m_button_next.isEnabled() == bEnabled) {return;}

        m_button_next   .setEnabled  (bEnabled);
    }

    private View.OnClickListener Get_onClickListener_next() {
        if(m_onClickListener_next == null) {
            m_onClickListener_next = new OnClickListener_Next(this);
        }
        return m_onClickListener_next;
    }
    private View.OnClickListener Get_onClickListener_prev() {
        if(m_onClickListener_prev == null) {
            m_onClickListener_prev = new OnClickListener_Prev(this);
        }
        return m_onClickListener_prev;
    }

    private void OnClick_prev() {
        Click_prev__impl();
    }
    @Override
    public  void OnClick_next() {
        Click_next__impl();
    }

    /**
     * Ignored while not writable; the boolean from the core step is not used here.
     */
    private void Click_prev__impl() {
        if(!m_bWritable            ) {return;}
        Click_prev__impl_core               ();
    }

    /**
     * Returns false with no side effects when not linked. Otherwise it works in this order: make
     * the previous view writable, notify the input layout, then unapply this view.
     */
    private boolean Click_prev__impl_core               () {
		if(!Get_b_linked_with_prev_monshin_kov()) {
			return false;
		}

        SDV_Helper.Set_writable_prev_sd_monshin_view                  (this, Get_n_vid_prev_KovMonshin());
        KarteInputLayout_Helper.KarteInputLayout_Helper_03.Callback_KarteInputLayout_after_monshin_button_click_prev            (this);
        ApplyTemplateHelper.Unapply_View__moshin                  (this);
        return true;
    }

    /**
     * Only a template that was actually applied makes this view and its record read-only; when no
     * template name is found, the view stays writable and next can be clicked again.
     */
    private void Click_next__impl                       () {
        if(!m_bWritable            ) {return;}

		boolean bExecuted = Click_next__impl_core();
		if(bExecuted) {
			SetWritable_sdv_kov(false);
		}
    }

    /**
     * Shoken lists are expanded before the condition is checked, whether or not a template is
     * applied afterwards.
     */
    private boolean Click_next__impl_core               () {
        Expand_ShokenListPart_of_all_sdv_shoken_in_viewtree();

		boolean bExecuted = Check_condition__decide_to_apply_template_or_not();
		return bExecuted;
    }

    private void Expand_ShokenListPart_of_all_sdv_shoken_in_viewtree() {
        Patient patient = GetActivePatient();
        MonshinHelper.Patient_Monshin_Handler.Expand_all_listpart_of_list_sdv_shoken__in_viewtree_under_sdv_monshin(patient, this);
    }

    /**
     * A matched condition selects tt_s and an unmatched one selects ft_s. For example, matched
     * with tt_s "" returns false even when ft_s is set. After Copy_Apply_View, the Helper_02
     * callback runs before the Helper_01 callback.
     */
    private boolean Check_condition__decide_to_apply_template_or_not () {
        Context context = m_context;
        Patient patient = GetActivePatient();
        TempParam.TempParam_06__ApplyView applyView = new TempParam.TempParam_06__ApplyView(true, false, false, false, true, true);

        boolean bMatched = Is_matched_condition_true();
        String str_template_name = Get_str_template_name__next(bMatched);
        if(str_template_name == null || str_template_name.equals("")) {
            //We have no template specified. Give up and do nothing.
            return false;
        }
        ApplyTemplateHelper.Copy_Apply_View(context, applyView, patient, this, str_template_name);
        KarteInputLayout_Helper.KarteInputLayout_Helper_02.Callback_KarteInputLayout_after_CopyApplyView            (this);
        KarteInputLayout_Helper.KarteInputLayout_Helper_01.Callback_KarteInputLayout_after_monshin_button_click_next(this);
        return true;
    }

    private boolean Is_matched_condition_true                   () {
        boolean    bMatched             = MonshinHelper.MonshinHelper_01.Is_matched_monshin_true_condition(this);
        return bMatched;
    }

    /**
     * True if either template string is non-empty, regardless of how the condition evaluates; used
     * only to decide whether next is shown at all.
     */
    private boolean Is_any_template_specified                   () {
        {
            boolean bIs_true_template_specified = Is_true_template_specified();
            if(bIs_true_template_specified) return true;
        }

        {
            boolean bIs_false_template_specified = Is_false_template_specified();
            if(bIs_false_template_specified) return true;
        }

        return false;
    }

    private boolean Is_true_template_specified                  () {
        String str_template_name = Get_str_tt_s__kov();
        boolean bNullOrEmpty = TextHelper.Is_str_null_or_empty(str_template_name);
        return !bNullOrEmpty;
    }

    private boolean Is_false_template_specified                 () {
        String str_template_name = Get_str_ft_s__kov();
        boolean bNullOrEmpty = TextHelper.Is_str_null_or_empty(str_template_name);
        return !bNullOrEmpty;
    }

    private boolean Should_set_prev_button_disabled             () {
		boolean b_linked_with_prev_monshin_kov = Get_b_linked_with_prev_monshin_kov();
		return !b_linked_with_prev_monshin_kov;
    }

    /**
     * Next stays enabled only when the template the click would choose exists. For example,
     * matched true with tt_s set gives enabled, while matched false with tt_s set and ft_s empty
     * gives disabled.
     */
    private boolean Should_set_next_button_disabled             () {
        boolean bTrue           = Is_true_template_specified();
        boolean bMatched        = Is_matched_condition_true();
        if(bTrue && bMatched) {
            return false;
        }

        boolean bFalse          = Is_false_template_specified();
        if(bFalse && !bMatched) {
            return false;
        }

        return true;
    }

    /**
     * The initial "" is always replaced; the result can be null if the record returns null, which
     * the caller's null check covers.
     */
    private String Get_str_template_name__next(boolean b_and) {
        String str = "";
        if(b_and) {
            str = Get_str_tt_s__kov();
        }
        else {
            str = Get_str_ft_s__kov();
        }
        return str;
    }

    /**
     * Writability is checked first. A null record makes bb_v 0, so the buttons are also hidden
     * when there is no record.
     */
    public  boolean Get_bShowMonshinButton                () {
        {
            boolean bWritable = IsWritable();
            if(!bWritable) {
                return false;
            }
        }

        int n_bb_v = Get_n_bb_v__kov();
        return (n_bb_v != 0);
    }

    /**
     * Any non-zero or_v counts as true.
     */
    public  boolean Get_bIsOrType                         () {
        int n_or_v = Get_n_or_v__kov();
        return (n_or_v != 0);
    }

    int                                 Get_n_or_v__kov           () {
        if(m_kovMonshin == null     ) {return 0;}

        return m_kovMonshin.Get_n_or_v();
    }

    private int                                 Get_n_bb_v__kov           () {
        if(m_kovMonshin == null     ) {return 0;}

        return m_kovMonshin.Get_n_bb_v();
    }

    private String                              Get_str_tt_s__kov         () {
        if(m_kovMonshin == null     ) {return "";}

        return m_kovMonshin.Get_str_tt_s();
    }

    private String                              Get_str_ft_s__kov         () {
        if(m_kovMonshin == null     ) {return "";}

        return m_kovMonshin.Get_str_ft_s();
    }

    private boolean                             Get_b_or__kov             () {
        if(m_kovMonshin == null     ) {return false;}

        return m_kovMonshin.Get_b_or();
    }

    /**
     * Returns null, not an empty list, when there is no record, so callers must check.
     */
    public List<MonshinStuff.TempMonshinCondition> Get_list_c__kov           () {
        if(m_kovMonshin == null     ) {return null;}

        return m_kovMonshin.Get_list_c();
    }

    private Patient GetActivePatient() {
        return SDV_Helper.Get_active_patient_of_current_sd_template_view(this);
    }

    /**
     * Created once and reused on every draw, so onDraw allocates no new drawing objects after the
     * first frame.
     */
    private DrawHelper.Temp_draw_obj_01 Get_temp_draw_obj_01 () {
        if(m_temp_draw_obj_01 == null) {
            m_temp_draw_obj_01 = new DrawHelper.Temp_draw_obj_01();
        }
        return m_temp_draw_obj_01;
    }

    public void SetLeft_NB  (int left  ) {m_left_nb    = left  ;}
    public int  GetLeft_NB  (          ) {return m_left_nb     ;}
    public void SetTop_NB   (int top   ) {m_top_nb     = top   ;}
    public int  GetTop_NB   (          ) {return m_top_nb      ;}
    public void SetWidth_NB (int width ) {m_width_nb   = width ;}
    public int  GetWidth_NB (          ) {return m_width_nb    ;}
    public void SetHeight_NB(int height) {m_height_nb  = height;}
    public int  GetHeight_NB(          ) {return m_height_nb   ;}

    public void SetLeft_SD  (int left  ) {m_left_sd    = left  ;}
    public int  GetLeft_SD  (          ) {return m_left_sd     ;}
    public void SetTop_SD   (int top   ) {m_top_sd     = top   ;}
    public int  GetTop_SD   (          ) {return m_top_sd      ;}
    public void SetWidth_SD (int width ) {m_width_sd   = width ;}
    public int  GetWidth_SD (          ) {return m_width_sd    ;}
    public void SetHeight_SD(int height) {m_height_sd  = height;}
    public int  GetHeight_SD(          ) {return m_height_sd   ;}

    /**
     * Re-runs only the visibility update; the enabled state of the buttons is left as it was.
     */
    public void SetWritable    (boolean bWritable) {m_bWritable = bWritable; Update_button_status__visibility();}
    public boolean IsWritable        () {return m_bWritable; }

    /**
     * Requires the view to already have layout params from its parent, since lp is dereferenced
     * without a check. Sizes are truncated, e.g. width_nb 101 at zoom 1.5 gives 151.
     */
    public void SetZoomFactor(float  f) {
        m_zoomFactor = f;

        m_left_sd   = (int)(m_left_nb   * m_zoomFactor);
        m_top_sd    = (int)(m_top_nb   * m_zoomFactor);
        m_width_sd  = (int)(m_width_nb  * m_zoomFactor);
        m_height_sd = (int)(m_height_nb * m_zoomFactor);

        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width  = m_width_sd;
        lp.height = m_height_sd;
        setLayoutParams(lp);

        // Scales from the size at zoom 1, not from m_textSize, so zooms don't compound: base 20 at
        // zoom 1.5 gives 30, and a later zoom of 0.5 gives 10, not 15.
        int textSize = (int)(m_textSize_zoom_0 * f);
        Set_text_size(textSize, true, true);
    }
    public float GetZoomFactor() {return m_zoomFactor;}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Draw_impl(canvas);
    }

    private void Draw_impl(Canvas canvas) {
        DrawFrame(canvas);
    }

    /**
     * The reused rect is filled by getDrawingRect with this view's scroll-adjusted bounds, and the
     * frame is drawn with the cached paint and width.
     */
    private void DrawFrame(Canvas canvas) {
        DrawHelper.Temp_draw_obj_01 temp_draw_obj = Get_temp_draw_obj_01();

        Rect rect = temp_draw_obj.Get_temp_rect_for_draw();
        getDrawingRect(rect);
        PenButtonHelper.FrameHelper.DrawFrame(canvas, rect, temp_draw_obj.Get_paint_frame(), temp_draw_obj.Get_frameWidth());
    }

    /**
     * The helper's list is used only when it has exactly three elements: a Boolean success flag,
     * then Integer width and height. Any other result falls back to the normal RelativeLayout
     * measurement.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        @SuppressWarnings("PointlessBooleanExpression")
        List<Object> list = SDV_Layout_Helper.SDV_Layout_Helper_04.G_sdViewParent_onMeasure(this, widthMeasureSpec, heightMeasureSpec, m_width_sd, m_height_sd, true, 0);
        boolean bSet = false;
        if(list!= null) {
            if(list.size() == 3) {
                boolean bResult = ((Boolean)list.get(0));
                if(bResult) {
                    int w = (Integer)list.get(1);
                    int h = (Integer)list.get(2);
                    setMeasuredDimension(w, h);
                    bSet = true;
                }
            }
        }
        if(!bSet) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * The helper lays out the children first, then the button row is placed again, so the row's
     * final position always comes from onLayout_impl__monshin_button_layout.
     */
    @SuppressWarnings("PointlessBooleanExpression")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        SDV_Layout_Helper.SDV_Layout_Helper_04.G_sdViewParent_onLayout(this, changed, l, t, r, b, false, true, 0);
        onLayout_impl__monshin_button_layout();
    }

    /**
     * Pins the button row to the bottom edge at its measured size, keeping the left margin but
     * replacing the top margin, e.g. a view height of 400 and row height of 60 give top 340 and
     * bottom 400. It does nothing if the row's params are not RelativeLayout params.
     */
    private void onLayout_impl__monshin_button_layout() {
        MonshinButtonLayout view = m_layout_button;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if(! (lp instanceof RelativeLayout.LayoutParams)) {
            return;
        }

        int thisheight = this.getHeight();
        RelativeLayout.LayoutParams lpRelative = (RelativeLayout.LayoutParams)lp;
        int l = lpRelative.leftMargin;
        int t = lpRelative.topMargin;
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        t = thisheight - h;
        view.layout(l, t, l + w, t + h);
    }

    public void SetWritable_sdv(boolean bWritable) {
        SDV_Helper.SetWritable_sdv(this, bWritable);
    }

    /**
     * -1 signals that there is no record; Get_n_vid_prev_KovMonshin uses the same value.
     */
    @Override
    public int Get_vid_KovMonshin() {
        if(m_kovMonshin == null) {return -1;}
        return m_kovMonshin.Get_vid();
    }

    private boolean Get_b_linked_with_prev_monshin_kov() {
        if(m_kovMonshin == null) {return false;}
        return m_kovMonshin.Get_b_linked_with_prev_monshin_kov();
    }

    @Override
    public int Get_n_vid_prev_KovMonshin() {
        if(m_kovMonshin == null) {return -1;}
        return m_kovMonshin.Get_n_vid_prev_KovMonshin();
    }

    private void SetWritable_kov(boolean bWritable) {
        if(m_kovMonshin == null)
            return;
        m_kovMonshin.SetWritable(bWritable);
    }

    private boolean IsWritable_kov() {
        if(m_kovMonshin == null)
            return false;
        return m_kovMonshin.IsWritable();
    }

    public KarteSheet.KovMonshin Get_kovMonshin() {
        return m_kovMonshin;
    }

    /**
     * The view is changed before the record; with a null record only the view changes.
     */
    @Override
    public void SetWritable_sdv_kov(boolean bWritable) {
        SetWritable_sdv(bWritable);
        SetWritable_kov(bWritable);
    }

    /**
     * Holds an explicit reference to the view, so the static listener classes need no enclosing
     * instance; the base onClick does nothing and each subclass routes to one click method.
     */
    private static class OnClickListener_monshin_button implements OnClickListener {

        public OnClickListener_monshin_button(SD_MonshinView monshin_view) {
            m_monshin_view   = monshin_view;
        }

        protected SD_MonshinView   m_monshin_view  ;

        @Override
        public void onClick(View view) {
        }
    }

    private static class OnClickListener_Prev extends OnClickListener_monshin_button {
        public OnClickListener_Prev(SD_MonshinView monshin_view) {
            super(monshin_view);
        }

        @Override
        public void onClick(View view) {
            m_monshin_view.OnClick_prev();
        }
    }
    private static class OnClickListener_Next extends OnClickListener_monshin_button {
        public OnClickListener_Next(SD_MonshinView monshin_view) {
            super(monshin_view);
        }

        @Override
        public void onClick(View view) {
            m_monshin_view.OnClick_next();
        }
    }

    /**
     * Plain subclasses with no added behavior; they give the row and the buttons their own types.
     */
    private static class MonshinButtonLayout extends LinearLayout {
        public MonshinButtonLayout(Context context) {
            super(context);
        }
    }

    private static class MonshinButton extends Button {
        public MonshinButton(Context context) {
            super(context);
        }
    }

    /**
     * m_textSize is stored even when the buttons are not updated, so a later
     * Update_button_text_size uses the new size.
     */
    private void Set_text_size(int textSize, boolean b_buttonAlso, boolean b_buttonHeightAlso) {
        m_textSize = textSize;
        if(b_buttonAlso) {
            Update_button_text_size(b_buttonHeightAlso);
        }
    }

    private void Update_button_text_size(boolean b_buttonHeightAlso) {
        int buttonTextSize = m_textSize;

        Set_button_text_size(buttonTextSize);
        if(b_buttonHeightAlso) {
            UpdateButtonHeight();
        }
    }

    private void Set_button_text_size(int buttonTextSize) {
        Set_prev_button_text_size(buttonTextSize);
        Set_next_button_text_size(buttonTextSize);
    }

    /**
     * The height is estimated from the current text size by ViewHelper, so a larger zoom also
     * gives taller buttons.
     */
    private void UpdateButtonHeight() {
        int height = Calc_button_height(m_textSize);
        Set_button_height(height);
    }

    private void Set_button_height(int height) {
        Set_prev_button_height(height);

        Set_next_button_height(height);
    }

    /**
     * Changes the params in place without calling setLayoutParams, so the new height takes effect
     * only at the next layout pass, such as the one SetZoomFactor requests on this view.
     */
    private void Set_prev_button_height(int height) {
        if (m_button_prev                       == null) {return;}
        ViewGroup.LayoutParams layoutParams = m_button_prev.getLayoutParams();
        if(layoutParams == null) {return;}
        layoutParams.height = height;
    }
    private void Set_next_button_height(int height) {
        if(m_button_next                        == null) {return;}
        ViewGroup.LayoutParams layoutParams = m_button_next.getLayoutParams();
        if(layoutParams == null) {return;}
        layoutParams.height = height;
    }

    private int Calc_button_height(int textSize) {
        int size = textSize;
        return ViewHelper.Speculate_a_value_of_suitable_button_height(size);
    }

    /**
     * setTextSize with a plain number uses scaled-pixel units.
     */
    private void Set_prev_button_text_size(int buttonTextSize) {
        if(m_button_prev           == null) {return;}
        m_button_prev           .setTextSize(buttonTextSize);
    }

    private void Set_next_button_text_size(int buttonTextSize) {
        if(m_button_next           == null) {return;}
        m_button_next           .setTextSize(buttonTextSize);
    }

    /**
     * This view always reports itself as unmodified.
     */
    @Override
    public boolean IsModified() {
        return false;
    }

    /**
     * Returns the same object as Get_kovMonshin, which may be null.
     */
    @Override
    public KarteSheet.ScKov Get_kov() {
        return Get_kovMonshin();
    }

    @Override
    public int Get_bNewlyCreated() {
        return 0;
    }

    @Override
    public boolean Get_bShowTracker() {
        return false;
    }

    @Override
    public void Set_bShowTracker(boolean bShowTracker) {

    }

    @Override
    public View Get_view_instance() {
        return this;
    }

}
