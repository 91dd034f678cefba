package com.belretro.mynews.activity.news;

import android.app.Activity;

/**
 * 频道管理（占位）
 */
public class PinDaoActivity extends Activity {
}
