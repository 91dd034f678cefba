/* Plain stand-in for the DCloud uniMP SDK (see DCUniMPSDK): the capsule's close button. */
package io.dcloud.feature.sdk.Interface;

/**
 * 胶囊关闭按钮被点击
 */
public interface IDCUniMPOnCapsuleCloseButtontCallBack {
    void closeButtonClicked(String appid);
}
