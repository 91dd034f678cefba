/*
 * Stand-in for the PictureSelector library: no gallery or camera screen is shown. forResult()
 * hands the fragment's onActivityResult the files a run names in the system property
 * stub.picture.image (images) or stub.picture.video (videos), comma-separated paths, at most
 * maxSelectNum of them; without any it reports RESULT_CANCELED. A video lasts
 * stub.picture.video.duration ms (default 10000); one outside videoMinSecond..videoMaxSecond is
 * not offered, as the real picker lists only videos in that range.
 */
package com.luck.picture.lib;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片/视频选择器入口
 */
public class PictureSelector {
    static final String EXTRA_RESULT = "extra_result_media";

    final Fragment mFragment;

    private PictureSelector(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * 结果交给这个 Fragment 的 onActivityResult
     */
    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment);
    }

    /**
     * @param mimeType PictureMimeType.ofImage() 或 ofVideo()
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /**
     * 从 onActivityResult 的 data 取出选中的文件
     */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = data == null ? null : (List<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT);
        return result == null ? new ArrayList<>() : result;
    }
}
