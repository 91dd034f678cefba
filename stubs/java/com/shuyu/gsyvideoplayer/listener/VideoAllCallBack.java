/* Stand-in for GSYVideoPlayer: player events. */
package com.shuyu.gsyvideoplayer.listener;

/**
 * 播放器事件；默认什么也不做
 */
public interface VideoAllCallBack {
    /**
     * 准备好开始播放
     *
     * @param objects 标题、播放器
     */
    default void onPrepared(String url, Object... objects) {
    }
}
