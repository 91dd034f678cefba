// Working replacement for ThinDownloadManager 1.x (com.thin.downloadmanager; no registry serves
// it): one download, with the members that the code calls.
package com.thin.downloadmanager;

import android.net.Uri;

/**
 * 一个下载任务：源地址、保存位置、重试策略与状态回调
 */
public class DownloadRequest {

    /**
     * 优先级(所有任务同时开始，仅作记录)
     */
    public enum Priority {
        LOW, NORMAL, HIGH
    }

    private final Uri mUri;
    private Uri mDestinationURI;
    private Priority mPriority = Priority.NORMAL;
    private DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy();
    private boolean mDeleteDestinationFileOnFailure = true;
    private DownloadStatusListenerV1 mStatusListener;

    volatile int mStatus = ThinDownloadManager.STATUS_PENDING;
    volatile boolean mCancelled;

    public DownloadRequest(Uri uri) {
        mUri = uri;
    }

    public DownloadRequest setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setDestinationURI(Uri destinationURI) {
        mDestinationURI = destinationURI;
        return this;
    }

    /**
     * Only stores the priority, which nothing in this stub reads; ThinDownloadManager itself
     * compares requests by priority to order its download queue.
     */
    public DownloadRequest setPriority(Priority priority) {
        mPriority = priority;
        return this;
    }

    public DownloadRequest setDeleteDestinationFileOnFailure(boolean delete) {
        mDeleteDestinationFileOnFailure = delete;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 listener) {
        mStatusListener = listener;
        return this;
    }

    public Uri getDestinationURI() {
        return mDestinationURI;
    }

    Uri getUri() {
        return mUri;
    }

    DefaultRetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    boolean isDeleteDestinationFileOnFailure() {
        return mDeleteDestinationFileOnFailure;
    }

    DownloadStatusListenerV1 getStatusListener() {
        return mStatusListener;
    }
}
