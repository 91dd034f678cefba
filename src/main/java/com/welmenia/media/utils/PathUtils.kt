/*
 * Appends the logged-in user's token as a "token" query parameter. It returns the url unchanged
 * when either the url or the token is null or empty.
 */
package com.welmenia.media.utils

import android.net.Uri

/**
 * 地址工具
 */
object PathUtils {

    /**
     * 给地址加上登录用户的 token 参数（未登录或地址为空时原样返回）
     */
    fun withTokenUrl(url: String?): String? {
        val token = UserSaved.getUserInfo()?.token
        if (url.isNullOrEmpty() || token.isNullOrEmpty()) {
            return url
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("token", token).build().toString()
    }
}
