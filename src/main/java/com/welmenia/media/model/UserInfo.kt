package com.welmenia.media.model

/**
 * 登录用户的信息（交给小程序的 JSON）
 */
data class UserInfo(
    val userId: String?,
    val userName: String?,
    val nickName: String?,
    val headUrl: String?,
    val gender: String?,
    val token: String?
)
