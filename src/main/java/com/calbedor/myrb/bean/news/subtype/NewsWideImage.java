package com.calbedor.myrb.bean.news.subtype;

import com.calbedor.myrb.bean.news.NewsBean;

/**
 * 宽幅图片
 */
public class NewsWideImage extends NewsBean{
}
