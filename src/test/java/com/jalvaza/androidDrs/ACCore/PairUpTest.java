package com.jalvaza.androidDrs.ACCore;

import static org.junit.Assert.*;

import android.os.Environment;

import com.jalvaza.androidDrs.DrsIni;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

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
		File data = Files.createTempDirectory("commander").toFile();
		for (File f : new File("stubs/commander/data").listFiles())
			Files.copy(f.toPath(), new File(data, f.getName()).toPath());
		Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/commander/Commander.java",
				data.getPath(), "stubs/commander/users.txt").redirectErrorStream(true).start();
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
			String line;
			do {
				line = out.readLine();
				assertNotNull("the stand-in did not start", line);
			} while (!line.contains("ready"));

			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			DrsIni.WriteString("DRSSD", "LanBroadcastAddr", "127.0.0.1");
			DrsNetworkService service = Robolectric.setupService(DrsNetworkService.class);
			IDrsNetworkService net = (IDrsNetworkService) service.onBind(null);

			// discovery, then pair-up as Main's initial setup does it
			assertEquals("DRS-STUB", net.QueryAllCommander("SD1", 2000)[0].NetName);
			net.ListenToQuerySD("SD1", null);
			CommanderInfo ci = null;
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
			stub.destroy();
		}
	}
}
