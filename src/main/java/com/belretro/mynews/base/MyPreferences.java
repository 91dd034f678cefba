/*
 * Keeps one boolean per screen in the private preferences file named by NAME, keyed by class name:
 * activityIsGuided reads it and yields false until setIsGuided has stored true for that same name.
 */
package com.belretro.mynews.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录各界面的操作引导图是否已经看过
 */
public class MyPreferences {

	private static final String NAME = "guide";

	/** 这个界面（类名）的引导图已经看过 */
	public static boolean activityIsGuided(Context context, String className) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(className, false);
	}

	/** 记下这个界面（类名）的引导图已经看过 */
	public static void setIsGuided(Context context, String className) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sp.edit().putBoolean(className, true).commit();
	}
}
