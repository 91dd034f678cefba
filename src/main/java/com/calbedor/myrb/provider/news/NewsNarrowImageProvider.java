/*
 * Binds a row using the provider_narrow_image layout; its only extra step passes the image view
 * with dip values 360 and 59 to ViewAdaptationUtil.adaptionViewByDIP.
 */
package com.calbedor.myrb.provider.news;

import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.news.NewsBean;
import com.calbedor.myrb.util.ViewAdaptationUtil;

public class NewsNarrowImageProvider extends BaseNewsViewProvider<NewsBean> {

    @Override
    protected int getLayoutID() {
        return R.layout.provider_narrow_image;
    }

    @Override
    protected void afterOnBindViewHolder(ViewHolder holder, NewsBean item) {
        ViewAdaptationUtil.adaptionViewByDIP(holder.$(R.id.img_news_image_1), 360, 59);
    }
}
