/*
 * Stand-in for the Commander PC, the LAN server the app pairs up with, logs in
 * against and syncs with. It runs on this machine, talks on 127.0.0.1 only and speaks the app's own
 * protocol as ACCore (DrsPackets, DrsArchive, DrsEncrypt, Auth) and SYNCC (Connector,
 * SendDataPackage, DrsSyncThread, DrsDataManager) define it. JDK only, one file:
 *
 *   java stubs/commander/Commander.java <data-folder> <users-file> [ntp-port]
 *
 * UDP 127.0.0.1:47966  QueryCommander, StartSS, CheckPairStatus, RefreshPresence; asks the app on
 *                      127.0.0.1:47970 (or the port its QueryCommander names) to pair up (QuerySD,
 *                      then PairupRequest) until it accepts
 * TCP 127.0.0.1        key exchange, login and sync, on the ports the StartSS reply offers
 * UDP 127.0.0.1:123    NTP, answered with this machine's clock
 * A line "sync" on standard input sends StartSyncRequest to every paired app; a line "unpair"
 * forgets every paired app, as the Commander PC's unregister does, and asks for pair-up again.
 *
 * Data folder: one record a file, <pid>_<cvisit>.xml (the naming of the app's evaluation assets);
 * its key is pid/cvisit/DBHNDL and the file's modification time is the record's update time.
 * The records are in the format of SS_VERSION: list templates in SCSHOK_CONTENT/shokparts.
 * Records the app uploads are written back there. Users file: one user a line,
 * id,password,user number,display name,login lifetime in hours ('#' starts a comment).
 */
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Runs a loopback LAN server with five loops: a UDP loop, a pair-up loop, three TCP accept loops
 * and an optional NTP loop that answers with this machine's clock. Every datagram and login field
 * is framed by Ar as length-prefixed values. The `paired` and `unpaired` sets are shared by the
 * UDP thread, the pair-up loop, which re-invites while `paired` is empty, and the stdin commands.
 * The TCP steps must run in order: login returns a ticket sealed with SEAL, keygen opens it and
 * returns a sealed session ticket, and sync's StartSync opens that ticket for the key that
 * encrypts the index, record download and upload exchange against the data folder.
 */
public class Commander {
    static final int DBHNDL = 1;
    static final String NET_NAME = "DRS-STUB", MACHINE_NAME = "DRS-STUB", HP_NAME = "Stand-in Hospital";
    static final String LOOPBACK = "127.0.0.1";
    static final int UDP_PORT = 47966, SS_VERSION = 1;
    // Tickets (TGT, session ticket) are sealed with this stand-in's own key, so it keeps no session table.
    static final String SEAL = "Commander-" + NET_NAME;
    static final byte[] ZERO_IV = new byte[16];
    static final Pattern RECORD_FILE = Pattern.compile("(\\d+)_(\\d+)\\.xml");

    final File data;
    final Map<String, String[]> users = new HashMap<>();
    final Set<String> paired = ConcurrentHashMap.newKeySet();
    final Set<String> unpaired = ConcurrentHashMap.newKeySet(); // forgotten until they pair up again
    final AtomicInteger requestId = new AtomicInteger();
    final SecureRandom random = new SecureRandom();
    final InetAddress loopback;
    DatagramSocket udp;
    ServerSocket keygen, login, sync;
    volatile int appPort = 47970;

