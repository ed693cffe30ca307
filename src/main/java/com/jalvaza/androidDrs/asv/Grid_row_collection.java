/*
 * Builds and lays out the ASV grid's rows from ASV_Data. The grouping comes from the Setting_ASV
 * passed to the constructor. With prescription grouping, the rows are prescription rows followed
 * by disease-name rows. Otherwise they are test rows, then independent prescription rows, then
 * disease-name rows. Each kind is made by its factory and appended to one shared list.
 * Set_rows_top_height then stacks the visible rows vertically, and the count and height queries
 * read that list.
 */
package com.jalvaza.androidDrs.asv;

import java.util.ArrayList;

/**
 * ASV グリッドの行コレクションクラス.
 *
 */
public class Grid_row_collection
{
    /**
     * May be null; then Get_b_group_by_shohou reports false and rows are grouped by item.
     */
    private Setting_ASV m_setting;

    public                  Grid_row_collection()
    {
    }

    public                  Grid_row_collection(Setting_ASV setting)
    {
        Set_setting(setting);
    }

    private void Set_setting(Setting_ASV setting)
    {
        m_setting = setting;
    }

    private Setting_ASV Get_setting()
    {
        return m_setting;
    }

    private boolean Get_b_group_by_shohou()
    {
        Setting_ASV setting = Get_setting();
        if (setting == null) {
            return false;
        }
        return setting.Get_b_group_by_shohou();
    }

    private ArrayList<GridRow>               m_list_grid_row;

    public ArrayList<GridRow>    Get_list_grid_row()
    {
        if (m_list_grid_row == null) {
            m_list_grid_row = new ArrayList<GridRow>();
        }
        return m_list_grid_row;
    }

    /**
     * Only empties the list; the setting is kept.
     */
    public void Clear_all()
    {
        ArrayList<GridRow> list = Get_list_grid_row();
        list.clear();
    }

    /**
     * Clears before adding, because Add_rows only appends and calling it twice would duplicate
     * every row.
     */
    public void Remake_rows(ASV_Data asv_data)
    {
        Clear_all();
        Add_rows(asv_data);
    }

    public void Add_rows(ASV_Data asv_data)
    {
        // The grouping is read on every call, so changing the setting takes effect on the next
        // Add_rows.
        if (Get_b_group_by_shohou()) { // グループ単位が処方なら...
            Add_rows__group_by_shohou(asv_data);
        }
        else { // グループ単位が項目なら...
            Add_rows__group_by_item(asv_data);
        }
    }

    public void Add_rows__group_by_shohou(ASV_Data asv_data)
    {
        ArrayList<RowInfo> list_row_info = asv_data.Get_list_row_info();
        Add_shohou_rows(list_row_info);

        ArrayList<DiseaseNameRowData> list_disease = asv_data.Get_list_disease_name_row_data();
        Add_dis_rows(list_disease);
    }

    public void Add_rows__group_by_item(ASV_Data asv_data)
    {
        TempAllKensaItemDataAllCvisit pAll = asv_data.Get_pAllKensaItemAllCvisit();
        Add_kensa_rows(pAll);

        ArrayList<RowInfo> list_row_info = asv_data.Get_list_indep_row_info();
        Add_shohou_rows(list_row_info);

        ArrayList<DiseaseNameRowData> list_disease = asv_data.Get_list_disease_name_row_data();
        Add_dis_rows(list_disease);
    }

    /**
     * A null list adds nothing.
     */
    private void Add_shohou_rows(ArrayList<RowInfo> list_row_info)
    {
        if (list_row_info == null) {
            return;
        }
        int count = list_row_info.size();
        for (int i = 0 ; i < count ; i++) {
            RowInfo rowInfo = list_row_info.get(i);
            Add_shohou_row(rowInfo);
        }
    }

    private void Add_shohou_row(RowInfo rowInfo)
    {
        ShohouRow shohouRow = ShohouRow.Make_ShohouRow(rowInfo);
        Add_row(shohouRow);
    }

