/*
 * Shows one channel's news list in a pull-to-refresh scroll view, with an ad gallery above it. The
 * channel id comes from the intent. When offline, cached news and ads are read from the ORM
 * tables. When online, the list and the ads are requested with a Messenger that wraps handler, and
 * handler's cases fill lstNews through the adapter and build the gallery. The field state decides
 * whether a list reply replaces lstNews or is appended to it, and the refresh listener sets state
 * before each request. An ad click stores that ad's link fields and sends a statistics request,
 * and case 1002 opens a screen from those stored fields.
 */
package com.belretro.mynews.activity.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.belretro.mynews.R;
import com.belretro.mynews.ad.ADModel;
import com.belretro.mynews.ad.MyAdGallery;
import com.belretro.mynews.adapter.news.NewsListAdapter;
import com.belretro.mynews.base.DataHelper;
import com.belretro.mynews.base.MyBaseActivity;
import com.belretro.mynews.db.ChannelModel;
import com.belretro.mynews.db.ParentChannelModel;
import com.belretro.mynews.db.news.NewsListModel;
import com.belretro.mynews.util.Assistant;
import com.belretro.mynews.util.ChooseLanmu;
import com.belretro.mynews.util.DeviceCommonInfoByActivity;
import com.belretro.mynews.util.WutuSetting;
import com.belretro.mynews.view.MyListView;
import com.belretro.test.TestNewsDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表
 */
public class NewsListActivity extends MyBaseActivity {
	/**
	 * 新闻列表
	 */
	private List<NewsListModel> lstNews;
	/**
	 * 新闻列表Adapter
	 */
	private NewsListAdapter adapter;
	/**
	 * 加载方向，"up" 表示上拉加载更多
	 */
	private String state = "";
	/**
	 * 新闻列表控件
	 */
	private MyListView lvNewsList;
	/**
	 * 新闻集合
	 */
	private ArrayList<NewsListModel> arrs;
	/**
	 * 偏好设置
	 */
	SharedPreferences sp;

	/**
	 * 频道编号
	 */
	private String strChID = "0";
	/**
	 * 数据库
	 */
	RuntimeExceptionDao<ChannelModel, String> dao_channel;
	/**
	 * 数据库
	 */
	RuntimeExceptionDao<ParentChannelModel, String> dao_partent_channel;
	/**
	 * 广告
	 */
	private String[] adImageURL;
	/**
	 * 广告
	 */
	private String[] adTitle;
	/**
	 * 广告
	 */
	private MyAdGallery adgallery;
	/**
	 * 广告
	 */
	private View adView;
	/**
	 * 广告标题
	 */
	private TextView txtADTitle;
	/**
	 * 广告区域
	 */
	private RelativeLayout adLayout;
	/**
	 * 广告指示点
	 */
	private LinearLayout ovalLayout;
	/**
	 * 滚动栏
	 */
	private ScrollView mScrollView;
	// 下啦刷新
	private PullToRefreshScrollView ptrsList;
	// 数据库
	private DataHelper dbHelper;
	// 数据库
	private RuntimeExceptionDao<NewsListModel, String> daoNewsList;
	// 响应广告连接
	private String LinkTo = "";
	// 响应广告连接
	private String LinkUrl = "";
	// 响应广告连接
	private String ChID = "";
	// 广告
	private String ChannelLogo = "";
	ListView lvParent;
	ListView lvSub;

