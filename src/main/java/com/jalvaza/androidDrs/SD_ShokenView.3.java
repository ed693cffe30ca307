package com.jalvaza.androidDrs;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Hosts the shoken part views. It keeps the first-level parts in creation order and a flattened
 * display list that is rebuilt from them on demand.
 */
public class SD_ShokenView extends RelativeLayout implements Temp_inf.IShokenView, GestureDetector.OnGestureListener, SD_View {

	private Temp_listener.IOnShokenPartChangeListener m_listener_OnShokenPartChange;

	/**
	 * Holds only the top-level parts; nested children are reached through their parents.
	 */
	private List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView> m_list_firstLevelChild
		= new LinkedList<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView>();
	/**
	 * Holds the flattened order produced by AddPartToShokenDisplayViewList.
	 */
	private List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView> m_list_shokenDisplayView
		= new LinkedList<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView>();

	private int m_currentVitalRadioGroupId;
	private Context m_context;
	private Shoken m_kodShokenData;
	private KarteSheet.KovShoken m_kovShoken;


	/**
	 * Builds the views for one control and returns the part views created, in creation order. A
	 * check box or radio group yields one view per button, and a control of any other type yields
	 * an empty list. With bIsFirstLevel set, each returned view is also appended to
	 * m_list_firstLevelChild.
	 */
	private List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> AddShokenDisplayItem__core(
		boolean bIsFirstLevel
		, Shoken.XmlControl control
		, String p_kov_param_val
		, Shoken.KodShokenKey _char
	){

		UserInputTextView uiView;
		FixedTextPartView fixedTextPartView;
		EditTextPartView editTextPartView;
		CheckBoxView checkBoxView;
		RadioButtonView radioButtonView;
		ShokenListPartView shokenListView;
		NewLinePartView newLinePartView;
		ShokenCalcPartView calcView;
		DatePartView datePartView;

		String content;

		List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> list_I_SDV_Shoken_Part
			= new LinkedList<Temp_inf.I_SDV_Shoken_Part.IShokenPartView>();
		Temp_inf.I_SDV_Shoken_Part.IShokenPartView iPartView;

		if (control instanceof Shoken.UserInputTextData) {
			Shoken.UserInputTextData part_data
				= (Shoken.UserInputTextData) control;
			content = part_data.GetContent();
			uiView = AddUserInputTextView(
				m_context
				, part_data
				, content
				, false
			);
			iPartView = (Temp_inf.I_SDV_Shoken_Part.IShokenPartView)uiView;
			list_I_SDV_Shoken_Part.add(iPartView);
			if (bIsFirstLevel) {
				AddPartToFirstLevelChildList(iPartView);
			}
		}

		else if (control instanceof Shoken.FixedTextPartData) {
			Shoken.FixedTextPartData part_data
				= (Shoken.FixedTextPartData) control;
			content = part_data.GetFixedText();
			fixedTextPartView = AddFixedTextPartView(
				m_context
				, part_data
				, content
			);
			iPartView = (Temp_inf.I_SDV_Shoken_Part.IShokenPartView)fixedTextPartView;
			list_I_SDV_Shoken_Part.add(iPartView);
			if (bIsFirstLevel) {
				AddPartToFirstLevelChildList(iPartView);
			}
		}

		else if (control instanceof Shoken.EditBoxPartData) {
			Shoken.EditBoxPartData part_data
					= (Shoken.EditBoxPartData) control;
			String pre = part_data.GetPre();
			String post = part_data.GetPost();

			content = part_data.GetContent();
			int _chars = part_data.GetNumChar();
			boolean bIs_calc_entry = part_data.IsCalcEntry();
			boolean bIs_calc_result = part_data.IsCalcResult();
			int _kp = part_data.Get_kp();
			int _prd = part_data.Get_prd();
			int _pod = part_data.Get_pod();
			editTextPartView = AddEditTextPartView(
					m_context
					, part_data
					, pre
					, post
					, content
					, _chars
					, _kp
					, _prd
					, _pod
					, true
			);

			iPartView = (Temp_inf.I_SDV_Shoken_Part.IShokenPartView)editTextPartView;
			list_I_SDV_Shoken_Part.add(iPartView);
			if (bIsFirstLevel) {
				AddPartToFirstLevelChildList(iPartView);
			}
			// Key pad types 1 and 2 and calculation fields use the digit key pad.
			boolean cond
				= (_kp == 1
				|| _kp == 2)
				;
			if ( cond || bIs_calc_entry || bIs_calc_result ){
				editTextPartView.SetDigitKey();
			}
		}

		else if (control instanceof Shoken.CheckBoxGroupPartData) {
			Shoken.CheckBoxGroupPartData part_data
				= (Shoken.CheckBoxGroupPartData) control;
			List<Shoken.CheckBoxGroupPartData.CheckBoxData> checkBoxDatas
				= part_data.GetCheckBoxDataList();
			for (
				int i = 0
				; i < checkBoxDatas.size()
				; ++i
				){
				Shoken.CheckBoxGroupPartData.CheckBoxData checkBoxData
					= checkBoxDatas.get(i);
				String text = checkBoxData.GetText();
				boolean bIsChecked = checkBoxData.GetChecked();
				boolean _ks = checkBoxData.IsKs();

				// One view per check box. On the first level, each box is recorded separately
				// rather than the group as a whole.
				checkBoxView = AddCheckBoxItem(
					m_context
					, part_data
					, checkBoxData
					, text
					, bIsChecked
					, false
					, _ks
				);
				iPartView = (Temp_inf.I_SDV_Shoken_Part.IShokenPartView)checkBoxView;
				list_I_SDV_Shoken_Part.add(iPartView);
				if (bIsFirstLevel) {
					AddPartToFirstLevelChildList(iPartView);
				}
			}
		}

		else if (control instanceof Shoken.RadioButtonGroupPartData) {
			Shoken.RadioButtonGroupPartData part_data
				= (Shoken.RadioButtonGroupPartData) control;
			// Incremented before use, so each radio group built by this view gets its own id. The
			// first one is 1, because the field starts at 0.
			++m_currentVitalRadioGroupId;
			ShokenRadioGroup _ShokenRadioGroup = new ShokenRadioGroup(
				part_data
				, m_currentVitalRadioGroupId
			);
			
			List<Shoken.RadioButtonGroupPartData.RadioButtonData> radioButtonDatas
				= part_data.GetRadioButtonDataList();
			for (
				int i = 0
				; i < radioButtonDatas.size()
				; ++i
				){
				Shoken.RadioButtonGroupPartData.RadioButtonData radioButtonData
					= radioButtonDatas.get(i);
				String text = radioButtonData.GetText();
				boolean bIsChecked = radioButtonData.GetChecked();

				boolean _ks = radioButtonData.IsKs();

				// One view per radio button, all sharing the group object created above.
				radioButtonView = AddRadioButtonItem(
					m_context
					, radioButtonData
					, _ShokenRadioGroup
					, text
					, bIsChecked
					, _ks
					, false
				);
				iPartView = (Temp_inf.I_SDV_Shoken_Part.IShokenPartView)radioButtonView;
				list_I_SDV_Shoken_Part.add(iPartView);
				if (bIsFirstLevel) {
					AddPartToFirstLevelChildList(iPartView);
				}
			}
		}

		else if (control instanceof Shoken.ListPartData) {
			Shoken.ListPartData part_data
				= (Shoken.ListPartData) control;
			String caption = part_data.GetCaption();
			shokenListView = AddShokenListPartView(
				m_context
				, part_data
				, caption
			);
			iPartView = (Temp_inf.I_SDV_Shoken_Part.IShokenPartView)shokenListView;
			list_I_SDV_Shoken_Part.add(iPartView);
			if (bIsFirstLevel) {
				AddPartToFirstLevelChildList(iPartView);
			}

			// Items are created after the list part is recorded, so the list part precedes
			// anything its items add.
			List<Shoken.ListItemData> listItemDatas;
			listItemDatas = part_data.GetItemList();
			int size = listItemDatas.size();
			List<ShokenListItem> list_shokenListItem
				= new LinkedList<ShokenListItem>();
			ShokenListItem _ShokenListItem;
			boolean[] _means_selected
				= new boolean[size];
			for (int i = 0; i < size; ++i){
				Shoken.ListItemData itemData
					= listItemDatas.get(i);
				String text = itemData.GetItemName();
				boolean bIsSelected = itemData.IsSelected();
				_ShokenListItem
					= shokenListView.AddShokenListItem(
						itemData
						, text
					);

				List<Shoken.XmlControl> children
					= itemData.GetShokenPartDataList();
				int size_children = children.size();
				for (int j = 0; j < size_children; ++j){
					_ShokenListItem.AddChildPart(AddShokenDisplayItem__core(
						children.get(j)
						, p_kov_param_val
						, _char
					));
				}
				// Runs after all child parts of the item exist, so visibility reflects the
				// complete item.
				_ShokenListItem.UpdateVisibility();
			}
			// Called only once every item and its children have been added.
			shokenListView.SetInitialValue();
		}

		else if (control instanceof Shoken.NewLineXmlControl) {
			Shoken.NewLineXmlControl part_data
				= (Shoken.NewLineXmlControl) control;
			newLinePartView = AddNewLinePartView(
				m_context
				, part_data
			);
			iPartView = (Temp_inf.I_SDV_Shoken_Part.IShokenPartView)newLinePartView;
			list_I_SDV_Shoken_Part.add(iPartView);
			if (bIsFirstLevel) {
				AddPartToFirstLevelChildList(iPartView);
			}
		}

		else if (control instanceof Shoken.CalcPartData) {
			Shoken.CalcPartData part_data
				= (Shoken.CalcPartData) control;
			calcView = AddShokenCalcPartView(
				m_context
				, part_data
			);
			iPartView = (Temp_inf.I_SDV_Shoken_Part.IShokenPartView)calcView;
			list_I_SDV_Shoken_Part.add(iPartView);
			if (bIsFirstLevel) {
				AddPartToFirstLevelChildList(iPartView);
			}

			List<Shoken.XmlControl> children = part_data.GetShokenPartDataList();
			int size = children.size();
			List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> list_new_children
				= new LinkedList<Temp_inf.I_SDV_Shoken_Part.IShokenPartView>();
			for (int i = 0; i < size; ++i){
				// Each child control may yield several part views, and all of them are attached to
				// the calc view.
				calcView.AddChildPart(
					AddShokenDisplayItem__core(
						children.get(i)
						, p_kov_param_val
						, _char
					)
				);
			}
		}

		else if (control instanceof Shoken.DatePartData) {
			Shoken.DatePartData part_data
				= (Shoken.DatePartData) control;
			content = part_data.GetDisplayString();
			datePartView = AddDatePartView(
				m_context
				, part_data
				, content
			);
			iPartView = (Temp_inf.I_SDV_Shoken_Part.IShokenPartView)datePartView;
			list_I_SDV_Shoken_Part.add(iPartView);
			if (bIsFirstLevel) {
				AddPartToFirstLevelChildList(iPartView);
			}
		}

		return list_I_SDV_Shoken_Part;
	}


