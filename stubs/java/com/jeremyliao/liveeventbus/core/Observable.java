/* Working replacement for LiveEventBus (see com.jeremyliao.liveeventbus.LiveEventBus): a channel. */
package com.jeremyliao.liveeventbus.core;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;

/**
 * 一个事件通道
 */
public interface Observable<T> {
    /** 发出一个事件 */
    void post(T value);

    /** 在 owner 活动时接收事件 */
    void observe(LifecycleOwner owner, Observer<T> observer);
}
