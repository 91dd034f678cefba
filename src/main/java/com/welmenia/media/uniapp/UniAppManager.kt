/*
 * Three maps in UniAppManager work together. mUniAppMap is keyed by appId, mPendingPaths is keyed
 * by appId, and mUniMPCaches is keyed by packageId. openUniApp decides between a direct open and a
 * server version check, and both routes end in openUniAppById.
 */
package com.welmenia.media.uniapp

import android.content.Context

import com.blankj.utilcode.util.TimeUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNet
import com.kjsc.collection.kjscUtil.UniqueUtils
import com.welmenia.media.extensions.md5
import com.welmenia.media.extensions.toast
import com.welmenia.media.global.GlobalConfig
import com.welmenia.media.network.SignHelper
import com.welmenia.media.persistence.MMKVTenantOwner
import com.welmenia.media.style.R
import com.welmenia.media.style.ui.dialog.DialogManager
import com.welmenia.media.uniapp.model.AppletModel
import com.welmenia.media.uniapp.model.BaseUniAppModel
import com.welmenia.media.uniapp.model.UniApp
import com.welmenia.media.utils.MetaDataTools
import com.welmenia.media.utils.deleteFile
import com.welmenia.media.utils.download.dir.PrivateUniAppFileDir
import com.welmenia.media.utils.download.download

import io.dcloud.feature.sdk.DCSDKInitConfig
import io.dcloud.feature.sdk.DCUniMPSDK
import io.dcloud.feature.sdk.Interface.IUniMP
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration

object UniAppManager {


    private const val FM_APPLET_VNO_VALUE = "1.0.0"

    /**
     * This is in milliseconds because it is compared with TimeUtils.getNowMills differences:
     * 300000 ms is the five-minute reopen window.
     */
    private const val INTERVAL_TIME: Int = 300000

    private const val FM_APPLET_KEY = "FM_APPLET_KEY"
    private const val FM_APPLET_VNO = "FM_APPLET_VNO"
    private const val FM_APPLET_TIMESTAMP = "FM_APPLET_TIMESTAMP"
    private const val FM_APPLET_SIGN = "FM_APPLET_SIGN"

    private const val FM_PARAM_ID = "appId"

    const val TAG = "UniApp"

    /**
     * uniapp支持配置 且全局配置和租户存在才启用
     */
    fun isEnable():Boolean {
        return MetaDataTools.uniAppKey.isNotEmpty() && GlobalConfig.isOriginTenant
    }


    /**
     * The SDK must be initialised before any open, release or callback registration. The success
     * flag from the SDK callback is passed straight to onInitFinished.
     */
    fun initSdk(context: Context,onInitFinished: (Boolean)-> Unit) {
        val dcSDKInitConfig = DCSDKInitConfig.Builder()
            .setCapsule(true)
            .setMenuDefFontSize("16px")
            .setMenuDefFontColor("#FF00FF")
            .setMenuDefFontWeight("normal")
            .setEnableBackground(false)
            .setCustomOAID(UniqueUtils.getUniqueID(context))
            .build()
        DCUniMPSDK.getInstance().initialize(
            context,
            dcSDKInitConfig
        ) { isSuccess ->
            onInitFinished(isSuccess)
        }
    }

    fun isInitialize() = DCUniMPSDK.getInstance().isInitialize

