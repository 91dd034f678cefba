/*
 * Gathers ids, paging, click type and method for GetMyCollectListParam through chained setters;
 * every field starts null and none has a preset.
 */
package com.calbedor.interact.param.builder;

import com.calbedor.interact.param.GetMyCollectListParam;

/**
 * 获取已收藏列表参数构建者
 */

public class GetMyCollectListParamBuilder {

    private String pageIndex;
    private String pageSize;
    private String clickType;
    private String method;
    private String wcmIds;

    public GetMyCollectListParamBuilder setWcmIds(String wcmIds) {
        this.wcmIds = wcmIds;
        return this;
    }

    public GetMyCollectListParamBuilder setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public GetMyCollectListParamBuilder setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GetMyCollectListParamBuilder setClickType(String clickType) {
        this.clickType = clickType;
        return this;
    }

    public GetMyCollectListParamBuilder setMethod(String method) {
        this.method = method;
        return this;
    }

    /**
     * Fields left null, including method, are replaced by class defaults in addParam, so a missing
     * method is filled only if a default was registered for GetMyCollectListParam.
     */
    public GetMyCollectListParam createGetCollectListParam() {
        return new GetMyCollectListParam(wcmIds, pageIndex, pageSize, clickType, method);
    }
}
