package com.calbedor.myrb.bean.news.subtype;

import com.calbedor.myrb.bean.news.NewsBean;

/**
 * 热点中，横滑的模板
 */
public class NewsHotScroll extends NewsBean {
}
