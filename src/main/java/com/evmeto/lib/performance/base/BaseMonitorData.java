/*
 * Empty abstract Serializable base for data handed to MonitorDataCallback.
 */
package com.evmeto.lib.performance.base;

import java.io.Serializable;

public abstract class BaseMonitorData implements Serializable {
}
