/*
 * Forwards a click to onNoDoubleClick only when more than MIN_CLICK_DELAY_TIME milliseconds have
 * passed since the last click it forwarded.
 */
package com.calbedor.trsreadpaper.util;

import android.view.View;

/**
 * 防止双击监听
 */

public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The check is strictly greater, so a click exactly 1000 ms later is dropped, and dropped
        // clicks do not move lastClickTime.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
