/*
 * Runtime exception with a fixed display message and no code, for failures outside the other
 * categories.
 */
package com.calbedor.library.rx.http.exception;

/**
 * 未知错误
 */
public class UnknownLibException extends RuntimeException {

    public UnknownLibException() {
        super("未知错误");
    }
}
