/*
 * Lets the user pick subscribed news channels, and also serves as PinDaoActivity. load walks a
 * chain: fetch the channel list if its table is empty, else fetch the user's server subscriptions
 * if the local table is empty and a user is stored, else list the channels; each fetch reply
 * re-enters load through the handler. Each tap rewrites the subscription table from the checked
 * rows, and finish reports code 20 if any row was tapped.
 */
package com.belretro.mynews.activity.subscribe;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belretro.mynews.R;
import com.belretro.mynews.base.NewsAPI;
import com.belretro.mynews.base.MyBaseActivity;
import com.belretro.mynews.db.ParentChannelModel;
import com.belretro.mynews.db.news.UserInfoModel;
import com.belretro.mynews.db.subscribe.SubcribeModel;
import com.belretro.mynews.service.NewsHttpService;
import com.belretro.mynews.util.Assistant;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 频道订阅: 首页、新闻、政务的"+"打开 (from=index)，结果码 20 表示订阅变了，调用者据此重建频道。
 * 可选的是新闻频道 (ParentChannelModel 表中没有子频道的，库空时先取频道列表 api 5)；
 * 订阅的存在 SubcribeModel 表 (get_sub)，表空且已登录时先取该用户在服务器上的订阅 (api 1000)，
 * 仍为空时全部算订阅 (首页此时显示全部频道)。点一个频道订阅或取消，表随即改写。
 */
public class MySubscribeActivity extends MyBaseActivity {

	private RuntimeExceptionDao<SubcribeModel, String> sub;
	private final List<ParentChannelModel> mChannels = new ArrayList<ParentChannelModel>();
	private final List<String> mNames = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	private ListView lv_list;
	/**
	 * Set by any tap, even one that is undone later, and read only in finish.
	 */
	private boolean mChanged;
	/** 已请求过频道列表 / 用户的订阅 */
	private boolean mAskedChannels, mAskedSubscriptions;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 0/1: 频道列表已存入库 (或失败时的缓存); 1000: 用户的订阅已存入 SubcribeModel 表
			load();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_menu_list);
		super.onCreate(savedInstanceState);
		setTitle("频道订阅");
		sub = getHelper().get_sub();
		lv_list = (ListView) findViewById(R.id.lv_list);
		lv_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, mNames);
		lv_list.setAdapter(mAdapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				saveChecked();
			}
		});
		load();
	}

	/** 缺什么先取什么 (频道列表、用户的订阅)，都有了就列出 */
	private void load() {
		UserInfoModel user = Assistant.getUserInfoByOrm(this);
		// Each fetch runs at most once per screen; if it fails and the table stays empty, the flag
		// sends the next load on to the following step instead of asking again.
		if (!mAskedChannels && getHelper().get_parentchannel_list().queryForAll().isEmpty()) {
			mAskedChannels = true;
			get_channel_list(this, NewsAPI.API_NEW_GET_LANMU_URL, "0", "6", new Messenger(handler));
		} else if (!mAskedSubscriptions && sub.queryForAll().isEmpty() && user != null) {
			mAskedSubscriptions = true;
			requestData(this, NewsAPI.API_INDEX_MYSUB_NEW_URL + "GetUserChannelList&UserGUID=" + user.getUserGUID(),
					new Messenger(handler), NewsAPI.INDEX_MYSUB_NEW_API, NewsAPI.INDEX_MYSUB_NEW_MESSAGE, NewsHttpService.class);
		} else {
			showChannels();
		}
	}

	/** 列出可选的频道，勾上已订阅的 */
	private void showChannels() {
		mChannels.clear();
		mNames.clear();
		for (ParentChannelModel c : getHelper().get_parentchannel_list().queryForAll()) {
			// Only channels whose HadChild is the string "False" are offered; any other value,
			// null included, is left out.
			if ("False".equals(c.getHadChild())) {
				mChannels.add(c);
				mNames.add(c.getChannelName());
			}
		}
		Set<String> subscribed = new HashSet<String>();
		for (SubcribeModel s : sub.queryForAll()) {
			subscribed.add(s.getID());
		}
		mAdapter.notifyDataSetChanged();
		for (int i = 0; i < mChannels.size(); i++) {
			// An empty subscription table checks every row; with channels A, B and C and only B
			// stored, only row 1 is checked.
			lv_list.setItemChecked(i, subscribed.isEmpty() || subscribed.contains(mChannels.get(i).getID()));
		}
	}

	/** 勾选的频道写入订阅表 */
	private void saveChecked() {
		// The table is cleared and rebuilt from the checked rows on each tap; unchecking every row
		// leaves it empty, which showChannels then shows as all checked.
		sub.delete(sub.queryForAll());
		for (int i = 0; i < mChannels.size(); i++) {
			if (lv_list.isItemChecked(i)) {
				ParentChannelModel c = mChannels.get(i);
				SubcribeModel s = new SubcribeModel();
				s.setID(c.getID());
				s.setChannelName(c.getChannelName());
				s.setImageUrl(c.getImageUrl());
				s.setIsAd(c.getIsAd());
				s.setShowOrder(c.getShowOrder());
				s.setChannelUrl(c.getChannelUrl());
				s.setIsDel(c.getIsDel());
				s.setIsDingYue(c.getIsDingYue());
				s.setIsHtml(c.getIsHtml());
				s.setHadChild(c.getHadChild());
				s.setParentID(c.getParentID());
				sub.create(s);
			}
		}
		mChanged = true;
	}

	@Override
	public void finish() {
		if (mChanged) {
			// The result is set before super.finish so it reaches the caller.
			setResult(20);
		}
		super.finish();
	}
}
