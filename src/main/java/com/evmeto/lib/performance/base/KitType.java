package com.evmeto.lib.performance.base;

/**
 * Monitor kinds accepted by startMonitor, stopMonitor, isRunning and IDynamicConfig.isKitEnable.
 */
public enum KitType {
	/**
	 * fps
	 */
	FPS,
	
	/**
	 * 内存
	 */
	MEMORY,
	
	/**
	 * cpu
	 */
	CPU,

	/**
	 * 卡顿
	 */
	BLOCK,

	/**
	 * IO泄露
	 */
	IO_LEAK,

	/**
	 * 线程
	 */
	THREAD,

	/**
	 * 文件描述符
	 */
	FD,

	/**
	 * 内存泄露
	 */
	MEMORY_LEAK,

	/**
	 * 页面栈
	 */
	PAGE,
	
	/**
	 * 网络请求
	 */
	NETWORK,
	
	/**
	 * APP 状态
	 */
	APP_STATE,
	
	/**
	 * 启动
	 */
	LAUNCH,
	
	/**
	 * 方法耗时
	 */
	METHOD_COST,
}
