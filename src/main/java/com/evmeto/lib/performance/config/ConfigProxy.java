/*
 * Eagerly created singleton: init ignores the config it is given, and the launch-time threshold is
 * always zero.
 */
package com.evmeto.lib.performance.config;

public class ConfigProxy {
	private final static ConfigProxy sConfigProxy = new ConfigProxy();

	private ConfigProxy() {
	}

	public static void init(IDynamicConfig dynamicConfig) {
	}

	public static ConfigProxy get() {
		return sConfigProxy;
	}

	public int getLaunchTimeThreshold() {
		return 0;
	}
}
