/*
 * Builds a full-screen white login form inside a parent RelativeLayout and hands the entered
 * credentials to the Main activity. The form holds ID and password fields, a show-password
 * checkbox, a login button, tips text, an evaluation-mode banner and a version label. The
 * constructor first turns design-unit constants into sizes with UI_Global.AdjustByDensityAndResol
 * and stores them in fields. It then attaches the panel to the parent and sizes it to the display.
 * After that, InitializeControl creates, adds and positions the child views. LayoutThisPage
 * repeats the sizing and positioning later, so callers can refit the form after the display
 * changes.
 */
package com.jalvaza.androidDrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaza.androidDrs.SD_Helper.ViewHelper;

/**
 * Serves as an I_SD_Panel whose view is the panel itself. The constructor must receive an
 * Activity, and the listeners further cast it to Main, so the context passed in has to be a Main
 * instance.
 */
public class LoginPanel extends RelativeLayout implements Temp_inf.I_SD_Panel {

	private TextView m_UserIdTextView;
	private TextView m_PasswordTextView;
	private EditText m_UserIdEditText;
	private EditText m_PasswordEditText;
	private Button m_LoginButton;
	private TextView m_TitleTextView;
	private ImageView m_LogoView;
	private TextView m_ModeTextView;
	private TextView m_TipsTextView;
	private TextView m_VersionTextView;
	private CheckBox m_ShowPwCheckBox;

	/**
	 * m_context and m_parentActivity hold the same object. One is kept as a Context for display
	 * lookups and the other as an Activity for dialogs and the package manager.
	 */
	private Context m_context;
	private Activity m_parentActivity;
	private RelativeLayout m_parentLayout;

	/**
	 * Every DEFAULT_ value is in design units and is never used directly for layout. The
	 * constructor scales each one into the matching m_ field. LEFT and TOP become margins from the
	 * panel's top-left corner, WIDTH and HEIGHT are used as-is, and RIGHT_MARGIN is subtracted
	 * from the display width in LayoutComponents to give the view's width.
	 */
	private final int DEFAULT_USER_ID_TEXT_VIEW_LEFT = 15;
	private final int DEFAULT_USER_ID_TEXT_VIEW_TOP = 15;
	private final int DEFAULT_USER_ID_TEXT_VIEW_WIDTH = 50;
	private final int DEFAULT_USER_ID_TEXT_VIEW_HEIGHT = 35;

	private final int DEFAULT_USER_ID_EDIT_TEXT_LEFT = 65;
	private final int DEFAULT_USER_ID_EDIT_TEXT_TOP = 15;
	/**
	 * The field starts at left 65 and is display width minus 80 wide. If both values scale alike,
	 * its right edge therefore lands 15 units short of the display's right edge, matching the
	 * 15-unit left inset of the labels.
	 */
	private final int DEFAULT_USER_ID_EDIT_TEXT_RIGHT_MARGIN = 80;
	private final int DEFAULT_USER_ID_EDIT_TEXT_HEIGHT = 55;

	private final int DEFAULT_PASSWORD_TEXT_VIEW_LEFT = 15;
	private final int DEFAULT_PASSWORD_TEXT_VIEW_TOP = 70;
	private final int DEFAULT_PASSWORD_TEXT_VIEW_WIDTH = 70;
	private final int DEFAULT_PASSWORD_TEXT_VIEW_HEIGHT = 35;

	private final int DEFAULT_PASSWORD_EDIT_TEXT_LEFT = 65;
	private final int DEFAULT_PASSWORD_EDIT_TEXT_TOP = 70;
	private final int DEFAULT_PASSWORD_EDIT_TEXT_RIGHT_MARGIN = 80;
	private final int DEFAULT_PASSWORD_EDIT_TEXT_HEIGHT = 55;

	// Show password
	private final int DEFAULT_SHOW_PW_CHECKBOX_LEFT = 12;
	private final int DEFAULT_SHOW_PW_CHECKBOX_TOP = 125;
	private final int DEFAULT_SHOW_PW_CHECKBOX_RIGHT_MARGIN = 30;
	private final int DEFAULT_SHOW_PW_CHECKBOX_HEIGHT = 40;

