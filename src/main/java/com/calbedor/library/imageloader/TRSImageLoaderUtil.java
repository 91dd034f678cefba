/*
 * Single shared entry point that forwards every image request to one Glide-backed provider created
 * together with the singleton.
 */
package com.calbedor.library.imageloader;

import android.content.Context;

import com.calbedor.library.imageloader.provider.TRSBaseImageLoaderProvider;
import com.calbedor.library.imageloader.provider.TRSGlideImageLoaderProvider;
import com.calbedor.library.imageloader.type.TRSImg;

/**
 * 图片加载入口，默认使用Glide实现
 */
public class TRSImageLoaderUtil {

    private static final TRSImageLoaderUtil INSTANCE = new TRSImageLoaderUtil();

    /**
     * There is no setter, so all calls go through this one provider for the life of the process.
     */
    private final TRSBaseImageLoaderProvider mProvider = new TRSGlideImageLoaderProvider();

    public static TRSImageLoaderUtil getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, TRSImg trsImg) {
        mProvider.loadImage(context, trsImg);
    }
}
