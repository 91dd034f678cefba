package com.calbedor.myrb.bean.news.subtype;

import com.calbedor.myrb.bean.news.NewsBean;

/**
 * 窄幅图片类型
 */
public class NewsNarrowImage extends NewsBean {
}
