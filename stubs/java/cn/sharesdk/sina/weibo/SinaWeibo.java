/* Stand-in for ShareSDK: the name of the 新浪微博 platform. */
package cn.sharesdk.sina.weibo;

/**
 * 新浪微博
 */
public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
