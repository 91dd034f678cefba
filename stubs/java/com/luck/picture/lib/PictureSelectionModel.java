/* Stand-in for the PictureSelector library: the picker options; see PictureSelector for what it returns. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择参数；只有 maxSelectNum 影响结果，其余是界面和压缩参数
 */
public class PictureSelectionModel {
    private final PictureSelector mSelector;
    private final int mMimeType;
    private int mMaxSelectNum = 9;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        mSelector = selector;
        mMimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean enable) {
        return this;
    }

    public PictureSelectionModel isGif(boolean enable) {
        return this;
    }

    public PictureSelectionModel compress(boolean enable) {
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int seconds) {
        return this;
    }

    public PictureSelectionModel videoMinSecond(int seconds) {
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int seconds) {
        return this;
    }

    /** 已选中的项（界面中预先勾选）；结果会整体替换它们 */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        return this;
    }

    /**
     * 打开选择器，结果以 requestCode 交回
     */
    public void forResult(int requestCode) {
        String key = mMimeType == PictureMimeType.ofVideo() ? "stub.picture.video" : "stub.picture.image";
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (String path : System.getProperty(key, "").split(",")) {
            if (!path.trim().isEmpty() && result.size() < mMaxSelectNum) {
                LocalMedia media = new LocalMedia();
                media.setPath(path.trim());
                result.add(media);
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mSelector.mFragment.isAdded()) {
                return;
            }
            if (result.isEmpty()) {
                mSelector.mFragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
            } else {
                mSelector.mFragment.onActivityResult(requestCode, Activity.RESULT_OK,
                        new Intent().putExtra(PictureSelector.EXTRA_RESULT, result));
            }
        });
    }
}
