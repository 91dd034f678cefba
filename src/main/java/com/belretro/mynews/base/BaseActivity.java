/*
 * Base activity whose helpers start one of the app's background services for each network request.
 * Each helper builds an explicit Intent for a service class and adds an integer "api" code. Most
 * helpers also add a Messenger under a request-specific key, so the service can post its reply
 * back to the caller's handler. The remaining strings go in as extras, and the helper calls
 * startService on the given context, which returns at once; any result arrives later through that
 * Messenger. The lifecycle overrides do four things: onCreate picks a theme, locks portrait,
 * acquires the ORMLite helper and registers the activity with ExitApplication. onResume and
 * onPause feed Umeng page and session statistics, and onDestroy releases the helper acquired in
 * onCreate. A separate utility walks the window's view tree and applies a font file to its text
 * views.
 */
package com.belretro.mynews.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.belretro.mynews.R;
import com.belretro.mynews.activity.weather.WeatherService;
import com.belretro.mynews.application.ExitApplication;
import com.belretro.mynews.service.ADHttpService;
import com.belretro.mynews.service.ActiveHttpService;
import com.belretro.mynews.service.BaoLiaoHttpService;
import com.belretro.mynews.service.ConvenienceHttpService;
import com.belretro.mynews.service.DianBoService;
import com.belretro.mynews.service.HttpService;
import com.belretro.mynews.service.MyGiftService;
import com.belretro.mynews.service.NewsHttpService;
import com.belretro.mynews.service.StartPageHttpService;
import com.belretro.mynews.service.UserCenterHttpService;
import com.belretro.mynews.service.UserReadTimeService;
import com.belretro.mynews.service.WenZhengHttpService;
import com.belretro.mynews.setting.SettingActivityNew;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses should call super.onCreate before their own setContentView, because the theme is set
 * there and a theme only affects views inflated after it is applied.
 */
public class BaseActivity extends Activity {
	Animation shake;
	/**
	 * Set by getHelper, which onCreate calls, so it is non-null from onCreate until onDestroy. Code that
	 * may run earlier should go through getHelper rather than read the field.
	 */
	public DataHelper dataHelper; //数据库操作（创建）

	
	//数据库操作
	public DataHelper getHelper(){
		// Lazy acquisition: only the first call reaches OpenHelperManager, and later calls return
		// the cached instance without taking another reference, so calling getHelper many times
		// still needs only the single release in onDestroy.
		if(dataHelper == null){
			// ORMLite's OpenHelperManager hands out a shared, reference-counted helper; each
			// acquire here must be balanced by exactly one releaseHelper, which onDestroy performs
			// when the field is non-null.
			dataHelper = OpenHelperManager.getHelper(this, DataHelper.class);
		}
		return dataHelper;
	}
	/**
	 * 字体改变
	 */
	public List<View> getAllChildViews(String fontPath) {
		// Starting at the decor view means the walk covers everything attached to the window, not
		// only the layout passed to setContentView; the decor view itself is not put in the
		// returned list.
		View view = getWindow().getDecorView();
		return getAllChildViews(view,fontPath);
	}

	private List<View> getAllChildViews(View view,String fontPath) {
		// Each recursion level builds its own list and the parent appends it with addAll, giving
		// depth-first pre-order: for a layout L holding TextViews A and B the result is [L, A, B].
		List<View> allchildren = new ArrayList<View>();
		// The font file is loaded again on every call, including the calls made for leaf views, so
		// the path must stay readable for the whole walk.
		Typeface tf = Typeface.createFromFile(fontPath); //字体文件路径
		// A view that is not a ViewGroup has no children, so it yields an empty list; its caller
		// has already added it and, if it is a TextView, set its typeface.
		if (view instanceof ViewGroup) {
			ViewGroup vp = (ViewGroup) view;
			for (int i = 0; i < vp.getChildCount(); i++) {
				View viewchild = vp.getChildAt(i);
				allchildren.add(viewchild);
				// Recursing before the typeface check means a child's whole subtree is collected
				// and styled before the child itself gets the font; the order does not change the
				// final result.
				allchildren.addAll(getAllChildViews(viewchild,fontPath));
				// instanceof also matches TextView subclasses such as Button and EditText, so they
				// receive the font as well; other views are only collected.
				if(viewchild instanceof TextView){
					((TextView)viewchild).setTypeface(tf);
				}
			}
			return allchildren;
		}
		return allchildren;
	}

	
	/**
	 * 天气
	 */
	public void getAllWeather(Context context,String url,Messenger messenger){
		// Weather request for WeatherService with api 505; visit_section sends the same number to
		// UserCenterHttpService, so a code only identifies a request together with its target
		// class.
		Intent intent=new Intent(context,WeatherService.class);
		intent.putExtra("api",505);
		// The messenger key is a plain lookup string and must match, character for character, the
		// key the receiving service reads.
		intent.putExtra("com.belretro.mynews.activity.weather", messenger);
		intent.putExtra("url", url);
		context.startService(intent);
	}
	
	
	
	/**
	 * 爆料服务
	 * @param context
	 * @param url
	 * @param messenger
	 */
	
