/*
 * Static facade for initialising, starting, stopping and showing performance monitors, where every
 * method returns at once. The queries report false. Init and showKit only write one info log line.
 * Every other method has an empty body.
 */
package com.evmeto.lib.performance;

import android.app.Application;
import android.util.Log;

import com.evmeto.lib.performance.base.KitType;
import com.evmeto.lib.performance.callback.OnKitListener;
import com.evmeto.lib.performance.config.IDynamicConfig;

public class PerformanceKit {
	private static final String TAG = "PerformanceKit-no-op";

	/**
	 * 是否正在显示
	 */
	public static boolean isShowing() {
		// Always false, because no window is ever shown.
		return false;
	}

	/**
	 * 初始化
	 */
	public static void init(Application context, OnKitListener callback) {
		// Passes a null dynamic config, so this overload ends in the same single log line.
		init(context, null, callback);
	}

	/**
	 * 初始化
	 */
	public static void init(Application context, IDynamicConfig dynamicConfig, OnKitListener callback) {
		Log.i("WoodpeckerKit", "this is PerformanceKit-no-op init");
	}

	/**
	 * 释放
	 */
	public static void release() {
	}

	/**
	 * 打开log
	 *
	 * @param enableLog log打开
	 */
	public static void enableLog(boolean enableLog) {
	}

	/**
	 * 调试模式
	 */
	public static void debugMode(boolean debugMode) {
	}

	/**
	 * 启动组件
	 */
	public static void startMonitor() {
	}

	/**
	 * 组件保活开启
	 */
	public static void startMonitor(final KitType type) {
	}

	/**
	 * 停止组件
	 */
	public static void stopMonitor() {
	}

	/**
	 * 组件保活关闭
	 */
	public static void stopMonitor(final KitType type) {
	}

	/**
	 * 是否存活
	 */
	public static boolean isRunning(final KitType type) {
		// Returns false for every kit type, null included.
		return false;
	}

	/**
	 * 关闭悬浮窗
	 */
	public static void closeKit() {
	}

	/**
	 * 展示悬浮窗
	 */
	public static void showKit() {
		Log.i("WoodpeckerKit", "this is DYPerformance-no-op showKit");
	}

}
