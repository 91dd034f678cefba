/*
 * Hands a tapped news item to the listener registered on ReadPaperManager, and does nothing when
 * no listener is set.
 */
package com.calbedor.trsreadpaper.util;

import android.content.Context;

import com.calbedor.trsreadpaper.bean.NXPaper;

/**
 * 阅读报纸 帮助类
 */
public class PaperReadUtil {

    /**
     * 阅读报纸详情
     */
    public static void readPaperDetial(Context context, NXPaper.SectionsBean.NewsBean newsBean) {
        if (ReadPaperManager.readPaperListener != null) {
            ReadPaperManager.readPaperListener.onPaperRead(context, newsBean);
        }
    }


}
