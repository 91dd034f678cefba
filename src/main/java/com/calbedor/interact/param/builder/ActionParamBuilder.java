/*
 * Collects the fields for an ActionParam through chained setters and hands them over in
 * createActionParam, so every check happens there, not in the setters.
 */
package com.calbedor.interact.param.builder;

import com.calbedor.interact.param.ActionParam;
import com.calbedor.interact.param.type.ActionType;

/**
 * 互动平台动作参数创建者
 */

public class ActionParamBuilder {
    private ActionType actionType;
    /**
     * Defaults to false, which makes the built request use decreasePraiseCount.
     */
    private boolean add;
    private String deviceNum;
    private String metadataId;
    private String wcmId;
    private String docUrl;
    private String docTitle;


    public ActionParamBuilder setActionType(ActionType actionType) {
        this.actionType = actionType;
        return this;
    }

    public ActionParamBuilder setAdd(boolean add) {
        this.add = add;
        return this;
    }

    public ActionParamBuilder setWcmId(String wcmId) {
        this.wcmId = wcmId;
        return this;
    }

    public ActionParamBuilder setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
        return this;
    }

    public ActionParamBuilder setMetadataId(String metadataId) {
        this.metadataId = metadataId;
        return this;
    }

    public ActionParamBuilder setDocUrl(String docUrl) {
        this.docUrl = docUrl;
        return this;
    }

    public ActionParamBuilder setDocTitle(String docTitle) {
        this.docTitle = docTitle;
        return this;
    }

    /**
     * Throws here if both ids are empty or if a COLLECTION action lacks docTitle or docUrl; a null
     * actionType fails on getTypeValue.
     */
    public ActionParam createActionParam() {
        return new ActionParam(actionType,add,wcmId,deviceNum,metadataId,docTitle,docUrl);
    }
}
