/*
 * Requests a page of message-box entries under method listGovmsgboxs; the constructor takes
 * pageSize first.
 */
package com.calbedor.interact.param;

/**
 * 获取留言列表参数
 */

public class GetReportListParam extends BaseParam {

    public GetReportListParam(String pageSize, String pageIndex) {
        addParam("method", "listGovmsgboxs");
        addParam("pageIndex", pageIndex);
        addParam("pageSize", pageSize);

    }
}
