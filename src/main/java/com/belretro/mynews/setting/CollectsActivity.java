package com.belretro.mynews.setting;

import android.app.Activity;

/**
 * 我的收藏（占位）
 */
public class CollectsActivity extends Activity {
}
