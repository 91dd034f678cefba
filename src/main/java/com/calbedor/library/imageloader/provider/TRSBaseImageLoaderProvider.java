/*
 * Abstract strategy that each image loading implementation extends; loadImage receives the context
 * and the request parameters.
 */
package com.calbedor.library.imageloader.provider;

import android.content.Context;

import com.calbedor.library.imageloader.type.TRSImg;

/**
 * 图片加载策略的基类
 */
public abstract class TRSBaseImageLoaderProvider {

    public abstract void loadImage(Context context, TRSImg trsImg);
}
