/*
 * Runs the version check on a new thread: updateVersion downloads the version list, parses its
 * first entry with Gson into the static versionModel, reads the installed versionName from the
 * package manager and compares the two with compare. Any failure along the way is logged and
 * reported as false, so the caller's handler gets exactly one message per check. After a
 * successful parse, getVersionModel exposes the fetched model for the update dialog.
 */
package com.belretro.mynews.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.belretro.mynews.base.AppUploadAPI;
import com.belretro.mynews.db.UpdateVersionModel;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查新版本：取服务器上的最新版本，与本应用的版本比较，结果以 what=100、obj=Boolean（有新版本为 true）交给调用者
 */
public class AppUploadUtil {

	/** 最近一次取得的最新版本 */
	private static UpdateVersionModel versionModel;

	private final Activity activity;
	private final Handler handler;

	public AppUploadUtil(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * Returns whatever the last successful parse stored; it is null before one, and a failed check
	 * leaves the previous model in place.
	 */
	public static UpdateVersionModel getVersionModel() {
		return versionModel;
	}

	/** 在后台取版本信息，完成后发出 what=100 */
	public void updateVersion() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean newer = false;
				try {
					JSONArray versions = new JSONObject(get(AppUploadAPI.API_UPDATE_VERSION_URL)).getJSONArray("Versions");
					// Only the first element of Versions is taken; an empty array throws, so the
					// result stays false.
					versionModel = new Gson().fromJson(versions.getJSONObject(0).toString(), UpdateVersionModel.class);
					String current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
					newer = compare(versionModel.getVersionNo(), current) > 0;
				} catch (Exception e) {
					Logcat.I("update check failed: " + e);
				}
				// Reached on every path, so the handler always hears back; the message is handled
				// on that handler's own looper thread.
				Message msg = handler.obtainMessage(100, Boolean.valueOf(newer));
				handler.sendMessage(msg);
			}
		}).start();
	}

	/** 按点分的各段数字比较两个版本号 */
	static int compare(String a, String b) {
		// Missing segments count as zero, so "1.2" equals "1.2.0", and "1.10" beats "1.9" because
		// 10 - 9 = 1; the first non-zero difference is returned. A non-numeric segment throws
		// NumberFormatException, which updateVersion catches.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.parseInt(i < x.length ? x[i].trim() : "0") - Integer.parseInt(i < y.length ? y[i].trim() : "0");
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/**
	 * Reads the whole body as UTF-8 with 10-second timeouts; the stream closes via
	 * try-with-resources and the connection is released in finally even when reading throws.
	 */
	private static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
