/*
 * Guesses an image format by reading up to four leading bytes of a file and matching their hex
 * form against a table of known prefixes.
 */
package com.calbedor.library.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 根据文件头(魔数)判断图片类型
 */
public class FileTypeUtil {

    /**
     * 文件头(十六进制)与类型
     */
    private static final String[][] TYPES = {
            {"FFD8FF", "jpg"},
            {"89504E47", "png"},
            {"47494638", "gif"},
            {"424D", "bmp"},
    };

    /**
     * @return 图片类型如 "jpg"、"png"；无法识别或读取失败时返回 null
     */
    public static String getFileType(String absolutePath) {
        byte[] head = new byte[4];
        int read;
        try (InputStream in = new FileInputStream(absolutePath)) {
            // A single read may return fewer than four bytes, or -1 for an empty file. In that
            // case the loop below appends less or nothing, and longer prefixes cannot match.
            read = in.read(head);
        } catch (IOException e) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < read; i++) {
            // Masking with 0xFF turns negative bytes into their unsigned value, so each byte
            // becomes exactly two uppercase hex digits.
            hex.append(String.format("%02X", head[i] & 0xFF));
        }
        // Entries are tried in table order, and the first prefix that matches wins.
        for (String[] type : TYPES) {
            if (hex.toString().startsWith(type[0])) {
                return type[1];
            }
        }
        return null;
    }
}
