/*
 * Working replacement for drake Net (served only by JitPack): the GET request that the app calls,
 * over OkHttp, its answer converted with Gson to the requested type. Only the members the app uses.
 */
package com.drake.net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.lang.reflect.Type

/**
 * 一个请求：地址、请求头、查询参数
 */
class UrlRequest(private val path: String) {
    private val headers = LinkedHashMap<String, String>()
    private val params = LinkedHashMap<String, String?>()

    fun addHeader(name: String, value: String) {
        headers[name] = value
    }

    fun param(name: String, value: String?) {
        params[name] = value
    }

    /** 发出请求，把回答转为 [type] */
    fun <M> execute(type: Type): M {
        val url = HttpUrl.parse(path)?.newBuilder() ?: throw IOException("bad url $path")
        params.forEach { (k, v) -> if (v != null) url.addQueryParameter(k, v) }
        val request = Request.Builder().url(url.build())
        headers.forEach { (k, v) -> request.addHeader(k, v) }
        client.newCall(request.build()).execute().use {
            if (!it.isSuccessful) {
                throw IOException("HTTP ${it.code()} $path")
            }
            return Gson().fromJson(it.body()!!.string(), type)
        }
    }

    companion object {
        private val client = OkHttpClient()
    }
}

/**
 * GET 请求，在 IO 线程执行；回答以 Gson 转为 [M]
 */
inline fun <reified M> CoroutineScope.Get(
    path: String,
    noinline block: (UrlRequest.() -> Unit)? = null
): Deferred<M> {
    val type = object : TypeToken<M>() {}.type
    return async(Dispatchers.IO) {
        UrlRequest(path).apply { block?.invoke(this) }.execute<M>(type)
    }
}
