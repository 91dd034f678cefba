package com.calbedor.library.util;

import android.content.Context;

import com.calbedor.library.application.TRSApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取应用内文件，地址形如 raw://menu (res/raw/menu)
 */
public class FileUtil {

    private static final String RAW = "raw://";

    private static final FileUtil INSTANCE = new FileUtil();

    public static FileUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 以UTF-8读取地址对应的文本
     */
    public String getString(String uri) throws IOException {
        return readStreamString(getStream(TRSApplication.app(), uri), "UTF-8");
    }

    /**
     * 打开地址对应的输入流
     */
    public static InputStream getStream(Context context, String uri) throws IOException {
        if (uri.startsWith(RAW)) {
            String name = uri.substring(RAW.length());
            int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
            // getIdentifier returns 0 when no resource has that name.
            if (id == 0) {
                throw new IOException("raw resource not found: " + name);
            }
            return context.getResources().openRawResource(id);
        }
        throw new IOException("unsupported uri: " + uri);
    }

    /**
     * 读完并关闭输入流，按指定编码转为文本
     */
    public static String readStreamString(InputStream in, String charset) throws IOException {
        // The stream is closed even if reading or decoding fails.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException.
            return out.toString(charset);
        }
    }
}
