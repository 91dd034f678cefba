/*
 * Plain stand-in for a private device-id library (not served by any registry): a random id made on
 * first use and kept in the app's preferences.
 */
package com.kjsc.collection.kjscUtil;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备唯一标识
 */
public final class UniqueUtils {
    private UniqueUtils() {
    }

    public static String getUniqueID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("unique_id", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
