package com.calbedor.myrb.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.myrb.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 没有任何控制按钮的播放器(开屏视频广告)
 */
public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 只有画面的布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.layout_empty_control_video;
    }
}
