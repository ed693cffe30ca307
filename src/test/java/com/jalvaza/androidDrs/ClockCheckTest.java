package com.jalvaza.androidDrs;

import static org.junit.Assert.*;

import android.os.Environment;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The clock check before a sync: an NTP request to the server drs.ini names, and the ±30 s rule on its answer. */
@RunWith(RobolectricTestRunner.class)
public class ClockCheckTest {

	/**
	 * Answers one NTP request on 127.0.0.1:123 with a clock that is offsetSeconds ahead of this one,
	 * last set referenceAgeSeconds ago.
	 */
	private static Thread answerOnce(final DatagramSocket socket, final long offsetSeconds, final long referenceAgeSeconds) {
		Thread t = new Thread(() -> {
			try {
				byte[] buf = new byte[48];
				DatagramPacket req = new DatagramPacket(buf, buf.length);
				socket.receive(req);
				ByteBuffer reply = ByteBuffer.allocate(48);
				reply.put(0, (byte) 0x24); // server mode, version 4
				reply.put(1, (byte) 1);
				long now = System.currentTimeMillis() / 1000 + 2208988800L + offsetSeconds;
				reply.putInt(16, (int) (now - referenceAgeSeconds)); // reference timestamp
				reply.putLong(24, ByteBuffer.wrap(buf).getLong(40)); // originate = the request's transmit
				reply.putInt(32, (int) now);
				reply.putInt(40, (int) now);
				socket.send(new DatagramPacket(reply.array(), 48, req.getSocketAddress()));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.start();
		return t;
	}

	@Test
	public void clockDifferenceOverThirtySecondsIsReported() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DrsIni.WriteString("DRSSD", "NtpServer", "127.0.0.1");
		try (DatagramSocket socket = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"))) {
			Thread t = answerOnce(socket, 5, 0);
			assertFalse(DRSSD_SYNCC.getIsLocalTimeDifferentFromNtpTime());
			t.join(5000);
			t = answerOnce(socket, -90, 0);
			assertTrue(DRSSD_SYNCC.getIsLocalTimeDifferentFromNtpTime());
			t.join(5000);
			// a server whose clock was last set ten minutes ago still tells the same time
			t = answerOnce(socket, 0, 600);
			assertFalse(DRSSD_SYNCC.getIsLocalTimeDifferentFromNtpTime());
			t.join(5000);
		}
	}

	/** Drops what DrsIni holds in memory, so that it reads drs.ini afresh, as the app's next start does. */
	private static void restart() throws Exception {
		Field inited = DrsIni.class.getDeclaredField("_bInited");
		inited.setAccessible(true);
		inited.set(null, false);
		Field sections = DrsIni.class.getDeclaredField("_sections");
		sections.setAccessible(true);
		((List<?>) sections.get(null)).clear();
	}

	@Test
	public void anEmptySettingKeepsTheNtpServerOverARestart() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		restart();
		DrsIni.WriteString("DRSSD", "NtpServer", "127.0.0.1");
		DrsIni.WriteString("DRSSD", "MachineName", "");
		restart();
		assertEquals("127.0.0.1", DrsIni.ReadString("DRSSD", "NtpServer", "ntp.nict.jp"));
		assertEquals("", DrsIni.ReadString("DRSSD", "MachineName", "none"));
	}
}
