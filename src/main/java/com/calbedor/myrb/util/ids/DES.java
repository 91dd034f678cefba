/*
 * Encrypts and decrypts byte arrays with DES in ECB mode with PKCS5 padding. Each call builds a
 * new Cipher from the key string.
 */
package com.calbedor.myrb.util.ids;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 用户中心请求数据的 DES 加解密（DES/ECB/PKCS5Padding，密钥取字符串的前 8 个字节）
 */
public class DES {
    private static final String ALGORITHM = "DES";
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    /**
     * 加密
     *
     * @param data 明文
     * @param key  密钥
     * @return 密文
     */
    public static byte[] encrypt(byte[] data, String key) {
        try {
            // Checked crypto failures are rethrown as an unchecked exception here, whereas decrypt
            // lets them propagate to the caller.
            return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException("DES encrypt failed", e);
        }
    }

    /**
     * 解密
     *
     * @param data 密文
     * @param key  密钥
     * @return 明文
     */
    public static byte[] decrypt(byte[] data, String key) throws Exception {
        // A ciphertext whose length is not a multiple of 8, or whose padding does not check out,
        // fails here with an exception.
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        SecretKey secretKey = SecretKeyFactory.getInstance(ALGORITHM)
                .generateSecret(new DESKeySpec(key.getBytes("utf-8")));
        // A new Cipher is created for every call, so calls and threads never share cipher state.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, secretKey);
        return cipher;
    }
}
