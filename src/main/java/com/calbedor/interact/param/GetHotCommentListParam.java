/*
 * Uses the same paging, item and device parameters as the plain comment list, but under method
 * hotCommentList and with login required.
 */
package com.calbedor.interact.param;

/**
 * 热点评论参数
 */

public class GetHotCommentListParam extends BaseParam {
    public GetHotCommentListParam(String wcmId, String deviceNum, String pageIndex, String pageSize) {
        addParam("pageIndex", pageIndex);
        addParam("pageSize", pageSize);
        addParam("wcmId", wcmId);
        addParam("deviceNum", deviceNum);
        addParam("method", "hotCommentList");
        needLogin = true;
    }

}
