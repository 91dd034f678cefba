/*
 * Declares the endpoint addresses the paper reader requests, each returned as a complete URL
 * string.
 */
package com.calbedor.trsreadpaper.config;

public interface PaperNetAddress {
    String ONE_DAY_PAPER_URL();

    /**
     * 获取有效时间之前最近的数据
     */
    String FIND_RECENT_DATA_URL();

    /**
     * 获取有效时间内有数据的时间列表
     */
    String FIND_TIME_HAS_DATA_URL();

    /**
     * 获取报纸列表
     */
    String PAPER_LIST_URL();

    /**
     * 获取文章详情
     */
    String URL_PAPER_DETAIL();
}
