/*
 * Base for grid rows that differ by the integer from Get_row_type. The predicate methods test that
 * type and, for shohou rows, cast to ShohouRow and forward the query; they return false for every
 * other type apart from the kensa case in IsKensaKekka. Subclasses supply layout through the
 * abstract accessors, backed by the shared m_top, m_height and m_b_show fields.
 */
package com.jalvaza.androidDrs.asv;

public abstract class GridRow {
    public boolean Is_shohou_row() { return Get_row_type() == ROW_TYPE_SHOHOU; }
    public boolean Is_kensa_row() { return Get_row_type() == ROW_TYPE_KENSA; }
    public boolean Is_dis_row() { return Get_row_type() == ROW_TYPE_DIS; }

    /**
     * The cast assumes that only ShohouRow reports ROW_TYPE_SHOHOU; any other subclass doing so
     * would throw ClassCastException here and in the similar methods below.
     */
    public boolean IsMedicine() {
        if (!Is_shohou_row()) return false;
        return ((ShohouRow) this).IsMedicine();
    }

    public boolean IsInjection() {
        if (!Is_shohou_row()) return false;
        return ((ShohouRow) this).IsInjection();
    }

    /**
     * Kensa rows count as test results outright, shohou rows ask ShohouRow, and all other types
     * give false.
     */
    public boolean IsKensaKekka() {
        boolean b_shohou = Is_shohou_row();
        boolean b_kensa = Is_kensa_row();
        if (b_shohou) {
            return ((ShohouRow) this).IsKensaKekka();
        } else if (b_kensa) {
            return true;
        }
        return false;
    }

    public boolean IsImage() {
        if (!Is_shohou_row()) return false;
        return ((ShohouRow) this).IsImage();
    }

    public boolean IsTreatment() {
        if (!Is_shohou_row()) return false;
        return ((ShohouRow) this).IsTreatment();
    }

    public boolean Is_medicine_in_hospital() {
        if (!Is_shohou_row()) return false;
        return ((ShohouRow) this).Is_medicine_in_hospital();
    }

    public boolean Is_medicine_out_of_hospital() {
        if (!Is_shohou_row()) return false;
        return ((ShohouRow) this).Is_medicine_out_of_hospital();
    }

    public abstract void Set_top_height(int top, int height, int bottom);

    public abstract int Get_height();

    public abstract int Get_top();

    public abstract void Set_b_show(boolean b_show);

    public abstract boolean Get_b_show();

    public static final int ROW_TYPE_SHOHOU = 1;
    public static final int ROW_TYPE_KENSA = 2;
    public static final int ROW_TYPE_DIS = 3;
    public abstract int Get_row_type();

    protected int m_top;
    protected int m_height;

    /**
     * Rows start visible until Set_b_show changes this.
     */
    protected boolean m_b_show = true;
}
