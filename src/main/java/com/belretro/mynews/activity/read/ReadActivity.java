package com.belretro.mynews.activity.read;

import android.app.Activity;

/**
 * 读报（占位）
 */
public class ReadActivity extends Activity {
}
