/*
 * Wraps android.util.Base64 with DEFAULT flags, so encoded text breaks lines every 76 characters
 * and ends with a newline, and decoding accepts that layout.
 */
package com.calbedor.myrb.util.ids;

public class Base64 {

    /**
     * 二进制转字符串
     *
     * @param binaryData
     * @return
     */
    public static String encodeBase64(byte[] binaryData) throws Exception {
        return android.util.Base64.encodeToString(binaryData, android.util.Base64.DEFAULT);
    }

    /**
     * 字符串转二进制
     *
     * @param base64String
     * @return
     * @throws Exception
     */
    public static byte[] decodeBase64(String base64String)
            throws Exception {
        return android.util.Base64.decode(base64String,
                android.util.Base64.DEFAULT);
    }
}
