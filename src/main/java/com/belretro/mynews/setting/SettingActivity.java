package com.belretro.mynews.setting;

import android.app.Activity;

/**
 * 旧的设置界面，只剩当前网络类型的全局记录
 */
public class SettingActivity extends Activity {

	/** 当前网络类型（首页等界面启动时写入） */
	public static String NETSTATE = "";
}
