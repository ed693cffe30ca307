/*
 * Serializes the reply to a sync start, echoing SDName, Dbhndl and the names, and adding a success
 * flag and error message. The DrsArchive layout is a version int of 1 followed by the fields in
 * the order shared by GetBinary and SetBinary.
 */
package com.jalvaza.androidDrs.ACCore.DrsPackets;

import com.jalvaza.androidDrs.ACCore.DrsArchive;
import com.jalvaza.androidDrs.DrsLog;

public class StartSyncReplyPacket extends DrsPacket {
    public String SDName = "";
    public int Dbhndl = 0;

    public String NetName = "";
    public String MachineName = "";

    public boolean IsSuccess = false;
    public String ErrorMessage = "";

    @Override
    public int GetType() {
        return 14;
    }

    @Override
    public byte[] GetBinary() {
        byte[] ret;

        DrsArchive ar = new DrsArchive();
        ar.WriteInt(1);  // format version

        ar.WriteString(this.SDName);
        ar.WriteInt(this.Dbhndl);
        ar.WriteString(this.NetName);
        ar.WriteString(this.MachineName);
        // Stored as 1 or 0; SetBinary maps any nonzero int back to true.
        ar.WriteInt(this.IsSuccess ? 1 : 0);
        ar.WriteString(this.ErrorMessage);

        ret = ar.GetBinary();

        return ret;
    }

    @Override
    public boolean SetBinary(byte[] data) {
        boolean ret = true;

        try {

            DrsArchive ar = new DrsArchive(data);

            // Read only to advance past the version int; the value is not checked.
            ar.ReadInt();  // format version

            this.SDName = ar.ReadString();
            this.Dbhndl = ar.ReadInt();
            this.NetName = ar.ReadString();
            this.MachineName = ar.ReadString();
            this.IsSuccess = ar.ReadInt() != 0;
            this.ErrorMessage = ar.ReadString();
        } catch (Exception e ) {
            // A failure here leaves the object partly updated, since each field is assigned as
            // soon as it is read.
            DrsLog.e("DrsNetworkService.DrsPacket", "Failed to SetBinary on StartSyncReplyPacket", e);
            ret = false;
        }

        return ret;
    }
}
