package com.landalia.app.gps.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringParser

{

	/**
	 * 读取输入流的全部行并拼接成字符串，读取结束后关闭输入流
	 */
	public static String parse(InputStream inputStream) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));
		StringBuffer sb = new StringBuffer();
		String line;

		try {
			// readLine drops line terminators, so the lines are joined with no separator between
			// them.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				// The caller's stream is closed even when reading fails.
				inputStream.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		// On a read error null is returned; otherwise the text read, trimmed at both ends.
		return sb.toString().trim();
	}

}
