package com.belretro.mynews.activity.saoyisao;

import android.app.Activity;

/**
 * 扫一扫（占位）
 */
public class GoodsCaptureActivity extends Activity {
}
