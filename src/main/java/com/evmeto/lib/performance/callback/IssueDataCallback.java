/*
 * Single-method callback through which an IssueData value reaches the listener.
 */
package com.evmeto.lib.performance.callback;

import com.evmeto.lib.performance.base.IssueData;

public interface IssueDataCallback {
	/**
	 * 报告问题
	 *
	 * @param issueData
	 */
	void onReportIssue(IssueData issueData);
}