	private void AddPartToFirstLevelChildList(
		Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView idisplayView
	){
		if (null == m_list_firstLevelChild){
			m_list_firstLevelChild
				= new LinkedList<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView>();
		}
		m_list_firstLevelChild.add(idisplayView);
	}


	/**
	 * The index must lie between 0 and the current size, or List.add throws
	 * IndexOutOfBoundsException.
	 */
	private void AddPartToFirstLevelChildList(
			int index
			, Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView idisplayView
	){
		if (null == m_list_firstLevelChild){
			m_list_firstLevelChild
					= new LinkedList<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView>();
		}
		m_list_firstLevelChild.add(index, idisplayView);
	}


	/**
	 * GetDisplayViewList rebuilds the flattened list only while this flag is true.
	 */
	private boolean m_bRemakeDisplayViewList = false;
	/**
	 * Flattens one display view and everything under it into m_list_shokenDisplayView in display
	 * order. List items and their child parts are expanded recursively, as are calc children. A
	 * null view adds nothing.
	 */
	private void AddPartToShokenDisplayViewList(
		Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView iShokenDisplayView
	){
		if (iShokenDisplayView == null){
			return;
		}

		List<ShokenListItem> _list_item;
		ShokenListItem _item;
		int size;
		int i;

		List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> _listChildPart;

		if (iShokenDisplayView instanceof ShokenListPartView){
			ShokenListPartView _ShokenListPartView
				= (ShokenListPartView)iShokenDisplayView;

			// Position modes 0 and 1 put the list part before its items, others after them.
			int pos_mode = _ShokenListPartView.GetPositionMode();
			boolean bNeedsHideJifty = (
				pos_mode == 0
				|| pos_mode == 1
			);
			if (bNeedsHideJifty){
				m_list_shokenDisplayView.add(iShokenDisplayView);
			}

			_list_item = _ShokenListPartView.Get_list_item();
			size = _list_item.size();
			for (i = 0; i < size; ++i){
				_item = _list_item.get(i);
				m_list_shokenDisplayView.add(_item);

				_listChildPart = _item.GetListChildPart();
				int size_children = _listChildPart.size();
				int j;
				for (j = 0; j < size_children; ++j){
					AddPartToShokenDisplayViewList(_listChildPart.get(j));
				}
			}
			// Position modes other than 0 and 1 append the list part after all of its items and
			// their children.
			if (bNeedsHideJifty == false){
				m_list_shokenDisplayView.add(iShokenDisplayView);
			}
		} else if (iShokenDisplayView instanceof ShokenCalcPartView) {
			// A calc part always comes before its own children.
			m_list_shokenDisplayView.add(iShokenDisplayView);
			List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> list_calc_child = ((ShokenCalcPartView)iShokenDisplayView).GetListChildPart();
			int size_list_calc_child = list_calc_child.size();
			for(int j=0;j<size_list_calc_child;j++) {
				AddPartToShokenDisplayViewList(list_calc_child.get(j));
			}
		} else {
			m_list_shokenDisplayView.add(iShokenDisplayView);
		}
	}


