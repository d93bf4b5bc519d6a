/*
 * Returns the MD5 digest of the string's UTF-8 bytes as lowercase hex.
 */
package lannobex.lannobex.Utils;

import java.security.MessageDigest;

/**
 * MD5 摘要，返回 32 位小写十六进制字符串
 */
public class MD5Encoder {

    public static String encode(String string) throws Exception {
        byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            int value = b & 0xFF;
            // toHexString drops leading zeros, so bytes below 16 are padded: 0x0a becomes "0a",
            // which keeps the result at 32 characters.
            if (value < 0x10) {
                hex.append('0');
            }
            hex.append(Integer.toHexString(value));
        }
        return hex.toString();
    }
}
