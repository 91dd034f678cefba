/* Stand-in for XG push: a clicked notification, as the stand-in XGPushManager hands it out. */
package com.tencent.android.tpush;

/**
 * 被点击的推送消息
 */
public class XGPushClickedResult {
    private final String mTitle;
    private final String mContent;
    private final String mCustomContent;

    XGPushClickedResult(String title, String content, String customContent) {
        mTitle = title;
        mContent = content;
        mCustomContent = customContent;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    /** 自定义内容（JSON，如 {"PageUrl":..., "Title":...}） */
    public String getCustomContent() {
        return mCustomContent;
    }
}
