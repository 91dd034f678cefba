package com.calbedor.trsreadpaper.base;

import android.view.View;

/**
 * LoadingAndRetryManager 的回调：重试视图创建后，由实现者为其设置点击事件。
 */
public abstract class OnLoadingAndRetryListener {

    /**
     * 重试视图已创建
     *
     * @param retryView 重试视图（包含 R.id.id_btn_retry）
     */
    public abstract void setRetryEvent(View retryView);
}
