/*
 * Requests a page of the user's comments filtered by status, with login required and no method
 * entry added.
 */
package com.calbedor.interact.param;

/**
 * 获取我的评论列表
 */

public class GetMyCommentListParam extends BaseParam {
    public GetMyCommentListParam(String pageIndex, String pageSize, String commentStatus) {
        addParam("pageIndex", pageIndex);
        addParam("pageSize", pageSize);
        addParam("commentStatus", commentStatus);
        needLogin=true;
    }

}
