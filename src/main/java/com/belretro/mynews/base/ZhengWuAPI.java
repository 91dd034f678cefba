/*
 * Holds one channel-list URL with its int code and message string; unlike the others, this
 * interface extends nothing.
 */
package com.belretro.mynews.base;

public interface ZhengWuAPI {

    /**
     *  政务列表页面api
     */
    String NEW_ZHENGWU_GET_LANMU = "http://api.news.example/interface/NewsChannelAPI.ashx?action=GetNewsChannelList&stID=6&parentID=277";

    int NEW_ZHENGWU = 851;
    String ZHENGWU_LIST_MESSAGE = "com.belretro.mynews.zhengwu.list.message";
}
