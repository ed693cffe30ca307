/*
 * Supports editing a numeric value in place over a list. Kensa_et_helper_obj lazily creates one
 * Kensa_edit_text_01 and adds it to a parent ViewGroup under RelativeLayout params. On each show
 * it positions the box, installs a Kensa_et_InputFilter bound to the item, loads the item's value,
 * selects the text and binds the item. The filter refuses any edit whose resulting text would
 * break the item's total, integer or fraction digit limits. When the box itself becomes GONE, as
 * Hide_kensa_et makes it, it writes its text back to the bound item, and empty text means a null
 * value.
 */
package com.jalvaza.androidDrs;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

public class VI_Helper {

    /**
     * Characters the filter allows on top of the digit limit.
     */
    public static final String STR_FLOATING_POINT = ".";
    public static final String STR_NEGATIVE_SIGN  = "-";

    /**
     * Checks the whole text an edit would produce against the ListBoxItem limits; returning ""
     * drops the edit, and returning null accepts it unchanged.
     */
    public static class Kensa_et_InputFilter implements InputFilter {

        private SD_KensaKekkaView.ListBoxItem m_listBoxItem = null;
        private Kensa_edit_text_01 m_kensa_et = null;

        public Kensa_et_InputFilter ( SD_KensaKekkaView.ListBoxItem listBoxItem, Kensa_edit_text_01 kensa_et) {

            m_listBoxItem = listBoxItem;
            m_kensa_et    = kensa_et;
        }

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            int maxDigitLen = m_listBoxItem.GetNumOfDigits(); // # 数字桁数
            String str0 = dest.toString();    // # 現在の値.
            // The candidate text is the current text with dstart..dend replaced by the source.
            String str_new = str0.substring(0, dstart) + source.subSequence(start, end) + str0.substring(dend);
            UI_Global.TryParseStringToDouble(str_new);

            int maxLenBefore = m_listBoxItem.Get_n_digits_before_floating_point(); // # 小数点前の桁数.
            int newLenBefore = Get_n_digits_before_floating_point(str_new);    // # 入力後に小数点前の桁数.
             
            int maxLenAfter = m_listBoxItem.Get_n_digits_after_floating_point();  // # 小数点後の桁数.
            int newLenAfter = Get_n_digits_after_floating_point(str_new);     // # 入力後に小数点後の桁数.


            // - 最大桁数を超える場合は、入力受け付けない.
            if (str_new.contains(STR_FLOATING_POINT)) {
                // The point and the minus sign are not digits, so each widens the allowed length
                // by one; limit 4 with "-12.5" gives 6, and length 5 passes.
                maxDigitLen += 1;
            }
            if (str_new.contains(STR_NEGATIVE_SIGN)) {
                maxDigitLen += 1;
            }
            // Compares the length after the edit, so an edit is refused when the result would
            // exceed the allowance.
            if (str_new.length() > maxDigitLen) {
                return "";
            }

            // - 整数部が最大桁数を超えるようにはさせないようにする (- は無視)
            if (newLenBefore > maxLenBefore) return "";

            // - 小数部が最大桁数を超えるようにはさせないようにする.
            if (newLenAfter > maxLenAfter) return "";

            return null;
        }

        /**
         * Counts only 0-9 characters before the first '.', so a minus sign is ignored, and returns
         * at least 1, so "" and ".5" count as one integer digit; "-12.5" gives 2.
         */
        private static int Get_n_digits_before_floating_point(String sTest0) {

            // # 小数点以前の桁数を返す.
            if (sTest0 == null) return 1;

            int len = sTest0.length();
            int idx = sTest0.indexOf(".");

            int endIdx = ((idx < 0) ? len : idx);
            int cnt = 0;
            for (int i = 0; i < endIdx; i++) {
                char ch = sTest0.charAt(i);
                if ((ch >= '0') && (ch <= '9')) {
                    cnt++;
                }

            }
            return Math.max(cnt, 1);
        }

