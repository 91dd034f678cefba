/*
 * Lists one topic column's news: onCreateView builds the list through NewsActivity.newsList, then
 * either requests the first page or, offline, shows the cached rows for lanmuID. Pulls set state
 * and call getData, whose reply reaches handler, which replaces the list on a refresh and appends
 * on "up".
 */
package com.belretro.mynews.activity.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belretro.mynews.R;
import com.belretro.mynews.adapter.news.NewsListAdapter;
import com.belretro.mynews.base.BaseFragment;
import com.belretro.mynews.db.news.NewsListModel;
import com.belretro.mynews.util.Assistant;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个专题的新闻列表（NewsTheme 的一页）：下拉取最新 10 条，上拉接着取；无网络时显示缓存；点一条按类型打开
 */
public class NewsThemeActivity extends BaseFragment {

	private static final String DOWN_URL = "http://api.example/interface/NewsChildAPI.ashx?action=GetNewsChildDownList";
	private static final String UP_URL = "http://api.example/interface/NewsChildAPI.ashx?action=GetNewsChildUpList";

	/** 专题的栏目ID */
	private String lanmuID;
	private final List<NewsListModel> lstNews = new ArrayList<NewsListModel>();
	private NewsListAdapter adapter;
	private PullToRefreshScrollView ptrsList;
	/** "up" 为上拉加载更多，否则为刷新 */
	private String state = "";

	/** 新闻列表的回复：1111 为一页新闻，其他为提示 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The animation is ended first, so a failed or empty reply also stops it; ptrsList is
			// already set because requests start only from onCreateView and its pull listener.
			ptrsList.onRefreshComplete();
			// The reply text "暂无更多数据" means no page, and falls through to a toast that shows that
			// same text.
			if (msg.what == 1111 && !"暂无更多数据".equals(msg.obj)) {
				@SuppressWarnings("unchecked")
				ArrayList<NewsListModel> page = (ArrayList<NewsListModel>) msg.getData()
						.getParcelableArrayList("list").get(0);
				if (!"up".equals(state)) {
					lstNews.clear();
				}
				lstNews.addAll(page);
				adapter.notifyDataSetChanged();
			} else if (msg.obj != null && getActivity() != null) {
				Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	};

	public void setLanmuID(String lanmuID) {
		this.lanmuID = lanmuID;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.news_theme_list, container, false);
		ptrsList = (PullToRefreshScrollView) view.findViewById(R.id.ptrsList);
		adapter = NewsActivity.newsList(this, view, lstNews);
		ptrsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<android.widget.ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<android.widget.ScrollView> refreshView) {
				state = "";
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<android.widget.ScrollView> refreshView) {
				state = "up";
				getData();
			}
		});
		if (Assistant.IsContectInterNet2(getActivity())) {
			getData();
		} else {
			// Offline at creation the cached rows are added without a request, and nothing more is
			// fetched until the user pulls.
			lstNews.addAll(getHelper().get_list_mode().queryForEq("ChID", lanmuID));
		}
		return view;
	}

	/** 刷新取最新 10 条；上拉从已有条数之后再取 10 条 */
	private void getData() {
		// Offline during a pull no reply will come, so the animation is ended here at once.
		if (!Assistant.IsContectInterNet(getActivity(), false)) {
			ptrsList.onRefreshComplete();
		} else if ("up".equals(state)) {
			// The offset is the current item count; with 10 shown it asks for the 10 after them.
			get_new_list(getActivity(), UP_URL, "10", String.valueOf(lstNews.size()), lanmuID, "1", "up",
					new Messenger(handler), "");
		} else {
			get_new_list(getActivity(), DOWN_URL, "10", lanmuID, "1", "", "", new Messenger(handler), "");
		}
	}
}
