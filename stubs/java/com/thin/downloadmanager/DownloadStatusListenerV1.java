// Working replacement for ThinDownloadManager 1.x (com.thin.downloadmanager; no registry serves
// it): the status callbacks, delivered on the main thread.
package com.thin.downloadmanager;

/**
 * 下载状态回调(主线程)
 */
public interface DownloadStatusListenerV1 {

    void onDownloadComplete(DownloadRequest downloadRequest);

    void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage);

    /**
     * @param progress 百分比 0~100，总长度未知时为 0
     */
    void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress);
}
