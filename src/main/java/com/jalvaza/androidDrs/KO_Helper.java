/*
 * Finds the SCKOD that matches a kov's pid, cvisit and data id through Comeh.GetSCKOD. The second
 * method also requires the match to be a KOD_Shohou. Each miss is logged, but each of the two log
 * kinds only while its UI_Global counter is below 3, so at most three lines are written per kind.
 */
package com.jalvaza.androidDrs;

import java.util.Locale;

public class KO_Helper {
	static public SCKOD Get_kod_linked_to_kov(Comeh com, KarteSheet.ScKov kov){
		if(com == null) {
			return null;
		}
		if(kov == null) return null;
		
		int pid = kov.GetPid();
		int cvisit = kov.GetCvisit();
		int data_id = kov.GetDataId();
		SCKOD p = com.GetSCKOD(pid, cvisit, data_id);
		if(p == null) {
			// The counter grows only when a line is logged, so after three misses the lookups
			// still run but nothing more is logged.
			if(UI_Global.m_err_20131211_1_count < 3){

				String s = String.format(Locale.US, "Get_kod_linked_to_kov(...)         err1     kod    %d    %d    %d    is not found", pid, cvisit, data_id);
				DrsLog.i("ui_bug", s);
				UI_Global.m_err_20131211_1_count++;
			}
		}
		return p;
	}
	
	static public SCKOD.KOD_Shohou Get_kodshohou_linked_to_kovshohou(Comeh com, KarteSheet.KovShohou kov){
		// A null kov returns null before any lookup or logging takes place.
		if(kov == null) return null;
		
		SCKOD p = Get_kod_linked_to_kov(com, kov);
		
		// A null p also fails this check, so a missing record can log both err1 and err2 before
		// null is returned.
		if(!(p instanceof SCKOD.KOD_Shohou)){

			if(UI_Global.m_err_20131211_2_count < 3){

				int pid = kov.GetPid();
				int cvisit = kov.GetCvisit();
				int data_id = kov.GetDataId();
				String s = String.format(Locale.US, "Get_kod_linked_to_kov(...)         err2         %d    %d    %d    is not kodtext", pid, cvisit, data_id);
				DrsLog.i("ui_bug", s);
				UI_Global.m_err_20131211_2_count++;
			}
			return null;
		}
		return (SCKOD.KOD_Shohou)p;
	}

}
