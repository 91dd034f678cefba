/*
 * Caches the screen size in pixels in static fields; both read 0 until getWindowSize has run, and
 * each later call overwrites them.
 */
package com.belretro.mynews.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class WindowsUtils {

	/** 屏幕宽度（像素），getWindowSize 之后有效 */
	public static int width;

	/** 屏幕高度（像素），getWindowSize 之后有效 */
	public static int height;

	/** 量出屏幕的宽和高 */
	public static void getWindowSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
	}
}
