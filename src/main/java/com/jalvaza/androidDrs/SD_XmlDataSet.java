/*
 * Holds values pulled out of an XML file: an ordered list of strings that AddStr appends to, and a
 * single integer that starts at 0.
 */
package com.jalvaza.androidDrs;

import java.util.LinkedList;
import java.util.List;

//Xmlファイルからつくられるデータ構造
public class SD_XmlDataSet {
	
	//////////////////////////////////
	//取り出した文字列
	private List<String> m_str_list;
	
	public List<String> getExtractedString(){ return m_str_list;}
	public void AddStr(String str) { m_str_list.add(str);}
	
	//取り出した整数
	private int extractedInt;
	
	//取り出した整数
	public int getExtractedInt(){ return extractedInt;}
	public void setExtractedInt(int i){ extractedInt = i;}

	//コンストラクタ
	public SD_XmlDataSet(){
		m_str_list = new LinkedList<String>();
		extractedInt = 0;
	}
}
