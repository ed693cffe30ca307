package com.jalvaza.androidDrs.reimpl_ui_temp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.jalvaza.androidDrs.DrsLog;
import com.jalvaza.androidDrs.I_SD_ACT;
import com.jalvaza.androidDrs.KarteSheet;
import com.jalvaza.androidDrs.Listener_tapup_ShokenList;
import com.jalvaza.androidDrs.SDV_Helper;
import com.jalvaza.androidDrs.SDV_Layout_Helper;
import com.jalvaza.androidDrs.SD_Helper.TempParam;
import com.jalvaza.androidDrs.SD_ShokenView;
import com.jalvaza.androidDrs.Shoken;
import com.jalvaza.androidDrs.TempCombo.TempCombo_shoken_part;
import com.jalvaza.androidDrs.Temp_inf;
import com.jalvaza.androidDrs.Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView;
import com.jalvaza.androidDrs.Temp_inf.I_SDV_Shoken_Part.IShokenPartView;
import com.jalvaza.androidDrs.UI_Global;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_2_helper_view.ED_part_EditText;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_2_obj.Temp_obj__part_and_layout;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_2_obj.Temp_obj__sho_list_dialog;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_2_obj.Temp_obj__user_input_text_dialog;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_2_obj.Temp_parts_layout_info;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_parts_2.CheckBoxView2;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_parts_2.DatePartView2;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_parts_2.EditTextPartView2;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_parts_2.FixedTextPartView2;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_parts_2.NewLinePartView2;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_parts_2.RadioButtonView2;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_parts_2.ShokenCalcPartView2;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_parts_2.ShokenListItem2;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_parts_2.ShokenListPartView2;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_parts_2.ShokenRadioGroup2;
import com.jalvaza.androidDrs.reimpl_ui_temp.SHO_parts_2.UserInputTextView2;

import java.util.LinkedList;
import java.util.List;

/**
 * Second implementation of the shoken view. It keeps SD_ShokenView's frame, geometry and key
 * handling, but its parts are the plain objects of SHO_parts_2: they are laid out and drawn on
 * this view's canvas by SHO_2_obj and SHO_2_helper_000 instead of being child views. The only
 * child view is the ED_part_EditText shown over the edit box being typed into.
 */
public class SD_ShokenView_2 extends SD_ShokenView {
	
	private static final int DEFAULT_FRAME_WIDTH = 2;
	private static final int DEFAULT_ITEM_MARGIN_X = 10;
	private static final int DEFAULT_ITEM_MARGIN_Y_LAST_LINE = 3;
	private static final int DEFAULT_TEXT_SIZE_INPUT_TEXT_DIALOG = 25;
	
	private Listener_tapup_ShokenList.OnShokenListTapUpListener m_onShokenListTapUpListener;
	
	private int m_textSize;
	private int m_frameWidth;
	private int m_currentVitalRadioGroupId = 0;
	
	private TextPaint m_text_paint__for_pos_text;
	private TextPaint m_text_paint_2;
	
	/** First-level parts of the shoken, in data order. */
	private List<IShokenDisplayView> m_list_firstLevelChild = new LinkedList<IShokenDisplayView>();
	
	/** All shown parts in display order, each with its layout. Rebuilt while the flag is set. */
	private Temp_parts_layout_info m_parts_layout_info;
	private boolean m_bRemakeDisplayViewList = false;
	
	private ED_part_EditText m_ed_part_EditText;
	/** The edit part that m_ed_part_EditText was last opened for. */
	private EditTextPartView2 m_ed_part;
	
	private Temp_obj__user_input_text_dialog m_user_input_text_dialog;
	
	
	public SD_ShokenView_2(Context context, Shoken kodShokenData, KarteSheet.KovShoken kovShoken, Shoken.KodShokenKey kodShokenKey, String shokenName, int textSizeDp){
		super(context, kodShokenData, kovShoken, kodShokenKey, shokenName, textSizeDp);
		
		m_textSize = textSizeDp;
		m_frameWidth = Make_frame_width();
		
		m_text_paint__for_pos_text = Make_text_paint();
		m_text_paint_2 = Make_text_paint();
	}
	
