/*
 * Walks a byte buffer of <BYOUMEI>…</BYOUMEI> blocks whose tags are encoded with G.ENC.
 * getNextByoumei finds the next block from the cursor, records its bounds and moves past its end
 * tag. The getters then search only inside that current block for one child tag, so getNextByoumei
 * must succeed first: until then getValue returns null and the getters that parse it throw.
 */
package com.jalvaza.androidDrs.SYNCC;

import com.jalvaza.androidDrs.DrsLog;

import java.io.UnsupportedEncodingException;

public class ByoumeiParser {
	int ind = 0;
	byte[] xmlData = null;
	int[] byoumeiPos = null;
	public ByoumeiParser(byte[] xmlData, int ind)
	{
		this.xmlData = xmlData;
		this.ind = ind;
	}
	/**
	 * 次の<BYOUMEI>を取得する。
	 * 見つかった場合、次のOffsetを返す。
	 * 次の<BYOUMEI>がない場合、-1を返す。
	 * @return 次のOffset。見つからない場合は-1
	 */
	public int getNextByoumei(){
		// The pair from searchByte is used as content start and end-tag offset; when nothing is
		// found, byoumeiPos keeps the previous block.
		int[] ct = DrsConvert.searchByte(xmlData, ind, xmlData.length, baByoumeiBegin, baByoumeiEnd);
		if(ct!=null){
			ind = ct[1] + baByoumeiEnd.length;
			byoumeiPos = ct;
			return ind;
		}else
			return -1;
	}
	
	/**
	 * These stay null if G.ENC is unsupported, since the static block only prints the stack trace.
	 */
	static byte[] baByoumeiBegin = null;
	static byte[] baByoumeiEnd = null;
	static byte[] baBy_idBegin = null;
	static byte[] baBy_idEnd = null;
	static byte[] baBy_ncodeBegin = null;
	static byte[] baBy_ncodeEnd = null;
	static byte[] baBy_yomiBegin = null;
	static byte[] baBy_yomiEnd = null;
	static {
		try{
			baByoumeiBegin = "<BYOUMEI>".getBytes(G.ENC);
			baByoumeiEnd = "</BYOUMEI>".getBytes(G.ENC);
			baBy_idBegin = "<BY_ID>".getBytes(G.ENC);
			baBy_idEnd = "</BY_ID>".getBytes(G.ENC);
			baBy_ncodeBegin = "<BY_NCODE>".getBytes(G.ENC);
			baBy_ncodeEnd = "</BY_NCODE>".getBytes(G.ENC);
			baBy_yomiBegin = "<BY_YOMI>".getBytes(G.ENC);
			baBy_yomiEnd = "</BY_YOMI>".getBytes(G.ENC);
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
	}
	private String getValue(byte[] by_begin, byte[] by_end){
		if(byoumeiPos==null)
			return null;
		
		// The search is limited to the current block, so a missing child tag yields null instead
		// of matching a later block.
		int[] pos = DrsConvert.searchByte(xmlData, byoumeiPos[0], byoumeiPos[1], by_begin, by_end);
		if(pos==null)
			return null;
		try {
			return new String(xmlData, pos[0], pos[1]-pos[0], G.ENC);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
	public short getBy_id(){
		String v = getValue(baBy_idBegin, baBy_idEnd);
		// Example: "0x0001" drops its first two characters and "0001" parses as hex 1; anything
		// above 7FFF does not fit a short and Short.parseShort throws.
		return Short.parseShort(v.substring(2), 16);	// "0x0001"などの文字列なので無視
	}
	public int getBy_ncode(){
		String v = getValue(baBy_ncodeBegin, baBy_ncodeEnd);
		return Integer.parseInt(v);
	}
	public long getBy_yomi(){
		String v = getValue(baBy_yomiBegin, baBy_yomiEnd);
		// Drops the first and last character before encoding.
		String v2 = v.substring(1, v.length()-1);
		byte[] b;
		try{
			b = v2.getBytes(G.ENC);
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
			return 0;
		}
		// 先頭6バイトをlongに詰める
		long r = 0;
		for(int i=0; i<6; ++i){
			int bb = 0;
			if(i < b.length){
				bb = b[i];
				bb &= 0xff;
			}
			// Shifts each byte in big-endian, zero-padding short input: bytes 41 42 give
			// 0x414200000000 in the low 48 bits.
			r = (r << 8) | bb;
		}
		return r;
	}
	
	/**
	 * 病名の生のテキストデータを取得する。
	 */
	public String getByoumei(){
		try {
			return new String(xmlData, byoumeiPos[0], byoumeiPos[1]-byoumeiPos[0], G.ENC);
		} catch (Exception e) {
			DrsLog.e("SYNCC", "getByoumei error", e);
			return null;
		}
	}
}
