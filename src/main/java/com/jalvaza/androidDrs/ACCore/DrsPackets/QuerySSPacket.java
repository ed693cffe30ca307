/*
 * Encodes and decodes the query-sync-service message as a version int of 1, the handle, one IP
 * string and a port; SetBinary reads the same order and, if the archive throws, logs and returns
 * false.
 */
package com.jalvaza.androidDrs.ACCore.DrsPackets;

import com.jalvaza.androidDrs.ACCore.DrsArchive;
import com.jalvaza.androidDrs.DrsLog;

/**
 * Packager/Unpackager for the query sync service message.
 */
public class QuerySSPacket extends DrsPacket {
	public int Dbhndl = 0;
	public String MyIP = "";
	public int MyPort = 0;

	public QuerySSPacket(){}

	@Override
	public int GetType() {
		return PKTTYPE_QUERYSS;
	}

	@Override
	public byte[] GetBinary() { 
		// build the binary for the packet
		DrsArchive ar = new DrsArchive();
		int version = 1;
		ar.WriteInt(version);

		ar.WriteInt(this.Dbhndl);
		ar.WriteString(this.MyIP);
		ar.WriteInt(this.MyPort);

		return ar.GetBinary();
	}

	@Override
	public boolean SetBinary(byte[] data) {

		try {
			// decode a binary packet
			DrsArchive ar = new DrsArchive(data);
			// The version is read only to move past it; its value is not checked.
			ar.ReadInt(); //version
			this.Dbhndl = ar.ReadInt();
			this.MyIP = ar.ReadString();
			this.MyPort = ar.ReadInt();
			return true;

		} catch(Exception e) {
			DrsLog.e(TAG, "Failed to SetBinary on QuerySSPacket", e);
		}
		return false;
	}
}
