/*
 * Downloads a URL into a file through one shared OkHttpClient. The outcome goes to a
 * DownloadListener configured by the caller's lambda, always posted to the main thread. The call
 * is enqueued asynchronously; an invalid URL is reported before any call is made. Network failures
 * and non-success responses delete the target file and report an error, and success posts the
 * finished File.
 */
package com.welmenia.media.utils.download

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

private val client by lazy { OkHttpClient() }

/**
 * 下载的回调（在主线程）
 */
class DownloadListener {
    internal var complete: (File) -> Unit = {}
    internal var error: (Throwable) -> Unit = {}

    fun onComplete(block: (File) -> Unit) {
        complete = block
    }

    fun onError(block: (Throwable) -> Unit) {
        error = block
    }
}

/**
 * 把 [url] 下载为 [dir] 下的 [fileName]；失败时删掉没下完的文件
 */
fun download(url: String?, dir: File, fileName: String, onDownload: DownloadListener.() -> Unit) {
    val listener = DownloadListener().apply(onDownload)
    val main = Handler(Looper.getMainLooper())
    val file = File(dir, fileName)
    val request = try {
        // A null url becomes empty. Any IllegalArgumentException from the builder is posted as an
        // error, and nothing is enqueued.
        Request.Builder().url(url.orEmpty()).build()
    } catch (e: IllegalArgumentException) {
        main.post { listener.error(e) }
        return
    }
    client.newCall(request).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            file.delete()
            main.post { listener.error(e) }
        }

        override fun onResponse(call: Call, response: Response) {
            try {
                response.use {
                    // A non-success status is thrown into the catch below, so it is handled
                    // exactly like a network failure.
                    if (!it.isSuccessful) {
                        throw IOException("HTTP ${it.code()}")
                    }
                    dir.mkdirs()
                    file.outputStream().use { out -> it.body()!!.byteStream().copyTo(out) }
                }
                main.post { listener.complete(file) }
            } catch (e: IOException) {
                // Reusing onFailure gives one path for deleting a partly written file and posting
                // the error.
                onFailure(call, e)
            }
        }
    })
}
