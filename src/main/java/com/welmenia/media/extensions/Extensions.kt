/*
 * Top-level helpers that reach resources and toasts through the application context returned by
 * TRSApplication.app(), so they work without an Activity but need the application to be created
 * first. The file also adds a walk from any Context to its FragmentActivity, a click throttle for
 * views, and a lazy ViewBinding lookup for Activities.
 */
package com.welmenia.media.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.viewbinding.ViewBinding
import com.calbedor.library.application.TRSApplication
import java.security.MessageDigest

/**
 * 全局 Application（本应用只有一个）
 */
internal val appContext: Context
    get() = TRSApplication.app()

/**
 * 空 JSON 对象
 */
const val emptyJson = "{}"

/**
 * 以 Application 弹出提示
 */
fun toast(@StringRes id: Int) {
    Toast.makeText(appContext, id, Toast.LENGTH_SHORT).show()
}

/**
 * 以 Application 弹出提示（空文本不提示）
 */
fun toast(message: CharSequence?) {
    // Null and empty messages are dropped without showing a toast.
    if (!message.isNullOrEmpty()) {
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show()
    }
}

/**
 * 32 位小写 MD5
 */
fun String.md5(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

/**
 * 取 Context 背后的 Activity（拆开 ContextWrapper），没有时为 null
 */
fun Context.getActivity(): FragmentActivity? {
    var context: Context? = this
    // Unwraps ContextWrapper layers until a FragmentActivity is found. An Application's base
    // context is not a wrapper, so the walk ends there with null, and a plain Activity that is not
    // a FragmentActivity also gives null.
    while (context is ContextWrapper) {
        if (context is FragmentActivity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * 防连点：间隔 [interval] 毫秒内的再次点击不响应
 */
fun View.throttleClick(interval: Long = 500, block: View.() -> Unit) {
    // last lives in this closure, so each call keeps its own timestamp; calling throttleClick
    // again replaces the listener and starts with a fresh timer.
    var last = 0L
    setOnClickListener {
        // elapsedRealtime is monotonic, so changing the wall clock neither blocks nor releases
        // clicks. With an interval of 500, clicks at t, t+300 and t+600 ms run the block at t and
        // at t+600.
        val now = SystemClock.elapsedRealtime()
        if (now - last >= interval) {
            last = now
            block()
        }
    }
}

/**
 * 颜色资源转颜色值
 */
fun @receiver:ColorRes Int.toColorInt(): Int = ContextCompat.getColor(appContext, this)

/**
 * 图片资源转 Drawable
 */
fun @receiver:DrawableRes Int.toDrawable(): Drawable? = ContextCompat.getDrawable(appContext, this)

/**
 * Activity 的 ViewBinding：绑定 setContentView 设置的布局
 */
inline fun <reified VB : ViewBinding> Activity.viewBinding(): Lazy<VB> = lazy(LazyThreadSafetyMode.NONE) {
    // Takes the first child of the content frame, which is the root that setContentView installed.
    // The binding must therefore be read first after setContentView, and because of
    // LazyThreadSafetyMode.NONE only from one thread.
    val root = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
    // Calls the generated static bind(View) by reflection; VB being reified is what lets VB::class
    // be read here.
    VB::class.java.getMethod("bind", View::class.java).invoke(null, root) as VB
}
