/*
 * Shows a template as a single-line button that fills this RelativeLayout, and lets a tap apply or
 * unapply that template on the active patient's sheet. The view holds the template data, while the
 * pressed flag lives on the inner TempStatusButton, which paints a rectangle over itself while the
 * flag is set. A tap goes to the nested listener. It reads the apply-range and write-mode codes
 * back through the view, then either unapplies or applies through ApplyTemplateHelper, first
 * asking for a name in a dialog when more than one is listed. Layout keeps two coordinate sets:
 * the _NB values are the base, and SetZoomFactor derives the _SD values from them.
 */
package com.jalvaza.androidDrs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalvaza.androidDrs.SD_Helper.ApplyTemplateHelper;
import com.jalvaza.androidDrs.SD_Helper.DrawHelper;
import com.jalvaza.androidDrs.SD_Helper.TempParam;

import java.util.ArrayList;
import java.util.List;

public class SD_ButtonTemplateView extends RelativeLayout  implements SD_View {
	private Context m_context;
		
	/**
	 * Created in InitializeControl and attached to the inner button; Get_OnClickListener hands the
	 * same instance out.
	 */
	private View.OnClickListener m_onClickListener = null;

	
	private TempStatusButton m_button;
	  
	/**
	 * Base geometry. The _SD fields below are products of these and the zoom, so any value set
	 * directly through SetXxx_SD is overwritten by the next SetZoomFactor call.
	 */
	public int 				m_left_nb = 0;
	public int 				m_top_nb = 0;
	public int 				m_width_nb = 0;
	public int 				m_height_nb = 0;
	
	public int 				m_left_sd = 0;
	public int 				m_top_sd = 0;
	public int 				m_width_sd = 0;
	public int 				m_height_sd = 0;
	  
	private float 			m_zoomFactor = 1;
	private boolean 		m_bWritable = true;
	private final boolean 	m_bCanUnapply = true;
	
	/**
	 * Text size at zoom 1. m_textSize holds the current scaled size, and every new scaled size is
	 * computed from this base.
	 */
	private int 			m_textSize_zoom_0;
	private int 			m_textSize;
	
    private SCKOD.KOD_Template kodTemplate;
    private KarteSheet.KovTemplate	m_kovTemplate;

	public SD_ButtonTemplateView(Context context,
			final int textSize,
			SCKOD.KOD_Template kodTemplate,
			KarteSheet.KovTemplate kovTemplate) {
		super(context);

		m_context = context;
		m_textSize_zoom_0 = textSize;
		m_textSize = m_textSize_zoom_0;

		this.kodTemplate = kodTemplate;
		m_kovTemplate = kovTemplate;
		
		this.setBackgroundColor(Color.TRANSPARENT);
		// ViewGroups skip their own onDraw by default; this turns drawing back on for the layout.
		this.setWillNotDraw(false);   			
		this.setClickable(true);

		// Must run after kodTemplate is assigned, because the button text is read from it here.
		InitializeControl();
	}
	
	public void InitializeControl(){
		m_onClickListener =
				new OnTemplateButtonClickListener(
					m_context,
					this
					);
		  		  
	  	// The button fills the whole layout, so taps land on the button and reach the template
	  	// listener rather than the layout itself.
	  	m_button = new TempStatusButton(m_context);
	  	this.addView(
	  			m_button,
	  			new RelativeLayout.LayoutParams(
		  			ViewGroup.LayoutParams.MATCH_PARENT,
		  			ViewGroup.LayoutParams.MATCH_PARENT
	  			)
	  	);

	  	String strButtonText = GetButtonName();
  		m_button.setTextColor(Color.BLACK);
  		m_button.setText(strButtonText);
  		// No padding and a single line keep the template name inside small scaled buttons.
  		m_button.setPadding(0, 0, 0, 0);
  		m_button.setSingleLine();
  		m_button.setOnClickListener(m_onClickListener);
	}
	
