/*
 * Holds the current SkinBean in a static field and answers theme queries from it, giving empty
 * URLs and false flags while none is set.
 */
package com.calbedor.myrb.skin;

public class SkinManager {
    private static SkinBean skinBean;

    /**
     * Passing null restores those defaults.
     */
    public static void setSkinBean(SkinBean skinBean) {
        SkinManager.skinBean = skinBean;
    }

    public static String getTopBgUrl() {
        return skinBean == null ? "" : skinBean.getTopBgUrl();
    }

    public static String getTabBgUrl() {
        return skinBean == null ? "" : skinBean.getTabBgUrl();
    }

    public static boolean isIsRedTheme() {
        return skinBean == null ? false : skinBean.isRedColorMode();
    }

    public static boolean isIsNoColorTheme() {
        return skinBean == null ? false : skinBean.isNoColorMode();
    }

}