        /**
         * Counts every character after the first '.': "-12.5" gives 5 - 3 - 1 = 1, and text with
         * no '.' gives 0.
         */
        private static int Get_n_digits_after_floating_point(String sTest0) {
            // # 小数点以後の桁数を返す。
            if (sTest0 == null) return 0;

            int len = sTest0.length();
            int idx = sTest0.indexOf(".");
            if ( idx < 0 )
                return 0;
            return (len - idx - 1);

        }
    
    
}


    /**
     * EditText that holds the ListBoxItem it is editing and commits its text to that item when
     * hidden.
     */
    public static class Kensa_edit_text_01 extends EditText {

        private Context m_context = null;
        protected SD_KensaKekkaView.ListBoxItem m_listBoxItem = null;

        public Kensa_edit_text_01(Context context) {
            super(context);
            m_context = context;
        }


        private GestureDetector gestureScanner = null;


        @Override
        public void onVisibilityChanged(View changedView, int visibility) {

            // A commit happens only when this view itself goes GONE; INVISIBLE, or GONE on another
            // view, does not commit.
            boolean bHide = (visibility == View.GONE );
            bHide = (bHide && (changedView == this));

            if (bHide) {
                // # 非表示になった時に、ListBoxItemに値を割り当てる.
                SetCurrentValue_ListBoxItem();
            }
        }


        private void Set_ListBoxItem(SD_KensaKekkaView.ListBoxItem listBoxItem) {
            // # この編集対象となるListBoxItemを設定.
            m_listBoxItem = listBoxItem;
        }

        private SD_KensaKekkaView.ListBoxItem Get_ListBoxItem() {
            // # この検査値編集対象となるListBoxItemを返す.
            return m_listBoxItem;
        }


        private void SetCurrentValue_ListBoxItem() {
            // # この編集対象となるListBoxItemの値を、変更する.

            if (m_listBoxItem == null) {
                return;
            }

            String str = getText().toString();
            // Empty text maps to SetNullValue instead of storing an empty string.
            if (str.equals("")) {
                m_listBoxItem.SetNullValue();
            } else {
                m_listBoxItem.SetCurrentValue(str);
            }
        }


    }

    public static class Kensa_et_helper_obj {

        private Context m_context = null;
        private Kensa_edit_text_01 m_kensa_et = null;
        private ViewGroup m_parent_view = null;

        public Kensa_et_helper_obj(Context context, ViewGroup parentView) {

            m_context = context;
            m_parent_view = parentView;
        }

        /**
         * Creates the shared box once, and later calls reuse it; the box is re-added with a 100x40
         * RelativeLayout size whenever it has been detached from any parent.
         */
        private Kensa_edit_text_01 Get_kensa_et() {

            // # 検査値表示用

            if (m_kensa_et == null) {
                m_kensa_et = new Kensa_edit_text_01(m_context);
                m_parent_view.addView(m_kensa_et, new RelativeLayout.LayoutParams(100, 40));


                DigitsKeyListener listener = Make_new_DigitsKeyListener();

                Kensa_edit_text_01 et = m_kensa_et;
                et.setVisibility(View.VISIBLE);
                et.setSingleLine();
                et.setKeyListener(listener);
                et.setBackgroundResource(android.R.drawable.editbox_background_normal);


            } else {

                if (m_kensa_et.getParent() == null) {
                    m_parent_view.addView(m_kensa_et, new RelativeLayout.LayoutParams(100, 40));
                }
            }
            return m_kensa_et;
        }

        /**
         * The first argument turns sign input off, and the second allows a decimal point.
         */
        private DigitsKeyListener Make_new_DigitsKeyListener()

        {

            // # 数字 と小数点のみ入力できるようにするListener.
            DigitsKeyListener digitsKeyListener = new DigitsKeyListener(false, true);
            return digitsKeyListener;
        }

        /**
         * The value is loaded before the select-all because the selection uses the current text
         * length; the item is bound last, and that binding is what a later hide writes back to.
         */
        public Kensa_edit_text_01 Show_kensa_et__02(SD_KensaKekkaView.ListBoxItem listBoxItem, int yPos,  int xPos, int width, int height) {
            // # 検査値編集テキストボックスの表示 + 編集対象アイテムの追加、設定.

            Kensa_edit_text_01 et = Get_kensa_et();
            if (et == null) {
                return null;
            }

            // # location / size:
            Set_prop_to_kensa_et_01(et, yPos, xPos, width, height);

            // # digits/floating point.
            Set_prop_to_kensa_et_03__digits_plus_floating_point(et, listBoxItem);

            // # value:
            Set_prop_to_kensa_et_02__value(et, listBoxItem);

            // # select all:
            Set_prop_to_kensa_et_11(et);

            // # set target of ListBoxItem:
            et.Set_ListBoxItem(listBoxItem);


            // # bring front:
            et.bringToFront();


            return et;
        }

        public void Set_prop_to_kensa_et_01(Kensa_edit_text_01 et, int yPos,  int xPos, int width, int height) {


            if (et == null)return;

            // Shows, focuses and raises the box, then changes its RelativeLayout margins and size,
            // in pixels, on the params object itself.
            et.setVisibility(View.VISIBLE);
            et.requestFocus();
            et.bringToFront();

            // location:
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) et.getLayoutParams();
            //( unit: pixel )以下の通り
            lp.topMargin = yPos;                 // マージン from top
            lp.leftMargin    = xPos;                 // マージン from left
            lp.width   = width;               // 幅
            lp.height = height;              // 高さ
        }

        public void Set_prop_to_kensa_et_02__value(Kensa_edit_text_01 et, SD_KensaKekkaView.ListBoxItem i) {

            // # 値（前回 or 今回)の設定

            // #  - 欠測の場合は、ブランクにする.
            if (i.Is_no_value_input()) {
                // A missing value shows as blank, and if left blank it goes back to the item as a
                // null value when the box is hidden.
                et.setText("");
            } else {
                et.setText( i.GetCurrentValueStr());
            }
        }

        public void Set_prop_to_kensa_et_03__digits_plus_floating_point(Kensa_edit_text_01 et, SD_KensaKekkaView.ListBoxItem listItem) {


            // A new filter on each show replaces the previous item's filter, so the limits follow
            // the item just shown.
            InputFilter[] filters = {new Kensa_et_InputFilter(listItem, et)};
            et.setFilters(filters);

        }

        /**
         * Must run after the value is set, because the selection end is the length of the text
         * present at that moment.
         */
        public void Set_prop_to_kensa_et_11
                (Kensa_edit_text_01 et) {
            // # 選択.
            et.setSelection(0, et.length());
        }

        public Kensa_edit_text_01 Hide_kensa_et() {
            // # リストボックス　検査値 表示用 テキストボックス(uc_textbox_01)を隠す.

            Kensa_edit_text_01 et = Get_kensa_et();
            if (et == null) {
                return null;
            }
            if (et.getVisibility() == View.GONE) {
                return et;
            }

            // Going GONE fires onVisibilityChanged, which writes the box text back to the bound
            // item.
            et.setVisibility(View.GONE);
            return et;
        }

        public void Clear_kensa_et() {
            // # 記入した値のクリア.
            Kensa_edit_text_01 et = Get_kensa_et();
            if (et == null) {
                return;
            }

            // Only the box is cleared; the bound item changes to a null value only when the box is
            // later hidden.
            et.setText("");
        }


    }
}
