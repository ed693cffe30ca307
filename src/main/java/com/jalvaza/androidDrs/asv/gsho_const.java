/*
 * Numeric codes shared by the asv classes: display flag bits, kamoku and item id codes, and the
 * cvisit values and ranges that gsho_global uses to classify a visit. The fields are non-final
 * statics filled in by the static block when the class is first used, so any code that assigns to
 * one changes it for every reader.
 */
package com.jalvaza.androidDrs.asv;

public class gsho_const {
    /**
     * MAX_KARTE_NUM and MAX_KARTE_CVISIT combine in gsho_global.IsTrueCvisit as -2 - 100*2 = -202,
     * the lowest value that is not rejected at once.
     */
    public static int MAX_KARTE_NUM;
    public static int MAX_KARTE_CVISIT;
    public static int KARTE_SHOW;
    public static int KARTE_DO;
    public static int KARTE_OYA;
    public static int KARTE_NAIYOU;
    public static int KARTE_NODONAIYOU;
    public static int KARTE_SETMENU;
    public static int KUSURI_MIN;
    public static int KUSURI_MAX;
    public static int SHOHOUSEN;
    public static int SHOHOUSENMIN;
    public static int SHOHOUSENMAX;
    public static int CHUSHA;
    public static int KENSA;
    public static int GAZOU;
    public static int NAIHUKU;
    public static int GAIYOU;
    public static int SHOCHI;
    public static int ISKENSAKEKKA;
    public static int ISKUDAYS;
    public static int ISKUTIMES;
    public static int ISKUTANNI;
    public static int ISKUVOL;
    public static int GAIYAKU;
    public static int NAIYAKU;
    public static int ID_COMEH;
    public static int ID_OYA_COMMENT;
    public static int CVISIT_PATRELKO_VAL;
    public static int CVISIT_PATRELKO;
    public static int CVISIT_PATIENT_VAL;
    public static int CVISIT_PATIENT;
    public static int CVISIT_SHOKENLISTEMPLATE_VAL;
    public static int CVISIT_SHOKENLISTEMPLATE;
    public static int CVISIT_DISPLAYONLY_VAL;
    public static int CVISIT_DISPLAYONLY;
    public static int CVISIT_PATIENTTEMPLATEMIN_VAL;
    public static int CVISIT_PATIENTTEMPLATEMIN;
    public static int CVISIT_PATIENTTEMPLATEMAX_VAL;
    public static int CVISIT_PATIENTTEMPLATEMAX;
    public static int CVISIT_PATIENTKARTESHEETMIN_VAL;
    public static int CVISIT_PATIENTKARTESHEETMIN;
    public static int CVISIT_PATIENTKARTESHEETMAX_VAL;
    public static int CVISIT_PATIENTKARTESHEETMAX;
    public static int CVISIT_KARTESHEETTEMPLATEMIN_VAL;
    public static int CVISIT_KARTESHEETTEMPLATEMIN;
    public static int CVISIT_KARTESHEETTEMPLATEMAX_VAL;
    public static int CVISIT_KARTESHEETTEMPLATEMAX;
    public static int CVISIT_PATIENTPSEUDOREFOOBJECTPOOL_VAL;
    public static int CVISIT_PATIENTPSEUDOREFOOBJECTPOOL;
    public static int KU_NAME_SIZE;
    public static int SEITAIKENSA;
    public static int ID_SIDOU;
    public static int ID_SHOHOU_TAG;
    public static int KENTAIKENSA;
    public static int KENTAIHANDAN;
    public static int ID_COMMENT;
    public static int ID_KO_COMMENT;
    public static int ID_NOMIKATA;
    public static int TANOYAKUZAI_CVISIT;

    public gsho_const() {
    }

