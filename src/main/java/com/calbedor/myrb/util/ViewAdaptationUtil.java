/*
 * Scales view sizes given in dip by how much the device's dip width differs from a 360-dip design
 * width. init must run first to read the display and set the ratio; until then adaptionViewByDIP
 * leaves views unchanged.
 */
package com.calbedor.myrb.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.library.util.AppUtil;

/**
 * view 适配的工具类
 */

public class ViewAdaptationUtil {

    /**
     * 设计稿的宽度（dip），此宽度的设备无需适配
     */
    private static final int DESIGN_SCREEN_WIDTH_DIP = 360;
    private static int screenWidth;
    private static int screenHeight;
    /**
     * 设备dip单位的宽度
     */
    private static int screenWidthDip;
    private static boolean needAdaption = false;

    /**
     * Device dip width divided by 360; a 411-dip screen gives about 1.14, so a 100-dip size gets
     * the pixels of about 114 dip.
     */
    private static float adaptationRatio = 1;

    public static void init(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		screenWidthDip = AppUtil.px2dip(context, screenWidth);
        if (screenWidthDip != DESIGN_SCREEN_WIDTH_DIP) {
            needAdaption = true;
			adaptationRatio = screenWidthDip * 1f / DESIGN_SCREEN_WIDTH_DIP;
        }
    }

    public final static void adaptionViewByDIP(View view, int dipWidth,
                                               int dipheight) {
        if (view == null) return;
        if (!needAdaption) return;
        Context context = view.getContext();
        // The cast truncates toward zero, dropping any fraction of a pixel.
        int adaptionWidth = (int) (AppUtil.dip2px(context, dipWidth) * adaptationRatio);
        int adaptionHeight = (int) (AppUtil.dip2px(context, dipheight) * adaptationRatio);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Views that have no layout params yet are left untouched.
        if (params != null) {
            params.width = adaptionWidth;
            params.height = adaptionHeight;
            view.setLayoutParams(params);
        }
    }
}
