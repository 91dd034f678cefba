/*
 * Defines the entries of the share panel and the two actions behind them. shareItems builds six
 * entries on each access, reading titles from resources: four ShareSDK platform names plus the
 * Copy and Complain types. share hands one entry's type and a ShareModel to OnekeyShare and
 * reports the outcome through a callback. shareCopyLink puts a link on the clipboard and shows a
 * toast.
 */
package com.welmenia.media.style.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.support.annotation.DrawableRes
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.welmenia.media.extensions.appContext
import com.welmenia.media.extensions.toast
import com.welmenia.media.style.R
import java.util.HashMap

/**
 * 分享面板的一项：图标、名称、类型（ShareSDK 平台名，或 Copy、Complain）
 */
class ShareItem(@DrawableRes val iconId: Int, val title: String, val type: String)

/**
 * 分享面板的各项
 */
val shareItems: List<ShareItem>
    get() = listOf(
        ShareItem(R.drawable.ic_share_wx, appContext.getString(R.string.str_share_wechat), Wechat.NAME),
        ShareItem(R.drawable.ic_share_pyq, appContext.getString(R.string.str_share_moments), WechatMoments.NAME),
        ShareItem(R.drawable.ic_share_qq, appContext.getString(R.string.str_share_qq), QQ.NAME),
        ShareItem(R.drawable.ic_share_sina, appContext.getString(R.string.str_share_weibo), SinaWeibo.NAME),
        ShareItem(R.drawable.ic_share_copy_link, appContext.getString(R.string.str_share_copy_link), "Copy"),
        ShareItem(R.drawable.ic_report_publish, appContext.getString(R.string.str_share_complain), "Complain")
    )

/**
 * 经 ShareSDK 分享到这一项的平台，[callback] 收到是否成功和说明
 */
fun ShareItem.share(model: ShareModel, silent: Boolean, callback: (Boolean, String?) -> Unit) {
    /**
     * All text comes from the model; shareUrl is set both as the title link and as the shared url.
     */
    OnekeyShare().apply {
        setPlatform(type)
        setTitle(model.shareTitle)
        setTitleUrl(model.shareUrl)
        setText(model.shareDescription)
        setImageUrl(model.shareImageUrl)
        setUrl(model.shareUrl)
        setSilent(silent)
        setCallback(object : PlatformActionListener {
            // Each listener outcome maps to one callback call. Completion gives (true, null), an
            // error gives (false, the throwable's message), and a cancel gives (false, null). An
            // error without a message therefore looks the same as a cancel to the caller.
            override fun onComplete(platform: Platform?, action: Int, res: HashMap<String, Any>?) = callback(true, null)
            override fun onError(platform: Platform?, action: Int, t: Throwable?) = callback(false, t?.message)
            override fun onCancel(platform: Platform?, action: Int) = callback(false, null)
        })
    }.show(appContext)
}

/**
 * 把链接复制到剪贴板
 */
fun String?.shareCopyLink() {
    // The clip gets no label and holds the receiver as its text; the toast follows without
    // checking anything.
    val clipboard = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.primaryClip = ClipData.newPlainText(null, this)
    toast(R.string.str_share_link_copied)
}
