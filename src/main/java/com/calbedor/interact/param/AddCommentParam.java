package com.calbedor.interact.param;

import android.text.TextUtils;

/**
 * 添加评论参数
 */

public class AddCommentParam extends BaseParam{

    /**
     * 新建评论
     * @param commentContent 评论内容
     * @param docId 文档Id
     * @param documentTitle 文档标题（通过url访问的页面，此处填写网页标题)
     * @param documentUrl 用于定位到文档的URL（通过url访问的页面，此处填写网页标url)
     * @param superParentId 一级评论id（对于直接评论文档的评论该id为“0"）
     * @param parentCommentId 上一级评论id（如果是直接评论文档的评论此id也是“0")
     */
    public AddCommentParam(String commentContent, String docId, String documentTitle, String documentUrl, String superParentId, String parentCommentId, boolean needLogin) {
        // Values go straight into paramMap, so empty ones are kept and class defaults never apply.
        paramMap.put("documentTitle", documentTitle);
        paramMap.put("documentUrl", documentUrl);
        paramMap.put("commentContent", commentContent);
        paramMap.put("superParentId", superParentId);
        paramMap.put("recId", docId);
        // An empty or null parent id becomes "0", meaning a direct comment on the document.
        // superParentId gets no such fallback.
        paramMap.put("parentCommentId", TextUtils.isEmpty(parentCommentId) ? "0" : parentCommentId);
        this.needLogin = needLogin;
    }
}
