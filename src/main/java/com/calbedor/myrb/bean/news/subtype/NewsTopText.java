package com.calbedor.myrb.bean.news.subtype;

import com.calbedor.myrb.bean.news.NewsBean;

/**
 * 置顶文章
 */
public class NewsTopText extends NewsBean {
}
