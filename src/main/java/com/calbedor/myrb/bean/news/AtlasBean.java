/*
 * Image gallery record that LitePal can persist through DataSupport and that can be serialised,
 * holding an id, the number of images and the URL of the gallery's image list; NewsBean keeps one
 * as its atlas field.
 */
package com.calbedor.myrb.bean.news;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 图集实体类
 */
public class AtlasBean extends DataSupport implements Serializable {

    private int atlasId;
    private int atlasCount;//图片张数
    private String atlasUrl;//组图类型图片列表数据接口Url。

    public int getAtlasId() {
        return atlasId;
    }

    public void setAtlasId(int atlasId) {
        this.atlasId = atlasId;
    }

    public int getAtlasCount() {
        return atlasCount;
    }

    public void setAtlasCount(int atlasCount) {
        this.atlasCount = atlasCount;
    }

    public String getAtlasUrl() {
        return atlasUrl;
    }

    public void setAtlasUrl(String atlasUrl) {
        this.atlasUrl = atlasUrl;
    }
}
