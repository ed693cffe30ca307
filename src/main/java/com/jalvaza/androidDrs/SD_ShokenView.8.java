package com.jalvaza.androidDrs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.method.DigitsKeyListener;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jalvaza.androidDrs.SD_Helper.ViewHelper;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_2_helper_view;

public class SD_ShokenView extends RelativeLayout implements GestureDetector.OnGestureListener,
											SD_View, Temp_inf.IShokenView
{
	private int m_textSize;

	public static class SDV_Shoken_Helper_03 {
		private static int Calc_underline_width(float fRatio, int base_width) {
			// The zoom ratio is clamped to the range 0.5 to 1.6, and the product is rounded up.
			// With base 3, a ratio of 0.2 gives ceil(1.5) = 2, a ratio of 1.0 gives 3, and a ratio
			// of 2.0 gives ceil(4.8) = 5.
			fRatio = Math.max(fRatio, (float)0.5);

			fRatio = Math.min(fRatio, (float)1.6);

			return (int)Math.ceil(base_width * fRatio);
		}
	}

	/**
	 * A checkbox that writes its state into the CheckBoxView data. When bIsKs is true it also
	 * draws a green underline scaled by zoom.
	 */
	private static class ShokenCheckBox extends CustomControl.SD_CheckBox3 {
		private boolean m_bUseDefaultButtonImage = true;
		private boolean m_bIsKs = false;

		public ShokenCheckBox(Context context, final CheckBoxView checkBoxView,
					boolean bUseDefaultButtonImage, boolean bIsKs) {
			super(context, bUseDefaultButtonImage);

			m_checkBoxView = checkBoxView;

			m_bUseDefaultButtonImage = bUseDefaultButtonImage;

			m_bIsKs = bIsKs;

			setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button,
											 boolean isChecked) {
					// With no CheckBoxView, toggling changes only the widget and never the data.
					if (m_checkBoxView == null) {
						return;
					}

					// The data is updated before the change callback runs, so listeners read the
					// new checked state.
					m_checkBoxView.SetCheckedToData(isChecked);

					m_checkBoxView.Callback_OnShokenPartChange();
				}
			});
		}

		private CheckBoxView m_checkBoxView;

		private final int DEFAULT_UNDERLINE_THICKNESS = 3;

		private int Get_underline_width() {
			return SDV_Shoken_Helper_03.Calc_underline_width(GetZoomFactor(), DEFAULT_UNDERLINE_THICKNESS);
		}

		private float GetZoomFactor() {
			if (m_checkBoxView == null) {
				// With no CheckBoxView the zoom is 1, which gives an underline width of 3.
				return 1.0F;
			} else {
				return m_checkBoxView.GetZoomFactor();
			}
		}

		private Paint m_paint_underline;

		private Paint Get_paint_underline() {
			if (m_paint_underline == null) {
				m_paint_underline = new Paint();

				m_paint_underline.setStyle(Paint.Style.STROKE);

				m_paint_underline.setColor(Color.rgb(0, 200, 0) );
			}

			// The paint is created once, but the stroke width is set again on every call so that
			// it follows the current zoom.
			int w = this.Get_underline_width();
			m_paint_underline.setStrokeWidth(w);

			return m_paint_underline;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (m_bIsKs) {
				int nH = this.getHeight();
				int nW = this.getWidth();
				int marginLeft = this.getCompoundPaddingLeft();

				int w = this.Get_underline_width();

				Paint paint = this.Get_paint_underline();

				// The stroke is centred on y = nH - w, so it stays inside the bottom edge. It
				// starts at the compound padding so that it runs under the label and not under the
				// button.
				canvas.drawLine(marginLeft, nH - w,
						nW, nH - w,
						paint);
			}

			// The underline is drawn first, so the checkbox content is painted over it.
			super.onDraw(canvas);
		}
	}

	private Context m_context;

	private boolean m_bWritable;

	/**
	 * A horizontal row made of the pre text, an edit box and the post text, bound to one
	 * EditBoxPartData.
	 */
	public static class EditTextPartView extends LinearLayout implements GestureDetector.OnGestureListener
															, Temp_inf.I_SDV_Shoken_Part.IShokenPartView {
		private Context m_context;
		private Shoken.EditBoxPartData m_editBoxPartData;

		private ShokenTextBox m_shokenEditText;

		private Temp_inf.I_SDV_Shoken_Part.IShokenListItem m_parentListItem;

		public static class ShokenTextBox extends ShokenTextBox_base_02 {
			private Shoken.EditBoxPartData m_editBoxPartData;
			private EditTextPartView m_edit_text_part_view;
			private Context m_context;

			public ShokenTextBox(Context context, EditTextPartView edit_text_part_view,
						Shoken.EditBoxPartData editBoxPartData) {
				super(context);

				m_context = context;

				m_edit_text_part_view = edit_text_part_view;

				m_editBoxPartData = editBoxPartData;
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				boolean bUnderstand = false;

				// Only ACTION_DOWN is intercepted. Every other action goes to the normal EditText
				// handling.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					bUnderstand = OnTouchEvent_action_down__impl();

					if (bUnderstand) {
						// Returning false on DOWN means the box takes no focus or keyboard, and it
						// gets no further events of this gesture.
						return false; // 让 ScrollView 理解 ( not understand )
					}

					break;
				}

				return super.onTouchEvent(event);
			}

			private boolean Is_pop_num_list() {
				EditTextPartView edit_text_part_view = m_edit_text_part_view;

				int kp = edit_text_part_view.Get_kp();

				return (kp == SHOKEN_EDIT_PART_KEYPAD_TYPE_2);
			}

			public static final int SHOKEN_EDIT_PART_KEYPAD_TYPE_2 = 2; // num list

			private Shoken_EditPart_num_list_helper.Shoken_EditPart_num_list_obj m_num_list_obj;

			private Shoken_EditPart_num_list_helper.Shoken_EditPart_num_list_obj Get_num_list_obj() {
				if (m_num_list_obj == null) {
					// The list object is created on first use and reused for later taps on this
					// box.
					m_num_list_obj = new Shoken_EditPart_num_list_helper.Shoken_EditPart_num_list_obj(m_context, this);
				}

				return m_num_list_obj;
			}

			private boolean OnTouchEvent_action_down__impl() {
				EditTextPartView edit_text_part_view = this.m_edit_text_part_view;

				boolean bUnderstand = false;

				if (Is_pop_num_list()) {
					int prd = edit_text_part_view.Get_prd();
					int pod = edit_text_part_view.Get_pod();

					Shoken_EditPart_num_list_helper.Shoken_EditPart_num_list_obj num_list_obj = this.Get_num_list_obj();

					// Text info and list info are pushed on every tap, so the dialog always shows
					// the current pre/post text and prd/pod.
					num_list_obj.Set_text_info(edit_text_part_view.m_preText, edit_text_part_view.m_postText);
					num_list_obj.Set_num_list_info(prd, pod);

					num_list_obj.Pop_dialog();

					bUnderstand = true;
				}

				return bUnderstand;
			}

			@Override
			public void onTextChanged(CharSequence text, int start,
										 int lengthBefore, int lengthAfter) {
				// Fields are still unset while the super constructor runs, so any call made then
				// sees null data. The counter is global, so at most 5 such errors are logged in
				// total.
				if (m_editBoxPartData == null) {
					// 减少一些不必要的日志数
					if (UI_Global.m_err12_count < 5) {
						DrsLog.e("ui_bug", "m_err12_count");
						++UI_Global.m_err12_count;
					}

					return;
				}

				String strInDataOld = m_editBoxPartData.GetContent();
				String strInViewNew = getText().toString();

				// This skips the write when the view already matches the data, for example after
				// SetValueOfDataToView. Without it, the data would be rewritten with its own value
				// and calc entries would recompute for no reason.
				if (strInDataOld.equals(strInViewNew)) {
					return;
				}

				// update data
				m_editBoxPartData.SetContent(strInViewNew, true);

				// Only calc-entry boxes trigger a recalculation of their calc result view.
				if (m_editBoxPartData.IsCalcEntry()) {
					// update UI: CalcResult
					RecalAndUpdateCalcPartView();
				}
			}

			/**
			 * Returns quietly unless the data's parent is a CalcPartData, this row sits directly
			 * in an SD_ShokenView, and that view has a calc part view for this row.
			 */
			public void RecalAndUpdateCalcPartView() {
				Shoken.PartParent parent = m_editBoxPartData.GetPartParent();

				if (parent instanceof Shoken.CalcPartData){
				} else {
					return;
				}

				Shoken.CalcPartData calcPartData = (Shoken.CalcPartData)parent;

				View okosama0 = (View)m_edit_text_part_view.getParent();

				if (okosama0 instanceof SD_ShokenView) {
				} else {
					return;
				}

				SD_ShokenView okosama = (SD_ShokenView)okosama0;

				ShokenCalcPartView scv = okosama.
						GetShokenCalcPartViewOfThisEditTextPartView(m_edit_text_part_view);
				if (scv == null) {
					return;
				}

				scv.UpdateEditBoxValue();
			}
		}

		private static class ShokenTextBox_base_02 extends SHO_2_helper_view.PlainFrame_EditText
		{
			public ShokenTextBox_base_02(Context context) {
				super(context);

				Init();
			}

			private void Init() {
				setTextColor(Color.BLACK);

				// In style-2 template mode, the SDK edit text properties are not applied.
				if (UI_Global.Get_b_use_style2_shoken_edit_box__template_mode()) {
				} else {
					Set_prop__sdk_et();
				}
			}
		}

		public static class ShokenTextBox_base_01 extends ViewHelper.Default_EditText_01 {

			public ShokenTextBox_base_01(Context context) {
				super(context);

				Init_01();
			}

			private void Init_01() {
				// keep the edit box inline instead of the full-screen extract UI
				setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

				setBackgroundResource(android.R.drawable.editbox_background_normal);
			}
		}

	public EditTextPartView(Context context,
					Shoken.EditBoxPartData editBoxPartData,
					int nEditTextHeight,
					String strPre, String strPost,
					String strInitText, final int num_char,
					int afMinLines,
					int bfMinLines,
					int bfAFMinLinesBigHint,
					boolean bSingleLine,
					int textSize
					) {
			super(context);

			m_context = context;
			// The context must be an Activity, or this cast throws.
			m_parentActivity = (Activity)context;

			// The data is set before Init, because InitializeControl hands it to the text box and
			// reads IsCalcResult and GetMaxLength.
			SetEditBoxPartData(editBoxPartData);

			Init(context,
					nEditTextHeight, strPre, strPost, strInitText, num_char,
					afMinLines,
					bfMinLines,
					bfAFMinLinesBigHint,
					bSingleLine,
					textSize
					);
	}

	public EditTextPartView(Context context,
						Shoken.EditBoxPartData editBoxPartData,
						String strPre, String strPost,
						String strInitText, final int num_char,
						int afMinLines,
						int bfMinLines,
						int bfAFMinLinesBigHint,
						boolean bSingleLine,
						int textSize
						) {
		super(context);

		m_context = context;
		m_parentActivity = (Activity)context;

		SetEditBoxPartData(editBoxPartData);

		// The default height of 160 is scaled for density and resolution.
		int nEditTextHeight = UI_Global.AdjustByDensityAndResol(
							DEFAULT_EDIT_TEXT_HEIGHT, m_context);

		Init(context,
				nEditTextHeight, strPre, strPost, strInitText, num_char,
				afMinLines,
				bfMinLines,
				bfAFMinLinesBigHint,
				bSingleLine,
				textSize
				);
	}

	public void Init(Context context,
				int nEditTextHeight,
				String strPre, String strPost,
				String strInitText, int num_char,
				int afMinLines,
				int bfMinLines,
				int bfAFMinLinesBigHint,
				boolean bSingleLine,
				int textSize
				) {
		// Widths come from the full display width, not from the parent's width.
		m_nameWidth = UI_Global.GetDisplay(m_context).getWidth();

		m_textSize = textSize;

		m_nameHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_NAME_HEIGHT, m_context);

		m_editTextWidth = m_nameWidth;
		m_editTextHeight = nEditTextHeight;

		m_initialValue = strInitText;
		m_preText = strPre;
		m_postText = strPost;
		m_num_char = num_char;

		gestureScanner = new GestureDetector(this);

		setOrientation(LinearLayout.HORIZONTAL);
		setClickable(true);

		InitializeControl(context, bSingleLine);
	}

	private void InitializeControl(Context context, boolean bSingleLine) {
		m_preTextView = new TextView(context);
		m_postTextView = new TextView(context);
		m_shokenEditText = new ShokenTextBox(context, this, m_editBoxPartData);

		// pre text
		addView(m_preTextView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		m_preTextView.setBackgroundColor(Color.TRANSPARENT);
		m_preTextView.setTextColor(Color.BLACK);
		m_preTextView.setTextSize(m_textSize);
		m_preTextView.setText(m_preText);
		if (UI_Global.Is_force_shoken_part_singleline(Get_len_pre_text())) {
			m_preTextView.setSingleLine();
		}

		// edit text
		int ems = Make_ems(m_num_char);
		addView(m_shokenEditText, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		m_shokenEditText.setSingleLine(bSingleLine);
		m_shokenEditText.setTextSize(m_textSize);
		m_shokenEditText.setText(m_initialValue);
		// Min and max ems are equal, so the box width is fixed by num_char.
		m_shokenEditText.setMaxEms(ems);
		m_shokenEditText.setMinEms(ems);
		m_shokenEditText.setGravity(Gravity.RIGHT);
		// Calc-result boxes are disabled because their value is computed.
		if (m_editBoxPartData != null && m_editBoxPartData.IsCalcResult()) {
			m_shokenEditText.setEnabled(false);
		}

		int nMaxLength = GetMaxLength();
		// The max length is applied only when it is positive. With no data it is -1, so no limit
		// is set.
		if (nMaxLength > 0) {
			ViewHelper.SetEditTextMaxLength(m_shokenEditText, nMaxLength);
		}

		// post text
		addView(m_postTextView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		m_postTextView.setBackgroundColor(Color.TRANSPARENT);
		m_postTextView.setTextColor(Color.BLACK);
		m_postTextView.setTextSize(m_textSize);
		m_postTextView.setText(m_postText);
		if (UI_Global.Is_force_shoken_part_singleline(Get_len_post_text())) {
			m_postTextView.setSingleLine();
		}
	}

	private int Get_len_pre_text() {
		if (m_preText == null) {
			return 0;
		}

		return m_preText.length();
	}

	private int Get_len_post_text() {
		if (m_postText == null) {
			return 0;
		}

		return m_postText.length();
	}

	private static int Make_ems(int num_char) {
		return ViewHelper.Speculate_convert_num_char_to_suitable_ems(num_char);
	}

	private int Get_num_char() {
		return m_num_char;
	}

	private int Make_ems() {
		return Make_ems(Get_num_char());
	}

	private boolean m_bWritable = true;

	private int m_itemIndex;

	public void SetEditBoxPartData(Shoken.EditBoxPartData editBoxPartData) {
		m_editBoxPartData = editBoxPartData;
	}

	private int m_textSize;

	private TextView m_preTextView;
	private TextView m_postTextView;
	private String m_preText;
	private String m_postText;

	private int m_num_char;

	private final int DEFAULT_NAME_HEIGHT = 40;

	private final int DEFAULT_EDIT_TEXT_HEIGHT = 160;

	private int m_nameWidth;
	private int m_editTextWidth;
	private int m_nameHeight;
	private int m_editTextHeight;

	@Override
	public void SetFontSize(int nSize) {
		m_textSize = nSize;

		if (m_preTextView != null) {
			m_preTextView.setTextSize(nSize);
		}

		if (m_shokenEditText != null) {
			m_shokenEditText.setTextSize(nSize);
		}

		if (m_postTextView != null) {
			m_postTextView.setTextSize(nSize);
		}
	}

	public void SetDigitKey() {
		if (m_shokenEditText == null) {
			return;
		}

		m_shokenEditText.setKeyListener(
				new DigitsKeyListener(true, true) );
	}

	public boolean IsCalcEntry() {
		if (m_editBoxPartData == null) {
			return false;
		}

		return m_editBoxPartData.IsCalcEntry();
	}

	public boolean IsCalcResult() {
		if (m_editBoxPartData == null) {
			return false;
		}

		return m_editBoxPartData.IsCalcResult();
	}

	@Override
	public boolean IsChildPartOfListItem() {
		if (m_editBoxPartData == null) {
			return false;
		}

		return m_editBoxPartData.IsChildPartOfListItem();
	}

	@Override
	public String GetPartName() {
		if (m_editBoxPartData == null) {
			return "";
		}

		return m_editBoxPartData.GetPartName();
	}

	@Override
	public int GetPartIndex() {
		if (m_editBoxPartData == null) {
			// -1 means the row has no data.
			return -1;
		}

		return m_editBoxPartData.GetPartIndex();
	}

	public int GetMaxLength() {
		if (m_editBoxPartData == null) {
			return -1;
		}

		return m_editBoxPartData.GetMaxLength();
	}

	private int Get_kp() {
		if (m_editBoxPartData == null) {
			return 0;
		}

		return m_editBoxPartData.Get_kp();
	}

	private int Get_prd() {
		if (m_editBoxPartData == null) {
			return 0;
		}

		return m_editBoxPartData.Get_prd();
	}

	private int Get_pod() {
		if (m_editBoxPartData == null) {
			return 0;
		}

		return m_editBoxPartData.Get_pod();
	}

	@Override
	public Shoken.ShokenPartData GetShokenPartData() {
		return m_editBoxPartData;
	}

	private String m_initialValue; //初始字符串

	private void InitLayoutSize() {
		m_nameWidth = (int)UI_Global.GetDisplay(m_context).getWidth();

		m_editTextWidth = m_nameWidth;
	}

	private boolean m_bInitLayoutSize = false;

	private int GetNameWidth() {
		// The width is read again from the display on first use and cached after that.
		if (!m_bInitLayoutSize) {
			InitLayoutSize();

			m_bInitLayoutSize = true;
		}

		return m_nameWidth;
	}

	private int GetNameHeight() {
		return m_nameHeight;
	}

	private int GetEditTextWidth() {
		if (!m_bInitLayoutSize) {
			InitLayoutSize();

			m_bInitLayoutSize = true;
		}

		return m_editTextWidth;
	}

	private int GetEditTextHeight() {
		return m_editTextHeight;
	}

	private Activity m_parentActivity;

	@Override
	public boolean GetIsModified() {
		String strDisplay = GetDisplayText();

		// Compares against the text given at construction, not against the current data.
		return !m_initialValue.equals(strDisplay);
	}

	public void SetValueOfDataToView() {
		SetDisplayText(m_editBoxPartData.GetContent());
	}

	public void SetDisplayText(String text) {
		if (m_shokenEditText != null) {
			m_shokenEditText.setText(text);
		}
	}

	public String GetDisplayText() {
		return m_shokenEditText.getText().toString();
	}

	public int GetItemIndex() {
		return m_itemIndex;
	}

	public void SetItemIndex(int itemIndex) {
		m_itemIndex = itemIndex;
	}

	public void SetPre(String text) {
		m_preTextView.setText(text);
	}

	public void SetPost(String text) {
		m_postTextView.setText(text);
	}

	@Override
	public void SetWritable(boolean bWritable) {
		m_bWritable = bWritable;

		ViewHelper.SetEditTextWritable(m_shokenEditText, bWritable);
	}

	@Override
	public boolean IsWritable() {
		return m_bWritable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to the gesture detector. Its result is ignored, so the normal view
		// handling still runs.
		gestureScanner.onTouchEvent(event);

		return super.onTouchEvent(event);
	}

	private GestureDetector gestureScanner;

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
		// 表示已经"down"事件后应该继续监听其他事件
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		return true;
		// 表示已经处理完fling手势
		// 不应该再传递该"fling"消息。
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
		// Scroll distances are passed on for the karte viewer panel check.
		CheckDistanceShowKarteViewerPanel(m_parentActivity, distanceX, distanceY);

		return true;
		// 表示已经处理完scroll手势
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	@Override
	public Temp_inf.I_SDV_Shoken_Part.IShokenListItem GetParentListItem() {
		return m_parentListItem;
	}

	@Override
	public void SetParentListItem(Temp_inf.I_SDV_Shoken_Part.IShokenListItem parentListItem) {
		m_parentListItem = parentListItem;
	}

	@Override
	public int Get_visibility() {
		return super.getVisibility();
	}

	@Override
	public void Set_listener_OnShokenPartChange(Temp_listener.IOnShokenPartChangeListener listener) {
	}

	@Override
	public void Set_visibility(int visibility) {
		super.setVisibility(visibility);
	}

	@Override
		public String Get_debug_info_01() {
			return null;
	}
	}
}
