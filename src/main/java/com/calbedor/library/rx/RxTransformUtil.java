/*
 * Reusable RxJava transformer that moves work to the io scheduler and delivery to the Android main
 * thread.
 */
package com.calbedor.library.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * RxJava 线程切换工具
 */
public class RxTransformUtil {

    /**
     * 在io线程订阅，在主线程接收结果
     */
    public static <T> Observable.Transformer<T, T> defaultSchedulers() {
        // Apply with compose(). subscribeOn sets where the source runs, and observeOn sets where
        // subscribers receive items.
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
