package com.calbedor.myrb.bean.news.subtype;

import com.calbedor.myrb.bean.news.NewsBean;

/**
 * 图片在左面
 */
public class NewsLeftImageText extends NewsBean {
}
