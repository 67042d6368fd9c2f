/*
 * Truncates strings to a display width in which each character needing more than one UTF-8 byte
 * counts as two units and every other character as one. A wide character that would straddle the
 * limit is dropped rather than split.
 */
package com.evmeto.logupload.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

/**
 * 字符串工具类
 */
public final class StringUtils {

    /**
     * 根据设置的最大长度，计算出字符串中的汉字数量，
     * 然后从字符串中每个字符index依次判断是否为汉字，
     * 每个汉字按两个长度计算，
     * 得出目标长度进行截取
     *
     * @param cont 传入要截取的字符串
     * @param len  传入要截取的长度
     * @return String
     */
    public static String subString(String cont, int len) throws UnsupportedEncodingException {
        String result = cont;
        if (!TextUtils.isEmpty(cont)) {
            result = new String(cont.getBytes(), "UTF-8");
            // Nothing is cut when len is zero or negative, or when the UTF-8 byte count already
            // fits within len. Null and empty input were returned unchanged by the check above.
            if (len > 0 && len < result.getBytes("UTF-8").length) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < len && i < result.length(); i++) {
                    System.out.println(len);
                    char ch = result.charAt(i);
                    if (isChineseChar(ch)) {
                        if (i + 1 >= len) {
                            break;
                        }
                        // Each wide character takes one loop step and also shrinks the budget by
                        // one. Example: "ab中文" with len 4 takes a and b; 中 at i=2 passes the check
                        // and len becomes 3; the loop then ends at i=3, giving "ab中".
                        len = len - 1;
                    }
                    sb.append(ch);
                }
                result = new String(sb.toString().getBytes(), "UTF-8");
            }
        }
        return result;
    }

    /**
     * Any non-ASCII character counts as wide, not only Chinese ones; an accented Latin letter of
     * two bytes also returns true.
     */
    private static boolean isChineseChar(char ch) throws UnsupportedEncodingException {
        // UTF-8 编码下多于一个字节即视为汉字
        return String.valueOf(ch).getBytes("UTF-8").length > 1;
    }
}
