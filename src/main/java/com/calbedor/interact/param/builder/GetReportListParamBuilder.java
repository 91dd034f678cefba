/*
 * Gathers paging values for GetReportListParam through chained setters.
 */
package com.calbedor.interact.param.builder;

import com.calbedor.interact.param.GetReportListParam;

/**
 * 获取互动平台留言列表参数创建者
 */

public class GetReportListParamBuilder {

    /**
     * 分页参数
     */
    private String pageIndex;

    /**
     * 分页参数
     */
    private String pageSize;

    public GetReportListParamBuilder setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GetReportListParamBuilder setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public GetReportListParam createGetReportListParam() {
        // GetReportListParam takes pageSize before pageIndex, and this call passes them in that
        // order; swapping them would store each value under the other key.
        return new GetReportListParam(pageSize,pageIndex);

    }
}
