/*
 * Builds a panel of lab-test result rows and the widgets that make them up. SD_KensaKekkaView
 * reads the master items from its KovKensakekka and the kunits from its Comeh. It adds one
 * ListBoxItem per result, grouped under TitleTextView time headings, and its own
 * onMeasure/onLayout wrap those children left to right in rows. ListBoxItem turns a numeric value
 * into one VitalListControl box per power of ten, derived from min, max and interval. Reading the
 * boxes back gives the value again, and once the item is initialised, setting a value writes
 * through to its RL. ListBoxItemEx follows the same name-plus-boxes pattern with preset strings
 * per box. The remaining nested classes are other item kinds and pickers that share the layout
 * rules and the VitalItem index.
 */
package com.jalvaza.androidDrs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.format.Time;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * A RelativeLayout that owns the result rows. Children are appended in order: headings, blank
 * spacers and items. Both the positions stored in layout params and the flow layout in onLayout
 * depend on that append order.
 */
public class SD_KensaKekkaView  extends RelativeLayout implements SD_View{
	
	/**
	 * Sizes before AdjustByDensityAndResol is applied. They feed the default EditTextItem height
	 * and the edit box height used by the short AddEditTextItem overload.
	 */
	private final int DEFAULT_EDIT_TEXT_ITEM_HEIGHT		= 200;
	private final int DEFAULT_EDIT_TEXT_HEIGHT			= 160;
	
	private boolean m_bInited = false;
	
