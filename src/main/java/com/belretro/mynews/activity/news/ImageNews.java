package com.belretro.mynews.activity.news;

import android.app.Activity;

/**
 * 图片新闻（占位）
 */
public class ImageNews extends Activity {
}
