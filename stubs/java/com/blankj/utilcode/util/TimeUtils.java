/*
 * Working replacement for AndroidUtilCode's TimeUtils: the registry serves only an AndroidX build of
 * the library. The member the app calls.
 */
package com.blankj.utilcode.util;

/**
 * 时间工具
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** 当前时间（毫秒） */
    public static long getNowMills() {
        return System.currentTimeMillis();
    }
}
