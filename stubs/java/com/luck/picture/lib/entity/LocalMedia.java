/* Stand-in for the PictureSelector library: one picked file. */
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * 选中的图片或视频
 */
public class LocalMedia implements Serializable {
    private String path;

    /** 本地文件路径 */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