	/**
	 * Builds the view for the shoken and adds one display part per XmlControl, in list order, as
	 * SDV_Helper.Make_sd_shoken_view does for the factory's view. The view is not attached to a
	 * parent here.
	 */
	public static SD_ShokenView_2 Make_sd_shoken_view_2(Context ui_context, Shoken shoken, KarteSheet.KovShoken kov_shoken, int textSize, Listener_tapup_ShokenList.OnShokenListTapUpListener tapup_listener){
		final String shoken_name = shoken.GetShokenName();
		Shoken.KodShokenKey shokenKey = shoken.GetKodShokenKey();
		
		final SD_ShokenView_2 shokenView = new SD_ShokenView_2(ui_context, shoken, kov_shoken, shokenKey, shoken_name, textSize);
		
		shokenView.SetMinHeightFollowNbHeight(true);
		shokenView.SetOnShokenListTapUpListener(tapup_listener);
		
		List<Shoken.XmlControl> list_shokenPartData = shoken.Get_list_shokenPartData();
		int length_list_shokenPartData = list_shokenPartData.size();
		for(int i = 0; i < length_list_shokenPartData; ++i){
			Shoken.XmlControl xmlControl = list_shokenPartData.get(i);
			
			SDV_Helper.G_AddShokenDisplayItem(shokenView, xmlControl, shoken_name, shokenKey);
		}
		
		return shokenView;
	}
	
	/**
	 * Same rule as SD_ShokenView: at most 2 px after density scaling, never thinner than the pen.
	 */
	private int Make_frame_width(){
		KarteSheet.KovShoken kovShoken = Get_kovShoken();
		int pen_width = (kovShoken == null) ? 1 : kovShoken.GetPenWidth();
		
		return Math.max(
				Math.min(DEFAULT_FRAME_WIDTH, UI_Global.AdjustByDensityAndResol(DEFAULT_FRAME_WIDTH, getContext())),
				pen_width);
	}
	
	private TextPaint Make_text_paint(){
		TextPaint text_paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		text_paint.setColor(Color.BLACK);
		text_paint.setTextSize(Get_text_size_px());
		return text_paint;
	}
	
