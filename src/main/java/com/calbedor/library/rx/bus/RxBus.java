/*
 * Process-wide publish/subscribe bus built on a serialized RxJava subject, with subscribers
 * filtering by event class.
 */
package com.calbedor.library.rx.bus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线：非粘性，事件在发送线程上分发给当前的订阅者。
 */
public class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    /**
     * SerializedSubject makes onNext safe to call from several threads. PublishSubject delivers
     * only to subscribers present at post time.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getDefault() {
        return DEFAULT;
    }

    /**
     * 发送事件
     */
    public void post(Object event) {
        mBus.onNext(event);
    }

    /**
     * 订阅某一类型(含子类)的事件
     */
    public <T> Observable<T> toObserverable(Class<T> eventType) {
        // ofType both filters the stream and casts each item.
        return mBus.ofType(eventType);
    }
}