	/**
	 * The TOP values stack the views vertically: ID row at 15, password row at 70, checkbox at
	 * 125, button at 170, tips at 240, mode banner at 330 and version at 380. Each top must stay
	 * below the previous top plus its height, or the views overlap, so growing one view means
	 * shifting every view below it.
	 */
	private final int DEFAULT_LOGIN_BUTTON_LEFT = 15;
	private final int DEFAULT_LOGIN_BUTTON_TOP = 170;
	private final int DEFAULT_LOGIN_BUTTON_RIGHT_MARGIN = 30;
	private final int DEFAULT_LOGIN_BUTTON_HEIGHT = 60;

	private final int DEFAULT_TIPS_TEXT_VIEW_LEFT = 15;
	private final int DEFAULT_TIPS_TEXT_VIEW_TOP = 240;
	private final int DEFAULT_TIPS_TEXT_VIEW_RIGHT_MARGIN = 30;
	private final int DEFAULT_TIPS_TEXT_VIEW_HEIGHT = 80;

	private final int DEFAULT_MODE_TEXT_VIEW_LEFT = 15;
	private final int DEFAULT_MODE_TEXT_VIEW_TOP = 330;
	private final int DEFAULT_MODE_TEXT_VIEW_RIGHT_MARGIN = 30;
	private final int DEFAULT_MODE_TEXT_VIEW_HEIGHT = 40;

	private final int DEFAULT_VERSION_TEXT_VIEW_LEFT = 15;
	private final int DEFAULT_VERSION_TEXT_VIEW_TOP = 380;
	private final int DEFAULT_VERSION_TEXT_VIEW_RIGHT_MARGIN = 30;
	private final int DEFAULT_VERSION_TEXT_VIEW_HEIGHT = 20;

	private final int DEFAULT_TEXTSIZE_CB_REMEMBER = 15;
	private int m_textSize_cbRemember;

	/**
	 * These sizes go through the same density and resolution scaling as the layout values, then
	 * reach TextView.setTextSize(float), which reads its argument as scaled pixels (sp).
	 */
	private final int DEFAULT_TEXTSIZE_TIPS_TEXTVIEW = 15;
	private final int DEFAULT_TEXTSIZE_VERSION_TEXTVIEW = 12;
	private final int DEFAULT_TEXTSIZE_SHOW_PW_CHECKBOX = 15;

	// Layout values scaled by density and resolution
	private int m_left_UserIdTextView;
	private int m_top_UserIdTextView;
	private int m_width_UserIdTextView;
	private int m_height_UserIdTextView;
	private int m_left_UserIdEditText;
	private int m_top_UserIdEditText;
	private int m_rightMargin_UserIdEditText;
	private int m_height_UserIdEditText;
	private int m_left_PasswordTextView;
	private int m_top_PasswordTextView;
	private int m_width_PasswordTextView;
	private int m_height_PasswordTextView;
	private int m_left_PasswordEditText;
	private int m_top_PasswordEditText;
	private int m_rightMargin_PasswordEditText;
	private int m_height_PasswordEditText;
	private int m_left_LoginButton;
	private int m_top_LoginButton;
	private int m_rightMargin_LoginButton;
	private int m_height_LoginButton;
	private int m_left_ShowPwCheckBox;
	private int m_top_ShowPwCheckBox;
	private int m_rightMargin_ShowPwCheckBox;
	private int m_height_ShowPwCheckBox;
	private int m_left_TipsTextView;
	private int m_top_TipsTextView;
	private int m_rightMargin_TipsTextView;
	private int m_height_TipsTextView;
	private int m_left_ModeTextView;
	private int m_top_ModeTextView;
	private int m_rightMargin_ModeTextView;
	private int m_height_ModeTextView;
	private int m_left_VersionTextView;
	private int m_top_VersionTextView;
	private int m_rightMargin_VersionTextView;
	private int m_height_VersionTextView;
	/**
	 * One size, scaled from 30 design units, is shared by the labels, both fields, the login
	 * button and the mode banner.
	 */
	private int m_textSize;
	private int m_textSize_tipsTextView;
	private int m_textSize_versionTextView;
	private int m_textSize_showPwCheckBox;


