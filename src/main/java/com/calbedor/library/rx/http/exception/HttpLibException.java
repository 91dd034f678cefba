/*
 * Runtime exception carrying a numeric code for network failures, with a message meant for
 * display.
 */
package com.calbedor.library.rx.http.exception;

/**
 * 网络故障：带错误码的运行时异常，getMessage() 为提示信息
 */
public class HttpLibException extends RuntimeException {

    private final int mCode;

    public HttpLibException(int code, String msg) {
        super(msg);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
