/* Stand-in for ShareSDK: the result callback of sign-in and sharing. */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * 平台操作结果
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
