/*
 * Stand-in for GSYVideoPlayer: a black frame (holding getLayoutId()'s layout, if a subclass names
 * one) that decodes and shows no video. It takes the
 * URL, goes through the player states (prepared shortly after startPlayLogic, playing, paused,
 * released) and reports onPrepared with a duration a run sets through the system property
 * stub.video.duration (ms, default 5000). A white word in the middle names the state (and the
 * file that plays), so that a screen shot tells the states apart.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * 视频播放器
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    /** 未播放（初始或已释放） */
    public static final int CURRENT_STATE_NORMAL = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 5;

    private int mState = CURRENT_STATE_NORMAL;
    private String mUrl;
    private String mTitle;
    private int mDuration;
    private String mPlayTag = "";
    private int mPlayPosition = -1;
    private boolean mFullscreen;
    private VideoAllCallBack mCallBack;
    /** 状态文字 */
    private final TextView mStateText;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        if (getLayoutId() != 0) {
            inflate(context, getLayoutId(), this);
        }
        mStateText = new TextView(context);
        mStateText.setTextColor(Color.WHITE);
        addView(mStateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** 换状态并显示它 */
    private void setState(int state) {
        mState = state;
        String name = mUrl == null ? "" : mUrl.substring(mUrl.lastIndexOf('/') + 1);
        mStateText.setText(state == STATE_PREPARING ? "准备中" : state == STATE_PLAYING ? "播放中 " + name
                : state == STATE_PAUSE ? "已暂停 " + name : "");
    }

    /**
     * 播放器界面的布局，0 表示没有
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * 设置播放地址
     *
     * @param cacheWithPlay 边播边缓存
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    /**
     * 开始播放：先准备，准备好后回调 onPrepared
     */
    public void startPlayLogic() {
        if (mUrl == null) {
            return;
        }
        setState(STATE_PREPARING);
        GSYVideoManager.instance().setCurrentPlayer(this);
        new Handler(Looper.getMainLooper()).post(this::onPrepared);
    }

    /**
     * 准备完成（只在准备中时有效）
     */
    public void onPrepared() {
        if (mState != STATE_PREPARING) {
            return;
        }
        mDuration = Integer.getInteger("stub.video.duration", 5000);
        setState(STATE_PLAYING);
        if (mCallBack != null) {
            mCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    /** 播放状态：未播放、准备中、播放中、暂停 */
    public int getCurrentState() {
        return mState;
    }

    /** 时长（毫秒），准备好之前为 0 */
    public int getDuration() {
        return mDuration;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mCallBack = callBack;
    }

    public void onVideoPause() {
        if (mState == STATE_PLAYING) {
            setState(STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mState == STATE_PAUSE) {
            setState(STATE_PLAYING);
        }
    }

    /**
     * 停止并释放
     */
    public void release() {
        setState(CURRENT_STATE_NORMAL);
        mDuration = 0;
        mFullscreen = false;
        GSYVideoManager.instance().removePlayer(this);
    }

    /** 所在列表的标记 */
    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    /** 在列表中的位置 */
    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    /**
     * 全屏播放（替身只记下全屏状态）
     */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        mFullscreen = true;
    }

    public void exitWindowFullscreen() {
        mFullscreen = false;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mFullscreen;
    }
}
