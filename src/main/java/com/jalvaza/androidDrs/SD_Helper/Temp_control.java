/*
 * Looks up MasterSection.KensaMaster.Stdv entries by a K code and an S code, given either as
 * strings or as ints, through ITemp_stdv_control. Temp_stdv_control_01 forwards both lookups to a
 * Comeh and returns null when built without one; Temp_stdv_control_02 returns null for every
 * lookup.
 */
package com.jalvaza.androidDrs.SD_Helper;

import com.jalvaza.androidDrs.Comeh;
import com.jalvaza.androidDrs.MasterSection;

public class Temp_control {
    public interface ITemp_stdv_control{
        MasterSection.KensaMaster.Stdv GetStdv(String sKCode, String sSCode);
        MasterSection.KensaMaster.Stdv GetStdv(int iKCode, int iSCode);

    }

    public static class Temp_stdv_control_01 implements ITemp_stdv_control {
        private Comeh m_comeh;

        public Temp_stdv_control_01(Comeh comeh){
            m_comeh = comeh;
        }

        public static Temp_stdv_control_01 Make_stdv_control(Comeh comeh){
            return new Temp_stdv_control_01(comeh);
        }

        @Override
        public MasterSection.KensaMaster.Stdv GetStdv(String sKCode, String sSCode){
            // A null Comeh yields null rather than an exception, which is the same result
            // Temp_stdv_control_02 always gives.
            if(m_comeh == null) return null;

            return m_comeh.GetStdv(sKCode, sSCode);
        }

        @Override
        public MasterSection.KensaMaster.Stdv GetStdv(int iKCode, int iSCode){
            if(m_comeh == null) return null;

            return m_comeh.GetStdv(iKCode, iSCode);
        }
    }

    public static class Temp_stdv_control_02 implements ITemp_stdv_control {
        public static Temp_stdv_control_02 Make_stdv_control(){
            return new Temp_stdv_control_02();
        }

        @Override
        public MasterSection.KensaMaster.Stdv GetStdv(String sKCode, String sSCode){
            return null;
        }

        @Override
        public MasterSection.KensaMaster.Stdv GetStdv(int iKCode, int iSCode){
            return null;
        }
    }
}
