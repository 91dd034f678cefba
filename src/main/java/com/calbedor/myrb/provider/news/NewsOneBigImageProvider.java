/*
 * Binds a single large-image news row for NewsOneBigImage items. Its hook receives a plain
 * NewsBean and passes the image view with dip values 340 and 191 to
 * ViewAdaptationUtil.adaptionViewByDIP.
 */
package com.calbedor.myrb.provider.news;

import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.news.NewsBean;
import com.calbedor.myrb.bean.news.subtype.NewsOneBigImage;
import com.calbedor.myrb.util.ViewAdaptationUtil;

public class NewsOneBigImageProvider extends BaseNewsViewProvider<NewsOneBigImage> {
    @Override
    protected int getLayoutID() {
        return R.layout.provider_one_big_image_news;
    }

    @Override
    protected void afterOnBindViewHolder(ViewHolder holder, NewsBean item) {
        ViewAdaptationUtil.adaptionViewByDIP(holder.$(R.id.img_news_image_1), 340, 191);
    }

}
