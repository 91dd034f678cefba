/*
 * Immutable event carrying the chosen platform name, set once in the constructor.
 */
package com.calbedor.myrb.event;

/**
 * 分享面板选中平台后通过 RxBus 发出的事件
 */
public class ShareEvent {
    /**
     * 选中的分享平台名
     */
    private String mPlatFormName;

    public ShareEvent(String platFormName) {
        mPlatFormName = platFormName;
    }

    public String getPlatFormName() {
        return mPlatFormName;
    }
}