	/**
	 * The fields must be stored before InitializeControl runs, because building the rows reads
	 * m_comeh, m_kovKensaKekka and m_textSize.
	 */
	public SD_KensaKekkaView(Context context, int textSize
			, Comeh comeh, KarteSheet.KovKensakekka kovKensaKekka) {
		super(context);
		
		m_context = context;
		m_comeh = comeh;
		m_kovKensaKekka = kovKensaKekka;
		m_textSize = textSize;

		// Both defaults go through UI_Global.AdjustByDensityAndResol for this context once, and
		// the results are kept in final fields.
		m_defaultEditTextItemHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_EDIT_TEXT_ITEM_HEIGHT, m_context);
		m_defaultEditTextHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_EDIT_TEXT_HEIGHT, m_context);
		
		InitializeControl();
		
		m_bInited = true;
	}
	
	
	
	
	/**
	 * Public and callable again, but it only appends rows. Update_this_sd_view clears the view
	 * first so that rows are not duplicated.
	 */
	public void InitializeControl(){
		Add_view_of_test_result();
	}
	
	
	/**
	 * There are two paths. When the visit code equals 103, every master item gets a row from
	 * today's kunit, and an RL is created if one is missing. Otherwise, each kunit of the same
	 * visit gets a time heading followed by one row per RL it holds. Each row is then blanked when
	 * its RL carries no result.
	 */
	private void Add_view_of_test_result(){
		
		// The master list decides which tests appear and in what order in the first branch. The
		// second branch also passes it to GetRlList.
		List<Vital.VITALMASTER> listVt = m_kovKensaKekka.GetItemList();
		int nItemNum = listVt.size();
		List<KensaKekka.Kunit> kunitList = m_comeh.GetKunitList();
		
		double value;
		String sValue;
		
		// this cvisit edits the results of today's new unit
		if(m_comeh.GetCvisit() == 103){
			// Rows in this branch always use the master MIN and MAX unchanged, so a stored value
			// outside that range is not widened for.
			KensaKekka.Kunit kunit = m_comeh.GetTodayNewKunit(true);
			for(int i=0; i<nItemNum; i++){
				Vital.VITALMASTER vt = listVt.get(i);
				KensaKekka.Kunit.RL rl = kunit.GetRL(vt);
				// bNewCreated marks a row whose RL did not exist. The ListBoxItem then starts
				// blank through Init_and_Set_b_initial_empty.
				boolean bNewCreated = false;
				if(rl==null){
					value = 0;
					bNewCreated = true;
					// The new RL has an empty result and is added to the kunit right away, so
					// later digit edits written through UpdateData reach a stored record.
					rl = new KensaKekka.Kunit.RL(kunit, vt.ID, vt.NC, vt.NAME, "", true);
					kunit.AddRL(rl);
				}else{
					sValue = rl.GetResult();
					// With no RL result the value stays 0 and the digits show the master default
					// layout. The blanking call below then empties them if the RL has no result.
					value = UI_Global.TryParseStringToDouble(sValue);
				}
				ListBoxItem item = AddListItem(m_context, rl, vt.NAME, vt.UNIT, vt.MIN, vt.MAX, value, vt.INTERVAL,
						bNewCreated);
				// This only clears the boxes on screen. The RL is left as it is.
				Set_null_value_if_no_data__list_box_item(item, rl);
			}
		}else{
		
			// The visit code becomes a Date so that its year, month and day can build the time key
			// string.
			int cvisit = m_comeh.GetCvisit();
			Date cvisitDate = UI_Global.Utilities.ConvertCvisitToDate(cvisit);
			// Date.getYear counts years from 1900 and Date.getMonth is zero based, hence the +1900
			// and +1.
			int cvisitYear = cvisitDate.getYear() + 1900;
			int cvisitMonth = cvisitDate.getMonth() + 1;
			int cvisitDay = cvisitDate.getDate();
			
			int nKunitNum;
			// With no kunits at all the view stays empty. No heading or spacer is added.
			if(kunitList==null || kunitList.size()==0){
				return;
			}else{
				nKunitNum = kunitList.size();
			}
			
			// Counts kunits of this visit that have already been handled, including ones skipped
			// for having no RLs. It only decides whether a blank spacer goes before the next
			// heading, so a heading can get a spacer even when no rows came before it.
			int nCurrentItem=0;
			for(int i=0; i<nKunitNum; i++){
				
				String cvisitDateTime;
				
				KensaKekka.Kunit kunit = kunitList.get(i);
				// Kunits of other visits are skipped without touching nCurrentItem.
				if(kunit.GetCvisit()!=cvisit)continue;
				Time time = kunit.GetTime();
				// Only RLs that match the shown master items come back. A kunit with none adds no
				// heading.
				List<KensaKekka.Kunit.RL> rlList = kunit.GetRlList(listVt);
				int nRlNum = rlList.size();
				if(nRlNum==0){
					nCurrentItem++;
					continue;
				}
				String sTimeStr;
				// With a time set, the key is yyyyMMddHHmm, zero padded. The heading takes
				// characters 8 to 12 as HH:mm. For example, hour 7 and minute 5 give "0705", shown
				// as "07:05".
				if(kunit.GetIsTimeSpecified()){
					int timeHour = time.hour;
					int timeMinute = time.minute;
					sTimeStr = Integer.toString(cvisitYear)+
								((cvisitMonth<10)?"0":"")+Integer.toString(cvisitMonth)+
								((cvisitDay<10)?"0":"")+Integer.toString(cvisitDay)+
								((timeHour<10)?"0":"")+Integer.toString(timeHour)+
								((timeMinute<10)?"0":"")+Integer.toString(timeMinute)
								;
					cvisitDateTime = sTimeStr.substring(8, 10) + ":" + sTimeStr.substring(10, 12);
				}else{
					sTimeStr = Integer.toString(cvisitYear)+
							((cvisitMonth<10)?"0":"")+Integer.toString(cvisitMonth)+
							((cvisitDay<10)?"0":"")+Integer.toString(cvisitDay)+
							"9999";
					// When the kunit has no time, a fixed label string is shown as the heading
					// instead.
					cvisitDateTime = "不明な時刻";
				}
				// A one-space TitleTextView separates this group from the group before it. Being a
				// TitleTextView, it also forces its own row in the flow layout.
				if(nCurrentItem!=0){
					AddTextView(m_context, " ");
				}
				AddTextView(m_context, cvisitDateTime);
				
				for(int j=0; j<nRlNum; j++){
					KensaKekka.Kunit.RL rl = rlList.get(j);
					int kensa_id = rl.GetID();
					int kensa_nc = rl.GetNC();
					String kensa_result = rl.GetResult();
					// The master entry for the RL's id and nc supplies the name, unit, range and
					// interval for the row.
					Vital.VITALMASTER vt = m_kovKensaKekka.Get_vm(kensa_id, kensa_nc);
					
					value = UI_Global.TryParseStringToDouble(kensa_result);
					// The range is widened to take in the stored value, so the digit count fits
					// it. For example, MAX 100 with a value of 250 gives max 250, whose top power
					// is 2, so three whole-number boxes.
					double maxValue = Math.max(vt.MAX,  value);
					double minValue = Math.min(vt.MIN,  value);
					ListBoxItem item = AddListItem(m_context, rl, vt.NAME, vt.UNIT, minValue, maxValue, value, vt.INTERVAL, false);
					Set_null_value_if_no_data__list_box_item(item, rl);
				}
				nCurrentItem++;
			}
		}
	}
	
	
	
	/**
	 * Static and null tolerant. A null item, such as the one AddListItem returns after an
	 * exception, or a null RL leaves everything unchanged. Only the displayed digits are cleared;
	 * the RL itself is not modified.
	 */
	public static void Set_null_value_if_no_data__list_box_item(ListBoxItem item, KensaKekka.Kunit.RL rl){
		if(item==null){
			return;
		}
		if(rl==null){
			return;
		}
		if(!rl.HaveResult_RL()){
			item.Set_NullValue_impl__update_view();
		}
	}
	
	
	/**
	 * removeAllViews also drops headings, spacers and any edit, check box or radio items.
	 * GetNewItemIndex therefore restarts at 0 on the next build.
	 */
	private void Clear_view_of_all_test_result(){
		removeAllViews();
	}
	
	/**
	 * Rebuilds from the current model state. Zoom font sizes are not reapplied, so new rows use
	 * the base m_textSize.
	 */
	public void Update_this_sd_view(){
		Clear_view_of_all_test_result();
		Add_view_of_test_result();
	}
	
	
	/**
	 * Returns null when anything throws during construction or setup. Callers must accept null, as
	 * Set_null_value_if_no_data__list_box_item does.
	 */
	public ListBoxItem AddListItem(Context context, KensaKekka.Kunit.RL rl, String name, String unit, double min, double max, double value
			, double interval, boolean bNewCreated){
		try{
			// The index is taken before addView, so it equals the position the item is about to
			// take among the children.
			int itemIndex = GetNewItemIndex();
			ListBoxItem item = new ListBoxItem(context, m_textSize,
												rl,
												itemIndex, name, unit,
												min, max, value, 
												interval, bNewCreated
												);
			// The view must be added first. RelativeLayout.addView gives the child default
			// RelativeLayout.LayoutParams, which the cast below relies on. GetNewItemTopMargin
			// also counts this new child when it looks up the one before it.
			addView(item);
			LayoutParams lp = (LayoutParams)item.getLayoutParams();
			lp.leftMargin = 0;
			// The previous child's top plus its height. This stacks rows, but the custom onLayout
			// places children by its own flow and does not use these margins.
			lp.topMargin = GetNewItemTopMargin();
			lp.width = LayoutParams.MATCH_PARENT;
			// Every row's stored height is 70 after AdjustByDensityAndResol. The flow layout uses
			// the row's measured height instead.
			lp.height = UI_Global.AdjustByDensityAndResol(70, m_context);
			item.setLayoutParams(lp);
			item.setBackgroundColor(Color.WHITE);
			return item;
		}catch(Exception ex){
			String errStr = ex.toString();
			return null;
		}
	}
	

	/**
	 * Uses the item and edit heights computed in the constructor.
	 */
	public EditTextItem AddEditTextItem(Context context, String title, String initialValue, boolean bSingleLine){
		return AddEditTextItem(context, m_defaultEditTextItemHeight, m_defaultEditTextHeight, title, initialValue, bSingleLine);		
	}
	
	
	/**
	 * The new item is positioned by GetNewItemTopLeft, which handles check box and radio pairs.
	 * Plain items always start a new row at x 0.
	 */
	public EditTextItem AddEditTextItem(Context context, int itemHeight, int editTextHeight
			, String title, String initialValue, boolean bSingleLine){
		int itemIndex = GetNewItemIndex();
		// This EditTextItem constructor picks its own default edit height. The element's real
		// height comes from EditTextItem.onMeasure, which derives it from the text size.
		EditTextItem item = new EditTextItem(m_context, initialValue, m_textSize, itemIndex, bSingleLine);
		addView(item);
		Point pnt_topleft = GetNewItemTopLeft();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)item.getLayoutParams();
		lp.leftMargin = pnt_topleft.x;
		lp.topMargin = pnt_topleft.y;
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = itemHeight;
		item.setLayoutParams(lp);
		item.SetName(title);
		return item;		
	}
	
	
	/**
	 * GetNewItemTopLeft runs before this item's m_bLeft is set, so it reads only the previous
	 * item's side. Check boxes alternate sides: the first goes left at x 0, the second goes to
	 * half width on the same row, and the third goes back to x 0 on the next row.
	 */
	public CheckBoxItem AddCheckBoxItem(Context context, String title, boolean isChecked){
		int itemIndex = GetNewItemIndex();
		CheckBoxItem item = new CheckBoxItem(context, isChecked, m_textSize, itemIndex);
		addView(item);
		Point pnt_topleft = GetNewItemTopLeft();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)item.getLayoutParams();
		lp.leftMargin = pnt_topleft.x;
		lp.topMargin = pnt_topleft.y;
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = UI_Global.AdjustByDensityAndResol(70, m_context);
		item.setLayoutParams(lp);
		item.SetName(title);
		// Flips the previous check box's side. It returns true after anything that is not a check
		// box, so a fresh pair starts on the left.
		item.m_bLeft = IsNewCheckBoxAtLeft();
		return item;
	}

	
	/**
	 * Headings and spacers use the view's base text size.
	 */
	public TextView AddTextView(Context context, String sText){
		return AddTextView(context, sText, m_textSize);
	}
	
	
	public TextView AddTextView(Context context, String sText, int nFontSize){
		try{
			// The TitleTextView type matters elsewhere. Both flow layout passes put it on a row of
			// its own, and SetZoomFactor rescales its text.
			TitleTextView tc = new TitleTextView(context);
			addView(tc);
			LayoutParams lp = (LayoutParams)tc.getLayoutParams();
			lp.leftMargin = 0;
			lp.topMargin = GetNewItemTopMargin();
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = UI_Global.AdjustByDensityAndResol(70, m_context);
			tc.setLayoutParams(lp);
			tc.setBackgroundColor(Color.WHITE);
			tc.setTextColor(Color.BLACK);
			tc.setText(sText);
			tc.setTextSize(nFontSize);
			return tc;
			
		}catch(Exception ex){
			String errStr = ex.toString();
			return null;
		}
	}
	
	
	/**
	 * m_context is kept because every size conversion and display lookup below needs it.
	 */
	private Context	m_context					;
	private Comeh	m_comeh						;
	private KarteSheet.KovKensakekka	m_kovKensaKekka				;
	private int		m_textSize					;
	private final int	m_defaultEditTextItemHeight		;
	private final int	m_defaultEditTextHeight			;
	
	/**
	 * SetZoomFactor sets this. Fonts are always derived from the base m_textSize times this
	 * factor, so repeated zooms do not compound.
	 */
	private float 	m_zoomFactor		= 1.0f	;
	private boolean m_bWritable			= true	;
	/**
	 * The _nb fields are base geometry and the _sd fields are that geometry times the zoom factor.
	 * Setting an _nb value changes neither the _sd values nor the layout until SetZoomFactor runs.
	 */
	public int		m_top_nb			= 0		;
	public int		m_left_nb			= 0		;
	public int		m_width_nb			= 0		;
	public int		m_height_nb			= 0		;
	public int		m_top_sd			= 0		;
	public int		m_left_sd			= 0		;
	public int		m_width_sd			= 0		;
	public int		m_height_sd			= 0		;
	/**
	 * Checked only in onMeasure. onLayout uses the flow placement whatever this flag says.
	 */
	private boolean m_bExpandToShowAllItems	= false	;
	
	/**
	 * Takes effect on the next measure pass. The setter does not call requestLayout itself.
	 */
	public void SetIsExpandToShowAllItems(boolean bFlag){
		m_bExpandToShowAllItems = bFlag;
	}
	public boolean IsExpandToShowAllItems(){
		return m_bExpandToShowAllItems;
	}
	
	public void SetLeft_NB(int value){
		m_left_nb = value;
	}
	public int GetLeft_NB(){
		return m_left_nb;
	}
	
	public void SetTop_NB(int value){
		m_top_nb = value;
	}
	public int GetTop_NB(){
		return m_top_nb;
	}
	
	public void SetWidth_NB(int value){
		m_width_nb = value;
	}
	public int GetWidth_NB(){
		return m_width_nb;
	}
	
	public void SetHeight_NB(int value){
		m_height_nb = value;
	}
	public int GetHeight_NB(){
		return m_height_nb;
	}
	
	public void SetLeft_SD(int value){
		m_left_sd = value;
	}
	public int GetLeft_SD(){
		return m_left_sd;
	}
	
	public void SetTop_SD(int value){
		m_top_sd = value;
	}
	public int GetTop_SD(){
		return m_top_sd;
	}
	
	public void SetWidth_SD(int value){
		m_width_sd = value;
	}
	public int GetWidth_SD(){
		return m_width_sd;
	}
	
	public void SetHeight_SD(int value){
		m_height_sd = value;
	}
	public int GetHeight_SD(){
		return m_height_sd;
	}
	
	/**
	 * The flag is stored, then pushed down the whole child tree. Only VitalListControl instances
	 * receive it. VitalListControlEx extends TextView directly, so its boxes are not reached.
	 */
	public void SetWritable(boolean value){
		m_bWritable = value;
		SetWritable_VitalListControl(SD_KensaKekkaView.this, value);
	}
	
	public boolean IsWritable(){
		return m_bWritable;
	}
	
	
	/**
	 * The base geometry is scaled and truncated. For example, a base width of 400 at zoom 1.5
	 * gives 600. Needs layout params already set on this view, since getLayoutParams is used
	 * without a null check.
	 */
	public void SetZoomFactor(float zoomFactor){
		m_zoomFactor = zoomFactor;
		
		m_left_sd		= (int)(m_left_nb	* m_zoomFactor);
		m_top_sd		= (int)(m_top_nb	* m_zoomFactor);
		m_width_sd		= (int)(m_width_nb	* m_zoomFactor);
		m_height_sd		= (int)(m_height_nb	* m_zoomFactor);
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width  = m_width_sd;
		lp.height = m_height_sd;
		this.setLayoutParams(lp);

		// Only direct children are visited. Each known item type gets the scaled base size; for
		// example, 20 at zoom 1.5 gives 30. ListBoxItem then doubles that for its digit boxes.
		int nCount = getChildCount();
		int textSize = (int)(m_textSize * m_zoomFactor);
		for(int i=0; i<nCount; i++){
			View view = getChildAt(i);
			if(view instanceof EditTextItem){
				EditTextItem item = (EditTextItem)view;
				item.SetFontSize(textSize); 
			}else if(view instanceof CheckBoxItem){
				CheckBoxItem item = (CheckBoxItem)view;
				item.SetFontSize(textSize); 
			}else if(view instanceof ListBoxItem){
				ListBoxItem item = (ListBoxItem)view;
				item.SetFontSize(textSize); 
			}else if(view instanceof TitleTextView){
				TitleTextView tv = (TitleTextView)view;
				tv.setTextSize(textSize); 
			}
		}
	}
	
	public float GetZoomFactor(){
		return m_zoomFactor;
	}
	
	/**
	 * Delegates to GetIsModified, which returns false here whatever the rows contain.
	 */
	public boolean IsModified(){
		return GetIsModified();
	}
	
	
	/**
	 * Must be called after the new child is added, so the child count includes it and the previous
	 * child sits at count minus 2. For example, a previous top of 70 and height of 70 put the new
	 * child at 140. With zero or one child the result is 0.
	 */
	private int GetNewItemTopMargin() {
		int topMargin = 0;
		int nItemNum = getChildCount();
		if(nItemNum==0||nItemNum==1){
		}else if(nItemNum>1){
			View prevItem = getChildAt(nItemNum-2);
			LayoutParams lp = (LayoutParams)prevItem.getLayoutParams();
			topMargin = lp.topMargin + lp.height;
		}
		return topMargin;
	}
	
	
	/**
	 * Called after addView. The new child is at count minus 1 and the one before it at count minus
	 * 2. A second member of a check box or radio pair shares the row at half of this view's
	 * current width. Otherwise the new child goes below the previous child's stored rectangle.
	 * getWidth is 0 before the first layout, which puts the right-hand partner at x 0.
	 */
	private Point GetNewItemTopLeft(){
		Point value = new Point();
		int nCount = getChildCount();
		if(nCount==0||nCount==1){
			value.x = 0;
			value.y = 0;
		}else if(nCount>1){
			View prevItem = getChildAt(nCount-2);
			View curItem = getChildAt(nCount-1);
			LayoutParams lp = (LayoutParams)prevItem.getLayoutParams();
			if(prevItem instanceof CheckBoxItem && curItem instanceof CheckBoxItem){
				CheckBoxItem item = (CheckBoxItem)prevItem;
				if(item.m_bLeft){
					value.x = getWidth()/2;
					value.y = lp.topMargin;
				}else{
					value.x = 0;
					value.y = lp.topMargin + lp.height;
				}
			}else if(prevItem instanceof RadioButtonItem && curItem instanceof RadioButtonItem){
				RadioButtonItem item = (RadioButtonItem)prevItem;
				if(item.m_bLeft){
					value.x = getWidth()/2;
					value.y = lp.topMargin;
				}else{
					value.x = 0;
					value.y = lp.topMargin + lp.height;
				}				
			}else{
				value.x = 0;
				value.y = lp.topMargin + lp.height;
			}
		}
		return value;
	}
	
	
	/**
	 * Called after addView, like GetNewItemTopLeft. Returns true after anything other than a check
	 * box, or when this is the first child.
	 */
	private boolean IsNewCheckBoxAtLeft(){
		boolean value = true;
		int nCount = getChildCount();
		if(nCount>1){
			View prevItem = getChildAt(nCount-2);
			if(prevItem instanceof CheckBoxItem){
				CheckBoxItem item = (CheckBoxItem)prevItem;
				value = !item.m_bLeft;
			}
		}
		return value;
	}
	
	
	/**
	 * Must run before addView so that the index is the slot the new child will occupy.
	 */
	private int GetNewItemIndex(){
		return getChildCount();
	}
	
	
	/**
	 * Depth first over the whole subtree, including target itself. A VitalListControl that is also
	 * a ViewGroup would be both set and descended into.
	 */
	public static void SetWritable_VitalListControl(View target,  boolean bWritable){
		if(target instanceof VitalListControl){
			VitalListControl child = (VitalListControl)target;
			child.SetWritable(bWritable);
		}
		if(target instanceof ViewGroup){
			ViewGroup parent = (ViewGroup)target;
			int nChildNum = parent.getChildCount();
			for(int i=0; i<nChildNum; i++){
				SetWritable_VitalListControl(parent.getChildAt(i), bWritable);
			}
		}
	}
	
	/**
	 * Matches on both id and nc among direct ListBoxItem children and hides each match with GONE.
	 * Items whose RL is null report 0 and 0, so a key of 0 and 0 hides them too. Hidden rows stay
	 * as children, so indices do not shift.
	 */
	public void HideKensaItem(KensaKekka.KensaKey key){
		int id = key.m_id;
		int nc = key.m_nc;
		int nChildNum = getChildCount();
		for(int i=0; i<nChildNum; i++){
			View child = getChildAt(i);
			if(child instanceof ListBoxItem){
				ListBoxItem item = (ListBoxItem)child;
				int kensa_id = item.Get_kensa_id();
				int kensa_nc = item.Get_kensa_nc();
				if(id==kensa_id && nc==kensa_nc){
					item.setVisibility(View.GONE);
				}
			}
		}
	}
	
	
	
	/**
	 * When expanding, lays children out like the flow in onLayout. Each row grows to its tallest
	 * child, headings break the row before and after, and the result is this view's width by the
	 * bottom of the last row. Trace with width 600: title h70, item w300 h80, item w400 h80. The
	 * title ends with top 70. The first item joins row 0, whose height becomes 80. The second item
	 * overflows, so top becomes 150. Height = 150 + 80 = 230.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Without the flag, RelativeLayout measures normally, but onLayout still places children
		// by the flow below.
		if(m_bExpandToShowAllItems == false){
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		
		// The width measured in the previous pass is used. When it is 0 or less, as on the first
		// pass, the display width is used instead.
		int parentWidth = 0;
		try{
			parentWidth = getMeasuredWidth();
		}catch(java.lang.Exception e){
		}
		if(parentWidth<=0){
			parentWidth = UI_Global.GetDisplay(m_context).getWidth();
		}
	    
	    int preferredHeight = 0;

        // No children means a 0 by 0 size.
        int childCount = getChildCount();
        if(childCount==0){
        	setMeasuredDimension(0, 0);
        	return;
        }
        // One height slot per possible row, indexed by currentRow. Rows can never outnumber
        // children.
        int[] childHeightArray = new int[childCount];
        
        int lineMaxHeight = 0;
        int currentRowWidth = 0;
        int currentRow = 0;
        int top=0;
        
        for(int i=0; i<childCount; i++){
        	
        	View child = getChildAt(i);
        	// Frame views are positioned by their own margins in onLayout and take no part in the
        	// row flow or the height.
        	if(child instanceof VitalInputPanel.FrameTextView){
        		continue;
        	}
        	int visibility = child.getVisibility();
        	// GONE children take no space. VISIBLE and INVISIBLE children both reserve room.
        	if(visibility == View.GONE){
        		continue;
        	}
        	if(visibility == View.VISIBLE || visibility == View.INVISIBLE){
        		
        		// UNSPECIFIED asks each child for its natural size. Items such as ListBoxItem then
        		// size themselves from their own parent lookups.
        		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 
        				      MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        		int curChildWidth = child.getMeasuredWidth();
        		int curChildHeight = child.getMeasuredHeight();

        		// The very first child never breaks a row. currentRowWidth 0 with top 0 means the
        		// start.
        		if((currentRowWidth==0 && top==0)){
        		}else if(currentRowWidth==0 && (curChildWidth>parentWidth)){
            		top += childHeightArray[currentRow];
            		currentRow++;
            		currentRowWidth = 0;
            		
        		}else if((child instanceof TitleTextView)){
            		top += childHeightArray[currentRow];
            		currentRow++;
            		currentRowWidth = 0;
            		
        		}else if((currentRowWidth + curChildWidth) > parentWidth){
            		top += childHeightArray[currentRow];
            		currentRow++;
            		currentRowWidth = 0;
            		
        		}
        		
    			// lineMaxHeight keeps the height of the row holding the most recent child. The
    			// final height adds it to top.
    			lineMaxHeight = childHeightArray[currentRow] = Math.max(childHeightArray[currentRow], curChildHeight);

        		// After a heading, top moves past it and the row width resets. The next child
        		// joins the same row slot, so its height can raise that slot above the heading's.
        		if((child instanceof TitleTextView)){
            		top += childHeightArray[currentRow];
            		currentRowWidth = 0;
        		}else{
        			currentRowWidth += curChildWidth;
        		}
        	}

        }
        
        preferredHeight = top + lineMaxHeight;
	    setMeasuredDimension(parentWidth, preferredHeight);
	    
	}

	
	/**
	 * Always flow-places children, whether or not expansion is on. The break rules match the
	 * expanding onMeasure, so the positions agree with the height it reports. The margins stored
	 * by the Add methods are not used here, except for frame views.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		int parentWidth = 0;
		try{
			parentWidth = getMeasuredWidth();
		}catch(java.lang.Exception e){
		}
		if(parentWidth<=0){
			parentWidth = UI_Global.GetDisplay(m_context).getWidth();
		}
		
        int childCount = getChildCount();
        int[] childHeightArray = new int[childCount];
        
        int curLeft = 0;
        int curTop = 0;
        int currentRow = 0;
        
        for(int i=0; i<childCount; i++){
        	
        	View child = getChildAt(i);
        	// Frame views go where their margins say, stretched to the full width, with their
        	// stored height.
        	if(child instanceof VitalInputPanel.FrameTextView){
                VitalInputPanel.FrameTextView frameTV = (VitalInputPanel.FrameTextView)child;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)frameTV.getLayoutParams();
                int _l = lp.leftMargin;
                int _t = lp.topMargin;  
                int _r = _l + parentWidth;
                int _b = _t + lp.height;
                frameTV.layout(_l, _t, _r, _b);
        		continue;
        	}
        	int visibility = child.getVisibility();
        	// A GONE child gets a zero-size rectangle at the current position and does not advance
        	// it.
        	if(visibility == View.GONE){
        		child.layout(curLeft, curTop, curLeft+0, curTop + 0);
        		continue;
        	}
        	if(visibility == View.VISIBLE || visibility == View.INVISIBLE){
        		
        		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 
        				      MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        		int curChildWidth = child.getMeasuredWidth();
        		int curChildHeight = child.getMeasuredHeight();
        		
        		// The first placed child never breaks, using the same start test as onMeasure.
        		if((curLeft==0 && curTop==0)){
        		}else if(curLeft==0 && (curChildWidth>parentWidth)){
            		curLeft = 0;
    				curTop += childHeightArray[currentRow];
    				currentRow++;
             		
        		}else if((child instanceof TitleTextView)){
            		curLeft = 0;
            		curTop += childHeightArray[currentRow];
    				currentRow++;
        			
        		}else if((curLeft+curChildWidth) > parentWidth){
            		curLeft = 0;
            		curTop += childHeightArray[currentRow];
    				currentRow++;
    				
    			}
        		
    			// The row slot takes the tallest child so far. The next wrap advances by that
    			// height.
    			childHeightArray[currentRow] = Math.max(childHeightArray[currentRow], curChildHeight);
    			
    			int _l = curLeft;
    			int _t = curTop;
    			int _r = curLeft+curChildWidth;
    			int _b = curTop+curChildHeight;
    			child.layout(_l, _t, _r, _b);
    			
    			curLeft += curChildWidth;
        		// After a heading, the next child starts at x 0 below it, mirroring onMeasure.
        		if((child instanceof TitleTextView)){
            		curLeft = 0;
            		curTop += childHeightArray[currentRow];
        		}
        	}

        }
        
	}
	
	
	public KarteSheet.KovKensakekka Get_kovKensakekka() {
		return m_kovKensaKekka;
	}

	
	public boolean GetIsModified(){
		return false;
	}
	
	
	public int Get_bNewlyCreated(){
		return 0;
	}
	
	public boolean Get_bShowTracker(){
		return false;
	}
	public void Set_bShowTracker(boolean bShowTracker){
		;
	}
	
	
	
	/**
	 * A pair of item and sub-item indices with plain accessors.
	 */
	public static class EditIndex
	{
		public EditIndex(int itemIndex, int itemSubIndex){
			m_itemIndex = itemIndex;
			m_itemSubIndex = itemSubIndex;
		}
		
		protected int m_itemIndex;
		protected int m_itemSubIndex;
		
		public int GetItemIndex(){
			return m_itemIndex;
		}
		public void SetItemIndex(int nValue){
			m_itemIndex = nValue;
		}
		public int GetItemSubIndex(){
			return m_itemSubIndex;
		}
		public void SetItemSubIndex(int nValue){
			m_itemSubIndex = nValue;
		}
		
		/**
		 * This overloads rather than overrides Object.equals, so it runs only when the argument's
		 * static type is EditIndex. A null argument throws. Hash-based collections still compare
		 * by identity.
		 */
		public boolean equals(EditIndex index){
			return m_itemIndex == index.GetItemIndex() && m_itemSubIndex == index.GetItemSubIndex();
		}
	}
	
	
	
	/**
	 * An item with a name column on the left and a row of boxes on the right. Each box shows one
	 * preset string from its own row of items. The strings read back from the boxes are compared
	 * with the starting ones to detect edits.
	 */
	public static class ListBoxItemEx 	
	extends RelativeLayout
	implements VitalItem{
		
		public ListBoxItemEx(Context context) {
			super(context);
		}
		
		public ListBoxItemEx(Context context, int textSize,
							KensaKekka.Kunit.RL rl,
							int itemIndex, String name, String unit,
							String[][] items, String[] normal, 
							boolean bInitialEmpty,
							int nItemCountPerColumn 
							) {
			super(context);
			
			Init_base(context, textSize,
					rl,
					itemIndex, name, unit,
					items, normal, 
					bInitialEmpty,
					nItemCountPerColumn 
					);
		}
		
		/**
		 * The order matters. Sizes and fields are set before InitializeControl, because the inner
		 * layouts read them from this outer object. m_bInited becomes true only at the end, so the
		 * blanking done during construction never clears the RL.
		 */
		protected void Init_base(Context context, int textSize,
				KensaKekka.Kunit.RL rl,
				int itemIndex, String name, String unit,
				String[][] items, String[] normal, 
				boolean bInitialEmpty,
				int nItemCountPerColumn 
				){
			m_context = context;
			m_rl = rl;
			
			// Each default goes through AdjustByDensityAndResol for this context and is kept as
			// the working size.
			m_digitWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_DIGIT_WIDTH, m_context);
			m_widthMargin = UI_Global.AdjustByDensityAndResol(DEFAULT_WIDTH_MARGIN, m_context);
			m_digitHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_DIGIT_HEIGHT, m_context);
			m_heightMargin = UI_Global.AdjustByDensityAndResol(DEFAULT_HEIGHT_MARGIN, m_context);
			// Math.min caps the point size at the unadjusted default, so adjustment can only make
			// it smaller. An adjusted 8 stays 5, while an adjusted 3 becomes 3.
			m_floatingPointWidth = Math.min(DEFAULT_FLOATING_POINT_WIDTH, UI_Global.AdjustByDensityAndResol(DEFAULT_FLOATING_POINT_WIDTH, m_context));
			m_floatingPointHeight = Math.min(DEFAULT_FLOATING_POINT_HEIGHT, UI_Global.AdjustByDensityAndResol(DEFAULT_FLOATING_POINT_HEIGHT, m_context));
			m_itemHeight = m_digitHeight;
			m_textSize = textSize;
			// Unit text is two thirds of the base size; for example, 30 gives 20.
			m_textSize_unit = (int)(textSize * 0.6666667f);
			m_nameTextViewHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_NAME_TEXTVIEW_HEIGHT, m_context);
			m_unitTextViewHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_UNIT_TEXTVIEW_HEIGHT, m_context);
			
			m_itemIndex = itemIndex;
			m_name = name;
			m_normal = normal;
			m_unit = unit;
			m_items = items;
			// The same array object as m_normal, used as the baseline for GetIsModified.
			m_initialValue = normal;
			m_max_item_count_per_column = nItemCountPerColumn;
			
			InitializeControl(context);

			// Runs while m_bInited is still false, so SetNullValue only empties the boxes and
			// leaves the RL result as it was.
			Init_and_Set_b_initial_empty(bInitialEmpty);
			m_bInited = true;
		}
		
		

		/**
		 * The list box layout is created before the name layout because NameLayout sizing reads
		 * it. OrganizeNameLayoutAndListBoxLayout then stores rectangles from measuring both into
		 * their layout params.
		 */
		public void InitializeControl(Context context){
			m_listBoxLayout = new ListBoxLayout(context, m_textSize, m_items, m_normal	, m_unit);
			addView(m_listBoxLayout);
			
			m_nameLayout = new NameLayout(context);
			addView(m_nameLayout);
			m_nameLayout.setOrientation(LinearLayout.VERTICAL);
			
			OrganizeNameLayoutAndListBoxLayout(false);
		}
		
		
		
		/**
		 * Returns 0 when there is no RL. HideKensaItem in the outer view compares against such
		 * values.
		 */
		public int Get_kensa_id(){
			if(m_rl==null){
				return 0;
			}
			return m_rl.GetID();
		}
		
		
		public int Get_kensa_nc(){
			if(m_rl==null){
				return 0;
			}
			return m_rl.GetNC();
		}
		
		
		/**
		 * A no-op until construction has finished, so the initial blanking cannot erase stored
		 * data.
		 */
		private void SetNullData(){
			if(!m_bInited){
				return;
			}
			if(m_rl!=null){
				m_rl.SetNullResult();
			}
		}

		
		private KensaKekka.Kunit.RL m_rl			;
		private boolean m_bInited = false;
		
	
		
		
		/**
		 * Unit text takes two thirds of the size and box text 1.8 times it; for example, 20 gives
		 * 13 and 36. ListBoxItem uses a plain doubling instead.
		 */
		public void SetFontSize(int textSize){
			m_textSize = textSize;
			m_textSize_unit = (int)(textSize * 0.6666667f);
			if(m_nameLayout!=null){
				m_nameLayout.SetFontSize(m_textSize, m_textSize_unit);
			}
			// The product is cast to int, truncating any fraction.
			int value = (int)(textSize * 2.0 * 0.9);
			if(m_listBoxLayout!=null){
				m_listBoxLayout.SetFontSize(m_textSize, value);
			}
		}
		
		

		
		/**
		 * Width is name plus boxes side by side, and height is the taller of the two. Both
		 * children are measured UNSPECIFIED, so the incoming specs are ignored.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int zeroSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			m_listBoxLayout.measure(zeroSpec, zeroSpec);
			int listBoxWidth = m_listBoxLayout.getMeasuredWidth();
			int listBoxHeight = m_listBoxLayout.getMeasuredHeight();
			
		    m_nameLayout.measure(zeroSpec, zeroSpec);
		    int nameHeight = m_nameLayout.getMeasuredHeight();
		    int nameWidth = m_nameLayout.getMeasuredWidth();
			
		    setMeasuredDimension(nameWidth+listBoxWidth, Math.max(nameHeight, listBoxHeight));
		}

		
		/**
		 * Places the name at x 0 and the boxes directly to its right, each at its natural measured
		 * size.
		 */
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int zeroSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			
			m_listBoxLayout.measure(zeroSpec, zeroSpec);
			int listBoxWidth = m_listBoxLayout.getMeasuredWidth();
			int listBoxHeight = m_listBoxLayout.getMeasuredHeight();
			
			m_nameLayout.measure(zeroSpec, zeroSpec);
			int nameHeight = m_nameLayout.getMeasuredHeight();
			int nameWidth = m_nameLayout.getMeasuredWidth();
			
			m_nameLayout.layout(0, 0, 0+nameWidth, 0+nameHeight);
			m_listBoxLayout.layout(0 + nameWidth, 0, 0 + nameWidth + listBoxWidth, 0 + listBoxHeight);
		}
	
	

		

		private String[] GetInitialValue(){
			return m_initialValue;
		}

		/**
		 * An item that started empty and is still empty never counts as modified. Otherwise the
		 * current box strings are compared one by one with the initial array. Any difference in
		 * length, null state or content means modified. For example, {"1","5"} against {"1","6"}
		 * gives true.
		 */
		public boolean GetIsModified(){
			
			// Without this check, a row that starts blank would count as modified, because its
			// blank strings differ from the normal strings.
			if(!HaveResult() && m_b_initial_empty){
				return false;
			}
			
			String[] currentValue = GetCurrentValue();
			boolean bValueEqual = false;
			try{
				if(currentValue!=null && m_initialValue!=null){
					if(currentValue.length != m_initialValue.length){
						// Throwing jumps past the line that marks the values equal, so the catch
						// leaves bValueEqual false. A missing ListBoxLayout makes GetCurrentValue
						// throw before the try, out of this method.
						throw new NullPointerException();
					}
					for(int i=0; i<currentValue.length; i++){
						if(!currentValue[i].equals(m_initialValue[i])){
							throw new NullPointerException();
						}
					}
				}else if(currentValue==null && m_initialValue!=null){
					throw new NullPointerException();
				}else if(currentValue!=null && m_initialValue==null){
					throw new NullPointerException();
				}
				bValueEqual = true;
			}catch(Exception e){
			}
			// Two null arrays count as equal, so the item is reported unmodified.
			return !bValueEqual;
		}
		
		
		
		public int GetItemIndex(){
			return m_itemIndex;
		}
		
		public void SetItemIndex(int nValue){
			m_itemIndex = nValue;
		}
		
		public String GetName(){
			return m_name;
		}
		
		public String[] GetNormal(){
			return m_normal;
		}
		
		public String GetUnit(){
			return m_unit;
		}
		
		
		/**
		 * Clears the RL first (once initialised), then empties every box on screen.
		 */
		public void SetNullValue(){
			SetNullData();
			Set_NullValue_impl__update_view();
		}
		/**
		 * Only the first ListBoxLayout child is searched, and only its VitalListControlEx boxes
		 * are emptied. The point view keeps its text.
		 */
		public void Set_NullValue_impl__update_view(){
			int nCount = getChildCount();
			if(nCount<=0)return;
			ListBoxLayout layout = null;
			for(int i=0; i<nCount; i++){
				View child = getChildAt(i);
				if(child instanceof ListBoxLayout){
					layout = (ListBoxLayout)child;
					break;
				}
			}
			if(layout!=null){
				int nChildNum = layout.getChildCount();
				for(int i=0; i<nChildNum; i++){
					View child = layout.getChildAt(i);
					if(child instanceof VitalListControlEx){
						VitalListControlEx listControl = (VitalListControlEx)child;
						listControl.setText("");
					}
				}
			}
		}
		
		
		/**
		 * True as soon as any box shows non-empty text.
		 */
		private boolean HaveResult(){
			int nCount = getChildCount();
			if(nCount<=0)return false;
			ListBoxLayout layout = null;
			for(int i=0; i<nCount; i++){
				View child = getChildAt(i);
				if(child instanceof ListBoxLayout){
					layout = (ListBoxLayout)child;
					break;
				}
			}
			if(layout!=null){
				int nChildNum = layout.getChildCount();
				for(int i=0; i<nChildNum; i++){
					View child = layout.getChildAt(i);
					if(child instanceof VitalListControlEx){
						VitalListControlEx listControl = (VitalListControlEx)child;
						String curTextViewValue = listControl.getText().toString();
						if(!curTextViewValue.equals("")){
							return true;
						}
					}
				}
			}
			
			return false;
		}
		
		
		
		/**
		 * value[i] picks entry value[i] from row i of m_items for the i-th box. The array must
		 * cover every box, with each index in range, or an array index exception is thrown. For
		 * example, {2,0} shows m_items[0][2] and m_items[1][0].
		 */
		public void SetCurrentSelection(int[] value){
			List<VitalListControlEx> listBox = new ArrayList<VitalListControlEx>();
			if(!Get_list_VitalListControl(listBox)){
				return;
			}
			int nCount = listBox.size();
			for(int i=0; i<nCount; i++){
				View child = listBox.get(i);
				if(child instanceof VitalListControlEx){
					VitalListControlEx listControl = (VitalListControlEx)child;
					// Box order matches m_items order because SetListControls adds the boxes in
					// row order, and the point view is filtered out by type.
					listControl.setText(m_items[i][value[i]]);
				}
			}
		}
		
		/**
		 * Appends to the caller's list rather than replacing it. Returns false only when there is
		 * no ListBoxLayout.
		 */
		private boolean Get_list_VitalListControl(List<VitalListControlEx> listBox){
			ListBoxLayout listBoxLayout = GetListBoxLayout();
			if(listBoxLayout==null){
				return false;
			}
			int nChildNum = listBoxLayout.getChildCount();
			for(int i=0; i<nChildNum; i++){
				View child = listBoxLayout.getChildAt(i);
				if(child instanceof VitalListControlEx){
					listBox.add((VitalListControlEx)child);
				}
			}
			return true;
		}

		
		private ListBoxLayout GetListBoxLayout(){
			ListBoxLayout value = null;
			int nCount = getChildCount();
			if(nCount>0){
				for(int i=0; i<nCount; i++){
					View child = getChildAt(i);
					if(child instanceof ListBoxLayout){
						value = (ListBoxLayout)child;
						break;
					}
				}
			}
			return value;
		}


		/**
		 * An item with no box layout counts as having no input.
		 */
		public boolean Is_no_value_input(){
			ListBoxLayout listBoxLayout = GetListBoxLayout();
			if(listBoxLayout==null){
				return true;
			}
			int nChildNum = listBoxLayout.getChildCount();
			for(int i=0; i<nChildNum; i++){
				View child = listBoxLayout.getChildAt(i);
				if(child instanceof VitalListControlEx){
					VitalListControlEx listControl = (VitalListControlEx)child;
					String curText = listControl.getText().toString();
					boolean bTextViewEmpty = (curText==null)?true:(curText.equals("")?true:false);
					if(!bTextViewEmpty){
						return false;
					}
				}
			}
			return true;
		}
		
		
		/**
		 * One string per box, in row order. Throws NullPointerException when the box layout is
		 * missing, and GetIsModified's caller sees that exception.
		 */
		private String[] GetCurrentValue(){
			List<VitalListControlEx> listBox = new ArrayList<VitalListControlEx>();
			if(!Get_list_VitalListControl(listBox)){
				throw new NullPointerException();
			}
			
			int nCount = listBox.size();
			String[] value = new String[nCount];
			
			for(int i=0; i<nCount; i++){
				VitalListControlEx listControl = listBox.get(i);
				value[i] = listControl.getText().toString();
			}
			
			return value;
		}
		
		
		/**
		 * Joins box texts with "." after filling empty boxes with "0". It returns "" only when
		 * every box is empty. For example, {"12","5"} gives "12.5" and {"","5"} gives "0.5".
		 */
		public String GetCurrentValueStr(){
			List<VitalListControlEx> listBox = new ArrayList<VitalListControlEx>();
			if(!Get_list_VitalListControl(listBox)){
				throw new NullPointerException();
			}
			
			int nCount = listBox.size();
			String value = "";
			boolean bHaveValue = false;
			
			boolean bNegative = Is_negative();
			for(int i=0; i<nCount; i++){
				if(i>0){
					value += ".";
				}
				VitalListControlEx listControl = listBox.get(i);
				String curText = listControl.getText().toString();
				// Tracks whether any box had text before the empty ones were replaced with "0".
				bHaveValue |= (!curText.equals(""))?true:false;
				if(curText.equals("")){
					curText = "0";
				}
				value += curText;
			}
			if(!bHaveValue){
				return "";
			}
			// Is_negative returns false here, so no minus sign is ever added.
			value = (bNegative?"-":"") + value;
			return value;
		}
		
		

		/**
		 * bRefresh drops the cached rectangles, so the next lookup measures again.
		 */
		private void OrganizeNameLayoutAndListBoxLayout(boolean bRefresh){
			
			if(bRefresh){m_bInitRect = false;}
			
			OrganizeNameLayout();
			OrganizeListBoxLayout();
		}
		
		/**
		 * Copies the cached name rectangle into the layout params. If the name layout does not
		 * exist yet it logs and returns.
		 */
		private void OrganizeNameLayout(){
			if(null==m_nameLayout){
				DrsLog.i("VitalInputPanel", "In VitalInputPanel.OrganizeNameLayout(), m_nameLayout is null");
				return;
			}
			Rect nameLayoutRect = GetNameLayoutRect();
			LayoutParams lp = (LayoutParams)m_nameLayout.getLayoutParams();
			lp.leftMargin = nameLayoutRect.left;
			lp.topMargin = nameLayoutRect.top;
			lp.width = nameLayoutRect.width();
			lp.height = nameLayoutRect.height();
			m_nameLayout.setLayoutParams(lp);
			
		}
		
		private void OrganizeListBoxLayout(){
			if(null==m_listBoxLayout){
				DrsLog.i("VitalInputPanel", "In VitalInputPanel.OrganizeListBoxLayout(), m_listBoxLayout is null");
				return;
			}
			Rect listBoxLayoutRect = GetListBoxLayoutRect();
			LayoutParams lp = (LayoutParams)m_listBoxLayout.getLayoutParams();
			lp.leftMargin = listBoxLayoutRect.left;
			lp.topMargin = listBoxLayoutRect.top;
			lp.width = listBoxLayoutRect.width();
			lp.height = listBoxLayoutRect.height();
			m_listBoxLayout.setLayoutParams(lp);
		}
		
		private boolean m_bInitRect				;
		private Rect m_listBoxLayoutRect		;
		private Rect m_nameLayoutRect			;
		
		/**
		 * The name rectangle is as wide as the name measures and as tall as a digit box. The box
		 * rectangle starts at its right edge, with the measured box width and the same height.
		 */
		private void InitRect(){
			
			
			int zeroSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int left = 0;
			int top = 0;
			m_nameLayout.measure(zeroSpec, zeroSpec);
			int nameWidth = m_nameLayout.getMeasuredWidth();
			int right = left + nameWidth;
			int bottom = top + m_itemHeight;
			m_nameLayoutRect = new Rect(left, top, right, bottom);
			
			m_listBoxLayout.measure(zeroSpec, zeroSpec);
			int listBoxWidth = m_listBoxLayout.getMeasuredWidth();
			left = right;
			right = left + listBoxWidth;
			bottom = top + m_itemHeight;
			m_listBoxLayoutRect = new Rect(left, top, right, bottom);
		}
		

		/**
		 * Computed lazily on first use and then cached until a refresh is requested.
		 */
		private Rect GetListBoxLayoutRect(){
			if(!m_bInitRect){
				InitRect();
				m_bInitRect = true;
			}
			return m_listBoxLayoutRect;
		}
		
		
		
		public Rect GetNameLayoutRect(){
			if(!m_bInitRect){
				InitRect();
				m_bInitRect = true;
			}
			return m_nameLayoutRect;
		}
		
		
		/**
		 * A subclass can override this to supply its own box type. ListBoxLayout creates every box
		 * through it.
		 */
		protected VitalListControlEx GetNewVitalListControl(Context context, int textSize, 
				ListBoxItemEx listBoxItem, ListBoxLayout listBoxLayout, int itemIndex, String[] text, int nItemCountPerColumn){
			VitalListControlEx value = new VitalListControlEx(context, textSize, listBoxItem, listBoxLayout, itemIndex, text, nItemCountPerColumn);
			return value;
		}
		
		
		protected String m_name					;
		protected String[][] m_items               ;
		protected String[] m_normal				;
		protected String m_unit					;
		private int m_itemIndex;
		protected int				m_textSize					;
		protected int				m_textSize_unit				;
		private Context m_context				;
		
        /**
         * Set once during construction. GetIsModified reads it to ignore untouched rows that
         * started blank.
         */
        private boolean m_b_initial_empty ;

		private void Init_and_Set_b_initial_empty(boolean b_initial_empty){
			Set_b_initial_empty(b_initial_empty);
			if(b_initial_empty){
				SetNullValue();
			}
		}

		private void Set_b_initial_empty(boolean b_initial_empty){
			m_b_initial_empty = b_initial_empty;
		}
		
		
		private String[] m_initialValue;
		
		
		
		/**
		 * Returns false, so onLayout never shifts the point by a sign width.
		 */
		private boolean Is_negative(){
			return false;
		}
		
		
		
		
		
		/**
		 * These base sizes are instance fields. Init_base converts each one into the matching
		 * protected working size.
		 */
		private int DEFAULT_DIGIT_WIDTH = 54 ;
		protected int m_digitWidth;
		private int DEFAULT_WIDTH_MARGIN = 2 ;
		protected int m_widthMargin;
		private int DEFAULT_DIGIT_HEIGHT = 67 ;
		protected int m_digitHeight;
		private int DEFAULT_HEIGHT_MARGIN = 6 ;
		protected int m_heightMargin;
		private int DEFAULT_FLOATING_POINT_WIDTH = 5 ;
		protected int m_floatingPointWidth;
		private int DEFAULT_FLOATING_POINT_HEIGHT = 5 ;
		protected int m_floatingPointHeight;
		private int DEFAULT_NAME_TEXTVIEW_HEIGHT = 40 ;
		protected int m_nameTextViewHeight;
		private int DEFAULT_UNIT_TEXTVIEW_HEIGHT = 30 ;
		protected int m_unitTextViewHeight;

		/**
		 * Equal to the digit height. Both cached rectangles use it as their height.
		 */
		private int m_itemHeight;
		protected ListBoxLayout m_listBoxLayout	;
		protected NameLayout m_nameLayout				;
		
		
		/**
		 * Passed to each box, which passes it on to its picker to limit the rows per column.
		 */
		private int m_max_item_count_per_column;
		
		
		/**
		 * One VitalListControlEx per row of preset strings, plus a point view when there are
		 * exactly two rows. Being an inner class, it reads the outer item's margins and sizes, and
		 * its own m_items and m_normal shadow the outer ones.
		 */
		protected class ListBoxLayout extends RelativeLayout 
		{
			public ListBoxLayout(Context context, int textSize,
					String[][] items, String[] normal, String unit) {
				super(context);
				
				m_context = context;
				m_textSize = textSize;
				// Box text is twice the base size until SetFontSize replaces it.
				m_textSize_digit = (int)(textSize * 2.0 );
				m_boxList = new LinkedList<VitalListControlEx>();
				
				m_normal = normal;
				// Written through to the outer item, because this class has no unit field of its
				// own and NameLayout reads the outer one.
				ListBoxItemEx.this.m_unit = unit;				
				m_items = items;

                // Runs last, because SetListControls needs m_items, m_normal and m_boxList already
                // set.
                InitializeControl(context);
			}
			/**
			 * The boxes must exist before the point view, which takes its position from the first
			 * box's width.
			 */
			public void InitializeControl(Context context){
				Set_Sign_TextView(context);
				SetListControls(context);
				SetFloatingPointTextView(context);
			}
			
			/**
			 * valueTextSize goes straight to the boxes. The point text uses the base size.
			 */
			public void SetFontSize(int textSize, int valueTextSize){
				m_textSize = textSize;
				m_textSize_digit = valueTextSize;
				if(m_floatingPointTextView!=null){
					m_floatingPointTextView.setTextSize(textSize);
				}
				if(m_boxList!=null){
					int nDigitNum = m_boxList.size();
					for(int i=0; i<nDigitNum; i++){
						m_boxList.get(i).SetFontSize(m_textSize_digit);
					}
				}
				if(m_sign_TextView!=null){
					m_sign_TextView.Set_text_size_and_update_padding(m_textSize_digit);
				}
			}		
			

			/**
			 * Width adds each box plus one margin, and adds the sign view without a margin. Height
			 * is the last measured child's height plus a margin. For example, boxes of 60 and 40
			 * with a margin of 2 give a width of 104. The point view is not counted.
			 */
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				int nCount = getChildCount();

				int totalWidth = 0;
				int totalHeight = m_heightMargin;
				int curWidth;
				int curHeight;
				
				for(int i=0; i<nCount; i++){
					View child = getChildAt(i);
					if(child instanceof VitalListControlEx){
						child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 
								      MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
						curWidth = child.getMeasuredWidth();
						curHeight = child.getMeasuredHeight();
						totalWidth += (curWidth + m_widthMargin);
						totalHeight = curHeight + m_heightMargin;
					}else if(child instanceof VitalList_Sign_TextView){
						child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 
							      	  MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
						curWidth = child.getMeasuredWidth();
						curHeight = child.getMeasuredHeight();
						totalWidth += curWidth;
						totalHeight = curHeight + m_heightMargin;
					}
				}
				setMeasuredDimension(totalWidth, totalHeight);
			}

			/**
			 * Boxes are placed left to right at the top margin, each at its measured size,
			 * stepping by width plus margin. The point goes just right of the first box, at a
			 * height of 1.74 times the base text size.
			 */
			@Override
			protected void onLayout(boolean changed, int l, int t, int r, int b) {
				int new_top = m_heightMargin;
				
				int childCount = getChildCount();
				// With no children it sets a zero size and returns, and no child is placed.
				if(childCount==0){
					setMeasuredDimension(0,0);
					return;
				}
		        int[] childHeightArray = new int[childCount];
		        
		        Rect rect_sign = null;
		        rect_sign = Get_rect_sign__onLayout();

				int curLeft = 0;
				for(int i=0; i<childCount; i++){
					View child = getChildAt(i);
		        	
					if(child instanceof VitalListControlEx){
			        	VitalListControlEx digitTextView = (VitalListControlEx)child;
			        	
			        	digitTextView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 
								      MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		        		int curChildWidth = digitTextView.getMeasuredWidth();
		        		
			        	
			        	int _l = curLeft;
			        	int _t = new_top;
			        	int _r = curLeft+curChildWidth;
			        	int _b = new_top+digitTextView.getMeasuredHeight();
			        	digitTextView.layout(_l, _t, _r, _b);
			        	
			        	curLeft += curChildWidth + m_widthMargin;
			        	
			        }else if(child instanceof VitalListFloatPointTextView){
			        	int index;
			        	index = ((VitalListFloatPointTextView)child).GetIndex();
			        	// getWidth reads the first box's width from the placement just above. The
			        	// point view is added after every box, so the box has already been placed
			        	// earlier in this loop.
			        	int _l = m_boxList.get(0).getWidth() + m_widthMargin;
			        			
			        	int _t = (int)(m_textSize * 1.74f);
			        	int _r = _l + m_floatingPointWidth;
			        	int _b = _t + m_floatingPointHeight;
			        	
		        		if(Is_negative()){
		        			int sign_width = rect_sign.width();
		        			_l += sign_width;
		        			_r += sign_width;
		        		}
		        		
			        	child.layout(_l, _t, _r, _b);
			        }
					
					
				}
				return;
			}
			
			
			/**
			 * Moves the sign view to the rectangle's top-left and shrinks the rectangle to the
			 * sign's measured size, so later views can offset by its width. With no sign view the
			 * rectangle is left as it was.
			 */
			private void OnLayout__VitalList_Sign_TextView(boolean changed,
					int l, int t, int r, int b, Rect rect_sign) {
				if(rect_sign==null)return;
				
				int position_left = rect_sign.left;
				int position_top = rect_sign.top;
				
				VitalList_Sign_TextView sign_digit = Get_sign_TextView();
				if(sign_digit!=null){
			        sign_digit.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 
							      MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	        		int curChildWidth = sign_digit.getMeasuredWidth();
	        		int curChildHeight = sign_digit.getMeasuredHeight();
	        		
					int _l = position_left;
		        	int _t = position_top; 
					int _r = position_left+curChildWidth;
		        	int _b = position_top+curChildHeight;

		        	rect_sign.set(_l, _t, _r, _b);
		        	sign_digit.layout(_l, _t, _r, _b);
				} 
			}


			private Rect m_rect_sign__onLayout;
			/**
			 * A single Rect is created lazily and reused across layout passes, so none is
			 * allocated per pass.
			 */
			private Rect Get_rect_sign__onLayout() {
				if(m_rect_sign__onLayout==null){
					m_rect_sign__onLayout = new Rect();
				}
				return m_rect_sign__onLayout;
			}
			

			private void Set_Sign_TextView(Context context) {
			}		
			private VitalList_Sign_TextView Get_sign_TextView(){
				return m_sign_TextView;
			}
			private VitalList_Sign_TextView m_sign_TextView;

			
			/**
			 * Added only with exactly two rows of items, which is also what HaveFloatingPoint
			 * checks. It becomes a small black square of the point size, just right of the first
			 * box, with an index of 2.
			 */
			private void SetFloatingPointTextView(Context context){
				if(!HaveFloatingPoint()){
					return;
				}
								
				if(m_items.length != 2){
					return;
				}
				// This relies on the first box's layout params width, which SetListControls has
				// just set.
				int leftMargin = m_boxList.get(0).getLayoutParams().width + m_widthMargin;
				int topMargin = m_digitHeight - UI_Global.AdjustByDensityAndResol(15, m_context);
				m_floatingPointTextView = new VitalListFloatPointTextView(context);
				m_floatingPointTextView.SetIndex(2);
				addView(m_floatingPointTextView);
				LayoutParams lp = (LayoutParams)m_floatingPointTextView.getLayoutParams();
				lp.leftMargin = leftMargin;
				lp.topMargin = topMargin;
				lp.width = m_floatingPointWidth;
				lp.height = m_floatingPointHeight;
				m_floatingPointTextView.setLayoutParams(lp);
				m_floatingPointTextView.setText(".");
				m_floatingPointTextView.setBackgroundColor(Color.BLACK);
				m_floatingPointTextView.setTextColor(Color.BLACK);
				m_floatingPointTextView.setTextSize(m_textSize);
			}
			private VitalListFloatPointTextView m_floatingPointTextView		;
			
			
			
			/**
			 * Scales by ten to the power of places, rounds half up with Math.round and scales
			 * back. For example, round(2.346, 2) gives 235 over 100, which is 2.35. Negative
			 * places throw IllegalArgumentException.
			 */
			private double round(double value, int places) {
				if (places < 0) throw new IllegalArgumentException();

				long factor = (long) Math.pow(10, places);
				value = value * factor;
				long tmp = Math.round(value);
				return (double) tmp / factor;
			}

			
			
			/**
			 * Adds one box per row of items at the top margin, with each box's left edge at the
			 * running total of the widths before it. m_normal needs at least one entry, and at
			 * least two when there are several rows.
			 */
			private void SetListControls(Context context){

		        int top = m_heightMargin;
		        int left = 0;
		        
		        for (int i = 0; i < m_items.length; i++) {

		        	// Every box shares the outer item's index and per-column limit.
		        	VitalListControlEx control = GetNewVitalListControl(context, m_textSize, ListBoxItemEx.this, this, m_itemIndex, m_items[i], m_max_item_count_per_column);
					addView(control);
					LayoutParams lp = (LayoutParams)control.getLayoutParams();
					lp.leftMargin = left;
					lp.topMargin = top;
					// Width is digit width times the longest string in the row without its point,
					// plus the point width if any string has a point, or 9 otherwise. For example,
					// {"10","100"} at width 54 gives 171.
					lp.width = m_digitWidth * control.countDigits() + (control.containFloatingPoint()?m_floatingPointWidth:9);
					lp.height = m_digitHeight;
					control.setLayoutParams(lp);
					m_boxList.add(control);
                    
					left += lp.width;
					
                    if(m_items.length == 1){
                    	int floatingPointOffset = 0;
                    	for(int j=0;j<m_items[i].length;j++){
                    		int fPindex = m_items[i][j].indexOf('.');
                    		if(fPindex!=-1){
                    			int offset = m_items[i][j].length() - fPindex - 1;
                    			if(offset > floatingPointOffset){
                    				floatingPointOffset = offset;
                    			}
                    		}
                    	}
                    	// A single-row item starts on the first normal string.
                    	control.setText(m_normal[0]);
                    }else if(i==0){
                    	control.setText(m_normal[0]);
                    }else{
                    	// Every row after the first starts on the second normal string.
                    	control.setText(m_normal[1]);
                    }
                    
		        }	
			}
			
			
			
			/**
			 * The digit count is the sum, over rows, of each row's longest string length. A point
			 * is assumed exactly when there are two rows. For example, {{"1","12"},{"5"}} gives 3
			 * with a point.
			 */
			private void Init_Digits() {
				int nDigit = 0 ;
				boolean bFloatingPoint = false; 
				for(int i=0;i<m_items.length;i++){
					int isize = 0;
					for(int j=0;j<m_items[i].length;j++){
						if(m_items[i][j].length() > isize ){
							isize = m_items[i][j].length();
						}
					}
					nDigit += isize;
				}		
				// The point test counts rows only; it ignores whether any string actually contains
				// a point.
				bFloatingPoint = m_items.length == 2 ? true : false;
				
				m_nDigit = nDigit;
				m_bFloatingPoint = bFloatingPoint;
			}

			public int GetNumOfDigits(){
				if(!m_bInit){
					Init_Digits();
				}
				return m_nDigit;
			}
			
			public boolean HaveFloatingPoint(){
				if(!m_bInit){
					Init_Digits();
				}
				return m_bFloatingPoint;
			}

			private List<VitalListControlEx> m_boxList;
			
			
			/**
			 * The longest string in the first row. Throws NullPointerException unless there are
			 * exactly two rows. For example, {"7","15"} gives 2.
			 */
			public int Get_n_digits_before_floating_point(){
				if((m_items.length!=2)){
					throw new NullPointerException();
				}
				int value = 0;
				for(int j=0;j<m_items[0].length;j++){
					int val_n_before_floating = m_items[0][j].length();
					value = Math.max(value, val_n_before_floating);
				}
				return value;
			}

			
			public int Get_n_digits_after_floating_point(){
				if((m_items.length!=2)){
					throw new NullPointerException();
				}
				int value = 0;
				for(int j=0;j<m_items[1].length;j++){
					int val_n_after_floating = m_items[1][j].length();
					value = Math.max(value, val_n_after_floating);
				}
				return value;
			}

			
			
			private int m_textSize_digit;
			private int m_textSize;
			private Context m_context;
			private boolean m_bInit = false               ;
	        private boolean m_bFloatingPoint         ;
	        private int m_nDigit                  ;
			private String[] m_normal;
			private String[][] m_items;

		}
		

		
		
		/**
		 * A vertical name and unit column. The name is a WrapTextView and the unit sits in
		 * parentheses under it. Both read the outer item's name, unit and sizes.
		 */
		protected class NameLayout extends LinearLayout{
			
			public NameLayout(Context context){
				super(context);
				
				m_context = context;

				this.setClickable(true);
				this.setFocusableInTouchMode(true);
				
				InitializeControl(context);
			}
			
			
			public void InitializeControl(Context context){
				
				m_nameTextView = new WrapTextView(context);
				addView(m_nameTextView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, m_nameTextViewHeight));
				m_nameTextView.SetContentStr(m_name);
				m_nameTextView.setBackgroundColor(Color.WHITE);
				m_nameTextView.SetTextSize(m_textSize);
				m_nameTextView.SetIndent(false);
				
				
				m_unitTextView = new TextView(context);
				addView(m_unitTextView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, m_unitTextViewHeight));
				// Shows the unit in parentheses, or nothing when it is null or empty.
				m_unitTextView.setText(((m_unit==null||m_unit.equals(""))?"":"("+m_unit+")"), TextView.BufferType.SPANNABLE);
				m_unitTextView.setBackgroundColor(Color.WHITE);
				m_unitTextView.setTextColor(Color.BLACK);
				m_unitTextView.setTextSize(m_textSize_unit);
			}

			
			public void SetFontSize(int textSize, int value_unitTV){
				if(m_nameTextView!=null){m_nameTextView.SetTextSize(textSize);}
				if(m_unitTextView!=null){m_unitTextView.setTextSize(value_unitTV);}
			}
			
			
			
			/**
			 * Height is 1.34 times the text size for the name plus 1.5 times the unit size. For
			 * example, 30 and 20 give 40 plus 30, which is 70. Width is the wider of the
			 * single-line name and the unit.
			 */
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				try{
					int nSingleTextNum = 1;
					
					// The value named targetWidth_nameTV is passed as the height spec for the name
					// and for the unit.
					int targetWidth_nameTV = (int)(m_textSize * 1.34f);
					int zeroSpec_widthnameTV = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
					int spec_nameTV = MeasureSpec.makeMeasureSpec(targetWidth_nameTV, MeasureSpec.EXACTLY);
			        m_nameTextView.measure(zeroSpec_widthnameTV, spec_nameTV);
					
					int spec_height_mnameTV = (int)(m_textSize_unit * 1.5f);
					int zeroSpec_unitTV = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
					int nameTV_height = MeasureSpec.makeMeasureSpec(targetWidth_nameTV, MeasureSpec.EXACTLY);
					m_unitTextView.measure(zeroSpec_unitTV, nameTV_height);
					
					int measureWidth = Math.max(nSingleTextNum*m_nameTextView.GetTextWidthSingleLine(), m_unitTextView.getMeasuredWidth());
		        	setMeasuredDimension(measureWidth, targetWidth_nameTV + spec_height_mnameTV);
				}catch(Exception ex ){
					// On any failure the column takes no space. UI_Global's shared counter limits
					// the error log to two entries.
					setMeasuredDimension(0, 0);
					if(UI_Global.m_err39_count<2){
						DrsLog.e("ui_bug", "m_err39");
						UI_Global.m_err39_count++;
					}
				}
			}

			/**
			 * If the single-line name is wider than width_nameTV, the name gets 5/3 of the normal
			 * height and shows the unit inline, and the unit line collapses to height 0. Otherwise
			 * the name keeps one line and the unit sits beneath it.
			 */
			@Override
			protected void onLayout(boolean changed, int l, int t, int r, int b) {
				try{
					int nSingleTextNum = 1;
					
					int targetHeight_nameTV = (int)(m_textSize * 1.34f);
					m_nameTextView.SetContentStr(m_name);
					int zeroSpec_widthnameTV = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
					int spec_nameTV = MeasureSpec.makeMeasureSpec(targetHeight_nameTV, MeasureSpec.EXACTLY);
			        m_nameTextView.measure(zeroSpec_widthnameTV, spec_nameTV);
					
			        
			        int width_nameTV = m_nameTextView.GetTextWidthSingleLine();
					int measureWidth_nSingleTextNum = nSingleTextNum * m_nameTextView.GetTextWidthSingleLine();
					// With nSingleTextNum at 1 this compares the same width with itself.
					if(measureWidth_nSingleTextNum > width_nameTV){
						targetHeight_nameTV = (int)(m_textSize * 1.34f * 5.0f / 3.0f);
						m_nameTextView.SetContentStr(m_name + ((m_unit==null||m_unit.equals(""))?"":" ("+m_unit+")"));
					}
					
					m_nameTextView.layout(0, 0, 0 + width_nameTV, 0 + targetHeight_nameTV);

					int spec_height_mnameTV = (int)(m_textSize_unit * 1.5f);
					int m_unitTextView_height;
					if(measureWidth_nSingleTextNum > width_nameTV){
						m_unitTextView_height = 0;
					}else{
						m_unitTextView_height = spec_height_mnameTV;
					}
					int zeroSpec_unitTV = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
					int nameTV_height = MeasureSpec.makeMeasureSpec(targetHeight_nameTV, MeasureSpec.EXACTLY);
					m_unitTextView.measure(zeroSpec_unitTV, nameTV_height);
					int unitTV_width = m_unitTextView.getMeasuredWidth();
					m_unitTextView.layout(0, 0 + targetHeight_nameTV, 0 + unitTV_width, 0 + targetHeight_nameTV + m_unitTextView_height);
				
				}catch(Exception ex){
					// On failure both children collapse to empty rectangles, and the shared
					// counter caps the log at five entries.
					m_nameTextView.layout(0, 0, 0, 0);
					m_unitTextView.layout(0, 0, 0, 0);
					if(UI_Global.m_err40_count < 5){
						DrsLog.e("ui_bug", "m_err40");
						UI_Global.m_err40_count++;
					}
				}
			}
			
			
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				return super.onTouchEvent(event);
			}
			

			private WrapTextView	m_nameTextView		;
			private TextView	m_unitTextView			;
			private Context 	m_context				;
			
			private GestureDetector gestureScanner;

		}
		
	}
	

	
	/**
	 * A box that paints its own text and sizes itself from the widest preset string. It keeps
	 * links to its item and layout so that blanking can spread to the whole item.
	 */
	public static class VitalListControlEx extends TextView {

		public VitalListControlEx(Context context, int textSize,
				ListBoxItemEx listBoxItem,
				ListBoxItemEx.ListBoxLayout listBoxLayout, int itemIndex, String[] items, int nItemCountPerColumn) {
			
			super(context);
			m_context = context;
            // Twice the base text size until SetFontSize sets it directly.
            m_textSize_one_digit = (int)(textSize * 2.0 );
            m_max_item_count_per_column = nItemCountPerColumn;
   
            m_listBoxItem = listBoxItem;
            m_listBoxLayout = listBoxLayout;
            m_itemIndex = itemIndex;
            m_items = items;
                           
            this.setClickable(true);
            this.setScrollContainer(true);
        }
		
		
		/**
		 * The size is taken as given, without doubling. requestLayout is called because onMeasure
		 * derives the box size from it.
		 */
		public void SetFontSize(int textSize){
			m_textSize_one_digit = textSize;
			requestLayout();
		}


		protected VitalListBoxEx m_listBox;
		private int m_textSize_one_digit;
		private boolean m_bHold = false;
		private final int m_itemIndex;
		private boolean m_bWritable = true;
		/**
		 * Only stores the flag. SetWritable_VitalListControl in the outer view does not reach this
		 * type.
		 */
		public void SetWritable(boolean bWritable){
			m_bWritable = bWritable;
		}
		public boolean IsWritable(){
			return m_bWritable;
		}
		
		/**
		 * Ignores the specs. Width is 0.9 times the size per digit and height is 1.02 times the
		 * size. For example, size 40 with 3 digits gives 108 by 40.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int value_weight = (int)(m_textSize_one_digit * 0.9f);
			int value_height = (int)(m_textSize_one_digit * 1.02f);
			setMeasuredDimension(value_weight * countDigits(), value_height);
		}			
		
		public boolean containFloatingPoint(){
			for(int i=0;i<m_items.length;i++){
				if(m_items[i].indexOf('.')!=-1){
					return true;
				}
			}
			return false;
		}
		
		/**
		 * The longest preset once its point is removed. For example, {"1.5","10"} gives 2 and
		 * "12.25" gives 4.
		 */
		public int countDigits(){
			int digits = 0;
			for(int i=0;i<m_items.length;i++){
				digits = Math.max(digits,m_items[i].replace(".", "").length());
			}
			return digits;
		}

		protected ListBoxItemEx m_listBoxItem;
		private String[] m_items;

		protected String[] getItems(){
			return m_items;
		}
		
		protected int getMaxItemCountPerColumn(){
			return m_max_item_count_per_column;
		}
		
		public void SetItemText(String digit){
			this.setText(digit);
		}
					
		/**
		 * Empties this box, then calls the item's SetNullValue, which empties every box and clears
		 * the RL once initialised.
		 */
		public void SetNullValue(){
			setText("");
			m_listBoxItem.SetNullValue();
		}				    
		private int m_max_item_count_per_column;
		
		/**
		 * Replaces TextView drawing entirely, since super.onDraw is not called. It fills white,
		 * covers the drawing rectangle in light gray, then draws the text at 0.3 times the size
		 * across and on a baseline 0.9 times the size down.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(Color.WHITE);
			
			Paint cp = new Paint();
			cp.setColor(Color.rgb(200,200,200));
			Paint tp = new Paint();
			tp.setAntiAlias(true);
			tp.setColor(Color.BLACK);
			tp.setTextSize(m_textSize_one_digit);

			Rect rect = new Rect();
			// The light gray fill covers the whole visible rectangle, so the white fill shows only
			// outside it.
			this.getDrawingRect(rect);
			int left = rect.left;
			int top = rect.top;
			int right = rect.right;
			int bottom = rect.bottom;				
			canvas.drawRect(rect, cp);

			int xOffset =  (int)(m_textSize_one_digit * 0.3f);
			int yOffset =  (int)(m_textSize_one_digit * 0.9f);
			canvas.drawText((String)(this.getText()), xOffset, yOffset, tp);
		}
		private ListBoxItemEx.ListBoxLayout m_listBoxLayout;
		private Context m_context;
		
	}

	
	
	
	
	/**
	 * A single-digit box standing for one power of ten. ListBoxItem.GetCurrentValue multiplies its
	 * text by ten to that power, and leading-zero handling goes through the owning item.
	 */
	public static class VitalListControl extends TextView {

		public VitalListControl(Context context, int textSize,
				ListBoxItem listBoxItem,
				ListBoxItem.ListBoxLayout listBoxLayout, int itemIndex, int nPowOfTen) {
			
			super(context);
			m_context = context;
            // Twice the base text size, matching ListBoxItem.SetFontSize.
            m_textSize_digit = (int)(textSize * 2.0 );
   
            m_listBoxItem = listBoxItem;
            m_listBoxLayout = listBoxLayout;
            m_itemIndex = itemIndex;
            m_powOfTen = nPowOfTen;
            
            this.setClickable(true);
            this.setScrollContainer(true);
        }
		
		
		public void SetFontSize(int textSize){
			m_textSize_digit = textSize;
			requestLayout();
		}

		protected VitalListBox m_listBox;
		private int m_textSize_digit;
		private boolean m_bHold = false;
		private final int m_itemIndex;
		private boolean m_bWritable = true;
		public void SetWritable(boolean bWritable){
			m_bWritable = bWritable;
		}
		public boolean IsWritable(){
			return m_bWritable;
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Always one digit wide, at 0.9 times the digit size, and 1.02 times as tall.
			int value_weight = (int)(m_textSize_digit * 0.9f);
			int value_height = (int)(m_textSize_digit * 1.02f);
			setMeasuredDimension(value_weight, value_height);
		}

		private int m_powOfTen;
		public ListBoxItem GetListBoxItem(){
			return m_listBoxItem;
		}
		
		public int GetItemIndex(){
			return m_itemIndex;
		}

		protected ListBoxItem m_listBoxItem;
		
		
		
		/**
		 * The owning item re-reads all boxes and writes the value back, blanking leading zeros
		 * and, after initialisation, updating the RL.
		 */
		public void UpdateLeadingZeros(){
			m_listBoxItem.UpdateLeadingZeros();
		}
		/**
		 * Example with a top power of 2 and boxes "", "", "5": setting the first box to "0" reads
		 * back 5. Re-rendering then blanks the two upper boxes, so the row shows "", "", "5".
		 */
		public void SetDigitAndUpdateLeadingZeros(String digit){
			this.setText(digit);
			UpdateLeadingZeros();
		}

		
		/**
		 * Empties this digit, then the whole item, including its RL once initialised.
		 */
		public void SetNullValue(){
			setText("");
			m_listBoxItem.SetNullValue();
		}
		
		
		public int GetPowOfTen(){
			return m_powOfTen;
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(Color.WHITE);
			
			Paint cp = new Paint();
			cp.setColor(Color.rgb(200,200,200));
			Paint tp = new Paint();
			tp.setAntiAlias(true);
			tp.setColor(Color.BLACK);
			tp.setTextSize(m_textSize_digit);

			Rect rect = new Rect();
			this.getDrawingRect(rect);
			int left = rect.left;
			int top = rect.top;
			int right = rect.right;
			int bottom = rect.bottom;				
			canvas.drawRect(rect, cp);

			int xOffset =  (int)(m_textSize_digit * 0.3f);
			int yOffset =  (int)(m_textSize_digit * 0.9f);
			canvas.drawText((String)(this.getText()), xOffset, yOffset, tp);
		}
		private ListBoxItem.ListBoxLayout m_listBoxLayout;
		private Context m_context;
		
		
	}

	
	
	/**
	 * Shows " - " for a negative value and nothing otherwise. Its text size and padding are kept
	 * in step through Set_text_size_and_update_padding.
	 */
	public static class VitalList_Sign_TextView extends TextView {

		public VitalList_Sign_TextView(Context context) {
			super(context);
		}
		
		boolean m_b_negative = false;
		
		private boolean Is_negative(){
			return m_b_negative;
		}
		
		/**
		 * -0.0 is not below zero, so it shows no sign.
		 */
		private void Update_sign(double value){
			Update_sign(value < 0);
		}
		
		private void Update_sign(boolean bNegative){
			m_b_negative = bNegative;
			Update_text();
		}
		
		private void Update_text(){
			setText(m_b_negative ? " - " : "");
		}
		
		/**
		 * A negative top padding of a quarter of the text size in pixels raises the glyph; for
		 * example, 40 px gives -10.
		 */
		private void Update_padding(){
			setPadding(0, (int)(-(int)getTextSize() / 4.0f), 0, 0);
		}
		
		/**
		 * setTextSize(int) treats the value as sp. getTextSize then returns pixels, which the
		 * padding is computed from.
		 */
		private void Set_text_size_and_update_padding(int textSize){
			setTextSize(textSize);
			Update_padding();
		}
	}
	
	
	
	/**
	 * The index records which box slot the point follows. ListBoxItem's layout multiplies the
	 * digit step by it to find the x position.
	 */
	public static class VitalListFloatPointTextView extends TextView {

		public VitalListFloatPointTextView(Context context) {
			super(context);
		}
		public void SetIndex(int nValue){
			m_index = nValue;
		}
		private int m_index = 0;
		public int GetIndex(){
			return m_index;
		}
	}
	

	
	/**
	 * A digit picker that remembers the VitalListControl box it belongs to.
	 */
	public static class VitalListBox
	extends VitalListBox_base		
	{
		public VitalListBox(Context context) {
			super(context);
		}
		
		public void SetListControl(VitalListControl vlc)			{m_listControl = vlc;}
		protected VitalListControl GetListControl()					{return m_listControl;}
		protected VitalListControl m_listControl					;
	}
	

	/**
	 * A vertical column of 11 tappable entries: "-" then 0 to 9. m_listValue holds "" then "0" to
	 * "9", so a value's position in m_listValue is also the position of its entry.
	 */
	public static class VitalListBox_base
	extends LinearLayout
	{			
		public VitalListBox_base(Context context) {
			super(context);
			m_context = context;
			m_textSize_digit = UI_Global.AdjustByDensityAndResol(DEFAULT_DIGIT_TEXT_SIZE, m_context);
			this.setOrientation(VERTICAL);
			InitializeListValue();
			InitializeControl(context);
			m_currentIndex = 0;
		}
		
		private List<String> m_listValue;
		/**
		 * Index 0 is the empty value, which lines up with the "-" entry.
		 */
		private void InitializeListValue(){
			m_listValue = new LinkedList<String>();
			m_listValue.add("");
			for(int i=0; i<10; i++){
				m_listValue.add(Integer.toString(i));
			}
		}
		public List<DigitTextView> Get_list_DigitTextView(){
			return m_listDigitTextView;
		}

		
		/**
		 * Only "" or a single digit "0" to "9" is accepted. "" is treated as "0". For example, "7"
		 * is found at position 8, which is yellowed while the previous choice turns white again.
		 */
		public void SetCurrentValue(String value){
			try{
				if(value.equals("")){
					value = "0";
				}
				int idx = m_listValue.indexOf(value);
				if(m_listDigitTextView.size()<idx){
					throw new Exception("m_listDigitTextView.size() < idx");
				}
				
				// The previous choice is reset before the new index is stored, so exactly one
				// entry stays yellow.
				m_listDigitTextView.get(m_currentIndex).setBackgroundColor(Color.WHITE);
				m_currentIndex = idx;
				m_listDigitTextView.get(idx).setBackgroundColor(Color.YELLOW);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}	
		public int GetNumDigit(){
			if(m_listDigitTextView==null){
				return 0;
			}
			return m_listDigitTextView.size();
		}
		private int m_currentIndex;
		
		
		protected List<DigitTextView> m_listDigitTextView;
		/**
		 * Entries are added to the layout and to the list in the same order, so list positions
		 * match child positions.
		 */
		private void InitializeControl(Context context){
			
			m_listDigitTextView = new LinkedList<DigitTextView>();
			
			DigitTextView tv = CreateDigitTextView(("-"));
			addView(tv);
			m_listDigitTextView.add(tv);
			
			for(int i=0; i<10; i++){
				tv = CreateDigitTextView(Integer.toString(i));
				addView(tv);
				m_listDigitTextView.add(tv);
			}
		}
		
		

		/**
		 * Subclasses can override this to change how entries are built. Every entry goes through
		 * it.
		 */
		protected DigitTextView CreateDigitTextView(String text) {
			DigitTextView value = new DigitTextView(m_context);
			Init_prop__new_DigitTextView(value, text);
			return value;
		}

		protected void Init_prop__new_DigitTextView(DigitTextView digitTV, String text){
			if(digitTV==null){
				return;
			}
			digitTV.setText(text);
			digitTV.setBackgroundColor(Color.WHITE);
			digitTV.setTextColor(Color.BLACK);
			digitTV.setTextSize(m_textSize_digit);
			digitTV.setGravity(Gravity.CENTER);
		}			
		


		protected int m_textSize_digit;
		protected Context m_context;
		
		private final int DEFAULT_DIGIT_TEXT_SIZE = 23		;
		

	}

	/**
	 * A clickable digit entry that is not a scroll container.
	 */
	public static class DigitTextView
	extends TextView
	{
		public DigitTextView(Context context) {
			super(context);
			setClickable(true);
			setScrollContainer(false);
		}

	}
	
	
	
	/**
	 * A preset-string picker that remembers the VitalListControlEx box it belongs to.
	 */
	public static class VitalListBoxEx
	extends VitalListBoxEx_base		
	{
		public VitalListBoxEx(Context context, String[] items, int nItemCountPerColumn) {
			super(context, items, nItemCountPerColumn);
		}
		
		public void SetListControl(VitalListControlEx vlc)			{m_listControl = vlc;}
		protected VitalListControlEx GetListControl()					{return m_listControl;}
		protected VitalListControlEx m_listControl					;
	}


	/**
	 * A horizontal row of gray vertical columns of preset entries. The empty choice comes first,
	 * then the given items. nItemCountPerColumn must be positive, because the column split uses it
	 * as a modulus.
	 */
	public static class VitalListBoxEx_base
	extends LinearLayout
	{			
		public VitalListBoxEx_base(Context context, String[] items, int nItemCountPerColumn) {
			super(context);
			m_context = context;
			m_textSize_item = UI_Global.AdjustByDensityAndResol(DEFAULT_ITEM_TEXT_SIZE, m_context);
			m_max_item_count_per_column = nItemCountPerColumn;
			setOrientation(HORIZONTAL);
			setBackgroundColor(Color.LTGRAY);
			
			InitializeListValue(items);
			InitializeControl(context);
			m_currentIndex = 0;
		}
		
		private List<String> m_listValue;
		/**
		 * Index 0 is the empty choice, so item k ends up at index k+1.
		 */
		private void InitializeListValue(String[] items){
			m_listValue = new LinkedList<String>();
			m_listValue.add("");
			for(int i=0; i<items.length; i++){
				m_listValue.add(items[i]);
			}
		}
		public List<PresetTextViewEx> Get_list_ItemTextView(){
			return m_listPresetTextView;
		}

		/**
		 * Selects the first entry whose text equals value exactly. An unknown value leaves the
		 * selection unchanged.
		 */
		public void SetCurrentValue(String value){
			int nIndex = -1;
			for(int i=0; i<m_listPresetTextView.size(); i++){
				PresetTextViewEx ptv = m_listPresetTextView.get(i);
				if(ptv.getText().toString().equals(value)){
					nIndex = i;
					break;
				}
			}
			if(nIndex==-1){
				return;
			}
			SetCurrentSelection(nIndex);
		}
		
		/**
		 * Turns the old selection white and the new one yellow, and stores the new index in
		 * between.
		 */
		public void SetCurrentSelection(int idx){
			try{
				if(m_listPresetTextView.size()<idx){
					throw new Exception("m_listPresetTextView.size() < idx");
				}
				
				m_listPresetTextView.get(m_currentIndex).setBackgroundColor(Color.WHITE);
				m_currentIndex = idx;
				m_listPresetTextView.get(idx).setBackgroundColor(Color.YELLOW);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}	
		public int getItemCount(){
			if(m_listPresetTextView==null){
				return 0;
			}
			return m_listPresetTextView.size();
		}
		private int m_currentIndex;
		
		protected int m_textSize_item;
		
		protected List<PresetTextViewEx> m_listPresetTextView;
		/**
		 * For example, 7 entries with 3 per column give columns of 3, 3 and 1. A new column starts
		 * whenever the index is a multiple of the limit.
		 */
		private void InitializeControl(Context context){
			
			m_listPresetTextView = new LinkedList<PresetTextViewEx>();
			
			for(int i=0; i<m_listValue.size(); i++){
				PresetTextViewEx tv = CreateItemTextView(m_listValue.get(i));
				m_listPresetTextView.add(tv);
			}
			
			// items are arranged in vertical columns of at most m_max_item_count_per_column
			LinearLayout column = null;
			for(int i=0; i<m_listPresetTextView.size(); i++){
				// Column 0 is created at i 0, so column is never null when the first entry is
				// added.
				if(i % m_max_item_count_per_column == 0){
					column = new LinearLayout(context);
					column.setOrientation(VERTICAL);
					column.setPadding(1, 1, 1, 1);
					column.setBackgroundColor(Color.GRAY);
					addView(column);
				}
				column.addView(m_listPresetTextView.get(i));
			}
		}

		
		

		protected PresetTextViewEx CreateItemTextView(String text) {
			PresetTextViewEx value = new PresetTextViewEx(m_context);
			Init_prop__new_PresetTextView(value, text);
			return value;
		}

		protected void Init_prop__new_PresetTextView(PresetTextViewEx tv, String text){
			if(tv==null){
				return;
			}
			tv.setText(text);
			tv.setBackgroundColor(Color.WHITE);
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(m_textSize_item);
			tv.setGravity(Gravity.CENTER);
		}			
		
		
		
		
		protected Context m_context;

		private final int DEFAULT_ITEM_TEXT_SIZE = 23		;
		
		
		private int m_max_item_count_per_column;
	}

	/**
	 * Same list model and selection handling as VitalListBoxEx_base, but every entry is stacked in
	 * a single vertical column with no per-column limit.
	 */
	public static class VitalListBoxEx_base_backup
	extends LinearLayout
	{			
		public VitalListBoxEx_base_backup(Context context, String[] items) {
			super(context);
			m_context = context;
			m_textSize_item = UI_Global.AdjustByDensityAndResol(DEFAULT_ITEM_TEXT_SIZE, m_context);
			this.setOrientation(VERTICAL);
			InitializeListValue(items);
			InitializeControl(context);
			m_currentIndex = 0;
		}
		
		private List<String> m_listValue;
		private void InitializeListValue(String[] items){
			m_listValue = new LinkedList<String>();
			m_listValue.add("");
			for(int i=0; i<items.length; i++){
				m_listValue.add(items[i]);
			}
		}
		public List<PresetTextViewEx> Get_list_ItemTextView(){
			return m_listPresetTextView;
		}

		public void SetCurrentValue(String value){
			int nIndex = -1;
			for(int i=0; i<m_listPresetTextView.size(); i++){
				PresetTextViewEx ptv = m_listPresetTextView.get(i);
				if(ptv.getText().toString().equals(value)){
					nIndex = i;
					break;
				}
			}
			if(nIndex==-1){
				return;
			}
			SetCurrentSelection(nIndex);
		}
		
		public void SetCurrentSelection(int idx){
			try{
				if(m_listPresetTextView.size()<idx){
					throw new Exception("m_listPresetTextView.size() < idx");
				}
				
				m_listPresetTextView.get(m_currentIndex).setBackgroundColor(Color.WHITE);
				m_currentIndex = idx;
				m_listPresetTextView.get(idx).setBackgroundColor(Color.YELLOW);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}	
		public int getItemCount(){
			if(m_listPresetTextView==null){
				return 0;
			}
			return m_listPresetTextView.size();
		}
		private int m_currentIndex;
		
		protected int m_textSize_item;
		
		protected List<PresetTextViewEx> m_listPresetTextView;
		private void InitializeControl(Context context){
			
			m_listPresetTextView = new LinkedList<PresetTextViewEx>();
			
			for(int i=0; i<m_listValue.size(); i++){
				PresetTextViewEx tv = CreateItemTextView(m_listValue.get(i));
				addView(tv);
				m_listPresetTextView.add(tv);
			}
		}

		
		

		protected PresetTextViewEx CreateItemTextView(String text) {
			PresetTextViewEx value = new PresetTextViewEx(m_context);
			Init_prop__new_PresetTextView(value, text);
			return value;
		}

		protected void Init_prop__new_PresetTextView(PresetTextViewEx tv, String text){
			if(tv==null){
				return;
			}
			tv.setText(text);
			tv.setBackgroundColor(Color.WHITE);
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(m_textSize_item);
			tv.setGravity(Gravity.CENTER);
		}			
		
		
		
		
		protected Context m_context;

		private final int DEFAULT_ITEM_TEXT_SIZE = 23		;
		
		

	}
	
	
	/**
	 * A clickable preset entry with fixed pixel padding, not a scroll container.
	 */
	public static class PresetTextViewEx
	extends TextView
	{
		public PresetTextViewEx(Context context) {
			super(context);
			setBackgroundColor(Color.WHITE);
			// The padding is in raw pixels, not adjusted for density.
			setPadding(15, 5, 15, 5);
			setClickable(true);
			setScrollContainer(false);
		}

	}		
	
	
	
	/**
	 * A ListView that can scroll to a value's row when its adapter is a VitalListViewAdapter. It
	 * also keeps a ListBoxItem link for callers.
	 */
	public static class VitalListView extends ListView 
	{
		
		public VitalListView(Context context) {
			super(context);
			m_context = context;
		}
		
		private Context m_context;
		
		public ListBoxTextView GetNewListBoxTextView(){
			return new ListBoxTextView(m_context);
		}
		
		public static class ListBoxTextView 
		extends TextView
		{
			public ListBoxTextView(Context context) {
				super(context);
				// A fixed size of 50 set in sp through setTextSize, with no density adjustment.
				m_textSize_listBox = DEFAULT_LISTBOX_TEXT_SIZE;
				m_bFocused = false;
					
				this.setBackgroundColor(Color.WHITE);
				setTextColor(Color.BLACK);        
				setTextSize(m_textSize_listBox);
                this.setClickable(true);
			}
			
			private int m_textSize_listBox;
			protected boolean m_bFocused;
			

			private final int DEFAULT_LISTBOX_TEXT_SIZE = 50	;
			
		}



		/**
		 * Converts the number to text with ConvertDoubleToString, then uses the string path.
		 */
		public void SetCurrentValue(double value){
			SetCurrentValue(UI_Global.Utilities.ConvertDoubleToString(value));
		}
		/**
		 * With any other adapter, or none, the selection is left unchanged.
		 */
		public void SetCurrentValue(String value){
			ListAdapter adapter = getAdapter();
			if(adapter instanceof VitalListViewAdapter){
				VitalListViewAdapter adapter_vital = (VitalListViewAdapter)adapter;
				int position = CalPosition(adapter_vital.GetMinStr(), adapter_vital.GetMaxStr(), adapter_vital.GetIntervalStr(), value);
				setSelection(position);
			}
		}
		public void SetListBoxItem(ListBoxItem listboxItem){
			m_listBoxItem = listboxItem;
		}
		public ListBoxItem GetListBoxItem(){
			return m_listBoxItem;
		}
		protected ListBoxItem m_listBoxItem;
		/**
		 * position = (value - min) / interval, truncated toward zero. Math.max of a number and its
		 * floor is the number itself. For example, min 0, interval 0.5 and value 2.5 give 5. A
		 * value below the minimum gives a negative position.
		 */
		private int CalPosition(String minStr, String maxStr, String intervalStr, String valueStr){
			int position = 0;
			double d_max, d_interval, d_value, d_min;
			d_min = UI_Global.TryParseStringToDouble(minStr);
			d_max = UI_Global.TryParseStringToDouble(maxStr);
			d_interval = UI_Global.TryParseStringToDouble(intervalStr);
			d_value = UI_Global.TryParseStringToDouble(valueStr);
			position = (int)Math.max( (d_value - d_min)/d_interval, Math.floor( (d_value - d_min) / d_interval ));
			return position;
		}


		
		
		/**
		 * Builds the list of item strings once, in a constructor. Each getView wraps one string in
		 * a fresh row.
		 */
		protected class VitalListViewAdapter extends BaseAdapter {
			
			private Context 						m_Context					;
			private List<VitalListViewItem> 		m_itemList					;
			
			public String GetMinStr() {
				return m_minStr;
			}
			public String GetMaxStr() {
				return m_maxStr;
			}
			public String GetIntervalStr() {
				return m_intervalStr;
			}
			private String m_minStr;
			private String m_maxStr;
			private String m_intervalStr;

			/**
			 * A fractional interval runs on integers scaled by ten to the number of decimal
			 * places, with the maximum excluded. If GetPower gives -1 for 0.5, then min 0.5, max
			 * 2.0 and interval 0.5 become 5, 20 and 5, which yields 5, 10 and 15 tenths. A whole
			 * interval steps in doubles with the maximum included. The scaled interval must be at
			 * least 1, and a whole interval must be positive, for either loop to end.
			 */
			public VitalListViewAdapter(Context context, double min, double max, double interval) {
				m_Context = context;
				m_itemList = new LinkedList<VitalListViewItem>();
				
				// Whole means within 1e-7 of its floor.
				boolean bIntegerInterval = Math.abs(interval - Math.floor(interval)) < 1e-7;
				int nDecimalPlaces = 0;
				// A negative power becomes the count of decimal places. A zero or positive power
				// keeps 0.
				int power = UI_Global.Utilities.GetPower(UI_Global.Utilities.ConvertDoubleToString(interval));
				if(power<0){
					nDecimalPlaces = -power;
				}
				
				if(!bIntegerInterval){
					// work on integers scaled by 10^decimal places to avoid accumulating rounding errors
					double scale = Math.pow(10, nDecimalPlaces);
					// For negative inputs the truncating cast is above the floor, so it wins. For
					// example, -2.5 casts to -2, while its floor is -3.
					int nMin = Math.max((int)(scale * min), (int)Math.floor(min * scale));
					int nMax = Math.max((int)(scale * max), (int)Math.floor(max * scale));
					int nInterval = Math.max((int)(scale * interval), (int)Math.floor(interval * scale));
					m_minStr = UI_Global.Utilities.ConvertDoubleToString(nMin / scale);
					m_maxStr = UI_Global.Utilities.ConvertDoubleToString(nMax / scale);
					m_intervalStr = UI_Global.Utilities.ConvertDoubleToString(nInterval / scale);
					while(nMin < nMax){
						try{
							AddValue(UI_Global.Utilities.ConvertDoubleToString(nMin / scale));
							nMin += nInterval;
						}catch(Exception ex){
							ex.printStackTrace();
							return;
						}
					}
					return;
				}
				
				// Inclusive of max; for example, 0 to 3 by 1 gives "0", "1", "2" and "3". If min
				// is above max the loop never runs and the three range strings stay null.
				for(double d=min; d<=max; d+=interval){
					m_minStr = Integer.toString((int)min);
					m_maxStr = Integer.toString((int)max);
					m_intervalStr = Integer.toString((int)interval);
					AddValue(Integer.toString((int)d));
				}
			}

			/**
			 * Keeps the given strings as the range and lists values from min up to but not
			 * including max. Values step by repeated double addition, so with fractional intervals
			 * rounding can decide whether a value near max is included.
			 */
			public VitalListViewAdapter(Context context, String min, String max, String interval) {
				m_Context = context;
				m_itemList = new LinkedList<VitalListViewItem>();
				
				m_minStr = min;
				m_maxStr = max;
				m_intervalStr = interval;
				
				double dMin = UI_Global.TryParseStringToDouble(min);
				double dMax = UI_Global.TryParseStringToDouble(max);
				double dInterval = UI_Global.TryParseStringToDouble(interval);
				int power = UI_Global.Utilities.GetPower(interval); 
				// Turns the interval's power into a number of decimal places; for example, -2
				// gives 2 and any positive power gives 0.
				power = power>0?0:-power;
				
				// With no decimals the value is printed as a long. Otherwise it uses a fixed-point
				// format, for example "%1$.2f". String.format uses the default locale, which
				// decides the decimal separator.
				String sFormat = power==0?"%1$d":"%1$."+Integer.toString(power)+"f";
				
				
				try{
					for(double d=dMin; d<dMax; d+=dInterval){
						String sItem = (power==0) ? String.format(sFormat, (long)d) : String.format(sFormat, d);
						AddValue(sItem);
					}						
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}

					
			@Override
			public int getCount() {
				return m_itemList.size();
			}

			/**
			 * Returns the position itself. Row text reaches the list through getView.
			 */
			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			
			private class VitalListViewItem {
				public VitalListViewItem(String value) { 
					m_valueDouble = UI_Global.TryParseStringToDouble(value);
                	m_valueStr = value;
				}

				double m_valueDouble;
				String m_valueStr;}

			
			
			private class ListBoxContent extends LinearLayout {
				private ListBoxTextView m_valueTextView;
				public ListBoxContent(Context context, String value) {
                    super(context);
                    this.setOrientation(LinearLayout.VERTICAL);
                    this.setBackgroundColor(Color.WHITE);
                    
                    m_valueTextView = GetNewListBoxTextView();
                    m_valueTextView.setText(value);
            		addView(m_valueTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			   }
			}
			

			/**
			 * A new row view is built on every call. The recycled view passed in is ignored.
			 */
			@Override
			public View getView(int data, View in, ViewGroup parent) {
				return new ListBoxContent(m_Context, m_itemList.get(data).m_valueStr);
			}
			
			/**
			 * Only tells the list to refresh. No item state changes.
			 */
			public void toggle(int position)
			{
				
				notifyDataSetChanged();
				
			}
			/**
			 * The list is notified after each addition, once per value during construction.
			 */
			public void AddValue(String Value){
				m_itemList.add(new VitalListViewItem(Value));
				notifyDataSetChanged();
			}

			/**
			 * Empties the list without notifying, so a list already on screen is not told until
			 * the next notify.
			 */
			public void ClearView(){
				m_itemList.clear();
			}

		}
	
	}
	
	
	
	/**
	 * A marker type. The flow layout gives it a row of its own, and SetZoomFactor rescales its
	 * text.
	 */
	public static class TitleTextView
	extends TextView
	{
		public TitleTextView(Context context) {
			super(context);
		}
		
	}

	
	
	/**
	 * A vertical name label above an EditText. It sizes itself from the text size: the total is
	 * 6.67 times the text size and the edit area 5.34 times. For example, 30 gives 200 in total,
	 * 160 for the edit area and 40 for the name.
	 */
	public static class EditTextItem
	extends LinearLayout
	implements VitalItem
	{
		public EditTextItem(Context context, int height, String initialValue, int textSize, int itemIndex, boolean bSingleLine) {
			super(context);
			m_context = context;
			// Both widths start at the full display width and are reused by Init.
			m_nameWidth = UI_Global.GetDisplay(m_context).getWidth();
			Init(context, height, initialValue, textSize, itemIndex, bSingleLine);
		}
		public EditTextItem(Context context, String initialValue, int textSize, int itemIndex, boolean bSingleLine) {
			super(context);
			m_context = context;
			m_nameWidth = UI_Global.GetDisplay(m_context).getWidth();
			int height = UI_Global.AdjustByDensityAndResol(DEFAULT_EDIT_TEXT_HEIGHT, m_context);
			Init(context, height, initialValue, textSize, itemIndex, bSingleLine);
		}
		private void Init(Context context, int height, String initialValue, int textSize, int itemIndex, boolean bSingleLine){
			m_textSize = textSize;
			m_nameHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_NAME_HEIGHT, m_context);

			m_editTextWidth = m_nameWidth	;
			m_editTextHeight = height	;
			
			m_initialValue = initialValue;
			m_itemIndex = itemIndex;
			
			this.setOrientation(VERTICAL);
			this.setClickable(true);
			InitializeControl(context, bSingleLine);
		}
		
		private void InitializeControl(Context context, boolean bSingleLine){
			m_nameTextView = new TextView(context);
			m_editText = new EditText(context);
			
			addView(m_nameTextView, new LinearLayout.LayoutParams(m_nameWidth, m_nameHeight));
			m_nameTextView.setBackgroundColor(Color.WHITE);
			m_nameTextView.setTextColor(Color.BLACK);
			m_nameTextView.setTextSize(m_textSize);
			
			addView(m_editText, new LinearLayout.LayoutParams(m_editTextWidth, m_editTextHeight));
			m_editText.setTextSize(m_textSize);
            m_editText.setText(m_initialValue);
            // Keeps the field in place, instead of opening the full-screen editor the keyboard may
            // use in landscape.
            m_editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            m_editText.setSingleLine(bSingleLine);
		}
		

		public void SetFontSize(int textSize){
			m_textSize = textSize;
			if(m_nameTextView!=null){
				m_nameTextView.setTextSize(textSize);
			}
			if(m_editText!=null){
				m_editText.setTextSize(textSize);
				m_editText.requestLayout();
			}
		}
		

		
		
		/**
		 * Ignores the specs. Width is the parent's measured width, or the display width when that
		 * is 0 or less.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

			// Truncated; for example, a text size of 20 gives 133.
			int height = (int)(m_textSize * 6.67f);
			
			int width = 0;
			try{
				width = ((View)getParent()).getMeasuredWidth();
			}catch(java.lang.Exception e){
			}
			
			if(width<=0){
				width = UI_Global.GetDisplay(m_context).getWidth();
			}
			setMeasuredDimension(width, height);
		}
		
		
		/**
		 * Recomputes the split from the text size. The local names shadow the fields, so the
		 * stored heights keep their initial values.
		 */
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = 0;
			try{
				width = ((View)getParent()).getMeasuredWidth();
			}catch(java.lang.Exception e){
			}
			if(width<=0){
				width = UI_Global.GetDisplay(m_context).getWidth();
			}

			int totalHeight = (int)(m_textSize * 6.67f);
			// The name gets whatever the edit area leaves of the total; for example, 200 minus 160
			// leaves 40.
			int m_editTextHeight = (int)(m_textSize * 5.34f);
			int m_nameHeight = totalHeight - m_editTextHeight;
			m_nameTextView.layout(0, 0, 0+width, 0+m_nameHeight);
			
			m_editText.layout(0, 0+m_nameHeight, 0+width, 0+m_nameHeight + m_editTextHeight);
		}
		
		
		
		/**
		 * Resets the cached widths to the display width when asked, then writes them into both
		 * children's layout params. onLayout places the children by its own sizes regardless.
		 */
		public void OrganizeNameAndCheckBox(boolean bRefresh){
			
			if(bRefresh){m_bInitLayoutSize = false;}
			
			if(!m_bInitLayoutSize){
				InitLayoutSize();
				m_bInitLayoutSize = true;
			}
			
			OrganizeNameLayout();
			OrganizeEditTextLayout();
		}
		
		private void OrganizeNameLayout(){
			if(null==m_nameTextView){
				DrsLog.i("VitalInputPanel", "In EditTextItem.OrganizeNameLayout(), m_nameTextView is null");
				return;
			}
			int nWidth = GetNameWidth();
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)m_nameTextView.getLayoutParams();
			lp.width = nWidth;
			m_nameTextView.setLayoutParams(lp);
		}
		
		private void OrganizeEditTextLayout(){
			if(null==m_editText){
				DrsLog.i("VitalInputPanel", "In EditTextItem.OrganizeEditTextLayout(), m_editText is null");
				return;
			}
			int nWidth = GetEditTextWidth();
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)m_editText.getLayoutParams();
			lp.width = nWidth;
			m_editText.setLayoutParams(lp);
		}
		
		
		private boolean m_bInitLayoutSize = false;
		/**
		 * Both widths become the current display width.
		 */
		private void InitLayoutSize(){
			Display display = UI_Global.GetDisplay(m_context);
			int nWidth = display.getWidth();
			
			m_editTextWidth = m_nameWidth = nWidth;
		}

		private int GetNameWidth(){
			if(!m_bInitLayoutSize){
				InitLayoutSize();
				m_bInitLayoutSize = true;
			}
			return m_nameWidth;
		}
		private int GetNameHeight(){
			return m_nameHeight;
		}
		private int GetEditTextWidth(){
			if(!m_bInitLayoutSize){
				InitLayoutSize();
				m_bInitLayoutSize = true;
			}
			return m_editTextWidth;
		}
		private int GetEditTextHeight(){
			return m_editTextHeight;
		}
		

		private TextView m_nameTextView;
		private EditText m_editText;
		private int m_textSize;
		private int m_editTextHeight;
		private int m_nameHeight;
		
		private int m_nameWidth;
		private int m_editTextWidth;
		

		private String m_initialValue;
		
		/**
		 * Compares the text with the initial string. The initial value must not be null, since
		 * equals is called on it.
		 */
		public boolean GetIsModified(){
			String currentValue = GetDisplayText();
			return !m_initialValue.equals(currentValue);
		}
		
		
		public void SetDisplayText(String text){
			if(m_editText!=null){
				m_editText.setText(text);
			}
		}
		public String GetDisplayText(){
			return m_editText.getText().toString();
		}
		public int GetItemIndex(){
			return m_itemIndex;
		}
		
		public void SetItemIndex(int nValue){
			m_itemIndex = nValue;
		}
		
		private int m_itemIndex;

		/**
		 * Stored as a SPANNABLE buffer, so spans can be added to the name later.
		 */
		public void SetName(String sName){
			m_nameTextView.setText(sName, TextView.BufferType.SPANNABLE);
		}
		
		
		private Context m_context;
		private final int DEFAULT_NAME_HEIGHT = 40	;
		private final int DEFAULT_EDIT_TEXT_HEIGHT = 160	;
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return super.onTouchEvent(event);
		}
		
	}

	
	/**
	 * A name label next to a check box, laid out horizontally. It claims half the parent width
	 * divided by the items per row. At a text size of 30 its computed sizes, 55 by 65 for the box
	 * and 80 for the height, match the unadjusted defaults.
	 */
	public static class CheckBoxItem
	extends LinearLayout
	implements VitalItem
	{
		public CheckBoxItem(Context context, boolean isChecked, int textSize, int itemIndex) {
			super(context);
			
			m_context = context;
			m_nameWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_NAME_WIDTH, m_context);
			m_nameHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_NAME_HEIGHT, m_context);
			m_checkBoxWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_CHECKBOX_WIDTH, m_context);
			m_checkboxHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_CHECKBOX_HEIGHT, m_context);
			m_textSize = textSize;
			
			m_initialValue = isChecked;
			m_itemIndex = itemIndex;
			
			this.setOrientation(HORIZONTAL);
			this.setClickable(true);
	        this.setFocusableInTouchMode(true);
			InitializeControl(m_context);
		}

		
		private void InitializeControl(Context context){
			m_nameTextView = new TextView(context);
			m_checkBox = new VitalCheckBox(context);
			
			int width = GetNameWidth();
			int height = GetNameHeight();
			int width_cb = GetCheckBoxWidth();
			int height_cb = GetCheckBoxHeight();

			addView(m_nameTextView, new LinearLayout.LayoutParams(width, height));
			m_nameTextView.setBackgroundColor(Color.WHITE);
			m_nameTextView.setTextColor(Color.BLACK);
			m_nameTextView.setTextSize(m_textSize);
			
			addView(m_checkBox, new LinearLayout.LayoutParams(width_cb, height_cb));
			m_checkBox.setBackgroundColor(Color.BLUE);
			m_checkBox.SetChecked(m_initialValue);
		}

		
		public void SetFontSize(int textSize){
			m_textSize = textSize;
			if(m_nameTextView!=null){
				m_nameTextView.setTextSize(textSize);
				m_nameTextView.requestLayout();
			}
		}
		
		
		
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = 0;
			try{
				width = ((View)getParent()).getMeasuredWidth();
			}catch(java.lang.Exception e){
			}
			if(width<=0){
				width = UI_Global.GetDisplay(m_context).getWidth();
			}
			// For example, if this returns 2 for a width of 1200, the item is 1200 / 2 / 2 = 300
			// wide.
			int nItemsPerRow = VitalInputPanel.GetNumberOfItemsInOneRow(m_context, width, m_textSize);
			// Integer division truncates at each step.
			width = width / 2 / nItemsPerRow;
			
			int height = (int)(m_textSize * 2.67f);
			
			setMeasuredDimension(width, height);
		}
		
		
		/**
		 * Sizes the box from the text size, 1.84 times wide by 2.17 times tall, and gives the name
		 * the rest of the width minus 2. For example, text size 30 and width 300 give a box of 55
		 * by 65 and a name width of 243.
		 */
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = 0;
			try{
				width = ((View)getParent()).getMeasuredWidth();
			}catch(java.lang.Exception e){
			}
			if(width<=0){
				width = UI_Global.GetDisplay(m_context).getWidth();
			}
			int nItemsPerRow = VitalInputPanel.GetNumberOfItemsInOneRow(m_context, width, m_textSize);
			width = width / 2 / nItemsPerRow;
			

			int height = (int)(m_textSize * 2.67f);
			// Truncated from the float product.
			int height_cb = (int)(m_textSize * 2.17f);
			int width_cb = (int)(m_textSize * 1.84f);
			
			// If the item width is smaller than the box width plus 2, the name width goes
			// negative.
			int width_name = width - width_cb - 2;
			ViewGroup.LayoutParams lp = m_nameTextView.getLayoutParams();
			lp.width = width_name;
			lp.height = height; 
			m_nameTextView.setLayoutParams(lp);
			
			m_nameTextView.layout(0, 0, 0+width_name, 0+height);
			m_checkBox.layout(0+width_name, 0, 0+width_name + width_cb, 0+height_cb);
			
		}
		
		
		/**
		 * Recomputes the name width from the display when refreshed or not yet done, then stores
		 * it in the name's layout params.
		 */
		public void OrganizeNameAndCheckBox(boolean bRefresh){
			
			if(bRefresh){m_bInitLayoutSize = false;}
			
			if(!m_bInitLayoutSize){
				InitLayoutSize();
				m_bInitLayoutSize = true;
			}
			
			OrganizeNameLayout();
		}
		
		
		private void OrganizeNameLayout(){
			if(null==m_nameTextView){
				DrsLog.i("VitalInputPanel", "In VitalInputPanel.OrganizeNameLayout(), m_nameTextView is null");
				return;
			}
			int nWidth = GetNameWidth();
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)m_nameTextView.getLayoutParams();
			lp.width = nWidth;
			m_nameTextView.setLayoutParams(lp);
		}
		
		
		private boolean m_bInitLayoutSize = false;
		/**
		 * Name width is half the display width minus the box width and an adjusted 15. nHeight is
		 * read but not used.
		 */
		private void InitLayoutSize(){
			Display display = UI_Global.GetDisplay(m_context);
			int nWidth = display.getWidth();
			int nHeight = display.getHeight();
			
			int calibration = UI_Global.AdjustByDensityAndResol(15, m_context);
			m_nameWidth = nWidth / 2 - m_checkBoxWidth - calibration;
		}
		
		
		private int GetNameWidth(){
			if(!m_bInitLayoutSize){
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
		

		private TextView m_nameTextView;
		private int m_nameWidth;
		private int m_nameHeight;
		private int m_checkBoxWidth;
		private int m_checkboxHeight;
		private VitalCheckBox m_checkBox;
		private int m_textSize;
		
		
		/**
		 * True when the box state differs from the one passed at construction.
		 */
		public boolean GetIsModified(){
			boolean currentValue = GetChecked();
			return (m_initialValue != currentValue);
		}
		
		public boolean GetChecked(){
			return m_checkBox.GetChecked();
		}
		
		public void SetChecked(boolean value){
			if(m_checkBox!=null){
				m_checkBox.SetChecked(value);
			}
		}
		
		private boolean m_initialValue;
		
		public int GetItemIndex(){
			return m_itemIndex;
		}
		
		public void SetItemIndex(int nValue){
			m_itemIndex = nValue;
		}
		
		private int m_itemIndex;

		public void SetName(String sName){
			m_nameTextView.setText(sName);
		}
		
		
		private class VitalCheckBox extends CustomControl.SD_CheckBox
		{
			public VitalCheckBox(Context context) {
				super(context);
			}
			
		}
		


		private Context m_context;
		private final int DEFAULT_NAME_WIDTH = 90	;
		private final int DEFAULT_NAME_HEIGHT = 80	;
		private final int DEFAULT_CHECKBOX_WIDTH = 55	;
		private final int DEFAULT_CHECKBOX_HEIGHT = 65	;



		/**
		 * Which side of a pair this check box takes. The outer view sets it and reads the previous
		 * item's value to place the next check box.
		 */
		public boolean m_bLeft = true;
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return super.onTouchEvent(event);
		}
		
	}
	
	

	/**
	 * A single radio button filling the item, tied to a VitalRadioGroup. Selecting it unchecks the
	 * other buttons in the same group.
	 */
	public static class RadioButtonItem
	extends LinearLayout
	implements VitalItem
	{
		private boolean m_bInitLayoutSize = false;
		/**
		 * The outer view's GetNewItemTopLeft reads this when pairing radio items. Nothing in this
		 * class changes it.
		 */
		public boolean m_bLeft = true;
		/**
		 * radioGroup must not be null, because the button registers itself with it during
		 * construction.
		 */
		public RadioButtonItem(Context context, VitalRadioGroup radioGroup, boolean selected, int itemIndex, int textSize) {
			super(context);
			
			m_context = context;
			m_textSize = textSize;
			m_initialValue = selected;
			m_itemIndex = itemIndex;
			
			this.setOrientation(HORIZONTAL);
			this.setClickable(true);
	        this.setFocusableInTouchMode(true);
			InitializeControl(m_context, radioGroup);
		}


		
		private void InitializeControl(Context context, VitalRadioGroup radioGroup){
			// Creating the button registers it in the group and attaches the listener before the
			// initial selection is applied.
			m_radioButton = new VitalRadioButton(context, radioGroup);
			
			addView(m_radioButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			m_radioButton.setBackgroundColor(Color.WHITE);
			m_radioButton.setTextColor(Color.BLACK);
			m_radioButton.setTextSize(m_textSize);
			m_radioButton.SetSelected(m_initialValue);
		}
		
		

		
		public void SetFontSize(int textSize){
			m_textSize = textSize;
			if(m_radioButton!=null){
				m_radioButton.setTextSize(m_textSize);
			}
		}

		public int GetGroupId(){
			return m_radioButton.GetGroupId();
		}
		
		public boolean GetIsModified(){
			boolean currentValue = GetChecked();
			return (m_initialValue != currentValue);
		}
		
		public boolean GetChecked(){
			return m_radioButton.GetSelected();
		}
		
		public void SetChecked(boolean value){
			if(m_radioButton!=null){
				m_radioButton.SetSelected(value);
			}
		}
		
		
		private boolean m_initialValue;
		
		public int GetItemIndex(){
			return m_itemIndex;
		}
		
		public void SetItemIndex(int nValue){
			m_itemIndex = nValue;
		}
		
		private int m_itemIndex;

		public void SetName(String sName){
			m_radioButton.setText(sName);
		}
		

		private int m_textSize;
		
		
		private class VitalRadioButton extends RadioButton
		{
			/**
			 * Registration happens here, so every button built for a group is in its list for as
			 * long as the group keeps it.
			 */
			public VitalRadioButton(Context context, VitalRadioGroup radioGroup) {
				super(context);
				
				m_group = radioGroup;
				// Adds to the group's list with no duplicate check.
				radioGroup.AddRadioButton(this);
				this.setOnCheckedChangeListener(m_listener);
			}
			
			private VitalRadioGroup m_group;
			public int GetGroupId(){
				return m_group.GetGroupId();
			}


			/**
			 * Checking this button unchecks every other button in its group. The recursion ends
			 * because CompoundButton notifies only when the checked state actually changes.
			 */
			public void SetSelected(boolean value){
				this.setChecked(value);
				if(!value){return;}
				if(m_group==null){return;}
				
				// The list is the group's own list object, so changes to the group are seen here.
				List<VitalRadioButton> list = m_group.GetRadioButtonList();
				int nItemNum= list.size();
				
				for(int i=0; i<nItemNum; i++){
					VitalRadioButton rb = list.get(i);
					if(rb==this)continue;
					rb.setChecked(false);
				}
			}
			
			
			public boolean GetSelected(){
				return this.isChecked();
			}
			
			
			/**
			 * A user tap that checks this button calls SetSelected(true), which clears its peers.
			 * An uncheck only unchecks this button.
			 */
			public CompoundButton.OnCheckedChangeListener m_listener = new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SetSelected(isChecked);
				}
			};
			
		}
		/**
		 * An id plus the list of buttons that belong together.
		 */
		public static class VitalRadioGroup
	    {
			public VitalRadioGroup(int groupId){
				SetGroupId(groupId);
			}
			
			
			public void SetGroupId(int value){
				m_groupId = value;
			}
			public int GetGroupId(){
				return m_groupId;
			}
			
			private int m_groupId;

			public void AddRadioButton(VitalRadioButton vrb){
				m_radioButtonList.add(vrb);
			}
			
			/**
			 * Empties the list without changing any button's checked state.
			 */
			public void Clear(){
				m_radioButtonList.clear();
			}
			
			
			
			public List<VitalRadioButton> GetRadioButtonList(){
				return m_radioButtonList;
			}
			private List<VitalRadioButton> m_radioButtonList = new LinkedList<VitalRadioButton>();
		}
		

		private Context m_context;
		private VitalRadioButton m_radioButton;
		
		private GestureDetector gestureScanner;
		
		private Activity m_parentActivity;
		
	}
	
	
	
	/**
	 * The index accessors shared by the item types in this view.
	 */
	private interface VitalItem
	{
		public int GetItemIndex();
		public void SetItemIndex(int value);
	}
	
	
	
	/**
	 * A numeric result row: name and unit on the left, one digit box per power of ten on the
	 * right. The power range comes from min, max and interval. Setting a value splits it into
	 * digits and, once initialised, writes it to the RL. Reading sums the digits back into a
	 * number.
	 */
	public static class ListBoxItem
	extends RelativeLayout
	implements VitalItem
	{
		
		public ListBoxItem(Context context) {
			super(context);
		}
		public ListBoxItem(Context context, int textSize,
							KensaKekka.Kunit.RL rl,
							int itemIndex, String name, String unit,
							double min, double max, double normal, 
							double interval,
							boolean bInitialEmpty
							) {
			super(context);
			
			Init_base(context, textSize,
					rl,
					itemIndex, name, unit,
					min, max, normal, 
					interval,
					bInitialEmpty
					);
		}
		
		/**
		 * The order matters. Sizes and fields come first because the inner layouts read them. The
		 * digit boxes start out showing the normal value. UpdateLeadingZeros blanks the leading
		 * zeros, and initial-empty blanking follows. m_bInited is set last, so nothing during
		 * construction changes the RL.
		 */
		protected void Init_base(Context context, int textSize,
				KensaKekka.Kunit.RL rl,
				int itemIndex, String name, String unit,
				double min, double max, double normal, 
				double interval,
				boolean bInitialEmpty
				){
			m_context = context;
			m_rl = rl;
			
			m_digitWidth = UI_Global.AdjustByDensityAndResol(DEFAULT_DIGIT_WIDTH, m_context);
			m_widthMargin = UI_Global.AdjustByDensityAndResol(DEFAULT_WIDTH_MARGIN, m_context);
			m_digitHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_DIGIT_HEIGHT, m_context);
			m_heightMargin = UI_Global.AdjustByDensityAndResol(DEFAULT_HEIGHT_MARGIN, m_context);
			m_floatingPointWidth = Math.min(DEFAULT_FLOATING_POINT_WIDTH, UI_Global.AdjustByDensityAndResol(DEFAULT_FLOATING_POINT_WIDTH, m_context));
			m_floatingPointHeight = Math.min(DEFAULT_FLOATING_POINT_HEIGHT, UI_Global.AdjustByDensityAndResol(DEFAULT_FLOATING_POINT_HEIGHT, m_context));
			m_itemHeight = m_digitHeight;
			m_textSize = textSize;
			m_textSize_unit = (int)(textSize * 0.6666667f);
			m_nameTextViewHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_NAME_TEXTVIEW_HEIGHT, m_context);
			m_unitTextViewHeight = UI_Global.AdjustByDensityAndResol(DEFAULT_UNIT_TEXTVIEW_HEIGHT, m_context);
			
			m_itemIndex = itemIndex;
			m_name = name;
			m_min = min;
			m_max = max;
			m_normal = normal;
			m_interval = interval;
			m_unit = unit;
			// The baseline GetIsModified compares against.
			m_initialValue = normal;
			
			// Builds the digit boxes and the name column and sets their initial layout params.
			InitializeControl(context);
			// Its UpdateData call does nothing yet, because m_bInited is still false.
			UpdateLeadingZeros();
			// When the row starts empty, every box is cleared. The RL is left alone because
			// initialisation has not finished.
			Init_and_Set_b_initial_empty(bInitialEmpty);
			m_bInited = true;
		}
		
		

		public void InitializeControl(Context context){
			m_listBoxLayout = new ListBoxLayout(context, m_textSize, m_min, m_max	, m_normal, m_interval, m_unit);
			addView(m_listBoxLayout);
			
			m_nameLayout = new NameLayout(context);
			addView(m_nameLayout);
			m_nameLayout.setOrientation(LinearLayout.VERTICAL);
			
			OrganizeNameLayoutAndListBoxLayout(false);
		}
		
		
		public int Get_kensa_id(){
			if(m_rl==null){
				return 0;
			}
			return m_rl.GetID();
		}
		public int Get_kensa_nc(){
			if(m_rl==null){
				return 0;
			}
			return m_rl.GetNC();
		}
		/**
		 * Does nothing before initialisation or without an RL.
		 */
		public void SetNullData(){
			if(!m_bInited){
				return;
			}
			if(m_rl!=null){
				m_rl.SetNullResult();
			}
		}
		
		/**
		 * Writes the value string to the RL, only after initialisation and only when an RL exists.
		 */
		public void UpdateData(String value){
			if(!m_bInited){
				return;
			}
			if(m_rl!=null){
				m_rl.SetResult(value);
			}
		}

		
		private KensaKekka.Kunit.RL m_rl			;
		private boolean m_bInited = false;
		
		
		
		/**
		 * Unit text is two thirds of the size and digits are twice it; for example, 20 gives 13
		 * and 40.
		 */
		public void SetFontSize(int textSize){
			m_textSize = textSize;
			m_textSize_unit = (int)(textSize * 0.6666667f);
			if(m_nameLayout!=null){
				m_nameLayout.SetFontSize(m_textSize, m_textSize_unit);
			}
			// Truncated to int after doubling.
			int value = (int)(textSize * 2.0);
			if(m_listBoxLayout!=null){
				m_listBoxLayout.SetFontSize(m_textSize, value);
			}
		}
		
		
		/**
		 * Width is the parent's measured width, or the display width, divided by the items per
		 * row. Height is the taller of the name column and the digit row.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int parentWidth = 0;
			
			try{
				parentWidth = ((View)getParent()).getMeasuredWidth();
			}catch(java.lang.Exception e){
			}

			if(parentWidth<=0){
				parentWidth = UI_Global.GetDisplay(m_context).getWidth();
			}
			// The helper that gives the item count per row lives in VitalInputPanel.
			int nItemsPerRow = VitalInputPanel.GetNumberOfItemsInOneRow(m_context, parentWidth, m_textSize);

			int zeroSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int spec = zeroSpec;
		    m_nameLayout.measure(spec, spec);
		    int nameHeight = m_nameLayout.getMeasuredHeight();

			m_listBoxLayout.measure(zeroSpec, zeroSpec);
			
		    // For example, width 1200 with 2 items per row gives 600.
		    setMeasuredDimension(parentWidth / nItemsPerRow, Math.max(nameHeight, m_listBoxLayout.getMeasuredHeight()));

		}

		
		/**
		 * Puts the digit row flush right within this item's share of the width, and gives the name
		 * column whatever remains to its left.
		 */
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int parentWidth = 0;
			try{
				parentWidth = ((View)getParent()).getMeasuredWidth();
			}catch(java.lang.Exception e){
			}
			if(parentWidth<=0){
				parentWidth = UI_Global.GetDisplay(m_context).getWidth();
			}
			
			int nItemsPerRow = VitalInputPanel.GetNumberOfItemsInOneRow(m_context, parentWidth, m_textSize);
			int zeroSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			
			m_listBoxLayout.measure(zeroSpec, zeroSpec);
			int listbox_width = m_listBoxLayout.getMeasuredWidth();
			int listbox_height = m_listBoxLayout.getMeasuredHeight();
			
			m_nameLayout.measure(zeroSpec, zeroSpec);
			int nameHeight = m_nameLayout.getMeasuredHeight();
			// For example, a share of 600 with a digit row of 114 gives a name width of 486, and
			// the digits span 486 to 600.
			int nameWidth = parentWidth / nItemsPerRow - listbox_width;
			
			m_nameLayout.layout(0, 0, 0 + nameWidth, 0 + nameHeight);
			m_listBoxLayout.layout(0 + nameWidth, 0, 0 + nameWidth + listbox_width, 0 + listbox_height);
		}
		
	


		private double GetInitialValue(){
			return m_initialValue;
		}

		/**
		 * A row that started blank and is still blank is not modified. Otherwise the current
		 * digits are compared with the initial value through IsTwoValueEqual.
		 */
		public boolean GetIsModified(){
			// A blank starting row would otherwise read as 0 and could differ from the normal
			// value.
			if(!HaveResult() && m_b_initial_empty){
				return false;
			}
			double currentValue = GetCurrentValue();
			boolean bValueEqual = UI_Global.Utilities.IsTwoValueEqual(currentValue,  m_initialValue);
			return !bValueEqual;
		}
		
		private boolean m_b_initial_empty ;

		private void Init_and_Set_b_initial_empty(boolean b_initial_empty){
			Set_b_initial_empty(b_initial_empty);
			if(b_initial_empty){
				SetNullValue();
			}
		}

		private void Set_b_initial_empty(boolean b_initial_empty){
			m_b_initial_empty = b_initial_empty;
		}
		
		
		public int GetItemIndex(){
			return m_itemIndex;
		}
		
		public void SetItemIndex(int nValue){
			m_itemIndex = nValue;
		}
		
		public String GetName(){
			return m_name;
		}
		
		public double GetMin(){
			return m_min;
		}
		
		public double GetMax(){
			return m_max;
		}
		
		public double GetNormal(){
			return m_normal;
		}
		public double GetInterval(){
			return m_interval;
		}
		
		public String GetUnit(){
			return m_unit;
		}
		
		/**
		 * Ten to the top power plus one. For example, a top power of 2 gives 1000, one above the
		 * largest three-digit value.
		 */
		public double Get_listbox_max(){
			return Math.pow(10, m_listBoxLayout.GetMaxPower()+1);
		}

		
		/**
		 * Clears the RL once initialised, then empties every digit.
		 */
		public void SetNullValue(){
			SetNullData();
			Set_NullValue_impl__update_view();
		}
		/**
		 * Only VitalListControl boxes in the first ListBoxLayout child are emptied. The point view
		 * keeps its text.
		 */
		public void Set_NullValue_impl__update_view(){
			int nCount = getChildCount();
			if(nCount<=0)return;
			ListBoxLayout layout = null;
			for(int i=0; i<nCount; i++){
				View child = getChildAt(i);
				if(child instanceof ListBoxLayout){
					layout = (ListBoxLayout)child;
					break;
				}
			}
			if(layout!=null){
				int nChildNum = layout.getChildCount();
				for(int i=0; i<nChildNum; i++){
					View child = layout.getChildAt(i);
					if(child instanceof VitalListControl){
						VitalListControl listControl = (VitalListControl)child;
						listControl.setText("");
					}
				}
			}
		}
		
		
		/**
		 * True as soon as any digit box shows text.
		 */
		public boolean HaveResult(){
			int nCount = getChildCount();
			if(nCount<=0)return false;
			ListBoxLayout layout = null;
			for(int i=0; i<nCount; i++){
				View child = getChildAt(i);
				if(child instanceof ListBoxLayout){
					layout = (ListBoxLayout)child;
					break;
				}
			}
			if(layout!=null){
				int nChildNum = layout.getChildCount();
				for(int i=0; i<nChildNum; i++){
					View child = layout.getChildAt(i);
					if(child instanceof VitalListControl){
						VitalListControl listControl = (VitalListControl)child;
						String curTextViewValue = listControl.getText().toString();
						if(!curTextViewValue.equals("")){
							return true;
						}
					}
				}
			}
			
			return false;
		}
		
		
		/**
		 * Parses the text to a double through TryParseStringToDouble, then uses the numeric path.
		 */
		public void SetCurrentValue(String value){
			double dValue = UI_Global.TryParseStringToDouble(value);
			SetCurrentValue(dValue);
		}
		public void SetCurrentValue(double value){
			SetCurrentValue_impl(value);
		}
		/**
		 * Stores the value in the RL first, rounded to EPSILON as text, once initialised. Then it
		 * updates the sign view, if any, and finally the digit boxes.
		 */
		private void SetCurrentValue_impl(double value){
			// The rounding keeps tiny float errors out of the text written to the RL.
			UpdateData(UI_Global.Utilities.ConvertDoubleToString(UI_Global.Utilities.roundEpsilon(value,  EPSILON)));
			SetCurrentValue_impl__update_sign(value);
			SetCurrentValue_impl__update_digits(value);
		}
		private void SetCurrentValue_impl__update_sign(double value){
			ListBoxLayout layout = GetListBoxLayout();
			if(layout==null){
				return;
			}
			VitalList_Sign_TextView sign_digit = layout.Get_sign_TextView();
			if(sign_digit==null){
				return;
			}
			sign_digit.Update_sign(value);
		}
		/**
		 * Walks the boxes from the highest power down and keeps leading zeros blank until the
		 * first non-zero digit or the ones place. Example with powers 2 to -1 and value 5.3: the
		 * hundreds and tens stay blank, the ones shows "5" and the tenths "3". A value of 0 shows
		 * only "0" in the ones box.
		 */
		private void SetCurrentValue_impl__update_digits(double value){
			ListBoxLayout layout = GetListBoxLayout();
			if(layout==null){
				return;
			}
			List<VitalListControl> listBox = new ArrayList<VitalListControl>();
			if(!Get_list_VitalListControl(listBox)){
				return;
			}
			
			
			int nCount = listBox.size();
			boolean bAreadyEnterValue = false;		
			// Box i stands for the top power minus i, which is the same order SetListControls
			// created them in.
			for(int i=0; i<nCount; i++){
				View child = listBox.get(i);
				if(child instanceof VitalListControl){
					VitalListControl listControl = (VitalListControl)child;
					// Uses the absolute value, so a negative number shows its magnitude.
					int valOf1Digit = layout.GetDisplayValueOfOneDigit(i, value);
					int n_mod = layout.GetMaxPower() - i;
							// leading zeros above the ones digit stay blank
							if(n_mod > 0){
								// Once a non-zero digit appears above the ones place, every digit
								// after it is shown, zeros included.
								bAreadyEnterValue |= (valOf1Digit > 0 ) ? true : false;
							}
							// The ones digit always counts as entered, so a value of 0 still shows
							// "0".
							if(n_mod == 0){
								bAreadyEnterValue |= true;
							}
						
							// A zero above the first entered digit is shown blank.
							if(bAreadyEnterValue==false && valOf1Digit == 0)
							{
								listControl.setText("");
							}else{

								listControl.setText(Integer.toString(valOf1Digit));
							}
						
				}
			}
		}

		
		/**
		 * Appends boxes in child order to the caller's list. Returns false only when there is no
		 * digit layout.
		 */
		private boolean Get_list_VitalListControl(List<VitalListControl> listBox){
			ListBoxLayout listBoxLayout = GetListBoxLayout();
			if(listBoxLayout==null){
				return false;
			}
			int nChildNum = listBoxLayout.getChildCount();
			for(int i=0; i<nChildNum; i++){
				View child = listBoxLayout.getChildAt(i);
				if(child instanceof VitalListControl){
					listBox.add((VitalListControl)child);
				}
			}
			return true;
		}

		
		private ListBoxLayout GetListBoxLayout(){
			ListBoxLayout value = null;
			int nCount = getChildCount();
			if(nCount>0){
				for(int i=0; i<nCount; i++){
					View child = getChildAt(i);
					if(child instanceof ListBoxLayout){
						value = (ListBoxLayout)child;
						break;
					}
				}
			}
			return value;
		}
		

	
		
		
		/**
		 * Forces each digit box to redraw. Needed because the boxes draw their text themselves.
		 */
		public void InvalidateVitalListControl() {
			ListBoxLayout layout = GetListBoxLayout();
			if(layout==null){
				return;
			}
			int nChildNum = layout.getChildCount();
			for(int i=0; i<nChildNum; i++){
				View child = layout.getChildAt(i);
				if(child instanceof VitalListControl){
					((VitalListControl)child).invalidate();
				}
			}
		}
		
		
		
		/**
		 * Reads the current digits as a number and writes them back. This blanks leading zeros
		 * and, after initialisation, also stores the value in the RL.
		 */
		public void UpdateLeadingZeros(){
			SetCurrentValue(GetCurrentValue());
		}

		public boolean Is_no_value_input(){
			ListBoxLayout listBoxLayout = GetListBoxLayout();
			if(listBoxLayout==null){
				return true;
			}
			int nChildNum = listBoxLayout.getChildCount();
			for(int i=0; i<nChildNum; i++){
				View child = listBoxLayout.getChildAt(i);
				if(child instanceof VitalListControl){
					VitalListControl listControl = (VitalListControl)child;
					String curText = listControl.getText().toString();
					boolean bTextViewEmpty = (curText==null)?true:(curText.equals("")?true:false);
					if(!bTextViewEmpty){
						return false;
					}
				}
			}
			return true;
		}

		/**
		 * Sums each box's digit times ten to its power, counting a blank box as 0. For example,
		 * boxes "", "1", "2", "5" for powers 2, 1, 0 and -1 give 12.5. Returns 0 when there is no
		 * digit layout.
		 */
		public double GetCurrentValue(){
			List<VitalListControl> listBox = new ArrayList<VitalListControl>();
			if(!Get_list_VitalListControl(listBox)){
				return 0;
			}
			
			int nCount = listBox.size();
			double value = 0;
			for(int i=0; i<nCount; i++){
				VitalListControl listControl = listBox.get(i);
				// The power was fixed when the box was created, so the result depends only on each
				// box's own text.
				int nPower = listControl.GetPowOfTen();
				String sValue = (String)(listControl.getText());
				if(sValue.equals("")){
					sValue = "0";
				}
				value += (UI_Global.TryParseStringToInt(sValue) * Math.pow(10, nPower));
			}
			// Is_negative returns false here, so the value keeps its sign from the digits, which
			// is never negative.
			if(Is_negative()){
				value = -Math.abs(value);
			}
			return value;
		}
		
		/**
		 * Values within EPSILON of a whole number come out as an integer string; for example,
		 * 12.99999999999 gives "13". Others go through ConvertDoubleToString.
		 */
		public String GetCurrentValueStr(){
			double dValue = GetCurrentValue();
			String value;
			
			// The floor test runs first, so a value just above a whole number becomes that number.
			if(Math.abs(dValue - Math.floor(dValue)) < EPSILON){
				value = Integer.toString((int)(Math.floor(dValue)));
				return value;
			}
			if(Math.abs(dValue - Math.ceil(dValue)) < EPSILON){
				value = Integer.toString((int)(Math.ceil(dValue)));
				return value;
			}
			value = UI_Global.Utilities.ConvertDoubleToString(dValue);
			return value;
		}
		
		
		
		/**
		 * The distance between neighbouring digit boxes. With the unadjusted defaults that is 54 +
		 * 2 = 56.
		 */
		public int Get2DigitDistance(){
			return m_digitWidth + m_widthMargin;
		}
		
		
		private boolean m_bInitRect = false						;

		

		/**
		 * bRefresh drops the cached rectangles so they are recomputed. Both children's layout
		 * params are then rewritten.
		 */
		public void OrganizeNameLayoutAndListBoxLayout(boolean bRefresh){
			
			if(bRefresh){m_bInitRect = false;}
			
			
			OrganizeNameLayout();
			OrganizeListBoxLayout();
		}
		public void OrganizeNameLayout(){
			if(null==m_nameLayout){
				DrsLog.i("VitalInputPanel", "In VitalInputPanel.OrganizeNameLayout(), m_nameLayout is null");
				return;
			}
			Rect nameLayoutRect = GetNameLayoutRect();
			LayoutParams lp = (LayoutParams)m_nameLayout.getLayoutParams();
			lp.leftMargin = nameLayoutRect.left;
			lp.topMargin = nameLayoutRect.top;
			lp.width = nameLayoutRect.width();
			lp.height = nameLayoutRect.height();
			m_nameLayout.setLayoutParams(lp);
		}
		public void OrganizeListBoxLayout(){
			if(null==m_listBoxLayout){
				DrsLog.i("VitalInputPanel", "In VitalInputPanel.OrganizeListBoxLayout(), m_listBoxLayout is null");
				return;
			}
			Rect listBoxLayoutRect = GetListBoxLayoutRect();
			LayoutParams lp = (LayoutParams)m_listBoxLayout.getLayoutParams();
			lp.leftMargin = listBoxLayoutRect.left;
			lp.topMargin = listBoxLayoutRect.top;
			lp.width = listBoxLayoutRect.width();
			lp.height = listBoxLayoutRect.height();
			m_listBoxLayout.setLayoutParams(lp);
		}
		
		
		
		private Rect m_listBoxLayoutRect		;
		private Rect m_nameLayoutRect			;
		
		/**
		 * The digit width is the digit count times the box step. The name gets the screen width
		 * minus that. For example, a screen of 1080 with 3 digits at 56 gives 168 for the digits
		 * and 912 for the name. Both rectangles are as tall as one digit box.
		 */
		public void InitRect(){
			
			
			// GetNumOfDigits counts digit boxes only, so the point takes no extra width here.
			int listBoxLayoutWidth = m_listBoxLayout.GetNumOfDigits() * Get2DigitDistance();
			// The width comes from the whole screen, not this item's share. onLayout later sets
			// the real placement.
			int nameLayout_width = UI_Global.GetScreenWidth(m_context) - (listBoxLayoutWidth);
			int left = 0;
			int top = 0;
			int right = left + (nameLayout_width);
			int bottom = top + (m_itemHeight);
			m_nameLayoutRect = new Rect(left, top, right, bottom);
			
			left = right;
			right = left + (listBoxLayoutWidth);
			bottom = top + (m_itemHeight);
			m_listBoxLayoutRect = new Rect(left, top, right, bottom);
		}
		

		private Rect GetListBoxLayoutRect(){
			if(!m_bInitRect){
				InitRect();
				m_bInitRect = true;
			}
			return m_listBoxLayoutRect;
		}
		
		
		/**
		 * Copies the digit row's current bounds, relative to this item, into the caller's Rect.
		 * Returns false for a null rect or a missing layout.
		 */
		public boolean Get_rect_ListBoxLayout__02(Rect rect){
			if(rect==null){
				return false;
			}
			if(m_listBoxLayout==null){
				return false;
			}
			
			rect.set(m_listBoxLayout.getLeft(), m_listBoxLayout.getTop(),
					 m_listBoxLayout.getRight(), m_listBoxLayout.getBottom());
			
			return true;
		}
		
		
		public Rect GetNameLayoutRect(){
			if(!m_bInitRect){
				InitRect();
				m_bInitRect = true;
			}
			return m_nameLayoutRect;
		}
		
		
		/**
		 * Subclasses can override this to supply another digit box type. Every box is created
		 * through it.
		 */
		protected VitalListControl GetNewVitalListControl(Context context, int textSize, 
				ListBoxItem listBoxItem, ListBoxLayout listBoxLayout, int itemIndex, int nPowOfTen){
			VitalListControl value = new VitalListControl(context, textSize, listBoxItem, listBoxLayout, itemIndex, nPowOfTen);
			return value;
		}
		
		
		/**
		 * Falls back to 3 before the digit layout exists.
		 */
		public int Get_n_digits_plus_floating_point(){
			if(m_listBoxLayout==null){
				return 3;
			}
			return m_listBoxLayout.Get_n_digits_plus_floating_point();
		}
		
		public int GetNumOfDigits(){
			if(m_listBoxLayout==null){
				return 3;
			}
			return m_listBoxLayout.GetNumOfDigits();
		}
		
		public int GetMinPower(){
			if(m_listBoxLayout==null){
				return 0;
			}
			return m_listBoxLayout.GetMinPower();
		}
		
		public int Get_n_digits_before_floating_point(){
			if(m_listBoxLayout==null){
				return 0;
			}
			return m_listBoxLayout.Get_n_digits_before_floating_point();
		}
		
		public int Get_n_digits_after_floating_point(){
			if(m_listBoxLayout==null){
				return 0;
			}
			return m_listBoxLayout.Get_n_digits_after_floating_point();
		}
		
		
		private boolean Is_negative(){
			return false;
		}
		
		
		
		protected String m_name					;
		protected double m_min						;
		protected double m_max						;
		protected double m_normal					;
		protected double m_interval				;
		protected String m_unit					;
		private int m_itemIndex;
		protected int				m_textSize					;
		protected int				m_textSize_unit				;
		private Context m_context				;
		private double m_initialValue			;
		
		private int DEFAULT_DIGIT_WIDTH = 54;
		protected int m_digitWidth;
		private int DEFAULT_WIDTH_MARGIN = 2	;
		protected int m_widthMargin	;
		private int DEFAULT_DIGIT_HEIGHT = 67	;
		protected int m_digitHeight;
		private int DEFAULT_HEIGHT_MARGIN = 6	;
		protected int m_heightMargin	;
		private int DEFAULT_FLOATING_POINT_WIDTH = 5;
		protected int m_floatingPointWidth	;
		private int DEFAULT_FLOATING_POINT_HEIGHT = 5	;
		protected int m_floatingPointHeight	;
		private int DEFAULT_NAME_TEXTVIEW_HEIGHT = 40		;
		protected int m_nameTextViewHeight;
		private int DEFAULT_UNIT_TEXTVIEW_HEIGHT = 30		;
		protected int m_unitTextViewHeight;

		private int m_itemHeight;
		
		
		
		/**
		 * Added before truncating scaled fractional digits, so float error cannot drop a digit.
		 * For example, 1.15 times 100 is stored just below 115, and adding EPSILON brings it back
		 * to 115.
		 */
		static private final double EPSILON = 1e-7;
		
		protected ListBoxLayout m_listBoxLayout;
		protected NameLayout m_nameLayout				;
		
		
		/**
		 * The name and unit column of a numeric row. It takes the item width minus the digit row
		 * and switches to a taller wrapped name when the name does not fit on one line.
		 */
		protected class NameLayout
		extends LinearLayout
		{
			public NameLayout(Context context){
				super(context);
				
				m_context = context;

				this.setClickable(true);
				this.setFocusableInTouchMode(true);
				
				InitializeControl(context);
			}
			
			
			public void InitializeControl(Context context){
				
				m_nameTextView = new WrapTextView(context);
				addView(m_nameTextView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, m_nameTextViewHeight));
				m_nameTextView.SetContentStr(m_name);
				m_nameTextView.setBackgroundColor(Color.WHITE);
				m_nameTextView.SetTextSize(m_textSize);
				m_nameTextView.SetIndent(false);
				
				
				m_unitTextView = new TextView(context);
				addView(m_unitTextView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, m_unitTextViewHeight));
				m_unitTextView.setText(((m_unit==null||m_unit.equals(""))?"":"("+m_unit+")"), TextView.BufferType.SPANNABLE);
				m_unitTextView.setBackgroundColor(Color.WHITE);
				m_unitTextView.setTextColor(Color.BLACK);
				m_unitTextView.setTextSize(m_textSize_unit);
			}

			
			public void SetFontSize(int textSize, int value_unitTV){
				if(m_nameTextView!=null){m_nameTextView.SetTextSize(textSize);}
				if(m_unitTextView!=null){m_unitTextView.setTextSize(value_unitTV);}
			}
			
			
			
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				try{
					int targetWidth_nameTV = (int)(m_textSize * 1.34f);
					int zeroSpec_widthnameTV = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
					int spec_nameTV = MeasureSpec.makeMeasureSpec(targetWidth_nameTV, MeasureSpec.EXACTLY);
			        m_nameTextView.measure(zeroSpec_widthnameTV, spec_nameTV);
					
					int spec_height_mnameTV = (int)(m_textSize_unit * 1.5f);
					int zeroSpec_unitTV = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
					int nameTV_height = MeasureSpec.makeMeasureSpec(targetWidth_nameTV, MeasureSpec.EXACTLY);
					m_unitTextView.measure(zeroSpec_unitTV, nameTV_height);
		        	// Width is the parent's measured width minus the digit row's measured width.
		        	// Height is 1.34 times the text size plus 1.5 times the unit size; for
		        	// example, 40 + 30 = 70 at sizes 30 and 20.
		        	setMeasuredDimension(((View)getParent()).getMeasuredWidth() - m_listBoxLayout.getMeasuredWidth(), targetWidth_nameTV + spec_height_mnameTV);
				}catch(Exception ex ){
					setMeasuredDimension(0, 0);
					if(UI_Global.m_err39_count<2){
						DrsLog.e("ui_bug", "m_err39");
						UI_Global.m_err39_count++;
					}
				}
			}

			/**
			 * Lays out the name and unit within the space the digit row leaves. When the one-line
			 * name is too wide, it switches to a taller wrapped name with the unit inline and
			 * collapses the unit line.
			 */
			@Override
			protected void onLayout(boolean changed, int l, int t, int r, int b) {
				try{
					int targetHeight_nameTV = (int)(m_textSize * 1.34f);
					m_nameTextView.SetContentStr(m_name);
					int zeroSpec_widthnameTV = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
					int spec_nameTV = MeasureSpec.makeMeasureSpec(targetHeight_nameTV, MeasureSpec.EXACTLY);
			        m_nameTextView.measure(zeroSpec_widthnameTV, spec_nameTV);
			        
			        // The space the digit row leaves in this item. Both widths come from the last
			        // measure pass.
			        int width_parent = ((View)getParent()).getMeasuredWidth() - m_listBoxLayout.getMeasuredWidth();
					int measureWidth_nSingleTextNum = 1 * m_nameTextView.GetTextWidthSingleLine();
					// When the name does not fit, its height grows by 5/3, to about 67 at size 30.
					// The unit is then appended in parentheses, so the separate unit line can
					// collapse.
					if(measureWidth_nSingleTextNum > width_parent){
						targetHeight_nameTV = (int)(m_textSize * 1.34f * 5.0f / 3.0f);
						m_nameTextView.SetContentStr(m_name + ((m_unit==null||m_unit.equals(""))?"":" ("+m_unit+")"));
					}
					
					m_nameTextView.layout(0, 0, 0 + width_parent, 0 + targetHeight_nameTV);

					int spec_height_mnameTV = (int)(m_textSize_unit * 1.5f);
					int m_unitTextView_height;
					if(measureWidth_nSingleTextNum > width_parent){
						m_unitTextView_height = 0;
					}else{
						m_unitTextView_height = spec_height_mnameTV;
					}
					int zeroSpec_unitTV = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
					int nameTV_height = MeasureSpec.makeMeasureSpec(targetHeight_nameTV, MeasureSpec.EXACTLY);
					m_unitTextView.measure(zeroSpec_unitTV, nameTV_height);
					int unitTV_width = m_unitTextView.getMeasuredWidth();
					m_unitTextView.layout(0, 0 + targetHeight_nameTV, 0 + unitTV_width, 0 + targetHeight_nameTV + m_unitTextView_height);
				
				}catch(Exception ex){
					m_nameTextView.layout(0, 0, 0, 0);
					m_unitTextView.layout(0, 0, 0, 0);
					if(UI_Global.m_err40_count < 5){
						DrsLog.e("ui_bug", "m_err40");
						UI_Global.m_err40_count++;
					}
				}
			}
			
			
			
			
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				return super.onTouchEvent(event);
			}
			

			private WrapTextView	m_nameTextView		;
			private TextView	m_unitTextView			;
			private Context 	m_context				;
			
			private GestureDetector gestureScanner;

		}
		
		
		
		
		/**
		 * Holds one VitalListControl per power of ten, from the top power down to the bottom one,
		 * showing the normal value. A point view is added when the bottom power is below 0. The
		 * powers come from log10 of max, min and interval.
		 */
		protected class ListBoxLayout
		extends RelativeLayout 
		{
			public ListBoxLayout(Context context, int textSize,
					double min, double max, double normal, double interval, String unit) {
				super(context);
				
				m_context = context;
				m_textSize = textSize;
				// Digits are twice the base text size until SetFontSize replaces it.
				m_textSize_digit = (int)(textSize * 2.0 );
				m_digitList = new LinkedList<VitalListControl>();
				
				m_min = min;
				m_max = max;
				m_normal = normal;
				m_interval = interval;
				m_unit = unit;
	
                InitializeControl(context);
			}
			
			
			
			/**
			 * The digit boxes must exist before the point view. The point's position is based on
			 * the box step and the digit count.
			 */
			public void InitializeControl(Context context){
				Set_Sign_TextView(context);
				SetListControls(context);
				SetFloatingPointTextView(context);
			}
			
			
			public void SetFontSize(int textSize, int value_digitTV){
				m_textSize = textSize;
				m_textSize_digit = value_digitTV;
				if(m_floatingPointTextView!=null){
					m_floatingPointTextView.setTextSize(textSize);
				}
				if(m_digitList!=null){
					int nDigitNum = m_digitList.size();
					for(int i=0; i<nDigitNum; i++){
						m_digitList.get(i).SetFontSize(m_textSize_digit);
					}
				}
				if(m_sign_TextView!=null){
					m_sign_TextView.Set_text_size_and_update_padding(m_textSize_digit);
				}
			}		
			
			

			/**
			 * Width adds each digit plus one margin. Height is the last digit's height plus a
			 * margin. For example, three digits at size 40 give 36 each, so (36 + 2) × 3 = 114.
			 * The point view is not counted.
			 */
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				int nCount = getChildCount();

				int totalWidth = 0;
				int totalHeight = m_heightMargin;
				int curWidth;
				int curHeight;
				
				for(int i=0; i<nCount; i++){
					View child = getChildAt(i);
					if(child instanceof VitalListControl){
						child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 
								      MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
						curWidth = child.getMeasuredWidth();
						curHeight = child.getMeasuredHeight();
						totalWidth += (curWidth + m_widthMargin);
						totalHeight = curHeight + m_heightMargin;
					}else if(child instanceof VitalList_Sign_TextView){
						child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 
							      	  MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
						curWidth = child.getMeasuredWidth();
						curHeight = child.getMeasuredHeight();
						totalWidth += curWidth;
						totalHeight = curHeight + m_heightMargin;
					}
				}
				setMeasuredDimension(totalWidth, totalHeight);
			}

			/**
			 * Digits go left to right at the top margin, each stepping by width plus margin. The
			 * point goes at its index times the digit step, at a height of 1.74 times the base
			 * text size.
			 */
			@Override
			protected void onLayout(boolean changed, int l, int t, int r, int b) {
				int new_top = m_heightMargin;
				
				int childCount = getChildCount();
				if(childCount==0){
					setMeasuredDimension(0,0);
					return;
				}
		        int[] childHeightArray = new int[childCount];
		        
		        Rect rect_sign = Get_rect_sign__onLayout();

				int curLeft = 0;
				for(int i=0; i<childCount; i++){
					View child = getChildAt(i);
		        	
					if(child instanceof VitalListControl){
			        	VitalListControl digitTextView = (VitalListControl)child;
			        	
			        	digitTextView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 
								      MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		        		int curChildWidth = digitTextView.getMeasuredWidth();
		        		
			        	
			        	int _l = curLeft;
			        	int _t = new_top;
			        	int _r = curLeft+curChildWidth;
			        	int _b = new_top+digitTextView.getMeasuredHeight();
			        	digitTextView.layout(_l, _t, _r, _b);
			        	
			        	curLeft += curChildWidth + m_widthMargin;
			        	
			        }else if(child instanceof VitalListFloatPointTextView){
			        	int index;
			        	index = ((VitalListFloatPointTextView)child).GetIndex();
			        	// This is the left edge of the box right after the ones digit. For
			        	// example, digit size 40, margin 2 and index 3 give 38 × 3 = 114.
			        	int _l = ((int)(m_textSize_digit * 0.9f) + m_widthMargin) * index;
			        			
			        	int _t = (int)(m_textSize * 1.74f);
			        	int _r = _l + m_floatingPointWidth;
			        	int _b = _t + m_floatingPointHeight;
			        	
		        		if(Is_negative()){
		        			int sign_width = rect_sign.width();
		        			_l += sign_width;
		        			_r += sign_width;
		        		}
		        		
			        	child.layout(_l, _t, _r, _b);
			        }
					
					
				}
				return;
			}
			
			
			private void OnLayout__VitalList_Sign_TextView(boolean changed,
					int l, int t, int r, int b, Rect rect_sign) {
				if(rect_sign==null)return;
				
				int position_left = rect_sign.left;
				int position_top = rect_sign.top;
				
				VitalList_Sign_TextView sign_digit = Get_sign_TextView();
				if(sign_digit!=null){
			        sign_digit.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 
							      MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	        		int curChildWidth = sign_digit.getMeasuredWidth();
	        		int curChildHeight = sign_digit.getMeasuredHeight();
	        		
					int _l = position_left;
		        	int _t = position_top; 
					int _r = position_left+curChildWidth;
		        	int _b = position_top+curChildHeight;

		        	rect_sign.set(_l, _t, _r, _b);
		        	sign_digit.layout(_l, _t, _r, _b);
				} 
			}


			private Rect m_rect_sign__onLayout;
			private Rect Get_rect_sign__onLayout() {
				if(m_rect_sign__onLayout==null){
					m_rect_sign__onLayout = new Rect();
				}
				return m_rect_sign__onLayout;
			}
			

			private void Set_Sign_TextView(Context context) {
			}		
			private VitalList_Sign_TextView Get_sign_TextView(){
				return m_sign_TextView;
			}
			private VitalList_Sign_TextView m_sign_TextView;

			
			/**
			 * Adds a point view after the ones digit when the bottom power is negative. Its index
			 * is the ones digit's position plus one. For example, a top power of 2 puts the ones
			 * digit at position 2, so the index is 3 and the left margin is three digit steps.
			 */
			private void SetFloatingPointTextView(Context context){
				if(!HaveFloatingPoint()){
					return;
				}
				int numOfDigits = GetNumOfDigits();
				int powOfTen = GetMaxPower();
				int minPowOfTen = GetMinPower();
				int index = 0;
				// the point is placed right after the ones digit
				while(index < numOfDigits){
					// The position's power counts down from the top power. The ones digit is the
					// one where it reaches 0.
					int curPowOfTen = powOfTen - index;
					// A bottom power of 0 or more means no fractional part, so the point is never
					// placed.
					if(curPowOfTen!=0 || minPowOfTen>=0){
						index++;
						continue;
					}
					
					// The index moves one past the ones digit, so the point sits before the first
					// fractional box.
					index++;
					// Only the stored params use this. onLayout recomputes the x position from the
					// digit size and the index.
					int leftMargin = Get2DigitDistance() * index;
					// Placed an adjusted 15 above the bottom of a digit box, near the text
					// baseline.
					int topMargin = m_digitHeight - UI_Global.AdjustByDensityAndResol(15, m_context);
					m_floatingPointTextView = new VitalListFloatPointTextView(context);
					m_floatingPointTextView.SetIndex(index);
					addView(m_floatingPointTextView);
					LayoutParams lp = (LayoutParams)m_floatingPointTextView.getLayoutParams();
					lp.leftMargin = leftMargin;
					lp.topMargin = topMargin;
					lp.width = m_floatingPointWidth;
					lp.height = m_floatingPointHeight;
					m_floatingPointTextView.setLayoutParams(lp);
					m_floatingPointTextView.setText(".");
					m_floatingPointTextView.setBackgroundColor(Color.BLACK);
					m_floatingPointTextView.setTextColor(Color.BLACK);
					m_floatingPointTextView.setTextSize(m_textSize);
					break;
				}
				
			}
			private VitalListFloatPointTextView m_floatingPointTextView		;
			
			
			
			/**
			 * Multiplies by ten to the places, rounds half up and divides back; for example, 2.346
			 * to two places gives 2.35. Negative places throw IllegalArgumentException.
			 */
			private double round(double value, int places) {
				if (places < 0) throw new IllegalArgumentException();

				long factor = (long) Math.pow(10, places);
				value = value * factor;
				long tmp = Math.round(value);
				return (double) tmp / factor;
			}

			
			/**
			 * Creates one box per power from the top down, each showing its digit of the normal
			 * value, zeros included. Leading zeros are blanked only later, by
			 * ListBoxItem.UpdateLeadingZeros.
			 */
			private void SetListControls(Context context){
				int numOfDigits = GetNumOfDigits();
				int powOfTen = GetMaxPower();

		        int top = m_heightMargin;
		        int left = 0;
		        
		        for (int i = 0; i < numOfDigits; i++) {

		        	// The box for position i stands for the top power minus i. GetCurrentValue
		        	// uses that power to weight its digit.
		        	VitalListControl control = GetNewVitalListControl(context, m_textSize, ListBoxItem.this, this, m_itemIndex, powOfTen - i);
					addView(control);
					LayoutParams lp = (LayoutParams)control.getLayoutParams();
					lp.leftMargin = left;
					lp.topMargin = top;
					lp.width = m_digitWidth;
					lp.height = m_digitHeight;
					control.setLayoutParams(lp);
					m_digitList.add(control);
                    
					// Steps by digit width plus margin.
					left += Get2DigitDistance();
                    
                    // Initially every position shows its digit, so a normal value of 5 with three
                    // digits shows 0, 0 and 5.
                    control.setText(Integer.toString(GetNormalValueOfOneDigit(i)));
		        }	
			}
			
			
			
			/**
			 * The digit count is the top power minus the bottom power plus one. A negative bottom
			 * power means there is a fractional part. For example, min 0, max 200 and interval 0.5
			 * give powers 2 and -1, so four digits with a point.
			 */
			public void Init_Digits() {
				int powOfTen = GetMaxPower();
				int minPowOfTen = GetMinPower();
				// For min 10, max 50 and interval 1 the powers are 1 and 0, giving 2 digits and no
				// point.
				int nDigit = powOfTen - minPowOfTen + 1;
				boolean bFloatingPoint = minPowOfTen<0 ? true : false;
				m_nDigit = nDigit;
				m_bFloatingPoint = bFloatingPoint;
			}
			

			/**
			 * With a positive min, the smaller of the interval's and the min's powers is used; for
			 * example, min 0.05 and interval 1 give -2. A min of 0 or less leaves only the
			 * interval's power.
			 */
			public int GetMinPower(){
				int value = (m_min > 0) 
								? (int)Math.min(Math.floor(Math.log10(m_interval)),Math.floor(Math.log10(m_min))) 
									: (int)Math.floor(Math.log10(m_interval));
				return value;
			}
			/**
			 * The larger of the max's and the interval's powers. A max of 0 gives negative
			 * infinity from log10, so the interval's power wins. A negative max or interval makes
			 * log10 NaN, which Math.max passes on and the int cast turns into 0.
			 */
			private int GetMaxPower(){
				return (int)Math.max(Math.floor(Math.log10(m_max)), Math.floor(Math.log10(m_interval)));
			}
			

			public int GetNumOfDigits(){
				if(!m_bInit){
					Init_Digits();
				}
				return m_nDigit;
			}
			
			public boolean HaveFloatingPoint(){
				if(!m_bInit){
					Init_Digits();
				}
				return m_bFloatingPoint;
			}
			/**
			 * Counts the point as one extra position when there is one.
			 */
			public int Get_n_digits_plus_floating_point(){
				return GetNumOfDigits() + (HaveFloatingPoint()?1:0);
			}
			public int Get_n_digits_before_floating_point(){
				return Get_n_digits_before_floating_point(GetMaxPower());
			}
			public int Get_n_digits_after_floating_point(){
				return Get_n_digits_after_floating_point(GetMinPower());
			}
			/**
			 * Never below 1, because the ones digit always exists. For example, a top power of 2
			 * gives 3.
			 */
			private int Get_n_digits_before_floating_point(int max_p){
				if(max_p <= 0){
					return 1;
				}
				return max_p + 1;
			}
			/**
			 * The count of fractional places; for example, -2 gives 2 and anything 0 or above
			 * gives 0.
			 */
			private int Get_n_digits_after_floating_point(int min_p){
				if(min_p >= 0){
					return 0;
				}
				return Math.abs(min_p);
			}

			
			
			/**
			 * Picks the digit for position nDigit, which stands for the top power minus nDigit,
			 * from the absolute value. Whole-number places use integer division then modulo 10.
			 * Fractional places scale up by ten to the place count, add EPSILON, truncate, then
			 * take modulo 10.
			 */
			public int GetDisplayValueOfOneDigit(int nDigit, double value){
				double Value = Math.abs(value);
				int powOfTen = GetMaxPower();
				int minPowOfTen = GetMinPower();
				int diff = powOfTen - nDigit;
				// For 123.45 with a top power of 2, position 1 gives 123 / 10 = 12, and 12 - 10 =
				// 2. Parts above the top power are dropped, so 1234 shows as 2, 3, 4.
				if(diff>=0){
					return ((int)Value / ((int)Math.pow(10, (double)diff))) - 
							((int)Value / ((int)Math.pow(10, (double)diff)) / 10 ) * 10;
				}else{
					// For 1.15 two places down, scaling gives just under 115. EPSILON lifts it to
					// 115, and 115 - 110 = 5.
					return ((int)(Value * Math.pow(10, Math.abs(diff)) + EPSILON)) - 
							((int)(Value * Math.pow(10, Math.abs(diff)) + EPSILON) / 10 ) * 10;
				}
			}
			
			/**
			 * The digit of the normal value at that position, used for the boxes' first text.
			 */
			public int GetNormalValueOfOneDigit(int nDigit){
				return GetDisplayValueOfOneDigit(nDigit, m_normal);
			}
			
			
			private Context m_context;
			private int m_textSize;
			private int m_textSize_digit;
			private List<VitalListControl> m_digitList;
			private boolean m_bInit = false                 ;
	        private boolean m_bFloatingPoint         ;
	        private int m_nDigit                  ;
			private double m_min;
			private double m_max;
			private double m_normal;
			private double m_interval;
			private String m_unit;

		}
		
	}
}