	/**
	 * 是否启用了图片模式
	 */
	private boolean isToNoImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_news_list);
		// The layout is set before the base onCreate runs.
		super.onCreate(savedInstanceState);
		isToNoImg = WutuSetting.getIsImg();
		if(getIntent().getBooleanExtra("isLeft", false)){
			this.setMenu(true);
		}
		this.setTitle("专题");

		// initView must run before getIntentValue, because getIntentValue reads daoNewsList,
		// lstNews and adapter, and initView is what creates them.
		this.initView();
		getIntentValue();
		try {
			sp = this.getSharedPreferences("SPNews", Context.MODE_PRIVATE);
			String valueHistory = sp.getString("RANDOMNUM", "");
			// Only when RANDOMNUM is missing or empty does this write the current channel id as
			// CHID and "-1" as RANDOMNUM, so after the first commit these values are not
			// overwritten. Any failure here is ignored.
			if (valueHistory.length() < 1) {
				android.content.SharedPreferences.Editor editor = sp.edit();
				editor.putString("CHID", strChID);
				editor.putString("RANDOMNUM", "-1");
				editor.commit();
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * When no lanmuChID extra is given, strChID keeps its initial "0". Any exception stops the
	 * loading quietly, without a message.
	 */
	public void getIntentValue() {
		try {
			if (getIntent() != null) {
				if (getIntent().hasExtra("lanmuChID")) {
					this.strChID = getIntent().getStringExtra("lanmuChID");
				}
				if (getIntent().hasExtra("ChannelName")) {
					TextView txt = (TextView) findViewById(R.id.title_bar_center);
					txt.setText(getIntent().getStringExtra("ChannelName"));
				}
				// The ad views must be looked up before either branch, since both branches may
				// show or hide adLayout.
				this.initADView();
				if (!Assistant.IsContectInterNet2(this)) {
					this.bindADCacheData();
					getCacheData();
				} else {
					getData(this.strChID);
					getDataByADType();
				}
			}
		} catch (Exception err) {
		}
	}

	public void getCacheData() {
		try {
			// Only rows whose ChID equals the current channel are loaded. lstNews is cleared
			// first, so the cached rows replace the list rather than adding to it.
			if (daoNewsList.isTableExists()) {
				List<NewsListModel> acCacheData = daoNewsList.queryForEq(
						"ChID", this.strChID);
				lstNews.clear();
				if (acCacheData != null && acCacheData.size() > 0) {
					lstNews.addAll(acCacheData);
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception ex) {
			// A failing query, or a failing table check, ends in this toast, not in a crash.
			Toast.makeText(this, "暂无更多数据，等会再试试。", Toast.LENGTH_SHORT).show();
		}
	}

	public void getData(String chID) {

		// For "up", dtop is the number of items already shown, used as the offset for the next
		// page. For example, with 20 items loaded, the request asks for top "10" with dtop "20".
		// Any other state requests the newest 10 items. In both branches the reply reaches handler
		// through the Messenger.
		if (state.equals("up")) {
			String url = "http://api.example/interface/NewsChildAPI.ashx?action=GetNewsChildUpList";
			String top = "10";
			String dtop = lstNews.size() + "";
			String chid = chID;
			String sign = "1";
			get_new_list(this, url, top, dtop, chid, sign, "up", new Messenger(
					handler));
		} else {
			String url = "http://api.example/interface/NewsChildAPI.ashx?action=GetNewsChildDownList";
			String num = "10";
			String chid = chID;
			String sign = "1";
			get_new_list(this, url, num, chid, sign, "", "", new Messenger(
					handler));
		}
	}

	private static int countGetDataNum = 0;

	/**
	 * 初始化页面信息，绑定监听等。
	 */
	public void initView() {
		// The list DAO must exist before getCacheData or handler case 1111 run.
		this.dbHelper = this.getHelper();
		this.daoNewsList = this.dbHelper.get_list_mode();

		lvNewsList = (MyListView) this.findViewById(R.id.lvNewsList);
		lstNews = new ArrayList<NewsListModel>();
		// The adapter wraps the same lstNews instance, so later changes only need
		// notifyDataSetChanged. That is why lstNews is cleared and refilled, never reassigned.
		adapter = new NewsListAdapter(this, lstNews);
		lvNewsList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		this.ptrsList = (PullToRefreshScrollView) this
				.findViewById(R.id.ptrsList);
		this.mScrollView = this.ptrsList.getRefreshableView();
		this.ptrsList.setOnRefreshListener(mOnRefreshListener);
		arrs = new ArrayList<NewsListModel>();
		lvNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// position indexes lstNews directly, which matches the adapter's backing list.
				ChooseLanmu.toLanmu(NewsListActivity.this, lstNews
						.get(position));
			}
		});
	}

	@Override
	public DataHelper getHelper() {
		// Creates the ORM helper on first use, then returns the cached instance in dataHelper on
		// every later call.
		if (dataHelper == null) {
			dataHelper = OpenHelperManager.getHelper(this, DataHelper.class);
		}
		return dataHelper;
	}

	/**
	 * 实现刷新与加载更多
	 */
	private PullToRefreshBase.OnRefreshListener2 mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase paramPullToRefreshBase) {
			String str = DateUtils.formatDateTime(NewsListActivity.this,
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			paramPullToRefreshBase.getLoadingLayoutProxy()
					.setLastUpdatedLabel(str);
			ptrsList.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
			ptrsList.getLoadingLayoutProxy().setPullLabel("下拉刷新");
			ptrsList.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
			if (Assistant.IsContectInterNet(NewsListActivity.this, false)) {
				// An empty state makes getData fetch the newest items and makes case 1111 replace
				// the list.
				state = "";
				getData(strChID);
			} else {
				// When offline, message 0 only ends the refresh animation.
				handler.sendEmptyMessage(0);
			}
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase paramPullToRefreshBase) {
			DateUtils.formatDateTime(NewsListActivity.this,
					System.currentTimeMillis(), 10000);
			ptrsList.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
			ptrsList.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
			ptrsList.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
			if (Assistant.IsContectInterNet(NewsListActivity.this, false)) {
				// "up" makes getData pass the current list size as the offset and makes case 1111
				// append.
				state = "up";
				getData(strChID);
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				ptrsList.onRefreshComplete();
				break;
			// The news list arrives as the first element of the parcelable list under "list". A
			// reply whose obj is the no-more-data text, or an empty list, only shows a toast.
			// onRefreshComplete runs on every path, including the exception path, so the pull
			// indicator always ends.
			case 1111:
				try {
					if (!msg.obj.toString().equals("暂无更多数据")) {
						dao_partent_channel = dbHelper.get_parentchannel_list();
						dao_channel = dbHelper.get_channel_list();
						arrs.clear();
						// arrs is cleared and then replaced by the received list, so the cleared
						// list is not what gets read below.
						arrs = (ArrayList) msg.getData().getParcelableArrayList("list")
								.get(0);
						if (arrs.size() > 0) {
							if (state.equals("up")) {
								lstNews.addAll(arrs);
								adapter.notifyDataSetChanged();
							} else {
								lstNews.clear();
								lstNews.addAll(arrs);
								adapter.notifyDataSetChanged();
							}
						} else {
							Toast.makeText(NewsListActivity.this, "暂无更多数据",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(NewsListActivity.this, "暂无更多数据",
								Toast.LENGTH_SHORT).show();
					}
					ptrsList.onRefreshComplete();
				} catch (Exception err) {
					ptrsList.onRefreshComplete();
				}

				break;
			// Ad reply. If obj is the clear marker, this channel's cached ads are deleted before
			// the new ones are shown. Any other obj except the no-more-data text goes straight to
			// reading the list.
			case 1000:
				try {
					if (!msg.obj.toString().equals("暂无更多数据")) {
						final ArrayList<ADModel> alADCacheData = new ArrayList<ADModel>();
						ArrayList<ADModel> tempADCacheData = new ArrayList<ADModel>();
						RuntimeExceptionDao<ADModel, String> adList = getHelper()
								.get_ad_list();
						if (msg.obj.toString().equals("清空")) {
							// 清空缓存
							adList.delete(adList.queryForEq("ChID", strChID));
						}
						tempADCacheData = (ArrayList) msg.getData()
								.getParcelableArrayList("list").get(0);
						if (tempADCacheData.size() > 0) {
							alADCacheData.clear();
							alADCacheData.addAll(tempADCacheData);
							adLayout.setVisibility(View.VISIBLE);
							// adImageURL and adTitle are parallel arrays: index i holds the image
							// and the name of the same ad. The gallery's curIndex is used to look
							// ads up again in alADCacheData.
							adImageURL = new String[alADCacheData.size()];
							adTitle = new String[alADCacheData.size()];
							for (int i = 0; i < alADCacheData.size(); i++) {
								adImageURL[i] = alADCacheData.get(i)
										.getImgUrl();
								adTitle[i] = alADCacheData.get(i).getADName();
							}
							adgallery.start(NewsListActivity.this, adImageURL,
									new int[0], 3000, ovalLayout,
									R.drawable.dot_focused,
									R.drawable.dot_normal, txtADTitle, adTitle);
							adgallery
									.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
										@Override
										public void onItemClick(int curIndex) {
											// Saves the clicked ad's link fields in the activity
											// fields, where case 1002 later reads them.
											LinkTo = alADCacheData
													.get(curIndex).getLinkTo();
											LinkUrl = alADCacheData
													.get(curIndex)
													.getLinkUrl();
											ChID = alADCacheData.get(curIndex)
													.getChID();
											ChannelLogo = alADCacheData.get(
													curIndex).getImgUrl()
													.trim();
											getADClickResult(alADCacheData.get(
													curIndex).getID(),
													alADCacheData
															.get(curIndex)
															.getADName());
										}
									});
						} else {
							adLayout.setVisibility(View.GONE);
						}
					} else {
						adLayout.setVisibility(View.GONE);
					}
				} catch (Exception err) {
				}
				break;
			// Acts on the fields saved by the last ad click. When LinkTo is "1", LinkUrl is read
			// as "resourceType,id". For example, "3,abc" opens the detail screen with ResourceType
			// "3" and ID "abc". Any other LinkTo opens a new list for the saved ChID. Any
			// exception is ignored.
			case 1002:
				try {
					if (LinkTo.equals("1")) {
						String[] LinkUrls = LinkUrl.split(",");
						String strTempID = LinkUrls[0];
						String strTempGUID = LinkUrls[1];
						Intent intent = new Intent(NewsListActivity.this,
								TestNewsDetailActivity.class);
						intent.putExtra("ID", strTempGUID);
						intent.putExtra("ResourceType", strTempID);
						startActivity(intent);
					} else {
						Intent intent = new Intent(NewsListActivity.this,
								NewsListActivity.class);
						intent.putExtra("lanmuChID", ChID);
						intent.putExtra("ChannelName", "新闻列表");
						startActivity(intent);
					}
				} catch (Exception err) {

				}
				break;
			default:
				// Any other message code shows msg.obj as text and ends the refresh.
				Toast.makeText(NewsListActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				ptrsList.onRefreshComplete();
			}
		}
	};

	public void onResume() {
		super.onResume();
		// Runs only when the image setting has changed since it was last read. It redraws the list
		// and flips the ad area's visibility.
		if (isToNoImg != WutuSetting.getIsImg()) {
			isToNoImg = WutuSetting.getIsImg();
			this.adapter.notifyDataSetChanged();
			if(adLayout.getVisibility()==View.VISIBLE){
				adLayout.setVisibility(View.GONE);
			}else
			adLayout.setVisibility(View.VISIBLE);
		}
	}

	
	
	// ////////一下内容为广告内容/////////////////////////////////////////

	public void initADView() {
		adLayout = (RelativeLayout) findViewById(R.id.ad_news);
		adgallery = (MyAdGallery) findViewById(R.id.adgallery);
		ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout);
		txtADTitle = (TextView) findViewById(R.id.adtitle);
		// The ad area starts hidden and is shown only once ads are bound.
		adLayout.setVisibility(View.GONE);
	}

	public void bindADCacheData() {
		try {
			final ArrayList<ADModel> alADCacheData = new ArrayList<ADModel>();
			ArrayList<ADModel> tempADCacheData = new ArrayList<ADModel>();
			RuntimeExceptionDao<ADModel, String> adList = getHelper()
					.get_ad_list();
			// The cache is filtered by the current channel and ADTypeID "1". If nothing matches,
			// adLayout stays hidden, as initADView left it.
			tempADCacheData = (ArrayList<ADModel>) adList.queryBuilder()
					.where().eq("ChID", strChID).and().eq("ADTypeID", "1")
					.query();
			if (tempADCacheData.size() > 0) {
				alADCacheData.clear();
				alADCacheData.addAll(tempADCacheData);
				adLayout.setVisibility(View.VISIBLE);
				adImageURL = new String[alADCacheData.size()];
				adTitle = new String[alADCacheData.size()];
				for (int i = 0; i < alADCacheData.size(); i++) {
					adImageURL[i] = alADCacheData.get(i).getImgUrl();
					adTitle[i] = alADCacheData.get(i).getADName();
				}
				adgallery.start(NewsListActivity.this, adImageURL, new int[0], 3000,
						ovalLayout, R.drawable.dot_focused,
						R.drawable.dot_normal, txtADTitle, adTitle);
				adgallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
					@Override
					public void onItemClick(int curIndex) {
						LinkTo = alADCacheData.get(curIndex).getLinkTo();
						LinkUrl = alADCacheData.get(curIndex).getLinkUrl();
						ChID = alADCacheData.get(curIndex).getChID();
						ChannelLogo = alADCacheData.get(curIndex).getImgUrl()
								.trim();
						getADClickResult(alADCacheData.get(curIndex).getID(),
								alADCacheData.get(curIndex).getADName());
					}
				});
			}
		} catch (Exception err) {
		}
	}

	/**
	 * Requests this channel's ads. The reply is handled in handler case 1000.
	 */
	public void getDataByADType() {
		String URL = "http://api.example/Interface/ADsAPI.ashx?action=ListAd";
		String StID = "6";
		String Chid = this.strChID;
		String ADType = "2";
		String sign = "1";
		String ADFor = "1";
		String IsIndexAD = "False";
		get_ad_list(this, URL, StID, Chid, ADType, ADFor, IsIndexAD, sign,
				new Messenger(handler));
	}

	public void getADClickResult(String ID, String ADName) {
		DeviceCommonInfoByActivity device = new DeviceCommonInfoByActivity();
		try {
			String URL = "http://api.example/interface/StatisticsAPI.ashx?action=InsertADStatistics";
			String OPType = "1";
			String OPID = ID;
			String OPName = ADName;
			// The fixed default is kept when the user lookup throws or returns an empty GUID.
			String UserGUID = "00000000-0000-0000-0000-000000000000";
			try {
				UserGUID = Assistant.getUserInfoByOrm(NewsListActivity.this)
						.getUserGUID();
			} catch (Exception ex) {

			}
			if (UserGUID.length() < 1) {
				UserGUID = "00000000-0000-0000-0000-000000000000";
			}
			String Device = device.getDevice().replaceAll(" ", "");
			String System = device.getDeviceVERSION();

			WindowManager wm = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			Point size = new Point();
			Display display = wm.getDefaultDisplay();
			display.getSize(size);
			int width = size.x;
			int height = size.y;
			// Screen size in pixels joined by "*", for example 1080*1920.
			String Resolution = width + "*" + height;
			ConnectivityManager cm = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			String Network;
			// "1" stands for Wi-Fi and "2" for any other active network type.
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				Network = "1";
			} else {
				Network = "2";
			}
			String CarrierOperator = "0";
			TelephonyManager tm = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			if (imsi != null) {
				// The carrier code is picked from the IMSI prefix. It stays "0" when the IMSI is
				// null or has none of the listed prefixes.
				if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
					CarrierOperator = "1";// 中国移动
				} else if (imsi.startsWith("46001")) {
					CarrierOperator = "2";// 中国联通
				} else if (imsi.startsWith("46003")) {
					CarrierOperator = "3";// 中国电信
				}
			}
			String sign = "1";
			String StID = "6";
			get_ad_click(this, URL, OPType, OPID, OPName, UserGUID, Device,
					System, Resolution, Network, CarrierOperator, StID, sign,
					new Messenger(handler));
		} catch (Exception err) {

		}
	}
}
