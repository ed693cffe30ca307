/*
 * Holds one commander's identity and network endpoint: handle, net name, machine name, IP list and
 * port. It moves that data two ways. Through an Android Parcel, writeToParcel and readFromParcel
 * must keep the same field order. Through the DRSSD section of drs.ini via DrsIni, the last
 * queried commander is saved, read back or cleared, with each IP stored under a numbered key
 * starting at 1. A static helper also joins the net names of an array of commanders.
 */
package com.jalvaza.androidDrs.ACCore;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvaza.androidDrs.DrsIni;

import java.util.ArrayList;
import java.util.List;

public class CommanderInfo implements Parcelable {
    /**
     * ReadLastCommanderInfoFromDrsIni treats 0 as "nothing saved", so a stored handle of 0 reads
     * back as null.
     */
    public int Dbhndl = 0;
    public String NetName = "";
    public String MachineName = "";
    public String [] IpAddresses = null;
    public int Port = 0;

    public CommanderInfo(){
    }

    public CommanderInfo(Parcel in_parcel) {
        readFromParcel(in_parcel);
    }

    /**
     * Joins handle and net name with a dot, e.g. Dbhndl 5 and NetName "PC1" give "5.PC1".
     */
    public String GetPCName() {
        return Integer.toString(Dbhndl) + "." + NetName;
    }

///////////////////////////////////////////////////////////////////////////////
// Parcelable関連の実装
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: version, handle, two strings,
     * an IP count followed by that many strings, then port. Changing one side without the other
     * misaligns every later read.
     */
    public void readFromParcel(Parcel in_parcel) {
        int version = in_parcel.readInt();
        Dbhndl = in_parcel.readInt();
        NetName = in_parcel.readString();
        MachineName = in_parcel.readString();
        int count = in_parcel.readInt();
        IpAddresses = new String[count];
        for (int i = 0; i < count; i++) {
            IpAddresses[i] = in_parcel.readString();
        }
        Port = in_parcel.readInt();
    }

    public void writeToParcel(Parcel out_parcel, int flag) {
        final int version = 1;
        out_parcel.writeInt(version);
        out_parcel.writeInt(Dbhndl);
        out_parcel.writeString(NetName);
        out_parcel.writeString(MachineName);
        // IpAddresses must be non-null here; its length is written first so the reader knows how
        // many strings follow.
        out_parcel.writeInt(IpAddresses.length);
        for (String ip_addr: IpAddresses) {
            out_parcel.writeString(ip_addr);
        }
        out_parcel.writeInt(Port);
    }

    /**
     * Lets Android rebuild CommanderInfo objects and arrays from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<CommanderInfo> CREATOR = new Parcelable.Creator<CommanderInfo>()
    {
        public CommanderInfo createFromParcel(Parcel in)
        {
            return new CommanderInfo(in);
        }
        public CommanderInfo[] newArray(int size)
        {
            return new CommanderInfo[size];
        }
    };
// Parcelable関連の実装
///////////////////////////////////////////////////////////////////////////////

///////////////////////////////////////////////////////////////////////////////
// 前回アクセスポイント情報の保存・読み込み（IP等：drs.ini）
    private static final int MAX_IPADDRESS_COUNT = 100;

    /**
     * Clears the fixed key range 1 to 100 for IP addresses, rather than the saved count, since the
     * count itself is not stored.
     */
    public static void RemoveLastCommanderInfoFromDrsIni(){
        DrsIni.RemoveKey("DRSSD", "LastQueryCommanderDbhndl");
        DrsIni.RemoveKey("DRSSD", "LastQueryCommanderNetName");
        DrsIni.RemoveKey("DRSSD", "LastQueryCommanderMachineName");
        for (int i = 1; i <= MAX_IPADDRESS_COUNT; i++) {
            DrsIni.RemoveKey("DRSSD", "LastQueryCommanderIpAddress" + Integer.toString(i));
        }
        DrsIni.RemoveKey("DRSSD", "LastQueryCommanderPort");
    }

    public static void WriteLastCommanderInfoFromDrsIni(CommanderInfo in_ac_info) {
        // Clearing first removes keys left by a longer previous list. For example, saving 2
        // addresses after 3 would otherwise leave IpAddress3, and the reader would return 3
        // addresses.
        RemoveLastCommanderInfoFromDrsIni();
        DrsIni.WriteInt("DRSSD", "LastQueryCommanderDbhndl", in_ac_info.Dbhndl);
        DrsIni.WriteString("DRSSD", "LastQueryCommanderNetName", in_ac_info.NetName);
        DrsIni.WriteString("DRSSD", "LastQueryCommanderMachineName", in_ac_info.MachineName);
        for (int i = 1; i <= in_ac_info.IpAddresses.length; i++) {
            DrsIni.WriteString("DRSSD", "LastQueryCommanderIpAddress" + Integer.toString(i), in_ac_info.IpAddresses[i-1]);
        }
        DrsIni.WriteInt("DRSSD", "LastQueryCommanderPort", in_ac_info.Port);
    }

    public static CommanderInfo ReadLastCommanderInfoFromDrsIni() {
        int dbhndl = DrsIni.ReadInt("DRSSD", "LastQueryCommanderDbhndl", 0);
        // A missing or zero handle means no commander was saved, so callers get null instead of a
        // half-filled object.
        if (dbhndl == 0) { return null; }
        CommanderInfo result = new CommanderInfo();
        result.Dbhndl = dbhndl;
        result.NetName = DrsIni.ReadString("DRSSD", "LastQueryCommanderNetName", "");
        result.MachineName = DrsIni.ReadString("DRSSD", "LastQueryCommanderMachineName", "");
        List<String> ip_list = new ArrayList<String>();
        for (int i = 1; i <= MAX_IPADDRESS_COUNT; i++) {
            String ip = DrsIni.ReadString("DRSSD", "LastQueryCommanderIpAddress" + Integer.toString(i), "");
            // The first empty value ends the list, so an empty address in the middle drops every
            // address after it.
            if ("".equals(ip)) { break; }
            ip_list.add(ip);
        }
        result.IpAddresses = ip_list.toArray(new String[0]);
        result.Port = DrsIni.ReadInt("DRSSD", "LastQueryCommanderPort", 0);
        return result;
    }

    /**
     * Returns the net names separated by commas with no trailing comma, e.g. names A and B give
     * "A,B"; null or an empty array gives "".
     */
    public static String Get_all_str_netName (CommanderInfo[] commander_info)
    {
        String ret = "";
        if (commander_info == null) { return ret; }

        for (int i = 0; i < commander_info.length; i ++)
        {
            ret += commander_info[i].NetName;
            if (i != commander_info.length - 1)
            {
                ret += ",";
            }
        }


        return ret;
    }
// 前回アクセスポイント情報の保存・読み込み（IP等：drs.ini）
///////////////////////////////////////////////////////////////////////////////
}
