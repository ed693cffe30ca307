/*
 * Small collection helpers for deduplicating and tracking values. TempStruct01 and TempStruct03
 * keep insertion-ordered lists of unique strings and unique string pairs. Each add first does a
 * linear scan and appends only when no equal entry is found, and the backing list is created
 * lazily on first add or lookup. TempStruct02 is the pair type, compared field by field.
 * TempStruct04 tracks a running minimum in a mutable TempValueHelper.Temp_int.
 */
package com.jalvaza.androidDrs.SD_Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 一時的な Struct(List 等) に関するデータと関数が入っているクラス
 */
public class TempStructHelper {

    //----------

    /**
     * 最小値を保持する
     */
    public static class TempStruct04 {
        /**
         * Null until the first value arrives; null is how the object tells empty apart from
         * holding a value.
         */
        private TempValueHelper.Temp_int m_n_01 = null;

        public boolean Is_there_any_value()
        {
            return (m_n_01 != null);
        }

        public void Compare_and_Apply_as_min(int n_val)
        {
            // The first value is stored as is; later ones keep the smaller, so 7 then 3 then 5
            // leaves 3.
            if (!Is_there_any_value())
                m_n_01 = new TempValueHelper.Temp_int(n_val);
            else {
                int n_min = Math.min(m_n_01.Get_val(), n_val);
                // Updates the existing holder in place rather than replacing it.
                m_n_01.Set_val(n_min);
            }
        }

        public int Get_min() {
            // Returns 0 when empty, which looks the same as a stored minimum of 0; check
            // Is_there_any_value to tell them apart.
            if (!Is_there_any_value())
                return 0;
            return m_n_01.Get_val();
        }
    }

    /**
     * 重複しない文字列の組の list
     *
     */
    public static class TempStruct03 {
        private List<TempStruct02> m_list_01;

        /**
         * まだ含まれていない組なら追加する
         *
         * @param str1
         * @param str2
         */
        public void Add_str(String str1, String str2)
        {
            // A pair with a null member never matches, so each such call appends a new entry.
            if (Is_include_str(str1, str2))
                return;

            // else

            Add_str__core(str1, str2);
        }

        /**
         * Add_str の続き。
         *
         * @param str1
         * @param str2
         */
        private void Add_str__core(String str1, String str2)
        {
            TempStruct02 str = new TempStruct02(str1, str2);
            Get_list_01().add(str);
        }

        private List<TempStruct02> Get_list_01()
        {
            // Created on first use by either an add or a lookup, so a lookup on a fresh object
            // leaves an empty list behind.
            if(m_list_01 == null)
                m_list_01 = new ArrayList<TempStruct02>();

            return m_list_01;
        }

        public boolean Is_include_str(TempStruct02 struct)
        {
            // A null pair counts as not included.
            if (struct == null)
                return false;

            // else

            return Is_include_str(struct.Get_str1(), struct.Get_str2());
        }

        public boolean Is_include_str(String str1, String str2)
        {
            List<TempStruct02> list_str = Get_list_01();

            int size = list_str.size();
            // Linear scan, so each add costs time proportional to the list length.
            for (int i = 0; i < size; i++)
            {
                TempStruct02 str = list_str.get(i);

                if (str.Is_string_equal(str1, str2))
                    return true;
            }

            return false;
        }

    }

    /**
     * 文字列の組
     *
     */
    public static class TempStruct02 {
        private String m_str1;
        private String m_str2;

        public TempStruct02(String str1, String str2)
        {
            Set_str(str1, str2);
        }

        private void Set_str(String str1, String str2)
        {
            m_str1 = str1;
            m_str2 = str2;
        }

        /**
         * Private, yet still reachable from TempStruct03 and from other TempStruct02 instances,
         * because all are nested in the same outer class.
         */
        private String Get_str1()
        {
            return m_str1;
        }
        private String Get_str2()
        {
            return m_str2;
        }

        /**
         * どれかが null なら false
         *
         * @param str1
         * @param str2
         * @return
         */
        public boolean Is_string_equal(String str1, String str2)
        {
            // A null on either side gives false, so two pairs that both hold null are not equal.
            if (m_str1 == null)
                return false;
            if (m_str2 == null)
                return false;

            if (str1 == null || str2 == null)
                return false;

            // else

            if (!m_str1.equals(str1))
                return false;
            if (!m_str2.equals(str2))
                return false;

            return true;
        }

        public boolean Is_string_equal(TempStruct02 str)
        {
            if (str == null)
                return false;

            return Is_string_equal(str.Get_str1(), str.Get_str2());
        }
    }

    /**
     * 重複しない文字列の list
     *
     */
    public static class TempStruct01 {
        private List<String> m_list_str;

        /**
         * まだ含まれていない文字列なら追加する
         *
         * @param str
         */
        public void Add_str(String str)
        {
            // Same lookup-then-append pattern as TempStruct03.
            if (Is_include_str(str))
                return;

            // else

            Add_str__core(str);
        }

        /**
         * Add_str の続き。
         *
         * @param str
         */
        private void Add_str__core(String str)
        {
            Get_list_str().add(str);
        }

        private List<String> Get_list_str()
        {
            if(m_list_str == null)
                m_list_str = new ArrayList<String>();

            return m_list_str;
        }

        public boolean Is_include_str(String str)
        {
            List<String> list_str = Get_list_str();

            int size = list_str.size();
            for (int i = 0; i < size; i++)
            {

                    // Calls equals on each stored element, so stored elements must be non-null; a
                    // null argument never matches.
                    if (list_str.get(i).equals(str))
                        return true;

            }

            return false;
        }
    }





}
