package com.belretro.mynews.setting;

import android.app.Activity;

/**
 * 用户中心（占位）
 */
public class ActivityUserCenter extends Activity {
}
