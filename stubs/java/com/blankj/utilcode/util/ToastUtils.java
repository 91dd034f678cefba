/*
 * Working replacement for AndroidUtilCode's ToastUtils: the registry serves only an AndroidX build
 * of the library. The member the app calls, on the running Application.
 */
package com.blankj.utilcode.util;

import android.app.Application;
import android.widget.Toast;

/**
 * 提示工具
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    /** 长时间提示一个字符串资源 */
    public static void showLong(int resId) {
        Toast.makeText(app(), resId, Toast.LENGTH_LONG).show();
    }

    private static Application app() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
