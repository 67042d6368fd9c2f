/*
 * Declares a one-method callback taking a message and a second string, stacment.
 */
package com.evmeto.lib.utils.workmanager;

public interface LogListener {
    void report(String msg, String stacment);
}
