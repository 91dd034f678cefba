/*
 * Acts only as a trampoline: on creation it opens SearchFragment full-screen through
 * CommonFragmentActivity with the "hot_words" argument, then finishes itself.
 */
package com.belretro.mynews.setting;

import android.app.Activity;
import android.os.Bundle;

import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.fragment.common.SearchFragment;

/**
 * 搜索: 右侧菜单的"搜索"打开应用自己的搜索页 (SearchFragment)，由 CommonFragmentActivity 承载，
 * 如应用打开它的 Fragment 一样；本页随即关闭。
 */
public class ActivitySearch extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonFragmentActivity.showFragment(this, SearchFragment.class, "",
				CommonFragmentActivity.ShowType.FULL_CONTENT, "hot_words", "");
		// Finishing at once removes this empty activity, so Back from search skips it.
		finish();
	}
}
