/*
 * Supplies the text-only news layout; any binding is inherited from BaseNewsViewProvider.
 */
package com.calbedor.myrb.provider.news;

import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.news.subtype.NewsText;

public class NewsTextProvider extends BaseNewsViewProvider<NewsText> {

    @Override
    protected int getLayoutID() {
        return R.layout.provider_only_text_news;
    }
}
