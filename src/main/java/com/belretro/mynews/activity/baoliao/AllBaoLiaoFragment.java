package com.belretro.mynews.activity.baoliao;

import android.app.Activity;

/**
 * 全部爆料（占位）
 */
public class AllBaoLiaoFragment extends Activity {
}
