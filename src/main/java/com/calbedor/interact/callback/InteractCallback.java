/*
 * Request callback whose start, success, error, login-required and end hooks are all empty, so
 * subclasses override only the ones they need. It also carries a cancel flag and names the RxJava
 * io scheduler for starting work and the Android main thread for results; subclasses may override
 * either.
 */
package com.calbedor.interact.callback;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 互动平台，请求结果回调
 */

public class InteractCallback<T> {

    /**
     * Only cancel and setCancel change it; setCancel(false) clears it again.
     */
    private boolean cancel = false;

    /**
     * 请求成功
     *
     * @param response
     */
    public void onSuccess(T response) {

    }

    /**
     * 请求开始
     */
    public void onStart() {

    }

    /**
     * 服务器内部错误
     */
    public void onInsideError(Throwable e) {

    }

    /**
     * 网络请求错误
     *
     * @param code
     * @param message
     */
    public void onRemoteError(int code, String message) {

    }

    /**
     * 需要登录
     */
    public void needLogin() {

    }


    /**
     * 请求结束
     */
    public void onEnd() {

    }

    public boolean isCanceled() {
        return cancel;
    }

    public boolean isNotCancel() {
        return !cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public void cancel() {
        this.cancel = true;
    }

    public Scheduler getStartScheduler() {
        return Schedulers.io();
    }

    public Scheduler getFinishScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
