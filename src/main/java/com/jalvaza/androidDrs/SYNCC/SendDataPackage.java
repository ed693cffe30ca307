/*
 * Models one framed packet: a 14-byte header of tag, command and payload length, then the data.
 * Packages chain through next as a linked list. readHeaderFromByteArray rebuilds a package from a
 * received header with an empty buffer of the stated length, which the caller fills.
 */
package com.jalvaza.androidDrs.SYNCC;

import android.util.Log;

import java.io.IOException;

/**
 * 送信データ
 */
class SendDataPackage {
	
	public static final int DATA_TAG = 0x5D55DB32;
	
	/**
	 * 4-byte tag, 2-byte command and 8-byte length, at the POS_ offsets 0, 4 and 6.
	 */
	public static final int HEADER_SIZE = 4+2+8;
	
	public static final int POS_TAG = 0; // int
	public static final int POS_COMM = 4; // short
	public static final int POS_SIZE = 6; // long
	
	/** リンクドリスト */
	public SendDataPackage next = null;
	/** コマンド */
	public short command = 0;
	/** データ */
	public byte[] data = null;
	/** 状態 */
	public int state = 0;
	
	public SendDataPackage(short command, byte[] data){
		this.command = command;
		this.data = data;
	}
	
	public byte[] getHeaderByteArray(){
		byte[] buf = new byte[HEADER_SIZE];
		DrsConvert.copyTo(buf, POS_TAG, DATA_TAG);
		DrsConvert.copyTo(buf, POS_COMM, command);
		DrsConvert.copyTo(buf, POS_SIZE, new Long(data.length));
		
		return buf;
	}
	
	public static SendDataPackage readHeaderFromByteArray(byte[] headerBytes, int pos) throws IOException{
		int tag = DrsConvert.getInt32(headerBytes, pos + POS_TAG);
		if(tag != SendDataPackage.DATA_TAG){
			throw new IOException("wrong tag="+tag);
		}
		
		short command = DrsConvert.getInt16(headerBytes, pos + POS_COMM);
		long size = DrsConvert.getInt64(headerBytes, pos + POS_SIZE);
		// Lengths over 16 MiB only log the header bytes in hex; they are still accepted if they
		// fit an int.
		if(size > 16*1024*1024){
			Log.i("SYNCC", "offset="+pos+", size="+size);
			StringBuilder sb = new StringBuilder();
			for(byte item:headerBytes){
				sb.append(Integer.toHexString(item & 0xff));
			}
			Log.i("SYNCC", "byte="+sb);
		}
		// Rejecting negative or oversized lengths keeps the (int) cast below exact.
		if(size < 0 || size > Integer.MAX_VALUE){
			throw new IOException("wrong size="+size);
		}
		
		return new SendDataPackage(command, new byte[(int)size]);
	}
}
