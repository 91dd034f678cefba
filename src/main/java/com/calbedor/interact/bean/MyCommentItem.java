/*
 * Read-only model of one of the user's comments, with the title, URL and ID of the document it was
 * made on.
 */
package com.calbedor.interact.bean;

/**
 * 我的评论
 */
public class MyCommentItem {

    private String documentTitle;
    private String commentContent;
    private String documentUrl;
    /**
     * 稿件id
     */
    private String recId;
    /**
     * 毫秒时间戳
     */
    private String createDate;

    public String getDocumentTitle() {
        return documentTitle;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public String getRecId() {
        return recId;
    }

    public String getCreateDate() {
        return createDate;
    }
}
