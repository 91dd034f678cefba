/*
 * Stand-in for the Baidu location SDK: no positioning is done. Each requestLocation() of a started
 * client reports, on the main thread, the place a run sets through the system properties
 * stub.location.city and stub.location.district (type 161); without stub.location.city it reports
 * a failure (type 62).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定位客户端
 */
public class LocationClient {
    private final List<BDAbstractLocationListener> mListeners = new CopyOnWriteArrayList<>();
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        mStarted = true;
    }

    public void stop() {
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }

    /**
     * 请求一次定位，结果交给所有监听器
     */
    public void requestLocation() {
        if (!mStarted) {
            return;
        }
        String city = System.getProperty("stub.location.city");
        BDLocation location = city == null || city.isEmpty()
                ? new BDLocation(BDLocation.TypeCriteriaException, new Address(null, null))
                : new BDLocation(BDLocation.TypeNetWorkLocation, new Address(city, System.getProperty("stub.location.district", "")));
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BDAbstractLocationListener listener : mListeners) {
                listener.onReceiveLocation(location);
            }
        });
    }
}
