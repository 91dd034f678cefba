/*
 * Stores the WiFi-only image preference and runs cache size and cache cleanup work off the main
 * thread. Both background tasks use the global application context, read or empty the internal and
 * external cache directories, and report back on the main thread through RxTransformUtil. Errors
 * in these tasks are only printed, and the callback is not called. Clearing also empties Glide's
 * disk cache and raises the clearWebCache flag.
 */
package com.calbedor.library.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.calbedor.library.application.TRSApplication;
import com.calbedor.library.rx.RxTransformUtil;

import java.io.File;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 设置项：仅WiFi加载图片、缓存大小与清除缓存
 */
public class SettingUtil {

    private static final String KEY_ONLY_WIFI_LOAD_IMG = "only_wifi_load_img";

    /**
     * 清除缓存后为true，网页界面据此清除WebView缓存后复位
     */
    public static boolean clearWebCache = false;

    /**
     * Kept in SpUtil's shared preferences file; false until it has been set.
     */
    public static boolean getOnlyWifiLoadImg(Context context) {
        return SpUtil.getBoolean(context, KEY_ONLY_WIFI_LOAD_IMG, false);
    }

    public static void setOnlyWifiLoadImg(Context context, boolean onlyWifi) {
        SpUtil.putBoolean(context, KEY_ONLY_WIFI_LOAD_IMG, onlyWifi);
    }

    /**
     * 在后台统计缓存目录(内部与外部)的大小，结果(字节)在主线程回调
     */
    public static void countDirSizeTask(Action1<Long> callback) {
        Context context = TRSApplication.app();
        // getExternalCacheDir can be null when external storage is unavailable, and dirSize counts
        // null as 0.
        Observable.fromCallable(() -> dirSize(context.getCacheDir()) + dirSize(context.getExternalCacheDir()))
                .compose(RxTransformUtil.<Long>defaultSchedulers())
                .subscribe(callback, Throwable::printStackTrace);
    }

    /**
     * 在后台清除Glide磁盘缓存与缓存目录(含网络缓存)，完成后在主线程回调
     */
    public static void clearAppCache(Action0 callback) {
        Context context = TRSApplication.app();
        Observable.fromCallable(() -> {
            // Glide requires clearDiskCache to run off the main thread, which the io scheduler
            // provides here.
            Glide.get(context).clearDiskCache();
            deleteChildren(context.getCacheDir());
            deleteChildren(context.getExternalCacheDir());
            // Set only if every step above finished without throwing; a failure skips both the
            // flag and the callback.
            clearWebCache = true;
            return true;
        }).compose(RxTransformUtil.<Boolean>defaultSchedulers())
                .subscribe(done -> callback.call(), Throwable::printStackTrace);
    }

    /**
     * 文件大小的文字，如 "0B"、"12.3KB"、"4.5MB"
     */
    public static String formatFileSize(long size) {
        // Example: 1536 bytes gives 1536 / 1024 = 1.5, printed as "1.5KB". Locale.US keeps the
        // decimal separator a dot.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024d);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / 1024d / 1024);
        }
        return String.format(Locale.US, "%.1fGB", size / 1024d / 1024 / 1024);
    }

    private static long dirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // Plain files contribute their length, and directories are summed recursively. listFiles
        // returns null on an I/O error, which counts as nothing.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += dirSize(child);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are emptied first because File.delete fails on a non-empty directory;
                // the directory passed in is itself kept.
                deleteChildren(child);
                // A failed delete is ignored, and the file stays in place.
                child.delete();
            }
        }
    }
}
