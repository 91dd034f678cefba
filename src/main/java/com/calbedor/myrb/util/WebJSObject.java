/*
 * Bridges a WebView page to native image browsing: page script reports the title and each image
 * URL, and a request to open one launches TRSImageBrowserActivity with every collected image. URLs
 * found in a fixed set are kept out of the list and never open the browser. Bridge calls arrive
 * off the main thread, so the list is guarded by the object's lock and the activity launch is
 * posted to a Handler.
 */
package com.calbedor.myrb.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.calbedor.myrb.activity.TRSImageBrowserActivity;
import com.calbedor.myrb.bean.TRSImage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * JS注入的工具类
 */

public class WebJSObject {
    private Context mContext;
    private Handler mHandler;
    private List<String> mImgList = new ArrayList<>();
    private String mTitle = "";

    /**
     * Fixed image URLs, each listed in two host forms, that addImage drops and openImageInWeb
     * ignores.
     */
    private static final Set<String> systemImgSet = new HashSet<>();

    static {
        systemImgSet.add("http://gallery.example:81/portal/sy/tj/201908/W020190805497169407888.png");
        systemImgSet.add("http://gallery.example/portal/sy/tj/201908/W020190805497169407888.png");

        systemImgSet.add("http://gallery.example/portal/images/download-bg.jpg");
        systemImgSet.add("http://gallery.example:81/portal/images/download-bg.jpg");

        systemImgSet.add("http://gallery.example:81/portal/sy/tj/201908/W020190805499589917122.jpg");
        systemImgSet.add("http://gallery.example/portal/sy/tj/201908/W020190805499589917122.jpg");
    }

    public WebJSObject(Context context) {
        this.mContext = context;
        // Binds to the Looper of the thread that constructs this object, so openImageInWeb's
        // launch runs on that thread.
        this.mHandler = new Handler();
    }

    @JavascriptInterface
    public void addTitle(String title) {
        this.mTitle = title;
    }

    @JavascriptInterface
    public synchronized void addImage(String src) {
        // Skips exact duplicates, while the fixed-set check uses the trimmed URL.
        if (!this.mImgList.contains(src)) {
            if (!systemImgSet.contains(src.trim())) {
                this.mImgList.add(src);
            }
        }
    }

    @JavascriptInterface
    public void openImageInWeb(final String initSrc) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (systemImgSet.contains(initSrc)) return;
                Intent intent = new Intent(mContext, TRSImageBrowserActivity.class);
                intent.putExtra(TRSImageBrowserActivity.IMAGE_BROWSER_INIT_SRC, initSrc);
                intent.putExtra(TRSImageBrowserActivity.IMAGE_BROWSER_TITLE, mTitle);

                // Every image gets the current page title, so the browser shows one title for all
                // of them.
                ArrayList<TRSImage> list = new ArrayList<>();
                synchronized (WebJSObject.this) {
                    for (String url : mImgList) {
                        TRSImage img = new TRSImage();
                        img.title = mTitle;
                        img.url = url;

                        list.add(img);
                    }
                }
                intent.putParcelableArrayListExtra(TRSImageBrowserActivity.IMAGE_BROWSER_LIST, list);
                mContext.startActivity(intent);
            }
        });
    }

    public interface ShareImageGetter {
        void getShareImage(String imgUrl);
    }

    public String getShareImage() {
        if (mImgList.size() == 0) {
            return "";
        } else {
            // Picks the middle image: five images give index 2, and four images give index 2 as
            // well.
            int mid = this.mImgList.size() / 2;
            return this.mImgList.get(mid);
        }
    }
}
