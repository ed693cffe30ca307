/*
 * A vertical container that stacks a category button scroll view above the grid view and connects
 * both to one shared control object. The constructor builds the two views and then creates the
 * control from the button layout and the grid. Data enters through Init_shell_asv_data, which
 * stores it and has the grid arrange it. The later refresh calls rebuild the rows, reapply
 * visibility or recompute column widths, and each ends in a grid relayout.
 */
package com.jalvaza.androidDrs.asv;

import android.content.Context;
import android.widget.LinearLayout;

public class ASV_Shell_01 extends LinearLayout
{
////   field   ///////////////////////////////////

	private Context             			    m_context;
	private ASV_ButtonScrollView 				m_category_button_scroll_view;
	private ASV_GridView                        m_grid_view;
    private ASV_control_11__ButtonLayout_GridView m_ctrl_11;

    private ASV_Data                            m_asv_data;

    private Setting_ASV                         m_setting;



///////////////////////////////////////////////


////   init   ///////////////////////////////////////


    public ASV_Shell_01(Context context, Setting_ASV setting)
    {
        super(context);

        m_context = context;

        m_setting = setting;

        Init();
    }


    private void Init()
    {
        this.setOrientation(VERTICAL);

        // Init_view must come first, because Get_ctrl_11 reads both views it creates.
        Init_view();
        Init_ctrl();
    }


    private void Init_view()
    {
        Init_category_button_scroll_view();
        Init_grid_view();
    }


    private void Init_category_button_scroll_view()
    {
        m_category_button_scroll_view = new ASV_ButtonScrollView(m_context);
        this.addView(m_category_button_scroll_view);
    }


    private void Init_grid_view()
    {
        m_grid_view = new ASV_GridView(m_context);
        this.addView(m_grid_view);


        // Done right after creation, so the setting is in place before any data arrives and the
        // row collection is built.
        m_grid_view.Set_setting_obj(m_setting);
    }


    private void Init_ctrl()
    {
        ASV_control_11__ButtonLayout_GridView ctrl_11 = Get_ctrl_11();

        m_category_button_scroll_view.Set_ctrl_11(ctrl_11);
        m_grid_view.Set_ctrl_11(ctrl_11);
    }


    /**
     * Created on first call from the button layout and the grid view; both must already exist.
     */
    private ASV_control_11__ButtonLayout_GridView Get_ctrl_11()
    {
        if(m_ctrl_11 == null)
        {
            ASV_ButtonLayout button_layout = m_category_button_scroll_view.Get_button_layout();
            ASV_GridView grid_view = m_grid_view;
            m_ctrl_11 = new ASV_control_11__ButtonLayout_GridView(button_layout, grid_view);
        }

        return m_ctrl_11;
    }


    public void Init_shell_asv_data(ASV_Data asv_data)
    {
        Arrange_shell_asv_data(asv_data);
    }


    private void Arrange_shell_asv_data(ASV_Data asv_data)
    {
        m_asv_data = asv_data;

        Arrange_grid_asv_data();
    }


    /**
     * Rebuilds from the stored data object, so it can be called again without passing the data in.
     */
    public void Arrange_grid_asv_data()
    {
        m_grid_view.Arrange_grid___data_view(m_asv_data);
    }


    /**
     * Relies on Init_ctrl having set m_ctrl_11 during construction.
     */
    private int Get_n_category()
    {
        int n_category = m_ctrl_11.Get_n_category();
        return n_category;
    }


    /**
     * The rows are rebuilt from the data first, and then visibility and relayout are applied to
     * those new rows.
     */
    public void Update_grid__rows_01()
    {
        Update_grid__rows_01__part1();                  //  data分
        Update_grid_row_visibility_and_relayout();      //  grid_view分
    }


    private void Update_grid__rows_01__part1()
    {
        m_grid_view.Update_row_collection();
    }


    public void Update_grid_row_visibility_and_relayout()
    {
        m_grid_view.Update_grid_row_visibility_and_relayout();
    }


    /**
     * Column positions are recomputed before the relayout measures the grid width.
     */
    public void Update_grid_md_left_width()
    {
        m_grid_view.Update_md_left_width();
        m_grid_view.Relayout();
    }
}
