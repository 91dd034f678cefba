/*
 * Handles the avatar files kept in a headportrait folder in the app's private files directory:
 * savePicture writes a bitmap there as JPEG, getHeadPortraitPath names the fixed avatar file, and
 * uploadFile sends a file as one multipart/form-data part named file. An upload returns true only
 * for HTTP 200 with Success in the body.
 */
package com.belretro.mynews.view;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 头像文件: 保存在应用的文件目录里，以multipart表单上传
 */
public class HeadPortraitFileUtil {

	/** 头像文件名 */
	private static final String NAME = "head_portrait.jpg";
	/**
	 * The marker that separates parts; it must not occur inside the uploaded bytes.
	 */
	private static final String BOUNDARY = "----HeadPortraitBoundary";

	private final File mDir;

	public HeadPortraitFileUtil(Context context) {
		mDir = new File(context.getFilesDir(), "headportrait");
		// Creating the folder here lets savePicture open files in it without further checks; an
		// existing folder is left as it is.
		mDir.mkdirs();
	}

	/**
	 * 头像文件的位置
	 */
	public File getHeadPortraitPath() {
		return new File(mDir, NAME);
	}

	/**
	 * 把头像图片以JPEG保存到头像目录下的name文件
	 */
	public void savePicture(Bitmap bitmap, String name) throws Exception {
		OutputStream out = new FileOutputStream(new File(mDir, name));
		try {
			// Quality 90 of 100; the stream is closed even if compress throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}

	/**
	 * 上传文件; 服务器回答里有Success时返回true
	 */
	public boolean uploadFile(String url, File file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		byte[] buf = new byte[4096];
		try {
			OutputStream out = conn.getOutputStream();
			try {
				// The part header, then the raw file bytes, then the closing boundary with two
				// trailing dashes; the CRLFs between them are required by the multipart format.
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				InputStream in = new FileInputStream(file);
				try {
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
				out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
			} finally {
				out.close();
			}
			// Returns false without touching the body, since getInputStream throws for 4xx and 5xx
			// answers.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream body = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			for (int n; (n = body.read(buf)) > 0;) {
				answer.write(buf, 0, n);
			}
			body.close();
			// Success anywhere in the UTF-8 body counts as success.
			return answer.toString("UTF-8").contains("Success");
		} finally {
			conn.disconnect();
		}
	}
}
