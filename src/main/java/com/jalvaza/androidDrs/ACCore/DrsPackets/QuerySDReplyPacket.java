/*
 * Encodes and decodes the reply to a sync-device query: version 1, the device name, an optional IP
 * list behind a presence flag, the port, then the registered commander's handle and two names.
 * Decoding follows the write order exactly; the version value is read and dropped.
 */
package com.jalvaza.androidDrs.ACCore.DrsPackets;

import com.jalvaza.androidDrs.ACCore.DrsArchive;
import com.jalvaza.androidDrs.DrsLog;

/**
 * Packager/Unpackager for the query sync device reply message.
 */
public class QuerySDReplyPacket extends DrsPacket {

	public String SDName = "";
	public String [] IPs = null;
	public int Port = 0;
	public int RegisteredDbhndl = 0;
	public String RegisteredCommanderNetName = "";
	public String RegisteredCommanderMachineName = "";

	public QuerySDReplyPacket() {}

	@Override
	public int GetType() {
		return PKTTYPE_QUERYSD_REPLY;
	}

	@Override
	public byte[] GetBinary() {
		DrsArchive ar = new DrsArchive();
		int version = 1;
		ar.WriteInt(version);

		ar.WriteString(this.SDName);
		// Writes 1 and then the count and strings when IPs is set, or just 0 when it is null.
		Boolean nullIPs = this.IPs == null ? false : true;
		ar.WriteInt(nullIPs ? 1 : 0);
		if (nullIPs) {
			ar.WriteInt(this.IPs.length);
			for (String ip : this.IPs)
				ar.WriteString(ip);
		}
		ar.WriteInt(this.Port);
		ar.WriteInt(this.RegisteredDbhndl);
		ar.WriteString(this.RegisteredCommanderNetName);
		ar.WriteString(this.RegisteredCommanderMachineName);

		return ar.GetBinary();
	}

	@Override
	public boolean SetBinary(byte[] data) {
		try {
			DrsArchive ar = new DrsArchive(data);
			ar.ReadInt(); //version
			this.SDName = ar.ReadString();

			Boolean nullIPs = ar.ReadInt() == 1 ? true : false;
			if (nullIPs) {
				int nIP = ar.ReadInt();
				// Bounds the count by the input's byte length, so a count such as -1, or 100000 in
				// a small buffer, throws instead of allocating.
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
			// These four fields follow the variable-length list, so a wrong count would shift
			// every one of them.
			this.Port = ar.ReadInt();
			this.RegisteredDbhndl = ar.ReadInt();
			this.RegisteredCommanderNetName = ar.ReadString();
			this.RegisteredCommanderMachineName = ar.ReadString();

			return true;

		} catch(Exception e) {
			// On failure false is returned, and fields decoded before the error keep their new
			// values.
			DrsLog.e(TAG, "Failed to SetBinary on QuerySDReplyPacket", e);
		}

		return false;
	}
}
