package com.belretro.mynews.user;

import android.app.Activity;

/**
 * 我的礼品（占位）
 */
public class MyGift extends Activity {
}
