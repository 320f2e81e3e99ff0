package com.landalia.app.gps.utils.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.landalia.app.gps.TApplication;
import com.landalia.app.gps.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * Chat message bodies. A body is a small XML document with seven fields (to, from, type,
 * content, time, id, url); pictures and voice travel inline in content as Base64 with a
 * "data:" head.
 */
public class FileUtil {

	private static final String[] FIELDS = {"to", "from", "type", "content", "time", "id", "url"};
	private static final String IMAGE_HEAD = "data:image/jpeg;base64,";
	private static final String AUDIO_HEAD = "data:audio/amr;base64,";

	/** Builds a message body; null values are sent as "". */
	public static String createXML(String to, String from, String type, String content,
			String time, String id, String url) {
		String[] values = {to, from, type, content, time, id, url};
		StringBuilder sb = new StringBuilder("<msg>");
		for (int i = 0; i < FIELDS.length; i++) {
			sb.append('<').append(FIELDS[i]).append('>').append(escape(values[i]))
					.append("</").append(FIELDS[i]).append('>');
		}
		return sb.append("</msg>").toString();
	}

	/**
	 * Reads a body made by createXML into its seven fields, in createXML's order. Anything else
	 * (e.g. a plain text from another client) gives an empty array.
	 */
	public static String[] parserXML(String xml) {
		if (xml == null || !xml.trim().startsWith("<msg>")) {
			return new String[0];
		}
		String[] values = new String[FIELDS.length];
		int from = 0;
		for (int i = 0; i < FIELDS.length; i++) {
			String open = "<" + FIELDS[i] + ">";
			String close = "</" + FIELDS[i] + ">";
			int start = xml.indexOf(open, from);
			int end = start < 0 ? -1 : xml.indexOf(close, start + open.length());
			if (end < 0) {
				return new String[0];
			}
			values[i] = unescape(xml.substring(start + open.length(), end));
			from = end + close.length();
		}
		return values;
	}

	/** Picture bytes (JPEG) as message content. */
	public static String addImageHead(byte[] data) {
		return IMAGE_HEAD + Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/** A recorded voice file as message content; "" if it cannot be read. */
	public static String addAudioHead(String path) {
		try {
			return AUDIO_HEAD + Base64.encodeToString(FileSizeUtil.readFile(new File(path)),
					Base64.NO_WRAP);
		} catch (IOException e) {
			LogUtil.d("addAudioHead " + path + ": " + e);
			return "";
		}
	}

	/** The picture of a message content (or of a file path); null if it cannot be decoded. */
	public static Bitmap getImage(String content) {
		if (content == null) {
			return null;
		}
		try {
			if (!content.startsWith("data:") && new File(content).isFile()) {
				return BitmapFactory.decodeFile(content);
			}
			byte[] data = decode(content);
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			LogUtil.d("getImage: " + e);
			return null;
		}
	}

	/** The voice of a message content written to a fresh file, for playing. */
	public static File getAudio(String content) {
		return audioFile(content, true);
	}

	/** The voice file of a message content, written only if not there yet (length probes). */
	public static File getAudioS(String content) {
		return audioFile(content, false);
	}

	private static File audioFile(String content, boolean rewrite) {
		if (content == null) {
			return null;
		}
		if (!content.startsWith("data:") && new File(content).isFile()) {
			return new File(content);
		}
		File file = new File(cacheDir(), "voice_" + md5(content) + ".amr");
		if (rewrite || !file.isFile()) {
			try {
				FileOutputStream out = new FileOutputStream(file);
				try {
					out.write(decode(content));
				} finally {
					out.close();
				}
			} catch (Exception e) {
				LogUtil.d("audioFile: " + e);
			}
		}
		return file;
	}

	private static byte[] decode(String content) {
		int comma = content.startsWith("data:") ? content.indexOf(',') : -1;
		return Base64.decode(content.substring(comma + 1), Base64.DEFAULT);
	}

	private static File cacheDir() {
		File dir = null;
		try {
			TApplication app = TApplication.getInstance();
			if (app != null) {
				dir = new File(app.getCacheDir(), "chat");
			}
		} catch (Exception e) {
			LogUtil.d("cacheDir: " + e);
		}
		if (dir == null) {
			dir = new File(System.getProperty("java.io.tmpdir"), "chat");
		}
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		return dir;
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return Integer.toHexString(s.hashCode());
		}
	}

	private static String escape(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}
}
