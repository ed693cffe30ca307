/*
 * Runs a background Android service that finds and talks to peers over UDP. One thread listens on
 * a fixed broadcast port and another on a direct port that may move upward if taken, and every
 * received datagram goes through OnReceive. Binder methods that send requests attach a waiter
 * keyed by reply type and request id, then send the query by broadcast or to known addresses. They
 * poll the waiter until the timeout or until replies settle, then detach and parse what arrived.
 * Datagrams no waiter claims are answered by the Process handlers, using the SD name and
 * registered commander stored by ListenToQuerySD. onCreate starts the listener thread and
 * onDestroy stops it through the shared exit flag and a wake-up datagram.
 */
package com.jalvaza.androidDrs.ACCore;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jalvaza.androidDrs.ACCore.DrsPackets.CheckPairStatusPacket;
import com.jalvaza.androidDrs.ACCore.DrsPackets.CheckPairStatusReplyPacket;
import com.jalvaza.androidDrs.ACCore.DrsPackets.DrsPacket;
import com.jalvaza.androidDrs.ACCore.DrsPackets.DrsUdpPacketHeader;
import com.jalvaza.androidDrs.ACCore.DrsPackets.PairupReplyPacket;
import com.jalvaza.androidDrs.ACCore.DrsPackets.PairupRequestPacket;
import com.jalvaza.androidDrs.ACCore.DrsPackets.QueryCommanderPacket;
import com.jalvaza.androidDrs.ACCore.DrsPackets.QueryCommanderReplyPacket;
import com.jalvaza.androidDrs.ACCore.DrsPackets.QuerySDPacket;
import com.jalvaza.androidDrs.ACCore.DrsPackets.QuerySDReplyPacket;
import com.jalvaza.androidDrs.ACCore.DrsPackets.QuerySSPacket;
import com.jalvaza.androidDrs.ACCore.DrsPackets.QuerySSReplyPacket;
import com.jalvaza.androidDrs.ACCore.DrsPackets.RefreshPresencePacket;
import com.jalvaza.androidDrs.ACCore.DrsPackets.RefreshPresenceReplyPacket;
import com.jalvaza.androidDrs.ACCore.DrsPackets.StartSSReplyPacket;
import com.jalvaza.androidDrs.ACCore.DrsPackets.StartSSRequestPacket;
import com.jalvaza.androidDrs.ACCore.DrsPackets.StartSyncReplyPacket;
import com.jalvaza.androidDrs.ACCore.DrsPackets.StartSyncRequestPacket;
import com.jalvaza.androidDrs.DrsIni;
import com.jalvaza.androidDrs.DrsLog;

import java.io.IOException;
import java.lang.reflect.Array;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

/**
 * Serves both as the bound Android service and as the Runnable run by the listener thread created
 * in onCreate. Listener and waiter state is per instance, while the ports and broadcast address
 * below are static.
 */
public class DrsNetworkService extends Service implements Runnable {
    private static final String TAG = "DrsNetworkService";
    private static final int LAN_BROADCAST_PORT = 47966;
    /**
     * Not final: ListenDirectThread increments it for each port it fails to bind, and every packet
     * that tells a peer where to reply reads it afterwards. It therefore holds the port actually
     * bound, e.g. 47971 when 47970 was taken.
     */
    private static int UDP_LISTEN_PORT = 47970;
    private static final String LOOPBACK_ADDR = "127.0.0.1";
    /**
     * Rewritten from drs.ini by GetLanBroadcastAddr before each non-emulator broadcast. SendData
     * treats a send as broadcast only when it receives this very String object.
     */
    private static String LAN_BROADCAST_ADDR = "255.255.255.255";
    /**
     * Used by GetLanBroadcastAddr in place of the LAN broadcast address when IsEmulator reports an
     * emulator build.
     */
    private static final String EMULATOR_MODE_LAN_BROADCAST_ADDR = "192.168.188.255";
    /**
     * Reported by GetMyIpAddressCore in place of the literal address 10.0.2.15.
     */
    private static final String MY_EMULATOR_MODE_ADDR = "192.168.188.35";
    private static Random _rand = new Random();

    /*
     * Stub
     * */

    private IDrsNetworkService.Stub _binder = new IDrsNetworkService.Stub() {

        // Treats the build as an emulator when Build.FINGERPRINT starts with "generic"; the result
        // decides which broadcast address GetLanBroadcastAddr returns.
        public boolean IsEmulator() throws RemoteException {
            return Build.FINGERPRINT.startsWith("generic");
        }

        // Reports whether the Wi-Fi radio is switched on, not whether it is associated; a missing
        // WifiManager is logged and counts as off.
        public boolean IsWifiEnabled() throws RemoteException {
            Context context = getApplicationContext();
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                DrsLog.e(TAG, "Failed to get WifiManager");
                return false;
            }

            return wifiManager.isWifiEnabled();
        }

        public boolean IsWifiNetworkConnected() throws RemoteException {
            Context context = getApplicationContext();

            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                DrsLog.e(TAG, "Failed to get WifiManager");
                return false;
            }

            WifiInfo info = wifiManager.getConnectionInfo();
            if (info == null) {
                DrsLog.e(TAG, "Failed to get connection info");
                return false;
            }

