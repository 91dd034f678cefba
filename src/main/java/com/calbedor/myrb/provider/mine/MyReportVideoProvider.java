/*
 * Item provider for a user's report that has video. It inflates the video layout and keeps the
 * parent RecyclerView on the holder when the parent is one. On bind it runs the base binding, then
 * gives the player its source URL, the list's play tag and the holder's adapter position.
 */
package com.calbedor.myrb.provider.mine;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.interact.bean.MyReportItem;
import com.calbedor.myrb.R;
import com.calbedor.myrb.provider.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 我的报料中带视频的一条:在公共内容下方播放第一个附件
 */
public class MyReportVideoProvider extends MyReportBaseItemProvider<MyReportItem> {
    /**
     * 所在列表的标识
     */
    private String mPlayTag;

    public MyReportVideoProvider(String playTag) {
        mPlayTag = playTag;
    }

    @Override
    @NonNull
    protected BaseViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_item_my_report_video, parent, false);
        BaseViewHolder baseViewHolder = new BaseViewHolder(view);
        // The toggle animation requests layout on the RecyclerView.
        if (parent instanceof RecyclerView) {
            // Set only when the parent is a RecyclerView; otherwise the holder keeps no list
            // reference.
            baseViewHolder.setRecyclerView((RecyclerView) parent);
        }
        return baseViewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull BaseViewHolder holder, @NonNull MyReportItem myReportItem) {
        // The shared report content is bound first, then the player below it.
        super.onBindViewHolder(holder, myReportItem);
        StandardGSYVideoPlayer player = holder.$(R.id.video_player);
        // true asks the player to cache while playing; the title is left empty.
        player.setUp(myReportItem.getVideoUrl(), true, "");
        player.setPlayTag(mPlayTag);
        player.setPlayPosition(holder.getAdapterPosition());
    }
}
