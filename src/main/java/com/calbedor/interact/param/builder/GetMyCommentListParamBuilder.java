/*
 * Gathers paging values and a comment status for GetMyCommentListParam, which requires login.
 */
package com.calbedor.interact.param.builder;

import com.calbedor.interact.param.GetMyCommentListParam;

/**
 * 获取我的评论列表参数构建者
 */

public class GetMyCommentListParamBuilder {

    private String pageIndex;
    private String pageSize;
    private String commentStatus;

    public GetMyCommentListParamBuilder setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public GetMyCommentListParamBuilder setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GetMyCommentListParamBuilder setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
        return this;
    }

    /**
     * Unset fields reach addParam as null and take the class default, if one was registered
     * through setDefault.
     */
    public GetMyCommentListParam createGetMyCommentListParam() {
        return new GetMyCommentListParam(pageIndex, pageSize, commentStatus);
    }
}
