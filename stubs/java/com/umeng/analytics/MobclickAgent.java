/* Stand-in for Umeng analytics: page statistics are not collected or sent. */
package com.umeng.analytics;

import android.content.Context;

/**
 * 统计
 */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
