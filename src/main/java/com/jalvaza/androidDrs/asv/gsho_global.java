/*
 * Process-wide state for the asv code: the current patient id and sex, the standard-kensa
 * switches, and cvisit classifiers built on the ranges in gsho_const. G_Init runs its body only
 * once and makes the two dependent switches agree with m_b_enable_std_kensa, so those switches
 * need to be set before its first call.
 */
package com.jalvaza.androidDrs.asv;

/**
 * 各種データ構造の共通領域と構造体の定義
 */
public class gsho_global {

    public static int g_curr_pid = 0;
    public static int g_curr_n_sex = 0;

    public static boolean m_b_enable_std_kensa = true;
    public static boolean m_b_show_std_kensa = true;
    public static boolean m_b_store_std_kensa_min_max= true;

    public static boolean m_b_add_empty_kensa_items_for_73_no_kensakekka_data = true;

    /**
     * Set by the first G_Init call and never cleared in this class, so every later call returns at
     * once.
     */
    private static boolean g_bInit;

    public gsho_global() {
    }

    public static boolean G_bInited() {
        return g_bInit;
    }

    public static void G_Init() {
        if (gsho_global.G_bInited())
            return;
        g_bInit = true;

        // With enable off, both dependent flags end up false; with enable on, show keeps its value
        // while store is forced to true.
        if (! m_b_enable_std_kensa)
        {
            // reset to FALSE
            if (m_b_show_std_kensa)
                m_b_show_std_kensa = false;
        }

        if (m_b_enable_std_kensa) {
            m_b_store_std_kensa_min_max = true;
        } else {
            m_b_store_std_kensa_min_max = false;
        }

    }

    static public void	Set_curr_pid(int pid)
    {
        g_curr_pid = pid;
    }
    static public int Get_curr_pid()
    {
        return g_curr_pid;
    }
    static public void	Set_curr_n_sex(int n_sex)
    {
        g_curr_n_sex = n_sex;
    }
    static public int Get_curr_n_sex()
    {
        return g_curr_n_sex;
    }

    /**
     * 実際の診療情報かどうかを判定する
     * @param nVisit	調べる診療情報のvisit
     * @return	診療の情報を表す場合にtrue, そうでない場合にfalse
     */
    static public boolean	IsTrueCvisit(int nVisit)
    {
        // Values below -202 are rejected here, and the nVisit < 0 test further down rejects the
        // remaining negatives.
        if (nVisit < gsho_const.MAX_KARTE_CVISIT - gsho_const.MAX_KARTE_NUM * 2)
            return false;

        if (nVisit == gsho_const.CVISIT_PATIENT) return false;
        if (nVisit == gsho_const.CVISIT_SHOKENLISTEMPLATE) return false;
        if (nVisit == gsho_const.CVISIT_DISPLAYONLY) return false;
        // Taken together, the range tests reject every value from 101 to 10100. For example, 500
        // gives false, while a date cvisit such as 108152 passes every test and returns true.
        if (IsPatientSheetCvisit(nVisit)) return false;
        if (IsPatientTemplateCvisit(nVisit)) return false;
        if (nVisit < 0) return false;
        if (IsPseudoRefObjectPoolCvisit(nVisit)) return false;
        if (nVisit == gsho_const.CVISIT_PATRELKO) return false;
        if (IsGlobalTemplateCvisit(nVisit)) return false;
        // Returns true, the same result as the fall-through below.
        if (IsTanoYakuzaiCvisit(nVisit)) return true;

        return true;
    }
    /**
     * 引用患者の診療情報か(PatientRefDiagram も含む)
     * @param nVisit	調べる診療情報のvisit
     * @return	引用患者の情報を表す場合はtrue, そうでない場合はfalse
     */
    static public boolean	IsPatientSheetCvisit(int nVisit)
    {
        return (nVisit >= gsho_const.CVISIT_PATIENTKARTESHEETMIN && nVisit <= gsho_const.CVISIT_PATIENTKARTESHEETMAX);
    }
    /**
     * 引用患者のテンプレートか
     * @param nVisit	調べる診療情報のvisit
     * @return	引用患者を表す場合はtrue, そうでない場合はfalse
     */
    static public boolean	IsPatientTemplateCvisit(int nVisit)
    {
        return (nVisit >= gsho_const.CVISIT_PATIENTTEMPLATEMIN && nVisit <= gsho_const.CVISIT_PATIENTTEMPLATEMAX);
    }
    /**
     * 引用患者のプール
     * @param nVisit	調べる診療情報のvisit
     * @return プールを表す場合true, そうでない場合false
     */
    static public boolean	IsPseudoRefObjectPoolCvisit(int nVisit)
    {
        return (nVisit == gsho_const.CVISIT_PATIENTPSEUDOREFOOBJECTPOOL);
    }

    static public boolean	IsGlobalTemplateCvisit(int nVisit)
    {
        return (nVisit >= gsho_const.CVISIT_KARTESHEETTEMPLATEMIN && nVisit <= gsho_const.CVISIT_KARTESHEETTEMPLATEMAX);
    }
    /**
     * 薬棚情報
     * @param nVisit	調べる診療情報のvisit
     * @return	薬棚情報の場合true, そうでない場合false
     */
    static public boolean	IsTanoYakuzaiCvisit(int nVisit)
    {
        // Only the low 24 bits are compared, so any value whose low 24 bits equal 0xFFFFFE
        // matches, whatever its upper bits are.
        return ((nVisit & 0xFFFFFF) == (gsho_const.TANOYAKUZAI_CVISIT & 0xFFFFFF));
    }

}
