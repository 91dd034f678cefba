/*
 * Immutable value for one share panel entry: a label, an icon resource id and a platform name, all
 * fixed by the constructor and read through getters.
 */
package com.calbedor.myrb.bean;

/**
 * 自定义分享面板中的一个分享项
 */
public class CustomShareItem {
    /**
     * 显示名称
     */
    private String mName;
    /**
     * 图标资源 id
     */
    private int mDrawableID;
    /**
     * 分享平台名（ShareSDK 平台名或自定义动作名）
     */
    private String mPlatFormName;

    public CustomShareItem(String name, int drawableID, String platFormName) {
        mName = name;
        mDrawableID = drawableID;
        mPlatFormName = platFormName;
    }

    public String getName() {
        return mName;
    }

    public int getDrawableID() {
        return mDrawableID;
    }

    public String getPlatFormName() {
        return mPlatFormName;
    }
}
