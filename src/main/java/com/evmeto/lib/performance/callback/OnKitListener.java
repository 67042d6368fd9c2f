/*
 * Joins both callbacks, so one listener receives both issues and monitor data.
 */
package com.evmeto.lib.performance.callback;

public interface OnKitListener extends IssueDataCallback, MonitorDataCallback {
}
