/*
 * Keeps each mini-program's installed version number by appId in an MMKV store named after the
 * current tenant, so changing GlobalConfig.curTenant switches to a separate store.
 */
package com.welmenia.media.persistence

import com.tencent.mmkv.MMKV
import com.welmenia.media.extensions.appContext
import com.welmenia.media.global.GlobalConfig

/**
 * 按租户分开保存的数据
 */
object MMKVTenantOwner {

    private const val KEY_UNI_APP_VERSION = "uni_app_version_"

    /**
     * Initialized and looked up on each access, so the store always matches the tenant at call
     * time.
     */
    private val mmkv: MMKV
        get() {
            MMKV.initialize(appContext)
            return MMKV.mmkvWithID("tenant_${GlobalConfig.curTenant}")
        }

    /**
     * 已安装的小程序版本号，没有为 0
     */
    fun getUniAppVersion(appId: String): Int = mmkv.decodeInt(KEY_UNI_APP_VERSION + appId, 0)

    fun setUniAppVersion(appId: String, version: Int) {
        mmkv.encode(KEY_UNI_APP_VERSION + appId, version)
    }
}
