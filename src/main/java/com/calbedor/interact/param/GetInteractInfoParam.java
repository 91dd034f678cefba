/*
 * Requests counts for one or more items, storing the comma-joined ids under key metadataIds with
 * method multiDocCount.
 */
package com.calbedor.interact.param;

/**
 * 获取互动信息参数
 */

public class GetInteractInfoParam extends BaseParam{

    /**
     * @param wcmIds 一篇或多篇文章id，如果传递的是多篇数据使用逗号进行分隔，如：id1,id2,id3
     */
    public GetInteractInfoParam(String wcmIds) {
        addParam("metadataIds", wcmIds);
        addParam("method", "multiDocCount");
    }
}
