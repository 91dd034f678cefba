package com.welmenia.media.network

/**
 * 请求签名
 */
object SignHelper {

    /**
     * 待签名串：参数按名排序，name=value 以 & 相连
     */
    fun handleUniAppParamToSign(params: Map<String, String>): String =
        params.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
}
