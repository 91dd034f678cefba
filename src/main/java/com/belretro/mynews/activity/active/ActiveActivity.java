/*
 * Shows a pull-to-refresh list of activities backed by a local ORMLite table. onCreate builds the
 * views and the DAO, attaches an adapter over listData and makes a first pull-down request. That
 * request goes through the inherited get_active_list with a Messenger wrapping handler. A
 * pull-down reply reloads the whole table into the list, while a pull-up reply appends the page it
 * carries. The state field tells handler which of the two a reply belongs to. Without a network
 * connection, both gestures fall back to showing the cached table.
 */
package com.belretro.mynews.activity.active;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.belretro.mynews.R;
import com.belretro.mynews.activity.news.NewsWebView;
import com.belretro.mynews.base.DataHelper;
import com.belretro.mynews.base.MyBaseActivity;
import com.belretro.mynews.db.active.ActiveModel;
import com.belretro.mynews.util.Assistant;
import com.belretro.mynews.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ActiveActivity extends MyBaseActivity {

	private List<ActiveModel> listData;// list集合
	/**
	 * Number of rows shown so far; a pull-up request sends it as an argument, a pull-down reply
	 * resets it to the table size, and a pull-up reply adds the new page size to it.
	 */
	private int countGetDataNum = 0; // 记录上下拉刷新时获取的数据
	private RuntimeExceptionDao<ActiveModel, String> active_list;

	private MyListView xlvActive;
	private DataHelper dbHelper;
	private ActiveAdapter adapter;

	private ScrollView mScrollView;
	private PullToRefreshScrollView mPullRefreshScrollView;
	// 当前是否是加载更多 还是刷新
	private String state = "";

	/**
	 * Created on the main thread, so replies are handled there. what 0 means no network, 100 is a
	 * request result, and any other what carries text in obj that is shown as a toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			List<ActiveModel> acCacheData = null; // 本地缓存
			switch (msg.what) {
			case 0:
				getCacheData();// 调用获取缓存数据方法
				mPullRefreshScrollView.onRefreshComplete();// 刷新完成
				break;
			case 100:

				try {

					// The text "暂无更多数据" marks an empty result and only produces a toast, leaving
					// the list and count untouched.
					if (!msg.obj.toString().equals("暂无更多数据")) {
						// For a pull-down the payload is not read; the list is rebuilt from the
						// local table, and only when the table has rows, so an empty table keeps
						// the old items and count.
						if (state.equals("down")) {// 如果是下拉刷新
							acCacheData = active_list.queryForAll();
							if (acCacheData.size() > 0) {
								listData.clear();
								countGetDataNum = acCacheData.size();
								listData.addAll(acCacheData);
								adapter.notifyDataSetChanged();
							}
						} else {
							// A pull-up reply carries a parcelable array list under "list" whose
							// first element is itself the page list. For example, with 10 rows
							// shown and 8 returned, countGetDataNum goes from 10 to 18.
							ArrayList<ActiveModel> activeList = (ArrayList<ActiveModel>) msg
									.getData().getParcelableArrayList("list")
									.get(0);
							if (activeList.size() > 0) {
								countGetDataNum = countGetDataNum + activeList.size();
								listData.addAll(activeList);
								adapter.notifyDataSetChanged();
							}
						}
					} else {
						Toast.makeText(ActiveActivity.this, "暂无更多数据",
								Toast.LENGTH_SHORT).show();
					}
					mPullRefreshScrollView.onRefreshComplete();// 刷新完成
				} catch (Exception e) {
					// Any failure in reading the reply, such as a missing payload or a failed
					// cast, lands here, and the refresh indicator is still stopped so the view
					// does not stay in its loading state.
					Toast.makeText(ActiveActivity.this, "数据加载失败，等会再试试。",
							Toast.LENGTH_SHORT).show();
					mPullRefreshScrollView.onRefreshComplete();// 刷新完成
				}

				break;
			default:
				Toast.makeText(ActiveActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				mPullRefreshScrollView.onRefreshComplete();// 刷新完成
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_active);
		super.onCreate(savedInstanceState);
		// The side menu is enabled unless the caller marked this screen as opened from home.
		if (!getIntent().getBooleanExtra("isHome", false)) {
			setMenu(true);
		}
		setTitle("活动");
		initView();
		
		// initView must run first because it creates listData, which the adapter is built over;
		// later code only changes that list in place and never replaces it.
		adapter = new ActiveAdapter(this, listData);
		xlvActive.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// state is still empty here, so this first call takes the pull-down branch.
		getData();

	}
	/**
	 * Replaces the list with every row of the local table. If the table is missing nothing
	 * changes; if it exists but is empty the list is cleared.
	 */
	public void getCacheData() {

		List<ActiveModel> acCacheData = null;
		try {

			if (active_list.isTableExists()) {// 判断数据表是否存在
				acCacheData = active_list.queryForAll();
				listData.clear();
				if (acCacheData != null && acCacheData.size() > 0) {
					listData.addAll(acCacheData);
					adapter.notifyDataSetChanged();
				}
			}

		} catch (Exception e) {

			Toast.makeText(this, "暂无更多数据，等会再试试。", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * A state of "up" picks the pull-up endpoint and passes countGetDataNum, so the request
	 * depends on how many rows are already shown. Any other state sets "down" and asks for the
	 * first page, so handler treats the reply as a full reload.
	 */
	public void getData() {
		String URL;

		if (state.equals("up")) {
			URL = "http://news.example/interface/ActiveAPI.ashx?action=GetActiveListShangla";
			state = "up";
			get_active_list(this, URL, "up", "0", "10",
					String.valueOf(countGetDataNum), "6", "1", new Messenger(
							handler));
		} else {
			state = "down";
			URL = "http://news.example/interface/ActiveAPI.ashx?action=GetActiveList";
			get_active_list(this, URL, "down", "10", "0", "0", "6", "1", new Messenger(handler));
		}

	}

	public void initView() {
		// The DAO must exist before any cache read or pull-down reply, both of which query it.
		dbHelper = getHelper();
		active_list = dbHelper.get_active_list();
		((TextView) this.findViewById(R.id.title_bar_center)).setText("活动");
		xlvActive = (MyListView) this.findViewById(R.id.xlvActive);
		listData = new ArrayList<ActiveModel>();
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		mPullRefreshScrollView.setOnRefreshListener(mOnRefreshListener);
		xlvActive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// arg2 is used directly as the index into listData; a null field on the chosen
				// item throws, and the catch turns that into a toast.
				try {
					// Type "0" opens the activity page in NewsWebView with its URL, logo and name;
					// any other type only shows its content text.
					if (listData.get(arg2).getActiveType().toString().trim()
							.equals("0")) {
						String strConvenienceName = listData.get(arg2)
								.getActiveName().toString();
						String strConvenienceUrl = listData.get(arg2)
								.getActiveUrl().toString();
						String strLogoUrl = listData.get(arg2).getActiveLogo()
								.toString();
						Intent intent = new Intent(ActiveActivity.this,
								NewsWebView.class);
						intent.putExtra("PageUrl", strConvenienceUrl);
						intent.putExtra("LogoUrl", strLogoUrl);
						intent.putExtra("Title", strConvenienceName);
						intent.putExtra("Type", " ");
						startActivity(intent);
					}

					else {
						Toast.makeText(
								ActiveActivity.this,
								listData.get(arg2).getActiveContent().toString(),
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					Toast.makeText(ActiveActivity.this, "活动信息不完整，无法打开。",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	private PullToRefreshBase.OnRefreshListener2 mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			String label = DateUtils.formatDateTime(ActiveActivity.this,
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			mPullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel(
					"正在刷新");
			mPullRefreshScrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
			mPullRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel(
					"释放开始刷新");
			// Online, a pull-down reloads from the server; offline, message 0 shows the cached
			// table and stops the indicator.
			if (Assistant.IsContectInterNet(ActiveActivity.this, false)) {
				state = "down";
				getData();
			} else {
				handler.sendEmptyMessage(0);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			DateUtils.formatDateTime(ActiveActivity.this,
					System.currentTimeMillis(), 10000);
			mPullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel(
					"正在加载");
			mPullRefreshScrollView.getLoadingLayoutProxy().setPullLabel(
					"上拉加载更多");
			mPullRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel(
					"释放开始加载");
			if (Assistant.IsContectInterNet(ActiveActivity.this, false)) {
				// Setting state before getData selects the pull-up endpoint and tells handler to
				// append the reply.
				state = "up";
				getData();
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * Creates the ORMLite helper on first use and reuses it afterwards through the inherited
	 * dataHelper field.
	 */
	@Override
	public DataHelper getHelper() {
		if (dataHelper == null) {
			dataHelper = OpenHelperManager.getHelper(this, DataHelper.class);
		}
		return dataHelper;
	}

	

}
