/*
 * Holds the URLs, message strings and codes for two requests, one for a channel list and one for
 * an info lookup.
 */
package com.belretro.mynews.base;

public interface ZhouBianAPI extends API {
    /**
     * 周边相关
     */
    String ZHOUBIAN_LIST_MESSAGE = "com.belretro.mynews.zhoubian.list.message";
    String ZHOUBIAN_LIST_URL = "http://api.news.example/Interface/SurroundAPI.ashx.ashx?action=GetSurroundChannelsInfo";
    /**
     * The list and info requests take the consecutive codes 1000 and 1001.
     */
    int ZHOUBIAN_LIST_API = 1000;

    String ZHOUBIAN_INFO_MESSAGE = "com.belretro.mynews.zhoubian.info.message";
    String ZHOUBIAN_INFO_URL = "http://api.news.example/Interface/SurroundAPI.ashx.ashx?action=GetSurroundInfoBySCID";
    int ZHOUBIAN_INFO_API = 1001;
}
