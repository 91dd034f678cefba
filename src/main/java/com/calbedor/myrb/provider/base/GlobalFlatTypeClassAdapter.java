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
        // A whole List item is drawn as a single NewsTopic row.
        if (item instanceof List){
           return NewsTopic.class;
        } else if (item instanceof NewsBean){
            NewsBean news = (NewsBean) item;
            // showType chooses the layout. 1 and 2 share the right-image layout, and 6 or any
            // unlisted value falls to plain text.
            switch (news.getShowType()){
                // 新闻显示
                case 1:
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


                // Each of 9992 to 9999 maps to its own class. A new value here also needs its
                // class registered.
                case 9992:
                    return NewsHotLineItem.class;
                case 9993:
                    return NewsHotVideoItem.class;
                 case 9994:
                     return NewsHotAreaItem.class;
                 case 9995:
                     return NewsZhuantiItem.class;
                case 9996:
                    return NewsWideImage.class;
                case 9997:
                    return NewsNarrowImage.class;
                case 9998:
                    return NewsHotScroll.class;
                case 9999:
                    return NewsTopText.class;

                default:
                    return NewsText.class;
            }

        } else {
            // Items that are neither a List nor a NewsBean also fall back to plain text, so the
            // result is never null, as @NonNull requires.
            return NewsText.class;
        }
    }
}
