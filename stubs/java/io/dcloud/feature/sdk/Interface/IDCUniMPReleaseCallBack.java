/* Plain stand-in for the DCloud uniMP SDK (see DCUniMPSDK): the end of a package's release. */
package io.dcloud.feature.sdk.Interface;

/**
 * 释放结束：code 1 为成功
 */
public interface IDCUniMPReleaseCallBack {
    void onCallBack(int code, Object pArgs);
}
