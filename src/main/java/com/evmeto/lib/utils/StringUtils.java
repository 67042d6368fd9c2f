/*
 * Null-tolerant string helpers: converting HTML to plain text, testing for blank or literal "null"
 * text, trimming whitespace or a repeated marker, and cutting the "[room=" and "]" markers out
 * around text.
 */
package com.evmeto.lib.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static String htmlToText(String htmlContent) {
        if (TextUtils.isEmpty(htmlContent)) {
            return "";
        }
        Spanned spanned = Html.fromHtml(htmlContent.trim());
        // Concatenating with "" turns the Spanned into a plain String, dropping its styling spans.
        return spanned + "";
    }


    static {
        Pattern.compile("(^(\\s)*(((n|N)(u|U)(l|L)(l|L)))?(\\s)*$)");
    }

    public static boolean isEmptyOrNull(String content) {
        // Whitespace-only text counts as empty, and so does exactly "null", compared untrimmed and
        // case-sensitively: "null" gives true, but " null" and "NULL" give false.
        if (content != null && content.trim().length() != 0 && !"null".equals(content)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 去掉 [room= ] 标签
     */
    public static String removeRoomTag(String inputStr,String filterChars) {
        if(TextUtils.isEmpty(inputStr) || TextUtils.isEmpty(filterChars)) {
            return "";
        }
        //符号中间有文字时，处理下
        if (inputStr.indexOf("[") == -1 || inputStr.indexOf("[") >= inputStr.lastIndexOf("]")
                ) {
            return inputStr;
        }
        try {
            int inputStrLen = inputStr.length();
            String patternStr="[" + filterChars + "]*+";
            Pattern pattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
            pattern.matcher(new StringBuffer(inputStr));
            Matcher matcher = pattern.matcher(inputStr);
            int leftEnd = 0;
            int rightStart = 0;
            // Each match is a run of characters from filterChars. The last run containing "[room="
            // sets leftEnd to its end, and the last run containing "]" sets rightStart to one past
            // its start. The splice drops the six characters before leftEnd and the one before
            // rightStart. With no "[room=" run, leftEnd stays 0, the bound goes negative and the
            // catch returns the input.
            while (matcher.find()){
                String temp = matcher.group();
                if(temp.contains("[room=")){
                    leftEnd = matcher.end();
                }
                if(temp.contains("]")){
                    rightStart = matcher.end() - temp.length() + 1;
                }
            }
            inputStr = inputStr.substring(0,leftEnd - "[room=".length()) + inputStr.substring(leftEnd, rightStart - 1) + inputStr.substring(rightStart,inputStrLen);
        } catch (Exception e) {
            return inputStr;
        }
        return inputStr;
    }

    public static String nullToEmpty(String string){
        return null == string ? "" : string;
    }


    /**
     * Text as shown: null becomes "", and surrounding whitespace is dropped.
     */
    public static String clean(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * The text with every leading and trailing repeat of side removed.
     */
    public static String sideTrim(String text, String side) {
        // An empty side is rejected because every string starts with "", which would loop forever;
        // for example, sideTrim("--a--", "-") gives "a".
        if (text == null || TextUtils.isEmpty(side)) {
            return text;
        }
        while (text.startsWith(side)) {
            text = text.substring(side.length());
        }
        while (text.endsWith(side)) {
            text = text.substring(0, text.length() - side.length());
        }
        return text;
    }
}
