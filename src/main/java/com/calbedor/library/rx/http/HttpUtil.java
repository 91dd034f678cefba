/*
 * Request helper held in a static instance, which stays null until initialize is called, after
 * which getInstance returns it. The GET and POST methods fetch a raw body string through
 * RemoteApi. getData and postData parse that string with Gson, and getCacheData reads through a
 * client with a cache-forcing interceptor. Every client here shares HttpService's cache. The
 * general client also attaches the cookie manager, and getCookie reads the cookies stored there.
 * Uploads build a multipart body and go through UploadApi on HttpService's own client.
 */
package com.calbedor.library.rx.http;

import android.content.Context;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calbedor.library.application.TRSApplication;
import com.calbedor.library.rx.RxTransformUtil;
import com.calbedor.library.rx.http.api.RemoteApi;
import com.calbedor.library.rx.http.cookie.CookiesManager;
import com.calbedor.library.rx.http.interceptor.CacheControlInterceptor;
import com.calbedor.library.rx.http.interceptor.CacheForceInterceptor;
import com.calbedor.library.rx.http.interceptor.MockInterceptor;
import com.calbedor.library.util.FileTypeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

/**
 * 用来处理HTTP请求的工具类。
 *
 *  可以根据请求的值的类型不同而定义不同的方法。
 */

public class HttpUtil {


    private static final String TAG = "HttpUtil";
    public static final int DEFAULT_TIMEOUT = 30;


    private static HttpUtil mInstance;
    /**
     * Static but rebuilt by each constructor call, so the last initialize decides the Gson setup
     * for all instances.
     */
    private static Gson gson;
    private CookiesManager mCookiesManager;
    private Context mContext;

    public static HttpUtil getInstance() {
        return mInstance;
    }

    public static void initialize(Context context) {
        mInstance = new HttpUtil(context);
    }

    private HttpUtil(Context context) {
        mContext = context;
        mCookiesManager = new CookiesManager();
        gson = new GsonBuilder()
            //配置你的Gson
                .create();
    }

