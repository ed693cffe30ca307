/*
 * Serializes the reply to a presence refresh, echoing the request's identifying fields and adding
 * a success flag and error text. It uses the same DrsArchive field order in GetBinary and
 * SetBinary, preceded by a version int of 1.
 */
package com.jalvaza.androidDrs.ACCore.DrsPackets;

import com.jalvaza.androidDrs.ACCore.DrsArchive;
import com.jalvaza.androidDrs.DrsLog;

public class RefreshPresenceReplyPacket extends DrsPacket {
    public String SDName = "";
    public int Dbhndl = 0;

    public String NetName = "";
    public String MachineName = "";

    public boolean IsSuccess = false;
    public String ErrorMessage = "";

    @Override
    public int GetType() {
        return 16;
    }

    @Override
    public byte[] GetBinary() {
        DrsArchive ar = new DrsArchive();
        ar.WriteInt(1);  // format version

        ar.WriteString(SDName);
        ar.WriteInt(Dbhndl);
        ar.WriteString(NetName);
        ar.WriteString(MachineName);
        // The boolean goes on the wire as an int, and SetBinary treats any nonzero value as true,
        // so a 2 from another writer still reads as success.
        ar.WriteInt(IsSuccess ? 1 : 0);
        ar.WriteString(ErrorMessage);

        byte[] ret = ar.GetBinary();

        return ret;
    }

    @Override
    public boolean SetBinary(byte[] data) {
        boolean ret = true;

        try {
            DrsArchive ar = new DrsArchive(data);

            // The version value is read only to move past it; it is not compared against 1.
            ar.ReadInt();  // format version

            SDName = ar.ReadString();
            Dbhndl = ar.ReadInt();
            NetName = ar.ReadString();
            MachineName = ar.ReadString();
            IsSuccess = ar.ReadInt() != 0;
            ErrorMessage = ar.ReadString();

        } catch (Exception e ) {
            // If an exception is thrown partway through, the fields read before it keep their new
            // values and the later ones keep their old values.
            DrsLog.e("DrsNetworkService.DrsPacket", "Failed to SetBinary on RefreshPresenceReplyPacket", e);
            ret = false;
        }

        return ret;
    }
}
