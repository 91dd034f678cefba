package com.calbedor.library.imageloader.provider;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calbedor.library.application.TRSApplication;
import com.calbedor.library.imageloader.type.TRSImg;
import com.calbedor.library.util.AppUtil;
import com.calbedor.library.util.SettingUtil;

/**
 * Glide实现的加载策略
 */

public class TRSGlideImageLoaderProvider extends TRSBaseImageLoaderProvider{

    @Override
    public void loadImage(Context context, TRSImg trsImg) {
        //若设置了仅WIFI加载图片 且策略为1 则非WIFI网络时只读取缓存
        boolean onlyWifiLoadImg = SettingUtil.getOnlyWifiLoadImg(context);
        if (!onlyWifiLoadImg) {
            this.loadNormal(context, trsImg);
        } else {
            if (trsImg.getStrategy() == 1) {
                if (AppUtil.getNetWorkType(TRSApplication.app()) == 4) {
                    this.loadNormal(context, trsImg);
                } else {
                    this.loadCache(context, trsImg);
                }
            } else {
                this.loadNormal(context, trsImg);
            }
        }
    }

    private void loadNormal(Context context, TRSImg trsImg) {
        String url = trsImg.getUrl();
        if (url.startsWith("drawable://")) {
            int resId = AppUtil.getInstance().getDrawableID(url.substring(url.lastIndexOf("/") + 1));
            Glide.with(context).load(resId).apply(new RequestOptions()
                    .placeholder(trsImg.getPlaceHolder())).into(trsImg.getImgView());
        } else {
            Glide.with(context).load(trsImg.getUrl()).apply(new RequestOptions()
                    .placeholder(trsImg.getPlaceHolder())).into(trsImg.getImgView());
        }
    }

    /**
     * 仅读取本地缓存
     */
    private void loadCache(Context context, TRSImg trsImg) {
        if (trsImg.getUrl().startsWith("drawable://")) {
            this.loadNormal(context, trsImg);
            return;
        }
        // onlyRetrieveFromCache makes Glide fail rather than use the network when the image is not
        // cached.
        Glide.with(context).load(trsImg.getUrl()).apply(new RequestOptions()
                .onlyRetrieveFromCache(true)
                .placeholder(trsImg.getPlaceHolder())
                .diskCacheStrategy(DiskCacheStrategy.ALL)).into(trsImg.getImgView());
    }

}
