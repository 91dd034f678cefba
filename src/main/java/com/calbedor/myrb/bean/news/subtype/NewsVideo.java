package com.calbedor.myrb.bean.news.subtype;

import com.calbedor.myrb.bean.news.NewsBean;

/**
 * 视频文章布局
 */
public class NewsVideo extends NewsBean{
}
