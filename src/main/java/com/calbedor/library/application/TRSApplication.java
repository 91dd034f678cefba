/*
 * Base application that publishes itself as a global instance and initialises the HTTP and toast
 * helpers when the process starts.
 */
package com.calbedor.library.application;

import android.app.Application;

import com.calbedor.library.rx.http.HttpUtil;
import com.calbedor.library.util.ToastUtil;

/**
 * 基础Application：保存全局实例，并初始化网络与提示工具。
 * 应用的Application继承此类。
 */
public class TRSApplication extends Application {

    private static TRSApplication sApp;

    /**
     * 全局Application实例，onCreate之前为null
     */
    public static TRSApplication app() {
        return sApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the helpers are initialised, so anything reaching app() during their
        // setup already gets a non-null instance.
        sApp = this;
        HttpUtil.initialize(this);
        ToastUtil.initialize(this);
    }
}
