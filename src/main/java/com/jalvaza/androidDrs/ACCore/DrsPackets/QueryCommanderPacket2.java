package com.jalvaza.androidDrs.ACCore.DrsPackets;

/**
 * Packager/Unpackager for the details in the Query Commander V2 Packet.
 * Same as the v1 Query Commander except has a different type.
 */
public class QueryCommanderPacket2 extends QueryCommanderPacket 
{
	/**
	 * Creates an Query Commander v2.
	 */
	public QueryCommanderPacket2() {}

	/**
	 * Only the type differs; the body uses the same encoding as the parent class.
	 */
	@Override
	public int GetType() 
	{
		return PKTTYPE_QUERYCOMMANDER2;
	}
}
