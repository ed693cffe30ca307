package com.jalvaza.androidDrs.ACCore.DrsPackets;

/**
 * Base class for all Drs packets
 */
public abstract class DrsPacket 
{
	/**
	 * TAG for logging.
	 */
	protected static final String TAG = "DrsNetworkService.DrsPacket";

	/**
	 * Shared by every packet type as the largest size, in bytes, for one packet.
	 */
	public static final int MAX_PACKET_SIZE = 8192;

	/**
	 * Peers exchange these type codes, so existing values must keep their numbers. Each request is
	 * odd and its reply is the next even value; 17 has no reply code.
	 */
	public static final int PKTTYPE_QUERYSS = 1;
	public static final int PKTTYPE_QUERYSS_REPLY = 2;
	public static final int PKTTYPE_QUERYSD = 3;
	public static final int PKTTYPE_QUERYSD_REPLY = 4;
	public static final int PKTTYPE_QUERYCOMMANDER = 5;
	public static final int PKTTYPE_QUERYCOMMANDER_REPLY = 6;
	public static final int PKTTYPE_PAIRUP_REQUEST = 7;
	public static final int PKTTYPE_PAIRUP_REPLY = 8;
	public static final int PKTTYPE_STARTSS_REQUEST = 9;
	public static final int PKTTYPE_STARTSS_REPLY = 10;
	public static final int PKTTYPE_CHECK_PAIR_STATUS = 11;
	public static final int PKTTYPE_CHECK_PAIR_STATUS_REPLY = 12;
	public static final int PKTTYPE_STARTSYNC_REQUEST = 13;
	public static final int PKTTYPE_STARTSYNC_REPLY = 14;
	public static final int PKTTYPE_REFRESH_PRESENCE = 15;
	public static final int PKTTYPE_REFRESH_PRESENCE_REPLY = 16;
	public static final int PKTTYPE_QUERYCOMMANDER2 = 17;

	/**
	 * Get the type of the packet.
	 * @return The type of the packet.
	 */
	public abstract int GetType();
	
	/**
	 * Get the binary data for the message
	 * @return un-encapsulated binary data for this message 
	 */
	public abstract byte[] GetBinary();

	/**
	 * Set the binary data for this message
	 * @param data un-encapsulated binary data for this message 
	 * @return true if the data was read successfully
	 */
	public abstract boolean SetBinary(byte[] data);	
}
