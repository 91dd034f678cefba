/*
 * Picks a screen from ResourceType: "5" opens NewsTheme with LinkUrl as the column ID, "4" opens
 * NewsWebView with LinkUrl as the page, and every other value, null included, opens
 * TestNewsDetailActivity with ID and ResourceType.
 */
package com.belretro.mynews.util;

import android.app.Activity;
import android.content.Intent;

import com.belretro.mynews.activity.news.NewsTheme;
import com.belretro.mynews.activity.news.NewsWebView;
import com.belretro.mynews.db.news.NewsListModel;
import com.belretro.test.TestNewsDetailActivity;

/**
 * 按新闻的资源类型（ResourceType）打开它：专题进专题列表，外链进网页，其他（文章、图集、视频）进新闻详情
 */
public class ChooseLanmu {

	/** 资源类型：外链，LinkUrl 为网页地址 */
	public static final String TYPE_LINK = "4";
	/** 资源类型：专题，LinkUrl 为专题的栏目ID */
	public static final String TYPE_THEME = "5";

	public static void toLanmu(Activity activity, NewsListModel news) {
		Intent intent;
		// The constant is on the left of equals, so a null ResourceType falls through to the
		// detail branch instead of throwing.
		if (TYPE_THEME.equals(news.getResourceType())) {
			intent = new Intent(activity, NewsTheme.class);
			intent.putExtra("LanMuId", news.getLinkUrl());
			intent.putExtra("LanMuName", news.getTitle());
			intent.putExtra("ChannelLogo", news.getImgUrl());
		} else if (TYPE_LINK.equals(news.getResourceType())) {
			intent = new Intent(activity, NewsWebView.class);
			intent.putExtra("PageUrl", news.getLinkUrl());
			intent.putExtra("LogoUrl", news.getImgUrl());
			intent.putExtra("Title", news.getTitle());
			// Inside this branch the type passed on is always "4".
			intent.putExtra("Type", news.getResourceType());
		} else {
			// 与广告点击相同：ID 和 ResourceType 交给详情页
			intent = new Intent(activity, TestNewsDetailActivity.class);
			intent.putExtra("ID", news.getID());
			intent.putExtra("ResourceType", news.getResourceType());
		}
		activity.startActivity(intent);
	}
}
