/*
 * Requests one page of a news item's comments under method commentList; empty values fall back to
 * class defaults and no login is required.
 */
package com.calbedor.interact.param;

/**
 * 评论列表参数
 */

public class GetCommentListParam extends BaseParam{
    public GetCommentListParam(String wcmId, String deviceNum, String pageIndex, String pageSize) {
        addParam("pageIndex", pageIndex);
        addParam("pageSize", pageSize);
        addParam("wcmId", wcmId);
        addParam("deviceNum", deviceNum);
        addParam("method", "commentList");
        needLogin = false;
    }

}
