/*
 * Opens SuggestFragment full-screen inside CommonFragmentActivity from any Context, passing an
 * empty string as the third argument.
 */
package com.welmenia.media.provider.center

import android.content.Context
import com.calbedor.myrb.activity.CommonFragmentActivity
import com.calbedor.myrb.fragment.mine.SuggestFragment

/**
 * 打开用户中心的意见反馈页
 */
fun Context.startCenterUserFeedBack() {
    CommonFragmentActivity.showFragment(this, SuggestFragment::class.java, "", CommonFragmentActivity.ShowType.FULL_CONTENT)
}
