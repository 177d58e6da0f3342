/*
 * Performs a blocking GET with 15-second timeouts and returns the whole body, decoded in the
 * charset given at construction. setUrl swaps the address between calls, so one instance can fetch
 * several pages. execute does network I/O on the caller's thread, so it must not run on Android's
 * main thread.
 */
package com.nd.hilauncherdev.framework.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * A GET of one URL, read in the given charset.
 */
public final class HttpRequest {

	private String url;
	private final String charset;

	public HttpRequest(String url, String charset) {
		this.url = url;
		this.charset = charset;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Sends the map's entries as request headers; returns the body, or null on any failure.
	 */
	public String execute(Map params) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// params must not be null. Each key and value is turned into text with String.valueOf,
			// so a null value is sent as "null".
			for (Object entry : params.entrySet()) {
				connection.setRequestProperty(String.valueOf(((Map.Entry) entry).getKey()),
						String.valueOf(((Map.Entry) entry).getValue()));
			}
			// Any status other than 200, even another 2xx, gives null, the same result as a
			// failure.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies the body in 4096-byte chunks until read returns -1 at the end of the stream.
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			in.close();
			// Decoding only after every byte is read keeps intact any multi-byte character split
			// across two chunks.
			return out.toString(charset);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// disconnect runs on every path, including the early null return.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
