/*
 * One shared instance, made on the first getInstance call, sends each request on its own
 * HttpURLConnection. It writes the JSON text as UTF-8, reads the whole reply into memory and
 * decodes it as UTF-8. The connection is released in every case, and network or HTTP failures
 * reach the caller as IOException.
 */
package com.valrodor.utils.https;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONStringer;

/**
 * Sends the app's POST requests: the JSON text goes as the request body and the response body
 * comes back as a String. Works for http and https addresses.
 */
public class RestClient {

	private static RestClient instance;

	private RestClient() {
	}

	public static synchronized RestClient getInstance() {
		if (instance == null) {
			instance = new RestClient();
		}
		return instance;
	}

	public String sendPostReq(String url, JSONStringer json) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Allows 30 seconds to connect and 100 seconds of silence between reads.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(100000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			OutputStream out = connection.getOutputStream();
			out.write(json.toString().getBytes("UTF-8"));
			out.close();
			// For a status of 400 or above HttpURLConnection throws here, so an error reply never
			// comes back as text.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
