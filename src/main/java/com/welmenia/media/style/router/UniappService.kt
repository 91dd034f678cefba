package com.welmenia.media.style.router

import android.content.Context

/**
 * 小程序服务（TheRouter 提供：TheRouter.get(UniappService::class.java)）
 */
interface UniappService {
    /** 是否启用小程序 */
    fun isEnable(): Boolean

    /** SDK 是否已初始化 */
    fun isInitialize(): Boolean

    /** 初始化 SDK，结束时回调是否成功 */
    fun initSdk(context: Context, onInitFinished: (success: Boolean) -> Unit)

    /** 打开小程序 */
    fun openUniApp(context: Context, appId: String)

    /** 接收小程序发来的事件 */
    fun receiveUniMPMessage(context: Context)

    /** 胶囊关闭按钮关闭小程序 */
    fun setCapsuleCloseButtonClickCallBack()

    /** 向打开的小程序发送事件 */
    fun sendUniMPEvent(packageId: String, event: String, data: Any)
}
