package com.landalia.app.gps.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Byte helpers for the platform's binary protocol (socket.DSEncoder/DSDecoder): hex and BCD
 * conversion, sub-arrays, XOR check code and the 0x7d escaping of 0x7a/0x7d.
 */
public class ProTools {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();
	private static final Charset GBK = Charset.forName("GBK");

	/** Bytes as upper-case hex without separators; "" for null. */
	public static String parseByte2HexStr(byte[] buf) {
		if (buf == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(buf.length * 2);
		for (byte b : buf) {
			sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
		}
		return sb.toString();
	}

	/** Hex (either case) to bytes; null for null or "". */
	public static byte[] parseHexStr2Byte(String hexStr) {
		if (hexStr == null || hexStr.length() < 1) {
			return null;
		}
		int len = hexStr.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++) {
			int high = Character.digit(hexStr.charAt(i * 2), 16);
			int low = Character.digit(hexStr.charAt(i * 2 + 1), 16);
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("not hex: " + hexStr);
			}
			result[i] = (byte) (high * 16 + low);
		}
		return result;
	}

	/** len bytes of src from offset. */
	public static byte[] byteTobyte(byte[] src, byte offset, int len) {
		return copy(src, offset & 0xff, len);
	}

	/** len bytes of src from start (the text part of a 0x8300 body). */
	public static byte[] byteToSubstringToByte(byte[] src, byte start, int len) {
		return copy(src, start & 0xff, len);
	}

	/** len bytes of buf from offset as GBK text, cut at the first NUL. */
	public static String byteToString(byte[] buf, int offset, int len) {
		int end = offset;
		while (end < offset + len && buf[end] != 0) {
			end++;
		}
		return new String(buf, offset, end - offset, GBK);
	}

	/** The low n bytes of value, least significant first (sortToByte turns them big-endian). */
	public static byte[] int2Bytes(int value, int n) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) {
			b[i] = (byte) (value >> (8 * i));
		}
		return b;
	}

	/** A copy of b in reverse byte order. */
	public static byte[] sortToByte(byte[] b) {
		byte[] r = new byte[b.length];
		for (int i = 0; i < b.length; i++) {
			r[i] = b[b.length - 1 - i];
		}
		return r;
	}

	/** Decimal digits as packed BCD, with a leading 0 digit for odd lengths. */
	public static byte[] str2Bcd(String digits) {
		String s = digits == null ? "" : digits.trim();
		if (s.length() % 2 != 0) {
			s = "0" + s;
		}
		byte[] r = new byte[s.length() / 2];
		for (int i = 0; i < r.length; i++) {
			int high = Character.digit(s.charAt(2 * i), 10);
			int low = Character.digit(s.charAt(2 * i + 1), 10);
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("not a number: " + digits);
			}
			r[i] = (byte) ((high << 4) | low);
		}
		return r;
	}

	/** Packed BCD as its digits, two per byte (6 bytes of time give "yyMMddHHmmss"). */
	public static String bcd2Str(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append((b >> 4) & 0x0f).append(b & 0x0f);
		}
		return sb.toString();
	}

	/** One-byte XOR of all bytes (the frame check code). */
	public static byte[] byteOrbyte(byte[] bytes) {
		byte x = 0;
		if (bytes != null) {
			for (byte b : bytes) {
				x ^= b;
			}
		}
		return new byte[] {x};
	}

	/** Undoes the frame escaping: 7d 01 becomes 7d, 7d 02 becomes 7a. */
	public static byte[] yxReversal(byte[] bytes) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] == 0x7d && i + 1 < bytes.length && (bytes[i + 1] == 0x01 || bytes[i + 1] == 0x02)) {
				out.write(bytes[i + 1] == 0x01 ? 0x7d : 0x7a);
				i++;
			} else {
				out.write(bytes[i]);
			}
		}
		return out.toByteArray();
	}

	/**
	 * Replaces from with to in a hex string, matching on byte boundaries only (even offsets), so
	 * "17d5" does not match "7d".
	 */
	public static String replaceStr(String hex, String from, String to) {
		if (hex == null || from == null || from.length() == 0) {
			return hex;
		}
		StringBuilder sb = new StringBuilder(hex.length() + 16);
		int i = 0;
		while (i < hex.length()) {
			if (hex.startsWith(from, i)) {
				sb.append(to);
				i += from.length();
			} else {
				sb.append(hex, i, Math.min(i + 2, hex.length()));
				i += 2;
			}
		}
		return sb.toString();
	}

	private static byte[] copy(byte[] src, int offset, int len) {
		byte[] r = new byte[len];
		System.arraycopy(src, offset, r, 0, len);
		return r;
	}
}
