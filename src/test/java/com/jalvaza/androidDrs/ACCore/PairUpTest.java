/*
 * Runs a stub Commander as a separate JVM, then drives DrsNetworkService's binder over loopback
 * through discovery, pair-up, pair status, presence and secure-session start. A second test serves
 * a login reply split across two TCP writes and checks that Auth's private login call still parses
 * it.
 */
package com.jalvaza.androidDrs.ACCore;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Environment;

import com.jalvaza.androidDrs.DrsIni;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Discovery, pair-up, pair status, presence and secure-session start through DrsNetworkService,
 * against the stand-in Commander (stubs/commander) started as a subprocess on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class PairUpTest {

	@Test
	public void discoveryAndPairUp() throws Exception {
		// The stub gets a private copy of its data folder, so whatever it writes leaves the
		// checked-in files untouched.
		File data = Files.createTempDirectory("commander").toFile();
		for (File f : new File("stubs/commander/data").listFiles())
			Files.copy(f.toPath(), new File(data, f.getName()).toPath());
		Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/commander/Commander.java",
				data.getPath(), "stubs/commander/users.txt").redirectErrorStream(true).start();
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
			String line;
			// Reads the stub's merged output until it prints ready; a null line means the process
			// exited before that.
			do {
				line = out.readLine();
				assertNotNull("the stand-in did not start", line);
			} while (!line.contains("ready"));

			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			// Broadcasting to loopback keeps discovery on this machine, where the stub runs.
			DrsIni.WriteString("DRSSD", "LanBroadcastAddr", "127.0.0.1");
			DrsNetworkService service = Robolectric.setupService(DrsNetworkService.class);
			IDrsNetworkService net = (IDrsNetworkService) service.onBind(null);

			// discovery, then pair-up as Main's initial setup does it
			assertEquals("DRS-STUB", net.QueryAllCommander("SD1", 2000)[0].NetName);
			net.ListenToQuerySD("SD1", null);
			CommanderInfo ci = null;
			// Allows up to five waits of 3000 ms each before the pair-up counts as failed.
			for (int i = 0; i < 5 && ci == null; i++)
				ci = net.WaitForPairup("SD1", 3000);
			assertNotNull(ci);
			net.ListenToQuerySD("SD1", ci);
			assertEquals(1, net.CheckPairStatus("SD1", ci, 2000));
			assertTrue(net.RefreshPresence("SD1", ci, 180000, 2000));
			SSInfo ss = net.RequestStartSS("SD1", ci, false, 2000)[0];
			assertEquals("127.0.0.1", ss.IpAddress);

			service.onDestroy();
		} finally {
			// Destroying the stub in finally keeps a failed assertion from leaving the process
			// running.
			stub.destroy();
		}
	}

	@Test
	public void aLoginReplyInTwoSegmentsIsReadWhole() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Reflection reaches the private key derivation, so the reply is encrypted with the
		// 16-byte key Auth derives from the same password.
		Method userKey = Auth.class.getDeclaredMethod("GenerateKeyFromPassword", String.class, int.class);
		userKey.setAccessible(true);
		DrsEncrypt enc = new DrsEncrypt("SDSSAUTH", (byte[]) userKey.invoke(null, "nurse1", 16));
		DrsArchive sdTgsKey = new DrsArchive();
		sdTgsKey.WriteByteArray(new byte[16]);
		DrsArchive user = new DrsArchive();
		user.WriteInt(1);
		user.WriteInt(1);
		user.WriteString("nurse1");
		user.WriteString("Nurse One");
		user.WriteInt(24);
		// the reply a version 1 server gives, its version and status in one segment, the rest in the next
		DrsArchive head = new DrsArchive();
		head.WriteInt(1);
		head.WriteInt(0);
		DrsArchive rest = new DrsArchive();
		rest.WriteByteArray(enc.Encrypt(false, sdTgsKey.GetBinary()));
		rest.WriteByteArray(enc.Encrypt(false, user.GetBinary()));
		rest.WriteByteArray(new byte[32]);
		// Port 0 lets the system pick a free port, which getLocalPort reads back below.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			new Thread(() -> {
				try (Socket s = server.accept()) {
					OutputStream out = s.getOutputStream();
					out.write(head.GetBinary());
					out.flush();
					// The pause makes the rest arrive as a later segment, so the login reader must
					// keep reading past the first one.
					Thread.sleep(300);
					out.write(rest.GetBinary());
					// Draining until the client closes keeps the socket open while the reply is
					// read.
					while (s.getInputStream().read() >= 0) { }
				} catch (Exception e) {
				}
			}).start();
			SSInfo ss = new SSInfo();
			ss.IpAddress = "127.0.0.1";
			ss.LoginPort = server.getLocalPort();
			Method login = Auth.class.getDeclaredMethod("GetLoginInfoFromSS2", SSInfo.class, int.class, String.class, String.class);
			login.setAccessible(true);
			// The arguments are the server, version 1, the user name and the password; element 0
			// of the reply is the status the head carried.
			List<?> reply = (List<?>) login.invoke(new Auth(Robolectric.buildActivity(Activity.class).get()), ss, 1, "nurse1", "nurse1");
			assertEquals(0, reply.get(0));
			assertNotNull(reply.get(1));
		}
	}
}
