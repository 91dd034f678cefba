/*
 * Binds a video news cell where a cover image sits over an inline player. On each bind it checks
 * whether GSYVideoManager's current play position and tag match this cell and list, and whether
 * this player is past its normal state. Only when that fails is the player set up again with the
 * item's video URL, title, tag and position, so rebinding a playing cell leaves playback running.
 * Tapping the cover hides it and starts playback.
 */
package com.calbedor.myrb.provider.news;

import android.view.View;
import android.widget.ImageView;

import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.news.NewsBean;
import com.calbedor.myrb.util.ViewAdaptationUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 列表内直接播放的视频条目:封面(img_news_image_1)盖在播放器(video_player)上,点击封面开始播放。
 * 播放器以列表的tag和条目位置登记,列表据此在条目滑出、页面隐藏时释放视频
 */
public class NewsVideoProvider2 extends BaseNewsViewProvider<NewsBean> {
    /**
     * 所在列表的标识
     */
    private String mPlayTag;

    public NewsVideoProvider2(String playTag) {
        mPlayTag = playTag;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.provider_video;
    }

    @Override
    protected void afterOnBindViewHolder(ViewHolder holder, NewsBean item) {
        // 340×191 dip, the same size as the one-big-image card.
        ViewAdaptationUtil.adaptionViewByDIP(holder.$(R.id.img_news_image_1), 340, 191);
        ViewAdaptationUtil.adaptionViewByDIP(holder.$(R.id.video_player), 340, 191);
        StandardGSYVideoPlayer player = holder.$(R.id.video_player);
        ImageView cover = holder.$(R.id.img_news_image_1);
        if (player == null) {
            // 布局里没有播放器时只显示封面,点击条目打开新闻
            return;
        }
        int position = holder.getAdapterPosition();
        // 释放后管理器仍记着标记和位置，所以还要看这个播放器是否在播
        boolean playing = GSYVideoManager.instance().getPlayPosition() == position
                && mPlayTag != null && mPlayTag.equals(GSYVideoManager.instance().getPlayTag())
                && player.getCurrentState() != StandardGSYVideoPlayer.CURRENT_STATE_NORMAL;
        if (!playing) {
            // An item without video gets an empty URL rather than a null video being dereferenced.
            String url = item.getVideo() == null ? "" : item.getVideo().getVideoUrl();
            player.setUp(url, true, item.getDocTitle());
            player.setPlayTag(mPlayTag);
            player.setPlayPosition(position);
        }
        if (cover != null) {
            // Set on every bind, since a recycled holder may still hide the cover from an earlier
            // item.
            cover.setVisibility(playing ? View.GONE : View.VISIBLE);
            // Replaced on every bind, so it captures this bind's player and cover.
            cover.setOnClickListener(v -> {
                cover.setVisibility(View.GONE);
                player.startPlayLogic();
            });
        }
    }
}
