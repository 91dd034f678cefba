package com.calbedor.myrb.bean.news.subtype;

import com.calbedor.myrb.bean.news.NewsBean;

/**
 * 热点中 推荐
 */
public class NewsHotLineItem extends NewsBean {
}
