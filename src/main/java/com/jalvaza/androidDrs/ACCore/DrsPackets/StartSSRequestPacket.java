/*
 * Serializes a start request that carries SDName, Dbhndl, the commander's network and machine
 * names, the sender's own IPs and port, and a flag to force a new instance. GetBinary and
 * SetBinary go through DrsArchive in the same field order, after a version int of 1.
 */
package com.jalvaza.androidDrs.ACCore.DrsPackets;

import com.jalvaza.androidDrs.ACCore.DrsArchive;
import com.jalvaza.androidDrs.DrsLog;

public class StartSSRequestPacket extends DrsPacket {
    public String SDName = "";
    public int Dbhndl = 0;

    public String CommanderNetName = "";
    public String CommanderMachineName = "";

    public String[] MyIPs = null;
    public int MyPort = 0;
    public boolean IsForceStartNewInstance = false;

    @Override
    public int GetType() {
        return 9;
    }

    public byte[] GetBinary() {
        DrsArchive ar = new DrsArchive();
        ar.WriteInt(1);  // format version

        ar.WriteString(SDName);

        ar.WriteInt(Dbhndl);
        ar.WriteString(CommanderNetName);
        ar.WriteString(CommanderMachineName);
        // The count is written before the strings, and SetBinary relies on it to know how many
        // strings to read before MyPort.
        ar.WriteInt(MyIPs.length);
        for (String ip : MyIPs)
            ar.WriteString(ip);

        ar.WriteInt(MyPort);

        // The flag is stored as 1 or 0, and any nonzero value reads back as true.
        ar.WriteInt(IsForceStartNewInstance ? 1 : 0);

        byte[] ret = ar.GetBinary();

        return ret;
    }

    public boolean SetBinary(byte[] data) {
        boolean ret = true;

        try {

            DrsArchive ar = new DrsArchive(data);

            ar.ReadInt();  // format version

            SDName = ar.ReadString();

            Dbhndl = ar.ReadInt();
            CommanderNetName = ar.ReadString();
            CommanderMachineName = ar.ReadString();

            int len = ar.ReadInt();
            // The count is checked against the total input size before the array is allocated, so
            // a negative or oversized count fails here and SetBinary returns false.
            if (len < 0 || len > data.length)
                throw new IllegalArgumentException("Invalid IP count: " + len);
            // A fresh array replaces any earlier MyIPs, so an empty list yields a zero-length
            // array rather than null.
            MyIPs = new String[len];
            for (int i = 0; i < len; i++)
                MyIPs[i] = ar.ReadString();

            MyPort = ar.ReadInt();
            IsForceStartNewInstance = ar.ReadInt() != 0;
        } catch (Exception e ) {
            DrsLog.e("DrsNetworkService.DrsPacket", "Failed to SetBinary on StartSSRequestPacket", e);
            ret = false;
        }

        return ret;
    }
}
