/*
 * Acts only as a launcher: it asks CommonFragmentActivity to show ReportTabFragment full-screen
 * under the title 爆料, then closes itself.
 */
package com.belretro.mynews.activity.baoliao;

import android.app.Activity;
import android.os.Bundle;

import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.fragment.tab.ReportTabFragment;

/**
 * 全部爆料: 左侧菜单与首页的"爆料"打开应用自己的公开爆料列表 (ReportTabFragment)，由
 * CommonFragmentActivity 承载；本页随即关闭。首页传来的 isHome 不影响那个列表。
 */
public class AllBaoLiaoFragment extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonFragmentActivity.showFragment(this, ReportTabFragment.class, "爆料",
				CommonFragmentActivity.ShowType.FULL_CONTENT);
		// Finishing at once keeps this blank page out of the back stack.
		finish();
	}
}
