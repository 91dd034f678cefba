/*
 * Shows news channels as a horizontal strip of titles above a ViewPager that holds one fragment
 * per shown channel. onCreate reads the stored tables and fills channelBeans from subscriptions,
 * from stored parent channels, or, when no parents are stored, from a network request whose reply
 * reaches the handler. Every path then calls initTabValue and then initViewPage on the same
 * channelBeans, so tab i and page i match only while both keep the same visibility test. The
 * handler also receives network-state and version-check results. onResume restarts the activity
 * when subscriptions, night mode or font type have changed.
 */
package com.belretro.mynews.index;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.belretro.mynews.R;
import com.belretro.mynews.activity.news.NewsActivity;
import com.belretro.mynews.activity.news.NewsChannelWebView;
import com.belretro.mynews.activity.subscribe.MySubscribeActivity;
import com.belretro.mynews.adapter.news.News_Lanmu_Adapter;
import com.belretro.mynews.application.MyApplication;
import com.belretro.mynews.base.DataHelper;
import com.belretro.mynews.base.MyBaseFragmentActivity;
import com.belretro.mynews.db.ChannelModel;
import com.belretro.mynews.db.ParentChannelModel;
import com.belretro.mynews.db.UpdateVersionModel;
import com.belretro.mynews.db.news.UserChannelModel;
import com.belretro.mynews.db.subscribe.SubcribeModel;
import com.belretro.mynews.receiver.NetstateReceiver;
import com.belretro.mynews.setting.SettingActivity;
import com.belretro.mynews.setting.SettingActivityNew;
import com.belretro.mynews.util.AppUploadUtil;
import com.belretro.mynews.util.Assistant;
import com.belretro.mynews.util.ChidTogetChannelName;
import com.belretro.mynews.util.Logcat;
import com.belretro.mynews.util.UpdateManager;
import com.belretro.mynews.view.NewsTitleTextView;
import com.belretro.mynews.view.SyncHorizontalScrollView;
import com.belretro.mynews.view.ZDYProgressDialog;
import com.belretro.widget.DrawerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 首页新闻频道选择
 *
 */
