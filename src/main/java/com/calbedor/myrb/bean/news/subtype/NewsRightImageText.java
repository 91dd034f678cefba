package com.calbedor.myrb.bean.news.subtype;

import com.calbedor.myrb.bean.news.NewsBean;

/**
 * 图片在右面
 */
public class NewsRightImageText extends NewsBean {
}
