/*
 * Read-only gallery record with an id, title, page URL and list of pictures; the nested picture
 * type turns each entry into a TRSImage for the image viewer.
 */
package com.calbedor.myrb.bean.news.subtype;

import android.text.TextUtils;

import com.calbedor.myrb.bean.TRSImage;

import java.util.List;

/**
 * 图集详情（图集接口 HttpResult&lt;List&lt;AtlasDetailBean&gt;&gt; 的一项）
 */
public class AtlasDetailBean {
    private int atlasId;
    private String atlasTitle;
    /**
     * 图集页面地址，用于评论、收藏和分享
     */
    private String atlasUrl;
    private List<AtlasPicsBean> atlasPics;

    public int getAtlasId() {
        return atlasId;
    }

    public String getAtlasTitle() {
        return atlasTitle;
    }

    public String getAtlasUrl() {
        return atlasUrl;
    }

    public List<AtlasPicsBean> getAtlasPics() {
        return atlasPics;
    }

    /**
     * 图集中的一张图片
     */
    public static class AtlasPicsBean {
        private String picUrl;
        private String picTitle;
        private String picDesc;

        public String getPicUrl() {
            return picUrl;
        }

        /**
         * 转为图片浏览器使用的 TRSImage，图片没有标题时使用图集标题
         */
        public TRSImage changeToTRSImage(String atlasTitle) {
            TRSImage image = new TRSImage();
            image.url = picUrl;
            // Uses the gallery title when the picture title is null or empty, and an empty string
            // when that is null too; for example, picTitle "" with atlasTitle null gives "". The
            // description is copied as is, even when null.
            image.title = !TextUtils.isEmpty(picTitle) ? picTitle : (atlasTitle == null ? "" : atlasTitle);
            image.des = picDesc;
            return image;
        }
    }
}
