/*
 * A screen that shows web content hands its layout, bottom view, top fragment, top bar and WebView
 * setup to this interface. It also delegates the JavaScript bridge object and its page-finished,
 * title and destroy callbacks.
 */
package com.calbedor.myrb.util.web.show;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.calbedor.myrb.util.WebJSObject;
import com.calbedor.myrb.view.font.FontSizePopupWindow;
import com.calbedor.myrb.view.webcontent.WebTopBar;

/**
 * 展示策略
 */
public interface ShowStrategy {
    /**
     * 初始化一些操作
     */
    void init(Context context, Bundle bundle, FontSizePopupWindow.OnFontSizeChangeListener onFontSizeChangeListener);

    /**
     * 获取底部显示视图
     */
    View getBottomView(Context context);

    /**
     * 返回顶部布局的Fragment，可以为null
     */
    Fragment getTopCommentFragment(int topSize);

    /**
     * 返回显示的布局ID
     */
    int getLayoutID();

    /**
     * 设置顶部的一些操作
     */
    void setUpTopBar(WebTopBar webTopBar);

    /**
     * 做一些WebView的设置
     */
    void setUpWebView(WebView webView);

    /**
     * 销毁时调用
     */
    void onDestroy();

    /**
     * WEbView加载完成
     */
    void onPageFinished(WebView webView, WebJSObject webJSObject);

    /**
     * 获取Mobile对象
     */
    Object getMobileObject();

    /**
     * Passes a page title to the strategy; NewsShowStrategy ignores it, while ThirdWebShowStrategy
     * stores it and sets it as the comment data provider's document title.
     */
    void onReceivedTitle(String title);
}
