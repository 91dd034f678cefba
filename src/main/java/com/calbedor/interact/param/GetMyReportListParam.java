package com.calbedor.interact.param;

/**
 * 我的留言参数类
 */

public class GetMyReportListParam extends BaseParam {

    /**
     *
     * @param status -1,
     * @param siteId 332,
     * @param pageIndex 0,
     * @param pageSize
     * @param userName 咨询人的用户名
     * @param appId 应用程序Id
     * @param method listGovmsgboxs
     */
    public GetMyReportListParam(String status, String siteId, String pageIndex, String pageSize, String userName, String appId,String method) {
        // Empty values fall back to this class's defaults. The builder supplies -1, 332 and
        // listGovmsgboxs for status, siteId and method.
        addParam("status", status);
        addParam("siteId", siteId);
        addParam("pageIndex", pageIndex);
        addParam("pageSize", pageSize);
        addParam("userName", userName);
        addParam("appId", appId);
        addParam("method", method);
        needLogin = true;
    }


}