    public static void main(String[] args) throws Exception {
        Commander c = new Commander(new File(args[0]), new File(args[1]));
        c.start(args.length > 2 ? Integer.parseInt(args[2]) : 123);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; )
            if (line.trim().equals("sync"))
                c.startSync();
            else if (line.trim().equals("unpair"))
                c.unpair();
    }

    Commander(File data, File usersFile) throws IOException {
        this.data = data;
        for (String line : Files.readAllLines(usersFile.toPath(), UTF_8)) {
            String[] f = line.trim().split("\\s*,\\s*");
            if (f.length == 5 && !f[0].startsWith("#"))
                users.put(f[0], f);
        }
        loopback = InetAddress.getByName(LOOPBACK);
    }

    void start(int ntpPort) throws IOException {
        udp = new DatagramSocket(new InetSocketAddress(loopback, UDP_PORT));
        keygen = new ServerSocket(0, 50, loopback);
        login = new ServerSocket(0, 50, loopback);
        sync = new ServerSocket(0, 50, loopback);
        thread("udp", () -> {
            for (;;) {
                DatagramPacket p = new DatagramPacket(new byte[8192], 8192);
                udp.receive(p);
                try {
                    onDatagram(p);
                } catch (Exception e) {
                    log("bad datagram: " + e);
                }
            }
        });
        serve(keygen, this::keygen);
        serve(login, this::login);
        serve(sync, this::sync);
        thread("pairup", () -> {
            for (;;) {
                if (paired.isEmpty())
                    send(loopback, appPort, 3, requestId.incrementAndGet(), me(new Ar().i(1).i(DBHNDL)).i(1).i(1).s(LOOPBACK).i(UDP_PORT));
                Thread.sleep(2000);
            }
        });
        try {
            DatagramSocket ntp = new DatagramSocket(new InetSocketAddress(loopback, ntpPort));
            thread("ntp", () -> ntp(ntp));
        } catch (SocketException e) {
            log("no NTP on port " + ntpPort + ": " + e.getMessage());
        }
        log("ready: udp " + UDP_PORT + ", keygen " + keygen.getLocalPort() + ", login " + login.getLocalPort()
                + ", sync " + sync.getLocalPort() + ", " + users.size() + " users, data " + data);
    }

    /* ---- UDP: discovery, pair-up, SS start, pair status, presence ---- */

    void onDatagram(DatagramPacket p) throws IOException {
        Ar outer = new Ar(Arrays.copyOfRange(p.getData(), p.getOffset(), p.getOffset() + p.getLength()));
        Ar head = new Ar(outer.rb());
        Ar a = new Ar(outer.rb());
        if (!head.rs().equals("DrsAndroid"))
            return;
        int version = head.ri(), type = head.ri();
        head.ri(); // length
        int id = version > 1 ? head.ri() : 0;
        if (type == 0)
            return; // DrsNetworkService.onDestroy wakes its listeners with a type 0 datagram
        InetAddress from = p.getAddress(); // replies go to the sender's address, at the port it names
        a.ri(); // body format version
        switch (type) {
        case 5: { // QueryCommander
            a.rs(); // SD name
            a.ips(true);
            appPort = a.ri();
            send(from, appPort, 6, id, me(new Ar().i(1).i(DBHNDL)).i(1).i(1).s(LOOPBACK).i(UDP_PORT));
            break;
        }
        case 9: { // StartSSRequest
            String sd = a.rs();
            boolean ok = pairedWith(sd, a.ri(), a.rs(), a.rs());
            a.ips(false);
            int port = a.ri();
            send(from, port, 10, id, new Ar().i(1).i(DBHNDL).s(NET_NAME).s(MACHINE_NAME).i(ok ? 1 : 0)
                    .i(1).i(1).s(LOOPBACK).s(HP_NAME).i(keygen.getLocalPort()).i(login.getLocalPort())
                    .i(sync.getLocalPort()).i(SS_VERSION));
            break;
        }
        case 11: { // CheckPairStatus
            String sd = a.rs();
            boolean ok = pairedWith(sd, a.ri(), a.rs(), a.rs());
            a.ips(false);
            int port = a.ri();
            send(from, port, 12, id, new Ar().i(1).i(DBHNDL).s(NET_NAME).s(MACHINE_NAME).i(1).i(ok ? 1 : 0).s(""));
            break;
        }
        case 15: { // RefreshPresence
            String sd = a.rs();
            boolean ok = pairedWith(sd, a.ri(), a.rs(), a.rs());
            a.ips(false);
            int port = a.ri();
            send(from, port, 16, id, me(new Ar().i(1).s(sd).i(DBHNDL)).i(ok ? 1 : 0).s(ok ? "" : sd + " is not paired with " + NET_NAME));
            break;
        }
        case 4: { // QuerySDReply: the SD names itself and the Commander it is registered with
            String sd = a.rs();
            a.ips(true);
            int port = a.ri();
            if (isMe(a.ri(), a.rs(), a.rs())) {
                if (!unpaired.contains(sd) && paired.add(sd))
                    log("already paired with " + sd);
            } else {
                send(from, port, 7, requestId.incrementAndGet(), me(new Ar().i(1).s(sd).i(DBHNDL)).i(1).i(1).s(LOOPBACK).i(UDP_PORT));
            }
            break;
        }
        case 8: { // PairupReply
            boolean mine = isMe(a.ri(), a.rs(), a.rs());
            String sd = a.rs();
            boolean accepted = a.ri() == 1;
            String error = a.rs();
            if (mine && accepted && paired.add(sd)) {
                unpaired.remove(sd);
                log("paired with " + sd);
            } else if (!accepted)
                log("pair-up declined by " + sd + ": " + error);
            break;
        }
        case 14: { // StartSyncReply
            String sd = a.rs();
            a.ri(); a.rs(); a.rs();
            boolean ok = a.ri() != 0;
            log("StartSync " + sd + ": " + (ok ? "accepted" : a.rs()));
            break;
        }
        default:
            break;
        }
    }

    void startSync() throws IOException {
        for (String sd : paired)
            send(loopback, appPort, 13, requestId.incrementAndGet(), me(new Ar().i(1).s(sd).i(DBHNDL)).i(1).s(LOOPBACK).i(UDP_PORT));
    }

    void unpair() {
        for (String sd : paired) {
            unpaired.add(sd);
            paired.remove(sd);
            log("unpaired " + sd);
        }
    }

    static Ar me(Ar a) {
        return a.s(NET_NAME).s(MACHINE_NAME);
    }

    static boolean isMe(int dbhndl, String netName, String machineName) {
        return dbhndl == DBHNDL && NET_NAME.equalsIgnoreCase(netName) && MACHINE_NAME.equalsIgnoreCase(machineName);
    }

    boolean pairedWith(String sd, int dbhndl, String netName, String machineName) {
        return isMe(dbhndl, netName, machineName) && paired.contains(sd);
    }

    void send(InetAddress to, int port, int type, int id, Ar content) throws IOException {
        byte[] c = content.bin();
        byte[] head = new Ar().s("DrsAndroid").i(2).i(type).i(c.length).i(id).bin();
        byte[] d = new Ar().b(head).b(c).bin();
        udp.send(new DatagramPacket(d, d.length, to, port));
    }

    /* ---- TCP: key exchange (Auth.PrepareSecureSession2) ---- */

    void keygen(Socket s) throws Exception {
        InputStream in = s.getInputStream();
        OutputStream out = s.getOutputStream();
        out.write(new Ar().i(1).bin());
        byte[] nonce = record(in);
        out.write(new Ar().b(nonce).bin());
        byte[] tgt = record(in);
        String service = new String(record(in), UTF_8);
        Ar reply = new Ar().i(1);
        try {
            Ar t = new Ar(aes(Cipher.DECRYPT_MODE, SEAL, ZERO_IV, tgt));
            int userNo = t.ri();
            byte[] sdTgsKey = t.rb();
            if (!service.equals(DBHNDL + "." + NET_NAME + "-SS"))
                throw new IOException("unknown service " + service);
            byte[] sessionKey = random16();
            reply.i(0).b(aes(Cipher.ENCRYPT_MODE, SEAL, ZERO_IV, new Ar().i(userNo).b(sessionKey).bin()))
                    .b(aes(Cipher.ENCRYPT_MODE, "SDSSAUTH", sdTgsKey, sessionKey));
        } catch (Exception e) {
            log("key exchange refused: " + e);
            reply.i(-1);
        }
        out.write(reply.bin());
    }

    /* ---- TCP: login (Auth.GetLoginInfoFromSS2) ---- */

    void login(Socket s) throws Exception {
        InputStream in = s.getInputStream();
        record(in);
        record(in);
        int dbhndl = le32(record(in), 0);
        String id = new String(record(in), UTF_8);
        String[] u = dbhndl == DBHNDL ? users.get(id) : null;
        Ar reply = new Ar().i(1);
        if (u == null) {
            reply.i(-1);
        } else {
            int userNo = Integer.parseInt(u[2]);
            byte[] userKey = userKey(u[1]);
            byte[] sdTgsKey = random16();
            reply.i(0).b(aes(Cipher.ENCRYPT_MODE, "SDSSAUTH", userKey, new Ar().b(sdTgsKey).bin()))
                    .b(aes(Cipher.ENCRYPT_MODE, "SDSSAUTH", userKey,
                            new Ar().i(DBHNDL).i(userNo).s(id).s(u[3]).i(Integer.parseInt(u[4])).bin()))
                    .b(aes(Cipher.ENCRYPT_MODE, SEAL, ZERO_IV, new Ar().i(userNo).b(sdTgsKey).bin()));
        }
        log("login " + id + ": " + (u == null ? "unknown user" : "user " + u[2]));
        s.getOutputStream().write(reply.bin());
    }

    /** Auth.GenerateKeyFromPassword */
    static byte[] userKey(String password) {
        byte[] key = new byte[16];
        byte[] pw = password.getBytes(US_ASCII);
        for (int i = 0; i < key.length; i++) {
            byte[] b = ("SDSS" + i).getBytes(US_ASCII);
            key[i] += (byte) (b[i % b.length] ^ pw[i % pw.length]);
        }
        return key;
    }

    /* ---- TCP: sync (Connector, DrsSyncThread) ---- */

    void sync(Socket s) throws Exception {
        DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
        OutputStream out = new BufferedOutputStream(s.getOutputStream());
        byte[] key = null;
        Set<Long> pending = new HashSet<>();
        List<File> downs = new ArrayList<>();
        List<byte[]> ups = new ArrayList<>();
        for (;;) {
            byte[] h = new byte[14];
            in.readFully(h);
            if (le32(h, 0) != 0x5D55DB32)
                throw new IOException("wrong tag");
            int command = (h[4] & 0xFF) | (h[5] & 0xFF) << 8;
            byte[] d = new byte[(int) le64(h, 6)];
            in.readFully(d);
            switch (command) {
            case 1568: // KeepAlive; the reply carries the time, as an empty packet reaches the app only with the next one
                packet(out, 1569, le((int) (System.currentTimeMillis() / 1000)));
                break;
            case 16: { // StartSync: session id, user, time, IP, ticket, app version, caller
                int p = 16 + le32(d, 12);
                if (le32(d, 0) != 0)
                    throw new IOException("unknown session " + le32(d, 0));
                Ar t = new Ar(aes(Cipher.DECRYPT_MODE, SEAL, ZERO_IV, Arrays.copyOfRange(d, p + 4, p + 4 + le32(d, p))));
                log("sync started by user " + le32(d, 4) + " (ticket of user " + t.ri() + ")");
                key = t.rb();
                packet(out, 16, aes(Cipher.ENCRYPT_MODE, "SYNCC", key, concat(le(0), le(SS_VERSION))));
                break;
            }
            case 256: { // the app's index: 8-byte head with the count at 4, then key, updtime, modified
                byte[] x = aes(Cipher.DECRYPT_MODE, "SYNCC", key, d);
                Map<Long, Integer> appTimes = new HashMap<>();
                ByteArrayOutputStream ask = new ByteArrayOutputStream();
                downs.clear();
                ups.clear();
                for (int i = 0, off = 8; i < le32(x, 4); i++, off += 14) {
                    long k = le64(x, off);
                    if ((k & 0xFFFF) != DBHNDL)
                        continue;
                    appTimes.put(k, le32(x, off + 8));
                    if (x[off + 12] != 0 || x[off + 13] != 0) {
                        ask.write(x, off, 14);
                        pending.add(k);
                    }
                }
                Set<Integer> pids = new HashSet<>(), syncPids = new HashSet<>();
                File[] files = data.listFiles();
                int records = 0;
                for (File f : files == null ? new File[0] : files) {
                    Matcher m = RECORD_FILE.matcher(f.getName());
                    if (!m.matches())
                        continue;
                    records++;
                    int pid = Integer.parseInt(m.group(1));
                    pids.add(pid);
                    long k = key(pid, Integer.parseInt(m.group(2)));
                    Integer appTime = appTimes.get(k);
                    if (!pending.contains(k) && (appTime == null || appTime < (int) (f.lastModified() / 1000))) {
                        downs.add(f);
                        syncPids.add(pid);
                    }
                }
                for (long k : pending)
                    syncPids.add((int) (k >> 40));
                byte[] op = "stand-in".getBytes(UTF_8);
                packet(out, 32, aes(Cipher.ENCRYPT_MODE, "SYNCC", key, concat(le(1), le(count(pids)), le(count(syncPids)),
                        le(records), le(records), le(pending.size()), le(downs.size() + pending.size()), le(0), le(0),
                        le(op.length), op)));
                log("index: " + appTimes.size() + " records on the app, " + downs.size() + " to send, " + pending.size() + " to fetch");
                if (pending.isEmpty())
                    finish(out, key, downs, ups);
                else
                    packet(out, 512, aes(Cipher.ENCRYPT_MODE, "SYNCC", key, ask.toByteArray()));
                break;
            }
            case 512: { // a record the app sends up: key, updtime, modified, XML
                byte[] x = aes(Cipher.DECRYPT_MODE, "SYNCC", key, d);
                long k = le64(x, 0);
                File f = new File(data, (k >> 40) + "_" + ((k >> 16) & 0xFFFFFF) + ".xml");
                Files.write(f.toPath(), Arrays.copyOfRange(x, 14, x.length));
                f.setLastModified(le32(x, 8) * 1000L);
                log("stored " + f.getName());
                ups.add(x);
                pending.remove(k);
                if (pending.isEmpty())
                    finish(out, key, downs, ups);
                break;
            }
            default:
                log("sync command " + command + " ignored");
                break;
            }
            out.flush();
        }
    }

    /** Sends the records down, the uploaded ones back as synced (modified 0), then the result code. */
    void finish(OutputStream out, byte[] key, List<File> downs, List<byte[]> ups) throws Exception {
        for (File f : downs) {
            Matcher m = RECORD_FILE.matcher(f.getName());
            m.matches();
            byte[] head = new byte[14];
            put64(head, 0, key(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))));
            System.arraycopy(le((int) (f.lastModified() / 1000)), 0, head, 8, 4);
            packet(out, 1024, aes(Cipher.ENCRYPT_MODE, "SYNCC", key, concat(head, Files.readAllBytes(f.toPath()))));
        }
        for (byte[] x : ups) {
            x[12] = 0;
            x[13] = 0;
            packet(out, 1024, aes(Cipher.ENCRYPT_MODE, "SYNCC", key, x));
        }
        packet(out, 599, aes(Cipher.ENCRYPT_MODE, "SYNCC", key, le(0)));
        log("sync done: " + downs.size() + " sent, " + ups.size() + " stored");
    }

    static long key(int pid, int cvisit) {
        return ((long) pid << 40) | ((long) cvisit << 16) | DBHNDL;
    }

    /** Patients are pids from 1000 up, as DrsSyncThread counts them. */
    static int count(Set<Integer> pids) {
        int n = 0;
        for (int pid : pids)
            if (pid >= 1000)
                n++;
        return n;
    }

    /** SendDataPackage: tag, command, length, little-endian, then the data. */
    static void packet(OutputStream out, int command, byte[] d) throws IOException {
        byte[] h = new byte[14];
        System.arraycopy(le(0x5D55DB32), 0, h, 0, 4);
        h[4] = (byte) command;
        h[5] = (byte) (command >> 8);
        put64(h, 6, d.length);
        out.write(h);
        out.write(d);
    }

    /* ---- NTP ---- */

    void ntp(DatagramSocket s) throws IOException {
        for (;;) {
            DatagramPacket p = new DatagramPacket(new byte[48], 48);
            s.receive(p);
            long now = System.currentTimeMillis();
            byte[] r = new byte[48];
            r[0] = 0x24; // LI 0, version 4, mode 4 (server)
            r[1] = 1; // stratum
            ntpTime(r, 16, now); // reference
            System.arraycopy(p.getData(), 40, r, 24, 8); // originate: the request's transmit time
            ntpTime(r, 32, now); // receive
            ntpTime(r, 40, now); // transmit
            s.send(new DatagramPacket(r, 48, p.getSocketAddress()));
        }
    }

    static void ntpTime(byte[] b, int off, long millis) {
        long seconds = millis / 1000 + 2208988800L, fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) (seconds >> (24 - 8 * i));
            b[off + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }

    /* ---- helpers ---- */

    /** DrsEncrypt without its block header: AES/CBC, key MD5 of the password, the given 16 bytes as IV. */
    static byte[] aes(int mode, String password, byte[] iv, byte[] d) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] k = MessageDigest.getInstance("MD5").digest(password.getBytes(US_ASCII));
        c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
        return c.doFinal(d);
    }

    byte[] random16() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return b;
    }

    /** One DrsArchive record from a stream: 4-byte little-endian length, then the bytes. */
    static byte[] record(InputStream in) throws IOException {
        DataInputStream d = new DataInputStream(in);
        byte[] len = new byte[4];
        d.readFully(len);
        byte[] b = new byte[le32(len, 0)];
        d.readFully(b);
        return b;
    }

    static byte[] le(int v) {
        return new byte[] {(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    static int le32(byte[] b, int off) {
        return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
    }

    static long le64(byte[] b, int off) {
        return (le32(b, off) & 0xFFFFFFFFL) | (long) le32(b, off + 4) << 32;
    }

    static void put64(byte[] b, int off, long v) {
        for (int i = 0; i < 8; i++)
            b[off + i] = (byte) (v >> (8 * i));
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] p : parts)
            o.writeBytes(p);
        return o.toByteArray();
    }

    static void log(String s) {
        System.out.println("commander: " + s);
        System.out.flush();
    }

    interface Body { void run() throws Exception; }
    interface Handler { void run(Socket s) throws Exception; }

    static void thread(String name, Body body) {
        new Thread(() -> {
            try {
                body.run();
            } catch (EOFException | SocketException e) {
                // the peer went away
            } catch (Exception e) {
                log(name + ": " + e);
            }
        }, name).start();
    }

    static void serve(ServerSocket ss, Handler h) {
        thread("accept " + ss.getLocalPort(), () -> {
            for (;;) {
                Socket s = ss.accept();
                thread("conn " + ss.getLocalPort(), () -> {
                    try (s) {
                        h.run(s);
                    }
                });
            }
        });
    }

    /** DrsArchive: every value, ints included, is a 4-byte little-endian length and its bytes. */
    static final class Ar {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] in;
        int pos;

        Ar() { in = null; }
        Ar(byte[] in) { this.in = in; }

        Ar b(byte[] v) { out.writeBytes(le(v.length)); out.writeBytes(v); return this; }
        Ar i(int v) { return b(le(v)); }
        Ar s(String v) { return b(v.getBytes(UTF_8)); }
        byte[] bin() { return out.toByteArray(); }

        byte[] rb() {
            int n = le32(in, pos);
            byte[] r = Arrays.copyOfRange(in, pos + 4, pos + 4 + n);
            pos += 4 + n;
            return r;
        }
        int ri() { return le32(rb(), 0); }
        String rs() { return new String(rb(), UTF_8); }

        /** An IP list, with or without the leading present flag the packet type uses. */
        void ips(boolean flagged) {
            if (flagged && ri() != 1)
                return;
            for (int n = ri(); n > 0; n--)
                rs();
        }
    }
}
