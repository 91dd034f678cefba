/*
 * Base activity that sets up the shared title bar, an optional two-sided sliding drawer, back-key
 * handling and a helper that starts a request service. onCreate finds the title-bar views and
 * listens to their clicks; subclasses call setTitle and setMenu, and the title text and user
 * details are applied in onResume. In menu mode the title icons toggle the two drawers, and back
 * opens the drawer, then needs a second press within two seconds to exit. Outside menu mode, back
 * and the left icon finish the activity with a slide transition.
 */
package com.belretro.mynews.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Messenger;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.belretro.mynews.R;
import com.belretro.mynews.application.ExitApplication;
import com.belretro.mynews.db.news.UserInfoModel;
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

/**
 * <br>类名：MyBaseActivity
 * <p>
 * 类描述：栏目基础Activity，提供标题栏、侧滑菜单和网络请求
 * </p>
 */
public class MyBaseActivity extends BaseActivity implements View.OnClickListener {

	public ImageView iv_left, iv_right, iv_center;

	private String title;

	private TextView tv_title;

	/** 两侧抽屉 */
	private SlidingMenu slidingMenu;

	/**
	 * Time of the last "press again" toast in menu mode. It starts at 0, so the first back press
	 * is always more than 2000 ms later.
	 */
	private long exitTime;
	
