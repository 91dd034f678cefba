/*
 * Resolves a device identifier once and caches it in a static field for later reads. The system
 * ANDROID_ID is preferred. If it is empty, a random UUID is generated on first use and persisted
 * in private preferences, so the same value comes back on later launches.
 */
package com.calbedor.interact.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息：提供稳定的设备号
 */
public class PhoneInfoHelper {

    private static final String SP_NAME = "interact_device";
    private static final String KEY_DEVICE_ID = "device_id";

    private static String sDeviceId = "";

    /**
     * 取 ANDROID_ID；取不到时使用保存过的随机UUID
     */
    public static void init(Context context) {
        // Settings.Secure.getString can return null; TextUtils.isEmpty treats null and "" alike.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            id = sp.getString(KEY_DEVICE_ID, "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                // apply() writes in the background, but the value is assigned to the static field
                // below right away, so getDeviceId sees it at once.
                sp.edit().putString(KEY_DEVICE_ID, id).apply();
            }
        }
        sDeviceId = id;
    }

    /**
     * 设备号，init之前为 ""
     */
    public static String getDeviceId() {
        return sDeviceId;
    }
}
