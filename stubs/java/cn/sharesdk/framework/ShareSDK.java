/* Stand-in for ShareSDK: hands out one Platform object per platform name. */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台入口
 */
public class ShareSDK {
    /** 旧版（2.x）的初始化；这里无事可做 */
    public static void initSDK(Context context) {
    }

    private static final Map<String, Platform> sPlatforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = sPlatforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            sPlatforms.put(name, platform);
        }
        return platform;
    }
}
