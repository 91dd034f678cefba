/* Working replacement for the Banner library: how a banner makes and fills its page views. */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * 轮播图的图片加载器
 */
public interface ImageLoaderInterface<T extends View> {
    /**
     * 把 path（setImages 传入的一项）显示到 view 上
     */
    void displayImage(Context context, Object path, T view);

    /**
     * 创建一页的 View
     */
    T createImageView(Context context);
}
