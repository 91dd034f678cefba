/*
 * Collects a new comment's text, target document and parent ids through chained setters and passes
 * them to AddCommentParam. Nothing here sets needLogin, so its false default reaches every built
 * param.
 */
package com.calbedor.interact.param.builder;

import com.calbedor.interact.param.AddCommentParam;

/**
 * 添加评论参数构建者
 */

public class AddCommentParamBuilder {


    /**
     * 回复的文档id
     */
    private String recId;

    /**
     * 文档标题
     */
    private String documentTitle;

    /**
     * 文档的url
     */
    private String documentUrl;

    /**
     * 评论的内容
     */
    private String commentContent;

    /**
     * 父评论的id
     * 没有父评论的可以设置为 "0"
     */
    private String parentCommentId;

    /**
     * 第一级评论的id
     */
    private String superParentId = "0";

    /**
     * 是否需要登录
     */
    private boolean needLogin = false;

    public AddCommentParamBuilder setCommentContent(String commentContent) {
        this.commentContent = commentContent;
        return this;
    }

    /**
     * Stored as recId, which AddCommentParam puts under the key recId.
     */
    public AddCommentParamBuilder setDocId(String docId) {
        this.recId = docId;
        return this;
    }

    public AddCommentParamBuilder setDocumentTitle(String documentTitle) {
        this.documentTitle = documentTitle;
        return this;
    }

    public AddCommentParamBuilder setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
        return this;
    }

    public AddCommentParamBuilder setSuperParentId(String superParentId) {
        this.superParentId = superParentId;
        return this;
    }

    /**
     * If left unset it stays null, and AddCommentParam replaces it with "0"; superParentId starts
     * at "0" but is stored exactly as set.
     */
    public AddCommentParamBuilder setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
        return this;
    }

    /**
     * AddCommentParam writes these into paramMap directly rather than through addParam, so empty
     * values are stored as given, with no class default.
     */
    public AddCommentParam createCommentParam() {
        return new AddCommentParam(commentContent, recId, documentTitle, documentUrl, superParentId, parentCommentId, needLogin);
    }
}
