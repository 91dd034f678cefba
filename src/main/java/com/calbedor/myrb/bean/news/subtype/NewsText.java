package com.calbedor.myrb.bean.news.subtype;

import com.calbedor.myrb.bean.news.NewsBean;

/**
 * 无图文章布局
 */
public class NewsText extends NewsBean {
}
