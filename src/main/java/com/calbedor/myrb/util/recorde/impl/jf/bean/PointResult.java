/*
 * Generic wrapper for a points-service response. isSuccess compares statusCode with 200, and datas
 * holds the typed payload. message is the only field with a setter.
 */
package com.calbedor.myrb.util.recorde.impl.jf.bean;

/**
 * 积分接口的返回结果，statusCode 为 200 表示成功，datas 为数据
 */
public class PointResult<T> {
    private static final int CODE_SUCCESS = 200;

    private int statusCode;
    private String message;
    private T datas;

    public boolean isSuccess() {
        return statusCode == CODE_SUCCESS;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getDatas() {
        return datas;
    }
}
