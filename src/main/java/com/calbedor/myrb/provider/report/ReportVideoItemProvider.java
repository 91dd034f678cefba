/*
 * Report list provider for entries with video. It creates holders from the video layout and
 * records the parent RecyclerView when the parent is one. On bind it runs the base binding, then
 * points the player at the item's video URL with this list's play tag and the holder's adapter
 * position.
 */
package com.calbedor.myrb.provider.report;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.interact.bean.ReportItem;
import com.calbedor.myrb.R;
import com.calbedor.myrb.provider.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 有视频的留言提供器:在列表内播放第一个附件
 */
public class ReportVideoItemProvider extends ReportBaseItemProvider<ReportItem> {
    /**
     * 所在列表的标识,列表据此释放滑出屏幕的视频
     */
    private String mPlayTag;

    public ReportVideoItemProvider(String playTag) {
        mPlayTag = playTag;
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.provider_report_video_item, parent, false);
        BaseViewHolder baseViewHolder = new BaseViewHolder(view);
        // Keeps the parent RecyclerView for the fold animation.
        if (parent instanceof RecyclerView) {
            // Without a RecyclerView parent the holder keeps no list reference.
            baseViewHolder.setRecyclerView((RecyclerView) parent);
        }
        return baseViewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull BaseViewHolder holder, @NonNull ReportItem reportBean) {
        super.onBindViewHolder(holder, reportBean);
        StandardGSYVideoPlayer player = holder.$(R.id.video_player);
        // Runs on every bind, so a recycled player is pointed at this item's video; the title
        // stays empty.
        player.setUp(reportBean.getVideoUrl(), true, "");
        player.setPlayTag(mPlayTag);
        player.setPlayPosition(holder.getAdapterPosition());
    }
}
