/*
 * Hosts child views together with a bottom-aligned horizontal row of prev and next buttons, and
 * moves between linked monshin views by applying or unapplying templates. Geometry is kept twice:
 * unscaled NB values set from outside, and SD values that SetZoomFactor derives from them and that
 * feed measuring and the layout size. A next click expands the child list parts, asks
 * MonshinHelper for the template name of the matched condition, applies it with
 * ApplyTemplateHelper, notifies the input layout, and then makes this view and its kov
 * non-writable. A prev click makes the previous view (found by vid) writable, notifies the input
 * layout and unapplies the template from this view. The writable flag gates both clicks and the
 * button visibility, and the kov model decides whether the frame is drawn.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvaza.androidDrs.SD_Helper.ApplyTemplateHelper;
import com.jalvaza.androidDrs.SD_Helper.DrawHelper;
import com.jalvaza.androidDrs.SD_Helper.MonshinHelper;
import com.jalvaza.androidDrs.SD_Helper.PenButtonHelper;
import com.jalvaza.androidDrs.SD_Helper.TempParam;
import com.jalvaza.androidDrs.SD_Helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class SD_MonshinView_v2 extends RelativeLayout implements SD_View,
		Temp_inf.IMonshinView {

	/**
	 * Padding in pixels that Set_padding_monshin_button gives to both buttons; the argument order
	 * of setPadding is left, top, right, bottom, so the only vertical space is 5 below the text.
	 */
	private static final int MONSHIN_BUTTON_LEFT_PADDING = 12;
	private static final int MONSHIN_BUTTON_RIGHT_PADDING = 12;
	private static final int MONSHIN_BUTTON_TOP_PADDING = 0;
	private static final int MONSHIN_BUTTON_BOTTOM_PADDING = 5;

	private Context m_context;

	/**
	 * Unscaled geometry at zoom 1.0; SetZoomFactor multiplies each of these values to rebuild the
	 * matching SD field.
	 */
	public int m_left_nb = 0;
	public int m_top_nb = 0;
	public int m_width_nb = 0;
	public int m_height_nb = 0;

	/**
	 * Geometry at the current zoom, overwritten on every SetZoomFactor; m_width_sd and m_height_sd
	 * are also passed to the measure helper in onMeasure.
	 */
	public int m_left_sd = 0;
	public int m_top_sd = 0;
	public int m_width_sd = 0;
	public int m_height_sd = 0;

	private float m_zoomFactor = 1.0f;

	/**
	 * Starts true; both click handlers return at once while it is false, and
	 * Get_bShowMonshinButton hides the buttons in that state.
	 */
	private boolean m_bWritable = true;

	/**
	 * Model behind this view; it may be null, and each accessor below then falls back to 0, -1 or
	 * false instead of calling it.
	 */
	KarteSheet.KovMonshin_v2 m_kovMonshin_v2;

	private static class MonshinButtonLayout extends LinearLayout {

		public MonshinButtonLayout(Context context) {
			super(context);
		}

	}

	private MonshinButtonLayout m_layout_button;

	private static class MonshinButton extends Button {

		public MonshinButton(Context context) {
			super(context);
		}

	}

	private MonshinButton m_button_prev;
	private MonshinButton m_button_next;

	private DrawHelper.Temp_draw_obj_01 m_temp_draw_obj_01;

	/**
	 * m_textSize is the size at the current zoom; m_textSize_zoom_0 keeps the base size, so that
	 * zoom changes are always computed from it and never compound.
	 */
	private int m_textSize;
	private int m_textSize_zoom_0;

	/**
	 * Holds a reference back to the view; its own onClick does nothing, and the two subclasses
	 * route the click to OnClick_prev or OnClick_next.
	 */
	private static class OnClickListener_monshin_button implements
			View.OnClickListener {

		protected SD_MonshinView_v2 m_monshin_view_v2;

		public OnClickListener_monshin_button(
				SD_MonshinView_v2 monshin_view_v2) {
			m_monshin_view_v2 = monshin_view_v2;
		}

		@Override
		public void onClick(View v) {
		}

	}

	private static class OnClickListener_Prev extends
			OnClickListener_monshin_button {

		public OnClickListener_Prev(SD_MonshinView_v2 monshin_view_v2) {
			super(monshin_view_v2);
		}

		@Override
		public void onClick(View v) {
			m_monshin_view_v2.OnClick_prev();
		}

	}

	private static class OnClickListener_Next extends
			OnClickListener_monshin_button {

		public OnClickListener_Next(SD_MonshinView_v2 monshin_view_v2) {
			super(monshin_view_v2);
		}

		@Override
		public void onClick(View v) {
			m_monshin_view_v2.OnClick_next();
		}

	}

	/**
	 * Filled lazily by the Get_onClickListener_* getters, so each button gets exactly one listener
	 * instance.
	 */
	private View.OnClickListener m_onClickListener_prev;
	private View.OnClickListener m_onClickListener_next;

	public SD_MonshinView_v2(Context context, int textSize,
			KarteSheet.KovMonshin_v2 kovMonshin_v2) {
		super(context);

		Init(context, textSize, kovMonshin_v2);
	}

	/**
	 * The fields must be set before Init_button_layout runs, because that method ends in
	 * Update_button_text_size, which reads m_textSize.
	 */
	private void Init(Context context, int textSize,
			KarteSheet.KovMonshin_v2 kovMonshin_v2) {
		m_context = context;
		m_textSize = textSize;
		m_textSize_zoom_0 = textSize; // Text size at zoom factor 1.0
		m_kovMonshin_v2 = kovMonshin_v2;

		// A ViewGroup skips onDraw by default; without this call DrawFrame would never run.
		setWillNotDraw(false);
		Init_button_layout(context);
		Init_button_status__all();
	}

	/**
	 * The button row is added as a plain child; its position comes from
	 * onLayout_impl__monshin_button_layout, not from RelativeLayout rules.
	 */
	private void Init_button_layout(Context context) {
		m_layout_button = new MonshinButtonLayout(context);
		addView(m_layout_button);

		final int nLinearLayout_param_width = LinearLayout.LayoutParams.WRAP_CONTENT;
		final int nLinearLayout_param_height = LinearLayout.LayoutParams.WRAP_CONTENT;

		final int w = nLinearLayout_param_width;
		final int h = nLinearLayout_param_height;

		// 0 is LinearLayout.HORIZONTAL, which puts prev and next side by side.
		m_layout_button.setOrientation(0); // horizontal

		m_button_prev = new MonshinButton(context);
		// Each button is added with layout params before the size update at the end, since
		// Set_*_button_height returns early when a button has no params.
		m_layout_button.addView(m_button_prev, new ViewGroup.LayoutParams(w, h));
		m_button_prev.setText("  prev  ");
		View.OnClickListener onClickListener_prev = Get_onClickListener_prev();
		m_button_prev.setOnClickListener(onClickListener_prev);
		Set_padding_monshin_button(m_button_prev);

		m_button_next = new MonshinButton(context);
		m_layout_button.addView(m_button_next, new ViewGroup.LayoutParams(w, h));
		m_button_next.setText("  next  ");
		View.OnClickListener onClickListener_next = Get_onClickListener_next();
		m_button_next.setOnClickListener(onClickListener_next);
		Set_padding_monshin_button(m_button_next);

		// Passing true makes the button heights follow the initial text size right away.
		Update_button_text_size(true);
	}

	private void Set_padding_monshin_button(MonshinButton monshinButton) {
		int l = MONSHIN_BUTTON_LEFT_PADDING;
		int r = MONSHIN_BUTTON_RIGHT_PADDING;
		int t = MONSHIN_BUTTON_TOP_PADDING;
		int b = MONSHIN_BUTTON_BOTTOM_PADDING;
		monshinButton.setPadding(l, t, r, b);
	}

	private void Init_button_status__all() {
		Init_button_status__visibility();
		Init_button_status__enabled_or_not();
	}

	private void Init_button_status__visibility() {
		Update_button_status__visibility();
	}

	private void Init_button_status__enabled_or_not() {
		Update_button_status__enabled_or_not();
	}

	private void Init_bWritable() {
		Update_bWritable();
	}

	/**
	 * Can only switch writability off: when the kov is null or not writable, the whole view is
	 * made non-writable through SDV_Helper; a writable kov leaves everything unchanged.
	 */
	@Override
	public void Update_bWritable() {
		if (IsWritable_kov() == false) {
			SetWritable_sdv(false);
			return;
		}
	}

	/**
	 * Both buttons are first shown or hidden together; when shown, hiding next for lack of a
	 * template is requested through a TempHandlerHelper message instead of being called directly.
	 */
	private void Update_button_status__visibility() {
		boolean bShow = Get_bShowMonshinButton();
		Show_or_Hide_MonshinButton(bShow);
		if (bShow == true) {
			SendMessage__Hide_next_button_if_there_is_no_template_specified();
		}
	}

	public void Update_button_status__enabled_or_not() {
	}

	private void Update_prev_button_status__enabled_or_not() {
		if (Should_set_prev_button_disabled() == true) {
			Disable_prev_button();
		} else {
			Enable_prev_button();
		}
	}

	private void Update_next_button_status__enabled_or_not() {
		if (Should_set_next_button_disabled() == true) {
			Disable_next_button();
		} else {
			Enable_next_button();
		}
	}

	private void Show_or_Hide_MonshinButton(boolean bShow) {
		if (bShow == true) {
			ShowMonshinButton();
		} else {
			HideMonshinButton();
		}
	}

	private void ShowMonshinButton() {
		Show_prev_button();
		Show_next_button();
	}

	private void HideMonshinButton() {
		Hide_prev_button();
		Hide_next_button();
	}

	/**
	 * Hides only the next button, and only when no template is specified; it never shows next
	 * again, so that is left to ShowMonshinButton.
	 */
	public void Hide_next_button_if_there_is_no_template_specified() {
		boolean bLinked = Is_any_template_specified();
		if (bLinked == true) {
			return;
		}

		// No template is linked.

		Hide_next_button();
	}

	private void SendMessage__Hide_next_button_if_there_is_no_template_specified() {
		TempHandlerHelper.TempHandlerHelper02.SendMessage_h02__wrap
				.SendMessage_h02__hide_next_button_if_there_is_no_template_specified(this);
	}

	/**
	 * Returns early when the button does not exist yet or is already visible, so repeated calls
	 * cost nothing.
	 */
	private void Show_prev_button() {
		if (m_button_prev == null) {
			return;
		}

		if (m_button_prev.getVisibility() == View.VISIBLE) {
			return;
		}

		m_button_prev.setVisibility(View.VISIBLE);
	}

	private void Show_next_button() {
		if (m_button_next == null) {
			return;
		}

		if (m_button_next.getVisibility() == View.VISIBLE) {
			return;
		}

		m_button_next.setVisibility(View.VISIBLE);
	}

	private void Hide_prev_button() {
		if (m_button_prev == null) {
			return;
		}

		if (m_button_prev.getVisibility() == View.GONE) {
			return;
		}

		// GONE rather than INVISIBLE, so a hidden button takes no space and the other one moves
		// into its place in the row.
		m_button_prev.setVisibility(View.GONE);
	}

	private void Hide_next_button() {
		if (m_button_next == null) {
			return;
		}

		if (m_button_next.getVisibility() == View.GONE) {
			return;
		}

		m_button_next.setVisibility(View.GONE);
	}

	private void Enable_prev_button() {
		Set_bEnabled_prev_button(true);
	}

	private void Disable_prev_button() {
		Set_bEnabled_prev_button(false);
	}

	private void Enable_next_button() {
		Set_bEnabled_next_button(true);
	}

	private void Disable_next_button() {
		Set_bEnabled_next_button(false);
	}

	/**
	 * setEnabled is called only when the value actually changes; a null button is ignored.
	 */
	private void Set_bEnabled_prev_button(boolean bEnable) {
		if (m_button_prev == null) {
			return;
		}

		boolean bCurrent = m_button_prev.isEnabled();
		if (bCurrent == bEnable) {
			return;
		}

		m_button_prev.setEnabled(bEnable);
	}

	private void Set_bEnabled_next_button(boolean bEnable) {
		if (m_button_next == null) {
			return;
		}

		boolean bCurrent = m_button_next.isEnabled();
		if (bCurrent == bEnable) {
			return;
		}

		m_button_next.setEnabled(bEnable);
	}

	private View.OnClickListener Get_onClickListener_next() {
		if (m_onClickListener_next == null) {
			m_onClickListener_next = new OnClickListener_Next(this);
		}
		return m_onClickListener_next;
	}

	private View.OnClickListener Get_onClickListener_prev() {
		if (m_onClickListener_prev == null) {
			m_onClickListener_prev = new OnClickListener_Prev(this);
		}
		return m_onClickListener_prev;
	}

	private void OnClick_prev() {
		Click_prev__impl();
	}

	@Override
	public void OnClick_next() {
		Click_next__impl();
	}

	/**
	 * A non-writable view ignores prev clicks, matching the hidden buttons in that state.
	 */
	private void Click_prev__impl() {
		if (m_bWritable == false) {
			return;
		}

		Click_prev__impl_core();
	}

	/**
	 * Does nothing when the kov has no link to a previous monshin kov; otherwise the previous view
	 * is made writable, the input layout is notified, and only then is the template unapplied from
	 * this view.
	 */
	private boolean Click_prev__impl_core() {
		boolean bLink_prev_monshin_kov = Get_b_linked_with_prev_monshin_kov();
		if (bLink_prev_monshin_kov == false) {
			return false;
		}

		int vid_prev = Get_n_vid_prev_KovMonshin();

		SDV_Helper.Set_writable_prev_sd_monshin_view(this, vid_prev);
		Callback_KarteInputLayout_after_monshin_button_click_prev();

		ApplyTemplateHelper.Unapply_View__moshin(this);

		return true;
	}

	/**
	 * The view is locked only when a template was really applied; if no name matched, it stays
	 * writable and next can be clicked again.
	 */
	private void Click_next__impl() {
		if (m_bWritable == false) {
			return;
		}

		boolean b_next_monshin_view_applied;
		b_next_monshin_view_applied = Click_next__impl_core();

		if (b_next_monshin_view_applied == true) {
			SetWritable_sdv_kov(false);
		}
	}

	/**
	 * The child list parts are expanded on every next click, before the template check and even
	 * when no template ends up applied.
	 */
	private boolean Click_next__impl_core() {
		boolean b_next_monshin_shoken_applied = false;

		Expand_ShokenListPart_of_all_sdv_shoken_in_viewtree();

		b_next_monshin_shoken_applied = Check_condition__decide_to_apply_template_or_not();

		return b_next_monshin_shoken_applied;
	}

	public void Expand_ShokenListPart_of_all_sdv_shoken_in_viewtree() {
		Patient patient = GetActivePatient();
		MonshinHelper.Patient_Monshin_Handler.Expand_all_listpart_of_list_sdv_shoken__in_viewtree_under_sdv_monshin(patient, this);
	}

	private boolean Check_condition__decide_to_apply_template_or_not() {
		Context context;
		context = m_context;

		Patient patient;
		patient = GetActivePatient();

		// Only the first flag is named (apply with the date attribute of the previous monshin
		// view); the other five are passed by position to TempParam_06__ApplyView.
		final boolean bApplyViewWithDateAttrOfPreviousMonshinView = true;
		TempParam.TempParam_06__ApplyView tempParam_06__ApplyView = new TempParam.TempParam_06__ApplyView(
				bApplyViewWithDateAttrOfPreviousMonshinView, false, false,
				false, true, true);

		String str_strName_template_shoken;
		boolean b_str_strName_template_shoken_is_available;
		str_strName_template_shoken = Get_str_template_name__next();
		// Null and empty names both count as no template; the method then returns false with
		// nothing applied and no callbacks made.
		b_str_strName_template_shoken_is_available = str_strName_template_shoken != null
				&& str_strName_template_shoken.equals("") == false;

		if (b_str_strName_template_shoken_is_available == false) {
			return false;
		}

		// Order matters for listeners: apply first, then the CopyApplyView callback, then the
		// next-click callback, and true is returned so the caller locks this view.
		ApplyTemplateHelper.Copy_Apply_View(context, tempParam_06__ApplyView,
				patient, this, str_strName_template_shoken);

		Callback_KarteInputLayout_after_CopyApplyView();

		Callback_KarteInputLayout_after_monshin_button_click_next();

		return true;
	}

	private void Callback_KarteInputLayout_after_CopyApplyView() {
		KarteInputLayout_Helper.KarteInputLayout_Helper_02.Callback_KarteInputLayout_after_CopyApplyView(this);
	}

	private void Callback_KarteInputLayout_after_monshin_button_click_prev() {
		KarteInputLayout_Helper.KarteInputLayout_Helper_03.Callback_KarteInputLayout_after_monshin_button_click_prev(this);
	}

	private void Callback_KarteInputLayout_after_monshin_button_click_next() {
		KarteInputLayout_Helper.KarteInputLayout_Helper_01.Callback_KarteInputLayout_after_monshin_button_click_next(this);
	}

	private boolean Is_any_template_specified() {
		return MonshinHelper.Monshin_v2_Helper_02
				.Is_any_template_specified(this);
	}

	/**
	 * Prev is disabled exactly when the kov has no link to a previous kov, which includes a null
	 * kov.
	 */
	private boolean Should_set_prev_button_disabled() {
		boolean bLinked = Get_b_linked_with_prev_monshin_kov();
		if (bLinked == false) {
			return true;
		}

		return false;
	}

	/**
	 * Next is disabled unless the helper reports that some monshin condition matches.
	 */
	private boolean Should_set_next_button_disabled() {
		if (Is_any_monshin_condition_matched() == false) {
			return true;
		}

		return false;
	}

	private boolean Is_any_monshin_condition_matched() {
		return MonshinHelper.Monshin_v2_Helper_02
				.Is_any_monshin_condition_matched(this);
	}

	private String Get_str_template_name__next() {
		return MonshinHelper.Monshin_v2_Helper_02
				.Get_str_template_name__condition_matched__v2(this);
	}

	/**
	 * Buttons show only when this view is writable and the kov's Get_n_bb_v is nonzero; a null kov
	 * counts as 0, so the buttons are hidden.
	 */
	public boolean Get_bShowMonshinButton() {
		if (IsWritable() == false) {
			return false;
		}

		int n_bb_v = Get_n_bb_v__kov();
		return n_bb_v != 0;
	}

	private int Get_n_bb_v__kov() {
		if (m_kovMonshin_v2 == null) {
			return 0;
		}
		return m_kovMonshin_v2.Get_n_bb_v();
	}

	private Patient GetActivePatient() {
		return SDV_Helper.Get_active_patient_of_current_sd_template_view(this);
	}

	/**
	 * Created on first use and then reused, so drawing does not allocate a new rect and paint
	 * every frame.
	 */
	private DrawHelper.Temp_draw_obj_01 Get_temp_draw_obj_01() {
		if (m_temp_draw_obj_01 == null) {
			m_temp_draw_obj_01 = new DrawHelper.Temp_draw_obj_01();
		}
		return m_temp_draw_obj_01;
	}

	@Override
	public void SetLeft_NB(int left) {
		m_left_nb = left;
	}

	@Override
	public int GetLeft_NB() {
		return m_left_nb;
	}

	@Override
	public void SetTop_NB(int top) {
		m_top_nb = top;
	}

	@Override
	public int GetTop_NB() {
		return m_top_nb;
	}

	@Override
	public void SetWidth_NB(int width) {
		m_width_nb = width;
	}

	@Override
	public int GetWidth_NB() {
		return m_width_nb;
	}

	@Override
	public void SetHeight_NB(int height) {
		m_height_nb = height;
	}

	@Override
	public int GetHeight_NB() {
		return m_height_nb;
	}

	@Override
	public void SetLeft_SD(int left) {
		m_left_sd = left;
	}

	@Override
	public int GetLeft_SD() {
		return m_left_sd;
	}

	@Override
	public void SetTop_SD(int top) {
		m_top_sd = top;
	}

	@Override
	public int GetTop_SD() {
		return m_top_sd;
	}

	@Override
	public void SetWidth_SD(int width) {
		m_width_sd = width;
	}

	@Override
	public int GetWidth_SD() {
		return m_width_sd;
	}

	@Override
	public void SetHeight_SD(int height) {
		m_height_sd = height;
	}

	@Override
	public int GetHeight_SD() {
		return m_height_sd;
	}

	/**
	 * Changes only visibility; the enabled state of the buttons is left as it was.
	 */
	@Override
	public void SetWritable(boolean bWritable) {
		m_bWritable = bWritable;
		Update_button_status__visibility();
	}

	@Override
	public boolean IsWritable() {
		return m_bWritable;
	}

	/**
	 * Example: NB width 201 at zoom 0.5 gives 100.5, which the int cast truncates to 100; the same
	 * truncation applies to left, top and height.
	 */
	@Override
	public void SetZoomFactor(float zoomFactor) {
		m_zoomFactor = zoomFactor;

		m_left_sd = (int) (m_left_nb * m_zoomFactor);
		m_top_sd = (int) (m_top_nb * m_zoomFactor);
		m_width_sd = (int) (m_width_nb * m_zoomFactor);
		m_height_sd = (int) (m_height_nb * m_zoomFactor);

		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.width = m_width_sd;
		layoutParams.height = m_height_sd;
		setLayoutParams(layoutParams);

		int textSize;
		// Text size comes from the base size: base 14 at zoom 1.5 gives 21, and going to zoom 2
		// and then 0.5 gives 7, not 14 times 2 times 0.5 applied step by step.
		textSize = (int) (m_textSize_zoom_0 * m_zoomFactor);
		final boolean bRefreshView = true;
		final boolean bUpdateButtonHeight = true;
		Set_text_size(textSize, bRefreshView, bUpdateButtonHeight);
	}

	@Override
	public float GetZoomFactor() {
		return m_zoomFactor;
	}

	@Override
	public KarteSheet.ScKov Get_kov()
	{
		return Get_kovMonshin_v2();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Draw_impl(canvas);
	}

	private void Draw_impl(Canvas canvas) {
		DrawFrame(canvas);
	}

	/**
	 * The drawing rect is filled with this view's drawing bounds; the frame is drawn only when the
	 * kov exists and Get_b_pen returns true.
	 */
	private void DrawFrame(Canvas canvas) {
		DrawHelper.Temp_draw_obj_01 temp_draw_obj_01 = Get_temp_draw_obj_01();

		Rect rect;
		rect = temp_draw_obj_01.Get_temp_rect_for_draw();
		getDrawingRect(rect);

		Paint paint;
		paint = temp_draw_obj_01.Get_paint_frame();

		int frameWidth;
		frameWidth = temp_draw_obj_01.Get_frameWidth();

		boolean bShow;
		bShow = Is_show_frame();

		if (bShow == true) {
			PenButtonHelper.FrameHelper.DrawFrame(canvas, rect, paint, frameWidth);
		}
	}

	private boolean Is_show_frame() {
		if (m_kovMonshin_v2 == null) {
			return false;
		}

		return m_kovMonshin_v2.Get_b_pen();
	}

	/**
	 * The helper returns a list of Boolean handled, Integer width and Integer height; any other
	 * result, or handled false, falls back to normal RelativeLayout measuring.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		List<Object> pair = SDV_Layout_Helper.SDV_Layout_Helper_04
				.G_sdViewParent_onMeasure(this, widthMeasureSpec,
						heightMeasureSpec, m_width_sd, m_height_sd, true, 0);

		boolean b = false;
		if (pair != null && pair.size() == 3
				&& ((Boolean) pair.get(0)).booleanValue() == true) {
			b = true;
		}

		if (b == false) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		int new_measured_width = (Integer) pair.get(1);
		int new_measured_height = (Integer) pair.get(2);

		// In rd-shape template mode the height makes room for the button row: measured 120 plus
		// row 40 against m_height_sd 150 gives max(160, 150) = 160.
		int height_final = Is_use_button_shape_rd_for_monshin_shoken_purpose__template_mode() ? Math
				.max(new_measured_height + m_layout_button.getMeasuredHeight(),
						m_height_sd) : new_measured_height;

		setMeasuredDimension(new_measured_width, height_final);
	}

	/**
	 * The helper lays out the children first, so the later steps here reposition shoken children
	 * and the button row on top of that result.
	 */
	@Override
	protected void onLayout(boolean bChanged, int left, int top, int right,
			int bottom) {

		SDV_Layout_Helper.SDV_Layout_Helper_04.G_sdViewParent_onLayout(this,
				bChanged, left, top, right, bottom, false, true, 0);

		onLayout_impl__temp__list_child_sdv_shoken();

		onLayout_impl__monshin_button_layout();
	}

	/**
	 * Runs only when the UI_Global fill flag is set; each child shoken view then starts at x = 4
	 * and keeps its own SD top and measured size.
	 */
	private void onLayout_impl__temp__list_child_sdv_shoken() {
		if (UI_Global.m_b_shoken_view_fill_parent_monshin_view__template_mode == false) {
			return;
		}

		UI_Global.GetScreenWidth(m_context);
		int left_new = 4;
		List<Temp_inf.IShokenView> list_sdv_shoken__child = new ArrayList<Temp_inf.IShokenView>();
		SDV_Helper.SDV_list_child_view_Helper
				.Get_list_child_sdv_shoken_of_sdv(this, list_sdv_shoken__child);
		int size = list_sdv_shoken__child.size();
		for (int i = 0; i < size; i++) {
			Temp_inf.IShokenView sdv_shoken = list_sdv_shoken__child.get(i);
			int top_new = sdv_shoken.GetTop_SD();
			int right_new = left_new + sdv_shoken.Get_measured_width();
			int bottom_new = top_new + sdv_shoken.Get_measured_height();
			sdv_shoken.Layout_view(left_new, top_new, right_new, bottom_new);
		}
	}

	/**
	 * The button row keeps its left margin but is pinned to the bottom: view height 300 and row
	 * height 40 give top 260 and bottom 300.
	 */
	private void onLayout_impl__monshin_button_layout() {
		MonshinButtonLayout monshinButtonLayout;
		monshinButtonLayout = m_layout_button;
		ViewGroup.LayoutParams layoutParams = monshinButtonLayout
				.getLayoutParams();

		// Params of any other type leave the row where the helper put it.
		if ((layoutParams instanceof RelativeLayout.LayoutParams) == false) {
			return;
		}

		int parentHeight = getHeight();

		RelativeLayout.LayoutParams layoutParams_relative = (LayoutParams) layoutParams;

		int left_new = layoutParams_relative.leftMargin;
		int top_new = layoutParams_relative.topMargin;

		int childWidth = monshinButtonLayout.getMeasuredWidth();
		int childHeight = monshinButtonLayout.getMeasuredHeight();

		boolean bBottom = true; // Place button to bottom
		if (bBottom == true) {
			top_new = parentHeight - childHeight;
		}

		int right_new = left_new + childWidth;
		int bottom_new = top_new + childHeight;

		monshinButtonLayout.layout(left_new, top_new, right_new, bottom_new);
	}

	public void SetWritable_sdv(boolean bWritable) {
		SDV_Helper.SetWritable_sdv(this, bWritable);
	}

	@Override
	public void Set_bShowTracker(boolean bShowTracker) {
	}

	/**
	 * -1 stands for no kov, the same fallback Get_n_vid_prev_KovMonshin uses.
	 */
	@Override
	public int Get_vid_KovMonshin() {
		if (m_kovMonshin_v2 == null) {
			return -1;
		}
		return m_kovMonshin_v2.Get_vid();
	}

	private boolean Get_b_linked_with_prev_monshin_kov() {
		if (m_kovMonshin_v2 == null) {
			return false;
		}

		return m_kovMonshin_v2.Get_b_linked_with_prev_monshin_kov();
	}

	@Override
	public int Get_n_vid_prev_KovMonshin() {
		if (m_kovMonshin_v2 == null) {
			return (-1);
		}

		return m_kovMonshin_v2.Get_n_vid_prev_KovMonshin();
	}

	private void SetWritable_kov(boolean bWritable) {
		if (m_kovMonshin_v2 == null) {
			return;
		}

		m_kovMonshin_v2.SetWritable(bWritable);
	}

	private boolean IsWritable_kov() {
		if (m_kovMonshin_v2 == null) {
			return false;
		}

		return m_kovMonshin_v2.IsWritable();
	}

	public KarteSheet.KovMonshin_v2 Get_kovMonshin_v2() {
		return m_kovMonshin_v2;
	}

	/**
	 * The view is updated first through SDV_Helper, then the model.
	 */
	@Override
	public void SetWritable_sdv_kov(boolean bWritable) {
		SetWritable_sdv(bWritable);
		SetWritable_kov(bWritable);
	}

	/**
	 * With bRefreshView false the new size is only stored, and the buttons pick it up on the next
	 * Update_button_text_size.
	 */
	private void Set_text_size(int size, boolean bRefreshView,
			boolean bUpdateButtonHeight) {
		m_textSize = size;
		if (bRefreshView == true) {
			Update_button_text_size(bUpdateButtonHeight);
		}
	}

	private void Update_button_text_size(boolean bUpdateButtonHeight) {
		Set_button_text_size(m_textSize);
		if (bUpdateButtonHeight == true) {
			UpdateButtonHeight();
		}
	}

	private void Set_button_text_size(int textSize) {
		Set_prev_button_text_size(textSize);
		Set_next_button_text_size(textSize);
	}

	/**
	 * The height is estimated from the text size by ViewHelper; only the params field is written,
	 * with no layout request, so it takes effect on the next layout pass.
	 */
	private void UpdateButtonHeight() {
		int height = Calc_button_height(m_textSize);
		Set_button_height(height);
	}

	private void Set_button_height(int height) {
		Set_prev_button_height(height);
		Set_next_button_height(height);
	}

	private void Set_prev_button_height(int height) {
		if (m_button_prev == null) {
			return;
		}

		ViewGroup.LayoutParams layoutParams = m_button_prev.getLayoutParams();
		if (layoutParams == null) {
			return;
		}

		layoutParams.height = height;
	}

	private void Set_next_button_height(int height) {
		if (m_button_next == null) {
			return;
		}

		ViewGroup.LayoutParams layoutParams = m_button_next.getLayoutParams();
		if (layoutParams == null) {
			return;
		}

		layoutParams.height = height;
	}

	private int Calc_button_height(int textSize) {
		return ViewHelper.Speculate_a_value_of_suitable_button_height(textSize);
	}

	private void Set_prev_button_text_size(int textSize) {
		if (m_button_prev == null) {
			return;
		}
		m_button_prev.setTextSize(textSize);
	}

	private void Set_next_button_text_size(int textSize) {
		if (m_button_next == null) {
			return;
		}
		m_button_next.setTextSize(textSize);
	}

	private static boolean Is_use_button_shape_cb_for_monshin_shoken_purpose__template_mode() {
		return UI_Global
				.Is_use_button_shape_cb_for_monshin_shoken_purpose__template_mode();
	}

	private static boolean Is_use_button_shape_rd_for_monshin_shoken_purpose__template_mode() {
		return UI_Global
				.Is_use_button_shape_rd_for_monshin_shoken_purpose__template_mode();
	}

	/**
	 * Fixed answers: never newly created, never modified, and no tracker shown.
	 */
	@Override
	public int Get_bNewlyCreated() {
		return 0;
	}

	@Override
	public boolean IsModified() {
		return false;
	}

	@Override
	public boolean Get_bShowTracker() {
		return false;
	}

	@Override
	public View Get_view_instance() {
		return this;
	}

}
