/*
 * Builds a two-sided sliding menu around a host activity and sends taps on its entries to other
 * screens. `initSlidingMenu` must be called first, after the constructor. It creates the menu,
 * inflates both side layouts and loads parent and child channels from ORMLite DAOs into public
 * static fields. It then calls `initLeftView` and `initRightView`, which look up views inside
 * those layouts. A left-grid tap goes to `selectItem`: it closes the menu if the host already is
 * the target screen, or starts that screen. Right-side taps go to `onClick`, where several entries
 * check for a stored user and send the user to the login screen if there is none.
 */
package com.belretro.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.belretro.config.IndexSujbectConfig;
import com.belretro.mynews.R;
import com.belretro.mynews.activity.active.ActiveActivity;
import com.belretro.mynews.activity.baoliao.AllBaoLiaoFragment;
import com.belretro.mynews.activity.baoliao.MyBaoLiaoFragment;
import com.belretro.mynews.activity.bus.BusActivity;
import com.belretro.mynews.activity.news.ImageNews;
import com.belretro.mynews.activity.news.NewsListActivity;
import com.belretro.mynews.activity.news.PinDaoActivity;
import com.belretro.mynews.activity.read.ReadActivity;
import com.belretro.mynews.activity.saoyisao.GoodsCaptureActivity;
import com.belretro.mynews.activity.video.VideoTabActivity;
import com.belretro.mynews.activity.weather.WeatherActivity;
import com.belretro.mynews.activity.weizhang.LeftIndexWebView;
import com.belretro.mynews.activity.weizhang.WeiZhangSearchActivity;
import com.belretro.mynews.activity.wenzheng.WenZhengActivity;
import com.belretro.mynews.activity.zhengwu.ZhengWuActivity;
import com.belretro.mynews.base.DataHelper;
import com.belretro.mynews.db.ChannelModel;
import com.belretro.mynews.db.ParentChannelModel;
import com.belretro.mynews.db.news.UserInfoModel;
import com.belretro.mynews.index.ActivityNewsFromIndex;
import com.belretro.mynews.index.IndexLeftMenuAdapter;
import com.belretro.mynews.index.IndexNewsActivity;
import com.belretro.mynews.index.JFStoreActivity;
import com.belretro.mynews.index.LifeActivity;
import com.belretro.mynews.index.StoreActivity;
import com.belretro.mynews.setting.ActivitySearch;
import com.belretro.mynews.setting.ActivityUserCenter;
import com.belretro.mynews.setting.CollectsActivity;
import com.belretro.mynews.setting.LoginActivity;
import com.belretro.mynews.setting.RegisterUserScoreTask;
import com.belretro.mynews.setting.SettingActivityNew;
import com.belretro.mynews.setting.UploadHeadImgActivity;
import com.belretro.mynews.user.MyGift;
import com.belretro.mynews.util.AppUploadUtil;
import com.belretro.mynews.util.Assistant;
import com.belretro.mynews.view.CircularImage;
import com.belretro.mynews.view.ZDYProgressDialog;
import com.belretro.mynews.xinge.push.PushListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for every right-menu view bound in initRightView, so one onClick
 * method serves all of them.
 */
public class DrawerView implements View.OnClickListener{

	/**
	 * DAO for child channels, queried per parent in initSlidingMenu; unset until that method runs.
	 */
	RuntimeExceptionDao<ChannelModel,String> dao_channel;
	/**
	 * Static, so it keeps the DAO from the latest initSlidingMenu call across instances of this
	 * class.
	 */
	public static RuntimeExceptionDao<ParentChannelModel,String> dao_partent_channel;
	/**
	 * Host activity used as the Context for intents and toasts, and finished by most left-menu
	 * entries.
	 */
	private final Activity activity;
	/**
	 * Null until initSlidingMenu runs; every view lookup and showContent call goes through it.
	 */
	SlidingMenu localSlidingMenu;
	ListView lvParent;
	ListView lvSub;
	
	
	/**
	 * Index n holds the child channels of the n-th parent returned by queryForAll. Each call to
	 * initSlidingMenu clears the list and refills it with one list per parent channel.
	 */
	public static List<List<ChannelModel>> pidToChanceList = new ArrayList<List<ChannelModel>>();
	public static List<ChannelModel> chanceList = new ArrayList<ChannelModel>();
	
