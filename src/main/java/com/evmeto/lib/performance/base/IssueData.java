/*
 * Empty Serializable type handed to IssueDataCallback when an issue is reported.
 */
package com.evmeto.lib.performance.base;

import java.io.Serializable;

public class IssueData implements Serializable {
}
