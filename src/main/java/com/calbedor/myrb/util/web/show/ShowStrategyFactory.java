/*
 * Picks the ShowStrategy implementation for a web page from string flags in the launch Bundle.
 * Third-party or id-less pages get a third-party strategy, and real news ids get the news
 * strategy.
 */
package com.calbedor.myrb.util.web.show;

import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.myrb.util.web.show.impl.FullScreenShowStrategy;
import com.calbedor.myrb.util.web.show.impl.NewsShowStrategy;
import com.calbedor.myrb.util.web.show.impl.ThirdWebShowStrategy;

public class ShowStrategyFactory {


    public static ShowStrategy getShowStrategy(Bundle bundle) {
        // A null Bundle falls straight to the plain third-party strategy, with no full-screen
        // check.
        if (bundle == null) {
            return new ThirdWebShowStrategy();
        } else {
            String newsId = bundle.getString("news_id", "");

            // Boolean.valueOf accepts "true" in any letter case; any other text, or the "false"
            // default for a missing key, gives false.
            boolean isThirdUrl = Boolean.valueOf(bundle.getString("key_third_url", "false"));
            // Example: news_id "123" without key_third_url gives NewsShowStrategy, while an empty
            // news_id takes this branch even without the flag.
            if (isThirdUrl || TextUtils.isEmpty(newsId)) {
                // Unlike the flag above, this match is exact and case-sensitive, so "TRUE" does
                // not select full screen.
                boolean isFullScreen = "true".equals(bundle.getString("key_news_full_screen", "false"));
                if (isFullScreen) {
                    return new FullScreenShowStrategy();
                }
                return new ThirdWebShowStrategy();
            } else {
                return new NewsShowStrategy();
            }
        }

    }
}