	/**左侧菜单资源*/
	private GridView gvIndexLeft;
	/**
	 * Grid in the left layout whose positions map one-to-one onto the cases in selectItem.
	 */
	private GridView gvLeftMenu;
	/**左侧菜单适配器*/
	private IndexLeftMenuAdapter leftAdapter;
	/**侧滑资源*/
	private BaseTextView txtVersion,txtRightSetting,txtRightUser,txtRightPhotoBG,tv_scan,txtBaoLiao,tv_prize;
	private LinearLayout txtRightCollect,ll_jifenrenwu,ll_shangcheng;
	private CircularImage user_icon;
	private AppUploadUtil app;
	private LinearLayout txtRightMessage;
	private BaseTextView tv_activity,tv_search,tv_weather;
	private boolean isUpload=false;
	private UserInfoModel UserInfoModel;
	private ZDYProgressDialog dialog;
	private BaseTextView etSearchMenu;
	private int thisNum=0;
	
	/**
	 * Stores only the host; no views or data exist until initSlidingMenu is called.
	 */
	public DrawerView(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * 初始化侧滑菜单
	 */
	public SlidingMenu initSlidingMenu() {
		// Order matters: the menu is configured and attached first, then its layouts are set, and
		// only then are views looked up.
		localSlidingMenu = new SlidingMenu(activity);
		// LEFT_RIGHT enables both the primary (left) and secondary (right) menus set below.
		localSlidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		// The offset is how much of the content stays visible beside an open menu, taken from a
		// dimension resource.
		localSlidingMenu.setBehindOffsetRes(R.dimen.index_left_width);
		// With margin touch mode, a swipe opens a menu only when it starts near the screen edge,
		// leaving the content's own touches alone.
		localSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		try{
		// SLIDING_CONTENT wraps only the activity's content view. If attaching throws, the rest of
		// the setup still runs and the menu is still returned.
		localSlidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
		}catch(Exception e){
			
		}
		// Both layouts must be set before initLeftView and initRightView, because their
		// findViewById calls search these inflated views.
		localSlidingMenu.setMenu(R.layout.activity_index_left);
		localSlidingMenu.setSecondaryMenu(R.layout.activity_index_right);
		if (1 == 0) {
		} else {
			// Obtains the ORMLite helper for this activity, which supplies both channel DAOs.
			DataHelper dataHelper = OpenHelperManager.getHelper(activity, DataHelper.class);
			 dao_partent_channel = dataHelper.get_parentchannel_list();
			 dao_channel = dataHelper.get_channel_list();
			 // The order of this result fixes the indices of pidToChanceList.
			 List<ParentChannelModel> chanList = dao_partent_channel.queryForAll();
				// Clearing first keeps one entry per parent on repeated calls: with 3 parents the
				// list holds exactly 3 entries after each call, not 6 after the second.
				pidToChanceList.clear();
				for (ParentChannelModel m : chanList) {
					// queryForEq returns the rows whose ParentID column equals this parent's ID. A
					// parent with no children still gets a list, with no entries, so the indices
					// stay aligned with chanList.
					pidToChanceList.add(dao_channel.queryForEq("ParentID", m.getID()));
				}
		}
		localSlidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			
			@Override
			public void onClose() {
				if(localSlidingMenu.isMenuShowing()){
				}
			}
		});
		// Left menu first, then right; both depend on the layouts set above.
		initLeftView();
		initRightView();
		return localSlidingMenu;
	}
	
	/**
	 * 初始化左侧菜单
	 */
	private void initLeftView() {
		// Looked up through the menu, since the grid lives in the left layout.
		gvLeftMenu = (GridView) localSlidingMenu.findViewById(R.id.gvLeftMenu);
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// Entries come from SUBJECT_NAME, and SUBJECT_ICON is read at the same index j, so the
		// icon array must be at least as long as the name array.
		for (int j = 0; j < IndexSujbectConfig.SUBJECT_NAME.length; j++) {
			// Each grid entry is a map holding its icon under "ItemImage" and its label under
			// "ItemText".
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", IndexSujbectConfig.SUBJECT_ICON[j]);
			map.put("ItemText", IndexSujbectConfig.SUBJECT_NAME[j]);
			lstImageItem.add(map);
		}
		// If building or binding the adapter throws, the grid is left without entries or click
		// handling, and the menu is still returned.
		try{
		leftAdapter = new IndexLeftMenuAdapter(activity,lstImageItem);
		gvLeftMenu.setAdapter(leftAdapter);
		gvLeftMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position is passed unchanged, so the order of the config arrays must
				// match the case numbers in selectItem.
				selectItem(position);
			}

		});
		}catch(Exception e){
			
		}
	}
	
	/**
	 * 选择侧滑菜单项Item
	 * @param item
	 */
	private void selectItem(int item) {
		// Positions 0 to 14 are handled and any other does nothing. Most cases close the menu if
		// the host already is the target class; otherwise they start it and finish the host, so
		// the back stack does not grow.
		switch (item) {
		case 0:
			if (this.activity instanceof IndexNewsActivity) {
				this.localSlidingMenu.showContent();
			} else {
				Intent i = new Intent(activity, IndexNewsActivity.class);
				activity.startActivity(i);
				activity.finish();
			}
			break;
		case 1:
			// Unlike case 0, this entry starts the screen without finishing the host, so Back
			// returns to it.
			if (this.activity instanceof ActivityNewsFromIndex) {
				this.localSlidingMenu.showContent();
			} else {
				Intent i = new Intent(activity, ActivityNewsFromIndex.class);
				activity.startActivity(i);
			}
			break;
		case 2:
			 // No class check here: ReadActivity is started on every tap and the host stays open.
			 Intent mIntent = new Intent(activity, ReadActivity.class);
			activity.startActivity(mIntent);
			break;
		case 3:
			if (this.activity instanceof NewsListActivity) {
				this.localSlidingMenu.showContent();
			} else {
				Intent i = new Intent(activity, NewsListActivity.class);
				// The screen receives a channel id string plus an isLeft flag marking that it was
				// opened from the left menu.
				i.putExtra("lanmuChID", "281");
				i.putExtra("isLeft", true);
				activity.startActivity(i);
				activity.finish();
			}
			break;
		case 4:
			if (this.activity instanceof ImageNews) {
				this.localSlidingMenu.showContent();
			} else {
				Intent i = new Intent(activity, ImageNews.class);
				// The id is passed as a String extra, like the channel id in case 3.
				i.putExtra("id", "283");
				activity.startActivity(i);
				activity.finish();
			}
			break;
		case 5:
			if (this.activity instanceof VideoTabActivity) {
				this.localSlidingMenu.showContent();
			} else {
				Intent i = new Intent(activity, VideoTabActivity.class);
				// Same extra key and type as case 4, with its own id.
				i.putExtra("id", "290");
				activity.startActivity(i);
				activity.finish();
			}
			break;
		case 6:
			if (this.activity instanceof ZhengWuActivity) {
				this.localSlidingMenu.showContent();
			} else {
				Intent i = new Intent(activity, ZhengWuActivity.class);
				activity.startActivity(i);
				activity.finish();
			}
			break;
		case 7:
			if (this.activity instanceof WenZhengActivity) {
				this.localSlidingMenu.showContent();
			} else {
				Intent i = new Intent(activity, WenZhengActivity.class);
				activity.startActivity(i);
				activity.finish();
			}
			break;
		case 8:
			if (this.activity instanceof AllBaoLiaoFragment) {
				this.localSlidingMenu.showContent();
			} else {
				Intent i = new Intent(activity, AllBaoLiaoFragment.class);
				activity.startActivity(i);
				activity.finish();
			}
			break;
		case 9:
			if (this.activity instanceof LeftIndexWebView) {
				this.localSlidingMenu.showContent();
			} else {
				Intent i = new Intent(activity, LeftIndexWebView.class);
				// This entry opens a web page in LeftIndexWebView, passing the page title and
				// address as extras.
				i.putExtra("Title", "投票");
				i.putExtra("PageUrl", "http://news.example/VoteHtml/votelist.aspx");
				activity.startActivity(i);
				activity.finish();
			}
			break;
		case 10:
			if (this.activity instanceof LifeActivity) {
				this.localSlidingMenu.showContent();
			} else {
				Intent i = new Intent(activity, LifeActivity.class);
				activity.startActivity(i);
				activity.finish();
			}
			break;
		case 11:
			if (this.activity instanceof StoreActivity) {
				this.localSlidingMenu.showContent();
			} else {
				Intent i = new Intent(activity, StoreActivity.class);
				i.putExtra("Title", "积分商城");
				activity.startActivity(i);
				activity.finish();
			}
			break;
		case 12:
			if (this.activity instanceof WeatherActivity) {
				this.localSlidingMenu.showContent();
			} else {
				Intent i = new Intent(activity, WeatherActivity.class);
				activity.startActivity(i);
				activity.finish();
			}
			break;
		case 13:
			if (this.activity instanceof WeiZhangSearchActivity) {
				this.localSlidingMenu.showContent();
			} else {
				Intent i = new Intent(activity, WeiZhangSearchActivity.class);
				// Same Title and PageUrl extras as case 9, here for the search screen.
				i.putExtra("PageUrl", "http://m.cheshouye.com/api/weizhang/?dp=4&dc=710&t=f00");
				i.putExtra("Title", "违章查询");
				activity.startActivity(i);
				activity.finish();
			}
			break;
		case 14:
			if (this.activity instanceof BusActivity) {
				this.localSlidingMenu.showContent();
			} else {
				Intent i = new Intent(activity, BusActivity.class);
				activity.startActivity(i);
				activity.finish();
			}
			break;
		}
	}
	
	
	
	/**
	 * 初始化右侧菜单栏
	 */
	private void initRightView() {
		// The label reads the versionName of the hard-coded package. For versionName "2.1" it
		// shows "版本号:V2.1". If that package is not found, the exception is printed and the label
		// keeps its layout text.
		txtVersion = (BaseTextView) localSlidingMenu.findViewById(R.id.txtVersion);
		PackageInfo packageInfo;
		try {
			packageInfo = activity.getPackageManager().getPackageInfo("com.belretro.mynews", 0);
			String versionName = packageInfo.versionName;
			txtVersion.setText("版本号:V" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// All lookups go through localSlidingMenu, which can find views in either side menu.
		txtRightUser = (BaseTextView) localSlidingMenu.findViewById(R.id.txtRightUser);
		txtRightPhotoBG = (BaseTextView) localSlidingMenu.findViewById(R.id.txtRightPhotoBG);
		txtRightSetting = (BaseTextView) localSlidingMenu.findViewById(R.id.txtRightSetting);
		txtRightCollect = (LinearLayout) localSlidingMenu.findViewById(R.id.txtRightCollect);
		ll_shangcheng = (LinearLayout) localSlidingMenu.findViewById(R.id.ll_shangcheng);
		// The field ll_jifenrenwu holds the view with id ll_renwu, and onClick matches on that id.
		ll_jifenrenwu = (LinearLayout) localSlidingMenu.findViewById(R.id.ll_renwu);
		tv_search = (BaseTextView) localSlidingMenu.findViewById(R.id.tv_search);
		tv_weather = (BaseTextView) localSlidingMenu.findViewById(R.id.tv_weather);
		txtBaoLiao = (BaseTextView) localSlidingMenu.findViewById(R.id.txtBaoLiao);
		tv_scan = (BaseTextView) localSlidingMenu.findViewById(R.id.tv_saoyisao);
		txtRightMessage=(LinearLayout)localSlidingMenu.findViewById(R.id.txtRightMessage);
		user_icon = (CircularImage) localSlidingMenu.findViewById(R.id.user_icon);
		tv_prize = (BaseTextView) localSlidingMenu.findViewById(R.id.tv_prize);
		tv_activity = (BaseTextView) localSlidingMenu.findViewById(R.id.tv_right_activity);
		// Every view gets this same listener, so a view added to the layout needs both a binding
		// here and a case in onClick.
		txtRightUser.setOnClickListener(this);
		txtRightPhotoBG.setOnClickListener(this);
		txtRightSetting.setOnClickListener(this);
		txtRightCollect.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		ll_shangcheng.setOnClickListener(this);
		ll_jifenrenwu.setOnClickListener(this);
		tv_weather.setOnClickListener(this);
		txtBaoLiao.setOnClickListener(this);
		tv_scan.setOnClickListener(this);
		txtRightMessage.setOnClickListener(this);
		user_icon.setOnClickListener(this);
		tv_activity.setOnClickListener(this);
		tv_prize.setOnClickListener(this);
	}
	
	/**
	 * 右侧菜单栏控件点击事件
	 */
	@Override
	public void onClick(View v) {
		// Dispatch is by view id. Unlike selectItem, no case here finishes the host, so every
		// screen opened from the right menu returns to it on Back.
		switch (v.getId()) {
		case R.id.user_icon:
			// A non-null result from getUserInfoByOrm counts as logged in. Otherwise a toast is
			// shown and LoginActivity opens; the requested screen is not opened after login, so
			// the user must tap again.
			if(Assistant.getUserInfoByOrm(activity)!=null){
				Intent userImg = new Intent(activity, UploadHeadImgActivity.class);
				activity.startActivity(userImg);
			} else {
				Toast.makeText(activity, "请先登录！", 1000).show();
				Intent i = new Intent(activity, LoginActivity.class);
				activity.startActivity(i);
			}
			break;

		// The photo background and txtRightUser both lead to ActivityUserCenter under the same
		// login check.
		case R.id.txtRightPhotoBG:
			if(Assistant.getUserInfoByOrm(activity)!=null){
				Intent user = new Intent(activity, ActivityUserCenter.class);
				activity.startActivity(user);
			} else {
				Toast.makeText(activity, "请先登录！", 1000).show();
				Intent i = new Intent(activity, LoginActivity.class);
				activity.startActivity(i);
			}
			break;
		case R.id.ll_shangcheng:
			 Intent jifen = new Intent(activity, JFStoreActivity.class);
			 // The store is opened without a login check and with a boolean "right" extra set to
			 // true.
			 jifen.putExtra("right", true);
			activity.startActivity(jifen);
			break;
		case R.id.ll_renwu:
			// The tasks screen has the same login gate as the avatar and collections entries.
			if(Assistant.getUserInfoByOrm(activity) != null){
				Intent renwu = new Intent(activity, RegisterUserScoreTask.class);
				activity.startActivity(renwu);
			} else {
				Toast.makeText(activity, "请先登录！", 1000).show();
				Intent i = new Intent(activity, LoginActivity.class);
				activity.startActivity(i);
			}
			break;
		case R.id.txtRightCollect:
			if(Assistant.getUserInfoByOrm(activity)!=null){
				Intent kk = new Intent(activity, CollectsActivity.class);
				activity.startActivity(kk);
			} else {
				Toast.makeText(activity, "请先登录！", 1000).show();
				Intent i = new Intent(activity, LoginActivity.class);
				activity.startActivity(i);
			}
			break;
		case R.id.txtRightMessage:
			// The message list opens without a login check.
			Intent p=new Intent(activity,PushListActivity.class);
			activity.startActivity(p);
			break;
		case R.id.txtRightUser:
			if(Assistant.getUserInfoByOrm(activity)!=null){
				Intent userCenter = new Intent(activity, ActivityUserCenter.class);
				activity.startActivity(userCenter);
			} else {
				Toast.makeText(activity, "请先登录！", 1000).show();
				Intent i = new Intent(activity, LoginActivity.class);
				activity.startActivity(i);
			}
			break;
		case R.id.tv_search:
			// Search and scan entries open directly with no extras.
			Intent i = new Intent(activity, ActivitySearch.class);
			activity.startActivity(i);
			break;
		case R.id.tv_saoyisao:
			Intent search = new Intent(activity,GoodsCaptureActivity.class);
			activity.startActivity(search);
			break;
		case R.id.txtBaoLiao:
			Intent down = new Intent();
			if(Assistant.getUserInfoByOrm(activity)!=null){
				// Reports and gifts are also login-gated, each opening its own screen when a user
				// is stored.
				Intent news = new Intent(activity, MyBaoLiaoFragment.class);
				activity.startActivity(news);
			} else {
				Toast.makeText(activity, "请先登录！", 1000).show();
				Intent l = new Intent(activity, LoginActivity.class);
				activity.startActivity(l);
			}
			break;
		case R.id.tv_prize:
			Intent mm = new Intent();
			if(Assistant.getUserInfoByOrm(activity)!=null){
				Intent news = new Intent(activity, MyGift.class);
				activity.startActivity(news);
			} else {
				Toast.makeText(activity, "请先登录！", 1000).show();
				Intent l = new Intent(activity, LoginActivity.class);
				activity.startActivity(l);
			}
			break;
		case R.id.tv_right_activity:
			Intent news = new Intent(activity, ActiveActivity.class);
			// The activity screen receives isHome as true.
			news.putExtra("isHome", true);
			activity.startActivity(news);
			break;
		case R.id.tv_weather:
			// Opens the same WeatherActivity as left-menu case 12, but here the host is kept.
			Intent weather = new Intent(activity, WeatherActivity.class);
			activity.startActivity(weather);
			break;
		case R.id.txtRightSetting:
			Intent setting = new Intent(activity, SettingActivityNew.class);
			activity.startActivity(setting);
			break;
		case R.id.main_iv_right:
			Intent image=new Intent(activity,PinDaoActivity.class);
			// The static IndexNewsActivity.TypeGo is set to "index" before PinDaoActivity starts,
			// so that screen can read it once it is running.
			IndexNewsActivity.TypeGo="index";
			activity.startActivity(image);
			break;
			}
	}
}