	private List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView>
		GetDisplayViewList()
	{
		int i;
		int size;

		if (m_list_shokenDisplayView == null){
			m_list_shokenDisplayView
				= new LinkedList<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView>();
		}

		// The flag is cleared before the rebuild. A rebuild that throws is therefore not retried
		// until the flag is set again, and until then callers get the empty list set in the catch
		// block.
		try{
			if (m_bRemakeDisplayViewList){
				m_bRemakeDisplayViewList = false;
				m_list_shokenDisplayView.clear();
				if (m_list_firstLevelChild != null){
					size = m_list_firstLevelChild.size();
					for (i = 0; i < size; ++i){
						AddPartToShokenDisplayViewList(m_list_firstLevelChild.get(i));
					}
				}
			}
		}
		catch(Exception e){
			// Logs only the first such failure across all instances, because the counter lives in
			// UI_Global. The list is then replaced with an empty one, so callers never see a
			// half-built list.
			if (UI_Global.m_err42_count < 1){
				DrsLog.e("ui_bug", "m_err42", e);
				++UI_Global.m_err42_count;
			}
			m_list_shokenDisplayView
				= new LinkedList<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView>();
		}
		return m_list_shokenDisplayView;
	}


	/**
	 * Appends, without clearing, only the entries of the display list that are part views; other
	 * display views are skipped. Returns false only when the target list is null.
	 */
	private boolean
		Get_list_ShokenPartView(
			List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> _list
		)
	{
		if (_list == null){
			return false;
		}
		List<Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView>
			list_IShokenDisplayView = GetDisplayViewList();
		if (list_IShokenDisplayView == null){
			return false;
		}
		int i;
		int size = list_IShokenDisplayView.size();
		Temp_inf.I_SDV_Shoken_Part.IShokenDisplayView idisplayView;
		for (i = 0; i < size; ++i){
			idisplayView = list_IShokenDisplayView.get(i);
			if (idisplayView instanceof Temp_inf.I_SDV_Shoken_Part.IShokenPartView){
				_list.add((Temp_inf.I_SDV_Shoken_Part.IShokenPartView)idisplayView);
			}
		}
		return true;
	}


