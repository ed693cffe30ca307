package com.jalvaza.androidDrs.ACCore.DrsPackets;

import com.jalvaza.androidDrs.ACCore.DrsArchive;
import com.jalvaza.androidDrs.DrsLog;

/**
 * Packager/Unpackager for the details in the Query Commander Packet.
 */
public class QueryCommanderPacket extends DrsPacket {   

	/**
	 * Name of the sync device.
	 */
	public String SDName = "";
	
	/**
	 * IP addresses of the querying device.
	 */
	public String [] IPs = null;
	
	/**
	 * Port number of the querying device.
	 */
	public int Port = 0;

	/**
	 * Creates an empty Query Commander packet.
	 */
	public QueryCommanderPacket() {}

	@Override
	public int GetType() 
	{
		return PKTTYPE_QUERYCOMMANDER;
	}

	@Override
	public byte[] GetBinary() 
	{
		DrsArchive ar = new DrsArchive();
		int version = 1;
		ar.WriteInt(version);

		ar.WriteString(this.SDName);

		// True when IPs is present. Flag 1 tells SetBinary a count and strings follow; flag 0
		// reads back as null.
		Boolean nullIPs = this.IPs == null ? false : true;
		ar.WriteInt(nullIPs ? 1 : 0);
		if (nullIPs)
		{
			ar.WriteInt(this.IPs.length);
			for (String ip : this.IPs)
				ar.WriteString(ip);
		}
		ar.WriteInt(this.Port);

		return ar.GetBinary();
	}

	@Override
	public boolean SetBinary(byte[] data) 
	{
		try
		{
			DrsArchive ar = new DrsArchive(data);

			// The version is ignored, so the field order here must match GetBinary exactly.
			ar.ReadInt(); //version

			this.SDName = ar.ReadString();

			Boolean nullIPs = ar.ReadInt() == 1 ? true : false;
			if (nullIPs)
			{
				int nIP = ar.ReadInt();
				// The count is checked against the buffer length, so a corrupt value fails fast
				// instead of allocating a huge array.
				if (nIP < 0 || nIP > data.length)
					throw new IllegalArgumentException("Invalid IP count: " + nIP);
				this.IPs = new String[nIP];
				for (int i = 0; i < nIP; i++)
					this.IPs[i] = ar.ReadString();
			}
			else
				this.IPs = null;
			this.Port = ar.ReadInt();

			return true;
		} 
		catch(Exception e)
		{
			DrsLog.e(TAG, "Failed to SetBinary on QueryCommanderPacket", e);
		}

		return false;
	}
}
