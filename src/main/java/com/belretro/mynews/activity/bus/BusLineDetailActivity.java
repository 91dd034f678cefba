package com.belretro.mynews.activity.bus;

import android.app.Activity;

/**
 * 公交线路详情（占位）
 */
public class BusLineDetailActivity extends Activity {
}
