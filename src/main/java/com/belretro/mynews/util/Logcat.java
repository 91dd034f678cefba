/*
 * Logs at info level under one fixed tag; String.valueOf turns a null message into "null".
 */
package com.belretro.mynews.util;

import android.util.Log;

/**
 * 日志
 */
public class Logcat {

	private static final String TAG = "mynews";

	public static void I(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
