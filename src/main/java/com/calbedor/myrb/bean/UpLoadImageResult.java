/*
 * Reports an upload outcome: code starts at -1, so a result whose code was never filled counts as
 * failure; only 0 counts as success.
 */
package com.calbedor.myrb.bean;

/**
 * 头像上传结果，code 为 0 表示成功，url 为图片地址
 */
public class UpLoadImageResult {
    private int code = -1;
    private String url;

    public boolean isSuccess() {
        return code == 0;
    }

    public String getUrl() {
        return url;
    }
}
