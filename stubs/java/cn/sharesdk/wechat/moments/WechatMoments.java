/* Stand-in for ShareSDK: the name of the 微信朋友圈 platform. */
package cn.sharesdk.wechat.moments;

/**
 * 微信朋友圈
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
