/*
 * Immutable parameters for one image load, assembled with the nested Builder and read by loader
 * providers through getters.
 */
package com.calbedor.library.imageloader.type;

import android.widget.ImageView;

/**
 * 一次图片加载的参数，由Builder创建
 */
public class TRSImg {

    private final String mUrl;
    private final int mPlaceHolder;
    private final ImageView mImgView;
    /**
     * 加载策略：1 表示受"仅WiFi加载图片"设置控制
     */
    private final int mStrategy;

    /**
     * Copies the builder's values, so later changes to the builder do not affect an instance that
     * is already built.
     */
    private TRSImg(Builder builder) {
        mUrl = builder.mUrl;
        mPlaceHolder = builder.mPlaceHolder;
        mImgView = builder.mImgView;
        mStrategy = builder.mStrategy;
    }

    /**
     * 图片地址，未设置时为 ""
     */
    public String getUrl() {
        return mUrl;
    }

    public int getPlaceHolder() {
        return mPlaceHolder;
    }

    public ImageView getImgView() {
        return mImgView;
    }

    public int getStrategy() {
        return mStrategy;
    }

    public static class Builder {
        /**
         * Starts as "" rather than null, and url() maps null to "", so getUrl never returns null.
         */
        private String mUrl = "";
        /**
         * Zero when not set; what 0 means is left to the provider.
         */
        private int mPlaceHolder;
        private ImageView mImgView;
        /**
         * Defaults to 0, which differs from the value 1 that marks WiFi-only control.
         */
        private int mStrategy;

        public Builder url(String url) {
            mUrl = url == null ? "" : url;
            return this;
        }

        public Builder placeHolder(int placeHolder) {
            mPlaceHolder = placeHolder;
            return this;
        }

        public Builder imgView(ImageView imgView) {
            mImgView = imgView;
            return this;
        }

        public Builder strategy(int strategy) {
            mStrategy = strategy;
            return this;
        }

        public TRSImg build() {
            // No fields are checked here; an image view that was never set stays null.
            return new TRSImg(this);
        }
    }
}
