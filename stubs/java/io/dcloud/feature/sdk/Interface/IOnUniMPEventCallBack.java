/* Plain stand-in for the DCloud uniMP SDK (see DCUniMPSDK): events from a mini-program to the app. */
package io.dcloud.feature.sdk.Interface;

import io.dcloud.feature.unimp.DCUniMPJSCallback;

/**
 * 小程序发来的事件
 */
public interface IOnUniMPEventCallBack {
    void onUniMPEventReceive(String appid, String event, Object data, DCUniMPJSCallback callback);
}
