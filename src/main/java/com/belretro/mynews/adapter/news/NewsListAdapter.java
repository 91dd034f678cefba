/*
 * Row adapter for the news list. bind fills title, summary and date and routes the picture through
 * showImage. NewsAdapter calls showImage too, so the image-mode check and the OPTIONS placeholder
 * setup live in one place.
 */
package com.belretro.mynews.adapter.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretro.mynews.R;
import com.belretro.mynews.adapter.RowAdapter;
import com.belretro.mynews.db.news.NewsListModel;
import com.belretro.mynews.util.WutuSetting;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 新闻列表（专题）的适配器：一条新闻一行，顺序与列表相同；有图模式下显示标题图
 */
public class NewsListAdapter extends RowAdapter<NewsListModel> {

	/** 标题图：加载中和失败时显示占位图 */
	static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).showImageOnLoading(R.drawable.dt_standard_index_news_bg)
			.showImageForEmptyUri(R.drawable.dt_standard_index_news_bg)
			.showImageOnFail(R.drawable.dt_standard_index_news_bg).build();

	public NewsListAdapter(Context context, List<NewsListModel> list) {
		super(LayoutInflater.from(context), R.layout.item_news_list, list);
	}

	@Override
	protected void bind(View convertView, NewsListModel news) {
		((TextView) convertView.findViewById(R.id.tv_news_title)).setText(news.getTitle());
		((TextView) convertView.findViewById(R.id.tv_news_summary)).setText(news.getSummary());
		((TextView) convertView.findViewById(R.id.tv_news_time)).setText(news.getAddDate());
		showImage((ImageView) convertView.findViewById(R.id.iv_news_image), news.getImgUrl());
	}

	/** 有图模式且有图片地址时加载图片，否则不显示图片 */
	public static void showImage(ImageView image, String url) {
		// Both branches set visibility because rows are recycled. A row that last showed a picture
		// must be hidden again when the next item has no URL or image mode is off.
		if (WutuSetting.getIsImg() && !TextUtils.isEmpty(url)) {
			image.setVisibility(View.VISIBLE);
			// With memory and disk caching on, a row scrolled back into view reloads its picture
			// from cache.
			ImageLoader.getInstance().displayImage(url, image, OPTIONS);
		} else {
			image.setVisibility(View.GONE);
		}
	}
}
