/*
 * Binds to DrsNetworkService and uses its IDrsNetworkService binder to find the registered
 * commander and a reachable session server (SS). It then logs a user in against that SS over plain
 * TCP sockets exchanging DrsArchive records, and falls back to encrypted ".usr" login cache files
 * in a "personal" directory. Binding finishes asynchronously, so network-facing methods return
 * null or false until IsReady is true. Login fills the current-user, TGT, session-key and expiry
 * fields that PrepareSecureSession later needs. The commander and dbhndl are cached in memory and
 * persisted through DrsIni under the "DRSSD" section.
 */
package com.jalvaza.androidDrs.ACCore;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.jalvaza.androidDrs.DrsDirectory;
import com.jalvaza.androidDrs.DrsIni;
import com.jalvaza.androidDrs.DrsLog;
import com.jalvaza.androidDrs.Main;
import com.jalvaza.androidDrs.SyncProgressInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Most public methods lock on this instance, so one Login or GetSS call blocks other callers until
 * its network round trips finish.
 */
public class Auth {

	private Intent _intent=null;
	private ServiceConnection _conn=null;
	private Activity _act=null;
	private Service _serv=null;
	/**
	 * Assigned only in onServiceConnected; it stays null until binding completes, which is why
	 * callers check IsReady first.
	 */
	private IDrsNetworkService _network=null;
	private boolean _bConnected=false;
	private CommanderInfo _registeredCommander=null;
	/**
	 * Zero means "not loaded yet"; GetDbhndl reads it lazily from DrsIni.
	 */
	private int _dbhndl=0;
	private boolean _bInitedLoginCache=false;
	private int _currUserNo = 0;
	private String _currUserId = "";
	private String _currUserDispName = "";
	/**
	 * Copied from the chosen LoginInfo by Login and used by PrepareSecureSession2 to decrypt the
	 * session key; it stays null when the cache entry held no TGS data.
	 */
	private byte[] _SD_TGS_SessionKey = null;
	/**
	 * Sent as-is to the TGS by PrepareSecureSession2; set together with _SD_TGS_SessionKey by
	 * Login.
	 */
	private byte[] _TGT = null;
	/**
	 * Cleared at the start of every Login and set only on success; while it is null,
	 * IsLoginExpired reports expired.
	 */
	private Date _loginExpireTime = null;
	/**
	 * Key derived by MakeStorageKey for the logged-in or registered user; Reset sets it back to
	 * null.
	 */
	private byte[] _StorageKey=null;
	/**
	 * Used as the SD name in every commander query; empty until SetSDName is called.
	 */
	private String _SDName = "";

	/**
	 * Starts the service before binding so the service keeps running independently of the binding.
	 * Init must run first because it creates _conn, which bindService needs. Any exception is only
	 * logged, and the object then never becomes ready. Login and MakeStorageKey use _act, and
	 * Login casts it to Main, so only instances built here can log in.
	 */
	public Auth(Activity act) {
		try{
			synchronized(this){
				_bConnected=false;
				_act=act;

				_intent=new Intent(_act,DrsNetworkService.class);
				_act.startService(_intent);

				Init();

				_act.bindService(_intent, _conn, android.app.Service.BIND_AUTO_CREATE);
			}
		}
		catch(Exception e){
			DrsLog.e(TAG, "Failed to bind to DrsNetworkService",e);
		}
	}

	/**
	 * Same start, Init, bind order as the Activity constructor; ForceAbort acts only on instances
	 * built with this constructor.
	 */
	public Auth(Service serv) {
		try{
			synchronized(this){
				_bConnected=false;
				_serv=serv;

				_intent=new Intent(_serv,DrsNetworkService.class);
				_serv.startService(_intent);

				Init();

				_serv.bindService(_intent, _conn, android.app.Service.BIND_AUTO_CREATE);
			}
		}
		catch(Exception e){
			DrsLog.e(TAG, "Failed to bind to DrsNetworkService",e);
		}
	}
	/**
	 * The connection callback casts the binder directly to IDrsNetworkService and sets
	 * _bConnected, which unlocks every method gated by IsReady.
	 */
	private void Init(){
		synchronized(this){
			_conn=new ServiceConnection() {
				public void onServiceDisconnected(ComponentName cname) {
				}

				public void onServiceConnected(ComponentName cname,IBinder ibinder) {
					// Locks the outer Auth instance rather than the anonymous connection object,
					// so these writes pair with the locked reads in IsReady and elsewhere.
					synchronized(Auth.this){
						_network=(IDrsNetworkService)ibinder;
						_bConnected=true;
					}
				}
			};
		}
	}
	/**
	 * Unbinds through whichever context owns the binding: the Activity when there is one,
	 * otherwise the Service.
	 */
	@Override
	protected void finalize() throws Throwable {
		synchronized (this){
			_bConnected=false;
			if(_act!=null)
				_act.unbindService(_conn);
			else if(_serv!=null)
				_serv.unbindService(_conn);
			_conn=null;
			_intent=null;
		}

		super.finalize();
	}

