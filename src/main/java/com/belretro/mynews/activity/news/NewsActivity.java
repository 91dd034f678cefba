/*
 * Shows one column's news with pull-to-refresh: pulling down or initData calls load(""), pulling
 * up calls load("up"), and load either asks the server through a Messenger or, offline, swaps in
 * the cached rows for the column. The reply reaches handler, which passes it to showPage with the
 * state saved by load and then ends the refresh animation. newsList and showPage are static so
 * NewsThemeActivity builds and fills its list the same way.
 */
package com.belretro.mynews.activity.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.belretro.mynews.R;
import com.belretro.mynews.adapter.news.NewsListAdapter;
import com.belretro.mynews.base.BaseFragment;
import com.belretro.mynews.db.news.NewsListModel;
import com.belretro.mynews.util.Assistant;
import com.belretro.mynews.util.ChooseLanmu;
import com.belretro.mynews.view.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：一个栏目的新闻列表页（NewsHttpService api 3），下拉重新加载，上拉加载更多；无网络时显示数据库中缓存的列表
 */
public class NewsActivity extends BaseFragment {

	/** 下拉：最新的一页 */
	private static final String URL_DOWN = "http://api.example/interface/NewsChildAPI.ashx?action=GetNewsChildDownList";
	/** 上拉：已显示的条数之后的一页 */
	private static final String URL_UP = "http://api.example/interface/NewsChildAPI.ashx?action=GetNewsChildUpList";

	/** 栏目 ID */
	private String lanmuID;
	/** 父栏目 ID（政务的子栏目） */
	private String parentID;
	/** 页面创建后马上加载（第一页） */
	private boolean isInite;
	/** 是否子栏目 */
	private boolean isChild;
	/** initData 的加载方式：0 重新加载，1 只在列表为空时加载 */
	private int refreshType = 1;
	/** "" 下拉，"up" 上拉；回复到达时据此替换或追加 */
	private String state = "";

	private PullToRefreshScrollView ptrsList;
	/**
	 * The same list object is given to the adapter and to the click listener, so it is changed in
	 * place with clear and addAll, never replaced.
	 */
	private List<NewsListModel> lstNews = new ArrayList<NewsListModel>();
	private NewsListAdapter adapter;

	public void setLanmuID(String lanmuID) {
		this.lanmuID = lanmuID;
	}

	public void setIsInite(boolean isInite) {
		this.isInite = isInite;
	}

	public void setIsChild(boolean isChild) {
		this.isChild = isChild;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	/**
	 * 设置下一次 initData 的加载方式：0（点击标题）重新加载，1（滑到本页）只在列表为空时加载
	 */
	public void refresh(int type) {
		this.refreshType = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.belretro_news_list, container, false);
		ptrsList = (PullToRefreshScrollView) view.findViewById(R.id.ptrsList);
		adapter = newsList(this, view, lstNews);
		ptrsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				ptrsList.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
				load("");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				ptrsList.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
				load("up");
			}
		});
		// initData may run before the view exists; it then only sets isInite, and this check
		// performs that delayed first load.
		if (isInite) {
			initData();
		}
		return view;
	}

	/**
	 * 加载本栏目：有网络时请求最新的一页，否则显示缓存
	 */
	public void initData() {
		if (ptrsList == null) {
			// 页面还没创建：创建时再加载
			isInite = true;
			return;
		}
		// With refreshType 1 a page that already has items is left alone, so returning to it does
		// not reload; refreshType 0 always reloads.
		if (refreshType == 0 || lstNews.isEmpty()) {
			load("");
		}
	}

	/**
	 * 有网络时按 state 请求列表，否则显示数据库中本栏目的缓存
	 */
	private void load(String state) {
		// Offline, the list is replaced by the cached rows whose ChID is this column, whatever
		// state was asked for, and message 0 is sent so the handler stops the refresh animation.
		if (!Assistant.IsContectInterNet(getActivity(), false)) {
			lstNews.clear();
			lstNews.addAll(getHelper().get_list_mode().queryForEq("ChID", lanmuID));
			adapter.notifyDataSetChanged();
			handler.sendEmptyMessage(0);
			return;
		}
		// state is kept in a field because the reply arrives later and showPage needs it to choose
		// between replacing and appending.
		this.state = state;
		// 子栏目的请求带上父栏目 ID
		String parentId = isChild ? parentID : null;
		if ("up".equals(state)) {
			// The offset is the number of items already shown; with 20 items the next page is
			// asked from "20".
			get_new_list(getActivity(), URL_UP, "10", lstNews.size() + "", lanmuID, "1", "up", new Messenger(handler), parentId);
		} else {
			get_new_list(getActivity(), URL_DOWN, "10", lanmuID, "1", "", "", new Messenger(handler), parentId);
		}
	}

	/**
	 * 0 结束刷新；1111 列表的回复（obj 为 "暂无更多数据" 时没有数据），上拉追加，下拉替换
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1111) {
				showPage(NewsActivity.this, msg, state, lstNews, adapter);
			}
			// Every message ends the refresh animation, whether it brought data, no data, or is
			// the offline 0.
			if (ptrsList != null) {
				ptrsList.onRefreshComplete();
			}
		}
	};

	/**
	 * 页面上的新闻列表（R.id.lvNewsList）：显示 list，点一条按类型打开
	 */
	static NewsListAdapter newsList(final BaseFragment page, View view, final List<NewsListModel> list) {
		MyListView lvNewsList = (MyListView) view.findViewById(R.id.lvNewsList);
		NewsListAdapter adapter = new NewsListAdapter(page.getActivity(), list);
		lvNewsList.setAdapter(adapter);
		lvNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The tapped item is read from list, so list must be the same list whose contents
				// the adapter shows.
				ChooseLanmu.toLanmu(page.getActivity(), list.get(position));
			}
		});
		return adapter;
	}

	/**
	 * 列表的一页回复（obj 为 "暂无更多数据" 时没有数据）：state 为 "up" 时追加，否则替换；没有数据时提示
	 */
	public static <T> void showPage(BaseFragment page, Message msg, String state, List<T> list, BaseAdapter adapter) {
		try {
			ArrayList<T> arrs = null;
			if (!"暂无更多数据".equals(String.valueOf(msg.obj))) {
				arrs = (ArrayList<T>) msg.getData().getParcelableArrayList("list").get(0);
			}
			// Example: with state "up", 10 items and a page of 10 there are 20 items; any other
			// state clears first and leaves 10. An empty page keeps the old items and toasts only
			// while the page is attached to an activity.
			if (arrs != null && arrs.size() > 0) {
				if (!"up".equals(state)) {
					list.clear();
				}
				list.addAll(arrs);
				adapter.notifyDataSetChanged();
			} else if (page.getActivity() != null) {
				Toast.makeText(page.getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
		}
	}
}
