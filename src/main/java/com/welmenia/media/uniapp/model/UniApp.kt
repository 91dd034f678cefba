package com.welmenia.media.uniapp.model

/**
 * 打开过的小程序：上次打开的时间
 */
data class UniApp(val appId: String, var lastOpenTime: Long, val packageId: String)
