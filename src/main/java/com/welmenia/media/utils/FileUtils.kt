/*
 * Removes a file or a whole directory tree, ignoring whether deletion succeeded.
 */
package com.welmenia.media.utils

import java.io.File

/**
 * 删除文件或目录
 */
fun deleteFile(path: String) {
    File(path).deleteRecursively()
}
