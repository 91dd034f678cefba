/*
 * Serializable holder for skin settings: top and tab background URLs and an int flag where 1
 * enables no-color mode, with checks that derive which theme applies.
 */
package com.calbedor.myrb.skin;

import com.zgh.trsbadge.TextUtils;

import java.io.Serializable;

public class SkinBean implements Serializable {
    private String topBgUrl;
    private String tabBgUrl;
    /**
     * 1 means no-color; 0, the default, allows the red theme when both URLs are non-empty; any
     * other value enables neither.
     */
    private int isBlackWhiteEnable = 0;

    public boolean isNoColorMode() {
        return 1 == isBlackWhiteEnable;
    }

    public boolean isRedColorMode() {
        return !TextUtils.isEmpty(topBgUrl)
                && !TextUtils.isEmpty(tabBgUrl)
                && isBlackWhiteEnable == 0;
    }

    public String getTopBgUrl() {
        // Null is handed out as an empty string here and in the setters, so callers need no null
        // checks.
        return topBgUrl == null ? "" : topBgUrl;
    }

    public void setTopBgUrl(String topBgUrl) {
        this.topBgUrl = topBgUrl == null ? "" : topBgUrl;
    }

    public String getTabBgUrl() {
        return tabBgUrl == null ? "" : tabBgUrl;
    }

    public void setTabBgUrl(String tabBgUrl) {
        this.tabBgUrl = tabBgUrl == null ? "" : tabBgUrl;
    }

    public int getIsBlackWhiteEnable() {
        return isBlackWhiteEnable;
    }

    public void setIsBlackWhiteEnable(int isBlackWhiteEnable) {
        this.isBlackWhiteEnable = isBlackWhiteEnable;
    }
}
