/*
 * Plain pair of public fields describing one form field of an upload.
 */
package com.calbedor.interact.bean;

/**
 * 上传参数：表单字段名与值(文件时为本地路径)
 */
public class UploadParam {
    public String key;
    public String value;
}
