/*
 * Declares a Retrofit service whose three calls each take the full request URL when called. A GET
 * and a form-encoded POST return the raw body as an RxJava Observable, and a streamed GET returns
 * a Call.
 */
package com.calbedor.library.rx.http.api;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface RemoteApi {

    String end_point = "http://127.0.0.1/";


    /**
     * Get方式获取JOSN串
     */
    @GET
    Observable<ResponseBody> loadString(@Url String url);

    /**
     * Post方式获取JSON串
     * @param url 请求地址
     * @param param 传至服务器的键值对
     * @return 返回ResponseBody数据
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postString(@Url String url, @FieldMap Map<String, String> param);


    /**
     * 下载文件
     * @param url 目标文件地址
     * @return 文件流
     */
    @Streaming
    @GET
    Call<ResponseBody> downLoadFile(@Url String url);
}
