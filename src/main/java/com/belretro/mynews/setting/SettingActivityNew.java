/*
 * Holds app-wide night mode and font size in static fields, loaded from the "SETTING" preferences
 * when the class is first initialised. The screen toggles night and no-image modes and opens the
 * font-size and about pages. onResume reads FONTSIZE again so a size chosen there shows on return.
 */
package com.belretro.mynews.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belretro.mynews.R;
import com.belretro.mynews.base.MyBaseActivity;
import com.belretro.mynews.util.WutuSetting;
import com.calbedor.myrb.MYApp;

/**
 * 设置界面: 夜间模式、无图模式、字号设置、关于我们。同时保存全局设置：夜间模式、字体大小，
 * 启动时从设置文件 SETTING 读出 (ActivitySettingFontSize 写 FONTSIZE，这里写 IS_NIGHT)
 */
public class SettingActivityNew extends MyBaseActivity {

	/** 夜间模式 */
	public static boolean IS_NIGHT = false;

	/** 字体大小：0 小，1 中，2 大 */
	public static int FONTSIZE = 1;

	public static int sce = 0;

	static {
		// This runs once per process at class initialisation; afterwards the fields change only by
		// direct assignment.
		SharedPreferences sp = MYApp.app().getSharedPreferences("SETTING", 0);
		IS_NIGHT = sp.getBoolean("IS_NIGHT", false);
		FONTSIZE = sp.getInt("FONTSIZE", 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting_new);
		super.onCreate(savedInstanceState);
		setTitle("设置");
		CheckBox night = (CheckBox) findViewById(R.id.cb_setting_night);
		night.setChecked(IS_NIGHT);
		night.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				IS_NIGHT = checked;
				// The field and the stored value change together, and recreate rebuilds the screen
				// so the new mode applies at once.
				getSharedPreferences("SETTING", 0).edit().putBoolean("IS_NIGHT", checked).commit();
				recreate();
			}
		});
		CheckBox noImg = (CheckBox) findViewById(R.id.cb_setting_noimg);
		// The box shows the inverse of the image setting: checked means no images.
		noImg.setChecked(!WutuSetting.getIsImg());
		noImg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				WutuSetting.setIsImg(!checked);
			}
		});
		findViewById(R.id.ll_setting_font).setOnClickListener(this);
		findViewById(R.id.ll_setting_about).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		((TextView) findViewById(R.id.tv_setting_font)).setText(new String[] { "小", "中", "大" }[FONTSIZE]);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.ll_setting_font) {
			startActivity(new Intent(this, ActivitySettingFontSize.class));
		} else if (v.getId() == R.id.ll_setting_about) {
			startActivity(new Intent(this, AboutUsActivity.class));
		}
	}
}
