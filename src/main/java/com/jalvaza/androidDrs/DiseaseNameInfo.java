/*
 * Holds one disease name record, whose m_shu kind code matches one of the four VAL_BY_ID
 * constants. It also turns a search option from DiseaseNameInputActivity into the id filter string
 * used for the search. The static Is_byo predicates test a kind code against those same constants.
 */
package com.jalvaza.androidDrs;

public class DiseaseNameInfo {
	public static final int VAL_BY_ID_DISEASE_NAME = 1;	// "disease_name" 病名
	public static final int VAL_BY_ID_PARTS 	  = 3;	// "parts"	部位
	public static final int VAL_BY_ID_PREFIX   = 2;	// "prefix"	前置修飾語
	public static final int VAL_BY_ID_SUFFIX   = 9;	// "suffix"  後置修飾語
	
	public static final String STR_BY_ID_DISEASE_NAME = String.valueOf(VAL_BY_ID_DISEASE_NAME);
	public static final String STR_BY_ID_PARTS 		 = String.valueOf(VAL_BY_ID_PARTS);
	public static final String STR_BY_ID_PREFIX = String.valueOf(VAL_BY_ID_PREFIX) + "," + String.valueOf(VAL_BY_ID_SUFFIX);	// 2,9 は前置、後置共通
	/**
	 * Evaluated left to right, 1 + "-" is already a String, so this yields "1-9" rather than the
	 * sum 10.
	 */
	public static final String STR_BY_ID_ALL    = VAL_BY_ID_DISEASE_NAME + "-" + VAL_BY_ID_SUFFIX;	// 1-9 の範囲指定
	
	public int m_id;		//病名ID
	public String m_code;		//病名コード
	public int m_ncode;	//病名NIコード
	public int m_logic;	//ロジックNo
	public int m_shu;		//コードの種類(1:傷病名 2:前置修飾語 3:部位 9:後置修飾語)
	public String m_name;
	public String m_yomi;
	
	
	/**
	 * Leaves every field at 0 or null until the caller assigns it.
	 */
	public DiseaseNameInfo(){
		;
	}
	
	public DiseaseNameInfo( 
			int id,		//病名ID
			String code,	//病名コード
			int ncode,	//病名NIコード
			int logic,	//ロジックNo
			int shu,		//コードの種類
			String name,
			String yomi
			){
		m_id	=	id;
		m_code	=	code;
		m_ncode	=	ncode;
		m_logic	=	logic;
		m_shu	=	shu;
		m_name	=	name;
		m_yomi	=	yomi;
	}
	
	
	/**
	 * Copies each field one by one; Strings are immutable, so sharing them leaves the copy
	 * independent of the original.
	 */
	public DiseaseNameInfo Clone() {
		DiseaseNameInfo instance = new DiseaseNameInfo();
		instance.m_id	=	this.m_id;
		instance.m_code	=	this.m_code;
		instance.m_ncode	=	this.m_ncode;
		instance.m_logic	=	this.m_logic;
		instance.m_shu	=	this.m_shu;
		instance.m_name	=	this.m_name;
		instance.m_yomi	=	this.m_yomi;
		return instance;
	}
	
	// 検索ボタンの種類に対応する id の範囲指定文字列を返す
	public static String Get_by_id_range_by_search_button(DiseaseNameInputActivity.SearchOption option){
		if (option == DiseaseNameInputActivity.SearchOption.All) {
			return STR_BY_ID_ALL;
		} else if (option == DiseaseNameInputActivity.SearchOption.Parts) {
			return STR_BY_ID_PARTS;
		} else if (option == DiseaseNameInputActivity.SearchOption.Prefix) {
			return STR_BY_ID_PREFIX;
		} else if (option == DiseaseNameInputActivity.SearchOption.DiseaseName) {
			return STR_BY_ID_DISEASE_NAME;
		}
		// Any other option, null included, gives an empty string.
		return "";
	}
	
	/**
	 * True for kind 2 or 9; parts (3) and disease names (1) give false.
	 */
	public static boolean Is_byo_prefix_or_suffix(int shu){
		return Is_byo_prefix(shu) || Is_byo_suffix(shu);
	}
	public static boolean Is_byo_disease_name(int shu){ return	(shu	==	VAL_BY_ID_DISEASE_NAME )? true: false; }
	public static boolean Is_byo_parts(int shu)		  { return	(shu	==	VAL_BY_ID_PARTS 		)? true: false;}
	public static boolean Is_byo_prefix(int shu)		  { return	(shu	==	VAL_BY_ID_PREFIX		) ? true: false; }
	public static boolean Is_byo_suffix(int shu)		  { return	(shu	==	VAL_BY_ID_SUFFIX 		) ? true: false; }
	
}
