/*
 * Supplies typed values by string key, each overload taking a default of that type, plus a
 * per-KitType enable check.
 */
package com.evmeto.lib.performance.config;

import com.evmeto.lib.performance.base.KitType;

public interface IDynamicConfig {
	
	int get(String key, int defValue);
	
	float get(String key, float defValue);
	
	long get(String key, long defValue);
	
	String get(String key, String defValue);
	
	boolean get(String key, boolean defValue);

	boolean isKitEnable(KitType kitType);

}
