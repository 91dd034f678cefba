/*
 * Supplies the left single-image layout for NewsText items; any binding is inherited from
 * BaseNewsViewProvider.
 */
package com.calbedor.myrb.provider.news;

import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.news.subtype.NewsText;

public class NewsLeftImageProvider extends BaseNewsViewProvider<NewsText> {
    @Override
    protected int getLayoutID() {
        return R.layout.provider_left_one_image;
    }


}
