/*
 * Channel model that is both a LitePal row and a parsed channel record. equals and hashCode look
 * only at channelId. List lookups, removals and hash sets therefore treat two objects with the
 * same channelId as one channel, even when their title, type, URL, subscription or sort differ.
 */
package com.calbedor.myrb.bean.news;

import org.litepal.crud.DataSupport;

/**
 * 新闻频道：来自频道接口（Gson），同时存入本地 Channel 表（LitePal），记录订阅状态和排序。
 * 两个频道的 channelId 相同即视为同一频道。
 */
public class Channel extends DataSupport {
    /**
     * 本地表主键
     */
    private long id;
    /**
     * 频道 id
     */
    private int channelId;
    private String channelTitle;
    /**
     * 频道类型，决定频道页面，见 NewsTabAdapter
     */
    private int channelType;
    /**
     * 频道数据地址
     */
    private String channelUrl;
    /**
     * 1 为固定频道，不能取消订阅
     */
    private int isFix;
    /**
     * 1 为已订阅
     */
    private int isSubscribe;
    /**
     * 排序，越小越靠前
     */
    private int sort;
    /**
     * 分组名
     */
    private String groupName;

    public long getId() {
        return id;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public int getIsFix() {
        return isFix;
    }

    public void setIsFix(int isFix) {
        this.isFix = isFix;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getGroupName() {
        return groupName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also accepts subclasses, and returns false for null.
        return o instanceof Channel && ((Channel) o).channelId == channelId;
    }

    @Override
    public int hashCode() {
        // The channel id itself is the hash, which matches equals comparing that field alone.
        return channelId;
    }
}
