package com.jalvaza.androidDrs.ACCore.DrsPackets;

import com.jalvaza.androidDrs.ACCore.DrsArchive;
import com.jalvaza.androidDrs.DrsLog;

/**
 * Packager/Unpackager for the header for UDP DRS packets.
 */
public class DrsUdpPacketHeader 
{
	/**
	 * Tag for logging.
	 */
	private static final String TAG = "DrsUdpPacketHeader";
	
	/**
	 * Tag used to identify valid UDP packets.
	 */
	private static final String CHECK = "DrsAndroid";

	/**	
	 * Indicates the type of the packet.
	 */
	public int data_type = 0;

	/**
	 * The length of the packet.
	 */
	public int data_length = 0;

	/**
	 * The request id.
	 */
	public int request_id = 0;

	/**
	 * Set the data from a byte array.
	 * @param data The byte array to set the data.
	 * @return If successful.
	 */
	public boolean SetBinary(byte[] data)
	{
		DrsArchive ar = new DrsArchive(data);

		String check = ar.ReadString();
		// Anything without the leading marker string is rejected without a log entry.
		if (check.compareTo(CHECK) != 0)
			return false;

		int version = ar.ReadInt();
		if (version < 1)
		{
			DrsLog.e(TAG, "SetBinary version is unknown");
			return false;
		}

		this.data_type = ar.ReadInt();
		this.data_length = ar.ReadInt();

		// Version 1 headers carry no request id. Zero is used then, which GenerateId never
		// returns.
		if (version > 1)
			this.request_id = ar.ReadInt();
		else
			this.request_id = 0;

		return true;
	}

	/**
	 * Returns the data as a byte array.
	 * @return The data as a byte array.
	 */
	public byte[] GetBinary()
	{
		DrsArchive ar = new DrsArchive();
		ar.WriteString("DrsAndroid");
		// Always writes version 2, so request_id is always included.
		ar.WriteInt(2);
		ar.WriteInt(this.data_type);
		ar.WriteInt(this.data_length);
		ar.WriteInt(this.request_id);

		return ar.GetBinary();
	}

	
	private static int _LastId = 0;
	private static Object _Lock = new Object();

	/**
	 * Generate a request ID
	 * @return a new, non-zero, positive integer
	 */
	public static int GenerateId()
	{
		synchronized(_Lock)
		{
			// Wraps from Integer.MAX_VALUE back to 1, so ids stay positive and never zero. They
			// repeat after about 2.1 billion calls.
			if (_LastId == Integer.MAX_VALUE)
				_LastId = 1;
			else
				_LastId++;

			return _LastId;
		}
	}
}
