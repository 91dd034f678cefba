/*
 * Runtime exception carrying a numeric code for errors reported by the server, with a message
 * meant for display.
 */
package com.calbedor.library.rx.http.exception;

/**
 * 服务器返回错误：带错误码的运行时异常，getMessage() 为提示信息
 */
public class ServerInternalLibException extends RuntimeException {

    private final int mCode;

    public ServerInternalLibException(int code, String msg) {
        super(msg);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
