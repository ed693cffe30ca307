/*
 * Scans XML bytes for successive USER elements and reads USER_NO, USER_ID and USER_NAME from the
 * current one. getNextUser searches from ind, moves ind past the end tag and stores the content
 * bounds in userdbfPos; the getters then search only within those bounds. Markers are encoded with
 * G.ENC, so matching is on raw bytes.
 */
package com.jalvaza.androidDrs.SYNCC;

import com.jalvaza.androidDrs.DrsLog;

import java.io.UnsupportedEncodingException;

public class UserDbfParser {
	static byte[] baUserBegin;
	static byte[] baUserEnd;
	static byte[] baUserNoBegin;
	static byte[] baUserNoEnd;
	static byte[] baUserIdBegin;
	static byte[] baUserIdEnd;
	static byte[] baUserNameBegin;
	static byte[] baUserNameEnd;
	static {
		try {
			baUserBegin = "<USER>".getBytes(G.ENC);
			baUserEnd = "</USER>".getBytes(G.ENC);
			baUserNoBegin = "<USER_NO>".getBytes(G.ENC);
			baUserNoEnd = "</USER_NO>".getBytes(G.ENC);
			baUserIdBegin = "<USER_ID>".getBytes(G.ENC);
			baUserIdEnd = "</USER_ID>".getBytes(G.ENC);
			baUserNameBegin = "<USER_NAME>".getBytes(G.ENC);
			baUserNameEnd = "</USER_NAME>".getBytes(G.ENC);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	int ind=0;
	byte[] xmlData = null;
	int[] userdbfPos = null;
	
	public UserDbfParser(byte[] xmlData, int startPos){
		this.xmlData = xmlData;
		this.ind = startPos;
	}
	
	/**
	 * 次のUserの位置を取得する。
	 * @return 次のUserの末尾位置 (次の検索開始位置), 見つからない場合は-1
	 */	
	public int getNextUser(){
		// Search runs from ind to the end of the buffer; on -1, ind and userdbfPos are unchanged,
		// so the getters still see the previous user.
		int[] pos = DrsConvert.searchByte(
				xmlData, ind, xmlData.length, 
				baUserBegin, baUserEnd);
	    if(pos == null){
	    	return -1;
	    }
	    // Moving past the closing tag lets the next call find the following user.
	    this.ind = pos[1] + baUserEnd.length;
	    userdbfPos = pos;
	    return ind;
	}
	
	private String getValue(byte[] bStart, byte[] bEnd){
		if(userdbfPos == null){
			return null;
		}
		int[] posName = DrsConvert.searchByte(
				xmlData, userdbfPos[0], userdbfPos[1],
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
	 * XML解析位置におけるUserNoを取得する。
	 */
	public int getUserNo(){
		// A missing tag yields null, and Integer.parseInt then throws NumberFormatException, which
		// is not caught here.
		String strUserNo = this.getValue(baUserNoBegin, baUserNoEnd);
		return Integer.parseInt(strUserNo);
	}
	
	/**
	 * XML解析位置におけるUserIdを取得する。
	 */
	public String getUserId(){
		try{
			// getValue already returns null for a missing tag or a failed decode, so this catch
			// handles exceptions from the search itself.
			String userId = this.getValue(baUserIdBegin, baUserIdEnd);
			return userId;
		}catch(Exception e){
			DrsLog.e("SYNCC", "getUserId error", e);
			return null;
		}
	}
	
	
	/**
	 * XML解析位置におけるUserNameを取得する。
	 */
	public String getUserName(){
		try{
			String userNameStr = this.getValue(baUserNameBegin, baUserNameEnd);
			return userNameStr;
		}catch(Exception e){
			DrsLog.e("SYNCC", "getUserName error", e);
			return null;
		}
	}
	
	public String getUser(){
		try{
			// Returns the raw content between the USER tags; before any user is found userdbfPos
			// is null, and the caught exception gives null.
			return new String(
					xmlData, userdbfPos[0], userdbfPos[1] - userdbfPos[0], G.ENC);
		}catch(Exception e){
			DrsLog.e("SYNCC", "getUser error", e);
			return null;
		}
	}
}
