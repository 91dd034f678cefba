/*
 * Holds a comment section's header text, set once in the constructor and never changed.
 */
package com.calbedor.myrb.bean;

/**
 * 评论列表中的分组标题（热门评论/最新评论）
 */
public class CommentTitleBean {
    private String mTitle;

    public CommentTitleBean(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
