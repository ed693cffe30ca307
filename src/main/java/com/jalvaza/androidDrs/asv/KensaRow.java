/*
 * A grid row for one test item across visits. It reads the item's name and results from the
 * wrapped TempKensaItemDataAllCvisit and maps a displayed result to a y pixel inside the row. Its
 * position comes from Set_top_height, which keeps only the top and the default height. The
 * inherited fields it sets are what Get_y_pos uses, so layout must run before positions are asked
 * for.
 */
package com.jalvaza.androidDrs.asv;

import com.jalvaza.androidDrs.UI_Global;

import java.util.ArrayList;

/**
 * ASV の検査行.
 *
 */
public class KensaRow extends GridRow
{
    /**
     * Null when built with the no-argument constructor; the name and list getters then return
     * empty text or false.
     */
    private TempKensaItemDataAllCvisit  m_k02;

    public                  KensaRow()
    {
    }

    public                  KensaRow(TempKensaItemDataAllCvisit k02)
    {
        Set_kensa_02(k02);
    }

    private void Set_kensa_02(TempKensaItemDataAllCvisit k02)
    {
        m_k02 = k02;
    }

    public TempKensaItemDataAllCvisit   Get_k02()
    {
        return m_k02;
    }

    public static KensaRow        Make_KensaRow(TempKensaItemDataAllCvisit k02)
    {
        KensaRow kensaRow = new KensaRow(k02);
        return kensaRow;
    }

    public String   Get_display_text_01()
    {
        if (m_k02 == null) {
            return "";
        }
        return m_k02.Get_name();
    }

    /**
     * Appends to ret without clearing it first, so the caller's existing entries remain.
     */
    public boolean  GetListKensaItemData(ArrayList<TempKensaItemData> ret)
    {
        if (ret == null) {
            return false;
        }
        if (m_k02 == null) {
            return false;
        }
        ArrayList<TempKensaItemData> listItem = m_k02.GetListKensaItemData();
        ret.addAll(listItem);
        return true;
    }

    public int      Get_y_pos(String display_value)
    {
        // Fraction of the row height measured up from the bottom edge.
        double temp3 = 0.5; // 行の高さに対する比率 (下端から).

        boolean is_number = TempKensaKekka.IsNumber(display_value);
        if ( ! is_number) { // 数値以外の場合.
            // 行の中央 (0.5) とする.
        }
        else { // 数値の場合.
            double value = UI_Global.TryParseStringToDouble(display_value);
            // The wrapped item supplies the fraction for a numeric value.
            temp3 = m_k02.CalTemp3(value);
        }
        int y_bottom = m_top + m_height;
        int y_sub_px = (int)(m_height * temp3);
        // For example, with top 100, height 40 and fraction 0.25, the bottom is 140, the offset is
        // 10 and y is 130. A non-numeric value uses 0.5 and gives 120.
        int y_pos = y_bottom - y_sub_px;
        return y_pos;
    }

    @Override
    public void     Set_top_height(int top, int top_main, int height)
    {
        // The main top is ignored, and the last argument becomes the height, so every test row
        // takes the default height passed in by the row collection.
        m_top = top;
        m_height = height;
    }

    @Override
    public int      Get_height()
    {
        return m_height;
    }

    @Override
    public int      Get_top()
    {
        return m_top;
    }

    @Override
    public void     Set_b_show(boolean b)
    {
        m_b_show = b;
    }

    @Override
    public boolean  Get_b_show()
    {
        return m_b_show;
    }

    @Override
    public int      Get_row_type()
    {
        // Type code 2 is what the row collection counts as a test row.
        return 2; // 検査行.
    }
}
