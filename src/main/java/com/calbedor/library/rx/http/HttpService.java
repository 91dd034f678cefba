/*
 * Builds Retrofit services and keeps one per interface, on a lazily created singleton. getService
 * looks the class name up in mServiceMap and only calls createService on a miss. The base URL
 * comes from the interface's public end_point field. The one-argument overload first builds an
 * OkHttp client with 30-second timeouts, the shared disk cache and two interceptors. getCache
 * hands the same Cache to these clients and to HttpUtil's, so every client reads and writes one
 * cache directory.
 */
package com.calbedor.library.rx.http;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbedor.library.application.TRSApplication;
import com.calbedor.library.rx.http.interceptor.CacheControlInterceptor;
import com.calbedor.library.rx.http.interceptor.MockInterceptor;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 根据接口类创建并缓存服务实例
 *
 *     retrofit + rxjava
 */

@SuppressWarnings("unchecked")
public class HttpService {

    /**
     * Keyed by the interface's fully qualified name, with one service per interface for the
     * singleton's lifetime.
     */
    private HashMap<String, Object> mServiceMap = new HashMap<>();

    private Cache mCache;

    private HttpService() {
    }

    public static HttpService getInstance() {
        return HttpService.SingletonHolder.INSTANCE;
    }

    /**
     * The client is used only the first time a class is requested. Later calls return the cached
     * service whatever client they pass, so the first caller's client decides timeouts, cache and
     * cookies.
     */
    public <S> S getService(Class<S> serviceClass, OkHttpClient okHttpClient) {
        Object service;
        if (mServiceMap.containsKey(serviceClass.getName())) {
            service = mServiceMap.get(serviceClass.getName());
        } else {
            service = createService(serviceClass, okHttpClient);
            mServiceMap.put(serviceClass.getName(), service);
        }
        return (S) service;
    }

    private <S> S createService(Class<S> serviceClass, OkHttpClient okHttpClient) {

        String end_point = "";

        // 接口中声明的 end_point 字段作为 baseUrl
        try {
            // getField finds only public fields, which every interface field is. For a static
            // field, the object passed to get is ignored.
            Field target = serviceClass.getField("end_point");
            end_point = (String) target.get(serviceClass);
        } catch (NoSuchFieldException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            e.getMessage();
            ThrowableExtension.printStackTrace(e);
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(end_point)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        return retrofit.create(serviceClass);
    }

    /**
     * Shares mServiceMap with the other overload, so whichever overload first asks for a class
     * fixes that class's client.
     */
    public <S> S getService(Class<S> serviceClass) {
        Object service;
        if (mServiceMap.containsKey(serviceClass.getName())) {
            service = mServiceMap.get(serviceClass.getName());
        } else {
            service = createService(serviceClass);
            mServiceMap.put(serviceClass.getName(), service);
        }
        return (S) service;
    }

    /**
     * The client built here has no cookie jar, unlike HttpUtil's general client.
     */
    private <S> S createService(Class<S> serviceClass) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(30, TimeUnit.SECONDS);//设置超时时间
        httpClient.writeTimeout(30, TimeUnit.SECONDS);//设置写入超时时间
        httpClient.readTimeout(30, TimeUnit.SECONDS);//设置读取数据超时时间

        //okhttp 存在磁盘缓存，但是不具备web那种缓存策略，不区分动态静态页面，为了能被缓存必须手动设置过期时间
        //通过response的头发送缓存信息，http默认0是不缓存的
        //而后台服务器必须是在header上放置的cache-control。
        //如果要使用缓存，必须有网络拦截器，如果去掉，不管你的缓存信息是什么都能缓存下来，如果配了，就只能缓存cache-control 的过期时间信息
        File httpCacheDirectory = new File(TRSApplication.app().getCacheDir(), "OkHttpCache");
        //设置缓存 10M
        Cache cache = getCache(httpCacheDirectory);
        httpClient.cache(cache);

        //拦截器
        httpClient.addInterceptor(new MockInterceptor());//用来拦截Mock接口，实现Mock测试

        //缓存：拦截器需要注意2点：addNetworkInterceptor与addInterceptor(指加入默认interceptor，没有网络)区别与使用
        httpClient.addNetworkInterceptor(new CacheControlInterceptor());

        return createService(serviceClass, httpClient.build());
    }

    /**
     * One cache per directory for the whole app: HttpUtil's clients use this one too.
     */
    synchronized Cache getCache(File directory) {
        // The first directory passed wins and later arguments are ignored; the limit is 10 * 1024
        // * 1024 = 10485760 bytes.
        if (mCache == null) {
            mCache = new Cache(directory, 10 * 1024 * 1024);
        }
        return mCache;
    }


    private static class SingletonHolder {
        private static final HttpService INSTANCE = new HttpService();
    }
}
