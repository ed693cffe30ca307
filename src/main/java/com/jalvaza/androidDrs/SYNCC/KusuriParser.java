/*
 * Scans a byte buffer of repeated <KUS>...</KUS> records without building a DOM. The static block
 * encodes every tag once in G.ENC. getNextKus finds the next record after the cursor ind and
 * stores that record's content bounds in kusPos. Each getter then searches only inside those
 * bounds for its child tag. Callers must get a non-negative result from getNextKus before using
 * the getters. Until then getValue returns null and getKus logs and returns null.
 */
package com.jalvaza.androidDrs.SYNCC;

import com.jalvaza.androidDrs.DrsLog;

import java.io.UnsupportedEncodingException;

/**
 * <KUS>以降のデータをパースして各値へのアクセスを可能にする
 */
public class KusuriParser {
	static byte[] baKuBegin;
	static byte[] baKuEnd;
	
	static byte[] baKuIdBegin;
	static byte[] baKuIdEnd;
	static byte[] baKuNcBegin;
	static byte[] baKuNcEnd;
	static byte[] baKuSqBegin;
	static byte[] baKuSqEnd;
	static byte[] baKuYomiBegin;
	static byte[] baKuYomiEnd;
	static byte[] baKuKiBegin;
	static byte[] baKuKiEnd;
	/**
	 * ind is where the next <KUS> search starts. kusPos holds the start and end byte offsets of
	 * the current record's content, as returned by DrsConvert.searchByte.
	 */
	int ind=0;
	byte[] xmlData = null;
	int[] kusPos = null;
	
	static{
		try {
			baKuBegin=new String("<KUS>").getBytes(G.ENC);
			baKuEnd=new String("</KUS>").getBytes(G.ENC);
			
			baKuIdBegin   =new String("<ID>").getBytes(G.ENC);
			baKuIdEnd     =new String("</ID>").getBytes(G.ENC);
			baKuNcBegin   =new String("<NC>").getBytes(G.ENC);
			baKuNcEnd     =new String("</NC>").getBytes(G.ENC);
			baKuSqBegin   =new String("<SQ>").getBytes(G.ENC);
			baKuSqEnd     =new String("</SQ>").getBytes(G.ENC);
			baKuYomiBegin =new String("<YM>").getBytes(G.ENC);
			baKuYomiEnd   =new String("</YM>").getBytes(G.ENC);
			baKuKiBegin   =new String("<KI>").getBytes(G.ENC);
			baKuKiEnd     =new String("</KI>").getBytes(G.ENC);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public KusuriParser(byte[] data,int kus_byte_index_from_) {
		xmlData = data;
		ind = kus_byte_index_from_;
	}
	
	public int getNextKus(){
		int[] pos=DrsConvert.searchByte(xmlData,ind,xmlData.length,baKuBegin,baKuEnd);
		if(pos==null) return -1;
		// pos[1] is where </KUS> begins, so adding its encoded length moves the cursor past the
		// whole record.
		ind=pos[1]+baKuEnd.length;
		kusPos=pos;
		return ind;//this index represents next "begin of kus tag"
	}
	
	private String getValue(byte[] begintag, byte[] endtag){
		if(kusPos==null) return null;
		// The search is confined to kusPos, so a tag belonging to a later record can never match.
		int[] pos=DrsConvert.searchByte(xmlData,kusPos[0],kusPos[1], begintag, endtag);
		if(pos==null){ 
			return null;
		}
		try {
			return new String(xmlData,pos[0],pos[1]-pos[0], G.ENC);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public short getKuId(){
		// The first two characters are skipped before a hex parse, so "AB7F" yields 0x7F = 127.
		// Values above 7FFF throw NumberFormatException.
		return Short.parseShort(getValue(baKuIdBegin, baKuIdEnd).substring(2), 16); 
	}

	public int getNcode(){
		return Integer.parseInt(getValue(baKuNcBegin, baKuNcEnd));
	}
	
	public short getSeq(){
		return Short.parseShort(getValue(baKuSqBegin, baKuSqEnd).substring(2),16);
	}
	
	public long getYomi(){
		String s=getValue(baKuYomiBegin, baKuYomiEnd);
		// Drops the first and last character, then packs up to six bytes big-endian and pads with
		// zero. Bytes 41 42 give 0x414200000000, so longs compare in the same order as the byte
		// prefixes.
		s=s.substring(1,s.length()-1);
		try {
			byte[] ba = s.getBytes(G.ENC);
			long l=0;
			for(int i=0;i<6;i++){
				l<<=8;
				l|=(i<ba.length)?(ba[i]&0xFF):0;
			}
			return l;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	public int getKigen(){
		try{
			String s=getValue(baKuKiBegin, baKuKiEnd);
			if(s==null) return 0;
			// Only the low 16 bits are kept; 70000 becomes 70000 & 0xFFFF = 4464. A missing tag or
			// a parse error gives 0.
			return (int)(Long.parseLong(s)&0xFFFF);
		}catch(Exception ex){
			DrsLog.e(G.TAG, "getKigen error", ex);
			return 0;
		}
	}
	
	public String getKus(){
		try {
			return new String(xmlData,kusPos[0],kusPos[1]-kusPos[0],G.ENC);
		} catch (Exception e) {
			DrsLog.e(G.TAG, "getKus error", e);
			return null;
		}
	}
}