	public boolean IsReady(){
		synchronized (this){
			return _bConnected;
		}
	}
	/**
	 * Unbinds from and stops the network service, then clears _serv so finalize will not unbind a
	 * second time. Exceptions are swallowed and the result is true in every case.
	 */
	public boolean ForceAbort(){
		try{
			synchronized(this){
				if(_serv!=null){
					_serv.unbindService(_conn);
					_serv.stopService(_intent);
					_serv=null;
				}
			}
		}
		catch(Exception e){
		}
		return true;
	}
	/**
	 * Returns false, not an error, when the service is not bound or the remote call fails.
	 */
	private boolean IsEmulator(){
		if(!IsReady())
			return false;
		try{
			synchronized (this){
				return _network.IsEmulator();
			}
		}
		catch(RemoteException e){
			DrsLog.e(TAG, "IsEmulator RemoteException", e);
			return false;
		}		
	}
	/**
	 * && binds tighter than ||, so an emulator counts as having Wi-Fi; otherwise Wi-Fi must be
	 * both enabled and connected. Calls IsEmulator while already holding the lock, which is
	 * allowed because Java monitors are reentrant.
	 */
	public boolean IsWifiAvailable(){
		if(!IsReady())
			return false;
		try{
			synchronized (this){
				return IsEmulator() || _network.IsWifiEnabled() && _network.IsWifiNetworkConnected();
			}
		}
		catch(RemoteException e){
			DrsLog.e(TAG, "IsWifiEnabled RemoteException", e);
			return false;
		}
	}
	public boolean IsGlobalIPv6Available(){
		if(!IsReady())
			return false;
		try{
			synchronized (this){
				return _network.IsGlobalIPv6Exist();
			}
		}
		catch(RemoteException e){
			DrsLog.e(TAG, "IsGlobalIPv6Available RemoteException", e);
			return false;
		}
	}
	/**
	 * A stored value of 0 looks the same as "not loaded", so in that case DrsIni is read again on
	 * each call; 0 is also the default when the key is missing.
	 */
	public int GetDbhndl(){
		if(_dbhndl==0)
			_dbhndl=DrsIni.ReadInt("DRSSD", "DBHNDL", 0);	// read dbhndl from disk
		return _dbhndl;
	}
	/**
	 * Persists before updating memory, so a later GetDbhndl on a fresh instance sees the same
	 * value.
	 */
	public void SetDbhndl(int dbhndl){
		DrsIni.WriteInt("DRSSD", "DBHNDL", dbhndl);
		_dbhndl=dbhndl;
	}
	/**
	 * Three outcomes: null when not bound or the remote call fails, "" when the service reports no
	 * address, otherwise only the first address listed.
	 */
	public String GetIPv4(){
		if(!IsReady())
			return null;
		try{
			synchronized (this){
				String[] sa=_network.GetMyIpAddress();
				if(sa!=null && sa.length>0)
					return sa[0];
				else
					return "";
			}
		}
		catch(RemoteException e){
			DrsLog.e(TAG, "GetMyIpAddress RemoteException", e);
			return null;
		}
	}
	/**
	 * Builds the commander from DrsIni once and keeps it. Only a negative dbhndl returns null;
	 * with nothing stored, GetDbhndl yields 0, which passes this check and gives a commander with
	 * Dbhndl 0 and empty names.
	 */
	public CommanderInfo GetRegisteredCommander(){
		synchronized(this){
			if(_registeredCommander==null){
				int dbhndl=GetDbhndl();
				if(dbhndl<0)
					return null;
				String netname=DrsIni.ReadString("DRSSD", "NetName", "");
				String machine_name=DrsIni.ReadString("DRSSD", "MachineName", "");
				_registeredCommander=new CommanderInfo();
				_registeredCommander.Dbhndl=dbhndl;
				_registeredCommander.NetName=netname;
				_registeredCommander.MachineName=machine_name;
			}
			return _registeredCommander;
		}
	}
	/**
	 * Replaces the cached commander and persists its Dbhndl, NetName and MachineName, so
	 * GetRegisteredCommander returns the same data after a restart.
	 */
	public void RegisterCommander(CommanderInfo ci){
		synchronized(this){
			_registeredCommander=ci;
			SetDbhndl(ci.Dbhndl);
			DrsIni.WriteString("DRSSD", "NetName", ci.NetName);
			DrsIni.WriteString("DRSSD", "MachineName", ci.MachineName);
		}
	}
	private CommanderInfo getCacheCommanderInfo(){
		return CommanderInfo.ReadLastCommanderInfoFromDrsIni();
	}
	private void setCacheCommanderInfo(CommanderInfo ci){
		CommanderInfo.WriteLastCommanderInfoFromDrsIni(ci);
	}
	/**
	 * Convenience overload that uses the current SD name set through SetSDName.
	 */
	public SSInfo GetSS(boolean bSearchAllInternet,int timeout_ms) {
		return GetSS(GetSDName(),bSearchAllInternet,timeout_ms);
	}
	/**
	 * Asks the service for every commander under GetSDName and looks for one with the same Dbhndl
	 * and a NetName that matches ignoring case. On a match it copies IpAddresses and Port into ci
	 * in place, so the cached registered commander gets the fresh endpoint. If several entries
	 * match, the last one wins. Returns false when the query returns null or nothing matches.
	 * Callers must ensure _network is bound.
	 */
	private boolean UpdateCommanderEndpoint(CommanderInfo ci,int timeout_ms) throws RemoteException{
		CommanderInfo[] ca=_network.QueryAllCommander(GetSDName(), timeout_ms);
		boolean bfound=false;
		if(ca!=null){
			for(CommanderInfo ci2 : ca){
				if(ci2.Dbhndl==ci.Dbhndl && ci2.NetName.equalsIgnoreCase(ci.NetName)){
					// use the commander found on network (not update from disk)
					ci.IpAddresses=ci2.IpAddresses;
					ci.Port=ci2.Port;
					bfound=true;
				}
			}
		}
		return bfound;
	}
	/**
	 * Refreshes the registered commander's endpoint, asks it to start an SS, then probes the
	 * returned SS addresses. For example, timeout_ms 30000 gives the endpoint lookup 5000 ms,
	 * while RequestStartSS and CheckValidSS each get the full 30000 ms. Returns null when not
	 * bound, no commander is registered, the commander is not found, no SS is reported, or no SS
	 * is reachable.
	 */
	public SSInfo GetSS(String sdname,boolean bSearchAllInternet,int timeout_ms){
		if(!IsReady())
			return null;
		try{
			synchronized (this){
				CommanderInfo ci_last=GetRegisteredCommander();
				if(ci_last==null){
					DrsLog.e("Auth", "No Commander is registered on this SD yet");
					return null;
				}

				// update commander endpoint from the network, give up if the commander is not found
				if(!UpdateCommanderEndpoint( ci_last, Math.min(timeout_ms,5000))){
					DrsLog.e("Auth", "No Commander is found in LAN");
					return null;
				}

				SSInfo[] sa=_network.RequestStartSS(sdname,ci_last,bSearchAllInternet,timeout_ms);

				if(sa==null || sa.length==0){
					DrsLog.e("Auth", "SS is not started");
					return null;
				}

				return CheckValidSS(sa,timeout_ms);
			}
		}
		catch(RemoteException e){
			DrsLog.e(TAG, "GetSS RemoteException", e);
			return null;
		}
	}
	/**
	 * Probes each SS entry in rounds, with a 3000 ms connect timeout per attempt, and returns the
	 * first entry that accepts a TCP connection. After a failure it checks the elapsed time; once
	 * timeout_ms is used up it still finishes the current round and then returns null. The log
	 * line reads sa[0], so sa must be non-empty, which GetSS checks.
	 */
	private SSInfo CheckValidSS(SSInfo[] sa,int timeout_ms){
		DrsLog.i(TAG, "CheckValidSS: try to connect to " + TextUtils.join(";", SSInfo.GetAllIp(sa)) +"("+sa[0].LoginPort+")");
		long stime=System.currentTimeMillis();
		int trial=0;
		for(boolean bContinue=true; bContinue;){
			trial++;
			Socket sc=null;
			for(SSInfo si : sa){
				try{
					sc=new Socket();
					sc.connect(new InetSocketAddress(si.IpAddress, si.LoginPort), 3000);
					DrsLog.i(TAG, "CheckValidSS: connected to " + si.IpAddress +"("+si.LoginPort+") trial "+trial);
					// The finally block still runs after this return, so the probe socket is
					// always closed; only the chosen SSInfo is passed back.
					return si;
				}
				catch(Exception e){
					long ctime=System.currentTimeMillis();
					// The exception itself is logged only on attempts made after the deadline, so
					// earlier retries log just a one-line message.
					if(ctime>=stime+timeout_ms)
						bContinue=false;
					if(bContinue){
						DrsLog.e(TAG, "CheckValidSS: Failed to create socket to " + si.IpAddress +"("+si.LoginPort+") trial "+trial);
					}
					else{
						DrsLog.e(TAG, "CheckValidSS: Failed to create socket to " + si.IpAddress +"("+si.LoginPort+") trial "+trial+"",e);
					}
				}
				finally{
					if(sc!=null){
						try{
							sc.close();
						}
						catch(Exception e3){
						}
					}
				}
			}
		}
		return null;
	}
	/**
	 * Thin pass-through to the service; waits up to timeout_ms and returns null when not bound or
	 * the call fails.
	 */
	public CommanderInfo WaitForPairup(String sdname,int timeout_ms) {
		if(!IsReady())
			return null;
		try{
			synchronized (this){
				CommanderInfo ci=_network.WaitForPairup(sdname,timeout_ms);
				return ci;
			}
		}
		catch(RemoteException e){
			DrsLog.e(TAG, "WaitForPairup RemoteException", e);
			return null;
		}
	}
	/**
	 * Asks the service to answer SD queries for sdname with cinfo; silently does nothing when the
	 * service is not bound.
	 */
	public void ListenToQuerySD(String sdname,CommanderInfo cinfo) {
		if(!IsReady())
			return;
		try{
			synchronized (this){
				_network.ListenToQuerySD(sdname,cinfo);
			}
		}
		catch(RemoteException e){
			DrsLog.e(TAG, "WaitForPairup RemoteException", e);
		}
	}
	/**
	 * Needs a prior successful Login, because it refuses expired sessions and passes on the TGT
	 * and TGS session key that Login stored. The service name is the registered commander's PC
	 * name with "-SS" appended.
	 */
	public SecureSessionInfo PrepareSecureSession(String ip,int port){
		if(IsLoginExpired()){
			DrsLog.e(TAG, "PrepareSecureSessionWrap: expired login session, stop prepare");
			return null;
		}
		SecureSessionInfo sinf2=PrepareSecureSession2(ip,port,GetRegisteredCommander().GetPCName()+"-SS",_TGT,_SD_TGS_SessionKey);
		return sinf2;
	}
	/**
	 * Length in bytes of each salt in PrepareSecureSession1; the derived key is twice this, so 16
	 * bytes.
	 */
	private static final int SALT_LEN=8;
	/**
	 * Size of every receive buffer. A single read that fills it exactly is treated as "too much
	 * data" and rejected.
	 */
	private static final int MAX_PACKET_SIZE=8192;
	private static Random _rand=new SecureRandom();
	/**
	 * Runs a four-message exchange on one socket, with a 5000 ms timeout for connect and reads. It
	 * reads a greeting, sends a one-byte nonce, and reads a reply without looking at it. It then
	 * sends the TGT and service name and reads the status reply; on status 0 that reply carries a
	 * ticket and an encrypted session key. The key is decrypted with SD_TGS_SessionKey and
	 * returned with session_id 0 and version 1. Every failure closes the socket and returns null.
	 */
	private SecureSessionInfo PrepareSecureSession2(String ip,int port,String service,byte[] TGT,byte[] SD_TGS_SessionKey){
		long stime=System.currentTimeMillis();
		// Continues when any one of emulator, Wi-Fi or global IPv6 is available.
		if(!IsEmulator() && !IsWifiAvailable() && !IsGlobalIPv6Available()){
			DrsLog.e(TAG, "PrepareSecureSession2: no network");
			return null;
		}
		byte[] nonce=new byte[1];
		nonce[0]=0x01;
		int sock_timeout_ms=5000;
		Socket sc=null;
		try{
			sc=new Socket();
			sc.connect(new InetSocketAddress(ip, port), sock_timeout_ms);
			DrsLog.i(TAG, "PrepareSecureSession2: connected to " + ip+"("+port+")");
		}
		catch(Exception e){
			DrsLog.e(TAG, "PrepareSecureSession2: Failed to create socket to " + ip+"("+port+")", e);
			return null;
		}

		try{
			sc.setSoTimeout(sock_timeout_ms);
		}
		catch(Exception e){
			DrsLog.e(TAG, "PrepareSecureSession2: Failed to set socket timeout", e);
			try{
				sc.close();
			}
			catch(Exception e1){
			}
			sc=null;
			return null;
		}
		DataOutputStream dos=null;
		DataInputStream dis=null;
		try{
			OutputStream os=sc.getOutputStream();
			dos=new DataOutputStream(os);

			InputStream is=sc.getInputStream();
			dis=new DataInputStream(is);
		}
		catch(Exception e){
			DrsLog.e(TAG, "PrepareSecureSession2: Failed to get socket stream", e);
			try{
				sc.close();
			}
			catch(Exception e1){
			}
			sc=null;
			return null;
		}
		try{
			byte[] buf=new byte[MAX_PACKET_SIZE];
			// Only the length of this greeting is checked; its content is never parsed. If the
			// peer closes at once, read returns -1, new byte[-1] throws, and the catch below
			// returns null.
			int len=dis.read(buf);
			byte[] buf_2=new byte[len];
			System.arraycopy(buf,0,buf_2,0,len);
			buf=buf_2;
			buf_2=null;
			// A read that fills all 8192 bytes may have more data pending, so the exchange is
			// abandoned.
			if(len==MAX_PACKET_SIZE){
				DrsLog.e(TAG, "PrepareSecureSession2: too many data is received");
				try{
					sc.close();
				}
				catch(Exception e1){
				}
				sc=null;
				return null;
			}
			if(len==0){
				DrsLog.e(TAG, "PrepareSecureSession2: received 0 byte");
				try{
					sc.close();
				}
				catch(Exception e1){
				}
				sc=null;
				return null;
			}
			DrsLog.i(TAG, "PrepareSecureSession2: received "+buf.length+" bytes");
		}
		catch(Exception e){
			DrsLog.e(TAG, "PrepareSecureSession2: Failed to receive data", e);
			try{
				sc.close();
			}
			catch(Exception e1){
			}
			sc=null;
			return null;
		}
		DrsArchive ar=new DrsArchive();
		ar.WriteByteArray(nonce);
		byte[] ba=ar.GetBinary();

		try{
			dos.write(ba);
		}
		catch(Exception e){
			DrsLog.e(TAG, "PrepareSecureSession2: Failed to send data", e);
			try{
				sc.close();
			}
			catch(Exception e1){
			}
			sc=null;
			return null;
		}

		DrsLog.i(TAG, "PrepareSecureSession2: sent "+ba.length+" bytes");

		byte[] buf2=null;
		try{
			byte[] buf=new byte[MAX_PACKET_SIZE];
			// This reply is only checked for being non-empty; its bytes are dropped when buf2 is
			// reused below.
			int len=dis.read(buf);
			buf2=new byte[len];
			System.arraycopy(buf, 0, buf2, 0, len);
			buf=null;
			if(len==0){
				DrsLog.e(TAG, "PrepareSecureSession2: received 0 byte");
				try{
					sc.close();
				}
				catch(Exception e1){
				}
				sc=null;
				return null;
			}
			DrsLog.i(TAG, "PrepareSecureSession2: received "+buf2.length+" bytes");
		}
		catch(Exception e){
			DrsLog.e(TAG, "PrepareSecureSession2: Failed to receive data", e);
			try{
				sc.close();
			}
			catch(Exception e1){
			}
			sc=null;
			return null;
		}

		// prepare & send secure session request
		DrsArchive ar2=new DrsArchive();
		ar2.WriteByteArray(TGT);
		ar2.WriteString(service);
		ba=ar2.GetBinary();
		try{
			dos.write(ba);
		}
		catch(Exception e){
			DrsLog.e(TAG, "PrepareSecureSession2: Failed to send data", e);
			try{
				sc.close();
			}
			catch(Exception e1){
			}
			sc=null;
			return null;
		}

		DrsLog.i(TAG, "PrepareSecureSession2: sent "+ba.length+" bytes");

		buf2=null;
		try{
			byte[] buf=new byte[MAX_PACKET_SIZE];
			// Reads by record count rather than by a single read, so a reply split over several
			// TCP segments is still read whole. The two header records are a discarded integer and
			// the status; the ticket and key records follow only when the status is 0. With a
			// non-zero status, buf2 holds just the header and the status check below rejects it.
			int len=ReadRecords(dis,buf,0,2);	// first integer and status
			DrsArchive arHead=new DrsArchive(buf);
			arHead.ReadInt();
			if(arHead.ReadInt()==0)
				len=ReadRecords(dis,buf,len,2);	// ticket and session key
			buf2=new byte[len];
			System.arraycopy(buf, 0, buf2, 0, len);
			buf=null;

			if(len==0){
				DrsLog.e(TAG, "PrepareSecureSession2: received 0 byte");
				try{
					sc.close();
				}
				catch(Exception e1){
				}
				sc=null;
				return null;
			}
			DrsLog.i(TAG, "PrepareSecureSession2: received "+buf2.length+" bytes");
		}
		catch(Exception e){
			DrsLog.e(TAG, "PrepareSecureSession2: Failed to receive data", e);
			try{
				sc.close();
			}
			catch(Exception e1){
			}
			sc=null;
			return null;
		}

		// parse & check secure session reply
		DrsArchive ar3=new DrsArchive(buf2);
		ar3.ReadInt();	// discard 1 integer
		int status=ar3.ReadInt();		// read result code
		if(status!=0){
			DrsLog.e(TAG, "PrepareSecureSession2: TGS returned error "+status);
			try{
				sc.close();
			}
			catch(Exception e1){
			}
			sc=null;
			return null;
		}
		byte[] ticket1 = ar3.ReadByteArray();
		byte[] encrypted = ar3.ReadByteArray();

		// The ticket is returned unchanged; only the second array is encrypted, under the TGS
		// session key that Login obtained.
		DrsEncrypt dec=new DrsEncrypt("SDSSAUTH",SD_TGS_SessionKey);
		byte[] session_key = dec.Decrypt(encrypted);
		
		// wrap up
		try{
			dis.close();
			dos.close();
			sc.close();
			sc=null;
		}
		catch(Exception e3){
		}
		DrsLog.i(TAG, "PrepareSecureSession2: closed socket");

		// prepare for return
		SecureSessionInfo ssi=new SecureSessionInfo();
		ssi.session_id=0;
		ssi.key=session_key;
		ssi.version=1;
		ssi.ticket=ticket1;
		long etime=System.currentTimeMillis();
		DrsLog.i(TAG, "PrepareSecureSession2("+ip+","+port+")="+ssi.session_id+", tick="+(etime-stime));
		return ssi;

	}
	/**
	 * Single-round key exchange. It reads a status record, plus a salt record when the status is
	 * non-negative, sends its own 8 random salt bytes, and closes the socket. It then checks that
	 * the status is non-negative and the peer salt is 8 bytes. The 16-byte key interleaves the two
	 * salts, each XORed with the same byte of "DRSSDSSAUTH". Because i stays below 8, the index
	 * never wraps: sk[0]=salt1[0]^'D', sk[1]=salt2[0]^'D', sk[2]=salt1[1]^'R'. The non-negative
	 * status becomes session_id.
	 */
	private SecureSessionInfo PrepareSecureSession1(String ip,int port){
		long stime=System.currentTimeMillis();
		if(!IsEmulator() && !IsWifiAvailable() && !IsGlobalIPv6Available()){
			DrsLog.e(TAG, "PrepareSecureSession: no network");
			return null;
		}
		byte[] salt1=new byte[SALT_LEN];
		_rand.nextBytes(salt1);
		int sock_timeout_ms=5000;
		Socket sc=null;
		try{
			sc=new Socket();
			sc.connect(new InetSocketAddress(ip, port), sock_timeout_ms);
			DrsLog.i(TAG, "PrepareSecureSession: connected to " + ip+"("+port+")");
		}
		catch(Exception e){
			DrsLog.e(TAG, "PrepareSecureSession: Failed to create socket to " + ip+"("+port+")", e);
			return null;
		}

		try{
			sc.setSoTimeout(sock_timeout_ms);
		}
		catch(Exception e){
			DrsLog.e(TAG, "PrepareSecureSession: Failed to set socket timeout", e);
			try{
				sc.close();
			}
			catch(Exception e1){
			}
			sc=null;
			return null;
		}
		DataOutputStream dos=null;
		DataInputStream dis=null;
		try{
			OutputStream os=sc.getOutputStream();
			dos=new DataOutputStream(os);

			InputStream is=sc.getInputStream();
			dis=new DataInputStream(is);
		}
		catch(Exception e){
			DrsLog.e(TAG, "PrepareSecureSession: Failed to get socket stream", e);
			try{
				sc.close();
			}
			catch(Exception e1){
			}
			sc=null;
			return null;
		}
		byte[] buf2=null;
		try{
			byte[] buf=new byte[MAX_PACKET_SIZE];
			int len=ReadRecords(dis,buf,0,1);	// status
			// A negative status means no salt record follows; the format check after the socket
			// closes turns that case into null.
			if(new DrsArchive(buf).ReadInt()>=0)
				len=ReadRecords(dis,buf,len,1);	// salt
			buf2=new byte[len];
			System.arraycopy(buf, 0, buf2, 0, len);
			buf=null;
			if(len==MAX_PACKET_SIZE){
				DrsLog.e(TAG, "PrepareSecureSession: too many data is received");
				try{
					sc.close();
				}
				catch(Exception e1){
				}
				sc=null;
				return null;
			}
			if(len==0){
				DrsLog.e(TAG, "PrepareSecureSession: received 0 byte");
				try{
					sc.close();
				}
				catch(Exception e1){
				}
				sc=null;
				return null;
			}
			DrsLog.i(TAG, "PrepareSecureSession: received "+buf2.length+" bytes");
		}
		catch(Exception e){
			DrsLog.e(TAG, "PrepareSecureSession: Failed to receive data", e);
			try{
				sc.close();
			}
			catch(Exception e1){
			}
			sc=null;
			return null;
		}

		DrsArchive ar=new DrsArchive();
		ar.WriteByteArray(salt1);
		byte[] ba=ar.GetBinary();
		try{
			dos.write(ba);
		}
		catch(Exception e){
			DrsLog.e(TAG, "PrepareSecureSession: Failed to send data", e);
			try{
				sc.close();
			}
			catch(Exception e1){
			}
			sc=null;
			return null;
		}

		DrsLog.i(TAG, "PrepareSecureSession: sent "+ba.length+" bytes");

		// close connection as soon as received
		try{
			dis.close();
			dos.close();
			sc.close();
			sc=null;
		}
		catch(Exception e3){
		}
		DrsLog.i(TAG, "PrepareSecureSession: closed socket");

		DrsArchive ar2=new DrsArchive(buf2);
		int status=ar2.ReadInt();
		byte[] salt2=ar2.ReadByteArray();

		if(status<0 || salt2==null || salt2.length!=8){
			DrsLog.i(TAG, "PrepareSecureSession: invalid format of receive data");
			return null;
		}

		// combine 2 salt to make session key
		byte[] sk=new byte[SALT_LEN+SALT_LEN];
		try{
			final String pwdstr="DRS"+"SDSSAUTH";
			byte[] pwdbuf=pwdstr.getBytes("ASCII");
			int ski=0;
			for(int i=0;i<SALT_LEN;i++){
				sk[ski++]=(byte)(salt1[i]^pwdbuf[i%pwdbuf.length]);
				sk[ski++]=(byte)(salt2[i]^pwdbuf[i%pwdbuf.length]);
			}
		}
		catch(Exception e){
			DrsLog.e(TAG, "PrepareSecureSession: Failed to generate session key", e);
			return null;
		}

		SecureSessionInfo ssi=new SecureSessionInfo();
		ssi.session_id=status;
		ssi.key=sk;
		long etime=System.currentTimeMillis();
		DrsLog.i(TAG, "PrepareSecureSession("+ip+","+port+")="+ssi.session_id+", tick="+(etime-stime));
		return ssi;
	}
	/**
	 * Builds an sz-byte key. For each idx below sz it XORs one byte of "SDSS"+idx with password
	 * byte idx%len and adds the result into abtKey[idx]. For example, idx 12 uses "SDSS12", whose
	 * byte 12%6=0 is 'S'. An empty password makes idx % 0 throw ArithmeticException, and a null
	 * one throws too; both give null.
	 */
	private static byte[] GenerateKeyFromPassword(String str,int sz){
		byte[] abtKey=new byte[sz];
		byte[] pwdbuf;
		try
		{
			pwdbuf = str.getBytes("ASCII");

			for (int idx = 0; idx < sz; idx++)
			{
				String strAppend = "SDSS" + idx;

				byte[] buf = strAppend.getBytes("ASCII");

				abtKey[idx % abtKey.length] += (byte)(buf[idx % buf.length] ^ pwdbuf[idx % pwdbuf.length]);
			}
		}
		catch (Exception e)
		{
			abtKey = null;
		}

		return abtKey;
	}
	// reads nrec DrsArchive records (each a 4-byte little-endian length and its bytes) into buf from off,
	// however many segments they come in; returns the offset after the last one
	private static int ReadRecords(DataInputStream dis,byte[] buf,int off,int nrec) throws Exception{
		for(int i=0;i<nrec;i++){
			dis.readFully(buf,off,4);
			// Assembles the length from four little-endian bytes; for example 10 00 00 00 gives
			// 16. An early end of stream, or a length that does not fit in buf, makes readFully
			// throw, and each caller turns that into a failed login.
			int rlen=(buf[off]&0xFF)|(buf[off+1]&0xFF)<<8|(buf[off+2]&0xFF)<<16|(buf[off+3]&0xFF)<<24;
			dis.readFully(buf,off+4,rlen);
			off+=4+rlen;
		}
		return off;
	}
	/**
	 * Login path for an SS of Version 1 or higher. It tries IPv6 first with an 8000 ms connect
	 * timeout, then IPv4 with 2000 ms, and sends two fixed integers, the dbhndl and the user id.
	 * The password never leaves the device; instead the reply records are encrypted under a key
	 * derived from it. A wrong password therefore shows up as a decrypt or parse failure, reported
	 * as status -999. Returns null on connection or I/O failure; otherwise a two-element list of
	 * the Integer status and the LoginInfo, which is null unless the status is 0.
	 */
	private ArrayList GetLoginInfoFromSS2(SSInfo qss, int dbhndl,String user_id,String user_pw) {
		Socket sc=null;
		// Logs only the password length, never its text.
		DrsLog.i(TAG, "GetLoginInfoFromSS2: QuerySS="+qss.PcName+"("+qss.IpAddress+", "+qss.Ipv6Address+")"+" dbhndl="+Integer.toString(dbhndl)+" id="+user_id+" pw=["+user_pw.length()+"]");
		if(!"".equals(qss.Ipv6Address) && IsGlobalIPv6Available()){
			int sock_timeout_ms = 8000;
			try
			{
				sc = new Socket();
				sc.connect(new InetSocketAddress(qss.Ipv6Address, qss.LoginPort), sock_timeout_ms);
				DrsLog.i(TAG, "GetLoginInfoFromSS2: connected to " + qss.Ipv6Address+"("+qss.LoginPort+")");
			}
			catch (Exception e)
			{
				DrsLog.e(TAG, "GetLoginInfoFromSS2: Failed to create socket to " + qss.Ipv6Address+"("+qss.LoginPort+")", e);
				// don't give up, try to connect again by IPv4
				sc = null;	// forced
			}
		}
		// Reached when there is no usable IPv6 address, no global IPv6, or the IPv6 connect
		// failed.
		if(sc==null){
			int sock_timeout_ms = 2000;
			try
			{
				sc = new Socket();

				sc.connect(new InetSocketAddress(qss.IpAddress, qss.LoginPort), sock_timeout_ms);
				DrsLog.i(TAG, "GetLoginInfoFromSS2: connected to " + qss.IpAddress+"("+qss.LoginPort+")");
			}
			catch (Exception e)
			{
				DrsLog.e(TAG, "GetLoginInfoFromSS2: Failed to create socket to " + qss.IpAddress+"("+qss.LoginPort+")", e);
				return null;
			}
		}
		int sock_timeout_ms = 2000;
		try
		{
			sc.setSoTimeout(sock_timeout_ms);
		}
		catch (Exception e)
		{
			DrsLog.e(TAG, "GetLoginInfoFromSS2: Failed to set socket timeout", e);
			try
			{
				sc.close();
			}
			catch (Exception e1)
			{
			}

			return null;
		}

		DataOutputStream dos = null;
		DataInputStream dis = null;

		try
		{
			OutputStream os = sc.getOutputStream();
			dos = new DataOutputStream(os);

			InputStream is = sc.getInputStream();
			dis = new DataInputStream(is);
		}
		catch (Exception e)
		{
			DrsLog.e(TAG, "GetLoginInfoFromSS2: Failed to get socket stream", e);
			try
			{
				sc.close();
			}
			catch (Exception e1)
			{
			}

			return null;
		}
		byte[] baSend = null;
		DrsArchive arSend = new DrsArchive();

		arSend.WriteInt(0);
		arSend.WriteInt(1);
		// Uses GetDbhndl rather than the dbhndl parameter; Login passes the same value for both.
		arSend.WriteInt(GetDbhndl());
		arSend.WriteString(user_id);

		baSend = arSend.GetBinary();
		if (baSend == null)
		{
			DrsLog.e(TAG, "GetLoginInfoFromSS2: Failed to get send binary");
			try
			{
				sc.close();
			}
			catch (Exception e1)
			{
			}

			return null;
		}
		DrsLog.i(TAG, "GetLoginInfoFromSS2: make send binary ok");

		try
		{
			dos.write(baSend);
		}
		catch (Exception e)
		{
			DrsLog.e(TAG, "GetLoginInfoFromSS2: Failed to send data", e);
			try
			{
				sc.close();
			}
			catch (Exception e1)
			{
			}

			return null;
		}

		DrsLog.i(TAG, "GetLoginInfoFromSS2: sent " + baSend.length + " bytes");

		// read reply from SS
		byte[] baRecv = null;
		try
		{
			byte[] ba = new byte[MAX_PACKET_SIZE];
			// The three trailing records are read only for status 0; otherwise len covers just the
			// version and status records.
			int len = ReadRecords(dis, ba, 0, 2);	// version and status
			DrsArchive arHead = new DrsArchive(ba);
			arHead.ReadInt();
			if (arHead.ReadInt() == 0)
				len = ReadRecords(dis, ba, len, 3);	// user's key, user info and TGT
			baRecv = new byte[len];
			System.arraycopy(ba, 0, baRecv, 0, len);

			if (len == MAX_PACKET_SIZE)
			{
				DrsLog.e(TAG, "GetLoginInfoFromSS2: too many data is received");
				try
				{
					sc.close();
				}
				catch (Exception e1)
				{
				}

				return null;
			}
			if (len == 0)
			{
				DrsLog.e(TAG, "GetLoginInfoFromSS2: received 0 byte");
				try
				{
					sc.close();
				}
				catch (Exception e1)
				{
				}

				return null;
			}

			DrsLog.i(TAG, "GetLoginInfoFromSS2: received " + baRecv.length + " bytes");
		}
		catch (Exception e)
		{
			DrsLog.e(TAG, "GetLoginInfoFromSS2: Failed to receive data", e);
			try
			{
				sc.close();
			}
			catch (Exception e1)
			{
			}

			return null;
		}

		// No outer decryption happens on this path; the byte-array records are decrypted one by
		// one below, so this null check never triggers.
		byte[] baUnwrapped = baRecv;

		if (baUnwrapped == null)
		{
			DrsLog.e(TAG, "GetLoginInfoFromSS2: Failed to decrypt reply data");
			try
			{
				sc.close();
			}
			catch (Exception e1)
			{
			}

			return null;
		}

		DrsArchive ar2 = new DrsArchive(baUnwrapped);
		LoginInfo li = null;
		ar2.ReadInt();	// get version
		int status = ar2.ReadInt();		// get status code
		if (status != 0)	// if not success
		{
			DrsLog.e(TAG, "GetLoginInfoFromSS2: SS replied error " + status);
			try
			{
				sc.close();
			}
			catch (Exception e1)
			{
			}
		}
		else
		{
			try
			{
				// Both encrypted records are decrypted with this 16-byte key built from the typed
				// password.
				byte[] user_key = GenerateKeyFromPassword(user_pw, 16);

				DrsLog.i(TAG, "GetLoginInfoFromSS2: user_key=[" + ((user_key == null) ? "null" : user_key.length) + "]");
				
				// first, decrypt with user's key
				DrsEncrypt deUserInfo = new DrsEncrypt("SDSSAUTH", user_key);

				byte[] reply1 = ar2.ReadByteArray();
				DrsLog.i(TAG, "GetLoginInfoFromSS2: reply1=[" + ((reply1 == null) ? "null" : reply1.length) + "]");
				byte[] reply1_plain = deUserInfo.Decrypt(reply1);
				DrsLog.i(TAG, "GetLoginInfoFromSS2: reply1_plain=[" + ((reply1_plain == null) ? "null" : reply1_plain.length) + "]");
				DrsArchive ar3 = new DrsArchive(reply1_plain);
				byte[] SD_TGS_key = ar3.ReadByteArray();
				DrsLog.i(TAG, "GetLoginInfoFromSS2: SD_TGS_key=[" + ((SD_TGS_key == null) ? "null" : SD_TGS_key.length) + "]");

				byte[] reply2 = ar2.ReadByteArray();
				DrsLog.i(TAG, "GetLoginInfoFromSS2: reply2=[" + ((reply2 == null) ? "null" : reply2.length) + "]");
				byte[] reply2_plain = deUserInfo.Decrypt(reply2);
				DrsLog.i(TAG, "GetLoginInfoFromSS2: reply2_plain=[" + ((reply2_plain == null) ? "null" : reply2_plain.length) + "]");
				DrsArchive ar4 = new DrsArchive(reply2_plain);

				li = new LoginInfo(); 
				li.dbhndl = ar4.ReadInt();
				// A reply for a different database or user id throws here and is reported like a
				// bad password, as -999.
				if (li.dbhndl != dbhndl)
					throw new Exception("dbhndl not correct");
				li.user_no = ar4.ReadInt();
				li.id = ar4.ReadString();
				if (!li.id.equals(user_id))
					throw new Exception("id not correct");
				li.disp_name = ar4.ReadString();

				li.loginLifetimeHour = ar4.ReadInt();

				li.SD_TGS_SessionKey = SD_TGS_key;

				li.SS = qss.PcName;
				// The third record is kept still encrypted and is later sent back as-is by
				// PrepareSecureSession2.
				li.TGT = ar2.ReadByteArray();

				li.updTime = Calendar.getInstance().getTime();				
			}
			catch (Exception e)
			{
				li = null;
				// Login maps -999 to "wrong password" (-4) and then skips the disk cache.
				status = -999;	// error code
				DrsLog.e(TAG, "GetLoginInfoFromSS2: exception", e);
			}
			DrsLog.i(TAG, "GetLoginInfoFromSS2: received user info");
		}

		// close socket
		try
		{
			dis.close();
			dos.close();
			sc.close();
			sc = null;
		}
		catch (Exception e3)
		{
		}
		DrsLog.i(TAG, "Login: closed socket");

		ArrayList ret = new ArrayList();
		ret.add(Integer.valueOf(status));
		ret.add(li);
		return ret;		
	}
	/**
	 * Login path for an SS with Version below 1. It gets a session key from the SS keygen port,
	 * trying IPv6 first, and then opens the login port on that same address. The request (dbhndl,
	 * user id and an empty string) is encrypted under the session key and sent after the plain
	 * session_id. The whole reply is decrypted and holds the status and, on status 0, the user
	 * fields including pw. Return shape is the same as GetLoginInfoFromSS2.
	 */
	private ArrayList GetLoginInfoFromSS(SSInfo qss, String user_id) {
		if(qss==null){
			DrsLog.e(TAG, "GetLoginInfoFromSS: QuerySS=null");
			return null;
		}

		DrsLog.i(TAG, "GetLoginInfoFromSS: QuerySS="+qss.PcName+"("+qss.IpAddress+", "+qss.Ipv6Address+")");
		SecureSessionInfo ssi=null;
		String ip="";
		if(!"".equals(qss.Ipv6Address) && IsGlobalIPv6Available()){
			ssi=PrepareSecureSession(qss.Ipv6Address,qss.KeygenPort);	// try prepare by IPv6 first
			ip=qss.Ipv6Address;
		}
		if(ssi==null){
			ssi=PrepareSecureSession(qss.IpAddress,qss.KeygenPort);
			ip=qss.IpAddress;
		}
		if(ssi==null){
			DrsLog.e(TAG, "GetLoginInfoFromSS: PrepareSecureSession=null");
			return null;
		}
		DrsLog.i(TAG, "GetLoginInfoFromSS: PrepareSecureSession("+ip+")="+ssi.session_id);
		Socket sc=null;
		int sock_timeout_ms=10000;
		try{
			sc=new Socket();
			sc.connect(new InetSocketAddress(ip, qss.LoginPort), sock_timeout_ms);
			DrsLog.i(TAG, "GetLoginInfoFromSS: connected to " + ip+"("+qss.LoginPort+")");
		}
		catch(Exception e){
			DrsLog.e(TAG, "GetLoginInfoFromSS: Failed to create socket to " + ip+"("+qss.LoginPort+")",e);
			return null;
		}
		try{
			sc.setSoTimeout(sock_timeout_ms);
		}
		catch(Exception e){
			DrsLog.e(TAG, "GetLoginInfoFromSS: Failed to set socket timeout", e);
			try{
				sc.close();
			}
			catch(Exception e1){
			}
			return null;
		}
		DataOutputStream dos=null;
		DataInputStream dis=null;
		try{
			OutputStream os=sc.getOutputStream();
			dos=new DataOutputStream(os);

			InputStream is=sc.getInputStream();
			dis=new DataInputStream(is);
		}
		catch(Exception e){
			DrsLog.e(TAG, "GetLoginInfoFromSS: Failed to get socket stream", e);
			try{
				sc.close();
			}
			catch(Exception e1){
			}
			return null;
		}
		byte[] baUnwrappedSend=null;
		DrsArchive arContent=new DrsArchive();
		arContent.WriteInt(GetDbhndl());
		arContent.WriteString(user_id);
		arContent.WriteString("");
		baUnwrappedSend=arContent.GetBinary();
		if(baUnwrappedSend==null){
			DrsLog.e(TAG, "GetLoginInfoFromSS: Failed to get content binary");
			try{
				sc.close();
			}
			catch(Exception e1){
			}
			return null;
		}
		DrsLog.i(TAG, "GetLoginInfoFromSS: get content binary OK");

		// encrypt request content data
		DrsEncrypt enCrypt=new DrsEncrypt("SDSSAUTH",ssi.key);
		byte[] baWrappedSend=enCrypt.Encrypt(false,baUnwrappedSend);
		if(baWrappedSend==null){
			DrsLog.e(TAG, "GetLoginInfoFromSS: Failed to encrypt content binary");
			try{
				sc.close();
			}
			catch(Exception e1){
			}
			return null;
		}
		DrsLog.i(TAG, "GetLoginInfoFromSS: encrypt content binary OK");

		DrsArchive arSend=new DrsArchive();
		arSend.WriteInt(ssi.session_id);
		arSend.WriteByteArray(baWrappedSend);

		byte[] baSend=arSend.GetBinary();
		if(baSend==null){
			DrsLog.e(TAG, "GetLoginInfoFromSS: Failed to get send binary");
			try{
				sc.close();
			}
			catch(Exception e1){
			}
			return null;
		}
		DrsLog.i(TAG, "GetLoginInfoFromSS: make send binary ok");

		try{
			dos.write(baSend);
		}
		catch(Exception e){
			DrsLog.e(TAG, "GetLoginInfoFromSS: Failed to send data", e);
			try{
				sc.close();
			}
			catch(Exception e1){
			}
			return null;
		}

		DrsLog.i(TAG, "GetLoginInfoFromSS: sent "+baSend.length+" bytes");

		// read reply from SS
		byte[] baRecv=null;
		try{
			byte[] ba=new byte[MAX_PACKET_SIZE];
			// A single read, unlike GetLoginInfoFromSS2; a reply longer than one segment is cut
			// off here.
			int len=dis.read(ba);
			baRecv=new byte[len];
			System.arraycopy(ba, 0, baRecv, 0, len);

			if(len==MAX_PACKET_SIZE){
				DrsLog.e(TAG, "GetLoginInfoFromSS: too many data is received");
				try{
					sc.close();
				}
				catch(Exception e1){
				}
				return null;
			}
			if(len==0){
				DrsLog.e(TAG, "GetLoginInfoFromSS: received 0 byte");
				try{
					sc.close();
				}
				catch(Exception e1){
				}
				return null;
			}

			DrsLog.i(TAG, "GetLoginInfoFromSS: received "+baRecv.length+" bytes");
		}
		catch(Exception e){
			DrsLog.e(TAG, "GetLoginInfoFromSS: Failed to receive data", e);
			try{
				sc.close();
			}
			catch(Exception e1){
			}
			return null;
		}

		byte[] baUnwrapped=null;
		baUnwrapped=enCrypt.Decrypt(baRecv);
		if(baUnwrapped==null){
			DrsLog.e(TAG, "GetLoginInfoFromSS: Failed to decrypt reply data");
			try{
				sc.close();
			}
			catch(Exception e1){
			}
			return null;
		}
		DrsArchive ar2=new DrsArchive(baUnwrapped);
		LoginInfo li=null;
		int status=ar2.ReadInt();		// get status code
		if(status!=0){	// if not success
			DrsLog.e(TAG, "GetLoginInfoFromSS: SS replied error "+status);
			try{
				sc.close();
			}
			catch(Exception e1){
			}
		}
		else{
			li=new LoginInfo();
			li.dbhndl=ar2.ReadInt();
			li.user_no=ar2.ReadInt();
			li.id=ar2.ReadString();
			li.pw=ar2.ReadString();
			li.disp_name=ar2.ReadString();
			// The lifetime field is optional; if reading it throws, for example because the reply
			// ends before it, 24 hours is used.
			try{
				li.loginLifetimeHour=ar2.ReadInt();
			}
			catch(Exception e1){
				li.loginLifetimeHour = 24;	// default 24 hour
			}

			li.updTime=Calendar.getInstance().getTime();
			DrsLog.i(TAG, "GetLoginInfoFromSS: received user info");
		}
		try{
			dis.close();
			dos.close();
			sc.close();
			sc=null;
		}
		catch(Exception e3){
		}
		DrsLog.i(TAG, "Login: closed socket");

		ArrayList ret=new ArrayList();
		ret.add(Integer.valueOf(status));
		ret.add(li);
		return ret;
	}
	private void Wait(int ms){
		try{
			Thread.sleep(ms);
		}
		catch(Exception e){
		}
	}
	/**
	 * Reads the whole file in 1024-byte chunks, decrypts it with the "LOGIN" label and key, and
	 * parses the layout WriteLoginInfoToDisk produces. Version 2 or above adds the lifetime;
	 * version 3 or above adds a flag that, when 1, is followed by SS, TGT and session key. A wrong
	 * key or a corrupt file makes decrypt or parsing throw, and the method returns null.
	 */
	private LoginInfo ReadLoginInfoFromDisk(String path,byte[] key){
		try{
			FileInputStream fis=new FileInputStream(path);
			byte[] baEnc=null;
			try{
				for(;;){
					byte[] ba=new byte[1024];
					int len=fis.read(ba);
					if(len==-1)
						break;
					byte[] old=baEnc;
					baEnc=new byte[(old!=null?old.length:0)+len];
					if(old!=null)
						System.arraycopy(old,0, baEnc, 0, old.length);
					System.arraycopy(ba, 0, baEnc, (old!=null?old.length:0), len);
					ba=null;
					old=null;
				}
			}
			finally{
				fis.close();
			}
			DrsEncrypt enc=new DrsEncrypt("LOGIN",key);
			byte[] baPlain=enc.Decrypt(baEnc);
			LoginInfo li=new LoginInfo();
			DrsArchive ar=new DrsArchive(baPlain);
			int version;
			version=ar.ReadInt();
			li.dbhndl=ar.ReadInt();
			li.user_no=ar.ReadInt();
			li.id=ar.ReadString();
			li.disp_name=ar.ReadString();
			li.pw=ar.ReadString();
			// The six fields come from Date getters in WriteLoginInfoToDisk, and the setters apply
			// the same offsets in local time, so year and month round-trip; milliseconds come from
			// the current time.
			li.updTime=new Date();
			li.updTime.setYear(ar.ReadInt());
			li.updTime.setMonth(ar.ReadInt());
			li.updTime.setDate(ar.ReadInt());
			li.updTime.setHours(ar.ReadInt());
			li.updTime.setMinutes(ar.ReadInt());
			li.updTime.setSeconds(ar.ReadInt());
			if(version>1){
				li.loginLifetimeHour=ar.ReadInt();
			}
			if(version>2){
				int nHasSD_TGS = ar.ReadInt();
				if (nHasSD_TGS == 1)
				{
					li.SS = ar.ReadString();
					li.TGT = ar.ReadByteArray();
					li.SD_TGS_SessionKey = ar.ReadByteArray();
				}
			}

			return li;
		}
		catch(Exception e){
			DrsLog.e(TAG, "ReadLoginInfoFromDisk: Failed to read login cache on "+path, e);
			return null;
		}
	}
	/**
	 * Writes the version 3 layout that ReadLoginInfoFromDisk expects, encrypts it under the
	 * "LOGIN" label with key, and overwrites path. Returns false after logging on any exception.
	 */
	private boolean WriteLoginInfoToDisk(LoginInfo li,String path,byte[] key){
		try{
			// write login info
			DrsArchive ar=new DrsArchive();

			ar.WriteInt(3);	// version 3 add SD_TGS_SessionKey

			ar.WriteInt(li.dbhndl);
			ar.WriteInt(li.user_no);
			ar.WriteString(li.id);
			ar.WriteString(li.disp_name);
			ar.WriteString(li.pw);
			ar.WriteInt(li.updTime.getYear());
			ar.WriteInt(li.updTime.getMonth());
			ar.WriteInt(li.updTime.getDate());
			ar.WriteInt(li.updTime.getHours());
			ar.WriteInt(li.updTime.getMinutes());
			ar.WriteInt(li.updTime.getSeconds());
			ar.WriteInt(li.loginLifetimeHour);

			// TGS data is written only when all three parts are present; li.SS must be non-null
			// because equals is called on it.
			if (!li.SS.equals("") && li.TGT != null && li.SD_TGS_SessionKey != null)
			{
				ar.WriteInt(1); // has SD TGS value
				ar.WriteString(li.SS);
				ar.WriteByteArray(li.TGT);
				ar.WriteByteArray(li.SD_TGS_SessionKey);
			}
			else
			{
				ar.WriteInt(0); // don't have SD TGS value
			}

			byte[] ba=ar.GetBinary();
			DrsEncrypt enc=new DrsEncrypt("LOGIN",key);
			byte[] baEnc=enc.Encrypt(ba);

			File fOut=new File(path);
			if(!fOut.exists()){
				fOut.createNewFile();
			}
			FileOutputStream fosOut=new FileOutputStream(fOut);
			try{
				fosOut.write(baEnc);
				fosOut.flush();
			}
			finally{
				fosOut.close();
			}
			fosOut=null;
			return true;
		}
		catch(Exception e){
			DrsLog.e(TAG, "WriteLoginInfoToDisk: Failed to write cache to "+path, e);
			return false;
		}
	}
	/**
	 * An empty cachePath means the entry is not backed by a file. An empty pw means Login skips
	 * its password comparison, and a loginLifetimeHour of 0 means the entry never expires.
	 */
	private class LoginInfo{
		public int dbhndl=0;
		public int user_no=0;
		public String id="";
		public String disp_name="";
		public String pw="";
		public int loginLifetimeHour=24;
		public Date updTime=null;
		public String cachePath="";
		public byte[] SD_TGS_SessionKey = null;
		public byte[] TGT = null;
		public String SS = "";
	}
	/**
	 * Checks pwd against the current user by re-running Login, then restores id, name and number
	 * whatever the result. Fields Login sets without restoring, such as _loginExpireTime, _TGT and
	 * _StorageKey, keep whatever that Login run left.
	 */
	public int Unlock(String pwd){
		String id=_currUserId;
		String name=_currUserDispName;
		int no=_currUserNo;
		int ret=Login(_currUserId,pwd);
		_currUserId=id;
		_currUserDispName=name;
		_currUserNo=no;
		return ret;
	}
	/**
	 * Results: 0 ok, -2 no network, no SS reply or no usable cache, -3 user unknown to SS, -4
	 * wrong password or unreadable cache, -5 evaluation mode or unknown SS error, -6 no longer
	 * paired. An SS answer of 0 produces a fresh cache entry that is used directly. Otherwise,
	 * unless the SS gave a definite error, every .usr file is decrypted with the storage key and
	 * the first matching, unexpired entry is used. The -2, -4 and -5 codes are returned only when
	 * no usable entry is found.
	 */
	public int Login(String user_id,String user_pw){
		synchronized (this){
			boolean bUseCacheOnly=false;	// when true, the login cache on disk is not read
			DrsLog.i(TAG, "Login("+user_id+")");
			long stime=System.currentTimeMillis();
			int nfail=0;
			List alTmp=new ArrayList();
			alTmp.clear();

			_currUserNo=0;
			_currUserId="";
			_currUserDispName="";
			_loginExpireTime = null;

			// Derived before any network step because both writing the fresh cache and reading old
			// caches depend on the same device, dbhndl, id and password inputs.
			byte[] storageKey=MakeStorageKey(GetDbhndl(),user_id,user_pw);
			if(storageKey!=null)
			{
				DrsLog.i(TAG, "Login: storage key ok");
			}
			else
			{
				DrsLog.e(TAG, "Login: storage key NOT ok");
			}
			if(!bUseCacheOnly){
				if(IsEmulator() || IsWifiAvailable() || IsGlobalIPv6Available()){
					// Evaluation mode skips the SS but leaves bUseCacheOnly false, so cached
					// logins can still succeed; -5 is returned only when none is usable.
					if(((Main)_act).IsEvaluationMode()){
						nfail=-5;
					}
					else{
						((Main)_act).Update_sync_progress(new SyncProgressInfo(SyncProgressInfo.SyncStateEnum.PAIR));
						SSInfo qss=GetSS(false,30000);
						((Main)_act).Update_sync_progress(new SyncProgressInfo(SyncProgressInfo.SyncStateEnum.AUTH));
						ArrayList al=null;
						if(qss!=null){	// if QuerySS succeeded, check with SS
							// The SS version picks the protocol: 1 or above uses the
							// password-derived reply key, below 1 uses a keygen session.
							if (qss.Version >= 1)
							{
								al=GetLoginInfoFromSS2(qss,GetDbhndl(),user_id,user_pw);
							}
							else
							{
								al=GetLoginInfoFromSS(qss,user_id);
							}
						}
						if(al!=null){	// if reply received
							DrsLog.i(TAG, "Login: Get login info ok");
							int status=((Integer)al.get(0)).intValue();
							// A definite answer from the SS, success or unknown user, removes
							// every .usr file under DrsDirectory's personal folder, including
							// other users' entries, before any new cache is written.
							if(status==0 || status==-1){	// success or user_id is not found
								for(int ii=alTmp.size()-1;ii>=0;ii--){
									if(!((LoginInfo)alTmp.get(ii)).cachePath.equals("")){
										try{
											File fDel=new File(((LoginInfo)alTmp.get(ii)).cachePath);
											fDel.delete();
											fDel=null;
										}
										catch(Exception e){
										}
									}
									alTmp.remove(ii);
								}
								String cachfile_dir=DrsDirectory.GetPath();
								{
									char ch1=cachfile_dir.charAt(cachfile_dir.length()-1);	// check if there are / at the end of path
									// add / at the end of path if there is no.
									boolean bIsSeparator = ((ch1 == '/'));
									if(!bIsSeparator){
										cachfile_dir=cachfile_dir+"/";
									}
								}
								cachfile_dir=cachfile_dir+"personal/";
								File fcachedir=new File(cachfile_dir);
								if(fcachedir.exists()){
									String[] files=fcachedir.list();
									for(int f=0;files!=null && f<files.length;f++){
										if(files[f].toLowerCase().endsWith(".usr")){
											String delfile=cachfile_dir+files[f];
											try{
												File fDel=new File(delfile);
												fDel.delete();
												fDel=null;
											}
											catch(Exception e){
											}
										}
									}
								}
							}
							DrsLog.i(TAG, "Login: got reply from SS ("+status+")");
							// -999 comes only from GetLoginInfoFromSS2's failed decryption or
							// identity check.
							if(status==-999){
								DrsLog.i(TAG, "Login: failed to read the reply, probabaly wrong password");
								bUseCacheOnly=true;
								nfail=-4;	// password is wrong
							}
							else if(status==0){
								LoginInfo li=(LoginInfo)al.get(1);
								DrsLog.i(TAG, "Login: pw ok");
								alTmp.add(li);
								// write login cache in cache file
								String cachfile_dir=GetStorageDirectory();
								String subdir = "personal";
								String subdir2 = subdir + "/";
								{
									char ch1 = cachfile_dir.charAt(cachfile_dir.length() - 1);	// check if there are / at the end of path
									// add / at the end of path if there is no.
									boolean bIsSeparator = ((ch1 == '/'));
									if (!bIsSeparator)
									{
										cachfile_dir = cachfile_dir + "/";
									}
								}
								cachfile_dir = cachfile_dir + subdir2;
								File fcachedir = new File(cachfile_dir);
								if (!fcachedir.exists())
								{    // if directory not ready, make the directory
									fcachedir.mkdirs();
								}

								// "hh" is a 12-hour field, so names can repeat 12 hours apart; the
								// exists loop below waits a second until the name is free.
								SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddhhmmss");
								// make cache file name
								for (;;)
								{
									Calendar cal = Calendar.getInstance();
									Date date = cal.getTime();
									String out = fmt.format(date);
									String cachfile_path = cachfile_dir + out + ".usr";
									File f1 = new File(cachfile_dir, out + ".usr");
									if (!f1.exists())
									{
										// The v2 path leaves li.pw empty, so the typed password
										// keys the file; this matches the storage key that later
										// cache reads derive from user_pw.
										if (WriteLoginInfoToDisk(li,cachfile_path,MakeStorageKey(li.dbhndl,li.id,li.pw.equals("")?user_pw:li.pw)))
										{
											DrsLog.i(TAG, "Login: written login cache to " + cachfile_path);
											li.cachePath=cachfile_path;
										}
										else
										{
											DrsLog.i(TAG, "Login: failed to write login cache to " + cachfile_path);
											li.cachePath="";
										}
										// bUseCacheOnly set here keeps alTmp holding only this
										// fresh entry, so the disk scan below is skipped.
										nfail=0;
										bUseCacheOnly=true;
										break;
									}
									Wait((int)1000);
								}
							}
							else{
								if(status==-1){
									DrsLog.e(TAG, "Login: user id is not found on SS");
									nfail=-3;

									bUseCacheOnly=true;
								}
								else{
									DrsLog.e(TAG, "Login: Unknown error from SS");
									bUseCacheOnly=true;
									nfail=-5;	// unknown error from SS
								}
							}
						}
						else{
							// Without a reply, the commander is asked whether this SD is still
							// paired. An explicit "not paired" ends with -6; exceptions, such as
							// no commander found, are ignored and login falls back to the cache.
							boolean bAlreadyUnpaired=false;
							try{
								bAlreadyUnpaired = !IsStillPaired(5000);
							}
							catch(Exception e1){
							}
							if(bAlreadyUnpaired){
								DrsLog.w(TAG, "Already unpaired");
								return -6;
							}
							DrsLog.e(TAG, "Login: Failed to get reply from SS");
							bUseCacheOnly=false;	// no reply from SS, can use cache
							nfail=-2;
						}
					}
				}
				else{
					DrsLog.e(TAG, "Login: Network is not available");
					bUseCacheOnly=false;	// network not available, can use cache
					nfail=-2;
				}
			}
			// Every .usr file is tried with this user's storage key. A file that will not decrypt,
			// such as another user's, sets -4 but the scan goes on, so -4 is what remains when no
			// entry for this user can be read.
			if(!bUseCacheOnly){
				alTmp.clear();
				// read login cache
				String cachfile_dir=DrsDirectory.GetPath();
				{
					char ch1=cachfile_dir.charAt(cachfile_dir.length()-1);	// check if there are / end the end of path
					// add / at the end of path if there is no.
					boolean bIsSeparator = ((ch1 == '/'));
					if(!bIsSeparator){
						cachfile_dir=cachfile_dir+"/";
					}
				}
				cachfile_dir=cachfile_dir+"personal/";
				File fcachedir=new File(cachfile_dir);
				if(fcachedir.exists()){
					String[] files=fcachedir.list();
					for(int f=0;files!=null && f<files.length;f++){
						if(files[f].toLowerCase().endsWith(".usr")){
							String fileName=cachfile_dir+files[f];
							LoginInfo li=null;
							li=ReadLoginInfoFromDisk(fileName,storageKey);
							if(li!=null){
								li.cachePath=fileName;
								alTmp.add(li);
							}
							else{
								DrsLog.e(TAG, "Login: failed to read "+fileName);
								nfail=-4;
							}
						}
					}
				}
			}
			// check from alTmp
			LoginInfo liUse=null;
			// The first entry with the current dbhndl and this user id is checked. It expires once
			// now is not before updTime plus the lifetime; for example updTime 10:00 with 24 hours
			// is usable until 10:00 next day. An expired entry is deleted and the search stops
			// with -2 without looking at later entries.
			for(int li=0;li<alTmp.size();li++){
				if(((LoginInfo)alTmp.get(li)).dbhndl==GetDbhndl() && ((LoginInfo)alTmp.get(li)).id.equals(user_id)){
					Calendar cal1=Calendar.getInstance();
					cal1.setTime(((LoginInfo)alTmp.get(li)).updTime);

					// check lifetime
					cal1.add(Calendar.HOUR, ((LoginInfo)alTmp.get(li)).loginLifetimeHour);
					if(!((Main)_act).IsEvaluationMode() && ((LoginInfo)alTmp.get(li)).loginLifetimeHour!=0 && !Calendar.getInstance().before(cal1)){
						// if login cache expired, remove
						if(!((LoginInfo)alTmp.get(li)).cachePath.equals("")){
							try{
								File fDel=new File(((LoginInfo)alTmp.get(li)).cachePath);
								fDel.delete();
								fDel=null;
							}
							catch(Exception e){
							}
						}
						alTmp.remove(li);
						nfail=-2;
						break;
					}

					liUse=((LoginInfo)alTmp.get(li));
					break;
				}
			}
			if(liUse==null){	// if no cached login info can be used (username not match or expired)
				DrsLog.e(TAG, "Login: no cache can be used");
				return nfail;
			}
			// Entries with an empty pw rely only on the storage key having decrypted them.
			if(!liUse.pw.equals("") && !liUse.pw.equals(user_pw)){
				DrsLog.e(TAG, "Login: password incorrect");
				return -4;
			}
			_currUserNo=liUse.user_no;
			_currUserId=liUse.id;
			_currUserDispName=liUse.disp_name;
			_StorageKey=storageKey;
			_SD_TGS_SessionKey = liUse.SD_TGS_SessionKey;
			_TGT = liUse.TGT;
			// Date.setYear adds 1900, so this sentinel lies in year 3900; IsLoginExpired's time
			// comparison therefore reports it as not expired.
			if(liUse.loginLifetimeHour==0)
			{
				_loginExpireTime = new Date();
				_loginExpireTime.setYear(2000);
				_loginExpireTime.setMonth(1);
				_loginExpireTime.setDate(1);
				_loginExpireTime.setHours(0);
				_loginExpireTime.setMinutes(0);
				_loginExpireTime.setSeconds(0);
			}
			else
			{
				Calendar cal=Calendar.getInstance();
				cal.setTime(liUse.updTime);
				cal.add(Calendar.HOUR, liUse.loginLifetimeHour);
				_loginExpireTime = cal.getTime();
			}

			long etime = System.currentTimeMillis();
			DrsLog.i(TAG, "Login OK, tick="+(etime-stime));
			return 0;

		}
	}
	/**
	 * The salt is the Wi-Fi MAC address, or a fixed string when it is missing or empty, so cache
	 * files can only be read on a device giving the same salt. Each character idx of
	 * "salt-dbhndl-id-pwd" adds (("SDSS"+idx)[idx%len] ^ char) into key[idx%16], with byte
	 * arithmetic wrapping. For example, in a 40-character string, positions 0, 16 and 32 all add
	 * into key[0]. Throws NullPointerException inside the try, and so falls back to the fixed
	 * salt, when _act is null.
	 */
	private byte[] MakeStorageKey(int dbhndl,String user_id,String pwd){
		String salt="";
		try{
			WifiManager wm=(WifiManager)_act.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wi=wm.getConnectionInfo();
			salt=wi.getMacAddress();
			if(salt==null || salt.equalsIgnoreCase(""))
				throw new Exception();			
		}
		catch(Exception e1){
			try{
				salt="DRSMobile is made by Example Vendor Co.";
				DrsLog.e(TAG, "MakeStorageKey: failed to get salt");
			}
			catch(Exception e0){
				DrsLog.e(TAG, "MakeStorageKey: exception ", e0);
				return null;
			}
		}
		try{
			String str=salt+"-"+Integer.toString(dbhndl)+"-"+user_id+"-"+pwd;
			int len=16;
			byte[] abtKey=new byte[len];
			// The key starts at zero because each byte is built by repeated additions.
			for(int i=0;i<abtKey.length;i++){
				abtKey[i]=(byte)0;
			}
			byte[] pwdbuf=str.getBytes("ASCII");
			for (int idx = 0; idx < str.length(); idx++)
			{
				String strAppend = "SDSS" + idx;

				byte[] buf = strAppend.getBytes("ASCII");

				abtKey[idx % abtKey.length] += (byte)(buf[idx % buf.length] ^ pwdbuf[idx % pwdbuf.length]);
			}
			return abtKey;
		}
		catch(Exception e){
			DrsLog.e(TAG, "MakeStorageKey: exception ", e);
			return null;
		}
	}
	/**
	 * Clears only the user identity; the storage key, TGT, session key and expiry stay set.
	 */
	public int Logout(){
		synchronized (this){
			_currUserNo=0;
			_currUserId="";
			_currUserDispName="";

			DrsLog.i(TAG, "Logout OK");
			return 0;
		}
	}
	public int GetCurrUserNo(){
		synchronized (this){
			return _currUserNo;
		}
	}
	public String GetCurrUserId(){
		synchronized (this){
			return _currUserId;
		}
	}
	public String GetCurrUserName(){
		synchronized (this){
			return _currUserDispName;
		}
	}
	/**
	 * Null until Login succeeds or RegisterUser runs, and again after Reset.
	 */
	public byte[] GetStorageKey(){
		synchronized (this){
			return _StorageKey;
		}
	}
	/**
	 * Builds the app's files directory under external storage, ending in '/'; Login and
	 * RegisterUser write new cache files under its "personal" subfolder.
	 */
	public static String GetStorageDirectory()
	{
		String pathbase = Environment.getExternalStorageDirectory().getPath();
		char ch1=pathbase.charAt(pathbase.length()-1);
		boolean bIsSeparator=(ch1==File.pathSeparatorChar);
		if(bIsSeparator){
			pathbase=pathbase.substring(0,pathbase.length()-2);
		}
		pathbase = pathbase + "/Android/data/com.jalvaza.AndroidDrs/files/";
		return pathbase;
	}
	/**
	 * Clears the SS info, SD name, dbhndl, commander and storage key from both memory and DrsIni,
	 * and deletes every file in DrsDirectory's personal folder. It does not touch the current user
	 * fields or the TGT. Returns true in every case.
	 */
	public boolean Reset(){
		synchronized(this){
			SSInfo.RemoveLastSSInfoFromDrsIni();
			
			_SDName = "";
			DrsIni.RemoveKey("DRSSD", "SDName");

			_dbhndl=0;
			DrsIni.RemoveKey("DRSSD","DBHNDL");
			_registeredCommander=null;
			DrsIni.RemoveKey("DRSSD","NetName");
			DrsIni.RemoveKey("DRSSD","MachineName");
			_StorageKey=null;
			try{
				File fDeleteAllCache=new File(DrsDirectory.GetPath()+"personal/");
				if(fDeleteAllCache.isDirectory() && fDeleteAllCache.exists()){
					File[] files=fDeleteAllCache.listFiles();
					for(int f=0;files!=null && f<files.length;f++){
						try{
							files[f].delete();
						}
						catch(Exception e){
						}
					}
				}
			}
			catch(Exception e){
			}
			return true;
		}
	}

