/*
 * Copies one file's bytes to another path, first creating any missing parent directories of the
 * destination.
 */
package com.calbedor.myrb.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {
    /**
     * 复制文件，目标文件已存在时覆盖，目标目录不存在时创建
     *
     * @param src  源文件
     * @param dest 目标文件
     */
    public static void copyFileTo(File src, File dest) throws IOException {
        File parent = dest.getParentFile();
        // If mkdirs() returns false and the directory still does not exist, it could not be
        // created. The copy then stops with an IOException before any stream is opened.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        // FileOutputStream truncates an existing destination. Both streams are closed even when a
        // read or write throws.
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            // read returns how many bytes it actually filled, so each pass writes only len bytes
            // of the 8192-byte buffer.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
