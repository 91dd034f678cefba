/*
 * Gson fills this wrapper from a server reply. HttpResultFunc tests isSuccess before
 * isTokenTimeOut, so code 0 is checked first.
 */
package com.calbedor.library.rx.http;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器返回数据的统一包装：code为状态标识，message为提示信息，response(或data)为真正的数据体。
 *  code=SUCCESS_CODE 表示请求成功，此时可以使用response。
 *
 *  HttpResultFunc、HttpSubscriber负责处理code
 */

public class HttpResult<T> {

    // 这里的success_code 应与后台的协商变更
    private static final int SUCCESS_CODE = 0;

    /**
     * This compares the JSON code field, not the HTTP status of the response.
     */
    private static final int TOKEN_TIME_OUT_CODE = 404;

    //用来统一处理Code,即副状态码数据
    public int code;

    public String message;

    //返回的数据体，兼容 response 与 data
    @SerializedName(value = "response", alternate = {"data"})
    public T response;

    public boolean isSuccess() {
        return code == SUCCESS_CODE;
    }

    public boolean isTokenTimeOut() {
        return code == TOKEN_TIME_OUT_CODE;
    }
}
