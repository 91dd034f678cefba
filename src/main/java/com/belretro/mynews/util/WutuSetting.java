/*
 * Holds the image-mode flag in memory only; it starts true and nothing here persists it.
 */
package com.belretro.mynews.util;

/**
 * 有图模式：关闭（无图模式）时列表不加载图片
 */
public class WutuSetting {

	private static boolean isImg = true;

	/** 是否为有图模式 */
	public static boolean getIsImg() {
		return isImg;
	}

	public static void setIsImg(boolean img) {
		isImg = img;
	}
}
