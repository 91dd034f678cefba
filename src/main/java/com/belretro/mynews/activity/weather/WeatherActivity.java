package com.belretro.mynews.activity.weather;

import android.app.Activity;

/**
 * 天气（占位）
 */
public class WeatherActivity extends Activity {
}
