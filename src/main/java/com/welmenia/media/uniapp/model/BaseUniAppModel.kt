package com.welmenia.media.uniapp.model

/**
 * uniapp基本模型
 */
data class BaseUniAppModel<T>(
    val message: String?,
    val data: T?,
    val status: Int
)
