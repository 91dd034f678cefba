package com.welmenia.media.utils

import android.content.pm.PackageManager
import com.welmenia.media.extensions.appContext

/**
 * 清单中 meta-data 的配置
 */
object MetaDataTools {

    /**
     * 小程序的 key（meta-data FM_APPLET_KEY），没有配置时为空
     */
    val uniAppKey: String
        get() = appContext.packageManager
            .getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("FM_APPLET_KEY").orEmpty()
}
