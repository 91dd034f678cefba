/* Stand-in for GSYVideoPlayer: the global picture scaling type. */
package com.shuyu.gsyvideoplayer.utils;

/**
 * 画面显示类型
 */
public class GSYVideoType {
    private static int sShowType;

    /**
     * 全局显示类型，如 -4 铺满全屏（裁剪）；不画画面的替身播放器只记下它
     */
    public static void setShowType(int type) {
        sShowType = type;
    }
}
