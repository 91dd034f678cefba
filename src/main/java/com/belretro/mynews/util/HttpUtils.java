/*
 * Blocking HTTP helpers that share one request routine with 15-second timeouts: GetJsonStrByURL
 * turns any failure into null, executeHttpPost lets it propagate, and isJson checks whether text
 * parses as a JSON object or array.
 */
package com.belretro.mynews.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 阻塞式HTTP工具: 在工作线程里调用
 */
public class HttpUtils {

	/** 连接和读取的超时(毫秒) */
	private static final int TIMEOUT = 15000;

	/**
	 * GET一个地址，返回回答的文字；出错返回null
	 */
	public static String GetJsonStrByURL(String url) {
		try {
			return request(url, "GET");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * POST一个地址(参数在地址里)，返回回答的文字；出错抛出异常
	 */
	public static String executeHttpPost(String url) throws Exception {
		return request(url, "POST");
	}

	/**
	 * 是否是JSON对象或数组
	 */
	public static boolean isJson(String str) {
		if (str == null) {
			return false;
		}
		try {
			new JSONObject(str);
			return true;
		} catch (Exception e) {
			try {
				new JSONArray(str);
				return true;
			} catch (Exception e2) {
				return false;
			}
		}
	}

	private static String request(String url, String method) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod(method);
		try {
			// Any status other than 200 is treated as an error, so other 2xx codes such as 204
			// also fail.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reading stops when read returns 0 or -1; the body is decoded as UTF-8 whatever
			// charset the response declares.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
