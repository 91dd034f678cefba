/*
 * Takes an update through a dialog, a download and an install: Update shows the version number and
 * notes, and its positive button starts download, which streams the APK to the Download directory
 * on a worker thread. The worker posts progress, then a final step that dismisses the progress
 * dialog and either hands the file to the installer through FileProvider or shows a failure toast.
 * Every UI change made from the worker goes through handler.
 */
package com.belretro.mynews.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.belretro.mynews.db.UpdateVersionModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：提示有新版本，用户同意后下载安装包（显示进度），下载完交给系统安装
 */
public class UpdateManager {

	private final Context context;
	private final UpdateVersionModel version;
	/**
	 * Bound to the main looper, so runnables posted by the worker thread may touch the dialogs.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Created in download before the thread starts, because the posted runnables dereference it.
	 */
	private ProgressDialog progress;

	public UpdateManager(Context context, UpdateVersionModel version) {
		this.context = context;
		this.version = version;
	}

	/**
	 * 显示更新提示
	 *
	 * @param id 调用者给的编号（不使用）
	 * @param downloadUrl 安装包地址
	 */
	public void Update(String id, final String downloadUrl) {
		// Null notes show as an empty message.
		String content = version.getContent() == null ? "" : version.getContent();
		new AlertDialog.Builder(context)
				.setTitle("发现新版本 V" + version.getVersionNo())
				.setMessage(content)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(downloadUrl);
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	private void download(final String downloadUrl) {
		progress = new ProgressDialog(context);
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setMessage("正在下载新版本");
		progress.setCancelable(false);
		progress.show();
		// 存储卡的 Download 目录（FileProvider 的 external-path "Download/"）
		final File apk = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS),
				context.getPackageName() + ".apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean done = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
					// getContentLength returns -1 when the server sends no length, and progress
					// then stays at 0.
					final int total = conn.getContentLength();
					apk.getParentFile().mkdirs();
					try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
						byte[] buf = new byte[8192];
						int sum = 0;
						for (int n; (n = in.read(buf)) > 0; ) {
							out.write(buf, 0, n);
							sum += n;
							// Uses long arithmetic to avoid int overflow: 30,000,000 bytes of
							// 60,000,000 gives 3,000,000,000 / 60,000,000 = 50.
							final int percent = total > 0 ? (int) (sum * 100L / total) : 0;
							// One post per chunk of up to 8192 bytes, each carrying its own
							// captured percent.
							handler.post(new Runnable() {
								@Override
								public void run() {
									progress.setProgress(percent);
								}
							});
						}
					}
					done = true;
				} catch (Exception e) {
					Logcat.I("download failed: " + e);
				}
				// Copied into a final local so the posted runnable can read it.
				final boolean ok = done;
				handler.post(new Runnable() {
					@Override
					public void run() {
						progress.dismiss();
						if (ok) {
							install(apk);
						} else {
							Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	/** 交给系统安装 */
	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed because context is only a Context; the read grant lets the installer
		// open the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// getUriForFile throws IllegalArgumentException if no path configured for this authority
		// covers the file.
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apk);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
