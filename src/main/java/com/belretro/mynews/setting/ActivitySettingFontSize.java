/*
 * Lets the user pick one of three font sizes, numbered 0, 1 and 2. setChoice marks the chosen
 * option's image and stores the choice in two places: the static SettingActivityNew.FONTSIZE and
 * the "FONTSIZE" key of the "SETTING" preferences. Taps on the three rows call setChoice with
 * their number.
 */
package com.belretro.mynews.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belretro.mynews.R;
import com.belretro.mynews.base.MyBaseActivity;

/**
 * 设置字号的界面
 * 
 */
public class ActivitySettingFontSize extends MyBaseActivity {

	private ImageView img1, img2, img3;
	private SharedPreferences mSp;
	private int mType;
	private  ImageView left,right;

	@Override
	protected void onCreate(Bundle paramBundle) {
		setContentView(R.layout.activity_font_size);
		super.onCreate(paramBundle);
		initView();
	}

	private void initView() {
		setTitle("字号设置");
		
		findViewById(R.id.font_size_xiao).setOnClickListener(this);
		findViewById(R.id.font_size_zhong).setOnClickListener(this);
		findViewById(R.id.font_size_da).setOnClickListener(this);
		img1 = (ImageView) findViewById(R.id.font_size_img1);
		img2 = (ImageView) findViewById(R.id.font_size_img2);
		img3 = (ImageView) findViewById(R.id.font_size_img3);
		// Mode 0 is Context.MODE_PRIVATE.
		mSp = getSharedPreferences("SETTING", 0);
		mType = 100;// 更新当前显示的状态 需要大于99的数 才能显示不同的状态
		// Because mType starts at 100, this first call always draws the marks, and it also writes
		// the current size back to preferences.
		setChoice(SettingActivityNew.FONTSIZE);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.font_size_xiao:
			setChoice(0);
			break;
		case R.id.font_size_zhong:
			setChoice(1);
			break;
		case R.id.font_size_da:
			setChoice(2);
			break;
		}
	}

	private void setChoice(int type) {
		// Repeated taps on the current choice do nothing. A type outside 0 to 2 changes no image
		// but is still stored.
		if (type != mType) {
			switch (type) {
			case 0:
				img1.setImageResource(R.drawable.select);
				img2.setImageResource(R.drawable.no_select);
				img3.setImageResource(R.drawable.no_select);
				break;
			case 1:
				img1.setImageResource(R.drawable.no_select);
				img2.setImageResource(R.drawable.select);
				img3.setImageResource(R.drawable.no_select);
				break;
			case 2:
				img1.setImageResource(R.drawable.no_select);
				img2.setImageResource(R.drawable.no_select);
				img3.setImageResource(R.drawable.select);
				break;
			}
			mType = type;
			SharedPreferences.Editor localEditor = mSp.edit();
			SettingActivityNew.FONTSIZE = mType;
			// commit writes synchronously on the UI thread, and the static field is updated first
			// so other screens reading FONTSIZE see the new value at once.
			localEditor.putInt("FONTSIZE", mType).commit();
		}
	}

}
