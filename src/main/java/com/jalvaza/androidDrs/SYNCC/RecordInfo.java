/*
 * Holds a record's 64-bit key with its update and last-sync times, and packs it to or from 14
 * bytes: key, update time as 32 bits, then a 16-bit modified flag. Both times start at 1 Jan 2000.
 */
package com.jalvaza.androidDrs.SYNCC;

import java.util.Date;

class RecordInfo {
	
	/**
	 * 8 bytes of key, 4 of update time and 2 of modified flag, in the order copyTo writes them.
	 */
	public static final int ByteLength = 8 + 4 + 2;
	
	private long key = 0;
	private Date updtime = new Date(2000-1900,0,1);
	private Date lastSyncTime = new Date(2000-1900,0,1);
	
	public RecordInfo(long key){
		this.key = key;
	}
	
	public long getKey() {
		return key;
	}

	public int getPid(){
		return DrsConvert.getPid(key);
	}
	
	public int getCvisit(){
		return DrsConvert.getCvisit(key);
	}
	
	public int getDbhndl(){
		return DrsConvert.getDbhndl(key);
	}

	public Date getUpdtime() {
		return updtime;
	}

	public void setUpdtime(Date updtime) {
		// Earlier or equal times are ignored, so updtime only moves forward.
		if(updtime.after(this.updtime)){
			this.updtime = updtime;
		}
	}

	public Date getLastSyncTime() {
		return lastSyncTime;
	}

	public void setLastSyncTime(Date lastSyncTime) {
		if(lastSyncTime.after(this.lastSyncTime)){
			this.lastSyncTime = lastSyncTime;
			// A sync later than the last update also advances updtime, so updtime never falls
			// behind lastSyncTime.
			if(lastSyncTime.after(this.updtime)){
				this.updtime = lastSyncTime;
			}
		}
	}
	
	public boolean isModified(){
		// A gap of 2000 ms or less counts as unmodified; a 3 s gap gives true.
		return updtime.getTime() - lastSyncTime.getTime() > 2000;
	}
	
	public void copyTo(byte[] data, int pos){
		// key
		DrsConvert.copyTo(data, pos, this.key);
		pos += 8;
		// updtime 
		DrsConvert.copyTo(data, pos, DrsConvert.toInt32(this.updtime));
		pos += 4;
		// isModified
		DrsConvert.copyTo(data, pos, (short)(isModified() ? 1 : 0));
	}
	
	public static RecordInfo fromBytes(byte[] data, int pos){
		// key
		long key = DrsConvert.getInt64(data, pos);
		pos += 8;
		
		RecordInfo info = new RecordInfo(key);
		// updtime
		int time = DrsConvert.getInt32(data, pos);
		pos += 4;
		info.updtime = DrsConvert.toDate(time);
		// isModified
		short isModified = DrsConvert.getInt16(data, pos);
		// A zero flag makes lastSyncTime equal updtime, so isModified() is false; otherwise
		// lastSyncTime stays at 2000-01-01.
		if(isModified == 0){
			info.lastSyncTime = info.updtime;
		}
		return info;
	}
}
