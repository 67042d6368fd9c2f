/*
 * Sink for timing messages; without one, the tracker prints to standard output.
 */
package com.evmeto.lib.foreback;

public interface ForebackLogger {

    void log(String tag, String text);

}