	/**
	 * The text size is given in sp, as for the TextViews of SD_ShokenView; the canvas needs pixels.
	 */
	private int Get_text_size_px(){
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, m_textSize, getResources().getDisplayMetrics());
	}
	
	
	// ---------------------------------------------------------------
	// members the parts call
	// ---------------------------------------------------------------
	
	/**
	 * The parts of this view are not Views, so, as SD_ShokenView does for such parts, this only
	 * marks the display list for rebuilding.
	 */
	public void AddShokenDisplayViewAsChild(IShokenDisplayView shokenDisplayView){
		m_bRemakeDisplayViewList = true;
	}
	
	public Listener_tapup_ShokenList.OnShokenListTapUpListener GetOnShokenListTapUpListener(){
		return m_onShokenListTapUpListener;
	}
	
	@Override
	public void SetOnShokenListTapUpListener(Listener_tapup_ShokenList.OnShokenListTapUpListener listener){
		super.SetOnShokenListTapUpListener(listener);
		m_onShokenListTapUpListener = listener;
	}
	
	/**
	 * Returns the first calc part whose child list holds this exact edit part, or null.
	 */
	public ShokenCalcPartView2 GetShokenCalcPartViewOfThisEditTextPartView(EditTextPartView2 editTextPartView){
		List<Temp_obj__part_and_layout> list = Get_parts_layout_info().Get_list_obj();
		int size = list.size();
		for(int i = 0; i < size; i++){
			IShokenDisplayView displayView = list.get(i).Get_sho_dis_view();
			if(displayView instanceof ShokenCalcPartView2){
				ShokenCalcPartView2 calcPartView = (ShokenCalcPartView2)displayView;
				List<IShokenPartView> listChildPart = calcPartView.GetListChildPart();
				int nChildPart = listChildPart.size();
				for(int j = 0; j < nChildPart; j++){
					if(listChildPart.get(j) == editTextPartView){
						return calcPartView;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * The edit part has already taken the new text; the view only has to be drawn again, for
	 * example for a calc result that changed with it.
	 */
	public void On_ed_part_EditText_text_changed(){
		invalidate();
	}
	
	/**
	 * The edit box has closed itself; the soft keyboard goes with it.
	 */
	public void On_ed_part_EditText_keydown_enter(){
		m_ed_part = null;
		Hide_soft_input();
		invalidate();
	}
	
	/**
	 * Visibility of list items has changed, so the parts are laid out again.
	 */
	public void On_shoken_list_item_selections_updated(){
		m_bRemakeDisplayViewList = true;
		requestLayout();
		invalidate();
	}
	
	/**
	 * Inserts the text as a new UserInputTextData and UserInputTextView2 right after part1 of the
	 * pair, following the same rules as SD_ShokenView.MakeNewUserInputTextView.
	 */
	public void On_ok_button_click__input_text_dialog(String text, TempCombo_shoken_part part_x2){
		IShokenDisplayView prevView = part_x2.m_part1;
		
		Shoken.UserInputTextData userInputTextData = null;
		try {
			userInputTextData = Create_user_input_text_data(prevView);
			if(userInputTextData == null){
				throw new Exception("userInputTextData == null");
			}
		} catch(Exception e) {
			// Only the first failure is logged with its stack trace, as in SD_ShokenView.
			if(UI_Global.m_err35_count < 1){
				DrsLog.e("ui_bug", "m_err35", e);
				UI_Global.m_err35_count++;
			} else {
				DrsLog.e("ui_bug", "m_err35");
			}
			return;
		}
		
		// bClear: the new text counts as a modification.
		UserInputTextView2 userInputTextView = new UserInputTextView2(userInputTextData, text, false, true, m_textSize);
		AddShokenDisplayViewAsChild(userInputTextView);
		
		if(prevView instanceof IShokenPartView){
			IShokenPartView partView = (IShokenPartView)prevView;
			if(!partView.IsChildPartOfListItem()){
				if(m_list_firstLevelChild.contains(partView)){
					int pos = m_list_firstLevelChild.indexOf(partView);
					m_list_firstLevelChild.add(pos + 1, userInputTextView);
				}
			} else {
				Temp_inf.I_SDV_Shoken_Part.IShokenListItem parentListItem = partView.GetParentListItem();
				if(parentListItem != null){
					int viewIndex = parentListItem.GetPartIndex(partView);
					parentListItem.AddChildPart(userInputTextView, viewIndex + 1);
				}
			}
		} else if(prevView instanceof ShokenListItem2){
			// The data became the item's first child part, so the view does too.
			((ShokenListItem2)prevView).AddChildPart(userInputTextView, 0);
		}
		
		requestLayout();
		invalidate();
	}
	
	private Shoken.UserInputTextData Create_user_input_text_data(IShokenDisplayView prevView){
		Shoken.UserInputTextData userInputTextData = null;
		
		if(prevView instanceof ShokenListItem2){
			Shoken.ListItemData listItemData = ((ShokenListItem2)prevView).GetListItemData();
			userInputTextData = new Shoken.UserInputTextData();
			
			List<Shoken.XmlControl> list_shokenPart = listItemData.GetShokenPartDataList();
			if(list_shokenPart.size() == 0){
				listItemData.AddPartData(userInputTextData);
			} else {
				listItemData.InsertBeforePartData(userInputTextData, list_shokenPart.get(0));
			}
		} else if(prevView instanceof IShokenPartView){
			Shoken.ShokenPartData otherPartData = ((IShokenPartView)prevView).GetShokenPartData();
			userInputTextData = new Shoken.UserInputTextData();
			
			// A part inside a list item gets its sibling in the same parent.
			if(otherPartData.IsChildPartOfListItem()){
				otherPartData.GetPartParent().InsertAfterPartData(userInputTextData, otherPartData);
			} else {
				GetShokenKOD().InsertAfterPartData(userInputTextData, otherPartData);
			}
		} else {
			DrsLog.e("ui_bug", "in SD_ShokenView_2.Create_user_input_text_data(..)      the previous part is not ShokenListItem2 nor ShokenPartView");
		}
		
		return userInputTextData;
	}
	
	
	// ---------------------------------------------------------------
	// building the parts
	// ---------------------------------------------------------------
	
	@Override
	public List<IShokenPartView> AddShokenDisplayItem(Shoken.XmlControl xmlControl, String tagName, Shoken.KodShokenKey kodShokenKey){
		return AddShokenDisplayItem__core(false, xmlControl, tagName, kodShokenKey);
	}
	
	@Override
	public List<IShokenPartView> AddShokenDisplayItem(boolean b_returnListPartView, Shoken.XmlControl xmlControl, String tagName, Shoken.KodShokenKey kodShokenKey){
		return AddShokenDisplayItem__core(b_returnListPartView, xmlControl, tagName, kodShokenKey);
	}
	
	/**
	 * Builds the parts for one control, as SD_ShokenView does with its views, and returns them in
	 * creation order. With bIsFirstLevel set, each returned part is also a first-level part.
	 */
	private List<IShokenPartView> AddShokenDisplayItem__core(boolean bIsFirstLevel, Shoken.XmlControl control, String tagName, Shoken.KodShokenKey kodShokenKey){
		List<IShokenPartView> list_part = new LinkedList<IShokenPartView>();
		
		if(control instanceof Shoken.UserInputTextData){
			Shoken.UserInputTextData part_data = (Shoken.UserInputTextData)control;
			UserInputTextView2 uiView = new UserInputTextView2(part_data, part_data.GetContent(), false, false, m_textSize);
			AddShokenDisplayViewAsChild(uiView);
			Add_part(list_part, uiView, bIsFirstLevel);
			
		} else if(control instanceof Shoken.FixedTextPartData){
			Shoken.FixedTextPartData part_data = (Shoken.FixedTextPartData)control;
			FixedTextPartView2 fixedTextPartView = new FixedTextPartView2(part_data.GetFixedText(), false, m_textSize);
			fixedTextPartView.SetFixedTextPartData(part_data);
			AddShokenDisplayViewAsChild(fixedTextPartView);
			Add_part(list_part, fixedTextPartView, bIsFirstLevel);
			
		} else if(control instanceof Shoken.EditBoxPartData){
			Shoken.EditBoxPartData part_data = (Shoken.EditBoxPartData)control;
			EditTextPartView2 editTextPartView = new EditTextPartView2(this, part_data,
					part_data.GetPre(), part_data.GetPost(), part_data.GetContent(), part_data.GetNumChar(), false, m_textSize);
			AddShokenDisplayViewAsChild(editTextPartView);
			Add_part(list_part, editTextPartView, bIsFirstLevel);
			
		} else if(control instanceof Shoken.CheckBoxGroupPartData){
			Shoken.CheckBoxGroupPartData part_data = (Shoken.CheckBoxGroupPartData)control;
			List<Shoken.CheckBoxGroupPartData.CheckBoxData> checkBoxDatas = part_data.GetCheckBoxDataList();
			// One part per check box.
			for(int i = 0; i < checkBoxDatas.size(); ++i){
				Shoken.CheckBoxGroupPartData.CheckBoxData checkBoxData = checkBoxDatas.get(i);
				CheckBoxView2 checkBoxView = new CheckBoxView2(part_data, checkBoxData,
						checkBoxData.GetText(), checkBoxData.GetChecked(), m_textSize, true, checkBoxData.IsKs());
				AddShokenDisplayViewAsChild(checkBoxView);
				Add_part(list_part, checkBoxView, bIsFirstLevel);
			}
			
		} else if(control instanceof Shoken.RadioButtonGroupPartData){
			Shoken.RadioButtonGroupPartData part_data = (Shoken.RadioButtonGroupPartData)control;
			// Each radio group built by this view gets its own id, starting at 1.
			++m_currentVitalRadioGroupId;
			ShokenRadioGroup2 radioGroup = new ShokenRadioGroup2(part_data, m_currentVitalRadioGroupId);
			
			List<Shoken.RadioButtonGroupPartData.RadioButtonData> radioButtonDatas = part_data.GetRadioButtonDataList();
			for(int i = 0; i < radioButtonDatas.size(); ++i){
				Shoken.RadioButtonGroupPartData.RadioButtonData radioButtonData = radioButtonDatas.get(i);
				RadioButtonView2 radioButtonView = new RadioButtonView2(radioGroup, radioButtonData,
						radioButtonData.GetText(), radioButtonData.GetChecked(), radioButtonData.IsKs(), m_textSize, true);
				AddShokenDisplayViewAsChild(radioButtonView);
				Add_part(list_part, radioButtonView, bIsFirstLevel);
			}
			
		} else if(control instanceof Shoken.ListPartData){
			Shoken.ListPartData part_data = (Shoken.ListPartData)control;
			ShokenListPartView2 shokenListView = new ShokenListPartView2(part_data.GetCaption(), this, m_textSize);
			shokenListView.SetListPartData(part_data);
			shokenListView.UpdateVisibility();
			AddShokenDisplayViewAsChild(shokenListView);
			Add_part(list_part, shokenListView, bIsFirstLevel);
			
			List<Shoken.ListItemData> listItemDatas = part_data.GetItemList();
			int size = listItemDatas.size();
			for(int i = 0; i < size; ++i){
				Shoken.ListItemData itemData = listItemDatas.get(i);
				ShokenListItem2 listItem = shokenListView.AddShokenListItem(itemData, itemData.GetItemName());
				
				List<Shoken.XmlControl> children = itemData.GetShokenPartDataList();
				int size_children = children.size();
				for(int j = 0; j < size_children; ++j){
					listItem.AddChildPart(AddShokenDisplayItem__core(false, children.get(j), tagName, kodShokenKey));
				}
				// After the children exist, so that they follow the item.
				listItem.UpdateVisibility();
			}
			// Once every item is there, GetIsModified compares against this.
			shokenListView.SetInitialValue();
			
		} else if(control instanceof Shoken.NewLineXmlControl){
			Shoken.NewLineXmlControl part_data = (Shoken.NewLineXmlControl)control;
			NewLinePartView2 newLinePartView = new NewLinePartView2(part_data);
			Add_part(list_part, newLinePartView, bIsFirstLevel);
			
		} else if(control instanceof Shoken.CalcPartData){
			Shoken.CalcPartData part_data = (Shoken.CalcPartData)control;
			ShokenCalcPartView2 calcView = new ShokenCalcPartView2(part_data, m_textSize);
			AddShokenDisplayViewAsChild(calcView);
			Add_part(list_part, calcView, bIsFirstLevel);
			
			List<Shoken.XmlControl> children = part_data.GetShokenPartDataList();
			int size = children.size();
			for(int i = 0; i < size; ++i){
				calcView.AddChildPart(AddShokenDisplayItem__core(false, children.get(i), tagName, kodShokenKey));
			}
			
		} else if(control instanceof Shoken.DatePartData){
			Shoken.DatePartData part_data = (Shoken.DatePartData)control;
			DatePartView2 datePartView = new DatePartView2(part_data.GetDisplayString(), m_textSize);
			datePartView.SetDatePartData(part_data);
			AddShokenDisplayViewAsChild(datePartView);
			Add_part(list_part, datePartView, bIsFirstLevel);
		}
		
		return list_part;
	}
	
	private void Add_part(List<IShokenPartView> list_part, IShokenPartView part, boolean bIsFirstLevel){
		list_part.add(part);
		if(bIsFirstLevel){
			m_list_firstLevelChild.add(part);
			m_bRemakeDisplayViewList = true;
		}
	}
	
	/**
	 * The shown order: a list part comes before its items in position modes 0 and 1 and after
	 * them otherwise; items and calc parts are followed by their children.
	 */
	private Temp_parts_layout_info Get_parts_layout_info(){
		if(m_parts_layout_info == null){
			m_parts_layout_info = new Temp_parts_layout_info();
		}
		
		if(m_bRemakeDisplayViewList){
			m_bRemakeDisplayViewList = false;
			m_parts_layout_info.Clear();
			int size = m_list_firstLevelChild.size();
			for(int i = 0; i < size; i++){
				Add_part_to_display_list(m_list_firstLevelChild.get(i));
			}
		}
		
		return m_parts_layout_info;
	}
	
	private void Add_part_to_display_list(IShokenDisplayView displayView){
		if(displayView == null){
			return;
		}
		
		if(displayView instanceof ShokenListPartView2){
			ShokenListPartView2 listPartView = (ShokenListPartView2)displayView;
			int pos_mode = listPartView.GetPositionMode();
			boolean b_part_first = (pos_mode == 0 || pos_mode == 1);
			if(b_part_first){
				m_parts_layout_info.Add_part(displayView);
			}
			
			List<ShokenListItem2> list_item = listPartView.Get_list_item();
			int size = list_item.size();
			for(int i = 0; i < size; i++){
				ShokenListItem2 listItem = list_item.get(i);
				m_parts_layout_info.Add_part(listItem);
				
				List<IShokenPartView> listChildPart = listItem.GetListChildPart();
				int size_children = listChildPart.size();
				for(int j = 0; j < size_children; j++){
					Add_part_to_display_list(listChildPart.get(j));
				}
			}
			
			if(!b_part_first){
				m_parts_layout_info.Add_part(displayView);
			}
		} else if(displayView instanceof ShokenCalcPartView2){
			m_parts_layout_info.Add_part(displayView);
			
			List<IShokenPartView> listChildPart = ((ShokenCalcPartView2)displayView).GetListChildPart();
			int size = listChildPart.size();
			for(int j = 0; j < size; j++){
				Add_part_to_display_list(listChildPart.get(j));
			}
		} else {
			m_parts_layout_info.Add_part(displayView);
		}
	}
	
	private SHO_2_layout_info.I_SHO_2_layout_info Get_layout_info_of_part(IShokenDisplayView part){
		List<Temp_obj__part_and_layout> list = Get_parts_layout_info().Get_list_obj();
		int size = list.size();
		for(int i = 0; i < size; i++){
			Temp_obj__part_and_layout obj = list.get(i);
			if(obj.Get_sho_dis_view() == part){
				return obj.Get_layout_info();
			}
		}
		return null;
	}
	
	
	// ---------------------------------------------------------------
	// IShokenView / SD_View members that read the parts
	// ---------------------------------------------------------------
	
	@Override
	public boolean GetIsModified(){
		List<Temp_obj__part_and_layout> list = Get_parts_layout_info().Get_list_obj();
		int size = list.size();
		for(int i = 0; i < size; i++){
			IShokenDisplayView displayView = list.get(i).Get_sho_dis_view();
			if(displayView instanceof IShokenPartView){
				if(((IShokenPartView)displayView).GetIsModified()){
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public void SetWritable(boolean bWritable){
		super.SetWritable(bWritable);
		
		List<Temp_obj__part_and_layout> list = Get_parts_layout_info().Get_list_obj();
		int size = list.size();
		for(int i = 0; i < size; i++){
			list.get(i).Get_sho_dis_view().SetWritable(bWritable);
		}
	}
	
	@Override
	public void SetFontSize(int fontSize){
		super.SetFontSize(fontSize);
		
		m_textSize = fontSize;
		m_text_paint__for_pos_text.setTextSize(Get_text_size_px());
		m_text_paint_2.setTextSize(Get_text_size_px());
		
		List<Temp_obj__part_and_layout> list = Get_parts_layout_info().Get_list_obj();
		int size = list.size();
		for(int i = 0; i < size; i++){
			IShokenDisplayView displayView = list.get(i).Get_sho_dis_view();
			if(displayView instanceof IShokenPartView){
				((IShokenPartView)displayView).SetFontSize(fontSize);
			} else if(displayView instanceof ShokenListItem2){
				((ShokenListItem2)displayView).SetFontSize(fontSize);
			}
		}
		
		requestLayout();
	}
	
	
	// ---------------------------------------------------------------
	// measure, layout, draw
	// ---------------------------------------------------------------
	
	/**
	 * Lays out the shown parts inside the frame and returns the height they need.
	 */
	private int Make_layout_of_parts(int width){
		int start = m_frameWidth * 2;
		int x_max = width - m_frameWidth * 2;
		
		Temp_parts_layout_info parts_layout_info = Get_parts_layout_info();
		parts_layout_info.Make_layout_of_parts(m_text_paint__for_pos_text, x_max, start, start, start, Get_text_size_px(), DEFAULT_ITEM_MARGIN_X);
		
		int bottom = Math.max(parts_layout_info.Get_min_height_to_cover_all_parts(), start);
		return bottom + DEFAULT_ITEM_MARGIN_Y_LAST_LINE;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		int width = GetWidth_SD();
		if(width <= 0){
			width = View.MeasureSpec.getSize(widthMeasureSpec);
			if(width <= 0){
				setMeasuredDimension(0, 0);
				return;
			}
		}
		
		int height = Make_layout_of_parts(width);
		
		List<Object> listResult = SDV_Layout_Helper.SDV_Layout_Helper_04.G_sdViewParent_onMeasure(
				this, widthMeasureSpec, heightMeasureSpec, m_width_sd, m_height_sd, true, height);
		if(listResult == null || listResult.size() != 3 || !((Boolean)listResult.get(0)).booleanValue()){
			setMeasuredDimension(width, height);
		} else {
			int resultHeight = (Integer)listResult.get(2);
			setMeasuredDimension(width,
					IsMinHeightFollowNbHeight() ? Math.max((int)(m_height_nb * GetZoomFactor()), resultHeight) : resultHeight);
		}
		
		// The edit box takes exactly the edit area of its part.
		Rect rect = Get_rect_of_ed_part_EditText();
		if(rect != null){
			m_ed_part_EditText.measure(
					View.MeasureSpec.makeMeasureSpec(rect.width(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(rect.height(), View.MeasureSpec.EXACTLY));
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b){
		// Child SD views are placed below the parts, as in SD_ShokenView.
		int parts_bottom = Get_parts_layout_info().Get_min_height_to_cover_all_parts();
		SDV_Layout_Helper.SDV_Layout_Helper_04.G_sdViewParent_onLayout(this, changed, l, t, r, b, false, true, parts_bottom);
		
		Rect rect = Get_rect_of_ed_part_EditText();
		if(rect != null){
			m_ed_part_EditText.layout(rect.left, rect.top, rect.right, rect.bottom);
		}
	}
	
	/**
	 * The edit area of the part the edit box is open for, or null while the box is not shown.
	 */
	private Rect Get_rect_of_ed_part_EditText(){
		if(m_ed_part_EditText == null || m_ed_part == null){
			return null;
		}
		if(m_ed_part_EditText.Is_hidden()){
			return null;
		}
		
		SHO_2_layout_info.I_SHO_2_layout_info layout_info = Get_layout_info_of_part(m_ed_part);
		if(!(layout_info instanceof SHO_2_layout_info.SHO_2_layout_info__type4)){
			return null;
		}
		return ((SHO_2_layout_info.SHO_2_layout_info__type4)layout_info).Get_rect_text_2();
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		// frame and fill
		super.onDraw(canvas);
		
		TempParam.TempParam_11__draw_sho2 param = new TempParam.TempParam_11__draw_sho2(
				getContext(), canvas, m_text_paint__for_pos_text, m_text_paint_2, Get_text_size_px());
		SHO_2_helper_000.Temp_sho_2_helper_02.Draw_parts(param, Get_parts_layout_info());
	}
	
	
	// ---------------------------------------------------------------
	// touch
	// ---------------------------------------------------------------
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		boolean result = super.onTouchEvent(event);
		
		// A touch that ends without a tap still releases the pressed part.
		int action = event.getAction();
		if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
			Get_parts_layout_info().End_touch((int)event.getX(), (int)event.getY(), false);
			invalidate();
		}
		
		return result;
	}
	
	/**
	 * A check box or radio button under the finger is shown pressed while the view is writable.
	 */
	@Override
	public boolean onDown(MotionEvent e){
		if(IsWritable()){
			Get_parts_layout_info().Start_touch((int)e.getX(), (int)e.getY());
			invalidate();
		}
		return true;
	}
	
	/**
	 * On a writable view a tap flips a check box or radio button, opens the edit box of an edit
	 * part, opens the selection dialog of a list, or, between two parts, opens the dialog that
	 * inserts a new text there. As in SD_ShokenView, a tap that hides the soft keyboard does
	 * nothing else.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e){
		Close_ed_part_EditText();
		
		boolean bHidden = false;
		try {
			bHidden = ((I_SD_ACT)getContext()).HideSoftInput();
		} catch(Exception e2) {
			if(UI_Global.m_err27_count < 5){
				DrsLog.e("ui_bug", "exception", e2);
				UI_Global.m_err27_count++;
			}
		}
		if(bHidden){
			return true;
		}
		
		int x = (int)e.getX();
		int y = (int)e.getY();
		
		Temp_parts_layout_info parts_layout_info = Get_parts_layout_info();
		IShokenDisplayView part = parts_layout_info.Get_shoken_part(x, y);
		// The hit test does not look at visibility; a hidden part is not tapped.
		if(part != null && part.Get_visibility() != View.VISIBLE){
			part = null;
		}
		
		parts_layout_info.End_touch(x, y, IsWritable() && (part != null));
		invalidate();
		
		if(!IsWritable()){
			return true;
		}
		
		if(part instanceof EditTextPartView2){
			Show_ed_part_EditText((EditTextPartView2)part);
			return true;
		}
		if(part instanceof ShokenListPartView2){
			TapUpShokenList((ShokenListPartView2)part);
			return true;
		}
		if(part instanceof ShokenListItem2){
			TapUpShokenList(((ShokenListItem2)part).GetParentListPartView());
			return true;
		}
		if(part != null){
			return true;
		}
		
		TempCombo_shoken_part part_x2 = new TempCombo_shoken_part();
		if(!SHO_2_obj.Temp_obj__input_text_pos.Between_which_2_parts(parts_layout_info, x, y, part_x2)){
			return true;
		}
		
		Temp_obj__user_input_text_dialog dialog = Get_user_input_text_dialog();
		dialog.Set_part_x2__user_input_text_dialog(part_x2);
		dialog.Show_input_text_dialog();
		
		return true;
	}
	
	private Temp_obj__user_input_text_dialog Get_user_input_text_dialog(){
		if(m_user_input_text_dialog == null){
			m_user_input_text_dialog = new Temp_obj__user_input_text_dialog(getContext(), this, DEFAULT_TEXT_SIZE_INPUT_TEXT_DIALOG);
		}
		return m_user_input_text_dialog;
	}
	
	/**
	 * As SD_ShokenView's list part does: without a tap-up listener the dialog opens at once;
	 * otherwise the list templates are loaded first, the items are brought up to date on the UI
	 * thread, and then the dialog opens.
	 */
	private void TapUpShokenList(final ShokenListPartView2 shokenListPartView){
		final Temp_obj__sho_list_dialog sho_list_dialog = new Temp_obj__sho_list_dialog(getContext(), this, shokenListPartView);
		
		if(m_onShokenListTapUpListener == null){
			sho_list_dialog.SetShokenListDialog();
			return;
		}
		
		m_onShokenListTapUpListener.SetShokenListPartView(shokenListPartView);
		m_onShokenListTapUpListener.OnShokenListTapUp();
		
		Thread thread = new Thread(){
			@Override
			public void run(){
				shokenListPartView.UpdateDataOfListItem();
				
				Activity activity = (Activity)getContext();
				activity.runOnUiThread(new Runnable(){
					@Override
					public void run(){
						shokenListPartView.UpdateListItem();
						On_shoken_list_item_selections_updated();
						sho_list_dialog.SetShokenListDialog();
					}
				});
			}
		};
		thread.start();
	}
	
	
	// ---------------------------------------------------------------
	// edit box over an edit part
	// ---------------------------------------------------------------
	
	private ED_part_EditText Get_ed_part_EditText(){
		if(m_ed_part_EditText == null){
			m_ed_part_EditText = new ED_part_EditText(getContext(), this);
			m_ed_part_EditText.setVisibility(View.GONE);
			addView(m_ed_part_EditText, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
		return m_ed_part_EditText;
	}
	
	private void Show_ed_part_EditText(EditTextPartView2 ed_part){
		ED_part_EditText ed_part_EditText = Get_ed_part_EditText();
		
		ed_part_EditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Get_text_size_px());
		// The text goes in before the part is attached, so it is not written back to the part.
		ed_part_EditText.setText(ed_part.Get_text());
		ed_part_EditText.Set_ed_part(ed_part);
		m_ed_part = ed_part;
		
		ed_part_EditText.setVisibility(View.VISIBLE);
		ed_part_EditText.requestFocus();
		
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(ed_part_EditText, InputMethodManager.SHOW_IMPLICIT);
		
		requestLayout();
	}
	
	private void Close_ed_part_EditText(){
		if(m_ed_part_EditText == null){
			return;
		}
		if(m_ed_part_EditText.Is_showing()){
			m_ed_part_EditText.Close_for_current_ed_part();
		}
		m_ed_part = null;
	}
	
	private void Hide_soft_input(){
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}
}
