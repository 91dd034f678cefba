/*
 * Binds one area card in the hot scroll strip: it adapts the image, shows the item's channel title
 * in the area label and makes the title white. Tapping the card asks MainActivity to open the
 * parent channel and jump to this item's channel. Tapping the image opens the news item itself
 * through NewsClickHelper.
 */
package com.calbedor.myrb.provider.news;

import android.app.Activity;
import android.widget.TextView;

import com.calbedor.myrb.R;
import com.calbedor.myrb.activity.MainActivity;
import com.calbedor.myrb.bean.news.NewsBean;
import com.calbedor.myrb.util.ViewAdaptationUtil;
import com.calbedor.myrb.util.news.NewsClickHelper;

public class NewsHotAreaItemProvider extends BaseNewsViewProvider<NewsBean> {

    /**
     * Channel id of the strip that owns these cards; it is passed as the first argument to
     * goHomePageAndSkipChannel.
     */
    private int parentChannelId;

    public NewsHotAreaItemProvider(int parentChannelId) {
        this.parentChannelId = parentChannelId;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.provider_hot_area_item;
    }

    @Override
    protected void afterOnBindViewHolder(ViewHolder holder, final NewsBean item) {
        ViewAdaptationUtil.adaptionViewByDIP(holder.$(R.id.img_news_image_1), 226, 126);
        TextView tv_area = (TextView) holder.$(R.id.tv_area);
        tv_area.setText(item.getChannel().getChannelTitle());
        TextView tv_title = (TextView) holder.$(R.id.tv_news_title);
        int color = holder.itemView.getContext().getResources().getColor(R.color.white);
        tv_title.setTextColor(color);
        // The cast requires the row's context to be an Activity; when that Activity is not
        // MainActivity, no card listener is set.
        Activity activity = (Activity) holder.itemView.getContext();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            holder.itemView.setOnClickListener(v -> {
                if (mainActivity != null) {
                    mainActivity.goHomePageAndSkipChannel(parentChannelId, item.getChannel().getChannelId());
                }
            });
        }
        // The image has its own listener, so a tap on it opens the article instead of the channel.
        holder.$(R.id.img_news_image_1).setOnClickListener(v ->
                NewsClickHelper.onNewsClick(holder.itemView.getContext(), item));
    }


}
