package com.belretro.mynews.util;

/**
 * 无图模式：打开时列表不加载图片
 */
public class WutuSetting {

	private static boolean isImg = false;

	/** 是否为无图模式 */
	public static boolean getIsImg() {
		return isImg;
	}

	public static void setIsImg(boolean img) {
		isImg = img;
	}
}
