/*
 * Packs request text into a digest-plus-ciphertext string, and unpacks and checks replies in the
 * same format. encryptedParams joins map entries into key=value pairs, takes the MD5 hex of that
 * text as part A, and runs its Base64 form through DES with the class key, hex-encoding the result
 * as part B, giving A&B. decrypt splits on '&', reverses the hex, DES and Base64 steps, and
 * accepts the text only when its own MD5 hex matches part A.
 */
package com.calbedor.myrb.util.ids;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IDSUtil {
    /**
     * Lowercase hex digits in value order, so indexOf gives a character's nibble value.
     */
    private static List<Character> hList;
    // 进行哈希函数+BASE64+DES加密的密码
    private static final String PASSWORD = "CHANGEME";

    static {
        hList = new ArrayList<>(16);
        hList.add('0');
        hList.add('1');
        hList.add('2');
        hList.add('3');
        hList.add('4');
        hList.add('5');
        hList.add('6');
        hList.add('7');
        hList.add('8');
        hList.add('9');
        hList.add('a');
        hList.add('b');
        hList.add('c');
        hList.add('d');
        hList.add('e');
        hList.add('f');
    }
    /**
     * 把一个16进制的字符串转换成一个byte数组，要求长度为偶数，如果是空，返回一个空数组
     *
     * @param hexString
     * @return
     */
    public static byte[] getByteArraryFromHexString(String hexString)
            throws Exception {
        if ((hexString == null) || (hexString.length() == 0)) {
            return new byte[0];
        }
        // Each byte needs two characters, so odd lengths are rejected.
        if (hexString.length() % 2 != 0) {
            throw new RuntimeException("the length of hexString must be even number");
        }
        byte[] result = new byte[hexString.length() / 2];
        char[] array = hexString.toCharArray();
        int rsult;
        for (int idx = 0; idx < hexString.length(); idx += 2) {
            // High nibble then low: "3f" gives (3 << 4) + 15 = 63, and "ff" gives 255, stored as
            // byte -1.
            rsult = (hList.indexOf(array[idx])) << 4;
            rsult += (hList.indexOf(array[idx + 1]));
            result[idx / 2] = (byte) rsult;
        }
        return result;
    }

    private static  char[] sHexChar = new char[]{'0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 把一个byte数组转换成一个16进制的字符串
     *
     * @param byteArray
     * @return
     */
    public static String getHexStringFromByteArray(byte[] byteArray) {
        String result = "";
        if ((byteArray == null) || (byteArray.length == 0)) {
            return result;
        }
        char[] hexChar = new char[byteArray.length * 2];
        for (int idx = 0, index = 0; idx < byteArray.length; idx++, index += 2) {
            // 取出目前字节
            int crtByte = byteArray[idx];
            // Masking undoes sign extension, so byte -1 becomes 255 and yields "ff" rather than a
            // negative table index.
            crtByte = crtByte & 0x00FF;
            // 高四位
            hexChar[index] = sHexChar[crtByte >> 4];
            // 低四位
            hexChar[index + 1] = sHexChar[crtByte & 0x0F];
        }
        result = new String(hexChar);
        return result;
    }

    /**
     * md5加密
     *
     * @param strin
     * @return
     * @throws NoSuchAlgorithmException
     * @throws UnsupportedEncodingException
     */
    public static String EncoderByMd5(String strin)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // The MD5 digest is 16 bytes, so the result is always 32 lowercase hex characters.
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        return getHexStringFromByteArray(md5.digest(strin.getBytes("utf-8")));
    }

    /**
     * 加密参数：递交数据构造规则为：A&B，其中A是对明文P进行哈希函数得到的，B则是将P进行BASE64编码后，再进行DES加密得到的（加密密钥为password）
     *
     * @param param
     * @return
     */
    public static String encryptedParams(Map<String, String> param) {
        String result = "";
        if ((param != null) && (param.size() != 0)) {
            StringBuffer sb = new StringBuffer();
            Set<String> names = param.keySet();
            // Pairs follow the map's key iteration order, and the digest covers whatever order
            // results.
            for (String index : names) {
                sb.append(index + "=" + param.get(index) + "&");
            }
            String data = sb.toString();
            // Drops the trailing '&', turning "a=1&b=2&" into "a=1&b=2".
            result = encryptedParams(data.substring(0, data.length() - 1));
        }
        return result;
    }
    /**
     * 加密参数：递交数据构造规则为：A&B，其中A是对明文P进行哈希函数得到的，B则是将P进行BASE64编码后，再进行DES加密得到的（加密密钥为password）
     *
     * @param
     * @return
     */
    public static String encryptedParams(String inparam) {
        String param = inparam.substring(0, inparam.length());
        String MD5EncryptedData = ""; // A
        String DESEncrytedData = ""; // B
        String base64EncodeData = "";
        try {
            // A步骤：
            MD5EncryptedData = EncoderByMd5(param);
            // B步骤
            // 1、对请求数据进行BASE64编码
            base64EncodeData = Base64.encodeBase64(param.getBytes("utf-8"));

        } catch (Exception e) {
            // On failure, A or the Base64 text stays empty and encryption still proceeds with it.
            e.printStackTrace();
        }

        // 2、进行DES编码
        DESEncrytedData = getHexStringFromByteArray(DES.encrypt(base64EncodeData.getBytes(), PASSWORD));
        // Both parts are hex, so this single '&' is the only separator decrypt will find.
        return MD5EncryptedData + "&" + DESEncrytedData;
    }

    /**
     * Signals a reply whose structure or digest does not check out.
     */
    public static class TamperException extends Exception {

    }

    public static String decrypt(String serverData) throws TamperException {
        String result = "";
        if (serverData != null) {
            // Null input or text without '&' returns an empty string instead of throwing.
            if (serverData.contains("&")) {

                String[] splits = serverData.split("&");
                // split drops trailing empty parts, so "abc&" yields one part and is rejected like
                // any count other than two.
                if (splits.length == 2) {
                    String serverDigest = splits[0];
                    String encryptedByteArrayData = splits[1];


                    String encryptedData = "";
                    String localDigest = "";
                    try {
                        byte[] byteDecrytedData = DES.decrypt(getByteArraryFromHexString(encryptedByteArrayData), PASSWORD);
                        String base64beforeData = new String(byteDecrytedData, "utf-8");
                        byte[] byteData = Base64.decodeBase64(base64beforeData);
                        encryptedData = new String(byteData, "utf-8");
                        localDigest = EncoderByMd5(encryptedData);
                    } catch (Exception e) {
                        // Any failure while unpacking leaves localDigest empty for the comparison
                        // below.
                        e.printStackTrace();
                    }
                    // The unpacked text is returned only when its MD5 hex equals the digest sent
                    // with it.
                    if (serverDigest.equals(localDigest)) {
                        result = encryptedData;
                    } else {
                        throw new TamperException();
                    }
                } else {
                    throw new TamperException();
                }
            }
        }
        return result;
    }

    /**
     * Round-trips a sample map through encryptedParams and decrypt and prints both results.
     */
    public static void main(String[] args) throws Exception {
        Map<String,String> map = new HashMap<>();
        map.put("userName","testuser");
        map.put("password","123456789");
        String encryptedData = encryptedParams(map);
        System.out.println(encryptedData);
        System.out.println(decrypt(encryptedData));
    }
}
