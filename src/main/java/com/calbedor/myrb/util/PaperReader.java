/*
 * ReadPaperManager calls this when a paper news item is opened. It shows the item's URL and title
 * in a full-content WebContentFragment, passed as key/value extras with an empty screen title,
 * then records a ReadEPaperEvent.
 */
package com.calbedor.myrb.util;

import android.content.Context;

import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.fragment.common.WebContentFragment;
import com.calbedor.myrb.util.recorde.base.RecordManager;
import com.calbedor.myrb.util.recorde.base.event.ReadEPaperEvent;
import com.calbedor.trsreadpaper.bean.NXPaper;
import com.calbedor.trsreadpaper.util.ReadPaperManager;

public class PaperReader implements ReadPaperManager.ReadPaperListener {
    @Override
    public void onPaperRead(Context context, NXPaper.SectionsBean.NewsBean newsBean) {
        CommonFragmentActivity.showFragment(context,
                WebContentFragment.class,
                "",
                CommonFragmentActivity.ShowType.FULL_CONTENT,
                "news_url",
                newsBean.getUrl(),
                "news_title",
                newsBean.getTitle());
        RecordManager.recordEvent(new ReadEPaperEvent());
    }
}
