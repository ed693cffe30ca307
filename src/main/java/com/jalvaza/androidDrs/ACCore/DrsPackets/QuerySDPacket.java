/*
 * Encodes and decodes the query-sync-device message: version 1, the handle, two names, an optional
 * IP list and a port. A presence flag before the list lets a null array and an empty array be told
 * apart on the wire, and SetBinary reads fields in GetBinary's order.
 */
package com.jalvaza.androidDrs.ACCore.DrsPackets;

import com.jalvaza.androidDrs.ACCore.DrsArchive;
import com.jalvaza.androidDrs.DrsLog;

/**
 * Packager/Unpackager for the query sync device message.
 */
public class QuerySDPacket extends DrsPacket {

	public int Dbhndl = 0;
	public String NetName = "";
	public String MachineName = "";
	public String [] IPs = null;
	public int Port = 0;

	public QuerySDPacket(){}

	@Override
	public int GetType() {
		return PKTTYPE_QUERYSD;
	}

	@Override
	public byte[] GetBinary() {
		DrsArchive ar = new DrsArchive();
		//version
		int version = 1;
		ar.WriteInt(version);

		ar.WriteInt(this.Dbhndl);
		ar.WriteString(this.NetName);
		ar.WriteString(this.MachineName);
		// The flag is true when IPs is non-null; a null array writes only a 0 and no count.
		Boolean nullIPs = this.IPs == null ? false : true;
		ar.WriteInt(nullIPs ? 1 : 0);
		if (nullIPs) {
			ar.WriteInt(this.IPs.length);
			for (String ip : this.IPs) {
				ar.WriteString(ip);
			}
		}
		ar.WriteInt(this.Port);

		return ar.GetBinary();
	}

	@Override
	public boolean SetBinary(byte[] data) {
		try {
			DrsArchive ar = new DrsArchive(data);
			ar.ReadInt(); //version
			this.Dbhndl = ar.ReadInt();
			this.NetName = ar.ReadString();
			this.MachineName = ar.ReadString();
			// Only a flag of exactly 1 reads a list; 0 or any other value leaves IPs null. An
			// empty array comes back as a zero-length array, not null.
			Boolean nullIPs = ar.ReadInt() == 1 ? true : false;
			if (nullIPs) {
				int nIP = ar.ReadInt();
				// A count that is negative or exceeds the input's length in bytes is rejected
				// before allocation, and the catch below turns it into a false result.
				if (nIP < 0 || nIP > data.length) {
					throw new IllegalArgumentException("Invalid IP count: " + nIP);
				}
				this.IPs = new String[nIP];
				for (int i = 0; i < nIP; i++) {
					this.IPs[i] = ar.ReadString();
				}
			} else {
				this.IPs = null;
			}
			this.Port = ar.ReadInt();
			return true;
		} catch(Exception e) {
			DrsLog.e(TAG, "Failed to SetBinary on QuerySDPacket", e);
		}
		return false;
	}

}