    /**
     * An optional path opens a specific page inside the mini program. When it is null, the SDK's
     * default entry page is used.
     */
    fun openUniApp(context: Context,appId: String,path: String? = null) {
        if (!GlobalConfig.isOriginTenant) {
            toast(R.string.str_uniapp_switch_close)
            return
        }
        // 判断是否配置key
        if (MetaDataTools.uniAppKey.isEmpty()){
            toast(R.string.str_uniapp_unopened)
            return
        }
        // 如果5分钟内，则直接open
        if (mUniAppMap.contains(appId)){
            // The contains check just above guarantees the entry exists here. For example, with
            // lastOpenTime at 1,000,000 and now at 1,200,000, the gap of 200000 is under 300000,
            // so the app opens without contacting the server.
            mUniAppMap[appId]!!.run {
                if ((TimeUtils.getNowMills() - lastOpenTime) < INTERVAL_TIME) {
                    openUniAppById(context,this.packageId,path)?.run {
                        // lastOpenTime is refreshed only when the open returned an IUniMP. Each
                        // successful reopen therefore restarts the five-minute window.
                        mUniAppMap[appId]!!.apply { lastOpenTime = TimeUtils.getNowMills() }.apply {
                            mUniAppMap.put(appId, this)
                        }
                    }
                } else {
                    // 反之则检查更新，重新open
                    DialogManager.wait(context)
                    // The path is parked here because downloadUpdateUniApp runs asynchronously. It
                    // is taken back out with remove when the app is finally opened.
                    mPendingPaths[appId] = path
                    downloadUpdateUniApp(context,appId) {
                        DialogManager.waitDismiss()
                    }
                }
            }
        } else {
            // 反之则检查更新，重新open
            DialogManager.wait(context)
            mPendingPaths[appId] = path
            downloadUpdateUniApp(context,appId) {
                DialogManager.waitDismiss()
            }
        }

    }

