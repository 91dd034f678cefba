/*
 * Pass-through interceptor that proceeds with the unchanged request and returns the response as
 * received.
 */
package com.calbedor.library.rx.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 用来拦截Mock接口的位置；当前没有Mock接口，请求原样放行
 */
public class MockInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