	private Listener_tapup_ShokenList.OnShokenListTapUpListener
		m_onShokenListTapUpListener;


	@Override
	public void SetOnShokenListTapUpListener(
		Listener_tapup_ShokenList.OnShokenListTapUpListener listener
	){
		m_onShokenListTapUpListener = listener;
	}


	/**
	 * Returning true claims the touch sequence, so later events of the gesture are still
	 * delivered.
	 */
	public boolean onDown(MotionEvent e) {
		return true;
	}


	public void onShowPress(MotionEvent e) {
		
	}


	/**
	 * The fling is consumed without any action.
	 */
	public boolean onFling(
		MotionEvent e1
		, MotionEvent e2
		, float velocityX
		, float velocityY
	){
		return true;
	}


	public void onLongPress(MotionEvent e) {
		
	}
	
	
	/**
	 * Switches to doctor mode only for a mainly horizontal move of more than 25 with the gesture
	 * switch enabled. For example, a move of 30 by 10 switches, while 30 by 40 and 20 by 0 do not.
	 * An activity that is not an IVitalInput_ACT is ignored.
	 */
	public static void CheckDistanceShowKarteViewerPanel(
		Activity context
		, float distance_x
		, float distance_y
	) {
		if (
			UI_Global.bEnableGestureForSwitchMode == false
			|| Math.abs(distance_x) <= 25f
			|| Math.abs(distance_x) <= Math.abs(distance_y)
			|| (! (context instanceof IVitalInput_ACT))
			){
			return;
		}
		((IVitalInput_ACT)context).Show_DoctorMode(true);
	}


