/*
 * Generic page of results: data holds this page's items of type T, and the nested PageInfoBean
 * gives the total page count and page size, which a caller can compare with the current page
 * number.
 */
package com.calbedor.interact.bean;

import java.util.List;

/**
 * 分页数据：data 为本页条目，pageInfo 为分页信息
 */
public class PageDatasBean<T> {

    private List<T> data;
    private PageInfoBean pageInfo;

    public List<T> getData() {
        return data;
    }

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    /**
     * 分页信息
     */
    public static class PageInfoBean {
        private int totalPages;
        private int pageSize;

        public int getTotalPages() {
            return totalPages;
        }

        public int getPageSize() {
            return pageSize;
        }
    }
}