	public String GetButtonName(){
		// Without a template this returns an empty name; the sibling getters return false and -1.
		// A -1 code matches none of the values the listener tests, so every apply-mode flag comes
		// out false.
		if( this.kodTemplate == null ){
			return "";
		}
		return this.kodTemplate.GetButtonName();
	}
	public boolean Get_list_template_name(List<String> lst_template_name){
		if( this.kodTemplate == null ){
			return false;
		}
		return this.kodTemplate.Get_list_template_name(lst_template_name);
	}
	public int Get_n_taf(){
		if( this.kodTemplate == null ){
			return -1;
		}
		return this.kodTemplate.Get_n_taf();
	}
	public int Get_n_ap(){
		if( this.kodTemplate == null ){
			return -1;
		}
		return this.kodTemplate.Get_n_ap();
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
	public void SetLeft_SD(int left_sd) {
		m_left_sd = left_sd;
	}

	@Override
	public int GetLeft_SD() {
		return m_left_sd;
	}

	@Override
	public void SetTop_SD(int top_sd) {
		m_top_sd = top_sd;
	}

	@Override
	public int GetTop_SD() {
		return m_top_sd;
	}

	@Override
	public void SetWidth_SD(int width_sd) {
		m_width_sd = width_sd;
	}

	@Override
	public int GetWidth_SD() {
		return m_width_sd;
	}

	@Override
	public void SetHeight_SD(int height_sd) {
		m_height_sd = height_sd;
	}

	@Override
	public int GetHeight_SD() {
		return m_height_sd;
	}
	
	@Override
	public void SetWritable(boolean writable){
		m_bWritable = writable;
	}
	
	@Override
	public boolean IsWritable(){
		return m_bWritable;
	}


	public void Set_bPressed(final boolean bPressed){
		if( m_button == null ){
			return;
		}

		m_button.Set_bPressed(bPressed);
	}
	public boolean IsPressed(){
		if( m_button == null ){
			return false;
		}

		return m_button.Get_bPressed();
	}
  
	/**
	 * Scales the base geometry and text by f and truncates toward zero. For example, zoom 1.5 with
	 * width_nb 101 gives (int)151.5 = 151, and a base text size of 12 gives 18. The view must
	 * already have layout params, meaning it has been added to a parent, because they are read and
	 * written back here.
	 */
	@Override
	public void SetZoomFactor(float f) {
		m_zoomFactor = f;
	  
		m_left_sd = (int)(m_zoomFactor*m_left_nb);
		m_top_sd = (int)(m_zoomFactor*m_top_nb);
		m_width_sd = (int)(m_zoomFactor*m_width_nb);
		m_height_sd = (int)(m_zoomFactor*m_height_nb);

		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
		layoutParams.width = m_width_sd;
		layoutParams.height = m_height_sd;
	  	this.setLayoutParams(layoutParams);
	  	
	  	// Scaling from the zoom-1 size rather than the current size means repeated calls do not
	  	// compound.
	  	final int nTextSize = (int)(m_textSize_zoom_0 * m_zoomFactor);
	  	Set_text_size(
	  			nTextSize,
	  			true
	  	);
	}
	/**
	 * With bUpdate false only the stored size changes; the button keeps its old text size until
	 * Update_button_text_size runs.
	 */
	private void Set_text_size(final int nTextSize, final boolean bUpdate) {
		m_textSize = nTextSize;

		if( bUpdate == true ){
			Update_button_text_size();
		}
	}
	private void Update_button_text_size() {
		Set_button_text_size(
				m_textSize
		);
	}
	private void Set_button_text_size(final int nTextSize) {
		if( m_button == null ){
			return;
		}
		// The int is passed to TextView.setTextSize(float), which treats it as scaled pixels (sp).
		m_button.setTextSize( nTextSize );
	}
	
	@Override
	public float GetZoomFactor() {
		return m_zoomFactor;
	}

	@Override
	public int Get_bNewlyCreated(){
		return 0;
	}	
	
	@Override
	public boolean Get_bShowTracker() {
		return false;
	}
	@Override
	public void Set_bShowTracker(boolean bShow) {
		//do nothing
		return;
	}	

	@Override
	public boolean IsModified(){
		return false;
	}

	/**
	 * Returns -1 when there is no kov template, otherwise its vid.
	 */
	public int Get_vid_KovTemplate() {
		if( m_kovTemplate == null ){
			return -1;
		}
		return m_kovTemplate.Get_vid();
	}
	public KarteSheet.KovTemplate Get_kovTemplate() {
		return m_kovTemplate;
	}
	public SCKOD.KOD_Template Get_kodTemplate() {
		return kodTemplate;
	}
	
	public OnClickListener Get_OnClickListener(){
		return m_onClickListener;
	}

	/**
	 * Returns the literal true and does not consult m_bCanUnapply.
	 */
	public boolean Get_bCanUnapply(){
		return true;
	}

	public static class OnTemplateButtonClickListener implements OnClickListener{
	  	/**
	  	 * Kept across dialogs, so each selection dialog opens with the last chosen index
	  	 * pre-checked.
	  	 */
	  	int m_selected_idx_template_name = 0;

		private Context m_context;
		private SD_ButtonTemplateView m_buttonTemplateView	;
	  	public OnTemplateButtonClickListener(
	  			Context context,
	  			SD_ButtonTemplateView buttonTemplateView){
			m_context = context;
			m_buttonTemplateView = buttonTemplateView	;
	  	}

		public String GetButtonName(){
			if( this.m_buttonTemplateView == null ){
				return "";
			}
			return this.m_buttonTemplateView.GetButtonName();
		}
		public boolean Get_list_template_name(List<String> lst_template_name){
			if( this.m_buttonTemplateView == null ){
				return false;
			}
			return this.m_buttonTemplateView.Get_list_template_name(lst_template_name);
		}
		public int Get_n_taf(){
			if( this.m_buttonTemplateView == null ){
				return -1;
			}
			return this.m_buttonTemplateView.Get_n_taf();
		}
		public int Get_n_ap(){
			if( this.m_buttonTemplateView == null ){
				return -1;
			}
			return this.m_buttonTemplateView.Get_n_ap();
		}

		/**
		 * Only this value lets onClick take the unapply branch; any other code, including -1 for
		 * no template, always applies.
		 */
		public boolean Get_bApplyToParentView(){
			final int n_ap = Get_n_ap();

			//適用範囲:親の直接子まで．
			return (n_ap == 1);
		}
		/**
		 * The three write-mode checks compare one code, so at most one of them is true; -1 makes
		 * all three false.
		 */
		public boolean Get_bOverwrite(){
			final int n_taf = Get_n_taf();

			//0 --	上書き
			return (n_taf == 0);
		}
		public boolean Get_bAppendToTop(){
			final int n_taf = Get_n_taf();
			//1 --	追記(上に）
			return (n_taf == 1);
		}
		public boolean Get_bAppendToBottom(){
			final int n_taf = Get_n_taf();
			//2 --	追記(下に）
			return (n_taf == 2);
		}

		public int Get_vid_KovTemplate() {
			if( m_buttonTemplateView == null ){
				return -1;
			}
			return m_buttonTemplateView.Get_vid_KovTemplate();
		}


		private Patient GetActivePatient(){
			if( m_buttonTemplateView == null ){	
				return null;
			}
			return
					SDV_Helper.Get_active_patient_of_current_sd_template_view(
							m_buttonTemplateView
					);
		}

		private void Set_shoken_list_template_to_list_shoken(final List<Shoken> lst_shoken) {
			ApplyTemplateHelper.Set_shoken_list_template_to_list_shoken(GetActivePatient(), lst_shoken);
		}
		
		private void Impl_onUnClick(){
			ApplyTemplateHelper.Unapply_View__template_button(
					m_buttonTemplateView
			);
		}
		/**
		 * Stops when the template gives no name list. A list of exactly one name applies at once,
		 * and any other count goes to the selection dialog.
		 */
		private void Impl_onClick(){
	  		List<String> lst_template_name = 
	  				new ArrayList<String>();

	  		final boolean bAvailable_template_name =
	  				Get_list_template_name(
	  						lst_template_name
	  				);
	  		if( bAvailable_template_name == false ){
	  			return;
	  		}
	  		if( lst_template_name.size() == 1 ){
	  			String name = lst_template_name.get(0); 
	  			Impl_onClick(
	  					name
					);
	  		}
	  		else {
	  			Show_dialog_multi_template_name_selection(
	  					lst_template_name
					);
	  		}
		}
		
		private void Show_dialog_multi_template_name_selection(final List<String> lst_template_name){
			if( lst_template_name == null ){
				return;
			}
			
		    AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
		    
		    final int n_item = lst_template_name.size();
		    final String[] items = new String[ n_item ];
		    int item_index = 0;
		    
		    for( String key : lst_template_name  ){
		    	items[item_index] = key;
		    	item_index++;;
		    }
		    
		    // Each row tap only records the index. Nothing is applied until OK reads
		    // m_selected_idx_template_name.
		    builder.setSingleChoiceItems(
		    		items,
		    		m_selected_idx_template_name,
		    		new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							m_selected_idx_template_name = which;
						}
		    		});
		  
	        // OKボタンのクリックリスナー.
	        DialogInterface.OnClickListener okButtonListener = new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int whichButton) {
	  				int idx_selected =
							m_selected_idx_template_name;
	  				
	  				String item_name_selected =
	  						items[idx_selected];

	  				Impl_onClick(item_name_selected);
	            }
	        };

	        // Cancel does nothing, so the template is not applied and the pressed flag is not
	        // toggled.
	        builder
				.setTitle("Template Selection")
	            .setPositiveButton("OK", okButtonListener)
	            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	;
		            }
		        });
	        
	  
	        // ダイアログを表示.
	        AlertDialog dialog = builder.create();
	        dialog.show();
		}
		/**
		 * Packs the four mode flags and the unapply flag into one parameter object, with
		 * b_button_click false, and hands it to Copy_Apply_View along with the active patient and
		 * this button view. The layout callback runs only after the apply step, and then the
		 * pressed flag is toggled.
		 */
		private void Impl_onClick(
				String item_name_selected
				){
			
	  			Context o_context = m_context;
				final SD_ButtonTemplateView o_buttonTemplateView =				
	  				m_buttonTemplateView;
				final Patient o_shoken_root_frame_patient =
						GetActivePatient();
	  			final boolean 
					b_apply_to_parent_view =
						Get_bApplyToParentView(),
					b_overwrite =
						Get_bOverwrite(),
					b_append_to_top =
						Get_bAppendToTop(),
					b_append_to_bottom =
						Get_bAppendToBottom(),
					b_can_unapply =
						Get_bCanUnapply(),
					b_button_click =
						false;
	  			final TempParam.TempParam_06__ApplyView o_temp_param =
	  				new TempParam.TempParam_06__ApplyView(
	  					b_apply_to_parent_view,
	  					b_overwrite,
	  					b_append_to_top,
	  					b_append_to_bottom,
	  					b_button_click,
	  					b_can_unapply
	  			);
	  			final String			
	  				template_name = item_name_selected;

	  			ApplyTemplateHelper.Copy_Apply_View(
					o_context,
					o_temp_param,
					o_shoken_root_frame_patient,
					o_buttonTemplateView,
	  				
					template_name
					);
			
			KarteInputLayout_Helper.KarteInputLayout_Helper_02.
				Callback_KarteInputLayout_after_CopyApplyView(
						o_buttonTemplateView
				);

			// On the apply path this is the only flip, because onClick returns straight after
			// Impl_onClick().
			Set_bPressed(!IsPressed());
		}

		public boolean Get_bCanUnapply(){
			if( m_buttonTemplateView == null ){
				return false;
			}
			return m_buttonTemplateView.Get_bCanUnapply();
		}

		public void Set_bPressed(final boolean bPressed){
			if( m_buttonTemplateView == null ){
				return;
			}
			m_buttonTemplateView.Set_bPressed(bPressed);
		}
		public boolean IsPressed(){
			if( m_buttonTemplateView == null ){
				return false;
			}
			return m_buttonTemplateView.IsPressed();
		}

		/**
		 * Unapplies only when the template can be unapplied, its range code is 1 and the button is
		 * already pressed; every other case applies. For example, with n_ap 1 and the button
		 * pressed, a tap unapplies and clears the flag. With n_ap 0 and the button pressed, a tap
		 * applies again and the flip in Impl_onClick(String) clears it.
		 */
		@Override
		public void onClick(View v) {
			final boolean bCanUnapply = Get_bCanUnapply();
			final boolean bApplyToParentView = Get_bApplyToParentView();
			final boolean bPressedOld = IsPressed();
	  		if( 		bCanUnapply		== true
	  			&&		bApplyToParentView == true
	  			&& 		bPressedOld		== true ){
	  			Impl_onUnClick();
	  		}
	  		else {
	  			Impl_onClick();
	  			return;
	  		}
	  		
	  		// The flag flips here after an unapply. An apply flips it in Impl_onClick(String), so a
	  		// dialog that is cancelled leaves it as it was.
	  		final boolean bPressedNew =
	  				!bPressedOld;
	  		Set_bPressed(bPressedNew);
		}
	};
	
	/**
	 * A Button that carries the pressed state and, while it is set, paints a rectangle from
	 * DrawHelper over its drawing area.
	 */
	public static class TempStatusButton extends Button{
		private DrawHelper.Temp_draw_obj_04 m_draw_obj;
		
		private boolean m_bPressed = false;
		public TempStatusButton(Context context) {
			super(context);
		}

		/**
		 * Only stores the flag; no redraw is requested here, so the overlay changes when the
		 * button next draws.
		 */
		public void Set_bPressed(final boolean bPressed) {
			m_bPressed = bPressed;
		}
		public boolean Get_bPressed(){
			return m_bPressed;
		}

		/**
		 * Created on first use and then reused, so onDraw does not allocate a new object on every
		 * frame.
		 */
		private DrawHelper.Temp_draw_obj_04 Get_draw_obj() {
			if( m_draw_obj == null ){
				m_draw_obj = new DrawHelper.Temp_draw_obj_04();
			}
			return m_draw_obj;
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			// The base Button draws first, so the status rectangle is painted over its background
			// and text.
			super.onDraw(canvas);
			Draw_impl(canvas);
		}
		private void Draw_impl(final Canvas canvas) {
			Draw_colored_rect_for_status__check(canvas);
		}
		private void Draw_colored_rect_for_status__check(final Canvas canvas) {
			final boolean bPressed =
					Get_bPressed();
			if( bPressed == false ){
				return;
			}
			Draw_colored_rect_for_status(canvas);
		}
		private void Draw_colored_rect_for_status(final Canvas canvas) {
			DrawHelper.Temp_draw_obj_04 o_draw_obj = Get_draw_obj();

			Rect o_rect_tmp = o_draw_obj.Get_temp_rect_for_draw();
			// getDrawingRect fills the reused rect with the visible area, scroll offsets included,
			// before it is painted.
			getDrawingRect(o_rect_tmp);
			canvas.drawRect(o_rect_tmp, o_draw_obj.Get_paint());
		}
	}
}
