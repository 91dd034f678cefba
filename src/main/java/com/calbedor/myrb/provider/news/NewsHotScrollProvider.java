/*
 * Binds a hot section made of a header image, an optional "more" link and a horizontal
 * RecyclerView of the section's children. The show type of the first child decides what "more"
 * does. Line, area and Zhuanti sections open the section's channel through MainActivity, a video
 * section selects fragment 3, and any other type hides the link. Children are dispatched through
 * GlobalFlatTypeClassAdapter to four item providers. The area provider receives this section's
 * channel id, so its cards can jump into subchannels.
 */
package com.calbedor.myrb.provider.news;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.calbedor.myrb.activity.MainActivity;
import com.calbedor.myrb.bean.news.NewsBean;
import com.calbedor.myrb.bean.news.subtype.NewsHotAreaItem;
import com.calbedor.myrb.bean.news.subtype.NewsHotLineItem;
import com.calbedor.myrb.bean.news.subtype.NewsHotVideoItem;
import com.calbedor.myrb.bean.news.subtype.NewsZhuantiItem;
import com.calbedor.myrb.provider.base.GlobalFlatTypeClassAdapter;
import com.zgh.trsbadge.TextUtils;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Title:热门（滚动）
 */
public class NewsHotScrollProvider extends BaseNewsViewProvider<NewsBean> {
    /**
     * Shared by every bind of this provider; only an error drawable is set, so nothing shows while
     * the image loads.
     */
    private RequestOptions op = new RequestOptions().error(com.calbedor.myrb.R.drawable.ic_defualt_image_2);
    /**
     * This field and the next are overwritten on every bind, so they hold the listeners of the
     * most recently bound row. Each row's tv_more keeps the listener object it was given.
     */
    private View.OnClickListener skipChannelListener;
    private View.OnClickListener hotVideoListener;

    @Override
    protected int getLayoutID() {
        return com.calbedor.myrb.R.layout.provider_hot_scroll;
    }

    @Override
    protected void afterOnBindViewHolder(ViewHolder holder, final NewsBean item) {
        RecyclerView rv = (RecyclerView) holder.$(com.calbedor.myrb.R.id.recyclerView);
        TextView tv_more = (TextView) holder.$(com.calbedor.myrb.R.id.tv_more);
        final ImageView img = (ImageView) holder.$(com.calbedor.myrb.R.id.img);
        // A custom target lets the drawable's density be changed before the drawable is shown.
        Glide.with(holder.itemView.getContext()).load(item.getImageURlSafely(0)).apply(op).into(new DrawableImageViewTarget(img) {
            @Override
            protected void setResource(@Nullable Drawable resource) {
                // Only a BitmapDrawable has its density changed; other drawables are shown as they are.
                if (resource instanceof BitmapDrawable) {
                    BitmapDrawable bd = (BitmapDrawable) resource;
                    // The target density is 1.5 times the screen density; for example, it becomes
                    // 480 on a 320 dpi screen, which changes the size the bitmap is drawn at.
                    bd.setTargetDensity((int) (holder.itemView.getResources().getDisplayMetrics().densityDpi * 1.5));
                }
                super.setResource(resource);
            }
        });
        // An empty more value hides the link; the switch below still sets a listener on it.
        if (!TextUtils.isEmpty(item.more)) {
            tv_more.setVisibility(View.VISIBLE);
            tv_more.setText(item.more);
        } else {
            tv_more.setVisibility(View.GONE);
        }

        // The cast requires an Activity context; outside MainActivity both listeners do nothing
        // when tapped.
        Activity activity = (Activity) holder.itemView.getContext();
        MainActivity mainActivity = null;
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }

        // Copied into a final local so the anonymous listeners can capture it.
        final MainActivity finalMainActivity = mainActivity;
        skipChannelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalMainActivity != null) {
                    finalMainActivity.goHomePageAndSkipChannel(item.getChannel().getChannelId(), 0);
                }
            }
        };
        hotVideoListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalMainActivity != null) {
                    finalMainActivity.selectFragment(3);
                }
            }
        };

        // Reads the first child, so getDatas() must hold at least one item.
        switch (item.getDatas().get(0).getShowType()) {
            case NewsBean.SCROLL_HOT_LINE:
            case NewsBean.SCROLL_HOT_AREA:
            case NewsBean.SCROLL_HOT_ZHUANTI:
                tv_more.setOnClickListener(skipChannelListener);
                break;
            case NewsBean.SCROLL_HOT_VIDEO:
                tv_more.setOnClickListener(hotVideoListener);
                break;
            default:
                // Resets both the visibility and the listener, so a recycled row does not keep a
                // link from an earlier section.
                tv_more.setVisibility(View.GONE);
                tv_more.setOnClickListener(null);
                break;
        }
        // A new adapter is made on every bind, with one provider registered for each child class.
        MultiTypeAdapter adapter = new MultiTypeAdapter(item.getDatas());
        adapter.setFlatTypeAdapter(new GlobalFlatTypeClassAdapter());
        adapter.register(NewsHotVideoItem.class, new NewsHotVideoItemProvider());
        adapter.register(NewsHotLineItem.class, new NewsHotLinetemProvider());
        adapter.register(NewsZhuantiItem.class, new NewsHotZhuantiItemProvider());
        adapter.register(NewsHotAreaItem.class, new NewsHotAreaItemProvider(item.getChannel().getChannelId()));
        rv.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(adapter);

        // An empty listener replaces any listener set earlier on the row, so a tap on the row
        // itself does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }
}
