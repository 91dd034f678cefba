/* Stand-in for the X5 browser engine: an SSL error of the system WebView. */
package com.tencent.smtt.export.external.interfaces;

/**
 * SSL 错误
 */
public class SslError {
    private final android.net.http.SslError mError;

    public SslError(android.net.http.SslError error) {
        mError = error;
    }

    @Override
    public String toString() {
        return String.valueOf(mError);
    }
}
