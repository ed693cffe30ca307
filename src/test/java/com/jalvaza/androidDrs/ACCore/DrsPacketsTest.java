/*
 * Checks that a QueryCommanderReplyPacket survives GetBinary followed by SetBinary, and that
 * SetBinary returns false on an archive whose IP count cannot be satisfied.
 */
package com.jalvaza.androidDrs.ACCore;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jalvaza.androidDrs.ACCore.DrsPackets.QueryCommanderReplyPacket;

/** The UDP packet encoding that discovery and pair-up rest on. */
@RunWith(RobolectricTestRunner.class)
public class DrsPacketsTest {

	@Test
	public void queryCommanderReplyRoundTripsThroughDrsArchive() {
		QueryCommanderReplyPacket sent = new QueryCommanderReplyPacket();
		sent.Dbhndl = 42;
		sent.NetName = "WARD-LAN";
		// A non-ASCII machine name checks that strings keep their characters through the archive.
		sent.MachineName = "病棟PC";
		sent.IPs = new String[] { "127.0.0.1", "::1" };
		sent.Port = 47970;

		QueryCommanderReplyPacket got = new QueryCommanderReplyPacket();
		assertTrue(got.SetBinary(sent.GetBinary()));
		assertEquals(42, got.Dbhndl);
		assertEquals("WARD-LAN", got.NetName);
		assertEquals("病棟PC", got.MachineName);
		assertArrayEquals(sent.IPs, got.IPs);
		assertEquals(47970, got.Port);

		// A null IP array must come back null, not empty.
		sent.IPs = null;
		assertTrue(got.SetBinary(sent.GetBinary()));
		assertNull(got.IPs);
	}

	@Test
	public void corruptIpCountIsRefused() {
		DrsArchive ar = new DrsArchive();
		ar.WriteInt(1);
		ar.WriteInt(7);
		ar.WriteString("net");
		ar.WriteString("pc");
		ar.WriteInt(1);
		// The archive ends right after this count, so reading a million addresses would run past
		// its end.
		ar.WriteInt(1000000);
		assertFalse(new QueryCommanderReplyPacket().SetBinary(ar.GetBinary()));
	}
}
