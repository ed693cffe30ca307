/*
 * Walks XML held as bytes and picks out each KODSHOKEN element in turn by byte search, without an
 * XML parser. getNextKodshokenPos must run first: it moves ind past the element's end tag and
 * keeps the content bounds in curPos, which getKey and getKodshoken read. Text between markers is
 * decoded with G.ENC.
 */
package com.jalvaza.androidDrs.SYNCC;

import com.jalvaza.androidDrs.DrsLog;

import java.io.UnsupportedEncodingException;

public class ShokenListParser {
	/**
	 * The marker arrays are built once; if the encoding is rejected they stay null.
	 */
	static byte[] baKodshokenBegin;
	static byte[] baKodshokenEnd;
	static byte[] baNameStart;
	static byte[] baNameEnd;
	static byte[] baTempnameStart;
	static byte[] baTempnameEnd;
	static {
		try {
			baKodshokenBegin = "<KODSHOKEN>".getBytes(G.ENC);
			baKodshokenEnd = "</KODSHOKEN>".getBytes(G.ENC);
			baNameStart = "<NAME s=\"".getBytes(G.ENC);
			baNameEnd = "\"".getBytes(G.ENC);
			baTempnameStart = "<TEMPNAME s=\"".getBytes(G.ENC);
			baTempnameEnd = "\"".getBytes(G.ENC);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	int pid = 0;
	int ind = 0;
	byte[] xmlData = null;
	int[] curPos = null;
	
	public ShokenListParser(int pid, byte[] xmlData, int startPos){
		this.pid = pid;
		this.xmlData = xmlData;
		this.ind = startPos;
	}
	
	/**
	 * 次のKODSHOKENの位置を取得する。
	 * @return 次のKODSHOKENの末尾位置 (次の検索開始位置), 見つからない場合は-1
	 */	
	public int getNextKodshokenPos(){
		// pos holds the start and end offsets of the content between the tags.
		int[] pos = DrsConvert.searchByte(
				xmlData, ind, xmlData.length, 
				baKodshokenBegin, baKodshokenEnd);
	    if(pos == null){
	    	return -1;
	    }
	    // The next search starts just after the closing tag, so repeated calls visit elements in
	    // document order.
	    this.ind = pos[1] + baKodshokenEnd.length;
	    curPos = pos;
	    return ind;
	}
	
	private String getValue(byte[] bStart, byte[] bEnd){
		if(curPos == null){
			return null;
		}
		// Only the current element is searched; with a quote as end marker, a value ends at the
		// first quote after its start marker.
		int[] posName = DrsConvert.searchByte(
				xmlData, curPos[0], curPos[1],
				bStart, bEnd);
		if(posName == null){
			return null;
		}
		try {
			return new String(
					xmlData, posName[0], posName[1] - posName[0], G.ENC);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * XML解析位置におけるPIDを返す。
	 */
	public int getPid(){
		return pid;
	}
	
	/**
	 * XML解析位置における 「PID-NAME-TEMPNAME」のキーを取得する。
	 */
	public String getKey(){
		String name = this.getValue(baNameStart, baNameEnd);
		String code = this.getValue(baTempnameStart, baTempnameEnd);
		StringBuilder sb = new StringBuilder();
		// A missing attribute comes back null and is appended as "null": pid 12, name "A" and no
		// TEMPNAME give "12-A-null".
		makeKey(sb, pid, name, code);
		return sb.toString();
	}
	
	/**
	 * XML解析位置における Shokenを返す。
	 * @return Shokenの内容
	 */
	public String getKodshoken(){
		// Before any element has been found, curPos is null; the exception is caught, logged and
		// null returned.
		try{
			return new String(
					xmlData, curPos[0], curPos[1] - curPos[0], G.ENC);
		}catch(Exception e){
			DrsLog.e("SYNCC", "getKodshoken error", e);
			return null;
		}
	}
	
	/**
	 * Shokenのキーを作成する。 「PID-NAME-TEMPNAME」です。
	 */
	public static StringBuilder makeKey(StringBuilder sb, int pid, String patName, String chtNo){
		sb.append(pid);
		sb.append('-');
		sb.append(patName);
		sb.append('-');
		sb.append(chtNo);
		return sb;
	}

}
