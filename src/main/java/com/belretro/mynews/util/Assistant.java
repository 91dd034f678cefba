/*
 * Static helpers for reading the logged-in user from the ORMLite database and for checking
 * connectivity, where IsContectInterNet adds an optional toast on top of IsContectInterNet2.
 */
package com.belretro.mynews.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.belretro.mynews.base.DataHelper;
import com.belretro.mynews.db.news.UserInfoModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.List;

/**
 * 常用的小工具：数据库中登录的用户、网络是否连通
 */
public class Assistant {

	/** 新闻频道的父栏目 ID（首页等界面启动时从设置中读出） */
	public static String NEWS_PARENTER = "0";

	/** 数据库中登录的用户；未登录为 null */
	public static UserInfoModel getUserInfoByOrm(Context context) {
		// Each call takes a helper reference and releases it in finally, so the count stays
		// balanced even if the query throws; the first row is taken as the user.
		DataHelper helper = OpenHelperManager.getHelper(context, DataHelper.class);
		try {
			List<UserInfoModel> users = helper.get_user_mode().queryForAll();
			return users.isEmpty() ? null : users.get(0);
		} finally {
			OpenHelperManager.releaseHelper();
		}
	}

	/** 网络是否连通；不通且 showToast 时提示用户 */
	public static boolean IsContectInterNet(Context context, boolean showToast) {
		boolean connected = IsContectInterNet2(context);
		if (!connected && showToast) {
			Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		}
		return connected;
	}

	/** 网络是否连通 */
	public static boolean IsContectInterNet2(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and a missing active network both count as not connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
