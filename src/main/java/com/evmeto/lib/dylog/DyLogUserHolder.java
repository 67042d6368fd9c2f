/*
 * Holds the one user provider whose uid DyLog.write adds to each line; null until set.
 */
package com.evmeto.lib.dylog;

public class DyLogUserHolder {

    private static DyLogUserProvider provider;

    public static void setProvider(DyLogUserProvider userProvider) {
        provider = userProvider;
    }

    public static DyLogUserProvider getProvider() {
        return provider;
    }
}