public class ActivityNewsFromIndex extends MyBaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Set to the page index in onPageSelected; being static, it is shared by every instance of
	 * this activity.
	 */
	public static int ChaItem = 0;// 进去把fragment放在viewpage中的位置
	/**
	 * lanmuname and lanmuID hold the name and id of the channel last chosen by swipe or title tap,
	 * read from fragmentnames.
	 */
	public static String lanmuname = "新闻";
	public static UpdateVersionModel versionModel;
	public static String lanmuID;
	private ImageView reload;
	private View item;
	private RelativeLayout rela_anren;

	ListView lvParent;
	ListView lvSub;
	ExpandableListView mExpandableListView;
	/**
	 * Created empty in initChannel, so nothing may read it before initChannel runs; callers append
	 * to it or clear and refill it, and never replace it.
	 */
	public List<ParentChannelModel> channelBeans;// 返回的频道列表

	private int fontType;
	public static String TypeGo = "";

	/**
	 * localVersion is set to a fixed 1.0 in onCreate; serverVersion comes from the first stored
	 * UpdateVersionModel and stays 1.0 if the table is empty or the version text does not parse.
	 */
	public static Float localVersion = 1.0f, serverVersion = 1.0f;
	static int leftFlag = 0, rightFlag = 0;
	private NetstateReceiver netReceiver;
	private MyApplication myApp;
	private UpdateVersionModel model;
	private RuntimeExceptionDao<UpdateVersionModel, String> UpdateVersion;
	private SharedPreferences sp;
	private RuntimeExceptionDao<SubcribeModel, String> sub;
	private List<SubcribeModel> subList;

	@Override
	protected void onCreate(Bundle arg0) {

		try {
			setContentView(R.layout.index_list_data_new);
			super.onCreate(arg0);
			// Without the isHome extra, the title bar shows with a title and menu; with it, the
			// bar is hidden and a back button is shown, which onClick handles by finishing.
			if (!getIntent().getBooleanExtra("isHome", false)) {
				this.setTitle("新闻");
				setMenu(true);
			} else {
				((RelativeLayout) findViewById(R.id.title_news)).setVisibility(View.GONE);
				View back = findViewById(R.id.back);
				back.setVisibility(View.VISIBLE);
				back.setOnClickListener(this);
				findViewById(R.id.line).setVisibility(View.VISIBLE);
			}
			// Snapshots of night mode and font type; onResume compares them with the current
			// settings and restarts the activity when either differs.
			isToNight = SettingActivityNew.IS_NIGHT;
			myApp = (MyApplication) getApplication();
			sp = getSharedPreferences("XGFLAG", MODE_PRIVATE);
			// getNetType gives "0" when there is no active network, because the null info throws
			// and is caught; it gives "1" for Wi-Fi and "2" for other types.
			SettingActivity.NETSTATE = this.getNetType();
			Logcat.I(SettingActivity.NETSTATE);
			UpdateVersion = this.getHelper().get_UpdateVersion();
			// The package info is not used; if the lookup throws, the rest of this block is
			// skipped and localVersion keeps its previous value.
			getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
			localVersion = Float.valueOf("1.0");
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// Any failure while reading the version table is ignored, and serverVersion keeps its
		// previous value.
		try {
			if (UpdateVersion.isTableExists()) {
				List<UpdateVersionModel> queryForAll = UpdateVersion.queryForAll();
				if (queryForAll != null && queryForAll.size() > 0) {
					model = queryForAll.get(0);
				}
				if (model != null) {
					serverVersion = Float.parseFloat(model.getVersionNo());
				}

			}
		} catch (Exception e) {
		}

		fontType = MyApplication.FONTTYPE;
		sub = this.getHelper().get_sub();
		// Must run before the adapter below is built, because it creates fragmentList and
		// fragmentnames, which the adapter wraps; later rebuilds clear and refill these same lists
		// in place.
		initChannel();

		main_iv_right = (ImageView) findViewById(R.id.main_iv_right);
		try {
			main_iv_right.setOnClickListener(this);
		} catch (Exception e) {
		}

		myViewPagerAdapter = new News_Lanmu_Adapter(getSupportFragmentManager(), fragmentList, fragmentnames);

		databaseHelper = this.getHelper();
		dao_partent_channel = databaseHelper.get_parentchannel_list();
		user_channe = databaseHelper.get_user_channel();
		List<ParentChannelModel> list = dao_partent_channel.queryForAll();
		// With no stored parent channels, the list is requested with id "0", and tabs and pages
		// are built only when the handler gets the reply.
		if (list.size() == 0) {
			getSubject("0");
			rela_anren.setVisibility(View.GONE);
		} else {
			try {
				rela_anren.setVisibility(View.GONE);
				subList = sub.queryForAll();
				// Subscriptions take priority; only when there are none are stored parents used,
				// and only those whose HadChild is exactly "False".
				if (subList != null && subList.size() > 0) {
					for (SubcribeModel u : subList) {
						ParentChannelModel n = new ParentChannelModel();
						n.setID(u.getID());
						n.setChannelName(u.getChannelName());
						n.setImageUrl(u.getImageUrl());
						n.setIsAd(u.getIsAd());
						n.setShowOrder(u.getShowOrder());
						n.setChannelUrl(u.getChannelUrl());
						n.setIsDel(u.getIsDel());
						n.setIsDingYue(u.getIsDingYue());
						n.setIsHtml(u.getIsHtml());
						channelBeans.add(n);
					}
				} else {
					for (ParentChannelModel model : list) {
						if ("False".equals(model.getHadChild()))
							channelBeans.add(model);
					}
				}
			} catch (Exception e) {
			}

			Log.i("test", "initTabValue:435");
			initTabValue();
			initViewPage();
		}

		// The stored partner id replaces Assistant.NEWS_PARENTER only when it is non-empty.
		String parterid = sp.getString("parterid", "");
		if (parterid != null && !"".equals(parterid)) {
			Assistant.NEWS_PARENTER = parterid;
		}
		net_net = (TextView) findViewById(R.id.net_net);
		// The receiver gets the status label and the handler; onDestroy unregisters it, so a
		// second registration is never left behind.
		netReceiver = new NetstateReceiver(ActivityNewsFromIndex.this, net_net,handler);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(netReceiver, intentFilter);

		try {
			net_net.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent wifiSettingsIntent = new Intent("android.settings.SETTINGS");
					startActivity(wifiSettingsIntent);
				}
			});
			//是否更新版本
			if (myApp != null&&myApp.isUpload()) {
				// The application flag is cleared after the check starts, so later creations of
				// this activity skip the version check.
				app = new AppUploadUtil(this, handler);
				app.updateVersion();
				myApp.setUpload(false);
			}

		} catch (Exception e) {
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing here means a result code 20 delivered later through onActivityResult, which
		// runs after onPause and before onResume, triggers exactly one rebuild in the next
		// onResume.
		isAdd = false;
	}

	@Override
	protected void onDestroy() {
		if (netReceiver != null) {
			unregisterReceiver(netReceiver);
			netReceiver = null;
		}
		super.onDestroy();
	}

	public void initChannel() {
		mhsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
		rl_scroll = (ViewGroup) findViewById(R.id.tab_content);
		RelativeLayout lanmu = (RelativeLayout) findViewById(R.id.rel_lanmu);
		rela_anren = (RelativeLayout) findViewById(R.id.rela_anren);
		try {
			lanmu.setOnClickListener(ActivityNewsFromIndex.this);

			mhsv.setSomeParam(rl_scroll, null, null, ActivityNewsFromIndex.this);

			viewpager = (ViewPager) findViewById(R.id.viewpager);
			fragmentList = new ArrayList<Fragment>();
			fragmentnames = new ArrayList<Map<String, String>>();
			channelBeans = new ArrayList<ParentChannelModel>();
		} catch (Exception e) {
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any launched activity returning result code 20 marks the subscriptions as changed; the
		// request code is not checked.
		if (20 == resultCode) {
			isAdd = true;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 绑定viewPage数据
	 */
	public void initViewPage() {
		try {
			fragmentList.clear();
			fragmentnames.clear();
			for (int i = 0; i < channelBeans.size(); i++) {
				// A channel gets a page only if IsDel is "True" or IsDingYue is "true". The match
				// is case-sensitive, and initTabValue uses the same test.
				if ("True".equals(channelBeans.get(i).getIsDel()) || "true".equals(channelBeans.get(i).getIsDingYue())) {
					// "True" in IsHtml gives a web-view page that loads ChannelUrl; anything else
					// gives a NewsActivity page for the channel id.
					if ("True".equals(channelBeans.get(i).getIsHtml())) {
						NewsChannelWebView fragment = new NewsChannelWebView();
						fragment.setUrl(channelBeans.get(i).getChannelUrl());
						Map<String, String> map = new HashMap<String, String>();
						map.put("name", channelBeans.get(i).getChannelName());
						map.put("id", channelBeans.get(i).getID());
						fragmentnames.add(map);
						fragmentList.add(fragment);
					} else {
						newsActivity = new NewsActivity();
						newsActivity.setLanmuID(channelBeans.get(i).getID() + "");
						// Only the bean at index 0 of channelBeans gets setIsInite; if that bean
						// is filtered out or is HTML, no page gets the flag.
						if (i == 0)
							newsActivity.setIsInite(true);
						fragmentList.add(newsActivity);
						Map<String, String> map = new HashMap<String, String>();
						map.put("name", channelBeans.get(i).getChannelName());
						map.put("id", channelBeans.get(i).getID());
						fragmentnames.add(map);
					}
				}
			}
			viewpager.setAdapter(myViewPagerAdapter);
			// The limit equals the page count, so every page fragment stays alive once it is
			// created.
			viewpager.setOffscreenPageLimit(fragmentnames.size());
			myViewPagerAdapter.notifyDataSetChanged();
			ChidTogetChannelName.ChidTogetChannelName(ActivityNewsFromIndex.this);
			viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				// Read once when the listener is created; later width changes are not picked up.
				int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

				@SuppressLint("NewApi")
				@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				@Override
				public void onPageSelected(int index) {
					final int arg0 = index;
					ChaItem = index;
					lanmuname = fragmentnames.get(index).get("name");
					lanmuID = fragmentnames.get(index).get("id") + "";
					if (fragmentList.get(arg0) instanceof NewsActivity) {
						((NewsActivity) fragmentList.get(arg0)).refresh(1);
						((NewsActivity) fragmentList.get(arg0)).initData();
					}
					// 计算标题栏需要滚动的距离，使选中的标题居中
					int visiableWidth = 0;
					int scrollViewWidth = 0;
					int nextTitleWidth = 0;
					// Each child is cast to NewsTitleTextView, which holds because initTabValue
					// adds only that type to rl_scroll.
					for (int i = 0; i < rl_scroll.getChildCount(); i++) {
						NewsTitleTextView itemView = (NewsTitleTextView) rl_scroll.getChildAt(i);
						int width = itemView.getMeasuredWidth();
						if (i < arg0) {
							visiableWidth += width;
						}
						scrollViewWidth += width;

						if (arg0 != i) {
							itemView.setCompoundDrawables(null, null, null, null);
						} else {
							itemView.setCompoundDrawables(null, null, null, drawable);
						}
					}
					int titleWidth = rl_scroll.getChildAt(arg0).getMeasuredWidth();
					// Example: four titles of width 100 on a 480-wide screen, selecting index 3,
					// gives visiableWidth 300 and move = 300 - (480 - 100) / 2 = 110, which puts
					// the title's left edge at 190 and its centre at 240.
					int move = visiableWidth - (screenWidth - titleWidth) / 2;
					// Moving right scrolls only once the titles up to and including the selected
					// one reach half the screen; moving left scrolls only while at least half a
					// screen of titles remains from the selected one onward.
					if (mPreSelectItem < arg0) {
						if (visiableWidth + titleWidth + nextTitleWidth >= screenWidth / 2)
							mhsv.setScrollX(move);
					} else {
						if (scrollViewWidth - visiableWidth >= screenWidth / 2)
							mhsv.setScrollX(move);
					}

					// Remembers the selection so the next call can tell which direction the user
					// moved.
					mPreSelectItem = arg0;
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

			});
		} catch (Exception e) {
		}

	}

	private NewsActivity newsActivity;
	private DataHelper databaseHelper;
	RuntimeExceptionDao<UserChannelModel, String> user_channe;
	RuntimeExceptionDao<ParentChannelModel, String> dao_partent_channel;
	RuntimeExceptionDao<ChannelModel, String> dao_channel;

	String[] strStrings = { "湖南", "长沙", "北京", "深圳" };
	private Drawable drawable;
	private ArrayList<Fragment> fragmentList;
	private SyncHorizontalScrollView mhsv;
	private ViewGroup rl_scroll;
	private ViewPager viewpager;
	private News_Lanmu_Adapter myViewPagerAdapter;
	private TextView net_net;
	private int mPreSelectItem;
	private List<Map<String, String>> fragmentnames;
	private boolean isToNight;
	private ImageView main_iv_right;
	private AppUploadUtil app;

	private void initTabValue() {
		drawable = getResources().getDrawable(R.drawable.dt_standard_index_xianhua);
		// setCompoundDrawables draws a drawable only within its bounds, so the bounds are set once
		// here before the same drawable is shared by every title.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		try {
			// Clearing first stops titles from piling up on each rebuild; addSub then appends the
			// signed-in user's channels to channelBeans, and initViewPage sees them too.
			rl_scroll.removeAllViews();
			addSub();
			for (int i = 0; i < channelBeans.size(); i++) {
				if ("True".equals(channelBeans.get(i).getIsDel()) || "true".equals(channelBeans.get(i).getIsDingYue())) {

					NewsTitleTextView tv = new NewsTitleTextView(this);
					int itemWidth = (int) tv.getPaint().measureText(channelBeans.get(i).getChannelName());
					// The width is about 1.5 times the text width, e.g. text of 64 gives 64 - 32 +
					// 64 = 96; the height fills the strip.
					tv.setLayoutParams(new LinearLayout.LayoutParams(itemWidth - itemWidth / 2 + itemWidth, LinearLayout.LayoutParams.MATCH_PARENT, -1));
					tv.setTextSize(16);

					tv.setGravity(Gravity.CENTER);
					tv.setText(channelBeans.get(i).getChannelName());

					if (i == 0) {
						tv.setCompoundDrawables(null, null, null, drawable);
					} else {
						tv.setCompoundDrawables(null, null, null, null);
					}
					// The tapped child's index i is used to index fragmentnames and fragmentList;
					// this works because tabs and pages are built from the same filtered beans in
					// the same order.
					tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							rl_scroll.setFocusable(true);
							for (int i = 0; i < rl_scroll.getChildCount(); i++) {
								NewsTitleTextView child = (NewsTitleTextView) rl_scroll.getChildAt(i);
								if (child != v) {
									child.setCompoundDrawables(null, null, null, null);
								} else {
									lanmuname = fragmentnames.get(i).get("name");
									lanmuID = fragmentnames.get(i).get("id") + "";
									if (fragmentList.get(i) instanceof NewsActivity) {
										((NewsActivity) fragmentList.get(i)).refresh(0);
										((NewsActivity) fragmentList.get(i)).initData();
									}
									child.setCompoundDrawables(null, null, null, drawable);
									viewpager.setCurrentItem(i);
									break;
								}
							}

						}
					});
					if (i == 0) {
						tv.setCompoundDrawables(null, null, null, drawable);
					} else {
						tv.setCompoundDrawables(null, null, null, null);
					}
					rl_scroll.addView(tv);
				}

			}
		} catch (Exception e) {
		}

	}

	/**
	 * 
	 * @param subID
	 *            频道ID
	 */
	public void getSubject(String subID) {
		// Channel type "6" is sent with the given id, and the reply comes back to the handler
		// through the Messenger.
		String url = "http://api.example/interface/NewsChannelAPI.ashx?action=GetNewsChannelList";
		String stID = "6";
		get_channel_list(this, url, subID, stID, new Messenger(handler));
	}

	private boolean isUpload = false;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// The page is switched only when a connection exists and the tab count equals the number
		// of beans.
		if (Assistant.IsContectInterNet(this, false) && channelBeans.size() == rl_scroll.getChildCount()) {
			viewpager.setCurrentItem(checkedId);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.main_iv_right:
			Intent i = new Intent(ActivityNewsFromIndex.this, MySubscribeActivity.class);
			i.putExtra("from", "index");
			// Request code 100; if the subscription screen returns result code 20,
			// onActivityResult sets isAdd and onResume rebuilds.
			startActivityForResult(i, 100);
			break;
		case R.id.back:
			finish();
			// Called after finish so that the exit uses the slide animation.
			overridePendingTransition(R.drawable.push_left_in, R.drawable.push_left_out);
			break;
		default:
			break;
		}
	}

	private int Hardcolo = Color.parseColor("#ffffff");
	private int backColor = Color.parseColor("#4fd68a");
	private int color = Color.parseColor("#00000000");

	private AnimationDrawable animationDrawable;
	private ZDYProgressDialog dialog;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// The list arrives as the first element of the "list" parcelable array in the bundle;
			// user channels replace it when the user-channel table has rows, and any failure shows
			// the fallback toast.
			case 0:
				try {
					if (reload != null) {
						rela_anren.removeView(item);
						rela_anren.setVisibility(View.GONE);
					}
					channelBeans.clear();
					@SuppressWarnings("unchecked")
					ArrayList<ParentChannelModel> arrs2 = (ArrayList<ParentChannelModel>) msg.getData().getParcelableArrayList("list").get(0);

					List<UserChannelModel> all1 = user_channe.queryForAll();
					if (all1.size() > 0) {
						for (UserChannelModel u : all1) {
							ParentChannelModel n = new ParentChannelModel();
							n.setID(u.getID());
							n.setChannelName(u.getChannelName());
							n.setImageUrl(u.getImageUrl());
							n.setIsAd(u.getIsAd());
							n.setShowOrder(u.getShowOrder());
							n.setChannelUrl(u.getChannelUrl());
							n.setIsDel(u.getIsDel());
							n.setIsDingYue(u.getIsDingYue());
							n.setIsHtml(u.getIsHtml());
							channelBeans.add(n);
						}
					} else {
						channelBeans.clear();
						channelBeans.addAll(arrs2);
					}
					Log.i("test", "initTabValue:294");
					initTabValue();
					initViewPage();
					// msg.obj must be a String; a different type fails the cast and shows the
					// fallback toast instead.
					String str1 = (String) msg.obj;
					Toast.makeText(ActivityNewsFromIndex.this.getApplication(), str1, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(ActivityNewsFromIndex.this.getApplication(), "未返回栏目列表数据", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				if (reload != null) {
					rela_anren.removeView(item);
					rela_anren.setVisibility(View.GONE);
				}
				// Rebuilds DrawerView.pidToChanceList from the stored tables, then appends the
				// received channels to channelBeans without clearing it first.
				dao_partent_channel = databaseHelper.get_parentchannel_list();
				dao_channel = databaseHelper.get_channel_list();
				ArrayList<ParentChannelModel> arrs = (ArrayList<ParentChannelModel>) msg.getData().getParcelableArrayList("list").get(0);
				DrawerView.pidToChanceList.clear();
				for (ParentChannelModel m : dao_partent_channel.queryForAll()) {
					// Refills the shared list with each parent's children, as initSlidingMenu does.
					DrawerView.pidToChanceList.add(dao_channel.queryForEq("ParentID", m.getID()));
				}
				if (sub.isTableExists()) {
					sub.queryForAll();
				}
				if (arrs.size() > 0) {
					channelBeans.addAll(arrs);
				}
				initTabValue();
				initViewPage();
				break;
			// 2222 reports a failed channel fetch, 222 stops animationDrawable, and 1111 rebuilds
			// tabs and pages from the current channelBeans.
			case 2222:
				Toast.makeText(ActivityNewsFromIndex.this.getApplication(), "栏目获取失败", Toast.LENGTH_SHORT).show();
				break;
			case 222:
				animationDrawable.stop();
				break;
			case 1111:
				if (reload != null) {
					rela_anren.removeView(item);
					rela_anren.setVisibility(View.GONE);
				}
				Log.i("test", "initTabValue:308");
				initTabValue();
				initViewPage();
				break;
			// msg.obj carries a Boolean; true starts the update download and records "Upload" in
			// preferences, while false records "notUpload".
			case 100:
				if (dialog != null) {
					dialog.dismissDialog();
				}
				boolean f = (Boolean) msg.obj;
				if (f) {
					UpdateManager update = new UpdateManager(ActivityNewsFromIndex.this, AppUploadUtil.getVersionModel());
					update.Update("2131296347", AppUploadUtil.getVersionModel().getDownLoadUrl());
					sp.edit().putString("isUpload", "Upload").commit();
				} else {
					sp.edit().putString("isUpload", "notUpload").commit();
					// The "already latest" toast appears only while isUpload is true.
					if (isUpload) {
						Toast.makeText(ActivityNewsFromIndex.this.getApplication(), "已经是最新的版本", Toast.LENGTH_SHORT).show();
					}
				}

				break;
			}
		}
	};
	private boolean isAdd = false;

	@Override
	public void onResume() {
		super.onResume();

		// channelBeans is refilled from subscriptions, then the activity relaunches itself with
		// isHome set to true and finishes, so the new instance rebuilds from the tables.
		if (isAdd) {
			channelBeans.clear();
			List<SubcribeModel> all = sub.queryForAll();
			for (SubcribeModel u : all) {
				ParentChannelModel n = new ParentChannelModel();
				n.setID(u.getID());
				n.setChannelName(u.getChannelName());
				n.setImageUrl(u.getImageUrl());
				n.setIsAd(u.getIsAd());
				n.setShowOrder(u.getShowOrder());
				n.setChannelUrl(u.getChannelUrl());
				n.setIsDel(u.getIsDel());
				n.setIsDingYue(u.getIsDingYue());
				n.setIsHtml(u.getIsHtml());
				channelBeans.add(n);
			}
			Intent intent = new Intent(this, ActivityNewsFromIndex.class);
			intent.putExtra("isHome", true);
			startActivity(intent);
			finish();
		}
		// A changed theme or font relaunches the activity with the same isHome extra, so the
		// title-bar mode stays the same.
		if (isToNight != SettingActivityNew.IS_NIGHT || fontType != MyApplication.FONTTYPE) {
			Intent intent = new Intent(this, ActivityNewsFromIndex.class);
			intent.putExtra("isHome", getIntent().getBooleanExtra("isHome", false));
			startActivity(intent);
			finish();
		}

	}

	private void addSub() {
		if (Assistant.getUserInfoByOrm(this) != null) {

			SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
			try {

				String lanmuName = sp.getString("lanmuName", "");
				String lanmuIDs = sp.getString("lanmuID", "");
				String[] namestr = lanmuName.split("@,@");
				String[] IDstr = lanmuIDs.split("@,@");
				// Splitting an empty string yields a single empty element, so empty preferences
				// add nothing; if there are fewer names than ids, the index error is caught, and
				// the beans already added stay.
				if (!"".equals(namestr[0]) && !"".equals(IDstr[0])) {
					int len = IDstr.length;
					for (int i = 0; i < len; i++) {
						ParentChannelModel bean = new ParentChannelModel();
						bean.setID(IDstr[i]);
						bean.setChannelName(namestr[i]);
						channelBeans.add(bean);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public String getNetType() {
		// Stays "0" when the active network info is missing, because the resulting exception is
		// caught.
		String s = "0";
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			s = info.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "2";
		} catch (Exception e) {
		}
		return s;

	}
}
