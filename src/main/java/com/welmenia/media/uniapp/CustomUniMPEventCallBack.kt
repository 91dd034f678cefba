/*
 * Connects events sent by a uni-app mini program to native app behaviour. Each event name selects
 * one branch: it either parses the JSON payload and starts a native screen, or answers at once
 * through the JS callback with tenant or user JSON. A login request from a logged-out user stores
 * its callback and starts the login screen. The answer comes later from event-bus observers
 * registered in init, which send the user's JSON on success or an empty JSON on cancel. Those
 * observers are tied to the activity found from the context.
 */
package com.welmenia.media.uniapp

import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.jeremyliao.liveeventbus.core.Observable
import com.welmenia.media.extensions.emptyJson
import com.welmenia.media.extensions.getActivity
import com.welmenia.media.extensions.loginCancelEventBus
import com.welmenia.media.extensions.loginSucEventBus
import com.welmenia.media.global.GlobalConfig
import com.welmenia.media.model.UserInfo
import com.welmenia.media.style.share.ShareModel
import com.welmenia.media.uniapp.model.UniAppJumpModel
import com.welmenia.media.uniapp.model.UniAppShareModel
import com.welmenia.media.uniapp.model.UniAppTenantModel
import com.welmenia.media.utils.UserSaved
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack
import io.dcloud.feature.unimp.DCUniMPJSCallback

class CustomUniMPEventCallBack(private val context: Context) : IOnUniMPEventCallBack {

    private val loginSuccessEventBus: Observable<UserInfo> by loginSucEventBus<UserInfo>()
    private val loginCancelEventBus: Observable<String> by loginCancelEventBus<String>()
    /**
     * Holds the callback from the latest SCOnLogin made while logged out. The login observers
     * answer through it, and a newer logged-out login request replaces it.
     */
    private var mUniMPJSCallback: DCUniMPJSCallback? = null

    init {
        // When the context yields no activity, no observers are registered, so a stored login
        // callback is never answered by this object.
        context.getActivity()?.apply {
            loginSuccessEventBus.observe(this) {
                // serializeNulls writes null UserInfo fields as explicit nulls instead of leaving
                // them out of the JSON.
                mUniMPJSCallback?.invoke(GsonBuilder().serializeNulls().create().toJson(it, UserInfo::class.java))
            }
            loginCancelEventBus.observe(this) {
                //登录失败可以返回一个{}表示登录失败
                mUniMPJSCallback?.invoke(emptyJson)
            }
        }
    }

    override fun onUniMPEventReceive(
        packageId: String,
        event: String,
        data: Any?,
        callback: DCUniMPJSCallback
    ) {
        // An event name that matches no branch does nothing, and its callback is never invoked.
        when (event) {
            "SCOnAppRoute" -> {
                //uni-app触发SCOnAppRoute通道事件，参数样式
                /*{
                    jumpType: '0',
                    jumpContentType: '1',
                    jumpId: '66254',
                    jumpUrl: '16067'
                }*/
                data?.toString()?.run {
                    // The payload is converted to text with toString before parsing. Malformed
                    // JSON gives null, and the route request is then silently ignored.
                    val model = try {
                        GsonBuilder().serializeNulls().create()
                            .fromJson(this@run, UniAppJumpModel::class.java)
                    } catch (e: JsonSyntaxException) {
                        null
                    }
                    model?.run {
                        Utils.startDetails(context, packageId, jumpType, jumpContentType, jumpId, jumpUrl)
                    }
                }
            }
            "SCGetTenantCode" -> {
                //uni-app触发SCGetTenantCode通道事件，调用该方法，返回租户code
                val content = UniAppTenantModel(GlobalConfig.curTenant)
                val json = GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(content, UniAppTenantModel::class.java)
                callback.invoke(json)
            }
            "SCGetUserInfo" -> {
                //uni-app触发SCGetUserInfo通道事件，调用该方法，返回用户信息
                if (UserSaved.isLogin()) {
                    // When isLogin is true but getUserInfo returns null, the callback receives
                    // null rather than emptyJson.
                    callback.invoke(UserSaved.getUserInfo()?.run {
                        GsonBuilder().serializeNulls().create().toJson(this, UserInfo::class.java)
                    })
                } else {
                    callback.invoke(emptyJson)
                }
            }
            "SCOnLogin" -> {
                //uni-app触发SCOnLogin通道事件，调用该方法，先判断是否有用户信息，
                if (UserSaved.isLogin()) {
                    //如果有就直接返回用户信息
                    callback.invoke(UserSaved.getUserInfo()?.run {
                        GsonBuilder().serializeNulls().create().toJson(this, UserInfo::class.java)
                    })
                } else {
                    //否则跳转登录，并保存callback
                    mUniMPJSCallback = callback
                    // The stored callback is answered later by the init observers, once login
                    // succeeds or is cancelled.
                    Utils.startLogin(context, packageId)
                }
            }
            "SCOnShare" -> {
                //uni-app触发SCOnShare通道事件，参数样式
                /*{
                    shareUrl: '分享路径地址',
                    shareTitle: '分享标题',
                    shareDescription: '分享描述',
                    shareImageUrl: '分享图片地址'
                }*/
                data?.toString()?.run {
                    // A malformed share payload becomes null here, so no share screen opens and
                    // the mini program gets no reply.
                    val model = try {
                        GsonBuilder().serializeNulls().create()
                            .fromJson(this@run, UniAppShareModel::class.java)
                    } catch (e: JsonSyntaxException) {
                        null
                    }
                    model?.run {
                        // ShareModel takes the image URL before the description, which differs
                        // from the order of fields in the payload.
                        Utils.startShare(context, packageId, ShareModel(shareUrl, shareTitle, shareImageUrl, shareDescription))
                    }
                }
            }
        }
    }
}
