package com.jalvaza.androidDrs.ACCore.DrsPackets;

import com.jalvaza.androidDrs.ACCore.DrsArchive;
import com.jalvaza.androidDrs.DrsLog;

/**
 * Packager/Unpackager for the details in the Pairup Reply Packet.
 */
public class PairupReplyPacket extends DrsPacket 
{   
	/**
	 * Database handle of the commander.
	 */
	public int CommanderDbhndl = 0;

	/**
	 * Network name of the commander.
	 */
	public String CommanderNetName = "";

	/**
	 * Machine name of the commander.
	 */
	public String CommanderMachineName = "";

	/**
	 * Name of the sync device.
	 */
	public String SDName = "";

	/**
	 * True if the sync device has been accepted by the commander.
	 */
	public Boolean IsAccepted = false;

	/**
	 * Error message from the commander.
	 */
	public String ErrorMessage = "";


	public PairupReplyPacket() {}


	@Override
	public int GetType() 
	{
		return PKTTYPE_PAIRUP_REPLY;
	}


	@Override
	public byte[] GetBinary() 
	{
		DrsArchive ar = new DrsArchive();
		int version = 1;
		ar.WriteInt(version);
		ar.WriteInt(this.CommanderDbhndl);
		ar.WriteString(this.CommanderNetName);
		ar.WriteString(this.CommanderMachineName);
		ar.WriteString(this.SDName);
		// Acceptance is sent as 1 or 0.
		ar.WriteInt(this.IsAccepted ? 1 : 0);
		ar.WriteString(this.ErrorMessage);

		return ar.GetBinary();
	}


	@Override
	public boolean SetBinary(byte[] data) 
	{
		try
		{
			DrsArchive ar = new DrsArchive(data);

			// The version is read but not checked, so fields must stay in GetBinary's order.
			ar.ReadInt(); //version

			this.CommanderDbhndl = ar.ReadInt();
			this.CommanderNetName = ar.ReadString();
			this.CommanderMachineName = ar.ReadString();
			this.SDName = ar.ReadString();

			int temp = ar.ReadInt();
			// Only exactly 1 counts as accepted. Any other value, such as 2, reads as false.
			this.IsAccepted = temp == 1 ? true : false;
			this.ErrorMessage = ar.ReadString();

			return true;
		} 
		catch(Exception e)
		{
			// A short or malformed buffer returns false. Fields read before the failure keep their
			// new values.
			DrsLog.e(TAG, "Failed to SetBinary on PairupReplyPacket", e);
		}

		return false;
	}
}
