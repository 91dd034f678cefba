package com.belretro.mynews.setting;

import android.app.Activity;

/**
 * 积分任务（占位）
 */
public class RegisterUserScoreTask extends Activity {
}
