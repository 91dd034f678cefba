/*
 * Binds a topic carousel. The bound item is cast to a list of NewsBean; their titles become the
 * Banner's titles, and the beans themselves become its images. GlideImageLoader then loads each
 * image from its bean. A tap on a slide opens that news item through NewsClickHelper and records a
 * ReadTopicEvent.
 */
package com.calbedor.myrb.provider.news;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.news.NewsBean;
import com.calbedor.myrb.util.ViewAdaptationUtil;
import com.calbedor.myrb.util.news.NewsClickHelper;
import com.calbedor.myrb.util.recorde.base.RecordManager;
import com.calbedor.myrb.util.recorde.base.event.ReadTopicEvent;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewProvider;

public class NewsTopicViewProvider extends ItemViewProvider<Object, NewsTopicViewProvider.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_news_topic, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Object topics) {
        // The item is typed Object but must be a List of NewsBean; anything that is not a List
        // throws ClassCastException here.
        List<NewsBean> top = (List<NewsBean>) topics;
        List<String> titles = new ArrayList<>();
        for (NewsBean news : top) {
            titles.add(news.getDocTitle());
        }
        // The inflated root of item_news_topic must itself be the Banner.
        Banner banner = (Banner) holder.itemView;
        banner.setOnBannerClickListener(position -> {
            // The click position is treated as one-based, so slide position 1 maps to index 0 of
            // the list.
            NewsBean news = top.get(position - 1);
            NewsClickHelper.onNewsClick(holder.itemView.getContext(), news);
            RecordManager.recordEvent(new ReadTopicEvent());
        });
        ViewAdaptationUtil.adaptionViewByDIP(banner, 360, 140);
        banner.setBannerStyle(5);
        banner.setIndicatorGravity(7);
        banner.setBannerTitles(titles);
        // Because the NewsBean objects are passed as images, each one reaches displayImage as its
        // path argument.
        banner.setImages(top);
        banner.setImageLoader(new GlideImageLoader());
        banner.start();
    }

    static class GlideImageLoader implements ImageLoaderInterface<ImageView> {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Here path is a NewsBean, because setImages received the bean list.
            NewsBean news = (NewsBean) path;
            Glide.with(context).load(news.getImageURlSafely()).apply(new RequestOptions().placeholder(R.drawable.ic_defualt_image_2).error(R.drawable.ic_defualt_image_2)).into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            ImageView imageView = new ImageView(context);
            // FIT_XY stretches each image to fill the slide without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }
    }

    /**
     * A plain holder; all bound state lives on the Banner view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
