/*
 * Supplies the wide-image layout for news items and, in the bind hook, passes the card view with
 * 360 and 175 dip to the view adaptation helper.
 */
package com.calbedor.myrb.provider.news;

import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.news.NewsBean;
import com.calbedor.myrb.util.ViewAdaptationUtil;

public class NewsWideImageProvider extends BaseNewsViewProvider<NewsBean> {
    @Override
    protected int getLayoutID() {
        return R.layout.provider_wide_image;
    }

    @Override
    protected void afterOnBindViewHolder(ViewHolder holder, NewsBean item) {
        ViewAdaptationUtil.adaptionViewByDIP(holder.$(R.id.cardView1), 360, 175);
    }
}
