/*
 * Routes a tap on a news item by its click type. Type 2 opens the image browser. Every other type
 * opens WebContentFragment through CommonFragmentActivity, and types 3 and 4 also set the
 * key_third_url flag.
 */
package com.calbedor.myrb.util.news;

import android.content.Context;
import android.content.Intent;

import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.activity.TRSImageBrowserActivity;
import com.calbedor.myrb.bean.news.NewsBean;
import com.calbedor.myrb.fragment.common.WebContentFragment;

public class NewsClickHelper {

    public static void onNewsClick(Context context, NewsBean bean) {
        // A null context or bean makes the click a no-op.
        if (context == null || bean == null) {
            return ;
        }

        boolean isThirdUrl = false;

        switch (bean.getClickType()) {
            // atlas: opens the image browser
            case 2: {
                Intent intent = new Intent(context, TRSImageBrowserActivity.class);
                intent.putExtra("key_news_url", bean.getDocUrl());
                intent.putExtra("key_atlas_url", bean.getAtlas().getAtlasUrl());
                context.startActivity(intent);
                return;
            }
            case 3:
            case 4:
                isThirdUrl = true;
                break;
        }

        // Extras go in as key/value string pairs, so the doc id and the flag are turned into text;
        // for example, a click type of 3 sends "true". The share image is the first image, taken
        // with getImageURlSafely(0).
        CommonFragmentActivity.showFragment(context, WebContentFragment.class, "",
                CommonFragmentActivity.ShowType.NORMAL,
                "news_url", bean.getDocUrl(),
                "news_id", "" + bean.getDocId(),
                "news_title", bean.getDocTitle(),
                "key_third_url", Boolean.toString(isThirdUrl),
                "news_share_image_url", bean.getImageURlSafely(0));
    }
}
