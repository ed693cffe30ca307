/*
 * Carries session fields across Android Parcels: writeToParcel writes session_id, key, version and
 * ticket, and readFromParcel reads them back in that same order, so both methods must change
 * together.
 */
package com.jalvaza.androidDrs.ACCore;

import android.os.Parcel;
import android.os.Parcelable;

public class SecureSessionInfo implements Parcelable
{
  public int version = 0;
  
  public int session_id = 0;
  public byte [] key = null;
  
  public byte [] ticket = null;
  
  /**
   * CREATOR is the static factory Android uses to rebuild instances from a Parcel; it delegates to
   * the Parcel constructor.
   */
  public static final Creator<SecureSessionInfo> CREATOR = new Creator<SecureSessionInfo>() 
  {
  	@Override
  	public SecureSessionInfo createFromParcel(Parcel source) 
  	{
  		return new SecureSessionInfo(source);
  	}
  	
  	@Override
  	public SecureSessionInfo[] newArray(int size) 
  	{
  		return new SecureSessionInfo[size];
  	}
  };
  
  public SecureSessionInfo() {
  }

  public SecureSessionInfo(Parcel in) 
  {
    readFromParcel(in);
  }
  
  public void readFromParcel(Parcel in) 
  {
    session_id = in.readInt();
    // createByteArray returns null when a null array was written, so a null key or ticket survives
    // the round trip.
    key = in.createByteArray();
    version = in.readInt();
    ticket = in.createByteArray();
  }
  
  @Override
  public int describeContents() 
  {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel out, int flags) 
  {
    out.writeInt(session_id);
    out.writeByteArray(key);
    out.writeInt(version);
    out.writeByteArray(ticket);
  }
}
