/*
 * Runtime exception carrying a numeric code for other failures, with a message meant for display.
 */
package com.calbedor.library.rx.http.exception;

/**
 * 其他错误：带错误码的运行时异常，getMessage() 为提示信息
 */
public class OtherLibException extends RuntimeException {

    private final int mCode;

    public OtherLibException(int code, String msg) {
        super(msg);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
