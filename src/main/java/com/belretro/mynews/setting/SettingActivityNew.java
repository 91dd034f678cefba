package com.belretro.mynews.setting;

import android.app.Activity;

/**
 * 设置界面（占位，由用户与设置部分完成）；同时保存全局设置：夜间模式、字体大小
 */
public class SettingActivityNew extends Activity {

	/** 夜间模式 */
	public static boolean IS_NIGHT = false;

	/** 字体大小：0 小，1 中，2 大 */
	public static int FONTSIZE = 1;

	public static int sce = 0;
}
