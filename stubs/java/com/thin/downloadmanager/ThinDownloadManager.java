// Working replacement for ThinDownloadManager 1.x (com.thin.downloadmanager; no registry serves
// it): downloads over HttpURLConnection on background threads, with the members that the code
// calls; callbacks run on the main thread.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载管理：add 后立即在后台下载，query 查询状态，cancel 取消，release 取消全部并停止
 */
public class ThinDownloadManager {

    static final int STATUS_PENDING = 1;
    static final int STATUS_STARTED = 2;
    static final int STATUS_RUNNING = 8;
    static final int STATUS_SUCCESSFUL = 16;
    static final int STATUS_FAILED = 32;
    static final int STATUS_NOT_FOUND = 64;

    static final int ERROR_FILE_ERROR = 1001;
    static final int ERROR_UNHANDLED_HTTP_CODE = 1002;
    static final int ERROR_HTTP_DATA_ERROR = 1004;

    /**
     * Each request gets its own thread from a cached pool as soon as it is added, so priority and
     * thread count play no part. The ThinDownloadManager library instead takes requests from a
     * priority queue with a fixed set of dispatcher threads.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Map<Integer, DownloadRequest> mRequests = new ConcurrentHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger mNextId = new AtomicInteger(1);

    /**
     * 加入并开始下载
     *
     * @return 任务id
     */
    public int add(DownloadRequest request) {
        int id = mNextId.getAndIncrement();
        mRequests.put(id, request);
        mExecutor.execute(() -> download(request));
        return id;
    }

    /**
     * 任务状态：16 成功，32 失败，64 不存在，其他为进行中
     */
    public int query(int id) {
        DownloadRequest request = mRequests.get(id);
        return request == null ? STATUS_NOT_FOUND : request.mStatus;
    }

    /**
     * 取消任务(不再回调)
     *
     * @return 1 已取消，0 任务不存在
     */
    public int cancel(int id) {
        DownloadRequest request = mRequests.get(id);
        if (request == null) {
            return 0;
        }
        request.mCancelled = true;
        return 1;
    }

    /**
     * 取消全部任务并停止下载线程
     */
    public void release() {
        for (DownloadRequest request : mRequests.values()) {
            request.mCancelled = true;
        }
        mExecutor.shutdown();
    }

    private void download(DownloadRequest request) {
        request.mStatus = STATUS_STARTED;
        File file = new File(request.getDestinationURI().getPath());
        DefaultRetryPolicy policy = request.getRetryPolicy();
        while (true) {
            try {
                int code = transfer(request, file, policy.getCurrentTimeout());
                if (request.mCancelled) {
                    fail(request, file, 0, null);
                } else if (code == HttpURLConnection.HTTP_OK) {
                    request.mStatus = STATUS_SUCCESSFUL;
                    post(request, listener -> listener.onDownloadComplete(request));
                } else {
                    fail(request, file, ERROR_UNHANDLED_HTTP_CODE, "Unhandled HTTP response:" + code);
                }
                return;
            } catch (IOException e) {
                if (request.mCancelled || !policy.retry()) {
                    boolean fileError = file.getParentFile() != null && !file.getParentFile().isDirectory();
                    fail(request, file, fileError ? ERROR_FILE_ERROR : ERROR_HTTP_DATA_ERROR, e.getMessage());
                    return;
                }
            }
        }
    }

    /**
     * 请求并写入文件，取消时提前结束
     *
     * @return HTTP状态码
     */
    private int transfer(DownloadRequest request, File file, int timeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        try {
            int code = connection.getResponseCode();
            // Any status but 200 fails the download. HttpURLConnection follows redirects only
            // within one protocol, while the library follows redirect responses itself.
            if (code != HttpURLConnection.HTTP_OK) {
                return code;
            }
            request.mStatus = STATUS_RUNNING;
            long total = connection.getContentLengthLong();
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastProgress = -1;
                int read;
                while (!request.mCancelled && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        long downloaded = done;
                        post(request, listener -> listener.onProgress(request, total, downloaded, progress));
                    }
                }
            }
            return code;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * 标记失败；未取消时回调失败
     */
    private void fail(DownloadRequest request, File file, int errorCode, String message) {
        request.mStatus = STATUS_FAILED;
        if (request.isDeleteDestinationFileOnFailure()) {
            file.delete();
        }
        if (!request.mCancelled) {
            post(request, listener -> listener.onDownloadFailed(request, errorCode, message));
        }
    }

    private void post(DownloadRequest request, ListenerCall call) {
        mMainHandler.post(() -> {
            DownloadStatusListenerV1 listener = request.getStatusListener();
            if (listener != null && !request.mCancelled) {
                call.call(listener);
            }
        });
    }

    private interface ListenerCall {
        void call(DownloadStatusListenerV1 listener);
    }
}
