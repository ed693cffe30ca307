/*
 * Backs a list menu from parallel arrays that the caller supplies: labels, row types, check states
 * and two integers per row. The label array alone sets the row count. Each other array may be
 * shorter or null, and missing entries fall back to defaults. getView reuses or builds a
 * MenuListItemView, shows either its text view or its check box by toggling visibility, and copies
 * the row's label and integers into it. For check box rows it binds the checked state and routes
 * user changes to two overridable hooks. Arrays are kept by reference, so the caller and the
 * adapter share them.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.jalvaza.androidDrs.SD_Helper.ViewHelper;

public class MenuListAdapter extends BaseAdapter {

	/**
	 * Row labels; their length alone sets getCount, so 5 labels with 3 types give 5 rows, the last
	 * two falling back to text view.
	 */
	private String m_arr_str[];
	/**
	 * Holds MENU_ITEM_TYPE_* per row; any row not covered reads as MENU_ITEM_TYPE_TEXT_VIEW.
	 */
	private int m_arr_menu_item_type[];
	/**
	 * Only MENU_ITEM_STATUS_CHECKED ticks the box in getView; NOTHING and UNCHECKED both bind as
	 * unchecked.
	 */
	private int m_arr_menu_item_status[];
	private int m_arr_menu_item_n_info_1[];
	private int m_arr_menu_item_n_info_2[];
	
	private Context m_context;
	
	public static final int MENU_ITEM_TYPE_TEXT_VIEW = 1;
	public static final int MENU_ITEM_TYPE_CHECK_BOX = 2;
	
	public static final int MENU_ITEM_STATUS_NOTHING = 1;
	public static final int MENU_ITEM_STATUS_CHECKED = 2;
	public static final int MENU_ITEM_STATUS_UNCHECKED = 3;
	
	/**
	 * Stores the reference without copying, so later edits to the caller's array show the next
	 * time getView binds a row.
	 */
	public void Set_arr_str(String arr_str[]) {
		m_arr_str = arr_str;
	}
	
	public void Set_arr_menu_item_type(int arr_type[]) {
		m_arr_menu_item_type = arr_type;
	}

	public void Set_arr_menu_item_status(int arr_status[]) {
		m_arr_menu_item_status = arr_status;
	}

	public void Set_arr_menu_item_n_info_1(int arr_n_info_1[]) {
		m_arr_menu_item_n_info_1 = arr_n_info_1;
	}

	public void Set_arr_menu_item_n_info_2(int arr_n_info_2[]) {
		m_arr_menu_item_n_info_2 = arr_n_info_2;
	}
	
	private int Impl_getCount() {
		if(m_arr_str == null)
			return 0;
		
    return m_arr_str.length;
	}
	
	private String Get_str(int idx) {
		if(m_arr_str == null)
			return "";
  
		int n = m_arr_str.length;
		// Valid indices run from 0 to n-1; with n = 3, idx 3 or -1 returns the empty string
		// instead of throwing.
		if(idx < 0 || idx > n-1)
			return "";
  
		return m_arr_str[idx];
	}

	private int Get_menu_item_type(int idx) {
		if(m_arr_menu_item_type == null)
			return MENU_ITEM_TYPE_TEXT_VIEW;
  
		int n = m_arr_menu_item_type.length;
		if(idx < 0 || idx > n-1)
			return MENU_ITEM_TYPE_TEXT_VIEW;
  
		return m_arr_menu_item_type[idx];
	}

	public int Get_menu_item_status(int idx) {
		if(m_arr_menu_item_status == null)
			return MENU_ITEM_STATUS_NOTHING;
  
		int n = m_arr_menu_item_status.length;
		if(idx < 0 || idx > n-1)
			return MENU_ITEM_STATUS_NOTHING;
  
		return m_arr_menu_item_status[idx];
	}

	/**
	 * Ignores a null array or an out-of-range index; the write lands in the caller's shared array
	 * and redraws nothing by itself.
	 */
	public void Set_menu_item_status(int idx,int status) {
		if(m_arr_menu_item_status == null)
			return;
  
		int n = m_arr_menu_item_status.length;
		if(idx < 0 || idx > n-1)
			return;
  
		m_arr_menu_item_status[idx] = status; 
	}

	/**
	 * Returns 0 when no value exists for the row, the same value a row gets when its entry is
	 * really 0.
	 */
	public int Get_menu_item_n_info_1(int idx) {
		if(m_arr_menu_item_n_info_1 == null)
			return 0;
  
		int n = m_arr_menu_item_n_info_1.length;
		if(idx < 0 || idx > n-1)
			return 0;
  
		return m_arr_menu_item_n_info_1[idx];
	}

	public int Get_menu_item_n_info_2(int idx) {
		if(m_arr_menu_item_n_info_2 == null)
			return 0;
  
		int n = m_arr_menu_item_n_info_2.length;
		if(idx < 0 || idx > n-1)
			return 0;
  
		return m_arr_menu_item_n_info_2[idx];
	}
	
  // Hook for subclasses; does nothing by default
  public void On_list_item_check_box__checked_change(MenuListItemView listItemView,boolean bChecked) {
	}
  
  // Hook for subclasses; does nothing by default
  public void On_list_item_check_box__click(MenuListItemView listItemView) {
	}
	
	public static class MenuCheckBox extends ViewHelper.Default_CheckBox_02 {
		public MenuCheckBox(Context context) {
			super(context);
		}
	};

	public static class MenuTextView extends ViewHelper.Default_TextView_02 {
		public MenuTextView(Context context) {
			super(context);
		}
	}
	
	public MenuListAdapter(Context context) {
		m_context = context;
	}

	/**
	 * One row that holds both a check box and a text view and shows only the one matching its
	 * type.
	 */
	public static class MenuListItemView extends LinearLayout {

    Context m_context;

    private int m_type; //MENU_ITEM_TYPE_TEXT_VIEW or MENU_ITEM_TYPE_CHECK_BOX

    MenuCheckBox m_checkBox;
    MenuTextView m_textView;

    private int      m_n_info_1;
    private int      m_n_info_2;

    private boolean  m_bInit; //! set once the check box listeners are attached

    /**
     * Builds the child widgets right away, so the row is ready to bind when getView hands it back.
     */
    public MenuListItemView(Context context) {
      super(context);
      m_context = context;
      Init();
    }

    /**
     * With a null context no widgets are created; every accessor below checks for null and then
     * does nothing or returns a default.
     */
    public void Init() {
      if(m_context == null)
    	  return;

      // MenuCheckBox
      m_checkBox = new MenuCheckBox(m_context);

      addView(m_checkBox,
              new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT
              ));

      //-----------------------------
      int n = 18;
      // Both children get the same size, so a recycled row keeps its label size when its type
      // switches.
      m_checkBox.setTextSize(n);
      //-----------------------------

      // MenuTextView
      m_textView = new MenuTextView(m_context);

      addView(m_textView,
              new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT
              ));

      m_textView.setPadding(10,12,0,12);

      //-----------------------------
      n = 18;
      m_textView.setTextSize(n);
      //-----------------------------

      //---
      m_type = MENU_ITEM_TYPE_TEXT_VIEW;
      UpdateView();
    }

    //-----------------------------------------------------------
    public boolean Is_text_view_type() {
      if(m_type == MENU_ITEM_TYPE_TEXT_VIEW)
        return true;
      return false;
    }

    public boolean Is_check_box_type() {
      if(m_type == MENU_ITEM_TYPE_CHECK_BOX)
        return true;
      return false;
    }

    /**
     * Writes the label to both widgets, so it is already right on whichever one a later SetType
     * makes visible.
     */
    public void SetText(String s) {
      if(m_checkBox != null)
        m_checkBox.setText(s);
	
      if(m_textView != null)
        m_textView.setText(s);
    }

    /**
     * Reads only the widget that matches the current type; an unknown type yields the empty
     * string.
     */
    public String GetText() {
      if(m_type == MENU_ITEM_TYPE_TEXT_VIEW &&
         m_textView != null)
        return m_textView.getText().toString();
	
      if(m_type == MENU_ITEM_TYPE_CHECK_BOX &&
         m_checkBox != null)
        return m_checkBox.getText().toString();
	
		return "";
	}
	

    /**
     * getView sets this to true after wiring a check box row's listeners; nothing here sets it
     * back to false.
     */
    public void Set_bInit(boolean b) {
      m_bInit = b;
    }
	
    public boolean Get_bInit() {
      return m_bInit;
    }

    public void SetChecked(boolean b) {
      if(m_checkBox != null)
        m_checkBox.setChecked(b);
    }

    public boolean IsChecked() {
      if(m_checkBox == null)
        return false;
	
		return m_checkBox.isChecked();
	}

    public void SetOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
      if(m_checkBox != null)
        m_checkBox.setOnCheckedChangeListener(listener);
    }
	
    /**
     * With update false only the type is stored, and visibility stays as it was until UpdateView
     * runs.
     */
    public void SetType(int type,boolean update) {
      m_type = type;
      if(update)
        UpdateView();
    }

    public int GetType() {
      return m_type;
    }
  
    public boolean Is_checkbox_visible() {
      if(m_checkBox == null)
        return false;
      if(m_checkBox.getVisibility() == View.VISIBLE)
        return true;
      return false;
    }
	
    public boolean Is_textview_visible() {
      if(m_textView == null)
        return false;
      if(m_textView.getVisibility() == View.VISIBLE)
        return true;
      return false;
    }
	
    //---------------------
    public void UpdateView() {
      if(m_type == MENU_ITEM_TYPE_TEXT_VIEW) {
        UpdateView_show_text_view();
        UpdateView_hide_check_box();
      }
        else
      if(m_type == MENU_ITEM_TYPE_CHECK_BOX) {
        UpdateView_hide_text_view();
        UpdateView_show_check_box();
      }
    }

    public void UpdateView_show_text_view() {
      if(m_textView == null)
        return;
	
      m_textView.setVisibility(View.VISIBLE);
    }
  
    public void UpdateView_hide_text_view() {
      if(m_textView == null)
        return;
    
      m_textView.setVisibility(View.GONE);
    }
  
    public void UpdateView_show_check_box() {
      if(m_checkBox == null)
        return;

      m_checkBox.setVisibility(View.VISIBLE);
    }

    public void UpdateView_hide_check_box() {
      if(m_checkBox == null)
        return;
	
      m_checkBox.setVisibility(View.GONE);
    }
	
    //------------------------------------------------
	public void Set_n_info_1(int n) {
		m_n_info_1 = n;
	}

	public int Get_n_info_1() {
		return m_n_info_1;
	}

	public void Set_n_info_2(int n) {
		m_n_info_2 = n;
	}

	public int Get_n_info_2() {
	  return m_n_info_2;
	}
	
	}

  //---
  @Override
  public int getCount() {
    // Both getItem and getItemId return fixed values, so row data is read through the public
    // getters by position.
    return Impl_getCount();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // These lookups are range-checked, so they are safe before the position check below.
    int type = Get_menu_item_type(position);

    int status = Get_menu_item_status(position);

    int n_info_1 = Get_menu_item_n_info_1(position);
    int n_info_2 = Get_menu_item_n_info_2(position);

    //---
    MenuListItemView content;
	
    // A recycled view is reused only if it is a MenuListItemView; any other view is dropped and a
    // new row is built.
    if(convertView != null &&
       convertView instanceof MenuListItemView)
      content = (MenuListItemView)convertView;
    else
      {
        content = new MenuListItemView(m_context);
      }

    // Without labels the row comes back unbound, still showing whatever a recycled view held.
    if(m_arr_str == null)
      return content;
	
    if(position > m_arr_str.length-1)
      return content;
	

    //---------------------------------------------

    content.SetType(type, true);

    content.Set_n_info_1(n_info_1);

    content.Set_n_info_2(n_info_2);

    content.SetText(m_arr_str[position]);
	

    if(type == MENU_ITEM_TYPE_CHECK_BOX) {
      // On a recycled row the earlier listener is detached first, so binding the state does not fire
      // On_list_item_check_box__checked_change.
      content.SetOnCheckedChangeListener(null);
      // For example, status MENU_ITEM_STATUS_NOTHING, the default for rows past the status array,
      // binds as unchecked.
      content.SetChecked(status == MENU_ITEM_STATUS_CHECKED);
		
    	//---------
      final MenuListItemView content_final = content;
      // content_final gives the anonymous listeners a final reference to this row, so each hook
      // gets the row it fired on.
      content.SetOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
          On_list_item_check_box__checked_change(content_final,arg1);
        }
      });
      
      //---------
      content.m_checkBox.setOnClickListener(
    	new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // A user tap reaches both this hook and the checked-change hook, while programmatic
            // SetChecked reaches only the latter.
            On_list_item_check_box__click(content_final);
          }
    	});
		
      // Marks the row as wired; on recycling the listeners are replaced anyway, so this flag does
      // not gate the wiring.
      content.Set_bInit(true);
    }

    // ---
    return content;
  }

  // --------------------------------------------------
}
