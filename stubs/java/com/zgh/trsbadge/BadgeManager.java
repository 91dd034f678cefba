/* Working replacement for the trsbadge library: badges kept by key and bound to views. */
package com.zgh.trsbadge;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称管理角标。每个名称有一个未读数：大于 0 显示数字，小于 0 显示圆点，0 不显示。
 */
public class BadgeManager {
    /** 名称 -> 未读数 */
    private static final Map<String, Integer> sCounts = new HashMap<>();

    /**
     * 把名称对应的角标画在 target 上
     */
    public static Badge bindView(String key, View target) {
        Badge badge = new Badge(key, target);
        badge.refresh();
        return badge;
    }

    /** 名称当前的未读数 */
    static synchronized int getCount(String key) {
        Integer count = sCounts.get(key);
        return count == null ? 0 : count;
    }

    /** 标记名称已读 */
    static synchronized void clear(String key) {
        sCounts.remove(key);
    }
}
