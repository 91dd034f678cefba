/*
 * Builds the parameters for a praise-style action on one news item: click type, an increase or
 * decrease method, an item id, the device number and, for collections, the document title and URL.
 * It throws when both ids are missing or when collection details are missing.
 */
package com.calbedor.interact.param;

import android.text.TextUtils;

import com.calbedor.interact.param.type.ActionType;

/**
 * 互动平台请求参数
 */

public class ActionParam extends BaseParam{

    /**
     * @param actionType 动作类型
     * @param add        增加或减少
     * @param wcmId      新闻wcmId，与metadataId二选一必填
     * @param deviceNum  设备号
     * @param metadataId 新闻数据库Id，与wcmId必选一
     */
    public ActionParam(ActionType actionType, boolean add, String wcmId, String deviceNum, String metadataId, String docTitle, String docUrl) {
        addParam("clickType", actionType.getTypeValue());
        addParam("method", add ? "increasePraiseCount" : "decreasePraiseCount");
        // wcmId wins when both ids are given; metadataId is stored only if wcmId is empty.
        if (!TextUtils.isEmpty(wcmId)) {
            addParam("wcmId", wcmId);

        } else if (!TextUtils.isEmpty(metadataId)) {
            addParam("metadataId", metadataId);
        } else {
            throw new RuntimeException("wcmId or metadataId Both cannot be null");
        }
        if (ActionType.COLLECTION == actionType) {
            if (TextUtils.isEmpty(docTitle) || TextUtils.isEmpty(docUrl)) {
                throw new IllegalArgumentException("收藏时，docTitle 和 docUrl 必传");
            }
            addParam("docTitle", docTitle);
            addParam("docUrl", docUrl);

        }
        // Added last, so an empty deviceNum falls back to the class default.
        addParam("deviceNum", deviceNum);
    }
}
