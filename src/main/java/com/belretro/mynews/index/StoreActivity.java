/*
 * Shows the points-store screen with the side menu turned on, where a ViewPager holds one
 * FragmentPrize page. inite() takes snapshots of the night-mode flag and the font type. onResume
 * starts a new instance and finishes this one when either global value differs from its snapshot.
 */
package com.belretro.mynews.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belretro.mynews.R;
import com.belretro.mynews.activity.tvyaoyaole.FragmentPrize;
import com.belretro.mynews.application.MyApplication;
import com.belretro.mynews.base.MyBaseFragmentActivity;
import com.belretro.mynews.setting.SettingActivityNew;

import java.util.ArrayList;

/*
 * 商店
 */

public class StoreActivity extends MyBaseFragmentActivity implements View.OnClickListener {

	private ViewPager mViewPager;
	private ArrayList<Fragment> fragmentList;//fragment List集合
	private FragmentPrize fragmentPrize;
	private boolean isToNight;
	private int fontType;
	@Override
	protected void onCreate(Bundle paramBundle) {
		setContentView(R.layout.activity_store);
		super.onCreate(paramBundle);
		setTitle("积分商城");
		setMenu(true);
		inite();
		intieFragment();
	}
	private void inite(){
		mViewPager = (ViewPager)findViewById(R.id.viewpager);


		// These snapshots are taken in onCreate, so a restart only follows a change made after
		// this screen was created.
		isToNight = SettingActivityNew.IS_NIGHT;
		fontType = MyApplication.FONTTYPE;
	}
	private void intieFragment(){
		fragmentList = new ArrayList<Fragment>();
		fragmentPrize = new FragmentPrize();
		fragmentList.add(fragmentPrize);

		mViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
		mViewPager.setOffscreenPageLimit(fragmentList.size());
		// With a single page, ViewPager clamps index 1 to 0.
		mViewPager.setCurrentItem(1);
	}

	//注册FragmentPagerAdapter
	class MyFragmentAdapter extends FragmentPagerAdapter {
		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}
		public Fragment getItem(int arg0) {
			return fragmentList.get(arg0);
		}
		public int getCount() {
			return fragmentList.size();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(isToNight!=SettingActivityNew.IS_NIGHT||fontType!=MyApplication.FONTTYPE){
			Intent intent3 = new Intent(StoreActivity.this, StoreActivity.class);
			// The new instance re-reads both values in its own onCreate, so its onResume does not
			// restart again.
			startActivity(intent3); 
			finish();
		}
	}

}
