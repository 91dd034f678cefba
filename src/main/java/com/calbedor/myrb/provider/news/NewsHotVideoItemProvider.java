/*
 * Binds one video item of the hot scroll strip; its only extra step passes the image view with dip
 * values 220 and 126 to ViewAdaptationUtil.adaptionViewByDIP.
 */
package com.calbedor.myrb.provider.news;

import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.news.NewsBean;
import com.calbedor.myrb.util.ViewAdaptationUtil;

public class NewsHotVideoItemProvider extends BaseNewsViewProvider<NewsBean> {
    @Override
    protected int getLayoutID() {
        return R.layout.provider_hot_video_item;
    }

    @Override
    protected void afterOnBindViewHolder(ViewHolder holder, NewsBean item) {
        ViewAdaptationUtil.adaptionViewByDIP(holder.$(R.id.img_news_image_1), 220, 126);
    }
}
