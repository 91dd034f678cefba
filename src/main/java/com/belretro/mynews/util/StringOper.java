/*
 * Returns the text after the last slash, or the whole path when there is none (-1 + 1 = 0).
 */
package com.belretro.mynews.util;

/**
 * 字符串操作
 */
public class StringOper {

	/**
	 * 从文件路径取出文件名(头像的名字)
	 */
	public static String getIconName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
