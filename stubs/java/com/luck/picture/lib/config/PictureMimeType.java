/* Stand-in for the PictureSelector library: the kinds of media to pick. */
package com.luck.picture.lib.config;

/**
 * 媒体类型
 */
public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
