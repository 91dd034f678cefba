/*
 * Gathers the item id, device number and paging values for GetCommentListParam through chained
 * setters; each unset field stays null.
 */
package com.calbedor.interact.param.builder;

import com.calbedor.interact.param.GetCommentListParam;

/**
 * 评论列表参数构建者
 */

public class GetCommentListParamBuilder {
    /**
     * 新闻的id metadata表的记录id 或 wcmid
     */
    private String wcmId;

    /**
     * 设备定位id用于计算点赞列表 可以为空，但建议传上
     */
    private String deviceNum;

    /**
     * 列表数据页面 分页使用
     */
    private String pageIndex;

    /**
     * 列表每页数据量
     */
    private String pageSize;

    public GetCommentListParamBuilder setWcmId(String wcmId) {
        this.wcmId = wcmId;
        return this;
    }

    public GetCommentListParamBuilder setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
        return this;
    }

    public GetCommentListParamBuilder setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public GetCommentListParamBuilder setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * Null fields reach addParam, which swaps in the class default for that key. That is null when
     * the class has defaults but lacks the key, and an empty string when it has none.
     */
    public GetCommentListParam createGetCommentListParam() {
        return new GetCommentListParam(wcmId, deviceNum, pageIndex, pageSize);
    }
}
