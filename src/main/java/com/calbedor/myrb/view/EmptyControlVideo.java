/*
 * Video player view that extends the standard GSY player. It provides the two common constructors
 * and adds no behavior of its own.
 */
package com.calbedor.myrb.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 没有控制按钮的播放器(开屏视频广告)
 */
public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
