/*
 * Static null-or-empty checks for objects, arrays, sets and strings.
 */
package com.evmeto.tv.frame.kit;

import java.util.Set;

public class CheckUtils {

    public static boolean isNull(Object o){
        return o == null;
    }

    public static boolean isEmptyArray(Object[] os) {
        return os == null || os.length == 0;
    }

    public static boolean isEmptySet(Set set){
        return set == null || set.isEmpty();
    }

    public static boolean isEmptyString(String s) {
        // Only null and "" count as empty, so a string of spaces does not.
        return s == null || "".equals(s);
    }
}
