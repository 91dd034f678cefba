/*
 * Maps each feed item to the class its view provider is registered under in a multi-type adapter,
 * so one list can mix layouts. A List item becomes a topic row. A NewsBean is routed by its show
 * type to one of the news subtype layouts. Anything else falls back to the plain-text layout, so
 * every item gets a layout.
 */
package com.calbedor.myrb.provider.base;

import android.support.annotation.NonNull;

import com.calbedor.myrb.bean.news.NewsBean;
import com.calbedor.myrb.bean.news.subtype.NewsHotAreaItem;
import com.calbedor.myrb.bean.news.subtype.NewsHotLineItem;
import com.calbedor.myrb.bean.news.subtype.NewsHotScroll;
import com.calbedor.myrb.bean.news.subtype.NewsHotVideoItem;
import com.calbedor.myrb.bean.news.subtype.NewsNarrowImage;
import com.calbedor.myrb.bean.news.subtype.NewsOneBigImage;
import com.calbedor.myrb.bean.news.subtype.NewsRightImageText;
import com.calbedor.myrb.bean.news.subtype.NewsSubject;
import com.calbedor.myrb.bean.news.subtype.NewsText;
import com.calbedor.myrb.bean.news.subtype.NewsThreeImage;
import com.calbedor.myrb.bean.news.subtype.NewsTopText;
import com.calbedor.myrb.bean.news.subtype.NewsTopic;
import com.calbedor.myrb.bean.news.subtype.NewsVideo;
import com.calbedor.myrb.bean.news.subtype.NewsWideImage;
import com.calbedor.myrb.bean.news.subtype.NewsZhuantiItem;

import java.util.List;

import me.drakeet.multitype.FlatTypeClassAdapter;

public class GlobalFlatTypeClassAdapter extends FlatTypeClassAdapter {
    @SuppressWarnings("unchecked")
    @Override
    public @NonNull
    Class onFlattenClass(@NonNull Object item) {
        // A nested List is treated as a topic group whatever its element type.
        if (item instanceof List){
           return NewsTopic.class;
        } else if (item instanceof NewsBean){
            NewsBean news = (NewsBean) item;
            // The literal cases and the named NewsBean constants must all hold distinct values,
            // because duplicate case labels do not compile.
            switch (news.getShowType()){
                // 新闻显示
                case 1:
                // Show types 1 and 2 fall through to the same right-image-with-text layout.
                case 2:

                    return NewsRightImageText.class;
                case 3:
                    return NewsThreeImage.class;
                case 4://大图类型
                    return NewsOneBigImage.class;
                case 5://无图类型
                    return NewsText.class;
                    // 新闻专题信息
                case 7://专题类型
                    return NewsSubject.class;
                case 8://视频类型

                    return NewsVideo.class;


                case NewsBean.SCROLL_HOT_LINE:
                    return NewsHotLineItem.class;
                case NewsBean.SCROLL_HOT_VIDEO:
                    return NewsHotVideoItem.class;
                 case NewsBean.SCROLL_HOT_AREA:
                     return NewsHotAreaItem.class;
                 case NewsBean.SCROLL_HOT_ZHUANTI:
                     return NewsZhuantiItem.class;
                case NewsBean.IMG_WIDE:
                    return NewsWideImage.class;
                case NewsBean.IMG_NARRAW:
                    return NewsNarrowImage.class;
                case NewsBean.SCROLL:
                    return NewsHotScroll.class;
                case NewsBean.TOP_TEXT:
                    return NewsTopText.class;

                // Any show type not matched above renders as plain text rather than failing.
                default:
                    return NewsText.class;
            }

        } else {
            // Items that are neither a List nor a NewsBean render as text too. Because instanceof
            // is false for null, a null item also lands here.
            return NewsText.class;
        }
    }
}
