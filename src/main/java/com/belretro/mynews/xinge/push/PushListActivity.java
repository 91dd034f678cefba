package com.belretro.mynews.xinge.push;

import android.app.Activity;

/**
 * 推送消息列表（占位）
 */
public class PushListActivity extends Activity {
}
