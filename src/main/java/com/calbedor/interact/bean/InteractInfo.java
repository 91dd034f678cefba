/*
 * Serializable model of a document's interaction counts and the current user's praise and collect
 * flags; only the praise count and praise flag can be changed after creation.
 */
package com.calbedor.interact.bean;

import java.io.Serializable;

/**
 * 一篇稿件的互动信息：评论数、点赞数，当前用户是否点赞、收藏
 */
public class InteractInfo implements Serializable {

    private int wcmId;
    private int commentCount;
    private int praiseCount;
    /**
     * 1 已点赞，0 未点赞
     */
    private int isPraise;
    /**
     * 非0 已收藏
     */
    private int isCollect;

    public int getWcmId() {
        return wcmId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    /**
     * Any non-zero value counts as praised, not just 1.
     */
    public boolean isPraise() {
        return isPraise != 0;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsCollect() {
        return isCollect;
    }
}
