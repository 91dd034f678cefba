/*
 * Retrofit interface for multipart uploads; end_point gives HttpService the base URL, and each
 * call's @Url sets the real address.
 */
package com.calbedor.library.rx.http;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface UploadApi {
    public final static String end_point = "http://www.baidu.com";

    @POST
    Observable<ResponseBody> upLoad(@Url String url, @Body RequestBody body);
}