    static {
        MAX_KARTE_NUM = 100;
        MAX_KARTE_CVISIT = -2;
        // The KARTE_* values are distinct single bits (1, 2, 4, 8, 16, 32), so they can be ORed
        // together and tested with a mask.
        KARTE_SHOW = 1;
        KARTE_DO = 2;
        KARTE_OYA = 8;
        KARTE_NAIYOU = 4;
        KARTE_NODONAIYOU = 16;
        KARTE_SETMENU = 32;
        // These bounds are inclusive; SHOHOUSENMIN and SHOHOUSENMAX are both 106, so that range
        // holds a single value.
        KUSURI_MIN = 150;
        KUSURI_MAX = 165;
        SHOHOUSEN = 100;
        SHOHOUSENMIN = 106;
        SHOHOUSENMAX = 106;
        CHUSHA = 16;
        KENSA = 22;
        GAZOU = 26;
        NAIHUKU = 10;
        GAIYOU = 12;
        SHOCHI = 17;
        // ISKENSAKEKKA and the ISKU* codes are also single bits, from 2048 up to 32768, and none
        // of them overlaps a KARTE_* bit.
        ISKENSAKEKKA = 2048;
        ISKUDAYS = 4096;
        ISKUTIMES = 8192;
        ISKUTANNI = 16384;
        ISKUVOL = 32768;
        GAIYAKU = 42;
        NAIYAKU = 37;
        ID_COMEH = 120;
        ID_OYA_COMMENT = 122;
        CVISIT_PATRELKO_VAL = 91;
        CVISIT_PATIENT_VAL = 100;
        CVISIT_SHOKENLISTEMPLATE_VAL = 97;
        CVISIT_DISPLAYONLY_VAL = 90;
        // The cvisit ranges overlap: 101–900 (patient karte sheet) and 1001–5000 (patient
        // template) both lie inside 101–10100 (karte sheet template), and the pool value 1000
        // falls inside it too.
        CVISIT_PATIENTTEMPLATEMIN_VAL = 1001;
        CVISIT_PATIENTTEMPLATEMAX_VAL = 5000;
        CVISIT_PATIENTKARTESHEETMIN_VAL = 101;
        CVISIT_PATIENTKARTESHEETMAX_VAL = 900;
        CVISIT_KARTESHEETTEMPLATEMIN_VAL = 101;
        CVISIT_KARTESHEETTEMPLATEMAX_VAL = 10100;
        CVISIT_PATIENTPSEUDOREFOOBJECTPOOL_VAL = 1000;
        KU_NAME_SIZE = 300;
        SEITAIKENSA = 73;
        // ID_SIDOU and ID_SHOHOU_TAG share the value 197, so comparing ids cannot tell them apart.
        ID_SIDOU = 197;
        ID_SHOHOU_TAG = 197;
        KENTAIKENSA = 71;
        KENTAIHANDAN = 72;
        ID_COMMENT = 196;
        ID_KO_COMMENT = 193;
        ID_NOMIKATA = 198;
        // 16777214 is 0xFFFFFE, which fits within the low 24 bits that IsTanoYakuzaiCvisit
        // compares.
        TANOYAKUZAI_CVISIT = 16777214;
        // These copies must come after the _VAL assignments; if moved earlier they would pick up
        // the default value 0.
        CVISIT_PATRELKO = CVISIT_PATRELKO_VAL;
        CVISIT_PATIENT = CVISIT_PATIENT_VAL;
        CVISIT_SHOKENLISTEMPLATE = CVISIT_SHOKENLISTEMPLATE_VAL;
        CVISIT_DISPLAYONLY = CVISIT_DISPLAYONLY_VAL;
        CVISIT_PATIENTTEMPLATEMIN = CVISIT_PATIENTTEMPLATEMIN_VAL;
        CVISIT_PATIENTTEMPLATEMAX = CVISIT_PATIENTTEMPLATEMAX_VAL;
        CVISIT_PATIENTKARTESHEETMIN = CVISIT_PATIENTKARTESHEETMIN_VAL;
        CVISIT_PATIENTKARTESHEETMAX = CVISIT_PATIENTKARTESHEETMAX_VAL;
        CVISIT_KARTESHEETTEMPLATEMIN = CVISIT_KARTESHEETTEMPLATEMIN_VAL;
        CVISIT_KARTESHEETTEMPLATEMAX = CVISIT_KARTESHEETTEMPLATEMAX_VAL;
        CVISIT_PATIENTPSEUDOREFOOBJECTPOOL = CVISIT_PATIENTPSEUDOREFOOBJECTPOOL_VAL;
    }
}
