/*
 * Gathers the query for a user's message-box list, starting with preset status, siteId and method
 * values that setters can replace; pageIndex, pageSize, userName and appId start null.
 */
package com.calbedor.interact.param.builder;

import com.calbedor.interact.param.GetMyReportListParam;

/**
 * 获取我的留言参数构造者
 */

public class GetMyReportListParamBuilder {

    //咨询状态 默认为 -1
    private String status = "-1";
    //站点id 默认 332
    private String siteId = "332";
    //列表第几页
    private String pageIndex;
    //每一页的数量
    private String pageSize;
    //咨询人的用户名（必传）
    private String userName;
    //应用程序Id
    private String appId;
    //listGovmsgboxs 默认 listGovmsgboxs
    private String method = "listGovmsgboxs";

    public GetMyReportListParamBuilder setStatus(String status) {
        this.status = status;
        return this;
    }

    public GetMyReportListParamBuilder setSiteId(String siteId) {
        this.siteId = siteId;
        return this;
    }

    public GetMyReportListParamBuilder setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public GetMyReportListParamBuilder setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GetMyReportListParamBuilder setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public GetMyReportListParamBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public GetMyReportListParamBuilder setMethod(String method) {
        this.method = method;
        return this;
    }

    /**
     * Replacing a preset with null or an empty string does not keep the preset.
     * GetMyReportListParam's addParam then fills that key from its class default instead. So
     * status set to "" ends up as whatever default is registered, or as null or empty when none
     * is.
     */
    public GetMyReportListParam createGetMyReportListParam() {
        return new GetMyReportListParam(status, siteId, pageIndex, pageSize, userName, appId,method);
    }

}