    /**
     * A null container adds nothing; otherwise each item in its list becomes one KensaRow, in list
     * order.
     */
    private void Add_kensa_rows(TempAllKensaItemDataAllCvisit pAll)
    {
        if (pAll == null) {
            return;
        }

        ArrayList<TempKensaItemDataAllCvisit> listItemAll = pAll.GetListKensaItemDataAllCvisit();
        int count = listItemAll.size();
        for (int i = 0 ; i < count ; i++) {
            TempKensaItemDataAllCvisit k02 = listItemAll.get(i);
            Add_kensa_rows(k02);
        }
    }

    /**
     * Overload for a single item, chosen by the argument type.
     */
    private void Add_kensa_rows(TempKensaItemDataAllCvisit k02)
    {
        KensaRow kensaRow = KensaRow.Make_KensaRow(k02);
        Add_row(kensaRow);
    }

    private void Add_dis_rows(ArrayList<DiseaseNameRowData> list_disease)
    {
        if (list_disease == null) {
            return;
        }
        int count = list_disease.size();
        for (int i = 0 ; i < count ; i++) {
            DiseaseNameRowData data = list_disease.get(i);
            Add_dis_row(data);
        }
    }

    private void Add_dis_row(DiseaseNameRowData data)
    {
        DiseaseNameRow row = DiseaseNameRow.Make_DiseaseNameRow(data);
        Add_row(row);
    }

    private void Add_row(GridRow row)
    {
        ArrayList<GridRow> list = Get_list_grid_row();
        list.add(row);
    }

    /**
     * Stacks only rows whose show flag is set. For example, with top 100 and visible heights 20
     * and 30, the tops are 100 and 120. A hidden row is skipped and keeps its earlier top and
     * height.
     */
    public void Set_rows_top_height(int top_height, int top_height_main, int default_height)
    {
        ArrayList<GridRow> list = Get_list_grid_row();
        int count = list.size();
        for (int i = 0 ; i < count ; i++) {
            GridRow row = list.get(i);

            if (row.Get_b_show()) {
                row.Set_top_height(top_height, top_height_main, default_height);
                // Reads the height after Set_top_height, because each row type may decide its own
                // height from the arguments.
                top_height += row.Get_height();
            }
        }
    }

    /**
     * Checks the field directly rather than calling Get_list_grid_row, so counting does not create
     * the list.
     */
    public int  Get_count_row()
    {
        if (m_list_grid_row == null) {
            return 0;
        }
        int count = m_list_grid_row.size();
        return count;
    }

    public int  Get_count_shohou_row()
    {
        if (m_list_grid_row == null) {
            return 0;
        }
        int count = m_list_grid_row.size();
        int count_shohou = 0;
        for (int i = 0 ; i < count ; i++) {
            GridRow gridRow = m_list_grid_row.get(i);
            int row_type = gridRow.Get_row_type();

            // Type code 1 marks prescription rows, 2 test rows and 3 disease-name rows, matching
            // what each row's Get_row_type returns.
            if (row_type == 1) { // 処方行なら...
                count_shohou++;
            }
        }
        return count_shohou;
    }

    public int  Get_count_kensa_row()
    {
        if (m_list_grid_row == null) {
            return 0;
        }
        int count = m_list_grid_row.size();
        int count_kensa = 0;
        for (int i = 0 ; i < count ; i++) {
            GridRow gridRow = m_list_grid_row.get(i);
            int row_type = gridRow.Get_row_type();

            if (row_type == 2) { // 検査行なら...
                count_kensa++;
            }
        }
        return count_kensa;
    }

    public int  Get_count_dis_row()
    {
        ArrayList<GridRow> list = Get_list_grid_row();
        int count = list.size();
        int count_dis = 0;
        for (int i = 0 ; i < count ; i++) {
            GridRow row = list.get(i);
            int row_type = row.Get_row_type();
            if (row_type == 3) { // 病名行なら...
                count_dis++;
            }
        }
        return count_dis;
    }

    /**
     * Sums only visible rows, so it matches the span laid out by Set_rows_top_height.
     */
    public int  Get_total_height()
    {
        ArrayList<GridRow> list = Get_list_grid_row();
        int count = list.size();
        int total_height = 0;
        for (int i = 0 ; i < count ; i++) {
            GridRow row = list.get(i);

            if (row.Get_b_show()) {
                total_height += row.Get_height();
            }
        }
        return total_height;
    }
}
