/*
 * Working replacement for LiveEventBus: the registry serves only its AndroidX build. Named channels
 * over the support library's LiveData; an observer gets only what is posted after it starts to
 * observe, while its owner is active. Only the members the app calls.
 */
package com.jeremyliao.liveeventbus;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;

import com.jeremyliao.liveeventbus.core.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件总线
 */
public final class LiveEventBus {
    private static final Map<String, Channel<?>> sChannels = new HashMap<>();

    private LiveEventBus() {
    }

    /** 按名取一个通道 */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Observable<T> get(String key) {
        Channel<?> channel = sChannels.get(key);
        if (channel == null) {
            channel = new Channel<>();
            sChannels.put(key, channel);
        }
        return (Observable<T>) channel;
    }

    /** 一个通道：值带序号，观察者只收开始观察之后的 */
    private static final class Channel<T> implements Observable<T> {
        private final MutableLiveData<Object[]> mData = new MutableLiveData<>();
        private int mVersion;

        @Override
        public void post(T value) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(() -> post(value));
                return;
            }
            mData.setValue(new Object[]{++mVersion, value});
        }

        @Override
        @SuppressWarnings("unchecked")
        public void observe(LifecycleOwner owner, Observer<T> observer) {
            int start = mVersion;
            mData.observe(owner, event -> {
                if ((int) event[0] > start) {
                    observer.onChanged((T) event[1]);
                }
            });
        }
    }
}
