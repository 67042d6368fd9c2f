package com.evmeto.lib.performance.libperformance_no_op;

public final class R {
	private R() {
	}
}
