/*
 * Application subclass that sets up ImageLoader after MYApp's startup and carries two flags: the
 * static FONTTYPE and the per-process upload switch.
 */
package com.belretro.mynews.application;

import com.calbedor.myrb.MYApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 旧版的应用类：在 MYApp 的启动之上保存全局字体类型和“本次启动是否检查更新”的标记
 */
public class MyApplication extends MYApp {

	/** 全局字体类型，各界面在 onResume 时与自己记下的值比较，变了就重建 */
	public static int FONTTYPE = 0;

	/** 为 true 时首页检查一次版本更新，检查后置为 false */
	private boolean upload = true;

	public boolean isUpload() {
		return upload;
	}

	public void setUpload(boolean upload) {
		this.upload = upload;
	}

	@Override
	public void onCreate() {
		// MYApp's startup runs before the ImageLoader init, and that init must precede any
		// displayImage call in the adapters and the gallery.
		super.onCreate();
		// 侧滑菜单的头像等由 ImageLoader 加载
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
