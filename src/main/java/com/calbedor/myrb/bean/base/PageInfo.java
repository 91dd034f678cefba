/*
 * Paging position read from responses: page_count is the total number of pages and page_index the
 * current one, reachable as public fields or through accessors.
 */
package com.calbedor.myrb.bean.base;

public class PageInfo {
    public int page_count;//总页数
    public int page_index;//当前页

    public int getPage_count() {
        return page_count;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public int getPage_index() {
        return page_index;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }
}