	/**
	 * Becomes true only through setMenu(true), which also builds slidingMenu, so slidingMenu has
	 * been assigned wherever isMenu is checked first.
	 */
	private boolean isMenu = false;
	private CircularImage user_icon;
	private TextView txtRightPhotoBG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout holding the title_bar ids must already be set when super.onCreate returns.
		// Otherwise findViewById yields null and setOnClickListener in initeListener throws.
		super.onCreate(savedInstanceState);
		initeTitleView();// 初试化title
		initeListener();// 初试化监听器
	}

	private void initeTitleView() {
		iv_left = (ImageView) findViewById(R.id.title_bar_back);
		tv_title = (TextView) findViewById(R.id.title_bar_center);
		iv_right = (ImageView) findViewById(R.id.title_bar_right_img);
		iv_center = (ImageView) findViewById(R.id.iv_title_bar_center);
	}

	private void initeListener() {
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
	}

	/**
	 * <p>
	 * 方法名称：requestData
	 * </p>
	 * <p>
	 * 方法描述：网络请求数据，启动指定的Service
	 * </p>
	 */
	public <T> void requestData(Context context, String url,
			Messenger messenger, int api, String message, Class<T> class1) {
		// class1 names the service to start. The Messenger goes under the caller's message string
		// as its extra key, while api and url use fixed keys, and the service is started from the
		// given context.
		Intent intent = new Intent(context, class1);
		intent.putExtra("api", api);
		intent.putExtra(message, messenger);
		intent.putExtra("url", url);
		context.startService(intent);
	}

	public boolean isMenu() {
		return isMenu;
	}

	/**
	 * Must run after onCreate, since it uses iv_right and iv_left. Each true call swaps both icons
	 * and builds a new drawer; a later setMenu(false) only clears the flag.
	 */
	public void setMenu(boolean isMenu) {
		this.isMenu = isMenu;
		if (isMenu) {

			iv_right.setVisibility(View.VISIBLE);
			iv_right
					.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_index_user));
			iv_left
					.setImageDrawable(getResources().getDrawable(R.drawable.dt_standard_index_nav));
			initSlidingMenu();
		}

	}

	protected void initSlidingMenu() {
		slidingMenu = new DrawerView(this).initSlidingMenu();
		txtRightPhotoBG = (BaseTextView) slidingMenu
				.findViewById(R.id.txtRightPhotoBG);
		user_icon = 
				(CircularImage)slidingMenu.findViewById(R.id.user_icon);
	}

	/**
	 * Takes a String, so it overloads rather than overrides Activity.setTitle(CharSequence). It
	 * only stores the text for onResume to show and does not change the window title.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (this.title != null) {
			iv_center.setVisibility(View.GONE);
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(title);
		} else {
			tv_title.setVisibility(View.GONE);
			iv_center.setVisibility(View.VISIBLE);
		}

		
		if (this.isMenu) {
			try {
				// Any exception from here down is swallowed by the empty catch, leaving the drawer
				// header as it was.
				UserInfoModel user = Assistant.getUserInfoByOrm(this);
				
				if (user != null) {
					
					if (txtRightPhotoBG != null) {
						
						if(user.getUserNickName()!=null&&!"".equals(user.getUserNickName())){
							txtRightPhotoBG.setText(user.getUserNickName());
						}else{
							// 无昵称时显示打码后的用户名
							if(user.getUserName()!=null&&user.getUserName().length()>4){
								// Masks the last four characters: "user123456" (10 chars) becomes
								// "user12" + "****". A null user name leaves the text unchanged.
								txtRightPhotoBG.setText(user.getUserName().substring(0, user.getUserName().length()-4)+"****");
							}else if(user.getUserName()!=null&&user.getUserName().length()<=4){
								txtRightPhotoBG.setText("****");
							}
						}
						
						String localUrl = "";
						String imageUrl = user.getUserIcon();
						// 头像地址可能重复拼接了前缀，或只是相对路径
						if (imageUrl == null) {
							localUrl = null;
						} else if (imageUrl.indexOf("http") != imageUrl
								.lastIndexOf("http")) {
							localUrl = imageUrl
									.substring(imageUrl.lastIndexOf("http"));
						} else if (imageUrl.indexOf("http") == -1) {
							// With no http anywhere, the value is treated as a path on the portal
							// host, so "upload/p.png" is requested from that host's upload/p.png.
							localUrl = "http://news-portal.example/" + imageUrl;
						} else {
							localUrl = imageUrl;
						}
						
						DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
								.cacheInMemory(true)
								.cacheOnDisc(true)
								.imageScaleType(ImageScaleType.NONE)
								.bitmapConfig(Bitmap.Config.RGB_565)
								.showImageOnLoading(
										R.drawable.dt_standard_index_nav_right_photo)
								.showImageForEmptyUri(
										R.drawable.dt_standard_index_nav_right_photo)
								.showImageOnFail(
										R.drawable.dt_standard_index_nav_right_photo)
								.build();
						ImageSize mImageSize = new ImageSize(90, 90);
						ImageLoader.getInstance().loadImage(localUrl,
								mImageSize, defaultOptions,
								new SimpleImageLoadingListener() {

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										super.onLoadingComplete(imageUri, view, loadedImage);
										if (loadedImage != null) {
											user_icon.setImageBitmap(loadedImage);
										} else {
											user_icon.setImageResource(R.drawable.dt_standard_index_nav_right_photo);
										}
									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
										super.onLoadingFailed(imageUri, view, failReason);
										user_icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
										user_icon
												.setImageResource(R.drawable.dt_standard_index_nav_right_photo);
									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {
										super.onLoadingCancelled(imageUri, view);
									}
								});
					} else {
						txtRightPhotoBG.setText(user.getUserName());
					}
				} else {
					user_icon
							.setImageResource(R.drawable.dt_standard_index_nav_right_photo);
					txtRightPhotoBG.setText("请先登录");
				}

			} catch (Exception ex) {
			}
		}
		

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu mode trace: the first press (exitTime 0) opens a hidden drawer. A press with the
		// drawer open shows the toast and records exitTime. Another press within 2000 ms exits the
		// whole app, while a later one shows the toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isMenu) {
				if (System.currentTimeMillis() - exitTime > 2000) {
					if (!slidingMenu.isMenuShowing()) {
						slidingMenu.showMenu();
					} else {
						Toast.makeText(getApplicationContext(), "再按一次退出程序",
								Toast.LENGTH_SHORT).show();
						exitTime = System.currentTimeMillis();
					}
				} else {
					ExitApplication.getInstance().exit();
				}
				return true;
			} else {
				finish();
				overridePendingTransition(R.drawable.push_left_in,
						R.drawable.push_left_out);
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK && !isMenu) {
			finish();
			overridePendingTransition(R.drawable.push_left_in,
					R.drawable.push_left_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_bar_back:
			if (isMenu) {
				if (slidingMenu.isMenuShowing()) {
					slidingMenu.showContent();
				} else {
					slidingMenu.showMenu();
				}
			} else {
				finish();
				overridePendingTransition(R.drawable.push_left_in,
						R.drawable.push_left_out);
			}
			break;
		case R.id.title_bar_right_img:
			if (isMenu) {
				if (slidingMenu.isSecondaryMenuShowing()) {
					slidingMenu.showContent();
				} else {
					slidingMenu.showSecondaryMenu();
				}
			}
			break;
		}
	}

}
