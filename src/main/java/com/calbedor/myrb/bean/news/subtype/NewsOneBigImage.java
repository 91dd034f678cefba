package com.calbedor.myrb.bean.news.subtype;

import com.calbedor.myrb.bean.news.NewsBean;

/**
 * 大图模式
 */
public class NewsOneBigImage extends NewsBean {
}
