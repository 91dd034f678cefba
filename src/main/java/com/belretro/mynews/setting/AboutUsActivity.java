/*
 * Shows an "about us" page in a WebView whose HTML comes from a remote JSON endpoint. A worker
 * thread fetches the JSON, takes the first element of its "Abouts" array, passes that element's
 * "ID" string through DecodeStringUtil.DecodeBase64ToUTF8 and stores the result in abouturl. It
 * then posts message 1 to the main-thread handler, which loads that HTML. A reply that is not
 * JSON, or any exception, posts 2 instead, which shows a failure toast. The page background
 * follows SettingActivityNew.IS_NIGHT.
 */
package com.belretro.mynews.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belretro.mynews.R;
import com.belretro.mynews.base.MyBaseActivity;
import com.belretro.mynews.util.DecodeStringUtil;
import com.belretro.mynews.util.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AboutUsActivity extends MyBaseActivity{

	private WebView web = null;
	private ImageButton command_return = null;
	private int colorlight = Color.parseColor("#ffffff"), colornight = Color.parseColor("#212121");
	private TextView zoubian_title;
	private String abouturl;

	private Thread thread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_zou_bian);

		super.onCreate(savedInstanceState);
		
		initview();
		// initview runs first so that web is assigned before its background colour is set.
		if (SettingActivityNew.IS_NIGHT) {
			web.setBackgroundColor(colornight);
		} else {
			web.setBackgroundColor(colorlight);
		}
		
	}
	
	private void initview() {
		setTitle("关于我们");
		command_return = (ImageButton) findViewById(R.id.command_return);
		web = (WebView) findViewById(R.id.zoubian_webview);
		web.getSettings().setJavaScriptEnabled(true);
		
		// The network call runs off the main thread; the result crosses back only through handler
		// messages.
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String json = "http://news-api.example/interface/VersionsAPI.ashx?action=GetAbouts&StID=6&AboutsType=1&sign=1";
					String strjson = HttpUtils.GetJsonStrByURL(json);
					if (HttpUtils.isJson(strjson)) {
						JSONObject jso = new JSONObject(strjson);
						strjson = jso.getString("Abouts");
						JSONArray jsArray = new JSONArray(strjson);
						JSONObject jsout = (JSONObject) jsArray.get(0);

						// abouturl is assigned before message 1 is sent, so it is already set when
						// the handler's case 1 reads it.
						abouturl = DecodeStringUtil.DecodeBase64ToUTF8(jsout
								.getString("ID"));
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		});
		
		thread.start();

		web.setWebViewClient(new WebViewClient() {

			// Every clicked link is loaded into this same WebView, and returning true means the
			// WebView does not handle the URL itself.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				web.loadUrl(url);
				return true;
			}

		});
	}

	/**
	 * Created during activity construction on the main thread, so this Handler runs handleMessage
	 * on the UI thread, where touching the WebView is allowed.
	 */
	private Handler handler = new Handler() {
		
		public void handleMessage(Message msg) { 
			switch (msg.what) {
			case 1:
				// The asset base URL lets relative links and images in the fetched HTML resolve
				// against the app's bundled assets.
				web.loadDataWithBaseURL("file:///android_asset", abouturl,
						"text/html", "utf-8", null);
				break;
			case 2:
				Toast.makeText(AboutUsActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};

}
