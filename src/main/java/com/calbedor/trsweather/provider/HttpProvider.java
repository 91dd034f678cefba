package com.calbedor.trsweather.provider;

import rx.Observable;

/**
 * 天气模块的网络请求提供者
 */
public interface HttpProvider {

    /**
     * GET请求，返回文本
     */
    Observable<String> getString(String url);
}
