package com.calbedor.interact.util;

/**
 * 请求方式
 */

public enum RequestMethod {
    /**
     * post请求方式
     */
    PostMethod,
    /**
     * get请求方式
     */
    GetMethod

}
