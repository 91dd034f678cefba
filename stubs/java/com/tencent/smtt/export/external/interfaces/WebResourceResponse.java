/* Stand-in for the X5 browser engine: a response handed to or from the system WebView. */
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

/**
 * 网页资源响应
 */
public class WebResourceResponse {
    private final String mMimeType;
    private final String mEncoding;
    private final int mStatusCode;
    private final InputStream mData;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this(mimeType, encoding, 200, data);
    }

    public WebResourceResponse(String mimeType, String encoding, int statusCode, InputStream data) {
        mMimeType = mimeType;
        mEncoding = encoding;
        mStatusCode = statusCode;
        mData = data;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getEncoding() {
        return mEncoding;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public InputStream getData() {
        return mData;
    }
}
