/*
 * Video news rows on top of RowAdapter. bind sets title and date, then loads the cover through
 * NewsListAdapter.showImage, so both adapters follow the same image rule and options.
 */
package com.belretro.mynews.adapter.news;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretro.mynews.R;
import com.belretro.mynews.adapter.RowAdapter;
import com.belretro.mynews.db.news.NewsListModel;

import java.util.List;

/**
 * 视频新闻列表的适配器：一条一行，封面（有图模式下）、播放标记、标题和时间；顺序与列表相同
 */
public class NewsAdapter extends RowAdapter<NewsListModel> {

	/**
	 * @param fragmentManager 所在页面的 FragmentManager（行里没有 Fragment，不用它）
	 */
	public NewsAdapter(Context context, List<NewsListModel> list, FragmentManager fragmentManager) {
		super(LayoutInflater.from(context), R.layout.item_video_news, list);
	}

	@Override
	protected void bind(View convertView, NewsListModel news) {
		((TextView) convertView.findViewById(R.id.tv_news_title)).setText(news.getTitle());
		((TextView) convertView.findViewById(R.id.tv_news_time)).setText(news.getAddDate());
		ImageView cover = (ImageView) convertView.findViewById(R.id.iv_news_image);
		NewsListAdapter.showImage(cover, news.getImgUrl());
		// The video cover frame copies the image's visibility, so when showImage hides the
		// picture, the play mark and its frame are hidden too.
		convertView.findViewById(R.id.fl_video_cover).setVisibility(cover.getVisibility());
	}
}
