/* Plain stand-in for the DCloud uniMP SDK (see DCUniMPSDK): the answer to a mini-program's event. */
package io.dcloud.feature.unimp;

/**
 * 回答小程序的事件
 */
public interface DCUniMPJSCallback {
    void invoke(Object data);
}
