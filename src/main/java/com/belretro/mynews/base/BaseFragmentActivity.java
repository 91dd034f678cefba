/*
 * Base activity for screens that request network work from background services and share common
 * setup. Each request method packs an "api" code, a URL, a Messenger and its parameters into an
 * Intent, then starts HttpService, NewsHttpService, UserCenterHttpService or ADHttpService on the
 * given context. The Messenger is stored under a key specific to each request. onCreate applies
 * the day or night theme, locks portrait and records the screen size. getHelper lazily acquires an
 * ORMLite helper that onDestroy releases, and onStart lays a one-time guide image over the content
 * when a subclass has called setGuideResId.
 */
package com.belretro.mynews.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Messenger;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.belretro.mynews.R;
import com.belretro.mynews.application.ExitApplication;
import com.belretro.mynews.service.ADHttpService;
import com.belretro.mynews.service.HttpService;
import com.belretro.mynews.service.NewsHttpService;
import com.belretro.mynews.service.UserCenterHttpService;
import com.belretro.mynews.setting.SettingActivityNew;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity {

	Animation shake;
	/**
	 * Pixel size of the default display, read once in onCreate, so it reflects the portrait
	 * orientation requested just before.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Stays null until getHelper is first called, and is set back to null in onDestroy after
	 * release, so non-null means this activity holds the helper.
	 */
	public DataHelper dataHelper = null;

	/**
	 * 0表示没有引导图资源。
	 */
	private int guideResourceId = 0;

	/**
	 * True while the guide overlay is attached, so a second onStart before the user taps it does
	 * not stack another copy.
	 */
	private boolean guideShowing = false;

	/**
	 * Lazy: only the first call acquires through OpenHelperManager, and later calls return the
	 * same instance. ORMLite counts getHelper/releaseHelper pairs, so acquiring once keeps the
	 * single release in onDestroy balanced.
	 */
	public DataHelper getHelper() {
		if (dataHelper == null) {
			dataHelper = OpenHelperManager.getHelper(this, DataHelper.class);
		}
		return dataHelper;
	}

	public void get_video_detail(Context context, String url, String ID,
			Messenger messager) {
		// Api codes are per service: 5 means user_center to UserCenterHttpService but
		// get_channel_list to NewsHttpService, so the code alone does not identify a request.
		Intent intent = new Intent(context, HttpService.class);
		intent.putExtra("api", 11);
		intent.putExtra("com.belretro.mynews.setting.VideoDetail.message", messager);
		intent.putExtra("url", url);
		intent.putExtra("ID", ID);

		// startService returns at once; the request runs asynchronously in the service, and this
		// method has no return value.
		context.startService(intent);
	}

	/*
	 * 抓取图集
	 */
	public void get_photos_tuji(Context context, String url, String PhotosID,
			String sign, Messenger messager) {
		// Photo albums go to UserCenterHttpService with code 15, not to HttpService like the other
		// video calls.
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("api", 15);
		intent.putExtra("com.belretro.mynews.PhotosTuji.message", messager);
		intent.putExtra("url", url);
		intent.putExtra("PhotosID", PhotosID);
		intent.putExtra("sign", sign);

		context.startService(intent);
	}

	public void get_new_detail(Context context, String url, String guid,
			String sign, Messenger messager) {
		Intent intent = new Intent(context, NewsHttpService.class);
		intent.putExtra("api", 2);
		intent.putExtra("com.belretro.mynews.activity.news.NewsDetailActivity.message", messager);
		intent.putExtra("url", url);
		intent.putExtra("guid", guid);
		intent.putExtra("sign", sign);

		context.startService(intent);
	}

	public void get_video_channe(Context context, String url, String StID,
			String ParentID, Messenger messager) {
		Intent intent = new Intent(context, HttpService.class);
		intent.putExtra("api", 9);
		intent.putExtra("com.belretro.mynews.setting.VideoChanne.message", messager);
		intent.putExtra("url", url);
		intent.putExtra("StID", StID);
		intent.putExtra("ParentID", ParentID);

		context.startService(intent);
	}

	/**
	 * 
	 * 登录
	 * 
	 * @param context
	 * @param url
	 * @param UserName
	 * @param UserPassWord
	 */
	public void user_login(Context context, String url, String stid,
			String UserName, String UserPassWord, Messenger messager) {
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("api", 7);
		intent.putExtra("com.belretro.mynews.setting.UserLogin.message", messager);
		intent.putExtra("url", url);
		// Extra keys are case-sensitive and vary across methods ("StID" here, "stid" in
		// add_user_collects, "stID" in get_news_lanmu); renaming one breaks the match with
		// whatever reads it.
		intent.putExtra("StID", stid);
		intent.putExtra("UserName", UserName);
		intent.putExtra("UserPassWord", UserPassWord);
		context.startService(intent);
	}

	/**
	 * 删除收藏
	 * 
	 * @param context
	 * @param url
	 * @param ID
	 */
	public void del_user_collects(Context context, String url, String ID,
			Messenger messager) {
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("url", url);
		intent.putExtra("api", 13);
		intent.putExtra("com.belretro.mynews.userDelCollects.message", messager);
		intent.putExtra("ID", ID);
		context.startService(intent);
	}

	/**
	 * 添加收藏
	 * 
	 * @param context
	 * @param url
	 * @param CollectType
	 * @param stid
	 * @param CollectID
	 * @param UserGUID
	 * @param userName
	 */
	public void add_user_collects(Context context, String url,
			String CollectType, String stid, String CollectID,
			String UserGUID, String userName, Messenger messager) {
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("url", url);
		intent.putExtra("api", 12);
		intent.putExtra("com.belretro.mynews.userCollects.message", messager);
		intent.putExtra("CollectType", CollectType);
		intent.putExtra("stid", stid);
		intent.putExtra("CollectID", CollectID);
		intent.putExtra("UserGUID", UserGUID);
		intent.putExtra("userName", userName);
		context.startService(intent);
	}

	/**
	 * 
	 * 获得栏目
	 * 
	 * @param context
	 * @param url
	 * @param stID
	 * @param parentID
	 * @param sign
	 */
	public void get_news_lanmu(Context context, String url, String stID,
			String parentID, String sign, Messenger messager) {
		Intent intent = new Intent(context, NewsHttpService.class);
		intent.putExtra("api", 1);
		intent.putExtra("com.belretro.mynews.news.lanmu.message", messager);
		intent.putExtra("url", url);
		intent.putExtra("stID", stID);
		intent.putExtra("parentID", parentID);
		intent.putExtra("sign", sign);

		context.startService(intent);
	}

	/**
	 * 
	 * 获取父栏目
	 * 
	 * @param context
	 * @param url
	 * @param stID
	 * @param parentID
	 * @param sign
	 */
	public void get_news_parent_lanmu(Context context, String url,
			String stID, String parentID, String sign, Messenger messager) {
		Intent intent = new Intent(context, NewsHttpService.class);
		// Code 333 goes to NewsHttpService with the same stID/parentID/sign extras as
		// get_news_lanmu's code 1, so only the code and Messenger key distinguish the two.
		intent.putExtra("api", 333);
		intent.putExtra("com.belretro.mynews.activity.newsPARENTRT.news_activity.message",
				messager);
		intent.putExtra("url", url);
		intent.putExtra("stID", stID);
		intent.putExtra("parentID", parentID);
		intent.putExtra("sign", sign);

		context.startService(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static SettingActivityNew.IS_NIGHT is read only here, so a change to it affects
		// activities created afterwards, not ones already running.
		if (SettingActivityNew.IS_NIGHT) {
			setTheme(R.style.NightTheme);
		} else {
			setTheme(R.style.AppTheme);
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 获取界面的显示器。
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// Registers every activity built on this base with the ExitApplication singleton.
		ExitApplication.getInstance().addActivity(this);
	}

	/***
	 * 
	 * 获得用户信息
	 * 
	 * @param context
	 * @param userGuid
	 * @param url
	 * @param messager
	 */
	public void user_center(Context context, String userGuid, String url,
			Messenger messager) {
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("api", 5);
		intent.putExtra("com.belretro.mynews.setting.UserCenterModel.message", messager);
		intent.putExtra("UserGUID", userGuid);
		intent.putExtra("url", url);
		context.startService(intent);
	}
	
	/**
	 * 修改用户信息
	 * @param context
	 * @param url
	 * @param GUID
	 * @param Address
	 * @param UserEmail
	 * @param UserZipPost
	 * @param UserPhone
	 * @param UserNickName
	 */
	public void user_modify(Context context, String userid,String url,
			String GUID, String Address, String UserEmail, String UserZipPost,
			String UserPhone, String UserNickName, String UserRealName,Messenger messager) {
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("api", 6);
		intent.putExtra("com.belretro.mynews.setting.UserModify.message", messager);
		intent.putExtra("url", url);
		// The GUID argument is stored under "UserGUID", while userid travels separately under
		// "userid".
		intent.putExtra("UserGUID", GUID);
		intent.putExtra("UserAddress", Address);
		intent.putExtra("UserEmail", UserEmail);
		intent.putExtra("UserRealName", UserRealName);
		intent.putExtra("UserNickName", UserNickName);
		intent.putExtra("UserPhone", UserPhone);
		intent.putExtra("UserZipPost", UserZipPost);
		intent.putExtra("userid", userid);
		context.startService(intent);
	}

	/**
	 * 修改密码
	 * @param context
	 * @param url
	 * @param GUID
	 * @param OldPass
	 * @param NewPass
	 */
	public void user_modify_pwd(Context context, String url,
			String GUID, String OldPass, String NewPass, Messenger messager) {
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("api", 8);
		intent.putExtra("com.belretro.mynews.setting.UserModifyPwd.message", messager);
		intent.putExtra("url", url);
		intent.putExtra("UserGUID", GUID);
		intent.putExtra("UserOldPassWord", OldPass);
		intent.putExtra("UserNewPassWord", NewPass);
		context.startService(intent);
	}
	
	public void user_register(Context context, String url,
			String UserPassWord, String userZipPost, String userName,
			String userRealName, String userNickName, String stID, String userEmail, String userAddress, String userPhone, Messenger messager){
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("api", 4);
		intent.putExtra("com.belretro.mynews.setting.RegisterActivity.message", messager);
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
		context.startService(intent);
	}

	public void get_channel_list(Context context, String url, String parentID,
			String StID, Messenger messager) {
		Intent intent = new Intent(context, NewsHttpService.class);
		intent.putExtra("api", 5);
		intent.putExtra("com.belretro.mynews.channel.list.message", messager);
		intent.putExtra("url", url);
		intent.putExtra("parentID", parentID);
		intent.putExtra("StID", StID);
		context.startService(intent);
	}
	
	/***
	 * 用户评论接口
	 * 
	 * @param context
	 * @param url
	 * @param messager
	 */
	public void send_user_pinglun(Context context, String url, Messenger messager) {
		Intent intent = new Intent(context, UserCenterHttpService.class);
		// Only the url is sent besides the code and Messenger, so any request data must already be
		// in the url.
		intent.putExtra("api", 104);
		intent.putExtra("com.dingtai.test.TestNewsDetailActivity.message", messager);
		intent.putExtra("url", url);
		context.startService(intent);
	}

	public void get_new_list(Context context, String url, String num,
			String chid, String sign, String extraSign, String state,
			Messenger messager) {
		Intent intent = new Intent(context, NewsHttpService.class);
		intent.putExtra("api", 3);
		intent.putExtra("com.belretro.mynews.activity.news.news_activity.message", messager);
		intent.putExtra("state", state);
		intent.putExtra("url", url);
		// A null state also takes the else branch, since "".equals(null) is false. Example: state
		// "" with num "10", chid "5", sign "s" gives top=10, chid=5, sign=s.
		if ("".equals(state)) {
			intent.putExtra("top", num);
			intent.putExtra("chid", chid);
			intent.putExtra("sign", sign);
		} else {
			intent.putExtra("top", num);
			// In this branch the arguments shift: chid goes to "dtop", sign becomes "chid" and
			// extraSign becomes "sign". state "up", num "10", chid "5", sign "7", extraSign "x"
			// gives top=10, dtop=5, chid=7, sign=x.
			intent.putExtra("dtop", chid);

			intent.putExtra("chid", sign);
			intent.putExtra("sign", extraSign);

		}
		context.startService(intent);
	}
	
	/**
	 * 广告比较接口
	 * @param context
	 * @param url
	 * @param StID
	 * @param ChID
	 * @param ADType
	 * @param sign
	 * @param messager
	 */
	public void get_ad_compare(Context context, String url, String StID, String ChID, String ADType, String sign, Messenger messager){
		Intent intent = new Intent(context, ADHttpService.class);
		intent.putExtra("api", 1001);
		intent.putExtra("com.belretro.mynews.ad.compare.message", messager);
		intent.putExtra("url", url);
		intent.putExtra("StID", StID);
		intent.putExtra("ADType", ADType);
		intent.putExtra("ChID", ChID);
		intent.putExtra("sign", sign);
		context.startService(intent);
	}
	
	/**
	 * 广告点击接口
	 * @param context
	 * @param url
	 * @param OPType
	 * @param OPID
	 * @param OPName
	 * @param UserGUID
	 * @param Device
	 * @param System
	 * @param Resolution
	 * @param Network
	 * @param CarrierOperator
	 * @param StID
	 * @param sign
	 * @param messager
	 */
	public void get_ad_click(Context context, String url, String OPType, String OPID, String OPName, String UserGUID, String Device, String System, String Resolution, String Network, String CarrierOperator, String StID, String sign, Messenger messager){
		Intent intent = new Intent(context, ADHttpService.class);
		// Ad requests use codes 1000 (list), 1001 (compare) and 1002 (click), all to
		// ADHttpService.
		intent.putExtra("api", 1002);
		intent.putExtra("com.belretro.mynews.ad.click.message", messager);
		intent.putExtra("url", url);
		intent.putExtra("OPType", OPType);
		intent.putExtra("OPID", OPID);
		intent.putExtra("OPName", OPName);
		intent.putExtra("UserGUID", UserGUID);
		intent.putExtra("Device", Device);
		// The parameter named System shadows java.lang.System inside this method, so a call like
		// System.currentTimeMillis() here would not compile.
		intent.putExtra("System", System);
		intent.putExtra("Resolution", Resolution);
		intent.putExtra("Network", Network);
		intent.putExtra("CarrierOperator", CarrierOperator);
		intent.putExtra("StID", StID);
		intent.putExtra("sign", sign);
		
		context.startService(intent);
	}
	
	/**
	 * 广告展示接口
	 * @param context
	 * @param url
	 * @param StID
	 * @param Chid
	 * @param ADtype
	 * @param ADFor
	 * @param IsIndexAD
	 * @param sign
	 * @param messager
	 */
	public void get_ad_list(Context context, String url, String StID, String Chid, String ADtype, String ADFor, String IsIndexAD, String sign, Messenger messager){
		Intent intent = new Intent(context, ADHttpService.class);
		intent.putExtra("api", 1000);
		intent.putExtra("com.belretro.mynews.ad.list.message", messager);
		intent.putExtra("url", url);
		intent.putExtra("ADType", ADtype);
		intent.putExtra("ADFor", ADFor);
		intent.putExtra("Chid", Chid);
		intent.putExtra("IsIndexAD", IsIndexAD);
		intent.putExtra("sign", sign);
		intent.putExtra("StID", StID);
		context.startService(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause in pairs, so subclasses overriding
		// either must still call super.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases only if getHelper ran, keeping ORMLite's usage count balanced. The null reset
		// stops a stale, released helper from being returned.
		if (dataHelper != null) {
			OpenHelperManager.releaseHelper();
			dataHelper = null;
		}
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, after a subclass's onCreate has set its content view and possibly
		// its guide resource.
		addGuideImage();
	}

    /**
     * Shows the guide only when all of these hold: the layout has R.id.my_content_view, this class
     * has not been marked guided, a FrameLayout host is found, a resource id is set and no overlay
     * is already showing. Otherwise it does nothing.
     */
    public void addGuideImage() {
        View contentView = getWindow().getDecorView().findViewById(R.id.my_content_view);
        if (contentView != null) {
            // Guided state is keyed by the runtime subclass name, so each screen shows its own
            // guide once.
            if (!MyPreferences.activityIsGuided(this, this.getClass().getName())) {
                ViewParent parent = contentView.getParent();
                if (!(parent instanceof FrameLayout)) {
                    // If the direct parent is not a FrameLayout, it goes three levels up; the
                    // overlay is added only if that ancestor is a FrameLayout.
                    parent = contentView.getParent().getParent().getParent();
                }
                if (parent instanceof FrameLayout) {
                    final FrameLayout frameLayout = (FrameLayout) parent;
                    // 0 is the default and means setGuideResId was never called.
                    if (this.guideResourceId != 0 && !guideShowing) {
                        final ImageView guideImage = new ImageView(this);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.MATCH_PARENT);
                        guideImage.setLayoutParams(layoutParams);
                        // FIT_XY stretches the image to fill the frame without keeping its aspect
                        // ratio.
                        guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        guideImage.setImageResource(guideResourceId);
                        guideImage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The guide stays until tapped: only this click removes it and
                                // persists the guided flag. Leaving the screen earlier means it
                                // shows again next time.
                                frameLayout.removeView(guideImage);
                                guideShowing = false;
                                MyPreferences.setIsGuided(getApplicationContext(), BaseFragmentActivity.this.getClass().getName());
                            }
                        });
                        // FrameLayout draws later children on top, so the overlay, added last,
                        // covers the existing content.
                        frameLayout.addView(guideImage);
                        guideShowing = true;
                    }
                }
            }
        }
    }

	/**
	 * Must be called before onStart, typically in onCreate, for the guide to appear on that start;
	 * a later call takes effect at the next onStart.
	 */
	protected void setGuideResId(int resId) {
		this.guideResourceId = resId;
	}
}
