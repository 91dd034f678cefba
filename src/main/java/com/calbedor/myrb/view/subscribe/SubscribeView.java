/*
 * Shows the channel subscription screen as a four-column grid. setData stores the user's channels
 * and the grouped channel lists, then builds a drag helper and an adapter for them. With more than
 * one group a ChannelAdapter is used; otherwise a ChannelSingleAdapter is built over the only
 * group. The adapter reports item clicks and back presses to this view through
 * ChannelItemListener, and this view passes them to whichever outside listeners were set.
 */
package com.calbedor.myrb.view.subscribe;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.news.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅页视图
 */

public class SubscribeView extends RecyclerView implements ChannelItemListener {

    private List<Channel> mMyChannels = new ArrayList<>();
    private List<String> mGroupNames = new ArrayList<>();
    private List<List<Channel>> mGroupList = new ArrayList<>();
    private Adapter mSubscribeAdapter;
    private ItemTouchHelper mItemTouchHelper;
    private OnMyItemClickListener mMyItemClickListener;
    private OnBackBtnClickListener mBackBtnClickListener;

    public SubscribeView(Context context) {
        this(context, null);
    }

    public SubscribeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscribeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundResource(R.color.common_bg_dark);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        setLayoutManager(manager);
        // The lookup reads mSubscribeAdapter at layout time, so it follows whichever adapter
        // setData last installed.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = mSubscribeAdapter.getItemViewType(position);
                // channel item types take one cell, everything else spans the full row
                return (viewType == ChannelAdapter.TYPE_MY || viewType == ChannelAdapter.TYPE_OTHER) ? 1 : 4;
            }
        });
    }

    public void setData(List<Channel> myChannels, List<String> groupNames, List<List<Channel>> groupList) {
        // The lists are stored as passed and handed to a freshly built adapter on each call.
        this.mMyChannels = myChannels;
        this.mGroupNames = groupNames;
        this.mGroupList = groupList;
        setUpAdapter();
    }

    private void setUpAdapter() {
        ItemDragHelperCallback mCallback = new ItemDragHelperCallback();
        // Detaching the previous helper first keeps repeated setData calls from leaving two drag
        // helpers handling touches on this view.
        if (mItemTouchHelper != null) {
            mItemTouchHelper.attachToRecyclerView(null);
        }
        mItemTouchHelper = new ItemTouchHelper(mCallback);
        mItemTouchHelper.attachToRecyclerView(this);
        // An empty group list falls to the else branch, where get(0) throws, so setData needs at
        // least one group.
        if (mGroupList.size() > 1) {
            mSubscribeAdapter = new ChannelAdapter(getContext(), mItemTouchHelper, mMyChannels, mGroupNames, mGroupList);
            ((ChannelAdapter) mSubscribeAdapter).setItemListener(this);
        } else {
            mSubscribeAdapter = new ChannelSingleAdapter(getContext(), mItemTouchHelper, mMyChannels, mGroupList.get(0));
            ((ChannelSingleAdapter) mSubscribeAdapter).setItemListener(this);
        }
        this.setAdapter(mSubscribeAdapter);
    }

    @Override
    public void onItemClick(View v, int position) {
        if (mMyItemClickListener != null) {
            // The position is used directly as an index into mMyChannels, so the adapter must
            // report positions within that list.
            mMyItemClickListener.onItemClick(mMyChannels.get(position));
        }
    }

    @Override
    public void onBackClick() {
        if (mBackBtnClickListener != null) {
            mBackBtnClickListener.onBackBtnClick();
        }
    }

    public void setMyItemClickListener(OnMyItemClickListener myItemClickListener) {
        mMyItemClickListener = myItemClickListener;
    }

    public void setBackBtnClickListener(OnBackBtnClickListener backBtnClickListener) {
        mBackBtnClickListener = backBtnClickListener;
    }

    /**
     * Receives the channel picked from the user's own list.
     */
    public interface OnMyItemClickListener {
        void onItemClick(Channel channel);
    }

    public interface OnBackBtnClickListener {
        void onBackBtnClick();
    }

}
