/*
 * Holds one page of list data with its PageInfo, plus separate hot-item and topic lists.
 */
package com.calbedor.myrb.bean.base;

import com.calbedor.myrb.bean.NewsHotBean;

import java.util.List;

/**
 * 定义的Page
 */
public class Page<T> {
    public List<T> list_datas;
    public PageInfo page_info;
    public List<NewsHotBean<T>> cus_list;//用于栏目详细获取热点数据
    public List<T> topic_datas;//用于栏目获取专题数据


}
