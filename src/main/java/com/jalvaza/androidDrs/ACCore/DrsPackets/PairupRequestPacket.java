package com.jalvaza.androidDrs.ACCore.DrsPackets;

import com.jalvaza.androidDrs.ACCore.DrsArchive;
import com.jalvaza.androidDrs.DrsLog;

/**
 * Packager/Unpackager for the details in the Pairup Request Packet.
 */
public class PairupRequestPacket extends DrsPacket 
{
	/**
	 * Name of the sync device.
	 */
	public String SDName = "";

	/**
	 * Database handle of the commander.
	 */
	public int Dbhndl = 0;

	/**
	 * Network name of the commander.
	 */
	public String NetName = "";

	/**
	 * Machine name of the commander.
	 */
	public String MachineName = "";

	/**
	 * IP addresses of the commander.
	 */
	public String[] IPs = null;

	/**
	 * Port of the commander.
	 */
	public int Port = 0;


	public PairupRequestPacket()
	{
	}


	@Override
	public int GetType() 
	{
		return PKTTYPE_PAIRUP_REQUEST;
	}


	@Override
	public byte[] GetBinary()
	{
		DrsArchive ar = new DrsArchive();
		ar.WriteInt(1); //version

		ar.WriteString(this.SDName);
		ar.WriteInt(this.Dbhndl);
		ar.WriteString(this.NetName);
		ar.WriteString(this.MachineName);
		// Flag 0 stands for null IPs. Flag 1 is followed by the count and strings, so an empty
		// array sends 1 then 0 and reads back as empty, not null.
		if (this.IPs == null)
			ar.WriteInt(0);
		else
		{
			ar.WriteInt(1);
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

			ar.ReadInt();//version

			this.SDName = ar.ReadString();
			this.Dbhndl = ar.ReadInt();
			this.NetName = ar.ReadString();
			this.MachineName = ar.ReadString();
			// True when the flag is 1, meaning the list follows. Any other flag value leaves IPs
			// null.
			Boolean nullIPs = ar.ReadInt() == 1 ? true : false;
			if (nullIPs)
			{
				int nIP = ar.ReadInt();
				// The count is checked against the buffer length so a corrupt value fails before
				// allocating.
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
			DrsLog.e(TAG, "Failed to SetBinary on PairupRequestPacket", e);
		}

		return false;
	}
}
