/*
 * Rewrites each request so that it demands an answer from the cache.
 */
package com.calbedor.library.rx.http.interceptor;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * 应用拦截器：所有请求只读缓存，不访问网络(未命中时OkHttp返回504)
 */
public class CacheForceInterceptor implements Interceptor {

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        // FORCE_CACHE sets only-if-cached with an unlimited max-stale, so even stale entries are
        // returned.
        Request request = chain.request().newBuilder()
                .cacheControl(CacheControl.FORCE_CACHE)
                .build();
        return chain.proceed(request);
    }
}
