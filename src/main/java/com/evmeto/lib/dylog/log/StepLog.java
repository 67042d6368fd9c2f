/*
 * Sends step log entries to DyLog.l with the tag "Step-" followed by the step name.
 */
package com.evmeto.lib.dylog.log;

import com.evmeto.lib.dylog.DyLog;

public class StepLog {

    @Deprecated
    public static void logStep(String stepName, String message) {
        DyLog.l("Step-" + stepName, message);
    }

    public enum STATE {
        SUCCESS,
        FAILED
    }


}