    /***
     * 返回域名与url的host相同的第一个cookie，形如 name=value
     */
    public String getCookie(String url) {
        // Returns "" when there is no matching cookie or the url cannot be parsed.
        String cookie = "";
        if (mCookiesManager != null) {
            try {
                // The URL is parsed inside the loop, so a malformed url with an empty store
                // returns "" with no exception logged.
                List<Cookie> cookieStore = mCookiesManager.getCookieStore().getCookies();
                for (Cookie cookies : cookieStore) {
                    URL url_comp = new URL(url);
                    if (cookies.domain().equals(url_comp.getHost())) {
                        cookie = cookies.name() + "=" + cookies.value();
                        break;
                    }
                }
            } catch (MalformedURLException e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
        return cookie;
    }

    /***
     * 使用默认地址获取cookie
     */
    public String getCookie() {
        return getCookie("http://127.0.0.1/");
    }

    /**
     *
     * @param url 不存在动态配置url host列表,必须指定全路径
     */
    public Observable<String> getString(String url){
        // getGeneralClient builds a new client on every call. HttpService returns the RemoteApi
        // cached on first use, though, so only the first client built ever carries requests.
        RemoteApi remoteApi = HttpService.getInstance().getService(RemoteApi.class, getGeneralClient());
        return remoteApi.loadString(url)
                .flatMap(new Func1<ResponseBody, Observable<String>>() {
                    @Override
                    public Observable<String> call(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body into memory. An IOException is
                            // rethrown unchecked so it reaches onError instead of emitting.
                            String result = responseBody.string();
                            return Observable.just(result);
                        } catch (IOException e) {
                            ThrowableExtension.printStackTrace(e);
                            throw new RuntimeException("IOException when convert Response Body to String");
                        }
                    }
                });

    }

    /**
     * 下载文件。使用缓存策略
     * @return 下载到本地的文件，如果失败返回null
     */
    public File downLoadFile(String fileUrl, String savePath) {
        RemoteApi remoteApi = HttpService.getInstance().getService(RemoteApi.class, getGeneralClient());
        Call<ResponseBody> call = remoteApi.downLoadFile(fileUrl);
        File file = null;
        try {
            // execute is synchronous, so this blocks the calling thread until the body arrives.
            Response<ResponseBody> response = call.execute();
            ResponseBody body = response.body();
            // For a non-2xx status Retrofit leaves body null, so no file is written and null is
            // returned.
            if (body != null) {
                file = writeResponseBodyToDisk(body, savePath);
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return file;
    }

    private File writeResponseBodyToDisk(ResponseBody body, String savePath) {
        File file;
        try {
            file = new File(savePath);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];

                // contentLength is -1 when the server sends no length, which the progress log then
                // shows as the total.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    // Copies in 4096-byte chunks until read returns -1 at end of stream, adding
                    // each chunk's count to the running total.
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);

                    fileSizeDownloaded += read;

                    Log.d(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return file;
            } catch (IOException e) {
                return null;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // Reached when closing either stream throws; the method then reports failure with null
            // as well.
            return null;
        }
    }

    /**
     *
     * @param url 不存在动态配置url host 列表,必须指定全路径
     */
    public <T> Observable<T> getData(String url, final Class<T> clazz){
        return getString(url)
                .flatMap(new Func1<String, Observable<T>>() {
                    @Override
                    public Observable<T> call(String s) {
                        // A JSON mismatch throws inside flatMap, so subscribers get it as an error
                        // rather than a crash.
                        T t = gson.fromJson(s, clazz);
                        return Observable.just(t);
                    }
                });
    }


    public <T> Observable<T> getData(String url, final Type type){
        return getString(url)
                .flatMap(new Func1<String, Observable<T>>() {
                    @Override
                    public Observable<T> call(String s) {
                        T t = gson.fromJson(s, type);
                        return Observable.just(t);
                    }
                });
    }


    public Observable<String> postString(String url, Map<String,String> queryMap){
        RemoteApi remoteApi = HttpService.getInstance().getService(RemoteApi.class, getGeneralClient());
        // Returns the raw body as one string, with the same body-reading rule as getString; the
        // map is passed to RemoteApi.postString.
        return remoteApi.postString(url, queryMap)
                .flatMap(new Func1<ResponseBody, Observable<String>>() {
                    @Override
                    public Observable<String> call(ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();
                            return Observable.just(result);
                        } catch (IOException e) {
                            ThrowableExtension.printStackTrace(e);
                            throw new RuntimeException("IOException when convert Response Body to String");
                        }
                    }
                });
    }


    public <T> Observable<T> postData(String url, Map<String,String> queryMap, final Class<T> clazz){
        return postString(url, queryMap)
                .flatMap(new Func1<String, Observable<T>>() {
                    @Override
                    public Observable<T> call(String s) {
                        T t = gson.fromJson(s, clazz);
                        return Observable.just(t);
                    }
                });

    }

    public <T> Observable<T> postData(String url, Map<String,String> queryMap, final Type type){

        return postString(url, queryMap)
                .flatMap(new Func1<String, Observable<T>>() {
                    @Override
                    public Observable<T> call(String s) {
                        T t = gson.fromJson(s, type);
                        return Observable.just(t);
                    }
                });

    }
    /**
     * 只会在调用这个方法前 经过网络获取数据会获取当前数据,
     *
     * @param url 不存在动态配置url host列表
     */
    public <T> T getCacheData(String url, Class<T> clazz) {
        String fullUrl = "http://127.0.0.1/" + url;
        Request request = new Request.Builder()
                            .url(fullUrl).build();
        try {
            okhttp3.Response response = getCacheClient().newCall(request).execute();
            // An IOException gives null, and any Gson failure propagates to the caller.
            return gson.fromJson(response.body().string(), clazz);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    public <T> T getCacheData(String url, Type type) {
        // Unlike the Class overload, the url is used as given, so it must be absolute.
        Request request = new Request.Builder()
                .url(url).build();
        try {
            okhttp3.Response response = getCacheClient().newCall(request).execute();
            return gson.fromJson(response.body().string(), type);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * 获取OkHttp ,注意，url都加上缓存。
     */
    private OkHttpClient getGeneralClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);//设置超时时间
        httpClient.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);//设置写入超时时间
        httpClient.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);//设置读取数据超时时间

        //okhttp 存在磁盘缓存，但是不具备web那种缓存策略，不区分动态静态页面，为了能被缓存必须手动设置过期时间
        //通过response的头发送缓存信息，http默认0是不缓存的
        //而后台服务器必须是在header上放置的cache-control。
        //如果要使用缓存，必须有网络拦截器，如果去掉，不管你的缓存信息是什么都能缓存下来，如果配了，就只能缓存cache-control 的过期时间信息
        File httpCacheDirectory = new File(TRSApplication.app().getCacheDir(), "OkHttpCache");
        //设置缓存 10M
        Cache cache = HttpService.getInstance().getCache(httpCacheDirectory);
        httpClient.cache(cache);

        //拦截器
        httpClient.addInterceptor(new MockInterceptor());//用来拦截Mock接口，实现Mock测试

        //缓存：拦截器需要注意2点：addNetworkInterceptor与addInterceptor(指加入默认interceptor，没有网络)区别与使用
        httpClient.addNetworkInterceptor(new CacheControlInterceptor());

        // The constructor made the cookie manager: cookies of earlier responses go out again.
        if (mCookiesManager != null) {
            httpClient.cookieJar(mCookiesManager);
        }
        return httpClient.build();
    }

    /**
     * 获取只读取无网时的缓存
     */
    private OkHttpClient getCacheClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);//设置超时时间
        httpClient.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);//设置写入超时时间
        httpClient.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);//设置读取数据超时时间

        //okhttp 存在磁盘缓存，但是不具备web那种缓存策略，不区分动态静态页面，为了能被缓存必须手动设置过期时间
        //通过response的头发送缓存信息，http默认0是不缓存的
        //而后台服务器必须是在header上放置的cache-control。
        //如果要使用缓存，必须有网络拦截器，如果去掉，不管你的缓存信息是什么都能缓存下来，如果配了，就只能缓存cache-control 的过期时间信息
        File httpCacheDirectory = new File(TRSApplication.app().getCacheDir(), "OkHttpCache");
        //设置缓存 10M
        Cache cache = HttpService.getInstance().getCache(httpCacheDirectory);
        // Application interceptors run in the order added, so MockInterceptor sees the request
        // before CacheForceInterceptor. No network interceptor or cookie jar is set on this
        // client.
        httpClient.cache(cache);
        //拦截器
        httpClient.addInterceptor(new MockInterceptor());//用来拦截Mock接口，实现Mock测试
        //缓存：拦截器需要注意2点：addNetworkInterceptor与addInterceptor(指加入默认interceptor，没有网络)区别与使用
        httpClient.addInterceptor(new CacheForceInterceptor());
        return httpClient.build();
    }


    /**
     *@param url 上传地址
     *@param fileList 上传文件集合
     * @param uploadParams 上传参数集合
     */
    public static Observable<String> uploadFileAndPrams(String url, List<UploadParam> fileList, List<UploadParam> uploadParams) {
        //创建请求体构建类
        RequestBody requestbody;
        MultipartBody.Builder uploadBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // uploadParams must be non-null because isEmpty is called on it directly, whereas fileList
        // may be null and is then skipped.
        if (!uploadParams.isEmpty()) {
            for (UploadParam param : uploadParams) {
                String key = param.key;
                String val = param.value;
                uploadBuilder.addFormDataPart(key, val);
            }
        }
        if(fileList != null)
        for (UploadParam fileParam:fileList) {
            String value = fileParam.value;
            File file = new File(value);
            // Each file becomes a form part named by its key, with the file's own name and a MIME
            // type from getContentType.
            uploadBuilder.addFormDataPart(
                    fileParam.key, file.getName(), RequestBody.create(MediaType.parse(getContentType(file)), file));
        }
        requestbody = uploadBuilder.build();
        // Uses the one-argument getService, so the upload client has no cookie jar. The absolute
        // url given to @Url replaces UploadApi's end_point.
        return HttpService.getInstance().getService(UploadApi.class).upLoad(url, requestbody)
                .compose(RxTransformUtil.defaultSchedulers())
            .map(responseBody -> {
                String s;
                try {
                    s = responseBody.string();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                    // A read failure is rethrown unchecked, so subscribers see it through onError.
                    throw new RuntimeException(e);
                }
                return s;
            });
    }

/**
     * 获得文件对应的MIME类型
     */
    public static String  getContentType(File file) {
        String fileType = FileTypeUtil.getFileType(file.getAbsolutePath());
        // Any non-empty type gets an image/ prefix, so png gives image/png, while null or "" falls
        // back to generic binary.
        if(fileType == null || fileType.equals("")){
            return "application/octet-stream";// octet-stream字 面意思是八位字组 这里是表示二进制数据
        }else{
            return "image/"+fileType;
        }
    }
}
