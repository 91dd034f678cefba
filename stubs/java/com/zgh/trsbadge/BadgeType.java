/* Working replacement for the trsbadge library: the two kinds of badge. */
package com.zgh.trsbadge;

/**
 * 角标类型：数字或圆点
 */
public enum BadgeType {
    BADGE_TYPE_NUMBER,
    BADGE_TYPE_DOT
}
