/* Plain stand-in for the DCloud uniMP SDK (see DCUniMPSDK): the end of initialisation. */
package io.dcloud.feature.sdk.Interface;

/**
 * 初始化结束
 */
public interface IDCUniMPPreInitCallback {
    void onInitFinished(boolean isSuccess);
}
