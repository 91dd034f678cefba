/*
 * Gathers the click type and item ids for a batch removal of collected items.
 */
package com.calbedor.interact.param.builder;

import com.calbedor.interact.param.DelectCollectParam;

/**
 * 批量删除收藏参数构建者
 */

public class DeleteCollectParamBuilder {

    private String wcmIds;
    private String clickType;

    public DeleteCollectParamBuilder setClickType(String clickType) {
        this.clickType = clickType;
        return this;
    }

    public DeleteCollectParamBuilder setWcmIds(String wcmIds) {
        this.wcmIds = wcmIds;
        return this;
    }

    /**
     * DelectCollectParam takes clickType before wcmIds; unset fields fall back to class defaults
     * there.
     */
    public DelectCollectParam createDelectCollectParam(){
        return new DelectCollectParam(clickType,wcmIds);
    }

}
