/*
 * Pager adapter over a caller-owned fragment list and a parallel list of name maps. Pages are
 * identified by fragment object rather than by index, so rebuilding the list in place and calling
 * notifyDataSetChanged replaces the pages.
 */
package com.belretro.mynews.adapter.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：栏目页的 ViewPager 适配器，每个栏目一个 Fragment，标题取自 map 的 "name"
 */
public class News_Lanmu_Adapter extends FragmentPagerAdapter {

	/** 各栏目的页面；界面原地清空后重建，所以按对象区分页面 */
	private ArrayList<Fragment> mFragments;
	/** 各栏目的名称和 ID */
	private List<Map<String, String>> mNames;

	public News_Lanmu_Adapter(FragmentManager fm, ArrayList<Fragment> fragments, List<Map<String, String>> names) {
		super(fm);
		this.mFragments = fragments;
		this.mNames = names;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	/** 重建后的页面是新的 Fragment，不复用同一位置上旧的那个 */
	@Override
	public long getItemId(int position) {
		// FragmentPagerAdapter looks fragments up by this id, so a new object at the same position
		// gets a new id and is not swapped for the old one.
		return System.identityHashCode(mFragments.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		int index = mFragments.indexOf(object);
		// Fragments no longer in the list return POSITION_NONE, and the pager drops their pages.
		return index < 0 ? PagerAdapter.POSITION_NONE : index;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return position < mNames.size() ? mNames.get(position).get("name") : null;
	}
}
