package com.landalia.app.gps.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;

/**
 * HTTP helpers for the backend calls. Requests go through HttpURLConnection, so the JVM/system
 * proxy settings (http.proxyHost/http.proxyPort) apply; the whole reply is read and returned as
 * an HttpEntity.
 */
public class HttpUtils {

	/** GET: the query is already part of the URL. */
	private static final int METHOD_GET = 1;
	/** POST: params are sent as an application/x-www-form-urlencoded body. */
	private static final int METHOD_POST = 2;

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * Sends one request and returns the reply body. method 1 = GET (params, if any, are appended
	 * to the URL), 2 = form POST. Network errors and HTTP status codes other than 2xx are thrown.
	 */
	public static HttpEntity getEntity(String url, List<NameValuePair> params, int method)
			throws IOException {
		// A blank inside the URL (seen in a few hard-coded paths) is sent encoded.
		String address = url.trim().replace(" ", "%20");
		String form = params == null || params.isEmpty() ? ""
				: URLEncodedUtils.format(params, StandardCharsets.UTF_8);
		if (method != METHOD_POST && form.length() > 0) {
			address += (address.indexOf('?') < 0 ? "?" : "&") + form;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			if (method == METHOD_POST) {
				byte[] body = form.getBytes(StandardCharsets.UTF_8);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			} else {
				conn.setRequestMethod("GET");
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " for " + address);
			}
			InputStream in = conn.getInputStream();
			byte[] data;
			try {
				data = readAll(in);
			} finally {
				in.close();
			}
			String type = conn.getContentType();
			ContentType contentType;
			try {
				contentType = type == null ? ContentType.APPLICATION_JSON : ContentType.parse(type);
			} catch (Exception e) {
				contentType = ContentType.APPLICATION_JSON;
			}
			return new ByteArrayEntity(data, contentType);
		} finally {
			conn.disconnect();
		}
	}

	/** Same as getEntity after waiting delayMs milliseconds. */
	public static HttpEntity getEntityDelay(String url, List<NameValuePair> params, int method,
			long delayMs) throws IOException {
		if (delayMs > 0) {
			try {
				Thread.sleep(delayMs);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return getEntity(url, params, method);
	}

	/** The body of a reply as a stream. */
	public static InputStream getStream(HttpEntity entity) throws IOException {
		if (entity == null) {
			throw new IOException("no reply");
		}
		return entity.getContent();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
