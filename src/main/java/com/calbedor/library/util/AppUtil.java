/*
 * Combines an Application-bound singleton for network and resource lookups with static helpers for
 * unit conversion, screen size, window dimming, version name and connection type. The singleton is
 * created lazily from TRSApplication.app(), so it cannot be obtained before the application's
 * onCreate has run. The static helpers work with any Context passed in.
 */
package com.calbedor.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.WindowManager;

import com.calbedor.library.application.TRSApplication;

/**
 * 应用与设备相关的工具：尺寸换算、屏幕、版本、网络等
 */
public class AppUtil {

    /**
     * getNetWorkType 的返回值
     */
    private static final int NETWORK_NONE = 0;
    private static final int NETWORK_2G = 1;
    private static final int NETWORK_3G = 2;
    private static final int NETWORK_4G = 3;
    private static final int NETWORK_WIFI = 4;

    private static AppUtil sInstance;

    /**
     * Always the Application context, because the private constructor is called only with
     * TRSApplication.app(), so holding it keeps no activity alive.
     */
    private final Context mContext;

    private AppUtil(Context context) {
        mContext = context;
    }

    /**
     * 持有Application的单例，TRSApplication创建之前返回null
     */
    public static synchronized AppUtil getInstance() {
        // A null result is not cached, so a later call made after the application starts still
        // creates the instance.
        if (sInstance == null && TRSApplication.app() != null) {
            sInstance = new AppUtil(TRSApplication.app());
        }
        return sInstance;
    }

    /**
     * 网络是否已连接
     */
    public boolean isNetworkConnected() {
        // Counts any connected network, including cellular types mapped to 2G, 3G or 4G.
        return getNetWorkType(mContext) != NETWORK_NONE;
    }

    /**
     * 根据名称获取drawable资源id，不存在时为0
     */
    public int getDrawableID(String name) {
        // getIdentifier searches this app's own package by resource name and type.
        return mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28px.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 28px at density 2.75 gives 10.18 + 0.5, which truncates to
        // 10dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getWidth(Context context) {
        // Read from this context's resources, so the value follows the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度(px)
     */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 设置所在Activity窗口的透明度，用于弹窗时压暗背景
     */
    public static void setWindowAlPha(Context context, float alpha) {
        // Unwraps ContextWrapper layers, such as a themed wrapper, until an Activity is found. A
        // non-activity context such as the Application ends the loop, and nothing is changed.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            // Range 0 to 1, where 1 is fully opaque.
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    /**
     * 版本名称，如 "1.0.0"，获取失败时为 "0"
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to "0" only when the package manager cannot find this package.
            return "0";
        }
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 网络类型：0 无网络，1 2G，2 3G，3 4G，4 WiFi
     */
    public static int getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // WiFi is checked before subtype, because subtype describes only mobile connections.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Only the listed subtypes count as 2G and only LTE counts as 4G. Every other subtype,
        // including unknown ones and non-WiFi transports reporting no mobile subtype, is reported
        // as 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            default:
                return NETWORK_3G;
        }
    }

    /**
     * 读取主题属性(如 R.attr.colorPrimary)对应的颜色
     */
    public static int fetchContextColor(Context context, int attrRes) {
        TypedValue typedValue = new TypedValue();
        // resolveRefs set to true follows resource references to the final value, so data holds
        // the colour itself rather than a reference id.
        context.getTheme().resolveAttribute(attrRes, typedValue, true);
        return typedValue.data;
    }
}
