/*
 * Sends a form-encoded UTF-8 POST and returns the whole response body as one string.
 */
package com.renrorio.scjj.utils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

public class HttpUtil {

	/** Returns the body, or null when the request fails. */
	public String doPost(String url, Map<String, String> params) {
		String body = "";
		try {
			for(Map.Entry<String, String> e : params.entrySet()){
				// Each key and value is URL-encoded, and pairs are joined with &, e.g.
				// {orderId=1001} becomes orderId=1001; map iteration order decides pair order.
				body += (body.length() > 0 ? "&" : "") + URLEncoder.encode(e.getKey(), "UTF-8") + "=" + URLEncoder.encode(e.getValue(), "UTF-8");
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// The \A delimiter makes next() return the entire stream; an empty body gives "".
			Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			String result = in.hasNext() ? in.next() : "";
			in.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
