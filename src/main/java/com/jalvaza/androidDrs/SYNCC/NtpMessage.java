package com.jalvaza.androidDrs.SYNCC;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One SNTP message (RFC 4330): the 48-byte header without the optional key and digest. Timestamps
 * are held as seconds since 1900-01-01 00:00 UTC, with the fraction after the point.
 */
public class NtpMessage {
	/**
	 * Seconds from 1900-01-01 to 1970-01-01 (70 years, 17 of them leap years).
	 */
	private static final double SECONDS_1900_TO_1970 = 2208988800.0;
	/**
	 * 2^32, one wrap of the 32-bit seconds field (one NTP era, about 136 years).
	 */
	private static final double TWO_POW_32 = 4294967296.0;

	private static final int MESSAGE_LENGTH = 48;

	/**
	 * LI 0 (no warning), VN 4, mode 3 (client), as RFC 4330 section 5 asks of a client request.
	 */
	private static final byte CLIENT_LI_VN_MODE = (byte) ((0 << 6) | (4 << 3) | 3);

	/**
	 * Time the server's clock was last set or corrected.
	 */
	public double referenceTimestamp = 0;
	/**
	 * Time the request left the client, copied by the server from the request's transmit
	 * timestamp.
	 */
	public double originateTimestamp = 0;
	/**
	 * Time the request reached the server.
	 */
	public double receiveTimestamp = 0;
	/**
	 * Time the message left its sender: the client for a request, the server for a reply.
	 */
	public double transmitTimestamp = 0;

	/**
	 * A client request. Only the transmit timestamp is set, to the current time; the other
	 * timestamps stay 0, as RFC 4330 section 5 allows.
	 */
	public NtpMessage() {
		transmitTimestamp = System.currentTimeMillis() / 1000.0 + SECONDS_1900_TO_1970;
	}

	/**
	 * Reads a reply. The four timestamps start at byte offsets 16, 24, 32 and 40.
	 */
	public NtpMessage(byte[] array) {
		referenceTimestamp = decodeTimestamp(array, 16);
		originateTimestamp = decodeTimestamp(array, 24);
		receiveTimestamp = decodeTimestamp(array, 32);
		transmitTimestamp = decodeTimestamp(array, 40);
	}

	/**
	 * The 48-byte client request: the LI/VN/mode byte, zeros for the rest of the header, and the
	 * timestamps in network byte order.
	 */
	public byte[] toByteArray() {
		byte[] p = new byte[MESSAGE_LENGTH];

		p[0] = CLIENT_LI_VN_MODE;

		encodeTimestamp(p, 16, referenceTimestamp);
		encodeTimestamp(p, 24, originateTimestamp);
		encodeTimestamp(p, 32, receiveTimestamp);
		encodeTimestamp(p, 40, transmitTimestamp);

		return p;
	}

	/**
	 * A timestamp as local date and time with milliseconds. 0 means "not set" and gives "0".
	 */
	public static String timestampToString(double timestamp) {
		if (timestamp == 0)
			return "0";

		long utcMillis = Math.round((timestamp - SECONDS_1900_TO_1970) * 1000.0);

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
		return format.format(new Date(utcMillis));
	}

	/**
	 * 32-bit unsigned seconds, then a 32-bit unsigned binary fraction. Per RFC 4330 section 3, a
	 * clear top bit of the seconds means the era starting in 2036, so 2^32 is added; an all-zero
	 * timestamp means "not set" and stays 0.
	 */
	private static double decodeTimestamp(byte[] array, int offset) {
		long seconds = readUnsigned32(array, offset);
		long fraction = readUnsigned32(array, offset + 4);

		if (seconds == 0 && fraction == 0)
			return 0;

		double value = seconds + fraction / TWO_POW_32;

		if ((seconds & 0x80000000L) == 0)
			value += TWO_POW_32;

		return value;
	}

	/**
	 * The reverse of decodeTimestamp: the seconds are written modulo 2^32, so times from 2036 on
	 * wrap into the next era. 0 is written as all zeros.
	 */
	private static void encodeTimestamp(byte[] array, int offset, double timestamp) {
		if (timestamp == 0)
			return;

		double wholeSeconds = Math.floor(timestamp);
		long seconds = ((long) wholeSeconds) & 0xFFFFFFFFL;
		long fraction = (long) ((timestamp - wholeSeconds) * TWO_POW_32) & 0xFFFFFFFFL;

		writeUnsigned32(array, offset, seconds);
		writeUnsigned32(array, offset + 4, fraction);
	}

	private static long readUnsigned32(byte[] array, int offset) {
		return ((array[offset] & 0xFFL) << 24)
				| ((array[offset + 1] & 0xFFL) << 16)
				| ((array[offset + 2] & 0xFFL) << 8)
				| (array[offset + 3] & 0xFFL);
	}

	private static void writeUnsigned32(byte[] array, int offset, long value) {
		array[offset] = (byte) (value >>> 24);
		array[offset + 1] = (byte) (value >>> 16);
		array[offset + 2] = (byte) (value >>> 8);
		array[offset + 3] = (byte) value;
	}
}
