/*
 * Generic envelope where the type parameter fixes what datas holds, such as a page of comments,
 * alongside the status code and message.
 */
package com.calbedor.interact.bean;

/**
 * 互动平台返回的统一包装：statusCode 200 成功，302 需要登录，其他为错误
 */
public class InteractResult<T> {

    private int statusCode;
    private String message;
    private T datas;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public T getDatas() {
        return datas;
    }
}
