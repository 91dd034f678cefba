/*
 * Colors the status bar with a color darkened by a black mask. On API 21 and up, the window paints
 * the bar itself. On API 19-20, the bar is made translucent and a colored view as tall as the
 * status bar is added to the decor view. Below API 19 nothing changes.
 */
package com.calbedor.myrb.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色设置（5.0 以上直接设置颜色，4.4 使用透明状态栏加一个同高的色块）
 */
public class StatusBarCompat {
    /**
     * 设置状态栏颜色
     *
     * @param activity 界面
     * @param color    状态栏颜色
     * @param alpha    叠加在颜色上的黑色遮罩透明度，0~255，0 为原色
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        int statusColor = darken(color, alpha);
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor has a visible effect only after the translucent flag is cleared
            // and system bar backgrounds are enabled.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            View statusBarView = new View(activity);
            statusBarView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
            statusBarView.setBackgroundColor(statusColor);
            // The decor view lays the strip at its top-left, underneath the translucent bar.
            decorView.addView(statusBarView);
        }
    }

    /**
     * 按遮罩透明度加深颜色
     */
    private static int darken(int color, int alpha) {
        // a is the share of each channel that is kept: alpha 0 keeps the color and 255 gives
        // black. Example: red 200 with alpha 51 gives a = 0.8, and 200*0.8+0.5 = 160.5 truncates
        // to 160. The result is always opaque.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return Color.argb(255, red, green, blue);
    }

    /**
     * 状态栏高度
     */
    private static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform dimension is missing, and the height then
        // falls back to 0.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
