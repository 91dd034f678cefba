package com.belretro.mynews.activity.baoliao;

import android.app.Activity;

/**
 * 我的爆料（占位）
 */
public class MyBaoLiaoFragment extends Activity {
}
