/* Stand-in for the PictureSelector library: request code and selection mode. */
package com.luck.picture.lib.config;

/**
 * 选择器常量
 */
public final class PictureConfig {
    /** 默认的 requestCode */
    public static final int CHOOSE_REQUEST = 188;
    /** 多选 */
    public static final int MULTIPLE = 2;
}