	@Override
	public KarteSheet.KovShoken Get_kovShoken(){
		return m_kovShoken;
	}


	private static boolean Is_use_button_shape_cb_for_monshin_shoken_purpose__template_mode(){
		return UI_Global.Is_use_button_shape_cb_for_monshin_shoken_purpose__template_mode();
	}


	private static boolean Is_use_button_shape_rd_for_monshin_shoken_purpose__template_mode(){
		return UI_Global.Is_use_button_shape_rd_for_monshin_shoken_purpose__template_mode();
	}


	private boolean Is_use_button_shape_cb(){
		if (!Is_use_button_shape_cb_for_monshin_shoken_purpose__template_mode()){
			return false;
		}
		if (Is_kov_shoken__child_kov_of_kov_monshin()){
			return true;
		}
		return false;
	}


	private boolean Update_check_box_appearance(){
		// The button shape is used only when the template-mode setting is on and this kov shoken
		// is a child of kov monshin.
		boolean bUseButtonShape
			= Is_use_button_shape_cb_for_monshin_shoken_purpose__template_mode()
			&& Is_use_button_shape_cb();
		Switch_all_cb__b_use_button_shape(bUseButtonShape);
		// Always reports success.
		return true;
	}


	private void Switch_all_cb__b_use_button_shape(boolean bUseButtonShape){
		SDV_Shoken_Helper.Switch_all_cb__b_use_button_shape(this, bUseButtonShape);
	}


	private boolean Is_use_button_shape_rd(){
		if (!Is_use_button_shape_rd_for_monshin_shoken_purpose__template_mode()){
			return false;
		}
		if (Is_kov_shoken__child_kov_of_kov_monshin()){
			return true;
		}
		return false;
	}


	private boolean Update_radio_button_appearance(){
		// The rule is the same as for check boxes, but it uses the radio button setting.
		boolean bUseButtonShape
			= Is_use_button_shape_rd_for_monshin_shoken_purpose__template_mode()
			&& Is_use_button_shape_rd();
		Switch_all_rd__b_use_button_shape(bUseButtonShape);
		return true;
	}


	private void Switch_all_rd__b_use_button_shape(boolean bUseButtonShape){
		SDV_Shoken_Helper.Switch_all_rd__b_use_button_shape(this, bUseButtonShape);
	}


	private boolean Is_any_monshin_mapping_specified(){
		if (m_kodShokenData == null){
			return false;
		}
		return m_kodShokenData.Is_any_monshin_mapping_specified();
	}


	private boolean Is_kov_shoken__child_kov_of_kov_monshin(){
		return SDV_Shoken_Helper.Is_kov_shoken__child_kov_of_kov_monshin(this);
	}


	private void Update_part_listener(){
		Update_listener_OnShokenPartChange();
	}


	// Hands the shared part-change listener to every shoken part view.
	private void Update_listener_OnShokenPartChange(){
		Temp_listener.IOnShokenPartChangeListener listener
			= Get_listener_OnShokenPartChange();
		if (listener == null){
			return;
		}
		List<Temp_inf.I_SDV_Shoken_Part.IShokenPartView> _list
			= new ArrayList<Temp_inf.I_SDV_Shoken_Part.IShokenPartView>();
		if (!Get_list_ShokenPartView(_list)){
			return;
		}
		int size = _list.size();
		for (int i = 0; i < size; ++i){
			_list.get(i).Set_listener_OnShokenPartChange(listener);
		}
	}


	/**
	 * Created lazily, so all parts share this single listener instance.
	 */
	private Temp_listener.IOnShokenPartChangeListener Get_listener_OnShokenPartChange(){
		if (m_listener_OnShokenPartChange == null){
			m_listener_OnShokenPartChange
				= new Temp_listener.OnShokenPartChangeListener_01(this);
		}
		return m_listener_OnShokenPartChange;
	}


