/*
 * Walks up the GetParent chain from a kov and returns the first KovComeh it meets, which may be
 * the kov itself, or null once the chain ends.
 */
package com.jalvaza.androidDrs;

public class KOV_Helper {
	public static KarteSheet.KovComeh Get_kov_comeh_which_include_kov(KarteSheet.ScKov kov){
		if (kov == null) return null;
		if (kov instanceof KarteSheet.KovComeh) return (KarteSheet.KovComeh)kov; 
		return Get_kov_comeh_which_include_kov(kov.GetParent());
	}
}
