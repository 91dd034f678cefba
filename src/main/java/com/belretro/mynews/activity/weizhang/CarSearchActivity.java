/*
 * Shows a web page inside a WebView under a title bar, with a sliding drawer that holds the
 * signed-in user's name and avatar. onCreate reads the page URL, logo, title and type from the
 * launching intent and records the night-mode and font settings. onResume may replace the URL and
 * title from a push-notification click. It restarts the activity with the same extras if either
 * setting has changed, refreshes the drawer's user details, and then calls initview to configure
 * and load the page. The back and home keys open the drawer, and two presses within two seconds
 * exit the app.
 */
package com.belretro.mynews.activity.weizhang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.belretro.mynews.R;
import com.belretro.mynews.application.ExitApplication;
import com.belretro.mynews.application.MyApplication;
import com.belretro.mynews.base.BaseActivity;
import com.belretro.mynews.db.news.UserInfoModel;
import com.belretro.mynews.setting.SettingActivityNew;
import com.belretro.mynews.util.Assistant;
import com.belretro.mynews.view.CircularImage;
import com.belretro.widget.BaseTextView;
import com.belretro.widget.DrawerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆查询
 */
public class CarSearchActivity extends BaseActivity {

	private WebView webView = null;
	private ImageView imgBack = null;
	TextView txtTitle;
	/**
	 * Default page. onCreate replaces it with the intent's PageUrl extra, and onResume may replace
	 * it with a push payload's PageUrl.
	 */
	private String PageUrl = "http://news.example/";
	private String strTitle = "";
	/**
	 * The logo and type extras are only carried forward into the restart intent built in onResume.
	 */
	private String strLogo = "";
	private String strType = " ";
	/**
	 * Time in milliseconds of the last back or home press that showed the exit toast. Its starting
	 * value of 0 means the first press always shows the toast.
	 */
	private long exitTime = 0;
	private CircularImage user_icon;
	private SlidingMenu slidingMenu;
	private TextView txtRightPhotoBG;
	/**
	 * Night-mode and font-type values captured at creation. onResume compares them with the
	 * current global values to decide whether to restart.
	 */
	private boolean isToNight;
	private int fontType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_left_webview);
		// The drawer must exist before the next lines, which look up the name label and avatar
		// view inside it.
		initSlidingMenu();
		txtRightPhotoBG = (BaseTextView) slidingMenu
				.findViewById(R.id.txtRightPhotoBG);
		user_icon = (CircularImage) slidingMenu.findViewById(R.id.user_icon);
		isToNight = SettingActivityNew.IS_NIGHT;
		fontType = MyApplication.FONTTYPE;

		txtTitle = (TextView) findViewById(R.id.title_bar_center);

		Intent intent = getIntent();
		try {
			try {
				PageUrl = intent.getStringExtra("PageUrl");
			} catch (Exception e) {
				PageUrl = "";
			}
			try {
				strLogo = intent.getStringExtra("LogoUrl");
			} catch (Exception e) {
				strLogo = "";
			}
			try {
				strTitle = intent.getStringExtra("Title");
			} catch (Exception e) {
				strTitle = "";
			}
			try {
				strType = intent.getStringExtra("Type");
			} catch (Exception e) {
				strType = "";
			}
		} catch (Exception e) {
			strType = " ";
			RelativeLayout relativeLayout = (RelativeLayout) this
					.findViewById(R.id.anren_souye_rela);
			relativeLayout.setVisibility(View.GONE);
		}
		// The right title-bar image toggles the secondary drawer: it closes the drawer if it is
		// showing and opens it otherwise.
		findViewById(R.id.title_bar_right_img).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (slidingMenu.isSecondaryMenuShowing()) {
							slidingMenu.showContent();
						} else {
							slidingMenu.showSecondaryMenu();
						}
					}
				});
	}

	protected void initSlidingMenu() {
		slidingMenu = new DrawerView(this).initSlidingMenu();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returns the push-notification click that opened this activity, if any. Its custom JSON
		// content may override the page URL and title before initview loads the page.
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if (click != null) {
			String customContent = click.getCustomContent();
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
		// If night mode or font type changed while away, a fresh instance is started with the
		// current URL, logo, title and type, and this one finishes. Execution continues, so the
		// code below still runs for this instance.
		if (isToNight != SettingActivityNew.IS_NIGHT
				|| fontType != MyApplication.FONTTYPE) {
			startActivity(new Intent(CarSearchActivity.this,
					CarSearchActivity.class).putExtra("PageUrl", PageUrl)
					.putExtra("LogoUrl", strLogo).putExtra("Title", strTitle)
					.putExtra("Type", strType));
			finish();
		}
		try {
			UserInfoModel user = Assistant
					.getUserInfoByOrm(CarSearchActivity.this);
			if (user != null) {
				if (txtRightPhotoBG != null) {
					// With no nickname, the user name is shown with its last three characters
					// replaced by four asterisks, e.g. "abcdefgh" gives "abcde****". A name of
					// three or fewer characters gives just "****".
					if (user.getUserNickName() != null
							&& !"".equals(user.getUserNickName())) {
						txtRightPhotoBG.setText(user.getUserNickName());
					} else {
						txtRightPhotoBG.setText(user.getUserName().substring(
								0, Math.max(0, user.getUserName().length() - 3))
								+ "****");
					}
					String src = user.getUserIcon() == null ? "" : user.getUserIcon();
					if (src.indexOf("http") != src.lastIndexOf("http")) {
						src = src.substring(src.lastIndexOf("http"));
					} else if (src.indexOf("http") == -1) {
						src = "http://news.example/" + src;
					}
					// Avatars are cached in memory and on disk and decoded as RGB_565 without
					// scaling. The default avatar is shown while loading, for an empty URI and on
					// failure.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheInMemory(true).cacheOnDisc(true)
							.imageScaleType(ImageScaleType.NONE)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.showImageOnLoading(
									R.drawable.dt_standard_index_nav_right_photo)// 设置图片在下载期间显示的图片
							.showImageForEmptyUri(
									R.drawable.dt_standard_index_nav_right_photo)// 设置图片Uri为空或是错误的时候显示的图片
							.showImageOnFail(
									R.drawable.dt_standard_index_nav_right_photo)// 设置图片加载/解码过程中错误时候显示的图片
							.build();// 创建配置过得DisplayImageOption对象
					// Target size of 90 by 90 pixels for the decoded avatar.
					ImageSize mImageSize = new ImageSize(90, 90);
					ImageLoader.getInstance().loadImage(src, mImageSize,
							options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view,
											loadedImage);
									// loadImage is not bound to a view, so the bitmap is set on
									// the avatar view by hand here.
									user_icon.setImageBitmap(loadedImage);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									super.onLoadingFailed(imageUri, view,
											failReason);
									user_icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
									user_icon
											.setImageResource(R.drawable.dt_standard_index_nav_right_photo);
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
									super.onLoadingCancelled(imageUri, view);
								}
							});
				} else {
					txtRightPhotoBG.setText(user.getUserName());
				}
			} else {
				// With no stored user, the default avatar and a log-in prompt are shown instead.
				user_icon
						.setImageResource(R.drawable.dt_standard_index_nav_right_photo);
				txtRightPhotoBG.setText("请先登录");
			}
		} catch (Exception e) {
		}
		// Runs on every resume, so the web view is reconfigured and PageUrl is reloaded each time
		// the activity returns to the foreground.
		initview();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void initview() {

		txtTitle.setText(strTitle);
		imgBack = (ImageView) findViewById(R.id.title_bar_back);
		// The back arrow does not leave the page; it toggles the main drawer.
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (slidingMenu.isMenuShowing()) {
					slidingMenu.showContent();
				} else {
					slidingMenu.showMenu();
				}
			}
		});
		webView = (WebView) findViewById(R.id.wvCommon);
		WebSettings set = webView.getSettings();
		webView.requestFocus();
		// Enables zoom controls, wide-viewport overview fitting, form-data saving and JavaScript
		// for the loaded page.
		set.setBuiltInZoomControls(true);
		set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		set.setUseWideViewPort(true);
		set.setLoadWithOverviewMode(true);
		set.setSaveFormData(true);
		set.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			// Loads every clicked link into this same WebView and reports it as handled, so
			// navigation stays inside the activity instead of opening a browser.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(PageUrl);
	}

	@Override
	protected void onUserLeaveHint() {
		// Loads an empty URL when the user moves away from the activity, for example with the home
		// key.
		webView.loadUrl("");
		super.onUserLeaveHint();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back (on key down) or home opens the main drawer and starts a double-press exit. A press
		// more than 2000 ms after the last recorded one shows a toast and records the time, and a
		// press within 2000 ms exits the app. For example, presses at 10000 and 11500 ms exit,
		// while presses at 10000 and 12500 ms show the toast twice. Both keys are always consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
				|| keyCode == KeyEvent.KEYCODE_HOME) {
			slidingMenu.showMenu();
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				ExitApplication.getInstance().exit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
