/*
 * Encodes and decodes the check-pair-status reply body: a version of 1, the handle, two names, two
 * flags stored as ints, and an error message. SetBinary reads these in the order GetBinary writes
 * them and ignores the version value.
 */
package com.jalvaza.androidDrs.ACCore.DrsPackets;

import com.jalvaza.androidDrs.ACCore.DrsArchive;
import com.jalvaza.androidDrs.DrsLog;

public class CheckPairStatusReplyPacket extends DrsPacket
{
	  public int Dbhndl = 0;
	  public String NetName = "";
	  public String MachineName = "";
	  public boolean IsSuccess = false;
	  public boolean IsPaired = false;
	  public String ErrorMessage = "";
	  
	  public CheckPairStatusReplyPacket(){}

	  public byte[] GetBinary() 
	  {
	    DrsArchive ar = new DrsArchive();
	    ar.WriteInt(1);
	    ar.WriteInt(Dbhndl);
	    ar.WriteString(NetName);
	    ar.WriteString(MachineName);
	    // Booleans travel as ints, 1 for true and 0 for false.
	    ar.WriteInt(IsSuccess ? 1 : 0);
	    ar.WriteInt(IsPaired ? 1 : 0);
	    ar.WriteString(ErrorMessage);
	    return ar.GetBinary();
	  }

	  public boolean SetBinary(byte[] data) 
	  {
	    try {
	      DrsArchive ar = new DrsArchive(data);

	      ar.ReadInt(); //version

	      this.Dbhndl = ar.ReadInt();
	      this.NetName = ar.ReadString();
	      this.MachineName = ar.ReadString();
	      // Any non-zero int decodes as true, so a stored 2 also gives true.
	      this.IsSuccess = ar.ReadInt() != 0;
	      this.IsPaired = ar.ReadInt() != 0;
	      this.ErrorMessage = ar.ReadString();

	      return true;

	    } catch (Exception e) { 
			DrsLog.e(TAG, "Failed to SetBinary on CheckPairStatusReplyPacket", e);
	    }
	    return false;
	  }

	  @Override
	  public int GetType()
	  {
	    return PKTTYPE_CHECK_PAIR_STATUS_REPLY;
	  }
	}
