package com.belretro.test;

import android.app.Activity;

/**
 * 新闻详情（占位）
 */
public class TestNewsDetailActivity extends Activity {
}
