package com.calbedor.myrb.bean.news.subtype;

import com.calbedor.myrb.bean.news.NewsBean;

/**
 * 专题类型
 */
public class NewsTopic extends NewsBean {
}
