/*
 * Base subscriber that turns every Throwable from a request chain into a RuntimeException for
 * _onError. Network failures, such as an HTTP error status, a refused connection or a timeout,
 * become HttpLibException with code -1. Token time-outs and server code errors from HttpResultFunc
 * pass through unchanged, and anything else becomes OtherLibException with code -2.
 */
package com.calbedor.library.rx.http;

import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbedor.library.rx.http.exception.HttpLibException;
import com.calbedor.library.rx.http.exception.OtherLibException;
import com.calbedor.library.rx.http.exception.ServerInternalLibException;
import com.calbedor.library.rx.http.exception.UnknownLibException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * 统一处理请求中的异常。
 *
 *  使用者只需实现_onError，处理应用内部错误，onNext处理来自网络的返回数据即可。
 *
 */
public abstract class HttpSubscriber<T> extends Subscriber<T> {

    public abstract void _onError(RuntimeException e);

    @Override
    public void onCompleted() {
        Log.v("HttpService", "Request Completed");
    }

    @Override
    public void onError(Throwable e) {
        if (e == null) {
            _onError(new UnknownLibException());
        } else {
            ThrowableExtension.printStackTrace(e);
            if (e instanceof HttpException
                    || e instanceof ConnectException
                    || e instanceof SocketTimeoutException
                    || e instanceof TimeoutException) {
                Log.e("HttpService","Request Error --- " + e.toString() );
                // The message is 网络故障 alone when e has none, otherwise 网络故障 plus a space and e's
                // message; a SocketTimeoutException saying timeout gives 网络故障 timeout.
                _onError(new HttpLibException(-1, TextUtils.isEmpty(e.getMessage())?"网络故障":"网络故障" + " " + e.getMessage()));
            } else if (e instanceof HttpResultFunc.TokenTimeOutException) {
                _onError((HttpResultFunc.TokenTimeOutException)e);
            } else if (e instanceof ServerInternalLibException) {
                _onError((ServerInternalLibException)e);
            } else {
                // This branch also catches Gson parse failures and body-read failures thrown from
                // earlier operators in the chain.
                _onError(new OtherLibException(-2,TextUtils.isEmpty(e.getMessage())?"其他错误":"其他错误" + " " + e.getMessage()));
            }

        }
    }
}
