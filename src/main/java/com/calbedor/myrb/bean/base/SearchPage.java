/*
 * Search result page; changeToPage builds a generic Page holding the same datas list and PageInfo,
 * leaving cus_list and topic_datas null.
 */
package com.calbedor.myrb.bean.base;

import java.util.List;

/**
 * 搜索模块使用的Page，可转换为通用的Page
 */
public class SearchPage<T> {
    public List<T> datas;
    public PageInfo page_info;

    public Page<T> changeToPage() {
        Page<T> page = new Page<>();
        page.list_datas = datas;
        page.page_info = page_info;
        return page;

    }

}
