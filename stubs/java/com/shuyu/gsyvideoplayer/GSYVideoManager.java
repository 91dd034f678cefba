/* Stand-in for GSYVideoPlayer: the one player that is playing, with its list tag and position. */
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 全局播放管理：同一时间只有一个播放器在播
 */
public class GSYVideoManager {
    private static final GSYVideoManager sInstance = new GSYVideoManager();

    private StandardGSYVideoPlayer mCurrent;
    private String mPlayTag = "";
    private int mPlayPosition = -1;

    public static GSYVideoManager instance() {
        return sInstance;
    }

    /** 最近开始播放的播放器在列表中的位置，没有时为 -1 */
    public int getPlayPosition() {
        return mPlayPosition;
    }

    /** 最近开始播放的播放器的标记（所在列表），没有时为空串 */
    public String getPlayTag() {
        return mPlayTag;
    }

    /**
     * 播放器开始播放时调用：停掉之前在播的播放器，记下它的标记和位置
     */
    public synchronized void setCurrentPlayer(StandardGSYVideoPlayer player) {
        if (mCurrent != null && mCurrent != player) {
            mCurrent.release();
        }
        mCurrent = player;
        mPlayTag = player.getPlayTag();
        mPlayPosition = player.getPlayPosition();
    }

    /** 播放器释放时调用 */
    public synchronized void removePlayer(StandardGSYVideoPlayer player) {
        if (mCurrent == player) {
            mCurrent = null;
        }
    }

    /**
     * 释放正在播放的播放器
     */
    public static void releaseAllVideos() {
        StandardGSYVideoPlayer current = sInstance.mCurrent;
        if (current != null) {
            current.release();
        }
    }

    public static void onPause() {
        StandardGSYVideoPlayer current = sInstance.mCurrent;
        if (current != null) {
            current.onVideoPause();
        }
    }

    public static void onResume() {
        StandardGSYVideoPlayer current = sInstance.mCurrent;
        if (current != null) {
            current.onVideoResume();
        }
    }

    /**
     * 正在全屏时退出全屏并返回 true
     */
    public static boolean backFromWindowFull(Context context) {
        // Here fullscreen is only the player's flag, so leaving it changes no window or view,
        // unlike the library, which takes the fullscreen player view out of the window.
        StandardGSYVideoPlayer current = sInstance.mCurrent;
        if (current != null && current.isIfCurrentIsFullscreen()) {
            current.exitWindowFullscreen();
            return true;
        }
        return false;
    }
}
