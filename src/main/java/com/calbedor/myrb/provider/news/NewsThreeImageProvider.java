/*
 * Binds a three-image news row by passing each of the first three children of layout_image, with
 * dip values 110 and 72, to ViewAdaptationUtil.
 */
package com.calbedor.myrb.provider.news;

import android.view.ViewGroup;

import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.news.NewsBean;
import com.calbedor.myrb.bean.news.subtype.NewsThreeImage;
import com.calbedor.myrb.util.ViewAdaptationUtil;

public class NewsThreeImageProvider extends BaseNewsViewProvider<NewsThreeImage> {


    @Override
    protected int getLayoutID() {
        return R.layout.provider_three_image_news;
    }

    @Override
    protected void afterOnBindViewHolder(ViewHolder holder, NewsBean item) {
        ViewGroup layoutImage = (ViewGroup) holder.$(R.id.layout_image);
        // The fixed count of three requires layout_image to have at least three children.
        for (int i = 0; i < 3; i++) {
            ViewAdaptationUtil.adaptionViewByDIP(layoutImage.getChildAt(i), 110, 72);
        }
    }
}
