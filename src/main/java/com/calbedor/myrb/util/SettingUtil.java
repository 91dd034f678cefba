/*
 * Holds the night-mode flag in memory, reading it from stored preferences only on the first
 * isNightMode call. switchNightMode always updates the in-memory flag, but it stores the flag and
 * applies it only when the context is an AppCompatActivity. With any other context, the change
 * lasts only until the process ends.
 */
package com.calbedor.myrb.util;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

import com.calbedor.library.util.SpUtil;

public class SettingUtil {
    private static final String KEY_NIGHT_MODE = "key_night_mode";

    private static boolean mIsNightMode = false;
    private static boolean haveReadNightMode = false;

    public static boolean isNightMode(Context context) {
        if (!haveReadNightMode) {
            mIsNightMode = SpUtil.getBoolean(context, KEY_NIGHT_MODE, false);
            haveReadNightMode = true;
        }
        return mIsNightMode;
    }

    /**
     * Call from each activity: setLocalNightMode acts only on that activity's own delegate.
     */
    public static void applyNightMode(Context context) {
        switchNightMode(context, isNightMode(context));
    }

    public static void switchNightMode(Context context, boolean nightMode) {
        mIsNightMode = nightMode;
        // Marked as read, so a later isNightMode call does not replace the new value with the
        // stored one.
        haveReadNightMode = true;
        if (context != null && context instanceof AppCompatActivity) {
            SpUtil.putBoolean(context, KEY_NIGHT_MODE, nightMode);
            AppCompatActivity compatActivity = (AppCompatActivity)context;
            if (nightMode) {
                compatActivity.getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                compatActivity.getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
    }
}
