/*
 * Hosts a single news fragment for one channel inside a ViewPager. The channel id, logo and name
 * are read from the intent first, then the title and adapter are set up, then the page is built.
 * The adapter shares fragmentList and fragmentnames, so entry i in each describes the same page.
 */
package com.belretro.mynews.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.belretro.mynews.R;
import com.belretro.mynews.adapter.news.News_Lanmu_Adapter;
import com.belretro.mynews.base.MyBaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsTheme extends MyBaseFragmentActivity {
	private String lanmuID;
	private String lanmuname;
	private List<Map<String, String>> fragmentnames;
	private ViewPager viewpager;
	private News_Lanmu_Adapter myViewPagerAdapter;
	private ArrayList<Fragment> fragmentList;
	private NewsThemeActivity news_activity;
	private Intent intent;
	private String ChannelLogo;
	private String lanmuName;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.news_theme);

		super.onCreate(savedInstanceState);
		if(getIntent().getBooleanExtra("isLeft", false)){
			this.setMenu(true);
		}
		// This order is required: the intent values feed the title in initView and the fragment in
		// initviewpage, and initView creates the lists that initviewpage fills.
		getIntentDate();
		initView();
		initviewpage();
	}

	private void getIntentDate() {
		intent = getIntent();
		lanmuID = intent.getStringExtra("LanMuId");
		ChannelLogo = intent.getStringExtra("ChannelLogo");
		lanmuName = intent.getStringExtra("LanMuName");
	}

	private void initView() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		fragmentList = new ArrayList<Fragment>();
		fragmentnames = new ArrayList<Map<String, String>>();
		// A null or empty LanMuName falls back to the default title.
		if (lanmuName != null && !"".equals(lanmuName))
			this.setTitle(lanmuName);
		else
			this.setTitle("专题");
		myViewPagerAdapter = new News_Lanmu_Adapter(
				getSupportFragmentManager(), fragmentList, fragmentnames);
	}

	public void initviewpage() {
		fragmentList.clear();
		lanmuname = "";
		news_activity = new NewsThemeActivity();
		news_activity.setLanmuID(lanmuID);
		fragmentList.add(news_activity);
		Map<String, String> map = new HashMap<String, String>();
		// The page name is always the empty string. The map also carries the channel id and logo
		// for the adapter.
		map.put("name", lanmuname);
		map.put("id", lanmuID);
		map.put("ChannelLogo", ChannelLogo);
		fragmentnames.add(map);

		// The adapter is attached only after both lists hold their single entry.
		viewpager.setAdapter(myViewPagerAdapter);
		myViewPagerAdapter.notifyDataSetChanged();

	}

}
