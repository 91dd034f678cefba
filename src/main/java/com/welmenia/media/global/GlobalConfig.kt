package com.welmenia.media.global

import com.tornerex.fujiang.BuildConfig

/**
 * 全局配置：租户与小程序服务地址
 */
object GlobalConfig {

    /**
     * 当前租户（默认为应用打包时的租户）
     */
    var curTenant: String? = BuildConfig.TENANT_ID

    /**
     * 当前租户是否为应用自身的租户（只有它开启小程序）
     */
    val isOriginTenant: Boolean
        get() = curTenant == BuildConfig.TENANT_ID

    /**
     * 小程序服务地址（以 / 结尾）
     */
    const val uniAppBaseUrl = "http://uniapp.example/"
}
