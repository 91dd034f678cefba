/* Stand-in for the X5 browser engine: settings handed on to android.webkit.WebSettings. */
package com.tencent.smtt.sdk;

/**
 * WebView 设置
 */
public class WebSettings {
    /** 文字大小 */
    public enum TextSize {
        SMALLEST, SMALLER, NORMAL, LARGER, LARGEST
    }

    /** 排版方式 */
    public enum LayoutAlgorithm {
        NORMAL
    }

    /** 插件（系统 WebView 已不支持，设置无效） */
    public enum PluginState {
        ON_DEMAND
    }

    /** 渲染优先级（系统 WebView 已不支持，设置无效） */
    public enum RenderPriority {
        HIGH
    }

    private final android.webkit.WebSettings mSettings;

    WebSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    public void setSupportZoom(boolean support) {
        mSettings.setSupportZoom(support);
    }

    public boolean supportZoom() {
        return mSettings.supportZoom();
    }

    public void setJavaScriptEnabled(boolean enabled) {
        mSettings.setJavaScriptEnabled(enabled);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean enabled) {
        mSettings.setJavaScriptCanOpenWindowsAutomatically(enabled);
    }

    public void setAllowFileAccess(boolean allow) {
        mSettings.setAllowFileAccess(allow);
    }

    /**
     * Goes to the system enum of the same name; NORMAL is the only value here, while X5 also has
     * NARROW_COLUMNS and SINGLE_COLUMN.
     */
    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        mSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    public void setUseWideViewPort(boolean use) {
        mSettings.setUseWideViewPort(use);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        mSettings.setLoadWithOverviewMode(overview);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        mSettings.setBuiltInZoomControls(enabled);
    }

    public void setSupportMultipleWindows(boolean support) {
        mSettings.setSupportMultipleWindows(support);
    }

    /** 应用缓存：系统 WebView 已不支持，设置无效 */
    public void setAppCacheEnabled(boolean enabled) {
    }

    /** 应用缓存：系统 WebView 已不支持，设置无效 */
    public void setAppCacheMaxSize(long size) {
    }

    public void setPluginState(PluginState state) {
    }

    public void setRenderPriority(RenderPriority priority) {
    }

    public void setDomStorageEnabled(boolean enabled) {
        mSettings.setDomStorageEnabled(enabled);
    }

    public void setGeolocationEnabled(boolean enabled) {
        mSettings.setGeolocationEnabled(enabled);
    }

    public void setMixedContentMode(int mode) {
        mSettings.setMixedContentMode(mode);
    }

    public void setCacheMode(int mode) {
        mSettings.setCacheMode(mode);
    }

    public void setTextSize(TextSize size) {
        mSettings.setTextSize(android.webkit.WebSettings.TextSize.valueOf(size.name()));
    }
}
