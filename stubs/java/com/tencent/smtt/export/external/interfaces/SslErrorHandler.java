/* Stand-in for the X5 browser engine: answers an SSL error of the system WebView. */
package com.tencent.smtt.export.external.interfaces;

/**
 * SSL 错误的处理
 */
public interface SslErrorHandler {
    /** 不加载该页面 */
    void cancel();
}