            // Counts as connected only once the supplicant reports COMPLETED; any earlier
            // supplicant state, a missing manager or missing connection info yields false.
            return info.getSupplicantState() == SupplicantState.COMPLETED;
        }

        public boolean IsInternetConnected() throws RemoteException {
            Context context = getApplicationContext();
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Any active network counts, whatever its transport; no outside host is contacted to
            // test reachability.
            return manager.getActiveNetworkInfo() != null;
        }

        // Passes use_ipv6=true, which makes GetMyIpAddressCore keep only IPv6 addresses that pass
        // its scope filters, so true means at least one such address exists.
        public boolean IsGlobalIPv6Exist() throws RemoteException {
            String[] ips = GetMyIpAddressCore(true, true);

            return ips != null && ips.length > 0;
        }

        // Returns only non-loopback IPv4 addresses, or null when there are none. The request
        // methods below send this list to peers as the addresses to reply to.
        public String[] GetMyIpAddress() throws RemoteException {
            return GetMyIpAddressCore(true, false);
        }

        // Walks every interface address and keeps one family: use_ipv6 false keeps only 4-byte
        // addresses, and use_ipv6 true keeps only 16-byte ones. use_ipv4 only decides whether the
        // emulator address rewrite applies, and loopback is always dropped. Returns null both when
        // nothing matches and when the interfaces cannot be listed, never an empty array.
        private String[] GetMyIpAddressCore(boolean use_ipv4, boolean use_ipv6) {
            List<String> ip_addrs = new ArrayList<String>();

            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();

                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();

                        boolean bIsIpv4 = false;
                        boolean bIsIpv6 = false;

                        try {
                            // Family is decided by raw address length, 4 or 16 bytes; if reading
                            // it throws, both flags stay false and the checks below skip the
                            // address.
                            bIsIpv4 = inetAddress.getAddress() != null && inetAddress.getAddress().length == 4;
                            bIsIpv6 = inetAddress.getAddress() != null && inetAddress.getAddress().length == 16;
                        } catch (Exception ex) {
                            bIsIpv4 = false;
                            bIsIpv6 = false;
                        }

                        // Trace for GetMyIpAddress (true, false): an IPv6 address fails this check
                        // and is skipped, while an IPv4 address passes both checks. For (true,
                        // true) this check never fires and the next one drops IPv4.
                        if (!bIsIpv4 && !use_ipv6) {
                            continue;
                        }
                        if (!bIsIpv6 && use_ipv6) {
                            continue;
                        }

                        if (!inetAddress.isLoopbackAddress()) {
                            if (bIsIpv4) {
                                String addr = inetAddress.getHostAddress();
                                if (use_ipv4 && addr.equalsIgnoreCase("10.0.2.15")) {
                                    addr = MY_EMULATOR_MODE_ADDR;
                                }
                                ip_addrs.add(addr);
                            } else if (bIsIpv6) {
                                Inet6Address ipv6 = (Inet6Address) inetAddress;
                                // Only global-scope IPv6 is kept: site-local, wildcard, multicast
                                // and link-local addresses are each skipped.
                                if (ipv6.isSiteLocalAddress()) {
                                    continue;
                                }
                                if (ipv6.isAnyLocalAddress()) {
                                    continue;
                                }
                                if (ipv6.isMulticastAddress()) {
                                    continue;
                                }
                                if (ipv6.isLinkLocalAddress()) {
                                    continue;
                                }
                                String host_addr = inetAddress.getHostAddress();
                                ip_addrs.add(host_addr);
                            }
                        }
                    }
                }
            } catch (SocketException ex) {
                // A failure while enumerating interfaces discards any addresses already collected
                // and reports none.
                return null;
            }

            if (ip_addrs.size() > 0) {
                String[] ret = new String[ip_addrs.size()];
                for (int i = 0; i < ip_addrs.size(); i++) {
                    ret[i] = ip_addrs.get(i);
                }
                return ret;
            } else {
                return null;
            }
        }

        // Broadcasts a commander query carrying this device's IPv4 addresses and listen port.
        // Every type-6 reply that arrives before replies settle or the timeout in milliseconds
        // runs out becomes one CommanderInfo. Returns null if no local address is known, the send
        // fails or no reply parses.
        public CommanderInfo[] QueryAllCommander(String SD_name, int timeout) throws RemoteException {
            long start_tick = System.currentTimeMillis();

            String[] my_ip_addrs = null;
            try {
                // This is a plain call on the local Stub object; a thrown exception and a null
                // result both end in the null return below.
                my_ip_addrs = _binder.GetMyIpAddress();
            } catch (Exception ex) {
                DrsLog.e(TAG, "QueryAllCommander Failed to get my ip address", ex);
            }
            if (my_ip_addrs == null || my_ip_addrs.length <= 0) {
                DrsLog.e(TAG, "QueryAllCommander Failed to get my ip address");
                return null;
            }

            //Send Query (reply type 6)
            QueryCommanderPacket query = new QueryCommanderPacket();
            query.SDName = SD_name;
            query.IPs = my_ip_addrs;
            query.Port = UDP_LISTEN_PORT;
            // bTakeAll is true, so the wait goes on past the first reply to collect one reply per
            // responding commander. The query type comes from the packet itself.
            QueryCommanderReplyPacket[] replys = BroadcastQueryAndWaitForReply(query, query.GetType(), 6, QueryCommanderReplyPacket.class, true, timeout);

            //Return
            List<CommanderInfo> ret_list = new ArrayList<CommanderInfo>();
            for (int i = 0; replys != null && i < replys.length; i++) {
                QueryCommanderReplyPacket r = replys[i];

                CommanderInfo info = new CommanderInfo();
                info.Dbhndl = r.Dbhndl;
                info.NetName = r.NetName;
                info.MachineName = r.MachineName;
                info.IpAddresses = r.IPs;
                info.Port = r.Port;
                ret_list.add(info);
            }
            // A failed send and a broadcast nobody answered both give null here.
            if (ret_list.size() == 0) {
                DrsLog.e(TAG, "QueryAllCommander no valid reply");
                return null;
            }
            CommanderInfo[] ret = new CommanderInfo[ret_list.size()];
            for (int i = 0; i < ret_list.size(); i++)
                ret[i] = ret_list.get(i);

            long end_tick = System.currentTimeMillis();
            String str = CommanderInfo.Get_all_str_netName(ret);
            DrsLog.i(TAG, String.format("QueryAllCommander()=%d replys(%s), tick=%d", ret.length, str, end_tick - start_tick));
            return ret;
        }

        // Stores the name and registered commander that the Process handlers on the listener
        // threads answer with; ProcessQuerySD ignores queries until a non-empty name is set. A
        // null commander makes pairup, refresh and start-sync requests be refused.
        public boolean ListenToQuerySD(String SD_name, CommanderInfo registered_Commander) throws RemoteException {
            _SDName = SD_name;
            _RegisterCommander = registered_Commander;
            return true;
        }

        // Blocks up to timeout milliseconds for a type-7 pairup request carrying any request id,
        // and accepts it if it names my_SD_name. The answer goes to the requester's listed
        // addresses and reuses its request id, so the requester's waiter matches it.
        public CommanderInfo WaitForPairup(String my_SD_name, int timeout) throws RemoteException {
            //Wait for pairup request (type 7)
            PacketInfo packet_info = WaitForPacket(7, PairupRequestPacket.class, timeout, false);
            if (packet_info == null) {
                return null;
            }
            int request_id = packet_info.RequestId;
            PairupRequestPacket packet = ParsePacket(packet_info.ContentBin, PairupRequestPacket.class);
            // A request for another SD name is dropped without any reply, and the method returns
            // null at once without waiting again.
            if (packet == null || !packet.SDName.equals(my_SD_name)) {
                return null;
            }

            //Make pairup packet
            PairupReplyPacket reply = new PairupReplyPacket();
            // The reply echoes the requester's own identity with IsAccepted set;
            // ProcessPairupRequest instead answers with the commander already registered.
            reply.CommanderDbhndl = packet.Dbhndl;
            reply.CommanderNetName = packet.NetName;
            reply.CommanderMachineName = packet.MachineName;
            reply.SDName = packet.SDName;
            reply.IsAccepted = true;
            byte[] content = reply.GetBinary();

            //Send reply to the requester
            boolean bOk = false;
            int send_retry_count = 0;
            // Up to three rounds over the requester's addresses. Each round stops at the first
            // address whose send succeeds, and the outer condition then ends the rounds. Success
            // only means the datagram was handed to a socket.
            for (; send_retry_count < 3 && !bOk; send_retry_count++) {
                for (String addr : packet.IPs) {
                    bOk = SendData(addr, packet.Port, request_id, reply.GetType(), content);
                    if (bOk) {
                        break;
                    }
                }
            }
            if (!bOk) {
                DrsLog.e(TAG, "WaitForQuerySD Failed to reply to " + packet.NetName);
                return null;
            }

            //Return
            CommanderInfo ret = new CommanderInfo();
            // The paired commander is only returned; _RegisterCommander is left unchanged, so the
            // Process handlers keep answering with whatever ListenToQuerySD last stored.
            ret.Dbhndl = packet.Dbhndl;
            ret.NetName = packet.NetName;
            ret.MachineName = packet.MachineName;
            ret.IpAddresses = packet.IPs;
            ret.Port = packet.Port;
            return ret;
        }

        // Broadcasts a type-1 SS query for the given dbhndl and maps every parsed type-2 reply to
        // an SSInfo. Returns null when there is no local address, the send fails or no reply
        // parses.
        public SSInfo[] QueryAllSS(int dbhndl, int query_timeout) throws RemoteException {
            long start_tick = System.currentTimeMillis();
            String[] my_ip_addrs = null;
            try {
                my_ip_addrs = _binder.GetMyIpAddress();
            } catch (Exception ex) {
                DrsLog.e(TAG, "QueryAllSS Failed to get my ip address", ex);
            }
            if (my_ip_addrs == null || my_ip_addrs.length <= 0) {
                DrsLog.e(TAG, "QueryAllSS Failed to get my ip address");
                return null;
            }

            //Send Query (query type 1, reply type 2)
            QuerySSPacket query = new QuerySSPacket();
            // Only the first local IPv4 address is sent here, while the other requests send the
            // whole list.
            query.MyIP = my_ip_addrs[0];
            query.MyPort = UDP_LISTEN_PORT;
            query.Dbhndl = dbhndl;
            QuerySSReplyPacket[] replys = BroadcastQueryAndWaitForReply(query, 1, 2, QuerySSReplyPacket.class, true, query_timeout);

            //Return
            List<SSInfo> ret_list = new ArrayList<SSInfo>();
            for (int i = 0; replys != null && i < replys.length; i++) {
                QuerySSReplyPacket r = replys[i];

                SSInfo info = new SSInfo();
                info.Dbhndl = r.Dbhndl;
                info.HpName = r.HpName;
                info.IpAddress = r.IP;
                info.Ipv6Address = r.IPv6;
                info.PcName = r.PcName;
                info.SyncPort = r.SyncPort;
                info.LoginPort = r.LoginPort;
                info.KeygenPort = r.KeygenPort;
                info.Version = r.SSVersion;
                ret_list.add(info);
            }
            if (ret_list.size() == 0) {
                DrsLog.e(TAG, "QueryAllSS no valid reply");
                return null;
            }
            SSInfo[] ret = new SSInfo[ret_list.size()];
            for (int i = 0; i < ret_list.size(); i++)
                ret[i] = ret_list.get(i);

            long end_tick = System.currentTimeMillis();
            DrsLog.i(TAG, "QueryAllSS(" + dbhndl + ")=" + ret.length + " replys, tick=" + (end_tick - start_tick));
            return ret;
        }

        // Asks one known commander directly whether this SD is paired. Returns 1 for paired and 0
        // for not paired. Returns -1 when no local address is known or the commander reports
        // IsSuccess false, and -2 when no reply parses within timeout milliseconds.
        public int CheckPairStatus(String sd_name, CommanderInfo dest_commander, int timeout) throws RemoteException {
            long start_tick = System.currentTimeMillis();
            String[] my_ip_addrs = null;
            try {
                my_ip_addrs = _binder.GetMyIpAddress();
            } catch (Exception ex) {
                DrsLog.e(TAG, "CheckPairStatus Failed to get my ip address", ex);
            }
            if (my_ip_addrs == null || my_ip_addrs.length <= 0) {
                DrsLog.e(TAG, "CheckPairStatus Failed to get my ip address");
                return -1;
            }

            //Check pairup status (reply type 12)
            CheckPairStatusPacket query = new CheckPairStatusPacket();
            query.SDName = sd_name;
            query.Dbhndl = dest_commander.Dbhndl;
            query.CommanderNetName = dest_commander.NetName;
            query.CommanderMachineName = dest_commander.MachineName;
            query.MyIPs = my_ip_addrs;
            query.MyPort = UDP_LISTEN_PORT;
            // Sent to the commander's own addresses and port rather than broadcast. bTakeAll false
            // returns as soon as the first type-12 reply with this request id is queued, and only
            // replys[0] is read.
            CheckPairStatusReplyPacket[] replys = SendQueryAndWaitForReply(dest_commander.IpAddresses, dest_commander.Port, query, query.GetType(), 12, CheckPairStatusReplyPacket.class, false, timeout);

            if (replys == null || replys.length == 0) {
                DrsLog.e(TAG, "CheckPairStatus no valid reply");
                return -2;
            }
            if (!replys[0].IsSuccess) {
                DrsLog.e(TAG, "CheckPairStatus IsSuccess=false");
                return -1;
            }

            long end_tick = System.currentTimeMillis();
            DrsLog.i(TAG, "CheckPairStatus()=success paired=" + Boolean.toString(replys[0].IsPaired) + ", tick=" + (end_tick - start_tick));
            return replys[0].IsPaired ? 1 : 0;
        }

        // Asks a commander to start an SS and turns its single reply into one SSInfo per address
        // listed, all sharing the same name, ports and version. A reply without an address list
        // yields an empty array, while no reply or IsSuccess false yields null.
        public SSInfo[] RequestStartSS(String sd_name, CommanderInfo dest_commander, boolean force_start_new_ss, int timeout) throws RemoteException {
            long start_tick = System.currentTimeMillis();
            String[] my_ip_addrs = null;
            try {
                my_ip_addrs = _binder.GetMyIpAddress();
            } catch (Exception ex) {
                DrsLog.e(TAG, "RequestStartSS Failed to get my ip address", ex);
            }
            if (my_ip_addrs == null || my_ip_addrs.length <= 0) {
                DrsLog.e(TAG, "RequestStartSS Failed to get my ip address");
                return null;
            }

            //Start SS (reply type 10)
            StartSSRequestPacket query = new StartSSRequestPacket();
            query.SDName = sd_name;
            query.Dbhndl = dest_commander.Dbhndl;
            query.CommanderNetName = dest_commander.NetName;
            query.CommanderMachineName = dest_commander.MachineName;
            query.MyIPs = my_ip_addrs;
            query.MyPort = UDP_LISTEN_PORT;
            query.IsForceStartNewInstance = force_start_new_ss;
            StartSSReplyPacket[] replys = SendQueryAndWaitForReply(dest_commander.IpAddresses, dest_commander.Port, query, query.GetType(), 10, StartSSReplyPacket.class, false, timeout);

            if (replys == null || replys.length == 0) {
                DrsLog.e(TAG, "RequestStartSS no valid reply");
                return null;
            }
            if (!replys[0].IsSuccess) {
                DrsLog.e(TAG, "RequestStartSS IsSuccess=false");
                return null;
            }
            DrsLog.i(TAG, "MyIp=" + TextUtils.join(";", my_ip_addrs));

            //Return
            StartSSReplyPacket reply = replys[0];
            // Example: a reply listing two addresses gives two SSInfo entries that differ only in
            // IpAddress.
            int ip_addr_cnt = (reply.IPs != null) ? (reply.IPs.length) : 0;
            SSInfo[] ret_array = new SSInfo[ip_addr_cnt];
            for (int i = 0; i < ip_addr_cnt; i++) {
                SSInfo ss_info = new SSInfo();
                ss_info.Dbhndl = reply.Dbhndl;
                ss_info.HpName = reply.HpName;
                ss_info.IpAddress = reply.IPs[i];
                ss_info.Ipv6Address = "";
                // PcName is filled from the reply's NetName field.
                ss_info.PcName = reply.NetName;
                ss_info.SyncPort = reply.SyncPort;
                ss_info.LoginPort = reply.LoginPort;
                ss_info.KeygenPort = reply.KeygenPort;
                ss_info.Version = reply.SSVersion;
                ret_array[i] = ss_info;

                DrsLog.i(TAG, String.format("RequestStartSS ret[%d] name=%s ip=%s port=%d;%d;%d", i, ss_info.PcName, ss_info.IpAddress, ss_info.KeygenPort, ss_info.LoginPort, ss_info.SyncPort));
            }

            long end_tick = System.currentTimeMillis();
            DrsLog.i(TAG, "RequestStartSS=success, tick=" + (end_tick - start_tick));
            return ret_array;
        }

        // Derives a 16-byte key from a device identifier. It uses the telephony device ID if
        // non-null and non-empty, otherwise the Wi-Fi MAC address under the same test, otherwise a
        // fixed fallback string. Each key byte is a passcode byte XORed with a byte of "SDSS"
        // followed by the index, each indexed modulo its own length. Any exception in the
        // derivation gives null.
        public byte[] GetStorageKey() throws RemoteException {
            try {
                int key_len = 16;
                byte[] key = new byte[key_len];

                String passCode = "";
                try {
                    TelephonyManager phoneMgr = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                    // A null TelephonyManager, a SecurityException from getDeviceId or an empty ID
                    // all land in the catch below, which moves on to the MAC address.
                    String deviceID = phoneMgr.getDeviceId();
                    if (deviceID == null) {
                        throw new Exception();
                    } else if (deviceID.equalsIgnoreCase("")) {
                        throw new Exception();
                    }
                    passCode = deviceID;
                } catch (Exception ex) {
                    DrsLog.e(TAG, "passCode cp1");
                    try {
                        WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                        String deviceID = wifiInfo.getMacAddress();
                        if (deviceID == null) {
                            throw new Exception();
                        } else if (deviceID.equalsIgnoreCase("")) {
                            throw new Exception();
                        }
                        passCode = deviceID;
                    } catch (Exception ex2) {
                        DrsLog.e(TAG, "passCode cp2");
                        passCode = "PLACEHOLDER_FALLBACK_PASSCODE";
                    }
                }

                // Each character becomes one ASCII byte, so the key cycles through the passcode
                // characters in order.
                byte[] passCodeBin = passCode.getBytes("ASCII");
                for (int i = 0; i < key.length; i++) {
                    String tmp = "SDSS" + i;
                    byte[] tmp_str = tmp.getBytes("ASCII");
                    // Worked case i=12: the mask string is "SDSS12" (6 bytes) and 12 % 6 = 0 picks
                    // 'S'; with a 17-character passcode, index 12 of the passcode is used. For i=3
                    // the mask "SDSS3" gives index 3, also 'S'.
                    key[i] = (byte) (passCodeBin[i % passCodeBin.length] ^ tmp_str[i % tmp_str.length]);
                }
                return key;

            } catch (Exception ex) {
                DrsLog.e(TAG, "Exception in GetStorageKey", ex);
                return null;
            }
        }

        // Tells callers whether ProcessStartSyncRequest has accepted a start-sync request. The
        // flag stays set until ResetStartSyncRequestFlag clears it, so several requests accepted
        // between polls look like one.
        public boolean IsReceivedStartSyncRequest() throws RemoteException {
            return _IsReceivedStartSyncRequest;
        }
        public void ResetStartSyncRequestFlag() throws RemoteException {
            _IsReceivedStartSyncRequest = false;
        }

        // Sends a presence refresh to one known commander and waits for its type-16 reply. Returns
        // true only when a reply parses within timeout milliseconds and reports IsSuccess.
        public boolean RefreshPresence(String sd_name, CommanderInfo dest_commander, int cmd_interval, int timeout) throws RemoteException {
            long start_tick = System.currentTimeMillis();

            String[] my_ip_addrs = null;
            try {
                my_ip_addrs = _binder.GetMyIpAddress();
            } catch (Exception ex) {
                DrsLog.e(TAG, "RefreshPresence Failed to get my ip address", ex);
            }
            if (my_ip_addrs == null || my_ip_addrs.length <= 0) {
                DrsLog.e(TAG, "RefreshPresence Failed to get my ip address");
                return false;
            }

            //Send request (reply type 16)
            RefreshPresencePacket query = new RefreshPresencePacket();
            query.SDName = sd_name;
            query.Dbhndl = dest_commander.Dbhndl;
            query.NetName = dest_commander.NetName;
            query.MachineName = dest_commander.MachineName;
            query.IPs = my_ip_addrs;
            query.Port = UDP_LISTEN_PORT;
            // cmd_interval travels in the packet's TimeoutMS field; the local wait uses the
            // separate timeout argument.
            query.TimeoutMS = cmd_interval;
            RefreshPresenceReplyPacket[] replys = SendQueryAndWaitForReply(dest_commander.IpAddresses, dest_commander.Port, query, query.GetType(), 16, RefreshPresenceReplyPacket.class, false, timeout);

            //Return
            if (replys == null || replys.length == 0) {
                DrsLog.e(TAG, "RefreshPresence no valid reply");
                return false;
            }
            if (!replys[0].IsSuccess) {
                DrsLog.e(TAG, "RefreshPresence IsSuccess=false");
                return false;
            }

            long end_tick = System.currentTimeMillis();
            DrsLog.i(TAG, "RefreshPresence()=success, tick=" + (end_tick - start_tick));
            return true;
        }

    };


    /**
     * Decodes one datagram as an archive of two byte arrays, header then content, and logs and
     * drops it if either array or the header cannot be read. The content goes to every attached
     * waiter whose filters match; only when none matches does it go to the handlers by data type.
     * Runs on whichever listener thread received it, so both ports feed the same waiters and
     * handlers.
     */
    private void OnReceive(byte[] receive_data) {
        byte[] packet_header_bin = null;
        byte[] packet_content_bin = null;

        DrsArchive ar = new DrsArchive(receive_data);
        packet_header_bin = ar.ReadByteArray();
        if (packet_header_bin == null) {
            DrsLog.e(TAG, "Invalid receive data format (header)");
            return;
        }
        packet_content_bin = ar.ReadByteArray();
        if (packet_content_bin == null) {
            DrsLog.e(TAG, "Invalid receive data format (content)");
            return;
        }

        DrsUdpPacketHeader header = new DrsUdpPacketHeader();
        if (!header.SetBinary(packet_header_bin)) {
            DrsLog.e(TAG, "Failed to read packet header");
            return;
        }

        boolean bHandledByAttach = false;
        // The whole scan runs under the list lock, so Attach, Detach and WaitForReply on other
        // threads see either none or all of this packet's deliveries.
        synchronized (_AttachList) {
            for (int i = 0; i < _AttachList.size(); i++) {
                // A waiter matches when its type is 0 or equals the header type, and its request
                // id is 0 or equals the header id. E.g. a waiter for type 12 and id 5 takes a
                // type-12 packet with id 5 but not one with id 6.
                if (_AttachList.get(i).ListenType == 0 || _AttachList.get(i).ListenType == header.data_type) {
                } else {
                    continue;
                }
                if (_AttachList.get(i).ListenRequestId == 0 || _AttachList.get(i).ListenRequestId == header.request_id) {
                } else {
                    continue;
                }
                // Each matching waiter gets its own copy, so several waiters can take the same
                // packet without sharing one array.
                byte[] content_copy = new byte[packet_content_bin.length];
                System.arraycopy(packet_content_bin, 0, content_copy, 0, packet_content_bin.length);

                PacketInfo packet_info = new PacketInfo();
                packet_info.RequestId = header.request_id;
                packet_info.ContentBin = content_copy;

                _AttachList.get(i).ReplyList.add(packet_info);
                bHandledByAttach = true;
            }
        }

        // Types 3, 7, 13 and 15 are answered here on the listener thread; an unclaimed datagram of
        // any other type is only logged.
        if (!bHandledByAttach) {
            byte[] packet_content_bin_copy = new byte[packet_content_bin.length];
            System.arraycopy(packet_content_bin, 0, packet_content_bin_copy, 0, packet_content_bin.length);

            //3: query SD, 7: pairup request, 13: start sync request, 15: refresh presence
            if (header.data_type == 3) {
                ProcessQuerySD(header.request_id, packet_content_bin_copy);
            } else if (header.data_type == 7) {
                ProcessPairupRequest(header.request_id, packet_content_bin_copy);
            } else if (header.data_type == 13) {
                ProcessStartSyncRequest(header.request_id, packet_content_bin_copy);
            } else if (header.data_type == 15) {
                ProcessRefreshPresence(header.request_id, packet_content_bin_copy);
            } else {
                DrsLog.i(TAG, "Unknown DrsPacket received, header=" + header.data_type);
            }
        }
    }

    /*
     * Listen UDP
     * */
    private class ListenDirectThread extends Thread {
        /**
         * Binds the direct listen port, moving up one port after each BindException for at most
         * ten attempts, e.g. 47970 through 47979. If none binds, the thread ends without
         * listening, and the advanced static port is what later packets advertise.
         */
        public void run() {
            DatagramSocket sock = null;

            for (int retry_count = 0; retry_count < 10; retry_count++) {
                sock = GetListenerSocket(UDP_LISTEN_PORT, true);
                if (sock != null) {
                    break;
                }
                UDP_LISTEN_PORT++;
            }
            if (sock == null) {
                return;
            }
            runCore(sock);
        }
    }
    ;

    /**
     * Listens on the fixed broadcast port with a single bind attempt; if that fails, only the
     * direct listener remains.
     */
    private class ListenBroadcastThread extends Thread {
        public void run() {
            DatagramSocket sock = GetListenerSocket(LAN_BROADCAST_PORT, true);
            if (sock == null) {
                return;
            }
            runCore(sock);
        }
    }
    ;

    /**
     * Set by onDestroy and read by runCore before each receive, both under the service's monitor.
     */
    private boolean _bExit = false;
    /**
     * True from the moment run has started both listen threads until both have ended, whether or
     * not their sockets are bound; onCreate and onDestroy poll it.
     */
    private boolean _bListening = false;
    /**
     * Thread running this service's run method; onDestroy interrupts and clears it.
     */
    private Thread _listenerThread = null;

    /**
     * Opens a UDP socket on port with 8192-byte buffers, matching runCore's receive buffer and
     * SendData's size limit. Returns null only on a BindException, which tells ListenDirectThread
     * to try the next port. Other failures are logged and ret is returned as it stands, null if
     * the constructor itself threw.
     */
    private static DatagramSocket GetListenerSocket(int port, boolean bcast) {
        DatagramSocket ret = null;
        try {
            ret = new DatagramSocket(port);
            ret.setReceiveBufferSize(8192);
            ret.setSendBufferSize(8192);
            if (bcast) {
                ret.setBroadcast(true);
            }
        } catch (BindException ex) {
            DrsLog.e(TAG, "Failed to bind UDP listener at port " + port, ex);
            return null;
        } catch (Exception ex) {
            DrsLog.e(TAG, "Failed to create UDP listener at port " + port, ex);
        }
        DrsLog.i(TAG, "Binded at UDP " + port);
        return ret;
    }

    /**
     * Receives datagrams into one reused 8192-byte buffer and passes each to OnReceive on this
     * thread until _bExit is seen; receive errors are logged and the loop retries. The flag is
     * only checked between receives, which is why onDestroy sends a datagram to wake a blocked
     * receive.
     */
    private void runCore(DatagramSocket sock) {
        byte[] receive_data = new byte[8192];

        while (true) {
            synchronized (this) {
                if (_bExit) {
                    break;
                }
            }
            DatagramPacket recv_packet = new DatagramPacket(receive_data, receive_data.length);
            try {
                sock.receive(recv_packet);
            } catch (IOException ex) {
                DrsLog.e(TAG, "ListenerThread socket receive IO exception", ex);
                continue;
            }
            // OnReceive returns before the next receive reuses the buffer, and it copies the
            // content before handing it to waiters or handlers.
            OnReceive(recv_packet.getData());
        }

        sock.close();
    }

    /**
     * Body of the listener thread: starts the broadcast and direct listeners, raises _bListening,
     * then blocks until both have ended. They end after seeing _bExit or failing to bind, and the
     * flag is lowered afterwards.
     */
    public void run() //ListenerThread
    {
        //Start listen sockets (broadcast, port)
        ListenBroadcastThread broadcast_thread = new ListenBroadcastThread();
        broadcast_thread.start();
        ListenDirectThread direct_thread = new ListenDirectThread();
        direct_thread.start();

        synchronized (this) {
            _bListening = true;
        }

        try {
            broadcast_thread.join();
        } catch (Exception ex) {
        }
        try {
            direct_thread.join();
        } catch (Exception ex) {
        }

        synchronized (this) {
            _bListening = false;
        }
        DrsLog.i(TAG, "Stopped UDP listener");
    }

    /**
     * Resets both flags so a service created again starts listening afresh, then starts the
     * listener thread.
     */
    @Override
    public void onCreate() //when service start
    {
        super.onCreate();

        synchronized (this) {
            _bExit = false;
            _bListening = false;
            _listenerThread = new Thread(this);
            _listenerThread.start();
        }

        // Waits at most 100 polls of 100 ms, about 10 seconds, for _bListening; onCreate returns
        // normally whether or not it rose.
        for (int wait_turn = 0; wait_turn < 100; wait_turn++) {
            synchronized (this) {
                if (_bListening) {
                    break;
                }
            }
            Wait(100);
        }

        DrsLog.i(TAG, "DrsNetworkService created");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // SendData also locks this monitor; the nested lock is allowed because Java monitors are
        // reentrant.
        synchronized (this) {
            _bExit = true; //tell Listener thread to exit
            //send 1 datagram to each listener so its blocking receive returns
            SendData(LOOPBACK_ADDR, UDP_LISTEN_PORT, 0, 0, new byte[]{0});
            SendData(LOOPBACK_ADDR, LAN_BROADCAST_PORT, 0, 0, new byte[]{0});
        }

        // Waits up to about 10 seconds for both listeners to end before interrupting the listener
        // thread and dropping its reference.
        for (int wait_turn = 0; wait_turn < 100; wait_turn++) {
            synchronized (this) {
                if (!_bListening) {
                    break;
                }
            }
            Wait(100);
        }

        synchronized (this) {
            if (_listenerThread != null) {
                _listenerThread.interrupt();
                _listenerThread = null;
            }
        }
        DrsLog.i(TAG, "DrsNetworkService destroyed");
    }

    /**
     * Every bind returns the same Stub, so all clients share this service's listener state and
     * stored SD settings.
     */
    @Override
    public IBinder onBind(Intent arg0) //when call bindService
    {
        DrsLog.i(TAG, "DrsNetworkService bined");
        return _binder;
    }

    /**
     * Returning false means onRebind is not called when clients bind again.
     */
    @Override
    public boolean onUnbind(Intent intent)
    {
        DrsLog.i(TAG, "DrsNetworkService unbined");
        return false;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        DrsLog.i(TAG, "DrsNetworkService started");
    }

    /**
     * Sleeps for ms milliseconds, swallowing any interruption.
     */
    private void Wait(final int ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception ex) {

        }
    }

    /**
     * Same as SendData with the content moved to the first parameter; ProcessRefreshPresence sends
     * through it.
     */
    private boolean FakeSendData(byte[] packet_content, String dest_ip, int port, int request_id, int data_type) {
        return SendData(dest_ip, port, request_id, data_type, packet_content);
    }

    /**
     * Sends one datagram from a fresh ephemeral socket: an archive of the serialized header
     * (content length, type, request id) followed by the content. Returns false when the socket
     * cannot be made, the encoded datagram exceeds 8192 bytes or the send throws. The socket is
     * closed on every path after creation, and the monitor serializes sends from binder and
     * listener threads.
     */
    private boolean SendData(String dest_ip, int port, int request_id, int data_type, byte[] packet_content) {
        synchronized (this) {
            DatagramSocket socket = null;

            // Reference comparison: broadcast is enabled only for the exact String object stored
            // in LAN_BROADCAST_ADDR, which BroadcastQueryAndWaitForReply passes outside emulator
            // mode; an equal string built elsewhere does not enable it.
            boolean is_broadcast = (dest_ip == LAN_BROADCAST_ADDR);

            DrsUdpPacketHeader header = new DrsUdpPacketHeader();
            header.data_length = packet_content.length;
            header.data_type = data_type;
            header.request_id = request_id;

            try {
                socket = new DatagramSocket(); //find its own port
                if (is_broadcast) {
                    socket.setBroadcast(true);
                }
            } catch (SocketException ex) {
                DrsLog.e(TAG, "Failed to create socket in SendData", ex);
                return false;
            } catch (Exception ex) {
                DrsLog.e(TAG, "Failed to create socket in SendData", ex);
                return false;
            }

            try {
                InetAddress addr = InetAddress.getByName(dest_ip);

                byte[] serial_header = header.GetBinary();
                DrsArchive ar = new DrsArchive();
                ar.WriteByteArray(serial_header);
                ar.WriteByteArray(packet_content);
                byte[] send_data = ar.GetBinary();

                // 8192 matches the listeners' receive buffer, so a larger datagram could not be
                // received whole.
                if (send_data.length > 8192) {
                    DrsLog.e(TAG, "sending packet is too big");
                    return false;
                }

                DatagramPacket pack = new DatagramPacket(send_data, send_data.length);
                pack.setData(send_data);
                pack.setLength(send_data.length);
                pack.setAddress(addr);
                pack.setPort(port);

                socket.send(pack);
            } catch (Exception ex) {
                DrsLog.e(TAG, "Failed to send data", ex);
                return false;
            } finally {
                socket.close();
            }
        }
        return true;
    }

    /**
     * SD name advertised in replies; set by ListenToQuerySD and read by the handlers on the
     * listener threads.
     */
    private String _SDName = "";
    /**
     * Commander whose pairup, refresh and start-sync requests are accepted; null means none.
     */
    private CommanderInfo _RegisterCommander = null;
    /**
     * Answers a type-3 query with this SD's name, its registered commander, its IPv4 addresses and
     * the direct listen port. A missing commander is sent as dbhndl -1 with empty names. The reply
     * goes out as type 4 to the asker's addresses with the asker's request id, so the asker's
     * waiter picks it up.
     */
    private void ProcessQuerySD(int request_id, byte[] content) {
        DrsLog.i(TAG, "Enter ProcessQuerySD");
        // Queries are silently ignored until ListenToQuerySD has set a name.
        if (_SDName.equals("")) {
            return;
        }

        QuerySDPacket packet = ParsePacket(content, QuerySDPacket.class);
        if (packet == null) {
            return;
        }

        String[] my_ip_addrs = null;
        try {
            my_ip_addrs = _binder.GetMyIpAddress();
        } catch (Exception ex) {
            DrsLog.e(TAG, "Leave ProcessQuerySD Failed to get my ip address", ex);
            return;
        }

        QuerySDReplyPacket reply = new QuerySDReplyPacket();
        reply.SDName = _SDName;
        reply.RegisteredDbhndl = (_RegisterCommander != null) ? _RegisterCommander.Dbhndl : -1;
        reply.RegisteredCommanderNetName = (_RegisterCommander != null) ? _RegisterCommander.NetName : "";
        reply.RegisteredCommanderMachineName = (_RegisterCommander != null) ? _RegisterCommander.MachineName : "";
        reply.IPs = my_ip_addrs;
        reply.Port = UDP_LISTEN_PORT;
        byte[] content_bin = reply.GetBinary();

        //Reply with type 4 (query SD reply)
        boolean bOk = false;
        int send_retry_count = 0;
        for (; send_retry_count < 3 && !bOk; send_retry_count++) {
            for (String addr : packet.IPs) {
                bOk = SendData(addr, packet.Port, request_id, 4, content_bin);
                if (bOk) {
                    break;
                }
            }
        }
        if (!bOk) {
            DrsLog.e(TAG, "Leave ProcessQuerySD Failed to reply to " + packet.NetName);
        } else {
            DrsLog.i(TAG, "Leave ProcessQuerySD replied to " + packet.NetName);
        }
    }

    /**
     * Answers an unclaimed pairup request. It is accepted only when a commander is registered, its
     * dbhndl matches and both names match ignoring case. The reply carries the registered
     * commander's identity, not the requester's, plus an error text when refused.
     */
    private void ProcessPairupRequest(int request_id, byte[] content) {
        PairupRequestPacket packet = ParsePacket(content, PairupRequestPacket.class);
        if (packet == null) {
            return;
        }

        // Example: registered dbhndl 3 with matching names but a request with dbhndl 4 is refused
        // with the "already paired up" message.
        boolean bIsOk = (_RegisterCommander != null && _RegisterCommander.Dbhndl == packet.Dbhndl && _RegisterCommander.NetName.equalsIgnoreCase(packet.NetName) && _RegisterCommander.MachineName.equalsIgnoreCase(packet.MachineName));

        PairupReplyPacket reply = new PairupReplyPacket();
        reply.SDName = _SDName;
        reply.CommanderDbhndl = (_RegisterCommander != null) ? _RegisterCommander.Dbhndl : -1;
        reply.CommanderNetName = (_RegisterCommander != null) ? _RegisterCommander.NetName : "";
        reply.CommanderMachineName = (_RegisterCommander != null) ? _RegisterCommander.MachineName : "";
        reply.IsAccepted = bIsOk;
        if (!reply.IsAccepted) {
            if (_RegisterCommander != null) {
                reply.ErrorMessage = "I have already paired up with " + _RegisterCommander.GetPCName();
            } else {
                reply.ErrorMessage = "I am not waiting for any pairup request";
            }
        }
        byte[] content_bin = reply.GetBinary();

        boolean bOk = false;
        int send_retry_count = 0;
        for (; send_retry_count < 3 && !bOk; send_retry_count++) {
            for (String addr : packet.IPs) {
                bOk = SendData(addr, packet.Port, request_id, reply.GetType(), content_bin);
                if (bOk) {
                    break;
                }
            }
        }
        if (!bOk) {
            DrsLog.e(TAG, "ProcessPairupRequest Failed to reply to " + packet.NetName);
        } else {
            DrsLog.e(TAG, "ProcessPairupRequest replied to " + packet.NetName);
        }
    }

    /**
     * Accepts a refresh only when the SD name matches ignoring case and the request comes from the
     * registered commander. Nothing is stored on success; the reply is the only effect.
     */
    private void ProcessRefreshPresence(int request_id, byte[] content) {
        RefreshPresencePacket packet = ParsePacket(content, RefreshPresencePacket.class);
        if (packet == null) {
            return;
        }

        boolean bIsOk = true;
        String err_msg = "";

        if (!_SDName.equalsIgnoreCase(packet.SDName)) {
            bIsOk = false;
            err_msg = "I am not " + packet.SDName;
        }
        // This check runs second, so when both checks fail the reply carries this message rather
        // than the name mismatch.
        if (_RegisterCommander == null
            || _RegisterCommander.Dbhndl != packet.Dbhndl
            || !_RegisterCommander.NetName.equalsIgnoreCase(packet.NetName)
            || !_RegisterCommander.MachineName.equalsIgnoreCase(packet.MachineName)) {
            bIsOk = false;
            err_msg = "I havent paired with you";
        }

        //Reply
        RefreshPresenceReplyPacket reply = new RefreshPresenceReplyPacket();
        reply.SDName = _SDName;
        reply.Dbhndl = (_RegisterCommander != null) ? _RegisterCommander.Dbhndl : -1;
        reply.NetName = (_RegisterCommander != null) ? _RegisterCommander.NetName : "";
        reply.MachineName = (_RegisterCommander != null) ? _RegisterCommander.MachineName : "";
        reply.IsSuccess = bIsOk;
        reply.ErrorMessage = err_msg;
        byte[] content_bin = reply.GetBinary();

        boolean bOk = false;
        int send_retry_count = 0;
        for (; send_retry_count < 3 && !bOk; send_retry_count++) {
            for (String addr : packet.IPs) {
                bOk = FakeSendData(content_bin, addr, packet.Port, request_id, reply.GetType());
                if (bOk) break;
            }
        }
        if (!bOk) {
            DrsLog.e(TAG, "ProcessRefreshPresence Failed to reply to " + packet.NetName);
        } else {
            DrsLog.e(TAG, "ProcessRefreshPresence replied to " + packet.NetName);
        }
    }
    /**
     * Volatile because a listener thread writes it while binder threads read and clear it.
     */
    private volatile boolean _IsReceivedStartSyncRequest = false;
    /**
     * Checks a start-sync request the same way as ProcessRefreshPresence and replies the same way;
     * on acceptance it also raises _IsReceivedStartSyncRequest.
     */
    private void ProcessStartSyncRequest(int request_id, byte[] content) {
        StartSyncRequestPacket packet = ParsePacket(content, StartSyncRequestPacket.class);
        if (packet == null) {
            return;
        }

        boolean bIsOk = true;
        String err_msg = "";

        if (!_SDName.equalsIgnoreCase(packet.SDName)) {
            bIsOk = false;
            err_msg = "I am not " + packet.SDName;
        }
        if (_RegisterCommander == null
            || _RegisterCommander.Dbhndl != packet.Dbhndl
            || !_RegisterCommander.NetName.equalsIgnoreCase(packet.NetName)
            || !_RegisterCommander.MachineName.equalsIgnoreCase(packet.MachineName)) {
            bIsOk = false;
            err_msg = "I havent paired with you";
        }

        //Reply
        StartSyncReplyPacket reply = new StartSyncReplyPacket();
        reply.SDName = _SDName;
        reply.Dbhndl = (_RegisterCommander != null) ? _RegisterCommander.Dbhndl : -1;
        reply.NetName = (_RegisterCommander != null) ? _RegisterCommander.NetName : "";
        reply.MachineName = (_RegisterCommander != null) ? _RegisterCommander.MachineName : "";
        reply.IsSuccess = bIsOk;
        reply.ErrorMessage = err_msg;
        byte[] content_bin = reply.GetBinary();

        boolean bOk = false;
        int send_retry_count = 0;
        for (; send_retry_count < 3 && !bOk; send_retry_count++) {
            for (String addr : packet.IPs) {
                bOk = SendData(addr, packet.Port, request_id, reply.GetType(), content_bin);
                if (bOk) break;
            }
        }
        if (!bOk) {
            DrsLog.e(TAG, "ProcessStartSyncRequest Failed to reply to " + packet.NetName);
        } else {
            DrsLog.e(TAG, "ProcessStartSyncRequest replied to " + packet.NetName);
        }

        // The flag is raised on acceptance even if every reply send failed, and a refused request
        // leaves an already-set flag untouched.
        if (bIsOk) {
            _IsReceivedStartSyncRequest = bIsOk;
        }
    }


    //Utility
    private static <T extends DrsPacket> T ParsePacket(byte[] content, Class<T> packet_type) {
        // Builds an empty packet of the requested class by reflection, which needs an accessible
        // no-argument constructor, and fills it from content. Returns null if construction fails
        // or SetBinary rejects the bytes.
        T new_packet = null;
        try {
            new_packet = packet_type.newInstance();
            if (!new_packet.SetBinary(content)) {
                return null;
            }
        } catch (IllegalAccessException e) {
            return null;
        } catch (InstantiationException e) {
            return null;
        }
        return new_packet;
    }

    /**
     * Copies the waiter's queued packets, skipping null entries, into an array. Callers use it
     * after Detach, when OnReceive can no longer append to the list.
     */
    private PacketInfo[] GetReplyInfos(DrsNetworkAttach attach) {
        List<PacketInfo> ret = new ArrayList<PacketInfo>();

        //copy
        for (int i = 0; i < attach.ReplyList.size(); i++) {
            PacketInfo m = attach.ReplyList.get(i);
            if (m == null) {
                continue;
            }
            ret.add(m);
        }

        return ret.toArray(new PacketInfo[ret.size()]);
    }

    /**
     * Waits for packets of wait_type with any request id and returns the first one queued, or null
     * on timeout.
     */
    private <T extends DrsPacket> PacketInfo WaitForPacket(int wait_type, Class<T> packet_type, int wait_timeout, boolean bTakeAll) throws RemoteException {
        long start_tick = System.currentTimeMillis();

        // Attach, wait and detach must stay in this order: a packet arriving before Attach or
        // after Detach is not queued here and goes to the default handlers.
        DrsNetworkAttach attach = Attach(0, wait_type);
        WaitForReply(attach, wait_timeout, bTakeAll);
        Detach(attach);

        PacketInfo[] replys = GetReplyInfos(attach);
        long end_tick = System.currentTimeMillis();
        DrsLog.i(TAG, "WaitForPacket=" + replys.length + " replys, tick=" + (end_tick - start_tick));

        //Return
        if (replys == null || replys.length == 0) {
            return null;
        }
        return replys[0];
    }

    /**
     * Sends the query to the LAN broadcast address, or the emulator subnet address, on the
     * broadcast port, where each peer's broadcast listener receives it.
     */
    private <T extends DrsPacket> T[] BroadcastQueryAndWaitForReply(DrsPacket query_packet, int query_type, int reply_type, Class<T> reply_packet_type, boolean bTakeAll, final int timeout) throws RemoteException {
        String[] dest_ips = new String[1];
        dest_ips[0] = GetLanBroadcastAddr();
        return SendQueryAndWaitForReply(dest_ips, LAN_BROADCAST_PORT, query_packet, query_type, reply_type, reply_packet_type, bTakeAll, timeout);
    }

    /**
     * Generates a request id, attaches a waiter for reply_type with that id, sends the query,
     * waits, detaches, then parses every queued reply into reply_packet_type. Replies that fail to
     * parse are dropped. Returns null if the query cannot be serialized or sent, otherwise an
     * array that may be empty.
     */
    private <T extends DrsPacket> T[] SendQueryAndWaitForReply(String[] dest_ips, int port, DrsPacket query_packet, int query_type, int reply_type, Class<T> reply_packet_type, boolean bTakeAll, final int timeout) throws RemoteException {
        long start_tick = System.currentTimeMillis();
        byte[] send_bin = query_packet.GetBinary();
        if (send_bin == null) {
            DrsLog.e(TAG, "SendQueryAndWaitForReply Failed to make packet binary");
            return null;
        }
        int send_retry_count = 3;
        int request_id = DrsUdpPacketHeader.GenerateId();

        // Attaching before sending lets a reply that returns faster than the send call still be
        // matched to this waiter.
        DrsNetworkAttach attach = Attach(request_id, reply_type);
        boolean bOk = false;
        // Each address gets up to three attempts, and the first address with a successful send
        // ends the loop. E.g. for addresses A and B, if sends to A keep failing, A is tried three
        // times and then B.
        for (String dest_ip : dest_ips) {
            for (int send_retry = 0; send_retry < send_retry_count && !bOk; send_retry++) {
                bOk = SendData(dest_ip, port, request_id, query_type, send_bin);
            }
            if (bOk) {
                break;
            }
        }
        if (!bOk) {
            DrsLog.e(TAG, "SendQueryAndWaitForReply Failed to broadcast packet");
            Detach(attach);
            return null;
        }
        WaitForReply(attach, timeout, bTakeAll);
        Detach(attach);

        //Return
        PacketInfo[] replys = GetReplyInfos(attach);
        List<T> parsed = new ArrayList<T>();

        if (replys != null) for (int i = 0; i < replys.length; i++) {
            // Replies are parsed only after detaching, so parsing does not lengthen the wait.
            T p = ParsePacket(replys[i].ContentBin, reply_packet_type);
            if (p != null) {
                parsed.add(p);
            }
        }
        // Array.newInstance builds an array of the real reply class so the generic list can be
        // returned as T[].
        T[] ret = parsed.toArray((T[]) Array.newInstance(reply_packet_type, parsed.size()));

        long end_tick = System.currentTimeMillis();
        DrsLog.i(TAG, "SendQueryAndWaitForReply=" + ret.length + " replys, tick=" + (end_tick - start_tick));
        return ret;
    }

    //*******************************
    //Attach,Wait,Detach
    //*******************************
    private class PacketInfo {
        /**
         * Request id taken from the datagram header; WaitForPairup reuses it to address its reply.
         */
        public int RequestId = 0;
        /**
         * Copy of the datagram content made by OnReceive for this record.
         */
        public byte[] ContentBin = null;
    }

    /**
     * Registration for one pending wait. OnReceive appends to ReplyList under the _AttachList
     * lock, and WaitForReply reads its size under the same lock.
     */
    private class DrsNetworkAttach {
        public int ListenType = 0; //0 means default
        public int ListenRequestId = 0; //0 means default. Ignore request id
        public List<PacketInfo> ReplyList = new ArrayList<PacketInfo>();
    }

    /**
     * Every waiter currently listening; the list's own monitor guards both the list and each
     * waiter's ReplyList.
     */
    private List<DrsNetworkAttach> _AttachList = new ArrayList<DrsNetworkAttach>();

    /**
     * Registers a waiter filtering on data_type and request_id, where 0 for either means any
     * value.
     */
    private DrsNetworkAttach Attach(final int request_id, final int data_type) {
        DrsNetworkAttach attach = new DrsNetworkAttach();
        attach.ListenType = data_type;
        attach.ListenRequestId = request_id;

        synchronized (_AttachList) {
            _AttachList.add(attach);
        }
        return attach;
    }

    /**
     * Removes the waiter by identity; detaching one that is not attached does nothing.
     */
    private void Detach(DrsNetworkAttach attach) {
        synchronized (_AttachList) {
            for (int i = 0; i < _AttachList.size(); i++) {
                if (_AttachList.get(i) == attach) {
                    _AttachList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Polls every 100 ms until timeout milliseconds pass. Without bTakeAll it returns once any
     * reply is queued. With bTakeAll it returns when the reply count is non-zero and unchanged for
     * four polls in a row.
     */
    private void WaitForReply(DrsNetworkAttach attach, final int timeout, final boolean bTakeAll) {
        long start_tick = System.currentTimeMillis();

        int last_get_count = 0;
        int same_count = 0;
        for (; System.currentTimeMillis() - start_tick < timeout; ) {
            int cur_size = 0;
            synchronized (_AttachList) {
                cur_size = attach.ReplyList.size();
            }

            if (cur_size > 0 && !bTakeAll) {
                break;
            }
            // Trace with bTakeAll: a poll that first sees two replies resets same_count to 0, and
            // four more polls still seeing two raise it to 4. The loop then ends roughly 400 ms
            // after the last new reply; a count of 0 never counts as settled, so silence lasts
            // until timeout.
            if (cur_size > 0 && cur_size == last_get_count) {
                same_count++;
            } else {
                same_count = 0;
            }
            //stop once the reply count has not changed for several turns
            if (same_count > 3) {
                break;
            }

            Wait(100);
            last_get_count = cur_size;
        }
    }

    //Utility
    private String GetLanBroadcastAddr() throws RemoteException {
        // Outside emulator mode the ini value replaces the static address on every call. The
        // stored object itself is returned so SendData's reference check treats the send as
        // broadcast.
        if (!_binder.IsEmulator()) {
            // drs.ini DRSSD/LanBroadcastAddr can point discovery elsewhere, e.g. 127.0.0.1 for a
            // Commander on this machine; SendData compares against this same reference.
            LAN_BROADCAST_ADDR = DrsIni.ReadString("DRSSD", "LanBroadcastAddr", LAN_BROADCAST_ADDR);
            return LAN_BROADCAST_ADDR;
        } else {
            return EMULATOR_MODE_LAN_BROADCAST_ADDR;
        }
    }
}
