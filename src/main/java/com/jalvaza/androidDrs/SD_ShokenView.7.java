package com.jalvaza.androidDrs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import java.util.LinkedList;
import java.util.List;

public class SD_ShokenView extends RelativeLayout 
					implements GestureDetector.OnGestureListener
								,SD_View
								,Temp_inf.IShokenView
								{
	
	
	//-----------------------------------------------------------
	// Callback用リスナー
	//-----------------------------------------------------------
	private Temp_listener.IOnShokenPartChangeListener   m_listener_OnShokenPartChange;
	
	/// <summary>
	/// 書き込み可能かどうか. 
	/// 書き込み可能な場合trueになる. 
	/// </summary>
	private boolean m_bWritable;
	
	private Context m_context;
	/// <summary>
	/// テキストのフォントサイズ
	/// </summary>
	private int m_textSize;//for I_SD_View
	
	
	/// <summary>
	/// 概要: ShokenView用 Helper クラス. 
	/// </summary>
	public static class SDV_Shoken_Helper_03{
		/**
		 * The zoom is clamped to 0.5–1.6 before scaling, and the result is rounded up. With base
		 * 3, zoom 1.0 gives 3. Zoom 2.0 gives 3 × 1.6 = 4.8, rounded to 5. Zoom 0.2 gives 3 × 0.5
		 * = 1.5, rounded to 2. A NaN zoom passes both clamps and ends as 0.
		 */
		private static  int Calc_underline_width(float zoom_factor, int base_width){
			float factor = zoom_factor;
			float min_factor = 0.5f;
			float max_factor = 1.6f;
			factor = Math.max(factor , min_factor);
			factor = Math.min(factor , max_factor);
			
			
			int a1 = base_width;
			
			float ret_float = a1 * factor;
			
			return (int)Math.ceil( (double)ret_float );
			
		}//static Calc_underline_width
	}//static class SDV_Shoken_Helper_03
	
	
	//-----------------------------------------------------------
	// inner class: RadioButtonView
	//-----------------------------------------------------------
	public static class RadioButtonView extends LinearLayout 
										implements Temp_inf.I_SDV_Shoken_Part.IShokenPartView{
		
		private Shoken.RadioButtonGroupPartData.RadioButtonData m_radioButtonData;
		private ShokenRadioButton   m_radioButton;
		private Activity m_parentActivity;

		private int m_textSize;
		private boolean     m_initialValue;
		private Context     m_context;
		private String      m_caption;
		private SD_ShokenView m_shokenView;
		
		/// <summary>
		/// ListButtonItem中での順序. 
		/// </summary>
		private int         m_itemIndex;
		
		/// <summary>
		/// 状態変化があった時に呼び出されるリスナ. 
		/// </summary>
		private Temp_listener.IOnShokenPartChangeListener   m_listener_OnShokenPartChange;
		private Temp_inf.I_SDV_Shoken_Part.IShokenListItem   m_parentListItem;
		
		private boolean     m_bInitLayoutSize = false;
		public boolean m_bLeft = true;
		
		private boolean m_bWritable = true;

		private GestureDetector		gestureScanner;
		
		public RadioButtonView(Context context, 
								SD_ShokenView pShokenView, 
								ShokenRadioGroup pRadioGroup, 
								Shoken.RadioButtonGroupPartData.RadioButtonData pData, 
								String caption, 
								boolean initialValue,
								boolean is_ks, int textSize, boolean use_button_shape) {
			
			super(context);
			
			this.m_context = context;
			this.m_shokenView = pShokenView;
			this.m_textSize = textSize;
			
			// This must run before InitializeControl. Setting the initial check state there fires
			// the checked-change listener, which writes into this data object. With no data yet,
			// the write is skipped and only an error is logged.
			SetRadioButtonData(pData);
			
			this.m_initialValue = initialValue;
			this.m_caption = caption;
			
			setOrientation(LinearLayout.HORIZONTAL);
			
			this.setClickable(true);
			this.setFocusableInTouchMode(true);
			
			InitializeControl(context,pRadioGroup,caption,is_ks,use_button_shape);
		}
		
		private void InitializeControl(Context context,
										ShokenRadioGroup pRadioGroup,
										String caption,
										boolean is_ks,
										boolean use_button_shape ){
			
			m_radioButton = new ShokenRadioButton(context,pRadioGroup,this,is_ks,use_button_shape);
			
			int nameWidth   = LinearLayout.LayoutParams.WRAP_CONTENT;
			int nameHeight  = LinearLayout.LayoutParams.WRAP_CONTENT;
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(nameWidth, nameHeight);
			addView(m_radioButton, params);
			
			m_radioButton.setBackgroundColor(Color.TRANSPARENT);
			m_radioButton.setTextColor(Color.BLACK);
			
			m_radioButton.setTextSize(m_textSize);//FontSize
			
			// A fresh button is unchecked, so only true changes its state and fires the listener.
			// The listener updates the data and unchecks the other buttons of the group. The
			// change callback does nothing here, because no part-change listener can be set before
			// construction ends.
			m_radioButton.setChecked(m_initialValue);
			
            m_radioButton.SetText2(caption);
			
		}//InitializeControl
		
		/**
		 * ボタン形状の場合、ラジオボタンを View の幅いっぱいに配置する. 
		 */
        @Override
    	protected void onLayout(boolean changed, int l, int t, int r, int b){
 		   // In button shape the bounds passed in are ignored. The child is placed at the origin,
 		   // stretched to this view's width and given its own measured height. Otherwise normal
 		   // LinearLayout layout applies.
 		   boolean b1 = (! Get_b_use_button_shape() );
 		   if( b1 ){
 			   super.onLayout(changed, l, t, r, b);
 		   }else{
 			  final int adjusted_r = getWidth();
 		   	   m_radioButton.layout(0,0, adjusted_r, m_radioButton.getMeasuredHeight());
 		   }
        }//onLayout
        
        /**
         * ラジオボタンがボタン形状で表示されるかどうかを返す. 
         */
        private boolean Get_b_use_button_shape(){
        	// Before InitializeControl there is no child yet, so layout falls back to the default
        	// path.
        	if( null == m_radioButton) return false;
        	return m_radioButton.Get_b_use_button_shape();
        }//Get_b_use_button_shape
		

		
		public void SetRadioButtonData(Shoken.RadioButtonGroupPartData.RadioButtonData radioButtonData) {
			this.m_radioButtonData = radioButtonData;
		}
		
		//-----
		// SetFontSize
		//-----
		@Override
		public void SetFontSize(int fontSize) {
			// The size is kept even when there is no child yet. Padding is updated after the text
			// size changes.
			this.m_textSize = fontSize;
			if( null == m_radioButton) return;
			
			m_radioButton.setTextSize(fontSize);
			m_radioButton.Update_padding();
			
		}//SetFontSize
		
		
		//-----
		// IsChildPartOfListItem
		//-----
		@Override
		public boolean IsChildPartOfListItem() {
			
			if( null == this.m_radioButtonData) return false;
			return m_radioButtonData.IsChildPartOfListItem();
		}
		
		
		//-----
		// GetPartName
		//-----
		@Override
		public String GetPartName() {
			// An empty name, -1 as index and false stand for missing button data.
			if( null == this.m_radioButtonData) return "";
			return m_radioButtonData.GetPartName();
		}
		
		
		@Override
		public int GetPartIndex() {
			if( null == this.m_radioButtonData) return -1;
			return m_radioButtonData.GetPartIndex();
		}
		
		
		public boolean IsKs(){
			if( null == this.m_radioButtonData) return false;
			return m_radioButtonData.IsKs();
		}
		
		
		@Override
		public Shoken.ShokenPartData GetShokenPartData() {
			// The part data comes from the group, not from m_radioButtonData. m_radioButton must
			// already exist here.
			ShokenRadioGroup pGroup = m_radioButton.GetShokenRadioGroup();
			if(null == pGroup)return null;
			
			return pGroup.GetShokenPartData();
		}
		
		//-----
		// GroupId
		//-----
		public int GetGroupId(){
			return m_radioButton.GetGroupId();
		}
		
		
		@Override
        public boolean GetIsModified(){
            // A part counts as modified only when its current state differs from the one passed at
            // construction. Checking and then unchecking again counts as unmodified.
            boolean m_is_modified = (m_initialValue != 
            						m_radioButton.GetSelected());
            return  m_is_modified;
        }
		
		
		/** キャプションを設定する**/
		public void SetCaption(String caption){
			this.m_caption = caption;
		}
		
		/** キャプションを返す**/
		public String GetCaption(){
			return m_caption;
		}
		
		/**	ラジオボタンがチェックされているかどうかを返す	**/ 
		public boolean GetChecked(){
			return m_radioButton.isChecked();
		}
		
		public boolean IsCheckedInRadioButtonData(){
			if( null == this.m_radioButtonData){
				// Each error counter lives in UI_Global and is shared by all instances, so this
				// error is logged at most five times in total. The method still returns false
				// every time.
				if( UI_Global.m_err6_count < 5){
					DrsLog.e("ui_bug","m_err6_count");
					UI_Global.m_err6_count  += 1;
				}
				return false;
			}
			return this.m_radioButtonData.GetChecked();
		}
		
		
		public void SetCheckedToData(boolean checked) {
			if( null == this.m_radioButtonData){
				if( UI_Global.m_err7_count < 5){
					DrsLog.e("ui_bug","m_err7_count");
					UI_Global.m_err7_count  += 1;
				}
				return;
			}
			this.m_radioButtonData.SetChecked(checked);
			
		}
		
		public int GetItemIndex(){
			return m_itemIndex;
		}
		
		public void SetItemIndex(int value){
			m_itemIndex = value;
		}
		
		public void SetName(String text){
			m_radioButton.SetText2(text);
		}
		
		@Override
		public Temp_inf.I_SDV_Shoken_Part.IShokenListItem GetParentListItem(){
			return m_parentListItem;
		}
		
		@Override
		public void SetParentListItem(Temp_inf.I_SDV_Shoken_Part.IShokenListItem listItem){
			m_parentListItem = listItem;	
		}
	
		/**
		 * 書き込み可能かどうかをセット. <br />
		 * 
		 * @param  b  書き込み可能なとき、true. 
		 */
	       @Override
	       public void SetWritable(boolean b){
	    	   m_bWritable = b;
	    	   
	    	   //--------
	    	   // 編集可能かどうかを RadioButton に適用. 
	    	   //--------
	           boolean ui_enabled = b;
	           // Only the child button is disabled. This container stays clickable and focusable,
	           // and m_bWritable is only recorded.
	           m_radioButton.setEnabled(ui_enabled);
	           
	       }//SetWritable
		   
	       @Override
	   	public boolean IsWritable(){
	   		return m_bWritable;
	   	}
	    
	    // ---------
	    // Set_listener_OnShokenPartChange
	    // ---------
	       @Override
	       public void Set_listener_OnShokenPartChange(Temp_listener.IOnShokenPartChangeListener listener){
	           m_listener_OnShokenPartChange = listener;
	       }
	 
	       /**
	        *   状態変化があった時の呼び出し. 
	        */
	       private void Callback_OnShokenPartChange(){
	           if(null == m_listener_OnShokenPartChange ) return;
	           
	           //----------
	           // call listener
	           //----------
	           m_listener_OnShokenPartChange.OnShokenPartChange();
	       }//Callback_OnShokenPartChange
	 
	       
	       //-----------
	       // Set_visibility
	       //-----------
	       @Override
	       public void Set_visibility(int value){
	           this.setVisibility(value);
	       }
	       
	       
	       //-----------
	       // Get_visibility
	       //-----------
	       @Override
	       public int Get_visibility(){
	           return getVisibility();
	       }
	       
	       
		private float GetZoomFactor(){
			// Without an owning view the zoom is treated as 1.0, which gives the base underline
			// width.
			if( null == m_shokenView) return 1.0f;
			return m_shokenView.GetZoomFactor();
		}
		
		@Override //Temp_inf.IShokenPartView
	    public String Get_debug_info_01() {
	        return null;
	    }
    
	}//class RadioButtonView
	
	
	/**
	 * 所見用ラジオボタン. 
	 * Ks の場合は下線を描画する. 
	 */
	public static class ShokenRadioButton extends CustomControl.SD_RadioButton3{
	    
	    private boolean m_bIsKs = false;
	    private boolean m_bUseDefaultButtonImage = true;
	    private Paint m_paint_underline; //on_draw referred
	    
	    /** 下線の基準の太さ **/
	    private final int DEFAULT_UNDERLINE_THICKNESS = 3;   

		public ShokenRadioButton(Context context, 
	            						ShokenRadioGroup pGroup,
										RadioButtonView pRadioButtonView, 
										boolean bIsKs, boolean bUseDefaultButtonImage) {
			
			super(context, bUseDefaultButtonImage);
			
			this.m_context = context;
			// The group must not be null. The button adds itself to the group's list just below,
			// and that list is what SetStatusToOtherButtonsInGroup walks.
			this.m_group = pGroup;
			//add self to group
			pGroup.AddRadioButton(this);
			
			this.m_radioButtonView = pRadioButtonView;
			this.m_bIsKs = bIsKs;
			this.m_bUseDefaultButtonImage = bUseDefaultButtonImage;

			// Field initialisers such as m_listener run right after the superclass constructor, so
			// the listener exists here. From now on every setChecked call that changes the state
			// goes through it, including the initial one from RadioButtonView.
			setOnCheckedChangeListener(m_listener);
		}
		
		
        private int Get_underline_width(){
            return  SDV_Shoken_Helper_03.Calc_underline_width(GetZoomFactor() , DEFAULT_UNDERLINE_THICKNESS);
        }//Get_underline_width
        
        
        private float GetZoomFactor(){
        	if( null == m_radioButtonView) return 1.0f;
        	return m_radioButtonView.GetZoomFactor();
        }
		
		/**
		 * 下線描画用の Paint を返す. 太さはズーム倍率に合わせて更新する. 
		 */
		private Paint Get_paint_underline(){
			
			
			// The paint is created lazily on first use; its style and colour are set only once.
			if( null == m_paint_underline ){
				m_paint_underline = new Paint();
				
				m_paint_underline.setStyle(Paint.Style.STROKE);
				
				m_paint_underline.setColor  (Color.rgb(0,200,0));
								
			}//if
			
			// The stroke width is refreshed on every call, not only on creation, so a zoom change
			// takes effect on the next draw.
			int underlineWidth = Get_underline_width();
			
			m_paint_underline.setStrokeWidth(underlineWidth);
            return m_paint_underline;
		}//Get_paint_underline
		
		 /**
		  * The underline is drawn first so the label drawn by super.onDraw lands on top of it. It
		  * starts after the left compound padding and runs to the full width. Example: height 60
		  * and width 3 give y = 57; the stroke is centred on y, so it covers about 55.5 to 58.5.
		  */
		 @Override
		 protected void onDraw(Canvas canvas){
			   if( m_bIsKs){
			       
			       int width = getWidth();
			       int height = getHeight();
			       
			       int left = getCompoundPaddingLeft();
			       
			       int underlineWidth = Get_underline_width();
			       
			       
			       int right = width;
			       int y = height - underlineWidth;
			       
			       Paint paint = Get_paint_underline();
			       
			       canvas.drawLine(left, y, right, y, paint);
			   }
		       
		       super.onDraw(canvas);//draw label
		 }//onDraw
		
		
		private ShokenRadioGroup	m_group;
		private RadioButtonView  	m_radioButtonView;
		private Context     		m_context;

	    public int GetGroupId(){
	        return  m_group.GetGroupId();
	    }
	    
	    public void SetCheckedToData(boolean checked){
        	if( null == m_radioButtonView ) {
        		if( UI_Global.m_err8_count < 5){
        			DrsLog.e("ui_bug","m_err8_count");
        			UI_Global.m_err8_count += 1;
        		}
        		return;
        	}
	        // The write is skipped when the data already matches, so repeated events leave the
	        // data untouched.
	        if( m_radioButtonView.IsCheckedInRadioButtonData() == checked){
	            return;
	        }else{
	            m_radioButtonView.SetCheckedToData(checked);
	        }//if
	    }//SetCheckedToData
	    
	    
	    /**
	     * 同一グループの他の button 達のチェック状態も一括で変更
	     */
	    public void SetStatusToOtherButtonsInGroup(boolean checked){
	        // Only a check spreads to the group; an uncheck never touches the other buttons. Each
	        // setChecked(false) below fires another button's listener only if that button was
	        // checked. That listener writes false to its data and reports a change, but returns at
	        // this line, so there is no recursion.
	        if(false ==checked ) return;
	        
	        if(null == m_group)return;
	        List<ShokenRadioButton> radio_list = m_group.GetRadioButtonList();
	        final int count = radio_list.size();
	        for(int  i=0 ; i<count ; i++){
	        	ShokenRadioButton  button = radio_list.get(i);
	        	if( button == this ) continue;
	        	button.setChecked(false);
	        }//for
	    }
	    
	    
	    private void Callback_OnShokenPartChange(){
	        if(null == m_radioButtonView) return;
	        m_radioButtonView.Callback_OnShokenPartChange();
	    }    
	    
	    
	    /**
	     * 選択されているかどうかを返す。<br/>
	     * true : 選択状態。
	     */
	    public boolean GetSelected(){
	        return this.isChecked();
	    }
	    
	    
	    /** 紐付けされているラジオグループを返す**/
	    public ShokenRadioGroup GetShokenRadioGroup(){
	        return m_group;
	    }
	    
	    public CompoundButton.OnCheckedChangeListener m_listener = new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				
				// The data is updated before the other buttons are unchecked and before listeners
				// hear of the change, so a listener already sees the new state in the data.
				SetCheckedToData(isChecked);
				
				SetStatusToOtherButtonsInGroup(isChecked);
				Callback_OnShokenPartChange();
			}
			
		};//onCheckedChanged
	    
	}//class ShokenRadioButton
	
	
	//-----------------------------------------------------------
	// inner class: ShokenRadioGroup
	//-----------------------------------------------------------
	public static class ShokenRadioGroup{
		
		private int m_groupId;
		private List<ShokenRadioButton> m_radioButtonList = new LinkedList<>();
		private Shoken.RadioButtonGroupPartData m_radioButtonGroupPartData;
		
		public ShokenRadioGroup(Shoken.RadioButtonGroupPartData radioButtonGroupPartData, int groupId){
			this.m_radioButtonGroupPartData = radioButtonGroupPartData;
			SetGroupId(groupId);
		}
		
		public void SetGroupId(int groupId){
			this.m_groupId = groupId;
		}
		
		public int GetGroupId(){
			return m_groupId;
		}
		
		public void AddRadioButton(ShokenRadioButton button){
			m_radioButtonList.add(button);
		}
		
		public void Clear(){
			m_radioButtonList.clear();
		}
		
		/**
		 * This returns the live list, not a copy. Clear empties it, but the buttons keep their
		 * reference to this group.
		 */
		public List<ShokenRadioButton> GetRadioButtonList(){
			return m_radioButtonList;
		}
		
		public Shoken.ShokenPartData GetShokenPartData(){
			return m_radioButtonGroupPartData;
		}
		
	}//class ShokenRadioGroup
	
	
	//-----------------------------------------------------------
	// inner class: CheckBoxView
	//-----------------------------------------------------------
	public static class CheckBoxView extends LinearLayout 
									implements GestureDetector.OnGestureListener
												,Temp_inf.I_SDV_Shoken_Part.IShokenPartView{
		
		/// <summary>
		/// ListButtonItem中での順序. 
		/// </summary>
		private int         m_itemIndex;
		
		/// <summary>
		/// 状態変化があった時に呼び出されるリスナ. 
		/// </summary>
		private Temp_listener.IOnShokenPartChangeListener   m_listener_OnShokenPartChange;
		private Temp_inf.I_SDV_Shoken_Part.IShokenListItem   m_parentListItem;
		
		private ShokenCheckBox m_shokenCheckBox;
		
		private final int DEFAULT_NAME_WIDTH;
		private final int DEFAULT_NAME_HEIGHT;
		private final int DEFAULT_CHECKBOX_WIDTH;
		private final int DEFAULT_CHECKBOX_HEIGHT;
		
		private boolean     m_bInitLayoutSize;
		public boolean m_bLeft;
		private boolean m_bWritable;
		
		private Context     m_context;
		private Activity m_parentActivity;
		private SD_ShokenView m_shokenView;
		private Shoken.CheckBoxGroupPartData m_checkBoxGroupPartData;
		private Shoken.CheckBoxGroupPartData.CheckBoxData m_checkBoxData;
		private String      m_caption;
		
		private int m_nameWidth;
		private int m_nameHeight;
		private int m_checkBoxWidth;
		private int m_checkboxHeight;
		
		private int m_textSize;
		private boolean     m_initialValue;
		
		private GestureDetector		gestureScanner;
		
		public CheckBoxView(Context context, 
							SD_ShokenView pShokenView, 
							Shoken.CheckBoxGroupPartData checkBoxGroupPartData, 
							Shoken.CheckBoxGroupPartData.CheckBoxData checkBoxData, 
							String caption, 
							boolean initialValue,
							int textSize, boolean is_ks, boolean use_button_shape) {
			
			super(context);
			
			DEFAULT_NAME_WIDTH = 90;
			DEFAULT_NAME_HEIGHT = 80;
			DEFAULT_CHECKBOX_WIDTH = 23;
			DEFAULT_CHECKBOX_HEIGHT = 27;
			
			m_bInitLayoutSize = false;
			m_bLeft = true;
			m_bWritable = true;
			
			this.m_context = context;
			// The context must be an Activity; any other Context throws ClassCastException here.
			// The activity is later passed to the scroll check.
			m_parentActivity = (Activity) context;
			this.m_shokenView = pShokenView;
			this.m_checkBoxGroupPartData = checkBoxGroupPartData;
			this.m_checkBoxData = checkBoxData;
			this.m_caption = caption;
			
			// These adjustments must run before InitializeControl, which reads m_checkBoxWidth
			// when it computes the name width.
			m_nameWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_NAME_WIDTH, this.m_context);
			m_nameHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_NAME_HEIGHT, this.m_context);
			m_checkBoxWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_CHECKBOX_WIDTH, this.m_context);
			m_checkboxHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_CHECKBOX_HEIGHT, this.m_context);
			
			this.m_textSize = textSize;
			this.m_initialValue = initialValue;
			
			gestureScanner = new GestureDetector(this);
			
			setOrientation(LinearLayout.HORIZONTAL);
			
			this.setClickable(true);
			this.setFocusableInTouchMode(true);
			
			InitializeControl(context,caption,is_ks,use_button_shape);
		}
		
		private void InitializeControl(Context context,
										String caption,
										boolean is_ks,
										boolean use_button_shape ){
			
			m_shokenCheckBox = new ShokenCheckBox(context,this,is_ks,use_button_shape);
			
			// レイアウトサイズの初期化を兼ねる
			GetNameWidth();
			GetNameHeight();
			GetCheckBoxWidth();
			GetCheckBoxHeight();
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.WRAP_CONTENT,
												LinearLayout.LayoutParams.WRAP_CONTENT);
			addView(m_shokenCheckBox, params);
			
			m_shokenCheckBox.setText(caption);
			m_shokenCheckBox.setTextColor(Color.BLACK);
			m_shokenCheckBox.setBackgroundColor(Color.TRANSPARENT);
			m_shokenCheckBox.setTextSize(m_textSize);//FontSize
			m_shokenCheckBox.setChecked(m_initialValue);
			
		}//InitializeControl
		
        /**
         * チェックボックスがボタン形状で表示されるかどうかを返す. 
         */
		private boolean Get_b_use_button_shape(){
			if( null == m_shokenCheckBox) return false;
			return m_shokenCheckBox.Get_b_use_button_shape();
		}//Get_b_use_button_shape
		
		/**
		 * ボタン形状の場合、チェックボックスを View の幅いっぱいに配置する. 
		 */
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b){
			boolean b1 = (! Get_b_use_button_shape() );
			if( b1 ){
				super.onLayout(changed, l, t, r, b);
			}else{
				final int adjusted_r = getWidth();
				m_shokenCheckBox.layout(0,0, adjusted_r, m_shokenCheckBox.getMeasuredHeight());
			}
		}//onLayout
		
		public void SetCheckBoxData(Shoken.CheckBoxGroupPartData.CheckBoxData checkBoxData) {
			this.m_checkBoxData = checkBoxData;
		}
		
		//-----
		// SetFontSize
		//-----
		@Override
		public void SetFontSize(int fontSize) {
			this.m_textSize = fontSize;
			if( null == m_shokenCheckBox) return;
			
			m_shokenCheckBox.setTextSize(fontSize);
			m_shokenCheckBox.Update_padding();
			
		}//SetFontSize
		
		private float GetZoomFactor(){
			if( null == m_shokenView) return 1.0f;
			return m_shokenView.GetZoomFactor();
		}
		
		//-----
		// IsChildPartOfListItem
		//-----
		@Override
		public boolean IsChildPartOfListItem() {
			if( null == this.m_checkBoxData) return false;
			return m_checkBoxData.IsChildPartOfListItem();
		}
		
		//-----
		// GetPartName
		//-----
		@Override
		public String GetPartName() {
			if( null == this.m_checkBoxData) return "";
			return m_checkBoxData.GetPartName();
		}
		
		@Override
		public int GetPartIndex() {
			if( null == this.m_checkBoxData) return -1;
			return m_checkBoxData.GetPartIndex();
		}
		
		public boolean IsKs(){
			if( null == this.m_checkBoxData) return false;
			return m_checkBoxData.IsKs();
		}
		
		@Override
		public Shoken.ShokenPartData GetShokenPartData() {
			// Unlike the radio button, the part data here is the group data passed to the
			// constructor.
			return m_checkBoxGroupPartData;
		}
		
		/**
		 * 画面幅の半分からチェックボックス幅と余白を引いた値を名前の幅とする. 
		 */
		private void InitLayoutSize(){
			Display display = UI_Global.GetDisplay(m_context);
			int width = display.getWidth();
			display.getHeight();
			
			int margin = UI_Global.AdjustByDensityAndResol(15, m_context);
			// Example: a display 800 wide, a checkbox width of 23 and a margin of 15 give 400 − 23
			// − 15 = 362. On a narrow display the result can be zero or negative.
			m_nameWidth = width / 2 - m_checkBoxWidth - margin;
		}//InitLayoutSize
		
		private int GetNameWidth(){
			// The flag limits the display lookup to once per view.
			if( !m_bInitLayoutSize ){
				InitLayoutSize();
				m_bInitLayoutSize = true;
			}
			return m_nameWidth;
		}
		
		private int GetNameHeight(){
			return m_nameHeight;
		}
		
		private int GetCheckBoxWidth(){
			return m_checkBoxWidth;
		}
		
		private int GetCheckBoxHeight(){
			return m_checkboxHeight;
		}
		
		@Override
		public boolean GetIsModified(){
			// The same rule applies as for radio buttons: the state is compared against the
			// initial value only.
			boolean m_is_modified = (m_initialValue != 
									m_shokenCheckBox.isChecked());
			return  m_is_modified;
		}
		
		/** キャプションを設定する**/
		public void SetCaption(String caption){
			this.m_caption = caption;
		}
		
		/** キャプションを返す**/
		public String GetCaption(){
			return m_caption;
		}
		
		/**	チェックボックスがチェックされているかどうかを返す	**/ 
		public boolean GetChecked(){
			return m_shokenCheckBox.isChecked();
		}
		
		public void SetChecked(boolean checked){
			if( null == m_shokenCheckBox) return;
			m_shokenCheckBox.setChecked(checked);
		}
		
		public boolean IsCheckedInData(){
			if( null == this.m_checkBoxData){
				if( UI_Global.m_err11_count < 5){
					DrsLog.e("ui_bug","m_err11_count");
					UI_Global.m_err11_count  += 1;
				}
				return false;
			}
			return this.m_checkBoxData.GetChecked();
		}
		
		public void SetCheckedToData(boolean checked) {
			if( null == this.m_checkBoxData){
				if( UI_Global.m_err9_count < 5){
					DrsLog.e("ui_bug","m_err9_count");
					UI_Global.m_err9_count  += 1;
				}
				return;
			}
			// The data is written only on an actual change.
			if( this.m_checkBoxData.GetChecked() != checked){
				this.m_checkBoxData.SetChecked(checked);
			}
		}
		
		public int GetItemIndex(){
			return m_itemIndex;
		}
		
		public void SetItemIndex(int value){
			m_itemIndex = value;
		}
		
		public void SetName(String text){
			m_shokenCheckBox.setText(text);
		}
		
		/**
		 * 書き込み可能かどうかをセット. <br />
		 * 
		 * @param  b  書き込み可能なとき、true. 
		 */
		@Override
		public void SetWritable(boolean b){
			m_bWritable = b;
			m_shokenCheckBox.setEnabled(b);
		}//SetWritable
		
		@Override
		public boolean IsWritable(){
			return m_bWritable;
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event){
			// The detector sees every event, but its result is ignored. super.onTouchEvent still
			// handles clicks and decides the return value.
			gestureScanner.onTouchEvent(event);
			return super.onTouchEvent(event);
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
			// Scroll distances are passed, with the parent activity, to the outer class's static
			// check. The gesture is always reported as consumed.
			SD_ShokenView.CheckDistanceShowKarteViewerPanel(m_parentActivity, distanceX, distanceY);
			return true;
		}
		
		@Override
		public Temp_inf.I_SDV_Shoken_Part.IShokenListItem GetParentListItem(){
			return m_parentListItem;
		}
		
		@Override
		public void SetParentListItem(Temp_inf.I_SDV_Shoken_Part.IShokenListItem listItem){
			m_parentListItem = listItem;
		}
		
		// ---------
		// Set_listener_OnShokenPartChange
		// ---------
		@Override
		public void Set_listener_OnShokenPartChange(Temp_listener.IOnShokenPartChangeListener listener){
			m_listener_OnShokenPartChange = listener;
		}
		
		/**
		 *   状態変化があった時の呼び出し. 
		 */
		private void Callback_OnShokenPartChange(){
			if(null == m_listener_OnShokenPartChange ) return;
			m_listener_OnShokenPartChange.OnShokenPartChange();
		}//Callback_OnShokenPartChange
		
		//-----------
		// Set_visibility
		//-----------
		@Override
		public void Set_visibility(int value){
			this.setVisibility(value);
		}
		
		//-----------
		// Get_visibility
		//-----------
		@Override
		public int Get_visibility(){
			return getVisibility();
		}
		
		@Override //Temp_inf.IShokenPartView
		public String Get_debug_info_01() {
			return null;
		}
		
		@Override
		public boolean onDown(MotionEvent e){
			return true;
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
			return true;
		}
		
		@Override
		public void onLongPress(MotionEvent e){}
		
		@Override
		public void onShowPress(MotionEvent e){}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e){
			return true;
		}
		
	}//class CheckBoxView
	
}
