/*
 * Encodes and decodes the sync-service reply. GetBinary always writes version 3 with every field,
 * while SetBinary reads the version and uses it to decide whether the trailing SSVersion and IPv6
 * fields are present, so shorter bodies from versions 1 and 2 still decode.
 */
package com.jalvaza.androidDrs.ACCore.DrsPackets;

import com.jalvaza.androidDrs.ACCore.DrsArchive;
import com.jalvaza.androidDrs.DrsLog;

/**
 * Packager/Unpackager for the query sync service reply message.
 */
public class QuerySSReplyPacket extends DrsPacket {
	public String PcName = "";
	public int Dbhndl = 0;
	public String IP = "";
	public String IPv6 = "";
	public String HpName = "";
	public int KeygenPort = 0;
	public int LoginPort = 0;
	public int SyncPort = 0;
	public int SSVersion = 0;

	public QuerySSReplyPacket() {
	}

	@Override
	public int GetType() {
		return PKTTYPE_QUERYSS_REPLY;
	}

	@Override
	public byte[] GetBinary() {
		DrsArchive ar = new DrsArchive();
		// The wire order differs from the field declaration order: Dbhndl comes before PcName, and
		// IPv6 is last.
		int version = 3;
		ar.WriteInt(version);
		
		ar.WriteInt(this.Dbhndl);
		ar.WriteString(this.PcName);
		ar.WriteString(this.IP);
		ar.WriteString(this.HpName);
		ar.WriteInt(this.KeygenPort);
		ar.WriteInt(this.LoginPort);
		ar.WriteInt(this.SyncPort);
		ar.WriteInt(this.SSVersion);
		ar.WriteString(this.IPv6);

		return ar.GetBinary();
	}

	@Override
	public boolean SetBinary(byte[] data) {
		try {
			DrsArchive ar = new DrsArchive(data);
			int version = ar.ReadInt();
			this.Dbhndl = ar.ReadInt();
			this.PcName = ar.ReadString();
			this.IP = ar.ReadString();
			
			this.HpName = ar.ReadString();
			this.KeygenPort = ar.ReadInt();
			this.LoginPort = ar.ReadInt();
			this.SyncPort = ar.ReadInt();
			
			// Version 1 stops after SyncPort, version 2 adds SSVersion, and version 3 adds IPv6.
			// For a version 2 body, IPv6 keeps whatever it held before the call, "" on a new
			// packet.
			if (version > 1) {
				this.SSVersion = ar.ReadInt();	
			}
			
			if (version > 2) {
				this.IPv6 = ar.ReadString();
			}
			
			return true;
			
		} catch(Exception e) {
			DrsLog.e(TAG, "Failed to SetBinary on QuerySSReplyPacket", e);
		}
		return false;
	}
}
