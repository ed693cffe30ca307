/*
 * Serializes a presence-refresh request (SDName, Dbhndl, network and machine names, IP list, port
 * and millisecond timeout) to and from bytes through DrsArchive. GetBinary writes a version int of
 * 1 and then each field in a fixed order, and SetBinary reads them back in exactly that order, so
 * the two methods must be changed together.
 */
package com.jalvaza.androidDrs.ACCore.DrsPackets;

import com.jalvaza.androidDrs.ACCore.DrsArchive;
import com.jalvaza.androidDrs.DrsLog;

public class RefreshPresencePacket extends DrsPacket {
    public String SDName = "";
    public int Dbhndl = 0;

    public String NetName = "";
    public String MachineName = "";

    public String[] IPs = null;
    public int Port = 0;
    public int TimeoutMS = 0;

    @Override
    public int GetType() {
        return 15;
    }

    @Override
    public byte[] GetBinary() {
        DrsArchive ar = new DrsArchive();
        ar.WriteInt(1);  // format version

        ar.WriteString(SDName);
        ar.WriteInt(Dbhndl);
        ar.WriteString(NetName);
        ar.WriteString(MachineName);
        // A null IPs list is written as a count of zero, so after a round trip SetBinary produces
        // an empty array, not null.
        ar.WriteInt(IPs == null ? 0 : IPs.length);

        if (IPs != null)
            for (String ip : IPs)
                ar.WriteString(ip);

        ar.WriteInt(Port);
        ar.WriteInt(TimeoutMS);

        byte[] ret = ar.GetBinary();

        return ret;
    }

    @Override
    public boolean SetBinary(byte[] data) {
        boolean ret = true;

        try {
            DrsArchive ar = new DrsArchive(data);

            ar.ReadInt();  // format version

            SDName = ar.ReadString();
            Dbhndl = ar.ReadInt();
            NetName = ar.ReadString();
            MachineName = ar.ReadString();
            int len = ar.ReadInt();
            // Rejects a negative count, or one larger than the input's byte length; a count of
            // 1000 in a 40-byte buffer fails before any array is allocated, and the catch below
            // turns it into a false return.
            if (len < 0 || len > data.length)
                throw new IllegalArgumentException("Invalid IP count: " + len);
            IPs = new String[len];
            for (int i = 0; i < len; i++)
                IPs[i] = ar.ReadString();

            Port = ar.ReadInt();
            TimeoutMS = ar.ReadInt();

        } catch (Exception e ) {
            DrsLog.e("DrsNetworkService.DrsPacket", "Failed to SetBinary on RefreshPresencePacket", e);
            ret = false;
        }

        return ret;
    }
}
