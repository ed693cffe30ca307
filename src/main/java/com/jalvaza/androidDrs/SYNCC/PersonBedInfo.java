/*
 * Reads a list of patient bed records from a byte buffer. FromBytesToArray skips a leading 32-bit
 * value and reads the record count. It checks that count against the buffer size, then calls
 * FromBytes once per record on the same reader. Each record is a pid int followed by three UTF-8
 * strings: byoutou, byoushitsu, bed.
 */
package com.jalvaza.androidDrs.SYNCC;

import com.jalvaza.androidDrs.DrsLog;

public class PersonBedInfo
{
	private int pidnum;
	private String byoutou;
	private String byoushitsu;
	private String bed;
	
	public int      GetPidnum()		{ return pidnum;      }
	public String   GetByoutou()	{ return byoutou;     }
	public String   GetByoushitsu() { return byoushitsu;  }
	public String   GetBed()		{ return bed;         }
	
	public void SetPidnum(int value)		{ pidnum     = value; }
	public void SetByoutou(String value)	{ byoutou    = value; }
	public void SetByoushitsu(String value) { byoushitsu = value; }
	public void SetBed(String value) 		{ bed        = value; }
	
	public static PersonBedInfo[] FromBytesToArray( byte[] buf, int baseAddress ) {
		BaDataReader reader = new BaDataReader(buf, 0);
		reader.getInt32(); // 先頭の値は読み飛ばす
		int resultCount = reader.getInt32();
		// 1 件につき少なくとも pidnum の 4 バイトが必要
		int maxCount = Math.max(0, (buf.length - 8) / 4);
		if (resultCount < 0 || resultCount > maxCount) {
			throw new IllegalArgumentException("invalid PersonBedInfo count: " + resultCount);
		}
		PersonBedInfo[] pblist = new PersonBedInfo[resultCount];
		for (int i=0; i<pblist.length; ++i) {
			pblist[i] = PersonBedInfo.FromBytes(reader);
		}
		return pblist;
	}
	
	/**
	 * Returns null when any read fails, so elements of the array can be null.
	 */
	public static PersonBedInfo FromBytes( BaDataReader reader ) {
		PersonBedInfo pbo = new PersonBedInfo();
		try {
			pbo.pidnum      = reader.getInt32();
			pbo.byoutou     = reader.getString("UTF-8");
			pbo.byoushitsu  = reader.getString("UTF-8");
			pbo.bed         = reader.getString("UTF-8");
			
		} catch(Exception ex) {
			DrsLog.e(G.TAG, "PersonBedInfo.fromBytes() failed", ex);
			return null;
		}
		return pbo;
	}
}
