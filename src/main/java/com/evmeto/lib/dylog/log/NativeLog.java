/*
 * Formats native-method log entries and hands them to DyLog.l under the tag "Native-" plus the
 * method name. logNative first wraps a STATE and a message into a JSON string with "state" and
 * "msg" keys, while logMessage passes the message through unchanged.
 */
package com.evmeto.lib.dylog.log;

import com.evmeto.lib.dylog.DyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeLog {

    /**
     * Wraps the state and the message into a JSON string.
     */
    private static String buildResult(STATE state, String msg) {
        String status = "success";
        // Only FAILED becomes "failed"; SUCCESS keeps the default "success".
        switch (state) {
            case FAILED:
                status = "failed";
                break;
            default:
                break;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state", status);
            jsonObject.put("msg", msg);
        } catch (JSONException e) {
            // If put fails, the stack trace is printed and whatever keys were already added are
            // still returned.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    @Deprecated
    public static void logNative(String nativeMethodName, STATE state, String message) {
        DyLog.l("Native-" + nativeMethodName, buildResult(state, message));
    }

    @Deprecated
    public static void logMessage(String nativeMethodName, String message) {
        DyLog.l("Native-" + nativeMethodName, message);
    }

    public enum STATE {
        SUCCESS,
        FAILED
    }

}