    private fun openUniAppById(context: Context, packageId: String,path: String? = null): IUniMP? {
        return try {
            val configuration = UniMPOpenConfiguration()
            // Dark mode is forced to light for every open.
            configuration.extraData.put("darkmode","light")
            path?.let {
                configuration.path = path
            }
            DCUniMPSDK.getInstance().openUniMP(context, packageId,configuration)?.apply {
                // Every successfully opened instance is cached by packageId so sendUniMPEvent and
                // the capsule close callback can reach it. Any exception returns null, and callers
                // treat null as a failed open.
                mUniMPCaches[packageId] = this
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private val mUniMPCaches = HashMap<String, IUniMP>()
    internal val mUniAppMap = HashMap<String, UniApp>()
    private val mPendingPaths = HashMap<String, String?>()

    /**
     * 监听从小程序传回的消息
     */
    fun receiveUniMPMessage(context: Context){
        if (isEnable()) {
            DCUniMPSDK.getInstance().setOnUniMPEventCallBack(CustomUniMPEventCallBack(context))
        }
    }

    /**
     * 通过packageId向已缓存的小程序发送事件
     */
    fun sendUniMPEvent(packageId: String,event: String,data: Any) {
        if (isEnable()) {
            // Events sent to a packageId with no cached instance are silently dropped.
            mUniMPCaches[packageId]?.run {
                sendUniMPEvent(event, data)
            }
        }
    }

    /**
     * 监听胶囊关闭按钮并关闭小程序
     */
    fun setCapsuleCloseButtonClickCallBack() {
          DCUniMPSDK.getInstance().setCapsuleCloseButtonClickCallBack { packageId ->
              mUniMPCaches.containsKey(packageId).apply {
                  if (this) mUniMPCaches[packageId]?.let{ mp->
                      if (mp.isRuning) {
                        mp.closeUniMP()
                        mUniMPCaches.remove(packageId)
                      }
                  }
              }
          }
    }

    /**
     * 下载更新
     */
    private fun downloadUpdateUniApp(context: Context,appId: String,block: () -> Unit = {}) {
        // scopeNet runs the request in a coroutine. Every exit path, whether error, open or
        // download finish, calls block so the wait dialog opened by openUniApp is dismissed.
        scopeNet {

            val model = Get<BaseUniAppModel<AppletModel>>(GlobalConfig.uniAppBaseUrl + "api/latestPackage") {
                val timeStamp = TimeUtils.getNowMills().toString()
                addHeader(FM_APPLET_KEY, MetaDataTools.uniAppKey)
                addHeader(FM_APPLET_VNO,FM_APPLET_VNO_VALUE)
                addHeader(FM_APPLET_TIMESTAMP,timeStamp)
                // The signature input holds the version, the literal "FM_APPLET_#" entry and the
                // same timestamp sent as a header. SignHelper's result is concatenated with the
                // app key and MD5-hashed.
                mapOf(FM_APPLET_VNO to FM_APPLET_VNO_VALUE, "FM_APPLET_#" to "#", FM_APPLET_TIMESTAMP to timeStamp)
                    .let { param ->
                        SignHelper.handleUniAppParamToSign(param).let {
                            addHeader(FM_APPLET_SIGN, (it + MetaDataTools.uniAppKey).md5())
                            // appId is sent as a query parameter and is not part of the signed
                            // map.
                            param(FM_PARAM_ID,appId)
                        }
                    }
            }.await()
            val wgtVersion = MMKVTenantOwner.getUniAppVersion(appId)

            // On a non-zero status the mPendingPaths entry is left in place. The next openUniApp
            // call overwrites it.
            if (model.status != 0) {
                toast(model.message)
                block()
                return@scopeNet
            }

            if (model.data != null){
                // Suppose the stored version is 3. A server versionCode of 4 triggers a download
                // and unpack, while 3 skips straight to opening the already-released package.
                if (model.data!!.versionCode  > wgtVersion) {
                    if (model.data!!.url.isNullOrEmpty()) {
                        toast(R.string.str_uniapp_download_url_invalid)
                        block()
                    } else {
                        // 下载
                        download(model.data!!.url,
                            PrivateUniAppFileDir,
                            "${model.data!!.packageId}.wgt",
                            onDownload = {
                                onComplete {
                                    // block runs before unpacking, so the dialog closes while
                                    // releaseWgtToRunPath is still working.
                                    block()
                                    releaseWgtToRunPath(context,appId,model.data!!, it.path)
                                }
                                onError {
                                    toast(R.string.str_uniapp_download_error)
                                    block()
                                }
                            }
                        )
                    }

                } else {
                    // 放行-启动小程序
                    block()
                    // mPendingPaths.remove both supplies the path and clears it, so a later open
                    // does not reuse an old page path.
                    openUniAppById(context,model.data!!.packageId,mPendingPaths.remove(appId))?.let {
                            // The five-minute record is created only when the open succeeded.
                            // After a failed open, the next call checks the server again.
                            mUniAppMap[appId] = UniApp(appId,TimeUtils.getNowMills(),model.data!!.packageId)
                    }
                }
            } else {
                toast(model.message)
                block()
            }
        }.catch {
            toast(R.string.str_uniapp_download_error)
            block()
        }
    }

    internal fun releaseWgtToRunPath(context: Context,appId: String,appletModel: AppletModel,uniAppPath: String) {
        val configuration = UniMPReleaseConfiguration()
        configuration.wgtPath = uniAppPath
        configuration.password = null
        // The package is unpacked into the SDK's run path under packageId. The callback code
        // decides whether to open it.
        DCUniMPSDK.getInstance().releaseWgtToRunPath(appletModel.packageId,configuration) { code, _ ->
            when (code) {
              // 成功
              1 -> {
                  // The version is stored only after a successful release. A failed release keeps
                  // the old stored version, so the next check downloads again.
                  MMKVTenantOwner.setUniAppVersion(appId,appletModel.versionCode)
                openUniAppById(context, appletModel.packageId, mPendingPaths.remove(appId))?.let {
                    mUniAppMap[appId] = UniApp(appId,TimeUtils.getNowMills(),appletModel.packageId)
                }
              }
              else -> {
                  toast(R.string.str_uniapp_download_wgt_error)
                  // On failure the downloaded wgt file is deleted and nothing is opened. The
                  // pending path stays until the next openUniApp call replaces it.
                  deleteFile(uniAppPath)
              }
            }
        }
    }

}
