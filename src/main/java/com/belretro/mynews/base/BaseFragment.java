/*
 * Each request helper in this support-library Fragment packs its arguments into an Intent and
 * passes it to one of several background services with Context.startService, returning at once
 * with no result. Every Intent carries an "api" integer, a "url" and the caller's Messenger stored
 * under a per-request key string, plus request-specific string extras. The class also acquires an
 * ORMLite DataHelper lazily and gives it back in onDestroy. It reports page start and end to Umeng
 * analytics on resume and pause.
 */
package com.belretro.mynews.base;

import android.content.Context;
import android.content.Intent;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.view.View;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.belretro.mynews.service.ADHttpService;
import com.belretro.mynews.service.BaoLiaoHttpService;
import com.belretro.mynews.service.DianBoService;
import com.belretro.mynews.service.HttpService;
import com.belretro.mynews.service.IndexHttpService;
import com.belretro.mynews.service.NewsHttpService;
import com.belretro.mynews.service.UserCenterHttpService;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {
	/**
	 * Not assigned anywhere in this class, so it stays null unless a subclass sets it.
	 */
	public View view;

	/**
	 * Cache for getHelper. It is non-null exactly while this fragment holds one ORMLite helper
	 * reference, which onDestroy returns.
	 */
	public DataHelper dataHelper;

	/**
	 * Generic form of the helpers below. clazz picks the service, api is the request code, and
	 * Constants is the extra name for the Messenger, so a receiver must read it back with that
	 * same string. Only api, url and the Messenger are sent, so requests needing other extras use
	 * the dedicated methods instead. For example, passing ActiveAPI.ACTIVE_LIST_URL,
	 * ACTIVE_LIST_API and ACTIVE_LIST_MESSAGE builds an Intent with api=100 and the Messenger
	 * under the active.list key.
	 */
	public <T> void requestData(Context context, String url,
			Messenger messenger, int api, String Constants, Class<T> clazz) {

		Intent intent = new Intent(context, clazz);
		intent.putExtra("api", api);
		intent.putExtra(Constants, messenger);
		intent.putExtra("url", url);
		// startService only hands the Intent to the service and returns. Nothing in this class
		// waits for or checks a reply; that is left to whoever holds the Messenger.
		context.startService(intent);

	}

	/**
	 * Uses BaoLiaoAPI code 202 and its message key. The signature extra is named "Sign" with a
	 * capital S, unlike the lowercase "sign" elsewhere in this class, and extra names are
	 * case-sensitive.
	 */
	public void get_my_baoliao(Context context, String url, String UserGUID,
			String Sign, Messenger messenger) {

		Intent intent = new Intent(context, BaoLiaoHttpService.class);
		intent.putExtra("api", BaoLiaoAPI.BAOLIAO_MY_BAOLIAO__API);
		intent.putExtra(BaoLiaoAPI.BAOLIAO_MY_BAOLIAO_MESSAGE, messenger);
		intent.putExtra("url", url);
		intent.putExtra("UserGUID", UserGUID);
		intent.putExtra("Sign", Sign);
		context.startService(intent);

	}

	/**
	 * Always sends code 201 with the BAOLIAO_ALL_BAOLIAO_MESSAGE key, even when url is the XiaLa
	 * URL. The 210 code and the DOWN key are not set by this method.
	 */
	public void get_all_baoliao(Context context, String url, String top,
			String dtop, String StID, String sign, Messenger messenger) {

		Intent intent = new Intent(context, BaoLiaoHttpService.class);
		intent.putExtra("api", BaoLiaoAPI.BAOLIAO_ALL_BAOLIAO__API);
		intent.putExtra(BaoLiaoAPI.BAOLIAO_ALL_BAOLIAO_MESSAGE, messenger);
		intent.putExtra("url", url);
		intent.putExtra("top", top);
		intent.putExtra("dtop", dtop);
		intent.putExtra("StID", StID);
		intent.putExtra("sign", sign);
		context.startService(intent);

	}

	// 获取爱看视频
	public void get_video_list(Context context, String url, String StID,
			String top, String dtop, String ChannelID, String type,
			Messenger messenger) {

		Intent intent = new Intent(context, HttpService.class);
		// Request code 10 to HttpService. The message key is written inline rather than taken from
		// an API interface.
		intent.putExtra("api", 10);
		intent.putExtra("com.belretro.mynews.setting.VideoList.message", messenger);
		intent.putExtra("StID", StID);
		intent.putExtra("top", top);
		intent.putExtra("url", url);
		intent.putExtra("type", type);
		intent.putExtra("ChannelID", ChannelID);
		// dtop is attached only when type is exactly "up". For any other type, including null, the
		// extra is absent rather than empty.
		if ("up".equals(type)) {
			intent.putExtra("dtop", dtop);
		}
		context.startService(intent);

	}

	/**
	 * The meaning of the positional arguments shifts with state, so callers must order them to
	 * suit the state they pass.
	 */
	public void get_new_list(Context context, String url, String num,
			String chid, String sign, String sign2, String state,
			Messenger messenger, String parentId) {

		Intent intent = new Intent(context, NewsHttpService.class);
		intent.putExtra("api", 3);
		intent.putExtra(
				"com.belretro.mynews.activity.news.news_activity.message",
				messenger);
		intent.putExtra("state", state);
		intent.putExtra("url", url);
		intent.putExtra("parentId", parentId);
		// When state is "", the arguments fill top, chid and sign, and sign2 is ignored. For any
		// other state, including null, chid goes to "dtop", sign to "chid" and sign2 to "sign".
		// For example, num "10", chid "5", sign "s1", sign2 "s2" and state "more" yield top=10,
		// dtop=5, chid=s1, sign=s2.
		if ("".equals(state)) {
			intent.putExtra("top", num);
			intent.putExtra("chid", chid);
			intent.putExtra("sign", sign);
		} else {
			intent.putExtra("top", num);
			intent.putExtra("dtop", chid);
			intent.putExtra("chid", sign);
			intent.putExtra("sign", sign2);
		}
		context.startService(intent);

	}

	/**
	 * Acquires the helper on the first call and reuses it afterwards. At most one
	 * OpenHelperManager reference is therefore held per fragment instance, and onDestroy releases
	 * exactly that one. getActivity() is null when the fragment is not attached, so call this only
	 * while attached.
	 */
	public DataHelper getHelper() {
		if (dataHelper == null) {
			dataHelper = OpenHelperManager.getHelper(getActivity(),
					DataHelper.class);
		}
		return dataHelper;
	}

	public void del_user_collects(Context context, String url, String ID,
			Messenger messenger) {
		// Request code 13 to UserCenterHttpService, with ID as the only data extra besides url.
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("url", url);
		intent.putExtra("api", 13);
		intent.putExtra("com.belretro.mynews.userDelCollects.message",
				messenger);
		intent.putExtra("ID", ID);
		context.startService(intent);
	}

	public void add_user_collects(Context context, String url,
			String CollectType, String stid, String CollectID,
			String UserGUID, String userName, Messenger messenger) {
		// Request code 12. The site id travels as lowercase "stid" here, while the ad and index
		// helpers use "StID".
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("url", url);
		intent.putExtra("api", 12);
		intent.putExtra("com.belretro.mynews.userCollects.message",
				messenger);
		intent.putExtra("CollectType", CollectType);
		intent.putExtra("stid", stid);
		intent.putExtra("CollectID", CollectID);
		intent.putExtra("UserGUID", UserGUID);
		intent.putExtra("userName", userName);
		context.startService(intent);

	}

	public void onResume() {
		super.onResume();
		// The page name is the runtime class name, so each subclass is reported as its own page.
		// onPageStart here and onPageEnd in onPause must stay paired, so subclasses that override
		// either need to call super.
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check keeps releaseHelper calls matched one-to-one with getHelper acquisitions
		// when the helper was never requested. Clearing the field lets a later getHelper acquire a
		// fresh reference.
		if (dataHelper != null) {
			OpenHelperManager.releaseHelper();
			dataHelper = null;
		}
	}

	/**
	 * Unlike get_new_list, every extra is sent whatever state holds. Code 100 equals
	 * ActiveAPI.ACTIVE_LIST_API, but this request goes to IndexHttpService with its own message
	 * key.
	 */
	public void get_index_list(Context context, String url, String StID,
			String num, String top, String dtop, String sign, String state,
			String ID, Messenger messenger) {

		Intent intent = new Intent(context, IndexHttpService.class);
		intent.putExtra("api", 100);
		intent.putExtra(
				"com.belretro.mynews.index.list.message",
				messenger);
		intent.putExtra("state", state);
		intent.putExtra("ID", ID);
		intent.putExtra("url", url);
		intent.putExtra("StID", StID);
		intent.putExtra("num", num);
		intent.putExtra("top", top);
		intent.putExtra("dtop", dtop);
		intent.putExtra("sign", sign);
		context.startService(intent);

	}

	public void get_ad_list(Context context, String url, String StID,
			String Chid, String ADtype, String ADFor, String IsIndexAD,
			String sign, Messenger messenger) {

		// Codes 1000 to 1002 go to ADHttpService. 1000 is also sent by get_my_sub_new_list, but
		// that one targets NewsHttpService with a different message key. The ADtype argument
		// travels as "ADType".
		Intent intent = new Intent(context, ADHttpService.class);
		intent.putExtra("api", 1000);
		intent.putExtra("com.belretro.mynews.ad.list.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("ADType", ADtype);
		intent.putExtra("ADFor", ADFor);
		intent.putExtra("Chid", Chid);
		intent.putExtra("IsIndexAD", IsIndexAD);
		intent.putExtra("sign", sign);
		intent.putExtra("StID", StID);
		context.startService(intent);

	}

	public void get_ad_compare(Context context, String url, String StID,
			String ChID, String ADType, String sign, Messenger messenger) {

		// The channel extra is "ChID" here but "Chid" in get_ad_list, so the two requests carry it
		// under different names.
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

	public void get_ad_click(Context context, String url, String OPType,
			String OPID, String OPName, String UserGUID, String Device,
			String System, String Resolution, String Network,
			String CarrierOperator, String StID, String sign,
			Messenger messenger) {

		// Forwards the caller's device, system, resolution, network and carrier strings unchanged;
		// this class gathers none of them itself.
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

	public void get_collects_list(Context context, String url,
			String CollectType, String stid, String UserGUID,
			Messenger messenger) {
		Intent intent = new Intent(context, UserCenterHttpService.class);
		intent.putExtra("url", url);
		// Request code 14, with "stid" in lowercase as in add_user_collects.
		intent.putExtra("api",
				14);
		intent.putExtra("com.belretro.mynews.GetCollectsList.message",
				messenger);
		intent.putExtra("CollectType", CollectType);
		intent.putExtra("stid", stid);
		intent.putExtra("UserGUID", UserGUID);
		context.startService(intent);
	}

	public void getNewspaperInfo(Context context, String url, String num,
			String PagesID, String top, String dtop, Messenger messenger) {

		Intent intent = new Intent(context, NewsHttpService.class);
		// Request code 854 to NewsHttpService, with every extra sent unconditionally.
		intent.putExtra("api", 854);
		intent.putExtra("com.belretro.mynews.NEWSLIST", messenger);
		intent.putExtra("url", url);
		intent.putExtra("num", num);
		intent.putExtra("PagesID", PagesID);
		intent.putExtra("top", top);
		intent.putExtra("dtop", dtop);
		context.startService(intent);

	}

	// 获取财经首页列表
	public void get_cj_index_news_list(Context context, String url, String num,
			String dtop, String state, String stid, Messenger messenger) {
		Intent intent = new Intent(context, IndexHttpService.class);
		intent.putExtra("api", 10001);
		intent.putExtra("com.belretro.mynews.index.new.news.list.message", messenger);
		intent.putExtra("state", state);
		intent.putExtra("url", url);
		intent.putExtra("stid", stid);
		// num is sent in both branches, and dtop only when state is not "". A null state lands in
		// the else branch because "".equals(null) is false.
		if ("".equals(state)) {
			intent.putExtra("num", num);
		} else {
			intent.putExtra("num", num);
			intent.putExtra("dtop", dtop);
		}
		context.startService(intent);
	}

	// 获取我的订阅列表
	public void get_my_sub_new_list(Context context, String url, String UserGUID,
                                    String top, String dtop, Messenger messenger) {

        Intent intent = new Intent(context, NewsHttpService.class);
        // Code 1000 again, this time to NewsHttpService. top and dtop are sent as given, with no
        // state switch.
        intent.putExtra("api", 1000);
        intent.putExtra("com.belretro.mynews.activity.subscribe.message", messenger);
        intent.putExtra("UserGUID", UserGUID);
        intent.putExtra("url", url);
        intent.putExtra("top", top);
        intent.putExtra("dtop", dtop);
        context.startService(intent);
    }

    // 获取我的订阅列表
    public void get_my_rep_new_list(Context context, String url, String UserGUID,
                                    String Num, String dtop, Messenger messenger) {

        Intent intent = new Intent(context, NewsHttpService.class);
        // Differs from get_my_sub_new_list: it sends code 5001, its own message key, and "Num"
        // with a capital N in place of top.
        intent.putExtra("api", 5001);
        intent.putExtra("com.belretro.mynews.setting.activity.subscribe.IndexMySubFragement.message", messenger);
        intent.putExtra("UserGUID", UserGUID);
        intent.putExtra("url", url);
        intent.putExtra("Num", Num);
        intent.putExtra("dtop", dtop);
        context.startService(intent);
    }

	public void get_all_channel_list(Context context, String url,
			Messenger messenger) {

		// Codes 101, 102 and 109 all go to DianBoService. Their message keys end in "messeger" or
		// a bus path, and a receiver must use that exact spelling.
		Intent intent = new Intent(context, DianBoService.class);
		intent.putExtra("api", 101);
		intent.putExtra("com.belretro.mynews.dianbo.allchannel.messeger", messenger);
		intent.putExtra("url", url);
		context.startService(intent);

	}

	public void get_tuijian_programs(Context context, String url,
			Messenger messenger) {

		Intent intent = new Intent(context, DianBoService.class);
		intent.putExtra("api", 102);
		intent.putExtra("com.belretro.mynews.dianbo.tuijian.messeger", messenger);
		intent.putExtra("url", url);
		context.startService(intent);

	}

	public void get_shake_gold(Context context, String url, Messenger messenger) {
		Intent intent = new Intent(context, HttpService.class);
		// Codes 29, 33 and 30 go to HttpService. get_shake_rule's key sits under a "weather"
		// prefix while its siblings use "yaoyaole"; only the exact string matters to a receiver.
		intent.putExtra("api", 29);
		intent.putExtra("com.belretro.mynews.yaoyaole.SHAKEGOLD.message", messenger);
		intent.putExtra("url", url);
		context.startService(intent);
	}

	public void get_shake_rule(Context context, String url, Messenger messenger) {
		Intent intent = new Intent(context, HttpService.class);
		intent.putExtra("api", 33);
		intent.putExtra("com.belretro.mynews.weather.SHAKERULE.message", messenger);
		intent.putExtra("url", url);
		context.startService(intent);
	}

	public void get_shake_prize(Context context, String url, Messenger messenger) {
		Intent intent = new Intent(context, HttpService.class);
		intent.putExtra("api", 30);
		intent.putExtra("com.belretro.mynews.yaoyaole.SHAKEPRIZE.message", messenger);
		intent.putExtra("url", url);
		context.startService(intent);
	}

	public void get_bus_collection(Context context, String url,
			Messenger messenger) {
		Intent intent = new Intent(context, DianBoService.class);
		intent.putExtra("api", 109);
		intent.putExtra("com.belretro.mynews.bus.GETBUSLINE.message", messenger);
		intent.putExtra("url", url);
		context.startService(intent);
	}

	// 获取直播节目组
	public void get_live_channels(Context context, String url, String sign,
			Messenger messenger) {

		Intent intent = new Intent(context, NewsHttpService.class);
		intent.putExtra("api", 60);
		// get_live_channels and get_today_list store their Messenger under the same key. The two
		// requests differ only in api code, 60 or 61, and in their extras.
		intent.putExtra("com.belretro.mynews.activity.livevideo.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("sign", sign);
		context.startService(intent);
	}

	// 获取今日直播
	public void get_today_list(Context context, String url, String Week,
			String LChID, String dtop, Messenger messenger) {

		Intent intent = new Intent(context, NewsHttpService.class);
		intent.putExtra("api", 61);
		intent.putExtra("com.belretro.mynews.activity.livevideo.message", messenger);
		intent.putExtra("url", url);
		intent.putExtra("dtop", dtop);
		// The Week argument travels as lowercase "week".
		intent.putExtra("week", Week);
		intent.putExtra("LChID", LChID);
		context.startService(intent);

	}

}
