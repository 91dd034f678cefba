package com.calbedor.myrb.bean.news.subtype;

import com.calbedor.myrb.bean.news.NewsBean;

/**
 * 3张图片的布局
 */
public class NewsThreeImage extends NewsBean {
}
