package com.belretro.mynews.activity.news;

import android.app.Activity;

/**
 * 网页（占位）
 */
public class NewsWebView extends Activity {
}
