/*
 * Base activity that wires a shared title bar and, in menu mode, a sliding drawer with main and
 * secondary menus. onCreate finds the title views and makes this class their click listener.
 * Subclasses call setMenu, setIsHome and setTitle before resume, and onResume then applies the
 * title and fills the drawer with the stored user's name and avatar. The isMenu flag decides how
 * the back key and the title buttons behave. requestData starts a service with a request code, a
 * URL and a reply Messenger.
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
 * 描述：Fragment基类
 */
public class MyBaseFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

	public ImageView iv_center;
	protected ImageView iv_left, iv_right;
	private SlidingMenu slidingMenu;
	private TextView tv_title,txtRightPhotoBG;
	private CircularImage user_icon;
	private String title;
	private boolean isMenu, isHome;
	/**
	 * Time of the last exit toast; it starts at zero, so the first back press is always outside
	 * the 2000 ms window.
	 */
	private long exitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Views are looked up right after super.onCreate, so the layout holding the title bar must
		// already be set; otherwise the fields stay null and initeListener fails.
		initeTitleView();
		initeListener();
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
	 * The flag travels as the "api" extra and the URL as "url", but the caller picks the extra
	 * name for the reply Messenger, so the service must read it under that same name.
	 */
	public <T> void requestData(Context context, String url,Messenger replyMessenger, int flag,String messenger, Class<T> cls) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("api", flag);
		intent.putExtra(messenger, replyMessenger);
		intent.putExtra("url", url);
		context.startService(intent);
	}
	/**
	 * Only true does more than store the flag. It shows the right button, swaps the left icon and
	 * builds the drawer, and slidingMenu stays null until this runs.
	 */
	public void setMenu(boolean isMenu) {
		this.isMenu = isMenu;
		if (isMenu) {
			iv_right.setVisibility(View.VISIBLE);
			iv_left.setImageDrawable(getResources().getDrawable(
					R.drawable.dt_standard_index_nav));
			initSlidingMenu();
		}
	}
	public void setIsHome(boolean isHome){
		this.isHome = isHome;
	}
	protected void initSlidingMenu() {
		DrawerView drawerView = new DrawerView(this);
		slidingMenu = drawerView.initSlidingMenu();
		txtRightPhotoBG = (BaseTextView) slidingMenu.findViewById(R.id.txtRightPhotoBG);
		user_icon = (CircularImage) slidingMenu.findViewById(R.id.user_icon);
	}

	/**
	 * Overloads Activity.setTitle for String arguments and only stores the text; onResume displays
	 * it, so a call made after resume shows on the next resume.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A title replaces the centre image; with no title only the text view is hidden, and the
		// centre image keeps its layout visibility.
		if (title != null) {
			iv_center.setVisibility(View.GONE);
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(title);
		} else {
			tv_title.setVisibility(View.GONE);
		}
		
		if(isMenu){
			try {
				UserInfoModel userInfoModel = Assistant.getUserInfoByOrm(this);
				if(userInfoModel != null){
					if(txtRightPhotoBG != null){
						// A nickname wins; otherwise the user name loses its last four characters
						// to "****", e.g. "abcdefgh" becomes "abcd****", and names of four
						// characters or fewer become just "****".
						if(userInfoModel.getUserNickName() != null && !"".equals(userInfoModel.getUserNickName())){
							txtRightPhotoBG.setText(userInfoModel.getUserNickName());
						}else if(userInfoModel.getUserName() != null && userInfoModel.getUserName().length() > 4){
							txtRightPhotoBG.setText(userInfoModel.getUserName().substring(0, userInfoModel.getUserName().length()-4)+"****");
						}else if(userInfoModel.getUserName() != null && userInfoModel.getUserName().length() <= 4){
							txtRightPhotoBG.setText("****");
						}
						String icon = userInfoModel.getUserIcon();
						// 含多个http时取最后一个地址，相对路径补全服务器地址
						if (icon != null && icon.indexOf("http") != icon.lastIndexOf("http")) {
							// A value with more than one "http" keeps only the text from the last
							// one onward; a null icon passes through both branches unchanged.
							icon = icon.substring(icon.lastIndexOf("http"));
						} else if (icon != null && icon.indexOf("http") == -1) {
							icon = "http://news-api.example/" + icon;
						}
						DisplayImageOptions txtRightPhotoBGInOp = new DisplayImageOptions.Builder()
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
						// loadImage gets no target view, so the listener below puts the bitmap
						// into user_icon itself, at a requested size of 90 by 90.
						ImageSize mImageSize = new ImageSize(90, 90);
						ImageLoader.getInstance().loadImage(icon, mImageSize,txtRightPhotoBGInOp,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										super.onLoadingComplete(imageUri, view,
												loadedImage);
										if (loadedImage != null) {
											user_icon.setImageBitmap(loadedImage);
										} else {
											user_icon.setImageResource(R.drawable.dt_standard_index_nav_right_photo);
										}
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
									public void onLoadingCancelled(
											String imageUri, View view) {
										super.onLoadingCancelled(imageUri, view);
									}
								});
					}else{
						txtRightPhotoBG.setText(userInfoModel.getUserName());
					}
				}else{
					user_icon.setImageResource(R.drawable.dt_standard_index_nav_right_photo);
					txtRightPhotoBG.setText("请先登录");
				}
			} catch (Exception e) {
			}
		}
	
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In menu mode, a press more than 2000 ms after the last toast opens the closed drawer
		// when this is not home; otherwise it toasts and records the time. A press inside the
		// window exits the app. E.g. on home with a toast at t, a press at t+1500 exits and a
		// press at t+2500 toasts again.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isMenu) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				if (!slidingMenu.isMenuShowing() && !isHome) {
					slidingMenu.showMenu();
				} else {
					Toast.makeText(getApplicationContext(), "再按一次退出程序",Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				}
			} else {
				ExitApplication.getInstance().exit();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && !isMenu) {
			finish();
			overridePendingTransition(R.drawable.push_left_in,R.drawable.push_left_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		// The left button toggles the main drawer in menu mode and finishes otherwise; the right
		// button acts only in menu mode, where it toggles the secondary drawer.
		switch (v.getId()) {
			case R.id.title_bar_back :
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
			case R.id.title_bar_right_img :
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
