/*
 * Reports whether a string contains any emoji-like character. It walks the string one Unicode code
 * point at a time and tests each one against fixed code point ranges and single values.
 */
package com.calbedor.myrb.util;

/**
 * 表情符号检测
 */
public class EmojiFilter {
    /**
     * 是否包含表情符号
     *
     * @param source 文本，为空时返回 false
     */
    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        // i advances by the code point's char count. A surrogate pair such as U+1F600 (two chars)
        // is therefore tested as one code point, and its halves are never tested alone.
        for (int i = 0; i < source.length(); ) {
            int codePoint = source.codePointAt(i);
            if (isEmoji(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    /**
     * 表情、符号图形、变体选择符和零宽连接符所在的码位
     */
    private static boolean isEmoji(int codePoint) {
        // Variation selectors FE00-FE0F and the zero-width joiner 200D also match, so a string
        // holding only a joiner returns true.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D
                || codePoint == 0x20E3
                || codePoint == 0x3030
                || codePoint == 0x303D
                || codePoint == 0x00A9
                || codePoint == 0x00AE
                || codePoint == 0x2122;
    }
}
