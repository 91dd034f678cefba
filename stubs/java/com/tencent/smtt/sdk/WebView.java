/*
 * Stand-in for the X5 browser engine: a FrameLayout holding an android.webkit.WebView, to which
 * loading, scripts, settings and JS objects are handed on (a "javascript:" URL is run as a script).
 * The page is also fetched here once, so that the X5-style clients hear what the server answered:
 * an HTTP error (onReceivedHttpError), or the page's title and its end (onReceivedTitle,
 * onPageFinished). Requests, SSL and link callbacks come from the system WebView.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网页视图
 */
public class WebView extends FrameLayout {
    private final android.webkit.WebView mWebView;
    private final WebSettings mSettings;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WebViewClient mClient = new WebViewClient();
    private WebChromeClient mChromeClient = new WebChromeClient();

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, null, false);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        this(context, attrs, defStyleAttr, null, privateBrowsing);
    }

    /**
     * map 与 privateBrowsing 是内核参数，系统 WebView 不用
     */
    public WebView(Context context, AttributeSet attrs, int defStyleAttr, Map<String, Object> map,
                   boolean privateBrowsing) {
        super(context, attrs, defStyleAttr);
        mWebView = new android.webkit.WebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSettings = new WebSettings(mWebView.getSettings());
    }

    public WebSettings getSettings() {
        return mSettings;
    }

    public void loadUrl(String url) {
        if (url != null && url.startsWith("javascript:")) {
            mWebView.evaluateJavascript(url.substring("javascript:".length()), null);
            return;
        }
        mWebView.loadUrl(url);
        fetch(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mWebView.loadUrl(url, additionalHttpHeaders);
        fetch(url);
    }

    /** 取一次页面：HTTP 错误交给 onReceivedHttpError，否则报告标题与加载完成 */
    private void fetch(String url) {
        // Only http and https URLs are fetched, so other schemes bring no onReceivedTitle or
        // onPageFinished, unlike the library.
        if (url == null || !url.startsWith("http")) {
            return;
        }
        new Thread(() -> {
            int status;
            String html;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                status = conn.getResponseCode();
                InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                }
                html = new String(out.toByteArray(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                // A failed connection reports nothing at all.
                return;
            }
            mHandler.post(() -> {
                if (status >= 400) {
                    // The response always has text/html and utf-8 types and no data, whatever the
                    // server sent.
                    mClient.onReceivedHttpError(this, () -> Uri.parse(url),
                            new WebResourceResponse("text/html", "utf-8", status, null));
                    return;
                }
                Matcher m = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL).matcher(html);
                mChromeClient.onReceivedTitle(this, m.find() ? m.group(1).trim() : url);
                mClient.onPageFinished(this, url);
            });
        }, "x5-page").start();
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        mWebView.evaluateJavascript(script, resultCallback);
    }

    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    public void clearCache(boolean includeDiskFiles) {
        mWebView.clearCache(includeDiskFiles);
    }

    public void clearHistory() {
        mWebView.clearHistory();
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void setWebViewClient(WebViewClient client) {
        mClient = client;
        mWebView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(WebView.this, request.getUrl().toString());
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler,
                                           android.net.http.SslError error) {
                // The handler passed on can only cancel; X5's handler can also proceed.
                client.onReceivedSslError(WebView.this, handler::cancel, new SslError(error));
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                                                                              android.webkit.WebResourceRequest request) {
                WebResourceResponse response = client.shouldInterceptRequest(WebView.this, request::getUrl);
                // The three-argument system constructor drops any status code set on the X5
                // response.
                return response == null ? null : new android.webkit.WebResourceResponse(
                        response.getMimeType(), response.getEncoding(), response.getData());
            }
        });
    }

    /**
     * Only stored for the fetch's title report; the system WebView gets no chrome client.
     */
    public void setWebChromeClient(WebChromeClient client) {
        mChromeClient = client;
    }
}
