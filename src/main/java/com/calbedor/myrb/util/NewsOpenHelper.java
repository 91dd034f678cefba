/*
 * Looks up one news item by its id and opens it through NewsClickHelper. While the request runs, a
 * spinner is centered over the activity's window, and it is removed on success, on an empty result
 * and on error. A spinner appears only when the context is an Activity whose decor view is a
 * FrameLayout. A null context or an id rejected by TextUtils.isEmpty does nothing. A failed lookup
 * shows a toast with the server message or the exception message.
 */
package com.calbedor.myrb.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calbedor.library.rx.http.HttpUtil;
import com.calbedor.library.util.AppUtil;
import com.calbedor.library.util.ToastUtil;
import com.calbedor.myrb.bean.FindResult;
import com.calbedor.myrb.bean.news.NewsBean;
import com.calbedor.myrb.util.news.NewsClickHelper;
import com.zgh.trsbadge.TextUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsOpenHelper {
    public static void openNews(Context context, String docId) {
        if (context != null && !TextUtils.isEmpty(docId)) {
            FrameLayout frameLayout = null;
            ProgressBar progressBar = null;
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                View decorView = activity.getWindow().getDecorView();
                if (decorView instanceof FrameLayout) {
                    frameLayout = (FrameLayout) decorView;
                    progressBar = new ProgressBar(context);
                    progressBar.setLayoutParams(new FrameLayout.LayoutParams(AppUtil.dip2px(context, 30),
                            AppUtil.dip2px(context, 30), Gravity.CENTER));
                    // The lambda needs effectively final locals, and frameLayout is reassigned
                    // above, so the values are copied first.
                    FrameLayout frameLayoutForPost = frameLayout;
                    ProgressBar progressBarForPost = progressBar;
                    // Posted to the view's queue, so the spinner is added on the UI thread even
                    // when openNews is called from another thread.
                    frameLayout.post(() -> frameLayoutForPost.addView(progressBarForPost));
                }
            }

            FrameLayout finalFrameLayout = frameLayout;
            ProgressBar finalProgressBar = progressBar;

            String url = "http://news.example:81/appSearch/servlet/nomalsearch/searchById?DocId=" + docId;
            // The request runs on an IO thread, and results are delivered on the main thread,
            // because the callbacks change views and show toasts.
            HttpUtil.getInstance()
                    .getData(url, FindResult.class)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(findResult -> {
                        NewsBean newsBean = null;
                        // Success needs code 0 and a non-null response. Anything else falls
                        // through to the failure toast.
                        if (findResult.getCode() == 0
                                && findResult.getResponse() != null) {
                            newsBean = findResult.getResponse();
                        }

                        if (newsBean != null) {
                            //打开新闻
                            if (finalProgressBar != null && finalFrameLayout != null) {
                                finalFrameLayout.removeView(finalProgressBar);
                            }
                            NewsClickHelper.onNewsClick(context, newsBean);
                        } else {
                            if (finalProgressBar != null && finalFrameLayout != null) {
                                finalFrameLayout.removeView(finalProgressBar);
                            }
                            ToastUtil.getInstance().showToast("打开新闻失败[" + findResult.getMessage() + "]");
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        if (finalProgressBar != null && finalFrameLayout != null) {
                            finalFrameLayout.removeView(finalProgressBar);
                        }
                        ToastUtil.getInstance().showToast("打开新闻失败[" + throwable.getMessage() + "]");
                    });
        }
    }
}
