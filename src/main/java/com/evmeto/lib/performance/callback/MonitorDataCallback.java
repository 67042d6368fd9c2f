/*
 * Single-method callback that delivers monitor data as any BaseMonitorData subtype.
 */
package com.evmeto.lib.performance.callback;

import com.evmeto.lib.performance.base.BaseMonitorData;

public interface MonitorDataCallback {
	/**
	 * 报告监控数据
	 *
	 * @param monitorData
	 */
	void onReportData(BaseMonitorData monitorData);
}
