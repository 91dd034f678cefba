/*
 * Binds one line item of the hot scroll strip: it passes its image view with dip values 222 and
 * 126 to ViewAdaptationUtil.adaptionViewByDIP and sets the title text colour to white from
 * resources.
 */
package com.calbedor.myrb.provider.news;

import android.widget.TextView;

import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.news.NewsBean;
import com.calbedor.myrb.util.ViewAdaptationUtil;

public class NewsHotLinetemProvider extends BaseNewsViewProvider<NewsBean> {
    @Override
    protected int getLayoutID() {
        return R.layout.provider_hot_line_item;
    }

    @Override
    protected void afterOnBindViewHolder(ViewHolder holder, NewsBean item) {
        ViewAdaptationUtil.adaptionViewByDIP(holder.$(R.id.img_news_image_1), 222, 126);
        TextView tv_title = (TextView) holder.$(R.id.tv_news_title);
        int color = holder.itemView.getContext().getResources().getColor(R.color.white);

        tv_title.setTextColor(color);
    }
}
