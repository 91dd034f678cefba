package com.welmenia.media.uniapp.model

/**
 * 小程序模型
 */
data class AppletModel(
    val appId: String,
    val packageId: String,
    val projectKey: String,
    val appLogo: String?,
    val appName: String?,
    val url: String?,
    val versionCode: Int,
    val versionName: String?
)
