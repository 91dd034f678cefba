/*
 * Requests a page of the user's collected items with login required; the method comes from the
 * caller and falls back to the class default when empty.
 */
package com.calbedor.interact.param;

/**
 * 获取我的收藏列表参数
 */

public class GetMyCollectListParam extends BaseParam {
    public GetMyCollectListParam(String wcmIds, String pageIndex, String pageSize, String clickType, String method) {
        addParam("wcmIds", wcmIds);
        addParam("pageIndex", pageIndex);
        addParam("pageSize", pageSize);
        addParam("clickType", clickType);
        addParam("method", method);
        needLogin=true;
    }

}
