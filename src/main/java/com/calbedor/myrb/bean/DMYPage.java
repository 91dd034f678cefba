/*
 * Holds a district map page: the map image, a summary Channel and the per-district channels. It
 * has getters only and no defaults, so each field stays null until something deserializes into it.
 */
package com.calbedor.myrb.bean;

import com.calbedor.myrb.bean.news.Channel;

import java.util.List;

/**
 * 地面有（区县地图）页面数据：地图图片、区县频道信息和各区县频道
 */
public class DMYPage {
    /**
     * 地图图片地址
     */
    private String image;
    /**
     * 区县总频道，channelUrl 为区县频道列表地址
     */
    private Channel channelInfo;
    /**
     * 各区县频道
     */
    private List<Channel> areas;

    public String getImage() {
        return image;
    }

    public Channel getChannelInfo() {
        return channelInfo;
    }

    public List<Channel> getAreas() {
        return areas;
    }
}
