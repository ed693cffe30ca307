package com.jalvaza.androidDrs.asv;

/**
 * ASV の Setting クラス.
 *
 */
public class Setting_ASV
{
    // ＜設定＞ 処方／検査結果の表示.
    //   <設定値> グループ単位が処方なら(true), 項目なら(false).
    private boolean m_b_group_by_shohou;

    public void     Set_b_group_by_shohou(boolean val)
    {
        m_b_group_by_shohou = val;
    }

    public boolean  Get_b_group_by_shohou()
    {
        return m_b_group_by_shohou;
    }

    // ＜設定＞ オプション機能の表示 '不要ID3項目の表示'.
    //   <設定値> m_b_group_by_shohou と同じ値を返す.
    public boolean  Get_b_show_unnecessary_id3()
    {
        return m_b_group_by_shohou;
    }

    // ＜設定＞ オプション機能の表示 '飲み方の表示'.
    //   <設定値> m_b_group_by_shohou と同じ値を返す.
    public boolean  Get_b_show_nomikata()
    {
        return m_b_group_by_shohou;
    }
}
