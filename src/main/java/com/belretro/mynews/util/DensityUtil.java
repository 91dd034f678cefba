/*
 * Converts dp to pixels with rounding: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
 */
package com.belretro.mynews.util;

import android.content.Context;

/**
 * dp 与像素的换算
 */
public class DensityUtil {

	/** dp 转为像素 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
