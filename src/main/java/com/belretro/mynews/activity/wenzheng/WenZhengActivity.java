package com.belretro.mynews.activity.wenzheng;

import android.app.Activity;

/**
 * 问政（占位）
 */
public class WenZhengActivity extends Activity {
}
