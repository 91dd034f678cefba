package com.belretro.mynews.activity.subscribe;

import android.app.Activity;

/**
 * 我的订阅（占位）
 */
public class MySubscribeActivity extends Activity {
}
