/*
 * Downloads a URL's body with one blocking GET, holds the whole response in memory and decodes it
 * as UTF-8; a non-200 status or any IOException gives "" instead, so callers cannot tell an empty
 * body from a failure.
 */
package com.dortevio.Popo;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL with HTTP GET and returns the body as UTF-8 text, or "" when the request fails.
 */
public class HttpGetUtilDown {
	private static final String TAG = "HttpGetUtilDown";
	/**
	 * In milliseconds, used for both connect and read, so a stalled server ends in a timeout
	 * IOException and "" after about 10 seconds per phase.
	 */
	private static final int TIMEOUT = 10000;

	public static String sendGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			Log.e(TAG, "sendGet " + url + " : " + e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
