/*
 * Carries the NewsBean of an article whose reading has finished; the bean can be replaced through
 * its setter.
 */
package com.calbedor.myrb.util.event;

import com.calbedor.myrb.bean.news.NewsBean;

/**
 * 文章阅读完成事件
 */

public class NewsReadFinishEvent {
    NewsBean news;

    public NewsReadFinishEvent(NewsBean bean) {
        this.news = bean;
    }

    public NewsBean getNews() {
        return news;
    }

    public void setNews(NewsBean news) {
        this.news = news;
    }
}
