/* Stand-in for the Baidu location SDK: receives location results. */
package com.baidu.location;

/**
 * 定位结果监听
 */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
