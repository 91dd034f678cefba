/* Stand-in for ShareSDK: the name of the short-message platform. */
package cn.sharesdk.system.text;

/**
 * 短信
 */
public class ShortMessage {
    public static final String NAME = "ShortMessage";
}
