package com.welmenia.media.utils.download.dir

import com.welmenia.media.extensions.appContext
import java.io.File

/**
 * 小程序包的下载目录（应用私有）
 */
val PrivateUniAppFileDir: File
    get() = File(appContext.filesDir, "uniapp")
