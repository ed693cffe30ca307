/*
 * Serializes the reply to a start request, carrying identity fields, a success flag, an optional
 * IP list, an HpName and several ports plus a version number. Unlike the sibling packets, it
 * writes a presence flag before the IP list, so a null list survives a round trip as null and
 * stays distinct from an empty one. The field order must match between GetBinary and SetBinary.
 */
package com.jalvaza.androidDrs.ACCore.DrsPackets;

import com.jalvaza.androidDrs.ACCore.DrsArchive;
import com.jalvaza.androidDrs.DrsLog;

public class StartSSReplyPacket extends DrsPacket {
    public int Dbhndl;
    public String NetName;
    public String MachineName;

    public boolean IsSuccess;

    public String HpName;
    public String[] IPs = null;
    public int KeygenPort;
    public int LoginPort;
    public int SyncPort;
    public int SSVersion;
    /**
     * Gives every non-array field a non-null default, so a reply can be serialized without the
     * caller setting each string.
     */
    public StartSSReplyPacket() {
        super();
        Dbhndl = 0;
        NetName = "";
        MachineName = "";
        IsSuccess = false;
        HpName = "";
        KeygenPort = 0;
        LoginPort = 0;
        SyncPort = 0;
        SSVersion = 0;
    }

    @Override
    public int GetType() {
        return 10;
    }

    public byte[] GetBinary() {
        // Computed once so that the flag and the conditional block below agree on whether the list
        // is written.
        boolean isIPs = (IPs != null);

        DrsArchive ar = new DrsArchive();
        ar.WriteInt(1);  // format version

        ar.WriteInt(Dbhndl);
        ar.WriteString(NetName);
        ar.WriteString(MachineName);

        ar.WriteInt(IsSuccess ? 1 : 0);

        // presence flag, followed by the IP list only when present
        ar.WriteInt(isIPs ? 1 : 0);
        if (isIPs) {
            ar.WriteInt(IPs.length);
            for (String ip : IPs)
                ar.WriteString(ip);
        }

        ar.WriteString(HpName);
        ar.WriteInt(KeygenPort);
        ar.WriteInt(LoginPort);
        ar.WriteInt(SyncPort);
        ar.WriteInt(SSVersion);

        byte[] ret = ar.GetBinary();

        return ret;
    }

    public boolean SetBinary(byte[] data) {
        boolean ret = true;

        try {

            DrsArchive ar = new DrsArchive(data);

            ar.ReadInt();  // format version

            Dbhndl = ar.ReadInt();
            NetName = ar.ReadString();
            MachineName = ar.ReadString();

            IsSuccess = ar.ReadInt() != 0;
            // Flag value 0 means no count or strings follow, so the reader must go straight on to
            // HpName in that case.
            boolean isIPs = ar.ReadInt() != 0;

            if (isIPs)
            {
                int len = ar.ReadInt();
                // The bound is the length of the whole input buffer, so any count above
                // data.length is rejected; the exception is caught below and turns into a false
                // return.
                if (len < 0 || len > data.length)
                    throw new IllegalArgumentException("Invalid IP count: " + len);
                IPs = new String[len];
                for (int i = 0; i < len; i++)
                    IPs[i] = ar.ReadString();
            }
            else
            {
                // Clears any list left from an earlier SetBinary on the same object, so a reply
                // without IPs reads back as null.
                IPs = null;
            }

            HpName = ar.ReadString();
            KeygenPort = ar.ReadInt();
            LoginPort = ar.ReadInt();
            SyncPort = ar.ReadInt();
            SSVersion = ar.ReadInt();
        } catch (Exception e ) {
            DrsLog.e("DrsNetworkService.DrsPacket", "Failed to SetBinary on StartSSReplyPacket", e);
            ret = false;
        }

        return ret;
    }
}
