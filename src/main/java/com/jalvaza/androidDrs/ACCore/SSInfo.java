/*
 * Carries one secure-session server record across Android components by writing its fields to a
 * Parcel and reading them back in the same order. The Parcel constructor and CREATOR both rebuild
 * a record through readFromParcel. GetAllIp maps records to their IpAddress values in array order.
 * RemoveLastSSInfoFromDrsIni deletes nine LastQuerySS keys from the DRSSD section of drs.ini, one
 * per field.
 */
package com.jalvaza.androidDrs.ACCore;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvaza.androidDrs.DrsIni;

/**
 * Secure-session server offered by a Commander: handle, names, one IP address and the keygen,
 * login and sync ports. Passed between Android components as a Parcelable.
 */
public class SSInfo implements Parcelable {
    public int Dbhndl = 0;
    public String PcName = "";
    public String IpAddress = "";
    public String Ipv6Address = "";
    public String HpName = "";
    public int KeygenPort = 0;
    public int LoginPort = 0;
    public int SyncPort = 0;
    /**
     * A data field carried in the parcel, separate from the layout number 1 that writeToParcel
     * puts first.
     */
    public int Version = 0;

    /**
     * Leaves every int at 0 and every string empty.
     */
    public SSInfo(){
    }

    public SSInfo(Parcel in_parcel) {
        readFromParcel(in_parcel);
    }

    /**
     * e.g. two SSInfo with IpAddress "a" and "b" give {"a", "b"}.
     */
    public static String[] GetAllIp(SSInfo[] ss_info) {
        // An empty array gives an empty array; a null array or a null element throws
        // NullPointerException.
        String[] ret = new String[ss_info.length];
        for (int i = 0; i < ss_info.length; i++) {
            ret[i] = ss_info[i].IpAddress;
        }
        return ret;
    }

///////////////////////////////////////////////////////////////////////////////
// Parcelable関連の実装
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public void readFromParcel(Parcel in_parcel) {
        // The version is read only to keep the layout; the fields after it must follow exactly the
        // order writeToParcel writes them.
        int version = in_parcel.readInt();
        Dbhndl = in_parcel.readInt();
        PcName = in_parcel.readString();
        IpAddress = in_parcel.readString();
        Ipv6Address = in_parcel.readString();
        HpName = in_parcel.readString();
        KeygenPort = in_parcel.readInt();
        LoginPort = in_parcel.readInt();
        SyncPort = in_parcel.readInt();
        Version = in_parcel.readInt();
    }

    public void writeToParcel(Parcel out_parcel, int flag) {
        // readFromParcel reads this back but does not check it, so a field added here must be
        // added there in the same position.
        final int version = 1;
        out_parcel.writeInt(version);
        out_parcel.writeInt(Dbhndl);
        out_parcel.writeString(PcName);
        out_parcel.writeString(IpAddress);
        out_parcel.writeString(Ipv6Address);
        out_parcel.writeString(HpName);
        out_parcel.writeInt(KeygenPort);
        out_parcel.writeInt(LoginPort);
        out_parcel.writeInt(SyncPort);
        out_parcel.writeInt(Version);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild single objects and arrays.
     */
    public static final Parcelable.Creator<SSInfo> CREATOR = new Parcelable.Creator<SSInfo>()
    {
        public SSInfo createFromParcel(Parcel in)
        {
            return new SSInfo(in);
        }
        public SSInfo[] newArray(int size)
        {
            return new SSInfo[size];
        }
    };
// Parcelable関連の実装
///////////////////////////////////////////////////////////////////////////////

///////////////////////////////////////////////////////////////////////////////
// 前回SS情報の削除（drs.ini）
    public static void RemoveLastSSInfoFromDrsIni(){
        // The keys follow the field order of this class.
        DrsIni.RemoveKey("DRSSD", "LastQuerySSDbhndl");
        DrsIni.RemoveKey("DRSSD", "LastQuerySSPcName");
        DrsIni.RemoveKey("DRSSD", "LastQuerySSIpAddress");
        DrsIni.RemoveKey("DRSSD", "LastQuerySSIpv6Address");
        DrsIni.RemoveKey("DRSSD", "LastQuerySSHpName");
        DrsIni.RemoveKey("DRSSD", "LastQuerySSKeygenPort");
        DrsIni.RemoveKey("DRSSD", "LastQuerySSLoginPort");
        DrsIni.RemoveKey("DRSSD", "LastQuerySSSyncPort");
        DrsIni.RemoveKey("DRSSD", "LastQuerySSVersion");
    }
// 前回SS情報の削除（drs.ini）
///////////////////////////////////////////////////////////////////////////////
}
