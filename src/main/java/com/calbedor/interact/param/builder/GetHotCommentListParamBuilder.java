/*
 * Gathers the item id, device number and paging values for GetHotCommentListParam; it mirrors the
 * plain comment-list builder field for field.
 */
package com.calbedor.interact.param.builder;

import com.calbedor.interact.param.GetHotCommentListParam;

/**
 * 热点评论列表参数构建者
 */

public class GetHotCommentListParamBuilder {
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

    public GetHotCommentListParamBuilder setWcmId(String wcmId) {
        this.wcmId = wcmId;
        return this;
    }

    public GetHotCommentListParamBuilder setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
        return this;
    }

    public GetHotCommentListParamBuilder setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public GetHotCommentListParamBuilder setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * Unset fields arrive as null and take class defaults in addParam; the built param requires
     * login, unlike the plain comment list.
     */
    public GetHotCommentListParam createGetHotCommentListParam() {
        return new GetHotCommentListParam(wcmId, deviceNum, pageIndex, pageSize);
    }
}
