/*
 * Adapts the news strategy for third-party pages. It keeps the inherited init, like, share and
 * JavaScript bridge, but supplies no bottom view, a share-only top bar, a zoomable WebView and its
 * own script from the raw other_init resource. The page title and share image found later are
 * handed to the shared comment data provider so that shares use them.
 */
package com.calbedor.myrb.util.web.show.impl;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.calbedor.library.util.FileUtil;
import com.calbedor.myrb.MYApp;
import com.calbedor.myrb.R;
import com.calbedor.myrb.util.WebJSObject;
import com.calbedor.myrb.view.webcontent.WebTopBar;

import java.io.IOException;

public class ThirdWebShowStrategy extends NewsShowStrategy {


    /**
     * Hides the parent's static JS; getJS is overridden below so that onPageFinished injects this
     * script rather than the news one.
     */
    private static String JS;
    private String mTitle;

    static {
        try {
            JS = FileUtil.readStreamString(FileUtil.getStream(MYApp.app(), "raw://other_init"), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public View getBottomView(Context context) {
        return null;
    }

    @Override
    public void setUpTopBar(WebTopBar webTopBar) {
        webTopBar.setSupportShare(v -> {
            commentDataProvider.doShare("");
        });
    }

    @Override
    public void updateShareImageUrl(WebJSObject webJSObject) {
        // Runs from the inherited onPageFinished about 1 s after load, so the share image comes
        // from the loaded page.
        commentDataProvider.setShareImageUrl(webJSObject.getShareImage());
    }

    @Override
    public void setUpWebView(WebView webView) {
        super.setUpWebView(webView);
        // The super call stores the WebView that the inherited like-state and script injection use
        // later.
        webView.getSettings().setSupportZoom(true);



    }

    @Override
    public String getJS() {
        return JS;
    }

    @Override
    public Fragment getTopCommentFragment(int topSize) {
        return null;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_third_web_content;
    }

    @Override
    public void onReceivedTitle(String title) {
        mTitle = title;
        commentDataProvider.setDocTitle(title);
    }

}
