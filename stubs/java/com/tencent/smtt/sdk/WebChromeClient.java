/* Stand-in for the X5 browser engine: browser UI callbacks, handed on from android.webkit.WebChromeClient. */
package com.tencent.smtt.sdk;

/**
 * 浏览器界面回调
 */
public class WebChromeClient {
    public void onReceivedTitle(WebView view, String title) {
    }
}
