/*
 * Holds one process-wide listener in a static field. Setting it again replaces the previous one,
 * and callers read readPaperListener directly, so they must check it for null.
 */
package com.calbedor.trsreadpaper.util;

import android.content.Context;

import com.calbedor.trsreadpaper.bean.NXPaper;

/**
 * 报纸文章的打开方式由应用注册（启动时设置 readPaperListener）。
 */
public class ReadPaperManager {

    /**
     * 打开文章的监听，未设置时点击文章无反应
     */
    public static ReadPaperListener readPaperListener;

    public static void setReadPaperListener(ReadPaperListener listener) {
        readPaperListener = listener;
    }

    /**
     * 打开一篇报纸文章
     */
    public interface ReadPaperListener {
        void onPaperRead(Context context, NXPaper.SectionsBean.NewsBean newsBean);
    }
}
