/*
 * Decodes Base64 text and reads the bytes as UTF-8; invalid Base64 makes Base64.decode throw
 * IllegalArgumentException.
 */
package com.belretro.mynews.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 字符串解码
 */
public class DecodeStringUtil {

	/**
	 * Base64编码的文字解成UTF-8字符串
	 */
	public static String DecodeBase64ToUTF8(String str) {
		return new String(Base64.decode(str, Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}
