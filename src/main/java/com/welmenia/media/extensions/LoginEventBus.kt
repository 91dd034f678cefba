/*
 * Publishes the outcome of the app's login screen on two LiveEventBus keys, and runs blocks queued
 * for after a login. Both bus getters and afterLogin first call LoginResult.watch, which registers
 * the object for activity lifecycle callbacks on the current Application. When the
 * CommonFragmentActivity hosting LoginFragment is destroyed for good, onActivityDestroyed checks
 * the login state. It then posts either the user info on the success key or "cancel" on the cancel
 * key. Queued blocks run only on success and are dropped on cancel.
 */
package com.welmenia.media.extensions

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.calbedor.myrb.activity.CommonFragmentActivity
import com.calbedor.myrb.fragment.mine.LoginFragment
import com.calbedor.myrb.util.ids.TRSUserManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable
import com.welmenia.media.utils.UserSaved

/** 登录成功事件（内容为 UserInfo） */
private const val KEY_LOGIN_SUC = "key_login_success"

/** 登录取消事件 */
private const val KEY_LOGIN_CANCEL = "key_login_cancel"

/**
 * 登录成功的事件总线
 */
fun <T> loginSucEventBus(): Lazy<Observable<T>> = lazy {
    // The registration runs inside the lazy block, so it happens the first time a caller reads the
    // Lazy, before it can observe anything.
    LoginResult.watch()
    LiveEventBus.get<T>(KEY_LOGIN_SUC)
}

/**
 * 登录取消的事件总线
 */
fun <T> loginCancelEventBus(): Lazy<Observable<T>> = lazy {
    LoginResult.watch()
    LiveEventBus.get<T>(KEY_LOGIN_CANCEL)
}

/**
 * 应用的登录页（CommonFragmentActivity 中的 LoginFragment）关闭时发出登录结果：
 * 已登录为成功（带用户信息），否则为取消
 */
internal object LoginResult : Application.ActivityLifecycleCallbacks {

    /** 登录成功后要执行的操作 */
    private val mPending = ArrayList<() -> Unit>()
    /** 注册了回调的 Application */
    private var mApp: Application? = null

    fun watch() {
        val app = appContext as Application
        // The identity check keeps repeated calls from registering the same callbacks twice, which
        // would post each result and run each block twice.
        if (mApp !== app) {
            mApp = app
            app.registerActivityLifecycleCallbacks(this)
        }
    }

    /**
     * 登录成功后执行 [block]（取消则丢弃）
     */
    fun afterLogin(block: () -> Unit) {
        watch()
        mPending.add(block)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Only the final destruction of the login host counts: a configuration change recreates
        // it, and hosts showing any other fragment are ignored.
        if (activity !is CommonFragmentActivity
            || activity.isChangingConfigurations
            || activity.intent.getStringExtra("key_fragment") != LoginFragment::class.java.name) {
            return
        }
        // The queue is copied and emptied before any block runs. A block that calls afterLogin
        // again therefore waits for the next login, and iterating the copy cannot clash with that
        // add.
        val blocks = ArrayList(mPending)
        mPending.clear()
        if (TRSUserManager.haveLogin()) {
            LiveEventBus.get<Any>(KEY_LOGIN_SUC).post(UserSaved.getUserInfo())
            blocks.forEach { it() }
        } else {
            LiveEventBus.get<String>(KEY_LOGIN_CANCEL).post("cancel")
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
