/*
 * Removes several collected items in one request under method multiDecPraiseCount, with login
 * required.
 */
package com.calbedor.interact.param;

/**
 * 批量删除收藏
 */

public class DelectCollectParam extends BaseParam {
    public DelectCollectParam(String clickType,String wcmIds) {
        addParam("wcmIds", wcmIds);
        addParam("clickType", clickType);
        addParam("method", "multiDecPraiseCount");
        needLogin=true;
    }

}
