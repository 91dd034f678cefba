package com.belretro.mynews.setting;

import android.app.Activity;

/**
 * 搜索（占位）
 */
public class ActivitySearch extends Activity {
}
