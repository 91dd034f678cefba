package com.belretro.mynews.activity.bus;

import android.app.Activity;

/**
 * 公交（占位）
 */
public class BusActivity extends Activity {
}
