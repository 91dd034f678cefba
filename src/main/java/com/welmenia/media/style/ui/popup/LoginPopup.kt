/*
 * Runs the block at once for a logged-in user. Otherwise it queues the block with LoginResult,
 * then opens the login screen; the block runs only if that screen closes with a login.
 */
package com.welmenia.media.style.ui.popup

import android.content.Context
import com.calbedor.myrb.activity.CommonFragmentActivity
import com.calbedor.myrb.fragment.mine.LoginFragment
import com.welmenia.media.extensions.LoginResult
import com.welmenia.media.utils.UserSaved

/**
 * 已登录时执行 [block]；否则先打开登录页，登录成功后再执行
 */
fun Context.withLogin(block: () -> Unit) {
    if (UserSaved.isLogin()) {
        block()
    } else {
        // Queued before the screen starts, so the block is waiting when the screen's destruction
        // is handled.
        LoginResult.afterLogin(block)
        CommonFragmentActivity.showFragment(this, LoginFragment::class.java, "", CommonFragmentActivity.ShowType.FULL_CONTENT)
    }
}
