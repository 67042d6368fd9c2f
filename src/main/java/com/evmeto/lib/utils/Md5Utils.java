/*
 * Computes MD5 digests as 32-character lower-case hex, either for a file read in 2 MB chunks or
 * for a string's bytes. getFileMd5 converts the digest with BigInteger and pads it with leading
 * zeros, and returns an empty string after printing any failure. getStringMd5 converts each byte
 * through byteToHex and the HEX_DIGITS table.
 */
package com.evmeto.lib.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    /*16进制字符*/
    private static final String[] HEX_DIGITS =
            {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * 转换字节为16进制字串
     *
     * @param b 字节
     * @return 16进制字串
     */
    private static String byteToHex(byte b) {
        int n;
        n = b;
        // Java bytes are signed, so adding 256 maps -1 to 255, which gives "ff". For example, byte
        // 0x1A is 26, so d1 is 1, d2 is 10, and the result is "1a".
        if (n < 0) {
            n = b + 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    /**
     * 转换字节数组为16进制字串
     *
     * @param b 字节数组
     * @return 16进制字串
     */
    private static String bytesToHex(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHex(b[i]));
        }
        return resultSb.toString();
    }

    /**
     * 计算文件的MD5
     */
    public static synchronized String getFileMd5(File file) {
        RandomAccessFile in = null;
        String value = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null or missing file skips hashing and returns the empty string.
            if (file != null && file.exists()) {
                in = new RandomAccessFile(file, "r");
                int bufferSize = 1024 * 2048;//2M
                byte[] buffer = new byte[bufferSize];
                int len;
                // Reads until end of file and feeds only the len bytes filled on each pass, since
                // the last chunk is usually shorter than the buffer.
                while ((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
                // Signum 1 makes the digest read as a positive number. toString(16) drops leading
                // zero digits, which the loop puts back, e.g. a digest starting with 0x0f prints
                // 31 digits until one "0" is added.
                BigInteger bigInt = new BigInteger(1, digest.digest());
                value = bigInt.toString(16);
                // 补足32位
                while (value.length() < 32) {
                    value = "0" + value;
                }
            }
            return value;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file whether hashing ended normally or threw.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return  "";
    }


    public static String getStringMd5(String s) {
        String value = "";
        try {
            value = new String(s);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text is hashed in that
            // encoding.
            value = bytesToHex(md.digest(s.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
