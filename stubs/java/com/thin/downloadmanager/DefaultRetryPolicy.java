// Working replacement for ThinDownloadManager 1.x (com.thin.downloadmanager; no registry serves
// it): the default retry policy (5 s timeout, one retry, timeout doubled on retry).
package com.thin.downloadmanager;

/**
 * 重试策略：首次超时5秒，失败后重试一次，超时时间加倍
 */
public class DefaultRetryPolicy {

    private static final int MAX_RETRIES = 1;

    private int mCurrentTimeout = 5000;
    private int mRetryCount;

    int getCurrentTimeout() {
        return mCurrentTimeout;
    }

    /**
     * 还能重试时计数并加长超时，返回true
     */
    boolean retry() {
        if (mRetryCount >= MAX_RETRIES) {
            return false;
        }
        mRetryCount++;
        mCurrentTimeout *= 2;
        return true;
    }
}
