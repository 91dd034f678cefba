/*
 * Serializable, read-only pair of channel id and title carried with a news item.
 */
package com.calbedor.myrb.bean.news;

import java.io.Serializable;

/**
 * 新闻所属频道（新闻数据中的 channel / channel_info）
 */
public class ChannelBean implements Serializable {
    private int channelId;
    private String channelTitle;

    public int getChannelId() {
        return channelId;
    }

    public String getChannelTitle() {
        return channelTitle;
    }
}
