/*
 * Returns the device model and Android release string straight from Build; it keeps no state.
 */
package com.belretro.mynews.util;

import android.os.Build;

/**
 * 设备信息：广告点击统计上报的机型和系统版本
 */
public class DeviceCommonInfoByActivity {

	/** 机型，如 "Pixel 4" */
	public String getDevice() {
		return Build.MODEL;
	}

	/** 系统版本，如 "14" */
	public String getDeviceVERSION() {
		return Build.VERSION.RELEASE;
	}
}
