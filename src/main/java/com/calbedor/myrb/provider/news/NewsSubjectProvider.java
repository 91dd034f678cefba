/*
 * Binds a subject row for NewsText items: it runs the base hook first and then passes the item's
 * doc tag and the title view to TagUtil.setTag.
 */
package com.calbedor.myrb.provider.news;

import android.text.TextUtils;
import android.widget.TextView;

import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.news.NewsBean;
import com.calbedor.myrb.bean.news.subtype.NewsText;
import com.calbedor.myrb.util.TagUtil;

public class NewsSubjectProvider extends BaseNewsViewProvider<NewsText> {
    @Override
    protected int getLayoutID() {
        return R.layout.provider_subject;
    }

    @Override
    protected void afterOnBindViewHolder(ViewHolder holder, NewsBean item) {
        super.afterOnBindViewHolder(holder, item);
        String tag = item.getDocTag();
        TextView tv_title = (TextView) holder.$(R.id.tv_news_title);
        // No tag is set when the tag is null or empty, when it is the literal "无", or when the
        // layout has no title view.
        if (!TextUtils.isEmpty(tag) && !"无".equals(tag)&&tv_title!=null) {
            TagUtil.setTag(tag,tv_title);
        }
    }
}
