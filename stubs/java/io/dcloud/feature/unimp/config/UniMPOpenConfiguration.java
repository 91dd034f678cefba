/* Plain stand-in for the DCloud uniMP SDK (see DCUniMPSDK): how a mini-program is opened. */
package io.dcloud.feature.unimp.config;

import org.json.JSONObject;

/**
 * 打开小程序的配置
 */
public class UniMPOpenConfiguration {
    /** 交给小程序的数据 */
    public JSONObject extraData = new JSONObject();
    /** 打开的页面，null 为首页 */
    public String path;
}
