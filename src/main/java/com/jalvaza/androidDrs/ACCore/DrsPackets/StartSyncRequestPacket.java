/*
 * Serializes a sync start request carrying SDName, Dbhndl, the network and machine names, a list
 * of IP strings and a port. GetBinary writes a version int of 1 and then each field; SetBinary
 * must read them in that same order.
 */
package com.jalvaza.androidDrs.ACCore.DrsPackets;

import com.jalvaza.androidDrs.ACCore.DrsArchive;
import com.jalvaza.androidDrs.DrsLog;

public class StartSyncRequestPacket extends DrsPacket{
    public String SDName = "";
    public int Dbhndl = 0;

    public String NetName = "";
    public String MachineName = "";

    public String[] IPs = null;
    public int Port = 0;

    @Override
    public int GetType() {
        return 13;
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
        // The count precedes the strings so that the reader knows where the list ends and the port
        // begins; for two IPs the layout is count 2, both strings, then Port.
        ar.WriteInt(this.IPs.length);
        for (String ip : IPs)
            ar.WriteString(ip);

        ar.WriteInt(this.Port);

        ret = ar.GetBinary();

        return ret;
    }

    @Override
    public boolean SetBinary(byte[] data) {
        boolean ret = true;

        try {

            DrsArchive ar = new DrsArchive(data);

            ar.ReadInt();  // format version

            this.SDName = ar.ReadString();
            this.Dbhndl = ar.ReadInt();
            this.NetName = ar.ReadString();
            this.MachineName = ar.ReadString();

            int len = ar.ReadInt();
            // A negative count, or one above the input's byte length, is rejected before
            // allocation; the exception is caught below and SetBinary returns false.
            if (len < 0 || len > data.length)
                throw new IllegalArgumentException("Invalid IP count: " + len);
            this.IPs = new String[len];
            for (int i = 0; i < len; i++)
                this.IPs[i] = ar.ReadString();

            // Port comes last, so a buffer that ends right after the IP strings throws here and
            // leaves Port unchanged.
            this.Port = ar.ReadInt();

        } catch (Exception e ) {
            DrsLog.e("DrsNetworkService.DrsPacket", "Failed to SetBinary on StartSyncRequestPacket", e);
            ret = false;
        }

        return ret;
    }
}