	//我的爆料
	public void get_my_baoliao(Context context,String url, String UserGUID,String Sign, Messenger messenger){
		// Request for BaoLiaoHttpService with api 202; the user id and signature go under
		// "UserGUID" and "Sign" (capital S), while get_all_baoliao uses lower-case "sign", and
		// Intent extra keys are case-sensitive.
		Intent intent=new Intent(context,BaoLiaoHttpService.class);
		intent.putExtra("api",202);
		intent.putExtra("com.belretro.mynews.baoliao.my_baoliao.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("UserGUID", UserGUID);
		intent.putExtra("Sign", Sign);
		context.startService(intent);
	}
	
	//全部爆料
	public void get_all_baoliao(Context context,String url, String top,String dtop,String StID,String sign,Messenger messenger){
		// Paged list request, api 201: "top" and "dtop" carry the caller's paging values
		// unchanged, together with the station id "StID" and a lower-case "sign".
		Intent intent=new Intent(context,BaoLiaoHttpService.class);
		intent.putExtra("api",201);
		intent.putExtra("com.belretro.mynews.baoliao.all_baoliao.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("top", top);
		intent.putExtra("dtop", dtop);
		intent.putExtra("StID", StID);
		intent.putExtra("sign", sign);
		context.startService(intent);
	}
	
	//获取设置信息数据列表
	public void get_all_settinginfo(Context context,String url,Messenger messenger){
		// UserReadTimeService request whose messenger key is the short string "setting_info";
		// extras form a key-value bundle, so putting "api" after "url" does not matter.
		Intent intent=new Intent(context,UserReadTimeService.class);
		intent.putExtra("setting_info", messenger);
		intent.putExtra("url", url);
		intent.putExtra("api", 879);
		context.startService(intent);
	}

	//全部爆料下拉刷新
	public void get_all_baoliao_down(Context context,String url, String top,String StID,String sign,Messenger messenger){
		// Same extras as get_all_baoliao except that "dtop" is left out; the different api code
		// (210) and messenger key are what separate this refresh from the paged load.
		Intent intent=new Intent(context,BaoLiaoHttpService.class);
		intent.putExtra("api",210);
		intent.putExtra("com.belretro.mynews.baoliao.all_baoliao_down.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("top", top);
		intent.putExtra("StID", StID);
		intent.putExtra("sign", sign);
		context.startService(intent);
	}
	
   //上传视频
	public void insert_video(Context context,final String url,final String ChannelID,final String UserName,final String Name,final String ImageUrl,final String Detail,
			final String UploadType,final String FileDate,final String UserGUID,final String StID,final String sign,final String FileName,final String FileExt,Messenger messenger){
		// Upload request for HttpService with api 26: besides url it adds twelve string extras,
		// each under a key spelled exactly like its parameter, and no file contents; only names,
		// type and date strings travel in the Intent.
		Intent intent=new Intent(context,HttpService.class);
		intent.putExtra("api", 26);
		intent.putExtra("com.belretro.mynews.setting.VIDEOINSERT.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("ChannelID", ChannelID);
		intent.putExtra("UserName", UserName);
		intent.putExtra("Name", Name);
		intent.putExtra("ImageUrl", ImageUrl);
		intent.putExtra("Detail", Detail);
		intent.putExtra("UploadType", UploadType);
		intent.putExtra("FileDate", FileDate);
		intent.putExtra("UserGUID", UserGUID);
		intent.putExtra("StID", StID);
		intent.putExtra("sign", sign);
		intent.putExtra("FileName", FileName);
		intent.putExtra("FileExt", FileExt);
		context.startService(intent);  
	}
	
	//视频搜索
	public void video_search(Context context,String url,String UserGUID ,String sign,Messenger messenger){
		
	}
	
	
	//获取我的视频集
	public void get_myupload_video(Context context,String url,String UserGUID ,String sign,Messenger messenger){
		// HttpService request with api 21 that sends only the user id and a lower-case "sign"
		// besides url and messenger.
		Intent intent=new Intent(context,HttpService.class);
		intent.putExtra("api", 21);
		intent.putExtra("com.belretro.mynews.setting.MYUPLOADVIDEO.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("UserGUID", UserGUID);
		intent.putExtra("sign", sign);
		context.startService(intent);  
	}
	
	//获取视频详情
		public void get_video_detail(Context context,String url,String VideoID ,Messenger messenger){
			// Detail request for HttpService with api 11; beyond url it carries only "VideoID"
			// and, unlike most helpers here, no signature extra.
			Intent intent=new Intent(context,HttpService.class);
			intent.putExtra("api", 11);
			intent.putExtra("com.belretro.mynews.setting.VideoDetail.message", messenger);
			intent.putExtra("url", url);
			intent.putExtra("VideoID", VideoID);
			context.startService(intent);  
		}
		
		
    //视频评论
	public void insert_video_comments(Context context,String url,String commentContent,String userGUID,String MID,Messenger messenger){
		// Uses the key "userGUID" with a lower-case u, unlike the "UserGUID" spelling used by most
		// helpers; a service reading the other spelling would get null.
		Intent intent=new Intent(context,HttpService.class);
		intent.putExtra("api", 20);
		intent.putExtra("com.belretro.mynews.setting.VideoiNSERTComments.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("commentContent", commentContent);
		intent.putExtra("userGUID", userGUID);
		intent.putExtra("MID", MID);
		context.startService(intent);  
	}
	
	
	//获取我的礼品数据
	public void get_all_myGift(Context context,String url,String useid,Messenger messenger){
		// The parameter useid is stored under "userid", and the messenger key uses a different
		// package-style prefix from the other keys; both are only strings the service looks up.
		Intent intent=new Intent(context,MyGiftService.class);
		intent.putExtra("api", 555);
		intent.putExtra("com.dingtai.dianbochizhou.gift.messeger", messenger);
		intent.putExtra("url", url);
		intent.putExtra("userid", useid);
		context.startService(intent);
	}
	
	// 获取悦读汇分组列表
	public void get_all_groupsList(Context context,String url,String userid,Messenger messenger){
		// UserReadTimeService request with api 301; WenZhengHttpService receives the same number
		// from getWenZhengLeaderByArea, which is unambiguous only because the target classes
		// differ.
		Intent intent=new Intent(context,UserReadTimeService.class);
		intent.putExtra("api", 301);
		intent.putExtra("com.belretro.mynews.yueli.allchild.messeger", messenger);
		intent.putExtra("url", url);
		intent.putExtra("userid", userid);
		context.startService(intent);
	}
	
	
	// 删除悦读单个分组
	public void del_groups(Context context,String url,String id,String userid,Messenger messenger){
		// The group to delete travels under "groupid" although the parameter is named id; the user
		// id goes under "userid".
		Intent intent=new Intent(context,UserReadTimeService.class);
		intent.putExtra("api", 302);
		intent.putExtra("com.belretro.mynews.yueli.group.messeger", messenger);
		intent.putExtra("url", url);
		intent.putExtra("groupid", id);
		intent.putExtra("userid", userid);
		context.startService(intent);
	}
	
	// 添加悦读分组
	public void insert_yueli(Context context,String url,String userid,String ReID,String reMark,Messenger messenger){
		// Add request with api 303; ReID and reMark are stored under the lower-case keys "reid"
		// and "remark".
		Intent intent=new Intent(context,UserReadTimeService.class);
		intent.putExtra("api", 303);
		intent.putExtra("com.belretro.mynews.yueli.groups.messeger", messenger);
		intent.putExtra("url", url);
		intent.putExtra("userid", userid);
		intent.putExtra("reid", ReID);
		intent.putExtra("remark", reMark);
		context.startService(intent);
	}


	

	//视频评论
	//上拉
	public void get_video_comments_shangla(Context context,String url, String top,String dtop,String MID,String sign,Messenger messenger){
		// Load-more comment request (api 18) that sends both paging values "top" and "dtop" with
		// the item id "MID" and a lower-case "sign".
		Intent intent=new Intent(context,HttpService.class);
		intent.putExtra("api", 18);
		intent.putExtra("com.belretro.mynews.setting.VideoCommentsShangLa.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("top", top);
		intent.putExtra("dtop",dtop);
		intent.putExtra("MID", MID);
		intent.putExtra("sign", sign);
		context.startService(intent);  
	}
	
	//下拉
	public void get_video_comments_xiala(Context context,String url, String num,String MID,String sign,Messenger messenger){
		// Refresh counterpart of the call above (api 19): it sends a single count under "num"
		// instead of the top/dtop pair.
		Intent intent=new Intent(context,HttpService.class);
		intent.putExtra("api", 19);
		intent.putExtra("com.belretro.mynews.setting.VideoCommentsXiaLa.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("num", num);
		intent.putExtra("MID", MID);
		intent.putExtra("sign", sign);
		context.startService(intent);  
	}
	
	//顶
	public void video_ding(Context context,String url, String ID,Messenger messenger){
		// Like and dislike (video_cai) build identical Intents apart from the api code (17 here,
		// 16 there) and the messenger key, so exchanging the codes would swap the two actions.
		Intent intent=new Intent(context,HttpService.class);
		intent.putExtra("api", 17);
		intent.putExtra("com.belretro.mynews.setting.VideoDing.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("ID", ID);
		context.startService(intent);  
	}
	
	//踩
	public void video_cai(Context context,String url, String ID,Messenger messenger){
		Intent intent=new Intent(context,HttpService.class);
		intent.putExtra("api", 16);
		intent.putExtra("com.belretro.mynews.setting.VideocCai.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("ID", ID);
		context.startService(intent);  
	}
	
	
	//获取图集
	public void get_photos_tuji(Context context,String url, String PhotosID,String sign,Messenger messenger){
		// Photo-set request that goes to UserCenterHttpService (api 15) rather than to
		// HttpService, where the other media requests go.
		Intent intent=new Intent(context,UserCenterHttpService.class);
		intent.putExtra("api", 15);
		intent.putExtra("com.belretro.mynews.PhotosTuji.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("PhotosID", PhotosID);
		intent.putExtra("sign", sign);
		context.startService(intent);  
	}
	
	//获取新闻详情
	public void get_new_detail(Context context,String url, String guid,String sign, Messenger messenger){
		// NewsHttpService request with api 2 carrying the article "guid" and "sign"; the messenger
		// key names the detail activity but is still only a lookup string.
		Intent intent=new Intent(context,NewsHttpService.class);
		intent.putExtra("api", 2);
		intent.putExtra("com.belretro.mynews.activity.news.NewsDetailActivity.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("guid", guid);
		intent.putExtra("sign", sign);
		context.startService(intent);  
	}
	
	//获取视频频道列表
	public void get_video_channe(Context context,String url, String StID,String ParentID,Messenger messenger){
		// HttpService request with api 9; the station and parent ids use the capitalised keys
		// "StID" and "ParentID".
		Intent intent=new Intent(context,HttpService.class);
		intent.putExtra("api", 9);
		intent.putExtra("com.belretro.mynews.setting.VideoChanne.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("StID", StID);
		intent.putExtra("ParentID", ParentID);
		context.startService(intent);  
	}
	
	
	//用户登录
	public void user_login(Context context,String url, String stid,String UserName,String UserPassWord,Messenger messenger){
		// The parameter stid is stored under "StID", and the user name and password are placed as
		// the caller passes them.
		Intent intent=new Intent(context,UserCenterHttpService.class);
		intent.putExtra("api", 7);
		intent.putExtra("com.belretro.mynews.setting.UserLogin.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("StID", stid);
		intent.putExtra("UserName", UserName);
		intent.putExtra("UserPassWord", UserPassWord);
		context.startService(intent);  
	}
	
	//新闻栏目列表
	public void get_news_lanmu(Context context,String url, String stID,String parentID,String sign,Messenger messenger){
		// NewsHttpService request with api 1; the keys "stID" and "parentID" start in lower case,
		// unlike the "StID"/"ParentID" used by get_video_channe, and the service must read this
		// exact spelling.
		Intent intent=new Intent(context,NewsHttpService.class);
		intent.putExtra("api", 1);
		intent.putExtra("com.belretro.mynews.news.lanmu.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("stID", stID);
		intent.putExtra("parentID", parentID);
		intent.putExtra("sign", sign);
		context.startService(intent);  
	}
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The framework requires super.onCreate to be called; the setup below runs after it but
		// before any subclass code that follows the super call.
		super.onCreate(savedInstanceState);
	//主题
		if(SettingActivityNew.IS_NIGHT){
			this.setTheme(R.style.NightTheme);
		}else{
			this.setTheme(R.style.AppTheme);
		}
		// Locks the activity to portrait whatever the device's rotation.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制竖屏
		Display display = getWindowManager().getDefaultDisplay();
		// The default display's width in pixels, taken once per creation; the height call's result
		// is not stored.
		screenWidth = display.getWidth();
		display.getHeight();
		// Called for its side effect: after super.onCreate, subclasses can use dataHelper directly
		// because it has been acquired here.
		getHelper();
		// Each created activity is handed to the ExitApplication singleton.
		ExitApplication.getInstance().addActivity(this);
	}

	/**
	 * Written only in onCreate; with portrait locked, later rotation does not change the stored
	 * width.
	 */
	private int screenWidth;
	
	//获取收藏列表
	public void get_collects_list(Context context,String url,String CollectType,String stid,String UserGUID,Messenger messenger){
		// Collection list request for UserCenterHttpService with api 14; the station id goes under
		// lower-case "stid", not "StID".
		Intent intent=new Intent(context,UserCenterHttpService.class);
		intent.putExtra("url", url);
		intent.putExtra("api", 14);
		intent.putExtra("com.belretro.mynews.GetCollectsList.message", messenger);
		intent.putExtra("CollectType", CollectType);
		intent.putExtra("stid",stid);
		intent.putExtra("UserGUID", UserGUID);
		context.startService(intent);
	}

	
	//获取主题列表
	public void get_myTheme_list(Context context,String url,String UserGUID,Messenger messenger){
		// UserCenterHttpService request with api 31; send_exchange sends 31 to HttpService, which
		// is a different target class.
		Intent intent=new Intent(context,UserCenterHttpService.class);
		intent.putExtra("url", url);
		intent.putExtra("UserGUID", UserGUID);
		intent.putExtra("api", 31);
		intent.putExtra("com.dingtai.stabdard.GetThemeList.message", messenger);
		context.startService(intent);
	}
	
	//删除主题列表
	public void del_user_theme(Context context,String url,String ThemeID,String userGuid,Messenger messenger){
		// Theme deletion request with api 32; the user id goes under the mixed-case key
		// "userGuid", a third spelling besides "UserGUID" and "userGUID".
		Intent intent=new Intent(context,UserCenterHttpService.class);
		intent.putExtra("url", url);
		intent.putExtra("userGuid", userGuid);
		intent.putExtra("api", 32);
		intent.putExtra("com.dingtai.stabdard.DelThemeList.message", messenger);
		intent.putExtra("ThemeID",ThemeID);
		context.startService(intent);
	}
	
	
	// 获取记者列表
	public void get_journalistInfo(Context context, String url,String UserGUID, Messenger messenger) {
		// Reporter list request for UserCenterHttpService with api 41, carrying only url, the user
		// id and the messenger.
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("url", url);
		intent.putExtra("UserGUID", UserGUID);
		intent.putExtra("api", 41);
		intent.putExtra("com.dingtai.stabdard.GetJournaList.message", messenger);
		context.startService(intent);
	}
	
	// 添加记者列表
	public void add_journalistInfo(Context context, String url,String journaID,String userGuid ,Messenger messenger) {
		// Add request with api 43; journaID is stored under "JournaID" and userGuid under
		// "UserGUID".
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("url", url);
		intent.putExtra("JournaID", journaID);
		intent.putExtra("UserGUID", userGuid);
		intent.putExtra("api", 43);
		intent.putExtra("com.dingtai.stabdard.GetJournabeList.message", messenger);
		context.startService(intent);
	}
	
	
	// 删除记者列表
	public void del_journalistInfo(Context context, String url,String journaID,String userGuid,Messenger messenger) {
		// Delete request with api 44, taking the same two ids under the same keys as the add
		// request.
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("url", url);
		intent.putExtra("JournaID", journaID);
		intent.putExtra("UserGUID", userGuid);
		intent.putExtra("api", 44);
		intent.putExtra("com.dingtai.stabdard.DelJournaList.message", messenger);
		context.startService(intent);
	}
	
	//是否订阅记者
	public void isSubReporter(Context context, String url,String journaID,String userGuid,Messenger messenger) {
		// Uses the same extras and the same messenger key as del_journalistInfo; only the api code
		// 998 distinguishes this check from a delete.
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("url", url);
		intent.putExtra("JournaID", journaID);
		intent.putExtra("UserGUID", userGuid);
		intent.putExtra("api", 998);
		intent.putExtra("com.dingtai.stabdard.DelJournaList.message", messenger);
		context.startService(intent);
	}
	
	// 删除收藏
	public void del_user_collects(Context context,String url,String id,Messenger messenger){
		// Delete request with api 13 that sends only the record id, under "ID".
		Intent intent=new Intent(context,UserCenterHttpService.class);
		intent.putExtra("url", url);
		intent.putExtra("api", 13);
		intent.putExtra("com.belretro.mynews.userDelCollects.message", messenger);
		intent.putExtra("ID", id);
		context.startService(intent);
	}
	
	// 添加收藏
	public void add_user_collects(Context context,String url,String collectType,String stid,String collectID,String userGuid,String userName,Messenger messenger){
		// Add request with api 12; the user name goes under "userName" with a lower-case u,
		// whereas user_login and add_userscore use "UserName".
		Intent intent=new Intent(context,UserCenterHttpService.class);
		intent.putExtra("url", url);
		intent.putExtra("api", 12);
		intent.putExtra("com.belretro.mynews.userCollects.message", messenger);
		intent.putExtra("CollectType", collectType);
		intent.putExtra("stid",stid);
		intent.putExtra("CollectID",collectID);
		intent.putExtra("UserGUID",userGuid);
		intent.putExtra("userName",userName);
		context.startService(intent);
	}
	
	// 获取用户信息
	public void user_center(Context context, String userGuid, String url,Messenger messenger) {
		// The parameter order here is user id and then url, unlike most helpers where url comes
		// first; both are Strings, so swapped arguments still compile.
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("api", 5);
		intent.putExtra("com.belretro.mynews.setting.UserCenterModel.message", messenger);
		intent.putExtra("UserGUID", userGuid);
		intent.putExtra("url", url);
		context.startService(intent);
	}

	
	// 修改用户信息
	public void user_modify(Context context, final String userid,String url, final String UserGUID,String UserAddress,
			final String UserEmail,final String UserZipPost,final String UserPhone,
			final String UserNickName,final String UserRealName,Messenger messenger) {
		// Takes userid before url and then eight more Strings; because every argument is a String,
		// a misordered call compiles and sends values under the wrong keys.
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("api", 6);
		intent.putExtra("com.belretro.mynews.setting.UserModify.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("UserGUID", UserGUID);
		intent.putExtra("UserAddress", UserAddress);
		intent.putExtra("UserEmail", UserEmail);
		intent.putExtra("UserRealName", UserRealName);
		intent.putExtra("UserNickName", UserNickName);
		intent.putExtra("UserPhone", UserPhone);
		intent.putExtra("UserZipPost", UserZipPost);
		intent.putExtra("userid", userid);
		context.startService(intent);
	}

	// 修改用户密码信息
	public void user_modify_pwd(Context context, String url, String UserGUID, String UserOldPassWord,
			String UserNewPassWord,Messenger messenger) {
		// Password change request with api 8, sending the old and new password strings under
		// "UserOldPassWord" and "UserNewPassWord".
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("api", 8);
		intent.putExtra("com.belretro.mynews.setting.UserModifyPwd.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("UserGUID", UserGUID);
		intent.putExtra("UserOldPassWord", UserOldPassWord);
		intent.putExtra("UserNewPassWord", UserNewPassWord);
		context.startService(intent);
	}
	
	/**
	 * 第三方登录接口
	 */
	public void user_thread_login(Context context,String url,String StID,String UserName,String UserNickName,String UserIcon,String UserSex,String UserSource,String ThirdUser,Messenger messenger) {
		// Third-party login request with api 27; the seven profile and source strings go under
		// keys matching their parameter names, including "ThirdUser".
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("api", 27);
		intent.putExtra("com.belretro.mynews.setting.USERTHREADMESSAGE.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("StID", StID);
		intent.putExtra("UserName", UserName);
		intent.putExtra("UserNickName", UserNickName);
		intent.putExtra("UserIcon", UserIcon);
		intent.putExtra("UserSex", UserSex);
		intent.putExtra("UserSource", UserSource);
		intent.putExtra("ThirdUser", ThirdUser);
		context.startService(intent);
	}
	
	// 用户注册
	public void user_register(Context context,String url,final String UserPassWord,final String userZipPost,
			final String userName,final String userRealName,final String userNickName,final String stID,
			final String userEmail,final String userAddress,final String userPhone,final String UserSource,final String UserSex,
			Messenger messenger) {
		// Registration request with api 4; most keys are lower camel case ("userName", "stID") but
		// "UserPassWord", "UserSource" and "UserSex" are capitalised.
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("api", 4);
		intent.putExtra("com.belretro.mynews.setting.RegisterActivity.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("UserPassWord", UserPassWord);
		intent.putExtra("userZipPost", userZipPost);
		intent.putExtra("userName", userName);
		intent.putExtra("userRealName", userRealName);
		intent.putExtra("userNickName", userNickName);
		intent.putExtra("stID", stID);
		intent.putExtra("userEmail", userEmail);
		intent.putExtra("userAddress", userAddress);
		intent.putExtra("userPhone", userPhone);
		intent.putExtra("UserSource", UserSource);
		intent.putExtra("UserSex", UserSex);
		context.startService(intent);
	}
	
	
	//爆料详情
	public void get_BaoliaoDetail(Context context, String url,String ID,String Sign,Messenger messenger) {
		// Detail request with api 204 using the capitalised "Sign" key.
		Intent intent = new Intent(context, BaoLiaoHttpService.class);
		intent.putExtra("api", 204);
		intent.putExtra("com.belretro.mynews.baoliao.detail_baoliao.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("ID", ID);
		intent.putExtra("Sign", Sign);
		context.startService(intent);
	}
	
   //爆料评论
	public void get_BaoliaoComm(Context context, String url,String drop,String num,String rid,String Sign,Messenger messenger) {
		// Comment page request with api 205; the paging value goes under "drop" (not "dtop")
		// together with "num" and the item id "rid".
		Intent intent = new Intent(context, BaoLiaoHttpService.class);
		intent.putExtra("api", 205);
		intent.putExtra("com.belretro.mynews.baoliao.comm_baoliao.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("drop", drop);
		intent.putExtra("num", num);
		intent.putExtra("rid", rid);
		intent.putExtra("Sign", Sign);
		context.startService(intent);
	}
	
	//添加爆料评论
	public void add_BaoliaoComm(Context context, String url,String rid,String commentContent,String GetGoodPoint,String pid,String userGUID,String sign,Messenger messenger) {
		// The sign parameter is stored under "Sign" and the user id under "userGUID";
		// "GetGoodPoint" and "pid" are passed through unchanged.
		Intent intent = new Intent(context, BaoLiaoHttpService.class);
		intent.putExtra("api", 206);
		intent.putExtra("com.belretro.mynews.baoliao.addcomm_baoliao.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("rid", rid);
		intent.putExtra("commentContent", commentContent);
		intent.putExtra("GetGoodPoint", GetGoodPoint);
		intent.putExtra("pid", pid);
		intent.putExtra("userGUID", userGUID);
		intent.putExtra("Sign", sign);
		context.startService(intent);
	}
	
	//获取用户积分列表
	public void get_userscore_list(Context context, String url,String StID,String UserGUID,Messenger messenger) {
		// Score list request for UserCenterHttpService with api 22, taking the station and user
		// ids.
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("api", 22);
		intent.putExtra("com.belretro.mynews.setting.USERSCORE.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("StID", StID);
		intent.putExtra("UserGUID", UserGUID);
		context.startService(intent);
	}

	
	//友盟统计
	
	@Override 
	public void onResume() {
		// super.onResume runs first, as the framework requires, before the statistics calls.
		super.onResume();
		// The page name is the runtime subclass name, so each screen is recorded separately;
		// onPause ends the page under the same name, which keeps start and end paired.
		MobclickAgent.onPageStart(getClass().getName()); 
		Log.i("tag",getClass().getName()+"?");
        // Session tracking runs after the page start; onPause makes the matching calls in the
        // reverse order.
        MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
	       super.onPause();
	       // The page end comes before the session pause, mirroring the order used in onResume.
	       MobclickAgent.onPageEnd(getClass().getName());
	       MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// super.onDestroy runs first, and only then is the helper released.
		super.onDestroy();
		// The null check skips the release when no helper was taken, and nulling the field
		// afterwards means a later getHelper call acquires a new reference instead of reusing a
		// released one.
		if(dataHelper != null){
			OpenHelperManager.releaseHelper();
			dataHelper = null;
		}
	}
	
	//发布爆料
	public void insert_Baoliao(Context context, String url,String StID, String RevelationContent,
			String UserPhone, String RevelationType, String PicUrl,String VideoUrl,
			String Longitude,String Latitude,String Sign,String UserGUID,String FileDate,
			Messenger messenger) {
		// Publish request with api 208; coordinates, media URLs and the file date are all strings,
		// and the signature uses "Sign".
		Intent intent = new Intent(context, BaoLiaoHttpService.class);
		intent.putExtra("api", 208);
		intent.putExtra("com.belretro.mynews.baoliao.insert_baoliao.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("StID", StID);
		intent.putExtra("RevelationContent",RevelationContent);
		intent.putExtra("UserGUID",UserGUID);
		intent.putExtra("UserPhone", UserPhone);
		intent.putExtra("RevelationType", RevelationType);
		intent.putExtra("PicUrl", PicUrl);
		intent.putExtra("VideoUrl", VideoUrl);
		intent.putExtra("Longitude", Longitude);
		intent.putExtra("Latitude", Latitude);
		intent.putExtra("Sign", Sign);
		intent.putExtra("FileDate", FileDate);
		context.startService(intent);
	}
	
	//获取用户积分
	public void get_user_score_count(Context context, String url,String StID,String UserGUID,String TaskCode,Messenger messenger) {
		// Score count request with api 25, identifying the task by "TaskCode".
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("api", 25);
		intent.putExtra("com.belretro.mynews.setting.USERSCORECOUNT.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("StID", StID);
		intent.putExtra("UserGUID", UserGUID);
		intent.putExtra("TaskCode", TaskCode);
		context.startService(intent);
	}
	
	
	//积分使用历史
	public void get_userscore_history(Context context, String url,String StID,String UserGUID,String ScoreType,Messenger messenger) {
		// Uses the same messenger key as add_userscore; the api codes 24 and 23 are what separate
		// the two requests.
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("api", 24);
		intent.putExtra("com.belretro.mynews.setting.USERSCOREADD.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("StID", StID);
		intent.putExtra("UserGUID", UserGUID);
		intent.putExtra("ScoreType", ScoreType);
		context.startService(intent);
	}
	
	//添加积分
	public void add_userscore(Context context, String url,String UserGUID,String UserName,String ScoreType,String TaskCode,String ExchangeID,String StID,Messenger messenger) {
		// Score add request with api 23 carrying six strings, including "ExchangeID" and
		// "TaskCode".
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("api", 23);
		intent.putExtra("com.belretro.mynews.setting.USERSCOREADD.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("UserGUID", UserGUID);
		intent.putExtra("UserName", UserName);
		intent.putExtra("ScoreType", ScoreType);
		intent.putExtra("TaskCode", TaskCode);
		intent.putExtra("ExchangeID", ExchangeID);
		intent.putExtra("StID", StID);
		context.startService(intent);
	}
	
	// 广告列表
		public void get_ad_list(Context context, String url,String StID,String Chid,String ADType,
				String ADFor,String IsIndexAD,String sign,Messenger messenger) {
			// ADHttpService request with api 1000; the channel id goes under "Chid".
			Intent intent = new Intent(context, ADHttpService.class);
			intent.putExtra("api", 1000);
			intent.putExtra("com.belretro.mynews.ad.list.message", messenger);
			intent.putExtra("url", url);
			intent.putExtra("ADType", ADType);
			intent.putExtra("ADFor", ADFor);
			intent.putExtra("Chid", Chid);
			intent.putExtra("sign", sign);
			intent.putExtra("StID", StID);
			intent.putExtra("IsIndexAD", IsIndexAD);
			context.startService(intent);
		}

		// 广告比较
		public void get_ad_compare(Context context, String url,String StID,String ChID,String ADType,   
				String sign,Messenger messenger) {
			// Compare request with api 1001; here the channel id key is "ChID" with a capital D,
			// unlike "Chid" in get_ad_list.
			Intent intent = new Intent(context, ADHttpService.class);
			intent.putExtra("api", 1001);
			intent.putExtra("com.belretro.mynews.ad.compare.message", messenger);
			intent.putExtra("url", url);
			intent.putExtra("StID", StID);
			intent.putExtra("ADType", ADType);
			intent.putExtra("ChID", ChID);
			intent.putExtra("sign", sign);
			context.startService(intent);
		}

		// 广告点击
		public void get_ad_click(Context context, String url,String OPType,String OPID,String OPName,   
				String UserGUID,String Device,String System,String Resolution, 
				String Network,String CarrierOperator,String StID,String sign,Messenger messenger) {
			// Click report with api 1002; the device, system, resolution, network and carrier
			// values are not gathered here and must be supplied by the caller.
			Intent intent = new Intent(context, ADHttpService.class);
			intent.putExtra("api", 1002);
			intent.putExtra("com.belretro.mynews.ad.click.message", messenger);
			intent.putExtra("url", url);
			intent.putExtra("OPType", OPType);
			intent.putExtra("OPID", OPID);
			intent.putExtra("OPName", OPName);
			intent.putExtra("UserGUID", UserGUID);
			intent.putExtra("Device", Device);
			intent.putExtra("System", System);
			intent.putExtra("Resolution", Resolution);
			intent.putExtra("Network", Network);
			intent.putExtra("CarrierOperator", CarrierOperator);
			intent.putExtra("StID", StID);
			intent.putExtra("sign", sign);
			context.startService(intent);
		}
		
		// 开机图列表
		public void get_openpic_list(Context context, String url, String StID, String sign, String ForApp, Messenger messenger) {
			// StartPageHttpService request with api 100; ActiveHttpService and
			// ConvenienceHttpService also receive 100 from their own helpers further down.
			Intent intent = new Intent(context, StartPageHttpService.class);
			intent.putExtra("api", 100);
			intent.putExtra("com.belretro.mynews.openpic.list.message", messenger);
			intent.putExtra("url", url);
			intent.putExtra("StID", StID);
			intent.putExtra("sign", sign);
			intent.putExtra("ForApp", ForApp);
			context.startService(intent);
		}

		// 开机图比较
		public void get_openpic_compare(Context context, String url,String StID,String ForApp,String sign,Messenger messenger) {
			// Compare request with api 101, the same number AddUserGenZong sends to
			// UserCenterHttpService.
			Intent intent = new Intent(context, StartPageHttpService.class);
			intent.putExtra("api", 101);
			intent.putExtra("com.belretro.mynews.openpic.compare.message", messenger);
			intent.putExtra("url", url);
			intent.putExtra("StID", StID);
			intent.putExtra("ForApp", ForApp);
			intent.putExtra("sign", sign);
			context.startService(intent);
		}
		
		
		/**
		 * 视频搜索
		 */
		public void video_search(Context context,String url,String Search,String sign,String StID,Messenger messenger){
			// Java picks this overload when a call passes a context, five Strings and a Messenger;
			// it sends HttpService api 28 with the search text under "Search".
			Intent intent=new Intent(context,HttpService.class);
			intent.putExtra("api", 28);
			intent.putExtra("com.belretro.mynews.setting.VIDEOSEARCH.message", messenger);
			intent.putExtra("url", url);
			intent.putExtra("Search", Search);
			intent.putExtra("sign", sign);
			intent.putExtra("StID", StID);
			context.startService(intent);  
		}
		
		/**
		 *  报纸相关
		 */
		//报纸新闻
		public void getNewsPagerByPull(Context context,String url ,String num,String top, String dtop, String KindsId,Messenger messenger){
			// NewsHttpService request with api 852, sending the count "num", the paging pair
			// "top"/"dtop" and "KindsId"; the messenger key has no ".message" suffix.
			Intent intent = new Intent(context, NewsHttpService.class);
			intent.putExtra("api", 852);
			intent.putExtra("com.belretro.mynews.newspage", messenger); 
			 intent.putExtra("num",num);
			intent.putExtra("url", url);
			intent.putExtra("top", top);
			intent.putExtra("dtop", dtop);
			intent.putExtra("KindsId", KindsId);
			context.startService(intent);
		}

		//报纸版面
		public void getNewsPagerBanMian(Context context,String url,String NewspaperID ,Messenger messenger) {
			// Page layout request with api 853 for one "NewspaperID".
			Intent intent = new Intent(context, NewsHttpService.class);
			intent.putExtra("api", 853);
			intent.putExtra("com.belretro.mynews.newspagebanmian", messenger);
			intent.putExtra("NewspaperID",NewspaperID);
			intent.putExtra("url", url);
			context.startService(intent); 
		} 
		
		//报纸版面新闻列表
		public void getNewspaperInfo(Context context,String url ,String num,String PagesID, String top, String dtop,Messenger messenger){
			// Per-page list request with api 854 that combines the page id with "num", "top" and
			// "dtop".
			Intent intent = new Intent(context, NewsHttpService.class);
			intent.putExtra("api", 854);
			intent.putExtra("com.belretro.mynews.NEWSLIST", messenger);
			intent.putExtra("url", url);
			intent.putExtra("num",num);
			intent.putExtra("PagesID", PagesID);
			intent.putExtra("top", top);
			intent.putExtra("dtop", dtop);
			context.startService(intent);  
		}
		//报纸新闻详情
		public void getNewspaperDetail(Context context,String url , String NewsGUID,Messenger messenger){
			// Detail request with api 855, keyed by "NewsGUID" rather than the "guid" used by
			// get_new_detail.
			Intent intent = new Intent(context, NewsHttpService.class);
			intent.putExtra("api", 855);
			intent.putExtra("com.belretro.mynews.NEWSDETAIL", messenger);
			intent.putExtra("url", url);
			intent.putExtra("NewsGUID",NewsGUID);
			context.startService(intent);  
	}
		
		/**
		 * 万能验证码获取
		 * @param context
		 */
		public void get_code_tel(Context context,String url,Messenger messenger){
			// NewsHttpService request with api 1111; the messenger key is "zhucejiekou", which the
			// service must read with that exact spelling.
			Intent intent = new Intent(context, NewsHttpService.class);
			intent.putExtra("api", 1111);
			intent.putExtra("url", url);
			intent.putExtra("zhucejiekou", messenger); 
			context.startService(intent); 
		}
		/**
		 * 电话验证码获取
		 * @param context
		 */
		public void get_tel_code(Context context,String Phone,Messenger messenger){
			// The endpoint is fixed here instead of being passed in, so only a change to this line
			// changes where the phone number is sent.
			String url="http://news.example/Interface/PhoneRegisterAPI.ashx?action=PhoneRegisterAd";
			Intent intent = new Intent(context, NewsHttpService.class);
			// api 6001 with the phone number under "Phone"; this helper takes no caller-provided
			// url.
			intent.putExtra("api", 6001);
			intent.putExtra("com.belretro.mynews.setting.ActivityMsgYanzheng.message", messenger);
			intent.putExtra("url", url);
			intent.putExtra("Phone", Phone);
			context.startService(intent);  
		}
		
		
		
		
	
		
		// 报纸分类信息
		public void GetNewspaperKindInfo(Context context, String url,Messenger messenger) {
			// Category request with api 856 carrying only url and the messenger.
			Intent intent = new Intent(context, NewsHttpService.class);
			intent.putExtra("api",856);
			intent.putExtra("com.belretro.mynews.NEWSPAGERSINFO", messenger);
			intent.putExtra("url", url);
			context.startService(intent);
		}
		
	
		
		  /**
	     * 添加主题跟踪
	     * @param context
	     * @param url           url
	     * @param flag          订阅标志
	     * @param UserGUID      用户id
	     * @param ThemeID       订阅主题
	     * @param StID          电台
	     * @param messenger
	     */
		public void AddUserGenZong(Context context, String url,String flag,String UserGUID, String ThemeID, String StID,Messenger messenger){
			// Theme-follow request with api 101; "flag" is passed through unchanged alongside the
			// user, theme and station ids.
			Intent intent = new Intent(context, UserCenterHttpService.class);
			intent.putExtra("api", 101);
			intent.putExtra("com.belretro.mynews.addgenzong.message", messenger); 
			intent.putExtra("url",url);
			intent.putExtra("flag", flag);
			intent.putExtra("UserGUID", UserGUID);
			intent.putExtra("ThemeID", ThemeID);
			intent.putExtra("StID", StID); 
			context.startService(intent);
		}
	
		  /**
	     * 订阅记者
	     * @param context
	     * @param url           url
	     * @param flag          订阅标志
	     * @param UserGUID      用户
	     * @param ChannelID     订阅记者id
	     * @param StID          电台
	     * @param messenger
	     */
		public void AddUserDingYue(Context context, String url,String flag,String UserGUID, String ChannelID, String StID,Messenger messenger){
			// Subscribe request with api 102, identical in shape to AddUserGenZong except that the
			// target id goes under "ChannelID" instead of "ThemeID".
			Intent intent = new Intent(context, UserCenterHttpService.class);
			intent.putExtra("api", 102);
			intent.putExtra("com.belretro.mynews.adddingyue.message", messenger); 
			intent.putExtra("url",url);
			intent.putExtra("flag", flag);
			intent.putExtra("UserGUID", UserGUID);
			intent.putExtra("ChannelID", ChannelID);
			intent.putExtra("StID", StID); 
			context.startService(intent);
		}
		
		/**
		 * 新闻列表
		 * @param context
		 * @param url
		 * @param state 为空时按栏目列表传参，否则按地区接口传参
		 * @param messenger
		 */
		public void get_new_list(Context context,String url,String num,String chid,String sign,String otherSign,String state,Messenger messenger){
			// The raw state string is put first so that the service receives it in either branch.
			Intent intent = new Intent(context, NewsHttpService.class);
			intent.putExtra("api", 3);
			intent.putExtra("com.belretro.mynews.activity.news.news_activity.message", messenger); 
			intent.putExtra("state", state);
			intent.putExtra("url", url);
			// "".equals(state) is false for null, so a null state takes the area branch just as
			// any non-empty value does.
			if("".equals(state)){//栏目列表
				// Column-list branch: num goes under "top", chid under "chid" and sign under
				// "sign", and otherSign is ignored.
				intent.putExtra("top", num);  
				intent.putExtra("chid", chid);
				intent.putExtra("sign", sign);
			}else{//地区接口
				// Area branch: every argument moves down one key, so for num "20", chid "0", sign
				// "5", otherSign "x" the extras are top=20, dtop=0, chid=5, sign=x.
				intent.putExtra("top", num);
				intent.putExtra("dtop", chid);
				intent.putExtra("chid", sign);
				intent.putExtra("sign", otherSign);
			}
			context.startService(intent);  
		}
   
		
		//获取所有的 记者  订阅列表获取
		public void get_subscribe_list(Context context,String url,Messenger messenger){
			// Subscription list request with api 42; only url and the messenger are sent.
			Intent intent=new Intent(context,UserCenterHttpService.class);
			intent.putExtra("url", url);
			intent.putExtra("api", 42);
			intent.putExtra("com.dingtai.stabdard.GetSubscribeList.message", messenger);
			context.startService(intent);
		}
		
		//获取频道列表
		public void get_channel_list(Context context,String url,String parentID,String StID,Messenger messenger){
			// NewsHttpService request with api 5, mixing the lower-case "parentID" with the
			// capitalised "StID".
			Intent intent=new Intent(context,NewsHttpService.class);
			intent.putExtra("api", 5);
			intent.putExtra("com.belretro.mynews.channel.list.message", messenger);
			intent.putExtra("url", url);
			intent.putExtra("parentID", parentID);
			intent.putExtra("StID", StID);
			context.startService(intent);
		}
		
		//删除订阅信息（取消订阅）UserGuid,Chid,StID,
		public void del_subscribe_list(Context context,String url,String UserGuid,String Chid,String StID,Messenger messenger){
			// Unsubscribe request with api 45; the user id goes under "UserGuid", yet another
			// spelling of the user key.
			Intent intent=new Intent(context,UserCenterHttpService.class);
			intent.putExtra("url", url);
			intent.putExtra("UserGuid", UserGuid);
			intent.putExtra("StID", StID);
			intent.putExtra("Chid", Chid);
			intent.putExtra("api", 45);
			intent.putExtra("com.dingtai.stabdard.DELSubscribeList.message", messenger);
			context.startService(intent);
		}
		
		// 记者文章列表
		public void get_upArticleList(Context context,String url,String JournalistGUID,String Num,String dtop,Messenger messenger){
			// Article list request with api 46; the count goes under "Num" with a capital N,
			// unlike the "num" key used elsewhere.
			Intent intent=new Intent(context,UserCenterHttpService.class);
			intent.putExtra("url", url); 
			intent.putExtra("JournalistGUID", JournalistGUID); 
			intent.putExtra("Num", Num); 
			intent.putExtra("dtop", dtop); 
			intent.putExtra("api", 46);
			intent.putExtra("com.belretro.mynews.activity.reporter.ReporterDetailsInfoActivity.message", messenger);
			context.startService(intent);
		}
		
		//其他调用接口
		
		// 初始化获取token
		public void get_app_token(Context context){
			// No url and no Messenger are put, so this call gives its caller no reply path; the
			// service acts on the code 500 alone.
			Intent intent = new Intent(context, UserCenterHttpService.class);
			intent.putExtra("api",500);
			context.startService(intent);
		}
		
		// 修改token
		public void modify_app_token(Context context){
			// Same shape as get_app_token with api 501: nothing but the code is sent.
			Intent intent = new Intent(context, UserCenterHttpService.class);
			intent.putExtra("api",501);
			context.startService(intent);
		}
		
		// APP访问
		public void visit_app(Context context, String type){
			// Visit report with api 502 carrying only "type" and no Messenger.
			Intent intent = new Intent(context, UserCenterHttpService.class);
			intent.putExtra("api",502);
			intent.putExtra("type", type);
			context.startService(intent);
		}

		// 栏目访问
		public void visit_section(Context context, String type,String cid, String cpid,String cname,String ctype){
			// Column visit report with api 505 and five string extras, without a url or Messenger.
			Intent intent = new Intent(context, UserCenterHttpService.class);
			intent.putExtra("api",505);
			intent.putExtra("type", type);
			intent.putExtra("cid",cid);
			intent.putExtra("cpid",cpid);
			intent.putExtra("cname",cname);
			intent.putExtra("ctype",ctype);
			context.startService(intent);
		}
		
		// 爆料信息APP访问
		public void visit_broke(Context context,String type,String rid,String rname, String mid){
			// Visit report with api 506 for a single item identified by "rid", "rname" and "mid".
			Intent intent = new Intent(context, UserCenterHttpService.class);
			intent.putExtra("api",506);
			intent.putExtra("type", type);
			intent.putExtra("rid",rid);
			intent.putExtra("rname",rname);
			intent.putExtra("mid",mid);
			context.startService(intent);
		}
		
		// 记者文章APP访问
		public void visit_report(Context context,String type,String rid,String rname){
			// Visit report with api 503, the same as visit_broke but without "mid".
			Intent intent = new Intent(context, UserCenterHttpService.class);
			intent.putExtra("api",503);
			intent.putExtra("type", type);
			intent.putExtra("rid",rid);
			intent.putExtra("rname",rname);
			context.startService(intent);
		}
		
		
		
		
		
		
		// 获取用户所订阅的主题
		public void get_user_exist_theme(Context context,String url,String UserGUID,String ChID,String ThemeID,Messenger messenger){
			// Theme check request with api 103; the channel id uses the "ChID" spelling.
			Intent intent = new Intent(context, UserCenterHttpService.class);
			intent.putExtra("api", 103);
			intent.putExtra("com.belretro.mynews.user.exist.theme.message", messenger);
			intent.putExtra("url", url);
			intent.putExtra("UserGUID", UserGUID);
			intent.putExtra("ChID", ChID);
			intent.putExtra("ThemeID", ThemeID);
			context.startService(intent);
		}
		
		
		
		// 获取活动详情信息
		public void get_action_detail(Context context){
			// Only the api code 200 is sent; no url, ids or Messenger accompany it.
			Intent intent = new Intent(context, UserCenterHttpService.class);
			intent.putExtra("api",200);
			context.startService(intent);
		}
		// 发送用户评论
		public void send_user_pinglun(Context context,String url,Messenger messenger){
			// Comment request with api 104 that sends just url and a messenger under a key with a
			// different prefix.
			Intent intent = new Intent(context, UserCenterHttpService.class);
			intent.putExtra("api",104);
			intent.putExtra("com.dingtai.test.TestNewsDetailActivity.message",messenger);
			intent.putExtra("url", url);
			context.startService(intent);
		}
		// 新闻点赞
		public void news_dianzan(Context context,String url,Messenger messenger){
			// Like request with api 10086, sending only url and the messenger.
			Intent intent = new Intent(context, UserCenterHttpService.class);
			intent.putExtra("api",10086);
			intent.putExtra("com.dingtai.test.dianzan.message",messenger);
			intent.putExtra("url", url);
			context.startService(intent);
		}
		
		
		
		
		// 获取问政数据（已办）
		public void getWenZhengListByUp(Context context,String url,String top,String dtop ,String StID,String sign,Messenger messenger){
			// The literal "up" under "state" together with api 305 marks this as the completed
			// list; the Down variant sends "down" and 304.
			Intent intent = new Intent(context, WenZhengHttpService.class);
			intent.putExtra("api",305);
			intent.putExtra("com.belretro.mynews.wenzheng.list_up_wenzheng.message", messenger);
			intent.putExtra("state", "up");
			intent.putExtra("url", url);
			intent.putExtra("top", top);
			intent.putExtra("dtop", dtop);
			intent.putExtra("StID", StID);
			intent.putExtra("sign", sign);
			context.startService(intent);
		}
		 //按地区获取问政列表
		  public void getWenZhengLeaderByArea(Context context,String url,String ParentID, Messenger messenger){
			  // WenZhengHttpService request with api 301 filtered by "ParentID".
			  Intent intent = new Intent(context, WenZhengHttpService.class);
			  intent.putExtra("api",301);
			  intent.putExtra("com.belretro.mynews.wenzheng.all_wenzheng.message", messenger);
			  intent.putExtra("ParentID", ParentID);
			  intent.putExtra("url", url);
			  context.startService(intent);
		  }

		//发布问政
		  public void addWenZheng(Context context,String url,String StID,
				  String PoliticsTitle,String PoliticsContent,String UserGUID,String UserPhone,
				  String PoliticsType,String PoliticsTypeOne,String PoliticsTypeTwo,
				  String IsNoName,String PoliticsAreaCode,String UserRealName,String PicUrl,String VideoUrl,
				  String UploadType,String FileDate,String sign,Messenger messenger){
			  // Submission request with api 302 carrying sixteen strings besides url; flags such
			  // as "IsNoName" travel as strings rather than booleans.
			  Intent intent = new Intent(context, WenZhengHttpService.class);
			  intent.putExtra("api",302);
			  intent.putExtra("com.belretro.mynews.wenzheng.add_wenzheng.message", messenger); 
			  intent.putExtra("url", url);
			  intent.putExtra("StID", StID);
			  intent.putExtra("PoliticsTitle", PoliticsTitle);
			  intent.putExtra("PoliticsContent", PoliticsContent);
			  intent.putExtra("UserGUID", UserGUID);
			  intent.putExtra("UserPhone", UserPhone);
			  intent.putExtra("PoliticsType", PoliticsType);
			  intent.putExtra("PoliticsTypeOne", PoliticsTypeOne);
			  intent.putExtra("PoliticsTypeTwo", PoliticsTypeTwo);
			  intent.putExtra("IsNoName", IsNoName);
			  intent.putExtra("PoliticsAreaCode", PoliticsAreaCode); 
			  intent.putExtra("UserRealName", UserRealName);
			  intent.putExtra("PicUrl", PicUrl);
			  intent.putExtra("VideoUrl", VideoUrl);
			  intent.putExtra("UploadType", UploadType);
			  intent.putExtra("FileDate", FileDate);
			  intent.putExtra("sign", sign);
			  context.startService(intent);
		  }
		// 获取问政数据（待办）
				public void getWenZhengListByDown(Context context,String url,String top, String StID,String sign ,Messenger messenger){
					// Pending-list request with state "down" and api 304; unlike the Up variant it
					// sends no "dtop".
					Intent intent = new Intent(context, WenZhengHttpService.class);
					intent.putExtra("api",304);
					intent.putExtra("com.belretro.mynews.wenzheng.list_down_wenzheng.message", messenger);
					intent.putExtra("state", "down");
					intent.putExtra("url", url);
					intent.putExtra("top", top);
					intent.putExtra("StID", StID);
					intent.putExtra("sign", sign);
					context.startService(intent);
				}
				
				// 获取问政详情
				public void getWenZhengDetail(Context context,String url,String ID,Messenger messenger){
					// Detail request with api 306 for one "ID".
					Intent intent = new Intent(context, WenZhengHttpService.class);
					intent.putExtra("api",306);
					intent.putExtra("com.belretro.mynews.wenzheng.detail_wenzheng.message", messenger);
					intent.putExtra("ID", ID);
					intent.putExtra("url", url);
					context.startService(intent);
				}
				
				// 获取我的问政(我的进度)
				public void getWenZhengProgress(Context context,String url,String UserGUID,Messenger messenger){
					// Per-user request with api 303, identified only by "UserGUID".
					Intent intent = new Intent(context, WenZhengHttpService.class);
					intent.putExtra("api",303);
					intent.putExtra("com.belretro.mynews.wenzheng.my_wenzheng.message", messenger);
					intent.putExtra("UserGUID", UserGUID);
					intent.putExtra("url", url);
					context.startService(intent);
				}
				
				//根据区域获取问政列表
				public void getAreaWenZheng(Context context,String url,String top,String dtop, String PoliticsAreaCode,Messenger messenger){
					// Area list request with api 308; unlike 304 and 305 it puts no "state" extra
					// and filters by "PoliticsAreaCode".
					Intent intent = new Intent(context, WenZhengHttpService.class);
					intent.putExtra("api",308);
					intent.putExtra("com.belretro.mynews.wenzheng.area.down.message", messenger);
					intent.putExtra("top", top);
					intent.putExtra("url", url);
					intent.putExtra("dtop", dtop);
					intent.putExtra("PoliticsAreaCode", PoliticsAreaCode);
					context.startService(intent);
				}

	/*
	 * 首页今日service
	 */
	public void get_today_list(Context context, String url,String Week
			, String LChID,String dtop,Messenger messenger) {
		// NewsHttpService request with api 61; the Week parameter is stored under the lower-case
		// key "week".
		Intent intent = new Intent(context, NewsHttpService.class);
		intent.putExtra("api", 61);
		intent.putExtra("com.belretro.mynews.activity.livevideo.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("dtop", dtop);
		intent.putExtra("week", Week); 
		intent.putExtra("LChID", LChID);
		context.startService(intent);
	}

	// 点播列表
	public void get_guangbo_list(Context context, String url,String lchid, String week, Messenger messenger) {
		// UserReadTimeService request with api 304; lchid is stored under the generic key "id".
		Intent intent = new Intent(context, UserReadTimeService.class);
		intent.putExtra("api", 304);
		intent.putExtra("com.dingtai.guangbo.messager", messenger);
		intent.putExtra("url", url);
		intent.putExtra("id", lchid);
		intent.putExtra("week", week);
		context.startService(intent);
	}

	
	// 点播视频列表
	public void get_video_list(Context context, String url,String id, Messenger messenger) {
		// DianBoService request with api 103 for the item under "id".
		Intent intent = new Intent(context, DianBoService.class);
		intent.putExtra("api", 103);
		intent.putExtra("com.belretro.mynews.dianbo.video.messeger", messenger);
		intent.putExtra("url", url);
		intent.putExtra("id", id);
		context.startService(intent);
	}
	
	/**
	 * 提交兑换
	 */
	public void send_exchange(Context context, String url,Messenger messenger) {
		// HttpService request with api 31 carrying only url and the messenger.
		Intent intent = new Intent(context, HttpService.class);
		intent.putExtra("api", 31);
		intent.putExtra("com.belretro.mynews.yaoyaole.SENDEXCHANGE.message", messenger);
		intent.putExtra("url", url);
		context.startService(intent);
	}
	
	/**
	 * 获取天气
	 */
	public void get_weather(Context context, String url,Messenger messenger) {
		// Goes to HttpService with api 32, a separate route from getAllWeather, which targets
		// WeatherService with 505.
		Intent intent = new Intent(context, HttpService.class);
		intent.putExtra("api", 32);
		intent.putExtra("com.belretro.mynews.weather.GETWEATHER.message", messenger);
		intent.putExtra("url", url);
		context.startService(intent);
	}
	
	/**
	 * 获取点播评论
	 */
	public void get_dianbo_comment(Context context, String url,Messenger messenger) {
		// DianBoService request with api 104 carrying only url and the messenger.
		Intent intent = new Intent(context, DianBoService.class);
		intent.putExtra("api", 104);
		intent.putExtra("com.belretro.mynews.dianbo.ALLCOMMENT.message", messenger);
		intent.putExtra("url", url);
		context.startService(intent);
	}
	
	/**
	 * 点播详情回复
	 */
	public void insert_dianbo_replay(Context context, String url,Messenger messenger) {
		// Reply submission with api 105, sending only url and the messenger.
		Intent intent = new Intent(context, DianBoService.class);
		intent.putExtra("api", 105);
		intent.putExtra("com.belretro.mynews.dianbo.REPLAY.message", messenger);
		intent.putExtra("url", url);
		context.startService(intent);
	}
	
	/**
	 * 点播详情评论
	 */
	public void insert_comment(Context context, String url,Messenger messenger) {
		// Comment submission with api 106, with the same url-and-messenger shape.
		Intent intent = new Intent(context, DianBoService.class);
		intent.putExtra("api", 106);
		intent.putExtra("com.belretro.mynews.dianbo.COMMENT.message", messenger);
		intent.putExtra("url", url);
		context.startService(intent);
	}
	
	/**
	 * 提交公交收藏
	 */
	public void send_busline_collection(Context context, String url,String array[],Messenger messenger) {
		// Collection submit request with api 107.
		Intent intent = new Intent(context, DianBoService.class);
		intent.putExtra("api", 107);
		intent.putExtra("com.belretro.mynews.bus.SENDBUS.message", messenger);
		intent.putExtra("url", url);
		// This picks the String[] overload of putExtra, so the service has to read "array" with
		// getStringArrayExtra; a plain getStringExtra would return null.
		intent.putExtra("array", array);
		context.startService(intent);
	}
	
	/**
	 * 判断是否收藏线路
	 */
	public void isCollection(Context context, String url,Messenger messenger) {
		// Collection check request with api 110, carrying only url and the messenger.
		Intent intent = new Intent(context, DianBoService.class);
		intent.putExtra("api", 110);
		intent.putExtra("com.belretro.mynews.bus.ISCOLLECTION.message", messenger);
		intent.putExtra("url", url);
		context.startService(intent);
	}
	
	
	/**
	 * 获取公交收藏
	 */
	public void get_bus_collection(Context context, String url,Messenger messenger) {
		// Collection list request with api 109 with the same shape as the check.
		Intent intent = new Intent(context, DianBoService.class);
		intent.putExtra("api", 109);
		intent.putExtra("com.belretro.mynews.bus.GETBUSLINE.message", messenger);
		intent.putExtra("url", url);
		context.startService(intent);
	}
	
	
	/**
	 * 添加阅读量
	 */
	public void add_read_number(Context context, String url,Messenger messenger) {
		// NewsHttpService request with api 66, sending only url and the messenger.
		Intent intent = new Intent(context, NewsHttpService.class);
		intent.putExtra("api", 66);
		intent.putExtra("com.belretro.mynews.addreadnumber.message", messenger);
		intent.putExtra("url", url);
		context.startService(intent);
	}
	
	/**
	 * 删除公交收藏
	 */
	public void delete_bus_collection(Context context, String url,Messenger messenger) {
		// Collection delete request with api 108; the four bus helpers use 107 to 110 on
		// DianBoService.
		Intent intent = new Intent(context, DianBoService.class);
		intent.putExtra("api", 108);
		intent.putExtra("com.belretro.mynews.bus.DELETEBUSLINE.message", messenger);
		intent.putExtra("url", url);
		context.startService(intent);
	}
	
	
	
	//活动列表
	public void get_active_list(Context context, String url,String state,String num,
			String top,String dtop,String StID,String sign,Messenger messenger) {
		// ActiveHttpService request with api 100; state is passed through unchanged here, whereas
		// get_new_list branches on it.
		Intent intent = new Intent(context, ActiveHttpService.class);
		intent.putExtra("api", 100);
		intent.putExtra("com.belretro.mynews.active.list.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("state", state);
		intent.putExtra("num", num);
		intent.putExtra("top", top);
		intent.putExtra("dtop", dtop);
		intent.putExtra("StID", StID);
		intent.putExtra("sign", sign); 
		context.startService(intent);
	}
	
	//便民小助手
	public void get_convenience_list(Context context, String url,String StID,String sign,Messenger messenger) {
		// ConvenienceHttpService request with api 100 carrying the station id and a lower-case
		// "sign".
		Intent intent = new Intent(context, ConvenienceHttpService.class);
		intent.putExtra("api", 100);
		intent.putExtra("com.belretro.mynews.convenience.list.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("StID", StID);
		intent.putExtra("sign", sign);
		context.startService(intent);
	}
	
	
	
	
}
