/*
 * Only a launcher: it asks CommonFragmentActivity to show NXPaperReadFragment full-screen under
 * the title 读报, then finishes so Back does not return to this empty page.
 */
package com.belretro.mynews.activity.read;

import android.app.Activity;
import android.os.Bundle;

import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.trsreadpaper.fragment.NXPaperReadFragment;

/**
 * 读报: 左侧菜单的"读报"打开应用自己的电子报 (NXPaperReadFragment)，由 CommonFragmentActivity
 * 承载；本页随即关闭。
 */
public class ReadActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonFragmentActivity.showFragment(this, NXPaperReadFragment.class, "读报",
				CommonFragmentActivity.ShowType.FULL_CONTENT);
		finish();
	}
}
