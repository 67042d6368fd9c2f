/*
 * Holds the object a.a returns for the JSON in a "pushdata:" intent string, and sends play, stop
 * and error report events for it through MyDataReported. newInstance is the only way to create one
 * and returns null rather than an instance without that object. Callers therefore create one per
 * push and then call the play hooks.
 */
package com.hpplay.util;

import android.text.TextUtils;

import com.hpplay.b.a;
import com.hpplay.common.utils.LeLog;
import com.hpplay.lelink.MyDataReported;

public class PushReportUtil {
    private static final String TAG = "PushReportUtil";
    private a currentPushedUrlInfo = null;

    /**
     * Because startsWith has already passed, indexOf finds the prefix at 0 and the JSON is
     * everything after its nine characters, e.g. "pushdata:{}" gives "{}". A null from a.a also
     * yields null.
     */
    public static PushReportUtil newInstance(String intent) {
        // expected format: pushdata:{json}
        if(TextUtils.isEmpty(intent) || !intent.startsWith("pushdata:")) {
            return null;
        }
        LeLog.d(TAG, "extraValue = " + intent);
        String jsonStr = intent.substring(intent.indexOf("pushdata:")+"pushdata:".length());
        LeLog.d(TAG, "jsonString = " + jsonStr);
        a urlInfo = a.a(jsonStr);
        if(urlInfo != null) {
            PushReportUtil pushReportUtil = new PushReportUtil();
            pushReportUtil.currentPushedUrlInfo = urlInfo;
            return pushReportUtil;
        }
        return null;
    }

    private PushReportUtil() {
    }

    /**
     * Every report here uses b() plus "_push" as its first field and then f, e, c and d in that
     * order; the three events differ only in action, duration and result.
     */
    public void onPlayStarted() {
        LeLog.i(TAG, "pushed video play started");
        if(currentPushedUrlInfo != null) {
            MyDataReported.getInstance().report(currentPushedUrlInfo.b() + "_push",
                    "play",
                    currentPushedUrlInfo.f(),
                    currentPushedUrlInfo.e(),
                    currentPushedUrlInfo.c(),
                    currentPushedUrlInfo.d(),
                    "",
                    "");
        }
    }

    /**
     * Duration uses integer division by 1000, so 61500 is sent as "61", with result "success".
     */
    public void onPlayEnded(long duration) {
        LeLog.i(TAG, "pushed video play ended " + duration);
        if(currentPushedUrlInfo != null) {
            MyDataReported.getInstance().report(currentPushedUrlInfo.b() + "_push",
                    "stop",
                    currentPushedUrlInfo.f(),
                    currentPushedUrlInfo.e(),
                    currentPushedUrlInfo.c(),
                    currentPushedUrlInfo.d(),
                    duration/1000 + "",
                    "success");
        }
    }

    /**
     * Sent under the "play" action like onPlayStarted, told apart only by the "error" result
     * field.
     */
    public void onPlayError() {
        LeLog.i(TAG, "pushed video play error");
        if(currentPushedUrlInfo != null) {
            MyDataReported.getInstance().report(currentPushedUrlInfo.b() + "_push",
                    "play",
                    currentPushedUrlInfo.f(),
                    currentPushedUrlInfo.e(),
                    currentPushedUrlInfo.c(),
                    currentPushedUrlInfo.d(),
                    "",
                    "error");
        }
    }
}
