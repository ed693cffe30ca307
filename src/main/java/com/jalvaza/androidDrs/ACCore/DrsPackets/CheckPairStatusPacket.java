/*
 * Encodes and decodes the check-pair-status message body through DrsArchive. GetBinary writes a
 * version of 1, the name and handle fields, an IP count followed by each IP string, then the port.
 * SetBinary reads the same sequence back and skips the version, so any field change must be made
 * in both methods in the same position.
 */
package com.jalvaza.androidDrs.ACCore.DrsPackets;

import com.jalvaza.androidDrs.ACCore.DrsArchive;
import com.jalvaza.androidDrs.DrsLog;

public class CheckPairStatusPacket extends DrsPacket
{
	  public String SDName = "";
	  public int Dbhndl = 0;
	  public String CommanderNetName = "";
	  public String CommanderMachineName = "";
	  public String[] MyIPs = null;
	  public int MyPort = 0;

	  public CheckPairStatusPacket() { }

	  public byte[] GetBinary() 
	  {
	    DrsArchive ar = new DrsArchive();
	    ar.WriteInt(1);
	    ar.WriteString(SDName);
	    ar.WriteInt(Dbhndl);
	    ar.WriteString(CommanderNetName);
	    ar.WriteString(CommanderMachineName);
	    // The count goes before the IP strings so the reader knows how many to read; an empty
	    // array writes 0 and no strings.
	    ar.WriteInt(MyIPs.length);
	    for (String ip : MyIPs)
	      ar.WriteString(ip);
	  
	    ar.WriteInt(MyPort);

	    return ar.GetBinary();
	  }

	  public boolean SetBinary(byte[] data) 
	  {
	    try {
	      DrsArchive ar = new DrsArchive(data);

	      ar.ReadInt(); //version

	      this.SDName = ar.ReadString();
	      this.Dbhndl = ar.ReadInt();
	      this.CommanderNetName = ar.ReadString();
	      this.CommanderMachineName = ar.ReadString();
	      int size = ar.ReadInt();
	      // A negative count, or one larger than the input's byte length (e.g. 5000 in a 200-byte
	      // buffer), is rejected before the array is allocated.
	      if (size < 0 || size > data.length)
	        throw new IllegalArgumentException("Invalid IP count: " + size);
	      this.MyIPs = new String[size];
	      for (int i = 0; i < size; i++)
	        this.MyIPs[i] = ar.ReadString();

	      this.MyPort = ar.ReadInt();

	      return true;

	    } catch (Exception e) { 
			// On any failure the method returns false, but fields assigned before the failing read
			// keep their new values.
			DrsLog.e(TAG, "Failed to SetBinary on CheckPairStatusPacket", e);
	    }
	    return false;
	  }

	  @Override
	  public int GetType()
	  {
	    return PKTTYPE_CHECK_PAIR_STATUS;
	  }
}
