/*
 * Shows one activity page in a WebView and lets the user share it. onCreate reads the page URL,
 * title, logo and type from the intent and reports a read for the ID extra. For a logged-in user
 * it also creates a ShowJiFen when key 100601 is present. onResume can override URL and title from
 * a push notification's custom JSON and then loads the page. showShare builds the share text from
 * those same fields, and a per-platform callback adjusts image and text. Leaving by the back key,
 * home key or back button blanks the WebView before finishing.
 */
package com.belretro.mynews.activity.active;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.text.ShortMessage;

import com.belretro.mynews.R;
import com.belretro.mynews.activity.userscore.ShowJiFen;
import com.belretro.mynews.activity.userscore.UserScoreConstant;
import com.belretro.mynews.base.BaseActivity;
import com.belretro.mynews.util.Assistant;
import com.belretro.mynews.view.MyWebChromeClient;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveWebView extends BaseActivity {
	private WebView webView = null;
	private Button imgBack = null;
	/**
	 * Default page, used when the PageUrl extra is empty; a push payload in onResume can still
	 * replace it.
	 */
	private String PageUrl = "http://news.example/";
	private String strTitle = "";
	private String strLogo = "";
	private String strType = " ";
	private String rid = "";
	private String rname = "";
	TextView txtTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_common_webview);
		txtTitle = (TextView) this.findViewById(R.id.txtTitle);
		Intent intent = getIntent();
		// Title and logo are taken only when the PageUrl extra is non-empty. If PageUrl is absent,
		// getStringExtra returns null and isEmpty throws, so the catch leaves URL, title and logo
		// at their defaults and sets strType to a single space.
		try {

			if (!intent.getStringExtra("PageUrl").isEmpty()) {
				this.PageUrl = intent.getStringExtra("PageUrl");// 获取参数并赋值
			}
			if (!intent.getStringExtra("PageUrl").isEmpty()) {
				this.strTitle = intent.getStringExtra("Title");
			} else {
				this.strTitle = " ";
			}

			if (!intent.getStringExtra("PageUrl").isEmpty()) {
				this.strLogo = intent.getStringExtra("LogoUrl");
			} else {
				this.strLogo = this.getString(R.drawable.ic_launcher);
			}

			// An empty Type extra becomes "", which showShare treats like any type other than a
			// single space.
			if (!intent.getStringExtra("Type").isEmpty()) {
				this.strType = intent.getStringExtra("Type");
			} else {
				this.strType = "";
			}

		} catch (Exception ex) {
			strType = " ";
		}
		intent.getBooleanExtra("isWeb", false);
		String strGuid = getIntent().getStringExtra("ID");
		//增加阅读量
		this.addReadNo(strGuid);
		// Only a logged-in user gets a ShowJiFen, and only when ScoreMap holds key 100601. Any
		// exception here is swallowed so the page still opens.
		try {
		     if(Assistant.getUserInfoByOrm(this)!=null){
		     	if(UserScoreConstant.ScoreMap.containsKey("100601")){
		     		new ShowJiFen(this,"100601", "100601", "1",Assistant.getUserInfoByOrm(this));
		     	}
		     }
		} catch (Exception e) {
		}
		     this.findViewById(R.id.imgActiveShare).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showShare();
				}
			});
	}

	/* 添加读取数 */
	private void addReadNo(String strGuid) {
		// The GUID is concatenated without encoding, so a null ID becomes the text null in the
		// URL; replies go to handler, which ignores them.
		String url = "http://news.example/interface/newsapi.ashx?action=AddReadNum&GUID="+strGuid+"&StID=6";
		add_read_number(getApplicationContext(), url, new Messenger(handler));

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	

	@Override
	public void onResume() {
		super.onResume();

		// A non-null result means the screen was opened from an XG push notification. Its custom
		// content is JSON whose PageUrl and Title keys, when present and not null, override the
		// intent values before the page loads.
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if (click != null) {// 判断是否来自信鸽的打开方式
			String content = click.getCustomContent();
			if (content != null && (content.length() != 0)) {
				JSONObject object;
				try {
					object = new JSONObject(content);
					if (!object.isNull("PageUrl")) {
						String PageUrl_XG = object.getString("PageUrl");
						this.PageUrl = PageUrl_XG;
					}

					if (!object.isNull("Title")) {
						String Title_XG = object.getString("Title");
						this.strTitle = Title_XG;
					}	

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// 初始化webView
		initview();
		
	}

	/**
	 * Runs on every onResume, so listeners are set again and the page is reloaded from PageUrl
	 * each time the screen returns.
	 */
	private void initview() {
		txtTitle.setText(strTitle);
		this.findViewById(R.id.imgBack).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						webView.loadUrl("");
						finish();
						overridePendingTransition(R.drawable.push_left_in,
								R.drawable.push_left_out);
					}
				});
		webView = (WebView) findViewById(R.id.wvCommon);
		webView.getSettings().setJavaScriptEnabled(true);

		// 设置setWebChromeClient对象
		webView.setWebChromeClient(new MyWebChromeClient());
		// 设置setWebViewClient对象
		webView.setWebViewClient(new WebViewClient() {
			// 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in the same view and returning true keeps navigation inside
				// this WebView instead of handing it to a browser.
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(PageUrl);

	}

	// 分享按钮显示
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
	   
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// 标题的内容
		oks.setTitle(strTitle);
		// 标题的超链接
		oks.setTitleUrl(PageUrl);
		String strMsg = "";
		// Any type other than a single space gets the fixed activity invitation plus the URL, and
		// a single space gets title plus URL. For example, an empty Type extra gives strType "",
		// which picks the invitation text. Html.fromHtml reduces either text to plain text.
		if(strType != null && !strType.equals(" ")){
			  strMsg=Html.fromHtml("我刚刚看到一个活动，太赞了！朋友们快来围观~"+PageUrl).toString();	
		}else{
			strMsg=Html.fromHtml(strTitle+PageUrl).toString();
		}
		oks.setText(strMsg);
		oks.setImageUrl(strLogo);//加载远程服务器图片
		oks.setUrl(PageUrl);
		oks.setSite(this.getString(R.string.app_name));
		// 是QQ空间使用
		oks.setSiteUrl(PageUrl);
		// 去自定义不同平台的字段内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(this);

	}

	/**
	 * 各个平台分享信息的自定义的回调
	 */
	public class ShareContentCustomizeDemo implements
			ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

			// SMS gets no image and title plus URL as text; every other platform gets the logo as
			// its image URL.
			if (ShortMessage.NAME.equals(platform.getName())) {
				// 设置短信的分享文本
				paramsToShare.setImageUrl("");
				paramsToShare.setText(strTitle + PageUrl);
			}
			else{
				paramsToShare.setImageUrl(strLogo);
			}

		}
	}

	@Override
	public void onPause() {
		webView.reload();
		super.onPause();
	}

	@Override
	protected void onUserLeaveHint() {
		// Loading an empty URL when the user leaves the app clears the page, as the back and home
		// paths also do.
		webView.loadUrl("");
		super.onUserLeaveHint();
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Back counts only on key down, while home matches on any action. Both blank the page,
		// finish with the slide animation and consume the event.
		if ((keyCoder == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)// 返回键
				|| (keyCoder == KeyEvent.KEYCODE_HOME)// home键
		) {
			webView.loadUrl("");
			finish();
			overridePendingTransition(R.drawable.push_left_in, R.drawable.push_left_out);
			return true;
		}

		return super.onKeyDown(keyCoder, event);
	}
}