	private boolean Is_shoken_width_follow_monshin_view(){
		if (!UI_Global.m_b_shoken_view_fill_parent_monshin_view__template_mode){
			return false;
		}
		if (!Is_kov_shoken__child_kov_of_kov_monshin()){
			return false;
		}
		return true;
	}


	@Override
	public void OnShokenPartChange(){
	}

	@Override
	public View Get_view_instance(){
		return this;
	}


	@Override
	public ViewGroup Get_viewgroup_instance() {
		return this;
	}


	@Override
	public void Set_layout_Params(ViewGroup.LayoutParams p){
		this.setLayoutParams(p);
	}
	@Override
	public ViewGroup.LayoutParams Get_layout_Params(){
		return this.getLayoutParams();
	}
	@Override
	public ViewParent Get_view_parent(){
		return this.getParent();
	}
	@Override
	public int Get_measured_width(){
		return this.getMeasuredWidth();
	}
	@Override
	public int Get_measured_height(){
		return this.getMeasuredHeight();
	}
	@Override
	public void Layout_view(int left, int top, int right, int bottom){
		this.layout(left, top, right, bottom);
	}
	/**
	 * This view never reports itself as newly created and never shows a tracker; the setter
	 * ignores its argument.
	 */
	@Override
	public int Get_bNewlyCreated(){
		return 0;
	}
	@Override
	public void Set_bShowTracker(boolean bShowTracker){
	}
	@Override
	public boolean Get_bShowTracker(){
		return false;
	}


	/**
	 * Every part type uses a top padding of -2 and a bottom padding of 2, both scaled for density
	 * and resolution.
	 */
	public static class SDV_Shoken_Helper_02{
		public static int Get_top_padding_UserInputTextView(
			Context _Context
		){
			return UI_Global.AdjustByDensityAndResol(-2, _Context);
		}
		public static int Get_bottom_padding_UserInputTextView(
			Context _Context
		){
			return UI_Global.AdjustByDensityAndResol(2, _Context);
		}
		public static int Get_top_padding_FixedTextPartView(
			Context _Context
		){
			return UI_Global.AdjustByDensityAndResol(-2, _Context);
		}
		public static int Get_bottom_padding_FixedTextPartView(
			Context _Context
		){
			return UI_Global.AdjustByDensityAndResol(2, _Context);
		}
		public static int Get_top_padding_ShokenListPartView(
			Context _Context
		){
			return UI_Global.AdjustByDensityAndResol(-2, _Context);
		}
		public static int Get_bottom_padding_ShokenListPartView(
			Context _Context
		){
			return UI_Global.AdjustByDensityAndResol(2, _Context);
		}
		public static int Get_top_padding_ShokenListItem(
			Context _Context
		){
			return UI_Global.AdjustByDensityAndResol(-2, _Context);
		}
		public static int Get_bottom_padding_ShokenListItem(
			Context _Context
		){
			return UI_Global.AdjustByDensityAndResol(2, _Context);
		}
		public static int Get_top_padding_DatePartView(
			Context _Context
		){
			return UI_Global.AdjustByDensityAndResol(-2, _Context);
		}
		public static int Get_bottom_padding_DatePartView(
			Context _Context
		){
			return UI_Global.AdjustByDensityAndResol(2, _Context);
		}
	}

	public static class SDV_Shoken_Helper_03{
		private static final float MAX_DISTANCE_PER_UNIT_PACE_OF_HENEN_UNDERLINE = 1.6f;

		private static final float MIN_NUM_PACE_OF_HENEN = 0.5f;

		// Underline width: the pace, clamped to [MIN, MAX], times the distance per pace, rounded up.
		private static int Calc_underline_width(
			float num_pace
			,int dist_pace
		){
			// For example, a pace of 0.2 with a distance of 10 gives 0.5 * 10 = 5. A pace of 2.0
			// gives 1.6 * 10 = 16, and 1.25 * 7 = 8.75 rounds up to 9.
			float pace_of_henen = Math.max(num_pace, MIN_NUM_PACE_OF_HENEN);
			pace_of_henen = Math.min(
				pace_of_henen
				, MAX_DISTANCE_PER_UNIT_PACE_OF_HENEN_UNDERLINE
			);

			float k = pace_of_henen* (float)dist_pace;
			return (int)Math.ceil(k);
		}
	}
}
