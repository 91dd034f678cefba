/*
 * Shows or hides a "no network" banner from the state of the active network. The check runs once
 * at construction and again on each broadcast the receiver gets.
 */
package com.belretro.mynews.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

/**
 * 网络状态变化：没有网络时显示界面顶部的提示条，恢复后隐藏
 */
public class NetstateReceiver extends BroadcastReceiver {

	private final TextView banner;
	private final Handler handler;

	/** 注册前先按当前网络显示一次（网络广播是粘性的，注册时即收到当前状态） */
	public NetstateReceiver(Context context, TextView banner, Handler handler) {
		this.banner = banner;
		this.handler = handler;
		show(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		show(context);
	}

	private void show(Context context) {
		// A null banner makes every update a no-op, so the receiver can be built without a view.
		if (banner == null) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated like having no active network, so the banner is
		// shown.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			banner.setVisibility(View.GONE);
		} else {
			banner.setText("当前网络不可用，请检查网络设置");
			banner.setVisibility(View.VISIBLE);
		}
	}
}
