/*
 * Plain data holder for one reference range: a key of id3, nc, seq, sex and start visit, plus min
 * and max bounds kept as text, all public and mutable.
 */
package com.jalvaza.androidDrs.asv;

public class TempRecord_KensaMaster {
	
	public       int m_id3;
	public       int m_nc;
	public       int m_seq;
	public    String m_std_min;
	public    String m_std_max;
	public       int m_start_cvisit;
	public       int m_nSex;

	public TempRecord_KensaMaster() {

	}

	public TempRecord_KensaMaster(int id3, int nc, int seq, String std_min, String std_max, int start_cvisit, int nSex) {

		this.m_id3         = id3       ;
		this.m_nc          = nc        ; 
		this.m_seq         = seq       ;
		this.m_std_min     = std_min   ;
		this.m_std_max     = std_max   ;
		this.m_start_cvisit= start_cvisit  ; 
		this.m_nSex        = nSex        ;
		
	}
	
	
}
