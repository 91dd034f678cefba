package com.calbedor.myrb.bean.news.subtype;

import com.calbedor.myrb.bean.news.NewsBean;

/**
 * 热点中的地区条目
 */
public class NewsHotAreaItem extends NewsBean {
}
