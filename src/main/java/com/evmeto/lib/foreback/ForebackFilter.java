/*
 * Decides whether background (stop) and foreground (start) notifications reach listeners.
 */
package com.evmeto.lib.foreback;

public interface ForebackFilter {

    boolean allowStop();

    boolean allowStart();

}
