/*
 * Loads the page named by the intent's PageUrl extra in a JavaScript-enabled WebView and sets the
 * Title extra as the activity title. onResume lets a push notification's JSON override the URL and
 * title. It restarts the activity with those values if night mode or font type changed since
 * creation, and then configures the view and loads the page. The back key steps back through the
 * page history before falling through to default handling.
 */
package com.belretro.mynews.activity.weizhang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.belretro.mynews.R;
import com.belretro.mynews.application.MyApplication;
import com.belretro.mynews.base.MyBaseActivity;
import com.belretro.mynews.setting.SettingActivityNew;
import com.belretro.mynews.view.MyWebChromeClient;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用加载webview页
 */
public class LeftIndexWebView extends MyBaseActivity {
	private int fontType;
	private boolean isToNight;
	private WebView webView = null;
	/**
	 * Default URL, overwritten by the intent extra in onCreate and possibly by push content in
	 * onResume.
	 */
	private String PageUrl = "http://news.example/";
	private String strTitle = "";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_left_webview);
		super.onCreate(savedInstanceState);
		this.setMenu(true);
		// Snapshot of the display settings. onResume restarts the activity when either value
		// differs from the current global one.
		isToNight = SettingActivityNew.IS_NIGHT;
		fontType = MyApplication.FONTTYPE;

		Intent intent = getIntent();
		try {
			try {
				PageUrl = intent.getStringExtra("PageUrl");
			} catch (Exception e) {
				PageUrl = "";
			}
			try {
				strTitle = intent.getStringExtra("Title");
				setTitle(strTitle);
			} catch (Exception e) {
				strTitle = "";
			}
		} catch (Exception e) {
			RelativeLayout relativeLayout = (RelativeLayout) this
					.findViewById(R.id.anren_souye_rela);
			relativeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if (click != null) {
			String customContent = click.getCustomContent();
			// Only a non-empty payload is parsed. A malformed one is logged, and the values from
			// the intent stay in place.
			if (customContent != null && customContent.length() != 0) {
				try {
					JSONObject obj = new JSONObject(customContent);
					if (!obj.isNull("PageUrl")) {
						PageUrl = obj.getString("PageUrl");
					}
					if (!obj.isNull("Title")) {
						strTitle = obj.getString("Title");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// finish() does not end this method, so initview still loads the page on the instance
		// being finished.
		if (isToNight != SettingActivityNew.IS_NIGHT
				|| fontType != MyApplication.FONTTYPE) {
			startActivity(new Intent(LeftIndexWebView.this,
					LeftIndexWebView.class).putExtra("PageUrl", PageUrl)
					.putExtra("Title", strTitle));
			finish();
		}
		initview();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void initview() {
		webView = (WebView) findViewById(R.id.wvCommon);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new WebViewClient() {

			// Keeps clicked links inside this WebView instead of handing them to a browser.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(PageUrl);
	}

	@Override
	protected void onUserLeaveHint() {
		// Loads an empty URL when the user moves away, for example with the home key.
		webView.loadUrl("");
		super.onUserLeaveHint();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView's history while a previous page exists. Only on the first
		// page does the default back handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();// goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
