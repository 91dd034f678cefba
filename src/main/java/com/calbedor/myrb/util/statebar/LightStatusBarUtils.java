/*
 * On API 23 and up, switches the status bar icons between dark and light and can also paint the
 * bar a given color. On older versions it returns without changing anything.
 */
package com.calbedor.myrb.util.statebar;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

/**
 * 浅色状态栏（深色状态栏图标）设置，6.0 以上有效
 */
public class LightStatusBarUtils {
    /**
     * 设置状态栏图标颜色
     *
     * @param activity       界面
     * @param dark           true 为深色图标（浅色状态栏），false 为浅色图标
     * @param statusBarColor 同时设置的状态栏颜色，为 null 时不改变
     */
    public static void setLightStatusBar(Activity activity, boolean dark, @Nullable Integer statusBarColor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // The translucent flag is cleared and bar backgrounds are enabled because
        // setStatusBarColor needs both to take effect.
        if (statusBarColor != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(statusBarColor);
        }
        View decorView = activity.getWindow().getDecorView();
        // Only the light-status-bar bit is changed in the current flags, so other system UI flags,
        // such as fullscreen or layout flags, stay as they were.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
