package com.calbedor.myrb.bean.news.subtype;

import com.calbedor.myrb.bean.news.NewsBean;

/**
 * 热点中 视频
 */
public class NewsHotVideoItem extends NewsBean {
}
