/*
 * Keeps an ordered list of Shohou entries making up a set, created by InitShohouList or lazily on
 * the first add.
 */
package com.jalvaza.androidDrs;

import java.util.LinkedList;
import java.util.List;

public class ShohouSetContent {
	//============================
	//===セット構成情報クラス
	//============================

	private List<Shohou> m_list_shohou ;	//処方リスト

	//
	//-------------------------------------------------------------
	// 処方 list<Shohou>　*****************************************
	//		一つ一つの処方要素
	//-------------------------------------------------------------
	public void InitShohouList(){
		// Calling this again replaces the list and drops earlier entries.
		m_list_shohou = new LinkedList<Shohou>();
	}
	public List<Shohou> GetShohouList(){
		return m_list_shohou; 
	}
	/**
	 * Creates the list on demand, so AddShohou works without a prior InitShohouList; GetShohouList
	 * returns null until one of them runs.
	 */
	public void AddShohou( Shohou add_shohou ){
		if(m_list_shohou == null){
			InitShohouList();	
		}
		m_list_shohou.add( add_shohou );
	}

}
