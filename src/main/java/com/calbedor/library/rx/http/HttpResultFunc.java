/*
 * Turns a decoded HttpResult into an Observable of its response, or throws. Code 404 gives
 * TokenTimeOutException, and any other non-zero code gives ServerInternalLibException with the
 * server's code and message.
 */
package com.calbedor.library.rx.http;

import com.calbedor.library.rx.http.exception.ServerInternalLibException;

import rx.Observable;
import rx.functions.Func1;

/**
 *  在 .map() 或 .flatMap() 操作符中通过判断code过滤异常
 */

public class HttpResultFunc<T> implements Func1<HttpResult<T>, Observable<T>> {
    @Override
    public Observable<T> call(HttpResult<T> httpResult) {
        if (!httpResult.isSuccess()) {
            // token超时
            if (httpResult.isTokenTimeOut()) {
                throw new TokenTimeOutException();
            } else {
                throw new ServerInternalLibException(httpResult.code, httpResult.message);
            }
        }
        return Observable.just(httpResult.response);
    }

    /**
     * Has no message of its own; HttpSubscriber passes it to _onError unchanged.
     */
    public static class TokenTimeOutException extends RuntimeException {

    }
}
