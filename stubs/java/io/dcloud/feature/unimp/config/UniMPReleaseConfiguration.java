/* Plain stand-in for the DCloud uniMP SDK (see DCUniMPSDK): which package is released. */
package io.dcloud.feature.unimp.config;

/**
 * 释放小程序包的配置
 */
public class UniMPReleaseConfiguration {
    /** .wgt 包的路径 */
    public String wgtPath;
    /** 包的密码，没有为 null */
    public String password;
}
