package com.landalia.app.gps.utils.chat;

import android.util.Base64;

import com.landalia.app.gps.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image upload encoding.
 */
public class FileSizeUtil {

	/**
	 * The bytes of an image file as Base64 without line breaks (form field "filearr"); "" if
	 * the path is empty or the file cannot be read.
	 */
	public static String getImageBinary(String path) {
		if (path == null || path.trim().length() == 0) {
			return "";
		}
		File file = new File(path.trim());
		if (!file.isFile()) {
			LogUtil.d("getImageBinary: no file " + path);
			return "";
		}
		try {
			return Base64.encodeToString(readFile(file), Base64.NO_WRAP);
		} catch (IOException e) {
			LogUtil.d("getImageBinary " + path + ": " + e);
			return "";
		}
	}

	static byte[] readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(file.length(), 32));
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
