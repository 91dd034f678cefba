/*
 * Wraps a news lookup response with a status code, message and NewsBean payload; nothing here
 * checks the code before the payload is read.
 */
package com.calbedor.myrb.bean;

import com.calbedor.myrb.bean.news.NewsBean;

/**
 * 按 id 查找新闻的返回结果，code 为 0 表示成功
 */
public class FindResult {
    private int code;
    private String message;
    private NewsBean response;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public NewsBean getResponse() {
        return response;
    }
}
