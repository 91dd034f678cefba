/*
 * Shares one item, made of a title, text, page link and image, through ShareSDK, either with the
 * one-key share dialog or directly to a single platform. The constructor starts the SDK and sets
 * each field, putting a default in place of any argument that is null, empty or only one character
 * long. Each direct share method builds new ShareParams from those fields, attaches a listener and
 * calls share. When a share completes, that listener awards points through ShowJiFen, but only if
 * a stored user exists and the score map holds the same key. When the dialog is used, the inner
 * callback adjusts the content for the platform the user picks.
 */
package com.belretro.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.belretro.mynews.R;
import com.belretro.mynews.activity.userscore.ShowJiFen;
import com.belretro.mynews.activity.userscore.UserScoreConstant;
import com.belretro.mynews.util.Assistant;

import java.util.HashMap;

public class BaseShare {
	/**
	 * Used to start the SDK, read string resources, show the dialog and award points, so it must
	 * stay valid for as long as shares can still complete.
	 */
	Context context;
	//分享内容标题
	private String strTitle;
	//分享内容
	private String strContent;
	//分享内容打开链接
	private String strPageUrl;
	//分享Logo链接
	private String strLogoUrl;
	//默认的分享图片
	private String defaultLogo= "http://share.example/Uploads/Images/20160407090702934970000.png";
	/**
	 * 构造函数
	 */
	public BaseShare(Context context,String strTitle,String strContent,String strPageUrl,String strLogoUrl,String strType,String strGuid){
		//启动分享
		ShareSDK.initSDK(context);
		this.context = context;

		// A value counts only if it has at least two characters: "A" falls back to the default
		// just as null or "" does.
		if (!TextUtils.isEmpty(strTitle)&&strTitle.length()>1) {
			this.strTitle=strTitle;
		}else
		{
			this.strTitle="绵阳新闻";
		}
		
		if (!TextUtils.isEmpty(strContent)&&strContent.length()>1) {
			this.strContent=strContent;
		}else 
		{
			// Falls back to the title already chosen above, so the content is never empty after
			// construction.
			this.strContent=this.strTitle;
		}
		
		if (!TextUtils.isEmpty(strPageUrl)&&strPageUrl.length()>1) {
			this.strPageUrl=strPageUrl;
		}else if ("1".equals(strType)) {
			this.strPageUrl="http://share.example/Share/Shares.aspx?guid="+strGuid;
		} else {
			this.strPageUrl="http://paper.example/html/2015-08/18/node_2.htm";
		}
		
		if (!TextUtils.isEmpty(strLogoUrl)&&strLogoUrl.length()>1) {
			this.strLogoUrl=strLogoUrl;
		}else {
			this.strLogoUrl=defaultLogo;
		}
		
	}
	/**
	 * 分享弹出框
	 */
	public void oneShare(){
		OnekeyShare oks = new OnekeyShare();
		// Turns off single sign-on for platforms that need authorisation while the dialog is in
		// use.
		oks.disableSSOWhenAuthorize();
		oks.setNotification(R.drawable.ic_launcher, context.getString(R.string.app_name));
		oks.setTitle(strTitle);
		// The constructor always stores a non-empty link, so for objects built here this check and
		// the logo check below always pass.
		if (!TextUtils.isEmpty(strPageUrl)) {
			oks.setTitleUrl(strPageUrl);
			oks.setUrl(strPageUrl);
			oks.setSiteUrl(strPageUrl);
		}
		String content = "";
		if (!TextUtils.isEmpty(strContent)) {
			// The content may hold HTML. fromHtml strips the tags and decodes entities, so
			// "<b>Hi</b>" is shared as "Hi".
			content = Html.fromHtml(strContent).toString();
		}
		oks.setText(content);
		if (!TextUtils.isEmpty(strLogoUrl)) {
			oks.setImageUrl(strLogoUrl);
		}
		// site是分享此内容的网站名称
		oks.setSite(context.getString(R.string.app_name));
		// The dialog invokes this callback for whichever platform the user picks, before anything
		// is sent.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		// 启动分享GUI
		oks.show(context);
	}
	/**
	 * 微博分享
	 */
	public void ShareWeibo(){
		Platform.ShareParams sp = new Platform.ShareParams();
		// The Weibo parameters carry only the text, image and site, with no title or link.
		sp.setText(strContent);
		// isEmpty would throw on null, but the constructor never leaves these fields null.
		if (!strLogoUrl.isEmpty()) {
			sp.setImageUrl(strLogoUrl);
		}
		sp.setSite(context.getString(R.string.app_name));
		Platform weibo =ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.SSOSetting(true);
		weibo.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Log.e("shr", arg2.toString());
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				// The user is looked up again here, and a second time when passed to ShowJiFen.
				// Points are given only when a user is stored and key "100103" is configured in
				// the score map. The ShowJiFen instance is not kept.
				if(Assistant.getUserInfoByOrm(context) != null) { // 当是登陆状态时
					if(UserScoreConstant.ScoreMap.containsKey("100103")) // 当此条记录存在积分后台配置中
						new ShowJiFen(context,"100103","1","1",Assistant.getUserInfoByOrm(context));
				}				
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {

			}
		});
		weibo.share(sp);
	}
	/**
	 * QQ 分享
	 */
	public void ShareQQ(){
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(strTitle);
		if (!strPageUrl.isEmpty()) {
			sp.setTitleUrl(strPageUrl);
			sp.setSiteUrl(strPageUrl);
		}
		sp.setText(strContent);
		if (!strLogoUrl.isEmpty()) {
			// The logo string is passed as both the image path and the image URL.
			sp.setImagePath(strLogoUrl);
			sp.setImageUrl(strLogoUrl);
		}
		sp.setSite(context.getString(R.string.app_name));
		Platform qq =ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				if(Assistant.getUserInfoByOrm(context) != null) { // 当是登陆状态时
					if(UserScoreConstant.ScoreMap.containsKey("100103")) // 当此条记录存在积分后台配置中
						new ShowJiFen(context,"100103","1","1",Assistant.getUserInfoByOrm(context));
				}				
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {

			}
		});
		qq.share(sp);
	}
	/**
	 * QQ空间 分享
	 */
	public void ShareQQZone(){
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(strTitle);
		if (!strPageUrl.isEmpty()) {
			sp.setTitleUrl(strPageUrl);
			sp.setSiteUrl(strPageUrl);
		}
		sp.setText(strContent);
		if (!strLogoUrl.isEmpty()) {
			sp.setImageUrl(strLogoUrl);
		}
		sp.setSite(context.getString(R.string.app_name));
		// Declared outside the try so that the calls after it can reach it. An exception from
		// getPlatform is only logged.
		Platform qzone=null;
		try {
			 qzone =ShareSDK.getPlatform(QZone.NAME);
		} catch (Exception e) {
			String s=e.toString();
			Log.e("qzn", s);
		}
		qzone.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				if(Assistant.getUserInfoByOrm(context) != null) { // 当是登陆状态时
					if(UserScoreConstant.ScoreMap.containsKey("100103")) // 当此条记录存在积分后台配置中
						new ShowJiFen(context,"100103","1","1",Assistant.getUserInfoByOrm(context));
				}				
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {

			}
		});
		qzone.share(sp);
	}
	/**
	 * 微信分享
	 */
	public void ShareWeiXin(){
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(strTitle);
		if (!strPageUrl.isEmpty()) {
			sp.setTitleUrl(strPageUrl);
			sp.setSiteUrl(strPageUrl);
			sp.setUrl(strPageUrl);
		}
		// Unlike the Weibo method, the WeChat parameters also carry the link through setUrl.
		sp.setText(strContent);
		if (!strLogoUrl.isEmpty()) {
			sp.setImagePath(strLogoUrl);
			sp.setImageUrl(strLogoUrl);
		}
		sp.setSite(context.getString(R.string.app_name));
		// ShareFriends sets the same share type, 4.
		sp.setShareType(4);
		Platform wexin =ShareSDK.getPlatform(Wechat.NAME);
		wexin.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Log.e("shr", arg2.toString());

			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				if(Assistant.getUserInfoByOrm(context) != null) { // 当是登陆状态时
					if(UserScoreConstant.ScoreMap.containsKey("100103")) // 当此条记录存在积分后台配置中
						new ShowJiFen(context,"100103","1","1",Assistant.getUserInfoByOrm(context));
				}					
				Log.e("shr", "2222222222");
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				Log.e("shr", "3333333333");

			}
		});
		wexin.share(sp);
	}
	/**
	 * 微信朋友圈分享
	 */
	public void ShareFriends(){
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(strTitle);
		if (!strPageUrl.isEmpty()) {
			sp.setTitleUrl(strPageUrl);
			sp.setSiteUrl(strPageUrl);
			sp.setUrl(strPageUrl);
		}
		sp.setText(strContent);
		if (!strLogoUrl.isEmpty()) {
			sp.setImagePath(strLogoUrl);
			sp.setImageUrl(strLogoUrl);
		}
		sp.setSite(context.getString(R.string.app_name));
		sp.setShareType(4);
		// Uses the same parameters as ShareWeiXin but sends them to WechatMoments instead of
		// Wechat.
		Platform friends =ShareSDK.getPlatform(WechatMoments.NAME);
		friends.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {

			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				if(Assistant.getUserInfoByOrm(context) != null) { // 当是登陆状态时
					if(UserScoreConstant.ScoreMap.containsKey("100103")) // 当此条记录存在积分后台配置中
						new ShowJiFen(context,"100103","1","1",Assistant.getUserInfoByOrm(context));
				}				
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {

			}
		});
		friends.share(sp);
	}
	/**
	 * Gets the parameters for the chosen platform and changes them in place before the dialog
	 * sends them.
	 */
	public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			// For a text message the image is cleared and the link is joined to the title with no
			// separator: a title "News" and a link "L" give "NewsL".
			if (ShortMessage.NAME.equals(platform.getName())) {
				paramsToShare.setImageUrl("");
				paramsToShare.setText(strTitle+strPageUrl);
			}else {
				// Every other platform gets the logo URL set again on its own parameters.
				if (!strLogoUrl.isEmpty()) {
					paramsToShare.setImageUrl(strLogoUrl);
				}
			}
		}

	}
}
