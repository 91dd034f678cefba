/*
 * Read-only model of one comment on a document; childCommentList holds replies of the same type,
 * so the structure can be walked recursively.
 */
package com.calbedor.interact.bean;

import java.util.List;

/**
 * 稿件评论，childCommentList 为回复
 */
public class DocCommentItem {

    private String id;
    private String commentContent;
    private String headUrl;
    private String commentUser;
    /**
     * 毫秒时间戳
     */
    private String createDate;
    private List<DocCommentItem> childCommentList;

    public String getId() {
        return id;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getCommentUser() {
        return commentUser;
    }

    public String getCreateDate() {
        return createDate;
    }

    public List<DocCommentItem> getChildCommentList() {
        return childCommentList;
    }
}
