/*
 * Display flags for the view count and praise count, where 0 means hidden and any other value
 * means shown. isShowCount and isShowPraise test this, and NewsBean.getShowControl sets both flags
 * before handing the object out.
 */
package com.calbedor.myrb.bean.news;

/**
 * 决定是否显示浏览量、点赞等数量
 */
public class ShowControlBean implements java.io.Serializable {
    private final static int NOT_SHOW = 0;
    private int showPraise;
    private int showCount;

    public int getShowPraise() {
        return showPraise;
    }

    public void setShowPraise(int showPraise) {
        this.showPraise = showPraise;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public boolean isShowCount() {
        return getShowCount() != NOT_SHOW;
    }


    public boolean isShowPraise() {
        return getShowPraise() != NOT_SHOW;
    }
}
