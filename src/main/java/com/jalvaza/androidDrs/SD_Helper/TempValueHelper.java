/*
 * Mutable boxes for a single int or boolean, so a value can be changed in place through a shared
 * reference, as TempStruct04 does when it updates its minimum.
 */
package com.jalvaza.androidDrs.SD_Helper;

/**
 * 値だけ保持するクラス (仮)
 */
public class TempValueHelper {
    public static class Temp_int {
        /**
         * Starts at 0 with the no-argument constructor.
         */
        private int m_n_val;

        //----------

        public Temp_int()
        {

        }
        public Temp_int(int n_val)
        {
            Set_val(n_val);
        }

        //----------

        public int Get_val()
        {
            return m_n_val;
        }
        public void Set_val(int n_val)
        {
            m_n_val = n_val;
        }

        /**
         * Adds one; like Plus, it wraps around past Integer.MAX_VALUE.
         */
        public void PP() {
            m_n_val++;
        }

        public void Plus(int n_plus) {
            m_n_val += n_plus;
        }

    }

    public static class Temp_boolean {
        /**
         * Starts false with the no-argument constructor.
         */
        private boolean m_b_val;

        //----------

        public Temp_boolean()
        {

        }

        public Temp_boolean(boolean b_val)
        {
            Set_val(b_val);
        }

        //----------

        public boolean Get_val()
        {
            return m_b_val;
        }
        public void Set_val(boolean b_val)
        {
            m_b_val = b_val;
        }
    }
}