	/**
	 * The order here matters. The scaled fields must be filled before InitializeControl, because
	 * LayoutComponents reads them. The panel must also be added to the parent before its layout
	 * params are read, because a view has no params until it is added.
	 */
	public LoginPanel(Context context, RelativeLayout parentLayout) {
		super(context);
		m_parentActivity = (Activity) context;
		m_parentLayout = parentLayout;
		m_context = context;

		// Each value is scaled once, here. Later relayouts reuse these pixel values and only
		// re-read the display width, so the left, top and height values stay fixed after a
		// rotation.
		m_left_UserIdTextView = UI_Global.AdjustByDensityAndResol(DEFAULT_USER_ID_TEXT_VIEW_LEFT, context);
		m_top_UserIdTextView = UI_Global.AdjustByDensityAndResol(DEFAULT_USER_ID_TEXT_VIEW_TOP, context);
		m_width_UserIdTextView = UI_Global.AdjustByDensityAndResol(DEFAULT_USER_ID_TEXT_VIEW_WIDTH, context);
		m_height_UserIdTextView = UI_Global.AdjustByDensityAndResol(DEFAULT_USER_ID_TEXT_VIEW_HEIGHT, context);

		m_left_UserIdEditText = UI_Global.AdjustByDensityAndResol(DEFAULT_USER_ID_EDIT_TEXT_LEFT, context);
		m_top_UserIdEditText = UI_Global.AdjustByDensityAndResol(DEFAULT_USER_ID_EDIT_TEXT_TOP, context);
		m_rightMargin_UserIdEditText = UI_Global.AdjustByDensityAndResol(DEFAULT_USER_ID_EDIT_TEXT_RIGHT_MARGIN, context);
		m_height_UserIdEditText = UI_Global.AdjustByDensityAndResol(DEFAULT_USER_ID_EDIT_TEXT_HEIGHT, context);

		m_left_PasswordTextView = UI_Global.AdjustByDensityAndResol(DEFAULT_PASSWORD_TEXT_VIEW_LEFT, context);
		m_top_PasswordTextView = UI_Global.AdjustByDensityAndResol(DEFAULT_PASSWORD_TEXT_VIEW_TOP, context);
		m_width_PasswordTextView = UI_Global.AdjustByDensityAndResol(DEFAULT_PASSWORD_TEXT_VIEW_WIDTH, context);
		m_height_PasswordTextView = UI_Global.AdjustByDensityAndResol(DEFAULT_PASSWORD_TEXT_VIEW_HEIGHT, context);

		m_left_PasswordEditText = UI_Global.AdjustByDensityAndResol(DEFAULT_PASSWORD_EDIT_TEXT_LEFT, context);
		m_top_PasswordEditText = UI_Global.AdjustByDensityAndResol(DEFAULT_PASSWORD_EDIT_TEXT_TOP, context);
		m_rightMargin_PasswordEditText = UI_Global.AdjustByDensityAndResol(DEFAULT_PASSWORD_EDIT_TEXT_RIGHT_MARGIN, context);
		m_height_PasswordEditText = UI_Global.AdjustByDensityAndResol(DEFAULT_PASSWORD_EDIT_TEXT_HEIGHT, context);

		m_left_LoginButton = UI_Global.AdjustByDensityAndResol(DEFAULT_LOGIN_BUTTON_LEFT, context);
		m_top_LoginButton = UI_Global.AdjustByDensityAndResol(DEFAULT_LOGIN_BUTTON_TOP, context);
		m_rightMargin_LoginButton = UI_Global.AdjustByDensityAndResol(DEFAULT_LOGIN_BUTTON_RIGHT_MARGIN, context);
		m_height_LoginButton = UI_Global.AdjustByDensityAndResol(DEFAULT_LOGIN_BUTTON_HEIGHT, context);

		m_left_ShowPwCheckBox = UI_Global.AdjustByDensityAndResol(DEFAULT_SHOW_PW_CHECKBOX_LEFT, context);
		m_top_ShowPwCheckBox = UI_Global.AdjustByDensityAndResol(DEFAULT_SHOW_PW_CHECKBOX_TOP, context);
		m_rightMargin_ShowPwCheckBox = UI_Global.AdjustByDensityAndResol(DEFAULT_SHOW_PW_CHECKBOX_RIGHT_MARGIN, context);
		m_height_ShowPwCheckBox = UI_Global.AdjustByDensityAndResol(DEFAULT_SHOW_PW_CHECKBOX_HEIGHT, context);

		m_left_TipsTextView = UI_Global.AdjustByDensityAndResol(DEFAULT_TIPS_TEXT_VIEW_LEFT, context);
		m_top_TipsTextView = UI_Global.AdjustByDensityAndResol(DEFAULT_TIPS_TEXT_VIEW_TOP, context);
		m_rightMargin_TipsTextView = UI_Global.AdjustByDensityAndResol(DEFAULT_TIPS_TEXT_VIEW_RIGHT_MARGIN, context);
		m_height_TipsTextView = UI_Global.AdjustByDensityAndResol(DEFAULT_TIPS_TEXT_VIEW_HEIGHT, context);

		m_left_ModeTextView = UI_Global.AdjustByDensityAndResol(DEFAULT_MODE_TEXT_VIEW_LEFT, context);
		m_top_ModeTextView = UI_Global.AdjustByDensityAndResol(DEFAULT_MODE_TEXT_VIEW_TOP, context);
		m_rightMargin_ModeTextView = UI_Global.AdjustByDensityAndResol(DEFAULT_MODE_TEXT_VIEW_RIGHT_MARGIN, context);
		m_height_ModeTextView = UI_Global.AdjustByDensityAndResol(DEFAULT_MODE_TEXT_VIEW_HEIGHT, context);

		m_left_VersionTextView = UI_Global.AdjustByDensityAndResol(DEFAULT_VERSION_TEXT_VIEW_LEFT, context);
		m_top_VersionTextView = UI_Global.AdjustByDensityAndResol(DEFAULT_VERSION_TEXT_VIEW_TOP, context);
		m_rightMargin_VersionTextView = UI_Global.AdjustByDensityAndResol(DEFAULT_VERSION_TEXT_VIEW_RIGHT_MARGIN, context);
		m_height_VersionTextView = UI_Global.AdjustByDensityAndResol(DEFAULT_VERSION_TEXT_VIEW_HEIGHT, context);

		m_textSize = UI_Global.AdjustByDensityAndResol(30, context);
		m_textSize_tipsTextView = UI_Global.AdjustByDensityAndResol(DEFAULT_TEXTSIZE_TIPS_TEXTVIEW, context);
		m_textSize_versionTextView = UI_Global.AdjustByDensityAndResol(DEFAULT_TEXTSIZE_VERSION_TEXTVIEW, context);
		m_textSize_showPwCheckBox = UI_Global.AdjustByDensityAndResol(DEFAULT_TEXTSIZE_SHOW_PW_CHECKBOX, context);

		// RelativeLayout.addView without params gives the panel default
		// RelativeLayout.LayoutParams. That is why the cast of getLayoutParams below succeeds.
		m_parentLayout.addView(this);

		// The panel covers the whole default display at creation. LayoutThisPage performs the same
		// sizing again for later display sizes.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int heightHW = display.getHeight();
		int widthHW = display.getWidth();

		m_currentOrientation = UI_Global.GetOrientation2(context);
		RelativeLayout.LayoutParams pParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
		pParams.leftMargin = 0;
		pParams.topMargin = 0;
		pParams.width = widthHW;
		pParams.height = heightHW;
		this.setLayoutParams(pParams);
		this.setBackgroundColor(Color.WHITE);
		// Being clickable makes the panel consume taps on its empty area, which would otherwise
		// pass to views behind it in the parent. Each such tap asks Main to hide the soft
		// keyboard, and any exception, including a failed cast to Main, is ignored so that a tap
		// never crashes.
		this.setClickable(true);
		this.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					((Main)m_context).HideSoftInput();
				} catch (Exception e) {
				}
			}
		});

		// This call comes last because LayoutComponents depends on every scaled field set above.
		InitializeControl(context);
	}

	private int m_currentOrientation;

	/**
	 * Children are created first, then added to the panel, and only then laid out. SetLayoutParams
	 * casts each child's layout params, which are null until the child has been added to this
	 * RelativeLayout, so laying out before the addView calls would fail.
	 */
	private void InitializeControl(Context context) {
		// ----------------------------------------------------------------------------------------------------------------
		// Create new control instance.
		// ----------------------------------------------------------------------------------------------------------------
		m_UserIdTextView = new TextView(context);
		m_PasswordTextView = new TextView(context);
		// The editable fields and the button come from the shared ViewHelper factory, while the
		// labels and the checkbox are plain platform widgets.
		m_UserIdEditText = ViewHelper.DefaultViewFactory.Get_instance_Default_EditText(context);
		m_PasswordEditText = ViewHelper.DefaultViewFactory.Get_instance_Default_EditText(context);
		m_LoginButton = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(context);
		m_TitleTextView = new TextView(context);
		m_LogoView = new ImageView(context);
		m_ModeTextView = new TextView(context);
		m_TipsTextView = new TextView(context);
		m_VersionTextView = new TextView(context);
		m_ShowPwCheckBox = new CheckBox(context);

		// ----------------------------------------------------------------------------------------------------------------
		// Add control instance to panel.
		// ----------------------------------------------------------------------------------------------------------------
		this.addView(m_UserIdTextView);
		this.addView(m_PasswordTextView);
		this.addView(m_UserIdEditText);
		this.addView(m_PasswordEditText);
		this.addView(m_LoginButton);
		this.addView(m_ModeTextView);
		this.addView(m_TipsTextView);
		this.addView(m_VersionTextView);
		this.addView(m_ShowPwCheckBox);

		// ----------------------------------------------------------------------------------------------------------------
		// Set control UI size and position.
		// ----------------------------------------------------------------------------------------------------------------
		LayoutComponents();

		// ----------------------------------------------------------------------------------------------------------------
		// Set text
		// ----------------------------------------------------------------------------------------------------------------
		m_UserIdTextView.setText("ID");
		m_PasswordTextView.setText("PW");
		m_LoginButton.setText("Login");
		m_TitleTextView.setText("DRS Mobile");
		// The mode text starts empty and is filled only by SetMode.
		m_ModeTextView.setText("");
		m_TipsTextView.setText("Tips:\nIf you experience strange behaviour or incorrect data on DRS Mobile, try reset by the device menu button then [Reset].");
		m_ShowPwCheckBox.setText("Show password");

		// ----------------------------------------------------------------------------------------------------------------
		// Get version
		// ----------------------------------------------------------------------------------------------------------------
		try {
			// getPackageInfo can throw if the package is not found. In that case the failure is
			// logged and the label is left blank. On success the label reads "Ver." followed by
			// versionName, so a null versionName would print as "Ver.null".
			PackageInfo pInfo = m_parentActivity.getPackageManager().getPackageInfo(m_parentActivity.getPackageName(), PackageManager.GET_META_DATA);
			String version = pInfo.versionName;
			m_VersionTextView.setText("Ver." + version);
		} catch (Exception ex) {
			DrsLog.e("Login", "Failed to get version", ex);
			m_VersionTextView.setText("");
		}

		// ----------------------------------------------------------------------------------------------------------------
		// Set control text size
		// ----------------------------------------------------------------------------------------------------------------
		m_UserIdTextView.setTextSize(m_textSize);
		// The label, field, button and banner text all use m_textSize. The tips, version and
		// checkbox text each use their own smaller scaled size.
		m_PasswordTextView.setTextSize(m_textSize);
		m_UserIdEditText.setTextSize(m_textSize);
		m_PasswordEditText.setTextSize(m_textSize);
		m_LoginButton.setTextSize(m_textSize);
		m_TitleTextView.setTextSize(m_textSize);
		m_ModeTextView.setTextSize(m_textSize);
		m_TipsTextView.setTextSize(m_textSize_tipsTextView);
		m_VersionTextView.setTextSize(m_textSize_versionTextView);
		m_ShowPwCheckBox.setTextSize(m_textSize_showPwCheckBox);

		// ----------------------------------------------------------------------------------------------------------------
		// Set control text color
		// ----------------------------------------------------------------------------------------------------------------
		m_UserIdTextView.setTextColor(Color.BLACK);
		m_PasswordTextView.setTextColor(Color.BLACK);

		// This listener acts only when the ID field has been made non-focusable by SetIdPw with
		// Entered true. While the field is focusable, the listener returns at once and the field
		// edits normally.
		m_UserIdEditText.setOnClickListener(m_UserIdClickListener);

		m_TitleTextView.setTextColor(Color.BLACK);

		// INVISIBLE rather than GONE keeps the banner's slot, and since every view is placed by
		// absolute margins, nothing moves when SetMode shows it.
		m_ModeTextView.setVisibility(INVISIBLE);
		m_ModeTextView.setTextColor(Color.WHITE);
		m_ModeTextView.setBackgroundColor(Color.BLACK);
		m_ModeTextView.setGravity(Gravity.CENTER);

		m_TipsTextView.setTextColor(Color.BLACK);
		// The version text is right-aligned and vertically centred within its short, nearly
		// full-width strip.
		m_VersionTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		m_VersionTextView.setTextColor(Color.BLACK);

		m_ShowPwCheckBox.setTextColor(Color.BLACK);

		// ----------------------------------------------------------------------------------------------------------------
		// Set Edittext
		// ----------------------------------------------------------------------------------------------------------------
		m_UserIdEditText.setLines(1);
		m_UserIdEditText.setSingleLine();
		// The keyboard's Next action moves focus on to the password field. NO_EXTRACT_UI stops the
		// full-screen extracted editor from covering the form in landscape.
		m_UserIdEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		m_PasswordEditText.setLines(1);
		m_PasswordEditText.setSingleLine();
		// The Done action only closes the keyboard. No editor action listener is set, so logging
		// in always goes through the button.
		m_PasswordEditText.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// Masking is on from the start, which matches the checkbox starting unchecked.
		m_PasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

		// ----------------------------------------------------------------------------------------------------------------
		// Set click event
		// ----------------------------------------------------------------------------------------------------------------
		m_LoginButton.setOnClickListener(mLoginClickListener);

		// ----------------------------------------------------------------------------------------------------------------
		// Set image
		// ----------------------------------------------------------------------------------------------------------------
		m_LogoView.setImageResource(R.drawable.logo);
		// The logo is configured here, but only views passed to addView above appear on the panel.
		m_LogoView.setAdjustViewBounds(true);

		// When checked, the transformation is set to null and the password shows as plain text.
		// When unchecked, the shared PasswordTransformationMethod is restored to mask it again.
		// The text itself is never changed.
		m_ShowPwCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					m_PasswordEditText.setTransformationMethod(null);
				} else {
					m_PasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});

	}// End InitializeControl

	/**
	 * This returns the orientation recorded at construction or last stored through
	 * SetCurrentOrientation. The panel itself does not update this value on rotation.
	 */
	public int GetCurrentOrientation() {
		return m_currentOrientation;
	}

	public void SetCurrentOrientation(int orientation) {
		m_currentOrientation = orientation;
	}

	/**
	 * The view must already be a child of a RelativeLayout, or the cast of its params fails or the
	 * params are null. No alignment rules are set, so left and top act as offsets from the
	 * parent's top-left corner. Multiplying by 1.0f and casting back returns the same int for
	 * ordinary pixel sizes.
	 */
	public void SetLayoutParams(View view, int left, int top, int width, int height) {
		RelativeLayout.LayoutParams pLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		pLayoutParams.leftMargin = (int) (left * 1.0f);
		pLayoutParams.topMargin = (int) (top * 1.0f);
		pLayoutParams.width = (int) (width * 1.0f);
		pLayoutParams.height = (int) (height * 1.0f);
		view.setLayoutParams(pLayoutParams);
	}

	/**
	 * Only the text is cleared. The field's focusability, set by SetIdPw, stays as it was.
	 */
	public void ResetId() {
		m_UserIdEditText.setText("");
	}

	public void ResetPassword() {
		m_PasswordEditText.setText("");
	}

	/**
	 * Positions every added child from the pre-scaled fields, using the current display width for
	 * the stretchable widths. Because the widths are recomputed on each call, a rotation that
	 * widens the display also widens the fields. For example, with a display 1080 pixels wide and
	 * a scaled login-button right margin of 60, the button is 1020 wide.
	 */
	public void LayoutComponents() {
		if (m_context == null) { return; }

		int widthDowmView = 0;

		// Get screen resolution
		Display display = UI_Global.GetDisplay(m_context);
		@SuppressWarnings("deprecation")
		int heightDisplay = display.getHeight();
		@SuppressWarnings("deprecation")
		int widthDisplay = display.getWidth();

		// The two side labels have fixed widths. The views after them stretch with the display.
		SetLayoutParams(m_UserIdTextView, m_left_UserIdTextView, m_top_UserIdTextView, m_width_UserIdTextView, m_height_UserIdTextView);

		widthDowmView = widthDisplay - m_rightMargin_UserIdEditText;
		SetLayoutParams(m_UserIdEditText, m_left_UserIdEditText, m_top_UserIdEditText, widthDowmView, m_height_UserIdEditText);

		SetLayoutParams(m_PasswordTextView, m_left_PasswordTextView, m_top_PasswordTextView, m_width_PasswordTextView, m_height_PasswordTextView);

		widthDowmView = widthDisplay - m_rightMargin_PasswordEditText;
		SetLayoutParams(m_PasswordEditText, m_left_PasswordEditText, m_top_PasswordEditText, widthDowmView, m_height_PasswordEditText);

		widthDowmView = widthDisplay - m_rightMargin_ShowPwCheckBox;
		SetLayoutParams(m_ShowPwCheckBox, m_left_ShowPwCheckBox, m_top_ShowPwCheckBox, widthDowmView, m_height_ShowPwCheckBox);

		widthDowmView = widthDisplay - m_rightMargin_LoginButton;
		SetLayoutParams(m_LoginButton, m_left_LoginButton, m_top_LoginButton, widthDowmView, m_height_LoginButton);

		widthDowmView = widthDisplay - m_rightMargin_TipsTextView;
		SetLayoutParams(m_TipsTextView, m_left_TipsTextView, m_top_TipsTextView, widthDowmView, m_height_TipsTextView);

		widthDowmView = widthDisplay - m_rightMargin_ModeTextView;
		SetLayoutParams(m_ModeTextView, m_left_ModeTextView, m_top_ModeTextView, widthDowmView, m_height_ModeTextView);

		widthDowmView = widthDisplay - m_rightMargin_VersionTextView;
		SetLayoutParams(m_VersionTextView, m_left_VersionTextView, m_top_VersionTextView, widthDowmView, m_height_VersionTextView);

		return;
	}

	// Reset control set suit by screen resolution and orientation.
	public void LayoutThisPage(int orientation) {
		if (m_context == null) { return; }

		// Get screen resolution
		Display display = UI_Global.GetDisplay(m_context);
		@SuppressWarnings("deprecation")
		int heightDisplay = display.getHeight();
		@SuppressWarnings("deprecation")
		int widthDisplay = display.getWidth();

		// ----------------------------------------------------------------------------------------------------------------
		// Set control UI size and position.
		// ----------------------------------------------------------------------------------------------------------------
		RelativeLayout.LayoutParams pLayoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
		// The panel is resized to the current display before the children are placed, so its own
		// width matches the display width that LayoutComponents uses for the child widths.
		pLayoutParams.leftMargin = 0;
		pLayoutParams.topMargin = 0;
		pLayoutParams.width = widthDisplay;
		pLayoutParams.height = heightDisplay;
		this.setLayoutParams(pLayoutParams);

		LayoutComponents();

		return;
	}// End LayoutThisPage

	// Set user Id and password to control
	public void SetIdPw(String Id, String Password, boolean Entered) {
		// With Entered true, the ID field becomes non-focusable and focus moves to the password
		// field. A later tap on the locked ID field then opens the change-user dialog. With
		// Entered false, the field is made editable again and takes focus. The password text is
		// set last in both cases.
		m_UserIdEditText.setText(Id);
		if (Entered) {
			m_UserIdEditText.setFocusable(false);
			m_UserIdEditText.setFocusableInTouchMode(false);
			m_PasswordEditText.requestFocus();
		}
		else {
			m_UserIdEditText.setFocusable(true);
			m_UserIdEditText.setFocusableInTouchMode(true);
			m_UserIdEditText.requestFocus();
		}
		m_PasswordEditText.setText(Password);
	}
	
	/**
	 * Visibility and text always change together. Evaluation mode shows a labelled banner, and any
	 * other mode hides the banner and clears it.
	 */
	public void SetMode(boolean isEvaluationMode) {
		if (isEvaluationMode) {
			m_ModeTextView.setVisibility(VISIBLE);
			m_ModeTextView.setText("Evaluation Mode");
		}
		else {
			m_ModeTextView.setVisibility(INVISIBLE);
			m_ModeTextView.setText("");
		}
	}

	/**
	 * Callers that work through I_SD_Panel get this panel itself as the view to show.
	 */
	@Override
	public View Get_view_instance() {
		return this;
	}

	/**
	 * The flow depends on Main's evaluation flag. In evaluation mode, the user gets a notice that
	 * the user cannot be changed. Otherwise, a Yes/No prompt appears, and Yes runs
	 * Main.ResetFactorySettings. setCancelable(false) keeps the back key from closing either
	 * dialog, so the user must press a button.
	 */
	private android.view.View.OnClickListener m_UserIdClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (m_UserIdEditText.isFocusable()) {
				return;
			}
			
			if (((Main)m_parentActivity).IsEvaluationMode()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(m_parentActivity);
				builder.setTitle("DRS Mobile").setMessage("You are not allowed to change login user on Evaluation mode.").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				AlertDialog alert = builder.create();
				alert.show();
			}
			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(m_parentActivity);
				builder.setTitle("DRS Mobile").setMessage("To change login user, a Reset on DRS Mobile is required.\nContinue to change user?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						((Main) m_parentActivity).ResetFactorySettings();
						
						// The dialog is dismissed only after the reset call returns.
						dialog.dismiss();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	};// End m_UserIdClickListener

	/**
	 * Checks are done in order, so only one dialog appears at a time. An empty ID is reported
	 * first, then an empty password, and Main.Login is called only when both are non-empty. The
	 * checks compare against "" exactly, so a whitespace-only ID such as "  " passes to
	 * Main.Login.
	 */
	private android.view.View.OnClickListener mLoginClickListener = new android.view.View.OnClickListener() {
		public void onClick(View v) {
			long tick = System.currentTimeMillis();

			// This only tests the stored activity reference. The earlier cast in the constructor
			// means that reference is set whenever the panel exists.
			if ((Main) m_parentActivity != null) {
				// Get login data
				String id = m_UserIdEditText.getText().toString();
				String password = m_PasswordEditText.getText().toString();

				Main topActivity = (Main) m_parentActivity;
				if (id.equals("")) {
					// Show Id cannot be empty message box
					AlertDialog.Builder builder = new AlertDialog.Builder(topActivity);
					builder.setTitle("DRS Mobile").setMessage("Id cannot be empty").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

					AlertDialog alert = builder.create();
					alert.show();

				} else if (password.equals("")) {
					// Show Password cannot be empty message box
					AlertDialog.Builder builder = new AlertDialog.Builder(topActivity);
					builder.setTitle("DRS Mobile").setMessage("Password cannot be empty").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

					AlertDialog alert = builder.create();
					alert.show();

				} else {
					// Call Main.Login function
					topActivity.Login(id, password);
				}
			}

			// The elapsed milliseconds are logged on every tap, including taps that only show a
			// validation dialog. When Login is called, the time includes whatever Login does
			// before it returns.
			DrsLog.i("ui_", "mLoginClickListener.onClick     tick=" + (System.currentTimeMillis() - tick));
		}
	};// End mLoginClickListener

}// End class
