package com.calbedor.myrb.bean.news.subtype;

import com.calbedor.myrb.bean.news.NewsBean;

/**
 * 热点中专题
 */
public class NewsZhuantiItem extends NewsBean {
}
