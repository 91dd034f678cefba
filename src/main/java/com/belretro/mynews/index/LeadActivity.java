/*
 * Runs a swipeable guide: three inflated pages in a ViewPager, locked to portrait with no title
 * bar, where only the last page carries a start button. Pressing the button opens
 * IndexNewsActivity and finishes the guide. initView must run before initData, because initData
 * uses the list, pager and button that initView creates.
 */
package com.belretro.mynews.index;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.belretro.mynews.R;

import java.util.ArrayList;

public class LeadActivity extends Activity {
	private View view1,view3,view4,view5,view6,view7;
	private ViewPager viewPager;
	private LeadViewPagerAdapter vpAdapter;
	private ArrayList<View> views;
	private Button startBt;
	private int currIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call must come before setContentView, since Android rejects requestWindowFeature
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lead_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initView();
		initData();
	}
	private void initView() {
		LayoutInflater mLi = LayoutInflater.from(this);
		view1 = mLi.inflate(R.layout.lead_view01, null);
		view6 = mLi.inflate(R.layout.lead_view06, null);
		view7 = mLi.inflate(R.layout.lead_view07, null);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		views = new ArrayList<View>();
		// The button lives in the inflated last page, not in the activity layout, so it is looked
		// up on view7.
		startBt = (Button) view7.findViewById(R.id.startBtn);
	}

	private void initData() {
		views.add(view1);
		views.add(view6);
		views.add(view7);
		vpAdapter = new LeadViewPagerAdapter(views);
		// The page listener only records the selected index in currIndex and does not drive the
		// button.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setAdapter(vpAdapter);
		startBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startbutton();
			}
		});
	}
	private void startbutton() {
		Intent intent = new Intent(LeadActivity.this,IndexNewsActivity.class);
		startActivity(intent);
		// finish() removes the guide from the back stack, so Back from the news screen does not
		// return here.
		finish();
	}
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			currIndex = position;
		}
	}
}
