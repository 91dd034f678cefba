/* Stand-in for ShareSDK: the name of the 微信好友 platform. */
package cn.sharesdk.wechat.friends;

/**
 * 微信好友
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
