/*
 * Opens the GalleryFinal picker for a single avatar image, from the gallery or the camera, with
 * square cropping enabled.
 */
package com.calbedor.library.gallery;

import android.content.Context;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;

/**
 * 头像选择：相册单选或拍照，裁剪为正方形
 */
public class GalleryUtil {

    /**
     * The two entry points use distinct request codes but share the same crop settings.
     */
    private static final int REQUEST_CODE_GALLERY = 1000;
    private static final int REQUEST_CODE_CAMERA = 1001;

    /**
     * Builds a fresh config on every call.
     */
    private static FunctionConfig avatarConfig() {
        return new FunctionConfig.Builder()
                .setEnableCrop(true)
                .setCropSquare(true)
                .build();
    }

    public static void openAvatarGallery(Context context, GalleryFinal.OnHanlderResultCallback callback) {
        GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, avatarConfig(), callback);
    }

    public static void openAvatarCamera(Context context, GalleryFinal.OnHanlderResultCallback callback) {
        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, avatarConfig(), callback);
    }
}
