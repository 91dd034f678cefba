/*
 * Reuses ChannelAdapter with one group wrapping otherChannels and no group names, so the group
 * header shows the default more-channels title and every removed channel goes back into
 * otherChannels.
 */
package com.calbedor.myrb.view.subscribe;

import android.content.Context;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.calbedor.myrb.bean.news.Channel;

import java.util.Collections;
import java.util.List;

/**
 * 只有一组可添加频道的订阅编辑:"我的频道"与"更多频道"。
 * 两个传入的列表就地修改
 */
public class ChannelSingleAdapter extends ChannelAdapter {

    public ChannelSingleAdapter(Context context, ItemTouchHelper itemTouchHelper, List<Channel> myChannels, List<Channel> otherChannels) {
        super(context, itemTouchHelper, myChannels, null, Collections.singletonList(otherChannels));
    }
}
