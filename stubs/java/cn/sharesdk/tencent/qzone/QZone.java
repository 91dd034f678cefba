/* Stand-in for ShareSDK: the name of the QQ Zone platform. */
package cn.sharesdk.tencent.qzone;

/**
 * QQ空间
 */
public class QZone {
    public static final String NAME = "QZone";
}
