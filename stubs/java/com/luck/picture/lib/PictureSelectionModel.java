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
 * 选择参数；maxSelectNum 和视频时长范围影响结果，其余是界面和压缩参数
 */
public class PictureSelectionModel {
    private final PictureSelector mSelector;
    private final int mMimeType;
    private int mMaxSelectNum = 9;
    /** 可选视频的时长范围（秒），0 为不限 */
    private int mVideoMinSecond;
    private int mVideoMaxSecond;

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
        // Ignored here, while the library compresses the chosen images.
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int seconds) {
        mVideoMaxSecond = seconds;
        return this;
    }

    public PictureSelectionModel videoMinSecond(int seconds) {
        mVideoMinSecond = seconds;
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int seconds) {
        return this;
    }

    /** 已选中的项（界面中预先勾选）；结果会整体替换它们 */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        // The given items are ignored here, while the library shows them already checked in its
        // gallery.
        return this;
    }

    /**
     * 打开选择器，结果以 requestCode 交回
     */
    public void forResult(int requestCode) {
        boolean video = mMimeType == PictureMimeType.ofVideo();
        String key = video ? "stub.picture.video" : "stub.picture.image";
        // 时长不在范围内的视频不在可选之列
        long duration = Long.getLong("stub.picture.video.duration", 10000);
        boolean offered = !video || (duration >= mVideoMinSecond * 1000L
                && (mVideoMaxSecond == 0 || duration <= mVideoMaxSecond * 1000L));
        ArrayList<LocalMedia> result = new ArrayList<>();
        // No picker opens here. The chosen paths are read, comma-separated, from the system
        // property picked above, unlike the library, which shows a gallery for the user to choose
        // from.
        for (String path : System.getProperty(key, "").split(",")) {
            if (offered && !path.trim().isEmpty() && result.size() < mMaxSelectNum) {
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
