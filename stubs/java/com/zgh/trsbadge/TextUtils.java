/* Working replacement for the trsbadge library: the text helper its callers use. */
package com.zgh.trsbadge;

/**
 * 文本工具
 */
public class TextUtils {
    /**
     * null 或长度为 0 时返回 true
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
