/*
 * Escapes regular-expression metacharacters in a string so the string can be matched literally.
 */
package com.calbedor.myrb.util;

/**
 * 文本工具
 */
public class TextUtil {
    /**
     * 正则表达式中的特殊字符
     */
    private static final String EXPR_SPECIAL_WORDS = "\\$()*+.[]?^{}|";

    /**
     * 在正则表达式特殊字符（\ $ ( ) * + . [ ] ? ^ { } |）前加反斜杠转义
     *
     * @param keyword 原文本，为空时原样返回
     * @return 转义后的文本
     */
    public static String escapeExprSpecialWord(String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return keyword;
        }
        StringBuilder sb = new StringBuilder(keyword.length());
        for (int i = 0; i < keyword.length(); i++) {
            char c = keyword.charAt(i);
            // indexOf on the special-character string works as a set lookup. Example: "a.b"
            // becomes "a\.b". null and empty input are returned as the same reference.
            if (EXPR_SPECIAL_WORDS.indexOf(c) >= 0) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
