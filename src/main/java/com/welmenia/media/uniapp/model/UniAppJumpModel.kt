package com.welmenia.media.uniapp.model

/**
 * 跳转数据模型
 */
data class UniAppJumpModel(
    val jumpType: String?,
    val jumpContentType: String?,
    val jumpId: String?,
    val jumpUrl: String?
)
