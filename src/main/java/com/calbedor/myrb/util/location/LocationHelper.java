/*
 * Turns the location SDK's LocationClient into a request that is answered once. getLocation asks
 * for fine-location permission through RxPermissions. Once granted, it adds the caller's listener
 * to a static set, starts the single static client if it is not running, and requests a fix.
 * MyLocationListener receives the SDK result, turns codes found in errorMap into errors, passes
 * the result to every waiting listener, then clears the set and stops the client. The next request
 * therefore builds and starts a new client.
 */
package com.calbedor.myrb.util.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LocationHelper {

    private static LocationClient locationClient;
    static Set<LocationGetListener> listenerList = new HashSet<>();

    /**
     * Keys are location type codes as strings. 888 is never sent by the client; MyLocationListener
     * assigns it itself for a null result.
     */
    private static Map<String, String> errorMap = new HashMap<>();

    static {
        errorMap.put("62", "定位失败");
        errorMap.put("63", "网络异常");
        errorMap.put("67", "离线定位失败");
        errorMap.put("162", "请求串密文解析失败");
        errorMap.put("167", "服务端定位失败");
        errorMap.put("505", "AK不存在或者非法");
        errorMap.put("888", "地址为空");
    }

    /**
     * 获取定位
     *
     * @param obj      fragment 或 activity
     * @param listener 定位结果回调
     */
    @SuppressLint("CheckResult")
    public static void getLocation(Object obj, LocationGetListener listener) {
        RxPermissions rxPermissions;
        Context context;

        if (obj instanceof FragmentActivity) {
            rxPermissions = new RxPermissions((FragmentActivity) obj);
            context = (Context) obj;
        } else if (obj instanceof Fragment) {
            rxPermissions = new RxPermissions((Fragment) obj);
            context = ((Fragment) obj).getActivity();
        } else {
            // Any other caller type fails at once, before any permission request is made.
            throw new RuntimeException("obj 只支持fragment 或者 FragmentActivity");
        }
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(
                        granted -> {
                            if (granted) {
                                // The listener is registered only after permission is granted.
                                // Because the store is a Set, registering the same listener twice
                                // still gives one callback per result.
                                listenerList.add(listener);
                                initClient(context);
                                locationClient.requestLocation();
                            } else {
                                // A denied listener is never added to the set, so only this caller
                                // gets the error.
                                listener.onError(new RuntimeException("没有权限"));
                            }
                        },
                        e -> {
                            e.printStackTrace();
                            listener.onError(new RuntimeException("获取权限失败[" + e.getMessage() + "]"));
                        }
                );
    }

    private static void initClient(Context context) {
        // A new client is built when none exists or the last one was stopped. Requests made while
        // a client is running share its next result.
        if (locationClient == null || !locationClient.isStarted()) {
            locationClient = new LocationClient(context.getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            locationClient.registerLocationListener(new MyLocationListener());
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
            //LocationMode.Hight_Accuracy：高精度；
            //LocationMode. Battery_Saving：低功耗；
            //LocationMode. Device_Sensors：仅使用设备；
            option.setCoorType("gcj02");//gcj02：国测局坐标；bd09ll：百度经纬度；可选，设置返回定位结果坐标系，默认gcj02
            option.setScanSpan(0);//设置发起定位请求的间隔时间
            option.setIsNeedAddress(true);//必选：是否需要地址信息


            option.setIsNeedLocationDescribe(true);//可选：是否需要地址描述
            option.setNeedDeviceDirect(false);//可选：设置是否需要设备方向
            option.setLocationNotify(true);//可选：设置是否当GPS有效时按照1S1次频率输出GPS结果
            option.setIgnoreKillProcess(true);//可选：定位SDK内部是一个service，并放到了独立进程。
            //设置是否在stop的时候杀死这个进程，默认不杀死
            option.setIsNeedLocationDescribe(true);//可选：是否需要位置描述信息
            option.setIsNeedLocationPoiList(true);//可选：是否需要POI信息
            option.SetIgnoreCacheException(false);//可选：是否收集Crash信息，默认收集
            option.setOpenGps(true);//可选：默认false,设置是否使用gps
            option.setIsNeedAltitude(false);//可选：默认false,设置定位时是否需要海拔信息
            option.setOpenAutoNotifyMode();//可选，设置开启持续定位监听
            option.setOpenAutoNotifyMode(3000, 1, 1);
            locationClient.setLocOption(option);
            locationClient.start();
        }
    }

    public static void removeListener(LocationGetListener listener) {
        listenerList.remove(listener);
    }


    public interface LocationGetListener {
        void onLocationGet(BDLocation location);

        void onError(Throwable e);
    }


    public static class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bDLocation) {
            int code;
            if (bDLocation != null) {
                code = bDLocation.getLocType();
            } else {
                code = 888;
            }
            // The int code is turned into a string to match the map keys. For example, 63 gives
            // the error "网络异常", while any code not in the map, such as 61, is passed on as a
            // location.
            if (errorMap.containsKey(code + "")) {
                for (LocationGetListener listener : listenerList) {
                    listener.onError(new RuntimeException(errorMap.get(code + "")));
                }
            } else {
                for (LocationGetListener listener : listenerList) {
                    listener.onLocationGet(bDLocation);
                }
            }
            // Clearing the set after dispatch means each listener gets at most one callback per
            // request, whether success or error.
            listenerList.clear();
            // No one is waiting any more, so the client is stopped until the next request.
            if (locationClient != null) {
                locationClient.stop();
            }
        }
    }
}
