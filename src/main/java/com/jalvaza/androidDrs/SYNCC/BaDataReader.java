/*
 * Reads values from a byte array in order from a cursor. Each read advances the cursor. An int is
 * four bytes decoded by DrsConvert.getInt32, and a string is such an int length followed by that
 * many bytes.
 */
package com.jalvaza.androidDrs.SYNCC;

import java.io.UnsupportedEncodingException;

public class BaDataReader{
	byte[] baData;
	int ind;
	
	public int GetIndex(){return ind;}
	
	public BaDataReader(byte[] baData, int ind){
		this.baData = baData;
		this.ind = ind;
	}
	
	int getInt32(){
		int rc =  DrsConvert.getInt32(baData, ind);
		ind += 4;
		return rc;
	}
	
	String getString(String enc) throws UnsupportedEncodingException{
		int ncmid = DrsConvert.getInt32(baData, ind);
		ind += 4;
		// The length is checked against the bytes left after the prefix, so a negative or
		// oversized length throws before any copy, with the cursor already past the prefix.
		if(ncmid < 0 || ncmid > baData.length - ind)
			throw new IndexOutOfBoundsException("string length " + ncmid + " at " + ind);
		byte[] cd = new byte[ncmid];
		System.arraycopy(baData, ind, cd, 0, ncmid);
		ind += ncmid;
		return new String(cd, enc);
	}
}
