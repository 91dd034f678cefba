/*
 * Serializable holder exposing one read-only video address, null until set.
 */
package com.calbedor.myrb.bean.news;

import java.io.Serializable;

/**
 * 视频新闻的视频信息
 */
public class VideoBean implements Serializable {
    /**
     * 视频地址
     */
    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }
}