	/**
	 * Stores a login entry without contacting an SS: no TGS data, so the file's flag is 0, and the
	 * default 24-hour lifetime. It also sets _StorageKey from the same inputs that a later Login
	 * will use to derive its key.
	 */
	public void RegisterUser(int dbhndl, int user_no, String id,String pw, String disp_name){
		synchronized(this){
			_StorageKey=MakeStorageKey(dbhndl,id,pw);

			// write login info
			LoginInfo li=new LoginInfo();
			li.dbhndl=dbhndl;
			li.user_no=user_no;
			li.id=id;
			li.pw=pw;
			li.disp_name=disp_name;
			li.updTime=Calendar.getInstance().getTime();

			String cachfile_dir=GetStorageDirectory();
			String subdir="personal";
			String subdir2=subdir+"/";
			{
				char ch1 = cachfile_dir.charAt(cachfile_dir.length() - 1);	// check if there are / at the end of path
				// add / at the end of path if there is no.
				boolean bIsSeparator = ((ch1 == '/'));
				if (!bIsSeparator)
				{
					cachfile_dir = cachfile_dir + "/";
				}
			}
			cachfile_dir=cachfile_dir+subdir2;
			File fcachedir=new File(cachfile_dir);
			if(!fcachedir.exists()){	// if directory not ready, make the directory
				fcachedir.mkdirs();
			}

			SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddhhmmss");
			for(;;){
				Calendar cal=Calendar.getInstance();
				Date date=cal.getTime();
				String out=fmt.format(date);
				String cachfile_path = cachfile_dir + out + ".usr";
				File f1=new File(cachfile_dir,out+".usr");
				if(!f1.exists()){
					if(WriteLoginInfoToDisk(li,cachfile_path,_StorageKey)){
						DrsLog.i(TAG, "RegisterUser: written login cache to "+cachfile_path);
						li.cachePath=cachfile_path;
					}
					else{
						DrsLog.i(TAG, "RegisterUser: failed to write login cache to "+cachfile_path);
						li.cachePath="";
					}
					break;
				}
				Wait((int)1000);
			}
		}
	}
	/**
	 * Null, meaning never logged in or a Login in progress or failed, counts as expired; otherwise
	 * the login expires once the current time is no longer before _loginExpireTime.
	 */
	public boolean IsLoginExpired(){
		if(_loginExpireTime != null)
		{
			Date date0 = new Date();
			date0.setYear(2000);
			date0.setMonth(1);
			date0.setDate(1);
			date0.setHours(0);
			date0.setMinutes(0);
			date0.setSeconds(0);

			if(_loginExpireTime == date0)
				return false;
			else
			{
				Calendar cal=Calendar.getInstance();
				cal.setTime(_loginExpireTime);
				if(Calendar.getInstance().before(cal))
					return false;
				else
					return true;
			}
		}

		return true;	// expired
	}
	/**
	 * Memory only: nothing here writes DrsIni, though Reset removes an "SDName" key there.
	 */
	public void SetSDName(String SDName){
		_SDName = SDName;
	}
	public String GetSDName(){
		return _SDName;
	}
	/**
	 * Refreshes the commander endpoint, then asks it for the pair status. It throws when no
	 * commander is registered, the commander is not found, or the status is negative. Returns true
	 * only for status 1 and false for any other non-negative status.
	 */
	public boolean IsStillPaired(int nTimeoutMillis) throws Exception{
		// update commander endpoint in last commander info
		CommanderInfo ci_last=GetRegisteredCommander();
		if(ci_last==null){
			throw new Exception("No Commander is registered");
		}
		if(!UpdateCommanderEndpoint(ci_last,Math.min(nTimeoutMillis,5000))){
			throw new Exception("No Commander is found in LAN");
		}
		int stat=_network.CheckPairStatus(GetSDName(), ci_last, nTimeoutMillis);
		if(stat<0)
			throw new Exception("CheckPairStatus="+Integer.toString(stat));
		if(stat==1)	// paired
			return true;
		return false;
	}
	/**
	 * Like the remaining pass-throughs, this does not check IsReady, so the service must already
	 * be bound.
	 */
	public boolean IsReceivedStartSyncRequest() throws Exception{
		return _network.IsReceivedStartSyncRequest();
	}
	/**
	 * Uses the same endpoint refresh as IsStillPaired, then reports nMachineState to the commander
	 * and returns the service's result.
	 */
	public boolean RefreshPresence(int nMachineState,int nTimeoutMillis) throws Exception{
		// update commander endpoint in last commander info
		CommanderInfo ci_last=GetRegisteredCommander();
		if(ci_last==null){
			throw new Exception("No Commander is registered");
		}
		if(!UpdateCommanderEndpoint(ci_last,Math.min(nTimeoutMillis,5000))){
			throw new Exception("No Commander is found in LAN");
		}
		boolean bSucc=_network.RefreshPresence(GetSDName(), ci_last,nMachineState,nTimeoutMillis);
		return bSucc;
	}
	public void ResetStartSyncRequestFlag() throws Exception{
		_network.ResetStartSyncRequestFlag();
	}
	/**
	 * Unlike UpdateCommanderEndpoint, the SD name is passed in by the caller instead of being read
	 * from _SDName.
	 */
	public CommanderInfo [] QueryAllCommander(String SDName, int nTimeoutMillis) throws RemoteException{
		return _network.QueryAllCommander(SDName, nTimeoutMillis);
	}

	private static final String TAG="AUTH";
}
