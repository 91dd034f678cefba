package com.belretro.mynews.setting;

import android.app.Activity;

/**
 * 登录（占位，由用户与设置部分完成）
 */
public class LoginActivity extends Activity {
}
