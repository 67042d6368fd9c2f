/*
 * Null-safe emptiness check: a null collection counts as empty, so false comes back for it.
 */
package com.evmeto.lib.utils;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
