/*
 * Accumulates item ids one at a time and joins them with commas for GetInteractInfoParam.
 */
package com.calbedor.interact.param.builder;

import com.calbedor.interact.param.GetInteractInfoParam;

/**
 * 获取交互信息参数构建者
 */

public class GetInteractInfoParamBuilder {
    private StringBuffer wcmIdBuffer = new StringBuffer();

    public GetInteractInfoParamBuilder() {
    }

    /**
     * 增加文档id到参数中
     *
     * @param wcmId wcmId或数据库id
     * @return 构建者
     */
    public GetInteractInfoParamBuilder addWcmId(String wcmId) {
        wcmIdBuffer.append(wcmId + ",");
        return this;
    }


    public GetInteractInfoParam createGetInteractInfoParam() {
        String wcmIds;
        if (wcmIdBuffer.length() > 0) {
            // Drops the trailing comma left by addWcmId: adding "a" then "b" gives "a,b," and then
            // "a,b"; with no ids the value is empty.
            wcmIds = wcmIdBuffer.substring(0, wcmIdBuffer.length() - 1);
        } else {
            wcmIds = "";
        }

        return new GetInteractInfoParam(wcmIds);
    }
}
