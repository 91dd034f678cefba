/*
 * Rewrites the caching headers of every response after the network call returns.
 */
package com.calbedor.library.rx.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 网络拦截器：把响应改写为可缓存(public, max-age=0)，
 * 使其存入磁盘缓存供无网时读取，而在线请求仍每次取最新数据。
 */
public class CacheControlInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=0")
                .build();
    }
}
